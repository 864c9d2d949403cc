/*
 * A list preference whose summary is a format pattern filled with the chosen entry's label.
 */
package com.dw.preference;

import android.content.Context;
import android.content.res.TypedArray;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.report.StringIds;

public class MyListPreference extends ListPreference
{
    // The summary as given; ListPreference.getSummary() returns it already formatted.
    private CharSequence summaryPattern;

    public MyListPreference(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
        // Requests only the summary attribute, so index 0 below is that single entry.
        TypedArray typedarray = context.obtainStyledAttributes(attributeset, new int[] {
            android.R.attr.summary
        });
        summaryPattern = typedarray.getText(0);
        typedarray.recycle();
    }

    @Override
    public void setSummary(CharSequence summary)
    {
        super.setSummary(summary);
        summaryPattern = summary;
    }

    @Override
    public CharSequence getSummary()
    {
        // With no entry chosen, the notSet string fills the pattern: "Mode: %s" with entry "Fast"
        // gives "Mode: Fast", and a pattern without %s is shown as is.
        CharSequence charsequence = getEntry();
        if(charsequence == null)
            charsequence = getContext().getString(StringIds.notSet);
        CharSequence summary = summaryPattern;
        // No pattern means an empty summary rather than null.
        if(summary == null || charsequence == null)
            return "";
        return String.format(summary.toString(), new Object[] {
            charsequence
        });
    }

    @Override
    protected void onDialogClosed(boolean positiveResult)
    {
        super.onDialogClosed(positiveResult);
        // Notifies listeners so the recomputed summary is shown after a new choice.
        if(positiveResult)
            notifyChanged();
    }
}
