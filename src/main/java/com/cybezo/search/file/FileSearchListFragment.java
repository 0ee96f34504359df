package com.cybezo.search.file;

import com.cybezo.framework.BaseFragment;
import com.cybezo.model.item.BaseItem;
import com.cybezo.search.OnSearchTextChangeListener;

import java.util.List;

/**
 * The file search list. File search comes with its own issue; until then the search refuses.
 */
public class FileSearchListFragment extends BaseFragment {

    private static UnsupportedOperationException notInBuild() {
        return new UnsupportedOperationException("file search is not in this build");
    }

    public OnSearchTextChangeListener getSearchTextListener() {
        throw notInBuild();
    }

    public void addItemAndRefresh(BaseItem item) {
        throw notInBuild();
    }

    public void refreshItem(BaseItem item) {
        throw notInBuild();
    }

    public void removeItemsAnimated(List<BaseItem> items) {
        throw notInBuild();
    }
}
