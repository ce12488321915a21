/*
 * Keeps the process in the foreground with a notification while the service runs. It also reports
 * start and stop to a ResultReceiver taken from the start intent. onCreate posts the notification.
 * onStartCommand logs, stores the receiver and sends code 1. onDestroy logs and sends code 2, then
 * drops the receiver. onBind returns null, so the service cannot be bound.
 */
package app.service;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.os.ResultReceiver;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.StandardCharsets;

import app.connection.FileLogger;
import app.res.ResourceProvider;
import app.ui8.NotificationChannels;

public class ForegroundKeepAliveService extends Service {
    /**
     * Built once when the class loads. Each call to decode gets a fresh array literal, so the
     * in-place XOR touches nothing else.
     */
    public final static String logTag = decode(new byte[]{(byte) -72, (byte) 23}, new byte[]{(byte) -20, (byte) 66});
    /**
     * Replaced on each start command that carries an intent, and cleared in onDestroy and
     * unbindService.
     */
    public ResultReceiver resultReceiver;
    /**
     * Name of the intent extra under which callers put the ResultReceiver.
     */
    public static final String receiverExtraKey = decode(new byte[]{(byte) -96, (byte) -27, (byte) -81, (byte) -24, (byte) -95, (byte) -27, (byte) -96, (byte) -17}, new byte[]{(byte) -61, (byte) -124});

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        // The same notification id, 1, is used in both startForeground branches below, so both
        // paths post one notification.
        String channel = NotificationChannels.getChannelId(9);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, channel);
        String name = ResourceProvider.getInstance().getString(R.string.zo);
        builder.setContentTitle(name);
        builder.setContentText(name);
        builder.setSmallIcon(R.drawable.ftk);
        Notification notification = builder.build();
        // The startForeground overload that takes a service type, here media projection, exists
        // only from API 29, hence the version check.
        if (Build.VERSION.SDK_INT >= 29)
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        else startForeground(1, notification);
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        FileLogger.logEvent(ForegroundKeepAliveService.logTag, decode(new byte[]{(byte) -103, (byte) 54, (byte) -78, (byte) 61, (byte) -123, (byte) 44, (byte) -124, (byte) 55, (byte) -113}, new byte[]{(byte) -10, (byte) 88}));
        super.onDestroy();
        // Sends code 2 before clearing the field. If the field was already cleared by
        // unbindService, onDestroy sends nothing.
        if (resultReceiver != null)
            resultReceiver.send(2, null);
        resultReceiver = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The Sensors Data push tracking hook runs before anything else on every start command.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        FileLogger.logEvent(ForegroundKeepAliveService.logTag, decode(new byte[]{(byte) -92, (byte) -104, (byte) -48, (byte) -94, (byte) -98, (byte) -98, (byte) -124, (byte) -84, (byte) -126, (byte) -71, (byte) -77, (byte) -94, (byte) -99, (byte) -96, (byte) -111, (byte) -93, (byte) -108, (byte) -19, (byte) -125, (byte) -71, (byte) -111, (byte) -65, (byte) -124, (byte) -117, (byte) -97, (byte) -65, (byte) -107, (byte) -86, (byte) -126, (byte) -94, (byte) -123, (byte) -93, (byte) -108}, new byte[]{(byte) -16, (byte) -51}));
        // A null intent, which Android passes when it restarts a sticky service, leaves the
        // previously stored receiver in place.
        if (intent != null)
            resultReceiver = intent.getParcelableExtra(receiverExtraKey);
        // Code 1 goes out on every start command, including repeated starts, to whichever receiver
        // is stored.
        if (resultReceiver != null)
            resultReceiver.send(1, null);
        // The default return value asks Android to restart the service sticky if it is killed.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void unbindService(ServiceConnection conn) {
        super.unbindService(conn);
        // Drops the receiver so a later onDestroy does not send code 2 to it.
        resultReceiver = null;
    }

    // 以密钥循环异或解出字符串
    private static String decode(byte[] data, byte[] key) {
        // Repeating-key XOR over data in place, read as UTF-8.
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
}
