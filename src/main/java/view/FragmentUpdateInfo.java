/*
 * A form for updating the user's profile: phone, full name, address, gender, and an email row
 * shown only for accounts of the normal register type. The submit button passes the trimmed fields
 * and the chosen gender to SDKUpdateInfo, then hides the keyboard. The one shared instance comes
 * from getInstance, and init must set the context before the view is created, because hiding the
 * keyboard and the root touch listener both use it. The back button clears text, focus and
 * keyboard before going back; hardware Back on the root goes back, but inside an edit text it only
 * clears focus.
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
import android.widget.LinearLayout;
import android.widget.RadioButton;

import com.example.sdkgame.R;

import control.update_info.SDKUpdateInfo;

import helper.SDKBaseConfig;
import helper.SDKPreference;
import helper.SDKTextViewClickListener;
import helper.SDKViewUtil;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentUpdateInfo extends Fragment {
	public static FragmentUpdateInfo fragmentUpdateInfo;
	private View rootView;
	private Context context;
	private SDKPreference     sdkPreference;
	
	// button
	private Button update_info_button_update;
	private EditText update_info_edittext_email;
	private EditText update_info_edittext_phone;
	private EditText update_info_edittext_full_name;
	private EditText update_info_edittext_address;
	private RadioButton update_info_radio_male;
	private RadioButton update_info_radio_female;
	private LinearLayout update_info_layout_email;
	private Button sdk_button_back;
	
	private SDK sdk = SDK.getInstance();
	private SDKScreen sdkScreen = SDKScreen.getInstance();
	private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();
	private static void log(String log){
		Log.d("X-GAME","<<FragmentUpdateInfo>>" + log);
	}
	
	public static FragmentUpdateInfo getInstance() {
		if (fragmentUpdateInfo == null) {
			fragmentUpdateInfo = new FragmentUpdateInfo();
		};
		return fragmentUpdateInfo;
	}
	
	/**
	 * The context and preference object are set only on the first call.
	 */
	public void init(Context context){
		if(this.context == null){
			this.context = context;
			sdkPreference = SDKPreference.getInstance(context);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_update_info_layout, container, false);
		rootView.bringToFront();
		mapping();
		rootView.post(new Runnable() {
			@Override
			public void run() {
				sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
			}
		});
		// Runs after mapping because it writes into the views bound there.
		initInfo();
		listenKeyBoardEvent(rootView);
		setRetainInstance(true);
		return rootView;
	}

	@Override
	public void onPause() {
		super.onPause();
		// Hides the keyboard so it does not stay open after the screen is paused.
		hideKeyboard();
	}

	public void mapping (){
		sdk_button_back							= rootView.findViewById(R.id.sdk_button_back);
		update_info_button_update				= rootView.findViewById(R.id.update_info_button_update_info);
		update_info_layout_email				= rootView.findViewById(R.id.update_info_layout_email);
		update_info_edittext_email				= rootView.findViewById(R.id.update_info_edittext_email);
		update_info_edittext_phone				= rootView.findViewById(R.id.update_info_edittext_phone);
		update_info_edittext_full_name			= rootView.findViewById(R.id.update_info_edittext_full_name);
		update_info_edittext_address			= rootView.findViewById(R.id.update_info_edittext_address);
		update_info_radio_male					= rootView.findViewById(R.id.update_info_radio_male);
		update_info_radio_female				= rootView.findViewById(R.id.update_info_radio_female);
		setOnClickButtonBack();
		setOnClickButtonUpdate();
		listenKeyBoardEventEditText(update_info_edittext_email);
		listenKeyBoardEventEditText(update_info_edittext_phone);
		listenKeyBoardEventEditText(update_info_edittext_full_name);
		listenKeyBoardEventEditText(update_info_edittext_address);
	}
	
	public void initInfo(){
		String type = SDKUserResponse.getType();
		// The email row is shown only for REGISTER_TYPE_NORMAL; for any other type it is removed
		// from layout with GONE.
		if(type.equals(SDKBaseConfig.REGISTER_TYPE_NORMAL)) {
			update_info_layout_email.setVisibility(View.VISIBLE);
		}else {
			update_info_layout_email.setVisibility(View.GONE);
		}
		String gender = SDKUserResponse.getGender();
		// A missing gender defaults to male.
		if (gender == null || gender.equals(SDKBaseConfig.GENDER_MALE)){
			update_info_radio_male.setChecked(true);
		}else {
			update_info_radio_female.setChecked(true);
		}
	}
	
	private void setOnClickButtonBack(){
		sdk_button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Fields are emptied and the keyboard hidden before navigating, so the form is
				// blank when shown again.
				reset();
				sdkScreen.onBackClick();
			}
		});
	}
	
	private void setOnClickButtonUpdate(){
		update_info_button_update.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				update();
				hideKeyboard();
			}
		});
	}
	
	private void update(){
		String mobile_phone  = update_info_edittext_phone.getText().toString().trim();
		String full_name     = update_info_edittext_full_name.getText().toString().trim();
		String address       = update_info_edittext_address.getText().toString().trim();
		// Gender is read from the male radio alone; anything other than male checked sends
		// GENDER_FRMALE.
		String gender        = update_info_radio_male.isChecked()?SDKBaseConfig.GENDER_MALE:SDKBaseConfig.GENDER_FRMALE;
		// When the email row is hidden an empty email is sent; when shown, the email is taken as
		// typed, without trim.
		String email         = (update_info_layout_email.getVisibility() == View.VISIBLE) ? update_info_edittext_email.getText().toString() : "";
		SDKUpdateInfo.getInstance().updateInfo(email, mobile_phone, full_name, gender, address);
	}
	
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
	
	private void clearFocusEditbox(){
		update_info_edittext_email.clearFocus();
		update_info_edittext_phone.clearFocus();
		update_info_edittext_full_name.clearFocus();
		update_info_edittext_address.clearFocus();
	}
	
	private void clearEditText(){
		// TextKeyListener.clear empties the Editable and resets its key meta state; the length
		// check skips fields that are already empty.
		if(update_info_edittext_email.length() > 0){
			TextKeyListener.clear(update_info_edittext_email.getText());
		}
		if(update_info_edittext_phone.length() > 0){
			TextKeyListener.clear(update_info_edittext_phone.getText());
		}
		if(update_info_edittext_full_name.length() > 0){
			TextKeyListener.clear(update_info_edittext_full_name.getText());
		}
		if(update_info_edittext_address.length() > 0){
			TextKeyListener.clear(update_info_edittext_address.getText());
		}
	}
	
	/**
	 * Both fields are passed to SDKViewUtil.hideKeyboard with the context set in init.
	 */
	private void hideKeyboard(){
		SDKViewUtil.hideKeyboard(context, update_info_edittext_phone);
		SDKViewUtil.hideKeyboard(context, update_info_edittext_full_name);
	}
	
	private void reset(){
		clearFocusEditbox();
		clearEditText();
		hideKeyboard();
	}
	
	public void listenKeyBoardEventEditText(EditText edittext) {
		// setOnTouchListener replaces the earlier listener, so after mapping's four calls the root
		// keeps only the one for the address field.
		rootView.setOnTouchListener(new SDKTextViewClickListener(context, edittext));
		edittext.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Consuming Back here only drops focus from the fields, so this press does not
				// also trigger the root's back handling.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					clearFocusEditbox();
					return true;
				}
				return false;
			}
		});
	}
}
