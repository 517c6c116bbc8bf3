// Plain stand-in for ExoPlayer's download notification helper (no decoding or drawing).
package com.google.android.exoplayer2.ui;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import f.k.b.b.i1.g_2;

import java.util.List;

public final class e_2 {

    private final Context context;
    private final String channelId;

    public e_2(Context context, String channelId) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
    }

    /** Progress of the running downloads (mean percent of those with a known length). */
    public Notification a(int smallIcon, PendingIntent contentIntent, String message, List<g_2> downloads) {
        float total = 0;
        int known = 0;
        // Every download in the list counts here whatever its state, unlike ExoPlayer's helper,
        // which looks only at those downloading or restarting.
        for (g_2 download : downloads) {
            if (download.b() >= 0) {
                total += download.b();
                known++;
            }
        }
        return builder(smallIcon, contentIntent, message, "Downloading").setOngoing(true)
                .setProgress(100, known > 0 ? (int) (total / known) : 0, known == 0).build();
    }

    /** A completed download. */
    public Notification a(int smallIcon, PendingIntent contentIntent, String message) {
        return builder(smallIcon, contentIntent, message, "Download completed").build();
    }

    /** A failed download. */
    public Notification b(int smallIcon, PendingIntent contentIntent, String message) {
        return builder(smallIcon, contentIntent, message, "Download failed").build();
    }

    private NotificationCompat.Builder builder(int smallIcon, PendingIntent contentIntent, String message,
            String title) {
        return new NotificationCompat.Builder(context, channelId).setSmallIcon(smallIcon)
                .setContentIntent(contentIntent).setContentTitle(title).setContentText(message);
    }
}
