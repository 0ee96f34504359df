package com.cybezo.contacts.addcontact.common;

import android.content.Intent;

import com.cybezo.model.User;

import java.util.ArrayList;

/**
 * Reads the users a member picker returned.
 */
public class AddMemberFragment {

    /**
     * The users under "selected_users" in the picker's result, or defaultUsers when it has none.
     */
    public static ArrayList<User> getSelectedUsers(Intent data, ArrayList<User> defaultUsers) {
        ArrayList<User> users = data != null ? (ArrayList<User>) data.getSerializableExtra("selected_users") : null;
        return users != null ? users : defaultUsers;
    }
}
