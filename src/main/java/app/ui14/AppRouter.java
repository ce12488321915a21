/*
 * Static helpers for leaving a screen and for reporting: openScreen launches the live room
 * activity with extras under decoded keys, isFeatureEnabled compares two decoded strings, and
 * reportEvent, logMessage and sendStat pass data to the metrics reporter, file logger and
 * room-event reporter. reportEvent and sendStat read the current user and token from UserManager.
 */
package app.ui14;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.chat7.FeedItem;
import app.text.StringUtils2;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.main.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.util.AppUtils;
import app.util.ByteCodec;
import app.util.DeviceChecks;
import app.util.EventBus;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class AppRouter {
    public static List<FeedItem> items;

    static {
        // XOR-decode with a repeating key
        byte[] data = {};
        byte[] key = {-103, 1};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    public static void openScreen(Context context, String packageName, int tapped) {
        // Does nothing when the context is null or the package name is empty.
        if (context != null && !TextUtils.isEmpty(packageName)) {
            Intent intent = new Intent();
            String extraKey = LiveRoomFragment.logTag;
            // With CLEAR_TOP, activities above an existing LiveRoomActivity in the task are
            // cleared instead of a new copy being stacked on top.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            byte[] empty = {};
            XorCodec codec = ByteCodec.codec;
            intent.putExtra(codec.decode(empty, new byte[]{}), true);
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}),
                    packageName);
            // The extra values are a true flag, the package name, the fixed code 0x51, an empty
            // string and the tapped value, each under its own decoded key.
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), 0x51);
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), "");
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), tapped);
            // The event bus is notified with the package name before the activity starts.
            EventBus.getInstance().dispatch(EventBus.defaultGroup, packageName, null);
            // Starting an activity from a non-Activity context, such as an application or service,
            // needs NEW_TASK, or the platform rejects the call.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            intent.setClass(context, LiveRoomActivity.class);
            context.startActivity(intent);
        }
    }

    /**
     * Returns true only when StringUtils2.compare, given the two decoded strings and 0, returns 1;
     * any other result means false.
     */
    public static boolean isFeatureEnabled() {
        String firstText = DeviceChecks.firstText;
        // XOR-decode the lookup section and key with fixed lengths
        byte[] sectionData = {};
        byte[] sectionKey = {53, -120};
        int index = 0;
        int keyIndex = 0;
        while (index < 19) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            sectionData[index] ^= sectionKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String section = new String(sectionData, charset);
        byte[] nameData = {};
        byte[] nameKey = {0x0c, 0x4b};
        int nameIndex = 0;
        int nameKeyIndex = 0;
        while (nameIndex < 7) {
            if (nameKeyIndex >= 2) {
                nameKeyIndex = 0;
            }
            nameData[nameIndex] ^= nameKey[nameKeyIndex];
            nameIndex++;
            nameKeyIndex++;
        }
        Charset nameCharset = StandardCharsets.UTF_8;
        return StringUtils2.compare(section,
                new String(nameData, nameCharset), 0) == 1;
    }

    /**
     * Fills one send-only metrics record and flushes it, replacing a null token, event name or
     * extra with an empty string. Status is 4 if eventFlag or statusFlag is set, else 3; event
     * type is 2 or 1 by eventFlag; cache is 2 or 1 by cached. Example: eventFlag false, statusFlag
     * true, cached true gives status 4, event type 1, cache 2.
     */
    public static void reportEvent(String eventName, boolean statusFlag, int code, boolean cached,
                                   String extra, boolean eventFlag) {
        byte[] empty = {};
        XorCodec codec = ByteCodec.codec;
        MetricsReporter metricsReporter = MetricsReporter.newSendOnly(
                codec.decode(empty, new byte[]{}));

        String token = codec.decode(new byte[]{}, new byte[]{});
        String currentToken = UserManager.instance.getToken();
        metricsReporter.putString(token, currentToken != null ? currentToken : "");

        token = codec.decode(new byte[]{}, new byte[]{});
        metricsReporter.putString(token, eventName != null ? eventName : "");

        token = codec.decode(new byte[]{}, new byte[]{});
        // lastSyncTime is read through getCurrentUser with no null check, so a current user must
        // exist.
        long syncTime = UserManager.instance.getCurrentUser().lastSyncTime;
        metricsReporter.params.put(token, syncTime);

        token = codec.decode(new byte[]{}, new byte[]{});
        int statusType;
        if (eventFlag || statusFlag) {
            statusType = 4;
        } else {
            statusType = 3;
        }
        metricsReporter.params.put(token, statusType);

        token = codec.decode(new byte[]{}, new byte[]{});
        int eventType;
        if (eventFlag) {
            eventType = 2;
        } else {
            eventType = 1;
        }
        metricsReporter.params.put(token, eventType);

        token = codec.decode(new byte[]{}, new byte[]{});
        metricsReporter.params.put(token, code);

        token = codec.decode(new byte[]{}, new byte[]{});
        int cacheFlag;
        if (cached) {
            cacheFlag = 2;
        } else {
            cacheFlag = 1;
        }
        metricsReporter.params.put(token, cacheFlag);

        token = codec.decode(new byte[]{}, new byte[]{});
        metricsReporter.putString(token, extra != null ? extra : "");

        // The flush comes after all eight puts, so the record carries every field.
        metricsReporter.flushRecords();
    }

    /**
     * Logs tag and message joined with no separator as one entry under a decoded category, so
     * "Room" and "joined" appear as "Roomjoined".
     */
    public static void logMessage(String tag, String message) {
        byte[] data = {};
        byte[] key = {-21, -64};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        FileLogger.logEvent(new String(data, charset),
                tag + message);
    }

    /**
     * Reports a room event with the current user's token and rank; every other argument is a fixed
     * literal, so only category, key, type and code vary between calls.
     */
    public static void sendStat(String category, String key, int type, int code) {
        int rank = UserManager.instance.getCurrentUser().rank;
        AppUtils.reportRoomEvent(category, key, UserManager.instance.getToken(), 1,
                rank, 0, 0, type, code, 1);
    }
}
