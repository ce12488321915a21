/*
 * A bound service that enters the foreground when a client binds and leaves it on unbind. onBind
 * builds a notification, registers a channel on API 26+, and calls startForeground, with the media
 * projection type on API 29+. A SecurityException from that call is caught and recorded. The
 * binding client reads the flag through the local binder to decide whether to request a
 * projection. The binder returns the service object itself, so clients must run in the same
 * process.
 */
package im.zego.internal.screencapture;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;

import app.util.CryptoTables;

/**
 *  Foreground service that stays bound while the screen is being captured.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class ZegoScreenCaptureService extends Service {

    /**
     * Set only when startForeground throws; once true it stays true for this service instance.
     */
    private boolean occurSecurityException = false;

    // XORs the data in place with the repeating key and reads the result as UTF-8.
    private static String xorDecode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Besides registering a channel on API 26+, builds the notification and puts the service in
     * the foreground with it.
     */
    private void createNotificationChannel() {
        Context c = getApplicationContext();
        Notification.Builder builder = new Notification.Builder(c);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            builder.setChannelId(xorDecode(new byte[]{}, new byte[]{123, -85}));
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            XorCodec codec = CryptoTables.tableI;
            NotificationManager notificationManager = (NotificationManager)getSystemService(codec.decode(
                    new byte[]{},
                    new byte[]{}));
            String channelId = codec.decode(
                    new byte[]{},
                    new byte[]{});
            String channelName = codec.decode(
                    new byte[]{},
                    new byte[]{});
            // Low importance, so the required notification appears without an alert.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
            notificationManager.createNotificationChannel(channel);
        }
        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        // From API 29 the foreground type is declared as media projection; 110 is the notification
        // id passed to startForeground.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try
            {
                startForeground(110, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
                // The failure is not rethrown; the binder is still returned, and the client checks
                // occurSecurityException before going further.
                occurSecurityException = true;
            }
        } else {
            try
            {
                startForeground(110, notification);
            }
            catch (SecurityException e)
            {
                e.printStackTrace();
                occurSecurityException = true;
            }
        }
    }

    public class ZegoScreenCaptureLocalBinder extends Binder {
        public ZegoScreenCaptureService getService() {
            return ZegoScreenCaptureService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        //create a notification channel
        createNotificationChannel();
        // Creates a new binder for each bind; each one hands back the same service instance.
        return new ZegoScreenCaptureLocalBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Passing true also removes the foreground notification when the client unbinds.
        stopForeground(true);
        return super.onUnbind(intent);
    }

    public boolean occurSecurityException() {
        return occurSecurityException;
    }
}
