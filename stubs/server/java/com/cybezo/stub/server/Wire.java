// Stand-in for the app's server, for tests and local runs: requests, failures and JSON shapes.
package com.cybezo.stub.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** Reading requests, answering failures, and the JSON form of stored things. */
final class Wire {

    private Wire() {
    }

    /** A failure answered as {"success":false,"error":code,"message":text} with the status. */
    static class Failure extends RuntimeException {
        final int status;
        final String code;

        Failure(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    static Failure fail(int status, String code, String message) {
        return new Failure(status, code, message);
    }

    static Failure notFound(String what) {
        return new Failure(404, "resource_not_found", what + " not found");
    }

    static Failure accessDenied() {
        return new Failure(403, "resource_access_denied", "no access to this resource");
    }

    static Failure notPermitted(String what) {
        return new Failure(403, "action_permission_denied", "not permitted: " + what);
    }

    static Failure invalid(String message) {
        return new Failure(400, "invalid_request_data", message);
    }

    /** File bytes to send as they are. */
    static class Bytes {
        final byte[] data;
        final String type;
        final String name;

        Bytes(byte[] data, String type, String name) {
            this.data = data;
            this.type = type;
            this.name = name;
        }
    }

    /** One part of a multipart body. */
    static class Part {
        String name;
        String fileName;
        String type;
        byte[] data;
    }

    /** A parsed request. Values are looked up in the JSON body, then form fields, then the query. */
    static class Req {
        String method;
        /** The path after /api/v1/ (or after the leading slash), without trailing slashes. */
        String path;
        /** "http://host:port", from the Host header. */
        String base;
        Map<String, String> query = new HashMap<String, String>();
        Map<String, String> form = new HashMap<String, String>();
        Map<String, Part> files = new HashMap<String, Part>();
        JSONObject json = new JSONObject();
        byte[] body = new byte[0];
        String token;
        String apiKey;
        Store.User user;
        /** The "*" segments of the matched route. */
        List<String> args = new ArrayList<String>();
        boolean wrongMethod;

        /** True when the path matches the pattern ("*" = one segment) and the method is right. */
        boolean on(String method, String pattern) {
            String[] want = pattern.split("/");
            String[] have = path.split("/");
            if (want.length != have.length) {
                return false;
            }
            List<String> found = new ArrayList<String>();
            for (int i = 0; i < want.length; i++) {
                if (want[i].equals("*")) {
                    found.add(have[i]);
                } else if (!want[i].equals(have[i])) {
                    return false;
                }
            }
            if (!this.method.equals(method)) {
                wrongMethod = true;
                return false;
            }
            args = found;
            return true;
        }

        long arg(int index) {
            String s = args.get(index);
            int cut = s.lastIndexOf('_');
            try {
                return Long.parseLong(cut >= 0 ? s.substring(cut + 1) : s);
            } catch (NumberFormatException e) {
                throw fail(400, "bad_resource_id", "not an id: " + s);
            }
        }

        Object raw(String key) {
            if (json.containsKey(key)) {
                return json.get(key);
            }
            if (form.containsKey(key)) {
                return form.get(key);
            }
            return query.get(key);
        }

        boolean has(String key) {
            return raw(key) != null;
        }

        String str(String key) {
            Object v = raw(key);
            return v == null ? null : v.toString();
        }

        String need(String key) {
            String v = str(key);
            if (v == null) {
                throw invalid("missing " + key);
            }
            return v;
        }

        long num(String key, long def) {
            String v = str(key);
            if (v == null || v.trim().length() == 0) {
                return def;
            }
            try {
                return Long.parseLong(v.trim());
            } catch (NumberFormatException e) {
                throw fail(400, "bad_api_query_param", key + " is not a number: " + v);
            }
        }

        long needNum(String key) {
            need(key);
            return num(key, 0);
        }

        boolean flag(String key, boolean def) {
            String v = str(key);
            return v == null ? def : v.equals("true") || v.equals("1");
        }

        /** A list from a JSON array or a comma-separated text. */
        List<String> strs(String key) {
            Object v = raw(key);
            List<String> out = new ArrayList<String>();
            if (v instanceof JSONArray) {
                for (Object o : (JSONArray) v) {
                    out.add(String.valueOf(o));
                }
            } else if (v != null && v.toString().trim().length() > 0) {
                for (String s : v.toString().split(",")) {
                    out.add(s.trim());
                }
            }
            return out;
        }

        List<Long> nums(String key) {
            List<Long> out = new ArrayList<Long>();
            for (String s : strs(key)) {
                try {
                    out.add(Long.parseLong(s));
                } catch (NumberFormatException e) {
                    throw invalid(key + " holds a non-number: " + s);
                }
            }
            return out;
        }
    }

    static Req read(HttpExchange ex) throws IOException {
        Req r = new Req();
        r.method = ex.getRequestMethod().toUpperCase();
        String p = ex.getRequestURI().getRawPath();
        while (p.endsWith("/") && p.length() > 1) {
            p = p.substring(0, p.length() - 1);
        }
        p = p.startsWith("/api/v1/") ? p.substring(8) : p.substring(1);
        r.path = decode(p);
        String host = ex.getRequestHeaders().getFirst("Host");
        r.base = "http://" + (host != null ? host : "127.0.0.1:" + ex.getLocalAddress().getPort());
        parseForm(ex.getRequestURI().getRawQuery(), r.query);
        r.body = readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type.toLowerCase();
        if (r.path.startsWith("file/upload/") && !type.startsWith("multipart/form-data")) {
            r.token = ex.getRequestHeaders().getFirst("Auth-Token");
            return r;
        }
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(new String(r.body, "UTF-8"), r.form);
        } else if (type.startsWith("multipart/form-data")) {
            parseMultipart(r, ex.getRequestHeaders().getFirst("Content-Type"));
        } else if (type.startsWith("application/json") || (r.body.length > 0 && r.body[0] == '{' && !type.startsWith("application/octet-stream"))) {
            String text = new String(r.body, "UTF-8").trim();
            if (text.length() > 0) {
                try {
                    r.json = JSON.parseObject(text);
                } catch (RuntimeException e) {
                    throw invalid("body is not JSON");
                }
                if (r.json == null) {
                    r.json = new JSONObject();
                }
            }
        }
        r.token = ex.getRequestHeaders().getFirst("Auth-Token");
        r.apiKey = ex.getRequestHeaders().getFirst("api_key");
        if (r.apiKey == null) {
            r.apiKey = ex.getRequestHeaders().getFirst("Api-Key");
        }
        if (r.apiKey == null) {
            r.apiKey = r.str("api_key");
        }
        return r;
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Parses "a=1&b=2"; leading "?"s and empty pieces (from "??" or "?&") are skipped. */
    static void parseForm(String text, Map<String, String> into) {
        if (text == null) {
            return;
        }
        for (String pair : text.split("&")) {
            while (pair.startsWith("?")) {
                pair = pair.substring(1);
            }
            if (pair.length() == 0) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq));
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.put(k, v);
        }
    }

