/*
 * Keeps one process-wide Room database named "last_watched_database", built lazily by getInstance
 * under double-checked locking and opened with main-thread queries allowed. Its DAO accessor is
 * abstract and is supplied by LastWatchedDatabase_Impl, the subclass Room's builder instantiates.
 */
package com.weltario.pro.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.Executors;

public abstract class LastWatchedDatabase extends RoomDatabase {
    // The created pool is neither kept nor used.
    static {
        Executors.newFixedThreadPool(4);
    }

    /**
     * Volatile so a thread reading outside the lock never sees a half-built database.
     */
    private static volatile LastWatchedDatabase instance;

    public static LastWatchedDatabase getInstance(final Context context) {
        if (LastWatchedDatabase.instance == null) {
            synchronized (LastWatchedDatabase.class) {
                // This second check inside the lock stops two racing threads from each building a
                // database.
                if (LastWatchedDatabase.instance == null) {
                    // The application context keeps the long-lived singleton from holding an
                    // activity.
                    final RoomDatabase.Builder<LastWatchedDatabase> builder =
                            Room.databaseBuilder(
                                    context.getApplicationContext(),
                                    LastWatchedDatabase.class,
                                    "last_watched_database");
                    builder.allowMainThreadQueries();
                    LastWatchedDatabase.instance = builder.build();
                }
            }
        }
        return instance;
    }

    public abstract LastWatchedDao lastWatchedDao();
}
