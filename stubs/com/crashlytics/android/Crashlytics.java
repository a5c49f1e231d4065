// Stand-in for the Crashlytics kit, not the real thing: a plain kit object that Fabric.with
// accepts; it reports no crashes anywhere.
package com.crashlytics.android;

public class Crashlytics {
}
