package com.brinedor.adcommon.getuuid;

import android.content.Context;
import android.provider.Settings;

import java.util.UUID;

/**
 * An id for the device that outlives a reinstall: a UUID made from ANDROID_ID, or from the
 * installation id where the device has none.
 */
public class UniversalID {
    public static String getUniversalID(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.length() == 0) {
            androidId = Installation.id(context);
        }
        try {
            return UUID.nameUUIDFromBytes(androidId.getBytes("UTF-8")).toString();
        } catch (Exception e) {
            return androidId;
        }
    }
}
