/*
 * Handles taps on action-bar icons for the home folder fragment. The search icon puts the fragment
 * into search mode: it shows the search frame, opens or reuses the search list fragment and sets
 * the shared searchMode flag. It then installs a filtered or a plain search bar, depending on
 * ModuleConfig.ENABLE_FILE_SEARCH_FILTER. The add, share, collaborate, property, select and sort
 * icons go to the page switcher currently in the content frame, and from there to its file list
 * fragment. Any other action does nothing.
 */
package com.cybezo.folderlist.homelist;

import com.cybezo.ModuleConfig;
import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.actionbar.actions.Action;
import com.cybezo.actionbar.actions.ActionIconBeen;
import com.cybezo.actionbar.listener.OnActionIconClickListener;
import com.cybezo.anim.DropdownMenuMaker;
import com.cybezo.bucea.R;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.folderlist.common.PageSwitcher;
import com.cybezo.framework.BaseActivity;
import com.cybezo.search.file.FileSearchListFragment;

class HomeFolderFragment$2 implements OnActionIconClickListener {
    final HomeFolderFragment this$0;

    HomeFolderFragment$2(HomeFolderFragment homeFolderFragment) {
        this$0 = homeFolderFragment;
    }

    public void onActionIconClick(ActionIconBeen actionIconBeen) {
        // Search is handled first and returns on both bar variants, so it never reaches the
        // page-switcher branch below.
        if (actionIconBeen.action == Action.search) {
            DropdownMenuMaker.getInstance().dismiss();
            this$0.setSearchVisible(1);
            FileSearchListFragment fileSearchListFragment = this$0.openSearch();
            // searchMode is set only after the search fragment exists, and the listener is told
            // the new state, which is true here; closeSearch later reports false.
            this$0.searchMode = true;
            if (this$0.searchStateListener != null) {
                this$0.searchStateListener.onSearchStateChanged(this$0.searchMode);
            }
            // Both bar variants get the search fragment's text listener, so typed text goes
            // straight to that fragment.
            if (ModuleConfig.ENABLE_FILE_SEARCH_FILTER) {
                ActionBarHelperNew.showFilterSearchBar((BaseActivity) this$0.getActivity(), this$0.getString(R.string.search_files), fileSearchListFragment.getSearchTextListener(), new HomeFolderFragment$2$1(this), new HomeFolderFragment$2$2(this));
                return;
            } else {
                ActionBarHelperNew.showSearchBar((BaseActivity) this$0.getActivity(), this$0.context.getString(R.string.search_files), fileSearchListFragment.getSearchTextListener(), new HomeFolderFragment$2$3(this), null, null);
                return;
            }
        }
        if (actionIconBeen.action == Action.add || actionIconBeen.action == Action.share || actionIconBeen.action == Action.collaber || actionIconBeen.action == Action.property || actionIconBeen.action == Action.select || actionIconBeen.action == Action.sort_file) {
            PageSwitcher pageSwitcher = this$0.getCurrentPageSwitcher();
            // With no page switcher in the content frame, none of these icons has any effect, not
            // even closing the drop-down menu.
            if (pageSwitcher != null) {
                // Add opens the page's own add menu; every other icon in this group first closes
                // any drop-down menu.
                if (actionIconBeen.action == Action.add) {
                    pageSwitcher.showAddMenu();
                } else {
                    DropdownMenuMaker.getInstance().dismiss();
                }
                FileListFragment fileListFragment = pageSwitcher.getFileListFragment();
                // Add has no list-level handler here, and all of them need a list fragment.
                if (fileListFragment != null) {
                    if (actionIconBeen.action == Action.select) {
                        fileListFragment.updateAdapterLoading(true);
                        return;
                    }
                    if (actionIconBeen.action == Action.property) {
                        fileListFragment.showFolderDetail();
                        return;
                    }
                    if (actionIconBeen.action == Action.share) {
                        fileListFragment.shareFolder();
                        return;
                    }
                    if (actionIconBeen.action == Action.collaber) {
                        fileListFragment.openFolderSettings();
                        return;
                    }
                    if (actionIconBeen.action == Action.sort_file) {
                        fileListFragment.showSortDialog();
                        return;
                    }
                }
            }
        }
    }
}
