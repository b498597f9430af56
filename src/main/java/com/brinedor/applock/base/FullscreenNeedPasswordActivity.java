/*
 * Shows the app-lock password check when the app returns from the background, using the
 * process-wide flag LockerApplication.isReady to mark a new foreground session. onResume finds the
 * flag false, sets it, and launches the verification screen if a password has been set up. onStop
 * clears the flag only when this app's process is no longer in the foreground. onActivityResult
 * reacts to the password screens by request code, and the lifecycle callbacks report to Analytics.
 * The window is requested without a title.
 */
package com.brinedor.applock.base;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Window;

import com.brinedor.applock.LockerApplication;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.features.applock.activity.AppLockPasswordDetailsActivity;
import com.brinedor.applock.features.applock.activity.AppLockSetUpActivity;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;

import java.util.List;

/**
 * 应用从后台回到前台时弹出密码验证的全屏Activity
 */
public class FullscreenNeedPasswordActivity extends FragmentActivity {


    /**
     * Request codes matched in onActivityResult: 1001 for verification, 1002 for setup and 1003
     * for changing the password.
     */
    private int requestCodeVerify = 1001;
    private int requestCodeSetup = 1002;
    private int requestCodeChange = 1003;

    /**
     * Read from preferences before each verification launch and reused when the change screen is
     * launched after setup.
     */
    private int passwordStyle;
    private int passwordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.onActivityCreate(this);

        // Window features must be requested before any content view is set, so subclasses that set
        // content after super.onCreate keep this valid.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

    }

    @Override
    protected void onResume() {
        super.onResume();

        // The flag is set before anything else, so other activities resuming in the same session
        // skip the prompt.
        if (!LockerApplication.isReady) {
            LockerApplication.isReady = true;

            // initSet defaults to false, so nothing is shown until a password setup has been
            // completed.
            boolean isSetupPassword = PrefUtils.getBoolean(AppConstants.initSet, false);
            if (isSetupPassword) {
                passwordType = PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, -1);
                passwordStyle = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, 0);

                AppLockPasswordDetailsActivity.launch(this, passwordType, true, requestCodeVerify, passwordStyle,true,true, true);

                Analytics.logEvent("ShowPasswordForAppLock_后台进前台弹出密码验证");

            }


        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == requestCodeSetup && resultCode == RESULT_OK) {

            AppLockPasswordDetailsActivity.launch(this, passwordType, false, requestCodeChange, passwordStyle,true,true, true);

        } else if (requestCode == requestCodeVerify && resultCode == RESULT_OK) {



        } else if (requestCode == requestCodeChange && resultCode == RESULT_OK) {



        } else if (requestCode == AppLockSetUpActivity.requestCode) {




        } else {
            // Reached with the setup code when setup ended without RESULT_OK; the stored type and
            // style are read again and verification is launched instead.
            if (requestCode == requestCodeSetup ) {

                passwordType = PrefUtils.getInt(AppConstants.appLockCurrentPasswordType, -1);
                passwordStyle = PrefUtils.getInt(AppConstants.appLockCurrentPasswordId, 0);

                AppLockPasswordDetailsActivity.launch(this, passwordType, true, requestCodeVerify, passwordStyle,true,true, true);

            }

        }

    }



    @Override
    protected void onStop() {
        super.onStop();

        // Moving between this app's own activities keeps the process in the foreground, so the
        // flag stays true and no new prompt follows.
        if (!isAppInForeground()) {
            LockerApplication.isReady = false;
        }

        Analytics.onActivityStop(this);

    }

    @Override
    protected void onStart() {
        super.onStart();

        Analytics.onActivityStart(this);


    }

    /**
     * Scans running processes for one with foreground importance whose first listed package is
     * this app; a null list or any other exception is caught and gives false.
     */
    private boolean isAppInForeground() {
        boolean isInForeground = false;
        String packageName = getApplicationContext().getPackageName();
        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> apps = am.getRunningAppProcesses();

            if (apps.size() > 0) {
                for (ActivityManager.RunningAppProcessInfo appProcess : apps) {
                    if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                        String appForeGroundName = appProcess.pkgList[0];
                        if (!TextUtils.isEmpty(appForeGroundName)
                                && !TextUtils.isEmpty(packageName)
                                && appForeGroundName.equals(packageName)) {
                            isInForeground = true;
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isInForeground;
    }


}
