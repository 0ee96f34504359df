/*
 * Loads the picker's page of one external collaborator. Below the root it defers to the base
 * loader; at the root it lists that collaborator's folders by enterprise and user id and uses the
 * filter key "external".
 */
package com.cybezo.folderlist.dirselector;

import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.PageResultBundle;

/**
 * The picker's page of one external collaborator's folders (argument "enterprise") at the root.
 */
public class DirectorCollabExternalFolderFragment extends DirectorSelectBaseFragment {

    @Override
    protected PageResultBundle<DataTypes.FolderItemBundle> loadPage(long folderId, String filterKey, int page) {
        if (folderId != 0) {
            return super.loadPage(folderId, filterKey, page);
        }
        DataTypes.ExternalCoactor coactor = (DataTypes.ExternalCoactor) getArguments().getSerializable("enterprise");
        // A missing collaborator, enterprise or user falls back to id 0 rather than failing.
        long enterpriseId = coactor != null && coactor.enterprise != null ? coactor.enterprise.id : 0;
        long userId = coactor != null && coactor.user != null ? coactor.user.getId() : 0;
        DataTypes.FolderItemBundle bundle = NetworkManager.initInstance(activity).listExternalFolderItems(enterpriseId, userId, this);
        // A null answer gives a count of 0 and false as the last argument.
        return new PageResultBundle<DataTypes.FolderItemBundle>(bundle == null ? 0 : bundle.children_count, 0, bundle, bundle != null);
    }

    @Override
    public String getFilterKey(long id) {
        return id == 0 ? "external" : super.getFilterKey(id);
    }
}
