package com.cybezo.preview;

import android.view.View;

class PreviewBrowserActivity$8$1 implements View.OnClickListener {
    final PreviewBrowserActivity$8 outer;

    PreviewBrowserActivity$8$1(PreviewBrowserActivity$8 outer) {
        this.outer = outer;
    }

    @Override
    public void onClick(View v) {
        // The file can't be shown: OK closes the preview.
        outer.activity.finish();
    }
}
