/*
 * Invites the colleague picked from the menu built in CollaboratorsActivity$Request.offer.
 */
package com.cybezo.folderlist.collaber;

import com.cybezo.framework.popwindowcallback.SimplePopDialogCallBack;
import com.cybezo.model.Contact;
import com.cybezo.taskpoll.TaskBuilder;

import java.util.ArrayList;

/**
 * The colleague chosen is invited.
 */
class CollaboratorsActivity$4 extends SimplePopDialogCallBack {
    final CollaboratorsActivity activity;
    /**
     * Same order as the menu entries, so the tapped index picks the matching contact.
     */
    final ArrayList<Contact> val$colleagues;

    CollaboratorsActivity$4(CollaboratorsActivity activity, ArrayList<Contact> colleagues) {
        // No bundle is needed; the colleague list is held directly.
        super(null);
        this.activity = activity;
        this.val$colleagues = colleagues;
    }

    @Override
    public void onItemClick(int index, String text) {
        CollaboratorsActivity$Request request = new CollaboratorsActivity$Request(activity, CollaboratorsActivity$Request.INVITE);
        request.userId = val$colleagues.get(index).getId();
        TaskBuilder.getInstance().startTask(request);
    }
}
