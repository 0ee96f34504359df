/*
 * Reuses the copy/move folder picker to save one selected item into a chosen folder. It relabels
 * the button and title, sends the item IDs and target folder ID to a background save task, and
 * maps three copy errors to save wording. It also sets the request paths this screen uses when it
 * is created and clears them when it is destroyed.
 */
package com.cybezo.folderlist.dirselector;

import android.os.Bundle;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.network.NetUtils;
import com.cybezo.network.NetworkException;
import com.cybezo.taskpoll.TaskBuilder;

public class MessageSaveItemSelectActivity extends CopyMoveSelectActivity {

    @Override
    protected void initButtons() {
        super.initButtons();
        // super.initButtons must run first so that selectButton exists before it is relabeled.
        selectButton.setText(getString(R.string.save));
    }

    @Override
    protected String getTitleText() {
        return getString(R.string.selecte_savein_folder);
    }

    /**
     * With no current switcher, the bundle carries no FolderID. The loading dialog shown here is
     * dismissed by the task: on an error, or once the success message has shown.
     */
    @Override
    protected void confirmSelection() {
        MessageBoxFactory.showLoading(this, getString(R.string.saving), false);
        Bundle bundle = new Bundle();
        bundle.putStringArray("ItemIDS", getSelectedItemIds());
        PageSwitcher switcher = getCurrentSwitcher();
        if (switcher != null) {
            // The target is the folder the current switcher is showing when confirm is pressed.
            bundle.putLong("FolderID", switcher.getCurrentFolder().getId());
        }
        TaskBuilder.getInstance().startTask(new MessageSaveItemSelectActivity$SaveToFolderListTask(this), bundle);
    }

    @Override
    protected boolean isMultiSelect() {
        // Saving allows only one item at a time.
        return false;
    }

    @Override
    protected void handleError(NetworkException e) {
        NetworkException.NetExcep errorTag = e.getExceptionType();
        // Three copy errors get save-specific messages. Any other error type falls through to the
        // copy/move handling in the superclass.
        if (errorTag == NetworkException.NetExcep.copy_to_itself) {
            showMessage(getString(R.string.exception_save_to_itself));
        } else if (errorTag == NetworkException.NetExcep.copy_to_subfolders) {
            showMessage(getString(R.string.exception_save_to_subfolders));
        } else if (errorTag == NetworkException.NetExcep.copy_many_items_in_diff_enterprises) {
            showMessage(getString(R.string.exception_save_many_items_in_diff_enterprises));
        } else {
            super.handleError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing first leaves only the four paths below registered for this screen.
        NetUtils.clearRequestPaths();
        //查询外部企业
        NetUtils.addRequestPath("/enterprise/get_external_enterprises");
        //查询企业用户目录
        NetUtils.addRequestPath("/folder/file_list_for_external_enterprise");
        //查询个人目录等
        NetUtils.addRequestPath("/folder/file_list");
        //创建文件夹
        NetUtils.addRequestPath("/folder/create");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The paths are cleared again on destroy so they do not stay registered after this screen
        // closes.
        NetUtils.clearRequestPaths();
    }


}
