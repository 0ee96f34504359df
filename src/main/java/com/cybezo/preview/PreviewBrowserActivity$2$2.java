/*
 * Runnable that shows prepared preview parameters on the page of one file id.
 */
package com.cybezo.preview;

import com.cybezo.decoder.Previewable;
import com.cybezo.decoder.common.PreviewParams;
import com.cybezo.model.item.FileItem;

class PreviewBrowserActivity$2$2 implements Runnable {
    final PreviewBrowserActivity$2 outer;
    final long fileId;
    final FileItem item;
    final PreviewParams params;

    PreviewBrowserActivity$2$2(PreviewBrowserActivity$2 outer, long fileId, FileItem item, PreviewParams params) {
        this.outer = outer;
        this.fileId = fileId;
        this.item = item;
        this.params = params;
    }

    @Override
    public void run() {
        // getPreviewable may return null when no page for the file exists. The parameters are then
        // dropped without being shown.
        Previewable previewable = outer.activity.getPreviewable(fileId);
        if (previewable != null)
            previewable.showPreview(params);
    }
}
