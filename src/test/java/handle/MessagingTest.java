/*
 * Calls the two callbacks of SDKFirebaseMessagingService directly on a service built by
 * Robolectric, then checks their results. A data message with title and message keys must give
 * exactly one system notification with that title and text. A new token must become the device
 * token in SDKBaseConfig and also in the saved preferences.
 */
package handle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;

import com.google.firebase.messaging.RemoteMessage;

import helper.SDKBaseConfig;
import helper.SDKPreference;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;

import support.AppTestBase;

public class MessagingTest extends AppTestBase {

    @Test
    public void aMessageWithTitleAndTextShowsANotification() {
        SDKFirebaseMessagingService service = Robolectric.setupService(SDKFirebaseMessagingService.class);
        // The message carries only data entries, and the keys title and message supply the
        // notification's title and text.
        service.onMessageReceived(new RemoteMessage(Map.of("title", "Sự kiện mới", "message", "Đăng nhập nhận quà")));

        // Robolectric's shadow NotificationManager keeps every posted notification, so the count
        // also shows that nothing else was posted.
        List<Notification> shown = shadowOf(context().getSystemService(NotificationManager.class)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Sự kiện mới", shown.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Đăng nhập nhận quà", shown.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void aNewTokenBecomesTheDeviceToken() {
        // The app is started first so that SDKBaseConfig is set up before the token arrives.
        startApp();
        Robolectric.setupService(SDKFirebaseMessagingService.class).onNewToken("fcm-token-2");
        assertEquals("fcm-token-2", SDKBaseConfig.getInstance().getDeviceToken());
        // Saved, so the next start uses it too.
        assertEquals("fcm-token-2", new SDKPreference(context()).getDeviceToken());
    }
}
