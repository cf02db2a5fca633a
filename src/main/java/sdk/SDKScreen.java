/*
 * Places and removes the SDK's overlay UI on the host Activity: a floating drag button, a progress
 * overlay, account dialogs, and full-screen fragments such as home, login, account center and
 * recharge, each put in android.R.id.content. One shared instance keeps the context from init(),
 * which must be called first because most methods cast it to Activity. Each showScreenX method
 * records its screen in the static Screen.SCREEN, builds its fragment lazily and passes it to
 * showFragmentByName, which replaces the content and pushes a back-stack entry.
 * SDKState.isResume() decides whether several methods use commit or commitAllowingStateLoss.
 * Back-stack pops asked for while paused are put off through isUpdateWhenPause until
 * updateScreen() runs.
 */
package sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import helper.SDKPreference;
import helper.SDKUtil;

import view.FragmentButtonDrag;
import view.FragmentCenter;
import view.FragmentChangePassword;
import view.FragmentConnectAccount;
import view.FragmentForgotPassword;
import view.FragmentGuide;
import view.FragmentHome;
import view.FragmentInfo;
import view.FragmentLogin;
import view.FragmentNews;
import view.FragmentProgressing;
import view.FragmentRecharge;
import view.FragmentRechargeIap;
import view.FragmentRegister;
import view.FragmentRegistration;
import view.FragmentSupport;
import view.FragmentTutorial;
import view.FragmentUpdateInfo;

public class SDKScreen {
    /**
     * Shared instance made by getInstance; the connect-account dialog's button handler also calls
     * through it.
     */
    private static SDKScreen sdkScreen;
    /**
     * Created only by the first init call, so it stays bound to the first context passed.
     */
    private SDKPreference sdkPreference;
    private SDK sdk = SDK.getInstance();


    /**
     * Must be an Activity: the fragment and dialog methods cast it or use it as a window owner.
     * Each init call replaces it.
     */
    private Context context;

    private ViewGroup rootView;
    private View viewBackgroundSDK;
    /**
     * Built once and reused while it exists; only its negative button sets it back to null, so the
     * next show builds it again.
     */
    private AlertDialog alertDialogConnectAccount;
    /**
     * Replaced with a new dialog on every showDialogForgetPassword call, so onPause can dismiss
     * only the latest one.
     */
    private AlertDialog alertDialogForgetPassword;

    //Fragment
    private FragmentButtonDrag fragmentButtonDrag;
    /**
     * Built lazily by whichever of showProgressing or hideProgressing runs first, and added with
     * tag Screen.PROGRESSING.
     */
    private FragmentProgressing fragmentProgressing;
    private FragmentHome fragmentHome;
    private FragmentLogin fragmentLogin;
    private FragmentRegister fragmentRegister;
    private FragmentRegistration fragmentRegistration;
    private FragmentCenter fragmentCenter;
    private FragmentInfo fragmentInfo;
    private FragmentUpdateInfo fragmentUpdateInfo;
    private FragmentChangePassword fragmentChangePassword;
    private FragmentForgotPassword fragmentForgotPassword;
    private FragmentRecharge fragmentRecharge;
    private FragmentRechargeIap fragmentRechargeIap;
    private FragmentNews fragmentNews;
    private FragmentTutorial fragmentTutorial;
    private FragmentConnectAccount fragmentConnectAccount;
    private FragmentSupport fragmentSupport;
    private FragmentGuide fragmentGuide;

    /**
     * Picks which background method checkShowBackground runs.
     */
    private boolean isShowBackground;
    /**
     * Set true when the back stack could not be cleared, because the Activity was not resumed or a
     * pop threw; set false after a pop succeeds. updateScreen retries the clear while it is true.
     */
    private boolean isUpdateWhenPause;

    /**
     * Builds the instance on the first call; every later call returns that same object.
     */
    public static SDKScreen getInstance() {
        if (sdkScreen == null) {
            sdkScreen = new SDKScreen();
        }
        return sdkScreen;
    }

    /**
     * The context is replaced on every call, but the preference object is made only once.
     */
    public void init(Context context){
        this.context = context;
        if(sdkPreference == null)
            sdkPreference = SDKPreference.getInstance(context);
    }

    /**
     * Dismisses either dialog if it is showing, then applies the background again from
     * isShowBackground. The connect-account dialog is only dismissed here, not cleared, so the
     * next showDialogConnectAccount shows the same object.
     */
    public void onPause(){
        if(alertDialogConnectAccount != null && alertDialogConnectAccount.isShowing()){
            alertDialogConnectAccount.dismiss();
        }

        if(alertDialogForgetPassword != null && alertDialogForgetPassword.isShowing()){
            alertDialogForgetPassword.dismiss();
        }

        checkShowBackground();
    }

