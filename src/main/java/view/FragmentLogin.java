/*
 * Shows a login form with username and password fields plus Facebook, Google and LINE sign-in
 * buttons, and passes whatever the user enters or picks to the SDK's login helpers. A single
 * instance comes from getInstance, and init must run before the view is created because the Google
 * client and the preference store both need the context it sets. onCreateView finds the views and
 * wires the listeners, registers the Facebook callback, builds the Google client, and fills the
 * fields back in. Results from the external sign-in screens come back through onActivityResult,
 * which sends each one to the matching helper by request code.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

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

import control.login.SDKLogin;

import helper.SDKBaseConfig;
import helper.SDKPreference;
import helper.SDKSignInFacebook;
import helper.SDKSignInGoogle;
import helper.SDKSignInLine;
import helper.SDKTextViewClickListener;
import helper.SDKViewUtil;

import java.util.Arrays;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentLogin extends Fragment {
    /**
     * Holds the one instance handed out by getInstance; the Facebook button passes this instance
     * rather than the current object.
     */
    private static FragmentLogin fragmentLogin;
    private Context context;

    private View rootView;

    private SDKPreference sdkPreference;

    private Button sdk_button_back;
    private EditText login_edittext_user;
    private EditText login_edittext_password;
    private Button login_button_login;
    private Button login_button_signup;
    private Button login_button_forgot_password;
    private ImageButton login_button_facebook;
    private ImageButton login_button_google;
    private ImageButton login_button_line;

    /**
     * The two request codes only need to differ from each other, so that onActivityResult can tell
     * a Google result from a LINE result.
     */
    private int RC_SIGN_IN = 9001;
    private int RC_LINE_SIGN_IN = 9002;
    // Client used to sign in with Google APIs
    private GoogleSignInClient googleSignInClient;
    private CallbackManager callbackManager;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    private static void log(String text) {
        Log.d("X-GAME", "<<FragmentLogin>>" + text);
    }

    public static FragmentLogin getInstance() {
        if (fragmentLogin == null) {
            fragmentLogin = new FragmentLogin();
        }
        return fragmentLogin;
    }

    public FragmentLogin() {
        // Required empty public constructor
    }

    public void init(Context context) {
        this.context = context;
        // The preference store is null until this runs; every use of it below checks for null
        // instead of failing.
        sdkPreference = SDKPreference.getInstance(context);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_login_layout, container, false);
        // Raises the form above sibling views in the same container.
        rootView.bringToFront();

        mapping();
        initFacebook();
        initGoogle();
        initSaveData(savedInstanceState);
        // Posted so it runs after layout. Before the first measure pass both measured sizes are
        // still 0, so scaling here would work from a zero size.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });

        // Keeps this fragment object across configuration changes, so its fields and the singleton
        // stay the same object.
        setRetainInstance(true);
        // Attached last, after mapping has already set listeners on the two text fields.
        listenKeyBoardEvent(rootView);

        System.out.println("FRAGMENT LOGIN SHOW");

        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearFocusEditText();
    }

    public void initSaveData(Bundle savedInstanceState) {
        // A non-null bundle means the fragment is being rebuilt, so the text saved in
        // onSaveInstanceState is restored under the same keys. On a fresh start only the username
        // comes back, read from preferences, and the stored remember flag is written back through
        // setRememberAccount.
        if (savedInstanceState != null) {
            String username = savedInstanceState.getString("username");
            String password = savedInstanceState.getString("password");

            login_edittext_user.setText(username);
            login_edittext_password.setText(password);
        } else {
            if (null != sdkPreference) {
                String username = sdkPreference.getUserLogin();

                login_edittext_user.setText(username);

                boolean isRemember = sdkPreference.isRemember();
                setRememberAccount(isRemember);
            }
        }
    }

    private void mapping() {
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        login_button_login = rootView.findViewById(R.id.login_button_login);
        login_button_signup = rootView.findViewById(R.id.login_button_signup);
        login_button_forgot_password = rootView.findViewById(R.id.login_button_forgot_password);
        login_edittext_user = rootView.findViewById(R.id.login_edittext_user);
        login_edittext_password = rootView.findViewById(R.id.login_edittext_password);
        login_button_facebook = rootView.findViewById(R.id.login_button_facebook);
        login_button_google = rootView.findViewById(R.id.login_button_google);
        login_button_line = rootView.findViewById(R.id.login_button_line);

        // Each listener refers to a view field found above, so the lookups must run first.
        setOnClickButtonBack();
        setOnClickButtonLogin();
        setOnClickButtonForgotPassword();
        setOnClickButtonLoginFacebook();
        setOnClickButtonLoginGoogle();
        setOnClickButtonSignUp();
        setOnClickButtonLine();

        // Each call sets the root view's touch listener again, and a view keeps only its last one,
        // so after both calls the root listens on behalf of the password field.
        listenKeyBoardEventEditText(login_edittext_user);
        listenKeyBoardEventEditText(login_edittext_password);
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Navigates back first, then empties both fields so they are blank if this form is
                // shown again.
                sdkScreen.onBackClick();
                clearEditText();
            }
        });
    }

    private void setOnClickButtonSignUp() {
        login_button_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard and clears the fields before switching to the register
                // screen, so no typed text carries over.
                hideKeyboard();

                clearEditText();

                sdkScreen.showScreenRegister();
            }
        });
    }

    private void setOnClickButtonForgotPassword() {
        login_button_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();

                clearEditText();

                sdkScreen.showDialogForgetPassword();
            }
        });
    }

    private void setOnClickButtonLogin() {
        login_button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both values are trimmed, so input made only of spaces counts as empty. For
                // example "  " becomes "", which shows the Missing Info toast instead of calling
                // login.
                String username = login_edittext_user.getText().toString().trim();
                String password = login_edittext_password.getText().toString().trim();

                if (username.length() > 0 && password.length() > 0) {
                    if (null != sdkPreference) {
                        // The username is stored before the login call and whatever its result, so
                        // it pre-fills the field on the next fresh start.
                        sdkPreference.saveUserLogin(username);
                    }
                    SDKLogin.getInstance().login(username, password);
                } else {
                    Toast.makeText(context, "Missing Info", Toast.LENGTH_SHORT).show();
                }
                // Runs on both branches, so the keyboard is hidden whether or not login was
                // attempted.
                hideKeyboard();
            }
        });
    }

    private void setOnClickButtonLoginFacebook() {
        login_button_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SDKSignInFacebook.getInstance().checkLoginFacebook(fragmentLogin);
            }
        });
    }

    private void setOnClickButtonLoginGoogle() {
        login_button_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                signIn();
            }
        });
    }

    private void setOnClickButtonLine() {
        login_button_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds the LINE login screen for the configured channel, asking only for the
                    // profile scope. Its result returns with RC_LINE_SIGN_IN. Any failure is only
                    // logged, so the tap does nothing visible.
                    Intent loginIntent = LineLoginApi.getLoginIntent(
                            v.getContext(),
                            SDKBaseConfig.LINE_CHANNEL_ID,
                            new LineAuthenticationParams.Builder()
                                    .scopes(Arrays.asList(Scope.PROFILE))
                                    .build());
                    startActivityForResult(loginIntent, RC_LINE_SIGN_IN);
                } catch (Exception e) {
                    log("loginIntent: " + e.getLocalizedMessage());
                    log(e.toString());
                }
            }
        });
    }

    private void setRememberAccount(boolean isRemember) {
        if (null != sdkPreference) {
            sdkPreference.setRemember(isRemember);
        }
    }

    private void clearEditText() {
        // TextKeyListener.clear empties the editable in place. The length checks skip fields that
        // are already empty.
        if (login_edittext_user.length() > 0)
            TextKeyListener.clear(login_edittext_user.getText());
        if (login_edittext_password.length() > 0)
            TextKeyListener.clear(login_edittext_password.getText());
    }


    private void initFacebook() {
        // A new manager is made each time the view is created. onActivityResult relies on this
        // field being set, so it must run before any result arrives.
        callbackManager = CallbackManager.Factory.create();

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // On success the access token goes to the Facebook helper. On cancel the
                        // helper logs out, and on error the failure is only logged.
                        SDKSignInFacebook.getInstance().loginFacebook(loginResult.getAccessToken());
                    }

                    @Override
                    public void onCancel() {
                        SDKSignInFacebook.getInstance().logOutFacebook();
                        log("login facebook onCancel");
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        log("login facebook onError: " + exception.getMessage());
                    }
                });


    }

    /**
     * Uses the context from init, so init must have been called before onCreateView reaches this
     * point.
     */
    private void initGoogle() {
        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SDKBaseConfig.GOOGLE_CLIENT_ID)
                .requestEmail()
                .build();

