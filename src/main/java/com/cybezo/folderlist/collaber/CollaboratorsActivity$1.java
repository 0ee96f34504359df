/*
 * Opens the menu for a tapped collaborator row: one entry per role except the first, then removal.
 */
package com.cybezo.folderlist.collaber;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.cybezo.bucea.R;
import com.cybezo.folderlist.filemenuibar.MenuItemBeen;
import com.cybezo.model.collabrole.CollaberRole;

/**
 * A collaborator's row: the roles to give, and removal.
 */
class CollaboratorsActivity$1 implements AdapterView.OnItemClickListener {
    final CollaboratorsActivity activity;

    CollaboratorsActivity$1(CollaboratorsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu array has one slot per role. Roles 1 to n-1 fill slots 0 to n-2 and removal
        // takes the last slot. With four roles that gives three role entries plus removal.
        CollaberRole[] roles = CollaberRole.values();
        // The owner's role is not given from here.
        MenuItemBeen[] beens = new MenuItemBeen[roles.length];
        for (int i = 1; i < roles.length; i++) {
            // Entries carry the enum name, which CollaboratorsActivity$3 turns back into a role
            // with valueOf.
            beens[i - 1] = new MenuItemBeen(roles[i].name());
        }
        beens[roles.length - 1] = new MenuItemBeen(activity.getString(R.string.remove_collaborator));
        Bundle bundle = new Bundle();
        // The row position travels in the bundle, so the choice handler can find the same entry in
        // collabs.
        bundle.putInt("position", position);
        activity.showMenuDialog(activity.collabs.get(position).user.getName(), activity.getString(R.string.cancel), new CollaboratorsActivity$3(activity, bundle), "collab_role", beens);
    }
}
