// Plain stand-in for ExoPlayer's playback error (no decoding or drawing).
package f.k.b.b;

public final class x extends Exception {

    /** What failed: 0 for a source that cannot be read. */
    public final int a;

    public x(int type, Throwable cause) {
        super(cause);
        a = type;
    }
}
