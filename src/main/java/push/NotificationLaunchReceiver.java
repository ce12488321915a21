/*
 * On a launch broadcast, it reports the event to push analytics and then reads a nested Intent
 * from the extras under INTENT_KEY. That Intent is redirected to SplashActivity and started as a
 * new task. Any failure along the way is logged under LOG_TAG instead of crashing the receiver.
 * Both key strings are built once in the static block through ChatUtils.decoderE.
 */
package push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.crypto.XorCodec;
import app.main.SplashActivity;
import app.navigation.SessionManager;

import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class NotificationLaunchReceiver extends BroadcastReceiver {
    public static final String LOG_TAG;
    public static final String INTENT_KEY;

    /**
     * XORs the data with the repeating key and reads the result as UTF-8.
     */
    private static String xorDecode(byte[] data, byte[] key) {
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

    static {
        // Runs once at class load, so LOG_TAG and INTENT_KEY are fixed before any broadcast
        // arrives.
        XorCodec codec = ChatUtils.decoderE;
        LOG_TAG = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        INTENT_KEY = codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        if (intent != null) {
            try {
                Bundle intentBundle = intent.getExtras();
                if (intentBundle != null) {
                    Intent tagIntent = intentBundle.getParcelable(INTENT_KEY);
                    if (tagIntent != null) {
                        // With no session this throws NullPointerException, which the catch below
                        // logs, so the activity is not started.
                        Objects.requireNonNull(SessionManager.getInstance().session);
                        // Replaces any component the nested Intent named, so SplashActivity is
                        // always the target while its extras are kept.
                        tagIntent.setClass(context, SplashActivity.class);
                        // These are FLAG_ACTIVITY_NEW_TASK and FLAG_ACTIVITY_CLEAR_TOP; a new task
                        // is required when starting an activity from a receiver's context.
                        tagIntent.setFlags(268435456 | 67108864);
                        context.startActivity(tagIntent);
                    }
                }
            } catch (Exception e) {
                FileLogger.logEvent(LOG_TAG, xorDecode(new byte[]{}, new byte[]{-76, -36}));
            }
        }
        xorDecode(new byte[]{}, new byte[]{-69, 108});
    }
}
