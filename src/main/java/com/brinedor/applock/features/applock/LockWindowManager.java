/*
 * Keeps one full-screen overlay window that holds the lock view and tracks it in state (0 removed,
 * 1 shown, 2 being added, 3 being hidden). show passes the package name to the view and adds the
 * window once. The view's attach and detach callbacks move state to 1 and 0 and log how long the
 * view stayed. hide removes the window and counts unlocks within a day of a stored time. The
 * single instance takes its context from AppLockService.instance, so the service must exist before
 * getInstance is first called.
 */
package com.brinedor.applock.features.applock;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.brinedor.adcommon.AdCommonSharedPreferencesUitl;
import com.brinedor.applock.features.applock.view.ApplockRootView;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.utils.Analytics;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Window上锁界面管理器
 * 负责处理界面的生命周期事件
 * 状态: 0 已移除, 1 已显示, 2 正在显示, 3 正在隐藏
 *
 */
public class LockWindowManager {
    private Context context;

    //Reuse the instance
    private static volatile LockWindowManager instance;
    private ApplockRootView rootView;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private int state;

    private long attachTime = 0l;

    public static LockWindowManager getInstance(){
        if (instance == null) {
            synchronized (LockWindowManager.class) {
                if (instance == null) {
                    instance = new LockWindowManager();
                }
            }
        }
        return instance;
    }

    /**
     * Throws NullPointerException if AppLockService.instance is null, because the context is used
     * at once to get the window service.
     */
    public LockWindowManager(){
        context = AppLockService.instance;

        windowManager = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        layoutParams = createLayoutParams();
        initRootView();
    }

    /**
     * Skipped while state is 2; when the window is already added, only the view's content is
     * updated for the new package.
     */
    public void show(final String packageName){
        if(state != 2){
            rootView.show(packageName);
            if (!viewAdded) {
                state = 2;
                windowManager.addView(rootView,layoutParams);
                viewAdded = true;
            }
        }
    }

    /**
     * Set right after addView and cleared right after removeView, so each call happens at most
     * once per display.
     */
    boolean viewAdded = false;

    public void hide(){
        // A hide while state is 3 returns at once; if the view was not added, no detach follows
        // and state stays 3 until show adds the view again.
        if (windowManager == null || rootView == null || state == 3) {
            return;
        }
        state = 3;
        try{

            if (viewAdded) {
                windowManager.removeView(rootView);
                viewAdded = false;
            }

            rootView.hide();


            // Unlocks are counted only within 24 hours (86,400,000 ms) of the stored
            // after_oneday_to_zero time; with the default 0, the difference is the whole epoch
            // time and nothing is counted.
            long userDefaultLong = AdCommonSharedPreferencesUitl.getUserDefaultLong(context,"after_oneday_to_zero",0L);

            int count = AdCommonSharedPreferencesUitl.getSharedPreferencesInt(context, "unlocktimesForLocal", 0);
            if( (System.currentTimeMillis() - userDefaultLong) < 1000 * 3600 * 24){

                if(count == 0){
                    AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context, "unlocktimesForLocal", ++count);
                }else{
                    AdCommonSharedPreferencesUitl.setSharedPreferencesInt(context,"unlocktimesForLocal",++count);
                }

            }

        }catch(Exception e){
            e.printStackTrace();
            // Resets state so that a failed removal does not leave later hide calls blocked at
            // state 3.
            state = 0;
        }
    }


    public WindowManager.LayoutParams createLayoutParams(){

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();

        // Values above 23 (API 24 and newer) use TYPE_SYSTEM_ALERT; older releases use TYPE_TOAST.
        if (Build.VERSION.SDK_INT > 23) { //android 7.0 及以上
            params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        }else{
            params.type = WindowManager.LayoutParams.TYPE_TOAST;
        }



        params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.RGBA_8888;

        // Without FLAG_NOT_FOCUSABLE or FLAG_NOT_TOUCHABLE, the overlay takes touch and key input
        // while it covers the whole screen above the locked app.
        params.flags = WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            //开启硬件加速
            params.flags |= WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED;
        }

        return params;
    }

    private void initRootView(){
        if(rootView != null){
            rootView = null;
        }
        rootView = new ApplockRootView(context);
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                state = 1;
                Calendar cal = Calendar.getInstance();
                attachTime = cal.getTimeInMillis();

            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                state = 0;
                Calendar cal = Calendar.getInstance();
                // Stay time is in whole seconds, truncated: a view attached at 12:00:00.000 and
                // detached at 12:00:07.900 gives 7900 ms and logs 7.
                long diff = cal.getTimeInMillis() - attachTime;
                long time = diff / 1000;

                HashMap<String, String> params = new HashMap<String, String>();
                params.put("value", String.valueOf(time));
                Analytics.logEvent("ResidenceTime_停留时间",params);
                attachTime = 0l;
            }
        });
    }


}
