// Stand-in for the app's server, for tests and local runs: start, stop and request dispatch.
package com.cybezo.stub.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * An in-memory server answering the app's API on the JDK's HttpServer.
 *
 * <p>Standalone: {@code --port N} (default 8080), {@code --user login:password:name[:plan_id]}
 * (repeatable; the first is the admin) and {@code --latest-version name:code} (the newest app
 * version that /device/version_check offers). From tests: {@code StandInServer.start(0)} binds a free
 * loopback port with an empty enterprise, {@code start(0, "alice:secret:Alice")} seeds as main does.
 */
public class StandInServer {

    /** One area's routes; answers null when no route of the area matches. */
    interface Area {
        Object handle(Wire.Req r);
    }

    private static final List<String> PUBLIC = Arrays.asList("client/get_base_url", "user/auth", "user/refresh_auth_token",
            "sso/api/confirm_logout", "user/fetch_unused_demo_user", "device/version_check");

    private final Store store;
    private final HttpServer http;
    private final ExecutorService pool;
    private final List<Area> areas = new ArrayList<Area>();

    private StandInServer(Store store, int port) throws IOException {
        this.store = store;
        areas.add(new AccountApi(store));
        areas.add(new ItemApi(store));
        areas.add(new ShareApi(store));
        areas.add(new TalkApi(store));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool(new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange ex) throws IOException {
                serve(ex);
            }
        });
        http.start();
    }

    /** Starts on 127.0.0.1 (port 0 = a free port) with an empty enterprise. */
    public static StandInServer start(int port) throws IOException {
        return new StandInServer(new Store("Stand-in Enterprise"), port);
    }

    /** Starts seeded as main seeds: users from "login:password:name[:plan_id]" specs, departments, a group, files. */
    public static StandInServer start(int port, String... userSpecs) throws IOException {
        Store store = new Store("Stand-in Enterprise");
        store.seed(Arrays.asList(userSpecs));
        return new StandInServer(store, port);
    }

    /** "http://127.0.0.1:port/" */
    public String url() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public Store store() {
        return store;
    }

    public void expireToken(String authToken) {
        synchronized (store) {
            store.expireToken(authToken);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    private void serve(HttpExchange ex) throws IOException {
        int status = 200;
        Object answer;
        try {
            Wire.Req r = Wire.read(ex);
            synchronized (store) {
                answer = dispatch(r);
            }
        } catch (Wire.Failure f) {
            status = f.status;
            answer = Wire.obj("success", false, "error", f.code, "message", f.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            status = 500;
            answer = Wire.obj("success", false, "error", "server_error", "message", String.valueOf(e));
        }
        byte[] out;
        if (answer instanceof Wire.Bytes) {
            Wire.Bytes b = (Wire.Bytes) answer;
            out = b.data;
            ex.getResponseHeaders().set("Content-Type", b.type);
            if (b.name != null) {
                ex.getResponseHeaders().set("Content-Disposition", "attachment; filename*=UTF-8''" + java.net.URLEncoder.encode(b.name, "UTF-8").replace("+", "%20"));
            }
        } else {
            out = Wire.text(answer).getBytes("UTF-8");
            ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        }
        ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private Object dispatch(Wire.Req r) {
        if (!PUBLIC.contains(r.path) && !r.path.startsWith("file/upload/")) {
            authenticate(r);
        } else if (r.token != null && store.sessions.containsKey(r.token) && store.sessions.get(r.token).expiresAt >= store.now()) {
            r.user = store.user(store.sessions.get(r.token).userId);
        }
        for (Area a : areas) {
            Object answer = a.handle(r);
            if (answer != null) {
                return answer;
            }
        }
        if (r.wrongMethod) {
            throw Wire.fail(405, "bad_api_resource_action", r.method + " is not served on " + r.path);
        }
        throw Wire.fail(404, "bad_api_resource", "no such API: " + r.path);
    }

    private void authenticate(Wire.Req r) {
        Store.Session s = r.token == null ? null : store.sessions.get(r.token);
        if (s == null) {
            throw Wire.fail(401, "authentication_failed", "missing or unknown Auth-Token");
        }
        if (s.expiresAt < store.now()) {
            throw Wire.fail(401, "auth_token_expired", "the auth token has expired");
        }
        Store.User u = store.user(s.userId);
        if (u == null || !u.active) {
            throw Wire.fail(401, "user_not_active", "the account is not active");
        }
        r.user = u;
    }

    public static void main(String[] args) throws IOException {
        int port = 8080;
        List<String> users = new ArrayList<String>();
        String latest = null;
        for (int i = 0; i < args.length; i++) {
            if (args[i].equals("--port") && i + 1 < args.length) {
                port = Integer.parseInt(args[++i]);
            } else if (args[i].equals("--user") && i + 1 < args.length) {
                users.add(args[++i]);
            } else if (args[i].equals("--latest-version") && i + 1 < args.length) {
                latest = args[++i];
            } else {
                System.err.println("usage: StandInServer [--port N] [--user login:password:name[:plan_id]]... [--latest-version name:code]");
                System.exit(2);
            }
        }
        StandInServer server = start(port, users.toArray(new String[0]));
        if (latest != null) {
            String[] p = latest.split(":");
            server.store().setLatestAppVersion(p[0], Integer.parseInt(p[1]), "", false);
        }
        System.out.println("Stand-in server on " + server.url() + " (API under " + server.url() + "api/v1/)");
        for (Store.User u : server.store().users.values()) {
            System.out.println("  user " + u.login + " (id " + u.id + ", " + u.userGroup + (u.demo ? ", demo" : "") + ")");
        }
    }
}
