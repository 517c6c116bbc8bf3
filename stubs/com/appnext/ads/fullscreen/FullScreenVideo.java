// Stand-in for Appnext's FullScreenVideo.
package com.appnext.ads.fullscreen;

import android.content.Context;

public class FullScreenVideo extends Video {
    /**
     * Both arguments are ignored, whereas Appnext's constructor keeps them for loading.
     */
    public FullScreenVideo(Context context, String placementId) {
    }
}
