/*
 * Lets the user pick a color in a dialog and keeps it as a persisted int. The initial value comes
 * from the persisted int or the XML default. It goes through setColor, as every confirmed pick
 * does; setColor stores the value, repaints the label widget and tells dependents when their
 * disabled state flips. The dialog inflates a color picker and a hex field seeded with the current
 * color and wires both to listeners in this package that receive this preference. On OK, the
 * picker's color must pass callChangeListener before it is applied.
 */
package com.dw.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.report.LayoutIds;
import com.report.StringIds;
import com.report.ViewIds;
import com.dw.widget.ColorPickerView;
import com.dw.widget.LableView;

public class ColorPreference extends DialogPreference
{

	public ColorPreference(Context context, AttributeSet attributeset)
	{
	    super(context, attributeset);
	    setWidgetLayoutResource(LayoutIds.colorPreferenceWidget);
	}

	public ColorPreference(Context context, AttributeSet attributeset, int defStyle)
	{
	    super(context, attributeset, defStyle);
	    setWidgetLayoutResource(LayoutIds.colorPreferenceWidget);
	}

	public final void setColor(int newColor)
	{
	    // Dependency state is sampled before and after the change so dependents hear only of a
	    // real flip.
	    boolean wasDisabled = shouldDisableDependents();
	    color = newColor;
	    persistInt(newColor);
	    // labelView exists only after onCreateView; before that the value is just stored.
	    if(labelView != null)
	        labelView.setColor(newColor);
	    boolean disabled = shouldDisableDependents();
	    if(disabled != wasDisabled)
	        notifyDependencyChange(disabled);
	}

	@Override
	protected void onBindView(View view)
	{
	    super.onBindView(view);
	    // Rebinding a recycled row repaints its label, since onCreateView runs only for newly
	    // created rows.
	    view = view.findViewById(ViewIds.colorLabel);
	    if(view != null)
	    {
	        ((LableView)view).setColor(color);
	    }
	}

	@Override
	protected View onCreateView(ViewGroup viewgroup)
	{
	    View view = super.onCreateView(viewgroup);
	    labelView = (LableView)view.findViewById(ViewIds.colorLabel);
	    labelView.setColor(color);
	    return view;
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
	    if(positiveResult)
	    {
	        int newColor = picker.getColor();
	        if(callChangeListener(newColor))
	            setColor(newColor);
	    }
	}

	@Override
	protected Object onGetDefaultValue(TypedArray typedarray, int index)
	{
	    // Remembered in the package-visible defaultColor field, which setDefaultValue also
	    // updates.
	    defaultColor = typedarray.getInt(index, 0);
	    return Integer.valueOf(defaultColor);
	}

	@Override
	protected void onPrepareDialogBuilder(android.app.AlertDialog.Builder builder)
	{
	    super.onPrepareDialogBuilder(builder);
	    ColorPreferenceHexListener colorpreferencehexlistener = new ColorPreferenceHexListener(this);
	    ColorHexTextWatcher colorhextextwatcher = new ColorHexTextWatcher(this);
	    View view = ((LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.colorPickerDialog, null);
	    picker = (ColorPickerView)view.findViewById(ViewIds.colorPicker);
	    hexEdit = (EditText)view.findViewById(ViewIds.colorHex);
	    // Shown as eight uppercase hex digits: 0xFF00FF00 becomes "FF00FF00", and a negative int
	    // prints as its unsigned bits.
	    hexEdit.setText(String.format("%08X", new Object[] {
	        Integer.valueOf(color)
	    }));
	    hexEdit.addTextChangedListener(colorhextextwatcher);
	    picker.setColorListener(colorpreferencehexlistener);
	    picker.setColor(color);
	    picker.setSecondaryColor(color);
	    builder.setView(view);
	    builder.setNeutralButton(StringIds.restoreDefault, new ColorPreferenceClickListener(this));
	}

	@Override
	protected void onSetInitialValue(boolean restorePersistedValue, Object value)
	{
	    int initialColor;
	    // The persisted fallback is the current field, which is 0 unless a color was already set.
	    if(restorePersistedValue)
	        initialColor = getPersistedInt(color);
	    else
	        initialColor = ((Integer)value).intValue();
	    setColor(initialColor);
	}

	@Override
	public void setDefaultValue(Object value)
	{
	    if(value instanceof Integer)
	        defaultColor = ((Integer)value).intValue();
	    super.setDefaultValue(value);
	}

	@Override
	protected boolean callChangeListener(Object newValue)
	{
	    // Declared here so this package's listeners may call it.
	    return super.callChangeListener(newValue);
	}

    private int color;
    private LableView labelView;
    int defaultColor;
    ColorPickerView picker;
    EditText hexEdit;
}
