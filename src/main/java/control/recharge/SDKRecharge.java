/*
 * Assembles a prepaid-card recharge request and starts an SDKRechargeAsynTask with it. Card type,
 * amount, serial and code come from the caller. The player fields come from static getters on
 * SDKUserResponse and the game fields from SDKBaseConfig, so the user's session data must already
 * be filled in. One shared instance keeps the Context given to init, which must be called before
 * recharge.
 */
package control.recharge;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKRecharge {

    private static SDKRecharge sdkRecharge;

    private SDK sdk = SDK.getInstance();
    private Context context;

    private SDKScreen sdkScreen = SDKScreen.getInstance();

    public static SDKRecharge getInstance() {

        if (sdkRecharge == null) {
            sdkRecharge = new SDKRecharge();
        }

        return sdkRecharge;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The arguments are passed straight to SDKApiObject with no checks, and amount is not parsed
     * here. The ten entries are added in a different order from their declarations: target, which
     * holds the character name, comes after content_provider, and sign comes last.
     */
    public void recharge(String card_type, String amount, String card_serial, String card_code) {

        ArrayList<SDKApiObject> listData = new ArrayList<>();
        SDKApiObject SDKapi_card_type = new SDKApiObject("card_type", card_type);
        SDKApiObject SDKapi_amount = new SDKApiObject("amount", amount);
        SDKApiObject SDKapi_card_serial = new SDKApiObject("card_serial", card_serial);
        SDKApiObject SDKapi_card_code = new SDKApiObject("card_code", card_code);
        SDKApiObject SDKapi_target = new SDKApiObject("target", SDKUserResponse.getCharacterName());
        SDKApiObject SDKapi_user_id = new SDKApiObject("user_id", SDKUserResponse.getUserId());
        SDKApiObject SDKapi_game_id = new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID);
        SDKApiObject SDKapi_Content_provider = new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider());
        SDKApiObject SDKapi_server_id = new SDKApiObject("server_id", SDKUserResponse.getServerId());
        SDKApiObject SDKapi_sign = new SDKApiObject("sign", SDKBaseConfig.getInstance().getSign());
        listData.add(SDKapi_card_type);
        listData.add(SDKapi_amount);
        listData.add(SDKapi_card_serial);
        listData.add(SDKapi_card_code);
        listData.add(SDKapi_user_id);
        listData.add(SDKapi_game_id);
        listData.add(SDKapi_Content_provider);
        listData.add(SDKapi_target);
        listData.add(SDKapi_server_id);
        listData.add(SDKapi_sign);
        sdkScreen.showProgressing();
        new SDKRechargeAsynTask(context).execute(listData);
    }
}
