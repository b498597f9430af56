/*
 * Routes each tapped row of the contact list to CallContactActivity.showContactPopup with the same
 * four arguments the AdapterView supplies.
 */
package com.brinedor.applock.features.callrecorder;

import android.view.View;
import android.widget.AdapterView;

final class CallContactItemClickListener implements AdapterView.OnItemClickListener
{
    private final CallContactActivity activity;

    private CallContactItemClickListener(final CallContactActivity activity)
    {
        this.activity = activity;
    }

    /**
     * Callers get only the OnItemClickListener interface; one instance can be set on a list and
     * serve every row.
     */
    public static AdapterView.OnItemClickListener create(final CallContactActivity activity)
    {
        return new CallContactItemClickListener(activity);
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id)
    {
        activity.showContactPopup(parent, view, position, id);
    }
}
