/*
 * Holds process-wide SDK settings: fixed request and layout constants, the device id and push
 * token, screen size, and static values read from the sdk_config.txt asset. Callers take the
 * singleton, call init to hand over the Context, controller and preference store, then call
 * initGameConfig. That call measures the screen every time. On its first run only, it reads
 * ANDROID_ID, fills the region and city lists, parses the asset file and picks a device token. The
 * initGet methods each forward to one call on another singleton, and setters such as setSdkTerm
 * and setSupportConfig hold values supplied from outside.
 */
package helper;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;

import control.card.SDKGetListCard;
import control.config.SDKGetConfig;
import control.news.SDKGetNews;
import control.payment_info.SDKGetPaymentInfo;
import control.support.SDKSupport;
import control.term.SDKGetTerm;
import control.tutorial.SDKGetTutorial;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sdk.SDK;
import sdk.SDKController;

public class SDKBaseConfig
{
    /**
     * Created on the first getInstance call; every caller shares it.
     */
    private static SDKBaseConfig sdkBaseConfig = null;

    public final static String FILE_NAME_IN_ASSETS  = "sdk_config.txt";
    public final static String                  DEVICE_TYPE   = "2";
    public final static String         REGISTER_TYPE_NORMAL   = "1";
    public final static String       REGISTER_TYPE_FACEBOOK   = "2";
    public final static String         REGISTER_TYPE_GOOGLE   = "3";
    public final static String          REGISTER_TYPE_QUICK   = "4";
    public final static String               SOCIAL_FACEBOOK  = "1";
    public final static String               SOCIAL_GOOOGLE   = "2";
    public final static String               SOCIAL_APPLE     = "3";
    public final static String               SOCIAL_LINE      = "4";
    public final static String                     IAP_TYPE   = "2";
    public final static int    VIEW_MAX_WIDTH         = 1080;
    public final static int                  VIEW_MAX_HEIGHT         = 1920;
    /**
     * Percentage of a screen side used by getViewMaxWidth and getViewMaxHeight before the caps
     * above apply.
     */
    public final static int                       VIEW_SCALE = 85;  // in percent
    public static final int MAX_LENGTH_USER = 20;
    public static final int MIN_LENGTH_USER = 6;
    public static final String GENDER_FRMALE = "0";
    public static final String GENDER_MALE = "1";

    private String deviceId = "";
    private String deviceToken = "";
    /**
     * Null until init; initGameConfig, getContentProvider, getLocalization and
     * isOrientationLandscape all dereference it.
     */
    private Context context;
    private SDK sdk;
    private SDKController sdkController;
    /**
     * initSizeScreen stores the shorter screen side here and the longer side in screenHeight,
     * whatever the current orientation.
     */
    private int                                        screenWidth;
    private int                                   screenHeight;
    private JSONArray sdkTerm;
    private boolean isInitGameConfig = false;
    private SDKPreference sdkPreference;
    private String isLoginMBG = "0"; // 1: da login MBG, 0: ko lay dc ma MBG

    /**
     * Filled by initRegionAndCity; the position of a region here matches the position of its city
     * list in LIST_CITY.
     */
    public static ArrayList LIST_REGION = new ArrayList();
    public static ArrayList<ArrayList<String>> LIST_CITY = new ArrayList<ArrayList<String>>();

    /**
     * These static values are assigned from the asset file and stay null when their key is missing
     * or the file fails to parse.
     */
    public static String VERSION;
    public static String CONTENT_PROVIDER;
    public static String LINE_CHANNEL_ID;
    public static String GOOGLE_CLIENT_ID;
    public static String GAME_ID;
    public static String APPSFLYER_ID;

    public static final int    STATUS_SUCCESS       = 1;
    public static final int    STATUS_LOOP          = 2;

    private static void log(String message)
    {
        Log.d("X-GAME", "<<SDKBaseConfig>>" + message);
    }

/**------------------------------------------------------------------------------------*/
    public static SDKBaseConfig getInstance()
    {
        if ( sdkBaseConfig == null )
            sdkBaseConfig = new SDKBaseConfig();

        return sdkBaseConfig;
    }

    public void SDKBaseConfig()
    {
        sdk = SDK.getInstance();
    }

    /**
     * Only stores references; it must run before initGameConfig because that method reads context
     * and sdkPreference.
     */
    public void init(Context context, SDKController sdkController, SDKPreference sdkPreference)
    {
        this.context = context;
        this.sdkController = sdkController;
        this.sdkPreference = sdkPreference;
    }

    public String getSign()
    {
        return "";
    }

