/*
 * Implements LastWatchedDatabase at schema version 1 with one table, last_watched. That table has
 * an auto-increment integer key, wasteId, and nullable text columns id, type, imageUrl and title.
 * createOpenHelper joins a delegate to a RoomOpenHelper, which builds the table when the file is
 * new, checks the stored identity hash on later opens and validates the live schema. The
 * invalidation tracker watches the same table. clearAllTables empties the table inside a
 * transaction and compacts the file. lastWatchedDao lazily builds one shared LastWatchedDaoImpl
 * bound to this database.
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

public final class LastWatchedDatabase_Impl extends LastWatchedDatabase {
    /**
     * Volatile so the unlocked fast path in lastWatchedDao sees a fully constructed object.
     */
    private volatile LastWatchedDao _lastWatchedDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // Delegate(1) declares schema version 1. The first trailing string is the identity hash
        // that is also written into room_master_table, and RoomOpenHelper compares the two on each
        // open to detect a schema change.
        final RoomOpenHelper _openCallback =
                new RoomOpenHelper(
                        config,
                        new RoomOpenHelper.Delegate(1) {
                            @Override
                            public void createAllTables(final SupportSQLiteDatabase _db) {
                                // Runs on a new file or after dropAllTables. AUTOINCREMENT makes
                                // SQLite never reuse a wasteId, even one freed by a delete.
                                _db.execSQL(
                                        "CREATE TABLE IF NOT EXISTS"
                                                + " `last_watched` (`wasteId` INTEGER PRIMARY KEY"
                                                + " AUTOINCREMENT NOT NULL, `id` TEXT, `type`"
                                                + " TEXT, `imageUrl` TEXT, `title` TEXT)");
                                // room_master_table keeps a single row with id 42 holding the
                                // identity hash, and INSERT OR REPLACE overwrites that row instead
                                // of adding a second one.
                                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id"
                                        + " INTEGER PRIMARY KEY,identity_hash TEXT)");
                                _db.execSQL(
                                        "INSERT OR REPLACE INTO room_master_table"
                                            + " (id,identity_hash) VALUES(42,"
                                            + " '2992e7a271f5eabbcc6c904aaf145ba2')");
                            }

                            @Override
                            public void dropAllTables(final SupportSQLiteDatabase _db) {
                                // Used for destructive migration: the table is dropped before
                                // listeners get onDestructiveMigration, and Room then calls
                                // createAllTables to rebuild it empty.
                                _db.execSQL("DROP TABLE IF EXISTS `last_watched`");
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
                                // mDatabase is set and the invalidation tracker is initialised
                                // before user onOpen callbacks run, so any query they issue finds
                                // both ready.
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
                                // Removes full-text-search sync triggers before a migration alters
                                // tables.
                                DBUtil.dropFtsSyncTriggers(_db);
                            }

                            @Override
                            public void onPostMigrate(final SupportSQLiteDatabase _db) {}

                            @Override
                            protected RoomOpenHelper.ValidationResult onValidateSchema(final SupportSQLiteDatabase _db) {
                                // Expected shape of last_watched. Each Column gives the name,
                                // type, not-null flag, primary-key position (0 for none), default
                                // value and origin. Only wasteId is not-null and sits at key
                                // position 1.
                                final HashMap<String, TableInfo.Column> _columnsLastWatched =
                                        new HashMap<String, TableInfo.Column>(5);
                                _columnsLastWatched.put(
                                        "wasteId",
                                        new TableInfo.Column("wasteId", "INTEGER", true, 1, null, 1));
                                _columnsLastWatched.put(
                                        "id", new TableInfo.Column("id", "TEXT", false, 0, null, 1));
                                _columnsLastWatched.put(
                                        "type", new TableInfo.Column("type", "TEXT", false, 0, null, 1));
                                _columnsLastWatched.put(
                                        "imageUrl", new TableInfo.Column("imageUrl", "TEXT", false, 0, null, 1));
                                _columnsLastWatched.put(
                                        "title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                                final HashSet<TableInfo.ForeignKey> _foreignKeysLastWatched =
                                        new HashSet<TableInfo.ForeignKey>(0);
                                final HashSet<TableInfo.Index> _indicesLastWatched =
                                        new HashSet<TableInfo.Index>(0);
                                final TableInfo _infoLastWatched =
                                        new TableInfo(
                                                "last_watched",
                                                _columnsLastWatched,
                                                _foreignKeysLastWatched,
                                                _indicesLastWatched);
                                final TableInfo _existingLastWatched =
                                        TableInfo.read(_db, "last_watched");
                                // Any difference in columns, foreign keys or indices from what
                                // TableInfo.read finds yields a failed result carrying both
                                // descriptions, and Room raises that as an error instead of
                                // opening the database.
                                if (!_infoLastWatched.equals(_existingLastWatched)) {
                                    return new RoomOpenHelper.ValidationResult(
                                            false,
                                            "last_watched(com.weltario.pro.models.LastWatched).\n"
                                                    + " Expected:\n"
                                                    + _infoLastWatched
                                                    + "\n"
                                                    + " Found:\n"
                                                    + _existingLastWatched);
                                }
                                return new RoomOpenHelper.ValidationResult(true, null);
                            }
                        },
                        "2992e7a271f5eabbcc6c904aaf145ba2",
                        "0e8671524e2b619ca3ebab8a2d71aafd");
        // Hands the RoomOpenHelper to the configured factory under the configured file name, so
        // every create, upgrade and open event reaches the delegate above.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // No shadow tables or views exist, so both maps are empty and only last_watched is tracked
        // for change notifications.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "last_watched");
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread unless main-thread queries were allowed, which
        // LastWatchedDatabase.getInstance does.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `last_watched`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction runs even if the delete throws, and it rolls back unless
            // setTransactionSuccessful was reached. The FULL checkpoint then copies
            // write-ahead-log pages into the main file. VACUUM runs only when no enclosing
            // transaction is open, because SQLite refuses it inside one.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public LastWatchedDao lastWatchedDao() {
        // Double-checked creation on this instance's lock builds at most one LastWatchedDaoImpl,
        // and later calls skip the lock.
        if (_lastWatchedDao != null) {
            return _lastWatchedDao;
        } else {
            synchronized (this) {
                if (_lastWatchedDao == null) {
                    _lastWatchedDao = new LastWatchedDaoImpl(this);
                }
                return _lastWatchedDao;
            }
        }
    }
}
