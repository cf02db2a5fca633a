/*
 * Shows the signed-in user's account details and the actions allowed for that account, reading
 * everything from SDKUserResponse's static getters. onCreateView inflates the layout and binds
 * views and click listeners in mapping, then fills the text fields in initInfo and decides which
 * action sections are visible in checkShowHideConnectAccount; both write to the views mapping
 * found, so that order must hold. Each button only asks SDKScreen to switch screen, and both the
 * on-screen back button and the hardware back key call SDKScreen.onBackClick.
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
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.sdkgame.R;

import helper.SDKBaseConfig;
import helper.SDKPreference;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentInfo extends Fragment {

    /**
     * Shared instance created on demand by getInstance.
     */
    public static FragmentInfo fragmentInfo;
    private Context context;
    private View view;
    private Button sdk_button_back;
    private Button info_button_change_password;
    private Button info_button_update_info;
    private Button info_button_connect_account;
    private LinearLayout info_layout_connect_account;
    private LinearLayout info_layout_update_info;
    private LinearLayout info_layout_change_password;

    private TextView info_txt_email;
    private TextView info_txt_full_name;
    private TextView info_txt_phone;
    private TextView info_txt_address;
    private TextView info_txt_gender;
    private TextView info_txt_content_provider;
    private TextView info_txt_create_at;

    private SDKPreference sdkPreference;
    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    public static FragmentInfo getInstance(){
        if(fragmentInfo == null){
            fragmentInfo = new FragmentInfo();
        }

        return fragmentInfo;
    }

    private static void log(String message){
        Log.d("X-GAME","<<FragmentInfo>>" + message);
    }

    public void init(Context context){
        // Only the first context is kept, along with the SDKPreference built from it; later calls
        // change nothing, unlike FragmentHome.init which replaces its context every time.
        if(this.context == null) {
            this.context = context;
            sdkPreference = SDKPreference.getInstance(this.context);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, as the fragment system adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_info_layout,container,false);
        view.bringToFront();
        mapping();
        // Posted so the measured size is read after layout, when it is no longer 0; the runnable
        // reads the view field at the moment it runs.
        view.post(new Runnable() {
            @Override
            public void run() {
                sdkScreen.setScaleView(FragmentInfo.this.view,FragmentInfo.this.view.getMeasuredWidth(),FragmentInfo.this.view.getMeasuredHeight());
            }
        });
        // Keeps the instance across configuration changes, in line with the shared instance from
        // getInstance.
        setRetainInstance(true);
        // SDKUserResponse is read once per onCreateView, so data that changes afterwards appears
        // only when the view is created again.
        initInfo();
        checkShowHideConnectAccount();
        listenKeyBoardEvent(view);
        System.out.println("FRAGMENT INFO SHOW");
        return view;
    }

    public void mapping(){
        sdk_button_back = view.findViewById(R.id.sdk_button_back);
        info_button_change_password = view.findViewById(R.id.info_button_change_password);
        info_button_update_info = view.findViewById(R.id.info_button_update_info);
        info_button_connect_account = view.findViewById(R.id.info_button_connect_account);
        info_layout_connect_account = view.findViewById(R.id.info_layout_connect_account);
        info_layout_update_info = view.findViewById(R.id.info_layout_update_info);
        info_layout_change_password = view.findViewById(R.id.info_layout_change_password);
        info_txt_email = view.findViewById(R.id.info_txt_email);
        info_txt_full_name = view.findViewById(R.id.info_txt_full_name);
        info_txt_phone = view.findViewById(R.id.info_txt_phone);
        info_txt_address = view.findViewById(R.id.info_txt_address);
        info_txt_gender = view.findViewById(R.id.info_txt_gender);
        info_txt_content_provider = view.findViewById(R.id.info_txt_content_provider);
        info_txt_create_at = view.findViewById(R.id.info_txt_create_at);
        setOnClickButtonBack();
        setOnClickButtonChangePassword();
        setOnClickButtonUpdateInfo();
        setOnClickButtonConnectAccount();
    }

    public void initInfo(){
        String username = SDKUserResponse.getUsername();
        // A null username leaves every text field as the layout defines it; otherwise each field
        // is filled from SDKUserResponse.
        if(username!=null){
            info_txt_email.setText(SDKUserResponse.getEmail());
            info_txt_full_name.setText(SDKUserResponse.getFullName());
            info_txt_phone.setText(SDKUserResponse.getPhone());
            info_txt_address.setText(SDKUserResponse.getAddress());
            // Shows "Nam" only when the gender equals GENDER_MALE; any other value shows "Nữ".
            String gender = SDKUserResponse.getGender().equals(SDKBaseConfig.GENDER_MALE)?"Nam":"Nữ";
            info_txt_gender.setText(gender);
            info_txt_content_provider.setText(SDKUserResponse.getContentProvider());
            info_txt_create_at.setText(SDKUserResponse.getCreateAt());
        }
    }

    private void checkShowHideConnectAccount(){
        String type = SDKUserResponse.getType();
        boolean userConnectStatus = SDKUserResponse.isUserConnectStatus();
        // All three sections are reset first, so the outcome doesn't depend on the layout's own
        // defaults; the update-info section always stays hidden here.
        info_layout_change_password.setVisibility(View.VISIBLE);
        info_layout_update_info.setVisibility(View.GONE);
        info_layout_connect_account.setVisibility(View.GONE);
        // Change password remains only for accounts whose type equals REGISTER_TYPE_NORMAL; for
        // example, an account of another type that is not yet connected ends with change password
        // hidden and connect account shown.
        if(!type.equals(SDKBaseConfig.REGISTER_TYPE_NORMAL)){
            info_layout_change_password.setVisibility(View.GONE);
        }

        // Connect account shows only while the user isn't connected, so a connected normal account
        // sees change password alone.
        if(userConnectStatus){
            info_layout_connect_account.setVisibility(View.GONE);
        }else{
            info_layout_connect_account.setVisibility(View.VISIBLE);
        }
    }

    private void setOnClickButtonBack(){
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.onBackClick();
            }
        });
    }

    private void setOnClickButtonChangePassword(){
        info_button_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.showScreenChangePassword();
            }
        });
    }

    private void setOnClickButtonUpdateInfo(){
        info_button_update_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.showScreenUpdateInfo();
            }
        });
    }

    private void setOnClickButtonConnectAccount(){
        info_button_connect_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.showScreenConnectAccount();
            }
        });
    }

    public void listenKeyBoardEvent(View view){
        // Focus in touch mode is what lets the root view receive the back key at all.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacts on ACTION_UP only, so a single press calls onBackClick once, and returns
                // true to consume the event.
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    sdkScreen.onBackClick();
                    return true;
                }
                return false;
            }
        });
    }

    protected void hideKeyboard(View view) {
        if (view != null) {
            // Uses the context set by init, so init has to have run before this is called; a null
            // view skips the call, and flag 0 hides the keyboard with no extra conditions.
            final InputMethodManager imm = (InputMethodManager) context
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
