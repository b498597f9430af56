/*
 * Reads a semicolon-separated list of package names from the PKGNAME_UNLOCKED preference, turns
 * each into an AppInfo with its name and icon, and shows the icons in a horizontal RecyclerView
 * under a count message. Loading happens from initView in the constructor, and any exception there
 * is caught and printed, which can leave the view partly filled. Clicking the go view posts a
 * TipUnlockedView_Go ThemeEvent on the RxBus and logs an analytics event; the view does nothing
 * else on that click.
 */
package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.RxBus;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.model.AppInfo;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

public class TipUnlockedView extends FrameLayout {

    private TextView goView;
    private TextView descView;
    private RecyclerView recyclerView;

    /**
     * Stays null when the preference is empty, and getAppinfoList then returns null.
     */
    private List<AppInfo> appInfoList;
    private Context context;
    private AppIconAdapter adapter;

    public TipUnlockedView(Context context) {
        this(context, null);
    }

    public TipUnlockedView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipUnlockedView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }


    public void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_tip_unlocked, this, true);

        descView = (TextView) findViewById(R.id.tvDesc);
        goView = (TextView) findViewById(R.id.tvGo);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Horizontal, non-reversed layout, so icons run left to right in preference order.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));

        goView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RxBus.getInstance().post(new ThemeEvent("TipUnlockedView_Go"));

                Analytics.logEvent("ZS-UnlockPage-Guide-Click", "type", "applock");
            }
        });

        // A failure while loading is printed and ignored, so the constructor still completes.
        try {
            loadUnlockedApps();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Example: "a;;b;" splits into "a", "", "b"; the empty piece is skipped, giving two entries
     * and the count text "2". An empty preference returns before anything is built, so no adapter
     * is set and the description keeps its layout text.
     */
    private void loadUnlockedApps() {
        String appsUnlocked = PrefUtils.getString("PKGNAME_UNLOCKED", "");
        if (TextUtils.isEmpty(appsUnlocked))
            return;

        String[] apps = appsUnlocked.split(";");
        // Reuses an existing list, so running initView again appends entries to it instead of
        // replacing them.
        if (appInfoList == null){
            appInfoList = new ArrayList<>();
        }

        for(String app : apps){
            if(TextUtils.isEmpty(app)){
                continue;
            }

            AppInfo appInfo = new AppInfo();
            appInfo.setPackageName(app);
            appInfo.setAppName(AppUtils.getAppName(context, app));
            appInfo.appIcon = AppUtils.getAppIcon(context, app);
            appInfoList.add(appInfo);
        }

        String countStr = String.valueOf(appInfoList.size());
        // The format string takes the count as its argument; the spans below cover the first
        // countStr.length() characters, so they fall on the number only when the formatted text
        // starts with it.
        String contentStr = String.format(context.getString(R.string.lock_tip_unlocked), countStr);

        SpannableString sp = new SpannableString(contentStr);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFF9C25E);
        // The same range gets a color and a 1.3x size, which marks the count.
        sp.setSpan(colorSpan, 0, countStr.length(), 33);
        sp.setSpan(new RelativeSizeSpan(1.3f), 0, countStr.length(), 33);

        descView.setText(sp);

        // The adapter is created only after appInfoList is filled, so getItemCount never meets a
        // null list.
        adapter = new AppIconAdapter();
        recyclerView.setAdapter(adapter);
    }


    static class AppIconViewHolder extends RecyclerView.ViewHolder {

        ImageView iconView;

        public AppIconViewHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.ivIcon);
        }
    }

    /**
     * Reads appInfoList from the outer view on every call; icons come from each AppInfo's stored
     * drawable, so binding does no package lookups.
     */
    public class AppIconAdapter extends RecyclerView.Adapter<AppIconViewHolder> {

        @Override
        public void onBindViewHolder(AppIconViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public AppIconViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public AppIconViewHolder createHolder(ViewGroup parent, int viewType) {
            // Inflated with a null parent, so the item layout's own root layout parameters are not
            // applied against the RecyclerView.
            AppIconViewHolder holder = new AppIconViewHolder(View.inflate(context, R.layout.item_image, null));
            return holder;
        }

        public void bindHolder(AppIconViewHolder holder, int position) {
            Drawable drawable = appInfoList.get(position).appIcon;
            holder.iconView.setImageDrawable(drawable);
        }

        @Override
        public int getItemCount() {
            return appInfoList.size();
        }
    }

    /**
     * Returns the live list, not a copy, and null when nothing was stored.
     */
    public List<AppInfo> getAppinfoList(){
        return this.appInfoList;
    }

}
