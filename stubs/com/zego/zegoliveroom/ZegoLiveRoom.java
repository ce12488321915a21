// Stand-in for the Zego live-video engine's ZegoLiveRoom (com.zego.zegoliveroom), an SDK with a
// server that no registry serves. It sends and receives no media. Rooms live in this process: a
// login joins one and is told of the streams published in it, a published stream is added to the
// room (and the others in the room are told), a played stream is reported started once it is
// published there. It keeps the state the app reads back: the room, the published and played
// streams, mic, speaker, volumes and the settings it is given. It hears no audio, so sound levels
// are 0.
package com.zego.zegoliveroom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.ZegoVideoCaptureFactory;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ZegoLiveRoom {
    public static final int STREAM_ADDED = 2001;
    public static final int STREAM_DELETED = 2002;

    private static final Handler handler = new Handler(Looper.getMainLooper());
    // The streams published in each room of this process, by stream id.
    private static final Map<String, Map<String, ZegoStreamInfo>> rooms = new HashMap<>();
    private static final List<ZegoLiveRoom> engines = new ArrayList<>();
    private static final Map<String, String> config = new HashMap<>();
    private static String userId;
    private static String userName;
    private static boolean testEnv;
    private static int audioDeviceMode;
    private static boolean hardwareEncoder;
    private static boolean hardwareDecoder;

    private final Set<String> playing = new LinkedHashSet<>();
    private final Map<String, Integer> playVolumes = new HashMap<>();
    private boolean initialized;
    private long appId;
    private String roomId;
    private String publishing;
    private ZegoVideoCaptureDevice captureDevice;
    private ZegoVideoCaptureDevice.Client captureClient;
    private boolean micEnabled = true;
    private boolean speakerEnabled = true;
    private boolean builtInSpeakerOn = true;
    private boolean rateControl;
    private int audioBitrate;
    private int minVideoBitrate;
    private ZegoAvConfig avConfig;
    private ZegoAudioRecordConfig audioRecordConfig;
    private IZegoRoomCallback roomCallback;
    private IZegoLivePublisherCallback publisherCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoAudioRecordCallback2 audioRecordCallback;

    public ZegoLiveRoom() {
        synchronized (engines) {
            engines.add(this);
        }
    }

    public static String version() {
        return "zego-stand-in";
    }

    public static String version2() {
        return version();
    }

    // The stand-in keeps no engine log, so there is nothing to upload.
    public static void uploadLog() {
    }

    public static void setTestEnv(boolean test) {
        testEnv = test;
    }

    public static boolean setUser(String id, String name) {
        if (TextUtils.isEmpty(id)) {
            return false;
        }
        userId = id;
        userName = name;
        return true;
    }

    // Takes one "key=value" setting.
    public static void setConfig(String setting) {
        if (setting == null) {
            return;
        }
        int eq = setting.indexOf('=');
        if (eq > 0) {
            config.put(setting.substring(0, eq), setting.substring(eq + 1));
        }
    }

    public static void setAudioDeviceMode(int mode) {
        audioDeviceMode = mode;
    }

    public static boolean requireHardwareEncoder(boolean require) {
        hardwareEncoder = require;
        return true;
    }

    public static boolean requireHardwareDecoder(boolean require) {
        hardwareDecoder = require;
        return true;
    }

    // The streams that the engines of this process play.
    public static List<String> playedStreams() {
        List<String> streams = new ArrayList<>();
        synchronized (engines) {
            for (ZegoLiveRoom engine : engines) {
                streams.addAll(engine.playing);
            }
        }
        return streams;
    }

    // The stream that an engine of this process publishes, if any.
    public static String publishedStream() {
        synchronized (engines) {
            for (ZegoLiveRoom engine : engines) {
                if (engine.publishing != null) {
                    return engine.publishing;
                }
            }
        }
        return null;
    }

    // Whether a stream is published in any room of this process.
    public static boolean isPublished(String streamId) {
        synchronized (rooms) {
            for (Map<String, ZegoStreamInfo> room : rooms.values()) {
                if (room.containsKey(streamId)) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean initSDK(long appId, byte[] appSign, Context context) {
        if (appSign == null || appSign.length == 0 || context == null) {
            return false;
        }
        this.appId = appId;
        initialized = true;
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        initialized = false;
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoAudioRecordCallback(IZegoAudioRecordCallback2 callback) {
        audioRecordCallback = callback;
    }

    public boolean loginRoom(String roomId, String roomName, int role, IZegoLoginCompletionCallback callback) {
        if (TextUtils.isEmpty(roomId) || callback == null) {
            return false;
        }
        if (this.roomId != null) {
            logoutRoom();
        }
        this.roomId = roomId;
        final ZegoStreamInfo[] streams;
        synchronized (rooms) {
            Map<String, ZegoStreamInfo> room = rooms.get(roomId);
            streams = room == null ? new ZegoStreamInfo[0] : room.values().toArray(new ZegoStreamInfo[0]);
        }
        handler.post(() -> callback.onLoginCompletion(0, streams));
        return true;
    }

    public boolean logoutRoom() {
        if (roomId == null) {
            return false;
        }
        stopPublishing();
        playing.clear();
        roomId = null;
        return true;
    }

    public boolean logoutRoom(String roomId) {
        return roomId != null && roomId.equals(this.roomId) && logoutRoom();
    }

    public boolean startPublishing(String streamId, String title, int flag) {
        if (roomId == null || TextUtils.isEmpty(streamId) || publishing != null) {
            return false;
        }
        publishing = streamId;
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.userID = userId;
        info.userName = userName;
        info.streamID = streamId;
        synchronized (rooms) {
            Map<String, ZegoStreamInfo> room = rooms.get(roomId);
            if (room == null) {
                rooms.put(roomId, room = new LinkedHashMap<>());
            }
            room.put(streamId, info);
        }
        startCapture();
        notifyRoom(STREAM_ADDED, info);
        final IZegoLivePublisherCallback callback = publisherCallback;
        if (callback != null) {
            handler.post(() -> callback.onPublishStateUpdate(0, streamId, new HashMap<>()));
        }
        return true;
    }

    public boolean stopPublishing() {
        if (publishing == null) {
            return false;
        }
        ZegoStreamInfo info = null;
        synchronized (rooms) {
            Map<String, ZegoStreamInfo> room = rooms.get(roomId);
            if (room != null) {
                info = room.remove(publishing);
            }
        }
        publishing = null;
        stopCapture();
        if (info != null) {
            notifyRoom(STREAM_DELETED, info);
        }
        return true;
    }

    public boolean startPlayingStream(String streamId, View view) {
        if (TextUtils.isEmpty(streamId)) {
            return false;
        }
        playing.add(streamId);
        if (isPublished(roomId, streamId)) {
            reportPlaying(streamId);
        }
        return true;
    }

    public boolean stopPlayingStream(String streamId) {
        return playing.remove(streamId);
    }

    public boolean enableMic(boolean enable) {
        micEnabled = enable;
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        speakerEnabled = enable;
        return true;
    }

    public boolean setBuiltInSpeakerOn(boolean on) {
        builtInSpeakerOn = on;
        return true;
    }

    public boolean setPlayVolume(int volume, String streamId) {
        if (volume < 0 || volume > 200) {
            return false;
        }
        playVolumes.put(streamId, volume);
        return true;
    }

    public boolean setAudioBitrate(int bitrate) {
        audioBitrate = bitrate;
        return true;
    }

    public boolean setAVConfig(ZegoAvConfig config) {
        if (config == null) {
            return false;
        }
        avConfig = config;
        return true;
    }

    public void setMinVideoBitrateForTrafficControl(int bitrate, int mode) {
        minVideoBitrate = bitrate;
    }

    public void enableRateControl(boolean enable) {
        rateControl = enable;
    }

    public boolean enableSelectedAudioRecord(ZegoAudioRecordConfig config) {
        audioRecordConfig = config;
        return true;
    }

    public float getCaptureSoundLevel() {
        return 0f;
    }

    public float getSoundLevelOfStream(String streamId) {
        return 0f;
    }

    private static boolean isPublished(String roomId, String streamId) {
        synchronized (rooms) {
            Map<String, ZegoStreamInfo> room = roomId == null ? null : rooms.get(roomId);
            return room != null && room.containsKey(streamId);
        }
    }

    private void reportPlaying(String streamId) {
        final IZegoLivePlayerCallback callback = playerCallback;
        if (callback != null) {
            handler.post(() -> callback.onPlayStateUpdate(0, streamId));
        }
    }

    // Tells the other engines in this room that a stream came or went.
    private void notifyRoom(int type, ZegoStreamInfo info) {
        List<ZegoLiveRoom> others = new ArrayList<>();
        synchronized (engines) {
            for (ZegoLiveRoom engine : engines) {
                if (engine != this && roomId.equals(engine.roomId)) {
                    others.add(engine);
                }
            }
        }
        String room = roomId;
        for (ZegoLiveRoom other : others) {
            IZegoRoomCallback callback = other.roomCallback;
            if (callback != null) {
                handler.post(() -> callback.onStreamUpdated(type, new ZegoStreamInfo[]{info}, room));
            }
            if (type == STREAM_ADDED && other.playing.contains(info.streamID)) {
                other.reportPlaying(info.streamID);
            }
        }
    }

    // The engine opens the capture device that the app's factory makes, and closes it again.
    private void startCapture() {
        ZegoVideoCaptureFactory factory = ZegoExternalVideoCapture.factoryOf(0);
        if (factory == null) {
            return;
        }
        captureDevice = factory.create(publishing);
        if (captureDevice != null) {
            captureClient = new ZegoVideoCaptureDevice.Client();
            captureDevice.allocateAndStart(captureClient);
        }
    }

    private void stopCapture() {
        if (captureDevice == null) {
            return;
        }
        captureDevice.stopAndDeAllocate();
        ZegoVideoCaptureFactory factory = ZegoExternalVideoCapture.factoryOf(0);
        if (factory != null) {
            factory.destroy(captureDevice);
        }
        captureDevice = null;
        captureClient = null;
    }
}
