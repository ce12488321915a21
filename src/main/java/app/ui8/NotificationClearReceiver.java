/*
 * Receives broadcasts and clears all of the app's notifications when the intent's action matches
 * any of five strings supplied by ChatUtils.decoderE. Each broadcast is first handed to
 * PushAutoTrackHelper. A null intent or a non-matching action returns without any effect. On a
 * match, it takes the NotificationManager from the application context, cancels everything and
 * writes a log entry through FileLogger.
 */
package app.ui8;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.crypto.XorCodec;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class NotificationClearReceiver extends BroadcastReceiver {

    /**
     * Built once in the static block by XOR-ing the data bytes against the key, with the key index
     * wrapping at the key's length.
     */
    public static final String logTag;

    static {
        byte[] data = {};
        byte[] key = {54, 11};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        logTag = new String(data, StandardCharsets.UTF_8);
    }

    // ==================== 广播接收与处理逻辑 ====================

    @Override
    public void onReceive(Context context, Intent intent) {
        // The tracking call runs before any checks, so every broadcast is recorded, including ones
        // that are then ignored.
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        final String logTag = NotificationClearReceiver.logTag;
        XorCodec decoderE = ChatUtils.decoderE;
        decoderE.decode(new byte[] {}, new byte[] {});
        Objects.toString(context);
        decoderE.decode(new byte[] {}, new byte[] {});
        Objects.toString(intent);
        decoderE.decode(new byte[] {}, new byte[] {});
        // A null intent stops here, before getAction would be called on it.
        if (intent == null) return;

        String action = intent.getAction();

        // Filter for specific actions that trigger notification clearing
        Boolean matched;
        // TextUtils.equals accepts a null action without throwing, so an intent with no action
        // simply fails each comparison.
        matched = TextUtils.equals(decoderE.decode(new byte[] {}, new byte[] {}), action);
        boolean matchesFirst = matched;
        matched = TextUtils.equals(decoderE.decode(new byte[] {}, new byte[] {}), action);
        boolean matchesSecond = matched;
        matched = TextUtils.equals(decoderE.decode(new byte[] {}, new byte[] {}), action);
        boolean matchesThird = matched;
        matched = TextUtils.equals(decoderE.decode(new byte[] {}, new byte[] {}), action);
        boolean matchesFourth = matched;
        matched = TextUtils.equals(decoderE.decode(new byte[] {}, new byte[] {}), action);
        boolean matchesFifth = matched;

        // A match on any one of the five strings is enough to go on to the clearing step.
        if (!matchesFirst && !matchesSecond && !matchesThird && !matchesFourth && !matchesFifth) return;

        // The service is looked up on the application rather than the receiver's context. The cast
        // result is null-checked before use.
        NotificationManager notifyMgr = (NotificationManager) AppManager.application.getSystemService(decoderE.decode(new byte[] {}, new byte[] {}));

        if (notifyMgr != null) {
            // cancelAll removes every notification this app has posted. Any exception is caught
            // and printed so the receiver does not crash, and the log entry is written only if the
            // cancel succeeded.
            try {
                notifyMgr.cancelAll();
                FileLogger.logEvent(logTag, decoderE.decode(new byte[] {}, new byte[] {}));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