// Build a GoogleSignInClient with the options specified by gso.
        googleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    private void signIn() {
        // Opens the Google account picker. The chosen account comes back through onActivityResult
        // with RC_SIGN_IN.
        Intent signInIntent = googleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saves the same trimmed text that initSaveData restores, under the same two keys.
        String username = login_edittext_user.getText().toString().trim();
        String password = login_edittext_password.getText().toString().trim();

        outState.putString("username", username);
        outState.putString("password", password);

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Every result goes to the Facebook manager first, whatever the request code; the Google
        // and LINE checks below then run on their own.
        callbackManager.onActivityResult(requestCode, resultCode, data);

        if (requestCode == RC_SIGN_IN) {
            // The Task returned from this call is always completed, no need to attach
            // a listener.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            // As the existing comment notes, this task is already complete, so the Google helper
            // can read its result right away.
            SDKSignInGoogle.getInstance().handleSignInResult(task);
        }

        if (requestCode == RC_LINE_SIGN_IN) {
            // The LINE helper gets the raw result code and intent and works out success or cancel
            // itself.
            SDKSignInLine.getInstance().handleLineLoginResult(resultCode, data);
        }
    }

    private void hideKeyboard()
    {
        // Called for both fields because either one may hold the keyboard.
        SDKViewUtil.hideKeyboard(context, login_edittext_user);
        SDKViewUtil.hideKeyboard(context, login_edittext_password);
    }

    private void clearFocusEditText() {
        login_edittext_user.clearFocus();
        login_edittext_password.clearFocus();
    }

    private void listenKeyBoardEvent(View view) {
        // The root must be focusable and focused, or it would get no key events. Only the release
        // of Back is handled: it navigates back and consumes the event, while the press returns
        // false.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        sdkScreen.onBackClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }

    private void listenKeyBoardEventEditText(EditText editText)
    {
        // SDKTextViewClickListener is given the context and this field; its own behavior lives in
        // that class.
        rootView.setOnTouchListener(new SDKTextViewClickListener(context, editText));

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // When a field has focus, releasing Back only takes focus away from both fields
                // instead of leaving the screen. A second Back then reaches the root listener.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        clearFocusEditText();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
