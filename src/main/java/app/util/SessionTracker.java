/*
 * Keeps per-account counters that reset each day, plus a per-account first-session date, in
 * Preferences, and sends events to FileLogger only when tracking is allowed. saveCounter writes
 * the current date, a separator and the value under a key built from the counter name and the
 * account token. readCounter rebuilds that same key and returns the value only when the stored
 * date equals today, so counters restart at 0 each day without clearing storage. Every logging
 * path checks canTrack, which reads the region and ErrorReporter. checkRetentionWindow records the
 * first session date, then logs a retention event on later days.
 */
package app.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import app.connection.FileLogger;

import app.chat.util.ChatUtils;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.letter.service.DeviceInfo2;
import app.live.ui2.UiUtils;
import app.session.UserManager;
import app.share3.ErrorReporter;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.widget.TextHelper;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;
import java.util.Objects;

public class SessionTracker {
    /**
     * Shared instance, created on first call to getInstance and returned by every later call.
     */
    public static volatile SessionTracker instance;

    public static final String sessionCountKey;
    public static final String event2;
    public static final String event10Retention;
    public static final String event30Retention;
    public static final String firstSessionKey;
    public static final String retentionEventKey;
    public static final String retentionExtraKey;
    public static final String retentionLabelKey;
    public static final String retentionTagKey;
    public static final String retentionTypeKey;
    public static final String sessionEventKey;
    public static final String sessionExtraKey;
    public static final String sessionLabelKey;
    public static final String event3;
    public static final String event5;
    public static final String event10;
    public static final String event10Repeat;
    public static final String event3Retention;
    public static final String event5Retention;
    public static final String event10Retention2;
    public static final String event30Retention2;
    public static final String milestoneExtraKey;
    public static final String reportEventKey;
    public static final String reportExtraKey;
    /** Keys of the live-room watch-time tips and of the events sent through CallbackRegistry. */
    public static final String KEY_TIP_STAGE = "session_tip_stage";
    public static final String TRACK_KEY = "session_track";
    public static final String sessionKey = "session_report";
    public static final String keyF = "session_chat_20";
    public static final String keyG = "session_chat_25";
    public static final String tipAfterThreeMinutes = "session_tip_3min";
    public static final String tipAfterFiveMinutes = "session_tip_5min";
    public static final String tipAfterSevenMinutes = "session_tip_7min";

    static {
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        // Each key field is set from ChatUtils.decoderB at class initialisation, so static methods
        // can use them at once.
        sessionCountKey = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        event2 = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        event10Retention = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        event30Retention = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        firstSessionKey = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        retentionEventKey = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        retentionExtraKey = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        retentionLabelKey = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        retentionTagKey = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        retentionTypeKey = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        sessionEventKey = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        sessionExtraKey = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        sessionLabelKey = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        event3 = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        event5 = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        event10 = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        event10Repeat = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        event3Retention = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        event5Retention = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        event10Retention2 = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        event30Retention2 = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        milestoneExtraKey = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        reportEventKey = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        reportExtraKey = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
    }

    // 将计数重置为 0
    public static void initSession() {
        byte[] bs = {};
        byte[] key = {110, -36};
        // k goes back to 0 when it reaches key.length, so the two key bytes repeat across bs and
        // each byte is XORed with key[i % 2].
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        // Storing 0 with today's date makes readCounter return 0 for this key for the rest of the
        // day.
        saveCounter(new String(bs, StandardCharsets.UTF_8), 0L);
    }

    public SessionTracker() {
    }

    // 单例获取方法，context 未被使用
    public static SessionTracker getInstance(Context context) {
        // 如果实例为空则新建
        if (instance == null) {
            instance = new SessionTracker();
        }
        return instance;
    }

