package com.cybezo.decoder.listener;

/**
 * A page asks its host for its source when it is created, and tells it once the source is drawn.
 */
public interface OnPreviewSourceLoadedListener {
    void onSourceRequired(int position);

    void onSourceLoaded(long fileId);
}
