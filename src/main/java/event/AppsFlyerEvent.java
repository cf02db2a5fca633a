/*
 * Holds the AppsFlyer event names that SDKAppsFlyer passes to logEvent, each prefixed with "af_".
 * Being package-private, these constants are only visible inside the event package.
 */
package event;

class AppsFlyerEvent {
    static final String LOGIN = "af_login";
    static final String REGISTER = "af_register";
    static final String FIRST_OPEN = "af_first_open";
    static final String PLAYGAME = "af_playgame";
    static final String PURCHASE = "af_purchase";
    static final String TUTORIAL = "af_tutorial";
    static final String LEVEL = "af_level";
    /**
     * The day-count names end in 1, 3, 5, 7, 15 or 30, the same day values the retention switch
     * statements in SDKAppsFlyer accept.
     */
    static final String RRD_OPEN_1 = "af_open_rrd1";
    static final String RRD_OPEN_3 = "af_open_rrd3";
    static final String RRD_OPEN_5 = "af_open_rrd5";
    static final String RRD_OPEN_7 = "af_open_rrd7";
    static final String RRD_OPEN_15 = "af_open_rrd15";
    static final String RRD_OPEN_30 = "af_open_rrd30";
    /**
     * Login retention names follow the same day suffixes as the open retention names above.
     */
    static final String RRD_LOGIN_1 = "af_login_rrd1";
    static final String RRD_LOGIN_3 = "af_login_rrd3";
    static final String RRD_LOGIN_5 = "af_login_rrd5";
    static final String RRD_LOGIN_7 = "af_login_rrd7";
    static final String RRD_LOGIN_15 = "af_login_rrd15";
    static final String RRD_LOGIN_30 = "af_login_rrd30";
}
