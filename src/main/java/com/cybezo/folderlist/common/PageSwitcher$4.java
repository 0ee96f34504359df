package com.cybezo.folderlist.common;

import android.view.View;

import com.cybezo.actionbar.actions.ActionIconBeen;
import com.cybezo.anim.DropdownMenuMaker;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.item.FolderItem;

import java.util.ArrayList;

/**
 * The folder's name in the action bar: a list of the tab's root and each folder above the shown
 * one. PageSwitcher$4$1 goes up to the folder chosen.
 */
class PageSwitcher$4 implements View.OnClickListener {
    final PageSwitcher this$0;

    PageSwitcher$4(PageSwitcher switcher) {
        this$0 = switcher;
    }

    @Override
    public void onClick(View v) {
        ArrayList<FolderItem> path = this$0.getItems();
        ActionIconBeen[] entries = new ActionIconBeen[path.size() - 1];
        for (int i = 0; i < entries.length; i++) {
            entries[i] = new ActionIconBeen(null, PageSwitcher.isRootFolder(path.get(i)) ? this$0.getTitle() : path.get(i).getName());
        }
        DropdownMenuMaker.getInstance().showMenu((BaseActivity) this$0.getActivity(), entries, new PageSwitcher$4$1(this, path));
    }
}
