// Stand-in for Play Install Referrer details (cannot run here): the referrer string.
package com.android.installreferrer.api;

public class ReferrerDetails {
    private final String installReferrer;

    ReferrerDetails(String installReferrer) {
        this.installReferrer = installReferrer;
    }

    public String getInstallReferrer() {
        return installReferrer;
    }
}
