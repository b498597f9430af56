// Stand-in for Google Play Services' GoogleApiClient. Play Services is a device service; its
// served client library is built on AndroidX. The Play Services process it would bind to is not
// here, so a connection never comes up and the calls made through it do nothing.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {

    public void connect() {
    }

    public void disconnect() {
    }

    public static final class Builder {

        public Builder(Context context) {
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient();
        }
    }
}
