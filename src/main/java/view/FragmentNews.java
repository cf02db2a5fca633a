/*
 * Shows a list of news items and opens the chosen item's link in an embedded web view. In
 * onCreateView it finds the views, registers a broadcast receiver for the news success and failure
 * actions, and fills the list from SDKNews.getNews() if that returns data, or asks SDKGetNews to
 * fetch it if not. onGetNewsSuccess builds SDKNews from the response and runs initContent again,
 * and onGetNewsFailure shows the server's message. A single instance comes from getInstance, and
 * init must supply the context before the view is created.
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
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Toast;

import com.example.sdkgame.R;

import control.news.SDKGetNews;

import helper.SDKBaseConfig;
import helper.SDKCommon;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import receiver.SDKFilterReceiver;

import result.SDKNewItem;
import result.SDKNews;

import sdk.SDK;
import sdk.SDKScreen;

import view.custom.adapter.NewItemAdapter;

public class FragmentNews extends Fragment {

    private static FragmentNews fragmentNews;
    private Context context;

    private View rootView;
    private ImageButton sdk_button_close;
    private ImageButton sdk_button_back;
    private ListView new_listView;
    private WebView new_webView;

    /**
     * Index of the last tapped row, written to the saved state. It starts at 0 before any tap.
     */
    private int itemPosition = 0;
    /**
     * Rebuilt from JSON by initNewsData and read by position in the item click listener, so its
     * order must match the adapter's rows.
     */
    private ArrayList<SDKNewItem> sdkNewItemArrayList;
    private NewItemAdapter newItemAdapter;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();


    private SDKFilterReceiver mReceiver;
    private IntentFilter mFilter;

    private static void log(String text)
    {
        Log.d("X-GAME", "<<FragmentNews>>" + text);
    }

    public static FragmentNews getInstance() {
        if (fragmentNews == null) {
            fragmentNews = new FragmentNews();
        }
        return fragmentNews;
    }

    public FragmentNews() {
        // Required empty public constructor
    }

    public void init(Context context) {
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_new_layout, container, false);
        rootView.bringToFront();
        mapping();
        rootView.post(new Runnable() {
            @Override
            public void run() {
            }
        });
        setRetainInstance(true);
        // Runs before initContent, so the receiver is listening before a fetch can be started.
        initIntentFilter();
        listenKeyBoardEvent(rootView);
        initContent();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Unregisters only while both fields are set, then nulls them so the next onCreateView
        // registers again. This keeps one registration per view.
        if (null != mReceiver && null != mFilter) {
            getActivity().unregisterReceiver(mReceiver);
            mReceiver = null;
            mFilter = null;
        }
    }

    private void mapping() {
        sdk_button_close = rootView.findViewById(R.id.sdk_button_close);
        sdk_button_back = rootView.findViewById(R.id.sdk_button_back);
        new_listView = rootView.findViewById(R.id.new_listView);
        new_webView = rootView.findViewById(R.id.new_webView);
        setOnClickButtonClose();
        setOnClickButtonBack();
        setOnItemListViewClickListener();
    }

    private void initIntentFilter()
    {
        // The null guard stops a second registration if this runs while one is still active.
        if(null == mReceiver && null == mFilter) {
            mReceiver = new SDKFilterReceiver();
            mFilter = new IntentFilter();
            mFilter.addAction("com.sdk.get.news.success");
            mFilter.addAction("com.sdk.get.news.failure");
            // Registers the receiver so that your service will listen for
            // broadcasts
            getActivity().registerReceiver(mReceiver, mFilter);
        }
    }

    private void initContent()
    {
        // A non-null array fills the list at once. A null one starts a fetch, and the list stays
        // empty until onGetNewsSuccess runs initContent again.
        JSONArray jsonArray = SDKNews.getNews();
        if(null != jsonArray)
        {
            initNewsData(jsonArray);
            initListItem();
        }
        else
        {
            SDKGetNews.getInstance().getNews();
        }
    }

    private void initNewsData(JSONArray jsonArray)
    {
        // Starts from a new list each time. A JSONException stops the loop but keeps the items
        // parsed before it. For example, if index 1 of a three-entry array is not an object, only
        // item 0 is listed.
        sdkNewItemArrayList = new ArrayList<>();

        try {
            int count = jsonArray.length();
            for (int i = 0; i < count; i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                SDKNewItem sdkNewItem = new SDKNewItem(jsonObject);
                sdkNewItemArrayList.add(sdkNewItem);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void initListItem()
    {
        // A new adapter is set each time, replacing any earlier one along with its rows.
        newItemAdapter = new NewItemAdapter(context, sdkNewItemArrayList);
        newItemAdapter.setDropDownViewResource(android.R.layout.simple_list_item_1);
        new_listView.setAdapter(newItemAdapter);
    }

    private void setOnClickButtonClose() {
        sdk_button_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.hideSdkScreen();
            }
        });
    }

    private void setOnClickButtonBack() {
        sdk_button_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sdkScreen.onBackClick();
            }
        });
    }

    private void setOnItemListViewClickListener() {
        new_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes straight into sdkNewItemArrayList, which is valid
                // because the adapter was built from that list.
                String link = sdkNewItemArrayList.get(position).getLink();
                goUrl(link);

                showHideViewItemSelect(position);
                itemPosition = position;
            }
        });
    }

    private void showHideViewItemSelect(int position)
    {
        // getChildAt counts only rows currently laid out, from the first visible position, and
        // returns null outside them, hence the null check.
        int count = new_listView.getCount();
        // Worked example: with 10 rows, the first visible at position 5 and a tap on position 7, i
        // = 7 maps to child 2 and is highlighted. Children 0 to 4 (i = 5 to 9) are updated, and
        // rows off screen are skipped.
        for(int i = 0 ; i < count; i++)
        {
            View view = new_listView.getChildAt(i - new_listView.getFirstVisiblePosition());
            if(null != view) {
                if (i == position) {
                    view.findViewById(R.id.news_item_bg_on).setVisibility(View.VISIBLE);
                } else {
                    view.findViewById(R.id.news_item_bg_on).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private void goUrl(String url) {
        // An empty link shows a toast and leaves the web view on its current page.
        if (url.isEmpty()) {
            Toast.makeText(context, "Please enter url", Toast.LENGTH_SHORT).show();
            return;
        }
        new_webView.requestFocus();
        // Turns on JavaScript and points the app cache at a cache folder inside the app's private
        // files directory before loading.
        new_webView.getSettings().setJavaScriptEnabled(true);
        new_webView.getSettings().setAppCachePath(context.getFilesDir().getAbsolutePath() + "/cache");
        new_webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        new_webView.loadUrl(url);
    }

    public void onGetNewsSuccess(String strJson)
    {
        try {
            // Parses the response as a JSON array. If the text is not an array, the exception is
            // only logged and the list stays as it was.
            new SDKNews(new JSONArray(strJson));

            // initContent fills the list if SDKNews.getNews() now returns the array, and otherwise
            // requests the news again.
            initContent();
        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }

    public void onGetNewsFailure(String strJson)
    {
        try {
            // The failure body must be a JSON object; its message, read through
            // SDKCommon.getMessage, is shown as a toast. Text that is not JSON is only logged.
            JSONObject jsonObject = new JSONObject(strJson);
            String msg = SDKCommon.getMessage(jsonObject);
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            log(msg);
        } catch (JSONException e) {
            e.printStackTrace();
            log(e.getMessage());
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Stores the web view's state and the tapped row position together in the bundle.
        new_webView.saveState(outState);
        outState.putInt("ITEM_POSITION", itemPosition);
        super.onSaveInstanceState(outState);
    }

    public void listenKeyBoardEvent(View view)
    {
        // Makes the root focusable and focused so it gets key events. Releasing Back navigates
        // back and consumes the event.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        log("KeyEvent.KEYCODE_BACK");
                        sdkScreen.onBackClick();
                        return true;
                    }
                }
                return false;
            }
        });
    }
}
