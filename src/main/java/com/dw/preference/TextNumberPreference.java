/*
 * Integer preference that persists its value as a decimal string rather than an int, and reads it
 * back by parsing that string.
 */
package com.dw.preference;

import android.content.Context;
import android.util.AttributeSet;

public class TextNumberPreference extends NumberPreference {
	public TextNumberPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public TextNumberPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override public final void setValue(int value) {
		// The disable state is sampled before and after the store, so dependents are told only
		// when it flips, e.g. from enabled to disabled.
		boolean wasDisabled = shouldDisableDependents();

		this.value = value;
		persistString(String.valueOf(value));

		boolean isDisabled = shouldDisableDependents();
		if (isDisabled != wasDisabled)
				notifyDependencyChange(isDisabled);
				// This call runs on every setValue, not only when the dependency state flips.
				notifyChanged();
	}

	@Override protected void onSetInitialValue(boolean restoreValue,
			Object defaultValue) {
				// A stored string that fails to parse falls back to 0, and a missing one falls
				// back to the current value; when not restoring, defaultValue must be an Integer.
				String value = getPersistedString(String.valueOf(this.value));
				int intval;
				try {
					intval = Integer.parseInt(value);
				} catch (Exception e) {
					intval = 0;
				}
		setValue(restoreValue ? intval : (Integer) defaultValue);
	}
}
