/*
 * Item decoration that spaces a RecyclerView grid evenly: each horizontal gap is split between its
 * two neighbouring cells according to their columns.
 */
package com.cybezo.preview;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid; includeEdge adds them on the outer edges too.
 */
class PreviewSourceManager$GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spanCount;
    private final int hSpacing;
    private final int vSpacing;
    private final boolean includeEdge;

    PreviewSourceManager$GridSpacingItemDecoration(int spanCount, int hSpacing, int vSpacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.hSpacing = hSpacing;
        this.vSpacing = vSpacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Each item takes one span, so the column is the position modulo spanCount.
        int column = position % spanCount;
        if (includeEdge) {
            // With spanCount 3 and hSpacing 12, the left/right insets are 12/4, 8/8 and 4/12 for
            // columns 0 to 2. Every inner gap is 4+8=12, and both outer edges are 12.
            outRect.left = hSpacing - column * hSpacing / spanCount;
            outRect.right = (column + 1) * hSpacing / spanCount;
            // Only the first row gets top spacing, while every row gets bottom spacing. Rows end
            // up vSpacing apart, with vSpacing above the first row and below the last.
            if (position < spanCount)
                outRect.top = vSpacing;
            outRect.bottom = vSpacing;
        } else {
            // With spanCount 3 and hSpacing 12, the insets are 0/8, 4/4 and 8/0. The inner gaps
            // are 8+4 and 4+8, both 12, with nothing on the outer edges.
            outRect.left = column * hSpacing / spanCount;
            outRect.right = hSpacing - (column + 1) * hSpacing / spanCount;
            // Rows after the first get top spacing only, so nothing is added above the first row
            // or below the last.
            if (position >= spanCount)
                outRect.top = vSpacing;
        }
    }
}
