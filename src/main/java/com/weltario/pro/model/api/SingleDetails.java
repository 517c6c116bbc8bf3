/*
 * Maps several backend shapes onto one object: alternate names let a channel's tv_name and
 * poster_url fill the same title and image fields that a movie uses.
 */
package com.weltario.pro.model.api;

import com.google.gson.annotations.SerializedName;
import com.weltario.pro.entity.Episode;
import com.weltario.pro.model.CastCrewMember;
import com.weltario.pro.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/** One title's details for DetailsActivity: a movie, series (with its episodes) or channel. */
public class SingleDetails {
    /**
     * Gson takes whichever of title or tv_name is present; if both appear, the one read last wins.
     */
    @SerializedName(value = "title", alternate = "tv_name")
    private String title;
    private String description;
    @SerializedName(value = "thumbnail_url", alternate = "poster_url")
    private String imageUrl;
    /**
     * Lists default to empty, so a movie with no episodes or a channel with no cast yields empty
     * lists rather than null.
     */
    private List<CastCrewMember> cast = new ArrayList<>();
    @SerializedName("download_links")
    private List<MediaItem> downloadLinks = new ArrayList<>();
    private List<Episode> episodes = new ArrayList<>();
    @SerializedName("stream_url")
    private String streamUrl;
    @SerializedName("file_url")
    private String fileUrl;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public List<CastCrewMember> getCast() {
        return cast;
    }

    public List<MediaItem> getDownloadLinks() {
        return downloadLinks;
    }

    public List<Episode> getEpisodes() {
        return episodes;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getFileUrl() {
        return fileUrl;
    }
}
