package app.home2;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.widget.AudioInteractView;
import app.widget.PagerView;
import app.widget.RemoteImageView;
import app.widget.RetryImageView;
import app.widget.ShapeImageView;

import app.session.ProfileHolder;
import app.session.DirectJsonRequest;
import app.session.LiveApi;
import app.session.NestedObjectRequest;
import app.session.ShopInfo;
import app.session.UserManager;
import app.session.UserProfile;

import app.live.widget.FollowButtonView;
import app.live.widget.PopupController;
import app.live.widget.PopupDismissAnimatorListener;
import app.live.widget.ProfileHeaderView;
import app.live.widget.TranslationXUpdateListener;

import app.flash.FlashTextView;
import app.flash2.FlashStyle;

import app.countdown.TabStripView;

import live.widget.MediaStripView;

import app.dialog3.VideoPlayerView;

import app.letter.ui.ConfirmDialogFragment;

import com.beldetia.anchor.subscription.bean.AnchorSubGearInfo;
import com.beldetia.anchor.subscription.bean.AnchorSubVipInfo;
import com.beldetia.anchor.subscription.dialog.AnchorSubscriptionUserDialog;
import com.beldetia.anchor.subscription.dialog.SubscriptionGuideTimeOutDialog;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.util.NetworkUtil;
import com.beldetia.follow.fragment.MomentsFragment;
import com.beldetia.follow.message.DynamicConstant;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.letter.data.DataController;
import com.beldetia.letter.view.BO.GroupDetailBo;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.live.view.floating.AnchorFloatingView;
import com.beldetia.live.view.floating.AnchorFloatingWindowViewGroup;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;
import com.beldetia.user.anchorpage.adapter.AnchorPagerAdapter;
import com.beldetia.user.anchorpage.adapter.PersonalAdapter;
import com.beldetia.user.dialog.OtherShareFragmentDialog;
import com.beldetia.user.fra.LiveRecordFragment;
import com.google.android.material.appbar.AppBarLayout;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.data.ChatCallUserInfo;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import elrerio.badge.ElreRioTagView;

import poster.banner.PosterBannerView;

import app.personal.PersonalHomeFragment;

import live.UnityActivity;

import app.main.GameItem;
import app.main.ReportType;

import app.dialog6.AppServiceImpl;
import app.dialog6.CallbackPair;
import app.dialog6.CountFormatter;
import app.dialog6.InfoLoader;

import app.media2.ResultCallback;

import app.chat.util.ChatUtils;

import app.live.room.LiveRoomFragment;

import app.ui8.WebViewActivity;

import app.ui.listeners2.CancelListener;
import app.ui.listeners2.CloseForwarder;
import app.ui.listeners2.DialogCallbackWrapper;
import app.ui.listeners2.DialogDismissClearListener;
import app.ui.listeners2.EventReporter;
import app.ui.listeners2.MenuActionListener;
import app.ui.listeners2.MenuItemListener;
import app.ui.listeners2.ReportMatchListener;
import app.ui.listeners2.TimeOutListener;
import app.ui.listeners2.WhoLookMeHandler;

import app.dialog9.SafeDialog;

import app.dialog20.AppDialog;
import app.dialog20.DismissClickListener;
import app.dialog20.LevelUpDialogController;
import app.dialog20.TagClickListener;

import app.ads.query.ChatMessageManager;
import app.ads.query.ConfirmDialog;

import app.request15.VipInfoRequest;
import app.request9.ConfigRequest3;

import social.login.SnsAccountListCallback;
import social.login.SnsAccountSync;

import account.AccountRequests;

import config.ConfigStore;

import app.forward.ListenerForwarder;

import app.vid.VidAccessRequest;

import app.crypto.XorCodec;

import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.util.PermissionUtils;
import app.util.StatsReporter;

import app.stream.MetricsReporter;

import app.params.ViewHelper;

import app.navigation.SessionManager;

import app.core3.AppManager;

import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;

import ui.statusbar.StatusBarHelper;
import ui.statusbar.StatusBarHeightProvider;
import ui.statusbar.StatusBarInsetsListener;

import app.res.ResourceProvider;

import app.bootstrap.modules.ActivityNavigator;
import gender.AnalyticsHolder;
import app.service.provider.ProviderFacade;

import app.lifecycle.observers.LifecycleCallbackRegistry;
import app.lifecycle.observers.ObserverRegistry;

import app.chat3.ChatCache;

import app.aitools.listeners.CallbackDispatcher;

import chat.call.CallCallbackConsumer;

import app.syvitix.SyviTixView;

import kvstore.KvStore;

import app.model5.Profile;

import app.call.CallConfig;

import app.chat.listener.LabeledFlag;

import anchor.subscription.RefreshEvent;
import anchor.subscription.TextHolder;

import app.player.ExpandPlayerListener;
import app.player.FloatingVideoController;
import app.player.LivePkRoomController;
import app.player.PlaybackControlListener;

import app.floating.FloatingCallback;
import app.floating.FloatingMagnetManager;
import app.floating.FloatingView;

import app.room.callbacks.ProfileEditActivity;

import app.report2.PendingRequestCache;
import app.home2.UploadRunnable;

import app.locale.LocaleHelper;

import app.scroll.OffsetHelper;

import events.EventDispatcher;

import app.session.ApiClient;

import java.lang.ref.WeakReference;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.ads.query.MsgEventListener;
import app.request13.SessionRequest;

import com.app.immsg.msg.ActiveDialogLetterMsgContent;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.InviteNewUserEventMessage;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LuckyTurntableRewardMsgContent;
import com.app.immsg.msg.MsgFlowTranslateMessage;
import com.app.immsg.msg.NVIPToolsMsgContent;
import com.app.immsg.msg.SelviTecInviteConnectBeamMessage;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.app.immsg.msg.TeamPKUpLiveInviteMessage;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;

// 主播主页
public class AnchorProfileActivity extends ChatLauncher implements View.OnClickListener, FollowButtonView.AnchorBottomListener, LiveRecordFragment.ReplayListener, MsgEventListener {

    /**
     * Process-wide flag read by onItemBitmapReady: while true, entering a live room with network
     * status 0 first shows a prompt dialog; choosing to go on from that dialog sets it false, so
     * later entries in the same process skip the prompt.
     */
    public static boolean promptEnabled;

    /**
     * Message `what` for group-list results; MainHandler shows the list only when arg1 is 1 and
     * obj is a List, and otherwise sets an empty list on the header.
     */
    private static final int MSG_TYPE_EMOTION_INFO = 7;

    public FrameLayout containerLayout;
    public PagerView viewPager;
    public TabStripView tabLayout;
    public PersonalHomeFragment listFragment;
    public MomentsFragment momentsFragment;
    public LiveRecordFragment liveRecordFragment;
    public AppBarLayout appBarLayout;
    public View blockingOverlay;
    public View chatButton;
    public View closeButton;
    /**
     * Created in onCreate; onResume sends the video-access request only when this is non-null and
     * passes it to the ListenerForwarder together with resultListener.
     */
    public CryptoTables dataSource;
    /**
     * In-flight guard for loadVideo: set before the request starts and cleared in both callbacks,
     * but only while the activity is neither finishing nor destroyed.
     */
    public boolean videoLoading;
    /**
     * Last known app-bar position (EXPANDED, COLLAPSED or IDLE between them); offsetListener
     * compares against it so title visibility is changed only on the step into a new state, not on
     * every offset callback.
     */
    public ChatLauncher.State state = ChatLauncher.State.IDLE;
    public ShapeImageView shareButton;
    public ConstraintLayout headerLayout;
    public AudioInteractView bottomBanner;
    public RetryImageView tagBar;
    /**
     * Cancelled and cleared in onDestroy only when it is still running.
     */
    public AnimatorSet collapseAnimatorSet; // 折叠动画
    /**
     * When set and carrying a non-empty avatarUrl, onResume loads that image into tagBar each time
     * the page resumes.
     */
    public Profile pendingTagInfo;
    public CoordinatorLayout coordinatorLayout;
    public RemoteImageView extraTagView;
    public PopupController tipPopup;
    /**
     * Subscription guide dialog currently held; showSubscriptionGuide looks at it before making
     * another, and hideGuide and onDestroy dismiss it.
     */
    public SubscriptionGuideTimeOutDialog guideDialog;
    /**
     * Made once, on the first qualifying chat-call response, and then reused for every later one.
     */
    public ConfirmDialogFragment callDialog;
    /**
     * Holds FloatingVideoController.getInstance() once showFloatingWindow has found a playable
     * poster item; onPause releases and clears it if it was started, and onDestroy does so
     * unconditionally, which lets onResume and handler message 1 set it up again.
     */
    public FloatingVideoController floatingWindowManager;
    /**
     * Latest subscription info from fetchVipInfo; the RefreshEvent and TextHolder handlers refetch
     * only when this is already set, and showSubscriptionDialog needs it.
     */
    public AnchorSubVipInfo vipInfo;
    /**
     * Bottom edge of the status-bar view, read again on every offset callback; it is the scroll
     * distance over which the status-bar backdrop goes from transparent to opaque white.
     */
    public int headerBottom;
    public ViewStub emptyStub;
    /**
     * Optional helper told about scroll direction; onDestroy releases and clears it.
     */
    public OffsetHelper scrollHelper;
    public SyviTixView bannerHelper;
    public ProfileHeaderView headerView = null;
    public FlashTextView titleText = null; // 中间标题Text
    public ShapeImageView actionSheetButton = null;
    public ShapeImageView detailButton = null;
    public ShapeImageView shareDialogButton = null; // 分享按钮
    public ShapeImageView shopButton = null; // 店铺
    public ShapeImageView subtitleLabel = null;
    public View statusBarView = null; // 状态栏
    /**
     * Layout variant picked in handler message 1: 17 when the level limit is off or both levels
     * meet minLevel, 19 when only the host is below minLevel, and 18 when the viewer is below it
     * (18 wins when both are low).
     */
    public int layoutMode = 17;
    /**
     * Level threshold for layoutMode; onCreate replaces the default 3 with
     * DeviceChecks.getMinLevel().
     */
    public int minLevel = 3;
    /**
     * Created in onCreate before any request that posts to it; until then updateViewerState drops
     * its message because of the null check.
     */
    public MainHandler handler = null;
    /**
     * Linked social accounts for the personal tab; handler message 4 replaces it and message 1
     * makes sure it is at least an empty list before passing it on.
     */
    public ArrayList<SnsAccountBO> accountList = null;
    public boolean pendingSwitch = false;

