/*
 * Adapts an RTC engine to the app's LiveRoom interface, and also receives that engine's events as
 * its LVRTCCallback. A caller enters a room with enterRoom, which registers this object as the
 * engine callback and requests a login. Only a successful login result sets roomId and the entered
 * flag, and push, pull and stream-config calls refuse to run until that flag is true. Engine
 * events are logged and forwarded to the RoomEventListener or VideoDataListener stored by their
 * setters, while quality statistics are sent as string maps through LiveCoreEventDispatcher.
 * roomId and entered are shared between the public methods and the login and logout result
 * callbacks; destroy stops publishing, logs out and then detaches the engine callback.
 */
package app.credentials;

import android.text.TextUtils;

import app.widget.TextHelper;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventOrigin;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventType;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.LVRTCEngine;
import com.lanvitor.rtc.callback.LVRTCCallback;
import com.lanvitor.rtc.callback.LVResultCallback1;
import com.lanvitor.rtc.callback.LVResultCallback2;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVAudioVolume;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import app.chat.listener2.ViewUtils;
import app.crypto.XorCodec;
import app.livestream.CompletedListener;
import app.livestream.EnterRoomListener;
import app.livestream.LiveRoom;
import app.livestream.PullParams;
import app.livestream.RoomCallback;
import app.livestream.RoomErrorListener;
import app.livestream.RoomEventListener;
import app.livestream.TimeoutListener;
import app.livestream.VideoConfig;
import app.livestream.VideoDataListener;
import app.params.ViewHelper;
import app.room.EnterRoomHandler;
import app.text.TextBuilder;
import app.util.CryptoTables;
import live.event.LiveCoreEventDispatcher;
import rtc.events.RtcCallbacks;

/**
 * Holds one engine and one publishing user for its whole lifetime. Most methods first ask
 * isInvalid and return false or a negative code instead of touching the engine when the engine is
 * null or the user id is empty.
 */
public class LinkvRoom implements LiveRoom, LVRTCCallback {
    public final LVRTCEngine engine;
    public final String userId;

    /**
     * Set to true only in the login success branch of enterRoom and cleared only in the logout
     * success branch of logoutRoom. enterRoom, startPullStream, startPushStream and
     * setStreamConfig all check it.
     */
    public boolean entered;
    /**
     * Assigned in enterRoom before login is confirmed, so it already holds the requested name
     * while login is pending. It is reset to null after a successful logout, and callbacks pass it
     * to listeners as the room argument, possibly as null.
     */
    public String roomId;

    /**
     * May be null; every callback that uses it checks for null first.
     */
    public RoomEventListener roomEventListener;
    /**
     * onDrawFrame copies this into a local before its null check, so the check and the call see
     * the same reference.
     */
    public VideoDataListener videoDataListener;

    /**
     * Only stores its arguments and logs a line containing publishUserId. Registration with the
     * engine does not happen here; it happens in enterRoom.
     */
    public LinkvRoom(LVRTCEngine rtcEngine, String publishUserId) {
        engine = rtcEngine;
        userId = publishUserId;

        // XOR-decode the log text
        byte[] prefix = {};
        byte[] prefixKey = {10, -124};
        // Each byte is XORed with the key byte at index k, and k wraps to 0 when it reaches the
        // key length. With a two-byte key, byte 0 uses key[0], byte 1 uses key[1], byte 2 uses
        // key[0] again, and so on.
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        // The decoded prefix and suffix bracket the user id; ViewUtils.logBuilt receives the
        // builder and the suffix text as separate arguments.
        StringBuilder builder = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(publishUserId);
        byte[] suffix = {99};
        byte[] suffixKey = {74, 82};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        ViewUtils.logBuilt(builder, new String(suffix, StandardCharsets.UTF_8));
    }

