// Stand-in for the app's server, for tests and local runs: comments, reviews and messages.
package com.cybezo.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.cybezo.stub.server.Wire.contact;
import static com.cybezo.stub.server.Wire.fail;
import static com.cybezo.stub.server.Wire.obj;
import static com.cybezo.stub.server.Wire.ok;

/** File comments, reviews with their comments, and the message threads with search. */
class TalkApi implements StandInServer.Area {

    private final Store s;
    private final ItemApi items;

    TalkApi(Store s) {
        this.s = s;
        this.items = new ItemApi(s);
    }

    public Object handle(Wire.Req r) {
        if (r.on("POST", "comment/create")) {
            return createFileComment(r);
        }
        if (r.on("GET", "file/comments/*")) {
            Store.Item f = items.live(r.arg(0), Boolean.FALSE);
            items.access(r.user, f);
            List<Store.Comment> list = s.commentsOfFile(f.id);
            return ok("comments", comments(r, list), "total_count", list.size());
        }
        if (r.on("POST", "comment/delete/*")) {
            Store.Comment c = s.comments.get(r.arg(0));
            if (c == null || c.fileId == 0) {
                throw fail(404, "bad_resource_id", "no comment " + r.args.get(0));
            }
            Store.Item f = s.item(c.fileId);
            String role = f == null ? null : s.roleOf(r.user, f);
            if (c.userId != r.user.id && !"owner".equals(role) && !"coowner".equals(role)) {
                throw Wire.notPermitted("delete a comment of someone else");
            }
            s.comments.remove(c.id);
            return ok();
        }
        if (r.on("GET", "comment/voice_download/*")) {
            Store.Comment c = s.comments.get(r.arg(0));
            if (c == null || !c.voice) {
                throw Wire.notFound("voice comment " + r.args.get(0));
            }
            if (c.fileId != 0) {
                items.access(r.user, items.live(c.fileId, Boolean.FALSE));
            } else {
                participant(r, c.reviewId);
            }
            return new Wire.Bytes(c.voiceData, "application/octet-stream", "voice_" + c.id);
        }
        if (r.on("POST", "item/review")) {
            return startReview(r);
        }
        if (r.on("GET", "review/info/*")) {
            JSONObject o = Wire.review(s, participant(r, r.arg(0)), r.user);
            o.put("success", true);
            return o;
        }
        if (r.on("GET", "review/comment_list/*")) {
            Store.Review rv = participant(r, r.arg(0));
            List<Store.Comment> list = s.commentsOfReview(rv.id);
            return ok("comments", comments(r, list), "total_count", list.size());
        }
        if (r.on("GET", "review/complete/*")) {
            Store.Review rv = ownReview(r, r.arg(0));
            rv.complete = true;
            return ok();
        }
        if (r.on("POST", "review/edit/*")) {
            return editReview(r, ownReview(r, r.arg(0)));
        }
        if (r.on("POST", "review_comment/create")) {
            return createReviewComment(r);
        }
        if (r.on("POST", "review_comment/delete/*")) {
            Store.Comment c = s.comments.get(r.arg(0));
            if (c == null || c.reviewId == 0) {
                throw fail(404, "bad_resource_id", "no review comment " + r.args.get(0));
            }
            Store.Review rv = s.reviews.get(c.reviewId);
            if (c.userId != r.user.id && (rv == null || rv.inviterId != r.user.id)) {
                throw Wire.notPermitted("delete a comment of someone else");
            }
            s.comments.remove(c.id);
            return ok();
        }
        if (r.on("GET", "message/get_list")) {
            return listMessages(r);
        }
        if (r.on("GET", "message/search")) {
            return searchMessages(r);
        }
        if (r.on("POST", "message/delete")) {
            for (Store.Message m : mine(r, r.nums("messages"))) {
                s.messages.remove(m.id);
            }
            return ok();
        }
        if (r.on("POST", "message/mark_read")) {
            List<Store.Message> list = r.flag("mark_all_read", false) ? s.messagesOf(r.user.id) : mine(r, r.nums("messages"));
            for (Store.Message m : list) {
                m.unread = 0;
            }
            return ok();
        }
        return null;
    }

    // ---------------------------------------------------------------- comments

    private JSONArray comments(Wire.Req r, List<Store.Comment> list) {
        JSONArray out = new JSONArray();
        for (Store.Comment c : list) {
            out.add(Wire.comment(s, c, r.base));
        }
        return out;
    }

