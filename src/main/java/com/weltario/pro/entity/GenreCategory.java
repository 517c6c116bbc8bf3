/*
 * Data for one genre row of the home screen, filled from JSON by field name.
 */
package com.weltario.pro.entity;

import com.weltario.pro.model.MediaItem;

import java.util.ArrayList;
import java.util.List;

/** A home row: a genre and its titles. */
public class GenreCategory {
    private String id;
    private String title;
    /**
     * Starts empty, so getItems does not return null when the JSON has no items key.
     */
    private List<MediaItem> items = new ArrayList<>();

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public List<MediaItem> getItems() {
        return items;
    }
}
