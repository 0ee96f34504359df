/*
 * Replaces the view's click listener with one that holds each first tap for the system double-tap
 * timeout on a main-looper handler. A second tap inside that window cancels the held tap and
 * reports a double tap; otherwise the held tap runs and reports a single tap.
 */
package com.cybezo.widget.event;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Tells a view's single taps from its double taps.
 */
public class DoubleClickManager {

    public interface OnDoubleClickListener {
        void onSingleClick(View v);

        void onDoubleClick(View v);
    }

    public static void setOnDoubleClickListener(View view, final OnDoubleClickListener listener) {
        final Handler handler = new Handler(Looper.getMainLooper());
        view.setOnClickListener(new View.OnClickListener() {
            private Runnable pending;

            @Override
            public void onClick(final View v) {
                // A non-null pending means a first tap is still waiting, so this tap completes a
                // double tap.
                if (pending != null) {
                    handler.removeCallbacks(pending);
                    pending = null;
                    listener.onDoubleClick(v);
                    return;
                }
                pending = new Runnable() {
                    @Override
                    public void run() {
                        // Cleared before reporting so the next tap starts a new pair.
                        pending = null;
                        listener.onSingleClick(v);
                    }
                };
                handler.postDelayed(pending, ViewConfiguration.getDoubleTapTimeout());
            }
        });
    }
}
