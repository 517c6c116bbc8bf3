/*
 * Extends p, passing fixed values that include the "download_channel" id and a channel name string
 * to its constructor. a() takes the l_2 instance and the e_2 helper from MyAppClass, registers a
 * DownloadManagerListener with them, and returns the l_2. b() supplies a PlatformScheduler with id
 * 1 when l0.a allows it. a(List) builds a notification from the same helper. The listener posts a
 * new notification for download states 3 and 4, each under the next id, starting from 2.
 */
package com.weltario.pro.downloader;

import android.app.Notification;
import android.content.Context;
import android.os.Build;

import com.google.android.exoplayer2.scheduler.PlatformScheduler;
import com.google.android.exoplayer2.ui.e_2;
import com.weltario.pro.R;
import com.weltario.pro.utils.MyAppClass;

import f.k.b.b.i1.g_2;
import f.k.b.b.i1.l_2;
import f.k.b.b.i1.m_2;
import f.k.b.b.i1.p;
import f.k.b.b.n1.l0;
import f.k.b.b.n1.v;

import java.util.List;

public class MyDownloadService extends p {

    public MyDownloadService() {
        super(1,
                1000L,
                "download_channel",
                R.string.exo_download_notification_channel_name,
                0);
    }

    @Override
    protected l_2 a() {
        // The application must be MyAppClass; any other class makes this cast throw
        // ClassCastException.
        MyAppClass application = (MyAppClass) getApplication();
        l_2 downloadManager = application.getDownloadManager();
        e_2 notificationHelper = application.getDownloadNotificationHelper();
        // A new listener is passed to downloadManager.a on each call, with its notification ids
        // starting at 2.
        downloadManager.a(
                new DownloadManagerListener(this, notificationHelper, 2));
        return downloadManager;
    }

    @Override
    protected PlatformScheduler b() {
        // A scheduler is built only when l0.a is at least Lollipop (21). Below that this returns null.
        return l0.a >= Build.VERSION_CODES.LOLLIPOP ? new PlatformScheduler(this, 1) : null;
    }

    @Override
    protected Notification a(List<g_2> downloads) {
        // Passes the list unchanged, with ic_download as the icon and null for the two middle
        // arguments.
        return ((MyAppClass) getApplication())
                .getDownloadNotificationHelper().a(R.drawable.ic_download, null, null, downloads);
    }

    private static final class DownloadManagerListener implements l_2.d_2 {

        /**
         * Holds the application context, so the listener does not keep the service itself.
         */
        private final Context appContext;
        private final e_2 notificationHelper;

        /**
         * Next id to post under; it is never reset, so the first notification uses 2, the next 3,
         * and so on.
         */
        private int notificationId;

        public DownloadManagerListener(
                Context context, e_2 notificationHelper, int firstNotificationId) {
            appContext = context.getApplicationContext();
            this.notificationHelper = notificationHelper;
            notificationId = firstNotificationId;
        }

        @Override
        public void a(l_2 downloadManager, g_2 download) {
            Notification notification;
            // Only states 3 and 4 post anything. State 3 uses helper.a with ic_download, and state
            // 4 uses helper.b with ic_done, each given l0.a of download.a.f_4. Any other value
            // returns before posting, so notificationId does not advance.
            switch (download.b) {
                case 3:
                    notification =
                            notificationHelper.a(
                                    R.drawable.ic_download,
                                    null,
                                    l0.a(download.a.f_4));
                    break;
                case 4:
                    notification =
                            notificationHelper.b(
                                    R.drawable.ic_done,
                                    null,
                                    l0.a(download.a.f_4));
                    break;
                default:
                    return;
            }
            // The post-increment gives each posted notification its own id, so earlier ones are
            // not replaced.
            v.a(appContext, notificationId++, notification);
        }

        // The remaining callbacks delegate to the listener's default implementations.
        @Override
        public void b(l_2 downloadManager) {
            m_2.b(this, downloadManager);
        }

        @Override
        public void a(l_2 downloadManager, com.google.android.exoplayer2.scheduler.b requirements, int notMetRequirements) {
            m_2.a(this, downloadManager, requirements, notMetRequirements);
        }

        @Override
        public void a(l_2 downloadManager) {
            m_2.a(this, downloadManager);
        }

        @Override
        public void b(l_2 downloadManager, g_2 download) {
            m_2.a(this, downloadManager, download);
        }
    }


}
