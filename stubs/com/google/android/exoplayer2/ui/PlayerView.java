// Plain stand-in for ExoPlayer's player view (no decoding or drawing): a black frame holding a
// subtitle view and the player it was given.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import f.k.b.b.o0;

public class PlayerView extends FrameLayout {

    private final SubtitleView subtitleView;
    private o0 player;

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        subtitleView = new SubtitleView(context);
        addView(subtitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setPlayer(o0 player) {
        this.player = player;
    }

    public o0 getPlayer() {
        return player;
    }

    public SubtitleView getSubtitleView() {
        return subtitleView;
    }
}
