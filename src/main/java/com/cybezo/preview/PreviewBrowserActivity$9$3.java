/*
 * Runnable that passes a decryption error for the callback's file to handlePreviewFailure on the
 * UI thread, with null as the third argument.
 */
package com.cybezo.preview;

class PreviewBrowserActivity$9$3 implements Runnable {
    final PreviewBrowserActivity$9 outer;
    final Exception e;

    PreviewBrowserActivity$9$3(PreviewBrowserActivity$9 outer, Exception e) {
        this.outer = outer;
        this.e = e;
    }

    @Override
    public void run() {
        outer.activity.handlePreviewFailure(outer.fileId, e, null);
    }
}
