package app.main;

import android.location.Location;
import android.media.projection.MediaProjectionManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.fragment.app.FragmentTransaction;

import app.widget.AvatarImageView;

import app.session.MediaInfo;
import app.session.UserManager;

import api.request.RedPacketDialog;

import app.camera.task.VideoConfig;
import com.component.screenrecord.LMScreenRecordConnection;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.dialog.LiveUploadExitDialog;
import com.beldetia.live.activity.dialog.LiveUploadPhotoPop;
import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;
import com.beldetia.live.activity.viewmodel.LiveRoomDataViewModel;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.fra.BaseFra;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.im.imlogic.IMNetworkHelper;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.link.OnLinkClickListener;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveController;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;
import com.live.lmaimode.dialog.AIEndLiveDialog;
import app.ui.FrameRotateAnimationView;

import app.surface.PlainSurfaceView;
import app.livechat.LiveRoomFragment2;
import app.livechat.LiveRoomFragment3;
import app.livechat.ChatPresenter;

import app.effect.EffectPanelDialog;

import app.share.LivePrepareFragment;
import app.share.PhotoPickFragment;

import app.listeners.QosStatsCollector;
import app.live.ui3.ApiResponse;
import app.live.ui3.BrsDismissListener;
import app.live.ui3.JsonRequestTask;
import app.dialog6.PermissionHelper;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;

import app.aimode.model.FrameAnimator;
import app.aimode.model.FrameSequence;
import org.json.JSONObject;

import app.util.CallStats;
import app.util.AppUtils;
import app.util.CryptoTables;

import app.live.callback2.LiveRoomView;

import app.support2.Preferences;

import app.banner.BannerController;
import app.camera.SurfaceRenderer;
import app.camera.core.AudioRecorder;
import app.chat.tip.TipCallbackSource;
import app.crop2.ImagePicker;
import app.crop2.ShareCallback;
import app.crypto.XorCodec;
import app.dialog20.GenderBirthdayDialog;
import app.dialog20.RequestDispatcher;
import app.download2.EventListener;
import app.download4.ImageUploader;
import app.facetrack.StickerFeature;
import app.filter.FilterItem;
import app.hint.HintHelper;
import app.link.LinkMicController;
import app.music.MusicPlayerController;
import recorder.ProgressListener;
import app.record.RecordManager;
import app.remote2.PageCache;
import app.shareinfo.ShareInfo;
import app.state.AppState;
import app.stats.StatReporter;

