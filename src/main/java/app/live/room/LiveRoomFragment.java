/*
 * Keeps a room's playback, chat replay and layout in step with the video player. Each progress
 * tick from the player drives most of the work. It reports watch time about once a minute for live
 * streams and replays chat history for the absolute position, first from the presenter's in-memory
 * list and then from per-segment log files kept by the shared ChatLogReader. It also posts
 * progress to uiHandler and folds player samples into the holder's Stopwatch. When hideControls is
 * set, the CallController takes over callbacks, audio and visibility from the video holder, and
 * ticks are ignored.
 */
package app.live.room;

import room.RoomPanel;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.widget.RemoteImageView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;
import app.widget.SlidingPanelLayout;

import app.session.UserProfile;

import api.request.RedPacketDialog;
import app.livechat.ChatPresenter;
import app.share.EndWatchFragment;
import app.share.OrientablePager;
import app.share.SharePanelFragment2;
import app.main.GameItem;
import app.listeners.QosStatsCollector;
import app.share3.ShareTimer;
import app.chat.tip.LiveVerifyMessageHandler;
import app.chat.tip.RoomStatsReporter;
import app.timing.LoadingCallback;
import app.timing.PlayerCallback;
import app.timing.PlayerConfig;
import app.player.LivePkRoomController;
import app.dialog13.InputDialog;
import app.ads.query.Logger2;
import app.util.ActivityStack;
import app.util.CallbackRegistry;
import app.util.CryptoTables;
import event.EventCenter;
import app.util.ObjectRegistry;
import app.util.ReadyGate;
import app.util.StatsReporter;
import app.live.callback2.LiveRoomView;
import app.util3.ToastUtils;
import app.crypto.XorCodec;
import app.message2.SubscriptionRequest;
import app.message2.TimerDialogHelper;
import app.dialog20.RequestDispatcher;
import app.call.CallController;
import app.call.CallView;
import app.home2.HomePageRequester;
import app.event2.ContentDispatcher;
import app.live.chat2.ChatDismissListener;

import com.beldetia.homepage.presenter.LiveRoomRecommender;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.live.view.floating.FloatWindowPermissionsDialog;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.user.checkin.presenter.info.CheckInResult;
import com.beldetia.user.fra.BaseFra;
import com.galvatix.video.chat.BonusQueueManager;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveWatcherController;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import android.app.Application;
import android.app.Dialog;
import android.telephony.TelephonyManager;
import androidx.fragment.app.FragmentTransaction;
import com.beldetia.live.utils.CommonsSDK;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import app.dialog6.PermissionHelper;
import app.dialog13.ColorDialog;
import app.util.AppUtils;
import util.ReadyGateTask;
import app.live.chat2.ChatImageLoadListener;
import app.live.chat2.EventPoster;
import app.core3.AppManager;
import app.text.TextBuilder;
import app.dialog15.DebugFlags;
import app.chat.util.ChatUtils;
import app.res.ResourceProvider;
import app.support2.AppConstants;
import message.RoomInfoRequest;
import panel.PanelHelper;
import config.ConfigStore;
import app.params.UrlParams;
import java.lang.ref.WeakReference;
import android.view.ViewStub;
import android.widget.RelativeLayout;
import androidx.fragment.app.FragmentActivity;
import app.widget.SafeImageView;
import app.session.UserInfo2;
import app.session.UserManager;
import com.plusme.live.R;
import app.share.ChatPanelLayout;
import app.main.ReportType;
import app.timing.FrontListener;
import gift.GiftPanel;
import app.rendabex.dialog.SwitchClickListener;
import app.url.PlayUrls;
import app.util3.ScreenUtils;
import app.live.chat2.ChatPlayableChecker;
import app.live.chat2.ChatResultHandler;
import app.live.chat2.ChatRoomBinder;
import app.live.chat2.ChatMessageHandler;
import app.aimode.ui.EmojiSendTarget;
import app.ui8.NotificationCache;
import app.stream.MetricsReporter;
import app.pk.PkHelper;
import app.link.LinkSession;
import app.connection.NetworkMonitor;
import app.params.UrlParams;
import app.live.chat.RechargeActivity;
import androidx.fragment.app.Fragment;
import app.camera.task.RecorderHandler;
import app.camera.task.VideoConfig;
import com.app.immsg.msg.GroupAudioOperMsgContent;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.show.pages.photo.camera.face.Accelerometer;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.obleno.recordlib.service.exception.KsyRecordException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import app.util.DeviceChecks;
import app.util.SessionTracker;
import app.call.CallListener;
import room.RoomPanel;
import app.camera.core.AudioRecorder;
import app.session.ApiClient;
import app.battle.RendaBexDissmissLiveControl;
import app.crypto.Strings;
import codec.StringDecoder;
import app.ads.query.RefreshLayoutHelper;
import com.live.imutil.IMManager;
import app.dialog9.SafeDialog;
import app.dns.DnsManager;
import app.params.ViewHelper;
import app.support2.Preferences;
import app.timing.Stopwatch;
import app.live.ui2.UiUtils;
import android.content.pm.ActivityInfo;
import app.widget.TextHelper;
import com.beldetia.vcall.VCall;
import com.galvatix.video.chat.stats.IMStats;
import com.galvatix.video.chat.youtube.uplive.YouTubeVideoSelection;
import app.share.WatchReplayEndFragment;
import query.ChatListener;
import app.connection.FileLogger;
import app.util.SessionReporter;
import logformat.LogFormat;
import app.log.LogHelper;
import events.EventHub;
import app.chat.join.ForbidNotifier;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.WindowManager;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.listeners.ReportLogger;
import app.chat.message2.GuideClickListener;
import app.dialog5.CountdownTask;
import settings.SettingsManager;
import app.report.ErrorReporter;
import stats.StatEvent;
import android.net.Uri;
import app.camera.core.AudioRecorder;
import app.chat.history.SegmentIndex;
import app.chat.join.CacheFileReader;
import app.chat.join.ChatLogReader;
import app.chat.join.ImageSaveQueue;
import app.live.LiveStreamEngine;
import app.status.StatusMonitor;
import app.strings.Texts;
import com.galvatix.video.chat.request.result.ChatHistoryListResult;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.util.ArrayList;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.http.HttpMsg;
import com.im.imlogic.IMNetworkHelper;
import app.dialog6.TextValidator;
import java.util.List;
import app.url.PlayUrls;
import app.message2.DanmakuToastListener;
import app.chatui.DanmakuOverlay;
import app.chatui.DanmakuSettings;
import danmaku.DanmakuController;
import app.sound.SoundState;
import app.text3.ViewUtils;
import app.live.chat2.ChatPanelBinder;
import app.live.chat2.ChatDialogBinder;
import app.live.chat2.ChatResumeTask;
import app.data.Product;
import app.dialog20.PromptDialog;
import app.dialog20.ImageLoadListener;
import com.galvatix.video.chat.request.result.ContributeInfoResult;
import app.livechat.ChatFragment;
import app.stream.DeviceNetInfo;
import app.request17.CounterHolder;
import app.content.LocalizedText;
import app.media2.ResultCallback;
import app.camera.core.AudioRecorder;
import app.livechat.LiveReplayFragment;
import app.livechat.LivePlayerFragment;
import app.livechat.LiveRoomFragment4;
import app.livechat.AbstractLiveChatFragment;
import share.ShareKeys;
import java.io.IOException;
import app.chat.tip.TipCallback;
import app.chat.tip.TipDispatcher;
import app.navigation.SessionManager;
import org.json.JSONArray;
import app.codec.Codecs;
import logging.LogUtil;
import app.util.NearbyFilter;
import util.RoomHelper;
import app.live.chat2.ChatFragmentToggler;
import app.live.chat2.ChatSdkBinder;
import app.media2.MediaUtils;
import app.util3.HashUtils;
import app.bulletin.BulletinPresenter2;
import work.WorkQueue;
import app.live.gift.PetRequestTask;
import room.LiveRoomActivity;

// Live room fragment: static setup, the constructor with its handler and runnables, and the
// helpers that launch a live room with different extras. Members used here but declared in
// other parts of the class:
//   public static void putPlayerExtras(Context context, GameItem roomInfo, Intent intent, boolean flag)
//   public static boolean checkVersionRequirement(GameItem roomInfo, Context context, boolean flag)
//   public final boolean isHeartbeatStale()
//   public void reportPlayEvent(int first, int second, int third, boolean flag)
//   public void stopPlayback(boolean flag, int code)
//   public void resetSdkState()
//   public final void startPlayback()
//   public class PendingRequest
//   public class NextItemTask implements Runnable
/**
 * Registered as the player's progress and loading callback, or as the CallController's UI,
 * depending on hideControls; see bindCallbacks.
 */
