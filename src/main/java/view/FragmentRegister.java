/*
 * Runs the account sign-up screen: a form with username, password and repeated password, a terms
 * checkbox, and Facebook, Google and LINE sign-in buttons. onCreateView inflates the layout and
 * binds views and listeners in mapping. It then sets up the Facebook callback and the Google
 * client and restores the saved checkbox state. Each external sign-in starts an activity whose
 * result comes back through onActivityResult and is passed to the matching helper singleton. A
 * valid form goes to SDKRegister. One static instance is shared through getInstance, and init must
 * supply the Context before the view is created, because the Google client, toasts and keyboard
 * helpers all use it.
 */
package view;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.Toast;

import api.SDKApiConstant;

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
import helper.SDKTextViewClickListener;
import helper.SDKViewUtil;

import java.util.Arrays;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentRegister extends Fragment {
    // UI
    private Button sdk_button_back, register_button_sign_up, register_button_term,
            register_button_login;
    private ImageButton register_button_facebook, register_button_google, register_button_line;
    private EditText register_edittext_username, register_edittext_password, register_edittext_re_password;
    private CheckBox register_checkbox_term;

    private GoogleSignInClient googleSignInClient;
    private CallbackManager callbackManager;
    /**
     * Request codes that onActivityResult compares against to tell a Google result from a LINE
     * result; Facebook results are routed through callbackManager instead.
     */
    private int RC_SIGN_IN = 9001;
    private int RC_LINE_SIGN_IN = 9002;

    /**
     * Shared instance that getInstance creates and returns; the Facebook button also hands this
     * static reference to the Facebook helper.
     */
    public static FragmentRegister fragmentRegister;
    private View rootView;
    private Context context;
    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    private static void log(String message) {
        Log.d("X-GAME", "<<FragmentRegister>>" + message);
    }

    /**
     * Creates the fragment lazily on first call and returns the same object afterwards, so fields
     * such as context and the view references carry over between showings of the screen.
     */
    public static FragmentRegister getInstance() {
        if (fragmentRegister == null) {
            fragmentRegister = new FragmentRegister();
        }
        return fragmentRegister;
    }

    public void init(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_register_layout, container, false);
        rootView.bringToFront();

        mapping();
        initFacebook();
        initGoogle();
        // Runs after mapping because setTerm writes to the checkbox field that mapping assigns.
        initSaveData(savedInstanceState);
        // Deferred with post so scaling runs after the layout pass, when the measured width and
        // height are available.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });
        // Keeps this instance across activity recreation, which matches the single shared instance
        // returned by getInstance.
        setRetainInstance(true);
        listenKeyBoardEvent(rootView);
        return rootView;
    }

    private void initSaveData(Bundle bundle) {
        if (bundle != null) {
            // Falls back to checked when the bundle lacks the "term" key.
            setTerm(bundle.getBoolean("term", true));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Dismisses the soft keyboard whenever the screen stops being in the foreground.
        hideKeyboard();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops focus from the three fields as the view is torn down.
        clearFocusEditText();
    }

    private void mapping() {
        // button
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        register_button_sign_up = rootView.findViewById(R.id.register_button_sign_up);
        register_button_term = rootView.findViewById(R.id.register_button_term);
        register_button_login = rootView.findViewById(R.id.register_button_login);
        register_button_facebook = rootView.findViewById(R.id.register_button_facebook);
        register_button_google = rootView.findViewById(R.id.register_button_google);
        register_button_line = rootView.findViewById(R.id.register_button_line);
        // edit text
        register_edittext_username = rootView.findViewById(R.id.register_edittext_username);
        register_edittext_password = rootView.findViewById(R.id.register_edittext_password);
        register_edittext_re_password = rootView.findViewById(R.id.register_edittext_re_password);
        // checkbox
        register_checkbox_term = rootView.findViewById(R.id.register_checkbox_term);

        // listener
        setOnClickButtonBack();
        setOnClickButtonLogin();
        setOnClickButtonSignUp();
        setOnClickButtonLoginFacebook();
        setOnClickButtonLoginGoogle();
        setOnClickButtonLine();
        setOnClickCheckBoxTerm();
        setOnClickButtonTerm();

        // Each call also sets rootView's touch listener, so only the listener from the last call,
        // for the re-password field, stays on the root.
        listenKeyBoardEventEditText(register_edittext_username);
        listenKeyBoardEventEditText(register_edittext_password);
        listenKeyBoardEventEditText(register_edittext_re_password);
    }


    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the typed credentials before navigating away, so the form is empty on the
                // next visit.
                clearEditText();
                hideKeyboard();
                sdkScreen.onBackClick();
            }
        });
    }

    private void setOnClickButtonLogin() {
        register_button_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                clearEditText();
                sdkScreen.showScreenLogin();
            }
        });
    }

    private void setOnClickButtonLoginFacebook() {
        register_button_facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login outcome does not come back here directly; it returns through
                // callbackManager in onActivityResult and reaches the callback registered in
                // initFacebook.
                SDKSignInFacebook.getInstance().checkLoginFacebook(fragmentRegister);
            }
        });
    }

    private void setOnClickButtonLoginGoogle() {
        register_button_google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });
    }

    private void setOnClickButtonLine() {
        register_button_line.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a LINE login intent asking only for the PROFILE scope; any exception
                    // while building or starting it is logged, so the click does nothing visible
                    // instead of crashing.
                    Intent loginIntent = LineLoginApi.getLoginIntent(v.getContext(),
                            SDKBaseConfig.LINE_CHANNEL_ID,
                            new LineAuthenticationParams.Builder()
                                    .scopes(Arrays.asList(
                                            Scope.PROFILE))
                                    .build());

                    // The result is handled in onActivityResult under RC_LINE_SIGN_IN.
                    startActivityForResult(loginIntent, RC_LINE_SIGN_IN);
                } catch (Exception e) {
                    log("loginIntent: " + e.getLocalizedMessage());
                    log(e.toString());
                }
            }
        });
    }

    private void setOnClickButtonSignUp() {
        register_button_sign_up.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Checks run in order: terms accepted, then all three fields non-empty after
                // trimming, then the passwords match. For example, "abc " and "abc" both trim to
                // "abc" and pass, while a field of only spaces counts as missing.
                if (register_checkbox_term.isChecked()) {
                    String username = register_edittext_username.getText().toString().trim();
                    String password = register_edittext_password.getText().toString().trim();
                    String r_password = register_edittext_re_password.getText().toString().trim();

                    if (username.length() > 0 && password.length() > 0 && r_password.length() > 0) {
                        if (password.equals(r_password)) {
                            // register
                            SDKRegister.getInstance().register(username, password);
                        } else {
                            Toast.makeText(context, "Password incorrect", Toast.LENGTH_LONG).show();
                        }
                    } else {
                        Toast.makeText(context, "Missing Info", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, "Please agree to the Terms and Conditions", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setOnClickCheckBoxTerm() {
        register_checkbox_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                setTerm(register_checkbox_term.isChecked());
            }
        });
    }

    private void setOnClickButtonTerm() {
        register_button_term.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // Opens the terms URL in any app that handles ACTION_VIEW; when none is
                    // installed startActivity throws ActivityNotFoundException, which shows a
                    // toast instead.
                    intent.setData(Uri.parse(SDKApiConstant.URL_TERM));
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No application can handle this request."
                            + "Please install a webbrowser", Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
            }
        });
    }


    // facebook
    private void initFacebook() {
        // A new callback manager is created on each onCreateView and registered with the shared
        // LoginManager.
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // On success, the Facebook access token is handed to the helper to finish the SDK
                // login.
                SDKSignInFacebook.getInstance().loginFacebook(loginResult.getAccessToken());
            }

            @Override
            public void onCancel() {
                // A cancelled login is followed by a Facebook logout through the helper.
                SDKSignInFacebook.getInstance().logOutFacebook();
                log("login facebook onCancel");
            }

            @Override
            public void onError(FacebookException exception) {
                log("login facebook onError: " + exception.getMessage());
            }
        });
    }

    // end facebook

    // google
    private void initGoogle() {
        // Requests an ID token for the configured client ID plus the email address; the client is
        // built from context, so init must have run first.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(SDKBaseConfig.GOOGLE_CLIENT_ID)
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(context, gso);
    }

    private void signIn() {
        Intent signInIntent = googleSignInClient.getSignInIntent();
        // The chosen account returns in onActivityResult with RC_SIGN_IN.
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to the Facebook callback manager whatever its code; the two request
        // codes then decide whether Google or LINE handling also runs.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // Wraps the returned intent in a task that the Google helper inspects for the account
            // or the failure.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            SDKSignInGoogle.getInstance().handleSignInResult(task);
        }
        if (requestCode == RC_LINE_SIGN_IN) {
            SDKSignInLine.getInstance().handleLineLoginResult(resultCode, data);
        }
    }

    // end google

    @Override
    public void onSaveInstanceState(Bundle out) {
        // Stored under "term" so that initSaveData can restore the checkbox on recreation.
        out.putBoolean("term", isTerm());
        super.onSaveInstanceState(out);
    }

    private void setTerm(boolean isTerm) {
        register_checkbox_term.setChecked(isTerm);
    }

    private boolean isTerm() {
        return register_checkbox_term.isChecked();
    }

    /**
     * Clears only the fields that hold text; TextKeyListener.clear empties the editable and also
     * resets its key meta state.
     */
    public void clearEditText() {
        if (register_edittext_username.length() > 0) {
            TextKeyListener.clear(register_edittext_username.getText());
        }

        if (register_edittext_password.length() > 0) {
            TextKeyListener.clear(register_edittext_password.getText());
        }

        if (register_edittext_re_password.length() > 0) {
            TextKeyListener.clear(register_edittext_re_password.getText());
        }
    }

    /**
     * Each field is passed to the helper in turn, so the keyboard is hidden whichever field opened
     * it.
     */
    private void hideKeyboard() {
        SDKViewUtil.hideKeyboard(context, register_edittext_username);
        SDKViewUtil.hideKeyboard(context, register_edittext_password);
        SDKViewUtil.hideKeyboard(context, register_edittext_re_password);
    }

    public void clearFocusEditText() {
        register_edittext_username.clearFocus();
        register_edittext_password.clearFocus();
        register_edittext_re_password.clearFocus();
    }

    private void listenKeyBoardEvent(View view) {
        // The root must be focusable in touch mode and hold focus to receive key events such as
        // Back.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts only on key-up, so one press of Back navigates once; returning true
                // consumes the event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    sdkScreen.onBackClick();
                    return true;
                }
                return false;
            }
        });
    }

    private void listenKeyBoardEventEditText(View view) {
        // SDKTextViewClickListener receives the context and this field.
        rootView.setOnTouchListener(new SDKTextViewClickListener(context, view));
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Back while typing only clears focus from the fields instead of leaving the
                    // screen.
                    clearFocusEditText();
                    return true;
                }
                return false;
            }
        });
    }
}
