/*
 * Adapter for a RecyclerView grid that shows FileItems as thumbnails of one fixed size. Each cell
 * is inflated from preview_thumb_item and sized to the ImageSize given at construction. Binding
 * hides the holder's number view and passes the image load, with this adapter's ownerId, to the
 * ImageThumbTaskManager singleton. Taps go to the listener through PreviewItemViewHolder. setItems
 * swaps the whole list and redraws every row.
 */
package com.cybezo.preview.imagegrid;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybezo.bucea.R;
import com.cybezo.decoder.thumb.PreviewItemViewHolder;
import com.cybezo.decoder.thumb.PreviewItemViewHolder$OnItemClickListener;
import com.cybezo.imagecache.ImageSize;
import com.cybezo.model.item.FileItem;

import java.util.ArrayList;

/**
 * Square thumbnails of the images being browsed; a tap reports the image's position.
 */
public class PreviewThumbGridAdapter extends RecyclerView.Adapter<PreviewItemViewHolder> {
    private final Context context;
    private final ImageSize imageSize;
    /**
     * Passed unchanged to ImageThumbTaskManager.display on every bind; the three-argument
     * constructor sets it to 0, which selects the plain file thumbnail.
     */
    private final long ownerId;
    private final PreviewItemViewHolder$OnItemClickListener listener;
    /**
     * Starts empty, so getItemCount is 0 until setItems is called.
     */
    private ArrayList<FileItem> items = new ArrayList<FileItem>();

    public PreviewThumbGridAdapter(Context context, ImageSize imageSize, long ownerId,
                                   PreviewItemViewHolder$OnItemClickListener listener) {
        this.context = context;
        this.imageSize = imageSize;
        this.ownerId = ownerId;
        this.listener = listener;
    }

    public PreviewThumbGridAdapter(Context context, ImageSize imageSize,
                                   PreviewItemViewHolder$OnItemClickListener listener) {
        this(context, imageSize, 0, listener);
    }

    public void setItems(ArrayList<FileItem> items) {
        // The caller's list is kept as is, so later changes the caller makes to it appear only
        // after another notify.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    public PreviewItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.preview_thumb_item, parent, false);
        // Inflating against the parent gives the view layout params, so these can be set here,
        // making every cell exactly imageSize.
        view.getLayoutParams().width = imageSize.getWidth();
        view.getLayoutParams().height = imageSize.getHeight();
        return new PreviewItemViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(PreviewItemViewHolder holder, int position) {
        // Hidden on every bind, so a recycled holder never keeps a number view showing.
        holder.numberView.setVisibility(View.GONE);
        // display starts the load and also records the view, so ImageThumbTaskManager.cancelAll
        // can stop it later.
        ImageThumbTaskManager.getInstance(context).display(holder.imageView, items.get(position), ownerId);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
