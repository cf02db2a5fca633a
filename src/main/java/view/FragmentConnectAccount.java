/*
 * Backs a single fragment object that getInstance creates and hands to every caller. init must
 * give it a context first. onCreateView inflates the layout, and mapping finds the fields and sets
 * the button and key listeners. The root is scaled once it has been measured. Closing goes through
 * SDKScreen.onBackClick from the back button, the back key on the root, or a successful answer.
 * The back key inside a field only drops focus. The typed values live in the views, so they
 * persist between openings unless clearEditText runs.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.example.sdkgame.R;

import control.connect_account.SDKConnectAccount;

import helper.SDKBaseConfig;
import helper.SDKMessage;
import helper.SDKTextViewClickListener;
import helper.SDKViewUtil;

import sdk.SDK;
import sdk.SDKScreen;

/**
 * Form that turns the current (guest or social) account into a username and password account.
 * The fields are checked locally before SDKConnectAccount sends them; the answer comes back
 * through onStep2Success / onStep2Failure.
 */
public class FragmentConnectAccount extends Fragment {
    private View rootView;
    /**
     * Set only in getInstance. The connect click passes this same object to SDKConnectAccount, so
     * the answer reaches it.
     */
    private static FragmentConnectAccount fragmentConnectAccount;
    /**
     * Also captured by each SDKTextViewClickListener made in listenKeyBoardEventEditText, which
     * keeps the value current at view creation.
     */
    private Context context;

    private Button sdk_button_back,
            connect_account_button_connect;

    private EditText
            connect_account_edittext_username,
            connect_account_edittext_password,
            connect_account_edittext_re_password;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    private static void log(String messages) {
        Log.d("X-GAME", "<<FragmentConnectAccount>>" + messages);
    }

    /**
     * Created on the first call and returned on every later one.
     */
    public static FragmentConnectAccount getInstance() {
        if (fragmentConnectAccount == null) {
            fragmentConnectAccount = new FragmentConnectAccount();
        }
        return fragmentConnectAccount;
    }

    public FragmentConnectAccount() {

    }

    /**
     * Must be called before toasts or keyboard hiding, which both use this context.
     */
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_connect_account_layout, container, false);
        // Raises the root above its siblings in the container, so the form draws over other
        // screens there.
        rootView.bringToFront();

        mapping();

        // Posted so it runs after layout, when the measured width and height hold real sizes. Read
        // directly here, they would still be 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });

        // Must follow inflation and mapping; the root is made focusable and given focus so the
        // back key reaches its listener.
        listenKeyBoardEvent(rootView);

        // Keeps this fragment object across configuration changes, in line with the one instance
        // held in the static field.
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard whenever the screen stops being in front.
        hideKeyboard();
    }

    /**
     * Must run after rootView is inflated, since every lookup goes through it. The listeners set
     * below use the views found just above.
     */
    public void mapping() {
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        connect_account_button_connect = rootView.findViewById(R.id.connect_account_button_connect);

        connect_account_edittext_username = rootView.findViewById(R.id.connect_account_edittext_username);
        connect_account_edittext_password = rootView.findViewById(R.id.connect_account_edittext_password);
        connect_account_edittext_re_password = rootView.findViewById(R.id.connect_account_edittext_re_password);

        setOnClickButtonBack();
        setOnClickButtonConnect();

        listenKeyBoardEventEditText(connect_account_edittext_username);
        listenKeyBoardEventEditText(connect_account_edittext_password);
        listenKeyBoardEventEditText(connect_account_edittext_re_password);
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearEditText();
                hideKeyboard();
                sdkScreen.onBackClick();
            }
        });
    }

    private void setOnClickButtonConnect() {
        connect_account_button_connect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // Trimmed as on the register screen; a field of only spaces counts as missing.
                String username = connect_account_edittext_username.getText().toString().trim();
                String password = connect_account_edittext_password.getText().toString().trim();
                String r_password = connect_account_edittext_re_password.getText().toString().trim();

                // Missing fields are checked before the passwords are compared. So an empty
                // retyped password gives MISSING_INFO, not REPASSWORD_FAILURE.
                if (username.length() > 0 && password.length() > 0 && r_password.length() > 0) {
                    if (password.equals(r_password)) {
                        // The shared instance is passed rather than the listener, so the answer
                        // can call onStep2Success or onStep2Failure on it.
                        SDKConnectAccount.getInstance().connectAccount(fragmentConnectAccount, username, password);
                    } else {
                        Toast.makeText(context, SDKMessage.REPASSWORD_FAILURE, Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(context, SDKMessage.MISSING_INFO, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * The account is connected: the message is shown, the typed values cleared and the screen
     * left.
     */
    public void onStep2Success(String message) {
        log("onStep2Success: " + message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        // Reopening the retained screen then shows an empty form, not the old username and
        // password.
        clearEditText();
        hideKeyboard();
        // Only while this screen is shown, so a late answer does not close another screen.
        if (isAdded()) {
            // isAdded is false once the fragment is detached, so onBackClick is skipped then.
            sdkScreen.onBackClick();
        }
    }

    /**
     * The form stays as typed so the user can correct it.
     */
    public void onStep2Failure(String message) {
        log("onStep2Failure: " + message);
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Safe to call before init or before the view exists, because SDKViewUtil returns at once on a
     * null context or view.
     */
    private void hideKeyboard() {
        SDKViewUtil.hideKeyboard(context, connect_account_edittext_username);
        SDKViewUtil.hideKeyboard(context, connect_account_edittext_password);
        SDKViewUtil.hideKeyboard(context, connect_account_edittext_re_password);
    }

    /**
     * Only fields that contain text are cleared. Does nothing before the view exists.
     */
    public void clearEditText() {
        // Checking one field is enough because mapping sets all three together.
        if (connect_account_edittext_username == null)
            return;
        // TextKeyListener.clear empties the Editable and also drops any key meta state stored in
        // it.
        if (connect_account_edittext_username.length() > 0)
            TextKeyListener.clear(connect_account_edittext_username.getText());
        if (connect_account_edittext_password.length() > 0)
            TextKeyListener.clear(connect_account_edittext_password.getText());
        if (connect_account_edittext_re_password.length() > 0)
            TextKeyListener.clear(connect_account_edittext_re_password.getText());
    }

    /**
     * Needs the view to exist. It is only called from the field key listeners that mapping sets
     * up.
     */
    public void clearFocusEditText() {
        connect_account_edittext_username.clearFocus();
        connect_account_edittext_password.clearFocus();
        connect_account_edittext_re_password.clearFocus();
    }

    /**
     * Only the release of back acts, so one press closes the screen once. Returning true consumes
     * that release; every other key returns false and is handled as usual.
     */
    public void listenKeyBoardEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    hideKeyboard();
                    sdkScreen.onBackClick();
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * While a field has focus, back only drops the focus and keeps the screen open.
     */
    public void listenKeyBoardEventEditText(EditText editText) {
        rootView.setOnTouchListener(new SDKTextViewClickListener(context, editText));

        // Consuming the back release here keeps it from being treated as a back press, so the
        // screen stays open.
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    clearFocusEditText();
                    return true;
                }
                return false;
            }
        });
    }
}
