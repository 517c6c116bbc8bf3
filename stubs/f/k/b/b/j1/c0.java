// Plain stand-in for ExoPlayer's progressive media source (no decoding or drawing).
package f.k.b.b.j1;

import android.net.Uri;

import f.k.b.b.m1.o0.f_2;
import f.k.b.b.m1.u;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the uri through the cache-or-upstream factory and takes a duration only from an MP4
 * moov/mvhd header, so other containers get no duration; ExoPlayer's progressive source instead
 * runs extractors for many container formats and decodes their samples.
 */
public final class c0 implements x {

    private static final int MOOV = 0x6d6f6f76, MVHD = 0x6d766864;

    private final f_2 factory;
    private final Uri uri;

    private c0(f_2 factory, Uri uri) {
        this.factory = factory;
        this.uri = uri;
    }

    @Override
    public long load() throws IOException {
        try (u.Source source = factory.open(uri)) {
            return durationMs(source.stream);
        }
    }

    /** Reads the duration from an MP4 header (moov/mvhd); TIME_UNSET for other or unknown media. */
    private static long durationMs(InputStream stream) throws IOException {
        DataInputStream in = new DataInputStream(new BufferedInputStream(stream));
        try {
            while (true) {
                long size = in.readInt() & 0xffffffffL;
                int type = in.readInt();
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (type == MOOV) continue;
                if (type == MVHD) {
                    boolean version1 = (in.readInt() >>> 24) == 1;
                    in.skipBytes(version1 ? 16 : 8);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = version1 ? in.readLong() : in.readInt() & 0xffffffffL;
                    return timescale == 0 ? TIME_UNSET : duration * 1000 / timescale;
                }
                if (size < header) return TIME_UNSET;
                for (long left = size - header; left > 0; ) {
                    long skipped = in.skip(left);
                    if (skipped <= 0) {
                        if (in.read() < 0) return TIME_UNSET;
                        skipped = 1;
                    }
                    left -= skipped;
                }
            }
        } catch (EOFException e) {
            return TIME_UNSET;
        }
    }

    public static final class a {

        private final f_2 factory;

        public a(f_2 factory) {
            this.factory = factory;
        }

        public c0 a(Uri uri) {
            return new c0(factory, uri);
        }
    }
}
