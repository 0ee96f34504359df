// Stand-in for the app's server, for tests and local runs: folders, files, trash, bookmarks, upload, download.
package com.cybezo.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import static com.cybezo.stub.server.Wire.fail;
import static com.cybezo.stub.server.Wire.ok;

/** Listing, info, create, rename, move, copy, search, trash, bookmarks, versions, upload, download, previews. */
class ItemApi implements StandInServer.Area {

    private final Store s;

    ItemApi(Store s) {
        this.s = s;
    }

    public Object handle(Wire.Req r) {
        if (r.on("GET", "folder/file_list/*")) {
            return list(r, r.arg(0));
        }
        if (r.on("GET", "folder/file_list_for_external_enterprise")) {
            return externalList(r);
        }
        if (r.on("POST", "folder/info/*")) {
            long id = r.arg(0);
            if (id != 0) {
                access(r.user, live(id, Boolean.TRUE));
            }
            JSONObject o = Wire.folder(s, id, r.user);
            o.put("success", true);
            return o;
        }
        if (r.on("POST", "file/info/*")) {
            Store.Item f = live(r.arg(0), Boolean.FALSE);
            access(r.user, f);
            JSONObject o = Wire.item(s, f, r.user);
            o.put("success", true);
            o.put("parent", Wire.folder(s, f.parentId != 0 && s.roleOf(r.user, s.item(f.parentId)) != null ? f.parentId : 0, r.user));
            return o;
        }
        if (r.on("POST", "folder/update/*")) {
            return rename(r, live(r.arg(0), Boolean.TRUE));
        }
        if (r.on("POST", "file/update/*")) {
            return rename(r, live(r.arg(0), Boolean.FALSE));
        }
        if (r.on("POST", "folder/create")) {
            return createFolder(r);
        }
        if (r.on("POST", "item/pre_move")) {
            check(r, typedList(r.strs("item_typed_ids")), r.num("target_folder_id", 0), true);
            return ok();
        }
        if (r.on("POST", "item/move")) {
            return move(r);
        }
        if (r.on("POST", "item/copy")) {
            return copy(r);
        }
        if (r.on("GET", "item/search")) {
            return search(r);
        }
        if (r.on("GET", "item/trash_list")) {
            List<Store.Item> trash = trashOf(r.user);
            return ok("items", Wire.items(s, trash, r.user), "children_count", trash.size());
        }
        if (r.on("POST", "item/delete")) {
            return delete(r);
        }
        if (r.on("POST", "item/restore_from_trash")) {
            return restore(r);
        }
        if (r.on("POST", "item/delete_from_trash")) {
            List<Store.Item> doomed = r.flag("clear_trash", false) ? trashOf(r.user) : trashed(r, r.strs("items"));
            for (Store.Item i : doomed) {
                s.purge(i);
            }
            return ok("deleted_count", doomed.size());
        }
        if (r.on("GET", "bookmark/get_list")) {
            List<Store.Item> marked = new ArrayList<Store.Item>();
            for (long id : r.user.bookmarks) {
                Store.Item i = s.item(id);
                if (i != null && !s.trashed(i) && s.roleOf(r.user, i) != null) {
                    marked.add(i);
                }
            }
            return ok("items", Wire.items(s, marked, r.user), "children_count", marked.size());
        }
        if (r.on("POST", "bookmark/add")) {
            Store.Item i = typed(r.need("item_typed_id"));
            access(r.user, i);
            r.user.bookmarks.add(i.id);
            return ok("item", Wire.item(s, i, r.user));
        }
        if (r.on("POST", "bookmark/delete")) {
            Store.Item i = typed(r.need("item_typed_id"));
            if (!r.user.bookmarks.remove(i.id)) {
                throw Wire.notFound("bookmark");
            }
            return ok();
        }
        if (r.on("GET", "file/versions/*")) {
            Store.Item f = live(r.arg(0), Boolean.FALSE);
            access(r.user, f);
            JSONArray versions = new JSONArray();
            for (int i = f.versions.size() - 1; i >= 0; i--) {
                versions.add(Wire.version(s, f, f.versions.get(i)));
            }
            return ok("file_versions", versions, "size", versions.size(), "file", Wire.item(s, f, r.user));
        }
        if (r.on("POST", "file/presign_upload")) {
            return presign(r);
        }
        if (r.on("PUT", "file/upload/*") || r.on("POST", "file/upload/*")) {
            return upload(r);
        }
        if (r.on("GET", "file/download/*")) {
            return download(r);
        }
        if (r.on("GET", "file/representation_info")) {
            return representation(r, r.needNum("file_id"));
        }
        if (r.on("GET", "file/representation_info/*")) {
            return representation(r, r.arg(0));
        }
        if (r.on("GET", "file/representation_download/*")) {
            Store.Item f = live(r.arg(0), Boolean.FALSE);
            Store.Version v = previewAccess(r, f);
            return new Wire.Bytes(v.bytes, contentType(f.name), null);
        }
        return null;
    }

