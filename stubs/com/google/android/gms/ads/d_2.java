// Stand-in for AdMob's AdRequest (minified d_2) and its Builder (d_2.a).
package com.google.android.gms.ads;

import android.os.Bundle;

public final class d_2 {
    private d_2() {
    }

    public static final class a {
        /** addNetworkExtrasBundle: there is no network to hand the extras to. */
        public a a(Class<?> adapter, Bundle extras) {
            return this;
        }

        /** build */
        public d_2 a() {
            return new d_2();
        }
    }
}
