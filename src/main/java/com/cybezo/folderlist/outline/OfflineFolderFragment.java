package com.cybezo.folderlist.outline;

import android.view.View;

import com.cybezo.common.Blankpage;
import com.cybezo.folderlist.allFolder.AllFolderFragment;
import com.cybezo.model.DataTypes;
import com.cybezo.taskpoll.PageResultBundle;

/**
 * The files kept offline. They are recorded by the download queue, which comes with the
 * transfers; until then the list is empty.
 */
public class OfflineFolderFragment extends AllFolderFragment {

    @Override
    protected PageResultBundle<DataTypes.FolderItemBundle> loadPage(long folderId, String filterKey, int page) {
        return new PageResultBundle<DataTypes.FolderItemBundle>(0, 0, new DataTypes.FolderItemBundle(), true);
    }

    @Override
    public String getFilterKey(long id) {
        return "offline";
    }

    @Override
    public View createEmptyView() {
        return Blankpage.createOutlineBlankPage(getActivity());
    }
}
