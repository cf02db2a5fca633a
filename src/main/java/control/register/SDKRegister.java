/*
 * Builds the request parameters for each account sign-up flow and hands them to a background task.
 * The flows are username/password, quick, Facebook, Google and Line, and each collects its user
 * fields plus device, game, locale and sign values from the SDKBaseConfig singleton. These go into
 * a list of SDKApiObject name/value pairs. Each flow then shows the shared SDKScreen progress
 * indicator and starts a new task with the Context stored by init, and the task hides the
 * indicator and handles the reply. init must run before any register call, because each task uses
 * that Context for preferences and broadcasts.
 */
package control.register;

import android.content.Context;
import android.util.Log;

import api.SDKApiObject;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import sdk.SDK;
import sdk.SDKScreen;

/**
 * Single shared object reached through getInstance. It holds no per-request state apart from the
 * Context, so each call builds its own list and starts its own task.
 */
public class SDKRegister {

    private static SDKRegister sdkRegister;

    /**
     * Set by init and handed to every task; it stays null until init is called.
     */
    private Context context;
    private SDK sdk = SDK.getInstance();
    /**
     * Progress indicator shared with the task classes: shown here just before execute, and hidden
     * by the task's onPostExecute.
     */
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    public void log(String message) {
        Log.d("X-GAME", "<<SDKRegister>>" + message);
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SDKRegister getInstance() {
        if (sdkRegister == null)
            sdkRegister = new SDKRegister();
        return sdkRegister;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * Username/password sign-up with thirteen parameters. email is always sent as an empty string,
     * followed by gender, game, device, locale, store and sign values from SDKBaseConfig.
     * SDKRegisterAsynTask handles the reply.
     */
    public void register(String username, String password) {
        ArrayList<SDKApiObject> arr = new ArrayList<SDKApiObject>();

        SDKApiObject usernameObj = new SDKApiObject("username", username);
        SDKApiObject emailObj = new SDKApiObject("email", "");
        SDKApiObject passwordObj = new SDKApiObject("password", password);
        // The password and quick flows take gender from getGenderFrMalde. The social flows send
        // only the gender the provider supplied, and only when it is non-empty.
        SDKApiObject genderObj = new SDKApiObject("gender", SDKBaseConfig.getInstance().getGenderFrMalde());
        SDKApiObject gameIdObj = new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID);
        SDKApiObject deviceIdObj = new SDKApiObject("device_id", SDKBaseConfig.getInstance().getDeviceID());
        SDKApiObject deviceTyoeObj = new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE);
        SDKApiObject deviceTokenObj = new SDKApiObject("device_token", SDKBaseConfig.getInstance().getDeviceToken());
        SDKApiObject contentProviderObj = new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider());
        SDKApiObject localeObj = new SDKApiObject("locale", SDKBaseConfig.getInstance().getLocalization());
        SDKApiObject deviceNameObj = new SDKApiObject("device_name", SDKBaseConfig.getInstance().getDeviceName());
        // store is the fixed value "chplay" in all five flows here.
        SDKApiObject storeObj = new SDKApiObject("store", "chplay");
        SDKApiObject signObj = new SDKApiObject("sign", SDKBaseConfig.getInstance().getSign());

        arr.add(usernameObj);
        arr.add(emailObj);
        arr.add(passwordObj);
        arr.add(genderObj);
        arr.add(gameIdObj);
        arr.add(deviceIdObj);
        arr.add(deviceTyoeObj);
        arr.add(deviceTokenObj);
        arr.add(contentProviderObj);
        arr.add(localeObj);
        arr.add(deviceNameObj);
        arr.add(storeObj);
        arr.add(signObj);

