/*
 * Parsed from JSON: thumbnail_url fills imageUrl and video_type fills videoType.
 */
package com.weltario.pro.model;

import com.google.gson.annotations.SerializedName;

/** A card of a home row. */
public class ContentItem {
    private String id;
    @SerializedName("thumbnail_url")
    private String imageUrl;
    /**
     * Public and without a getter, so it is read directly as a field.
     */
    @SerializedName("video_type")
    public String videoType;

    public String getId() {
        return id;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
