/*
 * Turns one push event into a metrics record and, for some event types, a queued stats report. run
 * works only from the type, message, error code and error text captured at construction. It picks
 * a label from the type and stops when the message is null or the label is empty. Otherwise it
 * reads the message extras, writes them with type-specific fields into a MetricsReporter and
 * flushes it. Types 1, 2 and 5 are then mapped to report codes 23, 24 and 25 and handed to a
 * QueueReportTask on a secondary handler thread.
 */
package app.push2;

import android.os.SystemClock;
import android.text.TextUtils;

import analytics.Analytics;
import app.crash.CrashHandler2;
import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.stats.AppConfigKeys;
import app.stats.PushFilter;
import app.stream.MetricsReporter;
import app.util.QueueReportTask;
import app.util.StatsReporter;
import app.util3.HandlerThreads;

import com.galvatix.push.common.bean.PushMessage;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

public class PushReportTask implements Runnable {
    public final PushMessage pushMessage;
    public final int pushType;
    public final int errorCode;
    public final String errorMessage;

    public PushReportTask(PushStatReporter host, int pushType,
                          PushMessage pushMessage, int errorCode, String errorMessage) {
        // All four fields are final, so every run reports exactly the values passed here.
        this.pushType = pushType;
        this.pushMessage = pushMessage;
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    @Override
    public void run() {
        int pushType = this.pushType;
        PushMessage pushMessage = this.pushMessage;
        String sdkVersion = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        int errorCode = this.errorCode;
        String errorMessage = this.errorMessage;
        AtomicBoolean enabled = Analytics.enabled;

        if (pushMessage != null) {
            ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            // Fallback used wherever a string value or the source is null or missing.
            String str = "";
            String typeLabel;
            // Types 1, 5, 2, and 6 or -1 each get their own decoded label; any other type gets
            // str, so the isEmpty check below ends run without reporting.
            if (pushType == 1) {
                typeLabel = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            } else if (pushType == 5) {
                typeLabel = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            } else if (pushType == 2) {
                typeLabel = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            } else if (pushType == 6 || pushType == -1) {
                typeLabel = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            } else {
                typeLabel = str;
            }

            if (!TextUtils.isEmpty(typeLabel)) {
                String taskId = pushMessage.getExtra(AppConfigKeys.TASK_ID);
                String pushId = pushMessage.getExtra(AppConfigKeys.PUSH_ID);
                String messageType = pushMessage.getExtra(AppConfigKeys.MESSAGE_TYPE);
                String title = pushMessage.getExtra(AppConfigKeys.TITLE);
                String content = pushMessage.getExtra(AppConfigKeys.CONTENT);
                String channel = pushMessage.getExtra(AppConfigKeys.CHANNEL);
                String jumpUrl = pushMessage.getExtra(AppConfigKeys.JUMP_URL);
                String source = pushMessage.getExtra(AppConfigKeys.SOURCE);
                String videoId = pushMessage.getExtra(AppConfigKeys.VIDEO_ID);
                String hostId = pushMessage.getExtra(AppConfigKeys.HOST_ID);
                String style = pushMessage.getExtra(AppConfigKeys.STYLE);
                // A missing source becomes str, so putParam and QueueReportTask receive that
                // fallback instead of null or an empty extra.
                if (TextUtils.isEmpty(source)) {
                    source = str;
                }

                // Message flag 2 gives appType 2; any other flag gives 1.
                int appType = pushMessage.flag == 2 ? 2 : 1;
                if (TextUtils.isEmpty(style)) {
                    style = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                }

                MetricsReporter mr = MetricsReporter.newSendOnly(typeLabel);
                String k1 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                String v1 = Analytics.sanitize(pushId);
                // Each string value falls back to str when the sanitized result is null, so no put
                // receives null.
                mr.put(k1, v1 != null ? v1 : str);

                String k2 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                String v2 = Analytics.sanitize(taskId);
                mr.put(k2, v2 != null ? v2 : str);

                String k3 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                String v3 = Analytics.sanitize(messageType);
                mr.put(k3, v3 != null ? v3 : str);

                String k4 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                String v4 = Analytics.sanitize(title);
                mr.put(k4, v4 != null ? v4 : str);

                String k5 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                String v5 = Analytics.sanitize(content);
                mr.put(k5, v5 != null ? v5 : str);

                String k6 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                String v6 = Analytics.sanitize(channel);
                mr.put(k6, v6 != null ? v6 : str);

                String k7 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                String v7 = CrashHandler2.requireHost().getToken();
                mr.put(k7, v7 != null ? v7 : str);

                String k8 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                int v8 = PushFilter.getForegroundState();
                // Integer values such as the foreground state go straight into mr.values instead
                // of through put.
                mr.values.put(k8, v8);

                String k9 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                String v9 = Analytics.sanitize(jumpUrl);
                mr.put(k9, v9 != null ? v9 : str);

                String k10 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                mr.put(k10, sdkVersion);

                String k11 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                mr.values.put(k11, appType);

                String k12 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                mr.put(k12, style != null ? style : str);
                mr.putParam(AppConfigKeys.SOURCE, source);
                if (pushType == 2) {
                    long pushTime = pushMessage.timestamp;
                    // Elapsed milliseconds since the message timestamp, divided by 1000 into whole
                    // seconds; e.g. a difference of 3500 ms gives 3.
                    long receiveTimeSec = (long) ((SystemClock.elapsedRealtime() - pushTime) / 1000L);
                    String k13 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                    // A timestamp later than the current elapsed time would give a negative delay,
                    // so it is clamped to 0.
                    if (receiveTimeSec < 0L) {
                        receiveTimeSec = 0L;
                    }
                    mr.values.put(k13, receiveTimeSec);
                } else if (pushType == 6 || pushType == -1) {
                    // Failure types 6 and -1 add the error code and the error text, the text
                    // falling back to str when null.
                    String k14 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                    mr.values.put(k14, errorCode);
                    String k15 = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                    String ver = errorMessage != null ? errorMessage : str;
                    mr.put(k15, ver);
                }

                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
                ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});

                Analytics.sanitize(messageType);

                // Flushed once, after every field for this event has been set.
                mr.flush();

                // Maps type 1 to 23, 2 to 24 and 5 to 25; types 6 and -1 keep -1 and skip the
                // queued report.
                int reportType = -1;
                if (pushType != 1) {
                    if (pushType != 2) {
                        if (pushType != 5) {
                            reportType = -1;
                        } else {
                            reportType = 25;
                        }
                    } else {
                        reportType = 24;
                    }
                } else {
                    reportType = 23;
                }

                if (reportType != -1) {
                    AppServiceImpl service = (AppServiceImpl) AppManager.service;
                    // A null service throws NullPointerException here, ending run before anything
                    // is posted.
                    Objects.requireNonNull(service);
                    StatsReporter reporter = new StatsReporter();
                    // Posted to the secondary handler thread, so run returns without waiting for
                    // the stats report.
                    HandlerThreads.postSecondary(new QueueReportTask(reporter,
                            "", videoId, hostId, source, reportType));
                }
            }
        }
    }
}
