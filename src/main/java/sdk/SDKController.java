/*
 * Groups the SDK's request handlers behind one shared object. getInstance builds it once, and its
 * field initializers fetch each handler's singleton at that moment. init, called from SDK.init,
 * then hands the same Context to all twenty-one handlers. autoLogin and logOut simply delegate to
 * their handlers.
 */
package sdk;

import android.content.Context;
import android.util.Log;

import control.auto_login.SDKAutoLogin;
import control.card.SDKGetListCard;
import control.change_password.SDKChangePassword;
import control.config.SDKGetConfig;
import control.connect_account.SDKConnectAccount;
import control.first_open.SDKFirstOpen;
import control.forgot_password.SDKForgotPassword;
import control.login.SDKLogin;
import control.logout.SDKLogOut;
import control.news.SDKGetNews;
import control.otp_verify.SDKGetOtpVerify;
import control.otp_verify.SDKVerify;
import control.payment_info.SDKGetPaymentInfo;
import control.recharge.SDKRecharge;
import control.recharge_iap.SDKRechargeIap;
import control.register.SDKRegister;
import control.registration.SDKRegistration;
import control.support.SDKSupport;
import control.term.SDKGetTerm;
import control.tutorial.SDKGetTutorial;
import control.update_info.SDKUpdateInfo;

public class SDKController {

    private Context context;
    /**
     * Created lazily by getInstance; the field initializers below run during that construction, so
     * SDK.getInstance and every handler's getInstance are called then.
     */
    private static SDKController sdkController;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKAutoLogin sdkAutoLogin = SDKAutoLogin.getInstance();
    private SDKLogin sdkLogin = SDKLogin.getInstance();
    private SDKRegister sdkRegister = SDKRegister.getInstance();
    private SDKChangePassword sdkChangePassword = SDKChangePassword.getInstance();
    private SDKGetConfig sdkGetConfig = SDKGetConfig.getInstance();
    private SDKGetListCard sdkGetListCard = SDKGetListCard.getInstance();
    private SDKGetTerm sdkGetTerm = SDKGetTerm.getInstance();
    private SDKGetNews sdkNews = SDKGetNews.getInstance();
    private SDKLogOut sdkLogOut = SDKLogOut.getInstance();
    private SDKRecharge sdkRecharge = SDKRecharge.getInstance();
    private SDKUpdateInfo sdkUpdateInfo = SDKUpdateInfo.getInstance();
    private SDKGetTutorial sdkGetTutorial = SDKGetTutorial.getInstance();
    private SDKGetPaymentInfo sdkGetPaymentInfo = SDKGetPaymentInfo.getInstance();
    private SDKRechargeIap sdkRechargeIap = SDKRechargeIap.getInstance();
    private SDKForgotPassword sdkForgotPassword = SDKForgotPassword.getInstance();
    private SDKRegistration sdkRegistration = SDKRegistration.getInstance();
    private SDKConnectAccount sdkConnectAccount = SDKConnectAccount.getInstance();
    private SDKSupport sdkSupport = SDKSupport.getInstance();
    private SDKGetOtpVerify sdkGetOtpVerify = SDKGetOtpVerify.getInstance();
    private SDKVerify sdkVerify = SDKVerify.getInstance();
    private SDKFirstOpen sdkFirstOpen = SDKFirstOpen.getInstance();

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKController>>" + message);
    }

    /**
     * Creates the instance on the first call and returns that same one afterwards.
     */
    public static SDKController getInstance() {
        if (sdkController == null) {
            sdkController = new SDKController();
        }
        return sdkController;
    }

    /**
     * Stores the context and passes it to each handler in a fixed order; SDK.init calls this after
     * sdkBaseConfig.init and before initGameConfig.
     */
    public void init(Context context) {
        this.context = context;
        sdkAutoLogin.init(context);
        sdkLogin.init(context);
        sdkRegister.init(context);
        sdkRegistration.init(context);
        sdkForgotPassword.init(context);
        sdkChangePassword.init(context);
        sdkGetConfig.init(context);
        sdkSupport.init(context);
        sdkGetListCard.init(context);
        sdkGetTerm.init(context);
        sdkNews.init(context);
        sdkLogOut.init(context);
        sdkRecharge.init(context);
        sdkUpdateInfo.init(context);
        sdkGetTutorial.init(context);
        sdkGetPaymentInfo.init(context);
        sdkRechargeIap.init(context);
        sdkConnectAccount.init(context);
        sdkGetOtpVerify.init(context);
        sdkVerify.init(context);
        sdkFirstOpen.init(context);
    }


    /**
     * SDK.autoLogin reaches the auto-login handler through here.
     */
    public void autoLogin() {
        sdkAutoLogin.autoLogin();
    }

    /**
     * Delegates to the logout handler; SDK.logOut does its own local clearing and does not call
     * this.
     */
    public void logOut() {
        sdkLogOut.logOut();
    }
}
