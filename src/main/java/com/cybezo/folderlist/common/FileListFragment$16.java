/*
 * Confirmation-dialog callback built by confirmDeleteItems, holding the items both as the original
 * list and as an array. A click whose text equals R.string.ok starts
 * ItemOperatorHelper.deleteItems with the array. The list is kept for the animated removal after
 * success, and any other text does nothing.
 */
package com.cybezo.folderlist.common;

import android.os.Bundle;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.filemenuibar.business.ItemOperatorHelper;
import com.cybezo.framework.popwindowcallback.SimplePopDialogCallBack;
import com.cybezo.model.item.BaseItem;

import java.util.List;

class FileListFragment$16 extends SimplePopDialogCallBack {
    final FileListFragment fragment;
    final List val$items;
    final BaseItem[] val$objects;

    FileListFragment$16(FileListFragment fileListFragment, Bundle bundle, List list, BaseItem[] objects) {
        super(bundle);
        this.fragment = fileListFragment;
        this.val$items = list;
        this.val$objects = objects;
    }

    @Override
    public void onItemClick(int index, String text) {
        if (this.fragment.getString(R.string.ok).equals(text)) {
            ItemOperatorHelper.deleteItems(this.fragment.getActivity(), new FileListFragment$16$1(this), this.val$objects);
        }
    }
}
