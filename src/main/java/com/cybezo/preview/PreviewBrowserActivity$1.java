package com.cybezo.preview;

import com.cybezo.decoder.listener.OnPreviewSourceLoadedListener;

class PreviewBrowserActivity$1 implements OnPreviewSourceLoadedListener {
    final PreviewBrowserActivity activity;

    PreviewBrowserActivity$1(PreviewBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSourceRequired(int position) {
        activity.loadPreviewAt(position);
    }

    @Override
    public void onSourceLoaded(long fileId) {
        // A PDF knows its pages only now, so the grid button and page number are drawn again.
        activity.refreshIfCurrent(fileId);
    }
}
