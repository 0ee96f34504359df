/*
 * Runnable, posted to the UI thread after decryption, that shows the decrypted file on the page of
 * the callback's file.
 */
package com.cybezo.preview;

import com.cybezo.decoder.Previewable;

class PreviewBrowserActivity$9$2 implements Runnable {
    final PreviewBrowserActivity$9 outer;

    PreviewBrowserActivity$9$2(PreviewBrowserActivity$9 outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Nothing is shown when no page for the file is found.
        Previewable previewable = outer.activity.getPreviewable(outer.fileId);
        if (previewable != null)
            previewable.showPreview(outer.params);
    }
}
