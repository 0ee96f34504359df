/*
 * Shared list logic for one folder screen. It loads items through a library task or a paged task
 * executor, puts pending uploads ahead of loaded items in the adapter's list, and keeps the count
 * bar, empty page and loading view in step with that list. Item menu actions are dispatched by
 * label text to permission checks and ItemOperatorHelper calls. Their result callbacks come back
 * here to add, refresh or remove rows. Upload and download listeners are registered in onCreate
 * only when a subclass enables them; they are unregistered in onDestroy, where the executor is
 * also cancelled.
 */
package com.cybezo.folderlist.common;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.cybezo.CybezoRedirector;
import com.cybezo.bucea.R;
import com.cybezo.common.UserGuide;
import com.cybezo.common.eventproxy.DownloadEventHandleProxy;
import com.cybezo.common.eventproxy.UploadEventHandleProxy;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.dialog.CollaberGuidDialog;
import com.cybezo.dialog.CreateFolderDialog;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.dialog.RenameDialog;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.folderlist.FileCheckBottomWindow;
import com.cybezo.folderlist.FileCheckBottomWindow$OnMenuItemClickListener;
import com.cybezo.folderlist.PageResourceLoadedListener;
import com.cybezo.folderlist.PermissionsManager;
import com.cybezo.folderlist.adapter.FileListAdapter;
import com.cybezo.folderlist.callback.OnListSelectChangeListener;
import com.cybezo.folderlist.callback.OnRequestNewFragment;
import com.cybezo.folderlist.filemenuibar.FileItemMenuBar;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorHelper;
import com.cybezo.folderlist.filemenuibar.listener.OnTransferEventChangeListener;
import com.cybezo.framework.BaseActivity;
import com.cybezo.framework.BaseFragment;
import com.cybezo.model.Contact;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FileItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.model.item.LocalItem;
import com.cybezo.network.NetworkException;
import com.cybezo.orm.LibraryService;
import com.cybezo.taskpoll.PageResultBundle;
import com.cybezo.taskpoll.TaskBuilder;
import com.cybezo.taskpoll.TaskGroupExecuter;
import com.cybezo.utils.AppDebug;
import com.cybezo.utils.FileItemsList;
import com.cybezo.utils.SettingProvider;
import com.cybezo.utils.SystemHelper;
import com.cybezo.widget.view.CustomRefreshLayout;
import com.cybezo.widget.view.SuffixTextView;
import com.transport.download.DownloadQueueManager;
import com.transport.download.SimpleOnDownloadStateChangedListener;
import com.transport.upload.OnUploadStateChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * Base list screen for one folder. Subclasses supply paging, caching and the empty view; T is the
 * page result type passed between loadPage and onPageLoaded.
 */
public abstract class FileListFragment<T> extends BaseFragment implements OnListSelectChangeListener {
    private SuffixTextView fileCountInfo;
    private BaseMessageBox lockedMessageBox;
    private FileCheckBottomWindow checkBottomWindow;
    protected ListView fileListView;
    /**
     * Created lazily by bindAdapter or recovered from the list view by getAdapter; many methods
     * treat null as having no list yet.
     */
    public FileListAdapter adapter;
    /**
     * Folder being shown; set by setFolderItem, restored from saved state, or read from the
     * ItemInfo argument by getFolderItem.
     */
    public FolderItem folderItem;
    public OnRequestNewFragment requestNewFragmentListener;
    protected PageResourceLoadedListener pageLoadedListener;
    protected LayoutInflater inflater;
    public FrameLayout rootView;
    protected String tagName;
    public CustomRefreshLayout refreshLayout;
    protected FrameLayout emptyPage;
    protected CollaberGuidDialog collaberGuidDialog;
    protected DownloadEventHandleProxy downloadEventProxy;
    protected UploadEventHandleProxy uploadEventProxy;
    /**
     * Error box kept by FileListFragment$27 so that a visible box blocks a second one.
     */
    public BaseMessageBox messageBox;
    public final String logTag = "FileListFragment";
    /**
     * limit and offset are only written to and read back from saved state here.
     */
    private int limit = 0;
    private int offset = 0;
    protected boolean selectable = false;
    /**
     * Taken from the need_expand_item argument in onCreate. It is passed to createAdapter, and
     * when false it lets updateFolderCollabFlags refresh the adapter.
     */
    protected boolean needExpandItem = true;
    /**
     * From the load_form_cache argument; when true, the first load and up pulls go through
     * reload() against the library.
     */
    protected boolean loadFromCache = true;
    /**
     * Only written, through setRefreshMode.
     */
    private int refreshMode = 0;
    /**
     * Task that loadData starts through TaskBuilder with a shouldShowBlank flag.
     */
    protected FileListFragment$LoadSourceFormLibrary loadSourceTask = new FileListFragment$LoadSourceFormLibrary(this);
    protected Handler handler = new Handler();
    SimpleOnDownloadStateChangedListener downloadStateListener = new FileListFragment$1(this);
    private com.transport.upload.UploadQueueManager.OnQueueAddedListener queueAddedListener = new FileListFragment$2(this);
    private com.transport.upload.UploadQueueManager.OnQueueItemRemovedListener queueItemRemovedListener = new FileListFragment$3(this);
    private OnUploadStateChangedListener uploadStateListener = new FileListFragment$4(this);
    protected OnTransferEventChangeListener<LocalItem> transferEventListener = new FileListFragment$5(this);
    private TaskGroupExecuter<T> taskExecutor;

    public FileListFragment() {
        // execute() is called from refreshOrReload and handleLoadState, and cancel() from
        // onDestroy.
        taskExecutor = new FileListFragment$6(this, 5, 30);
    }

