/*
 * Turns raw touch positions into AU through Scale and passes press, move and release events to the
 * subclass hooks. Other actions are logged by nothing and call no hook.
 */
package com.quarizo.gravity.controller;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public abstract class ScaledTouchListener implements View.OnTouchListener {

    private static final String LOG_TAG = ScaledTouchListener.class.getName();

    private Scale scale;

    public ScaledTouchListener(Scale scale) {
        this.scale = scale;
    }

    @Override
    public boolean onTouch(View v, MotionEvent motionEvent) {
        // getAction is compared without masking, so multi-pointer actions and cancel match no case
        // and call no hook.
        int action = motionEvent.getAction();
        // The cast to int drops the fraction of a pixel before the conversion to AU.
        double x = scale.toAU((int) motionEvent.getX());
        double y = scale.toAU((int) motionEvent.getY());

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                Log.d(LOG_TAG, "motion event down at (" + x + ", " + y + ") AU");
                onPress(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
                onMove(x, y);
                break;
            case MotionEvent.ACTION_UP:
                Log.d(LOG_TAG, "motion event up at (" + x + ", " + y + ") AU");
                onRelease(x, y);
                break;
        }

        // Returning true consumes every event; consuming the down event is what keeps the move and
        // up events of the gesture coming to this listener.
        return true;
    }

    protected abstract void onMove(double x, double y);

    protected abstract void onRelease(double x, double y);

    protected abstract void onPress(double x, double y);
}
