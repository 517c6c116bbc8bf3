// Plain stand-in for ExoPlayer's media format (no decoding or drawing).
package f.k.b.b;

public final class d0 {

    private d0() {
    }

    public static d0 a(String id, String sampleMimeType, int selectionFlags, String language) {
        return new d0();
    }
}
