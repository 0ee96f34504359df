/*
 * Background task whose doTask asks NetworkManager for the enterprise invite link; subclasses such
 * as the share action override onSuccess to use the response.
 */
package com.cybezo.contacts;

import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;

/**
 * Fetches the enterprise's invite link; a failure shows in an error box.
 */
class HomeContactBaseFragment$GetEnterpriseInviteLink extends Task<DataTypes.InviteLinkResponse> {
    final HomeContactBaseFragment fragment;

    HomeContactBaseFragment$GetEnterpriseInviteLink(HomeContactBaseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Object doTask() {
        // The error callback receives this task so it can reach the fragment.
        return NetworkManager.initInstance(fragment.context).getEnterpriseInviteLink(new HomeContactBaseFragment$GetEnterpriseInviteLink$1(this));
    }
}
