// Plain stand-in for ExoPlayer's bandwidth meter (no decoding or drawing).
package f.k.b.b.m1;

public final class s {
}
