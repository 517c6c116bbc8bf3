package com.weltario.pro.api;

import com.weltario.pro.model.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** E-mail sign-in; the user's status is "success" when e-mail and password match. */
public interface LoginApi {
    @FormUrlEncoded
    @POST("login")
    Call<User> login(@Header("API-KEY") String apiKey, @Field("email") String email, @Field("password") String password);
}
