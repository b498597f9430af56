/*
 * Forwards list-row taps from the contact-picking screen to
 * CallContactAddActivity.onContactItemClick, passing the parent, row view, position and id through
 * unchanged.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;
import android.widget.AdapterView;

final class CallContactAddItemClickListener implements AdapterView.OnItemClickListener
{
    private final CallContactAddActivity activity;

    private CallContactAddItemClickListener(final CallContactAddActivity activity)
    {
        this.activity = activity;
    }

    /**
     * The private constructor forces creation through this factory, which returns only the
     * listener interface.
     */
    public static AdapterView.OnItemClickListener create(final CallContactAddActivity activity)
    {
        return new CallContactAddItemClickListener(activity);
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id)
    {
        activity.onContactItemClick(parent, view, position, id);
    }
}
