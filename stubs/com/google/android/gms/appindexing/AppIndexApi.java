// Stand-in for Google App Indexing's page-view reporting, which no registry serves: without a
// connected Play Services client nothing is reported.
package com.google.android.gms.appindexing;

import com.google.android.gms.common.api.GoogleApiClient;

public final class AppIndexApi {

    public void start(GoogleApiClient client, Action action) {
    }

    public void end(GoogleApiClient client, Action action) {
    }
}
