/*
 * Singleton that submits an email, with game, device and current character details, to
 * SDKApi.getOtpVerify. getOtpVerify collects the values from SDKBaseConfig and SDKUserResponse
 * into a list of name-value pairs. It shows the progress indicator and passes the list to
 * SDKGetOtpVerifyAsynTask, which makes the call on a background thread. init must supply the
 * context before the first request.
 */
package control.otp_verify;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKGetOtpVerify {

    private static SDKGetOtpVerify sdkGetOtpVerify;

    private Context context;

    private SDK sdk;

    private SDKScreen sdkScreen;

    public SDKGetOtpVerify() {
        sdk = SDK.getInstance();
        sdkScreen = SDKScreen.getInstance();
    }

    public static SDKGetOtpVerify getInstance() {
        if (sdkGetOtpVerify == null) sdkGetOtpVerify = new SDKGetOtpVerify();
        return sdkGetOtpVerify;
    }

    public void init(Context context) {
        this.context = context;
    }

    public void getOtpVerify(String email) {

        ArrayList<SDKApiObject> params = new ArrayList<>();

        SDKApiObject game_id = new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID);

        String content_provider = SDKBaseConfig.getInstance().getContentProvider();
        SDKApiObject content_provider_object = new SDKApiObject("content_provider", content_provider);
        SDKApiObject email_object = new SDKApiObject("email",email);
        // Token and character values are read from SDKUserResponse at the moment of the call, so
        // they reflect whatever user data that class holds then.
        SDKApiObject token = new SDKApiObject("token", SDKUserResponse.getToken());
        SDKApiObject device_type_object = new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE);
        String deviceId = SDKBaseConfig.getInstance().getDeviceID();
        SDKApiObject device_id_object = new SDKApiObject("device_id", deviceId);
        String deviceToken = SDKBaseConfig.getInstance().getDeviceToken();
        SDKApiObject device_token_object = new SDKApiObject("device_token", deviceToken);
        String locale = SDKBaseConfig.getInstance().getLocalization();
        SDKApiObject locale_object = new SDKApiObject("locale", locale);
        String deviceModel = SDKBaseConfig.getInstance().getDeviceName();
        SDKApiObject device_name_object = new SDKApiObject("device_name", deviceModel);
        SDKApiObject store = new SDKApiObject("store", "chplay");
        // target and character_name are both filled with the character name, so the request
        // carries it twice under different keys.
        SDKApiObject target = new SDKApiObject("target", SDKUserResponse.getCharacterName());
        SDKApiObject character_name = new SDKApiObject("character_name", SDKUserResponse.getCharacterName());
        SDKApiObject character_id = new SDKApiObject("character_id", SDKUserResponse.getCharacterId());
        SDKApiObject server_id = new SDKApiObject("server_id", SDKUserResponse.getServerId());

        params.add(game_id);
        params.add(content_provider_object);
        params.add(email_object);
        params.add(token);
        params.add(device_type_object);
        params.add(device_id_object);
        params.add(device_token_object);
        params.add(locale_object);
        params.add(device_name_object);
        params.add(store);
        params.add(target);
        params.add(character_name);
        params.add(character_id);
        params.add(server_id);


        // The progress indicator shown here is hidden in the task's onPostExecute, which runs for
        // both successful and failed replies.
        sdkScreen.showProgressing();
        new SDKGetOtpVerifyAsynTask(context).execute(params);


    }

}
