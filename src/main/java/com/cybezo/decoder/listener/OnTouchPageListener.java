package com.cybezo.decoder.listener;

import android.net.Uri;
import android.view.View;

/**
 * Taps and long presses on a page, reported to the host.
 */
public interface OnTouchPageListener {
    void onTap(View v);

    /**
     * message is the local path of the shown file, uri its source.
     */
    void onLongPress(View v, String message, Uri uri);

    boolean isControlsVisible();
}
