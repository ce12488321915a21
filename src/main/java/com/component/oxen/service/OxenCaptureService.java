/*
 * Keeps the app in the foreground with a notification so that screen capture through media
 * projection can go ahead. onStartCommand reads an OxenConfig and a ResultReceiver from the start
 * intent and builds the notification from that config. It then calls startForeground and sends
 * result code 0 to the receiver, or stops itself when the intent is null. onDestroy takes the
 * notification down again, and binding is refused by returning null.
 */
package com.component.oxen.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;

import com.component.oxen.config.OxenConfig;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.util.Objects;

public class OxenCaptureService extends Service {

    public OxenConfig config;

    public ResultReceiver resultReceiver;

    /**
     * Relies on onStartCommand having stored config first; a null config throws
     * NullPointerException with the given message. On API 26 and later a channel is created from
     * the config's id and title at high importance, because the builder there needs a channel id.
     */
    public final Notification buildNotification() {
        final OxenConfig config = this.config;
        Objects.requireNonNull(config, "capture screen notification config must not null");
        final Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationChannel notificationChannel = new NotificationChannel(config.notificationChannelId,
                    config.notificationTitle,
                    NotificationManager.IMPORTANCE_HIGH);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(
                    notificationChannel);
            builder = new Notification.Builder(this, this.config.notificationChannelId);
        } else {
            //noinspection deprecation
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(this.config.notificationIcon);
        builder.setContentTitle(this.config.notificationTitle);
        builder.setContentText(this.config.notificationText);
        return builder.build();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        PushAutoTrackHelper.onServiceStartCommand(this,intent,flags,startId);
        boolean show = false;
        if (intent != null) {
            show = true;
            // Either extra may be absent and read back as null; a null config makes
            // buildNotification throw on the next step.
            config = intent.getParcelableExtra("content");
            resultReceiver = intent.getParcelableExtra("service-result");
        }
        if (show) {
            // From API 29 the media projection type is passed, so the foreground state covers
            // screen capture.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                startForeground(1,
                        buildNotification(),
                        ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            } else {
                startForeground(1, buildNotification());
            }
            // Sent only after startForeground has returned, so whoever waits on this receiver sees
            // the service already in the foreground.
            if (resultReceiver != null) {
                resultReceiver.send(0, null);
            }
        } else {
            stopSelf();
        }
        // Service's default return asks the system to restart the service, and a restart can
        // deliver a null intent, which takes the stopSelf branch above.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing true also removes the notification posted by startForeground.
        stopForeground(true);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
