/*
 * Static helpers for screen sizes and display text: they convert dp to pixels and format byte
 * counts and dates.
 */
package com.weltario.pro.utils;

import android.content.Context;
import android.util.TypedValue;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;

public class AppShareHelper {

    public static int dpToPx(Context context, int dp) {
        // Rounds to the nearest pixel; e.g. 8 dp at density 2.0 gives 16 px.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()));
    }

    /** Bytes as "512 B", "1.5 KB", "2.0 MB", "1.2 GB"; "-" when unknown (negative). */
    public static String formatSize(long bytes) {
        if (bytes < 0) return "-";
        if (bytes < 1024) return bytes + " B";
        String[] units = {"KB", "MB", "GB", "TB"};
        double size = bytes / 1024.0;
        int unit = 0;
        // Divides by 1024 while the size is 1024 or more and a larger unit remains: 1572864 bytes
        // gives 1536.0 KB, then 1.5 MB. Beyond TB it stays in TB.
        while (size >= 1024 && unit < units.length - 1) {
            size /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.1f %s", size, units[unit]);
    }

    /** Epoch milliseconds as a medium date in the default locale. */
    public static String formatDate(long millis) {
        return DateFormat.getDateInstance(DateFormat.MEDIUM).format(new Date(millis));
    }
}
