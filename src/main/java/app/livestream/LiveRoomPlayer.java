/*
 * Wraps a PlayerManager of IjkMediaPlayer sessions as a live room that only pulls streams.
 * enterRoom records the room id and creates the manager. startPullStream builds, configures and
 * asynchronously prepares one PlayerSession per play URL and registers it in the manager's player
 * map. stopPullStream and destroy release those players again. Sessions report video frames and
 * completion back to this object, which forwards them to the listeners installed through the
 * setters, rewriting the frame's type and stream id on the way. Push operations and mic muting
 * either throw or return without doing work, and several calls refuse to act when the app key is
 * empty.
 */
package app.livestream;

import android.app.Application;
import android.text.TextUtils;

import app.crypto.XorCodec;
import app.log.LogHelper;
import app.player2.PlayerManager;
import app.player2.PlayerSession;
import app.room.EnterRoomHandler;
import app.stats.SessionTracker;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.widget.TextHelper;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class LiveRoomPlayer implements LiveRoom, VideoDataListener, CompletedListener {
    /**
     * Set by enterRoom; appended to log lines and passed in place of the stream id when video
     * frames are forwarded.
     */
    public String roomId;
    public final Map<String, SessionTracker> sessions;
    /**
     * Held weakly, so PlayerManager receives whatever get() returns at the moment the manager is
     * created.
     */
    public final WeakReference<Application> appRef;
    /**
     * Null until enterRoom or startPullStream creates it, and null again after destroy; enterRoom
     * refuses to run while it is non-null, so entering again needs destroy first.
     */
    public PlayerManager playerManager;
    /**
     * Checked by isAppKeyEmpty; an empty key makes startPullStream and setSpeakerState bail out,
     * setAudioMute return -2 and isEnterSuccessed report false.
     */
    public final String appKey;
    /**
     * Handed to each new PlayerSession as its error callback when the session is built, so only
     * sessions created after setErrorListener see a change.
     */
    public RoomErrorListener errorListener;
    /**
     * Captured into each new PlayerSession as its native error callback at creation time, like
     * errorListener.
     */
    public TimeoutListener timeoutListener;
    /**
     * Read on every onCompleted call, so it can be replaced between completions; null drops the
     * event.
     */
    public CompletedListener completedListener;
    /**
     * Receives the frames forwarded by onVideoData; while null, frames are dropped.
     */
    public VideoDataListener videoDataListener;

    public LiveRoomPlayer(Application context, String appKey) {
        this.sessions = new HashMap<>();
        this.appRef = new WeakReference<>(context);
        this.appKey = appKey;
        // Log text is XOR-decoded in place before use
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {67, 67};
        int prefixLength = prefix.length;
        int prefixKeyLength = prefixKey.length;
        int prefixIndex = 0;
        int prefixKeyIndex = 0;
        // Each byte is XORed in place with the key, and the key index wraps to 0 when it reaches
        // the key length, so byte 0 uses key[0], byte 1 uses key[1] and byte 2 uses key[0] again.
        while (prefixIndex < prefixLength) {
            if (prefixKeyIndex >= prefixKeyLength) {
                prefixKeyIndex = 0;
            }
            prefix[prefixIndex] ^= prefixKey[prefixKeyIndex];
            prefixIndex++;
            prefixKeyIndex++;
        }
        // The decoded prefix and the app key are joined here; the suffix below is decoded the same
        // way and LogHelper appends it before writing the line.
        StringBuilder message = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(appKey);
        byte[] suffix = {1};
        byte[] suffixKey = {40, 0};
        int suffixLength = suffix.length;
        int suffixKeyLength = suffixKey.length;
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < suffixLength) {
            if (suffixKeyIndex >= suffixKeyLength) {
                suffixKeyIndex = 0;
            }
            suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        LogHelper.appendAndLog(message, new String(suffix, StandardCharsets.UTF_8));
    }

    @Override
    public void destroy() {
        // The shared codec's decode takes a data array and a key array for each log fragment.
        XorCodec codec = CryptoTables.codec;
        StringBuilder message = new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})).append(this.appKey);
        LogHelper.appendDecodedAndLog(codec, new byte[]{8}, new byte[]{}, message);
        // Releases every player and clears the field, so isEnterSuccessed turns false and a later
        // enterRoom can build a fresh manager; with no manager, only the two log lines are
        // written.
        PlayerManager manager = this.playerManager;
        if (manager != null) {
            manager.releaseAll();
            this.playerManager = null;
        }
        StringBuilder finished = new StringBuilder().append(codec.decode(new byte[]{}, new byte[]{})).append(this.appKey);
        LogHelper.appendDecodedAndLog(codec, new byte[]{-65}, new byte[]{-106, -52}, finished);
    }

    @Override
    public boolean isAuthSuccessed() {
        // Reports success without any check.
        return true;
    }

    @Override
    public boolean isEnterSuccessed() {
        // True only once a manager exists and the app key is non-empty.
        return !isAppKeyEmpty() && this.playerManager != null;
    }

    @Override
    public void onCompleted(String roomId, String streamUrl, String message) {
        // Each PlayerSession holds this object as its completion callback, so completions arrive
        // here and are passed on unchanged.
        CompletedListener listener = this.completedListener;
        if (listener != null) {
            listener.onCompleted(roomId, streamUrl, message);
        }
    }

    @Override
    public boolean pushVideoBuffer(ByteBuffer bb, int offset, int width, int height, int dataType, int size, long timestamp) {
        // Pushing is not supported: every call throws RuntimeException.
        throw new RuntimeException("");
    }

    @Override
    public boolean stopPushStream() {
        // Reports success without touching any stream.
        return true;
    }

    public boolean isAppKeyEmpty() {
        // TextUtils.isEmpty treats a null key and a zero-length key alike.
        if (TextUtils.isEmpty(this.appKey)) {
            return true;
        }
        return false;
    }

    @Override
    public void setCompletedListener(CompletedListener completedListener) {
        this.completedListener = completedListener;
    }

    @Override
    public void setRoomEventListener(RoomEventListener listener) {
    }

    @Override
    public boolean enterRoom(String params, boolean audio, boolean video, final EnterRoomListener callback) {
        // A blank room id fails, and so does a second call while a manager exists; in both cases
        // the current room is left untouched.
        if (TextUtils.isEmpty(params)) {
            return false;
        }
        if (this.playerManager != null) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {122, -54};
        int prefixLength = prefix.length;
        int prefixKeyLength = prefixKey.length;
        int prefixIndex = 0;
        int prefixKeyIndex = 0;
        while (prefixIndex < prefixLength) {
            if (prefixKeyIndex >= prefixKeyLength) {
                prefixKeyIndex = 0;
            }
            prefix[prefixIndex] ^= prefixKey[prefixKeyIndex];
            prefixIndex++;
            prefixKeyIndex++;
        }
        StringBuilder message = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(params);
        byte[] suffix = {-16};
        byte[] suffixKey = {-39, -87};
        int suffixLength = suffix.length;
        int suffixKeyLength = suffixKey.length;
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < suffixLength) {
            if (suffixKeyIndex >= suffixKeyLength) {
                suffixKeyIndex = 0;
            }
            suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        LogHelper.appendAndLog(message, new String(suffix, StandardCharsets.UTF_8));
        this.roomId = params;
        if (this.playerManager == null) {
            Application app = appRef.get();
            this.playerManager = new PlayerManager(app);
        }
        // The callback is answered synchronously with success, code 0 and the given params as room
        // id, before any stream is pulled; it must be an EnterRoomHandler for the cast to succeed.
        if (callback != null) {
            ((EnterRoomHandler) callback).onEnterRoom(true, 0, params);
        }
        return true;
    }

    @Override
    public String getRoomId() {
        return this.roomId;
    }

    @Override
    public void setErrorListener(RoomErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public int setAudioMute(String streamId, String param, boolean mute) {
        // Return codes are -1 for an empty stream id, -2 for an empty app key, 0 on success, and
        // otherwise the manager's nonzero result minus 100.
        if (TextUtils.isEmpty(streamId)) {
            return -1;
        }
        if (isAppKeyEmpty()) {
            return -2;
        }
        // Muting sets both channel volumes to 0; unmuting sets them to 1.0 rather than to any
        // earlier level.
        int result = mute ? this.playerManager.setVolume(streamId, 0.0f, 0.0f) : this.playerManager.setVolume(streamId, 1.0f, 1.0f);
        if (result != 0) {
            StringBuilder builder = new StringBuilder();
            XorCodec codec = CryptoTables.codec;
            TextBuilder.appendDecodedInt(codec, new byte[]{}, new byte[]{}, builder, result);
            builder.append(codec.decode(new byte[]{}, new byte[]{}));
            builder.append(this.roomId);
            TextHelper.appendDecodedBoolean(codec, new byte[]{}, new byte[]{}, builder, mute);
            TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, builder, streamId);
            TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, builder, param);
            LMLiveLog.a(builder.append(codec.decode(new byte[]{}, new byte[]{})).toString());
            // The offset keeps manager failures apart from the -1 and -2 checks above; for
            // example, a manager result of -3 is returned as -103.
            return result - 100;
        }
        // On success the call is logged with the room, the mute flag, the stream id and the param.
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.codec;
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append(this.roomId);
        TextHelper.appendDecodedBoolean(codec, new byte[]{}, new byte[]{}, builder, mute);
        TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, builder, streamId);
        TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, builder, param);
        LogHelper.appendDecodedAndPrint(codec, new byte[]{-8}, new byte[]{-47, 53}, builder);
        return 0;
    }

    @Override
    public int setMicMuted(boolean mute) {
        // Always throws: the message bytes are XOR-decoded with the repeating key and used as the
        // exception text.
        byte[] message = {};
        byte[] messageKey = {-101, -20};
        int messageLength = message.length;
        int messageKeyLength = messageKey.length;
        int messageIndex = 0;
        int messageKeyIndex = 0;
        while (messageIndex < messageLength) {
            if (messageKeyIndex >= messageKeyLength) {
                messageKeyIndex = 0;
            }
            message[messageIndex] ^= messageKey[messageKeyIndex];
            messageIndex++;
            messageKeyIndex++;
        }
        throw new RuntimeException(new String(message, StandardCharsets.UTF_8));
    }

    @Override
    public int setSpeakerState(boolean speaker) {
        // Only logs the requested state and changes no audio routing; it returns 0 unless the app
        // key is empty, in which case it returns -1.
        if (isAppKeyEmpty()) {
            return -1;
        }
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {-12, -33};
        int prefixLength = prefix.length;
        int prefixKeyLength = prefixKey.length;
        int prefixIndex = 0;
        int prefixKeyIndex = 0;
        while (prefixIndex < prefixLength) {
            if (prefixKeyIndex >= prefixKeyLength) {
                prefixKeyIndex = 0;
            }
            prefix[prefixIndex] ^= prefixKey[prefixKeyIndex];
            prefixIndex++;
            prefixKeyIndex++;
        }
        StringBuilder message = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(speaker);
        byte[] suffix = {-11};
        byte[] suffixKey = {-36, -57};
        int suffixLength = suffix.length;
        int suffixKeyLength = suffixKey.length;
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < suffixLength) {
            if (suffixKeyIndex >= suffixKeyLength) {
                suffixKeyIndex = 0;
            }
            suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        LogHelper.appendAndLog(message, new String(suffix, StandardCharsets.UTF_8));
        return 0;
    }

    @Override
    public boolean setStreamConfig(VideoConfig config) {
        // Accepts any config, null included, without applying it.
        return true;
    }

    @Override
    public boolean startPullStream(PullParams params) {
        // Requests are rejected in this order: null params, params.isInvalid(), an empty app key,
        // and then an empty ijkUrl once the manager exists.
        if (params == null) {
            return false;
        }
        if (params.isInvalid()) {
            return false;
        }
        if (isAppKeyEmpty()) {
            return false;
        }
        // Created lazily so that pulling works without enterRoom, although roomId then stays null
        // in logs and forwarded frames.
        if (this.playerManager == null) {
            this.playerManager = new PlayerManager(appRef.get());
        }
        // playUrl names the session in the manager's map, while ijkUrl is what the player actually
        // opens.
        String sourceKey = params.playUrl;
        String sourceUrl = params.ijkUrl;
        if (TextUtils.isEmpty(sourceUrl)) {
            return false;
        }
        // Any player already under this key is released first, so calling again with the same
        // playUrl replaces the stream instead of hitting the -4 duplicate check; the release code
        // is only logged.
        int releaseCode = this.playerManager.releasePlayer(sourceKey);
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.codec;
        TextBuilder.appendDecodedInt(codec, new byte[]{}, new byte[]{}, builder, releaseCode);
        TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, builder, sourceKey);
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append(this.roomId);
        TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, builder, sourceUrl);
        LogHelper.appendDecodedAndLog(codec, new byte[]{0}, new byte[]{}, builder);
        PlayerManager manager = this.playerManager;
        RoomErrorListener errListener = this.errorListener;
        TimeoutListener timeoutListener = this.timeoutListener;
        Objects.requireNonNull(manager);
        // Build and prepare a player for the stream, then register it with the manager
        int createResult = -1;
        // createResult stays -1 when playUrl is empty, becomes -3 if the manager has been
        // released, and becomes -4 if a player for the key already exists.
        if (!TextUtils.isEmpty(sourceKey)) {
            if (TextUtils.isEmpty(sourceUrl)) {
                createResult = -2;
            } else if (manager.released.get()) {
                createResult = -3;
            } else if (manager.getPlayer(sourceKey) != null) {
                createResult = -4;
            } else {
                PlayerSession session = new PlayerSession();
                if (!TextUtils.isEmpty(sourceKey)) {
                    if (TextUtils.isEmpty(sourceUrl)) {
                        createResult = -2;
                    } else if (session.player != null) {
                        createResult = -4;
                    } else {
                        // The session keeps both URLs and routes video, audio and completion
                        // output back through this object, while errors and native events go to
                        // the listeners captured above.
                        session.sourceKey = sourceKey;
                        session.sourceUrl = sourceUrl;
                        session.videoOutput = this;
                        session.completionCallback = this;
                        session.audioOutput = this;
                        session.errorCallback = errListener;
                        session.nativeErrorCallback = timeoutListener;
                        // In IjkMediaPlayer, category 4 holds player options and category 1 holds
                        // format options; they are applied when the player prepares, so they are
                        // all set before prepareAsync.
                        IjkMediaPlayer player = new IjkMediaPlayer();
                        player.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 0L);
                        player.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 0L);
                        player.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 842225234L);
                        player.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 0L);
                        player.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 1L);
                        player.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 1L);
                        player.setOption(1, codec.decode(new byte[]{}, new byte[]{}), 0L);
                        player.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 1L);
                        player.setOption(4, codec.decode(new byte[]{}, new byte[]{}), 0L);
                        session.player = player;
                        player.setPlayWithSrt(false, sourceKey);
                        // 3 is AudioManager.STREAM_MUSIC.
                        session.player.setAudioStreamType(3);
                        session.player.setScreenOnWhilePlaying(true);
                        // An IOException is only printed; preparation still starts and the
                        // creation still counts as successful.
                        try {
                            session.player.setDataSource(sourceUrl);
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        ((IjkMediaPlayer) session.player).setOnVideoDataOutputListener(session);
                        ((IjkMediaPlayer) session.player).setOnAudioDataOutputListener(session);
                        session.player.setOnErrorListener(session.errorListener);
                        session.player.setOnInfoListener(session.infoListener);
                        ((IjkMediaPlayer) session.player).setOnNativeInvokeListener(session.nativeInvokeListener);
                        session.player.setOnCompletionListener(session);
                        // prepareAsync returns at once, and readiness and errors arrive later
                        // through the session's listeners.
                        session.player.prepareAsync();
                        createResult = 0;
                    }
                }
                // A session that fails before registration is released and its code shifted by
                // 100, so -4 becomes -104.
                if (createResult != 0) {
                    session.release();
                    createResult -= 100;
                } else {
                    boolean added;
                    // Under the map's lock, the released flag and the key are checked again, since
                    // another thread may have inserted the same key or released the manager after
                    // the earlier getPlayer check; losing that race releases the new session and
                    // yields -200.
                    synchronized (manager.players) {
                        if (!manager.released.get() && manager.players.get(sourceKey) == null) {
                            manager.players.put(sourceKey, session);
                            added = true;
                        } else {
                            added = false;
                        }
                    }
                    if (!added) {
                        session.release();
                        createResult = -200;
                    } else {
                        createResult = 0;
                    }
                }
            }
        }
        // Any nonzero code is logged with the key, room and URL, but the caller receives only
        // false.
        if (createResult != 0) {
            StringBuilder failure = new StringBuilder();
            XorCodec failureCodec = CryptoTables.codec;
            TextBuilder.appendDecodedInt(failureCodec, new byte[]{}, new byte[]{}, failure, createResult);
            TextBuilder.appendDecodedString(failureCodec, new byte[]{}, new byte[]{}, failure, sourceKey);
            failure.append(failureCodec.decode(new byte[]{}, new byte[]{}));
            failure.append(this.roomId);
            TextBuilder.appendDecodedString(failureCodec, new byte[]{}, new byte[]{}, failure, sourceUrl);
            LogHelper.appendDecodedAndPrint(failureCodec, new byte[]{-86}, new byte[]{-125, 56}, failure);
            return false;
        }
        return true;
    }

    @Override
    public boolean startPushStream() {
        // Always throws, because this room only pulls streams.
        throw new RuntimeException("");
    }

    @Override
    public boolean stopPullStream(String streamId, String reason) {
        // Fails for an empty stream id or when no manager exists yet.
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }
        if (this.playerManager == null) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        XorCodec codec = CryptoTables.codec;
        TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, builder, streamId);
        StringBuilder message = builder.append(codec.decode(new byte[]{}, new byte[]{})).append(this.roomId);
        LogHelper.appendDecodedAndLog(codec, new byte[]{126}, new byte[]{}, message);
        // The id must match the playUrl key used by startPullStream; a nonzero release code is
        // logged and reported as false.
        int releaseCode = this.playerManager.releasePlayer(streamId);
        if (releaseCode != 0) {
            StringBuilder failure = new StringBuilder();
            TextBuilder.appendDecodedInt(codec, new byte[]{}, new byte[]{}, failure, releaseCode);
            TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, failure, streamId);
            StringBuilder failureMessage = failure.append(codec.decode(new byte[]{}, new byte[]{})).append(this.roomId);
            LogHelper.appendDecodedAndPrint(codec, new byte[]{56}, new byte[]{}, failureMessage);
            return false;
        }
        return true;
    }

    @Override
    public void setTimeoutListener(TimeoutListener timeoutListener) {
        this.timeoutListener = timeoutListener;
    }

    @Override
    public void setVideoDataListener(VideoDataListener videoDataListener) {
        this.videoDataListener = videoDataListener;
    }

    @Override
    public int onVideoData(int flag, String streamId, String streamUrl, String extra, ByteBuffer data, int pad, int width, int height, int rotation, String timestamp) {
        // Each frame is forwarded with the flag replaced by the IJKPLAYER stream type and the
        // stream id replaced by roomId; the other arguments pass through, and 0 is returned either
        // way.
        VideoDataListener listener = this.videoDataListener;
        if (listener != null) {
            listener.onVideoData(LMStreamType.IJKPLAYER.getType(), roomId, streamUrl, extra, data, pad, width, height, rotation, timestamp);
        }
        return 0;
    }
}
