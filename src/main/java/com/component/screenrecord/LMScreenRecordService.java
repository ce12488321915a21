/*
 * Hosts screen recording for the controller returned by LMScreenRecordController.getInstance.
 * onBind may move the service to the foreground, stores the service in the controller and hands
 * out a ScreenRecordBinder that wraps the controller; onDestroy releases that controller.
 * showForegroundNotification acts at most once per instance, guarded by started, and only when the
 * intent carries a true flag. It builds the notification from intent extras with fallback texts
 * and calls startForeground, with the media projection type from API 29. recordState is static and
 * volatile, so a write from one thread is seen by readers on others.
 */
package com.component.screenrecord;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.StandardCharsets;

public final class LMScreenRecordService extends Service {

    /**
     * Used as the default small icon id and as the starting value of defaultMode.
     */
    public static final int DEFAULT_ID = 0;

    public static int defaultMode = DEFAULT_ID;

    /** The record state, as LMScreenRecordController sets it. */
    public static volatile int recordState = LMScreenRecordController.STATE_IDLE;

    /**
     * Taken once when the service object is created; stopRecord goes through this reference.
     */
    public final LMScreenRecordController recorder = LMScreenRecordController.getInstance();

    /**
     * Becomes true only once startForeground has returned, so later start or bind intents do not
     * post the notification again.
     */
    public boolean started;

    public void stopRecord() {
        recorder.stopRecord();
    }

    /**
     * Returns early when already started, when the intent is null, or when the flag is false. The
     * flag is read under one key and then a second, so either key can turn it on.
     */
    public final void showForegroundNotification(Intent intent) {
        if (started) {
            return;
        }
        if (intent == null) {
            return;
        }
        final XorCodec codec = CryptoTables.codec;
        boolean showInForegroundService = intent.getBooleanExtra(codec.decode(new byte[]{}, new byte[]{}), false);
        if (!showInForegroundService) {
            showInForegroundService = intent.getBooleanExtra(codec.decode(new byte[]{}, new byte[]{}), false);
        }
        if (!showInForegroundService) {
            return;
        }
        // A missing icon extra falls back to DEFAULT_ID.
        final int smallIconId = intent.getIntExtra(codec.decode(new byte[]{}, new byte[]{}), DEFAULT_ID);
        String contentTitle = intent.getStringExtra(codec.decode(new byte[]{}, new byte[]{}));
        // TextUtils.isEmpty treats null and "" alike, so a missing or empty extra gets the
        // fallback title; the text below works the same way.
        if (TextUtils.isEmpty(contentTitle)) {
            contentTitle = codec.decode(new byte[]{}, new byte[]{});
        }
        String contentText = intent.getStringExtra(codec.decode(new byte[]{}, new byte[]{}));
        if (TextUtils.isEmpty(contentText)) {
            contentText = codec.decode(new byte[]{}, new byte[]{});
        }
        // The channel id does not depend on the intent, so every call reuses one channel.
        final String channelId = codec.decode(new byte[]{}, new byte[]{});
        final Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            if (Build.VERSION.SDK_INT >= 26) {
                final NotificationChannel channel = new NotificationChannel(channelId,
                        contentTitle,
                        NotificationManager.IMPORTANCE_HIGH);
                // XOR-decodes the system service name.
                byte[] serviceName = {};
                byte[] serviceKey = {-117, 73};
                int index = 0;
                int keyIndex = 0;
                while (index < 12) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    serviceName[index] ^= serviceKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                ((NotificationManager) getSystemService(new String(serviceName, StandardCharsets.UTF_8)))
                        .createNotificationChannel(channel);
            }
            // The channel-aware builder exists only from API 26, hence the split with the
            // deprecated constructor.
            builder = new Notification.Builder(this, channelId);
        } else {
            //noinspection deprecation
            builder = new Notification.Builder(this);
        }
        builder.setSmallIcon(smallIconId);
        builder.setContentTitle(contentTitle);
        builder.setContentText(contentText);

