// Stand-in for the app's server, for tests and local runs: the in-memory store and its rules.
package com.cybezo.stub.server;

import com.alibaba.fastjson.JSONObject;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Everything the stand-in server knows: one enterprise (plus the enterprises of external
 * collaborators), users, departments, groups, the folder tree with file bytes and versions, links,
 * comments, reviews, messages, collaborations, invites, devices and sessions. Handlers call it under
 * a lock on the store; tests may call it directly to seed and inspect.
 */
public class Store {

    public static final List<String> ROLES = Arrays.asList("owner", "coowner", "editor", "viewer",
            "previewer", "uploader", "previewer_uploader", "viewer_uploader");

    public static class Enterprise {
        public long id;
        public String name;
        /** Seconds; 0 = two-step verification not required by the enterprise. */
        public long twoStepRequiredSince;
    }

    public static class User {
        public long id;
        public long enterpriseId;
        public String login;
        public String password;
        public String name;
        public String phone = "";
        public String email = "";
        public int planId = 3;
        public String userGroup = "user";
        public boolean active = true;
        public boolean demo;
        public boolean demoUsed;
        public boolean twoStep;
        public String language;
        public String picKey;
        public byte[] pic;
        public Set<Long> departmentIds = new LinkedHashSet<Long>();
        public Set<Long> bookmarks = new LinkedHashSet<Long>();
        public Set<Long> bookmarkedUsers = new LinkedHashSet<Long>();
    }

    public static class Department {
        public long id;
        public long parentId;
        public long directorId;
        public String name;
    }

    public static class Group {
        public long id;
        public String name;
        public Set<Long> memberIds = new LinkedHashSet<Long>();
    }

    public static class Version {
        public long id;
        public String key;
        public String name;
        public String remark = "";
        public byte[] bytes;
        public long createdAt;
        public long updaterId;
    }

    public static class Item {
        public long id;
        public boolean folder;
        public String name;
        /** 0 = the owner's root. */
        public long parentId;
        /** The creator (user_id). */
        public long userId;
        /** Owner of the space; meaningful on top-level items. */
        public long ownerId;
        /** Set on a top-level department folder. */
        public long departmentId;
        public long createdAt;
        public long modifiedAt;
        public String description = "";
        public List<String> tags = new ArrayList<String>();
        public long lockUserId;
        public boolean shareDisabled;
        public boolean publicLinkDisabled;
        public boolean linkDownloadDisabled;
        public boolean inTrash;
        public long deletedAt;
        public long deletedBy;
        public List<Version> versions = new ArrayList<Version>();
        /** How many more representation requests answer "generating" before the file is converted. */
        public int conversionPolls;
        /** The reason a representation request gives for a file that can't be previewed. */
        public String failReason = "preview_not_supported";

        public String typedId() {
            return (folder ? "folder_" : "file_") + id;
        }

        public Version current() {
            return versions.isEmpty() ? null : versions.get(versions.size() - 1);
        }
    }

    public static class Link {
        public long id;
        public long itemId;
        public long creatorId;
        public String uniqueName;
        public String password;
        /** Seconds; 0 = never. */
        public long dueTime;
        /** "public" or "company". */
        public String access = "company";
        public boolean downloadAllowed = true;
        public String title;
        public String description;
        public int viewCount;
        public int downloadCount;
        public long createdAt;
    }

    public static class Comment {
        public long id;
        /** The file for a file comment, else 0. */
        public long fileId;
        /** The review for a review comment, else 0. */
        public long reviewId;
        public long userId;
        public String content = "";
        public boolean voice;
        public int voiceLength;
        public byte[] voiceData;
        public long createdAt;
    }

    public static class Review {
        public long id;
        public long inviterId;
        public String name;
        public String description = "";
        public long dueTime;
        public boolean complete;
        public long createdAt;
        public List<Long> reviewerIds = new ArrayList<Long>();
        /** File id to the version id the review was started on. */
        public Map<Long, Long> files = new LinkedHashMap<Long, Long>();
    }

    public static class Message {
        public long id;
        public long userId;
        /** "review", "comment", "share_link" or "collab". */
        public String type;
        public String objectTypedId;
        /** The review, file, link or collab id. */
        public long refId;
        public long senderId;
        public String description;
        public int unread;
        public long createdAt;
        public long modifiedAt;
        public JSONObject recent;
    }

