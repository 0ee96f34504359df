/*
 * Handles a click on the select button. It confirms the current folder as the upload target only
 * if its permissions pass PermissionsManager.hasPermission, and shows an access-denied toast if
 * not.
 */
package com.cybezo.folderlist.dirselector;

import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.ToastType;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.model.item.FolderItem;

class UploadDirectorSelectorActivity$2 implements android.view.View.OnClickListener {

    final UploadDirectorSelectorActivity activity;

    UploadDirectorSelectorActivity$2(
            UploadDirectorSelectorActivity directorSelectorActivity) {
        this.activity = directorSelectorActivity;
    }

    @Override
    public void onClick(View v) {
        PageSwitcher switcher = activity.getCurrentSwitcher();
        // Unlike the create-folder listener, this one does not check isAdded, only that a switcher
        // exists. This null check also protects confirmSelection, which does not check for null
        // itself.
        if (switcher != null) {
            FolderItem item = switcher.getCurrentFolder();
            if (PermissionsManager.hasPermission(item.parsePermissions())) {
                activity.confirmSelection();
            } else {
                MessageBoxFactory.showToast(activity, activity.getString(R.string.exception_access_denied), ToastType.error);
            }
        }
    }
}
