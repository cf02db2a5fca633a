/*
 * Builds the SDK's home screen of sign-in choices and sends each choice on its way: own-account
 * login, sign-up and guest registration go to SDKScreen or SDKRegister, while Facebook, Google and
 * LINE sign-in go through their SDKs. onCreateView inflates the layout, binds each button's
 * listener, registers the Facebook callback and builds the Google client, so all of these exist
 * before any click or activity result arrives. Google and LINE start an activity for a result
 * under their own request codes, and onActivityResult routes each result to the matching SDKSignIn
 * helper. Every button except the Facebook one sets the shared MBG-login flag in SDKBaseConfig
 * before acting, the MBG button to true and the rest to false.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.example.sdkgame.R;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.linecorp.linesdk.Scope;
import com.linecorp.linesdk.auth.LineAuthenticationParams;
import com.linecorp.linesdk.auth.LineLoginApi;

import control.register.SDKRegister;

import helper.SDKBaseConfig;
import helper.SDKSignInFacebook;
import helper.SDKSignInGoogle;
import helper.SDKSignInLine;

import java.util.Arrays;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentHome extends Fragment {

    /**
     * Shared instance created by getInstance; the Facebook click handler passes this field, not
     * this, to SDKSignInFacebook.
     */
    public static FragmentHome fragmentHome;
    private Context context;
    private View view;
    private Button sdk_button_back;
    private Button home_button_login;
    private Button home_button_sign_up;
    private Button home_button_login_as_guest;
    private ImageButton home_button_facebook;
    private ImageButton home_button_google;
    private ImageButton home_button_line;
    private ImageButton home_button_mbg;

    //facebook
    private boolean isInitSocial;
    /**
     * Collects Facebook login results; created in initFacebook and handed every activity result in
     * onActivityResult.
     */
    private CallbackManager callbackManager;
    //google
    private GoogleSignInClient googleSignInClient;
    /**
     * Request code that marks a Google sign-in result in onActivityResult; it has to differ from
     * RC_LINE_SIGN_IN (9002) so the two results are routed apart.
     */
    private int RC_SIGN_IN = 9001;
    //line
    private int RC_LINE_SIGN_IN = 9002;
    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    /**
     * Lazily creates the shared fragment.
     */
    public static FragmentHome getInstance(){
        // The first call creates the instance; later calls return that same one for as long as the
        // static field holds it.
        if(fragmentHome == null){
            fragmentHome = new FragmentHome();
        }

        return fragmentHome;
    }

    private static void log(String message){
        Log.d("X-GAME","<<FragmentHome>>" + message);
    }

    /**
     * Stores the context given by the caller, replacing any earlier one on every call.
     */
    public void init(Context context){
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching (false), since the fragment system adds the returned view to
        // the container itself.
        view = inflater.inflate(R.layout.fragment_home_layout,container,false);
        view.bringToFront();
        mapping();
        initFacebook();
        initGoogle();
        // Scaling is posted so it runs after the view has been laid out; before that
        // getMeasuredWidth and getMeasuredHeight return 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(view,view.getMeasuredWidth(),view.getMeasuredHeight());
            }
        });
        listenKeyBoardEvent(view);
        // Keeps this fragment instance across configuration changes such as rotation, in line with
        // the single shared instance from getInstance.
        setRetainInstance(true);
        System.out.println("FRAGMENT HOME SHOW");
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDestroyView(){
        super.onDestroyView();
    }

    @Override
    public void onResume(){
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    private void mapping(){
        sdk_button_back = view.findViewById(R.id.sdk_button_back);
        home_button_login = view.findViewById(R.id.home_button_login);
        home_button_sign_up = view.findViewById(R.id.home_button_sign_up);
        home_button_login_as_guest = view.findViewById(R.id.home_button_login_as_guest);
        home_button_facebook = view.findViewById(R.id.home_button_facebook);
        home_button_google = view.findViewById(R.id.home_button_google);
        home_button_line = view.findViewById(R.id.home_button_line);
        home_button_mbg = view.findViewById(R.id.home_button_mbg);
        setOnClickButtonBack();
        setOnClickButtonLogin();
        setOnClickButtonSignUp();
        setOnClickButtonLoginAsGuest();
        setOnClickButtonLoginFacebook();
        setOnClickButtonLoginGoogle();
        setOnClickButtonLine();
        setOnClickButtonMBG();
    }

    private void setOnClickButtonBack(){
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKBaseConfig.getInstance().setLoginMBG(false);
                sdkScreen.onBackClick();
            }
        });
    }

    private void setOnClickButtonLogin(){
        home_button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKBaseConfig.getInstance().setLoginMBG(false);
                sdkScreen.showScreenLogin();
            }
        });
    }

    private void setOnClickButtonSignUp(){
        home_button_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKBaseConfig.getInstance().setLoginMBG(false);
                sdkScreen.showScreenRegister();
            }
        });
    }

    private void setOnClickButtonLoginAsGuest(){
        home_button_login_as_guest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SDKBaseConfig.getInstance().setLoginMBG(false);
                SDKRegister.getInstance().registerQuick();
            }
        });
    }

    private void setOnClickButtonLoginFacebook(){
        home_button_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the login check to SDKSignInFacebook; a Facebook login result comes back
                // through the callback registered in initFacebook once callbackManager receives it
                // in onActivityResult.
                SDKSignInFacebook.getInstance().checkLoginFacebook(fragmentHome);
            }
        });
    }

    private void setOnClickButtonLoginGoogle(){
        home_button_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKBaseConfig.getInstance().setLoginMBG(false);
                signIn();
            }
        });
    }

    private void setOnClickButtonLine(){
        home_button_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Any exception while building or starting the LINE intent is only logged, and the
                // click then does nothing else.
                try {
                    SDKBaseConfig.getInstance().setLoginMBG(false);
                    // Asks LINE for the PROFILE scope only; the channel id from SDKBaseConfig
                    // identifies the app, and the result returns to onActivityResult under
                    // RC_LINE_SIGN_IN.
                    LineAuthenticationParams authenticationParams = new LineAuthenticationParams.Builder().scopes(Arrays.asList(Scope.PROFILE)).build();
                    Intent loginIntent = LineLoginApi.getLoginIntent(v.getContext(),SDKBaseConfig.LINE_CHANNEL_ID, authenticationParams);
                    startActivityForResult(loginIntent,RC_LINE_SIGN_IN);
                } catch (Exception e) {
                    log("loginIntent: " + e.getLocalizedMessage());
                    log(e.toString());
                }
            }
        });
    }

    private void setOnClickButtonMBG(){
        home_button_mbg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the same login screen as the plain login button; the MBG flag set to true
                // here is the only difference between the two paths.
                SDKBaseConfig.getInstance().setLoginMBG(true);
                sdkScreen.showScreenLogin();
            }
        });
    }

    private void initFacebook(){
        callbackManager = CallbackManager.Factory.create();
        // Registered on each onCreateView; success forwards the access token to SDKSignInFacebook,
        // cancel logs out through the same helper, and an error is only logged.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                SDKSignInFacebook.getInstance().loginFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                log("login facebook onCancel....");
                SDKSignInFacebook.getInstance().logOutFacebook();
            }

            @Override
            public void onError(FacebookException exception) {
                log("login facebook onError: "+exception.getMessage());
            }
        });
    }

    private void initGoogle(){
        // Asks Google for an ID token issued for GOOGLE_CLIENT_ID plus the email, on top of the
        // default sign-in data.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SDKBaseConfig.GOOGLE_CLIENT_ID)
                .requestEmail()
                .build();

        // The Activity the view is created in, which a fragment the system restores also has.
        googleSignInClient = GoogleSignIn.getClient(getActivity(), gso);
    }

    private void signIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The chosen account comes back to onActivityResult under RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager first, which acts only on results of
        // its own login flow; the request codes below then pick out Google and LINE.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        //google
        if (requestCode == RC_SIGN_IN) {
            // Turns the returned intent into a Task and leaves handling of success or failure to
            // SDKSignInGoogle.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            SDKSignInGoogle.getInstance().handleSignInResult(task);
        }

        //line
        if (requestCode == RC_LINE_SIGN_IN) {
            // Passes the raw result code and intent, so deciding what a cancelled or failed LINE
            // login means is left to SDKSignInLine.
            SDKSignInLine.getInstance().handleLineLoginResult(resultCode,data);
        }
    }

    public void listenKeyBoardEvent(View view){
        // The root view has to be focusable in touch mode and hold focus, or the key listener
        // below never receives key events.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_UP counts, since one press sends both a down and an up event;
                // returning true consumes the event so it doesn't also reach the activity.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    sdkScreen.onBackClick();
                    return true;
                }
                return false;
            }
        });
    }
}
