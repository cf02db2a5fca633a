/*
 * Checks what SDK init does at app start. It reads the game id and AppsFlyer id, fetches the help,
 * config list and terms, turns an install referrer into the content provider, and sends a
 * first-open request. The InstallReferrerClient.referrer static is cleared after each test so that
 * no test inherits another's referrer. SDKApiConstant.HOST is switched to an unused local port to
 * make the first-open request fail, and it must be switched back for the retry.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import api.SDKApiConstant;

import com.android.installreferrer.api.InstallReferrerClient;

import helper.SDKBaseConfig;
import helper.SDKParams;
import helper.SDKPreference;

import java.net.ServerSocket;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import support.AppTestBase;

public class InitTest extends AppTestBase {

    private static final String FIRST_OPEN = "game/first_view_sdk";

    @After
    public void clearReferrer() {
        // The referrer is static and outlives the test, so it is reset here rather than left to
        // the next one.
        InstallReferrerClient.referrer = null;
    }

    private SDKPreference preference() {
        return SDKPreference.getInstance(context());
    }

    private static SharedPreferences prefs() {
        return context().getSharedPreferences(SDKParams.NAME_SPACE_SDK_PREFERENCE, Context.MODE_PRIVATE);
    }

    private static boolean logged(String text) {
        return ShadowLog.getLogsForTag("X-GAME").stream().anyMatch(item -> item.msg.contains(text));
    }

    @Test
    public void initReadsSdkConfigAndKeepsTheSupportConfig() throws Exception {
        // Nulling both first proves that init itself sets them, not an earlier test.
        SDKBaseConfig.GAME_ID = null;
        SDKBaseConfig.APPSFLYER_ID = null;
        // Stored before start so that the help request can be checked for sending it back.
        preference().saveContentProvider("MBG_STORED");
        startApp();
        assertEquals("1", SDKBaseConfig.GAME_ID);
        assertEquals("demo-appsflyer-id", SDKBaseConfig.APPSFLYER_ID);
        waitFor(() -> SDKBaseConfig.getInstance().getSupportConfig() != null);
        JSONObject support = new JSONObject(SDKBaseConfig.getInstance().getSupportConfig());
        assertEquals("https://gamesdk.example/guide", support.getString("guide"));
        assertEquals("1", lastRequest("game/help").params().get("game_id"));
        assertEquals("MBG_STORED", lastRequest("game/help").params().get("content_provider"));
    }

    @Test
    public void referrerWithPartnerCodeBecomesContentProvider() throws Exception {
        InstallReferrerClient.referrer = "utm_source=GMO_ads";
        startApp();
        assertEquals("utm_source=GMO_ads", preference().getContentProvider());

        InstallReferrerClient.referrer = "utm_source=MBG_ads";
        // A second init with another partner referrer must replace the saved one.
        SDK.getInstance().init(activity);
        idle();
        assertEquals("utm_source=MBG_ads", preference().getContentProvider());
    }

    @Test
    public void referrerWithoutPartnerCodeIsNotSaved() {
        InstallReferrerClient.referrer = "utm_source=google-play";
        startApp();
        // Without a partner code nothing is saved, and the stored value reads as an empty string.
        assertEquals("", preference().getContentProvider());
    }

    @Test
    public void firstOpenSendsItsEventsAndReachesTheServerOnce() throws Exception {
        int before = requestCount(FIRST_OPEN);
        startApp();
        // Waits for exactly one more first-open request than the baseline.
        waitFor(() -> requestCount(FIRST_OPEN) == before + 1);
        assertEquals("1", lastRequest(FIRST_OPEN).params().get("game_id"));
        assertTrue(logged("<<AppsFlyerLib>>event af_first_open"));
        assertTrue(logged("<<FirebaseAnalytics>>event f_first_open"));

        startApp();
        // Waits for queued tasks, so the count below shows that the second start sent nothing.
        finishTasks();
        assertEquals(before + 1, requestCount(FIRST_OPEN));
        // The successful first reply clears the first-open flag, which explains the missing second
        // request.
        assertFalse(preference().isFirstOpen());
    }

    @Test
    public void failedFirstOpenReplyLetsTheNextOpenTryAgain() throws Exception {
        int port;
        // Binding port 0 gets a free port, and closing the socket leaves that port with no
        // listener, so requests to it are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            port = closed.getLocalPort();
        }
        SDKApiConstant.HOST = "http://127.0.0.1:" + port + "/";
        startApp();
        // After the failed reply the date is saved, yet the first-open flag must still be set.
        waitFor(() -> prefs().contains(SDKParams.PARAMS_DATE_FIRST_OPEN) && preference().isFirstOpen());

        SDKApiConstant.HOST = server.getBaseUrl();
        int before = requestCount(FIRST_OPEN);
        // With the real host back, the next start must send the first-open request again.
        startApp();
        waitFor(() -> requestCount(FIRST_OPEN) == before + 1);
    }

    @Test
    public void configListAndTermsAreKept() throws Exception {
        startApp();
        // Called directly after start, and the result is awaited by polling the saved on/off
        // service value.
        SDKBaseConfig.getInstance().initGetSdkConfigList();
        waitFor(() -> !preference().getOnOffService().isEmpty());
        SDKBaseConfig.getInstance().initGetSdkTerm();
        waitFor(() -> SDKBaseConfig.getInstance().getSdkTerm() != null);
        assertEquals("1900 0000", new JSONObject(preference().getOnOffService()).getString("hotline"));
        // The terms link is expected to be built on the server's base URL.
        assertEquals(server.getBaseUrl() + "privacy.html",
                SDKBaseConfig.getInstance().getSdkTerm().getJSONObject(0).getString("link"));
    }
}
