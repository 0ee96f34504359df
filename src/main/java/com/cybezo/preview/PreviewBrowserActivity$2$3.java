/*
 * Runnable that ends an HD representation load for one file on the UI thread: once the loading box
 * is gone, it passes the file id to refreshIfCurrent.
 */
package com.cybezo.preview;

import com.cybezo.dialog.MessageBoxFactory;

class PreviewBrowserActivity$2$3 implements Runnable {
    final PreviewBrowserActivity$2 outer;
    final long fileId;

    PreviewBrowserActivity$2$3(PreviewBrowserActivity$2 outer, long fileId) {
        this.outer = outer;
        this.fileId = fileId;
    }

    @Override
    public void run() {
        // Closes the HD loading box that $7 opened.
        MessageBoxFactory.dismissLoading();
        outer.activity.refreshIfCurrent(fileId);
    }
}
