// Stand-in for Appnext's BaseBannerView: a plain placeholder; with no ad network its loads never fill.
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class BaseBannerView extends TextView {
    public BaseBannerView(Context context) {
        super(context);
        setText("Ad");
        setGravity(Gravity.CENTER);
        setTextColor(Color.DKGRAY);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setPlacementId(String placementId) {
    }

    public void setBannerSize(BannerSize size) {
        setMinHeight((int) (size.height * getResources().getDisplayMetrics().density));
    }

    public void loadAd(BannerAdRequest request) {
    }
}
