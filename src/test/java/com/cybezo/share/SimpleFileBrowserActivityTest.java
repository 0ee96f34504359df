/*
 * Checks that SimpleFileBrowserActivity, once set up under Robolectric, lists the top-level
 * folders and opens one when its name is clicked. Each step first waits, through the base class's
 * waitFor, until an expected name shows, and only then asserts on a sibling entry, because the
 * listing appears some time after setup.
 */
package com.cybezo.share;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SimpleFileBrowserActivityTest extends ShareTestBase {

    /**
     * True when any view under the window's decor view shows the given text, so the search covers
     * the whole window rather than one list.
     */
    private static boolean shows(SimpleFileBrowserActivity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return !found.isEmpty();
    }

    @Test
    public void browsesTheFoldersFromTheTop() throws Exception {
        final SimpleFileBrowserActivity activity = Robolectric.buildActivity(SimpleFileBrowserActivity.class).setup().get();
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(activity, "Documents");
            }
        });
        // Checked only after Documents appeared, so both top-level names come from the same loaded
        // listing.
        assertTrue(shows(activity, "Photos"));

        clickText(activity, "Documents");
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return shows(activity, "readme.txt");
            }
        });
        assertTrue(shows(activity, "Reports"));
    }
}
