// Replacement for PRDownloader's Status enum (minified f.g.l_2): the states a download passes through.
package f.g;

public enum l_2 {
    QUEUED, RUNNING, PAUSED, COMPLETED, FAILED, UNKNOWN
}
