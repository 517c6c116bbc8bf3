/*
 * Root of the backend settings JSON: it groups the ad, payment and plan objects with the login
 * flag and the latest build's version code and APK URL.
 */
package com.weltario.pro.model;

import com.google.gson.annotations.SerializedName;

/** The app config from the backend; parts it does not send stay empty, never null. */
public class AppSettings {
    @SerializedName("ads_config")
    private AdsConfig adsConfig = new AdsConfig();
    @SerializedName("payment_config")
    private PaymentConfig paymentConfig = new PaymentConfig();
    private Entitlements entitlements = new Entitlements();
    /**
     * Primitives default to false and 0 when their key is missing, so login is then not required
     * and the version code is 0.
     */
    @SerializedName("login_required")
    private boolean loginRequired;
    @SerializedName("latest_version_code")
    private int latestVersionCode;
    @SerializedName("apk_url")
    private String apkUrl;

    public AdsConfig getAdsConfig() {
        return adsConfig;
    }

    public PaymentConfig getPaymentConfig() {
        return paymentConfig;
    }

    public Entitlements getEntitlements() {
        return entitlements;
    }

    public boolean isLoginRequired() {
        return loginRequired;
    }

    public int getLatestVersionCode() {
        return latestVersionCode;
    }

    public String getApkUrl() {
        return apkUrl;
    }
}
