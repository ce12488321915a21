/*
 * Tracks how long the session has gone without activity through the shared static fields
 * lastActiveTime and reported, which SessionTimeoutTask resets. reportSession logs the idle time,
 * state code, reported flag and identifier. Once ten minutes pass without a report, it marks the
 * session reported, writes reportLimit and then 0 under the session-state key, and starts the risk
 * SDK to fetch a black box. ensureInitialized must run first, because a zero lastActiveTime makes
 * the idle time equal to the whole current epoch time and fires the report at once.
 */
package app.session4;

import androidx.media3.common.h0_2;

import com.telriren.mobrisk.TDRisk;

import java.nio.charset.StandardCharsets;

import app.util.DeviceChecks;

import app.support2.Preferences;

import app.core3.AppManager;

import app.chat.util.ChatUtils;

import app.connection.FileLogger;

import app.text.TextBuilder;

import app.crypto.XorCodec;

public class SessionMonitor {
    static {
        byteArrayToString(xor(new byte[]{}, new byte[]{-113, 110}));
        byteArrayToString(xor(new byte[]{}, new byte[]{-68, -87}));
    }

    /**
     * The value written under the session-state key when a report fires.
     */
    public static int reportLimit = 3;
    /**
     * SessionTimeoutTask copies this into preferences on each reset.
     */
    public static int sessionType = 1;
    /**
     * Volatile so that SessionTimeoutTask and reportSession see each other's writes across
     * threads. A value of 0 means the clock has not started.
     */
    public static volatile long lastActiveTime = 0;
    public static volatile boolean reported = false;

    public static String getToken() {
        return AppManager.service.getToken();
    }

    /** Starts the activity clock of the session the first time a request is built. */
    public static void ensureInitialized() {
        // Only the first call sets the clock. Later resets come from SessionTimeoutTask.
        if (lastActiveTime == 0) {
            lastActiveTime = System.currentTimeMillis();
        }
    }

    /** The session's state code, as the session report names it. */
    public static int getStatus() {
        return Preferences.getInstance(AppManager.application).getStateCode();
    }

    public static void reportSession() {
        // When DeviceChecks.isEnabled is false, nothing is logged or reported.
        if (DeviceChecks.isEnabled()) {
            long currentTimeMillis = System.currentTimeMillis();
            // state and identifier are used only in the log line built below.
            int state = Preferences.getInstance(AppManager.application).getStateCode();
            String identifier = Preferences.getInstance(AppManager.application).getIdentifier();
            XorCodec codec = ChatUtils.codec;
            String tag = codec.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder()
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(currentTimeMillis - lastActiveTime);
            TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, state);
            builder.append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(reported);
            FileLogger.log(tag, TextBuilder.buildWithDecoded(codec, new byte[]{}, new byte[]{}, builder, identifier));
            // Report at most once after ten minutes without activity.
            if (currentTimeMillis - lastActiveTime >= 600000 && !reported) {
                reported = true;
                // The int and the long go under the same key, matching the pair that
                // SessionTimeoutTask writes on reset.
                Preferences.getInstance(AppManager.application).putInt(Preferences.KEY_SESSION_STATE, reportLimit);
                Preferences.getInstance(AppManager.application).putLong(Preferences.KEY_SESSION_STATE, 0);
                TDRisk.initWithOptions(AppManager.getAppContext(), new TDRisk.Builder().partner(codec.decode(new byte[]{}, new byte[]{})).appKey(codec.decode(new byte[]{}, new byte[]{})).country(TDRisk.COUNTRY_US));
                // The black-box result goes to a callback built with this report's timestamp.
                TDRisk.getBlackBox(new h0_2(currentTimeMillis));
            }
        }
    }

    // XORs the data in place with the key, repeating the key as needed.
    private static byte[] xor(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return data;
    }

    private static String byteArrayToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }
}
