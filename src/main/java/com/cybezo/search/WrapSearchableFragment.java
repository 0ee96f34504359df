/*
 * Abstract host fragment that stacks a content fragment and a CommonSearchFragment panel in one
 * FrameLayout, and shows the panel while the action bar is in search mode. Subclasses supply the
 * content fragment, configure the search fragment and implement search(query). Both children
 * report picks through the shared selectionListener, which feeds toggleSelection, which keeps
 * selectedItems and calls the subclass's onSelectionChanged. The lifecycle fixes the order:
 * onCreate reads the intent extras, onCreateView builds the two panels with their ids, and
 * onActivityCreated adds the child fragments and registers with the action bar until onDestroy.
 */
package com.cybezo.search;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;

import com.cybezo.actionbar.ActionLayoutManager;
import com.cybezo.actionbar.listener.OnActionbarSearchStateListener;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.framework.BaseFragment;
import com.cybezo.search.Interface.OnSelectedListUpdate;
import com.cybezo.search.Interface.SearchListFilterable;
import com.cybezo.search.Interface.SelectedChangeListener;

import java.util.ArrayList;
import java.util.HashMap;

public abstract class WrapSearchableFragment<T> extends BaseFragment {

    /**
     * After recreation this is taken back from the child fragment manager instead of being built
     * again.
     */
    CommonSearchFragment<T> searchFragment;
    FrameLayout rootLayout;
    private FrameLayout searchPanel;
    /**
     * The ids the two panels are given in onCreateView, which are also the ids child fragments are
     * placed into and looked up by.
     */
    private final int contentId = R.id.panel_content;
    private final int searchId = R.id.panel_search;

    /**
     * Mirrors whether searchPanel is shown, and makes back leave search first.
     */
    private boolean searching = false;
    private ArrayList<T> selectedItems = new ArrayList<T>();
    private String typedItemId;
    private ActionLayoutManager actionLayoutManager;
    /**
     * -1 stands for no review id. Both hasReviewId and buildParams test for it being 0 or more.
     */
    private long reviewId = -1;

    protected OnSelectedListUpdate selectedListener;


    public WrapSearchableFragment() {

    }

