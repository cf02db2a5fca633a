/*
 * Walks through the home screen's show, hide and back behaviour and the login screen its buttons
 * lead to. Assertions are made on views and on the requests the backend logged. findViewById
 * returning null for the home button means the SDK screens were removed, not merely hidden.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.sdkgame.R;

import helper.SDKMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import sdk.SDK;

import support.AppTestBase;

/** The SDK home screen: showing and closing it, back, and the login screens its buttons lead to. */
public class HomeScreenTest extends AppTestBase {

    @Test
    public void hideSdkClosesTheHomeScreenAndShowSdkShowsItAgain() {
        startApp();
        SDK.getInstance().hideSDK();
        idle();
        assertNull(activity.findViewById(R.id.home_button_login));

        SDK.getInstance().showSDK();
        idle();
        assertTrue(activity.findViewById(R.id.home_button_login).isShown());
    }

    @Test
    public void backStepsFromLoginToHomeThenClosesTheSdk() {
        startApp();
        click(activity, R.id.home_button_login);
        assertTrue(activity.findViewById(R.id.login_button_login).isShown());

        // The first back returns from login to home; the second removes the SDK screens entirely.
        click(activity, R.id.sdk_button_back);
        assertTrue(activity.findViewById(R.id.home_button_login).isShown());

        click(activity, R.id.sdk_button_back);
        assertNull(activity.findViewById(R.id.home_button_login));
    }

    @Test
    public void loginWithEmptyFieldsSaysMissingInfoAndSendsNothing() {
        startApp();
        click(activity, R.id.home_button_login);
        int before = requestCount("user/login");

        // With both fields empty, login must give the missing-info toast and leave the user/login
        // count unchanged.
        click(activity, R.id.login_button_login);

        assertEquals(SDKMessage.MISSING_INFO, ShadowToast.getTextOfLatestToast());
        assertEquals(before, requestCount("user/login"));
    }

    @Test
    public void mbgButtonLeadsToTheLoginScreenWhoseRequestCarriesIsMbg() throws Exception {
        startApp();
        // The failure broadcast gives the test something to wait for. mbg_player has no account,
        // so the login fails, but the recorded request still shows what was sent.
        listen("com.sdk.login.failure");
        click(activity, R.id.home_button_mbg);
        ((EditText) activity.findViewById(R.id.login_edittext_user)).setText("mbg_player");
        ((EditText) activity.findViewById(R.id.login_edittext_password)).setText("secret1");

        click(activity, R.id.login_button_login);
        waitFor(() -> broadcast("com.sdk.login.failure") != null);

        // The request must carry is_mbg=1 because the login screen was reached through the mbg
        // button.
        assertEquals("mbg_player", lastRequest("user/login").params().get("username"));
        assertEquals("1", lastRequest("user/login").params().get("is_mbg"));
    }
}
