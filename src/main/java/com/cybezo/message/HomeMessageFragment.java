/*
 * Messages tab that hosts a child MessageListFragment in message_content. The picked type's title
 * lives in the MessageFilterState singleton, so it outlasts this fragment. showType replaces the
 * list with a new fragment for the mapped type, and updateActionBar shows that title with a type
 * spinner. Search adds a MessageSearchFragment in message_search, and inSearch stops
 * updateActionBar from overwriting the search bar. The back key and the search bar's close both go
 * through exitSearch, which restores the title bar and refreshes the list.
 */
package com.cybezo.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cybezo.HomeBaseFragment;
import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.model.messagetype.MessageType;
import com.cybezo.search.message.MessageFilterState;
import com.cybezo.search.message.MessageSearchFragment;

/**
 * The Messages tab: the messages of the type picked from the title (all, review, share link,
 * comment, collaboration) and, from the search icon, message search filtered by that type.
 */
public class HomeMessageFragment extends HomeBaseFragment {
    MessageListFragment listFragment;
    boolean inSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.home_message, container, false);
        // The first time, the title defaults to all messages.
        if (MessageFilterState.getInstance().getSelectedTitle() == null) {
            MessageFilterState.getInstance().setSelectedTitle(getString(R.string.menu_item_all_message));
        }
        // After recreation the child fragment manager has already restored the list, so a new one
        // is made only when none is found.
        listFragment = (MessageListFragment) getChildFragmentManager().findFragmentById(R.id.message_content);
        if (listFragment == null) {
            showType(MessageFilterState.getInstance().getSelectedTitle());
        }
        return root;
    }

    /**
     * The type whose title is picked; an unknown title is all.
     */
    MessageType typeOf(String title) {
        // Matches on the localized menu labels; a title equal to the review label gives review,
        // and null or any other text gives all.
        if (getString(R.string.menu_item_review_message).equals(title)) {
            return MessageType.review;
        } else if (getString(R.string.menu_item_share_message).equals(title)) {
            return MessageType.share_link;
        } else if (getString(R.string.menu_item_comment_message).equals(title)) {
            return MessageType.comment;
        } else if (getString(R.string.menu_item_collab_message).equals(title)) {
            return MessageType.collab;
        }
        return MessageType.all;
    }

    void showType(String title) {
        MessageFilterState.getInstance().setSelectedTitle(title);
        // Each pick builds a new list fragment, even when the same type is picked again.
        listFragment = new MessageListFragment();
        Bundle args = new Bundle();
        args.putSerializable("messageType", typeOf(title));
        listFragment.setArguments(args);
        // commitNow puts the list in place synchronously, so listFragment is usable as soon as
        // this returns.
        getChildFragmentManager().beginTransaction().replace(R.id.message_content, listFragment).commitNow();
        // When not visible, onPageSelected updates the action bar later.
        if (isVisible()) {
            updateActionBar();
        }
    }

    void showTypeMenu() {
        ((BaseActivity) getActivity()).showMenuDialog(null, getString(R.string.cancel), new HomeMessageFragment$3(this), "messageType",
                new MenuItemBeen(getString(R.string.menu_item_all_message)),
                new MenuItemBeen(getString(R.string.menu_item_review_message)),
                new MenuItemBeen(getString(R.string.menu_item_share_message)),
                new MenuItemBeen(getString(R.string.menu_item_comment_message)),
                new MenuItemBeen(getString(R.string.menu_item_collab_message)));
    }

    void updateActionBar() {
        BaseActivity activity = (BaseActivity) getActivity();
        // While searching the search bar owns the action bar, and with no activity attached there
        // is nothing to update.
        if (inSearch || activity == null) {
            return;
        }
        String title = MessageFilterState.getInstance().getSelectedTitle();
        ActionBarHelperNew.setTitleBar(activity, title, new HomeMessageFragment$2(this), false);
        if (activity.getActionLayoutManager() != null) {
            // Tapping the spinner opens the type menu.
            activity.getActionLayoutManager().setSpinner(title, new HomeMessageFragment$1(this));
        }
    }

    void enterSearch() {
        // Set first so updateActionBar calls made during search are ignored.
        inSearch = true;
        getView().findViewById(R.id.message_search).setVisibility(View.VISIBLE);
        MessageSearchFragment searchFragment = new MessageSearchFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.message_search, searchFragment).commitNow();
        if (searchStateListener != null) {
            searchStateListener.onSearchStateChanged(true);
        }
        // The search fragment's text listener receives typed text, and closing the bar runs
        // exitSearch.
        ActionBarHelperNew.showSearchBar((BaseActivity) getActivity(), getString(R.string.search_message), searchFragment.getSearchTextListener(), new HomeMessageFragment$4(this), null, null);
    }

    void exitSearch() {
        inSearch = false;
        getView().findViewById(R.id.message_search).setVisibility(View.GONE);
        android.support.v4.app.Fragment search = getChildFragmentManager().findFragmentById(R.id.message_search);
        if (search != null) {
            getChildFragmentManager().beginTransaction().remove(search).commitNow();
        }
        ((BaseActivity) getActivity()).getActionLayoutManager().setSearchMode(false);
        if (searchStateListener != null) {
            searchStateListener.onSearchStateChanged(false);
        }
        // inSearch is already false, so the title bar is drawn again.
        updateActionBar();
        // The list is reloaded when search closes.
        listFragment.refresh();
    }

    @Override
    public void onPageSelected() {
        super.onPageSelected();
        updateActionBar();
    }

    @Override
    public void onTabReselected() {
        super.onTabReselected();
        // Reselecting the tab jumps to the next unread message.
        if (listFragment != null) {
            listFragment.scrollToNextUnread();
        }
    }

    @Override
    public boolean onBackPressed() {
        // While searching, back only closes the search and is consumed.
        if (inSearch) {
            exitSearch();
            return true;
        }
        return super.onBackPressed();
    }
}
