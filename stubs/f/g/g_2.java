// Replacement for PRDownloader's static facade (minified f.g.g_2) as the app calls it: b(id) status,
// c(id) pause, d(id) resume, for the downloads that the app's worker runs through download(..).
// download(id, url, file, progress) is the member for the worker: it registers the download under
// the id the worker reports as "downloadId" (the id DownloadItem.getId() gives), fetches url (http(s)
// or file) into file on the calling thread, telling progress of each block, waits while paused and
// goes on where it stopped (HTTP Range, or skipping what it has), and returns COMPLETED or FAILED
// (also when the source ends before its announced length).
package f.g;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

public final class g_2 {
    public interface Progress {
        /** Bytes written so far, and the total (-1 when the source does not say). */
        void onProgress(long currentBytes, long totalBytes);
    }

    private static final Map<Integer, l_2> STATES = new HashMap<>();

    private g_2() {
    }

    /** getStatus */
    public static synchronized l_2 b(int id) {
        l_2 status = STATES.get(id);
        return status == null ? l_2.UNKNOWN : status;
    }

    /** pause: a running download stops after its current block. */
    public static synchronized void c(int id) {
        if (STATES.get(id) == l_2.RUNNING)
            STATES.put(id, l_2.PAUSED);
    }

    /** resume: a paused download goes on. */
    public static synchronized void d(int id) {
        if (STATES.get(id) == l_2.PAUSED) {
            STATES.put(id, l_2.RUNNING);
            g_2.class.notifyAll();
        }
    }

    private static synchronized void set(int id, l_2 status) {
        STATES.put(id, status);
    }

    private static synchronized void awaitRunning(int id) throws InterruptedException {
        while (STATES.get(id) == l_2.PAUSED)
            g_2.class.wait();
        STATES.put(id, l_2.RUNNING);
    }

    public static l_2 download(int id, String url, File file, Progress progress) {
        set(id, l_2.QUEUED);
        long done = 0;
        try {
            File dir = file.getParentFile();
            if (dir != null)
                dir.mkdirs();
            while (true) {
                awaitRunning(id);
                URLConnection connection = new URL(url).openConnection();
                boolean partial = false;
                if (connection instanceof HttpURLConnection) {
                    if (done > 0)
                        connection.setRequestProperty("Range", "bytes=" + done + "-");
                    int code = ((HttpURLConnection) connection).getResponseCode();
                    if (code >= 400)
                        throw new IOException("HTTP " + code);
                    partial = code == HttpURLConnection.HTTP_PARTIAL;
                }
                long length = connection.getContentLengthLong();
                long total = length < 0 ? -1 : partial ? done + length : length;
                boolean finished = true;
                try (InputStream in = connection.getInputStream();
                     OutputStream out = new FileOutputStream(file, done > 0)) {
                    for (long skip = partial ? 0 : done; skip > 0; ) {
                        long skipped = in.skip(skip);
                        if (skipped <= 0)
                            throw new IOException("source shorter than before");
                        skip -= skipped;
                    }
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, n);
                        done += n;
                        progress.onProgress(done, total);
                        if (b(id) == l_2.PAUSED && done != total) {
                            finished = false;
                            break;
                        }
                    }
                } finally {
                    if (connection instanceof HttpURLConnection)
                        ((HttpURLConnection) connection).disconnect();
                }
                if (finished && done < total)
                    throw new IOException("source ended before its length");
                if (finished) {
                    set(id, l_2.COMPLETED);
                    return l_2.COMPLETED;
                }
            }
        } catch (IOException | InterruptedException e) {
            set(id, l_2.FAILED);
            return l_2.FAILED;
        }
    }
}
