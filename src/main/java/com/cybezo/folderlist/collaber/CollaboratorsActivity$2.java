/*
 * The invite button starts a COLLEAGUES request. Its result is filtered and offered in a menu by
 * CollaboratorsActivity$Request.
 */
package com.cybezo.folderlist.collaber;

import android.view.View;

import com.cybezo.taskpoll.TaskBuilder;

/**
 * The invite button: the colleagues to choose from.
 */
class CollaboratorsActivity$2 implements View.OnClickListener {
    final CollaboratorsActivity activity;

    CollaboratorsActivity$2(CollaboratorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The task runs through the shared TaskBuilder and does not block the click.
        TaskBuilder.getInstance().startTask(new CollaboratorsActivity$Request(activity, CollaboratorsActivity$Request.COLLEAGUES));
    }
}
