// Plain stand-in for the default bodies of ExoPlayer's download manager listener (no decoding or
// drawing): they do nothing.
package f.k.b.b.i1;

import com.google.android.exoplayer2.scheduler.b;

public final class m_2 {

    private m_2() {
    }

    /** Initialized. */
    public static void a(l_2.d_2 listener, l_2 manager) {
    }

    /** Idle. */
    public static void b(l_2.d_2 listener, l_2 manager) {
    }

    /** Requirements changed. */
    public static void a(l_2.d_2 listener, l_2 manager, b requirements, int notMetRequirements) {
    }

    /** Download removed. */
    public static void a(l_2.d_2 listener, l_2 manager, g_2 download) {
    }
}