    private static void parseMultipart(Req r, String contentType) throws IOException {
        String boundary = null;
        for (String piece : contentType.split(";")) {
            piece = piece.trim();
            if (piece.toLowerCase().startsWith("boundary=")) {
                boundary = piece.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            throw invalid("multipart body without boundary");
        }
        byte[] body = r.body;
        byte[] delim = ("--" + boundary).getBytes("ISO-8859-1");
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes("ISO-8859-1"), start);
            int next = indexOf(body, ("\r\n--" + boundary).getBytes("ISO-8859-1"), start);
            if (headEnd < 0 || next < 0) {
                break;
            }
            Part part = new Part();
            for (String line : new String(body, start, headEnd - start, "UTF-8").split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    part.name = attribute(line, "name");
                    part.fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    part.type = line.substring(13).trim();
                }
            }
            part.data = Arrays.copyOfRange(body, headEnd + 4, next);
            if (part.name != null) {
                if (part.fileName != null) {
                    r.files.put(part.name, part);
                } else {
                    r.form.put(part.name, new String(part.data, "UTF-8"));
                }
            }
            pos = next + 2;
        }
    }

    private static String attribute(String header, String name) {
        for (String piece : header.split(";")) {
            piece = piece.trim();
            if (piece.startsWith(name + "=")) {
                return piece.substring(name.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] what, int from) {
        outer:
        for (int i = from; i <= data.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (data[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- output

    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) {
            o.put((String) kv[i], kv[i + 1]);
        }
        return o;
    }

    static JSONObject ok(Object... kv) {
        JSONObject o = obj("success", true);
        o.putAll(obj(kv));
        return o;
    }

    static String text(Object o) {
        return JSON.toJSONString(o, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect);
    }

    /** One page (1-based) of a list; a size of 0 or less returns the whole list. */
    static <T> List<T> page(List<T> all, long pageNumber, long pageSize) {
        if (pageSize <= 0) {
            return all;
        }
        long from = Math.max(0, (Math.max(1, pageNumber) - 1) * pageSize);
        if (from >= all.size()) {
            return new ArrayList<T>();
        }
        return new ArrayList<T>(all.subList((int) from, (int) Math.min(all.size(), from + pageSize)));
    }

    static int pageCount(int total, long pageSize) {
        return pageSize <= 0 ? 1 : (int) Math.max(1, (total + pageSize - 1) / pageSize);
    }

    /**
     * Wraps each case-insensitive occurrence of the words in <matchedKeywords>...</matchedKeywords>
     * and adds the number of occurrences to hits[0].
     */
    static String mark(String text, List<String> words, int[] hits) {
        if (text == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int i = 0;
        while (i < text.length()) {
            String hit = null;
            for (String w : words) {
                if (w.length() > 0 && text.regionMatches(true, i, w, 0, w.length()) && (hit == null || w.length() > hit.length())) {
                    hit = w;
                }
            }
            if (hit == null) {
                sb.append(text.charAt(i));
                i++;
            } else {
                sb.append("<matchedKeywords>").append(text, i, i + hit.length()).append("</matchedKeywords>");
                i += hit.length();
                hits[0]++;
            }
        }
        return sb.toString();
    }

    static List<String> words(String query) {
        List<String> out = new ArrayList<String>();
        if (query != null) {
            for (String w : query.trim().split("\\s+")) {
                if (w.length() > 0) {
                    out.add(w);
                }
            }
        }
        return out;
    }

    // ---------------------------------------------------------------- shapes

    static JSONObject contact(Store s, long userId) {
        Store.User u = s.user(userId);
        if (u == null) {
            return null;
        }
        return obj("id", u.id, "name", u.name, "login", u.login, "phone", u.phone, "email", u.email,
                "profile_pic_key", u.picKey, "is_active", u.active, "enterprise_id", u.enterpriseId,
                "company_name", s.enterprises.get(u.enterpriseId).name, "personal_user", false,
                "trash_period", 30, "user_group", u.userGroup);
    }

    /** The full account view (UserInfo). */
    static JSONObject userInfo(Store s, Store.User u) {
        JSONObject o = contact(s, u.id);
        o.putAll(obj("plan_id", u.planId, "can_invite", "admin".equals(u.userGroup), "department_visible", true,
                "enterprise_settings", obj("is_audio_enabled", true, "is_video_enabled", true),
                "is_account_synchronize_enabled", false, "is_collab_related_functions_restricted", false,
                "is_demo_user", u.demo, "is_email_verified", u.email.length() > 0, "is_phone_verified", u.phone.length() > 0,
                "is_hybrid_storage_plan", false, "is_private_storage_enabled", false, "is_sso_enterprise", false,
                "is_new_device_verification_enabled", u.twoStep,
                "is_new_device_verification_enabled_by_enterprise", s.enterprise.twoStepRequiredSince != 0,
                "is_new_mobile_user", false, "language", u.language,
                "root_department", department(s, s.rootDepartment, false)));
        return o;
    }

    static String departmentPath(Store s, Store.Department d) {
        String path = d.name;
        for (Store.Department p = s.departments.get(d.parentId); p != null; p = s.departments.get(p.parentId)) {
            path = p.name + "/" + path;
        }
        return path;
    }

    static JSONObject department(Store s, Store.Department d, boolean full) {
        int count = 0;
        Set<Long> all = s.subtree(d.id);
        for (Store.User u : s.users.values()) {
            for (long dep : u.departmentIds) {
                if (all.contains(dep)) {
                    count++;
                    break;
                }
            }
        }
        JSONObject o = obj("id", d.id, "name", d.name, "path", departmentPath(s, d), "parent_id", d.parentId,
                "user_count", count, "director", contact(s, d.directorId));
        if (full) {
            JSONArray subs = new JSONArray();
            for (Store.Department c : s.departments.values()) {
                if (c.parentId == d.id) {
                    subs.add(department(s, c, false));
                }
            }
            JSONArray chain = new JSONArray();
            for (Store.Department p = d; p != null; p = s.departments.get(p.parentId)) {
                chain.add(0, obj("id", p.id, "name", p.name, "path", departmentPath(s, p), "parent_id", p.parentId));
            }
            o.put("sub_departments", subs);
            o.put("path_departments", chain);
        }
        return o;
    }

    static JSONObject group(Store s, Store.Group g) {
        return obj("id", g.id, "name", g.name, "user_count", g.memberIds.size());
    }

    static final String[][] CATEGORIES = {
            {"img", "jpg", "jpeg", "png", "gif", "bmp", "webp", "heic"},
            {"video", "mp4", "mov", "avi", "mkv", "3gp", "flv", "wmv", "m4v"},
            {"audio", "mp3", "wav", "aac", "amr", "m4a", "ogg", "flac"},
            {"word", "doc", "docx", "rtf"},
            {"excel", "xls", "xlsx"},
            {"csv", "csv"},
            {"ppt", "ppt", "pptx"},
            {"pdf", "pdf"},
            {"text", "txt", "md", "log", "json", "xml", "java", "c", "h", "js", "css", "ini", "conf"},
            {"html", "htm", "html"},
            {"rar", "rar", "zip", "7z", "tar", "gz"},
            {"cad", "dwg", "dxf"},
            {"ps", "psd"},
            {"ai", "ai"},
            {"visio", "vsd", "vsdx"},
            {"project", "mpp"},
            {"revit", "rvt"}};

    static String category(String name) {
        int dot = name.lastIndexOf('.');
        String ext = dot < 0 ? "" : name.substring(dot + 1).toLowerCase();
        for (String[] row : CATEGORIES) {
            for (int i = 1; i < row.length; i++) {
                if (row[i].equals(ext)) {
                    return row[0];
                }
            }
        }
        return "unknown";
    }

    static boolean previewable(String category) {
        return Arrays.asList("img", "video", "audio", "word", "excel", "csv", "ppt", "pdf", "text", "html").contains(category);
    }

    static boolean textual(String category) {
        return Arrays.asList("text", "csv", "html").contains(category);
    }

    /** An item as the user sees it. */
    static JSONObject item(Store s, Store.Item i, Store.User viewer) {
        String role = viewer == null ? null : s.roleOf(viewer, i);
        Store.Item top = s.top(i);
        long owner = s.ownerOf(i);
        boolean hasCollabs = false;
        boolean external = false;
        for (Store.Collab c : s.collabs.values()) {
            if (c.folderId == i.id) {
                hasCollabs = true;
                Store.User cu = s.user(c.userId);
                if (cu != null && cu.enterpriseId != s.user(owner).enterpriseId) {
                    external = true;
                }
            }
        }
        if (viewer != null && s.user(owner).enterpriseId != viewer.enterpriseId) {
            external = true;
        }
        boolean ownerView = viewer != null && owner == viewer.id;
        JSONArray tags = new JSONArray();
        for (String t : i.tags) {
            tags.add(obj("name", t));
        }
        int commentsCount = i.folder ? 0 : s.commentsOfFile(i.id).size();
        Store.Version v = i.current();
        String category = i.folder ? "folder" : category(i.name);
        return obj("id", i.id, "name", i.name, "type", i.folder ? "folder" : "file", "typed_id", i.typedId(),
                "is_folder", i.folder, "size", size(s, i), "created_at", i.createdAt, "modified_at", i.modifiedAt,
                "deleted_at", i.inTrash ? i.deletedAt : 0, "parent_folder_id", i.parentId,
                "shared", s.linksOf(i.id).isEmpty() ? 0 : 1, "in_trash", s.trashed(i),
                "permissions", Store.permissionsOf(role), "role", role,
                "extension_category", category, "preview_category", i.folder ? "folder" : previewable(category) ? category : "none",
                "tags", tags, "user_id", i.userId, "description", i.description,
                "lock_user", i.lockUserId == 0 ? null : contact(s, i.lockUserId),
                "comments_count", commentsCount, "owned_by", contact(s, owner),
                "is_collab_folder", i.folder && hasCollabs,
                "is_owned_collab_folder", i.folder && hasCollabs && ownerView,
                "is_invited_collab_folder", i.folder && hasCollabs && !ownerView,
                "is_external_collab_folder", i.folder && external,
                "is_department_folder", top.departmentId != 0, "department_id", top.departmentId,
                "is_share_disabled", i.shareDisabled, "is_share_link_public_access_disabled", i.publicLinkDisabled,
                "is_share_link_download_disabled", i.linkDownloadDisabled,
                "file_version_key", v == null ? null : v.key, "file_version_id", v == null ? 0 : v.id,
                "small_thumbnail_generated", "img".equals(category) || "video".equals(category),
                "is_deleted", s.trashed(i), "is_frequently_used_item", viewer != null && viewer.bookmarks.contains(i.id));
    }

    static long size(Store s, Store.Item i) {
        if (!i.folder) {
            return i.current().bytes.length;
        }
        long total = 0;
        for (Store.Item c : s.items.values()) {
            if (c.parentId == i.id && !c.inTrash) {
                total += size(s, c);
            }
        }
        return total;
    }

    static JSONArray items(Store s, List<Store.Item> list, Store.User viewer) {
        JSONArray out = new JSONArray();
        for (Store.Item i : list) {
            out.add(item(s, i, viewer));
        }
        return out;
    }

    /**
     * A folder with its "path": the folders above it, the root first (id 0 is the user's root), then
     * those the viewer reaches; the folder itself is not in it.
     */
    static JSONObject folder(Store s, long folderId, Store.User viewer) {
        JSONArray path = new JSONArray();
        if (folderId == 0) {
            // The root is the person's own, but not a folder to collaborate on or share.
            List<String> permissions = new ArrayList<String>(Store.permissionsOf("owner"));
            permissions.removeAll(Arrays.asList("collab", "share"));
            JSONObject root = obj("id", 0L, "name", "", "type", "folder", "typed_id", "folder_0", "is_folder", true,
                    "parent_folder_id", 0L, "permissions", permissions, "role", "owner", "path", path);
            return root;
        }
        Store.Item f = s.item(folderId);
        for (Store.Item cur = f.parentId == 0 ? null : s.item(f.parentId); cur != null && s.roleOf(viewer, cur) != null;
             cur = cur.parentId == 0 ? null : s.item(cur.parentId)) {
            path.add(0, obj("id", cur.id, "name", cur.name, "typed_id", cur.typedId()));
        }
        path.add(0, obj("id", 0L, "name", "", "typed_id", "folder_0"));
        JSONObject o = item(s, f, viewer);
        o.put("path", path);
        return o;
    }

    static JSONObject version(Store s, Store.Item file, Store.Version v) {
        return obj("id", v.id, "file_id", file.id, "name", v.name, "file_version_key", v.key, "size", v.bytes.length,
                "created_at", v.createdAt, "modified_at", v.createdAt, "remark", v.remark,
                "updater", contact(s, v.updaterId), "is_current", v == file.current());
    }

    static JSONObject link(Store s, Store.Link l, Store.User viewer) {
        Store.Item i = s.item(l.itemId);
        boolean mine = viewer != null && (viewer.id == l.creatorId || (i != null && s.ownerOf(i) == viewer.id));
        return obj("id", l.id, "unique_name", l.uniqueName,
                "created_at", l.createdAt, "due_time", l.dueTime == 0 ? null : String.valueOf(l.dueTime),
                "is_expired", l.dueTime != 0 && l.dueTime < s.now(),
                "password_protected", l.password != null, "password", mine ? l.password : null,
                "access", l.access, "is_download_allowed", l.downloadAllowed,
                "view_count", l.viewCount, "download_count_total", l.downloadCount,
                "customized_page_title", l.title, "description", l.description,
                "creator", contact(s, l.creatorId), "item", i == null ? null : item(s, i, viewer));
    }

    static JSONObject comment(Store s, Store.Comment c, String base) {
        return obj("id", c.id, "user", contact(s, c.userId), "created_at", c.createdAt, "content", c.content,
                "item_type", c.fileId != 0 ? "file" : "review", "item_id", c.fileId != 0 ? c.fileId : c.reviewId,
                "is_voice", c.voice, "voice_length", c.voiceLength,
                "voice_url", c.voice ? base + "/api/v1/comment/voice_download/" + c.id : null);
    }

    static JSONObject collab(Store s, Store.Collab c) {
        Store.Item f = s.item(c.folderId);
        Store.Group g = s.groups.get(c.groupId);
        return obj("id", c.id, "collab_id", c.id, "folder_id", c.folderId, "item_name", f == null ? null : f.name,
                "collab_type", c.groupId != 0 ? "group" : "user", "user", c.userId == 0 ? null : contact(s, c.userId),
                "group", g == null ? null : group(s, g), "role", c.role, "final_role", c.role,
                "status", c.accepted ? "accepted" : "pending", "is_accepted", c.accepted,
                "inviter", contact(s, c.inviterId), "invitation_message", c.message, "created_at", c.createdAt);
    }

    static boolean reviewExpired(Store s, Store.Review r) {
        return !r.complete && r.dueTime > 0 && r.dueTime < s.now();
    }

    static JSONObject review(Store s, Store.Review r, Store.User viewer) {
        JSONArray reviewers = new JSONArray();
        for (long id : r.reviewerIds) {
            reviewers.add(contact(s, id));
        }
        JSONArray files = new JSONArray();
        for (Map.Entry<Long, Long> e : r.files.entrySet()) {
            Store.Item f = s.item(e.getKey());
            if (f == null) {
                continue;
            }
            JSONObject o = item(s, f, viewer);
            for (Store.Version v : f.versions) {
                if (v.id == e.getValue()) {
                    o.put("file_version_key", v.key);
                    o.put("file_version_id", v.id);
                    o.put("size", v.bytes.length);
                }
            }
            files.add(o);
        }
        return obj("id", r.id, "name", r.name, "description", r.description, "inviter", contact(s, r.inviterId),
                "reviewers", reviewers, "due_time", r.dueTime, "is_complete", r.complete, "is_expired", reviewExpired(s, r),
                "created_at", r.createdAt, "items", files);
    }
}
