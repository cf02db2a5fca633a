// Stand-in for LINE Login (cannot run here): the login Intent has the action
// "com.linecorp.linesdk.LOGIN" with "channel_id" and "scopes"; whatever answers it returns an
// Intent with the extras "response_code" (a LineApiResponseCode name; SUCCESS when left out and a
// token is present), "access_token", "user_id", "display_name", and for errors "error_code" and
// "error_message". No Intent or no extras gives INTERNAL_ERROR.
package com.linecorp.linesdk.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.linecorp.linesdk.LineAccessToken;
import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;
import com.linecorp.linesdk.Scope;

import java.util.ArrayList;

public final class LineLoginApi {
    public static final String ACTION_LOGIN = "com.linecorp.linesdk.LOGIN";

    public static Intent getLoginIntent(Context context, String channelId, LineAuthenticationParams params) {
        ArrayList<String> scopes = new ArrayList<>();
        for (Scope scope : params.getScopes())
            scopes.add(scope.getCode());
        Intent intent = new Intent(ACTION_LOGIN);
        intent.putExtra("package", context.getPackageName());
        intent.putExtra("channel_id", channelId);
        intent.putStringArrayListExtra("scopes", scopes);
        return intent;
    }

    public static LineLoginResult getLoginResultFromIntent(Intent data) {
        Bundle extras = data == null ? null : data.getExtras();
        if (extras == null)
            return LineLoginResult.error(LineApiResponseCode.INTERNAL_ERROR,
                    new LineApiError(-1, "no login result"));
        String token = extras.getString("access_token");
        String code = extras.getString("response_code");
        LineApiResponseCode responseCode;
        try {
            responseCode = code != null ? LineApiResponseCode.valueOf(code)
                    : token != null ? LineApiResponseCode.SUCCESS : LineApiResponseCode.INTERNAL_ERROR;
        } catch (IllegalArgumentException e) {
            responseCode = LineApiResponseCode.INTERNAL_ERROR;
        }
        if (responseCode == LineApiResponseCode.SUCCESS && token == null)
            responseCode = LineApiResponseCode.INTERNAL_ERROR;
        if (responseCode != LineApiResponseCode.SUCCESS)
            return LineLoginResult.error(responseCode, new LineApiError(extras.getInt("error_code", -1),
                    extras.getString("error_message", responseCode.name())));
        return new LineLoginResult(responseCode, new LineCredential(new LineAccessToken(token)),
                new LineProfile(extras.getString("user_id"), extras.getString("display_name")), null);
    }
}
