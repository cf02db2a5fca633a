/*
 * Drives the account info screen end to end. openInfo logs in, either as a named account with
 * password oldpass or as a new guest, and then opens the info screen from the center menu. type
 * and click fill in the fields and press the buttons. Each test then waits for a toast or for a
 * change in SDKUserResponse, and checks the result on the server by posting user/login directly.
 * Account names carry a nanoTime suffix and each openInfo sets a new ANDROID_ID, so runs don't
 * share accounts or device identifiers.
 */
package control.change_password;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.EditText;

import com.example.sdkgame.R;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import result.SDKUserResponse;
import sdk.SDKScreen;
import sdk.SDKState;
import support.AppTestBase;

/** Change password, update info and connect account, from the account info screen. */
public class AccountChangeTest extends AppTestBase {

    /** Logs in (an account of its own, or a fresh guest) and opens the info screen from the center. */
    private void openInfo(String username) throws Exception {
        // Each call sets a different ANDROID_ID, so no two tests present the same device
        // identifier.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        startApp();
        if (username != null) {
            // oldpass is the password that the change-password tests treat as the current one.
            loginAs(username, "oldpass", username + "@mail.example");
        } else {
            click(activity, R.id.home_button_login_as_guest);
            // The guest path continues only once SDKState reports a login.
            waitFor(SDKState::isLogon);
        }
        idle();
        tap(activity.findViewById(R.id.button_drag));
        click(activity, R.id.center_button_info);
    }

    /**
     * Sets the text directly; no key events are produced.
     */
    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void changePassword(String oldPass, String newPass, String again) {
        type(R.id.change_pass_edittext_old_pass, oldPass);
        type(R.id.change_pass_edittext_new_password, newPass);
        type(R.id.change_pass_edittext_re_new_password, again);
        click(activity, R.id.change_pass_button_change_pass);
    }

    private void connect(String username, String password) {
        type(R.id.connect_account_edittext_username, username);
        type(R.id.connect_account_edittext_password, password);
        // The same password goes into both fields, so they always match.
        type(R.id.connect_account_edittext_re_password, password);
        click(activity, R.id.connect_account_button_connect);
    }

    /**
     * Logs in directly on the server, bypassing the app; the tests expect 1 for a valid pair and 0
     * for a rejected one.
     */
    private static int status(String username, String password) throws Exception {
        return post("user/login", "username", username, "password", password).getInt("status");
    }

    @Test
    public void changePasswordWithTheRightOldPasswordMakesTheServerTakeTheNewOne() throws Exception {
        String username = "pw" + System.nanoTime();
        openInfo(username);
        click(activity, R.id.info_button_change_password);
        changePassword("oldpass", "newpass", "newpass");
        waitFor(() -> "Đổi mật khẩu thành công".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, status(username, "newpass"));
        // The old password must stop working, not just the new one start working.
        assertEquals(0, status(username, "oldpass"));
    }

    @Test
    public void changePasswordWithAWrongOldPasswordShowsTheServersMessage() throws Exception {
        String username = "pw" + System.nanoTime();
        openInfo(username);
        click(activity, R.id.info_button_change_password);
        changePassword("wrongpass", "newpass", "newpass");
        waitFor(() -> "Mật khẩu cũ không đúng".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected attempt leaves the password unchanged.
        assertEquals(1, status(username, "oldpass"));
    }

    @Test
    public void changePasswordWithAMismatchOrAnEmptyFieldGivesItsToastAndSendsNothing() throws Exception {
        openInfo("pw" + System.nanoTime());
        click(activity, R.id.info_button_change_password);
        // Counted before both attempts; an equal count afterwards means neither one reached
        // user/change_pass.
        int sent = requestCount("user/change_pass");
        changePassword("oldpass", "newpass", "otherpass");
        // The mismatch toast is checked right after the click without waiting, so it must be shown
        // synchronously.
        assertEquals("Password incorrect", ShadowToast.getTextOfLatestToast());
        changePassword("oldpass", "", "");
        assertEquals("Missing Info", ShadowToast.getTextOfLatestToast());
        // Pending work is finished before counting, so a request sent late would still be counted.
        finishTasks();
        assertEquals(sent, requestCount("user/change_pass"));
    }

    @Test
    public void updateInfoSendsTheNewValuesToTheServerAndKeepsTheReply() throws Exception {
        openInfo("upd" + System.nanoTime());
        // Opens the update-info screen directly through SDKScreen instead of through a button.
        SDKScreen.getInstance().showScreenUpdateInfo();
        idle();
        type(R.id.update_info_edittext_email, "new@mail.example");
        type(R.id.update_info_edittext_phone, "0900000001");
        type(R.id.update_info_edittext_full_name, "Nguyen Van A");
        type(R.id.update_info_edittext_address, "Ha Noi");
        // Picking the female radio button must send gender "0", as asserted below.
        click(activity, R.id.update_info_radio_female);
        click(activity, R.id.update_info_button_update_info);
        // Waits on the full name, then checks the other fields, which must also come from the
        // stored reply.
        waitFor(() -> "Nguyen Van A".equals(SDKUserResponse.getFullName()));
        Map<String, String> sent = lastRequest("user/update_info").params();
        assertEquals("new@mail.example", sent.get("email"));
        assertEquals("0", sent.get("gender"));
        assertEquals("new@mail.example", SDKUserResponse.getEmail());
        assertEquals("0900000001", SDKUserResponse.getPhone());
        assertEquals("Ha Noi", SDKUserResponse.getAddress());
        assertEquals("0", SDKUserResponse.getGender());
    }

    @Test
    public void aGuestConnectsAUsernameAndPasswordAndCanThenLogInWithThem() throws Exception {
        openInfo(null);
        click(activity, R.id.info_button_connect_account);
        String username = "conn" + System.nanoTime();
        connect(username, "connpass");
        waitFor(() -> username.equals(SDKUserResponse.getUsername()));
        // The account type must become "1" once the connect succeeds.
        assertEquals("1", SDKUserResponse.getType());
        assertEquals(1, status(username, "connpass"));
    }

    @Test
    public void connectingATakenUsernameFailsWithTheServersMessage() throws Exception {
        String taken = "taken" + System.nanoTime();
        post("user/register", "username", taken, "password", "pass1");
        openInfo(null);
        click(activity, R.id.info_button_connect_account);
        int sent = requestCount("user/connect_user");
        connect(taken, "connpass");
        waitFor(() -> "Tài khoản đã tồn tại".equals(ShadowToast.getTextOfLatestToast()));
        // No user/connect_user request is sent, yet the server's message is shown, so the taken
        // name is refused before connect_user is called.
        assertEquals(sent, requestCount("user/connect_user"));
        // The session stays the guest one.
        assertTrue(SDKUserResponse.getUsername().startsWith("guest"));
        // The taken account keeps its own password; connpass does not log in to it.
        assertEquals(0, status(taken, "connpass"));
    }
}
