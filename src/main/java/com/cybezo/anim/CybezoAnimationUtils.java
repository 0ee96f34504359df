/*
 * Static helpers for view animations: fading out a removed row with a completion callback,
 * cross-fading between a content view and a thumbnails view, and sliding a view in or out at the
 * top or bottom edge. Every show or hide helper goes through play, which sets the view's final
 * visibility and then starts the animation.
 */
package com.cybezo.anim;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * The app's view transitions.
 */
public class CybezoAnimationUtils {

    /**
     * Run once a remove animation has ended.
     */
    public interface OnAnimationFinshListener {
        void onAnimationFinish();
    }

    /**
     * Fades a removed row out, then tells the listener.
     */
    public static void playRemoveAnimation(Context context, View view, final OnAnimationFinshListener listener) {
        Animation animation = AnimationUtils.loadAnimation(context, android.R.anim.fade_out);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            // The listener is told only from here, so a null listener just lets the fade play with
            // no callback.
            @Override
            public void onAnimationEnd(Animation animation) {
                if (listener != null) {
                    listener.onAnimationFinish();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(animation);
    }

    private static void play(View view, int anim, int visibility) {
        // A null view is skipped, so callers may pass a view that is absent from the current
        // layout.
        if (view == null) {
            return;
        }
        // Visibility is set before the animation starts, so the view ends in that state without
        // needing an end callback.
        view.setVisibility(visibility);
        view.startAnimation(AnimationUtils.loadAnimation(view.getContext(), anim));
    }

    /**
     * Hides thumbnails and shows content; either view may be null and is then left alone.
     */
    public static void switchToContent(Activity activity, View content, View thumbnails) {
        play(thumbnails, android.R.anim.fade_out, View.GONE);
        play(content, android.R.anim.fade_in, View.VISIBLE);
    }

    /**
     * Mirror of switchToContent: hides content and shows thumbnails.
     */
    public static void switchToThumbnails(Activity activity, View thumbnails, View content) {
        play(content, android.R.anim.fade_out, View.GONE);
        play(thumbnails, android.R.anim.fade_in, View.VISIBLE);
    }

    /**
     * The slide helpers use the app's own anim resources: the "in" ones leave the view VISIBLE,
     * the "out" ones leave it GONE.
     */
    public static void slideInFromTop(View view) {
        play(view, com.cybezo.bucea.R.anim.slide_in_top, View.VISIBLE);
    }

    public static void slideInFromBottom(View view) {
        play(view, com.cybezo.bucea.R.anim.slide_in_bottom, View.VISIBLE);
    }

    public static void slideOutToTop(View view) {
        play(view, com.cybezo.bucea.R.anim.slide_out_top, View.GONE);
    }

    public static void slideOutToBottom(View view) {
        play(view, com.cybezo.bucea.R.anim.slide_out_bottom, View.GONE);
    }
}
