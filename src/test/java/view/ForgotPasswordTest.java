/*
 * Exercises forgot-password from two entry points: the dialog that the login screen's button
 * opens, and the full screen shown through SDKScreen. openForgotPasswordScreen starts the app,
 * shows the screen and runs the main looper. send types an address into the email field and
 * presses send. The outcome is judged by the request the backend recorded and by which of the
 * start and success panels is visible.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.widget.EditText;

import api.SDKApi;
import api.SDKApiObject;

import com.example.sdkgame.R;

import helper.SDKMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import sdk.SDKScreen;

import support.AppTestBase;

/** The login screen's forgot-password dialog and the forgot-password screen. */
public class ForgotPasswordTest extends AppTestBase {

    @Test
    public void loginScreenForgotButtonShowsTheDialog() {
        startApp();
        click(activity, R.id.home_button_login);
        click(activity, R.id.login_button_forgot_password);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog is identified by its title constant, since it has no view ids to look up.
        assertEquals(SDKMessage.SDK_TITLE_FORGET_PASSWORD, shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void validEmailIsSentAndTheSuccessPanelShows() throws Exception {
        String email = "forgot" + System.nanoTime() + "@mail.example";
        // An account with that email, as an earlier sign-up on another device made it.
        SDKApi.register(context(), new ArrayList<>(List.of(new SDKApiObject("username", "u" + System.nanoTime()),
                new SDKApiObject("password", "secret1"), new SDKApiObject("email", email))));
        openForgotPasswordScreen();

        send(email);
        // The success panel appears only after the asynchronous reply, so the test polls for it
        // before checking the recorded email.
        waitFor(() -> activity.findViewById(R.id.forget_password_content_success).isShown());

        assertEquals(email, lastRequest("user/forgot_password").params().get("email"));
        assertFalse(activity.findViewById(R.id.forget_password_content_start).isShown());
    }

    @Test
    public void invalidEmailSendsNothing() throws Exception {
        openForgotPasswordScreen();
        int before = requestCount("user/forgot_password");

        // An address without "@" is refused on the client. The request count stays the same and
        // the start panel stays visible.
        send("not-an-email");
        // finishTasks lets any background send complete, so an unchanged count shows that none was
        // started.
        finishTasks();

        assertEquals(before, requestCount("user/forgot_password"));
        assertTrue(activity.findViewById(R.id.forget_password_content_start).isShown());
    }

    private void openForgotPasswordScreen() {
        startApp();
        SDKScreen.getInstance().showScreenForgotPassword();
        idle();
    }

    private void send(String email) {
        ((EditText) activity.findViewById(R.id.forget_password_content_start_edittext_email)).setText(email);
        click(activity, R.id.forgot_password_content_start_button_send);
    }
}
