// Stand-in for the app's server, for tests and local runs: share links and collaborations.
package com.cybezo.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.cybezo.stub.server.Wire.fail;
import static com.cybezo.stub.server.Wire.obj;
import static com.cybezo.stub.server.Wire.ok;

/** Share links (create, edit, list, open, send, unshare) and folder collaborations. */
class ShareApi implements StandInServer.Area {

    private final Store s;
    private final ItemApi items;

    ShareApi(Store s) {
        this.s = s;
        this.items = new ItemApi(s);
    }

    public Object handle(Wire.Req r) {
        if (r.on("GET", "folder/share_links/*")) {
            return links(r, items.live(r.arg(0), Boolean.TRUE));
        }
        if (r.on("GET", "file/share_links/*")) {
            return links(r, items.live(r.arg(0), Boolean.FALSE));
        }
        if (r.on("POST", "folder/share_info/*")) {
            return shareInfo(r, items.live(r.arg(0), Boolean.TRUE));
        }
        if (r.on("POST", "file/share_info/*")) {
            return shareInfo(r, items.live(r.arg(0), Boolean.FALSE));
        }
        if (r.on("POST", "folder/share/*")) {
            return share(r, items.live(r.arg(0), Boolean.TRUE));
        }
        if (r.on("POST", "file/share/*")) {
            return share(r, items.live(r.arg(0), Boolean.FALSE));
        }
        if (r.on("GET", "share_link/get/*")) {
            Store.Link l = open(s, r, r.arg(0));
            if (l.creatorId != r.user.id) {
                l.viewCount++;
            }
            JSONObject o = Wire.link(s, l, r.user);
            o.put("success", true);
            return o;
        }
        if (r.on("POST", "share_link/send_to_users")) {
            return sendToUsers(r);
        }
        if (r.on("POST", "share_link/multi_unshare")) {
            List<Store.Link> doomed = new ArrayList<Store.Link>();
            for (long id : r.nums("share_link_ids")) {
                Store.Link l = link(id);
                Store.Item i = s.item(l.itemId);
                String role = i == null ? null : s.roleOf(r.user, i);
                if (l.creatorId != r.user.id && !"owner".equals(role) && !"coowner".equals(role)) {
                    throw Wire.notPermitted("unshare a link of someone else");
                }
                doomed.add(l);
            }
            for (Store.Link l : doomed) {
                s.links.remove(l.id);
            }
            return ok("deleted_count", doomed.size());
        }
        if (r.on("POST", "collab/invite")) {
            return invite(r);
        }
        if (r.on("POST", "collab/invite_external_user_by_email")) {
            return inviteExternal(r);
        }
        if (r.on("GET", "collab/get/*")) {
            Store.Collab c = collab(r.arg(0));
            Store.Item f = s.item(c.folderId);
            if (f == null || s.trashed(f)) {
                throw fail(400, "action_validation_error", "the folder of this collaboration is gone");
            }
            if (!involved(r.user, c) && s.roleOf(r.user, f) == null) {
                throw Wire.accessDenied();
            }
            JSONObject o = Wire.collab(s, c);
            o.put("success", true);
            o.put("folder", Wire.item(s, f, r.user));
            return o;
        }
        if (r.on("GET", "collab/accept/*")) {
            Store.Collab c = collab(r.arg(0));
            if (!involved(r.user, c) || c.inviterId == r.user.id && c.userId != r.user.id) {
                throw Wire.accessDenied();
            }
            if (c.accepted) {
                throw fail(409, "collab_invitation_already_answered", "the invitation was already answered");
            }
            Store.Item f = s.item(c.folderId);
            if (f == null || s.trashed(f)) {
                throw fail(400, "action_validation_error", "the folder of this collaboration is gone");
            }
            c.accepted = true;
            return ok("collab", Wire.collab(s, c));
        }
        if (r.on("POST", "collab/delete")) {
            List<Store.Collab> doomed = new ArrayList<Store.Collab>();
            for (long id : r.nums("collab_ids")) {
                Store.Collab c = collab(id);
                Store.Item f = s.item(c.folderId);
                if (c.userId != r.user.id && (f == null || !s.can(r.user, f, "collab"))) {
                    throw fail(403, "collab_operation_denied", "only the folder's owners remove collaborators");
                }
                doomed.add(c);
            }
            for (Store.Collab c : doomed) {
                s.collabs.remove(c.id);
            }
            return ok("deleted_count", doomed.size());
        }
        if (r.on("POST", "collab/edit")) {
            return editRoles(r);
        }
        if (r.on("GET", "folder/get_collab_info_on_item/*")) {
            Store.Item f = items.live(r.arg(0), Boolean.TRUE);
            String role = items.access(r.user, f);
            return collabInfo(f, role);
        }
        return null;
    }

