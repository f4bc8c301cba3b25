/*
 * Fills a level bar with one text label. An unlocked level shows its name, and a locked level
 * shows a locked-level string with the name formatted in; unlocked bars also get the primary
 * background color.
 */
package com.quarizo.gravity;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quarizo.gravity.levels.Level;

public class LevelBarLayout extends LinearLayout {

  private final static int PADDING = 10;
  private Context context;

  public LevelBarLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    this.context = context;
  }

  public void showLevelAndLock(Level level, boolean unlocked) {
    TextView textView = new TextView(context);
    String text;
    if (unlocked) {
      // A bare %s lets both branches share the same String.format call with the level name.
      text = "%s";
    } else {
      text = context.getString(R.string.level_text_locked);
    }
    textView.setText(String.format(text, level.getName()));
    textView.setTextColor(getResources().getColor(R.color.colorTextPrimaryLight));
    textView.setTextSize(TypedValue.COMPLEX_UNIT_PT, 10);

    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    // Converts the 10 dp margin to pixels for the screen density; at a density of 2 it gives 20 px
    // on every side.
    int margins = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, PADDING, getResources().getDisplayMetrics());
    layoutParams.setMargins(margins, margins, margins, margins);

    textView.setLayoutParams(layoutParams);
    addView(textView);

    if (unlocked) {
      setBackgroundColor(getResources().getColor(R.color.colorPrimary));
    }

  }

}
