// Plain stand-in for ExoPlayer's adaptive track selection factory (no decoding or drawing).
package f.k.b.b.l1.b;

import f.k.b.b.m1.s;

public final class d_2 {

    public d_2(s bandwidthMeter) {
    }
}
