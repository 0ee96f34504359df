/*
 * First step of a review: doTask lists users in the background, rethrowing any error
 * handleException kept. onSuccess drops the current user and shows the remaining names in a menu
 * dialog. The menu callback gets the filtered list and the same bundle, so the chosen index maps
 * back to a contact and the items and name travel on to SendReviewTask.
 */
package com.cybezo.folderlist.filemenuibar.business;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.framework.BaseActivity;
import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;
import com.cybezo.utils.SettingProvider;

import java.util.ArrayList;

/**
 * Lists the colleagues (all but the user) to choose a reviewer from.
 */
class ItemOperatorHelper$ReviewersTask extends Task<DataTypes.ContactsItemBundle> implements ExceptionHandleCallBack {
    final BaseActivity activity;
    private NetworkException error;

    ItemOperatorHelper$ReviewersTask(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object doTask() throws NetworkException {
        DataTypes.ContactsItemBundle users = NetworkManager.initInstance(activity).listUsersDefault(true, this);
        if (error != null) {
            throw error;
        }
        return users;
    }

    @Override
    public boolean handleException(NetworkException exception) {
        error = exception;
        return true;
    }

    @Override
    public boolean onSuccess(DataTypes.ContactsItemBundle result) {
        ArrayList<Contact> reviewers = new ArrayList<Contact>();
        long me = SettingProvider.getCurrentUser(activity).getId();
        if (result != null && result.users != null) {
            for (Contact user : result.users) {
                // Filtering compares by id: users with ids 1, 2, 3 and current user 2 leave
                // reviewers [1, 3], and menu index 1 means id 3.
                if (user.getId() != me) {
                    reviewers.add(user);
                }
            }
        }
        // Names are built in the list's order so menu positions match reviewers; an empty list
        // gives an empty menu.
        MenuItemBeen[] beens = new MenuItemBeen[reviewers.size()];
        for (int i = 0; i < beens.length; i++) {
            beens[i] = new MenuItemBeen(reviewers.get(i).getName());
        }
        activity.showMenuDialog(activity.getString(R.string.choose_reviewer), activity.getString(R.string.cancel), new ItemOperatorHelper$ReviewerPicked(bundle, activity, reviewers), "choose_reviewer", beens);
        return true;
    }

    @Override
    public void onFailure(NetworkException e) {
        activity.handleException(e);
    }
}
