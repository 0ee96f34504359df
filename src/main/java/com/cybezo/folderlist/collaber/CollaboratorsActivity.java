/*
 * Shows and edits the collaborators of one folder. onCreate reads the folder and wires the row and
 * invite handlers, then starts the first load. Each result replaces the owner line and rebuilds
 * collabs and the list rows in the same order. This keeps a row position valid as an index into
 * collabs for the menu handlers. Every change ends by calling load again.
 */
package com.cybezo.folderlist.collaber;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Collaber;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.taskpoll.TaskBuilder;

import java.util.ArrayList;

/**
 * The collaborators of the folder "ItemInfo": its owner and each collaborator with a role. A row
 * offers the roles and removal; the invite button adds a colleague.
 */
public class CollaboratorsActivity extends BaseActivity {
    /**
     * Read once in onCreate; the requests read its id.
     */
    BaseItem folder;
    /**
     * Shared with the row menu and request classes; it changes only in show.
     */
    final ArrayList<Collaber> collabs = new ArrayList<Collaber>();
    private ArrayAdapter<String> adapter;
    private TextView ownerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collaborators_page);
        // The folder must be passed in the intent; its name becomes the screen title.
        folder = (BaseItem) getIntent().getSerializableExtra("ItemInfo");
        setTitle(folder.getName());
        ownerView = (TextView) findViewById(R.id.collab_owner);
        ListView list = (ListView) findViewById(R.id.collab_list);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new CollaboratorsActivity$1(this));
        findViewById(R.id.collab_invite).setOnClickListener(new CollaboratorsActivity$2(this));
        load();
    }

    void load() {
        TaskBuilder.getInstance().startTask(new CollaboratorsActivity$Request(this, CollaboratorsActivity$Request.LOAD));
    }

    void show(DataTypes.FolderCollaberBundle bundle) {
        // A missing owner shows an empty name in the owner string.
        ownerView.setText(getString(R.string.property_owner, bundle.owner != null ? bundle.owner.getName() : ""));
        // Both lists are cleared together so they stay parallel.
        collabs.clear();
        adapter.clear();
        if (bundle.collabs != null) {
            for (Collaber collaber : bundle.collabs) {
                collabs.add(collaber);
                // Each row shows the user's name and the role's name.
                adapter.add(collaber.user.getName() + " · " + collaber.final_role);
            }
        }
    }
}
