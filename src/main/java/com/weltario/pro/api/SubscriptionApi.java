/*
 * Fetches one user's subscription status by the user_id query, with the API-KEY header.
 */
package com.weltario.pro.api;

import com.weltario.pro.model.SubscriptionStatus;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface SubscriptionApi {
    @GET("subscription_status")
    Call<SubscriptionStatus> fetchSubscriptionStatus(@Header("API-KEY") String apiKey, @Query("user_id") String userId);
}
