// Stand-in for Google Play Services' Api (a service a GoogleApiClient connects to), which is not served without AndroidX.
package com.google.android.gms.common.api;

public final class Api {
}
