/*
 * One live TV channel parsed from JSON: its id, display name and poster image URL, each read from
 * a snake_case key.
 */
package com.weltario.pro.model;

import com.google.gson.annotations.SerializedName;

public class LiveTvChannel {
    @SerializedName("live_tv_id")
    private String liveTvId;
    @SerializedName("tv_name")
    private String tvName;
    @SerializedName("poster_url")
    private String posterUrl;

    public String getLiveTvId() {
        return liveTvId;
    }

    public String getTvName() {
        return tvName;
    }

    public String getPosterUrl() {
        return posterUrl;
    }
}
