/*
 * Three form POSTs to firebase_auth, each sending the API-KEY header and the uid. The phone
 * variant adds only phone. The e-mail and profile variants both send name, email and photo_url and
 * differ only in parameter order. The Uri is sent in its string form.
 */
package com.weltario.pro.api;

import android.net.Uri;

import com.weltario.pro.model.User;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/** Signs in the Firebase user with this uid; the backend makes the user on its first sign-in. */
public interface FirebaseAuthApi {
    @FormUrlEncoded
    @POST("firebase_auth")
    Call<User> authenticateWithPhone(@Header("API-KEY") String apiKey, @Field("uid") String uid, @Field("phone") String phone);

    @FormUrlEncoded
    @POST("firebase_auth")
    Call<User> authenticateWithEmail(@Header("API-KEY") String apiKey, @Field("uid") String uid, @Field("email") String email,
                                     @Field("name") String name, @Field("photo_url") Uri photoUrl);

    @FormUrlEncoded
    @POST("firebase_auth")
    Call<User> authenticateWithProfile(@Header("API-KEY") String apiKey, @Field("uid") String uid, @Field("name") String name,
                                       @Field("email") String email, @Field("photo_url") Uri photoUrl);
}
