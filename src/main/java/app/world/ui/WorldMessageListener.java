/*
 * JSON result callback for the world presenter that moves result handling onto the given Handler's
 * thread. onResult posts a j_2 object built from this listener, the code, the result and the value
 * 8. onJsonResult builds a log tag and message from byte arrays, logs them, then reports code 5
 * with a null result through onResult.
 */
package app.world.ui;

import android.os.Handler;

import androidx.media3.exoplayer.drm.j_2;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

import app.media2.JsonResultCallback;
import app.connection.FileLogger;
import com.beldetia.user.World.VideoWorldParser;

public class WorldMessageListener implements JsonResultCallback {
    public final VideoWorldParser worldPresenter;
    public final Handler handler;

    public WorldMessageListener(VideoWorldParser worldPresenter, Handler handler) {
        this.worldPresenter = worldPresenter;
        this.handler = handler;
    }

    @Override
    public void onResult(final int code, final Object result) {
        Handler target = handler;
        // With no handler the result is dropped and nothing is posted.
        if (target != null) {
            target.post(new j_2(this, code, result, 8));
        }
    }

    @Override
    public void onJsonResult(JSONObject json) {
        byte[] tagData = {};
        byte[] tagKey = {17, -87};
        int tagLength = tagData.length;
        int tagKeyLength = tagKey.length;
        int tagIndex = 0;
        int tagKeyIndex = 0;
        // Each data byte is XORed with the key byte at the same position, with the key index
        // wrapping to 0. The result is decoded as UTF-8 and used as the log tag.
        while (tagIndex < tagLength) {
            if (tagKeyIndex >= tagKeyLength) {
                tagKeyIndex = 0;
            }
            tagData[tagIndex] ^= tagKey[tagKeyIndex];
            tagIndex++;
            tagKeyIndex++;
        }
        String tag = new String(tagData, StandardCharsets.UTF_8);

        byte[] messageData = {};
        byte[] messageKey = {-93, -32};
        int messageLength = messageData.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        // Same XOR loop with its own key; the decoded bytes become the logged message.
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            messageData[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        FileLogger.logEvent(tag, new String(messageData, StandardCharsets.UTF_8));
        // Code 5 goes through onResult, so it reaches the handler thread the same way as any other
        // result.
        onResult(5, null);
    }

}
