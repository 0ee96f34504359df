/*
 * Robolectric tests drive BaseSearchableActivity as a colleague picker. setUp signs in, starts it
 * with a review_id extra and waits until a known name shows in the panel_content list. Tests then
 * tap rows in panel_content and panel_search, check each row's activated state and the selected
 * count reported by ContactPickerFragment, and read the picked contacts back from the result
 * intent. list(panel) finds the searchlist inside either panel, so the same helper reads both the
 * full list and the filtered one.
 */
package com.cybezo.search;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.cybezo.bucea.R;
import com.cybezo.contacts.Screen;
import com.cybezo.contacts.StandIn;
import com.cybezo.model.Contact;
import com.cybezo.search.contact.ContactPickerFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The colleague picker (BaseSearchableActivity with its WrapSearchableFragment), against the
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactPickerTest {
    private StandIn standIn;
    private BaseSearchableActivity activity;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        standIn.signIn("alice");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseSearchableActivity.class);
        intent.putExtra("review_id", 7L);
        activity = Robolectric.buildActivity(BaseSearchableActivity.class, intent).setup().get();
        // The wait holds until the full list shows a known contact, so every test starts with rows
        // present.
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return Screen.find(list(R.id.panel_content), "Carol") != null;
            }
        });
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private ListView list(int panel) {
        return (ListView) activity.findViewById(panel).findViewById(R.id.searchlist);
    }

    private ContactPickerFragment picker() {
        // Returns whatever fragment sits in R.id.content, cast to ContactPickerFragment; any other
        // fragment type there throws ClassCastException.
        return (ContactPickerFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    /**
     * Extras arrive as ArrayList<?>; each element is cast to Contact, so an element of any other
     * type throws ClassCastException.
     */
    private static ArrayList<String> names(ArrayList<?> contacts) {
        ArrayList<String> names = new ArrayList<String>();
        for (Object c : contacts) {
            names.add(((Contact) c).getName());
        }
        return names;
    }

    @Test
    public void typingFiltersPickingSeveralHandsThemBack() throws Exception {
        ((EditText) activity.findViewById(R.id.searchContent)).setText("bo");
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                // Typing "bo" must leave exactly one hit in the search panel, and that hit must be
                // the matching contact.
                return list(R.id.panel_search).getAdapter().getCount() == 1 && Screen.find(list(R.id.panel_search), "Bob") != null;
            }
        });
        assertEquals(View.VISIBLE, activity.findViewById(R.id.panel_search).getVisibility());
        Screen.tapRow(list(R.id.panel_search), "Bob");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(Screen.rowOf(Screen.find(list(R.id.panel_search), "Bob")).isActivated());

        // Back closes the search panel; the pick made there must also show as activated in the
        // full list, so both lists share one selection.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.panel_search).getVisibility());
        assertTrue(Screen.rowOf(Screen.find(list(R.id.panel_content), "Bob")).isActivated());
        Screen.tapRow(list(R.id.panel_content), "Carol");
        shadowOf(android.os.Looper.getMainLooper()).idle();

        activity.findViewById(R.id.actionbar_confirm).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        // The result carries the picks twice, under Select_ContactsList and selected_users, in the
        // same order; the id check reads selected_users at the position the name has in picked.
        ArrayList<String> picked = names((ArrayList<?>) result.getSerializableExtra("Select_ContactsList"));
        assertEquals(2, picked.size());
        assertTrue(picked.contains("Bob") && picked.contains("Carol"));
        assertEquals(picked, names((ArrayList<?>) result.getSerializableExtra("selected_users")));
        assertEquals(standIn.user("bob").id, ((Contact) ((ArrayList<?>) result.getSerializableExtra("selected_users")).get(picked.indexOf("Bob"))).getId());
    }

    @Test
    public void aSecondTapUnpicks() throws Exception {
        Screen.tapRow(list(R.id.panel_content), "Carol");
        Screen.tapRow(list(R.id.panel_content), "Carol");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A second tap on the same row toggles it off, leaving no selection and the row not
        // activated.
        assertEquals(0, picker().getSelectedCount());
        assertFalse(Screen.rowOf(Screen.find(list(R.id.panel_content), "Carol")).isActivated());
    }

    @Test
    public void aTapRedrawsTheListsOnce() throws Exception {
        // A one-element array lets the anonymous observer update the count; a single tap must fire
        // onChanged exactly once.
        final int[] redraws = {0};
        list(R.id.panel_content).getAdapter().registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                redraws[0]++;
            }
        });
        Screen.tapRow(list(R.id.panel_content), "Carol");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(1, redraws[0]);
    }
}
