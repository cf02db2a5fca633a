/*
 * Follows app start-up under Robolectric. With read-storage permission granted, LaunchActivity
 * must start MainActivity, and a MainActivity built from that same intent must show the home login
 * button.
 */
package com.evmevex.tm.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.example.sdkgame.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTestBase;

public class LaunchTest extends AppTestBase {

    @Test
    public void launchHandsOverToMainActivityWhichShowsTheSdkHome() throws Exception {
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it found, since a lambda cannot
        // assign to a local variable.
        waitFor(() -> (next[0] = shadowOf(launch).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        // Building from the captured intent gives MainActivity whatever LaunchActivity put into
        // it.
        controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        idle();
        assertTrue(controller.get().findViewById(R.id.home_button_login).isShown());
    }
}
