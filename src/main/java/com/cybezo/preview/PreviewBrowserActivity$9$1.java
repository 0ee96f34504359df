package com.cybezo.preview;

import com.cybezo.bucea.R;
import com.cybezo.decoder.Previewable;

class PreviewBrowserActivity$9$1 implements Runnable {
    final PreviewBrowserActivity$9 outer;
    final int index, progress;

    PreviewBrowserActivity$9$1(PreviewBrowserActivity$9 outer, int i, int i2) {
        this.outer = outer;
        this.index = i;
        this.progress = i2;
    }

    @Override
    public void run() {
        Previewable previewable = outer.activity.getPreviewable(outer.fileId);
        // index must be positive to divide by it. The result is scaled to 0 to 90 percent; for
        // example, progress 5 of index 10 gives 45.
        if (previewable != null && index > 0) {
            previewable.updateProgress(outer.activity.getString(R.string.loading), (this.progress * 90) / this.index);
        }
    }
}
