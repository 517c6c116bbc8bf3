// Plain stand-in for ExoPlayer's caption style (no decoding or drawing).
package f.k.b.b.k1;

import android.graphics.Typeface;

public final class a {

    public a(int foregroundColor, int backgroundColor, int windowColor, int edgeType, int edgeColor,
            Typeface typeface) {
    }
}