    /**
     * Scans only the rows on screen for collaboration folders and opens one guide dialog covering
     * the kinds whose guide has not been seen. An inside folder is a collaboration folder that is
     * neither external nor department. The scan is skipped when all three guides are seen, and
     * flags for seen guides are cleared after it. The dialog is created once and
     * collaberGuidDialog stays set, so later calls do nothing.
     */
    void showCollaberGuideDialog() {
        boolean shouldGuidInsideCollaber = false, shouldGuidOutsideCollaber = false, shouldGuidDepartmentCollabTip = false;
        if (!UserGuide.isInsideCollabFolderGuide(activity) || !UserGuide.isOutsideCollabFolderGuide(activity) || !UserGuide.isDepartmentCollabFolderGuide(activity)) {
            for (int i = fileListView.getFirstVisiblePosition(); i <= fileListView.getLastVisiblePosition(); i++) {
                // Child views are indexed from the first visible position, so position i maps to
                // child i minus that position.
                View view = fileListView.getChildAt(i - fileListView.getFirstVisiblePosition());
                if ((view != null) && (view instanceof FileItemMenuBar)) {
                    FileItemMenuBar fileItemMenuBar = (FileItemMenuBar) view;
                    if (fileItemMenuBar.getItem() instanceof FolderItem) {
                        FolderItem insideCollabFolder = (FolderItem) fileItemMenuBar.getItem();
                        if ((insideCollabFolder.isCollaberFolder()) && !insideCollabFolder.isExternalCollabFolder() && !insideCollabFolder.isDepartmentFolder()) {
                            shouldGuidInsideCollaber = true;
                        }
                        if (insideCollabFolder.isExternalCollabFolder()) {
                            shouldGuidOutsideCollaber = true;
                        }
                        if (insideCollabFolder.isDepartmentFolder()) {
                            shouldGuidDepartmentCollabTip = true;
                        }
                    }
                }
            }
        }
        if ((UserGuide.isInsideCollabFolderGuide(activity))) {
            shouldGuidInsideCollaber = false;
        }
        if ((UserGuide.isOutsideCollabFolderGuide(activity))) {
            shouldGuidOutsideCollaber = false;
        }
        if (UserGuide.isDepartmentCollabFolderGuide(activity)) {
            shouldGuidDepartmentCollabTip = false;
        }
        if ((shouldGuidInsideCollaber || shouldGuidOutsideCollaber || shouldGuidDepartmentCollabTip) && (collaberGuidDialog == null)) {
            collaberGuidDialog = new CollaberGuidDialog();
            Bundle bundle = new Bundle();
            bundle.putBoolean("shouldGuidInsideCollaber", shouldGuidInsideCollaber);
            bundle.putBoolean("shouldGuidOutsideCollaber", shouldGuidOutsideCollaber);
            bundle.putBoolean("shouldGuidDepartmentCollaber", shouldGuidDepartmentCollabTip);
            collaberGuidDialog.setArguments(bundle);
            collaberGuidDialog.setCallBack(new FileListFragment$15(this));
            collaberGuidDialog.show(getFragmentManager(), "CollaberGuidDialog");
        }
    }

