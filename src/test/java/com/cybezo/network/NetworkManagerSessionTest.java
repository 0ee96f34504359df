/*
 * Exercises NetworkManager's session handling and one folder listing against a StandInServer
 * seeded with a single account, alice. Each test starts a new server and points
 * ServiceConfig.defaultServerUrl at it. It then calls NetworkManager.logout before initInstance,
 * so no token saved by an earlier test carries over. Failures are not thrown: the callback records
 * each NetworkException in errors and returns true, so tests check both the call's return value
 * and what landed in that list.
 */
package com.cybezo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cybezo.model.DataTypes;
import com.cybezo.model.item.BaseItem;
import com.cybezo.stub.server.StandInServer;
import com.cybezo.stub.server.Store;
import com.cybezo.utils.SettingProvider;
import com.serverconfig.ServiceConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerSessionTest {
    private StandInServer server;
    private Context context;
    private NetworkManager manager;
    /**
     * JUnit builds a new instance for each test method, so this list starts empty in every test
     * and errors.get(0) is the first failure reported in that test.
     */
    private final List<NetworkException> errors = new ArrayList<NetworkException>();
    private final ExceptionHandleCallBack callback = new ExceptionHandleCallBack() {
        @Override
        public boolean handleException(NetworkException e) {
            errors.add(e);
            return true;
        }
    };

    @Before
    public void setUp() throws Exception {
        server = StandInServer.start(0, "alice:secret:Alice");
        // Set before logout and initInstance, so the manager built below is created only after the
        // URL points at this test's server.
        ServiceConfig.defaultServerUrl = server.url();
        context = RuntimeEnvironment.getApplication();
        // Clears whatever session a previous test saved in the shared application context; the
        // second test shows logout also empties the in-memory token.
        NetworkManager.logout(context);
        manager = NetworkManager.initInstance(context);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void signInSavesTheSessionAndAWrongPasswordReachesTheCallback() {
        assertFalse(manager.login("alice", "wrong", callback));
        // The wrong password makes login return false and is reported as invalid_login_info, and
        // no session is kept.
        assertEquals(NetworkException.NetExcep.invalid_login_info, errors.get(0).getExceptionType());
        assertFalse(manager.hasValidSession(context));

        assertTrue(manager.login("alice", "secret", callback));
        // The count is still 1, which proves the successful login reported nothing new.
        assertEquals(1, errors.size());
        assertEquals("Alice", SettingProvider.getUserInfo(context).getName());
        // The in-memory token and the copy persisted under "Auth-Token" must match, since
        // ensureToken later restores the session from that setting.
        assertEquals(NetworkManager.getAuthToken(), SettingProvider.getString(context, "Auth-Token"));
    }

    @Test
    public void savedTokenComesBackAfterRestartAndLogoutClearsIt() {
        assertTrue(manager.login("alice", "secret", callback));
        String token = NetworkManager.getAuthToken();

        // Nulling only the in-memory token mimics a restart; ensureToken must then bring back the
        // same value from settings.
        NetworkManager.setSessionToken(null);
        NetworkManager.ensureToken(context);
        assertEquals(token, NetworkManager.getAuthToken());
        assertTrue(manager.hasValidSession(context));

        NetworkManager.logout(context);
        assertNull(NetworkManager.getAuthToken());
        assertFalse(manager.hasValidSession(context));
        // After logout, a call that needs a session returns null and reports authentication_failed
        // as the first error of this test.
        assertNull(manager.getAccountInfo(callback));
        assertEquals(NetworkException.NetExcep.authentication_failed, errors.get(0).getExceptionType());
    }

    @Test
    public void expiredTokenIsRefreshedOnceAndTheCallRetried() {
        assertTrue(manager.login("alice", "secret", callback));
        String old = NetworkManager.getAuthToken();
        // From here the server rejects the old token, so the next call fails until the manager
        // refreshes it.
        server.expireToken(old);

        assertEquals("Alice", manager.getAccountInfo(callback).getName());
        // The refresh and retry happen inside getAccountInfo without reporting anything to the
        // callback.
        assertTrue(errors.isEmpty());
        assertNotEquals(old, NetworkManager.getAuthToken());
        // The refreshed token replaces the old one both in memory and in the persisted
        // "Auth-Token" setting.
        assertEquals(NetworkManager.getAuthToken(), SettingProvider.getString(context, "Auth-Token"));
    }

    @Test
    public void listsTheItemsOfAFolder() {
        Store store = server.store();
        // The store is seeded directly before signing in: a folder under parent 0, holding one
        // subfolder and one five-byte file.
        long userId = store.userByLogin("alice").id;
        Store.Item folder = store.addFolder(0, "Plans", userId);
        store.addFolder(folder.id, "Drafts", userId);
        store.addFile(folder.id, "budget.txt", "12345".getBytes(), userId);
        assertTrue(manager.login("alice", "secret", callback));

        DataTypes.FolderItemBundle bundle = manager.listFolderItems(folder.id, "all", 0, 50, callback);

        // Both children come back, the nested folder and the file alike, and children_count agrees
        // with the item list.
        assertEquals(2, bundle.items.size());
        assertEquals(2, bundle.children_count);
        List<String> names = new ArrayList<String>();
        // Items are typed as Object, so each is cast to BaseItem for its name; the order of the
        // two is not asserted.
        for (Object item : bundle.items) {
            names.add(((BaseItem) item).getName());
        }
        assertTrue(names.contains("Drafts") && names.contains("budget.txt"));
    }
}