    public static class Collab {
        public long id;
        public long folderId;
        public long inviterId;
        public long userId;
        public long groupId;
        public String role = "editor";
        public boolean accepted;
        public String message;
        public long createdAt;
    }

    public static class Invite {
        public long id;
        public long userId;
        public String code;
        public long createdAt;
        /** Seconds; 0 = never. */
        public long expireTime;
        public boolean enterpriseWide;
    }

    public static class Device {
        public long id;
        public long userId;
        public String token;
        public String appVersion;
        public String language;
        public long createdAt;
    }

    public static class Session {
        public String authToken;
        public String refreshToken;
        public long userId;
        public long expiresAt;
    }

    public static class Upload {
        public String token;
        public long userId;
        public long folderId;
        public long targetFileId;
        public long expiresAt;
    }

    public final Map<Long, Enterprise> enterprises = new LinkedHashMap<Long, Enterprise>();
    public final Map<Long, User> users = new LinkedHashMap<Long, User>();
    public final Map<Long, Department> departments = new LinkedHashMap<Long, Department>();
    public final Map<Long, Group> groups = new LinkedHashMap<Long, Group>();
    public final Map<Long, Item> items = new LinkedHashMap<Long, Item>();
    public final Map<Long, Link> links = new LinkedHashMap<Long, Link>();
    public final Map<Long, Comment> comments = new LinkedHashMap<Long, Comment>();
    public final Map<Long, Review> reviews = new LinkedHashMap<Long, Review>();
    public final Map<Long, Message> messages = new LinkedHashMap<Long, Message>();
    public final Map<Long, Collab> collabs = new LinkedHashMap<Long, Collab>();
    public final Map<Long, Invite> invites = new LinkedHashMap<Long, Invite>();
    public final Map<Long, Device> devices = new LinkedHashMap<Long, Device>();
    public final Map<String, Session> sessions = new LinkedHashMap<String, Session>();
    public final Map<String, Upload> uploads = new LinkedHashMap<String, Upload>();

    public final Enterprise enterprise;
    public final Department rootDepartment;

    /** Seconds an auth token lives. */
    public long tokenLifetime = 7200;
    public String latestVersionName;
    public int latestVersionCode;
    public String updateLog = "";
    public boolean forceUpdate;

    private long nextId = 1;
    private long clockOffset;
    private final SecureRandom random = new SecureRandom();

    public Store(String enterpriseName) {
        enterprise = addEnterprise(enterpriseName);
        rootDepartment = new Department();
        rootDepartment.id = newId();
        rootDepartment.name = enterpriseName;
        departments.put(rootDepartment.id, rootDepartment);
    }

    // ---------------------------------------------------------------- clock, ids, tokens

    public long now() {
        return System.currentTimeMillis() / 1000 + clockOffset;
    }

    /** Moves the store's clock forward, e.g. past a link's or a review's due time. */
    public void advanceClock(long seconds) {
        clockOffset += seconds;
    }

    long newId() {
        return nextId++;
    }