    /** A comment from form or multipart fields content, is_voice, voice_length and the voice_data part. */
    private Store.Comment readComment(Wire.Req r) {
        Store.Comment c = new Store.Comment();
        c.id = s.newId();
        c.userId = r.user.id;
        c.createdAt = s.now();
        c.voice = r.flag("is_voice", false);
        if (c.voice) {
            Wire.Part part = r.files.get("voice_data");
            if (part == null || part.data.length == 0) {
                throw fail(400, "commend_invalid_voice_data", "voice_data is missing or empty");
            }
            c.voiceData = part.data;
            c.voiceLength = (int) r.num("voice_length", 0);
        } else {
            String content = r.str("content");
            if (content == null || content.trim().length() == 0) {
                throw fail(400, "user_input_validation_error", "the comment is empty");
            }
            c.content = content;
        }
        return c;
    }

    private Object createFileComment(Wire.Req r) {
        String type = r.str("item_type");
        if (type != null && !type.equals("file")) {
            throw Wire.invalid("only files take comments");
        }
        Store.Item f = items.live(r.needNum("item_id"), Boolean.FALSE);
        items.need(r.user, f, "comment");
        Store.Comment c = readComment(r);
        c.fileId = f.id;
        Set<Long> to = new LinkedHashSet<Long>();
        to.add(s.ownerOf(f));
        to.add(f.userId);
        for (Store.Comment earlier : s.commentsOfFile(f.id)) {
            to.add(earlier.userId);
        }
        to.remove(r.user.id);
        s.comments.put(c.id, c);
        for (long id : to) {
            if (s.user(id) != null && s.roleOf(s.user(id), f) != null) {
                s.notify(id, "comment", f.typedId(), f.id, r.user.id, null,
                        obj("is_voice", c.voice, "user_full_name", r.user.name, "content", c.content));
            }
        }
        return ok("comment", Wire.comment(s, c, r.base));
    }

    // ---------------------------------------------------------------- reviews

    private Store.Review review(long id) {
        Store.Review rv = s.reviews.get(id);
        if (rv == null) {
            throw Wire.notFound("review " + id);
        }
        return rv;
    }

    private Store.Review participant(Wire.Req r, long id) {
        Store.Review rv = review(id);
        if (rv.inviterId != r.user.id && !rv.reviewerIds.contains(r.user.id)) {
            throw Wire.accessDenied();
        }
        return rv;
    }

    private Store.Review ownReview(Wire.Req r, long id) {
        Store.Review rv = participant(r, id);
        if (rv.inviterId != r.user.id) {
            throw Wire.notPermitted("only the review's starter changes it");
        }
        return rv;
    }

    private static String reviewName(String name) {
        String n = name == null ? "" : name.trim();
        if (n.length() == 0) {
            throw fail(400, "user_input_validation_error", "the review needs a name");
        }
        if (n.length() > 100) {
            throw fail(400, "review_name_too_long", "review names have at most 100 characters");
        }
        return n;
    }

    private List<Long> reviewers(Wire.Req r, String key) {
        List<Long> out = new ArrayList<Long>();
        for (long id : r.nums(key)) {
            if (s.user(id) == null) {
                throw fail(404, "user_not_found", "no user " + id);
            }
            if (id != r.user.id && !out.contains(id)) {
                out.add(id);
            }
        }
        return out;
    }

    private void invite(Wire.Req r, Store.Review rv, long to) {
        s.notify(to, "review", "review_" + rv.id, rv.id, r.user.id, null,
                obj("is_review_invitation", true, "is_voice", false, "reviewer_full_name", r.user.name, "content", rv.name));
    }

    /** Body: name, item_typed_ids (files), reviewer_ids, due_time (seconds, 0 = none), description. */
    private Object startReview(Wire.Req r) {
        String name = reviewName(r.str("name"));
        List<Store.Item> files = items.typedList(r.strs("item_typed_ids"));
        for (Store.Item f : files) {
            if (f.folder) {
                throw fail(400, "invalid_item_info", "only files are reviewed: " + f.name);
            }
            items.need(r.user, f, "review");
        }
        List<Long> reviewers = reviewers(r, "reviewer_ids");
        if (reviewers.isEmpty()) {
            throw fail(400, "user_input_validation_error", "the review needs reviewers");
        }
        long due = r.num("due_time", 0);
        if (due != 0 && due <= s.now()) {
            throw fail(400, "user_input_validation_error", "due_time is in the past");
        }
        Store.Review rv = new Store.Review();
        rv.id = s.newId();
        rv.inviterId = r.user.id;
        rv.name = name;
        rv.description = r.str("description") == null ? "" : r.str("description");
        rv.dueTime = due;
        rv.createdAt = s.now();
        rv.reviewerIds.addAll(reviewers);
        for (Store.Item f : files) {
            rv.files.put(f.id, f.current().id);
        }
        s.reviews.put(rv.id, rv);
        for (long id : reviewers) {
            invite(r, rv, id);
        }
        return ok("review", Wire.review(s, rv, r.user));
    }

