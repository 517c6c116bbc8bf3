// Stand-in for AdMob's RequestConfiguration (minified n_2) and its Builder (n_2.a).
package com.google.android.gms.ads;

import java.util.List;

public class n_2 {
    public static class a {
        /** setTestDeviceIds */
        public a a(List<String> testDeviceIds) {
            return this;
        }
    }
}
