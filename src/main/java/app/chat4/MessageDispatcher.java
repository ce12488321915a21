/*
 * Turns incoming chat message content into animation players. onMessage looks up a MessageHandler
 * by the content's runtime class in the shared registry, asks it for a list of AnimationData, and
 * hands each item to the animator; onSendResult creates a player for one AnimationData and plays
 * it with the caller's listener. registry and animator are read without null checks, so they must
 * be assigned before use. Failures the code detects are logged with a trace through LogHelper
 * rather than thrown.
 */
package app.chat4;

import android.app.Activity;

import androidx.annotation.NonNull;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.List;

import app.session.ApiClient;
import com.beldetia.animation.AnimationManager;
import app.crypto.XorCodec;
import app.gift.handler.HandlerRegistry;
import app.gift.handler.MessageHandler;
import app.log3.LogHelper;
import app.animation.player.AnimationData;
import app.animation.player.AnimationListener2;
import app.animation.player.AnimationPlayer;
import app.text.TextBuilder;

public class MessageDispatcher {

    public static final String LOG_TAG;
    /**
     * onMessage reads this registry's handlers map directly once initialized is true.
     */
    public HandlerRegistry registry;
    public AnimationManager animator;
    /**
     * Only onMessage checks this flag. While it is false, each incoming message is logged and
     * dropped.
     */
    public boolean initialized = false;
    public Activity activity;

    static {
        // XOR-decode the log tag
        byte[] bytes = {};
        byte[] key = {-84, 98};
        for (int i = 0, j = 0; i < bytes.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            bytes[i] ^= key[j];
        }
        LOG_TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    public void onMessage(@NonNull MessageContent content) {
        if (!initialized) {
            byte[] bytes = {};
            byte[] key = {-2, 5};
            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                bytes[i] ^= key[j];
            }
            LogHelper.logMessageWithTrace(LOG_TAG, new String(bytes, StandardCharsets.UTF_8), true);
            return;
        }

        // Looks up the handler by the content's runtime class. A missing entry leaves animations
        // null, so the check below logs and returns.
        MessageHandler handler = registry.handlers.get(content.getClass());
        List<AnimationData> animations = null;

        // Logs the class simple name under the registry's tag, then falls through to the
        // empty-list check.
        if (handler == null) {
            StringBuilder builder = new StringBuilder().append(content.getClass().getSimpleName());
            byte[] bytes = {};
            byte[] key = {10, 80};
            for (int i = 0, j = 0; i < 16; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                bytes[i] ^= key[j];
            }
            LogHelper.logMessageWithTrace(
                    HandlerRegistry.tag,
                    builder.append(new String(bytes, StandardCharsets.UTF_8)).toString(),
                    true
            );
        } else {
            animations = handler.buildMessages(content);
        }

        // Three cases end here in the same way: no handler, a handler that returns null, and a
        // handler that returns an empty list.
        if (animations == null || animations.isEmpty()) {
            StringBuilder builder = new StringBuilder().append(content.getClass().getSimpleName());
            byte[] bytes = {};
            byte[] key = {116, -117};
            for (int i = 0, j = 0; i < bytes.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                bytes[i] ^= key[j];
            }
            LogHelper.logMessageWithTrace(
                    LOG_TAG,
                    builder.append(new String(bytes, StandardCharsets.UTF_8)).toString(),
                    true
            );
            return;
        }

        // Items run in list order, and each is logged at debug level with its width and flags
        // before a player is requested.
        for (AnimationData data : animations) {
            XorCodec codec = ApiClient.codec;
            LogHelper.logDebug(
                    LOG_TAG,
                    codec.decode(new byte[]{}, new byte[]{}) + data.width
                            + codec.decode(new byte[]{}, new byte[]{}) + data.flags,
                    false
            );
            AnimationPlayer player = animator.createAnimation(data);
            if (player != null) {
                player.stop();
            } else {
                // A null player ends the whole loop, not just this item. With three items where
                // the second fails, the third is never created. The log line carries the failing
                // item's flags.
                int flags = data.flags;
                StringBuilder builder = new StringBuilder();
                TextBuilder.appendDecoded(codec, new byte[]{}, new byte[]{}, builder, flags);
                LogHelper.logMessageWithTrace(
                        LOG_TAG,
                        TextBuilder.finishDecoded(codec, new byte[]{}, new byte[]{}, builder),
                        true
                );
                break;
            }
        }
    }

    /**
     * Handles one AnimationData without the registry or the initialized check. A null player logs
     * the data's flags and returns without touching the listener.
     */
    public void onSendResult(@NonNull AnimationData data, @NonNull AnimationListener2 listener) {
        AnimationPlayer player = animator.createAnimation(data);
        if (player == null) {
            int flags = data.flags;
            StringBuilder builder = new StringBuilder();
            byte[] prefix = {};
            byte[] prefixKey = {-107, 100};
            for (int i = 0, j = 0; i < 14; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                prefix[i] ^= prefixKey[j];
            }
            StringBuilder withFlags = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(flags);
            byte[] suffix = {};
            byte[] suffixKey = {-12, 125};
            for (int i = 0, j = 0; i < 22; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                suffix[i] ^= suffixKey[j];
            }
            LogHelper.logMessageWithTrace(
                    LOG_TAG,
                    withFlags.append(new String(suffix, StandardCharsets.UTF_8)).toString(),
                    true
            );
            return;
        }
        player.play(listener);
    }
}
