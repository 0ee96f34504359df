/*
 * Each test builds a BaseActivity, requests the basic permissions and keeps that first request,
 * which must use request code 1001. deny answers it with both permissions denied, choosing whether
 * a rationale is reported, and runs the main looper so the helper reacts. The tests then look up
 * the dialog fragment the helper showed by its tag and press its OK button.
 */
package com.cybezo.baseutils;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;

import com.cybezo.bucea.R;
import com.cybezo.dialog.BaseMessageBox;
import com.cybezo.framework.BaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SystemPermissionHelperTest {
    /**
     * Same order as the two DENIED results that deny passes, one per permission.
     */
    private static final String[] BASIC = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};
    private BaseActivity activity;
    /**
     * Each onResult value in call order; the permanent-denial test reads the first.
     */
    private final List<Boolean> results = new ArrayList<>();
    private ShadowActivity.PermissionsRequest firstRequest;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SystemPermissionHelper.requestBasicPermissions(activity, new RequestResultListener() {
            @Override
            public void onResult(boolean success) {
                results.add(success);
            }
        });
        firstRequest = shadowOf(activity).getLastRequestedPermission();
        assertEquals(1001, firstRequest.requestCode);
    }

    private void deny(boolean rationale) {
        for (String permission : BASIC) {
            // Sets whether a rationale is reported for each permission, which picks the helper's
            // dialog: true leads to the rationale box, false to the box shown after denial.
            shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(permission, rationale);
        }
        activity.onRequestPermissionsResult(1001, BASIC, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();
    }

    private BaseMessageBox box(String tag) {
        return (BaseMessageBox) activity.getSupportFragmentManager().findFragmentByTag(tag);
    }

    @Test
    public void aDenialExplainsFirstAndAsksAgainOnlyWhenTheUserAgrees() {
        deny(true);
        // Still the first request: a denial with rationale asks nothing more until the user
        // agrees.
        assertSame(firstRequest, shadowOf(activity).getLastRequestedPermission());
        box("dialog_basic_permission_rationale").getView().findViewById(R.id.ok_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1001, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Same code 1001 but a new request object, so a second request was made.
        assertNotSame(firstRequest, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void aPermanentDenialOffersTheSettings() {
        deny(false);
        // The listener is told of failure before the settings box is pressed.
        assertEquals(false, results.get(0));
        BaseMessageBox box = box("dialog_after_basic_permission_denied");
        assertNotNull(box);
        box.getView().findViewById(R.id.ok_button).performClick();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    private static void assertNotSame(Object a, Object b) {
        org.junit.Assert.assertNotSame(a, b);
    }
}
