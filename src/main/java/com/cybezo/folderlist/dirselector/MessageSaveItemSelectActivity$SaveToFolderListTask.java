package com.cybezo.folderlist.dirselector;

import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * Copies the items "ItemIDS" into the folder "FolderID"; the outcome is shown on the main thread
 * ($2 on success, $1 on an error).
 */
class MessageSaveItemSelectActivity$SaveToFolderListTask extends Task<DataTypes.ItemMoveResponse> {
    final MessageSaveItemSelectActivity activity;

    MessageSaveItemSelectActivity$SaveToFolderListTask(MessageSaveItemSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doTask() throws NetworkException {
        DataTypes.ItemMoveResponse result = NetworkManager.initInstance(activity).copyItems(bundle.getStringArray("ItemIDS"),
                bundle.getLong("FolderID"), new MessageSaveItemSelectActivity$SaveToFolderListTask$1(this));
        if (result != null) {
            activity.runOnUiThread(new MessageSaveItemSelectActivity$SaveToFolderListTask$2(this));
        }
        return result;
    }
}
