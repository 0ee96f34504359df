/*
 * Lists the folders shared by one external collaborator at the root level and behaves like the
 * all-folders page below it. The collaborator comes from the fragment's "enterprise" argument. Its
 * enterprise id and user id, or 0 when absent, select the listing. The same ids also make a
 * per-collaborator filter key.
 */
package com.cybezo.folderlist.collabexternal;

import com.cybezo.folderlist.allFolder.AllFolderFragment;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.PageResultBundle;

/**
 * At the root, the folders shared with one external collaborator (argument "enterprise"); below
 * it, a folder as in all folders.
 */
public class CollabExternalFolderFragment extends AllFolderFragment {

    private DataTypes.ExternalCoactor getCoactor() {
        return (DataTypes.ExternalCoactor) getArguments().getSerializable("enterprise");
    }

    @Override
    protected PageResultBundle<DataTypes.FolderItemBundle> loadPage(long folderId, String filterKey, int page) {
        // Folder id 0 is the root; any other folder loads as in AllFolderFragment.
        if (folderId != 0) {
            return super.loadPage(folderId, filterKey, page);
        }
        DataTypes.ExternalCoactor coactor = getCoactor();
        long enterpriseId = coactor != null && coactor.enterprise != null ? coactor.enterprise.id : 0;
        long userId = coactor != null && coactor.user != null ? coactor.user.getId() : 0;
        // The root listing is fetched in one call; filterKey and page are not used.
        DataTypes.FolderItemBundle bundle = NetworkManager.initInstance(activity).listExternalFolderItems(enterpriseId, userId, this);
        // The count comes from children_count, or 0 with no bundle. The last argument is whether a
        // bundle came back.
        return new PageResultBundle<DataTypes.FolderItemBundle>(bundle == null ? 0 : bundle.children_count, 0, bundle, bundle != null);
    }

    @Override
    public String getFilterKey(long id) {
        DataTypes.ExternalCoactor coactor = getCoactor();
        if (id != 0 || coactor == null) {
            return super.getFilterKey(id);
        }
        // Gives each collaborator its own root key. Enterprise 7 and user 42 give "external_7_42".
        return "external_" + (coactor.enterprise != null ? coactor.enterprise.id : 0) + "_" + (coactor.user != null ? coactor.user.getId() : 0);
    }
}
