// Stand-in for Crashlytics (crash reports), which no registry serves: a kit that reports nothing here.
package com.crashlytics.android;

import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit {

    public static void logException(Throwable throwable) {
    }
}
