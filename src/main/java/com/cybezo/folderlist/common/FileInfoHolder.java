/*
 * Fills one file row of the list: its name, a file-type icon, a line with size and time, and a
 * disabled name for deleted files. The constructor finds the views once. bindFileItem sets
 * everything for a new item, and the two update methods redraw part of a row.
 */
package com.cybezo.folderlist.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.baseutils.TimeUtils;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.model.item.FileItem;
import com.cybezo.utils.SystemHelper;

/**
 * One file row (layout file_item): its icon, name, and size with time.
 */
public class FileInfoHolder {

    /**
     * The file last bound to this row.
     */
    public FileItem item;
    public Context context;
    public TextView nameView;
    public ImageView thumbView;
    public TextView infoView;

    public FileInfoHolder(Context context, View rootView) {
        this.context = context;
        nameView = (TextView) rootView.findViewById(R.id.album_name);
        thumbView = (ImageView) rootView.findViewById(R.id.album_thumb);
        infoView = (TextView) rootView.findViewById(R.id.file_desc);
    }

    public void bindFileItem(FileItem fileItem) {
        item = fileItem;
        nameView.setText(fileItem.getName());
        // The dimension is in pixels, cast to int, and used for both icon width and height.
        int size = (int) context.getResources().getDimension(R.dimen.page_item_thumb_size);
        // The icon depends only on the file's type; no preview of the content is loaded.
        Bitmap icon = ImageLoaderHelper.getInstance(context).getFileTypeBitmap(FileIconUtils.getItemType(fileItem), size, size);
        thumbView.setImageBitmap(icon);
        updateFileInfo(fileItem);
        // Info and state are drawn by the same methods used for partial updates.
        updateItemState(fileItem);
    }

    public void updateFileInfo(FileItem fileItem) {
        // A missing size or time becomes an empty string. A file with only a size shows the size
        // followed by two spaces.
        String size = fileItem.getSize() != null ? SystemHelper.formatFileSize(fileItem.getSize()) : "";
        String time = fileItem.getModified_at() != null ? TimeUtils.formatTime(context.getResources(), fileItem.getModified_at()) : "";
        infoView.setText(size + "  " + time);
    }

    /**
     * A deleted file shows greyed out.
     */
    public void updateItemState(FileItem fileItem) {
        // Greying relies on the text view's disabled colour; the row itself stays clickable.
        nameView.setEnabled(!fileItem.is_deleted());
    }
}
