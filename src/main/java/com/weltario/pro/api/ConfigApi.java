/*
 * Fetches the app settings, sending the API key as the API-KEY header.
 */
package com.weltario.pro.api;

import com.weltario.pro.model.AppSettings;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface ConfigApi {
    @GET("config")
    Call<AppSettings> fetchAppConfig(@Header("API-KEY") String apiKey);
}
