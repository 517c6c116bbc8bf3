/*
 * Keeps one process-wide Room database named "video_database", created on the first getInstance
 * call under double-checked locking, with queries allowed on the main thread. videoDao is abstract
 * and is implemented by VideoDatabase_Impl, which Room's builder instantiates.
 */
package com.weltario.pro.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import java.util.concurrent.Executors;

public abstract class VideoDatabase extends RoomDatabase {
    // The created pool is neither kept nor used.
    static {
        Executors.newFixedThreadPool(4);
    }

    /**
     * Volatile so the unlocked first check sees either null or a finished database.
     */
    private static volatile VideoDatabase instance;

    public static VideoDatabase getInstance(final Context context) {
        if (VideoDatabase.instance == null) {
            synchronized (VideoDatabase.class) {
                // The repeated check under the class lock keeps racing threads from building two
                // databases.
                if (VideoDatabase.instance == null) {
                    // The application context avoids tying the singleton to an activity.
                    final RoomDatabase.Builder<VideoDatabase> builder =
                            Room.databaseBuilder(
                                    context.getApplicationContext(),
                                    VideoDatabase.class,
                                    "video_database");
                    builder.allowMainThreadQueries();
                    VideoDatabase.instance = builder.build();
                }
            }
        }
        return instance;
    }

    public abstract VideoProgressDao videoDao();
}
