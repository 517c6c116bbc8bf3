// Plain stand-in for ExoPlayer's cache data source factory (no decoding or drawing): reads a uri
// from the download cache when it is there, else from upstream.
package f.k.b.b.m1.o0;

import android.net.Uri;

import f.k.b.b.m1.u;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public final class f_2 {

    private final Cache cache;
    private final u upstream;

    public f_2(Cache cache, u upstream) {
        this.cache = cache;
        this.upstream = upstream;
    }

    public u.Source open(Uri uri) throws IOException {
        File file = cache.file(uri.toString());
        return file.exists() ? new u.Source(new FileInputStream(file), file.length()) : upstream.open(uri);
    }
}
