package com.weltario.pro.model.api;

import com.google.gson.annotations.SerializedName;
import com.weltario.pro.entity.Episode;
import com.weltario.pro.model.CastCrewMember;
import com.weltario.pro.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/**
 * One title's details for DetailsActivity: a movie or channel plays streamUrl (fileUrl as in
 * Episode); a series has its episodes, each with its season.
 */
public class SingleDetails {
    @SerializedName(value = "id", alternate = "live_tv_id")
    private String id;
    @SerializedName(value = "title", alternate = "tv_name")
    private String title;
    private String description;
    @SerializedName(value = "thumbnail_url", alternate = "poster_url")
    private String imageUrl;
    @SerializedName("video_type")
    private String videoType;
    @SerializedName("release_date")
    private String releaseDate;
    @SerializedName("stream_url")
    private String streamUrl;
    @SerializedName("file_url")
    private String fileUrl;
    private List<CastCrewMember> cast = new ArrayList<>();
    @SerializedName("download_links")
    private List<MediaItem> downloadLinks = new ArrayList<>();
    private List<Episode> episodes = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getVideoType() {
        return videoType;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    public String getFileUrl() {
        return fileUrl;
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
}
