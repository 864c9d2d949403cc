package com.dw.preference;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;

import com.report.StringIds;

public class MyListPreference extends ListPreference
{
    public MyListPreference(Context context, AttributeSet attributeset)
    {
        super(context, attributeset);
    }

    @Override
    public CharSequence getSummary()
    {
        CharSequence charsequence = getEntry();
        if(charsequence == null)
            charsequence = getContext().getString(StringIds.notSet);
        CharSequence summary = super.getSummary();
        if(summary == null || charsequence == null)
            return "";
        return String.format(summary.toString(), new Object[] {
            charsequence
        });
    }

    @Override
    protected void onDialogClosed(boolean flag)
    {
        super.onDialogClosed(flag);
        // Redraws after OK so the summary reflects the new choice.
        if(flag)
            notifyChanged();
    }
}
