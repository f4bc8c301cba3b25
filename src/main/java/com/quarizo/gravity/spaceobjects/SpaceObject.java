/*
 * Base state for objects in space: position, size and speed, plus an id drawn from a static
 * counter when each instance is created. Each setter either replaces the value or, with
 * incremental set to true, adds to it, so setX(5, true) on x = 2 gives 7.
 */
package com.quarizo.gravity.spaceobjects;

public abstract class SpaceObject {

    /**
     * Shared by all subclasses, so ids are handed out in creation order starting at 0 for each
     * process run, whatever the concrete type.
     */
    private static Integer idCounter = 0;

    /**
     * The initializer runs on every construction, before any subclass constructor body.
     */
    protected Integer id = newId();

    protected double x;

    protected double y;

    protected double width;

    protected double height;

    protected double speedX;

    protected double speedY;

    private static Integer newId() {
        return idCounter++;
    }

    public double getX() {
        return x;
    }

    public void setX(double value, boolean incremental) {
        this.x = incremental ? this.x + value : value;
    }

    public double getY() {
        return y;
    }

    public void setY(double value, boolean incremental) {
        this.y = incremental ? this.y + value : value;
    }

    public double getWidth() {
        return width;
    }

    public void setWidth(double value, boolean incremental) {
        this.width = incremental ? this.width + value : value;
    }

    public double getHeight() {
        return height;
    }

    public void setHeight(double value, boolean incremental) {
        this.height = incremental ? this.height + value : value;
    }

    public double getSpeedX() {
        return speedX;
    }

    public void setSpeedX(double value, boolean incremental) {
        this.speedX = incremental ? this.speedX + value : value;
    }

    public double getSpeedY() {
        return speedY;
    }

    public void setSpeedY(double value, boolean incremental) {
        this.speedY = incremental ? this.speedY + value : value;
    }

    public Integer getId() {
        return id;
    }

    /**
     * Overwrites the counter-given id, so uniqueness then depends on the caller.
     */
    public void setId(Integer id) {
        this.id = id;
    }
}
