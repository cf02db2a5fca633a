/*
 * Holds the server base URL, the request User-Agent and the relative paths that SDKApi appends to
 * HOST to build each endpoint URL.
 */
package api;

/**
 * The fields are public, static and not final, so any code can reassign them at runtime. SDKApi
 * reads them at call time, so a change affects every later request.
 */
public class SDKApiConstant {
    /**
     * Ends with a slash because getUrlByAPI appends paths with no separator.
     */
    public static String HOST = "https://api.example/";
    /**
     * A full URL rather than a path; it equals HOST followed by API_TERM but is a separate value,
     * so changing HOST does not update it.
     */
    public static String URL_TERM = "https://api.example/privacy.html";
    public static String API_TERM = "privacy.html";

    /**
     * Sent as the User-Agent header on both GET and POST requests from SDKApi.
     */
    public static String USER_AGENT = "Mozilla/5.0";

    public static String API_LOGIN_TOKEN = "user/login_token";
    public static String API_LOGIN = "user/login";
    public static String API_REGISTER = "user/register";
    public static String API_REGISTER_SOCIAL = "user/register_social";
    public static String API_REGISTER_QUICK = "user/register_quick";
    public static String API_REGISTRATION = "user/resend_email";
    public static String API_FORGOT_PASSWORD = "user/forgot_password";
    public static String API_FIRST_OPEN = "game/first_view_sdk";
    public static String API_CONFIG_LIST = "config/list";
    public static String API_LIST_CARD = "card/list";
    public static String API_GET_NEWS = "news/list";
    public static String API_CONFIG_TERM = "config/term";
    public static String API_GAME_HELP = "game/help";
    public static String API_UPDATE_INFO = "user/update_info";
    public static String API_CHANGE_PASSWORD = "user/change_pass";
    public static String API_RECHARGE_CARD = "card/recharge";
    public static String API_RECHARGE_IAP = "payment/iap_verify";
    public static String API_PAYMENT_IAP_SUCCESS = "payment/iap_success";
    public static String API_PAYMENT_INFO = "payment/android_info";
    public static String API_CONNECT_ACCOUNT_CHECK_USER = "user/check_user";//connect check user
    public static String API_CONNECT_ACCOUNT = "user/connect_user";
    public static String API_LOGOUT = "user/logout";
    /**
     * Same path as API_GAME_HELP, so getSupportConfig and getTutorial reach one endpoint.
     */
    public static String API_SUPPORT_CONFIG = "game/help";
    public static String API_GET_OTP = "user/get-otp";
    public static String API_VERIFY = "user/verify-email";

}
