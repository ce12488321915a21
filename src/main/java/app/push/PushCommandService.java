/*
 * Started service that replays a push payload. onStartCommand reads a JSON string from the intent
 * extra named by extraKey and rebuilds a RemoteMessage from it with Gson. It then hands that
 * message to onMessageReceived on a freshly constructed MessagingService. The call runs directly
 * on the thread executing onStartCommand, not through Firebase delivery. Binding is refused. Each
 * start command is first passed to the Sensors Analytics push auto-track helper.
 */
package app.push;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import java.nio.charset.StandardCharsets;

public class PushCommandService extends Service {
    /**
     * Name of the intent extra that carries the JSON payload; assigned once in the static block.
     */
    public static final String extraKey;

    static {
        // XOR-decode a discarded prefix and the intent extra key
        byte[] prefixData = {59};
        byte[] prefixKey = {126, 30};
        int prefixPos = 0;
        int prefixKeyPos = 0;
        while (prefixPos < 1) {
            if (prefixKeyPos >= 2) {
                prefixKeyPos = 0;
            }
            prefixData[prefixPos] ^= prefixKey[prefixKeyPos];
            prefixPos++;
            prefixKeyPos++;
        }
        new String(prefixData, StandardCharsets.UTF_8);
        byte[] extraData = {};
        byte[] extraMask = {-102, -65};
        int extraPos = 0;
        int extraMaskPos = 0;
        while (extraPos < 13) {
            if (extraMaskPos >= 2) {
                extraMaskPos = 0;
            }
            extraData[extraPos] ^= extraMask[extraMaskPos];
            extraPos++;
            extraMaskPos++;
        }
        extraKey = new String(extraData, StandardCharsets.UTF_8);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        byte[] textData = {};
        byte[] textKey = {37, -36};
        int textLength = textData.length;
        int keyLength = textKey.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < textLength) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            textData[pos] ^= textKey[keyPos];
            pos++;
            keyPos++;
        }
        new String(textData, StandardCharsets.UTF_8);
        // Returning null refuses binding, so this service can be started but not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        byte[] textData = {};
        byte[] textKey = {-83, 10};
        int textLength = textData.length;
        int keyLength = textKey.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < textLength) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            textData[pos] ^= textKey[keyPos];
            pos++;
            keyPos++;
        }
        new String(textData, StandardCharsets.UTF_8);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The start command is reported to the auto-track helper before the intent is inspected.
        PushAutoTrackHelper.onServiceStartCommand(this, intent, flags, startId);
        byte[] firstData = {};
        byte[] firstKey = {57, -76};
        int firstLength = firstData.length;
        int firstKeyLength = firstKey.length;
        int firstPos = 0;
        int firstKeyPos = 0;
        while (firstPos < firstLength) {
            if (firstKeyPos >= firstKeyLength) {
                firstKeyPos = 0;
            }
            firstData[firstPos] ^= firstKey[firstKeyPos];
            firstPos++;
            firstKeyPos++;
        }
        new String(firstData, StandardCharsets.UTF_8);
        byte[] secondData = {};
        byte[] secondKey = {-44, 72};
        int secondPos = 0;
        int secondKeyPos = 0;
        while (secondPos < 14) {
            if (secondKeyPos >= 2) {
                secondKeyPos = 0;
            }
            secondData[secondPos] ^= secondKey[secondKeyPos];
            secondPos++;
            secondKeyPos++;
        }
        new String(secondData, StandardCharsets.UTF_8);

        // Processing is skipped for a null intent and for a missing or empty extra;
        // TextUtils.isEmpty treats null and a zero-length string alike.
        if (intent != null) {
            String messageId = intent.getStringExtra(extraKey);
            if (!TextUtils.isEmpty(messageId)) {
                Gson gson = new Gson();
                // Gson fills the RemoteMessage from the JSON fields. A malformed string makes
                // fromJson throw JsonSyntaxException, which propagates out of onStartCommand.
                RemoteMessage rm = gson.fromJson(messageId, RemoteMessage.class);
                // The instance is created with new rather than started by the system, so its
                // onCreate and onDestroy never run; only onMessageReceived is called on it.
                MessagingService ms = new MessagingService();
                ms.onMessageReceived(rm);
            }
        }

        // Returns the start mode chosen by the Service base class.
        return super.onStartCommand(intent, flags, startId);
    }
}
