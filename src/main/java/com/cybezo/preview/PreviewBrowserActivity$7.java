/*
 * Handles taps on the viewer's menu by matching the tapped label against localized strings: save
 * to photos, load the high-resolution image, or leave every other label to the activity.
 */
package com.cybezo.preview;

import com.cybezo.CybezoRedirector;
import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.preview.holder.ViewerButtonHolder$OnViewHolderMenuClickListener;

class PreviewBrowserActivity$7 implements ViewerButtonHolder$OnViewHolderMenuClickListener {
    final PreviewBrowserActivity activity;

    PreviewBrowserActivity$7(PreviewBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuItemClick(BaseItem item, String label) {
        if (activity.getString(R.string.save_to_photo).equals(label)) {
            CybezoRedirector.saveToPhoto(activity, item);
        } else if (activity.getString(R.string.viewer_image_2048).equals(label)) {
            // The loading dialog goes up first. The image_2048 representation is then requested
            // for the item's position, and downloadUpdateListener receives its progress and ready
            // events.
            MessageBoxFactory.showLoading(activity, activity.getString(R.string.loading_hd_version));
            FileItem file = (FileItem) item;
            int pos = activity.sourceManager.indexOf(file);
            activity.sourceManager.loadRepresentation(pos, DataTypes.Representation_Kind.image_2048, activity.downloadUpdateListener);
        } else {
            // Every other label is handled by the activity; the cast assumes the item is a
            // FileItem.
            activity.handleMenuAction((FileItem) item, label);
        }
    }
}
