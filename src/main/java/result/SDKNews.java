package result;

import org.json.JSONArray;

/**
 * Keeps the last news list received; every new SDKNews replaces it.
 */
public class SDKNews extends SDKResult {

    private static JSONArray news;

    public SDKNews(JSONArray jsonArray) {
        news = jsonArray;
    }

    /**
     * null until a list has arrived.
     */
    public static JSONArray getNews() {
        return news;
    }
}
