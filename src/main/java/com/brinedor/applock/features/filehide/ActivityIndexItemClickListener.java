/*
 * List item listener that hands every tap to FileHidedActivity.toggleItemSelection with the
 * parent, view, position and id exactly as the AdapterView reports them; create builds a new
 * instance per call, bound to the given activity.
 */
package com.brinedor.applock.features.filehide;

import android.view.View;
import android.widget.AdapterView;

import com.brinedor.applock.features.filehide.FileHidedActivity;

final class ActivityIndexItemClickListener implements AdapterView.OnItemClickListener {
    private final FileHidedActivity activity;

    private ActivityIndexItemClickListener(FileHidedActivity activity) {
        this.activity = activity;
    }

    public static AdapterView.OnItemClickListener create(FileHidedActivity activity) {
        return new ActivityIndexItemClickListener(activity);
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        activity.toggleItemSelection(parent, view, position, id);
    }
}