    /**
     * Meant to run once the Activity is resumed again: it finishes a back-stack clear put off by
     * removeAllScreenInStack, and it always removes the progress overlay.
     */
    public void updateScreen(){
        if(isUpdateWhenPause){
            removeAllScreenInStack();
        }
        hideProgressing();
    }


    /**
     * Login, register, forgot-password and registration go back to home; every other SDK screen
     * closes the SDK. NON_SCREEN and DRAG_BUTTON match no case and do nothing. Screen.SCREEN
     * starts null, and a switch on a null String throws NullPointerException, so a screen must
     * have been shown or hidden first. Example: from SCREEN_LOGIN, back calls showScreenHome,
     * which sets SCREEN_HOME and replaces the content with the home fragment.
     */
    public void onBackClick(){
        switch (Screen.SCREEN){
            case Screen.SCREEN_HOME:
                hideSdkScreen();
                break;

            case Screen.SCREEN_LOGIN:
            case Screen.SCREEN_REGISTER:
            case Screen.SCREEN_FORGOT_PASSWORD:
            case Screen.SCREEN_REGISTRATION:
                showScreenHome();
                break;

            case Screen.SCREEN_CENTER:
                hideSdkScreen();
                break;

            case Screen.SCREEN_UPDATE_INFO:
            case Screen.SCREEN_CHANGE_PASSWORD:
            case Screen.SCREEN_CONNECT_ACCOUNT:
                hideSdkScreen();
                break;

            case Screen.SCREEN_INFO:
            case Screen.SCREEN_NEWS:
            case Screen.SCREEN_RECHARGE_IAP:
            case Screen.SCREEN_RECHARGE:
            case Screen.SCREEN_SUPPORT:
            case Screen.SCREEN_TUTORIAL:
            case Screen.SCREEN_GUIDE:
                hideSdkScreen();
                break;
        }
    }


    /**
     * Sets NON_SCREEN, removes the progress overlay, hides the drag button if it is visible, and
     * then pops every screen pushed by showFragmentByName.
     */
    public void hideSdkScreen(){
        Screen.SCREEN = Screen.NON_SCREEN;
        hideBackgroundSDK();
        hideProgressing();

        // The transaction is committed only when the button hide was queued; otherwise it is
        // dropped unused.
        FragmentTransaction transaction = ((Activity)context).getFragmentManager().beginTransaction();
        if(fragmentButtonDrag != null && fragmentButtonDrag.isAdded() && !fragmentButtonDrag.isHidden()){
            transaction.hide(fragmentButtonDrag);
            if(SDKState.isResume()){
                transaction.commit();
            }else{
                transaction.commitAllowingStateLoss();
            }
        }
        removeAllScreenInStack();
    }

    /**
     * Opens the SDK at the home screen, whatever the login state.
     */
    public void showSdkScreen(){
        showBackgroundSDK();
        showScreenHome();
    }

    /**
     * Behaves as a toggle with three cases. If no button exists yet, it clears the screens and
     * creates one. If the button is added but hidden, it shows it and clears the screens. If it is
     * added and visible, it opens the account center when the user is logged on, and home
     * otherwise. A button that exists but is not added does nothing. Example: a tap on the visible
     * button with a non-empty token and username calls showScreenCenter.
     */
    public void showHideDragButton(){
        FragmentTransaction transaction = ((Activity)context).getFragmentManager().beginTransaction();

        if(fragmentButtonDrag == null){
            removeAllScreenInStack();
            createDragButton();
            Screen.SCREEN = Screen.DRAG_BUTTON;
        }else{
            if(fragmentButtonDrag.isAdded()){
                if(fragmentButtonDrag.isHidden()){
                    Screen.SCREEN = Screen.DRAG_BUTTON;
                    transaction.show(fragmentButtonDrag);
                    transaction.commit();
                    removeAllScreenInStack();
                }else{
                    if(SDKState.isLogon()){
                        showScreenCenter();
                    }else{
                        showScreenHome();
                    }
                }
            }
        }
    }

    /**
     * Hides the button only when it exists, is added and is visible. Unlike hideSdkScreen, it
     * leaves Screen.SCREEN and the back stack as they are.
     */
    public void hideDragButton(){
        FragmentTransaction transaction = ((Activity)context).getFragmentManager().beginTransaction();

        if(fragmentButtonDrag != null){
            if(fragmentButtonDrag.isAdded() && !fragmentButtonDrag.isHidden()){
                transaction.hide(fragmentButtonDrag);
                transaction.commit();
            }
        }
    }

