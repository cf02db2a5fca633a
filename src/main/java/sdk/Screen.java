/*
 * Names each SDK overlay. Each constant serves as both the fragment tag and the back-stack entry
 * name given to the FragmentManager. SCREEN holds the screen currently shown and is read by
 * SDKScreen.onBackClick.
 */
package sdk;

class Screen {
    final static String NON_SCREEN = "NON_SCREEN";
    final static String DRAG_BUTTON = "DRAG_BUTTON";
    final static String PROGRESSING = "PROGRESSING";

    final static String SCREEN_HOME = "SCREEN_SELECT_LOGIN";
    final static String SCREEN_LOGIN = "SCREEN_LOGIN";
    final static String SCREEN_REGISTER = "SCREEN_REGISTER";
    final static String SCREEN_REGISTRATION = "SCREEN_REGISTRATION";
    final static String SCREEN_CENTER = "SCREEN_CENTER";
    final static String SCREEN_INFO = "SCREEN_INFO";
    final static String SCREEN_UPDATE_INFO = "SCREEN_UPDATE_INFO";
    final static String SCREEN_CHANGE_PASSWORD = "SCREEN_CHANGE_PASSWORD";
    final static String SCREEN_CONNECT_ACCOUNT = "SCREEN_CONNECT_ACCOUNT";
    final static String SCREEN_FORGOT_PASSWORD = "SCREEN_FORGOR_PASSWORD";
    final static String SCREEN_RECHARGE = "SCREEN_RECHARGE";
    final static String SCREEN_RECHARGE_IAP = "SCREEN_RECHARGE_IAP";
    final static String SCREEN_NEWS = "SCREEN_NEWS";
    final static String SCREEN_TUTORIAL = "SCREEN_TUTORIAL";
    final static String SCREEN_SUPPORT = "SCREEN_SUPPORT";
    final static String SCREEN_GUIDE = "SCREEN_GUIDE";

    /**
     * Starts null. SDKScreen sets it before each screen is shown and sets it to NON_SCREEN when
     * the SDK is hidden.
     */
    static String SCREEN;
}