    /**
     * The state may be delivered from any thread, so the change is posted to the UI thread. It is
     * dropped when the fragment is no longer attached to an activity.
     */
    private OnActionbarSearchStateListener searchStateListener = new OnActionbarSearchStateListener() {
        @Override
        public void onSearchStateChanged(final boolean isVisible) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setSearchVisible(isVisible);
                    }
                });
            }
        }
    };

    private SelectedChangeListener<T> selectionListener = new SelectedChangeListener<T>() {
        @Override
        public void onSelectionChanged(T item,boolean isSelected, int passedItemSize) {
            // Null items are ignored. toggleSelection tells onSelectionChanged.
            if (item != null) {
                // The caller's isSelected flag is not passed on; whether the item ends up selected
                // follows only from current list membership.
                WrapSearchableFragment.this.toggleSelection(item, passedItemSize);
            }
        }
    };

    protected void bindSearchFragment(CommonSearchFragment<T> searchFragment) {
        // The search panel's filtering is routed to this fragment's abstract search, and
        // query-change notices are ignored.
        searchFragment.setFilterable(new SearchListFilterable<T>() {
            @Override
            public ArrayList<T> filter(Context context, String query) {
                return WrapSearchableFragment.this.search(query);
            }

            @Override
            public void onQueryChanged(String query) {
            }
        });
    }


    protected abstract BaseFragment createContentFragment(SelectedChangeListener<T> selectionListener);

    protected abstract void setupSearchFragment(CommonSearchFragment<T> searchFragment, SelectedChangeListener<T> selectionListener);

    public void setOnSelectedListUpdate(OnSelectedListUpdate listener) {
        this.selectedListener = listener;
    }

    /**
     * Membership uses equals, so the toggle never adds a duplicate. With [a] selected, toggling a
     * empties the list and reports (false, a); toggling b then gives [b] and reports (true, b).
     * passedItemSize is not used.
     */
    protected void toggleSelection(T item, int passedItemSize) {
        if (item != null) {
            boolean containes = selectedItems.contains(item);
            if (containes
                    ) {
                selectedItems.remove(item);
            } else {
                selectedItems.add(item);
            }
            onSelectionChanged(!containes, item);
        }
    }

    /**
     * The given items are copied into the own list, so later changes to the caller's list do not
     * alter the selection. The listener still receives the argument as passed, which may be null
     * or empty.
     */
    public void setSelectedItems(ArrayList<T> items) {
        if (items == null || items.size() == 0) {
            selectedItems.clear();
        } else {
            selectedItems.clear();
            selectedItems.addAll(items);
        }
        if (selectedListener != null) {
            selectedListener.onSelectedListUpdated(items);
        }
    }


    /**
     * searchPanel exists only after onCreateView, so this must not be called earlier.
     */
    public void setSearchVisible(boolean visible) {
        if (visible) {
            searching = true;
            searchPanel.setVisibility(View.VISIBLE);
        } else {
            searching = false;
            searchPanel.setVisibility(View.GONE);
        }
    }


    protected abstract void onSelectionChanged(boolean isSelected, T item);


    public boolean isSelected(T item) {
        return selectedItems.contains(item);
    }

    protected abstract T getItemAt(int position);


    /**
     * Returns the internal list itself, so changes made by the caller change the selection
     * directly.
     */
    public ArrayList<T> getSelectedItems() {
        return selectedItems;
    }

    /**
     * Searches go to whatever fragment is in the search panel; nothing happens before one has been
     * added.
     */
    public void onSearchQuery(String query) {
        CommonSearchFragment<T> fragment = (CommonSearchFragment<T>) getChildFragmentManager().findFragmentById(R.id.panel_search);
        if (fragment != null) {
            fragment.search(query);
        }

    }

    @Override
    public boolean onBackPressed() {
        // While searching, back closes search through the activity and is consumed instead of
        // leaving the screen.
        if (isSearching()) {
            ((BaseActivity) getActivity()).exitSearch();
            return true;
        }
        return super.onBackPressed();
    }

    public void setupChildFragments() {
        FragmentManager fragmentManager = getChildFragmentManager();
        // The content fragment is created only when the container is empty; after a restore the
        // manager has already put it back.
        if (fragmentManager.findFragmentById(contentId) == null) {
            BaseFragment fragment = createContentFragment(selectionListener);
            fragmentManager.beginTransaction().replace(contentId, fragment).commit();
        }

        searchFragment = (CommonSearchFragment<T>) fragmentManager.findFragmentById(searchId);
        if (searchFragment == null) {
            searchFragment = new CommonSearchFragment<T>();
            setupSearchFragment(searchFragment, selectionListener);
            // commit only schedules the transaction, so the new search fragment builds its view
            // after the click listener below has been set.
            fragmentManager.beginTransaction().replace(searchId, searchFragment).commit();
        }
        // The click listener and the filterable are set on every call, whether the search fragment
        // is new or found again.
        searchFragment.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                @SuppressWarnings("unchecked")
                T item = (T) parent.getItemAtPosition(position);
                // The position is passed as passedItemSize, and the flag is computed from the
                // current selection but ignored by toggleSelection.
                selectionListener.onSelectionChanged(item,!isSelected(item), position);
            }
        });
        bindSearchFragment(searchFragment);

    }

    public boolean hasSearchFragment() {
        // True only once the search fragment exists and is attached.
        if (searchFragment != null && searchFragment.isAdded()) {
            return true;
        }
        return false;
    }


    public int getSelectedCount() {
        return (selectedItems != null) ? selectedItems.size() : 0;
    }

    public boolean isSearching() {
        return searching;
    }

    @Override
    protected String getFragmentTag() {
        return WrapSearchableFragment.class.toString();
    }

    /**
     * item_typed_id takes precedence, and review_id is sent only when neither a typed id is set
     * nor the review id is below 0. With no typed id and review id 7 the map is {review_id=7};
     * with neither, it is empty.
     */
    protected HashMap<String, Object> buildParams() {
        HashMap<String, Object> params = new HashMap<String, Object>();
        if (!TextUtils.isEmpty(typedItemId)) {
            params.put("item_typed_id", typedItemId);
        } else if (reviewId >= 0) {
            params.put("review_id", reviewId);
        }
        return params;
    }

    public boolean hasReviewId() {
        return reviewId >= 0;
    }

    public boolean hasItemTypedId() {
        return !TextUtils.isEmpty(typedItemId);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The child fragments are set up before the search state is applied, so the panel's
        // visibility is set only after its fragment has been placed.
        setupChildFragments();
        // The host activity must be a BaseActivity.
        actionLayoutManager = ((BaseActivity) getActivity()).getActionLayoutManager();
        actionLayoutManager.addSearchStateListener(searchStateListener);
        // Applies the current action bar state once, since the listener only reports later
        // changes.
        setSearchVisible(actionLayoutManager.isSearchVisible());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // With neither extra (e.g. picking new reviewers) every colleague is listed. A missing
        // review_id becomes -1.
        typedItemId = intent.getStringExtra("item_typed_id");
        reviewId = intent.getLongExtra("review_id", -1);
    }

    public abstract String getSearchHint();

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The views are built in code. The search panel is added after the content panel, so when
        // visible it covers the content.
        rootLayout = new FrameLayout(context);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout contentPanel = new FrameLayout(context);
        contentPanel.setId(contentId);
        rootLayout.addView(contentPanel, layoutParams);

        searchPanel = new FrameLayout(context);
        searchPanel.setBackgroundColor(getResources().getColor(R.color.bg_voice_layout));
        searchPanel.setId(searchId);
        searchPanel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Consumes clicks so they don't reach the content panel underneath.
            }
        });
        rootLayout.addView(searchPanel, layoutParams);
        rootLayout.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.MATCH_PARENT));
        return rootLayout;
    }

    @Override
    public void onDestroy() {
        // Unregisters from the manager obtained in onActivityCreated, so the manager does not keep
        // calling into a destroyed fragment.
        actionLayoutManager.removeSearchStateListener(searchStateListener);
        super.onDestroy();
    }


    /**
     * Returns the matches for a query. The search panel's filterable calls it for each search it
     * runs.
     */
    public abstract ArrayList<T> search(String query);

}
