/*
 * Shows the marked list and the folders opened from it, on top of FileListFragment. Folder id 0
 * maps to the "marked" filter key, which loads from the bookmark endpoint; other folders load from
 * listFolderItems in pages of 200. After a successful load the pages are written to the local
 * library, and the list is always rebuilt from that cache. Row taps, row menus and the bottom
 * multi-select window are handled by three listener classes that call back into this fragment. The
 * window's entries depend on whether the current folder is the marked one.
 */
package com.cybezo.folderlist.markedlist;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybezo.bucea.R;
import com.cybezo.common.Blankpage;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.adapter.FileListAdapter;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.orm.LibraryService;
import com.cybezo.taskpoll.PageResultBundle;
import com.cybezo.utils.ConstValues;
import com.cybezo.utils.SettingProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * 收藏列表
 */
public class MarkedFragment extends FileListFragment {

    @Override
    protected String getPageName() {
        return "FrequentlyUsedFolderPage";
    }

    @Override
    protected FileListAdapter createAdapter(boolean showCheckBox, boolean showExpandView) {
        // The adapter is built and attached once. Later calls only rewire it: each call installs
        // new click and menu listener instances, and notifyDataSetChanged redraws the rows with
        // the new checkbox and expand settings.
        if (adapter == null) {
            adapter = new FileListAdapter(getActivity());
            fileListView.setAdapter(adapter);
        }
        adapter.setHost(this);
        adapter.setTransferEventListener(transferEventListener);
        adapter.setOnItemClickedListener(new MarkedFragment$3(this));
        adapter.setOnItemMenuClickedListener(new MarkedFragment$4(this));
        adapter.setShowCheckBox(showCheckBox);
        adapter.setShowExpandView(showExpandView);
        adapter.notifyDataSetChanged();
        return adapter;
    }

    protected DataTypes.FolderItemBundle fetchFolderBundle(long folderId, String ownerName, int pageIndex, int pageSize) {
        // The marked key has no folder listing, so it returns null; every other key is listed with
        // a MarkedFragment$2 callback.
        if ("marked".equals(ownerName))
            return null;
        return NetworkManager.initInstance(context).listFolderItems(folderId, ownerName, pageIndex, pageSize, new MarkedFragment$2(this));
    }

    @Override
    protected PageResultBundle<DataTypes.FolderItemBundle> loadPage(long folderId, String filterKey, int page) {
        if ("marked".equals(filterKey)) {
            // The marked list comes from its own endpoint and ignores folderId and page.
            DataTypes.FolderItemBundle data = NetworkManager.initInstance(context).getBookmarkList(this);
            // The bookmark data is wrapped with count 0 and page size -1, and success simply means
            // the call returned data.
            return new PageResultBundle<DataTypes.FolderItemBundle>(0, -1, data, data != null);
        } else {
            // Other folders load 200 rows per page. The folder's collaboration flags are refreshed
            // only when data arrives, and a null result gives count 0 and failure.
            DataTypes.FolderItemBundle data = NetworkManager.initInstance(context).listFolderItems(folderId, filterKey, page, 200, new MarkedFragment$1(this));
            if (data != null) {
                updateFolderCollabFlags(data.is_invited_collab_folder, data.is_owned_collab_folder, data.is_external_collab_folder);
            }
            return new PageResultBundle<DataTypes.FolderItemBundle>(data == null ? 0 : data.children_count, 200, data, data != null);

        }
    }

    @Override
    public String getFilterKey(long folderId) {
        // Folder id 0 maps to the "marked" key. That key is passed on as the owner name, so it
        // must stay equal to the literal checked in fetchFolderBundle, loadPage, loadLocalItems and
        // onPageLoaded.
        return folderId == 0 ? "marked" : super.getFilterKey(folderId);
    }

    @Override
    protected ArrayList<BaseItem> loadLocalItems(final long folderId, final String filterKey) {
        // Reads the cached rows for this folder and key from LibraryService, with null as the
        // third argument.
        if ("marked".equals(filterKey))
            return LibraryService.getInstance(context).queryFolderItems(folderId, filterKey, null);
        else {
            return LibraryService.getInstance(context).queryFolderItems(folderId, filterKey, null);
        }
    }


    @Override
    protected void onPageLoaded(boolean success, long folderId, String filterKey, HashMap pages) {
        // Only a successful load writes the fetched pages into the local library. The list is
        // rebuilt from the cache either way, so a failed load still shows what was stored earlier.
        // A null cache result posts nothing.
        if (success) {
            if ("marked".equals(filterKey))
                LibraryService.getInstance(context).updateFolderItems(folderId, filterKey, pages);
            else {
                LibraryService.getInstance(context).updateFolderItems(folderId, filterKey, pages);
            }
        }
        ArrayList<BaseItem> items = loadLocalItems(folderId, filterKey);
        if (items != null) {
            postLoadedItems(items, true);
        }
    }


    @Override
    public boolean isDownloadListenerEnabled() {
        return true;
    }

    @Override
    public boolean isItemVisible(FolderItem item) {
        // Hides the marked folder's own entry from listings.
        return !PageSwitcher.isMarkedFolder(item);
    }

