/*
 * Synchronous HTTP client for the SDK's server endpoints. Each public wrapper pairs a path
 * constant from SDKApiConstant with either executePOSTMethod or executeGETMethod. Parameters are
 * URL-encoded into a form string by getStringBodyByObject, sent over HttpURLConnection, read back
 * by convertStreamToString and parsed by convertToJson. Every request method returns a JSONObject
 * and never null: no connectivity, a network or protocol error, an HTTP error status or a non-JSON
 * body all end in the same fallback object with status 2. Calls block until the reply is read, so
 * they belong on a background thread.
 */
package api;

import android.content.Context;
import android.util.Log;

import helper.SDKCommon;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLEncoder;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKApi {

    /**
     * Tag for the error logs in the request methods; log() writes under its own fixed tag instead.
     */
    private static final String TAG = SDKApi.class.getSimpleName();

    /**
     * Debug output goes to Logcat with a class prefix, so these lines can be told apart from
     * SDKApi2's under the same tag.
     */
    public static void log(String s) {
        Log.d("X-GAME", "<<SDKApi>>" + s);
    }

    /**
     * Plain concatenation, so HOST must end with a slash and api must not start with one. HOST is
     * read on each call, so reassigning it redirects every later request.
     */
    public static String getUrlByAPI(String api) {
        return SDKApiConstant.HOST + api;
    }

    /**
     * Builds an application/x-www-form-urlencoded string in list order; it serves as both the POST
     * body and the GET query string. Key and value are each encoded, so spaces become '+' and an
     * '&' or '=' inside a value cannot split a pair. Example: pairs (user, "a b") and (id, 7) give
     * "user=a+b&id=7&" after the loop, and the last '&' is then cut. Duplicate keys stay as
     * repeated pairs. A null list throws NullPointerException, which the request methods do not
     * catch.
     */
    public static String getStringBodyByObject(ArrayList<SDKApiObject> params) {
        int size = params.size();
        String dataBody = "";
        for (int i = 0; i < size; i++) {
            SDKApiObject sdkApiObject = params.get(i);
            dataBody = dataBody + encodeParam(sdkApiObject.getKey()) + "=" + encodeParam(sdkApiObject.getParams()) + "&";
        }
        // Nothing to strip when there are no parameters
        if (dataBody.isEmpty()) {
            return dataBody;
        }
        // Drops the '&' left after the final pair.
        return dataBody.substring(0, dataBody.length() - 1);
    }

    /**
     * String.valueOf turns a null value into the text "null" before encoding. UTF-8 is always
     * available in Java, so the checked exception does not occur in practice; it is rethrown
     * unchecked only to satisfy the compiler.
     */
    private static String encodeParam(Object value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Sends params as a form body to the full url and parses the reply. When SDKCommon.isConnected
     * reports no network, no connection is opened and the fallback is built with isConnectFailure
     * set. An HTTP error status makes getInputStream throw IOException, which is logged here and
     * also ends in the fallback.
     */
    public static JSONObject executePOSTMethod(Context context, String url, ArrayList<SDKApiObject> params) {
        String response = "";
        String dataBody = getStringBodyByObject(params);
        log("url: " + url);
        if (SDKCommon.isConnected(context)) {
            HttpURLConnection conn = null;
            try {
                URL obj = new URL(url);
                conn = (HttpURLConnection) obj.openConnection();

                // Acts like a browser
                conn.setRequestMethod("POST");
                conn.setRequestProperty("User-Agent", SDKApiConstant.USER_AGENT);
                conn.setRequestProperty("Accept-Language", "en-US,en;q=0.5");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);

                // getOutputStream connects, so every request property above must be set before it.
                // writeBytes keeps only the low byte of each char, and nothing is lost because the
                // encoded body is pure ASCII.
                DataOutputStream wr = new DataOutputStream(conn.getOutputStream());
                wr.writeBytes(dataBody);
                wr.flush();
                wr.close();

                InputStream in = new BufferedInputStream(conn.getInputStream());
                // convertStreamToString closes the stream and disconnects, so the connection is
                // already released on the success path.
                response = convertStreamToString(conn, in);
                // Trimming removes the newline that convertStreamToString adds after each line.
                return convertToJson(response.trim(), false);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
            // Only reached after an exception. response is still "" unless the body was already
            // read, so this normally gives the fallback. The connection is dropped here too.
            if (conn != null) {
                conn.disconnect();
            }
            return convertToJson(response.trim(), false);
        } else {
            return convertToJson("", true);
        }
    }

    /**
     * Appends the encoded params as a query string, then reads and parses the reply the same way
     * as executePOSTMethod, with the same fallback rules. The '?' is added even for an empty list,
     * so no params gives a URL ending in '?'. apiUrl must not already carry a query string.
     */
    public static JSONObject executeGETMethod(Context context, String apiUrl, ArrayList<SDKApiObject> params) {
        apiUrl += "?" + getStringBodyByObject(params);
        log("GET URL: " + apiUrl);
        String response = "";
        if (SDKCommon.isConnected(context)) {
            HttpURLConnection conn = null;
            try {
                URL obj = new URL(apiUrl);
                conn = (HttpURLConnection) obj.openConnection();

                // optional default is GET
                conn.setRequestMethod("GET");
                conn.setRequestProperty("User-Agent", SDKApiConstant.USER_AGENT);
                // getInputStream performs the request; nothing is written to the connection, so
                // the GET carries no body.
                InputStream in = new BufferedInputStream(conn.getInputStream());
                response = convertStreamToString(conn, in);
                return convertToJson(response.trim(), false);
            } catch (MalformedURLException e) {
                Log.e(TAG, "MalformedURLException: " + e.getMessage());
            } catch (ProtocolException e) {
                Log.e(TAG, "ProtocolException: " + e.getMessage());
            } catch (IOException e) {
                Log.e(TAG, "IOException: " + e.getMessage());
            } catch (Exception e) {
                Log.e(TAG, "Exception: " + e.getMessage());
            }
            if (conn != null) {
                conn.disconnect();
            }
            return convertToJson(response.trim(), false);

        } else {
            return convertToJson("", true);
        }
    }

    /**
     * Reads the whole reply as text one line at a time, joining lines with '\n' so a newline
     * always follows the last line. The reader decodes with the platform default charset. If
     * reading fails partway, the text read so far is returned. The finally block closes the stream
     * and disconnects whether or not reading succeeded, so callers must not reuse conn afterwards.
     */
    private static String convertStreamToString(HttpURLConnection conn, InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line).append('\n');
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
                conn.disconnect();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }

    /**
     * Parses response as a JSON object, or else returns a fixed error object. Null, empty and the
     * literal text "null" skip parsing. A body that is not a JSON object, such as a JSON array or
     * an HTML page, throws JSONException, which is printed and then falls through to the same
     * error object.
     */
    public static JSONObject convertToJson(String response, boolean isConnectFailure) {
        log("response: " + response);
        if (response != null && !response.equals("null") && !response.isEmpty()) {
            try {
                return new JSONObject(response);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The fallback always carries the three keys message, data and status, with data an empty
        // string and status 2.
        JSONObject jsonObject = new JSONObject();
        log("params: " + response);
        log("isConnectFailure: " + isConnectFailure);
        try {
            if (isConnectFailure) {
                jsonObject.put("message", "Connect Error");
            } else {
                jsonObject.put("message", "Connect Error");
            }
            jsonObject.put("data", "");
            jsonObject.put("status", 2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Each wrapper below binds one endpoint path to one HTTP method and inherits that method's
     * connectivity check and fallback.
     */
    public static JSONObject loginToken(final Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_LOGIN_TOKEN), params);
    }

    public static JSONObject login(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_LOGIN), params);
    }

    public static JSONObject register(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_REGISTER), params);
    }

    public static JSONObject registerSocial(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_REGISTER_SOCIAL), params);
    }

    public static JSONObject registerQuick(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_REGISTER_QUICK), params);
    }

    /**
     * Sent as GET, so params travel in the query string, to the path held in API_REGISTRATION.
     */
    public static JSONObject registrantion(Context context, ArrayList<SDKApiObject> params) {
        return executeGETMethod(context, getUrlByAPI(SDKApiConstant.API_REGISTRATION), params);
    }

    public static JSONObject forgotPassword(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_FORGOT_PASSWORD), params);
    }

    public static JSONObject registerFirstOpen(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_FIRST_OPEN), params);
    }

    public static JSONObject getConfig(Context context, ArrayList<SDKApiObject> params) {
        return executeGETMethod(context, getUrlByAPI(SDKApiConstant.API_CONFIG_LIST), params);
    }

    public static JSONObject getSupportConfig(Context context, ArrayList<SDKApiObject> params) {
        return executeGETMethod(context, getUrlByAPI(SDKApiConstant.API_SUPPORT_CONFIG), params);
    }

    public static JSONObject getListCard(Context context, ArrayList<SDKApiObject> params) {
        return executeGETMethod(context, getUrlByAPI(SDKApiConstant.API_LIST_CARD), params);
    }

    public static JSONObject getNews(Context context, ArrayList<SDKApiObject> params) {
        return executeGETMethod(context, getUrlByAPI(SDKApiConstant.API_GET_NEWS), params);
    }

    public static JSONObject getTerm(Context context, ArrayList<SDKApiObject> params) {
        return executeGETMethod(context, getUrlByAPI(SDKApiConstant.API_CONFIG_TERM), params);
    }

    public static JSONObject getTutorial(Context context, ArrayList<SDKApiObject> params) {
        return executeGETMethod(context, getUrlByAPI(SDKApiConstant.API_GAME_HELP), params);
    }

    public static JSONObject updateInfo(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_UPDATE_INFO), params);
    }

    public static JSONObject changePassword(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_CHANGE_PASSWORD), params);
    }

    public static JSONObject recharge(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_RECHARGE_CARD), params);
    }

    public static JSONObject rechargeIap(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_RECHARGE_IAP), params);
    }

    public static JSONObject paymentIapSuccess(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_PAYMENT_IAP_SUCCESS), params);
    }

    public static JSONObject paymentInfo(Context context, ArrayList<SDKApiObject> params) {
        return executeGETMethod(context, getUrlByAPI(SDKApiConstant.API_PAYMENT_INFO), params);
    }

    public static JSONObject connectAccountCheckUser(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_CONNECT_ACCOUNT_CHECK_USER), params);
    }

    public static JSONObject connectAccount(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_CONNECT_ACCOUNT), params);
    }

    /**
     * Sent as GET with params in the query string, unlike the other user/ calls that change state.
     */
    public static JSONObject logout(Context context, ArrayList<SDKApiObject> params) {
        return executeGETMethod(context, getUrlByAPI(SDKApiConstant.API_LOGOUT), params);
    }

    public static JSONObject getOtpVerify(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_GET_OTP), params);
    }

    public static JSONObject userVerify(Context context, ArrayList<SDKApiObject> params) {
        return executePOSTMethod(context, getUrlByAPI(SDKApiConstant.API_VERIFY), params);
    }

}