public class LiveRoomActivity extends BaseLiveRoomActivity implements LiveRoomView,
        LiveRoomFragment3.LiveRoomControl, ProgressListener, AudioRecorder.RecorderStateListener, AudioRecorder.RecordCallback, PageCache.PageView,
        TipCallbackSource, ChatFraSdk.LiveCallback,
        EventListener, ShareCallback, ImageUploader.UploadListener {

    public interface LiveModeController {
        String getLabel();

        void setEnabled(boolean enabled);

        void reset();

        boolean isShowing();

        int getWidth();

        int getHeight();

        String getExtra();

        int getState();

        void updateSwitches(boolean first, boolean second);

        int getLevel();
    }

    // Turns the player's audio back on when a phone call ends and off while one is active.
    public static class PhoneStateWatcher extends PhoneStateListener {

        public WeakReference<LiveRoomActivity> activity;

        public PhoneStateWatcher(LiveRoomActivity tf) {
            activity = new WeakReference<>(tf);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (activity != null) {
                LiveRoomActivity tf = activity.get();
                if (tf != null) {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE:
                            if (tf.playerController != null) {
                                tf.playerController.setAudioEnabled(true);
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            if (tf.playerController != null) {
                                tf.playerController.setAudioEnabled(false);
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    public static final String TAG;
    public static final String LOG_TAG;
    public static final String EXTRA_INDEX;
    public static final String EXTRA_STRING_ONE;
    public static final String EXTRA_STRING_TWO;
    public static final String EXTRA_CALL_TYPE;
    public static final String CHAT_TAG;
    public static final String EXTRA_LIST;
    public static final String EXTRA_COUNT;
    public static final String KEY_PAGE_INDEX;
    public static final String[] TAGS;
    public String anchorName;
    public BannerController bannerController;
    public ViewGroup contentContainer;
    public String channelId;
    public CallStats callStats;
    public LivePrepareFragment audienceController;
    public NewUpLiveEndFragment endFragment;
    public int errorCode;
    public BaseFra baseFragment;
    public AudioRecorder playerController;
    public ShareInfo audioDevice;
    public PhotoPickFragment fallbackFragment;
    public VideoConfig videoConfig;
    public long startTime;
    public ProgressBar loadingBar;
    public LiveRoomDataViewModel roomViewModel;
    public RoomConfigHolder configHolder;
    public FrameSequence frameSequence;
    public PrivatePayLiveController privatePayController;
    public FrameAnimator liveController;
    public PhoneStateWatcher phoneListener;
    public ArrayList<FilterItem> filterItems;
    public AIEndLiveDialog endLiveDialog;
    public long lastTickTime;
    public HintHelper hintHelper;
    public LiveRoomHelper roomHelper;
    public EffectPanelDialog effectPanelDialog;
    public LiveUploadPhotoPop photoDialog;
    public QosStatsCollector bottomPanel;
    public ArrayList<String> messageList;
    public LiveUploadExitDialog exitDialog;
    public boolean mirrorEnabled;
    public ImagePicker presenter;
    public View rootView;
    public FrameRotateAnimationView rotateView;
    public ViewGroup rootContainer;
    public int screenWidth;
    public ImageUploader avatarCropper;
    public FragmentTransaction fragmentTransaction;
    public int overlayX;
    public LiveRoomFragment2 roomFragment;
    public int overlayY;
    public BaseFra backFragment;
    public GenderBirthdayDialog chatInput;
    public int overlayWidth;
    public FrameLayout fragmentContainer;
    public int overlayHeight;
    public View rootView2;
    public RequestDispatcher barrageView;
    public LMScreenRecordConnection screenRecordConnection;
    public ChatPresenter callInfo;
    public int levelValue;
    public LMDialogProxy proxyDialog;
    public String roomId;
    public Preferences preferences;
    public CustomAlertDialog alertDialogBuilder;
    public String title;
    public ApiResponse audioSession;
    public MediaProjectionManager projectionManager;
    public ApiResponse cacheResponse;
    public String roomConfigText;
    public ApiResponse configResponse;
    public int roomConfigFlag;
    public ApiResponse userResponse;
    public int roomConfigMode;
    public ApiResponse giftResponse;
    public int roomConfigLevel;
    public int roomConfigPosition;
    public String backgroundUrl;
    public int roomConfigLimit;
    public int heartInterval;
    public int roomConfigType;
    public String currentAnchor;
    public boolean hasChatBox;
    public int roomConfigState;
    public boolean isFront;
    public int pendingState;
    public int roomConfigStyle;
    public PlainSurfaceView surfaceView;
    public int pendingAction;
    public String hintText;
    public int connectState;
    public HostVCallHintManage vcallHintManager;
    public String coverUrl;
    public String anchorId2;
    public String videoUrl;
    public String entrySource;
    public MediaInfo sessionInfo;
    public String languageCode;
    public LiveModeController liveModeController;
    public int bufferInterval;
    public long durationSeconds;
    public boolean hasRecorded;
    public LinkMicController linkMicController;
    public int cacheSize;
    public Location location;
    public MusicPlayerController musicPlayerController;
    public boolean isFirstShow = true;
    public OnLinkClickListener linkClickListener = new OnLinkClickListener() {
        @Override
        public void onLinkClick(String title, String url) {
            LiveRoomActivity tf = LiveRoomActivity.this;
            RedPacketDialog dialog = RedPacketDialog.newInstance(tf, null, new BrsDismissListener(tf));
            dialog.load(url, title);
            dialog.show();
        }
    };
    public boolean isMuted = false;
    public boolean hasShown = false;
    public String roomCover = "";
    public String roomLink = "";
    public String shareTitle = "";
    public boolean isFollowing = false;
    public boolean audioOnly = false;
    public boolean hideFloatEnabled = false;
    public int cameraFacing = -1;
    public int roomType = 0;
    public int pushMode = 1;
    public int layoutMode = 0;
    public boolean isPaused = false;
    public boolean isLoading = false;
    public int videoQualityLevel = 2;
    public int beautyLevel = 0;
    public String hostNickname = "";
    public String hostAvatar = "";
    public long lastUpdateTime = 0L;
    public long startTime3 = 0L;
    public long pauseTime = 0L;
    public boolean isRecording = false;
    public boolean isSurfaceShown = false;
    public int pendingCount = 0;
    public int currentStep = 0;
    public int retryCount3 = 0;
    public long surfaceShownAt = 0L;
    public long surfaceShownDuration = 0L;
    public long billingBase = 0L;
    public boolean isCallbackRegistered = false;
    public boolean hasPermission = false;
    public AvatarImageView bottomPanel2 = null;
    public AppState.EffectState audioListener = null;
    public RecordManager recordManager = null;
    public HashMap<String, StickerFeature> stickerFeatures = null;
    public StickerFeature currentStickerFeature = null;
    public boolean isLinked = false;
    public long lastHeartbeatTime = 0L;
    public long frameCounter = 0L;
    public boolean isFirstOpen = true;
    public boolean previewActive = false;
    public final Runnable refreshLiveStateTask = new Runnable() {
        @Override
        public void run() {
            LiveRoomActivity.this.refreshLiveState(true, false);
        }
    };
    public Runnable heartbeatTask = new Runnable() {
        @Override
        public void run() {
            byte[] bs = {};
            XorCodec codec = CryptoTables.CODEC;
            codec.decode(bs, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            StatReporter.Holder.INSTANCE.report(UserManager.instance.getUserId(), codec.decode(new byte[]{}, new byte[]{}), LiveRoomActivity.this.hashCode(), null);
        }
    };
    public Runnable scoreCheckTask = new Runnable() {
        @Override
        public void run() {
            if (UserManager.instance.getCurrentUser().score == 0.0) {
                LiveRoomActivity tf = LiveRoomActivity.this;
                JsonRequestTask task = new JsonRequestTask(tf.roomId, tf.getHostId(), null);
                HttpManager.getInstance().execute(task);
            }
        }
    };
    public RecordBridge emptyHandler = new RecordBridge(null);
    public Beam9DimensUtils.NineBeamMode beamMode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
    public boolean phoneListening = false;
    public final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            LiveRoomActivity tf = LiveRoomActivity.this;
            tf.isSurfaceShown = false;
            AudioRecorder player = tf.playerController;
            if (player != null) {
                if (player.isStreaming()) {
                    LiveRoomActivity tf1 = LiveRoomActivity.this;
                    AudioRecorder player1 = tf1.playerController;
                    if (player1.paused) {
                        int mode = tf1.pushMode;
                        player1.resume();
                    }
                }
                LiveRoomActivity.this.playerController.onSurfaceChanged(holder.getSurface(), width, height);
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            if (!PermissionHelper.hasPermissions(PermissionHelper.LIVE_PERMISSIONS)) {
                LiveRoomActivity tf = LiveRoomActivity.this;
                String tag = LiveRoomActivity.TAG;
                tf.initPlayer();
            }
            LiveRoomActivity tf = LiveRoomActivity.this;
            if (tf.playerController == null) {
                tf.initPlayer();
            }
            AudioRecorder player = tf.playerController;
            if (player == null) {
                tf.exitRoom(7, false, 0, false);
            } else {
                player.onSurfaceCreated(holder.getSurface());
                if (!tf.isPreviewSkipped()) {
                    int cameraMode = tf.getCameraMode();
                    SurfaceRenderer renderer = tf.playerController.renderer;
                    if (!(renderer != null && renderer.isRunning()) && cameraMode > 0) {
                        tf.playerController.setMirror(tf.isMirrorRequired() || tf.mirrorEnabled);
                        tf.playerController.startPreview(cameraMode, tf.previewActive);
                        tf.playerController.setFrameMode(tf.layoutMode == 3 ? 5 : 1);
                        tf.playerController.startCapture();
                    }
                    tf.onPreviewReady();
                }
            }
            if (LiveRoomActivity.this.shouldTrackSurfaceTime()) {
                LiveRoomActivity.this.surfaceShownAt = System.currentTimeMillis();
            }
        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            LiveRoomActivity tf = LiveRoomActivity.this;
            tf.previewActive = false;
            if (tf.shouldTrackSurfaceTime()) {
                LiveRoomActivity tf1 = LiveRoomActivity.this;
                long shownDuration = tf1.surfaceShownDuration;
                tf1.surfaceShownDuration = System.currentTimeMillis() - LiveRoomActivity.this.surfaceShownAt + shownDuration;
            }
            LiveRoomActivity tf1 = LiveRoomActivity.this;
            tf1.isSurfaceShown = false;
            AudioRecorder player = tf1.playerController;
            if (player != null) {
                if (player.isStreaming()) {
                    LiveRoomActivity tf2 = LiveRoomActivity.this;
                    AudioRecorder player1 = tf2.playerController;
                    if (!player1.paused) {
                        player1.pause(tf2.pushMode == 2);
                    }
                }
                LiveRoomActivity.this.playerController.onSurfaceDestroyed(holder.getSurface());
            }
        }
    };
    public boolean exitRequested = false;
    public boolean isCallActive = false;
    public boolean roomConfigSwitch = false;
    public RoomConfigLoader.Callback roomConfigCallback = new RoomConfigLoader.Callback() {
        @Override
        public IMNetworkHelper.IMNetworkInfo getNetworkInfo() {
            LiveRoomActivity.this.networkInfo = IMNetworkHelper.getCurrentNetworkInfo(true);
            return LiveRoomActivity.this.networkInfo;
        }

        @Override
        public void onQosItems(int type, Object extra, ArrayList<QosStatsCollector.QosItem> list) {
            if (list != null) {
                QosStatsCollector collector = LiveRoomActivity.this.bottomPanel;
                if (collector != null) {
                    collector.setItems(list);
                }
            }
        }

        @Override
        public ArrayList<QosStatsCollector.QosItem> getQosItems() {
            QosStatsCollector collector = LiveRoomActivity.this.bottomPanel;
            return collector != null ? collector.getItems() : new ArrayList<>();
        }

        @Override
        public void onRoomConfig(JSONObject object) {
            LiveRoomActivity tf = LiveRoomActivity.this;
            byte[] bs = {};
            XorCodec codec = CryptoTables.CODEC;
            tf.roomConfigFlag = object.optInt(codec.decode(bs, new byte[]{}));
            LiveRoomActivity.this.roomConfigMode = object.optInt(codec.decode(new byte[]{}, new byte[]{}));
            LiveRoomActivity.this.roomConfigLevel = object.optInt(codec.decode(new byte[]{},
                    new byte[]{}));
            LiveRoomActivity.this.roomConfigLimit = object.optInt(codec.decode(new byte[]{}, new byte[]{}));
            LiveRoomActivity.this.roomConfigType = object.optInt(codec.decode(new byte[]{}, new byte[]{}));
            LiveRoomActivity.this.roomConfigState = object.optInt(codec.decode(new byte[]{}, new byte[]{}),
                    -1);
            LiveRoomActivity.this.roomConfigPosition = object.optInt(codec.decode(new byte[]{}, new byte[]{}), -1);
            LiveRoomActivity tf1 = LiveRoomActivity.this;
            String key = codec.decode(new byte[]{}, new byte[]{});
            boolean enabled = false;
            tf1.roomConfigStyle = object.optInt(key, 0);
            LiveRoomActivity.this.roomConfigSwitch = object.optInt(codec.decode(new byte[]{}, new byte[]{}),
                    0) == 1;
            LiveRoomActivity.this.roomConfigText = object.optString(codec.decode(new byte[]{},
                    new byte[]{}));
            LiveRoomActivity tf2 = LiveRoomActivity.this;
            LiveModeController controller = tf2.liveModeController;
            if (controller != null) {
                controller.setEnabled(tf2.roomConfigSwitch);
                JSONObject switches = object.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
                if (switches != null) {
                    boolean first = switches.optString(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}))
                            .equals(codec.decode(new byte[]{}, new byte[]{}));
                    boolean second = switches.optString(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}))
                            .equals(codec.decode(new byte[]{}, new byte[]{}));
                    LiveRoomActivity.this.liveModeController.updateSwitches(first, second);
                }
            }
            LiveRoomActivity tf3 = LiveRoomActivity.this;
            ChatPresenter chatPresenter = tf3.callInfo;
            if (chatPresenter != null) {
                String currentRoomId = tf3.roomId;
                if (object.optInt(codec.decode(new byte[]{}, new byte[]{}), 0) == 1) {
                    enabled = true;
                }
                if (TextUtils.equals(currentRoomId, chatPresenter.roomId)) {
                    chatPresenter.featureEnabled = enabled;
                }
            }
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            int flag = LiveRoomActivity.this.roomConfigFlag;
            codec.decode(new byte[]{}, new byte[]{});
            int mode = LiveRoomActivity.this.roomConfigMode;
            codec.decode(new byte[]{}, new byte[]{});
            int level = LiveRoomActivity.this.roomConfigLevel;
            codec.decode(new byte[]{}, new byte[]{});
            int position = LiveRoomActivity.this.roomConfigPosition;
            codec.decode(new byte[]{}, new byte[]{});
            int limit = LiveRoomActivity.this.roomConfigLimit;
            codec.decode(new byte[]{}, new byte[]{});
            int type = LiveRoomActivity.this.roomConfigType;
            codec.decode(new byte[]{}, new byte[]{});
            int state = LiveRoomActivity.this.roomConfigState;
        }
    };
    public boolean networkChecked = false;
    public IMNetworkHelper.IMNetworkInfo networkInfo = null;
    // Logs the player's streaming state every minute.
    public Runnable statusPoller = new Runnable() {
        @Override
        public void run() {
            StringBuilder builder = new StringBuilder();
            byte[] bs = {};
            byte[] bs1 = {-120, 57};
            int i1 = 0;
            int i2 = 0;
            while (i1 < 28) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bs[i1] ^= bs1[i2];
                i1++;
                i2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            StringBuilder builder1 = builder.append(new String(bs, charset));
            AudioRecorder player = LiveRoomActivity.this.playerController;
            AppUtils.logInfo(builder1.append(player != null && player.isStreaming()).toString());
            LiveRoomActivity tf = LiveRoomActivity.this;
            tf.mainHandler.removeCallbacks(tf.statusPoller);
            tf.mainHandler.postDelayed(tf.statusPoller, 60000L);
        }
    };
    public int retryCount2 = 0;
    public DialogWindow.Callback emptyCallback = new DialogWindow.Callback() {};
    public GenderBirthdayDialog.BackListener networkListener = new GenderBirthdayDialog.BackListener() {};
}
