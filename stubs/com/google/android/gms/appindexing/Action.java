// Stand-in for Google App Indexing's Action (a page view to report), which no registry serves.
package com.google.android.gms.appindexing;

public final class Action {

    public static final class Builder {

        public Builder(String actionType) {
        }

        public Builder setObject(Thing thing) {
            return this;
        }

        public Builder setActionStatus(String actionStatus) {
            return this;
        }

        public Action build() {
            return new Action();
        }
    }
}
