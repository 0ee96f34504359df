/*
 * Click listener for the image grid: the clicked position becomes the pager's page.
 */
package com.cybezo.preview;

import com.cybezo.decoder.thumb.PreviewItemViewHolder$OnItemClickListener;

class PreviewBrowserActivity$4 implements PreviewItemViewHolder$OnItemClickListener {
    final PreviewBrowserActivity activity;

    PreviewBrowserActivity$4(PreviewBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // An image of the grid: show it in the pager.
        activity.pager.setCurrentItem(position, false);
        activity.switchToPosition(position);
        activity.showGridView();
    }
}
