package com.cybezo.comments;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cybezo.bucea.R;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Contact;
import com.cybezo.taskpoll.TaskBuilder;

import java.util.ArrayList;

/**
 * The colleague picker that "@" in a comment opens: lists the enterprise's users; a tap returns
 * that user under "selected_users" (file comments) and "Select_ContactsList" (reviews).
 */
public class AtContactPickerActivity extends BaseActivity {

    ListView listView;
    ArrayList<Contact> users = new ArrayList<Contact>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_contact_picker);
        listView = (ListView) findViewById(R.id.comment_picker_list);
        listView.setOnItemClickListener(new AtContactPickerActivity$2(this));
        TaskBuilder.getInstance().startTask(new AtContactPickerActivity$1(this));
    }

    void showUsers(ArrayList<Contact> list) {
        users = list;
        ArrayList<String> names = new ArrayList<String>();
        for (Contact user : list) {
            names.add(user.getName());
        }
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
    }
}
