package com.weltario.pro.downloader;

import static com.weltario.pro.testutil.StubServerRule.idleMainUntil;
import static com.weltario.pro.testutil.StubServerRule.runDownloadService;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.Uri;

import com.weltario.pro.R;
import com.weltario.pro.utils.MyAppClass;

import f.k.b.b.i1.o;
import f.k.b.b.i1.p;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadServiceTest {

    private final MyAppClass app = (MyAppClass) RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private Notification download(String id, Uri uri, int notification) throws InterruptedException {
        p.b(app, MyDownloadService.class, new o(id, "progressive", uri, Collections.emptyList(), null,
                id.getBytes()), false);
        runDownloadService();
        idleMainUntil(() -> shadowOf(notifications).getNotification(notification) != null);
        return shadowOf(notifications).getNotification(notification);
    }

    @Test
    public void finishedAndFailedDownloadsEachPostTheirOwnNotification() throws Exception {
        File video = new File(app.getCacheDir(), "episode.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        Notification done = download("Show Season 1 Episode 1;s1e1", Uri.fromFile(video), 2);
        assertEquals("Show Season 1 Episode 1;s1e1", done.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_download, done.getSmallIcon().getResId());

        Notification failed = download("Show Season 1 Episode 2;s1e2",
                Uri.fromFile(new File(app.getCacheDir(), "missing.mp4")), 3);
        assertEquals("Show Season 1 Episode 2;s1e2", failed.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_done, failed.getSmallIcon().getResId());
        assertEquals(done, shadowOf(notifications).getNotification(2));
        assertNull(shadowOf(notifications).getNotification(4));
    }
}
