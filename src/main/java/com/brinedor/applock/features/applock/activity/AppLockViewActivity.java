/*
 * Shows an interstitial ad, unless a purchase is recorded, and keeps
 * AppLockService.interstitialShown true while the activity is created and started. onCreate
 * schedules the ad request through messageHandler. A click on the ad schedules a message that
 * finishes this activity, and onDestroy drops whatever is still queued.
 */
package com.brinedor.applock.features.applock.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AppCompatActivity;

import com.brinedor.adcommon.LogUtils;
import com.brinedor.adcommon.interstitial.AbsInterstitialAdManager;
import com.brinedor.adcommon.interstitial.AdInterstitialManagerFactory;
import com.brinedor.adcommon.interstitial.InterstitialListener;
import com.brinedor.applock.R;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.service.AppLockService;
import com.brinedor.applock.utils.PrefUtils;

public class AppLockViewActivity extends AppCompatActivity {
    /**
     * Keeps onCreate from queuing the ad request more than once for this instance.
     */
    boolean adRequested = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_applock_view);
        AppLockService.interstitialShown = true;
        LogUtils.e("AppLockViewActivity", "onCreate...........");
        try {
            if(!adRequested) {
                adRequested = true;
                LogUtils.e("AppLockViewActivity", "sendEmptyMessageDelayed(2,200);...........");
                // Message 2 runs the ad request 200 ms after creation, rather than inside onCreate
                // itself.
                messageHandler.sendEmptyMessageDelayed(2,200);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Created with the activity on the main thread. Message 2 loads and shows the interstitial,
     * and message 1 finishes the activity.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what)
            {
                case 1:
                    finish();
                    break;
                case 2:
                    boolean hasPurchase = PrefUtils.getBoolean(AppConstants.hasPurchase, false);
                    // With a recorded purchase, no ad is requested and the activity stays open.
                    if(hasPurchase){
                        break;
                    }
                    String interid = getString(R.string.ad_position_applock_a_interstitial);
                    AbsInterstitialAdManager absInterstitialAdManager = AdInterstitialManagerFactory.instance(AppLockViewActivity.this, interid).getInterstitialAdManager();
                    absInterstitialAdManager.setOnAdListener(new InterstitialListener() {
                        @Override
                        public void onAdLoaded() {

                        }

                        @Override
                        public void onClickAd() {
                            LogUtils.e("AppLockViewActivity","onClickAd....sendEmptyMessageDelayed(1,500);.......");
                            // Finishes the activity 500 ms after the ad is clicked.
                            messageHandler.sendEmptyMessageDelayed(1,500L);
                        }

                        @Override
                        public void onError() {

                        }
                    });
                    if(absInterstitialAdManager!=null){
                        absInterstitialAdManager.showInterstitial();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtils.e("AppLockViewActivity", "onDestroy...........");
        adRequested = false;
        // Removes pending messages so that a queued ad request or finish does not run against the
        // destroyed activity.
        messageHandler.removeCallbacksAndMessages(null);
        AppLockService.interstitialShown = false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart and onStop also set the flag, so it follows visibility as well as creation and
        // destruction.
        AppLockService.interstitialShown = true;
    }

    @Override
    protected void onStop() {
        super.onStop();
        AppLockService.interstitialShown = false;

    }
}
