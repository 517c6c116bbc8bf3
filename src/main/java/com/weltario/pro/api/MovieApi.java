/*
 * Four paged GET feeds returning lists of ApiMovie, each with the API-KEY header and a page query;
 * the genre and country feeds also send the genre or country as the id query.
 */
package com.weltario.pro.api;

import com.weltario.pro.model.api.ApiMovie;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Query;

/** Paged movie feeds; the genre and country feeds hold series too (type "1"). */
public interface MovieApi {
    @GET("movies")
    Call<List<ApiMovie>> fetchMovies(@Header("API-KEY") String apiKey, @Query("page") int page);

    @GET("popular_movies")
    Call<List<ApiMovie>> fetchPopularMovies(@Header("API-KEY") String apiKey, @Query("page") int page);

    @GET("content_by_genre_id")
    Call<List<ApiMovie>> fetchMoviesByGenre(@Header("API-KEY") String apiKey, @Query("id") String genre, @Query("page") int page);

    @GET("content_by_country_id")
    Call<List<ApiMovie>> fetchMoviesByCountry(@Header("API-KEY") String apiKey, @Query("id") String country, @Query("page") int page);
}
