package app.ui8;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import app.core3.AppManager;

/**
 * The notification channels of the app, one for each kind of notification (push type); a channel
 * is created the first time its id is asked for.
 */
public class NotificationChannels {

    public static final String DEFAULT_CHANNEL = "default";

    public static String getChannelId(int type) {
        String channelId = type <= 0 ? DEFAULT_CHANNEL : DEFAULT_CHANNEL + "_" + type;
        Context context = AppManager.getAppContext();
        if (context != null && Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null && manager.getNotificationChannel(channelId) == null) {
                PushNotifier.createChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT, context);
            }
        }
        return channelId;
    }

    public static String channelId(int type) {
        return getChannelId(type);
    }

    /** 1 when the user allows the app's notifications, 0 when they are turned off. */
    public static int getMode() {
        Context context = AppManager.getAppContext();
        return context != null && NotificationManagerCompat.from(context).areNotificationsEnabled() ? 1 : 0;
    }

    /** Importance of the push channel (type 2); 0 when its notifications are turned off. */
    public static int getState() {
        Context context = AppManager.getAppContext();
        if (context == null) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            NotificationChannel channel = manager == null ? null : manager.getNotificationChannel(getChannelId(2));
            return channel == null ? 0 : channel.getImportance();
        }
        return getMode() == 1 ? NotificationManager.IMPORTANCE_DEFAULT : 0;
    }
}
