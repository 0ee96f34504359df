/*
 * Handles taps on the contacts home title bar icons. A search tap opens the fragment's search UI,
 * an invite tap starts a background task, and any other action is ignored. It holds the owning
 * fragment and reads and writes that fragment's search state directly.
 */
package com.cybezo.contacts;

import android.os.Bundle;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.actionbar.actions.Action;
import com.cybezo.actionbar.actions.ActionIconBeen;
import com.cybezo.actionbar.listener.OnActionIconClickListener;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.search.contact.ContactSearchFragment;
import com.cybezo.taskpoll.TaskBuilder;

class HomeContactBaseFragment$2 implements OnActionIconClickListener {
    final HomeContactBaseFragment fragment;

    HomeContactBaseFragment$2(HomeContactBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActionIconClick(ActionIconBeen been) {
        // inSearch is set before the search bar is shown so that updateActionBar, which returns
        // early while searching, does not redraw the plain title over the search bar.
        if (been.action == Action.search) {
            this.fragment.setSearchVisible(1);
            final ContactSearchFragment contactSearchFragment = this.fragment.ensureSearchFragment();
            this.fragment.inSearch = true;
            if (this.fragment.searchStateListener != null) {
                this.fragment.searchStateListener.onSearchStateChanged(this.fragment.inSearch);
            }

            ActionBarHelperNew.showSearchBar((BaseActivity) this.fragment.getActivity(), this.fragment.context.getString(R.string.search_colleagues), contactSearchFragment.getSearchView(), new HomeContactBaseFragment$2$1(this), null, null);
        } else if (been.action == Action.invite) {
            TaskBuilder.getInstance().startTask(new HomeContactBaseFragment$2$2(this), new Bundle());
        }

    }
}
