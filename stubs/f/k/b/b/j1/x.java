// Plain stand-in for ExoPlayer's media source (no decoding or drawing).
package f.k.b.b.j1;

import java.io.IOException;

public interface x {

    /** Duration of a source whose length is not known. */
    long TIME_UNSET = Long.MIN_VALUE + 1;

    /** Opens the source to check it can be read; returns its duration in ms or TIME_UNSET. */
    long load() throws IOException;
}
