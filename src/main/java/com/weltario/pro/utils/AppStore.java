/*
 * Static holders for data shared across screens, plus the path of the download directory.
 */
package com.weltario.pro.utils;

import android.content.Context;
import android.os.Environment;

import com.weltario.pro.data.model.Genre;
import com.weltario.pro.data.model.Item;
import com.weltario.pro.model.LiveTvCategory;

import java.io.File;
import java.util.List;

public class AppStore {

    public static String downloadWorkId;
    public static List<Item> itemList;
    public static List<Genre> genreList;
    public static List<LiveTvCategory> historyList;

    /**
     * Returns the app-specific Downloads directory with a trailing separator, the same directory
     * ApkUpdater writes Weltario.apk into.
     */
    public static String getDownloadDir(Context context) {
        return context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).toString() + File.separator;
    }
}
