package com.weltario.pro.adapter;

import android.content.Context;

import com.weltario.pro.model.MediaItem;

import java.util.List;

/** Live TV channel grid: a poster a cell, a tap opening the channel as AlbumAdapter opens a title. */
public class TvAdapter extends AlbumAdapter {

    public TvAdapter(Context context, List<MediaItem> channels) {
        super(context, channels);
    }
}