    // ---------------------------------------------------------------- links

    /**
     * A link the requester may open: unknown → share_link_not_found, trashed item →
     * share_link_item_not_found; for others than its creator and the item's owner also expiry,
     * company-only access and the password (parameter "password").
     */
    static Store.Link open(Store s, Wire.Req r, long id) {
        Store.Link l = s.links.get(id);
        if (l == null) {
            throw fail(404, "share_link_not_found", "no share link " + id);
        }
        Store.Item i = s.item(l.itemId);
        if (i == null || s.trashed(i)) {
            throw fail(404, "share_link_item_not_found", "the shared item is gone");
        }
        if (r.user.id == l.creatorId || s.ownerOf(i) == r.user.id) {
            return l;
        }
        if (l.dueTime != 0 && l.dueTime < s.now()) {
            throw fail(410, "share_link_expired", "the share link has expired");
        }
        if (!"public".equals(l.access) && s.user(l.creatorId).enterpriseId != r.user.enterpriseId) {
            throw fail(403, "share_link_access_denied", "the link is open to its company only");
        }
        if (l.password != null) {
            String given = r.str("password");
            if (given == null || given.length() == 0) {
                throw fail(403, "share_link_password_required", "the link needs a password");
            }
            if (!given.equals(l.password)) {
                throw fail(403, "share_link_invalid_password", "wrong password");
            }
        }
        return l;
    }

    private Store.Link link(long id) {
        Store.Link l = s.links.get(id);
        if (l == null) {
            throw fail(404, "share_link_not_found", "no share link " + id);
        }
        return l;
    }

    private Object links(Wire.Req r, Store.Item i) {
        items.access(r.user, i);
        List<Store.Link> all = s.linksOf(i.id);
        Collections.reverse(all);
        JSONArray out = new JSONArray();
        long pageNumber = r.num("page_number", 1);
        long pageSize = r.num("page_size", 20);
        for (Store.Link l : Wire.page(all, pageNumber, pageSize)) {
            out.add(Wire.link(s, l, r.user));
        }
        return ok("share_links", out, "total_count", all.size(), "page_number", pageNumber,
                "page_count", Wire.pageCount(all.size(), pageSize));
    }

    /** The user's newest link on the item, else the newest one. */
    private Object shareInfo(Wire.Req r, Store.Item i) {
        items.access(r.user, i);
        Store.Link found = null;
        for (Store.Link l : s.linksOf(i.id)) {
            if (found == null || l.creatorId == r.user.id || found.creatorId != r.user.id) {
                found = l;
            }
        }
        if (found == null) {
            throw fail(404, "share_link_not_found_from_item", i.name + " has no share link");
        }
        return ok("share_link", Wire.link(s, found, r.user));
    }

    /**
     * Creates a link, or replaces the settings of link "share_link_id": access ("public"/"open" or
     * company), password (empty = none), due_time (seconds; absent, 0 or "never_expire" = never),
     * is_download_allowed (default true), customized_page_title, description.
     */
    private Object share(Wire.Req r, Store.Item i) {
        items.need(r.user, i, "share");
        if (i.shareDisabled) {
            throw fail(403, "share_is_disabled", "sharing is disabled for " + i.name);
        }
        Store.Link l;
        long linkId = r.num("share_link_id", 0);
        if (linkId > 0) {
            l = link(linkId);
            String role = s.roleOf(r.user, i);
            if (l.itemId != i.id) {
                throw fail(404, "share_link_not_found", "the link is not on " + i.name);
            }
            if (l.creatorId != r.user.id && !"owner".equals(role) && !"coowner".equals(role)) {
                throw Wire.notPermitted("edit a link of someone else");
            }
        } else {
            l = new Store.Link();
            l.id = s.newId();
            l.itemId = i.id;
            l.creatorId = r.user.id;
            l.createdAt = s.now();
            l.uniqueName = s.randomKey(6);
        }
        String access = r.str("access");
        access = "public".equals(access) || "open".equals(access) ? "public" : "company";
        if ("public".equals(access) && i.publicLinkDisabled) {
            throw fail(403, "share_is_disabled", "public links are disabled for " + i.name);
        }
        String due = r.str("due_time");
        long dueTime = 0;
        if (due != null && due.length() > 0 && !due.equals("never_expire")) {
            try {
                dueTime = Long.parseLong(due.trim());
            } catch (NumberFormatException e) {
                throw fail(400, "share_link_invalid_due_time", "due_time is not a time: " + due);
            }
            if (dueTime != 0 && dueTime <= s.now()) {
                throw fail(400, "share_link_invalid_due_time", "due_time is in the past");
            }
        }
        String password = r.str("password");
        l.access = access;
        l.password = password == null || password.length() == 0 ? null : password;
        l.dueTime = dueTime;
        l.downloadAllowed = r.flag("is_download_allowed", true) && !i.linkDownloadDisabled;
        l.title = r.str("customized_page_title");
        l.description = r.str("description");
        s.links.put(l.id, l);
        return ok("share_link", Wire.link(s, l, r.user));
    }

