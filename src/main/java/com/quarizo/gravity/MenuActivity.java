/*
 * Builds the level list. It reads the unlocked level numbers, unlocks level 0 when none are stored
 * yet, then loads each level from 0 up to Level.COUNT inclusive and adds a bar for it. Clicking an
 * unlocked bar starts the game activity with that level number, locked bars ignore clicks, and any
 * level that fails to load is logged and skipped.
 */
package com.quarizo.gravity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.quarizo.gravity.levels.Level;
import com.quarizo.gravity.levels.LevelManager;
import com.quarizo.gravity.levels.LevelSourceFileException;

import java.util.List;

public class MenuActivity extends AppCompatActivity {

  public static final String LEVEL_INT_KEY = "LEVEL_INT";

  private static final String LOG_TAG = MenuActivity.class.getName();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_menu);

    LinearLayout linearLayout = findViewById(R.id.level_list);

    LevelManager levelManager = new LevelManager(this);

    List<Integer> unlockedLevels = levelManager.getUnlockedLevels();
    for (int levelInt : unlockedLevels) {
      Log.d(LOG_TAG, "level unlocked: " + levelInt);
    }
    // On first launch nothing is unlocked, so level 0 is unlocked both in storage and in this
    // local list.
    if (unlockedLevels.isEmpty()) {
      levelManager.unlockLevel(0);
      unlockedLevels.add(0);
    }

    // The bound is inclusive, so COUNT + 1 level numbers are tried.
    for (int i = 0; i <= Level.COUNT; i++) {
      boolean unlocked = false;
      for (Integer levelInt : unlockedLevels) {
        if (levelInt.equals(i)) unlocked = true;
      }
      // Copied into a final local so the click listener can capture it.
      final boolean finalizedUnlocked = unlocked;
      try {
        Level level = Level.load(i, this);
        LevelBarLayout levelBarLayout = (LevelBarLayout) LayoutInflater.from(this).inflate(R.layout.level_bar_view, linearLayout, false);
        levelBarLayout.showLevelAndLock(level, unlocked);
        linearLayout.addView(levelBarLayout);

        final int levelInt = i;
        levelBarLayout.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (finalizedUnlocked) {
              Intent intent = new Intent(MenuActivity.this, GameActivity.class);
              intent.putExtra(LEVEL_INT_KEY, levelInt);
              startActivity(intent);
            }
          }
        });
      } catch (LevelSourceFileException e) {
        Log.e(LOG_TAG, "unable to load level " + i); // NON-NLS-1 // NON-NLS-2
      }
    }
  }
}
