/*
 * Shows the central menu, whose back, info and payment buttons each forward to an SDKScreen
 * action. After layout it passes the view's measured size to SDKScreen.setScaleView. The hardware
 * back key goes through the same onBackClick as the on-screen back button. showDialog builds a
 * confirmation whose positive choice hides the SDK screen, and onPause dismisses that dialog if it
 * is open. One shared instance comes from getInstance, and init must set the Context the dialog
 * builder uses.
 */
package view;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.sdkgame.R;

import helper.SDKBaseConfig;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentCenter extends Fragment {
    private View rootView;

    public static FragmentCenter fragmentCenter;

    private Context context;

    private Button sdk_button_back, center_button_info, center_button_payment;

    private AlertDialog alertDialog;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    /**
     * Both config callbacks have empty bodies, so any message passed in is ignored.
     */
    public void onGetConfigSuccess(String messages) {

    }

    public void onGetConfigFailure(String messages) {

    }

    private static void log(String messages) {
        String TAG = "<<FragmentCenter>>";
        Log.d("X-GAME", TAG + messages);
    }

    public static FragmentCenter getInstance() {
        if (fragmentCenter == null)
            fragmentCenter = new FragmentCenter();
        return fragmentCenter;
    }

    public void init(Context context) {
        this.context = context;
    }

    public FragmentCenter() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_center_layout, container, false);
        rootView.bringToFront();

        mapping();

        // Posting defers the call until after the layout pass; called straight from onCreateView,
        // the measured width and height would still be zero.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });

        // Keeps this instance across configuration changes instead of creating a new one.
        setRetainInstance(true);

        listenKeyBoardEvent(rootView);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the confirmation so it does not stay open while the fragment is paused.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    /**
     * Must run after inflation, since every lookup goes through rootView.
     */
    private void mapping() {
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        center_button_info = rootView.findViewById(R.id.center_button_info);
        center_button_payment = rootView.findViewById(R.id.center_button_payment);

        setOnClickButtonBack();
        setOnClickButtonInfo();
        setOnClickButtonPayment();
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.onBackClick();
            }
        });
    }

    private void setOnClickButtonInfo() {
        center_button_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.showScreenInfo();
            }
        });
    }

    private void setOnClickButtonPayment() {
        center_button_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.showScreenRechargeIap();
            }
        });
    }

    private void showDialog() {
        // Needs the Context from init; the null negative listener just closes the dialog.
        alertDialog = new AlertDialog.Builder(context)
                .setTitle("SDK")
                .setMessage("Bạn có muốn ẩn SDK?")
                .setPositiveButton("Ẩn", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        sdkScreen.hideSdkScreen();
                    }
                })
                .setNegativeButton("Không", null).show();
    }

    private void listenKeyBoardEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP fires once per press; other keys return false and
                // pass on.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    sdkScreen.onBackClick();
                    return true;
                }
                return false;
            }
        });
    }
}
