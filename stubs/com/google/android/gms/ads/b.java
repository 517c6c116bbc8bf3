// Stand-in for AdMob's AdListener (minified b): a(errorCode) load failed, d() loaded.
package com.google.android.gms.ads;

public abstract class b {
    public void a(int errorCode) {
    }

    public void d() {
    }
}
