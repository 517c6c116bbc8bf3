/*
 * Keeps small app records in SQLite as one table mapping a name to JSON text, written and read
 * with Gson. write replaces any row of the same name, read returns null for a missing name, and
 * deleting a missing name changes nothing. Each of these, and getAllDownloads, closes the helper
 * when done, so every call reopens the database. The user, subscription and settings use fixed
 * names, while each download is stored under "download:" plus its url so getAllDownloads can find
 * them all by prefix. The settings record also feeds getAdsConfig, through which this class serves
 * as its own AdsConfigDao.
 */
package com.weltario.pro.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

import com.google.gson.Gson;
import com.weltario.pro.model.AdsConfig;
import com.weltario.pro.model.AppSettings;
import com.weltario.pro.model.DownloadItem;
import com.weltario.pro.model.DownloadRecord;
import com.weltario.pro.model.SubscriptionStatus;
import com.weltario.pro.model.User;
import com.weltario.pro.model.UserSession;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app's own store of the signed-in user, the subscription status and the app config, each kept
 * as one JSON record by name. Reads of what was never saved give empty objects, not null.
 */
public class AppDatabase extends SQLiteOpenHelper implements AdsConfigDao {
    private static final String USER = "user";
    private static final String SUBSCRIPTION = "subscription";
    private static final String SETTINGS = "settings";
    /**
     * A prefix, not a full name: the download's url is appended to it.
     */
    private static final String DOWNLOAD = "download:";
    private static final Gson GSON = new Gson();

    public AppDatabase(Context context) {
        // Version 1 of "app_database"; onCreate builds the table on first open, and onUpgrade does
        // nothing.
        super(context, "app_database", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE records (name TEXT PRIMARY KEY, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * try-with-resources closes the cursor before finally closes the helper; the first row is
     * parsed into type, and no row gives null.
     */
    private <T> T read(String name, Class<T> type) {
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT json FROM records WHERE name = ?",
                new String[]{name})) {
            return cursor.moveToFirst() ? GSON.fromJson(cursor.getString(0), type) : null;
        } finally {
            close();
        }
    }

    /**
     * Upserts by name: CONFLICT_REPLACE removes any existing row of that name and inserts the new
     * one, so saving the user twice leaves one record.
     */
    private void write(String name, Object value) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("json", GSON.toJson(value));
        try {
            getWritableDatabase().insertWithOnConflict("records", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } finally {
            close();
        }
    }

    private void delete(String name) {
        try {
            getWritableDatabase().delete("records", "name = ?", new String[]{name});
        } finally {
            close();
        }
    }

    public void saveUser(User user) {
        write(USER, user);
    }

    public void clearUsers() {
        delete(USER);
    }

    /**
     * Wraps whatever read returns, which is null when no user is stored.
     */
    public UserSession getUserSession() {
        return new UserSession(read(USER, User.class));
    }

    public void saveSubscription(SubscriptionStatus subscription) {
        write(SUBSCRIPTION, subscription);
    }

    public void clearSubscription() {
        delete(SUBSCRIPTION);
    }

    /**
     * Never null: a missing record gives a new SubscriptionStatus.
     */
    public SubscriptionStatus getSubscription() {
        SubscriptionStatus subscription = read(SUBSCRIPTION, SubscriptionStatus.class);
        return subscription == null ? new SubscriptionStatus() : subscription;
    }

    public void saveSettings(AppSettings settings) {
        write(SETTINGS, settings);
    }

    public AppSettings getSettings() {
        AppSettings settings = read(SETTINGS, AppSettings.class);
        return settings == null ? new AppSettings() : settings;
    }

    @Override
    public AdsConfig getAdsConfig() {
        return getSettings().getAdsConfig();
    }

    /**
     * Returns this helper, so reads of the ads config go through getSettings.
     */
    public AdsConfigDao getAdsConfigDao() {
        return this;
    }

    /** Records a finished download (one record per url). */
    public void saveDownload(DownloadRecord record) {
        // A second save of the same url replaces the first record.
        write(DOWNLOAD + record.getUrl(), record);
    }

    /** The recorded downloads, as completed entries of the downloads list. */
    public List<DownloadItem> getAllDownloads() {
        List<DownloadItem> downloads = new ArrayList<>();
        // Matches the "download:" prefix in rowid order; a replaced record is inserted anew, so it
        // moves to the end of the list.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT json FROM records WHERE name LIKE ? ORDER BY rowid",
                new String[]{DOWNLOAD + "%"})) {
            while (cursor.moveToNext()) {
                DownloadRecord record = GSON.fromJson(cursor.getString(0), DownloadRecord.class);
                // Each record becomes a request built from its id, "progressive" and its parsed
                // url, then an entry built with 3, the record's date and its size passed twice.
                f.k.b.b.i1.o request = new f.k.b.b.i1.o(record.getId(), "progressive", Uri.parse(record.getUrl()),
                        Collections.emptyList(), null, null);
                downloads.add(new DownloadItem(new f.k.b.b.i1.g_2(request, 3, record.getDate(), record.getSize(), record.getSize())));
            }
        } finally {
            close();
        }
        return downloads;
    }
}
