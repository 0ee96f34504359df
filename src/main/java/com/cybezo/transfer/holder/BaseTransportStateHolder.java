/*
 * Holds the views of one transfer row and the helpers that subclasses use to render a LocalItem's
 * transfer state on them. The constructor looks up every view once from the row layout. Subclasses
 * then assign item and switch the views between progress, waiting, failed and completed looks.
 * loadThumbnail chooses among a local image, a remote thumbnail and a file-type icon, and
 * updateDesc writes the size and a time into the description. reset restores the normal look and
 * rewrites the description from item, so item must be assigned first for that step to happen.
 */
package com.cybezo.transfer.holder;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.baseutils.TimeUtils;
import com.cybezo.baseutils.imagecache.ImageLoaderHelper;
import com.cybezo.bucea.R;
import com.cybezo.model.item.LocalItem;
import com.cybezo.utils.SystemHelper;

public abstract class BaseTransportStateHolder {

    /**
     * The row's current item, set by subclass bind and showCompleted; reset and the subclasses'
     * cancel handlers read it.
     */
    public LocalItem item;
    protected ProgressBar progressBar;
    protected TextView stateText;
    protected View cancelButton = null;
    protected View frameLayout = null;
    protected ImageView thumbnail;
    protected TextView nameText;
    public Context context;
    protected TextView descText;
    protected View infoLayout;
    private View rootView;

    public BaseTransportStateHolder(Context context, View layoutView) {
        super();
        this.context = context;
        // findViewById returns null when the layout lacks an id, so the view fields may be null
        // and most methods check them before use.
        cancelButton = layoutView.findViewById(R.id.cancelButton);
        frameLayout = layoutView.findViewById(R.id.layout_Frame_tran);
        progressBar = (ProgressBar) layoutView.findViewById(R.id.progressBar);
        stateText = (TextView) layoutView.findViewById(R.id.textState);
        thumbnail = (ImageView) layoutView.findViewById(R.id.thumber);
        nameText = (TextView) layoutView.findViewById(R.id.itemName);
        descText = (TextView) layoutView.findViewById(R.id.itemDesc);
        infoLayout = layoutView.findViewById(R.id.layout_info);
        this.rootView = layoutView;
    }

    /**
     * Subclasses call this at the end of showCompleted to undo the 0.3 dimming that the waiting
     * and failed looks apply.
     */
    protected void reset() {
        if (frameLayout != null) {
            frameLayout.setAlpha(1);
        }

        if (cancelButton != null) {
            cancelButton.setVisibility(View.GONE);
        }

        if (item != null) {
            updateDesc(item);
        }
    }

    public void setBackgroundRes(int resId) {
        rootView.setBackgroundResource(resId);
    }

    public void setCancelListener(View.OnClickListener listener) {
        if (cancelButton != null) {
            cancelButton.setOnClickListener(listener);
        }
    }

    public void loadThumbnail(LocalItem item) {
        if (null != thumbnail) {
            int thumbWidth = context.getResources().getDimensionPixelOffset(R.dimen.page_item_thumb_size);
            // The file-type icon is sized to page_item_thumb_size on both sides. It serves as the
            // placeholder for both image loads and as the image itself in the last branch.
            Bitmap fileInfoIcon = ImageLoaderHelper.getInstance(context).getFileTypeBitmap(FileIconUtils.getFileTypeByName(item.getName()), thumbWidth, thumbWidth);
            if (item.shouldShowIconByPath()) {//show thumnail
                ImageLoaderHelper.getInstance(context).displayCenterCropImage(thumbnail, item.getPath(), fileInfoIcon);
            } else if (FileIconUtils.hasThumbnail(context, item.getFileitem())) {
                ImageLoaderHelper.getInstance(context).displayFileImage(thumbnail, item.getFile_version_key(), item.getFile_id(), fileInfoIcon);
            } else {
                ImageLoaderHelper.getInstance(context).cancelDisplay(thumbnail);
                thumbnail.setImageBitmap(fileInfoIcon);
            }
        }
    }


    public void updateDesc(LocalItem item) {
        if (item.getCreated_at() != null) {
            // created_at wins over modified_at; with neither, only the size is shown. descText is
            // not null-checked here, unlike in the state methods.
            descText.setText(SystemHelper.formatFileSize(item.getSize()) + " , " + TimeUtils.formatTime(context.getResources(), item.getCreated_at()));
        } else if (item.getModified_at() != null) {
            descText.setText(SystemHelper.formatFileSize(item.getSize()) + " , " + TimeUtils.formatTime(context.getResources(), item.getModified_at()));
        } else {
            descText.setText(SystemHelper.formatFileSize(item.getSize()));
        }
    }
}
