/*
 * Mutable holder for one preview source. The URI and the ready flag are set at construction; the
 * name, cache key and thumbnail URI start null until their setters run. Both the source and the
 * flag can be replaced later through setSource and setReady.
 */
package com.cybezo.decoder.common;

import android.net.Uri;

/**
 * One source to draw. A source that is not ready is still encrypted in the cache.
 */
public class PreviewParams {
    private Uri source;
    private boolean ready;
    private String name;
    private String cacheKey;
    private Uri thumbnailUri;

    public PreviewParams(Uri source, boolean ready) {
        this.source = source;
        this.ready = ready;
    }

    public Uri getSource() {
        return source;
    }

    public void setSource(Uri source) {
        this.source = source;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public Uri getThumbnailUri() {
        return thumbnailUri;
    }

    public void setThumbnailUri(Uri thumbnailUri) {
        this.thumbnailUri = thumbnailUri;
    }
}
