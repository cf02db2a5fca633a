/*
 * Covers token auto login at app start and both ways of logging out. autoLogin registers a fresh
 * account with SDKApi.register, saves its token in SDKPreference, starts the app and waits for the
 * login success broadcast; the other tests build on it. The SDK.logOut test checks only local
 * state. The controller path must also send the token to user/logout, after which the same token
 * no longer logs in.
 */
package control.auto_login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import api.SDKApi;
import api.SDKApiObject;

import helper.SDKCommon;
import helper.SDKPreference;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

import result.SDKUserResponse;

import sdk.SDK;

import support.AppTestBase;

/** Auto login with the saved token, and both ways of logging out. */
public class AutoLoginLogoutTest extends AppTestBase {

    /**
     * Set by autoLogin so the test can compare it with the user who logged in.
     */
    private String username;

    @Test
    public void aStartWithASavedTokenLogsIn() throws Exception {
        String token = autoLogin();

        assertEquals(token, lastRequest("user/login_token").params().get("token"));
        assertEquals(username, SDKUserResponse.getUsername());
    }

    @Test
    public void aStartWithoutATokenSendsNothing() throws Exception {
        // Counting before and comparing after keeps the check independent of requests made by
        // earlier tests.
        int before = requestCount("user/login_token");

        startApp();
        finishTasks();

        assertEquals(before, requestCount("user/login_token"));
    }

    @Test
    public void sdkLogOutClearsTheTokenAndBroadcasts() throws Exception {
        autoLogin();
        listen("com.sdk.logout.success");

        SDK.getInstance().logOut();
        idle();

        assertNotNull(broadcast("com.sdk.logout.success"));
        assertEquals("", preference().getLoginToken());
        assertEquals("", SDKUserResponse.getToken());
    }

    @Test
    public void controllerLogOutForgetsTheTokenOnTheServer() throws Exception {
        String token = autoLogin();
        listen("com.sdk.logout.success");

        SDK.getInstance().sdkController.logOut();
        waitFor(() -> broadcast("com.sdk.logout.success") != null);
        assertEquals(token, lastRequest("user/logout").params().get("token"));
        assertEquals("", preference().getLoginToken());

        // The old token, saved again, no longer logs in.
        preference().saveLoginToken(token);
        SDK.getInstance().autoLogin();
        waitFor(() -> broadcast("com.sdk.login.failure") != null);
    }

    /** An account made earlier, its token saved as a past login left it; the app starts and logs in. */
    private String autoLogin() throws Exception {
        // The nanoTime suffix gives each run a username that is new to the server, so register
        // succeeds.
        username = "auto" + System.nanoTime();
        JSONObject reply = SDKApi.register(context(), new ArrayList<>(List.of(
                new SDKApiObject("username", username), new SDKApiObject("password", "secret1"))));
        String token = new JSONObject(SDKCommon.getDataString(reply)).getString("token");
        preference().saveLoginToken(token);
        // Listening starts before startApp, so neither broadcast can be missed.
        listen("com.sdk.login.success", "com.sdk.login.failure");

        startApp();
        waitFor(() -> broadcast("com.sdk.login.success") != null);
        return token;
    }

    private static SDKPreference preference() {
        return SDKPreference.getInstance(context());
    }
}
