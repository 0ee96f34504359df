package com.cybezo.search.file;

import android.view.View;

import com.cybezo.folderlist.filemenuibar.FileItemMenuBar;
import com.cybezo.model.SearchItem;
import com.cybezo.model.item.BaseItem;
import com.cybezo.search.BaseSearchableAdapter;

/**
 * The hits' rows: a search hit shows its highlighted name, who created or changed it, the
 * matched content and its hit count; an item added later shows as a plain row.
 */
class FileSearchListFragment$1 extends BaseSearchableAdapter<BaseItem> {
    final FileSearchListFragment fragment;

    FileSearchListFragment$1(FileSearchListFragment fragment) {
        super(fragment.getActivity());
        this.fragment = fragment;
    }

    @Override
    protected boolean isSelectable(BaseItem item) {
        return false;
    }

    @Override
    public View getView(BaseItem item, View convertView, int position) {
        FileItemMenuBar row = convertView instanceof FileItemMenuBar ? (FileItemMenuBar) convertView : new FileItemMenuBar(context);
        if (item instanceof SearchItem) {
            row.bindSearchItem((SearchItem) item);
        } else {
            row.bindItem(item);
        }
        row.setCheckable(false);
        row.setExpandable(false);
        row.setOnItemClickedListener(new FileSearchListFragment$4(fragment));
        return row;
    }
}
