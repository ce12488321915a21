package app.main;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import androidx.fragment.app.FragmentTransaction;

import app.core3.AppManager;
import beam.BeamConfig;
import callback.LiveRoomView;
import classroom.ClassroomClient;
import app.util3.ConfigManager;
import app.util3.ScreenUtils;
import app.camera.core.AudioRecorder;
import app.crop2.ShareCallback;
import app.crypto.XorCodec;
import app.delay.DelayedRunner;
import app.download4.ImageUploader;
import events.EventListener;
import app.live.LiveStreamEngine;
import app.livechat.ChatPresenter;
import app.livechat.LiveRoomFragment3;
import app.model10.AudioMixerConfig;
import recorder.ProgressListener;
import app.ads.query.Logger2;
import app.remote2.PageCache;
import app.render.CameraEncoder;
import app.render.FaceLayer;
import app.render.RenderHandler;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.camera.task.VideoConfig;
import app.chat.tip.TipCallbackSource;
import app.live.ui3.ApiResponse;
import app.util.AppUtils;
import util.CallStats;
import app.util.CryptoTables;
import app.chat7.ChatQuery;
import app.widget.RemoteImageView;

import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.obleno.recordlib.service.exception.KsyRecordException;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LiveRoomActivity extends BaseLiveRoomActivity implements LiveRoomView,
        LiveRoomFragment3.LiveRoomControl, ProgressListener, AudioRecorder.RecorderStateListener, AudioRecorder.RecorderCallback, PageCache.PageView, TipCallbackSource, ChatFraSdk.LiveCallback, EventListener, ShareCallback, ImageUploader.UploadListener {
    public static final String EXTRA_LIST;
    public static final String EXTRA_CALL_TYPE;
    public static final String CHAT_TAG;
    public static final String EXTRA_COUNT;
    public static final String EXTRA_STRING_ONE;
    public static final String EXTRA_STRING_TWO;
    public static final String TAG;
    public CallStats callStats;
    public BaseFra baseFragment;
    public AudioRecorder playerController;
    public VideoConfig liveStatusView;
    public ChatQuery roomConfig;
    public ArrayList<String> messageList;
    public FrameLayout fragmentContainer;
    public ChatPresenter callInfo;
    public ApiResponse sessionResponse;
    public int retryCount;
    public int connectState;
    public boolean hasChatBox;
    public int flagA;
    public int extraMode;
    public HostVCallHintManage vcallHintManager;
    public String anchorName2;
    public String anchorAvatar;
    public RoomCallback2 roomCallback;
    public int bitrate;
    public boolean isPaused3;
    public int cameraFacing3;
    public boolean isFollowing = false;
    public boolean audioOnly = false;
    public int roomType = 0;
    public int liveType = 1;
    public boolean isLoading = false;
    public int cameraFacing2 = 2;
    public int beautyLevel = 0;
    public String roomId = "";
    public String currentAnchor = "";
    public long startTime2 = 0L;
    public long durationSeconds = 0L;
    public boolean isMuted = false;
    public boolean hasShown = false;
    public int currentStep = 0;
    public int retryCount3 = 0;
    public long lastHeartbeatTime = 0L;
    public RemoteImageView bottomPanel2 = null;
    public BeamConfig beamMode = null;
    public long billingBase = 0L;
    public boolean isSurfaceShown = false;
    public RecordBridge emptyHandler = new RecordBridge(null);
    public Beam9DimensUtils.NineBeamMode beamMode2 = Beam9DimensUtils.NineBeamMode.NINE_MODE;
    public int networkState = 0;
    public DialogWindow.SubmitCallback emptyCallback = new DialogWindow.SubmitCallback() {
    };
    public boolean isHostOnline = false;
    public int callType = 0;
    public boolean isClosing = false;

    public final void startRecording() {
        hasShown = false;
        if (TextUtils.isEmpty(currentSessionId())) {
            return;
        }

        DelayedRunner.getInstance().scheduleRepeating(heartbeatTask2, 1000L);

        try {
            AudioRecorder recorder = playerController;
            RecordBridge bridge = emptyHandler;
            recorder.encoderEventListener = bridge;
            recorder.encoderStateListener = bridge;

            ApiResponse response = currentSession();
            int defaultHeight = response != null ? ClassroomClient.isLandscape() ? response.width : response.height : (ClassroomClient.isLandscape() ? 680 : 550);

            int streamingMode;
            if (liveType == 8) {
                streamingMode = cameraFacing3 == 1 ? 9 : 8;
            } else if (liveType == 10 || liveType == 11) {
                streamingMode = 10;
            } else {
                streamingMode = 0;
            }

            if (callType != 4 && callType != 3) {
                Objects.requireNonNull(playerController);
                if (liveType != 2) {
                    liveStatusView.videoBitRate = (defaultHeight * 1024);
                }
                playerController.prepared = false;
            } else {

                ConfigManager.VideoProfile defProfile = ConfigManager.getInstance().selectProfile(streamingMode, true, false);

                AudioRecorder p = playerController;

                ApiResponse response1 = currentSession();
                String pushUrl = response1 != null ? response1.pushUrl : "";

                p.startStreaming(callType, pushUrl, UserManager.instance.getToken(), "", streamingMode, true, false, false, bitrate, false, isHostLive(), 0, null);

                if (isHostLive()) {
                    AudioRecorder hostRecorder = playerController;
                    if (hostRecorder != null) {
                        hostRecorder.setToken(UserManager.instance.getToken(), 0);
                    }
                }

                if (defProfile != null) {
                    AudioRecorder mixRecorder = playerController;
                    int quality = defProfile.quality;
                    int mixWidth = defProfile.parseWidth();
                    int mixHeight = defProfile.parseHeight();
                    LiveStreamEngine engine = mixRecorder.engine;
                    if (engine != null) {
                        engine.setMixBitrate(quality, mixWidth, mixHeight);
                    }
                }

                Rect cropRect = Logger2.getCropRect(false);
                playerController.setCaptureRect(ScreenUtils.toDensityPixelsInt(AppManager.application, cropRect.left), ScreenUtils.toDensityPixelsInt(AppManager.application, cropRect.top), ScreenUtils.toDensityPixelsInt(AppManager.application, cropRect.height()), true, true);

                boolean small = false;

                if (streamingMode == 8 || streamingMode == 9) {
                    playerController.setBeamMode(8, true);
                    playerController.setPreviewPosition(beamMode.position);

                    if (beamMode2 == Beam9DimensUtils.NineBeamMode.TWO_MODE) {
                        small = true;
                    }
                }

                int width = 240;
                int height = 320;
                int fm = 50;
                int bitrate = 600;

                int trt = 15;

                if (defProfile != null) {
                    width = (small ? defProfile.minBitrate : defProfile.lowWidth);
                    height = (small ? defProfile.maxBitrate : defProfile.lowHeight);

                    bitrate = (small ? defProfile.height : defProfile.bitrate);
                    fm = this.callType == 3 ? defProfile.channels : defProfile.format;

                    // Frame rate outside 15..60 falls back to 15
                    if (defProfile.priority < 15 || defProfile.priority > 60) {
                        defProfile.priority = 15;
                    }
                    trt = defProfile.priority;
                }

                liveStatusView.videoWidth = width;
                liveStatusView.videoHeight = height;
                playerController.setBitrate(width, height, width, height, bitrate, trt, fm);
                playerController.prepared = false;
            }
            playerController.setCaptureMuted(!Preferences.getInstance(AppManager.application).isMicMuted());

            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] key = {-18, -113};
            int index = 0;
            int keyIndex = 0;
            while (index < 30) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            AppUtils.logInfo(builder.append(new String(data, StandardCharsets.UTF_8)).append(isHostOnline).toString());

            if (isNormalMode()) {
                int facing = this.cameraFacing2;
                int videoW = facing == 1 ? liveStatusView.videoHeight : liveStatusView.videoWidth;
                int videoH = facing == 1 ? liveStatusView.videoWidth : liveStatusView.videoHeight;
                VideoConfig config = liveStatusView;
                config.videoWidth = videoW;
                config.videoHeight = videoH;
            } else {
                recordStat(5);
                playerController.setLocalVideoEnabled(!isPreviewMode());
            }

            lastHeartbeatTime = System.currentTimeMillis();

            isFollowing = false;
        } catch (KsyRecordException e) {
            e.printStackTrace();
            byte[] data = {};
            byte[] key = {-72, 109};
            int index = 0;
            int keyIndex = 0;
            while (index < 14) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            new String(data, StandardCharsets.UTF_8);
            byte[] data2 = {};
            byte[] key2 = {121, -25};
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < 23) {
                if (keyIndex2 >= 2) {
                    keyIndex2 = 0;
                }
                data2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            new String(data2, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    @Override
    public int getOnlineCount() {
        ChatPresenter presenter = callInfo;
        if (presenter != null) {
            return presenter.onlineCount;
        }
        return 0;
    }

    @Override
    public void setVolume(float v) {
        if (playerController != null && playerController.isStarted()) {
            AudioRecorder recorder = playerController;
            if (recorder.isRenderReady()) {
                FaceLayer faceLayer = recorder.faceLayer;
                if (faceLayer != null && v > 0.0F) {
                    float val = 1.0F / v;

                    RenderHandler renderHandler = ((CameraEncoder) faceLayer).getActiveHandler();
                    if (renderHandler != null) {
                        renderHandler.dispatch(renderHandler.obtainMessage(9, Math.round(val * 1000.0F), 0));
                    }
                }
            }
        }
    }

    public final void recordStat(int step) {
        CallStats stats = callStats;
        if (stats != null) {
            Objects.requireNonNull(stats);
            switch (step) {
                case 1:
                    stats.stage1Time = System.currentTimeMillis();
                    break;
                case 2:
                    stats.stage2Time = System.currentTimeMillis();
                    break;
                case 3:
                    stats.stage3Time = System.currentTimeMillis();
                    break;
                case 4:
                    stats.stage4Time = System.currentTimeMillis();
                    break;
                case 5:
                    stats.stage5Time = System.currentTimeMillis();
                    break;
                case 6: {
                    long currentTimeMillis = System.currentTimeMillis();
                    stats.endTime = currentTimeMillis;
                    long stage1 = stats.stage1Time;
                    long start = stats.startTime;
                    long elapsed1 = stage1 - start;
                    long elapsed2 = stats.stage2Time - start;
                    long elapsed3 = stats.stage3Time - start;
                    long elapsed4 = stats.stage4Time - start;
                    long elapsed5 = stats.stage5Time - start;
                    long elapsedTotal = currentTimeMillis - start;
                    int code = stats.code;
                    String info = stats.info;
                    int extra = stats.extra;
                    byte[] bs = {};
                    XorCodec codec = CryptoTables.codec;
                    MetricsReporter reporter = MetricsReporter.create(codec.decode(bs, new byte[]{}));
                    String s1 = codec.decode(new byte[]{}, new byte[]{});
                    reporter.params.put(s1, Integer.valueOf(code));
                    reporter.putString(codec.decode(new byte[]{}, new byte[]{}), info == null ? "" : info);
                    String s2 = codec.decode(new byte[]{}, new byte[]{});
                    reporter.params.put(s2, Integer.valueOf(extra));
                    String s3 = codec.decode(new byte[]{}, new byte[]{});
                    reporter.params.put(s3, Long.valueOf(elapsed1));
                    String s4 = codec.decode(new byte[]{}, new byte[]{});
                    reporter.params.put(s4, Long.valueOf(elapsed2));
                    String s5 = codec.decode(new byte[]{}, new byte[]{});
                    reporter.params.put(s5, Long.valueOf(elapsed3));
                    String s6 = codec.decode(new byte[]{}, new byte[]{});
                    reporter.params.put(s6, Long.valueOf(elapsed4));
                    String s7 = codec.decode(new byte[]{}, new byte[]{});
                    reporter.params.put(s7, Long.valueOf(elapsed5));
                    String s8 = codec.decode(new byte[]{},
                            new byte[]{});
                    reporter.params.put(s8, Long.valueOf(elapsedTotal));
                    String s9 = codec.decode(new byte[]{}, new byte[]{});
                    reporter.params.put(s9, Long.valueOf(start));
                    String s10 = codec.decode(new byte[]{}, new byte[]{});
                    reporter.params.put(s10, Long.valueOf(currentTimeMillis));
                    reporter.report();
                    break;
                }
                default:
                    break;
            }
        }
    }

    public void closeFragment() {
        setStageEnabled(true);
        if (baseFragment != null) {
            FragmentTransaction trans = getSupportFragmentManager().beginTransaction();
            trans.remove(baseFragment);
            trans.commitAllowingStateLoss();
            baseFragment = null;
            fragmentContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void setAudioMixingMode(int mode) {
        AudioRecorder recorder = playerController;
        if (recorder != null) {
            LiveStreamEngine engine = recorder.engine;
            if (engine != null) {
                engine.setAudioMixingMode(mode);
            }
        }
    }

    @Override
    public void startExternalAudioMixer(AudioMixerConfig config) {
        AudioRecorder recorder = playerController;
        if (recorder != null) {
            LiveStreamEngine engine = recorder.engine;
            if (engine != null) {
                engine.startExternalAudioMixer(config);
            }
        }
    }

    @Override
    public void release2() {
        if (playerController != null && playerController.isStarted()) {

            FaceLayer faceLayer = playerController.faceLayer;
            if (faceLayer != null) {

                CameraEncoder cameraEncoder = (CameraEncoder) faceLayer;

                RenderHandler renderHandler = cameraEncoder.getActiveHandler();
                cameraEncoder.logEvent(true, "restore", null, renderHandler);
                if (renderHandler != null) {
                    renderHandler.sendEmptyMessage(10);
                }
            }
        }
    }

    public final void readIntentExtras(Intent intent) {
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null && extras.containsKey(EXTRA_CALL_TYPE)) {
                int _liveType = extras.getInt(EXTRA_CALL_TYPE, 1);
                if (roomConfig != null && !roomConfig.strictMode) {
                    this.liveType = _liveType;
                }
            }

            audioOnly = intent.getBooleanExtra(CHAT_TAG, false);
            flagA = intent.getIntExtra(EXTRA_COUNT, 0);
            roomId = intent.getStringExtra(EXTRA_STRING_ONE);
            currentAnchor = intent.getStringExtra(EXTRA_STRING_TWO);
            switch (roomType) {
                case 1:
                    messageList = intent.getStringArrayListExtra(EXTRA_LIST);
                    break;
                case 2:
                    List<String> info = intent.getStringArrayListExtra(EXTRA_LIST);
                    if (info != null && info.size() >= 2) {
                        anchorName2 = info.get(0);
                        anchorAvatar = info.get(1);
                    }
                    break;
                case 3:
                    messageList = intent.getStringArrayListExtra(EXTRA_LIST);
                    break;
                default:
                    break;
            }

            isClosing = intent.getBooleanExtra(TAG, false);
        }
    }

    public void leaveChannel(boolean normalMode, final boolean onlyStopPlayer) {
        AudioRecorder recorder = playerController;
        if (recorder == null) return;

        hasShown = false;

        if (isFollowing) {
            return;
        }

        isFollowing = true;
        if (recorder.state == AudioRecorder.RecorderState.RECORDING) {
            stopLive(0);
        } else {
            exitRoom(normalMode ? 0 : 11, false, 0, onlyStopPlayer);
        }
    }
}
