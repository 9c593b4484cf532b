/*
 * Checks that PermissionUtils.requestPermissions, given null as its first argument, still makes a
 * CAMERA permission request on a freshly set-up FragmentActivity.
 */
package com.km.c.permission;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class PermissionUtilsTest {

    /** A request that wants no answer still asks the user for the permission. */
    @Test
    public void aRequestWithoutCallbacksStillAsks() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PermissionUtils.requestPermissions(null, activity, Manifest.permission.CAMERA);
        // The main looper is idled before reading the shadow's last request, in case the request
        // is posted rather than made at once.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, request.requestedPermissions);
    }
}
