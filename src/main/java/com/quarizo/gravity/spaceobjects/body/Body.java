/*
 * Models a spherical body whose mass and radius must stay positive when set through the
 * two-argument constructor or the setters, while the no-argument constructor leaves both at 0
 * until set. Density and volume come from radius and mass, and the display color comes from log
 * mass. putBodyInOrbit places another body around this one with a circular-orbit velocity. A
 * separate list records OrbitingBody entries added through addBodyToOrbit.
 */
package com.quarizo.gravity.spaceobjects.body;

import com.quarizo.gravity.calc.Physics;
import com.quarizo.gravity.controller.Scale;
import com.quarizo.gravity.draw.Colorized;
import com.quarizo.gravity.draw.DynamicColor;
import com.quarizo.gravity.spaceobjects.SpaceObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Body extends SpaceObject implements Colorized {

    private double mass;
    private double radius;
    private boolean outsideGameView;
    private boolean showInfo;
    private List<OrbitingBody> orbitingBodies = new ArrayList<>();

    public Body() {

    }

    public Body(double mass, double radius) {
        if (mass <= 0) throw new IllegalArgumentException("mass cannot be less than or equal to 0");
        if (radius <= 0) throw new IllegalArgumentException("radius cannot be less than or equal to 0");

        this.mass = mass;
        this.radius = radius;
    }

    // Sorts by radius, largest body first
    public static void sortBodies(List<Body> bodies) {
        if (bodies != null) {
            Collections.sort(bodies, new Comparator<Body>() {
                @Override
                public int compare(Body lhs, Body rhs) {
                    double radiusDiff = lhs.getRadius() - rhs.getRadius();
                    if (radiusDiff < 0) return 1;
                    else if (radiusDiff > 0) return -1;
                    else return 0;
                }
            });
        }
    }

    public double getMass() {
        return mass;
    }

    public void setMass(double mass) {
        if (mass <= 0) throw new IllegalArgumentException("mass cannot be less than or equal to 0");
        this.mass = mass;
    }

    public double getRadius() {
        return radius;
    }

    public void setRadius(double radius) {
        if (radius <= 0) throw new IllegalArgumentException("radius cannot be less than or equal to 0");
        this.radius = radius;
    }

    /**
     * Angle is in radians; with this body at (0,0), distance 10 and angle 0, the orbiter lands at
     * (10,0).
     */
    public void putBodyInOrbit( final double distance, final double angle, final boolean clockwise, final Body orbitingBody ){
        double xPos = this.getX() + (distance * Math.cos(angle));
        double yPos = this.getY() + (distance * Math.sin(angle));
        orbitingBody.setX(xPos, false);
        orbitingBody.setY(yPos, false);

        double orbitSpeed = Physics.calcOrbitalSpeed(orbitingBody.getMass(), this.mass, distance);

        // Velocity is perpendicular to the radius vector
        double direction;
        if (clockwise) {
            direction = angle + (Math.PI / 2);
        } else {
            direction = angle - (Math.PI / 2);
        }

        // Adding this body's own velocity makes the orbit relative to a moving parent rather than
        // to a fixed point.
        double speedX = this.speedX + (orbitSpeed * Math.cos(direction));
        orbitingBody.setSpeedX(speedX, false);

        double speedY = this.speedY + (orbitSpeed * Math.sin(direction));
        orbitingBody.setSpeedY(speedY, false);
    }

    /**
     * Only records the entry and does not position the body; duplicates are accepted.
     */
    public void addBodyToOrbit(OrbitingBody orbitingBody) {
        orbitingBodies.add(orbitingBody);
    }

    public boolean shouldShowInfo() {
        return showInfo;
    }

    public void setShowInfo( final boolean showInfo ){
        this.showInfo = showInfo;
    }

    public double getVolume() {
        // Sphere volume 4/3·π·r³, so radius 1 gives about 4.19.
        return Math.pow(radius, 3) * (4f / 3f * Math.PI);
    }

    public double getDensity() {
        return mass / getVolume();
    }

    @Override
    public String getColor() {
        // Working in log10 spaces colors evenly per tenfold change in mass; a mass midway in log
        // terms between the scale limits maps to the middle of the color scale.
        double logMass = Math.log10(mass);
        double logMinMass = Math.log10(Scale.MIN_MASS);
        double logMaxMass = Math.log10(Scale.MAX_MASS);
        return DynamicColor.decimalToColor(logMass, new DynamicColor.LinearScale(logMinMass, logMaxMass));
    }

    public boolean isOutsideGameView() {
        return outsideGameView;
    }

    public void setOutsideGameView(boolean outsideGameView) {
        this.outsideGameView = outsideGameView;
    }

    /**
     * Returns the live list, so callers' changes affect this body.
     */
    public List<OrbitingBody> getOrbitingBodies() {
        return orbitingBodies;
    }
}
