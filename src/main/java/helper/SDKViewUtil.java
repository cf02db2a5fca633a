/*
 * Hides the soft keyboard for a view's window through the system input method service. A null
 * context, view or manager makes the call do nothing.
 */
package helper;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class SDKViewUtil {

    /**
     * Closes the soft keyboard opened for the given view's window.
     */
    public static void hideKeyboard(Context context, View view) {
        if (context == null || view == null) return;
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
