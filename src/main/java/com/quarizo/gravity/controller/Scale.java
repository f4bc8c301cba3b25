/*
 * Converts between astronomical units and screen pixels, and between real seconds and simulated
 * days. Pixel conversion uses a fixed 600 pixels per AU for a reference screen 1080 pixels wide,
 * then scales by the real width over 1080. It also holds the size enlargement applied to drawn
 * bodies.
 */
package com.quarizo.gravity.controller;

public class Scale {

    public static final double DAYS_IN_SECOND = 30.0;
    /**
     * One simulated day lasts 1/30 of a second.
     */
    public static final double SECONDS_IN_DAY = 1 / DAYS_IN_SECOND;
    public static final double SCALE_AU_IN_PIXEL = 1.0 / 600.0;
    public static final double SCALE_PIXELS_IN_AU = 600;
    public static final double MIN_MASS = Math.pow(10, -6);
    public static final double MAX_MASS = Math.pow(10, 2);
    /**
     * Radii are multiplied by this factor when drawn so that bodies are large enough to see.
     */
    public static final double OBJECT_ENLARGEMENT = 50.0;

    private float density;
    private double screenScale;
    private int screenWidth;
    private int screenHeight;

    public Scale(float density, int screenWidth, int screenHeight) {
        this.density = density;
        // For example, a width of 540 gives a screenScale of 0.5, so 1 AU maps to 300 pixels.
        this.screenScale = screenWidth / 1080f;
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
    }

    public int toPixels(double au) {
        // The cast to int truncates toward zero, so toAU(toPixels(x)) can differ slightly from x.
        return toScreenAdjusted(au * SCALE_PIXELS_IN_AU);
    }

    public double toAU(int pixels) {
        return fromScreenAdjusted(pixels * SCALE_AU_IN_PIXEL);
    }

    public int toScreenAdjusted(double value) {
        return (int) (value * this.screenScale);
    }

    public double fromScreenAdjusted(double value) {
        return value / this.screenScale;
    }

    public float getDensity() {
        return density;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }

    public static double compensateSize(double value) {
        return value * OBJECT_ENLARGEMENT;
    }

    public static double toDays(double seconds) {
        // For example, 2 seconds is 60 simulated days.
        return seconds * DAYS_IN_SECOND;
    }

    public static double toSeconds(double days) {
        return days * SECONDS_IN_DAY;
    }
}
