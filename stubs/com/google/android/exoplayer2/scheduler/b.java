// Plain stand-in for ExoPlayer's download requirements (no decoding or drawing): none are checked.
package com.google.android.exoplayer2.scheduler;

public final class b {
}