    // ---------------------------------------------------------------- look-ups and checks

    /** A live (not trashed) item; folder TRUE/FALSE checks the kind, null takes either. */
    Store.Item live(long id, Boolean folder) {
        Store.Item i = s.item(id);
        if (i == null || s.trashed(i) || (folder != null && i.folder != folder)) {
            throw Wire.notFound((folder == null ? "item " : folder ? "folder " : "file ") + id);
        }
        return i;
    }

    /** A live item from "file_12", "folder_3" or "12". */
    Store.Item typed(String typedId) {
        Boolean folder = typedId.startsWith("folder_") ? Boolean.TRUE : typedId.startsWith("file_") ? Boolean.FALSE : null;
        try {
            return live(Long.parseLong(typedId.substring(typedId.lastIndexOf('_') + 1)), folder);
        } catch (NumberFormatException e) {
            throw fail(400, "bad_resource_id", "not a typed id: " + typedId);
        }
    }

    List<Store.Item> typedList(List<String> typedIds) {
        if (typedIds.isEmpty()) {
            throw Wire.invalid("no items given");
        }
        List<Store.Item> out = new ArrayList<Store.Item>();
        for (String t : typedIds) {
            out.add(typed(t));
        }
        return out;
    }

    String access(Store.User u, Store.Item i) {
        String role = s.roleOf(u, i);
        if (role == null) {
            throw Wire.accessDenied();
        }
        return role;
    }

    void need(Store.User u, Store.Item i, String permission) {
        access(u, i);
        if (!s.can(u, i, permission)) {
            throw Wire.notPermitted(permission);
        }
    }

    /** The target folder of a write (0 = the user's root, always writable). */
    void needUpload(Store.User u, long folderId) {
        if (folderId != 0) {
            need(u, live(folderId, Boolean.TRUE), "upload");
        }
    }

    void notLocked(Store.User u, Store.Item i) {
        if (i.lockUserId != 0 && i.lockUserId != u.id) {
            throw fail(423, "file_locked", i.name + " is locked by " + s.user(i.lockUserId).name);
        }
    }

    static String validName(String name) {
        String n = name == null ? "" : name.trim();
        if (n.length() == 0 || n.length() > 255 || n.contains("/") || n.contains("\\") || n.equals(".") || n.equals("..")) {
            throw fail(400, "user_input_validation_error", "not a valid name: " + name);
        }
        return n;
    }

    static String contentType(String name) {
        String t = URLConnection.guessContentTypeFromName(name);
        return t != null ? t : "application/octet-stream";
    }

    // ---------------------------------------------------------------- listing

    private Object list(Wire.Req r, long folderId) {
        JSONObject folder = null;
        if (folderId != 0) {
            Store.Item f = live(folderId, Boolean.TRUE);
            List<String> perms = Store.permissionsOf(access(r.user, f));
            if (!perms.contains("preview") && !perms.contains("upload")) {
                throw Wire.accessDenied();
            }
            folder = Wire.folder(s, folderId, r.user);
        }
        String type = r.str("folder_type");
        JSONArray all = new JSONArray();
        for (Store.Item i : s.children(folderId, r.user.id)) {
            JSONObject o = Wire.item(s, i, r.user);
            if (folderId != 0 || type == null || ofType(o, type)) {
                all.add(o);
            }
        }
        long pageSize = r.num("page_size", 0);
        List<Object> page = Wire.page(all, r.num("page_number", 1), pageSize);
        return ok("items", page, "children_count", all.size(), "page_number", r.num("page_number", 1), "page_size", pageSize,
                "folder", folder,
                "is_invited_collab_folder", folder != null && folder.getBooleanValue("is_invited_collab_folder"),
                "is_owned_collab_folder", folder != null && folder.getBooleanValue("is_owned_collab_folder"),
                "is_external_collab_folder", folder != null && folder.getBooleanValue("is_external_collab_folder"));
    }

