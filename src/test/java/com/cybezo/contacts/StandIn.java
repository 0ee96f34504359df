package com.cybezo.contacts;

import android.os.Looper;

import com.cybezo.network.ExceptionHandleCallBack;
import com.cybezo.network.NetworkException;
import com.cybezo.network.NetworkManager;
import com.cybezo.stub.server.StandInServer;
import com.cybezo.stub.server.Store;
import com.serverconfig.ServiceConfig;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The stand-in server for the contacts tests: alice (admin, plan 3: starred contacts), bob (plan
 * 3) and carol (plan 1: no starred contacts) of one enterprise. Seeding puts alice in Engineering
 * (its manager), bob in Mobile under it, carol in Sales; the demo user sits in the root.
 */
public class StandIn {
    public final StandInServer server;
    public final Store store;

    public StandIn() throws Exception {
        server = StandInServer.start(0, "alice:secret:Alice:3", "bob:secret:Bob:3", "carol:secret:Carol:1");
        store = server.store();
        ServiceConfig.defaultServerUrl = server.url();
    }

    public StandIn signIn(String login) {
        Boolean ok = NetworkManager.initInstance(RuntimeEnvironment.getApplication()).login(login, "secret", new ExceptionHandleCallBack() {
            @Override
            public boolean handleException(NetworkException e) {
                throw new AssertionError("sign-in failed: " + e.getExceptionType());
            }
        });
        if (ok == null || !ok) {
            throw new AssertionError("sign-in failed");
        }
        return this;
    }

    public Store.User user(String login) {
        return store.userByLogin(login);
    }

    /**
     * Runs the main looper, its clock 20 ms on a turn, until the condition holds: the app's tasks
     * run on worker threads and post their results to it.
     */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    public void stop() {
        server.stop();
    }
}
