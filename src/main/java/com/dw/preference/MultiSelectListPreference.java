package com.dw.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.ArrayList;

/**
 * List preference whose value is the checked entry values joined by ';'.
 */
public class MultiSelectListPreference extends ListPreference
{

	public MultiSelectListPreference(Context context, AttributeSet attributeset)
	{
	    super(context, attributeset);
	}

	@Override
	protected void onDialogClosed(boolean flag)
	{
	    CharSequence entryValues[] = getEntryValues();
	    // On OK, checked values are joined in entry order. For example, checking 0 and 2 of
	    // [a,b,c] gives "a;c".
	    if(flag && checkedItems != null && entryValues != null)
	    {
	        ArrayList arraylist = new ArrayList();
	        for(int i = 0; i < checkedItems.length; i++)
	            if(checkedItems[i])
	                arraylist.add(entryValues[i]);

	        String s;
	        // an empty selection is stored as "null"
	        s = "null";
	        if(arraylist.size() > 0)
	            s = TextUtils.join(";", arraylist);
	        if(callChangeListener(s))
	            setValue(s);
	        if(flag)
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
	    boolean flag[] = new boolean[entries.length];
	    for(int i = 0; i < flag.length; i++)
	        flag[i] = false;

	    String value = getValue();
	    // Each stored part is looked up by value and unknown parts are skipped. The stored "null"
	    // checks nothing unless an entry value equals it.
	    if(value != null)
	    {
	        String values[] = value.split(";");
	        int k = values.length;
	        for(int j = 0; j < k; j++)
	        {
	            int l = findIndexOfValue(values[j]);
	            if(l >= 0 && l < flag.length)
	                flag[l] = true;
	        }

	    }
	    // onDialogClosed reads this same array to build the new value.
	    checkedItems = flag;
	    builder.setMultiChoiceItems(entries, flag, new MultiSelectCheckListener(this)).setPositiveButton(android.R.string.ok, new MultiSelectClickListener(this)).setNegativeButton(android.R.string.cancel, new MultiSelectButtonListener(this));
	}

	boolean checkedItems[];
}
