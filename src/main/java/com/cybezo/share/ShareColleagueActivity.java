/*
 * Reads the SharedLink extra, loads the enterprise's contacts in a background task, and lists
 * users first and then groups in one multiple-choice list. The users and groups fields mirror the
 * adapter's rows in that order, so a checked position maps back to a contact. Sending collects the
 * ticked ids by position, stops on an empty choice, and sends them with the typed message; a true
 * answer sets RESULT_OK and finishes.
 */
package com.cybezo.share;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;
import com.cybezo.taskpoll.TaskBuilder;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sends a link to colleagues: the enterprise's users and groups to tick, a message, and "send".
 * Returns RESULT_OK once the link was sent.
 */
public class ShareColleagueActivity extends BaseActivity {
    private DataTypes.SharedLink sharedLink;
    /**
     * Together with groups, holds contacts in the adapter's row order: rows 0 to users.size()-1
     * are users and the rest are groups.
     */
    private final ArrayList<Contact> users = new ArrayList<Contact>();
    private final ArrayList<Contact> groups = new ArrayList<Contact>();
    private ArrayAdapter<String> adapter;
    private ListView listView;
    private EditText messageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The link's id is what send passes to the server.
        sharedLink = (DataTypes.SharedLink) getIntent().getSerializableExtra("SharedLink");
        setContentView(R.layout.activity_share_colleague);
        messageView = (EditText) findViewById(R.id.et_share_message);
        listView = (ListView) findViewById(R.id.lv_colleagues);
        // Multiple choice makes the ListView keep the checked rows, which send reads back.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice);
        listView.setAdapter(adapter);
        // Contacts load off the UI thread; the list stays empty until onSuccess, and a null bundle
        // leaves it empty.
        TaskBuilder.getInstance().startTask(new Task<DataTypes.ContactsItemBundle>() {
            @Override
            public Object doTask() {
                return NetworkManager.initInstance(ShareColleagueActivity.this)
                        .listAllContacts(new HashMap<String, Object>(), true, ShareColleagueActivity.this);
            }

            @Override
            public boolean onSuccess(DataTypes.ContactsItemBundle bundle) {
                if (bundle != null) {
                    showContacts(bundle);
                }
                return true;
            }
        });
    }

    /**
     * Users are added before groups, both to the fields and to the adapter, which keeps the
     * position mapping that send relies on.
     */
    private void showContacts(DataTypes.ContactsItemBundle bundle) {
        if (bundle.users != null) {
            users.addAll(bundle.users);
        }
        if (bundle.groups != null) {
            groups.addAll(bundle.groups);
        }
        for (Contact user : users) {
            adapter.add(user.getName());
        }
        for (Contact group : groups) {
            adapter.add(group.getName());
        }
    }

    @Override
    public boolean initActionBar() {
        // The first callback handles the title's action, which sends; the second handles the back
        // button.
        ActionBarHelperNew.initTitleWithAction(this, getString(R.string.colleague), getString(R.string.send), new ActionBarHelperNew.ActionCallback() {
            @Override
            public void onActionOneClicked(View v, int position) {
                send();
            }

            @Override
            public void onActionTwoClicked(View v, int position) {
            }
        }, true, new ActionBarHelperNew.ActionCallback() {
            @Override
            public void onActionOneClicked(View v, int position) {
                onBackPressed();
            }

            @Override
            public void onActionTwoClicked(View v, int position) {
            }
        });
        return true;
    }

    private void send() {
        final ArrayList<Long> userIds = new ArrayList<Long>();
        final ArrayList<Long> groupIds = new ArrayList<Long>();
        // getCheckedItemPositions can keep rows that were unchecked again with the value false,
        // which is why valueAt is tested.
        SparseBooleanArray checked = listView.getCheckedItemPositions();
        for (int i = 0; i < checked.size(); i++) {
            int position = checked.keyAt(i);
            if (!checked.valueAt(i)) {
                continue;
            }
            // Example: with 3 users and 2 groups, position 1 is users[1] and position 4 is
            // groups[4 - 3], which is groups[1].
            if (position < users.size()) {
                userIds.add(users.get(position).getId());
            } else {
                groupIds.add(groups.get(position - users.size()).getId());
            }
        }
        // With nothing ticked, the choose_colleague message is shown and nothing is sent.
        if (userIds.isEmpty() && groupIds.isEmpty()) {
            showMsg(getString(R.string.choose_colleague));
            return;
        }
        // The message is read on the UI thread before the task starts, so doTask never touches the
        // view.
        final String message = messageView.getText().toString();
        TaskBuilder.getInstance().startTask(new Task<Boolean>() {
            @Override
            public Object doTask() {
                return NetworkManager.initInstance(ShareColleagueActivity.this)
                        .sendShareLinkToUsers(sharedLink.id, userIds, groupIds, message, ShareColleagueActivity.this);
            }

            @Override
            public boolean onSuccess(Boolean sent) {
                // Only a true answer sets RESULT_OK and finishes; otherwise the screen stays open.
                if (sent) {
                    setResult(RESULT_OK);
                    finish();
                }
                return true;
            }
        });
    }
}
