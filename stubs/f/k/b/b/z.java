// Plain stand-in for ExoPlayer's player factory (no decoding or drawing).
package f.k.b.b;

import android.content.Context;

import f.k.b.b.l1.d_2;

public final class z {

    private z() {
    }

    public static x0 a(Context context, d_2 trackSelector, u loadControl) {
        return new x0();
    }
}
