/*
 * Drives one live room through the ZEGO SDK: init, room login, publishing the local camera,
 * pulling remote streams, server-side stream mixing, background music and sound-level reporting.
 * Remote streams are played either by ZEGO itself or, while isIJKDecode is set, by a StreamPlayer
 * that hands decoded frames and quality stats back through the two listener interfaces. The lookup
 * tables inherited from the base class tie the paths together: mRemoteDataList maps a user id to a
 * TaskInfo whose path is the stream id, and mRemoteStreamidList maps a stream id back to its user.
 * liveSDKInit must run before liveSDKloginRoom, which sets zegoLiveRoom and captureSession. Nearly
 * every other method does nothing while zegoLiveRoom is null, and liveSDKLogoutAndReleaseRoom sets
 * it back to null.
 */
package app.live.login;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.zego.zegoavkit2.IZegoMediaPlayerWithIndexCallback;
import com.zego.zegoavkit2.ZegoExternalVideoCapture;
import com.zego.zegoavkit2.ZegoMediaPlayer;
import com.zego.zegoavkit2.ZegoVideoCaptureDevice;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamConfig;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamInfo;
import com.zego.zegoavkit2.mixstream.ZegoMixStreamOutput;
import com.zego.zegoavkit2.mixstream.ZegoStreamMixer;
import com.zego.zegoavkit2.soundlevel.IZegoSoundLevelCallback;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelInfo;
import com.zego.zegoavkit2.soundlevel.ZegoSoundLevelMonitor;
import com.zego.zegoavkit2.videorender.VideoRenderType;
import com.zego.zegoavkit2.videorender.ZegoExternalVideoRender;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.ZegoLiveRoomExtraInfo;
import com.zego.zegoliveroom.callback.IZegoAudioRecordCallback2;
import com.zego.zegoliveroom.callback.IZegoSetRoomExtraInfoCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoAudioRecordConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import app.call.RuntimeConfig;
import app.common.CommonHelper;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.dialog22.TaskRunnable;
import app.report.ErrorReporter;
import app.live.AbstractLiveSdk;
import app.live.config.CaptureFactory;
import app.live.config.FlipCaptureDevice;
import app.live.config.ZegoRoomManager;
import app.live.remote.ItemKey;
import app.live.remote.TaskInfo;
import app.media.frame.SampleFrame;
import app.media.frame.VideoFrame2;
import app.model10.AudioMixerConfig;
import app.music.PlaylistController;
import app.net2.VoiceUploader;
import app.player3.QualityStats;
import app.player3.StreamPlayer;
import app.player3.StreamPlayer2;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.DeviceChecks;
import app.util3.ConfigManager;
import app.util3.NtpClock;
import layout.LayoutCalculator;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Implements the StreamPlayer frame and quality listeners so that streams pulled through the IJK
 * path feed the same frame and report pipeline as streams pulled through ZEGO.
 */
public class ZegoLiveEngine extends AbstractLiveSdk implements StreamPlayer2.VideoFrameListener, StreamPlayer.QualityListener {
    /**
     * Tag returned by liveSDKTAG and built once in the static block below.
     */
    public static final String TAG;
    /**
     * A single config object is mutated by liveSDKSetEncodeParams and applied again on each
     * liveSDKStartBeam, so the last encode settings carry over to the next publish.
     */
    public final ZegoAvConfig avConfig = new ZegoAvConfig(2);
    /**
     * Background-music player, created lazily by ensureMediaPlayer and torn down (stop, uninit,
     * null) on logout or when the audio player is closed.
     */
    public ZegoMediaPlayer mediaPlayer = null;
    /**
     * External capture device that receives local frames; taken from the room manager at login and
     * fetched again by the frame-send methods if still null.
     */
    public FlipCaptureDevice captureSession;
    public ZegoLiveRoom zegoLiveRoom;
    public ZegoSoundLevelMonitor soundLevelMonitor;
    /**
     * Only created by startRemoteStream on the IJK path; while it is null, the mute,
     * audio-callback and stop paths fall through to ZEGO or do nothing.
     */
    public StreamPlayer pullStreamManager = null;
    /**
     * Shared mixer used both for the live mix and for the empty-input request sent on logout.
     */
    public ZegoStreamMixer streamMixer = new ZegoStreamMixer();
    public List<ZegoMixStreamInfo> mixStreamInfoList = new ArrayList<>();
    /**
     * Carries the small JSON payload that sendRoomInfoSideInfo attaches to the published stream on
     * every outgoing frame.
     */
    public final ZegoMediaSideInfo mediaSideInfo = new ZegoMediaSideInfo();
    public final List<ZegoStreamInfo> streamInfoList = new ArrayList<>();
    /**
     * Voice uploader for hosts, created on the first start of voice upload and dropped again on
     * end or logout.
     */
    public VoiceUploader voiceRecordHelper = null;

    static {
        // Literals are stored XOR-masked and unmasked at runtime.
        byte[] tag = {};
        // Every literal decoder in this class has this shape: the key index cycles, so with a
        // two-byte key, byte i is XORed with key[i % 2], and each byte is changed in place before
        // being read as UTF-8.
        byte[] tagKey = {-114, -111};
        for (int pos = 0, keyPos = 0; pos < tag.length; pos++, keyPos++) {
            if (keyPos >= tagKey.length) {
                keyPos = 0;
            }
            tag[pos] ^= tagKey[keyPos];
        }
        TAG = new String(tag, StandardCharsets.UTF_8);
    }

