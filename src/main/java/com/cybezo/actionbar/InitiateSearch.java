/*
 * Swaps the toolbar and the search container, taking the direction from the container's current
 * visibility, so two calls in a row restore the starting state.
 */
package com.cybezo.actionbar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;

import com.cybezo.actionbar.actions.ActionBarIcon;
import com.cybezo.actionbar.listener.OnSearchAnimationStateChangeListenerd;
import com.cybezo.bucea.R;

/**
 * Shows the search bar in place of the toolbar, or hides it again.
 */
public class InitiateSearch {

    public static void toggleSearch(Context context, Toolbar toolbar, FrameLayout searchContainer, ActionBarIcon anchor,
                                    OnSearchAnimationStateChangeListenerd listener) {
        // Anything but VISIBLE, including INVISIBLE, counts as hidden. The listener hears true
        // when search opens and false when it closes, right after the change.
        boolean show = searchContainer.getVisibility() != View.VISIBLE;
        searchContainer.setVisibility(show ? View.VISIBLE : View.GONE);
        toolbar.setVisibility(show ? View.GONE : View.VISIBLE);
        if (show) {
            View input = searchContainer.findViewById(R.id.searchContent);
            if (input != null) {
                input.requestFocus();
            }
        }
        if (listener != null) {
            listener.onSearchAnimationEnd(show);
        }
    }
}
