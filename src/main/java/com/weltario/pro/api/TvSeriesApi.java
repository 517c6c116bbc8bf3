/*
 * Three paged series feeds (all, popular and kids), each a GET with the API-KEY header and a page
 * query that returns a list of ApiMovie.
 */
package com.weltario.pro.api;

import com.weltario.pro.model.api.ApiMovie;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/** Paged series feeds. */
public interface TvSeriesApi {
    @GET("tvseries")
    Call<List<ApiMovie>> fetchTvSeries(@Header("API-KEY") String apiKey, @Query("page") int page);

    @GET("popular_tvseries")
    Call<List<ApiMovie>> fetchPopularTvSeries(@Header("API-KEY") String apiKey, @Query("page") int page);

    @GET("kids_tvseries")
    Call<List<ApiMovie>> fetchKidsTvSeries(@Header("API-KEY") String apiKey, @Query("page") int page);
}
