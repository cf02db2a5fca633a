/*
 * Checks the lifecycle callbacks that MainActivity passes to the SDK. onPause must close the SDK's
 * open dialogs. A back-stack clear asked for while paused must wait until onResume. Destroying the
 * activity must disconnect billing, whose helper is read from a private field of SDKPurchaseIAP
 * through reflection.
 */
package sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import support.AppTestBase;
import view.custom.iap.PurchaseHelper;
import view.custom.iap.SDKPurchaseIAP;

/** The lifecycle calls MainActivity forwards to the SDK. */
public class LifecycleTest extends AppTestBase {

    @Test
    public void onPauseDismissesTheSdksDialogs() {
        startApp();
        SDKScreen.getInstance().showDialogConnectAccount();
        SDKScreen.getInstance().showDialogForgetPassword();
        idle();
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        // Both dialogs must be shown before the pause, so that their closing afterwards is
        // meaningful.
        assertEquals(2, dialogs.size());
        controller.pause();
        idle();
        for (Dialog dialog : dialogs) {
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void aStackClearDeferredWhilePausedHappensOnResume() {
        startApp();
        // After start the home screen sits as one back-stack entry.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        controller.pause();
        SDK.getInstance().hideSDK();
        idle();
        // The entry is still there while paused, so the clear has been held back.
        assertEquals(1, activity.getFragmentManager().getBackStackEntryCount());
        controller.resume();
        idle();
        // Resuming carries out the held-back clear and empties the back stack.
        assertEquals(0, activity.getFragmentManager().getBackStackEntryCount());
    }

    @Test
    public void onDestroyEndsTheBillingConnection() throws Exception {
        startApp();
        // purchaseHelper is private, so it is read through reflection to see its connection state.
        Field field = SDKPurchaseIAP.class.getDeclaredField("purchaseHelper");
        field.setAccessible(true);
        PurchaseHelper billing = (PurchaseHelper) field.get(SDK.getInstance().sdkPurchaseIAP);
        assertTrue(billing.isServiceConnected());
        // Destroy is only reached through pause and stop, as on a device.
        controller.pause().stop().destroy();
        assertFalse(billing.isServiceConnected());
    }
}
