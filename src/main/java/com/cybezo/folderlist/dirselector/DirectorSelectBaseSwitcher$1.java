/*
 * Bridges the switcher's file manager to the picker. Fragments are built by the switcher with the
 * folder's name, and every folder change, after the base handling, asks the hosting picker to
 * refresh its buttons.
 */
package com.cybezo.folderlist.dirselector;

import com.cybezo.folderlist.FileFragManager;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.model.item.FolderItem;

/**
 * The picker's pages come from its switcher; a folder shown or changed updates the picker's
 * buttons.
 */
class DirectorSelectBaseSwitcher$1 extends FileFragManager {
    final DirectorSelectBaseSwitcher this$0;

    DirectorSelectBaseSwitcher$1(DirectorSelectBaseSwitcher switcher) {
        this$0 = switcher;
    }

    @Override
    protected FileListFragment createFragment(FolderItem item) {
        return this$0.createFragment(item, item.getName(), this$0);
    }

    @Override
    public void notifyFolderChanged(FolderItem item) {
        super.notifyFolderChanged(item);
        // instanceof also skips the call while no activity is attached, since getActivity then
        // gives null.
        if (this$0.getActivity() instanceof DirectorSelectBaseActivity) {
            ((DirectorSelectBaseActivity) this$0.getActivity()).updateButtons(item);
        }
    }
}
