/*
 * Drives NetworkManager's share-link calls against the server and store that StandInTestBase sets
 * up, with alice signed in at the start. Tests create links for files and folders, then check both
 * the returned SharedLink and the store's record of it, switching users with signIn to see what
 * another account gets. The action helper gives every ShareAction a due time one hour past the
 * store's clock. That lets shareOpenAndSendALink advance the clock two hours and see the link
 * expire.
 */
package com.cybezo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybezo.model.DataTypes;
import com.cybezo.model.access.Access;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerShareTest extends StandInTestBase {

    /**
     * Password and title may be null, as shareAFolder passes them. due_time is a string built from
     * store.now() + 3600, so a clock at 1000 gives "4600".
     */
    private DataTypes.ShareAction action(Access access, String password, String title) {
        DataTypes.ShareAction action = new DataTypes.ShareAction();
        action.access = access;
        action.password = password;
        action.customized_page_title = title;
        action.due_time = String.valueOf(store.now() + 3600);
        return action;
    }

    @Test
    public void shareOpenAndSendALink() {
        Store.Item file = store.addFile(0, "plan.txt", "plan".getBytes(), alice.id);
        // Access.open is kept by the store as "public", along with the given title and password.
        DataTypes.SharedLink link = manager.shareFile(file.id, action(Access.open, "pw", "reopen the open plan"), callback).share_link;
        Store.Link stored = store.links.get(link.id);
        assertEquals("public", stored.access);
        assertEquals("reopen the open plan", stored.title);
        assertEquals("pw", stored.password);
        assertEquals(link.id, manager.getFileShareInfo(file.id, callback).id);
        assertEquals(1, manager.getFileShareLinks(file.id, 1, callback).total_count);

        // Instanceof turns the existing link back into an action. Sending it for the same file
        // edits that link instead of adding one, so the id is unchanged and the store still holds
        // one link.
        DataTypes.ShareAction edit = DataTypes.ShareAction.Instanceof(link);
        edit.access = Access.company;
        assertEquals(link.id, manager.shareFile(file.id, edit, callback).share_link.id);
        assertEquals("company", stored.access);
        assertEquals(1, store.links.size());

        // bob is notified through a message whose typed id is "share_" plus the link id.
        assertTrue(manager.sendShareLinkToUsers(link.id, new ArrayList<Long>(Arrays.asList(bob.id)), null, "have a look", callback));
        Store.Message message = store.messagesOf(bob.id).get(0);
        assertEquals("share_" + link.id, message.objectTypedId);

        signIn("bob");
        // The link has password pw. Without it the call returns null, and with it the item comes
        // back and viewCount becomes 1. errors stays empty, so the null was not reported as a
        // failure.
        assertNull(manager.getSharedLink(link.id, null, callback));
        DataTypes.SharedLink opened = manager.getSharedLink(link.id, "pw", callback);
        assertEquals("plan.txt", opened.item.getName());
        assertEquals(1, stored.viewCount);
        assertTrue(errors.isEmpty());

        // Two hours pass, beyond the one-hour due time. The call then returns a link whose
        // verification code is "share_link_expired" rather than null.
        store.advanceClock(7200);
        assertEquals("share_link_expired", manager.getSharedLink(link.id, "pw", callback).share_link_verification_code);

        signIn("alice");
        // alice created the link, so she is signed back in to remove it.
        assertTrue(manager.unshareLink(link, callback));
        assertTrue(store.links.isEmpty());
    }

    @Test
    public void shareAFolder() {
        Store.Item folder = store.addFolder(0, "Pictures", alice.id);
        assertNull(manager.getFolderShareInfo(folder.id, callback));
        // Before any link exists, the folder's share info is null and the failure is
        // share_link_not_found_from_item.
        assertEquals(NetworkException.NetExcep.share_link_not_found_from_item, lastError());

        DataTypes.SharedLink link = manager.shareFolder(folder.id, action(Access.company, null, null), callback).share_link;
        // A second share of the same folder adds a second link. Share info reports the newest one,
        // while the first keeps company access, and both count toward total_count.
        DataTypes.SharedLink newest = manager.shareFolder(folder.id, action(Access.open, null, null), callback).share_link;
        assertEquals(newest.id, manager.getFolderShareInfo(folder.id, callback).id);
        assertEquals("company", store.links.get(link.id).access);
        DataTypes.GetShareLinksResponse links = manager.getFolderShareLinks(folder.id, 1, callback);
        assertEquals(2, links.total_count);
        // unshareLinks takes the listed links and removes all of them from the store.
        assertTrue(manager.unshareLinks(links.share_links, callback));
        assertTrue(store.linksOf(folder.id).isEmpty());
    }

    @Test
    public void sharingRefusals() {
        Store.Item file = store.addFile(0, "plan.txt", "plan".getBytes(), alice.id);
        DataTypes.ShareAction past = action(Access.open, null, null);
        // A due time ten seconds before the store's clock is refused with
        // share_link_invalid_due_time.
        past.due_time = String.valueOf(store.now() - 10);
        assertNull(manager.shareFile(file.id, past, callback));
        assertEquals(NetworkException.NetExcep.share_link_invalid_due_time, lastError());
        // An unknown id does not give null; it gives a link whose verification code is
        // "share_link_not_found".
        assertEquals("share_link_not_found", manager.getSharedLink(999, null, callback).share_link_verification_code);

        signIn("bob");
        // bob may not share alice's file: he gets resource_access_denied and the store is left
        // without links.
        assertNull(manager.shareFile(file.id, action(Access.open, null, null), callback));
        assertEquals(NetworkException.NetExcep.resource_access_denied, lastError());
        assertTrue(store.links.isEmpty());
    }
}
