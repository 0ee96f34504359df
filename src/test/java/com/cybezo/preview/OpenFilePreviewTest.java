/*
 * Tests how PreviewBrowserActivity shows pictures from the server. Opening one file shows it among
 * its folder's siblings, waits for its conversion, caches it and lets the user page through. A tap
 * on the picture toggles the bars, which then hide on their own. imageShown is the condition
 * waitFor polls: a page counts as drawn once its fragment has a view and its imageContent
 * ImageView holds a drawable.
 */
package com.cybezo.preview;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.filecache.CybezoFileCache;
import com.cybezo.model.item.FileItem;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OpenFilePreviewTest extends PreviewTestBase {

    private static Callable<Boolean> imageShown(final PreviewBrowserActivity activity, final int position) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                android.support.v4.app.Fragment page = activity.findFragmentAt(position);
                // While the pager is still building pages, the fragment or its view may not exist
                // yet, so each is checked before the drawable.
                return page != null && page.getView() != null
                        && ((ImageView) page.getView().findViewById(R.id.imageContent)).getDrawable() != null;
            }
        };
    }

    @Test
    public void aFileTappedInTheFilesTabIsConvertedShownAndPagedThrough() throws Exception {
        Store.Item folder = store.addFolder(0, "Holiday", alice.id);
        byte[] bytes = png(40, 30);
        store.addFile(folder.id, "a.png", bytes, alice.id);
        Store.Item b = store.addFile(folder.id, "b.png", png(50, 30), alice.id);
        store.addFile(folder.id, "c.png", png(60, 30), alice.id);
        // The store reports b.png as unconverted for two more polls, and the assertion below shows
        // the viewer polls until the count reaches 0.
        b.conversionPolls = 2;

        // b.png is the second of three files, so the viewer opens on index 1 and shows "2/3".
        final PreviewBrowserActivity activity = openFromFilesTab("Holiday", "b.png");
        ArrayList<FileItem> files = activity.sourceManager.getItems();
        waitFor("b.png drawn", imageShown(activity, 1));

        assertEquals("b.png", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("2/3", ((TextView) activity.findViewById(R.id.pageNumber)).getText().toString());
        assertEquals(0, b.conversionPolls);
        // The cache holds the version's copy under "<id>_<version key>", encrypted.
        File cached = new File(CybezoFileCache.getCachePath(files.get(1)));
        assertTrue(cached.getName().endsWith(b.current().key));
        // The cached bytes must differ from the version's bytes.
        assertFalse(Arrays.equals(b.current().bytes, Files.readAllBytes(cached.toPath())));

        // Paging updates the title and page number together. Going back to index 0 confirms the
        // first file loads as well.
        activity.pager.setCurrentItem(2);
        waitFor("c.png drawn", imageShown(activity, 2));
        assertEquals("c.png", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.pageNumber)).getText().toString());

        activity.pager.setCurrentItem(0);
        waitFor("a.png drawn", imageShown(activity, 0));
        assertEquals("1/3", ((TextView) activity.findViewById(R.id.pageNumber)).getText().toString());
    }

    @Test
    public void aTapTogglesTheBarsWhichStayForSeconds() throws Exception {
        Store.Item folder = store.addFolder(0, "Photos", alice.id);
        store.addFile(folder.id, "a.png", png(40, 30), alice.id);
        final PreviewBrowserActivity activity = open(listFolder(folder).get(0));
        waitFor("a.png drawn", imageShown(activity, 0));
        View topBar = activity.findViewById(R.id.topBar);
        View image = activity.findFragmentAt(0).getView().findViewById(R.id.imageContent);

        // The bars' starting state is not fixed, so one tap brings them to hidden before the
        // toggle is checked.
        if (topBar.getVisibility() == View.VISIBLE)
            image.performClick();
        assertEquals(View.GONE, topBar.getVisibility());
        image.performClick();
        assertEquals(View.VISIBLE, topBar.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.lowerButtons).getVisibility());

        // After one second of main-looper time the bars are still shown; after three more, four in
        // all, they are gone. So the hide delay lies between one and four seconds.
        org.robolectric.shadows.ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, topBar.getVisibility());
        org.robolectric.shadows.ShadowLooper.idleMainLooper(3, java.util.concurrent.TimeUnit.SECONDS);
        assertEquals(View.GONE, topBar.getVisibility());
    }
}
