/*
 * Builds a black, full-size grid RecyclerView of file thumbnails from public settings that the
 * caller fills in before calling createView. The span count sets both the grid's column count and
 * the spacing decoration, so the two always agree. The owner id decides which adapter constructor
 * is used.
 */
package com.cybezo.preview;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import com.cybezo.bucea.R;
import com.cybezo.decoder.thumb.PreviewItemViewHolder$OnItemClickListener;
import com.cybezo.imagecache.ImageSize;
import com.cybezo.model.item.FileItem;
import com.cybezo.preview.imagegrid.PreviewThumbGridAdapter;

import java.util.ArrayList;

public class PreviewSourceManager$GridPreviewCreator {
  public ImageSize imageSize;
  public PreviewItemViewHolder$OnItemClickListener itemClickListener;
  /**
   * Must be positive before createView runs, because GridLayoutManager rejects a span count below
   * 1.
   */
  public int spanCount;
  public long ownerId;

  public RecyclerView createView(Context context, ArrayList<FileItem>items){
    RecyclerView recyclerView=new RecyclerView(context);
    recyclerView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
    recyclerView.setBackgroundColor(Color.BLACK);
    GridLayoutManager layoutManager=new GridLayoutManager(context,spanCount);
    // The same pixel spacing is passed for both gaps. The false flag is handed to the decoration
    // as given.
    int padding=context.getResources().getDimensionPixelOffset(R.dimen.page_preview_image_spacing);
    PreviewSourceManager$GridSpacingItemDecoration itemDecoration=new PreviewSourceManager$GridSpacingItemDecoration(spanCount,padding,padding,false);
    recyclerView.addItemDecoration(itemDecoration);
    recyclerView.setLayoutManager(layoutManager);
    // Only a positive owner id is passed to the adapter. Zero or a negative value selects the
    // constructor without an owner, so 0 acts as "no owner".
    if(ownerId>0){
      PreviewThumbGridAdapter previewThumbGridAdapter=new PreviewThumbGridAdapter(context,imageSize,ownerId,itemClickListener);
      previewThumbGridAdapter.setItems(items);
      recyclerView.setAdapter(previewThumbGridAdapter);
    }else{
      PreviewThumbGridAdapter previewThumbGridAdapter=new PreviewThumbGridAdapter(context,imageSize,itemClickListener);
      previewThumbGridAdapter.setItems(items);
      recyclerView.setAdapter(previewThumbGridAdapter);
    }
    return recyclerView;
  }
}