    /**
     * Checks run in this order: null params, the params' own validity, this room's validity, then
     * entered. Any failure returns false with no log and no engine call. On success it logs before
     * and after engine.startPlayingStream and returns that engine result unchanged.
     */
    @Override
    public boolean startPullStream(PullParams params) {
        if (params == null) {
            return false;
        }

        if (params.isInvalid()) {
            return false;
        }

        if (isInvalid()) {
            return false;
        }

        if (!entered) {
            return false;
        }

        // playUrl is handed to the engine as the stream identifier; stopPullStream passes its
        // pullUrl to stopPlayingStream the same way.
        String url = params.playUrl;
        // The shared codec table turns each pair of byte arrays into log label text; every log
        // line in this class that uses a codec takes it from this table.
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, builder, url);
        builder.append(codec.decode(new byte[]{}, new byte[]{})).append(roomId);
        ViewUtils.logDecoded(codec, new byte[]{-113}, new byte[]{-90, 72}, builder);

        boolean startSuccess = engine.startPlayingStream(url);

        StringBuilder resultBuilder = new StringBuilder();
        TextHelper.appendDecodedBoolean(codec, new byte[]{}, new byte[]{}, resultBuilder, startSuccess);
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, resultBuilder, url);
        resultBuilder.append(codec.decode(new byte[]{}, new byte[]{})).append(roomId);
        ViewUtils.logDecoded(codec, new byte[]{-113}, new byte[]{-90, -10}, resultBuilder);

        return startSuccess;
    }

    /**
     * Unlike startPullStream, this does not require entered, so it still works after a logout has
     * cleared the flag. It rejects only an empty URL or an invalid room, and props is never read.
     */
    @Override
    public boolean stopPullStream(String pullUrl, String props) {
        if (TextUtils.isEmpty(pullUrl)) {
            return false;
        }

        if (isInvalid()) {
            return false;
        }

        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, builder, pullUrl);
        builder.append(codec.decode(new byte[]{}, new byte[]{})).append(roomId);
        ViewUtils.logDecoded(codec, new byte[]{120}, new byte[]{}, builder);

        // The engine's boolean is logged and then returned as this method's result.
        boolean stopSuccess = engine.stopPlayingStream(pullUrl);

        StringBuilder resultBuilder = new StringBuilder();
        TextHelper.appendDecodedBoolean(codec, new byte[]{}, new byte[]{}, resultBuilder, stopSuccess);
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, resultBuilder, pullUrl);
        resultBuilder.append(codec.decode(new byte[]{}, new byte[]{})).append(roomId);
        ViewUtils.logDecoded(codec, new byte[]{88}, new byte[]{}, resultBuilder);

        return stopSuccess;
    }

    /**
     * Needs a valid room and a confirmed login. It enables the mic and speakerphone before
     * starting to publish, so publishing begins with audio on even after an earlier
     * setMicMuted(true). Once the checks pass it returns true without any engine result; publish
     * status changes are reported through onPublishStateUpdate.
     */
    @Override
    public boolean startPushStream() {
        if (isInvalid()) {
            return false;
        }

        if (!entered) {
            return false;
        }

        // XOR-decode the log text
        byte[] prefix = {};
        byte[] prefixKey = {-26, -12};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        StringBuilder builder = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(roomId);
        byte[] suffix = {46};
        byte[] suffixKey = {7, 118};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        ViewUtils.logBuilt(builder, new String(suffix, StandardCharsets.UTF_8));

        engine.enableMic(true);
        engine.enableSpeakerphone(true);
        engine.startPublishing();

        return true;
    }

    /**
     * Skips the validity and entered checks used elsewhere. It logs the current roomId, which may
     * be null, and returns true every time; destroy calls it at the end of teardown.
     */
    @Override
    public boolean stopPushStream() {
        // XOR-decode the log text
        byte[] prefix = {};
        byte[] prefixKey = {-33, 8};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        StringBuilder builder = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(roomId);
        byte[] suffix = {-1};
        byte[] suffixKey = {-42, -103};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        ViewUtils.logBuilt(builder, new String(suffix, StandardCharsets.UTF_8));
        engine.stopPublishing();

        return true;
    }

    /**
     * Validates only the buffer, the frame type and positive dimensions; it does not check entered
     * or isInvalid. For example, width 1280 with height 0 returns false before the engine is
     * touched. The quality argument is not forwarded.
     */
    @Override
    public boolean pushVideoBuffer(ByteBuffer buffer, int type, int width, int height, int quality, int rotation, long timestamp) {
        if (buffer == null) {
            return false;
        }

        // The frame type must be one that the engine's VideoFrameType accepts.
        if (!LVConstants.VideoFrameType.isRightFrameType(type)) {
            return false;
        }

        if (width <= 0 || height <= 0) {
            return false;
        }

        // The engine takes rotation before type, which is the reverse of this method's parameter
        // order, and its last argument is fixed at null. timestamp passes through unchanged.
        engine.sendVideoFrame(buffer, width, height, rotation, type, timestamp, null);
        return true;
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    /**
     * Uses the same four guards as startPullStream. It then logs the config, copies it into a new
     * LVAVConfig and applies it, returning true without any engine result.
     */
    @Override
    public boolean setStreamConfig(VideoConfig config) {
        if (config == null) {
            return false;
        }

        if (config.isInvalid()) {
            return false;
        }

        if (isInvalid()) {
            return false;
        }

        if (!entered) {
            return false;
        }

        XorCodec codec = CryptoTables.tableI;
        // Logs userId, roomId and all seven config values in the same order they are applied
        // below.
        LMLiveLog.b(codec.decode(new byte[]{}, new byte[]{}) + userId
                + codec.decode(new byte[]{}, new byte[]{}) + roomId
                + codec.decode(new byte[]{}, new byte[]{}) + config.fps
                + codec.decode(new byte[]{}, new byte[]{}) + config.videoWidth
                + codec.decode(new byte[]{}, new byte[]{}) + config.videoHeight
                + codec.decode(new byte[]{}, new byte[]{}) + config.captureWidth
                + codec.decode(new byte[]{}, new byte[]{}) + config.captureHeight
                + codec.decode(new byte[]{}, new byte[]{}) + config.minTimeout
                + codec.decode(new byte[]{}, new byte[]{}) + config.maxTimeout + codec.decode(new byte[]{}, new byte[]{}));

        // The mapping does not follow the names one-to-one. videoWidth and videoHeight set the
        // capture size, captureWidth and captureHeight set the encode size, and minTimeout and
        // maxTimeout set the minimum and target bitrate.
        LVAVConfig avConfig = new LVAVConfig();
        avConfig.setVideoFrameRate(config.fps);
        avConfig.setVideoCaptureWidth(config.videoWidth);
        avConfig.setVideoCaptureHeight(config.videoHeight);
        avConfig.setVideoEncodeWidth(config.captureWidth);
        avConfig.setVideoEncodeHeight(config.captureHeight);
        avConfig.setVideoMinBitrate(config.minTimeout);
        avConfig.setVideoTargetBitrate(config.maxTimeout);
        // The degradation preference is fixed at 0, whatever the config holds.
        avConfig.setVideoDegradationPreference(0);

        engine.setAVConfig(avConfig);

        return true;
    }

    @Override
    public void setVideoDataListener(VideoDataListener listener) {
        videoDataListener = listener;
    }

    /**
     * Returns -1 when the room is invalid and 0 otherwise; mute true disables the mic. It does not
     * check entered, so it works before login.
     */
    @Override
    public int setMicMuted(boolean mute) {
        if (isInvalid()) {
            return -1;
        }

        engine.enableMic(!mute);
        return 0;
    }

    /**
     * Uses the same -1 and 0 codes as setMicMuted. state goes straight to enableSpeakerphone and
     * is also appended to the log line.
     */
    @Override
    public int setSpeakerState(boolean state) {
        if (isInvalid()) {
            return -1;
        }

        engine.enableSpeakerphone(state);

        // XOR-decode the log text
        byte[] prefix = {};
        byte[] prefixKey = {-89, 9};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        StringBuilder builder = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(state);
        byte[] suffix = {-9};
        byte[] suffixKey = {-34, 25};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        ViewUtils.logBuilt(builder, new String(suffix, StandardCharsets.UTF_8));

        return 0;
    }

    /**
     * Failures are told apart by code: -1 for an empty stream id, -2 for an invalid room. On
     * success it sets that stream's play volume to 0 when muting or 100 otherwise and returns 0,
     * so unmuting restores 100 rather than any earlier level. props is not read.
     */
    @Override
    public int setAudioMute(String playStreamId, String props, boolean mute) {

        if (TextUtils.isEmpty(playStreamId)) {
            return -1;
        }

        if (isInvalid()) {
            return -2;
        }

        engine.setPlayVolume(playStreamId, mute ? 0 : 100);

        return 0;
    }

    @Override
    public boolean isEnterSuccessed() {
        return entered;
    }

    /**
     * Returns true every time; no authentication state is tracked in this class.
     */
    @Override
    public boolean isAuthSuccessed() {
        return true;
    }

    /**
     * The listener is discarded, so engine errors reach only the log written by onError.
     */
    @Override
    public void setErrorListener(RoomErrorListener listener) {
        // do nothing
    }

    @Override
    public void setRoomEventListener(RoomEventListener listener) {
        roomEventListener = listener;
    }

    /**
     * Discarded; no code here reports timeouts.
     */
    @Override
    public void setTimeoutListener(TimeoutListener listener) {
        // do nothing
    }

    /**
     * Discarded; completion is reported only through roomEventListener.
     */
    @Override
    public void setCompletedListener(CompletedListener listener) {
        // do nothing
    }

    /**
     * Captures roomId first because logoutRoom's success branch sets the field to null, so the
     * closing log still names the room. The steps run in order: stop sound monitoring, stop
     * publishing, request logout, then clear the engine callback.
     */
    @Override
    public void destroy() {
        String currentRoomId = roomId;
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append(userId);
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, builder, currentRoomId);
        LMLiveLog.b(builder.append(codec.decode(new byte[]{}, new byte[]{})).toString());

        if (!isInvalid()) {
            engine.stopSoundLevelMonitor();
        }

        isInvalid();
        stopPushStream();

        // A null callback means only roomEventListener hears the logout result.
        logoutRoom(null);
        // Undoes the registration made in enterRoom, so later LVRTCCallback events no longer come
        // to this object.
        engine.setLiveRoomCallback(null);

        StringBuilder endBuilder = new StringBuilder();
        endBuilder.append(codec.decode(new byte[]{}, new byte[]{}));
        endBuilder.append(userId);
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, endBuilder, currentRoomId);
        ViewUtils.logDecoded(codec, new byte[]{121}, new byte[]{80, 92}, endBuilder);
    }

    /**
     * Returns false for an empty name, or when already in a different room. Re-entering the same
     * room reports success at once through the listener with code 0 and returns true. Otherwise it
     * records the name, registers this object with the engine and starts login; in that case true
     * means only that login was requested.
     */
    @Override
    public boolean enterRoom(String roomName, boolean isAudienceMode, boolean superRoom, EnterRoomListener listener) {
        // Declared final so the anonymous login callback can capture it.
        final String streamName;

        if (TextUtils.isEmpty(roomName)) {
            return false;
        }

        XorCodec codec = CryptoTables.tableI;

        if (entered) {
            // When entered is true, roomId is non-null, because both fields change together in the
            // login and logout results.
            if (roomName.contentEquals(roomId)) {
                StringBuilder builder = new StringBuilder();
                TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, builder, roomName);
                TextHelper.appendDecodedBoolean(codec, new byte[]{}, new byte[]{}, builder, isAudienceMode);
                LMLiveLog.c(builder.append(codec.decode(new byte[]{}, new byte[]{})).toString());

                // The listener must be an EnterRoomHandler: the cast throws ClassCastException for
                // any other EnterRoomListener, both here and in the login callback.
                if (listener != null) {
                    ((EnterRoomHandler) listener).onEnterRoom(true, 0, roomName);
                }

                return true;
            }

            StringBuilder builder = new StringBuilder();
            builder.append(codec.decode(new byte[]{}, new byte[]{}));
            builder.append(roomId);
            TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, builder, roomName);
            TextHelper.appendDecodedBoolean(codec, new byte[]{}, new byte[]{}, builder, isAudienceMode);
            ViewUtils.logDecoded(codec, new byte[]{11}, new byte[]{}, builder);
            return false;
        }

        StringBuilder builder = new StringBuilder();
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, builder, roomName);
        TextHelper.appendDecodedBoolean(codec, new byte[]{}, new byte[]{}, builder, isAudienceMode);
        ViewUtils.logDecoded(codec, new byte[]{-92}, new byte[]{-115, -34}, builder);
        // roomId is set before the login result arrives, so logs and engine callbacks during login
        // already carry the requested name while entered is still false.
        roomId = streamName = roomName;

        engine.setLiveRoomCallback(this);
        // Passes the audience and super-room flags to the engine unchanged, along with this
        // object's userId.
        engine.loginRoom(streamName, userId, isAudienceMode, superRoom, new LVResultCallback2() {
            @Override
            public void onResult(Object result, Object roomList) {
                // The result is cast to Integer and unboxed, so it must be a non-null Integer. 0
                // means success; any other value is passed to the listener as the failure code.
                Integer status = (Integer) result;
                if (status == 0) {
                    LMLiveLog.b(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + streamName + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + isAudienceMode + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

                    // Sets roomId together with entered so that entered true always comes with a
                    // room id.
                    roomId = streamName;
                    entered = true;

                    if (listener != null) {
                        ((EnterRoomHandler) listener).onEnterRoom(true, 0, roomId);
                    }
                } else {
                    // On failure, entered stays false and roomId keeps the attempted name until
                    // the next enterRoom overwrites it.
                    LMLiveLog.a(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + streamName + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}) + isAudienceMode + CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));

                    if (listener != null) {
                        ((EnterRoomHandler) listener).onEnterRoom(false, status, streamName);
                    }
                }
            }
        });

        return true;
    }

    /**
     * Stops sound monitoring when the room is valid, then asks the engine to log out and returns
     * true as soon as the request is made. The result callback clears roomId and entered on status
     * 0, and in both outcomes it reports to roomEventListener and to the optional callback.
     */
    public boolean logoutRoom(RoomCallback callback) {
        // XOR-decode the log text
        byte[] prefix = {};
        byte[] prefixKey = {-121, -100};
        for (int i = 0, k = 0; i < 28; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        StringBuilder builder = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(roomId);
        byte[] suffix = {63};
        byte[] suffixKey = {22, -16};
        for (int i = 0, k = 0; i < 1; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        LMLiveLog.b(builder.append(new String(suffix, StandardCharsets.UTF_8)).toString());

        if (!isInvalid()) {
            engine.stopSoundLevelMonitor();
        }

        // userId and roomId are copied into finals before the request, so the result callback
        // reports the room being left even after its success branch sets roomId to null.
        final String localStream = userId;
        final String localStreamName = roomId;

        engine.logoutRoom(new LVResultCallback1() {
            @Override
            public void onResult(Object result) {
                // Same unboxing rule as in enterRoom: a null result would throw here.
                Integer status = (Integer) result;
                if (status == 0) {
                    byte[] okPrefix = {};
                    byte[] okPrefixKey = {85, 114};
                    for (int i = 0, k = 0; i < 32; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        okPrefix[i] ^= okPrefixKey[k];
                    }
                    StringBuilder okBuilder = new StringBuilder().append(new String(okPrefix, StandardCharsets.UTF_8)).append(localStreamName);
                    byte[] okSuffix = {56};
                    byte[] okSuffixKey = {17, 91};
                    for (int i = 0, k = 0; i < 1; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        okSuffix[i] ^= okSuffixKey[k];
                    }
                    ViewUtils.logBuilt(okBuilder, new String(okSuffix, StandardCharsets.UTF_8));

                    // Both fields are cleared together, keeping the rule that entered true implies
                    // a non-null roomId.
                    roomId = null;
                    entered = false;

                    if (roomEventListener != null) {
                        // The local user gets onMicStateChanged with true after a successful
                        // logout, and the same call with false after a failed one.
                        roomEventListener.onMicStateChanged(true, localStreamName, localStream, null);
                    }

                    if (callback != null) {
                        // The logout outcome is reported through RoomCallback.onEnterRoom, with
                        // code 0 on success or the engine status on failure.
                        callback.onEnterRoom(true, 0, localStreamName);
                    }
                } else {
                    XorCodec codec = CryptoTables.tableI;
                    StringBuilder failBuilder = new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})).append(status)
                            .append(codec.decode(new byte[]{}, new byte[]{})).append(localStreamName);
                    ViewUtils.logDecoded(codec, new byte[]{-22}, new byte[]{-61, 68}, failBuilder);

                    if (roomEventListener != null) {
                        roomEventListener.onMicStateChanged(false, localStreamName, localStream, null);
                    }

                    if (callback != null) {
                        callback.onEnterRoom(false, status, localStreamName);
                    }
                }
            }
        });


        return true;
    }

    /**
     * Both fields are final, so the answer never changes after construction; the repeated checks
     * act only as guards.
     */
    public boolean isInvalid() {
        return engine == null || TextUtils.isEmpty(userId);
    }

    /**
     * A departed remote user is reported as onMicStateChanged(true, ...) with the current roomId,
     * the same call shape used after a successful local logout.
     */
    @Override
    public void onDeleteRemoter(String remoteUser) {
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, builder, remoteUser);
        builder.append(codec.decode(new byte[]{}, new byte[]{})).append(roomId);
        ViewUtils.logDecoded(codec, new byte[]{108}, new byte[]{}, builder);

        if (roomEventListener != null) {
            roomEventListener.onMicStateChanged(true, roomId, remoteUser, null);
        }
    }

    /**
     * user must be non-null because its fields are read for the log. onStreamPlayed gets the room
     * id carried on LVUser rather than this.roomId.
     */
    @Override
    public void onAddRemoter(LVUser user) {
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})).append(user.userId)
                .append(codec.decode(new byte[]{}, new byte[]{})).append(roomId);
        ViewUtils.logDecoded(codec, new byte[]{-125}, new byte[]{-86, 48}, builder);

        if (roomEventListener != null) {
            roomEventListener.onStreamPlayed(true, user.roomId, user.userId, null);
        }
    }

    /**
     * Forwards the engine status code unchanged, with playUrl as the stream argument and the
     * current roomId, which may be null.
     */
    @Override
    public void onPlayStateUpdate(int statusCode, String playUrl) {
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        TextBuilder.appendXorNumber(codec, new byte[]{}, new byte[]{-63, 11}, builder, statusCode);
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, builder, playUrl);
        builder.append(codec.decode(new byte[]{}, new byte[]{})).append(roomId);
        ViewUtils.logDecoded(codec, new byte[]{66}, new byte[]{}, builder);

        if (roomEventListener != null) {
            roomEventListener.onStreamStateChanged(statusCode, roomId, playUrl, null);
        }
    }

    /**
     * Builds a string map with two identity entries and then one entry per statistic, and
     * dispatches it as a LINKV event. statistic is read with no null check, so callers must pass a
     * non-null value. The first entry here is the remote user, not the local one.
     */
    @Override
    public void onPlayQualityUpdate(LVVideoStatistic statistic, String remoteUser) {
        XorCodec codec = CryptoTables.tableI;
        HashMap<String, String> qualityInfo = new HashMap<>();
        // A null user or room id is stored as an empty string, so every identity entry has a
        // non-null value.
        qualityInfo.put(codec.decode(new byte[]{}, new byte[]{}), remoteUser != null ? remoteUser : "");
        qualityInfo.put(codec.decode(new byte[]{}, new byte[]{}), roomId != null ? roomId : "");

        // Each statistic gets its own fresh StringBuilder so values do not run together.
        // videoSentKBytes is the only value built with TextBuilder.appendValue and put into the
        // map directly.
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoEncodeFrames, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoSentPackets, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        qualityInfo.put(codec.decode(new byte[]{}, new byte[]{}), TextBuilder.appendValue(new StringBuilder(), statistic.videoSentKBytes, ""));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoFps, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoLostPackets, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.audioLostPackets, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.availableSendBandwidth, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoAvgEncodeCostMs, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoBitratebps, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.audioBitratebps, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoRtt, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.audioRtt, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoLostPercent, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.audioLostPercent, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.frameWidth, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.frameHeight, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));

        LiveCoreEventDispatcher.dispatch(LMLiveCoreEventOrigin.LINKV, LMLiveCoreEventType.LINKV_PUBLISH_QUALITY_UPDATE, qualityInfo);
    }

    @Override
    public void onPublishStateUpdate(int statusCode) {
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        TextBuilder.appendXorNumber(codec, new byte[]{}, new byte[]{}, builder, statusCode);
        builder.append(codec.decode(new byte[]{}, new byte[]{}))
                .append(userId).append(codec.decode(new byte[]{}, new byte[]{})).append(roomId);
        ViewUtils.logDecoded(codec, new byte[]{-5}, new byte[]{-46, 100}, builder);

        if (roomEventListener != null) {
            roomEventListener.onStreamPublished(statusCode, roomId, userId, null);
        }
    }

    /**
     * Returns early on a null statistic. Otherwise it builds the same map layout as
     * onPlayQualityUpdate, with the local userId as the first entry, and sends it under the same
     * event type.
     */
    @Override
    public void onPublishQualityUpdate(LVVideoStatistic statistic) {
        if (statistic == null) {
            return;
        }

        XorCodec codec = CryptoTables.tableI;
        HashMap<String, String> qualityInfo = new HashMap<>();
        qualityInfo.put(codec.decode(new byte[]{}, new byte[]{}), userId != null ? userId : "");
        qualityInfo.put(codec.decode(new byte[]{}, new byte[]{}), roomId != null ? roomId : "");

        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoEncodeFrames, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoSentPackets, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        qualityInfo.put(codec.decode(new byte[]{}, new byte[]{}), TextBuilder.appendValue(new StringBuilder(), statistic.videoSentKBytes, ""));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoFps, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoLostPackets, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.audioLostPackets, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.availableSendBandwidth, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoAvgEncodeCostMs, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoBitratebps, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.audioBitratebps, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoRtt, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.audioRtt, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.videoLostPercent, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.audioLostPercent, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.frameWidth, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), statistic.frameHeight, "", qualityInfo, codec.decode(new byte[]{}, new byte[]{}));

        LiveCoreEventDispatcher.dispatch(LMLiveCoreEventOrigin.LINKV, LMLiveCoreEventType.LINKV_PUBLISH_QUALITY_UPDATE, qualityInfo);
    }

    /**
     * The parameter roomId hides the field, so the comparison names this.roomId explicitly. Kicks
     * for another room are only logged. contentEquals needs both the parameter and the field to be
     * non-null.
     */
    @Override
    public void onKickOff(int reason, String roomId) {
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        TextBuilder.appendXorNumber(codec, new byte[]{}, new byte[]{}, builder, reason);
        TextBuilder.appendXorText(codec, new byte[]{}, new byte[]{}, builder, roomId);
        LMLiveLog.c(builder.append(codec.decode(new byte[]{}, new byte[]{})).toString());

        if (!roomId.contentEquals(this.roomId)) {
            return;
        }

        if (roomEventListener != null) {
            // The kick reason is passed in the status-code position, with the local userId.
            roomEventListener.onStreamUpdated(reason, roomId, userId, null);
        }
    }

    @Override
    public void onAudioVolumeUpdate(ArrayList<LVAudioVolume> arrayList) {
        if (arrayList == null || arrayList.isEmpty()) {
            // do nothing
        }
    }

    /**
     * Only logs: setErrorListener discards its argument, so no listener exists to notify.
     */
    @Override
    public void onError(int errorCode) {
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        TextBuilder.appendXorNumber(codec, new byte[]{}, new byte[]{22, 44}, builder, errorCode);
        builder.append(codec.decode(new byte[]{}, new byte[]{})).append(roomId);
        ViewUtils.logDecoded(codec, new byte[]{1}, new byte[]{}, builder);
    }

    /**
     * Notifies onRoomLeft but leaves entered and roomId unchanged, so the room still counts as
     * entered until a logout succeeds.
     */
    @Override
    public void onRoomDisconnected(int reason) {
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        TextBuilder.appendXorNumber(codec, new byte[]{}, new byte[]{}, builder, reason);
        builder.append(codec.decode(new byte[]{}, new byte[]{})).append(roomId);
        ViewUtils.logDecoded(codec, new byte[]{-99}, new byte[]{-76, 122}, builder);

        if (roomEventListener != null) {
            roomEventListener.onRoomLeft(roomId);
        }
    }

    /**
     * Forwards to onRoomReconnecting with the current roomId; state fields are not changed.
     */
    @Override
    public void onRoomReconnected() {
        // XOR-decode the log text
        byte[] prefix = {};
        byte[] prefixKey = {-76, -118};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        StringBuilder builder = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(roomId);
        byte[] suffix = {-9};
        byte[] suffixKey = {-34, 89};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        LMLiveLog.c(builder.append(new String(suffix, StandardCharsets.UTF_8)).toString());

        if (roomEventListener != null) {
            roomEventListener.onRoomReconnecting(roomId);
        }
    }

    /**
     * Sends onMicStateChanged(true) for the local user, the same signal as a successful
     * logoutRoom. roomId may already be null if the logout success branch has run.
     */
    @Override
    public void onExitRoomComplete() {
        // XOR-decode the log text
        byte[] prefix = {};
        byte[] prefixKey = {-31, 79};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= prefixKey.length) {
                k = 0;
            }
            prefix[i] ^= prefixKey[k];
        }
        StringBuilder builder = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(roomId);
        byte[] suffix = {-89};
        byte[] suffixKey = {-114, 26};
        for (int i = 0, k = 0; i < suffix.length; i++, k++) {
            if (k >= suffixKey.length) {
                k = 0;
            }
            suffix[i] ^= suffixKey[k];
        }
        ViewUtils.logBuilt(builder, new String(suffix, StandardCharsets.UTF_8));

        if (roomEventListener != null) {
            roomEventListener.onMicStateChanged(true, roomId, userId, null);
        }
    }

    @Override
    public void onMixComplete(boolean b) {
        // do nothing
    }

    @Override
    public void onAudioMixStream(ByteBuffer buffer, int offset, int frames, int tag, int bytes, LVConstants.AudioRecordType type) {
        // do nothing
    }

    /**
     * Returns null whenever the engine asks for side information for a published frame.
     */
    @Override
    public String onMediaSideInfoInPublishVideoFrame() {
        // do nothing
        return null;
    }

    /**
     * First-frame, room-message, audio-sample and mic events are handed to the static RtcCallbacks
     * helpers, with this room as the first argument.
     */
    @Override
    public void onReceivedFirstVideoFrame(String remoteUserId, String remoteAccount) {
        RtcCallbacks.onReceivedFirstVideoFrame(this, remoteUserId, remoteAccount);
    }

    @Override
    public void onReceivedFirstAudioFrame(String remoteUserId, String remoteAccount) {
        RtcCallbacks.onReceivedFirstAudioFrame(this, remoteUserId, remoteAccount);
    }

    /**
     * Hands each frame to the listener tagged with the LINKV stream type, the current roomId and
     * the remote user id as stream id; the constant 5 is passed as-is. Returns 0 whether or not a
     * listener is set.
     */
    @Override
    public long onDrawFrame(ByteBuffer buffer, int width, int height, int format, String remoteUserId, String remoteAccount) {
        VideoDataListener dataListener = videoDataListener;

        if (dataListener != null) {
            int streamType = LMStreamType.LINKV.getType();
            String streamId = remoteUserId;
            dataListener.onVideoData(streamType, roomId, streamId, null, buffer, 5, width, height, format, remoteAccount);
        }

        return 0;
    }

    @Override
    public void onReceiveRoomMessage(String remoteUserId, String remoteAccount) {
        RtcCallbacks.onReceiveRoomMessage(this, remoteUserId, remoteAccount);
    }

    @Override
    public void onAudioMixerPlayerProgress(int progress) {
        // do nothing
    }

    @Override
    public void onAudioMixerPlayerFinish() {
        // do nothing
    }

    /**
     * Returns whatever RtcCallbacks.onAudioSampleCallack returns, with the arguments unchanged.
     */
    @Override
    public int onAudioSampleCallack(ByteBuffer buffer, int offset, int frames, int tag) {
        return RtcCallbacks.onAudioSampleCallack(this, buffer, offset, frames, tag);
    }

    @Override
    public void onMicphoneEnabled(String remoteUserId, boolean enabled) {
        RtcCallbacks.onMicphoneEnabled(this, remoteUserId, enabled);
    }
}