    /** The root tabs: "personal", "collab", "department", "external"; any other kind lists everything. */
    private static boolean ofType(JSONObject o, String type) {
        if (type.equals("personal")) {
            return !o.getBooleanValue("is_collab_folder") && !o.getBooleanValue("is_department_folder") && "owner".equals(o.getString("role"));
        }
        if (type.equals("collab")) {
            return o.getBooleanValue("is_collab_folder");
        }
        if (type.equals("department")) {
            return o.getBooleanValue("is_department_folder");
        }
        if (type.equals("external")) {
            return o.getBooleanValue("is_external_collab_folder");
        }
        return true;
    }

    private Object externalList(Wire.Req r) {
        long enterpriseId = r.num("enterprise_id", 0);
        long userId = r.num("user_id", 0);
        List<Store.Item> found = new ArrayList<Store.Item>();
        for (Store.Collab c : s.collabs.values()) {
            Store.Item f = s.item(c.folderId);
            if (f == null || s.trashed(f) || !c.accepted || c.userId == 0) {
                continue;
            }
            Store.User owner = s.user(s.ownerOf(f));
            Store.User member = s.user(c.userId);
            Store.User other = owner.id == r.user.id ? member : member.id == r.user.id ? owner : null;
            if (other != null && other.enterpriseId != r.user.enterpriseId && !found.contains(f)
                    && (enterpriseId <= 0 || other.enterpriseId == enterpriseId) && (userId <= 0 || other.id == userId)) {
                found.add(f);
            }
        }
        Store.sortItems(found);
        return ok("items", Wire.items(s, found, r.user), "children_count", found.size(), "is_external_collab_folder", true);
    }

    // ---------------------------------------------------------------- create, rename

    private Object createFolder(Wire.Req r) {
        String name = validName(r.str("name"));
        long parentId = r.num("parent_folder_id", 0);
        needUpload(r.user, parentId);
        if (s.nameTaken(parentId, r.user.id, name, 0)) {
            throw fail(409, "item_name_conflicted", name + " already exists here");
        }
        Store.Item f = s.addFolder(parentId, name, r.user.id);
        if (r.str("description") != null) {
            f.description = r.str("description");
        }
        JSONObject o = Wire.folder(s, f.id, r.user);
        o.put("success", true);
        return o;
    }

    private Object rename(Wire.Req r, Store.Item i) {
        need(r.user, i, "rename");
        notLocked(r.user, i);
        String name = validName(r.str("name"));
        if (s.nameTaken(i.parentId, r.user.id, name, i.id)) {
            throw fail(409, "item_name_conflicted", name + " already exists here");
        }
        i.name = name;
        i.modifiedAt = s.now();
        return ok("item", Wire.item(s, i, r.user));
    }

    // ---------------------------------------------------------------- move, copy

    /** The checks shared by pre_move, move and copy. */
    private void check(Wire.Req r, List<Store.Item> list, long targetId, boolean moving) {
        Store.Item target = targetId == 0 ? null : live(targetId, Boolean.TRUE);
        needUpload(r.user, targetId);
        Set<Long> enterprises = new HashSet<Long>();
        Set<Long> parents = new HashSet<Long>();
        for (Store.Item i : list) {
            if (i.id == targetId) {
                throw fail(400, "copy_to_itself", i.name + " is the target itself");
            }
            if (i.folder && target != null && s.isAncestor(i.id, target)) {
                throw fail(400, "copy_to_subfolders", "the target is inside " + i.name);
            }
            if (moving || !copyableByLink(r.user, i)) {
                need(r.user, i, moving ? "move" : "copy");
            }
            enterprises.add(s.user(s.ownerOf(i)).enterpriseId);
            parents.add(i.parentId);
            if (moving) {
                notLocked(r.user, i);
            }
        }
        if (enterprises.size() > 1) {
            throw fail(400, "copy_many_items_in_diff_enterprises", "the items belong to different enterprises");
        }
        if (!moving) {
            return;
        }
        if (parents.size() > 1) {
            throw fail(400, "items_belong_to_different_folders", "the items are in different folders");
        }
        long targetOwner = target == null ? r.user.id : s.ownerOf(target);
        for (Store.Item i : list) {
            if (s.user(targetOwner).enterpriseId != s.user(s.ownerOf(i)).enterpriseId) {
                throw fail(400, "move_not_allowed_between_two_enterprises", "the target belongs to another enterprise");
            }
            long sourceSpace = s.top(i).id;
            long targetSpace = target == null ? -1 : s.top(target).id;
            if (s.ownerOf(i) != r.user.id && sourceSpace != targetSpace) {
                throw fail(400, "move_item_out_of_collab_boundary", i.name + " can only move inside its collaboration folder");
            }
            if (i.parentId != targetId && s.nameTaken(targetId, r.user.id, i.name, i.id)) {
                throw fail(409, "item_name_conflicted", i.name + " already exists in the target");
            }
        }
    }

