// Plain stand-in for ExoPlayer's player (no decoding or drawing): it opens its source to check it
// can be read, reports ready or a source error, and keeps a wall-clock position while it plays.
package f.k.b.b;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Simulates playback without decoding: prepare loads the source on a background thread, the
 * position advances by wall-clock time while ready and playing, and a delayed task moves it to
 * ended at the duration; ExoPlayer's player instead renders the media and takes its position from
 * that.
 */
public class x0 implements o0 {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<o0.a> listeners = new CopyOnWriteArrayList<>();
    private final Runnable end = this::end;
    private boolean playWhenReady;
    private int state = 1;
    /** Position in ms at the time {@link #since}. */
    private long position;
    private long since;
    private long duration = f.k.b.b.j1.x.TIME_UNSET;
    private int generation;

    x0() {
    }

    public void a(o0.a listener) {
        listeners.add(listener);
    }

    public void a(f.k.b.b.j1.x source) {
        a(source, true, true);
    }

    /** Prepares source; the position is kept unless resetPosition. Loading runs off the main thread. */
    public void a(final f.k.b.b.j1.x source, boolean resetPosition, boolean resetState) {
        // resetState is ignored here, whereas ExoPlayer resets the timeline and tracks when it is
        // true.
        final int load;
        synchronized (this) {
            position = resetPosition ? 0 : x();
            since = now();
            load = ++generation;
        }
        update(playWhenReady, 2);
        Thread thread = new Thread(() -> {
            try {
                long loaded = source.load();
                handler.post(() -> loaded(load, loaded, null));
            } catch (IOException | RuntimeException e) {
                handler.post(() -> loaded(load, f.k.b.b.j1.x.TIME_UNSET, new x(0, e)));
            }
        }, "player-source");
        thread.setDaemon(true);
        thread.start();
    }

    public void c(boolean playWhenReady) {
        update(playWhenReady, state);
    }

    /** Seeks to positionMs. */
    public void a(long positionMs) {
        synchronized (this) {
            position = positionMs;
            since = now();
        }
        if (state == 4) update(playWhenReady, 3);
        else scheduleEnd();
    }

    public synchronized long x() {
        long current = position + (playWhenReady && state == 3 ? now() - since : 0);
        return duration >= 0 ? Math.min(current, duration) : current;
    }

    public synchronized long getDuration() {
        return duration;
    }

    @Override
    public void a() {
        synchronized (this) {
            generation++;
            position = x();
            state = 1;
        }
        listeners.clear();
        handler.removeCallbacks(end);
    }

    private void loaded(int load, long loadedDuration, x error) {
        synchronized (this) {
            if (load != generation) return;
            if (error == null) duration = loadedDuration;
        }
        update(playWhenReady, error == null ? 3 : 1);
        if (error != null) handler.post(() -> {
            for (o0.a listener : listeners) listener.a(error);
        });
    }

    private void end() {
        synchronized (this) {
            position = duration;
            since = now();
        }
        update(playWhenReady, 4);
    }

    private void update(boolean playWhenReady, int state) {
        synchronized (this) {
            if (playWhenReady == this.playWhenReady && state == this.state) return;
            position = x();
            since = now();
            this.playWhenReady = playWhenReady;
            this.state = state;
        }
        handler.post(() -> {
            for (o0.a listener : listeners) listener.a(playWhenReady, state);
        });
        scheduleEnd();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(end);
        synchronized (this) {
            if (playWhenReady && state == 3 && duration >= 0) handler.postDelayed(end, duration - x());
        }
    }

    private static long now() {
        return System.nanoTime() / 1000000;
    }
}
