/*
 * Handles taps on rows of the folder list, for both server items and local transfer items. A
 * folder opens through the fragment's requestNewFragmentListener, and a file opens in preview.
 * Each happens only when the item's parsed permissions allow it; otherwise a no-permission message
 * is shown. A local item previews only once its upload has succeeded. The Object overloads cast
 * and pass on, so an argument of another type throws ClassCastException.
 */
package com.cybezo.folderlist.allFolder;

import android.content.Context;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.filemenuibar.listener.OnItemClickedListener;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.model.item.LocalItem;

class AllFolderFragment$3 implements OnItemClickedListener {
    final AllFolderFragment fragment;

    AllFolderFragment$3(AllFolderFragment allFolderFragment) {
        fragment = allFolderFragment;
    }

    public void onItemClicked(BaseItem baseItem) {
        // Both tests must hold. An item whose isFolder() is false but is a FileItem goes to the
        // preview branch. Anything else is ignored.
        if ((baseItem.isFolder()) && (baseItem instanceof FolderItem)) {
            if (PermissionsManager.canOpenFolder(baseItem.parsePermissions())) {
                // With no listener set, a permitted folder tap does nothing at all.
                if (fragment.requestNewFragmentListener != null)
                    fragment.requestNewFragmentListener.onRequestNewFragment((FolderItem) baseItem);
            } else {
                MessageBoxFactory.showMessage((Context) fragment.getActivity(), fragment.getString(R.string.no_permission_preview));
            }
        } else if ((baseItem instanceof FileItem)) {
            if (PermissionsManager.canPreviewFile(baseItem.parsePermissions())) {
                baseItem.setParent_folder_id(baseItem.getId());
                fragment.openFilePreview((FileItem) baseItem);
            } else {
                MessageBoxFactory.showMessage((Context) fragment.getActivity(), fragment.getString(R.string.no_permission_preview));
            }
        }
    }

    public void onLocalItemClicked(LocalItem localItem) {
        // The state is compared as the enum constant's name, so a null state just fails the test.
        // Previewing needs both a file id and a finished upload.
        if ((localItem.getFile_id() != null) && (DataTypes.Transport_State.upload_success.name().equals(localItem.getState()))) {
            fragment.openFilePreview(localItem.getFileitem());
        }
        else {
            // Any other tap on a local item hides the list's checkboxes instead of opening
            // anything.
            fragment.adapter.setShowCheckBox(false);
        }
    }

    @Override
    public void onLocalItemClicked(Object o) {
        onLocalItemClicked((LocalItem) o);
    }

    @Override
    public void onItemClicked(Object o) {
        onItemClicked((BaseItem) o);
    }
}