    /**
     * Added rather than replaced, with tag DRAG_BUTTON, so it sits over the game content. While the
     * button is added, further calls do nothing; one left in a destroyed Activity is replaced.
     */
    public void createDragButton(){
        FragmentTransaction transaction = ((Activity)context).getFragmentManager().beginTransaction();

        if(fragmentButtonDrag == null || !fragmentButtonDrag.isAdded()){
            fragmentButtonDrag = FragmentButtonDrag.getInstance();
            fragmentButtonDrag.init(context);
            transaction.add(android.R.id.content, fragmentButtonDrag, Screen.DRAG_BUTTON);
            transaction.commit();
        }
    }

    /**
     * All showScreenX methods follow this pattern. Screen.SCREEN is set before the fragment is
     * shown, so onBackClick sees the new screen even if the show is skipped or fails. Each
     * fragment is built and given the context only once per SDKScreen, so a later init with
     * another context does not reach it.
     */
    public void showScreenHome(){
        Screen.SCREEN = Screen.SCREEN_HOME;
        if(fragmentHome == null){
            fragmentHome = FragmentHome.getInstance();
            fragmentHome.init(context);
        }
        showFragmentByName(fragmentHome, Screen.SCREEN_HOME);
    }

    public void showScreenLogin(){
        Screen.SCREEN = Screen.SCREEN_LOGIN;
        if(fragmentLogin == null){
            fragmentLogin = FragmentLogin.getInstance();
            fragmentLogin.init(context);
        }
        showFragmentByName(fragmentLogin, Screen.SCREEN_LOGIN);
    }

    public void showScreenRegister(){
        Screen.SCREEN = Screen.SCREEN_REGISTER;
        if(fragmentRegister == null){
            fragmentRegister = FragmentRegister.getInstance();
            fragmentRegister.init(context);
        }
        showFragmentByName(fragmentRegister, Screen.SCREEN_REGISTER);
    }

    public void showScreenRegistration(){
        Screen.SCREEN = Screen.SCREEN_REGISTRATION;
        if(fragmentRegistration == null){
            fragmentRegistration = FragmentRegistration.getInstance();
            fragmentRegistration.init(context);
        }
        showFragmentByName(fragmentRegistration, Screen.SCREEN_REGISTRATION);
    }

    /**
     * Reached from the visible drag button when SDKState.isLogon() is true.
     */
    public void showScreenCenter(){
        Screen.SCREEN = Screen.SCREEN_CENTER;
        if(fragmentCenter == null){
            fragmentCenter = FragmentCenter.getInstance();
            fragmentCenter.init(context);
        }
        showFragmentByName(fragmentCenter, Screen.SCREEN_CENTER);
    }

    public void showScreenInfo(){
        Screen.SCREEN = Screen.SCREEN_INFO;
        if(fragmentInfo == null){
            fragmentInfo = FragmentInfo.getInstance();
            fragmentInfo.init(context);
        }
        showFragmentByName(fragmentInfo, Screen.SCREEN_INFO);
    }

    public void showScreenUpdateInfo(){
        Screen.SCREEN = Screen.SCREEN_UPDATE_INFO;
        if(fragmentUpdateInfo == null){
            fragmentUpdateInfo = FragmentUpdateInfo.getInstance();
            fragmentUpdateInfo.init(context);
        }
        showFragmentByName(fragmentUpdateInfo, Screen.SCREEN_UPDATE_INFO);
    }

    public void showScreenChangePassword(){
        Screen.SCREEN = Screen.SCREEN_CHANGE_PASSWORD;
        if(fragmentChangePassword == null){
            fragmentChangePassword = FragmentChangePassword.getInstance();
            fragmentChangePassword.init(context);
        }
        showFragmentByName(fragmentChangePassword, Screen.SCREEN_CHANGE_PASSWORD);
    }

    public void showScreenForgotPassword(){
        Screen.SCREEN = Screen.SCREEN_FORGOT_PASSWORD;
        if(fragmentForgotPassword == null){
            fragmentForgotPassword = FragmentForgotPassword.getInstance();
            fragmentForgotPassword.init(context);
        }
        showFragmentByName(fragmentForgotPassword, Screen.SCREEN_FORGOT_PASSWORD);
    }

