/*
 * Checks NetworkManager's contact directory: listing and keyword searches over users, departments
 * and groups, paging, the members of a department or group, and bookmarked users. Expected names
 * and counts come from the directory the Store is seeded with. department() looks departments up
 * by name, so the tests do not rely on fixed ids. Results are turned into lists of names, so that
 * a whole ordering can be compared as one string.
 */
package com.cybezo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybezo.model.Contact;
import com.cybezo.model.DataTypes;
import com.cybezo.model.department.Department;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerContactsTest extends StandInTestBase {

    /**
     * Maps contacts to their display names in order, so toString gives a string such as [Alice,
     * Bob].
     */
    private static List<String> names(List<? extends Contact> contacts) {
        List<String> out = new ArrayList<String>();
        for (Contact c : contacts) {
            out.add(c.getName());
        }
        return out;
    }

    /**
     * Finds a seeded department by exact name, and fails with that name when no department
     * matches.
     */
    private Store.Department department(String name) {
        for (Store.Department d : store.departments.values()) {
            if (d.name.equals(name)) {
                return d;
            }
        }
        throw new AssertionError(name);
    }

    @Test
    public void contactsDepartmentsAndGroups() {
        // carol is made inactive first. The true flag then keeps her out of the user list, while
        // the false call below still counts four users.
        carol.active = false;
        assertEquals(names(manager.listUsers(new HashMap<String, Object>(), true, callback).users).toString(), "[Alice, Bob, Demo User]");
        DataTypes.ContactsItemBundle all = manager.listAllContacts(new HashMap<String, Object>(), false, callback);
        assertEquals(4, all.users.size());
        assertEquals(4, all.departments.size());
        assertEquals("Project Team", all.groups.get(0).getName());
        // The keyword eng finds only Engineering, so matching ignores case.
        assertEquals("[Engineering]", departmentNames(manager.searchAllContacts(null, "eng", false, 1, callback).departments));
        assertEquals(4, manager.listDepartments(new HashMap<String, Object>(), false, callback).departments.size());
        assertEquals("Project Team", manager.searchGroups(null, "team", false, 1, callback).groups.get(0).getName());
        assertEquals(1, manager.listGroups(new HashMap<String, Object>(), false, callback).groups.size());
        assertEquals("[Sales]", departmentNames(manager.searchDepartments(null, "sal", false, 1, callback).departments));

        long engineering = department("Engineering").id;
        // The flag on getDepartmentUsers narrows Engineering from [Alice, Bob] to [Alice].
        assertEquals("[Alice, Bob]", names(manager.getDepartmentUsers(engineering, false, callback).users).toString());
        assertEquals("[Alice]", names(manager.getDepartmentUsers(engineering, true, callback).users).toString());
        long team = store.groups.keySet().iterator().next();
        // The keyword car filters the group's members down to Carol.
        assertEquals("[Carol]", names(manager.getGroupMembers(team, false, "car", callback).users).toString());
        Department mobile = manager.getDepartmentInfo(department("Mobile").id, callback);
        assertEquals("Mobile", mobile.getName());
        // The path runs from the enterprise root down to the department itself.
        assertEquals("[Stand-in Enterprise, Engineering, Mobile]", departmentNames(mobile.getPathDepartmentArray()));
        assertTrue(errors.isEmpty());
    }

    @Test
    public void contactSearchesAskForTheGivenPage() {
        // With page_size 1 each page holds one user, so page 2 of the users is Bob and page 3 of
        // all contacts is Carol.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("page_size", 1);
        assertEquals("[Bob]", names(manager.searchUsers(params, "", false, 2, callback).users).toString());
        params.put("page_size", 1);
        assertEquals("[Carol]", names(manager.searchAllContacts(params, null, false, 3, callback).users).toString());
    }

    @Test
    public void bookmarkedUsers() {
        assertTrue(manager.addBookmarkUser(bob.id, callback).success);
        assertTrue(manager.addBookmarkUser(carol.id, callback).success);
        assertTrue(manager.removeBookmarkUser(carol.id, callback).success);
        assertEquals("[Bob]", names(manager.getBookmarkedUsers(callback).users).toString());
        // Once carol's bookmark is removed, only bob's id is left in alice's Store record.
        assertEquals("[" + bob.id + "]", alice.bookmarkedUsers.toString());
        assertTrue(errors.isEmpty());

        // Removing a bookmark that is already gone gives resource_not_found, while bookmarking an
        // unknown user gives user_not_found.
        assertNull(manager.removeBookmarkUser(carol.id, callback));
        assertEquals(NetworkException.NetExcep.resource_not_found, lastError());
        assertNull(manager.addBookmarkUser(999, callback));
        assertEquals(NetworkException.NetExcep.user_not_found, lastError());
    }

    @Test
    public void unknownDepartmentAndGroup() {
        // Unknown departments report department_not_found, but an unknown group reports the
        // general resource_not_found.
        assertNull(manager.getDepartmentInfo(999, callback));
        assertEquals(NetworkException.NetExcep.department_not_found, lastError());
        assertNull(manager.getDepartmentUsers(999, false, callback));
        assertEquals(NetworkException.NetExcep.department_not_found, lastError());
        assertNull(manager.getGroupMembers(999, false, null, callback));
        assertEquals(NetworkException.NetExcep.resource_not_found, lastError());
    }

    /**
     * Works like names() but for Department lists, and returns the joined string directly.
     */
    private static String departmentNames(List<Department> departments) {
        List<String> out = new ArrayList<String>();
        for (Department d : departments) {
            out.add(d.getName());
        }
        return out.toString();
    }
}
