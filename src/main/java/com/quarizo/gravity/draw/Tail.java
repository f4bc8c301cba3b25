package com.quarizo.gravity.draw;

import com.quarizo.gravity.spaceobjects.body.Body;

import java.util.ArrayList;
import java.util.List;

/**
 * The last positions of a body, oldest first, so the trail ends at the body itself.
 */
public class Tail implements Colorized {

    private final Body parent;
    private final int length;
    /**
     * Oldest first; after each update the list holds at most length points, and none at all when
     * length is 0.
     */
    private final List<Point> points = new ArrayList<>();

    public Tail(Body parent, int length) {
        this.parent = parent;
        this.length = length;
    }

    public Body getParent() {
        return parent;
    }

    /**
     * Records the body's current position and drops the oldest once more than length are kept.
     */
    public void update() {
        points.add(new Point(parent.getX(), parent.getY()));
        if (points.size() > length) {
            points.remove(0);
        }
    }

    /**
     * Returns the live list, so later updates show through it and changes made by a caller affect
     * the trail.
     */
    public List<Point> getPoints() {
        return points;
    }

    @Override
    public String getColor() {
        return parent.getColor();
    }

    /**
     * A position in AU.
     */
    public static class Point {

        private final double x;
        private final double y;

        public Point(double x, double y) {
            this.x = x;
            this.y = y;
        }

        public double getX() {
            return x;
        }

        public double getY() {
            return y;
        }
    }
}
