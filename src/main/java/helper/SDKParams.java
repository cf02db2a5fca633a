/*
 * Collects the string keys the SDK uses as names: JSON field names in the sign-in payloads built
 * by SDKSignInFacebook and SDKSignInGoogle, and keys in the shared-preferences file that
 * SDKPreference reads and writes. What reaches the server or the stored file is a constant's
 * value, not its Java name. Editing a value therefore stops it from matching data already saved or
 * the fields the server sends.
 */
package helper;

public class SDKParams {
    /**
     * SDKPreference opens the SharedPreferences file of this name in private mode. Changing it
     * makes every value saved earlier unreachable.
     */
    public static final String NAME_SPACE_SDK_PREFERENCE = "name_space_sdk_preferences";

    public static final String PARAMS_ORDER_ID = "order_id";

    /*Cac params co ban*/
    public static final String PARAMS_ID = "id";
    public static final String PARAMS_TITLE = "title";
    public static final String PARAMS_IMAGE_ICON = "icon_image";
    public static final String PARAMS_AMOUNT_GAME = "amount_game";
    public static final String PARAMS_KEY = "key";

    public static final String PARAMS_STATUS = "status";
    public static final String PARAMS_GAME_RESPONSE = "game_response";
    public static final String PARAMS_PACKAGE_NAME = "package_name";
    public static final String PARAMS_PASSWORD = "password";
    public static final String PARAMS_IS_LOGIN_MBG = "is_mbg";
    public static final String PARAMS_ORDERING = "ordering";

    /*Các params cho đăng ký đăng nhập*/
    public static final String PARAMS_VERIFY = "verify";
    /**
     * Both social payloads use this key. It carries the Facebook token in SDKSignInFacebook and
     * the Google ID token in SDKSignInGoogle, which also copies that token under PARAMS_ID_TOKEN.
     */
    public static final String PARAMS_ACCESS_TOKEN = "access_token";
    public static final String PARAMS_SERVER_AUTHCODE = "server_authcode";
    public static final String PARAMS_SIGN = "sign";
    /**
     * Also the preference key under which SDKPreference keeps the last logged-in user name.
     */
    public static final String PARAMS_USERNAME = "username";
    public static final String PARAMS_REGION = "region";
    public static final String PARAMS_GOOGLE_CLIENT_ID = "google_client_id";
    public static final String PARAMS_LINE_CHANNEL_ID = "line_channel_id";
    public static final String PARAMS_ADDRESS = "address";
    public static final String PARAMS_LOGIN = "login";
    public static final String PARAMS_USERNAME_QUICK_REGISTER = "username_quick_register";
    public static final String PARAMS_USER_ACTIVATION = "activation";
    public static final String PARAMS_DEVICE_ID = "device_id";
    /**
     * Preference key for the remember-password flag; SDKPreference reads it with a default of
     * true.
     */
    public static final String PARAMS_REMEMBER = "remember";
    public static final String PARAMS_USERNAME_CONNECT_STATUS = "user_connect_status";
    public static final String PARAMS_NEW_PASSWORD = "new_pass";
    public static final String PARAMS_OLD_PASSWORD = "old_pass";
    public static final String PARAMS_PHOTO_URL = "photo_url";
    public static final String PARAMS_NOTE = "note";
    public static final String PARAMS_EMAIL = "email";
    public static final String PARAMS_DISPLAY_NAME = "display_name";

    /*Các params cho tích hợp mạng xh*/
    public static final String PARAMS_ID_TOKEN = "id_token";
    public static final String PARAMS_FIRST_NAME = "first_name";
    public static final String PARAMS_LAST_NAME_NAME = "last_name";
    public static final String PARAMS_SOCIAL_TYPE = "social_type";
    public static final String PARAMS_DATA = "data";
    public static final String PARAMS_SOCIAL_ID = "social_id";

    /*Các parms cho Topup*/
    public static final String PARAMS_TARGET = "target";
    public static final String PARAMS_BILLNO = "billno";
    public static final String PARAMS_AMOUNT = "amount";
    public static final String PARAMS_CARD_CODE = "card_code";
    public static final String PARAMS_CARD_SERI = "card_serial";
    public static final String PARAMS_CARD_TYPE = "card_type";

