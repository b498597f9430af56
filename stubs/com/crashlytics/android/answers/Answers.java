// Stand-in for Answers (Crashlytics' event analytics), which no registry serves: a kit that sends nothing here.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
