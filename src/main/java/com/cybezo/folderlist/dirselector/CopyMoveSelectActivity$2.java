/*
 * One listener class serves two buttons: built with copy true it starts a copy request straight
 * away; built with false it goes through confirmSelection, which chooses move or copy from
 * can_move.
 */
package com.cybezo.folderlist.dirselector;

import android.view.View;

/**
 * The select button (the picker's own action) and the copy button.
 */
class CopyMoveSelectActivity$2 implements View.OnClickListener {
    final CopyMoveSelectActivity activity;
    final boolean val$copy;

    CopyMoveSelectActivity$2(CopyMoveSelectActivity activity, boolean copy) {
        this.activity = activity;
        this.val$copy = copy;
    }

    @Override
    public void onClick(View v) {
        if (val$copy) {
            activity.startRequest(true);
        } else {
            activity.confirmSelection();
        }
    }
}
