/*
 * Three loaders each read the ads configuration from a new AppDatabase, create one provider's
 * banner view and add it to the given RelativeLayout, so every call adds another view to that
 * container. The AdMob loader builds its request with optional extras before handing it to the
 * view. The Appnext loader adds its view before requesting an ad. The StartApp loader initialises
 * that SDK on every call before placing its banner.
 */
package com.weltario.pro.utils.ads;

import android.content.Context;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.banners.BaseBannerView;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.g_2;
import com.google.android.gms.ads.n_2;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.model.AdsConfig;

import java.util.Arrays;

public class BannerAds {
    
    public static void loadAdMobBanner(Context context, RelativeLayout adContainer) {
        AdsConfig adsConfig = new AppDatabase(context).getSettings().getAdsConfig();
        final g_2 mAdView = new g_2(context);
        mAdView.setAdSize(new e_2(-1, 50)); // -1: full width
        mAdView.setAdUnitId(adsConfig.getAdmobBannerAdsId());
        d_2.a adRequestBuilder = new d_2.a();
    
        // Creating  a test device id configuration.
        n_2.a configurator = new n_2.a();
        configurator.a(Arrays.asList("62A94C1A8A30D3ABC008E07A2038A735"));
    
        // When this check returns NON_PERSONALIZED, a bundle with "npa" set to "1" is attached to
        // the builder for AdMobAdapter; otherwise the request is built without extras.
        if (f.l.a.a.c() == f.l.a.a.d_2.NON_PERSONALIZED) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
        
            adRequestBuilder.a(AdMobAdapter.class, extras);
        }
    
        mAdView.a(adRequestBuilder.a());
        
        // Finally adding the ad view to the layout
        adContainer.addView(mAdView);
    }
    
    public static void loadAppnextBanner(Context context, RelativeLayout adContainer) {
        AdsConfig adsConfig = new AppDatabase(context).getSettings().getAdsConfig();
        BaseBannerView banner = new BannerView(context);
        banner.setPlacementId(adsConfig.getFanBannerAdsPlacementId());
        banner.setBannerSize(BannerSize.BANNER); // set the banner size.
        adContainer.addView(banner);
        banner.loadAd(new BannerAdRequest());
    }
    
    public static void loadStartAppBanner(Context context, RelativeLayout adContainer) {
        // StartAppSDK.init runs with the stored app id on each call, before the Banner is created.
        StartAppSDK.init(context, new AppDatabase(context).getSettings().getAdsConfig().getStartappAppId(), true);
        Banner mBanner = new Banner(context);
        // Wrap-content params, centred horizontally and aligned to the parent's bottom, place the
        // banner at the bottom centre of the container.
        RelativeLayout.LayoutParams bannerParameters = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        bannerParameters.addRule(RelativeLayout.CENTER_HORIZONTAL);
        bannerParameters.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        
        adContainer.addView(mBanner, bannerParameters);
    }
}
