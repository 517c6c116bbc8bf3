package com.weltario.pro.utils;

import android.app.Application;

import com.google.android.exoplayer2.ui.e_2;
import com.weltario.pro.R;

import f.k.b.b.i1.l_2;
import f.k.b.b.m1.o0.Cache;
import f.k.b.b.m1.u;

import java.io.File;

/**
 * The application: holds what the app's screens and services share.
 */
public class MyAppClass extends Application {

    private Cache downloadCache;
    private l_2 downloadManager;
    private e_2 downloadNotificationHelper;

    /** Downloaded media, read back by the player's data sources. */
    public synchronized Cache getDownloadCache() {
        if (downloadCache == null)
            downloadCache = new Cache(new File(getFilesDir(), "downloads"));
        return downloadCache;
    }

    public synchronized l_2 getDownloadManager() {
        if (downloadManager == null)
            downloadManager = new l_2(getDownloadCache(), new u(this, getString(R.string.app_name)));
        return downloadManager;
    }

    /** Builds notifications on MyDownloadService's channel. */
    public synchronized e_2 getDownloadNotificationHelper() {
        if (downloadNotificationHelper == null)
            downloadNotificationHelper = new e_2(this, "download_channel");
        return downloadNotificationHelper;
    }
}