    public void showScreenRecharge(){
        Screen.SCREEN = Screen.SCREEN_RECHARGE;
        if(fragmentRecharge == null){
            fragmentRecharge = FragmentRecharge.getInstance();
            fragmentRecharge.init(context);
        }
        showFragmentByName(fragmentRecharge, Screen.SCREEN_RECHARGE);
    }

    public void showScreenRechargeIap(){
        Screen.SCREEN = Screen.SCREEN_RECHARGE_IAP;
        if(fragmentRechargeIap == null){
            fragmentRechargeIap = FragmentRechargeIap.getInstance();
            fragmentRechargeIap.init(context);
        }
        showFragmentByName(fragmentRechargeIap, Screen.SCREEN_RECHARGE_IAP);
    }

    public void showScreenNews(){
        Screen.SCREEN = Screen.SCREEN_NEWS;
        if(fragmentNews == null){
            fragmentNews = FragmentNews.getInstance();
            fragmentNews.init(context);
        }
        showFragmentByName(fragmentNews, Screen.SCREEN_NEWS);
    }

    public void showScreenTutorial(){
        Screen.SCREEN = Screen.SCREEN_TUTORIAL;
        if(fragmentTutorial == null){
            fragmentTutorial = FragmentTutorial.getInstance();
            fragmentTutorial.init(context);
        }
        showFragmentByName(fragmentTutorial, Screen.SCREEN_TUTORIAL);
    }

    public void showScreenConnectAccount(){
        Screen.SCREEN = Screen.SCREEN_CONNECT_ACCOUNT;
        if(fragmentConnectAccount == null){
            fragmentConnectAccount = FragmentConnectAccount.getInstance();
            fragmentConnectAccount.init(context);
        }
        showFragmentByName(fragmentConnectAccount, Screen.SCREEN_CONNECT_ACCOUNT);
    }

    public void showScreenSupport(){
        Screen.SCREEN = Screen.SCREEN_SUPPORT;
        if(fragmentSupport == null){
            fragmentSupport = FragmentSupport.getInstance();
            fragmentSupport.init(context);
        }
        showFragmentByName(fragmentSupport, Screen.SCREEN_SUPPORT);
    }

    public void showScreenGuide(){
        Screen.SCREEN = Screen.SCREEN_GUIDE;
        if(fragmentGuide == null){
            fragmentGuide = FragmentGuide.getInstance();
            fragmentGuide.init(context);
        }
        showFragmentByName(fragmentGuide, Screen.SCREEN_GUIDE);
    }

    /**
     * Adds the overlay only when it is not already added, and runs the add at once so that a
     * second call sees it. Errors are logged, never thrown, so callers can invoke this from any
     * lifecycle state.
     */
    public void showProgressing(){
        try{
            FragmentTransaction transaction = ((Activity)context).getFragmentManager().beginTransaction();
            if(fragmentProgressing == null){
                fragmentProgressing = FragmentProgressing.getInstance();
                fragmentProgressing.init(context);
            }

            if(!fragmentProgressing.isAdded()){
                transaction.add(android.R.id.content, fragmentProgressing, Screen.PROGRESSING);
                if(SDKState.isResume()){
                    transaction.commit();
                    fragmentProgressing.setShowProgressing(true);
                }else{
                    transaction.commitAllowingStateLoss();
                    fragmentProgressing.setShowProgressing(true);
                }
                ((Activity)context).getFragmentManager().executePendingTransactions();
            }
        }catch (Exception e){
            log("Error showProgressing : " + e);
        }
    }

    /**
     * The fragment is built even when hiding, so that the isAdded check has an object. A fragment
     * that was never added makes this a no-op. It is called by hideSdkScreen and updateScreen, and
     * any error is only logged.
     */
    public void hideProgressing(){
        try{
            FragmentTransaction transaction = ((Activity)context).getFragmentManager().beginTransaction();
            if(fragmentProgressing == null){
                fragmentProgressing = FragmentProgressing.getInstance();
                fragmentProgressing.init(context);
            }

            if(fragmentProgressing.isAdded()){
                if(SDKState.isResume()){
                    transaction.remove(fragmentProgressing).commit();
                    fragmentProgressing.setShowProgressing(false);
                }else {
                    transaction.remove(fragmentProgressing).commitAllowingStateLoss();
                    fragmentProgressing.setShowProgressing(false);
                }
            }
        }catch (Exception e){
            log("Error hideProgressing : " + e);
        }
    }

