// Stand-in for Fabric's Kit (Fabric SDK, not served): what Fabric.with is given, e.g. Crashlytics.
package io.fabric.sdk.android;

public abstract class Kit {
}
