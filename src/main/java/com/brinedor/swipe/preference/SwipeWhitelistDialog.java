package com.brinedor.swipe.preference;

import android.content.Context;
import android.view.View;

import com.brinedor.swipe.AppItem;
import com.brinedor.swipe.view.CheckItemLayout;

import java.util.ArrayList;

/**
 * Lists the launcher apps with a check on each whitelisted one; a tap on a row flips it.
 */
public class SwipeWhitelistDialog extends SwipeCheckItemDialog<SwipeWhitelistDialog> {

    private ArrayList<String> whitelist = new ArrayList<String>();
    private final ArrayList<AppItem> selectedApps = new ArrayList<AppItem>();

    public SwipeWhitelistDialog(Context context) {
        super(context);
    }

    /**
     * The apps to check; call before withAllApps.
     */
    public SwipeWhitelistDialog withSelectedApps(ArrayList<AppItem> apps) {
        for (AppItem app : apps) {
            whitelist.add(app.getPackageName());
        }
        return this;
    }

    public SwipeWhitelistDialog withAllApps(ArrayList<AppItem> apps) {
        for (final AppItem app : apps) {
            boolean checked = whitelist.contains(app.getPackageName());
            if (checked) {
                selectedApps.add(app);
            }
            addCheckItem(app.title, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckItemLayout item = (CheckItemLayout) v;
                    item.setChecked(!item.isItemChecked());
                    if (item.isItemChecked()) {
                        selectedApps.add(app);
                    } else {
                        selectedApps.remove(app);
                    }
                }
            }, checked);
        }
        return this;
    }

    public ArrayList<AppItem> getSelectedApps() {
        return selectedApps;
    }
}
