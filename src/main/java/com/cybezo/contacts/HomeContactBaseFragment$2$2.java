/*
 * The invite-link task, specialised to hand the fetched link to the system share sheet.
 */
package com.cybezo.contacts;

import android.content.Intent;

import com.cybezo.bucea.R;
import com.cybezo.model.DataTypes;

/**
 * Invite: fetches the enterprise's invite link and offers it to send.
 */
class HomeContactBaseFragment$2$2 extends HomeContactBaseFragment$GetEnterpriseInviteLink {

    HomeContactBaseFragment$2$2(HomeContactBaseFragment$2 listener) {
        super(listener.fragment);
    }

    @Override
    public boolean onSuccess(DataTypes.InviteLinkResponse response) {
        // Nothing is shared when the response or its url is missing, or when the fragment is no
        // longer attached to an activity; both paths return true.
        if (response != null && response.url != null && fragment.getActivity() != null) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_TEXT, response.url);
            fragment.startActivity(Intent.createChooser(send, fragment.getString(R.string.invite_colleagues)));
        }
        return true;
    }
}
