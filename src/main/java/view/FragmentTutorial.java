/*
 * Shows a tutorial text screen whose content comes from the JSONArray cached in SDKTutorial, or,
 * when nothing is cached, from a request made through SDKGetTutorial. While the view exists, an
 * SDKFilterReceiver is registered for the tutorial success and failure actions; it is registered
 * in onCreateView and unregistered in onDestroyView. onGetTutorialSuccess parses the returned
 * array into SDKTutorial and displays it, and onGetTutorialFailure only logs. The close button
 * hides the SDK screen, while the back button and the hardware Back key both go back.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.example.sdkgame.R;

import control.tutorial.SDKGetTutorial;

import helper.SDKCommon;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receiver.SDKFilterReceiver;

import result.SDKTutorial;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentTutorial extends Fragment {
	public static FragmentTutorial fragmentTutorial;
	private View rootView;
	
	private Context context;
	private IntentFilter          mFilter;         // bo loc SDK
	private SDKFilterReceiver     mReceiver;
	private SDK sdk = SDK.getInstance();
	
	private ImageButton sdk_button_close;
	private ImageButton sdk_button_back;
	
	private TextView tutorial_txt_content;
	private SDKScreen sdkScreen = SDKScreen.getInstance();
	private static void log(String log){
		Log.d("X-GAME","<<FragmentTutorial>>" + log);
	}

	public static FragmentTutorial getInstance() {
		if (fragmentTutorial == null) {
			fragmentTutorial = new FragmentTutorial();
		};
		return fragmentTutorial;
	}
	
	public void init(Context context){
		// Only the first context is kept; later calls are ignored.
		if(this.context == null){
			this.context = context;
		}
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_tutorial_layout, container, false );
		rootView.bringToFront();
		mapping();
		rootView.post(new Runnable() {
			@Override
			public void run() {
				sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
			}
		});
		setRetainInstance(true);
		// Registration needs getActivity, which is available here because the fragment is attached
		// while its view is created.
		initIntentFilter();
		listenKeyBoardEvent(rootView);
		initTutorial();
		return rootView;
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Unregisters only when registered, and clears both fields so the next onCreateView
		// registers again.
		if(mReceiver != null && mFilter != null){
			getActivity().unregisterReceiver(mReceiver);
			mReceiver = null; 
			mFilter = null;
		}
	}
	private void mapping (){
		sdk_button_close = rootView.findViewById(R.id.sdk_button_close);
		sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
		tutorial_txt_content = rootView.findViewById(R.id.tutorial_txt_content);
		setOnClickButtonClose();
		setOnClickButtonBack();
	}
	
	private void initIntentFilter() {
		// The null check stops a second registration of the receiver while one is active.
		if (mReceiver == null && mFilter == null) {
			mReceiver = new SDKFilterReceiver();
			mFilter = new IntentFilter();
			mFilter.addAction("com.sdk.get.tutorial.success");
			mFilter.addAction("com.sdk.get.tutorial.failure");
			getActivity().registerReceiver(mReceiver, mFilter);
		}
	}
	
	/**
	 * With no cached tutorial the view stays without content until onGetTutorialSuccess fills it.
	 */
	private void initTutorial(){
		JSONArray content = SDKTutorial.getTutorial();
		if (content != null) {
			initContent(content);
		}else {
			SDKGetTutorial.getInstance().getTutorial();
		}
	}
	
	/**
	 * Only the "note" of the first element is shown; an empty array or a missing or null "note"
	 * leaves the text as it was.
	 */
	private void initContent(JSONArray content) {
		if(content != null && content.length() > 0){
			try {
				JSONObject note = (JSONObject) content.get(0);
				if (!note.isNull("note")) {
					tutorial_txt_content.setText(note.getString("note"));
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void setOnClickButtonClose(){
		sdk_button_close.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sdkScreen.hideSdkScreen();
			}
		});
	}
	
	private void setOnClickButtonBack(){
		sdk_button_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sdkScreen.onBackClick();
			}
		});
	}
	
	public void listenKeyBoardEvent(View view) {
		view.setFocusableInTouchMode(true);
		// The view must hold focus for its key listener to receive the Back key.
		view.requestFocus();
		view.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Acting only on ACTION_UP makes one press trigger one back step, not two.
				if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
					sdkScreen.onBackClick();
					return true;
				}
				return false;
			}
		});
	}
	public void onGetTutorialSuccess(String message){
		try { 
			// The new SDKTutorial object is not kept; the next line reads the tutorial back
			// through the static getTutorial.
			new SDKTutorial(new JSONArray(message));
			initContent(SDKTutorial.getTutorial());
		} catch (JSONException e) {
			e.printStackTrace();
			log(e.getMessage());
		}
	}
	
	public void onGetTutorialFailure(String message){
		try {
			// The failure message is parsed only to log it through SDKCommon.getMessage; the
			// screen is left unchanged.
			JSONObject response = new JSONObject(message);
			log(SDKCommon.getMessage(response));
		} catch (JSONException e) {
			e.printStackTrace();
			log(e.getMessage());
		}
	}
}
