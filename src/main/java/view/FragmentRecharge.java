/*
 * Uses a single fragment object that getInstance creates, with the context from init. onCreateView
 * inflates the layout and wires the views in mapping. It then shows the card list already held in
 * cardItems, if any, and asks for a fresh one. onGetListCardSuccess replaces cardItems and refills
 * the card type picker. Each card type selection rebuilds the amount picker from that card's
 * amounts. The recharge button reads the two selections and the two fields and hands them to
 * SDKRecharge as strings.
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
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.example.sdkgame.R;

import control.recharge.SDKRecharge;

import helper.SDKBaseConfig;
import helper.SDKMessage;
import helper.SDKTextViewClickListener;
import helper.SDKViewUtil;

import java.util.ArrayList;

import result.SDKCardItem;
import result.SDKMoneyItem;

import sdk.SDK;
import sdk.SDKScreen;

import view.custom.adapter.SDKCardItemAdapter;
import view.custom.adapter.SDKMoneyItemAdapter;

/**
 * Card top-up screen: card type and amount pickers filled from SDKGetListCard, serial and code
 * fields, and a button that sends them through SDKRecharge.
 */
public class FragmentRecharge extends Fragment {
    private View rootView;
    private static FragmentRecharge fragmentRecharge;
    private Context context;

    private Button sdk_button_back,
            recharge_button_recharge;

    private Spinner recharge_spinner_card_type,
            recharge_spinner_amount;

    private EditText
            recharge_edittext_serial,
            recharge_edittext_code;

    /**
     * Last card list received, kept on the shared instance so a later opening can show it before
     * the fresh answer. Null until the first answer.
     */
    private ArrayList<SDKCardItem> cardItems;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    private static void log(String messages) {
        Log.d("X-GAME", "<<FragmentRecharge>>" + messages);
    }

    public static FragmentRecharge getInstance() {
        if (fragmentRecharge == null) {
            fragmentRecharge = new FragmentRecharge();
        }
        return fragmentRecharge;
    }

    public FragmentRecharge() {

    }

    /**
     * Gives the context used by both adapters, the toasts and keyboard hiding. It must run before
     * the view is created.
     */
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_recharge_layout, container, false);
        rootView.bringToFront();

        // Must come before initCardList, which needs the spinners found here.
        mapping();

        rootView.post(new Runnable() {
            @Override
            public void run() {
                // Runs after layout, when the measured sizes are no longer 0.
                sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(), rootView.getMeasuredHeight());
            }
        });

        // The last card list is shown at once; a fresh one is asked for on every opening.
        initCardList();
        sdkBaseConfig.initGetSdkListCard();

        listenKeyBoardEvent(rootView);

        // Keeps this object, and with it cardItems, across configuration changes.
        setRetainInstance(true);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the keyboard whenever the screen stops being in front.
        hideKeyboard();
    }

    public void mapping() {
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        recharge_button_recharge = rootView.findViewById(R.id.recharge_button_recharge);
        recharge_spinner_card_type = rootView.findViewById(R.id.recharge_spinner_card_type);
        recharge_spinner_amount = rootView.findViewById(R.id.recharge_spinner_amount);
        recharge_edittext_serial = rootView.findViewById(R.id.recharge_edittext_serial);
        recharge_edittext_code = rootView.findViewById(R.id.recharge_edittext_code);

        setOnClickButtonBack();
        setOnClickButtonRecharge();
        setOnItemSelectedCardType();

        listenKeyBoardEventEditText(recharge_edittext_serial);
        listenKeyBoardEventEditText(recharge_edittext_code);
    }

    /**
     * Called by SDKGetListCardAsynTask with the cards the server accepts.
     */
    public void onGetListCardSuccess(ArrayList<SDKCardItem> items) {
        log("onGetListCardSuccess: " + items.size());
        // The list is stored even when no view exists yet. In that case the next onCreateView
        // shows it through initCardList.
        cardItems = items;
        initCardList();
    }

    private void initCardList() {
        // The spinner is null until mapping has run, and cardItems is null until the first answer.
        // A call before either does nothing.
        if (recharge_spinner_card_type != null && cardItems != null) {
            recharge_spinner_card_type.setAdapter(new SDKCardItemAdapter(context, cardItems, 1f));
            // A non-empty adapter starts with its first card selected, so the amounts are rebuilt
            // from that card at once.
            initMoneyList();
        }
    }

    /**
     * The amount picker offers the amounts of the card type picked.
     */
    private void initMoneyList() {
        SDKCardItem card = (SDKCardItem) recharge_spinner_card_type.getSelectedItem();
        // With no card types there is no selection, so card is null and the amount picker gets an
        // empty list.
        ArrayList<SDKMoneyItem> moneyItems = card != null ? card.getListMoney() : new ArrayList<SDKMoneyItem>();
        recharge_spinner_amount.setAdapter(new SDKMoneyItemAdapter(context, moneyItems, 1f));
    }

    private void setOnItemSelectedCardType() {
        recharge_spinner_card_type.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Choosing another card type replaces the amount adapter, so the amount choice
                // restarts at that card's first amount.
                initMoneyList();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Nothing selected gives a null card in initMoneyList, which empties the amount
                // picker.
                initMoneyList();
            }
        });
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This button path clears serial and code before closing. The back key on the root
                // (listenKeyBoardEvent) closes without clearing them.
                clearEditText();
                hideKeyboard();
                sdkScreen.onBackClick();
            }
        });
    }

    private void setOnClickButtonRecharge() {
        recharge_button_recharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideKeyboard();
                // The selections are the adapters' own objects, cast back. Each is null while its
                // picker is empty.
                SDKCardItem card = (SDKCardItem) recharge_spinner_card_type.getSelectedItem();
                SDKMoneyItem money = (SDKMoneyItem) recharge_spinner_amount.getSelectedItem();
                String card_serial = recharge_edittext_serial.getText().toString().trim();
                String card_code = recharge_edittext_code.getText().toString().trim();

                // All four values are needed. For example, a serial of only spaces trims to "" and
                // gives MISSING_INFO.
                if (card != null && money != null && card_serial.length() > 0 && card_code.length() > 0) {
                    // The amount is sent as decimal text; for example, a value of 50000 is sent as
                    // "50000", after the card name and before serial and code.
                    SDKRecharge.getInstance().recharge(card.getName(), String.valueOf(money.getValue()), card_serial, card_code);
                } else {
                    Toast.makeText(context, SDKMessage.MISSING_INFO, Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    private void hideKeyboard() {
        SDKViewUtil.hideKeyboard(context, recharge_edittext_serial);
        SDKViewUtil.hideKeyboard(context, recharge_edittext_code);
    }

    /**
     * Has no null check, so it needs mapping to have run. It is only called from the back button
     * click.
     */
    public void clearEditText() {
        if (recharge_edittext_serial.length() > 0)
            TextKeyListener.clear(recharge_edittext_serial.getText());
        if (recharge_edittext_code.length() > 0)
            TextKeyListener.clear(recharge_edittext_code.getText());
    }

    public void clearFocusEditText() {
        recharge_edittext_serial.clearFocus();
        recharge_edittext_code.clearFocus();
    }

    /**
     * The back release on the root hides the keyboard and closes the screen. Returning true
     * consumes it; other keys return false.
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

        // Only the back release is consumed. Every other key, including the back press itself,
        // returns false and is handled as usual.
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
