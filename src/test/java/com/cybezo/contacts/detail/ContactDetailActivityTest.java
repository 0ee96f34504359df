/*
 * Tests the contact page against a StandIn server. It covers the fields the page shows, starring
 * and unstarring with the result it sets for its caller, a plan without the star, a contact the
 * server no longer has, and saving to the phone's contacts. open starts ContactDetailActivity with
 * a Contact in the contact extra. contact builds that Contact from the store's user, so the id,
 * name, login and phone match the server. waitShown polls R.id.conent until a text appears,
 * because the page fills in after the server answers.
 */
package com.cybezo.contacts.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cybezo.bucea.R;
import com.cybezo.contacts.Screen;
import com.cybezo.contacts.StandIn;
import com.cybezo.model.Contact;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A contact's page against the stand-in: what it shows, starring, saving to the phone, and the
 * result its callers read.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactDetailActivityTest {
    /**
     * A new server per test; each test signs in on its own.
     */
    private StandIn standIn;
    private ContactDetailActivity activity;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private Contact contact(String login) {
        Contact contact = new Contact();
        contact.setId(standIn.user(login).id);
        contact.setName(standIn.user(login).name);
        contact.setLogin(login);
        contact.setPhone(standIn.user(login).phone);
        return contact;
    }

    private void open(Contact contact) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ContactDetailActivity.class).putExtra("contact", contact);
        activity = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
    }

    private void waitShown(final String text) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.find(activity.findViewById(R.id.conent), text) != null;
            }
        });
    }

    @Test
    public void showsTheContactAndStarsAndUnstarsThem() throws Exception {
        standIn.signIn("bob");
        open(contact("alice"));
        // The star label appearing means the server's detail has loaded.
        waitShown(activity.getString(R.string.contact_star));
        View page = activity.findViewById(R.id.conent);
        assertNotNull(Screen.find(page, "Alice"));
        assertNotNull(Screen.find(page, "Account: alice"));
        assertNotNull(Screen.find(page, "Phone: " + standIn.user("alice").phone));
        // The department line shows the full path from the root department's name down to
        // Engineering.
        assertNotNull(Screen.find(page, "Department: Stand-in Enterprise/Engineering"));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.page).getVisibility());

        Screen.find(page, activity.getString(R.string.contact_star)).performClick();
        waitShown(activity.getString(R.string.contact_unstar));
        // Starring reaches the server, since bob's bookmarks now hold alice's id; the page sets
        // RESULT_OK with contact_changed true, the extra the contacts tab reacts to.
        assertTrue(standIn.user("bob").bookmarkedUsers.contains(standIn.user("alice").id));
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getBooleanExtra("contact_changed", false));

        // Unstarring flips the label back and removes the bookmark on the server.
        Screen.find(page, activity.getString(R.string.contact_unstar)).performClick();
        waitShown(activity.getString(R.string.contact_star));
        assertFalse(standIn.user("bob").bookmarkedUsers.contains(standIn.user("alice").id));
    }

    @Test
    public void aPlanWithoutStarredContactsHasNoStar() throws Exception {
        standIn.signIn("carol");
        open(contact("alice"));
        waitShown("Account: alice");
        // For carol's plan, no star label exists once the page has loaded.
        assertNull(Screen.find(activity.findViewById(R.id.conent), activity.getString(R.string.contact_star)));
    }

    @Test
    public void aContactTheServerNoLongerKnowsComesBackAsDeleted() throws Exception {
        standIn.signIn("bob");
        Contact gone = new Contact();
        // An id that no user in the store has.
        gone.setId(987654L);
        gone.setName("Gone");
        open(gone);
        final ShadowActivity shadow = shadowOf(activity);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polls for any result intent; it must be RESULT_OK with the same id handed back
                // as deleted_contact.
                return shadow.getResultIntent() != null;
            }
        });
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals(987654L, ((Contact) shadow.getResultIntent().getSerializableExtra("deleted_contact")).getId());
    }

    @Test
    public void saveHandsTheContactToThePhonesContacts() throws Exception {
        standIn.signIn("bob");
        open(contact("alice"));
        waitShown("Account: alice");
        // Save is searched in the whole window's decor view rather than in R.id.conent.
        Screen.find(activity.getWindow().getDecorView(), activity.getString(R.string.save)).performClick();
        // 600 ms of main-looper time lets delayed work after the tap run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Intent saved = shadowOf(activity).getNextStartedActivity();
        assertNotNull(saved);
        // The extras are only checked, through their string form, to mention alice.
        assertTrue(String.valueOf(saved.getExtras()).contains("alice"));
    }
}
