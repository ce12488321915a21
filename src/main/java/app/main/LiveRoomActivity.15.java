package app.main;

import android.app.Activity;
import android.location.Location;
import android.os.Build;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentTransaction;

import app.widget.RemoteImageView;

import app.session.MediaInfo;
import com.component.screenrecord.LMScreenRecordConnection;
import com.beldetia.livesdk.ChatFraSdk;
import com.im.imlogic.IMNetworkHelper;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;

import app.surface.PlainSurfaceView;
import app.livechat.LiveRoomFragment2;
import app.livechat.LiveRoomFragment3;
import app.livechat.AbstractLiveChatFragment;

import app.share.LivePrepareFragment;
import app.share.QrSharePageFragment;

import app.listeners.QosStatsCollector;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import app.util.AppUtils;
import app.util.CryptoTables;

import app.live.callback2.LiveRoomView;

import app.support2.ThreadGuard;
import app.support2.Preferences;

import recorder.ProgressListener;
import app.camera.core.AudioRecorder;
import app.remote2.PageCache;
import app.chat.tip.TipCallback;
import app.chat.tip.TipCallbackSource;
import app.chat.tip.TipDispatcher;
import app.download2.EventListener;
import app.crop2.ShareCallback;
import app.download4.ImageUploader;
import app.dialog20.GenderBirthdayDialog;
import app.live.ui2.UiUtils;
import app.live.ui3.ApiResponse;
import app.live.ui3.BeamStatsReporter;
import app.live.LiveStreamEngine;
import app.request14.JsCommandHandler;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.audio4.CpuInfoReader;
import app.core3.AppManager;
import app.media2.MediaUtils;
import app.util3.ConfigManager;
import app.chat.util.ChatUtils;
import app.chat.join.ForbidNotifier;
import app.camera.task.CameraTaskConfig;

public class LiveRoomActivity extends BaseLiveRoomActivity implements LiveRoomView, LiveRoomFragment3.LiveRoomControl, ProgressListener, AudioRecorder.RecorderStateListener, AudioRecorder.AudioRecorderListener, PageCache.PageView, TipCallbackSource, ChatFraSdk.LiveCallback, EventListener, ShareCallback, ImageUploader.UploadListener {
    public static final String TAG;
    public LivePrepareFragment audienceController;
    public AudioRecorder playerController;
    public long startTime;
    public LiveRoomHelper roomHelper;
    public GameItem roomInfo;
    public QosStatsCollector qosStatsCollector;
    public ViewGroup containerView;
    public FragmentTransaction fragmentTransaction;
    public LiveRoomFragment2 roomFragment;
    public GenderBirthdayDialog genderBirthdayDialog;
    public LMScreenRecordConnection screenRecorder;
    public int roomStatus;
    public LMDialogProxy proxyDialog;
    public ApiResponse cacheD;
    public ApiResponse audioSession;
    public ApiResponse audioSource;
    public int stageMode;
    public boolean hasInitialized;
    public int flagA;
    public PlainSurfaceView surfaceView;
    public MediaInfo mediaInfo;
    public int cameraFacing3;
    public Location location;
    public JsCommandHandler jsCommandHandler;
    public boolean isLeavingRoom = false;
    public int roomType = 0;
    public int liveType = 1;
    public boolean isPaused = false;
    public boolean isLoading = false;
    public int beautyLevel = 0;
    public String roomId = "";
    public String currentAnchor = "";
    public long startTime2 = 0L;
    public long lastTickTime = 0L;
    public long liveDuration = 0L;
    public int currentStep = 0;
    public int retryCount3 = 0;
    public long lastHeartbeatTime = 0L;
    public long lastUpdateTime = 0L;
    public boolean hasRecorded = false;
    public boolean isFloating = false;
    public RemoteImageView remoteImageView = null;
    public boolean isLandscape = false;
    public long billingBase = 0L;
    public boolean isSurfaceShown = false;
    public IMNetworkHelper.IMNetworkInfo networkInfo = null;
    public int callType = 0;
    public AtomicBoolean finishing = new AtomicBoolean(false);
    public volatile boolean isFinishingRoom = false;

    public final boolean isPreviewMode() {
        return this.liveType == 10;
    }

    @Override
    public void showMessage(final String str) {
    }

    @Override
    public void onCancel() {
    }

