/*
 * Loads each bundled level by number and runs LevelJSONParser.parse on inline JSON built around
 * BODIES. parse wraps the string in a UTF-8 byte stream, and assertRefused expects a
 * LevelSourceFileException. The tests cover orbiting bodies being placed in orbit and sorted with
 * the largest first, before and after texts being optional, and refusal of a missing daysToLast or
 * a mass of 101.
 */
package com.quarizo.gravity.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.quarizo.gravity.spaceobjects.body.Body;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LevelJSONParserTest {

    /**
     * Holds a small body at (0.2, 0.2) and a star of mass 1 at (0.9, 1.2). The star carries a
     * planet in a clockwise orbit 0.5 AU out at angle 0, whose listed x and y of 0 are replaced by
     * that orbit. There is one body to place.
     */
    private static final String BODIES = "\"bodiesInitial\": ["
            + "{\"body\": {\"mass\": 0.001, \"radius\": 0.001, \"x\": 0.2, \"y\": 0.2, \"speedX\": 0, \"speedY\": 0}},"
            + "{\"body\": {\"mass\": 1, \"radius\": 0.003, \"x\": 0.9, \"y\": 1.2, \"speedX\": 0, \"speedY\": 0,"
            + "  \"orbitingBodies\": [{\"orbitSpecs\": {\"distance\": 0.5, \"position\": 0, \"clockwise\": true},"
            + "    \"body\": {\"mass\": 0.00001, \"radius\": 0.002, \"x\": 0, \"y\": 0}}]}}],"
            + "\"bodiesToPlace\": [{\"mass\": 0.000003, \"radius\": 0.0008, \"x\": 0, \"y\": 0}]";

    @Test
    public void loadsEveryLevelWithItsNumberAndOnlyTheFinalOneAsSandbox() throws Exception {
        for (int number = 0; number <= 8; number++) {
            Level level = Level.load(number, RuntimeEnvironment.getApplication());
            assertEquals(number, level.getNumber());
            assertEquals(number >= 7, level.isSandbox());
            assertTrue(level.isSandbox() || level.getBodiesToPlace().size() > 0);
        }
    }

    @Test
    public void placesOrbitingBodiesInOrbitAndSortsLargestFirst() throws Exception {
        Level level = parse("{\"id\": \"a\", \"name\": \"A\", \"daysToLast\": 10,"
                + "\"text\": {\"before\": {\"title\": \"Hi\", \"message\": \"Go\"}, \"after\": {\"title\": \"Done\", \"message\": \"Yes\"}},"
                + BODIES + "}");

        List<Body> bodies = level.getBodiesInitial().getSpaceObjects();
        assertEquals(3, bodies.size());
        Body star = bodies.get(0);
        Body planet = bodies.get(1);
        assertEquals(0.003, star.getRadius(), 0);
        assertSame(star.getOrbitingBodies().get(0).getBody(), planet);
        assertEquals(0.001, bodies.get(2).getRadius(), 0);
        // Angle 0 puts the planet 0.5 AU right of the star at the same y, and clockwise gives it a
        // positive y speed.
        assertEquals(star.getX() + 0.5, planet.getX(), 1e-9);
        assertEquals(star.getY(), planet.getY(), 1e-9);
        assertTrue(planet.getSpeedY() > 0);
        assertEquals(1, level.getBodiesToPlace().size());
        assertEquals("Hi", level.getTextBefore().getTitle());
        assertEquals("Go", level.getTextBefore().getMessage());
        assertEquals("Done", level.getTextAfter().getTitle());
        assertEquals("Yes", level.getTextAfter().getMessage());
    }

    @Test
    public void leavesTextsOutAndRefusesMissingFieldsAndMassesOutOfRange() throws Exception {
        // Without a text object, both texts are null.
        Level level = parse("{\"id\": \"a\", \"name\": \"A\", \"daysToLast\": 10," + BODIES + "}");
        assertNull(level.getTextBefore());
        assertNull(level.getTextAfter());

        // This JSON leaves out daysToLast.
        assertRefused("{\"id\": \"a\", \"name\": \"A\"," + BODIES + "}");
        // Only the star's mass matches "mass": 1, so the replace raises it to 101, which is out of
        // range.
        assertRefused("{\"id\": \"a\", \"name\": \"A\", \"daysToLast\": 10," + BODIES.replace("\"mass\": 1,", "\"mass\": 101,") + "}");
    }

    private static Level parse(String json) throws LevelSourceFileException {
        return LevelJSONParser.parse(new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
    }

    private static void assertRefused(String json) {
        try {
            parse(json);
            fail("parsed " + json);
        } catch (LevelSourceFileException expected) {
            // refused
        }
    }
}
