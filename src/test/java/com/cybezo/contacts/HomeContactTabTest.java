/*
 * Drives the contacts tab of MainActivity against a StandIn server. It covers which fragment each
 * login gets and what its list shows, falling back to stored contacts when the server is down,
 * pull-to-refresh, and the invite action with its error dialog. It also covers row taps, results
 * handed back by the contact page, and leaving search. Each test signs in, opens the tab with
 * openTab, then polls with waitShown until the expected texts are on screen, because loading runs
 * on worker threads that post to the main looper. Order on screen is checked with indexOf over the
 * visible texts.
 */
package com.cybezo.contacts;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import com.cybezo.MainActivity;
import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.actionbar.actions.Action;
import com.cybezo.bucea.R;
import com.cybezo.config.CybezoConfiguration;
import com.cybezo.contacts.departmentlist.ContactDepartmentListActivity;
import com.cybezo.contacts.detail.ContactDetailActivity;
import com.cybezo.model.Contact;
import com.cybezo.orm.service.ContactService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Contacts tab of the main screen against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeContactTabTest {
    /**
     * A new server for every test; theStoredListShowsWhenTheServerCannotBeReached also stops it
     * before the tab opens.
     */
    private StandIn standIn;
    /**
     * Set by openTab; tab() and shown() read it, so they only work after openTab.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        // The files tab's first-run tips are not what these tests look at.
        RuntimeEnvironment.getApplication().getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("guide_folder", true).putBoolean("guide_item_expand", true).putBoolean("guide_contacttab", true).commit();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Fully starts MainActivity, then clicks the contacts tab so the contacts fragment is added
     * under its tag.
     */
    private HomeContactBaseFragment openTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tab_contacts).performClick();
        return tab();
    }

    /**
     * Looked up on each call, so it returns whatever fragment holds the contacts tag at that
     * moment.
     */
    private HomeContactBaseFragment tab() {
        return (HomeContactBaseFragment) activity.getSupportFragmentManager().findFragmentByTag("contacts");
    }

    private List<String> shown() {
        return Screen.texts(tab().getView().findViewById(R.id.listView));
    }

    /**
     * Polls until every given text is among the visible list texts; with no arguments it holds at
     * once, and waitFor throws a timeout error if a text never appears.
     */
    private void waitShown(final String... texts) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                List<String> shown = shown();
                for (String text : texts) {
                    // Returns on the first text that is missing, so the list is read again on the
                    // next turn.
                    if (!shown.contains(text)) {
                        return false;
                    }
                }
                return true;
            }
        });
    }

    @Test
    public void aStarredPlanListsTheDepartmentsThenTheStarredColleagues() throws Exception {
        // Stars bob on the server before sign-in, so the first load already includes him.
        standIn.user("alice").bookmarkedUsers.add(standIn.user("bob").id);
        standIn.signIn("alice");
        // The login alice must get the enterprise fragment.
        assertTrue(openTab() instanceof HomeContactEnterpriseFragment);
        waitShown("Bob", "Engineering");
        List<String> shown = shown();
        // Expected order: the root department name, then Engineering, then the my_favorite header,
        // then Bob; Carol is not starred and must be absent.
        assertTrue(shown.indexOf("Stand-in Enterprise") < shown.indexOf("Engineering"));
        assertTrue(shown.indexOf("Engineering") < shown.indexOf(activity.getString(R.string.my_favorite)));
        assertTrue(shown.indexOf(activity.getString(R.string.my_favorite)) < shown.indexOf("Bob"));
        assertFalse(shown.contains("Carol"));
        // The starred list is also saved locally, with exactly one marked contact.
        assertEquals(1, ContactService.getInstance(activity).getMarkedContacts().size());
    }

    @Test
    public void anotherPlanListsTheEnterprisesColleaguesButNotTheUser() throws Exception {
        standIn.signIn("carol");
        // The login carol gets the common fragment, which lists all colleagues.
        assertTrue(openTab() instanceof HomeContactCommonFragment);
        // The count line is formatted with 3: Alice, Bob and Demo User, with the signed-in Carol
        // left out.
        waitShown("Alice", "Bob", "Demo User", activity.getString(R.string.home_contact_count, 3));
        List<String> shown = shown();
        assertFalse(shown.contains("Carol"));
        // Colleagues appear in name order.
        assertTrue(shown.indexOf("Alice") < shown.indexOf("Bob"));
    }

    @Test
    public void theStoredListShowsWhenTheServerCannotBeReached() throws Exception {
        standIn.signIn("alice");
        // Saved to the local store before the tab opens; once the server is stopped, this store is
        // the only place Carol can come from.
        Contact stored = new Contact();
        stored.setId(standIn.user("carol").id);
        stored.setName("Carol");
        stored.setIs_active(true);
        ArrayList<Contact> contacts = new ArrayList<Contact>();
        contacts.add(stored);
        ContactService.getInstance(RuntimeEnvironment.getApplication()).saveAll(contacts);
        // Stopped after sign-in, so the tab's fetch fails but the session already exists.
        standIn.stop();
        openTab();
        waitShown("Carol");
    }

    @Test
    public void pullToRefreshShowsWhatTheServerHasNow() throws Exception {
        standIn.user("alice").bookmarkedUsers.add(standIn.user("bob").id);
        standIn.signIn("alice");
        openTab();
        waitShown("Bob");
        // Stars carol on the server after the first load, so only a fresh fetch can show her.
        standIn.user("alice").bookmarkedUsers.add(standIn.user("carol").id);
        // The refresh listener is held in the private field mListener and has no getter, so
        // reflection reads it and onRefresh is called as a swipe would call it.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(tab().refreshLayout)).onRefresh();
        waitShown("Bob", "Carol");
    }

    @Test
    public void inviteOffersTheEnterprisesInviteLink() throws Exception {
        standIn.signIn("alice");
        openTab();
        waitShown("Engineering");
        // The share chooser starts only after the server answers, so the wait polls for a started
        // activity.
        ActionBarHelperNew.getActionView(activity, Action.invite).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(activity).peekNextStartedActivity() != null;
            }
        });
        // The started intent is a chooser that wraps the send intent in EXTRA_INTENT; its text
        // must hold an invite path, and the server must record one invite.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/invite/"));
        assertEquals(1, standIn.store.invites.size());
    }

    @Test
    public void aRefusedInviteShowsItsErrorBox() throws Exception {
        standIn.signIn("alice");
        openTab();
        waitShown("Engineering");
        // Changing alice's group after the tab has loaded makes the server refuse the invite that
        // follows.
        standIn.user("alice").userGroup = "member";
        ActionBarHelperNew.getActionView(activity, Action.invite).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The refusal shows as a dialog fragment under the tag enterprise_up in the tab's
                // child fragment manager, not the activity's.
                return tab().getChildFragmentManager().findFragmentByTag("enterprise_up") != null;
            }
        });
        DialogFragment box = (DialogFragment) tab().getChildFragmentManager().findFragmentByTag("enterprise_up");
        // The dialog's window must show the tips string, and the server must store no invite.
        assertNotNull(Screen.find(box.getDialog().getWindow().getDecorView(), activity.getString(R.string.tips)));
        assertTrue(standIn.store.invites.isEmpty());
    }

    @Test
    public void rowsOpenTheDepartmentTreeAndTheContactsPage() throws Exception {
        standIn.user("alice").bookmarkedUsers.add(standIn.user("bob").id);
        standIn.signIn("alice");
        openTab();
        waitShown("Bob", "Engineering");
        // Tapping the Engineering row starts the department list with a positive department_id.
        Screen.tapRow((ListView) tab().getView().findViewById(R.id.listView), "Engineering");
        Intent department = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDepartmentListActivity.class.getName(), department.getComponent().getClassName());
        assertTrue(department.getLongExtra("department_id", 0) > 0);
        // Tapping Bob opens the contact page, with Bob's id in the contact extra.
        Screen.tapRow((ListView) tab().getView().findViewById(R.id.listView), "Bob");
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(standIn.user("bob").id, ((Contact) detail.getSerializableExtra("contact")).getId());
    }

    @Test
    public void aDeletedContactLeavesTheListAndAChangedOneReloadsTheStore() throws Exception {
        standIn.user("alice").bookmarkedUsers.add(standIn.user("bob").id);
        standIn.user("alice").bookmarkedUsers.add(standIn.user("carol").id);
        standIn.signIn("alice");
        openTab();
        waitShown("Bob", "Carol");
        Contact bob = new Contact();
        bob.setId(standIn.user("bob").id);
        // An OK result carrying deleted_contact with only Bob's id set: Bob must leave both the
        // list and the stored starred contacts, while Carol stays.
        tab().onActivityResult(25, Activity.RESULT_OK, new Intent().putExtra("deleted_contact", bob));
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown().contains("Bob");
            }
        });
        assertTrue(shown().contains("Carol"));
        assertFalse(ContactService.getInstance(activity).getMarkedContacts().contains(bob));

        Contact carol = new Contact();
        carol.setId(standIn.user("carol").id);
        // Carol is unmarked only in the local store while the server still stars her, so her
        // disappearing after contact_changed shows that the tab reloads from the store.
        ContactService.getInstance(activity).unmark(carol);
        tab().onActivityResult(25, Activity.RESULT_OK, new Intent().putExtra("contact_changed", true));
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !shown().contains("Carol");
            }
        });
    }

    @Test
    public void cancelLeavesTheColleagueSearch() throws Exception {
        standIn.signIn("alice");
        openTab();
        waitShown("Engineering");
        // Each tap is followed by a second of main-looper time, so posted work and animations
        // finish before views are checked.
        ActionBarHelperNew.getActionView(activity, Action.search).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        android.widget.TextView text = (android.widget.TextView) activity.findViewById(R.id.searchContent);
        text.setText("Bo");
        // Cancel must empty the typed text, hide the search field and show the invite action
        // again.
        activity.findViewById(R.id.cancel).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(1, java.util.concurrent.TimeUnit.SECONDS);
        assertTrue(text.getText().length() == 0 && !text.isShown() && ActionBarHelperNew.getActionView(activity, Action.invite).isShown());
    }
}
