/*
 * Callback that receives the toolbar or drop-down entry the user tapped.
 */
package com.cybezo.actionbar.listener;

import com.cybezo.actionbar.actions.ActionIconBeen;

public interface OnActionIconClickListener {
    void onActionIconClick(ActionIconBeen actionIconBeen);
}
