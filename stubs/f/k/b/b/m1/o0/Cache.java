// Plain stand-in for ExoPlayer's download cache (no decoding or drawing): a folder holding one
// file per downloaded uri.
package f.k.b.b.m1.o0;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class Cache {

    private final File dir;

    public Cache(File dir) {
        this.dir = dir;
    }

    /** The file that holds the content of key (a uri) once it is downloaded. */
    public File file(String key) {
        dir.mkdirs();
        return new File(dir, UUID.nameUUIDFromBytes(key.getBytes(StandardCharsets.UTF_8)).toString());
    }
}