    /*Các param cho cảng nhắn tin*/
    public static final String PARAMS_NEW_USER_GAME = "new_user_game";
    public static final String PARAMS_AVATAR = "avatar";
    public static final String PARAMS_FULL_NAME = "full_name";
    public static final String PARAMS_GENDER = "gender";
    public static final String PARAMS_BALANCE = "balance";
    public static final String PARAMS_CHARACTER_ID = "character_id";
    public static final String PARAMS_CHARACTER_NAME = "character_name";

     /*Các param cho thông tin device*/

    public static final String PARAMS_MESSAGE = "message";
    public static final String PARAMS_LINK = "link";
    public static final String PARAMS_DESCRIPTION = "description";
    public static final String PARAMS_OTP = "otp";
    public static final String PARAMS_DEVICE_NAME = "device_name";
    public static final String PARAMS_OS = "os";
    /**
     * Preference key for the stored device token.
     */
    public static final String PARAMS_DEVICE_TOKEN = "device_token";
    public static final String PARAMS_DEVICE_TYPE = "device_type";
    public static final String PARAMS_VERSION = "version";
    public static final String PARAMS_STORE = "store";
    public static final String PARAMS_PRODUCT_ID = "product_id";
    public static final String PARAMS_SIGNATURE = "signature";
    public static final String PARAMS_RECEIPT = "receipt";
    /**
     * Unlike its neighbours, this holds a store name rather than a field name, and
     * PARAMS_OPEN_LOCAL's value differs from its Java name, so search by value when tracing where
     * these are used.
     */
    public static final String PARAMS_STORE_GAME = "chplay";
    public static final String PARAMS_OPEN_LOCAL = "sign_android_store";
    public static final String PARAMS_GAME_ID = "game_id";
    public static final String PARAMS_TYPE = "type";
    /**
     * Preference key for the login token. It is separate from PARAMS_ACCESS_TOKEN, which names the
     * social token in sign-in JSON.
     */
    public static final String PARAMS_TOKEN = "token";
    public static final String PARAMS_CITY = "city";
    public static final String PARAMS_CONTENT_PROVIDER = "content_provider";
    /**
     * Preference key for the first-open boolean, which reads as true until something is saved.
     */
    public static final String PARAMS_FIRST_OPEN = "is_first_open";
    public static final String PARAMS_APPSFLYER_ID = "appsflyer_id";
    public static final String PARAMS_LIST = "list";
    public static final String PARAMS_LOCALIZATION = "locale";
    /**
     * PARAMS_RRD_OPEN, PARAMS_RRD_LOGIN and PARAMS_DATE_FIRST_OPEN are preference keys that
     * SDKPreference uses for long values.
     */
    public static final String PARAMS_RRD_OPEN = "rrd_open";
    public static final String PARAMS_RRD_LOGIN = "rrd_login";
    public static final String PARAMS_DATE_FIRST_OPEN = "date_first_open";
    public static final String PARAMS_CREATE_AT = "created_at";
    public static final String PARAMS_IS_NEW = "is_new";
    public static final String PARAMS_SERVER_ID = "server_id";
    public static final String PARAMS_SAVE_TERM = "term";

    /*Cac params get info smg*/
    public static final String PARAMS_CODE = "code";
    public static final String PARAMS_NAME = "name";

    /*Smart pass*/
    public static final String PARAMS_EXT = "ext";

    /*PositionItem*/
    public static final String ITEM_POSITION = "ITEM_POSITION";

    /*ON_OFF SERVICE*/
    public static final String ON_OFF_SERVICE = "on_off_service";

    /*Time layout of forgot password*/
    public static final String FORGOT_PASSWORD_TIME_RESEND = "forgot_password_time_resend";
    public static final String FORGOT_PASSWORD_MESSAGE_ERROR = "forgot_password_message_error";
    /**
     * The stored key string is spelled differently from the constant's name. Keep the value
     * exactly as it is so that state saved under it can still be found.
     */
    public static final String FORGOT_PASSWORD_STATE_SHOW_CONTENT = "forgot_password_state_show_conent";
}
