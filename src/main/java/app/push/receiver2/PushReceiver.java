/*
 * A broadcast receiver that changes audio routing through AudioRouter in response to three
 * actions. The first two actions carry an integer extra, 0 when absent, which is logged and then
 * chooses between queuing an AudioTask on the router's executor and turning on the speakerphone.
 * The third action only turns on the speakerphone. When the router has no audio manager, no
 * AudioTask is queued and a message is logged instead.
 */
package app.push.receiver2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.lanvitor.rtc.internal.src.Logging;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.audio2.AudioRouter;
import app.audio2.AudioTask;

import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class PushReceiver extends BroadcastReceiver {

    public static final String TAG = new String(new byte[]{}, StandardCharsets.UTF_8);

    @Override
    public void onReceive(Context context, Intent intent) {

        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        // A null intent, or one with an empty or missing action, is ignored.
        if (intent != null && !TextUtils.isEmpty(intent.getAction())) {
            XorCodec xorCodec = CryptoTables.xorCodec;
            // Action names, extra keys and log text all come from the shared codec in
            // CryptoTables, decoded at each comparison.
            if (
                    xorCodec.decode(new byte[]{}, new byte[]{})
                            .equals(intent.getAction())
            ) {
                int type = intent.getIntExtra(
                        xorCodec.decode(new byte[]{}, new byte[]{}),
                        0
                );
                Logging.d(TAG,
                        xorCodec.decode(new byte[]{}, new byte[]{}) + type);
                // Type 2 queues an AudioTask with argument 1. Type 0 queues one with argument 0
                // and then enables the speakerphone, whether or not a task was queued. Other
                // values do nothing beyond the log.
                if (type == 2) {
                    AudioRouter router = AudioRouter.getInstance(context);
                    // Without an audio manager, the message bytes are XOR-ed with a two-byte key
                    // and logged under the router's tag.
                    if (router.audioManager == null) {
                        byte[] message = {};
                        byte[] key = {-109, 118};
                        int index = 0;
                        int keyIndex = 0;
                        // keyIndex wraps to 0 after 1, so bytes at even positions use key[0] and
                        // bytes at odd positions use key[1].
                        while (index < 44) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            message[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Logging.d(AudioRouter.TAG, new String(message, StandardCharsets.UTF_8));
                    } else {
                        router.executor
                                .execute(new AudioTask(router, 1));
                    }
                } else if (type == 0) {
                    AudioRouter router = AudioRouter.getInstance(context);
                    if (router.audioManager == null) {
                        byte[] message = {};
                        byte[] key = {-38, -31};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 39) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            message[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Logging.d(AudioRouter.TAG, new String(message, StandardCharsets.UTF_8));
                    } else {
                        router.executor.execute(new AudioTask(router, 0));
                    }
                    // Runs after either branch, so type 0 always ends with the speakerphone on.
                    AudioRouter.getInstance(context).enableSpeakerphone();

                }
            } else if (xorCodec.decode(new byte[]{}, new byte[]{})
                    .equals(intent.getAction())) {
                int type = intent.getIntExtra(
                        xorCodec.decode(new byte[]{}, new byte[]{}),
                        0
                );
                Logging.d(TAG, xorCodec.decode(new byte[]{}, new byte[]{}) + type);
                // In the second action the values swap roles: type 1 queues an AudioTask with
                // argument 1, and type 0 only enables the speakerphone.
                if (type == 1) {
                    AudioRouter router = AudioRouter.getInstance(context);
                    if (router.audioManager == null) {
                        byte[] message = {};
                        byte[] key = {-93, 118};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 43) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            message[index] ^= key[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Logging.d(AudioRouter.TAG, new String(message, StandardCharsets.UTF_8));
                    } else {
                        router.executor.execute(new AudioTask(router, 1));
                    }

                } else if (type == 0) {
                    AudioRouter.getInstance(context).enableSpeakerphone();
                }
            } else if (
                    xorCodec.decode(new byte[]{}, new byte[]{})
                            .equals(intent.getAction())) {
                Logging.d(
                        TAG,
                        xorCodec.decode(new byte[]{}, new byte[]{})
                );
                AudioRouter.getInstance(context).enableSpeakerphone();
            }
        }
    }


}
