/*
 * Detail screen for a collaboration message. onCreate binds the views, takes collabId from the end
 * of the message's typed id, and starts the info task. showCollab fills title and text, and shows
 * the accept button only for an invitation that is not yet accepted. acceptCollab starts the
 * accept task, and onAccepted hides the button again.
 */
package com.cybezo.message;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.bucea.R;
import com.cybezo.dialog.MessageBoxFactory;
import com.cybezo.model.DataTypes;
import com.cybezo.taskpoll.TaskBuilder;

/**
 * A collaboration message: the folder one is invited to, by whom and with what words; an
 * invitation not yet answered can be accepted.
 */
public class CollabMessageActivity extends BaseMessageDetailActivity {
    TextView titleView;
    TextView textView;
    Button actionButton;
    View loadingView;
    long collabId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_detail);
        titleView = (TextView) findViewById(R.id.detail_title);
        textView = (TextView) findViewById(R.id.detail_text);
        actionButton = (Button) findViewById(R.id.detail_action);
        loadingView = findViewById(R.id.loading);
        actionButton.setText(R.string.accept_collab);
        // Hidden until showCollab learns the invitation is not yet accepted.
        actionButton.setVisibility(View.GONE);
        actionButton.setOnClickListener(new CollabMessageActivity$1(this));
        // Needs message from the base class's "message" extra; "collab_123" gives 123. Without an
        // underscore the whole id is parsed, and non-digits throw NumberFormatException.
        String typedId = message.getObject_typed_id();
        collabId = Long.parseLong(typedId.substring(typedId.lastIndexOf("_") + 1));
        TaskBuilder.getInstance().startTask(new CollabMessageActivity$2(this, false));
    }

    @Override
    public boolean initActionBar() {
        ActionBarHelperNew.setupActionBar(this, getString(R.string.menu_item_collab_message), true, actionBarListener);
        return true;
    }

    void showCollab(DataTypes.CollabInfo info) {
        loadingView.setVisibility(View.GONE);
        // A null result leaves the texts empty and the button hidden.
        if (info == null) {
            return;
        }
        titleView.setText(info.item_name);
        // A missing inviter shows an empty name in the formatted title.
        String text = getString(R.string.collab_title_info, info.inviter == null ? "" : info.inviter.getName());
        // The invitation words go on a new line only when present and non-empty.
        if (info.invitation_message != null && info.invitation_message.length() > 0) {
            text = text + "\n" + info.invitation_message;
        }
        textView.setText(text);
        actionButton.setVisibility(info.is_accepted ? View.GONE : View.VISIBLE);
    }

    void acceptCollab() {
        MessageBoxFactory.showLoading(this, getString(R.string.accept_collab), false);
        TaskBuilder.getInstance().startTask(new CollabMessageActivity$2(this, true));
    }

    void onAccepted() {
        MessageBoxFactory.dismissLoadingWithSuccess(getString(R.string.accept_collab_success));
        actionButton.setVisibility(View.GONE);
    }
}
