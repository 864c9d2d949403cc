/*
 * Base dialog fragment that, while attached, registers with an activity implementing
 * FragmentEventRegistry and sends its button clicks to the activity as fragment events. onAttach
 * records the activity as the event target when it implements FragmentEventListener, and onDetach
 * unregisters. Events offered to the fragment itself always come back unhandled.
 */
package com.report.app;

import android.app.Activity;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.report.ViewIds;

public class DialogFragmentEx extends android.support.v4.app.DialogFragment implements android.content.DialogInterface.OnClickListener, FragmentEventListener {

    private FragmentEventListener eventListener;

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);

        if (activity instanceof FragmentEventRegistry)
            ((FragmentEventRegistry) activity).addListener(this);

        if (activity instanceof FragmentEventListener) {
            eventListener = (FragmentEventListener) activity;
        }
    }

    protected final boolean dispatchEvent(int event, int data1, int data2,
                                          Object data3) {

        // With no listening activity the event reports false, meaning unhandled.
        return eventListener == null ?
                false :
                eventListener.onFragmentEvent(this, event, data1, data2, data3);
    }

    @Override
    public final boolean onFragmentEvent(Fragment source, int event, int arg1,
                                         int arg2, Object data) {
        return false;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        FragmentActivity activity = getActivity();

        if (activity instanceof FragmentEventRegistry)
            ((FragmentEventRegistry) activity).removeListener(this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The clicked button's which value, such as DialogInterface.BUTTON_POSITIVE, travels in
        // arg1 under the dialogClick event id.
        dispatchEvent(ViewIds.dialogClick, which, 0, null);
    }

}
