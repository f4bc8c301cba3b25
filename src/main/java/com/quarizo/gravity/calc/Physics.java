/*
 * Moves one body per time step by adding up the Newtonian pulls from the other bodies in a list,
 * turning the net force into acceleration, then speed, then position. Forces are held in polar
 * form, as a size and an angle, by the nested Force class. Each pairwise pull is merged into a
 * running total by converting both forces to x/y parts, adding them, and converting back. The
 * class also computes circular orbital speed with the same G and rounds numbers to significant
 * figures.
 */
package com.quarizo.gravity.calc;

import com.quarizo.gravity.spaceobjects.SpaceObjectList;
import com.quarizo.gravity.spaceobjects.body.Body;

public class Physics {

    private static final double G = 0.000296005155;

    public static void updatePosition(Body body, SpaceObjectList<Body> objects, double timeStep) {
        if (body == null) {
            return;
        }

        // The net force comes from the positions before this body moves, so the order in which the
        // caller updates bodies affects the result.
        Force force = calcPullForce(body, objects);

        double accelerationX = 0;
        double accelerationY = 0;
        // A body outside the game view gets zero acceleration, so it keeps its current speed.
        if (!body.isOutsideGameView()) {
            accelerationX = (force.getForceX() / body.getMass());
            accelerationY = (force.getForceY() / body.getMass());
        }

        // Speed is updated before position, so the position step below already uses this step's
        // new speed.
        body.setSpeedX(accelerationX * timeStep, true);
        body.setSpeedY(accelerationY * timeStep, true);

        body.setX(body.getSpeedX() * timeStep, true);
        body.setY(body.getSpeedY() * timeStep, true);
    }

    /**
     * Starts from a zero Force and merges in the pull of every other body in the list.
     */
    private static Force calcPullForce(final Body object, SpaceObjectList<Body> objects) {
        final Force force = new Force();
        objects.forEach(new SpaceObjectList.Function<Body>() {
            @Override
            public void accept(Body body) {
                // The identity check skips the body's pull on itself, which would otherwise have
                // distance 0.
                if (object == null || body == null || body == object) {
                    return;
                }

                Force bodyForce = new Force();

                // The delta points from the moving body toward the other one, so the angle from
                // calcDirection is the direction of attraction.
                double deltaX = body.getX() - object.getX();
                double deltaY = body.getY() - object.getY();

                double distance = Math.sqrt((deltaX * deltaX) + (deltaY * deltaY));
                double pullForce = calcPullForce(object.getMass(), body.getMass(), distance);
                double direction = calcDirection(deltaX, deltaY);

                bodyForce.setForce(pullForce);
                bodyForce.setDirection(direction);

                force.mergeForce(bodyForce);
            }
        });

        return force;
    }

    private static double calcPullForce(double mass1, double mass2, double distanceBetweenObjects) {
        // Bodies at the same point would divide by zero, so they exert no pull on each other.
        if (distanceBetweenObjects == 0) {
            return 0;
        }

        // G * (mass1 * mass2) / distance^2
        return G * mass1 * mass2 / Math.pow(distanceBetweenObjects, 2);
    }

    private static double calcDirection(double lengthX, double lengthY) {
        // Math.atan only returns values from -π/2 to π/2, so the branches below move the angle
        // into [0, 2π). For example, (-1, 1) gives atan(-1) = -π/4, plus π gives 3π/4; (1, -1)
        // gives -π/4 + 2π = 7π/4. With lengthX of 0 the division gives ±Infinity, so the angle is
        // π/2 or 3π/2.
        double direction = Math.atan(lengthY / lengthX);

        if (lengthX >= 0 && lengthY >= 0) {
            // do nothing
        } else if ((lengthX < 0 && lengthY >= 0) || (lengthX < 0 && lengthY < 0)) {
            direction += Math.PI;
        } else {
            direction += 2 * Math.PI;
        }

        return direction;
    }

    /**
     * Gives the speed of a circular orbit, sqrt(G(m1+m2)/r); a distance of 0 gives positive
     * infinity.
     */
    public static double calcOrbitalSpeed(double mass1, double mass2, double distanceBetween) {
        return Math.sqrt(G * (mass1 + mass2) / distanceBetween);
    }

    public static double roundToSignificantFigures(double num, int n) {
        if (num == 0) {
            return 0;
        }

        // d is the number of digits before the decimal point of |num|. For example, num 1234.5
        // with n 2 gives ceil(3.09) = 4 and power -2, so round(12.345) = 12, which divides back to
        // 1200.
        final double d = Math.ceil(Math.log10(num < 0 ? -num: num));
        final int power = n - (int) d;

        final double magnitude = Math.pow(10, power);
        final long shifted = Math.round(num * magnitude);
        return shifted / magnitude;
    }

    private static class Force {
        private double forceSize;
        private double direction;

        /**
         * Adds the two forces as Cartesian vectors, then stores the sum as a size and an angle.
         */
        private void mergeForce(Force force) {
            double x = getForceX() + force.getForceX();
            double y = getForceY() + force.getForceY();
            double newForceSize = Math.sqrt((x * x) + (y * y));
            double newDirection = calcDirection(x, y);

            setForce(newForceSize);
            setDirection(newDirection);
        }

        private double getForceSize() {
            return forceSize;
        }

        private void setForce(double forceSize) {
            this.forceSize = forceSize;
        }

        private double getDirection() {
            return direction;
        }

        private void setDirection(double direction) {
            this.direction = direction;
        }

        private double getForceX() {
            // A zero force has no direction (calcDirection(0, 0) is NaN), so its parts are 0.
            return forceSize == 0 ? 0 : Math.cos(direction) * forceSize;
        }

        private double getForceY() {
            return forceSize == 0 ? 0 : Math.sin(direction) * forceSize;
        }
    }
}
