/*
 * Runs a change-password form with fields for the old password, the new one and its repeat. The
 * change button checks that all three are filled and that the two new entries match. It then hands
 * the request to SDKChangePassword along with the shared instance; otherwise it shows a toast. The
 * soft keyboard is hidden on pause, after each submit and on back, and the on-screen back button
 * also empties the fields. A back press inside a field only clears focus from the three fields,
 * while back on the root view leaves through SDKScreen.onBackClick. init must set the Context used
 * by toasts and keyboard hiding.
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

import control.change_password.SDKChangePassword;

import helper.SDKBaseConfig;
import helper.SDKTextViewClickListener;
import helper.SDKViewUtil;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentChangePassword extends Fragment {
    private View rootView;
    /**
     * The shared instance from getInstance, also passed to SDKChangePassword as the fragment that
     * receives the request's result.
     */
    private static FragmentChangePassword fragmentChangePassword;
    private Context context;

    private Button sdk_button_back,
            change_pass_button_change_pass;

    private EditText
            change_pass_edittext_old_pass,
            change_pass_edittext_new_password,
            change_pass_edittext_re_new_password;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    private static void log(String messages) {
        String TAG = "<<FragmentChangePassword>>";
        Log.d("X-GAME", TAG + messages);
    }

    public static FragmentChangePassword getInstance() {
        if (fragmentChangePassword == null) {
            fragmentChangePassword = new FragmentChangePassword();
        }
        return fragmentChangePassword;
    }

    public FragmentChangePassword() {

    }

    public void init(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_change_password_layout, container, false);

        rootView.bringToFront();

        mapping();

        // Deferred until after layout so the measured size is non-zero when scaling.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });

        listenKeyBoardEvent(rootView);

        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the keyboard so it does not stay up once the screen is paused.
        hideKeyboard();
    }

    /**
     * Views are looked up before any listener is attached to them.
     */
    public void mapping() {
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        change_pass_button_change_pass = rootView.findViewById(R.id.change_pass_button_change_pass);

        change_pass_edittext_old_pass = rootView.findViewById(R.id.change_pass_edittext_old_pass);
        change_pass_edittext_new_password = rootView.findViewById(R.id.change_pass_edittext_new_password);
        change_pass_edittext_re_new_password = rootView.findViewById(R.id.change_pass_edittext_re_new_password);

        setOnClickButtonBack();
        setOnClickButtonChangePass();

        // Each call replaces rootView's touch listener, so only the one for the repeat-password
        // field stays attached to the root.
        listenKeyBoardEventEditText(change_pass_edittext_old_pass);
        listenKeyBoardEventEditText(change_pass_edittext_new_password);
        listenKeyBoardEventEditText(change_pass_edittext_re_new_password);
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

    private void setOnClickButtonChangePass() {
        change_pass_button_change_pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String oldPassword = change_pass_edittext_old_pass.getText().toString();
                String newPassword = change_pass_edittext_new_password.getText().toString();
                String reNewPassword = change_pass_edittext_re_new_password.getText().toString();

                // The empty check runs first, then the match: "abc", "x", "y" passes the first and
                // gets the mismatch toast with no request sent.
                if (oldPassword.length() > 0 && newPassword.length() > 0 && reNewPassword.length() > 0) {
                    if (newPassword.equals(reNewPassword))
                        SDKChangePassword.getInstance().changePassword(fragmentChangePassword, oldPassword, newPassword);
                    else
                        Toast.makeText(context, "Password incorrect", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(context, "Missing Info", Toast.LENGTH_SHORT).show();
                }
                // Runs on every branch, whether the request was sent or a toast was shown.
                hideKeyboard();
            }
        });
    }

    /**
     * Hidden through each field in turn, because any of the three may hold focus.
     */
    private void hideKeyboard() {
        SDKViewUtil.hideKeyboard(context, change_pass_edittext_old_pass);
        SDKViewUtil.hideKeyboard(context, change_pass_edittext_new_password);
        SDKViewUtil.hideKeyboard(context, change_pass_edittext_re_new_password);
    }

    /**
     * Only non-empty fields are cleared; TextKeyListener.clear empties the text and its key meta
     * state.
     */
    public void clearEditText() {
        if (change_pass_edittext_old_pass.length() > 0)
            TextKeyListener.clear(change_pass_edittext_old_pass.getText());
        if (change_pass_edittext_new_password.length() > 0)
            TextKeyListener.clear(change_pass_edittext_new_password.getText());
        if (change_pass_edittext_re_new_password.length() > 0)
            TextKeyListener.clear(change_pass_edittext_re_new_password.getText());
    }

    /**
     * BACK release hides the keyboard first, then navigates back.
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

    public void listenKeyBoardEventEditText(EditText editText) {
        // Touches on the root go to SDKTextViewClickListener with this field and the Context.
        rootView.setOnTouchListener(new SDKTextViewClickListener(context, editText));

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Dropping focus from all three fields and consuming the event keeps a back
                    // press inside a field from also leaving the screen.
                    change_pass_edittext_old_pass.clearFocus();
                    change_pass_edittext_new_password.clearFocus();
                    change_pass_edittext_re_new_password.clearFocus();
                    return true;
                }
                return false;
            }
        });
    }
}
