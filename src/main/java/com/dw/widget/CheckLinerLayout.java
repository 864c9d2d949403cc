/*
 * Linear layout that keeps its own checked flag and exposes it as the checked drawable state, so
 * state-list backgrounds react to it.
 */
package com.dw.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

public class CheckLinerLayout extends LinearLayoutEx implements Checkable {
  /**
   * Shared by every instance as the extra state merged in while checked.
   */
  private final static int[] checkedStateSet = new int[] {
		  android.R.attr.state_checked
		  };
  private boolean checked;
  public CheckLinerLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  @Override
  public boolean isChecked() {
    return checked;
  }

  @Override protected int[] onCreateDrawableState(int extraSpace) {
    // Asks for one extra slot so that mergeDrawableStates has room for state_checked.
    int[] stateSet = super.onCreateDrawableState(extraSpace + 1);
    if (isChecked())
      mergeDrawableStates(stateSet, checkedStateSet);
    return stateSet;
  }

  @Override
  public void setChecked(boolean value) {
    // Setting the same value returns early and skips a redundant drawable refresh.
    if (checked == value) return;
    checked = value;
    refreshDrawableState();
  }

  @Override
  public void toggle() {
    setChecked(!checked);
  }
}
