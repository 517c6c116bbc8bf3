/*
 * Two flags parsed from JSON; a missing key reads as false, so nothing is unlocked by default.
 */
package com.weltario.pro.model;

import com.google.gson.annotations.SerializedName;

/** What the user's plan unlocks. */
public class Entitlements {
    private boolean premium;
    @SerializedName("ad_free")
    private boolean adFree;

    public boolean isPremium() {
        return premium;
    }

    public boolean isAdFree() {
        return adFree;
    }
}
