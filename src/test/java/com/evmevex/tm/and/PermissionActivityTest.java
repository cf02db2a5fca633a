/*
 * Checks both outcomes of tapping PermissionActivity's image. With write-storage permission
 * already granted, the tap must start MainActivity. When the permission request that the tap makes
 * is answered with denials, the image must become invisible. The second test passes the recorded
 * request's own code and permissions back into onRequestPermissionsResult, so the activity handles
 * the exact request it made.
 */
package com.evmevex.tm.and;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;

import com.mobigame.afkgirl.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import support.AppTestBase;

public class PermissionActivityTest extends AppTestBase {

    @Test
    public void tapWithStoragePermissionOpensMainActivity() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        click(permission, R.id.imageView);

        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(permission).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void deniedRequestHidesTheImage() {
        // No permission is granted in this test, so the tap must make a request instead of moving
        // on.
        PermissionActivity permission = Robolectric.buildActivity(PermissionActivity.class).setup().get();
        click(permission, R.id.imageView);

        // The system answers the request the tap made with a denial.
        ShadowActivity.PermissionsRequest request = shadowOf(permission).getLastRequestedPermission();
        // Both result entries are denials.
        int[] denied = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        permission.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);

        assertEquals(View.INVISIBLE, permission.findViewById(R.id.imageView).getVisibility());
    }
}
