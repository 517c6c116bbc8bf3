// Plain stand-in for ExoPlayer's download record (no decoding or drawing).
package f.k.b.b.i1;

public final class g_2 {

    /** The request. */
    public final o a;
    /** State: 0 queued, 2 downloading, 3 completed, 4 failed. */
    public final int b;
    /** Start time in ms: when the download was added. */
    public final long c;
    /** Content length in bytes, -1 when unknown. */
    public final long e;
    private final long bytesDownloaded;

    public g_2(o request, int state, long startTimeMs, long bytesDownloaded, long contentLength) {
        a = request;
        b = state;
        c = startTimeMs;
        e = contentLength;
        this.bytesDownloaded = bytesDownloaded;
    }

    /** Percent downloaded, -1 when the length is unknown. */
    public float b() {
        return e > 0 ? bytesDownloaded * 100f / e : -1f;
    }
}
