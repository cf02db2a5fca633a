/*
 * Uses a single fragment object that getInstance creates, with the context from init. onCreateView
 * inflates the layout and wires the back button and row taps in mapping. It scales the root after
 * layout, shows any packages already in paymentInfoItems, and asks for a fresh list.
 * onGetPaymentInfoSuccess replaces that field and sets a new adapter. A tapped row's product id
 * goes to SDK.purcharseIapByProductId. With no text fields, back needs no keyboard handling.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.example.sdkgame.R;

import helper.SDKBaseConfig;

import java.util.ArrayList;

import result.SDKPaymentInfoItem;

import sdk.SDK;
import sdk.SDKScreen;

import view.custom.adapter.SDKRechargeIapAdapter;

/**
 * In-app purchase screen: the packages from SDKGetPaymentInfo in a list; a tap on one starts the
 * Play purchase of its product.
 */
public class FragmentRechargeIap extends Fragment {
    private View rootView;
    private static FragmentRechargeIap fragmentRechargeIap;
    private Context context;

    private Button sdk_button_back;
    private ListView recharge_iap_listview;

    /**
     * Last packages received, kept on the shared instance so a later opening shows them before the
     * fresh answer. Null until the first answer.
     */
    private ArrayList<SDKPaymentInfoItem> paymentInfoItems;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    private static void log(String messages) {
        Log.d("X-GAME", "<<FragmentRechargeIap>>" + messages);
    }

    public static FragmentRechargeIap getInstance() {
        if (fragmentRechargeIap == null) {
            fragmentRechargeIap = new FragmentRechargeIap();
        }
        return fragmentRechargeIap;
    }

    public FragmentRechargeIap() {

    }

    /**
     * Gives the context the list adapter is built with. It must run before the list is filled.
     */
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recharge_iap_layout, container, false);
        rootView.bringToFront();

        // Must come before initListItem, which needs the list view found here.
        mapping();

        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when the measured sizes are no longer 0.
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });

        // The last packages are shown at once; a fresh list is asked for on every opening.
        initListItem();
        sdkBaseConfig.initGetPaymentInfo();

        listenKeyBoardEvent(rootView);

        // Keeps this object, and with it paymentInfoItems, across configuration changes.
        setRetainInstance(true);
        return rootView;
    }

    public void mapping() {
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        recharge_iap_listview = rootView.findViewById(R.id.recharge_iap_listview);

        setOnClickButtonBack();
        setOnItemListViewClickListener();
    }

    /**
     * Called by SDKPaymentInfoAsynTask with the packages the server offers.
     */
    public void onGetPaymentInfoSuccess(ArrayList<SDKPaymentInfoItem> items) {
        log("onGetPaymentInfoSuccess: " + items.size());
        // Stored even when no view exists yet. In that case the next onCreateView shows it through
        // initListItem.
        paymentInfoItems = items;
        initListItem();
    }

    private void initListItem() {
        // The list view is null before mapping, and the packages are null before the first answer.
        // Either way nothing is shown yet.
        if (recharge_iap_listview != null && paymentInfoItems != null) {
            // Each call builds a new adapter, so the list always shows exactly the current
            // paymentInfoItems.
            recharge_iap_listview.setAdapter(new SDKRechargeIapAdapter(context, paymentInfoItems));
        }
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen has no fields, so back only closes it.
                sdkScreen.onBackClick();
            }
        });
    }

    private void setOnItemListViewClickListener() {
        recharge_iap_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row's item from the adapter, cast back to the package. Only its product id
                // is used for the purchase.
                SDKPaymentInfoItem item = (SDKPaymentInfoItem) parent.getItemAtPosition(position);
                log("onItemClick: " + item.getProductId());
                sdk.purcharseIapByProductId(item.getProductId());
            }
        });
    }

    public void listenKeyBoardEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        // Only the back release acts, closing the screen, and returning true consumes it. Every
        // other key returns false.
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
}