    @Override
    public boolean handleNetworkError(NetworkException e) {
        return super.handleNetworkError(e);
    }

    protected Object fetchPage(long folderId, String filter, int pageIndex, int pageSize) {
        // Delegates to fetchFolderBundle, so the marked key yields null here.
        return fetchFolderBundle(folderId, filter, pageIndex, pageSize);
    }

    @Override
    public void refreshItem(BaseItem item) {
        // Inside the marked folder, an item that is no longer a favorite leaves the list instead of
        // the base refresh.
        if (!item.isFavorite() && PageSwitcher.isMarkedFolder(getFolderItem())) {
            removeItemsAnimated(Collections.singletonList(item));
        } else
            super.refreshItem(item);
    }

    /**
     * Rebuilds the bottom window for checked rows. In the marked folder it has two entries (send
     * review, delete); elsewhere it has three (send review, copy-or-move, delete). The indices
     * passed to updateCheckWindowDefault below follow these orders, so the entries and indices
     * must change together.
     */
    @Override
    public void loadPageData(boolean isNewPage, boolean isSpecial) {
        // 设置底部多选项
        showCheckBottomWindow(PageSwitcher.isMarkedFolder(getFolderItem())
                ? new MenuItemBeen[]{new MenuItemBeen(R.drawable.review_normal, R.drawable.review_pressed,
                ConstValues.MENU_TEXT_COLOR_NORMAL, ConstValues.MENU_TEXT_COLOR_PRESSED, getString(R.string.send_review)),
                new MenuItemBeen(R.drawable.delete_normal, R.drawable.delete_pressed,
                        ConstValues.MENU_TEXT_COLOR_NORMAL, ConstValues.MENU_TEXT_COLOR_PRESSED, getString(R.string.delete))}
                : new MenuItemBeen[]{new MenuItemBeen(R.drawable.review_normal, R.drawable.review_pressed,
                ConstValues.MENU_TEXT_COLOR_NORMAL, ConstValues.MENU_TEXT_COLOR_PRESSED, getString(R.string.send_review)),
                new MenuItemBeen(R.drawable.icon_move_copy_blue_normal, R.drawable.icon_move_copy_blue_pressed,
                        ConstValues.MENU_TEXT_COLOR_NORMAL, ConstValues.MENU_TEXT_COLOR_PRESSED, getString(R.string.copyormove)),
                new MenuItemBeen(R.drawable.delete_normal, R.drawable.delete_pressed,
                        ConstValues.MENU_TEXT_COLOR_NORMAL, ConstValues.MENU_TEXT_COLOR_PRESSED, getString(R.string.delete))},
                new MarkedFragment$5(this));

        List<BaseItem> folderItems = getAdapter().getCheckedItems();
        // Enabled states are recomputed only when at least one row is checked.
        if (folderItems != null && folderItems.size() > 0) {
            if (PageSwitcher.isMarkedFolder(getFolderItem())) {
                // 发送评审
                updateCheckWindowDefault(0, PermissionsManager.canSendReview(folderItems) && !SettingProvider.getUserInfo(context).isPersonal_user());
                // 删除菜单
                updateCheckWindowDefault(1, PermissionsManager.canDelete(folderItems) && !PermissionsManager.hasLockedItems(context, folderItems));
            } else {
                // Send review needs permission on every checked row and an account that is not a
                // personal user.
                updateCheckWindowDefault(0, PermissionsManager.canSendReview(folderItems) && !SettingProvider.getUserInfo(context).isPersonal_user());
                // The copy entry is enabled by copy permission. Its label becomes copy-or-move
                // when the rows may also be moved, and MarkedFragment$5 handles both labels alike.
                updateCheckWindow(1, PermissionsManager.canCopy(folderItems), PermissionsManager
                        .canMove(folderItems) ? getString(R.string.copyormove) : getString(R.string.copy));
                // Delete needs delete permission and no locked item among the checked rows.
                updateCheckWindowDefault(2, PermissionsManager.canDelete(folderItems) && !PermissionsManager.hasLockedItems(context, folderItems));
            }
        }
    }

    @Override
    public boolean isUploadListenerEnabled() {
        return true;
    }

    @Override
    public void onStopLoading() {
    }

    @Override
    public View createEmptyView() {
        // A folder id of 0 or below gets the marked blank page. Otherwise upload permission picks
        // the file blank page variant, and a null folderItem gets the variant without upload.
        if (folderItem != null && folderItem.getId() <= 0) {
            return Blankpage.createMarkedBlankPage(getActivity());
        } else if (folderItem != null && PermissionsManager.canUpload(folderItem.parsePermissions())) {
            return Blankpage.createFileBlankPage(getActivity(), true);
        } else {
            return Blankpage.createFileBlankPage(getActivity(), false);
        }
    }

    @Override
    public void showEmptyPage() {
        super.showEmptyPage();
        // The adapter's loading state and the selection are reset only while the fragment is
        // attached to an activity.
        if (getActivity() != null) {
            updateAdapterLoading(false);
            clearSelection();
        }
    }

    @Override
    protected void onLoadFinished() {
        super.onLoadFinished();
        // Every finished load turns off the adapter's loading state and drops the selection.
        updateAdapterLoading(false);
        clearSelection();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
