/*
 * Exercises folder collaboration through NetworkManager: inviting users by id string or by email,
 * viewing, accepting, changing roles and removing collaborations, plus the refusals along the way.
 * The tests switch the caller with signIn so that inviter and invitee act in turn. Each step is
 * confirmed against the Store's collab, message, user and enterprise records.
 */
package com.cybezo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybezo.model.Collaber;
import com.cybezo.model.DataTypes;
import com.cybezo.model.collabrole.CollaberRole;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerCollabTest extends StandInTestBase {

    @Test
    public void inviteAcceptChangeAndRemoveACollaborator() {
        Store.Item folder = store.addFolder(0, "Joint", alice.id);
        // Invitees are passed as a string holding a user id, optionally followed by a colon and a
        // role; bob.id + ":viewer" makes him a viewer.
        Collaber invited = manager.inviteCollaborators(folder.id, bob.id + ":viewer", null, "join us", callback).collabs.get(0);
        assertEquals("Bob", invited.user.getName());
        assertEquals(CollaberRole.viewer, invited.final_role);
        Store.Collab stored = store.collabs.get(invited.collab_id);
        // The invite also sends bob a message whose typed id is collab_ followed by the collab id.
        assertEquals("collab_" + stored.id, store.messagesOf(bob.id).get(0).objectTypedId);

        signIn("bob");
        DataTypes.CollabInfo info = manager.getCollabInfo(invited.collab_id, callback);
        assertEquals("Joint", info.item_name);
        assertEquals("Alice", info.inviter.getName());
        // Accepting as bob sets the accepted flag on the same Store record that the invite
        // created.
        assertTrue(manager.acceptCollab(invited.collab_id, callback));
        assertTrue(stored.accepted);

        signIn("alice");
        DataTypes.FolderCollaberBundle onFolder = manager.getFolderCollabInfo(folder.id, callback);
        assertEquals("Alice", onFolder.owner.getName());
        Collaber collaber = onFolder.collabs.get(0);
        // The role is changed on the returned Collaber, which is sent back whole, and the Store
        // keeps the role's name.
        collaber.final_role = CollaberRole.editor;
        assertTrue(manager.updateCollaboratorRole(collaber, callback));
        assertEquals("editor", stored.role);
        assertTrue(manager.deleteCollab(collaber.collab_id, callback));
        assertTrue(store.collabs.isEmpty());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void inviteSomeoneOutsideByEmail() {
        Store.Item folder = store.addFolder(0, "Joint", alice.id);
        // An address outside every known enterprise creates a new user named after the local part,
        // in an enterprise named after the domain, with the given password.
        DataTypes.FolderCollaberBundle bundle = manager.inviteExternalUser(folder.id, "erin@partner.example", "pw", null, callback);
        assertEquals("erin", bundle.collabs.get(0).user.getName());
        Store.User erin = store.userByLogin("erin@partner.example");
        assertEquals("partner.example", store.enterprises.get(erin.enterpriseId).name);
        assertEquals("pw", erin.password);
    }

    @Test
    public void collaborationRefusals() {
        Store.Item folder = store.addFolder(0, "Joint", alice.id);
        long collabId = manager.inviteCollaborators(folder.id, String.valueOf(bob.id), null, null, callback).collabs.get(0).collab_id;
        // With the folder in the trash the collab info comes back null, yet no error is recorded,
        // unlike the unknown id below.
        folder.inTrash = true;
        assertNull(manager.getCollabInfo(collabId, callback));
        assertTrue(errors.isEmpty());
        assertNull(manager.getCollabInfo(999, callback));
        assertEquals(NetworkException.NetExcep.resource_not_found, lastError());

        folder.inTrash = false;
        // A malformed address is refused with invalid_email.
        assertNull(manager.inviteExternalUser(folder.id, "not-an-address", "pw", null, callback));
        assertEquals(NetworkException.NetExcep.invalid_email, lastError());
        // carol is neither the owner nor a collaborator, so her invite is refused and bob's collab
        // stays the only one.
        signIn("carol");
        assertNull(manager.inviteCollaborators(folder.id, String.valueOf(carol.id), null, null, callback));
        assertEquals(NetworkException.NetExcep.resource_access_denied, lastError());
        assertEquals(1, store.collabs.size());
    }
}
