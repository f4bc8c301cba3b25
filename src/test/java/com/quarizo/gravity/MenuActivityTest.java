/*
 * Checks the level menu as it is first set up: there are eight bars, level 0 shows its plain name
 * and is the only unlocked level, and the others show the locked text. Tapping a locked bar starts
 * nothing, while tapping bar 0 starts GameActivity with the level number as an extra. A level
 * unlocked through LevelManager shows its plain name in a menu built afterwards.
 */
package com.quarizo.gravity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarizo.gravity.levels.Level;
import com.quarizo.gravity.levels.LevelManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {

    @Test
    public void listsEightLevelsAndOpensOnlyUnlockedOnes() throws Exception {
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
        LinearLayout bars = menu.findViewById(R.id.level_list);

        assertEquals(8, bars.getChildCount());
        assertEquals(Level.load(0, menu).getName(), barText(bars, 0));
        for (int i = 1; i <= 7; i++) {
            assertEquals(menu.getString(R.string.level_text_locked, Level.load(i, menu).getName()), barText(bars, i));
        }
        assertEquals(Collections.singletonList(0), new LevelManager(menu).getUnlockedLevels());

        bars.getChildAt(1).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        bars.getChildAt(0).performClick();
        Intent intent = shadowOf(menu).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        // The default of −1 would show that the extra was missing.
        assertEquals(0, intent.getIntExtra(MenuActivity.LEVEL_INT_KEY, -1));

        // The unlocked state outlives this activity: a newly built menu shows level 3 by its plain
        // name.
        new LevelManager(menu).unlockLevel(3);
        MenuActivity again = Robolectric.buildActivity(MenuActivity.class).setup().get();
        assertEquals(Level.load(3, again).getName(), barText((LinearLayout) again.findViewById(R.id.level_list), 3));
    }

    /**
     * Each bar's first child is the TextView holding its text.
     */
    private static String barText(LinearLayout bars, int index) {
        return ((TextView) ((LinearLayout) bars.getChildAt(index)).getChildAt(0)).getText().toString();
    }
}
