/*
 * Runnable that passes one file's preview failure to the activity's handlePreviewFailure, using
 * the file id and exception captured at construction and null as the third argument.
 */
package com.cybezo.preview;

class PreviewBrowserActivity$2$1 implements Runnable {
    final PreviewBrowserActivity$2 outer;
    final long fileId;
    final Exception e;

    PreviewBrowserActivity$2$1(PreviewBrowserActivity$2 outer, long fileId, Exception e) {
        this.outer = outer;
        this.fileId = fileId;
        this.e = e;
    }

    @Override
    public void run() {
        outer.activity.handlePreviewFailure(fileId, e, null);
    }
}
