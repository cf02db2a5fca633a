/*
 * Singleton that sends an email and OTP code, with game, device and current character details, to
 * SDKApi.userVerify. verify collects the values from SDKBaseConfig and SDKUserResponse as
 * name-value pairs and shows the progress indicator. It then starts SDKVerifyAsynTask, which makes
 * the call off the main thread and, on success, marks the user verified. The context comes from
 * init and is shared by every later request.
 */
package control.otp_verify;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class SDKVerify {

    private static SDKVerify sdkVerify;

    private Context context;

    private SDK sdk;

    private SDKScreen sdkScreen;

    public SDKVerify() {
        sdk = SDK.getInstance();
        sdkScreen = SDKScreen.getInstance();
    }

    public static SDKVerify getInstance() {
        if (sdkVerify == null) sdkVerify = new SDKVerify();
        return sdkVerify;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * init must run first, or the task gets a null context.
     */
    public void verify(String email,String otp) {

        ArrayList<SDKApiObject> params = new ArrayList<>();

        SDKApiObject game_id = new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID);

        String content_provider = SDKBaseConfig.getInstance().getContentProvider();
        SDKApiObject content_provider_object = new SDKApiObject("content_provider", content_provider);
        SDKApiObject email_object = new SDKApiObject("email",email);
        SDKApiObject otp_object = new SDKApiObject("otp",otp);
        // Token and character values are read from SDKUserResponse when verify runs, so they
        // reflect the user data held at that moment.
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
        // The store value is a fixed literal, not read from configuration.
        SDKApiObject store = new SDKApiObject("store", "chplay");
        // target repeats the character name, so the request carries it twice under different keys.
        SDKApiObject target = new SDKApiObject("target", SDKUserResponse.getCharacterName());
        SDKApiObject character_name = new SDKApiObject("character_name", SDKUserResponse.getCharacterName());
        SDKApiObject character_id = new SDKApiObject("character_id", SDKUserResponse.getCharacterId());
        SDKApiObject server_id = new SDKApiObject("server_id", SDKUserResponse.getServerId());

        params.add(game_id);
        params.add(content_provider_object);
        params.add(email_object);
        // The otp pair comes right after email and is the only pair not found in the request that
        // SDKGetOtpVerify builds.
        params.add(otp_object);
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


        sdkScreen.showProgressing();
        // A new task is created on each call because an AsyncTask instance can be executed only
        // once.
        new SDKVerifyAsynTask(context).execute(params);


    }

}
