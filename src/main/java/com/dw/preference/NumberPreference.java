/*
 * Edits a bounded int in a dialog and keeps it as a persisted int. The bounds and a message come
 * from the tabAttrs styleable. The dialog inflates one layout whose numberPicker view is the
 * framework NumberPicker from Honeycomb on and the com.dw.widget one before it. onDialogClosed
 * reads back whichever field onPrepareDialogBuilder filled. setValue persists the number, tells
 * dependents of a flip and redraws, while getTitle and getSummary format the current number into
 * their text.
 */
package com.dw.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.report.LayoutIds;
import com.report.StyleableIds;
import com.report.ViewIds;

public class NumberPreference extends DialogPreference
{

	public NumberPreference(Context context, AttributeSet attributeset)
	{
	    super(context, attributeset);
	    readAttributes(context, attributeset, 0);
	}

	public NumberPreference(Context context, AttributeSet attributeset, int defStyle)
	{
	    super(context, attributeset, defStyle);
	    readAttributes(context, attributeset, defStyle);
	}

	private void readAttributes(Context context, AttributeSet attributeset, int defStyle)
	{
	    TypedArray typedarray = context.obtainStyledAttributes(attributeset, StyleableIds.tabAttrs, defStyle, 0);
	    // Index 1 is the minimum and index 0 the maximum, each falling back to the default shown;
	    // index 2 is the dialog message.
	    minValue = typedarray.getInt(1, 0);
	    maxValue = typedarray.getInt(0, 0x7ffffffe);
	    message = typedarray.getString(2);
	    typedarray.recycle();
	}

	public void setValue(int newValue)
	{
	    boolean wasDisabled = shouldDisableDependents();
	    value = newValue;
	    persistInt(newValue);
	    boolean disabled = shouldDisableDependents();
	    if(disabled != wasDisabled)
	        notifyDependencyChange(disabled);
	    // Redraws the row so the formatted title and summary show the new number.
	    notifyChanged();
	}

	@Override
	public CharSequence getSummary()
	{
	    // The summary is a format pattern: "Every %d min" with value 5 gives "Every 5 min".
	    CharSequence charsequence = super.getSummary();
	    if(charsequence == null)
	        return null;
	    else
	        return String.format(charsequence.toString(), new Object[] {
	            Integer.valueOf(value)
	        });
	}

	@Override
	public CharSequence getTitle()
	{
	    // The title is formatted the same way, so a literal percent sign in it must be written as
	    // %%.
	    CharSequence charsequence = super.getTitle();
	    if(charsequence == null)
	        return null;
	    else
	        return String.format(charsequence.toString(), new Object[] {
	            Integer.valueOf(value)
	        });
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
	    if(positiveResult)
	    {
	        int newValue;
	        // Must take the same branch as onPrepareDialogBuilder, since only the matching picker
	        // field was set there.
	        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
	        {
	            picker.clearFocus();
	            newValue = picker.getValue();
	        } else
	        {
	            compatPicker.clearFocus();
	            newValue = compatPicker.getValue();
	        }
	        if(callChangeListener(newValue))
	            setValue(newValue);
	    }
	}

	@Override
	protected Object onGetDefaultValue(TypedArray typedarray, int index)
	{
	    return Integer.valueOf(typedarray.getInt(index, 0));
	}

	@Override
	protected void onPrepareDialogBuilder(android.app.AlertDialog.Builder builder)
	{
	    super.onPrepareDialogBuilder(builder);
	    View view = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.numberPickerDialog, null);
	    if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
	    {
	        NumberPicker numberpicker = (NumberPicker)view.findViewById(ViewIds.numberPicker);
	        // The view is cast by API level, so the layout must supply the matching picker class
	        // on each level.
	        numberpicker.setMaxValue(maxValue);
	        numberpicker.setMinValue(minValue);
	        // The value is set after both bounds, so the picker's range is already in place when
	        // it arrives.
	        numberpicker.setValue(value);
	        picker = numberpicker;
	    } else
	    {
	        com.dw.widget.NumberPicker compatNumberPicker = (com.dw.widget.NumberPicker)view.findViewById(ViewIds.numberPicker);
	        compatNumberPicker.setMaxValue(maxValue);
	        compatNumberPicker.setMinValue(minValue);
	        compatNumberPicker.setValue(value);
	        compatPicker = compatNumberPicker;
	    }
	    ((TextView)view.findViewById(ViewIds.numberMessage)).setText(message);
	    builder.setView(view);
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object defaultValue)
	{
	    int initialValue;
	    // The persisted fallback is the current field, which is 0 unless a value was already set.
	    if(restorePersistedValue)
	        initialValue = getPersistedInt(value);
	    else
	        initialValue = ((Integer)defaultValue).intValue();
	    setValue(initialValue);
	}

    protected int value;
    private NumberPicker picker;
    private com.dw.widget.NumberPicker compatPicker;
    private int maxValue;
    private int minValue;
    private String message;
}
