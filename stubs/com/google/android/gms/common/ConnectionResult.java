// Stand-in for Google Play Services' ConnectionResult (status codes), which is not served without AndroidX.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