    /** Body: any of name, added_reviewers, deleted_reviewers, due_date (seconds as text, "" or "0" = none). */
    private Object editReview(Wire.Req r, Store.Review rv) {
        String name = r.has("name") ? reviewName(r.str("name")) : rv.name;
        long due = rv.dueTime;
        if (r.has("due_date")) {
            due = r.num("due_date", 0);
            if (due != 0 && due <= s.now()) {
                throw fail(400, "user_input_validation_error", "due_date is in the past");
            }
        }
        List<Long> added = reviewers(r, "added_reviewers");
        List<Long> deleted = r.nums("deleted_reviewers");
        rv.name = name;
        rv.dueTime = due;
        rv.reviewerIds.removeAll(deleted);
        for (long id : added) {
            if (!rv.reviewerIds.contains(id)) {
                rv.reviewerIds.add(id);
                invite(r, rv, id);
            }
        }
        JSONObject o = Wire.review(s, rv, r.user);
        o.put("success", true);
        return o;
    }

    private Object createReviewComment(Wire.Req r) {
        Store.Review rv = participant(r, r.needNum("review_id"));
        Store.Comment c = readComment(r);
        c.reviewId = rv.id;
        s.comments.put(c.id, c);
        List<Long> to = new ArrayList<Long>(rv.reviewerIds);
        to.add(rv.inviterId);
        to.remove(r.user.id);
        for (long id : to) {
            s.notify(id, "review", "review_" + rv.id, rv.id, r.user.id, null,
                    obj("is_review_invitation", false, "is_voice", c.voice, "reviewer_full_name", r.user.name, "content", c.content));
        }
        return ok("comment", Wire.comment(s, c, r.base));
    }

    // ---------------------------------------------------------------- messages

    private List<Store.Message> mine(Wire.Req r, List<Long> ids) {
        List<Store.Message> out = new ArrayList<Store.Message>();
        for (long id : ids) {
            Store.Message m = s.messages.get(id);
            if (m == null || m.userId != r.user.id) {
                throw Wire.notFound("message " + id);
            }
            out.add(m);
        }
        return out;
    }

    private List<Store.Message> ofType(Wire.Req r, String key) {
        String type = r.str(key);
        List<Store.Message> out = new ArrayList<Store.Message>();
        for (Store.Message m : s.messagesOf(r.user.id)) {
            if (type == null || type.length() == 0 || type.equals("all") || type.equals(m.type)) {
                out.add(m);
            }
        }
        return out;
    }

    private Object listMessages(Wire.Req r) {
        List<Store.Message> all = ofType(r, "type");
        int unread = 0;
        for (Store.Message m : s.messagesOf(r.user.id)) {
            unread += m.unread;
        }
        long pageNumber = r.num("page_number", 1);
        long pageSize = r.num("messages_per_page", 100);
        JSONArray out = new JSONArray();
        List<String> none = new ArrayList<String>();
        for (Store.Message m : Wire.page(all, pageNumber, pageSize)) {
            out.add(message(m, none, new int[1]));
        }
        return ok("messages", out, "total_count", all.size(), "unread_count", unread, "page_number", pageNumber,
                "page_count", Wire.pageCount(all.size(), pageSize));
    }

