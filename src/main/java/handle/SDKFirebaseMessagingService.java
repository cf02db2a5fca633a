/*
 * Turns incoming Firebase Cloud Messaging data messages into local notifications and records
 * refreshed tokens. onMessageReceived reads title and message from the data map and passes them to
 * sendNotification, which from API level O registers the notification channel before posting.
 * onNewToken writes the new token into SDKBaseConfig and SDKPreference, where
 * SDKBaseConfig.initGameConfig reads it back.
 */
package handle;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.example.sdkgame.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import helper.SDKBaseConfig;
import helper.SDKPreference;

public class SDKFirebaseMessagingService extends FirebaseMessagingService
{

    /**
     * Shared by every instance in the process and used as the notification id, so each message
     * gets its own notification instead of replacing the last; it restarts at 0 with the process.
     */
    private static int count = 0; // id of the next notification
    private SDKPreference sdkPreference;

    private static void log(String message)
    {
        Log.d("X-GAME", "<<SDKFirebaseMessagingService>>" + message);
    }

/*------------------------------------------------------------------------------*/

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {
        super.onMessageReceived(remoteMessage);

        // A missing title or message key yields null from the data map; any exception while
        // building or posting is printed and swallowed so the callback returns normally.
        try
        {
            String title = remoteMessage.getData().get("title");
            String message = remoteMessage.getData().get("message");
            sendNotification(title, message);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Called when a new FCM token is generated.
     */
    @Override
    public void onNewToken(String token)
    {
        log("Refreshed token: " + token);

        sendRegistrationToServer(token);

        // The token is also saved, since a saved token is the one used at the next start.
        SDKBaseConfig.getInstance().setDeviceToken(token);
        SDKPreference.getInstance(this).saveDeviceToken(token);
    }

/*---------------------------------------------------------------------------------*/
    /**
     * Persist token to third-party servers.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token)
    {
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String title, String messageBody)
    {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Channels exist only from API level O; creating one again with the same id on each
        // message leaves an existing channel's importance, lights and vibration unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel notificationChannel = new NotificationChannel("Sesame", "Sesame", importance);
            notificationChannel.setDescription(messageBody);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            // Android reads this as alternating wait and vibrate durations in milliseconds,
            // starting with a 100 ms wait.
            notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // The channel id given here is replaced by setChannelId further down the chain, so the
        // notification is posted to the channel created above.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, "Seasame");
        notificationBuilder.setContentTitle(title)
                .setContentText(messageBody).setSmallIcon(R.drawable.sdk_logo_1)
                .setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.sdk_logo_1)).setAutoCancel(true).setColor(Color.parseColor("#FFD600"))
                .setChannelId("Sesame").setPriority(Notification.PRIORITY_LOW);

        // The current count is used as the id and only then incremented, so the first notification
        // has id 0.
        notificationManager.notify(count, notificationBuilder.build());

        count++;

    }
}
