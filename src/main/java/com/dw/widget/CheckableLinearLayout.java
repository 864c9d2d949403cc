/*
 * Linear layout whose checked state lives in a CheckBox that it creates itself; every Checkable
 * call is delegated to that box.
 */
package com.dw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.LinearLayout;

public class CheckableLinearLayout extends LinearLayoutEx implements Checkable {
  private CheckBox checkBox;
  public CheckableLinearLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
        CheckBox checkBox = new CheckBox(context);
        // Non-clickable and non-focusable, so taps and focus go to the row rather than the box,
        // and the box changes only through this layout's Checkable methods.
        checkBox.setClickable(false);
        checkBox.setFocusable(false);
        // Added during construction, so the box comes before any children inflated from XML; it
        // spans the row's full height.
        addView(checkBox, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
        this.checkBox = checkBox;
  }

  @Override
  public boolean isChecked() {
    return checkBox.isChecked();
  }

  @Override
  public void setChecked(boolean checked) {
    checkBox.setChecked(checked);
  }

  @Override
  public void toggle() {
    checkBox.toggle();
  }
}
