/*
 * Checks that a finished download from a local file and one cut short by stopping the stub server
 * each post their own notification, and that only the finished one is listed on the downloads
 * screen. download() starts the service and runs it, and posted() turns the main looper until a
 * notification id appears.
 */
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

import androidx.recyclerview.widget.RecyclerView;

import com.weltario.pro.DownloadActivity;
import com.weltario.pro.R;
import com.weltario.pro.testutil.StubServerRule;
import com.weltario.pro.utils.MyAppClass;

import f.k.b.b.i1.o;
import f.k.b.b.i1.p;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyDownloadServiceTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    private final MyAppClass app = (MyAppClass) RuntimeEnvironment.getApplication();
    private final NotificationManager notifications =
            (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    private void download(String id, Uri uri) {
        p.b(app, MyDownloadService.class, new o(id, "progressive", uri, Collections.emptyList(), null,
                id.getBytes()), false);
        // Robolectric does not run started services itself, so this builds and starts the service
        // on the intent the app last started.
        runDownloadService();
    }

    private Notification posted(int notification) throws InterruptedException {
        // A notification is posted from the main looper, so the looper is turned until the id is
        // present, and the wait fails after 30 seconds.
        idleMainUntil(() -> shadowOf(notifications).getNotification(notification) != null);
        return shadowOf(notifications).getNotification(notification);
    }

    @Test
    public void finishedAndCutShortDownloadsEachPostTheirOwnNotificationAndOnlyTheFinishedIsListed() throws Exception {
        File video = new File(app.getCacheDir(), "episode.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        download("Show Season 1 Episode 1;s1e1", Uri.fromFile(video));
        Notification done = posted(2);
        assertEquals("Show Season 1 Episode 1;s1e1", done.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_download, done.getSmallIcon().getResId());

        String cut = "Show Season 1 Episode 2;s1e2";
        download(cut, Uri.parse(server.getBaseUrl() + "/files/partial/s1e2.mp4"));
        // The server is stopped only once this download's record reads 50, so the transfer has
        // begun before it is cut short.
        idleMainUntil(() -> StubServerRule.download(cut).b() == 50);
        server.stop();
        Notification failed = posted(3);
        assertEquals(cut, failed.extras.getString(Notification.EXTRA_TEXT));
        assertEquals(R.drawable.ic_done, failed.getSmallIcon().getResId());
        // The finished download's notification under id 2 is left as it was, and no id past 3 is
        // used.
        assertEquals(done, shadowOf(notifications).getNotification(2));
        assertNull(shadowOf(notifications).getNotification(4));
        RecyclerView history = server.open(DownloadActivity.class, null).findViewById(R.id.downloaded_file_rv);
        // The adapter may still be unset when the screen opens, so it is awaited before the count
        // is read.
        idleMainUntil(() -> history.getAdapter() != null);
        assertEquals(1, history.getAdapter().getItemCount());
    }
}
