/*
 * Read-only holder parsed from feed JSON: every field has a getter and none has a setter, and
 * snake_case keys map onto thumbnailUrl, cover and releaseDate.
 */
package com.weltario.pro.model.api;

import com.google.gson.annotations.SerializedName;

/** A title of a movie or series feed; type "1" is a series. The thumbnail is the poster. */
public class ApiMovie {
    private String id;
    /**
     * Held as a string, not a number, so a missing key leaves it null rather than 0.
     */
    private String type;
    private String title;
    private String description;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("cover_url")
    private String cover;
    @SerializedName("release_date")
    private String releaseDate;
    private String quality;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getCover() {
        return cover;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getQuality() {
        return quality;
    }
}
