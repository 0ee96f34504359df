/*
 * Acts on a menu choice for one collaborator. Removal is recognised by its label; any other text
 * is a role name.
 */
package com.cybezo.folderlist.collaber;

import android.os.Bundle;

import com.cybezo.bucea.R;
import com.cybezo.framework.popwindowcallback.SimplePopDialogCallBack;
import com.cybezo.model.Collaber;
import com.cybezo.model.collabrole.CollaberRole;
import com.cybezo.taskpoll.TaskBuilder;

/**
 * A role or removal chosen for the collaborator at "position".
 */
class CollaboratorsActivity$3 extends SimplePopDialogCallBack {
    final CollaboratorsActivity activity;

    CollaboratorsActivity$3(CollaboratorsActivity activity, Bundle bundle) {
        super(bundle);
        this.activity = activity;
    }

    @Override
    public void onItemClick(int index, String text) {
        // The position comes from the bundle built by CollaboratorsActivity$1; collabs lines up
        // with the list rows.
        Collaber collaber = activity.collabs.get(bundle.getInt("position"));
        CollaboratorsActivity$Request request;
        if (activity.getString(R.string.remove_collaborator).equals(text)) {
            request = new CollaboratorsActivity$Request(activity, CollaboratorsActivity$Request.REMOVE);
        } else {
            // The role is set on the shared Collaber object before the request, because
            // updateCollaboratorRole reads it from there.
            collaber.final_role = CollaberRole.valueOf(text);
            request = new CollaboratorsActivity$Request(activity, CollaboratorsActivity$Request.ROLE);
        }
        request.collaber = collaber;
        // The request reloads the list after it succeeds.
        TaskBuilder.getInstance().startTask(request);
    }
}
