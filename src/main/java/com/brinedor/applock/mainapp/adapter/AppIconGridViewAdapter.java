/*
 * Shows the shared MainFragment.selectedApps list as a grid of app tiles, each with the installed
 * app's icon and a checkbox, plus one placeholder tile that opens the full app list. The adapter
 * keeps no copy of its own: count, items and tile contents are all read from that static list.
 * Tapping an app tile flips its checkbox and the entry's select state, then rewrites the
 * SELECTED_APPS preference from the whole list. Tapping the placeholder hands control to
 * MainActivity.instance.
 */
package com.brinedor.applock.mainapp.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.keys.AppConstants;
import com.brinedor.applock.mainapp.MainActivity;
import com.brinedor.applock.mainapp.fragment.MainFragment;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;

public class AppIconGridViewAdapter extends BaseAdapter {


    protected Context context;
    protected LayoutInflater inflater;

    @Override
    public int getCount() {
        // Reads the shared static list on every call, so the grid size follows changes to that
        // list whenever the grid is redrawn.
        return MainFragment.selectedApps.size();
    }

    @Override
    public Object getItem(int position) {
        return MainFragment.selectedApps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a slot in the list, not a particular app.
        return position;
    }

    public AppIconGridViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        // The entries start selected once, when the grid is built; a redraw keeps later toggles.
        for (int i = 0; i < MainFragment.selectedApps.size(); i++) {
            MainFragment.selectedApps.get(i).setSelectState(true);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A recycled view already carries its ViewHolder in its tag, so the findViewById lookups
        // run only when a tile is first inflated.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.grid_app_item, null);
            holder.icon = (ImageView) convertView.findViewById(R.id.iv_app_icon_main);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_app_state_main);
            holder.appName = (TextView) convertView.findViewById(R.id.tv_app_name_main);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_itme);
            holder.addLayout = (LinearLayout) convertView.findViewById(R.id.ll_add);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Records on the icon the position this possibly recycled view now shows.
        holder.icon.setTag(position);
        Drawable d;
        final String packageName = MainFragment.selectedApps.get(position).getPackageName();
        holder.checkBox.setClickable(false);
        // Every time a tile is drawn, its checkbox shows the entry's current selected state.
        // "AddApp123456" marks the placeholder tile that opens the app list
        if (!packageName.equals("AddApp123456")) {
            PackageManager pm = context.getPackageManager();
            d = null;
            // A package that is not installed throws NameNotFoundException; d then stays null, and
            // the icon is cleared rather than keeping the icon a recycled view showed before.
            try {
                d = pm.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            holder.icon.setImageDrawable(d);
            holder.checkBox.setChecked(MainFragment.selectedApps.get(position).isSelectState());
            holder.checkBox.setVisibility(View.VISIBLE);
            // The listener is set again on every bind, so a recycled view's lambda always captures
            // the position it currently shows.
            holder.itemLayout.setOnClickListener(v -> onAppItemClick(holder, position, v));
            holder.addLayout.setVisibility(View.GONE);
            holder.icon.setVisibility(View.VISIBLE);
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
            holder.icon.setVisibility(View.GONE);
            // The placeholder tile opens the app list instead of toggling, and its label is taken
            // from the entry's app name.
            holder.itemLayout.setOnClickListener(AppIconGridViewAdapter::onAddMoreClick);
            holder.appName.setText(MainFragment.selectedApps.get(position).getAppName());
            holder.addLayout.setVisibility(View.VISIBLE);
        }

        return convertView;
    }

    public static class ViewHolder {
        public ImageView icon;
        public CheckBox checkBox;
        public TextView appName;
        public RelativeLayout itemLayout;
        public LinearLayout addLayout;
    }

    /**
     * Flips the tile's checkbox, copies the new state into the list entry at the captured
     * position, then saves the whole selection. The guide flag records that the user has changed
     * the selection at least once. The size check keeps an empty list from throwing on get.
     */
    final void onAppItemClick(ViewHolder holder, int position, View v) {
        PrefUtils.putBoolean(AppConstants.GUIDE_APP_SELECTION_CHANGED,true);
        holder.checkBox.setChecked(!holder.checkBox.isChecked());
        if (MainFragment.selectedApps.size() != 0) {
            MainFragment.selectedApps.get(position).setSelectState(holder.checkBox.isChecked());
        }
        saveSelectedApps();
    }

    /**
     * Static so it can be passed as a method reference; it uses MainActivity.instance, which must
     * be set while the grid is on screen.
     */
    static void onAddMoreClick(View view) {
        Analytics.logEvent("ZS2-Guide-SelectApps-AddMore");
        MainActivity.instance.openAllApps();
    }

    /**
     * Builds a string that starts and ends with ';' and holds each selected package between
     * separators, skipping the placeholder. A repeated package is removed and then appended, so it
     * ends up once, at its last position: with selected entries a, b, a the string goes ';a;',
     * then ';a;b;', then ';b;a;'. With nothing selected the stored value is just ';'.
     */
    private void saveSelectedApps() {
        String appselected = ";";


        for (int i = 0; i < MainFragment.selectedApps.size(); i++) {
            if (MainFragment.selectedApps.get(i).isSelectState()) {
                if (MainFragment.selectedApps.get(i).getPackageName().equals("AddApp123456")) {
                    continue;
                }
                if (appselected.contains(";" + MainFragment.selectedApps.get(i).getPackageName() + ";")) {
                    appselected = appselected.replace(";" + MainFragment.selectedApps.get(i).getPackageName() + ";", ";");
                }
                appselected = appselected + MainFragment.selectedApps.get(i).getPackageName() + ";";
            }
        }
        PrefUtils.putString(AppConstants.SELECTED_APPS, appselected);
        System.out.println("appselected" + appselected);
    }
}
