// Plain stand-in for ExoPlayer's util class (no decoding or drawing).
package f.k.b.b.n1;

import android.os.Build;

import java.nio.charset.StandardCharsets;

public final class l0 {

    /** The device's SDK level. */
    public static final int a = Build.VERSION.SDK_INT;

    private l0() {
    }

    public static String a(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
