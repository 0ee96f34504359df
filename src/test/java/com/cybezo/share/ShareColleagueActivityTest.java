/*
 * Checks, under Robolectric, that picking one colleague on ShareColleagueActivity and pressing
 * send delivers the item's link only to that user. The test seeds a company-only link through
 * ShareTestBase. It fetches that link with NetworkManager so the intent carries the SharedLink the
 * activity works on, then drives the list and the message field. It runs the main looper until
 * colleagues have loaded and again until the activity finishes. Finally it reads the server's
 * Store directly to confirm a single share_link message for bob, carrying the link id and the
 * typed text.
 */
package com.cybezo.share;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.cybezo.bucea.R;
import com.cybezo.model.DataTypes;
import com.cybezo.network.NetworkManager;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareColleagueActivityTest extends ShareTestBase {

    @Test
    public void colleaguePickedGetsTheLinkWithTheMessage() throws Exception {
        Store.Link l = addLink(9001, file, 0, null, "company");
        DataTypes.SharedLink link = NetworkManager.getInstance().getFileShareInfo(file.id, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareColleagueActivity.class)
                .putExtra("ItemInfo", itemOf(file)).putExtra("SharedLink", link);
        final ShareColleagueActivity activity = Robolectric.buildActivity(ShareColleagueActivity.class, intent).setup().get();
        final ListView list = (ListView) activity.findViewById(R.id.lv_colleagues);
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getCount() > 0;
            }
        });

        // The row is found by its label rather than by position, so the test does not depend on
        // row order; if no row reads "Bob", bobRow stays -1 and setItemChecked gets -1.
        int bobRow = -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if ("Bob".equals(list.getAdapter().getItem(i))) {
                bobRow = i;
            }
        }
        list.setItemChecked(bobRow, true);
        ((EditText) activity.findViewById(R.id.et_share_message)).setText("Please read");
        // The send button is found by its visible text, and clickText climbs to a clickable parent
        // when the text sits in a plain view.
        clickText(activity, activity.getString(R.string.send));
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return activity.isFinishing();
            }
        });

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Store.Message> got = store.messagesOf(bob.id);
        assertEquals(1, got.size());
        assertEquals("share_link", got.get(0).type);
        assertEquals(l.id, got.get(0).refId);
        assertEquals("Please read", got.get(0).description);
        // Alice is the signed-in sender, so she must not receive a copy of the message.
        assertTrue(store.messagesOf(alice.id).isEmpty());
    }
}
