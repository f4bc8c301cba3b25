/*
 * Keeps the unlocked level numbers in the default shared preferences, stored as a string set under
 * one key. unlockLevel adds a number to that set, and getUnlockedLevels reads the set back as
 * integers.
 */
package com.quarizo.gravity.levels;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LevelManager {

    private static final String UNLOCKED_LEVELS_KEY = "UNLOCKED_LEVELS";

    private Context context;

    public LevelManager(Context context) {
        this.context = context;
    }

    public List<Integer> getUnlockedLevels() {
        Set<String> unlockedLevelsStringSet = PreferenceManager.getDefaultSharedPreferences(context)
                .getStringSet(UNLOCKED_LEVELS_KEY, new HashSet<String>());

        List<Integer> unlockedLevels = new ArrayList<>();
        // The list follows the stored set's iteration order, so it is not sorted.
        for (String levelString : unlockedLevelsStringSet) {
            unlockedLevels.add(Integer.valueOf(levelString));
        }
        return unlockedLevels;
    }

    public void unlockLevel(int level) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        String levelToSave = String.valueOf(level);
        Set<String> unlockedLevelsStringSet = sharedPreferences.getStringSet(UNLOCKED_LEVELS_KEY, null);
        // Existing entries are copied into a new set instead of adding to the set that
        // getStringSet returned. Skipping the entry equal to levelToSave and adding it again means
        // that unlocking an already unlocked level still leaves one entry.
        Set<String> updatedStringSet = new HashSet<>();
        if (unlockedLevelsStringSet != null) {
            for (String levelID : unlockedLevelsStringSet) {
                if (!levelID.equals(levelToSave)) {
                    updatedStringSet.add(levelID);
                }
            }
        }
        updatedStringSet.add(levelToSave);

        editor.putStringSet(UNLOCKED_LEVELS_KEY, updatedStringSet);
        // apply updates the in-memory preferences at once and writes to disk in the background.
        editor.apply();
    }
}
