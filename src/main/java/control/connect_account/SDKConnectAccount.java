package control.connect_account;

import android.content.Context;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKUserResponse;

import sdk.SDKScreen;

import view.FragmentConnectAccount;

/**
 * Connects the current (guest) account to a username and password in two requests: step 1 checks
 * the username, step 2 connects the account.
 */
public class SDKConnectAccount {

    private static SDKConnectAccount sdkConnectAccount;
    private Context context;
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    public static SDKConnectAccount getInstance() {
        if (sdkConnectAccount == null) {
            sdkConnectAccount = new SDKConnectAccount();
        }
        return sdkConnectAccount;
    }

    /**
     * Must be called before connectAccount, because the tasks receive this context.
     */
    public void init(Context context) {
        this.context = context;
    }

    /**
     * The same list goes to both steps; step 1 failing is reported to the screen and stops there.
     */
    public void connectAccount(FragmentConnectAccount fragmentConnectAccount, String username, String password) {
        ArrayList<SDKApiObject> list = new ArrayList<>();
        list.add(new SDKApiObject("token", SDKUserResponse.getToken()));
        list.add(new SDKApiObject("username", username));
        list.add(new SDKApiObject("password", password));
        list.add(new SDKApiObject("game_id", SDKBaseConfig.GAME_ID));
        list.add(new SDKApiObject("device_id", SDKBaseConfig.getInstance().getDeviceID()));
        list.add(new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE));
        list.add(new SDKApiObject("device_token", SDKBaseConfig.getInstance().getDeviceToken()));
        list.add(new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider()));
        list.add(new SDKApiObject("locale", SDKBaseConfig.getInstance().getLocalization()));
        list.add(new SDKApiObject("device_name", SDKBaseConfig.getInstance().getDeviceName()));
        list.add(new SDKApiObject("store", "chplay"));
        list.add(new SDKApiObject("sign", SDKBaseConfig.getInstance().getSign()));

        sdkScreen.showProgressing();

        new SDKConnectAccountStep1AsynTask(context, fragmentConnectAccount).execute(list);
    }
}
