package com.cybezo.folderlist.common;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.folderlist.FileFragManager;
import com.cybezo.folderlist.PageResourceLoadedListener;
import com.cybezo.folderlist.callback.OnRequestNewFragment;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorHelper;
import com.cybezo.folderlist.homelist.OnFolderItemChangedListener;
import com.cybezo.framework.BaseActivity;
import com.cybezo.framework.BaseFragment;
import com.cybezo.model.item.FolderItem;
import com.cybezo.utils.SystemHelper;
import com.transport.TransportManagerNew;

import java.util.ArrayList;

/**
 * One tab of the files screen: a path of folders from the tab's root, of which the last is shown
 * as a list. Opening a folder adds it to the path; going back drops the last one.
 */
public abstract class PageSwitcher extends BaseFragment implements OnRequestNewFragment {

    /**
     * Told when a page of this switcher has loaded; loadComplete is false for a page still
     * loading.
     */
    public interface SwitchListener {
        void onPageSwitched(int idx, View v, boolean loadComplete);
    }

    /**
     * The files picked in Android's chooser for upload into the folder shown.
     */
    static final int REQUEST_UPLOAD_FILES = 40;

    /**
     * The path to show first; the tab's root when null.
     */
    protected ArrayList<FolderItem> items;
    protected PageResourceLoadedListener pageLoadedListener;
    protected FileFragManager fragManager;
    private String title;
    private String tagName;
    private OnFolderItemChangedListener folderItemChangedListener;
    protected SwitchListener switchListener;
    final PageResourceLoadedListener pageLoadedRelay = new PageSwitcher$2(this);
    private final View.OnClickListener backClickListener = new PageSwitcher$3(this);
    private final View.OnClickListener menuClickListener = new PageSwitcher$4(this);

    public abstract FileListFragment createFragment(FolderItem item, String tagName, OnRequestNewFragment requestNewFragment);

    /**
     * The tab's root folder.
     */
    protected FolderItem createRootFolder() {
        return FolderItem.createRoot(getTitle());
    }

    public static boolean isRootFolder(FolderItem item) {
        return item != null && item.getId() != null && item.getId() == 0;
    }

    /**
     * The marked list is the root of the marked tab.
     */
    public static boolean isMarkedFolder(FolderItem item) {
        return isRootFolder(item);
    }

    /**
     * A tab root rather than a folder of the user's.
     */
    public static boolean isSpecialFolder(FolderItem item) {
        return item == null || item.getId() == null || item.getId() <= 0;
    }

    /**
     * Tab roots list every kind of file.
     */
    public static boolean skipsFileFilter(FolderItem item) {
        return isSpecialFolder(item);
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }

    public void setOnFolderItemChangedListener(OnFolderItemChangedListener listener) {
        this.folderItemChangedListener = listener;
    }

    public void setSwitchListener(SwitchListener listener) {
        this.switchListener = listener;
    }

    public void removeSwitchListener() {
        this.switchListener = null;
    }

    /**
     * The view of the page at that depth of the path, while it is shown.
     */
    public View getPageView(int index) {
        FileListFragment fragment = getCurrentFragment();
        return fragment != null && index == getItems().size() - 1 ? fragment.getView() : null;
    }

    /**
     * Sets the path to show first.
     */
    public void reviewItems(ArrayList<FolderItem> items) {
        this.items = items;
    }

    public ArrayList<FolderItem> getItems() {
        return fragManager != null ? fragManager.getItems() : new ArrayList<FolderItem>();
    }

    public FileListFragment getCurrentFragment() {
        return fragManager != null ? (FileListFragment) fragManager.getCurrentFragment() : null;
    }

    public FileListFragment getFileListFragment() {
        return getCurrentFragment();
    }

