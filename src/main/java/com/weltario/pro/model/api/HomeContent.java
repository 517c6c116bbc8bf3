/*
 * Parsed in one piece from the home JSON, with each list under its own key. The card rows use
 * ContentItem, the tiles use MediaItem and the genre rows use GenreCategory, which holds its own
 * MediaItem list.
 */
package com.weltario.pro.model.api;

import com.google.gson.annotations.SerializedName;
import com.weltario.pro.entity.GenreCategory;
import com.weltario.pro.model.ContentItem;
import com.weltario.pro.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/** The home screen's rows: featured titles, latest movies and series, genre and country tiles, genre rows. */
public class HomeContent {
    /**
     * Each list starts empty, so a row whose key is absent comes back as an empty list and can be
     * iterated without a null check.
     */
    private List<ContentItem> featured = new ArrayList<>();
    @SerializedName("latest_movies")
    private List<ContentItem> latestMovies = new ArrayList<>();
    @SerializedName("latest_tvseries")
    private List<ContentItem> latestTvSeries = new ArrayList<>();
    private List<MediaItem> genres = new ArrayList<>();
    private List<MediaItem> countries = new ArrayList<>();
    @SerializedName("genre_rows")
    private List<GenreCategory> genreRows = new ArrayList<>();

    public List<ContentItem> getFeatured() {
        return featured;
    }

    public List<ContentItem> getLatestMovies() {
        return latestMovies;
    }

    public List<ContentItem> getLatestTvSeries() {
        return latestTvSeries;
    }

    public List<MediaItem> getGenres() {
        return genres;
    }

    public List<MediaItem> getCountries() {
        return countries;
    }

    public List<GenreCategory> getGenreRows() {
        return genreRows;
    }
}
