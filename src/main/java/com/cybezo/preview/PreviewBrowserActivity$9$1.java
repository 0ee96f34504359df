package com.cybezo.preview;

import com.cybezo.bucea.R;
import com.cybezo.decoder.Previewable;

class PreviewBrowserActivity$9$1 implements Runnable {
    final PreviewBrowserActivity$9 outer;
    final int total, progress;

    PreviewBrowserActivity$9$1(PreviewBrowserActivity$9 outer, int total, int progress) {
        this.outer = outer;
        this.total = total;
        this.progress = progress;
    }

    @Override
    public void run() {
        Previewable previewable = outer.activity.getPreviewable(outer.fileId);
        // total must be positive to divide by it. The result is scaled to 0 to 90 percent; for
        // example, progress 5 of total 10 gives 45.
        if (previewable != null && total > 0) {
            previewable.updateProgress(outer.activity.getString(R.string.loading), (this.progress * 90) / this.total);
        }
    }
}
