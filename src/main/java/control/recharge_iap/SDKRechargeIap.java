/*
 * Builds the request lists for the two in-app purchase calls and starts the matching task.
 * rechargeIap hands its list to SDKRechargeIapAsynTask, which posts to SDKApi.rechargeIap.
 * paymentIapSuccess hands its list to SDKPaymentIapSuccess, which posts to
 * SDKApi.paymentIapSuccess. Both tasks retry status 2 up to five times and send the same success
 * and failure broadcast actions, so a receiver cannot tell the two paths apart by action. One
 * shared instance stores the Context from init, which must be called before either method.
 */
package control.recharge_iap;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKRechargeIap {

    private SDK sdk = SDK.getInstance();
    private static SDKRechargeIap sdkRechargeIap;

    private Context context;

    private SDKScreen sdkScreen = SDKScreen.getInstance();

    /**
     * Creates the one shared instance lazily, and every later call returns the same object. All
     * callers therefore share the Context that init stored.
     */
    public static SDKRechargeIap getInstance() {

        if (sdkRechargeIap == null) {
            sdkRechargeIap = new SDKRechargeIap();
        }

        return sdkRechargeIap;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * The six purchase arguments go into the request as given. The user id, server id, character
     * id and name, bill number and ext are read from SDKUserResponse at call time, so they must be
     * set beforehand. The character name is sent twice, as target and as character_name.
     */
    public void rechargeIap(String package_name, String order_id, String product_id, String receipt, String token, String signature) {

        ArrayList<SDKApiObject> listData = new ArrayList<>();
        SDKApiObject SDKapi_package_name = new SDKApiObject("package_name", package_name);
        SDKApiObject SDKapi_order_id = new SDKApiObject("order_id", order_id);
        SDKApiObject SDKapi_product_id = new SDKApiObject("product_id", product_id);
        SDKApiObject SDKapi_receipt = new SDKApiObject("receipt", receipt);
        SDKApiObject SDKapi_token = new SDKApiObject("token", token);
        SDKApiObject SDKapi_signature = new SDKApiObject("signature", signature);
        // type and store are fixed strings, and both methods use the same values.
        SDKApiObject SDKapi_type = new SDKApiObject("type", "2");
        SDKApiObject SDKapi_target = new SDKApiObject("target", SDKUserResponse.getCharacterName());
        SDKApiObject SDKapi_user_id = new SDKApiObject("user_id", SDKUserResponse.getUserId());
        SDKApiObject SDKapi_game_id = new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID);
        SDKApiObject SDKapi_Content_provider = new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider());
        SDKApiObject SDKapi_server_id = new SDKApiObject("server_id", SDKUserResponse.getServerId());
        SDKApiObject SDKapi_character_id = new SDKApiObject("character_id", SDKUserResponse.getCharacterId());
        SDKApiObject SDKapi_character_name = new SDKApiObject("character_name", SDKUserResponse.getCharacterName());
        SDKApiObject SDKapi_locale = new SDKApiObject("locale", SDKBaseConfig.getInstance().getLocalization());
        SDKApiObject SDKapi_device_name = new SDKApiObject("device_name", SDKBaseConfig.getInstance().getDeviceName());
        SDKApiObject SDKapi_store = new SDKApiObject("store", "chplay");
        SDKApiObject SDKapi_sign = new SDKApiObject("sign", SDKBaseConfig.getInstance().getSign());
        SDKApiObject SDKapi_billno = new SDKApiObject("billno", SDKUserResponse.getBillno());
        SDKApiObject SDKapi_ext = new SDKApiObject("ext", SDKUserResponse.getExt());

        // Twenty entries go in, in this add order rather than the order in which they were
        // declared.
        listData.add(SDKapi_package_name);
        listData.add(SDKapi_order_id);
        listData.add(SDKapi_product_id);
        listData.add(SDKapi_receipt);
        listData.add(SDKapi_type);
        listData.add(SDKapi_server_id);
        listData.add(SDKapi_target);
        listData.add(SDKapi_token);
        listData.add(SDKapi_signature);
        listData.add(SDKapi_user_id);
        listData.add(SDKapi_game_id);
        listData.add(SDKapi_Content_provider);
        listData.add(SDKapi_character_id);
        listData.add(SDKapi_character_name);
        listData.add(SDKapi_locale);
        listData.add(SDKapi_device_name);
        listData.add(SDKapi_store);
        listData.add(SDKapi_sign);
        listData.add(SDKapi_billno);
        listData.add(SDKapi_ext);

        // The indicator is shown on the calling thread before the task starts, and
        // SDKRechargeIapAsynTask hides it in onPostExecute whatever the reply.
        sdkScreen.showProgressing();
        new SDKRechargeIapAsynTask(context).execute(listData);
    }

    /**
     * Unlike rechargeIap, this method takes server_id, character_id, target, billno and ext from
     * its arguments instead of SDKUserResponse, and reads token from SDKUserResponse.getToken()
     * rather than taking it as an argument. It has no package_name or signature entry and adds
     * amount, giving nineteen entries.
     */
    public void paymentIapSuccess(String order_id, String product_id, String amount, String receipt, String server_id, String character_id, String target ,String billno ,String ext){
        ArrayList<SDKApiObject> listData = new ArrayList<>();
        SDKApiObject SDKapi_order_id = new SDKApiObject("order_id", order_id);
        SDKApiObject SDKapi_product_id = new SDKApiObject("product_id", product_id);
        SDKApiObject SDKapi_receipt = new SDKApiObject("receipt", receipt);
        SDKApiObject SDKapi_amount = new SDKApiObject("amount", amount);
        SDKApiObject SDKapi_type = new SDKApiObject("type", "2");
        SDKApiObject SDKapi_user_id = new SDKApiObject("user_id", SDKUserResponse.getUserId());
        SDKApiObject SDKapi_game_id = new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID);
        SDKApiObject SDKapi_target = new SDKApiObject("target", target);
        SDKApiObject SDKapi_Content_provider = new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider());
        SDKApiObject SDKapi_server_id = new SDKApiObject("server_id", server_id);
        SDKApiObject SDKapi_token = new SDKApiObject("token", SDKUserResponse.getToken());
        SDKApiObject SDKapi_character_id = new SDKApiObject("character_id", character_id);
        SDKApiObject SDKapi_character_name = new SDKApiObject("character_name", SDKUserResponse.getCharacterName());
        SDKApiObject SDKapi_locale = new SDKApiObject("locale", SDKBaseConfig.getInstance().getLocalization());
        SDKApiObject SDKapi_device_name = new SDKApiObject("device_name", SDKBaseConfig.getInstance().getDeviceName());
        SDKApiObject SDKapi_store = new SDKApiObject("store", "chplay");
        SDKApiObject SDKapi_sign = new SDKApiObject("sign", SDKBaseConfig.getInstance().getSign());
        SDKApiObject SDKapi_billno = new SDKApiObject("billno", billno);
        SDKApiObject SDKapi_ext = new SDKApiObject("ext", ext);

        listData.add(SDKapi_order_id);
        listData.add(SDKapi_product_id);
        listData.add(SDKapi_receipt);
        listData.add(SDKapi_amount);
        listData.add(SDKapi_type);
        listData.add(SDKapi_user_id);
        listData.add(SDKapi_game_id);
        listData.add(SDKapi_target);
        listData.add(SDKapi_Content_provider);
        listData.add(SDKapi_server_id);
        listData.add(SDKapi_token);
        listData.add(SDKapi_character_id);
        listData.add(SDKapi_character_name);
        listData.add(SDKapi_locale);
        listData.add(SDKapi_device_name);
        listData.add(SDKapi_store);
        listData.add(SDKapi_sign);
        listData.add(SDKapi_billno);
        listData.add(SDKapi_ext);

        // Each call starts a new task, because an AsyncTask instance can be executed only once.
        sdkScreen.showProgressing();
        new SDKPaymentIapSuccess(context).execute(listData);
    }
}
