/*
 * Drives the card recharge screen through its pickers, text fields and button, then checks what
 * reached the backend's card/recharge path and which toast appeared. openRecharge must run first
 * in each test. It starts the app, listens for the purchase success and failure broadcasts, shows
 * the screen, and fills the cards and amounts fields that the tests read. recharge types a serial
 * and a code and presses the button. The result is awaited through a broadcast before the request
 * log and the toast are checked.
 */
package view;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.Spinner;

import com.example.sdkgame.R;

import control.recharge.SDKRecharge;

import helper.SDKMessage;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import result.SDKCardItem;
import result.SDKMoneyItem;

import sdk.SDKScreen;

import support.AppTestBase;

public class CardRechargeTest extends AppTestBase {

    private static final String RECHARGE = "card/recharge";
    private static final String SUCCESS = "com.sdk.payment.purchase.success";
    private static final String FAILURE = "com.sdk.payment.purchase.failure";

    private Spinner cards, amounts;

    private void openRecharge() throws Exception {
        startApp();
        listen(SUCCESS, FAILURE);
        SDKScreen.getInstance().showScreenRecharge();
        idle();
        cards = activity.findViewById(R.id.recharge_spinner_card_type);
        amounts = activity.findViewById(R.id.recharge_spinner_amount);
        // The card list loads asynchronously, so the spinners are read only after the card picker
        // holds its three entries.
        waitFor(() -> cards.getCount() == 3);
    }

    private void recharge(String serial, String code) {
        ((EditText) activity.findViewById(R.id.recharge_edittext_serial)).setText(serial);
        ((EditText) activity.findViewById(R.id.recharge_edittext_code)).setText(code);
        click(activity, R.id.recharge_button_recharge);
    }

    @Test
    public void cardListFillsThePickersAndARechargeShowsTheServerMessage() throws Exception {
        openRecharge();
        assertEquals("Mobifone", ((SDKCardItem) cards.getItemAtPosition(1)).getName());
        assertEquals(6, amounts.getCount());
        assertEquals(50000, ((SDKMoneyItem) amounts.getItemAtPosition(2)).getValue());
        cards.setSelection(1);
        amounts.setSelection(2);
        // The count is taken before the tap so that exactly one new card/recharge request can be
        // asserted after the success broadcast.
        int before = requestCount(RECHARGE);
        recharge("SERI123", "CODE456");
        waitFor(() -> broadcast(SUCCESS) != null);
        assertEquals(before + 1, requestCount(RECHARGE));
        assertEquals("Mobifone", lastRequest(RECHARGE).params().get("card_type"));
        assertEquals("50000", lastRequest(RECHARGE).params().get("amount"));
        assertEquals("SERI123", lastRequest(RECHARGE).params().get("card_serial"));
        assertEquals("Nạp thẻ thành công", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anEmptySerialOrCodeSendsNothing() throws Exception {
        openRecharge();
        int before = requestCount(RECHARGE);
        recharge("", "CODE456");
        assertEquals(SDKMessage.MISSING_INFO, ShadowToast.getTextOfLatestToast());
        // A code of only spaces counts as missing too. Both attempts give a toast, two in all, and
        // once pending tasks finish, no request has been sent.
        recharge("SERI123", "  ");
        assertEquals(2, ShadowToast.shownToastCount());
        finishTasks();
        assertEquals(before, requestCount(RECHARGE));
    }

    @Test
    public void anAmountTheCardDoesNotOfferFailsWithTheServerMessage() throws Exception {
        openRecharge();
        // Calls the recharge controller directly with an amount the card list does not offer for
        // Viettel, skipping the pickers, so the server rejects it with its own message.
        SDKRecharge.getInstance().recharge("Viettel", "15000", "SERI123", "CODE456");
        waitFor(() -> broadcast(FAILURE) != null);
        assertEquals("Mệnh giá không hợp lệ", ShadowToast.getTextOfLatestToast());
    }
}
