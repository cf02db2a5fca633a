/*
 * Logs in through FragmentLogin's fields and button and checks the outcome three ways: the
 * broadcast that is sent, the token saved in SDKPreference, and the toast and screen left showing.
 * registerOnServer posts user/register directly to create a unique account. loginThroughScreen
 * starts the app, listens for both broadcasts before it clicks, and waits for the one the test
 * expects.
 */
package control.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.example.sdkgame.R;

import helper.SDKPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import support.AppTestBase;

/** Login through FragmentLogin's button against the backend stand-in. */
public class LoginTest extends AppTestBase {

    /**
     * Broadcast actions that the SDK sends after a login attempt.
     */
    private static final String SUCCESS = "com.sdk.login.success";
    private static final String FAILURE = "com.sdk.login.failure";

    @Test
    public void loginWithTheRightPasswordBroadcastsSuccessAndSavesTheToken() throws Exception {
        String username = registerOnServer("secret1");
        loginThroughScreen(username, "secret1", SUCCESS);

        // The success broadcast carries the account as JSON in its data extra, token included.
        JSONObject account = new JSONObject(broadcast(SUCCESS).getStringExtra("data"));
        assertEquals(username, account.getString("username"));
        String token = SDKPreference.getInstance(context()).getLoginToken();
        assertFalse(token.isEmpty());
        // The saved token must be the same token the broadcast carried.
        assertEquals(account.getString("token"), token);
    }

    @Test
    public void loginWithAWrongPasswordBroadcastsFailureAndShowsTheServersMessage() throws Exception {
        String username = registerOnServer("secret1");
        loginThroughScreen(username, "wrong-pass", FAILURE);

        assertNull(broadcast(SUCCESS));
        assertEquals("Sai tên tài khoản hoặc mật khẩu", ShadowToast.getTextOfLatestToast());
        assertTrue(SDKPreference.getInstance(context()).getLoginToken().isEmpty());
        // After a failure the login button is still shown, so the screen stays on the login form.
        assertTrue(activity.findViewById(R.id.login_button_login).isShown());
    }

    /** Home screen -> login button -> fill in the fields -> login, then waits for the broadcast. */
    private void loginThroughScreen(String username, String password, String expected) throws Exception {
        startApp();
        // Listening begins before any click, so a fast reply's broadcast is not missed.
        listen(SUCCESS, FAILURE);
        click(activity, R.id.home_button_login);
        ((EditText) activity.findViewById(R.id.login_edittext_user)).setText(username);
        ((EditText) activity.findViewById(R.id.login_edittext_password)).setText(password);
        click(activity, R.id.login_button_login);
        waitFor(() -> broadcast(expected) != null);
    }

    /** Creates a fresh account by posting user/register to the stand-in; returns its username. */
    private static String registerOnServer(String password) throws Exception {
        // The nanoTime suffix gives each test a username the server has not seen, so registration
        // returns status 1.
        String username = "player" + System.nanoTime();
        assertEquals(1, post("user/register", "username", username, "password", password).getInt("status"));
        return username;
    }
}
