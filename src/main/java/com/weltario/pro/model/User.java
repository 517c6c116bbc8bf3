package com.weltario.pro.model;

import com.google.gson.annotations.SerializedName;

/** The signed-in user as the backend's sign-in calls return it; status is "success" on success. */
public class User {
    private String status;
    @SerializedName("user_id")
    private String userId;
    private String phone;
    @SerializedName("session_token")
    private String sessionToken;

    public String getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    public String getPhone() {
        return phone;
    }

    public String getSessionToken() {
        return sessionToken;
    }
}
