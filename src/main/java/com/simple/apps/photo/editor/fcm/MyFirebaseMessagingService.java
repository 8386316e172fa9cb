/*
 * Receives Firebase Cloud Messaging messages, logs each one's sender, data payload and
 * notification body, and saves any "update_json" data value in the app's default shared
 * preferences. saveString writes to those preferences and loadString reads from them, so a value
 * stored here when a message arrives can be read back later through loadString. sendNotification
 * builds a notification that opens MainActivity when tapped.
 */
package com.simple.apps.photo.editor.fcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.simple.apps.photo.editor.R;
import com.simple.apps.photo.editor.activity.MainActivity;
import com.simple.apps.photo.editor.utils.Logs;

import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        //Log data to Log Cat
        Logs.d(TAG, "From: " + remoteMessage.getFrom());
        // The payload is only logged when non-empty; the loop below reads the same map either way
        // and does nothing when it is empty.
        if (remoteMessage.getData().size() > 0) {
            Logs.d(TAG, "Message data payload: " + remoteMessage.getData());
        }

        Map<String, String> data = remoteMessage.getData();
        for (String key : data.keySet()) {
            String value = data.get(key);
            // Only the "update_json" key is saved; every other key is just logged. A later message
            // with the same key overwrites the stored value.
            if ("update_json".equals(key)) {
                saveString("update_json", value);
            }
            Logs.d(TAG, "Key: " + key + " Value: " + value);
        }


        // Data-only messages carry no notification part, so getNotification() is checked for null
        // before reading the body.
        if (remoteMessage.getNotification() != null) {
            Logs.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    /**
     * Reads from the default shared preferences and returns null when nothing has been saved under
     * key.
     */
    public String loadString(String key) {
        SharedPreferences savePref = getSharedPreferences(this.getPackageName() + "_preferences", MODE_PRIVATE);
        SharedPreferences value = PreferenceManager.getDefaultSharedPreferences(this);
        String strValue = value.getString(key, null);
        return strValue;
    }

    /**
     * commit() writes the preference synchronously, so the value is stored before
     * onMessageReceived returns.
     */
    public void saveString(String key, String value) {
        SharedPreferences savePref = getSharedPreferences(this.getPackageName() + "_preferences", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        mEditor.putString(key, value);
        mEditor.commit();
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageBody FCM message body received.
     */
    private void sendNotification(String messageBody) {

        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TOP removes any activities above an existing MainActivity instead of stacking a
        // new one on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // With FLAG_ONE_SHOT the PendingIntent can be sent only once; request code 0 is shared by
        // every call.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_ONE_SHOT);

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_launcher)
                .setContentTitle("FCM Message")
                .setContentText(messageBody)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // The fixed ID 0 makes each new notification replace the previous one instead of adding
        // another.
        notificationManager.notify(0 /* ID of notification */, notificationBuilder.build());
    }
}
