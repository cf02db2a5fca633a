// Stand-in for the Facebook Graph API (cannot run here): the "me" request answers from the
// token itself (its user id and the name the login result carried), on the main thread after
// executeAsync returns. Only the "id" and "name" fields are known.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject object = me();
                if (callback != null)
                    callback.onCompleted(object, new GraphResponse());
            }
        });
    }

    private JSONObject me() {
        if (accessToken == null || accessToken.getUserId() == null || accessToken.isExpired())
            return null;
        String fields = parameters == null ? null : parameters.getString("fields");
        if (fields == null)
            fields = "id,name";
        JSONObject object = new JSONObject();
        try {
            for (String field : fields.split(",")) {
                field = field.trim();
                if (field.equals("id"))
                    object.put("id", accessToken.getUserId());
                else if (field.equals("name") && accessToken.getName() != null)
                    object.put("name", accessToken.getName());
            }
        } catch (JSONException e) {
            return null;
        }
        return object;
    }
}
