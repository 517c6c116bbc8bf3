/*
 * Implements VideoProgressDao on a RoomDatabase with two statement adapters, built once in the
 * constructor, plus one pooled query for each lookup. Each insert or update runs in its own
 * transaction, which commits only if the adapter call returns without throwing. getProgress binds
 * the url, reads at most the first row and maps its three columns back into a WatchProgress.
 */
package com.weltario.pro.database;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.weltario.pro.model.WatchProgress;

/** Written by hand in the form Room's processor gives, over the videos table of VideoDatabase_Impl. */
public final class VideoProgressDaoImpl implements VideoProgressDao {
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<WatchProgress> __insertionAdapterOfWatchProgress;
    private final EntityDeletionOrUpdateAdapter<WatchProgress> __updateAdapterOfWatchProgress;

    public VideoProgressDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfWatchProgress = new EntityInsertionAdapter<WatchProgress>(__db) {
            @Override
            public String createQuery() {
                // OR ABORT makes an insert of a url that already has a row break the primary key
                // and throw, which rolls back the transaction; an existing url is changed only
                // through updateProgress.
                return "INSERT OR ABORT INTO `videos` (`url`,`currentTime`,`totalTime`) VALUES (?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WatchProgress value) {
                // Bind indexes start at 1 and follow the column order of the query: url, then
                // currentTime from position, then totalTime from duration.
                stmt.bindString(1, value.getUrl());
                stmt.bindLong(2, value.getPosition());
                stmt.bindLong(3, value.getDuration());
            }
        };
        this.__updateAdapterOfWatchProgress = new EntityDeletionOrUpdateAdapter<WatchProgress>(__db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `videos` SET `url` = ?,`currentTime` = ?,`totalTime` = ? WHERE `url` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, WatchProgress value) {
                stmt.bindString(1, value.getUrl());
                stmt.bindLong(2, value.getPosition());
                stmt.bindLong(3, value.getDuration());
                // The fourth placeholder is the WHERE key. The url is both set and matched, so an
                // update never changes a row's url, and a url with no row updates nothing.
                stmt.bindString(4, value.getUrl());
            }
        };
    }

    @Override
    public void insertProgress(final WatchProgress progress) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapterOfWatchProgress.insert(progress);
            // Marked successful only after the adapter call returns; if it throws, endTransaction
            // in the finally block rolls the work back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void updateProgress(final WatchProgress progress) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapterOfWatchProgress.handle(progress);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public WatchProgress getProgress(final String url) {
        // Takes a pooled query with one argument slot; release() in the finally block returns it
        // to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM videos WHERE url = ?", 1);
        // A null url binds SQL NULL, and url = NULL matches no row, so the method then returns
        // null.
        if (url == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, url);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // With no matching row the method returns null rather than an empty object; url is the
            // primary key, so at most one row can match.
            if (!_cursor.moveToFirst()) {
                return null;
            }
            // Columns are looked up by name, so a renamed column throws IllegalArgumentException
            // instead of filling the wrong field.
            return new WatchProgress(_cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "url")),
                    _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "currentTime")),
                    _cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "totalTime")));
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
