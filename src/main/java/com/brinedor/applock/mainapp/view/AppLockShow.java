/*
 * Builds a grid of lockable apps as a RelativeLayout. Construction with an app list reads the
 * no-over-mode preference, inflates one of two layouts into this view, looks up that layout's
 * LockGridView and gives it the matching adapter over the same list.
 */
package com.brinedor.applock.mainapp.view;

import android.content.Context;
import android.widget.RelativeLayout;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.mainapp.adapter.LockAdapter;
import com.brinedor.applock.mainapp.adapter.NoOverLockAdapter;
import com.brinedor.applock.model.AppInfo;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;

public class AppLockShow extends RelativeLayout {
    private Context context;
    private LockGridView gridView;

    private ArrayList<AppInfo> appInfos;

    public AppLockShow(Context context, ArrayList<AppInfo> appInfos) {
        super(context);
        this.context = context;
        this.appInfos = appInfos;
        initView();
    }

    /**
     * Leaves context and the list null and inflates nothing, so this view stays empty.
     */
    public AppLockShow(Context context) {
        super(context);
    }

    private void initView() {

        // Read once per construction, so a later change to the preference does not switch the
        // layout of an existing view.
        boolean IS_NO_OVER_MODE = PrefUtils.getBoolean(AppConstants.KEY_NO_OVER_MODE, false);
        if (IS_NO_OVER_MODE) {
            inflate(context, R.layout.applock_show_layout_no_over, this);
            gridView = (LockGridView) findViewById(R.id.main_gridview_no_over);
            NoOverLockAdapter noOverAdapter = new NoOverLockAdapter(context, appInfos);
            gridView.setAdapter(noOverAdapter);
        } else {
            inflate(context, R.layout.applock_show_layout, this);
            gridView = (LockGridView) findViewById(R.id.main_gridview);
            LockAdapter adapter = new LockAdapter(context, appInfos);
            gridView.setAdapter(adapter);
        }
    }
}
