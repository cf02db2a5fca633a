/*
 * Drives a two-panel password-recovery screen. The start panel takes an email, and the success
 * panel offers back, login and home buttons. onCreateView inflates the layout and binds views and
 * click handlers in mapping. It then registers a broadcast receiver for the forgot-password
 * success and failure actions, scales the root view once it is laid out, and restores which panel
 * was showing. A valid email goes to SDKForgotPassword, and onForgotPasswordSuccess and
 * onForgotPasswordFailure are the public entry points for the outcome. stateShowContent is the
 * only value saved across recreation, and init sets the Context that the keyboard and touch
 * helpers receive.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.method.TextKeyListener;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.example.sdkgame.R;

import control.forgot_password.SDKForgotPassword;

import helper.SDKCommon;
import helper.SDKTextViewClickListener;
import helper.SDKUtil;
import helper.SDKViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

import receiver.SDKFilterReceiver;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentForgotPassword extends Fragment {
	/**
	 * Lazily created shared instance behind getInstance; being public and static, other code can
	 * reach the live fragment through it.
	 */
	public static FragmentForgotPassword fragmentForgotPassword;
    private static void log(String log){
        Log.d("X-GAME", "<<FragmentForgotPassword>>" + log);
    }

	/**
	 * Not synchronized; every call after the first returns the same object, so the Context from
	 * init and the panel state carry over between shows.
	 */
	public static FragmentForgotPassword getInstance() {
        if(fragmentForgotPassword == null){
            fragmentForgotPassword = new FragmentForgotPassword();
        }
		return fragmentForgotPassword;
	}

    private Context context;
    public void init(Context context){
        this.context = context;
    }

	private View rootView;
	
	private SDK sdk = SDK.getInstance();
	private SDKScreen sdkScreen = SDKScreen.getInstance();

    /**
     * 0 means the start panel and 1 means the success panel; showContentStart and
     * showContentSuccess set it, reset puts it back to 0, and onSaveInstanceState stores it.
     */
    private int stateShowContent;
    private RelativeLayout forget_password_content_start;
    private RelativeLayout forget_password_content_success;

	private Button start_button_back;
	private EditText start_edittext_email;
	private Button start_button_send;

	private Button success_button_back;
	private Button success_button_login;
	private Button success_button_go_home;

    /**
     * mFilter and mReceiver are both non-null only while the receiver is registered, so
     * initIntentFilter and onDestroyView test both to pair registration with unregistration.
     */
    private IntentFilter mFilter;
    private SDKFilterReceiver mReceiver;

	public FragmentForgotPassword() {
        stateShowContent = 0;
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_forgot_password, container,
				false);
		rootView.bringToFront();
		
		mapping();
        initIntentFilter();

        // Posted so it runs after the first layout pass, when getMeasuredWidth and
        // getMeasuredHeight hold the laid-out size instead of 0.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });

        listenKeyBoardEvent(rootView);
        initContent(savedInstanceState);

        // Keeps this fragment object across activity recreation, so fields such as context and
        // stateShowContent survive alongside the Bundle.
        setRetainInstance(true);

		return rootView;
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregistering a receiver that is not registered throws IllegalArgumentException, so this
        // only runs while both fields are set.
        if(mReceiver != null && mFilter != null) {
            getActivity().unregisterReceiver(mReceiver);
            // Clearing both lets the next onCreateView register a fresh receiver.
            mReceiver = null;
            mFilter = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard when the screen loses the foreground so it does not stay open
        // over what comes next.
        hideKeyboard();
    }

    private void initIntentFilter() {
        // Skips registration while a receiver is still held, so the same screen is not registered
        // twice.
        if (mReceiver == null && mFilter == null) {
            mReceiver = new SDKFilterReceiver();
            mFilter = new IntentFilter();
            mFilter.addAction("com.sdk.forgot.password.success");
            mFilter.addAction("com.sdk.forgot.password.failure");
            getActivity().registerReceiver(mReceiver, mFilter);
        }
    }

    private void initContent(Bundle savedInstanceState) {
        // On a fresh start nothing here changes visibility and the layout's default panels apply;
        // with a Bundle holding 1, showContentSuccess hides start and shows success.
        if(savedInstanceState != null) {
            stateShowContent = savedInstanceState.getInt("forgot_password_state_show_conent");
            if(stateShowContent == 0) {
                showContentStart();
            }
            if(stateShowContent == 1) {
                showContentSuccess();
            }
        }
    }
	
	/**
	 * Must run after inflate because every lookup reads rootView; handlers are attached once per
	 * created view.
	 */
	private void mapping() {
        forget_password_content_start = rootView.findViewById(R.id.forget_password_content_start);
        forget_password_content_success = rootView.findViewById(R.id.forget_password_content_success);

		start_button_back = rootView.findViewById(R.id.forgot_password_button_back_content_start);
		start_edittext_email = rootView.findViewById(R.id.forget_password_content_start_edittext_email);
		start_button_send = rootView.findViewById(R.id.forgot_password_content_start_button_send);
		
		success_button_back = rootView.findViewById(R.id.forgot_password_button_back_content_success);
		success_button_login = rootView.findViewById(R.id.forgot_password_content_success_button_login);
		success_button_go_home = rootView.findViewById(R.id.forgot_password_content_success_button_go_home);

		setOnClickButtonBackStart();
		setOnClickButtonBackSuccess();
		setOnClickButtonSendStart();
		setOnClickButtonGoHome();
		setOnClickkButtonLogin();

        listenKeyBoardEventEditText(start_edittext_email);
	}

    /**
     * The response text is not read; any success just switches to the success panel and sets state
     * 1.
     */
    public void onForgotPasswordSuccess(String response){
        showContentSuccess();
    }

    /**
     * Hands the parsed JSON to SDKCommon.getMessage; text that is not valid JSON is dropped
     * silently and the start panel stays.
     */
    public void onForgotPasswordFailure(String response){
        try {
            JSONObject data = new JSONObject(response);
            SDKCommon.getMessage(data);
        } catch (JSONException e) {

        }
    }
	
	private void setOnClickButtonBackStart(){
		start_button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                reset();
				sdkScreen.onBackClick();
			}
		});
	}
	
	private void setOnClickButtonSendStart(){
		start_button_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed so surrounding spaces do not fail validation; when
				// SDKUtil.checkEmailValidate rejects the address nothing is sent.
				String email = start_edittext_email.getText().toString().trim();
				if(SDKUtil.checkEmailValidate(email)) {
                    hideKeyboard();
                    // No result comes back here; the panel changes only when
                    // onForgotPasswordSuccess is called.
                    SDKForgotPassword.getInstance().forgotPassword(email);
				}
			}
		});
	}
	
	private void setOnClickButtonBackSuccess(){
		success_button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                reset();
				sdkScreen.showScreenHome();
			}
		});
	}
	
	private void setOnClickButtonGoHome(){
		success_button_go_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                reset();
				sdkScreen.showScreenHome();
			}
		});
	}
	
	private void setOnClickkButtonLogin(){
		success_button_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                reset();
				sdkScreen.showScreenLogin();
			}
		});
	}

	
	/**
	 * hideAllContent runs first so exactly one panel is visible afterwards.
	 */
	private void showContentStart(){
        hideAllContent();
        stateShowContent = 0;
		forget_password_content_start.setVisibility(View.VISIBLE);
	}
	
	private void showContentSuccess(){
        hideAllContent();
        stateShowContent = 1;
		forget_password_content_success.setVisibility(View.VISIBLE);
	}
	
	private void hideAllContent(){		
		forget_password_content_start.setVisibility(View.GONE);
		forget_password_content_success.setVisibility(View.GONE);
	}
	
	/**
	 * Changes only the stored state value and the field text, not which panel is visible; a later
	 * restore would show the start panel.
	 */
	private void reset() {
        hideKeyboard();
        clearEditText();
        stateShowContent = 0;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Read back by initContent under the same key.
		outState.putInt("forgot_password_state_show_conent", stateShowContent);
		super.onSaveInstanceState(outState);
	}

    private void hideKeyboard() {
        SDKViewUtil.hideKeyboard(context, start_edittext_email);
    }

    /**
     * Clear focus on all EditText
     */
    public void clearFocusEditText() {
        start_edittext_email.clearFocus();
    }

    /**
     * TextKeyListener.clear empties the Editable and also resets its key meta state; skipped when
     * the field is already empty.
     */
    private void clearEditText() {
        if (start_edittext_email.length() > 0) {
            TextKeyListener.clear(start_edittext_email.getText());
        }
    }

    /**
     * The root must be focusable and focused to receive key events; matching only ACTION_UP fires
     * once per back press, and returning true consumes it.
     */
    public void listenKeyBoardEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    sdkScreen.onBackClick();
                    return true;
                }
                return false;
            }
        });
    }

    private void listenKeyBoardEventEditText(View view) {
        // A view holds one touch listener, so a later call here would replace this one on the
        // root.
        rootView.setOnTouchListener(new SDKTextViewClickListener(
                this.context, view));
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back while typing only drops the field's focus and consumes the key, so the
                // root's back handler does not fire for that event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    clearFocusEditText();
                    return true;
                }
                return false;
            }
        });
    }
	
}
