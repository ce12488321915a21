/*
 * Finishes a push notification drawn in media style once its image has loaded. onImageLoaded sends
 * non-null bitmaps to onLoadSuccess and null ones to onLoadFailed. onLoadSuccess sets up a
 * MediaStyle bound to a MediaSession on API 23 and higher, applies the bitmap as the large icon
 * and builds the notification. It hands the result to PushNotifier.showNotificationIfReady only
 * when the payload's layout type is 4. onLoadFailed posts nothing; it only reports a push event
 * for the payload's message.
 */
package app.ui8;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.media.session.MediaSessionCompat;

import androidx.core.app.NotificationCompat;

import com.beldetia.live.utils.classload.ImageUtils;
import com.galvatix.push.common.bean.PushMessage;

import java.io.File;
import java.nio.charset.StandardCharsets;

import app.ads.query.RefreshLayoutHelper;
import app.stats.AppConfigKeys;
import app.text.TextBuilder;
import push.PushBroadcastReceiver;

/**
 * 使用 MediaStyle 的 icon 回调处理类
 */
public class MediaIconCallback implements ImageUtils.ImageCallback {

    public final NotificationCompat.Builder builder;
    public final Context context;
    public final Intent intent;
    /**
     * Payload giving the notification id for the content intent, the layout type and the message
     * reported on failure.
     */
    public final PushNotifier.PushPayload params;
    /**
     * Id passed to showNotificationIfReady.
     */
    public final int notifyId;

    public MediaIconCallback(NotificationCompat.Builder builder, Context context, Intent intent,
                            PushNotifier.PushPayload params, int notifyId) {
        this.builder = builder;
        this.context = context;
        this.intent = intent;
        this.params = params;
        this.notifyId = notifyId;
    }

    @Override
    public void onImageLoaded(String url, Bitmap bitmap) {
        // A null bitmap counts as a failure, so onLoadSuccess is reached from here only with a
        // real image.
        if (bitmap != null) {
            onLoadSuccess(url, bitmap, null);
        } else {
            onLoadFailed(url, null);
        }
    }

    @Override
    public void onLoadSuccess(String url, Bitmap bitmap, File path) {

        // Stays null below API 23, and then no style is set on the builder.
        androidx.media.app.NotificationCompat.MediaStyle mediaStyle = null;
        // Android 6.0 及以上使用媒体播放的通知栏样式，并绑定 MediaSession
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mediaStyle = new androidx.media.app.NotificationCompat.MediaStyle();
            // Public visibility lets the media-style notification show in full on the lock screen.
            builder.setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            // The media button receiver component is PushBroadcastReceiver in this app's package.
            ComponentName componentName = new ComponentName(context.getApplicationContext()
                    .getPackageName(), PushBroadcastReceiver.class.getName());
            try {
                // 尝试设置 MediaSession
                MediaSessionCompat sessionCompat;
                // From API 31 the session is created with a content PendingIntent built from the
                // payload's notification id; older versions pass null for it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    PendingIntent pendingIntent = PushNotifier.createContentIntent(context, intent,
                            params.notificationId);
                    byte[] tagBytes = {};
                    byte[] tagKey = {-108, -50};
                    int index = 0;
                    int keyIndex = 0;
                    // Builds the session tag by XORing bytes with the two-byte key, with keyIndex
                    // wrapping to 0 after index 1.
                    while (index < 4) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        tagBytes[index] ^= tagKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    sessionCompat = new MediaSessionCompat(context,
                            new String(tagBytes, StandardCharsets.UTF_8), componentName, pendingIntent);
                } else {
                    byte[] tagBytes = {};
                    byte[] tagKey = {15, 77};
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 4) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        tagBytes[index] ^= tagKey[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    sessionCompat = new MediaSessionCompat(context,
                            new String(tagBytes, StandardCharsets.UTF_8), componentName, null);
                }
                // The style is bound to this session's token so the system treats the notification
                // as a media one.
                mediaStyle.setMediaSession(sessionCompat.getSessionToken());
            } catch (NoSuchMethodError e) {
                // 不处理
                return;
            } catch (Exception e) {
                // Any other failure also ends without posting. The tag and message below are built
                // with the same cycling XOR loop and passed to TextBuilder.logError with the
                // exception.
                e.printStackTrace();
                byte[] tagBytes = {};
                byte[] tagKey = {16, -68};
                int index = 0;
                int keyIndex = 0;
                while (index < 3) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    tagBytes[index] ^= tagKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                String tag = new String(tagBytes, StandardCharsets.UTF_8);
                StringBuilder messageBuilder = new StringBuilder();
                byte[] messageBytes = {};
                byte[] messageKey = {-36, -86};
                int messageIndex = 0;
                int messageKeyIndex = 0;
                while (messageIndex < 31) {
                    if (messageKeyIndex >= 2) {
                        messageKeyIndex = 0;
                    }
                    messageBytes[messageIndex] ^= messageKey[messageKeyIndex];
                    messageIndex++;
                    messageKeyIndex++;
                }
                TextBuilder.logError(messageBuilder,
                        new String(messageBytes, StandardCharsets.UTF_8), e, tag);
                return;
            }
        }
        // Reached only when session setup succeeded or was skipped below API 23.
        if (bitmap != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // On API 24 and higher the notification is marked as not being a group summary.
                builder.setGroupSummary(false);
            }
            builder.setLargeIcon(bitmap);
            // 设置媒体播放的通知栏样式
            if (mediaStyle != null) {
                builder.setStyle(mediaStyle);
            }
            try {
                Notification notification = builder.build();
                int layoutType = PushNotifier.getLayoutType(params);
                // Only layout type 4 is shown. For any other type the notification is built and
                // then dropped.
                boolean showNotifyState = layoutType == 4;
                if (showNotifyState) {
                    PushNotifier.showNotificationIfReady(notification, params, notifyId);
                }

            } catch (Exception ex1) {
                // A build or show failure is printed and swallowed, so the image callback itself
                // never throws.
                ex1.printStackTrace();
            }
        }
    }

    @Override
    public void onLoadFailed(String s, RefreshLayoutHelper downloadProgress) {
        // Without a message there is nothing to report, and the failure passes silently.
        PushMessage message = params.message;
        if (message != null) {
            String extra = message.getExtra(AppConfigKeys.configE);
            int channel = message.channel;
            byte[] prefixBytes = {};
            byte[] prefixKey = {117, -36};
            int index = 0;
            int keyIndex = 0;
            // The prefix is decoded with the same XOR loop, here bounded by the array's own
            // length.
            while (index < prefixBytes.length) {
                if (keyIndex >= prefixKey.length) {
                    keyIndex = 0;
                }
                prefixBytes[index] ^= prefixKey[keyIndex];
                index++;
                keyIndex++;
            }
            // Reports event code 6 with code 27, using the message's extra and channel, plus the
            // prefix joined with the payload's action value.
            PushNotifier.reportPushEvent(extra, 6, channel, message, 27,
                    new String(prefixBytes, StandardCharsets.UTF_8) + params.actionValue);
        }
    }

}
