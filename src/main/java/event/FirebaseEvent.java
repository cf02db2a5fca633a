/*
 * Holds the Firebase event names, the same set as AppsFlyerEvent but with an "f_" prefix. The
 * constants are package-private, so only classes in the event package can read them.
 */
package event;

class FirebaseEvent {
    static final String LOGIN = "f_login";
    static final String REGISTER = "f_register";
    static final String FIRST_OPEN = "f_first_open";
    static final String PLAYGAME = "f_playgame";
    static final String PURCHASE = "f_purchase";
    static final String TUTORIAL = "f_tutorial";
    static final String LEVEL = "f_level";
    /**
     * Here the day number comes before OPEN in the constant name, while the string value keeps the
     * suffix form, such as "f_open_rrd1".
     */
    static final String RRD1_OPEN = "f_open_rrd1";
    static final String RRD3_OPEN = "f_open_rrd3";
    static final String RRD5_OPEN = "f_open_rrd5";
    static final String RRD7_OPEN = "f_open_rrd7";
    static final String RRD15_OPEN = "f_open_rrd15";
    static final String RRD30_OPEN = "f_open_rrd30";
    /**
     * Login retention names cover the same six day values: 1, 3, 5, 7, 15 and 30.
     */
    static final String RRD1_LOGIN = "f_login_rrd1";
    static final String RRD3_LOGIN = "f_login_rrd3";
    static final String RRD5_LOGIN = "f_login_rrd5";
    static final String RRD7_LOGIN = "f_login_rrd7";
    static final String RRD15_LOGIN = "f_login_rrd15";
    static final String RRD30_LOGIN = "f_login_rrd30";
}
