// Plain stand-in for ExoPlayer's download cursor (no decoding or drawing).
package f.k.b.b.i1;

import java.util.List;

public final class i_2 {

    private final List<g_2> downloads;
    private final k_2 index;
    private int position = -1;
    private boolean closed;

    i_2(List<g_2> downloads, k_2 index) {
        this.downloads = downloads;
        this.index = index;
    }

    public int getCount() {
        return downloads.size();
    }

    public boolean moveToLast() {
        position = downloads.size() - 1;
        return position >= 0;
    }

    public boolean moveToPrevious() {
        if (position >= 0) position--;
        return position >= 0;
    }

    /** The download at the cursor's position. */
    public g_2 s() {
        return downloads.get(position);
    }

    /**
     * Only lowers the index's open-cursor count; ExoPlayer's closes a database cursor.
     */
    public void close() {
        if (!closed) index.closed();
        closed = true;
    }
}
