/*
 * Checks the floating drag button that appears after login and the screens behind it, using
 * AppTestBase to start the activity, log in and tap. loginAndOpenCenter logs in a fresh user, runs
 * the main looper, asserts the button is visible and taps it, which leaves the center screen open
 * for the payment and info tests. Each username gets System.nanoTime() appended, so every test
 * registers an account the backend has not seen before. shown treats a missing view as not shown,
 * so an absent screen makes an assertion false instead of throwing a null pointer error.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.example.sdkgame.R;

import helper.SDKCommon;
import helper.SDKPreference;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import result.SDKUserResponse;
import sdk.SDK;
import sdk.SDKState;
import support.AppTestBase;

/** The drag button after login, its tap, the center screen and the account info screen. */
public class CenterScreenTest extends AppTestBase {

    private void loginAndOpenCenter(String username) throws Exception {
        startApp();
        loginAs(username, "secret1", username + "@mail.example");
        idle();
        assertTrue(activity.findViewById(R.id.button_drag).isShown());
        tap(activity.findViewById(R.id.button_drag));
    }

    private boolean shown(int id) {
        View view = activity.findViewById(id);
        return view != null && view.isShown();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void afterLoginInAReopenedAppTheDragButtonShowsAndItsTapOpensTheCenter() throws Exception {
        startApp();
        // The first activity is paused, stopped and destroyed, and loginAndOpenCenter starts the
        // app again, so the login happens in a second activity of the same process.
        controller.pause().stop().destroy();
        loginAndOpenCenter("center" + System.nanoTime());
        assertTrue(shown(R.id.center_button_info));
        assertTrue(shown(R.id.center_button_payment));
    }

    @Test
    public void aTurnToLandscapeKeepsTheDragButtonAndSendsNoSecondLogin() throws Exception {
        // The account is registered by a direct POST and its token is saved in preferences, so
        // startApp logs in by token with no UI steps.
        JSONObject reply = post("user/register", "username", "turn" + System.nanoTime(), "password", "secret1");
        SDKPreference.getInstance(context()).saveLoginToken(new JSONObject(SDKCommon.getDataString(reply)).getString("token"));
        startApp();
        waitFor(SDKState::isLogon);
        // Counts token logins after the automatic one, so the turn below can be shown to add none.
        int logins = requestCount("user/login_token");

        // Switching to landscape and applying the change may replace the activity instance, so the
        // field is read again from the controller before any view is looked up.
        RuntimeEnvironment.setQualifiers("+land");
        controller.configurationChange();
        activity = controller.get();
        finishTasks();

        assertEquals(logins, requestCount("user/login_token"));
        assertTrue(shown(R.id.button_drag));
        tap(activity.findViewById(R.id.button_drag));
        assertTrue(shown(R.id.center_button_info));
    }

    @Test
    public void dragButtonTapOpensHomeWhenNotLoggedIn() throws Exception {
        startApp();
        loginAs("out" + System.nanoTime(), "secret1", "out@mail.example");
        idle();
        // After logOut the same button must lead to the home screen instead of the center.
        SDK.getInstance().logOut();
        idle();
        tap(activity.findViewById(R.id.button_drag));
        assertTrue(shown(R.id.home_button_login));
        assertFalse(shown(R.id.center_button_info));
    }

    @Test
    public void aSecondLoginInOneSessionEndsWithTheDragButtonAndNoCenter() throws Exception {
        startApp();
        loginAs("first" + System.nanoTime(), "secret1", "first@mail.example");
        // Logging out and showing the SDK again starts a second login in the same session.
        // Afterwards only the drag button should show, with the center closed.
        SDK.getInstance().logOut();
        SDK.getInstance().showSDK();
        idle();
        loginAs("second" + System.nanoTime(), "secret1", "second@mail.example");
        idle();
        assertTrue(shown(R.id.button_drag));
        assertFalse(shown(R.id.center_button_info));
    }

    @Test
    public void centerPaymentButtonOpensThePurchaseScreen() throws Exception {
        loginAndOpenCenter("pay" + System.nanoTime());
        click(activity, R.id.center_button_payment);
        assertTrue(shown(R.id.recharge_iap_listview));
    }

    @Test
    public void infoShowsTheUsersDataAndChangePasswordForAnAccount() throws Exception {
        String username = "info" + System.nanoTime();
        loginAndOpenCenter(username);
        click(activity, R.id.center_button_info);
        assertEquals(username + "@mail.example", text(R.id.info_txt_email));
        assertEquals("Nam", text(R.id.info_txt_gender));
        // Compared with the value SDKUserResponse holds rather than a fixed string, because the
        // creation time is set when the account is made.
        assertEquals(SDKUserResponse.getCreateAt(), text(R.id.info_txt_create_at));
        assertTrue(shown(R.id.info_button_change_password));
        assertFalse(shown(R.id.info_button_connect_account));
    }

    @Test
    public void infoOffersConnectAccountButNotChangePasswordToAGuest() throws Exception {
        // A fresh ANDROID_ID per run makes the guest login create a new guest instead of reusing
        // one tied to an earlier device id.
        Settings.Secure.putString(context().getContentResolver(), Settings.Secure.ANDROID_ID, "dev" + System.nanoTime());
        startApp();
        click(activity, R.id.home_button_login_as_guest);
        waitFor(SDKState::isLogon);
        idle();
        tap(activity.findViewById(R.id.button_drag));
        click(activity, R.id.center_button_info);
        assertTrue(shown(R.id.info_button_connect_account));
        assertFalse(shown(R.id.info_button_change_password));
    }
}
