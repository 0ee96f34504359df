/*
 * Drives NetworkManager's account calls against the Store inherited from StandInTestBase, and
 * checks each result both in the returned object and in the Store's own records. The first test
 * acts as alice, since her record is what the rename changes, and covers renaming, invite links,
 * user detail, deleting users and enterprise material. The second test expects refused calls to
 * return null or false and to leave a matching error code readable through lastError(). Both tests
 * share the manager, the callback and the alice, bob and carol records, so each assertion relies
 * on the steps before it.
 */
package com.cybezo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybezo.model.DataTypes;
import com.cybezo.model.user.UserDetail;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerAccountTest extends StandInTestBase {

    @Test
    public void accountUsersAndInvites() {
        assertTrue(manager.updateUserName("Alice Liddell", callback));
        assertEquals("Alice Liddell", manager.getAccountInfo(callback).getName());
        // The rename must reach the Store's user record, not only the account info that the call
        // returns.
        assertEquals("Alice Liddell", alice.name);

        // Expiry is an absolute value built from the Store's own clock, and the response must
        // return it unchanged.
        long expire = store.now() + 3600;
        DataTypes.InviteLinkResponse invite = manager.createInviteLink(expire, callback);
        assertEquals(expire, invite.expire_time);
        String enterpriseLink = manager.getEnterpriseInviteLink(callback).url;
        // Asking twice must give the same enterprise link, so the link is reused rather than made
        // again.
        assertEquals(enterpriseLink, manager.getEnterpriseInviteLink(callback).url);
        // Afterwards exactly one invite remains, and it is the enterprise-wide one, so the
        // personal link from createInviteLink is the one withdrawn.
        assertTrue(manager.disinviteUser(callback));
        assertEquals(1, store.invites.size());
        assertTrue(store.invites.values().iterator().next().enterpriseWide);

        UserDetail bobDetail = manager.getUserDetailById(bob.id, callback).user;
        assertEquals("Bob", bobDetail.getName());
        assertEquals("Mobile", bobDetail.getDepartments().get(0).getName());
        assertTrue(bobDetail.isDepartment_visible());

        // Deletion is soft: carol's record stays in the Store with active cleared.
        assertTrue(manager.deleteUsers(new long[]{carol.id}, callback));
        assertFalse(carol.active);
        DataTypes.MaterialInfo material = manager.getMaterialInfo(alice.enterpriseId, callback);
        assertEquals("Stand-in Enterprise", material.name);
        assertEquals(3, material.user_count);
        // No error may have reached the callback at any point along this path.
        assertTrue(errors.isEmpty());
    }

    @Test
    public void refusalsReachTheCallback() {
        // An id the Store doesn't hold gives null and user_not_found.
        assertNull(manager.getUserDetailById(999, callback));
        assertEquals(NetworkException.NetExcep.user_not_found, lastError());
        // A name made only of a space counts as invalid.
        assertFalse(manager.updateUserName(" ", callback));
        assertEquals(NetworkException.NetExcep.invalid_user_name, lastError());

        // From here on bob is the caller, and he lacks the rights that alice used above.
        signIn("bob");
        assertFalse(manager.deleteUsers(new long[]{carol.id}, callback));
        assertEquals(NetworkException.NetExcep.action_permission_denied, lastError());
        assertNull(manager.createInviteLink(0, callback));
        assertEquals(NetworkException.NetExcep.action_permission_denied, lastError());
        // The refused delete must leave carol active, so nothing was applied before the refusal.
        assertTrue(carol.active);
    }
}
