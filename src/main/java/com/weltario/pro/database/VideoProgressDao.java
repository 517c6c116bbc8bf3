/*
 * Room DAO over the videos table: reads one WatchProgress row by url, inserts a new row, or
 * rewrites an existing row by url.
 */
package com.weltario.pro.database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;
import androidx.room.Update;

import com.weltario.pro.model.WatchProgress;

@Dao
public interface VideoProgressDao {
    @Query("SELECT * FROM videos WHERE url = :url")
    WatchProgress getProgress(String url);

    @Insert
    void insertProgress(WatchProgress progress);

    @Update
    void updateProgress(WatchProgress progress);
}
