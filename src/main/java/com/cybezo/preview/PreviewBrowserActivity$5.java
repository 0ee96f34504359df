/*
 * Receives the outcome of PreviewSourceManager.init. A loaded list hides the loading indicators,
 * loads the current item and shows the user guide; an empty list closes the activity.
 */
package com.cybezo.preview;

import android.view.View;

class PreviewBrowserActivity$5 {
    final PreviewBrowserActivity activity;

    PreviewBrowserActivity$5(PreviewBrowserActivity activity) {
        this.activity = activity;
    }

    void onItemsLoaded() {
        activity.loadingProgress.setVisibility(View.GONE);
        activity.loadingText.setVisibility(View.GONE);
        activity.loadCurrentItem();
        activity.showUserGuide();
    }

    void onLoadFailed() {
        activity.finish();
    }
}
