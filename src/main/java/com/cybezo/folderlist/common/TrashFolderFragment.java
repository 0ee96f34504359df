package com.cybezo.folderlist.common;

import com.cybezo.folderlist.allFolder.AllFolderFragment;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.PageResultBundle;

/**
 * The items in the trash, in one page.
 */
public class TrashFolderFragment extends AllFolderFragment {

    @Override
    protected PageResultBundle<DataTypes.FolderItemBundle> loadPage(long folderId, String filterKey, int page) {
        if (folderId != 0) {
            return super.loadPage(folderId, filterKey, page);
        }
        DataTypes.FolderItemBundle bundle = NetworkManager.initInstance(activity).getTrashList(this);
        return new PageResultBundle<DataTypes.FolderItemBundle>(bundle == null ? 0 : bundle.children_count, 0, bundle, bundle != null);
    }

    @Override
    public String getFilterKey(long id) {
        return id == 0 ? "trash" : super.getFilterKey(id);
    }
}
