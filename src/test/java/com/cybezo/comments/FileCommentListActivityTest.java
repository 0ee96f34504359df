/*
 * Exercises FileCommentListActivity opened on alice's Documents/readme.txt, with comments, users
 * and shares written into the store through StandIn. Each check goes through StandIn.waitFor.
 * rows(n) counts the list rows after the header views, and storedComments(n) counts the comments
 * the server holds. The tests cover posting a comment, deleting your own comment, refusing blank
 * text, mentioning a colleague picked in BaseSearchableActivity, and reloading only on this file's
 * broadcast. They also record, send and play back a voice comment, and check the path where the
 * microphone permission is missing.
 */
package com.cybezo.comments;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cybezo.bucea.R;
import com.cybezo.contacts.Screen;
import com.cybezo.model.Message;
import com.cybezo.model.item.FileItem;
import com.cybezo.search.BaseSearchableActivity;
import com.cybezo.stub.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileCommentListActivityTest {

    StandIn standIn;
    FileItem file;
    Store.Item stored;
    FileCommentListActivity activity;

    @Before
    public void setUp() throws Exception {
        standIn = new StandIn();
        // stored is the server record whose id is used to query comments; file is the FileItem the
        // app got for the same path, and it goes into the intent.
        stored = standIn.file("Documents/readme.txt");
        file = standIn.fileItem("Documents/readme.txt");
    }

    @After
    public void tearDown() {
        standIn.stop();
    }

    ActivityController<FileCommentListActivity> start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FileCommentListActivity.class);
        // setup() takes the activity through create, start and resume, so the first load of
        // comments is already under way on return.
        intent.putExtra("ItemInfo", file);
        ActivityController<FileCommentListActivity> controller = Robolectric.buildActivity(FileCommentListActivity.class, intent).setup();
        activity = controller.get();
        return controller;
    }

    ListView list() {
        return (ListView) activity.findViewById(R.id.comment_listview);
    }

    Callable<Boolean> rows(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // ListView.getCount includes the header views, so they are subtracted; the adapter
                // check covers the time before the list is filled.
                return list().getAdapter() != null && list().getCount() - list().getHeaderViewsCount() == count;
            }
        };
    }

    String rowText(int position) {
        // A ListView creates its child rows only on layout, so it is measured and laid out in a
        // 480x2000 box first; getChildAt then finds the row at position plus the header count.
        list().measure(0, 0);
        list().layout(0, 0, 480, 2000);
        return ((TextView) list().getChildAt(position + list().getHeaderViewsCount()).findViewById(R.id.desc)).getText().toString();
    }

    /**
     * What a long press on the row does: the list's long-click listener.
     */
    boolean longPress(int position) {
        int index = position + list().getHeaderViewsCount();
        // Calls the listener directly with the row's child view and its list index, passing 0 as
        // the id; the result tells whether the press was handled.
        return list().getOnItemLongClickListener().onItemLongClick(list(), list().getChildAt(index), index, 0);
    }

    void send(String text) {
        ((EditText) activity.findViewById(R.id.comment_input)).setText(text);
        activity.findViewById(R.id.comment_send).performClick();
    }

    Callable<Boolean> storedComments(final int count) {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Reads the server side, which shows that the request arrived regardless of what
                // the list displays.
                return standIn.commentsOf(stored.id).size() == count;
            }
        };
    }

    @Test
    public void listsCommentsAddsOneAndDeletesOwn() throws Exception {
        // bob's comment is stored before start(), so it is part of the first load.
        standIn.addComment("bob", stored.id, 0, "Looks good");
        start();
        StandIn.waitFor(rows(1));
        assertEquals("Looks good", rowText(0));

        send("Thanks");
        // The new comment must come second in the stored order, after bob's.
        StandIn.waitFor(storedComments(2));
        assertEquals("Thanks", standIn.commentsOf(stored.id).get(1).content);
        StandIn.waitFor(rows(2));

        // Position 1 is alice's own "Thanks" row, after bob's at 0, so a confirm box is expected.
        longPress(1);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getSupportFragmentManager().findFragmentByTag("confirm") != null;
            }
        });
        DialogFragment box = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("confirm");
        // Pressing OK in the "confirm" dialog deletes the comment; the store must drop back to one
        // comment and the list to bob's row alone.
        box.getDialog().findViewById(R.id.ok_button).performClick();
        StandIn.waitFor(storedComments(1));
        StandIn.waitFor(rows(1));
        assertEquals("Looks good", rowText(0));
    }

    @Test
    public void emptyCommentIsRefusedAndNotSent() throws Exception {
        start();
        StandIn.waitFor(rows(0));
        // A text of spaces only must count as empty.
        send("   ");
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return activity.getString(R.string.comment_is_empty).equals(ShadowToast.getTextOfLatestToast());
            }
        });
        // Gives a post that was wrongly started time to reach the server before the count of zero
        // is checked.
        Thread.sleep(200);
        StandIn.waitFor(storedComments(0));
    }

    @Test
    public void onlyTheAuthorIsOfferedTheDelete() throws Exception {
        standIn.addComment("bob", stored.id, 0, "Looks good");
        start();
        StandIn.waitFor(rows(1));
        // The result is discarded; the call only lays out the list so that longPress finds a child
        // view for the row.
        rowText(0);
        boolean handled = longPress(0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The press on bob's row must go unhandled and open no confirm box, because alice is not
        // its author.
        assertTrue(!handled);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("confirm"));
    }

    @Test
    public void atOpensTheColleaguePickerAndMentionsThePickedOne() throws Exception {
        // Shares Documents with bob and caches the folder locally before the activity starts, so
        // bob can be offered in the picker.
        standIn.collaborate("Documents");
        start();
        StandIn.waitFor(rows(0));
        EditText input = (EditText) activity.findViewById(R.id.comment_input);
        input.setText("Please check ");
        input.setSelection(input.length());
        // Appending "@" at the end of the text must make the activity start a picker for a result.
        input.getText().append("@");
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(BaseSearchableActivity.class.getName(), picker.getComponent().getClassName());

        // The picker is built from the very intent the activity sent, and its result is then
        // handed back by hand through receiveResult.
        final BaseSearchableActivity pickerActivity = Robolectric.buildActivity(BaseSearchableActivity.class, picker).setup().get();
        final ListView users = (ListView) pickerActivity.findViewById(R.id.panel_content).findViewById(R.id.searchlist);
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Screen.find(users, "Bob") != null;
            }
        });
        Screen.tapRow(users, "Bob");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        pickerActivity.findViewById(R.id.actionbar_confirm).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(pickerActivity).getResultCode());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, shadowOf(pickerActivity).getResultIntent());

        // The picked name is inserted as "@Bob " with a trailing space, and text typed after it
        // stays part of the sent comment.
        assertEquals("Please check @Bob ", input.getText().toString());
        input.getText().append("today");
        activity.findViewById(R.id.comment_send).performClick();
        StandIn.waitFor(storedComments(1));
        assertEquals("Please check @Bob today", standIn.commentsOf(stored.id).get(0).content);
    }

    @Test
    public void onlyTheBroadcastOfThisFileReloadsTheComments() throws Exception {
        start();
        StandIn.waitFor(rows(0));
        standIn.addComment("bob", stored.id, 0, "Looks good");

        Message other = new Message();
        // Appending "0" gives a different id that begins with this one, e.g. id 42 becomes
        // "file_420", so the list must stay empty.
        other.object_typed_id = "file_" + stored.id + "0";
        activity.sendBroadcast(new Intent("com.cybezo.comment.add").putExtra("message", other));
        // Sleeping and then idling lets a wrongly triggered reload reach the server and post its
        // result before the row count is checked.
        Thread.sleep(300);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(0, list().getCount() - list().getHeaderViewsCount());

        Message same = new Message();
        same.object_typed_id = "file_" + stored.id;
        activity.sendBroadcast(new Intent("com.cybezo.comment.add").putExtra("message", same));
        StandIn.waitFor(rows(1));
    }

    @Test
    public void voiceCommentIsRecordedSentAndPlayedBack() throws Exception {
        start();
        StandIn.waitFor(rows(0));
        // With RECORD_AUDIO granted, the first tap on the voice button starts recording.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        CommentAudioHelper helper = CommentAudioHelper.getInstance(activity);
        activity.findViewById(R.id.comment_voice).performClick();
        assertTrue(helper.isRecording());
        byte[] voice = {1, 2, 3, 4};
        // The recording file is overwritten with four known bytes, so the upload can be compared
        // byte for byte.
        FileOutputStream out = new FileOutputStream(helper.getRecordFile());
        out.write(voice);
        out.close();
        // Moving the clock 3 s forward before the second tap gives a recorded length of 3, which
        // the row shows as "3''".
        ShadowSystemClock.advanceBy(Duration.ofSeconds(3));
        activity.findViewById(R.id.comment_voice).performClick();

        StandIn.waitFor(storedComments(1));
        Store.Comment stored = standIn.commentsOf(this.stored.id).get(0);
        assertTrue(stored.voice);
        assertEquals(3, stored.voiceLength);
        assertTrue(Arrays.equals(voice, stored.voiceData));
        StandIn.waitFor(rows(1));
        rowText(0);
        View row = list().getChildAt(list().getHeaderViewsCount());
        assertEquals("3''", ((TextView) row.findViewById(R.id.voice_length)).getText().toString());

        // Playback is expected to write the voice data to the cache as voice_play_<id>.amr;
        // ShadowMediaPlayer is given media info for that path, 3000 ms long.
        File played = new File(activity.getApplicationContext().getCacheDir(), "voice_play_" + stored.id + ".amr");
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(played.getAbsolutePath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
        final ImageView icon = (ImageView) row.findViewById(R.id.voice_img);
        row.findViewById(R.id.voice_frame).performClick();
        StandIn.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The icon becomes selected once playback starts; after that, the written file is
                // compared with the bytes that were sent.
                return icon.isSelected();
            }
        });
        assertTrue(Arrays.equals(voice, Files.readAllBytes(played.toPath())));
    }

    @Test
    public void withoutTheMicrophonePermissionItIsAskedForAndNothingRecorded() throws Exception {
        start();
        StandIn.waitFor(rows(0));
        activity.findViewById(R.id.comment_voice).performClick();
        assertTrue(!CommentAudioHelper.getInstance(activity).isRecording());
        // Without the grant, the tap requests RECORD_AUDIO with request code 1003 and does not
        // record.
        assertEquals(1003, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertEquals(Manifest.permission.RECORD_AUDIO, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
    }
}
