/*
 * Runs one of five collaboration calls for the screen's folder, chosen by kind. The network calls
 * report errors through this object's handleException, which keeps the exception. doTask then
 * rethrows it, so the task ends in onFailure. On success, LOAD fills the screen and COLLEAGUES
 * opens the invite menu. INVITE, ROLE and REMOVE start a new LOAD so the list shows the server's
 * state.
 */
package com.cybezo.folderlist.collaber;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.model.Collaber;
import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.taskpoll.Task;
import com.cybezo.utils.SettingProvider;

import java.util.ArrayList;

/**
 * The collaboration calls of the screen. LOAD shows the collaborators, COLLEAGUES offers the
 * colleagues to invite; INVITE, ROLE and REMOVE change the folder's collaborators and load them
 * again.
 */
class CollaboratorsActivity$Request extends Task<Object> implements ExceptionHandleCallBack {
    static final int LOAD = 0;
    static final int COLLEAGUES = 1;
    static final int INVITE = 2;
    static final int ROLE = 3;
    static final int REMOVE = 4;

    final CollaboratorsActivity activity;
    final int kind;
    /**
     * Used only by INVITE.
     */
    long userId;
    /**
     * Used only by ROLE and REMOVE; set by the caller before the task starts.
     */
    Collaber collaber;
    /**
     * Set by handleException during a network call and checked when doTask returns.
     */
    private NetworkException error;

    CollaboratorsActivity$Request(CollaboratorsActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object doTask() throws NetworkException {
        NetworkManager manager = NetworkManager.initInstance(activity);
        // Every kind works on the folder the activity was opened for.
        long folderId = activity.folder.getId();
        Object result = null;
        switch (kind) {
            case LOAD:
                result = manager.getFolderCollabInfo(folderId, this);
                break;
            case COLLEAGUES:
                // The user list is sent as colleague candidates; offer filters it afterwards.
                result = manager.listUsersDefault(true, this);
                break;
            case INVITE:
                result = manager.inviteCollaborators(folderId, String.valueOf(userId), null, null, this);
                break;
            case ROLE:
                result = manager.updateCollaboratorRole(collaber, this);
                break;
            case REMOVE:
                result = manager.deleteCollab(collaber.collab_id, this);
                break;
        }
        // Without this rethrow a failed call would return its result as a success.
        if (error != null) {
            throw error;
        }
        return result;
    }

    @Override
    public boolean handleException(NetworkException exception) {
        error = exception;
        // Returning true marks the error as handled here, so it is reported only through
        // onFailure.
        return true;
    }

    @Override
    public boolean onSuccess(Object result) {
        if (kind == LOAD) {
            activity.show((DataTypes.FolderCollaberBundle) result);
        } else if (kind == COLLEAGUES) {
            offer((DataTypes.ContactsItemBundle) result);
        } else {
            // Changes are not applied locally; the list is reloaded from the server.
            activity.load();
        }
        return true;
    }

    /**
     * Colleagues who are neither the user nor collaborators already.
     */
    private void offer(DataTypes.ContactsItemBundle bundle) {
        // Each user is checked against the current user and against every collaborator. With users
        // A (the current user), B (already a collaborator) and C, only C is offered.
        ArrayList<Contact> colleagues = new ArrayList<Contact>();
        long me = SettingProvider.getCurrentUser(activity).getId();
        // A missing bundle or user list gives an empty menu rather than an error.
        if (bundle != null && bundle.users != null) {
            for (Contact user : bundle.users) {
                boolean collaborates = user.getId() == me;
                for (Collaber c : activity.collabs) {
                    // The OR keeps collaborates true once any collaborator matches.
                    collaborates |= c.user.getId() == user.getId();
                }
                if (!collaborates) {
                    colleagues.add(user);
                }
            }
        }
        MenuItemBeen[] beens = new MenuItemBeen[colleagues.size()];
        for (int i = 0; i < beens.length; i++) {
            beens[i] = new MenuItemBeen(colleagues.get(i).getName());
        }
        // The same colleagues list goes to CollaboratorsActivity$4, so a menu index maps back to
        // its contact.
        activity.showMenuDialog(activity.getString(R.string.invite_colleague), activity.getString(R.string.cancel), new CollaboratorsActivity$4(activity, colleagues), "collab_invite", beens);
    }

    @Override
    public void onFailure(NetworkException e) {
        activity.handleException(e);
    }
}
