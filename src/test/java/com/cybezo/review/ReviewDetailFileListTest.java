/*
 * Tests the list of files in a review. Setup builds a review named Release notes with readme.txt
 * and report.csv. start fetches that review from the server as the signed-in user and opens
 * ReviewDetailFileList with the review, its items and its id as extras. The tests check three
 * things: a tap opens the preview screen for that file within the review, a reviewer gets nothing
 * from a completed review, and a reviewer can preview a picture added to the review.
 */
package com.cybezo.review;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.cybezo.bucea.R;
import com.cybezo.comments.StandIn;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.FileItem;
import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.preview.PreviewBrowserActivity;
import com.cybezo.stub.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ReviewDetailFileListTest {

    StandIn standIn;
    Store.Review review;
    Store.Item file;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        // The first file is kept so its id can later be compared with the preview's ItemInfo.
        file = standIn.file("Documents/readme.txt");
        review = standIn.addReview("Release notes", file, standIn.file("Documents/Reports/report.csv"));
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    /**
     * Opened as the review header's "all files" link opens it, with the review as the server
     * sends it.
     */
    ReviewDetailFileList start() {
        // review.id is passed for both id arguments, and any failure throws so the test stops at
        // the fetch.
        DataTypes.ReviewInfoBundle info = NetworkManager.initInstance(RuntimeEnvironment.getApplication()).getReviewInfo(review.id, review.id, new ExceptionHandleCallBack() {
            @Override
            public boolean handleException(NetworkException e) {
                throw new AssertionError(e.getExceptionType().name());
            }
        });
        // items and children_count both come from the same review info, so the count always
        // matches the list.
        DataTypes.BaseItems items = new DataTypes.BaseItems();
        items.items = info.items;
        items.children_count = info.items.size();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReviewDetailFileList.class);
        intent.putExtra("ItemLists", items);
        intent.putExtra("review_detail", info);
        intent.putExtra("review_id", review.id);
        return Robolectric.buildActivity(ReviewDetailFileList.class, intent).setup().get();
    }

    @Test
    public void reviewFilesAreListedAndOpenInTheReview() {
        ReviewDetailFileList activity = start();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        assertEquals(2, list.getCount());
        // measure(0, 0) is UNSPECIFIED in both directions; the layout to 2000 pixels high creates
        // the row children that getChildAt reads.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("readme.txt", ((TextView) list.getChildAt(0).findViewById(R.id.album_name)).getText().toString());

        // Position 0 is readme.txt, the first file given to the review.
        list.performItemClick(list.getChildAt(0), 0, 0);
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cybezo.preview.PreviewBrowserActivity", preview.getComponent().getClassName());
        assertEquals(Long.valueOf(file.id), ((FileItem) preview.getSerializableExtra("ItemInfo")).getId());
        assertEquals(review.id, preview.getLongExtra("review_id", 0));
    }

    @Test
    public void aCompleteReviewOpensNoFileForAReviewer() {
        // The stored review is marked complete before start, so the fetched info already says so;
        // bob is then signed in to fetch it.
        review.complete = true;
        standIn.signIn("bob");
        ReviewDetailFileList activity = start();
        ListView list = (ListView) activity.findViewById(R.id.listView);
        // A null view is enough because no row needs to exist; a null next activity means nothing
        // was started.
        list.performItemClick(null, 0, 0);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aReviewerWithoutTheFolderPreviewsAReviewPicture() throws Exception {
        Store.Item dot = standIn.file("Photos/dot.png");
        // Adds the picture's current version to the review's files, keyed by file id; the test
        // then taps it at position 2, after the two files from setUp.
        review.files.put(dot.id, dot.current().id);
        standIn.signIn("bob");
        ReviewDetailFileList activity = start();
        ((ListView) activity.findViewById(R.id.listView)).performItemClick(null, 2, 0);
        PreviewBrowserActivity preview = Robolectric.buildActivity(PreviewBrowserActivity.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        // Waits until the current page's image has a drawable, meaning the picture was fetched and
        // decoded for bob.
        StandIn.waitFor(() -> {
            android.support.v4.app.Fragment page = preview.findFragmentAt(preview.getCurrentPage());
            return page != null && page.getView() != null && ((ImageView) page.getView().findViewById(R.id.imageContent)).getDrawable() != null;
        });
        assertEquals("dot.png", ((TextView) preview.findViewById(R.id.title)).getText().toString());
    }
}
