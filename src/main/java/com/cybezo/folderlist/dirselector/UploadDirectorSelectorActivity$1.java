/*
 * Handles a click on the create-folder button. It creates a folder in the current folder only when
 * a switcher is present, attached, and that folder's permissions pass
 * PermissionsManager.hasPermission. Otherwise it shows an access-denied error toast.
 */
package com.cybezo.folderlist.dirselector;

import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.ToastType;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.model.item.FolderItem;

class UploadDirectorSelectorActivity$1 implements android.view.View.OnClickListener {

    final UploadDirectorSelectorActivity activity;

    UploadDirectorSelectorActivity$1(
            UploadDirectorSelectorActivity directorSelectorActivity) {
        this.activity = directorSelectorActivity;
    }

    @Override
    public void onClick(View v) {
        PageSwitcher switcher = activity.getCurrentSwitcher();
        // With no switcher, or one not yet attached, the click is ignored without any message.
        if (switcher != null && switcher.isAdded()) {
            FolderItem item = switcher.getCurrentFolder();
            // The button's enabled state can still allow the click, so the folder's permissions
            // are checked again here.
            if (PermissionsManager.hasPermission(item.parsePermissions())) {
                switcher.createFolder();
            } else {
                MessageBoxFactory.showToast(activity, activity.getString(R.string.exception_access_denied), ToastType.error);
            }
        }
    }
}
