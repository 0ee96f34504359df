/*
 * Callback for a tap on a grid cell, given the cell's adapter position.
 */
package com.cybezo.decoder.thumb;

public interface PreviewItemViewHolder$OnItemClickListener {
    void onItemClick(int position);
}
