/*
 * Shared per-test setup for the manager tests. Every test gets a new server and a signed-in
 * manager, and subclasses read the package-private fields directly. signIn switches accounts and
 * fails the test at once if login is refused.
 */
package com.cybezo.network;

import android.content.Context;

import com.cybezo.stub.server.StandInServer;
import com.cybezo.stub.server.Store;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/**
 * Starts the stand-in server with alice (admin), bob and carol, points the app at it and signs
 * alice in. Failures reported to the callback are collected in errors.
 */
abstract class StandInTestBase {
    StandInServer server;
    Store store;
    Context context;
    NetworkManager manager;
    Store.User alice;
    Store.User bob;
    Store.User carol;
    final List<NetworkException> errors = new ArrayList<NetworkException>();
    final ExceptionHandleCallBack callback = new ExceptionHandleCallBack() {
        @Override
        public boolean handleException(NetworkException e) {
            errors.add(e);
            return true;
        }
    };

    @Before
    public void startServer() throws Exception {
        // Each string seeds one account; all three share the password that signIn sends.
        server = StandInServer.start(0, "alice:secret:Alice", "bob:secret:Bob", "carol:secret:Carol");
        store = server.store();
        alice = store.userByLogin("alice");
        bob = store.userByLogin("bob");
        carol = store.userByLogin("carol");
        com.serverconfig.ServiceConfig.defaultServerUrl = server.url();
        context = RuntimeEnvironment.getApplication();
        // Logging out before initInstance drops any session left in the shared context by an
        // earlier test.
        NetworkManager.logout(context);
        manager = NetworkManager.initInstance(context);
        signIn("alice");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    void signIn(String login) {
        assertTrue(manager.login(login, "secret", callback));
    }

    /**
     * Returns the type of the most recent failure. It throws if nothing was reported, so call it
     * only after a call that is expected to fail.
     */
    NetworkException.NetExcep lastError() {
        return errors.get(errors.size() - 1).getExceptionType();
    }
}
