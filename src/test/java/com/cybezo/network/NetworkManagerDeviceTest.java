/*
 * Covers NetworkManager's session and device calls: the base URL, server logout and confirmLogout,
 * the demo account, push device registration, language, two-step checks and app version checks.
 * Each step is confirmed against the Store's sessions, users and devices, and against the token
 * that NetworkManager holds statically. Because of that shared token, the order of the login and
 * logout calls within a test matters.
 */
package com.cybezo.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cybezo.model.DataTypes;
import com.cybezo.model.UpdateResponse;
import com.cybezo.stub.server.Store;
import com.cybezo.utils.SettingProvider;
import com.serverconfig.ServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetworkManagerDeviceTest extends StandInTestBase {

    @Test
    public void baseUrlDemoAccountAndServerLogout() {
        assertEquals(ServiceConfig.getApiBaseUrl(), manager.getBaseUrl(callback).api_base_url);

        // The token is read before logout so that its removal from the Store's sessions can still
        // be checked once NetworkManager has cleared it.
        String token = NetworkManager.getAuthToken();
        assertTrue(manager.logoutFromServer(context, callback));
        assertFalse(store.sessions.containsKey(token));
        assertNull(NetworkManager.getAuthToken());

        // A demo login is handed out only once. After signing in with it and a null password, the
        // user is marked as used and a second fetch fails.
        DataTypes.DemoAccountBundle demo = manager.fetchUnusedDemoUser(callback);
        assertEquals("demo", demo.login);
        assertTrue(manager.login(demo.login, null, callback));
        assertEquals("Demo User", SettingProvider.getUserInfo(context).getName());
        assertTrue(store.userByLogin("demo").demoUsed);
        assertNull(manager.fetchUnusedDemoUser(callback));
        assertEquals(NetworkException.NetExcep.failed_to_fetch_unused_demo_user, lastError());

        // The token is read again because login stored a new one for the demo session.
        token = NetworkManager.getAuthToken();
        assertTrue(manager.confirmLogout(callback));
        assertFalse(store.sessions.containsKey(token));
    }

    @Test
    public void deviceLanguageTwoStepAndVersion() {
        // Registration echoes the device token back and ties the new device to the caller, alice.
        assertEquals("tok-1", manager.registerDevice(context, "tok-1", null).device.getString("device_token"));
        Store.Device device = store.devices.values().iterator().next();
        assertEquals(alice.id, device.userId);
        // Setting the language together with the device token updates both the user and that
        // device.
        assertTrue(manager.setLanguage("en", "tok-1", callback).success);
        assertEquals("en", alice.language);
        assertEquals("en", device.language);

        assertFalse(manager.checkTwoStep(callback).is_required_by_enterprise);
        // Once the enterprise requires two-step verification, checkTwoStep returns null and
        // reports need_to_open_two_step_verification.
        store.setTwoStepRequired(true);
        assertNull(manager.checkTwoStep(callback));
        assertEquals(NetworkException.NetExcep.need_to_open_two_step_verification, lastError());

        // new_version is set only when the Store's latest build number is higher than the one
        // sent. With 10 against 20, 2.0 is offered; with 20 against 20, nothing is.
        assertNull(manager.checkAppVersion(10, "1.0", "", callback).new_version);
        store.setLatestAppVersion("2.0", 20, "fixes", false);
        UpdateResponse update = manager.checkAppVersion(10, "1.0", "", callback);
        assertEquals("2.0", update.new_version);
        assertEquals("fixes", update.update_log);
        assertNull(manager.checkAppVersion(20, "2.0", "", callback).new_version);

        // An empty device token is refused, and no device is added.
        assertNull(manager.registerDevice(context, "", null));
        assertEquals(1, store.devices.size());
    }
}
