// Plain stand-in for ExoPlayer's subtitle view (no decoding or drawing): nothing is decoded, so it
// shows no cues.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import f.k.b.b.k1.a;

public class SubtitleView extends View {

    public SubtitleView(Context context) {
        this(context, null);
    }

    public SubtitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setApplyEmbeddedStyles(boolean applyEmbeddedStyles) {
    }

    public void setApplyEmbeddedFontSizes(boolean applyEmbeddedFontSizes) {
    }

    public void setStyle(a style) {
    }
}
