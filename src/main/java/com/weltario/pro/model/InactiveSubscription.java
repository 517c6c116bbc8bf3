/*
 * Plain data holder filled by Gson from snake_case keys, with one getter for each field and no
 * setters.
 */
package com.weltario.pro.model;

import com.google.gson.annotations.SerializedName;

/** A past subscription as listed by SubscriptionAdapter; dates as the backend gives them. */
public class InactiveSubscription {
    @SerializedName("plan_name")
    private String planName;
    /**
     * Purchase, start and end dates are separate fields, and each is null when its key is missing.
     */
    @SerializedName("purchase_date")
    private String purchaseDate;
    @SerializedName("start_date")
    private String startDate;
    @SerializedName("end_date")
    private String endDate;

    public String getPlanName() {
        return planName;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
