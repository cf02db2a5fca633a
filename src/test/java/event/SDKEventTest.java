/*
 * Checks which analytics events the SDK logs for AppsFlyer and Firebase, and with which values, by
 * reading the log lines under tag X-GAME. A logged event line is expected to begin with a library
 * marker, then the event name and a space. logged matches that prefix and looks for a value
 * anywhere in the message, and dailyEvents cuts the event name out of each matching line. The app
 * is started before every test, so the SDK is set up before events are sent.
 */
package event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import helper.SDKPreference;
import helper.SDKUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import support.AppTestBase;

public class SDKEventTest extends AppTestBase {

    /**
     * Each marker keeps its trailing space, so a prefix plus a name ending in a space does not
     * also match longer names that start with the same text.
     */
    private static final String APPSFLYER = "<<AppsFlyerLib>>event ";
    private static final String FIREBASE = "<<FirebaseAnalytics>>event ";

    @Before
    public void start() {
        startApp();
    }

    @Test
    public void eventsReachAppsFlyerAndFirebaseWithDefaultsForEmptyValues() {
        SDKEvent event = SDKEvent.getInstance();
        event.eventLogin("alice");
        // The empty and null arguments here and below are deliberate: the expected log lines carry
        // default placeholders in their place.
        event.eventRegister("");
        event.eventPlayGame(null);
        event.eventPurchase("s1", "", "receipt");
        event.eventTutorial("");
        event.eventLevel("s2", null);

        assertBoth("af_login", "af_content=alice", "f_login", "username=alice");
        assertBoth("af_register", "af_content=username_default", "f_register", "username=username_default");
        assertBoth("af_playgame", "af_content_id=server_id_default", "f_playgame", "server_id=server_id_default");
        assertBoth("af_purchase", "af_param_1=product_id_default", "f_purchase", "product_id=product_id_default");
        // A purchase with an empty product id still has to carry its server id s1.
        assertBoth("af_purchase", "af_content_id=s1", "f_purchase", "server_id=s1");
        assertBoth("af_tutorial", "af_content_id=server_id_default", "f_tutorial", "server_id=server_id_default");
        assertBoth("af_level", "af_level=level_default", "f_level", "level=level_default");
        assertBoth("af_level", "af_content_id=s2", "f_level", "server_id=s2");
    }

    @Test
    public void dailyOpenAndLoginEventsGoOutOnceADayForTheNamedDaysOnly() {
        SDKPreference preference = SDKPreference.getInstance(activity);
        long today = SDKUtil.getStartOfDayLong();
        // Sets the first open 0 to 31 days back, one day being 86400000 ms. The long literal
        // matters: 31 times 86400000 is 2,678,400,000, which is past the int maximum.
        for (int day = 0; day <= 31; day++) {
            preference.saveTimeFirstOpen(today - day * 86400000L);
            // Clears the stored daily markers, so each simulated first-open date starts as if
            // nothing had been sent yet.
            preference.saveRRDOpen(0);
            preference.saveRRDLogin(0);
            // Calling each event twice per simulated day checks that the second call logs nothing.
            for (int twice = 0; twice < 2; twice++) {
                SDKEvent.getInstance().eventRRDOpen();
                SDKEvent.getInstance().eventRRDLogin();
            }
        }
        List<String> appsFlyer = new ArrayList<>();
        List<String> firebase = new ArrayList<>();
        // Only these six days are expected, in ascending order, with open before login for each.
        // List equality therefore also rules out extra days and repeats.
        for (int day : new int[] {1, 3, 5, 7, 15, 30}) {
            appsFlyer.add("af_open_rrd" + day);
            appsFlyer.add("af_login_rrd" + day);
            firebase.add("f_open_rrd" + day);
            firebase.add("f_login_rrd" + day);
        }
        assertEquals(appsFlyer, dailyEvents(APPSFLYER));
        assertEquals(firebase, dailyEvents(FIREBASE));
    }

    /** The logged event of that name carries that value, on each stand-in. */
    private static void assertBoth(String appsFlyerName, String appsFlyerValue, String firebaseName, String firebaseValue) {
        assertTrue(appsFlyerName + " " + appsFlyerValue, logged(APPSFLYER + appsFlyerName + " ", appsFlyerValue));
        assertTrue(firebaseName + " " + firebaseValue, logged(FIREBASE + firebaseName + " ", firebaseValue));
    }

    private static boolean logged(String prefix, String value) {
        return ShadowLog.getLogsForTag("X-GAME").stream()
                .anyMatch(item -> item.msg.startsWith(prefix) && item.msg.contains(value));
    }

    private static List<String> dailyEvents(String prefix) {
        List<String> names = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("X-GAME")) {
            // Lines without the prefix become an empty name, and the split keeps only the event
            // name that comes before the first space.
            String name = item.msg.startsWith(prefix) ? item.msg.substring(prefix.length()).split(" ")[0] : "";
            // Keeps only the daily events, so the first-open and login events logged at start are
            // left out.
            if (name.contains("_rrd")) {
                names.add(name);
            }
        }
        return names;
    }
}
