/*
 * Checks under Robolectric that unlocked levels are stored once each and that a second
 * LevelManager on the same application reads the same set.
 */
package com.quarizo.gravity.levels;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.HashSet;

@RunWith(RobolectricTestRunner.class)
public class LevelManagerTest {

    @Test
    public void keepsOneEntryALevelAcrossManagers() {
        LevelManager manager = new LevelManager(RuntimeEnvironment.getApplication());
        manager.unlockLevel(2);
        // Unlocking level 2 a second time is the duplicate case, so the size check below expects 2
        // entries, not 3.
        manager.unlockLevel(2);
        manager.unlockLevel(5);

        assertEquals(2, manager.getUnlockedLevels().size());
        assertEquals(new HashSet<>(Arrays.asList(2, 5)),
                new HashSet<>(new LevelManager(RuntimeEnvironment.getApplication()).getUnlockedLevels()));
    }
}
