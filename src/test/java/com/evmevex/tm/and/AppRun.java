package com.evmevex.tm.and;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.sdkgame.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import support.AppTestBase;

/**
 * Runs the app under Robolectric, its host here, against the backend stand-in (AppTestBase starts
 * it and sets SDKApiConstant.HOST to it): LaunchActivity with one storage permission granted, then
 * the MainActivity it starts, up to the SDK home screen. Prints the screen reached and saves a
 * screenshot to target/app-home.png. Not part of the test run (its name matches no surefire
 * include); run it with: mvn -B test -Dtest=AppRun
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRun extends AppTestBase {

    @Test
    public void run() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(launch).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());

        controller = Robolectric.buildActivity(MainActivity.class, next[0]).setup();
        activity = controller.get();
        waitFor(() -> requestCount("game/first_view_sdk") > 0);
        idle();
        assertTrue(activity.findViewById(R.id.home_button_login).isShown());

        Fragment screen = activity.getFragmentManager().findFragmentById(android.R.id.content);
        System.out.println("Screen reached: " + activity.getClass().getSimpleName() + " > "
                + screen.getClass().getName() + " (" + screen.getTag() + ")");

        View decor = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File png = new File("target/app-home.png");
        try (OutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }
}
