/*
 * Implements VideoDatabase at schema version 1 with one table, videos. In that table, a non-null
 * text url is the primary key, and the non-null integers currentTime and totalTime are stored
 * beside it, so there is one row per url. createOpenHelper joins a delegate to a RoomOpenHelper
 * that creates the table for a new file, checks the stored identity hash on later opens and
 * validates the live schema. The invalidation tracker observes videos, clearAllTables empties and
 * compacts it, and videoDao returns one lazily built VideoProgressDaoImpl.
 */
package com.weltario.pro.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public final class VideoDatabase_Impl extends VideoDatabase {
    /**
     * Volatile so videoDao's fast path outside the lock sees a fully built DAO.
     */
    private volatile VideoProgressDao _videoProgressDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Delegate(1) sets schema version 1. The first trailing string is the identity hash also
        // stored in room_master_table, and RoomOpenHelper checks it on each open to catch schema
        // changes.
        final RoomOpenHelper _openCallback =
                new RoomOpenHelper(
                        config,
                        new RoomOpenHelper.Delegate(1) {
                            @Override
                            public void createAllTables(final SupportSQLiteDatabase _db) {
                                // Runs on a new file or after dropAllTables. With url as primary
                                // key, every row is unique by url, and both time columns must hold
                                // a value.
                                _db.execSQL(
                                        "CREATE TABLE IF NOT EXISTS `videos` (`url` TEXT NOT NULL,"
                                                + " `currentTime` INTEGER NOT NULL, `totalTime`"
                                                + " INTEGER NOT NULL, PRIMARY KEY(`url`))");
                                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id"
                                        + " INTEGER PRIMARY KEY,identity_hash TEXT)");
                                // Row id 42 of room_master_table holds the identity hash, and
                                // INSERT OR REPLACE keeps it a single row.
                                _db.execSQL(
                                        "INSERT OR REPLACE INTO room_master_table"
                                            + " (id,identity_hash) VALUES(42,"
                                            + " '128b3c28d0e80d4db52d7770773cf6d9')");
                            }

                            @Override
                            public void dropAllTables(final SupportSQLiteDatabase _db) {
                                // For destructive migration the table is dropped, listeners get
                                // onDestructiveMigration, and Room then calls createAllTables to
                                // start empty.
                                _db.execSQL("DROP TABLE IF EXISTS `videos`");
                                if (mCallbacks != null) {
                                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                        mCallbacks.get(_i).onDestructiveMigration(_db);
                                    }
                                }
                            }

                            @Override
                            protected void onCreate(final SupportSQLiteDatabase _db) {
                                if (mCallbacks != null) {
                                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                        mCallbacks.get(_i).onCreate(_db);
                                    }
                                }
                            }

                            @Override
                            public void onOpen(final SupportSQLiteDatabase _db) {
                                // Setting mDatabase and initialising the invalidation tracker
                                // first lets user onOpen callbacks query and observe straight
                                // away.
                                mDatabase = _db;
                                internalInitInvalidationTracker(_db);
                                if (mCallbacks != null) {
                                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                        mCallbacks.get(_i).onOpen(_db);
                                    }
                                }
                            }

                            @Override
                            public void onPreMigrate(final SupportSQLiteDatabase _db) {
                                // Drops full-text-search sync triggers ahead of any migration.
                                DBUtil.dropFtsSyncTriggers(_db);
                            }

                            @Override
                            public void onPostMigrate(final SupportSQLiteDatabase _db) {}

                            @Override
                            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                                // Expected layout: url is TEXT, not null, at key position 1.
                                // currentTime and totalTime are INTEGER and not null, outside the
                                // key. No column has a default, and the table has no foreign keys
                                // or indices.
                                final HashMap<String, TableInfo.Column> _columnsVideos =
                                        new HashMap<String, TableInfo.Column>(3);
                                _columnsVideos.put(
                                        "url", new TableInfo.Column("url", "TEXT", true, 1, null, 1));
                                _columnsVideos.put(
                                        "currentTime",
                                        new TableInfo.Column("currentTime", "INTEGER", true, 0, null, 1));
                                _columnsVideos.put(
                                        "totalTime",
                                        new TableInfo.Column("totalTime", "INTEGER", true, 0, null, 1));
                                final HashSet<TableInfo.ForeignKey> _foreignKeysVideos = new HashSet<TableInfo.ForeignKey>(0);
                                final HashSet<TableInfo.Index> _indicesVideos = new HashSet<TableInfo.Index>(0);
                                final TableInfo _infoVideos =
                                        new TableInfo(
                                                "videos",
                                                _columnsVideos,
                                                _foreignKeysVideos,
                                                _indicesVideos);
                                final TableInfo _existingVideos =
                                        TableInfo.read(_db, "videos");
                                // If the table read from disk differs in any column, key or index,
                                // the failed result lists both layouts, and Room raises it as an
                                // error instead of opening the database.
                                if (!_infoVideos.equals(_existingVideos)) {
                                    return new RoomOpenHelper.ValidationResult(
                                            false,
                                            "videos(com.weltario.pro.models.VideoModel).\n"
                                                    + " Expected:\n"
                                                    + _infoVideos
                                                    + "\n"
                                                    + " Found:\n"
                                                    + _existingVideos);
                                }
                                return new RoomOpenHelper.ValidationResult(true, null);
                            }
                        },
                        "128b3c28d0e80d4db52d7770773cf6d9",
                        "dd74a7e43528dcb77482ff7d1f300808");
        // Registers the RoomOpenHelper as the SQLite callback for the configured file, so open,
        // create and upgrade events reach the delegate.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views, so both maps stay empty and only videos drives change
        // notifications.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "videos");
    }

    @Override
    public void clearAllTables() {
        // Room refuses this call on the main thread unless main-thread queries were allowed, which
        // VideoDatabase.getInstance turns on.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `videos`");
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction in finally rolls back if the delete failed. The FULL
            // checkpoint then moves write-ahead-log contents into the main file. VACUUM shrinks
            // the file only when no outer transaction is open, because SQLite does not allow it
            // within one.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public VideoProgressDao videoDao() {
        // Checked again under this instance's lock, so at most one VideoProgressDaoImpl is ever
        // made and later calls return it without locking.
        if (_videoProgressDao != null) {
            return _videoProgressDao;
        } else {
            synchronized (this) {
                if (_videoProgressDao == null) {
                    _videoProgressDao = new VideoProgressDaoImpl(this);
                }
                return _videoProgressDao;
            }
        }
    }
}