        final Notification notification = builder.build();
        // From API 29 the media projection type is passed so the foreground state covers screen
        // capture.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PROJECTION);
        } else {
            startForeground(1, notification);
        }
        // Set last, so an exception thrown earlier leaves it false and a later call tries again.
        started = true;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The analytics helper sees every start command before the service handles it.
        PushAutoTrackHelper.onServiceStartCommand(this,intent,flags,startId);
        // XOR-decoded texts; the results are not used.
        byte[] firstData = {};
        byte[] firstKey = {-127, 25};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        // Each data byte is XORed with the key byte at the same position, the key index going back
        // to 0 after the last key byte, so the two key bytes take turns.
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstData[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        new String(firstData, StandardCharsets.UTF_8);
        byte[] secondData = {};
        byte[] secondKey = {26, 54};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        new String(secondData, StandardCharsets.UTF_8);
        // A start intent can promote the service just as a bind intent can. A restart with a null
        // intent is ignored inside showForegroundNotification.
        showForegroundNotification(intent);
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        // XOR-decoded texts; the results are not used.
        byte[] firstData = {};
        byte[] firstKey = {97, 61};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstData[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        new String(firstData, StandardCharsets.UTF_8);
        byte[] secondData = {};
        byte[] secondKey = {20, -116};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        new String(secondData, StandardCharsets.UTF_8);
        // The parent's onCreate runs after this method's own steps.
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // The controller is released before the parent's teardown.
        final LMScreenRecordController controller = LMScreenRecordController.getInstance();
        controller.release();
        // XOR-decoded texts; the results are not used.
        byte[] firstData = {};
        byte[] firstKey = {117, -93};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstData[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        new String(firstData, StandardCharsets.UTF_8);
        byte[] secondData = {};
        byte[] secondKey = {-20, -34};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        new String(secondData, StandardCharsets.UTF_8);
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // XOR-decoded texts; the results are not used.
        byte[] firstData = {};
        byte[] firstKey = {56, -99};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstData[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        new String(firstData, StandardCharsets.UTF_8);
        byte[] secondData = {};
        byte[] secondKey = {75, -67};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        new String(secondData, StandardCharsets.UTF_8);
        // The parent's result is false, so onRebind is not called for later binds.
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // XOR-decoded texts; the results are not used.
        byte[] firstData = {};
        byte[] firstKey = {44, -64};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstData[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        new String(firstData, StandardCharsets.UTF_8);
        byte[] secondData = {};
        byte[] secondKey = {-11, -100};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        new String(secondData, StandardCharsets.UTF_8);
        // Done before the binder is returned, so a bind intent can carry the same notification
        // extras as a start intent.
        showForegroundNotification(intent);
        LMScreenRecordController controller = LMScreenRecordController.getInstance();
        // Gives the controller a reference to this running service before any client gets the
        // binder.
        controller.service = this;
        // Each call wraps the controller in a new binder object.
        return new ScreenRecordBinder(controller);
    }

    @Override
    public ComponentName startService(Intent intent) {
        // XOR-decoded texts; the results are not used.
        byte[] firstData = {};
        byte[] firstKey = {103, -78};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstData[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        new String(firstData, StandardCharsets.UTF_8);
        byte[] secondData = {};
        byte[] secondKey = {68, 116};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        new String(secondData, StandardCharsets.UTF_8);
        // Service is a Context, so this starts a service from this one and passes the call to the
        // parent unchanged.
        return super.startService(intent);
    }

    @Override
    public ComponentName startForegroundService(Intent intent) {
        // XOR-decoded texts; the results are not used.
        byte[] firstData = {};
        byte[] firstKey = {-34, -1};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int firstIndex = 0;
        int firstKeyIndex = 0;
        while (firstIndex < firstLength) {
            if (firstKeyIndex >= firstKeyLength) {
                firstKeyIndex = 0;
            }
            firstData[firstIndex] ^= firstKey[firstKeyIndex];
            firstIndex++;
            firstKeyIndex++;
        }
        new String(firstData, StandardCharsets.UTF_8);
        byte[] secondData = {};
        byte[] secondKey = {71, 33};
        int secondLength = secondData.length;
        int secondKeyLength = secondKey.length;
        int secondIndex = 0;
        int secondKeyIndex = 0;
        while (secondIndex < secondLength) {
            if (secondKeyIndex >= secondKeyLength) {
                secondKeyIndex = 0;
            }
            secondData[secondIndex] ^= secondKey[secondKeyIndex];
            secondIndex++;
            secondKeyIndex++;
        }
        new String(secondData, StandardCharsets.UTF_8);
        // Same as startService, for the foreground start that Context offers from API 26.
        return super.startForegroundService(intent);
    }
}
