// Stand-in for the Facebook SDK exception (cannot run here).
package com.facebook;

public class FacebookException extends RuntimeException {
    public FacebookException(String message) {
        super(message);
    }
}
