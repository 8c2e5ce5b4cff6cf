/*
 * Receives push messages, stores each one as a Notification row and, once the insert reports the
 * new row id, posts a system notification for it. That id becomes the extra handed to the launched
 * activity, the PendingIntent request code and the system notification id, so posting has to wait
 * for the insert callback. New registration tokens are saved through FirebaseTokenSharedPref. A
 * tap opens LoginActivity when no login info is stored, and MainActivity otherwise.
 */
package com.ixtetra.amritvarsha.messaging;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.media3.common.util.Util;

import com.google.firebase.messaging.RemoteMessage;
import com.ixtetra.amritvarsha.AmritVarshaApplication;
import com.ixtetra.amritvarsha.R;
import com.ixtetra.amritvarsha.activities.MainActivity;
import com.ixtetra.amritvarsha.database.notification.Notification;
import com.ixtetra.amritvarsha.database.notification.NotificationRepository;
import com.ixtetra.amritvarsha.login.LoginActivity;
import com.ixtetra.amritvarsha.login.LoginUtilities;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {

    private static final String TAG = "FirebaseMessagService";
    /**
     * Formats as year-month-day. Every message is stored with the day it arrived, formatted when
     * it is received.
     */
    SimpleDateFormat currentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

    @Override
    public void onNewToken(@NonNull String token) {
        super.onNewToken(token);
        // A new token replaces any previously stored one; nothing else is sent or cleared here.
        Log.d("FirebaseMessagService"," FirebaseMessagingService NEW_TOKEN-" +token);
        FirebaseTokenSharedPref.getInstance().storeToken(token);

    }

    @Override
    public void onMessageReceived(@NonNull final RemoteMessage remoteMessage) {
        // Only the data map is read; any notification block in the message is ignored here.
        Log.d(TAG, "notification data" +remoteMessage.getData());
        NotificationRepository notificationRepository = new NotificationRepository();
        // Fields come only from the data payload, read by these exact keys. A missing key gives an
        // empty field. Every new row starts with the read flag false.
        final Notification notification = new Notification(remoteMessage.getData()
                                                                       .get("title"),
                                                           remoteMessage.getData()
                                                                       .get("notification_description"),
                                                           remoteMessage.getData()
                                                                        .get("pageLink"),
                                                           remoteMessage.getData()
                                                                       .get("attachment-url"),
                                                           remoteMessage.getData()
                                                                        .get("dataType"),
                                                           remoteMessage.getData()
                                                                        .get("dataId"),
                                                           remoteMessage.getData()
                                                                        .get("dataCategory"),
                                                           false,
                                                           currentDate.format(new Date())
        );
        // createNotification runs only from this callback, so nothing is shown unless the row is
        // inserted and an id comes back.
        notificationRepository.insert(notification,
                aLong -> {
                    Log.i("notification insert", " id: " + String.valueOf(aLong));
                    // The id must be set first, because createNotification unboxes it with
                    // intValue for the request code and the notification id.
                    notification.setId(aLong);
                    createNotification(notification);
                });

    }

    /**
     * Builds the notification on the general channel whose id comes from resources; that channel
     * must exist on the device for the notification to appear.
     */
    private void createNotification(Notification notification) {
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this,
                                                                                        getResources().getString(R.string.NOTIFICATION_CHANNEL_ID_GENERAL)
        );
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
       final Uri SOUND_TONE = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        Intent intent;
          // The login check runs when the notification is posted, not when it is tapped, so a
          // logout in between still opens MainActivity.
          if (LoginUtilities.getLoggedInInfo(AmritVarshaApplication.getContext()) == null){
              intent =
                      new Intent(this,
                              LoginActivity.class
                      );
          }else {
              intent =
                      new Intent(this,
                              MainActivity.class
                      );
          }

        if (notification != null) {
            // The receiving activity must read the Long row id under this exact key to open the
            // matching row.
            intent.putExtra("notification_id_to_start",notification.getId());
            Log.d(TAG, "bundle notification sent to main activity" + notification.toString());

           final PendingIntent contentIntent;
           // FLAG_IMMUTABLE is only added from API 23 on. The notification id is the request code,
           // so each notification has its own PendingIntent and opens its own row.
           if(Util.SDK_INT >= Build.VERSION_CODES.M)
            {
                contentIntent = PendingIntent.getActivity(this,
                        notification.getId().intValue(),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                );}

            else {
                contentIntent = PendingIntent.getActivity(this,
                        notification.getId().intValue(),
                        intent,
                        PendingIntent.FLAG_UPDATE_CURRENT
                );
            }

            // Auto-cancel removes the notification once tapped, and the default notification tone
            // is played on the notification stream.
            notificationBuilder.setContentTitle(notification.getTitle())
                               .setContentText(notification.getNotificationDescription())
                               .setSmallIcon(R.drawable.notification_white)
                               .setColor(ContextCompat.getColor(this, R.color.colorPrimaryDark))
                               .setAutoCancel(true)
                               .setSound(SOUND_TONE, AudioManager.STREAM_NOTIFICATION)
                               .setContentIntent(contentIntent);
            // With an image URL, posting is handed to NotificationUtilities.setLargeIcon together
            // with the builder, id and manager; this method calls notify only on the branch
            // without an image. Reusing an id replaces any notification already shown under that
            // id.
            if (!TextUtils.isEmpty(notification.getNotificationImage())) {
                NotificationUtilities.setLargeIcon(notification.getNotificationImage(),
                                                   notification.getId(),
                                                   notificationBuilder,
                                                   notificationManager
                );
            } else {
                Log.e(TAG, "Activate HyperLogs as notification image is null");
                notificationManager.notify(notification.getId().intValue(),
                                           notificationBuilder.build()
                );
            }
        } else {

            // Nothing is posted for a null notification.
            Log.e(TAG, "Activate HyperLogs as notification is null");
        }

    }

}
