/*
 * Implements SearchDatabase at schema version 1 with one table, previous_searches. Its only
 * column, query, is non-null text and also the primary key, so each distinct query string occupies
 * at most one row. createOpenHelper joins a delegate to a RoomOpenHelper that creates the table
 * for a new file, checks the stored identity hash on later opens and validates the live schema.
 * The invalidation tracker follows that table, clearAllTables wipes and compacts it, and searchDao
 * hands out one lazily made SearchHistoryDaoImpl.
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

public final class SearchDatabase_Impl extends SearchDatabase {
    /**
     * Volatile so searchDao's unlocked first check never returns a partly built DAO.
     */
    private volatile SearchHistoryDao _searchHistoryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration config) {
        // The delegate reports version 1. The first trailing string equals the hash inserted into
        // room_master_table below, and RoomOpenHelper compares them on open to notice a changed
        // schema.
        final RoomOpenHelper _openCallback =
                new RoomOpenHelper(
                        config,
                        new RoomOpenHelper.Delegate(1) {
                            @Override
                            public void createAllTables(final SupportSQLiteDatabase _db) {
                                // Runs for a new file or after dropAllTables. Because query is the
                                // primary key, two rows with an equal query cannot coexist.
                                _db.execSQL(
                                        "CREATE TABLE IF NOT EXISTS `previous_searches` (`query`"
                                                + " TEXT NOT NULL, PRIMARY KEY(`query`))");
                                _db.execSQL("CREATE TABLE IF NOT EXISTS"
                                        + " room_master_table (id INTEGER PRIMARY KEY,identity_hash"
                                        + " TEXT)");
                                // A single row with id 42 stores the identity hash, and the
                                // REPLACE form keeps repeated runs from adding more rows.
                                _db.execSQL(
                                        "INSERT OR REPLACE INTO room_master_table"
                                            + " (id,identity_hash) VALUES(42,"
                                            + " '1ee4c5a0456888d47ed1a13c32ed2fcb')");
                            }

                            @Override
                            public void dropAllTables(final SupportSQLiteDatabase _db) {
                                // Destructive migration path: the table goes first, then listeners
                                // are told through onDestructiveMigration, and Room recreates the
                                // table empty afterwards.
                                _db.execSQL("DROP TABLE IF EXISTS `previous_searches`");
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
                                // The database handle and invalidation tracker are set up before
                                // user onOpen callbacks, so those callbacks can query and observe
                                // at once.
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
                                // Strips full-text-search sync triggers before migrations run.
                                DBUtil.dropFtsSyncTriggers(_db);
                            }

                            @Override
                            public void onPostMigrate(final SupportSQLiteDatabase _db) {}

                            @Override
                            protected RoomOpenHelper.ValidationResult onValidateSchema(
                                    final SupportSQLiteDatabase _db) {
                                // The expected layout has one column: query, TEXT, not null, at
                                // primary-key position 1, with no default. It has no foreign keys
                                // or indices.
                                final HashMap<String, TableInfo.Column> _columnsPreviousSearches =
                                        new HashMap<>(1);
                                _columnsPreviousSearches.put(
                                        "query", new TableInfo.Column("query", "TEXT", true, 1, null, 1));
                                final HashSet<TableInfo.ForeignKey> _foreignKeysPreviousSearches =
                                        new HashSet<>(0);
                                final HashSet<TableInfo.Index> _indicesPreviousSearches =
                                        new HashSet<>(0);
                                final TableInfo _infoPreviousSearches =
                                        new TableInfo(
                                                "previous_searches",
                                                _columnsPreviousSearches,
                                                _foreignKeysPreviousSearches,
                                                _indicesPreviousSearches);
                                final TableInfo _existingPreviousSearches =
                                        TableInfo.read(_db, "previous_searches");
                                // A mismatch with the table read from disk returns a failure
                                // naming the expected and found layouts, and Room reports it as an
                                // error rather than using the database.
                                if (!_infoPreviousSearches.equals(_existingPreviousSearches)) {
                                    return new RoomOpenHelper.ValidationResult(
                                            false,
                                            "previous_searches(com.weltario.pro.models.SearchModel).\n"
                                                    + " Expected:\n"
                                                    + _infoPreviousSearches
                                                    + "\n"
                                                    + " Found:\n"
                                                    + _existingPreviousSearches);
                                }
                                return new RoomOpenHelper.ValidationResult(true, null);
                            }
                        },
                        "1ee4c5a0456888d47ed1a13c32ed2fcb",
                        "7cf83b60b270bba76d054e358ad896b8");
        // The RoomOpenHelper becomes the SQLite callback for the configured file name, so
        // creation, upgrades and opens all pass through the delegate.
        final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
        _sqliteConfigBuilder.name(config.name);
        _sqliteConfigBuilder.callback(_openCallback);
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
        final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Empty maps because there are no shadow tables or views, and previous_searches is the
        // only table whose changes notify observers.
        final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
        final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "previous_searches");
    }

    @Override
    public void clearAllTables() {
        // Room throws on the main thread here unless the builder allowed main-thread queries, as
        // SearchDatabase.getInstance does.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            _db.execSQL("DELETE FROM `previous_searches`");
            super.setTransactionSuccessful();
        } finally {
            // Closing the transaction in finally rolls back a failed delete. The FULL checkpoint
            // flushes the write-ahead log into the database file. VACUUM then reclaims space only
            // when no outer transaction is active, since SQLite forbids it inside one.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public SearchHistoryDao searchDao() {
        // Lazy creation with a second check under this object's lock yields a single
        // SearchHistoryDaoImpl shared by all callers.
        if (_searchHistoryDao != null) {
            return _searchHistoryDao;
        } else {
            synchronized (this) {
                if (_searchHistoryDao == null) {
                    _searchHistoryDao = new SearchHistoryDaoImpl(this);
                }
                return _searchHistoryDao;
            }
        }
    }
}
