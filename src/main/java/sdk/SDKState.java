/*
 * Keeps the host Activity's lifecycle state in a shared static string, and derives from shared
 * state whether fragment commits may run normally and whether a user session exists.
 */
package sdk;

import result.SDKUserResponse;

public class SDKState {
    public static String STATE = "";
    public static final String STATE_START = "STATE_START";
    public static final String STATE_RESUME = "STATE_RESUME";
    public static final String STATE_PAUSE = "STATE_PAUSE";
    public static final String STATE_STOP = "STATE_STOP";
    public static final String STATE_DESTROY = "STATE_DESTROY";

    /**
     * Only START and RESUME count as resumed. PAUSE, STOP, DESTROY and the initial empty string
     * make SDKScreen defer pops or use commitAllowingStateLoss.
     */
    public static boolean isResume(){
        if(STATE == STATE_START || STATE == STATE_RESUME){
            return true;
        }
        return false;
    }

    //Trang thai nguoi dung dang nhap
    public static boolean isLogon(){
        if(SDKUserResponse.getToken().length() > 0 && SDKUserResponse.getUsername().length() > 0){
            return true;
        }
        return false;
    }
}
