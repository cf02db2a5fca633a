/*
 * Tests in-app purchase through the purchase screen's list and the billing client, and also
 * through the SDK's direct success report. Each test starts the app and listens for the purchase
 * success and failure broadcasts first. After each test, setPaid(null) clears the static order id
 * the billing client reads, so a paid state does not carry into the next test. openPurchaseScreen
 * waits for three packages. tap clicks a row through the adapter's view and then runs the main
 * looper so the billing reply arrives.
 */
package view.custom.iap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.example.sdkgame.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import sdk.SDK;
import sdk.SDKScreen;

import support.AppTestBase;

public class PurchaseTest extends AppTestBase {

    private static final String SUCCESS = "com.sdk.payment.purchase.success";
    private static final String FAILURE = "com.sdk.payment.purchase.failure";

    @Before
    public void startAndListen() {
        startApp();
        listen(SUCCESS, FAILURE);
    }

    @After
    public void unpaid() throws Exception {
        setPaid(null);
    }

    @Test
    public void packagesAreListedAndAnUnpaidPurchaseSendsNothing() throws Exception {
        ListView list = openPurchaseScreen();
        // Asks the adapter for the row view directly, since the row need not be laid out yet.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("300 Kim cương", ((TextView) row.findViewById(R.id.recharge_iap_txt_money)).getText().toString());
        assertEquals("109.000 VND", ((TextView) row.findViewById(R.id.recharge_iap_txt_amout_game)).getText().toString());

        int verified = requestCount("payment/iap_verify");
        tap(list, 0);
        List<String> logs = new ArrayList<>();
        // When unpaid, the outcome is read from log tag X-GAME: launchBillingFlow logs 0, then
        // SDKPurchaseIAP logs error code 1. No verify request and no broadcast follow.
        ShadowLog.getLogsForTag("X-GAME").forEach(item -> logs.add(item.msg));
        assertTrue(logs.contains("<<PurchaseHelper>>launchBillingFlow: 0"));
        assertTrue(logs.contains("<<SDKPurchaseIAP>>Purchase defective items error code : 1"));
        assertEquals(verified, requestCount("payment/iap_verify"));
        assertEquals(0, broadcasts.size());
    }

    @Test
    public void aPaidPurchaseIsConsumedAndVerifiedOnceOnly() throws Exception {
        // The character and billing details set here must come back in the verify request, with
        // target repeating the character name.
        SDK.getInstance().initInfo("s1", "c1", "Hero", "bill1", "ext1");
        String orderId = "GPA." + System.nanoTime();
        setPaid(orderId);
        ListView list = openPurchaseScreen();

        tap(list, 0);
        waitFor(() -> broadcast(SUCCESS) != null);
        Map<String, String> p = lastRequest("payment/iap_verify").params();
        assertEquals(orderId, p.get("order_id"));
        assertEquals("gem_pack_60", p.get("product_id"));
        assertEquals("s1|c1|Hero|Hero|bill1|ext1", p.get("server_id") + "|" + p.get("character_id") + "|"
                + p.get("character_name") + "|" + p.get("target") + "|" + p.get("billno") + "|" + p.get("ext"));
        assertEquals("Bạn nhận được 60 Kim cương", ShadowToast.getTextOfLatestToast());

        // Tapping the same package again reuses the same order id, so the server refuses it as
        // already handled and the failure broadcast fires.
        tap(list, 0);
        waitFor(() -> broadcast(FAILURE) != null);
        assertEquals(orderId, lastRequest("payment/iap_verify").params().get("order_id"));
        assertEquals("Đơn hàng đã được xử lý", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void paymentIapSuccessReportsTheOrderToTheServer() throws Exception {
        String orderId = "GPA." + System.nanoTime();
        // SDK.paymentIapSuccess forwards its arguments in SDKRechargeIap's order.
        SDK.getInstance().paymentIapSuccess(orderId, "gem_pack_300", "109000", "purchase-token",
                "1", "c1", "VND", "b1", "");
        waitFor(() -> broadcast(SUCCESS) != null);
        Map<String, String> p = lastRequest("payment/iap_success").params();
        assertEquals(orderId + "|gem_pack_300|109000", p.get("order_id") + "|" + p.get("product_id") + "|" + p.get("amount"));
        assertEquals("Bạn nhận được 300 Kim cương", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReportTheServerKeepsPendingIsSentAgainFiveTimesThreeSecondsApartThenFails() throws Exception {
        // Every request is answered with this status-2 body, the status on which the report is
        // sent again; the returned counter is checked after each step.
        AtomicInteger sent = replyToAll("{\"status\":2,\"message\":\"Pending\",\"data\":\"\"}");
        SDK.getInstance().paymentIapSuccess("GPA.1", "gem_pack_300", "109000", "purchase-token",
                "1", "c1", "VND", "b1", "");
        // Each round finishes pending work, checks the count, then moves the looper 3 s on. The
        // first send plus five resends make six, and a seventh never comes.
        for (int i = 1; i <= 6; i++) {
            finishTasks();
            assertEquals(i, sent.get());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        }
        finishTasks();
        assertEquals(6, sent.get());
        // After the last resend, the reply's message becomes the toast and the failure broadcast
        // is sent.
        assertEquals("Pending", ShadowToast.getTextOfLatestToast());
        assertNotNull(broadcast(FAILURE));
    }

    private ListView openPurchaseScreen() throws Exception {
        SDKScreen.getInstance().showScreenRechargeIap();
        idle();
        ListView list = activity.findViewById(R.id.recharge_iap_listview);
        assertNotNull(list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        return list;
    }

    /** Taps a row, then lets the billing stand-in answer on the main looper. */
    private void tap(ListView list, int position) throws Exception {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Makes the billing stand-in pay with this order id (null: unpaid again), from test code alone. */
    private static void setPaid(String orderId) throws Exception {
        // The field is static, so null is passed as the target object when it is set.
        java.lang.reflect.Field field = BillingClient.class.getDeclaredField("testPurchaseOrderId");
        field.setAccessible(true);
        field.set(null, orderId);
    }
}
