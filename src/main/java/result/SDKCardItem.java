/*
 * Parses one card type object: the name string and the amounts array. Each amount is read as a
 * long and wrapped in an SDKMoneyItem. Missing or null keys leave the defaults, an empty name and
 * an empty list.
 */
package result;

import android.util.Log;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One card type from card/list: its name (sent as card_type) and the amounts it offers.
 */
public class SDKCardItem extends SDKResult {

    private String name = "";
    private ArrayList<SDKMoneyItem> listMoney = new ArrayList<>();

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKCardItem>>" + message);
    }

    public SDKCardItem(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("name")) name = jsonObject.getString("name");
            if (!jsonObject.isNull("amounts")) {
                JSONArray amounts = jsonObject.getJSONArray("amounts");
                // A non-numeric element throws out of the loop. Amounts before it are kept, the
                // rest are skipped, and the error is only logged.
                for (int i = 0; i < amounts.length(); i++) {
                    listMoney.add(new SDKMoneyItem(amounts.getLong(i)));
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            log("err--SDKCardItem: " + e.toString());
        }
    }

    public String getName() {
        return name;
    }

    public ArrayList<SDKMoneyItem> getListMoney() {
        return listMoney;
    }
}
