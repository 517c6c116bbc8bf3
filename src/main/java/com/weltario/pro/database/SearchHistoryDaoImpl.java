package com.weltario.pro.database;

import androidx.room.RoomDatabase;

/** Written by hand in the form Room's processor gives; SearchHistoryDao has no members. */
public final class SearchHistoryDaoImpl implements SearchHistoryDao {
    private final RoomDatabase __db;

    public SearchHistoryDaoImpl(RoomDatabase __db) {
        this.__db = __db;
    }
}
