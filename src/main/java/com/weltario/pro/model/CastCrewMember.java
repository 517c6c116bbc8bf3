/*
 * One cast or crew entry of a title's details: a name and the image URL read from thumbnail_url.
 */
package com.weltario.pro.model;

import com.google.gson.annotations.SerializedName;

public class CastCrewMember {
    private String name;
    @SerializedName("thumbnail_url")
    private String imageUrl;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
