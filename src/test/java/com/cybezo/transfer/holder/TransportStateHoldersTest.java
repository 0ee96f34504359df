/*
 * Binds LocalItem entries in each transport state to the view holders for offline downloads,
 * uploads and upload history, then reads back what the row shows. setUp builds one hand-made row
 * carrying every view id the holders look up, inside a real ExtersionUploadFileListActivity so
 * strings and dialogs resolve. The cancel listener only records clicks in cancelled, which tells
 * whether a cancel went straight through or stopped at a question first.
 */
package com.cybezo.transfer.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.extension.ExtersionUploadFileListActivity;
import com.cybezo.model.DataTypes;
import com.cybezo.model.item.LocalItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The transfer rows in each state, and their cancel button.
 */
@RunWith(RobolectricTestRunner.class)
public class TransportStateHoldersTest {
    private ExtersionUploadFileListActivity activity;
    private LinearLayout row;
    /**
     * Gains one entry for each click that reaches the listener.
     */
    private final ArrayList<String> cancelled = new ArrayList<String>();
    private final View.OnClickListener cancel = new View.OnClickListener() {
        public void onClick(View v) {
            cancelled.add("cancel");
        }
    };

    @Before
    public void setUp() {
        // The activity gets an empty path list and an empty rename map, so it comes up with
        // nothing to upload.
        Intent intent = new Intent().putExtra("upload_path", new ArrayList<String>()).putExtra("rename_maps", new HashMap<String, String>());
        activity = Robolectric.buildActivity(ExtersionUploadFileListActivity.class, intent).setup().get();
        row = new LinearLayout(activity);
        // Plain TextViews are enough for the cancel button and the text slots the holders fill.
        int[] ids = {R.id.cancelButton, R.id.textState, R.id.itemName, R.id.itemDesc};
        for (int id : ids) {
            TextView view = new TextView(activity);
            view.setId(id);
            row.addView(view);
        }
        FrameLayout frame = new FrameLayout(activity);
        frame.setId(R.id.layout_Frame_tran);
        row.addView(frame);
        // The horizontal style gives a determinate bar whose progress the tests read as a
        // percentage.
        ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        bar.setId(R.id.progressBar);
        row.addView(bar);
        ImageView thumb = new ImageView(activity);
        thumb.setId(R.id.thumber);
        row.addView(thumb);
    }

    /**
     * Only state, size, total and currentCount vary between calls; name and path stay fixed, so
     * the text for a failed upload can be predicted.
     */
    private LocalItem local(DataTypes.Transport_State state, long total, long current) {
        LocalItem item = new LocalItem();
        item.index = 7L;
        item.file_id = 70L;
        item.name = "plan.txt";
        item.path = "/sdcard/plan.txt";
        item.size = total;
        item.total = total;
        item.currentCount = current;
        item.state = state.name();
        return item;
    }

    private String desc() {
        return ((TextView) row.findViewById(R.id.itemDesc)).getText().toString();
    }

    private int progress() {
        return ((ProgressBar) row.findViewById(R.id.progressBar)).getProgress();
    }

    @Test
    public void offlineRowShowsEachStateAndAFailedOneCancelsWithoutAsking() {
        OfflineTransportStateHolder holder = new OfflineTransportStateHolder(activity, row);
        holder.bind(local(DataTypes.Transport_State.downloading, 2048, 512));
        // 512 of 2048 bytes is a quarter, shown as 25.
        assertEquals(25, progress());
        assertEquals(View.VISIBLE, row.findViewById(R.id.cancelButton).getVisibility());

        // An empty file leaves the bar alone rather than dividing by zero.
        holder.bind(local(DataTypes.Transport_State.downloading, 0, 0));

        holder.bind(local(DataTypes.Transport_State.download_waitting, 2048, 0));
        // A waiting row's frame is dimmed to alpha 0.3.
        assertEquals(0.3f, row.findViewById(R.id.layout_Frame_tran).getAlpha(), 0.001);

        holder.bind(local(DataTypes.Transport_State.download_fault, 2048, 100));
        assertEquals(activity.getString(R.string.offline_fail_and_retry), desc());
        // The listener is set after bind, and a click on a failed row calls it directly, with no
        // question first.
        holder.setCancelListener(cancel);
        row.findViewById(R.id.cancelButton).performClick();
        assertEquals(1, cancelled.size());

        holder.bind(local(DataTypes.Transport_State.download_success, 2048, 2048));
        assertEquals(activity.getString(R.string.be_completed), ((TextView) row.findViewById(R.id.textState)).getText().toString());
        // A finished row hides cancel and restores full alpha.
        assertEquals(View.GONE, row.findViewById(R.id.cancelButton).getVisibility());
        assertEquals(1f, row.findViewById(R.id.layout_Frame_tran).getAlpha(), 0.001);
    }

    @Test
    public void offlineRowInProgressAsksBeforeCancelling() {
        OfflineTransportStateHolder holder = new OfflineTransportStateHolder(activity, row);
        holder.bind(local(DataTypes.Transport_State.downloading, 2048, 512));
        holder.setCancelListener(cancel);
        row.findViewById(R.id.cancelButton).performClick();
        // Idling runs whatever the click posted, yet the listener has not run, because cancelling
        // a transfer in progress waits for a confirmation that never comes.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(cancelled.isEmpty());
    }

    @Test
    public void uploadRowsShowProgressWaitingAndTheFolderOfAFailedUpload() {
        UploadTransportStateHolder holder = new UploadTransportStateHolder(activity, row);
        holder.bind(local(DataTypes.Transport_State.uploading, 1200, 300));
        // 300 of 1200 bytes is also 25 percent.
        assertEquals(25, progress());
        holder.bind(local(DataTypes.Transport_State.upload_fault, 1200, 300));
        assertEquals(activity.getString(R.string.upload_fail_and_retry), desc());

        // The history holder binds into the same row and shows different text for the same states.
        UploadHosItemTransportStateHolder history = new UploadHosItemTransportStateHolder(activity, row);
        history.bind(local(DataTypes.Transport_State.upload_waitting, 1200, 0));
        assertEquals(activity.getString(R.string.waiting_for_upload), desc());
        history.bind(local(DataTypes.Transport_State.upload_fault, 1200, 300));
        // A failed history row names its location, the file_location_folder string followed by the
        // item's path.
        assertEquals(activity.getString(R.string.file_location_folder) + "/sdcard/plan.txt", desc());
    }
}
