package com.cybezo.comments;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cybezo.model.Contact;

import java.util.ArrayList;

/**
 * A tap on a user returns that user to the comment screen.
 */
class AtContactPickerActivity$2 implements AdapterView.OnItemClickListener {
    final AtContactPickerActivity activity;

    AtContactPickerActivity$2(AtContactPickerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ArrayList<Contact> picked = new ArrayList<Contact>();
        picked.add(activity.users.get(position));
        Intent data = new Intent();
        data.putExtra("selected_users", picked);
        data.putExtra("Select_ContactsList", picked);
        activity.setResult(Activity.RESULT_OK, data);
        activity.finish();
    }
}
