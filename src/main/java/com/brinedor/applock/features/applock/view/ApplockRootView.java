/*
 * Lock-screen root that pages between an unlock view and a game page, shows a blurred app icon or
 * a loaded wallpaper behind them, and routes back and home presses. Construction inflates the
 * layout, binds the views, builds the pages and listens for a password-theme broadcast that
 * rebuilds the unlock page. show and hide work as a pair: show registers the event bus
 * subscription and the home-key receiver, picks the background mode and returns to the unlock
 * page, and hide removes both registrations. Theme events from the bus close the game list, or
 * lock paging while a game detail is open.
 */
package com.brinedor.applock.features.applock.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.flurry.android.FlurryAgent;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.RxBus;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.features.applock.LockWindowManager;
import com.brinedor.applock.features.applock.theme.loader.BlurUtils;
import com.brinedor.applock.features.games.view.LockViewPager;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.comlib.TCommUtil;

import io.fabric.sdk.android.Fabric;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ApplockRootView extends FrameLayout {
    private Context context;

    @BindView(R.id.viewPager)
    LockViewPager viewPager;
    @BindView(R.id.wallPaper)
    AppLockCommWallpaperView wallPaper;

    private HomeKeyReceiver homeKeyReceiver;
    private List<View> pageViews;
    private ViewPagerAdapter pagerAdapter;
    private ApplockExpandView expandView;
    private AppLockView appLockView;

    /**
     * Read from preferences on show and on every page refresh; 0 and 4 select the blurred app-icon
     * background, and any other value calls wallPaper.loadWallpaper().
     */
    private int lockMode;
    /**
     * Always 0, the position of the unlock view, which refreshPages inserts at the front.
     */
    private int mainPageIndex;
    /**
     * True between GAME_DETAIL_OPEN and GAME_DETAIL_CLOSE events; it decides whether back goes to
     * the game page or returns to the unlock page.
     */
    private boolean expandVisible;

    /**
     * Set at the end of show and used to report how long the unlock page stayed up.
     */
    private long startTime = 0;

    public ApplockRootView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;

        try {
            Fabric.with(context, new Crashlytics(), new Answers());
        } catch (Exception e) {
            e.printStackTrace();
        }
        init();
    }

    public ApplockRootView(@NonNull Context context) {
        this(context, null, 0);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ThemeEvent event) {
        switch (event.t) {
            case "APPLOCKVIEW_REMOVE":
                if (expandView != null) expandView.closeGameList();
                break;
            case "GAME_DETAIL_OPEN":
            case "GAME_DETAIL_CLOSE":
                // Both detail events share this branch: open sets the flag and locks the pager,
                // and close clears both.
                expandVisible = event.t.equals("GAME_DETAIL_OPEN");
                viewPager.setLocked(expandVisible);
                break;
        }
    }

    private void init() {
        // Registered here and again in show after hide has removed it.
        EventBus.getDefault().register(this);

        LayoutInflater.from(context).inflate(R.layout.view_applock_root, this);
        ButterKnife.bind(this);

        // Must follow ButterKnife.bind, because refreshPages reads wallPaper and setupPager sets
        // the adapter on viewPager.
        setupPager();

        // Rebuilds the unlock page whenever the password theme changes.
        RefreshReceiver receiver = new RefreshReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(AppConstants.usePasswordThemeDone);
        context.registerReceiver(receiver, filter);

    }

    private void setupPager() {
        if (pageViews == null) {
            pageViews = new ArrayList<>();
        } else {
            pageViews.clear();
        }

        // refreshPages puts the new unlock view at index 0 before the game page is appended,
        // giving [unlock, game]; pagerAdapter is still null on this first call, so no adapter is
        // set there.
        refreshPages();
        mainPageIndex = 0;
        expandView = new ApplockExpandView(context);
        pageViews.add(expandView);

        pagerAdapter = new ViewPagerAdapter();
        viewPager.setAdapter(pagerAdapter);
    }

    private void loadWallpaper(String packageName) {
        if (wallPaper == null) return;

        Drawable drawable = AppUtils.getAppIcon(context, packageName);
        if (drawable == null) return;

        // post defers the blur to the main thread's message queue for the background image view.
        wallPaper.getBgImageView().post(() -> blurWallpaper(drawable));
    }

    private void blurWallpaper(Drawable drawable) {
        try {
            Bitmap bmp = AppUtils.drawableToBitmap(drawable);
            if (bmp != null) {
                // A null bitmap at either step leaves the background as it was, and any exception
                // is only printed.
                Bitmap blurBmp = BlurUtils.blur(getContext(), bmp, 50);
                if (blurBmp != null) {
                    int width = TCommUtil.screenWidth(getContext());
                    int height = TCommUtil.screenHeight(getContext());

                    // Double the image size and shift it so the blurred icon fills the screen
                    int yOffset = (int) (height * 0.2f);
                    // For a 1080x1920 screen, yOffset = 384 and xOffset = 384 + 960 - 540 = 804,
                    // so a 2160x3840 image is pulled 804 px left and 384 px up.
                    int xOffset = (int) (yOffset + height / 2.0f - width * 0.5);
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) wallPaper.getBgImageView().getLayoutParams();
                    params.width = width * 2;
                    params.height = height * 2;
                    params.leftMargin = -xOffset;
                    params.rightMargin = -xOffset;
                    params.topMargin = -yOffset;
                    params.bottomMargin = -yOffset;

                    wallPaper.getBgImageView().setLayoutParams(params);
                    wallPaper.getBgImageView().setScaleType(ImageView.ScaleType.FIT_XY);
                    wallPaper.getBgImageView().setImageBitmap(blurBmp);
                }
            }
        } catch (Exception e) {

            e.printStackTrace();
        }

    }

    public void showAppLock() {
        // Any previous unlock view is released and dropped before a new one is created.
        if (appLockView != null) {
            appLockView.release();
            appLockView = null;
        }
        appLockView = new AppLockView(context);
        appLockView.setAppLockerViewListener(new AppLockView.AppLockerViewListener() {
            @Override
            public void onThemeResult(boolean isSuccess) {
                // A theme result, success or not, removes the whole lock window.
                EventBus.getDefault().post(new ThemeEvent("APPLOCKVIEW_REMOVE", isSuccess));
                LockWindowManager.getInstance().hide();
            }

            @Override
            public void onUnlockResult(boolean isSuccess) {
                EventBus.getDefault().post(new ThemeEvent("APPLOCKVIEW_VALIDATE", isSuccess));
                if (isSuccess) {
                    long endTime = System.currentTimeMillis();

                    Analytics.logEvent("ZS-UnlockPage-StayTime",
                            "StayTime",
                            String.valueOf(Math.round((endTime - startTime) / 100) * 1.0 / 10.0 * 1.0)
                    );
                }
            }
        });

        appLockView.applyTheme();

    }

    public void show(String packageName) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        Analytics.onActivityStart(context);
        // Paired with the unregister in hide, which also nulls the field.
        homeKeyReceiver = new HomeKeyReceiver();
        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        context.registerReceiver(homeKeyReceiver, intentFilter);

        lockMode = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1);
        if (lockMode == 0 || lockMode == 4) {
            loadWallpaper(packageName);
        } else {
            int width = AppUtils.getScreenWidth(context);
            int height = AppUtils.getScreenHeight(context);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
            params.gravity = Gravity.CENTER;
            wallPaper.getBgImageView().setLayoutParams(params);

            wallPaper.getBgImageView().setScaleType(ImageView.ScaleType.FIT_XY);

        }
        // Relies on the appLockView created by refreshPages during construction.
        appLockView.showForPackage(packageName);
        // Every show starts on the unlock page, whatever page was open before.
        viewPager.setCurrentItem(mainPageIndex);

        startTime = System.currentTimeMillis();
    }

    public void hide() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        FlurryAgent.onEndSession(getContext());

        if (homeKeyReceiver != null) {
            this.context.unregisterReceiver(homeKeyReceiver);
            homeKeyReceiver = null;
        }
        appLockView.stopTipSubscription();
        // Clears any paging lock left by an open game detail.
        viewPager.setLocked(false);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = false;


        // Only the upward back event is acted on, and it is always consumed; the downward one goes
        // to the default dispatch.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {

            if (appLockView.fullscreenAdParent != null) {
                appLockView.fullscreenAdParent.setVisibility(View.GONE);
            }

            int index = viewPager.getCurrentItem();

            // Back is handled in this order: an open tip list is closed first, then an open game
            // detail gets the key, then a page other than the main one returns to the unlock page,
            // and only on the unlock page does back leave to the home screen.
            if (appLockView != null && appLockView.tipListShowing) {
                RxBus.getInstance().post(new ThemeEvent("TipUnlockedListView_close"));
            } else if (index != mainPageIndex) {
                if (expandVisible) {
                    if (expandView != null) {
                        expandView.onKeyDown(KeyEvent.KEYCODE_BACK, event);
                    }
                } else {
                    viewPager.setCurrentItem(mainPageIndex);
                }

            } else {
                goHome();

            }

            result = true;
        } else {
            result = super.dispatchKeyEvent(event);
        }

        return result;
    }

    /**
     * Starts the home screen as a new task, then removes the lock window much as a home-key press
     * does.
     */
    private void goHome() {
        try {
            Intent home = new Intent(Intent.ACTION_MAIN);
            home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            home.addCategory(Intent.CATEGORY_HOME);
            getContext().startActivity(home);

            EventBus.getDefault().post(new ThemeEvent("APPLOCKVIEW_REMOVE", false));
            LockWindowManager.getInstance().hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void refreshPages() {
        // Drops the old unlock view so that the list holds only the one created next.
        if (pageViews.contains(appLockView)) {
            pageViews.remove(appLockView);
        }

        showAppLock();

        pageViews.add(0, appLockView);

        lockMode = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, -1);
        if (lockMode != 0 && lockMode != 4) {
            wallPaper.loadWallpaper();
        }

        // Setting the adapter again makes the pager drop its pages and rebuild them from the
        // updated list.
        if (pagerAdapter != null) {
            viewPager.setAdapter(pagerAdapter);
        }
    }

    private class ViewPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return pageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(pageViews.get(position));
            return pageViews.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }


    private class HomeKeyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only the home-key reason acts: it removes the lock window and closes any open game,
            // while recentapps and other reasons do nothing.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra("reason");
                if (reason != null) {
                    if (reason.equals("homekey")) {
                        EventBus.getDefault().post(new ThemeEvent("APPLOCKVIEW_REMOVE", false));
                        LockWindowManager.getInstance().hide();
                        if (expandView != null) expandView.closeGameList();
                    } else if (reason.equals("recentapps")) {

                    }
                }
            }
        }
    }

    private class RefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(AppConstants.usePasswordThemeDone)) {
                refreshPages();
            }

        }
    }
}
