/*
 * Specialises the upload row's description after the parent bind. A failed upload shows a
 * folder-location label followed by the item path, ready or waiting uploads show the waiting text,
 * and other states get size and time.
 */
package com.cybezo.transfer.holder;

import android.content.Context;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.LocalItem;

/**
 * Upload holder that shows the item's folder location when the upload failed.
 */
public class UploadHosItemTransportStateHolder extends UploadTransportStateHolder {
    public UploadHosItemTransportStateHolder(Context context, View layoutView) {
        super(context, layoutView);
    }


    @Override
    public void bind(LocalItem item) {
        // The parent runs first so the text set below is the final one, and this.item already
        // holds item.
        super.bind(item);
        if (DataTypes.Transport_State.upload_fault.name().equals(item.getState())) {
            descText.setText(context.getString(R.string.file_location_folder) + this.item.getPath());
            descText.setVisibility(View.VISIBLE);
        } else if (DataTypes.Transport_State.upload_ready.name().equals(item.getState()) || DataTypes.Transport_State.upload_waitting.name().equals(item.getState())) {
            descText.setText(R.string.waiting_for_upload);
            descText.setVisibility(View.VISIBLE);
        } else {
            updateDesc(item);
        }
    }
}
