/*
 * Turns each incoming FCM message into a system notification. onMessageReceived resets the
 * instance fields to defaults, overwrites them from the data payload, and hands them to
 * sendNotification, which packs them as extras into an intent for MainActivity. Whether sound
 * plays depends on the "sound" boolean in the shared "_prefs" file. The fields are reset on every
 * message so values from an earlier message never carry into the next.
 */
package com.pribenia.app;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Working copies of the current message's values, meaningful only during one onMessageReceived
     * call.
     */
    String titlestring, msgstring,type,dated,link;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {


        //Setting values to Default
        titlestring = getString(R.string.app_name);
        // These defaults stay for each key that the data payload lacks.
        msgstring = getString(R.string.app_name);
        type = "alert";
        dated = "";
        link = "";
        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            if (remoteMessage.getData().containsKey("title")) titlestring = remoteMessage.getData().get("title");
            if (remoteMessage.getData().containsKey("message")) msgstring = remoteMessage.getData().get("message");
            if (remoteMessage.getData().containsKey("type")) type = remoteMessage.getData().get("type");
            if (remoteMessage.getData().containsKey("dated")) dated = remoteMessage.getData().get("dated");
            if (remoteMessage.getData().containsKey("link")) link = remoteMessage.getData().get("link");
        }
        SharedPreferences prefs = getApplicationContext().getSharedPreferences(getString(R.string.app_name)+"_prefs",Context.MODE_PRIVATE);
        String email = prefs.getString("email", "no");
        sendNotification(titlestring, msgstring, type, link, dated);

        Log.d("MIK", "Message Received " + titlestring);

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     * @param title FCM title received.
     * @param message FCM message received.
     */
    private void sendNotification(String title, String message, String type, String link, String dated) {
       PendingIntent pendingIntent;
        Intent intent = new Intent(this, MainActivity.class);


        //Random notification id
        int id = new Random().nextInt(9999) + 1;

        //For Pending Intent


            intent.putExtra("title", title);
            intent.putExtra("message", message);
            intent.putExtra("dated", dated);
            intent.putExtra("link", link);
            intent.putExtra("type", type);


        // Closes any activities above an existing MainActivity in the task before the intent is
        // delivered.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // PendingIntent matching ignores extras, so each notification takes its own request code.
        pendingIntent = PendingIntent.getActivity(this, id /* Request code */, intent,
                 PendingIntent.FLAG_ONE_SHOT);


         Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
         boolean soundpref = getApplicationContext().getSharedPreferences(getString(R.string.app_name)+"_prefs",Context.MODE_PRIVATE).getBoolean("sound",true);
         // The custom raw sound is used when "sound" is true or missing; false sets the URI to
         // null so setSound plays nothing.
         Uri soundUri = Uri.parse("android.resource://" + getApplicationContext().getPackageName() + "/raw/notisound");
         if(!soundpref)soundUri = null;

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.logoa)
                .setLights(3, 200, 200)
                .setContentTitle(title)
                .setTicker(message)
                .setContentText(message)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setAutoCancel(true)
                .setTicker(getString(R.string.app_name))
                .setSound(soundUri)
                .setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager)
                getSystemService(Context.NOTIFICATION_SERVICE);

        notificationManager.notify(id /* ID of notification */, notificationBuilder.build());
    }
}