    private Object sendToUsers(Wire.Req r) {
        Store.Link l = link(r.needNum("share_link_id"));
        Store.Item i = s.item(l.itemId);
        if (i == null || s.trashed(i)) {
            throw fail(404, "share_link_item_not_found", "the shared item is gone");
        }
        if (l.creatorId != r.user.id && !s.can(r.user, i, "share")) {
            throw Wire.notPermitted("send this link");
        }
        Set<Long> to = new LinkedHashSet<Long>();
        for (long id : r.nums("receiver_ids")) {
            if (s.user(id) == null) {
                throw fail(404, "user_not_found", "no user " + id);
            }
            to.add(id);
        }
        for (long id : r.nums("group_ids")) {
            Store.Group g = s.groups.get(id);
            if (g == null) {
                throw Wire.notFound("group " + id);
            }
            to.addAll(g.memberIds);
        }
        to.remove(r.user.id);
        if (to.isEmpty()) {
            throw fail(400, "user_input_validation_error", "no receivers");
        }
        String description = r.str("message_description");
        for (long id : to) {
            s.notify(id, "share_link", "share_" + l.id, l.id, r.user.id, description,
                    obj("sender_full_name", r.user.name, "item_name", i.name, "item_typed_id", i.typedId(),
                            "share_link_id", l.id, "description", description));
        }
        return ok("receivers_count", to.size());
    }

    // ---------------------------------------------------------------- collaborations

    private Store.Collab collab(long id) {
        Store.Collab c = s.collabs.get(id);
        if (c == null) {
            throw Wire.notFound("collaboration " + id);
        }
        return c;
    }

    private boolean involved(Store.User u, Store.Collab c) {
        Store.Group g = s.groups.get(c.groupId);
        return c.userId == u.id || c.inviterId == u.id || (g != null && g.memberIds.contains(u.id));
    }

    private static String role(String role) {
        if (!Store.ROLES.contains(role) || role.equals("owner")) {
            throw Wire.invalid("not a collaborator role: " + role);
        }
        return role;
    }

    private Store.Item collabFolder(Wire.Req r) {
        Store.Item f = items.live(r.needNum("folder_id"), Boolean.TRUE);
        items.access(r.user, f);
        if (!s.can(r.user, f, "collab")) {
            throw fail(403, "collab_operation_denied", "only the folder's owners invite");
        }
        return f;
    }

    /** invited_users and invited_groups: comma-separated "id" or "id:role" (default role editor). */
    private Object invite(Wire.Req r) {
        Store.Item f = collabFolder(r);
        List<String> users = r.strs("invited_users");
        List<String> groups = r.strs("invited_groups");
        if (users.isEmpty() && groups.isEmpty()) {
            throw Wire.invalid("nobody to invite");
        }
        String message = r.str("invitation_message");
        for (String entry : users) {
            String[] p = entry.split(":");
            Store.User u = s.user(parseId(p[0]));
            if (u == null) {
                throw fail(404, "user_not_found", "no user " + p[0]);
            }
            inviteUser(r, f, u, p.length > 1 ? role(p[1]) : "editor", message);
        }
        for (String entry : groups) {
            String[] p = entry.split(":");
            Store.Group g = s.groups.get(parseId(p[0]));
            if (g == null) {
                throw Wire.notFound("group " + p[0]);
            }
            Store.Collab c = null;
            for (Store.Collab x : s.collabs.values()) {
                if (x.folderId == f.id && x.groupId == g.id) {
                    c = x;
                }
            }
            if (c == null) {
                c = newCollab(r, f);
                c.groupId = g.id;
                c.accepted = true;
            }
            c.role = p.length > 1 ? role(p[1]) : "editor";
            c.message = message;
            for (long member : g.memberIds) {
                if (member != r.user.id && member != s.ownerOf(f)) {
                    notifyCollab(r, c, member, g.name);
                }
            }
        }
        return collabInfo(f, s.roleOf(r.user, f));
    }

