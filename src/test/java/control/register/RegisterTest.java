/*
 * Drives the register form and the guest register of the home screen through MainActivity's views.
 * Each test then checks three things: what the backend received, what SDKUserResponse and
 * SDKPreference hold afterwards, and which login broadcasts arrived. Every test calls start first,
 * which gives the device a new ANDROID_ID, starts the app and records the success and failure
 * broadcasts that successes and failures count. Requests run off the main thread, so results are
 * polled with waitFor instead of being read right after a click.
 */
package control.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.provider.Settings;
import android.widget.EditText;

import com.example.sdkgame.R;

import helper.SDKPreference;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import result.SDKUserResponse;

import sdk.SDK;

import support.AppTestBase;

/** Sign-up with the register form, and the guest (quick) register of the home screen. */
public class RegisterTest extends AppTestBase {

    @Test
    public void registerLogsTheNewUserIn() throws Exception {
        start();
        // The nanoTime suffix keeps the name unused on a backend that lives for the whole test
        // run.
        String username = "new" + System.nanoTime();
        fillRegisterForm(username, "secret1", "secret1");
        click(activity, R.id.register_button_sign_up);
        // Waiting for exactly one success means the reply has been handled before the assertions
        // read the stored user.
        waitFor(() -> successes() == 1);

        assertEquals(username, lastRequest("user/register").params().get("username"));
        assertEquals(username, SDKUserResponse.getUsername());
        assertFalse(SDKUserResponse.getToken().isEmpty());
        // The token from the reply must also be saved as the login token, so both sources are
        // compared.
        assertEquals(SDKUserResponse.getToken(), SDKPreference.getInstance(context()).getLoginToken());
    }

    @Test
    public void formErrorsGiveTheirToastAndSendNothing() {
        start();
        // A baseline count is taken instead of expecting zero, because the server is shared and
        // keeps requests from earlier tests.
        int before = requestCount("user/register");
        fillRegisterForm("someone", "secret1", "secret1");
        // The form shows the terms box checked, so this click unchecks it, and the next click on
        // it checks it again.
        click(activity, R.id.register_checkbox_term);
        click(activity, R.id.register_button_sign_up);
        assertEquals("Please agree to the Terms and Conditions", ShadowToast.getTextOfLatestToast());

        click(activity, R.id.register_checkbox_term);
        // Only the repeat field is emptied, so the missing-info toast is reached while the other
        // fields stay filled.
        type(R.id.register_edittext_re_password, "");
        click(activity, R.id.register_button_sign_up);
        assertEquals("Missing Info", ShadowToast.getTextOfLatestToast());

        type(R.id.register_edittext_re_password, "other12");
        click(activity, R.id.register_button_sign_up);
        assertEquals("Password incorrect", ShadowToast.getTextOfLatestToast());
        // None of the three rejected attempts may reach the backend.
        assertEquals(before, requestCount("user/register"));
    }

    @Test
    public void takenUsernameGivesTheServerMessage() throws Exception {
        start();
        String username = "taken" + System.nanoTime();
        fillRegisterForm(username, "secret1", "secret1");
        click(activity, R.id.register_button_sign_up);
        waitFor(() -> successes() == 1);

        // Reopens the SDK screen, which the first registration closed, so that the same username
        // can be submitted again.
        SDK.getInstance().showSDK();
        fillRegisterForm(username, "secret2", "secret2");
        click(activity, R.id.register_button_sign_up);
        // The second registration with the same name must end in the failure broadcast, with the
        // server's message shown as a toast.
        waitFor(() -> broadcast("com.sdk.login.failure") != null);
        assertEquals("Tài khoản đã tồn tại", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void guestRegisterMakesAGuestAndLogsItIn() throws Exception {
        start();
        click(activity, R.id.home_button_login_as_guest);
        waitFor(() -> successes() == 1);

        assertTrue(SDKUserResponse.getUsername().startsWith("guest"));
        // A guest created on this tap is expected to be marked new, and no alert dialog may appear
        // for it.
        assertTrue(SDKUserResponse.isNew());
        assertEquals(SDKUserResponse.getToken(), SDKPreference.getInstance(context()).getLoginToken());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void guestNotConnectedGetsTheConnectDialogWhoseButtonOpensConnectScreen() throws Exception {
        start();
        click(activity, R.id.home_button_login_as_guest);
        waitFor(() -> successes() == 1);
        SDK.getInstance().showSDK();
        // The idle lets the reopened home screen lay out, so that click finds the guest button
        // shown.
        idle();
        click(activity, R.id.home_button_login_as_guest);
        // The second guest tap on the same device gives a second success, after which the connect
        // dialog is expected.
        waitFor(() -> successes() == 2);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's positive button must switch to the connect-account screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(activity.findViewById(R.id.connect_account_button_connect).isShown());
    }

    @Test
    public void aReplyWhoseDataIsNoObjectEndsInTheFailureBroadcast() throws Exception {
        start();
        // From here on every request gets status 1 with data as a string, and each of the three
        // register paths must turn that reply into a failure broadcast.
        replyToAll("{\"status\":1,\"message\":\"OK\",\"data\":\"pending\"}");
        fillRegisterForm("someone", "secret1", "secret1");
        click(activity, R.id.register_button_sign_up);
        waitFor(() -> failures() == 1);

        SDK.getInstance().showSDK();
        idle();
        click(activity, R.id.home_button_login_as_guest);
        waitFor(() -> failures() == 2);

        // Called directly with the Facebook result as a JSON string, without going through the
        // sign-in screen.
        SDKRegister.getInstance().registerSocialFacebook("{\"id\":\"fb1\",\"access_token\":\"fb-token\"}");
        waitFor(() -> failures() == 3);
        // None of the replies may have counted as a login.
        assertEquals(0, successes());
    }

    /** The backend keeps one guest per device, so each test gets a device of its own. */
    private void start() {
        // Sets a fresh device id before the app starts, so that the SDK reads the new one.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        startApp();
        // Registered after startApp, so only broadcasts sent from this point on are recorded.
        listen("com.sdk.login.success", "com.sdk.login.failure");
    }

    private void fillRegisterForm(String username, String password, String rePassword) {
        // The idle settles pending UI work first, because click asserts that the home sign-up
        // button is shown.
        idle();
        click(activity, R.id.home_button_sign_up);
        type(R.id.register_edittext_username, username);
        type(R.id.register_edittext_password, password);
        type(R.id.register_edittext_re_password, rePassword);
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private long failures() {
        // Counts every match instead of taking the first one, so tests can wait for a second or
        // third broadcast of the same action.
        return broadcasts.stream().filter(i -> "com.sdk.login.failure".equals(i.getAction())).count();
    }

    private long successes() {
        return broadcasts.stream().filter(i -> "com.sdk.login.success".equals(i.getAction())).count();
    }
}
