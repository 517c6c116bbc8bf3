/*
 * GETs home_content and single_details, each with the API-KEY header; the details request also
 * sends type and id as queries.
 */
package com.weltario.pro.api;

import com.weltario.pro.model.api.HomeContent;
import com.weltario.pro.model.api.SingleDetails;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface ContentApi {
    @GET("home_content")
    Call<HomeContent> fetchHomeContent(@Header("API-KEY") String apiKey);

    /** vType is "movie", "tvseries" or "tv", as DetailsActivity gets it. */
    @GET("single_details")
    Call<SingleDetails> fetchDetails(@Header("API-KEY") String apiKey, @Query("type") String vType, @Query("id") String id);
}
