/*
 * Holds the signed-in user's profile as process-wide static state. The constructor copies values
 * out of a JSON object into static strings, and the static getters, setters and flag checks read
 * them from anywhere without an instance. Character, server, bill and extension values are never
 * read from JSON; they arrive only through their setters. Every field starts as an empty string
 * and clearData puts them all back, so a parse after clearData reflects only the keys in the new
 * object, while a parse without it keeps old values for absent keys.
 */
package result;

import android.util.Log;

import helper.SDKBaseConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKUserResponse extends SDKResult {
    /**
     * Each field is static, so every instance and every caller sees one and the same user; none
     * holds null unless a setter is given null.
     */
    private static String userId = "";
    private static String username = "";
    private static String email = "";
    private static String gender = "";
    private static String fullName = "";
    private static String address = "";
    private static String phone = "";
    private static String contentProvider = "";
    private static String socialId = "";
    private static String socialType = "";
    private static String token = "";
    private static String balance = "";
    private static String createAt = "";
    private static String avatar = "";
    private static String characterId = "";
    private static String characterName = "";
    private static String serverId = "";
    private static String type = "";
    private static String ext = "";
    private static String billno = "";
    private static String verify = "";
    private static String isNew = "";
    private static String userConnectStatus = "";
    private static String usernameQuickRegister = "";
    private static String isNewUserGame = "";


    /**
     * Parsing writes straight into the shared static fields, so constructing an instance updates
     * the current user even if the object is then discarded. isNull is true for both a missing key
     * and a JSON null, and either case keeps the field's previous value instead of blanking it.
     */
    public SDKUserResponse(JSONObject jsonObject) {
        try {
            // user_id goes through get and toString, so a numeric id is kept as text; for example
            // 1024 becomes "1024".
            if (!jsonObject.isNull("user_id")) userId = jsonObject.get("user_id").toString();
            if (!jsonObject.isNull("username")) username = jsonObject.getString("username");
            if (!jsonObject.isNull("email")) email = jsonObject.getString("email");
            if (!jsonObject.isNull("gender")) gender = jsonObject.getString("gender");
            if (!jsonObject.isNull("full_name")) fullName = jsonObject.getString("full_name");
            if (!jsonObject.isNull("address")) address = jsonObject.getString("address");
            if (!jsonObject.isNull("phone")) phone = jsonObject.getString("phone");
            if (!jsonObject.isNull("content_provider"))
                contentProvider = jsonObject.getString("content_provider");
            if (!jsonObject.isNull("social_id")) socialId = jsonObject.getString("social_id");
            if (!jsonObject.isNull("social_type")) socialType = jsonObject.getString("social_type");
            if (!jsonObject.isNull("token")) token = jsonObject.getString("token");
            if (!jsonObject.isNull("avatar")) avatar = jsonObject.getString("avatar");
            if (!jsonObject.isNull("created_at")) createAt = jsonObject.getString("created_at");
            if (!jsonObject.isNull("balance")) balance = jsonObject.getString("balance");
            if (!jsonObject.isNull("user_connect_status"))
                userConnectStatus = jsonObject.getString("user_connect_status");
            if (!jsonObject.isNull("username_quick_register"))
                usernameQuickRegister = jsonObject.getString("username_quick_register");
            if (!jsonObject.isNull("is_new")) isNew = jsonObject.getString("is_new");
            if (!jsonObject.isNull("type")) type = jsonObject.getString("type");
            if (!jsonObject.isNull("verify")) verify = jsonObject.getString("verify");
            if (!jsonObject.isNull("new_user_game"))
                isNewUserGame = jsonObject.getString("new_user_game");

        } catch (JSONException e) {
            // A failure stops parsing at that key: fields assigned before it already hold new
            // values, and later ones keep their old ones.
            e.printStackTrace();
            log("err--readFileConfig: " + e.toString());
        }
    }

    private static void log(String message) {
        Log.d("X-GAME", "<<SDKUserResponse>>" + message);
    }


    /**
     * True only when username has at least two characters and a token is present; username "a"
     * with any token gives false, and after clearData both checks fail.
     */
    public static boolean isConnect(){
        return username.length()>1 && token.length() > 0;
    }

    /**
     * Only the exact string "1" counts as verified; "true", "01" or an empty value give false.
     */
    public static boolean isVeryfy(){
        if(verify.equals("1")) return true;
        return false;
    }


    /**
     * Server, character, bill and extension values are filled by SDK.initInfo, not by the
     * constructor, so they survive a new parse and last until clearData.
     */
    public static String getCharacterName() {
        return characterName;
    }

    public static void setCharacterName(String characterName) {
        SDKUserResponse.characterName = characterName;
    }

    public static void setCharacterId(String characterId) {
        SDKUserResponse.characterId = characterId;
    }


    public static void setBillno(String billno) {
        SDKUserResponse.billno = billno;
    }

    public static void setExt(String ext) {
        SDKUserResponse.ext = ext;
    }

    public static String getCharacterId() {
        return characterId;
    }


    public static String getServerId() {
        return serverId;
    }

    public static void setServerId(String serverId) {
        SDKUserResponse.serverId = serverId;
    }

    public static String getUserId() {
        return userId;
    }

    public static String getUsername() {
        return username;
    }

    public static String getBillno() {
        return billno;
    }

    public static String getExt() {
        return ext;
    }

    public static String getEmail() {
        return email;
    }

    public static String getGender() {
        return gender;
    }

    public static String getFullName() {
        return fullName;
    }

    public static String getAddress() {
        return address;
    }

    public static String getPhone() {
        return phone;
    }

    public static String getContentProvider() {
        return contentProvider;
    }

    public static String getSocialId() {
        return socialId;
    }

    public static String getSocialType() {
        return socialType;
    }

    public static String getToken() {
        return token;
    }

    public static String getAvatar() {
        return avatar;
    }

    public static String getBalance() {
        return balance;
    }

    /**
     * Derived from type, not from the user_connect_status field: it returns true for any type
     * other than SDKBaseConfig.REGISTER_TYPE_QUICK, including the empty type before any parse.
     */
    public static boolean isUserConnectStatus() {
        return !type.equals(SDKBaseConfig.REGISTER_TYPE_QUICK);
    }

    /**
     * Uses the same exact-"1" rule as the verify check; new_user_game below follows it too.
     */
    public static boolean isNew() {
        return isNew.equals("1");
    }

    public static String getUsernameQuickRegister() {
        return usernameQuickRegister;
    }

    public static String getType() {
        return type;
    }

    public static String getCreateAt() {
        return createAt;
    }

    /**
     * Overwrites the parsed user id; a later parse that carries user_id replaces it again.
     */
    public static void setUserId(String userId) {
        SDKUserResponse.userId = userId;
    }

    public static void setVerify(String verify) {
        SDKUserResponse.verify = verify;
    }

    public static boolean isNewUserGame() {
        return isNewUserGame.equals("1");
    }

    /**
     * Resets all twenty-five fields, including those only the setters fill, so isConnect and the
     * "1" checks return false until new data arrives.
     */
    public static void clearData(){
        userId = "";
        username = "";
        email = "";
        gender = "";
        fullName = "";
        address = "";
        phone = "";
        contentProvider = "";
        socialId = "";
        socialType = "";
        token = "";
        balance = "";
        avatar = "";
        createAt = "";
        characterName = "";
        characterId = "";
        serverId = "";
        type = "";
        isNew = "";
        userConnectStatus = "";
        usernameQuickRegister = "";
        billno = "";
        ext = "";
        verify = "";
        isNewUserGame = "";
    }
}
