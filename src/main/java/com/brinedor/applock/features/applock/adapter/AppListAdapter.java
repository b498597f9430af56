/*
 * Backs a list of apps with checkboxes, inflating one row per AppInfo and letting a tap anywhere
 * on the row toggle that app's selection. At construction it copies the given apps into its own
 * list, so later changes to the caller's list are not seen. The AppInfo objects themselves are
 * shared, and their select state is changed in place. Each row's root and checkbox carry the row
 * position as a tag. The click handler reads that tag, flips the state, tells the
 * OnSelectionChangedListener if one is set, and redraws all rows.
 */
package com.brinedor.applock.features.applock.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.model.AppInfo;

import java.util.ArrayList;

public class AppListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AppInfo> apps;

    /**
     * Optional; told after each toggle, before the list is redrawn.
     */
    private OnSelectionChangedListener listener;

    public void setListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged();
    }

    public AppListAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        inflater = LayoutInflater.from(context);

        // The adapter owns this list; the caller's list is only read here by addAll.
        this.apps = new ArrayList<>();

        if (this.apps != null) {
            this.apps.addAll(apps);
        }
    }

    @Override
    public int getCount() {
        return apps != null ? apps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return apps != null ? apps.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final AppInfo item = (AppInfo) getItem(position);

        AppViewHolder viewHolder = null;

        // A fresh row gets its holder and one click handler, and a recycled row reuses both. So
        // the handler cannot rely on a captured position and reads the current one from the view
        // tag instead.
        if (null == convertView) {
            //加载布局
            viewHolder = new AppViewHolder();
            convertView = inflater.inflate(R.layout.appsdefaultlist_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_appsIcon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_appName);
            viewHolder.root = (RelativeLayout) convertView.findViewById(R.id.rel_root);
            viewHolder.lockBox = (CheckBox) convertView.findViewById(R.id.cb_appLock);

            viewHolder.root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Object object = v.getTag();

                    if (object == null) {
                        return;
                    }

                    if (object instanceof Integer) {
                        int position = (Integer) object;

                        if (position >= 0 && position < apps.size()) {
                            AppInfo appInfo = (AppInfo) getItem(position);

                            if (appInfo != null) {
                                // Every entry with the tapped package name is toggled, not just
                                // the tapped one, so duplicate entries stay in step; e.g. two
                                // unchecked entries for one package both become checked.
                                for (int i = 0; i < apps.size(); i++) {
                                    AppInfo item = apps.get(i);

                                    if (item.getPackageName().equals(appInfo.getPackageName())) {
                                        item.setSelectState(!item.isSelectState());
                                    }
                                }

                                if (listener != null) {
                                    listener.onSelectionChanged();
                                }

                                // Redraws the visible rows so each checkbox shows the new select
                                // state.
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder) convertView.getTag();
        }

        // Retagged on every bind because a recycled view may have shown another position before.
        viewHolder.lockBox.setTag(position);
        viewHolder.root.setTag(position);

        bindView(viewHolder, item);

        return convertView;
    }

    /**
     * Fills a row from an AppInfo: the name, the installed app's icon, and the checkbox from the
     * select state.
     */
    private void bindView(AppViewHolder holder, AppInfo item) {
        holder.name.setText(item.getAppName());
        try {
            // If the package is not installed, the default activity icon is shown instead.
            // The checkbox is still updated.
            Drawable applicationIcon = context.getPackageManager().getApplicationIcon(item.getPackageName());
            holder.icon.setImageDrawable(applicationIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            holder.icon.setImageDrawable(context.getPackageManager().getDefaultActivityIcon());
        }

        holder.lockBox.setChecked(item.isSelectState());
    }


    /**
     * Caches a row's child views so findViewById runs only when the row is first inflated.
     */
    private static class AppViewHolder {
        private RelativeLayout root;
        private ImageView icon;
        private TextView name;
        private CheckBox lockBox;
    }
}