    public void updateLiveLayout() {
        if (!this.isPaused) {
            if (this.flagA == 0) {
                this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
                if (this.liveType == 2) {
                    this.audienceController = new app.share.QrSharePageFragment();
                } else {
                    this.audienceController = new LivePrepareFragment();
                }
                this.fragmentTransaction.replace(com.plusme.live.R.id.cnn, this.audienceController);
                this.fragmentTransaction.commitAllowingStateLoss();
                syncPageState();
                this.audienceController.setPanelVisible(true);
            }
        }
        checkPendingFragment();
        if (this.playerController != null) {
            if (!isHostLive() && !isNormalMode()) {
                if (this.surfaceView.getVisibility() == 8) {
                    this.isSurfaceShown = true;
                    this.surfaceView.setVisibility(0);
                }
                refreshPanel();
            } else if (this.liveType == 2) {
                this.surfaceView.setVisibility(8);
            }
        }
    }

    public final void exitRoom(int reason, boolean forceStop, final int endCode, final boolean skipEndPage) {
        synchronized (this) {
            if (this.isFinishingRoom) {
                // Already exiting; the decoded text is not used.
                byte[] encoded = {};
                byte[] key = {-95, 75};
                int keyIndex = 0;
                for (int index = 0; index < encoded.length; index++, keyIndex++) {
                    if (keyIndex >= key.length) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                }
                new String(encoded, StandardCharsets.UTF_8);
                return;
            }
            this.isFinishingRoom = true;
        }
        ThreadGuard.assertGuardThread();
        AppUtils.logInfo(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + reason);
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        this.mainHandler.removeCallbacks(this.statusPoller);
        this.mainHandler.removeCallbacks(this.heartbeatTask);
        TipCallback callback = getCallback();
        if (callback != null) {
            boolean active;
            TipDispatcher tipDispatcher = (TipDispatcher) callback;
            if (reason == 0) {
                active = true;
            } else {
                active = false;
            }
            tipDispatcher.setActive(active);
        }
        AbstractLiveChatFragment abstractLiveChatFragment = this.roomFragment;
        if (abstractLiveChatFragment != null && abstractLiveChatFragment.isDrawerOpen()) {
            releaseService();
        }
        setStageEnabled(false);
        if (this.roomFragment != null && isActive()) {
            getSupportFragmentManager().beginTransaction().remove(this.roomFragment).commitAllowingStateLoss();
            LiveRoomFragment2 fragment = this.roomFragment;
            if (this.fragmentList.contains(fragment)) {
                this.fragmentList.remove(fragment);
            }
            this.roomFragment = null;
        }
        if (this.containerView != null) {
            this.containerView.setVisibility(8);
        }
        handleExit(reason);
        if (!(isFinishing() || isDestroyed())) {
            this.isLeavingRoom = true;
            int elapsedSeconds;
            if (this.startTime > 0) {
                elapsedSeconds = (int) ((System.currentTimeMillis() - this.startTime) / 1000);
            } else {
                elapsedSeconds = 0;
            }
            if (!skipEndPage) {
                showEndFragment(reason, elapsedSeconds, endCode);
            }
        }
        int frameHeight = 0;
        int frameWidth = 0;
        if (this.playerController != null || hasActiveRecorder()) {
            if (this.playerController != null) {
                frameWidth = this.playerController.getFrameWidth();
                frameHeight = this.playerController.getFrameHeight();
            }
            if (forceStop) {
                stopLive(3);
            } else {
                stopLive(reason);
            }
        }
        if (this.proxyDialog != null) {
            this.proxyDialog.cancel();
            this.proxyDialog = null;
        }
        if (!TextUtils.isEmpty(getSessionUrl())) {
            this.liveDuration = System.currentTimeMillis() - this.startTime;
            if (this.startTime2 != 0) {
                this.lastTickTime += System.currentTimeMillis() - this.startTime2;
            }
            this.startTime2 = 0;
            int reportRoomType = this.roomType;
            if (this.roomType == 13) {
                reportRoomType = 11;
            }
            this.lastUpdateTime = (System.currentTimeMillis() - this.lastHeartbeatTime) + this.lastUpdateTime;
            int newFrameTotalCount = (this.playerController == null || this.playerController.streamEngine == null) ? 0 : (int) this.playerController.streamEngine.getNewFrameTotalCount();
            BeamStatsReporter.reportRecord(getSessionUrl(), 1, reportRoomType, 1, this.liveDuration, this.lastTickTime, 1, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().userType, this.liveType, 1, UserManager.instance.getCurrentUser().userLevel, this.retryCount3, this.currentStep, newFrameTotalCount, this.lastUpdateTime / 1000, this.roomInfo != null ? this.roomInfo.categoryId : 0, 0, this.hasRecorded, Preferences.forContext(AppManager.context).isEnabled());
            int recordingFlag = this.playerController != null ? this.playerController.isRecording() ? 1 : 0 : 0;
            String hardware = CpuInfoReader.getInstance().hardware;
            MetricsReporter metricsReporter = MetricsReporter.newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
            String sessionUrl = getSessionUrl();
            metricsReporter.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), sessionUrl != null ? sessionUrl : "");
            String token = UserManager.instance.getToken();
            metricsReporter.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token != null ? token : "");
            metricsReporter.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), hardware != null ? hardware : "");
            metricsReporter.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Build.MODEL != null ? Build.MODEL : "");
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(frameWidth));
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(frameHeight));
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(CameraTaskConfig.hwAccelEnabled ? 1 : 0));
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(CameraTaskConfig.fastCaptureEnabled ? 1 : 0));
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(this.lastUpdateTime == 0 ? 0 : (int) (newFrameTotalCount * 1000L / this.lastUpdateTime)));
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Long.valueOf(this.lastUpdateTime / 1000));
            int frameCount = (this.playerController == null || this.playerController.streamEngine == null) ? 0 : (int) this.playerController.streamEngine.getNewFrameTotalCount();
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(frameCount));
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(this.liveType));
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(this.callType));
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(recordingFlag));
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(ConfigManager.currentId));
            metricsReporter.params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), Integer.valueOf(1));
            String glEsVersion = MediaUtils.getGlEsVersionString(AppManager.context);
            metricsReporter.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), glEsVersion != null ? glEsVersion : "");
            metricsReporter.send();
        }
        onExitFinished();
        ForbidNotifier instance = ForbidNotifier.getInstance();
        if (instance.pendingTask != null) {
            instance.handler.removeCallbacks(instance.pendingTask);
        }
    }

    public class RecordBridge implements AudioRecorder.StatusCallback, AudioRecorder.RecordListener {
        public RecordBridge(UiUtils uiUtils) {
        }

        @Override
        public void onRecordError(final int code) {
            LiveRoomActivity.this.runOnUiThread(new StatusTask(this, code));
        }

        @Override
        public void onRecordStateChanged(final AudioRecorder.RecordListener.FrameEvent frameEvent) {
            LiveRoomActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    boolean working;
                    ChatUtils.reportShareEvent(LiveRoomActivity.this.getSessionUrl(), LiveRoomActivity.this.liveType, 500, 1, "", LiveRoomActivity.this.callType);
                    LiveRoomActivity.setLevel(LiveRoomActivity.this, 1);
                    LiveRoomActivity.submitRequest(LiveRoomActivity.this, 0, 0, null, null);
                    if (LiveRoomActivity.this.playerController != null) {
                        LiveStreamEngine liveStreamEngine = LiveRoomActivity.this.playerController.streamEngine;
                        if (liveStreamEngine == null || !liveStreamEngine.isWorking()) {
                            working = false;
                        } else {
                            working = true;
                        }
                        if (working) {
                            LiveRoomActivity.this.roomFragment.onExtraSize(LiveRoomActivity.this.cameraFacing3, LiveRoomActivity.this.liveType);
                        }
                    }
                }
            });
        }

        @Override
        public LMScreenRecordConnection getScreenRecordConnection() {
            return LiveRoomActivity.this.screenRecorder;
        }
    }

    @Override
    public void onBegin() {
    }

    @Override
    public void onJoinRoom(String text, int code, String extra, int type, boolean flag, String data) {
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public void setMuted(boolean muted) {
    }

    @Override
    public int getMemberCount() {
        return 0;
    }

    @Override
    public JSONArray getUserList() {
        return null;
    }

    @Override
    public void onPanelHidden() {
    }

    @Override
    public Activity getActivity2() {
        return this;
    }

    public interface ControlListener {
        void onDismiss3();

        void onShown();
    }

    public interface RoomCallback2 {
        String getLabel();

        void setEnabled(boolean enabled);

        void onExit();

        boolean isAvailable();

        int getType();

        int getCount();

        String getDescription();

        int getState();

        void update(boolean first, boolean second);

        int getIndex();
    }

    public static class PhoneStateWatcher extends PhoneStateListener {
        public WeakReference<LiveRoomActivity> activity;

        public PhoneStateWatcher(LiveRoomActivity liveRoomActivity) {
            this.activity = new WeakReference(liveRoomActivity);
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            LiveRoomActivity liveRoomActivity = null;
            if (this.activity != null) {
                liveRoomActivity = (LiveRoomActivity) this.activity.get();
            }
            if (liveRoomActivity != null) {
                switch (state) {
                    case 0:
                        if (liveRoomActivity.playerController != null) {
                            liveRoomActivity.playerController.setRecordingAllowed(true);
                        }
                        break;
                    case 2:
                        if (liveRoomActivity.playerController != null) {
                            liveRoomActivity.playerController.setRecordingAllowed(false);
                        }
                        break;
                    default:
                        break;
                }
            }
            super.onCallStateChanged(state, phoneNumber);
        }
    }
}
