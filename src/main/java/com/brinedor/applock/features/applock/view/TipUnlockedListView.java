/*
 * Lists apps with check marks, lets the user toggle them, and on confirm writes the checked
 * package names into two preference strings and broadcasts a done intent. The view starts with a
 * progress spinner and a scale-in animation. setData copies the given apps on a worker thread,
 * marks them all checked, and hands them to a Handler, which swaps them into the list and reveals
 * it. Closing, either from the tip view click or from a matching ThemeEvent on the RxBus, plays a
 * scale-out animation and then removes the view from its parent. appList is shared by the adapter,
 * the row click handler and the save logic, and its contents are replaced only on the Handler's
 * thread.
 */
package com.brinedor.applock.features.applock.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.RxBus;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.model.AppInfo;
import com.brinedor.applock.ui.views.CircleProgressBar;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class TipUnlockedListView extends FrameLayout {

    private Context context;
    private ListView appListView;
    private TextView lockTipView;
    private AppListAdapter appAdapter;
    private CircleProgressBar progressBar;

    /**
     * Backs the adapter; each entry's select state is what saveSelectedApps reads when the user
     * confirms.
     */
    private List<AppInfo> appList = new ArrayList<>();

    /**
     * Opened in initView and released in onDetachedFromWindow; the anonymous subscriber holds a
     * reference to this view until it is unsubscribed.
     */
    private Subscription busSubscription;

    public TipUnlockedListView(Context context) {
        this(context, null);
    }

    public TipUnlockedListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TipUnlockedListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;

        initView();
    }

    /**
     * Runs from the constructor; each call inflates the layout into this view again and opens a
     * new bus subscription.
     */
    public void initView() {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_tip_unlocked_list, this, true);

        lockTipView = (TextView) this.findViewById(R.id.tvLock);
        progressBar = (CircleProgressBar) this.findViewById(R.id.progressBar);

        appListView = (ListView) this.findViewById(R.id.lvApps);

        bindListeners();

        // Start in the loading state: only the spinner shows until the Handler gets message 1 from
        // showApps.
        appListView.setVisibility(GONE);
        lockTipView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);

        playShowAnimation();

        // Closes the view when a ThemeEvent whose t matches the close key, ignoring case, arrives;
        // observeOn moves delivery to the main thread so the animation starts there.
        this.busSubscription = RxBus.getInstance().toObservable(ThemeEvent.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ThemeEvent>() {
                    @Override
                    public void onCompleted() {
                    }

                    // Errors are swallowed; after onError the subscription is finished, so no
                    // further close events arrive.
                    @Override
                    public void onError(Throwable throwable) {
                    }

                    @Override
                    public void onNext(ThemeEvent themeEvent) {
                        if ("TipUnlockedListView_close".equalsIgnoreCase(themeEvent.t)) {
                            playHideAnimation();
                        }
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent themeEvent) {
    }

    private void bindListeners() {
        // The tip view doubles as the save button; row taps only toggle selection and never save.
        lockTipView.setOnClickListener(this::saveSelectedApps);
        appListView.setOnItemClickListener(this::onAppItemClick);
    }

    /**
     * Appends each checked package to the selectedToLocked string and moves it to the end of
     * timeSelectedToLocked, then sends a SelectAppForLockDone broadcast and closes. Example:
     * stored "" with com.a checked becomes ";com.a;".
     */
    private void saveSelectedApps(View view) {

        String appsToLock = PrefUtils.getString(AppConstants.selectedToLocked, "");
        // The separator is added even when nothing is checked, so each save grows the string by at
        // least one ';'.
        appsToLock += ";";
        for (AppInfo appInfo : appList) {
            if (appInfo.isSelectState()) {
                appsToLock += (appInfo.getPackageName() + ";");
                addUnlockedPackage(appInfo.getPackageName());
            }
        }

        PrefUtils.putString(AppConstants.selectedToLocked, appsToLock);

        Intent intent = new Intent("SelectAppForLockDone");
        context.sendBroadcast(intent);

        playHideAnimation();
    }

    /**
     * Flips the tapped row's check state in appList and redraws; nothing is written to preferences
     * until the tip view is clicked.
     */
    final void onAppItemClick(AdapterView<?> parent, View view, int position, long id) {
        AppInfo appInfo = appList.get(position);
        appList.get(position).setSelectState(!appInfo.isSelectState());
        appAdapter.notifyDataSetChanged();
    }

    /**
     * Moves packageName to the end of the timeSelectedToLocked list, removing earlier
     * ";packageName;" matches first. Example: ";a;b;" with a: the replace gives ";b;", then
     * appending gives ";b;a;". With nothing stored, the default ";" gives ";a;".
     */
    private void addUnlockedPackage(String packageName) {
        String prevPackageList = PrefUtils.getString(AppConstants.timeSelectedToLocked, ";");
        String appListStr = prevPackageList;
        if(prevPackageList.contains(";" + packageName + ";")){
            appListStr = prevPackageList.replace(";" + packageName + ";", ";");
        }
        appListStr += (packageName + ";");

        PrefUtils.putString(AppConstants.timeSelectedToLocked, appListStr);
    }

    /**
     * Returns at once for null; otherwise the work runs on a new thread, so the list appears only
     * after the Handler processes message 1. Each call starts its own thread, and whichever posts
     * last decides the final contents.
     */
    public void setData(List<AppInfo> list) {
        if (list == null) {
            return;
        }

        Thread thread = new Thread(() -> showApps(list));
        thread.start();
    }

    /**
     * Runs off the main thread. It copies the list and marks every passed-in AppInfo as selected,
     * which also changes the caller's objects. On the handler's thread it then replaces appList's
     * contents and signals the handler with message 1.
     */
    private void showApps(List<AppInfo> appInfoList) {
        List<AppInfo> newList = new ArrayList<>(appInfoList);
        for (AppInfo appInfo : newList) {
            appInfo.setSelectState(true);
        }
        // The swap runs on the Handler's thread, the same one that handles message 1, so the
        // adapter is created or notified only after appList holds the new entries.
        handler.post(() -> {
            appList.clear();
            appList.addAll(newList);
            handler.sendEmptyMessage(1);
        });
    }

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructs
     * the view; that thread runs both the posted swap and message 1.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int msgId = msg.what;

            // Message 1 is the only id handled: it ends loading, shows the list and tip view, and
            // creates the adapter on the first load or refreshes it on later ones.
            if (msgId == 1) {
                progressBar.setVisibility(GONE);
                appListView.setVisibility(VISIBLE);
                lockTipView.setVisibility(VISIBLE);

                if (appAdapter == null) {
                    appAdapter = new AppListAdapter();
                    appListView.setAdapter(appAdapter);
                } else {
                    appAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    private void playShowAnimation() {
        Animation awesomeAnimation = AnimationUtils.loadAnimation(context, R.anim.center_scale_in);
        // Fill-after keeps the end state of the scale animation applied after it finishes, so the
        // view stays at its final size.
        awesomeAnimation.setFillAfter(true);
        this.startAnimation(awesomeAnimation);
    }

    /**
     * Runs the scale-out and, only when it ends, hides the view and schedules its removal; both
     * the tip view click and the close event come here.
     */
    private void playHideAnimation() {
        Animation awesomeAnimation = AnimationUtils.loadAnimation(context, R.anim.center_scale_out);
        awesomeAnimation.setFillAfter(true);
        awesomeAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                setVisibility(GONE);
                scheduleRemoval();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        this.startAnimation(awesomeAnimation);
    }

    /**
     * Posting defers the removal until after the animation callback has returned; a view with no
     * parent schedules nothing.
     */
    private void scheduleRemoval() {
        if (this.getParent() != null) {
            Handler handler = new Handler();
            handler.post(this::removeSelf);                       // 删除自己
        }
    }

    final void removeSelf() {
        ((ViewGroup) this.getParent()).removeView(TipUnlockedListView.this);
    }

    /**
     * Caches a row's child views in the row's tag so a reused row skips the findViewById lookups.
     */
    private static class AppItemViewHolder {
        private ImageView icon;
        private TextView name;
        private ImageView checkIcon;
    }

    private class AppListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return appList.size();
        }

        @Override
        public Object getItem(int position) {
            return appList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            AppItemViewHolder holder = null;

            // A null convertView means a fresh row: inflate it and store a new holder as its tag;
            // otherwise reuse the holder saved earlier.
            if (convertView == null) {
                holder = new AppItemViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.apps_unlocked_tip_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.img_appsIcon);
                holder.name = (TextView) convertView.findViewById(R.id.tv_appName);
                holder.checkIcon = (ImageView) convertView.findViewById(R.id.ivSelected);
                convertView.setTag(holder);
            } else {
                holder = (AppItemViewHolder) convertView.getTag();
            }

            AppInfo appInfo = appList.get(position);

            Drawable iconDrawable;
            // Icons are looked up by package name on every bind; a package the PackageManager
            // cannot find falls back to the launcher icon instead of failing.
            try {
                iconDrawable = context.getPackageManager().getApplicationIcon(appInfo.getPackageName());
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                iconDrawable = getResources().getDrawable(R.drawable.ic_launcher);
            }
            holder.icon.setImageDrawable(iconDrawable);
            holder.name.setText(appInfo.getAppName());

            // Both branches set an image, so a reused row never keeps the previous row's check
            // mark.
            if (appInfo.isSelectState()) {
                holder.checkIcon.setImageResource(R.drawable.file_checked);
            } else {
                holder.checkIcon.setImageResource(R.drawable.file_unchecked);
            }
            return convertView;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Unsubscribe once and drop the reference, so a later detach skips this block.
        if (this.busSubscription != null && !this.busSubscription.isUnsubscribed()) {
            this.busSubscription.unsubscribe();
            this.busSubscription = null;
        }

        System.gc();
    }
}
