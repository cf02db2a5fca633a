// Stand-in for the Play Install Referrer client (cannot run here). On a device the referrer
// comes from the store; here it is the public static field InstallReferrerClient.referrer, null by
// default, which a host or test sets. startConnection answers OK when it is set and
// FEATURE_NOT_SUPPORTED otherwise, on the main thread after startConnection returns.
package com.android.installreferrer.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

public class InstallReferrerClient {
    public static String referrer;

    private boolean connected;

    public static final class InstallReferrerResponse {
        public static final int SERVICE_UNAVAILABLE = 1;
        public static final int FEATURE_NOT_SUPPORTED = 2;
        public static final int OK = 0;
    }

    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    public static final class Builder {
        public InstallReferrerClient build() {
            return new InstallReferrerClient();
        }
    }

    public void startConnection(final InstallReferrerStateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                connected = referrer != null;
                listener.onInstallReferrerSetupFinished(connected ? InstallReferrerResponse.OK
                        : InstallReferrerResponse.FEATURE_NOT_SUPPORTED);
            }
        });
    }

    public void endConnection() {
        connected = false;
    }

    public ReferrerDetails getInstallReferrer() throws RemoteException {
        if (!connected)
            throw new RemoteException("not connected");
        return new ReferrerDetails(referrer);
    }
}
