// Stand-in for AdMob's InterstitialAd (minified j_2): with no ad network a load never fills; its listener
// is told so (error 3, no fill) on the main thread.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class j_2 {
    private b listener;

    public j_2(Context context) {
    }

    /** setAdUnitId */
    public void a(String adUnitId) {
    }

    /** loadAd */
    public void a(d_2 request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null)
                listener.a(3);
        });
    }

    /** setAdListener */
    public void a(b listener) {
        this.listener = listener;
    }

    /** show: nothing is ever loaded. */
    public void b() {
    }
}
