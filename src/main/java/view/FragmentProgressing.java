/*
 * Shows a full-screen busy overlay that hides itself when a countdown ends. setShowProgressing
 * records the wanted state, which initContent applies when the view is created, and shows or hides
 * the view if it exists. Each show starts a timer through startTime, which cancels any earlier
 * timer, stores the remaining milliseconds on each tick and hides the overlay when it finishes.
 * The remaining time is saved and restored across recreation, and Back is swallowed while the
 * overlay has focus.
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

import com.example.sdkgame.R;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentProgressing extends Fragment {
    public static FragmentProgressing fragmentProgressing;
    private Context context;

    private View rootView;
    /**
     * Set even when no view exists yet, so a show requested before onCreateView still takes effect
     * once the view is built.
     */
    private boolean isShow;
    private CountDownTimer countDownTimer;
    /**
     * Countdown length in milliseconds: 7000 at first. After any countdown finishes it becomes
     * 30000, and while a timer runs it holds the time left.
     */
    private int timeCountDown = 7 * 1000;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();

    private static void log(String text)
    {
        Log.d("X-GAME", "<<FragmentProgressing>>" + text);
    }

    public static FragmentProgressing getInstance() {
        if (fragmentProgressing == null) {
            fragmentProgressing = new FragmentProgressing();
        }
        return fragmentProgressing;
    }

    public FragmentProgressing() {
        // Required empty public constructor
    }

    public void init(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_progressing_layout, container, false);
        rootView.bringToFront();

        setRetainInstance(true);

        listenKeyBoardEvent(rootView);
        initContent(savedInstanceState);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cancelling here stops ticks and the finish call from running after the view is torn
        // down.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
    }

    private void initContent(Bundle savedInstanceState) {
        if (isShow) {
            if (savedInstanceState != null) {
                // Restores the time left that onSaveInstanceState stored under this key, so the
                // countdown continues instead of starting over.
                timeCountDown = savedInstanceState.getInt("forgot_password_time_resend");
            }
            setShowProgressing(true);
            startTime(timeCountDown);
        } else {
            setShowProgressing(false);
        }
    }

    public void setShowProgressing(boolean isShow) {
        this.isShow = isShow;
        if (null != rootView) {
            if (isShow) {
                rootView.setVisibility(View.VISIBLE);
                // Each show runs its own countdown, so the overlay hides itself again.
                startTime(timeCountDown);
            } else {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    private void startTime(int timeCountDown) {
        // Cancelling first means only one timer ever writes timeCountDown and hides the view.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeCountDown, 1000) {
            public void onTick(long millisUntilFinished) {
                // Updated every second, so a state save captures the time left to within about a
                // second.
                FragmentProgressing.this.timeCountDown = (int) millisUntilFinished;
            }

            public void onFinish() {
                // Resets to 30 seconds for the next show, then hides the overlay.
                FragmentProgressing.this.timeCountDown = 30 * 1000;
                setShowProgressing(false);
            }
        }.start();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("forgot_password_time_resend", timeCountDown);
        super.onSaveInstanceState(outState);
    }

    public void listenKeyBoardEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                Log.i("KEYBOARD", "keyCode: " + keyCode);
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        // Releasing Back is consumed and nothing else happens, so the user cannot
                        // leave while the overlay is up. The press itself returns false.
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
