/*
 * Parses one payment package object into three strings. A missing or null key stays "". A JSON
 * error leaves the field being read, and those after it, at their defaults.
 */
package result;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One in-app purchase package from payment/android_info: the store product id, its price
 * (amount) and what it gives in the game (amount_game).
 */
public class SDKPaymentInfoItem extends SDKResult {

    private String productId = "";
    private String amount = "";
    private String amountGame = "";

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKPaymentInfoItem>>" + message);
    }

    public SDKPaymentInfoItem(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("product_id")) productId = jsonObject.getString("product_id");
            // Kept as text whether the server sends a number or a string; for example, the number
            // 20000 becomes "20000", ready for display.
            if (!jsonObject.isNull("amount")) amount = jsonObject.get("amount").toString();
            if (!jsonObject.isNull("amount_game")) amountGame = jsonObject.get("amount_game").toString();
        } catch (JSONException e) {
            e.printStackTrace();
            log("err--SDKPaymentInfoItem: " + e.toString());
        }
    }

    public String getProductId() {
        return productId;
    }

    public String getAmount() {
        return amount;
    }

    public String getAmoutGame() {
        return amountGame;
    }
}
