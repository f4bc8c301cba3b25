/*
 * Shows the days remaining and the bodies left in two text views that it finds after its first
 * layout. Updates are posted to each text view's queue instead of being set directly. Calls made
 * before that first layout are dropped, because the view references are still null.
 */
package com.quarizo.gravity;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.TextView;

public class MenuView extends LinearLayout {

  private TextView daysToGoTextView;
  private TextView bodiesLeftTextView;

  public MenuView(Context context, AttributeSet attrs) {
    super(context, attrs);

    ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
      @SuppressWarnings("deprecation")
      @Override
      public void onGlobalLayout() {

        // The child views are looked up once, after the first layout, and then the listener
        // removes itself.
        daysToGoTextView = findViewById(R.id.days_to_go);
        bodiesLeftTextView = findViewById(R.id.bodies_left);

        getViewTreeObserver().removeOnGlobalLayoutListener(this);
      }
    };
    getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
  }

  public void setDaysToGo(final int daysToGo) {
    if (daysToGoTextView != null) {
      daysToGoTextView.post(new Runnable() {
        @Override
        public void run() {
          // The count is formatted into a string resource template.
          daysToGoTextView.setText(String.format(getContext().getString(R.string.days_to_go), daysToGo));
        }
      });
    }
  }

  public void setBodiesLeft(final int bodiesLeft) {
    if (bodiesLeftTextView != null) {
      bodiesLeftTextView.post(new Runnable() {
        @Override
        public void run() {
          bodiesLeftTextView.setText(String.format(getContext().getString(R.string.bodies_left), bodiesLeft));
        }
      });
    }
  }

}
