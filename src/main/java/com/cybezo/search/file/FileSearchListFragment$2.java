/*
 * Loads file search pages for the fragment's folder. Each request runs on a worker thread with the
 * keyword, the page and the folder id, and the start and end hooks drive the fragment's loading
 * and empty views the same way the contact search does.
 */
package com.cybezo.search.file;

import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.network.NetworkManager;
import com.cybezo.search.common.BaseSearchCore;
import com.cybezo.search.common.SearchResult;

import java.util.ArrayList;

/**
 * Asks the server for a page of hits under the fragment's folder (everywhere without one).
 */
class FileSearchListFragment$2 extends BaseSearchCore<BaseItem> {
    final FileSearchListFragment fragment;

    FileSearchListFragment$2(FileSearchListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected SearchResult<BaseItem> loadSearchResult(String keyword, int page) {
        // The scope is the folder's id, or -1 when there is no folder item or it has no id.
        long folderId = fragment.folderItem != null && fragment.folderItem.getId() != null ? fragment.folderItem.getId() : -1;
        DataTypes.SearchResultBundle bundle = NetworkManager.initInstance(fragment.getActivity()).searchItems(keyword, page, folderId, fragment);
        SearchResult<BaseItem> result = new SearchResult<BaseItem>();
        // A null bundle or item list leaves an empty page-0 result, which the core stamps with the
        // requested page. Otherwise the hits are copied into a new BaseItem list.
        if (bundle != null && bundle.items != null) {
            result.setResult(new ArrayList<BaseItem>(bundle.items), bundle.page_count, page);
        }
        return result;
    }

    @Override
    protected void onLoadFinished(boolean loadingMore, boolean needClean) {
        // Later pages leave the list visible, and only a fresh search shows the loading view.
        if (!loadingMore) {
            fragment.showLoading();
        }
    }

    @Override
    protected void onPageLoaded(String keyword, int requestPage, int maxPage, int size) {
        // The empty page shows only when the whole list is empty after this page.
        if (size == 0) {
            fragment.showEmptyPage();
        } else {
            fragment.hideEmptyPage();
        }
        fragment.hideLoading();
    }
}
