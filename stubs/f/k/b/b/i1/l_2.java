// Plain stand-in for ExoPlayer's download manager (no decoding or drawing): fetches each added
// request's uri into the cache folder on a background thread, one at a time, through queued (0),
// downloading (2) and completed (3) or failed (4; also a transfer that ends before its announced
// length), and tells its listeners on the main thread.
package f.k.b.b.i1;

import android.os.Handler;
import android.os.Looper;

import f.k.b.b.m1.o0.Cache;
import f.k.b.b.m1.u;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class l_2 {

    private final Cache cache;
    private final u upstream;
    private final k_2 index = new k_2();
    private final List<d_2> listeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "downloads");
        thread.setDaemon(true);
        return thread;
    });

    public l_2(Cache cache, u upstream) {
        this.cache = cache;
        this.upstream = upstream;
    }

    public void a(d_2 listener) {
        listeners.add(listener);
    }

    public void removeListener(d_2 listener) {
        listeners.remove(listener);
    }

    /** The download index. */
    public k_2 b() {
        return index;
    }

    /** Downloads queued or in progress. */
    public List<g_2> getCurrentDownloads() {
        return index.active();
    }

    /** Queues request unless a download with its id is queued, downloading or completed. */
    public void addDownload(o request) {
        g_2 current = index.get(request.a);
        if (current != null && current.b != 4) return;
        g_2 queued = new g_2(request, 0, System.currentTimeMillis(), 0, -1);
        index.put(queued);
        changed(queued);
        executor.execute(() -> download(request));
    }

    /** Forgets the download with this id (stopping it) and deletes its file. */
    public void removeDownload(String id) {
        g_2 download = index.remove(id);
        if (download == null) return;
        executor.execute(() -> cache.file(download.a.c.toString()).delete());
        handler.post(() -> {
            for (d_2 listener : listeners) listener.b(this, download);
            if (index.active().isEmpty()) for (d_2 listener : listeners) listener.b(this);
        });
    }

    private void download(o request) {
        if (!update(request, 2, 0, -1, true)) return;
        File target = cache.file(request.c.toString());
        File part = new File(target.getPath() + ".part");
        long bytes = 0, length = -1;
        try (u.Source source = upstream.open(request.c); OutputStream out = new FileOutputStream(part)) {
            length = source.length;
            byte[] buffer = new byte[64 * 1024];
            for (int n; (n = source.stream.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                bytes += n;
                if (!update(request, 2, bytes, length, false)) break;
            }
        } catch (IOException e) {
            part.delete();
            update(request, 4, bytes, length, true);
            return;
        }
        // A removal queued its file's deletion behind this task, so the renamed file goes too.
        if (bytes >= length && part.renameTo(target)) update(request, 3, bytes, bytes, true);
        else {
            part.delete();
            update(request, 4, bytes, length, true);
        }
    }

    /** Records the request's new state (keeping its start time) unless it was removed; false when it was. */
    private boolean update(o request, int state, long bytes, long length, boolean notify) {
        g_2 old = index.get(request.a);
        if (old == null) return false;
        g_2 download = new g_2(request, state, old.c, bytes, length);
        if (!index.replace(download)) return false;
        if (notify) changed(download);
        return true;
    }

    private void changed(g_2 download) {
        handler.post(() -> {
            for (d_2 listener : listeners) listener.a(this, download);
            if (index.active().isEmpty()) for (d_2 listener : listeners) listener.b(this);
        });
    }

    public interface d_2 {

        /** Initialized. */
        default void a(l_2 manager) {
            m_2.a(this, manager);
        }

        /** A download changed state. */
        default void a(l_2 manager, g_2 download) {
        }

        /** A download was removed. */
        default void b(l_2 manager, g_2 download) {
            m_2.a(this, manager, download);
        }

        /** Requirements changed. */
        default void a(l_2 manager, com.google.android.exoplayer2.scheduler.b requirements,
                int notMetRequirements) {
            m_2.a(this, manager, requirements, notMetRequirements);
        }

        /** No download is queued or in progress. */
        default void b(l_2 manager) {
            m_2.b(this, manager);
        }
    }
}
