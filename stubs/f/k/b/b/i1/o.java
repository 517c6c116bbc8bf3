// Plain stand-in for ExoPlayer's download request (no decoding or drawing).
package f.k.b.b.i1;

import android.net.Uri;

import java.util.List;

public final class o {

    /** Id. */
    public final String a;
    /** Uri to fetch. */
    public final Uri c;
    /** App data (empty when none was given). */
    public final byte[] f_4;

    public o(String id, String type, Uri uri, List<?> streamKeys, String customCacheKey, byte[] data) {
        a = id;
        c = uri;
        f_4 = data != null ? data : new byte[0];
    }
}
