/*
 * The call's media engine. create() keeps the call type (1 incoming, 2 outgoing), the user and
 * the room; setStreamEnabled() makes the stream player for the chosen engine, whose stream events
 * reach this manager through a ChatCallManagerLink and run on its handler. The session itself
 * (room login, publishing, speaker and mic) goes to the live-video engine's ZegoLiveRoom; the
 * remote user's stream is pulled through the stream player once that user shows up in the room,
 * and a published stream is also pushed through the player's session by StreamStartTask.
 */
package com.misatec.manager.livecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.util.Consumer;

import app.chat.util.StreamPlayer;
import app.chatcall.model.PlaceholderText;
import app.livestream.StatusCallback;
import app.session.UserManager;
import chatutil.PublishResult;

import com.lorbenix.lmglkit.LMGLKitSurfaceView;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

public class ChatCallManager implements IChatCallManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_READY = 1;
    public static final int STATE_JOINING = 2;
    public static final int STATE_JOINED = 3;
    public static final int STATE_RELEASED = 4;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ChatCallManagerLink link = new ChatCallManagerLink(this);
    public final int callType;
    public final ChatCallUserInfo userInfo;
    public final ChatCallRoomInfo roomInfo;

    public StreamPlayer streamPlayer;
    public PlaceholderText placeholder;
    public ZegoLiveRoom liveRoom;
    public StatusCallback callback;
    public ViewGroup previewContainer;
    public String roomId;
    public String publishedStream;
    public String lastMessage;
    public int state = STATE_IDLE;
    public boolean live;
    public boolean videoEnabled = true;
    public boolean frontCamera = true;
    public boolean speakerOn;
    public boolean foreground;
    public int width;
    public int height;
    public int frameRate;
    public int bitrate;

    public ChatCallManager(int callType, ChatCallUserInfo userInfo, ChatCallRoomInfo roomInfo) {
        this.callType = callType;
        this.userInfo = userInfo;
        this.roomInfo = roomInfo;
        this.roomId = roomInfo != null ? roomInfo.roomId : null;
        this.placeholder = new PlaceholderText();
        // The placeholder waits for the other party: its stream is pulled when that id shows up.
        if (userInfo != null && userInfo.userId != null) {
            placeholder.hint = userInfo.userId;
        }
    }

    public static ChatCallManager create(int callType, ChatCallUserInfo userInfo, ChatCallRoomInfo roomInfo) {
        return new ChatCallManager(callType, userInfo, roomInfo);
    }

    @Override
    public void initEngine() {
        if (state == STATE_RELEASED) {
            return;
        }
        if (liveRoom == null) {
            liveRoom = new ZegoLiveRoom();
            String nick = userInfo != null ? userInfo.getNickname() : "";
            ZegoLiveRoom.setUser(UserManager.instance.getToken(), nick);
        }
        if (!live && roomId != null) {
            joinChannel(roomId, roomId);
        }
    }

    @Override
    public void release() {
        if (state == STATE_RELEASED) {
            return;
        }
        if (liveRoom != null) {
            liveRoom.stopPublishing();
            liveRoom.logoutRoom();
            liveRoom.unInitSDK();
            liveRoom = null;
        }
        publishedStream = null;
        live = false;
        if (streamPlayer != null) {
            if (streamPlayer.surfaceView != null) {
                streamPlayer.detachFromParent(null);
            }
            streamPlayer.streamListener = null;
            streamPlayer.externalListener = null;
            streamPlayer = null;
        }
        previewContainer = null;
        callback = null;
        handler.removeCallbacksAndMessages(null);
        state = STATE_RELEASED;
    }

    @Override
    public void setRoomId(String roomId) {
        this.roomId = roomId;
        if (roomInfo != null) {
            roomInfo.roomId = roomId;
        }
        if (streamPlayer != null) {
            streamPlayer.streamId = roomId;
        }
    }

    @Override
    public boolean isLive() {
        return live;
    }

    @Override
    public void setCallback(StatusCallback callback) {
        this.callback = callback;
        if (streamPlayer != null) {
            streamPlayer.externalListener = callback;
        }
    }

    @Override
    public void setResolution(int width, int height, int frameRate, int bitrate) {
        this.width = width;
        this.height = height;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
    }

    @Override
    public void attachPreview(ViewGroup container, Context context) {
        previewContainer = container;
        if (streamPlayer != null && streamPlayer.surfaceView == null) {
            streamPlayer.surfaceView = new LMGLKitSurfaceView(context);
            streamPlayer.surfaceView.setVisibility(videoEnabled ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void startPreview() {
        if (streamPlayer == null || streamPlayer.surfaceView == null || previewContainer == null) {
            return;
        }
        if (streamPlayer.surfaceView.getParent() != previewContainer) {
            streamPlayer.detachFromParent(null);
            previewContainer.addView(streamPlayer.surfaceView, 0,
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public int joinChannel(String channelName, String token) {
        if (liveRoom == null || channelName == null || state == STATE_RELEASED) {
            return -1;
        }
        state = STATE_JOINING;
        final String channel = channelName;
        boolean sent = liveRoom.loginRoom(channelName, token, 1, (errorCode, streams) -> {
            if (state == STATE_RELEASED) {
                return;
            }
            live = errorCode == 0;
            state = live ? STATE_JOINED : STATE_READY;
            if (live && streams != null) {
                // Streams already in the room count as users who arrived before us.
                for (ZegoStreamInfo info : streams) {
                    handler.post(new StreamUserUpdateTask(link, info.userID, info.userName));
                }
            }
            if (callback != null) {
                callback.onStatus(errorCode, channel, token, streams != null ? streams.length : 0, state);
            }
        });
        if (!sent) {
            state = STATE_READY;
            return -2;
        }
        return 0;
    }

    @Override
    public boolean setStreamEnabled(LMStreamType streamType, boolean enabled) {
        if (streamType == null || streamType.getType() <= LMStreamType.NONE.getType()
                || streamType.getType() >= LMStreamType.MAX.getType() || state == STATE_RELEASED) {
            return false;
        }
        if (streamPlayer == null || streamPlayer.streamType != streamType) {
            streamPlayer = new StreamPlayer(streamType);
        }
        streamPlayer.streamListener = link;
        streamPlayer.streamId = roomId;
        streamPlayer.externalListener = callback;
        streamPlayer.started = enabled;
        state = STATE_READY;
        return true;
    }

    @Override
    public int sendMessage(String userid, String text) {
        if (!live || userid == null) {
            return -1;
        }
        lastMessage = text;
        return 0;
    }

    @Override
    public int publishStream(boolean enabled, @NonNull Consumer<PublishResult> callback) {
        int code;
        String stream = publishedStream;
        if (liveRoom == null || !live) {
            code = -1;
        } else if (enabled) {
            stream = roomId + "_" + UserManager.instance.getToken();
            code = liveRoom.startPublishing(stream, stream, 0) ? 0 : -2;
            if (code == 0) {
                publishedStream = stream;
                // The player pushes the local stream into its own session as well.
                handler.post(new StreamStartTask(link, roomId));
            }
        } else {
            code = liveRoom.stopPublishing() ? 0 : -3;
            if (code == 0) {
                publishedStream = null;
            }
        }
        callback.accept(new PublishResult(code, stream));
        return code;
    }

    @Override
    public boolean isPublishing() {
        return publishedStream != null;
    }

    @Override
    public boolean setPublish(boolean enabled) {
        return publishStream(enabled, result -> {
        }) == 0;
    }

    @Override
    public boolean setVideoEnabled(boolean enabled) {
        videoEnabled = enabled;
        if (streamPlayer == null) {
            return false;
        }
        if (streamPlayer.surfaceView != null) {
            streamPlayer.surfaceView.setVisibility(enabled ? View.VISIBLE : View.INVISIBLE);
        }
        return true;
    }

    @Override
    public int setAudioMode(boolean isAnchor) {
        speakerOn = isAnchor;
        if (liveRoom == null) {
            return -1;
        }
        return liveRoom.setBuiltInSpeakerOn(isAnchor) ? 0 : -2;
    }

    @Override
    public int getNetworkStatus(String userid) {
        if (!live || userid == null) {
            return -1;
        }
        return ZegoLiveRoom.isPublished(userid) || userid.equals(roomId) ? 0 : 1;
    }

    @Override
    public boolean isConnected() {
        return streamPlayer != null && state != STATE_RELEASED;
    }

    @Override
    public boolean switchCamera(boolean front) {
        if (streamPlayer == null) {
            return false;
        }
        frontCamera = front;
        return true;
    }

    @Override
    public boolean hasFeature(int feature) {
        return streamPlayer != null && streamPlayer.streamType.getType() == feature;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public void onDestroy() {
        release();
    }

    @Override
    public void onPause() {
        if (liveRoom != null) {
            liveRoom.enableMic(false);
        }
    }

    @Override
    public void onResume() {
        if (liveRoom != null) {
            liveRoom.enableMic(true);
        }
    }

    @Override
    public void onStart() {
        foreground = true;
    }

    @Override
    public void onStop() {
        foreground = false;
    }
}
