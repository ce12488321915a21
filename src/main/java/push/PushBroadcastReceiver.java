/*
 * On a push broadcast, it reports the event to analytics and reads the notification id and type
 * from the extras. For type 0 or 7, it parses a PushMessage from the Intent and reports event 3
 * with the push id and content type. It then drops the cached notification record matching the
 * type and id. Extra names come from ChatUtils.decoderE.
 */
package push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.ui8.NotificationCache;
import app.ui8.PushNotifier;

import com.galvatix.push.common.bean.PushMessage;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.StandardCharsets;
import java.util.Objects;

public class PushBroadcastReceiver extends BroadcastReceiver {

    static {
        xorDecode(new byte[]{}, new byte[]{-31, -65});
    }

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

    @Override
    public void onReceive(final Context context, Intent intent) {
        PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
        final XorCodec codec = ChatUtils.decoderE;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        Objects.toString(context);
        codec.decode(new byte[]{}, new byte[]{});
        Objects.toString(intent);
        codec.decode(new byte[]{}, new byte[]{});

        if (intent != null) {

            // -1 marks an absent id, and the removal step further down is then skipped.
            int clickedID = intent.getIntExtra(codec.decode(new byte[]{}, new byte[]{}), -1);
            // A missing type defaults to 0, so such intents still take the reporting branch.
            int pushNotificationType = intent.getIntExtra(codec.decode(new byte[]{}, new byte[]{}), 0);
            if (pushNotificationType == 0 || pushNotificationType == 7) {
                String pushID = intent.getStringExtra(codec.decode(new byte[]{}, new byte[]{}));
                // The content type defaults to 1 when the extra is absent.
                int pushContentType = intent.getIntExtra(codec.decode(new byte[]{}, new byte[]{}), 1);
                PushMessage bean = PushNotifier.parsePushMessage(intent);

                // When no PushMessage can be parsed, nothing is reported, but the cache removal
                // below still runs.
                if (bean != null) {
                    PushNotifier.reportPushEvent(pushID, 3, pushContentType, bean, 0, "");
                }
            }
            if (clickedID != -1) {
                // Records are keyed by both type and id, so the same id under another type is left
                // alone.
                NotificationCache.getInstance().removeRecord(pushNotificationType, clickedID);
            }
        }
    }
}
