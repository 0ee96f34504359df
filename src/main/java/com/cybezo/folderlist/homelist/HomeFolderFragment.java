/*
 * Hosts the home screen's folder pages in one content frame, swapping in a page-switcher fragment
 * per tab and laying a file search fragment over it in a second frame. Tab numbers 0 and 4 to 10
 * map to the all, marked, downloaded, trash, personal, collaboration, department and
 * external-collaborator pages. switchTab installs the page and records currentTab, and
 * getTabFragment maps a number back to a page only while that page is the one shown. Item updates
 * are pushed to the current page's file list and, while searchMode is set, to the search list too.
 * Each page reports folder changes to folderItemListener, which rebuilds the action bar, and
 * refreshTab replays that report when search closes or the fragment resumes.
 */
package com.cybezo.folderlist.homelist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cybezo.HomeBaseFragment;
import com.cybezo.actionbar.listener.OnActionIconClickListener;
import com.cybezo.anim.DropdownMenuMaker;
import com.cybezo.bucea.R;
import com.cybezo.folderlist.PageResourceLoadedListener;
import com.cybezo.folderlist.allFolder.AllFolderPageSwitcher;
import com.cybezo.folderlist.collabexternal.CollabExternalFolderPageSwitcher;
import com.cybezo.folderlist.collabfolderlist.CollabFolderPageSwitcher;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.folderlist.common.TrashFolderPageSwitcher;
import com.cybezo.folderlist.department.DepartmentFolderPageSwitcher;
import com.cybezo.folderlist.markedlist.MarkedFolderPageSwitcher;
import com.cybezo.folderlist.outline.OfflineFolderPageSwitcher;
import com.cybezo.folderlist.persionallist.PersionFolderPageSwitcher;
import com.cybezo.framework.BaseActivity;
import com.cybezo.framework.BaseFragment;
import com.cybezo.framework.BaseFragment$OnFragmentStateChangedListener;
import com.cybezo.model.DataTypes;
import com.cybezo.model.User;
import com.cybezo.model.item.BaseItem;
import com.cybezo.model.item.FolderItem;
import com.cybezo.search.file.FileSearchListFragment;
import com.cybezo.utils.SettingProvider;
import com.cybezo.utils.SystemHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Folder fragments
 */
public class HomeFolderFragment extends HomeBaseFragment implements BaseFragment$OnFragmentStateChangedListener {
    /**
     * Content frame; it is also the view handed to hideSoftInput when search closes.
     */
    private FrameLayout contentFrame;
    /**
     * Tab shown in the content frame, either 0 or 4 to 10. It is saved under CurrentTAG and
     * restored in onCreate.
     */
    private int currentTab = 0;
    /**
     * True while the search frame is in use; the action-icon listener sets it, and refreshTab
     * reads it to suppress action-bar replays.
     */
    boolean searchMode = false;
    /**
     * Passed only to the all-folders page, each time showAllFolder runs.
     */
    private PageResourceLoadedListener pageResourceListener;
    View.OnClickListener searchClickListener = new HomeFolderFragment$1(this);
    /**
     * Given to both the home and the folder action bars by folderItemListener.
     */
    protected OnActionIconClickListener actionIconListener = new HomeFolderFragment$2(this);
    protected Handler handler = new Handler();

