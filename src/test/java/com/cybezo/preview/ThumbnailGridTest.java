/*
 * Checks the preview screen's thumbnail grid with three pictures in a folder. The grid button
 * replaces the pager with a grid of three cells. Tapping the third cell hides the grid and brings
 * the pager back on that picture, with its title and page count.
 */
package com.cybezo.preview;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ThumbnailGridTest extends PreviewTestBase {

    @Test
    public void theGridShowsTheFolderImagesAndATapGoesToOne() throws Exception {
        Store.Item folder = store.addFolder(0, "Photos", alice.id);
        store.addFile(folder.id, "a.png", png(40, 30), alice.id);
        store.addFile(folder.id, "b.png", png(40, 30), alice.id);
        store.addFile(folder.id, "c.png", png(40, 30), alice.id);
        PreviewBrowserActivity activity = open(listFolder(folder).get(0));
        waitFor("a.png drawn", pageDrawn(activity, 0));

        View gridButton = activity.findViewById(R.id.grid_preview);
        assertEquals(View.VISIBLE, gridButton.getVisibility());
        gridButton.performClick();
        ViewGroup content = (ViewGroup) activity.findViewById(R.id.preview_content);
        assertEquals(View.VISIBLE, content.getVisibility());
        assertEquals(View.GONE, activity.pager.getVisibility());
        // The grid is taken as the first child of preview_content.
        RecyclerView grid = (RecyclerView) content.getChildAt(0);
        assertEquals(3, grid.getAdapter().getItemCount());

        // The RecyclerView binds view holders only during layout, so it is given a 1080x1920 size
        // first; otherwise findViewHolderForAdapterPosition would find no holder to click.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();

        assertEquals(View.GONE, content.getVisibility());
        assertEquals(View.VISIBLE, activity.pager.getVisibility());
        // Cell 2 is c.png, the third file, and the one-based counter reads 3/3.
        assertEquals(2, activity.pager.getCurrentItem());
        assertEquals("c.png", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("3/3", ((TextView) activity.findViewById(R.id.pageNumber)).getText().toString());
    }
}
