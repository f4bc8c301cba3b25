/*
 * Fixed paint presets, each pairing a color resource with a text size in density-independent
 * units. getPaint builds a new Paint on each call, so callers can change it freely.
 */
package com.quarizo.gravity.draw;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;

import com.quarizo.gravity.R;
import com.quarizo.gravity.controller.Scale;

public enum CustomPaint {

    TEXT_PRIMARY(R.color.colorTextPrimaryLight, 14),
    LINE_LAUNCHER(R.color.colorLineDefault, 0),
    STAR_DEFAULT(R.color.colorStarDefault, 0);

    private int colorID;
    private int textSize;

    CustomPaint(int colorID, int textSize) {
        this.colorID = colorID;
        this.textSize = textSize;
    }

    public Paint getPaint(Context context, Scale scale) {
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(context, colorID));
        // Multiplying by the screen density turns the size into pixels; for example, 14 at density
        // 2 gives 28. Presets with size 0 are used for shapes only.
        paint.setTextSize(textSize * scale.getDensity());

        return paint;
    }

}
