/*
 * Shows a support screen built from a JSON support config string read from SDKBaseConfig: a
 * support text block, a centred grid of clickable social icons, and the connected user's name and
 * id. onCreateView inflates the layout and calls mapping, which binds the views, runs initSupport,
 * initSocial and initInfo in turn, and wires the back button. The config is parsed again on each
 * of those calls and on every icon click, so a click finds its url by the array index stored in
 * the button's tag. The one shared instance comes from getInstance, and init must supply the
 * Context before the view is created, because initSocial builds icon buttons and loads their
 * images with it.
 */
package view;

import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.sdkgame.R;
import com.squareup.picasso.Picasso;

import helper.SDKBaseConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import result.SDKUserResponse;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentSupport extends Fragment {
	/**
	 * Shared instance, created on the first getInstance call and never reset in this class.
	 */
	private static FragmentSupport fragmentSupport;
	private View rootView;
	private Context context;
	private RelativeLayout support_layout;
	private Button sdk_button_back;
	/**
	 * Half of LAYOUT_WIDTH and LAYOUT_HEIGHT is added to each getPosition offset, so offsets are
	 * measured from the point (360, 200) of a 720x400 area.
	 */
	final private int LAYOUT_WIDTH = 720;
	final private int LAYOUT_HEIGHT= 400;

	private ImageButton imageButton;
	private TextView support_textView;
	private ImageView imageView;
	private RelativeLayout support_layout_info;
	private TextView support_user_name_textvew;
	private TextView support_user_id_textvew;
	private RelativeLayout support_layout_support;

	private SDK sdk = SDK.getInstance();
	private SDKScreen sdkScreen = SDKScreen.getInstance();
	private static void log(String log){
		Log.d("X-GAME","<<FragmentSupport>>" + log);
	}
	public FragmentSupport() {
	}

	public static FragmentSupport getInstance() {
		if (fragmentSupport == null) {
			fragmentSupport = new FragmentSupport();
		};
		return fragmentSupport;
	}
	public void init(Context context){
		this.context = context;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_support_layout, container, false );
		rootView.bringToFront();
		mapping();

		// Deferred until after layout, because measured width and height are still 0 while
		// onCreateView runs.
		rootView.post(new Runnable() {
			@Override
			public void run() {
				sdkScreen.setScaleView(rootView, rootView.getMeasuredWidth(),
						rootView.getMeasuredHeight());
			}
		});
		setRetainInstance(true);
		System.out.println("FRAGMENT SUPPORT SHOW");
		return rootView;
	}
	/**
	 * Views must be bound before the init methods below run, since each of them writes into these
	 * fields.
	 */
	private void mapping (){
		sdk_button_back							= rootView.findViewById(R.id.sdk_button_back);
		support_layout 							= rootView.findViewById(R.id.support_layout);
		support_layout_info         			= rootView.findViewById(R.id.support_layout_info);
		support_layout_support         			= rootView.findViewById(R.id.support_layout_support);
		support_textView                        = rootView.findViewById(R.id.support_textView);
		support_user_id_textvew             	= rootView.findViewById(R.id.support_user_id_textvew);
		support_user_name_textvew               = rootView.findViewById(R.id.support_user_name_textvew);
		initSupport();
		initSocial();
		initInfo();
		setOnClickButtonBack();
	}
	// set data
	private void initInfo(){
		// Starts hidden and becomes visible only for a connected user, so a disconnected user sees
		// no name or id.
		support_layout_info.setVisibility(RelativeLayout.INVISIBLE);
		String username = SDKUserResponse.getUsername();
		String user_id = SDKUserResponse.getUserId();
		if(SDKUserResponse.isConnect()){
			support_layout_info.setVisibility(RelativeLayout.VISIBLE);
			support_user_id_textvew.setText("UserId:   "+user_id);
			support_user_name_textvew.setText("UserName: " + username);
		}
	}
	/**
	 * Text is cleared and the block hidden first; it is shown only when "support" exists, is not
	 * JSON null and is non-empty.
	 */
	private void initSupport(){
		JSONObject supportConfig = getDataSupport();
		support_textView.setText("");
		support_layout_support.setVisibility(RelativeLayout.INVISIBLE);
		if (supportConfig != null){
			try {
				// isNull is true both for a missing key and for a JSON null, so getString is
				// reached only with a real value.
				if (!supportConfig.isNull("support")) {
					String support = supportConfig.getString("support") ;
					if(support.length() > 0) {
						support_layout_support.setVisibility(RelativeLayout.VISIBLE);
						support_textView.setText(support);
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
	}
	private void initSocial(){
		// Starts from an empty container so icons are never stacked on earlier ones.
		support_layout.removeAllViews();
		JSONObject supportConfig = getDataSupport();
		if (supportConfig != null){
			try {
				if (!supportConfig.isNull("social")) {
					JSONArray social = supportConfig.getJSONArray("social") ;
					if (social.length() > 0) {
						// The loop runs over the table length, not the array length: with 9
						// entries getPosition falls back to the one-slot table and only the first
						// icon is built.
						int[][] position = getPosition(social.length());
						for(int i = 0, length = position.length;i<length;i++){
							JSONObject element = social.getJSONObject(i);
							// getString throws when an entry has no "icon"; the exception leaves
							// the loop, so no later icon is built.
							String icon = element.getString("icon");
							if(icon != null && icon.length() > 0 ){
								ImageButton button = new ImageButton(context);
								button.setBackground(null);
								// The tag holds the array index that the click handler reads back
								// to find this icon's url.
								button.setTag(i);
								// The button is added before its params are read, because
								// RelativeLayout.addView gives it default
								// RelativeLayout.LayoutParams; before that getLayoutParams returns
								// null and the cast below would fail.
								support_layout.addView(button);

								RelativeLayout.LayoutParams props = (RelativeLayout.LayoutParams) button.getLayoutParams();
								props.height = 150;
								props.width  = 150;
								button.setLayoutParams(props);
								// Example with 3 icons: the first offset (-255, -75) gives x =
								// -255 + 360 = 105 and y = -75 + 200 = 125; the offsets step by
								// 180, leaving 30 px between 150 px icons.
								button.setX(position[i][0]+LAYOUT_WIDTH/2);
								button.setY(position[i][1]+LAYOUT_HEIGHT/2);
								button.setPadding(15,15,15,15);

								// Picasso loads the image asynchronously and sets it on the button
								// when it arrives.
								Picasso.with(context)
										.load(icon)
										.into(button);
								button.setScaleType(ImageView.ScaleType.FIT_XY);
								addEventButtonClick(button);
							}
						}
					}
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
				log("err-------------------> Lỗi khi tạo ảnh social: "+supportConfig);
			}
		}
	}

	private void addEventButtonClick(ImageButton button){
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				JSONObject supportConfig = getDataSupport();
				int id = (Integer)v.getTag();
				if (supportConfig != null && !supportConfig.isNull("social")){
					try {
						JSONArray social = supportConfig.getJSONArray("social");
						// A missing "url" or an index outside the freshly parsed array throws
						// JSONException, which is caught below, so nothing opens.
						String url = social.getJSONObject(id).getString("url");
						if(url != null && url.length() > 0) {
							System.out.println("url: "+url);
							Uri uri = Uri.parse(url);
							Intent intent=new Intent(Intent.ACTION_VIEW,uri);
							try {
								// ActivityNotFoundException means no installed app handles the
								// uri; it is only logged.
								startActivity(intent);
							} catch (ActivityNotFoundException e) {
								log("err-------------> Không thể mở được url: "+url);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
	}

	/**
	 * Returns top-left offsets for 150 px icons: one centred row at y -75 for up to 4 icons, two
	 * rows at y -165 and 15 for 5 to 8, each row centred horizontally (3 icons span -255 to 255).
	 * Sizes 5 and 7 put the smaller row on top. Size 1, 0 and anything above 8 all get the
	 * one-slot table.
	 */
	private int[][] getPosition(int size){
		int [][] pos1 = new int[][]{
				{-75         ,-75}
		};
		int [][] pos2 = new int[][]{
				{-165,-75},{15,-75}};
		int [][] pos3 = new int[][]{
				{-255       ,-75},
				{-75       ,-75},
				{105       ,-75}};
		int [][] pos4 = new int[][]{
				{-345       ,-75},
				{-165       ,-75},
				{15       ,-75},
				{195       ,-75}};
		int [][] pos5 = new int[][]{
				{-165       ,-165},
				{15       ,-165},
				{-255        ,15},
				{-75       ,15},
				{105       ,15}};
		int [][] pos6 = new int[][]{
				{-255       ,-165},
				{-75       ,-165},
				{105        ,-165},
				{-255       ,15},
				{-75       ,15},
				{105        ,15}};
		int [][] pos7 = new int[][]{
				{-255       ,-165},
				{-75       ,-165},
				{105        ,-165},
				{-345       ,15},
				{-165       ,15},
				{15       ,15},
				{195       ,15}};
		int [][] pos8 = new int[][]{
				{-345       ,-165},
				{-165       ,-165},
				{15       ,-165},
				{195        ,-165},
				{-345       ,15},
				{-165       ,15},
				{15       ,15},
				{195       ,15}};
		switch (size){
			case 2 : return pos2;
			case 3 : return pos3;
			case 4 : return pos4;
			case 5 : return pos5;
			case 6 : return pos6;
			case 7 : return pos7;
			case 8 : return pos8;
			case 1 : default : return pos1;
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
	/**
	 * Returns null when no config string exists or it is not valid JSON, logging the parse
	 * failure; every caller checks for null.
	 */
	private JSONObject getDataSupport(){
		String json = SDKBaseConfig.getInstance().getSupportConfig();
		if (json != null) {
			try{
				return new JSONObject(json);
			}catch (Exception e){
				log("err---------------> Không convert được dữ liệu suppourt sang Object: "+json);
			}
		}
		return null;
	}
}
