/*
 * Maps each message content class to one handler that turns incoming messages into animation
 * requests, and answers the handlers' questions about the current animation host. The constructor
 * registers eleven handlers and gives each this registry as its context, so a handler can call
 * back into the query methods while it builds requests. The query methods reach the host by
 * casting it to AnimationBusyListener and reading its adapter and the adapter's callback, so the
 * host passed in must be of that type. Registering a second handler for a content class already
 * present throws, so a duplicate fails while the registry is being built.
 */
package app.gift.handler;

import androidx.annotation.NonNull;

import animation2.AnimationBusyListener;
import animation2.AnimationHost;

import app.chat4.ChatAnimationHandler;
import app.livechat.AbstractLiveChatFragment;
import app.util.DeviceChecks;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class HandlerRegistry implements MsgHandlerContext {

    public static final String tag = decode(new byte[]{-72, 36, -110, 20, -102, 57, -127, 50, -101, 35, -74, 56, -101,
            35, -121, 56, -103, 59, -112, 37}, new byte[]{-11, 87});
    /**
     * Keyed by each handler's contentClass(); register keeps at most one handler per key.
     */
    public final Map<Class<? extends MessageContent>, MessageHandler> handlers = new HashMap<>();
    public final ChatAnimationHandler host;

    public HandlerRegistry(@NonNull ChatAnimationHandler host) {
        // host is assigned before any handler is registered, so every handler built below gets a
        // registry whose host is already set.
        this.host = host;
        register(new GiftMessageHandler(this));
        register(new GiftsFallMsgHandler(this));
        register(new SendToAllUserGiftHandler(this));
        register(new EasterEggsMsgHandler(this));
        register(new GuardianMessageHandler(this));
        register(new StarGiftMsgHandler(this));
        register(new JoinChatroomHandler(this));
        register(new LiveTipsHandler(this));
        register(new MonopolyDiceHandler(this));
        register(new TreasureboxMsgHandler(this));
        register(new BirthdayAnimMsgHandler(this));
    }

    // Decodes a UTF-8 string masked with a repeating XOR key.
    private static String decode(byte[] data, byte[] key) {
        for (int i = 0; i < data.length; i++) {
            // The key index wraps with i % key.length: with a two-byte key, byte 0 uses key[0],
            // byte 1 uses key[1] and byte 2 uses key[0] again; the data array is overwritten in
            // place.
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public boolean isLiveEnabled() {
        return ((AnimationBusyListener) host).adapter.liveEnabled;
    }

    public boolean canShowBanner() {
        AnimationBusyListener surfaceHost = (AnimationBusyListener) host;
        // True when the callback reports that an animation is either playing or still loading.
        return surfaceHost.adapter.callback.isPlaying() || surfaceHost.adapter.callback.isLoading();
    }

    public boolean hasPermission(String token) {
        return ((AnimationBusyListener) host).adapter.callback.hasSticker(token);
    }

    public boolean isInLiveRoom() {
        // With no host there is no room, so the answer is false.
        if (host == null)
            return false;
        AnimationHost currentHost = ((AnimationBusyListener) host).adapter.callback;
        // A missing roomInfo defaults gameType to 1, which is neither 4 nor 8, so the method
        // returns false in that case.
        int gameType = ((AbstractLiveChatFragment) currentHost).roomInfo == null ? 1 : ((AbstractLiveChatFragment) currentHost).roomInfo.gameType;
        return (gameType == 4 || gameType == 8);
    }

    /**
     * 礼物和彩蛋动画是否开启：跟随直播动画开关
     */
    public boolean isGiftOrEggEnabled() {
        return isLiveEnabled();
    }

    /**
     * 动画宿主不是直播间时，即在视频通话中
     */
    public boolean isInVideoCall() {
        // A null host gives false; otherwise any callback that is not a live chat fragment counts
        // as a video call.
        return host != null && !(((AnimationBusyListener) host).adapter.callback instanceof AbstractLiveChatFragment);
    }

    /**
     * 当前用户是否为本直播间主播
     */
    public boolean isSelfRoom() {
        if (host == null) {
            return false;
        }
        AnimationHost currentHost = ((AnimationBusyListener) host).adapter.callback;
        // The instanceof test comes before the cast, so a callback of any other type gives false
        // instead of a ClassCastException.
        return currentHost instanceof AbstractLiveChatFragment && ((AbstractLiveChatFragment) currentHost).isAnchor();
    }

    public boolean isSpecialEnabled(int localType, int gradeCount) {
        // True only when gradeCount is exactly 50 and DeviceChecks.isTrustedDevice() is true; a
        // gradeCount of 49 or 51 gives false.
        return gradeCount == 50 && (DeviceChecks.isTrustedDevice());
    }

    public void register(@NonNull MessageHandler handler) {
        // Checking before put means a second handler for the same content class throws
        // IllegalArgumentException instead of silently replacing the first.
        if (this.handlers.containsKey(handler.contentClass()))
            throw new IllegalArgumentException(decode(new byte[]{106, -34, 111, -53, 99, -51, 117, -97, 100, -34, 127,
                    -97, 110, -38, 105, -47, 44, -51, 105, -40, 101, -52, 120, -38, 126, -38, 104}, new byte[]{12, -65}));
        this.handlers.put(handler.contentClass(), handler);
    }

}
