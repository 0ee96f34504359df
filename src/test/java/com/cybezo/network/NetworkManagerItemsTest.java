/*
 * Tests NetworkManager's file and folder calls against the Store: creating, renaming, moving and
 * copying, trash and restore, bookmarks, search, version history, and folders shared from another
 * enterprise. Items are addressed by typed ids such as file_<id> or folder_<id>, and each result
 * is checked both in the returned model and in the Store's item records. Refusal tests expect null
 * or false, plus the matching error code from lastError().
 */
package com.cybezo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybezo.model.DataTypes;
import com.cybezo.model.Folder;
import com.cybezo.model.ItemInfo;
import com.cybezo.model.SearchItem;
import com.cybezo.model.permission.Permissions;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerItemsTest extends StandInTestBase {

    /**
     * Adds a file owned by alice whose content is the bytes of text.
     */
    private Store.Item file(long parentId, String name, String text) {
        return store.addFile(parentId, name, text.getBytes(), alice.id);
    }

    @Test
    public void createRenameMoveAndCopy() {
        DataTypes.FolderCreate create = new DataTypes.FolderCreate();
        create.name = "Projects";
        // The folder id in the response must resolve to a Store item with the requested name.
        Folder folder = manager.createFolder(create, callback);
        assertEquals("Projects", store.item(folder.getId()).name);
        // renameFolder and renameFile take the id as a string.
        assertEquals("Archive", manager.renameFolder(String.valueOf(folder.getId()), "Archive", callback).item.getName());
        assertEquals("Archive", manager.getFolderInfo(folder.getId(), callback).getName());

        Store.Item file = file(0, "a.txt", "alpha");
        assertEquals("b.txt", manager.renameFile(String.valueOf(file.id), "b.txt", callback).item.getName());
        String[] typed = {"file_" + file.id};
        // preMoveItems is called first as a check, then moveItems performs the move and returns
        // the moved items.
        assertTrue(manager.preMoveItems(typed, folder.getId(), callback).success);
        assertEquals(file.id, manager.moveItems(typed, folder.getId(), callback).items.get(0).getId().longValue());
        assertEquals(folder.getId().longValue(), file.parentId);
        ItemInfo info = manager.getFileInfo(file.id, callback);
        assertEquals("Archive", info.getParent().getName());
        // alice owns the file, so its permissions must include at least rename, move, purge and
        // review.
        assertTrue(Arrays.asList(info.parsePermissions()).containsAll(Arrays.asList(Permissions.rename, Permissions.move, Permissions.purge, Permissions.review)));
        assertFalse(info.isFolder());
        // convertToFolder turns the folder info into a Folder that reports isFolder.
        assertTrue(manager.getFolderInfo(folder.getId(), callback).convertToFolder().isFolder());

        // Copying back to the root (0) gives a new item with the same name and bytes. The moved
        // file stays the only item in the folder.
        ItemInfo copy = manager.copyItems(typed, 0, callback).items.get(0);
        assertEquals("b.txt", copy.getName());
        assertEquals("alpha", new String(store.bytes(copy.getId())));
        assertEquals(1, manager.listFolderFiles(folder.getId(), null, new HashMap<String, Object>(), callback).items.size());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void moveAndInfoRefusals() {
        Store.Item folder = store.addFolder(0, "Plans", alice.id);
        // Moving a folder into itself gives copy_to_itself, and into its own subfolder gives
        // copy_to_subfolders. Either way the folder stays at the root (parentId 0).
        assertNull(manager.moveItems(new String[]{"folder_" + folder.id}, folder.id, callback));
        assertEquals(NetworkException.NetExcep.copy_to_itself, lastError());
        Store.Item inner = store.addFolder(folder.id, "Inner", alice.id);
        assertNull(manager.preMoveItems(new String[]{"folder_" + folder.id}, inner.id, callback));
        assertEquals(NetworkException.NetExcep.copy_to_subfolders, lastError());
        assertNull(manager.getFileInfo(999, callback));
        assertEquals(NetworkException.NetExcep.resource_not_found, lastError());
        assertEquals(0, folder.parentId);
    }

    @Test
    public void trashRestoreAndPurge() {
        Store.Item folder = store.addFolder(0, "Keep", alice.id);
        Store.Item a = file(folder.id, "a.txt", "a");
        Store.Item b = file(folder.id, "b.txt", "b");
        String[] both = {"file_" + a.id, "file_" + b.id};
        // Deleting sends both files to the trash, and the trash then counts two.
        assertTrue(manager.deleteItems(both, callback));
        assertTrue(a.inTrash && b.inTrash);
        assertEquals(2, manager.getTrashList(callback).children_count);

        // restoreItemsFromTrash puts a back in its old folder, while restoreItemsToFolder puts b
        // in the given target, the root.
        assertTrue(manager.restoreItemsFromTrash(new String[]{"file_" + a.id}, callback));
        assertFalse(a.inTrash);
        assertEquals(folder.id, a.parentId);
        assertTrue(manager.restoreItemsToFolder(new String[]{"file_" + b.id}, 0, callback));
        assertEquals(0, b.parentId);

        // b is trashed again before it is purged, and after the purge the Store no longer holds
        // it.
        assertTrue(manager.deleteItems(new String[]{"file_" + b.id}, callback));
        assertTrue(manager.deleteItemsFromTrash(new String[]{"file_" + b.id}, callback));
        assertNull(store.item(b.id));
        assertEquals(0, manager.getTrashList(callback).items.size());
        assertTrue(errors.isEmpty());

        // a is no longer in the trash, so restoring it again gives item_not_deleted.
        assertFalse(manager.restoreItemsFromTrash(new String[]{"file_" + a.id}, callback));
        assertEquals(NetworkException.NetExcep.item_not_deleted, lastError());
    }

    @Test
    public void bookmarks() {
        Store.Item folder = store.addFolder(0, "Favourites", alice.id);
        // Bookmarks take a single typed id, not an array.
        assertTrue(manager.addBookmark("folder_" + folder.id, callback));
        DataTypes.FolderItemBundle marked = manager.getBookmarkList(callback);
        assertEquals(1, marked.children_count);
        // Bookmarked items come back flagged as favourites.
        assertTrue(marked.items.get(0).isFavorite());
        assertTrue(manager.removeBookmark("folder_" + folder.id, callback));
        assertTrue(alice.bookmarks.isEmpty());

        // Removing the same bookmark a second time gives resource_not_found.
        assertFalse(manager.removeBookmark("folder_" + folder.id, callback));
        assertEquals(NetworkException.NetExcep.resource_not_found, lastError());
    }

    @Test
    public void searchAndVersions() {
        Store.Item folder = store.addFolder(0, "Minutes", alice.id);
        Store.Item notes = file(folder.id, "monday.txt", "the budget was agreed");
        file(0, "budget.txt", "numbers");
        // Search matches file content as well as names: budget hits monday.txt through its text
        // and budget.txt through its name, so total_count is 2.
        DataTypes.SearchResultBundle everywhere = manager.searchItems("budget", 1, -1, callback);
        assertEquals(2, everywhere.total_count);
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("keywords", "budget");
        // search_in_folder limits the hits to the Minutes folder, and the matched word comes back
        // wrapped in matchedKeywords tags inside content.
        params.put("search_in_folder", folder.id);
        SearchItem hit = manager.searchItemsByParams(params, callback).items.get(0);
        assertEquals(notes.id, hit.getId().longValue());
        assertTrue(hit.content.contains("<matchedKeywords>budget</matchedKeywords>"));

        // bob's edit adds a second version. Versions are listed newest first, so index 0 carries
        // his remark and his name.
        store.addVersion(notes, "the budget was cut".getBytes(), bob.id, "second");
        DataTypes.FileVersionBundle versions = manager.getFileVersions(notes.id, callback);
        assertEquals(2, versions.size);
        assertEquals("second", versions.file_versions[0].remark);
        assertEquals("Bob", versions.file_versions[0].updater.getName());
        assertTrue(errors.isEmpty());
    }

    @Test
    public void externalEnterprisesAndTheirFolders() {
        // dave is placed in a partner enterprise and given an accepted collab on alice's folder,
        // both built directly in the Store.
        Store.Enterprise partner = store.addEnterprise("partner.example");
        Store.User dave = store.addUser("dave", "secret", "Dave", 3);
        dave.enterpriseId = partner.id;
        Store.Item shared = store.addFolder(0, "Joint", alice.id);
        Store.Collab collab = new Store.Collab();
        collab.id = 9000;
        collab.folderId = shared.id;
        collab.userId = dave.id;
        collab.inviterId = alice.id;
        collab.accepted = true;
        store.collabs.put(collab.id, collab);

        // The partner appears as an external enterprise. Listing its folders with 0 returns the
        // shared folder, marked as an external collab folder.
        DataTypes.Enterprise found = manager.getExternalEnterprises(callback).enterprises.get(0);
        assertEquals("partner.example", found.name);
        DataTypes.FolderItemBundle folders = manager.listExternalFolderItems(found.id, 0, callback);
        assertEquals("Joint", folders.items.get(0).getName());
        assertTrue(folders.items.get(0).isExternalCollabFolder());
        // With bob.id as the second argument the listing comes back empty.
        assertEquals(0, manager.listExternalFolderItems(found.id, bob.id, callback).items.size());
    }
}