    /**
     * Drives the toolbar from the app-bar offset, which is 0 when fully expanded and grows more
     * negative as the header scrolls up, down to minus the total scroll range.
     */
    public AppBarLayout.OnOffsetChangedListener offsetListener = new AppBarLayout.OnOffsetChangedListener() {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
            headerBottom = statusBarView.getBottom();
            int MAX_OFFSET = 255; // 透明度最大值

            // True when the offset grew in size or stayed the same, i.e. the header moved up or
            // not at all; for example, from -30 to -40 gives 40 - 30 = 10 >= 0.
            boolean scrollState = Math.abs(verticalOffset) - Math.abs(lastVerticalOffset) >= 0; // 向上滚动时为真
            lastVerticalOffset = verticalOffset; // 更新上次偏移量
            if (scrollState) { // 向上滚动
                if (Math.abs(verticalOffset) <= headerBottom) {
                    // The float division keeps the fraction; with headerBottom 100 and offset -40,
                    // alpha = 0.4 * 255 = 102. When headerBottom is 0 only offset 0 gets here,
                    // 0f/0f is NaN and the int cast gives 0.
                    int alpha = (int) (Math.abs(verticalOffset) / (float) headerBottom * MAX_OFFSET);
                    int color = Color.argb(alpha, 255, 255, 255);
                    statusBarView.setBackgroundColor(color);
                } else {
                    // Past the status-bar height the backdrop switches to a solid colour resource
                    // instead of a computed alpha.
                    statusBarView.setBackgroundResource(R.color.adl);
                }
            } else {
                // 向下滚
                if (Math.abs(verticalOffset) <= headerBottom) {
                    // Scrolling back down inside the fade zone makes the view visible again and
                    // reapplies the same alpha formula; past the zone nothing changes while
                    // scrolling down.
                    statusBarView.setVisibility(View.VISIBLE);
                    int alpha = (int) (Math.abs(verticalOffset) / (float) headerBottom * MAX_OFFSET);
                    int color = Color.argb(alpha, 255, 255, 255);
                    statusBarView.setBackgroundColor(color);
                }
            }

            // 仅在偏移量变化超过阈值时触发
            OffsetHelper helper = scrollHelper;
            // The helper fires only on moves larger than its threshold; with threshold 10, last
            // -50 and new -30 the gap is 20, and since -30 > -50 it calls onScrollDown and stores
            // -30.
            if (helper != null && helper.active && Math.abs(verticalOffset - helper.lastOffset) > helper.threshold) {
                int last = helper.lastOffset;
                if (verticalOffset > last) {
                    helper.onScrollDown();
                } else if (verticalOffset < last) {
                    helper.onScrollUp();
                }
                helper.lastOffset = verticalOffset;
            }

            // 展开时，CoordinatorLayout的y为0
            if (verticalOffset == 0) {
                // Title and subtitle are hidden once on the step into EXPANDED.
                if (state != ChatLauncher.State.EXPANDED) {
                    titleText.setVisibility(View.INVISIBLE);
                    subtitleLabel.setVisibility(View.INVISIBLE);
                }
                state = ChatLauncher.State.EXPANDED;
            } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                // 只有toolbar保留
                if (state != ChatLauncher.State.COLLAPSED) {
                    // On the step into COLLAPSED the title shows the host title with the
                    // avatar-frame flash style, falling back to black; the subtitle image shows
                    // only when the profile has a bannerUrl.
                    titleText.setVisibility(View.VISIBLE);
                    if (profile == null || TextUtils.isEmpty(profile.bannerUrl)) {
                        subtitleLabel.setVisibility(View.INVISIBLE);
                    } else {
                        subtitleLabel.setVisibility(View.VISIBLE);
                    }
                    titleText.setText(profile == null ? "" : profile.title);
                    ProfileHolder.ResponseInfo frameInfo = profile == null ? null : profile.avatarFrameInfo;
                    titleText.setFlashConfigWithFallback(FlashStyle.ofBra(frameInfo == null ? null : frameInfo.payInfo), FlashStyle.ofColor(Color.BLACK));
                }
                state = ChatLauncher.State.COLLAPSED;
            } else {
                // 中间部分
                state = ChatLauncher.State.IDLE;
            }

