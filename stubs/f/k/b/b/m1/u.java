// Plain stand-in for ExoPlayer's default data source factory (no decoding or drawing): opens file,
// content and http(s) uris.
package f.k.b.b.m1;

import android.content.Context;
import android.net.Uri;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Opens file (also schemeless), content and http(s) uris as a stream with its length and throws
 * for any other scheme, whereas ExoPlayer's default data source also reads assets, raw resources
 * and data uris.
 */
public final class u {

    private final Context context;
    private final String userAgent;

    public u(Context context, String userAgent) {
        this.context = context.getApplicationContext();
        this.userAgent = userAgent;
    }

    /** Opens uri for reading; throws when it cannot be read. */
    public Source open(Uri uri) throws IOException {
        String scheme = uri.getScheme();
        if (scheme == null || scheme.equals("file")) {
            File file = new File(uri.getPath());
            return new Source(new FileInputStream(file), file.length());
        }
        if (scheme.equals("content")) {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            if (stream == null) throw new FileNotFoundException(uri.toString());
            return new Source(stream, -1);
        }
        if (!scheme.equals("http") && !scheme.equals("https"))
            throw new IOException("Unsupported uri " + uri);
        HttpURLConnection connection = (HttpURLConnection) new URL(uri.toString()).openConnection();
        connection.setRequestProperty("User-Agent", userAgent);
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        int code = connection.getResponseCode();
        if (code / 100 != 2) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " for " + uri);
        }
        return new Source(connection.getInputStream(), connection.getContentLengthLong());
    }

    /** An opened stream and its length in bytes (-1 when unknown). */
    public static final class Source implements Closeable {

        public final InputStream stream;
        public final long length;

        public Source(InputStream stream, long length) {
            this.stream = stream;
            this.length = length;
        }

        @Override
        public void close() throws IOException {
            stream.close();
        }
    }
}