        // Progress is shown before the task starts, so the indicator covers the whole network call
        // until onPostExecute hides it.
        this.sdkScreen.showProgressing();
        new SDKRegisterAsynTask(context).execute(arr);
    }

    /**
     * Sign-up without credentials: the same gender, game, device, locale, store and sign values as
     * register, but no username, email or password. The request identifies the caller only by
     * those values, and SDKRegisterQuickAccountAsynTask handles the reply.
     */
    public void registerQuick() {
        ArrayList<SDKApiObject> arr = new ArrayList<SDKApiObject>();

        SDKApiObject genderObj = new SDKApiObject("gender", SDKBaseConfig.getInstance().getGenderFrMalde());
        SDKApiObject gameIdObj = new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID);
        SDKApiObject deviceIdObj = new SDKApiObject("device_id", SDKBaseConfig.getInstance().getDeviceID());
        SDKApiObject deviceTyoeObj = new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE);
        SDKApiObject deviceTokenObj = new SDKApiObject("device_token", SDKBaseConfig.getInstance().getDeviceToken());
        SDKApiObject contentProviderObj = new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider());
        SDKApiObject localeObj = new SDKApiObject("locale", SDKBaseConfig.getInstance().getLocalization());
        SDKApiObject deviceNameObj = new SDKApiObject("device_name", SDKBaseConfig.getInstance().getDeviceName());
        SDKApiObject storeObj = new SDKApiObject("store", "chplay");
        SDKApiObject signObj = new SDKApiObject("sign", SDKBaseConfig.getInstance().getSign());

        arr.add(genderObj);
        arr.add(deviceIdObj);
        arr.add(deviceTyoeObj);
        arr.add(deviceTokenObj);
        arr.add(gameIdObj);
        arr.add(contentProviderObj);
        arr.add(localeObj);
        arr.add(deviceNameObj);
        arr.add(storeObj);
        arr.add(signObj);

        this.sdkScreen.showProgressing();
        new SDKRegisterQuickAccountAsynTask(context).execute(arr);
    }

    /**
     * Parses DATA as a JSON object of profile fields, turning each missing or JSON-null field into
     * "". Null or empty DATA does nothing at all: no progress indicator and no task.
     */
    public void registerSocialFacebook(String DATA) {
        if (DATA != null && DATA.length() > 0) {
            String email = "", id = "", accessToken = "", gender = "", first_name = "";
            String last_name = "", display_name = "";
            try {
                JSONObject dataJson = new JSONObject(DATA);
                accessToken = (dataJson.isNull("access_token") == false) ? dataJson.getString("access_token") : "";
                email = (dataJson.isNull("email") == false) ? dataJson.getString("email") : "";
                id = (dataJson.isNull("id") == false) ? dataJson.getString("id") : "";

                first_name = (dataJson.isNull("first_name") == false) ? dataJson.getString("first_name") : "";
                last_name = (dataJson.isNull("last_name") == false) ? dataJson.getString("last_name") : "";
                gender = (dataJson.isNull("gender") == false) ? dataJson.getString("gender") : "";
                // Graph's "me" reply carries the user's name under "name".
                display_name = (dataJson.isNull("name") == false) ? dataJson.getString("name") : "";
                // An empty name falls back to first and last name joined without a space.
                display_name = (display_name == null || display_name.length() < 1) ? (first_name + last_name) : display_name;

            } catch (JSONException JSONErr) {
                log("err--" + JSONErr.toString());
            }
            // Only the id decides whether a request is sent; email, token, name and gender may all
            // be empty.
            if (id != null && id.length() > 0) {
                // without an email the social id is used as username
                onLoginFacebook(accessToken, (email != null && email.length() < 1 ? id : email), id, display_name, gender);
            } else {
                log("onSignIn: empty email and id");
            }
        }

    }

    /**
     * Can be called directly with values already in hand. Optional values are added only when
     * non-empty, and a missing email, id or token is just logged while the request still goes out
     * without it. The email is sent under the "username" key here, whereas onLoginGoogle uses
     * "email".
     */
    public void onLoginFacebook(String accessToken, String email, String id, String display_name, String gender) {
        ArrayList<SDKApiObject> arr = new ArrayList<SDKApiObject>();
        if (email != null && email.length() > 0) {
            arr.add(new SDKApiObject("username", email));
        } else {
            log("onSignIn: empty email");
        }
        if (id != null && id.length() > 0) {
            arr.add(new SDKApiObject("social_id", id));
        } else {
            log("onSignIn: empty id");
        }

        if (accessToken != null && accessToken.length() > 0) {
            arr.add(new SDKApiObject("access_token", accessToken));
        } else {
            log("onSignIn: empty access token");
        }
        if (display_name != null && display_name.length() > 0) {
            arr.add(new SDKApiObject("display_name", display_name));
        }
        if (gender != null && gender.length() > 0) {
            arr.add(new SDKApiObject("gender", gender));
        }
        // The remaining values are added without checks, whatever SDKBaseConfig returns.
        arr.add(new SDKApiObject("social_type", SDKBaseConfig.SOCIAL_FACEBOOK));
        arr.add(new SDKApiObject("device_id", SDKBaseConfig.getInstance().getDeviceID()));
        arr.add(new SDKApiObject("device_token", SDKBaseConfig.getInstance().getDeviceToken()));
        arr.add(new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE));
        arr.add(new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider()));
        arr.add(new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID));
        arr.add(new SDKApiObject("locale", SDKBaseConfig.getInstance().getLocalization()));
        arr.add(new SDKApiObject("device_name", SDKBaseConfig.getInstance().getDeviceName()));
        arr.add(new SDKApiObject("store", "chplay"));
        arr.add(new SDKApiObject("sign", SDKBaseConfig.getInstance().getSign()));
        sdkScreen.showProgressing();
        new SDKRegisterSocialFacebookAsynTask(context).execute(arr);
    }

    /**
     * Same flow as registerSocialFacebook, except that display_name is read from DATA under
     * "display_name" rather than "name". It falls back to first_name + last_name; for example,
     * "Ann" and "Lee" give "AnnLee".
     */
    public void registerSocialGoogle(String DATA) {
        if (DATA != null && DATA.length() > 0) {
            String id = "", email = "", accessToken = "", idToken = "", serverAuthCode = "", gender = "", first_name = "";
            String last_name = "", display_name = "";
            try {
                JSONObject dataJson = new JSONObject(DATA);
                accessToken = (dataJson.isNull("access_token") == false) ? dataJson.getString("access_token") : "";
                email = (dataJson.isNull("email") == false) ? dataJson.getString("email") : "";
                id = (dataJson.isNull("id") == false) ? dataJson.getString("id") : "";
                first_name = (dataJson.isNull("first_name") == false) ? dataJson.getString("first_name") : "";
                last_name = (dataJson.isNull("last_name") == false) ? dataJson.getString("last_name") : "";
                gender = (dataJson.isNull("gender") == false) ? dataJson.getString("gender") : "";
                // id_token and server_authcode are extra to the Facebook flow and reach
                // onLoginGoogle as separate arguments.
                idToken = (dataJson.isNull("id_token") == false) ? dataJson.getString("id_token") : "";
                serverAuthCode = (dataJson.isNull("server_authcode") == false) ? dataJson.getString("server_authcode") : "";
                display_name = (dataJson.isNull("display_name") == false) ? dataJson.getString("display_name") : "";

                display_name = (display_name == null || display_name.length() < 1) ? (first_name + last_name) : display_name;

            } catch (JSONException JSONErr) {
                log("err--" + JSONErr.toString());
            }
            // As in the Facebook flow, an empty id stops the request and an empty email is
            // replaced by the id. For example, email "" and id "123" send email "123".
            if (id != null && id.length() > 0) {
                onLoginGoogle(accessToken, serverAuthCode, idToken, (email != null && email.length() < 1 ? id : email), id, display_name, gender);
            } else {
                log("onSignIn: empty email and id");
            }
        }
    }

    /**
     * Same checks as onLoginFacebook, plus server_authcode and id_token when non-empty. The email
     * goes under "email" and social_type is SOCIAL_GOOOGLE. SDKRegisterSocialGoogleAsynTask
     * handles the reply.
     */
    public void onLoginGoogle(String accessToken, String serverAuthCode, String idToken, String email, String id, String display_name, String gender) {
        ArrayList<SDKApiObject> arr = new ArrayList<SDKApiObject>();
        if (email != null && email.length() > 0) {
            arr.add(new SDKApiObject("email", email));
        } else {
            log("onSignIn: empty email");
        }
        if (id != null && id.length() > 0) {
            arr.add(new SDKApiObject("social_id", id));
        } else {
            log("onSignIn: empty id");
        }

        if (accessToken != null && accessToken.length() > 0) {
            arr.add(new SDKApiObject("access_token", accessToken));
        } else {
            log("onSignIn: empty access token");
        }
        if (serverAuthCode != null && serverAuthCode.length() > 0) {
            arr.add(new SDKApiObject("server_authcode", serverAuthCode));
        } else {
            log("onSignIn: empty access token");
        }
        if (idToken != null && idToken.length() > 0) {
            arr.add(new SDKApiObject("id_token", idToken));
        } else {
            log("onSignIn: empty access token");
        }
        if (display_name != null && display_name.length() > 0) {
            arr.add(new SDKApiObject("display_name", display_name));
        }
        if (gender != null && gender.length() > 0) {
            arr.add(new SDKApiObject("gender", gender));
        }
        arr.add(new SDKApiObject("device_id", SDKBaseConfig.getInstance().getDeviceID()));
        arr.add(new SDKApiObject("device_token", SDKBaseConfig.getInstance().getDeviceToken()));
        arr.add(new SDKApiObject("social_type", SDKBaseConfig.SOCIAL_GOOOGLE));
        arr.add(new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE));
        arr.add(new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider()));
        arr.add(new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID));
        arr.add(new SDKApiObject("locale", SDKBaseConfig.getInstance().getLocalization()));
        arr.add(new SDKApiObject("device_name", SDKBaseConfig.getInstance().getDeviceName()));
        arr.add(new SDKApiObject("store", "chplay"));
        arr.add(new SDKApiObject("sign", SDKBaseConfig.getInstance().getSign()));

        sdkScreen.showProgressing();
        new SDKRegisterSocialGoogleAsynTask(context).execute(arr);
    }

    /**
     * Unlike the Facebook and Google paths, there is no JSON step, and the three caller values are
     * added with no null or empty check. The id goes under "user_id" rather than "social_id", and
     * SDKRegisterSocialLineAsyncTask handles the reply.
     */
    public void registerSocialLine(String accessToken, String userId, String displayName) {
        ArrayList<SDKApiObject> arr = new ArrayList<SDKApiObject>();

        arr.add(new SDKApiObject("access_token", accessToken));
        arr.add(new SDKApiObject("user_id", userId));
        arr.add(new SDKApiObject("display_name", displayName));
        arr.add(new SDKApiObject("device_id", SDKBaseConfig.getInstance().getDeviceID()));
        arr.add(new SDKApiObject("device_token", SDKBaseConfig.getInstance().getDeviceToken()));
        arr.add(new SDKApiObject("social_type", SDKBaseConfig.SOCIAL_LINE));
        arr.add(new SDKApiObject("device_type", SDKBaseConfig.DEVICE_TYPE));
        arr.add(new SDKApiObject("content_provider", SDKBaseConfig.getInstance().getContentProvider()));
        arr.add(new SDKApiObject("game_id", SDKBaseConfig.getInstance().GAME_ID));
        arr.add(new SDKApiObject("locale", SDKBaseConfig.getInstance().getLocalization()));
        arr.add(new SDKApiObject("device_name", SDKBaseConfig.getInstance().getDeviceName()));
        arr.add(new SDKApiObject("store", "chplay"));
        arr.add(new SDKApiObject("sign", SDKBaseConfig.getInstance().getSign()));
        this.sdkScreen.showProgressing();
        new SDKRegisterSocialLineAsyncTask(context).execute(arr);

    }
}
