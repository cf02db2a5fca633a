/*
 * Shows one draggable image button that floats above the other content and keeps its position
 * across rotations. The anonymous touch listener does the dragging. On press it records the offset
 * between the button and the finger. On move it places the button only while it stays inside the
 * screen. On release it treats an unmoved button as a tap and saves the final spot. Each release
 * stores the position for the current orientation and also converts it for the other one, so
 * onCreateView can restore it whichever way the screen is turned. One shared instance comes from
 * getInstance, and init must supply the Context that hideKeyboard needs.
 */
package view;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import com.example.sdkgame.R;

import helper.SDKBaseConfig;

import sdk.SDK;
import sdk.SDKScreen;

public class FragmentButtonDrag extends Fragment {
    private View rootView;

    private ImageButton buttonDrag;

    private Context context;

    public static FragmentButtonDrag fragmentButtonDrag;

    /**
     * Drag bounds, set in onCreateView; while both are zero, no move passes the bounds check.
     */
    float screenHight, screenWidth;

    private SDK sdk = SDK.getInstance();
    private SDKScreen sdkScreen = SDKScreen.getInstance();
    private SDKBaseConfig sdkBaseConfig = SDKBaseConfig.getInstance();

    /**
     * Last saved button positions in pixels, one pair per orientation; they start at zero, so the
     * button first appears at the layout's top-left corner.
     */
    private float xPositionDragButton, yPositionDragButton, xPositionDragButtonLandscape, yPositionDragButtonLandscape;

    private static void log(String messages) {
        String TAG = "<<FragmentButtonDrag>>";
        Log.d("X-GAME", TAG + messages);
    }

    public static FragmentButtonDrag getInstance() {
        if (fragmentButtonDrag == null)
            fragmentButtonDrag = new FragmentButtonDrag();
        return fragmentButtonDrag;
    }

    public void init(Context context) {
        this.context = context;
    }

    public FragmentButtonDrag() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_button_drag_layout, container, false);
        buttonDrag = rootView.findViewById(R.id.button_drag);

        rootView.bringToFront();

        // In landscape the config's width and height are swapped into the bounds and the landscape
        // position is restored; otherwise the portrait pair is used.
        if (sdkBaseConfig.isOrientationLandscape()) {
            screenHight = sdkBaseConfig.getScreenWidth();
            screenWidth = sdkBaseConfig.getScreenHeight();
            buttonDrag.setX(xPositionDragButtonLandscape);
            buttonDrag.setY(yPositionDragButtonLandscape);
        } else {
            screenHight = sdkBaseConfig.getScreenHeight();
            screenWidth = sdkBaseConfig.getScreenWidth();
            buttonDrag.setX(xPositionDragButton);
            buttonDrag.setY(yPositionDragButton);
        }

        buttonDrag.setOnTouchListener(onTouchListener);

        // Retaining the instance across configuration changes keeps the saved positions alive
        // through a rotation.
        setRetainInstance(true);
        listenKeyBoardEvent(rootView);
        return rootView;
    }

    /**
     * The root view must be focusable to receive key events; a BACK release is consumed and does
     * nothing.
     */
    public void listenKeyBoardEvent(View view) {
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
                    return true;
                }
                return false;
            }
        });
    }

    View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        float startPositionX, startPositionY, newPositionX, newPositionY;
        float moveX = 0, moveY = 0;

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The offset keeps the grab point under the finger: a button at x=100 pressed
                    // at rawX=130 gives moveX=-30, so dragging to rawX=180 puts the button at 150.
                    moveX = view.getX() - event.getRawX();
                    moveY = view.getY() - event.getRawY();
                    startPositionX = view.getX();
                    startPositionY = view.getY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    newPositionX = moveX + event.getRawX();
                    newPositionY = moveY + event.getRawY();
                    // A move that would push any edge outside the screen is ignored rather than
                    // clamped, so the button stops short: with screenWidth 1080 and width 120, x
                    // must lie strictly between 0 and 960.
                    if (newPositionX > 0 && newPositionX < screenWidth - view.getWidth() && newPositionY > 0 && newPositionY < screenHight - view.getHeight()) {
                        // A zero duration makes the animator jump straight to the new spot.
                        view.animate().x(newPositionX).y(newPositionY).setDuration(0).start();
                    }
                    return true;
                case MotionEvent.ACTION_UP:
                    float newXPosition = view.getX();
                    float newYPosition = view.getY();

                    // Exact comparison, so even a one-pixel shift counts as a drag and not a tap.
                    if (Math.abs(newXPosition - startPositionX) == 0 && Math.abs(newYPosition - startPositionY) == 0) {
                        // a tap without movement runs the drag button's tap cycle
                        sdkScreen.showHideDragButton();
                    }

                    // remember the position for both orientations
                    if (sdkBaseConfig.isOrientationLandscape()) {
                        xPositionDragButtonLandscape = view.getX();
                        yPositionDragButtonLandscape = view.getY();

                        // Landscape to portrait: x = screenHight - y - width, floored at 0, and y
                        // = landscape x; with screenHight 1080, y 200 and width 120, portrait x is
                        // 760.
                        float portraitX = screenHight - view.getY() - view.getWidth();
                        xPositionDragButton = portraitX > 0 ? portraitX : 0;
                        yPositionDragButton = view.getX();
                    } else {
                        xPositionDragButton = view.getX();
                        yPositionDragButton = view.getY();

                        xPositionDragButtonLandscape = view.getY();
                        // Portrait to landscape: x = portrait y, and y = screenWidth - x - height,
                        // with no floor here; with screenWidth 1080, x 300 and height 120,
                        // landscape y is 660.
                        yPositionDragButtonLandscape = screenWidth - view.getX() - view.getHeight();
                    }
                    return true;
            }
            return false;
        }
    };

    /**
     * Uses the Context from init to reach the input method service; a null view is ignored.
     */
    protected void hideKeyboard(View view) {
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
