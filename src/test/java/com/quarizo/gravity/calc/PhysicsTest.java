/*
 * Tests Physics on a SpaceObjectList shared within each test and filled by body(), so the bodies
 * made in one test pull on one another. updatePosition changes one body's speed from the pull of
 * the listed bodies over the given days and then moves it in the same step. calcOrbitalSpeed and
 * Body.putBodyInOrbit set up circular orbits, and roundToSignificantFigures is checked on its own.
 */
package com.quarizo.gravity.calc;

import static org.junit.Assert.assertEquals;

import com.quarizo.gravity.spaceobjects.SpaceObjectList;
import com.quarizo.gravity.spaceobjects.body.Body;

import org.junit.Test;

public class PhysicsTest {

    /**
     * The expected values use this constant with masses in solar masses, distances in AU and time
     * in days.
     */
    private static final double G = 0.000296005155;

    /**
     * JUnit creates a new test instance for each test method, so each test starts with an empty
     * list.
     */
    private final SpaceObjectList<Body> bodies = new SpaceObjectList<>();

    private Body body(double mass, double x, double y) {
        Body body = new Body(mass, 0.001);
        // With false, setX and setY set an absolute coordinate; LevelCanvasTest uses true to add
        // to the current one.
        body.setX(x, false);
        body.setY(y, false);
        bodies.addSpaceObject(body);
        return body;
    }

    /**
     * The star is at the origin and the planet 1 AU from it at y 1. After one day the star gains
     * G·0.001 toward the planet and the planet gains −G toward the star.
     */
    @Test
    public void bodiesPullEachOtherTheLighterMore() {
        Body star = body(1, 0, 0);
        Body planet = body(0.001, 0, 1);
        Physics.updatePosition(star, bodies, 1);
        // The star has already moved G·0.001 AU by now, which changes the planet's pull by far
        // less than the 1e-9 tolerance.
        Physics.updatePosition(planet, bodies, 1);

        assertEquals(G * 0.001, star.getSpeedY(), 1e-12);
        assertEquals(-G, planet.getSpeedY(), 1e-9);
        assertEquals(0, planet.getSpeedX(), 1e-12);
        // The new speed moves the body in the same step.
        assertEquals(1 - G, planet.getY(), 1e-9);
    }

    /**
     * A body flagged as outside the view is not pulled. Over 2 days it keeps 0.01 AU a day and
     * moves from x 1 to 1.02.
     */
    @Test
    public void aBodyOutsideTheViewKeepsItsSpeed() {
        body(1, 0, 0);
        Body planet = body(0.001, 1, 0);
        planet.setSpeedX(0.01, false);
        planet.setOutsideGameView(true);
        Physics.updatePosition(planet, bodies, 2);

        assertEquals(0.01, planet.getSpeedX(), 0);
        assertEquals(1.02, planet.getX(), 1e-12);
    }

    /**
     * Two bodies at the same point must leave each other's speed at exactly zero, with no infinite
     * or NaN result.
     */
    @Test
    public void bodiesAtOnePointExertNoForce() {
        Body one = body(1, 0.5, 0.5);
        body(1, 0.5, 0.5);
        Physics.updatePosition(one, bodies, 1);

        assertEquals(0, one.getSpeedX(), 0);
        assertEquals(0, one.getSpeedY(), 0);
    }

    /**
     * The star sits at (1, 1) and moves 0.01 AU a day in x. The orbital speed for 0.5 AU is
     * sqrt(G·(1 + 0.001) / 0.5), using the summed masses. Angle 0 with clockwise puts the body 0.5
     * AU right of the star moving +y. Angle π/2 with counter-clockwise puts it 0.5 AU further
     * along y moving +x. In both cases the star's speed is added.
     */
    @Test
    public void putsABodyInACircularOrbitAroundAMovingParent() {
        Body star = body(1, 1, 1);
        star.setSpeedX(0.01, false);
        double speed = Physics.calcOrbitalSpeed(0.001, 1, 0.5);
        assertEquals(Math.sqrt(G * 1.001 / 0.5), speed, 1e-15);

        Body clockwise = new Body(0.001, 0.001);
        star.putBodyInOrbit(0.5, 0, true, clockwise);
        assertEquals(1.5, clockwise.getX(), 1e-12);
        assertEquals(1, clockwise.getY(), 1e-12);
        assertEquals(0.01, clockwise.getSpeedX(), 1e-12);
        assertEquals(speed, clockwise.getSpeedY(), 1e-12);

        Body counterClockwise = new Body(0.001, 0.001);
        star.putBodyInOrbit(0.5, Math.PI / 2, false, counterClockwise);
        assertEquals(1, counterClockwise.getX(), 1e-12);
        assertEquals(1.5, counterClockwise.getY(), 1e-12);
        assertEquals(0.01 + speed, counterClockwise.getSpeedX(), 1e-12);
        assertEquals(0, counterClockwise.getSpeedY(), 1e-12);
    }

    @Test
    public void roundsToSignificantFigures() {
        assertEquals(1200, Physics.roundToSignificantFigures(1234, 2), 0);
        assertEquals(-0.0123, Physics.roundToSignificantFigures(-0.012345, 3), 1e-15);
        assertEquals(0, Physics.roundToSignificantFigures(0, 3), 0);
    }
}
