package result;

import org.json.JSONArray;

/**
 * Keeps the last tutorial list received; every new SDKTutorial replaces it.
 */
public class SDKTutorial extends SDKResult {

    private static JSONArray tutorial;

    public SDKTutorial(JSONArray jsonArray) {
        tutorial = jsonArray;
    }

    /**
     * null until a list has arrived.
     */
    public static JSONArray getTutorial() {
        return tutorial;
    }
}
