// Plain stand-in for ExoPlayer's track selector (no decoding or drawing: nothing is rendered, so
// the parameters have no effect).
package f.k.b.b.l1;

public final class d_2 {

    public d_2(f.k.b.b.l1.b.d_2 trackSelectionFactory) {
    }

    public void a(d_3 parameters) {
    }

    public static final class d_3 {

        public d_3 a(int rendererIndex, boolean disabled) {
            return this;
        }
    }
}
