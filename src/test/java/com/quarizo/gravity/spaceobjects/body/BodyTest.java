/*
 * Tests three Body behaviours: sorting puts larger radii first, mass and radius setters throw
 * IllegalArgumentException for values of zero or less, and the lightest and heaviest masses of
 * Scale get the two ends of the colour gradient.
 */
package com.quarizo.gravity.spaceobjects.body;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.quarizo.gravity.controller.Scale;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BodyTest {

    @Test
    public void sortsLargestRadiusFirstAlsoForSmallDifferences() {
        // Radii 2.0 and 1.6 differ by only 0.4, the small-difference case, and the expected order
        // is 2.0, 1.6, 0.5.
        List<Body> bodies = new ArrayList<>(Arrays.asList(new Body(1, 0.5), new Body(1, 2.0), new Body(1, 1.6)));
        Body.sortBodies(bodies);
        // A delta of 0 demands the exact radii passed in, so sorting must not change them.
        assertEquals(2.0, bodies.get(0).getRadius(), 0);
        assertEquals(1.6, bodies.get(1).getRadius(), 0);
        assertEquals(0.5, bodies.get(2).getRadius(), 0);
    }

    @Test
    public void refusesMassesAndRadiiOfZeroOrLess() {
        Body body = new Body();
        try {
            // Zero is refused, not only negatives, and reaching fail means the setter accepted the
            // value.
            body.setMass(0);
            fail("mass 0 set");
        } catch (IllegalArgumentException expected) {
            // refused
        }
        try {
            body.setRadius(-1);
            fail("radius -1 set");
        } catch (IllegalArgumentException expected) {
            // refused
        }
    }

    @Test
    public void colorsTheLightestAndHeaviestMassesAtTheGradientsEnds() {
        // Only the mass varies here, with radius fixed at 1, so the colour depends on mass alone.
        assertEquals("#ebebeb", new Body(Scale.MIN_MASS, 1).getColor());
        assertEquals("#141414", new Body(Scale.MAX_MASS, 1).getColor());
    }
}