    public void initGameConfig()
    {
        // Called outside the guard, so the screen size is re-read on every call while the rest
        // runs once.
        initSizeScreen();

        if( !isInitGameConfig )
        {
            setDeviceID( Settings.Secure.getString(this.context.getContentResolver(), Settings.Secure.ANDROID_ID) );
            // The flag is set before the remaining steps, so if one of them throws, the block is
            // not attempted again.
            isInitGameConfig = true;
            initRegionAndCity();
            initDataInFileAssets();

            if (sdkPreference != null)
            {
                String deviceTokenPreference = sdkPreference.getDeviceToken();

                // A stored non-empty token is preferred. Otherwise the current Firebase token is
                // used and saved, and getToken can return null if no token has been generated yet.
                if (deviceTokenPreference != null && deviceTokenPreference.length() > 0)
                {
                    setDeviceToken(deviceTokenPreference);
                } else
                {
                    setDeviceToken(FirebaseInstanceId.getInstance().getToken());
                    sdkPreference.saveDeviceToken(FirebaseInstanceId.getInstance().getToken());
                }
            } else
            {
                // Without a preference store the token is only kept in memory.
                setDeviceToken(FirebaseInstanceId.getInstance().getToken());
            }
        }
    }

    public String getDeviceName()
    {
        return "";
    }

    public String getContentProvider()
    {
        return SDKPreference.getInstance(this.context).getContentProvider();
    }

    /**
     * khoi tao kich thuoc man hinh
     */
    private void initSizeScreen()
    {
        Display display = ((WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE))
                .getDefaultDisplay();
        Point size = new Point();
        // From KitKat, getRealSize includes areas taken by system bars; older devices use getSize,
        // which leaves them out.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            display.getRealSize(size);
        } else
        {
            display.getSize(size);
        }

        int scrHeight;
        int scrWidth;

        // Example: a landscape 2340 x 1080 display gives size.x 2340 and size.y 1080, so height
        // becomes 2340 and width 1080.
        if (size.y > size.x) {
            scrHeight = size.y;
            scrWidth = size.x;
        } else {
            scrHeight = size.x;
            scrWidth = size.y;
        }

