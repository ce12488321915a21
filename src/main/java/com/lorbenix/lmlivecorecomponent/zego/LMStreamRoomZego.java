/*
 * Wraps one ZegoLiveRoom SDK instance behind the app's LiveRoom interface, and receives that SDK's
 * room, publisher, player, audio-record and external video-render events in the same object. The
 * constructor registers those callbacks at once. enterRoom then logs in asynchronously, and the
 * login-completion path is the only place that sets mRoomId, mIsHost and mIsEnterSuccessed;
 * leaveRoom clears all three. Pull, push and stream-config calls check that state first, and
 * startPushStream needs the stream id that setStreamConfig stores. SDK events are turned into
 * RoomEventListener, VideoDataListener, VideoPushListener, StreamListListener or
 * LiveCoreEventDispatcher calls, each listener read into a local before use. destroy stops the
 * monitor, mixer and publishing, logs out, then unregisters the room, player, publisher and render
 * callbacks.
 */
package com.lorbenix.lmlivecorecomponent.zego;

import android.text.TextUtils;

import boollog.BooleanLogAppender;

import com.lorbenix.lmlivecorecomponent.LMLiveLog;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventOrigin;
import com.lorbenix.lmlivecorecomponent.event.LMLiveCoreEventType;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.zego.zegoavkit2.entities.VideoFrame;
import com.zego.zegoavkit2.enums.VideoPixelFormat;
import com.zego.zegoavkit2.mixstream.IZegoMixStreamExCallback;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutputResult;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamResultEx;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoavkit2.videorender.IZegoVideoRenderCallback;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoPlayStreamQuality;
import com.zego.zegoliveroom.entity.ZegoPublishStreamQuality;
import com.zego.zegoliveroom.entity.ZegoRoomInfo;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import live.event.LiveCoreEventDispatcher;

import app.crypto.XorCodec;

import app.livestream.CompletedListener;
import app.livestream.EnterRoomListener;
import app.livestream.LiveRoom;
import livestream.LiveVideoFrame;
import livestream.MixStreamConfig;
import app.livestream.PullParams;
import app.livestream.RoomCallback;
import app.livestream.RoomErrorListener;
import app.livestream.RoomEventListener;
import app.livestream.StreamListListener;
import app.livestream.TimeoutListener;
import app.livestream.VideoConfig;
import app.livestream.VideoDataListener;
import app.livestream.VideoPushListener;

import logoutput.LogFinisher;

import mapvalue.MapValues;

import roomresult.EnterRoomResultHandler;

import app.stats.SessionTracker;

import textlog.LogAppender;

import app.util.CryptoTables;

/**
 * One object implements every SDK callback interface, so all SDK events for this user arrive here;
 * the many empty overrides are events this class takes no action on.
 */
