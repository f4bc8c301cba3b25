/*
 * Maps a number within a linear range to a "#rrggbb" color. The range is split into quarters:
 * near-white to yellow, yellow to red, red to blue, then blue to near-black. Each channel stays
 * between RGB_MIN and RGB_MAX, and each quarter moves one or two channels linearly with
 * transformScale.
 */
package com.quarizo.gravity.draw;

public class DynamicColor {

    private static final int RGB_MIN = 20;
    private static final int RGB_MAX = 235;

    public static class LinearScale {
        private double min;
        private double max;

        public LinearScale(double min, double max) {
            this.min = min;
            this.max = max;

            // min equal to max is allowed; decimalToColor then accepts only that one value, and
            // the zero-width range gives a NaN blue part, which the int cast turns into 0.
            if (min > max) {
                throw new IllegalArgumentException("min scale value " + min + " is larger than max " + max);
            }
        }

        private double getMin() {
            return this.min;
        }

        private double getMax() {
            return this.max;
        }

        private double getMaxMinDifference() {
            return this.max - this.min;
        }
    }

    /**
     * For example, scale 0..100 and decimal 30 fall in the second quarter (25 to 50). Green is
     * (30-25)/25 = 0.2, inverted to 0.8, giving 0.8 × 215 + 20 = 192, so the result is "#ebc014".
     */
    public static String decimalToColor(double decimal, LinearScale scale) {
        if (decimal < scale.getMin() || decimal > scale.getMax()) {
            throw new IllegalArgumentException("decimal " + decimal + " should be between scale minimum " + scale.getMin() + " and scale maximum " + scale.getMax());
        }

        LinearScale rgbScale = new LinearScale(RGB_MIN, RGB_MAX);

        double quartile25 = scale.getMin() + (scale.getMaxMinDifference() * 0.25);
        double quartile50 = scale.getMin() + (scale.getMaxMinDifference() * 0.50);
        double quartile75 = scale.getMin() + (scale.getMaxMinDifference() * 0.75);

        int r;
        int g;
        int b;

        if (decimal < quartile25) {
            r = RGB_MAX;
            g = RGB_MAX;
            b = (int) transformScale(new LinearScale(scale.getMin(), quartile25), rgbScale, decimal, true);
        } else if (decimal < quartile50) {
            r = RGB_MAX;
            g = (int) transformScale(new LinearScale(quartile25, quartile50), rgbScale, decimal, true);
            b = RGB_MIN;
        } else if (decimal < quartile75) {
            r = (int) transformScale(new LinearScale(quartile50, quartile75), rgbScale, decimal, true);
            g = RGB_MIN;
            // Blue rises across the third quarter to meet the last quarter's start.
            b = (int) transformScale(new LinearScale(quartile50, quartile75), rgbScale, decimal, false);
        } else {
            r = RGB_MIN;
            g = RGB_MIN;
            // The maximum itself falls here and gives blue = RGB_MIN, the darkest end.
            b = (int) transformScale(new LinearScale(quartile75, scale.getMax()), rgbScale, decimal, true);
        }

        return "#" + toHexString(r) + toHexString(g) + toHexString(b);
    }

    public static String toHexString(int i) {
        if (i > 255 || i < 0) {
            throw new IllegalArgumentException("cannot transform integers lower than 0 or higher than 255 to two-character hex string");
        }
        String code = Integer.toHexString(i);
        // Pads to two characters by cutting from the left: "a" becomes "00a".substring(1) = "0a",
        // and "ff" stays "ff".
        return ("00" + code).substring(code.length());
    }

    private static double transformScale(LinearScale current, LinearScale target, double decimal, boolean invert) {
        // The input's position within the current range, from 0 to 1; invert makes the channel
        // fall as the input rises.
        double currentScalePercentage = (decimal - current.getMin()) / current.getMaxMinDifference();
        double target01 = invert ? 1 - currentScalePercentage : currentScalePercentage;

        return (target01 * target.getMaxMinDifference()) + (target.getMin());
    }

}
