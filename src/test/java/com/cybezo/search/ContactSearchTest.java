/*
 * Robolectric tests run colleague search from two screens, the Contacts tab of MainActivity and
 * ContactDepartmentListActivity opened with need_search. setUp signs in and writes three guide
 * flags as true into the app preferences before any activity is built. Each test taps the search
 * action, waits for a ContactSearchFragment and its searchlist, types into searchContent and then
 * waits until the adapter holds the expected number of rows. results, waitRows and waitFragment
 * are the shared steps: find the fragment, reach its list, then wait on its count.
 */
package com.cybezo.search;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cybezo.MainActivity;
import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.actionbar.actions.Action;
import com.cybezo.bucea.R;
import com.cybezo.config.CybezoConfiguration;
import com.cybezo.contacts.HomeContactBaseFragment;
import com.cybezo.contacts.Screen;
import com.cybezo.contacts.StandIn;
import com.cybezo.contacts.departmentlist.ContactDepartmentListActivity;
import com.cybezo.model.Contact;
import com.cybezo.search.contact.ContactSearchFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Colleague search from the Contacts tab and from the organization screen, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactSearchTest {
    private StandIn standIn;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        standIn.signIn("alice");
        // commit writes the flags synchronously, so they are in place before an activity reads
        // preferences.
        RuntimeEnvironment.getApplication().getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("guide_folder", true).putBoolean("guide_item_expand", true).putBoolean("guide_contacttab", true).commit();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Waits for the fragment's view first; before that getView() returns null and findViewById
     * would throw NullPointerException.
     */
    private static ListView results(final ContactSearchFragment fragment) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.getView() != null;
            }
        });
        return (ListView) fragment.getView().findViewById(R.id.searchlist);
    }

    private static void waitRows(final ListView list, final int count) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Compares the adapter count, which covers every loaded row, not just the child
                // views currently laid out.
                return list.getAdapter().getCount() == count;
            }
        });
    }

    @Test
    public void theContactsTabFindsColleaguesAndATapOpensTheContact() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_contacts).performClick();
        HomeContactBaseFragment tab = (HomeContactBaseFragment) activity.getSupportFragmentManager().findFragmentByTag("contacts");
        // Idling runs the main-looper work queued by the tab click before the search action is
        // tapped.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ActionBarHelperNew.getActionView(activity, Action.search).performClick();
        ListView list = results(waitFragment(tab));
        ((EditText) activity.findViewById(R.id.searchContent)).setText("bo");
        waitRows(list, 1);
        List<String> shown = Screen.texts(list);
        assertTrue(shown.toString(), shown.contains("Bob"));
        assertFalse(shown.contains("Carol"));

        Screen.tapRow(list, "Bob");
        // A row tap starts ContactDetailActivity with the chosen Contact under the "contact"
        // extra; Robolectric records the intent without launching it.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cybezo.contacts.detail.ContactDetailActivity", detail.getComponent().getClassName());
        assertEquals(standIn.user("bob").id, ((Contact) detail.getSerializableExtra("contact")).getId());
    }

    /**
     * Returns only after the tab reports a search fragment, fetching it again once the wait has
     * held.
     */
    private static ContactSearchFragment waitFragment(final HomeContactBaseFragment tab) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return tab.findSearchFragment() != null;
            }
        });
        return tab.findSearchFragment();
    }

    @Test
    public void theOrganizationScreenPagesThroughManyHits() throws Exception {
        // %02d pads the index to two digits, so the 60 names run from "Tester 00" to "Tester 59"
        // and sort in creation order.
        for (int i = 0; i < 60; i++) {
            standIn.store.addUser(String.format("tester%02d", i), "secret", String.format("Tester %02d", i), 3);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDepartmentListActivity.class);
        intent.putExtra("need_search", true);
        final ContactDepartmentListActivity activity = Robolectric.buildActivity(ContactDepartmentListActivity.class, intent).setup().get();
        ActionBarHelperNew.getActionView(activity, Action.search).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentById(R.id.contact_search) != null;
            }
        });
        ListView list = results((ContactSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contact_search));
        ((EditText) activity.findViewById(R.id.searchContent)).setText("tester");
        // The first load shows 50 of the 60 hits; selecting position 49, the last loaded row,
        // brings in the remaining 10, after which position 59 is the last user added.
        waitRows(list, 50);
        list.setSelection(49);
        waitRows(list, 60);
        assertEquals("Tester 59", ((Contact) list.getAdapter().getItem(59)).getName());
    }
}
