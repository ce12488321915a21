/*
 * Posts a custom-layout notification whose tap opens the app, and schedules a one-shot wall-clock
 * broadcast to the weather alarm receiver at a given hour and minute. showNotification wraps an
 * inner intent inside a launch intent, picks the route by Android version, posts the notification
 * under id 200 and then sends two metrics reports and a ReportRecorder entry. scheduleAlarm works
 * out the next matching time and registers the alarm through AppManager.application, so that
 * application must already be set. The two methods share no fields, only app-wide singletons such
 * as UserManager.instance.
 */
package app.util;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.plusme.live.R;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.main.SplashActivity;

import app.weather.alarm.WeatherAlarmReceiver;

import java.nio.charset.StandardCharsets;
import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

import app.ui8.NotificationChannels;
import app.ui8.PushNotifier;

import push.NotificationLaunchReceiver;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.navigation.SessionManager;
import app.session.UserManager;
import app.stream.MetricsReporter;
import stats.ReportRecorder;
import report.ReportManager;
import app.util3.FileUtils;

public class RemoteViewUpdater {
    /**
     * Constant fixed at 0 by the static initializer below.
     */
    public static final int NONE;

    static {
        NONE = 0;
        // inline-decoded strings; the results are not used
        byte[] first = {};
        byte[] firstKey = {119, 83};
        for (int i = 0, k = 0; i < first.length; i++, k++) {
            if (k >= firstKey.length) {
                k = 0;
            }
            first[i] ^= firstKey[k];
        }
        new String(first, StandardCharsets.UTF_8);
        byte[] second = {};
        byte[] secondKey = {-98, 51};
        for (int i = 0, k = 0; i < second.length; i++, k++) {
            if (k >= secondKey.length) {
                k = 0;
            }
            second[i] ^= secondKey[k];
        }
        new String(second, StandardCharsets.UTF_8);
    }

