/*
 * Lists the offline files from the local library instead of the server, reusing the
 * AllFolderFragment list. loadPage ignores the folder, filter key and page number and returns
 * every offline item in a single page. The fixed filter key and the removal on offline cancel keep
 * the list in step with the local store.
 */
package com.cybezo.folderlist.outline;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.cybezo.common.Blankpage;
import com.cybezo.folderlist.allFolder.AllFolderFragment;
import com.cybezo.model.DataTypes;
import com.cybezo.model.ItemInfo;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.LocalItem;
import com.cybezo.orm.LibraryService;
import com.cybezo.taskpoll.PageResultBundle;

import java.util.ArrayList;
import java.util.Collections;

/**
 * The files kept offline, as the download queue recorded them.
 */
public class OfflineFolderFragment extends AllFolderFragment {

    @Override
    protected PageResultBundle<DataTypes.FolderItemBundle> loadPage(long folderId, String filterKey, int page) {
        DataTypes.FolderItemBundle bundle = new DataTypes.FolderItemBundle();
        bundle.items = new ArrayList<ItemInfo>();
        for (LocalItem item : LibraryService.getInstance(activity).getOfflineItems()) {
            // Serialising the stored file item and parsing the JSON as ItemInfo converts between
            // the two types by matching field names.
            bundle.items.add(JSON.parseObject(JSON.toJSONString(item.getFileitem()), ItemInfo.class));
        }
        bundle.children_count = bundle.items.size();
        // Both counts are the item count, so for example 3 offline files give (3, 3, bundle,
        // true).
        return new PageResultBundle<DataTypes.FolderItemBundle>(bundle.children_count, bundle.children_count, bundle, true);
    }

    @Override
    public String getFilterKey(long id) {
        // Returns the same key for any id, since this list is not tied to a folder.
        return "offline";
    }

    /**
     * A file whose offline copy is removed leaves this list at once.
     */
    @Override
    protected void onOfflineCancelled(BaseItem item) {
        super.onOfflineCancelled(item);
        removeItemsAnimated(Collections.singletonList(item));
    }

    @Override
    public View createEmptyView() {
        return Blankpage.createOutlineBlankPage(getActivity());
    }
}