    private Object searchMessages(Wire.Req r) {
        List<String> words = Wire.words(r.str("query_words"));
        final boolean byScore = !"modified_at".equals(r.str("sort_by"));
        final boolean ascending = "asc".equals(r.str("sort_direction"));
        List<JSONObject> hits = new ArrayList<JSONObject>();
        for (Store.Message m : ofType(r, "doc_search_type")) {
            int[] count = {0};
            JSONObject o = message(m, words, count);
            if (count[0] > 0 || words.isEmpty()) {
                o.put("score", count[0]);
                hits.add(o);
            }
        }
        Collections.sort(hits, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int d = byScore ? Integer.compare(a.getIntValue("score"), b.getIntValue("score")) : 0;
                if (d == 0) {
                    d = Long.compare(a.getLongValue("modified_at"), b.getLongValue("modified_at"));
                }
                return ascending ? d : -d;
            }
        });
        long pageNumber = r.num("page_number", 1);
        long pageSize = r.num("page_size", 20);
        return ok("messages", Wire.page(hits, pageNumber, pageSize), "total_count", hits.size(),
                "page_number", pageNumber, "page_count", Wire.pageCount(hits.size(), pageSize));
    }

    /** A message thread with the fields of its type; words found in its texts are marked and counted. */
    private JSONObject message(Store.Message m, List<String> words, int[] hits) {
        Store.User sender = s.user(m.senderId);
        JSONObject o = obj("id", m.id, "message_id", m.id, "type", m.type, "object_typed_id", m.objectTypedId,
                "unread_count", m.unread, "modified_at", m.modifiedAt, "created_at", m.createdAt,
                "most_recent_message", m.recent, "sender", contact(s, m.senderId));
        if (m.type.equals("review")) {
            Store.Review rv = s.reviews.get(m.refId);
            JSONArray comments = new JSONArray();
            JSONArray reviewers = new JSONArray();
            JSONArray files = new JSONArray();
            String name = rv == null ? null : Wire.mark(rv.name, words, hits);
            if (rv != null) {
                for (Store.Comment c : s.commentsOfReview(rv.id)) {
                    Store.User u = s.user(c.userId);
                    comments.add(obj("review_comment_content", Wire.mark(c.content, words, hits),
                            "review_comment_user_name", u == null ? null : Wire.mark(u.name, words, hits)));
                }
                for (long id : rv.reviewerIds) {
                    reviewers.add(obj("review_user_name", Wire.mark(s.user(id).name, words, hits)));
                }
                for (Map.Entry<Long, Long> e : rv.files.entrySet()) {
                    Store.Item f = s.item(e.getKey());
                    if (f != null) {
                        files.add(obj("review_item_name", Wire.mark(f.name, words, hits)));
                    }
                }
            }
            o.putAll(obj("review_id", m.refId, "review_owner_id", rv == null ? 0 : rv.inviterId,
                    "inviter", rv == null ? null : contact(s, rv.inviterId), "name", name,
                    "message_review_info", new JSONArray(Collections.<Object>singletonList(obj("review_info_name", name))),
                    "message_review_comment", comments, "message_review_user", reviewers, "message_review_item", files));
        } else if (m.type.equals("comment")) {
            Store.Item f = s.item(m.refId);
            JSONArray comments = new JSONArray();
            for (Store.Comment c : s.commentsOfFile(m.refId)) {
                Store.User u = s.user(c.userId);
                comments.add(obj("message_comment_content", Wire.mark(c.content, words, hits),
                        "user_full_name", u == null ? null : Wire.mark(u.name, words, hits),
                        "message_comment_user_public_name", u == null ? null : u.login));
            }
            o.putAll(obj("typed_item_id", m.objectTypedId, "item_name", f == null ? null : Wire.mark(f.name, words, hits),
                    "message_comments", comments));
        } else if (m.type.equals("share_link")) {
            Store.Link l = s.links.get(m.refId);
            Store.Item f = l == null ? null : s.item(l.itemId);
            String itemName = f != null ? f.name : m.recent.getString("item_name");
            o.putAll(obj("message_share_link_id", m.refId, "message_share_link_sender_name", sender == null ? null : Wire.mark(sender.name, words, hits),
                    "message_share_link_typed_item_id", m.recent.getString("item_typed_id"),
                    "message_share_link_item_name", Wire.mark(itemName, words, hits),
                    "message_share_link_description", Wire.mark(m.description, words, hits)));
        } else if (m.type.equals("collab")) {
            Store.Collab c = s.collabs.get(m.refId);
            Store.Item f = c == null ? null : s.item(c.folderId);
            Store.Group g = c == null ? null : s.groups.get(c.groupId);
            o.putAll(obj("message_collab_id", m.refId, "message_collab_sender_name", sender == null ? null : Wire.mark(sender.name, words, hits),
                    "message_collab_group_name", g == null ? null : Wire.mark(g.name, words, hits),
                    "message_collab_item_name", Wire.mark(f != null ? f.name : m.recent.getString("item_name"), words, hits),
                    "message_collab_invitation_message", Wire.mark(m.description, words, hits)));
        }
        return o;
    }
}