    /**
     * isHost and isViewer are independent: a non-viewer gets a publish URL at login, and only a
     * host may drive music, mixing and voice upload.
     */
    public ZegoLiveEngine(String roomId, int roomtype, boolean isHost, String hostId, boolean isViewer, int solutionId, int pullStreamFromServerFlag) {
        // Passes the main looper to the base class, so commands posted by postCommand run on the
        // UI thread; the 10 is forwarded unchanged.
        super(roomId, hostId, solutionId, isHost, isViewer, roomtype, Looper.getMainLooper(), 10, pullStreamFromServerFlag);
        // SDK type 4 is also handed to StreamPlayer when one is created, so both layers agree on
        // which SDK is active.
        this.mSdkType = 4;
        // Copies the test-environment flag into the manager; liveSDKInit later reads loginDone to
        // call ZegoLiveRoom.setTestEnv(true).
        ZegoRoomManager.getInstance().loginDone = DebugFlags.isTestEnv;
        ErrorReporter.mark(ErrorReporter.ZEGO_SDK);
        byte[] prefix = {};
        byte[] prefixKey = {79, -99};
        for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
            if (keyPos >= prefixKey.length) {
                keyPos = 0;
            }
            prefix[pos] ^= prefixKey[keyPos];
        }
        byte[] separator = {};
        byte[] separatorKey = {-113, 53};
        for (int pos = 0, keyPos = 0; pos < separator.length; pos++, keyPos++) {
            if (keyPos >= separatorKey.length) {
                keyPos = 0;
            }
            separator[pos] ^= separatorKey[keyPos];
        }
        liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(roomId).append(new String(separator, StandardCharsets.UTF_8)).append(isHost).toString());
    }

    /**
     * Attaches the current network time and room type as JSON side info to the outgoing stream. It
     * runs once per frame sent from the capture methods, so it must stay cheap.
     */
    public void sendRoomInfoSideInfo(int times) {
        String msgInfo = new String();
        long netTime = NtpClock.getNetworkTime();
        try {
            JSONObject jsonObject = new JSONObject();
            byte[] timeName = {-105, -13};
            byte[] timeNameKey = {-14, -121};
            // The bound of 2 matches both the data and key lengths here, so the key index never
            // actually wraps.
            for (int pos = 0, keyPos = 0; pos < 2; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                timeName[pos] ^= timeNameKey[keyPos];
            }
            // Values are stored as strings by prefixing "", so a receiver reads both fields as
            // text and not as JSON numbers.
            jsonObject.put(new String(timeName, StandardCharsets.UTF_8), "" + netTime);
            byte[] roomTypeName = {};
            byte[] roomTypeNameKey = {-51, -99};
            for (int pos = 0, keyPos = 0; pos < 5; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                roomTypeName[pos] ^= roomTypeNameKey[keyPos];
            }
            jsonObject.put(new String(roomTypeName, StandardCharsets.UTF_8), "" + this.mRoomType);
            msgInfo = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The size is measured in bytes, not characters, and payloads over 1000 bytes are dropped
        // silently rather than cut short.
        int nSize = msgInfo.getBytes().length;
        if (nSize > 1000) {
            return;
        }
        // A direct buffer sized exactly to the payload; flip() sets position 0 and limit to the
        // length so the SDK reads the whole message.
        ByteBuffer buffMsgInfo = ByteBuffer.allocateDirect(msgInfo.getBytes().length);
        buffMsgInfo.put(msgInfo.getBytes(), 0, msgInfo.getBytes().length);
        buffMsgInfo.flip();
        this.mediaSideInfo.sendMediaSideInfo(buffMsgInfo, nSize, false, times);
    }

    @Override
    public void liveSDKStartSoundMonitor(int cycle) {
        if (this.isIJKDecode && this.pullStreamManager != null) {
            this.pullStreamManager.setStatusListener(new androidx.core.view.inputmethod.a_2(this, 22));
        }
        this.soundLevelMonitor = ZegoSoundLevelMonitor.getInstance();
        byte[] prefix = {};
        byte[] prefixKey = {126, 111};
        for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
            if (keyPos >= prefixKey.length) {
                keyPos = 0;
            }
            prefix[pos] ^= prefixKey[keyPos];
        }
        liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(String.valueOf(this.soundLevelMonitor == null)).toString());
        // If the singleton is not available, the method stops here and no callback is installed;
        // the log line above records the null check.
        if (this.soundLevelMonitor == null) {
            return;
        }
        // The cycle is the interval between sound-level callbacks.
        this.soundLevelMonitor.setCycle(cycle);
        this.soundLevelMonitor.setCallback(new IZegoSoundLevelCallback() {
            @Override
            public void onSoundLevelUpdate(ZegoSoundLevelInfo[] zegoSoundLevelInfos) {
                // Levels are truncated to int, so 4.9 counts as 4. A stream id missing from
                // mRemoteStreamidList gets no volume report but still moves the first-sound state
                // below.
                for (ZegoSoundLevelInfo zsli : zegoSoundLevelInfos) {
                    String from = ZegoLiveEngine.this.mRemoteStreamidList.get(zsli.streamID);
                    int volumeNumber = (int) zsli.soundLevel;
                    if (from != null) {
                        ZegoLiveEngine.this.sendRemoteAudioVolume(from, volumeNumber, ZegoLiveEngine.this.getVolumeBaseLine());
                    }
                    // isMarkAudienceSoundLevel is a one-way state: 0 means nothing heard yet, 1 a
                    // faint level (1 to 4), 2 a clear level (5 or more). For example, levels 3
                    // then 7 go 0 to 1 to 2, and each step is logged once; after that nothing more
                    // is logged.
                    if (ZegoLiveEngine.this.isMarkAudienceSoundLevel == 0 && volumeNumber >= 5) {
                        byte[] message = {};
                        byte[] messageKey = {57, -87};
                        for (int pos = 0, keyPos = 0; pos < message.length; pos++, keyPos++) {
                            if (keyPos >= messageKey.length) {
                                keyPos = 0;
                            }
                            message[pos] ^= messageKey[keyPos];
                        }
                        ZegoLiveEngine.this.liveLog(new String(message, StandardCharsets.UTF_8));
                        ZegoLiveEngine.this.isMarkAudienceSoundLevel = 2;
                    } else if (ZegoLiveEngine.this.isMarkAudienceSoundLevel == 0 && volumeNumber >= 1) {
                        byte[] message = {};
                        byte[] messageKey = {114, 35};
                        for (int pos = 0, keyPos = 0; pos < message.length; pos++, keyPos++) {
                            if (keyPos >= messageKey.length) {
                                keyPos = 0;
                            }
                            message[pos] ^= messageKey[keyPos];
                        }
                        ZegoLiveEngine.this.liveLog(new String(message, StandardCharsets.UTF_8));
                        ZegoLiveEngine.this.isMarkAudienceSoundLevel = 1;
                    } else if (ZegoLiveEngine.this.isMarkAudienceSoundLevel == 1 && volumeNumber >= 5) {
                        byte[] message = {};
                        byte[] messageKey = {121, -74};
                        for (int pos = 0, keyPos = 0; pos < message.length; pos++, keyPos++) {
                            if (keyPos >= messageKey.length) {
                                keyPos = 0;
                            }
                            message[pos] ^= messageKey[keyPos];
                        }
                        ZegoLiveEngine.this.liveLog(new String(message, StandardCharsets.UTF_8));
                        ZegoLiveEngine.this.isMarkAudienceSoundLevel = 2;
                    }
                }
            }

            @Override
            public void onCaptureSoundLevelUpdate(ZegoSoundLevelInfo soundLevelInfo) {
                // Local microphone level, reported under this user's own id with the same baseline
                // as remote streams.
                int volumeNumber = (int) soundLevelInfo.soundLevel;
                ZegoLiveEngine.this.sendRemoteAudioVolume(ZegoLiveEngine.this.getMyUserId(), volumeNumber, ZegoLiveEngine.this.getVolumeBaseLine());
                // Same 0/1/2 state as the remote levels, kept separately in isMarkHostSoundLevel
                // so host and audience first-sound events are logged independently.
                if (ZegoLiveEngine.this.isMarkHostSoundLevel == 0 && volumeNumber >= 5) {
                    byte[] message = {};
                    byte[] messageKey = {127, 57};
                    for (int pos = 0, keyPos = 0; pos < message.length; pos++, keyPos++) {
                        if (keyPos >= messageKey.length) {
                            keyPos = 0;
                        }
                        message[pos] ^= messageKey[keyPos];
                    }
                    ZegoLiveEngine.this.liveLog(new String(message, StandardCharsets.UTF_8));
                    ZegoLiveEngine.this.isMarkHostSoundLevel = 2;
                } else if (ZegoLiveEngine.this.isMarkHostSoundLevel == 0 && volumeNumber >= 1) {
                    byte[] message = {};
                    byte[] messageKey = {127, 51};
                    for (int pos = 0, keyPos = 0; pos < message.length; pos++, keyPos++) {
                        if (keyPos >= messageKey.length) {
                            keyPos = 0;
                        }
                        message[pos] ^= messageKey[keyPos];
                    }
                    ZegoLiveEngine.this.liveLog(new String(message, StandardCharsets.UTF_8));
                    ZegoLiveEngine.this.isMarkHostSoundLevel = 1;
                } else if (ZegoLiveEngine.this.isMarkHostSoundLevel == 1 && volumeNumber >= 5) {
                    byte[] message = {};
                    byte[] messageKey = {59, -16};
                    for (int pos = 0, keyPos = 0; pos < message.length; pos++, keyPos++) {
                        if (keyPos >= messageKey.length) {
                            keyPos = 0;
                        }
                        message[pos] ^= messageKey[keyPos];
                    }
                    ZegoLiveEngine.this.liveLog(new String(message, StandardCharsets.UTF_8));
                    ZegoLiveEngine.this.isMarkHostSoundLevel = 2;
                }
            }
        });
        // Started only after cycle and callback are in place, so the first update reaches the
        // listener.
        this.soundLevelMonitor.start();
    }

    @Override
    public void liveSDKStopSoundMonitor() {
        // Detaching the callback and nulling the field means the next start fetches the monitor
        // and installs a fresh callback again.
        if (this.soundLevelMonitor != null) {
            this.soundLevelMonitor.stop();
            this.soundLevelMonitor.setCallback(null);
            this.soundLevelMonitor = null;
        }
    }

    @Override
    public void startRecordVoiceInfoToUpload() {
        super.startRecordVoiceInfoToUpload();
        if (this.mIsHost) {
            isRecordVoiceInfoToUpload = true;
            liveSDKStartOrStopVideoRecord(isRecordVoiceInfoToShare);
            // The helper is reused across calls; only its listener is replaced each time.
            if (this.voiceRecordHelper == null) {
                this.voiceRecordHelper = new VoiceUploader(this.mVid, hostID);
            }
            VoiceUploader helper = this.voiceRecordHelper;
            helper.listener = new RecordSessionCallback(this);
            byte[] message = {};
            byte[] messageKey = {120, 76};
            for (int pos = 0, keyPos = 0; pos < 15; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                message[pos] ^= messageKey[keyPos];
            }
            new String(message, StandardCharsets.UTF_8);
            // The worker thread starts only if the helper is not already recording, so repeated
            // calls do not spawn a second thread. The queue is cleared first so stale audio from
            // an earlier session is not uploaded.
            if (!helper.recording) {
                helper.recording = true;
                helper.audioQueue.clear();
                TaskRunnable task = new TaskRunnable(helper, 27);
                (helper.workerThread = new Thread(task)).start();
            }
        }
    }

    @Override
    public void endRecordVoiceInfoToUpload() {
        // The helper is stopped and discarded before the flag is cleared, and the record config is
        // then re-evaluated, so the mask drops to 0 unless sharing still needs it.
        super.endRecordVoiceInfoToUpload();
        if (this.mIsHost) {
            if (this.voiceRecordHelper != null) {
                this.voiceRecordHelper.stop();
                this.voiceRecordHelper = null;
            }
            isRecordVoiceInfoToUpload = false;
            liveSDKStartOrStopVideoRecord(isRecordVoiceInfoToShare);
        }
    }

    /**
     * Starts playback of one remote user's stream. Without IJK decoding, ZEGO plays the stream and
     * its frames go to the external renderer. With IJK decoding, a StreamPlayer2 per user id is
     * created or re-pointed to a URL built from the configured endpoint.
     */
    public final void startRemoteStream(String uid, String streamid) {
        String fallbackStreamId = streamid;
        byte[] prefix = {};
        byte[] prefixKey = {115, -24};
        for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
            if (keyPos >= prefixKey.length) {
                keyPos = 0;
            }
            prefix[pos] ^= prefixKey[keyPos];
        }
        byte[] separator = {};
        byte[] separatorKey = {-86, -38};
        for (int pos = 0, keyPos = 0; pos < separator.length; pos++, keyPos++) {
            if (keyPos >= separatorKey.length) {
                keyPos = 0;
            }
            separator[pos] ^= separatorKey[keyPos];
        }
        liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(uid).append(new String(separator, StandardCharsets.UTF_8)).append(streamid).toString());
        // The flag is read at call time, so liveSDKStartBeam clearing it sends later calls down
        // the ZEGO branch.
        if (!this.isIJKDecode) {
            if (this.zegoLiveRoom != null) {
                this.zegoLiveRoom.startPlayingStream(streamid, null);
                ZegoExternalVideoRender.enableVideoRender(true, streamid);
            }
            return;
        }
        // The manager is built on first IJK use and wired back to this engine for frames, audio
        // samples and quality; later calls reuse it.
        if (this.pullStreamManager == null) {
            this.pullStreamManager = new StreamPlayer(this.mSdkType, hostID, getMyUserId(), DebugFlags.isTestEnv);
            this.pullStreamManager.stateListener = this;
            this.pullStreamManager.processor = this.mAudioSamplerProxy;
            this.pullStreamManager.qualityListener = this;
        }
        StreamPlayer rp = this.pullStreamManager;
        String baseUrl = ConfigManager.getInstance().endpoint;
        // All reads and writes of rp.players happen under the manager's lock.
        synchronized (rp) {
            XorCodec decoder = CommonHelper.decoder;
            AppUtils.logWithTag(StreamPlayer.tag, decoder.decode(new byte[]{}, new byte[]{-102, 32}) + uid
                    + decoder.decode(new byte[]{}, new byte[]{})
                    + streamid + decoder.decode(new byte[]{}, new byte[]{}) + baseUrl);
            // SRT playback is enabled only when the player library returns both a template and a
            // best IP; otherwise the player gets srtEnabled = false.
            String sourceUrl = IjkMediaPlayer.getSrtTemplate();
            String url = IjkMediaPlayer.getBestIp();
            // When the manager is muted, a prefix is added to the stream id; otherwise the stream
            // id is used as given.
            String playstreamid = rp.muted ? decoder.decode(new byte[]{}, new byte[]{}) + streamid : fallbackStreamId;
            // An endpoint of at least 3 characters becomes the URL base; shorter or null endpoints
            // fall back to one of two fixed bases, chosen by the muted flag.
            String url2 = (baseUrl != null && baseUrl.length() >= 3
                    ? decoder.decode(new byte[]{}, new byte[]{}) + baseUrl
                    : rp.muted
                    ? decoder.decode(new byte[]{}, new byte[]{})
                    : decoder.decode(new byte[]{}, new byte[]{}))
                    + decoder.decode(new byte[]{}, new byte[]{}) + playstreamid
                    + decoder.decode(new byte[]{}, new byte[]{});
            boolean srtEnabled = url != null && sourceUrl != null;
            // A user who is already playing is restarted only if the URL changed; an identical URL
            // leaves the running player alone.
            if (rp.players.containsKey(uid)) {
                StreamPlayer2 player = rp.players.get(uid);
                if (!player.url.equals(url2)) {
                    if (url2 != null) {
                        player.backupUrl = url2;
                    }
                    player.srtPath = rp.sourceUrl;
                    player.srtEnabled = srtEnabled;
                    player.startPlayback(url2);
                }
            } else {
                StreamPlayer2 player2 = new StreamPlayer2(uid, url2);
                if (url2 != null) {
                    player2.backupUrl = url2;
                }
                player2.srtPath = rp.sourceUrl;
                player2.srtEnabled = srtEnabled;
                player2.startPlayback(url2);
                // New players report frames to the manager's state listener, which is this engine,
                // so decoded video reaches playerVideoOutput.
                player2.frameListener = rp.stateListener;
                player2.volumeListener = rp.callback;
                int delay = rp.syncTime;
                // A sync time of 0 means no extra playback delay is applied.
                if (delay != 0) {
                    player2.setDelay(delay);
                }
                rp.players.put(uid, player2);
            }
        }
    }

    /**
     * Stops one remote stream on whichever path is active now: by user id on the IJK manager,
     * otherwise by stream id on ZEGO.
     */
    public final void stopRemoteStream(String uid, String streamid) {
        byte[] prefix = {};
        byte[] prefixKey = {-98, 97};
        for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
            if (keyPos >= prefixKey.length) {
                keyPos = 0;
            }
            prefix[pos] ^= prefixKey[keyPos];
        }
        byte[] separator = {};
        byte[] separatorKey = {114, -99};
        for (int pos = 0, keyPos = 0; pos < separator.length; pos++, keyPos++) {
            if (keyPos >= separatorKey.length) {
                keyPos = 0;
            }
            separator[pos] ^= separatorKey[keyPos];
        }
        liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(uid).append(new String(separator, StandardCharsets.UTF_8)).append(streamid).toString());
        // The IJK branch wins only when both the manager exists and IJK decoding is still on;
        // otherwise ZEGO gets the stop request.
        if (this.pullStreamManager != null && this.isIJKDecode) {
            this.pullStreamManager.removePlayer(uid);
        } else if (this.zegoLiveRoom != null) {
            this.zegoLiveRoom.stopPlayingStream(streamid);
        }
    }

    @Override
    public void liveSDKloginRoom(AbstractLiveSdk.ActionCallback callback) {
        this.zegoLiveRoom = ZegoRoomManager.getInstance().liveRoom;
        this.captureSession = ZegoRoomManager.getInstance().getCaptureDevice();
        // The pull-from-server flag is sent to the SDK config as 1 or 0.
        int pullStreamFromServer = this.mPullStreamFromServer ? 1 : 0;
        XorCodec codec = CommonHelper.cipherB;
        ZegoLiveRoom.setConfig(codec.decode(new byte[]{}, new byte[]{}) + pullStreamFromServer);
        // ZEGO role 1 is used for hosts and 2 for everyone else.
        int role = 2;
        if (this.mIsHost) {
            role = 1;
        }
        // Non-viewers get a publish id made from their user id and the current time in
        // milliseconds, so two sessions of the same user get different ids.
        if (!this.mIsViewer) {
            this.mHostPullUrl = codec.decode(new byte[]{}, new byte[]{}) + getMyUserId()
                    + codec.decode(new byte[]{}, new byte[]{}) + System.currentTimeMillis();
        }
        ZegoLiveRoomExtraInfo.getInstance().setRoomExtraInfoCallback(new RoomExtraInfoListener(this));
        // The room id is used both as the room id and the room name.
        this.zegoLiveRoom.loginRoom(this.mRoomId, this.mRoomId, role, new LoginCompletionHandler(this, callback));
        this.zegoLiveRoom.setZegoRoomCallback(new ZegoRoomEventCallback(this));
        ZegoExternalVideoRender.setVideoRenderCallback(new ZegoVideoRenderListener(this));
        this.zegoLiveRoom.setZegoAudioRecordCallback(new ZegoAudioRecordListener(this));
        this.zegoLiveRoom.setZegoLivePlayerCallback(new ZegoPlayerListener(this));
        // When the host's stream id is already known at login, it is pulled at once and registered
        // in both lookup maps and the report handler, as liveSDKLinkRoomForUser would do.
        if (!DebugFlags.isEmpty(this.hostStreamID)) {
            ZegoLiveRoom zegoLiveRoom = this.zegoLiveRoom;
            if (zegoLiveRoom != null) {
                liveLog(codec.decode(new byte[]{}, new byte[]{}) + this.hostStreamID);
                startRemoteStream(this.hostID, this.hostStreamID);
                if (!DebugFlags.isEmpty(this.hostID) && this.mRemoteDataList != null) {
                    TaskInfo newTaskInfo = new TaskInfo();
                    newTaskInfo.path = this.hostStreamID;
                    newTaskInfo.title = this.hostID;
                    newTaskInfo.paused = false;
                    this.mRemoteDataList.put(newTaskInfo.title, newTaskInfo);
                }
                if (!DebugFlags.isEmpty(this.hostStreamID) && !DebugFlags.isEmpty(this.hostID) && this.mRemoteStreamidList != null) {
                    this.mRemoteStreamidList.put(this.hostStreamID, this.hostID);
                }
                this.mLiveSDKReportHandler.addStream(this.hostID, this.hostStreamID);
            }
        }
        liveLog(codec.decode(new byte[]{}, new byte[]{}));
        // Host login completes through LoginCompletionHandler instead; only non-hosts get an
        // immediate success here.
        if (!this.mIsHost) {
            callActionCallback(callback, true, 0, null);
        }
    }

    @Override
    public void liveSDKUnlinkUser(String uid, String streamid) {
        byte[] prefix = {};
        byte[] prefixKey = {122, -57};
        for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
            if (keyPos >= prefixKey.length) {
                keyPos = 0;
            }
            prefix[pos] ^= prefixKey[keyPos];
        }
        byte[] separator = {};
        byte[] separatorKey = {114, -47};
        for (int pos = 0, keyPos = 0; pos < separator.length; pos++, keyPos++) {
            if (keyPos >= separatorKey.length) {
                keyPos = 0;
            }
            separator[pos] ^= separatorKey[keyPos];
        }
        liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(streamid).append(new String(separator, StandardCharsets.UTF_8)).append(uid).toString());
        // The maps are cleared before the stop calls, so sound-level callbacks for this stream no
        // longer resolve to the user.
        this.mRemoteStreamidList.remove(streamid);
        this.mRemoteStreamIdMap.remove(uid);
        remoteLeave(uid);
        stopRemoteStream(uid, streamid);
        sendRemoteVideoEOS(uid);
        remoteVideoEnd(uid);
        if (this.mLiveSDKReportHandler != null) {
            this.mLiveSDKReportHandler.removeStream(uid);
        }
        // ZEGO is told to stop the stream here as well as in stopRemoteStream, whichever decode
        // path was used.
        if (this.zegoLiveRoom != null) {
            this.zegoLiveRoom.stopPlayingStream(streamid);
        }
    }

    @Override
    public void liveSDKUnlinkRoomByRoomAndUser(String roomid, String uid) {
    }

    @Override
    public void setRoomInfo(String key, String value) {
        // Only a logged-in host may set room extra info; for other callers the call does nothing.
        if (this.zegoLiveRoom != null && this.mIsHost) {
            ZegoLiveRoomExtraInfo.getInstance().setRoomExtraInfo(key, value, this.mRoomId, new IZegoSetRoomExtraInfoCallback() {
                @Override
                public void onSetRoomExtraInfo(int ret, String key2, String value2) {
                    ZegoLiveEngine engine = ZegoLiveEngine.this;
                    StringBuilder builder = new StringBuilder();
                    XorCodec codec = CommonHelper.cipherB;
                    TextBuilder.appendInt(codec, new byte[]{}, new byte[]{}, builder, ret);
                    TextBuilder.appendString(codec, new byte[]{}, new byte[]{}, builder, key2);
                    engine.liveLog(TextBuilder.appendAndBuild(codec, new byte[]{}, new byte[]{}, builder, value2));
                }
            });
        }
    }

    @Override
    public void liveSDKStartAudioCallBack() {
        // Starts or stops audio sample delivery on the IJK manager; with no manager both calls do
        // nothing.
        if (this.pullStreamManager != null) {
            this.pullStreamManager.start();
        }
    }

    @Override
    public void liveSDKStopAudioCallBack() {
        if (this.pullStreamManager != null) {
            this.pullStreamManager.stop();
        }
    }

    @Override
    public void liveSDKSetPlayerMute(String playerID, boolean value) {
        XorCodec codec = CommonHelper.cipherB;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        this.mRemoteDataList.size();
        codec.decode(new byte[]{}, new byte[]{});
        // An empty player id returns without changing any volume.
        if (DebugFlags.isEmpty(playerID)) {
            return;
        }
        if (this.pullStreamManager != null && this.isIJKDecode) {
            // IJK mute takes 1 or 0. On the ZEGO path, mute sets the stream's volume to 0 and
            // unmute sets it to 100, found through the user's TaskInfo.path; an unknown user
            // changes nothing.
            this.pullStreamManager.setMute(playerID, value ? 1 : 0);
        } else if (this.zegoLiveRoom != null && this.mRemoteDataList.get(playerID) != null) {
            this.zegoLiveRoom.setPlayVolume(value ? 0 : 100, this.mRemoteDataList.get(playerID).path);
        }
    }

    @Override
    public void liveSDKStartPullStream(String uid, String streamid) {
        startRemoteStream(uid, streamid);
    }

    @Override
    public void liveSDKStopPullStream(String uid, String streamid) {
        stopRemoteStream(uid, streamid);
    }

    @Override
    public void liveSDKLinkRoomForUser(String roomid, String uid, String streamid, String extra) {
        byte[] prefix = {};
        byte[] prefixKey = {68, 25};
        for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
            if (keyPos >= prefixKey.length) {
                keyPos = 0;
            }
            prefix[pos] ^= prefixKey[keyPos];
        }
        byte[] separator = {};
        byte[] separatorKey = {82, -120};
        for (int pos = 0, keyPos = 0; pos < separator.length; pos++, keyPos++) {
            if (keyPos >= separatorKey.length) {
                keyPos = 0;
            }
            separator[pos] ^= separatorKey[keyPos];
        }
        liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(uid).append(new String(separator, StandardCharsets.UTF_8)).append(streamid).toString());
        // An existing entry is reused and overwritten, so relinking a user with a new stream id
        // replaces the old path.
        if (!this.mRemoteDataList.containsKey(uid)) {
            TaskInfo newInfo = new TaskInfo();
            this.mRemoteDataList.put(uid, newInfo);
        }
        this.mRemoteDataList.get(uid).path = streamid;
        this.mRemoteDataList.get(uid).title = uid;
        this.mRemoteDataList.get(uid).paused = false;
        this.mRemoteStreamidList.put(streamid, uid);
        startRemoteStream(uid, streamid);
        // The last linked user is passed to the mix layout in liveSDKDoMixStream.
        this.mLastRemoteId = uid;
        this.mLiveSDKReportHandler.addStream(uid, streamid);
        if (this.zegoLiveRoom != null) {
            this.zegoLiveRoom.startPlayingStream(streamid, null);
            ZegoExternalVideoRender.enableVideoRender(true, streamid);
        }
    }

    @Override
    public void liveSDKLogoutAndReleaseRoom() {
        // The manager is released before its listeners are cleared and the field is nulled, so no
        // callback reaches this engine after logout.
        if (this.pullStreamManager != null) {
            this.pullStreamManager.release();
            this.pullStreamManager.setStatusListener(null);
            this.pullStreamManager.qualityListener = null;
            this.pullStreamManager.stateListener = null;
            this.pullStreamManager.processor = null;
            this.pullStreamManager = null;
        }
        if (this.zegoLiveRoom != null) {
            if (this.mIsHost && this.mIsHost) {
                // A host sends a mix request with no input streams but the usual outputs,
                // background, size, fps and bitrate, so the server-side mix for this room is
                // replaced by an empty one.
                ZegoMixStreamConfig mixStreamConfig = new ZegoMixStreamConfig();
                mixStreamConfig.inputStreamList = new ZegoMixStreamInfo[0];
                if (this.mMixOutputUrl != null) {
                    byte[] separator = {};
                    byte[] separatorKey = {-101, 61};
                    for (int pos = 0, keyPos = 0; pos < 3; pos++, keyPos++) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        separator[pos] ^= separatorKey[keyPos];
                    }
                    // mMixOutputUrl may hold several targets joined by a separator; each piece
                    // becomes its own URL output.
                    String[] outputs = this.mMixOutputUrl.split(new String(separator, StandardCharsets.UTF_8));
                    mixStreamConfig.outputList = new ZegoMixStreamOutput[outputs.length];
                    for (int i = 0; i < outputs.length; i++) {
                        ZegoMixStreamOutput mixStreamOutput = new ZegoMixStreamOutput();
                        mixStreamOutput.isUrl = true;
                        mixStreamOutput.target = outputs[i];
                        mixStreamConfig.outputList[i] = mixStreamOutput;
                        byte[] label = {};
                        byte[] labelKey = {44, 121};
                        for (int pos = 0, keyPos = 0; pos < 17; pos++, keyPos++) {
                            if (keyPos >= 2) {
                                keyPos = 0;
                            }
                            label[pos] ^= labelKey[keyPos];
                        }
                        liveLog(new StringBuilder().append(new String(label, StandardCharsets.UTF_8)).append(i).append(" ").append(mixStreamOutput.target).toString());
                    }
                } else {
                    mixStreamConfig.outputList = new ZegoMixStreamOutput[0];
                }
                if (this.mRoomType == 8 || this.mRoomType == 9) {
                    byte[] background = {};
                    byte[] backgroundKey = {83, -97};
                    for (int pos = 0, keyPos = 0; pos < 22; pos++, keyPos++) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        background[pos] ^= backgroundKey[keyPos];
                    }
                    mixStreamConfig.outputBackgroundImage = new String(background, StandardCharsets.UTF_8);
                } else {
                    byte[] background = {};
                    byte[] backgroundKey = {84, -63};
                    for (int pos = 0, keyPos = 0; pos < 21; pos++, keyPos++) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        background[pos] ^= backgroundKey[keyPos];
                    }
                    mixStreamConfig.outputBackgroundImage = new String(background, StandardCharsets.UTF_8);
                }
                mixStreamConfig.outputWidth = this.mMixWidth;
                mixStreamConfig.outputHeight = this.mMixHeight;
                // The output frame rate never goes below 15: for example, 10 becomes 15, while 24
                // stays 24.
                if (this.mMixStreamFps >= 15) {
                    mixStreamConfig.outputFps = this.mMixStreamFps;
                } else {
                    mixStreamConfig.outputFps = 15;
                }
                // Scaled by 1000 for the SDK, so a mix bitrate of 1200 becomes 1200000.
                mixStreamConfig.outputBitrate = getMixBitRate() * 1000;
                XorCodec codec = CommonHelper.cipherB;
                liveLog(codec.decode(new byte[]{}, new byte[]{}) + mixStreamConfig.outputWidth
                        + codec.decode(new byte[]{}, new byte[]{})
                        + mixStreamConfig.outputHeight
                        + codec.decode(new byte[]{}, new byte[]{})
                        + mixStreamConfig.outputBitrate + codec.decode(new byte[]{}, new byte[]{})
                        + mixStreamConfig.outputFps);
                this.mixStreamInfoList.clear();
                this.streamMixer.mixStreamEx(mixStreamConfig, this.mRoomId);
            }
            // The callbacks are detached before logoutRoom so that events raised while leaving do
            // not reach this engine.
            this.zegoLiveRoom.setZegoLivePublisherCallback(null);
            this.zegoLiveRoom.setZegoLivePlayerCallback(null);
            this.zegoLiveRoom.setZegoAudioRecordCallback((IZegoAudioRecordCallback2) null);
            this.zegoLiveRoom.setZegoRoomCallback(null);
            ZegoExternalVideoRender.setVideoRenderCallback(null);
            this.streamMixer.setMixStreamExCallback(null);
            this.zegoLiveRoom.logoutRoom();
            ZegoExternalVideoRender.enableVideoRender(false, "");
            this.zegoLiveRoom.stopPublishing();
            this.zegoLiveRoom = null;
        }
        if (this.mediaPlayer != null) {
            this.mediaPlayer.stop();
            this.mediaPlayer.uninit();
            this.mediaPlayer = null;
        }
        if (this.mIsHost) {
            // The uploader is stopped only while upload is flagged on; otherwise the field is left
            // as it is.
            if (isRecordVoiceInfoToUpload && this.voiceRecordHelper != null) {
                this.voiceRecordHelper.stop();
                this.voiceRecordHelper = null;
            }
        }
    }

    @Override
    public void liveSDKStopBeam() {
        if (this.zegoLiveRoom != null) {
            this.zegoLiveRoom.stopPublishing();
        }
    }

    @Override
    public int liveSDKStopPushLiveMusic() {
        if (this.mIsHost) {
            ensureMediaPlayer();
            if (this.mediaPlayer == null) {
                return -1;
            }
            if (this.zegoLiveRoom != null) {
                // Stopping music sets the audio bitrate to 48000, while starting music sets 64000.
                this.zegoLiveRoom.setAudioBitrate(48000);
            }
            this.mediaPlayer.stop();
            byte[] prefix = {};
            byte[] prefixKey = {112, 12};
            for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
                if (keyPos >= prefixKey.length) {
                    keyPos = 0;
                }
                prefix[pos] ^= prefixKey[keyPos];
            }
            liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(-1).toString());
            return 0;
        }
        return -1;
    }

    @Override
    public int liveSDKSetPushLiveMusicCurTS(long curts) {
        if (this.mIsHost) {
            ensureMediaPlayer();
            if (this.mediaPlayer == null) {
                return -1;
            }
            // curts is passed to seekTo unchanged.
            this.mediaPlayer.seekTo(curts);
            byte[] prefix = {};
            byte[] prefixKey = {61, -16};
            for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
                if (keyPos >= prefixKey.length) {
                    keyPos = 0;
                }
                prefix[pos] ^= prefixKey[keyPos];
            }
            liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(-1).toString());
            return 0;
        }
        return -1;
    }

    @Override
    public int liveSDKSetPushLiveMusic(String pathfilename) {
        if (this.mIsHost) {
            ensureMediaPlayer();
            if (this.mediaPlayer == null) {
                return -1;
            }
            if (this.zegoLiveRoom != null) {
                this.zegoLiveRoom.setAudioBitrate(64000);
            }
            // Any current track is stopped first so the new file starts from position 0 instead of
            // overlapping.
            this.mediaPlayer.stop();
            this.mediaPlayer.start(pathfilename, 0L);
            byte[] prefix = {};
            byte[] prefixKey = {2, -41};
            for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
                if (keyPos >= prefixKey.length) {
                    keyPos = 0;
                }
                prefix[pos] ^= prefixKey[keyPos];
            }
            liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(pathfilename).append(-1).toString());
            return 0;
        }
        return -1;
    }

    @Override
    public int liveSDKSetPushLiveMusic(Uri uri) {
        if (this.mIsHost) {
            ensureMediaPlayer();
            if (this.mediaPlayer == null) {
                return -1;
            }
            if (this.zegoLiveRoom != null) {
                this.zegoLiveRoom.setAudioBitrate(64000);
            }
            // Same as the path variant, but the source is a content Uri.
            this.mediaPlayer.stop();
            this.mediaPlayer.start(uri, 0L);
            byte[] prefix = {};
            byte[] prefixKey = {-35, 29};
            for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
                if (keyPos >= prefixKey.length) {
                    keyPos = 0;
                }
                prefix[pos] ^= prefixKey[keyPos];
            }
            liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(uri).append(0).toString());
            return 0;
        }
        return -1;
    }

    @Override
    public int liveSDKPausePushLiveMusic() {
        if (this.mIsHost) {
            ensureMediaPlayer();
            if (this.mediaPlayer == null) {
                return -1;
            }
            this.mediaPlayer.pause();
            byte[] prefix = {};
            byte[] prefixKey = {40, -48};
            for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
                if (keyPos >= prefixKey.length) {
                    keyPos = 0;
                }
                prefix[pos] ^= prefixKey[keyPos];
            }
            liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(-1).toString());
            return 0;
        }
        return -1;
    }

    @Override
    public int liveSDKResumePushLiveMusic() {
        if (this.mIsHost) {
            ensureMediaPlayer();
            if (this.mediaPlayer == null) {
                return -1;
            }
            this.mediaPlayer.resume();
            byte[] prefix = {};
            byte[] prefixKey = {7, 85};
            for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
                if (keyPos >= prefixKey.length) {
                    keyPos = 0;
                }
                prefix[pos] ^= prefixKey[keyPos];
            }
            liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(-1).toString());
            return 0;
        }
        return -1;
    }

    @Override
    public int liveSDKGetLiveMusicVolume() {
        if (this.mIsHost) {
            ensureMediaPlayer();
            if (this.mediaPlayer == null) {
                return -1;
            }
            // Returns the player's volume as reported, or -1 for non-hosts or when no player
            // exists.
            int playVolume = this.mediaPlayer.getPlayVolume();
            byte[] prefix = {};
            byte[] prefixKey = {111, -77};
            for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
                if (keyPos >= prefixKey.length) {
                    keyPos = 0;
                }
                prefix[pos] ^= prefixKey[keyPos];
            }
            liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(playVolume).toString());
            return playVolume;
        }
        return -1;
    }

    @Override
    public int liveSDKSetLiveMusicVolume(int volume) {
        if (this.mIsHost) {
            ensureMediaPlayer();
            if (this.mediaPlayer == null) {
                return -1;
            }
            this.mediaPlayer.setPlayVolume(volume);
            byte[] prefix = {};
            byte[] prefixKey = {80, 65};
            for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
                if (keyPos >= prefixKey.length) {
                    keyPos = 0;
                }
                prefix[pos] ^= prefixKey[keyPos];
            }
            liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(-1).toString());
            return 0;
        }
        return -1;
    }

    @Override
    public void liveSDKStartExternalAudioMixer(AudioMixerConfig mixerconfig) {
    }

    @Override
    public int liveSDKStartExternalAudioMixer() {
        int result = -1;
        if (this.mIsHost) {
            ensureMediaPlayer();
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setPlayerType(1);
                result = 0;
            }
            byte[] message = {};
            byte[] messageKey = {-32, 34};
            for (int pos = 0, keyPos = 0; pos < message.length; pos++, keyPos++) {
                if (keyPos >= messageKey.length) {
                    keyPos = 0;
                }
                message[pos] ^= messageKey[keyPos];
            }
            liveLog(new String(message, StandardCharsets.UTF_8));
        }
        return result;
    }

    @Override
    public void liveSDKStopExternalAudioMixer() {
        if (this.mIsHost) {
            ensureMediaPlayer();
            if (this.mediaPlayer != null) {
                this.mediaPlayer.setPlayerType(0);
            }
            byte[] message = {};
            byte[] messageKey = {47, 28};
            for (int pos = 0, keyPos = 0; pos < message.length; pos++, keyPos++) {
                if (keyPos >= messageKey.length) {
                    keyPos = 0;
                }
                message[pos] ^= messageKey[keyPos];
            }
            liveLog(new String(message, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void liveSDKSendAudioBufferList(byte[] lpdata, int dataLen) {
    }

    @Override
    public void liveSDKSetAudioMixingMode(int mode) {
    }

    @Override
    public int setVoiceChangerConfig(float normalPitch, int low, int high, int format) {
        return 0;
    }

    @Override
    public boolean setVoiceChangerState(boolean enable) {
        return false;
    }

    @Override
    public void liveSDKStartBeam() {
        if (this.zegoLiveRoom != null && this.mediaSideInfo != null) {
            // The IJK manager is released but kept in the field; isIJKDecode is cleared below,
            // which routes later pulls to ZEGO.
            if (this.pullStreamManager != null) {
                this.pullStreamManager.release();
            }
            byte[] prefix = {-94, 122};
            byte[] prefixKey = {-47, 87};
            for (int pos = 0, keyPos = 0; pos < 2; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                prefix[pos] ^= prefixKey[keyPos];
            }
            byte[] separator = {-16};
            byte[] separatorKey = {-35, -36};
            for (int pos = 0, keyPos = 0; pos < 1; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                separator[pos] ^= separatorKey[keyPos];
            }
            this.mHostPullUrl = new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(getMyUserId()).append(new String(separator, StandardCharsets.UTF_8)).append(System.currentTimeMillis()).toString();
            // Applies the latest encode settings from liveSDKSetEncodeParams before publishing
            // begins.
            ZegoRoomManager.getInstance().liveRoom.setAVConfig(this.avConfig);
            // Unmutes local output before publishing so the stream does not start silent.
            setMuteOutput(false, true);
            this.mediaSideInfo.setMediaSideFlags(true, false, 1, 1, 0);
            this.zegoLiveRoom.startPublishing(this.mHostPullUrl, getMyUserId(), 0);
            if (this.isIJKDecode) {
                // The flag is cleared before the loop, so each startRemoteStream call takes the
                // ZEGO branch and every known remote user is re-pulled through ZEGO.
                this.isIJKDecode = false;
                for (Map.Entry<String, TaskInfo> entry : this.mRemoteDataList.entrySet()) {
                    TaskInfo task = entry.getValue();
                    startRemoteStream(task.title, task.path);
                }
            }
        }
    }

    @Override
    public void onPlayQuality(String id, QualityStats playQuality) {
        if (isWorking() && playQuality != null && !TextUtils.isEmpty(id)) {
            notifyDelegates(new androidx.media3.exoplayer.analytics.k_2(id, playQuality, 13));
            if (this.mLiveSDKReportHandler != null) {
                // The report receives 0.0, the bitrate, 255 and the packet loss truncated to int.
                this.mLiveSDKReportHandler.updateStream(id, 0.0d, playQuality.bitrate, 255, (int) playQuality.packetLoss);
            }
        }
    }

    @Override
    public boolean liveSDKIsUserTexture() {
        if (!isRenderSupportTexture()) {
            return false;
        }
        if (this.mIsHost) {
            return ConfigManager.getInstance().isSupported();
        }
        if (!DeviceChecks.isTextureAllowed() || !ConfigManager.getInstance().isSupported()) {
            return false;
        }
        return true;
    }

    @Override
    public void liveSDKStartOrStopVideoRecord(boolean isRecord) {
        if (this.zegoLiveRoom != null && isWorking()) {
            ZegoAudioRecordConfig audioRecordConfig = new ZegoAudioRecordConfig();
            audioRecordConfig.sampleRate = 44100;
            audioRecordConfig.channels = 2;
            audioRecordConfig.mask = (isRecord || isRecordVoiceInfoToUpload) ? 4 : 0;
            this.zegoLiveRoom.enableSelectedAudioRecord(audioRecordConfig);
        }
    }

    @Override
    public final String liveSDKTAG() {
        return TAG;
    }

    @Override
    public void liveSDKUnlinkRoom(String roomid) {
    }

    @Override
    public void playerVideoOutput(VideoFrame2 frame) {
        if (!isWorking()) {
            return;
        }
        String userId = frame.codecName;
        TaskInfo task = this.mRemoteDataList.get(userId);
        // Frames from a user with no TaskInfo are logged and dropped.
        if (task == null) {
            byte[] message = {};
            byte[] messageKey = {125, 19};
            for (int pos = 0, keyPos = 0; pos < message.length; pos++, keyPos++) {
                if (keyPos >= messageKey.length) {
                    keyPos = 0;
                }
                message[pos] ^= messageKey[keyPos];
            }
            liveLog(new String(message, StandardCharsets.UTF_8));
            return;
        }
        sendToCameraEncoder2RemoteVideo(frame);
        // Called on every frame, so the receiver always sees the current size of the user's video.
        remoteVideoBegin(userId, task.path, frame.width, frame.height);
    }

    @Override
    public void liveSDKSetMuteOutput(boolean state, boolean isvideo) {
        if (this.zegoLiveRoom != null) {
            this.zegoLiveRoom.enableMic(!state);
        }
    }

    @Override
    public void liveSDKSetRestartAudioDevice(int userDataSize, int audioStop) {
    }

    @Override
    public void liveSDKSetCanSpeake(boolean Speake) {
        byte[] prefix = {};
        byte[] prefixKey = {-24, -37};
        for (int pos = 0, keyPos = 0; pos < prefix.length; pos++, keyPos++) {
            if (keyPos >= prefixKey.length) {
                keyPos = 0;
            }
            prefix[pos] ^= prefixKey[keyPos];
        }
        liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(Speake).toString());
        if (this.zegoLiveRoom != null) {
            this.zegoLiveRoom.enableSpeaker(Speake);
        }
    }

    @Override
    public void liveSDKSetOpenAudioPlayer(boolean value) {
        if (this.mIsHost) {
            if (value) {
                ensureMediaPlayer();
                if (this.mediaPlayer != null && this.zegoLiveRoom != null) {
                    this.zegoLiveRoom.setAudioBitrate(480000);
                }
            } else if (this.mediaPlayer != null) {
                this.mediaPlayer.stop();
                this.mediaPlayer.uninit();
                this.mediaPlayer = null;
            }
            byte[] message = {};
            byte[] messageKey = {40, 12};
            for (int pos = 0, keyPos = 0; pos < message.length; pos++, keyPos++) {
                if (keyPos >= messageKey.length) {
                    keyPos = 0;
                }
                message[pos] ^= messageKey[keyPos];
            }
            liveLog(new String(message, StandardCharsets.UTF_8));
        }
    }

    @Override
    public int liveSDKGetVolumeBaseLine() {
        return 5;
    }

    @Override
    public void liveSDKSetEncodeParams(int captureWidth, int captureHeight, int encodeWidth, int encodeHeight, int bitrate, int fps, int isLostWarn) {
        this.avConfig.setVideoBitrate(bitrate * 1000);
        this.avConfig.setVideoEncodeResolution(encodeWidth, encodeHeight);
        this.avConfig.setVideoCaptureResolution(captureWidth, captureHeight);
        this.avConfig.setVideoFPS(fps);
        ZegoRoomManager.getInstance().liveRoom.setAVConfig(this.avConfig);
        // A non-negative isLostWarn turns on traffic control with a floor of mMinVideoBitrate
        // times 1000.
        if (isLostWarn >= 0 && this.zegoLiveRoom != null) {
            this.zegoLiveRoom.setMinVideoBitrateForTrafficControl(this.mMinVideoBitrate * 1000, 1);
        }
    }

    @Override
    public int liveSDKSendVideoTextureFrameToSDK(SampleFrame frame) {
        if (this.captureSession == null) {
            this.captureSession = ZegoRoomManager.getInstance().getCaptureDevice();
            return -1;
        }
        int width = frame.width;
        int height = frame.height;
        if (width != 0 && height != 0) {
            int textureId = frame.textureId;
            if (textureId < 0) {
                return -3;
            }
            long timestamp = frame.timestamp;
            if (timestamp <= 0L) {
                return -4;
            }
            // Side info goes out with each accepted frame, before the frame is handed to the
            // capture client.
            sendRoomInfoSideInfo(0);
            FlipCaptureDevice cs = this.captureSession;
            // The timestamp is in nanoseconds and is converted to milliseconds: for example,
            // 1500000000 becomes 1500.
            long timestampMs = timestamp / 1000000L;
            // With no client attached, the frame is dropped but 0 is still returned.
            if (cs.client != null) {
                cs.client.onTextureCaptured(textureId, width, height, timestampMs);
            }
            return 0;
        }
        return -2;
    }

    @Override
    public int liveSDKSendVideI420FrameToSDK(VideoFrame2 frame) {
        if (this.captureSession == null) {
            this.captureSession = ZegoRoomManager.getInstance().getCaptureDevice();
            return -10;
        }
        sendRoomInfoSideInfo(0);
        byte[] data = frame.data;
        int datasize = frame.size;
        int w = frame.width;
        int h = frame.height;
        // VideoFrame2 fields are reused: bitrate holds the rotation and frameRate the pixel
        // format.
        int angle = frame.bitrate;
        int format = frame.frameRate;
        long pts = frame.timestamp;
        FlipCaptureDevice cs = this.captureSession;
        ZegoVideoCaptureDevice.VideoCaptureFormat captureFormat = new ZegoVideoCaptureDevice.VideoCaptureFormat();
        captureFormat.width = w;
        captureFormat.height = h;
        // Planar strides: full width for Y and half width for each chroma plane; a width of 720
        // gives 720, 360 and 360.
        int[] strides = captureFormat.strides;
        strides[0] = w;
        strides[2] = strides[1] = w / 2;
        captureFormat.rotation = angle;
        // Only formats 1 and 3 are passed through; any other format returns 0 without sending the
        // frame.
        if (format == 1) {
            captureFormat.pixel_format = 1;
        } else if (format == 3) {
            captureFormat.pixel_format = 3;
        } else {
            return 0;
        }
        if (cs.client != null) {
            // pts is sent with a timescale of 1000000000, which means nanoseconds.
            cs.client.onByteBufferFrameCaptured(data, datasize, captureFormat, pts, 1000000000);
        }
        return 0;
    }

    @Override
    public int liveSDKGetSolutionId() {
        if (this.mRoomType == 8) {
            return 2097152;
        }
        return this.mRoomType == 9 ? 4194304 : 65536;
    }

    @Override
    public int liveSDKGetMicVolume() {
        return this.zegoLiveRoom != null ? (int) this.zegoLiveRoom.getCaptureSoundLevel() : 0;
    }

    @Override
    public void liveSDKInit(AbstractLiveSdk.ActionCallback callback) {
        XorCodec codec = CommonHelper.cipherB;
        liveLog(codec.decode(new byte[]{}, new byte[]{}) + getMyUserId());
        ZegoRoomManager manager = ZegoRoomManager.getInstance();
        long appId = RuntimeConfig.getInstance().getKeyId();
        byte[] appSign = RuntimeConfig.getInstance().getKeyBytes();
        Context context = this.mContext;
        String myUserId = getMyUserId();
        boolean useTexture = liveSDKIsUserTexture();
        // The user id is used both as the SDK user id and as its display name.
        ZegoLiveRoom.setUser(myUserId, myUserId);
        boolean success = true;
        if (manager.loginDone) {
            ZegoLiveRoom.setTestEnv(true);
        }
        // The capture factory is stored on the shared manager so getCaptureDevice can later return
        // the device it creates.
        ZegoExternalVideoCapture.setVideoCaptureFactory(manager.captureFactory = new CaptureFactory(useTexture), 0);
        // Remote video is delivered to the external renderer as RGB frames.
        ZegoExternalVideoRender.setVideoRenderType(VideoRenderType.VIDEO_RENDER_TYPE_RGB);
        ZegoLiveRoom.setConfig(codec.decode(new byte[]{}, new byte[]{}) + manager.extraConfig);
        ZegoLiveRoom.setConfig(codec.decode(new byte[]{}, new byte[]{}) + manager.extraConfig);
        ZegoLiveRoom.setConfig(codec.decode(new byte[]{}, new byte[]{}));
        ZegoLiveRoom.setAudioDeviceMode(2);
        // On init failure a long toast is shown and the device and encoder setup below is skipped.
        if (!manager.liveRoom.initSDK(appId, appSign, context)) {
            Toast.makeText(context, codec.decode(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
            success = false;
        } else {
            String brand = Build.BRAND;
            String model = Build.MODEL;
            // Hardware encoding is switched off for some devices.
            if (brand.equals(codec.decode(new byte[]{}, new byte[]{}))
                    || brand.equals(codec.decode(new byte[]{}, new byte[]{}))
                    || model.equalsIgnoreCase(codec.decode(new byte[]{}, new byte[]{}))
                    || model.equalsIgnoreCase(codec.decode(new byte[]{}, new byte[]{}))
                    || model.equalsIgnoreCase(codec.decode(new byte[]{}, new byte[]{}))
                    || model.equalsIgnoreCase(codec.decode(new byte[]{}, new byte[]{}))) {
                manager.useHardwareEncoder = false;
            }
            boolean hardwareEncoder = manager.useHardwareEncoder;
            // Hardware encoding and rate control exclude each other. If the hardware encoder is
            // still enabled here, rate control is switched off; for example, hardware on and rate
            // control on ends as hardware on, rate control off.
            if (hardwareEncoder && manager.rateControlEnabled) {
                manager.rateControlEnabled = false;
                manager.liveRoom.enableRateControl(false);
            }
            manager.useHardwareEncoder = hardwareEncoder;
            ZegoLiveRoom.requireHardwareEncoder(hardwareEncoder);
            ZegoLiveRoom.requireHardwareDecoder(manager.useHardwareDecoder);
            boolean rateControl = manager.rateControlEnabled;
            // Rate control keeps priority only if the hardware encoder is already off: hardware
            // off and rate control on stays that way.
            if (rateControl && manager.useHardwareEncoder) {
                manager.useHardwareEncoder = false;
                ZegoLiveRoom.requireHardwareEncoder(false);
            }
            manager.rateControlEnabled = rateControl;
            manager.liveRoom.enableRateControl(rateControl);
        }
        callback.onResult(success, 0, "");
    }

    @Override
    public int liveSDKDoMixStream() {
        if (!this.mIsHost) {
            return 0;
        }
        if (!isWorking()) {
            return -100;
        }
        byte[] prefix = {};
        byte[] prefixKey = {-49, 64};
        for (int pos = 0, keyPos = 0; pos < 15; pos++, keyPos++) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            prefix[pos] ^= prefixKey[keyPos];
        }
        liveLog(new StringBuilder().append(new String(prefix, StandardCharsets.UTF_8)).append(this.mRoomType).toString());
        List<ItemKey> items = LayoutCalculator.buildItems(getMyUserId(), this.mHostPullUrl, this.mMixWidth, this.mMixHeight, this.mRoomType, isOBSPush(), this.mLastRemoteId, this.dynamicSceneData, this.mRemoteDataList, this.mRemoteStreamIdMap);
        if (items == null) {
            return -200;
        }
        XorCodec codec = CommonHelper.cipherB;
        for (int i = 0; i < items.size(); i++) {
            liveLog(codec.decode(new byte[]{}, new byte[]{}) + i
                    + codec.decode(new byte[]{}, new byte[]{}) + items.get(i).name
                    + codec.decode(new byte[]{}, new byte[]{})
                    + items.get(i).key);
        }
        // A LinkedHashSet drops items that are equal to an earlier item while keeping the layout
        // order.
        Set<ItemKey> set = new LinkedHashSet<>(items);
        List<ItemKey> items2 = new ArrayList<>(set);
        ZegoMixStreamInfo[] mixList = new ZegoMixStreamInfo[items2.size()];
        for (int i2 = 0; i2 < items2.size(); i2++) {
            liveLog(codec.decode(new byte[]{}, new byte[]{}) + i2
                    + codec.decode(new byte[]{}, new byte[]{}) + items2.get(i2).name
                    + codec.decode(new byte[]{}, new byte[]{})
                    + items2.get(i2).key);
        }
        int width = this.mMixWidth;
        int height = this.mMixHeight;
        // Items without bounds leave a null slot in mixList. The output size grows to cover the
        // farthest edge: with a 720 by 1280 mix, an item whose right edge is 800 widens the output
        // to 800.
        for (int i3 = 0; i3 < items2.size(); i3++) {
            ZegoMixStreamInfo streamInfo = new ZegoMixStreamInfo();
            ItemKey item = items2.get(i3);
            if (!(item == null || item.bounds == null)) {
                Rect bounds = item.bounds;
                streamInfo.right = bounds.right;
                streamInfo.bottom = bounds.bottom;
                streamInfo.top = bounds.top;
                streamInfo.left = bounds.left;
                streamInfo.streamID = item.key;
                mixList[i3] = streamInfo;
                if (streamInfo.right > width) {
                    width = streamInfo.right;
                }
                if (streamInfo.bottom > height) {
                    height = streamInfo.bottom;
                }
            }
        }
        if (mixList.length == 0) {
            return -1;
        }
        ZegoMixStreamConfig mixStreamConfig = new ZegoMixStreamConfig();
        mixStreamConfig.inputStreamList = mixList;
        // The output list, background, frame-rate floor and bitrate scaling match the empty mix
        // sent on logout.
        if (this.mMixOutputUrl != null) {
            byte[] separator = {};
            byte[] separatorKey = {44, 63};
            for (int pos = 0, keyPos = 0; pos < 3; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                separator[pos] ^= separatorKey[keyPos];
            }
            String[] outputs = this.mMixOutputUrl.split(new String(separator, StandardCharsets.UTF_8));
            mixStreamConfig.outputList = new ZegoMixStreamOutput[outputs.length];
            for (int i4 = 0; i4 < outputs.length; i4++) {
                ZegoMixStreamOutput mixStreamOutput = new ZegoMixStreamOutput();
                mixStreamOutput.isUrl = true;
                mixStreamOutput.target = outputs[i4];
                mixStreamConfig.outputList[i4] = mixStreamOutput;
                byte[] label = {};
                byte[] labelKey = {-8, 68};
                for (int pos = 0, keyPos = 0; pos < 17; pos++, keyPos++) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    label[pos] ^= labelKey[keyPos];
                }
                liveLog(new StringBuilder().append(new String(label, StandardCharsets.UTF_8)).append(i4).append(" ").append(mixStreamOutput.target).toString());
            }
        } else {
            mixStreamConfig.outputList = new ZegoMixStreamOutput[0];
        }
        if (this.mRoomType == 8 || this.mRoomType == 9) {
            byte[] background = {};
            byte[] backgroundKey = {51, 11};
            for (int pos = 0, keyPos = 0; pos < 22; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                background[pos] ^= backgroundKey[keyPos];
            }
            mixStreamConfig.outputBackgroundImage = new String(background, StandardCharsets.UTF_8);
        } else {
            byte[] background = {};
            byte[] backgroundKey = {-20, 122};
            for (int pos = 0, keyPos = 0; pos < 21; pos++, keyPos++) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                background[pos] ^= backgroundKey[keyPos];
            }
            mixStreamConfig.outputBackgroundImage = new String(background, StandardCharsets.UTF_8);
        }
        mixStreamConfig.outputWidth = width;
        mixStreamConfig.outputHeight = height;
        if (this.mMixStreamFps >= 15) {
            mixStreamConfig.outputFps = this.mMixStreamFps;
        } else {
            mixStreamConfig.outputFps = 15;
        }
        mixStreamConfig.outputBitrate = getMixBitRate() * 1000;
        liveLog(codec.decode(new byte[]{}, new byte[]{}) + mixStreamConfig.outputWidth
                + codec.decode(new byte[]{}, new byte[]{}) + mixStreamConfig.outputHeight
                + codec.decode(new byte[]{}, new byte[]{})
                + mixStreamConfig.outputBitrate + codec.decode(new byte[]{}, new byte[]{})
                + mixStreamConfig.outputFps);
        this.mixStreamInfoList.clear();
        // The request is tied to this room id, so a later call, including the one on logout,
        // replaces this mix.
        int ret = this.streamMixer.mixStreamEx(mixStreamConfig, this.mRoomId);
        if (ret == 0) {
            return -1111;
        }
        if (ret > 0) {
            return 0;
        }
        return ret;
    }

    /**
     * Creates the music player on first use with a 1000 ms progress interval. Progress and
     * end-of-track events are posted through postCommand and passed on to the playlist controller;
     * the other player events are ignored.
     */
    public final void ensureMediaPlayer() {
        if (this.mediaPlayer == null) {
            this.mediaPlayer = new ZegoMediaPlayer();
            this.mediaPlayer.init(1, 0);
            this.mediaPlayer.setProcessInterval(1000L);
            this.mediaPlayer.setEventWithIndexCallback(new IZegoMediaPlayerWithIndexCallback() {
                @Override
                public void onVideoBegin(int playerIndex) {
                }

                @Override
                public void onAudioBegin(int playerIndex) {
                }

                @Override
                public void onPlayStart(int playerIndex) {
                }

                @Override
                public void onSnapshot(Bitmap frameData, int playerIndex) {
                }

                @Override
                public void onPlayPause(int playerIndex) {
                }

                @Override
                public void onPlayStop(int playerIndex) {
                }

                @Override
                public void onPlayError(int errorcode, int playerIndex) {
                }

                @Override
                public void onBufferBegin(int playerIndex) {
                }

                @Override
                public void onBufferEnd(int playerIndex) {
                }

                @Override
                public void onPlayResume(int playerIndex) {
                }

                @Override
                public void onLoadComplete(int playerIndex) {
                }

                @Override
                public void onReadEOF(int playerIndex) {
                }

                @Override
                public void onSeekComplete(int errorcode, long totaltime, int playerIndex) {
                }

                @Override
                public void onProcessInterval(final long duration, int playerIndex) {
                    ZegoLiveEngine.this.postCommand(new Runnable() {
                        @Override
                        public void run() {
                            if (ZegoLiveEngine.this.mLiveBackMusicCallBack != null) {
                                ((PlaylistController) ZegoLiveEngine.this.mLiveBackMusicCallBack).setCurrentPosition(duration);
                            }
                        }
                    });
                }

                @Override
                public void onRenderingProcessInterval(long duration, int playerIndex) {
                }

                @Override
                public void onMediaPlayerVideoSizeChanged(int playerIndex, int width, int height) {
                }

                @Override
                public void onPlayEnd(int playerIndex) {
                    ZegoLiveEngine.this.postCommand(new Runnable() {
                        @Override
                        public void run() {
                            if (ZegoLiveEngine.this.mLiveBackMusicCallBack != null) {
                                ((PlaylistController) ZegoLiveEngine.this.mLiveBackMusicCallBack).playAdjacent(true);
                            }
                        }
                    });
                }
            });
        }
    }
}
