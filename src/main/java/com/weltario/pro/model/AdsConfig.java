/*
 * Ad settings parsed from the backend JSON, with snake_case keys mapped onto fields and separate
 * ids or placements for each network and ad format.
 */
package com.weltario.pro.model;

import com.google.gson.annotations.SerializedName;

/** Ad settings: ads on when adsEnable is "1"; network "admob", "startApp" or "fan". */
public class AdsConfig {
    /**
     * Defaults to "0", so a response without ads_enable leaves ads off.
     */
    @SerializedName("ads_enable")
    private String adsEnable = "0";
    /**
     * Defaults to empty rather than null, so a missing network matches none of the network names.
     */
    @SerializedName("mobile_ads_network")
    private String mobileAdsNetwork = "";
    /**
     * AdMob ids and FAN placement ids come in banner and interstitial pairs, while the startApp
     * network uses a single app id.
     */
    @SerializedName("admob_banner_ads_id")
    private String admobBannerAdsId;
    @SerializedName("admob_interstitial_ads_id")
    private String admobInterstitialAdsId;
    @SerializedName("fan_banner_ads_placement_id")
    private String fanBannerAdsPlacementId;
    @SerializedName("fan_interstitial_ads_placement_id")
    private String fanInterstitialAdsPlacementId;
    @SerializedName("startapp_app_id")
    private String startappAppId;

    public String getAdsEnable() {
        return adsEnable;
    }

    public String getMobileAdsNetwork() {
        return mobileAdsNetwork;
    }

    public String getAdmobBannerAdsId() {
        return admobBannerAdsId;
    }

    public String getAdmobInterstitialAdsId() {
        return admobInterstitialAdsId;
    }

    public String getFanBannerAdsPlacementId() {
        return fanBannerAdsPlacementId;
    }

    public String getFanInterstitialAdsPlacementId() {
        return fanInterstitialAdsPlacementId;
    }

    public String getStartappAppId() {
        return startappAppId;
    }
}
