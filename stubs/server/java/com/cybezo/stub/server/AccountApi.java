// Stand-in for the app's server, for tests and local runs: session, account, contacts and devices.
package com.cybezo.stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.cybezo.stub.server.Wire.contact;
import static com.cybezo.stub.server.Wire.fail;
import static com.cybezo.stub.server.Wire.obj;
import static com.cybezo.stub.server.Wire.ok;

/** Sign-in, tokens, account, users, invites, contacts, departments, groups, bookmarked users, devices. */
class AccountApi implements StandInServer.Area {

    private final Store s;

    AccountApi(Store s) {
        this.s = s;
    }

    public Object handle(Wire.Req r) {
        if (r.on("POST", "client/get_base_url")) {
            needApiKey(r);
            String api = r.base + "/api/v1";
            return ok("server_url", r.base + "/", "server_host", r.base.substring(7), "api_base_url", api, "base_url", api,
                    "download_base_url", api + "/file/download", "logout_url", api + "/user/logout");
        }
        if (r.on("POST", "user/auth")) {
            return auth(r);
        }
        if (r.on("POST", "user/refresh_auth_token")) {
            Store.Session session = s.refresh(r.need("refresh_token"));
            if (session == null) {
                throw fail(401, "invalid_refresh_token", "unknown refresh token");
            }
            return ok("auth_token", session.authToken, "refresh_token", session.refreshToken, "expires_in", s.tokenLifetime);
        }
        if (r.on("POST", "user/logout")) {
            s.sessions.remove(r.token);
            return ok();
        }
        if (r.on("POST", "sso/api/confirm_logout")) {
            if (r.token != null) {
                s.sessions.remove(r.token);
            }
            return ok();
        }
        if (r.on("GET", "user/fetch_unused_demo_user")) {
            for (Store.User u : s.users.values()) {
                if (u.demo && u.active && !u.demoUsed) {
                    return ok("login", u.login, "name", u.name);
                }
            }
            throw fail(404, "failed_to_fetch_unused_demo_user", "no unused demo account left");
        }
        if (r.on("GET", "user/check_two_step")) {
            return checkTwoStep(r);
        }
        if (r.on("POST", "user/device_register")) {
            return registerDevice(r);
        }
        if (r.on("POST", "user/language_setting")) {
            String language = r.need("language");
            r.user.language = language;
            String token = r.str("device_token");
            for (Store.Device d : s.devices.values()) {
                if (d.userId == r.user.id && d.token.equals(token)) {
                    d.language = language;
                }
            }
            return ok("language", language);
        }
        if (r.on("POST", "device/version_check")) {
            return versionCheck(r);
        }
        if (r.on("GET", "user/account_info")) {
            JSONObject o = Wire.userInfo(s, r.user);
            o.put("success", true);
            return o;
        }
        if (r.on("POST", "user/edit")) {
            String name = r.need("name").trim();
            if (name.length() == 0 || name.length() > 64) {
                throw fail(400, "invalid_user_name", "the name must have 1 to 64 characters");
            }
            r.user.name = name;
            return ok("user", Wire.userInfo(s, r.user));
        }
        if (r.on("POST", "user/delete")) {
            return deleteUsers(r);
        }
        if (r.on("POST", "user/invite")) {
            needInviter(r);
            long expire = r.num("expire_time", 0);
            if (expire != 0 && expire < s.now()) {
                throw fail(400, "user_input_validation_error", "expire_time is in the past");
            }
            return invite(r, newInvite(r.user.id, expire, false));
        }
        if (r.on("GET", "enterprise/get_invite_link")) {
            needInviter(r);
            for (Store.Invite i : s.invites.values()) {
                if (i.enterpriseWide) {
                    return invite(r, i);
                }
            }
            return invite(r, newInvite(r.user.id, 0, true));
        }
        if (r.on("POST", "user/disinvite")) {
            int removed = 0;
            for (Store.Invite i : new ArrayList<Store.Invite>(s.invites.values())) {
                if (i.userId == r.user.id && !i.enterpriseWide) {
                    s.invites.remove(i.id);
                    removed++;
                }
            }
            return ok("removed", removed);
        }
        if (r.on("POST", "user/detail")) {
            return userDetail(r);
        }
        if (r.on("GET", "enterprise/get_material_info")) {
            Store.Enterprise e = s.enterprises.get(r.needNum("enterprise_id"));
            if (e == null) {
                throw Wire.notFound("enterprise");
            }
            int count = 0;
            for (Store.User u : s.users.values()) {
                if (u.enterpriseId == e.id && u.active) {
                    count++;
                }
            }
            return ok("id", e.id, "name", e.name, "user_count", count);
        }
        if (r.on("GET", "enterprise/get_external_enterprises")) {
            return externalEnterprises(r);
        }
        if (r.on("GET", "user/contacts")) {
            return contacts(r);
        }
        if (r.on("POST", "department/user_list")) {
            Store.Department d = department(r.num("department_id", 0));
            List<Store.User> members = new ArrayList<Store.User>();
            for (Store.User u : s.users.values()) {
                if (r.flag("direct", false) ? u.departmentIds.contains(d.id) : s.inDepartment(u, d.id)) {
                    members.add(u);
                }
            }
            sortUsers(members);
            List<Store.User> page = Wire.page(members, r.num("page_number", 1), r.num("page_size", 0));
            return ok("department", Wire.department(s, d, false), "users", users(page), "total_count", members.size());
        }
        if (r.on("POST", "department/info")) {
            return ok("department", Wire.department(s, department(r.num("department_id", 0)), true));
        }
        if (r.on("POST", "group/user_list")) {
            Store.Group g = s.groups.get(r.needNum("group_id"));
            if (g == null) {
                throw Wire.notFound("group");
            }
            String query = r.str("search_string");
            List<Store.User> members = new ArrayList<Store.User>();
            for (long id : g.memberIds) {
                Store.User u = s.user(id);
                if (u != null && matches(u, query)) {
                    members.add(u);
                }
            }
            sortUsers(members);
            return ok("group", Wire.group(s, g), "users", users(members), "total_count", members.size());
        }
        if (r.on("GET", "bookmark_user/get_list")) {
            List<Store.User> marked = new ArrayList<Store.User>();
            for (long id : r.user.bookmarkedUsers) {
                if (s.user(id) != null) {
                    marked.add(s.user(id));
                }
            }
            return ok("users", users(marked));
        }
        if (r.on("POST", "bookmark_user/add")) {
            r.user.bookmarkedUsers.add(existingUser(r.needNum("user_id")).id);
            return ok();
        }
        if (r.on("POST", "bookmark_user/delete")) {
            if (!r.user.bookmarkedUsers.remove(r.needNum("user_id"))) {
                throw Wire.notFound("bookmarked user");
            }
            return ok();
        }
        if (r.on("GET", "user/pic_download/*")) {
            Store.User u = existingUser(r.arg(0));
            if (u.pic == null || !u.picKey.equals(r.str("profile_pic_key"))) {
                throw Wire.notFound("profile picture");
            }
            return new Wire.Bytes(u.pic, "image/png", null);
        }
        return null;
    }

