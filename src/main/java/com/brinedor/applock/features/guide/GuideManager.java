/*
 * Picks at most one guide for the lock screen and signals it by posting a ThemeEvent tagged
 * LockView_Tip on RxBus, whose status code names the guide. Candidates are tried in a fixed order
 * (unlocked apps 13, album 14, file 15, note 16, record 17, music recommendation 18), and the
 * first that qualifies wins. Each guide is limited by a cool-down computed from last-show
 * timestamps in preferences, and most also need a one-hour gap since any guide. showGuide returns
 * true exactly when it has posted an event.
 */
package com.brinedor.applock.features.guide;

import android.content.Context;
import android.text.TextUtils;

import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.constants.RxBus;
import com.brinedor.applock.constants.ThemeEvent;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.PrefUtils;
import com.brinedor.comlib.TCommUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导管理器
 * 决定锁屏界面何时显示哪个引导弹窗
 *
 */

public class GuideManager  {
    private static GuideManager instance = null;

    public static GuideManager getInstance() {
        if (instance == null) {
            synchronized (GuideManager.class) {
                if (instance == null) {
                    instance = new GuideManager();

                }
            }
        }
        return instance;
    }

    public boolean showGuide(Context context, String packageName) {
        boolean canShow = false;
        String pkngName = "";

        ThemeEvent event = new ThemeEvent();
        event.tag =  "LockView_Tip";

        // Timestamps default to 0, so a guide never shown before has a duration equal to the
        // current epoch time and passes its cool-down.
        long lastTime = System.currentTimeMillis();
        long durationUnLock =  lastTime - PrefUtils.getLong("LAST_SHOW_TIME_UNLOCKED_GUIDE", 0L);
        // Five days is 432,000,000 ms; this guide ignores the one-hour gap since any guide.
        if(durationUnLock >= 5 * 24 * 60 * 60 * 1000L){
            pkngName = PrefUtils.getString("PKGNAME_UNLOCKED", "");
            if(!TextUtils.isEmpty(pkngName)){
                // Keeps entries that are still installed and not found in the locked list, where
                // membership is a substring test on the stored string. For example, "a.b;c.d;e.f;"
                // with c.d locked saves "a.b;e.f;", which has two entries, so status 13 is posted.
                String [] pkngs = pkngName.split(";");
                List<String > unLockList=  new ArrayList<>();
                String savedPkNames = "";
                String selected = PrefUtils.getString(AppConstants.selectedToLocked,"");
                for (String pk : pkngs) {
                    if(!TextUtils.isEmpty(pk)){
                        if(!selected.contains(pk) && AppUtils.isAppInstalled(context, pk) ){
                            unLockList.add(pk);
                            savedPkNames = savedPkNames + pk + ";";
                        }
                    }
                }
                // The filtered list is written back even when fewer than two entries remain, which
                // prunes it for later calls.
                PrefUtils.putString("PKGNAME_UNLOCKED", savedPkNames);

                if(unLockList.size() >=2){
                    event.status = 13;
                    RxBus.getInstance().post(event);
                    return true;
                }
            }

        }

        long durationAlbum = lastTime - PrefUtils.getLong("LAST_SHOW_TIME_ALBUM_GUIDE", 0L);
        long durationAny = lastTime - PrefUtils.getLong("LAST_SHOW_TIME_ANY_GUIDE", 0L);
        // The album, file, note and record guides each need a day (86,400,000 ms) since their own last
        // show and an hour (3,600,000 ms) since any guide.
        if(durationAlbum >= 24 * 60 * 60 * 1000L && durationAny >= 60 * 60 * 1000L){
            pkngName = PrefUtils.getString("PKGNAME_ALBUM", "");
            // A substring test: the package qualifies if its name appears anywhere in the stored
            // list.
            if(pkngName.contains(packageName) ){
                event.status = 14;
                RxBus.getInstance().post(event);
                return true;
            }
        }

        long durationFile = lastTime - PrefUtils.getLong("LAST_SHOW_TIME_FILED_GUIDE", 0L);
        if(durationFile >= 24 * 60 * 60 * 1000L && durationAny >= 60 * 60 * 1000L){
            pkngName = PrefUtils.getString("PKGNAME_FILE", "");
            if(pkngName.contains(packageName) ){
                event.status = 15;
                RxBus.getInstance().post(event);
                return true;
            }
        }

        long durationNote = lastTime - PrefUtils.getLong("LAST_SHOW_TIME_NOTE_GUIDE", 0L);
        if(durationNote >= 24 * 60 * 60 * 1000L && durationAny >= 60 * 60 * 1000L){
            pkngName = PrefUtils.getString("PKGNAME_NOTE", "");
            if(pkngName.contains(packageName) ){
                event.status = 16;
                RxBus.getInstance().post(event);
                return true;
            }
        }


        boolean isShowFw = PrefUtils.getBoolean(AppConstants.floatWindow, false);
        long durationRecord = lastTime - PrefUtils.getLong("LAST_SHOW_TIME_RECORD_GUIDE", 0L);
        // The record guide is skipped while the floatWindow preference is true.
        if(!isShowFw&&durationRecord >= 24 * 60 * 60 * 1000L && durationAny >= 60 * 60 * 1000L){
            pkngName = PrefUtils.getString("PKGNAME_RECORD", "");
            if(pkngName.contains(packageName) ){
                event.status = 17;
                RxBus.getInstance().post(event);
                return true;
            }
        }


        // The music recommendation needs that package to be absent and a network connection, with
        // a two-day (172,800,000 ms) cool-down stored under LAST_SHOW_TIME_VPN_GUIDE.
        if (!AppUtils.isAppInstalled(context, "com.brinedor.free.music")) {
            if (TCommUtil.checkNetWorkConnection(context)) {

                long duration = lastTime - PrefUtils.getLong("LAST_SHOW_TIME_VPN_GUIDE", 0L);
                canShow = PrefUtils.getBoolean(AppConstants.musicRecommendOneTime, true) && duration >= 2 * 24 * 60 * 60 * 1000L && durationAny >= 60 * 60 * 1000L;
                if (canShow) {

                    int count = PrefUtils.getInt(AppConstants.musicRecommendShowTime, 0);
                    // Capped at three shows: counts 0, 1 and 2 are raised and posted; at 3 the
                    // method returns false.
                    if(count < 3){

                        PrefUtils.putInt(AppConstants.musicRecommendShowTime, ++count);
                        event.status = 18;
                        RxBus.getInstance().post(event);
                    }else{
                        canShow = false;
                    }
                }
            }
        }

        return canShow;
    }


}
