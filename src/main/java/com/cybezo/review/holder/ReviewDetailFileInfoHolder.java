/*
 * Binds a file item into a row for a review screen. The inherited FileInfoHolder fills in the file
 * info and item state, and this class adds the name and a thumbnail whose image request carries
 * the review id passed to bindFile.
 */
package com.cybezo.review.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.folderlist.common.FileInfoHolder;
import com.cybezo.model.item.FileItem;

public class ReviewDetailFileInfoHolder extends FileInfoHolder {

    public ReviewDetailFileInfoHolder(Context context, View rootView) {
        super(context, rootView);
    }

    /**
     * A null item leaves the row as it was. Otherwise the item is stored first, then the name,
     * info, thumbnail and state are set from it.
     */
    public void bindFile(FileItem fileItem, long reviewId) {
        if (fileItem != null) {
            this.item = fileItem;
            if (nameView != null) {
                nameView.setText(fileItem.getName());
            }
            updateFileInfo(fileItem);
            loadThumbnail(fileItem, reviewId);
            updateItemState(fileItem);
        }
    }

    protected void loadThumbnail(FileItem fileItem, long itemId) {
        if (thumbView != null) {
            int size = (int) context.getResources().getDimension(R.dimen.page_item_thumb_size);
            // The version key is passed on only when the item reports a small thumbnail was
            // generated; otherwise the loader gets null.
            String fileVersionKey = fileItem.getSmall_thumbnail_generated() ? fileItem.getFile_version_key() : null;
            Bitmap defaultBitmap = ImageLoaderHelper.getInstance(context).getFileTypeBitmap(FileIconUtils.getItemType(fileItem), size, size);
            // Items without a thumbnail get the file-type icon at thumb size. Items with one get
            // the same icon as the default while the 64-size image is requested.
            if (FileIconUtils.hasThumbnail(context, fileItem)) {
                ImageLoaderHelper.getInstance(context).displayVersionImageOfKind(thumbView, fileVersionKey, fileItem.getId(), itemId, ImageLoaderHelper.IMAGE_KIND.image_64, defaultBitmap);
            } else {
                // Cancels any display request still tied to this view, so it cannot finish later
                // and replace the file-type icon set next.
                ImageLoaderHelper.getInstance(context).cancelDisplay(thumbView);
                thumbView.setImageBitmap(defaultBitmap);
            }
        }
    }
}
