/*
 * Plays entrance animations on views, typically list items, with a start delay that grows with the
 * item's position so the items appear one after another. animate dispatches on one of four type
 * constants to a slide helper or a fade helper. Each helper first hides the view (alpha 0, plus an
 * offset for slides) and then animates it back to its resting place. A position of -1 marks a
 * single standalone view, which gets its own fixed timing instead of the staggered delay.
 */
package com.weltario.pro.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewAnimations {
    public static final int ANIMATE_SLIDE_UP = 1, ANIMATE_FADE = 2,
            ANIMATE_SLIDE_LEFT = 3, ANIMATE_SLIDE_RIGHT = 4;

    /**
     * Type values outside the four constants do nothing and leave the view as it is.
     */
    public static void animate(View pView, int pPosition, int pType) {
        switch (pType) {
            case ANIMATE_FADE:
                fadeIn(pView, pPosition);
                break;

            case ANIMATE_SLIDE_UP:
                slideInFromBottom(pView, pPosition);
                break;

            case ANIMATE_SLIDE_LEFT:
                slideInFromLeft(pView, pPosition);
                break;

            case ANIMATE_SLIDE_RIGHT:
                slideInFromRight(pView, pPosition);

            default:
                break;
        }
    }

    /**
     * Starts 400 pixels to the right and slides in while fading to full alpha; position p waits (p
     * + 1) * 150 ms, so item 2 starts at 450 ms and takes 150 ms, while -1 starts at 150 ms and
     * takes 300 ms. Only the slide is delayed; the fade starts at once.
     */
    private static void slideInFromRight(View pView, int pPosition) {
        boolean isTrendingPoster = pPosition == -1;
        int position = pPosition + 1;
        int slideStartX = 400;

        pView.setTranslationX(slideStartX);
        pView.setAlpha(0f);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(pView,
                "translationX", slideStartX, 0);
        ObjectAnimator alphaInAnim = ObjectAnimator.ofFloat(pView, "alpha",
                1f);
        ObjectAnimator alphaOutAnim = ObjectAnimator.ofFloat(pView, "alpha",
                0f);

        alphaOutAnim.start();


        slideInAnim.setStartDelay(isTrendingPoster ? 150 : position * 150);
        slideInAnim.setDuration(150
                * (isTrendingPoster ? 2 : 1));
        set.playTogether(slideInAnim, alphaInAnim);
        set.start();
    }

    /**
     * Mirror of slideInFromRight: it starts 400 pixels to the left and uses the same delays and
     * durations.
     */
    private static void slideInFromLeft(View pView, int pPosition) {
        boolean isTrendingPoster = pPosition == -1;
        int position = pPosition + 1;
        int slideStartX = -400;

        pView.setTranslationX(slideStartX);
        pView.setAlpha(0f);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(pView,
                "translationX", slideStartX, 0);
        ObjectAnimator alphaInAnim = ObjectAnimator.ofFloat(pView, "alpha",
                1f);
        ObjectAnimator alphaOutAnim = ObjectAnimator.ofFloat(pView, "alpha",
                0f);

        alphaOutAnim.start();


        slideInAnim.setStartDelay(isTrendingPoster ? 150 : position * 150);
        slideInAnim.setDuration(150
                * (isTrendingPoster ? 2 : 1));
        set.playTogether(slideInAnim, alphaInAnim);
        set.start();
    }

    /**
     * Starts 500 pixels below, or 800 for position -1; position p waits (p + 1) * 150 ms, so item
     * 0 starts at 150 ms, while -1 starts at once and takes 450 ms instead of 150. Only the slide
     * is delayed; the fade to full alpha starts immediately.
     */
    private static void slideInFromBottom(View pView, int pPosition) {
        boolean isTrendingPoster = pPosition == -1;
        int position = pPosition + 1;
        int slideStartY = 500;

        if (isTrendingPoster) {
            slideStartY += 300;
        }

        pView.setTranslationY(slideStartY);
        pView.setAlpha(0f);

        AnimatorSet set = new AnimatorSet();
        ObjectAnimator slideInAnim = ObjectAnimator.ofFloat(pView,
                "translationY", slideStartY, 0f);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(pView, "alpha",
                1f);

        slideInAnim.setStartDelay(isTrendingPoster ? 0 : position * 150);
        slideInAnim.setDuration(150
                * (isTrendingPoster ? 3 : 1));
        set.playTogether(slideInAnim, alphaAnim);
        set.start();
    }

    /**
     * Fades through half to full alpha over 500 ms; the delay is (p + 1) * 500 / 3 ms with integer
     * division, so item 0 waits 166 ms, item 2 waits 500 ms and -1 waits 250 ms.
     */
    public static void fadeIn(View pView, int pPosition) {
        boolean isTrendingPoster = pPosition == -1;
        int position = pPosition + 1;
        pView.setAlpha(0f);
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(pView, "alpha",
                0f, 0.5f, 1f);

        ObjectAnimator alphaOutAnim = ObjectAnimator.ofFloat(pView, "alpha",
                0f);

        alphaOutAnim.start();

        alphaAnim.setStartDelay(isTrendingPoster ? 250 : position * 500 / 3);
        alphaAnim.setDuration(500);
        set.play(alphaAnim);
        set.start();
    }

}
