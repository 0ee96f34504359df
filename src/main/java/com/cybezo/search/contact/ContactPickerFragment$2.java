/*
 * Fetches the user list with the fragment's parameters on a worker thread, then passes the
 * bundle's users to showUsers on the main thread.
 */
package com.cybezo.search.contact;

import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

import java.util.HashMap;

/**
 * Loads the active colleagues to pick from.
 */
class ContactPickerFragment$2 extends Task<DataTypes.ContactsItemBundle> {
    final ContactPickerFragment fragment;
    final HashMap<String, Object> val$params;

    ContactPickerFragment$2(ContactPickerFragment fragment, HashMap<String, Object> params) {
        this.fragment = fragment;
        this.val$params = params;
    }

    @Override
    public Object doTask() {
        return NetworkManager.initInstance(fragment.getActivity()).listUsers(val$params, true, fragment);
    }

    @Override
    public boolean onSuccess(DataTypes.ContactsItemBundle bundle) {
        // Nothing is shown once the fragment has lost its activity while the request ran. A null
        // bundle shows an empty list.
        if (fragment.getActivity() != null) {
            fragment.showUsers(bundle != null ? bundle.users : null);
        }
        return true;
    }
}
