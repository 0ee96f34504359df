/*
 * Narrows each loaded page of the all-folder list for the picker: after loading it removes, in
 * place, every entry that is not a folder and every folder the activity's ItemIDS names.
 */
package com.cybezo.folderlist.dirselector;

import android.os.Bundle;

import com.cybezo.folderlist.allFolder.AllFolderFragment;
import com.cybezo.model.item.BaseItem;
import com.cybezo.utils.FileItemsList;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * A page of the folder picker: folders only, without row menus, and without the folders being
 * moved (the picker's "ItemIDS").
 */
public class DirectorSelectBaseFragment extends AllFolderFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        needExpandItem = false;
    }

    @Override
    public void onItemsLoaded(FileItemsList itemsList) {
        String[] ids = getActivity().getIntent().getStringArrayExtra("ItemIDS");
        List<String> moved = ids != null ? Arrays.asList(ids) : null;
        Iterator<Object> iterator = itemsList.iterator();
        while (iterator.hasNext()) {
            Object o = iterator.next();
            // Ids are compared in typed form, so ItemIDS {"folder_5", "file_8"} removes folder 5,
            // while file 8 goes anyway as a file. Without ItemIDS only non-folders are removed.
            if (!(o instanceof BaseItem) || !((BaseItem) o).isFolder() || (moved != null && moved.contains("folder_" + ((BaseItem) o).getId()))) {
                iterator.remove();
            }
        }
    }
}
