/*
 * Fires a GET request in the background with the loopj async client and only logs the outcome.
 * Nothing is returned to the caller, so doGet gives no way to learn whether the request succeeded.
 */
package api;

import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

public class SDKApi2 {

    private static void log(String s) {
        Log.d("X-GAME", "<<SDKApi2>>" + s);
    }

    /**
     * Creates a new client on each call; the callbacks run later, after doGet has already
     * returned.
     */
    public static void doGet(final String url) {
        AsyncHttpClient client = new AsyncHttpClient();
        // Http Get
        client.get(url, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                log("send url: " + url);
            }


            @Override
            public void onRetry(int retryNo) {
                super.onRetry(retryNo);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                if (responseBody != null) {
                    // Decodes with the platform default charset; an empty body is logged as an
                    // empty line.
                    String data = new String(responseBody);
                    log(data);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                if (responseBody != null) {
                    String data = new String(responseBody);
                    log("on failure: " + data);
                }
            }
        });
    }

}
