// Stand-in for a LINE Login result (cannot run here): response code, credential, profile and
// error data read from the result Intent by LineLoginApi.
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.LineApiError;
import com.linecorp.linesdk.LineApiResponseCode;
import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.LineProfile;

public class LineLoginResult {
    private final LineApiResponseCode responseCode;
    private final LineCredential lineCredential;
    private final LineProfile lineProfile;
    private final LineApiError errorData;

    LineLoginResult(LineApiResponseCode responseCode, LineCredential lineCredential,
                    LineProfile lineProfile, LineApiError errorData) {
        this.responseCode = responseCode;
        this.lineCredential = lineCredential;
        this.lineProfile = lineProfile;
        this.errorData = errorData;
    }

    static LineLoginResult error(LineApiResponseCode responseCode, LineApiError errorData) {
        return new LineLoginResult(responseCode, null, null, errorData);
    }

    public LineApiResponseCode getResponseCode() {
        return responseCode;
    }

    public LineCredential getLineCredential() {
        return lineCredential;
    }

    public LineProfile getLineProfile() {
        return lineProfile;
    }

    public LineApiError getErrorData() {
        return errorData;
    }

    @Override
    public String toString() {
        return "LineLoginResult{responseCode=" + responseCode
                + (lineProfile != null ? ", userId=" + lineProfile.getUserId() : "")
                + (errorData != null ? ", errorData=" + errorData : "") + "}";
    }
}
