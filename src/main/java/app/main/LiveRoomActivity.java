/*
 * Runs the host side of a live room screen: initRoom checks for an audio recorder, sets up stats
 * collection and a video-call hint manager, picks one of three room fragments and mounts it, wires
 * a ChatPresenter into a ContentDispatcher and the EventHub, may listen for phone calls, and then
 * reports that the broadcast has started. The phone listener mutes and unmutes the shared
 * audioRecorder field as calls begin and end. selectSticker applies a face sticker after preloader
 * and level checks, and reports how long the previous sticker stayed on. onProgress reacts to
 * upload results by closing the photo and exit dialogs or marking the upload failed, and
 * onCloseRequested decides whether leaving needs confirmation.
 */
/*
 * Hosts a live room screen that keeps one response object per live type and picks among them by
 * liveType. It copies the chosen session's data, plus anchor, layout and tip state, into the
 * prepare-page fragment. initStagePage creates that fragment and calls syncPageState before
 * committing it, so the fragment is filled before it is attached. setLiveType switches which
 * session is active and, for any type other than 1, clears the player's sticker and builds a
 * fallback sticker. The other methods forward UI state to child dialogs, fragments and the player,
 * and each one skips any target that is null.
 */
/*
 * Sets up the live-room screen on creation. It reads the launch index from the intent, builds the
 * layout and a view model, and works out a room configuration, either from a stored per-user
 * string or from a hash-based membership test. From that configuration it picks which preparation
 * fragment to host in the container. It also applies beauty-filter levels when the quality code is
 * 3, restarts the shared traffic counters if they are idle, requests missing permissions, finishes
 * any open ReplacedActivity and clears PK state. The public fields are shared state that callbacks
 * and the hosted fragments read later; roomConfig, liveType and cameraFacing3 are fixed here
 * before any fragment is added.
 */
/*
 * Sets up the live room's capture pipeline: it picks a camera, builds video and audio encoder
 * options from remote settings tuned to the device tier, and creates an AudioRecorder wired back
 * to this activity. It then either requests live info or exits the room. The activity is also the
 * recorder's action, event and state listener, so the recorder's results come back through the
 * interfaces it implements. Screen recording is started through the system screen-capture consent
 * flow and stopped by unbinding its service and releasing its recorder. Camera facing, beauty
 * levels, the recorder and the screen-record connection are all held in instance fields, and each
 * method reads what the others leave behind.
 */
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

import app.live.widget.AvatarView;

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
import org.json.JSONObject;

import app.util.CallStats;
import app.util.AppUtils;
import app.util.CryptoTables;

import app.live.callback2.LiveRoomView;

import app.support2.Preferences;

import app.live.giftbanner.GiftBannerController;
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
import app.ui9.FilterItem;
import app.hint.HintHelper;
import app.link.LinkMicController;
import app.music.PlaylistController;
import recorder.ProgressListener;
import app.record.RecordManager;
import app.remote2.PageCache;
import app.share.ShareInfo;
import app.stats.StatReporter;
import beauty.BeautyConfig;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.galvatix.video.chat.guide.GuideManager;
import com.galvatix.video.chat.youtube.uplive.IYouTubeUpPresenter;
import com.plusme.live.R;
import app.download2.CacheManager;
import download.DownloadEventListener;
import app.download2.EventRecord;
import app.effect.StickerItem;
import app.request14.JsCommandHandler;
import app.livechat.AbstractLiveChatFragment;
import app.call.CallController;
import app.quality.QualityOption;
import androidx.core.widget.ContentLoadingProgressBar;
import app.live.ui3.DialogFinishListener;
import app.live.ui3.UrlLoadCallback;
import app.connection.FileLogger;
import app.obvidex.EllatiaTask;
import app.service.provider.ProviderFacade;
import app.res.ResourceProvider;
import app.util.StatsReporter;
import app.widget.RemoteImageView;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONArray;
import org.json.JSONException;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import androidx.fragment.app.Fragment;
import com.app.immsg.bean.LeaderBoardInfo;
import com.app.immsg.msg.InteractEndMsgContent;
import com.app.immsg.msg.InteractSevenEndContent;
import com.app.immsg.msg.base.BaseContent;
import com.component.oxen.config.OxenConfig;
import com.beldetia.live.utils.CommonsSDK;
import com.live.imutil.IMManager;
import effect.runtime.EffectController;
import app.hint.HintController;
import app.panel.GiftPanelManager;
import app.panel.MenuPanelManager;
import app.live.ui3.BeamDimensRequest;
import app.live.ui3.ChatCallbackAdapter;
import app.live.ui3.DelayedActionRunnable;
import app.live.ui3.NoopCallback;
import app.live.ui3.ReportRunnable;
import app.live.room.BaseActivity;
import app.util.BuildInfo;
import app.util.DeviceChecks;
import ad.template.Ad;
import app.session.ApiClient;
import app.async.MainHandler;
import mode.ModeController;
import app.async.pool.ParamEncoder;
import app.config9.AccountManager2;
import app.core3.AppManager;
import app.dialog15.DebugFlags;
import app.dialog5.ChargeOrder;
import de.greenrobot.event.EventBus;
import app.log.LogUtils;
import app.message.MessageHelper;
import app.push.PushMessage;
import app.request3.StatusRequest;
import app.request3.TokenCheckRequest;
import room.RoomPanel;
import app.stream.MetricsReporter;
import app.text.StringUtils2;
import app.taskqueue.TaskQueue;
import app.text.TextBuilder;
import trace.TraceLog;
import app.util3.ConfigManager;
import app.util3.ConfigManager.VideoProfile;
import app.util3.ToastUtils;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Size;
import androidx.core.app.ActivityCompat;
import app.download2.DownloadEntry;
import app.crop2.ImageCompressor;
import app.crop2.CropHelper;
import app.crypto.Strings;
import strings.Decoders;
import config.ConfigStore;
import app.effect.StickerGridFragment;
import app.effect.StickerItemView;
import app.live.ui3.CallbackHolder;
import app.report.ErrorReporter;
import app.navigation.SessionManager;
import app.chatcall2.CallFloatWindow;
import app.share.MessageTextProvider;
import gift.GiftPlayer;
import util.IdGenerator;
import com.component.oxen.utils.OxenUtils;
import com.component.oxen.record.OxenRecord;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.filter.view.FilterItemView;
import com.app.immsg.msg.GroupAudioOperMsgContent;
import android.text.SpannableStringBuilder;
import app.session.UserProfile;
import app.facetrack.StickerPreloader;
import app.listeners.ReportLogger;
import app.live.ui3.VCallHintListener;
import app.live.ui3.VCallHintListener2;
import app.live.ui3.ContributeInfoCallback;
import app.live.ui3.BeamStatsReporter;
import app.live.ui3.CopyClickListener;
import app.live.ui3.VisibilityRunnable;
import app.livechat.LiveChatFragment2;
import app.livechat.LiveRoomFragment;
import app.util.SessionTracker;
import app.util.CallbackRegistry;
import app.event2.ContentDispatcher;
import app.bulletin.BulletinPresenter2;
import app.boost.LiveRoomDelegate;
import app.task.banner.TaskManager;
import app.chat.tip.TipCallback;
import app.chat.tip.TipDispatcher;
import app.ui.listeners2.PopupHelper;
import chat.ChatListener;
import events.EventHub;
import java.util.Objects;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.os.Handler;
import android.widget.Button;
import androidx.annotation.NonNull;
import app.leaderboard.StarInfoView;
import com.beldetia.live.activity.dialog.DateUtils;
import com.beldetia.security.util.AlertDialog;
import com.galvatix.video.chat.guide.GuideConfig;
import com.galvatix.video.chat.presenter.act.ActPresenter;
import com.galvatix.video.chat.presenter.aitools.IAIToolsPresenter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.live.ui3.LocationQueryRequest;
import app.live.ui3.UploadExitListener;
import app.live.ui3.DismissResetListener;
import app.live.ui3.DialogCancelListener2;
import app.live.ui3.AIEndLiveDialogCallback;
import java.math.RoundingMode;
import java.text.NumberFormat;
import org.hybridsquad.android.library.CropFrom;
import appcontext.App;
import codec.ByteDecoder;
import filter.FilterManager;
import callback.PairConsumer;
import location.LocationResultCallback;
import popup.ActionTask;
import kvstore.KvStore;
import prefs.SharedConfig;
import app.rank.RankInfo;
import app.camera.PreviewFrameSource;
import sheet.BottomSheetLayout;
import app.net.request9.UserStatusRequest;
import app.net.request9.StatusResult;
import app.unity.bridge.UnityBridge2;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.widget.PopupWindow;
import app.share.QrSharePageFragment;
import app.listeners.PopupShowTask;
import app.widget.EventPopupWindow;
import app.listeners.PopupDismissListener;
import app.util3.ScreenUtils;
import app.common.CommonHelper;
import app.dialog13.LoadingDialog;
import app.chat7.ChatQuery;
import android.os.Message;
import androidx.fragment.app.FragmentManager;
import com.beldetia.live.utils.classload.ImageUtils;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import app.effect.RecentStickerGridFragment;
import app.live.ui3.DialogCancelListener;
import app.live.ui3.DialogDismissListener4;
import app.dialog6.TextValidator;
import app.aimode.model.BitmapTaskQueue;
import app.attribute.request.KeyValuePair;
import codec.StringDecoder;
import helper.LiveHelper;
import app.image2.ImageHolder;
import app.image2.ImageLoadListener;
import app.media2.ResultCallback;
import message.StickerListRequest;
import app.render.RenderHandler;
import app.net.request6.CallRequest;
import app.net.request6.TipsRequest;
import app.support2.PrefStore;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.os.Bundle;
import app.session.ApiClient.BaseRequest;
import com.component.screenrecord.LMScreenRecordService;
import com.component.screenrecord.ScreenRecordBinder;
import com.beldetia.common.common.ImageUriInfo;
import com.beldetia.letter.Gallery.bean.ImageFolderBean;
import com.beldetia.live.activity.dialog.UploadCoverPresenter;
import app.ui.AppealDialog;
import app.net.request9.ConfirmRequest;
import app.media.thumb.ThumbnailHelper;
import app.aitools.listeners.CallbackDispatcher;
import app.aimode.model.JoinedListRequest;
import app.media2.MediaUtils;
import player.PlayerController;
import page.PageController;
import upload.Uploader;
import android.view.WindowManager;
import androidx.lifecycle.ViewModelProviders;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import app.live.ui3.RoomLayoutListener;
import app.dialog6.AppServiceImpl;
import app.util3.HandlerThreads;
import app.util3.HashUtils;
import app.ui14.AppRouter;
import app.ui14.IntParser;
import app.chat7.FeedItem;
import app.render.EffectPipeline;
import app.battle.RendaBexDissmissLiveControl;
import app.player.LivePkRoomController;
import app.config.ConfigReader;
import app.screen.ReplacedActivity;
import java.util.Arrays;
import app.util.LocaleUtils;
import app.util.TrafficMonitor;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import app.aimode.model.AnimationTask;
import app.ads.query.Logger2;
import app.async.AsyncExecutors;
import crypto.StringCipher;
import app.delay.DelayedRunner;
import app.dns.DnsManager;
import app.listeners.SignedRequest;
import app.live.engine.LiveSession;
import app.live.ui2.UiUtils;
import app.media.thumb.ReportDialogFragment;
import app.remote2.PageRefreshListener;
import app.room.party.RoomRequest;
import app.unity.bridge.InputResult;
import app.util.InviteTimer;
import app.util.TextLineCacheCleaner;
import java.util.Queue;
import android.graphics.Rect;
import classroom.ClassroomClient;
import app.live.LiveStreamEngine;
import app.model10.AudioMixerConfig;
import app.render.CameraEncoder;
import app.render.FaceLayer;
import com.obleno.recordlib.service.exception.KsyRecordException;
import android.hardware.display.VirtualDisplay;
import android.media.AudioRecord;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.SystemClock;
import com.app.immsg.msg.LiveVideoStopMsgContent;
import com.component.oxen.frame.OxenFrame;
import com.component.oxen.push.OxenPush;
import com.component.oxen.service.OxenCaptureService;
import app.strings.StringCodecs;
import app.chat.join.ImageWatcher;
import capture.AudioCapture;
import app.capture2.CaptureSession;
import capture.VideoCapture;
import app.zalrenia.OxenRouter;
import app.util.ByteCodec;
import app.live.ui3.ServerRequest;
import logging.LogUtil;
import app.session.LiveApi;
import app.recorder.RecorderController;
import android.app.Application;
import android.hardware.Camera;
import app.live.ui3.SearchResultCallback;
import app.camera.task.CameraPreviewHelper;
import app.facetrack.CameraController;
import app.host.SdkFacade;
import app.chat.message2.CfqListRequest;
import app.live.config.LiveConstants;
import app.support2.ThreadGuard;
import app.audio4.CpuInfoReader;
import app.chat.util.ChatUtils;
import app.chat.join.ForbidNotifier;
import app.camera.task.CameraTaskConfig;

/**
 * 直播间页面
 */
/**
 * 直播间
 */
/**
 * 直播间Activity
 */
/**
 * Implements the recorder's listener interfaces so that prepareRecording can hand this same object
 * to the recorder as its action, event and state listener.
 */
