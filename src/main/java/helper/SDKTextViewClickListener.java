package helper;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

/**
 * Set on a screen's root view: a touch outside the field hides the keyboard and takes the focus
 * away from the field.
 */
public class SDKTextViewClickListener implements View.OnTouchListener {

    private Context context;
    private View view;

    public SDKTextViewClickListener(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            SDKViewUtil.hideKeyboard(context, view);
            view.clearFocus();
        }
        // Not consumed, so the touched view still gets its own click.
        return false;
    }
}
