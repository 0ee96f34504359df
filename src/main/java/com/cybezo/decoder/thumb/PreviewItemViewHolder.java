/*
 * Holds a thumbnail cell's image and number views, found by id when the holder is made. A tap
 * anywhere on the cell is forwarded to the listener.
 */
package com.cybezo.decoder.thumb;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybezo.bucea.R;

/**
 * One cell of a thumbnail grid: an image and, for PDF pages, the page number.
 */
public class PreviewItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public final ImageView imageView;
    public final TextView numberView;
    private final PreviewItemViewHolder$OnItemClickListener listener;

    public PreviewItemViewHolder(View itemView, PreviewItemViewHolder$OnItemClickListener listener) {
        super(itemView);
        this.listener = listener;
        imageView = (ImageView) itemView.findViewById(R.id.PreviewPageImageView);
        numberView = (TextView) itemView.findViewById(R.id.PreviewPageNumber);
        itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the adapter is updating;
        // the value is passed on as is.
        if (listener != null)
            listener.onItemClick(getAdapterPosition());
    }
}
