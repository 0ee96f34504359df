/*
 * Checks three rules of the contacts tab: names sort without regard to case, department rows sit
 * above contacts only when the user detail allows it, and a list read from local storage does not
 * replace the one already fetched from the server. Each test gets a fresh StandIn server in setUp,
 * which tearDown stops. The tests that read tab must call openTab first. openTab signs in, builds
 * MainActivity, switches to the contacts tab and polls until the fragment's contactsLoading field
 * reads true. What the list shows is read back as the texts of its visible TextViews, so indexOf
 * compares their order in the view tree.
 */
package com.cybezo.contacts;

import android.content.Context;
import android.os.Looper;

import com.cybezo.MainActivity;
import com.cybezo.bucea.R;
import com.cybezo.config.CybezoConfiguration;
import com.cybezo.model.Contact;
import com.cybezo.model.department.Department;
import com.cybezo.model.user.UserDetail;
import com.cybezo.orm.service.ContactService;
import com.cybezo.taskpoll.TaskBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the Contacts tab rests on: the order of names, which departments show, and the
 * server's list winning over the stored one.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeContactRulesTest {
    /**
     * Created anew in setUp for every test and stopped in tearDown.
     */
    private StandIn standIn;
    /**
     * Set only by openTab; namesSortIgnoringCase never touches it.
     */
    private HomeContactBaseFragment tab;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        // Sets the three guide flags to true in the app's preferences; commit writes them
        // synchronously, so they hold before MainActivity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("guide_folder", true).putBoolean("guide_item_expand", true).putBoolean("guide_contacttab", true).commit();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * An active contact with only an id and a name set; nothing else is filled in.
     */
    private static Contact contact(long id, String name) {
        Contact contact = new Contact();
        contact.setId(id);
        contact.setName(name);
        contact.setIs_active(true);
        return contact;
    }

    private List<String> shown() {
        return Screen.texts(tab.getView().findViewById(R.id.listView));
    }

    private void openTab(String login) throws Exception {
        // Stars bob for alice on the server whichever login is passed, so a starred colleague
        // exists before the first load.
        standIn.user("alice").bookmarkedUsers.add(standIn.user("bob").id);
        standIn.signIn(login);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_contacts).performClick();
        // The cast assumes the fragment under the contacts tag extends HomeContactBaseFragment,
        // whichever concrete type MainActivity added.
        tab = (HomeContactBaseFragment) activity.getSupportFragmentManager().findFragmentByTag("contacts");
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return tab.contactsLoading;
            }
        });
    }

    @Test
    public void namesSortIgnoringCase() {
        // Input carol, Bob, alice: a case-sensitive sort would put Bob first because 'B' (66)
        // sorts before 'a' (97), so the order alice, Bob, carol shows that case is ignored.
        ArrayList<Contact> contacts = new ArrayList<Contact>(Arrays.asList(contact(1, "carol"), contact(2, "Bob"), contact(3, "alice")));
        new HomeContactCommonFragment().sortContacts(contacts);
        assertEquals("alice", contacts.get(0).getName());
        assertEquals("Bob", contacts.get(1).getName());
        assertEquals("carol", contacts.get(2).getName());
    }

    @Test
    public void departmentsShowOnlyWhenVisibleAndTheRootOnlyOnce() throws Exception {
        openTab("alice");
        Department root = tab.userDetail.getRoot_department();
        Department inRoot = new Department();
        inRoot.setName("Root again");
        // The path equals the root's own name, so this entry sits at the root itself; the test
        // expects the root to appear only once.
        inRoot.setPath(root.getName());
        Department sales = new Department();
        sales.setName("Sales");
        // One level under the root: the root's name followed by /Sales.
        sales.setPath(root.getName() + "/Sales");
        UserDetail detail = new UserDetail();
        detail.setRoot_department(root);
        detail.setDepartments(Arrays.asList(inRoot, sales));
        detail.setDepartment_visible(true);
        // Replaces the detail the tab loaded, so showContacts builds its department rows from this
        // one.
        tab.userDetail = detail;
        tab.showContacts(new ArrayList<Contact>(Arrays.asList(contact(9, "Zed"))));
        // Runs any work showContacts posted to the main thread before the texts are read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> shown = shown();
        // The root row must come first and Sales must come before the contact Zed; the entry whose
        // path is the root must not show.
        assertEquals(0, shown.indexOf(root.getName()));
        assertTrue(shown.indexOf("Sales") < shown.indexOf("Zed"));
        assertFalse(shown.contains("Root again"));

        // With department_visible false, the same call must drop both department rows and keep the
        // contact.
        detail.setDepartment_visible(false);
        tab.showContacts(new ArrayList<Contact>(Arrays.asList(contact(9, "Zed"))));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown().contains(root.getName()));
        assertFalse(shown().contains("Sales"));
        assertTrue(shown().contains("Zed"));
    }

    @Test
    public void theStoredListNoLongerShowsOnceTheServersHasCome() throws Exception {
        openTab("alice");
        // A stored list holding only Carol, while alice's server list stars only bob, so the two
        // lists differ.
        ArrayList<Contact> stale = new ArrayList<Contact>(Arrays.asList(contact(standIn.user("carol").id, "Carol")));
        ContactService.getInstance(RuntimeEnvironment.getApplication()).saveAll(stale);
        final boolean[] done = new boolean[1];
        // Runs the cache loader by hand, wrapped so completion can be seen; super runs first, so
        // the loader's own handling finishes before done is set.
        TaskBuilder.getInstance().startTask(new HomeContactBaseFragment$ContactFromCacheLoader(tab) {
            @Override
            public boolean onSuccess(ArrayList<Contact> contacts) {
                super.onSuccess(contacts);
                done[0] = true;
                return true;
            }
        });
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return done[0];
            }
        });
        // The server's list arrived during openTab; once the stored one has loaded, Bob must
        // remain and Carol must not appear.
        assertTrue(shown().contains("Bob"));
        assertFalse(shown().contains("Carol"));
    }
}