    private static long parseId(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (NumberFormatException e) {
            throw Wire.invalid("not an id: " + text);
        }
    }

    private Store.Collab newCollab(Wire.Req r, Store.Item f) {
        Store.Collab c = new Store.Collab();
        c.id = s.newId();
        c.folderId = f.id;
        c.inviterId = r.user.id;
        c.createdAt = s.now();
        s.collabs.put(c.id, c);
        return c;
    }

    private void inviteUser(Wire.Req r, Store.Item f, Store.User u, String role, String message) {
        if (u.id == s.ownerOf(f)) {
            throw fail(400, "cannot_invite_item_owner", u.name + " owns the folder");
        }
        Store.Collab c = null;
        for (Store.Collab x : s.collabs.values()) {
            if (x.folderId == f.id && x.userId == u.id) {
                c = x;
            }
        }
        if (c == null) {
            c = newCollab(r, f);
            c.userId = u.id;
        }
        c.role = role;
        c.message = message;
        notifyCollab(r, c, u.id, null);
    }

    private void notifyCollab(Wire.Req r, Store.Collab c, long to, String groupName) {
        s.notify(to, "collab", "collab_" + c.id, c.id, r.user.id, c.message,
                obj("collab_type", groupName == null ? "user" : "group", "collab_id", c.id, "sender_full_name", r.user.name,
                        "item_name", s.item(c.folderId).name, "group_name", groupName, "role", c.role,
                        "invitation_message", c.message));
    }

    /** invited_users is "email:password"; an unknown address gets an account in its domain's enterprise. */
    private Object inviteExternal(Wire.Req r) {
        Store.Item f = collabFolder(r);
        String text = r.need("invited_users");
        int colon = text.indexOf(':');
        String email = (colon < 0 ? text : text.substring(0, colon)).trim();
        String password = colon < 0 ? "" : text.substring(colon + 1);
        int at = email.indexOf('@');
        if (at <= 0 || email.indexOf('.', at) < 0) {
            throw fail(400, "invalid_email", "not an email address: " + email);
        }
        Store.User u = s.userByLogin(email);
        if (u == null) {
            if (password.length() == 0) {
                throw fail(400, "user_password_not_empty", "a new external user needs a password");
            }
            String domain = email.substring(at + 1).toLowerCase();
            Store.Enterprise e = null;
            for (Store.Enterprise x : s.enterprises.values()) {
                if (x.name.equals(domain)) {
                    e = x;
                }
            }
            if (e == null) {
                e = s.addEnterprise(domain);
            }
            u = s.addUser(email, password, email.substring(0, at), 3);
            u.enterpriseId = e.id;
            u.email = email;
        }
        inviteUser(r, f, u, "editor", r.str("invitation_message"));
        return collabInfo(f, s.roleOf(r.user, f));
    }

    private Object editRoles(Wire.Req r) {
        JSONArray list = r.json.getJSONArray("collabs_roles");
        if (list == null || list.isEmpty()) {
            throw Wire.invalid("collabs_roles is missing");
        }
        List<Store.Collab> changed = new ArrayList<Store.Collab>();
        List<String> roles = new ArrayList<String>();
        for (int k = 0; k < list.size(); k++) {
            JSONObject e = list.getJSONObject(k);
            Store.Collab c = collab(e.getLongValue("collab_id"));
            Store.Item f = s.item(c.folderId);
            if (f == null || !s.can(r.user, f, "collab")) {
                throw fail(403, "collab_operation_denied", "only the folder's owners change roles");
            }
            changed.add(c);
            roles.add(role(e.getString("role")));
        }
        for (int k = 0; k < changed.size(); k++) {
            changed.get(k).role = roles.get(k);
        }
        return ok();
    }

    /** The collaborations on the folder and on the folders above it. */
    private Object collabInfo(Store.Item f, String myRole) {
        JSONArray list = new JSONArray();
        for (Store.Collab c : s.collabs.values()) {
            if (s.items.containsKey(c.folderId) && s.isAncestor(c.folderId, f)) {
                list.add(Wire.collab(s, c));
            }
        }
        return ok("folder_id", f.id, "owner", Wire.contact(s, s.ownerOf(f)), "my_role", myRole, "collabs", list);
    }
}