    /**
     * Whether a live link to the item was sent to the user (a share-link message) that allows
     * download; one that doesn't refuses the copy, unless the user reaches the item otherwise.
     */
    private boolean copyableByLink(Store.User u, Store.Item i) {
        for (Store.Message m : s.messages.values()) {
            Store.Link l = m.userId == u.id && "share_link".equals(m.type) ? s.links.get(m.refId) : null;
            if (l != null && l.itemId == i.id && (l.dueTime == 0 || l.dueTime > s.now())) {
                if (l.downloadAllowed) {
                    return true;
                }
                if (s.roleOf(u, i) == null) {
                    throw Wire.notPermitted("copy");
                }
            }
        }
        return false;
    }

    private Object move(Wire.Req r) {
        List<Store.Item> list = typedList(r.strs("item_typed_ids"));
        long targetId = r.num("target_folder_id", 0);
        check(r, list, targetId, true);
        for (Store.Item i : list) {
            if (i.parentId != targetId) {
                i.parentId = targetId;
                if (targetId == 0) {
                    i.ownerId = r.user.id;
                }
            }
        }
        return ok("items", Wire.items(s, list, r.user));
    }

    private Object copy(Wire.Req r) {
        List<Store.Item> list = typedList(r.strs("item_typed_ids"));
        long targetId = r.num("target_folder_id", 0);
        check(r, list, targetId, false);
        List<Store.Item> copies = new ArrayList<Store.Item>();
        for (Store.Item i : list) {
            copies.add(copyTree(i, targetId, r.user.id, s.freeName(targetId, r.user.id, i.name, 0)));
        }
        return ok("items", Wire.items(s, copies, r.user));
    }

    private Store.Item copyTree(Store.Item from, long parentId, long userId, String name) {
        Store.Item to;
        if (from.folder) {
            to = s.addFolder(parentId, name, userId);
            for (Store.Item c : s.children(from.id, userId)) {
                copyTree(c, to.id, userId, c.name);
            }
        } else {
            to = s.addFile(parentId, name, from.current().bytes.clone(), userId);
        }
        to.description = from.description;
        to.tags.addAll(from.tags);
        return to;
    }

    // ---------------------------------------------------------------- search

    private Object search(Wire.Req r) {
        List<String> words = Wire.words(r.need("keywords"));
        long within = r.num("search_in_folder", 0);
        if (within > 0) {
            access(r.user, live(within, Boolean.TRUE));
        }
        final List<JSONObject> hits = new ArrayList<JSONObject>();
        for (Store.Item i : s.items.values()) {
            if (words.isEmpty() || s.trashed(i) || s.roleOf(r.user, i) == null || (within > 0 && (i.id == within || !s.isAncestor(within, i)))) {
                continue;
            }
            int[] count = {0};
            String name = Wire.mark(i.name, words, count);
            String content = "";
            if (!i.folder && Wire.textual(Wire.category(i.name))) {
                int[] inText = {0};
                String text = text(i.current().bytes);
                String marked = Wire.mark(text, words, inText);
                if (inText[0] > 0) {
                    int at = marked.indexOf("<matchedKeywords>");
                    content = marked.substring(Math.max(0, at - 40), Math.min(marked.length(), at + 160));
                    count[0] += inText[0];
                }
            }
            if (count[0] == 0) {
                continue;
            }
            Store.Version v = i.current();
            JSONObject o = Wire.item(s, i, r.user);
            o.put("highlighted_name", name);
            o.put("content", content);
            o.put("hit_num", count[0]);
            o.put("action_user", s.user(v != null ? v.updaterId : i.userId).name);
            o.put("action_type", i.modifiedAt == i.createdAt ? "created" : "modified");
            hits.add(o);
        }
        Collections.sort(hits, new Comparator<JSONObject>() {
            public int compare(JSONObject a, JSONObject b) {
                int d = b.getIntValue("hit_num") - a.getIntValue("hit_num");
                return d != 0 ? d : a.getString("name").compareToIgnoreCase(b.getString("name"));
            }
        });
        long pageNumber = r.num("page_number", 1);
        long pageSize = r.num("page_size", 20);
        return ok("items", Wire.page(hits, pageNumber, pageSize), "total_count", hits.size(), "page_number", pageNumber,
                "page_count", Wire.pageCount(hits.size(), pageSize));
    }

