/*
 * Shows a share-link message. onCreate takes the link id from the message's typed id and starts a
 * task that loads the link. That task's result reaches showLink, which fills the title and text
 * and reveals the save button. saveItem then opens the folder picker with the item's typed id.
 */
package com.cybezo.message;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.bucea.R;
import com.cybezo.folderlist.dirselector.MessageSaveItemSelectActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.taskpoll.TaskBuilder;

/**
 * A share-link message: the shared file or folder, who shared it and their words; the button saves
 * the item into a folder of one's own. A link gone or expired says so.
 */
public class ShareMessageActivity extends BaseMessageDetailActivity {
    TextView titleView;
    TextView textView;
    Button actionButton;
    View loadingView;
    /**
     * The link is set by showLink and read by saveItem. It is usable there only because the button
     * appears after an item was found.
     */
    DataTypes.SharedLink link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail);
        titleView = (TextView) findViewById(R.id.detail_title);
        textView = (TextView) findViewById(R.id.detail_text);
        actionButton = (Button) findViewById(R.id.detail_action);
        loadingView = findViewById(R.id.loading);
        actionButton.setText(R.string.save);
        // Hidden until showLink finds an item, so saveItem never sees a null link or item.
        actionButton.setVisibility(View.GONE);
        actionButton.setOnClickListener(new ShareMessageActivity$1(this));
        String typedId = message.getObject_typed_id();
        // Takes the digits after the last underscore, e.g. "share_link_123" gives 123. Text
        // without digits there throws NumberFormatException.
        long linkId = Long.parseLong(typedId.substring(typedId.lastIndexOf("_") + 1));
        TaskBuilder.getInstance().startTask(new ShareMessageActivity$2(this, linkId));
    }

    @Override
    public boolean initActionBar() {
        ActionBarHelperNew.setupActionBar(this, getString(R.string.menu_item_share_message), true, actionBarListener);
        return true;
    }

    void showLink(DataTypes.SharedLink link) {
        this.link = link;
        loadingView.setVisibility(View.GONE);
        // With no link, the loading view goes away but the text and the button stay as they were.
        if (link == null) {
            return;
        }
        // An expired link shows the expired text, and the button stays hidden.
        if (link.item == null) {
            textView.setText(R.string.share_link_expired);
            return;
        }
        titleView.setText(link.item.getName());
        // Who shared it and their words come with the message's last event.
        JSONObject recent = message.getMost_recent_message() == null ? new JSONObject() : JSON.parseObject(message.getMost_recent_message());
        String text = getString(link.item.isFolder() ? R.string.someone_share_folder_to_you_1 : R.string.someone_share_file_to_you_1,
                recent.getString("sender_full_name"));
        String description = recent.getString("description");
        // The sender's words go on their own line, only when present and non-empty.
        if (description != null && description.length() > 0) {
            text = text + "\n" + description;
        }
        textView.setText(text);
        actionButton.setVisibility(View.VISIBLE);
    }

    /**
     * The folder picker that copies the shared item into the folder picked.
     */
    void saveItem() {
        Intent intent = new Intent(this, MessageSaveItemSelectActivity.class);
        // Folder 55 is passed as the one-element array ["folder_55"], and file 55 as ["file_55"].
        intent.putExtra("ItemIDS", new String[]{(link.item.isFolder() ? "folder_" : "file_") + link.item.getId()});
        startActivity(intent);
    }
}