    /**
     * progressPercent is used only in the ReportRecorder call, shifted by one, so 49 is recorded
     * as 50. The notification itself uses views exactly as given.
     */
    public static void showNotification(Context context, RemoteViews views, int progressPercent) {
        AppUtils.logWithTag(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
        // When either argument is null, nothing is posted and no report is sent.
        if(context==null || views==null){
            return;
        }
        // This inner intent carries the extras 3 and 200 and is stored as a Parcelable inside the
        // launch intent's bundle, so the receiving component must unpack it from there.
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), 3);
        intent.putExtra(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), 200);
        PendingIntent pendingIntent;
        // From Android 12 (S) on, a tap may not start an activity by way of a broadcast receiver,
        // so the PendingIntent targets SplashActivity directly. Older versions go through
        // NotificationLaunchReceiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // Throws NullPointerException when there is no session, so on S and later the method
            // stops here without posting or reporting.
            Objects.requireNonNull(SessionManager.getInstance().session);
            Intent launchIntent = new Intent(AppManager.application, SplashActivity.class);
            Bundle bd = new Bundle();
            bd.putParcelable(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), intent);
            launchIntent.putExtras(bd);
            // Request code 200 matches the notification id used below.
            pendingIntent =  FileUtils.createActivityIntent(context, 200, launchIntent);
        }else {
            Intent launchIntent = new Intent(AppManager.application, NotificationLaunchReceiver.class);
            launchIntent.setAction(ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
            Bundle bd = new Bundle();
            bd.putParcelable(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), intent);
            launchIntent.putExtras(bd);
            pendingIntent = FileUtils.createBroadcastIntent(context, 200, launchIntent);
        }
        String defaultChannel = NotificationChannels.DEFAULT_CHANNEL;
        // Default flag 1 is DEFAULT_SOUND. Auto-cancel removes the notification once tapped, and
        // the channel comes from channel index 3.
        Notification notification = new NotificationCompat.Builder(context, NotificationChannels.channelId(3))
                .setContent(views).setAutoCancel(true).setDefaults(1).setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.ftk).setContentIntent(pendingIntent).build();
        NotificationManager manager = (NotificationManager) context.getSystemService(ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
        // A missing manager or a failing notify only skips posting. The catch keeps the reports
        // below running either way.
        if (manager != null) {
            try {
                manager.notify(200, notification);
                // Lets the analytics SDK record the notification that was just posted under the
                // same id.
                PushAutoTrackHelper.onNotify(manager,200, notification);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // First report: the user token, or an empty string when there is none, plus the integer
        // flag 1.
        MetricsReporter report = MetricsReporter.create(ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
        String tokenKey = ChatUtils.codec.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        report.putString(tokenKey, token == null ? "" : token);
        report.params.put(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
        report.send();
        ReportRecorder.report(progressPercent + 1, 3, 1, 0);
        // Second report: the integers 200 and 10, the token handled as above, and empty strings
        // for every other field.
        MetricsReporter detailReport = MetricsReporter.create(ByteCodec.codec.decode(new byte[]{}, new byte[]{}));
        detailReport.putString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), "");
        detailReport.params.put(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(200));
        detailReport.params.put(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(10));
        detailReport.putString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), "");
        detailReport.putString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), "");
        detailReport.putString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), "");
        String detailTokenKey = ByteCodec.codec.decode(new byte[]{}, new byte[]{});
        String detailToken = UserManager.instance.getToken();
        detailReport.putString(detailTokenKey, detailToken == null ? "" : detailToken);
        detailReport.putString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), "");
        detailReport.putString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), "");
        detailReport.putString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), "");
        detailReport.putString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), "");
        detailReport.putString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), "");
        detailReport.putString(ByteCodec.codec.decode(new byte[]{}, new byte[]{}), "");
        detailReport.send();
        AppUtils.logWithTag(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * strictToday takes precedence and ignores forceNextDay. For a target of 08:30: at 10:00 both
     * modes pick tomorrow 08:30. At 07:00 with forceNextDay set, the default mode picks tomorrow
     * while strict mode keeps today.
     */
    public static void scheduleAlarm(int hour, int minute, boolean forceNextDay, boolean strictToday) {
        AppUtils.logWithTag(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
        // The report is sent before scheduling, so it goes out even if scheduling later fails.
        ReportManager.getInstance().report(4);
        long currentTimeMillis = System.currentTimeMillis();
        long currentTimeMillis2 = System.currentTimeMillis();
        Calendar instance = Calendar.getInstance();
        instance.setTimeInMillis(System.currentTimeMillis());
        instance.setTimeZone(TimeZone.getDefault());
        // Calendar fields 11 to 14 are hour-of-day, minute, second and millisecond. A lenient
        // Calendar rolls values past their range over, so hour 25 becomes 01:00 the next day.
        instance.set(11, hour);
        instance.set(12, minute);
        instance.set(13, 0);
        instance.set(14, 0);
        long timeInMillis = instance.getTimeInMillis();
        // move to the next day when the time has already passed (or, unless strictToday, when forced)
        if (strictToday) {
            if (currentTimeMillis2 > timeInMillis) {
                // Field 5 is the day of the month, and add carries the result across month and
                // year ends.
                instance.add(5, 1);
                timeInMillis = instance.getTimeInMillis();
            }
        } else if (currentTimeMillis2 > timeInMillis || forceNextDay) {
            instance.add(5, 1);
            timeInMillis = instance.getTimeInMillis();
        }
        // Equals the target time minus the few milliseconds between the two clock reads, which is
        // in effect the computed target.
        long triggerAt = (timeInMillis - currentTimeMillis2) + currentTimeMillis;
        try {
            AppUtils.logWithTag(ChatUtils.codec.decode(new byte[]{}, new byte[]{}), ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
            Intent intent = new Intent(AppManager.application,WeatherAlarmReceiver.class);
            intent.setAction(ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
            // Request code 100, with the fixed action set above, identifies the broadcast the
            // alarm delivers to WeatherAlarmReceiver.
            PendingIntent broadcast = FileUtils.createBroadcastIntent(AppManager.application, 100, intent);
            AlarmManager alarmManager = (AlarmManager) AppManager.application.getSystemService(ChatUtils.codec.decode(new byte[]{}, new byte[]{}));
            // Type 1 is RTC: the time is wall-clock time and does not wake a sleeping device.
            // Since API 19, set may also deliver later than asked.
            alarmManager.set(1, triggerAt, broadcast);
            ChatUtils.codec.decode(new byte[]{}, new byte[]{});
            ChatUtils.codec.decode(new byte[]{}, new byte[]{});
            ChatUtils.codec.decode(new byte[]{}, new byte[]{});
            ChatUtils.codec.decode(new byte[]{8, 103, 77, 45, 79, 100, 8, 93, 88, 35, 121, 126, 1, 118, 116}, new byte[]{});
            ChatUtils.codec.decode(new byte[]{}, new byte[]{});
        } catch (Exception e) {
            // inline-decoded log tag and message prefix
            byte[] tag = {};
            byte[] tagKey = {72, 11};
            for (int i = 0, k = 0; i < tag.length; i++, k++) {
                if (k >= tagKey.length) {
                    k = 0;
                }
                tag[i] ^= tagKey[k];
            }
            byte[] prefix = {};
            byte[] prefixKey = {100, 66};
            for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                if (k >= prefixKey.length) {
                    k = 0;
                }
                prefix[i] ^= prefixKey[k];
            }
            // Any failure, including a null AlarmManager, ends up here. It is logged with the
            // exception text and not retried, so no alarm is registered.
            AppUtils.logWithTag(new String(tag, StandardCharsets.UTF_8), new String(prefix, StandardCharsets.UTF_8) + e.toString());
            e.printStackTrace();
        }
    }
}
