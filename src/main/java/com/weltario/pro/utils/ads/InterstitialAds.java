/*
 * Three entry points each take their ad ids from the stored ads configuration and drive one
 * provider's full-screen ad. The AdMob path creates a j_2 and calls its a() overloads with the id,
 * a request from d_2.a and a listener whose d() override calls interstitialAd.b() after super. The
 * Appnext path loads and tries to show at once, and the StartApp path initialises the SDK and then
 * shows.
 */
package com.weltario.pro.utils.ads;

import android.content.Context;

import com.appnext.ads.fullscreen.FullScreenVideo;
import com.appnext.ads.fullscreen.Video;
import com.google.android.gms.ads.d_2;
import com.google.android.gms.ads.j_2;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.weltario.pro.database.AppDatabase;
import com.weltario.pro.model.AdsConfig;

public class InterstitialAds {
    
    public static void loadAdMobInterstitial(Context context) {
        AdsConfig adsConfig = new AppDatabase(context).getSettings().getAdsConfig();
        j_2 interstitialAd = new j_2(context);
        interstitialAd.a(adsConfig.getAdmobInterstitialAdsId());
        interstitialAd.a(new d_2.a().a());
        interstitialAd.a(new com.google.android.gms.ads.b() {
            @Override
            public void a(int errorCode) {
                super.a(errorCode);
            }
            
            @Override
            public void d() {
                super.d();
                interstitialAd.b();
            }
        });
    }
    
    public static void showAppnextInterstitial(Context context) {
        String placementID = new AppDatabase(context).getSettings().getAdsConfig().getFanInterstitialAdsPlacementId();
        
        final Video video = new FullScreenVideo(context, placementID);
        video.loadAd(); // Load an ad
        // isAdLoaded is checked straight after loadAd, so the ad is shown only if loading has
        // already finished at that moment; otherwise this call displays nothing.
        if (video.isAdLoaded())
            video.showAd(); // Display the ad
    }
    
    public static void showStartAppInterstitial(Context context) {
        StartAppSDK.init(context, new AppDatabase(context).getSettings().getAdsConfig().getStartappAppId(), true);
        StartAppAd mStartAppAd = new StartAppAd(context);
        mStartAppAd.showAd();
    }
}
