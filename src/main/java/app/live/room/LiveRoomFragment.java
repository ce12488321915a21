package app.live.room;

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
import app.share.ShareSheet;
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
import app.util.EventCenter;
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
public class LiveRoomFragment extends BaseFra implements
        PlayerCallback,
        LoadingCallback,
        LiveRoomView,
        ChatFraSdk.VcallListener, CallView, ChatFraSdk.RoomChangeListener, ChatFraSdk.LiveCallback, ChatFraSdk.PkListener, LiveVerifyMessageHandler.StatusListener, CallController.Marker2 {
    public static final String logTag;
    public static final String ROOM_ARG_KEY;
    public static PlayerConfig defaultCallback;
    public FrameLayout videoContainer;
    public boolean isCollapsed;
    public BaseFra baseFra;
    public ReadyGate readyGate;
    public BaseFra parentFragment;
    public long lastErrorTime;
    public ViewGroup containerView;
    public TimerDialogHelper giftController;
    public boolean ended;
    public SubscriptionRequest.SubscriptionInfo giftListener;
    public QosStatsCollector adHolder;
    public long startTime;
    public PrivatePayLiveWatcherController payWatcher;
    public long startTime2;
    public boolean isAudioRoom;
    public int retryCount;
    public int bufferState;
    public SlidingPanelLayout controlBar;
    public LiveRoomRecommender homePresenter;
    public ContentDispatcher disposables;
    public CustomAlertDialog alertDialog;
    public CallController playerController;
    public boolean isInRoom;
    public View hintView;
    public int bottomHeight;
    public boolean hasLoaded;
    public LiveVerifyMessageHandler chatRoomHelper;
    public RoomStatsReporter roomStatsReporter;
    public boolean isRunningAd;
    public CustomAlertDialog securityDialog;
    public ChatFraSdk.PkListener chatEventListener;
    public boolean isBlocked;
    public int sourceType;
    public RequestDispatcher requestDispatcher;
    public long controlsShownTime;
    public long enterTime;
    public String anchorId;
    public ShareTimer shareTimer;
    public String streamUrl;
    public View bottomBarView;
    public RetryImageView followButton;
    public ChatFraSdk chatSdk;
    public View bottomBarView2;
    public ChatPresenter chatHistory;
    public FloatWindowPermissionsDialog floatPermissionDialog;
    public InputDialog chatController;
    public KewlPlayerVideoHolder videoHolder;
    public GameItem roomInfo;
    public ViewGroup bottomBarContainer;
    public String roomId;
    public ViewGroup bottomContainer;
    public ViewGroup chatContainer;
    public UserProfile anchorInfo;
    public UserProfile currentRoom;
    public ShapeImageView animView;
    public EndWatchFragment bannerView;
    public boolean isDialogShowing;
    public int lastCount = 0;
    public OrientablePager pager = null;
    public ViewGroup overlayContainer = null;
    public RemoteImageView floatingControls = null;
    public boolean autoPlay = false;
    public int pageIndex = 0;
    public boolean inited = false;
    public boolean isPlayingBack = false;
    public boolean active = false;
    public boolean chatLoaded = false;
    public boolean roomReady = false;
    public boolean hasAdBreak = false;
    public long durationMs = 0L;
    public boolean isHidden = true;
    public long lastPlayTime = 0L;
    public String cachedKey = "";
    public int orientation = 1;
    public long lastHeartbeat = 0L;
    public boolean autoPlayEnabled = true;
    public NextItemTask nextItemTask = new NextItemTask(null);
    public boolean isPrepared = false;
    public boolean isRetrying = false;
    public int currentLiveIndex = -1;
    public int previousLiveIndex = -1;
    public int scrollState = 0;
    public boolean canShowOverlay = true;
    public String entryTag;
    public ViewGroup extraContainer;
    public ShareSheet shareSheet;
    public boolean finished;
    public Bundle savedState;
    public boolean hasJoined;
    public boolean hideControls;
    public final Handler uiHandler;
    public BonusQueueManager.DialogRequestListener dialogListener;
    public boolean isMuted;
    public boolean inChatRoom;
    public StatsReporter.StreamStats streamStats;
    public boolean isCallEnabled;
    public final PendingRequest pendingRequest;
    public String contributeSource;
    public boolean isRecording;
    public boolean hasSourceSet;
    public PhoneStateListener phoneStateListener;
    public boolean hasCallState;
    public int phoneState;
    public boolean autoPlay2;
    public boolean isPulseAnimating;
    public Runnable hideControlsTask;
    public Runnable checkPlaybackRunnable;
    public Runnable syncPulseVisibilityTask;
    public RemoteImageView overlayImage;
    public FrameLayout fullscreenContainer;

    static {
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
        defaultCallback = new Logger2();
    }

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
        Looper mainLooper = Looper.getMainLooper();
        uiHandler = new Handler(mainLooper) {
            @Override
            public void handleMessage(Message message) {
                int what = message.what;
                boolean shouldPause = true;
                if (what != 1) {
                    if (what != 102) {
                        if (what != 201) {
                            if (what == 1001) {
                                // Pulse the animated view while the floating controls are visible
                                LiveRoomFragment fragment = LiveRoomFragment.this;
                                if (fragment.animView != null && fragment.floatingControls.getVisibility() == 0) {
                                    LiveRoomFragment current = LiveRoomFragment.this;
                                    if (!current.isPulseAnimating) {
                                        current.animView.clearAnimation();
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
                                chat.onPlayerMessage(message.arg1, message.arg2);
                            } else {
                                if (fragment.isActivityAlive()) {
                                    Activity hostActivity = fragment.activity;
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
                        fragment.roomReady = true;
                        if (fragment.isHidden) {
                            return;
                        }
                        boolean prepared = fragment.isPrepared;
                        if (prepared && !prepared && fragment.anchorInfo != null) {
                            fragment.isPrepared = true;
                        }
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
        autoPlay2 = false;
        isPulseAnimating = false;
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

    public static void openRunningLiveRoom(Context context, Intent intent) {
        if (ActivityStack.getInstance().getTopActivity() instanceof LiveRoomActivity) {
            ((LiveRoomActivity) ActivityStack.getInstance().getTopActivity()).currentFragment.resetSdkState();
        }
        intent.setClass(context, LiveRoomActivity.class);
        context.startActivity(intent);
    }

    public static void startLiveRoom(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType) {
        startLiveRoomWithExtraData(context, roomInfo, recommendedPresenter, coverImage, sourceType, -1, 0, 0, 0, null);
    }

    public static void startLiveRoomFromPage(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, int pageFrom, int moduleFrom) {
        startLiveRoomWithExtraData(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, pageFrom, moduleFrom, -1, null);
    }

    public static void startLiveRoomFromSubPage(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, int pageFrom, int moduleFrom, int subFrom) {
        startLiveRoomWithExtraData(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, pageFrom, moduleFrom, subFrom, null);
    }

    public static void startLiveRoomForResult(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, int pageFrom, int moduleFrom, int subFrom,
            int requestCode) {
        startLiveRoomWithExtraDataForResult(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, pageFrom, moduleFrom, subFrom, null, requestCode);
    }

    public static void startLiveRoomWithExtraData(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, int pageFrom, int moduleFrom, int subFrom,
            LiveRoomActivity.IntentExtraData extraData) {
        startLiveRoomWithOptions(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, "", 0, 0, "", pageFrom, moduleFrom, subFrom, extraData, null);
    }

    public static void startLiveRoomWithExtraDataForResult(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, int pageFrom, int moduleFrom, int subFrom,
            LiveRoomActivity.IntentExtraData extraData, int requestCode) {
        launchLiveRoom(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, "", 0, 0, "", pageFrom, moduleFrom, subFrom, null, null, requestCode);
    }

    public static void startLiveRoomWithOptions(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, String extraTag, int extraTagId, int extraMode,
            String extraSource, int pageFrom, int moduleFrom, int subFrom, LiveRoomActivity.IntentExtraData extraData, CheckInResult checkInResult) {
        launchLiveRoom(context, roomInfo, recommendedPresenter, coverImage, sourceType, videoIndex, extraTag, extraTagId, extraMode, extraSource, pageFrom, moduleFrom, subFrom, extraData, checkInResult, -1);
    }

    public static void launchLiveRoom(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int videoIndex, String extraTag, int extraTagId, int extraMode,
            String extraSource, int pageFrom, int moduleFrom, int subFrom, LiveRoomActivity.IntentExtraData extraData, CheckInResult checkInResult, int requestCode) {
        if (roomInfo == null) {
            return;
        }
        if (!checkVersionRequirement(roomInfo, context, true)) {
            return;
        }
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
        LivePkRoomController.getInstance().setEntering(true);
        String callTag = CallController.TAG;
        byte[] data = {};
        XorCodec codec = CryptoTables.tableL;
        codec.decode(data, new byte[]{});
        EventCenter.getInstance().post(EventCenter.ENTER_ROOM, roomInfo.videoId, null);
        Intent intent = new Intent(context, LiveRoomActivity.class);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), requestCode);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), false);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), roomInfo);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), sourceType);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), pageFrom);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), moduleFrom);
        intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), subFrom);
        putPlayerExtras(context, roomInfo, intent, true);
        if (!TextUtils.isEmpty(roomInfo.streamUrl)) {
            codec.decode(new byte[]{}, new byte[]{});
        }
        if (recommendedPresenter != null) {
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), recommendedPresenter.getState());
        }
        if (extraData != null) {
            intent.putExtra(codec.decode(new byte[]{},
                    new byte[]{}), extraData);
        }
        if (checkInResult != null) {
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), checkInResult);
        }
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
            intent.putExtra(codec.decode(new byte[]{}, new byte[]{}), ObjectRegistry.getInstance().put(coverImage));
        }
        intent.putExtra(codec.decode(new byte[]{},
                new byte[]{}), videoIndex);
        intent.addFlags(67108864);
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }

    public static void startLiveRoomWithCheckIn(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, CheckInResult checkInResult, int sourceType, byte moduleFrom) {
        startLiveRoomWithOptions(context, roomInfo, recommendedPresenter, null, sourceType, -1, "", 0, 0, "", 0, moduleFrom, 0, null, checkInResult);
    }

    public static void startLiveRoomWithMode(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int extraMode, byte pageFrom, byte moduleFrom) {
        startLiveRoomWithOptions(context, roomInfo, recommendedPresenter, coverImage, sourceType, -1, "", 0, extraMode, "", pageFrom, moduleFrom, 0, null, null);
    }

    public static void startLiveRoomWithSource(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, String extraSource) {
        startLiveRoomWithSourceFrom(context, roomInfo, recommendedPresenter, coverImage, sourceType, extraSource, (byte) 0, (byte) 0);
    }

    public static void startLiveRoomWithSourceFrom(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, String extraSource, byte pageFrom, byte moduleFrom) {
        startLiveRoomWithSourceFromForResult(context, roomInfo, recommendedPresenter, coverImage, sourceType, extraSource, pageFrom, moduleFrom, -1);
    }

    public static void startLiveRoomWithSourceFromForResult(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, String extraSource, byte pageFrom, byte moduleFrom,
            int requestCode) {
        launchLiveRoom(context, roomInfo, recommendedPresenter, coverImage, sourceType, -1, "", 0, 0, extraSource, pageFrom, moduleFrom, 0, null, null, requestCode);
    }

    public static void startLiveRoomWithSourceForResult(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, String extraSource, int requestCode) {
        startLiveRoomWithSourceFromForResult(context, roomInfo, recommendedPresenter, coverImage, sourceType, extraSource, (byte) 0, (byte) 0, requestCode);
    }

    public static void startLiveRoomWithTagId(Context context, GameItem roomInfo, HomePageRequester recommendedPresenter, Bitmap coverImage, int sourceType, int extraTagId, byte pageFrom, byte moduleFrom) {
        startLiveRoomWithOptions(context, roomInfo, recommendedPresenter, coverImage, sourceType, -1, "", extraTagId, 0, "", pageFrom, moduleFrom, 0, null, null);
    }
}