    public FolderItem getCurrentFolder() {
        ArrayList<FolderItem> path = getItems();
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /**
     * 1 at the tab's root, one more for each folder opened below it.
     */
    public int getFolderType() {
        return getItems().size();
    }

    /**
     * The folder's name in the action bar: it lists the path above the folder.
     */
    public View.OnClickListener getMenuClickListener() {
        return menuClickListener;
    }

    public View.OnClickListener getBackClickListener() {
        return backClickListener;
    }

    /**
     * Shows the path, e.g. one handed over from another screen.
     */
    public void openFolderPath(ArrayList<FolderItem> path) {
        if (fragManager != null && getActivity() != null) {
            showPath(path);
        } else {
            items = path;
        }
    }

    void showPath(ArrayList<FolderItem> path) {
        fragManager.setItems(path, getChildFragmentManager());
        onItemSelected(path.get(path.size() - 1));
    }

    @Override
    public void onRequestNewFragment(FolderItem item) {
        ArrayList<FolderItem> path = new ArrayList<FolderItem>(getItems());
        path.add(item);
        showPath(path);
    }

    /**
     * Drops the last folder of the path; false at the root.
     */
    public boolean goBack() {
        FileListFragment fragment = getCurrentFragment();
        if (fragment != null && fragment.handleBackPressed()) {
            return true;
        }
        ArrayList<FolderItem> path = getItems();
        if (path.size() <= 1) {
            return false;
        }
        showPath(new ArrayList<FolderItem>(path.subList(0, path.size() - 1)));
        return true;
    }

    /**
     * Back to the tab's root.
     */
    public void resetPage() {
        ArrayList<FolderItem> path = new ArrayList<FolderItem>();
        path.add(createRootFolder());
        showPath(path);
        onPageReset();
    }

    public void onPageReset() {
    }

    public void onPageSelected() {
        FolderItem current = getCurrentFolder();
        if (current != null) {
            onItemSelected(current);
        }
    }

    /**
     * The shown folder changed: the host redraws the action bar.
     */
    public void onItemSelected(FolderItem item) {
        if (folderItemChangedListener != null) {
            folderItemChangedListener.onFolderItemChanged(item, getMenuClickListener(), getBackClickListener(), getTitle(), getFolderType());
        }
    }

    public void onItemChanged(FolderItem item) {
        if (fragManager != null) {
            fragManager.notifyFolderChanged(item);
        }
    }

    public void onRootShown() {
    }

    public void refresh() {
        FileListFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.refreshOrReload(false);
        }
    }

    public void reload() {
        FileListFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.reload();
        }
    }

    public void createFolder() {
        FileListFragment fragment = getCurrentFragment();
        if (fragment != null) {
            fragment.showCreateFolderDialog();
        }
    }

    /**
     * Add offers New folder and Upload.
     */
    public void showAddMenu() {
        ((BaseActivity) getActivity()).showMenuDialog(null, getString(R.string.cancel), new PageSwitcher$5(this, new Bundle()), "add_menu",
                new MenuItemBeen(getString(R.string.create_folder)), new MenuItemBeen(getString(R.string.upload)));
    }

    /**
     * Android's own file chooser, several files at once; the result comes back through the
     * activity and the files tab to onActivityResult.
     */
    public void chooseUploadFiles() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("*/*").addCategory(Intent.CATEGORY_OPENABLE).putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        getActivity().startActivityForResult(intent, REQUEST_UPLOAD_FILES);
    }

    /**
     * After a move or copy through the folder picker the shown list is fetched again; the files
     * chosen for upload go into the folder shown, as files shared into the app do.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ItemOperatorHelper.REQUEST_COPY_MOVE && resultCode == Activity.RESULT_OK) {
            refresh();
        }
        FolderItem folder = getCurrentFolder();
        if (requestCode != REQUEST_UPLOAD_FILES || resultCode != Activity.RESULT_OK || data == null || folder == null) {
            return;
        }
        ArrayList<Uri> uris = new ArrayList<Uri>();
        ClipData clip = data.getClipData();
        for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
            uris.add(clip.getItemAt(i).getUri());
        }
        if (clip == null) {
            uris.add(data.getData());
        }
        ArrayList<String> paths = new ArrayList<String>();
        for (Uri uri : uris) {
            String path = SystemHelper.getPathFromUri(getActivity(), uri);
            if (!TextUtils.isEmpty(path)) {
                paths.add(path);
            }
        }
        if (paths.isEmpty()) {
            MessageBoxFactory.showMessage(getActivity(), getString(R.string.exception_data_source_get_fail));
            return;
        }
        TransportManagerNew.getInstance(getActivity()).upload(paths, folder.getId(), null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (items == null && fragManager != null) {
            // A new view shows the path the old one showed.
            items = fragManager.getItems();
        }
        fragManager = new PageSwitcher$1(this);
        fragManager.init(getActivity());
        return fragManager.getView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        ArrayList<FolderItem> path = items;
        if (path == null || path.isEmpty()) {
            path = new ArrayList<FolderItem>();
            path.add(createRootFolder());
        }
        items = null;
        showPath(path);
    }

    FileListFragment newPage(FolderItem item) {
        FileListFragment fragment = createFragment(item, tagName != null ? tagName : getTitle(), this);
        fragment.setPageLoadedListener(pageLoadedRelay);
        return fragment;
    }
}