            // 仅在完全展开时允许下拉刷新
            if (liveRecordFragment != null) {
                // Pull-to-refresh in the live-record tab is allowed only at offset exactly 0, so a
                // downward drag while the header is partly collapsed expands the header rather
                // than refreshing.
                boolean enabled = verticalOffset == 0;
                SwipeRefreshLayout refreshLayout = liveRecordFragment.refreshLayout;
                if (refreshLayout != null) {
                    refreshLayout.setEnabled(enabled);
                }
            }
        }
    };

    public boolean pageReady = false;
    /**
     * Previous offset, used only to find the scroll direction in offsetListener.
     */
    public int lastVerticalOffset = 0;

    /**
     * Receives the video-access result from the request sent in onResume; the work is posted to
     * handler so it runs on the handler's thread.
     */
    public ResultCallback resultListener = new ResultCallback() {
        @Override
        public void onResult(final int resultCode, final Object resultDescription) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Acts only for result code 1 and a live activity; a GameItem with a non-empty
                    // gameId starts loadVideo, and one with an empty id clears the header's video
                    // info.
                    if (!isFinishing() && !isDestroyed() && resultCode == 1) {
                        if (resultDescription instanceof GameItem) {
                            String gameId = ((GameItem) resultDescription).gameId;
                            if (!TextUtils.isEmpty(gameId)) {
                                loadVideo(gameId);
                            } else {
                                setVideoInfo(AnchorProfileActivity.this, null);
                            }
                        }
                    }
                }
            });
        }
    };

    static {
        byte[] data = {66};
        byte[] key = {19, 61};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        new String(data, StandardCharsets.UTF_8);
        // Set when the class loads, so each new process starts with the no-network prompt enabled.
        promptEnabled = true;
    }

    /**
     * Shows the subscription guide when the info says it is enabled and no guide dialog is held,
     * or the held one's i() returns false. It reads activity.profile without a null check, so
     * callers must have a profile (fetchVipInfo checks this). showIfNeeded may return null, in
     * which case guideDialog is set to null and no listeners are attached.
     */
    public static void showSubscriptionGuide(AnchorProfileActivity activity, AnchorSubVipInfo auto) {
        if (auto != null && auto.enabled) {
            LMDialogProxy proxy = activity.guideDialog;
            if (proxy == null || !proxy.i()) {
                // A GameItem with an empty id carries the host title, nickname and userId (as
                // gameKey) to the dialog.
                GameItem game = new GameItem("");
                UserProfile user = activity.profile;
                game.title = user.title;
                game.nickname = user.nickname;
                game.gameKey = user.userId;
                SubscriptionGuideTimeOutDialog dialog = SubscriptionGuideTimeOutDialog.showIfNeeded(activity, game, auto, new TimeOutListener(activity));
                activity.guideDialog = dialog;
                if (dialog != null) {
                    dialog.cancelListener = new CancelListener(activity);
                    dialog.dismissListener = new DialogDismissClearListener(activity);
                }
            }
        }
    }

    // 更新关注信息
    public static void refreshFanCount(AnchorProfileActivity activity) {
        UserProfile user = activity.profile;
        if (user != null) {
            if (activity.isFollowed) {
                user.likeCount++;
            } else {
                user.likeCount--;
            }
            ProfileHeaderView header = activity.headerView;
            header.profile = user;
            LMTextView followingView = header.followingView;
            if (followingView != null && header.likesView != null) {
                followingView.setAppText(CountFormatter.format(user.followCount));
                header.likesView.setAppText(CountFormatter.format(user.likeCount));
            }
        }
    }

    /**
     * A null game clears the video info shown by the header.
     */
    public static void setVideoInfo(AnchorProfileActivity activity, GameItem game) {
        ProfileHeaderView header = activity.headerView;
        if (header != null) {
            header.setVideoDataInfo(game);
        }
    }

    /**
     * Starts the chat-call check for the host: role and gender come from parseIntSafe, so missing
     * or non-numeric values become 0. It needs a profile with a callConfig and does nothing
     * otherwise. It casts AppManager.service to AppServiceImpl, so it requires that
     * implementation. The info lookup runs through InfoLoader's singleton, and the ValueCallback
     * below handles its result.
     */
    public final void startChatCall() {
        UserProfile user = profile;
        if (user != null) {
            CallConfig callConfig = user.callConfig;
            if (callConfig != null) {
                int role = parseIntSafe(callConfig.kind);
                parseIntSafe(profile.callConfig.label);
                int gender = parseIntSafe(profile.gender);
                AppManager.AppService service = AppManager.service;
                UserProfile current = profile;
                String uid = current.userId;
                String signature = current.signature;
                String title = current.title;
                ValueCallback callback = new ValueCallback<Object>() {
                    @Override
                    public void onReceiveValue(Object info) {
                        if (info instanceof InfoLoader.InfoData) {
                            InfoLoader.InfoData data = (InfoLoader.InfoData) info;
                            int score = data.score;
                            // Only scores 1 and 2 lead to the confirmation dialog; any other score
                            // or result type is ignored.
                            if (score == 1 || score == 2) {
                                XorCodec codec = ChatUtils.decoderE;
                                reportAccessInfo(codec.decode(new byte[]{}, new byte[]{}),
                                        codec.decode(new byte[]{}, new byte[]{}),
                                        codec.decode(new byte[]{}, new byte[]{}));
                                if (callDialog == null) {
                                    callDialog = new ConfirmDialogFragment();
                                    // The listener is set only when the dialog is first created,
                                    // so onConfirm uses the InfoData captured from that first
                                    // response.
                                    callDialog.listener = new ConfirmDialogFragment.DialogListener() {
                                        @Override
                                        public void onCancel() {
                                            XorCodec codec = ChatUtils.decoderE;
                                            reportAccessInfo(codec.decode(new byte[]{}, new byte[]{}),
                                                    codec.decode(new byte[]{}, new byte[]{}),
                                                    codec.decode(new byte[]{}, new byte[]{}));
                                        }

                                        @Override
                                        public void onConfirm() {
                                            XorCodec codec = ChatUtils.decoderE;
                                            reportAccessInfo(codec.decode(new byte[]{}, new byte[]{}),
                                                    codec.decode(new byte[]{}, new byte[]{}),
                                                    codec.decode(new byte[]{}, new byte[]{}));
                                            // With a non-empty nickname it opens the live room:
                                            // flags 4|16|128 = 148 are passed in three slots, and
                                            // the last argument is -1 for score 1 and 16|32|64 =
                                            // 112 for score 2.
                                            if (!TextUtils.isEmpty(data.getNickname())) {
                                                GameItem game = new GameItem("");
                                                game.videoAccess.access_vid(data.getNickname(), 2);
                                                game.reload();
                                                if (data.score == 1) {
                                                    LiveRoomFragment.startLiveRoomWithTimes(AnchorProfileActivity.this, game, null, null, 4 | 16 | 128, -1, 4 | 16 | 128, 4 | 16 | 128, -1);
                                                } else {
                                                    LiveRoomFragment.startLiveRoomWithTimes(AnchorProfileActivity.this, game, null, null, 4 | 16 | 128, -1, 4 | 16 | 128, 4 | 16 | 128, 16 | 32 | 64);
                                                }
                                            }
                                        }
                                    };
                                }
                                LMDialogFragmentProxy proxy = callDialog;
                                FragmentManager fragmentManager = getSupportFragmentManager();
                                // H is called with the support FragmentManager each time a
                                // qualifying response arrives.
                                proxy.H(fragmentManager, "");
                            }
                        }
                    }
                };
                AppServiceImpl serviceImpl = (AppServiceImpl) service;
                ChatCallUserInfo info = new ChatCallUserInfo();
                info.signature = signature;
                info.title = title;
                info.userId = uid;
                info.gender = gender;
                info.role = role;
                info.videoCall = false;
                CallbackPair pair = new CallbackPair(serviceImpl, null, callback);
                // The ChatCallUserInfo (voice call, videoCall false) and the callback pair go to
                // CallCallbackConsumer along with this activity and the value 10.
                InfoLoader.SingletonHolder.INSTANCE.fetchInfoById(uid, new CallCallbackConsumer(pair, info, this, 10));
            }
        }
    }

    /**
     * Sends a visit event only when the inherited pageCode is 123; the event carries a fixed
     * parameter 3 and the visit type under StatsReporter.visitKey. onCreate calls it with 1.
     */
    public final void recordVisitEvent(int type) {
        if (pageCode == 123) {
            byte[] data = {};
            byte[] key = {-81, -101};
            int i = 0;
            int k = 0;
            while (i < 9) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            MetricsReporter reporter = MetricsReporter.newSendOnly(new String(data, StandardCharsets.UTF_8));
            byte[] nameData = {};
            byte[] nameKey = {-25, 36};
            int j = 0;
            int n = 0;
            while (j < 6) {
                if (n >= 2) {
                    n = 0;
                }
                nameData[j] ^= nameKey[n];
                j++;
                n++;
            }
            String name = new String(nameData, StandardCharsets.UTF_8);
            reporter.params.put(name, Integer.valueOf(3));
            reporter.putInt(StatsReporter.visitKey, type);
            reporter.commit();
        }
    }

    /**
     * Loads the video item for url and hands it to the header; a call made while one is in flight
     * returns at once, so handler message 1, which calls this for videoUrl and then
     * backupVideoUrl, starts only the first when both are set.
     */
    public final void loadVideo(String url) {
        if (videoLoading) {
            return;
        }
        videoLoading = true;
        ReportType.load(url, 0, new ReportType.LoadCallback() {
            @Override
            public void onError(Exception e) {
                // On error the header's video info is cleared; neither callback touches the views
                // once the activity is finishing or destroyed.
                if (!isFinishing() && !isDestroyed()) {
                    videoLoading = false;
                    if (headerView != null) {
                        headerView.setVideoDataInfo(null);
                    }
                }
            }

            @Override
            public void onLoaded(ReportType.LoadResult result) {
                if (!isFinishing() && !isDestroyed()) {
                    videoLoading = false;
                    GameItem game2 = result.item;
                    if (headerView != null) {
                        headerView.setVideoDataInfo(game2); // 设置当前的视频的详细信息
                    }
                }
            }
        }, null);
    }

    /**
     * Hides the tip popup, either at once or by sliding it out. A false argument or a hidden page
     * dismisses the popup window directly; otherwise the content slides left over 500 ms with
     * acceleration and PopupDismissAnimatorListener handles the end. With a 1080 px screen, a 600
     * px popup and 3 px per dp: offset = (1080 - 600) / 2 = 240, min(600 + 240, 1080 - 60) = 840,
     * so it moves 840 px left.
     */
    public final void toggleFloatingPreview(boolean show) {
        PopupController popup = tipPopup;
        if (popup == null) {
            return;
        }
        if (!(show && isPageVisible())) {
            PopupWindow window = popup.popupWindow;
            if (window != null) {
                window.dismiss();
            }
        } else {
            ViewGroup content = popup.container;
            if (content != null) {
                int width = PopupController.POPUP_WIDTH;
                int offset = (ScreenUtils.getScreenWidth() - width) / 2;
                PopupDismissAnimatorListener dismissListener = new PopupDismissAnimatorListener(popup);
                int unit = ScreenUtils.dpToPixelsRounded(1.0F);
                int min = Math.min(width + offset, ScreenUtils.getScreenWidth() - unit * 20);
                ValueAnimator animator = new ValueAnimator();
                animator.setStartDelay(0);
                animator.setDuration(500L);
                animator.setFloatValues(0.0F, -min);
                animator.setInterpolator(new AccelerateInterpolator());
                animator.addUpdateListener(new TranslationXUpdateListener(popup, content));
                animator.addListener(dismissListener);
                animator.start();
            }
        }
    }

    // 浮窗
    public final void showFloatingWindow() {
        UserProfile user = profile;
        if (user == null) {
            return;
        }
        if (user.mediaMode == 0) {
            return;
        }
        FloatingVideoController controller = floatingWindowManager;
        if (controller != null && controller.started) {
            return;
        }
        for (int index = 0; index < profile.posterItems.size(); index++) {
            UserProfile.PosterItem item = profile.posterItems.get(index);
            if (item == null || item.hidden || item.videoUrl.isEmpty()) {
                continue;
            }
            FloatingVideoController created = FloatingVideoController.getInstance();
            floatingWindowManager = created;
            byte[] data = {};
            byte[] key = {18, -36};
            int i = 0;
            int k = 0;
            while (i < 8) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            new String(data, StandardCharsets.UTF_8);
            Objects.toString(this);
            // The controller keeps only a weak reference to the activity, and an existing
            // FloatingMagnetManager listener is attached to this activity before the container and
            // video URL are set.
            created.activityRef = new WeakReference<>(this);
            FloatingCallback floatingCallback = created.listener;
            if (floatingCallback != null) {
                ((FloatingMagnetManager) floatingCallback).attach(this);
            }
            FloatingVideoController containerOwner = floatingWindowManager;
            CoordinatorLayout container = coordinatorLayout;
            byte[] containerData = {};
            byte[] containerKey = {119, 12};
            int i2 = 0;
            int k2 = 0;
            while (i2 < 14) {
                if (k2 >= 2) {
                    k2 = 0;
                }
                containerData[i2] ^= containerKey[k2];
                i2++;
                k2++;
            }
            new String(containerData, StandardCharsets.UTF_8);
            if (container == null) {
                byte[] nullData = {};
                byte[] nullKey = {-127, -102};
                int i3 = 0;
                int k3 = 0;
                while (i3 < 4) {
                    if (k3 >= 2) {
                        k3 = 0;
                    }
                    nullData[i3] ^= nullKey[k3];
                    i3++;
                    k3++;
                }
                new String(nullData, StandardCharsets.UTF_8);
            }
            containerOwner.windowContainer = container;
            FloatingVideoController posterOwner = floatingWindowManager;
            String link = item.videoUrl;
            byte[] linkData = {};
            byte[] linkKey = {79, 4};
            int i4 = 0;
            int k4 = 0;
            while (i4 < 13) {
                if (k4 >= 2) {
                    k4 = 0;
                }
                linkData[i4] ^= linkKey[k4];
                i4++;
                k4++;
            }
            new String(linkData, StandardCharsets.UTF_8);
            posterOwner.videoUrl = link;
            FloatingVideoController current = floatingWindowManager;
            XorCodec codec = CryptoTables.decoder;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            WeakReference<Activity> ref = current.activityRef;
            if (ref != null) {
                ref.get();
            }
            WeakReference<Activity> activityRef = current.activityRef;
            // The window is built only when the weak reference still resolves and a container is
            // set; when a PK room is running the controller is released instead of shown.
            if (activityRef != null && activityRef.get() != null && current.windowContainer != null) {
                if (LivePkRoomController.getInstance().started) {
                    current.release(true);
                } else {
                    if (current.listener == null) {
                        current.listener = new FloatingMagnetManager();
                    }
                    Context context = AppManager.getAppContext();
                    SurfaceHolder.Callback surfaceCallback = current.surfaceCallback;
                    // The view group is created with the application context and the controller's
                    // surface callback.
                    AnchorFloatingWindowViewGroup group = new AnchorFloatingWindowViewGroup(context, surfaceCallback);
                    int[] size = FloatingVideoController.sizes;
                    // Width and height come from FloatingVideoController.sizes in dp; gravity
                    // 8388693 is Gravity.BOTTOM | Gravity.END, with 20 dp end and 60 dp bottom
                    // margins.
                    int width = ScreenUtils.dpToPixelsRounded(size[0]);
                    int height = ScreenUtils.dpToPixelsRounded(size[1]);
                    CoordinatorLayout.LayoutParams params = new CoordinatorLayout.LayoutParams(width, height);
                    params.gravity = 8388693;
                    params.setMargins(0, 0, ScreenUtils.dpToPixelsRounded(20.0F), ScreenUtils.dpToPixelsRounded(60.0F));
                    group.setClickable(true);
                    group.setFocusable(true);
                    group.setOnTouchListener(group);
                    codec.decode(new byte[]{}, new byte[]{});
                    AnchorFloatingView floatingView = group.floatingView;
                    if (floatingView != null) {
                        // The floating view starts with the controller's mute state, and the
                        // player volume is 0 for muted and 1 for unmuted on both channels; an
                        // exception from the player is caught here.
                        floatingView.setInitialMuteState(current.muted);
                        KewlPlayerVideoHolder videoHolder = current.playerHolder;
                        if (videoHolder != null) {
                            try {
                                float volume;
                                if (current.muted) {
                                    volume = 0.0F;
                                } else {
                                    volume = 1.0F;
                                }
                                videoHolder.setVolume(volume, volume);
                                codec.decode(new byte[]{}, new byte[]{});
                            } catch (Exception e) {
                                byte[] errorData = {};
                                byte[] errorKey = {27, -37};
                                int i5 = 0;
                                int k5 = 0;
                                while (i5 < 36) {
                                    if (k5 >= 2) {
                                        k5 = 0;
                                    }
                                    errorData[i5] ^= errorKey[k5];
                                    i5++;
                                    k5++;
                                }
                                new String(errorData, StandardCharsets.UTF_8);
                            }
                        }
                    }
                    XorCodec reportCodec = CryptoTables.decoder;
                    MetricsReporter reporter = MetricsReporter.newSendOnly(reportCodec.decode(new byte[]{}, new byte[]{}));
                    reporter.put(reportCodec.decode(new byte[]{}, new byte[]{}),
                            reportCodec.decode(new byte[]{}, new byte[]{}));
                    reporter.put(reportCodec.decode(new byte[]{}, new byte[]{}),
                            reportCodec.decode(new byte[]{}, new byte[]{}));
                    reporter.put(reportCodec.decode(new byte[]{}, new byte[]{}),
                            reportCodec.decode(new byte[]{}, new byte[]{}));
                    reporter.commit();
                    // Expanding goes through ExpandPlayerListener, and the group is added to the
                    // coordinator layout held as windowContainer.
                    group.setMagnetViewListener(new ExpandPlayerListener(current));
                    current.windowContainer.addView(group, params);
                    reportCodec.decode(new byte[]{}, new byte[]{});
                    FloatingCallback callback = current.listener;
                    if (callback != null) {
                        // When a magnet manager with a magnet view exists, playback controls from
                        // that view go to PlaybackControlListener.
                        PlaybackControlListener controlListener = new PlaybackControlListener(current);
                        FloatingView magnetView = ((FloatingMagnetManager) callback).magnet;
                        if (magnetView != null) {
                            magnetView.setMagnetViewListener(controlListener);
                        }
                    }
                    // The start time and started flag are set last, so started is true only after
                    // the view was added; the early return above and onPause rely on this flag.
                    current.startTime = System.currentTimeMillis();
                    current.started = true;
                    reportCodec.decode(new byte[]{}, new byte[]{});
                }
            } else {
                codec.decode(new byte[]{}, new byte[]{});
            }
            break;
        }
    }

    /**
     * Opens the live room for the tapped item when the activity is alive and
     * ApiClient.isAllowed(canInteract) passes. While promptEnabled is set and the network status
     * is 0 it first shows an AppDialog: a click on a view other than lil or dpn dismisses it,
     * clears promptEnabled and opens the room, while those two ids only dismiss it.
     */
    @Override
    public void onItemBitmapReady(GameItem game, Bitmap bitmap) {
        if (!isFinishing() && !isDestroyed() && ApiClient.isAllowed(canInteract)) {
            if (promptEnabled && NetworkUtil.getNetworkStatus(getApplicationContext()) == 0) {
                AppDialog dialog = new AppDialog(this);
                dialog.clickListener = new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        if (v.getId() != R.id.lil && v.getId() != R.id.dpn) {
                            dialog.dismiss();
                            promptEnabled = false;
                            LiveRoomFragment.startLiveRoom(AnchorProfileActivity.this, game, null, null, 2);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                };
                dialog.show();
            } else {
                LiveRoomFragment.startLiveRoom(this, game, null, null, 2);
            }
        }
    }

    // 显示遮罩层
    public final void showBlockingOverlay() {
        if (blockingOverlay.getVisibility() == View.VISIBLE) {
            return;
        }
        blockingOverlay.setVisibility(View.VISIBLE);
        blockingOverlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        chatButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        blockingOverlay.setClickable(false);
        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) params.getBehavior();
        behavior.setDragCallback(new AppBarLayout.Behavior.DragCallback() {
            @Override
            public boolean canDrag(@NonNull AppBarLayout appBarLayout) {
                return false;
            }
        });
        ApiClient.report(11, 1);
    }

    public void markPageReady() {
        pageReady = true;
    }

    /**
     * Clearing the field after dismissing lets showSubscriptionGuide create a new dialog later.
     */
    public void hideGuide() {
        LMDialogProxy proxy = guideDialog;
        if (proxy != null) {
            proxy.dismiss();
        }
        guideDialog = null;
    }

    /**
     * The page takes no action on these message-listener events; the two int-returning handlers
     * below answer 2.
     */
    @Override
    public void onNoteMsg(NoteLetterMsg noteLetterMsg) {

    }

    @Override
    public void onFlowTranslateMsg(MsgFlowTranslateMessage msg) {

    }

    @Override
    public void onNotificationMsg(BaseNotificationMsgContent notification) {

    }

    @Override
    public void onLetterSysMsg(LetterSysMsgContent sysMsg) {

    }

    @Override
    public void onGroupMsg(GroupMsg groupMsg) {

    }

    @Override
    public void onUserInfo(UserInfo userInfo, SessionRequest reason) {

    }

    @Override
    public void onInviteNewUser(InviteNewUserEventMessage event) {

    }

    @Override
    public int onSittingReward(SittingRewardMsgContent sittingContent) {
        return 2;
    }

    @Override
    public void onSelviTecInvite(SelviTecInviteConnectBeamMessage rongMsg) {

    }

    @Override
    public void onLuckyTurntableReward(LuckyTurntableRewardMsgContent luckyTurntableContent) {

    }

    @Override
    public void onLetterMsg(LetterMsg letterMsg) {

    }

    @Override
    public int onChargePrize(ChargePrizeMsgContent msgContent) {
        return 2;
    }

    @Override
    public void onTeamPKInvite(TeamPKUpLiveInviteMessage inviteMsg) {

    }

    @Override
    public void onActiveDialogLetter(ActiveDialogLetterMsgContent msgContent) {

    }

    @Override
    public void onNVIPTools(NVIPToolsMsgContent msgContent) {

    }

    /**
     * Queues a delayed upload task for a premium host when the viewer has a level set and is not
     * premium. The task is keyed by host userId in PendingRequestCache, so repeated onResume calls
     * queue it only once; it runs 3000 ms later on the main handler unless onDestroy removes it
     * first.
     */
    public final void schedulePlaybackReport() {
        UserProfile user = profile;
        if (user != null && user.isPremium()) {
            PendingRequestCache cache = PendingRequestCache.getInstance();
            String uid = profile.userId;
            if (!TextUtils.isEmpty(uid) && UserManager.instance.isLevelSet() && !UserManager.instance.getCurrentUser().isPremium() && !cache.tasks.containsKey(uid)) {
                PendingRequestCache.DelayedUploadTask task = new PendingRequestCache.DelayedUploadTask(uid);
                cache.tasks.put(uid, task);
                task.uploadRunnable = new UploadRunnable(cache, uid, task);
                HandlerThreads.getMainHandler().postDelayed(task.uploadRunnable, 3000L);
            }
        }
    }

    /**
     * Opens the subscription dialog for the host when vipInfo and userId are set, after reporting
     * event 15101. vipType 0 uses newInstanceWithoutAction with its flag false, and any other type
     * uses newBasicInstance; both read profile, which must be non-null here.
     */
    public void showSubscriptionDialog() {
        if (this.vipInfo != null && !TextUtils.isEmpty(userId)) {
            StatsReporter.report(15101, "");
            if (this.vipInfo.vipType == 0) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                String uid = userId;
                UserProfile user = profile;
                String nickname = user.nickname;
                String title = user.title;
                AnchorSubVipInfo info = this.vipInfo;
                byte[] data = {};
                byte[] key = {5, -20};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                AnchorSubscriptionUserDialog.newInstanceWithoutAction(fragmentManager, null, uid, nickname, title, info, false,
                        new String(data, StandardCharsets.UTF_8));
            } else {
                FragmentManager fragmentManager = getSupportFragmentManager();
                String uid = userId;
                UserProfile user = profile;
                String nickname = user.nickname;
                String title = user.title;
                AnchorSubVipInfo info = this.vipInfo;
                byte[] data = {};
                byte[] key = {14, -124};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                AnchorSubscriptionUserDialog.newBasicInstance(fragmentManager, null, uid, nickname, title, info, new String(data, StandardCharsets.UTF_8));
            }
        }
    }

    /**
     * Requests the viewer's subscription state for this host unless subscriptions are off on the
     * device. The result is posted to handler and dropped when the page is not visible, the code
     * is not 1, the result is not AnchorSubVipInfo, or followView is null.
     */
    public final void fetchVipInfo() {
        if (!DeviceChecks.isSubscriptionEnabled()) {
            return;
        }
        VipInfoRequest request = new VipInfoRequest(userId, new ResultCallback() {
            @Override
            public void onResult(int resultCode, Object result) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isPageVisible()) {
                            return;
                        }
                        if (resultCode == 1 && result instanceof AnchorSubVipInfo) {
                            AnchorProfileActivity activity = AnchorProfileActivity.this;
                            if (activity.followView != null) {
                                AnchorSubVipInfo info = (AnchorSubVipInfo) result;
                                activity.vipInfo = info;
                                if (info != null) {
                                    ProfileHeaderView header = activity.headerView;
                                    if (header != null) {
                                        int vipType = info.vipType;
                                        // vipType 1 and 2 show the VIP icon, with the auto-renew
                                        // flag choosing between the kx and kv drawables; every
                                        // other type hides the icon.
                                        boolean isVip = vipType == 1 || vipType == 2;
                                        boolean autoRenew = info.autoRenew;
                                        ImageView vipIcon = header.vipIcon;
                                        if (vipIcon != null) {
                                            if (isVip) {
                                                vipIcon.setVisibility(View.VISIBLE);
                                                header.vipIcon.setImageRes(autoRenew ? R.drawable.kx
                                                        : R.drawable.kv);
                                            } else {
                                                vipIcon.setVisibility(View.GONE);
                                            }
                                        }
                                        int type = info.vipType;
                                        String text;
                                        // The subscribe label text is sj for type 1, sl for type 2
                                        // and sk for any other type.
                                        if (type == 1) {
                                            text = ResourceProvider.getInstance().getString(R.string.sj);
                                        } else if (type == 2) {
                                            text = ResourceProvider.getInstance().getString(R.string.sl);
                                            StringBuffer buffer = new StringBuffer();
                                            AnchorSubGearInfo gearInfo = info.yearGear;
                                            if (gearInfo != null) {
                                                buffer.append(gearInfo.paymentInfo.level);
                                                byte[] data = {64};
                                                byte[] key = {111, -21};
                                                int i = 0;
                                                int k = 0;
                                                while (i < 1) {
                                                    if (k >= 2) {
                                                        k = 0;
                                                    }
                                                    data[i] ^= key[k];
                                                    i++;
                                                    k++;
                                                }
                                                buffer.append(new String(data, StandardCharsets.UTF_8));
                                                int count = info.yearGear.intervalCount;
                                                if (count > 1) {
                                                    buffer.append(count);
                                                    buffer.append(" ");
                                                }
                                                buffer.append(info.yearGear.intervalType.getString());
                                            }
                                        } else {
                                            text = ResourceProvider.getInstance().getString(R.string.sk);
                                            StringBuffer buffer = new StringBuffer();
                                            AnchorSubGearInfo gearInfo = info.monthGear;
                                            if (gearInfo != null) {
                                                buffer.append(gearInfo.paymentInfo.level);
                                                byte[] data = {};
                                                byte[] key = {-31, 117};
                                                int i = 0;
                                                int k = 0;
                                                while (i < 3) {
                                                    if (k >= 2) {
                                                        k = 0;
                                                    }
                                                    data[i] ^= key[k];
                                                    i++;
                                                    k++;
                                                }
                                                buffer.append(new String(data, StandardCharsets.UTF_8));
                                                int count = info.monthGear.intervalCount;
                                                if (count > 1) {
                                                    buffer.append(count);
                                                    buffer.append(" ");
                                                }
                                                buffer.append(info.monthGear.intervalType.getString());
                                            }
                                        }
                                        ProfileHeaderView subscribeHeader = activity.headerView;
                                        // Any non-zero vipType counts as subscribed and gets the
                                        // mi background, eny icon and a fixed grey text; type 0
                                        // gets mh, enx and the ft colour resource.
                                        boolean subscribed = info.vipType != 0;
                                        ViewGroup subscribeLayout = subscribeHeader.subscribeLayout;
                                        if (subscribeLayout != null) {
                                            subscribeLayout.setVisibility(View.VISIBLE);
                                            if (subscribed) {
                                                subscribeHeader.subscribeLayout.setBackgroundResource(R.drawable.mi);
                                                subscribeHeader.subscribeIcon.setImageResource(R.drawable.eny);
                                                subscribeHeader.subscribeText.setTextColor(-4868683);
                                            } else {
                                                subscribeHeader.subscribeLayout.setBackgroundResource(R.drawable.mh);
                                                subscribeHeader.subscribeIcon.setImageResource(R.drawable.enx);
                                                ViewHelper.setTextColorRes(R.color.ft, subscribeHeader.subscribeText);
                                            }
                                        }
                                        TextView subscribeText = subscribeHeader.subscribeText;
                                        if (subscribeText != null) {
                                            subscribeText.setText(text);
                                        }
                                    }
                                }
                                // Once the header is updated the guide dialog is considered, only
                                // when a profile is loaded because showSubscriptionGuide reads it.
                                AnchorSubVipInfo current = activity.vipInfo;
                                if (current != null && activity.profile != null) {
                                    showSubscriptionGuide(activity, current);
                                }
                            }
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().send(request);
    }

    /**
     * Sends a send-only metrics event with four values; a null or empty value is sent as an empty
     * string.
     */
    public final void reportPageInfo(String sValue, String sValue2, String sValue3, String sValue4) {
        XorCodec codec = ChatUtils.decoderE;
        MetricsReporter stat = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        stat.put(codec.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(sValue) ? "" : sValue);
        stat.put(codec.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(sValue2) ? "" : sValue2);
        stat.put(codec.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(sValue3) ? "" : sValue3);
        stat.put(codec.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(sValue4) ? "" : sValue4);
        stat.commit();
    }

    /**
     * Same as reportPageInfo but with three values; used by the chat-call flow.
     */
    public final void reportAccessInfo(String sValue, String sValue2, String sValue3) {
        XorCodec codec = ChatUtils.decoderE;
        MetricsReporter stat = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        stat.put(codec.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(sValue) ? "" : sValue);
        stat.put(codec.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(sValue2) ? "" : sValue2);
        stat.put(codec.decode(new byte[]{}, new byte[]{}), TextUtils.isEmpty(sValue3) ? "" : sValue3);
        stat.commit();
    }

    /**
     * The action-sheet button shows only when both the argument and canInteract are true;
     * otherwise it is GONE.
     */
    public final void setShareEntryVisible(boolean visible) {
        ImageView button = this.actionSheetButton;
        if (button != null) {
            button.setVisibility((visible && canInteract) ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Returns the parsed value or 0: "12" gives 12, while "abc" and null both throw
     * NumberFormatException and give 0.
     */
    public final int parseIntSafe(String value) {
        int ret;
        try {
            ret = Integer.parseInt(value);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            ret = 0;
        }
        return ret;
    }

    // Hands the viewer state to the page handler, which shows or hides the tabs on the main thread
    public final void updateViewerState(boolean state) {
        if (handler != null) {
            Message message = Message.obtain(handler, 17);
            // The Boolean goes through as obj and is read by message 17 in MainHandler.
            message.obj = state;
            message.sendToTarget();
        }
    }

    /**
     * A true argument hides the tab strip and stops paging, false shows it and allows swiping;
     * nothing happens unless both the strip and the pager exist.
     */
    public void setTabsVisible(boolean visible) {
        if (visible) {
            if (tabLayout != null && viewPager != null) {
                tabLayout.setVisibility(View.GONE);
                viewPager.setPagingEnabled(false);
            }
        } else {
            if (tabLayout != null && viewPager != null) {
                tabLayout.setVisibility(View.VISIBLE);
                viewPager.setPagingEnabled(true);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 2 with RESULT_OK (-1) puts the returned tag list on the header; request 260,
        // started by the detail button, reloads the current user into profile and rebinds the
        // header whatever the result code.
        if (requestCode == 2) {
            if (resultCode == -1) {
                byte[] data = {};
                byte[] key = {53, 51};
                int length = data.length;
                int keyLength = key.length;
                int i = 0;
                int k = 0;
                while (i < length) {
                    if (k >= keyLength) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                ArrayList tagList = intent.getParcelableArrayListExtra(new String(data, StandardCharsets.UTF_8));
                headerView.setTagList(tagList);
            }
        } else if (requestCode == 260) {
            profile = UserManager.instance.getCurrentUser();
            headerView.bind(UserManager.instance.getCurrentUser(), UserManager.instance.getToken());
        }
    }

    @Override
    public void onBackPressed() {
        // While the video is in floating mode, Back restores it instead of leaving the page.
        if (floatingWindowManager != null) {
            if (floatingWindowManager.floating) {
                floatingWindowManager.restoreFromFloating();
                return;
            }
        }
        super.onBackPressed();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        if (isFinishing() || isDestroyed()) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        int id = view.getId();
        // Builds the bottom action sheet. isNearVideo is true when the host's userId is in the id
        // list stored in a KvStore whose name includes the current token; each id read is also
        // added to storedIds.
        if (id == R.id.dsd) { // 动作表单按钮
            boolean isFavorite = UserProfile.hasAudio(profile.vipType);
            boolean isNearVideo = false;

            XorCodec codec = ChatUtils.decoderE;

            KvStore store = KvStore.openNamed(this,
                    codec.decode(new byte[]{}, new byte[]{}) + UserManager.instance.getToken());

            String storeKey = codec.decode(new byte[]{}, new byte[]{});
            String[] myActorGroup = store.mmkv.getString(storeKey, "").split(codec.decode(new byte[]{}, new byte[]{})); // 分割

            // With nothing stored the default empty value splits into one empty element, which the
            // check on the first element skips.
            if (myActorGroup != null && myActorGroup.length > 0 && !TextUtils.isEmpty(myActorGroup[0])) {
                for (int i = 0; i < myActorGroup.length; i++) {
                    storedIds.add(myActorGroup[i]);
                    String uid = profile.userId;
                    if (uid != null && TextUtils.equals(uid, myActorGroup[i])) {
                        isNearVideo = true;
                    }
                }
            }

            boolean isLive = isLiveRoom;
            MenuActionListener sheetMenuClick = new MenuActionListener(this, isNearVideo);
            SafeDialog dialog;
            if (isFinishing()) {
                dialog = null;
            } else {
                dialog = new SafeDialog(this, R.style.no);
                // Feature 1 is Window.FEATURE_NO_TITLE; gravity 80 is Gravity.BOTTOM, and width -1
                // with height -2 mean MATCH_PARENT by WRAP_CONTENT, so the sheet spans the bottom
                // of the screen.
                dialog.requestWindowFeature(1);
                dialog.setContentView(R.layout.pd);
                Window window = dialog.getWindow();
                WindowManager.LayoutParams attributes = window.getAttributes();
                window.setGravity(80);
                attributes.x = 0;
                attributes.y = 0;
                attributes.width = -1;
                attributes.height = -2;
                window.setAttributes(attributes);
                LinearLayout favoriteLayout = (LinearLayout) dialog.findViewById(R.id.dlo);
                View divider = dialog.findViewById(R.id.hwf);
                TextView favoriteText = (LMTextView) dialog.findViewById(R.id.dlp);
                // Rows are tagged 3 (favourite), 1 and 2 so TagClickListener can tell
                // MenuActionListener which row was tapped.
                favoriteLayout.setTag(Integer.valueOf(3));
                // The favourite row appears only when UserProfile.hasAudio(vipType) is true, with
                // the text chosen by isNearVideo.
                if (isFavorite) {
                    favoriteLayout.setVisibility(View.VISIBLE);
                    divider.setVisibility(View.VISIBLE);
                    favoriteLayout.setTag(Integer.valueOf(3));
                    if (isNearVideo) {
                        favoriteText.setText(R.string.gty);
                    } else {
                        favoriteText.setText(R.string.bjp);
                    }
                }
                LinearLayout firstLayout = (LinearLayout) dialog.findViewById(R.id.dlk);
                firstLayout.setTag(Integer.valueOf(1));
                LinearLayout secondLayout = (LinearLayout) dialog.findViewById(R.id.dlm);
                secondLayout.setTag(Integer.valueOf(2));
                // For a live host the row with id dlj shows the ikc text.
                if (isLive) {
                    ((LMTextView) dialog.findViewById(R.id.dlj))
                            .setAppText(R.string.ikc);
                }
                TagClickListener tagClickListener = new TagClickListener(dialog, sheetMenuClick);
                favoriteLayout.setOnClickListener(tagClickListener);
                firstLayout.setOnClickListener(tagClickListener);
                secondLayout.setOnClickListener(tagClickListener);
                ((LinearLayout) dialog.findViewById(R.id.dll)).setOnClickListener(new DismissClickListener(dialog));
            }
            if (dialog != null) {
                dialog.show();
            }
            StatsReporter.report(4002, "");
        } else if (id == R.id.dpc) {
            // Result code 257 is set before finishing so the caller can tell this exit apart.
            setResult(257);
            finish();
            StatsReporter.report(4003, "");
        } else if (id == R.id.dtl) { // 通用分享框
            Bundle bundle = new Bundle();
            byte[] data = {};
            byte[] key = {6, -31};
            int i = 0;
            int k = 0;
            while (i < 7) {
                if (k >= 2) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            // The share dialog gets the whole profile as a Parcelable argument.
            bundle.putParcelable(new String(data, StandardCharsets.UTF_8), profile);
            OtherShareFragmentDialog dialog = new OtherShareFragmentDialog();
            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "");
            StatsReporter.report(4001, "");
        } else if (id == R.id.lmd) { // 标题
            // Five taps on the title within 5 s of the first tap show the host userId in a toast
            // and copy it to the clipboard. Taps at 0, 1, 2, 3 and 4 s reach a count of 5 and
            // reset the counter; a tap 5 s or more after the first resets it without counting, so
            // the next tap starts over. The title stays disabled until handler message 1 finds a
            // title.
            if (firstTapTime == 0L) {
                firstTapTime = System.currentTimeMillis();
                tapCount++;
            } else if (System.currentTimeMillis() - firstTapTime < 5 * 1000) {
                tapCount++;
                if (tapCount >= 5) {
                    if (profile != null) {
                        String sUserId = profile.userId;
                        ToastUtils.showToastText(this, sUserId, 0);
                        byte[] serviceData = {};
                        byte[] serviceKey = {80, -119};
                        int i = 0;
                        int k = 0;
                        while (i < 9) {
                            if (k >= 2) {
                                k = 0;
                            }
                            serviceData[i] ^= serviceKey[k];
                            i++;
                            k++;
                        }
                        ClipboardManager clipboardManager = (ClipboardManager) getSystemService(new String(serviceData, StandardCharsets.UTF_8));
                        byte[] labelData = {};
                        byte[] labelKey = {-85, 118};
                        int j = 0;
                        int n = 0;
                        while (j < 9) {
                            if (n >= 2) {
                                n = 0;
                            }
                            labelData[j] ^= labelKey[n];
                            j++;
                            n++;
                        }
                        ClipData clip = ClipData.newPlainText(new String(labelData, StandardCharsets.UTF_8), sUserId);
                        clipboardManager.setPrimaryClip(clip);
                    }
                    firstTapTime = 0L;
                    tapCount = 0;
                }
            } else {
                firstTapTime = 0L;
                tapCount = 0;
            }
        } else if (id == R.id.lpe) {
            // The chat button on the blocking overlay reports (11, 3) and opens the report page
            // through the session tracker.
            ApiClient.report(11, 3);
            AnalyticsHolder tracker = SessionManager.getInstance().tracker;
            byte[] data = {-96};
            byte[] key = {-112, 103};
            int length = data.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                data[i] ^= key[k];
                i++;
                k++;
            }
            String source = new String(data, StandardCharsets.UTF_8);
            ((ActivityNavigator) tracker).openReportPage(this, source);
        } else if (id == R.id.dpp) {
            finish();
        } else if (id == R.id.dtq) { // 商店
            // Opens the host's shop URL in WebViewActivity with the nickname as title and the
            // profile title as subtitle; nothing happens without a profile, shop info or URL.
            UserProfile data = this.profile;
            if (data != null) {
                ShopInfo shopInfo = data.shopInfo;
                if (shopInfo != null) {
                    String sShopUrl = shopInfo.getOthersShopUrl();
                    if (!TextUtils.isEmpty(sShopUrl)) {
                        String name = data.nickname;
                        String city = data.title;
                        Intent intent = new Intent(this, WebViewActivity.class);
                        intent.putExtra(WebViewActivity.EXTRA_URL, sShopUrl);
                        intent.putExtra(WebViewActivity.EXTRA_FLAG_FULLSCREEN, false);
                        intent.putExtra(WebViewActivity.EXTRA_SUBTITLE, city);
                        intent.putExtra(WebViewActivity.EXTRA_TITLE, name);
                        intent.putExtra(WebViewActivity.EXTRA_SHOW_RIGHT, true);
                        startActivity(intent);
                    }
                }
            }
        } else if (id == R.id.dpx) { // 详情页面
            // The edit page opens with EXTRA_KEY 12 and request code 260, which onActivityResult
            // answers by reloading the current user.
            if (!destroyed && !isDestroyed() && !isFinishing()) {
                Intent intent = new Intent(this, ProfileEditActivity.class);
                intent.putExtra(ProfileEditActivity.EXTRA_KEY, 12);
                startActivityForResult(intent, 260);
            }
        } else if (id == R.id.jh && profile != null) {
            // The header's jh button opens UnityActivity for the host only when a profile exists
            // and ApiClient.isAllowed(canInteract) passes.
            if (ApiClient.isAllowed(canInteract)) {
                UnityActivity.start(this, profile.userId, profile.gender);
                StatsReporter.report(157504, "");
            }
        }
        // Every branch except the early return ends here, so each handled click is tracked once.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Builds the page in a fixed order: layout and inherited views, the three tab fragments,
     * toolbar sizing, the app-bar listener, the header, the button wiring, then the handler, and
     * only after that the requests whose callbacks post to the handler.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFormat(PixelFormat.TRANSPARENT);
        setContentView(R.layout.cy);
        initViews();

        tabLayout = (TabStripView) findViewById(R.id.jlq);
        viewPager = (PagerView) findViewById(R.id.ju);
        // Without a loaded profile the fragments get a placeholder that carries only userId.
        UserProfile user2 = profile;
        if (user2 == null) {
            user2 = new UserProfile();
            user2.userId = userId;
        }

        // The personal tab gets 1 when the viewer can interact and 0 otherwise.
        int showMoment = canInteract ? 1 : 0;
        PersonalHomeFragment personalFragment = new PersonalHomeFragment();
        Bundle personalArgs = new Bundle();
        XorCodec codec = ChatUtils.decoderE;
        personalArgs.putString(codec.decode(new byte[]{}, new byte[]{}), userId);
        personalArgs.putParcelable(codec.decode(new byte[]{}, new byte[]{}), user2);
        personalArgs.putParcelableArrayList(codec.decode(new byte[]{}, new byte[]{}), accountList);
        personalArgs.putInt(PersonalHomeFragment.ARG_FLAG_KEY, showMoment);
        personalFragment.setArguments(personalArgs);
        listFragment = personalFragment;
        String empty = "";
        // The moments tab uses mode 5 when the page belongs to the current user and 6 for anyone
        // else.
        if (TextUtils.equals(userId, UserManager.instance.getCurrentUser().userId)) {
            momentsFragment = MomentsFragment.newInstance(DynamicConstant.MY_DYNAMIC_URL.getVal(), userId, 5, "", canInteract);
        } else {
            momentsFragment = MomentsFragment.newInstance(DynamicConstant.MY_DYNAMIC_URL.getVal(), userId, 6, "", canInteract);
        }

        momentsFragment.listener = new androidx.core.view.inputmethod.a_2(this, 4);

        LiveRecordFragment recordFragment = new LiveRecordFragment();
        Bundle recordArgs = new Bundle();
        // The live-record tab gets page type 1 when userId equals the current token and 2
        // otherwise, and reports replays and empty states back to this activity.
        recordArgs.putInt(LiveRecordFragment.ARG_PAGE_TYPE, TextUtils.equals(userId, UserManager.instance.getToken()) ? 1 : 2);
        recordArgs.putParcelable(LiveRecordFragment.ARG_USER_INFO, user2);
        recordFragment.setArguments(recordArgs);
        liveRecordFragment = recordFragment;
        recordFragment.replayListener = this;
        recordFragment.emptyStateListener = new CallbackDispatcher(this, 6);

        ArrayList<Fragment> tabFragments = new ArrayList<Fragment>();
        tabFragments.add(momentsFragment);
        tabFragments.add(listFragment);
        tabFragments.add(liveRecordFragment);

        ArrayList<String> tabTitles = new ArrayList<>();
        tabTitles.add(ResourceProvider.getInstance().getString(R.string.gay));
        tabTitles.add(ResourceProvider.getInstance().getString(R.string.gvo));
        tabTitles.add(ResourceProvider.getInstance().getString(R.string.ikm));

        FragmentManager fragmentManager = getSupportFragmentManager();
        AnchorPagerAdapter adapter = new AnchorPagerAdapter(fragmentManager, tabFragments, tabTitles);

        viewPager.setAdapter(adapter);
        // With three pages, an off-screen limit of 2 keeps every tab's fragment alive while
        // swiping.
        viewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(viewPager);
        tabLayout.setOnTabClickListener(new MenuItemListener(this));
        // The tab strip starts hidden and is shown by handler message 17 with false.
        tabLayout.setVisibility(View.GONE);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.ayi);
        StatusBarHelper.setTranslucentStatusBar(this, true, 0);
        // 靠前获取状态栏高度
        if (StatusBarHeightProvider.cachedStatusBarHeight <= 0) {
            StatusBarHeightProvider.cachedStatusBarHeight = StatusBarHeightProvider.resolveStatusBarHeight(false);
            if (StatusBarHeightProvider.cachedStatusBarHeight <= 0) {
                Window window = getWindow();
                if (window != null) {
                    View view = window.getDecorView();
                    if (view != null) {
                        view.setOnApplyWindowInsetsListener(new StatusBarInsetsListener());
                    }
                }
            }
        }

        View dummyView = findViewById(R.id.cii); // 重叠布局
        ViewGroup toolbarView = (Toolbar) findViewById(R.id.jwj); // 标题栏
        statusBarView = findViewById(R.id.dph);
        int toolBarHeight = ScreenUtils.dpToPixelsRounded(50.0F);
        // The toolbar and the overlapping view are both sized to status bar plus 50 dp, for
        // example 72 px + 150 px = 222 px at three pixels per dp with a 24 dp status bar.
        int totalHeight = StatusBarHeightProvider.getStatusBarHeight() + toolBarHeight;

        // 设置两个View的高度
        toolbarView.getLayoutParams().height = totalHeight;
        dummyView.getLayoutParams().height = totalHeight;

        appBarLayout = (AppBarLayout) findViewById(R.id.kt);
        appBarLayout.addOnOffsetChangedListener(offsetListener);

        containerLayout = (FrameLayout) findViewById(R.id.jyk);
        headerView = new ProfileHeaderView(this, userId);
        extraTagView = (RemoteImageView) headerView.findViewById(R.id.eqr);
        // The header copies pageType and sourceType here, before both fields are set to 8 further
        // down.
        headerView.pageType = (byte) pageType;
        headerView.sourceType = (byte) sourceType;
        headerView.setCanOnClick(canInteract);
        headerView.setIOnAnchorHeaderSubListener(new DialogCallbackWrapper(this));
        shareButton = (ShapeImageView) headerView.findViewById(R.id.jh);
        headerLayout = (ConstraintLayout) headerView.findViewById(R.id.ewm); // 头部布局
        shareButton.setOnClickListener(this);

        containerLayout.addView(headerView);
        followView = (FollowButtonView) findViewById(R.id.eyw);
        ViewGroup chatAnchorLayout = followView.anchorContainer;
        // The follow bar's chat area shows only when the viewer can interact.
        if (chatAnchorLayout != null) {
            chatAnchorLayout.setVisibility(canInteract ? View.VISIBLE : View.GONE);
        }
        TextView nameView = (TextView) headerView.findViewById(R.id.lfu);

        ((ShapeImageView) findViewById(R.id.dpc)).setOnClickListener(this);
        titleText = (FlashTextView) findViewById(R.id.lmd);
        titleText.setTextSize(20.0F);
        titleText.setTextMaxWidth(ScreenUtils.dpToPixelsRounded(120.0F));
        // The title stays disabled, and so ignores taps, until handler message 1 sets a title.
        titleText.setEnabled(false);
        titleText.setOnClickListener(this);
        subtitleLabel = (ShapeImageView) findViewById(R.id.dux);

        actionSheetButton = (ShapeImageView) findViewById(R.id.dsd);
        // The action-sheet and share buttons stay disabled until handler message 1 has a profile.
        actionSheetButton.setEnabled(false);
        actionSheetButton.setOnClickListener(this);

        shopButton = (ShapeImageView) findViewById(R.id.dtq);
        shopButton.setOnClickListener(this);

        detailButton = (ShapeImageView) findViewById(R.id.dpx);
        detailButton.setOnClickListener(this);

        shareDialogButton = (ShapeImageView) findViewById(R.id.dtl);
        shareDialogButton.setEnabled(false);
        shareDialogButton.setOnClickListener(this);

        emptyStub = (ViewStub) findViewById(R.id.fml);
        blockingOverlay = findViewById(R.id.ve);
        chatButton = findViewById(R.id.lpe);
        closeButton = findViewById(R.id.dpp);
        // The overlay call comes after appBarLayout, chatButton and closeButton are assigned,
        // because showBlockingOverlay uses all three.
        if (UserManager.instance.isValid()) {
            showBlockingOverlay();
        }
        bottomBanner = (AudioInteractView) findViewById(R.id.bmw);
        tagBar = (RetryImageView) findViewById(R.id.bmy);
        if (!TextUtils.isEmpty(userId)) {
            ArrayList<String> users = new ArrayList<>();
            users.add(userId);
            DataController.getInstance().prefetchUsers(this, users);
        }

        // 添加监听器
        levelUpController = new LevelUpDialogController(this);
        // This activity registers for chat messages and for events; the onEventMainThread methods
        // below receive the events.
        ChatMessageManager.getInstance().addListener(this, false);
        EventDispatcher.getDefault().register(this);

        eventReporter = new EventReporter(3);
        pageType = 8;
        sourceType = 8;
        dataSource = new CryptoTables();
        // The handler must exist before fetchVipInfo and the other requests, since their callbacks
        // post to it without a null check.
        handler = new MainHandler(this);
        minLevel = DeviceChecks.getMinLevel();

        // On the viewer's own page the follow bar is hidden.
        if (userId != null && userId.equals(UserManager.instance.getToken())) {
            followView.setVisibility(View.GONE);
            followView.setUid(userId);
        }
        hashCode();
        fetchVipInfo();
        // 个人信息
        if (profile == null) {
            // Fetches the profile only when none was passed in.
            fetchProfile();
        }
        pageReady = true;

        byte[] roomData = {};
        byte[] roomKey = {-113, 125};
        int i = 0;
        int k = 0;
        while (i < 24) {
            if (k >= 2) {
                k = 0;
            }
            roomData[i] ^= roomKey[k];
            i++;
            k++;
        }
        // Room details are requested with the app language code, and the result goes to
        // RoomStateCallback.
        LiveApi.fetchRoomDetailExtra(userId, 2, new String(roomData, StandardCharsets.UTF_8), ProviderFacade.getLanguageCode(), new RoomStateCallback(this));

        // When UserManager.instance.isValid() is false, the linked social accounts and group
        // details are requested, and forwardCallback is also called at once with code 3 and no
        // data.
        if (!UserManager.instance.isValid()) {
            UserProfile user = new UserProfile();
            user.userId = userId;
            ForwardCallback2 forwardCallback = new ForwardCallback2(this);
            SnsAccountSync sync = SnsAccountSync.Holder.INSTANCE;
            SnsAccountListCallback listCallback = new SnsAccountListCallback(sync, forwardCallback);
            AccountRequests.SnsListRequest listRequest = new AccountRequests.SnsListRequest(true, user, listCallback);
            HttpManager.getInstance().send(listRequest);
            forwardCallback.onResult(3, null);
            ChatCache.GroupDetailStore.INSTANCE.loadGroup(userId, new MessageForwarder(this));
        }

        if (!TextUtils.isEmpty(userId)) {
            DirectJsonRequest request = new DirectJsonRequest(userId, new EventListener(this));
            HttpManager.getInstance().send(request);
            byte[] sectionData = {};
            byte[] sectionKey = {12, -6};
            int j = 0;
            int n = 0;
            while (j < 19) {
                if (n >= 2) {
                    n = 0;
                }
                sectionData[j] ^= sectionKey[n];
                j++;
                n++;
            }
            String section = new String(sectionData, StandardCharsets.UTF_8);
            byte[] nameData = {};
            byte[] nameKey = {5, -25};
            int p = 0;
            int q = 0;
            while (p < 18) {
                if (q >= 2) {
                    q = 0;
                }
                nameData[p] ^= nameKey[q];
                p++;
                q++;
            }
            // The media strip is requested only when the config value is 1; otherwise it is
            // hidden.
            if (ConfigStore.getInt(section, new String(nameData, StandardCharsets.UTF_8), 0) == 1) {
                NestedObjectRequest request3 = new NestedObjectRequest(userId, new RoomListCallback(this));
                HttpManager.getInstance().send(request3);
            } else {
                ViewGroup selfTagView = headerView.mediaStripView;
                if (selfTagView != null) {
                    selfTagView.setVisibility(View.GONE);
                }
            }
        }

        ObserverRegistry registry = ObserverRegistry.ObserverRegistryHolder.INSTANCE;
        ReportMatchListener matchListener = new ReportMatchListener(this);
        // The match listener is added to the registry's pending set once, and only while the
        // lifecycle is not yet destroyed.
        if (getLifecycle().getCurrentState() != Lifecycle.State.DESTROYED && !registry.pending.contains(matchListener)) {
            registry.pending.add(matchListener);
            getLifecycle().addObserver(new androidx.core.view.d_2(registry, matchListener, 1));
        }

        String currentUserId = UserManager.instance.getCurrentUser().userId;
        // The who-viewed-me request is sent only for another user's page.
        if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, currentUserId)) {
            HttpManager.getInstance().send(new ConfigRequest3(currentUserId, userId, new WhoLookMeHandler(this)));
        }
        int code = pageCode;
        String uid = userId;
        XorCodec statCodec = ChatUtils.decoderE;
        // The open event carries pageCode, the userId (or an empty string when null) and a state
        // of 0, and is followed by visit event 1.
        MetricsReporter reporter = MetricsReporter.newAll(statCodec.decode(new byte[]{}, new byte[]{}));
        String codeKey = statCodec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(codeKey, Integer.valueOf(code));
        reporter.put(statCodec.decode(new byte[]{}, new byte[]{}), uid != null ? uid : empty);
        String stateKey = statCodec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(stateKey, Integer.valueOf(0));
        reporter.commit();
        recordVisitEvent(1);
    }

    /**
     * Tears down in dependency order: header media first, then the handler queue so no message 1
     * or 18 runs after destroy, then the title flash, the floating window, the scroll helper, the
     * animation, the lifecycle callback, the guide dialog and the queued upload task.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ProfileHeaderView header = headerView;
        if (header != null) {
            PosterBannerView banner = header.posterBanner;
            if (banner != null) {
                // The poster banner's player is released and its handler cleared before the banner
                // reference is dropped.
                PosterPagerAdapter player = banner.controller;
                if (player != null) {
                    VideoPlayerView videoView = player.player;
                    if (videoView != null) {
                        videoView.releasePlayer();
                        player.player = null;
                    }
                    player.handler.removeCallbacksAndMessages(null);
                }
                header.posterBanner = null;
            }
            ViewFlipper flipper = header.flipper;
            if (flipper != null) {
                if (flipper.isFlipping()) {
                    header.flipper.stopFlipping();
                }
                header.flipper = null;
            }
            MediaStripView selfTagView = header.mediaStripView;
            if (selfTagView != null) {
                selfTagView.clearPlayers();
                if (selfTagView.lifecycle != null) {
                    selfTagView.lifecycle = null;
                }
            }
        }
        Handler mainHandler = this.handler;
        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }
        FlashTextView title = this.titleText;
        if (title != null) {
            title.stopFlash();
        }
        if (floatingWindowManager != null) {
            floatingWindowManager.release(true);
            floatingWindowManager = null;
        }
        if (scrollHelper != null) {
            scrollHelper.release();
            scrollHelper = null;
        }
        if (collapseAnimatorSet != null && collapseAnimatorSet.isRunning()) {
            collapseAnimatorSet.cancel();
            collapseAnimatorSet = null;
        }
        int callbackID = callbackId;
        // A callbackId of -1 means none was registered, so nothing is removed.
        if (callbackID != -1) {
            LifecycleCallbackRegistry.CallbackRegistryHolder.INSTANCE.remove(callbackID);
        }
        LMDialogProxy proxy = guideDialog;
        if (proxy != null) {
            proxy.dismiss();
        }
        UserProfile user2 = profile;
        if (user2 != null && user2.isPremium()) {
            PendingRequestCache cache = PendingRequestCache.getInstance();
            String uid = profile.userId;
            if (!TextUtils.isEmpty(uid)) {
                PendingRequestCache.DelayedUploadTask task = cache.tasks.get(uid);
                if (task != null) {
                    if (task.uploadRunnable != null) {
                        HandlerThreads.getMainHandler().removeCallbacks(task.uploadRunnable);
                        task.uploadRunnable = null;
                    }
                    // Tracing the cleanup: an unfinished task loses both runnables and is removed;
                    // a finished task with a retry runnable keeps both and stays in the cache; a
                    // finished task without one is removed.
                    if (!task.finished && task.retryRunnable != null) {
                        HandlerThreads.getMainHandler().removeCallbacks(task.retryRunnable);
                        task.retryRunnable = null;
                    }
                    if (!task.finished || task.retryRunnable == null) {
                        cache.tasks.remove(uid);
                    }
                }
            }
        }
    }

    /**
     * Enables or disables the follow bar when the event's text matches this host's userId; an
     * empty userId or a different id is ignored.
     */
    public void onEventMainThread(LabeledFlag event) {
        if (event != null && !TextUtils.isEmpty(event.text) && followView != null) {
            if (TextUtils.isEmpty(userId)) {
                return;
            }
            if (!event.text.equals(userId)) {
                return;
            }
            followView.setEnabled(event.flag);
        }
    }

    /**
     * Stops banner playback, hides the bottom banner, dismisses the tip popup and releases a
     * started floating window; onResume can set the floating window up again.
     */
    @Override
    public void onPause() {
        super.onPause();
        ProfileHeaderView header = headerView;
        if (header != null) {
            PosterBannerView banner = header.posterBanner;
            if (banner != null) {
                banner.stopPlayback();
            }
        }
        ImageView banner = bottomBanner;
        if (banner != null) {
            banner.setVisibility(View.GONE);
        }
        toggleFloatingPreview(false);
        if (floatingWindowManager != null && floatingWindowManager.started) {
            floatingWindowManager.release(true);
            floatingWindowManager = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Request 292 starts the chat call only when none of the call permissions is still
        // missing.
        if (requestCode == 292 && !PermissionUtils.hasMissingPermission(PermissionUtils.CALL_PERMISSIONS)) {
            startChatCall();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Video access is requested only for another user's page and only once dataSource exists.
        if (!TextUtils.isEmpty(userId) && !TextUtils.equals(userId, UserManager.instance.getToken())) {
            if (dataSource != null) {
                HttpManager.getInstance().send(new VidAccessRequest(userId, 1, new ListenerForwarder(dataSource, resultListener)));
            }
        }
        if (pendingTagInfo != null && !TextUtils.isEmpty(pendingTagInfo.avatarUrl)) {
            tagBar.loadImage(pendingTagInfo.avatarUrl, -1);
        }
        // A page report is sent with videoUrl when set, otherwise with backupVideoUrl, and not at
        // all when neither is set.
        if (profile != null) {
            if (!TextUtils.isEmpty(profile.videoUrl)) {
                XorCodec codec = ChatUtils.decoderE;
                reportPageInfo(codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}) + profile.videoUrl
                        + codec.decode(new byte[]{}, new byte[]{}));
            } else if (!TextUtils.isEmpty(profile.backupVideoUrl)) {
                XorCodec codec = ChatUtils.decoderE;
                reportPageInfo(codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}),
                        codec.decode(new byte[]{}, new byte[]{}) + profile.backupVideoUrl
                        + codec.decode(new byte[]{}, new byte[]{}));
            }
        }

        schedulePlaybackReport();

        // The floating window is restarted only when no controller is held, mediaMode is 1 and no
        // PK room is running.
        if (floatingWindowManager == null) {
            if (profile != null && profile.mediaMode == 1 && !LivePkRoomController.getInstance().started) {
                showFloatingWindow();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // 订阅消息
    public void onEventMainThread(RefreshEvent event) {
        if (vipInfo == null) {
            return;
        }
        if (event != null) {
            String eventUserId = event.userId;
            if (eventUserId != null) {
                if (!eventUserId.equals(userId)) {
                    return;
                }
                fetchVipInfo();
            }
        }
    }

    /**
     * Same rule as the RefreshEvent handler, with the user id carried in the event text.
     */
    public void onEventMainThread(TextHolder event) {
        if (vipInfo == null) {
            return;
        }
        if (event != null) {
            String text = event.text;
            if (text != null) {
                if (!text.equals(userId)) {
                    return;
                }
                fetchVipInfo();
            }
        }
    }

    @Override
    public void onLoadFinished(int count) {
    }

    @Override
    public void onItemSkipped(GameItem item) {
    }

    public static class EmptyHolder2 {
    }

    /**
     * Runs page updates on the looper of the thread that created it, which is the main thread when
     * onCreate makes it; it reaches the activity through a weak reference.
     */
    public class MainHandler extends Handler {
        public WeakReference<AnchorProfileActivity> activityRef = null;

        public MainHandler(AnchorProfileActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WeakReference<AnchorProfileActivity> ref = activityRef;
            if (ref == null) {
                return;
            }
            // A message arriving after the activity was collected, or while it is finishing, is
            // dropped.
            AnchorProfileActivity activity = ref.get();
            if (activity == null) {
                byte[] data = {55};
                byte[] key = {102, 103};
                int i = 0;
                int k = 0;
                while (i < 1) {
                    if (k >= 2) {
                        k = 0;
                    }
                    data[i] ^= key[k];
                    i++;
                    k++;
                }
                new String(data, StandardCharsets.UTF_8);
                byte[] data2 = {};
                byte[] key2 = {77, -85};
                int j = 0;
                int n = 0;
                while (j < 24) {
                    if (n >= 2) {
                        n = 0;
                    }
                    data2[j] ^= key2[n];
                    j++;
                    n++;
                }
                new String(data2, StandardCharsets.UTF_8);
                return;
            }
            if (activity.isFinishing()) {
                return;
            }

            switch (msg.what) {
                // Fills the whole page from profile after it is loaded: video, title, toolbar
                // buttons, level layout, follow state, header, badges, live prompt, pager margin
                // and floating window, then queues message 18 after 150 ms.
                case 1: {
                    AnchorProfileActivity outer = AnchorProfileActivity.this;
                    if (outer.destroyed || outer.isDestroyed()) {
                        return;
                    }

                    UserProfile profile = activity.profile;
                    if (profile != null) {
                        if (!TextUtils.isEmpty(profile.videoUrl)) {
                            activity.loadVideo(activity.profile.videoUrl);
                        }
                        if (!TextUtils.isEmpty(activity.profile.backupVideoUrl)) {
                            activity.loadVideo(activity.profile.backupVideoUrl);
                        }

                        // Only liveStatus 1 counts as live.
                        if (activity.profile.liveStatus == 1) {
                            activity.isLiveRoom = true;
                        } else {
                            activity.isLiveRoom = false;
                        }

                        if (!TextUtils.isEmpty(activity.profile.title)) {
                            activity.titleText.setEnabled(true);
                            activity.titleText.setText(activity.profile.title);
                            ProfileHolder.ResponseInfo frameInfo = activity.profile.avatarFrameInfo;
                            activity.titleText.setFlashConfigWithFallback(FlashStyle.ofBra(frameInfo == null ? null : frameInfo.payInfo), FlashStyle.ofColor(Color.WHITE));
                        }
                        if (!TextUtils.isEmpty(activity.profile.bannerUrl)) {
                            activity.subtitleLabel.loadImage(activity.profile.bannerUrl, 0);
                        } else {
                            activity.subtitleLabel.setVisibility(View.GONE);
                        }
                        activity.actionSheetButton.setEnabled(true);
                        activity.shareDialogButton.setEnabled(true);

                        // With the level limit on, a host below minLevel gives 19 and a viewer
                        // below it gives 18; when both are low, the second check leaves 18.
                        if (LocaleHelper.isLevelLimitOn()) {
                            if (activity.profile.userLevel < activity.minLevel || (int) UserManager.instance.getCurrentUser().userLevel < activity.minLevel) {
                                if (activity.profile.userLevel < activity.minLevel) {
                                    activity.layoutMode = 19;
                                }
                                if (UserManager.instance.getCurrentUser().userLevel < activity.minLevel) {
                                    activity.layoutMode = 18;
                                }
                            } else {
                                activity.layoutMode = 17;
                            }
                        } else {
                            activity.layoutMode = 17;
                        }

                        ShopInfo shopInfo = activity.profile.shopInfo;
                        if (shopInfo != null && shopInfo.isShowShop()) {
                            activity.shopButton.setVisibility(View.VISIBLE);
                        } else {
                            activity.shopButton.setVisibility(View.GONE);
                        }
                        // On the viewer's own page the action sheet is hidden, the detail button
                        // shows, and the share button shows only in the full version when the
                        // viewer can interact.
                        if (TextUtils.equals(activity.userId, UserManager.instance.getToken())) {
                            activity.setShareEntryVisible(false);
                            if (!CommonsSDK.isLiteVersion()) {
                                ImageView shareDialogButton = activity.shareDialogButton;
                                if (shareDialogButton != null) {
                                    shareDialogButton.setVisibility(activity.canInteract ? View.VISIBLE : View.GONE);
                                }
                            }
                            activity.detailButton.setVisibility(View.VISIBLE);
                            // 底部 关注 按钮操作
                            activity.followView.setOnAnchorBottomListener(activity);
                        } else {
                            // For another user the action sheet is hidden in private mode and
                            // shown otherwise, and the detail button is always hidden.
                            if (activity.profile.isPrivateMode()) {
                                activity.setShareEntryVisible(false);
                                activity.detailButton.setVisibility(View.GONE);
                            } else {
                                activity.setShareEntryVisible(true);
                                activity.detailButton.setVisibility(View.GONE);
                            }
                            if (!CommonsSDK.isLiteVersion()) {
                                ImageView shareDialogButton = activity.shareDialogButton;
                                if (shareDialogButton != null) {
                                    shareDialogButton.setVisibility(activity.canInteract ? View.VISIBLE : View.GONE);
                                }
                            }

                            // 判断用户是否关注
                            activity.isFollowed = UserProfile.hasAudio(activity.profile.vipType);
                            activity.profile.followed = activity.isFollowed;
                            activity.followView.setVisibility(View.VISIBLE);
                            if (activity.isFollowed) {
                                activity.followView.setFollowStatus(true);
                                activity.followView.setMessageStatus(true);
                            } else {
                                activity.followView.setFollowStatus(false);
                                activity.followView.setMessageStatus(false);
                                AppManager.service.showDialog(false, 5, activity.profile.userId);
                            }
                            // 底部 关注 按钮操作
                            activity.followView.setOnAnchorBottomListener(activity);
                        }

                        // 加载主播信息
                        activity.headerView.bind(activity.profile, activity.userId);
                        // The VIP badge stub is inflated only once, the first time the profile
                        // qualifies; later messages just rebind the existing view.
                        if (activity.bannerHelper == null && SyviTixView.isVipActive(activity.profile)) {
                            ViewStub vip = (ViewStub) activity.findViewById(R.id.jj);
                            if (vip != null) {
                                ViewGroup layout = (ViewGroup) vip.inflate();
                                activity.bannerHelper = new SyviTixView(layout, 2);
                            }
                        }
                        SyviTixView badgeView = activity.bannerHelper;
                        if (badgeView != null) {
                            badgeView.bind(activity.profile);
                        }

                        ElreRioTagView elreRioTagView = (ElreRioTagView) activity.findViewById(R.id.glt);
                        if (elreRioTagView != null && activity.profile.getDecor().badge != null) {
                            elreRioTagView.setElreRioInfo(activity.profile.getDecor());
                        }
                    }

                    // 直播中
                    if (activity.isLiveRoom) {
                        // For a live host a ConfirmDialog is shown with CloseForwarder, and counts
                        // 8, 1 and 1 are saved.
                        String uid = activity.profile.userId;
                        CloseForwarder forwarder = new CloseForwarder(activity);
                        new ConfirmDialog(activity, 2, uid, 8, forwarder).show();
                        ConfirmDialog.saveCounts(8, 1, 1);
                    }

                    FrameLayout followLayout = activity.followView;
                    if (followLayout != null && followLayout.getVisibility() == View.VISIBLE) {
                        // When the follow bar is visible, the pager gets a 110 dp bottom margin so
                        // the bar does not cover the list.
                        ViewGroup.MarginLayoutParams layoutParams =
                                (CoordinatorLayout.LayoutParams) activity.viewPager.getLayoutParams();
                        if (layoutParams == null) {
                            layoutParams = new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT,
                                    CoordinatorLayout.LayoutParams.MATCH_PARENT);
                        }
                        layoutParams.bottomMargin = ScreenUtils.dpToPixelsRounded(110.0F);
                        activity.viewPager.setLayoutParams(layoutParams);
                    }

                    // The header's jh button shows the image at profile.signature only on a device
                    // that passes isTrustedDevice, and its display is reported.
                    if (activity.profile != null && !TextUtils.isEmpty(activity.profile.signature) && DeviceChecks.isTrustedDevice()) {
                        activity.shareButton.setVisibility(View.VISIBLE);
                        activity.shareButton.loadImage(activity.profile.signature, -1);
                        StatsReporter.report(157503, "");
                    }

                    if (activity.profile != null && !TextUtils.isEmpty(activity.profile.getAvatarUrl())) {
                        activity.extraTagView.setVisibility(View.VISIBLE);
                        activity.extraTagView.loadImage(activity.profile.getAvatarUrl(), -1);
                    }

                    // 浮窗
                    if (activity.floatingWindowManager == null) {
                        if (activity.profile != null && activity.profile.mediaMode == 1 && !LivePkRoomController.getInstance().started) {
                            activity.showFloatingWindow();
                        }
                    }
                    if (activity.accountList == null) {
                        activity.accountList = new ArrayList<>();
                    }
                    if (activity.listFragment != null) {
                        activity.listFragment.setData(activity.accountList, activity.profile);
                    }

                    // The 150 ms delay lets the personal tab receive setData before message 18
                    // assigns the profile to the fragment and its adapter.
                    activity.handler.sendEmptyMessageDelayed(18, 150L);
                    break;
                }
                case 18: {
                    PersonalHomeFragment fragment = activity.listFragment;
                    if (fragment != null) {
                        UserProfile profile = activity.profile;
                        if (profile != null) {
                            fragment.profile = profile;
                            PersonalAdapter adapter = fragment.adapter;
                            if (adapter != null) {
                                adapter.profile = profile;
                            }
                        }
                    }
                    break;
                }
                // A null list from the account request becomes an empty list before it reaches the
                // personal tab.
                case 4: { // 认证账号列表
                    if ((activity.accountList = (ArrayList<SnsAccountBO>) msg.obj) == null) {
                        activity.accountList = new ArrayList<>();
                    }
                    if (activity.listFragment != null) {
                        activity.listFragment.setData(activity.accountList, activity.profile);
                    }
                    break;
                }
                case 17: {
                    // obj must be a Boolean, as updateViewerState sends it.
                    activity.setTabsVisible((Boolean) msg.obj);
                    break;
                }
                case MSG_TYPE_EMOTION_INFO: {
                    // Returning here skips the empty-list fallback below, which runs for any other
                    // arg1 or object type.
                    if (msg.arg1 == 1) {
                        Object obj = msg.obj;
                        if (obj instanceof List) {
                            List list = (List) obj;
                            if (activity.headerView != null) {
                                activity.headerView.setGroupList(list);
                            }
                            return;
                        }
                    }
                    ArrayList<GroupDetailBo> list = new ArrayList<>();
                    if (activity.headerView != null) {
                        activity.headerView.setGroupList(list);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    }
}
