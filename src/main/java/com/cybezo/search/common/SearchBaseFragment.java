package com.cybezo.search.common;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.cybezo.bucea.R;
import com.cybezo.common.Blankpage;
import com.cybezo.framework.BaseFragment;
import com.cybezo.search.BaseSearchableAdapter;
import com.cybezo.search.OnSearchTextChangeListener;
import com.cybezo.widget.view.CustomRefreshLayout;

/**
 * A search page against the server: the subclass makes the adapter and the search core, and opens
 * a tapped item. Text typed into the search bar goes to search(); failures of its requests are shown
 * through handleException.
 */
public abstract class SearchBaseFragment<T> extends BaseFragment implements OnSearchTextChangeListener {
    private BaseSearchableAdapter<T> adapter;
    private BaseSearchCore<T> searchCore;
    private View loadingView;
    private FrameLayout emptyPage;

    protected abstract BaseSearchableAdapter<T> createAdapter();

    protected abstract boolean isRefreshEnabled();

    protected abstract BaseSearchCore<T> createSearchCore();

    protected abstract void onItemClick(int position, T item, View itemView);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.list_common_search_page, container, false);
        ListView listView = (ListView) root.findViewById(R.id.searchlist);
        loadingView = root.findViewById(R.id.loading);
        emptyPage = (FrameLayout) root.findViewById(R.id.emptypage);
        emptyPage.addView(Blankpage.createCommentBlankPage(getActivity(), getString(R.string.search_no_result)));
        adapter = createAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchBaseFragment.this.onItemClick(position, adapter.getItem(position), view);
            }
        });
        searchCore = createSearchCore();
        searchCore.bindViews(root, (CustomRefreshLayout) root.findViewById(R.id.refresh_layout), adapter, isRefreshEnabled());
        hideLoading();
        hideEmptyPage();
        return root;
    }

    public void search(String query) {
        if (searchCore != null) {
            searchCore.search(query);
        }
    }

    @Override
    public boolean onSearchSubmit(String text) {
        search(text);
        return true;
    }

    @Override
    public boolean onSearchTextChanged(String text) {
        if (text == null || text.trim().length() == 0) {
            return false;
        }
        search(text);
        return true;
    }

    public void showEmptyPage() {
        emptyPage.setVisibility(View.VISIBLE);
    }

    public void hideEmptyPage() {
        emptyPage.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }
}
