/*
 * Holds a mutable orbit description: distance, position and a clockwise flag, defaulting to 0 and
 * false until set, the same kinds of values Body.putBodyInOrbit takes as arguments.
 */
package com.quarizo.gravity.spaceobjects.body;

public class OrbitSpecs {

    private double distance;
    private double position;
    private boolean clockwise;

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getPosition() {
        return position;
    }

    public void setPosition(double position) {
        this.position = position;
    }

    public boolean isClockwise() {
        return clockwise;
    }

    public void setClockwise(boolean clockwise) {
        this.clockwise = clockwise;
    }
}
