/*
 * Links AppListAdapter's selection-changed callback to DefaultToSelectActivity.
 */
package com.brinedor.applock.features.applock.activity;

import com.brinedor.applock.features.applock.adapter.AppListAdapter;

final class DefaultToSelectCallbackListener implements AppListAdapter.OnSelectionChangedListener {
    private final DefaultToSelectActivity activity;

    private DefaultToSelectCallbackListener(DefaultToSelectActivity activity) {
        this.activity = activity;
    }

    /**
     * Private constructor: this factory is the only way to build one, bound to one activity.
     */
    public static AppListAdapter.OnSelectionChangedListener create(DefaultToSelectActivity activity) {
        return new DefaultToSelectCallbackListener(activity);
    }

    @Override
    public void onSelectionChanged() {
        // The callback says nothing about what changed, so refreshCount gets only the call itself.
        activity.refreshCount();
    }
}
