/*
 * Finishes a notification after its large icon image has loaded or failed. Both outcomes set an
 * icon on the shared builder, attach the delete intent through PushNotifier, and post with the
 * stored id, account and VIP level. A bitmap is used only when it is non-null with positive width
 * and height; otherwise the bundled drawable bzf is used. Success is handed off through
 * MainHandler.post2 and failure through MainHandler.runOnUiThread.
 */
package app.ui8;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;

import androidx.core.app.NotificationCompat;

import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.live.utils.classload.ImageUtils;
import com.plusme.live.R;

import java.io.File;

import app.ads.query.RefreshLayoutHelper;
import app.async.MainHandler;

/**
 * Notification 大图Icon回调处理类
 */
public class LargeIconNotifyCallback implements ImageUtils.ImageLoadListener {

    /**
     * Builder shared with the caller; each path below sets the large icon on it before building.
     */
    public final NotificationCompat.Builder builder;
    public final NotificationCache.NotifyRecord params;
    public final Intent intent;
    public final Context context;
    /**
     * Id used for posting.
     */
    public final int notifyId;
    /**
     * Supplies account and VIP level for postNotification and must be set before any callback
     * fires.
     */
    public final UserInfo userInfo;

    public LargeIconNotifyCallback(NotificationCompat.Builder builder, NotificationCache.NotifyRecord params,
                            Intent intent, Context context, int notifyId, UserInfo userInfo) {
        this.builder = builder;
        this.params = params;
        this.intent = intent;
        this.context = context;
        this.notifyId = notifyId;
        this.userInfo = userInfo;
    }

    @Override
    public void onLoadSuccess(String url, final Bitmap icon, File path) {
        // The check on the bitmap runs inside the posted task, so it sees the bitmap as it is when
        // the task executes.
        MainHandler.post2(new Runnable() {
            @Override
            public void run() {
                // Size is checked as well as null. For example, a decoded 0×0 bitmap fails
                // getWidth() > 0 and falls through to the bzf icon.
                if (icon != null && icon.getWidth() > 0 && icon.getHeight() > 0) {
                    builder.setLargeIcon(icon);
                    Notification notification = PushNotifier.attachDeleteIntent(builder, params, intent);
                    PushNotifier.postNotification(context, notification, params, notifyId,
                            userInfo.account, userInfo.vipLevel);
                } else {
                    Bitmap bitmap = LMBitmapHelper.decodeResource(R.drawable.bzf);
                    builder.setLargeIcon(bitmap);
                    Notification notification = PushNotifier.attachDeleteIntent(builder, params, intent);
                    PushNotifier.postNotification(context, notification, params, notifyId,
                            userInfo.account, userInfo.vipLevel);
                }
            }
        });
    }

    /**
     * Failure goes straight to the fallback icon, so every load attempt ends in exactly one posted
     * notification.
     */
    @Override
    public void onLoadFailed(String s, RefreshLayoutHelper downloadProgress) {

        MainHandler.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = LMBitmapHelper.decodeResource(R.drawable.bzf);
                builder.setLargeIcon(bitmap);
                Notification notification = PushNotifier.attachDeleteIntent(builder, params, intent);
                PushNotifier.postNotification(context, notification, params, notifyId,
                        userInfo.account, userInfo.vipLevel);
            }
        });
    }

}
