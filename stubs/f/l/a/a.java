// Stand-in for Google's consent SDK ConsentInformation (minified f.l.a.a): no consent was ever collected.
package f.l.a;

public class a {
    /** The consent status (minified d_2). */
    public enum d_2 {
        UNKNOWN, NON_PERSONALIZED, PERSONALIZED
    }

    /** The stored consent status. */
    public static d_2 c() {
        return d_2.UNKNOWN;
    }
}
