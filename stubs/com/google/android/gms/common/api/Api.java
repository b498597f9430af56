// Stand-in for Google Play Services' Api, a service that a GoogleApiClient connects to. Play
// Services is a device service; its served client library is built on AndroidX.
package com.google.android.gms.common.api;

public final class Api {
}