public class LiveRoomFragment extends BaseFra implements
        PlayerCallback,
        LoadingCallback,
        LiveRoomView,
        ChatFraSdk.VcallListener, CallView, ChatFraSdk.RoomChangeListener, ChatFraSdk.LiveCallback, ChatFraSdk.PkListener, LiveVerifyMessageHandler.StatusListener, CallController.Marker2, FrontListener, StatusMonitor.StatusListener {
    /**
     * Tag passed to AppUtils.logWithTag and FileLogger.logEvent across the class, built once in
     * the static initializer. It labels player, lifecycle and teardown entries so one room's log
     * lines can be followed from entry to release.
     */
    public static final String logTag;
    public static final String ROOM_ARG_KEY;
    /**
     * Player config given to a new KewlPlayerVideoHolder in startRoom when the previous page
     * handed over no cached holder. It is a Logger2 assigned once in the static initializer and
     * shared by every instance.
     */
    public static PlayerConfig defaultCallback;
    public FrameLayout videoContainer;
    /**
     * Set by finishWithResult and release before the room is torn down. While true,
     * updatePlaybackState releases the player instead of keeping it, and releasePlayer stops the
     * stats lap instead of resuming it. onPause also only hands the call session over while it is
     * set, and applyLiveInfo and onCallStopped clear it.
     */
    public boolean isCollapsed; //是否缩小到悬浮窗
    public BaseFra baseFra;
    public ReadyGate readyGate;
    /**
     * Child fragment that removeChildFragment removes before hiding container. While it is null,
     * showPlayer schedules paging to be turned back on 500 ms after the end page is shown.
     */
    public BaseFra parentFragment;
    /**
     * Stamped with the wall clock near the end of enterRoom. onDestroyView sends its statistics
     * event only when this is positive, so a fragment that never entered a room with a video path
     * reports nothing there.
     */
    public long lastErrorTime;
    // Root container that hosts the video player view
    public ViewGroup containerView;
    /**
     * Helper built lazily by handleRoomMessage for its last status branch, together with the
     * danmaku overlay. releasePlayer dismisses its dialog, onDestroyView cancels its countdown
     * timer and drops it, and checkShowDialog does nothing further while its dialog is showing.
     */
    public TimerDialogHelper giftController;
    /**
     * Wraps the danmaku overlay created alongside giftController, and is cleared with it in
     * onDestroyView.
     */
    public DanmakuController danmakuController;
    /** Whether the room's sound is on; a seat request reads it to put the sound back afterwards. */
    public final SoundState soundState = new SoundState(true);
    /**
     * Written by setControlsVisible as "controls requested and the room not blocked". When true,
     * the cover and bottom bar are visible and pendingTask is queued. setSmallScreen compares its
     * argument against this value and returns when they already match.
     */
    public boolean ended = false;
    /**
     * Subscription info that checkShowDialog replays through handleRoomMessage and the stats
     * reporter. enterRoom clears it for each new room, and while it is null checkShowDialog
     * requests it again from the server.
     */
    public SubscriptionRequest.SubscriptionInfo giftListener;
    /**
     * Stats collector that onCallStopped and releaseResources2 stop and then drop.
     */
    public QosStatsCollector adHolder;
    /**
     * Set by initPlayer. onPlayerError reports the milliseconds since this value as the play
     * duration in its metric.
     */
    public long startTime;
    /**
     * Paywall controller for paid private lives, created by initPayWatcher. initVideoView, release
     * and showPlayer release it, and the first two also set it to null.
     */
    public PrivatePayLiveWatcherController payWatcher;
    /**
     * Wall time of the first play start for the room. startPlayback stamps it only while it is
     * still 0, initPlayer restamps it when it starts the room's stream, and reportPlayEvent and
     * onPlaybackEnded measure elapsed time from it.
     */
    public long startTime2 = 0L;
    /**
     * Cleared on each enterRoom and set by stopPlayback(boolean, int) when a call ends.
     * onCallStopped restores call mode for badge types 3 and 4 only while this is false.
     */
    public boolean isAudioRoom;
    /**
     * Set by adjustVideoLayout to the video's bottom edge in pixels, and sent as the SDK countdown
     * for free rooms when positive.
     */
    public int retryCount;
    /**
     * A value of 2 forces scrolling off at the end of setCanScrollState, whatever flag was passed.
     */
    public int bufferState;
    /**
     * Sliding panel that hosts the chat SDK fragment, which initPlayer puts into R.id.dxc.
     * isInLiveState requires it to be closed, configuration changes pass it the landscape flag,
     * and several status branches slide it before showing dialogs.
     */
    public SlidingPanelLayout controlBar;
    /** The panel that holds the room's views; its top third takes the recommendation swipe. */
    public FrameLayout contentLayout;
    /** The room's viewers in all, shown on the replay's end page. */
    public int totalCount;
    /**
     * Recommender created in onCreate. When the activity is moving forward from certain page keys,
     * enterRoom asks it to rewrite the room id through buildRecommendList before loading the room.
     */
    public LiveRoomRecommender homePresenter;
    /**
     * Dispatcher that releaseResources destroys and clears.
     */
    public ContentDispatcher disposables;
    /**
     * Dialog that dismissAllDialogs dismisses while the UI is up, and that showPlayer and
     * releaseResources2 cancel and clear.
     */
    public CustomAlertDialog alertDialog;
    /**
     * Call controller used while hideControls is set. applyRoomInfo takes the one putPlayerExtras
     * cached for this room from CallController.extras, or creates a new one, and binds this
     * fragment as its UI. release and switching rooms set it back to null.
     */
    public CallController playerController;
    /**
     * Set by updatePlaybackState when the player is ready at stop time. onResume then marks the
     * holder live, starts it once and clears this flag.
     */
    public boolean isInRoom;
    public View hintView;
    public int bottomHeight;
    /**
     * Cleared by release and applyLiveInfo. While false, resumeInternal starts the player through
     * initPlayer instead of rebinding SDK info.
     */
    public boolean hasLoaded = false;
    /**
     * Verify-message handler created per room in enterRoom with this fragment as its listener.
     * Closing the panel restarts its poll 30 s ahead, and showPlayer and releaseResources2 stop it
     * and set it to null.
     */
    public LiveVerifyMessageHandler chatRoomHelper;
    public RoomStatsReporter roomStatsReporter;
    public boolean isRunningAd;
    /**
     * The block dialog that checkBlockedDialog tests; while it shows in a blocked room,
     * handleRoomMessage only hides the overlay.
     */
    public CustomAlertDialog securityDialog;
    /**
     * Receives onCancel3 and onConfirm forwarded from this fragment. isTopSwipeEnabled returns
     * true only while it is set and the room is in its live state.
     */
    public ChatFraSdk.PkListener chatEventListener;
    /**
     * Set by showPlayer once the end page takes over. Many paths check it: stopPlayback returns,
     * setControlsVisible hides the controls, handleRoomMessage and onPlayUrlReady stop, and
     * isHeartbeatStale returns false. release clears it.
     */
    public boolean isBlocked = false;
    public int sourceType;
    public RequestDispatcher requestDispatcher;
    /**
     * Stamped when setControlsVisible shows the controls. The hide path of that method reports the
     * elapsed milliseconds for free rooms, and applyLiveInfo resets it to 0 for a new room.
     */
    public long controlsShownTime = 0L;
    public long enterTime;
    /**
     * Copied onto the chat SDK in initPlayer's delayed runnable, next to roomId.
     */
    public String anchorId;
    public ShareTimer shareTimer;
    /**
     * enterRoom stores the current user's userId here.
     */
    public String streamUrl;
    /**
     * Overlay view whose click leaves the room through finishWithResult(true, true).
     * setControlsVisible shows and hides it together with the cover.
     */
    public View bottomBarView;
    /**
     * Found in the hint view that enterRoom inflates for rooms the current user does not own. The
     * instance showCover loads an image into it and can make it visible.
     */
    public RetryImageView followButton;
    /**
     * Chat SDK fragment that initPlayer picks by room kind and type. It is null before that
     * runnable runs and after removeSdkFragment or applyLiveInfo, so most uses check it first.
     */
    public ChatFraSdk chatSdk;
    public View bottomBarView2;
    /**
     * Chat presenter created by initPlayer's delayed runnable. releaseResources detaches,
     * unregisters and nulls it, and getRetryTimes, getSessionId, onNetworkChanged and
     * reportPlayEvent read from it.
     */
    public ChatPresenter chatHistory;
    /**
     * Non-null while the overlay-permission dialog is up. Its dismiss and cancel listeners clear
     * it, and a second exit attempt while it shows only dismisses it.
     */
    public FloatWindowPermissionsDialog floatPermissionDialog;
    /**
     * Input dialog that handleRoomMessage creates lazily for subscription status 2.
     * checkShowDialog waits while it is showing, and showPlayer dismisses it before the end page.
     */
    public InputDialog chatController;
    // KEWL video player holder
    public KewlPlayerVideoHolder videoHolder;
    /**
     * Read without a null check by onPlaybackTick (startSeconds, gameKey) and adjustVideoLayout,
     * so it must be set before ticks or layout changes arrive.
     */
    public GameItem roomInfo;
    public ViewGroup bottomBarContainer;
    public String roomId;
    /**
     * Hosts the player view in the banned-room layout. adjustVideoLayout casts its layout params
     * to FrameLayout.LayoutParams, so its parent must be a FrameLayout.
     */
    public ViewGroup bottomContainer;
    public ViewGroup chatContainer;
    /**
     * Anchor profile used as a fallback for the cover image, the prompt dialog avatars and the SDK
     * notice and name. switchLive clears it before moving to the next room.
     */
    public UserProfile anchorInfo;
    /**
     * Current user read from UserManager in enterRoom; when it is null the activity is finished
     * and room setup stops.
     */
    public UserProfile currentRoom;
    /**
     * Pulsing view that uiHandler message 1001 animates and syncPulseVisibilityTask shows or
     * hides. The static showCover loads an image into it, and setControlsVisible hides it and
     * clears its animation.
     */
    public ShapeImageView animView;
    /**
     * Child fragment that the hide path of setVideoVisible removes and then clears.
     */
    public EndWatchFragment bannerView;
    public boolean isDialogShowing;
    /**
     * Read from the launch intent in enterRoom, defaulting to 0, and passed to the stats
     * reporter's initSession once contribute info returns.
     */
    public int lastCount = 0;
    public OrientablePager pager = null;
    /**
     * Root view inflated once by onCreateView and returned unchanged on later calls, so enterRoom
     * only runs on the first view creation. onConfigurationChanged acts only when it exists.
     */
    public ViewGroup overlayContainer = null;
    /**
     * Its visibility drives the pulse: message 1001 animates only while it is VISIBLE, and
     * syncPulseVisibilityTask copies that state to the pulse view. applyCoverImage copies the
     * cover drawable into it when it has none.
     */
    public RemoteImageView floatingControls = null;
    /**
     * Set by onSizeChanged to width >= height for banned rooms. While true, subscription handling
     * skips several dialogs, PendingRequest does not send, and NextItemTask does not switch
     * streams.
     */
    public boolean autoPlay = false;
    /**
     * enterRoom sets it to the activity's current pager position plus one, and the stats reporter
     * receives it in initSession.
     */
    public int pageIndex = 0;
    /**
     * Cleared by enterRoom and releaseResources2. While false, onStatusChanged turns status events
     * into the end page through showPlayer.
     */
    public boolean inited = false;
    public boolean isPlayingBack = false;
    public boolean active = false;
    /**
     * Set by initPlayer for free rooms. uiHandler message 102 then tells the SDK the room is
     * ready, and updatePlaybackState uses it to choose which ready-player test marks isInRoom.
     */
    public boolean chatLoaded = false;
    public boolean roomReady = false;
    /**
     * Copied from hideControls in showError. onCallStopped skips restarting the stream only when
     * both this and hideControls are true.
     */
    public boolean hasAdBreak = false;
    /**
     * Set by onPlaybackEnded to the milliseconds since startTime2 and sent as the metric's
     * duration.
     */
    public long durationMs = 0L;
    /**
     * While true, uiHandler message 102 returns right after setting roomReady, and
     * syncPulseVisibilityTask leaves the pulse view unchanged.
     */
    public boolean isHidden = true;
    /**
     * Player position in ms at the last watch-time report. Zero means unseeded, so the first live
     * tick only stores its position, and a tick at position 0 leaves it unseeded.
     */
    public long lastPlayTime = 0L;
    /**
     * Takes precedence over roomInfo.iconName in getStreamId when non-empty.
     */
    public String cachedKey = "";
    /**
     * Passed to the end page as its sourceType when showPlayer builds it.
     */
    public int orientation = 1;
    /**
     * Time of the last heartbeat. isHeartbeatStale returns true for 0, and onPlaybackEnded resets
     * it to 0 after removing heartbeatRunnable.
     */
    public long lastHeartbeat = 0L;
    /**
     * When true, releaseResources2 reports the exit with event type 0; reportExit itself still
     * reports only once per room.
     */
    public boolean autoPlayEnabled = true;
    public NextItemTask nextItemTask = new NextItemTask(null);
    /**
     * Set by uiHandler message 1.
     */
    public boolean isPrepared = false;
    /**
     * Set by onSaveInstanceState and cleared by onStart and onResume. While set, showPlayer only
     * stores the end type in savedState instead of committing the end page.
     */
    public boolean isRetrying = false;
    /**
     * Last width passed to onSizeChanged; together with previousLiveIndex it makes a repeated size
     * a no-op. releaseResources2 resets both to -1 so the next size always applies.
     */
    public int currentLiveIndex = -1;
    /**
     * Last height passed to onSizeChanged, paired with currentLiveIndex.
     */
    public int previousLiveIndex = -1;
    public int scrollState = 0;
    /**
     * Cleared while a paywall, input dialog or prompt dialog is pending and set again when a play
     * URL arrives or the input dialog closes.
     */
    public boolean canShowOverlay = true;
    public String entryTag;
    public ViewGroup extraContainer;
    public SharePanelFragment2 shareSheet;
    //防止多次上报
    public boolean finished = false;
    /**
     * End-page type stored by showPlayer while isRetrying is set. onStart passes it to showMessage
     * with 11 and clears it.
     */
    public Bundle savedState;
    /**
     * Cleared before each ReportType.loadRoom call; canStartLive requires it to be true.
     */
    public boolean hasJoined = false;
    /**
     * True in call mode: ticks are ignored, and callbacks, audio and the controls state go through
     * playerController instead of videoHolder.
     */
    public boolean hideControls;
    /**
     * Receives what 201 on each playing tick, with arg1 and arg2 holding position and duration in
     * whole seconds.
     */
    public final Handler uiHandler;
    /**
     * Each request builds a fresh RedPacketDialog with the given title and text, whose dismissal
     * goes to a ChatDismissListener for this fragment.
     */
    public BonusQueueManager.DialogRequestListener dialogListener;
    /**
     * releaseResources2 unregisters the phone listener only while this and phoneStateListener are
     * both set.
     */
    public boolean isMuted;
    public boolean inChatRoom;
    public StatsReporter.StreamStats streamStats;
    public boolean isCallEnabled;
    /**
     * Per-fragment room-info request state. It is reset on room entry, stream reload, release and
     * teardown, and sent after initPlayer and when the SDK accepts an invite.
     */
    public final PendingRequest pendingRequest;
    /**
     * Passed to the stats reporter's initSession after contribute info loads.
     */
    public String contributeSource;
    public boolean isRecording = false;
    /**
     * Lets initPlayer start the room's own stream only once per room; release clears it so the
     * next room can start.
     */
    public boolean hasSourceSet;
    /**
     * CallStateListener registered with TelephonyManager by resumeInternal; it mutes audio while a
     * phone call is off-hook and restores it when the line is idle.
     */
    public PhoneStateListener phoneStateListener;
    /**
     * Keeps resumeInternal from registering the phone listener twice; applyRoomInfo also sets it.
     */
    public boolean hasCallState;
    public int phoneState;
    /**
     * Starts true, so onPlaybackTick does nothing until it is cleared.
     */
    public boolean autoPlay2 = true;
    /**
     * Set by the pulse animation's start callback and cleared by its end callback, so message 1001
     * does not restart a pulse that is running.
     */
    public boolean isPulseAnimating;
    /**
     * Dispatches callback id 1 through CallbackRegistry when it runs; releaseResources2 removes it
     * from mainHandler.
     */
    public Runnable hideControlsTask;
    /**
     * Posted by playVideo after the check interval. prepareRoom, stopPlayback and startPlayback
     * remove it, so only the latest stream's check is pending.
     */
    public Runnable checkPlaybackRunnable;
    /**
     * Makes the pulse view follow the floating controls' visibility while the activity is alive.
     */
    public Runnable syncPulseVisibilityTask;
    public RemoteImageView overlayImage;
    public FrameLayout fullscreenContainer;
    /**
     * Player config used for holders that putPlayerExtras pre-creates before the activity starts.
     */
    public static PlayerConfig sharedPlayerConfig;
    /**
     * Frame that removeChildFragment hides after removing parentFragment.
     */
    public FrameLayout container;
    /**
     * Gate that holds room events until initPlayer's 850 ms runnable opens it and posts what was
     * queued. postRoomEvent goes through it, and releaseResources2 clears its queue and drops it.
     */
    public ReadyGate messageHost;
    public BaseFra secondaryFragment;
    /**
     * loadCoverImage returns at once unless this is true and clears it after its first load.
     * switchLive sets it again before applying the next room.
     */
    public boolean isFirstLoad = false;
    public long playStartTime;
    /**
     * When set, the next panel close shows a toast for the current stream role, 0 or 1, and clears
     * it.
     */
    public boolean showPendingTip;
    /**
     * Dialog built by showEndDialog; it is non-null while shown, so a second call returns, and
     * each button and the dismiss listener clear it.
     */
    public CustomAlertDialog cipherUtil;
    /**
     * Room stats reporter. enterRoom reuses the one LivePkRoomController holds when a room was
     * launched from it, and otherwise creates one; on a re-entry with autoPlay2 set its fields are
     * zeroed.
     */
    public RoomStatsReporter eventBus;
    public boolean initialized;
    public int roomMode;
    public long lastResumeTime;
    public PanelHelper panelHelper;
    public RemoteImageView coverImage = null;

    /**
     * Absolute chat position in ms handled by the last tick, compared against the next tick's
     * value.
     */
    public long                joinTimeMs              = 0L;
    /**
     * Passed to videoHolder.releasePlayer by startPlayback.
     */
    public NextItemTask playerListener = new NextItemTask(null);
    /**
     * When set, closing the panel makes overlayContainer visible again.
     */
    public boolean overlayHidden;
    public boolean playerReady;
    public int reconnectCount;
    public boolean playbackPaused;
    public Runnable delayedTask;
    public Runnable hideTask;
    public boolean             isLandscape;
    /**
     * Request dispatcher for the room's info, created by enterRoom and requestRoomInfo with the
     * room id and instance tag. initPlayer hands it to the SDK through onSpecialEvent, and
     * switchLive and releaseResources2 drop it.
     */
    public RequestDispatcher liveConfig;
    public long roomEnterTime;
    /**
     * Its link session's muted flag decides whether a paid private live starts muted in startRoom.
     */
    public CallController callController;
    public boolean hasReported;
    public boolean isPaused = false;
    public GiftPanel giftPanel;
    public PkHelper pkHelper;
    /**
     * Vertical pager whose smooth scrolling pauses tick handling and whose scrolling is toggled by
     * setCanScrollState.
     */
    public OrientablePager bannerHolder     = null;
    /**
     * Shown or hidden by setVideoVisible and painted a fixed colour when the room is banned.
     */
    public ViewGroup backgroundView = null;
    public boolean hasStarted = false;
    /**
     * Fallback for getPlayerType and getScreenType when the room's liveType is not positive;
     * getScreenType also switches on its values 214, 114 and 2.
     */
    public int                 defaultType                 = 0;
    public long lastRefreshTime = 0L;
    public long watchStartTime = 0L;
    /**
     * Last play message taken from a subscription result or the paywall; the room splits it into
     * its name and desc tag lists, which NextItemTask cycles through.
     */
    public String lastMessage = "";
    /**
     * Cleared when the version check fails in enterRoom, which then reports status 5 and exit 14.
     */
    public boolean roomPlayable = true;
    public ViewGroup topContainer;
    public ChatPanelLayout chatPanel;
    public boolean hasShownGuide;
    /**
     * Routes startRoom to the paywall instead of the player; startPlayerMode clears it when the
     * live is paid.
     */
    public boolean isPrivatePayLive;
    public boolean isStopped;
    public int callStatusFlag;
    public boolean isLinking;
    /**
     * Stops the exit guide from showing, and together with an active SDK makes finishWithResult
     * leave the call instead of the room.
     */
    public boolean isPkMode;
    /**
     * Posted 800 ms after setControlsVisible shows the controls and removed when they are hidden,
     * by updatePlaybackState and by the autoPlay2 path of enterRoom.
     */
    public Runnable pendingTask = new NextItemTask(null);
    public static final String pageTag;
    public RoomPanel roomPanel;
    public CustomAlertDialog dialog;
    public boolean resumed;
    public CustomAlertDialog confirmDialog;
    public QosStatsCollector statsCollector;
    /**
     * Starts true. loadCoverImage reads the passed-in cover bitmap only once this is false, and
     * isFinishedOrEnded treats true as finished, which stops initPlayer's delayed runnables.
     */
    public boolean awaitingEnter = true;
    /**
     * setMuted sets it when muting; a call that unmutes leaves it as it is.
     */
    public boolean mutedByUser;
    /**
     * When set, applyRoomInfo skips the preview, push and everything after startSession.
     */
    public boolean skipPreview;
    /**
     * Chooses the controller path in startRecording and isPlayerReady, and is copied into
     * CallParams.
     */
    public boolean callMode;
    /**
     * When set, a stopped call finishes the activity with RESULT_OK. The end dialog's cancel
     * button clears it, and canStartLive returns false while it is set.
     */
    public boolean finishOnCancel;
    public StatsReporter.ReportInfo reportInfo;
    public static final String TAG;
    public static PlayerConfig mLivePlayCallback;
    public boolean hasMicPermission;
    public Runnable retryRunnable;
    /**
     * Cleared by applyLiveInfo for each new room.
     */
    public boolean stopped;
    /**
     * Cleared by showPlayer when the end page replaces the player.
     */
    public boolean isReady = false;
    /**
     * Set while a call or the error view holds the screen. onCallStopped reads and clears it to
     * decide whether to resume the room's stream.
     */
    public boolean isCameraOn;
    public StatsReporter.Listener listener;
    /**
     * Call code recorded by stopPlayback(boolean, int) when it ends a call.
     */
    public int                lastCallState;

    /**
     * Written only while the chat SDK is not active, so it can go stale while the SDK handles
     * scrolling.
     */
    public boolean canScroll;
    /**
     * When set, finishWithResult skips the SDK's back handling on a user exit.
     */
    public boolean exitWithoutPrompt;
    public long startTimestamp;
    /**
     * Share timer created by initShareTimer for free rooms. setPlayerMode reports modes to it: 401
     * when created and 403 when the room is blocked or released.
     */
    public ShareTimer chatInputView;
    public long lastEventTime;
    /**
     * Parsed from event 7's message in onStatusChanged and sent with every exit report.
     * initShareTimer also puts it in front of the text it hashes.
     */
    public int errorCode = 0;  //初始值为0
    /**
     * Set when an exit hangs up an SDK call first; the room stays open for that attempt.
     */
    public boolean exitPending;
    /**
     * Suppresses the overlay-permission prompt in finishWithResult.
     */
    public boolean skipFloatPermission;
    /**
     * Presenter whose in-memory messages, cursor and video id onPlaybackTick replays from;
     * getRoomTitle reads its title.
     */
    public ChatPresenter chatPresenter;
    public View overlayView;
    public boolean shouldAutoPlay;
    /**
     * Non-null while showExitDialog's dialog is up; its buttons and dismiss listener clear it.
     */
    public CustomAlertDialog exitDialog;
    public int viewState;
    public InputDialog inputDialog;
    public ViewGroup mSmallWindowContainer;
    public boolean firstFrameShown;
    public boolean resumePending;
    /**
     * Passed to the stats reporter's reportEnter by updatePlayStats.
     */
    public int reportIndex;
    public boolean statsReported;
    public Runnable heartbeatRunnable;
    public Runnable pendingRunnable;
    /**
     * Passed to a free room's SDK as its landscape flag in initPlayer.
     */
    public boolean landscapeMode;
    public BaseFra hostFragment;
    public int statusCode;
    /**
     * Dispatcher created in initPlayer that registers the chat presenter and the verify handler as
     * listeners.
     */
    public ContentDispatcher components;
    public int playIndex = 0;
    /**
     * When set, releaseResources2 marks the host LiveRoomActivity as needing a restart.
     */
    public boolean restartOnExit = false;
    /**
     * Set at the end of initPlayer once the pending request was sent.
     */
    public boolean inited3 = false;
    public ContentDispatcher contentDispatcher;
    public RoomHelper.Callback roomCallback;
    public boolean fullScreen;
    public Runnable refreshTask;
    public Runnable timeoutTask;

    static {
        // logTag, ROOM_ARG_KEY, pageTag and TAG are built here as UTF-8 strings. For the first
        // two, each byte of the array is XORed with a two-byte key whose index wraps back to 0,
        // over the array's own length, so the string has as many bytes as the array.
        byte[] data = {};
        byte[] key = {-62, -49};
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
        logTag = new String(data, charset);
        byte[] data2 = {};
        byte[] key2 = {-19, 68};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int index2 = 0;
        int keyIndex2 = 0;
        while (index2 < length2) {
            if (keyIndex2 >= keyLength2) {
                keyIndex2 = 0;
            }
            data2[index2] ^= key2[keyIndex2];
            index2++;
            keyIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        ROOM_ARG_KEY = new String(data2, charset2);
        pageTag = new String(new byte[] {}, charset2);
        TAG = new String(new byte[] {}, charset2);
        // Logger2 becomes the player config for holders created without a handed-over one.
        defaultCallback = new Logger2();
    }

    /**
     * Sets per-instance defaults and builds the handler and runnables that other methods post or
     * remove later. The entry tag is built from one byte XORed with the key's first byte, since
     * the loop runs once.
     */
    public LiveRoomFragment() {
        byte[] data = {-46};
        byte[] key = {-30, 48};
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
        entryTag = new String(data, charset);
        extraContainer = null;
        shareSheet = null;
        finished = false;
        savedState = null;
        hasJoined = false;
        hideControls = false;
        // uiHandler runs on the main looper, so its messages and the runnables posted to it touch
        // views on the UI thread.
        Looper mainLooper = Looper.getMainLooper();
        // Message ids: 1 marks the fragment prepared, 102 reports the chat SDK as attached, 201
        // carries playback seconds from onPlaybackTick, and 1001 starts the pulse animation. Other
        // ids have no effect.
        uiHandler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                boolean shouldPause = true;
                // The negated checks send each id to one branch. Every id other than 1 returns at
                // the end of the outer block, so only id 1 reaches the isPrepared assignment
                // below.
                if (what != 1) {
                    if (what != 102) {
                        if (what != 201) {
                            if (what == 1001) {
                                // Pulse the animated view while the floating controls are visible
                                LiveRoomFragment fragment = LiveRoomFragment.this;
                                // floatingControls is read here once animView exists, so both
                                // views must be found together; the pulse starts only while the
                                // floating controls are VISIBLE (0).
                                if (fragment.animView != null && fragment.floatingControls.getVisibility() == 0) {
                                    LiveRoomFragment current = LiveRoomFragment.this;
                                    if (!current.isPulseAnimating) {
                                        current.animView.clearAnimation();
                                        // Scales from 1.0 to 1.2 on both axes around the view's
                                        // centre (pivot type 1 is relative to the view itself, at
                                        // 0.5), reverses each pass (repeat mode 2) forever (count
                                        // -1), one second per pass.
                                        ScaleAnimation animation = new ScaleAnimation(1.0F, 1.2F, 1.0F, 1.2F, 1, 0.5F,
                                                1, 0.5F);
                                        animation.setRepeatMode(2);
                                        animation.setRepeatCount(-1);
                                        animation.setDuration(1000L);
                                        animation.setAnimationListener(new Animation.AnimationListener() {
                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                LiveRoomFragment.this.isPulseAnimating = false;
                                            }

                                            @Override
                                            public void onAnimationStart(Animation animation) {
                                                LiveRoomFragment.this.isPulseAnimating = true;
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animation animation) {}
                                        });
                                        LiveRoomFragment.this.animView.startAnimation(animation);
                                    }
                                }
                            }
                        } else {
                            // Message 201 is dropped once the room is gone or ended or the
                            // activity is no longer alive.
                            GameItem room = LiveRoomFragment.this.roomInfo;
                            if (room == null) {
                                return;
                            }
                            if (room.isEnded()) {
                                return;
                            }
                            if (!LiveRoomFragment.this.isActivityAlive()) {
                                return;
                            }
                            LiveRoomFragment fragment = LiveRoomFragment.this;
                            ChatFraSdk chat = fragment.chatSdk;
                            if (chat != null) {
                                // With a chat SDK, the whole seconds of position and duration go
                                // to it unchanged.
                                chat.onPlayerMessage(message.arg1, message.arg2);
                            } else {
                                // Without an SDK, shouldPause starts true and is replaced only by
                                // a living LiveRoomActivity's isStopped flag. Any other host keeps
                                // it true, so a playing holder is paused.
                                if (fragment.isActivityAlive()) {
                                    Activity hostActivity = fragment.attachedActivity;
                                    if (hostActivity instanceof LiveRoomActivity) {
                                        shouldPause = ((LiveRoomActivity) hostActivity).isStopped;
                                    }
                                }
                                if (shouldPause) {
                                    LiveRoomFragment current = LiveRoomFragment.this;
                                    KewlPlayerVideoHolder player = current.videoHolder;
                                    if (player != null && player.isPlaying()) {
                                        current.videoHolder.pause();
                                    }
                                }
                            }
                        }
                    } else {
                        LiveRoomFragment fragment = LiveRoomFragment.this;
                        // roomReady is set before the hidden check, so it is recorded even while
                        // the fragment is hidden.
                        fragment.roomReady = true;
                        if (fragment.isHidden) {
                            return;
                        }
                        boolean prepared = fragment.isPrepared;
                        if (prepared && !prepared && fragment.anchorInfo != null) {
                            fragment.isPrepared = true;
                        }
                        // Only initPlayer sets chatLoaded, and only for free rooms, so the SDK is
                        // told the room is ready and its loading state cleared only in that case.
                        if (fragment.chatLoaded) {
                            ChatFraSdk chat = fragment.chatSdk;
                            if (chat != null) {
                                chat.onRoomReady(fragment.roomInfo);
                                LiveRoomFragment.this.chatSdk.setLoading(false);
                            }
                        }
                    }
                    return;
                }
                LiveRoomFragment.this.isPrepared = true;
            }
        };
        // The listener shows a red packet dialog built for this fragment's context, with its
        // dismissal routed to a ChatDismissListener.
        dialogListener = new BonusQueueManager.DialogRequestListener() {
            @Override
            public void onRequest(String text, String title) {
                LiveRoomFragment fragment = LiveRoomFragment.this;
                RedPacketDialog dialog = RedPacketDialog.create(fragment.getContext(), null, new ChatDismissListener(fragment));
                dialog.setContent(title, text);
                dialog.show();
            }
        };
        isMuted = false;
        inChatRoom = false;
        streamStats = new StatsReporter.StreamStats();
        isCallEnabled = true;
        pendingRequest = new PendingRequest();
        contributeSource = "";
        isRecording = false;
        hasSourceSet = false;
        phoneStateListener = null;
        hasCallState = false;
        phoneState = 0;
        // Cleared during construction, so onPlaybackTick, onPause, onStop, onStart and onDestroy
        // do their work from the start unless something sets it again.
        autoPlay2 = false;
        isPulseAnimating = false;
        // Dispatches callback id 1 through CallbackRegistry with a fixed text and no payload.
        hideControlsTask = new Runnable() {
            @Override
            public void run() {
                byte[] data = {};
                byte[] key = {41, -65};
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
                CallbackRegistry.dispatch(1, new String(data, charset), null, null);
            }
        };
        // Outside call mode a missing holder ends the check; a holder that is not playing is
        // restarted when isHeartbeatStale returns true, and otherwise reported with zero counts.
        // In call mode the call is stopped with CallController.codeLocalReject.
        checkPlaybackRunnable = new Runnable() {
            @Override
            public void run() {
                byte[] data = {};
                XorCodec codec = CryptoTables.tableL;
                codec.decode(data, new byte[]{});
                String tag = LiveRoomFragment.logTag;
                LiveRoomFragment fragment = LiveRoomFragment.this;
                if (!fragment.hideControls) {
                    KewlPlayerVideoHolder player = fragment.videoHolder;
                    if (player == null) {
                        return;
                    }
                    if (!player.isPlaying()) {
                        codec.decode(new byte[]{}, new byte[]{});
                        // Restart playback when the heartbeat timed out, otherwise report the stall
                        if (LiveRoomFragment.this.isHeartbeatStale()) {
                            codec.decode(new byte[]{},
                                    new byte[]{});
                            LiveRoomFragment.this.startPlayback();
                        } else {
                            codec.decode(new byte[]{}, new byte[]{});
                            LiveRoomFragment.this.reportPlayEvent(0, 0, 0, false);
                        }
                    }
                } else {
                    fragment.stopPlayback(true, CallController.codeLocalReject);
                }
            }
        };
        // The pulse view becomes VISIBLE (0) when the floating controls are VISIBLE and GONE (8)
        // otherwise, and only while the fragment is not hidden.
        syncPulseVisibilityTask = new Runnable() {
            @Override
            public void run() {
                if (LiveRoomFragment.this.isActivityAlive()) {
                    LiveRoomFragment fragment = LiveRoomFragment.this;
                    ImageView pulseView = fragment.animView;
                    if (pulseView != null) {
                        ImageView controls = fragment.floatingControls;
                        if (controls != null && !fragment.isHidden) {
                            pulseView.setVisibility(controls.getVisibility() == 0 ? 0 : 8);
                        }
                    }
                }
            }
        };
        overlayImage = null;
        fullscreenContainer = null;
    }

    /**
     * Resets the SDK state of the room on top of the stack, then reuses the caller's intent with
     * only its target class set, so extras already in it travel unchanged. No version or player
     * checks run here.
     */
    public static void openRunningLiveRoom(Context context, Intent intent) {
        if (ActivityStack.getInstance().getTopActivity() instanceof LiveRoomActivity) {
            ((LiveRoomActivity) ActivityStack.getInstance().getTopActivity()).currentFragment.resetSdkState();
        }
        intent.setClass(context, LiveRoomActivity.class);
        context.startActivity(intent);
    }

    /**
     * Each launch variant fills defaults and ends in launchLiveRoom. This one uses videoIndex -1,
     * pageFrom, moduleFrom and subFrom 0, no extra data, and requestCode -1.
     */
    public static void startLiveRoom(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType) {
        startLiveRoomWithExtraData(context, roomInfo, recommendedPresenter, coverImage, sourceType, -1, 0, 0, 0, null);
    }

    /**
     * Unlike startLiveRoom, subFrom is passed as -1 here.
     */
    public static void startLiveRoomFromPage(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, int pageFrom, int moduleFrom) {
        startLiveRoomWithExtraData(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, pageFrom, moduleFrom, -1, null);
    }

    public static void startLiveRoomFromSubPage(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, int pageFrom, int moduleFrom, int subFrom) {
        startLiveRoomWithExtraData(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, pageFrom, moduleFrom, subFrom, null);
    }

    /**
     * Delegates unchanged to startLiveRoomFromPage.
     */
    public static void startLiveRoomWithPosition(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, int pageFrom, int moduleFrom) {
        startLiveRoomFromPage(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, pageFrom, moduleFrom);
    }

    /**
     * Delegates unchanged to startLiveRoomFromSubPage.
     */
    public static void startLiveRoomWithTimes(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, int pageFrom, int moduleFrom, int subFrom) {
        startLiveRoomFromSubPage(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, pageFrom, moduleFrom, subFrom);
    }

    /**
     * Delegates unchanged to startLiveRoomForResult with the same request code.
     */
    public static void startLiveRoomWithFlag(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, int pageFrom, int moduleFrom, int subFrom,
            int requestCode) {
        startLiveRoomForResult(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, pageFrom, moduleFrom, subFrom, requestCode);
    }

    public static void startLiveRoomForResult(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, int pageFrom, int moduleFrom, int subFrom,
            int requestCode) {
        // Reaches launchLiveRoom through the extra-data variant with extraData null.
        startLiveRoomWithExtraDataForResult(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, pageFrom, moduleFrom, subFrom, null, requestCode);
    }

    public static void startLiveRoomWithExtraData(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, int pageFrom, int moduleFrom, int subFrom,
            LiveRoomActivity.IntentExtraData extraData) {
        // Empty tag and source strings, tag id 0, mode 0 and no check-in result are filled in
        // before the options variant.
        startLiveRoomWithOptions(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, "", 0, 0, "", pageFrom, moduleFrom, subFrom, extraData, null);
    }

    public static void startLiveRoomWithExtraDataForResult(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, int pageFrom, int moduleFrom, int subFrom,
            LiveRoomActivity.IntentExtraData extraData, int requestCode) {
        // extraData and checkInResult both reach launchLiveRoom as null here, while requestCode is
        // passed through.
        launchLiveRoom(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, "", 0, 0, "", pageFrom, moduleFrom, subFrom, null, null, requestCode);
    }

    public static void startLiveRoomWithOptions(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, String extraTag, int extraTagId, int extraMode,
            String extraSource, int pageFrom, int moduleFrom, int subFrom, LiveRoomActivity.IntentExtraData extraData, CheckInResult checkInResult) {
        // Non-result launches use requestCode -1.
        launchLiveRoom(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, extraTag, extraTagId, extraMode, extraSource, pageFrom, moduleFrom, subFrom, extraData, checkInResult, -1);
    }

    public static void launchLiveRoom(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, String extraTag, int extraTagId, int extraMode,
            String extraSource, int pageFrom, int moduleFrom, int subFrom, LiveRoomActivity.IntentExtraData extraData, CheckInResult checkInResult, int requestCode) {
        // A null room, a failed version check (which shows the requirement dialog, since
        // showDialog is true) or an unavailable player ends the launch before anything is posted
        // or started.
        if (roomInfo == null) {
            return;
        }
        if (!checkVersionRequirement(roomInfo, context, true)) {
            return;
        }
        // With no player available, a toast with the string resource is shown instead of opening
        // the room.
        if (!KewlPlayerVideoHolder.isPlayerAvailable) {
            ToastUtils.showToast(context, com.plusme.live.R.string.dva, 0);
            return;
        }
        // Reset the room that is already on top before opening another one
        if (ActivityStack.getInstance().getTopActivity() instanceof LiveRoomActivity) {
            LiveRoomFragment fragment = ((LiveRoomActivity) ActivityStack.getInstance().getTopActivity()).currentFragment;
            if (fragment != null) {
                fragment.resetSdkState();
            }
        }
        // The PK room controller is marked as entering before the event is posted and the activity
        // started.
        LivePkRoomController.getInstance().setEntering(true);
        String callTag = CallController.logPrefix;
        byte[] data = {};
        XorCodec codec = CryptoTables.tableL;
        codec.decode(data, new byte[]{});
        // ENTER_ROOM is posted with the room's videoId and no payload.
        EventCenter.getInstance().post(EventCenter.ENTER_ROOM, roomInfo.videoId, null);
        Intent intent = new Intent(context, LiveRoomActivity.class);
        // The request code, a false flag, the room, the source and the three origin numbers go
        // into the intent in this order.
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), requestCode);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), false);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), roomInfo);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), sourceType);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), pageFrom);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), moduleFrom);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), subFrom);
        // Adds player handoff extras and may pre-create a call controller or a video holder keyed
        // by the room's gameId; see putPlayerExtras.
        putPlayerExtras(context, roomInfo, intent, true);
        if (!TextUtils.isEmpty(roomInfo.streamUrl)) {
            codec.decode(new byte[]{}, new byte[]{});
        }
        if (recommendedPresenter != null) {
            // The presenter itself is not put in the intent; it is registered and only the
            // returned handle goes in.
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), recommendedPresenter.registerInstance());
        }
        if (extraData != null) {
            intent.putExtra(codec.decode(new byte[]{},
                    new byte[]{}), extraData);
        }
        if (checkInResult != null) {
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), checkInResult);
        }
        // An empty tag and a tag id of 0 are left out of the intent, while mode, source, recommend
        // id and recommend type are always added.
        if (!TextUtils.isEmpty(extraTag)) {
            intent.putExtra(codec.decode(new byte[]{},
                    new byte[]{}), extraTag);
        }
        if (extraTagId != 0) {
            intent.putExtra(codec.decode(new byte[]{},
                    new byte[]{}), extraTagId);
        }
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), extraMode);
        intent.putExtra(codec.decode(new byte[]{},
                new byte[]{}), extraSource);
        intent.putExtra(codec.decode(new byte[]{},
                new byte[]{}), roomInfo.recommendId);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), roomInfo.recommendType);
        if (coverImage != null) {
            // A Bitmap is not put in the intent; it is registered with ObjectRegistry and only its
            // key travels. loadCoverImage later removes it from the registry under that key and
            // blurs it.
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), ObjectRegistry.getInstance().register(coverImage));
        }
        intent.putExtra(codec.decode(new byte[]{},
                new byte[]{}), videoIndex);
        // 67108864 is Intent.FLAG_ACTIVITY_CLEAR_TOP, so an existing room activity already in the
        // task is brought forward with the activities above it finished.
        intent.addFlags(67108864);
        // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is
        // started from a context that is not an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    /**
     * Launch without a cover bitmap: videoIndex -1, pageFrom and subFrom 0, with the check-in
     * result carried into the intent.
     */
    public static void startLiveRoomWithCheckIn(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, CheckInResult checkInResult, int sourceType, byte moduleFrom) {
        startLiveRoomWithOptions(context, roomInfo, recommendedPresenter, null, sourceType, -1, "", 0, 0, "", 0, moduleFrom, 0, null, checkInResult);
    }

    /**
     * pageFrom and moduleFrom arrive as bytes and widen to int; extraMode is passed through.
     */
    public static void startLiveRoomWithMode(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int extraMode, byte pageFrom, byte moduleFrom) {
        startLiveRoomWithOptions(context, roomInfo, recommendedPresenter, coverImage, sourceType, -1, "", 0, extraMode, "", pageFrom, moduleFrom, 0, null, null);
    }

    /**
     * Source-tagged launch with pageFrom and moduleFrom 0.
     */
    public static void startLiveRoomWithSource(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, String extraSource) {
        startLiveRoomWithSourceFrom(context, roomInfo, recommendedPresenter, coverImage, sourceType, extraSource, (byte) 0, (byte) 0);
    }

    public static void startLiveRoomWithSourceFrom(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, String extraSource, byte pageFrom, byte moduleFrom) {
        startLiveRoomWithSourceFromForResult(context, roomInfo, recommendedPresenter, coverImage, sourceType, extraSource, pageFrom, moduleFrom, -1);
    }

    /**
     * Source-tagged launches end here with videoIndex -1 and no tag, tag id or mode.
     */
    public static void startLiveRoomWithSourceFromForResult(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, String extraSource, byte pageFrom, byte moduleFrom,
            int requestCode) {
        launchLiveRoom(context, roomInfo, recommendedPresenter, coverImage, sourceType, -1, "", 0, 0, extraSource, pageFrom, moduleFrom, 0, null, null, requestCode);
    }

    /**
     * Same as the source launch, but with the caller's request code.
     */
    public static void startLiveRoomWithSourceForResult(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, String extraSource, int requestCode) {
        startLiveRoomWithSourceFromForResult(context, roomInfo, recommendedPresenter, coverImage, sourceType, extraSource, (byte) 0, (byte) 0, requestCode);
    }

    /**
     * Passes extraTagId, which launchLiveRoom adds only when it is not 0.
     */
    public static void startLiveRoomWithTagId(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int extraTagId, byte pageFrom, byte moduleFrom) {
        startLiveRoomWithOptions(context, roomInfo, recommendedPresenter, coverImage, sourceType, -1, "", extraTagId, 0, "", pageFrom, moduleFrom, 0, null, null);
    }

    /**
     * Passes videoIndex with no tag, mode or source.
     */
    public static void startLiveRoomWithBytes(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, byte pageFrom, byte moduleFrom) {
        startLiveRoomWithOptions(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, "", 0, 0, "", pageFrom, moduleFrom, 0, null, null);
    }

    /**
     * Phone call-state listener that holds the fragment through a WeakReference, so a registered
     * listener does not keep a destroyed fragment alive; a cleared reference makes callbacks
     * no-ops.
     */
    public static class CallStateListener extends PhoneStateListener {
        public WeakReference<LiveRoomFragment> fragmentRef;

        public CallStateListener(LiveRoomFragment fragment, ChatUtils utils) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void onCallStateChanged(int state, String phoneNumber) {
            LiveRoomFragment fragment = this.fragmentRef.get();
            if (fragment == null) {
                return;
            }
            // TelephonyManager states: 0 (idle) restores audio, 2 (off-hook) mutes it, and 1
            // (ringing) or any other value leaves audio as it is.
            switch (state) {
                case 0:
                    fragment.setAudioEnabled(true);
                    break;
                case 1:
                default:
                    break;
                case 2:
                    fragment.setAudioEnabled(false);
                    break;
            }
            super.onCallStateChanged(state, phoneNumber);
        }
}

    /**
     * Prepares player state before the room activity starts. Rooms of kind one or two, and runs
     * without KewlPlayerVideoHolder.isDebug, return at once. A playable live starts a
     * CallController session cached in CallController.extras; any other room releases all holders
     * and may pre-create one whose key goes into the intent.
     */
    public static void putPlayerExtras(Context context, GameItem item, Intent intent, boolean withController) {
        if (item.isKindOneOrTwo()) {
            return;
        }
        if (!KewlPlayerVideoHolder.isDebug) {
            return;
        }
        boolean playable = isPlayableLive(item);
        boolean keepAudio = true;
        if (playable) {
            // A controller is created only when the caller asks for one and no call is already in
            // progress.
            if (withController && !CallController.inCall) {
                String gameKey = item.gameKey;
                CallController controller = new CallController(gameKey);
                int mode = getPlaybackMode(item);
                int badgeType = item.badgeType;
                // keepAudio stays true only for type eleven or flagged type eight rooms.
                if (!item.isTypeEleven() && !item.isTypeEightFlagged()) {
                    keepAudio = false;
                }
                boolean flagThree = item.hasFlagThree();
                int sessionFlag = item.sessionFlag;
                String badgeText = item.badgeText;
                boolean flagFour = item.hasFlagFour();
                String liveKey = item.liveKey;
                String sessionKey = item.gameKey;
                int seq;
                // A seqText that is not a number falls back to 0, with the exception printed.
                try {
                    seq = Integer.parseInt(item.seqText);
                } catch (Exception e) {
                    e.printStackTrace();
                    seq = 0;
                }
                controller.keepAudio = keepAudio;
                controller.startSession(badgeType, mode, flagThree, sessionFlag, false, badgeText, flagFour, sessionKey, liveKey, seq);
                byte[] bs = {};
                XorCodec codec = CryptoTables.tableL;
                String extraKey = codec.decode(bs, new byte[]{}) + item.gameId;
                // Cached under a key made from a prefix and the room's gameId; the intent gets the
                // same key, and applyRoomInfo removes the controller from the map by reading that
                // extra back.
                CallController.extras.put(extraKey, controller);
                intent.putExtra(codec.decode(new byte[]{}, new byte[]{})
                        + item.gameId,
                        codec.decode(new byte[]{}, new byte[]{})
                        + item.gameId);
                AppUtils.logWithTag(LiveRoomFragment.logTag,
                        codec.decode(new byte[]{}, new byte[]{})
                        + controller);
            }
        } else {
            // Every existing holder is released before deciding whether to build a new one.
            KewlPlayerVideoHolder.releaseAll();
            String holderKey = null;
            KewlPlayerVideoHolder holder;
            // A holder is pre-built only when iconName is set, sessionFlag is 0 and the room is
            // not a playable live.
            if (!TextUtils.isEmpty(item.iconName) && item.sessionFlag == 0 && !isPlayableLive(item)) {
                PlayerConfig config = LiveRoomFragment.sharedPlayerConfig;
                holder = new KewlPlayerVideoHolder(context, config, false, false);
                // A free room whose roomFlags is not -1 and has the 4 bit set turns on the
                // holder's extra option, with the value taken from ConfigStore.current.
                if (item.roomFlags != -1 && item.isFreeType() && (item.roomFlags & 4) == 4) {
                    String tag = LiveRoomFragment.logTag;
                    byte[] bs = {};
                    byte[] key = {-98, -39};
                    int i = 0;
                    int k = 0;
                    while (i < 23) {
                        if (k >= 2) {
                            k = 0;
                        }
                        bs[i] ^= key[k];
                        i++;
                        k++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    AppUtils.logWithTag(tag, new String(bs, charset));
                    String value = ConfigStore.current.getValue();
                    holder.extraEnabled = true;
                    holder.extraValue = value;
                }
                String path = item.iconName;
                byte[] bs = {};
                XorCodec codec = CryptoTables.tableL;
                String videoPath;
                // A path starting with the given prefix gets a suffix and the user's parameters
                // appended; any other path is used as it is.
                if (path.startsWith(codec.decode(bs, new byte[]{}))) {
                    StringBuilder builder = new StringBuilder().append(item.iconName)
                            .append(codec.decode(new byte[]{}, new byte[]{}));
                    videoPath = UrlParams.appendUserParams(UserManager.instance, builder);
                } else {
                    videoPath = item.iconName;
                }
                holder.setVideoPath(videoPath);
                AppUtils.logInfo(codec.decode(new byte[]{}, new byte[]{}) + videoPath);
            } else {
                holder = null;
            }
            if (holder != null) {
                // Only a holder without a player callback is registered in
                // KewlPlayerVideoHolder.instances, keyed by its URI text or, without a URI, its
                // hash code. Otherwise holderKey stays null and null is still put in the intent.
                if (holder.playerCallback == null) {
                    if (holder.videoUri != null) {
                        holderKey = TextBuilder.newBuilderWith("").append(holder.videoUri.toString()).toString();
                    } else {
                        holderKey = String.valueOf(holder.hashCode());
                    }
                    KewlPlayerVideoHolder.instances.put(holderKey, holder);
                }
                StringBuilder builder = new StringBuilder();
                byte[] bs = {};
                byte[] key = {115, -92};
                int i = 0;
                int k = 0;
                while (i < 26) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                intent.putExtra(builder.append(new String(bs, charset)).append(item.gameId).toString(), holderKey);
            }
        }
    }

    /**
     * True while LivePkRoomController is starting; onPause sets that flag from the follow
     * preference and canStartLive when a call-mode room collapses.
     */
    public static boolean isFeatureEnabled() {
        return LivePkRoomController.getInstance().starting;
    }

    /**
     * Badge type 3 or 4 in a free room qualifies when the room is type ten or eleven, or when it
     * is not type two, its roomFlags is not -1, DebugFlags does not match its badgeText and
     * CommonsSDK is not restricted. A null room gives false. Example: badge 4, free, type ten
     * gives true. The result is logged.
     */
    public static boolean isPlayableLive(GameItem item) {
        boolean playable;
        if (item != null) {
            int badgeType = item.badgeType;
            if ((badgeType == 4 || badgeType == 3) && item.isFreeType()
                    && (item.isTypeTen() || item.isTypeEleven() || !item.isTypeTwo() && item.roomFlags != -1 && !DebugFlags.isSet(item.badgeText) && !CommonsSDK.isRestricted())) {
                playable = true;
            } else {
                playable = false;
            }
        } else {
            playable = false;
        }
        String tag = LiveRoomFragment.logTag;
        StringBuilder builder = new StringBuilder();
        byte[] bs = {};
        byte[] key = {80, -89};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(tag, builder.append(new String(bs, charset)).append(playable).toString());
        return playable;
    }

    /**
     * Wraps the event in an EventPoster and posts it through the gate, so it runs only once
     * initPlayer has opened the gate. Without a gate, or while autoPlay2 is set, the event is
     * dropped.
     */
    public static void postRoomEvent(LiveRoomFragment owner, Object event) {
        ReadyGate gate = owner.messageHost;
        if (gate != null && !owner.autoPlay2) {
            EventPoster poster = new EventPoster(owner, event);
            gate.handler.post(new ReadyGateTask(gate, poster));
        }
    }

    /**
     * Resume path: loads the cover, starts the player on first load or rebinds the SDK, registers
     * the phone listener once, refreshes the presenter's live flag, and turns off clearing the
     * panel for private, type ten and type eleven rooms.
     */
    public static void resumeInternal(LiveRoomFragment owner, boolean autoStart) {
        owner.loadCoverImage();
        if (!owner.hasLoaded) {
            owner.initPlayer(autoStart);
        } else if (owner.chatSdk != null) {
            owner.bindSdkInfo();
        }
        byte[] bs = {};
        byte[] key = {84, 23};
        int i = 0;
        int k = 0;
        while (i < 35) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The phone listener is registered only when the permission has not been denied and only
        // once per fragment; hasCallState is set before the listen call.
        if (!PermissionHelper.isPermissionDenied(new String(bs, charset)) && !owner.hasCallState) {
            // The same listener object is reused across resumes. The mask 32 below is
            // LISTEN_CALL_STATE, so only onCallStateChanged is delivered.
            if (owner.phoneStateListener == null) {
                owner.phoneStateListener = new CallStateListener(owner, null);
            }
            owner.hasCallState = true;
            Application application = AppManager.application;
            byte[] serviceBytes = {};
            byte[] serviceKey = {87, 72};
            int j = 0;
            int m = 0;
            while (j < 5) {
                if (m >= 2) {
                    m = 0;
                }
                serviceBytes[j] ^= serviceKey[m];
                j++;
                m++;
            }
            Charset serviceCharset = StandardCharsets.UTF_8;
            ((TelephonyManager) application.getSystemService(new String(serviceBytes, serviceCharset))).listen(owner.phoneStateListener, 32);
        }
        ChatPresenter presenter = owner.chatHistory;
        if (presenter != null) {
            GameItem item = owner.roomInfo;
            if (item != null) {
                // presenter.liveStream follows isLiveStream, which is the room's hasBonus flag.
                presenter.liveStream = owner.isLiveStream(item);
            }
        }
        // Private rooms (flagged type eight), type ten and type eleven rooms keep the panel from
        // being cleared.
        if (owner.isRoomPrivate() || owner.isLiveSdkRoom() || owner.isRoomClosed()) {
            owner.setCanClear(false);
        }
    }

    /**
     * Runs only when hasValidRoom returns false. While the gift dialog, the input dialog or the
     * paywall is up, nothing more happens. Otherwise cached subscription info is replayed through
     * handleRoomMessage and the stats reporter, or, with none cached, the overlay is hidden and
     * the subscription is loaded for the room's gameId.
     */
    public static void checkShowDialog(LiveRoomFragment owner) {
        if (!owner.hasValidRoom()) {
            TimerDialogHelper helper = owner.giftController;
            if (helper != null && helper.isDialogShowing()) {
                byte[] bs = {};
                byte[] key = {-99, 119};
                int i = 0;
                int k = 0;
                while (i < 38) {
                    if (k >= 2) {
                        k = 0;
                    }
                    bs[i] ^= key[k];
                    i++;
                    k++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(bs, charset);
            } else {
                Dialog dialog = owner.chatController;
                if (dialog == null || !dialog.isShowing()) {
                    PrivatePayLiveWatcherController controller = owner.payWatcher;
                    if (controller != null) {
                        LMDialogFragmentProxy proxy = controller.dialogProxy;
                        if (proxy != null && proxy.isShowing()) {
                            return;
                        }
                    }
                    if (owner.giftListener != null) {
                        byte[] bs = {};
                        byte[] key = {-100, -16};
                        int i = 0;
                        int k = 0;
                        while (i < 43) {
                            if (k >= 2) {
                                k = 0;
                            }
                            bs[i] ^= key[k];
                            i++;
                            k++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        new String(bs, charset);
                        owner.handleRoomMessage(owner.giftListener);
                        RoomStatsReporter reporter = owner.eventBus;
                        if (reporter != null) {
                            reporter.onConnectStatus(owner.giftListener);
                        }
                    } else {
                        owner.canShowOverlay = false;
                        Handler handler = owner.mainHandler;
                        // roomInfo is read here without a check, and ChatListener receives the
                        // loaded subscription.
                        new SubscriptionRequest(handler).load(owner.roomInfo.gameId, new ChatListener(owner));
                    }
                }
            }
        }
    }

    /**
     * Acts only while the cover is visible: a URL is loaded into the pulse view with a
     * ChatImageLoadListener, and without one a placeholder is set and scheduleHide starts the
     * pulse after one second.
     */
    public static void showCover(LiveRoomFragment owner, String url) {
        if (owner.animView != null && owner.coverImage.getVisibility() == 0) {
            owner.animView.setVisibility(0);
            if (!TextUtils.isEmpty(url)) {
                owner.animView.displayImage(url, -1, new ChatImageLoadListener(owner));
            } else {
                owner.animView.setPlaceholder(com.plusme.live.R.mipmap.am);
                owner.scheduleHide();
            }
        }
    }

    /**
     * Compares the room's coverUrl, taken as a required version, with AppConstants.base. An empty
     * requirement passes, a null room gives -1, and a length difference gives -2. Equal lengths
     * are compared as numbers after a separator is removed: base digits 320 against required 330
     * give -3. Any non-zero result refuses the room.
     */
    public static boolean checkVersionRequirement(GameItem item, Context context, boolean showDialog) {
        int defaultValue = ColorDialog.DEFAULT_VALUE;
        // Non-zero result: no room, or a required version this build cannot satisfy.
        int result;
        if (item == null) {
            result = -1;
        } else if (!TextUtils.isEmpty(item.coverUrl)) {
            int length = item.coverUrl.length();
            String base = AppConstants.base;
            if (length != base.length()) {
                result = -2;
            } else {
                String required = item.coverUrl;
                byte[] bs = {-47};
                XorCodec codec = CryptoTables.tableL;
                String requiredDigits = required.contains(codec.decode(bs, new byte[]{}))
                        ? required.replace(codec.decode(new byte[]{}, new byte[]{}), "") : required;
                String baseDigits = base.contains(codec.decode(new byte[]{}, new byte[]{}))
                        ? base.replace(codec.decode(new byte[]{}, new byte[]{}), "") : base;
                int requiredValue = Integer.valueOf(requiredDigits);
                if (Integer.valueOf(baseDigits).intValue() < requiredValue) {
                    result = -3;
                } else {
                    result = 0;
                }
            }
        } else {
            result = 0;
        }
        // The requirement dialog is shown only when showDialog is true; the room is refused either
        // way.
        if (result != 0) {
            if (showDialog) {
                ColorDialog dialog = new ColorDialog(context, null, 1711276032);
                dialog.setCanceledOnTouchOutside(true);
                dialog.requestWindowFeature(1);
                dialog.show();
            }
            return false;
        }
        return true;
    }

    /**
     * Type eight gives 8, type ten or eleven gives 10, any other room 0; type eight wins when more
     * than one applies.
     */
    public static int getPlaybackMode(GameItem item) {
        return item.isTypeEight() ? 8 : (!item.isTypeTen() && !item.isTypeEleven() ? 0 : 10);
    }

    /**
     * A null intent is returned as null with no event dispatched. Otherwise the room id goes to
     * the default event group and the intent gets CLEAR_TOP, a from-float flag, the room id, the
     * source and an empty string.
     */
    public static Intent addLaunchExtras(Intent intent, String roomId, int source, boolean fromFloat) {
        if (intent != null) {
            EventCenter.getInstance().dispatch(EventCenter.defaultGroup, roomId, null);
            intent.addFlags(67108864);
            byte[] bs = {};
            XorCodec codec = CryptoTables.tableL;
            intent.putExtra(codec.decode(bs, new byte[]{}), fromFloat);
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), roomId);
            intent.putExtra(codec.decode(new byte[]{},
                    new byte[]{}), source);
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), "");
        }
        return intent;
    }

    /**
     * Builds a room intent without launchLiveRoom's checks: the room, a false flag and the source,
     * player extras, CLEAR_TOP, and NEW_TASK when the context is not an activity. The room's
     * gameId is dispatched first, so the room must not be null.
     */
    public static Intent buildLiveIntent(Context context, Intent intent, GameItem item, Bitmap bitmap, int source) {
        EventCenter.getInstance().dispatch(EventCenter.defaultGroup, item.gameId, null);
        byte[] bs = {};
        XorCodec codec = CryptoTables.tableL;
        intent.putExtra(codec.decode(bs, new byte[]{}), false);
        intent.putExtra(codec.decode(new byte[]{},
                new byte[]{}), item);
        intent.putExtra(codec.decode(new byte[]{},
                new byte[]{}), source);
        putPlayerExtras(context, item, intent, true);
        intent.addFlags(67108864);
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        return intent;
    }

    /**
     * Runs when the panel over the room opens or closes. A close restores a hidden overlay, shows
     * a pending role tip once, and restarts the verify handler's poll 30 s ahead for a free room
     * that is still live; either way paging follows the panel through updateControls.
     */
    @Override
    public void onPanelVisibilityChanged(boolean shown) {
        if (overlayHidden && !shown) {
            overlayContainer.setVisibility(0);
        }
        // updateControls(shown) ends in setCanScrollState(!shown), so an open panel keeps the
        // pager from moving to another room.
        updateControls(shown);
        if (showPendingTip && !shown) {
            showPendingTip = false;
            if (isUiReady()) {
                ChatFraSdk sdk = chatSdk;
                if (sdk != null && sdk.isActive() && roomInfo != null && !TextUtils.isEmpty(cachedKey)) {
                    // The role, 0 or 1, comes from which stream key is playing; see getRoleIndex.
                    if (getRoleIndex() == 0) {
                        String text = ResourceProvider.getInstance().getString(com.plusme.live.R.string.abv);
                        ToastUtils.create(text).show();
                    } else if (1 == getRoleIndex()) {
                        String text = ResourceProvider.getInstance().getString(com.plusme.live.R.string.abx);
                        ToastUtils.create(text).show();
                    }
                }
            }
        }
        if (!shown) {
            GameItem item = roomInfo;
            if (item != null && item.isFreeType() && !attachedActivity.isFinishing() && !isActivityFinishing() && !autoPlay2 && !isClosing()) {
                LiveVerifyMessageHandler helper = chatRoomHelper;
                if (helper != null) {
                    // removeCallbacks before postDelayed keeps a single pending poll, so repeated
                    // closes push it back instead of stacking it.
                    helper.running = true;
                    helper.handler.removeCallbacks(helper.pollTask);
                    helper.handler.postDelayed(helper.pollTask, 30000L);
                }
            }
        }
    }

    /**
     * Does nothing once the activity is finishing or destroyed. Otherwise marks the SDK active,
     * removes parentFragment with commitAllowingStateLoss so a saved state does not make it throw,
     * and hides container.
     */
    public void removeChildFragment() {
        if (isActivityFinishing() || this.attachedActivity.isFinishing() || this.attachedActivity.isDestroyed()) {
            return;
        }
        setChatSdkFlag(true);
        if (this.parentFragment != null) {
            FragmentTransaction transaction = this.getChildFragmentManager().beginTransaction();
            transaction.remove(this.parentFragment)
                    .commitAllowingStateLoss();
            this.parentFragment = null;
            this.container.setVisibility(View.GONE);
        }
    }

    /**
     * The room's own alert dialog is dismissed only while the UI is up; the SDK's dialogs are
     * dismissed whenever the SDK exists.
     */
    @Override
    public void dismissAllDialogs() {
        if (shouldDismissDialog()) {
            if (this.alertDialog != null && this.alertDialog.isShowing()) {
                this.alertDialog.dismiss();
                this.alertDialog = null;
            }
        }
        ChatFraSdk sdk = chatSdk;
        if (sdk != null) {
            sdk.dismissAllDialogs();
        }
    }

    /**
     * Stops what is playing, marks a reload, clears the pending room request and plays the new key
     * with sdkState true, so playVideo's room-state check does not block it.
     */
    public final void reloadStream(String key) {
        stopPlayback();
        setReloading(true);
        pendingRequest.reset();
        playVideo(key, true, true);
    }

    /**
     * Null, recycled or zero-sized bitmaps are ignored, leaving the previous cover in place.
     */
    public final void setCoverBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
            this.coverImage.setImageBitmap(bitmap);
        }
    }

    /**
     * Binds the fragment to roomInfo. With autoPlay2 set it only resets the cover, bottom bar,
     * pulse and stats reporter. Otherwise it builds the room layout, decides call mode, starts the
     * player path, loads room data and joins chat. Both paths end by recording the page index,
     * which casts the host to LiveRoomActivity.
     */
    public final void enterRoom() {
        if (!checkVersionRequirement(roomInfo, getActivity(), false)) {
            roomPlayable = false;
        }
        AppUtils.logWithTag(logTag, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + (roomInfo != null ? roomInfo.gameId : "") + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + this + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + autoPlay2);
        loadCoverImage();
        if (roomInfo != null) {
            // A new verify handler is created per entry, with this fragment as its listener;
            // totalCount takes the room's viewers.
            chatRoomHelper = new LiveVerifyMessageHandler(roomInfo.gameId, mainHandler);
            chatRoomHelper.listener = this;
            totalCount = roomInfo.viewers;
        }
        isAudioRoom = false;
        callStatusFlag = 0;
        pendingRequest.reset();
        // With autoPlay2 set, the previous session's reporter fields are zeroed and its handler
        // cleared, so the next session starts clean.
        if (autoPlay2) {
            if (coverImage != null) {
                coverImage.setVisibility(View.VISIBLE);
            }
            if (bottomBarView != null) {
                bottomBarView.setVisibility(View.VISIBLE);
            }
            uiHandler.removeCallbacks(pendingTask);
            if (animView != null) {
                animView.setVisibility(View.GONE);
                animView.clearAnimation();
            }
            // clear the stats of the previous session
            RoomStatsReporter reporter = eventBus;
            if (reporter != null) {
                reporter.enterState = 0;
                reporter.errorCode = -1;
                reporter.retryCount = 0;
                reporter.bufferCount = 0;
                reporter.stallCount = 0;
                reporter.streamUrl = "";
                reporter.serverIp = "";
                reporter.firstFrameCost = 0;
                reporter.exitReason = -1;
                reporter.pkState = 0;
                reporter.linkState = 0;
                reporter.playerState = -1;
                reporter.decodeType = 0;
                reporter.videoWidth = 0;
                reporter.videoHeight = 0;
                reporter.sourcePage = "";
                reporter.liveType = 0;
                reporter.extraInfo = "";
                reporter.playDuration = 0L;
                reporter.entryTime = 0L;
                reporter.exitTime = 0L;
                reporter.mainHandler.removeCallbacksAndMessages(null);
            }
        } else {
            // A reporter held by LivePkRoomController is reused for a room launched from it;
            // entryTime and startTime are stamped only when still unset.
            if (LivePkRoomController.getInstance().launchedRoom) {
                eventBus = LivePkRoomController.getInstance().liveSession;
            } else {
                eventBus = new RoomStatsReporter();
            }
            if (eventBus.entryTime <= 0) {
                eventBus.entryTime = System.currentTimeMillis();
                eventBus.startTime = System.currentTimeMillis();
            }
            inited = false;
            CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
            // Paging is locked while the room loads.
            setCanScrollState(false);
            // reportStatus sets hideControls before any player or controller is created, so the
            // calls below follow the chosen mode.
            reportStatus();
            // only show the video container
            if (backgroundView == null) {
                backgroundView = (ViewGroup) attachedActivity.getLayoutInflater()
                        .inflate(R.layout.ckv, chatPanel, false);
            }
            if (backgroundView.getParent() == null) {
                chatPanel.addView(backgroundView);
            }
            chatContainer = (ViewGroup) backgroundView.findViewById(R.id.hru);
            bottomContainer = (ViewGroup) backgroundView.findViewById(R.id.exn);
            // A banned room (type ten) shows the bottom container that attachVideoView puts the
            // player into.
            if (isRoomBanned()) {
                bottomContainer.setVisibility(View.VISIBLE);
            }
            containerView = (ViewGroup) backgroundView.findViewById(R.id.lvd);
            floatingControls = (RemoteImageView) backgroundView.findViewById(R.id.jc);
            fullscreenContainer = (FrameLayout) backgroundView.findViewById(R.id.jx);
            if (fullscreenContainer != null) {
                fullscreenContainer.setVisibility(View.GONE);
            }
            // An unplayable room shows end status 5 with code 14 and reports exit 14; setup then
            // continues.
            if (!roomPlayable) {
                // the room does not meet the playing requirements
                onStatusChanged(5, "", 14, "", "");
                reportExit(14);
            }
            // Rooms of kind one or two do not start a player here.
            if (!roomInfo.isKindOneOrTwo()) {
                startRoom(false);
            }
            bottomBarContainer = (ViewGroup) backgroundView.findViewById(R.id.fpo);
            container = (FrameLayout) backgroundView.findViewById(R.id.fhy);
            controlBar = (SlidingPanelLayout) backgroundView.findViewById(R.id.dxc);
            if (backgroundView != null && hintView == null && roomInfo != null) {
                // The hint view is inflated only for rooms the current user does not own. It
                // starts INVISIBLE, with the flip and gif hints hidden and the top container wired
                // to a click target.
                if (!TextUtils.equals(roomInfo.gameKey,
                        UserManager.instance.getToken())) {
                    hintView = ((ViewStub) backgroundView
                            .findViewById(R.id.jhc)).inflate();
                    hintView.setVisibility(View.INVISIBLE);
                    ShapeImageView flipHintView = (ShapeImageView) hintView
                            .findViewById(R.id.iry);
                    RelativeLayout Gif2vHintContent = (RelativeLayout) hintView
                            .findViewById(R.id.imv);
                    followButton = (RetryImageView) hintView
                            .findViewById(R.id.eep);
                    FrameLayout rlTopContainer = (FrameLayout) hintView
                            .findViewById(R.id.fcj);
                    SafeImageView buttonHintView = (SafeImageView) hintView
                            .findViewById(R.id.csx);
                    buttonHintView.setImageResource(R.drawable.eso);
                    flipHintView.setVisibility(View.GONE);
                    Gif2vHintContent.setVisibility(View.GONE);
                    rlTopContainer.setVisibility(View.VISIBLE);
                    rlTopContainer.setOnClickListener(new EmojiSendTarget(this, 22));
                    followButton.setOnClickListener(new SwitchClickListener(this, 15));
                }
            }
            if (isActivityAlive()) {
                if (bannerHolder != null) {
                    bannerHolder
                            .setmOnBottomFragmentShowListener(new ChatPlayableChecker(this));
                }
            }
            // The pager may scroll through the real screen height less 42 dp. Example: 2,400 px
            // with 42 dp at density 2.75 (116 px) gives 2,284 px.
            int mainHeight = ScreenUtils.getRealHeight();
            int offsetHeight = ScreenUtils.dpToPixelsRounded(42.0f);
            int availableHeight = (mainHeight - offsetHeight);
            if (bannerHolder != null) {
                bannerHolder.setAvailableScrollHeight(availableHeight);
            }
            controlBar.setViewScrollListener(new ChatRoomBinder(
                    this));
            currentRoom = UserManager.instance.getCurrentUser();
            // Showing the video also sets the controls from the first-frame or call state; see
            // setVideoVisible.
            setVideoVisible(true);
            UserInfo2 user = currentRoom;
            // Without a signed-in user the activity finishes with its transition and setup stops
            // here.
            if (user == null) {
                Activity activity = attachedActivity;
                if (activity instanceof BaseActivity) {
                    ((BaseActivity) activity).finishWithTransition();
                }

                return;
            }
            streamUrl = user.userId;
            liveConfig = new RequestDispatcher();
            liveConfig.baseUrl = roomInfo.gameId;
            liveConfig.tag = buildInstanceTag();
            // defaultType and lastCount come from launch intent extras, each defaulting to 0.
            defaultType = attachedActivity.getIntent().getIntExtra(
                    CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 0);
            lastCount = attachedActivity.getIntent().getIntExtra(
                    CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), 0);
            if(roomInfo !=null){
                // Notifications of types 0 and 7 for this room are cancelled on entry.
                NotificationCache.getInstance().cancelNotification(0,roomInfo.gameId);
                NotificationCache.getInstance().cancelNotification(7,roomInfo.gameId);
            }
            if (roomInfo != null) {
                MetricsReporter reporter = MetricsReporter
                        .newSendOnly(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                reporter.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                reporter.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                reporter.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                String listSource = CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                String listSourceValue = CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + roomInfo.gameKey + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + roomInfo.gameId + CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
                reporter.put(listSource, listSourceValue != null ? listSourceValue : "");
                reporter.send();
            }
            // Without a video path the room is loaded by id only. An empty id finishes the
            // activity; otherwise the id may be rewritten for recommendations and passed to
            // ReportType.loadRoom, and the method returns before chat setup.
            if (TextUtils.isEmpty(roomInfo.iconName)) {
                String roomId = roomInfo.gameId;
                if (TextUtils.isEmpty(roomId)) {
                    finishWithResult();
                } else {
                    LiveRoomActivity roomActivity = (LiveRoomActivity) getActivity();
                    if ((homePresenter != null) && (roomActivity != null) && roomActivity.isMovingForward()) {
                        String pageKey = roomActivity.pageKey;

                        // compare the page key with the encoded keys
                        byte[] src = {15};

                        byte[] key = {62, 66};
                        for (int current=0, keyIndex=0;current< src.length;current++,keyIndex++) {
                            if(keyIndex >= key.length){keyIndex = 0;}
                            src[current] ^= key[keyIndex];
                        }
                        String pageKey2 = new String(src,StandardCharsets.UTF_8);



                        // The id is rewritten when the page key matches either of two fixed keys;
                        // any other page key keeps the room's own id.
                        if (!TextUtils.equals(pageKey, pageKey2)) {
                            String pageKey3 = roomActivity.pageKey;

                            byte[] src2 = {65};
                            byte[] key2 = {120, -33};
                            for (int current=0, keyIndex=0;current< src2.length;current++,keyIndex++) {
                                if(keyIndex >= key2.length){keyIndex = 0;}
                                src2[current] ^= key2[keyIndex];
                            }
                            String pageKey4 = new String(src2,StandardCharsets.UTF_8);

                            if (TextUtils.equals(pageKey3, pageKey4)) {
                                roomId = homePresenter.buildRecommendList(roomId);
                            }
                        } else {
                            roomId = homePresenter.buildRecommendList(roomId);
                        }
                    }
                    int category = roomInfo.category;
                    hasJoined = false;
                    ReportType.loadRoom(roomId, category, new RoomLoadCallback(this,
                            roomId, false, true), buildInstanceTag());
                }
                return;
            }
            // With a video path, room info is requested, the room is loaded with a report flag for
            // rooms that are not live streams, and the player starts at once unless the room is a
            // live stream or already loaded.
            requestRoomInfo();
            boolean needReport = !isLiveStream(roomInfo);
            String roomId = roomInfo.gameId;
            LiveRoomActivity roomActivity = (LiveRoomActivity) getActivity();
            if ((homePresenter != null) && (roomActivity != null) && roomActivity.isMovingForward()
                    && (TextUtils.equals(roomActivity.pageKey, CryptoTables.tableL.decode(new byte[]{}, new byte[]{})) || TextUtils.equals(roomActivity.pageKey, CryptoTables.tableL.decode(new byte[]{}, new byte[]{})))) {
                roomId = homePresenter.buildRecommendList(roomId);
            }
            int category = roomInfo.category;
            hasJoined = false;
            ReportType.loadRoom(roomId, category, new RoomLoadCallback(this, roomId,
                    needReport, false), buildInstanceTag());
            if (!TextUtils.isEmpty(roomInfo.iconName) && !hasLoaded
                    && !isLiveStream(roomInfo)) {
                initPlayer(false);
            }
            if (chatHistory != null) {
                chatHistory.screenType = getScreenType();
                getPlayerType();
            }
            // A valid room replays its connect status right away; otherwise the subscription is
            // requested and ChatResultHandler receives it.
            if (hasValidRoom() && eventBus != null) {
                eventBus.onConnectStatus(null);
            } else {
                String roomKey = roomInfo.gameId;
                SubscriptionRequest request = new SubscriptionRequest(mainHandler);
                request.execute(roomKey, new ChatResultHandler(this));
            }
            giftListener = null;
            // lastErrorTime ends as the current wall time, which lets onDestroyView send its
            // statistics event.
            lastErrorTime = 0;
            lastErrorTime = System.currentTimeMillis();
            initChatSession();
        }
        // pageIndex is the pager position plus one.
        pageIndex = ((LiveRoomActivity) attachedActivity).currentPosition + 1;
    }

    /**
     * Drops the last stream's check, then shows the paywall for a paid private live or prepares
     * the player. A holder handed over under an intent key is taken from the cache, otherwise a
     * new one is built. On reload it is stopped and rebound; for liveType 0 its path is set;
     * finally its view is attached.
     */
    public void startRoom(boolean reload) {
        prepareRoom();
        AppUtils.logWithTag(logTag, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + isPrivatePayLive);
        if (isPrivatePayLive) {
            initPayWatcher(roomInfo);
            // Audio plays unless the call controller's link session exists and is muted.
            boolean playing = true;
            if (callController != null) {
                LinkSession session = callController.linkSession;
                playing = !(session != null ? session.muted : false);
            }
            showPayLiveView(playing);
        } else {
            initVideoView();
            String holderKey = attachedActivity.getIntent()
                    .getStringExtra(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + roomInfo.gameId);
            if (holderKey != null) {
                // reuse the player handed over by the previous page
                Object cachedHolder = KewlPlayerVideoHolder.holderCache.get(holderKey);
                if (cachedHolder != null) {
                    KewlPlayerVideoHolder.holderCache.remove(holderKey);
                }
                // When the key is present but nothing is cached, videoHolder becomes null here and
                // a new holder is created below.
                videoHolder = (KewlPlayerVideoHolder) cachedHolder;
            }
            StringBuilder builder = new StringBuilder();
            TextBuilder.appendDecoded(CryptoTables.tableL,
                    new byte[]{}, new byte[]{}, builder, holderKey);
            AppUtils.logWithTag(logTag,
                    builder.append(CryptoTables.tableL.decode(new byte[]{},
                    new byte[]{})).append(videoHolder)
                    .append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})).append(this).toString());
            if (videoHolder == null) {
                videoHolder = new KewlPlayerVideoHolder(attachedActivity, defaultCallback, false, false);
            }
            // On reload the holder is stopped and its callbacks bound again before a path is set.
            if (reload) {
                prepareVideoHolder();
            }
            if (roomInfo != null && !TextUtils.isEmpty(roomInfo.iconName)) {
                if (roomInfo.liveType == 0) {
                    String videoPath;
                    if (roomInfo.iconName.startsWith(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}))) {
                        StringBuilder urlBuilder = new StringBuilder().append(roomInfo.iconName)
                                .append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                        videoPath = UrlParams.appendUserParams(UserManager.instance, urlBuilder);
                    } else {
                        videoPath = roomInfo.iconName;
                    }
                    // A path already set is not set again, so a handed-over holder keeps its
                    // stream.
                    if (!videoHolder.isSameSource(videoPath)) {
                        videoHolder.setVideoPath(videoPath);
                    }
                    AppUtils.logInfo(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + videoPath);
                }
            }
            attachVideoView();
        }
    }

    /**
     * Maps info.type to the presenter's network type: 1 gives 1, 2 gives 2, 3 gives 3, and any
     * other value gives 1. Example: type 3 keeps the initial 3.
     */
    @Override
    public void onNetworkChanged(IMNetworkHelper.IMNetworkInfo info) {
        ChatPresenter presenter = chatHistory;
        if (presenter != null) {
            int type = info.type;
            int networkType = 3;
            if (type != 1) {
                if (type == 2) {
                    networkType = 2;
                } else if (type != 3) {
                    networkType = 1;
                }
            } else {
                networkType = 1;
            }
            presenter.networkType = networkType;
        }
    }

    /**
     * Builds the paywall controller once per room, bound to the fragment's lifecycle and hosted in
     * chatPanel. Each listener callback except onHeaderClick returns when the activity is no
     * longer alive.
     */
    public final void initPayWatcher(GameItem item) {
        if (payWatcher == null) {
            payWatcher = new PrivatePayLiveWatcherController(item,
                    PrivatePayLiveWatcherController.Scenes.ENTER_ROOM);
            payWatcher.bindLifecycle(getLifecycle());
            PrivatePayLiveWatcherController controller = payWatcher;
            controller.videoContainer = chatPanel;
            controller.payLiveViewListener = new PrivatePayLiveWatcherController.PayLiveViewListener() {
                @Override
                public void onSwitchToPlayer() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    startPlayerMode(false);
                }

                @Override
                public void onShowLoading() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    showLoading();
                }

                // Ignored while blocked or under autoPlay2. A non-empty message becomes the last
                // message and fills the room's tag lists. When the play URL built from it is not
                // empty, the room is restarted, the pending request committed, the URL played and
                // contribution requested.
                @Override
                public void onPlayUrlReady(String msg) {
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (isBlocked) {
                        return;
                    }
                    if (autoPlay2) {
                        return;
                    }
                    if (!TextUtils.isEmpty(msg)) {
                        lastMessage = msg;
                        roomInfo.splitNameTags(msg);
                        roomInfo.splitDescTags(msg);
                        String playUrl = PlayUrls.buildPlayUrl(roomInfo.iconName, msg);
                        canShowOverlay = true;
                        if (!TextUtils.isEmpty(playUrl)) {
                            reportStatus();
                            startRoom(true);
                            pendingRequest.commit();
                            playVideo(playUrl, true, true);
                            sendContribute();
                        }
                    }
                }

                @Override
                public void onFinish() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    finishWithResult();
                }

                @Override
                public void onHideLoading() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    hideLoading();
                }

                // Without an SDK, RechargeActivity opens with -1 for its three numbers and no
                // extra.
                @Override
                public void onHeaderClick() {
                    ChatFraSdk sdk = chatSdk;
                    if (sdk != null) {
                        sdk.handleHeaderClick();
                    } else {
                        FragmentActivity activity = getActivity();
                        RechargeActivity.start(activity, -1, -1, -1, null);
                    }
                }
            };
        }
    }

    /** Drops what the last stream left scheduled before the room's stream starts. */
    public final void prepareRoom() {
        mainHandler.removeCallbacks(checkPlaybackRunnable);
        setReloading(false);
    }

    /** A paid private live keeps its video hidden until the server says it is paid, and asks it at once. */
    public final void showPayLiveView(boolean playing) {
        if (chatContainer != null) {
            chatContainer.setVisibility(View.GONE);
        }
        setMuted(!playing);
        if (payWatcher != null) {
            payWatcher.checkPay(false);
        }
    }

    /** The room plays in its own player: the paywall goes and the player's container shows. */
    public final void initVideoView() {
        if (payWatcher != null) {
            payWatcher.release();
            payWatcher = null;
        }
        if (chatContainer != null) {
            chatContainer.setVisibility(View.VISIBLE);
        }
    }

    /** A reload stops what the player shows and hands its events to this page again. */
    public final void prepareVideoHolder() {
        stopPlayback();
        bindCallbacks();
    }

    /** The paid live is paid for: the room plays as any other room from now on. */
    public final void startPlayerMode(boolean reload) {
        isPrivatePayLive = false;
        startRoom(reload);
    }

    /** A panel over the room keeps the pager from scrolling to the next room until it closes. */
    public final void updateControls(boolean panelShown) {
        setControlsEnabled(!panelShown);
    }

    /** The chat's gift panel came up: its selected gift and progress views follow the room again. */
    public final void refreshGiftState() {
        if (chatSdk instanceof AbstractLiveChatFragment) {
            app.gift.GiftController controller = ((AbstractLiveChatFragment) chatSdk).getGiftController();
            if (controller != null && controller.giftPanel != null) {
                controller.giftPanel.refreshGiftState();
            }
        }
    }

    /** Whether the room's chat may send a message now. */
    public boolean canSendMessage2() {
        return chatSdk instanceof AbstractLiveChatFragment && ((AbstractLiveChatFragment) chatSdk).canSendMessage2();
    }

    /** Joins the room's chat once the room is entered and the IM connection is up. */
    public final void initChatSession() {
        ChatPresenter presenter = chatHistory;
        GameItem room = roomInfo;
        if (presenter == null || room == null || !IMManager.getInstance().isConnected()) {
            return;
        }
        UserProfile user = UserManager.instance.getCurrentUser();
        // userLevel is narrowed to int for joinRoom, and the live flag comes from isLiveActive.
        presenter.joinRoom(user.userId, room.gameId, user.nickname, user.avatar, (int) user.userLevel, isLiveActive());
    }

    /** Hands the contribution result to the room's subscribers on the main thread. */
    public static void postToHandler(LiveRoomFragment owner, final ContributeInfoResult result) {
        owner.uiHandler.post(new Runnable() {
            @Override
            public void run() {
                EventCenter.getDefault().post(result);
            }
        });
    }

    /**
     * Replaces liveConfig with a new dispatcher for this room and requests by gameKey with mode 1;
     * ChatMessageHandler receives the reply. roomInfo must be set.
     */
    public final void requestRoomInfo() {
        liveConfig = new RequestDispatcher();
        liveConfig.baseUrl = roomInfo.gameId;
        liveConfig.tag = buildInstanceTag();
        liveConfig.request(roomInfo.gameKey,
                new ChatMessageHandler(this), 1);
    }

    /**
     * Sets up call mode for the room. It reads the room's fields, releases the normal player,
     * takes or creates the CallController, destroys other cached controllers and binds callbacks.
     * A new controller starts its session; unless skipPreview, the preview and push start for
     * badge types 3 and 4, then restrictions, beam mode, stream status and a snapshot follow.
     */
    public final void applyRoomInfo(GameItem room) {
        if (room == null) {
            return;
        }
        int playbackMode;
        int badgeType;
        String badgeText;
        boolean hasFlagFour;
        String gameKey;
        boolean typeEleven;
        boolean typeEightFlagged;
        int level;
        int rankFlag;
        int flagValue;
        String extraTag;
        String gameId;
        String streamGameKey;
        int modeIndex;
        // Any exception while reading the room returns before the player is released, leaving the
        // current setup untouched.
        try {
            playbackMode = getPlaybackMode(room);
            badgeType = room.badgeType;
            room.isTypeEleven();
            rankFlag = room.hasRank() ? 1 : 0;
            flagValue = room.flagValue;
            badgeText = room.badgeText;
            gameId = room.gameId;
            hasFlagFour = room.hasFlagFour();
            extraTag = room.extraTag;
            gameKey = room.gameKey;
            level = 0;
            try {
                // A levelText that is not a number leaves level at 0.
                level = Integer.parseInt(room.levelText);
            } catch (Exception ignored) {}
            streamGameKey = room.gameKey;
            typeEleven = room.isTypeEleven();
            typeEightFlagged = room.isTypeEightFlagged();
            modeIndex = room.modeIndex;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        releasePlayer();
        Intent intent = attachedActivity.getIntent();
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-2, 39};
        int keyIndex = 0;
        int index = 0;
        while (index < 31) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String stringExtra = intent.getStringExtra(builder.append(new String(data, charset)).append(gameId).toString());
        // Reuse the controller cached for this room and release all others
        HashMap<String, Object> map = (HashMap) CallController.extras;
        boolean reused;
        // A controller found in the map already has a session, so startSession below runs only for
        // a newly created one.
        if ((playerController = (CallController) map.remove(stringExtra)) == null) {
            playerController = new CallController(streamGameKey);
            reused = false;
        } else {
            reused = true;
        }
        // Every other cached controller is destroyed and the map cleared, so at most this one
        // stays alive.
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof CallController) {
                ((CallController) value).destroy(false);
            }
        }
        ((HashMap) CallController.extras).clear();
        String tag = CallController.logPrefix;
        StringBuilder builder1 = new StringBuilder();
        byte[] data1 = {};
        byte[] key1 = {-75, 32};
        int keyIndex1 = 0;
        int index1 = 0;
        while (index1 < 36) {
            if (keyIndex1 >= 2) {
                keyIndex1 = 0;
            }
            data1[index1] ^= key1[keyIndex1];
            index1++;
            keyIndex1++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        AppUtils.logWithTag(tag, builder1.append(new String(data1, charset1)).append(reused).toString());
        CallController controller = playerController;
        FragmentActivity activity = getActivity();
        ViewGroup container = this.containerView;
        controller.activity = activity;
        controller.container = container;
        bindCallbacks();
        CallController.CallParams params = new CallController.CallParams();
        params.badgeText = badgeText;
        params.badgeType = badgeType;
        params.playbackMode = playbackMode;
        params.callMode = callMode;
        params.gameKey = gameKey;
        params.hasFlagFour = hasFlagFour;
        params.gameId = gameId;
        params.sessionToken = ApiClient.getInstance().getToken();
        int rank = params.rankFlag = rankFlag;
        if (!reused) {
            playerController.startSession(badgeType, playbackMode, rank != 0, flagValue, false, badgeText, hasFlagFour, gameKey,
                    extraTag, level);
        }
        CallController current = playerController;
        if (current != null && !skipPreview) {
            // state 1 marks the controller as starting.
            current.state = 1;
            // Without an activity the UI is told -1000 at once and no preview starts.
            if (current.activity == null) {
                PlayerCallback callback = current.callUi;
                if (callback != null) {
                    callback.onPlayError(-1000, 0);
                }
            } else {
                StringBuilder builder2 = new StringBuilder();
                byte[] data2 = {};
                byte[] key2 = {-74, 43};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 36) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    data2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                CallController.log(builder2.append(new String(data2, charset2)).append(params).toString());
                int type = params.badgeType;
                // Only badge types 3 and 4 get a camera preview and push.
                if (type == 4 || type == 3) {
                    AudioRecorder recorder = current.mediaSession;
                    VideoConfig config = null;
                    // An existing recorder is rebound to the activity's application context and
                    // handler and its camera reinitialised instead of being recreated.
                    if (recorder == null) {
                        current.mediaSession = new AudioRecorder(current.activity, 3, 2, current.mainHandler, false, null);
                    } else {
                        Activity owner = current.activity;
                        Handler handler = current.mainHandler;
                        recorder.context = owner.getApplicationContext();
                        recorder.handler = handler;
                        recorder.encodeMode = 2;
                        recorder.eventHandler = new RecorderHandler(recorder);
                        recorder.captureMode = 3;
                        recorder.accelerometer = new Accelerometer();
                        recorder.initCamera();
                        recorder.resetCamera(false, null);
                    }
                    // Encoder settings: a key frame every 4, 800,000 bps video at 15 fps, 2 audio
                    // channels at 32,000 bps, adaptive bitrate, no mirror; the preview is 480 by
                    // 640.
                    VideoConfig.Options configBuilder = new VideoConfig.Options();
                    configBuilder.keyFrameInterval = 4;
                    configBuilder.videoBitRate = 800000;
                    configBuilder.frameRate = 15;
                    configBuilder.audioChannels = 2;
                    configBuilder.audioBitRate = 32000;
                    configBuilder.encodeMethod = 1;
                    configBuilder.adaptiveBitrate = true;
                    configBuilder.mirror = false;
                    try {
                        config = new VideoConfig(configBuilder);
                        config.previewWidth = 480;
                        config.previewHeight = 640;
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Retry with the other encode method
                        configBuilder.encodeMethod = 0;
                        try {
                            config = new VideoConfig(configBuilder);
                            config.previewWidth = 480;
                            config.previewHeight = 640;
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                    AudioRecorder activeRecorder = current.mediaSession;
                    activeRecorder.sessionKey = params.gameKey;
                    activeRecorder.setSessionToken(params.sessionToken, true);
                    // If neither encode method builds a config, the UI gets -1000 and no push
                    // starts.
                    if (config == null) {
                        PlayerCallback callback = current.callUi;
                        if (callback != null) {
                            callback.onPlayError(-1000, 0);
                        }
                    } else {
                        current.mediaSession.setCallListener(current);
                        current.mediaSession.setVideoConfig(config);
                        try {
                            // A KsyRecordException during preview or push is printed, and pushing
                            // is not marked.
                            AudioRecorder previewRecorder = current.mediaSession;
                            previewRecorder.startPreview(previewRecorder.previewSurface);
                            current.paused = false;
                            current.attachPreview(current.container);
                            current.mediaSession.setMirror(false);
                            current.streamKey = params.gameKey;
                            current.startPush();
                            CallController.pushing = true;
                        } catch (KsyRecordException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            CallController started = playerController;
            if (started == null) {
                return;
            }
            // The controller is restricted for type eleven or flagged type eight rooms.
            started.restricted = typeEleven || typeEightFlagged;
            started.setExtraTag(extraTag);
            String startedTag = CallController.logPrefix;
            byte[] data3 = {};
            byte[] key3 = {8, -110};
            int index3 = 0;
            int keyIndex3 = 0;
            while (index3 < 21) {
                if (keyIndex3 >= 2) {
                    keyIndex3 = 0;
                }
                data3[index3] ^= key3[keyIndex3];
                index3++;
                keyIndex3++;
            }
            Charset charset3 = StandardCharsets.UTF_8;
            new String(data3, charset3);
            // For type eight rooms with a beam mode other than NINE_MODE, modeIndex rotates: 4
            // wraps to 0, values up to 3 go up by one, values above 4 stay. Example: 2 becomes 3.
            // Other room types use 0.
            if (roomInfo.isTypeEight()) {
                Beam9DimensUtils.NineBeamMode mode;
                if (roomInfo.hasFlagOne()) {
                    GameItem beamRoom = roomInfo;
                    Objects.requireNonNull(beamRoom);
                    byte[] emptyData = {};
                    StringDecoder decoder = Strings.decoder;
                    decoder.decode(emptyData, new byte[]{});
                    decoder.decode(new byte[]{},
                            new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    beamRoom.toString();
                    mode = Beam9DimensUtils.getNineBeamMode(beamRoom.beamConfig);
                } else {
                    mode = Beam9DimensUtils.NineBeamMode.NINE_MODE;
                }
                int beamCount = Beam9DimensUtils.beamCount;
                if (mode != Beam9DimensUtils.NineBeamMode.NINE_MODE) {
                    if (modeIndex == 4) {
                        modeIndex = 0;
                    } else if (modeIndex <= 4) {
                        modeIndex++;
                    }
                }
            } else {
                modeIndex = 0;
            }
            playerController.updateStreamStatus(streamGameKey, modeIndex);
            playerController.setMode(playbackMode);
            // Playback modes 6 and 0 send a still image decoded from a drawable, when it decodes.
            if (playbackMode == 6 || playbackMode == 0) {
                Bitmap bitmap = LMBitmapHelper.decodeResource(com.plusme.live.R.drawable.gan);
                if (bitmap != null) {
                    playerController.sendSnapshot(bitmap);
                }
            }
            // The normal player container is hidden while the call owns the screen.
            ViewGroup chat = this.chatContainer;
            if (chat != null) {
                chat.setVisibility(View.GONE);
            }
            hasCallState = true;
        }
    }

    /**
     * Runs only on the first load. It first tries the bitmap passed through ObjectRegistry under
     * an intent key, once awaitingEnter is false, and blurs it. Then it loads the room image or
     * the anchor avatar from the network and blurs it, and finally falls back to a bundled
     * drawable.
     */
    public final void loadCoverImage() {
        if (!isFirstLoad) {
            return;
        }
        if (!awaitingEnter) {
            Intent intent = attachedActivity.getIntent();
            byte[] data = {};
            byte[] key = {-74, 35};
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
            String stringExtra = intent.getStringExtra(new String(data, charset));
            if (!TextUtils.isEmpty(stringExtra)) {
                System.currentTimeMillis();
                ObjectRegistry registry = ObjectRegistry.getInstance();
                Object cached;
                // Removing under the registry lock makes the handoff one-shot: a second lookup
                // with the same key finds nothing.
                synchronized (registry) {
                    cached = null;
                    if (registry.objects.containsKey(stringExtra)) {
                        cached = registry.objects.remove(stringExtra);
                    }
                }
                Bitmap bitmap = (Bitmap) cached;
                // A missing bitmap, or one that cannot be blurred, falls through to the URL path.
                if (bitmap != null) {
                    Bitmap blurred = LMBitmapHelper.blur(bitmap);
                    if (blurred != null) {
                        setCoverBitmap(blurred);
                        isFirstLoad = false;
                        return;
                    }
                }
            }
        }
        GameItem room = roomInfo;
        if (room != null) {
            String imageUrl = room.imageUrl;
            if (TextUtils.isEmpty(imageUrl)) {
                UserProfile anchor = anchorInfo;
                if (anchor != null) {
                    imageUrl = anchor.avatar;
                }
            }
            if (!TextUtils.isEmpty(imageUrl)) {
                CommonsSDK.loadImage(imageUrl, new ImageUtils.ImageLoadListener() {
                    @Override
                    public void onLoadingFailed(String url, View view, RefreshLayoutHelper reason) {
                        // A failed load uses the bundled drawable, blurred.
                        Bitmap bitmap = LMBitmapHelper.blur(LMBitmapHelper.decodeResource(com.plusme.live.R.drawable.hfc));
                        LiveRoomFragment.this.setCoverBitmap(bitmap);
                    }

                    @Override
                    public void onLoadingComplete(String url, View view, Bitmap bitmap) {
                        if (bitmap != null && !bitmap.isRecycled() && bitmap.getWidth() > 0 && bitmap.getHeight() > 0) {
                            // Bitmaps under 4 px on a side are not blurred. Example: 3 by 200
                            // gives 3 / 4 = 0, so error 2011 is reported with the URL and room id
                            // and the cover stays as it was.
                            if (bitmap.getWidth() / 4 > 0 && bitmap.getHeight() / 4 > 0) {
                                Bitmap blurred = LMBitmapHelper.blur(bitmap);
                                LiveRoomFragment.this.setCoverBitmap(blurred);
                            } else {
                                GameItem currentRoom = LiveRoomFragment.this.roomInfo;
                                String gameId = currentRoom != null ? currentRoom.gameId : "";
                                StringBuilder builder = new StringBuilder();
                                byte[] data = {};
                                byte[] key = {60, -114};
                                int index = 0;
                                int keyIndex = 0;
                                while (index < 6) {
                                    if (keyIndex >= 2) {
                                        keyIndex = 0;
                                    }
                                    data[index] ^= key[keyIndex];
                                    index++;
                                    keyIndex++;
                                }
                                Charset charset = StandardCharsets.UTF_8;
                                StringBuilder message = builder.append(new String(data, charset)).append(url);
                                byte[] data1 = {};
                                byte[] key1 = {-37, 19};
                                int index1 = 0;
                                int keyIndex1 = 0;
                                while (index1 < 8) {
                                    if (keyIndex1 >= 2) {
                                        keyIndex1 = 0;
                                    }
                                    data1[index1] ^= key1[keyIndex1];
                                    index1++;
                                    keyIndex1++;
                                }
                                Charset charset1 = StandardCharsets.UTF_8;
                                AppUtils.reportError(2011, 1, message.append(new String(data1, charset1)).append(gameId).toString());
                            }
                        }
                    }
                });
                // isFirstLoad is cleared as soon as the load starts, not when it finishes.
                isFirstLoad = false;
                return;
            }
        }
        // No room, or no image URL, uses the bundled drawable without blurring.
        setCoverBitmap(LMBitmapHelper.decodeResource(com.plusme.live.R.drawable.hfc));
    }

    @Override
    public void setMuted(boolean muted) {
        if (muted) {
            mutedByUser = true;
        }
    }

    public final boolean isRoomPrivate() {
        GameItem room = roomInfo;
        return room != null && room.isTypeEightFlagged();
    }

    /** Set while a stream is being reloaded under a new key. */
    public boolean reloading;

    /** Whether the room screen is up: added, with its view, and its activity alive. */
    public final boolean isUiReady() {
        return isAdded() && !isViewDestroyed() && isActivityAlive();
    }

    /** Whether the room still takes results: its activity alive and the room not on its way out. */
    public final boolean isRoomActive() {
        return isActivityAlive() && !isClosing();
    }

    /** Whether the room is on its way out: its exit is reported or it was blocked. */
    public final boolean isClosing() {
        return finished || isBlocked;
    }

    /** The room's dialogs are dismissed only while its screen is up. */
    public final boolean shouldDismissDialog() {
        return isUiReady();
    }

    public final void setReloading(boolean reloading) {
        this.reloading = reloading;
    }

    public final void setPlaying(boolean playing) {
        this.isPlayingBack = playing;
    }

    /** Stops the stream on screen; the player is kept for the next stream. */
    public final void stopPlayback() {
        mainHandler.removeCallbacks(this.checkPlaybackRunnable);
        setPlaying(false);
        if (videoHolder != null) {
            videoHolder.pause();
        }
    }

    /** Whether the room's block dialog is up, so room messages wait behind it. */
    public final boolean checkBlockedDialog() {
        return isBlocked && securityDialog != null && securityDialog.isShowing();
    }

    /** A banned or closed room keeps its controls hidden. */
    public final boolean hasRoomRestriction() {
        return isRoomBanned() || isRoomClosed();
    }

    /** Leaves the room screen after the result is set. */
    public final void closeRoom() {
        Activity activity = attachedActivity;
        if (activity != null && !activity.isFinishing()) {
            activity.finish();
        }
    }

    /** Leaves the call or PK the viewer is in instead of the room. */
    public final void leaveCall() {
        ChatFraSdk sdk = chatSdk;
        if (sdk != null) {
            sdk.leave();
        }
        endCallByUser();
    }

    /**
     * Creates a new collector on each call. In call mode with a controller, the call starts on it
     * directly with true as the second argument. Otherwise applyRoomInfo first sets up the
     * controller, and the call starts with false. Both stats callbacks do nothing.
     */
    public void startRecording(boolean enableAudio, boolean enableVideo, CallListener callListener) {
        QosStatsCollector collector = statsCollector = new QosStatsCollector();
        if (callMode) {
            CallController controller = playerController;
            if (controller != null) {
                controller.startCall(callListener, true, enableAudio, enableVideo, collector.statsListener);
                statsCollector.start(new QosStatsCollector.StatsCallback() {
                    @Override
                    public void onQuality(long value1, long value2, long value3, long value4, long value5) {}

                    @Override
                    public void onDetailedQuality(long value1, long value2, long value3, long value4, long value5,
                            long value6, long value7, long value8, long value9, long value10) {}
                });
                return;
            }
        }
        applyRoomInfo(roomInfo);
        CallController current = playerController;
        if (current != null) {
            current.startCall(callListener, false, enableAudio, enableVideo, statsCollector.statsListener);
            statsCollector.start(new QosStatsCollector.StatsCallback() {
                @Override
                public void onQuality(long value1, long value2, long value3, long value4, long value5) {}

                @Override
                public void onDetailedQuality(long value1, long value2, long value3, long value4, long value5,
                        long value6, long value7, long value8, long value9, long value10) {}
            });
        }
    }

    /**
     * True only when the device check passes (isSafeEnvironment when strict, isRootedOrEmulator
     * otherwise). The SDK live must not run, and the room must not be ended, banned, closed, of
     * type ten, or set to finish on cancel. No dismissal may be pending, and the room must be
     * joined, unblocked and without an ad break. It must not be of kind one or two or sub type
     * eight, and a room-info result must be waiting.
     */
    public boolean canStartLive(boolean strict) {
        if ((strict ? DeviceChecks.isSafeEnvironment() : DeviceChecks.isRootedOrEmulator()) && !isChatSdkActive()
                && !ended && !isRoomBanned() && !isRoomClosed() && !isLiveSdkRoom() && !finishOnCancel) {
            RendaBexDissmissLiveControl control = RendaBexDissmissLiveControl.instance;
            if (!RendaBexDissmissLiveControl.pendingFinish && hasJoined && !isBlocked && !hasAdBreak) {
                GameItem room = roomInfo;
                if (room != null && !room.isKindOneOrTwo()) {
                    GameItem current = roomInfo;
                    if (current != null && !current.isSubTypeEight() && pendingRequest.requestInfo != null) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when the fragment is detached or has no view.
     */
    public final boolean isInactive() {
        return !isAdded() || isViewDestroyed();
    }

    /** True once the fragment's view is gone (not created yet, or destroyed). */
    public final boolean isViewDestroyed() {
        return getView() == null;
    }

    /** Whether the viewer is in a call of this room's chat. */
    public final boolean isInCall() {
        return isChatSdkActive() && chatSdk.isInCall();
    }

    /** Marks the room's chat SDK fragment active or inactive; nothing happens without one. */
    public final void setChatSdkFlag(boolean active) {
        ChatFraSdk sdk = chatSdk;
        if (sdk != null) {
            sdk.setChatActive(active);
        }
    }

    /**
     * The SDK fragment must be added as well as started.
     */
    public boolean isChatSdkActive() {
        Fragment fragment = chatSdk;
        return fragment != null && fragment.isAdded() ? chatSdk.isLiveStarted() : false;
    }

    /**
     * Adds this chunk to the watched total and shows at most one tip per call, at 3, 5 and 7
     * minutes. Thresholds use the total before the add. Example: 170,000 watched plus 65,000 shows
     * nothing and stores 235,000; the next call shows the three-minute tip and stores stage
     * -100029.
     */
    @Override
    public void reportWatchTime(long duration, String roomId) {
        SessionTracker tracker = SessionTracker.getInstance(AppManager.getAppContext().getApplicationContext());
        int screenType = getScreenType();
        Objects.requireNonNull(tracker);
        byte[] keyData = {};
        StringDecoder decoder = Strings.decoder;
        String screenKey = decoder.decode(keyData, new byte[]{});
        Bundle bundle = new Bundle();
        bundle.putInt(screenKey, screenType);
        long watched = SessionTracker.getLong(decoder.decode(new byte[]{}, new byte[]{}));
        String stageKey = SessionTracker.KEY_TIP_STAGE;
        long stage = SessionTracker.getLong(stageKey);
        // Once stage -100031 is stored, or while tips are disabled, neither tips nor accumulation
        // happen.
        if (stage != -100031L && SessionTracker.isTipEnabled()) {
            HashMap<String, Object> map = new HashMap<>();
            map.put(decoder.decode(new byte[]{}, new byte[]{}), roomId);
            // Tips after 7, 5 and 3 minutes of watching, each shown once
            if (watched >= 420000L) {
                decoder.decode(new byte[]{}, new byte[]{});
                CallbackRegistry.dispatch(12, SessionTracker.tipAfterSevenMinutes, map, bundle);
                SessionTracker.putLong(stageKey, -100031L);
            } else if (watched >= 300000L && stage != -100030L) {
                decoder.decode(new byte[]{}, new byte[]{});
                CallbackRegistry.dispatch(12, SessionTracker.tipAfterFiveMinutes, map, bundle);
                SessionTracker.putLong(stageKey, -100030L);
            } else if (watched >= 180000L && stage != -100029L && stage != -100030L) {
                decoder.decode(new byte[]{},
                        new byte[]{});
                CallbackRegistry.dispatch(12, SessionTracker.tipAfterThreeMinutes, map, bundle);
                SessionTracker.putLong(stageKey, -100029L);
            }
            // The new total is stored after the tip check, whatever tip was shown.
            SessionTracker.putLong(decoder.decode(new byte[]{}, new byte[]{}), watched + duration);
        }
    }

    public final boolean isRoomClosed() {
        GameItem room = roomInfo;
        return room != null && room.isTypeEleven();
    }

    public final boolean isRoomBanned() {
        GameItem room = roomInfo;
        if (room == null) {
            return false;
        }
        return room.isTypeTen();
    }

    /**
     * When the SDK accepts the invite message, the pending room request is sent.
     */
    @Override
    public void onJoinRoom(String senderId, int msgType, String senderName, int senderLevel, boolean accepted,
            String payload) {
        ChatFraSdk sdk = chatSdk;
        if (sdk != null && sdk.handleInviteMsg(senderId, msgType, senderName, senderLevel, accepted, payload)) {
            PendingRequest.sendRequest(pendingRequest);
        }
    }

    /**
     * In call mode the player is ready only when the controller has a media session and a state
     * other than -1, 0 or 1. Example: state 3 with a session gives true. Otherwise the holder must
     * exist and be in a playback state.
     */
    public boolean isPlayerReady() {
        boolean inCallMode = callMode;
        boolean ready = true;
        if (inCallMode) {
            CallController controller = playerController;
            if (controller != null) {
                int state;
                int active;
                if (controller.mediaSession != null && (state = controller.state) != -1 && state != 0 && state != 1) {
                    active = 1;
                } else {
                    active = 0;
                }
                if (active != 0) {
                    return ready;
                }
            }
            return false;
        }
        KewlPlayerVideoHolder holder = videoHolder;
        return holder == null || !holder.isInPlaybackState() ? false : ready;
    }

    @Override
    public void onGroupAudioOper(GroupAudioOperMsgContent content) {
        ChatFraSdk sdk = chatSdk;
        if (sdk != null) {
            sdk.handleGroupAudioOper(content);
        }
    }

    /**
     * Counts as finished when detached, viewless, finishing, blocked or still awaiting entry;
     * initPlayer's delayed runnables return in those cases.
     */
    public final boolean isFinishedOrEnded() {
        return !isAdded() || isViewDestroyed() || attachedActivity.isFinishing() || isBlocked || awaitingEnter;
    }

    /**
     * True for type two or type eleven rooms.
     */
    public final boolean isRoomUnavailable() {
        GameItem room = roomInfo;
        return room != null && (room.isTypeTwo() || roomInfo.isTypeEleven());
    }

    /**
     * A room with a gameId is valid only when it is of kind three; a missing room or an empty
     * gameId also returns true.
     */
    public final boolean hasValidRoom() {
        GameItem room = roomInfo;
        if (room != null && !TextUtils.isEmpty(room.gameId)) {
            if (roomInfo.isKindThree()) {
                byte[] data = {};
                byte[] key = {-96, -79};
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
                new String(data, charset);
                return true;
            }
            return false;
        }
        byte[] data = {};
        byte[] key = {27, -43};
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
        new String(data, charset);
        return true;
    }

    /**
     * A live stream here is a room with the bonus flag; null gives false.
     */
    public boolean isLiveStream(GameItem info) {
        if (info != null) {
            return info.hasBonus();
        }
        return false;
    }

    /**
     * Plays a stream key. A room with a nonzero state is skipped unless sdkState. The key is
     * cached and a playback check scheduled unless already playing. Outside call mode a matching
     * URL gets the user's token, and a changed URI resets the holder's path. Then the controller's
     * stream or the holder starts.
     */
    public final void playVideo(String streamUrl, boolean change, boolean sdkState) {
        String playUrl = streamUrl;
        GameItem room = roomInfo;
        if (room != null && room.state != 0 && !sdkState) {
            return;
        }
        byte[] encoded = {};
        byte[] key = {-43, 86};
        int index = 0;
        int keyIndex = 0;
        while (index < 16) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(encoded, charset);
        byte[] encoded1 = {};
        byte[] key1 = {-65, 77};
        int index1 = 0;
        int keyIndex1 = 0;
        while (index1 < 5) {
            if (keyIndex1 >= 2) {
                keyIndex1 = 0;
            }
            encoded1[index1] ^= key1[keyIndex1];
            index1++;
            keyIndex1++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(encoded1, charset1);
        // cachedKey holds the raw key before any token is added; getStreamId and getRoleIndex read
        // it.
        this.cachedKey = streamUrl;
        // schedules a playback check unless the stream is already playing
        schedule: {
            if (!hideControls) {
                KewlPlayerVideoHolder holder = videoHolder;
                // Outside call mode, a missing or already playing holder skips the check.
                if (holder == null || holder.isPlaying()) {
                    byte[] encoded2 = {};
                    byte[] key2 = {-113, -48};
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < 35) {
                        if (keyIndex2 >= 2) {
                            keyIndex2 = 0;
                        }
                        encoded2[index2] ^= key2[keyIndex2];
                        index2++;
                        keyIndex2++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    new String(encoded2, charset2);
                    break schedule;
                }
            }
            // Type ten and type eleven rooms get no playback check.
            if (!roomInfo.isTypeTen() && !roomInfo.isTypeEleven()) {
                boolean hidden = hideControls;
                if (hidden) {
                    CallController controller = playerController;
                    // In call mode, a missing controller or one in state 3 skips the check.
                    if (controller == null || controller.state == 3) {
                        byte[] encoded2 = {};
                        byte[] key2 = {-88, 82};
                        int index2 = 0;
                        int keyIndex2 = 0;
                        while (index2 < 56) {
                            if (keyIndex2 >= 2) {
                                keyIndex2 = 0;
                            }
                            encoded2[index2] ^= key2[keyIndex2];
                            index2++;
                            keyIndex2++;
                        }
                        Charset charset2 = StandardCharsets.UTF_8;
                        new String(encoded2, charset2);
                        break schedule;
                    }
                }
                long checkInterval;
                // Call mode uses the stored retry seconds (default 10) times 1,000, and skips the
                // check when that value is not positive. Otherwise non-free rooms wait 10,000 ms
                // and free rooms the stored interval (default 5,000 ms). Example: 8 seconds stored
                // gives 8,000 ms.
                if (hidden) {
                    Preferences preferences = Preferences.getInstance(AppManager.application);
                    String intervalKey = Preferences.KEY_CALL_RETRY_SECONDS;
                    if (preferences.getInt(intervalKey, 10) <= 0) {
                        break schedule;
                    }
                    checkInterval = Preferences.getInstance(AppManager.application).getInt(intervalKey, 10) * 1000L;
                } else {
                    GameItem current = roomInfo;
                    checkInterval = current != null && !current.isFreeType() ? 10000L
                            : Long.valueOf(Preferences.getInstance(AppManager.application).getLong(Preferences.KEY_PLAY_CHECK_INTERVAL, 5000L)).longValue();
                }
                byte[] encoded2 = {};
                byte[] key2 = {-121, -59};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 17) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    encoded2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                new String(encoded2, charset2);
                byte[] encoded3 = {};
                byte[] key3 = {-89, 112};
                int index3 = 0;
                int keyIndex3 = 0;
                while (index3 < 21) {
                    if (keyIndex3 >= 2) {
                        keyIndex3 = 0;
                    }
                    encoded3[index3] ^= key3[keyIndex3];
                    index3++;
                    keyIndex3++;
                }
                Charset charset3 = StandardCharsets.UTF_8;
                new String(encoded3, charset3);
                // Removing first keeps a single pending check per stream.
                mainHandler.removeCallbacks(this.checkPlaybackRunnable);
                mainHandler.postDelayed(this.checkPlaybackRunnable, checkInterval);
            }
        }
        if (!hideControls) {
            if (!TextUtils.isEmpty(streamUrl)) {
                byte[] encoded2 = {};
                byte[] key2 = {-77, 124};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 6) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    encoded2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset2 = StandardCharsets.UTF_8;
                // A URL starting with the prefix that does not yet contain the user's token gets a
                // suffix and the token appended.
                if (streamUrl.startsWith(new String(encoded2, charset2))
                        && !streamUrl.contains(TextBuilder.newBuilderWith("").append(UserManager.instance.getToken()).toString())) {
                    StringBuilder builder = TextBuilder.newBuilderWith(streamUrl);
                    byte[] encoded3 = {};
                    byte[] key3 = {18, 25};
                    int index3 = 0;
                    int keyIndex3 = 0;
                    while (index3 < 5) {
                        if (keyIndex3 >= 2) {
                            keyIndex3 = 0;
                        }
                        encoded3[index3] ^= key3[keyIndex3];
                        index3++;
                        keyIndex3++;
                    }
                    Charset charset3 = StandardCharsets.UTF_8;
                    StringBuilder builder1 = builder.append(new String(encoded3, charset3));
                    playUrl = ViewHelper.appendToken(UserManager.instance, builder1);
                }
            }
            KewlPlayerVideoHolder holder = videoHolder;
            if (holder != null) {
                String token = UserManager.instance.getToken();
                // SRT is turned off for every play while the current token is still stored on the
                // holder.
                holder.srtEnabled = false;
                holder.srtToken = token;
                // The path is reset only when change is true and the holder's URI differs; the new
                // path is built from cachedKey with the token appended when it has the prefix.
                if (change && !videoHolder.isSameUri(playUrl)) {
                    String cachedUrl;
                    if (!TextUtils.isEmpty(this.cachedKey)) {
                        String cached = this.cachedKey;
                        byte[] encoded2 = {};
                        byte[] key2 = {-68, 7};
                        int index2 = 0;
                        int keyIndex2 = 0;
                        while (index2 < 7) {
                            if (keyIndex2 >= 2) {
                                keyIndex2 = 0;
                            }
                            encoded2[index2] ^= key2[keyIndex2];
                            index2++;
                            keyIndex2++;
                        }
                        Charset charset2 = StandardCharsets.UTF_8;
                        if (cached.startsWith(new String(encoded2, charset2))) {
                            StringBuilder builder = new StringBuilder().append(this.cachedKey);
                            byte[] encoded3 = {};
                            byte[] key3 = {21, 113};
                            int index3 = 0;
                            int keyIndex3 = 0;
                            while (index3 < 5) {
                                if (keyIndex3 >= 2) {
                                    keyIndex3 = 0;
                                }
                                encoded3[index3] ^= key3[keyIndex3];
                                index3++;
                                keyIndex3++;
                            }
                            Charset charset3 = StandardCharsets.UTF_8;
                            StringBuilder builder1 = builder.append(new String(encoded3, charset3));
                            cachedUrl = ViewHelper.appendToken(UserManager.instance, builder1);
                        } else {
                            cachedUrl = this.cachedKey;
                        }
                    } else {
                        cachedUrl = this.cachedKey;
                    }
                    videoHolder.setVideoPath(cachedUrl);
                    attachVideoView();
                    // setSmallScreen(true) returns at once when ended is already true or the SDK
                    // refuses reconnect.
                    setSmallScreen(true);
                    StringBuilder builder = new StringBuilder();
                    byte[] encoded2 = {};
                    byte[] key2 = {-53, -4};
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < 21) {
                        if (keyIndex2 >= 2) {
                            keyIndex2 = 0;
                        }
                        encoded2[index2] ^= key2[keyIndex2];
                        index2++;
                        keyIndex2++;
                    }
                    Charset charset2 = StandardCharsets.UTF_8;
                    AppUtils.logInfo(builder.append(new String(encoded2, charset2)).append(cachedUrl).toString());
                }
                KewlPlayerVideoHolder holder2 = videoHolder;
                GameItem current = roomInfo;
                // Chasing is on only for free rooms; non-free rooms make the SDK the holder's
                // media controller.
                holder2.chasingEnabled = current != null && current.isFreeType();
                if (videoHolder != null) {
                    GameItem current2 = roomInfo;
                    if (current2 != null && !current2.isFreeType()) {
                        ChatFraSdk sdk = chatSdk;
                        if (sdk != null) {
                            videoHolder.setMediaController(sdk);
                        }
                    }
                }
            }
        }
        CallController controller = playerController;
        // In call mode with a controller, the stream plays only when an SDK exists: the controller
        // plays the room's streamId, then the SDK UI is reset or the stream status set with mode
        // 0. Otherwise the holder is marked live and started.
        if (controller != null && hideControls) {
            if (chatSdk != null) {
                controller.startPlayStream(roomInfo.streamId);
                if (roomInfo.needsUiReset()) {
                    chatSdk.resetUi();
                } else {
                    playerController.updateStreamStatus(roomInfo.gameKey, 0);
                }
            }
        } else {
            KewlPlayerVideoHolder holder = videoHolder;
            if (holder != null) {
                holder.setIsOnLive(true);
                videoHolder.start();
            }
        }
    }

    @Override
    public int getRetryTimes() {
        ChatPresenter presenter = chatHistory;
        if (presenter != null) {
            return presenter.retryTimes;
        }
        return 0;
    }

    @Override
    public void setLinkState(String price, boolean linkSelected) {
        ChatFraSdk sdk = chatSdk;
        if (sdk != null) {
            sdk.setLabel(price, linkSelected);
        }
    }

    /**
     * Removes the pending task. A fragment that is not collapsed keeps its player when there is no
     * holder or the player is globally ready, and marks isInRoom if it is ready. Without chat it
     * must also be paused; with chat, readiness alone is enough. A collapsed fragment, or a holder
     * not globally ready, is released.
     */
    public final void updatePlaybackState() {
        mainHandler.removeCallbacks(pendingTask);
        if (!isCollapsed) {
            KewlPlayerVideoHolder holder = videoHolder;
            if (holder == null || KewlPlayerVideoHolder.playerReady) {
                if (holder != null && !chatLoaded && isPlayerReady() && !videoHolder.isPlaying() || videoHolder != null && chatLoaded && isPlayerReady()) {
                    isInRoom = true;
                }
                return;
            }
        }
        releasePlayer();
    }

    /**
     * True while the end page is visible, or when the SDK grants permission and the control bar is
     * not open.
     */
    public boolean isInLiveState() {
        String firstText = DeviceChecks.firstText;
        EndWatchFragment banner = bannerView;
        if (banner == null || !banner.isVisibleFlag()) {
            ChatFraSdk sdk = chatSdk;
            if (sdk != null && sdk.hasPermission()) {
                SlidingPanelLayout panel = controlBar;
                if (panel != null && !panel.opened) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * The holder is released outside call mode on every call. Only the first call after a resume,
     * while isPaused is unset, also closes the stats lap, stopping it when collapsed and resuming
     * it otherwise, and dismisses the gift dialog.
     */
    public void releasePlayer() {
        KewlPlayerVideoHolder holder = videoHolder;
        if (holder != null && !hideControls) {
            holder.setmScreenChangedListener(null);
            videoHolder.release();
        }
        if (isPaused) {
            return;
        }
        isPaused = true;
        KewlPlayerVideoHolder holder2 = videoHolder;
        if (holder2 != null && !hideControls) {
            if (holder2.getStats() != null) {
                if (isCollapsed) {
                    videoHolder.getStats().stopLap();
                } else {
                    videoHolder.getStats().resumeLap();
                }
            }
            videoHolder.updateStats();
        }
        if (hideControls) {
            CallController controller = playerController;
            if (controller != null) {
                Stopwatch timer = controller.timer;
                if (timer != null) {
                    if (isCollapsed) {
                        timer.stopLap();
                    } else {
                        timer.resumeLap();
                    }
                }
            }
        }
        TimerDialogHelper helper = giftController;
        if (helper != null) {
            SafeDialog dialog = helper.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Stores state and seat index in the holder's stats, then stops under autoPlay2 or for type
     * eleven rooms. In call mode, remote, media and network-lost codes stop the call. A timeout
     * with an SDK stops it only when not playing, and any other code is reported. In normal mode
     * some codes restart playback and the rest are reported, and a metric follows.
     */
    @Override
    public void onPlayerError(int state, int seatIndex) {
        String tag = LiveRoomFragment.TAG;
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        XorCodec codec = CryptoTables.codec;
        TextBuilder.appendDecoded(codec, encoded, new byte[]{-99, -20}, builder, state);
        AppUtils.logWithTag(tag,
                UiUtils.appendCipherAndIndex(codec, new byte[]{}, new byte[]{}, builder, seatIndex));
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        KewlPlayerVideoHolder holder = videoHolder;
        if (holder != null && holder.getStats() != null) {
            videoHolder.getStats().stateI = state;
            videoHolder.getStats().stateJ = seatIndex;
        }
        if (autoPlay2) {
            return;
        }
        GameItem room = roomInfo;
        if (room != null && room.isTypeEleven()) {
            return;
        }
        if (hideControls) {
            if (state != CallController.codeRemoteError && state != CallController.codeMediaError && state != CallController.codeNetworkLost) {
                int timeoutCode = CallController.codeTimeout;
                if (state == timeoutCode) {
                    ChatFraSdk sdk = chatSdk;
                    if (sdk != null) {
                        if (!sdk.isPlaying) {
                            stopPlayback(true, timeoutCode);
                        }
                        return;
                    }
                }
                reportPlayEvent(state, seatIndex, 1, isHeartbeatStale());
                return;
            }
            stopPlayback(true, state);
            return;
        }
        // -110 restarts when the end page is not up, a presenter exists, IM is connected and
        // isHeartbeatStale returns true; -10000 needs only the heartbeat test. Any other case is
        // reported.
        if (state == -110 && !isLinkedMic() && isHeartbeatStale() && chatHistory != null && IMManager.getInstance().isConnected()) {
            startPlayback();
        } else if (state == -10000 && isHeartbeatStale()) {
            startPlayback();
        } else {
            reportPlayEvent(state, seatIndex, 1, isHeartbeatStale());
        }
        // Duration is the milliseconds since initPlayer's startTime.
        long duration = System.currentTimeMillis() - startTime;
        if (roomInfo != null) {
            MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{},
                    new byte[]{}));
            reporter.add(codec.decode(new byte[]{}, new byte[]{}),
                    roomInfo.isFreeType() ? codec.decode(new byte[]{}, new byte[]{}) : codec.decode(new byte[]{}, new byte[]{}));
            reporter.add(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));
            String durationKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(durationKey, Long.valueOf(duration));
            String stateKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(stateKey, Integer.valueOf(state));
            String errorKey = codec.decode(new byte[]{}, new byte[]{});
            StringBuilder errorBuilder = androidx.media3.exoplayer.drm.a_2.a(state);
            String error = UiUtils.appendCipherAndIndex(codec, new byte[]{}, new byte[]{}, errorBuilder, seatIndex);
            reporter.add(errorKey, error == null ? "" : error);
            String gameIdKey = codec.decode(new byte[]{}, new byte[]{});
            String gameId = roomInfo.gameId;
            reporter.add(gameIdKey, gameId == null ? "" : gameId);
            String hostKey = codec.decode(new byte[]{}, new byte[]{});
            // The host comes from getStreamId through Uri; a null result is sent as an empty
            // string.
            String host = getHostFromUrl(getStreamId());
            reporter.add(hostKey, host == null ? "" : host);
            String resolveIpKey = codec.decode(new byte[]{}, new byte[]{});
            DnsManager dnsManager = DnsManager.getInstance();
            getHostFromUrl(getStreamId());
            Objects.requireNonNull(dnsManager);
            reporter.add(resolveIpKey, "");
            reporter.send();
        }
    }

    /**
     * True while the end page fragment is visible.
     */
    public final boolean isLinkedMic() {
        EndWatchFragment banner = bannerView;
        return banner != null && banner.isVisibleFlag();
    }

    /**
     * Sends error 2024 with the room id, the four arguments, seconds since startTime2, a chat
     * status and the video path. Chat status is 0 without a presenter, 1 when IM is connected and
     * 2 otherwise. Exceptions while building are printed and ignored. Unless the end page shows,
     * status 1 is shown with 13 for a remote error and 12 otherwise.
     */
    public void reportPlayEvent(int errorCode, int recLostCnt, int freezeCnt, boolean freezeTime) {
        try {
            int chatStatus = chatHistory != null ? IMManager.getInstance().isConnected() ? 1 : 2 : 0;
            StringBuilder builder = new StringBuilder();
            byte[] encoded = {};
            byte[] key = {84, 4};
            XorCodec codec = CryptoTables.codec;
            StringBuilder builder1 = builder.append(codec.decode(encoded, key));
            GameItem room = roomInfo;
            StringBuilder builder2 = builder1.append(room != null ? room.gameId : "")
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(errorCode)
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(recLostCnt).append(codec.decode(new byte[]{}, new byte[]{}))
                    .append(freezeCnt)
                    .append(codec.decode(new byte[]{}, new byte[]{}))
                    .append((System.currentTimeMillis() - startTime2) / 1000L);
            byte[] encoded1 = new byte[17];
            encoded1[0] = -77;
            encoded1[1] = 55;
            encoded1[2] = -15;
            encoded1[3] = 114;
            encoded1[4] = -6;
            encoded1[5] = 115;
            encoded1[6] = -64;
            encoded1[7] = 101;
            encoded1[8] = -6;
            encoded1[9] = 116;
            encoded1[10] = -16;
            encoded1[11] = 121;
            encoded1[12] = -15;
            encoded1[13] = 114;
            encoded1[14] = -4;
            encoded1[15] = 99;
            encoded1[16] = -94;
            StringBuilder builder3 = builder2.append(codec.decode(encoded1, new byte[]{})).append(freezeTime)
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(chatStatus)
                    .append(codec.decode(new byte[]{}, new byte[]{}));
            GameItem room2 = roomInfo;
            AppUtils.reportError(2024, 0, builder3.append(room2 != null ? room2.iconName : "").toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isLinkedMic()) {
            showMessage(1, errorCode == CallController.codeRemoteError ? 13 : 12);
        }
    }

    @Override
    public int getOnlineCount() {
        GameItem room = roomInfo;
        if (room == null) {
            return 0;
        }
        return room.onlineCount;
    }

    /**
     * Returns false when blocked and true when no heartbeat was recorded. Otherwise it returns
     * true while the last heartbeat is within the timeout: 60,000 ms for non-free rooms, else the
     * stored value (default 15,000 ms). Example: a free room 10,000 ms after its heartbeat gives
     * true, and 20,000 ms gives false.
     */
    public final boolean isHeartbeatStale() {
        boolean blocked = this.isBlocked;
        boolean stale = false;
        if (blocked) {
            return false;
        }
        if (lastHeartbeat == 0L) {
            return true;
        }
        long longValue = Long.valueOf(Preferences.getInstance(AppManager.application).getLong(Preferences.KEY_HEARTBEAT_TIMEOUT, 15000L));
        GameItem room = roomInfo;
        long heartbeatTimeout = room != null && !room.isFreeType() ? 60000L : longValue;
        return System.currentTimeMillis() - lastHeartbeat <= heartbeatTimeout ? true : stale;
    }

    /**
     * Shows the end page. The input dialog and paywall are closed first. A live stream outside the
     * SDK switches to the next live unless the type is 4. When active and not under autoPlay2, the
     * room is blocked and forced to portrait, and then either the type is saved or the player and
     * SDK are torn down and an end fragment is shown.
     */
    public void showPlayer(YouTubeVideoSelection info, int pos) {
        Dialog dialog = this.chatController;
        if ((dialog != null) && dialog.isShowing()) {
            this.chatController.dismiss();
        }
        if (this.payWatcher != null) {
            this.payWatcher.release();
        }

        XorCodec xorCodec = CryptoTables.tableL;
        FileLogger.log(xorCodec.decode(new byte[]{}, new byte[]{}) + isChatSdkActive()
                + xorCodec.decode(new byte[]{}, new byte[]{}) + pos);

        if (this.isLiveStream(this.roomInfo) && !this.isChatSdkActive() && info.type != 4) {
            this.switchLive(roomInfo);
            return;
        }
        if (!autoPlay2 && !isInactive()) {
            // The same height as enterRoom's: real height less 42 dp.
            int logFileName = ScreenUtils.getRealHeight() - ScreenUtils.dpToPixelsRounded(42.0F);
            if (this.bannerHolder != null) {
                this.bannerHolder.setAvailableScrollHeight(logFileName);
            }
            int type = info.type;

            // Mode 403 is reported only on the first block.
            if (!this.isBlocked) {
                this.setPlayerMode(403);
            }
            this.isBlocked = true;
            LiveRoomActivity activity_14 = (LiveRoomActivity) this.getActivity();

            if ((activity_14 != null)
                    && !activity_14.isFinishing()
                    && !activity_14.isDestroyed()) {

                activity_14.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                // While isRetrying, set by onSaveInstanceState, only the type is stored; onStart
                // shows it later through showMessage.
                if (this.isRetrying) {
                    this.savedState = new Bundle();
                    this.savedState.putInt(xorCodec.decode(new byte[]{}, new byte[]{}), type);
                } else {
                    if (this.chatRoomHelper != null) {
                        this.chatRoomHelper.stop();
                        this.chatRoomHelper = null;
                    }
                    this.isPaused = true;
                    this.isReady = false;
                    if (this.alertDialog != null) {
                        this.alertDialog.cancel();
                        this.alertDialog = null;
                    }

                    this.releasePlayer();
                    this.setChatSdkFlag(false);
                    this.toggleSdkPlayback();
                    // The replay end page is used when both this room and the activity's room are
                    // not free and defaultType is 2; otherwise the plain end page.
                    boolean istype11 = this.roomInfo != null && !this.roomInfo.isFreeType() && activity_14.room != null && !activity_14.room.isFreeType() && this.defaultType == 2;
                    if (istype11) {
                        this.bannerView = new WatchReplayEndFragment();
                    } else {
                        this.bannerView = new EndWatchFragment();
                    }

                    EndWatchFragment watchFragment2 = this.bannerView;
                    int playType = this.getPlayerType();
                    int type2 = this.orientation;
                    watchFragment2.playStep = playType;
                    watchFragment2.sourceType = type2;
                    EndWatchFragment watchFragment2_2 = this.bannerView;
                    ChatFraSdk chatFraSdk_20 = this.chatSdk;
                    int chatFraSdkType2 = chatFraSdk_20 != null ? chatFraSdk_20.getEntryType() : 0;
                    GameItem gameItem_2 = this.roomInfo;
                    UserProfile targetUser = this.anchorInfo;
                    watchFragment2_2.pageNo = type;
                    watchFragment2_2.entryFlag = chatFraSdkType2;
                    watchFragment2_2.pendingInfo = gameItem_2;
                    watchFragment2_2.dataHolder = targetUser;
                    watchFragment2_2 = this.bannerView;

                    // Type 7 copies the selection's title and extra into the end page's owner
                    // fields.
                    if ((watchFragment2_2 != null) && (type == 7)) {
                        String videoId_5 = info.title;
                        String title_5 = (String) info.extra;
                        watchFragment2_2.ownerName = videoId_5;
                        watchFragment2_2.ownerNick = title_5;
                    }
                    // 128 is FLAG_KEEP_SCREEN_ON, which initPlayer set; the end page lets the
                    // screen sleep again.
                    this.getActivity().getWindow().clearFlags(128);

                    FrameLayout frameLayout = (FrameLayout) overlayContainer.findViewById(com.plusme.live.R.id.cnk);
                    FrameLayout.LayoutParams layoutParams_9 = (FrameLayout.LayoutParams) frameLayout.getLayoutParams();
                    frameLayout.setVisibility(View.VISIBLE);
                    // The frame is cut to 327 dp only for a type eleven room whose SDK is in
                    // compact mode, and only when the type is not 8.
                    boolean isSmallScreen = !(this.roomInfo.isTypeEleven()) ||
                            !(this.roomInfo.isTypeEleven() && this.chatSdk != null && this.chatSdk.isCompactMode()) || (type == 8);

                    if (!isSmallScreen) {
                        layoutParams_9.height = ScreenUtils.dpToPixelsRounded(327.0F);
                    }

                    ChatFraSdk chatFraSdk_21 = this.chatSdk;
                    int chatFraSdkType2_2 = chatFraSdk_21 != null ? chatFraSdk_21.getStatsType() : 0;
                    // Stats are sent with a flag that is false only for type 3.
                    this.updatePlayStats(type != 3, chatFraSdkType2_2);

                    this.getChildFragmentManager()
                            .beginTransaction()
                            .replace(com.plusme.live.R.id.cnk,
                                    this.bannerView)
                            .commitAllowingStateLoss();
                    this.setControlsVisible(false);

                    ChatFraSdk chatFraSdk = this.chatSdk;
                    if ((chatFraSdk != null) && (this.roomInfo != null)) {
                        this.chatSdk.onLiveEnd();
                    }

                    // Type eleven rooms keep their SDK fragment under the end page.
                    if (!this.roomInfo.isTypeEleven()) {
                        this.removeSdkFragment();
                    }

                    this.releaseResources();
                    ForbidNotifier forbidNotificationManager = ForbidNotifier.getInstance();
                    Runnable task = forbidNotificationManager.pendingTask;
                    if (task != null) {
                        forbidNotificationManager.handler.removeCallbacks(task);
                    }
                    this.setCanScrollState(false);
                    // Paging comes back 500 ms later unless a child fragment is shown or the room
                    // is type eleven.
                    if (this.parentFragment == null) {
                        this.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                GameItem info = roomInfo;
                                if (info != null && !info.isTypeEleven()) {
                                    setCanScrollState(true);
                                }
                            }
                        }, 500L);
                    }
                    activity_14.onEndPageShown();
                }
            }
        }
    }

    /**
     * Swaps the video for the container view: paging is locked, the chat container is emptied, the
     * player released, the camera marked as on, and hasAdBreak takes the current call mode.
     */
    public void showError() {
        byte[] data = {};
        byte[] key = {-65, 127};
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
        FileLogger.logEvent(logTag, new String(data, charset));
        this.setCanScrollState(false);
        if (this.chatContainer != null) {
            this.chatContainer.setVisibility(View.GONE);
            this.chatContainer.removeAllViews();
        }
        releasePlayer();
        this.containerView.setVisibility(View.VISIBLE);
        this.isCameraOn = true;
        this.hasAdBreak = this.hideControls;
    }

    /**
     * A matching type changes nothing. Otherwise the type is written into the room's JSON,
     * roomInfo is replaced by its reloaded copy, and gameType is set on that copy.
     */
    public void setVtype(int vtype) {
        GameItem info = this.roomInfo;
        if (info.gameType == vtype) {
            return;
        }
        info.jsonHolder.access_vtype(vtype, 2);

        this.roomInfo = this.roomInfo.reload();
        this.roomInfo.gameType = vtype;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {24, -31};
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
        StringBuilder prefixed = builder.append(new String(data, charset)).append(this.roomInfo.gameType);
        byte[] suffixData = {};
        byte[] suffixKey = {-9, 100};
        int suffixLength = suffixData.length;
        int suffixKeyLength = suffixKey.length;
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < suffixLength) {
            if (suffixKeyIndex >= suffixKeyLength) {
                suffixKeyIndex = 0;
            }
            suffixData[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        Charset suffixCharset = StandardCharsets.UTF_8;
        FileLogger.logEvent(logTag, prefixed.append(new String(suffixData, suffixCharset)).toString());
    }

    /**
     * 701 and 702, buffering start and end in IMediaPlayer's info codes, are reported to the SDK
     * with the room's gameKey; other states are ignored, as is everything without an SDK.
     */
    @Override
    public void onBufferChange(int bufferState, int type) {
        ChatFraSdk chatFraSdk = this.chatSdk;
        if (chatFraSdk == null) {
            return;
        }
        if (bufferState == 701) {
            if ((chatFraSdk != null) && (this.roomInfo != null)) {
                byte[] data = {};
                byte[] key = {117, -61};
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
                chatFraSdk.reportEvent(new String(data, charset), this.roomInfo.gameKey);
            }
        } else if (bufferState == 702 && chatFraSdk != null && this.roomInfo != null) {
            byte[] data = {};
            byte[] key = {39, 118};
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
            chatFraSdk.reportEvent(new String(data, charset), this.roomInfo.gameKey);
        }
    }

    /**
     * Tears down the current room before switching. The SDK is hidden, collapsed is set so
     * updatePlaybackState releases the player, resources are freed and the video hidden. The
     * holder, controller and paywall are dropped, and both containers are emptied.
     */
    public final void release() {
        this.hasLoaded = false;
        ChatFraSdk chatFraSdk = this.chatSdk;
        if (chatFraSdk != null) {
            chatFraSdk.setShowing(false);
            this.chatSdk.dismiss();
        }

        this.isCollapsed = true;
        this.updatePlaybackState();
        this.releaseResources2();
        this.setVideoVisible(false);
        this.videoHolder = null;
        this.playerController = null;
        this.isBlocked = false;
        this.hasSourceSet = false;
        if (this.bottomContainer != null) {
            this.bottomContainer.removeAllViews();
        }
        if (this.chatContainer != null) {
            this.chatContainer.removeAllViews();
        }
        this.pendingRequest.reset();
        if (this.payWatcher != null) {
            this.payWatcher.release();
            this.payWatcher = null;
        }
    }

    /**
     * Switches the fragment to newInfo: per-room flags and the chat position are reset, the SDK,
     * end page and holder references dropped, and enterRoom runs again. A null room changes
     * nothing.
     */
    public void applyLiveInfo(GameItem newInfo) {
        if (newInfo == null) {
            return;
        }
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {127, -43};
        int index = 0;
        int keyIndex = 0;
        while (index < 22) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder prefixed = builder.append(new String(data, charset)).append(newInfo.gameId);
        byte[] suffixData = {};
        byte[] suffixKey = {-52, 62};
        int suffixIndex = 0;
        int suffixKeyIndex = 0;
        while (suffixIndex < 11) {
            if (suffixKeyIndex >= 2) {
                suffixKeyIndex = 0;
            }
            suffixData[suffixIndex] ^= suffixKey[suffixKeyIndex];
            suffixIndex++;
            suffixKeyIndex++;
        }
        Charset suffixCharset = StandardCharsets.UTF_8;
        FileLogger.logEvent(logTag, prefixed.append(new String(suffixData, suffixCharset)).append(this).toString());
        this.roomInfo = newInfo;

        this.autoPlay2 = false;
        this.isPlayingBack = false;
        this.ended = false;
        this.controlsShownTime = 0;
        this.joinTimeMs = 0;
        this.stopped = false;
        this.hasLoaded = false;
        this.isCollapsed = false;
        this.chatSdk = null;
        this.bannerView = null;
        this.videoHolder = null;
        this.enterRoom();
        System.currentTimeMillis();
        ((app.ads.query.ChatListener) RefreshLayoutHelper.getInstance().container).onStop();
        SessionReporter reporter = this.pageTimer;
        if (reporter != null) {
            reporter.sending = false;
        }
    }

    /**
     * Routes to onStatusChanged with empty text fields.
     */
    public void showMessage(int msgId, int msgLen) {
        onStatusChanged(msgId, "", msgLen, "", "");
    }

    /**
     * Flushes IM stats, detaches and unregisters the presenter, destroys the dispatcher, and when
     * the PK controller is starting passes it the room with the controller's current mode.
     */
    public final void releaseResources() {
        IMStats.getInstance().flush();
        if (this.chatHistory != null) {
            this.chatHistory.detach(isFeatureEnabled());
        }

        if ((this.chatHistory != null) && EventHub.getDefault().isRegistered(this.chatHistory)) {
            EventHub.getDefault().unregister(this.chatHistory);
        }
        this.chatHistory = null;
        if (this.disposables != null) {
            this.disposables.destroy();
            this.disposables = null;
        }

        if (isFeatureEnabled() && this.playerController != null) {
            this.roomInfo.currentMode = this.playerController.currentMode;
            LivePkRoomController.getInstance().init(roomInfo);
        }
    }

    /**
     * Acts only when no SDK live runs and the activity is alive. It forces portrait, releases the
     * room, and copies a positive programmeId into the new room. The switch is posted, so the
     * pager moves first; the posted task reloads the cover and applies the new room.
     */
    public void switchLive(GameItem gameLink) {
        if (!isChatSdkActive() && isActivityAlive()) {
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] key = {112, 17};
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
            FileLogger.logEvent(logTag, builder.append(new String(data, charset)).append(this).toString());
            if (this.attachedActivity.getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                this.attachedActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }
            this.release();
            this.anchorInfo = null;
            this.isRecording = false;
            this.liveConfig = null;
            int programmeId = this.roomInfo.programmeId;
            if (programmeId > 0) {
                gameLink.jsonHolder.access_programme_id(programmeId, 2);
                gameLink.reload();
            }
            this.roomInfo = gameLink;
            this.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) return;
                    LiveRoomActivity st = (LiveRoomActivity) getActivity();
                    if ((st != null) && (st.pager != null)) {
                        st.pager.setCurrentItemInternal(st.currentPosition, true, true);
                    }
                    isFirstLoad = true;
                    applyLiveInfo(roomInfo);
                }
            });
        }
    }

    /**
     * True only when IM is connected and the room's status is 3.
     */
    public boolean isLiveActive() {
        boolean jinuispk = false;
        if (!IMManager.getInstance().isConnected()) {
            return false;
        }

        jinuispk = this.roomInfo != null && this.roomInfo.status == 3 ? true : false;

        return jinuispk;
    }

    /**
     * Banned rooms only, and repeated sizes are ignored. A landscape size (width >= height) fits
     * the container to the video and tells a free room's SDK; a portrait size fills the parent
     * with no margins. Example: 1280 by 720 sets autoPlay true.
     */
    public final void onSizeChanged(int widthIndex, int heightIndex) {
        if (!this.isRoomBanned()) return;
        if (this.currentLiveIndex == widthIndex && this.previousLiveIndex == heightIndex) return;

        this.currentLiveIndex = widthIndex;
        this.previousLiveIndex = heightIndex;
        this.autoPlay = widthIndex >= heightIndex;

        XorCodec xorCodec = CryptoTables.tableL;
        String tag = xorCodec.decode(new byte[]{}, new byte[]{});
        StringBuilder builder = new StringBuilder();
        LogFormat.appendInt(xorCodec, new byte[]{}, new byte[]{}, builder, widthIndex);
        LogHelper.print(tag,
                UiUtils.appendCipherAndIndex(xorCodec, new byte[]{}, new byte[]{}, builder, heightIndex));
        if (this.autoPlay) {
            this.adjustVideoLayout(widthIndex, heightIndex);
            if (this.roomInfo.isFreeType() && this.chatSdk != null) {
                this.chatSdk.setLandscape(this.autoPlay);
                this.chatSdk.refreshLayout();
            }
        } else {
            FrameLayout.LayoutParams layoutParams_15 = (FrameLayout.LayoutParams) this.bottomContainer.getLayoutParams();
            layoutParams_15.height = -1;
            layoutParams_15.width = -1;
            layoutParams_15.topMargin = 0;
            layoutParams_15.leftMargin = 0;
            this.bottomContainer.setLayoutParams(layoutParams_15);
        }
    }

    /**
     * Sets call mode from isPlayableLive and logs what decided it. With no room, or playSource -1
     * with DebugFlags.isEmpty true for the icon name, the current mode stays.
     */
    public final void reportStatus() {
        if (this.roomInfo == null) {
            return;
        }

        GameItem room3 = this.roomInfo;
        boolean hide;
        if ((room3 != null) && (room3.playSource == -1) && DebugFlags.isEmpty(room3.iconName)) {
            return;
        }
        this.hideControls = hide = isPlayableLive(this.roomInfo);
        XorCodec xorCodec = CryptoTables.tableL;
        FileLogger.logEvent(CallController.logPrefix, new StringBuilder().append(xorCodec.decode(new byte[]{}, new byte[]{})).append(hide).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.roomInfo.playSource).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.roomInfo.hasFlagOne()).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.roomInfo.hasFlagTwo()).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.roomInfo.hasFlagFour()).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.roomInfo.hasFlagThree()).toString());
    }

    public void logError(int errorCode, Exception e) {
        StringBuilder builder = new StringBuilder();
        XorCodec xorCodec = CryptoTables.tableL;
        LogFormat.appendInt(xorCodec, new byte[]{}, new byte[]{}, builder, errorCode);
        LogFormat.appendString(xorCodec, new byte[]{}, new byte[]{}, builder, "");
        FileLogger.logEvent(logTag, builder.append(xorCodec.decode(new byte[]{}, new byte[]{})).toString());
    }

    /**
     * Ends a call. It runs when remove is true or no SDK live is active, for a non-type-eight room
     * on an added, living, unblocked fragment outside autoPlay2. An SDK in a call allows it only
     * for a remote error. Call mode is left, the code recorded, and the call ended through the SDK
     * or onCallStopped.
     */
    public void stopPlayback(boolean remove, int callCode) {
        final GameItem accessVpn;
        XorCodec xorCodec = CryptoTables.tableL;
        String tag = xorCodec.decode(new byte[]{}, new byte[]{});
        StringBuilder builder = new StringBuilder();
        FileLogger.logEvent(tag,
                UiUtils.appendCipherAndIndex(xorCodec, new byte[]{}, new byte[]{}, builder, callCode));
        if (remove || !this.isChatSdkActive()) {
            ChatFraSdk chatFraSdk;
            if (
                ((accessVpn = this.roomInfo) == null || !accessVpn.isTypeEight()) &&
                this.isAdded() &&
                !this.isActivityFinishing() &&
                !this.attachedActivity.isFinishing() &&
                this.isActivityAlive() &&
                !this.isBlocked &&
                !this.autoPlay2 &&
                ((this.chatSdk == null ||
                        !this.chatSdk.isInCall() ||
                        callCode == CallController.codeRemoteError))) {
                String stateTag = xorCodec.decode(new byte[]{}, new byte[]{});
                StringBuilder stateBuilder = new StringBuilder();
                TextHelper.appendBoolean(xorCodec, new byte[]{}, new byte[]{}, stateBuilder, remove);
                FileLogger.logEvent(stateTag,
                        stateBuilder.append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.roomInfo).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.isChatSdkActive()).append(xorCodec.decode(new byte[]{}, new byte[]{})).append(this.chatSdk).toString());
                this.hideControls = false;
                this.isCameraOn = true;
                this.isAudioRoom = true;
                this.lastCallState = callCode;
                if ((chatFraSdk = this.chatSdk) != null) {
                    chatFraSdk.leave();
                    this.endCallByUser();
                } else {
                    this.onCallStopped(VCall.StopReason.USER_QUIT);
                }
            }
        }
    }

    /**
     * Reports the room's exit once. Duration comes from the holder's stats or, in call mode, the
     * call timer. Play type is 2 with an SDK live and 1 otherwise, and version is 2 in call mode.
     * Events 0 to 16 map to fixed category and reason pairs; example: 14 gives category 3, reason
     * 12. Other events send nothing but still mark the room finished.
     */
    public void reportExit(int eventType) {
        if (finished) {
            return;
        }
        Stopwatch logStats = null;
        if (videoHolder != null && !hideControls) {
            logStats = videoHolder.getStats();
        }
        if (hideControls) {
            if (playerController != null) {
                logStats = playerController.timer;
            }
        }

        // 上报直播时长
        int durationSec = 0;
        if (logStats != null) {
            long startWallTime = logStats.startWallTime;
            if (startWallTime > 0) {
                // Duration comes from the stats' start wall time; example: 125,400 ms gives 125.
                durationSec = (int) (System.currentTimeMillis() - startWallTime) / 1000;
            }
        }
        if (roomInfo != null) {
            finished = true;
            int playType = isChatSdkActive() ? 2 : 1;
            int startVersion = hideControls ? 2 : 1;
            switch (eventType) {
                case 0:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 1, 0, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 1:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 1, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 2:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 2, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 3:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 3, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 4:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 4, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 5:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 5, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 6:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 6, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 7:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 7, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 8:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 8, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 9:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 9, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 10:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 3, 1, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 11:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 3, 2, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 12:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 3, 3, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 13:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 4, 1, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 14:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 3, 12, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 15:
                case 16:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 10, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * In a call or PK with an active SDK, the call is left instead. Otherwise the steps run in
     * order, and the first that applies returns: an SDK call is hung up, the exit guide shows
     * once, the overlay permission prompt shows once, and the SDK may consume a user back press.
     * Then results are set and the room closed.
     */
    public void finishWithResult(boolean byUser, boolean allowGuide) {
        if (!isInCall() && !isPkMode || !isChatSdkActive()) {
            if (isChatSdkActive() && !isRoomPrivate() && chatSdk.isCalling()) {
                exitPending = true;
                chatSdk.hangUp();
                return;
            }
            SettingsManager settings = SettingsManager.getInstance();
            if (settings.getBoolean(SettingsManager.keyPrefix + UserManager.instance.getToken(), true)) {
                GameItem room = roomInfo;
                if ((room == null || room.isLiving()) && !isPkMode && !isRoomPrivate() && !isBlocked) {
                    ChatFraSdk sdk = chatSdk;
                    if (sdk != null && allowGuide && !sdk.isGuideShown() && !isInCall()) {
                        chatSdk.showExitGuide();
                        return;
                    }
                }
            }
            boolean floatEnabled = Preferences.from(AppManager.getAppContext()).getBoolean(UserManager.instance.getToken());
            // 提示开启悬浮窗权限
            if (floatEnabled && !SettingsManager.getInstance().isFloatDialogShown() && canStartLive(false)
                    && !this.skipFloatPermission && !PermissionHelper.canDrawOverlays()) {
                // A second exit while the permission dialog is up only dismisses it.
                LMDialogProxy shownDialog = this.floatPermissionDialog;
                if (shownDialog != null) {
                    shownDialog.dismiss();
                    return;
                }
                SettingsManager.getInstance().setFloatDialogShown();
                Activity activity = attachedActivity;
                FloatWindowPermissionsDialog dialog = new FloatWindowPermissionsDialog(activity, false);
                this.floatPermissionDialog = dialog;
                dialog.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        LiveRoomFragment.this.floatPermissionDialog = null;
                    }
                };
                dialog.cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        LiveRoomFragment.this.floatPermissionDialog = null;
                    }
                };
                dialog.showDialog();
                return;
            }
            if (byUser && (!floatEnabled || !PermissionHelper.canDrawOverlays()) && !exitWithoutPrompt) {
                ChatFraSdk sdk = chatSdk;
                if (sdk != null && sdk.handleBack()) {
                    return;
                }
            }
            isCollapsed = true;
            Activity activity = attachedActivity;
            if (activity instanceof LiveRoomActivity) {
                // The result carries the pager position. A non-user exit then sets a second result
                // intent with a true flag, which replaces the first.
                int position = ((LiveRoomActivity) activity).currentPosition;
                Intent intent = new Intent();
                byte[] data = {};
                byte[] key = {-118, 9};
                int index = 0;
                int keyIndex = 0;
                while (index < 17) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                intent.putExtra(new String(data, charset), position);
                attachedActivity.setResult(-1, intent);
            }
            if (!byUser) {
                Intent intent = new Intent();
                byte[] data = {};
                byte[] key = {120, 40};
                int index = 0;
                int keyIndex = 0;
                while (index < 16) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                intent.putExtra(new String(data, charset), true);
                attachedActivity.setResult(-1, intent);
            }
            closeRoom();
            return;
        }
        leaveCall();
    }

    /**
     * Stamps startTime2 on the first start, cancels the pending check, marks playing and passes
     * playerListener to the holder's releasePlayer.
     */
    public final void startPlayback() {
        byte[] data = {};
        byte[] key = {-109, -127};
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
        new String(data, charset);
        if (startTime2 == 0L) {
            byte[] data2 = {};
            byte[] key2 = {6, 116};
            int length2 = data2.length;
            int keyLength2 = key2.length;
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < length2) {
                if (keyIndex2 >= keyLength2) {
                    keyIndex2 = 0;
                }
                data2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            new String(data2, charset2);
            startTime2 = System.currentTimeMillis();
        }
        mainHandler.removeCallbacks(this.checkPlaybackRunnable);
        setPlaying(true);
        if (videoHolder != null) {
            videoHolder.releasePlayer(true, playerListener);
        }
    }

    @Override
    public void onCancel3() {
        if (chatEventListener != null) {
            chatEventListener.onCancel3();
        }
    }

    // A left swipe on the top third of the room opens the recommended lives beside it
    public boolean isTopSwipeEnabled() {
        return chatEventListener != null && isInLiveState();
    }

    /**
     * Forwards to onCancel3, so the listener handles the swipe.
     */
    public void onTopSwipe() {
        onCancel3();
    }

    // While the room's panel is dragged sideways the pager of rooms holds still
    public void mixPlayer(boolean scrollable) {
        setCanScrollState(scrollable);
    }

    /**
     * Sends message 1001 after one second unless one is already queued, so the pulse is requested
     * at most once per wait.
     */
    public final void scheduleHide() {
        if (!uiHandler.hasMessages(1001)) {
            Message msg = new Message();
            msg.what = 1001;
            uiHandler.sendMessageDelayed(msg, 1000L);
        }
    }

    /**
     * Reports the mode to the share timer when it exists.
     */
    public void setPlayerMode(int mode) {
        if (chatInputView != null) {
            chatInputView.report(mode);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        System.currentTimeMillis();
        super.onActivityCreated(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (chatSdk != null) {
            chatSdk.onActivityResult(requestCode, resultCode, intent);
        }
    }

    /**
     * The control bar learns whether the new orientation is landscape, and a relayout with the
     * configuration is posted so it runs after the change settles.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        if (overlayContainer != null) {
            boolean landscape = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);

            if (controlBar != null) {
                controlBar.setLandScreen(landscape);
            }

            mainHandler.post(new LayoutRunnable(this, configuration));
        }
    }

    /**
     * FLAG_SECURE is cleared on creation; handleRoomMessage sets it again for subscription rooms.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        homePresenter = new com.beldetia.homepage.presenter.LiveRoomRecommender(new com.beldetia.homepage.presenter.LiveRoomRecommender.Host() {
            @Override
            public Activity getActivity() {
                return LiveRoomFragment.this.getActivity();
            }
        });
        ErrorReporter.track(ErrorReporter.EVENT_LIFECYCLE);
        ErrorReporter.track(ErrorReporter.EVENT_SCREEN);
    }

    /**
     * Builds the root once. The first layout records its size as the screen override, then removes
     * its own listener, and refreshes the controller's surface in call mode. Later calls return
     * the same root, so enterRoom runs only once.
     */
    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        if (overlayContainer == null) {
            overlayContainer = (ViewGroup) layoutInflater.inflate(com.plusme.live.R.layout.gc, viewGroup, false);
            overlayContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ScreenUtils.setOverrideHeight(bottom - top);
                    ScreenUtils.setOverrideWidth(right - left);
                    overlayContainer.removeOnLayoutChangeListener(this);

                    if (hideControls) {
                        if (playerController != null) {
                            playerController.updateSurfaceRect();
                        }
                    }
                }
            });

            coverImage = (RemoteImageView) overlayContainer.findViewById(com.plusme.live.R.id.dvg);
            coverImage.setOnClickListener(GuideClickListener.textClickSecond);
            chatPanel = (ChatPanelLayout) overlayContainer.findViewById(com.plusme.live.R.id.hrj);
            contentLayout = chatPanel;
            animView = (ShapeImageView) overlayContainer.findViewById(com.plusme.live.R.id.duq);


            bottomBarView = overlayContainer.findViewById(com.plusme.live.R.id.dpn);
            bottomBarView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    finishWithResult(true, true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            enterRoom();
        }
        return overlayContainer;
    }

    /**
     * Clears the cover drawable; unless autoPlay2 is set, it unbinds the SDK's call listener and
     * runs the full teardown.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        String tag = LiveRoomFragment.logTag;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-13, 5};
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
        AppUtils.logWithTag(tag, builder.append(new String(data, charset)).append(autoPlay2).toString());
        if (coverImage != null) {

            coverImage.setImageDrawable(null);
        }

        if (autoPlay2) {
            return;
        }

        if (chatSdk != null) {
            chatSdk.setVcallListener(null);
        }
        releaseResources2();

    }

    /**
     * Cancels the gift helper's countdown and drops the helper. When lastErrorTime was stamped, it
     * then sends a statistics event that records whether the cover was still visible.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TimerDialogHelper helper = giftController;
        if (helper != null) {
            byte[] data = {};
            byte[] key = {-25, 65};
            int index = 0;
            int keyIndex = 0;
            while (index < 23) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            CountdownTask timer = helper.timer;
            if (timer != null) {
                timer.cancel();
                helper.timer = null;
            }
            giftController = null;
            danmakuController = null;
        }
        //statistics
        if (roomInfo != null && coverImage != null) {
            if (lastErrorTime > 0) {
                String errorSource;
                if (coverImage.getVisibility() == View.VISIBLE) {
                    byte[] data = {};
                    byte[] key = {64, -103};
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
                    errorSource = new String(data, charset);
                } else {
                    byte[] data = {};
                    byte[] key = {87, 50};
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
                    errorSource = new String(data, charset);
                }
                byte[] data = {};
                StringDecoder decoder = CryptoTables.decoder;
                StatEvent event = StatEvent.create(decoder.decode(data, new byte[]{}));
                event.put(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}));
                event.put(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}));
                event.put(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}));
                String name = decoder.decode(new byte[]{}, new byte[]{});
                String value = decoder.decode(new byte[]{}, new byte[]{}) + roomInfo.gameKey
                        + decoder.decode(new byte[]{}, new byte[]{}) + roomInfo.gameId
                        + decoder.decode(new byte[]{}, new byte[]{}) + errorSource
                        + decoder.decode(new byte[]{}, new byte[]{});
                event.put(name, value == null ? "" : value);
                event.send();
            }
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * When collapsing in call mode, the call timer goes to the reporter. If the follow preference
     * and canStartLive allow, the reporter is handed to LivePkRoomController and it is marked
     * starting; otherwise starting is cleared. Then toggleSdkPlayback destroys the controller.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (autoPlay2) {
            return;
        }


        if (isCollapsed && hideControls) {
            if (playerController != null) {
                Stopwatch logStats = playerController.timer;

                if (eventBus != null) {
                    eventBus.statsSnapshot = logStats;
                }
                boolean liveFollow = Preferences.from(AppManager.getAppContext()).getBoolean(UserManager.instance.getToken());
                if (liveFollow && canStartLive(false)) {
                    LivePkRoomController.getInstance().liveSession = eventBus;
                    LivePkRoomController.getInstance().starting = true;
                } else {
                    LivePkRoomController.getInstance().starting = false;
                }
                toggleSdkPlayback();


            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (chatSdk != null) {
            chatSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * isInRoom, set by updatePlaybackState at stop time, makes the holder start again once here.
     */
    @Override
    public void onResume() {
        this.isRetrying = false;

        if (isInRoom) {

            if (videoHolder != null) {

                videoHolder.setIsOnLive(true);
                videoHolder.start();
            }
            isInRoom = false;
        }
        super.onResume();
    }

    /**
     * Only flags isRetrying, which makes showPlayer store the end type instead of committing a
     * fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle bundle) {
        this.isRetrying = true;
    }


    /**
     * roomInfo is read before the autoPlay2 check, so it must be set. A saved end type is shown
     * with code 11 and cleared, and the watch timer starts if it is unset (-1).
     */
    @Override
    public void onStart() {
        super.onStart();
        byte[] data = {};
        StringDecoder decoder = CryptoTables.decoder;
        decoder.decode(data, new byte[]{});
        toString();
        decoder.decode(new byte[]{},
                new byte[]{});
        Objects.toString(roomInfo);
        decoder.decode(new byte[]{},
                new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        String iconName = roomInfo.iconName;
        if (autoPlay2) {
            return;
        }

        isRetrying = false;

        if (savedState != null) {
            showMessage(savedState.getInt(decoder.decode(new byte[]{}, new byte[]{})), 11);
            savedState = null;
        }

        if (chatHistory != null && !le0.c_2.c().h(chatHistory)) {
            le0.c_2.c().o(chatHistory);
        }


        if (eventBus != null) {
            if (eventBus.watchStartTime == -1L) {
                eventBus.watchStartTime = System.currentTimeMillis();
            }
        }
    }

    /**
     * Pauses the watch timer, then lets updatePlaybackState keep or release the player.
     */
    @Override
    public void onStop() {
        super.onStop();
        String tag = LiveRoomFragment.logTag;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-88, 36};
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
        AppUtils.logWithTag(tag, builder.append(new String(data, charset)).append(isCollapsed).toString());
        if (autoPlay2) {
            return;
        }
        if (eventBus != null) {
            eventBus.pauseWatchTimer();
        }

        updatePlaybackState();

    }
    /**
     * Position and duration are in ms, as the 60 * 1000 threshold and the / 1000L conversions
     * show. The tick is ignored entirely while autoPlay2 is set (its default), while the banner
     * pager is smooth scrolling, or in call mode.
     */
    @Override
    public void onPlaybackTick(long position, long duration) {
        if (autoPlay2 || bannerHolder != null && bannerHolder.smoothScrolling || hideControls) {
            return;
        }
        if(getActivity() != null) {
            LiveRoomActivity activity = (LiveRoomActivity) getActivity();
        }
        // Watch time is reported only for live streams, in chunks longer than a minute. Example:
        // lastPlayTime 10,000 and position 75,000 give 65,000 > 60,000, so 65,000 is reported and
        // lastPlayTime becomes 75,000.
        if (videoHolder != null && videoHolder.isLive) {
            if (lastPlayTime == 0) {
                lastPlayTime = position;
            } else {
                long duration2 = position - lastPlayTime;
                if (duration2 > 60 * 1000) {
                    reportWatchTime(duration2, roomInfo.gameKey);
                    lastPlayTime = position;
                }
            }
        }
        byte[] bs = {89, 109, 23, 82, 21, 99, 0, 103, 11, 82, 21, 99, 0, 107, 23, 101, 45, 107, 26, 105, 89, 97,
                12, 112, 11, 103, 23, 118, 89, 63, 89};
        byte[] key = {121, 2};
        int i = 0;
        int k = 0;
        while (i < 31) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        byte[] bs2 = {112, 16, 63, 16, 49, 8, 112, 89, 112};
        byte[] key2 = {80, 100};
        int i2 = 0;
        int k2 = 0;
        while (i2 < 9) {
            if (k2 >= 2) {
                k2 = 0;
            }
            bs2[i2] ^= key2[k2];
            i2++;
            k2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(bs2, charset1);
        // Absolute time in ms is the room start plus the player offset. Example: startSeconds
        // 1,000 and position 2,500 give 1,002,500. Chat is replayed only when this differs from
        // the value handled on the previous tick.
        long current = roomInfo.startSeconds * 1000L + position;
        if (joinTimeMs != current) {
            ChatPresenter presenter = chatPresenter;
            if (presenter != null) {
                ArrayList<ChatHistoryListResult.ChatData> messages = presenter.messages;
                int[] cursorState = presenter.cursorState;
                boolean shown;
                // dispatchMessages resumes from messageIndex and leaves the next index in
                // cursorState[2]. That index is written back only on success, so the next tick
                // continues from where this one stopped.
                if (presenter.dispatchMessages(current, messages, cursorState, presenter.messageIndex, null)) {
                    presenter.messageIndex = cursorState[2];
                    shown = true;
                } else {
                    shown = false;
                }
                // Nothing in memory for this position: fall back to the cached chat log segment.
                if (!shown && presenter.messages != null) {
                    // The reader comes from a static holder, so its segments, pending list and
                    // per-segment readers carry over from one tick to the next.
                    ChatLogReader logReader = ChatLogReader.Holder.INSTANCE;
                    // While the shared reader's state is 1, no segment lookup is done and nothing
                    // is dispatched from disk.
                    if (logReader.state != 1) {
                        ArrayList<SegmentIndex.Segment> segments = logReader.segments;
                        SegmentIndex.Segment segment = null;
                        if (segments != null && segments.size() != 0) {
                            // Picks the last segment whose time is strictly below current,
                            // assuming ascending times. Example: times 0, 60,000, 120,000 and
                            // current 90,000 pick 60,000 and break at 120,000. If current is at or
                            // before the first time, segment stays null and nothing is read.
                            for (SegmentIndex.Segment item : logReader.segments) {
                                long time = item.time;
                                if (current > time) {
                                    segment = item;
                                    continue;
                                }
                                if (segment != null && current < time) {
                                    break;
                                }
                            }
                        }
                        if (segment != null) {
                            // The segment file is looked up by the presenter's video id and the
                            // segment time rendered as text.
                            if (!ImageSaveQueue.getInstance().getFile(presenter.videoId,
                                    TextBuilder.build(new StringBuilder(), segment.time, "")).exists()) {
                                // Not downloaded yet: move it to the front of the queue.
                                ArrayList<SegmentIndex.Segment> pending = ChatLogReader.Holder.INSTANCE.pendingSegments;
                                // Removing before inserting at index 0 keeps the segment in the
                                // queue once, at the front, whether or not it was already queued.
                                pending.remove(segment);
                                pending.add(0, segment);
                            } else {
                                ChatLogReader reader = ChatLogReader.Holder.INSTANCE;
                                long segmentTime = segment.time;
                                HashMap<Long, CacheFileReader> readers = reader.readers;
                                CacheFileReader cacheReader;
                                // The map is created lazily and keeps one CacheFileReader per
                                // segment time. The same reader and its cursor are reused on later
                                // ticks instead of reloading the file.
                                if (readers == null) {
                                    reader.readers = new HashMap<>();
                                    cacheReader = new CacheFileReader();
                                    reader.readers.put(segmentTime, cacheReader);
                                } else {
                                    cacheReader = readers.get(segmentTime);
                                    if (cacheReader == null) {
                                        cacheReader = new CacheFileReader();
                                        reader.readers.put(segmentTime, cacheReader);
                                    }
                                }
                                ArrayList<ChatHistoryListResult.ChatData> cached = cacheReader.messages;
                                // Once a segment's messages are loaded, later ticks dispatch
                                // straight from them and advance that reader's own cursor.
                                if (cached != null && cached.size() > 0) {
                                    int[] readerCursor = cacheReader.cursorState;
                                    // The segment reader's own cursor advances here, so replay
                                    // from memory and from disk keep separate positions.
                                    presenter.dispatchMessages(current, cacheReader.messages, readerCursor,
                                            cacheReader.messageIndex, cacheReader);
                                    cacheReader.messageIndex = readerCursor[2];
                                } else {
                                    // The file name is filePrefix + videoId + a one-character
                                    // separator + segment time + fileSuffix, inside getDirPath,
                                    // which is created if missing.
                                    String videoId = presenter.videoId;
                                    String segmentName = Texts.join(segment.time, "");
                                    String dirPath = cacheReader.getCacheDir();
                                    File dir = new File(dirPath);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    String parentPath = cacheReader.getCacheDir();
                                    StringBuilder builder = new StringBuilder().append(CacheFileReader.filePrefix)
                                            .append(videoId);
                                    // The single separator byte is XORed with the first key byte
                                    // only, because the loop runs once.
                                    byte[] separator = {73};
                                    byte[] separatorKey = {22, 43};
                                    int i3 = 0;
                                    int k3 = 0;
                                    while (i3 < 1) {
                                        if (k3 >= 2) {
                                            k3 = 0;
                                        }
                                        separator[i3] ^= separatorKey[k3];
                                        i3++;
                                        k3++;
                                    }
                                    Charset charset2 = StandardCharsets.UTF_8;
                                    String fileName = builder.append(new String(separator, charset2)).append(segmentName)
                                            .append(CacheFileReader.fileSuffix).toString();
                                    File logFile = new File(parentPath, fileName);
                                    boolean opened;
                                    // If the file is missing or cannot be opened, nothing is
                                    // dispatched this tick. Because cacheReader.messages stays
                                    // empty, the next tick tries to open it again.
                                    if (logFile.exists()) {
                                        try {
                                            cacheReader.fileReader = new FileReader(logFile);
                                            FileReader fileReader = cacheReader.fileReader;
                                            cacheReader.reader = new BufferedReader(fileReader);
                                            cacheReader.opened = true;
                                            opened = true;
                                        } catch (FileNotFoundException e) {
                                            e.printStackTrace();
                                            opened = false;
                                        }
                                    } else {
                                        opened = false;
                                    }
                                    if (opened) {
                                        // Only a successful parse is stored in
                                        // cacheReader.messages. After that, the branch at the
                                        // cached check above serves this segment.
                                        ArrayList<String> lines = cacheReader.readLines();
                                        if (lines != null) {
                                            ChatHistoryListResult result = ChatHistoryListResult.parse2(lines);
                                            if (result != null && result.isSuccess()) {
                                                ArrayList list = cacheReader.messages = result.arrayList;
                                                int[] readerCursor = cacheReader.cursorState;
                                                presenter.dispatchMessages(current, list, readerCursor,
                                                        cacheReader.messageIndex, cacheReader);
                                                cacheReader.messageIndex = readerCursor[2];
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Updated even when no chat was shown, so an unchanged position on the next tick skips the
        // whole chat step.
        joinTimeMs = current;
        // Seconds come from integer division. Example: 125,400 ms becomes 125.
        if (videoHolder.isPlaying() && position >= 0 && duration > 0) {

            // A tick with a negative position or a duration of 0 or less sends nothing.
            uiHandler.sendMessage(uiHandler.obtainMessage(201, (int) (position / 1000L), (int) (duration / 1000L)));
        }

        if(videoHolder == null || !videoHolder.isPlaying()) {
            return;
        }

        // Stats are folded in only while playing. updateStats refreshes the holder's figures
        // before they are read.
        videoHolder.updateStats();
        // A null stats object ends the tick before any counters change.
        Stopwatch stats = videoHolder.getStats();
        if (stats == null) return;

        // Incremented once per sampled tick. The fields below keep running sums (pauseFlag,
        // peakTime, durationZ), a maximum (ticksG, bufferStart) and a minimum (ticksH).
        stats.retryCount += 1;
        stats.pauseFlag = (long) (stats.pauseFlag + stats.pauseTime);

        stats.peakTime += stats.accumulatedLap;

        if (stats.accumulatedLap > stats.ticksG) {
            stats.ticksG = stats.accumulatedLap;
        }
        // A ticksH of 0 is treated as unset, so the first sample always replaces it. A real sample
        // of 0 is therefore overwritten by the next sample.
        if (stats.accumulatedLap <= stats.ticksH || stats.ticksH == 0) {
            stats.ticksH = stats.accumulatedLap;
        }
        stats.durationZ += stats.skipCount;
        if (stats.skipCount > stats.bufferStart) {
            stats.bufferStart = stats.skipCount;
        }
        // Latency buckets are below 100, 100 to 499, 500 to 999, and 1000 or more. Example:
        // latency 450 increments phaseEnd.
        if (stats.latency < 100) {
            stats.phaseStart += 1;
        } else if (stats.latency < 500) {
            stats.phaseEnd += 1;
        } else if (stats.latency < 1000) {
            stats.phaseDuration += 1;
        } else {
            stats.phaseCount += 1;
        }
    }

    /**
     * For free rooms, pushes retryCount as the countdown when it is positive, then always
     * refreshes the SDK dialog with roomInfo. Nothing happens when chatSdk is null.
     */
    public final void refreshChatRoom(boolean requestMinutes) {
        if (chatSdk != null) {
            if (roomInfo.isFreeType()) {
                if (null != chatSdk) {
                    int retry = this.retryCount;
                    if (retry > 0) {
                        chatSdk.setCountdown(retry);
                    }
                }
            }

            chatSdk.setDialogData(roomInfo);
        }

    }

    /**
     * Falls back from cachedKey to roomInfo.iconName and then to an empty string. The middle step
     * can still yield null if iconName is null.
     */
    public final String getStreamId() {
        if (!TextUtils.isEmpty(cachedKey)) {
            return cachedKey;
        }
        if (roomInfo != null) {
            return roomInfo.iconName;
        }
        return "";
    }

    /**
     * Applies flag only when the page reports it is scrollable or when scrolling is being turned
     * off. The SDK can veto the change entirely or force it to false. Example: flag true on a page
     * that is not scrollable changes nothing unless bufferState is 2.
     */
    public void setCanScrollState(boolean flag) {
        LiveRoomActivity page = (LiveRoomActivity) getActivity();
        if (page == null) {
            return;
        }
        byte[] bs = {-99, 72, -36, 69, -99, 22, -99};
        byte[] key = {-67, 43};
        int length = bs.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        byte[] bs2 = {-27, 100, -88, 41, -90, 102, -85, 66, -85, 102, -89, 107, -96, 84, -90, 117, -86, 107, -87, 47,
                -20, 39, -8, 39};
        byte[] key2 = {-59, 7};
        int length2 = bs2.length;
        int keyLength2 = key2.length;
        int i2 = 0;
        int k2 = 0;
        while (i2 < length2) {
            if (k2 >= keyLength2) {
                k2 = 0;
            }
            bs2[i2] ^= key2[k2];
            i2++;
            k2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(bs2, charset1);
        page.isScrollEnabled();
        if (page.isScrollEnabled() || !flag) {
            if (null != chatSdk) {
                // Returning here also skips the bufferState check below.
                if (!chatSdk.canHandleScroll()) {
                    return;
                }
                if (!chatSdk.isScrollEnabled()) {
                    flag = false;
                }
            }

            if (!isChatSdkActive()) {
                canScroll = flag;
            }
            if (bannerHolder != null) {
                bannerHolder.setIsCanScroll(flag);
            }
        }
        // Runs after the flag is applied, so buffer state 2 always ends with scrolling disabled on
        // both the field and the pager.
        if(bufferState == 2) {
            if (!isChatSdkActive()) {
                canScroll = false;
            }
            if (bannerHolder != null) {
                bannerHolder.setIsCanScroll(false);
            }
        }

    }

    /**
     * Uri.parse throws on a null url, which is caught, leaving an empty string. A URL without an
     * authority part makes getHost return null, which is returned as is.
     */
    public final String getHostFromUrl(String url) {
        String host = "";
        try {
            Uri uri = Uri.parse(url);
            host = uri.getHost();// 获取host域名
        } catch (NullPointerException e) {
        }
        return host;
    }

    /**
     * Fits the video to the full screen width while keeping its aspect. Example: 1280×720 on a
     * 1080-pixel-wide screen gives ratio 0.5625 and height 607. The width must be positive,
     * because with 0 the float ratio is infinite or NaN.
     */
    public final void adjustVideoLayout(int videoWidth, int videoHeight) {
        float ratio = 1.0F * videoHeight / videoWidth;
        int screenHeight = ScreenUtils.getRealHeight();
        int screenWidth = ScreenUtils.getScreenWidth();
        ViewGroup.LayoutParams params = bottomContainer.getLayoutParams();
        ((FrameLayout.LayoutParams) params).height = (int) (screenWidth * ratio);
        ((FrameLayout.LayoutParams) params).width = screenWidth;
        float top = com.google.android.gms.measurement.internal.a_2.b(screenWidth, ratio, screenHeight, 4.0F);
        ((FrameLayout.LayoutParams) params).topMargin = (int) top - ScreenUtils.dpToPixelsRounded(15.0F);
        ((FrameLayout.LayoutParams) params).leftMargin = 0;

        // Stores the video's bottom edge in pixels (height plus top margin). refreshChatRoom later
        // reuses this value as the countdown passed to the SDK.
        retryCount = ((FrameLayout.LayoutParams) params).height + ((FrameLayout.LayoutParams) params).topMargin;
        if (roomInfo.isFreeType()) {
            if (null != chatSdk) {
                int retry = this.retryCount;
                if (retry > 0) {
                    chatSdk.setCountdown(retry);
                }
            }
        }
        // The params object was modified in place. Setting it back is what makes the view lay out
        // again with the new size and margins.
        bottomContainer.setLayoutParams(params);
    }

    @Override
    public String getRoomTitle() {
        return chatPresenter != null ? chatPresenter.roomTitle : "";
    }

    /**
     * Activity scroll actions 4 and 55 take priority. Otherwise the room's positive liveType is
     * used, else defaultType.
     */
    public int getPlayerType() {
        LiveRoomActivity activity = (LiveRoomActivity) getActivity();

        if (null != activity) {
            if (activity.scrollAction == 4
                    || activity.scrollAction == 55) {
                return activity.scrollAction;
            }
        }
        int level = roomInfo != null ? roomInfo.liveType : 0;
        return level > 0 ? level : defaultType;
    }

    /**
     * In call mode this registers with the controller and returns, so the video holder gets no
     * callbacks. Otherwise the holder gets both the loading and the progress callback.
     */
    public final void bindCallbacks() {
        if (hideControls && null != playerController) {
            playerController.callUi = this;
            playerController.stateUi = this;
            playerController.chatHost = this;
            return;
        }
        KewlPlayerVideoHolder v = videoHolder;
        if (null != v) {
            v.setLoadingCallback(this);
            v.setCallback(this);
        }
    }

    /**
     * For defaultType 214 or 114 the activity's sourceType wins. For 2 it wins only when it equals
     * 112. All other cases fall back as in getPlayerType.
     */
    public int getScreenType() {
        LiveRoomActivity activity = ((LiveRoomActivity) getActivity());
        if (null != activity) {
            if (defaultType == 214) {
                return activity.pageType;
            } else if (defaultType == 114) {
                return activity.pageType;
            } else if (defaultType == 114) {
                return activity.pageType;
            } else if (defaultType == 2) {
                int type = activity.pageType;
                if (type == 112) {
                    return type;
                }
            }
        }
        int level = roomInfo != null ? roomInfo.liveType : 0;
        return level > 0 ? level : defaultType;
    }

    // Puts the player's view into the container that fits the current room layout.
    public final void attachVideoView() {
        // A banned room shows the player in bottomContainer, reattached on every size change so
        // layout follows the video's aspect. It is also attached at once if the size is already
        // known. Otherwise the player goes into chatContainer.
        if (videoHolder == null) {
            return;
        }
        if (isRoomBanned()) {
            videoHolder.setmScreenChangedListener(new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer player, int width, int height, int sarNum, int sarDen) {
                    onSizeChanged(width, height);
                    if (bottomContainer != null) {
                        bottomContainer.removeAllViews();
                    }
                    videoHolder.setParentView(bottomContainer);
                    bottomContainer.setVisibility(View.VISIBLE);
                    if (isRoomBanned()) {
                        backgroundView.setBackgroundColor(-14481073);
                    }
                }
            });
            if (videoHolder.getmVideoWidth() != 0 && videoHolder.getmVideoHeight() != 0) {
                onSizeChanged(videoHolder.getmVideoWidth(), videoHolder.getmVideoHeight());
                if (bottomContainer != null) {
                    bottomContainer.removeAllViews();
                }
                videoHolder.setParentView(bottomContainer);
                if (isRoomBanned()) {
                    backgroundView.setBackgroundColor(-14481073);
                }
            }
        } else {
            if (chatContainer != null) {
                chatContainer.removeAllViews();
                chatContainer.setVisibility(View.VISIBLE);
                if (videoHolder != null) {
                    videoHolder.setParentView(chatContainer);
                }
            }
        }
    }

    /**
     * Logs the requested state. Showing makes the background visible and sets the controls: in
     * normal mode they stay visible until the first frame has rendered, and in call mode while the
     * controller's state is not 3.
     */
    public final void setVideoVisible(boolean visible) {
        StringBuilder builder = new StringBuilder();
        byte[] bs = {-121, -59, -101, -38, -92, -63, -107, -44, -67, -61, -110, -62, -44, -34, -100, -62, -125, -105,
                -44};
        byte[] key = {-12, -83};
        int i = 0;
        int k = 0;
        while (i < 19) {
            if (k >= 2) {
                k = 0;
            }
            bs[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(logTag, builder.append(new String(bs, charset)).append(visible).toString());
        if (visible) {
            backgroundView.setVisibility(View.VISIBLE);
            if (videoHolder != null && !hideControls) {
                visible = !videoHolder.getIsFirstFrame();
            } else {
                if (playerController != null && hideControls) {
                    visible = playerController.state != 3;
                }
            }
            setControlsVisible(visible);
        } else {

            // Hiding is posted to mainHandler, so the activity is checked again when it runs.
            // commitAllowingStateLoss keeps the removal from throwing if state was already saved.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (!isActivityAlive()) {
                        return;
                    }
                    if (backgroundView != null) {
                        backgroundView.setVisibility(View.GONE);
                    }
                    removeSdkFragment();
                    if (bannerView != null) {
                        getChildFragmentManager().beginTransaction().remove(bannerView).commitAllowingStateLoss();
                        bannerView = null;
                    }
                }
            });

        }
    }

    /**
     * Stores the sound state, then applies it through setAudioEnabled.
     */
    public void setSoundEnabled(boolean enabled) {
        soundState.enabled = enabled;
        setAudioEnabled(enabled);
    }

    /**
     * In call mode this toggles whether the stream engine may send audio, doing nothing if the
     * recorder or engine is absent. Otherwise it mutes or restores playback volume on both
     * channels (0 or 1).
     */
    public void setAudioEnabled(boolean enabled) {
        if (hideControls && playerController != null) {
            StringBuilder builder = new StringBuilder();
            byte[] bs = {109, 119, 106, 66, 114, 115, 103, 68, 113, 123, 125, 119, 62, 50, 62, -3, -94, -120, 62,
                    50};
            byte[] key = {30, 18};
            int i = 0;
            int k = 0;
            while (i < 20) {
                if (k >= 2) {
                    k = 0;
                }
                bs[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            CallController.log(builder.append(new String(bs, charset)).append(enabled).toString());
            AudioRecorder recorder = playerController.mediaSession;
            if (recorder != null) {
                LiveStreamEngine engine = recorder.streamEngine;
                if (engine != null) {
                    engine.setCanSpeake(enabled);
                }
            }
        } else {
            if (null != videoHolder) {
                videoHolder.setVolume(enabled ? 1.0F : 0.0F, enabled ? 1.0F
                        : 0.0F);
            }
        }
    }

    @Override
    public int getLevel() {
        // Returns 0 when no room is bound.
        return roomInfo == null ? 0 : roomInfo.level;
    }

    /**
     * Applies subscription info unless the block dialog is up. Status 1 with count 7 plays the URL
     * from the message or shows the paywall. Status 2 plays the URL or opens the input dialog. Any
     * other status plays the URL or shows the danmaku overlay and a prompt dialog with the room's
     * details.
     */
    public final void handleRoomMessage(Object data) {
        if (checkBlockedDialog()) {
            canShowOverlay = false;
            return;
        }
        SubscriptionRequest.SubscriptionInfo info = (SubscriptionRequest.SubscriptionInfo) data;
        String message = info.avatarUrl;
        // bufferState takes the subscription status, so status 2 makes setCanScrollState end with
        // paging off.
        this.bufferState = info.status;

        if (info.status == 1 && info.count == 7) {
            // Blocked or landscape rooms take no action for status 1.
            if (this.isBlocked) {
                return;
            }
            if (this.autoPlay) {
                return;
            }
            if (getActivity() != null) {
                // FLAG_SECURE
                getActivity().getWindow().setFlags(8192, 8192);
            }
            if (!TextUtils.isEmpty(message)) {
                lastMessage = message;
                roomInfo.splitNameTags(message);
                roomInfo.splitDescTags(message);
                String nextId = PlayUrls.buildPlayUrl(roomInfo.iconName, message);
                if (!TextUtils.isEmpty(nextId)) {
                    canShowOverlay = true;
                    reloadStream(nextId);
                    sendContribute();
                }
                return;
            }
            canShowOverlay = false;
            Product product = info.config;
            AnchorSubGearInfo gearInfo = info.gearInfo;
            int payType = info.subType;
            boolean hasReward = info.isVip;
            initPayWatcher(roomInfo);
            this.payWatcher.show(getChildFragmentManager(), product, false, null, gearInfo, payType, hasReward);
        } else if (info.status == 2) {
            if (getActivity() != null) {
                getActivity().getWindow().setFlags(8192, 8192);
            }
            if (!TextUtils.isEmpty(message)) {
                // Status 2 locks paging before the stream reloads.
                if (this.bannerHolder != null) {
                    this.bannerHolder.setIsCanScroll(false);
                }
                lastMessage = message;
                roomInfo.splitNameTags(message);
                roomInfo.splitDescTags(message);
                String nextId = PlayUrls.buildPlayUrl(roomInfo.iconName, message);
                if (!TextUtils.isEmpty(nextId)) {
                    reloadStream(nextId);
                    sendContribute();
                }
                return;
            }
            canShowOverlay = false;
            if (this.controlBar != null) {
                this.controlBar.smoothSlide(true);
            }
            setControlsVisible(false);
            if (this.chatController == null) {
                this.chatController = new InputDialog(getActivity(), new ChatPanelBinder(this));
            }
            this.chatController.show();
        } else {
            if (!TextUtils.isEmpty(message)) {
                lastMessage = message;
                this.bottomBarContainer.setVisibility(8);
                roomInfo.splitNameTags(message);
                roomInfo.splitDescTags(message);
                String nextId = PlayUrls.buildPlayUrl(roomInfo.iconName, message);
                if (!TextUtils.isEmpty(nextId)) {
                    reloadStream(nextId);
                    sendContribute();
                }
                return;
            }
            if (this.isBlocked) {
                return;
            }
            if (this.autoPlay) {
                return;
            }
            canShowOverlay = false;
            // obfuscated string: XOR with a repeating key
            byte[] data1 = {};
            byte[] key1 = {-109, -52};
            for (int i = 0, j = 0; i < data1.length; i++, j++) {
                if (j >= key1.length) {
                    j = 0;
                }
                data1[i] ^= key1[j];
            }
            new String(data1, StandardCharsets.UTF_8);
            byte[] data2 = {};
            byte[] key2 = {-33, -43};
            for (int i = 0, j = 0; i < data2.length; i++, j++) {
                if (j >= key2.length) {
                    j = 0;
                }
                data2[i] ^= key2[j];
            }
            new String(data2, StandardCharsets.UTF_8);
            // The helper and its overlay are built once and reused for later messages.
            if (this.giftController == null) {
                this.bottomBarContainer.setVisibility(View.VISIBLE);
                this.giftController = new TimerDialogHelper(this.mainHandler, this.getActivity());
                TimerDialogHelper helper = this.giftController;
                ViewGroup container = this.bottomBarContainer;
                byte[] data3 = {};
                byte[] key3 = {41, 52};
                for (int i = 0, j = 0; i < 24; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data3[i] ^= key3[j];
                }
                new String(data3, StandardCharsets.UTF_8);
                DanmakuOverlay overlay = new DanmakuOverlay(helper.activity, container, new DanmakuSettings(), helper.handler);
                helper.danmaku = overlay;
                overlay.clickListener = new DanmakuToastListener(helper);
                overlay.initHandler();
                this.danmakuController = new DanmakuController(overlay);
            }
            if (this.controlBar != null) {
                this.controlBar.smoothSlide(true);
            }
            setControlsVisible(false);
            this.bottomBarContainer.setVisibility(View.VISIBLE);
            TimerDialogHelper helper = this.giftController;
            GameItem roomInfo = this.roomInfo;
            UserProfile anchorInfo = this.anchorInfo;
            String userName = info.name;
            int rank = info.rank;
            ChatDialogBinder listener = new ChatDialogBinder(this);
            if (Objects.requireNonNull(helper) != null) {
                if (roomInfo == null) {
                    byte[] data4 = {};
                    byte[] key4 = {70, 6};
                    for (int i = 0, j = 0; i < 29; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data4[i] ^= key4[j];
                    }
                    new String(data4, StandardCharsets.UTF_8);
                } else {
                    // The large image falls back from the room's displayName to the anchor's
                    // avatar, and the thumbnail from the anchor's small avatar to its avatar. When
                    // either is empty, a URI built from the package name and a drawable id is used
                    // instead.
                    String avatarUrl = roomInfo.displayName;
                    if (TextUtils.isEmpty(avatarUrl) && anchorInfo != null) {
                        avatarUrl = anchorInfo.avatar;
                    }
                    String avatarUrlThumb = null;
                    if (anchorInfo != null) {
                        avatarUrlThumb = anchorInfo.smallAvatar;
                        if (TextUtils.isEmpty(avatarUrlThumb)) {
                            avatarUrlThumb = anchorInfo.avatar;
                        }
                    }
                    helper.dialog = new PromptDialog(helper.activity);
                    helper.dialog.listener = listener;
                    String formattedInfo = roomInfo.title;
                    String processedForm = helper.formatDuration(roomInfo);
                    int battlePoint = roomInfo.battlePoint;
                    PromptDialog dialog = helper.dialog;
                    boolean freeType = roomInfo.isFreeType();
                    dialog.confirmView.setAppText(formattedInfo);
                    dialog.hintView.setAppText(userName);
                    TextHelper.setAppTextWithPrefix(rank, "", dialog.subtitleView);
                    dialog.messageView.setAppText(TextValidator.formatNumber(battlePoint));
                    dialog.cancelView.setAppText(processedForm);
                    // Free rooms show the footer and note with one detail text; other rooms hide
                    // them and use another text.
                    if (freeType) {
                        dialog.footerView.setVisibility(View.VISIBLE);
                        dialog.noteView.setVisibility(View.VISIBLE);
                        ViewUtils.setTextWithID(com.plusme.live.R.string.gxc, dialog.detailView);
                    } else {
                        dialog.footerView.setVisibility(View.GONE);
                        dialog.noteView.setVisibility(View.INVISIBLE);
                        ViewUtils.setTextWithID(com.plusme.live.R.string.gxo, dialog.detailView);
                    }
                    if (TextUtils.isEmpty(avatarUrl)) {
                        StringBuilder builder = new StringBuilder();
                        byte[] data5 = {};
                        byte[] key5 = {-10, 99};
                        for (int i = 0, j = 0; i < 6; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data5[i] ^= key5[j];
                        }
                        StringBuilder prefix = builder.append(new String(data5, StandardCharsets.UTF_8)).append(dialog.context.getPackageName());
                        byte[] data6 = {83};
                        byte[] key6 = {124, -9};
                        for (int i = 0, j = 0; i < 1; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data6[i] ^= key6[j];
                        }
                        avatarUrl = androidx.media3.common.f0_2.g(prefix, new String(data6, StandardCharsets.UTF_8),
                                com.plusme.live.R.drawable.ghg);
                    }
                    if (TextUtils.isEmpty(avatarUrlThumb)) {
                        StringBuilder builder = new StringBuilder();
                        byte[] data7 = {};
                        byte[] key7 = {15, 7};
                        for (int i = 0, j = 0; i < 6; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data7[i] ^= key7[j];
                        }
                        StringBuilder prefix = builder.append(new String(data7, StandardCharsets.UTF_8)).append(dialog.context.getPackageName());
                        byte[] data8 = {-110};
                        byte[] key8 = {-67, -66};
                        for (int i = 0, j = 0; i < 1; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data8[i] ^= key8[j];
                        }
                        avatarUrlThumb = androidx.media3.common.f0_2.g(prefix, new String(data8, StandardCharsets.UTF_8),
                                com.plusme.live.R.drawable.ghg);
                    }
                    dialog.secondButton.displayImage(avatarUrlThumb);
                    CommonsSDK.loadImage(avatarUrl, new ImageLoadListener(dialog));
                    helper.dialog.show();
                }
            }
        }
    }

    // the chat input is closed: the controls hidden when it opened come back
    public void onInputDialogClosed() {
        canShowOverlay = true;
        if (this.controlBar != null) {
            this.controlBar.smoothSlide(false);
        }
        setControlsVisible(true);
    }

    /**
     * Restricted rooms never show controls. Shown and unblocked, the cover and bottom bar appear,
     * pendingTask is queued 800 ms ahead, paging locks and chat resumes after one second.
     * Otherwise they are hidden with the pulse, paging is released, free rooms report how long
     * controls showed, and the SDK is timed out.
     */
    public final void setControlsVisible(boolean visible) {
        boolean state_active;
        if (this.hasRoomRestriction()) {
            visible = false;
        }
        byte[] data = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(data, new byte[]{});
        if (visible && !this.isBlocked) {
            state_active = true;
        } else {
            state_active = false;
        }
        this.ended = state_active;
        if (this.ended) {
            this.coverImage.setVisibility(View.VISIBLE);
        } else {
            this.coverImage.setVisibility(View.GONE);
        }
        if (this.ended) {
            this.bottomBarView.setVisibility(View.VISIBLE);
        } else {
            this.bottomBarView.setVisibility(View.GONE);
        }
        if (this.ended) {
            this.uiHandler.postDelayed(this.pendingTask, 800L);
        } else {
            this.uiHandler.removeCallbacks(this.pendingTask);
            this.animView.setVisibility(View.GONE);
            this.animView.clearAnimation();
        }
        if (visible) {
            this.setCanScrollState(false);
            this.uiHandler.postDelayed(new ChatResumeTask(this), 1000L);
        } else {
            this.setCanScrollState(true);
        }
        codec.decode(new byte[]{}, new byte[]{});
        if (this.ended) {
            this.controlsShownTime = System.currentTimeMillis();
        } else {
            long timeDiff = System.currentTimeMillis() - this.controlsShownTime;
            if (this.roomInfo != null && this.roomInfo.isFreeType()) {
                MetricsReporter statsLogger = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
                String statType = codec.decode(new byte[]{}, new byte[]{});
                String gameId = this.roomInfo.gameId;
                if (gameId == null) {
                    gameId = "";
                }
                statsLogger.addParam(statType, gameId);
                String metricType = codec.decode(new byte[]{}, new byte[]{});
                statsLogger.params.put(metricType, timeDiff);
                statsLogger.flushRecords();
            }
        }
        if (!this.ended && this.chatSdk != null) {
            this.chatSdk.onTimeout();
        }
    }

    @Override
    public IMNetworkHelper.IMNetworkInfo getNetworkInfo() {
        return null;
    }

    @Override
    public boolean isSpecialPage() {
        return true;
    }

    @Override
    public boolean isCdlPage() {
        return true;
    }

    /**
     * Holds the room-info result and the indexes commit uses to start SDK timers; reset on each
     * room change.
     */
    public class PendingRequest {
        /** The room fragment this request belongs to. */
        public final LiveRoomFragment owner = LiveRoomFragment.this;
        public app.vcall.net.RoomInfoRequest.Result2 requestInfo;
        public boolean isRunning;
        public int roomIndex = -1;
        public int pendingIndex = -1;

        /**
         * Sends a room-info request with the screen width and height for free, non-banned,
         * portrait rooms, tagged with the instance tag; ChatEventCallback receives the reply.
         * roomInfo is read before the checks, so it must be set.
         */
        public static void sendRequest(PendingRequest request) {
            Objects.requireNonNull(request);
            byte[] data = {};
            XorCodec codec = CryptoTables.codec;
            codec.decode(data, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            Objects.toString(request.getOuter());
            codec.decode(new byte[]{}, new byte[]{});
            LiveRoomFragment outer = request.getOuter();
            String gameId = outer.roomInfo.gameId;
            if (outer.isRoomBanned() || outer.autoPlay || !outer.roomInfo.isFreeType()) {
                return;
            }
            HttpMsg requestMsg = new RoomInfoRequest(request.getOuter().roomInfo.gameId, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight(), new ChatEventCallback(request));
            requestMsg.tag = request.getOuter().buildInstanceTag();
            HttpManager.getInstance().send(requestMsg);
        }

        /**
         * Marks the request running. With a result, a room index and an SDK, a free portrait room
         * applies any pending index to the result's type. For type eleven rooms, or with a call
         * controller, it registers the SDK timer and adds one to the result's count. pendingIndex
         * then goes back to -1.
         */
        public void commit() {
            this.isRunning = true;
            byte[] data = {};
            XorCodec codec = CryptoTables.codec;
            codec.decode(data, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            Objects.toString(LiveRoomFragment.this);
            codec.decode(new byte[]{}, new byte[]{});
            Objects.toString(this.requestInfo);
            codec.decode(new byte[]{}, new byte[]{});
            app.vcall.net.RoomInfoRequest.Result2 requestInfo = this.requestInfo;
            LiveRoomFragment liveFragment = LiveRoomFragment.this;
            GameItem roomInfo = liveFragment.roomInfo;
            String gameId = roomInfo.gameId;
            if (this.roomIndex == -1 || requestInfo == null) {
                return;
            }
            if (requestInfo == null || liveFragment.chatSdk == null) {
                return;
            }
            if (!liveFragment.autoPlay && liveFragment.roomInfo.isFreeType()) {
                if (this.pendingIndex != -1) {
                    requestInfo.type = this.pendingIndex;
                }
                if (LiveRoomFragment.this.chatSdk == null) {
                    return;
                }
                if (LiveRoomFragment.this.roomInfo.isTypeEleven() || LiveRoomFragment.this.playerController != null) {
                    int roomId = this.roomIndex;
                    LiveRoomFragment.this.chatSdk.registerTimer(roomId, requestInfo);
                    LiveRoomFragment.this.chatSdk.increaseCount(requestInfo.dataId, 1L);
                }
                this.pendingIndex = -1;
            }
        }

        /**
         * Clears the running flag, the result and both indexes back to -1.
         */
        public void reset() {
            byte[] data1 = {};
            byte[] key1 = {-25, 78};
            for (int i = 0, j = 0; i < data1.length; i++, j++) {
                if (j >= key1.length) {
                    j = 0;
                }
                data1[i] ^= key1[j];
            }
            new String(data1, StandardCharsets.UTF_8);
            byte[] data2 = {};
            byte[] key2 = {-127, 20};
            for (int i = 0, j = 0; i < data2.length; i++, j++) {
                if (j >= key2.length) {
                    j = 0;
                }
                data2[i] ^= key2[j];
            }
            new String(data2, StandardCharsets.UTF_8);
            Objects.toString(LiveRoomFragment.this);
            this.isRunning = false;
            this.requestInfo = null;
            this.roomIndex = -1;
            this.pendingIndex = -1;
        }

        private LiveRoomFragment getOuter() {
            return LiveRoomFragment.this;
        }
    }

    /**
     * Moves to the next stream key in the tag list matching the current role and plays it, unless
     * the activity is finishing or the room is landscape.
     */
    public class NextItemTask implements Runnable {
        public NextItemTask(ChatUtils utils) {
        }

        /**
         * Returns the entry after item, wrapping to the first; an unknown or last item also gives
         * the first, and a null list gives item itself. Example: B in [A, B, C] gives C, and C
         * gives A. The list must not be empty; run checks size first.
         */
        public final String nextInList(String item, List<String> items) {
            if (items == null) {
                return item;
            }
            int index = items.indexOf(item);
            if (index >= 0 && index < items.size() - 1) {
                index++;
            } else {
                index = 0;
            }
            return items.get(index);
        }

        @Override
        public void run() {
            String logTag = LiveRoomFragment.logTag;
            String streamId = LiveRoomFragment.this.getStreamId();
            byte[] data = {};
            XorCodec codec = CryptoTables.codec;
            codec.decode(data, new byte[]{});

            if (LiveRoomFragment.this.roomInfo != null) {
                // Role 0 cycles through name tags and role 1 through desc tags; a list with no
                // entries leaves the key unchanged.
                if (LiveRoomFragment.this.roomInfo.nameTags.size() >= 1 && LiveRoomFragment.this.getRoleIndex() == 0) {
                    streamId = this.nextInList(streamId, LiveRoomFragment.this.roomInfo.nameTags);
                    codec.decode(new byte[]{}, new byte[]{});
                }
                if (LiveRoomFragment.this.roomInfo.descTags.size() >= 1 && LiveRoomFragment.this.getRoleIndex() == 1) {
                    streamId = this.nextInList(streamId, LiveRoomFragment.this.roomInfo.descTags);
                    codec.decode(new byte[]{}, new byte[]{});
                }
            }

            if (LiveRoomFragment.this.isActivityFinishing() || LiveRoomFragment.this.attachedActivity.isFinishing() || LiveRoomFragment.this.autoPlay) {
                return;
            }
            codec.decode(new byte[]{}, new byte[]{});
            LiveRoomFragment.this.playVideo(streamId, true, true);
        }
    }

    @Override
    public void onConfirm() {
        ChatFraSdk.PkListener listener = chatEventListener;
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Releases paging to its last value, stops the collector, and recomputes call mode: badge 3 or
     * 4 with flag two and not an audio room. The containers are swapped, and the activity finishes
     * if finishOnCancel. When a call held the camera, playback resumes in the matching mode.
     */
    public void onCallStopped(VCall.StopReason reason) {
        String tag = LiveRoomFragment.logTag;
        StringBuilder builder = new StringBuilder();
        // XOR-decoded log text
        byte[] prefix = {};
        byte[] prefixKey = {58, -14};
        int length = prefix.length;
        int keyLength = prefixKey.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            prefix[i] ^= prefixKey[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder message = builder.append(new String(prefix, charset)).append(reason == null ? "" : reason.name());
        byte[] suffix = {-87, -95};
        byte[] suffixKey = {-119, -4};
        int suffixLength = suffix.length;
        int suffixKeyLength = suffixKey.length;
        int k = 0;
        int m = 0;
        while (k < suffixLength) {
            if (m >= suffixKeyLength) {
                m = 0;
            }
            suffix[k] ^= suffixKey[m];
            k++;
            m++;
        }
        Charset suffixCharset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(tag, message.append(new String(suffix, suffixCharset)).toString());

        if (bannerHolder != null) {
            bannerHolder.setIsCanScroll(canScroll);
        }
        if (adHolder != null) {
            adHolder.stop();
            adHolder = null;
        }

        if (roomInfo != null && roomInfo.hasFlagTwo()) {
            int badgeType = roomInfo.badgeType;
            hideControls = (badgeType == 4 || badgeType == 3) && !isAudioRoom;
        } else {
            hideControls = false;
        }

        if (containerView != null && !hideControls) containerView.setVisibility(View.GONE);

        if (chatContainer != null && !hideControls) chatContainer.setVisibility(View.VISIBLE);

        boolean isVCalling = isCameraOn;
        isCameraOn = false;

        if (attachedActivity != null && !attachedActivity.isFinishing() && !isActivityFinishing()) {
            if (finishOnCancel) {
                attachedActivity.setResult(Activity.RESULT_OK);
                attachedActivity.finish();
            } else if (isVCalling) {
                isCollapsed = false;
                isPaused = false;
                if (hideControls) {
                    if (playerController == null) {
                        startPlayback();
                    }
                    containerView.setVisibility(View.VISIBLE);
                    if (chatSdk != null && chatSdk instanceof ChatFragment) {
                        Objects.requireNonNull((ChatFragment) chatSdk);
                    }
                    if (playerController != null) {
                        playerController.callUi = this;
                        playerController.stateUi = this;
                        playerController.chatHost = this;
                        playerController.resetSession();
                    }
                    setSmallScreen(false);
                } else {
                    startPlayback();
                    setVideoVisible(true);
                }
                // The room's stream is played again unless both call mode and the ad-break flag
                // are set.
                if (!hideControls || !hasAdBreak) {
                    playVideo(getStreamId(), true, true);
                }
            }
        }
    }

    /**
     * Tells the SDK the user quit the call; nothing happens without an SDK.
     */
    public final void endCallByUser() {
        if (chatSdk != null) chatSdk.onVcallStopped(VCall.StopReason.USER_QUIT);
    }

    /**
     * Returns 0 when cachedKey equals the icon name or a name tag, and 1 when it equals the alt
     * key or a desc tag; anything else gives 0. The icon and alt keys are checked before the
     * lists, and a missing room gives 0.
     */
    public int getRoleIndex() {
        if (roomInfo == null) return 0;
        if (TextUtils.equals(roomInfo.iconName, cachedKey)) return 0;
        if (TextUtils.equals(roomInfo.altKey, cachedKey)) return 1;
        for (String key: roomInfo.nameTags) {
            if (TextUtils.equals(key, cachedKey)) return 0;
        }
        for (String key: roomInfo.descTags) {
            if (TextUtils.equals(key, cachedKey)) return 1;
        }
        return 0;
    }

    @Override
    public void onRequestShowMessage() {
        if (roomInfo != null && !roomInfo.isFreeType() && !isLinkedMic()) {
            showMessage(0, 1);
        }
    }

    /**
     * Acts only when ended changes, the SDK allows reconnect, autoPlay2 is unset and the end page
     * is not up. Small mode shows controls while the player is not ready; full mode hides them and
     * stops the page timer. The SDK is active only in full mode.
     */
    public final void setSmallScreen(final boolean isSmall) {
        if (ended == isSmall || (chatSdk != null && !chatSdk.canReconnect())) {
            return;
        }

        if (autoPlay2) return;
        if (isLinkedMic()) {
            return;
        }

        ended = isSmall;

        if (ended) {
            if (!isPlayerReady()) {
                setControlsVisible(true);
            }
        } else {
            setControlsVisible(false);
            stopPageTimer();
        }
        setChatSdkFlag(!isSmall);
    }

    /**
     * Leaves at once with RESULT_OK and no prompts.
     */
    public void finishWithResult() {
        isCollapsed = true;
        attachedActivity.setResult(Activity.RESULT_OK);
        attachedActivity.finish();
    }

    public final boolean isLiveSdkRoom() {
        return roomInfo != null && roomInfo.isTypeTen();
    }

    /**
     * Reattaches a banned room's view and loops live streams, stops the heartbeat, and reports the
     * play duration since startTime2. For non-free rooms it asks the holder whether it can pause,
     * then tells the SDK the live ended.
     */
    @Override
    public void onPlaybackEnded() {
        byte[] bs = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(bs, new byte[]{});
        if (!hideControls) {
            if (isRoomBanned()) {
                attachVideoView();
            }
            if (videoHolder != null && isLiveStream(roomInfo)) {
                videoHolder.setLooping(true);
            }
        }
        mainHandler.removeCallbacks(this.heartbeatRunnable);
        lastHeartbeat = 0L;
        codec.decode(new byte[]{},
                new byte[]{});
        getStreamId();
        durationMs = System.currentTimeMillis() - startTime2;
        System.currentTimeMillis();
        if (roomInfo != null) {
            MetricsReporter reporter = MetricsReporter.create(codec.decode(new byte[]{},
                    new byte[]{}));
            reporter.add(codec.decode(new byte[]{}, new byte[]{}),
                    roomInfo.isFreeType() ? codec.decode(new byte[]{}, new byte[]{}) : codec.decode(new byte[]{}, new byte[]{}));
            reporter.add(codec.decode(new byte[]{}, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));
            String durationKey = codec.decode(new byte[]{}, new byte[]{});
            long duration = durationMs;
            reporter.params.put(durationKey, Long.valueOf(duration));
            String zeroValueKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(zeroValueKey, Integer.valueOf(0));
            reporter.add(codec.decode(new byte[]{}, new byte[]{}), "");
            String gameIdKey = codec.decode(new byte[]{}, new byte[]{});
            String gameId = roomInfo.gameId;
            reporter.add(gameIdKey, gameId == null ? "" : gameId);
            String hostKey = codec.decode(new byte[]{}, new byte[]{});
            String host = getHostFromUrl(getStreamId());
            reporter.add(hostKey, host == null ? "" : host);
            String dnsKey = codec.decode(new byte[]{}, new byte[]{});
            DnsManager dnsManager = DnsManager.getInstance();
            getHostFromUrl(getStreamId());
            Objects.requireNonNull(dnsManager);
            reporter.add(dnsKey, "");
            reporter.send();
            if (!roomInfo.isFreeType()) {
                KewlPlayerVideoHolder holder = videoHolder;
                if (holder != null) {
                    holder.canPause();
                }
            }
        }
        ChatFraSdk sdk = chatSdk;
        if (sdk != null) {
            sdk.onLiveEnded();
        }
    }

    /**
     * Pushes room and anchor data into the SDK, which must be set. The name prefers the room's
     * owner, while the cover prefers the anchor's URL, then the room's. The SDK is paused and then
     * started last.
     */
    public final void bindSdkInfo() {
        chatSdk.bindRoom(roomInfo);
        ChatFraSdk sdk = chatSdk;
        UserInfo2 anchor = anchorInfo;
        String userName = roomInfo != null ? roomInfo.ownerName :
                (anchor != null ? anchor.nickname : null);
        String imageUrl;
        if (anchor != null && !TextUtils.isEmpty(anchor.coverUrl)) {
            imageUrl = anchor.coverUrl;
        } else {
            imageUrl = roomInfo != null && !TextUtils.isEmpty(roomInfo.coverUrl) ? roomInfo.coverUrl : null;
        }
        sdk.showLiveInfo(userName, imageUrl,
                roomInfo.gameId, roomInfo.isFreeType(),
                roomInfo.gameKey, false, roomInfo.mode,
                roomInfo.extraTag, roomInfo.subType);
        chatSdk.showNotice(anchorInfo != null ? anchorInfo.notice :
                (roomInfo != null ? roomInfo.notice : null));
        chatSdk.setMicEnabled(roomInfo.micFlag == 1);
        chatSdk.pauseRoom();

        if (anchorInfo != null && !TextUtils.isEmpty(anchorInfo.titleOverride)) {
            chatSdk.setTitle(anchorInfo.titleText);
        }

        chatSdk.onLiveStart();
    }

    /**
     * Ignored without a room, while the end page is up, or once inited is set. Event 7 parses msg
     * into errorCode. With both thumb and cover set, the end page gets localized text and the
     * cover.
     */
    @Override
    public void onStatusChanged(final int event, final String msg, final int delayTime, final
    String thumb, final String coverUrl) {
        if (roomInfo == null) return;
        if (!isLinkedMic() && !inited) {
            if (event == 7 && !TextUtils.isEmpty(msg)) {
                try {
                    errorCode = Integer.parseInt(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (!TextUtils.isEmpty(thumb) && !TextUtils.isEmpty(coverUrl)) {
                String newCoverUrl = LocalizedText.extractLocalized(thumb);
                showPlayer(new YouTubeVideoSelection(event, true, newCoverUrl, coverUrl), delayTime);
            } else {
                showPlayer(new YouTubeVideoSelection(event), delayTime);
            }
        }
    }

    /**
     * Clears the global in-call flag and resets the media session when a controller exists.
     */
    public void resetSdkState() {
        CallController controller = playerController;
        if (controller != null) {
            CallController.inCall = false;
            AudioRecorder session = controller.mediaSession;
            if (session != null) {
                session.resetSession();
            }
        }
    }

    /**
     * While the PK controller is starting, the session key goes to it before the controller is
     * destroyed with the same flag.
     */
    public void toggleSdkPlayback() {
        if (playerController != null) {
            if (isFeatureEnabled() && playerController.mediaSession != null) {
                LivePkRoomController x = LivePkRoomController.getInstance();
                x.bindLiveSdk(playerController.mediaSession.sessionKey);
            }
            playerController.destroy(isFeatureEnabled());
        }
    }

    /**
     * Type ten and eleven rooms with an active SDK ask before leaving, one dialog at a time;
     * guests in type ten see another message. Confirming stops the SDK stream in type ten and
     * leaves. Any other room leaves at once.
     */
    public final void showExitDialog() {
        if (isLiveSdkRoom() || isRoomClosed()) {
            if (isChatSdkActive()) {
                if (exitDialog != null) return;
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(attachedActivity);
                String msg = ResourceProvider.getInstance().getString(R.string.kwg);
                if (isLiveSdkRoom() && chatSdk != null && chatSdk.isGuest()) {
                    msg = ResourceProvider.getInstance().getString(R.string.aci);
                }
                builder.params.message = msg;
                builder.setPositiveButton(R.string.laa, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog = null;
                        if (isLiveSdkRoom()) {
                            if (chatSdk != null) {
                                chatSdk.stopPlayback2();
                            }
                        }
                        LiveRoomFragment.this.finishWithResult();
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });
                builder.setNegativeButton(R.string.gmh, new DialogInterface.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(DialogInterface dialog, int which) {
                        exitDialog = null;
                        SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                    }
                });

                exitDialog = builder.create();
                exitDialog.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        exitDialog = null;
                    }
                };
                exitDialog.setCanceledOnTouchOutside(true);
                exitDialog.show();
            } else {
                finishWithResult();
            }
        } else {
            finishWithResult();
        }
    }

    /**
     * Removes the SDK fragment with commitAllowingStateLoss after flagging it as displaying, then
     * drops the reference; nothing happens once the activity is gone.
     */
    public final void removeSdkFragment() {
        if (chatSdk != null && isActivityAlive()) {
            chatSdk.isDisplaying = true;

            getChildFragmentManager().beginTransaction().remove(chatSdk).commitAllowingStateLoss();
            chatSdk = null;

            String tag = LiveRoomFragment.logTag;
            StringBuilder builder = new StringBuilder();
            // XOR-decoded log text
            byte[] text = {};
            byte[] textKey = {75, 28};
            int length = text.length;
            int keyLength = textKey.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= keyLength) {
                    j = 0;
                }
                text[i] ^= textKey[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            AppUtils.logWithTag(tag, builder.append(new String(text, charset)).append(this).toString());
        }
    }

    /**
     * Delegates to the SDK's URL check; without an SDK, false.
     */
    @Override
    public boolean hasUser(final String id) {
        if (chatSdk != null) return chatSdk.isValidUrl(id);

        return false;
    }

    /**
     * One dialog at a time. The message is chosen in order: private type eight, SDK guest in type
     * ten, then type eight, with a default otherwise. Confirming ends the call if one is running;
     * cancelling clears finishOnCancel.
     */
    public void showEndDialog() {
        if (cipherUtil != null) {
            return;
        }
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(attachedActivity);
        int msgId = R.string.kmn;
        if (roomInfo != null) {
            if (roomInfo.isTypeEight() && isRoomPrivate()) {
                msgId = R.string.gli;
            } else if (isLiveSdkRoom() && chatSdk != null && chatSdk.isGuest()) {
                msgId = R.string.aci;
            } else if (roomInfo.isTypeEight()) msgId = R.string.bkn;
        }
        builder.setMessage(msgId);
        builder.setPositiveButton(R.string.laa, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                cipherUtil = null;
                if (chatSdk != null && chatSdk.isInCall()) {
                    endCallByUser();
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton(R.string.gmh, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                cipherUtil = null;
                finishOnCancel = false;
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });

        cipherUtil = builder.create();
        cipherUtil.dismissListener = new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                cipherUtil = null;
            }
        };
        cipherUtil.setCanceledOnTouchOutside(true);
        cipherUtil.show();
    }

    /**
     * Uses the holder's stats outside call mode or the call timer in it, then reports entry with
     * the report index, the first-frame flag and the call mode.
     */
    public final void updatePlayStats(boolean flag, int code) {
        KewlPlayerVideoHolder holder = videoHolder;
        Stopwatch stats = holder != null && !hideControls ? holder.getStats() : null;
        CallController controller = playerController;
        if (controller != null && hideControls) {
            stats = controller.timer;
        }
        RoomStatsReporter reporter = eventBus;
        if (reporter != null) {
            reporter.statsSnapshot = stats;
            reporter.reportEnter(reportIndex, firstFrameShown, hideControls, flag, code);
        }
    }

    /**
     * Shows the requirement dialog when the room fails the version check, and leaves the room when
     * it is dismissed; returns whether the dialog was shown.
     */
    public final boolean showRequirementDialogIfNeeded() {
        if (!checkVersionRequirement(roomInfo, getActivity(), false)) {
            Activity activity = attachedActivity;
            ColorDialog.DismissCallback callback = new ColorDialog.DismissCallback() {
                @Override
                public void onDismiss() {
                    // Backing out of the requirement dialog leaves the room it blocks.
                    if (attachedActivity != null) {
                        attachedActivity.finish();
                    }
                }
            };
            ColorDialog dialog = new ColorDialog(activity, callback, 1711276032);
            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(1);
            dialog.show();
            return true;
        }
        return false;
    }

    /**
     * Free rooms only. The reporter's room data is filled once, with a room type from type and sub
     * type, and stats are uploaded. Contribute info is then requested; a success goes to the SDK,
     * is posted as events and starts the reporter's session with guard and fan values, while any
     * failure posts an error result and starts it with zeros.
     */
    public final void sendContribute() {
        if (roomInfo == null) return;
        if (!roomInfo.isFreeType()) return;

        RoomStatsReporter reporter = eventBus;
        if (reporter != null) {
            GameItem room = roomInfo;
            if (reporter.room == null) {
                reporter.room = room;
                int roomType = 2;
                // A screenMode of 1 is stored as 2, and any other value as 1.
                reporter.screenMode = (byte) (room.screenMode == 1 ? 2 : 1);
                reporter.sessionId = room.sessionId;
                int type = room.type;
                int subType = room.subType;
                boolean isFree = room.isFreeType();
                boolean isPrivateMode = reporter.room.isPrivateMode();
                boolean netFlag = DeviceNetInfo.isInitialized;
                // Room types: non-free private gives 12; type 1 with sub type 7 gives 32, else 1;
                // type 2 with sub type 5 gives 14, else 2; 8 gives 6, 10 gives 10, 11 gives 13,
                // and any other type 1. Example: type 2 with sub type 3 gives 2.
                if (!isFree && isPrivateMode) {
                    roomType = 12;
                } else if (type != 1) {
                    if (type == 2) {
                        if (subType == 5) {
                            roomType = 14;
                        }
                    } else if (type == 8) {
                        roomType = 6;
                    } else if (type == 10) {
                        roomType = 10;
                    } else if (type == 11) {
                        roomType = 13;
                    } else {
                        roomType = 1;
                    }
                } else if (subType == 7) {
                    roomType = 32;
                } else {
                    roomType = 1;
                }
                reporter.roomType = (byte) roomType;
                reporter.sourceTag = TextUtils.isEmpty(reporter.room.reportTag) ? "" : reporter.room.reportTag;
                reporter.sourceSubTag = !TextUtils.isEmpty(reporter.room.reportSubTag) ? reporter.room.reportSubTag : "";
                reporter.sendInitStats();
            }
            eventBus.uploadStats(buildInstanceTag(), getPlayerType(), getScreenType());
        }
        String vId = roomInfo.gameKey;
        String uToken = UserManager.instance.getToken();
        GameItem room = roomInfo;

        ReportType.requestContributeInfo(vId, uToken, room.gameId,
                room.reportSource, new ResultCallback() {
                    @Override
                    public void onResult(int state, Object data) {
                        byte[] bs = {};
                        XorCodec codec = CryptoTables.codec;
                        AppUtils.logInfo(codec.decode(bs, new byte[]{}) + UserManager.instance.getToken()
                                + codec.decode(new byte[]{}, new byte[]{}) + LiveRoomFragment.this.roomInfo.gameKey
                                + codec.decode(new byte[]{}, new byte[]{}) + state);
                        if (state == 1) {
                            String json = (String) data;
                            if (!TextUtils.isEmpty(json)) {
                                ContributeInfoResult result = ContributeInfoResult.parse(json);
                                if (result != null && result.isSuccess()) {
                                    ChatFraSdk sdk = chatSdk;
                                    if (sdk != null) {
                                        sdk.showToast2(result.data.rewardPrivilege);
                                        chatSdk.setTimerSeconds(result.data.hotValue);
                                    }
                                    CounterHolder bean = new CounterHolder();
                                    bean.counter = result.data.praise;
                                    EventCenter.getDefault().post(bean);
                                    postToHandler(LiveRoomFragment.this, result);

                                    RoomStatsReporter reporter = eventBus;
                                    if (reporter != null) {
                                        ContributeInfoResult.Data info = result.data;
                                        reporter.initSession(pageIndex, lastCount, getPlayerType(), getScreenType(),
                                                contributeSource, info.guardType, info.fanLevel);
                                    }

                                    return;
                                }
                                ContributeInfoResult result1 = new ContributeInfoResult();
                                result1.setError();
                                postToHandler(LiveRoomFragment.this, result1);
                            }
                        } else {
                            ContributeInfoResult result1 = new ContributeInfoResult();
                            result1.setError();
                            postToHandler(LiveRoomFragment.this, result1);
                        }
                        RoomStatsReporter reporter = eventBus;
                        if (reporter != null) {
                            reporter.initSession(pageIndex, lastCount, getPlayerType(), getScreenType(),
                                    contributeSource, 0, 0);
                        }
                    }
                }, buildInstanceTag());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Lets the shared cache reader work again after releaseResources2 cancelled it.
        CacheFileReader.getInstance().cancelled = false;
    }

    public void setChatActive(boolean enabled) {
        if (chatSdk != null) {
            chatSdk.setChatActive(enabled);
        }
    }

    /**
     * Built once for free rooms. Its hash input is errorCode followed by the user token and room
     * id; example: 0, "tok" and "r1" hash "0tokr1". Mode 401 is reported when it is built.
     */
    public final void initShareTimer() {
        if (roomInfo.isFreeType() && chatInputView == null) {
            String roomIdStr = UserManager.instance.getToken() + roomInfo.gameId;
            String rev = MediaUtils.TAG;
            String baseConfig = AppManager.getConstant();
            String token = UserManager.instance.getToken();
            String token1 = roomInfo.gameId;
            String streamId = getStreamId();
            DnsManager dnsManager = DnsManager.getInstance();
            getHostFromUrl(getStreamId());
            Objects.requireNonNull(dnsManager);
            Stopwatch stopwatch = null;
            if (videoHolder != null) {
                stopwatch = videoHolder.getStats();
            }
            String md5 = TextUtils.isEmpty(roomIdStr) ? "" : HashUtils.hashString(errorCode + roomIdStr);

            chatInputView = new ShareTimer(baseConfig, token, token1, streamId, null, stopwatch, md5);
            setPlayerMode(401);
        }
    }

    /**
     * Copies the cover into the floating controls only when they have no drawable yet.
     */
    public void applyCoverImage() {
        if (floatingControls.getDrawable() == null && coverImage != null) {
            floatingControls.setImageDrawable(coverImage.getDrawable());
        }
    }

    @Override
    public int getSessionId() {
        return chatHistory != null ? chatHistory.sessionId : 0;
    }

    /**
     * Binds callbacks, stamps startTime and opens a new gate. It then schedules the chat layer 450
     * ms ahead and the gate flush 850 ms ahead. The room's stream starts once per room, free rooms
     * are marked chat-loaded, and the pending room request is sent.
     */
    public final void initPlayer(boolean autoPlay) {
        String tag = LiveRoomFragment.logTag;
        byte[] encoded = {};
        byte[] key = {126, 122};
        int index = 0;
        int keyIndex = 0;
        while (index < 28) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        LogUtil.debug(tag, new String(encoded, charset));

        bindCallbacks();

        startTime = System.currentTimeMillis();

        messageHost = new ReadyGate(mainHandler);

        // Builds the chat layer once the player has had time to start
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                String tag = LiveRoomFragment.logTag;
                if (isFinishedOrEnded()) {
                    return;
                }
                StringBuilder builder = new StringBuilder();
                byte[] encoded = {};
                byte[] key = {-20, -87};
                int index = 0;
                int keyIndex = 0;
                while (index < 27) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    encoded[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                StringBuilder builder1 = builder.append(new String(encoded, charset)).append(roomInfo);
                byte[] encoded2 = {};
                byte[] key2 = {-10, 14};
                int index2 = 0;
                int keyIndex2 = 0;
                while (index2 < 24) {
                    if (keyIndex2 >= 2) {
                        keyIndex2 = 0;
                    }
                    encoded2[index2] ^= key2[keyIndex2];
                    index2++;
                    keyIndex2++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                LogUtil.debug(tag, builder1.append(new String(encoded2, charset1)).append(roomInfo.key).toString());

                if (getActivity() != null && isAdded()) {
                    getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }

                // An SDK fragment is chosen only while a session exists: free rooms pick by type
                // ten, type eleven or other, and non-free rooms get the player fragment.
                if (SessionManager.getInstance().session != null) {
                    if (roomInfo.isFreeType()) {
                        if (roomInfo.isTypeTen()) {
                            chatSdk = new LiveRoomFragment4();
                        } else if (roomInfo.isTypeEleven()) {
                            chatSdk = new LiveReplayFragment();
                        } else {
                            chatSdk = new ChatFragment();
                        }
                    } else {
                        chatSdk = new LivePlayerFragment();
                    }
                }

                if (roomInfo.isFreeType()) {
                    chatSdk.setProgressListener(LiveRoomFragment.this);
                    chatSdk.setLandscape2(landscapeMode);
                    chatSdk.setFullscreen(defaultType == 24);
                    chatSdk.setSeatListener(new ChatSdkBinder(LiveRoomFragment.this));
                    chatSdk.setMicEnabled(roomInfo.micFlag == 1);
                } else {
                    if (videoHolder != null) {
                        videoHolder.setMediaController(chatSdk);
                    }
                }

                Activity activity = attachedActivity;
                boolean haveSentVoice;
                if (activity instanceof LiveRoomActivity) {
                    LiveRoomActivity roomActivity = (LiveRoomActivity) activity;
                    GameItem info = roomInfo;
                    // The speaker prompt is bound once per activity, for voice rooms on page type
                    // 81.
                    haveSentVoice = roomActivity.pageType == 81 && info != null && info.isVoiceRoom() && !roomActivity.speakerPrompted;
                    if (haveSentVoice) {
                        roomActivity.speakerPrompted = true;
                    }
                } else {
                    haveSentVoice = false;
                }
                chatSdk.bindSpeaker(haveSentVoice);
                refreshChatRoom(false);
                chatSdk.bindCallListener(LiveRoomFragment.this);
                chatSdk.bindRoomChanger(LiveRoomFragment.this);
                chatSdk.bindCallEngine(LiveRoomFragment.this);
                chatSdk.bindPKPlayer(LiveRoomFragment.this);
                chatSdk.roomId = roomId;
                chatSdk.anchorId = anchorId;
                bindSdkInfo();

                chatSdk.onSpecialEvent(liveConfig);

                chatSdk.addExitListener(new ChatFragmentToggler(LiveRoomFragment.this));

                if (attachedActivity != null && !autoPlay2 && !isInactive()) {
                    // Message 102 follows the transaction, so the room-ready step runs after the
                    // SDK fragment is attached.
                    getChildFragmentManager().beginTransaction().replace(R.id.dxc, chatSdk).commitAllowingStateLoss();
                    Message msg = uiHandler.obtainMessage();
                    msg.what = 102;
                    uiHandler.sendMessage(msg);
                }
                if (chatSdk instanceof AbstractLiveChatFragment) {
                    new BulletinPresenter2((AbstractLiveChatFragment) chatSdk, mainHandler);
                    ((AbstractLiveChatFragment) chatSdk).updateRoomInfo(roomInfo);
                }

                if (controlBar != null) {
                    final Context context = getContext();
                    String guideKey = ShareKeys.GUIDE_KEY;
                    boolean showed = Preferences.get(context).getBoolean(ShareKeys.GUIDE_KEY, false);

                    if (!showed) {
                        controlBar.post(new com.lanvitor.rtc.d_2(LiveRoomFragment.this, 24));
                    }
                }

                byte[] encoded4 = {};
                XorCodec codec = Codecs.XOR;
                LogUtil.debug(tag,
                        codec.decode(encoded4, new byte[]{}) + chatHistory + codec.decode(new byte[]{}, new byte[]{}) + roomInfo);
                IMStats.getInstance().reset();
                IMStats.getInstance().begin();
                components = new ContentDispatcher();
                if (chatHistory != null) {
                    // A previous presenter is released before the new one replaces it.
                    chatHistory.release(false);
                    chatHistory = null;
                }

                ChatPresenter presenter = chatHistory = new ChatPresenter(roomInfo.isFreeType(), false, isLiveActive());
                components.addListener(presenter);
                components.addListener(chatRoomHelper);
                components.register();
                chatHistory.host = LiveRoomFragment.this;
                chatHistory.attachSdk(chatSdk);
                chatHistory.roomView = LiveRoomFragment.this;
                chatHistory.messageListener = (AbstractLiveChatFragment) chatSdk;
                chatHistory.start();

                LogUtil.debug(tag, codec.decode(new byte[]{}, new byte[]{}));

                if (isRoomPrivate() || isLiveSdkRoom()) {
                    LiveRoomFragment.this.setCanClear(false);
                }

                chatHistory.initSession(UserManager.instance.getCurrentUser().userId, roomInfo.gameId, UserManager.instance.getCurrentUser().nickname,
                        UserManager.instance.getCurrentUser().avatar, roomInfo.gameKey, roomInfo.ownerName,
                        UserManager.instance.getCurrentUser().userLevel, isLiveActive(), roomInfo.sceneCode, roomInfo.sourceCode, roomInfo.extraData);
                chatHistory.setRoomKeys(roomInfo.gameKey, roomInfo.gameId);
                chatHistory.nearbyFlag = NearbyFilter.Holder.instance.addIfNearby(roomInfo) ? 1 : 0;
                chatHistory.screenType = getScreenType();

                ChatPresenter current = chatHistory;
                getPlayerType();
                Objects.requireNonNull(current);
                Objects.requireNonNull(chatHistory);

                if (chatHistory != null && roomInfo != null) {
                    chatHistory.liveStream = isLiveStream(roomInfo);
                }

                if (roomInfo.isFreeType()) {
                    Objects.requireNonNull(chatHistory);
                    if (IMManager.getInstance().isConnected()) {
                        IMStats.getInstance().reportConnect(isLiveActive() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, roomInfo.gameId, true);
                        chatHistory.connectIm(UserManager.instance.getCurrentUser().userId, roomInfo.gameId, UserManager.instance.getCurrentUser().nickname,
                                UserManager.instance.getCurrentUser().avatar, UserManager.instance.getCurrentUser().userLevel, isLiveActive());
                    } else {
                        IMStats.getInstance().reportConnect(isLiveActive() ? IMStats.IMType.CMIM : IMStats.IMType.Rongyun, roomInfo.gameId, false);
                    }
                }

                LogUtil.debug(tag, codec.decode(new byte[]{}, new byte[]{}));

                int sceneType = roomInfo.liveType;

                // Live types 1 and 2 skip the contribute request here.
                if (sceneType != 1 && sceneType != 2) {
                    LiveRoomFragment.this.sendContribute();
                }

                // A failure record with code 1 is saved once per fragment.
                if (!LiveRoomFragment.this.active) {
                    LiveRoomFragment.this.active = true;

                    String gameId = roomInfo != null ? roomInfo.gameId : "";
                    int customerType = roomInfo != null ? roomInfo.gameType : 0;
                    ReportLogger.saveFailureRecord(1, gameId, customerType, 0);
                }
            }
        }, 450L);

        // Runs the work queued before the chat layer was ready
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isFinishedOrEnded()) {
                    return;
                }
                ReadyGate gate = messageHost;
                if (gate != null) {
                    // Opening the gate posts the queued tasks in their original order and then
                    // empties the queue.
                    gate.ready = true;
                    byte[] encoded = {};
                    byte[] key = {-71, -3};
                    int flushIndex = 0;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < 6) {
                        if (keyIndex >= 2) {
                            keyIndex = 0;
                        }
                        encoded[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(encoded, charset);
                    byte[] encoded2 = {};
                    byte[] key2 = {-21, 12};
                    int index2 = 0;
                    int keyIndex2 = 0;
                    while (index2 < 45) {
                        if (keyIndex2 >= 2) {
                            keyIndex2 = 0;
                        }
                        encoded2[index2] ^= key2[keyIndex2];
                        index2++;
                        keyIndex2++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    new String(encoded2, charset1);
                    gate.pending.size();
                    for (; flushIndex < gate.pending.size(); flushIndex++) {
                        gate.handler.post(gate.pending.get(flushIndex));
                    }
                    gate.pending.clear();
                }
            }
        }, 850L);

        // The room's stream starts once per room, with autoPlay passed as the change flag.
        if (!TextUtils.isEmpty(roomInfo.iconName)) {
            String vid = roomInfo.iconName;

            if (!hasSourceSet && !autoPlay2) {
                hasSourceSet = true;

                roomInfo.jsonHolder.access_videosource(vid, 2);

                roomInfo.reload();

                startTime2 = System.currentTimeMillis();

                // sdkState false means a room with a nonzero state does not play.
                playVideo(vid, autoPlay, false);
            }

            final ChatFraSdk sdk = chatSdk;
            // This runs before the delayed runnable, so the tip callback comes from an SDK that
            // was already set.
            final TipCallback tip = sdk != null ? sdk.tipCallback : null;
            if (tip != null) {
                TipDispatcher dispatcher = (TipDispatcher) tip;
                dispatcher.state = 2;
                dispatcher.notifyObservers(1);
            }
        }

        if (roomInfo.isFreeType()) {
            chatLoaded = true;
        }

        if (isFinishedOrEnded()) {
            return;
        }

        PendingRequest.sendRequest(pendingRequest);

        inited3 = true;
    }

    public void showCover(String url, boolean animate) {
        if (followButton != null) {
            if (animate) {
                followButton.setVisibility(View.VISIBLE);
            }
            followButton.loadUrlWithListener(url, R.drawable.csa, null, true);
        }
    }

    @Override
    public JSONArray getUserList() {
        return roomInfo == null ? null : roomInfo.extraArray;
    }

    @Override
    public int getMemberCount() {
        JSONArray users = getUserList();
        return users == null ? 0 : users.length();
    }

    // The room's data is pushed to the chat SDK again
    @Override
    public void onRefresh() {
        refreshChatRoom(false);
    }

    /**
     * Full teardown. It reports the stop mode, unregisters the phone listener, destroys the call
     * controller and releases the holder. It also stops stats, closes chat log readers, clears the
     * save queue and cancels dialogs. Chat resources, handlers and the gate are cleared, the exit
     * is reported, and layout indexes are reset.
     */
    public final void releaseResources2() {
        // Read first, while the SDK is still set, for the stats report below.
        int retryCount = chatSdk != null ? chatSdk.getRetryCount() : 0;

        if (!isBlocked) {
            setPlayerMode(403);
        }
        pendingRequest.reset();
        if (isMuted && phoneStateListener != null) {
            isMuted = false;
            Application application = AppManager.application;
            byte[] encoded = {};
            byte[] key = {-72, -97};
            int index = 0;
            int keyIndex = 0;
            while (index < 5) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            TelephonyManager tmgr = (TelephonyManager) application.getSystemService(new String(encoded, charset));
            // LISTEN_NONE unregisters the listener from the telephony service.
            tmgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
            phoneStateListener = null;
        }

        toggleSdkPlayback();

        if (videoHolder != null) {
            videoHolder.release();
        }

        if (adHolder != null) {
            adHolder.stop();
            adHolder = null;
        }

        if (!isBlocked && roomInfo != null) {
            updatePlayStats(false, retryCount);
        }

        CacheFileReader cacheReader = CacheFileReader.getInstance();
        // Cancelling the shared reader and its queued task stops further log reads until
        // onViewCreated clears the flag.
        cacheReader.cancelled = true;
        String queueTag = WorkQueue.TAG;
        WorkQueue.Holder.INSTANCE.cancel(cacheReader.pendingTask);
        cacheReader.pendingTask = null;
        FileReader fileReader = cacheReader.fileReader;
        if (fileReader != null) {
            try {
                fileReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                cacheReader.fileReader = null;
            }
        }
        BufferedReader bufferedReader = cacheReader.reader;
        if (bufferedReader != null) {
            try {
                bufferedReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                cacheReader.reader = null;
            }
        }

        ImageSaveQueue saveQueue = ImageSaveQueue.InstanceHolder.instance;
        HashMap<Long, ChatLogReader> readers = saveQueue.readers;
        if (readers != null && readers.size() != 0) {
            for (Map.Entry<Long, ChatLogReader> entry : saveQueue.readers.entrySet()) {
                ChatLogReader value = entry.getValue();
                FileReader entryFileReader = value.fileReader;
                if (entryFileReader != null) {
                    try {
                        entryFileReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        value.fileReader = null;
                    }
                }
                BufferedReader entryBufferedReader = value.reader;
                if (entryBufferedReader != null) {
                    try {
                        entryBufferedReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        value.reader = null;
                    }
                }
            }
            saveQueue.readers.clear();
        }
        Handler queueHandler = saveQueue.handler;
        if (queueHandler != null) {
            queueHandler.removeCallbacks(null);
        }
        ArrayList<PetRequestTask.PetRecord> queue = saveQueue.pendingTasks;
        if (queue != null) {
            queue.clear();
            saveQueue.pendingTasks = null;
        }
        ArrayList<PetRequestTask.PetRecord> backlog = saveQueue.completedTasks;
        if (backlog != null) {
            backlog.clear();
            saveQueue.completedTasks = null;
        }
        saveQueue.pendingCount = 0;

        Dialog dialog = alertDialog;
        if (dialog != null) {
            dialog.cancel();
            alertDialog = null;
        }

        releaseResources();

        FragmentActivity activity = getActivity();
        if (activity != null && activity instanceof LiveRoomActivity && restartOnExit) {
            ((LiveRoomActivity) activity).needsRestart = true;
        }

        if (liveConfig != null) {
            liveConfig = null;
        }

        setChatActive(false);

        if (chatRoomHelper != null) {
            chatRoomHelper.stop();
            chatRoomHelper = null;
        }

        mainHandler.removeCallbacks(hideControlsTask);
        // Every uiHandler message and runnable is dropped, including a pending 1001 and
        // initPlayer's delayed runnables.
        uiHandler.removeCallbacksAndMessages(null);

        if (messageHost != null) {
            messageHost.pending.clear();
            messageHost = null;
        }

        if (videoHolder != null) {
            videoHolder.setCallback(null);
        }

        // reportExit does nothing if this room's exit was already reported.
        if (autoPlayEnabled) {
            reportExit(0);
        }
        if (videoHolder != null) {
            videoHolder.setBufferingCallback(null);
        }

        if (containerView != null) {
            containerView.removeAllViews();
        }

        inited = false;
        // Resetting both sizes to -1 makes the next onSizeChanged apply whatever size arrives.
        currentLiveIndex = -1;
        previousLiveIndex = -1;
    }

    /**
     * The control bar's clear option is set only when the bar exists.
     */
    public void setCanClear(boolean canClear) {
        if (controlBar != null) {
            controlBar.setCanClear(canClear);
        }
    }

    /**
     * Enabling controls means allowing the pager to scroll.
     */
    public void setControlsEnabled(boolean enabled) {
        setCanScrollState(enabled);
    }

    public void setInteractionEnabled(boolean enabled) {
        setCanClear(enabled);
    }

    /**
     * Runs the close path of onPanelVisibilityChanged.
     */
    public void onPanelClosed() {
        onPanelVisibilityChanged(false);
    }
}
