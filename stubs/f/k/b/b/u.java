// Plain stand-in for ExoPlayer's load control (no decoding or drawing).
package f.k.b.b;

public final class u {
}
