// Stand-in for AdMob's AdSize (minified e_2): the placeholder banner keeps only the height in dp.
package com.google.android.gms.ads;

public final class e_2 {
    final int height;

    public e_2(int width, int height) {
        this.height = height;
    }
}
