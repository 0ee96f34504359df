/*
 * Rebuilds a horizontal row of ActionBarIcon buttons on each setActions call. Each button's click
 * reports its own ActionIconBeen to the shared listener.
 */
package com.cybezo.actionbar.actions;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.cybezo.actionbar.listener.OnActionIconClickListener;

/**
 * The row of toolbar buttons, one per ActionIconBeen.
 */
public class ActionButtonContainers extends LinearLayout {

    public ActionButtonContainers(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    /**
     * The view id of an action's button; the same for every toolbar.
     */
    public static int getActionViewId(Action action) {
        // Offset by ordinal: search gives 0x00ac0000 and close gives 0x00ac0009, so reordering
        // Action changes every id.
        return 0x00ac0000 + action.ordinal();
    }

    public void setActions(final OnActionIconClickListener listener, ActionIconBeen... iconBeens) {
        // Old buttons are always dropped first; a null array leaves the row empty.
        removeAllViews();
        if (iconBeens == null) {
            return;
        }
        for (final ActionIconBeen been : iconBeens) {
            ActionBarIcon icon = new ActionBarIcon(getContext(), been);
            icon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes every button do nothing when tapped.
                    if (listener != null) {
                        listener.onActionIconClick(been);
                    }
                }
            });
            addView(icon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void clearActions() {
        removeAllViews();
    }
}