    private void needApiKey(Wire.Req r) {
        if (r.apiKey == null || r.apiKey.length() == 0) {
            throw fail(400, "bad_api_query_param", "api_key is missing");
        }
    }

    private Object auth(Wire.Req r) {
        needApiKey(r);
        String login = r.need("login");
        Store.User u = s.userByLogin(login);
        if (r.flag("is_from_demo_login", false)) {
            if (u == null || !u.demo) {
                throw fail(401, "invalid_demo_account", "not a demo account: " + login);
            }
            u.demoUsed = true;
        } else {
            String password = r.str("password");
            if (u == null || password == null || !password.equals(u.password)) {
                throw fail(401, "invalid_login_info", "wrong login or password");
            }
            if (u.demo) {
                throw fail(403, "demo_user_login_disallowed_from_normal_login", "demo accounts sign in through the demo login");
            }
        }
        if (!u.active) {
            throw fail(403, "user_not_active", "the account is not active");
        }
        Store.Session session = s.openSession(u.id);
        return ok("auth_token", session.authToken, "refresh_token", session.refreshToken, "expires_in", s.tokenLifetime,
                "user", Wire.userInfo(s, u));
    }

    private Object checkTwoStep(Wire.Req r) {
        long since = s.enterprise.twoStepRequiredSince;
        if (since != 0 && !r.user.twoStep) {
            if (s.now() - since < 24 * 3600) {
                throw fail(403, "need_to_open_two_step_verification", "turn on two-step verification within 24 hours");
            }
            throw fail(403, "force_to_open_two_step_verification", "two-step verification is required");
        }
        return ok("is_two_step_enabled", r.user.twoStep, "is_required_by_enterprise", since != 0);
    }

