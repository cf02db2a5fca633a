/*
 * Holds the event name strings SDKFirebase uses for Firebase Analytics events and user properties.
 */
package sdk;

class FirebaseEvent {
    static final String LOGIN = "android_login";
    static final String REGISTER = "android_register";
    static final String CREATE_PURCHARSE = "android_create_purchase";
    static final String PURCHARSE_SUCCESS = "android_purchase_success";
}
