/*
 * Turns each incoming Firebase push message into a system notification that opens the login screen
 * when tapped. onMessageReceived takes the title and body from the message's notification part, or
 * uses empty strings when there is none. It then hands them to showNotification, which builds the
 * notification and posts it.
 */
package com.ats.android.jubail.student.app.util.gcm;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.RingtoneManager;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.ats.android.jubail.student.app.R;
import com.ats.android.jubail.student.app.activity.LoginActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyGcmListenerService extends FirebaseMessagingService {



    /**
     * Every notification is posted under the same id 1, so a new message replaces one that is
     * still showing instead of stacking beside it.
     */
    private void showNotification (String body, String title) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder (this);
        builder.setSmallIcon (R.drawable.ic_launcher);
        builder.setContentTitle (title);
        builder.setContentText (body);

        builder.setAutoCancel (true);

        Intent notificationIntent = new Intent (this ,LoginActivity.class);
        // addParentStack puts the parent activities declared for LoginActivity beneath it, so
        // pressing Back after the tap walks that declared hierarchy.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create (this);
        stackBuilder.addParentStack (LoginActivity.class);
        stackBuilder.addNextIntent (notificationIntent);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every notification
        // and refreshes its extras each time.
        PendingIntent pIntent =stackBuilder.getPendingIntent (0,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent (pIntent);
        builder.setContentIntent(pIntent);
        builder.setAutoCancel(true);
        //LED
        builder.setLights(Color.BLUE, 500, 500);
        //Vibration
        long[] pattern = { 500, 500, 500, 500, 500, 500, 500, 500, 500 };
        builder.setVibrate(pattern);

        builder.setSound (RingtoneManager.getDefaultUri (RingtoneManager.TYPE_NOTIFICATION));
        NotificationManager notificationManager = (NotificationManager) getSystemService (NOTIFICATION_SERVICE)
                ;


        // Will display the notification in the notification bar
        notificationManager.notify (1,builder.build ());

    }
    @Override
    public void onMessageReceived (RemoteMessage remoteMessage) {
        // Any exception while reading the message or posting the notification is only printed, so
        // that message shows nothing and the service keeps running.
        try {
            RemoteMessage.Notification notification =remoteMessage.getNotification ();
            String message = "";
            String title = "";
            // A message without a notification part still produces a notification, with an empty
            // title and body.
            if (notification != null) {
                message =remoteMessage.getNotification ().getBody ();
                title =remoteMessage.getNotification ().getTitle ();
            }
            showNotification (message,title);
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }
}
