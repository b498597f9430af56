/*
 * Dialog-style screen shown for the package named in the pkg extra. It shows the app's icon and a
 * reminder with the app name in blue, and offers to lock the app. OK adds the package to the
 * semicolon-delimited selectedToLocked list, moves it to the end of timeSelectedToLocked, saves,
 * and broadcasts SelectAppForLockDone. Cancel records the package in newlyInstalled, but only when
 * it is in one of the three AppConstants category lists and not already locked.
 */
package com.brinedor.applock.features.applock.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinedor.applock.R;
import com.brinedor.applock.base.FullscreenActivity;
import com.brinedor.applock.constants.AppConstants;
import com.brinedor.applock.utils.AppUtils;
import com.brinedor.applock.utils.Analytics;
import com.brinedor.applock.utils.PrefUtils;

import java.util.ArrayList;

public class UserInstallAppActivity extends FullscreenActivity {

    private TextView titleText;
    private TextView cancelText;
    private TextView okText;
    private ImageView appIcon;
    private Context context;
    /**
     * Lock list loaded from selectedToLocked in initViews, with packages that are no longer
     * installed left out. It is written back only when OK is pressed.
     */
    private ArrayList<String> lockedApps = new ArrayList<String>();
    private String packageName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinstallapp);

        initViews();
        setListeners();
    }

    private void initViews() {
        titleText = (TextView) findViewById(R.id.txt_title);
        cancelText = (TextView) findViewById(R.id.txt_cacel);
        okText = (TextView) findViewById(R.id.txt_ok);
        appIcon = (ImageView) findViewById(R.id.img_app);
        context = this;
        loadLockedApps();
        // The screen needs extras carrying a pkg string, because getExtras is dereferenced
        // directly.
        packageName = getIntent().getExtras().getString("pkg");
        String app_name = AppUtils.getAppName(context, packageName);
        try {
            // If the package cannot be found, the exception is printed and the image view keeps
            // its layout default.
            Drawable icon = context.getPackageManager().getApplicationIcon(packageName);
            appIcon.setImageDrawable(icon);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String text = String.format(getResources().getString(R.string.installed_lock_reminder), app_name);
        // The highlight covers the first occurrence of the app name in the formatted text. For
        // example, in "Lock Foo?" with app name "Foo", start is 5 and end is 8.
        int start = text.indexOf(app_name);
        int end = start + app_name.length();
        SpannableStringBuilder style = new SpannableStringBuilder(text);
        style.setSpan(new ForegroundColorSpan(Color.BLUE), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        titleText.setText(style);
    }

    private void setListeners() {
        cancelText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Analytics.logEvent("UserInstallAppActivity_lock_state_新安装应用上锁状态", "lock_state", "unlocked");

                addToRelockList(packageName);
                finish();
                overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The contains check keeps the package from being listed twice when it was already
                // locked.
                if (!lockedApps.contains(packageName)) {
                    lockedApps.add(packageName);
                }
                addToAppList(packageName);
                Analytics.logEvent("UserInstallAppActivity_lock_state_新安装应用上锁状态", "lock_state", "locked");

                saveLockedApps();
                finish();
                overridePendingTransition(R.anim.center_scale_in, R.anim.hold);
            }
        });
    }

    private void loadLockedApps() {
        if (lockedApps != null) {
            lockedApps.clear();
        }
        String apps = PrefUtils.getString(AppConstants.selectedToLocked, "");
        // Stored lists begin with a delimiter, for example ";a;b;". Splitting gives "", "a" and
        // "b", since split drops trailing empty strings. The empty first entry is skipped below,
        // and an empty stored string yields no apps.
        String[] locked = apps.split(";");

        for (int i = 0; i < locked.length; i++) {
            if (!locked[i].equals("") && AppUtils.isAppInstalled(UserInstallAppActivity.this, locked[i])) {
                lockedApps.add(locked[i]);
            }
        }
    }

    private void saveLockedApps() {
        // Starting with ";" and ending each entry with ";" lets other code match any entry as
        // ";pkg;". For example, [a, b] is saved as ";a;b;", and an empty list is saved as ";".
        String existedLockedApps = ";";
        for (int i = 0; i < lockedApps.size(); i++) {
            if (AppUtils.isAppInstalled(context, lockedApps.get(i))) {
                existedLockedApps = existedLockedApps + lockedApps.get(i) + ";";
            }
        }
        PrefUtils.putString(AppConstants.selectedToLocked, existedLockedApps);

        // The broadcast goes out only after the new list is stored, so any receiver reading
        // selectedToLocked sees the updated value.
        Intent intent = new Intent("SelectAppForLockDone");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void addToAppList(String pkgname) {
        // Moves the package to the end of the list. For example, adding a to ";a;b;" first removes
        // it, giving ";b;", then appends it, giving ";b;a;". A package not yet present is simply
        // appended.
        String firstLockedApp = PrefUtils.getString(AppConstants.timeSelectedToLocked, ";");
        if (firstLockedApp.contains(pkgname + ";")) {
            firstLockedApp = firstLockedApp.replace(";" + pkgname + ";", ";");
        }
        firstLockedApp = firstLockedApp + pkgname + ";";
        PrefUtils.putString(AppConstants.timeSelectedToLocked, firstLockedApp);
    }

    private void addToRelockList(String pkgname) {
        String apps = PrefUtils.getString(AppConstants.selectedToLocked, "");
        // The lock list is matched with delimiters on both sides, so a package already locked
        // leaves newlyInstalled untouched.
        if (apps.contains(";" + pkgname + ";")) {
            // it's lock list, do nothing
        } else {
            if (AppConstants.messagingAndBrowserApps.contains(";" + pkgname + ";")
                    || AppConstants.galleryAndVideoApps.contains(";" + pkgname + ";")
                    || AppConstants.fileAndUtilityApps.contains(";" + pkgname + ";")) {
                String newlyInstalled = PrefUtils.getString(AppConstants.newlyInstalled, ";");
                // Same move-to-end step as in addToAppList, so the package appears in
                // newlyInstalled at most once and in its newest position.
                if (newlyInstalled.contains(pkgname + ";")) {
                    newlyInstalled = newlyInstalled.replace(";" + pkgname + ";", ";");
                }
                newlyInstalled = newlyInstalled + pkgname + ";";
                PrefUtils.putString(AppConstants.newlyInstalled, newlyInstalled);
            }
        }
    }
}
