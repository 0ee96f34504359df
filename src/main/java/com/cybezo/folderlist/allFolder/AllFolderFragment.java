/*
 * Lists one cloud folder in the folder tab. loadPage fetches the folder from the network 200 items
 * at a time. onPageLoaded then saves good results through LibraryService and posts the rows read
 * back from storage, and loadLocalItems reads that same storage. createAdapter wires the row and
 * menu listeners into one reused adapter. loadPageData shows a three-button bottom bar and enables
 * each button from the permissions of the checked rows. A missing folder reached by path gets a
 * dialog instead of the default error handling.
 */
package com.cybezo.folderlist.allFolder;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.common.Blankpage;
import com.cybezo.folderlist.PageResourceLoadedListener;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.adapter.FileListAdapter;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.model.DataTypes;
import com.cybezo.model.Folder;
import com.cybezo.model.item.BaseItem;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.orm.LibraryService;
import com.cybezo.taskpoll.PageResultBundle;
import com.cybezo.utils.ConstValues;
import com.cybezo.utils.SettingProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AllFolderFragment extends FileListFragment {

    /**
     * Kept in this class's own field by setPageLoadedListener and read only by updateLoadingView.
     */
    private PageResourceLoadedListener pageLoadedListener2;

    @Override
    protected FileListAdapter createAdapter(boolean showCheckBox, boolean showExpandView) {
        // The adapter is created and attached to the list once. Later calls reconfigure that same
        // adapter and replace its listeners with fresh instances.
        if (adapter == null) {
            adapter = new FileListAdapter(this.getActivity());
            fileListView.setAdapter(adapter);

        }
        adapter.setHost(this);
        adapter.setTransferEventListener(transferEventListener);
        adapter.setOnItemClickedListener(new AllFolderFragment$3(this));
        adapter.setOnItemMenuClickedListener(new AllFolderFragment$4(this));
        adapter.setShowCheckBox(showCheckBox);
        adapter.setShowExpandView(showExpandView);
        // Redraws the rows so the new checkbox and expand settings show at once.
        adapter.notifyDataSetChanged();
        return adapter;


    }


    /**
     * Unlike loadPage, passes the caller's page size through unchanged and uses a different
     * callback object.
     */
    protected DataTypes.FolderItemBundle requestFolderBundle(long folderId, String sort_key, int pageIndex, int pageSize) {


        final Context context = activity;

        DataTypes.FolderItemBundle bundle = NetworkManager.initInstance(context).listFolderItems(folderId, sort_key, pageIndex, pageSize, new AllFolderFragment$2(this));
        return bundle;
    }

    @Override
    protected PageResultBundle<DataTypes.FolderItemBundle> loadPage(long folder_id, String filterKey, int page) {

        final Context context = activity;

        // The tab root carries the permissions the server gives folder 0, which the checks on the
        // current folder read.
        if (folder_id == 0 && folderItem.permissions == null) {
            // The fetch happens only while the root's permissions are still null. If it returns
            // null they stay null, so the next load of folder 0 tries again.
            Folder root = NetworkManager.initInstance(context).getFolderInfo(0, new AllFolderFragment$1(this));
            if (root != null)
                folderItem.permissions = root.permissions;
        }
        // The page size here and in the result bundle below must stay the same number.
        DataTypes.FolderItemBundle bundle = NetworkManager.initInstance(context).listFolderItems(folder_id, filterKey, page, 200, new AllFolderFragment$1(this));
        if (bundle != null) {

            // The collab flags change only when a bundle came back; a failed load leaves them as
            // they were.
            updateFolderCollabFlags(bundle.is_invited_collab_folder, bundle.is_owned_collab_folder, bundle.is_external_collab_folder);
        }
        // A null bundle becomes a result with count 0 and the success flag false.
        return new PageResultBundle<DataTypes.FolderItemBundle>(bundle == null ? 0 : bundle.children_count, 200, bundle, bundle != null);


    }

    @Override
    protected ArrayList<BaseItem> loadLocalItems(long folder_id, String filterKey) {
        // Folders for which PageSwitcher.skipsFileFilter is true are read without the user's file
        // filter, which is passed as null.
        return LibraryService.getInstance(activity).queryFolderItems(folder_id, filterKey, PageSwitcher.skipsFileFilter(
                getFolderItem()) ? null : SettingProvider.getFileFilter(getActivity()));
    }

    @Override
    public void updateLoadingView(int count, boolean showTime) {
        super.updateLoadingView(count, showTime);
        // Only loads that produced rows are forwarded, always with true as the second argument.
        if (pageLoadedListener2 != null && count > 0) {
            pageLoadedListener2.onResourceLoaded(count, true);


        }

    }


    @Override
    public void setPageLoadedListener(PageResourceLoadedListener pageLoadedListener) {
        this.pageLoadedListener2 = pageLoadedListener;
    }

    @Override
    protected void onPageLoaded(boolean success, long folderId, String filterKey, HashMap pages) {
        // Stored items are replaced only after a good load. Either way, the rows shown are those read back
        // from storage, not the raw network map.
        if (success) {
            LibraryService.getInstance(activity).updateFolderItems(folderId, filterKey, pages);
        }
        // Uses the same filter rule as loadLocalItems, so both paths show the same rows for a
        // folder. A null result posts nothing.
        ArrayList<BaseItem> items = LibraryService.getInstance(activity).queryFolderItems(folderId, filterKey, PageSwitcher.skipsFileFilter(getFolderItem()) ? null : SettingProvider.getFileFilter(activity));

        if (items != null)
            postLoadedItems(items, true);


    }


    @Override
    public boolean isDownloadListenerEnabled() {
        return true;
    }

    protected Object requestPage(long folderId, String sortKey, int pageIndex, int pageSize) {
        return requestFolderBundle(folderId, sortKey, pageIndex, pageSize);

    }

    @Override
    public void loadPageData(final boolean isReload, boolean isAuto) {
        // Button order fixes the indices used below: 0 is review, 1 is copy or move, 2 is delete.
        // The listener matches on these labels, not on position.
        showCheckBottomWindow(new MenuItemBeen[]{new MenuItemBeen(R.drawable.review_normal, R.drawable.review_pressed, ConstValues.MENU_TEXT_COLOR_NORMAL, ConstValues.MENU_TEXT_COLOR_DISABLED, getString(R.string.send_review)), new MenuItemBeen(R.drawable.icon_move_copy_blue_normal, R.drawable.icon_move_copy_blue_pressed, ConstValues.MENU_TEXT_COLOR_NORMAL, ConstValues.MENU_TEXT_COLOR_DISABLED, getString(R.string.copyormove)), new MenuItemBeen(R.drawable.delete_normal, R.drawable.delete_pressed, ConstValues.MENU_TEXT_COLOR_NORMAL, ConstValues.MENU_TEXT_COLOR_DISABLED, getString(R.string.delete))}, new AllFolderFragment$5(this));
        List<BaseItem> items = getAdapter().getCheckedItems();
        // With nothing checked the bar is shown but no button is updated.
        if (items != null && items.size() > 0) {

            // Review also needs an account that is not a personal user.
            updateCheckWindowDefault(0, PermissionsManager.canReview(items) && !SettingProvider.getUserInfo(activity).isPersonal_user());//评审
            // The button is enabled when copying is allowed. It reads "copy or move" only when
            // moving is also allowed, otherwise "copy"; the click listener accepts both labels.
            updateCheckWindow(1, PermissionsManager.canCopy(items), PermissionsManager.canMove(items) ? getString(R.string.copyormove) : getString(R.string.copy));//移动复制
            // Delete needs both the delete permission and no delete restriction on the checked
            // items.
            updateCheckWindowDefault(2, PermissionsManager.canDelete(items) && !PermissionsManager.isDeleteRestricted(activity, items));//删除
        }
    }

    @Override
    public boolean isUploadListenerEnabled() {
        return true;
    }

    @Override
    public boolean handleNetworkError(NetworkException exp) {

        Intent intent = getActivity().getIntent();
        // This applies only when the screen was opened with "load_from_path" set and the server
        // reports a bad or missing resource id. Returning true marks the error handled, so the
        // base handler does not run.
        if (intent != null && intent.getBooleanExtra("load_from_path", false) && (NetworkException.NetExcep.bad_resource_id.equals(exp.getExceptionType()) || NetworkException.NetExcep.resource_not_found.equals(exp.getExceptionType()))) {
            showErrorDialog(getString(R.string.folder_not_exist), new AllFolderFragment$6(this));

            return true;
        }

        return super.handleNetworkError(exp);
    }

    @Override
    public void onStopLoading() {

    }


    @Override
    public View createEmptyView() {

        // Only a known folder with upload permission gets the blank page built with true; a null
        // folder or no upload right gets false.
        if (folderItem != null) {
            boolean hasPermission = PermissionsManager.canUpload(folderItem.parsePermissions());
            if (hasPermission) {
                return Blankpage.createFileBlankPage(getActivity(), true);
            } else {
                return Blankpage.createFileBlankPage(getActivity(), false);
            }

        } else {
            return Blankpage.createFileBlankPage(getActivity(), false);

        }

    }


    @Override
    public String getFilterKey(long folderId) {
        // A tab's root lists one kind of folder, named by its switcher.
        String rootKind = getArguments() != null ? getArguments().getString("folder_type") : null;
        // For example, folder 0 with a "folder_type" argument returns that argument, while folder
        // 5, or a root without it, falls back to the parent's key.
        return folderId == 0 && rootKind != null ? rootKind : super.getFilterKey(folderId);
    }

    @Override
    protected String getPageName() {
        return "AllFolderPage";
    }
}