        setScreenHeight(scrHeight);
        setScreenWidth(scrWidth);

    }

    public void initDataInFileAssets()
    {
        // Doc file data config trong thu muc assets
        String text = SDKFileUtil.getFileDataInAssets(this.context, FILE_NAME_IN_ASSETS);

        try
        {
            // If the asset was missing or unreadable, text is empty, the constructor throws
            // JSONException, and the catch below leaves every static value unchanged.
            JSONObject object = new JSONObject( text );

            // All three keys must be present for the content provider and GAME_ID to be applied
            // and the support config to be requested; google_client_id is also read on its own
            // below.
            if( !(object.isNull("content_provider") || object.isNull("game_id") || object.isNull("google_client_id")) )
            {
                // A provider already stored in the preference takes priority over the asset value,
                // so a changed asset does not replace it once saved.
                String contentProviderInPreference = SDKPreference.getInstance(this.context).getContentProvider();
                String contentProviderInAssests = object.getString("content_provider");

                // Neu n Preference chu luu contentProvider thi mo assests lay va luu n Preference
                if( contentProviderInPreference.equals("") )
                    SDKPreference.getInstance(this.context).saveContentProvider(contentProviderInAssests);

                GAME_ID = object.getString("game_id");
                // The support config request is made only after GAME_ID is set.
                initSupportConfig();
            }
            else
                log("err--initDataInFileAssets: sdk_config.txt content_provider && game_id");

            // Each remaining key is read independently, so one missing key only logs and leaves
            // that field as it was.
            if( !object.isNull("line_channel_id") )
                LINE_CHANNEL_ID = object.getString("line_channel_id");
            else
                log("err--initDataInFileAssets: sdk_config.txt line_channel_id");

            if( !object.isNull("google_client_id") )
                GOOGLE_CLIENT_ID = object.getString("google_client_id");
            else
                log("err--initDataInFileAssets: sdk_config.txt google_client_id");

            if( !object.isNull("version") )
                VERSION = object.getString("version");
            else
                log("err--initDataInFileAssets: sdk_config.txt version");

            if( !object.isNull("appsflyer_id") )
                APPSFLYER_ID = object.getString("appsflyer_id");
            else
                log("err--initDataInFileAssets: sdk_config.txt appflyer_id");

        } catch (JSONException e)
        {
            e.printStackTrace();
            log("err--initDataInFileAssets:" + e.getMessage());
        }

    }

    /* Lay Config */
    public void initGetSdkConfigList()
    {
        SDKGetConfig.getInstance().getConfigList();
    }

    /* Lay danh sach The Cao */
    public void initGetSdkListCard()
    {
        SDKGetListCard.getInstance().getConfigCardList();
    }

    /* Lay Term */
    public void initGetSdkTerm()
    {
        SDKGetTerm.getInstance().getTerm();
    }

    /* Lay News */
    public void initGetNews()
    {
        SDKGetNews.getInstance().getNews();
    }

    /* Lay Tutorial */
    public void initGetSdkTutorial()
    {
        SDKGetTutorial.getInstance().getTutorial();
    }

    /* Lay cac kenh thanh toan */
    public void initGetPaymentInfo()
    {
        SDKGetPaymentInfo.getInstance().getPaymentInfo();
    }

    /* Lay support config */
    public void initSupportConfig()
    {
        SDKSupport.getInstance().getSupportConfig();
    }

    public void setScreenWidth(int screenWidth)
    {
        this.screenWidth = screenWidth;
    }

    /**
     * Returned as float though stored as int; getViewMaxWidth casts it back.
     */
    public float getScreenWidth()
    {
        return screenWidth;
    }

    public void setScreenHeight(int screenHeight)
    {
        this.screenHeight = screenHeight;
    }

    public float getScreenHeight()
    {
        return screenHeight;
    }

    public boolean isOrientationLandscape()
    {
        return (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    public void setDeviceID(String deviceId)
    {
        this.deviceId = deviceId;
    }

    public String getDeviceID()
    {
        return deviceId;
    }

    public void setDeviceToken(String deviceToken)
    {
        this.deviceToken = deviceToken;
    }

    public String getDeviceToken()
    {
        return deviceToken;
    }

    public JSONArray getSdkTerm()
    {
        return sdkTerm;
    }

    public void setSdkTerm(JSONArray sdkTerm)
    {
        this.sdkTerm = sdkTerm;
    }

/**------------------------------------------------------------------------------------*/

    public int getViewMaxWidth()
    {
        // Multiplication comes before division in int arithmetic: a 1080 width gives 1080*85/100 =
        // 918, while 1440 gives 1224, capped to 1080.
        int maxWidth = ( (int)getScreenWidth() ) * VIEW_SCALE/100;
        return (maxWidth>VIEW_MAX_WIDTH ? VIEW_MAX_WIDTH : maxWidth);
    }

    public int getViewMaxHeight()
    {
        // Same rule on the longer side: 2560 gives 2176, capped to 1920, while 1920 gives 1632.
        int maxHeight = ( (int)getScreenHeight() ) * VIEW_SCALE/100;
        return (maxHeight>VIEW_MAX_HEIGHT ? VIEW_MAX_HEIGHT : maxHeight);
    }

    /**
     * Lay locale khi da co quyen vi tri
     * @return
     */
    public String getLocalization()
    {
        // Both coarse and fine location must be granted; otherwise an empty string is returned,
        // which is what the Localization user property then receives.
        if( ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED )
            return this.context.getResources().getConfiguration().locale.toString();

        return "";
    }

    /**
     * Cap nhat gia tri nay ngay khi login MBG
     * @param isLoginMBG true thi nghia la login vao MBG thanh cong va lay dc ma MBG ve roi
     */
    public void setLoginMBG(boolean isLoginMBG)
    {
        this.isLoginMBG = (isLoginMBG==true?"1":"0");
    }

    public String isLoginMBG()
    {
        return isLoginMBG;
    }

    private String supportConfig;

    public void setSupportConfig(String supportConfig)
    {
        this.supportConfig = supportConfig;
    }

    public String getSupportConfig()
    {
        return supportConfig;
    }

    /**
     * Appends three region names and three lists of three cities, in matching order; it runs only
     * under the isInitGameConfig guard, so they are filled once for this instance.
     */
    private void initRegionAndCity()
    {
        LIST_REGION.add("Miền Bắc");
        LIST_REGION.add("Miền Trung");
        LIST_REGION.add("Miền Nam");

        ArrayList<String> northCities = new ArrayList<String>();

        northCities.add("Hà Nội");
        northCities.add("Hà Nam");
        northCities.add("Nam Định");
        ArrayList<String> centralCities = new ArrayList<String>();
        centralCities.add("Thanh Hóa");
        centralCities.add("Nghệ An");
        centralCities.add("Hà Tĩnh");
        ArrayList<String> southCities = new ArrayList<String>();
        southCities.add("TP Hồ Chí Minh");
        southCities.add("Vũng Tàu");
        southCities.add("Cần Thơ");

        LIST_CITY.add(northCities);
        LIST_CITY.add(centralCities);
        LIST_CITY.add(southCities);
    }

    public String getGenderMale()
    {
        return GENDER_MALE;
    }

    public String getGenderFrMalde()
    {
        return GENDER_FRMALE;
    }


    private JSONObject getDataSupport()
    {
        // Returns the parsed support config, or null when none has been set or the string is not
        // valid JSON; the parse error is only logged.
        JSONObject object = null;
        String data = getSupportConfig();
        if (data != null)
        {
            try
            {
                object = new JSONObject(data);
            } catch (Exception ex){
                log("err---------------> Không convert được dữ liệu suppourt sang Object: " + data);
            }
        }
        return object;
    }
}
