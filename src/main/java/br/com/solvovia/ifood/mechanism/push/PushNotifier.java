/*
 * Builds and posts a system notification for an incoming push message. It fills in a default title
 * when none is given and tags the caller's launch intent with the notification id and message. It
 * then wraps that intent in a pending intent and shows the notification with large and small
 * icons, expandable text, sound, vibration and lights. The caller builds the intent and so decides
 * which screen a tap opens.
 */
package br.com.solvovia.ifood.mechanism.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import br.com.solvovia.ifood.cachorrodorosario.R;

public class PushNotifier {

    private static final String logTag = PushwooshGCMIntentService.class.getSimpleName();

    public static void showNotification(Context context, String title, String message, String notId, Intent intent) {

        NotificationCompat.Builder mBuilder;

        Log.d(logTag, "Notification Created (title): " + title);
        Log.d(logTag, "Notification Created (content): " + message);

        // Default title when the push has none
        if (title == null || title.isEmpty()) {
            title = context.getString(R.string.push_notification_title, context.getString(R.string.application_name));
        }

        PendingIntent contentIntent = null;
        // The current time in milliseconds is cast to int, keeping only its low 32 bits. This
        // number is both the pending-intent request code and the notification id, so calls made in
        // different milliseconds post separate notifications instead of replacing one another.
        int notificationId = (int) System.currentTimeMillis();

        // A missing push id falls back to the same time-based number, as text.
        if (notId == null) {
            notId = String.valueOf(notificationId);
        }
        intent.putExtra("NOTIFICATION_ID", notId);
        intent.putExtra("NOTIFICATION_MESSAGE", message);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        // FLAG_CANCEL_CURRENT drops any earlier pending intent with the same request code, so the
        // extras set just above are the ones delivered.
        contentIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_CANCEL_CURRENT);

        Bitmap logo;
        logo = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setLargeIcon(logo);

        mBuilder.setSmallIcon(R.drawable.ic_small_icon).setColor(context.getResources().getColor(R.color.red));
        mBuilder.setContentIntent(contentIntent);
        mBuilder.setContentTitle(title);
        mBuilder.setContentText(message);
        mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(message));
        mBuilder.setAutoCancel(true);
        mBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);

        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.notify(notificationId, mBuilder.build());
    }

}
