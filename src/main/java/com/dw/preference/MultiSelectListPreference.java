/*
 * Extends ListPreference to store several entry values in one string joined by ";". Opening the
 * dialog splits the stored string and checks each entry whose value appears. It shares that
 * checked array through checkedItems with the listeners in this package. Closing with OK joins the
 * checked values in entry order and stores them once the change listener accepts.
 */
package com.dw.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;

public class MultiSelectListPreference extends ListPreference
{

	public MultiSelectListPreference(Context context, AttributeSet attributeset)
	{
	    super(context, attributeset);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult)
	{
	    CharSequence entryValues[] = getEntryValues();
	    if(positiveResult && checkedItems != null && entryValues != null)
	    {
	        ArrayList arraylist = new ArrayList();
	        // Example: entry values a, b and c with items 0 and 2 checked give "a;c".
	        for(int i = 0; i < checkedItems.length; i++)
	            if(checkedItems[i])
	                arraylist.add(entryValues[i]);

	        String newValue;
	        // an empty selection is stored as "null"
	        newValue = "null";
	        if(arraylist.size() > 0)
	            newValue = TextUtils.join(";", arraylist);
	        if(callChangeListener(newValue))
	            setValue(newValue);
	        if(positiveResult)
	            notifyChanged();
	    }
	}

	@Override
	protected void onPrepareDialogBuilder(android.app.AlertDialog.Builder builder)
	{
	    CharSequence entries[] = getEntries();
	    getEntryValues();
	    if(entries == null)
	        throw new IllegalStateException("MultiSelectListPreference requires an entries array and an entryValues array.");
	    boolean checked[] = new boolean[entries.length];
	    for(int i = 0; i < checked.length; i++)
	        checked[i] = false;

	    String value = getValue();
	    if(value != null)
	    {
	        String values[] = value.split(";");
	        for(int j = 0; j < values.length; j++)
	        {
	            // Stored values with no matching entry are skipped; the "null" marker checks
	            // nothing unless an entry value is literally "null".
	            int index = findIndexOfValue(values[j]);
	            if(index >= 0 && index < checked.length)
	                checked[index] = true;
	        }

	    }
	    checkedItems = checked;
	    builder.setMultiChoiceItems(entries, checked, new MultiSelectCheckListener(this)).setPositiveButton(android.R.string.ok, new MultiSelectClickListener(this)).setNegativeButton(android.R.string.cancel, new MultiSelectButtonListener(this));
	}

	/**
	 * Index-aligned with the entries; null until the dialog is first prepared.
	 */
	boolean checkedItems[];
}
