/*
 * A data holder filled either by Gson from JSON keys or by hand through its setters. Resolution,
 * size, downloadable and url have no setter, so only parsing sets them. Description, cover,
 * release date and quality have setters but no getters, so this class writes them and never reads
 * them back.
 */
package com.weltario.pro.model;

import com.google.gson.annotations.SerializedName;

/**
 * One title, tile or download link as the lists show it. The image URL is the poster; the video type
 * is "movie", "tvseries" or "tv".
 */
public class MediaItem {
    private String id;
    private String title;
    private String description;
    @SerializedName("thumbnail_url")
    private String imageUrl;
    /**
     * cover_url is kept apart from the thumbnail in imageUrl.
     */
    @SerializedName("cover_url")
    private String cover;
    @SerializedName("video_type")
    private String videoType;
    @SerializedName("release_date")
    private String releaseDate;
    private String quality;
    private String resolution;
    private String size;
    /**
     * A missing downloadable key parses as false.
     */
    private boolean downloadable;
    /**
     * Missing keys leave url, size and resolution null.
     */
    private String url;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getResolution() {
        return resolution;
    }

    public String getSize() {
        return size;
    }

    public boolean isDownloadable() {
        return downloadable;
    }

    public String getUrl() {
        return url;
    }
}
