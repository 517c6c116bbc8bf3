package com.weltario.pro.database;

import androidx.room.Dao;

/** The app calls no query on this table yet, so the DAO has no members. */
@Dao
public interface SearchHistoryDao {
}
