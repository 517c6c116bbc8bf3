/*
 * Room entity whose Java field names differ from its column names: position is stored as
 * currentTime and duration as totalTime.
 */
package com.weltario.pro.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** How far a video (by url) was watched: position and duration in milliseconds. */
@Entity(tableName = "videos")
public class WatchProgress {
    /**
     * The url is the primary key, so each video has at most one progress row.
     */
    @PrimaryKey
    @NonNull
    private String url;
    @ColumnInfo(name = "currentTime")
    private long position;
    @ColumnInfo(name = "totalTime")
    private long duration;

    public WatchProgress(@NonNull String url, long position, long duration) {
        this.url = url;
        this.position = position;
        this.duration = duration;
    }

    @NonNull
    public String getUrl() {
        return url;
    }

    public long getPosition() {
        return position;
    }

    public long getDuration() {
        return duration;
    }
}
