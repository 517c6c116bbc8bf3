// Plain stand-in for ExoPlayer's merging media source (no decoding or drawing).
package f.k.b.b.j1;

import java.io.IOException;

public final class a0 implements x {

    private final x[] sources;

    public a0(x... sources) {
        this.sources = sources;
    }

    /** Every source must be readable; the duration is the first one's. */
    @Override
    public long load() throws IOException {
        long duration = sources[0].load();
        for (int i = 1; i < sources.length; i++) sources[i].load();
        return duration;
    }
}
