/*
 * Home contacts tab for the starred view, where the list is the user's bookmarked contacts. The
 * cache comes from ContactService's marked contacts. A network load fetches bookmarked users and,
 * on success, replaces the whole stored set with deleteAll then saveAll before filtering out the
 * current user.
 */
package com.cybezo.contacts;

import com.cybezo.bucea.R;
import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.orm.service.ContactService;

import java.util.ArrayList;

public class HomeContactEnterpriseFragment extends HomeContactBaseFragment {
    @Override
    protected ArrayList<Contact> loadCachedContacts() {
        ContactService contactService = ContactService.getInstance(context);
        return filterCurrentUser(contactService.getMarkedContacts());
    }

    @Override
    protected ArrayList<Contact> loadNetworkContacts() {
        ArrayList<Contact> contacts = null;
        DataTypes.UserMarkedListResponse typeResponse = NetworkManager.initInstance(context).getBookmarkedUsers(this);
        // A null or unsuccessful response returns null and leaves the stored contacts untouched.
        if (typeResponse != null && typeResponse.success) {
            ContactService contactService = ContactService.getInstance(context);
            contactService.deleteAll();
            contactService.saveAll(typeResponse.users);
            contacts = filterCurrentUser(typeResponse.users);
        }
        return contacts;
    }

    @Override
    protected String getFooterText() {
        return context.getString(R.string.home_contact_marked_tip);
    }

    @Override
    protected String getSectionTitle() {
        return context.getString(R.string.my_favorite);
    }
}
