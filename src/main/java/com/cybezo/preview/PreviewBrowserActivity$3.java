/*
 * Click listener for the PDF page-overview grid.
 */
package com.cybezo.preview;

import android.support.v4.app.Fragment;

import com.cybezo.decoder.pdfcontainer.PdfDecoderFragment;
import com.cybezo.decoder.thumb.PreviewItemViewHolder$OnItemClickListener;

class PreviewBrowserActivity$3 implements PreviewItemViewHolder$OnItemClickListener {
    final PreviewBrowserActivity activity;

    PreviewBrowserActivity$3(PreviewBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(int position) {
        // A page of the PDF overview: go to it and back to the pager.
        Fragment fragment = activity.findFragmentAt(activity.currentPos);
        if (fragment instanceof PdfDecoderFragment)
            ((PdfDecoderFragment) fragment).goToPage(position);
        activity.showGridView();
    }
}
