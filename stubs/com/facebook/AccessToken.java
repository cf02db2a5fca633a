// Stand-in for a Facebook access token (cannot run here): the token, user id and name that the
// login result Intent carried, and the current token of this process.
package com.facebook;

public class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final String name;
    private final long expiresAt; // milliseconds since the epoch; 0 means it never expires

    public AccessToken(String token, String userId, String name, long expiresAt) {
        this.token = token;
        this.userId = userId;
        this.name = name;
        this.expiresAt = expiresAt;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        current = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    String getName() {
        return name;
    }

    public boolean isExpired() {
        return expiresAt != 0 && System.currentTimeMillis() >= expiresAt;
    }
}
