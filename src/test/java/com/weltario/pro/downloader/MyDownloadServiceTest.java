package com.weltario.pro.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import com.weltario.pro.utils.MyAppClass;

import f.k.b.b.i1.o;
import f.k.b.b.i1.p;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadServiceTest {

    private final MyAppClass app = (MyAppClass) RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void download(String id, Uri uri) {
        p.b(app, MyDownloadService.class, new o(id, "progressive", uri, Collections.emptyList(), null,
                id.getBytes()), false);
        Robolectric.buildService(MyDownloadService.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
    }

    private Notification awaitNotification(int id) throws InterruptedException {
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Notification notification = shadowOf(notifications).getNotification(id);
            if (notification != null) return notification;
            Thread.sleep(20);
        }
        fail("no notification " + id);
        return null;
    }

    @Test
    public void finishedAndFailedDownloadsEachPostTheirOwnNotification() throws Exception {
        File video = new File(app.getCacheDir(), "episode.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        download("Show Season 1 Episode 1;s1e1", Uri.fromFile(video));
        Notification done = awaitNotification(2);
        assertEquals("Show Season 1 Episode 1;s1e1", done.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(3, app.getDownloadManager().b().a("Show Season 1 Episode 1;s1e1").b);

        download("Show Season 1 Episode 2;s1e2", Uri.fromFile(new File(app.getCacheDir(), "missing.mp4")));
        Notification failed = awaitNotification(3);
        assertEquals("Show Season 1 Episode 2;s1e2", failed.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(4, app.getDownloadManager().b().a("Show Season 1 Episode 2;s1e2").b);
        assertEquals(done, shadowOf(notifications).getNotification(2));
        assertNull(shadowOf(notifications).getNotification(4));
    }
}
