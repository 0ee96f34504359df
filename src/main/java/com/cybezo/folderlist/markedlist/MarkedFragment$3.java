/*
 * Routes taps on marked-list rows to an action. Remote folders open as a new fragment, remote
 * files open a preview, and local transfer items preview only after their upload has finished.
 * Both OnItemClickedListener callbacks cast the raw row object and pass it to openItem or
 * openLocalItem, which check permissions before calling back into the fragment.
 */
package com.cybezo.folderlist.markedlist;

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

// MarkedFragment item click listener
class MarkedFragment$3 implements OnItemClickedListener {

    final MarkedFragment fragment;

    MarkedFragment$3(MarkedFragment fragment) {
        this.fragment = fragment;
    }

    public void openItem(BaseItem item) {
        // A folder needs both the folder flag and the FolderItem type. A flagged item of another
        // type falls to the file branch, and anything that is not a FileItem is ignored.
        if (item.isFolder() && item instanceof FolderItem) {
            if (PermissionsManager.canOpenFolder(item.parsePermissions())) {
                // With no listener set, a permitted folder tap does nothing.
                if (fragment.requestNewFragmentListener != null) {
                    fragment.requestNewFragmentListener.onRequestNewFragment((FolderItem) item);
                }
            } else {
                MessageBoxFactory.showMessage((Context) fragment.getActivity(), fragment.getString(R.string.no_permission_preview));
            }
        } else if (item instanceof FileItem) {
            if (PermissionsManager.canPreview(item.parsePermissions())) {
                // Before the preview opens, the item's parent folder id is set to its own id.
                item.setParent_folder_id(item.getId());
                fragment.openFilePreview((FileItem) item);
            } else {
                MessageBoxFactory.showMessage((Context) fragment.getActivity(), fragment.getString(R.string.no_permission_preview));
            }
        }
    }

    public void openLocalItem(LocalItem item) {
        // A local item previews only when it has a server file id and the upload_success state.
        // Any other tap turns off the adapter's checkboxes instead.
        if (item.getFile_id() != null && DataTypes.Transport_State.upload_success.name().equals(item.getState())) {
            fragment.openFilePreview(item.getFileitem());
        } else {
            fragment.adapter.setShowCheckBox(false);
        }
    }

    @Override
    public void onLocalItemClicked(Object item) {
        openLocalItem((LocalItem) item);
    }

    @Override
    public void onItemClicked(Object item) {
        openItem((BaseItem) item);
    }
}
