/*
 * Robolectric tests run file search from the Files tab of MainActivity. search() builds the
 * activity, waits until HomeFolderFragment's page switcher shows a folder, taps the search action,
 * waits for the search fragment's view and types the query. Tests then wait on the result
 * adapter's count and check row texts, highlight spans, the started preview intent, folder
 * navigation, paging and the empty page. home(), results() and row() look everything up again on
 * each call, so they follow fragment changes, and all of them need search() to have set activity
 * first.
 */
package com.cybezo.search;

import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.MainActivity;
import com.cybezo.actionbar.ActionBarHelperNew;
import com.cybezo.actionbar.actions.Action;
import com.cybezo.bucea.R;
import com.cybezo.config.CybezoConfiguration;
import com.cybezo.contacts.Screen;
import com.cybezo.contacts.StandIn;
import com.cybezo.folderlist.filemenuibar.FileItemMenuBar;
import com.cybezo.folderlist.homelist.HomeFolderFragment;
import com.cybezo.model.item.BaseItem;
import com.cybezo.search.file.FileSearchListFragment;
import com.cybezo.stub.server.Store;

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
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * File search from the Files tab's search action, against the stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class FileSearchTest {
    private StandIn standIn;
    /**
     * Assigned only in search(), so any helper called before a search has run hits a null
     * activity.
     */
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        standIn.signIn("alice");
        // Both guide flags are committed before search() builds MainActivity.
        RuntimeEnvironment.getApplication().getSharedPreferences(CybezoConfiguration.PREFERENCES_NAME, Context.MODE_PRIVATE).edit()
                .putBoolean("guide_folder", true).putBoolean("guide_item_expand", true).commit();
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    private HomeFolderFragment home() {
        return (HomeFolderFragment) activity.getSupportFragmentManager().findFragmentByTag("files");
    }

    private ListView results() {
        // Throws NullPointerException once the search fragment or its view is gone, as after back
        // closes the search.
        return (ListView) home().getSearchFragment().getView().findViewById(R.id.searchlist);
    }

    /**
     * Opens the Files tab, taps search and types the text.
     */
    private void search(String text) throws Exception {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home().getCurrentPageSwitcher() != null && home().getCurrentPageSwitcher().getCurrentFolder() != null;
            }
        });
        ActionBarHelperNew.getActionView(activity, Action.search).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home().getSearchFragment() != null && home().getSearchFragment().getView() != null;
            }
        });
        ((EditText) activity.findViewById(R.id.searchContent)).setText(text);
    }

    private void waitRows(final int count) throws Exception {
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return results().getAdapter().getCount() == count;
            }
        });
    }

    private FileItemMenuBar row(String name) {
        ListView list = results();
        // Scans only the laid-out child views, so a row outside them is not found; every child is
        // cast to FileItemMenuBar.
        for (int i = 0; i < list.getChildCount(); i++) {
            FileItemMenuBar row = (FileItemMenuBar) list.getChildAt(i);
            if (name.equals(row.getFileName())) {
                return row;
            }
        }
        // The failure message lists the shown texts, so a miss reports what the list held.
        throw new AssertionError("no row " + name + " in " + Screen.texts(list));
    }

    @Test
    public void aSearchListsTheHitsHighlightedAndOpensAFileLikeARow() throws Exception {
        search("report");
        // "report" matches one file and one folder, giving two rows; the hit-number text formatted
        // with "1" must also be shown.
        waitRows(2);
        List<String> shown = Screen.texts(results());
        assertTrue(shown.toString(), shown.contains("report.csv"));
        assertTrue(shown.toString(), shown.contains("Reports"));
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.search_hit_numbers, "1")));

        TextView name = Screen.find(results(), "report.csv");
        // The name must carry one color span over the match: "report" is six characters starting
        // at index 0, so the span runs from 0 to 6.
        ForegroundColorSpan[] spans = ((Spanned) name.getText()).getSpans(0, name.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(0, ((Spanned) name.getText()).getSpanStart(spans[0]));
        assertEquals(6, ((Spanned) name.getText()).getSpanEnd(spans[0]));

        // Clicking a file hit starts PreviewBrowserActivity, and the BaseItem in its ItemInfo
        // extra must carry the id of that file as found by path in the signed-in user's tree.
        row("report.csv").performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.cybezo.preview.PreviewBrowserActivity", preview.getComponent().getClassName());
        Store.Item file = standIn.store.itemByPath(standIn.user("alice").id, "Documents/Reports/report.csv");
        assertEquals(file.id, ((BaseItem) preview.getSerializableExtra("ItemInfo")).getId().longValue());

        // Back closes the search: home_file_search becomes GONE and the search fragment is
        // removed.
        activity.onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.home_file_search).getVisibility());
        assertTrue(home().getSearchFragment() == null);
    }

    @Test
    public void theMatchedContentShowsHighlightedUnderTheName() throws Exception {
        search("february");
        waitRows(1);
        // The content row shows the file's text; "month,total\n" and "january,120\n" take 12
        // characters each, so "february" and its single span start at index 24.
        TextView content = Screen.find(results(), "month,total\njanuary,120\nfebruary,135\n");
        assertNotNull(Screen.texts(results()).toString(), content);
        int at = content.getText().toString().indexOf("february");
        ForegroundColorSpan[] spans = ((Spanned) content.getText()).getSpans(0, content.length(), ForegroundColorSpan.class);
        assertEquals(1, spans.length);
        assertEquals(at, ((Spanned) content.getText()).getSpanStart(spans[0]));
    }

    @Test
    public void aFolderHitClosesTheSearchAndOpensThatFolder() throws Exception {
        search("reports");
        waitRows(1);
        // Tapping a folder hit closes the search and moves the page switcher into that folder.
        row("Reports").performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return home().getCurrentPageSwitcher().getCurrentFolder() != null
                        && "Reports".equals(home().getCurrentPageSwitcher().getCurrentFolder().getName());
            }
        });
        assertEquals(View.GONE, activity.findViewById(R.id.home_file_search).getVisibility());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPage() throws Exception {
        Store.Item documents = standIn.store.itemByPath(standIn.user("alice").id, "Documents");
        // Twenty-five memo files give more hits than the first page of 20; selecting position 19,
        // the last loaded row, loads the remaining 5.
        for (int i = 0; i < 25; i++) {
            standIn.store.addFile(documents.id, String.format("memo %02d.txt", i), "memo".getBytes("UTF-8"), standIn.user("alice").id);
        }
        search("memo");
        waitRows(20);
        final ListView list = results();
        list.setSelection(19);
        waitRows(25);
        // Position 24 is read from the search fragment's adapter items, the last of the 25 hits.
        assertTrue(Screen.texts(list).toString(), home().getSearchFragment().getAdapter().getItems().get(24).getName().startsWith("memo"));
    }

    @Test
    public void nothingFoundShowsTheEmptyPage() throws Exception {
        search("zzz");
        final FileSearchListFragment fragment = home().getSearchFragment();
        // Waits for the empty page, then checks that it shows the noresult text and that the
        // loading view is not VISIBLE.
        StandIn.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return fragment.getView().findViewById(R.id.emptypage).getVisibility() == View.VISIBLE;
            }
        });
        assertTrue(Screen.texts(fragment.getView()).contains(activity.getString(R.string.noresult)));
        assertFalse(fragment.getView().findViewById(R.id.loading).getVisibility() == View.VISIBLE);
    }

    @Test
    public void aHitNamesWhoCreatedIt() throws Exception {
        search("report");
        waitRows(2);
        List<String> shown = Screen.texts(results());
        // search_hit_names_create formatted with the creator's display name must appear among the
        // shown texts.
        assertTrue(shown.toString(), shown.contains(activity.getString(R.string.search_hit_names_create, "Alice")));
    }
}
