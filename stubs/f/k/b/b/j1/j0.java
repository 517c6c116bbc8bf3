// Plain stand-in for ExoPlayer's single-sample (subtitle) media source (no decoding or drawing).
package f.k.b.b.j1;

import android.net.Uri;

import f.k.b.b.d0;
import f.k.b.b.m1.o0.f_2;

import java.io.IOException;

/**
 * Only checks that the uri opens, ignoring the format and durationUs that ExoPlayer's
 * single-sample source uses.
 */
public final class j0 implements x {

    private final f_2 factory;
    private final Uri uri;

    private j0(f_2 factory, Uri uri) {
        this.factory = factory;
        this.uri = uri;
    }

    @Override
    public long load() throws IOException {
        factory.open(uri).close();
        return TIME_UNSET;
    }

    public static final class b {

        private final f_2 factory;

        public b(f_2 factory) {
            this.factory = factory;
        }

        public j0 a(Uri uri, d0 format, long durationUs) {
            return new j0(factory, uri);
        }
    }
}
