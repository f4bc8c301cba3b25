/*
 * Tests the cursor and id-based removal of a SpaceObjectList of two bodies. The instance
 * initializer fills the list, and JUnit builds a new test instance per method, so each test starts
 * from a fresh list and cursor.
 */
package com.quarizo.gravity.spaceobjects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quarizo.gravity.spaceobjects.body.Body;

import org.junit.Test;

import java.util.Arrays;

public class SpaceObjectListTest {

    private final Body first = new Body(1, 1);
    private final Body second = new Body(1, 1);
    private final SpaceObjectList<Body> list = new SpaceObjectList<>();

    {
        list.addAll(Arrays.asList(first, second));
    }

    @Test
    public void walksFromTheCurrentObjectPastTheEnd() {
        // The cursor starts on the first added object, and the left count includes the current
        // one.
        assertSame(first, list.getCurrent());
        assertEquals(2, list.getBodiesLeftCount());
        assertSame(second, list.next());
        assertEquals(1, list.getBodiesLeftCount());
        // Stepping past the last object yields null, and later calls stay at null with none left.
        assertNull(list.next());
        assertNull(list.getCurrent());
        assertEquals(0, list.getBodiesLeftCount());
        assertNull(list.next());
    }

    @Test
    public void removesByIdAndIgnoresUnknownIds() {
        // An id 1000 above the second body's is expected to match neither body, so remove returns
        // false and the size stays 2.
        assertFalse(list.remove(second.getId() + 1000));
        assertEquals(2, list.size());
        assertTrue(list.remove(first.getId()));
        // Removing the current first body leaves the second as current.
        assertSame(second, list.getCurrent());
    }
}
