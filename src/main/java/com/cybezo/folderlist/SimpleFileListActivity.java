/*
 * Base screen that shows a list of items passed in the launching intent. onCreate reads the list
 * from the "ItemLists" extra and a view flag from "Can_view", which defaults to true. It then
 * attaches the adapter from createAdapter, which subclasses may override, and routes row clicks to
 * a listener. Subclasses must supply onFileItemClicked.
 */
package com.cybezo.folderlist;

import android.os.Bundle;
import android.widget.ListView;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.baseutils.FileIconUtils;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.FileItem;

import java.util.ArrayList;

public abstract class SimpleFileListActivity extends BaseActivity {

    /**
     * Null when the intent carries no "ItemLists" extra; the adapter then reports zero rows.
     */
    DataTypes.BaseItems items;

    boolean canView;

    @Override
    public boolean initActionBar() {
        ActionBarHelperNew.setupActionBar(this, getString(R.string.file_list), true);
        return true;
    }

    protected SimpleFileListActivity$SimpleFileListAdapter createAdapter() {
        return new SimpleFileListActivity$SimpleFileListAdapter(this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_filelist);
        // Both values must be set before the adapter is attached, since the adapter reads items
        // directly from this activity.
        items = (DataTypes.BaseItems) getIntent().getSerializableExtra("ItemLists");
        canView = getIntent().getBooleanExtra("Can_view", true);

        ListView listView = (ListView) findViewById(R.id.listView);
        final SimpleFileListActivity$SimpleFileListAdapter adapter = createAdapter();
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new SimpleFileListActivity$1(this));

    }

    public ArrayList<FileItem> getFileItems() {
        // Returns null when no items were passed, otherwise only the files FileIconUtils counts as
        // previewable.
        return items != null ? FileIconUtils.filterPreviewableFiles(items.getItems()) : null;

    }


    protected abstract void onFileItemClicked(FileItem fileItem);
}
