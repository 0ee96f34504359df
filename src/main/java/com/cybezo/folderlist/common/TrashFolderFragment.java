/*
 * Trash list built on the all-folders list: folder id 0 means the trash itself, read from the
 * server's trash list as one page under the filter key "trash", and any other id loads as an
 * ordinary folder. loadPageData puts up the restore/delete selection bar and updates its entries
 * from the checked items.
 */
package com.cybezo.folderlist.common;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.allFolder.AllFolderFragment;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.PageResultBundle;
import com.cybezo.utils.ConstValues;

import java.util.List;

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
        // A null bundle yields a count of 0 and a false flag, so callers see a failed load;
        // otherwise the count is the bundle's children_count, e.g. 12 for twelve children.
        return new PageResultBundle<DataTypes.FolderItemBundle>(bundle == null ? 0 : bundle.children_count, 0, bundle, bundle != null);
    }

    @Override
    public String getFilterKey(long id) {
        return id == 0 ? "trash" : super.getFilterKey(id);
    }

    /**
     * The trash's selection bar: restore 0 and delete permanently 1, as on a trash row.
     */
    @Override
    public void loadPageData(boolean isReload, boolean isAuto) {
        showCheckBottomWindow(new MenuItemBeen[]{new MenuItemBeen(R.drawable.undelete, R.drawable.undelete, ConstValues.MENU_TEXT_COLOR_NORMAL, ConstValues.MENU_TEXT_COLOR_DISABLED, getString(R.string.restore)), new MenuItemBeen(R.drawable.completely_delete, R.drawable.completely_delete, ConstValues.MENU_TEXT_COLOR_NORMAL, ConstValues.MENU_TEXT_COLOR_DISABLED, getString(R.string.cleanTrash))}, new TrashFolderFragment$1(this));
        List<BaseItem> items = getAdapter().getCheckedItems();
        if (items != null && items.size() > 0) {
            // Entry 0 (restore) follows canDelete and entry 1 (permanent delete) follows canPurge;
            // with nothing checked, neither is updated.
            updateCheckWindowDefault(0, PermissionsManager.canDelete(items));
            updateCheckWindowDefault(1, PermissionsManager.canPurge(items));
        }
    }
}
