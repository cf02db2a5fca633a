/*
 * Shows the screen after registration, with a back button, resend, go-home and contact buttons,
 * and a 60-second cooldown on resending the email. timeCountDown holds the milliseconds left. The
 * CountDownTimer updates it on every tick, onSaveInstanceState stores it, and initContent restarts
 * the countdown from it when the view is created again. The back and go-home buttons cancel the
 * timer and reset it to a full minute before showing the home screen. As with the register screen,
 * one static instance comes from getInstance and init supplies the Context.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.sdkgame.R;

import control.registration.SDKRegistration;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentRegistration extends Fragment {
    private Button sdk_button_back, registration_button_re_send,
            registration_button_go_home, registration_button_contact;

    public static FragmentRegistration fragmentRegistration;
    private View rootView;
    private Context context;
    /**
     * Milliseconds left before resend is allowed; 60000 is one minute, and each tick and onFinish
     * write to it.
     */
    private int timeCountDown = 60000;
    private CountDownTimer countDownTimer;
    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    private static void log(String message) {
        Log.d("X-GAME", "<<FragmentRegistration>>" + message);
    }

    public static FragmentRegistration getInstance() {
        if (fragmentRegistration == null) {
            fragmentRegistration = new FragmentRegistration();
        }
        return fragmentRegistration;
    }

    public void init(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_registration_email, container, false);
        rootView.bringToFront();
        mapping();
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });
        listenKeyBoardEvent(rootView);
        // Runs after mapping because startTimeResend uses the resend button found there.
        initContent(savedInstanceState);
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops the countdown with the view; initContent starts it again from the time left.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    private void initContent(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Bundle.getInt returns 0 when the key is absent, which would start a countdown that
            // finishes at once.
            timeCountDown = savedInstanceState.getInt("forgot_password_time_resend");
        }
        startTimeResend(timeCountDown);
    }

    private void mapping() {
        // button
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        registration_button_re_send = rootView.findViewById(R.id.registration_button_re_send);
        registration_button_go_home = rootView.findViewById(R.id.registration_button_go_home);
        registration_button_contact = rootView.findViewById(R.id.registration_button_contact);

        setOnClickButtonBack();
        setOnClickButtonGoHome();
        setOnClickButtonReSend();
        setOnClickButtonContact();
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stops and resets the countdown so the next visit to this screen starts a full
                // minute.
                countDownTimer.cancel();
                timeCountDown = 60 * 1000;
                sdkScreen.showScreenHome();
            }
        });
    }

    private void setOnClickButtonReSend() {
        registration_button_re_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resends for the username held in SDKUserResponse, then restarts the countdown.
                // The button is unclickable while counting, so this normally follows onFinish,
                // which has already reset timeCountDown to 60000.
                SDKRegistration.getInstance().registration(SDKUserResponse.getUsername());
                startTimeResend(timeCountDown);
            }
        });
    }

    private void setOnClickButtonGoHome() {
        registration_button_go_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Like the back button, this stops the timer and resets to a full minute before
                // going home.
                countDownTimer.cancel();
                timeCountDown = 60 * 1000;
                sdkScreen.showScreenHome();
            }
        });
    }

    private void setOnClickButtonContact() {
        registration_button_contact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("Contact");
            }
        });
    }


    private void startTimeResend(int timeOut) {
        // Stays unclickable until onFinish turns it back on.
        registration_button_re_send.setClickable(false);

        // Cancels any earlier timer so only one countdown updates timeCountDown and the button
        // label.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 1000 ms. For example, with 42500 ms left the label reads "Resend (42)",
        // because integer division drops the remainder.
        countDownTimer = new CountDownTimer(timeOut, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeCountDown = (int) millisUntilFinished;
                registration_button_re_send.setText("Resend" + " (" + millisUntilFinished / 1000 + ")");
            }

            @Override
            public void onFinish() {
                // Resets to a full minute so the next call to startTimeResend counts the whole 60
                // seconds again.
                timeCountDown = 60 * 1000;
                registration_button_re_send.setClickable(true);
                registration_button_re_send.setText("Resend");
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onSaveInstanceState(Bundle out) {
        // Saves the remaining milliseconds under the key that initContent reads.
        out.putInt("forgot_password_time_resend", timeCountDown);
        super.onSaveInstanceState(out);
    }

    public void listenKeyBoardEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acts on key-up only and consumes Back, leaving navigation to sdkScreen.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    sdkScreen.onBackClick();
                    return true;
                }
                return false;
            }
        });
    }
}
