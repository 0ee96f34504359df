package com.cybezo.folderlist;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.FrameLayout;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.common.FileListFragment;
import com.cybezo.model.item.FolderItem;

import java.util.ArrayList;

/**
 * The folder path of one page switcher and its view: the last folder of the path is shown by a
 * list fragment in that view.
 */
public abstract class FileFragManager {
    private FrameLayout view;
    private FragmentManager fragmentManager;
    private ArrayList<FolderItem> items = new ArrayList<FolderItem>();

    protected abstract FileListFragment createFragment(FolderItem item);

    public void init(Activity activity) {
        view = new FrameLayout(activity);
        view.setId(R.id.file_frag_content);
    }

    public View getView() {
        return view;
    }

    public Fragment getCurrentFragment() {
        return fragmentManager != null ? fragmentManager.findFragmentById(R.id.file_frag_content) : null;
    }

    public ArrayList<FolderItem> getItems() {
        return items;
    }

    /**
     * Shows the last folder of the path.
     */
    public void setItems(ArrayList<FolderItem> path, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        items = new ArrayList<FolderItem>(path);
        fragmentManager.beginTransaction().replace(R.id.file_frag_content, createFragment(items.get(items.size() - 1))).commitAllowingStateLoss();
    }

    /**
     * A folder of the path has changed (e.g. its name or flags): the path keeps the new copy.
     */
    public void notifyFolderChanged(FolderItem item) {
        int index = items.indexOf(item);
        if (index >= 0) {
            items.set(index, item);
        }
    }
}
