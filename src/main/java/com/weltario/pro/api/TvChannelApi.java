/*
 * Fetches one page of featured live TV channels, with the API-KEY header and a page query.
 */
package com.weltario.pro.api;

import com.weltario.pro.model.LiveTvChannel;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

public interface TvChannelApi {
    @GET("featured_tv_channels")
    Call<List<LiveTvChannel>> fetchFeaturedChannels(@Header("API-KEY") String apiKey, @Query("page") int page);
}
