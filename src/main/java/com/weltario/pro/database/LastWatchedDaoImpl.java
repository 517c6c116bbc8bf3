package com.weltario.pro.database;

import androidx.room.RoomDatabase;

/** Written by hand in the form Room's processor gives; LastWatchedDao has no members. */
public final class LastWatchedDaoImpl implements LastWatchedDao {
    private final RoomDatabase __db;

    public LastWatchedDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