public class LiveRoomActivity extends BaseLiveRoomActivity implements LiveRoomView,
        LiveRoomFragment3.LiveRoomControl, ProgressListener, AudioRecorder.RecorderStateListener, AudioRecorder.RecordCallback, PageCache.PageView,
        TipCallbackSource, ChatFraSdk.LiveCallback,
        EventListener, ShareCallback, ImageUploader.UploadListener, AudioRecorder.RecorderEventListener, DownloadEventListener, AudioRecorder.ErrorListener, AudioRecorder.RenderListener, ChatFraSdk.ChatListener, AudioRecorder.RecorderListener, AudioRecorder.AudioStateListener, AudioRecorder.AudioCallback, PlayerController.RecorderStateListener, PlayerController.RecorderCallback, PageController.PageView, Uploader.UploadListener, AudioRecorder.RecorderCallback, AudioRecorder.ErrorCallback, RecorderController.RecorderStateListener, RecorderController.AudioCallback, AudioRecorder.StateListener, AudioRecorder.Callback, AudioRecorder.AudioRecorderListener, AudioRecorder.EventListener {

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

    // The upload photo pop's way back to this room: its upload button opens the system picker here.
    public static class UploadPhotoCallback implements LiveUploadPhotoPop.PhotoPickCallback {
        public final LiveRoomActivity activity;

        public UploadPhotoCallback(LiveRoomActivity activity) {
            this.activity = activity;
        }
    }

    // Turns the player's audio back on when a phone call ends and off while one is active.
    public static class PhoneStateWatcher extends PhoneStateListener {

        public WeakReference<LiveRoomActivity> activity;

        public PhoneStateWatcher(LiveRoomActivity liveRoomActivity) {
            this.activity = new WeakReference(liveRoomActivity);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (activity != null) {
                LiveRoomActivity LiveRoomActivity = activity.get();
                if (LiveRoomActivity != null) {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE: // 电话挂断/无电话状态
                            if (LiveRoomActivity.audioRecorder != null) {
                                // Call ended or no call: audio capture on the shared recorder is
                                // switched back on.
                                LiveRoomActivity.audioRecorder.setAudioEnabled(true);
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK: // 电话接通
                            if (LiveRoomActivity.audioRecorder != null) {
                                // A call is active, so recorder audio is switched off. It stays
                                // off until an idle state arrives.
                                LiveRoomActivity.audioRecorder.setAudioEnabled(false);
                            }
                            break;
                        case TelephonyManager.CALL_STATE_RINGING: // 电话响铃
                            // Ringing alone leaves audio unchanged. Only going off-hook mutes it.
                            break;
                    }
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
}
    public static final String TAG;
	/********************************** Constants ****************************************/
    public static final String LOG_TAG;
    /**
     * Intent extra read twice in onCreate: narrowed to a byte for launchFlag before the base class
     * is created, then as a full int into roomType.
     */
    public static final String EXTRA_INDEX;
    public static final String EXTRA_STRING_ONE;
    public static final String EXTRA_STRING_TWO;
    public static final String EXTRA_CALL_TYPE;
    public static final String CHAT_TAG;
    public static final String EXTRA_LIST;
    public static final String EXTRA_COUNT;
    /**
     * Saved-state key for liveType; when present in the restore bundle, its value replaces the one
     * derived from the room configuration.
     */
    public static final String KEY_PAGE_INDEX;
    public static final String[] TAGS;
    public String anchorName;
    public GiftBannerController bannerController;
    public ViewGroup contentContainer;
    public String channelId;
    public CallStats callStats;
    public LivePrepareFragment audienceController;
    /**
     * 结束页fragment
     */
    public NewUpLiveEndFragment endFragment; // 直播间下播界面
    public int errorCode;
    public BaseFra baseFragment;
    public AudioRecorder playerController;
    public ShareInfo audioDevice;
    public PhotoPickFragment fallbackFragment;
    /**
     * Set only when the VideoConfig constructor succeeds. Whether it is non-null decides if
     * prepareRecording counts as a success.
     */
    public VideoConfig videoConfig;
    public long startTime;
    public ProgressBar loadingBar;
    public LiveRoomDataViewModel roomViewModel;
    public RoomConfigHolder configHolder;
    public Bitmap[] frameSequence;
    public PrivatePayLiveController privatePayController;
    public FrameAnimator liveController;
    public PhoneStateWatcher phoneListener;
    public ArrayList<FilterItem> filterItems;
    public AIEndLiveDialog endLiveDialog;
    public long lastTickTime = 0L;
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
    /**
     * These four fields receive the device default slimming, ruddy, whitening and smoothing
     * values, in that order, during prepareRecording.
     */
    public int overlayX;
    /**
     * 直播间fragment
     */
    /**
     * When non-null, releaseService notifies it with state 8 and the current beamMode.
     */
    public LiveRoomFragment2 roomFragment;
    /** The room fragment when PK mode chose LiveRoomFragment, else null. */
    public LiveRoomFragment liveRoomFragment;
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
    public String roomId = "";
    public Preferences preferences;
    public CustomAlertDialog alertDialogBuilder;
    public String title;
    public ApiResponse audioSession;
    /**
     * Obtained in handleAction(4) and used to build the screen-capture intent.
     */
    public MediaProjectionManager projectionManager;
    public ApiResponse cacheResponse;
    public String roomConfigText;
    public ApiResponse configResponse;
    public int roomConfigFlag;
    public ApiResponse userResponse;
    // The host's division, which the welcome dialog for new hosts shows
    public ApiResponse divisionInfo;

    public ApiResponse getDivisionInfo() {
        return divisionInfo;
    }

    public int roomConfigMode;
    public ApiResponse giftResponse;
    public int roomConfigLevel;
    public int roomConfigPosition;
    public String backgroundUrl;
    public int roomConfigLimit;
    public int heartInterval;
    public int roomConfigType;
	public String currentAnchor = "";
    public boolean hasChatBox;
    public int roomConfigState;
    public boolean isFront;
    public int pendingState;
    public int roomConfigStyle;
    /**
     * Must be assigned before prepareRecording, which hands it to recorder.setSurface.
     */
    public PlainSurfaceView surfaceView;
    public int pendingAction;
    public String hintText;
    /**
     * cameraFacing starts at -1; the first clearSticker call flips it to 1, and later calls
     * alternate it between 0 and 1.
     */
	public int connectState = 0;
    public HostVCallHintManage vcallHintManager;
    public String coverUrl;
    public String anchorId2;
    public String videoUrl;
    public String entrySource;
    public MediaInfo sessionInfo;
    public String languageCode;
    public LiveModeController liveModeController;
    /**
     * liveType starts at 1, so before setLiveType is called currentSession returns audioSource.
     */
    public int bufferInterval;
    public long durationSeconds = 0L;
	public boolean hasRecorded = false;
    public LinkMicController linkMicController;
    public int cacheSize;
    public Location location;
    public PlaylistController musicPlayerController;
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
    /**
     * When true, onCreate adds no preparation or fallback fragment to the container.
     */
    public boolean audioOnly = false;
    /**
     * Copied into ConfigManager's enabled flag whenever releaseService runs.
     */
    public boolean hideFloatEnabled = false;
    /**
     * -1 means no camera has been chosen yet. prepareRecording probes the cameras only while it is
     * -1, and sets it to 1 (front) when it finds a front camera.
     */
    public int cameraFacing = -1;
    public int roomType = 0;
    public int pushMode = 1;
    public int layoutMode = 0;
    /**
     * activity 是否处于暂停状态
     */
    public boolean isPaused = false;
    /**
     * Guard for prepareRecording. It is set at the start of the method and nothing here clears it,
     * so any later call returns at once.
     */
    public boolean isLoading = false;
    public int videoQualityLevel = 2;
    public int beautyLevel = 0;
    public String hostNickname = "";
    public String hostAvatar = "";
    public long lastUpdateTime = 0L;
    /**
     * Wall-clock milliseconds taken at creation, at the same moment as FileLogger's startMillis.
     */
    public long startTime3 = 0L;
    public long pauseTime = 0L;
    public boolean isRecording = false;
    /**
     * Set when onCreate makes a hidden surface visible because no required permission was denied.
     */
    public boolean isSurfaceShown = false;
    public int pendingCount = 0;
    public int currentStep = 0;
    public int retryCount3 = 0;
    public long surfaceShownAt = 0L;
    public long surfaceShownDuration = 0L;
    public long billingBase = 0L;
    public boolean isCallbackRegistered = false;
    public boolean hasPermission = false;
    public AvatarView bottomPanel2 = null;
    public FilterManager.EffectState audioListener = null;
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
    /**
     * Built with a null argument. initRoom only uses it to build a StatusTask with status 4 when
     * the call type is not supported.
     */
    public RecordBridge emptyHandler = new RecordBridge(null);
    public Ad beamMode;
    public boolean phoneListening = false; // 是否已注册电话状态监听器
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
            if (PermissionHelper.anyPermissionDenied(PermissionHelper.callPermissions)) {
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
    public ApiRequest.Callback2 roomConfigCallback = new ApiRequest.Callback2() {
        @Override
        public IMNetworkHelper.IMNetworkInfo getNetworkInfo() {
            LiveRoomActivity.this.networkInfo = IMNetworkHelper.getCurrentNetworkInfo(true);
            return LiveRoomActivity.this.networkInfo;
        }

        @Override
        public void onResult(int type, Object extra, ArrayList<QosStatsCollector.StatsRecord> list) {
            if (list != null) {
                QosStatsCollector collector = LiveRoomActivity.this.bottomPanel;
                if (collector != null) {
                    collector.prependRecords(list);
                }
            }
        }

        @Override
        public ArrayList<QosStatsCollector.StatsRecord> getItems() {
            QosStatsCollector collector = LiveRoomActivity.this.bottomPanel;
            return collector != null ? collector.drainRecords() : new ArrayList<>();
        }

        @Override
        public void onSuccess(JSONObject object) {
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
    /**
     * A SubmitCallback built with no overridden methods.
     */
    public SubmitRequest.SubmitCallback emptyCallback = new CallEventHandler(this);
    public GenderBirthdayDialog.BackListener networkListener = new GenderBirthdayDialog.BackListener() {};
    public int callType = 0;
    /**
     * Starts at 1, then comes from roomConfig.level, and a saved-state value can override it; 2
     * selects QrSharePageFragment and skips the token check.
     */
    /**
     * 页面类型
     */
    /**
     * The argument handed to requestLiveInfo once preparation succeeds.
     */
    public int liveType = 1;
    public ViewGroup containerView;
    public View contentView;
    public long startTime2 = 0;
    public boolean isPausing = false;
    public ApiResponse audioSource;
    public RecordManager adapterHolder = null;
    public int flagA;
    /**
     * Connection to the screen record service. releaseService unbinds it and then sets it to null,
     * so a second release skips the service steps.
     */
    public LMScreenRecordConnection screenRecorder;
    public app.dialog16.LoadingDialog progressDialog;
    public JsCommandHandler giftManager;
    /**
     * Beauty levels (smoothing, whitening, ruddy, slimming). prepareRecording fills them from
     * saved JSON or from the device defaults.
     */
    public BeautyConfig aiStatus = null;
    /**
     * The sticker most recently passed to selectSticker, or null before the first one.
     * selectSticker compares its id and type with the new choice to decide whether to report the
     * time it was shown.
     */
    public StickerBean selectedSticker = null;
    /**
     * Both stickers are built in prepareRecording with an empty name and a one-character id.
     */
    public StickerBean fallbackSticker = null;
    public List<StickerItem> recentUsers = null;
    public List<StickerItem> blockedUsers = null;
    public int rankIndex = 0;
    public ConcurrentHashMap<String, Long> clickTimes = new ConcurrentHashMap<>();
    public AtomicBoolean isBlocked = new AtomicBoolean(false);
    public AtomicBoolean finishing = new AtomicBoolean(false);
    public AtomicBoolean isMicOn = new AtomicBoolean(false);
    public AtomicBoolean isCameraOn = new AtomicBoolean(false);
    public AtomicBoolean isRecentLoading = new AtomicBoolean(false);
    /**
     * Time in milliseconds when the current sticker's viewing period began. selectSticker
     * subtracts it from the current time to get the interval it reports, then resets it.
     */
    public long enterTime = 0;

    public boolean isClosing = false;
    public RoomCallback2 callback;
    public volatile boolean isFinishingRoom = false;

    // Runs while playing or recording: refreshes the session on every 10th tick,
    // and in preview mode also sends a request on every 20th tick.
    public Runnable heartbeatTask2 = new Runnable() {
        @Override
        public void run() {
            if ((playerController != null &&
                    playerController.isActive())|| hasActiveRecorder()) {
                if (hasPermission) {
                    if (++frameCounter % 10 == 1) {
                        // XOR-decodes the embedded log text in place
                        byte[] prefix = {};
                        byte[] prefixKey = {93, -85};
                        for (int i = 0, k = 0; i < 27; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            prefix[i] ^= prefixKey[k];
                        }
                        byte[] suffix = {66, -36};
                        byte[] suffixKey = {98, -95};
                        for (int i = 0, k = 0; i < 2; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            suffix[i] ^= suffixKey[k];
                        }
                        AppUtils.logInfo(new String(prefix, StandardCharsets.UTF_8) + getSessionUrl() + new String(suffix, StandardCharsets.UTF_8));
                        if (!TextUtils.isEmpty(getSessionUrl())) {
                            String sessionUrl = getSessionUrl();
                            getRoomTag();
                            SubmitRequest request2 = new SubmitRequest(sessionUrl, "", emptyCallback);
                            HttpManager.getInstance().sendRequest(request2);
                            AbstractLiveChatFragment chatFragment = roomFragment;
                            if (chatFragment != null) {
                                chatFragment.onHeartbeat();
                            }
                            String sessionUrl2 = getSessionUrl();
                            getRoomTag();
                            ApiRequest request = new ApiRequest(sessionUrl2, "", true,
                                    (null != roomFragment) ? roomFragment.statusCode : 0,
                                    (null != callback) ? callback.getRoomId() : "",
                                    (null != callback) ? callback.getFrameRate() : 1,
                                    (null != playerController) ? playerController.viewerCount : 0,
                                    roomConfigCallback);
                            HttpManager.getInstance().sendRequest(request);
                        }
                        mainHandler.post(new CancelClickListener2(LiveRoomActivity.this));
                        if (roomFragment instanceof LiveRoomFragment3) {
                            LiveRoomFragment3 fragment = (LiveRoomFragment3) roomFragment;
                            if (fragment.isPlaying()) {
                                IYouTubeUpPresenter presenter = fragment.youTubeUpPresenter;
                                if (presenter != null && presenter.isStreaming()) {
                                    fragment.youTubeUpPresenter.sendHeartbeat();
                                }
                            }
                        }
                    }
                    if (frameCounter % 20 == 1 && isPreviewMode()) {
                        app.webgame.ApiRequest request3 = new app.webgame.ApiRequest(getSessionUrl());
                        HttpManager.getInstance().sendRequest(request3);
                    }
                }
            }
        }
    };
	public static final String EXTRA_SOURCE;

	/*********************************** Members *************************************/
	public RoomPanel roomPanel;
	public ViewGroup contentLayout;
	public GiftPanelManager giftPanelManager;
	public int panelHeight;
	public MenuPanelManager menuPanelManager;
	public LiveRoomDelegate roomDelegate;
	public EffectController effectController;
	public ApiResponse liveSession;
	public String coverPath;
	public int enterCount;
	public int giftCount;
	public int roomMode;

    public boolean isLandscape = false;
	public int micIndex;
	public int micCount;
	public HintController hintController;
	public String liveSource;
	public ChatFraSdk.PkListener roomListener;
	public int bitrate;
	public long lastRefresh;

    /**
     * Set to 1 when roomConfig.invertFlag is true, otherwise 0.
     */
    public int cameraFacing3;
	public TaskQueue taskQueue;
	public String extraInfo = "";
	public boolean isPrivate = false;
	public int cameraFacing2 = 2;
	public long lastClickTime = 0L;
	public boolean isLinking = false;
	public int retryCount = 0;
	public boolean isFloating = false;
	/** Set while the activity is stopped. */
	public boolean isStopped;
	public String pageKey;
	public String liveTitle;
	public int streamMode;
	public int liveMode;
	public String modeExtra;
	public String pendingChatText;
	/** Who the pending chat text goes to once the room is ready. */
	public String pendingChatTarget;
	/** The vcall of this room: the call views enable its controls and end it. */
	public CallController callController;
	/** The watched room's fragment, whose anchor and player the pay-live and follow guides read. */
	public app.live.room.LiveRoomFragment currentFragment;
	/** The chat fragment that the room's events go to; the room fragment once it is mounted. */
	public AbstractLiveChatFragment currentIndex;
	/** The stream qualities the room offers, and the one it plays. */
	public List<QualityOption> qualityOptions = new ArrayList<>();
	public QualityOption currentQuality;
	/** The loading bar, shown and hidden with the room's root view. */
	public ContentLoadingProgressBar progressView;
	public boolean isSwipeForward;
	public boolean isAutoPlay;
	public boolean pendingShowPage;
	/** The AI mode of a live: whether it runs, since when, for how long, and the task that ends it. */
	public boolean aiModeRunning;
	public long aiModeStartTime;
	public long aiModeDuration;
	public Runnable aiModeEndTask;
	public ModeController modeController;
	public int bottomInset;
	public View chestView;
	/** The live's settings picked before it starts, the private-pay guide video among them. */
	public final LiveParams liveParams = new LiveParams();

	public static class LiveParams {
		public final GuideVideoConfig guideConfig = new GuideVideoConfig();

		public static class GuideVideoConfig {
			public String videoUrl;
		}
	}

	public boolean isFloating() {
		return isFloating;
	}

	/** A report from the JS/Unity bridge: its code and message go to the room's metrics. */
	public static void handleReport(app.unity.BridgeReport report) {
		if (report == null) {
			return;
		}
		MetricsReporter reporter = MetricsReporter.newSendOnly(TAG);
		reporter.put("message", report.message == null ? "" : report.message);
		reporter.put("code", Integer.valueOf(report.code));
		reporter.send();
	}

	public static void handleResult(app.unity.BridgeReport report) {
		handleReport(report);
	}

	/** The live title set in liveTitle becomes the room's title. */
	public void updateTitle() {
		this.title = this.liveTitle;
		if (this.roomInfo != null) {
			this.roomInfo.title = this.liveTitle;
		}
	}

	public String getPendingChatTarget() {
		return pendingChatTarget;
	}

	/** Builds the recorder that shows the preview and pushes the stream, once; the surface uses it as the player. */
	public void initPlayer() {
		if (recorder == null) {
			prepareRecording();
		}
		playerController = recorder;
	}

	/** The host id the score check asks about: the room's anchor. */
	public String getHostId() {
		return anchorId;
	}

	/** The host is live, as the session state last said. */
	public boolean isHostLive() {
		return isHostOnline;
	}

	/** Leaving asks first while the host is live. */
	public boolean shouldConfirmExit() {
		return isHostLive();
	}

	/** The player can take a picture once it streams. */
	public boolean isPlayerReady() {
		return playerController != null && playerController.isStreaming();
	}

	/** The key the page's saved state is kept under. */
	public String getStateKey() {
		return pageKey;
	}

	/** The live settings were confirmed: the room's live info goes up with them. */
	public void onSettingConfirmed() {
		uploadLiveInfo();
	}

	/** The settings were left: the room shows its live info again. */
	public void onSettingCancelled(boolean show, boolean reload) {
		refreshLiveState(show, reload);
	}

	/** The cover was uploaded: the room's live info goes up with it. */
	public void onCoverUploaded() {
		uploadLiveInfo();
	}

	/** The cover upload failed: the room shows its live info with the cover it had. */
	public void showCoverTip(boolean show, boolean reload) {
		refreshLiveState(show, reload);
	}

	/** Shows the room's live info again; reload asks the server for it first. */
	public void refreshLiveState(boolean show, boolean reload) {
		if (reload) {
			requestLiveInfo(liveType);
		}
		if (show && roomFragment != null) {
			roomFragment.showLiveInfo(title, anchorId, getSessionUrl(), true, liveId, true, roomType2, coverUrl, layoutMode);
		}
	}

	/** In a room: its fragment is mounted and exitRoom has not begun. */
	public boolean isInRoom() {
		return !this.isFinishingRoom && this.roomFragment != null;
	}

	/** The room page is gone or going: exitRoom has begun or the activity is finishing. */
	public boolean isPageClosed() {
		return this.isFinishingRoom || isFinishing() || isDestroyed();
	}

	/** An audio-only live shows no camera preview on the surface. */
	public boolean isPreviewSkipped() {
		return audioOnly;
	}

	/** The camera the preview opens: 1 front, 0 back, -1 while none has been chosen. */
	public int getCameraMode() {
		return cameraFacing;
	}

	/** The front camera's preview is mirrored. */
	public boolean isMirrorRequired() {
		return cameraFacing == 1;
	}

	/** The preview runs on the new surface until the surface is destroyed. */
	public void onPreviewReady() {
		previewActive = true;
		previewStarted = true;
	}

	/** The time the surface stays shown is counted while the host is live. */
	public boolean shouldTrackSurfaceTime() {
		return isHostLive();
	}

	/** Quality code 3, the top tier, streams in HD. */
	public boolean isHdMode() {
		return quality == 3;
	}

	/** The prepare page takes the current session's data again and shows its panel. */
	public void refreshPanel() {
		syncPageState();
		if (audienceController != null) {
			audienceController.setPanelVisible(true);
		}
	}

	/** The room's fragment is gone: the room page runs its exit hook. */
	public void handleExit(int reason) {
		onExitRoom();
	}

	/** AI mode ends with the room: its end task is dropped and its clock cleared. */
	public void resetRoom() {
		if (aiModeEndTask != null) {
			MainHandler.removeCallbacks(aiModeEndTask);
		}
		aiModeRunning = false;
		aiModeStartTime = 0L;
		aiModeDuration = 0L;
	}

	/** The room has been left: its cover-upload and exit dialogs close with it. */
	public void onExitFinished() {
		if (photoDialog != null && photoDialog.isShowing()) {
			photoDialog.dismiss();
		}
		if (exitDialog != null && exitDialog.isShowing()) {
			exitDialog.dismiss();
		}
	}

	/** Stops what outlives the camera player: the screen-capture live and the screen-record service. */
	public void stopLive2() {
		if (hasActiveRecorder()) {
			stopLive(0);
		}
		if (screenRecorder != null) {
			releaseService();
		}
	}

	/** Leaving despite the unfinished anchor task: the same as leaving from the plain confirm dialog. */
	public static void onTaskExitConfirmed(LiveRoomActivity activity, boolean isExitAction) {
		handleOpenDialog(activity, isExitAction);
	}

	/** Staying for the anchor task: the same as staying from the plain confirm dialog. */
	public static void onTaskExitCancelled(LiveRoomActivity activity, boolean isExitAction) {
		handleCloseDialog(activity, isExitAction);
	}

    /**
     * Top-tip data, handed to the prepare fragment only when it holds entries and the live type
     * allows it.
     */
    public HashMap<String, Ad> stateCache = null;
	public long lastTapTime = 0L;
	public Beam9DimensUtils.NineBeamMode beamMode2 = Beam9DimensUtils.NineBeamMode.NINE_MODE;
	public boolean isHostOnline = false;
	public AtomicBoolean isExiting = new AtomicBoolean(false);
	public BeautyConfig beautyConfig = null;
    public VideoConfig liveStatusView;
    public SessionManager sessionManager;
    public EffectPanelDialog dialogFragmentProxy;
    public ApiResponse cacheE;
    public ApiResponse cacheD;
    public int roomState;
    public int micState;
    public CallFloatWindow floatWindow;
    public boolean avatarSet = true;
    public int selectedIndex = 0;
    public String sessionUrl = "";
    public int statusCode = 0;
    public int effectIndex = 0;
    public long joinTime = 0L;
    public MessageTextProvider.ResultCallback shareListener = null;
    public GiftPlayer giftPlayer = null;
    public long lastReportTime = 0L;
    public boolean firstResume = true;
    public final Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            LiveRoomActivity.this.leaveChannel(true, false);
        }
    };
    public AudioRecorder audioRecorder;
    public ChatListener chatListener;
    public String liveId;
    public Preferences observer;
    public String anchorId;
    public ApiResponse cachedResponse;
    public int roomType2;
    public ContentDispatcher disposables;
    public int hostType;
    public StatsReporter statsHelper;
    public boolean reportFlag = false;

    /**
     * Posted by initRoom with a delay when the user's charm is 0. The charm is checked again at
     * run time, so no request is sent if it has changed by then. The request carries liveId and
     * the current session URL.
     */
    public Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            if (UserManager.INSTANCE.getCurrentUser().charm == 0.0) {
                JsonRequestTask roomInfoRequest = new JsonRequestTask(liveId, getSessionUrl(), null);
                HttpManager.getInstance().send(roomInfoRequest);
            }
        }
    };
    public int networkState = 0;
    public boolean liveAdEnable = false;
    public String anchorAvatar;
    public String avatarUrl;
    /**
     * One response slot per live type; currentSession maps liveType 2, 8, 10 and 11 to cacheA,
     * audioSession, cacheD and cacheE, and every other type to audioSource.
     */
    public ApiResponse cacheA;


    /**
     * Built in onCreate before any fragment is added; strictMode is true only when roomType is 7.
     */
    public ChatQuery roomConfig;
    public Location lastLocation;
    public BottomSheetLayout beautySheetLayout;
    public boolean isPaused3 = false;
    public String anchorName2;
    public int dialogTintColor;
    public LivePrepareFragment prepareFragment;
    public ArrayList<String> itemList;
    public int beautySettingsDialog;
    /**
     * 直播间信息
     */
    public GameItem roomInfo;
    public LoadingDialog giftPanel;



    public boolean isJoined;


    /**
     * Ends the channel through leaveChannel(true, false) whenever this runnable is run.
     */
    public final Runnable delayedReload = new Runnable() {
        @Override
        public void run() {
            leaveChannel(true, false);
        }
    };
    public BitmapTaskQueue bitmapTaskQueue;
    public ChatQuery chatQuery;
    public LiveHelper liveHelper;
    public QosStatsCollector qosCollector;
    public FrameRotateAnimationView rotateAnimation;
    public int orientation;
    public ApiResponse cacheC;
    public int tipCount;
    public boolean previewStarted;

    /**
     * True when AccountManager2 reports a login state other than 0.
     */
    public boolean hasVideoFeed = false;
    public boolean paused = false;
    public String sessionTag = "";
    public String extraTag = "";
    public boolean reported = false;
    public int loadCount = 0;
    public int failCount = 0;
    public long lastCheckTime = 0L;
    public Runnable balanceCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (UserManager.instance.getCurrentUser().balance == 0.0) {
                LiveRoomActivity activity = LiveRoomActivity.this;
                JsonRequestTask task = new JsonRequestTask(activity.anchorId2, activity.getSessionUrl(), null);
                HttpManager.getInstance().send(task);
            }
        }
    };
    public boolean panelShowing = false;
    public LiveEvents.Listener eventsListener = new LiveEvents.Listener() {};
    public static final String SUB_TAG;
    public static final String EVENT_TAG;

    public String countryCode;
    public FrameRotateAnimationView frameRotateView;

    public int quality;

    /**
     * A preparation fragment is added on the name-check path only while this is 0.
     */
    public int startMode;

    public long eventTime;
    public String statusText;
    /**
     * Anonymous implementations with no overridden members; dialogCallback is handed to chatInput
     * in onCreate.
     */
    public LiveRoomHelper.Listener helperListener = new LiveRoomHelper.Listener() {};
    public GenderBirthdayDialog.BackListener dialogCallback = new GenderBirthdayDialog.BackListener() {};
    public FrameAnimator secondaryMessageQueue;
    public RoomRequest roomRequest;
    public int broadcaster;
    public int isNew;
    public String nikename;
    public String passionTeamId;
    public boolean isSpeaker;
    public boolean isLeavingRoom = false;
    public boolean httpOptionsExit = false;
    public AtomicBoolean closedFlag = new AtomicBoolean(false);
    public ApiResponse sessionResponse;
    public int extraMode;
    public RoomCallback2 roomCallback;
    public static final String EXTRA_ROOM;
    public int feedType;
    public int headerHeight;
    public int bottomExtraHeight;
    /**
     * Created by prepareRecording, even when the video config fails to build; before that call it
     * is null.
     */
    public AudioRecorder recorder;
    public ApiResponse pendingResponse;
    public ApiResponse lastResponse;
    public int stateCode;
    /**
     * Passed to recorder.configure together with configFlag, so both must hold their final values
     * before prepareRecording runs.
     */
    public int configMode;
    public JsCommandHandler commandHandler;
    public boolean configFlag = false;
    public boolean hasStarted = false;
    public QosStatsCollector qosStatsCollector;
    public GenderBirthdayDialog genderBirthdayDialog;
    public int roomStatus;
    public int stageMode;
    public boolean hasInitialized;
    public MediaInfo mediaInfo;
    public JsCommandHandler jsCommandHandler;
    public long liveDuration = 0L;
    public RemoteImageView remoteImageView = null;

    public static boolean containsNoBlockedWord(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        for (String substr : TAGS) {
            if (src.contains(substr)) {
                return false;
            }
        }
        return true;
    }

    static {
        byte[] data = {56, -97};
        XorCodec obj = CryptoTables.tableL;
        LOG_TAG = obj.decode(data, new byte[] {});
        EXTRA_LIST = obj.decode(new byte[] {}, new byte[] {});
        EXTRA_INDEX = obj.decode(new byte[] {}, new byte[] {});
        EXTRA_CALL_TYPE = obj.decode(new byte[] {}, new byte[] {});
        CHAT_TAG = obj.decode(new byte[] {}, new byte[] {});
        EXTRA_COUNT = obj.decode(new byte[] {}, new byte[] {});
        EXTRA_STRING_ONE = obj.decode(new byte[] {}, new byte[] {});
        EXTRA_STRING_TWO = obj.decode(new byte[] {}, new byte[] {});
        KEY_PAGE_INDEX = obj.decode(new byte[] {}, new byte[] {});
        TAG = obj.decode(new byte[] {}, new byte[] {});
        TAGS = new String[] {};
        EXTRA_SOURCE = obj.decode(new byte[] {}, new byte[] {});
        SUB_TAG = obj.decode(new byte[] {}, new byte[] {});
        EVENT_TAG = obj.decode(new byte[] {}, new byte[] {});
        EXTRA_ROOM = obj.decode(new byte[] {}, new byte[] {});
    }

    public interface RoomCallback2 {
        int getHeight();
        void setControlsVisible(boolean visible, boolean animate);

        String getRoomTitle();

        boolean isRecording();

        void setMuted(boolean mute);

        void onExit();

        String getRoomId();

        int getViewerCount();

        int getLinkState();

        int getFrameRate();
        String getLabel();

        void setEnabled(boolean enabled);

        boolean isAvailable();

        int getType();

        int getCount();

        String getDescription();

        int getState();

        void update(boolean first, boolean second);

        int getIndex();
}

    public static MediaInfo parseRoomInfo(LiveRoomActivity activity, JSONObject root) {
        if (root != null) {
            try {
                XorCodec obj = CryptoTables.tableL;
                JSONObject mediaObj = root.optJSONObject(obj.decode(new byte[] {}, new byte[] {107, 106}));
                MediaInfo info = new MediaInfo();
                if (mediaObj != null) {
                    info.flag = mediaObj.optInt(obj.decode(new byte[] {}, new byte[] {}));
                    info.duration = mediaObj.optInt(obj.decode(new byte[] {}, new byte[] {}));
                    info.cover = mediaObj.optString(obj.decode(new byte[] {}, new byte[] {}));
                    JSONArray jArr = mediaObj.getJSONArray(obj.decode(new byte[] {}, new byte[] {}));
                    ArrayList<String> list = new ArrayList<String>();
                    if (jArr != null && jArr.length() > 0) {
                        for (int i = 0; i < jArr.length(); i++) {
                            list.add(jArr.optString(i));
                        }
                    }
                    info.tags = list;
                    byte[] countKeyBytes = {};
                    byte[] countKey = {62, 34};
                    for (int i = 0, k = 0; i < 10; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        countKeyBytes[i] ^= countKey[k];
                    }
                    info.count = mediaObj.optInt(new String(countKeyBytes, StandardCharsets.UTF_8), 0);
                    byte[] extraKeyBytes = {};
                    byte[] extraKey = {59, 8};
                    for (int i = 0, k = 0; i < 14; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        extraKeyBytes[i] ^= extraKey[k];
                    }
                    info.extra = mediaObj.optString(new String(extraKeyBytes, StandardCharsets.UTF_8));
                }
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void showErrorDialog(LiveRoomActivity activity, int errorCode) {
        if (activity.alertDialogBuilder == null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            builder.params.message = ResourceProvider.getInstance().getString(R.string.iym);
            switch (errorCode) {
                case 1005:
                    builder.setMessage(R.string.iyn);
                    break;
                case 1006:
                    builder.setMessage(R.string.bpq);
                    break;
                case 4101:
                    builder.setMessage(R.string.cxp);
                    break;
                default:
                    builder.setMessage(R.string.iyn);
                    break;
            }
            builder.setPositiveButton(R.string.gte, null);
            activity.alertDialogBuilder = builder.create();
            activity.alertDialogBuilder.dismissListener = new DialogFinishListener(activity);

            if (!activity.isStopped) {
                if (!activity.isDestroyed()) {
                    activity.alertDialogBuilder.show();
                }
            }
        }
    }

    public static void prefetchImage(LiveRoomActivity activity, StickerItem item) {
        if (item != null) {
            if (!activity.isPlayerPlaying()) {
                CacheManager manager = CacheManager.Holder.INSTANCE;
                byte[] category = {};
                byte[] categoryKey = {113, -25};
                for (int i = 0, k = 0; i < 10; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    category[i] ^= categoryKey[k];
                }
                if (manager.isCached(item.url, new String(category, StandardCharsets.UTF_8), item.id, false)) {
                    activity.mainHandler.post(new EllatiaTask(activity, item, 11));
                } else {
                    EventRecord.Builder builder = new EventRecord.Builder(item.url);
                    byte[] level = {};
                    byte[] levelKey = {44, 16};
                    for (int i = 0, k = 0; i < 10; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        level[i] ^= levelKey[k];
                    }
                    builder.level = new String(level, StandardCharsets.UTF_8);
                    builder.message = item.id;
                    builder.silent = ProviderFacade.isLoggedIn();
                    builder.source = ProviderFacade.isLoggedIn();
                    builder.cached = false;
                    builder.active = 3;
                    manager.sendRequestWithListener(new EventRecord(builder), new UrlLoadCallback(activity, item));
                }
            }
        }
    }

    public static void downloadFile(LiveRoomActivity activity, StickerItem item) {
        EventRecord.Builder builder = new EventRecord.Builder(item.url);
        byte[] level = {};
        byte[] levelKey = {42, 73};
        for (int i = 0, k = 0; i < 10; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            level[i] ^= levelKey[k];
        }
        builder.level = new String(level, StandardCharsets.UTF_8);
        builder.message = item.id;
        builder.silent = ProviderFacade.isLoggedIn();
        builder.source = ProviderFacade.isLoggedIn();
        builder.cached = false;
        builder.active = 2;
        EventRecord request = new EventRecord(builder);
        CacheManager.Holder.INSTANCE.sendRequest(request);
    }

    public static void handleOpenDialog(LiveRoomActivity activity, boolean success) {
        if (success) {
            StatsReporter.reportEvent(1655002, "");
            GuideManager.getInstance().clearState();
        } else {
            if ((activity.playerController != null && activity.playerController.isActive())
                    || activity.hasActiveRecorder()) {
                activity.leaveChannel(true, false);
            }
        }
        if (activity.hasLeaderBoard()) {
            StatsReporter.reportEvent(1619, "");
        } else {
            StatsReporter.reportEvent(1621, "");
        }
        activity.proxyDialog = null;
        byte[] message = {};
        byte[] messageKey = {41, 59};
        for (int i = 0, k = 0; i < 48; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            message[i] ^= messageKey[k];
        }
        FileLogger.logEvent(LOG_TAG, new String(message, StandardCharsets.UTF_8));
    }

    public static void handleCloseDialog(LiveRoomActivity activity, boolean success) {
        if (success) {
            StatsReporter.reportEvent(1655001, "");
        } else if (activity.hasLeaderBoard()) {
            StatsReporter.reportEvent(1618, "");
        } else {
            StatsReporter.reportEvent(1620, "");
        }
        activity.proxyDialog = null;
        byte[] message = {};
        byte[] messageKey = {-99, 46};
        for (int i = 0, k = 0; i < 50; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            message[i] ^= messageKey[k];
        }
        FileLogger.logEvent(LOG_TAG, new String(message, StandardCharsets.UTF_8));
    }


    public static void setLevel(LiveRoomActivity activity, int level) {
        if (activity.callStats != null) {
            activity.callStats.level = level;
            activity.recordStat(6);
        }
    }

	/*********************************** Methods **************************************/

	public static void submitRequest(LiveRoomActivity activity, int beamDimen, int count, String anchorId, String channelId) {
		activity.hasPermission = false;
		// 没有流地址时直接返回
		if (TextUtils.isEmpty(activity.getSessionUrl())) {
			return;
		}

		if (activity.audioOnly) {
			activity.loadRoomInfo();
			activity.runOnUiThread(new ReportRunnable(activity));
			BaseContent msgContent = new InteractEndMsgContent(0);
			msgContent.setIsMine(true);
			EventBus.getDefault().post(msgContent);
			InteractSevenEndContent endContent = new InteractSevenEndContent(0);
			endContent.setIsMine(true);
			EventBus.getDefault().post(endContent);
			TokenCheckRequest request = new TokenCheckRequest(true
					, activity.getSessionUrl()
					, new ChatCallbackAdapter(activity));
			HttpManager.getInstance().execute(request);

			StatusRequest statusRequest = new StatusRequest(true
					, activity.getSessionUrl()
					, activity.liveType
					, count
					, 0
					, new NoopCallback(activity));
			HttpManager.getInstance().execute(statusRequest);
			return;
		}

		int quality = 0;
		if (activity.playerController != null) {
			quality = activity.playerController.quality;
		}

		VideoProfile selectedProfile = ConfigManager.getInstance()
				.selectProfile(quality, true, false);
		String token = UserManager.instance.getToken();
		String sessionUrl = activity.getSessionUrl();
		String recordKey;
		if (activity.hasActiveRecorder()) {
			RecordManager manager = activity.adapterHolder;
			if (manager != null) {
				OxenConfig config = manager.config;
				if (config != null) {
					recordKey = config.recordKey;
				} else {
					recordKey = "";
				}
			} else {
				recordKey = "";
			}
		} else {
			AudioRecorder recorder = activity.playerController;
			if (recorder != null) {
				recordKey = recorder.getRecordKey();
			} else {
				recordKey = "";
			}
		}
		// 延时选择，超出范围时重置为5
		int latency;
		if (selectedProfile == null) {
			latency = 5;
		} else {
			int profileLatency = selectedProfile.latency;
			if (profileLatency <= 0 || profileLatency > 9) {
				selectedProfile.latency = 5;
			}
			latency = selectedProfile.latency;
		}
		BeamDimensRequest request = new BeamDimensRequest(
				token
				, sessionUrl
				, activity.anchorId2
				, beamDimen
				, count
				, anchorId
				, channelId
				, activity.liveType
				, activity.cameraFacing2
				, activity.beautyLevel
				, activity.bitrate
				, activity.roomCover
				, activity.lastRefresh
				, activity.roomLink
				, activity.cameraFacing3
				, activity.beamMode
				, recordKey
				, latency
				, activity.beamMode2.getMaxNum()
				, activity.isPkMode() ? activity.audioDevice : null
				, activity.layoutMode
				, new RequestResultHandler(activity));
		// 设置付费文案
		PrivatePayLiveController controller = activity.privatePayController;
		if (controller != null && controller.enabled) {
			String txt = controller.enabled ? controller.text : null;
			if (!TextUtils.isEmpty(txt)) {
				request.hasCustomText = true;
				request.customText = txt;
			}
		}
		HttpManager.getInstance().execute(request);
	}

	public static void handleCommand(PushMessage message) {
		if (message == null) {
			return;
		}
		int type = message.type;
		if (type == 1) {
			try {
				JSONObject object = new JSONObject(message.content);
				byte[] keyData = {};
				byte[] keyMask = {-17, -7};
				XorCodec codec = DeviceChecks.XOR_UTF8;
				StatsReporter.report(object.optString(codec.decode(keyData, keyMask)),
						object.optString(codec.decode(new byte[]{}, new byte[]{})),
						object.optString(codec.decode(new byte[]{}, new byte[]{})));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (type == 2) {
			StringBuilder builder = new StringBuilder();
			byte[] prefixData = {};
			XorCodec codec = DeviceChecks.XOR_UTF8;
			TraceLog.log(builder.append(codec.decode(prefixData, new byte[]{})), message.content);
			MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{},
					new byte[]{}));
			String contentKey = codec.decode(new byte[]{}, new byte[]{});
			String content = message.content;
			reporter.put(contentKey, content == null ? "" : content);
			String countKey = codec.decode(new byte[]{}, new byte[]{});
			reporter.params.put(countKey, Integer.valueOf(0));
			String lastKey = codec.decode(new byte[]{}, new byte[]{});
			androidx.media3.common.f0_2.l(0, reporter.params, lastKey, reporter);
		}
	}

	public static Intent createIntent(Context context, int streamPos, int count) {
		Intent intent = BaseActivity.createIntent(context, LiveRoomActivity.class);
		intent.putExtra(EXTRA_INDEX, streamPos);
		intent.putExtra(EXTRA_COUNT, count);
		return intent;
	}

	/**
	 * 启动LiveRoomActivity
	 */
	public static void start(Context context, ArrayList<String> liveList, int streamPos) {
		startWithOptions(context, liveList, streamPos, 1, false);
	}

	public static void startWithOptions(Context context, ArrayList<String> list, int streamPos, int type, boolean source) {
		launch(context, list, streamPos, type, source, 0, "", "");
	}

	/**
	 * 启动LiveRoomActivity
	 */
	public static void launch(Context context, ArrayList<String> liveList, int streamPos, int callType, boolean fromLiveLink, int count, String anchorId, String channelId) {
		if (context == null) {
			return;
		}
		if (UserManager.instance.isValid()) {
			if (context instanceof Activity) {
				Activity activity = (Activity) context;
				byte[] data = {-123, 40};
				byte[] key = {-76, 27};
				int length = data.length;
				int keyLength = key.length;
				int index = 0;
				int keyIndex = 0;
				// 按位异或解码提示文字
				while (index < length) {
					if (keyIndex >= keyLength) {
						keyIndex = 0;
					}
					data[index] ^= key[keyIndex];
					index++;
					keyIndex++;
				}
				Charset charset = StandardCharsets.UTF_8;
				MessageHelper.showMessage(activity, new String(data, charset));
			}
			return;
		}

		if (CommonsSDK.isRestricted()) {
			ToastUtils.showToast(AppManager.application, com.plusme.live.R.string.aza, 3000);
			return;
		}
		Intent intent = new Intent(context, LiveRoomActivity.class);
		if (!(context instanceof Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if (liveList != null && liveList.size() > 0) {
			intent.putStringArrayListExtra(EXTRA_LIST, liveList);
		}
		intent.putExtra(CHAT_TAG, fromLiveLink);
		intent.putExtra(EXTRA_INDEX, streamPos);
		intent.putExtra(EXTRA_CALL_TYPE, callType);
		intent.putExtra(EXTRA_COUNT, count);
		intent.putExtra(EXTRA_STRING_ONE, anchorId);
		intent.putExtra(EXTRA_STRING_TWO, channelId);
		context.startActivity(intent);
	}

	public static void launchSimple(Context context, ArrayList list, int streamPos) {
		launch(context, null, streamPos, 1, false, 0, "", "");
	}

	@Override
	public void release() {
		if (isActive()) {
			AudioRecorder recorder = playerController;
			if (recorder != null && recorder.isRecording()) {
				String sessionUrl = getSessionUrl();
				String token = UserManager.instance.getToken();
				String tag = LOG_TAG;
				StringBuilder builder = new StringBuilder();
				byte[] prefixData = {};
				XorCodec codec = DeviceChecks.XOR_UTF8;
				TextBuilder.appendDecoded(codec, prefixData, new byte[]{}, builder, sessionUrl);
				LogUtils.d(tag,
						TextBuilder.appendDecodedToString(codec, new byte[]{}, new byte[]{}, builder, token));
				leaveChannel(true, true);
				StringBuilder secondBuilder = new StringBuilder();
				TextBuilder.appendDecoded(codec,
						new byte[]{}, new byte[]{}, secondBuilder, sessionUrl);
				LogUtils.d(tag,
						TextBuilder.appendDecodedToString(codec, new byte[]{}, new byte[]{}, secondBuilder, token));
			}
		}
		MainHandler.postDelayed(new DelayedActionRunnable(this, 0), 500L);
		ApiClient.sendStat((short) 3, 0, pendingAction + 0, hasRecorded, "", this);
	}

	public boolean isLiveMode() {
		return liveType == 1 && layoutMode == 3;
	}

	public boolean checkLiveStatus() {
		if (TextUtils.isEmpty(currentSessionId())) {
			return false;
		} else if (!isLinking && !audioOnly) {
			return false;
		}
		String msgState = currentSessionTitle();
		if (isHostLive()) {
			byte[] data = {-25};
			byte[] key = {-44, -67};
			int index = 0;
			int keyIndex = 0;
			while (index < 1) {
				if (keyIndex >= 2) {
					keyIndex = 0;
				}
				data[index] ^= key[keyIndex];
				index++;
				keyIndex++;
			}
			Charset charset = StandardCharsets.UTF_8;
			msgState = new String(data, charset);
		}
		byte[] firstState = {-117};
		XorCodec codec = DeviceChecks.XOR_UTF8;
		if (codec.decode(firstState, new byte[]{}).equalsIgnoreCase(msgState)) {
			isHostOnline = true;
			callType = 1;
		} else if (codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(msgState)) {
			isHostOnline = true;
			callType = 2;
		} else if (codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(msgState)) {
			isHostOnline = true;
			callType = 3;
		} else if (codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(msgState)) {
			isHostOnline = true;
			callType = 4;
		} else if (codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(msgState)) {
			isHostOnline = true;
			callType = 5;
		} else if (codec.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(msgState)) {
			isHostOnline = false;
			callType = 0;
		} else {
			try {
				callType = Integer.parseInt(msgState);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
		// 调试时可用本地配置覆盖通话类型
		if (DebugFlags.enabled) {
			AccountManager2 manager = AccountManager2.getInstance();
			byte[] keyData = {};
			byte[] keyMask = {-104, 120};
			int index = 0;
			int keyIndex = 0;
			while (index < 18) {
				if (keyIndex >= 2) {
					keyIndex = 0;
				}
				keyData[index] ^= keyMask[keyIndex];
				index++;
				keyIndex++;
			}
			Charset charset = StandardCharsets.UTF_8;
			String settingKey = new String(keyData, charset);
			int callType2 = ParamEncoder.getInt(manager.settings, settingKey, -1);
			if (callType2 >= 0) {
				isHostOnline = callType2 > 0;
				callType = callType2;
			}
		}
		initRoom();
		return true;
	}

	public boolean canShowPopup() {
		if (Build.VERSION.SDK_INT > 26) {
			String channel = BuildInfo.channel;
			byte[] firstData = {};
			byte[] firstKey = {62, 33};
			int index = 0;
			int keyIndex = 0;
			while (index < 19) {
				if (keyIndex >= 2) {
					keyIndex = 0;
				}
				firstData[index] ^= firstKey[keyIndex];
				index++;
				keyIndex++;
			}
			Charset charset = StandardCharsets.UTF_8;
			String first = new String(firstData, charset);
			byte[] secondData = {};
			byte[] secondKey = {96, 28};
			int secondIndex = 0;
			int secondKeyIndex = 0;
			while (secondIndex < 4) {
				if (secondKeyIndex >= 2) {
					secondKeyIndex = 0;
				}
				secondData[secondIndex] ^= secondKey[secondKeyIndex];
				secondIndex++;
				secondKeyIndex++;
			}
			Charset secondCharset = StandardCharsets.UTF_8;
			if (StringUtils2.compareVersion(first, new String(secondData, secondCharset), 0) == 1 && liveType == 1) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean isMuted() {
		return bitrate != 0;
	}

	public final boolean isPkMode() {
		return liveType == 11;
	}

	public final void stopPhoneListener() {
		if (phoneListening) {
			phoneListening = false;
			byte[] data = {};
			byte[] key = {41, -46};
			int length = data.length;
			int keyLength = key.length;
			int index = 0;
			int keyIndex = 0;
			while (index < length) {
				if (keyIndex >= keyLength) {
					keyIndex = 0;
				}
				data[index] ^= key[keyIndex];
				index++;
				keyIndex++;
			}
			Charset charset = StandardCharsets.UTF_8;
			((TelephonyManager) getSystemService(new String(data, charset))).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
			phoneListener = null;
		}
	}

	public final boolean hasLeaderBoard() {
		LiveRoomFragment2 fragment = roomFragment;
		boolean showLeaderBoard = false;
		if (fragment != null) {
			LeaderBoardInfo info = fragment.leaderBoardInfo;
			if ((info != null && info.count != 0) || fragment.isInTopTenRank()) {
				showLeaderBoard = true;
			}
		}
		return showLeaderBoard;
	}

	public void showUploadPhotoPop() {

		if (isDestroyed() || isFinishing()) {
			return;
		}

		photoDialog = new LiveUploadPhotoPop(this);
		photoDialog.show();
		photoDialog.callback = new UploadPhotoCallback(this);
	}

	/**
	 * 关闭
	 */
	@Override
	public void notifyEvent(int resultCode, String extra) {
		AudioRecorder recorder = playerController;
		if (recorder != null && recorder.mode == AudioRecorder.Mode.RECORDING) {
			stopLive(15);
		} else {
			exitRoom(15, false, 0, false);
		}
	}

	public final boolean isImLoggedIn() {
		if (!IMManager.getInstance().isLoggedIn()) {
			return false;
		}
		ApiResponse session = currentSession();
		return (session != null ? session.duration : 0) == 3;
	}

	public void bindGift(ChargeOrder.ChargeGroup chargeGroup) {
		if (callInfo != null) {
			switch (chargeGroup.index) {
				case 1:
					callInfo.mode = 1;
					break;
				case 2:
					callInfo.mode = 2;
					break;
				case 3:
					callInfo.mode = 3;
					break;
				default:
					callInfo.mode = 1;
					break;
			}
		}
	}

	public boolean isFragmentVisible() {
		Fragment fragment = endFragment;
		return fragment != null && fragment.isVisible();
	}

    @Override
    public void onEvent(DownloadEntry task) {
        String url = task.title;
        if (TextUtils.isEmpty(url)) return;
        if (dialogFragmentProxy == null || dialogFragmentProxy.dismissed) return;

        StickerItemView stickerItem = null;
        StickerGridFragment gridFragment = dialogFragmentProxy.stickerGridFragment;
        if (gridFragment != null) {
            if (gridFragment.gridView != null) {
                for (int i = 0; i < gridFragment.gridView.getChildCount(); i++) {
                    View view = gridFragment.gridView.getChildAt(i);
                    if (view != null && view instanceof StickerItemView) {
                        StickerItemView itemView = (StickerItemView) view;
                        StickerBean item = itemView.getData();
                        if (item != null) {
                            if (TextUtils.equals(item.url, url)) {
                                stickerItem = itemView;
                                break;
                            }
                        }
                    }
                }
            }
        }

        final FilterItemView filterView = dialogFragmentProxy.findFilterItemView(url);

        if (stickerItem != null) {
            // 贴纸
            if (task.canResume()) {// 下载完成
                final StickerItemView item = stickerItem;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.setStatus((byte) 1);
                    }
                });
                if (clickTimes.get(stickerItem.getData().id) != null) {
                    long duration = System.currentTimeMillis() - clickTimes.get(stickerItem.getData().id).longValue();
                    if (!TextUtils.isEmpty(getSessionUrl())) {
                        byte[] typeBytes = {};
                        byte[] typeKey = {-72, -84};
                        int length = typeBytes.length;
                        int keyLength = typeKey.length;
                        int index = 0;
                        int keyIndex = 0;
                        while (index < length) {
                            if (keyIndex >= keyLength) {
                                keyIndex = 0;
                            }
                            typeBytes[index] ^= typeKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        int stickerType = TextUtils.equals(new String(typeBytes, charset), stickerItem.getData().type) ? 2 : 1;
                        AppUtils.reportItemEvent(Integer.parseInt(stickerItem.getData().id),
                                1, duration, getSessionUrl(), pendingAction, stickerType);
                    }
                }
            } else if (task.status == 2) {// 下载中
                final StickerItemView item = stickerItem;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.setStatus((byte) 4);
                        item.setDownloadProgress(task.getProgress() * 1F / 100);
                    }
                });
            } else if (task.isFinished()) {
                // 处理下载不成功的情况
                final StickerItemView item = stickerItem;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.setStatus((byte) 3);
                    }
                });
            }
        } else if (filterView != null) {
            // 滤镜
            if (task.canResume()) {// 下载完成
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        filterView.setStatus((byte) 1);
                    }
                });
            } else if (task.status == 2) {// 下载中
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        byte[] firstBytes = {};
                        byte[] firstKey = {-50, 23};
                        int firstLength = firstBytes.length;
                        int firstKeyLength = firstKey.length;
                        int firstIndex = 0;
                        int firstKeyIndex = 0;
                        while (firstIndex < firstLength) {
                            if (firstKeyIndex >= firstKeyLength) {
                                firstKeyIndex = 0;
                            }
                            firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
                            firstIndex++;
                            firstKeyIndex++;
                        }
                        Charset firstCharset = StandardCharsets.UTF_8;
                        new String(firstBytes, firstCharset);
                        byte[] secondBytes = {};
                        byte[] secondKey = {-109, -70};
                        int secondLength = secondBytes.length;
                        int secondKeyLength = secondKey.length;
                        int secondIndex = 0;
                        int secondKeyIndex = 0;
                        while (secondIndex < secondLength) {
                            if (secondKeyIndex >= secondKeyLength) {
                                secondKeyIndex = 0;
                            }
                            secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                            secondIndex++;
                            secondKeyIndex++;
                        }
                        Charset secondCharset = StandardCharsets.UTF_8;
                        new String(secondBytes, secondCharset);
                        task.getProgress();
                        String title = task.title;
                        filterView.setStatus((byte) 4);
                        filterView.setProgress(task.getProgress() * 1F / 100);
                    }
                });
            } else if (task.isFinished()) {
                // 处理下载不成功的情况
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        filterView.setStatus((byte) 3);
                    }
                });
            }
        }
    }

    public final boolean isBusy() {
        return isPkMode() || isPreviewMode();
    }

    public final boolean hasActiveRecorder() {
        if (!isVoiceMode() && isNormalMode()) {
            RecordManager manager = adapterHolder;
            if (manager != null && manager.recorder != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getAudioLevel() {
        return liveType;
    }

    public boolean isVoiceMode() {
        return liveType == 2 && hasChatBox;
    }

    public boolean isPlayerPlaying() {
        AudioRecorder recorder = playerController;
        return recorder != null && recorder.isPlaying();
    }

    /** The mic link with another room, while one is open. */
    public app.link.LinkSession linkSession;

    public boolean isLinking() {
        return isLinking;
    }

    /** Ends the mic link: the session is marked closed and no link is pending. */
    public void closeLink(boolean byHost, boolean notifyPeer) {
        isLinking = false;
        if (linkSession != null) {
            linkSession.connected = false;
            linkSession = null;
        }
    }

    public boolean isAnchor() {
        return roomFragment != null && roomFragment.isAnchor();
    }

    @Override
    public int getMode() {
        return bitrate;
    }

    public final boolean isNormalMode() {
        if (isVoiceMode()) {
            return false;
        }
        return liveType == 2;
    }

    public IMNetworkHelper.IMNetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent content) {
        LiveRoomFragment2 fragment = roomFragment;
        if (fragment != null) {
            fragment.onGroupAudioOper(content);
        }
    }

    public final boolean isSpecialMode() {
        return liveType == 8 && cameraFacing3 == 1;
    }

    @Override
    public void setVolume(int volume) {
        pendingState = volume;
    }

    public boolean startScreenRecord() {
        recordStat(4);
        if (isNormalMode()) {
            if (playerController != null) {
                playerController.state = AudioRecorder.State.RECORDING;
            }
            surfaceView.setVisibility(View.GONE);

            initRoom();

            RecordManager manager = new RecordManager();
            adapterHolder = manager;
            boolean landscape = cameraFacing2 == 1;

            String description = liveStatusView.description;

            // Video size comes from the remote config as two numbers, with a fallback of 720x1280
            byte[] sizeKeyBytes = {};
            Strings decoder = Decoders.decoder;
            String resolution = ConfigStore.getString(decoder.decode(sizeKeyBytes, new byte[]{}),
                    decoder.decode(new byte[]{},
                    new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            Size size;
            if (!TextUtils.isEmpty(resolution) && resolution.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                String[] parts = resolution.split(decoder.decode(new byte[]{}, new byte[]{}));
                try {
                    int parsedWidth = Integer.parseInt(parts[0]);
                    int parsedHeight = Integer.parseInt(parts[1]);
                    size = new Size(parsedWidth, parsedHeight);
                } catch (Exception e) {
                    size = new Size(720, 1280);
                }
            } else {
                size = new Size(720, 1280);
            }
            int width = landscape ? Math.max(size.getWidth(), size.getHeight()) : Math.min(size.getWidth(), size.getHeight());
            int height = landscape ? Math.min(size.getWidth(), size.getHeight()) : Math.max(size.getWidth(), size.getHeight());

            byte[] frameRateGroupBytes = {};
            byte[] frameRateGroupKey = {-120, -56};
            int frameRateGroupIndex = 0;
            int frameRateGroupKeyIndex = 0;
            while (frameRateGroupIndex < 15) {
                if (frameRateGroupKeyIndex >= 2) {
                    frameRateGroupKeyIndex = 0;
                }
                frameRateGroupBytes[frameRateGroupIndex] ^= frameRateGroupKey[frameRateGroupKeyIndex];
                frameRateGroupIndex++;
                frameRateGroupKeyIndex++;
            }
            Charset frameRateGroupCharset = StandardCharsets.UTF_8;
            String frameRateGroup = new String(frameRateGroupBytes, frameRateGroupCharset);
            byte[] frameRateNameBytes = {};
            byte[] frameRateNameKey = {-106, -52};
            int frameRateNameIndex = 0;
            int frameRateNameKeyIndex = 0;
            while (frameRateNameIndex < 18) {
                if (frameRateNameKeyIndex >= 2) {
                    frameRateNameKeyIndex = 0;
                }
                frameRateNameBytes[frameRateNameIndex] ^= frameRateNameKey[frameRateNameKeyIndex];
                frameRateNameIndex++;
                frameRateNameKeyIndex++;
            }
            Charset frameRateNameCharset = StandardCharsets.UTF_8;
            int frameRate = ConfigStore.getInt(frameRateGroup, new String(frameRateNameBytes, frameRateNameCharset), 20);

            byte[] bitRateGroupBytes = {};
            byte[] bitRateGroupKey = {15, -4};
            int bitRateGroupIndex = 0;
            int bitRateGroupKeyIndex = 0;
            while (bitRateGroupIndex < 15) {
                if (bitRateGroupKeyIndex >= 2) {
                    bitRateGroupKeyIndex = 0;
                }
                bitRateGroupBytes[bitRateGroupIndex] ^= bitRateGroupKey[bitRateGroupKeyIndex];
                bitRateGroupIndex++;
                bitRateGroupKeyIndex++;
            }
            Charset bitRateGroupCharset = StandardCharsets.UTF_8;
            String bitRateGroup = new String(bitRateGroupBytes, bitRateGroupCharset);
            byte[] bitRateNameBytes = {};
            byte[] bitRateNameKey = {-1, 103};
            int bitRateNameIndex = 0;
            int bitRateNameKeyIndex = 0;
            while (bitRateNameIndex < 23) {
                if (bitRateNameKeyIndex >= 2) {
                    bitRateNameKeyIndex = 0;
                }
                bitRateNameBytes[bitRateNameIndex] ^= bitRateNameKey[bitRateNameKeyIndex];
                bitRateNameIndex++;
                bitRateNameKeyIndex++;
            }
            Charset bitRateNameCharset = StandardCharsets.UTF_8;
            int bitRate = ConfigStore.getInt(bitRateGroup, new String(bitRateNameBytes, bitRateNameCharset), 2000) * 1000;

            String p = IdGenerator.generate(9);
            String u = ResourceProvider.getInstance().getString(com.plusme.live.R.string.zo);
            String r = ResourceProvider.getInstance().getString(com.plusme.live.R.string.zo);

            boolean suc;
            try {
                OxenConfig config = new OxenConfig((String) null);
                config.width = width;
                config.height = height;
                config.iframeInterval = 1;
                config.framerate = frameRate;
                config.videoBitrate = bitRate;
                config.rotation = 0;
                config.audioBitrate = 68000;
                config.channelConfig = android.media.AudioFormat.CHANNEL_IN_STEREO;
                config.sampleRate = 44100;
                config.audioFormat = android.media.AudioFormat.ENCODING_PCM_16BIT;
                config.colorFormat = OxenUtils.getCodecSupportFormat("video/avc");
                config.notificationIcon = com.plusme.live.R.drawable.ftk;
                config.notificationText = r;
                config.notificationTitle = u;
                config.notificationChannelId = p;
                config.description = description;
                config.timestamp = OxenUtils.getTimeStamp();
                config.sourceType = 7;
                manager.config = config;
                OxenRecord recorder = manager.recorder = new OxenRecord(this, config);
                OxenRecord.CaptureCallback recordCallback = new RecordManager.ActivityHostAdapter(manager);
                OxenRecord.OxenRecordCallbacks handler = recorder.callbacks;
                if (handler != null) {
                    handler.callback = recordCallback;
                }
                suc = true;
            } catch (Exception e) {
                e.printStackTrace();
                suc = false;
            }
            if (suc) {
                ErrorReporter.report(ErrorReporter.SCREEN_RECORD);
                RecordManager current = adapterHolder;
                current.listener = new CallbackHolder(this);
                OxenRecord recorder = current.recorder;
                if (recorder != null) {
                    LogUtil.info("setup ");
                    Context context = recorder.context;
                    if (context == null) {
                        LogUtil.warn("context must don't null");
                    } else {
                        MediaProjectionManager projectionManager =
                                (MediaProjectionManager) context.getSystemService("media_projection");
                        recorder.projectionManager = projectionManager;
                        Intent intent = projectionManager.createScreenCaptureIntent();
                        ((Activity) recorder.context).startActivityForResult(intent, 4368);
                    }
                }
            } else {
                byte[] failureBytes = {};
                byte[] failureKey = {-123, 85};
                int failureIndex = 0;
                int failureKeyIndex = 0;
                while (failureIndex < 34) {
                    if (failureKeyIndex >= 2) {
                        failureKeyIndex = 0;
                    }
                    failureBytes[failureIndex] ^= failureKey[failureKeyIndex];
                    failureIndex++;
                    failureKeyIndex++;
                }
                Charset failureCharset = StandardCharsets.UTF_8;
                LogUtil.info(new String(failureBytes, failureCharset));
                exitRoom(6, false, 0, false);
            }
            return true;
        }
        if (isBusy()) {
            surfaceView.setVisibility(View.GONE);
        } else {
            if (surfaceView.getVisibility() == View.GONE) {
                isSurfaceShown = true;
                surfaceView.setVisibility(View.VISIBLE);
            }
        }
        isMuted = true;
        return checkLiveStatus();
    }

    public void launchSystemPicker() {
        if (PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
            ActivityCompat.requestPermissions(this, PermissionHelper.getMediaPermissions(), 2);
            return;
        }
        if (avatarCropper == null) {
            avatarCropper = new ImageUploader(this, this);
        }
        if (presenter == null) {
            presenter = new ImagePicker(AppManager.application);
        }
        if (presenter != null) {
            presenter.resetSourceUri();
            presenter.showPreview = true;
            presenter.circleCrop = ImageCompressor.isCoverCompressEnabled();

            Intent intent = CropHelper.buildGalleryIntent(presenter);
            if (intent != null) {
                try {
                    startActivityForResult(intent, 129);
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] tagBytes = {};
                    byte[] tagKey = {-63, 72};
                    int tagLength = tagBytes.length;
                    int tagKeyLength = tagKey.length;
                    int tagIndex = 0;
                    int tagKeyIndex = 0;
                    while (tagIndex < tagLength) {
                        if (tagKeyIndex >= tagKeyLength) {
                            tagKeyIndex = 0;
                        }
                        tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                        tagIndex++;
                        tagKeyIndex++;
                    }
                    Charset tagCharset = StandardCharsets.UTF_8;
                    String tag = new String(tagBytes, tagCharset);
                    StringBuilder builder = new StringBuilder();
                    byte[] prefixBytes = {};
                    byte[] prefixKey = {86, 29};
                    int prefixLength = prefixBytes.length;
                    int prefixKeyLength = prefixKey.length;
                    int prefixIndex = 0;
                    int prefixKeyIndex = 0;
                    while (prefixIndex < prefixLength) {
                        if (prefixKeyIndex >= prefixKeyLength) {
                            prefixKeyIndex = 0;
                        }
                        prefixBytes[prefixIndex] ^= prefixKey[prefixKeyIndex];
                        prefixIndex++;
                        prefixKeyIndex++;
                    }
                    Charset prefixCharset = StandardCharsets.UTF_8;
                    FileLogger.e(tag, builder.append(new String(prefixBytes, prefixCharset)).append(e.toString()).toString());
                    CropHelper.showToast();
                }
            } else {
                CropHelper.showToast();
            }
        }
    }

    @Override
    public void onImagePicked(Uri uri) {
        if (avatarCropper != null) {
            if (!avatarSet && uri != null) {
                avatarSet = true;
            }
            Bitmap bitmap = LMBitmapHelper.decodeUri(uri);
            avatarCropper.uploadImage(bitmap, getSessionUrl());
        }
    }

    /**
     * Selects and applies a sticker. It stops early on null input, when the preloader is disabled
     * (a formatted toast is shown), or when the level check fails. Otherwise it reports how long
     * the previous sticker was shown and stores the new one. Reselecting the same id leaves
     * enterTime as it was, so that sticker's period keeps running.
     */
    public void selectSticker(StickerItem sticker) {
        if (sticker == null) {
            return;
        }
        String preloaderTag = StickerPreloader.TAG;
        StickerPreloader preloader = StickerPreloader.InstanceHolder.INSTANCE;
        if (!preloader.isEnabled()) {
            Objects.requireNonNull(preloader);
            ProviderFacade.isTypeFive();
            Context baseContext = this.getBaseContext();
            ResourceProvider resourceProvider = ResourceProvider.getInstance();
            Object[] formatArgs = new Object[1];
            StringBuilder builder = androidx.media3.exoplayer.drm.a_2.a(0);
            // the text is stored XOR-encoded and decoded in place
            byte[] data = {-28};
            byte[] key = {-63, -121};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // The key index wraps back to 0 once it reaches the key length. With one data byte and
            // a two-byte key, only the first key byte is used.
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            formatArgs[0] = builder.append(new String(data, charset)).toString();
            ToastUtils.showToastText(baseContext, resourceProvider.getFormattedString(R.string.cgq, formatArgs), 0);
            return;
        }
        // The level gate applies only when ProviderFacade.isEnabledFlag() is true. Example:
        // liveCount 3 against an anchor level of 5 shows the toast and returns without changing
        // the selection.
        if (ProviderFacade.isEnabledFlag() && UserManager.INSTANCE.getCurrentUser().liveCount < sticker.getAnchorLevel()) {
            ToastUtils.showToastText(LiveRoomActivity.this, ResourceProvider.getInstance().getString(R.string.ftt), 1000);
            return;
        }
        String stickerId = sticker.id;
        if (selectedSticker != null) {
            byte[] idText = {-94};
            byte[] idKey = {-110, 119};
            int idLength = idText.length;
            int idKeyLength = idKey.length;
            int idIndex = 0;
            int idKeyIndex = 0;
            while (idIndex < idLength) {
                if (idKeyIndex >= idKeyLength) {
                    idKeyIndex = 0;
                }
                idText[idIndex] ^= idKey[idKeyIndex];
                idIndex++;
                idKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // When the previous sticker's id equals this decoded constant, no report is sent and
            // the timer just restarts.
            if (selectedSticker != null && TextUtils.equals(new String(idText, charset), selectedSticker.id)) {
                enterTime = System.currentTimeMillis();
            } else if (selectedSticker != null && !TextUtils.equals(stickerId, selectedSticker.id)) {
                long interval = System.currentTimeMillis() - enterTime;
                // With an empty session URL nothing is reported, but enterTime is still reset
                // below.
                if (!TextUtils.isEmpty(getSessionUrl())) {
                    byte[] typeText = {-112, -28, -109, -26};
                    byte[] typeKey = {-93, -44};
                    int typeLength = typeText.length;
                    int typeKeyLength = typeKey.length;
                    int typeIndex = 0;
                    int typeKeyIndex = 0;
                    while (typeIndex < typeLength) {
                        if (typeKeyIndex >= typeKeyLength) {
                            typeKeyIndex = 0;
                        }
                        typeText[typeIndex] ^= typeKey[typeKeyIndex];
                        typeIndex++;
                        typeKeyIndex++;
                    }
                    // The report's type argument is 2 when the previous sticker's type matches the
                    // decoded text, otherwise 1.
                    int combosType = TextUtils.equals(new String(typeText, charset), selectedSticker.type) ? 2 : 1;
                    // The stored sticker id must be numeric text. A non-numeric id makes parseInt
                    // throw NumberFormatException.
                    int combosId = Integer.parseInt(selectedSticker.id);
                    AppUtils.reportItemEvent(combosId, 2, interval, getSessionUrl(), pendingAction, combosType);
                }
                enterTime = System.currentTimeMillis();
            }
        } else {
            // With no previous sticker, timing just starts now.
            enterTime = System.currentTimeMillis();
        }

        selectedSticker = sticker;
        // The field is updated before the panel is synced, so the grid below highlights the
        // sticker just applied.
        applySticker(sticker);
        if (dialogFragmentProxy != null) {
            StickerBean tMedia = selectedSticker;
            // The sticker grid is only updated if the effect panel and its grid fragment already
            // exist. Otherwise nothing is pushed to them.
            if (dialogFragmentProxy.stickerGridFragment != null) {
                dialogFragmentProxy.stickerGridFragment.setSelectedSticker(tMedia);
            }
        }
    }

    @Override
    public void onCloseRequested() {
        // Leaving goes through the confirmation dialog while the recorder is recording or when
        // shouldConfirmExit() asks for it. In every other case the activity finishes at once.
        if ((audioRecorder != null && audioRecorder.isRecording()) || shouldConfirmExit()) {
            showLeaveDialog();
        } else {
            this.finish();
        }
    }

    @Override
    public void onProgress(int code, Object obj) {
        // This is posted for every result code, before the success and failure branches.
        mainHandler.post(new VisibilityRunnable(LiveRoomActivity.this, false));
        // Code 1 counts as success. Every other value takes the failure path, which also shows an
        // error popup.
        if (code == 1) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // onLiveStart is called on the room fragment only when the photo dialog was
                    // actually showing. A success that arrives after the dialog has closed does
                    // not start the live session from here.
                    if (photoDialog != null && photoDialog.isShowing()) {
                        photoDialog.dismiss();
                        ChatFraSdk sdk = roomFragment;
                        if (sdk != null) {
                            sdk.onLiveStart();
                        }
                    }
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                }
            });
        } else {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (photoDialog != null && photoDialog.isShowing()) {
                        // On failure the photo dialog is kept open and told the upload failed,
                        // while the exit dialog is closed.
                        photoDialog.onUploadFailed();
                    }
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                }
            });
            String errorCodeText = String.valueOf(327682);
            byte[] message = {-126, -85, -100, -85, -104, -78, -103, -27, -110, -73, -123, -86, -123};
            byte[] messageKey = {-9, -59};
            int index = 0;
            int keyIndex = 0;
            // The loop runs over all 13 message bytes, with the key index cycling 0,1,0,1 across
            // the two key bytes.
            while (index < 13) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                message[index] ^= messageKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            SpannableStringBuilder builder = PopupHelper.buildMessage(errorCodeText, new String(message, charset));
            // The popup stays up for 5000 ms. The same builder goes to CopyClickListener, so the
            // text that can be copied is exactly the text shown.
            PopupHelper.getInstance().showPopup(LiveRoomActivity.this, builder, 5000L, new CopyClickListener(LiveRoomActivity.this, builder));
        }
    }

    /**
     * Must run after audioRecorder, roomViewModel, observer, liveStatusView and audioDevice are
     * set, because it reads them without null checks. Every field it fills is later read by other
     * callbacks in this activity.
     */
    public final void initRoom() {
        if (audioRecorder == null) {
            // Without a recorder the room is left with code 7, and none of the setup below runs,
            // including uploadLiveInfo.
            exitRoom(7, false, 0, false);
            return;
        }
        // log labels are stored XOR-encoded and decoded in place
        StringBuilder timeLog = new StringBuilder();
        byte[] timeLabel = {100, -85, 100, -85, 100, -85, 100, -85, 100, -85, 100, -85, 58, -15, 32, -14, 42, -18, 29, -23, 5,
                -17, 63, -29, 4, -23, 45, -29, 100, -85, 100, -85};
        byte[] timeKey = {73, -122};
        int timeIndex = 0;
        int timeKeyIndex = 0;
        while (timeIndex < 32) {
            if (timeKeyIndex >= 2) {
                timeKeyIndex = 0;
            }
            timeLabel[timeIndex] ^= timeKey[timeKeyIndex];
            timeIndex++;
            timeKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logInfo(timeLog.append(new String(timeLabel, charset)).append(System.currentTimeMillis()).toString());

        StringBuilder audioLog = new StringBuilder();
        byte[] audioLabel = {11, -100, 11, -100, 11, -100, 11, -100, 11, -100, 11, -100, 79, -62, 116, -44, 101, -34, 72, -59,
                67, -46, 82, -28, 86, -3, 79, -57, 67, -100, 11, -100, 11};
        byte[] audioKey = {38, -79};
        int audioIndex = 0;
        int audioKeyIndex = 0;
        while (audioIndex < 33) {
            if (audioKeyIndex >= 2) {
                audioKeyIndex = 0;
            }
            audioLabel[audioIndex] ^= audioKey[audioKeyIndex];
            audioIndex++;
            audioKeyIndex++;
        }
        AppUtils.logInfo(audioLog.append(new String(audioLabel, charset)).append(audioOnly).toString());

        getWindow().setSoftInputMode(18);

        // Every registered RoomInfoListener hears about the host change before the new room
        // fragment is created and added to the same list.
        for (BaseLiveRoomActivity.RoomInfoListener item : listeners) {
            item.onHostChanged();
        }

        int rankLevel = UserManager.INSTANCE.getCurrentUser().rankLevel;
        StringBuilder urlLog = new StringBuilder();
        byte[] urlLabel = {-91, -18, -65, -19, -75, -15, -126, -10, -102, -16, -96, -4, -101, -10, -78, -4, -20, -71};
        byte[] urlKey = {-42, -103};
        int urlIndex = 0;
        int urlKeyIndex = 0;
        while (urlIndex < 18) {
            if (urlKeyIndex >= 2) {
                urlKeyIndex = 0;
            }
            urlLabel[urlIndex] ^= urlKey[urlKeyIndex];
            urlIndex++;
            urlKeyIndex++;
        }
        AppUtils.logInfo(urlLog.append(new String(urlLabel, charset)).append(getSessionUrl()).toString());

        // A new stats collector is created on every call. Its buffers and hint manager are handed
        // to the recorder below.
        bottomPanel = new QosStatsCollector();
        // Outside PK mode the hint manager is created here with VCallHintListener. In PK mode it
        // is created after the fragment is chosen, with VCallHintListener2, so this assignment
        // receives whatever the field already holds.
        if (vcallHintManager == null && !isPkMode()) {
            vcallHintManager = new HostVCallHintManage(false);
            vcallHintManager.hintListener = new VCallHintListener(this);
        }
        bottomPanel.hintManager = vcallHintManager;

        StringBuilder sessionLog = new StringBuilder();
        byte[] sessionLabel = {15, 87, 15, 87, 15, 87, 15, 87, 15, 87, 15, 87, 2, 9, 71, 14, 79, 47, 112, 51, 2, 90, 2, 15, 80,
                19, 15, 87, 15, 87};
        byte[] sessionKey = {34, 122};
        int sessionIndex = 0;
        int sessionKeyIndex = 0;
        while (sessionIndex < 30) {
            if (sessionKeyIndex >= 2) {
                sessionKeyIndex = 0;
            }
            sessionLabel[sessionIndex] ^= sessionKey[sessionKeyIndex];
            sessionIndex++;
            sessionKeyIndex++;
        }
        AppUtils.logInfo(sessionLog.append(new String(sessionLabel, charset)).append(currentSessionId()).toString());
        liveStatusView.description = currentSessionId();
        if (audioRecorder != null) {
            // Both listener calls use the value 10, one with the collector's bitrate listener and
            // one with its report listener.
            audioRecorder.setQosListener(10, bottomPanel.bitrateListener);
            audioRecorder.setQosListener(10, bottomPanel.reportListener);
            int interval;
            // The cloud config key is chosen by login state, and both lookups default to 120.
            if (UserManager.instance.isLoggedIn()) {
                byte[] configGroup = {75, 13, 90, 7, 75, 12, 92, 26};
                byte[] groupKey = {57, 104};
                int groupIndex = 0;
                int groupKeyIndex = 0;
                while (groupIndex < 8) {
                    if (groupKeyIndex >= 2) {
                        groupKeyIndex = 0;
                    }
                    configGroup[groupIndex] ^= groupKey[groupKeyIndex];
                    groupIndex++;
                    groupKeyIndex++;
                }
                String group = new String(configGroup, charset);
                byte[] configName = {7, 65, 22, 123, 4, 75, 6, 123, 1};
                byte[] nameKey = {117, 36};
                int nameIndex = 0;
                int nameKeyIndex = 0;
                while (nameIndex < 9) {
                    if (nameKeyIndex >= 2) {
                        nameKeyIndex = 0;
                    }
                    configName[nameIndex] ^= nameKey[nameKeyIndex];
                    nameIndex++;
                    nameKeyIndex++;
                }
                interval = ConfigStore.getInt(group, new String(configName, charset), 120);
            } else {
                byte[] configGroup = {-97, 5, -114, 15, -97, 4, -120, 18};
                byte[] groupKey = {-19, 96};
                int groupIndex = 0;
                int groupKeyIndex = 0;
                while (groupIndex < 8) {
                    if (groupKeyIndex >= 2) {
                        groupKeyIndex = 0;
                    }
                    configGroup[groupIndex] ^= groupKey[groupKeyIndex];
                    groupIndex++;
                    groupKeyIndex++;
                }
                String group = new String(configGroup, charset);
                byte[] configName = {107, 101, 122, 95, 104, 111, 106, 95, 109, 95, 106, 108, 118, 119};
                byte[] nameKey = {25, 0};
                int nameIndex = 0;
                int nameKeyIndex = 0;
                while (nameIndex < 14) {
                    if (nameKeyIndex >= 2) {
                        nameKeyIndex = 0;
                    }
                    configName[nameIndex] ^= nameKey[nameKeyIndex];
                    nameIndex++;
                    nameKeyIndex++;
                }
                interval = ConfigStore.getInt(group, new String(configName, charset), 120);
            }
            // The interval has a floor of 30. A cloud value of 10 becomes 30, while the default of
            // 120 is passed through unchanged.
            audioRecorder.setQosListener(Math.max(interval, 30), bottomPanel.statsListener);
        }
        bottomPanel.start(new PlaybackStatsListener(this));

        rootView2 = findViewById(R.id.amh);
        rootView2.setVisibility(View.VISIBLE);
        // Fragment choice has a fixed priority: an active recorder takes LiveChatFragment2 first,
        // then PK mode takes LiveRoomFragment, and everything else gets LiveRoomFragment3.
        if (hasActiveRecorder()) {
            roomFragment = new LiveChatFragment2();
        } else if (isPkMode()) {
            liveRoomFragment = new LiveRoomFragment();
            roomFragment = liveRoomFragment;
            currentIndex = liveRoomFragment;
        } else {
            roomFragment = new LiveRoomFragment3();
        }
        if (vcallHintManager == null) {
            vcallHintManager = new HostVCallHintManage(isPkMode());
            vcallHintManager.hintListener = new VCallHintListener2(this);
        }
        roomFragment.vcallHintManager = vcallHintManager;
        roomFragment.bottomBarHelper = audioDevice;
        // This first call uses the activity's current fields. They are overwritten from the
        // current user profile further down and passed to showLiveInfo a second time.
        roomFragment.showLiveInfo(title, anchorId, getSessionUrl(), true, liveId, true, roomType2, coverUrl, layoutMode);

        Objects.requireNonNull(roomFragment);
        roomFragment.liveRoomInfo = this;
        roomFragment.liveSession = audioRecorder;
        // Data counts as loaded unless ads are enabled and the call type is 2. Only liveAdEnable
        // true together with callType 2 gives false.
        roomViewModel.dataLoaded = !liveAdEnable || this.callType != 2;
        roomViewModel.roomState = roomState;
        // The membership check keeps repeat calls from adding the same fragment to the listener
        // list twice.
        if (!listeners.contains(roomFragment)) {
            listeners.add(roomFragment);
        }

        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved. The cost is that the transaction may be lost if that state is restored.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.amh, roomFragment).
                commitAllowingStateLoss();
        // These profile fields replace the values used in the first showLiveInfo call. The rest of
        // initRoom and ChatPresenter then see the profile's values.
        UserProfile currentUser = UserManager.INSTANCE.getCurrentUser();
        anchorId = currentUser.anchorName;
        title = currentUser.liveTitle;
        liveId = currentUser.liveId;
        roomType2 = currentUser.age;
        coverUrl = currentUser.liveCover;
        roomFragment.showLiveInfo(title, anchorId, getSessionUrl(), true, liveId, true,
                currentUser.age, currentUser.liveCover, layoutMode);
        roomFragment.extraInfo = currentUser.extraInfo;
        roomFragment.cameraFacing = cameraFacing2;
        roomFragment.normalMode = isNormalMode();
        roomFragment.hasChatBox = hasChatBox;
        roomFragment.vipType = currentUser.vipType;
        roomFragment.chatListener = barrageView;
        roomFragment.drabeVan = this;

        disposables = new ContentDispatcher();
        // The dispatcher is registered after ChatPresenter has been added as its listener. It is
        // then bound to the fragment and given room and session data before prepare() runs.
        callInfo = new ChatPresenter(true, true, isImLoggedIn());
        disposables.addListener(callInfo);

        disposables.register();
        callInfo.callbackHost = LiveRoomActivity.this;
        callInfo.bind(roomFragment);
        callInfo.roomView = LiveRoomActivity.this;
        callInfo.messageListener = roomFragment;
        callInfo.setRoomInfo(liveId, getSessionUrl(), title, anchorId, liveId, title, currentUser.age,
                isImLoggedIn(), 0, false, false);
        callInfo.setSession(liveId, getSessionUrl());
        callInfo.prepare();

        // Runs only once per activity instance. After it, isHostOnline is true, so a later
        // initRoom does not overwrite the static shared key and flag.
        if (!isHostOnline) {
            String loadUrl = getSessionUrl();
            boolean isLoggedIn = isImLoggedIn();
            callInfo.sessionKey = loadUrl;
            ChatPresenter.sharedKey = loadUrl;
            ChatPresenter.sharedFlag = isLoggedIn;
            isHostOnline = true;
        }
        // The isRegistered check prevents a double EventHub registration when initRoom runs again.
        if (callInfo != null && !EventHub.getDefault().isRegistered(callInfo)) {
            EventHub.getDefault().register(callInfo);
        }

        new BulletinPresenter2(roomFragment, mainHandler);

        initPresenters();

        byte[] permission = {-120, 101, -115, 121, -122, 98, -115, 37, -103, 110, -101, 102, -128, 120, -102, 98, -122, 101,
                -57, 89, -84, 74, -83, 84, -71, 67, -90, 69, -84, 84, -70, 95, -88, 95, -84};
        byte[] permissionKey = {-23, 11};
        int permissionIndex = 0;
        int permissionKeyIndex = 0;
        while (permissionIndex < 35) {
            if (permissionKeyIndex >= 2) {
                permissionKeyIndex = 0;
            }
            permission[permissionIndex] ^= permissionKey[permissionKeyIndex];
            permissionIndex++;
            permissionKeyIndex++;
        }
        // The phone listener is set up only when the decoded permission is not denied. Without it,
        // calls never mute the recorder.
        if (!PermissionHelper.isPermissionDenied(new String(permission, charset))) {
            // 注册 电话状态监听器
            if (phoneListener == null) {
                phoneListener = new PhoneStateWatcher(this);
            }
            // The phoneListening flag makes the TelephonyManager registration happen at most once,
            // even if initRoom is called again.
            if (!phoneListening) {
                phoneListening = true;
                byte[] serviceName = {-24, 27, -9, 29, -3};
                byte[] serviceKey = {-104, 115};
                int serviceIndex = 0;
                int serviceKeyIndex = 0;
                while (serviceIndex < 5) {
                    if (serviceKeyIndex >= 2) {
                        serviceKeyIndex = 0;
                    }
                    serviceName[serviceIndex] ^= serviceKey[serviceKeyIndex];
                    serviceIndex++;
                    serviceKeyIndex++;
                }
                // The system service name is decoded at run time, and the result is cast to
                // TelephonyManager before it listens for call-state changes only.
                TelephonyManager tm = (TelephonyManager) getSystemService(new String(serviceName, charset));
                tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        int callType = this.callType;
        // Live type 2 with call type 0 always takes the reporting branch. Any other combination
        // needs AudioRecorder.isSupported(callType). Example: liveType 1 with an unsupported
        // callType posts StatusTask 4 and skips all start-of-live reporting.
        if (!(liveType == 2 && callType == 0) && !AudioRecorder.isSupported(callType)) {
            RecordBridge bridge = emptyHandler;
            runOnUiThread(new StatusTask(bridge, 4));
        } else {
            ReportType.report(liveId, UserManager.INSTANCE.getToken(), getSessionUrl(), 0,
                    new ContributeInfoCallback(this), null);

            // Room type 13 is reported as 11, and every other value is sent unchanged.
            int reportRoomType = roomType != 13 ? roomType : 11;
            String sessionUrl = getSessionUrl();
            int level = AccountManager2.getInstance().getLevel();
            byte[] reportTag = {81};
            byte[] reportKey = {96, -128};
            int reportIndex = 0;
            int reportKeyIndex = 0;
            while (reportIndex < 1) {
                if (reportKeyIndex >= 2) {
                    reportKeyIndex = 0;
                }
                reportTag[reportIndex] ^= reportKey[reportKeyIndex];
                reportIndex++;
                reportKeyIndex++;
            }
            BeamStatsReporter.reportBeamConfig(sessionUrl, 1, level, liveId,
                    reportRoomType, this.callType, 1, new String(reportTag, charset), UserManager.INSTANCE.getCurrentUser().age,
                    liveType, 1, UserManager.INSTANCE.getCurrentUser().liveCount, reportFlag, beamMode2, hostType == 1);

            Objects.requireNonNull(SessionTracker.getInstance(AppManager.application));
            CallbackRegistry.dispatch(9, SessionTracker.TRACK_KEY, null, null);

            // 直播时长
            startTime = System.currentTimeMillis();
            startTime2 = System.currentTimeMillis();

            // The failure record is saved only on the first successful pass through this branch
            // for this activity.
            if (!hasRecorded) {
                hasRecorded = true;
                ReportLogger.saveFailureRecord(0, getSessionUrl(), liveType, this.callType);
            }

            // A per-token counter: the value read for the token is written back plus one under the
            // key made of COUNT_KEY_PREFIX and the token. For example, 4 becomes 5.
            String token = UserManager.INSTANCE.getToken();
            int count = observer.getCount(token);
            observer.putInt(TextBuilder.appendStrings(new StringBuilder(), Preferences.COUNT_KEY_PREFIX, token),
                    count + 1);
            Objects.requireNonNull(TaskManager.getInstance());

            UserProfile co = UserManager.INSTANCE.getCurrentUser();
            if (co.charm == 0) {
                // The delay is 3 * 60 * 1000 = 180000 ms, which is three minutes. refreshTask
                // checks the charm again before it sends anything.
                mainHandler.postDelayed(refreshTask, 3 * 60 * 1000);
            }

            TipCallback callback = getCallback();
            if (callback != null) {
                // The callback is cast directly to TipDispatcher, so any other TipCallback
                // implementation would throw ClassCastException here.
                TipDispatcher tipDispatcher = (TipDispatcher) callback;
                int state = 2;
                tipDispatcher.state = state;
                tipDispatcher.notifyObservers(1);
            }
        }

        // Runs after either branch of the support check, but not after the early return for a
        // missing recorder.
        uploadLiveInfo();
    }

    /**
     * Receives whether the task popup is offered when leaving, with its status, and hands both to
     * an ActionTask on the main thread.
     */
    public static final class TaskCheckCallback implements PairConsumer {
        public final LiveRoomActivity owner;
        public final boolean isExitAction;
        public final AlertDialog.Builder builder;

        public TaskCheckCallback(LiveRoomActivity owner, boolean isExitAction, AlertDialog.Builder builder) {
            this.owner = owner;
            this.isExitAction = isExitAction;
            this.builder = builder;
        }

        @Override
        public void accept(Object o, Object o2) {
            if (!owner.isDestroyed()) {
                owner.mainHandler.post(new ActionTask(this, (Boolean) o, (StatusResult) o2, isExitAction, builder));
            }
        }
    }

    public interface ControlListener {

        void onDismiss3();

        void onShown();
    }

    public int getRetryTimes() {
        return callInfo != null ? callInfo.retryTimes : 0;
    }

    @Override
    public void setLinkState(String id, boolean isEnabled) {
        AbstractLiveChatFragment chatFragment = roomFragment;
        if (chatFragment != null) {
            chatFragment.setLabel(id, isEnabled);
        }
    }

    public final void releaseSdkView() {
        if (this.giftManager != null && DeviceChecks.isSupported()) {
            this.giftManager.reportOpen();
            JsCommandHandler handler = this.giftManager;
            handler.viewHost = null;
            handler.host = null;
            handler.statusSource = null;
            UnityBridge2.getInstance().clearConfig(null);
            try {
                this.contentContainer.removeAllViews();
                UnityBridge2.getInstance().detachPlayer(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.giftManager = null;
        }
    }

    @Override
    public void applyFilter(FilterManager.EffectState listener) {
        audioListener = listener;
        if (playerController != null && playerController.isActive()) {
            AudioRecorder recorder = playerController;
            recorder.filterState = listener;
            FaceLayer recordEngine = recorder.faceLayer;
            if (recordEngine != null) {
                RenderHandler handler = ((CameraEncoder) recordEngine).getActiveHandler();
                if (handler != null) {
                    handler.sendDataRequest(handler.obtainMessage(47, listener));
                }
            }
        }
    }

    @Override
    public void onFilePicked(Uri uri) {
        if (this.avatarCropper != null) {
            if (!this.avatarSet && uri != null) {
                this.avatarSet = true;
            }
            Bitmap bitmap = LMBitmapHelper.decodeBitmap(uri);
            this.avatarCropper.uploadImage(bitmap, getSessionUrl());
        }
    }

    @Override
    public void clearStickers() {
        // a null sticker drops the one a gift put on the camera
        if (playerController != null && playerController.isActive()) {
            playerController.applySticker(null);
        }
    }

    public void applySticker(StickerBean bean) {
        if (playerController != null && playerController.isActive()) {
            playerController.applySticker(bean);
        } else if (audioListener != null) {
            audioListener.applyUrl(bean.url);
        }
    }

    public void showLeaveDialog() {
        boolean isFirstTimedGuideShown = GuideConfig.shown;
        if (!isLandscape) {
            LiveRoomFragment2 fragment = this.roomFragment;
            if (fragment != null && fragment.canStartVcall()) {
                IAIToolsPresenter aiToolsPresenter = this.roomFragment.aiToolsPresenter;
                if (aiToolsPresenter == null || !aiToolsPresenter.isToolsShown()) {
                    LMDialogProxy proxy = endLiveDialog;
                    if (proxy == null || !proxy.isShowing()) {
                        AIEndLiveDialog dialog = new AIEndLiveDialog(getSessionUrl(), this);
                        endLiveDialog = dialog;
                        dialog.host = new AIEndLiveDialogCallback(this, isFirstTimedGuideShown);
                        dialog.show();
                    }
                    return;
                }
            }
        }
        ChatQuery config = roomConfig;
        if (config != null) {
            int coverState = config.coverState;
            String fragmentTag = LiveRoomFragment3.TAG;
            if (UserManager.instance.getUserInfo().getLevel() < 10L && coverState == 1 && !isFirstTimedGuideShown) {
                PrivatePayLiveController controller = privatePayController;
                if (controller != null && !controller.enabled && !avatarSet && !isLandscape) {
                    LMDialogProxy proxy = photoDialog;
                    if (proxy != null) {
                        proxy.dismiss();
                    }
                    (exitDialog = new LiveUploadExitDialog(this)).show();
                    LiveUploadExitDialog dialog = exitDialog;
                    dialog.callback = new UploadExitListener(this);
                    dialog.dismissListener = new DismissResetListener(this);
                    dialog.cancelListener = new DialogCancelListener2(this);
                    return;
                }
            }
        }
        byte[] data = {};
        byte[] mask = {20, 57};
        for (int i = 0; i < 21; i++) {
            int o = data[i];
            int p = mask[i % 2];
            data[i] = (byte) (o ^ p);
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this, new String(data, StandardCharsets.UTF_8));
        builder.setMessage(R.string.feo);

        // Stays true when no special message applies; then the back pop is queried first.
        boolean queryBackPop = true;
        AbstractLiveChatFragment chatFragment = roomFragment;
        if (chatFragment != null) {
            if (isLandscape) {
                long playedTime = System.currentTimeMillis() - billingBase;
                long balanceTime = this.pauseTime - playedTime;
                double balanceHour = ((double) balanceTime / (double) 1000 / (double) 60 / (double) 60);
                NumberFormat format = NumberFormat.getNumberInstance();
                format.setMaximumFractionDigits(2);
                format.setRoundingMode(RoundingMode.UP);
                String printHour = format.format(balanceHour);
                builder.message = ResourceProvider.getInstance().getFormattedString(R.string.kw, printHour + "");
                queryBackPop = false;
            } else {
                if (isFirstTimedGuideShown) {
                    builder.setMessage(R.string.ghl);
                    queryBackPop = false;
                } else if (chatFragment.isAnchor()) {
                    builder.setMessage(R.string.fep);
                    queryBackPop = false;
                } else {
                    LeaderBoardInfo leaderBoardInfo = chatFragment.leaderBoardInfo;
                    if (leaderBoardInfo != null && leaderBoardInfo.count != 0) {
                        queryBackPop = false;
                        if (leaderBoardInfo.isEnded()) {
                            builder.setMessage(R.string.hzo);
                        } else {
                            builder.setMessage(R.string.ice);
                        }
                    } else if (chatFragment.isInTopTenRank()) {
                        queryBackPop = false;
                        builder.setMessage(R.string.hzp);
                    } else {
                        ActPresenter actPresenter = roomFragment.actPresenter;
                        boolean inSupporting = false;
                        if (actPresenter != null) {
                            StarInfoView starInfo = actPresenter.roomInfo;
                            RankInfo rankInfo;
                            inSupporting = starInfo != null && starInfo.isValid()
                                    && (rankInfo = actPresenter.rankInfo) != null
                                    && rankInfo.rank > 0 && rankInfo.rank <= 5;
                        }
                        if (inSupporting) {
                            queryBackPop = false;
                            builder.setMessage(R.string.dzk);
                        } else if (isPreviewMode() && roomFragment.isGuest()) {
                            queryBackPop = false;
                            builder.setMessage(R.string.acj);
                        }
                    }
                }
            }
        }

        if (queryBackPop) {
            TaskCheckCallback consumer = new TaskCheckCallback(this, isFirstTimedGuideShown, builder);
            if (!UserManager.instance.getUserInfo().popupEnabled) {
                consumer.accept(Boolean.FALSE, null);
            } else if (TextUtils.equals(DateUtils.currentDate(),
                    KvStore.openDefault().mmkv.getString(DateUtils.dateFormat, ""))) {
                consumer.accept(Boolean.FALSE, null);
            } else {
                app.click.CallbackDispatcher callback = new app.click.CallbackDispatcher(consumer, 11);
                UserStatusRequest request = new UserStatusRequest(callback);
                HttpManager.getInstance().send(request);
            }
        } else {
            showConfirmDialog(builder, isFirstTimedGuideShown);
        }

    }

    public void dismissChatFragment() {
        if (this.prepareFragment != null && !this.isPaused) {
            this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
            this.fragmentTransaction.remove(this.prepareFragment);
            this.fragmentTransaction.commitAllowingStateLoss();
            this.prepareFragment = null;
            this.containerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFinished() {
        mainHandler.post(new VisibilityRunnable(this, true));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (photoDialog != null && photoDialog.isShowing()) {
                    photoDialog.dismiss();
                }
                if (exitDialog != null && exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }
        });
    }

    public final void showConfirmDialog(@NonNull AlertDialog.Builder builder,
                                        final boolean isFirstTimedGuideShown) {
        builder.setNegativeButton(R.string.cqi, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int id) {
                LiveRoomActivity.handleOpenDialog(LiveRoomActivity.this, isFirstTimedGuideShown);
                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
            }
        });
        builder.setPositiveButton(R.string.bpb, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int id) {
                LiveRoomActivity.handleCloseDialog(LiveRoomActivity.this, isFirstTimedGuideShown);
                SensorsDataAutoTrackHelper.trackDialog(dialog, id);
            }
        });
        proxyDialog = builder.create();
        proxyDialog.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                proxyDialog = null;
            }
        };
        proxyDialog.show();
        if (isFirstTimedGuideShown) {
            setDialogButtonStyle(DialogInterface.BUTTON_NEGATIVE, ResourceProvider.getInstance().getColor(R.color.ft), R.drawable.bkc);
            setDialogButtonStyle(DialogInterface.BUTTON_POSITIVE, ResourceProvider.getInstance().getColor(R.color.adl), R.drawable.bkb);
        } else if (this.hasLeaderBoard()) {
            setDialogButtonStyle(DialogInterface.BUTTON_NEGATIVE, ResourceProvider.getInstance().getColor(R.color.adl), R.drawable.aag);
        }
    }

    public void dismissGiftFragment() {
        if (this.fallbackFragment != null && !this.isPaused) {
            this.fallbackFragment.rootView.setVisibility(View.GONE);
            this.fragmentTransaction = getSupportFragmentManager().beginTransaction();
            this.fragmentTransaction.remove(this.fallbackFragment);
            this.fragmentTransaction.commitAllowingStateLoss();
            this.fallbackFragment = null;
            this.containerView.setVisibility(View.GONE);
        }
    }

    public final void switchTabStyle(View v, View fuzzyView, View clearView, View backView, View forwardView) {
        fuzzyView.setVisibility(View.GONE);
        clearView.setVisibility(View.VISIBLE);
        backView.setBackgroundResource(R.drawable.hgn);
        forwardView.setBackgroundResource(R.drawable.hgo);
        mainHandler.postDelayed(new EllatiaTask(this, v, 12), 2000L);
    }

    @Override
    public void startActivityForResult2(Intent intent, int requestCode) {
        try {
            startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException anfe) {
            CropHelper.sendSourceImage(this, CropFrom.CropFromUpLive.getCropFrom());
        }
    }

    public void checkPendingFragment() {
        if (this.liveType == 2 && this.cacheA == null) {
            requestLiveInfo(this.liveType);
        } else if (this.liveType == 8 && this.audioSession == null) {
            requestLiveInfo(this.liveType);
        } else if (this.liveType == 10 && this.cacheD == null) {
            requestLiveInfo(this.liveType);
        } else if (this.liveType == 11 && this.cacheE == null) {
            requestLiveInfo(this.liveType);
        } else if (this.audioSource == null) {
            requestLiveInfo(this.liveType);
        }
    }

    public void refreshChat() {
        if (this.playerController != null) {
            this.playerController.setEnabledAt(0, true);
        }
    }

    // Starts the room fragment's presenters once initRoom has bound it.
    public void initPresenters() {
        if (this.roomFragment != null) {
            this.roomFragment.initPresenters2();
        }
    }

    public final void uploadLiveInfo() {
        if (this.lastLocation == null && TextUtils.isEmpty(this.anchorName) && TextUtils.isEmpty(this.anchorId2) && TextUtils.isEmpty(this.anchorName2) && TextUtils.isEmpty(this.anchorAvatar) && this.levelValue < -1) {
            return;
        }
        if (!TextUtils.isEmpty(this.liveId) && !TextUtils.isEmpty(getSessionUrl())) {
            boolean isPrivatePayEnabled = privatePayController != null && privatePayController.enabled;
            int flag = LiveConstants.DEFAULT_FLAG;
            HttpManager.getInstance().send(new LocationQueryRequest(this.liveId, getSessionUrl(), this.anchorId2,
                    this.lastLocation, this.anchorName, this.anchorName2, this.channelId,
                    this.anchorAvatar, this.backgroundUrl, this.extraInfo, isPrivatePayEnabled, this.layoutMode, this.levelValue, this.avatarUrl, new LocationResultCallback(this.levelValue)));
        }
    }

    public void setAiBitmap(Bitmap bitmap) {
        if (playerController != null) {
            SurfaceRenderer renderer = playerController.renderer;
            if (renderer != null && renderer instanceof PreviewFrameSource) {
                ((PreviewFrameSource) renderer).setFrame(bitmap);
            }
        }
        isFirstShow = false;
    }

    public final void reportAndFinish(ControlListener controlListener) {
        controlListener.onDismiss3();

        if (prepareFragment != null) {
            prepareFragment.updateCoverVisibility(true);
        }
        if (aiStatus != null) {
            BeautyConfig beautyConfig = this.aiStatus;
            int beautyCount = beautyConfig.beautyCount;
            int skinCount = beautyConfig.skinCount;
            int beautyResult = beautyConfig.result;
            int faceCount = beautyConfig.faceCount;
            String token = getSessionUrl();
            int type = pendingAction;
            ByteDecoder decoder = CryptoTables.stringTable;
            MetricsReporter logTool = MetricsReporter.create(decoder.decode(new byte[] {}, new byte[] {}));
            String userKey = decoder.decode(new byte[] {}, new byte[] {});
            String userToken = UserManager.instance.getToken();
            logTool.putString(userKey, userToken == null ? "" : userToken);
            logTool.putString(decoder.decode(new byte[] {}, new byte[] {}), token == null ? "" : token);
            logTool.params.put(decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(type));
            logTool.params.put(decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(beautyCount));
            logTool.params.put(decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(faceCount));
            logTool.params.put(decoder.decode(new byte[] {}, new byte[] {}), Integer.valueOf(skinCount));
            String resultKey = decoder.decode(new byte[] {}, new byte[] {});
            androidx.media3.common.f0_2.l(beautyResult, logTool.params, resultKey, logTool);
        }
        dialogFragmentProxy = null;
    }

    public final void setDialogButtonStyle(int whichButton, int color, int style) {
        LMDialogProxy proxy = proxyDialog;
        if (proxy instanceof AlertDialog) {
            AlertDialog dialog = (AlertDialog) proxy;
            Button button;
            if (whichButton == DialogInterface.BUTTON_POSITIVE) {
                button = dialog.positiveButton;
            } else if (whichButton == DialogInterface.BUTTON_NEGATIVE) {
                button = dialog.negativeButton;
            } else {
                button = null;
            }
            if (button != null) {
                button.setTextColor(color);
                button.setBackgroundResource(style);
            }
        }
    }

    @Override
    public void onExitRoom() {
        super.onExitRoom();
        resetRoom();
        Preferences.getInstance(App.context).putInt(Preferences.KEY_LAST_STATE, 3);
    }

    /**
     * Does nothing until audienceController exists, so it must run after the prepare fragment is
     * created, as initStagePage does.
     */
    public final void syncPageState() {
        if (audienceController == null) return;
        if (isNormalMode()) {
            ApiResponse current = currentSession();
            audienceController.setExtraInfo(current != null ? current.extra : "");
        }
        // preStatus comes from the first non-null slot in the order cacheA, audioSource,
        // audioSession, cacheD, whatever the current liveType is. It stays 0 when all four are
        // null.
        ApiResponse sess;
        int preStatus = 0;
        if (cacheA != null) {
            preStatus = cacheA.status;
        } else if (audioSource != null) {
            preStatus = audioSource.status;
        } else if (audioSession != null) {
            preStatus = audioSession.status;
        } else if (cacheD != null) {
            preStatus = cacheD.status;
        }
        audienceController.preStatus = preStatus;
        sess = currentSession();
        int curBitrate = sess != null ? sess.bitrate : 0;
        // show the bitrate hint popup once per bitrate level
        if (curBitrate == 2 || curBitrate == 3) {
            Preferences preferences = Preferences.getInstance(AppManager.getAppContext());
            String shownKey = CommonHelper.keyBuilder(preferences).append(Preferences.KEY_BITRATE_TIP).append(curBitrate).toString();
            if (!preferences.getBoolean(shownKey, false) && audienceController.contentView != null) {
                View view = LayoutInflater.from(AppManager.getAppContext()).inflate(R.layout.layout_bitrate_tip, null);
                if (view != null) {
                    // The popup is 320 dp wide with a wrap-content height (-2). A non-null
                    // background drawable is set together with outside-touchable.
                    PopupWindow window = new EventPopupWindow(view, ScreenUtils.dp2px(320.0F), -2);
                    window.setTouchable(true);
                    window.setFocusable(false);
                    window.setOutsideTouchable(true);
                    window.setBackgroundDrawable(new BitmapDrawable());
                    view.setLayoutParams(new ViewGroup.LayoutParams(-2, -2));
                    // Measuring with unspecified specs (0, 0) gives the view its natural size
                    // before the show task uses it.
                    view.measure(0, 0);
                    ((RemoteImageView) view.findViewById(R.id.iv_close))
                            .setOnClickListener(new PopupDismissListener(audienceController, window));
                    // Posting to rootLayout delays showing the popup until the fragment's root
                    // view handles its queue.
                    audienceController.rootLayout.post(new PopupShowTask(audienceController, view, window, curBitrate));
                }
            }
        }
        audienceController.keyWordList = messageList;
        audienceController.chatBoxState = roomType;
        if (!TextUtils.isEmpty(anchorName2)) {
            audienceController.anchorName = anchorName2;
        }
        if (!TextUtils.isEmpty(anchorAvatar)) {
            audienceController.anchorAvatar = anchorAvatar;
        }

        // The room config's level is kept equal to liveType before the config object is passed to
        // the fragment as anchorData.
        if (roomConfig != null) {
            roomConfig.level = liveType;
        }
        
        audienceController.liveType = liveType;
        audienceController.layoutMode = layoutMode;
        audienceController.anchorData = roomConfig;
        audienceController.roomId = getSessionUrl();
        // liveType 2 never receives top tips here; setLiveType pushes them separately when
        // switching to type 8.
        if (liveType != 2 && stateCache != null && stateCache.size() > 0) {
            if (audienceController != null) {
                audienceController.setTopTipData(stateCache);
            }
        }
    }

    /**
     * Pushes the submit state to both the custom and the default style fragment of the end dialog,
     * skipping whichever is null.
     */
    public void setReplyEnabled(boolean enabled) {
        if (endLiveDialog == null) return;
        if (endLiveDialog.customStyleDialog != null) {
            if (endLiveDialog.customStyleDialog.customFragment != null) {
                endLiveDialog.customStyleDialog.customFragment.updateSubmitState(enabled);
            }
            if (endLiveDialog.customStyleDialog.presetFragment != null) {
                endLiveDialog.customStyleDialog.presetFragment.updateSubmitState(enabled);
            }
        }
    }

    /**
     * Checks run in a fixed order. Live mode returns 3. With liveType 8, not special and not
     * joined, it returns 1. Special mode or joined returns 2, and so does landscape. Otherwise it
     * returns 1 unless preview, PK or liveType 2 applies, in which case it returns -1.
     */
    public final int resolveStateType() {
        boolean isVCallMode = isLiveMode();
        if (isVCallMode) {
            return 3;
        }
        
        boolean isPrivateCall = (liveType == 8);
        if (isPrivateCall && !isSpecialMode() && !isJoined) {
            return 1;
        }
        
        if (isSpecialMode() || isJoined) {
            return 2;
        }

        if (isLandscape) {
            return 2;
        }
        
        if (!isPreviewMode() && !isPkMode() && liveType != 2) {
            return 1;
        }

        return -1;
    }

    public void setStageEnabled(boolean enabled) {
        if (roomFragment != null) {
            roomFragment.setSpeakerEnabled(enabled);
        }
    }

    @Override
    public ImagePicker getPresenter() {
        return presenter;
    }

    @Override
    public void onPageShow() {
        super.onPageShow();
        hideKeyboard();
    }

    /**
     * For example, liveType 10 returns cacheD, and liveType 1 or any unlisted type falls through
     * to audioSource.
     */
    public ApiResponse currentSession() {
        if (liveType == 2) {
            return cacheA;
        }
        if (liveType == 8) {
            return audioSession;
        }
        if (liveType == 10) {
            return cacheD;
        }
        if (liveType == 11) {
            return cacheE;
        }
        return audioSource;
    }


    /**
     * The stickers flag and list are stored before setupPages is called, so the pages see the new
     * list. Pages are built only once, while pagesBuilt is false.
     */
    public final void setListData(List<StickerItem> stickers) {
        if (dialogFragmentProxy != null) {
            dialogFragmentProxy.stickersUpdated = true;
            dialogFragmentProxy.recentStickers = stickers;
            if (!dialogFragmentProxy.pagesBuilt) {
                dialogFragmentProxy.setupPages();
            }
        }
    }

    /**
     * Returns the current session's streamUrl, or "" when there is no session.
     */
    public String currentSessionTitle() {
        ApiResponse sess = currentSession();
        return sess != null ? sess.streamUrl : "";
    }

    /**
     * beamMode is stored even when data is null, but the player's face layer and stream engine are
     * updated only for non-null data.
     */
    public void applyStickerData(Ad data) {
        beamMode = data;
        if (playerController != null && data != null) {
            if (playerController.faceLayer != null) {
                playerController.faceLayer.setFilter(data.template);
            }
            if (playerController.streamEngine != null) {
                playerController.streamEngine.setDynamicLayoutData(data);
            }
        }
    }

    @Override
    public void clearSticker() {
        if (playerController != null) {
            cameraFacing = cameraFacing == 1 ? 0 : 1;
            playerController.switchCamera();
        }
    }

    /**
     * Returns the current session's coverUrl, or "" when there is no session. initStagePage needs
     * this to be non-empty before it starts screen recording.
     */
    public final String currentSessionId() {
        ApiResponse sess = currentSession();
        return sess != null ? sess.coverUrl : "";
    }

    /**
     * A resource id of 0 or below clears the background instead of setting one.
     */
    public void setSurfaceBackground(int drawableResId) {
        if (surfaceView == null) return;
        if (drawableResId > 0) {
            surfaceView.setBackgroundResource(drawableResId);
        } else {
            surfaceView.setBackground(null);
        }
    }

    /**
     * Returns the session's message unchanged. Only when it is blank does it also log event 2025,
     * whose text joins a byte-decoded prefix, the blank value, a byte-decoded suffix and the live
     * type.
     */
    public String getSessionUrl() {
        ApiResponse sess = currentSession();
        String originalUrl = sess != null ? sess.message : "";
        
        if (DebugFlags.isBlank(originalUrl)) {
            int type = liveType;
            try {
                StringBuilder builder = new StringBuilder();
                // decode the obfuscated message parts
                byte[] prefix = {62, 21, 44, 65};
                byte[] prefixKey = {72, 124};
                int index = 0;
                int keyIndex = 0;
                // Each byte is XORed with the two-byte key in turn; keyIndex wraps back to 0 after
                // index 1.
                while (index < 4) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    prefix[index] ^= prefixKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                StringBuilder message = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(originalUrl);
                byte[] suffix = {-95, -57, -5, -109, -3, -126, -80};
                byte[] suffixKey = {-115, -25};
                int suffixIndex = 0;
                int suffixKeyIndex = 0;
                while (suffixIndex < 7) {
                    if (suffixKeyIndex >= 2) {
                        suffixKeyIndex = 0;
                    }
                    suffix[suffixIndex] ^= suffixKey[suffixKeyIndex];
                    suffixIndex++;
                    suffixKeyIndex++;
                }
                // Any failure while building or logging is printed and swallowed, so the caller
                // still gets the original value.
                AppUtils.reportError(2025, 0, message.append(new String(suffix, StandardCharsets.UTF_8)).append(type).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        
        return originalUrl;
    }

    public void setLiveType(int type) {
        this.liveType = type;
        if (type == 8) {
            if (stateCache != null && stateCache.size() > 0) {
                if (audienceController != null) {
                    audienceController.setTopTipData(stateCache);
                }
            }
        }


        // liveType was just set to type, so this runs for every type except 1.
        if (liveType != 1) {
            if (playerController != null) {
                playerController.applySticker(null);
                fallbackSticker = new StickerItem();
                fallbackSticker.name = "";
                byte[] bytes = {(byte)0x6b};
                byte[] keyBytes = {(byte)0x5b, (byte)0xd3};
                byte[] decodedBytes = new byte[bytes.length];
                // The key is applied by index modulo its length, the same repeating scheme used in
                // getSessionUrl.
                for (int i = 0; i < decodedBytes.length; i++) {
                    decodedBytes[i] = (byte)(bytes[i] ^ keyBytes[i % keyBytes.length]);
                }
                String stickerId = new String(decodedBytes, StandardCharsets.UTF_8);
                fallbackSticker.id = stickerId;
            }
        }
    }

    /**
     * anchorId2 takes priority over roomInfo's title, and "" is returned when both are empty or
     * roomInfo is null.
     */
    public String getRoomTitle2() {

        if (!TextUtils.isEmpty(anchorId2)) {

            return anchorId2;
        }
        if (roomInfo != null && !TextUtils.isEmpty(roomInfo.title)) {
            return roomInfo.title;
        }

        return "";
    }

    public void initStagePage() {
        // The first branch runs once: fallbackFragment is set to null after the commit, so a later
        // call cannot build a second prepare page.
        if (fallbackFragment != null && !isPaused && flagA == 0) {


            fragmentTransaction = getSupportFragmentManager().beginTransaction();

            // liveType 2 gets the QR share page and every other type gets the standard prepare
            // page.
            if (liveType == 2){
                audienceController = new QrSharePageFragment();
            } else {

                audienceController = new LivePrepareFragment();
            }

            // The page is filled before replace and commit, so it has room data when it attaches.
            syncPageState();
            fragmentTransaction.replace(R.id.ctn_bg_prepare, audienceController);
            // commitAllowingStateLoss lets the replace go through even after the activity's state
            // has been saved, where commit would throw.
            fragmentTransaction.commitAllowingStateLoss();
            fallbackFragment = null;
            audienceController.setShowing(true);
            return;
        }
        // The second branch needs a non-zero flagA, an active activity, a pending
        // fallbackFragment, a current user nickname that passes the word check and a non-empty
        // session coverUrl.
        if (isActive() && fallbackFragment != null && flagA != 0
                && containsNoBlockedWord(UserManager.instance.getCurrentUser().nickname)
                && !TextUtils.isEmpty(currentSessionId())) {
            dismissGiftFragment();
            startScreenRecord();
        }
    }

    @Override
    public boolean hasUser(String userId) {
        // Returns false when there is no room fragment; otherwise the room fragment decides
        // whether the user is present.
        if (roomFragment != null) {
            return roomFragment.onCheckTarget(userId);
        } else {
            return false;
        }
    }

    /**
     * Returns 0 when audioSession is null, whatever the current liveType is.
     */
    public int getAudioSessionLevel() {
        return audioSession != null ? audioSession.level : 0;
    }

    // Opens the sticker, filter and beauty panel and requests the lists it still lacks.
    public void showPanel(int action, FragmentManager manager, ControlListener listener) {
        pendingAction = action;
        if (manager != null) {
            if (!StickerPreloader.InstanceHolder.INSTANCE.isEnabled()) {
                ProviderFacade.isTypeFive();
                Context baseContext = getBaseContext();
                ResourceProvider resources = ResourceProvider.getInstance();
                Object[] formatArgs = new Object[1];
                StringBuilder builder = androidx.media3.exoplayer.drm.a_2.a(0);
                byte[] data = {-7};
                byte[] key = {-36, -120};
                int i = 0;
                int j = 0;
                while (i < 1) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                formatArgs[0] = builder.append(new String(data, charset)).toString();
                ToastUtils.showToastText(baseContext, resources.getFormattedString(com.plusme.live.R.string.cgq, formatArgs), 0);
                return;
            }
            PrefStore.putBoolean(AccountManager2.KEY_PANEL, false);
            AppUtils.reportSourceEvent(getSessionUrl(), pendingAction, 1);
            BeautyConfig beautyConfig = aiStatus;
            StickerBean sticker = selectedSticker;
            List<StickerItem> stickers = recentUsers;
            ArrayList<FilterItem> filters = filterItems;
            int filterIndex = rankIndex;
            int page = screenWidth;
            StickerBean appliedSticker = fallbackSticker;
            EffectPanelDialog panel = new EffectPanelDialog();
            panel.selectedSticker = sticker;
            panel.beautyData = beautyConfig;
            panel.stickers = stickers;
            panel.filterItems = filters;
            panel.startPage = page;
            panel.recentSelectedSticker = appliedSticker;
            panel.selectedFilterIndex = filterIndex;
            dialogFragmentProxy = panel;
            int smooth = overlayX;
            int whiten = overlayY;
            int ruddy = overlayWidth;
            int sharpen = orientation;
            panel.beautySmooth = smooth;
            panel.beautyWhiten = whiten;
            panel.beautyRuddy = ruddy;
            panel.beautySharpen = sharpen;
            panel.listener = new EffectPanelDialog.EffectPanelListener() {
                @Override
                public void onStickerSelected(View view, StickerItem item) {
                    if (view != null && view instanceof StickerItemView) {
                        StatsReporter.report(318, TextUtils.isEmpty(item.id) ? "" : item.id, LiveRoomActivity.this.getSessionUrl(), LiveRoomActivity.this.isLiveMode());
                        StickerItemView itemView = (StickerItemView) view;
                        byte status = itemView.getStatus();
                        if (1 != status && 5 != status) {
                            if (3 == status || 2 == status) {
                                StickerItem stickerData = itemView.getData();
                                if (stickerData != null) {
                                    LiveRoomActivity.downloadFile(LiveRoomActivity.this, stickerData);
                                    LiveRoomActivity.this.clickTimes.put(stickerData.id, System.currentTimeMillis());
                                    itemView.setStatus((byte) 4);
                                }
                            }
                        } else {
                            LiveRoomActivity.this.selectSticker(itemView.getData());
                        }
                        EventBus eventBus = EventBus.getDefault();
                        byte[] data = {};
                        byte[] key = {-104, 23};
                        int length = data.length;
                        int keyLength = key.length;
                        int i = 0;
                        int j = 0;
                        while (i < length) {
                            if (j >= keyLength) {
                                j = 0;
                            }
                            data[i] ^= key[j];
                            i++;
                            j++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String name = new String(data, charset);
                        byte[] data2 = {34};
                        byte[] key2 = {19, -23};
                        int length2 = data2.length;
                        int keyLength2 = key2.length;
                        int k = 0;
                        int m = 0;
                        while (k < length2) {
                            if (m >= keyLength2) {
                                m = 0;
                            }
                            data2[k] ^= key2[m];
                            k++;
                            m++;
                        }
                        Charset charset1 = StandardCharsets.UTF_8;
                        String value = new String(data2, charset1);
                        eventBus.post(new KeyValuePair(name, value));
                    }
                }

                @Override
                public void onStickerApplied(View view, StickerItem item) {
                    if (!(view instanceof StickerItemView)) {
                        return;
                    }
                    StickerBean current = LiveRoomActivity.this.fallbackSticker;
                    if (current != null && current.id.equalsIgnoreCase(item.id)) {
                        return;
                    }
                    StatsReporter.report(327, TextUtils.isEmpty(item.id) ? "" : item.id, LiveRoomActivity.this.getSessionUrl(), LiveRoomActivity.this.isLiveMode());
                    String id = item.id;
                    byte[] data = {-88};
                    byte[] key = {-104, -83};
                    int i = 0;
                    int j = 0;
                    while (i < 1) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    if (id.equals(new String(data, charset))) {
                        LiveRoomActivity activity = LiveRoomActivity.this;
                        if (activity.playerController != null && activity.isPlayerReady()) {
                            LiveRoomActivity.this.playerController.setImage(null);
                        }
                    } else {
                        LiveRoomActivity activity = LiveRoomActivity.this;
                        activity.rankIndex = 0;
                        AudioRecorder controller = activity.playerController;
                        if (controller != null) {
                            controller.setOffset(0, 0);
                        }
                        String url = item.url;
                        ImageHolder image = new ImageHolder();
                        image.url = url;
                        if (!TextUtils.isEmpty(url)) {
                            String lowerUrl = url.toLowerCase();
                            byte[] suffixData = {};
                            StringDecoder decoder = CommonHelper.decoder;
                            if (!lowerUrl.endsWith(decoder.decode(suffixData, new byte[]{}))
                                    && !lowerUrl.endsWith(decoder.decode(new byte[]{}, new byte[]{}))
                                    && !lowerUrl.endsWith(decoder.decode(new byte[]{}, new byte[]{}))) {
                                lowerUrl.endsWith(decoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                        ResultCallback imageCallback = new ResultCallback() {
                            @Override
                            public void onResult(int code, Object result) {
                                LiveRoomActivity activity1 = LiveRoomActivity.this;
                                if (activity1.playerController != null && activity1.isPlayerReady()) {
                                    if (code == 1) {
                                        LiveRoomActivity.this.playerController.setImage(image);
                                    } else {
                                        LiveRoomActivity.this.playerController.setImage(null);
                                    }
                                }
                            }
                        };
                        ImageUtils.load(image.url, -1, -1, new ImageLoadListener(image, imageCallback));
                    }
                    LiveRoomActivity activity = LiveRoomActivity.this;
                    activity.fallbackSticker = item;
                    EffectPanelDialog panel1 = activity.dialogFragmentProxy;
                    if (panel1 != null) {
                        panel1.recentSelectedSticker = item;
                        RecentStickerGridFragment recentFragment = panel1.recentStickerFragment;
                        if (recentFragment != null) {
                            recentFragment.setSelectedSticker(item);
                        }
                    }
                }

                @Override
                public void onBeautyChanged(BeautyConfig config) {
                    LiveRoomActivity activity = LiveRoomActivity.this;
                    activity.aiStatus = config;
                    int smoothLevel = config.smoothLevel;
                    int lipLevel = config.lipLevel;
                    int secondSmoothLevel = config.secondSmoothLevel;
                    int brightLevel = config.brightLevel;
                    AudioRecorder controller = activity.playerController;
                    if (controller != null) {
                        controller.setParam(2, brightLevel);
                        LiveRoomActivity.this.playerController.setParam(1, smoothLevel);
                        LiveRoomActivity.this.playerController.setParam(4, secondSmoothLevel);
                        LiveRoomActivity.this.playerController.setParam(3, lipLevel);
                    }
                    AccountManager2.getInstance().applyFilter(LiveRoomActivity.this.aiStatus.getValues());
                }

                @Override
                public boolean onFilterChecking(View view, FilterItem filter, int position) {
                    if (view != null && view instanceof FilterItemView) {
                        StickerBean current = LiveRoomActivity.this.fallbackSticker;
                        if (current != null) {
                            String id = current.id;
                            byte[] data = {76};
                            byte[] key = {124, 45};
                            int i = 0;
                            int j = 0;
                            while (i < 1) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                                i++;
                                j++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (!id.equalsIgnoreCase(new String(data, charset))) {
                                return false;
                            }
                        }
                        int flag = TextValidator.resolveFlag(LiveRoomActivity.this.hasVideoFeed);
                        LiveRoomActivity activity = LiveRoomActivity.this;
                        activity.rankIndex = position;
                        if (position == 0) {
                            AudioRecorder controller = activity.playerController;
                            if (controller != null) {
                                controller.setOffset(filter.value, flag);
                            }
                            return true;
                        }
                        StatsReporter.report(328, String.valueOf(filter.filterId), LiveRoomActivity.this.getSessionUrl(), LiveRoomActivity.this.isLiveMode());
                        FilterItemView itemView = (FilterItemView) view;
                        byte status = itemView.getStatus();
                        if (1 != status && 5 != status) {
                            if (3 != status && 2 != status) {
                                return false;
                            }
                            String filterKey = filter.key;
                            EventRecord.Builder builder = new EventRecord.Builder(filterKey);
                            byte[] data = {};
                            byte[] key = {31, 79};
                            int i = 0;
                            int j = 0;
                            while (i < 9) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                                i++;
                                j++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            builder.message = new String(data, charset);
                            builder.silent = true;
                            builder.source = true;
                            builder.cached = false;
                            builder.retry = false;
                            builder.priority = 2;
                            EventRecord record = new EventRecord(builder);
                            CacheManager.Holder.INSTANCE.sendRequest(record);
                            itemView.setStatus((byte) 4);
                            return false;
                        }
                        if (LiveRoomActivity.this.playerController != null) {
                            CacheManager cacheManager = CacheManager.Holder.INSTANCE;
                            String filterKey = filter.key;
                            byte[] data = {};
                            StringDecoder decoder = CryptoTables.tableL;
                            String path = TextBuilder.newBuilderWith(cacheManager.resolveCachedPath(filterKey, decoder.decode(data, new byte[]{}), false)).append(filter.suffix).toString();
                            decoder.decode(new byte[]{}, new byte[]{});
                            decoder.decode(new byte[]{},
                                    new byte[]{});
                            FaceLayer renderer = LiveRoomActivity.this.playerController.faceLayer;
                            if (renderer != null) {
                                RenderHandler handler = ((CameraEncoder) renderer).getActiveHandler();
                                if (handler != null) {
                                    Message message = handler.obtainMessage(26);
                                    message.obj = path;
                                    message.arg1 = flag;
                                    handler.sendDataRequest(message);
                                }
                            }
                        }
                        AppUtils.reportProgress(LiveRoomActivity.this.getSessionUrl(), LiveRoomActivity.this.pendingAction, position, filter.filterId);
                    }
                    return true;
                }

                @Override
                public void onPageSelected(int page) {
                    LiveRoomActivity activity = LiveRoomActivity.this;
                    activity.screenWidth = page;
                    AppUtils.reportSourceEvent(activity.getSessionUrl(), LiveRoomActivity.this.pendingAction, page + 2);
                }
            };
            panel.dismissListener = new DialogDismissListener4(this, listener);
            panel.cancelListener = new DialogCancelListener(this, listener);
            byte[] tagData = {};
            byte[] tagKey = {-123, 112};
            int i = 0;
            int j = 0;
            while (i < 29) {
                if (j >= 2) {
                    j = 0;
                }
                tagData[i] ^= tagKey[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            panel.show2(manager, new String(tagData, charset));
            Preferences.getInstance(AppManager.application).putBoolean(Preferences.KEY_FLAG, true);
            listener.onShown();
            LivePrepareFragment prepareFragment = audienceController;
            if (prepareFragment != null) {
                prepareFragment.updateCoverVisibility(false);
            }
            List<StickerItem> loadedStickers = recentUsers;
            if ((loadedStickers == null || loadedStickers.isEmpty()) && !isMicOn.getAndSet(true)) {
                String token = UserManager.instance.getToken();
                ResultCallback stickerCallback = new ResultCallback() {
                    @Override
                    public void onResult(int code, Object result) {
                        LiveRoomActivity.this.isMicOn.set(false);
                        LiveRoomActivity.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 1) {
                                    Object response = result;
                                    if (response != null && response instanceof StickerListRequest.StickerListHolder) {
                                        LiveRoomActivity.this.recentUsers = ((StickerListRequest.StickerListHolder) response).stickers;
                                        // Leading placeholder entry of the sticker list
                                        StickerItem placeholder = new StickerItem();
                                        placeholder.name = "";
                                        byte[] data = {39};
                                        byte[] key = {23, -13};
                                        int i = 0;
                                        int j = 0;
                                        while (i < 1) {
                                            if (j >= 2) {
                                                j = 0;
                                            }
                                            data[i] ^= key[j];
                                            i++;
                                            j++;
                                        }
                                        Charset charset1 = StandardCharsets.UTF_8;
                                        placeholder.id = new String(data, charset1);
                                        LiveRoomActivity.this.recentUsers.add(0, placeholder);
                                        LiveRoomActivity activity = LiveRoomActivity.this;
                                        List<StickerItem> stickerList = activity.recentUsers;
                                        LMDialogFragmentProxy proxy = activity.dialogFragmentProxy;
                                        if (proxy != null && !proxy.cancelable && stickerList != null && !stickerList.isEmpty()) {
                                            EffectPanelDialog panel1 = activity.dialogFragmentProxy;
                                            panel1.stickers = stickerList;
                                            panel1.refreshData();
                                            if (!Preferences.getInstance(AppManager.application).getBoolean(Preferences.KEY_FLAG, false)
                                                    && stickerList.size() > 1) {
                                                StickerItem firstSticker = stickerList.get(1);
                                                if (firstSticker != null) {
                                                    CacheManager cacheManager = CacheManager.Holder.INSTANCE;
                                                    String url = firstSticker.url;
                                                    byte[] dirData = {};
                                                    byte[] dirKey = {-118, -101};
                                                    int k = 0;
                                                    int m = 0;
                                                    while (k < 10) {
                                                        if (m >= 2) {
                                                            m = 0;
                                                        }
                                                        dirData[k] ^= dirKey[m];
                                                        k++;
                                                        m++;
                                                    }
                                                    Charset charset2 = StandardCharsets.UTF_8;
                                                    if (cacheManager.isCached(url, new String(dirData, charset2), firstSticker.id, false)) {
                                                        activity.selectSticker(firstSticker);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                };
                StickerListRequest stickerRequest = new StickerListRequest(token, stickerCallback);
                HttpManager.getInstance().send(stickerRequest);
            }
            ArrayList<FilterItem> loadedFilters = filterItems;
            if ((loadedFilters == null || loadedFilters.isEmpty()) && !isCameraOn.getAndSet(true)) {
                ResultCallback filterCallback = new ResultCallback() {
                    @Override
                    public void onResult(int code, Object result) {
                        LiveRoomActivity.this.isCameraOn.set(false);
                        LiveRoomActivity.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 1) {
                                    Object response = result;
                                    if (response instanceof TipsRequest.Result2) {
                                        TipsRequest.Result2 filterResult = (TipsRequest.Result2) response;
                                        FilterItem original = new FilterItem();
                                        original.value = 0;
                                        original.type = 0;
                                        filterResult.items.add(0, original);
                                        LiveRoomActivity activity = LiveRoomActivity.this;
                                        activity.filterItems = filterResult.items;
                                        activity.filterItems.get(activity.rankIndex).selected = true;
                                        LiveRoomActivity activity1 = LiveRoomActivity.this;
                                        ArrayList<FilterItem> filterList = activity1.filterItems;
                                        LMDialogFragmentProxy proxy = activity1.dialogFragmentProxy;
                                        if (proxy != null && !proxy.cancelable && filterList != null && !filterList.isEmpty()) {
                                            EffectPanelDialog panel1 = activity1.dialogFragmentProxy;
                                            panel1.filterItems = filterList;
                                            panel1.refreshData();
                                        }
                                    }
                                }
                            }
                        });
                    }
                };
                TipsRequest filterRequest = new TipsRequest(filterCallback);
                HttpManager.getInstance().send(filterRequest);
            }
            if (!canShowPopup()) {
                setListData(null);
            } else {
                List<StickerItem> recent = blockedUsers;
                if (recent != null && !recent.isEmpty()) {
                    setListData(blockedUsers);
                } else if (!isRecentLoading.getAndSet(true)) {
                    ResultCallback recentCallback = new ResultCallback() {
                        @Override
                        public void onResult(int code, Object result) {
                            LiveRoomActivity.this.isRecentLoading.set(false);
                            LiveRoomActivity.this.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (code == 1) {
                                        Object response = result;
                                        if (response instanceof CallRequest.Result2) {
                                            CallRequest.Result2 recentResult = (CallRequest.Result2) response;
                                            StickerItem placeholder = new StickerItem();
                                            placeholder.name = "";
                                            byte[] data = {-18};
                                            byte[] key = {-34, -64};
                                            int i = 0;
                                            int j = 0;
                                            while (i < 1) {
                                                if (j >= 2) {
                                                    j = 0;
                                                }
                                                data[i] ^= key[j];
                                                i++;
                                                j++;
                                            }
                                            Charset charset1 = StandardCharsets.UTF_8;
                                            placeholder.id = new String(data, charset1);
                                            recentResult.items.add(0, placeholder);
                                            LiveRoomActivity activity = LiveRoomActivity.this;
                                            if (activity.blockedUsers == null) {
                                                activity.blockedUsers = new ArrayList<>();
                                            }
                                            LiveRoomActivity.this.blockedUsers.clear();
                                            LiveRoomActivity.this.blockedUsers.addAll(recentResult.items);
                                            LiveRoomActivity activity1 = LiveRoomActivity.this;
                                            activity1.setListData(activity1.blockedUsers);
                                            return;
                                        }
                                    }
                                    LiveRoomActivity.this.setListData(null);
                                }
                            });
                        }
                    };
                    CallRequest recentRequest = new CallRequest(recentCallback);
                    HttpManager.getInstance().send(recentRequest);
                }
            }
        }
    }

    public String getStreamUrl() {
        ApiResponse response = currentSession();
        return response != null ? response.streamUrl : "";
    }

    public final void showEndFragment(int code, int extra, int detail) {
        int liveType = this.liveType;
        int callType = this.callType;
        String countryCode = TextUtils.isEmpty(this.countryCode) ? "" : this.countryCode;
        MediaInfo sessionInfo = this.sessionInfo;
        GameItem roomInfo = this.roomInfo;
        NewUpLiveEndFragment fragment = new NewUpLiveEndFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(NewUpLiveEndFragment.KEY_MODE, liveType);
        bundle.putInt(NewUpLiveEndFragment.KEY_TYPE, code);
        bundle.putInt(NewUpLiveEndFragment.KEY_COUNT, callType);
        bundle.putInt(NewUpLiveEndFragment.KEY_LEVEL, detail);
        bundle.putInt(NewUpLiveEndFragment.KEY_SOURCE, extra);
        bundle.putString(NewUpLiveEndFragment.KEY_TEXT, countryCode);
        bundle.putParcelable(NewUpLiveEndFragment.KEY_INFO, sessionInfo);
        bundle.putParcelable(NewUpLiveEndFragment.KEY_GAME_ITEM, roomInfo);
        fragment.setArguments(bundle);
        this.endFragment = fragment;
        fragment.hasRecorded = this.hasRecorded;
        this.getSupportFragmentManager().beginTransaction().replace(com.plusme.live.R.id.fij, this.endFragment).commitAllowingStateLoss();
        if (this.isClosing) {
            HttpManager.getInstance().send(new ConfirmRequest(this.getSessionUrl()));
        }

    }

    /** The recorder's state changed: the failure states leave the room, as onSizeChanged maps them. */
    @Override
    public void onStateChanged(int what, int state) {
        onSizeChanged(what, state);
    }

    @Override
    public void onSizeChanged(int what, int extra) {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (playerController != null && playerController.isReady()) {
                    // Map the reported type to the code used to leave the room
                    int exitCode;
                    switch (what) {
                        case 1:
                            exitCode = 8;
                            break;
                        case 2:
                            exitCode = 9;
                            break;
                        case 4:
                            exitCode = 10;
                            break;
                        case 5:
                            if (extra == 13) {
                                exitCode = 14;
                            } else {
                                exitCode = 7;
                            }
                            break;
                        default:
                            exitCode = -1;
                    }

                    switch (extra) {
                        case 11: {
                            byte[] data = {};
                            byte[] key = {58, -60};
                            int length = data.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length) {
                                if (keyIndex >= keyLength) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            countryCode = new String(data, StandardCharsets.UTF_8);
                            break;
                        }
                        case 12:
                        case 16:
                        case 17:
                        case 18:
                        case 19:
                        case 20:
                        case 21:
                        case 22:
                        case 23: {
                            byte[] data = {};
                            byte[] key = {-46, 102};
                            int length = data.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length) {
                                if (keyIndex >= keyLength) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            countryCode = new String(data, StandardCharsets.UTF_8);
                            break;
                        }
                        case 13: {
                            byte[] data = {};
                            byte[] key = {-110, 47};
                            int length = data.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length) {
                                if (keyIndex >= keyLength) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            countryCode = new String(data, StandardCharsets.UTF_8);
                            break;
                        }
                        case 14: {
                            byte[] data = {};
                            byte[] key = {-73, 68};
                            int length = data.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length) {
                                if (keyIndex >= keyLength) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            countryCode = new String(data, StandardCharsets.UTF_8);
                            break;
                        }
                        case 15: {
                            byte[] data = {};
                            byte[] key = {-27, 26};
                            int length = data.length;
                            int keyLength = key.length;
                            int index = 0;
                            int keyIndex = 0;
                            while (index < length) {
                                if (keyIndex >= keyLength) {
                                    keyIndex = 0;
                                }
                                data[index] ^= key[keyIndex];
                                index++;
                                keyIndex++;
                            }
                            countryCode = new String(data, StandardCharsets.UTF_8);
                            break;
                        }
                        default:
                            break;
                    }

                    if (exitCode != -1) {
                        exitRoom(exitCode, false, 0, false);
                    }

                }
            }
        });
    }

    public String getHostName() {
        if (!TextUtils.isEmpty(this.currentSessionId())) {
            String sessionId = this.currentSessionId();
            return Uri.parse(sessionId).getHost();
        } else {
            return null;
        }
    }

    @Override
    public void onActivityResult(int rc, int rs, Intent in) {
        super.onActivityResult(rc, rs, in);
        XorCodec defaultCodec = CryptoTables.defaultCodec;
        FileLogger.logEvent(LOG_TAG, defaultCodec.decode(new byte[]{}, new byte[]{}) + rc + defaultCodec.decode(new byte[]{}, new byte[]{}) + rs);
        boolean isIt = CropHelper.isCropRequest(rc);
        if (isIt) {
            // The room fragment takes the crop result while one of its own pickers is open
            boolean doing = false;

            if (roomFragment != null) {
                UploadCoverPresenter dialogHolder = roomFragment.announcementDialogHolder;
                if (dialogHolder != null && dialogHolder.dialog != null && dialogHolder.dialog.isShowing()) {
                    doing = true;
                } else if (roomFragment.giftMsgHandler != null && roomFragment.giftMsgHandler.container != null && roomFragment.giftMsgHandler.container.getVisibility() == 0) {
                    doing = true;
                }
            }

            if (doing) {
                roomFragment.onActivityResult(rc, rs, in);
                return;
            }

            if (presenter != null) {
                CropHelper.onActivityResult(rc, rs, in, this, CropFrom.CropFromUpLive.getCropFrom());
                return;
            } else {
                if (audienceController != null) {
                    audienceController.onActivityResult(rc, rs, in);
                }

                if (fallbackFragment != null) {
                    fallbackFragment.onActivityResult(rc, rs, in);
                }

                return;
            }
        } else {

            if (roomFragment != null) {
                roomFragment.onActivityResult(rc, rs, in);
            }

            if (rc == 4368 && rs != -1) {
                ToastUtils.showToast(this, com.plusme.live.R.string.euh, 1000);
                this.finish();
                return;
            }
            handled:
            {
                if (rc == 100) {
                    if (in != null) {
                        Bundle extras = in.getExtras();
                        if (extras != null) {
                            String appealValue = extras.getString(defaultCodec.decode(new byte[]{}, new byte[]{}));
                            String appealText = extras.getString(defaultCodec.decode(new byte[]{}, new byte[]{}));
                            if (!TextUtils.isEmpty(appealValue) && !TextUtils.isEmpty(appealText)) {
                                new AppealDialog(this, appealText, AppealDialog.Type.FROM_APPEALED, appealValue, 2).show();
                            } else {
                                this.finish();
                            }
                        } else {
                            this.finish();
                        }
                    } else {
                        this.finish();
                    }
                } else if (rc == 5) {
                    if (PermissionHelper.anyPermissionDenied(PermissionHelper.emptyPermissions)) {
                        PermissionHelper.showPermissionDialog(this, PermissionHelper.emptyPermissions, true, 5, null);
                    } else {
                        this.setSurfaceBackground(-1);
                        if (this.surfaceView.getVisibility() == View.GONE) {
                            isSurfaceShown = true;
                            this.surfaceView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (rc == 4368) {
                    boolean started = true;
                    RecordManager recordManager = this.adapterHolder;
                    if (recordManager != null) {
                        try {
                            recordManager.recorder.init2();
                            OxenRecord recorder = recordManager.recorder;
                            if (recorder != null) {
                                recorder.startCapture(rs, in);
                            }
                        } catch (Exception e) {
                            started = false;
                        }

                        if (!started) {
                            this.finish();
                            return;
                        }
                    }
                } else if (rc == 19001) {
                    if (-1 == rs) {
                        LMScreenRecordConnection.ServiceConnectionListener listener = new LMScreenRecordConnection.ServiceConnectionListener() {
                            public void onServiceConnected(LMScreenRecordConnection boundConnection, int state, ComponentName name) {
                                if (LMScreenRecordConnection.STATE.CONNECTED.getType() == state) {
                                    ScreenRecordBinder binder = boundConnection.getBinder();

                                    try {
                                        binder.initialize(LiveRoomActivity.this, projectionManager);
                                        if (screenRecorder != null && screenRecorder.getBinder() != null) {
                                            int result = screenRecorder.getBinder().obtainProjection(rc, rs, in);
                                            LiveRoomActivity activity = LiveRoomActivity.this;

                                            if (result == 0 && activity.playerController != null) {
                                                activity.hideFloatEnabled = ConfigManager.getInstance().isEnabled();
                                                ConfigManager.getInstance().enabled = false;
                                                if (activity.roomFragment != null) {
                                                    activity.roomFragment.onDetachExtra();
                                                    activity.roomFragment.onResumeExtra();
                                                }

                                                activity.playerController.setState(4);
                                            }

                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                            }
                        };
                        String title = ResourceProvider.getInstance().getString(com.plusme.live.R.string.zo);
                        String text = ResourceProvider.getInstance().getString(com.plusme.live.R.string.knl);
                        LMScreenRecordConnection connection = new LMScreenRecordConnection();
                        connection.listener = listener;
                        connection.listener = listener;
                        int serviceMode = LMScreenRecordService.defaultMode;
                        Intent serviceIntent = new Intent();
                        XorCodec serviceCodec = CryptoTables.serviceCodec;
                        serviceIntent.putExtra(serviceCodec.decode(new byte[]{}, new byte[]{}), com.plusme.live.R.drawable.ftk);
                        serviceIntent.putExtra(serviceCodec.decode(new byte[]{}, new byte[]{}), title);
                        serviceIntent.putExtra(serviceCodec.decode(new byte[]{}, new byte[]{}), text);
                        serviceIntent.putExtra(serviceCodec.decode(new byte[]{}, new byte[]{}), true);
                        serviceIntent.setClass(this, LMScreenRecordService.class);
                        boolean bound = true;
                        try {
                            bindService(serviceIntent, connection, 1);
                        } catch (Exception e) {
                            e.printStackTrace();
                            bound = false;
                        }
                        this.screenRecorder = bound ? connection : null;
                    } else {
                        this.releaseService();
                    }
                    return;

                } else if (rc == 9901) {
                    if (in == null) {
                        return;
                    }

                    showLoading();
                    CallbackDispatcher dispatcher = new CallbackDispatcher(this, 28);
                    String logTag = ThumbnailHelper.logTag;
                    byte[] extraKey = {};
                    byte[] key = {-106, 38};
                    int keyIndex = 0;
                    int index = 0;
                    while (index < 4) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        extraKey[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }

                    List pickedImages = in.getParcelableArrayListExtra(new String(extraKey, StandardCharsets.UTF_8));
                    if (pickedImages != null && pickedImages.size() != 0) {
                        ArrayList<String> fileNames = new ArrayList<>();

                        for (int i = 0; i < pickedImages.size(); ++i) {
                            Uri coverUri = ((ImageFolderBean) pickedImages.get(i)).coverUri;
                            ImageUriInfo info = MediaUtils.queryImageInfo(coverUri, null, null, defaultCodec.decode(new byte[]{}, new byte[]{}));
                            if (info == null) {
                                FileLogger.logEvent(ThumbnailHelper.logTag, defaultCodec.decode(new byte[]{}, new byte[]{}));
                                continue;
                            }

                            if (TextUtils.isEmpty(info.filePath)) {
                                FileLogger.logEvent(ThumbnailHelper.logTag, defaultCodec.decode(new byte[]{}, new byte[]{}));
                                dispatcher.updateList(null);
                                break handled;
                            }

                            int nameStart = info.filePath.lastIndexOf(defaultCodec.decode(new byte[]{}, new byte[]{}));
                            if (nameStart != -1 && ++nameStart < info.filePath.length()) {
                                fileNames.add(info.filePath.substring(nameStart));
                            } else {
                                dispatcher.updateList(null);
                                break handled;
                            }
                        }

                        if (fileNames.isEmpty()) {
                            dispatcher.updateList(null);
                        } else {
                            byte[] labelData = {};
                            byte[] labelKey = {-18, 9};
                            int labelIndex = 0;
                            int labelKeyIndex = 0;
                            while (labelIndex < 8) {
                                if (labelKeyIndex >= 2) {
                                    labelKeyIndex = 0;
                                }
                                labelData[labelIndex] ^= labelKey[labelKeyIndex];
                                labelIndex++;
                                labelKeyIndex++;
                            }
                            String label = new String(labelData, StandardCharsets.UTF_8);
                            BaseRequest request = new JoinedListRequest(fileNames, label);
                            request.callback = new androidx.media3.exoplayer.analytics.s_2(dispatcher, pickedImages, fileNames, 2);
                            HttpManager.getInstance().send(request);
                        }
                    } else {
                        dispatcher.updateList(null);
                    }
                }
            }
        }

        int requestIndex = rc >> 16;
        Fragment fragment = this.fallbackFragment;
        if (fragment == null) {
            fragment = this.audienceController;
            if (fragment == null) {
                return;
            }
        }

        if (CropHelper.isCropRequest(rc) && fragment != null) {
            fragment.onActivityResult(rc, rs, in);
            return;
        }

        if (requestIndex == 0 && fragment != null) {
            fragment.onActivityResult(rc, rs, in);
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onBackPressed() {
        LivePrepareFragment prepareFragment = this.audienceController;
        if (prepareFragment != null) {
            int pageState = prepareFragment.pageState;
            boolean passOn = false;
            if (pageState == 257) {
                prepareFragment.showPage(prepareFragment.lastPage);
            } else if (pageState != 260) {
                passOn = true;
            }
            if (!passOn) {
                return;
            }
        }
        if (this.roomFragment != null && !this.roomFragment.shouldIntercept(true)) {
            return;
        }

        if (this.baseFragment != null && this.baseFragment.isVisibleFlag()) {
            this.closeFragment();
        } else if (this.backFragment != null && this.backFragment.isVisibleFlag()) {
            setStageEnabled(true);
            if (this.backFragment != null) {
                this.backFragment.onFirstVisible();
                this.getSupportFragmentManager().beginTransaction().remove(this.backFragment).commitAllowingStateLoss();
                this.backFragment = null;
            }
        } else if (this.playerController != null && this.playerController.isActive() || this.hasActiveRecorder()) {
            if (this.callback != null) {
                this.callback.onExit();
            }
            this.showLeaveDialog();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so the base class already sees launchFlag; the int is
        // narrowed to a byte, so an extra of 300 becomes 44.
        launchFlag = (byte) getIntent().getIntExtra(EXTRA_INDEX, 0);
        super.onCreate(savedInstanceState);
        // A fresh CallStats for each creation, so a recreated activity does not carry over counts.
        callStats = new CallStats();
        // decode the obfuscated texts (results unused)
        byte[] encoded1 = {-112, -36, -126, -126, -119, -54, -104, -64, -119, -53, -42, -36, -97, -60};
        // Each byte is XORed in place with the two-byte key, cycling: even positions use key1[0]
        // and odd positions key1[1], because keyPos1 wraps to 0 once it reaches the key length.
        byte[] key1 = {-5, -81};
        int length1 = encoded1.length;
        int keyLength1 = key1.length;
        int pos1 = 0;
        int keyPos1 = 0;
        while (pos1 < length1) {
            if (keyPos1 >= keyLength1) {
                keyPos1 = 0;
            }
            encoded1[pos1] ^= key1[keyPos1];
            pos1++;
            keyPos1++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        // The decoded string is discarded; the only effect of the block is the in-place change to
        // encoded1.
        new String(encoded1, charset1);
        byte[] encoded2 = {60, 29, 16, 1, 54, 18, 39, 22};
        byte[] key2 = {83, 115};
        int length2 = encoded2.length;
        int keyLength2 = key2.length;
        int pos2 = 0;
        int keyPos2 = 0;
        while (pos2 < length2) {
            if (keyPos2 >= keyLength2) {
                keyPos2 = 0;
            }
            encoded2[pos2] ^= key2[keyPos2];
            pos2++;
            keyPos2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(encoded2, charset2);

        // 设置布局
        setContentView(R.layout.hc);
        // The controller follows the activity lifecycle, and its callback adapter wraps this
        // activity so events come back here.
        privatePayController = new PrivatePayLiveController();
        privatePayController.bindLifecycle(getLifecycle());
        privatePayController.callback = new ChatCallbackAdapter(this);
        View edit = findViewById(R.id.inr);
        // The layout listener gets both the activity and the view it watches.
        edit.addOnLayoutChangeListener(new RoomLayoutListener(this, edit));
        rootView = findViewById(R.id.gfl);
        frameRotateView = findViewById(R.id.drc);
        findViewById(R.id.drd).setVisibility(View.GONE);
        LMTextView underTitle = findViewById(R.id.tv_under_title);
        underTitle.setText(R.string.hdt);
        // The provider is scoped to this activity, so the same view model instance comes back
        // after a configuration change.
        roomViewModel = ViewModelProviders.of(this).get(LiveRoomDataViewModel.class);

        Intent intent = getIntent();
        if (intent != null) {
            // Same extra as launchFlag but kept as a full int; it is 0 when absent, and a value of
            // 7 later turns on strictMode.
            roomType = intent.getIntExtra(EXTRA_INDEX, 0);
        }
        boolean isInVipList = false;
        String[] increaseRoomConfig = IntParser.tokens;
        if (UserManager.instance.getCurrentUser().isLoggedIn()) {
            String userId = UserManager.instance.getCurrentUser().userId;
            // Any exception from hashing or from the list lookup leaves isInVipList false, so the
            // user falls to the non-member defaults.
            try {
                String md5 = HashUtils.hashString(userId);
                byte[] encoded3 = {116, -123, 101, -52, 60, -52};
                byte[] key3 = {1, -20};
                int pos3 = 0;
                int keyPos3 = 0;
                while (pos3 < 6) {
                    if (keyPos3 >= 2) {
                        keyPos3 = 0;
                    }
                    encoded3[pos3] ^= key3[keyPos3];
                    pos3++;
                    keyPos3++;
                }
                Charset charset3 = StandardCharsets.UTF_8;
                new String(encoded3, charset3);
                byte[] encoded4 = {39, 61, 99, 101, 81, 49, 107, 37, 98, 112, 58, 112};
                byte[] key4 = {7, 80};
                int pos4 = 0;
                int keyPos4 = 0;
                while (pos4 < 12) {
                    if (keyPos4 >= 2) {
                        keyPos4 = 0;
                    }
                    encoded4[pos4] ^= key4[keyPos4];
                    pos4++;
                    keyPos4++;
                }
                Charset charset4 = StandardCharsets.UTF_8;
                new String(encoded4, charset4);
                if (!TextUtils.isEmpty(md5)) {
                    int md5length = md5.length();
                    if (md5length >= 4) {
                        // Takes one character, the fourth from the end: for a 32-character hash,
                        // substring(28, 29) yields the character at index 28.
                        String code = md5.substring(md5length - 4, md5length - 4 + 1);
                        String[] changeConfig = IntParser.labels;
                        // In debug builds the token list replaces the label list, so membership is
                        // tested against a different set.
                        if (DebugFlags.debug) {
                            changeConfig = IntParser.tokens;
                        }
                        List<String> changeConfigList = Arrays.asList(changeConfig);
                        // A user counts as a member when that single character appears in the
                        // chosen list.
                        if (changeConfigList.contains(code)) {
                            isInVipList = true;
                        }
                    }
                }
            } catch (Exception e) {
                isInVipList = false;
            }
        }

        // The stored key is built as the user id plus a one-character suffix; with default "" a
        // missing entry gives an empty string and selects the no-config branch.
        String currentUserId = UserManager.instance.getCurrentUser().userId;
        Preferences preferences = androidx.media3.common.f0_2.k();
        StringBuilder builder = TextBuilder.newBuilder(currentUserId);
        byte[] encoded5 = {104};
        byte[] key5 = {55, 34};
        int pos5 = 0;
        int keyPos5 = 0;
        while (pos5 < 1) {
            if (keyPos5 >= 2) {
                keyPos5 = 0;
            }
            encoded5[pos5] ^= key5[keyPos5];
            pos5++;
            keyPos5++;
        }
        Charset charset5 = StandardCharsets.UTF_8;
        StringBuilder keyBuilder = builder.append(new String(encoded5, charset5));
        byte[] encoded6 = {117, -36, 106, -55, 70, -33, 107, -46, 120, -39, 122, -36, 106, -55, 70, -46, 105, -55, 112, -46,
                119};
        byte[] key6 = {25, -67};
        int pos6 = 0;
        int keyPos6 = 0;
        while (pos6 < 21) {
            if (keyPos6 >= 2) {
                keyPos6 = 0;
            }
            encoded6[pos6] ^= key6[keyPos6];
            pos6++;
            keyPos6++;
        }
        Charset charset6 = StandardCharsets.UTF_8;
        String config = ConfigReader.readString(keyBuilder, new String(encoded6, charset6), preferences, "");
        boolean hasConfig = !TextUtils.isEmpty(config);
        // With no stored value, members get ChatQuery(true, 1, true, 2, false) and others get
        // (false, 1, false, TWO_MODE max, false); hasConfig is false in both cases.
        if (!hasConfig) {
            if (isInVipList) {
                List<FeedItem> feedItems = AppRouter.items;
                roomConfig = new ChatQuery(true, 1, true, 2, hasConfig);
            } else {
                int maxNum = Beam9DimensUtils.NineBeamMode.TWO_MODE.getMaxNum();
                roomConfig = new ChatQuery(false, 1, false, maxNum, hasConfig);
            }
        } else {
            // the stored value holds three numbers
            byte[] encoded7 = {98};
            byte[] key7 = {61, -79};
            int pos7 = 0;
            int keyPos7 = 0;
            while (pos7 < 1) {
                if (keyPos7 >= 2) {
                    keyPos7 = 0;
                }
                encoded7[pos7] ^= key7[keyPos7];
                pos7++;
                keyPos7++;
            }
            Charset charset7 = StandardCharsets.UTF_8;
            // Defaults kept when the stored value does not split into exactly three fields: type
            // 1, flag off, limit -1.
            boolean invertFlag = false;
            int fallbackType = 1;
            int limitSize = -1;
            // A stored value whose three fields hold 2, 1 and 6 gives fallbackType 2, invertFlag
            // true and limitSize 6.
            String[] values = config.split(new String(encoded7, charset7));
            if (values.length == 3) {
                fallbackType = IntParser.parseIntOrDefault(values[0]);
                // The flag turns on only when the second field parses to exactly 1; any other
                // number leaves it off.
                invertFlag = IntParser.parseIntOrDefault(values[1]) == 1;
                limitSize = IntParser.parseIntOrDefault(values[2]);
            }
            // Membership still reaches the configuration on this path, so a stored value does not
            // erase it.
            roomConfig = new ChatQuery(isInVipList, fallbackType, invertFlag, limitSize, hasConfig);
        }
        // strictMode depends only on the launch extra, so it is set after either branch has built
        // roomConfig.
        roomConfig.strictMode = roomType == 7;
        liveType = roomConfig.level;
        // cameraFacing3 mirrors the configured flag; callers read it as 1 or 0.
        cameraFacing3 = roomConfig.invertFlag ? 1 : 0;
        readIntentExtras(getIntent());
        // A restored bundle takes priority over the configured level; if the key is missing, the
        // configured value stays.
        if (savedInstanceState != null) {
            liveType = savedInstanceState.getInt(KEY_PAGE_INDEX, liveType);
        }
        observer = Preferences.getInstance(AppManager.application);
        // init views & params
        fragmentContainer = findViewById(R.id.fhy);
        bottomPanel2 = findViewById(R.id.op);
        loadingBar = findViewById(R.id.hvk);
        progressView = (ContentLoadingProgressBar) loadingBar;
        surfaceView = findViewById(R.id.mcp);
        if (null != surfaceView) {
            // The flag records that surfaceCallback is now attached to the holder, so later code
            // can tell whether it must detach it.
            isCallbackRegistered = true;
            surfaceView.getHolder().addCallback(surfaceCallback);
        }
        // The surface is shown only when every required permission is already granted and it is
        // currently GONE; otherwise the permission request further down sets a placeholder
        // background instead.
        if (!PermissionHelper.anyPermissionDenied(PermissionHelper.permissionsAll) && surfaceView.getVisibility() == View.GONE) {
            isSurfaceShown = true;
            surfaceView.setVisibility(View.VISIBLE);
        }
        // 设置屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        quality = ApiClient.getQuality();
        // Only quality code 3 loads the four beauty levels; with any other code the EffectPipeline
        // levels keep their existing values.
        if (quality == 3) {
            byte[] encoded8 = {39, -114, 54, -124, 39, -113, 48, -103};
            byte[] key8 = {85, -21};
            int pos8 = 0;
            int keyPos8 = 0;
            while (pos8 < 8) {
                if (keyPos8 >= 2) {
                    keyPos8 = 0;
                }
                encoded8[pos8] ^= key8[keyPos8];
                pos8++;
                keyPos8++;
            }
            Charset charset8 = StandardCharsets.UTF_8;
            String section1 = new String(encoded8, charset8);
            byte[] encoded9 = {53, 81, 36, 107, 37, 81, 38, 65, 51, 77, 24, 88, 34, 66, 34, 88};
            byte[] key9 = {71, 52};
            int pos9 = 0;
            int keyPos9 = 0;
            while (pos9 < 16) {
                if (keyPos9 >= 2) {
                    keyPos9 = 0;
                }
                encoded9[pos9] ^= key9[keyPos9];
                pos9++;
                keyPos9++;
            }
            Charset charset9 = StandardCharsets.UTF_8;
            // Each stored level is divided by 5, so a stored 4, which is also the sharpen default
            // here, becomes 0.8, and a stored 5 becomes 1.0.
            EffectPipeline.sharpLevel = (float) ((float) StringUtils2.getInt(section1, new String(encoded9, charset9), 4) / 5.0);
            byte[] encoded10 = {-108, 126, -123, 116, -108, 127, -125, 105};
            byte[] key10 = {-26, 27};
            int pos10 = 0;
            int keyPos10 = 0;
            while (pos10 < 8) {
                if (keyPos10 >= 2) {
                    keyPos10 = 0;
                }
                encoded10[pos10] ^= key10[keyPos10];
                pos10++;
                keyPos10++;
            }
            Charset charset10 = StandardCharsets.UTF_8;
            String section2 = new String(encoded10, charset10);
            byte[] encoded11 = {33, -118, 48, -80, 49, -118, 50, -102, 39, -106, 12, -119, 50, -122, 33};
            byte[] key11 = {83, -17};
            int pos11 = 0;
            int keyPos11 = 0;
            while (pos11 < 15) {
                if (keyPos11 >= 2) {
                    keyPos11 = 0;
                }
                encoded11[pos11] ^= key11[keyPos11];
                pos11++;
                keyPos11++;
            }
            Charset charset11 = StandardCharsets.UTF_8;
            // Whiten defaults to 5, giving 1.0 when nothing is stored.
            EffectPipeline.whitenLevel = (float) ((float) StringUtils2.getInt(section2, new String(encoded11, charset11), 5) / 5.0);
            byte[] encoded12 = {64, 90, 81, 80, 64, 91, 87, 77};
            byte[] key12 = {50, 63};
            int pos12 = 0;
            int keyPos12 = 0;
            while (pos12 < 8) {
                if (keyPos12 >= 2) {
                    keyPos12 = 0;
                }
                encoded12[pos12] ^= key12[keyPos12];
                pos12++;
                keyPos12++;
            }
            Charset charset12 = StandardCharsets.UTF_8;
            String section3 = new String(encoded12, charset12);
            byte[] encoded13 = {-66, -30, -81, -40, -82, -30, -83, -14, -72, -2, -109, -9, -91, -23, -89};
            byte[] key13 = {-52, -121};
            int pos13 = 0;
            int keyPos13 = 0;
            while (pos13 < 15) {
                if (keyPos13 >= 2) {
                    keyPos13 = 0;
                }
                encoded13[pos13] ^= key13[keyPos13];
                pos13++;
                keyPos13++;
            }
            Charset charset13 = StandardCharsets.UTF_8;
            // Ruddy also defaults to 5, giving 1.0.
            EffectPipeline.ruddyLevel = (float) ((float) StringUtils2.getInt(section3, new String(encoded13, charset13), 5) / 5.0);
            byte[] encoded14 = {15, 41, 30, 35, 15, 40, 24, 62};
            byte[] key14 = {125, 76};
            int pos14 = 0;
            int keyPos14 = 0;
            while (pos14 < 8) {
                if (keyPos14 >= 2) {
                    keyPos14 = 0;
                }
                encoded14[pos14] ^= key14[keyPos14];
                pos14++;
                keyPos14++;
            }
            Charset charset14 = StandardCharsets.UTF_8;
            String section4 = new String(encoded14, charset14);
            byte[] encoded15 = {23, 120, 6, 66, 7, 120, 4, 104, 17, 100, 58, 111, 10, 110, 28};
            byte[] key15 = {101, 29};
            int pos15 = 0;
            int keyPos15 = 0;
            while (pos15 < 15) {
                if (keyPos15 >= 2) {
                    keyPos15 = 0;
                }
                encoded15[pos15] ^= key15[keyPos15];
                pos15++;
                keyPos15++;
            }
            Charset charset15 = StandardCharsets.UTF_8;
            // Smooth defaults to 5 as well; the four reads use separate section and key strings,
            // each decoded by the same cycling XOR.
            EffectPipeline.smoothLevel = (float) ((float) StringUtils2.getInt(section4, new String(encoded15, charset15), 5) / 5.0);
        }

        hasVideoFeed = AccountManager2.getInstance().getLoginState() != 0;
        // The logger's start time and startTime3 are both taken here, so later durations measure
        // from the same point in setup.
        FileLogger.getInstance().startMillis = System.currentTimeMillis();
        startTime3 = System.currentTimeMillis();
        barrageView = new RequestDispatcher();
        containerView = findViewById(R.id.cnn);
        // In right-to-left locales the container's direction is forced to RTL, so hosted fragments
        // lay out mirrored.
        if (LocaleUtils.isRtlLayout()) {
            containerView.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
        if (!audioOnly) {
            // Fragment choice: a display name that passes the word check gets a preparation
            // fragment when startMode is 0; a name that fails must pass the token check or gets
            // PhotoPickFragment.
            if (containsNoBlockedWord(UserManager.instance.getCurrentUser().signature)) {
                if (this.startMode == 0) {
                    if (liveType == 2) {
                        // Level 2 hosts the share-page fragment in place of the plain preparation
                        // fragment.
                        audienceController = new QrSharePageFragment();
                    } else {
                        audienceController = new LivePrepareFragment();
                    }

                    fragmentTransaction = getSupportFragmentManager().beginTransaction();     //同时FragmentTransaction只能被提交一次！
                    fragmentTransaction.add(R.id.cnn, audienceController);
                    // commitAllowingStateLoss does not throw if state was already saved, but the
                    // add can then be lost on restore.
                    fragmentTransaction.commitAllowingStateLoss();

                    // The commit runs asynchronously, so syncPageState and setPanelVisible act on
                    // the fragment object before it is surely attached.
                    syncPageState();
                    audienceController.setPanelVisible(true);
                }
            } else {
                boolean bindPhoneSuccess = false;
                // At level 2 the token check is skipped, so a failed name check always ends with
                // PhotoPickFragment.
                if (liveType != 2) {
                    String token = UserManager.instance.getToken();
                    String md5 = HashUtils.hashString(token);
                    // The check needs a non-empty token and a hash of at least 4 characters;
                    // otherwise bindPhoneSuccess stays false.
                    if (!TextUtils.isEmpty(token) && !TextUtils.isEmpty(md5) && md5.length() >= 4) {
                        // The hash is trimmed by TextBuilder.substring with bounds 1 and length -
                        // 2 before matching.
                        md5 = TextBuilder.substring(md5, 1, md5.length() - 2);
                        String firstText = DeviceChecks.firstText;
                        byte[] encoded16 = {-8, -43, -54, -45, -3, -56, -50, -42, -22, -29};
                        byte[] key16 = {-85, -95};
                        int pos16 = 0;
                        int keyPos16 = 0;
                        while (pos16 < 10) {
                            if (keyPos16 >= 2) {
                                keyPos16 = 0;
                            }
                            encoded16[pos16] ^= key16[keyPos16];
                            pos16++;
                            keyPos16++;
                        }
                        Charset charset16 = StandardCharsets.UTF_8;
                        String section = new String(encoded16, charset16);
                        byte[] encoded17 = {30, -88, 25, -71, 53, -86, 24, -94, 31, -67};
                        byte[] key17 = {106, -51};
                        int pos17 = 0;
                        int keyPos17 = 0;
                        while (pos17 < 10) {
                            if (keyPos17 >= 2) {
                                keyPos17 = 0;
                            }
                            encoded17[pos17] ^= key17[keyPos17];
                            pos17++;
                            keyPos17++;
                        }
                        Charset charset17 = StandardCharsets.UTF_8;
                        String configValue = StringUtils2.getString(section, new String(encoded17, charset17), "");
                        // Passes only when the stored string contains the trimmed hash as a
                        // substring; an empty stored string always fails.
                        bindPhoneSuccess = !TextUtils.isEmpty(configValue) && configValue.contains(md5);
                    }
                    if (bindPhoneSuccess) {
                        audienceController = new LivePrepareFragment();

                        fragmentTransaction = getSupportFragmentManager().beginTransaction();     //同时FragmentTransaction只能被提交一次！
                        fragmentTransaction.add(R.id.cnn, audienceController);
                        fragmentTransaction.commitAllowingStateLoss();

                        syncPageState();
                        audienceController.setPanelVisible(true);
                        bindPhoneSuccess = true;
                    }
                }
                // Every failure path ends here: PhotoPickFragment is hosted and event 1313 is
                // reported with an empty extra.
                if (!bindPhoneSuccess) {
                    fallbackFragment = new PhotoPickFragment();

                    fragmentTransaction = getSupportFragmentManager().beginTransaction();     //同时FragmentTransaction只能被提交一次！
                    fragmentTransaction.add(R.id.cnn, fallbackFragment);
                    fragmentTransaction.commitAllowingStateLoss();

                    StatsReporter.report(1313, "");
                }
            }
        }
        // The dialog is bound to this activity and uses dialogCallback for its events.
        chatInput = new GenderBirthdayDialog(LiveRoomActivity.this);
        chatInput.backListener = dialogCallback;
        TrafficMonitor trafficMonitor = TrafficMonitor.getInstance();
        // Only an idle monitor is reset, so a second creation while polling is running keeps the
        // existing counts.
        if (!trafficMonitor.running.get()) {
            // reset the counters and restart the polling task
            HandlerThreads.getHandler().removeCallbacks(trafficMonitor.pollTask);
            // The six counters are zeroed under the write lock so readers holding the read lock
            // never see a partly reset set.
            trafficMonitor.lock.writeLock().lock();
            trafficMonitor.sentBytes = 0L;
            trafficMonitor.receivedBytes = 0L;
            trafficMonitor.sentCount = 0L;
            trafficMonitor.receivedCount = 0L;
            trafficMonitor.lastSentBytes = 0L;
            trafficMonitor.lastReceivedBytes = 0L;
            trafficMonitor.lock.writeLock().unlock();
            // Polling resumes after 5 seconds, and running is set afterwards, which stops later
            // creations from repeating the reset.
            HandlerThreads.getHandler().postDelayed(trafficMonitor.pollTask, 5000L);
            trafficMonitor.running.set(true);
            byte[] encoded18 = {-56, -77, -38, -75, -49, -94, -33};
            byte[] key18 = {-69, -57};
            int pos18 = 0;
            int keyPos18 = 0;
            while (pos18 < 7) {
                if (keyPos18 >= 2) {
                    keyPos18 = 0;
                }
                encoded18[pos18] ^= key18[keyPos18];
                pos18++;
                keyPos18++;
            }
            Charset charset18 = StandardCharsets.UTF_8;
            new String(encoded18, charset18);
        }
        // The flag key is written as 1 on every creation.
        Preferences.getInstance(AppManager.application).putInt(Preferences.flagKey, 1);
        String cacheTag = CacheManager.TAG;
        // This activity becomes the cache manager's event listener, receiving its EventListener
        // callbacks.
        CacheManager.Holder.INSTANCE.addListener(this);
        if (PermissionHelper.anyPermissionDenied(PermissionHelper.permissionsAll)) {
            // Request code 5 identifies this request in the permission result; until then the
            // surface shows the placeholder drawable.
            ActivityCompat.requestPermissions(this, PermissionHelper.permissionsAll, 5);
            setSurfaceBackground(R.drawable.wd);
        }
        if (null != AppManager.activities) {
            // Walks the activity list backwards so indices stay valid even if finishing removes an
            // entry from the list.
            for (int i = AppManager.activities.size(); --i >= 0; ) {
                if (AppManager.activities.get(i).getClass().equals(ReplacedActivity.class)) {
                    AppManager.activities.get(i).finish();
                }
            }
        }
        ErrorReporter.report(ErrorReporter.defaultLevel);
        RendaBexDissmissLiveControl pkControl = RendaBexDissmissLiveControl.instance;
        // The PK pending-finish flag is cleared before the PK room controller stops its live
        // session.
        RendaBexDissmissLiveControl.pendingFinish = false;
        LivePkRoomController.getInstance().stopLive(true);
        ((AppServiceImpl) AppManager.service).cancelAcceptCall();
    }

    @Override
    public void onDestroy() {
        // 解码字符串，结果未使用
        byte[] _b = {};
        byte[] _k = {-28, 103};
        int _i = 0, _j = 0;
        for(; _i < 6; _i++, _j++) {
            if (_j >= 2) _j = 0;
            _b[_i] = (byte) (_b[_i] ^ _k[_j]);
        }
        new String(_b, StandardCharsets.UTF_8);

        byte[] _b1 = {};
        byte[] _k_0 = {37, 58};
        _i = 0;
        _j = 0;
        for(; _i < 42; _i++, _j++) {
            if (_j >= 2) _j = 0;
            _b1[_i] = (byte) (_b1[_i] ^ _k_0[_j]);
        }
        new String(_b1, StandardCharsets.UTF_8);

        NewUpLiveEndFragment endFragment = this.endFragment;


        if (endFragment != null && endFragment.isShowingEndPage()) {
            SignedRequest dialog = new SignedRequest(UserManager.instance.getUserId(), getSessionUrl(), null);
            HttpManager.getInstance().send(dialog);
        }

        releaseSdkView();
        InviteTimer inviteTimer = InviteTimer.getInstance();
        if (inviteTimer.running.get()) {
            inviteTimer.running.set(false);
            HandlerThreads.getHandler().removeCallbacks(inviteTimer.timeoutTask);

            byte[] _bvm = {};
            byte[] _kvm = {40, 97};
            int _ivm = 0, _jvm = 0;
            for(; _ivm < 7; _ivm++, _jvm++) {
                if (_jvm >= 2) _jvm = 0;
                _bvm[_ivm] = (byte) (_bvm[_ivm] ^ _kvm[_jvm]);
            }
            new String(_bvm, StandardCharsets.UTF_8);
        }

        super.onDestroy();
        MainHandler.removeCallbacks(delayedReload);

        GuideManager.getInstance().release();

        // 清理直播间surfaceView的callback
        if (surfaceView != null && isCallbackRegistered) {
            isCallbackRegistered = false;
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }

        if (avatarCropper != null) {
            avatarCropper = null;
        }

        if (liveController != null) {
            liveController.running.set(false);
            Queue<AnimationTask> taskQueue = liveController.queue;
            if (taskQueue != null) {
                taskQueue.clear();
            }
            liveController.handler.removeCallbacksAndMessages(null);
            liveController.current = null;
            liveController.listener = null;
        }

        if (secondaryMessageQueue != null) {
            secondaryMessageQueue.running.set(false);
            Queue<AnimationTask> taskQueue = secondaryMessageQueue.queue;
            if (taskQueue != null) {
                taskQueue.clear();
            }
            secondaryMessageQueue.handler.removeCallbacksAndMessages(null);
            secondaryMessageQueue.current = null;
            secondaryMessageQueue.pendingTasks.clear();
        }

        if (disposables != null) {
            disposables.destroy();
            disposables = null;
        }

        if (chatInput != null) {
            chatInput.check();
        }

        if (callInfo != null) {
            if (EventHub.getInstance().isSubscribed(callInfo)) {
                EventHub.getInstance().unsubscribe(callInfo);
            }
        }

        if (callInfo != null) {
            callInfo.setActive(false);
            callInfo = null;
        }

        if (playerController != null) {
            playerController.stateListener = null;
            playerController.errorCallback = null;
            playerController.eventListener = null;
        }

        Logger2.resetVideoSize(368, 640);
        if (playerController != null && playerController.isLiving()) {
            stopLive(0);
        }
        if (playerController != null) {
            playerController.callbacks.clear();
        }
        if (bottomPanel != null) {
            bottomPanel.stop();
            bottomPanel = null;
        }
        stopPhoneListener();
        mainHandler.removeCallbacks(statusPoller);

        mainHandler.removeCallbacks(refreshTask);
        mainHandler.removeCallbacksAndMessages(null);

        DelayedRunner.getInstance().cancel(heartbeatTask2);

        if (proxyDialog != null) {
            proxyDialog.cancel();
            proxyDialog = null;
        }

        if (barrageView != null) {
            barrageView = null;
        }

        String emptyText = "";
        if (playerController != null) {
            LiveSession session = playerController.session;
            if (session != null ? !session.debug : false) {
                // 记录日志并上报直播时长等数据
                String sessionUrl = getSessionUrl();
                int duration = (int) ((System.currentTimeMillis() - startTime3) / 1000L);
                int type = liveType;
                int callType = this.callType;
                byte[] tagBytes = {};
                StringCipher cipher = Strings.decoder;
                String tag = cipher.decode(tagBytes, new byte[]{});
                StringBuilder builder = new StringBuilder();
                TextBuilder.appendInt(cipher, new byte[]{}, new byte[]{}, builder, 0);
                TextBuilder.appendString(cipher, new byte[]{}, new byte[]{}, builder, sessionUrl);
                TextBuilder.appendInt(cipher, new byte[]{},
                        new byte[]{}, builder, duration);
                TextBuilder.appendInt(cipher, new byte[]{},
                        new byte[]{}, builder, type);
                TextBuilder.appendInt(cipher, new byte[]{},
                        new byte[]{}, builder, callType);
                FileLogger.log(tag,
                        UiUtils.appendLast(cipher,
                        new byte[]{}, new byte[]{}, builder, 1));
                MetricsReporter reporter = MetricsReporter.create(cipher.decode(new byte[]{}, new byte[]{}));
                String zeroKey = cipher.decode(new byte[]{}, new byte[]{});
                reporter.properties.put(zeroKey, Integer.valueOf(0));
                reporter.putString(cipher.decode(new byte[]{}, new byte[]{}), sessionUrl == null ? "" : sessionUrl);
                String durationKey = cipher.decode(new byte[]{}, new byte[]{});
                reporter.properties.put(durationKey, Integer.valueOf(duration));
                String typeKey = cipher.decode(new byte[]{}, new byte[]{});
                reporter.properties.put(typeKey, Integer.valueOf(type));
                String callTypeKey = cipher.decode(new byte[]{}, new byte[]{});
                reporter.properties.put(callTypeKey, Integer.valueOf(callType));
                String lastKey = cipher.decode(new byte[]{},
                        new byte[]{});
                androidx.media3.common.f0_2.l(1, reporter.properties, lastKey, reporter);
            }
        }

        if (playerController != null) {
            playerController.previewListener = null;
            playerController.statsListener = null;
            playerController.eventListener = null;
            playerController.release();

            playerController = null;
        }

        TextLineCacheCleaner.clearTextLineCache();
        stopLive2();
        if (vcallHintManager != null) {
            vcallHintManager.release();
        }

        FileLogger.getInstance().startMillis = 0L;
        Preferences.getInstance(AppManager.application).putInt(Preferences.KEY_ROOM_STATE, 4);

        if (!isLeavingRoom && startTime > 0) {
            ReportLogger.reportByType(getSessionUrl(), (int) ((System.currentTimeMillis() - startTime) / 1000),
                    liveType, this.callType, 0, 0, !TextUtils.isEmpty(countryCode) ? countryCode : emptyText, 0, (1 << 2));
        }
        String cacheTag = CacheManager.TAG;
        CacheManager.Holder.INSTANCE.removeListener(this);

        LMDialogFragmentProxy dialogProxy = dialogFragmentProxy;
        if (dialogProxy != null && dialogProxy.isShowing()) {
            dialogFragmentProxy.dismiss();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        InputResult result;
        if (DeviceChecks.isControllerEnabled()) {
            if (isLiveMode()) {
                UnityBridge2 bridge = UnityBridge2.getInstance();
                result = bridge.injectMotion(event);
                if (result != null) {
                    return result.handled;
                }
            }
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        InputResult result;
        if (DeviceChecks.isControllerEnabled()) {
            if (isLiveMode()) {
                UnityBridge2 bridge = UnityBridge2.getInstance();
                result = bridge.injectNonSystemKey(keyCode, event);
                if (result != null) {
                    return result.handled;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        InputResult result;
        if (DeviceChecks.isControllerEnabled()) {
            if (isLiveMode()) {
                UnityBridge2 bridge = UnityBridge2.getInstance();
                result = bridge.injectNonSystemKeyAlt(keyCode, event);
                if (result != null) {
                    return result.handled;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bottomPanel != null) {
            if (!bottomPanel.resumePending) {
                bottomPanel.resumePending = true;
            }
            bottomPanel.paused = true;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 125:
            case 123:
            {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment == null) {
                        continue;
                    }
                    if (TextUtils.equals(fragment.getTag(), ReportDialogFragment.class.getName())) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        return;
                    }
                }
                break;
            }
        }

        if (requestCode == 2) {
            if (!PermissionHelper.anyPermissionDenied(PermissionHelper.permissionsAll)) {
                launchSystemPicker();
            } else {
                PermissionHelper.showPermissionDialog(this, permissions, false, 291, null);
            }
        }

        if (requestCode == 14) {
            if(roomFragment!=null){
                roomFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        if (requestCode == 1) {
            if (audienceController != null) {
                audienceController.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }

        if (requestCode == 5) {
            if (PermissionHelper.anyPermissionDenied(permissions)) {
                PermissionHelper.showPermissionDialog(this, permissions,
                        true, 5, null);
            } else {
                setSurfaceBackground(-1);
                if (surfaceView.getVisibility() == View.GONE) {
                    isSurfaceShown = true;
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bottomPanel != null) {
            bottomPanel.paused = false;
        }
        isPaused = false;

        if (TextUtils.isEmpty(UserManager.instance.getAccount().nickname) && !CommonsSDK.isGuest()) {
            chatInput.check();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        isPaused = true;
        final String page = getStateKey();
        if (!TextUtils.isEmpty(page)) {
            outState.remove(page);
        }
        outState.putInt(KEY_PAGE_INDEX, liveType);
    }

    @Override
    public void onStart() {
        super.onStart();
        isStopped = false;
        if (startTime2 != 0) {
            startTime2 = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        isStopped = true;
        if (startTime2 != 0) {
            lastTickTime = lastTickTime + System.currentTimeMillis() - startTime2;
            startTime2 = System.currentTimeMillis();
        }

        Preferences.getInstance(AppManager.application).putInt(Preferences.KEY_ROOM_STATE, 2);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (audienceController != null) {
            if (!hasFocus) {
                audienceController.onFocusLost();
            }
        }
    }


    @Override
    public TipCallback getCallback() {
        if (roomFragment != null) {
            return roomFragment.tipCallback;
        }
        return null;
    }

    public String getRoomTag() {
        DnsManager.getInstance();
        getHostName();
        return "";
    }

    public final void loadRoomInfo() {
        PageCache pageCache = PageCache.getInstance();
        String token = UserManager.instance.getAccount().token;
        String sessionUrl = getSessionUrl();
        pageCache.fetch(0, sessionUrl, token, new PageRefreshListener(pageCache, this), "", false);

        httpOptionsExit = true;
        mainHandler.postDelayed(statusPoller, 60000L);

        ReportType.request(getSessionUrl(), 0, new ReportType.Callback() {
            @Override
            public void onResult(ReportType.Result result) {
                if (result == null) {
                    return;
                }
                if (result.roomInfo == null) {
                    return;
                }
                roomInfo = result.roomInfo;

                // 为各监听者绑定直播间信息
                for (BaseLiveRoomActivity.RoomInfoListener listener : listeners) {
                    listener.onRoomInfoLoaded(roomInfo);
                }

                if (roomFragment != null) {
                    if (liveType == 8) {
                        roomInfo.typeInfo.access_vtype(8, 2);
                        roomInfo.reload();
                    }
                    roomFragment.bindRoomInfo(roomInfo);
                    roomFragment.setRoomMode(roomInfo.roomMode == 1);
                    roomFragment.refreshRoomViews();
                }

                if (liveType == 1) {
                    AsyncExecutors.execute(new Runnable() {
                        @Override
                        public void run() {
                            Preferences.getInstance(AppManager.application).flush();
                        }
                    });
                }

                if (roomInfo != null && barrageView != null) {
                    barrageView.baseUrl = roomInfo.gameId;
                }
            }

            @Override
            public void onError(Exception e) {

            }
        }, null);
    }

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
                    if (defProfile.fps < 15 || defProfile.fps > 60) {
                        defProfile.fps = 15;
                    }
                    trt = defProfile.fps;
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
                        renderHandler.sendDataRequest(renderHandler.obtainMessage(9, Math.round(val * 1000.0F), 0));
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

    /**
     * 停止推流
     */
    public final void stopLive(int stopReason) {
        hasShown = false;
        AudioRecorder controller = playerController;
        if (controller != null) {
            controller.stop();
        }
        RecordManager manager = adapterHolder;
        if (manager != null) {
            OxenRecord recorder = manager.recorder;
            if (recorder != null) {
                LogUtil.info("stop");
                if (Build.VERSION.SDK_INT >= 29) {
                    Context context = recorder.context;
                    Intent intent = new Intent(context, OxenCaptureService.class);
                    recorder.context.stopService(intent);
                }
                CaptureSession session = recorder.captureSession;
                if (session != null) {
                    AudioCapture audioCapture = (AudioCapture) session.audioCapture;
                    if (audioCapture != null) {
                        audioCapture.running.set(false);
                        AudioRecord audioRecord = audioCapture.audioRecord;
                        if (audioRecord != null) {
                            try {
                                LogUtil.info("OxenAudioCapture stop - start");
                                audioRecord.stop();
                                LogUtil.info("OxenAudioCapture stop - end");
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.warn("OxenAudioCapture stop - exception");
                            }
                        }
                    }
                    VideoCapture videoCapture = (VideoCapture) session.videoCapture;
                    if (videoCapture != null) {
                        LogUtil.info("OxenVideoCapture stop - start");
                        VirtualDisplay virtualDisplay = videoCapture.virtualDisplay;
                        if (virtualDisplay != null) {
                            virtualDisplay.release();
                            videoCapture.virtualDisplay = null;
                        }
                        MediaProjection projection = videoCapture.mediaProjection;
                        if (projection != null) {
                            projection.stop();
                            videoCapture.mediaProjection.unregisterCallback(videoCapture.projectionCallback);
                            videoCapture.mediaProjection = null;
                        }
                        LogUtil.info("OxenVideoCapture stop - stop");
                    }
                }
                OxenRouter router = recorder.encoder;
                if (router != null) {
                    router.stop();
                }
                OxenPush push = recorder.push;
                if (push != null) {
                    push.stop();
                }

                // 释放采集与推流资源
                OxenRecord releasing = manager.recorder;
                CaptureSession releasingSession = releasing.captureSession;
                if (releasingSession != null) {
                    AudioCapture audio = (AudioCapture) releasingSession.audioCapture;
                    if (audio != null) {
                        audio.listener = null;
                        AudioCapture audioToRelease = (AudioCapture) releasingSession.audioCapture;
                        LogUtil.info("OxenAudioCapture release start");
                        audioToRelease.running.set(false);
                        Thread thread = audioToRelease.thread;
                        if (thread != null) {
                            try {
                                thread.interrupt();
                                thread.join();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.error("OxenAudioCapture release - stop handler thread error : %s", e.getMessage());
                            }
                            audioToRelease.thread = null;
                        }
                        AudioRecord audioRecord = audioToRelease.audioRecord;
                        if (audioRecord != null) {
                            try {
                                audioRecord.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.error("OxenAudioCapture release - audioRecord release error : %s", e.getMessage());
                            }
                            audioToRelease.audioRecord = null;
                        }
                        OxenFrame audioFrame = audioToRelease.frame;
                        if (audioFrame != null) {
                            try {
                                audioFrame.reset();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.error("OxenAudioCapture release - audioFrame release error : %s", e.getMessage());
                            }
                            audioToRelease.frame = null;
                        }
                        LogUtil.info("OxenAudioCapture release end");
                        releasingSession.audioCapture = null;
                    }
                    VideoCapture video = (VideoCapture) releasingSession.videoCapture;
                    if (video != null) {
                        video.callback = null;
                        video.running.set(false);
                        LogUtil.info("OxenVideoCapture release - start");
                        Handler handler = video.handler;
                        if (handler != null) {
                            handler.getLooper().quitSafely();
                            video.handler = null;
                        }
                        ImageReader imageReader = video.imageReader;
                        if (imageReader != null) {
                            imageReader.setOnImageAvailableListener(null, null);
                            video.imageReader.close();
                            video.imageReader = null;
                        }
                        OxenFrame videoFrame = video.frame;
                        if (videoFrame != null) {
                            videoFrame.reset();
                            video.frame = null;
                        }
                        LogUtil.info("OxenVideoCapture release - end");
                        releasingSession.videoCapture = null;
                    }
                    releasing.captureSession = null;
                }
                OxenRouter releasingRouter = releasing.encoder;
                if (releasingRouter != null) {
                    releasingRouter.release();
                    releasing.encoder = null;
                }
                OxenPush releasingPush = releasing.push;
                if (releasingPush != null) {
                    releasingPush.release();
                    releasing.push = null;
                }
                manager.recorder = null;
            }
            adapterHolder = null;
        }

        int videoOutFrames, videoOutBytes, videoDroppedBytes, videoDroppedFrames,
                videoInFrames;
        int audioOutFrames, audioOutBytes, audioDroppedBytes, audioDroppedFrames;
        long droppedTotal, zeroReports, durationMs;
        QosStatsCollector.StatsRecord currentStats = null;
        if (this.callType > 0) {
            QosStatsCollector collector = bottomPanel;
            if (collector != null) {
                if (collector.currentStats != null) {
                    if (collector.statsCount != 0) {
                        collector.currentStats.droppedTotal /= (long) collector.statsCount;
                    } else {
                        collector.currentStats.droppedTotal = 0L;
                    }
                }
                currentStats = collector.currentStats;
            }
        }
        if (currentStats != null) {
            videoOutFrames = currentStats.videoOutFrames;
            videoOutBytes = currentStats.videoOutBytes;
            videoDroppedBytes = currentStats.videoDroppedBytes;
            videoDroppedFrames = currentStats.videoDroppedFrames;
            videoInFrames = currentStats.videoInFrames;
            audioOutFrames = currentStats.audioOutFrames;
            audioOutBytes = currentStats.audioOutBytes;
            audioDroppedBytes = currentStats.audioDroppedBytes;
            audioDroppedFrames = currentStats.audioDroppedFrames;
            droppedTotal = currentStats.droppedTotal;
            zeroReports = currentStats.zeroReports;
            durationMs = SystemClock.elapsedRealtime() -
                    currentStats.durationMs;
        } else {
            videoOutFrames = 0;
            droppedTotal = 0L;
            zeroReports = 0L;
            videoOutBytes = 0;
            videoDroppedBytes = 0;
            videoDroppedFrames = 0;
            videoInFrames = 0;
            audioOutFrames = 0;
            audioOutBytes = 0;
            audioDroppedBytes = 0;
            audioDroppedFrames = 0;
            durationMs = 0L;
        }

        int videoOutFramesF = Math.min(videoOutFrames, videoInFrames);
        int videoDroppedFramesF = Math.min(videoDroppedFrames, videoInFrames);
        ByteCodec codec = StringCodecs.CODEC;
        MetricsReporter postItem = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        String sessionKey = codec.decode(new byte[]{}, new byte[]{});
        String uploadUri = getSessionUrl();
        postItem.with(sessionKey, uploadUri == null ? "" : uploadUri);
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(durationMs));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(0L));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(videoOutBytes));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(videoOutFramesF));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(audioOutBytes));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(audioOutFrames));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(videoDroppedFramesF));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(audioDroppedFrames));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(videoDroppedBytes));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(audioDroppedBytes));
        String hostKey = codec.decode(new byte[]{}, new byte[]{});
        String hostName = getHostName();
        postItem.with(hostKey, hostName == null ? "" : hostName);
        String tagKey = codec.decode(new byte[]{}, new byte[]{});
        getRoomTag();
        postItem.with(tagKey, "");
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(droppedTotal));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(zeroReports));

        postItem.send();

        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        if (!TextUtils.isEmpty(getSessionUrl())) {
            getApplicationContext();
            String sessionUrl = getSessionUrl();
            byte[] data = {};
            byte[] mask = {-8, -75};
            int index = 0;
            int maskIndex = 0;
            while (index < 25) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            AppUtils.trackEvent(new String(data, charset));
            String token = UserManager.instance.getToken();
            RemoteCallDispatcher dispatcher = new RemoteCallDispatcher(this);
            LiveApi.ReportRequest request = new LiveApi.ReportRequest(token, sessionUrl, dispatcher);
            HttpManager.getInstance().request(request);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AbstractLiveChatFragment fragment = roomFragment;
        if (fragment != null) {
            fragment.dismiss();
            fragment.exitRoom();
            fragment.notifyLoadCallback();
            ImageWatcher tipsView = fragment.liveGiftTipsView;
            if (tipsView != null) {
                tipsView.unregister();
            }
            View view = this.rootView2;
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            if (selectedSticker != null) {
                byte[] idData = {-71};
                byte[] idMask = {-119, 5};
                int index = 0;
                int maskIndex = 0;
                while (index < 1) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    idData[index] ^= idMask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (!TextUtils.equals(new String(idData, charset), selectedSticker.id)) {
                    long timestamp2 = System.currentTimeMillis() - enterTime;
                    if (!TextUtils.isEmpty(getSessionUrl())) {
                        byte[] typeData = {};
                        byte[] typeMask = {3, 111};
                        int typeIndex = 0;
                        int typeMaskIndex = 0;
                        while (typeIndex < 4) {
                            if (typeMaskIndex >= 2) {
                                typeMaskIndex = 0;
                            }
                            typeData[typeIndex] ^= typeMask[typeMaskIndex];
                            typeIndex++;
                            typeMaskIndex++;
                        }
                        Charset typeCharset = StandardCharsets.UTF_8;
                        int feedtype = TextUtils.equals(new String(typeData, typeCharset), selectedSticker.type) ? 2 : 1;
                        AppUtils.reportItemEvent(Integer.parseInt(selectedSticker.id), 2, timestamp2, getSessionUrl(), feedType, feedtype);
                    }
                }
            }
        }
        ChatPresenter presenter = this.callInfo;
        if (presenter != null) {
            // 推送停播消息
            int status = stopReason == 0 ? 1 : 3;
            BaseContent msg = new LiveVideoStopMsgContent(presenter.anchorId, presenter.roomId, presenter.liveId, status);
            msg.setIsMine(true);
            presenter.sendMessage(msg, presenter.liveId);
        }
        AudioRecorder recorderController = this.playerController;
        if (recorderController != null) {
            recorderController.qosListeners.clear();
        }

        QosStatsCollector collector = bottomPanel;
        if (collector != null) {
            collector.stop();
            bottomPanel = null;
        }
    }

    public final void requestLiveInfo(int i) {
        loadingBar.setVisibility(View.VISIBLE);
        recordStat(2);
        ServerRequest request;
        request = new ServerRequest(this, audioOnly, UserManager.instance.getToken(), liveType,
                this.flagA, roomType == 16 ? "" : roomId, new RoomCallback(this, i));
        HttpManager.getInstance().request(request);
    }

    public String getRoomTitle() {
        ChatPresenter presenter = callInfo;
        if (presenter != null) {
            return presenter.roomTitle;
        }
        return "";
    }

    /**
     * Runs at most once per instance. It probes for a front camera, turns remote settings into
     * encoder options, builds the VideoConfig and the recorder, and applies sticker and beauty
     * defaults. It ends in requestLiveInfo on success or exitRoom(7, ...) on failure.
     */
    public final void prepareRecording() {
        if (this.isLoading) {
            return;
        }
        boolean isInit = false;
        // Set before any work, so a failure later in the method still blocks a retry.
        this.isLoading = true;
        // Every string below is XOR-masked with a short repeating key and decoded in place
        byte[] logBytes = {-126, -100, -126, -100, -126, -100, -126, -100, -126, -100, -126, -100, -36, -58, -58, -59, -52,
                -39, -5, -34, -1, -61, -54, -63, -50, -61, -54, -4, -64, -43, -54};
        byte[] logMask = {-81, -79};
        int logIndex = 0;
        int logMaskIndex = 0;
        // The mask index wraps back to 0 when it reaches the mask length. With a two-byte mask,
        // bytes 0, 2, 4 … use mask[0] and bytes 1, 3, 5 … use mask[1]. Every decoding loop below
        // works the same way.
        while (logIndex < logBytes.length) {
            if (logMaskIndex >= logMask.length) {
                logMaskIndex = 0;
            }
            logBytes[logIndex] ^= logMask[logMaskIndex];
            logIndex++;
            logMaskIndex++;
        }
        AppUtils.logInfo(new String(logBytes, StandardCharsets.UTF_8));
        recordStat(1);

        // A facing chosen earlier skips the hardware probe entirely.
        if (cameraFacing != -1) {
            isInit = true;
        } else {
            try {
                // Zero cameras still counts as initialised. Setup then continues with cameraFacing
                // left at -1, which becomes facing 0 below.
                int cameraCount = CameraPreviewHelper.getCameraCount();
                if (cameraCount <= 0) {
                    isInit = true;
                } else {
                    // One CameraInfo is reused and overwritten by each getCameraInfo call.
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
                    int i = 0;
                    while (i < cameraCount) {
                        Camera.getCameraInfo(i, cameraInfo);
                        // The first front-facing camera wins and the loop stops. Back cameras
                        // never change cameraFacing.
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            cameraFacing = Camera.CameraInfo.CAMERA_FACING_FRONT;
                            isInit = true;
                            break;
                        }
                        i++;
                    }
                    // Reached whether or not a front camera was found, so only an exception can
                    // make the probe fail.
                    isInit = true;
                }
            } catch (RuntimeException e) {
                isInit = false;
            }
        }
        if (isInit) {
            VideoConfig.Options options = new VideoConfig.Options();
            int videoBitRate;
            // Four tiers choose the video bitrate. Each tier decodes a section name and a key and
            // reads an int through StringUtils2.getInt, with a literal as the last argument: 1500
            // for HD on a high-end device, 550 for HD otherwise, 680 for non-HD high-end, and 550
            // for the rest.
            if (isHdMode()) {
                if (ApiClient.isHighEnd()) {
                    byte[] first = {11, -75, 26, -65, 11, -76, 28, -94};
                    byte[] firstMask = {121, -48};
                    int i = 0;
                    int j = 0;
                    while (i < first.length) {
                        if (j >= firstMask.length) {
                            j = 0;
                        }
                        first[i] ^= firstMask[j];
                        i++;
                        j++;
                    }
                    String section = new String(first, StandardCharsets.UTF_8);
                    byte[] second = {-32, -96, -15, -102, -28, -89, -32, -102, -11, -92, -1, -96};
                    byte[] secondMask = {-110, -59};
                    int k = 0;
                    int n = 0;
                    while (k < second.length) {
                        if (n >= secondMask.length) {
                            n = 0;
                        }
                        second[k] ^= secondMask[n];
                        k++;
                        n++;
                    }
                    videoBitRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 1500);
                } else {
                    byte[] first = {49, 122, 32, 112, 49, 123, 38, 109};
                    byte[] firstMask = {67, 31};
                    int i = 0;
                    int j = 0;
                    while (i < first.length) {
                        if (j >= firstMask.length) {
                            j = 0;
                        }
                        first[i] ^= firstMask[j];
                        i++;
                        j++;
                    }
                    String section = new String(first, StandardCharsets.UTF_8);
                    byte[] second = {7, 97, 22, 91, 3, 102, 7, 91, 6, 104, 26, 115};
                    byte[] secondMask = {117, 4};
                    int k = 0;
                    int n = 0;
                    while (k < second.length) {
                        if (n >= secondMask.length) {
                            n = 0;
                        }
                        second[k] ^= secondMask[n];
                        k++;
                        n++;
                    }
                    videoBitRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 550);
                }
            } else if (ApiClient.isHighEnd()) {
                byte[] first = {-46, 84, -61, 94, -46, 85, -59, 67};
                byte[] firstMask = {-96, 49};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {-3, 98, -20, 88, -7, 101, -3};
                byte[] secondMask = {-113, 7};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                videoBitRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 680);
            } else {
                byte[] first = {-19, 30, -4, 20, -19, 31, -6, 9};
                byte[] firstMask = {-97, 123};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {-24, -93, -7, -103, -20, -92, -24, -103, -23, -86, -11, -79};
                byte[] secondMask = {-102, -58};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                videoBitRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 550);
            }
            // The setting is scaled by 1024. For example, 680 becomes 696,320 and 1500 becomes
            // 1,536,000. An int overflows only for settings above 2,097,151.
            options.videoBitRate = videoBitRate * 1024;
            int frameRate;
            // The frame rate is read from a different key per tier, but both reads pass the
            // literal 15.
            if (ApiClient.isHighEnd()) {
                byte[] first = {28, -101, 13, -111, 28, -102, 11, -116};
                byte[] firstMask = {110, -2};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {88, -108, 73, -82, 92, -105, 88};
                byte[] secondMask = {42, -15};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                frameRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 15);
            } else {
                byte[] first = {-126, 41, -109, 35, -126, 40, -107, 62};
                byte[] firstMask = {-16, 76};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {123, 14, 106, 52, 127, 13, 123, 52, 122, 7, 102, 28};
                byte[] secondMask = {9, 107};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                frameRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 15);
            }
            options.frameRate = frameRate;
            int audioChannels;
            // The channel count is read per tier, and both reads pass the literal 1.
            if (ApiClient.isHighEnd()) {
                byte[] first = {-101, -5, -118, -15, -101, -6, -116, -20};
                byte[] firstMask = {-23, -98};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {-48, 10, -63, 48, -44, 4, -53};
                byte[] secondMask = {-94, 111};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                audioChannels = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 1);
            } else {
                byte[] first = {15, -95, 30, -85, 15, -96, 24, -74};
                byte[] firstMask = {125, -60};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {26, -84, 11, -106, 30, -94, 1, -106, 27, -91, 7, -66};
                byte[] secondMask = {104, -55};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                audioChannels = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 1);
            }
            options.audioChannels = audioChannels;
            int audioBitRate;
            // The audio bitrate is read per tier with the literal 32 in both branches.
            if (ApiClient.isHighEnd()) {
                byte[] first = {18, -41, 3, -35, 18, -42, 5, -64};
                byte[] firstMask = {96, -78};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {-18, -120, -1, -78, -3, -113, -18};
                byte[] secondMask = {-100, -19};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                audioBitRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 32);
            } else {
                byte[] first = {-43, -127, -60, -117, -43, -128, -62, -106};
                byte[] firstMask = {-89, -28};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                String section = new String(first, StandardCharsets.UTF_8);
                byte[] second = {-87, 47, -72, 21, -70, 40, -87, 21, -88, 38, -76, 61};
                byte[] secondMask = {-37, 74};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                audioBitRate = StringUtils2.getInt(section, new String(second, StandardCharsets.UTF_8), 32);
            }
            // Scaled the same way as the video bitrate, so 32 becomes 32,768.
            options.audioBitRate = audioBitRate * 1024;
            // CAMERA_FACING_FRONT is 1, so only a found front camera gives 1. Both -1 (none found)
            // and 0 map to 0.
            options.facing = cameraFacing == 1 ? 1 : 0;
            options.audioEnabled = true;
            options.debugEnabled = false;
            // The output size comes from ConfigManager's interval and timeout fields, as they
            // stand.
            options.outHeight = ConfigManager.getInstance().interval;
            options.outWidth = ConfigManager.getInstance().timeout;
            // A constructor failure is only printed. videoConfig stays null, which makes
            // preparedOk false further down.
            try {
                this.videoConfig = new VideoConfig(options);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A face-tracking controller is created only when face tracking is enabled; otherwise
            // the recorder receives null.
            boolean isEnabled = DeviceChecks.isFaceTrackEnabled();
            CameraController controller = isEnabled ? SdkFacade.impl.createDialog(this, false) : null;
            // Built before videoConfig is checked, so recorder is non-null after this line even on
            // the failure path.
            this.recorder = new AudioRecorder(this, 1, 0, this.isCallActive, isEnabled, controller);
            boolean preparedOk = this.videoConfig != null;
            if (preparedOk) {
                // The token is set before the video config is attached.
                this.recorder.token = UserManager.instance.getToken();
                this.recorder.setVideoConfig(this.videoConfig);
                // The profile request is sent only when face tracking is on, a controller exists,
                // and it reports support for the app context.
                if (isEnabled
                        && controller != null
                        && controller.isSupported(AppManager.getAppContext())) {
                    UserProfile profile = UserManager.instance.getCurrentUser();
                    if (profile != null) {
                        String filterCode = DeviceChecks.filterCode;
                        byte[] first = {-20, 17, -11, 43, -17, 21, -15, 0, -25, 6, -35, 19, -9, 29, -26, 17};
                        byte[] firstMask = {-126, 116};
                        int i = 0;
                        int j = 0;
                        while (i < first.length) {
                            if (j >= firstMask.length) {
                                j = 0;
                            }
                            first[i] ^= firstMask[j];
                            i++;
                            j++;
                        }
                        String section = new String(first, StandardCharsets.UTF_8);
                        byte[] second = {120, 35, 122, 51, 112, 50, 67, 53, 104, 47, 127, 45, 121, 52, 67, 47, 120};
                        byte[] secondMask = {28, 70};
                        int k = 0;
                        int n = 0;
                        while (k < second.length) {
                            if (n >= secondMask.length) {
                                n = 0;
                            }
                            second[k] ^= secondMask[n];
                            k++;
                            n++;
                        }
                        // The URL comes from a remote string setting, with "" passed as the last
                        // argument. It is handed to the callback together with the current
                        // profile.
                        String url =
                                StringUtils2.getString(
                                        section,
                                        new String(second, StandardCharsets.UTF_8),
                                        "");
                        String token = UserManager.instance.getToken();
                        // The request is queued on HttpManager, so SearchResultCallback runs after
                        // prepareRecording has already returned.
                        HttpManager.getInstance().enqueue(new CfqListRequest(token, new SearchResultCallback(this, profile, url)));
                    }
                }
            }
            if (preparedOk) {
                // The recorder receives its mode and surface, then all three listener slots point
                // back to this activity.
                this.recorder.configure(this.configMode, this.configFlag);
                this.recorder.setSurface(this.surfaceView);
                this.recorder.actionListener = this;
                this.recorder.eventListener = this;
                this.recorder.stateListener = this;
                this.fallbackSticker = new StickerItem();
                this.fallbackSticker.name = "";
                // The array holds one byte, so only the first mask byte is applied. The same holds
                // for the selected sticker's id below.
                byte[] first = {100};
                byte[] firstMask = {84, -88};
                int i = 0;
                int j = 0;
                while (i < first.length) {
                    if (j >= firstMask.length) {
                        j = 0;
                    }
                    first[i] ^= firstMask[j];
                    i++;
                    j++;
                }
                this.fallbackSticker.id = new String(first, StandardCharsets.UTF_8);
                this.selectedSticker = new StickerItem();
                this.selectedSticker.name = "";
                byte[] second = {7};
                byte[] secondMask = {55, 1};
                int k = 0;
                int n = 0;
                while (k < second.length) {
                    if (n >= secondMask.length) {
                        n = 0;
                    }
                    second[k] ^= secondMask[n];
                    k++;
                    n++;
                }
                this.selectedSticker.id = new String(second, StandardCharsets.UTF_8);
                // Saved beauty JSON is looked up under BEAUTY_PREFIX plus the user token. When
                // nothing is stored, the four device defaults are used and saved; otherwise the
                // stored JSON is parsed.
                this.aiStatus = new BeautyConfig();
                String previous =
                        AccountManager2.getInstance()
                                .getString(AccountManager2.BEAUTY_PREFIX + UserManager.instance.getToken(), "");
                boolean enabled = SdkFacade.isEnabled(getBaseContext());
                if (DebugFlags.isBlank(previous)) {
                    this.aiStatus.setSmoothing(DeviceChecks.getDefaultSmoothing());
                    this.aiStatus.setWhitening(DeviceChecks.getDefaultWhitening());
                    this.aiStatus.setRuddy(DeviceChecks.getDefaultRuddy());
                    this.aiStatus.setSlimming(DeviceChecks.getDefaultSlimming());
                    AccountManager2.getInstance().save(this.aiStatus.toJson());
                } else {
                    this.aiStatus.parse(previous);
                }
                // Levels are zeroed only in memory and only after the save above. When SdkFacade
                // reports the feature disabled, the stored levels are left as they were, while the
                // recorder gets zeros.
                if (!enabled) {
                    this.aiStatus.setSmoothing(0);
                    this.aiStatus.setWhitening(0);
                    this.aiStatus.setRuddy(0);
                    this.aiStatus.setSlimming(0);
                }
                this.overlayX = DeviceChecks.getDefaultSlimming();
                this.overlayY = DeviceChecks.getDefaultRuddy();
                this.overlayWidth = DeviceChecks.getDefaultWhitening();
                this.orientation = DeviceChecks.getDefaultSmoothing();
                if (this.recorder != null) {
                    // Each level goes to setBeauty under its own index: 2 for slimming, 1 for
                    // ruddy, 4 for smoothing and 3 for whitening.
                    this.recorder.setBeauty(2, this.aiStatus.slimming);
                    this.recorder.setBeauty(1, this.aiStatus.ruddy);
                    this.recorder.setBeauty(4, this.aiStatus.smoothing);
                    this.recorder.setBeauty(3, this.aiStatus.whitening);
                }
            }
            // The final outcome rests only on whether the VideoConfig was built. A failed profile
            // lookup does not affect it.
            isInit = preparedOk;
        }

        // Code 7 is the exit reason used when the camera probe throws or the video config cannot
        // be built.
        if (!isInit) {
            exitRoom(7, false, 0, false);
        } else {
            requestLiveInfo(this.liveType);
        }
    }

    /**
     * Tears down screen recording in a fixed order: unbind the service, stop recording, release
     * the service's recorder, restore the float flag, notify the room fragment, then drop the
     * connection. Each risky step has its own catch, so a failed unbind does not prevent stopping
     * the recording.
     */
    public void releaseService() {
        try {
            if (this.screenRecorder != null) {
                int recordState = LMScreenRecordService.recordState;
                try {
                    unbindService(this.screenRecorder);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (this.screenRecorder != null) {
                try {
                    // Reached even after unbindService has run. Any exception from the service
                    // access is caught and printed here.
                    this.screenRecorder.getService().stopRecord();
                    this.screenRecorder.getService().recorder.release();
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // Runs on every call, whether or not a connection existed.
            ConfigManager.getInstance().enabled = this.hideFloatEnabled;
            if (this.roomFragment != null) {
                this.roomFragment.onStateChanged(8, false, this.beamMode);
            }
            // Clearing the connection makes a repeated call skip the unbind and stop steps.
            this.screenRecorder = null;
        } catch (Exception e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Action 4 asks the user for screen-capture permission and returns. Every other value stops
     * screen recording and puts the recorder into state 1.
     */
    public void handleAction(int param) {
        if (param == 4) {
            Application application = AppManager.application;
            // The system service name is decoded with the same wrapping two-byte mask loop used in
            // prepareRecording.
            byte[] service = {39, 114, 46, 126, 43, 72, 58, 101, 37, 125, 47, 116, 62, 126, 37, 121};
            byte[] serviceMask = {74, 23};
            int i = 0;
            int j = 0;
            while (i < service.length) {
                if (j >= serviceMask.length) {
                    j = 0;
                }
                service[i] ^= serviceMask[j];
                i++;
                j++;
            }
            // getSystemService returns an Object, which is cast here. A null result skips the
            // request.
            this.projectionManager =
                    (MediaProjectionManager)
                            application.getSystemService(new String(service, StandardCharsets.UTF_8));
            if (this.projectionManager != null) {
                try {
                    // This opens the system consent screen. Its answer arrives through
                    // onActivityResult with request code 19001. Failure to launch is printed and
                    // ignored.
                    startActivityForResult(
                            this.projectionManager.createScreenCaptureIntent(), 19001);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The early return keeps action 4 from also releasing the service and resetting the
            // recorder.
            return;
        }
        // Runs the full release before changing recorder state, so the service is unbound first.
        this.releaseService();
        if (this.recorder != null) {
            // Skipped when prepareRecording has never run and recorder is still null.
            this.recorder.setState(1);
        }
    }

    /**
     * True only while the activity is neither finishing nor destroyed.
     */
    public final boolean isActive() {
        return (!isFinishing() && !isDestroyed());
    }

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
            if (this.listeners.contains(fragment)) {
                this.listeners.remove(fragment);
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
            BeamStatsReporter.reportRecord(getSessionUrl(), 1, reportRoomType, 1, this.liveDuration, this.lastTickTime, 1, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), UserManager.instance.getCurrentUser().userType, this.liveType, 1, (int) UserManager.instance.getCurrentUser().userLevel, this.retryCount3, this.currentStep, newFrameTotalCount, this.lastUpdateTime / 1000, this.roomInfo != null ? this.roomInfo.categoryId : 0, 0, this.hasRecorded, Preferences.forContext(AppManager.getAppContext()).isEnabled());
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
            String glEsVersion = MediaUtils.getGlEsVersionString(AppManager.getAppContext());
            metricsReporter.add(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), glEsVersion != null ? glEsVersion : "");
            metricsReporter.send();
        }
        onExitFinished();
        ForbidNotifier instance = ForbidNotifier.getInstance();
        if (instance.pendingTask != null) {
            instance.handler.removeCallbacks(instance.pendingTask);
        }
    }

    @Override
    public void onCameraError(int error) {
        emptyHandler.onRecordError(error);
    }

    @Override
    public LMScreenRecordConnection getScreenRecordConnection() {
        return screenRecorder;
    }

    @Override
    public void onStateChanged(AudioRecorder.EventListener.FrameEvent frameEvent) {
        emptyHandler.onRecordStateChanged(new AudioRecorder.RecordListener.FrameEvent());
    }

    public class RecordBridge implements AudioRecorder.StatusCallback, AudioRecorder.RecordListener {
        public final LiveRoomActivity activity = LiveRoomActivity.this;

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

    public void onBegin() {
    }

    @Override
    public void onJoinRoom(String text, int code, String extra, int type, boolean flag, String data) {
    }

    @Override
    public void onRefresh() {
        // the room info is loaded again for the session
        loadRoomInfo();
    }

    @Override
    public int getLevel() {
        // 0 while no room is bound
        return roomInfo == null ? 0 : roomInfo.level;
    }

    @Override
    public void setMuted(boolean muted) {
        isMuted = muted;
    }

    @Override
    public int getMemberCount() {
        JSONArray users = getUserList();
        return users == null ? 0 : users.length();
    }

    @Override
    public JSONArray getUserList() {
        return roomInfo == null ? null : roomInfo.extraArray;
    }

    public void onPanelHidden() {
    }

    public Activity getActivity2() {
        return this;
    }
}