    private Object registerDevice(Wire.Req r) {
        String token = r.str("device_token");
        if (token == null || token.trim().length() == 0) {
            throw fail(400, "register_device_token_denied", "device_token is missing");
        }
        Store.Device d = null;
        for (Store.Device x : s.devices.values()) {
            if (x.token.equals(token)) {
                d = x;
            }
        }
        if (d == null) {
            d = new Store.Device();
            d.id = s.newId();
            d.token = token;
            d.createdAt = s.now();
            s.devices.put(d.id, d);
        }
        d.userId = r.user.id;
        d.appVersion = r.str("current_app_version");
        return ok("device", obj("id", d.id, "device_token", d.token, "current_app_version", d.appVersion,
                "user_id", d.userId, "created_at", d.createdAt));
    }

    private Object versionCheck(Wire.Req r) {
        long code = r.num("version_code", 0);
        if (s.latestVersionName == null || code >= s.latestVersionCode) {
            return ok("has_update", false, "new_version", null, "current_version", r.str("version_name"));
        }
        return ok("has_update", true, "new_version", s.latestVersionName, "version_code", s.latestVersionCode,
                "target_size", "0", "update_log", s.updateLog, "force_update", s.forceUpdate);
    }

    private Object deleteUsers(Wire.Req r) {
        if (!"admin".equals(r.user.userGroup)) {
            throw Wire.notPermitted("only an admin deletes users");
        }
        List<Store.User> doomed = new ArrayList<Store.User>();
        for (long id : r.nums("users")) {
            Store.User u = s.user(id);
            if (u == null || u.enterpriseId != r.user.enterpriseId) {
                throw fail(404, "user_not_found", "no user " + id);
            }
            if (!u.active) {
                throw fail(409, "user_already_deleted", u.login + " is already deleted");
            }
            if ("admin".equals(u.userGroup)) {
                throw fail(403, "cannot_delete_admin", u.login + " is an admin");
            }
            for (Store.Department d : s.departments.values()) {
                if (d.directorId == u.id) {
                    throw fail(403, "cannot_delete_department_director", u.login + " directs " + d.name);
                }
            }
            doomed.add(u);
        }
        for (Store.User u : doomed) {
            u.active = false;
            s.dropSessions(u.id);
        }
        return ok();
    }

    private void needInviter(Wire.Req r) {
        if (!"admin".equals(r.user.userGroup)) {
            throw Wire.notPermitted("only an admin invites");
        }
    }

    private Store.Invite newInvite(long userId, long expire, boolean enterpriseWide) {
        Store.Invite i = new Store.Invite();
        i.id = s.newId();
        i.userId = userId;
        i.code = s.randomKey(8);
        i.createdAt = s.now();
        i.expireTime = expire;
        i.enterpriseWide = enterpriseWide;
        s.invites.put(i.id, i);
        return i;
    }

    private Object invite(Wire.Req r, Store.Invite i) {
        return ok("id", i.id, "code", i.code, "url", r.base + "/invite/" + i.code, "expire_time", i.expireTime,
                "created_at", i.createdAt, "inviter", contact(s, i.userId));
    }

