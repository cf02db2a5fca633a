package api;

/**
 * One request parameter: a key and its value. SDKApi.getStringBodyByObject encodes both into the
 * form body or query string.
 */
public class SDKApiObject {

    private String key;
    private String params;

    public SDKApiObject(String key, String params) {
        this.key = key;
        this.params = params;
    }

    public String getKey() {
        return key;
    }

    public String getParams() {
        return params;
    }
}