    // 0 hides the search frame, any other value shows it
    void setSearchVisible(int visible) {
        if (visible == 0) {
            rootView.findViewById(R.id.home_file_search).setVisibility(View.GONE);
        } else {
            rootView.findViewById(R.id.home_file_search).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.home_file_search).setOnClickListener(new HomeFolderFragment$4(this));
        }
    }

    /**
     * Leaves search mode. searchMode is cleared before refreshTab so that the replay of the
     * current page's folder change is not suppressed and the normal action bar comes back. Then
     * the search frame is hidden, the keyboard is closed, and the search fragment is detached from
     * this listener and removed.
     */
    final void closeSearch() {
        searchMode = false;
        ((BaseActivity) getActivity()).exitSearch();
        refreshTab(currentTab);
        setSearchVisible(0);
        SystemHelper.hideSoftInput(contentFrame);
        FragmentManager fragmentManager = getChildFragmentManager();
        FileSearchListFragment searchFragment = getSearchFragment();
        if (searchFragment != null) {
            searchFragment.setOnFragmentStateChangedListener((BaseFragment$OnFragmentStateChangedListener) null);
            fragmentManager.beginTransaction().remove(searchFragment).commit();
        }
        if (searchStateListener != null) {
            searchStateListener.onSearchStateChanged(false);
        }
    }

    /**
     * Root layout holding the content and search frames; it is set in onCreateView, so
     * setSearchVisible works only after the view exists.
     */
    private FrameLayout rootView;

    /**
     * Installs the page for tabPos in the content frame and records it as currentTab. Tab 10 needs
     * a coactor: with null it falls to the all-folders branch and is recorded as 0. Tabs 1 to 3
     * and any unknown number are treated the same way; for example, switchTab(2) shows all folders
     * and sets currentTab to 0.
     */
    void switchTab(int tabPos, DataTypes.ExternalCoactor coactor) {
        FragmentManager childFragmentManager = getChildFragmentManager();
        if (4 == tabPos) {
            showMarkedFolder(childFragmentManager);
        } else if (5 == tabPos) {
            showOfflineFolder(childFragmentManager);
        } else if (6 == tabPos) {
            showTrashFolder(childFragmentManager);
        } else if (7 == tabPos) {
            showPersonalFolder(childFragmentManager);
        } else if (8 == tabPos) {
            showCollabFolder(childFragmentManager);
        } else if (9 == tabPos) {
            showDepartmentFolder(childFragmentManager);
        } else if (10 == tabPos && coactor != null) {
            PageSwitcher pageSwitcher = getCurrentPageSwitcher();
            // An external page is rebuilt only when the shown page is not external or shows a
            // different coactor; the coactor is used just for this comparison and is not handed to
            // the new page here.
            if (!(pageSwitcher instanceof CollabExternalFolderPageSwitcher) || !coactor.equals(((CollabExternalFolderPageSwitcher) pageSwitcher).getExternalCoactor())) {
                showCollabExternalFolder(childFragmentManager);
            }
        } else {
            showAllFolder(childFragmentManager);
            tabPos = 0;
        }
        currentTab = tabPos;
    }

    /**
     * Reuses the fragment in the content frame when it is already a downloaded-files page, and
     * otherwise replaces it. In both cases the title, folder listener and state listener are set
     * again, so a reused page keeps getting the current listeners. The trash, marked, personal,
     * collaboration and department methods below follow the same pattern.
     */
    private void showOfflineFolder(FragmentManager childFragmentManager) {
        BaseFragment fragment = (BaseFragment) childFragmentManager.findFragmentById(R.id.home_file_content);
        if (fragment == null || !(fragment instanceof OfflineFolderPageSwitcher)) {
            fragment = new OfflineFolderPageSwitcher();
            childFragmentManager.beginTransaction().replace(R.id.home_file_content, fragment).commit();
        }
        ((OfflineFolderPageSwitcher) fragment).setTitle(getString(R.string.menu_downloaded_files));
        ((OfflineFolderPageSwitcher) fragment).setOnFolderItemChangedListener(folderItemListener);
        fragment.setOnFragmentStateChangedListener(this);
    }

    /**
     * Opens the drop-down menu titled after the current page, passing a coactor only on tab 10
     * while an external page is shown; with no page, the title is empty and the coactor null.
     */
    void showDropdownMenu(View v) {
        String barTitle = "";
        DataTypes.ExternalCoactor coactor = null;
        PageSwitcher pageSwitcher = getCurrentPageSwitcher();
        if (pageSwitcher != null) {
            barTitle = pageSwitcher.getTitle();
            if (getCurrentTab() == 10 && pageSwitcher instanceof CollabExternalFolderPageSwitcher) {
                coactor = ((CollabExternalFolderPageSwitcher) pageSwitcher).getExternalCoactor();
            }
        }
        DropdownMenuMaker.getInstance().show((BaseActivity) getActivity(), barTitle, coactor, new HomeFolderFragment$6(this));
    }

    private void showTrashFolder(FragmentManager childFragmentManager) {
        BaseFragment fragment = (BaseFragment) childFragmentManager.findFragmentById(R.id.home_file_content);
        if (fragment == null || !(fragment instanceof TrashFolderPageSwitcher)) {
            fragment = new TrashFolderPageSwitcher();
            childFragmentManager.beginTransaction().replace(R.id.home_file_content, fragment).commit();
        }
        ((TrashFolderPageSwitcher) fragment).setTitle(getString(R.string.menu_trash));
        ((TrashFolderPageSwitcher) fragment).setOnFolderItemChangedListener(folderItemListener);
        fragment.setOnFragmentStateChangedListener(this);
    }

    private void showMarkedFolder(FragmentManager childFragmentManager) {
        BaseFragment fragment = (BaseFragment) childFragmentManager.findFragmentById(R.id.home_file_content);
        if (fragment == null || !(fragment instanceof MarkedFolderPageSwitcher)) {
            fragment = new MarkedFolderPageSwitcher();
            childFragmentManager.beginTransaction().replace(R.id.home_file_content, fragment).commit();
        }
        ((MarkedFolderPageSwitcher) fragment).setTitle(getString(R.string.menu_mark));
        ((MarkedFolderPageSwitcher) fragment).setOnFolderItemChangedListener(folderItemListener);
        fragment.setOnFragmentStateChangedListener(this);
    }

    private void showPersonalFolder(FragmentManager childFragmentManager) {
        BaseFragment fragment = (BaseFragment) childFragmentManager.findFragmentById(R.id.home_file_content);
        if (fragment == null || !(fragment instanceof PersionFolderPageSwitcher)) {
            fragment = new PersionFolderPageSwitcher();
            childFragmentManager.beginTransaction().replace(R.id.home_file_content, fragment).commit();
        }
        ((PersionFolderPageSwitcher) fragment).setTitle(getString(R.string.menu_persional_folder));
        ((PersionFolderPageSwitcher) fragment).setOnFolderItemChangedListener(folderItemListener);
        fragment.setOnFragmentStateChangedListener(this);
    }

    private void showCollabFolder(FragmentManager childFragmentManager) {
        BaseFragment fragment = (BaseFragment) childFragmentManager.findFragmentById(R.id.home_file_content);
        if (fragment == null || !(fragment instanceof CollabFolderPageSwitcher)) {
            fragment = new CollabFolderPageSwitcher();
            childFragmentManager.beginTransaction().replace(R.id.home_file_content, fragment).commit();
        }
        ((CollabFolderPageSwitcher) fragment).setTitle(getString(R.string.menu_collab_folder));
        ((CollabFolderPageSwitcher) fragment).setOnFolderItemChangedListener(folderItemListener);
        fragment.setOnFragmentStateChangedListener(this);
    }

    /**
     * Always builds a fresh external page instead of reusing the shown one, since switchTab has
     * already decided that a rebuild is needed. The page's title starts empty.
     */
    private void showCollabExternalFolder(FragmentManager childFragmentManager) {
        BaseFragment fragment = new CollabExternalFolderPageSwitcher();
        ((CollabExternalFolderPageSwitcher) fragment).setTitle("");
        ((CollabExternalFolderPageSwitcher) fragment).setOnFolderItemChangedListener(folderItemListener);
        // A pending folder path, from showFolderItems or the launch intent, is handed over once
        // and then cleared, so a later rebuild does not reopen it.
        if (pendingItems != null) {
            ((CollabExternalFolderPageSwitcher) fragment).setPendingFolderPath(pendingItems);
            pendingItems = null;
        }
        fragment.setOnFragmentStateChangedListener(this);
        childFragmentManager.beginTransaction().replace(R.id.home_file_content, fragment).commit();
    }

    private void showDepartmentFolder(FragmentManager childFragmentManager) {
        BaseFragment fragment = (BaseFragment) childFragmentManager.findFragmentById(R.id.home_file_content);
        if (fragment == null || !(fragment instanceof DepartmentFolderPageSwitcher)) {
            fragment = new DepartmentFolderPageSwitcher();
            childFragmentManager.beginTransaction().replace(R.id.home_file_content, fragment).commit();
        }
        ((DepartmentFolderPageSwitcher) fragment).setTitle(getString(R.string.menu_department_folder));
        ((DepartmentFolderPageSwitcher) fragment).setOnFolderItemChangedListener(folderItemListener);
        fragment.setOnFragmentStateChangedListener(this);
    }

    private void showAllFolder(FragmentManager childFragmentManager) {
        BaseFragment fragment = (BaseFragment) childFragmentManager
                .findFragmentById(R.id.home_file_content);
        // A page that is also a collab, personal, department, external, trash or downloaded
        // switcher is replaced, so tab 0 only reuses a plain all-folders page.
        if (fragment == null
                || fragment instanceof CollabFolderPageSwitcher
                || fragment instanceof PersionFolderPageSwitcher
                || fragment instanceof DepartmentFolderPageSwitcher
                || fragment instanceof CollabExternalFolderPageSwitcher
                || fragment instanceof TrashFolderPageSwitcher
                || fragment instanceof OfflineFolderPageSwitcher
                || !(fragment instanceof AllFolderPageSwitcher)) {
            fragment = new AllFolderPageSwitcher();
            childFragmentManager.beginTransaction().replace(R.id.home_file_content, fragment).commit();
        }
        // The pending path goes to the page whether it was just created or reused, and is cleared
        // so that it is applied only once.
        if (pendingItems != null) {
            ((AllFolderPageSwitcher) fragment).setPendingFolderPath(pendingItems);
            pendingItems = null;
        }
        ((AllFolderPageSwitcher) fragment).setTitle(getString(R.string.menu_all_folder));
        ((AllFolderPageSwitcher) fragment).setOnFolderItemChangedListener(folderItemListener);
        ((AllFolderPageSwitcher) fragment).setPageResourceLoadedListener(pageResourceListener);
        fragment.setOnFragmentStateChangedListener(this);
    }

    /**
     * Returns the file list of the page for currentTab, or null when the shown page does not match
     * currentTab or is not a page switcher.
     */
    private BaseFragment getCurrentListFragment() {
        BaseFragment currentFragment = getTabFragment(currentTab);
        return (currentFragment != null && currentFragment instanceof PageSwitcher)
                ? ((PageSwitcher) currentFragment).getFileListFragment() : null;
    }

    /**
     * Folder path waiting to be opened by the next all-folders or external page; it is filled from
     * the ItemLists intent extra in onCreate or by showFolderItems.
     */
    private ArrayList<FolderItem> pendingItems;

    @Override
    public void onFragmentCreated() {

    }

    /**
     * Switches without a coactor, so passing 10 through here opens all folders instead.
     */
    public void switchTab(int tabTag) {
        switchTab(tabTag, null);
    }

    public void setPageResourceLoadedListener(PageResourceLoadedListener listener) {
        pageResourceListener = listener;
    }

    /**
     * Passes one item to addItemAndRefresh on the current folder list and, while searching, on the
     * search list too.
     */
    public void updateItem(BaseItem item) {
        // 更新目录列表
        BaseFragment currentListFragment = getCurrentListFragment();
        if (currentListFragment != null && currentListFragment instanceof FileListFragment) {
            ((FileListFragment) currentListFragment).addItemAndRefresh(item);
        }
        // 更新搜索列表
        if (searchMode && getSearchFragment() != null) {
            getSearchFragment().addItemAndRefresh(item);
        }
    }


    /**
     * Calls refreshItem for the item on the current list and, while searching, on the search list;
     * with refresh set, the current page's folder state is also replayed to the action bar.
     */
    public void removeItem(BaseItem item, boolean refresh) {
        BaseFragment currentListFragment = getCurrentListFragment();
        if (currentListFragment != null && currentListFragment instanceof FileListFragment) {
            ((FileListFragment) currentListFragment).refreshItem(item);
        }
        // 更新搜索列表
        if (searchMode && getSearchFragment() != null) {
            getSearchFragment().refreshItem(item);
        }
        if (refresh) {
            refreshTab(currentTab);
        }
    }

    /**
     * Opens a folder path whose last entry is the target folder, so items must be non-empty. The
     * target's owner picks the tab: an owner with an enterprise id above 0 is matched to a saved
     * coactor by enterprise id, and otherwise by user id, with the first match winning. For
     * example, an owner with enterprise id 0 and user id 42 selects a coactor whose user has id 42
     * and opens tab 10; with no match, tab 0 opens.
     */
    public void showFolderItems(ArrayList<FolderItem> items) {
        FolderItem itemToShow = items.get(items.size() - 1);
        List<DataTypes.ExternalCoactor> externalCoactors = SettingProvider.getExternalCoactors(getActivity());
        DataTypes.ExternalCoactor selected = null;
        if (externalCoactors != null && itemToShow.getOwned_by() != null) {
            User user = itemToShow.getOwned_by();
            for (DataTypes.ExternalCoactor coactor : externalCoactors) {
                if (user.getEnterprise_id() > 0) {
                    if (coactor.enterprise != null && user.getEnterprise_id() == coactor.enterprise.id) {
                        selected = coactor;
                        break;
                    }
                } else if (coactor.user != null && user.getId() == coactor.user.getId()) {
                    selected = coactor;
                    break;
                }
            }
        }
        // Stored first so that a page created by the switch below picks up the path; it is cleared
        // at once when a matching page is already shown and opens the path itself.
        pendingItems = items;
        if (selected == null) {
            AllFolderPageSwitcher pageSwitcher = (AllFolderPageSwitcher) getTabFragment(0);
            if (pageSwitcher != null) {
                pageSwitcher.openFolderPath(items);
                pendingItems = null;
            }
            switchTab(0);
        } else {
            // we need also do persistence.
            SettingProvider.saveExternalCoactor(getActivity(), selected);
            CollabExternalFolderPageSwitcher collabExternalFolderPageSwitcher = (CollabExternalFolderPageSwitcher) getTabFragment(10);
            if (collabExternalFolderPageSwitcher != null) {
                collabExternalFolderPageSwitcher.openFolderPath(items);
                pendingItems = null;
            }
            switchTab(10, selected);
        }
    }

    /**
     * Replaces the items of the current page's file list; does nothing when no page or list
     * exists.
     */
    public void setItemList(ArrayList<BaseItem> items, boolean refresh, boolean keepPosition) {
        PageSwitcher pageSwitcher = getCurrentPageSwitcher();
        if (pageSwitcher != null) {
            FileListFragment listFragment = pageSwitcher.getFileListFragment();
            if (listFragment != null) {
                listFragment.updateItems(items, refresh, keepPosition);
            }
        }
    }

    /**
     * Returns false when no page is shown; otherwise it compares with item.equals, so item must
     * not be null.
     */
    public boolean isCurrentFolder(FolderItem item) {
        PageSwitcher pageSwitcher = getCurrentPageSwitcher();
        return (pageSwitcher != null) && item.equals(pageSwitcher.getCurrentFolder());
    }

    @Override
    public void onFragmentStarted() {

    }

    /**
     * Re-attaches folderItemListener to the page for position, but only while that page is the one
     * shown. Outside search mode, and when the page has a current folder, it then calls the
     * listener directly so the action bar matches the page again.
     */
    public void refreshTab(int position) {
        PageSwitcher fragment = (PageSwitcher) getTabFragment(position);
        if (fragment != null) {
            fragment.setOnFolderItemChangedListener(folderItemListener);
        }
        if (!searchMode && fragment != null && fragment.getCurrentFolder() != null) {
            folderItemListener.onFolderItemChanged(fragment.getCurrentFolder(), fragment.getMenuClickListener(), fragment.getBackClickListener(), fragment.getTitle(), fragment.getFolderType());

        }
    }

    public void removeFolder(FolderItem item) {
        BaseFragment currentListFragment = getCurrentListFragment();
        if (currentListFragment != null && currentListFragment instanceof FileListFragment) {
            ((FileListFragment) currentListFragment).refreshItem(item);
        }
        refreshTab(currentTab);
    }

    /**
     * Non-empty batches refresh items in the search list while searching; otherwise they are added
     * to the current folder list through addItems, whose own search branch then has nothing to do.
     */
    public void refreshItems(ArrayList<BaseItem> items) {
        if (items != null && items.size() > 0) {
            if (searchMode && getSearchFragment() != null) {
                for (BaseItem item : items) {
                    getSearchFragment().refreshItem(item);
                }
            } else {
                addItems(items);
            }
        }
    }

    /**
     * Back closes search first. Otherwise the page may consume it by going up a folder. If it does
     * not, a tab other than 0 returns to all folders and reports the press as handled, while tab 0
     * returns false and leaves the press to the caller.
     */
    @Override
    public boolean onBackPressed() {
        PageSwitcher currentFragment = getCurrentPageSwitcher();
        if (searchMode) {
            closeSearch();
            return true;
        } else {
            boolean ret = currentFragment != null ? currentFragment.goBack() : false;
            if (!ret && currentTab != 0) {
                switchTab(0);
                ret = true;
            }
            return ret;
        }
    }

    /**
     * Maps a tab number to the fragment in the content frame, returning it only if it is that
     * tab's page type and null otherwise. Only one page is held at a time, so only the current tab
     * can yield a page. Numbers outside 4 to 10 are all treated as tab 0.
     */
    public BaseFragment getTabFragment(int position) {
        BaseFragment fragment = (BaseFragment) getChildFragmentManager().findFragmentById(R.id.home_file_content);
        switch (position) {
            case 4:
                return fragment instanceof MarkedFolderPageSwitcher
                        ? fragment : null;
            case 8:
                return fragment instanceof CollabFolderPageSwitcher
                        ? fragment : null;
            case 9:
                return fragment instanceof DepartmentFolderPageSwitcher
                        ? fragment : null;
            case 5:
                return fragment instanceof OfflineFolderPageSwitcher
                        ? fragment : null;
            case 6:
                return fragment instanceof TrashFolderPageSwitcher
                        ? fragment : null;
            case 7:
                return fragment instanceof PersionFolderPageSwitcher
                        ? fragment : null;
            case 10:
                return fragment instanceof CollabExternalFolderPageSwitcher
                        ? fragment : null;
            // Pages that are also collab, personal, department, external, trash or downloaded
            // switchers do not count as tab 0.
            default:
                return fragment instanceof AllFolderPageSwitcher
                        && !(fragment instanceof CollabFolderPageSwitcher)
                        && !(fragment instanceof PersionFolderPageSwitcher)
                        && !(fragment instanceof DepartmentFolderPageSwitcher)
                        && !(fragment instanceof CollabExternalFolderPageSwitcher)
                        && !(fragment instanceof TrashFolderPageSwitcher)
                        && !(fragment instanceof OfflineFolderPageSwitcher)
                        ? fragment : null;
        }
    }

    @Override
    public void onFragmentStopped() {

    }

    /**
     * Adds each item of a non-empty batch to the current folder list and, while searching, to the
     * search list; null or empty batches are ignored.
     */
    public void addItems(ArrayList<BaseItem> items) {
        if (items != null && items.size() > 0) {
            BaseFragment currentListFragment = getCurrentListFragment();
            if (currentListFragment != null && currentListFragment instanceof FileListFragment) {
                for (BaseItem item : items) {
                    ((FileListFragment) currentListFragment).addItemAndRefresh(item);
                }
            }
            if (searchMode && getSearchFragment() != null) {
                for (BaseItem item : items) {
                    getSearchFragment().addItemAndRefresh(item);
                }
            }
        }
    }

    /**
     * Forwards page selection to the shown page switcher after the base class has handled it.
     */
    @Override
    public void onPageSelected() {
        super.onPageSelected();
        PageSwitcher currentFragment = getCurrentPageSwitcher();
        if (currentFragment != null) {
            currentFragment.onPageSelected();
        }
    }

    public int getCurrentTab() {
        return currentTab;
    }

    /**
     * Removes a non-empty batch with animation from the current list and, while searching, from
     * the search list.
     */
    public void removeItems(ArrayList<BaseItem> items) {
        if (items != null && items.size() > 0) {
            BaseFragment currentListFragment = getCurrentListFragment();
            if (currentListFragment != null && currentListFragment instanceof FileListFragment) {
                ((FileListFragment) currentListFragment).removeItemsAnimated(items);
            }
            if (searchMode && getSearchFragment() != null) {
                getSearchFragment().removeItemsAnimated(items);
            }
        }
    }


    /**
     * Null until openSearch has committed a search fragment into the search frame, and again after
     * closeSearch removes it.
     */
    public FileSearchListFragment getSearchFragment() {
        return (FileSearchListFragment) getChildFragmentManager().findFragmentById(R.id.home_file_search);
    }

    /**
     * Creates the search fragment on first use, scoped to the current page's folder through the
     * ItemInfo argument, and reuses it afterwards; in either case it is registered for state
     * callbacks.
     */
    public FileSearchListFragment openSearch() {
        FileSearchListFragment fragment = getSearchFragment();
        if (fragment == null) {
            fragment = new FileSearchListFragment();
            Bundle bundle = new Bundle();
            // Needs a page in the content frame, because getCurrentPageSwitcher returns null when
            // there is none.
            bundle.putSerializable("ItemInfo", getCurrentPageSwitcher().getCurrentFolder());
            fragment.setArguments(bundle);
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.home_file_search, fragment).commit();
        }
        fragment.setOnFragmentStateChangedListener(this);
        return fragment;
    }

    /**
     * Each resume replays the current page's folder state so that the action bar is rebuilt.
     */
    @Override
    public void onFragmentResumed() {
        refreshTab(currentTab);
    }

    @Override
    protected String getFragmentTag() {
        return HomeFolderFragment.class.toString();
    }

    /**
     * Receives folder changes from every page installed by the show methods and rebuilds the
     * action bar.
     */
    private OnFolderItemChangedListener folderItemListener = new HomeFolderFragment$5(this);

    /**
     * Returns null when the content frame is empty or holds something that is not a page switcher.
     */
    public PageSwitcher getCurrentPageSwitcher() {
        Fragment fragment = getChildFragmentManager().findFragmentById(R.id.home_file_content);
        return (fragment != null && fragment instanceof PageSwitcher) ? (PageSwitcher) fragment : null;
    }

    /**
     * Calls refreshOrReload(false) on the current folder list, if one exists.
     */
    public void resetFileList() {
        BaseFragment currentListFragment = getCurrentListFragment();
        if (currentListFragment != null && currentListFragment instanceof FileListFragment) {
            ((FileListFragment) currentListFragment).refreshOrReload(false);
        }
    }

    /**
     * Asks the shown page to reset itself; does nothing when no page is shown.
     */
    public void resetCurrentPage() {
        PageSwitcher pageSwitcher = getCurrentPageSwitcher();
        if (pageSwitcher != null) {
            pageSwitcher.resetPage();
        }
    }

    /**
     * Restores the visible state once the activity exists. In search mode the search frame is
     * reopened; otherwise the saved tab is switched to again and its folder state is replayed to
     * the action bar.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (searchMode) {
            setSearchVisible(1);
            openSearch();
        } else {
            setSearchVisible(0);
            // Tab 10 comes back with the coactor its restored page shows.
            PageSwitcher shown = getCurrentPageSwitcher();
            switchTab(currentTab, shown instanceof CollabExternalFolderPageSwitcher ? ((CollabExternalFolderPageSwitcher) shown).getExternalCoactor() : null);
            refreshTab(currentTab);
        }
    }

    /**
     * Results go to the shown page only while it is not being removed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PageSwitcher currentFragement = getCurrentPageSwitcher();
        if (currentFragement != null && !currentFragement.isRemoving()) {
            currentFragement.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A folder path sent in the ItemLists extra is kept as pending and opened by the first
        // all-folders or external page created.
        if (getActivity().getIntent() != null) {
            pendingItems = (ArrayList<FolderItem>) getActivity().getIntent().getSerializableExtra("ItemLists");
        }
        if (savedInstanceState != null) {
            // Without saved state the tab stays 0, so a fresh fragment starts on all folders.
            currentTab = savedInstanceState.getInt("CurrentTAG", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent; the content and search frames are looked up once, here.
        rootView = (FrameLayout) inflater.inflate(R.layout.home_folderlist, null);
        contentFrame = (FrameLayout) rootView.findViewById(R.id.home_file_content);
        FrameLayout searchFrame = (FrameLayout) rootView.findViewById(R.id.home_file_search);
        searchFrame.setOnTouchListener(new HomeFolderFragment$3(this));
        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stored as a boxed Integer, which getInt reads back in onCreate.
        outState.putSerializable("CurrentTAG", currentTab);
    }
}
