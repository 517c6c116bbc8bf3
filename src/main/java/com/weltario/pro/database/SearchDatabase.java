/*
 * Keeps one process-wide Room database file named "search_database", created lazily by getInstance
 * under double-checked locking with main-thread queries allowed. searchDao is abstract and is
 * implemented by SearchDatabase_Impl, which Room's builder instantiates.
 */
package com.weltario.pro.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.Executors;

public abstract class SearchDatabase extends RoomDatabase {
    /**
     * Volatile so a reader outside the lock sees only a completely built instance.
     */
    private static volatile SearchDatabase instance;

    // The created pool is neither kept nor used.
    static {
        Executors.newFixedThreadPool(4);
    }

    public static SearchDatabase getInstance(final Context context) {
        if (instance == null) {
            synchronized (SearchDatabase.class) {
                // Re-checking under the class lock means only the first of several racing threads
                // builds the database.
                if (instance == null) {
                    // The application context keeps the singleton from retaining an activity.
                    final RoomDatabase.Builder<SearchDatabase> builder =
                            Room.databaseBuilder(
                                    context.getApplicationContext(),
                                    SearchDatabase.class,
                                    "search_database");
                    builder.allowMainThreadQueries();
                    instance = builder.build();
                }
            }
        }
        return instance;
    }

    public abstract SearchHistoryDao searchDao();
}