    /**
     * Replace removes every fragment in android.R.id.content, including the drag button and
     * progress overlay, until the entry is popped. A fragment that is already added is skipped, so
     * showing the current screen again pushes no duplicate entry. Errors are logged, not thrown.
     */
    public void showFragmentByName(Fragment fragment, String name){
        try{
            final FragmentManager fragmentManager = ((Activity)context).getFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Runs earlier commits first, so the isAdded check below sees fragments whose add is
            // still queued.
            fragmentManager.executePendingTransactions();
            if(!fragment.isAdded()){
                transaction.replace(android.R.id.content, fragment, name);
                // The back-stack entry has the same name as the fragment tag, so both refer to the
                // screen by one string.
                transaction.addToBackStack(name);
                if(SDKState.isResume()){
                    transaction.commit();
                }else{
                    transaction.commitAllowingStateLoss();
                }

            }
        }catch (Exception e){
            log("Error showFragmentByName : " + e);
        }

    }

    /**
     * Pops from the first entry inclusive, which also covers every entry above it. Pops are
     * queued, so the indices stay valid while the loop runs. Example: with entries whose ids are
     * 5, 6 and 7, i=0 pops 5 and everything above it, and the pops queued for 6 and 7 find those
     * entries already gone. With zero entries the loop does not run and isUpdateWhenPause keeps
     * its old value.
     */
    public void removeAllScreenInStack(){
        try{
            FragmentManager fragmentManager = ((Activity)context).getFragmentManager();
            int backStackCount = fragmentManager.getBackStackEntryCount();
            System.out.println("backStackCount: " + backStackCount);
            if(SDKState.isResume()){
                for (int i = 0; i < backStackCount; i++) {
                    int backStackId = fragmentManager.getBackStackEntryAt(i).getId();
                    try{
                        fragmentManager.popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        // The flag ends up reflecting only the last pop attempt.
                        isUpdateWhenPause = false;
                    }catch (Exception e){
                        log(e.getMessage());
                        isUpdateWhenPause = true;
                    }
                }
            }else{
                // Cannot pop while paused; retry in updateScreen()
                isUpdateWhenPause = true;
            }
        }catch (Exception e){
            log("Error removeAllScreenInStack : " + e);
        }
    }

    public void setScaleView(View view, int width, int height){

    }

    /**
     * Run from onPause so the background matches isShowBackground after the pause.
     */
    private void checkShowBackground(){
        if(isShowBackground){
            showBackgroundSDK();
        }else{
            hideBackgroundSDK();
        }
    }

    private void hideBackgroundSDK(){
    }

    private void showBackgroundSDK(){
    }

    /**
     * The strings are looked up by resource name through SDKUtil. The positive button opens the
     * connect-account screen unless the Activity is finishing. The negative button dismisses the
     * dialog and drops it, so a later call rebuilds it. The show is skipped if the Activity is
     * finishing or the dialog is already showing, and a BadTokenException is only logged.
     */
    public void showDialogConnectAccount(){
        if(alertDialogConnectAccount == null){
            String title = SDKUtil.getStringByIdName(context,"title_notify");
            String message = SDKUtil.getStringByIdName(context,"txt_notify_connect_account");
            String connectAccount = SDKUtil.getStringByIdName(context, "txt_connect_account");
            String no = SDKUtil.getStringByIdName(context, "txt_no");

            alertDialogConnectAccount = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(connectAccount, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if(!((Activity) context).isFinishing()){
                                try{
                                    sdkScreen.showScreenConnectAccount();
                                }catch (WindowManager.BadTokenException e){
                                    log("WindowManagerBad " + e.toString());
                                }
                            }
                        }
                    })
                    .setNegativeButton(no, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            alertDialogConnectAccount.dismiss();
                            alertDialogConnectAccount = null;
                        }
                    })
                    .create();
        }

        if(!((Activity) context).isFinishing()) {
            try{
                if(!alertDialogConnectAccount.isShowing()){
                    alertDialogConnectAccount.show();
                }
            }catch (WindowManager.BadTokenException e){
                log("WindowManagerBad " + e.toString());
            }
        }
    }

    /**
     * Builds a new dialog each time, whose only button dismisses it.
     */
    public void showDialogForgetPassword(){
        String title = SDKUtil.getStringByIdName(context,"title_forget_password");
        String message = SDKUtil.getStringByIdName(context,"txt_forget_password_notify");

        alertDialogForgetPassword = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setNegativeButton("OK", null)
                .create();
        alertDialogForgetPassword.show();
    }

    /**
     * All messages share the X-GAME tag and carry an <<SDKScreen>> prefix.
     */
    private static void log(String log){
        Log.d("X-GAME", "<<SDKScreen>>" + log);
    }
}
