// Stand-in for Appnext's Video ad: with no ad network it never loads, so nothing is shown.
package com.appnext.ads.fullscreen;

public class Video {
    public void loadAd() {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void showAd() {
    }
}