    private Object userDetail(Wire.Req r) {
        Store.User u = existingUser(r.needNum("user_id"));
        JSONObject o = contact(s, u.id);
        JSONArray deps = new JSONArray();
        for (long id : u.departmentIds) {
            deps.add(Wire.department(s, s.departments.get(id), false));
        }
        JSONArray gs = new JSONArray();
        for (Store.Group g : s.groups.values()) {
            if (g.memberIds.contains(u.id)) {
                gs.add(Wire.group(s, g));
            }
        }
        o.put("departments", deps);
        o.put("groups", gs);
        o.put("root_department", Wire.department(s, s.rootDepartment, false));
        o.put("department_visible", u.enterpriseId == r.user.enterpriseId);
        o.put("is_bookmarked", r.user.bookmarkedUsers.contains(u.id));
        long folderId = r.num("folder_id", -1);
        if (folderId > 0 && s.item(folderId) != null) {
            o.put("folder_role", s.roleOf(u, s.item(folderId)));
        }
        return ok("user", o);
    }

    private Object externalEnterprises(Wire.Req r) {
        Map<Long, JSONArray> byEnterprise = new LinkedHashMap<Long, JSONArray>();
        for (Store.User other : s.externalPartners(r.user)) {
            if (!byEnterprise.containsKey(other.enterpriseId)) {
                byEnterprise.put(other.enterpriseId, new JSONArray());
            }
            byEnterprise.get(other.enterpriseId).add(contact(s, other.id));
        }
        JSONArray out = new JSONArray();
        for (Map.Entry<Long, JSONArray> e : byEnterprise.entrySet()) {
            out.add(obj("id", e.getKey(), "name", s.enterprises.get(e.getKey()).name, "users", e.getValue()));
        }
        return ok("enterprises", out);
    }

    private Object contacts(Wire.Req r) {
        String query = r.str("search_string");
        boolean activeOnly = r.flag("exclude_inactive", false);
        List<Store.User> found = new ArrayList<Store.User>();
        if (r.flag("include_users", false)) {
            for (Store.User u : s.users.values()) {
                if (u.enterpriseId == r.user.enterpriseId && (u.active || !activeOnly) && matches(u, query)) {
                    found.add(u);
                }
            }
        }
        sortUsers(found);
        JSONArray deps = new JSONArray();
        if (r.flag("include_departments", false)) {
            for (Store.Department d : s.departments.values()) {
                if (contains(d.name, query)) {
                    deps.add(Wire.department(s, d, false));
                }
            }
        }
        JSONArray gs = new JSONArray();
        if (r.flag("include_groups", false)) {
            for (Store.Group g : s.groups.values()) {
                if (contains(g.name, query)) {
                    gs.add(Wire.group(s, g));
                }
            }
        }
        long pageNumber = r.num("page_number", 1);
        long pageSize = r.num("page_size", 50);
        return ok("users", users(Wire.page(found, pageNumber, pageSize)), "departments", deps, "groups", gs,
                "total_count", found.size(), "page_number", pageNumber, "page_count", Wire.pageCount(found.size(), pageSize));
    }

    private static boolean contains(String text, String query) {
        return query == null || query.length() == 0 || (text != null && text.toLowerCase().contains(query.toLowerCase()));
    }

    private static boolean matches(Store.User u, String query) {
        return contains(u.name, query) || contains(u.login, query) || contains(u.phone, query) || contains(u.email, query);
    }

    private static void sortUsers(List<Store.User> list) {
        Collections.sort(list, new Comparator<Store.User>() {
            public int compare(Store.User a, Store.User b) {
                return a.name.compareToIgnoreCase(b.name);
            }
        });
    }

    private JSONArray users(List<Store.User> list) {
        JSONArray out = new JSONArray();
        for (Store.User u : list) {
            out.add(contact(s, u.id));
        }
        return out;
    }

    private Store.User existingUser(long id) {
        Store.User u = s.user(id);
        if (u == null) {
            throw fail(404, "user_not_found", "no user " + id);
        }
        return u;
    }

    private Store.Department department(long id) {
        Store.Department d = id == 0 ? s.rootDepartment : s.departments.get(id);
        if (d == null) {
            throw fail(404, "department_not_found", "no department " + id);
        }
        return d;
    }
}
