/*
 * Records where a drag started and where it is now, for a body that is waiting to be launched. The
 * launch speed is the drag vector reversed and divided by RATIO, so pulling one way sends the body
 * the other way.
 */
package com.quarizo.gravity.controller;

import com.quarizo.gravity.spaceobjects.body.Body;

public class Placeholder {

    private static final double RATIO = 50.0;

    private double initialX;
    private double initialY;
    private double currentX;
    private double currentY;
    /**
     * Defaults to false; LevelCanvas draws the launcher only while this flag is set.
     */
    private boolean active;
    private Body body;

    public Placeholder(double x, double y, Body body) {
        this.currentX = x;
        this.initialX = x;
        this.currentY = y;
        this.initialY = y;
        this.body = body;
    }

    public void update(double newX, double newY) {
        this.currentX = newX;
        this.currentY = newY;
    }

    public double getSpeedX() {
        // For example, a drag that ends 100 units left of its start gives -(-100) / 50 = +2, which
        // points to the right.
        return -(currentX - initialX) / RATIO;
    }

    public double getSpeedY() {
        return -(currentY - initialY) / RATIO;
    }

    public double getInitialX() {
        return this.initialX;
    }

    public double getInitialY() {
        return this.initialY;
    }

    public Body getBody() {
        return body;
    }

    public double getCurrentX() {
        return currentX;
    }

    public double getCurrentY() {
        return currentY;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
