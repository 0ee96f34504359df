/*
 * Shows a list of search results for one query in a panel that stays hidden while the query is
 * empty. The embedded BaseSearchCore runs each search: it asks the SearchListFilterable for
 * matches, wraps them as a single page, and calls back so the loading and empty views can be
 * toggled. The host must call setAdapter, setOnItemClickListener and setFilterable before the view
 * is created, because onCreateView wires them into the list and the core only then. search decides
 * whether a query is new enough to run again.
 */
package com.cybezo.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.actionbar.actions.Action;
import com.cybezo.bucea.R;
import com.cybezo.common.Blankpage;
import com.cybezo.framework.BaseActivity;
import com.cybezo.framework.BaseFragment;
import com.cybezo.search.Interface.SearchListFilterable;
import com.cybezo.search.common.BaseSearchCore;
import com.cybezo.search.common.SearchResult;
import com.cybezo.widget.view.CustomRefreshLayout;

import java.util.List;

public class CommonSearchFragment<T> extends BaseFragment {

    private BaseSearchableAdapter<T> adapter;
    private ListView listView;
    private AdapterView.OnItemClickListener itemClickListener;
    private FrameLayout emptyPage;
    private View loadingView;
    private FrameLayout rootLayout;
    private String query;
    /**
     * Adapts the core's paged search to a plain filter. The whole result is one page, so no second
     * page is ever asked for.
     */
    private BaseSearchCore<T> searchCore = new BaseSearchCore<T>() {
        @Override
        protected void onLoadFinished(boolean loadingMore, boolean needClean) {
            // The loading view is shown only when neither loading more nor cleaning.
            if (!loadingMore && !needClean) {
                showLoading();
            }
        }

        @Override
        protected SearchResult<T> loadSearchResult(String query, int page) {
            // filterable must already be set when the core loads, because it is used here without
            // a check.
            List<T> result = filterable.filter(getActivity(), query);
            SearchResult<T> res = new SearchResult<T>();
            // A null or empty list leaves the result unset. Any match is stored as page 1 of at
            // most 1.
            if (result != null && result.size() > 0) {
                res.setResult(result, 1, 1);
            }
            return res;
        }

        @Override
        protected void onPageLoaded(String query, int requestPage, int maxPage, int size) {
            // An empty page shows the "no result" view. Any other size hides it, and in both cases
            // loading is hidden.
            if (size == 0) {
                showEmptyPage();
            } else {
                hideEmptyPage();
            }
            hideLoading();
        }

        @Override
        protected void onSearchResult(SearchResult<T> searchResult) {
            // The loading view is hidden through runOnUiThread, so it happens on the UI thread
            // whatever thread delivers the result, before the core handles the result.
            CommonSearchFragment.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    loadingView.setVisibility(View.GONE);
                }
            });
            super.onSearchResult(searchResult);
        }
    };

    SearchListFilterable<T> filterable;

    public CommonSearchFragment() {

    }


    /**
     * The helpers touch views created in onCreateView and must not run before it. Showing loading
     * hides the empty page, and showing the empty page hides loading.
     */
    final void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
        emptyPage.setVisibility(View.GONE);
    }

    final void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    final void showEmptyPage() {
        loadingView.setVisibility(View.GONE);
        emptyPage.setVisibility(View.VISIBLE);
    }

    final void hideEmptyPage() {
        emptyPage.setVisibility(View.GONE);
    }


    public void notifyDataChanged() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    /**
     * If the list is not built yet, the adapter is kept and attached in onCreateView.
     */
    public void setAdapter(BaseSearchableAdapter<T> adapter) {
        this.adapter = adapter;
        if (listView != null && !isDestroyed()) {
            listView.setAdapter(adapter);
        }
    }

    public void setFilterable(SearchListFilterable<T> filterable) {
        this.filterable = filterable;
    }


    /**
     * The panel is shown for any non-empty query. The search reruns only for a new non-empty query
     * or when a non-empty query is cleared. For example, after "ab" another "ab" does nothing,
     * "abc" searches, and "" searches once with the empty text; a second "" does nothing.
     */
    public void search(String query) {
        if (query != null && query.length() > 0) {
            setPanelVisible(true);
        } else {
            setPanelVisible(false);
        }
        if ((!TextUtils.isEmpty(query) && !query.equals(this.query))
                || (!TextUtils.isEmpty(this.query) && TextUtils.isEmpty(query))
                ) {
            this.query = query;
            searchCore.search(query);
            if (filterable != null) {
                filterable.onQueryChanged(this.query);
            }
        }
    }

    public void setItems(List<T> list) {
        if (adapter != null) {
            adapter.setItems(list);
        }
    }

    public void setPanelVisible(boolean visible) {
        if (rootLayout != null) {
            if (visible) {
                rootLayout.setVisibility(View.VISIBLE);
            } else {
                rootLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        // Forgetting the query lets the same text trigger a fresh search the next time it is
        // typed.
        query = null;
        return super.onBackPressed();
    }

    @Override
    protected String getFragmentTag() {
        return CommonSearchFragment.class.toString();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Turns on the search action in the host activity's action bar, which requires the
        // activity to be a BaseActivity.
        ActionBarHelperNew.setActionEnabled((BaseActivity) getActivity(), Action.search, true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        rootLayout = (FrameLayout) LayoutInflater.from(context).inflate(R.layout.list_common_search_page, null);
        listView = (ListView) rootLayout.findViewById(R.id.searchlist);
        loadingView = rootLayout.findViewById(R.id.loading);
        // The click listener is applied only here, so one set after the view exists never reaches
        // the list.
        if (itemClickListener != null) {
            listView.setOnItemClickListener(itemClickListener);
        }
        emptyPage = (FrameLayout) rootLayout.findViewById(R.id.emptypage);
        // The empty page is filled with a text blank page carrying the no-result message, sized to
        // match its parent.
        View myEmptypage = Blankpage.createTextBlankPage(context, getString(R.string.noresult));
        emptyPage.addView(myEmptypage, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        loadingView = rootLayout.findViewById(R.id.loading);
        CustomRefreshLayout swipeRefreshView = (CustomRefreshLayout) rootLayout.findViewById(R.id.refresh_layout);

        // The list and the search core are bound only when an adapter was set before this point.
        if (adapter != null) {
            listView.setAdapter(adapter);
            searchCore.bindViews(rootLayout, swipeRefreshView, adapter, false);
        }

        // The panel starts hidden until search receives a non-empty query.
        setPanelVisible(false);
        return rootLayout;
    }


}
