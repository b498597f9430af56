/*
 * Reads and writes the system auto-rotate setting and picks the matching toggle icon.
 * getRotationIcon calls getAutoRotation on every call, so the icon follows the stored value.
 * setAutoRotation writes the value and then notifies observers of that setting's URI.
 */
package com.brinedor.swipe.network;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.Settings;

import com.brinedor.swipe.R;

public class AutoRotationHelper {

    // 获取方向锁定
    public static int getAutoRotation(Context context) {
        // Stays 0 if the setting is missing, so a missing setting reads as rotation locked and
        // gets the off icon.
        int result = 0;
        try {
            result = Settings.System.getInt(context.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return result;
    }
    //设置方向锁定
    public static void setAutoRotation(ContentResolver resolver,int value) {
        Uri uri = Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION);
        Settings.System.putInt(resolver, Settings.System.ACCELEROMETER_ROTATION, value);
        // Notifying after putInt lets content observers of the rotation setting pick up the new
        // value.
        resolver.notifyChange(uri, null);
    }

    //获取方向锁定按钮图片资源
    public static BitmapDrawable getRotationIcon(Context context) {
        BitmapDrawable bd ;
        if (getAutoRotation(context) == 0) {
            bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_auto_orientation_off);
        } else {
            bd = (BitmapDrawable) context.getResources().getDrawable(R.drawable.ic_auto_orientation_on);
        }
        return bd;
    }



}
