// Stand-in for AdMob's AdSize (minified e_2): width (-1 full width) and height in dp.
package com.google.android.gms.ads;

public final class e_2 {
    final int width, height;

    public e_2(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
