/*
 * Parses one news object into fields that the getters return. A missing or null key keeps its
 * default, "" or 0. A value of the wrong type throws, leaving that key and later ones at their
 * defaults.
 */
package result;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One news row: title, link, created_at (a timestamp in seconds) and is_new ("1" when new).
 */
public class SDKNewItem extends SDKResult {

    private String title = "";
    private String link = "";
    private long createdAt = 0;
    private String isNew = "";

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKNewItem>>" + message);
    }

    public SDKNewItem(JSONObject jsonObject) {
        try {
            if (!jsonObject.isNull("title")) title = jsonObject.getString("title");
            if (!jsonObject.isNull("link")) link = jsonObject.getString("link");
            if (!jsonObject.isNull("created_at")) createdAt = jsonObject.getLong("created_at");
            // Read with get().toString(), so a number 1 gives "1" and a boolean true gives "true",
            // the two forms isNew() accepts.
            if (!jsonObject.isNull("is_new")) isNew = jsonObject.get("is_new").toString();
        } catch (JSONException e) {
            e.printStackTrace();
            log("err--SDKNewItem: " + e.toString());
        }
    }

    public String getTitle() {
        return title;
    }

    public String getLink() {
        return link;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public boolean isNew() {
        return isNew.equals("1") || isNew.equals("true");
    }
}
