package com.cybezo.comments;

import android.os.Bundle;

import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;

import java.util.ArrayList;

/**
 * Loads the enterprise's active users.
 */
class AtContactPickerActivity$1 extends BaseTask {
    final AtContactPickerActivity activity;

    AtContactPickerActivity$1(AtContactPickerActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public Object run(Bundle params) throws Exception {
        return NetworkManager.initInstance(activity).listUsersDefault(true, activity);
    }

    @Override
    protected void onResult(Object result) {
        if (result != null && ((DataTypes.ContactsItemBundle) result).users != null) {
            activity.showUsers(((DataTypes.ContactsItemBundle) result).users);
        } else {
            activity.showUsers(new ArrayList<Contact>());
        }
    }
}
