/*
 * Builds a Paint from a color int and a text size in raw pixels; unlike CustomPaint, the size is
 * not scaled by screen density.
 */
package com.quarizo.gravity.draw;

import android.graphics.Paint;

public class PaintBuilder {
    public static Paint createPaint(int color, int textSize) {
        Paint paint = new Paint();
        paint.setColor(color);
        paint.setTextSize(textSize);

        return paint;
    }
}
