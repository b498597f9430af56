// Stand-in for Fabric's Kit (the base of Crashlytics and Answers), which no registry serves.
package io.fabric.sdk.android;

public abstract class Kit {
}
