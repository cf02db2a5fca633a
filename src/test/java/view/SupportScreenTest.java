/*
 * Checks the support screen filled from the support config: its text, one button per social entry,
 * and the user block that shows only when someone is logged in. showSupport waits until
 * SDKBaseConfig holds the support config before showing the screen, since the screen's content
 * comes from that config.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.sdkgame.R;

import helper.SDKBaseConfig;

import org.junit.Test;

import result.SDKUserResponse;

import sdk.SDK;

import support.AppTestBase;

public class SupportScreenTest extends AppTestBase {

    private void showSupport() throws Exception {
        waitFor(() -> SDKBaseConfig.getInstance().getSupportConfig() != null);
        SDK.getInstance().showSDKSupport();
        idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void supportScreenShowsTheTextAndOneButtonPerSocialEntry() throws Exception {
        startApp();
        showSupport();
        assertEquals("Hotline: 1900 0000\nEmail: support@gamesdk.example", text(R.id.support_textView));
        assertFalse(activity.findViewById(R.id.support_layout_info).isShown());
        ViewGroup social = activity.findViewById(R.id.support_layout);
        // Two children means one view per social entry; clicking the second must start a VIEW
        // intent for its link.
        assertEquals(2, social.getChildCount());

        social.getChildAt(1).performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://gamesdk.example/group", opened.getDataString());
    }

    @Test
    public void supportScreenShowsTheUserWhenLoggedIn() throws Exception {
        startApp();
        // A guest login gives a logged-in user without typing; its generated username starts with
        // "guest".
        click(activity, R.id.home_button_login_as_guest);
        waitFor(SDKUserResponse::isConnect);
        showSupport();
        assertTrue(activity.findViewById(R.id.support_layout_info).isShown());
        // The expected labels include their exact padding spaces.
        assertEquals("UserId:   " + SDKUserResponse.getUserId(), text(R.id.support_user_id_textvew));
        assertEquals("UserName: " + SDKUserResponse.getUsername(), text(R.id.support_user_name_textvew));
        assertTrue(SDKUserResponse.getUsername().startsWith("guest"));
    }
}
