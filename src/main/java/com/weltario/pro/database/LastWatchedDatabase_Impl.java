package com.weltario.pro.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.s.g_2;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * This is Room schema version 1 for last_watched. The CREATE TABLE statement, the validation map
 * and the identity hash below have to change together.
 */
public final class LastWatchedDatabase_Impl extends com.weltario.pro.database.LastWatchedDatabase {
    private volatile com.weltario.pro.database.LastWatchedDao _lastWatchedDao;

    @Override
    protected e.u.a.c_2 createOpenHelper(final DatabaseConfiguration config) {
        // RoomOpenHelper runs createAllTables on first open and onValidateSchema to compare the
        // real table with this schema. It also compares the hash stored in room_master_table with
        // the first string passed after the delegate.
        final RoomOpenHelper _openCallback =
                new RoomOpenHelper(
                        config,
                        new RoomOpenHelper.Delegate(1) {
                            @Override
                            public void createAllTables(final e.u.a.b _db) {
                                // wasteId is AUTOINCREMENT, so SQLite never hands out a deleted
                                // row's id again. id, type, imageUrl and title may all be null.
                                _db.execSQL(
                                        "CREATE TABLE IF NOT EXISTS"
                                                + " `last_watched` (`wasteId` INTEGER PRIMARY KEY"
                                                + " AUTOINCREMENT NOT NULL, `id` TEXT, `type`"
                                                + " TEXT, `imageUrl` TEXT, `title` TEXT)");
                                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id"
                                        + " INTEGER PRIMARY KEY,identity_hash TEXT)");
                                // This hash must equal the first hash string passed to
                                // RoomOpenHelper below, or the check at open fails. INSERT OR
                                // REPLACE on a fixed id keeps a single row when this runs again.
                                _db.execSQL(
                                        "INSERT OR REPLACE INTO room_master_table"
                                            + " (id,identity_hash) VALUES(42,"
                                            + " '2992e7a271f5eabbcc6c904aaf145ba2')");
                            }

                            @Override
                            public void dropAllTables(final e.u.a.b _db) {
                                // Only the entity table is dropped; room_master_table is left in
                                // place.
                                _db.execSQL("DROP TABLE IF EXISTS `last_watched`");
                                if (mCallbacks != null) {
                                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                        mCallbacks.get(_i).b(_db);
                                    }
                                }
                            }

                            @Override
                            protected void onCreate(final e.u.a.b _db) {
                                // Each registered callback is notified in list order; this is
                                // skipped when the list is null.
                                if (mCallbacks != null) {
                                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                        mCallbacks.get(_i).a(_db);
                                    }
                                }
                            }

                            @Override
                            public void onOpen(final e.u.a.b _db) {
                                // mDatabase is set before the invalidation tracker is initialised
                                // and before any callback runs, so both see the opened database.
                                mDatabase = _db;
                                internalInitInvalidationTracker(_db);
                                if (mCallbacks != null) {
                                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                                        mCallbacks.get(_i).c(_db);
                                    }
                                }
                            }

                            @Override
                            public void onPreMigrate(final e.u.a.b _db) {
                                androidx.room.s.c_2.a(_db);
                            }

                            @Override
                            public void onPostMigrate(final e.u.a.b _db) {}

                            @Override
                            protected RoomOpenHelper.ValidationResult onValidateSchema(final e.u.a.b _db) {
                                // These entries mirror the CREATE TABLE above, where only wasteId
                                // is NOT NULL and the key. Changing one side without the other
                                // makes validation fail on every open.
                                final HashMap<String, g_2.a> _columnsLastWatched =
                                        new HashMap<String, g_2.a>(5);
                                _columnsLastWatched.put(
                                        "wasteId",
                                        new g_2.a("wasteId", "INTEGER", true, 1, null, 1));
                                _columnsLastWatched.put(
                                        "id", new g_2.a("id", "TEXT", false, 0, null, 1));
                                _columnsLastWatched.put(
                                        "type", new g_2.a("type", "TEXT", false, 0, null, 1));
                                _columnsLastWatched.put(
                                        "imageUrl", new g_2.a("imageUrl", "TEXT", false, 0, null, 1));
                                _columnsLastWatched.put(
                                        "title", new g_2.a("title", "TEXT", false, 0, null, 1));
                                final HashSet<g_2.b> _foreignKeysLastWatched =
                                        new HashSet<g_2.b>(0);
                                final HashSet<g_2.d_2> _indicesLastWatched =
                                        new HashSet<g_2.d_2>(0);
                                final g_2 _infoLastWatched =
                                        new g_2(
                                                "last_watched",
                                                _columnsLastWatched,
                                                _foreignKeysLastWatched,
                                                _indicesLastWatched);
                                final g_2 _existingLastWatched =
                                        g_2.a(_db, "last_watched");
                                // On a mismatch, failure is returned with the expected and found
                                // layouts in the message instead of accepting the file.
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
        final e.u.a.c_2.b.a _sqliteConfigBuilder = e.u.a.c_2.b.a(config.b);
        _sqliteConfigBuilder.a(config.c);
        _sqliteConfigBuilder.a(_openCallback);
        final e.u.a.c_2.b _sqliteConfig = _sqliteConfigBuilder.a();
        final e.u.a.c_2 _helper = config.a.a(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no shadow tables or views, so only last_watched is observed for changes.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "last_watched");
    }

    @Override
    public void clearAllTables() {
        // Room rejects this call on the main thread, because the delete, the checkpoint and VACUUM
        // all block.
        super.assertNotMainThread();
        final e.u.a.b _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The delete runs inside a transaction, so it removes every row or none.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `last_watched`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // This runs in finally, so the checkpoint happens even when the delete threw.
            _db.c("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so the file is not compacted while a caller
            // still holds an outer one.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public com.weltario.pro.database.LastWatchedDao lastWatchedDao() {
        // The DAO is created lazily, once per database instance. The volatile field and the second
        // null check under the lock keep two threads from building separate DAOs.
        if (_lastWatchedDao != null) {
            return _lastWatchedDao;
        } else {
            synchronized (this) {
                if (_lastWatchedDao == null) {
                    _lastWatchedDao = new com.weltario.pro.database.LastWatchedDaoImpl(this);
                }
                return _lastWatchedDao;
            }
        }
    }
}
