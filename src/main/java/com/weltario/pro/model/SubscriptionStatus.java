package com.weltario.pro.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/** The user's subscription: status ("active" while one runs), its expiry in epoch millis, past ones. */
public class SubscriptionStatus {
    private String status;
    @SerializedName("expire_timestamp")
    private long timestamp;
    @SerializedName("inactive_subscriptions")
    private List<InactiveSubscription> inactiveSubscriptions = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public List<InactiveSubscription> getInactiveSubscriptions() {
        return inactiveSubscriptions;
    }
}
