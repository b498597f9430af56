// Stand-in for Google Play Services' ConnectionResult status codes. Play Services is a device
// service; its served client library is built on AndroidX, which this app does not use.
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;
}
