/*
 * Lists apps with the installed app icon and a lock or unlock icon per row, chosen from each
 * AppInfo's select state. At construction it copies the given apps into its own list, and setApps
 * replaces the contents and redraws. Tapping a row reads the row position from the root's tag and
 * flips the select state of every entry with the same package. It then hands the tapped AppInfo to
 * the OnLockedAppClickListener and redraws so the lock icons change.
 */
package com.brinedor.applock.features.applock.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.model.AppInfo;

import java.util.ArrayList;
import java.util.List;

public class LockedAppsAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<AppInfo> apps;
    /**
     * Must be set before rows can be tapped, since the row handler calls it without a check.
     */
    private OnLockedAppClickListener listener;

    public void setListener(OnLockedAppClickListener listener) {
        this.listener = listener;
    }

    public interface OnLockedAppClickListener {
        void onAppClicked(AppInfo app);
    }

    public LockedAppsAdapter(Context context, ArrayList<AppInfo> apps) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.apps = new ArrayList<>();
        if (this.apps != null) {
            this.apps.addAll(apps);
        }

    }

    /**
     * A null argument keeps the current apps, but the list is still redrawn.
     */
    public void setApps(List<AppInfo> apps) {
        if (apps != null) {
            this.apps.clear();
            this.apps.addAll(apps);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return apps != null ? apps.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LockedAppViewHolder viewHolder = null;
        // Only a fresh row is inflated and its views looked up; the holder is stored as the row's
        // tag for reuse.
        if (null == convertView) {
            //加载布局
            viewHolder = new LockedAppViewHolder();
            convertView = inflater.inflate(R.layout.appslocked_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(R.id.img_appsIcon);
            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_appName);
            viewHolder.lockIcon = (ImageView) convertView.findViewById(R.id.img_appLock);
            viewHolder.root = (RelativeLayout) convertView.findViewById(R.id.rel_root);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (LockedAppViewHolder) convertView.getTag();
        }

        AppInfo item = apps.get(position);

        viewHolder.name.setText(item.getAppName());
        // If the package is not installed, the default activity icon is shown instead.
        if (item.isSelectState()) {
            viewHolder.lockIcon.setBackgroundResource(R.drawable.apps_locked);
        } else {
            viewHolder.lockIcon.setBackgroundResource(R.drawable.apps_unlocked);
        }
        try {
            Drawable applicationIcon = context.getPackageManager().getApplicationIcon(item.getPackageName());
            viewHolder.icon.setImageDrawable(applicationIcon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            viewHolder.icon.setImageDrawable(context.getPackageManager().getDefaultActivityIcon());
        }


        // A new handler is attached on every bind. It reads the position from the tag set at the
        // end of this method, not from a captured variable.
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

                        // Toggles each entry sharing the tapped package, so duplicate entries for
                        // one package stay in step.
                        for (int i = 0; i < apps.size(); i++) {
                            AppInfo item = apps.get(i);

                            if (item.getPackageName().equals(appInfo.getPackageName())) {
                                item.setSelectState(!item.isSelectState());
                            }
                        }

                        // Receives the AppInfo after its state has been flipped.
                        listener.onAppClicked(appInfo);
                    }
                    // Runs for any Integer tag, including one outside the list range.
                    notifyDataSetChanged();
                }
            }
        });

        // Retagged on every bind because a recycled view may have shown another position.
        viewHolder.lockIcon.setTag(position);
        viewHolder.root.setTag(position);
        return convertView;
    }

    /**
     * Caches a row's child views so findViewById runs only on inflation.
     */
    private static class LockedAppViewHolder {
        private RelativeLayout root;
        private ImageView icon;
        private TextView name;
        private ImageView lockIcon;
    }
}
