/*
 * Drives a guide screen with a back button, a guide-link button and an email-verification block
 * where the user requests a code and submits it. onCreateView inflates the layout and binds views
 * and handlers in mapping. It then shows or hides the verify block from the user's connection and
 * verification flags, scales the root view after layout and captures the back key. The guide
 * button reads a support-config JSON and opens its guide URL in a viewing app. The send-code and
 * verify buttons forward the trimmed inputs to SDKGetOtpVerify and SDKVerify, and init sets the
 * Context used for toasts, the keyboard and touch helpers.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.sdkgame.R;

import control.otp_verify.SDKGetOtpVerify;
import control.otp_verify.SDKVerify;

import helper.SDKBaseConfig;
import helper.SDKTextViewClickListener;
import helper.SDKViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentGuide extends Fragment {
	/**
	 * Lazily created shared instance; getInstance returns the same object on every call after the
	 * first.
	 */
	public static FragmentGuide fragmentGuide;

	public static FragmentGuide getInstance() {
        if(fragmentGuide == null){
            fragmentGuide = new FragmentGuide();
        }
		return fragmentGuide;
	}

    private static void log(String log){
        Log.d("X-GAME", "<<FragmentGuide>>" + log);
    }

    private Context context;
    public void init(Context context){
        this.context = context;
    }

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

	private View rootView;
	private Button sdk_button_back;
	private Button guide_button_guide;
	private Button guide_button_verify;
	private Button guide_button_send_code;
	private LinearLayout guide_content_verify;
	private EditText guide_email_edittext;
	private EditText guide_code_edittext;

	public FragmentGuide(){
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_guide, container, false);
		rootView.bringToFront();
		
		mapping();
        // Must follow mapping because it reads guide_content_verify.
        initDataUser();
		
		rootView.post(new Runnable() {
			@Override
			public void run() {
				sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
			}
		});
		
		// Keeps this fragment object, including its Context, across activity recreation.
		setRetainInstance(true);
        listenKeyBoardEvent(rootView);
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
        // Drops focus from both fields when the view is torn down.
        clearFocusEditText();
	}

	private void mapping() {
		sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
		guide_button_guide = rootView.findViewById(R.id.guide_button_guide);
		guide_button_verify = rootView.findViewById(R.id.guide_button_verify);
		guide_button_send_code = rootView.findViewById(R.id.guide_button_send_code);
		guide_content_verify = rootView.findViewById(R.id.guide_content_verify);
		guide_email_edittext = rootView.findViewById(R.id.guide_email_edittext);
		guide_code_edittext = rootView.findViewById(R.id.guide_code_edittext);
		
		setOnClickButtonBack();
		setOnClickButtonGuide();
		setOnClickButtonSendCode();
		setOnClickVerify();

        listenKeyBoardEventEditText(guide_email_edittext);
        listenKeyBoardEventEditText(guide_code_edittext);
	}

    private void initDataUser() {
        // Hidden only when the user is both connected and verified; any other combination, such as
        // connected but unverified, shows the block.
        if(SDKUserResponse.isConnect() && SDKUserResponse.isVeryfy()) {
            showHideVerifyContent(false);
        } else {
            showHideVerifyContent(true);
        }
    }

    public void showHideVerifyContent(boolean isShow) {
        if(isShow) {
            guide_content_verify.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the block's space in the layout, unlike GONE, so surrounding views
            // do not shift.
            guide_content_verify.setVisibility(View.INVISIBLE);
        }
    }
	
	private void setOnClickButtonBack(){
		sdk_button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Fields are emptied before leaving, so reusing this instance starts with blank
                // inputs.
                clearEditText();
				hideKeyboard();
				sdkScreen.onBackClick();
			}
		});
	}
	
	private void setOnClickButtonGuide(){
		guide_button_guide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
                clearEditText();
				// A null config skips the whole lookup and the click does nothing.
				String json = SDKBaseConfig.getInstance().getSupportConfig();
                if(json != null) {
                    try {
                        JSONObject supportConfig = new JSONObject(json);
                        // isNull is true for both a missing key and JSON null, so getString only
                        // runs when a value is present.
                        if(!supportConfig.isNull("guide")){
                            try {
                                String url = supportConfig.getString("guide");
                                // An empty URL is skipped and nothing is opened.
                                if(url != null && url.length() > 0) {
                                    System.out.println("url: " + url);
                                    Uri urlVisit = Uri.parse(url);
                                    Intent goUrl = new Intent(Intent.ACTION_VIEW, urlVisit);
                                    try {
                                        // Throws ActivityNotFoundException when no app can view
                                        // the URI; it is caught and logged so the click does not
                                        // crash.
                                        startActivity(goUrl);
                                    } catch (ActivityNotFoundException e) {
                                        log("err-------------> Không thể mở được url: " + url);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                    } catch (Exception e){
                        log("err---------------> Không convert được dữ liệu suppourt sang Object: " + json);

                    }
                }
			}
		});
	}
	
	private void setOnClickButtonSendCode(){
		guide_button_send_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = guide_email_edittext.getText().toString().trim();
				// Only emptiness is checked here, so any non-blank text is sent; blank input shows
				// a long toast.
				if(email.length() > 0){	
					SDKGetOtpVerify.getInstance().getOtpVerify(email);
				} else {
					Toast.makeText(context, "Missing Info", Toast.LENGTH_LONG).show();
				}
			}
		});
	}
	
	private void setOnClickVerify(){
		guide_button_verify.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String email = guide_email_edittext.getText().toString().trim();
				String code = guide_code_edittext.getText().toString().trim();
				// Both fields are required; if either is blank, only the toast is shown.
				if(email.length() > 0 && code.length() > 0){					
					SDKVerify.getInstance().verify(email, code);
				} else {
					Toast.makeText(context, "Missing Info", Toast.LENGTH_LONG).show();
				}
			}
		});
	}

	/**
	 * Adds nothing to the Bundle, so no field or visibility state is saved.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

    public void clearEditText() {
        if(guide_email_edittext.length() > 0) {
            TextKeyListener.clear(guide_email_edittext.getText());
        }
        if(guide_code_edittext.length() > 0) {
            TextKeyListener.clear(guide_code_edittext.getText());
        }
    }

    private void hideKeyboard() {
        // Called for each field, so the keyboard is hidden whichever field holds focus.
        SDKViewUtil.hideKeyboard(context, guide_email_edittext);
        SDKViewUtil.hideKeyboard(context, guide_code_edittext);
    }

    /**
     * Clear focus on all EditText
     */
    public void clearFocusEditText() {
        guide_email_edittext.clearFocus();
        guide_code_edittext.clearFocus();
    }

    /**
     * Focuses the root so it gets key events; back on ACTION_UP fires once per press and is
     * consumed.
     */
    private void listenKeyBoardEvent(View view) {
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
        // mapping calls this once per field, and each call replaces the root's touch listener, so
        // the one left is tied to guide_code_edittext.
        rootView.setOnTouchListener(new SDKTextViewClickListener(
                this.context, view));
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    // Clears focus from both fields, not just the one that got the key, and
                    // consumes back so the root handler does not run.
                    clearFocusEditText();
                    return true;
                }
                return false;
            }
        });
    }

}
