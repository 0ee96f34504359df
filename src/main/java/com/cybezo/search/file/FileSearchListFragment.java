/*
 * Searches files and folders below a folder given in the arguments, through a core that pages
 * server hits into the row adapter. openItem turns a hit into its plain item and checks its
 * permissions. It then previews a file, or fetches a folder and shows it in the parent Files
 * fragment or through navigation. addItemAndRefresh, refreshItem and removeItemsAnimated edit the
 * shown list in place, matching items by kind and id.
 */
package com.cybezo.search.file;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.cybezo.CybezoRedirector;
import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.homelist.HomeFolderFragment;
import com.cybezo.model.Folder;
import com.cybezo.model.SearchItem;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.search.BaseSearchableAdapter;
import com.cybezo.search.common.BaseSearchCore;
import com.cybezo.search.common.SearchBaseFragment;
import com.cybezo.taskpoll.TaskBuilder;

import java.util.Iterator;
import java.util.List;

/**
 * The file search of the Files tab: searches under the folder passed as "ItemInfo" and lists the
 * hits with the matched words highlighted. A hit opens as a list row does: a file its preview, a
 * folder its place in the Files tab, which closes the search.
 */
public class FileSearchListFragment extends SearchBaseFragment<BaseItem> {
    FolderItem folderItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The folder is read before super.onCreate creates the search core, so it is already set
        // when the core exists.
        if (getArguments() != null) {
            folderItem = (FolderItem) getArguments().getSerializable("ItemInfo");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected BaseSearchableAdapter<BaseItem> createAdapter() {
        return new FileSearchListFragment$1(this);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return false;
    }

    @Override
    protected BaseSearchCore<BaseItem> createSearchCore() {
        return new FileSearchListFragment$2(this);
    }

    @Override
    protected void onItemClick(int position, BaseItem item, View itemView) {
        openItem(item);
    }

    final void openItem(BaseItem item) {
        // Search hits are converted to their ordinary item first, so the type checks and
        // permission checks below apply to the actual file or folder.
        if (item instanceof SearchItem) {
            item = ((SearchItem) item).convertItem();
        }
        if (item instanceof FolderItem) {
            if (PermissionsManager.canOpenFolder(item.parsePermissions())) {
                // A folder is not opened from the hit alone: its info and path are fetched first,
                // and showFolder runs when that task succeeds.
                TaskBuilder.getInstance().startTask(new FileSearchListFragment$3(this, item.getId()));
            } else {
                MessageBoxFactory.showMessage(getActivity(), getString(R.string.no_permission_preview));
            }
        } else if (item instanceof FileItem) {
            if (PermissionsManager.canPreviewFile(item.parsePermissions())) {
                CybezoRedirector.toFilePreview(getActivity(), (FileItem) item, false, null, "all");
            } else {
                MessageBoxFactory.showMessage(getActivity(), getString(R.string.no_permission_preview));
            }
        }
    }

    /**
     * The Files tab leaves the search and shows the folder.
     */
    final void showFolder(Folder folder) {
        Fragment parent = getParentFragment();
        // Inside the Files tab fragment, the search is closed through its back handling before the
        // folder's path is shown there; anywhere else, the app navigates to the folder.
        if (parent instanceof HomeFolderFragment) {
            ((HomeFolderFragment) parent).onBackPressed();
            ((HomeFolderFragment) parent).showFolderItems(folder.convertToPath());
        } else {
            CybezoRedirector.gotoFolder(getActivity(), folder.convertToPath());
        }
    }

    public void addItemAndRefresh(BaseItem item) {
        if (item != null && getAdapter() != null) {
            // The new item is inserted at index 0 of the list that getItems returns, and then the
            // adapter redraws.
            getAdapter().getItems().add(0, item);
            getAdapter().notifyDataSetChanged();
        }
    }

    public void refreshItem(BaseItem item) {
        if (item != null && getAdapter() != null) {
            List<BaseItem> items = getAdapter().getItems();
            for (int i = 0; i < items.size(); i++) {
                // Every matching row is replaced, not only the first, so an id that appears twice
                // is updated in both places.
                if (sameItem(items.get(i), item)) {
                    items.set(i, item);
                }
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    public void removeItemsAnimated(List<BaseItem> removed) {
        if (removed != null && getAdapter() != null) {
            // An iterator lets rows be removed during the walk; each row is dropped at its first
            // match in removed, and the inner loop then stops.
            for (Iterator<BaseItem> it = getAdapter().getItems().iterator(); it.hasNext(); ) {
                BaseItem row = it.next();
                for (BaseItem item : removed) {
                    if (sameItem(row, item)) {
                        it.remove();
                        break;
                    }
                }
            }
            getAdapter().notifyDataSetChanged();
        }
    }

    private static boolean sameItem(BaseItem a, BaseItem b) {
        // Items match only when both are folders or both are files and they share a non-null id. A
        // file and a folder with the same id stay distinct, and a row with no id never matches.
        return a.isFolder() == b.isFolder() && a.getId() != null && a.getId().equals(b.getId());
    }
}