    private static String text(byte[] bytes) {
        try {
            return new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- trash

    /** Items the user put in the trash, or that were trashed in the user's space; newest first. */
    private List<Store.Item> trashOf(Store.User u) {
        List<Store.Item> out = new ArrayList<Store.Item>();
        for (Store.Item i : s.items.values()) {
            if (i.inTrash && (i.deletedBy == u.id || s.ownerOf(i) == u.id)) {
                out.add(i);
            }
        }
        Collections.sort(out, new Comparator<Store.Item>() {
            public int compare(Store.Item a, Store.Item b) {
                return Long.compare(b.deletedAt, a.deletedAt);
            }
        });
        return out;
    }

    private List<Store.Item> trashed(Wire.Req r, List<String> typedIds) {
        List<Store.Item> mine = trashOf(r.user);
        List<Store.Item> out = new ArrayList<Store.Item>();
        for (String t : typedIds) {
            long id;
            try {
                id = Long.parseLong(t.substring(t.lastIndexOf('_') + 1));
            } catch (NumberFormatException e) {
                throw fail(400, "bad_resource_id", "not a typed id: " + t);
            }
            Store.Item i = s.item(id);
            if (i == null) {
                throw Wire.notFound("item " + t);
            }
            if (!mine.contains(i)) {
                throw fail(400, i.folder ? "folder_not_deleted" : "item_not_deleted", i.name + " is not in your trash");
            }
            out.add(i);
        }
        return out;
    }

    private Object delete(Wire.Req r) {
        List<Store.Item> list = typedList(r.strs("items"));
        for (Store.Item i : list) {
            need(r.user, i, "delete");
            notLocked(r.user, i);
        }
        JSONArray done = new JSONArray();
        for (Store.Item i : list) {
            i.inTrash = true;
            i.deletedAt = s.now();
            i.deletedBy = r.user.id;
            done.add(i.typedId());
        }
        return ok("items", done);
    }

    private Object restore(Wire.Req r) {
        List<Store.Item> list = r.flag("restore_all", false) ? trashOf(r.user) : trashed(r, r.strs("items"));
        boolean toFolder = r.has("recovery_folder_id");
        long recovery = r.num("recovery_folder_id", 0);
        if (toFolder) {
            needUpload(r.user, recovery);
        }
        for (Store.Item i : list) {
            Store.Item old = s.item(i.parentId);
            if (!toFolder && i.parentId != 0 && (old == null || s.trashed(old) || !s.can(r.user, old, "upload"))) {
                throw fail(400, "item_parent_missing", "the folder of " + i.name + " is gone");
            }
        }
        for (Store.Item i : list) {
            long target = toFolder ? recovery : i.parentId;
            i.inTrash = false;
            i.deletedAt = 0;
            i.deletedBy = 0;
            if (target == 0) {
                i.ownerId = r.user.id;
            }
            i.parentId = target;
            i.name = s.freeName(target, r.user.id, i.name, i.id);
        }
        return ok("items", Wire.items(s, list, r.user));
    }

    // ---------------------------------------------------------------- upload, download, previews

    private Object presign(Wire.Req r) {
        long folderId = r.num("folder_id", 0);
        long targetId = r.num("target_file_id", 0);
        needUpload(r.user, folderId);
        if (targetId > 0) {
            Store.Item target = live(targetId, Boolean.FALSE);
            need(r.user, target, "upload");
            notLocked(r.user, target);
        }
        Store.Upload u = new Store.Upload();
        u.token = s.randomKey(16);
        u.userId = r.user.id;
        u.folderId = folderId;
        u.targetFileId = Math.max(0, targetId);
        u.expiresAt = s.now() + 3600;
        s.uploads.put(u.token, u);
        return ok("upload_url", r.base + "/api/v1/file/upload/" + u.token, "upload_token", u.token, "method", "PUT",
                "expires_at", u.expiresAt, "folder_id", folderId, "target_file_id", u.targetFileId);
    }

    /**
     * Takes the bytes for a presigned upload: a multipart body (file part "file" or any file part,
     * optional fields "name" and "remark") or the raw body (name and remark in the query). Without
     * a target file, a file of the same name in the folder gets a new version, else a file is made.
     */
    private Object upload(Wire.Req r) {
        Store.Upload ticket = s.uploads.get(r.args.get(0));
        if (ticket == null || ticket.expiresAt < s.now() || s.user(ticket.userId) == null) {
            throw fail(403, "exception_upload_access_denied", "unknown, used or expired upload URL");
        }
        Store.User u = s.user(ticket.userId);
        byte[] data = r.body;
        String name = r.query.get("name");
        String remark = r.query.get("remark");
        if (!r.files.isEmpty()) {
            Wire.Part part = r.files.containsKey("file") ? r.files.get("file") : r.files.values().iterator().next();
            data = part.data;
            name = r.form.containsKey("name") ? r.form.get("name") : part.fileName;
            remark = r.form.get("remark");
        }
        needUpload(u, ticket.folderId);
        Store.Item file;
        if (ticket.targetFileId > 0) {
            file = live(ticket.targetFileId, Boolean.FALSE);
            notLocked(u, file);
        } else {
            name = validName(name);
            file = null;
            for (Store.Item i : s.children(ticket.folderId, u.id)) {
                if (i.name.equalsIgnoreCase(name) && (ticket.folderId != 0 || i.ownerId == u.id)) {
                    if (i.folder) {
                        throw fail(409, "item_name_conflicted", "a folder is named " + name);
                    }
                    file = i;
                }
            }
            if (file == null) {
                file = s.addFile(ticket.folderId, name, data, u.id);
                s.uploads.remove(ticket.token);
                return ok("file", Wire.item(s, file, u), "version", Wire.version(s, file, file.current()));
            }
            notLocked(u, file);
        }
        Store.Version v = s.addVersion(file, data, u.id, remark);
        s.uploads.remove(ticket.token);
        return ok("file", Wire.item(s, file, u), "version", Wire.version(s, file, v));
    }

    private Object download(Wire.Req r) {
        Store.Item f = live(r.arg(0), Boolean.FALSE);
        if (!s.can(r.user, f, "download")) {
            if (!r.has("share_link_id")) {
                need(r.user, f, "download");
            }
            Store.Link l = ShareApi.open(s, r, r.num("share_link_id", 0));
            if (!l.downloadAllowed || !s.isAncestor(l.itemId, f)) {
                throw Wire.notPermitted("download through this link");
            }
            l.downloadCount++;
        }
        Store.Version v = version(f, r.num("file_version_id", 0), null);
        return new Wire.Bytes(v.bytes, contentType(f.name), f.name);
    }

    private Store.Version version(Store.Item f, long versionId, String key) {
        if (versionId <= 0 && key == null) {
            return f.current();
        }
        for (Store.Version v : f.versions) {
            if (v.id == versionId || v.key.equals(key)) {
                return v;
            }
        }
        throw Wire.notFound("version of " + f.name);
    }

    /** The version to preview, after checking preview permission or the review in from_review_id. */
    private Store.Version previewAccess(Wire.Req r, Store.Item f) {
        long reviewId = r.num("from_review_id", 0);
        if (reviewId > 0) {
            Store.Review rv = s.reviews.get(reviewId);
            if (rv == null || !rv.files.containsKey(f.id) || (rv.inviterId != r.user.id && !rv.reviewerIds.contains(r.user.id))) {
                throw Wire.accessDenied();
            }
        } else {
            need(r.user, f, "preview");
        }
        return version(f, r.num("file_version_id", 0), r.str("file_version_key"));
    }

    private Object representation(Wire.Req r, long fileId) {
        Store.Item f = live(fileId, Boolean.FALSE);
        Store.Version v = previewAccess(r, f);
        String kind = r.need("kind");
        boolean can = Wire.previewable(Wire.category(f.name));
        boolean converting = can && f.conversionPolls > 0;
        if (converting) {
            f.conversionPolls--;
        }
        return ok("kind", kind, "file_id", f.id, "file_version_id", v.id, "file_version_key", v.key,
                "status", !can ? "failed" : converting ? "generating" : "generated", "media_status", null, "media_left", 0,
                "representation_fail_reason", can ? null : f.failReason, "page_count", 1,
                "download_url", can ? r.base + "/api/v1/file/representation_download/" + f.id + "?file_version_key=" + v.key + "&kind=" + kind : null);
    }
}
