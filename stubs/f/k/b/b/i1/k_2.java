// Plain stand-in for ExoPlayer's download index (no decoding or drawing): the manager's downloads
// in the order they were added, kept in memory.
package f.k.b.b.i1;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class k_2 {

    private final Map<String, g_2> downloads = new LinkedHashMap<>();
    /** Cursors handed out and not closed yet (the library's hold database cursors). */
    private int openCursors;

    k_2() {
    }

    /** The download with this id, or null. */
    public synchronized g_2 a(String id) throws IOException {
        return downloads.get(id);
    }

    public synchronized i_2 a() throws IOException {
        openCursors++;
        return new i_2(new ArrayList<>(downloads.values()), this);
    }

    public synchronized int openCursors() {
        return openCursors;
    }

    synchronized void closed() {
        openCursors--;
    }

    synchronized g_2 get(String id) {
        return downloads.get(id);
    }

    synchronized void put(g_2 download) {
        downloads.remove(download.a.a);
        downloads.put(download.a.a, download);
    }

    /** Replaces the entry of download's request; false when that request was removed or replaced. */
    synchronized boolean replace(g_2 download) {
        g_2 old = downloads.get(download.a.a);
        if (old == null || old.a != download.a) return false;
        downloads.put(download.a.a, download);
        return true;
    }

    synchronized g_2 remove(String id) {
        return downloads.remove(id);
    }

    /** Downloads queued or in progress. */
    synchronized List<g_2> active() {
        List<g_2> active = new ArrayList<>();
        for (g_2 download : downloads.values()) {
            if (download.b == 0 || download.b == 2) active.add(download);
        }
        return active;
    }
}
