// Stand-in for Appnext's BannerSize: height in dp.
package com.appnext.banners;

public enum BannerSize {
    BANNER(50);

    final int height;

    BannerSize(int height) {
        this.height = height;
    }
}
