package com.cybezo.contacts;

import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.model.user.UserDetail;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;
import com.cybezo.utils.SettingProvider;

import java.util.ArrayList;

/**
 * Loads the list and the user's departments from the server, sorted, and shows them; a failed
 * load keeps what is shown.
 */
class HomeContactBaseFragment$ContactFromNetWorkLoader extends Task<ArrayList<Contact>> {
    final HomeContactBaseFragment fragment;
    private UserDetail userDetail;

    HomeContactBaseFragment$ContactFromNetWorkLoader(HomeContactBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doTask() {
        ArrayList<Contact> contacts = fragment.loadNetworkContacts();
        fragment.sortContacts(contacts);
        DataTypes.UserDetailBundle bundle = NetworkManager.initInstance(fragment.context)
                .getUserDetailById(SettingProvider.getUserInfo(fragment.context).getId(), fragment);
        if (bundle != null) {
            userDetail = bundle.user;
        }
        return contacts;
    }

    @Override
    public boolean onSuccess(ArrayList<Contact> contacts) {
        if (fragment.getView() == null) {
            return true;
        }
        // Only a list from the server stops a later stored one from showing.
        if (contacts != null) {
            fragment.contactsLoading = true;
        }
        if (userDetail != null) {
            fragment.userDetail = userDetail;
        }
        fragment.showContacts(contacts != null ? contacts : fragment.contacts);
        fragment.refreshLayout.finishRefresh();
        return true;
    }
}
