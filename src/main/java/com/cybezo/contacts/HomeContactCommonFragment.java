/*
 * Supplies the base contacts fragment with its data. The cached list comes from ContactService;
 * the network list is saved to the local store before use. Both are passed through
 * filterCurrentUser. The fragment also gets a count footer and the colleagues section title.
 */
package com.cybezo.contacts;

import com.cybezo.bucea.R;
import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.orm.service.ContactService;

import java.util.ArrayList;

/**
 * The Contacts tab for plans without starred contacts: the enterprise's colleagues.
 */
public class HomeContactCommonFragment extends HomeContactBaseFragment {
    @Override
    protected ArrayList<Contact> loadCachedContacts() {
        return filterCurrentUser(ContactService.getInstance(context).getContacts());
    }

    @Override
    protected ArrayList<Contact> loadNetworkContacts() {
        DataTypes.ContactsItemBundle bundle = NetworkManager.initInstance(context).listUsersDefault(false, this);
        // Null, not an empty list, tells the network loader the fetch failed, so it keeps the list
        // already shown.
        if (bundle == null || bundle.users == null) {
            return null;
        }
        ContactService.getInstance(context).saveContacts(bundle.users);
        return filterCurrentUser(bundle.users);
    }

    @Override
    protected String getFooterText() {
        // There is no footer until a list has been loaded.
        return contacts == null ? null : context.getString(R.string.home_contact_count, contacts.size());
    }

    @Override
    protected String getSectionTitle() {
        return context.getString(R.string.colleagues);
    }
}
