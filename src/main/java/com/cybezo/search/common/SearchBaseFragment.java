/*
 * Hosts a list of search hits. onCreate asks the subclass for its search core. onCreateView
 * inflates the page, installs the subclass's adapter and tap handler, and binds both to the core
 * together with the pull-down setting. Text from the search bar reaches search(), which starts the
 * core only for a new keyword. The subclass cores shown call the show/hide methods to toggle the
 * loading and empty views as pages start and arrive, so those methods need onCreateView to have
 * run.
 */
package com.cybezo.search.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cybezo.bucea.R;
import com.cybezo.common.Blankpage;
import com.cybezo.framework.BaseFragment;
import com.cybezo.search.BaseSearchableAdapter;
import com.cybezo.search.OnSearchTextChangeListener;
import com.cybezo.widget.view.CustomRefreshLayout;

/**
 * A list of search hits fed by the search bar's text: each change searches again through the
 * subclass's search core, which pages the hits into the subclass's adapter.
 */
public abstract class SearchBaseFragment<T> extends BaseFragment {
    private BaseSearchCore<T> searchCore;
    private BaseSearchableAdapter<T> adapter;
    private View loadingView;
    private FrameLayout emptyPage;
    protected ListView listView;

    private final OnSearchTextChangeListener searchTextListener = new SearchBaseFragment$1(this);

    protected abstract BaseSearchableAdapter<T> createAdapter();

    protected abstract boolean isRefreshEnabled();

    protected abstract BaseSearchCore<T> createSearchCore();

    protected abstract void onItemClick(int position, T item, View itemView);

    public OnSearchTextChangeListener getSearchTextListener() {
        return searchTextListener;
    }

    /**
     * Searches again unless the keyword is the one shown.
     */
    public void search(String keyword) {
        String current = searchCore.getKeyword();
        // The comparison handles null: null against null, or equal strings, skip the search.
        // Switching from "ab" to null does search, and the core then only clears the list.
        if (keyword == null ? current != null : !keyword.equals(current)) {
            // A previous no-result page is hidden before the new search, so it doesn't stay on
            // screen while the next page loads.
            hideEmptyPage();
            searchCore.search(keyword);
        }
    }

    public String getKeyword() {
        return searchCore.getKeyword();
    }

    public BaseSearchableAdapter<T> getAdapter() {
        return adapter;
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        emptyPage.setVisibility(View.GONE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public void showEmptyPage() {
        loadingView.setVisibility(View.GONE);
        emptyPage.setVisibility(View.VISIBLE);
    }

    public void hideEmptyPage() {
        emptyPage.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The core is made before any views exist, and search() and getKeyword() read it, so those
        // two may only be called after onCreate.
        searchCore = createSearchCore();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.list_common_search_page, container, false);
        listView = (ListView) root.findViewById(R.id.searchlist);
        loadingView = root.findViewById(R.id.loading);
        emptyPage = (FrameLayout) root.findViewById(R.id.emptypage);
        // The empty page is filled once, with a text blank page showing the no-result string and
        // sized to fill its frame.
        emptyPage.addView(Blankpage.createTextBlankPage(getActivity(), getString(R.string.noresult)),
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The adapter is made with each view and then passed to the core in bindViews, so the list
        // and the core work on the same adapter.
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new SearchBaseFragment$2(this));
        // If the layout has no refresh layout, findViewById gives null and bindViews skips all of
        // its listener setup.
        searchCore.bindViews(root, (CustomRefreshLayout) root.findViewById(R.id.refresh_layout), adapter, isRefreshEnabled());
        // Both overlays start hidden; the subclass cores show loading only when a first page is
        // requested.
        hideLoading();
        hideEmptyPage();
        return root;
    }
}
