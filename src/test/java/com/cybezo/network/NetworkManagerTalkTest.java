/*
 * Covers comments, reviews and messages through NetworkManager, using alice, bob and carol from
 * StandInTestBase. Each test signs in as the acting user, calls the manager, then reads the store
 * to confirm what it kept. Notifications other users received are checked by their objectTypedId,
 * with the prefixes "file_", "review_" and "share_". Voice comments are uploaded from a real
 * temporary file that voiceFile writes. Refused calls return null or false and leave their
 * NetworkException type in errors, read back with lastError.
 */
package com.cybezo.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybezo.model.DataTypes;
import com.cybezo.model.Message;
import com.cybezo.model.Review;
import com.cybezo.model.messagetype.MessageType;
import com.cybezo.stub.server.Store;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerTalkTest extends StandInTestBase {

    /**
     * The voice comment calls take a path, so the bytes are written to a new temp file ending in
     * .amr. deleteOnExit removes it when the JVM exits.
     */
    private String voiceFile(byte[] data) throws Exception {
        File file = File.createTempFile("voice", ".amr");
        file.deleteOnExit();
        FileOutputStream out = new FileOutputStream(file);
        out.write(data);
        out.close();
        return file.getPath();
    }

    /** A file in the seeded department folder, which alice and bob both reach. */
    private Store.Item sharedFile() {
        // Takes the first item the store finds with that name.
        return store.findItems("plan.txt").get(0);
    }

    @Test
    public void fileComments() throws Exception {
        Store.Item file = sharedFile();
        signIn("bob");
        // bob comments on the shared file, and the store keeps the text under the returned comment
        // id.
        Review text = manager.createFileComment(file.id, "Looks good", callback).comment;
        assertEquals("Looks good", store.comments.get(text.id).content);
        // 3 is passed along with the path; the store's voiceData must equal exactly the two bytes
        // written.
        Review voice = manager.createVoiceFileComment(file.id, voiceFile(new byte[]{7, 7}), 3, callback).comment;
        assertTrue(DataTypes.CommentItemBundle.isVoice(voice));
        assertArrayEquals(new byte[]{7, 7}, store.comments.get(voice.id).voiceData);
        // Both the text and the voice comment are listed before the text one is deleted.
        assertEquals(2, manager.getFileComments(file.id, callback).comments.length);
        assertTrue(manager.deleteComment(text.id, callback));
        assertFalse(store.comments.containsKey(text.id));
        // alice's first message points at the commented file, typed "file_" plus its id.
        assertEquals("file_" + file.id, store.messagesOf(alice.id).get(0).objectTypedId);
        assertTrue(errors.isEmpty());

        // Content of a single space is rejected as user_input_validation_error, and deleting an
        // unknown comment id as bad_resource_id.
        assertNull(manager.createFileComment(file.id, " ", callback));
        assertEquals(NetworkException.NetExcep.user_input_validation_error, lastError());
        assertFalse(manager.deleteComment(999, callback));
        assertEquals(NetworkException.NetExcep.bad_resource_id, lastError());
    }

    @Test
    public void reviews() throws Exception {
        Store.Item file = sharedFile();
        DataTypes.SendReviewAction start = new DataTypes.SendReviewAction();
        start.name = "Release plan";
        start.item_typed_ids = new String[]{"file_" + file.id};
        start.reviewer_ids = new long[]{bob.id};
        // Unlike ShareAction's string field, this due_time is a number: one day, 86400 seconds,
        // past the store's clock.
        start.due_time = store.now() + 86400;
        long reviewId = manager.sendReviewAction(start, callback).review.id;
        Store.Review stored = store.reviews.get(reviewId);
        assertEquals(start.due_time, stored.dueTime);
        // bob, the only reviewer so far, is notified with "review_" plus the review id.
        assertEquals("review_" + reviewId, store.messagesOf(bob.id).get(0).objectTypedId);

        // The review is renamed, carol is passed in the first id array and bob in the second.
        // Afterwards carol is the only reviewer.
        DataTypes.ReviewInfoBundle edited = manager.editReview(reviewId, "Release plan v2", new Long[]{carol.id}, new Long[]{bob.id}, null, callback);
        assertEquals("Carol", edited.reviewers[0].getName());
        assertEquals(1, edited.reviewers.length);

        signIn("carol");
        // reviewId is passed for both id arguments.
        DataTypes.ReviewInfoBundle info = manager.getReviewInfo(reviewId, reviewId, callback);
        assertEquals("Release plan v2", info.name);
        assertEquals(file.id, info.items.get(0).getId().longValue());
        Review said = manager.createReviewComment(reviewId, "Fine by me", callback).comment;
        manager.createVoiceReviewComment(reviewId, voiceFile(new byte[]{1}), 2, callback);
        assertEquals(2, manager.getReviewCommentList(reviewId, callback).comments.length);
        assertTrue(manager.deleteReviewComment(said.id, callback));
        assertFalse(store.comments.containsKey(said.id));
        assertTrue(errors.isEmpty());
        // carol, a reviewer, is refused completion with action_permission_denied; alice then
        // completes it.
        assertFalse(manager.completeReview(reviewId, callback));
        assertEquals(NetworkException.NetExcep.action_permission_denied, lastError());

        signIn("alice");
        assertTrue(manager.completeReview(reviewId, callback));
        assertTrue(stored.complete);
        // Completion shows both on the store record and in a fresh getReviewInfo.
        assertTrue(manager.getReviewInfo(reviewId, reviewId, callback).is_complete);
    }

    @Test
    public void reviewRefusals() {
        // An unknown review gives resource_not_found. Deleting an unknown review comment gives
        // bad_resource_id, the same type deleteComment reports.
        assertNull(manager.getReviewInfo(999, 999, callback));
        assertEquals(NetworkException.NetExcep.resource_not_found, lastError());
        assertFalse(manager.deleteReviewComment(999, callback));
        assertEquals(NetworkException.NetExcep.bad_resource_id, lastError());
    }

    @Test
    public void messages() {
        Store.Item file = sharedFile();
        signIn("bob");
        manager.createFileComment(file.id, "Budget numbers inside", callback);
        // A ShareAction with no fields set is still enough to create a link.
        long linkId = manager.shareFile(file.id, new DataTypes.ShareAction(), callback).share_link.id;
        java.util.ArrayList<Long> to = new java.util.ArrayList<Long>();
        to.add(alice.id);
        manager.sendShareLinkToUsers(linkId, to, null, "see plan", callback);

        signIn("alice");
        DataTypes.MessageBundle all = manager.listMessages(MessageType.all, 1, callback);
        // alice has two unread messages, one from bob's comment and one from the link he sent.
        assertEquals(2, all.messages.size());
        assertEquals(2, all.unread_count);
        Message shared = manager.listMessages(MessageType.share_link, 1, callback).messages.get(0);
        assertEquals("share_" + linkId, shared.getObject_typed_id());
        // Searching "budget" in comments matches "Budget numbers inside". The hit comes back with
        // the stored capitalisation wrapped in matchedKeywords tags.
        DataTypes.MessageSearchResponse found = manager.searchMessages("budget", "comment", 1, callback);
        assertEquals(1, found.messages.size());
        assertTrue(found.messages.get(0).getJSONArray("message_comments").getJSONObject(0).getString("message_comment_content")
                .contains("<matchedKeywords>Budget</matchedKeywords>"));

        // Marking one message read sets its unread to 0. Marking all read then leaves unread_count
        // at 0 when listing with a null type.
        assertTrue(manager.markMessageRead(shared.id, callback));
        assertEquals(0, store.messages.get(shared.id).unread);
        assertTrue(manager.markAllMessagesRead(callback));
        assertEquals(0, manager.listMessages(null, 1, callback).unread_count);
        assertTrue(manager.deleteMessages(new long[]{shared.id}, callback));
        assertFalse(store.messages.containsKey(shared.id));
        assertTrue(errors.isEmpty());

        // Deleting the same id a second time reports resource_not_found.
        assertFalse(manager.deleteMessages(new long[]{shared.id}, callback));
        assertEquals(NetworkException.NetExcep.resource_not_found, lastError());
    }
}
