/*
 * Starts pushing the local stream for a room on the call's stream player, then links the player's
 * effect pipeline to a local video pusher. It runs as a Runnable holding the link to
 * ChatCallManager, and it stops at the first missing player, session, room or pipeline piece. Push
 * failures get distinct negative codes, but only success (0) leads on to the pipeline wiring, and
 * no code is returned or reported.
 */
package com.misatec.manager.livecore;

import app.chat.util.ChatUtils;
import app.chat.util.StreamPlayer;
import app.crypto.XorCodec;
import effect.runtime.EffectController;
import app.live.engine.LiveSession;
import app.livestream.LiveRoom;
import app.livestream.LiveRoomManager;
import app.livestream.VideoConfig;
import app.effect2.LocalVideoPusher;
import app.effect2.PipelineRegistry;
import app.effect2.PushChannel;
import app.session.UserManager;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StreamStartTask implements Runnable {
    public final ChatCallManagerLink owner;
    public final String roomId;

    public StreamStartTask(ChatCallManagerLink owner, String roomId) {
        this.owner = owner;
        this.roomId = roomId;
    }

    @Override
    public void run() {
        // Without a player there is no session to push into.
        if (owner.manager.streamPlayer == null) {
            return;
        }

        byte[] prefixBytes = {9, 72, 27, 21, 10, 12, 30, 72};
        XorCodec codec = ChatUtils.decoderC;
        // The stream name joins decoded fixed text with the room id, the user token and the
        // current time in ms, so each start gets a fresh name.
        String streamTag = codec.decode(prefixBytes, new byte[]{122, 101}) + roomId + codec.decode(new byte[]{-51}, new byte[]{-32, 110}) + UserManager.instance.getToken()
                + codec.decode(new byte[]{58}, new byte[]{23, 103}) + System.currentTimeMillis();

        StreamPlayer player = owner.manager.streamPlayer;
        LiveSession holder = player.sessionHolder;
        if (holder != null) {
            LiveRoomManager room = (LiveRoomManager) holder.observer;
            if (room != null) {
                VideoConfig config = new VideoConfig();
                config.tag = streamTag;
                int code;
                // Checks run in order and the first failure fixes the code: invalid config -2,
                // released room -3, no room manager -10, already pushing -11, not authenticated
                // -12, not entered -13, config rejected -14, push refused -15.
                if (config.isInvalid()) {
                    code = -2;
                } else if (room.stopped.get()) {
                    code = -3;
                } else {
                    LiveRoom roomManager = room.room;
                    if (roomManager == null) {
                        code = -10;
                    } else if (!room.taskRunning.compareAndSet(false, true)) {
                        code = -11;
                    } else if (!roomManager.isAuthSuccessed()) {
                        room.taskRunning.set(false);
                        code = -12;
                    } else if (!roomManager.isEnterSuccessed()) {
                        room.taskRunning.set(false);
                        code = -13;
                    } else if (!roomManager.setStreamConfig(config)) {
                        room.taskRunning.set(false);
                        code = -14;
                    } else if (!roomManager.startPushStream()) {
                        room.taskRunning.set(false);
                        code = -15;
                    } else {
                        code = 0;
                    }
                }
                if (code == 0) {
                    // Re-reads the session from the player. The wiring needs an effect controller,
                    // the registry and a push channel for that controller, and it stops at the
                    // first one missing.
                    LiveSession holder2 = player.sessionHolder;
                    EffectController controller = (EffectController) holder2.owner;
                    if (controller != null) {
                        PipelineRegistry registry = (PipelineRegistry) holder2.cache;
                        if (registry != null) {
                            PushChannel channel = registry.getChannel(controller);
                            if (channel != null) {
                                byte[] lookupBytes = {-7, -7, -12, -27, -17, -5, -1, -28, -105, -26, -17, -27, -14, -101, -23,
                                        -30, -24, -13, -5, -5};
                                byte[] lookupKey = {-70, -74};
                                int index = 0;
                                int keyIndex = 0;
                                // Builds the pusher's registry name by XOR with the two-byte key,
                                // alternating key bytes across all 20 bytes, then reads the result
                                // as UTF-8.
                                while (index < 20) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    lookupBytes[index] ^= lookupKey[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                LocalVideoPusher pusher = (LocalVideoPusher) registry.lookup(new String(lookupBytes, charset));
                                LocalVideoPusher activePusher = null;
                                // Labeled block: it reuses a registered pusher, or else builds one
                                // under a second name decoded the same way. If activation fails,
                                // the break leaves activePusher null and nothing is linked.
                                register: {
                                    if (pusher == null) {
                                        byte[] pusherBytes = {-72, 110, -75, 114, -82, 108, -66, 115, -42, 113, -82, 114, -77,
                                                12, -88, 117, -87, 100, -70, 108};
                                        byte[] pusherKey = {-5, 33};
                                        int pusherIndex = 0;
                                        int pusherKeyIndex = 0;
                                        while (pusherIndex < 20) {
                                            if (pusherKeyIndex >= 2) {
                                                pusherKeyIndex = 0;
                                            }
                                            pusherBytes[pusherIndex] ^= pusherKey[pusherKeyIndex];
                                            pusherIndex++;
                                            pusherKeyIndex++;
                                        }
                                        Charset pusherCharset = StandardCharsets.UTF_8;
                                        String pusherName = new String(pusherBytes, pusherCharset);
                                        pusher = new LocalVideoPusher(pusherName);
                                        if (!registry.activate(pusher)) {
                                            break register;
                                        }
                                    }
                                    // The weak reference keeps the pusher from holding the room
                                    // alive.
                                    pusher.sessionRef = new WeakReference<>(room);
                                    activePusher = pusher;
                                }
                                if (activePusher != null) {
                                    PushChannel localChannel = channel;
                                    // The stream is assigned to the channel only when the registry
                                    // links the channel's pipe to the pusher.
                                    if (registry.linkStageEffect(localChannel.getName(), activePusher.name)) {
                                        localChannel.configure(1000);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        byte[] discardedBytes = {2, 98, 56, 110, 13, 100, 60, 110, 3, 106, 32, 106, 41, 110, 60};
        byte[] discardedKey = {78, 11};
        int length = discardedBytes.length;
        int keyLength = discardedKey.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            discardedBytes[index] ^= discardedKey[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(discardedBytes, charset);
        byte[] discardedBytes2 = {-75, -62, -31, -48, -25, -59, -59, -60, -26, -39, -58, -59, -25, -44, -12, -36, -75, -61, -16,
                -62, -32, -35, -31, -117, -75};
        byte[] discardedKey2 = {-107, -79};
        int length2 = discardedBytes2.length;
        int keyLength2 = discardedKey2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            discardedBytes2[index2] ^= discardedKey2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(discardedBytes2, charset2);
    }
}
