/*
 * Background work that may post a local notification when it receives an intent whose action
 * equals notifyAction. Nothing is posted when PushConfig's setting check returns true or when the
 * user session is active, and in the active case the alarm is cancelled instead. Otherwise the
 * alarm is cancelled once the stored show count reaches three. Any payload from buildPushParams
 * then becomes a notification on the type 6 channel, and tapping it opens an intent carrying the
 * notification id and type. In this document, PushReceiver is what enqueues this work.
 */
package app.ui8;

import android.app.Application;
import android.app.Notification;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.FixedJobIntentService;
import androidx.core.app.NotificationCompat;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.session.UserManager;
import app.support2.Preferences;

import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

import com.galvatix.push.common.bean.PushMessage;
public class NotificationJobService extends FixedJobIntentService
{
    /**
     * PushReceiver puts this action on the work intent, and onHandleWork ignores intents with any
     * other action.
     */
    public static final String notifyAction;

    static {
        byte[] data = {};
        byte[] key = {-53, 78};
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        notifyAction = new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public void onHandleWork(@NonNull Intent intent)
    {
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        Objects.toString(intent);
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        // A null intent or a different action ends the job without doing anything.
        if (intent != null) {
            String action = intent.getAction();
            if (TextUtils.equals(notifyAction, action)) {
                PushConfig config = PushConfig.getInstance();
                byte[] data = {};
                byte[] key = {12, -111};
                for (int i = 0; i < 3; i++) {
                    data[i] ^= key[i % key.length];
                }
                new String(data, StandardCharsets.UTF_8);
                byte[] data2 = {};
                byte[] key2 = {-41, 95};
                for (int i = 0; i < 37; i++) {
                    data2[i] ^= key2[i % key2.length];
                }
                new String(data2, StandardCharsets.UTF_8);
                config.isSettingEnabled();
                // When isSettingEnabled returns true, all notification work is skipped. The result
                // of the call just before this one is discarded.
                if (!config.isSettingEnabled()) {
                    // With an active user session, the job only cancels the alarm and builds no
                    // notification.
                    if (UserManager.instance.isActive()) {
                        config.cancelAlarm();
                    } else {
                        // Reset once the stored counter reaches three
                        if (Preferences.get(AppManager.application).getInt(Preferences.PUSH_SHOW_COUNT, 0) >= 3) {
                            config.cancelAlarm();
                        }
                        PushNotifier.PushPayload message = config.buildPushParams();
                        // A null payload means there is nothing to show, so the job ends quietly.
                        if (message != null) {
                            Application app = AppManager.application;
                            int notifyId = message.notificationId;
                            Intent contentIntent = new Intent();
                            contentIntent.putExtra(PushNotifier.notifyIdKey, notifyId);
                            // The value 6 is used three times: as this extra, for the channel
                            // lookup and in buildCompactNotification. Changing only one of them
                            // would make them disagree.
                            contentIntent.putExtra(PushNotifier.pushTypeKey, 6);
                            String channelId = NotificationChannels.channelId(6);
                            NotificationCompat.Builder builder = new NotificationCompat.Builder(app, channelId);
                            builder.setContentIntent(PushNotifier.createContentIntent(app, contentIntent, notifyId));
                            builder.setDefaults(Notification.DEFAULT_SOUND);
                            builder.setSmallIcon(R.drawable.ftk);
                            // Auto-cancel removes the notification when it is tapped, and the
                            // timestamp is the current time.
                            builder.setAutoCancel(true);
                            builder.setWhen(System.currentTimeMillis());
                            // PushNotifier finishes the prepared builder using the payload and
                            // type 6.
                            PushNotifier.buildCompactNotification(app, builder, message, 6);
                        }
                    }
                }
            }
        }
    }
}