    // 读取指定键当天的计数，不是当天的记录则返回 0
    public static long readCounter(String sessionKey) {
        // The account token is part of the storage key, so each account has its own counters and
        // switching accounts does not carry counts over.
        String account = UserManager.instance.getToken();
        String currentDate = currentDateKey();
        // The lookup key is built exactly as in saveCounter; the default value is today's date
        // followed by a decoded suffix.
        String counterStr = Preferences.getInstance(AppManager.application).getString(TextBuilder.appendDecodedThen(ChatUtils.decoderB, new byte[]{-55}, new byte[]{-106, -32}, TextBuilder.newBuilderWith(sessionKey), account), TextBuilder.appendDecoded(ChatUtils.decoderB, new byte[]{-105, 31}, new byte[]{-79, 47}, TextBuilder.newBuilderWith(currentDate)));
        // The value is split only if it contains the separator, so values not in the saved format
        // fall through to 0.
        if (!TextUtils.isEmpty(counterStr) && counterStr.contains(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}))) {
            String[] split = counterStr.split(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            // For example, a value saved yesterday with count 4 has a date part that differs from
            // today, so 0 is returned; Long.parseLong throws NumberFormatException if the part
            // after the separator is not a number.
            if (currentDate.equals(split[0])) { //确认当前保存的日期跟本次日期一样
                return Long.parseLong(split[1]); // 返回计数值
            }
        }
        return 0L;
    }

    // 当前日期按固定格式生成的字符串
    public static String currentDateKey() {
        byte[] bs = {};
        byte[] key = {-4, 51};
        for (int i = 0, k = 0; i < bs.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            bs[i] ^= key[k];
        }
        // The date pattern is built with the same repeating two-byte XOR used in initSession.
        String pattern = new String(bs, StandardCharsets.UTF_8);
        // The counter and retention logic treat two calls as the same day only when this formatted
        // string matches, so changing the pattern changes what counts as one day.
        return new SimpleDateFormat(pattern).format(new Date());
    }

    // logs the event with its label and value when tracking is allowed
    public void logIfMatched(String event, String label, long value) {
        // The payload is label and value joined as text; for example label "L" and value 3 give
        // "L3".
        if (!TextUtils.isEmpty(event) && canTrack()) {
            FileLogger.logEvent(event, label + value);
        }
    }

    public static boolean canTrack() {
        // Tracking is off whenever DeviceInfo2.isCodeSix is true for the current region, whatever
        // the report flag says.
        if (!DeviceInfo2.isCodeSix(DeviceInfo2.getRegion())) {
            // Throws NullPointerException if AppManager.service is null, and the cast throws
            // ClassCastException if it is not an AppServiceImpl.
            Objects.requireNonNull((AppServiceImpl) AppManager.service);
            if (ErrorReporter.isReportEnabled()) {
                return true;
            }
        }
        return false;
    }

    // 保存指定键当天的计数, 与 readCounter 读取的格式一致: 日期、分隔符、计数
    public static void saveCounter(String counterKey, long value) {
        String account = UserManager.instance.getToken();
        // Same key construction as readCounter, so the two methods address one entry and this call
        // replaces its date and count.
        String key = TextBuilder.appendDecodedThen(ChatUtils.decoderB, new byte[]{-55}, new byte[]{-106, -32}, TextBuilder.newBuilderWith(counterKey), account);
        String separator = ChatUtils.decoderB.decode(new byte[]{}, new byte[]{});
        Preferences.getInstance(AppManager.application).putString(key, currentDateKey() + separator + value);
    }

    public static SessionTracker getInstance() {
        // Passes the application context, which the other overload does not use.
        return getInstance(AppManager.application);
    }

    // 当天计数的读写, 供直播间观看时长与提示阶段使用
    public static long getLong(String key) {
        return readCounter(key);
    }

    public static void putLong(String key, long value) {
        saveCounter(key, value);
    }

    // 观看时长提示只在允许打点时发出
    public static boolean isTipEnabled() {
        return canTrack();
    }

    public void logEvent(String event) {
        // Both null parts become empty text, so the payload is empty.
        logEvent(event, null, null);
    }

    public void logEvent(String event, String label, Object value) {
        if (!TextUtils.isEmpty(event) && canTrack()) {
            // A null label or value is replaced by empty text, so the string "null" never appears
            // in the payload.
            FileLogger.logEvent(event, (label == null ? "" : label) + (value == null ? "" : value));
        }
    }

    // 记录等级里程碑
    public void logMilestone(int level) {
        // The int level widens to long and is appended to milestoneExtraKey in the logged payload.
        logIfMatched(reportEventKey, milestoneExtraKey, level);
    }

    // 首次会话的日期, 按账号保存
    public static String firstSessionDate() {
        // Returns "" when no first-session date has been saved for the current account.
        return Preferences.getInstance(AppManager.application).getString(firstSessionKey + UserManager.instance.getToken(), "");
    }

    // 今天是否仍是首次会话的那一天
    public boolean isSameDay() {
        return TextUtils.equals(firstSessionDate(), currentDateKey());
    }

    // 登录后检查留存: 第一次记录首次会话日期, 之后的日子记一次留存事件
    public void checkRetentionWindow() {
        String first = firstSessionDate();
        String today = currentDateKey();
        // First call for this account: today's date is saved as the first session date and nothing
        // is logged.
        if (TextUtils.isEmpty(first)) {
            Preferences.getInstance(AppManager.application).putString(firstSessionKey + UserManager.instance.getToken(), today);
        } else if (!TextUtils.equals(first, today)) {
            // On any later day the retention event is logged with the first date as its value;
            // logEvent still applies canTrack.
            logEvent(retentionEventKey, retentionLabelKey, first);
        }
    }
}
