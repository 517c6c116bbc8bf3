/*
 * Tests the three Room databases, each obtained through a static getInstance(Context) called by
 * reflection. For every database, the tests check that repeated calls return one instance, that
 * the tables are validated on reopen, and that the database can be cleared and opened again; a
 * videos table with the wrong columns must fail validation. The DAO test covers insert, update and
 * lookup of watch progress by URL. resetDatabase is called between opens, and after every test for
 * each database, so that state held by the static instances does not carry into the next test.
 */
package com.weltario.pro.database;

import static com.weltario.pro.testutil.StubServerRule.resetDatabase;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.weltario.pro.model.WatchProgress;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RoomDatabasesTest {
    private static final Class<?>[] DATABASES = {VideoDatabase.class, LastWatchedDatabase.class, SearchDatabase.class};
    private final Context context = RuntimeEnvironment.getApplication();

    private RoomDatabase open(Class<?> type) throws Exception {
        // getInstance is static, so invoke gets a null receiver.
        return (RoomDatabase) type.getMethod("getInstance", Context.class).invoke(null, context);
    }

    @After
    public void tearDown() {
        for (Class<?> type : DATABASES) resetDatabase(type);
    }

    @Test
    public void databasesCreateValidateReopenAndClear() throws Exception {
        for (Class<?> type : DATABASES) {
            RoomDatabase db = open(type);
            // A second call must return the very same instance.
            assertSame(db, open(type));
            // user_version 0 over existing tables makes Room validate them on the next open.
            db.getOpenHelper().getWritableDatabase().setVersion(0);
            // After the reset, the next open sees the existing tables and, with version 0,
            // validates them.
            resetDatabase(type);
            db = open(type);
            SupportSQLiteDatabase sql = db.getOpenHelper().getWritableDatabase();
            try (Cursor c = sql.query("SELECT identity_hash FROM room_master_table")) {
                c.moveToFirst();
                // Room's stored identity hash is a 32-character string.
                assertEquals(32, c.getString(0).length());
            }
            db.clearAllTables();
            resetDatabase(type);
            // A database must open again after all its tables have been cleared.
            open(type).getOpenHelper().getReadableDatabase();
        }
    }

    @Test
    public void wrongVideosTableFailsValidation() throws Exception {
        VideoDatabase.getInstance(context).getOpenHelper().getWritableDatabase().execSQL("DROP TABLE videos");
        SupportSQLiteDatabase sql = VideoDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        // The recreated table keeps only two columns, so it no longer matches the entity.
        sql.execSQL("CREATE TABLE videos (url TEXT NOT NULL PRIMARY KEY, currentTime INTEGER NOT NULL)");
        sql.setVersion(0);
        resetDatabase(VideoDatabase.class);
        // Opening the database over the mismatched table throws IllegalStateException.
        assertThrows(IllegalStateException.class,
                () -> VideoDatabase.getInstance(context).getOpenHelper().getWritableDatabase());
    }

    @Test
    public void watchProgressInsertedUpdatedAndReadByUrl() {
        VideoProgressDao dao = VideoDatabase.getInstance(context).videoDao();
        // An unknown URL gives null, not an empty record.
        assertNull(dao.getProgress("http://a/1.mp4"));
        dao.insertProgress(new WatchProgress("http://a/1.mp4", 1000, 60000));
        dao.insertProgress(new WatchProgress("http://a/2.mp4", 5, 10));
        // Updating with the same URL replaces the stored position (30000) and keeps the duration
        // (60000).
        dao.updateProgress(new WatchProgress("http://a/1.mp4", 30000, 60000));
        WatchProgress progress = dao.getProgress("http://a/1.mp4");
        assertEquals(30000, progress.getPosition());
        assertEquals(60000, progress.getDuration());
        // The other URL's row keeps its own position of 5.
        assertEquals(5, dao.getProgress("http://a/2.mp4").getPosition());
    }
}
