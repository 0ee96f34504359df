package com.cybezo.decoder;

import com.cybezo.decoder.common.PreviewParams;

/**
 * The face every preview page (image, PDF, audio or video) shows to its host.
 */
public interface Previewable {
    void showError(String msg);

    /**
     * percent is 0 to 100, or -1 for an indeterminate wait.
     */
    void updateProgress(String label, int percent);

    int getPageCount();

    /**
     * Draws the ready, decrypted source.
     */
    void showPreview(PreviewParams params);
}