    String randomKey(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- seeding

    /**
     * Seeds what main starts with: users from "login:password:name[:plan_id]" specs (the first one
     * is the admin; "admin:admin:Admin" when none are given), a demo user, departments, a group and
     * a small folder tree with files.
     */
    public void seed(List<String> userSpecs) {
        List<String> specs = new ArrayList<String>(userSpecs);
        if (specs.isEmpty()) {
            specs.add("admin:admin:Admin");
        }
        List<User> seeded = new ArrayList<User>();
        for (String spec : specs) {
            String[] p = spec.split(":", -1);
            if (p.length < 3) {
                throw new IllegalArgumentException("user spec is login:password:name[:plan_id]: " + spec);
            }
            int plan = p.length > 3 && p[3].length() > 0 ? Integer.parseInt(p[3]) : 3;
            seeded.add(addUser(p[0], p[1], p[2], plan));
        }
        User first = seeded.get(0);
        User second = seeded.size() > 1 ? seeded.get(1) : first;
        first.userGroup = "admin";
        rootDepartment.directorId = first.id;
        Department engineering = addDepartment("Engineering", rootDepartment.id, first.id);
        Department mobile = addDepartment("Mobile", engineering.id, second.id);
        Department sales = addDepartment("Sales", rootDepartment.id, second.id);
        Group team = addGroup("Project Team");
        for (int i = 0; i < seeded.size(); i++) {
            User u = seeded.get(i);
            u.phone = String.format("1380000%04d", u.id);
            u.email = u.login + "@example.com";
            addToDepartment(u.id, i % 3 == 0 ? engineering.id : i % 3 == 1 ? mobile.id : sales.id);
            team.memberIds.add(u.id);
        }
        User demo = addUser("demo", "", "Demo User", 3);
        demo.demo = true;
        addToDepartment(demo.id, rootDepartment.id);

        Item documents = addFolder(0, "Documents", first.id);
        addFile(documents.id, "readme.txt", utf8("Welcome. This file is kept by the stand-in server.\n"), first.id);
        Item reports = addFolder(documents.id, "Reports", first.id);
        addFile(reports.id, "report.csv", utf8("month,total\njanuary,120\nfebruary,135\n"), first.id);
        Item photos = addFolder(0, "Photos", first.id);
        addFile(photos.id, "dot.png", tinyPng(), first.id);
        Item shared = addFolder(0, "Engineering Shared", first.id);
        shared.departmentId = engineering.id;
        addFile(shared.id, "plan.txt", utf8("Release plan\n"), first.id);
        for (User u : seeded) {
            if (u != first) {
                Item personal = addFolder(0, "Personal", u.id);
                addFile(personal.id, "notes.txt", utf8("Notes of " + u.name + "\n"), u.id);
            }
        }
    }

    static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] tinyPng() {
        try {
            java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(2, 2, java.awt.image.BufferedImage.TYPE_INT_RGB);
            img.setRGB(0, 0, 0x3366cc);
            img.setRGB(1, 1, 0xcc6633);
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            javax.imageio.ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Enterprise addEnterprise(String name) {
        Enterprise e = new Enterprise();
        e.id = newId();
        e.name = name;
        enterprises.put(e.id, e);
        return e;
    }

    public User addUser(String login, String password, String name, int planId) {
        if (userByLogin(login) != null) {
            throw new IllegalArgumentException("login taken: " + login);
        }
        User u = new User();
        u.id = newId();
        u.enterpriseId = enterprise.id;
        u.login = login;
        u.password = password;
        u.name = name;
        u.planId = planId;
        users.put(u.id, u);
        return u;
    }

    public Department addDepartment(String name, long parentId, long directorId) {
        Department d = new Department();
        d.id = newId();
        d.name = name;
        d.parentId = parentId;
        d.directorId = directorId;
        departments.put(d.id, d);
        return d;
    }

    public void addToDepartment(long userId, long departmentId) {
        users.get(userId).departmentIds.add(departmentId);
    }

    public Group addGroup(String name, long... memberIds) {
        Group g = new Group();
        g.id = newId();
        g.name = name;
        for (long m : memberIds) {
            g.memberIds.add(m);
        }
        groups.put(g.id, g);
        return g;
    }

    /** Adds a folder under parentId (0 = the user's root). */
    public Item addFolder(long parentId, String name, long userId) {
        Item f = newItem(true, parentId, name, userId);
        items.put(f.id, f);
        return f;
    }

    /** Adds a file with its first version's bytes under parentId (0 = the user's root). */
    public Item addFile(long parentId, String name, byte[] bytes, long userId) {
        Item f = newItem(false, parentId, name, userId);
        items.put(f.id, f);
        addVersion(f, bytes, userId, "");
        return f;
    }

    private Item newItem(boolean folder, long parentId, String name, long userId) {
        Item f = new Item();
        f.id = newId();
        f.folder = folder;
        f.name = name;
        f.parentId = parentId;
        f.userId = userId;
        f.ownerId = parentId == 0 ? userId : ownerOf(items.get(parentId));
        f.createdAt = now();
        f.modifiedAt = f.createdAt;
        return f;
    }

    public Version addVersion(Item file, byte[] bytes, long userId, String remark) {
        Version v = new Version();
        v.id = newId();
        v.key = randomKey(16);
        v.name = file.name;
        v.remark = remark == null ? "" : remark;
        v.bytes = bytes;
        v.createdAt = now();
        v.updaterId = userId;
        file.versions.add(v);
        file.modifiedAt = v.createdAt;
        return v;
    }

    public void lockFile(long fileId, long userId) {
        items.get(fileId).lockUserId = userId;
    }

    public void setProfilePicture(long userId, byte[] bytes) {
        User u = users.get(userId);
        u.pic = bytes;
        u.picKey = bytes == null ? null : randomKey(8);
    }

    public void setLatestAppVersion(String name, int code, String log, boolean force) {
        latestVersionName = name;
        latestVersionCode = code;
        updateLog = log == null ? "" : log;
        forceUpdate = force;
    }

    /** Makes the enterprise require two-step verification from now on (false lifts it). */
    public void setTwoStepRequired(boolean required) {
        enterprise.twoStepRequiredSince = required ? now() : 0;
    }

    // ---------------------------------------------------------------- sessions

    public Session openSession(long userId) {
        Session s = new Session();
        s.authToken = randomKey(20);
        s.refreshToken = randomKey(20);
        s.userId = userId;
        s.expiresAt = now() + tokenLifetime;
        sessions.put(s.authToken, s);
        return s;
    }

    /** A fresh auth token for the user with this login, as /user/auth would give. */
    public String tokenFor(String login) {
        return openSession(userByLogin(login).id).authToken;
    }

    /** Makes the token answer auth_token_expired from now on; its refresh token still works. */
    public void expireToken(String authToken) {
        Session s = sessions.get(authToken);
        if (s != null) {
            s.expiresAt = now() - 1;
        }
    }

    public Session refresh(String refreshToken) {
        for (Session s : new ArrayList<Session>(sessions.values())) {
            if (s.refreshToken.equals(refreshToken)) {
                sessions.remove(s.authToken);
                s.authToken = randomKey(20);
                s.expiresAt = now() + tokenLifetime;
                sessions.put(s.authToken, s);
                return s;
            }
        }
        return null;
    }

    void dropSessions(long userId) {
        for (Session s : new ArrayList<Session>(sessions.values())) {
            if (s.userId == userId) {
                sessions.remove(s.authToken);
            }
        }
    }

    // ---------------------------------------------------------------- look-ups for tests and handlers

    public User user(long id) {
        return users.get(id);
    }

    public User userByLogin(String login) {
        for (User u : users.values()) {
            if (u.login.equalsIgnoreCase(login)) {
                return u;
            }
        }
        return null;
    }

    public Item item(long id) {
        return items.get(id);
    }

    /** The live item with this name path ("Documents/Reports/report.csv") from the user's root. */
    public Item itemByPath(long userId, String path) {
        long parent = 0;
        Item found = null;
        for (String name : path.split("/")) {
            found = null;
            for (Item i : children(parent, userId)) {
                if (i.name.equals(name)) {
                    found = i;
                }
            }
            if (found == null) {
                return null;
            }
            parent = found.id;
        }
        return found;
    }

    /** Items with this name anywhere, trashed ones included. */
    public List<Item> findItems(String name) {
        List<Item> out = new ArrayList<Item>();
        for (Item i : items.values()) {
            if (i.name.equals(name)) {
                out.add(i);
            }
        }
        return out;
    }

    /** The current bytes of a file. */
    public byte[] bytes(long fileId) {
        return items.get(fileId).current().bytes;
    }

    public List<Message> messagesOf(long userId) {
        List<Message> out = new ArrayList<Message>();
        for (Message m : messages.values()) {
            if (m.userId == userId) {
                out.add(m);
            }
        }
        Collections.sort(out, new Comparator<Message>() {
            public int compare(Message a, Message b) {
                return a.modifiedAt != b.modifiedAt ? Long.compare(b.modifiedAt, a.modifiedAt) : Long.compare(b.id, a.id);
            }
        });
        return out;
    }

    public List<Link> linksOf(long itemId) {
        List<Link> out = new ArrayList<Link>();
        for (Link l : links.values()) {
            if (l.itemId == itemId) {
                out.add(l);
            }
        }
        return out;
    }

    public List<Comment> commentsOfFile(long fileId) {
        List<Comment> out = new ArrayList<Comment>();
        for (Comment c : comments.values()) {
            if (c.fileId == fileId) {
                out.add(c);
            }
        }
        return out;
    }

    public List<Comment> commentsOfReview(long reviewId) {
        List<Comment> out = new ArrayList<Comment>();
        for (Comment c : comments.values()) {
            if (c.reviewId == reviewId) {
                out.add(c);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- tree and access rules

    public Item top(Item i) {
        while (i.parentId != 0 && items.containsKey(i.parentId)) {
            i = items.get(i.parentId);
        }
        return i;
    }

    public long ownerOf(Item i) {
        return top(i).ownerId;
    }

    /** True when the item or an ancestor is in the trash. */
    public boolean trashed(Item i) {
        while (i != null) {
            if (i.inTrash) {
                return true;
            }
            i = i.parentId == 0 ? null : items.get(i.parentId);
        }
        return false;
    }

    public boolean isAncestor(long ancestorId, Item i) {
        while (i != null) {
            if (i.id == ancestorId) {
                return true;
            }
            i = i.parentId == 0 ? null : items.get(i.parentId);
        }
        return false;
    }

    /** The department and all departments below it. */
    public Set<Long> subtree(long departmentId) {
        Set<Long> out = new LinkedHashSet<Long>();
        out.add(departmentId);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Department d : departments.values()) {
                if (!out.contains(d.id) && out.contains(d.parentId)) {
                    out.add(d.id);
                    grew = true;
                }
            }
        }
        return out;
    }

    public boolean inDepartment(User u, long departmentId) {
        Set<Long> all = subtree(departmentId);
        for (long d : u.departmentIds) {
            if (all.contains(d)) {
                return true;
            }
        }
        return false;
    }

    /** Accepted collaborations that reach the user (directly or through a group) on this folder. */
    public Collab collabFor(User u, long folderId) {
        Collab best = null;
        for (Collab c : collabs.values()) {
            if (c.folderId != folderId || !c.accepted) {
                continue;
            }
            boolean mine = c.userId == u.id || (c.groupId != 0 && groups.containsKey(c.groupId) && groups.get(c.groupId).memberIds.contains(u.id));
            if (mine && (best == null || ROLES.indexOf(c.role) < ROLES.indexOf(best.role))) {
                best = c;
            }
        }
        return best;
    }

    /**
     * The user's role on an item, or null for no access: "owner" in the user's own space, the role
     * of the nearest accepted collaboration on the item or an ancestor, "coowner" for the director
     * and "editor" for members of a department folder's department.
     */
    public String roleOf(User u, Item i) {
        if (ownerOf(i) == u.id) {
            return "owner";
        }
        for (Item cur = i; cur != null; cur = cur.parentId == 0 ? null : items.get(cur.parentId)) {
            if (cur.folder) {
                Collab c = collabFor(u, cur.id);
                if (c != null) {
                    return c.role;
                }
            }
        }
        Item t = top(i);
        if (t.departmentId != 0 && departments.containsKey(t.departmentId)) {
            if (departments.get(t.departmentId).directorId == u.id) {
                return "coowner";
            }
            if (inDepartment(u, t.departmentId)) {
                return "editor";
            }
        }
        return null;
    }

    /** Permission names per role, as sent in an item's "permissions". */
    public static List<String> permissionsOf(String role) {
        if (role == null) {
            return new ArrayList<String>();
        }
        if (role.equals("owner") || role.equals("coowner")) {
            return Arrays.asList("preview", "download", "upload", "rename", "delete", "purge", "copy", "move", "share", "comment", "review", "collab");
        }
        if (role.equals("editor")) {
            return Arrays.asList("preview", "download", "upload", "rename", "delete", "purge", "copy", "move", "share", "comment", "review");
        }
        if (role.equals("viewer")) {
            return Arrays.asList("preview", "download", "copy", "comment");
        }
        if (role.equals("previewer")) {
            return Arrays.asList("preview", "comment");
        }
        if (role.equals("uploader")) {
            return Arrays.asList("upload");
        }
        if (role.equals("previewer_uploader")) {
            return Arrays.asList("preview", "upload", "comment");
        }
        if (role.equals("viewer_uploader")) {
            return Arrays.asList("preview", "download", "upload", "copy", "comment");
        }
        return new ArrayList<String>();
    }

    public boolean can(User u, Item i, String permission) {
        return permissionsOf(roleOf(u, i)).contains(permission);
    }

    /** Live (not trashed) children of a folder; for 0, the user's root view. */
    public List<Item> children(long folderId, long userId) {
        List<Item> out = new ArrayList<Item>();
        User u = users.get(userId);
        for (Item i : items.values()) {
            if (i.inTrash) {
                continue;
            }
            if (folderId != 0) {
                if (i.parentId == folderId) {
                    out.add(i);
                }
            } else if (i.parentId == 0 ? roleOf(u, i) != null : i.folder && collabFor(u, i.id) != null && !trashed(i) && ownerOf(i) != userId) {
                out.add(i);
            }
        }
        sortItems(out);
        return out;
    }

    public static void sortItems(List<Item> list) {
        Collections.sort(list, new Comparator<Item>() {
            public int compare(Item a, Item b) {
                if (a.folder != b.folder) {
                    return a.folder ? -1 : 1;
                }
                return a.name.compareToIgnoreCase(b.name);
            }
        });
    }

    /** A name not yet used among the live items of the folder, e.g. "a (1).txt". */
    public String freeName(long folderId, long userId, String name, long exceptId) {
        String candidate = name;
        int dot = name.lastIndexOf('.');
        String base = dot > 0 ? name.substring(0, dot) : name;
        String ext = dot > 0 ? name.substring(dot) : "";
        for (int n = 1; nameTaken(folderId, userId, candidate, exceptId); n++) {
            candidate = base + " (" + n + ")" + ext;
        }
        return candidate;
    }

    public boolean nameTaken(long folderId, long userId, String name, long exceptId) {
        for (Item i : children(folderId, userId)) {
            if (i.id != exceptId && i.name.equalsIgnoreCase(name) && (folderId != 0 || i.ownerId == userId)) {
                return true;
            }
        }
        return false;
    }

    /** Removes an item and everything below it, with its links, comments and bookmarks. */
    public void purge(Item i) {
        for (Item c : new ArrayList<Item>(items.values())) {
            if (c.parentId == i.id) {
                purge(c);
            }
        }
        items.remove(i.id);
        for (Link l : new ArrayList<Link>(links.values())) {
            if (l.itemId == i.id) {
                links.remove(l.id);
            }
        }
        for (Comment c : new ArrayList<Comment>(comments.values())) {
            if (c.fileId == i.id) {
                comments.remove(c.id);
            }
        }
        for (Collab c : new ArrayList<Collab>(collabs.values())) {
            if (c.folderId == i.id) {
                collabs.remove(c.id);
            }
        }
        for (User u : users.values()) {
            u.bookmarks.remove(i.id);
        }
    }

    /** Users of other enterprises who share a collaboration folder with the user. */
    public List<User> externalPartners(User me) {
        List<User> out = new ArrayList<User>();
        for (Collab c : collabs.values()) {
            Item f = item(c.folderId);
            if (f == null || !c.accepted || c.userId == 0) {
                continue;
            }
            User owner = user(ownerOf(f));
            User member = user(c.userId);
            User other = owner.id == me.id ? member : member.id == me.id ? owner : null;
            if (other != null && other.enterpriseId != me.enterpriseId && !out.contains(other)) {
                out.add(other);
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- messages

    /**
     * Records an event in the recipient's thread for the object (one thread per recipient and
     * object): creates it or bumps its unread count, time and most recent message.
     */
    public Message notify(long userId, String type, String objectTypedId, long refId, long senderId, String description, JSONObject recent) {
        Message m = null;
        for (Message x : messages.values()) {
            if (x.userId == userId && x.objectTypedId.equals(objectTypedId)) {
                m = x;
            }
        }
        if (m == null) {
            m = new Message();
            m.id = newId();
            m.userId = userId;
            m.type = type;
            m.objectTypedId = objectTypedId;
            m.refId = refId;
            m.createdAt = now();
            messages.put(m.id, m);
        }
        m.senderId = senderId;
        m.description = description;
        m.unread++;
        m.modifiedAt = now();
        m.recent = recent;
        return m;
    }
}
