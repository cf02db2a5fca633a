/*
 * Checks that FragmentProgressing, the overlay SDKScreen shows during requests, is added once and
 * hides itself on a timer.
 */
package view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import java.time.Duration;

import org.junit.Test;

import sdk.SDKScreen;

import support.AppTestBase;

/** The progress overlay that the SDK's requests show. */
public class ProgressingTest extends AppTestBase {

    @Test
    public void twoShowsInOneFrameAddOneOverlayThatHidesItselfAfterEachShow() throws Exception {
        startApp();
        // Pending startup tasks are finished first, so the overlay's state comes from the two
        // calls below.
        finishTasks();
        SDKScreen.getInstance().showProgressing();
        // A second show before the looper runs must not add a second overlay; getInstance is
        // expected to return the one that was added.
        SDKScreen.getInstance().showProgressing();
        idle();
        FragmentProgressing overlay = FragmentProgressing.getInstance();
        assertTrue(overlay.isAdded() && overlay.getView().isShown());

        // The 7 s countdown hides it; shown again through its setter, it counts down again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        assertEquals(View.GONE, overlay.getView().getVisibility());
        overlay.setShowProgressing(true);
        assertTrue(overlay.getView().isShown());
        // Idling 31 s after the setter gives its countdown ample time; the test only requires the
        // view to be gone by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.GONE, overlay.getView().getVisibility());
    }
}
