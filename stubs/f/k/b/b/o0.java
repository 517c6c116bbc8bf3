// Plain stand-in for ExoPlayer's player interface (no decoding or drawing).
package f.k.b.b;

public interface o0 {

    /** Releases the player: no more loading or callbacks. */
    void a();

    interface a {

        /** States: 1 idle, 2 buffering, 3 ready, 4 ended. */
        default void a(boolean playWhenReady, int playbackState) {
        }

        default void a(x error) {
        }
    }
}
