package com.weltario.pro.entity;

import com.google.gson.annotations.SerializedName;

/** An episode of a series; fileUrl is a file's URL, "embed" (streamUrl is a player page) or "hls". */
public class Episode {
    private String season;
    private String title;
    @SerializedName("thumbnail_url")
    private String imageUrl;
    @SerializedName("stream_url")
    private String streamUrl;
    @SerializedName("file_url")
    private String fileUrl;

    public String getSeason() {
        return season;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
