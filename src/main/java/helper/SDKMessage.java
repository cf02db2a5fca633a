/*
 * Holds fixed user-facing text for the SDK's dialogs, toasts and titles, mixing English and
 * Vietnamese strings. The constants are compile-time values, so callers get them inlined and must
 * be rebuilt after a change.
 */
package helper;

public class SDKMessage {
    /**
     * CONNECT_LOST, ERROR_DEFAULT and TIME_OUT_LOADING hold identical text, so a user cannot tell
     * these three cases apart from the message alone.
     */
    public static final String CONNECT_LOST = "Connect Error";
    public static final String MESSAGE_TERM = "Bạn chưa đồng ý với điều khoản sử dụng";
    public static final String MISSING_INFO = "Missing Info";
    public static final String EMAIL_VALIDATE_FAILURE = "Email không đúng định dạng";
    public static final String PHONE_VALIDATE_FAILURE = "Số điện thoại không đúng định dạng";
    public static final String REPASSWORD_FAILURE = "Password incorrect";
    /**
     * SUCCESS and TITLE_SUCCESS hold the same string.
     */
    public static final String SUCCESS = "Thành công";
    public static final String FAILURE = "Thất bại";
    /**
     * SDKSignInGoogle shows this in a short toast when the sign-in task is not successful.
     */
    public static final String LOGIN_GOOGLE_FAILED = "Login Google failure";
    public static final String LOGIN_FACEBOOK_FAILED = "Đăng nhập Facebook thất bại";
    public static final String ERROR_DEFAULT = "Connect Error";
    public static final String TIME_OUT_LOADING = "Connect Error";
    /**
     * The [6-20] range appears only in this text and nothing in this class enforces it, so any
     * length check elsewhere has to stay in step with it.
     */
    public static final String PASSWORD_MIN_MAX_LENGTH = "Độ dài mật khẩu trong khoảng [6-20] ký tự";
    public static final String USERNAME_MIN_MAX_LENGTH = "Độ dài tên tài khoản trong khoảng [6-20] ký tự";
    public static final String USERNAME_NOT_VALIDATE = "Tài khoản không đúng định dạng";

    public static final String SDK_TITLE = "SDK";
    /**
     * SDK_VERSION and SDK_HOTLINE end in a colon and a space, so the value can be appended
     * directly.
     */
    public static final String SDK_VERSION = "Version: ";
    public static final String SDK_HOTLINE = "Hotline: ";
    public static final String SDK_TITLE_CONNECT_ACCOUNT = "Thông báo";
    public static final String SDK_MESSAGE_CONNECT_ACCOUNT = "Vui lòng kết nối tài khoản để được hỗ trợ tốt nhất";

    public static final String SDK_MESSAGE_CLOSE = "Bạn có muốn ẩn SDK?";

    public static final String SDK_TITLE_FORGET_PASSWORD = "Quên mật khẩu";
    public static final String SDK_MESSAGE_FORGET_PASSWORD = "Vui lòng truy cập vào trang ID của gamesdk.example để lấy lại mật khẩu";

    public static final String TITLE_SUCCESS = "Thành công";
    public static final String TITLE_FAILED = "Lỗi";
}