    /**
     * Null or empty text is dropped; when shown, the timed message's end is handled by
     * FileListFragment$29.
     */
    void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {
            MessageBoxFactory.showTimedMessage(getActivity(), message, new FileListFragment$29(this));
        }
    }

    /**
     * Rebuilds the list in place. prepareItemList clears the adapter's own list or makes a new
     * one, this folder's pending uploads are added first, then the loaded items, so uploads stay
     * on top. The loading view hides when there is something to show or the load was a refresh.
     * updateLoadingView then shows the empty page only for an empty refreshed result.
     */
    void showLoadedItems(ArrayList<BaseItem> items, boolean refreshed) {
        if (activity != null && !activity.isFinishing()) {
            if (items != null && items.size() > 0 || refreshed) {
                hideLoadingView();
            }
            FileItemsList itemsList = prepareItemList();
            if (isItemVisible(folderItem)) {
                // Uploads are looked up by the folder id, so folderItem must be set by this point.
                ArrayList<LocalItem> localItems = uploadEventProxy.getUploadItems(folderItem.getId());
                if (localItems != null) {
                    itemsList.addAll(localItems);
                }
            }
            if (items != null) {
                itemsList.addAll(items);
            }
            onItemsLoaded(itemsList);
            bindAdapter(itemsList);
            updateLoadingView(itemsList.size(), refreshed);
        }
    }

    /**
     * Lets a loader thread hand over results; the work runs in FileListFragment$11 through
     * runOnUiThread, and nothing is posted while the activity is finishing.
     */
    public void postLoadedItems(ArrayList<BaseItem> items, boolean refreshed) {
        if (activity != null && !activity.isFinishing()) {
            runOnUiThread(new FileListFragment$11(this, items, refreshed));
        }
    }

    /**
     * Skipped once detached. It ends the pull-to-refresh, hides the spinner and recomputes the
     * count text.
     */
    protected void onLoadFinished() {
        if ((getActivity() != null) && isAdded()) {
            if (refreshLayout != null) {
                refreshLayout.finishRefresh();
            }

            hideLoadingView();
            notifyAdapterChanged();
        }
    }

    public abstract View createEmptyView();

    /**
     * An up pull with cache loading enabled first reloads library data, and the executor runs in
     * every case, so such a pull starts both loads.
     */
    public void refreshOrReload(boolean isUp) {
        if (isUp && loadFromCache) {
            reload();
        }
        taskExecutor.execute();
    }

    /**
     * 预加载界面需求，比如显示等待动画
     */
    public void handleLoadState(int state) {
        // State 0 is the first load: the spinner appears only over an empty list, and nothing
        // loads until the folder has an id. Any other state reruns the executor while attached and
        // is passed to updateLoadingView as the size, so it is not treated as empty.
        if (state == 0) {
            if (adapter == null || adapter.isEmpty()) {
                showLoadingView();
            }
            if (folderItem != null && folderItem.getId() != null) {
                if (loadFromCache) {
                    reload();
                } else {
                    taskExecutor.execute();
                }
            }
        } else {
            if (isAdded()) {
                taskExecutor.execute();
            }
            updateLoadingView(state, true);
        }
        createAdapter(selectable, needExpandItem);
    }

    /**
     * Runs FileListFragment$27 through runOnUiThread, which keeps only one error box visible.
     */
    protected void showErrorDialog(final String content, final View.OnClickListener listener) {
        if (activity != null && !activity.isFinishing()) {
            runOnUiThread(new FileListFragment$27(this, content, listener));
        }

    }

    /**
     * A new box is built only when none exists or the last one is hidden, so repeated lock hits
     * show one box. The text is filled with the lock holder's name and login, so the item must
     * carry a lock user.
     */
    protected void showLockedMessage(BaseItem file) {
        if (lockedMessageBox == null || !lockedMessageBox.isVisible()) {
            lockedMessageBox = MessageBoxFactory.createMessageBox(
                    activity.getString(R.string.tips),
                    activity.getString(R.string.ok),
                    String.format(activity.getString(R.string.exception_file_locked_with_locker), file.getLock_user().getName(), file.getLock_user().getLogin())
            );
            lockedMessageBox.show(activity.getSupportFragmentManager(), "filelocked");
        }
    }

    public abstract void loadPageData(boolean isScrollUp, boolean needAllPages);

    /**
     * In a folder whose id is zero or less with showSuffix set, the tag name is shown with a black
     * suffix of a colon and the counts. Otherwise the count text is shown alone. For example,
     * counts 2 and 5 format file_count with 2 and 5. Both counts at zero hide the view, but this
     * method never shows it; setCountInfoVisible does that.
     */
    public void updateFileCountText(boolean showSuffix, int folderCount, int fileCount) {
        if (fileCountInfo != null && isAdded()) {
            String text;
            SuffixTextView.Suffix suffix = null;
            if (folderItem != null && folderItem.getId() <= 0 && showSuffix) {
                text = tagName;
                suffix = new SuffixTextView.Suffix(activity.getString(R.string.colon) + " " + activity.getString(R.string.file_count, folderCount, fileCount), Color.BLACK);
            } else {
                text = activity.getString(R.string.file_count, folderCount, fileCount);
            }
            if (suffix == null) {
                fileCountInfo.setEllipsizeText(text, "...");
            } else {
                fileCountInfo.setEllipsizeText(text, "...", suffix);
            }
            if (folderCount + fileCount <= 0) {
                fileCountInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The page listener is told 200 ms later through FileListFragment$12. Only a refreshed size of
     * 0 shows the empty page. A non-refreshed 0, as sent when uploads are inserted, shows the
     * count bar and hides the empty page.
     */
    public void updateLoadingView(int size, boolean refreshed) {
        if (pageLoadedListener != null) {
            handler.postDelayed(new FileListFragment$12(this, size, refreshed), 200);
        }
        if (size == 0 && refreshed) {
            showEmptyPage();
        } else {
            setCountInfoVisible(true);
            hideEmptyPage();
        }

    }

    protected void updateCheckWindowDefault(int index, boolean enable) {
        updateCheckWindow(index, enable, null);
    }

    /**
     * Does nothing until showCheckBottomWindow has created the window.
     */
    protected void updateCheckWindow(int index, boolean enable, String text) {
        if (checkBottomWindow != null) {
            checkBottomWindow.updateMenuItem(index, enable, text);
        }
    }


    /**
     * The dialog gets the current folder and FileListFragment$22; a successful create ends in
     * FileListFragment$22$1$1, which appends the new folder.
     */
    public void showCreateFolderDialog() {
        CreateFolderDialog folderDialog = new CreateFolderDialog(folderItem, new FileListFragment$22(this));
        folderDialog.show(getFragmentManager(), getString(R.string.create));

    }


    /**
     * Reads the keys that onSaveInstanceState writes, and sets these fields before
     * super.restoreState runs.
     */
    @Override
    public void restoreState(Bundle bundle) {
        if (bundle != null) {
            limit = bundle.getInt("limit");
            offset = bundle.getInt("offset");
            tagName = bundle.getString("tag_name");
            folderItem = (FolderItem) bundle.getSerializable("ItemInfo");
        }
        super.restoreState(bundle);
    }

    /**
     * onCreateView expects this layout to contain file_list, refresh_layout and tv_filecountinfo;
     * the count view is used there without a null check.
     */
    protected void createRootView(LayoutInflater inflater) {
        rootView = (FrameLayout) inflater.inflate(R.layout.fragment_filelist, null);
    }

    public void setPageLoadedListener(PageResourceLoadedListener pageLoadedListener) {
        this.pageLoadedListener = pageLoadedListener;
    }


    public void setRequestNewFragmentListener(OnRequestNewFragment requestNewFragmentListener) {
        this.requestNewFragmentListener = requestNewFragmentListener;
    }

    /**
     * A window that is already showing is kept, and the new menu is ignored; otherwise a fresh
     * window replaces the reference.
     */
    protected void showCheckBottomWindow(final MenuItemBeen[] beens, FileCheckBottomWindow$OnMenuItemClickListener listener) {
        if (checkBottomWindow == null || !checkBottomWindow.isShown()) {
            checkBottomWindow = new FileCheckBottomWindow(getActivity(), beens, listener);
            checkBottomWindow.show(activity, "file_select_menu");
        }
    }

    /**
     * A subclass returns true to have onCreate register the download listener and onDestroy
     * unregister it.
     */
    public boolean isDownloadListenerEnabled() {
        return false;
    }

    protected void dismissCheckWindow() {
        if (checkBottomWindow != null) {
            checkBottomWindow.dismiss();
        }
    }

    /**
     * Switches the adapter's check boxes on or off; switching them off also closes the bottom
     * check window, which is how callers leave check mode.
     */
    public void updateAdapterLoading(boolean show) {
        if (getAdapter() != null) {
            getAdapter().setShowCheckBox(show);
        }
        if (!show) {
            dismissCheckWindow();
        }
    }

    /**
     * Hook used by the upload listener and showLoadedItems to decide whether uploads for this
     * folder are shown; the base returns true.
     */
    public boolean isItemVisible(FolderItem item) {
        return true;
    }

    public void onItemsLoaded(FileItemsList itemsList) {

    }

    /**
     * The adapter is used without a null check, so it must exist once an activity is attached. The
     * full adapter count is passed with refreshed false, so the empty page is hidden.
     */
    public void onLocalItemInserted(LocalItem localItem) {
        if (getActivity() == null || localItem == null) {
            return;
        }
        adapter.addLocalItem(localItem);
        notifyAdapterChanged();
        updateLoadingView(adapter.getCount(), false);
    }

    public void onLocalItemsAdded(ArrayList<LocalItem> localItems) {
        if (getActivity() == null || localItems == null) {
            return;
        }
        adapter.addLocalItems(localItems);
        notifyAdapterChanged();
        updateLoadingView(adapter.getCount(), false);
    }

    protected void onOfflineCancelled(BaseItem item) {
        refreshItem(item);
        MessageBoxFactory.showToast(activity, activity.getString(R.string.cancel_offline_success));
    }

    /**
     * Actions are matched by the label's text against string resources, so menus must build their
     * entries from the same strings. The download proxy is tried first and, if it handles the
     * action, nothing else runs. Most failed permission checks just skip the action.
     */
    public void onMenuItemClicked(BaseItem item, String menuItemName) {
        if (activity == null || item == null || TextUtils.isEmpty(menuItemName)) {
            return;
        }

        if (downloadEventProxy.handleAction(item, menuItemName)) {
            return;
        }

        if (activity.getString(R.string.restore).equals(menuItemName)) {
            if (PermissionsManager.canRestore(item.parsePermissions())) {
                ArrayList<BaseItem> items = new ArrayList<>();
                items.add(item);
                restoreItems(items);
            }
        } else if (activity.getString(R.string.cleanTrash).equals(menuItemName)) {
            if (PermissionsManager.canDeletePermanently(item.parsePermissions())) {
                ((BaseActivity) getActivity()).showConfirmDialog(item.isFolder() ? getString(R.string.completely_delete_folder_or_not) : getString(R.string.completely_delete_file_or_not), getString(R.string.ok), getString(R.string.cancel), new FileListFragment$24(this, item)
                );
            }
        } else if (activity.getString(R.string.share).equals(menuItemName)) {
            if (PermissionsManager.canShare(item.parsePermissions()) && !item.is_share_disabled()) {
                ItemOperatorHelper.shareItem(activity, item);
            }
        } else if (activity.getString(R.string.cooperation).equals(menuItemName) || activity.getString(R.string.collabmember).equals(menuItemName)) {
            ItemOperatorHelper.openCollaboration(activity, item);
        } else if (activity.getString(R.string.label).equals(menuItemName)) {
            ItemOperatorHelper.editLabels(activity, item);
        } else if (activity.getString(R.string.rename).equals(menuItemName)) {
            renameItem(item);
        } else if (activity.getString(R.string.delete).equals(menuItemName)) {
            if (PermissionsManager.isLocked(activity, item)) {
                showLockedMessage(item);
            } else {
                ArrayList<BaseItem> items = new ArrayList<>();
                items.add(item);
                confirmDeleteItems(items);
            }
        } else if (activity.getString(R.string.property).equals(menuItemName) || activity.getString(R.string.property).equals(menuItemName)) {
            ItemOperatorHelper.showProperty(activity, item);
        } else if (activity.getString(R.string.marked_folder).equals(menuItemName) || activity.getString(R.string.cancel_marked).equals(menuItemName)) {
            toggleFavorite(item);
        } else if (activity.getString(R.string.save_to_photo).equals(menuItemName)) {
            // Saving is refused with a toast while the file is downloading or queued.
            if (DownloadQueueManager.isDownloading(item.getId()) || DownloadQueueManager.isPending(item.getId())) {
                MessageBoxFactory.showToast(activity, getString(R.string.file_offline_going));
                return;
            }

            // The item is cast to FileItem, so this label must only be offered for files.
            ItemOperatorHelper.saveToAlbum(activity, (FileItem) item);
        } else if (menuItemName != null && menuItemName.startsWith(activity.getString(R.string.comment))) {
            if (PermissionsManager.canPreview(item.parsePermissions())) {
                ItemOperatorHelper.openComments(activity, (FileItem) item, folderItem);
            }
        } else if (activity.getString(R.string.view).equals(menuItemName)) {
            if (PermissionsManager.canView(item.parsePermissions())) {
                ArrayList<BaseItem> items = new ArrayList<>();
                items.add(item);
                reviewItems(items);
            }
        } else if (activity.getString(R.string.copyormove).equals(menuItemName) || activity.getString(R.string.copy).equals(menuItemName)) {
            ArrayList<BaseItem> items = new ArrayList<>();
            items.add(item);
            copyOrMoveItems(items);
        } else if (activity.getString(R.string.check_my_share).equals(menuItemName) && !item.is_share_disabled()) {
            ItemOperatorHelper.showMyShare(activity, item);
        }

    }

    /**
     * The menu list is copied into an array of the same size, and the item is kept by
     * FileListFragment$23 for the click.
     */
    public void showMoreMenu(final BaseItem item, ArrayList<MenuItemBeen> menus) {
        MenuItemBeen[] beens = new MenuItemBeen[menus.size()];
        activity.showMenuDialog(getString(R.string.more_menuitems), getString(R.string.cancel), new FileListFragment$23(this, new Bundle(), item), "item_more", menus.toArray(beens));

    }

    /**
     * Called from the favorite success runnables; the flag change is redrawn through refreshItem.
     */
    protected void setFrequentlyUsed(BaseItem item, boolean isFrequentlyUsed) {
        item.setIs_frequently_used_item(isFrequentlyUsed);
        refreshItem(item);
    }

    public void updateItems(ArrayList<BaseItem> items, boolean isScrollUp, boolean syncFolderDataBase) {
        if (adapter != null) {
            adapter.updateItems(items, isScrollUp, syncFolderDataBase);
        }

    }

    public void setTagName(String name) {
        this.tagName = name;
    }

    /**
     * notifyAdapterChanged runs even without an adapter, where it does nothing.
     */
    public void refreshItem(BaseItem item) {
        if (adapter != null) {
            adapter.updateItem(item);
        }
        notifyAdapterChanged();
    }


    /**
     * The parent id is set before the permission check, so it is set even when preview is refused.
     * Preview rights come from the folder's permissions, not the file's.
     */
    public void openFilePreview(FileItem previewFile) {
        previewFile.setParent_folder_id(folderItem.getId());
        if (PermissionsManager.canPreview(folderItem.parsePermissions())) {
            boolean isOffline = false;
            // A file counts as offline only when it is cached and the library also holds an
            // offline record for its id.
            if (CybezoFileCache.isCached(previewFile)) {
                LibraryService lbService = LibraryService.getInstance(activity);
                LocalItem offlineItem = lbService.findOfflineItem(previewFile.getId());
                if (offlineItem != null) {
                    isOffline = true;
                }
            }
            // Expansion is read from the activity intent through shouldExpandItem, not from
            // needExpandItem.
            if (!shouldExpandItem()) {
                CybezoRedirector.toFilePreviewNoExpand(getActivity(), previewFile, isOffline, null, getFilterKey(folderItem.getId()));
            } else {
                CybezoRedirector.toFilePreview(getActivity(), previewFile, isOffline, null, getFilterKey(folderItem.getId()));
            }

        } else {
            MessageBoxFactory.showToast(getActivity(), getString(R.string.no_permission_preview));
        }
    }

    /**
     * folderItem must be non-null, since its id is logged.
     */
    public void setFolderItem(FolderItem folderItem) {
        this.folderItem = folderItem;
        AppDebug.debug("FileListFragment", " ======================================>>>>>>>>>> setItem " + folderItem.getId());
    }

    /**
     * Uses the activity's runOnUiThread directly and is skipped while the activity finishes.
     */
    protected void updateListOnUi(final boolean shouldBack, final boolean shouldUpdateName, final boolean shouldRefresh) {
        if ((this.activity != null) && !this.activity.isFinishing()) {
            activity.runOnUiThread(new FileListFragment$10(this, shouldBack, shouldUpdateName, shouldRefresh));
        }
    }

    public void updateFolderCollabFlags(boolean isInvitedCollabFolder, boolean isOwnedCollabFolder, boolean isExternalCollabFolder) {
        // The flags are set on the shared folderItem, which must be non-null, so the adapter sees
        // them when FileListFragment$30 runs.
        if (getActivity() != null) {
            folderItem.setIs_invited_collab_folder(isInvitedCollabFolder);
            folderItem.setIs_owned_collab_folder(isOwnedCollabFolder);
            folderItem.setIs_external_collab_folder(isExternalCollabFolder);
            // The loader thread calls this; the adapter is touched on the main thread only.
            if (!needExpandItem && (adapter != null)) {
                runOnUiThread(new FileListFragment$30(this));
            }
        }

    }

    public boolean isUploadListenerEnabled() {
        return false;
    }

    /**
     * Sharing needs a folder, share permission and sharing not disabled; otherwise nothing
     * happens.
     */
    public void shareFolder() {
        if (folderItem != null && PermissionsManager.canShare(folderItem.parsePermissions()) && !folderItem.is_share_disabled()) {
            ItemOperatorHelper.shareFolder(getActivity(), folderItem);
        }
    }

    public void showFolderDetail() {
        if (folderItem != null) {
            ItemOperatorHelper.showFolderDetail(getActivity(), folderItem);
        }
    }

    public void openFolderSettings() {
        if (folderItem != null) {
            ItemOperatorHelper.openFolderSettings(getActivity(), folderItem);
        }
    }

    /**
     * Clears the adapter's list before the empty view appears.
     */
    public void showEmptyPage() {
        clearItems();
        if (emptyPage != null) {
            emptyPage.setVisibility(View.VISIBLE);
            View arrowView = emptyPage.findViewById(R.id.img_arrow);
            if (arrowView != null) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) arrowView.getLayoutParams();
                // The arrow hint sits 20 dp from the right in special folders and 68 dp elsewhere.
                // Its layout params are cast to RelativeLayout's, so img_arrow must sit in a
                // RelativeLayout.
                if (PageSwitcher.isSpecialFolder(getFolderItem())) {
                    layoutParams.rightMargin = SystemHelper.dpToPx(activity, 20.0F);
                } else {
                    layoutParams.rightMargin = SystemHelper.dpToPx(activity, 68.0F);
                }
                arrowView.setLayoutParams(layoutParams);
            }
        }
    }

    public void hideEmptyPage() {
        if (emptyPage != null) {
            emptyPage.setVisibility(View.GONE);
        }
    }

    public void setCountInfoVisible(boolean isVisible) {
        if (fileCountInfo != null) {
            if (isVisible) {
                fileCountInfo.setVisibility(View.VISIBLE);
            } else {
                fileCountInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * FileListFragment$25 is posted first for every error, including the ones not handled here.
     * Bad-id, not-found and validation errors map to the folder-missing text, and both denial
     * types map to the access-denied text.
     */
    public boolean handleNetworkError(NetworkException ne) {
        runOnUiThread(new FileListFragment$25(this));
        String errString = "";
        if (NetworkException.NetExcep.bad_resource_id.equals(ne.getExceptionType())) {
            errString = activity.getString(R.string.folder_not_exist_or_deleted);
        } else if (NetworkException.NetExcep.resource_not_found.equals(ne.getExceptionType())) {
            errString = activity.getString(R.string.folder_not_exist_or_deleted);
        } else if (NetworkException.NetExcep.action_validation_error.equals(ne.getExceptionType())) {
            errString = activity.getString(R.string.folder_not_exist_or_deleted);
        } else if (NetworkException.NetExcep.resource_access_denied.equals(ne.getExceptionType())) {
            errString = activity.getString(R.string.exception_resource_access_denied);
        } else if (NetworkException.NetExcep.action_permission_denied.equals(ne.getExceptionType())) {
            errString = activity.getString(R.string.exception_resource_access_denied);
        }
        // Any other type leaves errString empty and returns false so the caller can handle it;
        // true means an error box was queued.
        if (TextUtils.isEmpty(errString)) {
            return false;
        }
        showErrorDialog(errString, new FileListFragment$26(this));
        return true;
    }

    /**
     * Only rows on screen have a view, and ViewGroup.getChildAt returns null out of range. For
     * example, with first visible 10, position 12 is child 2, while position 3 or a missing item
     * gives a negative index and no view. The view list can therefore be shorter than items.
     */
    public void removeItemsWithCallback(List<BaseItem> items, final Runnable callback) {
        if (items == null || items.size() <= 0 || adapter == null || fileListView == null) {
            return;
        }
        ArrayList<View> removeViews = new ArrayList<>();
        for (BaseItem item : items) {

            int position = adapter.indexOf(item);
            View view = fileListView.getChildAt(position - fileListView.getFirstVisiblePosition());
            if (view != null) {
                removeViews.add(view);
            }
        }
        adapter.removeItems(removeViews, items, callback);
    }

    /**
     * FileListFragment$14 is the callback given to the adapter's removeItems.
     */
    public void removeItemsAnimated(List<BaseItem> items) {
        removeItemsWithCallback(items, new FileListFragment$14(this));
    }

    /**
     * The trash-period sentence is added only when a contact exists and its period is positive; a
     * period of 30 appends file_move_trash_save_days formatted with 30.
     */
    protected String getDeleteConfirmMessage(BaseItem item) {
        Contact contact = SettingProvider.getContact(activity);
        StringBuilder msg = new StringBuilder(item.isFolder() ? getString(R.string.confirm_delete_folder_or_not) : getString(R.string.confirm_delete_file_or_not));
        if (contact == null || contact.getTrash_period() <= 0) {
            return msg.toString();
        }
        msg.append(getString(R.string.file_move_trash_save_days, contact.getTrash_period()));
        return msg.toString();
    }

    /**
     * Nothing happens without delete permission on all items. Any locked item blocks the whole
     * batch with a toast, using plural wording for more than one item.
     */
    public void confirmDeleteItems(final List<BaseItem> items) {
        if ((items == null) || (items.size() <= 0)) {
            return;
        }
        if (PermissionsManager.canDeleteAll(items)) {
            if (PermissionsManager.hasLocked(getActivity(), items)) {
                MessageBoxFactory.showToast(getActivity(), items.size() > 1 ? getString(R.string.cant_delete_some_files_locked) : getString(R.string.file_be_locked));
                return;
            }
            // The prompt is worded from the first item alone, so a mixed batch reads as a file or
            // folder delete by whichever comes first.
            final BaseItem[] objects = items.toArray(new BaseItem[]{});
            activity.showConfirmDialog(
                    getDeleteConfirmMessage(objects[0]),
                    getString(R.string.ok), getString(R.string.cancel),
                    new FileListFragment$16(this, new Bundle(), items, objects)
            );
        }

    }

    /**
     * Converts an adapter position to a child index; returns null without a list view and, through
     * getChildAt, for positions off screen.
     */
    public View getChildViewAt(int index) {
        return fileListView != null ? fileListView.getChildAt(index - fileListView.getFirstVisiblePosition()) : null;
    }

    public void stopRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    protected abstract FileListAdapter createAdapter(boolean showCheckBox, boolean showExpendView);

    protected abstract PageResultBundle<T> loadPage(long folderId, String filterKey, int page);

    protected abstract ArrayList<BaseItem> loadLocalItems(long folderId, String filterKey);

    protected abstract void onPageLoaded(boolean success, long folderId, String filterKey, HashMap<Integer, T> pages);

    public abstract void onStopLoading();

    /**
     * Back is consumed only while the adapter is in check mode, which this leaves.
     */
    public boolean handleBackPressed() {
        boolean handled = false;
        if (adapter != null && adapter.isCheckMode()) {
            updateAdapterLoading(false);
            handled = true;
        }
        return handled;
    }

    /**
     * Having no adapter counts as empty.
     */
    public boolean isListEmpty() {
        return adapter == null || adapter.isEmpty();
    }

    /**
     * The base returns all for any id; openFilePreview passes it with the folder id.
     */
    public String getFilterKey(long id) {
        return "all";
    }

    /**
     * Scroll events go to FileListFragment$8 and pull-to-refresh to FileListFragment$9.
     */
    protected void bindListListeners(CustomRefreshLayout refreshLayout, ListView listView, FileListAdapter adapter) {
        refreshLayout.setOnScrollListener(new FileListFragment$8(this));
        refreshLayout.setOnRefreshListener(new FileListFragment$9(this));
    }

    /**
     * useCache is passed as shouldShowBlank to the library task; reload() passes false.
     */
    public void loadData(boolean useCache) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("shouldShowBlank", useCache);
        TaskBuilder.getInstance().startTask(loadSourceTask, bundle);
    }

    /**
     * A list is attached only when the adapter is first created; later calls rely on
     * prepareItemList having refilled the adapter's own list. The list view gets the adapter once
     * and is only notified afterwards. The select listener is replaced on each call.
     */
    public void bindAdapter(FileItemsList itemList) {
        if (adapter == null) {
            adapter = createAdapter(selectable, needExpandItem);
            adapter.setItemsList(itemList);
        }
        if (fileListView.getAdapter() == null) {
            fileListView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.setOnSelectChangeListener(new FileListFragment$13(this));
    }

    /**
     * The order is time, name, size; FileListFragment$28 tells the options apart by text, not
     * position.
     */
    public void showSortDialog() {
        String[] names = new String[]{activity.getString(R.string.file_sort_by_time), activity.getString(R.string.file_sort_by_name), activity.getString(R.string.file_sort_by_size)};
        MenuItemBeen[] beens=new MenuItemBeen[names.length];
        for(int i=0;i<beens.length;i++){
            beens[i]=new MenuItemBeen(names[i]);
        }
        activity.showMenuDialog(activity.getString(R.string.file_sort_dialog_title), getString(R.string.cancel), new FileListFragment$28(this, new Bundle()), "item_file_sort", beens);
    }

    /**
     * The count bar is shown and the empty page hidden even when no adapter exists.
     */
    public void addItem(BaseItem item) {
        if (adapter != null) {
            adapter.addItems(new BaseItem[]{item});
        }
        setCountInfoVisible(true);
        hideEmptyPage();
        notifyAdapterChanged();
    }

    /**
     * Only recomputes the folder and file counts from the adapter list; it does not itself call
     * notifyDataSetChanged.
     */
    public void notifyAdapterChanged() {
        if (adapter != null) {
            setFileItems(adapter.getItemsList());
        }
    }

    /**
     * The spinner is skipped while a pull-to-refresh is running, and the empty page is hidden with
     * it.
     */
    public void showLoadingView() {
        if (refreshLayout != null && !refreshLayout.isRefreshing()) {
            View loadingView = rootView.findViewById(R.id.loading);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
            }
            hideEmptyPage();
        }
    }

    public void addItemAndRefresh(BaseItem item) {
        if (item != null) {
            addItem(item);
        }
    }

    /**
     * Check mode ends even when the permission check fails.
     */
    public void copyOrMoveItems(List<BaseItem> items) {
        if (PermissionsManager.canCopyOrMove(items)) {
            ItemOperatorHelper.copyOrMove(activity, items);
        }
        updateAdapterLoading(false);
    }

    /**
     * The list goes to FileListFragment$18 and the same items as an array go to the helper.
     */
    public void deleteItemsPermanently(final List<BaseItem> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        BaseItem[] objects = items.toArray(new BaseItem[]{});
        ItemOperatorHelper.deletePermanently(getActivity(), new FileListFragment$18(this, items), objects);
    }

    /**
     * The outcome is handled by FileListFragment$17, whose runnable removes the restored rows on
     * success.
     */
    public void restoreItems(List<BaseItem> items) {
        if (items == null || items.size() <= 0) {
            return;
        }
        BaseItem[] objects = items.toArray(new BaseItem[]{});
        ItemOperatorHelper.restoreItems(getActivity(), new FileListFragment$17(this, items), objects);
    }

    /**
     * The current flag chooses add or remove; the row's flag changes only later, in
     * FileListFragment$19$1 or FileListFragment$20$1.
     */
    public void toggleFavorite(final BaseItem item) {
        if (item == null) {
            return;
        }

        if (item.isFavorite()) {
            ItemOperatorHelper.removeFavorite(activity, item, new FileListFragment$19(this, item));
        } else {
            ItemOperatorHelper.addFavorite(activity, item, new FileListFragment$20(this, item));
        }
    }

    /**
     * Locked items show the lock box instead. The name before the dialog is kept in preName and
     * passed with the item to FileListFragment$21.
     */
    public void renameItem(final BaseItem item) {
        if (PermissionsManager.isLocked(activity, item)) {
            showLockedMessage(item);
            return;
        }
        final RenameDialog renameDialog = new RenameDialog();
        Bundle bundle = new Bundle();
        bundle.putString("Title_Name", activity.getString(R.string.rename));
        bundle.putSerializable("ItemInfo", item);
        renameDialog.setArguments(bundle);
        final String preName = item.getName();
        renameDialog.setOnRenameClicked(new FileListFragment$21(this, item, preName));
        renameDialog.show(activity.getSupportFragmentManager(), "rename");
    }

    @Override
    public void onListSelectChanged(boolean hasChecked, boolean showLoading, boolean fromRefresh) {
        if (hasChecked) {
            loadPageData(showLoading, fromRefresh);
        } else {
            dismissCheckWindow();
            if (getAdapter() != null) {
                updateAdapterLoading(false);
            }
        }
    }

    // 列表较长时先跳到靠前的位置，再平滑滚动到顶部
    @Override
    public void scrollToTop() {
        super.scrollToTop();
        if (fileListView != null && fileListView.getAdapter() != null) {
            // For example, 100 rows with row 40 on top jump to row 16 first, so the smooth scroll
            // covers 16 rows in 150 ms instead of 40.
            if (fileListView.getAdapter().getCount() > 16 && fileListView.getFirstVisiblePosition() > 15) {
                fileListView.setSelection(16);
            }
            fileListView.smoothScrollToPositionFromTop(0, 0, 150);
        }
    }

    public void reload() {
        loadData(false);
    }

    /**
     * Missing extras or a missing key both count as true.
     */
    protected boolean shouldExpandItem() {
        Bundle bundle = getActivity().getIntent().getExtras();
        return bundle == null || bundle.getBoolean("need_expand_item", true);
    }

    /**
     * Personal users are refused first. Otherwise a failed check toasts only when a folder is
     * among the items, and other failures are silent.
     */
    public void reviewItems(List<BaseItem> items) {
        if (!PermissionsManager.canReviewAll(items) || SettingProvider.getContact(getActivity()).isPersonal_user()) {
            if (SettingProvider.getContact(getActivity()).isPersonal_user()) {
                MessageBoxFactory.showToast(getActivity(), getString(R.string.personal_user_cant_review));
            } else if (PermissionsManager.containsFolder(items)) {
                MessageBoxFactory.showToast(getActivity(), getString(R.string.only_file_can_review));
            }
        } else {
            // The items are copied into a FileItem array, so when the check passes they must all
            // be files.
            FileItem[] objects = items.toArray(new FileItem[items.size()]);
            ItemOperatorHelper.sendForReview(getActivity(), objects);
            updateAdapterLoading(false);
        }
    }

    public void setRefreshMode(int refreshMode) {
        this.refreshMode = refreshMode;
    }

    /**
     * Called by showEmptyPage before the empty view is shown.
     */
    public void clearItems() {
        if (adapter != null) {
            adapter.setItemsList((FileItemsList) null);
        }
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.clearChecked();
        }
    }

    public void removeMenuItems(ArrayList<MenuItemBeen> menuItems, String... labels) {
        // Drops invisible entries and entries whose text equals one of the given labels.
        Iterator<MenuItemBeen> iterator = menuItems.iterator();
        while (iterator.hasNext()) {
            MenuItemBeen item = iterator.next();
            if (!item.visible) {
                iterator.remove();
                continue;
            }
            for (String s : labels) {
                if (s.equals(item.text)) {
                    iterator.remove();
                }
            }

        }
    }

    /**
     * Only on-screen rows are searched, and the first child whose local item has the index wins;
     * null means the row is not visible. Every child is cast to FileItemMenuBar.
     */
    protected FileItemMenuBar findMenuBarByIndex(long itemIndex) {
        FileItemMenuBar view = null, currentView;
        for (int i = 0, j = fileListView.getChildCount(); i < j; i++) {
            currentView = (FileItemMenuBar) fileListView.getChildAt(i);
            if ((currentView != null) && (currentView.getLocalItem() != null) && (currentView.getLocalItem().getIndex().equals(itemIndex))) {
                view = currentView;
                break;
            }
        }
        return view;
    }

    /**
     * The row is found by upload index and removed from the adapter's list, then the list view and
     * the counts are both refreshed.
     */
    public void removeLocalItemByIndex(long itemIndex) {
        if (adapter != null) {
            int index = adapter.indexOfLocalItem(itemIndex);
            LocalItem rmItem = (LocalItem) adapter.getItem(index);
            if (rmItem != null) {
                adapter.getItemsList().remove(rmItem);
                adapter.notifyDataSetChanged();
                notifyAdapterChanged();
            }
        }

    }

    /**
     * Counts nothing while the adapter is empty, so the bar hides with counts 0 and 0. BaseItem
     * rows count by isFolder and other LocalItem rows count as files; for example, two folders and
     * three files give 2 and 3.
     */
    public void updateCountInfo(FileItemsList fileItems, boolean showSuffix) {

        int folderCount = 0;
        int fileCount = 0;
        int size = fileItems != null ? fileItems.size() : 0;
        if (!isListEmpty()) {
            for (int i = 0; i < size; i++) {
                Object o = fileItems.get(i);
                if (o instanceof BaseItem) {
                    BaseItem rawItem = (BaseItem) o;
                    if (rawItem.isFolder()) {
                        folderCount++;
                    } else {
                        fileCount++;
                    }
                } else if (o instanceof LocalItem) {
                    fileCount++;
                }
            }
        }
        updateFileCountText(showSuffix, folderCount, fileCount);
    }

    /**
     * showSuffix is always true on this path.
     */
    public void setFileItems(FileItemsList fileItems) {
        updateCountInfo(fileItems, true);

    }

    /**
     * Reuses and clears the adapter's own list object, so the adapter sees the new rows as soon as
     * they are added.
     */
    protected FileItemsList prepareItemList() {
        FileItemsList itemsList;
        if (adapter != null) {
            itemsList = adapter.getItemsList();
            itemsList.clear();
        } else {
            itemsList = new FileItemsList();
        }
        return itemsList;
    }

    /**
     * Falls back to the list view's adapter and caches it, so fileListView must exist.
     */
    public FileListAdapter getAdapter() {
        if (adapter == null) {
            adapter = (FileListAdapter) fileListView.getAdapter();
        }
        return adapter;
    }

    /**
     * Returns the checked items only, not every row.
     */
    public List<BaseItem> getAdapterItems() {
        return adapter != null ? adapter.getCheckedItems() : null;
    }

    public void hideLoadingView() {
        View loadingView = rootView.findViewById(R.id.loading);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    /**
     * The ItemInfo argument is read only while folderItem is still null.
     */
    public FolderItem getFolderItem() {
        if (folderItem == null) {
            Bundle bundle = getArguments();
            if (bundle != null && bundle.containsKey("ItemInfo")) {
                folderItem = (FolderItem) bundle.getSerializable("ItemInfo");
            }
        }
        return folderItem;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // An adapter that already has rows reloads from the library when cache loading is on;
        // every other case takes the full first-load path of handleLoadState(0).
        super.onActivityCreated(savedInstanceState);
        if (adapter != null && !adapter.isEmpty() && loadFromCache) {
            reload();
        } else {
            handleLoadState(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The upload proxy is always built, even unregistered, because showLoadedItems reads
        // pending uploads from it.
        super.onCreate(savedInstanceState);
        if (folderItem == null) {
            folderItem = getFolderItem();
        }
        inflater = LayoutInflater.from(getActivity());
        downloadEventProxy = new FileListFragment$7(this, activity, downloadStateListener);

        if (isDownloadListenerEnabled()) {
            downloadEventProxy.registerDownloadListener();
        }
        uploadEventProxy = new UploadEventHandleProxy(activity, queueAddedListener, queueItemRemovedListener, uploadStateListener);
        if (isUploadListenerEnabled()) {
            uploadEventProxy.register();
        }
        Bundle bundle = getArguments();
        // Arguments override the field defaults only when their keys are present.
        if (bundle != null) {
            if (bundle.containsKey("need_expand_item")) {
                needExpandItem = bundle.getBoolean("need_expand_item");
            }
            if (bundle.containsKey("load_form_cache")) {
                loadFromCache = bundle.getBoolean("load_form_cache");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The count bar shows the refreshing text until the first count arrives. The view from
        // createEmptyView fills the empty page, which starts hidden.
        createRootView(inflater);
        fileListView = (ListView) rootView.findViewById(R.id.file_list);
        refreshLayout = (CustomRefreshLayout) rootView.findViewById(R.id.refresh_layout);

        fileCountInfo = (SuffixTextView) rootView.findViewById(R.id.tv_filecountinfo);
        fileCountInfo.setEllipsizeText(getString(R.string.refreshing_file_list), "...");
        bindListListeners(refreshLayout, fileListView, adapter);

        emptyPage = (FrameLayout) rootView.findViewById(R.id.emptypage);
        if (emptyPage != null) {
            emptyPage.addView(createEmptyView(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            emptyPage.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Unregistering repeats the enable checks from onCreate, so those hooks must return the
        // same value for the fragment's life. The executor is cancelled before super.onDestroy.
        requestNewFragmentListener = null;
        if (isUploadListenerEnabled()) {
            uploadEventProxy.unregister();
        }
        if (isDownloadListenerEnabled()) {
            downloadEventProxy.unregisterDownloadListener();
        }
        taskExecutor.cancel();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Loading stops and the check window closes whenever the fragment pauses.
        super.onPause();
        onStopLoading();
        dismissCheckWindow();
    }

    @Override
    public void onResume() {
        super.onResume();
        // If items are still checked, loadPageData(false, false) runs again before the list is
        // redrawn.
        if (adapter != null) {
            if (adapter.getCheckedItems() != null && adapter.getCheckedItems().size() > 0) {
                loadPageData(false, false);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("limit", limit);
        outState.putInt("offset", offset);
        outState.putSerializable("tag_name", tagName);
        outState.putSerializable("ItemInfo", folderItem);
        super.onSaveInstanceState(outState);
    }

}
