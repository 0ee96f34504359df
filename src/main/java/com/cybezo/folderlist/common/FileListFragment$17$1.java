/*
 * Runnable that applies the outcome of a restore to the fragment, and it always closes the loading
 * box first. A result equal to RESTORED_TO_ORIGIN or RESTORED_TO_ROOT leaves check mode, closes
 * the bottom check window and removes the restored rows with animation. Only the root case then
 * shows a tips box saying the original folder is gone. A null or any other result changes nothing
 * else.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.filemenuibar.business.ItemRestoreTask;

class FileListFragment$17$1 implements Runnable {
    final FileListFragment$17 parent;
    final Object result;

    FileListFragment$17$1(FileListFragment$17 parent, Object result) {
        this.parent = parent;
        this.result = result;
    }

    @Override
    public void run() {
        MessageBoxFactory.dismissLoading();
        if (this.result != null) {
            if (ItemRestoreTask.RESTORED_TO_ORIGIN.equals(this.result) || ItemRestoreTask.RESTORED_TO_ROOT.equals(this.result)) {
                this.parent.fragment.updateAdapterLoading(false);
                this.parent.fragment.dismissCheckWindow();
                this.parent.fragment.removeItemsAnimated(this.parent.val$items);
            }
            if (ItemRestoreTask.RESTORED_TO_ORIGIN.equals(this.result)) {
                return;
            }
            if (ItemRestoreTask.RESTORED_TO_ROOT.equals(this.result)) {
                MessageBoxFactory.createMessageBox(this.parent.fragment.activity.getString(R.string.tips), this.parent.fragment.activity.getString(R.string.ok), this.parent.fragment.activity.getString(R.string.origin_folder_not_exist_save_to_root)).show(this.parent.fragment.getActivity().getSupportFragmentManager(), "tips");
            }
        }
    }
}