public class LMStreamRoomZego implements LiveRoom, IZegoRoomCallback, IZegoMixStreamExCallback,
        IZegoVideoRenderCallback, IZegoLivePlayerCallback, IZegoLivePublisherCallback, IZegoAudioRecordCallback2               {

    /**
     * 成员变量
     */
    //sdk
    private final ZegoLiveRoom mZegoLiveRoom;// zego sdk
    /**
     * Set once in the constructor. It is passed to ZegoLiveRoom.setUser as both id and name, and
     * as the second argument of startPublishing; an empty or null value makes invalid() return
     * true.
     */
    private final String mUserId;           // 推流用户Id

    // 房间信息
    private String mRoomId;                 // 房间id
    /**
     * Written true or false only by a successful login and reset by leaveRoom; startPushStream
     * maps it to publish flag 2 for a host and 0 otherwise.
     */
    public boolean mIsHost;

    // 是否进房间成功
    public boolean mIsEnterSuccessed;

    // 布局相关：多人场景下，合流属性
    private volatile ZegoStreamMixer mZegoStreamMixer;// 混流sdk对象

    // 监听事件
    public StreamListListener mSoundLevelListener;
    /**
     * Receives each externally rendered remote frame from onVideoRenderCallback; while it is null,
     * frames are dropped.
     */
    public VideoDataListener mVideoDataListener;
    /**
     * Receives the captured audio blocks from onAudioRecordCallback; while it is null, the audio
     * is dropped.
     */
    public VideoPushListener mAudioDataListener;
    /**
     * Target of the room and stream events; it may be null, so every reader copies it into a local
     * first and checks that copy.
     */
    public RoomEventListener mRoomEventListener;

    // 信息
    // 多人配置信息
    private volatile MixStreamConfig mStreamMixConfig;
    // 推流Id
    private String mPushStreamId;

    // 是否断开连接
    public boolean mIsRoomDisconnected;

    /**
     * Leaves the SDK and user id null, so invalid() reports true for an instance built this way.
     */
    private LMStreamRoomZego(){
        mUserId = null;
        mZegoLiveRoom = null;

    }

    /**
     * Registers callbacks through create() before any room is entered, so SDK events can reach
     * this object as soon as construction ends.
     */
    public LMStreamRoomZego(ZegoLiveRoom sdk, String userId) {
        mZegoLiveRoom = sdk;
        mUserId = userId;

        create();
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {-89, -72};
        int keyIndex = 0;
        // Each data byte is XORed with the key byte at keyIndex, and keyIndex wraps to 0 at the
        // key's end, so a key shorter than the data repeats cyclically.
        for (int j = 0; j < prefix.length; j++) {
            if (keyIndex >= prefixKey.length) {
                keyIndex = 0;
            }
            prefix[j] ^= prefixKey[keyIndex];
            keyIndex++;
        }
        // The decoded prefix, the user id and the decoded suffix form one log line, which
        // LogFinisher completes.
        StringBuilder builder1 = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(userId);
        byte[] suffix = {-28};
        byte[] suffixKey = {-51, -15};
        keyIndex = 0;
        for (int j = 0; j < suffix.length; j++) {
            if (keyIndex >= suffixKey.length) {
                keyIndex = 0;
            }
            suffix[j] ^= suffixKey[keyIndex];
            keyIndex++;
        }
        LogFinisher.finishWith(builder1, new String(suffix, StandardCharsets.UTF_8));
    }

    /**
     * 内部方法
     */
    public void create() {
        // 设置用户信息
        ZegoLiveRoom.setUser(mUserId, mUserId);

        // 设置监听回调
        mZegoLiveRoom.setZegoRoomCallback(this);
        // Publish state and quality events arrive in onPublishStateUpdate and
        // onPublishQualityUpdate.
        mZegoLiveRoom.setZegoLivePublisherCallback(this);
        // Play state and video-size events arrive in onPlayStateUpdate and onVideoSizeChangedTo.
        mZegoLiveRoom.setZegoLivePlayerCallback(this);
        // Captured audio blocks arrive in onAudioRecordCallback and are forwarded to
        // mAudioDataListener.
        mZegoLiveRoom.setZegoAudioRecordCallback(this);
        // RGB render type makes the SDK deliver packed 32-bit pixel frames, which are the four
        // formats onVideoRenderCallback maps; any other format is dropped there.
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_RGB);
        // Together with enableVideoRender in startPullStream, this routes pulled video frames to
        // onVideoRenderCallback instead of an SDK view.
        ZegoExternalVideoRender.setVideoRenderCallback(this);
    }

    public void setSoundLevelChangeListener(StreamListListener onSoundLevelListener) {
        mSoundLevelListener = onSoundLevelListener;
    }

    public void setAudioDataListener(VideoPushListener audioDataListener) {
        mAudioDataListener = audioDataListener;
    }

    /**
     * Teardown order: the monitor, mixer and publishing stop before logout, and the SDK callbacks
     * are detached only after those calls.
     */
    @Override
    public void destroy() {
        // mRoomId is read into a local first because leaveRoom sets it to null, and the closing
        // log line still needs the room id.
        String roomId = mRoomId;
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append(mUserId);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, roomId);
        LMLiveLog.info(builder.append(codec.decode(new byte[]{}, new byte[]{})).toString());

        // 停止灵动光谱监听
        stopSoundLevelMonitor();
        // 停止混流
        stopMixStream();
        // 停止推流
        stopPushStream();
        // 断开连接
        leaveRoom(null);

        // 关闭回调监听
        mZegoLiveRoom.setZegoRoomCallback(null);
        // Player and publisher callbacks are cleared after stopPushStream and leaveRoom have run.
        mZegoLiveRoom.setZegoLivePlayerCallback(null);
        mZegoLiveRoom.setZegoLivePublisherCallback(null);
        ZegoExternalVideoRender.setVideoRenderCallback(null);

        StringBuilder builder1 = new StringBuilder();
        builder1.append(codec.decode(new byte[]{}, new byte[]{}));
        builder1.append(mUserId);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, roomId);
        LogFinisher.finish(codec, new byte[]{-6}, new byte[]{-45, 10}, builder1);
    }

    /**
     * true means no SDK instance or an empty user id; callers turn this into their own error
     * value, e.g. -1 in setMicMuted or false in startPullStream.
     */
    public boolean invalid() {
        if (mZegoLiveRoom == null) {
            return true;
        }

        if (TextUtils.isEmpty(mUserId)) {
            return true;
        }

        return false;
    }

    /**
     * 状态查看
     */
    @Override
    public void setTimeoutListener(TimeoutListener timeoutListener) {

    }

    /**
     * The listener is discarded.
     */
    @Override
    public void setCompletedListener(CompletedListener listener) {

    }

    /**
     * Always true, so the auth checks in enterRoom, startPullStream, stopPullStream and
     * startPushStream never fail in this class.
     */
    @Override
    public boolean isAuthSuccessed() {
        return true;
    }

    /**
     * Becomes true only after the SDK reports login code 0, not when enterRoom returns.
     */
    @Override
    public boolean isEnterSuccessed() {
        return mIsEnterSuccessed;
    }

    /**
     * Returns the stored flag as it stands.
     */
    public boolean isRoomDisconnected() {
        return mIsRoomDisconnected;
    }

    /**
     * Tags this implementation for callers and for the frame and sound-level data it emits.
     */
    public LMStreamType getStreamType() {
        return LMStreamType.ZEGO;
    }

    /**
     * 房间管理
     */
    @Override
    public boolean enterRoom(String roomId, boolean isHost, boolean isFront, EnterRoomListener listener) {
        // isAuthSuccessed is always true here, so this branch is not taken.
        if (!isAuthSuccessed()) {
            return false;
        }

        XorCodec codec = CryptoTables.tableI;
        // Already logged in: the same room id succeeds at once with code 0 and no new login, and a
        // different room id fails without touching the current session. mRoomId is non-null
        // whenever the flag is true, because both are set together.
        if (isEnterSuccessed()) {
            // 当前在房间中
            if (roomId.contentEquals(mRoomId)) {
                // 回调直接成功
                StringBuilder builder = new StringBuilder();
                LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, roomId);
                BooleanLogAppender.appendBoolean(codec, new byte[]{}, new byte[]{}, builder, isHost);
                LMLiveLog.debug(builder.append(codec.decode(new byte[]{}, new byte[]{})).toString());

                if (listener != null) {
                    ((EnterRoomResultHandler) listener).onEnterRoom(true, 0, roomId);
                }
                return true;
            }

            // 已在其他房间中，进房失败
            StringBuilder builder = new StringBuilder();
            builder.append(codec.decode(new byte[]{}, new byte[]{}));
            builder.append(mRoomId);
            LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, roomId);
            BooleanLogAppender.appendBoolean(codec, new byte[]{}, new byte[]{}, builder, isHost);
            LogFinisher.finishFailure(codec, new byte[]{8}, new byte[]{}, builder);
            return false;
        }

        StringBuilder builder = new StringBuilder();
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, roomId);
        BooleanLogAppender.appendBoolean(codec, new byte[]{}, new byte[]{}, builder, isHost);
        LogFinisher.finish(codec, new byte[]{-90}, new byte[]{-113, 101}, builder);

        // The SDK login role is 1 for a host and 2 otherwise.
        int role = isHost ? 1 : 2;
        // The user id is captured here so that the asynchronous completion reports the value in
        // use at request time.
        String userId = mUserId;
        // The room id is given as both room id and room name. A true result only means the SDK
        // accepted the request; success or failure is reported later through onEnterRoomCallback.
        boolean result = mZegoLiveRoom.loginRoom(roomId, roomId, role, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int i, ZegoStreamInfo[] zegoStreamInfos) {
                onEnterRoomCallback(i, roomId, userId, isHost, zegoStreamInfos, listener);
            }
        });
        // A synchronous refusal returns false without calling the listener, so callers see only
        // this return value.
        if (!result) {
            StringBuilder builder1 = new StringBuilder();
            LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, roomId);
            BooleanLogAppender.appendBoolean(codec, new byte[]{}, new byte[]{}, builder1, isHost);
            LogFinisher.finishFailure(codec, new byte[]{46}, new byte[]{7, 76}, builder1);
            return false;
        }

        return true;
    }

    /**
     * Handles the login result. i is the SDK error code, 0 meaning success. Any EnterRoomListener
     * passed in is cast to EnterRoomResultHandler, so it must be of that type.
     */
    private void onEnterRoomCallback(int i, String roomId, String userId, boolean isHost, ZegoStreamInfo[] zegoStreamInfos, EnterRoomListener listener) {
        RoomEventListener roomEventListener = mRoomEventListener;
        XorCodec codec = CryptoTables.tableI;
        // On failure the session flag is cleared, the listener gets false with the code, and the
        // room listener gets onStreamPlayed(false) for this user. mRoomId still holds its previous
        // value in the log line.
        if(i!=0){
            StringBuilder builder = new StringBuilder();
            LogAppender.appendInt(codec, new byte[]{}, new byte[]{35, 66}, builder, i);
            builder.append(codec.decode(new byte[]{}, new byte[]{}));
            builder.append(mRoomId);
            LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, roomId);
            BooleanLogAppender.appendBoolean(codec, new byte[]{}, new byte[]{}, builder, isHost);
            LogFinisher.finishFailure(codec, new byte[]{120}, new byte[]{81, 111}, builder);

            mIsEnterSuccessed = false;

            if (listener != null) {
                ((EnterRoomResultHandler) listener).onEnterRoom(false, i, roomId);
            }
            if (roomEventListener != null) {
                roomEventListener.onStreamPlayed(false, roomId, userId, null);
            }
        }else {
            StringBuilder builder = new StringBuilder();
            builder.append(codec.decode(new byte[]{}, new byte[]{}));
            builder.append(mRoomId);
            LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, roomId);
            BooleanLogAppender.appendBoolean(codec, new byte[]{}, new byte[]{}, builder, isHost);
            LogFinisher.finish(codec, new byte[]{-73}, new byte[]{-98, 88}, builder);

            // The only place where the room state becomes valid; pull, push and config calls
            // depend on mIsEnterSuccessed from here on.
            mIsHost = isHost;
            mRoomId = roomId;
            mIsEnterSuccessed = true;

            if (listener != null) {
                ((EnterRoomResultHandler) listener).onEnterRoom(true, 0, roomId);
            }

            // First reports the local user with a null stream id, then each stream already in the
            // room; e.g. two existing streams produce three onStreamPlayed calls in total.
            if (roomEventListener != null) {
                // 自己推流用户
                roomEventListener.onStreamPlayed(true, roomId, userId, null);

                // 主播用户
                if(zegoStreamInfos!=null&&zegoStreamInfos.length>0){
                    // Each existing stream is logged by its user id and then announced with both
                    // its user id and its stream id.
                    for(int j = 0; j<zegoStreamInfos.length; j++){
                        ZegoStreamInfo streamInfo = zegoStreamInfos[j];
                        StringBuilder builder1 = new StringBuilder();
                        byte[] prefix = {};
                        byte[] prefixKey = {78, 122};
                        int keyIndex = 0;
                        for (int k = 0; k < prefix.length; k++) {
                            if (keyIndex >= prefixKey.length) {
                                keyIndex = 0;
                            }
                            prefix[k] ^= prefixKey[keyIndex];
                            keyIndex++;
                        }
                        StringBuilder builder2 = builder1.append(new String(prefix, StandardCharsets.UTF_8))
                                .append(streamInfo.userID);
                        byte[] suffix = {78};
                        byte[] suffixKey = {103, -55};
                        keyIndex = 0;
                        for (int k = 0; k < suffix.length; k++) {
                            if (keyIndex >= suffixKey.length) {
                                keyIndex = 0;
                            }
                            suffix[k] ^= suffixKey[keyIndex];
                            keyIndex++;
                        }
                        LogFinisher.finishWith(builder2, new String(suffix, StandardCharsets.UTF_8));

                        roomEventListener.onStreamPlayed(true, roomId, streamInfo.userID, streamInfo.streamID);
                    }
                }
            }
        }

        // Summary line written for both outcomes, with the SDK code and the requested room id.
        StringBuilder builder = new StringBuilder();
        LogAppender.appendInt(codec, new byte[]{}, new byte[]{-115, 28}, builder, i);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, roomId);
        LogFinisher.finish(codec, new byte[]{-23}, new byte[]{}, builder);
    }

    /**
     * Logs out of the current room, which may be null if none was entered, and clears the room
     * state whatever logoutRoom returns, so later pull and push calls fail until a new login
     * succeeds.
     */
    public boolean leaveRoom(RoomCallback callback) {
        String userId = mUserId;
        String roomId = mRoomId;

        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, roomId);
        LMLiveLog.info(builder.append(codec.decode(new byte[]{}, new byte[]{})).toString());
        // 停止灵动光谱监听
        stopSoundLevelMonitor();
        // The sound-level monitor is stopped before logout; the SDK result is kept only to be
        // reported.
        boolean ret = mZegoLiveRoom.logoutRoom(roomId);
        mIsHost = false;
        mRoomId = null;
        mIsEnterSuccessed = false;

        // Logout is reported through onMicStateChanged, with the logout result as its first
        // argument and a null stream id.
        RoomEventListener roomEventListener = mRoomEventListener;
        if (roomEventListener != null) {
            roomEventListener.onMicStateChanged(ret, roomId, userId, null);
        }

        StringBuilder builder1 = new StringBuilder();
        BooleanLogAppender.appendBoolean(codec, new byte[]{}, new byte[]{}, builder1, ret);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, roomId);
        LogFinisher.finish(codec, new byte[]{-68}, new byte[]{-107, -65}, builder1);
        // 无论是否退出成功，房间均失效！
        if (callback != null) {
            // The callback gets the logout result, code 0 and the old room id; the method itself
            // always returns true.
            callback.onEnterRoom(ret, 0, roomId);
        }
        return true;
    }

    /**
     *  Zego Room Call Back
     */
    @Override
    public void onDisconnect(int i, String s) {
        // Logs the code as a failure and reports onRoomLeft for the current room;
        // mIsEnterSuccessed is left as it is, so only leaveRoom clears the session.
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        LogAppender.appendInt(codec, new byte[]{}, new byte[]{}, builder, i);
        StringBuilder builder1 = builder.append(codec.decode(new byte[]{}, new byte[]{}))
                .append(mRoomId);
        LogFinisher.finishFailure(codec, new byte[]{120}, new byte[]{}, builder1);

        RoomEventListener roomEventListener = mRoomEventListener;
        if (roomEventListener != null) {
            roomEventListener.onRoomLeft(mRoomId);
        }
    }

    /**
     * Kicks aimed at another room id are logged and ignored; for the current room, the SDK reason
     * code goes to the room listener as the first argument of onStreamUpdated, with the local user
     * id.
     */
    @Override
    public void onKickOut(int i, String s, String s1) {
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        LogAppender.appendInt(codec, new byte[]{}, new byte[]{}, builder, i);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, s);
        LMLiveLog.debug(builder.append(codec.decode(new byte[]{}, new byte[]{})).toString());

        if (!s.contentEquals(mRoomId)) {
            return;
        }

        RoomEventListener roomEventListener = mRoomEventListener;
        if (roomEventListener != null) {
            roomEventListener.onStreamUpdated(i, s, mUserId, null);
        }
    }

    /**
     * Logs the current room and notifies onRoomReconnecting with mRoomId, not with the roomId
     * argument; errorCode is not used.
     */
    @Override
    public void onReconnect(int errorCode, String roomId) {
        StringBuilder builder = new StringBuilder();
        byte[] prefix = {};
        byte[] prefixKey = {19, 45};
        int keyIndex = 0;
        for (int j = 0; j < prefix.length; j++) {
            if (keyIndex >= prefixKey.length) {
                keyIndex = 0;
            }
            prefix[j] ^= prefixKey[keyIndex];
            keyIndex++;
        }
        StringBuilder builder1 = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(mRoomId);
        byte[] suffix = {-1};
        byte[] suffixKey = {-42, 84};
        keyIndex = 0;
        for (int j = 0; j < suffix.length; j++) {
            if (keyIndex >= suffixKey.length) {
                keyIndex = 0;
            }
            suffix[j] ^= suffixKey[keyIndex];
            keyIndex++;
        }
        LMLiveLog.debug(builder1.append(new String(suffix, StandardCharsets.UTF_8)).toString());

        RoomEventListener roomEventListener = mRoomEventListener;
        if (roomEventListener != null) {
            roomEventListener.onRoomReconnecting(mRoomId);
        }
    }

    /**
     * A temporary break is only logged; no listener is told, and the room state is unchanged.
     */
    @Override
    public void onTempBroken(int errorCode, String roomId) {
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        LogAppender.appendInt(codec, new byte[]{}, new byte[]{}, builder, errorCode);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, roomId);
        LMLiveLog.debug(builder.append(codec.decode(new byte[]{}, new byte[]{})).toString());
    }

    /**
     * Type 2001 adds streams and 2002 removes them; any other type is ignored. Every stream in the
     * array produces one listener call.
     */
    @Override
    public void onStreamUpdated(int type, ZegoStreamInfo[] zegoStreamInfos, String s) {
        if (2001 == type) {
            // ADD_STREAM
            RoomEventListener roomEventListener = mRoomEventListener;
            // Added streams are announced with onStreamPlayed(true) under the current room id.
            for (int i = 0; i < zegoStreamInfos.length; i++) {
                ZegoStreamInfo streamInfo = zegoStreamInfos[i];
                XorCodec codec = CryptoTables.tableI;
                StringBuilder builder = new StringBuilder();
                builder.append(codec.decode(new byte[]{}, new byte[]{}));
                builder.append(streamInfo.userID);
                LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, s);
                LMLiveLog.debug(builder.append(codec.decode(new byte[]{}, new byte[]{})).toString());
                if (roomEventListener != null) {
                    roomEventListener.onStreamPlayed(true, mRoomId, streamInfo.userID, streamInfo.streamID);
                }
            }
        } else if (2002 == type) {
            // DELETE
            RoomEventListener roomEventListener = mRoomEventListener;
            // Removed streams are reported through onMicStateChanged(true) under the current room
            // id.
            for (int i = 0; i < zegoStreamInfos.length; i++) {
                ZegoStreamInfo streamInfo = zegoStreamInfos[i];
                XorCodec codec = CryptoTables.tableI;
                StringBuilder builder = new StringBuilder();
                builder.append(codec.decode(new byte[]{}, new byte[]{}));
                builder.append(streamInfo.userID);
                LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, s);
                LMLiveLog.debug(builder.append(codec.decode(new byte[]{}, new byte[]{})).toString());
                if (roomEventListener != null) {
                    roomEventListener.onMicStateChanged(true, mRoomId, streamInfo.userID, streamInfo.streamID);
                }
            }
        }
    }

    /**
     * IZegoLivePlayerCallback
     */
    @Override
    public void onPlayStateUpdate(int errorCode, String streamId) {
        // The play result goes to the listener unchanged, with the current room, a null user id
        // and the stream id; 0 is the SDK's success code.
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        LogAppender.appendInt(codec, new byte[]{}, new byte[]{19, 105}, builder, errorCode);
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append(mRoomId);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, streamId);
        LogFinisher.finish(codec, new byte[]{-79}, new byte[]{-104, -47}, builder);

        RoomEventListener roomEventListener = mRoomEventListener;
        if (roomEventListener != null) {
            roomEventListener.onStreamStateChanged(errorCode, mRoomId, null, streamId);
        }
    }

    /**
     * Play quality is ignored; only publish quality is dispatched, in onPublishQualityUpdate.
     */
    @Override
    public void onPlayQualityUpdate(String streamId, ZegoPlayStreamQuality zegoPlayStreamQuality) {

    }

    /**
     *  IZegoLivePublisherCallback
     */
    @Override
    public void onCaptureVideoSizeChangedTo(int i, int i1) {
    }

    /**
     * Forwards the publish result code, current room, local user id and stream id to
     * onStreamPublished; the extra-info map is not read.
     */
    @Override
    public void onPublishStateUpdate(int i, String s, HashMap<String, Object> hashMap) {
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        LogAppender.appendInt(codec, new byte[]{}, new byte[]{}, builder, i);
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append(mRoomId);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, s);
        LogFinisher.finish(codec, new byte[]{-89}, new byte[]{-114, 16}, builder);

        RoomEventListener roomEventListener = mRoomEventListener;
        if (roomEventListener != null) {
            roomEventListener.onStreamPublished(i, mRoomId, mUserId, s);
        }
    }

    /**
     * Turns one publish-quality sample into a string map and dispatches it as a ZEGO
     * publish-quality event; a null sample sends nothing.
     */
    @Override
    public void onPublishQualityUpdate(String streamId, ZegoPublishStreamQuality zegoPublishStreamQuality) {
        if (zegoPublishStreamQuality == null) {
            return;
        }

        HashMap<String, String> data = new HashMap<>();
        XorCodec codec = CryptoTables.tableI;
        // A null user or room id becomes an empty string, so no map value is null.
        data.put(codec.decode(new byte[]{}, new byte[]{}), mUserId != null ? mUserId : "");
        data.put(codec.decode(new byte[]{}, new byte[]{}), mRoomId != null ? mRoomId : "");

        // Frame rates and bitrates are converted to strings by concatenating them with an empty
        // string.
        data.put(codec.decode(new byte[]{}, new byte[]{}), zegoPublishStreamQuality.vnetFps + "");
        data.put(codec.decode(new byte[]{}, new byte[]{}), zegoPublishStreamQuality.vencFps + "");
        data.put(codec.decode(new byte[]{}, new byte[]{}), zegoPublishStreamQuality.vkbps + "");
        data.put(codec.decode(new byte[]{}, new byte[]{}), zegoPublishStreamQuality.akbps + "");

        String lostRateKey = codec.decode(new byte[]{}, new byte[]{});
        // Packet loss, width and height are added through MapValues.putValue, each with a fresh
        // builder.
        MapValues.putValue(new StringBuilder(), zegoPublishStreamQuality.pktLostRate, "", data, lostRateKey);

        String widthKey = codec.decode(new byte[]{}, new byte[]{});
        MapValues.putValue(new StringBuilder(), zegoPublishStreamQuality.width, "", data, widthKey);
        String heightKey = codec.decode(new byte[]{}, new byte[]{});
        MapValues.putValue(new StringBuilder(), zegoPublishStreamQuality.height, "", data, heightKey);

        // Dispatched synchronously on the thread that delivered the SDK callback.
        LiveCoreEventDispatcher.dispatch(LMLiveCoreEventOrigin.ZEGO, LMLiveCoreEventType.ZEGO_PUBLISH_QUALITY_UPDATE, data);
    }

    /**
     *  Zego Mix Stream Call Back
     */
    public int startMixStream(MixStreamConfig config) {
        return -1;
    }

    private int retryMixStream(MixStreamConfig config) {
        return -1;
    }

    /**
     * Holds the object lock while swapping the volatile mixer reference. The mixer's callback is
     * detached before the reference is dropped, so that mixer sends no further updates here.
     * Returns 0 whether or not a mixer was active.
     */
    public int stopMixStream() {
        synchronized (this) {
            ZegoStreamMixer streamMixer = mZegoStreamMixer;
            if (streamMixer != null) {
                // The identity hash is taken before the field is cleared, so the log line names
                // the exact mixer instance that was stopped.
                int identityHashCode = System.identityHashCode(streamMixer);
                streamMixer.setMixStreamExCallback(null);
                mZegoStreamMixer = null;

                XorCodec codec = CryptoTables.tableI;
                LMLiveLog.info(codec.decode(new byte[]{}, new byte[]{-48, -5}) + "0"
                        + codec.decode(new byte[]{}, new byte[]{})
                        + mRoomId + codec.decode(new byte[]{}, new byte[]{})
                        + identityHashCode + codec.decode(new byte[]{}, new byte[]{}));
            }
            return 0;
        }
    }

    private static ZegoMixStreamConfig buildZegoStreamMixConfig(MixStreamConfig config, boolean enablePush) {
        if (!enablePush) {
            Objects.requireNonNull(config);
            throw null;
        }

        new ZegoMixStreamConfig().inputStreamList = null;
        Objects.requireNonNull(config);
        throw null;
    }

    /**
     * A non-zero errorCode is logged as a failure. On success, the input stream ids that did not
     * exist, the image inputs that failed and the playback URLs of each output are logged.
     * zegoMixStreamResult is dereferenced without a null check on that path.
     */
    @Override
    public void onMixStreamExConfigUpdate(int errorCode, String mixStreamID, ZegoMixStreamResultEx zegoMixStreamResult) {
        XorCodec codec = CryptoTables.tableI;
        if (errorCode == 0) {
            StringBuilder builder = new StringBuilder();
            builder.append(codec.decode(new byte[]{}, new byte[]{}));
            builder.append(mRoomId);
            LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, mixStreamID);
            LogFinisher.finish(codec, new byte[]{52}, new byte[]{29, 52}, builder);
            // Input stream ids the mixer could not find are logged one by one.
            if (zegoMixStreamResult.nonExistInputList != null) {
                // 不存在的流id
                for (int i = 0;i < zegoMixStreamResult.nonExistInputList.size();i ++) {
                    String errorId = zegoMixStreamResult.nonExistInputList.get(i);
                    StringBuilder builder1 = new StringBuilder();
                    byte[] prefix = {};
                    byte[] prefixKey = {-111, 81};
                    int keyIndex = 0;
                    for (int k = 0; k < prefix.length; k++) {
                        if (keyIndex >= prefixKey.length) {
                            keyIndex = 0;
                        }
                        prefix[k] ^= prefixKey[keyIndex];
                        keyIndex++;
                    }
                    StringBuilder builder2 = builder1.append(new String(prefix, StandardCharsets.UTF_8)).append(errorId);
                    byte[] suffix = {69};
                    byte[] suffixKey = {108, 98};
                    keyIndex = 0;
                    for (int k = 0; k < suffix.length; k++) {
                        if (keyIndex >= suffixKey.length) {
                            keyIndex = 0;
                        }
                        suffix[k] ^= suffixKey[keyIndex];
                        keyIndex++;
                    }
                    LMLiveLog.debug(builder2.append(new String(suffix, StandardCharsets.UTF_8)).toString());
                }
            }

            // Image inputs that were left out of the mix are logged one by one.
            if (zegoMixStreamResult.imageErrorInputList != null) {
                // imageErrorInputList 没有被合流的图片
                for (int i = 0;i < zegoMixStreamResult.imageErrorInputList.size();i ++) {
                    String errorId = zegoMixStreamResult.imageErrorInputList.get(i);
                    StringBuilder builder1 = new StringBuilder();
                    byte[] prefix = {};
                    byte[] prefixKey = {59, -30};
                    int keyIndex = 0;
                    for (int k = 0; k < prefix.length; k++) {
                        if (keyIndex >= prefixKey.length) {
                            keyIndex = 0;
                        }
                        prefix[k] ^= prefixKey[keyIndex];
                        keyIndex++;
                    }
                    StringBuilder builder2 = builder1.append(new String(prefix, StandardCharsets.UTF_8)).append(errorId);
                    byte[] suffix = {111};
                    byte[] suffixKey = {70, -12};
                    keyIndex = 0;
                    for (int k = 0; k < suffix.length; k++) {
                        if (keyIndex >= suffixKey.length) {
                            keyIndex = 0;
                        }
                        suffix[k] ^= suffixKey[keyIndex];
                        keyIndex++;
                    }
                    LMLiveLog.debug(builder2.append(new String(suffix, StandardCharsets.UTF_8)).toString());
                }
            }

            // Each output's RTMP, HLS and FLV URL lists are logged per URL.
            if (zegoMixStreamResult.outputList != null) {
                // 对应rtmp
                for (int i = 0;i < zegoMixStreamResult.outputList.size();i ++) {
                    ZegoMixStreamOutputResult outputItem = zegoMixStreamResult.outputList.get(i);
                    // The flag starts true and is cleared by any non-empty URL list; e.g. an
                    // output with an empty RTMP list and one HLS URL ends false, so no error line
                    // is logged for it.
                    boolean isMixStreamError = true;
                    if (outputItem.rtmpList != null && !outputItem.rtmpList.isEmpty()) {
                        for (int j = 0;j < outputItem.rtmpList.size();j ++) {
                            String cdnUrl = outputItem.rtmpList.get(j);
                            StringBuilder builder1 = new StringBuilder();
                            builder1.append(codec.decode(new byte[]{}, new byte[]{}));
                            builder1.append(outputItem.streamID);
                            LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, cdnUrl);
                            LMLiveLog.info(builder1.append(codec.decode(new byte[]{-74}, new byte[]{-97, 114})).toString());
                        }
                        isMixStreamError = false;
                    }


                    if (outputItem.hlsList != null && !outputItem.hlsList.isEmpty()) {
                        for (int j = 0;j < outputItem.hlsList.size();j ++) {
                            String hlsUrl = outputItem.hlsList.get(j);
                            StringBuilder builder1 = new StringBuilder();
                            builder1.append(codec.decode(new byte[]{}, new byte[]{107, 123}));
                            builder1.append(outputItem.streamID);
                            LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, hlsUrl);
                            LMLiveLog.info(builder1.append(codec.decode(new byte[]{9}, new byte[]{32, 86})).toString());
                        }
                        isMixStreamError = false;
                    }

                    if (outputItem.flvList != null && !outputItem.flvList.isEmpty()) {
                        for (int j = 0;j < outputItem.flvList.size();j ++) {
                            String flvUrl= outputItem.flvList.get(j);
                            StringBuilder builder1 = new StringBuilder();
                            builder1.append(codec.decode(new byte[]{}, new byte[]{-103, -78}));
                            builder1.append(outputItem.streamID);
                            LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, flvUrl);
                            LMLiveLog.info(builder1.append(codec.decode(new byte[]{81}, new byte[]{})).toString());
                        }
                        isMixStreamError = false;
                    }

                    // Reached only when none of the three URL lists had an entry for this output.
                    if (isMixStreamError) {
                        StringBuilder builder1 = new StringBuilder();
                        byte[] prefix = {};
                        byte[] prefixKey = {-73, -16};
                        int keyIndex = 0;
                        for (int k = 0; k < prefix.length; k++) {
                            if (keyIndex >= prefixKey.length) {
                                keyIndex = 0;
                            }
                            prefix[k] ^= prefixKey[keyIndex];
                            keyIndex++;
                        }
                        StringBuilder builder2 = builder1.append(new String(prefix, StandardCharsets.UTF_8))
                                .append(outputItem.streamID);
                        byte[] suffix = {55};
                        byte[] suffixKey = {30, -56};
                        keyIndex = 0;
                        for (int k = 0; k < suffix.length; k++) {
                            if (keyIndex >= suffixKey.length) {
                                keyIndex = 0;
                            }
                            suffix[k] ^= suffixKey[keyIndex];
                            keyIndex++;
                        }
                        LogFinisher.finishWith(builder2, new String(suffix, StandardCharsets.UTF_8));
                    }
                }
            }
        } else {
            StringBuilder builder1 = new StringBuilder();
            builder1.append(codec.decode(new byte[]{}, new byte[]{}));
            builder1.append(mRoomId);
            LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, mixStreamID);
            LogFinisher.finishFailure(codec, new byte[]{52}, new byte[]{29, 42}, builder1);

            retryMixStream(null);
        }
    }

    /**
     * Client Pull Stream
     */
    @Override
    public void setVideoDataListener(VideoDataListener listener) {
        // Replaces the frame sink; a null listener makes onVideoRenderCallback drop all frames.
        mVideoDataListener = listener;
    }

    /**
     * Returns -1 when invalid, -2 when the SDK rejects the change, 0 otherwise; mute=true maps to
     * enableMic(false).
     */
    @Override
    public int setMicMuted(boolean mute) {
        if (invalid()) {
            return -1;
        }

        boolean enable = !mute;
        boolean ret = mZegoLiveRoom.enableMic(enable);
        return (ret ? 0 : -2);
    }

    /**
     * Mutes one remote stream by setting its play volume to 0, or restores it to 100; userId is
     * not used. Returns -1 for an empty stream id, -2 when invalid, -3 on SDK failure.
     */
    @Override
    public int setAudioMute(String userId, String streamId, boolean mute) {
        if (TextUtils.isEmpty(streamId)) {
            return -1;
        }

        if (invalid()) {
            return -2;
        }

        int volume = mute ? 0 : 100;
        boolean ret = mZegoLiveRoom.setPlayVolume(volume, streamId);
        if (!ret) {
            return -3;
        }
        return 0;
    }

    /**
     * Returns -1 for an empty stream id, otherwise the SDK level for that stream; unlike most
     * methods, it does not check invalid().
     */
    public float getStreamSoundLevel(String userId, String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return -1;
        }

        return mZegoLiveRoom.getSoundLevelOfStream(streamId);
    }

    /**
     * 设置扬声器状态
     */
    @Override
    public int setSpeakerState(boolean isOn) {
        // Returns -1 only when invalid; the SDK result is only logged, so 0 comes back even if the
        // speaker switch failed.
        if (invalid()) {
            return -1;
        }

        boolean ret = mZegoLiveRoom.setBuiltInSpeakerOn(isOn);
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder1 = new StringBuilder();
        BooleanLogAppender.appendBoolean(codec, new byte[]{}, new byte[]{}, builder1, isOn);
        BooleanLogAppender.appendBoolean(codec, new byte[]{}, new byte[]{}, builder1, ret);
        LogFinisher.finish(codec, new byte[]{52}, new byte[]{29, 73}, builder1);
        return 0;
    }

    /**
     * Checks run in order: params, instance, auth, room entry, stream id. Any failed check returns
     * false without logging, and playback needs a successful enterRoom first.
     */
    @Override
    public boolean startPullStream(PullParams params) {
        if (params == null) {
            return false;
        }

        if (params.isInvalid()) {
            return false;
        }

        if (invalid()) {
            return false;
        }

        // 检测是否登录成功
        if (!isAuthSuccessed()) {
            return false;
        }

        // 检测是否进房间成功
        if (!isEnterSuccessed()) {
            return false;
        }

        // params.zegoUrl is the id given to the SDK; params.playUrl appears only in log lines.
        String url = params.playUrl;
        String streamId = params.zegoUrl;
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }

        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, url);
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append(mRoomId);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, streamId);
        LogFinisher.finish(codec, new byte[]{-3}, new byte[]{-44, -37}, builder);

        // 开始拉流
        boolean isPlay = mZegoLiveRoom.startPlayingStream(streamId, null);
        // Playback starts with a null view because frames are taken through external rendering,
        // enabled below.
        if (!isPlay) {
            StringBuilder builder1 = new StringBuilder();
            LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, url);
            builder1.append(codec.decode(new byte[]{}, new byte[]{}));
            builder1.append(mRoomId);
            LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, streamId);
            LogFinisher.finish(codec, new byte[]{49}, new byte[]{}, builder1);
            return false;
        }

        // 开始渲染
        isPlay = ZegoExternalVideoRender.enableVideoRender(true, streamId);
        // External rendering is switched on per stream, so only streams enabled here reach
        // onVideoRenderCallback.
        if (!isPlay) {
            StringBuilder builder1 = new StringBuilder();
            LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, url);
            builder1.append(codec.decode(new byte[]{}, new byte[]{}));
            builder1.append(mRoomId);
            LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, streamId);
            LogFinisher.finish(codec, new byte[]{15}, new byte[]{}, builder1);
            return false;
        }

        StringBuilder builder1 = new StringBuilder();
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, url);
        builder1.append(codec.decode(new byte[]{}, new byte[]{}));
        builder1.append(mRoomId);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, streamId);
        LogFinisher.finish(codec, new byte[]{69}, new byte[]{}, builder1);
        return true;
    }

    /**
     * Requires a stream id and a valid instance but not room entry. It always returns true once
     * the checks pass; the stopPlayingStream result is only logged.
     */
    @Override
    public boolean stopPullStream(String url, String streamId) {
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }

        if (invalid()) {
            return false;
        }

        if (!isAuthSuccessed()) {
            return false;
        }

        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, url);
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append(mRoomId);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, streamId);
        LogFinisher.finish(codec, new byte[]{-122}, new byte[]{-81, 90}, builder);
        boolean ret = mZegoLiveRoom.stopPlayingStream(streamId);

        StringBuilder builder1 = new StringBuilder();
        BooleanLogAppender.appendBoolean(codec, new byte[]{}, new byte[]{}, builder1, ret);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, url);
        builder1.append(codec.decode(new byte[]{}, new byte[]{}));
        builder1.append(mRoomId);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, streamId);
        LogFinisher.finish(codec, new byte[]{42}, new byte[]{}, builder1);

        return true;
    }

    /**
     * Needs a prior successful setStreamConfig, which supplies mPushStreamId, and a logged-in
     * room; any missing piece returns false before the SDK is called.
     */
    @Override
    public boolean startPushStream() {
        if (invalid()) {
            return false;
        }

        // 检测是否登录成功
        if (!isAuthSuccessed()) {
            return false;
        }

        // 检测是否进房间成功
        if (!isEnterSuccessed()) {
            return false;
        }

        String streamId = mPushStreamId;
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }

        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        builder.append(codec.decode(new byte[]{}, new byte[]{}));
        builder.append(mRoomId);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder, streamId);
        LogFinisher.finish(codec, new byte[]{124}, new byte[]{85, 113}, builder);
        // The host gets publish flag 2 and other users 0, following mIsHost from the last login.
        int publishFlag = mIsHost ? 2 : 0;
        boolean ret = mZegoLiveRoom.startPublishing(streamId, mUserId, publishFlag);

        StringBuilder builder1 = new StringBuilder();
        BooleanLogAppender.appendBoolean(codec, new byte[]{}, new byte[]{}, builder1, ret);
        builder1.append(codec.decode(new byte[]{}, new byte[]{}));
        builder1.append(mRoomId);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, streamId);
        LogFinisher.finish(codec, new byte[]{61}, new byte[]{20, 48}, builder1);

        // The SDK's acceptance of the request; the actual publish outcome arrives in
        // onPublishStateUpdate.
        return ret;
    }

    /**
     * Has no validity checks and always returns true; destroy relies on it being callable in any
     * state.
     */
    @Override
    public boolean stopPushStream() {
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder = new StringBuilder();
        StringBuilder builder2 = builder.append(codec.decode(new byte[]{}, new byte[]{})).append(mRoomId);
        LogFinisher.finish(codec, new byte[]{-110}, new byte[]{-69, 88}, builder2);

        boolean ret = mZegoLiveRoom.stopPublishing();

        StringBuilder builder1 = new StringBuilder();
        BooleanLogAppender.appendBoolean(codec, new byte[]{}, new byte[]{}, builder1, ret);
        StringBuilder builder3 = builder1.append(codec.decode(new byte[]{}, new byte[]{}))
                .append(mRoomId);
        LogFinisher.finish(codec, new byte[]{102}, new byte[]{}, builder3);
        return true;
    }

    /**
     * Applies encoder settings and stores config.tag as the push stream id; the room must already
     * be entered, so the order is enterRoom, then setStreamConfig, then startPushStream.
     */
    @Override
    public boolean setStreamConfig(VideoConfig config) {
        if (config == null) {
            return false;
        }

        if (config.isInvalid()) {
            return false;
        }

        if (invalid()) {
            return false;
        }

        // 检测是否进房间成功
        if (!isEnterSuccessed()) {
            return false;
        }

        XorCodec codec = CryptoTables.tableI;
        LMLiveLog.info(codec.decode(new byte[]{}, new byte[]{}) + mUserId
                + codec.decode(new byte[]{}, new byte[]{}) + mRoomId
                + codec.decode(new byte[]{}, new byte[]{}) + config.fps
                + codec.decode(new byte[]{}, new byte[]{}) + config.videoWidth
                + codec.decode(new byte[]{}, new byte[]{}) + config.videoHeight
                + codec.decode(new byte[]{}, new byte[]{}) + config.captureWidth
                + codec.decode(new byte[]{}, new byte[]{}) + config.captureHeight
                + codec.decode(new byte[]{}, new byte[]{}) + config.minTimeout
                + codec.decode(new byte[]{}, new byte[]{}) + config.maxTimeout
                + codec.decode(new byte[]{}, new byte[]{}));

        // Starts from SDK preset level 2; the fields set below override the preset's frame rate,
        // bitrate and resolutions.
        ZegoAvConfig zegoAvConfig = new ZegoAvConfig(2);
        zegoAvConfig.setVideoFPS(config.fps);
        // The video bitrate is taken from config.maxTimeout.
        zegoAvConfig.setVideoBitrate(config.maxTimeout);

        // The encode resolution comes from the capture fields and the capture resolution from the
        // video fields, as written.
        zegoAvConfig.setVideoEncodeResolution(config.captureWidth, config.captureHeight);

        zegoAvConfig.setVideoCaptureResolution(config.videoWidth, config.videoHeight);

        boolean ret = mZegoLiveRoom.setAVConfig(zegoAvConfig);
        if (!ret) {
            return false;
        }

        // The stream id is stored only when the SDK accepted the config, so a failed call keeps
        // the previous id.
        mPushStreamId = config.tag;
        return true;
    }

    /**
     * Feeds an RGBA buffer of 4 bytes per pixel to the shared capture device. length is the row
     * stride in bytes, and 0 or less means tightly packed rows; type is not used.
     */
    @Override
    public boolean pushVideoBuffer(ByteBuffer buffer, int type, int width, int height, int length, int rotation, long timestamp) {
        if (buffer == null) {
            return false;
        }

        if (width <= 0 || height <= 0) {
            return false;
        }

        // No capture device from the shared factory means there is nowhere to push, so the frame
        // is refused.
        LMZegoVideoCaptureDevice captureDevice = LMZegoVideoCaptureFactory.sharedInstance().getDevice();
        if (captureDevice == null) {
            return false;
        }

        // e.g. width 720 gives a minimum stride of 2880; length 0 becomes 2880, and length 2800 is
        // rejected.
        int minLength = width * 4;
        if (length <= 0) {
            length = minLength;
        } else if (length < minLength) {
            // stride
            return false;
        }

        // The capacity check uses the packed size width*4*height, e.g. 720x1280 needs 3,686,400
        // bytes, even when the stride is larger than 4*width.
        int bufLength = width * 4 * height;
        if (buffer.capacity() < bufLength) {
            return false;
        }

        // The buffer's full capacity is passed as its size; only a device result of 0 counts as
        // success.
        int ret =  captureDevice.pushRGBABuffer(buffer, buffer.capacity(), length, width, height, rotation, timestamp);
        if(ret == 0){
            return true;
        }
        return false;
    }

    public boolean pushVideoFrame(LiveVideoFrame videoFrame) {
        return false;
    }

    /**
     * Clamps the reporting period to 100..1000 ms, e.g. 50 becomes 100 and 5000 becomes 1000, then
     * installs a callback on the shared SDK monitor; returns -1 when invalid, else 0.
     */
    public int startSoundLevelMonitor(int milliSecond) {
        if (invalid()) {
            return -1;
        }

        if (milliSecond < 100) {
            milliSecond = 100;
        } else if (milliSecond > 1000) {
            milliSecond = 1000;
        }

        ZegoSoundLevelMonitor sdkMonitor = ZegoSoundLevelMonitor.getInstance();
        sdkMonitor.setCycle(milliSecond);
        sdkMonitor.setCallback(new IZegoSoundLevelCallback() {
            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
                // Empty or null updates are skipped, so listeners never receive an empty list from
                // this path.
                if (zegoSoundLevelInfos == null || zegoSoundLevelInfos.length <= 0) {
                    return;
                }

                // The listener is read on each update, so a listener set after this call still
                // receives later updates.
                final StreamListListener listener = mSoundLevelListener;
                if (listener == null) {
                    return;
                }
                // One SessionTracker tagged ZEGO is built per level entry, keeping the list size
                // equal to the number of streams reported.
                final ArrayList<SessionTracker> streams = new ArrayList<>();
                for (int i = 0; i < zegoSoundLevelInfos.length; i++) {
                    ZegoSoundLevelInfo soundLevel = zegoSoundLevelInfos[i];
                    SessionTracker stream = new SessionTracker(LMStreamType.ZEGO);
                    final String streamId = soundLevel.streamID;
                    streams.add(stream);
                }

                listener.onStreamList(streams);
            }

            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo zegoSoundLevelInfo) {
                if (zegoSoundLevelInfo == null) {
                    return;
                }

                final StreamListListener listener = mSoundLevelListener;
                if (listener == null) {
                    return;
                }

                // The local capture level arrives as one entry and is delivered as a one-element
                // list through the same listener.
                SessionTracker stream = new SessionTracker(LMStreamType.ZEGO);
                final ArrayList<SessionTracker> streams = new ArrayList<>();
                streams.add(stream);
                listener.onStreamList(streams);
            }
        });

        return 0;
    }

    /**
     * Clears the shared monitor's callback before stopping it; leaveRoom calls this, and destroy
     * calls it directly and again through leaveRoom. Always returns 0.
     */
    public int stopSoundLevelMonitor() {
        ZegoSoundLevelMonitor sdkMonitor = ZegoSoundLevelMonitor.getInstance();
        sdkMonitor.setCallback(null);
        sdkMonitor.stop();
        return 0;
    }

    /**
     * Returns -1 when invalid, otherwise the SDK's capture level.
     */
    public float getCaptureSoundLevel() {
        if (invalid()) {
            return -1;
        }

        return mZegoLiveRoom.getCaptureSoundLevel();
    }

    @Override
    public String getRoomId() {
        // null whenever no room is entered, since leaveRoom clears it.
        return mRoomId;
    }

    /**
     * Flip and rotation requests are accepted and ignored.
     */
    @Override
    public void setFlipMode(String publishUrl, int rotateMode) {
    }

    @Override
    public void setRotation(String streamId, int rotateMode) {
    }

    /**
     * Set this before enterRoom to receive the streams reported at login.
     */
    @Override
    public void setRoomEventListener(RoomEventListener listener) {
        mRoomEventListener = listener;
    }

    /**
     * The listener is discarded.
     */
    @Override
    public void setErrorListener(RoomErrorListener listener) {

    }

    /**
     * ZegoVideoRenderCallback 回调
     *
     * @param zegoVideoFrame
     * @param videoPixelFormat
     * @param streamId
     */
    @Override
    public void onVideoRenderCallback(VideoFrame zegoVideoFrame, VideoPixelFormat videoPixelFormat, String streamId) {
        // Frames with no stream id or no listener are dropped before any field is read.
        if (zegoVideoFrame == null) {
            return;
        }

        if (TextUtils.isEmpty(streamId)) {
            return;
        }

        final VideoDataListener videoDataListener = mVideoDataListener;
        if (videoDataListener == null) {
            return;
        }

        // Only the first plane and its stride are used, which covers the packed 32-bit RGB formats
        // requested in create().
        ByteBuffer buffer = zegoVideoFrame.byteBuffers[0];
        int width = zegoVideoFrame.width;
        int height = zegoVideoFrame.height;
        int strider = zegoVideoFrame.strides[0];
        int format;

        // App format codes: RGBA 1, ABGR 2, ARGB 3, BGRA 4; any other pixel format is dropped.
        if (VideoPixelFormat.PIXEL_FORMAT_RGBA32 == videoPixelFormat) {
            format = 1;
        } else if (VideoPixelFormat.PIXEL_FORMAT_ARGB32 == videoPixelFormat) {
            format = 3;
        } else if (VideoPixelFormat.PIXEL_FORMAT_BGRA32 == videoPixelFormat) {
            format = 4;
        } else if (VideoPixelFormat.PIXEL_FORMAT_ABGR32 == videoPixelFormat) {
            format = 2;
        } else {
            return;
        }

        // Passes the SDK's buffer on as it is, with null for the user id and the last argument.
        videoDataListener.onVideoData(LMStreamType.ZEGO.getType(), mRoomId, null, 
                streamId, buffer, format, width, height, strider, null);
    }

    @Override
    public void onVideoSizeChangedTo(String s, int i, int i1) {
        // Only logs the new width, height and stream id; nothing is forwarded.
        XorCodec codec = CryptoTables.tableI;
        StringBuilder builder1 = new StringBuilder();
        LogAppender.appendInt(codec, new byte[]{}, new byte[]{48, 63}, builder1, i);
        LogAppender.appendInt(codec, new byte[]{99}, new byte[]{}, builder1, i1);
        LogAppender.appendString(codec, new byte[]{}, new byte[]{}, builder1, s);
        LogFinisher.finish(codec, new byte[]{-55}, new byte[]{}, builder1);
    }

    /**
     * ZegoAudioRecordCallback2
     */
    @Override
    public void onAudioRecordCallback(byte[] data, int length, int perSampleBytes, int sampleRate, int channels) {
        // ByteBuffer.wrap shares the SDK's array instead of copying it. The listener gets
        // perSampleBytes, length, the constant 1 and sampleRate; channels is not passed on.
        VideoPushListener listener = mAudioDataListener;
        if (listener != null) {
            ByteBuffer buf = ByteBuffer.wrap(data);
            listener.onVideoFrame(mRoomId, buf, perSampleBytes, length, 1, sampleRate);
        }
    }

    /**
     * The first-frame, fatal-error, join-live, network-quality, custom-command and room-info
     * callbacks up to the end take no action.
     */
    @Override
    public void onCaptureAudioFirstFrame() {
    }

    @Override
    public void onCaptureVideoFirstFrame() {
    }

    @Override
    public void onFatalError(int i) {
    }

    @Override
    public void onInviteJoinLiveRequest(int i, String s, String s1, String s2) {
    }

    @Override
    public void onJoinLiveRequest(int i, String s, String s1, String s2) {
    }

    @Override
    public void onNetworkQuality(String s, int i, int i1) {
    }

    @Override
    public void onRecvCustomCommand(String s, String s1, String s2, String s3) {
    }

    @Override
    public void onRecvEndJoinLiveCommand(String s, String s1, String s2) {
    }

    @Override
    public void onRoomInfoUpdated(ZegoRoomInfo zegoRoomInfo, String s) {
    }

    @Override
    public void onStreamExtraInfoUpdated(ZegoStreamInfo[] zegoStreamInfos, String s) {
    }

    /**
     * Token expiry is not acted on here.
     */
    @Override
    public void onTokenWillExpired(String s, int i) {
    }
}
