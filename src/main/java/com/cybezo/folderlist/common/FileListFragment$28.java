/*
 * Sort-menu callback that turns the chosen option into a saved item sort and reloads the list. It
 * reads the stored sort, or a new default when none is stored. It sets the sort type from the
 * option text, flips or resets the order, saves the sort and reloads the data. It then shows the
 * resulting message directly, or routes it through the sort guide box first.
 */
package com.cybezo.folderlist.common;

import android.os.Bundle;

import com.cybezo.bucea.R;
import com.cybezo.common.UserGuide;
import com.cybezo.framework.BaseActivity;
import com.cybezo.framework.popwindowcallback.SimplePopDialogCallBack;
import com.cybezo.sort.BaseItemSort;
import com.cybezo.sort.Sort.Order;
import com.cybezo.sort.Sort.Type;
import com.cybezo.utils.SettingProvider;

class FileListFragment$28 extends SimplePopDialogCallBack {
    final FileListFragment fragment;

    FileListFragment$28(FileListFragment fileListFragment, Bundle bundle) {
        super(bundle);
        this.fragment = fileListFragment;
    }

    @Override
    public void onItemClick(int actionId, String actionText) {
        BaseActivity baseActivity = (BaseActivity) this.fragment.getActivity();
        // Nothing is saved or reloaded once the host activity is gone or finishing.
        if (baseActivity != null && !baseActivity.isFinishing()) {
            String msg = null;
            BaseItemSort folderSort = SettingProvider.getItemSort(baseActivity);
            if (folderSort == null) {
                folderSort = new BaseItemSort();
            }
            if (this.fragment.activity.getString(R.string.file_sort_by_time).equals(actionText)) {
                // Choosing time again while time is already the type and the order is not
                // ascending switches to ascending; any other state, including coming from name or
                // size, gives descending. Repeated taps therefore alternate: desc, asc, desc.
                folderSort.order = (Type.time.equals(folderSort.type) && !Order.asc.equals(folderSort.order)) ? Order.asc : Order.desc;
                BaseItemSort baseItemSort = folderSort;
                baseItemSort.type = Type.time;
                if (Order.asc.equals(folderSort.order)) {
                    msg = baseActivity.getString(R.string.file_has_sorted_by_time_asc);
                } else {
                    msg = baseActivity.getString(R.string.file_has_sorted_by_time_desc);
                }
            } else if (this.fragment.activity.getString(R.string.file_sort_by_name).equals(actionText)) {
                // Name and size toggle the other way: the first pick is ascending, and picking the
                // same type again while it is not descending gives descending. For example, name
                // asc followed by name again gives name desc.
                folderSort.order = (Type.name.equals(folderSort.type) && !Order.desc.equals(folderSort.order)) ? Order.desc : Order.asc;
                folderSort.type = Type.name;
                if (Order.asc.equals(folderSort.order)) {
                    msg = baseActivity.getString(R.string.file_has_sorted_by_name_asc);
                } else {
                    msg = baseActivity.getString(R.string.file_has_sorted_by_name_desc);
                }
            } else if (this.fragment.activity.getString(R.string.file_sort_by_size).equals(actionText)) {
                folderSort.order = (Type.size.equals(folderSort.type) && !Order.desc.equals(folderSort.order)) ? Order.desc : Order.asc;
                folderSort.type = Type.size;
                if (Order.asc.equals(folderSort.order)) {
                    msg = baseActivity.getString(R.string.file_has_sorted_by_size_asc);
                } else {
                    msg = baseActivity.getString(R.string.file_has_sorted_by_size_desc);
                }
            }
            // This also runs when the text matched no option; the sort is then saved unchanged and
            // msg stays null, which showMessage ignores.
            SettingProvider.saveItemSort(baseActivity, folderSort);
            this.fragment.loadData(true);
            // Once the sort guide has been seen, the message shows at once; otherwise the guide
            // box is shown with FileListFragment$28$1 holding msg.
            if (UserGuide.isFileListSortGuide(baseActivity)) {
                this.fragment.showMessage(msg);
            } else {
                UserGuide.showFileSortMessageBox(baseActivity, this.fragment.getChildFragmentManager(), new FileListFragment$28$1(this, msg));
            }
        }
    }
}
