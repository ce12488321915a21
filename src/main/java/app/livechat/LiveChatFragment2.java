/*
 * Runs a live chat or voice room screen on top of LiveRoomFragment2: onViewCreated builds the
 * input, gift controller, bonus queues, presenters and receivers, and ShareSetupTask later builds
 * the seat panel on the UI handler. Incoming room messages (gifts, stars, letters, rewards,
 * prizes, fee pushes) come in through the overridden callbacks and end up in the chat list, in
 * dialogs or in the diamond counters. currentDiamonds, sentTotal and multiplier are shared by
 * onExtraEvent, onCodedEvent and the AnimValue event, and each path ends in
 * refreshDiamondPresenter. mainHandler8 carries work posted from callbacks to the main thread, and
 * onDestroy drops every pending message on it. isLocked is set in onSaveInstanceState and cleared
 * in onStart, onResume and onActivityResult; while it is set, result and share dialogs are not
 * shown.
 */
package app.livechat;

import android.view.ViewStub;
import app.chat.message.ChatMessage;
import com.beldetia.common.http.HttpManager;
import app.vcall.panel.AudioSeatControl;
import com.beldetia.letter.view.dialog.BlockListDialog;
import java.util.ArrayList;
import java.util.List;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.plusme.live.R;

import app.widget.AnchorView;
import app.widget.BitmapGuardImageView;

import app.session.ApiClient;
import app.session.UserManager;

import app.dialog3.GameView;
import app.dialog3.RecordController;
import app.dialog3.ImageShareDialog;
import app.dialog3.TouchInterceptLayout;
import app.dialog3.VideoPlayerDialog;

import com.app.immsg.bean.AnchorLevelUpData;
import com.app.immsg.msg.AnchorSubscriptionMsgContent;
import com.app.immsg.msg.AnnounceMsgContent;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.BonusMsgContent;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.ChatMsgContent;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.GroupAudioOperMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LiveTipsMsgContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.app.immsg.msg.StarMsgContent;
import com.app.immsg.msg.TaskBonusMessages;
import com.beldetia.anchor.subscription.presenter.AnchorSubscriptionUpPresenter;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;
import com.beldetia.letter.view.dialog.BlockListDialog;
import com.beldetia.live.activity.dialog.UploadCoverDialog;
import com.beldetia.live.activity.dialog.UploadCoverPresenter;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.livesdk.GiftSelectedInfo;
import com.beldetia.shortvideo.presenter.PublishVidInfo;
import com.beldetia.shortvideo.presenter.VidInfo;
import com.beldetia.util.configManager.LVConfigEnable;
import com.galvatix.money.RechargeBaseDialogFragment;
import com.galvatix.video.chat.BonusQueueManager;
import com.galvatix.video.chat.emoji.MsgInputFragment;
import com.galvatix.video.chat.gamecenter.GameCenterController;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.manager.dialog.IDialogManager;
import com.galvatix.video.chat.msgcontent.ChatMessageListController;
import com.galvatix.video.chat.presenter.act.ActPresenter;
import com.galvatix.video.chat.presenter.animation.HeaderAnimationFactory;
import com.galvatix.video.chat.presenter.notifytip.LiveNotifyTipPresenter;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.galvatix.video.chat.vcall.sevencontrol.ui.ShareVideoFragment;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sensorsdata.analytics.android.sdk.aop.push.PushAutoTrackHelper;

import app.main.LiveRoomActivity;
import app.main.GameItem;

import app.gift.ui.GiftTargetView;

import app.gift.GiftController;
import app.gift.GiftPanelDialog;

import app.live.view.LiveBottomEntry;

import actiondialog.ActionMenuDialog;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import app.live.chat.RechargeDialogFragment;

import app.request13.SessionRequest;

import app.dialog13.SittingRewardDialog;

import util.LiveReporter;
import util.RechargeFactory;
import app.util.StatsReporter;
import util.RtlUtils;
import app.process.StringKeys;

import listeners.ActivityCallback;
import listeners.BannerAnimatorListener;
import listeners.BannerUpdateListener;
import app.live.callback2.HeaderLayoutListener;
import app.util3.ScreenUtils;
import com.galvatix.video.chat.presenter.diamond.ILiveDiamondPresenter;
import app.live.callback2.ConnectionEventListener;
import app.live.callback2.NineBeamModeAdapter;
import app.live.callback2.GameCenterMessageListener;
import app.live.callback2.LiveSessionCallback;
import listeners.GiftTabListener;
import app.live.callback2.SourceReadyListener;
import listeners.SectionShareCallback;
import listeners.SittingRewardListener;

import app.dialog20.LevelUpDialogController;
import app.dialog20.DialogFactory;

import app.chat.util.ChatUtils;
import profile.ProfileManager;
import session.SessionState;
import sync.PageDiffer;
import app.core3.AppManager;
import codec.StringDecoder;
import app.text.DebugLog;
import app.chat.join.DialogSlot;
import app.chat.join.ImageWatcher;
import app.chat.join.ScreenRecorder;
import livekit.WelcomeMessages;
import app.navigation.Version;
import sdk.SdkManager;
import logging.LogSender;
import app.profile.ResourceInfo;
import app.config.LevelConfig;
import app.dialogs.BonusManager;
import app.live.panel2.GameCenterPopup;
import app.live.panel2.PanelCallbacks;
import app.async.AsyncExecutors;
import events.EventHub;
import app.chat12.InputFragmentRef;
import conversation.ConversationContainer;
import conversation.ConversationManager;
import app.keyboard.KeyboardVisibilityListener;
import app.chat.tip.SwitchManager;
import app.model18.ProgressState;
import app.anim2.AnimValue;
import app.reflect.DefaultCtorMarker;
import app.data.Product;
import app.gift.lock.GiftLockMessageFilter;
import app.res.ResourceProvider;
import app.crop2.CropHelper;
import app.gift.panel.GiftPanelState;

import app.login.LoginActivity2;
public class LiveChatFragment2 extends LiveRoomFragment2 implements View.OnClickListener, ResizableLayout.KeyBackListener,
        GameView.Listener, ImageShareDialog.ShareDialogListener, ScreenRecorder.RecorderCallback, RecordController.RecordListener,
        app.vcall.panel.VcallGiftPanel.PanelListener, app.vcall.panel.VCallActions,
        KeyboardVisibilityListener {
    /**
     * Canonical class name; showResultDialog adds the recharge dialog under this tag, and
     * canShowPanel logs with it.
     */
    public static final String TAG = LiveChatFragment2.class.getCanonicalName();
    /** The task that a user joining the room counts toward. */
    public static final int JOIN_TASK_ID = 1;
    /**
     * Stamped by each keystroke in inputListener3 and by each fold of the input from a touch; the
     * content view's touch listener folds the input only when more than 1500 ms have passed since
     * this stamp.
     */
    public long lastTouchTime;
    /** Diamonds that the room has received, and the total of gifts sent, as the fee pushes count them. */
    public long currentDiamonds;
    /**
     * Only ever raised: onExtraEvent keeps the larger of the push and the current value, and
     * onCodedEvent adds count times multiplier. Each change is handed to
     * liveRoomInfo.updateGiftTotal.
     */
    public long sentTotal;
    /** The highest gift level that the fee pushes have reported for this room. */
    public int sentLevel;
    /** Diamonds per gift unit; the fee info sets it, and a room without one counts 1. */
    public int multiplier = 1;
    /**
     * Built in onRefreshDelayed and shown by bindUserInfo; on back, shouldIntercept dismisses it
     * before any other panel.
     */
    public ShareVideoFragment shareFragment;
    public View bannerView3;
    public View closeView;
    /**
     * Counts gift messages per sender uid so that onRongMessageSent can pick a count tier;
     * onPreCreate starts a new map, and onRongMessageSent creates one if it is still null.
     */
    public HashMap<String, Integer> giftCountMap;
    /**
     * Non-null while a recording controller is active; isRecording reads it, and
     * closeDialogManager and onRecordingError reset it to null.
     */
    public RecordController taskPresenter;
    /**
     * Player dialog for a finished recording; its dismiss callback sets this to null, so the next
     * recording gets a fresh dialog. While it is showing, onActivityResult hands results to its
     * presenter and stops there.
     */
    public VideoPlayerDialog shareDialog;
    /** The share dialog of a captured picture, opened when the capture is ready. */
    public ImageShareDialog imageShareDialog;
    public String blockQuery;
    public String blockSource;
    public BlockListDialog blockListDialog;
    /**
     * Created and started in onViewCreated with the high-priority dialog queue and mainHandler8;
     * its dismiss callback refreshes an open recharge dialog.
     */
    public BonusQueueManager bonusChestManager;
    public BonusManager bonusManager;
    public UploadCoverPresenter uploadCoverPresenter;
    public GameCenterController gameCenterController;
    public LiveNotifyTipPresenter notifyTipPresenter;
    /**
     * Created in onViewCreated from the host activity; closeDialogManager dismisses and releases
     * it.
     */
    public LevelUpDialogController chatInputHelper;
    /**
     * Set from roomConfig in onLiveStart or from requestRoomInfo(String); getAnchorName falls back
     * to the superclass value while this is null.
     */
    public String anchorName;
    /** The display mode of the room's config, read when the live starts. */
    public int displayMode;
    /**
     * Registered on liveGiftTipsView in onStart and unregistered in onStop; onViewCreated creates
     * both.
     */
    public ImageWatcher.ResultListener liveGiftTipsListener;
    /** Path of the capture that the next share carries, set when the user saves one. */
    public String pendingSource;
    /**
     * Its height, together with centerPanel's height and 100 dp, gives the chat offset in
     * attachLayoutListener.
     */
    public View bottomBarLayout;
    public View centerPanel;
    /**
     * Hidden with GONE for blocked rooms in onViewCreated; setInputVisible3 switches it between
     * INVISIBLE and VISIBLE only when the room is not blocked.
     */
    public ImageView gameView;
    /** Set while the user may use the room's input and tools. */
    public boolean canOperate = true;
    /** True while this fragment is shown to the user. */
    public boolean isVisible;
    /**
     * One-shot flag: the next bindUserInfo clears it and opens the share fragment on tab 6.
     */
    public boolean showAfterShare;
    /**
     * Set by onSaveClick together with pendingSource; bindUserInfo then shares a copy of the room
     * info that carries the capture and clears the flag.
     */
    public boolean shareWithCapture;
    public boolean statusEnabled;
    public String statusText;
    /**
     * Filled by appendMessage, which skips null; nothing in this class removes entries.
     */
    public final List<ChatMessage> attachedMessages = new ArrayList<>();
    /**
     * Last non-null fee info seen by onExtraEvent; a null push resets the counters but leaves this
     * field as it was.
     */
    public ResourceInfo resourceInfo;
    public View headerView;
    public View footerView;
    public FrameLayout bottomContainer;
    public View bottomView3;
    /** The game entry of the bottom bar. */
    public View gameEntryView;
    /**
     * Set to true by onDismiss, before closeDialogManager runs.
     */
    public boolean isAlive;
    /** The reward dialog on top of the room, which back closes first. */
    public android.app.Dialog activeDialog;

    public void updateStatus(boolean enabled, String text) {
        this.statusEnabled = enabled;
        this.statusText = text;
    }

    /**
     * Does nothing until onRefreshDelayed has built the input fragment.
     */
    public void clearInput() {
        if (this.msgInputFragment != null) {
            this.msgInputFragment.setInputText("");
        }
    }

    /** Attaches a card message to the chat list. */
    public void appendMessage(ChatMessage message) {
        // A null message is dropped, so the list holds no null entries.
        if (message != null) {
            this.attachedMessages.add(message);
        }
    }

    /**
     * The scroll flag and the second and third arguments are ignored; only first goes to the
     * single-argument overload.
     */
    public void refreshMessageList(boolean scroll, Object first, Object second, Object third) {
        refreshMessageList(first);
    }

    /** Shows the room's banner at this index. */
    public void showBanner(int bannerIndex) {
        // The index is stored even before initViews has found bannerHolder; the holder is only
        // made visible once it exists.
        this.bannerIndex = bannerIndex;
        if (this.bannerHolder != null) {
            this.bannerHolder.setVisibility(View.VISIBLE);
        }
    }

    /** Closes the share and child dialogs without failing after the state was saved. */
    public void closeFragmentSafe() {
        // After onSaveInstanceState the fragment manager rejects transactions, so this returns
        // quietly when the fragment is not added or its state is saved; onPause, bindUserInfo, the
        // hvp click and bonus messages all close dialogs through this check.
        if (!isAdded() || isStateSaved()) {
            return;
        }
        dismissAllDialogs();
    }

    /** Inflates the view stubs of the room's layout. */
    public void initStubs() {
        // A content view that is not a ViewGroup has no children to search, so nothing is
        // inflated.
        if (this.contentView instanceof ViewGroup) {
            inflateStubs((ViewGroup) this.contentView);
        }
    }

    /**
     * Depth-first walk over the children. ViewStub.inflate puts the inflated layout at the stub's
     * index, and the loop then moves on to the next index, so stubs inside a freshly inflated
     * layout are not visited in this pass.
     */
    private static void inflateStubs(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ViewStub) {
                ((ViewStub) child).inflate();
            } else if (child instanceof ViewGroup) {
                inflateStubs((ViewGroup) child);
            }
        }
    }

    /** Refreshes the room's panels a second after the room is bound. */
    public final Runnable delayedRefresh = new Runnable() {
        @Override
        public void run() {
            if (isActivityAlive()) {
                refresh(false);
            }
        }
    };

    /**
     * Removing the pending run first means that repeated calls, one per setDialogData, restart the
     * one-second wait instead of queueing several refreshes.
     */
    public void startDelayedTask() {
        this.mainHandler8.removeCallbacks(this.delayedRefresh);
        this.mainHandler8.postDelayed(this.delayedRefresh, 1000L);
    }

    /**
     * Sids of letter system messages already shown; it guards against duplicate delivery and grows
     * for as long as the fragment lives.
     */
    public final List<String> handledLetterMsgs = new ArrayList<>();
    /**
     * At most one listener is attached at a time; attachLayoutListener returns early while this is
     * set.
     */
    public View.OnLayoutChangeListener layoutChangeListener;
    /**
     * Created once by initEntryView.
     */
    public ILiveDiamondPresenter diamondPresenter;

    /** Shows the diamonds the room has received so far on its pendant. */
    public void refreshDiamondPresenter() {
        // initViews calls this before initEntryView, so that first call finds no presenter and
        // does nothing; initEntryView then calls it again once the presenter exists.
        if (this.diamondPresenter != null) {
            this.diamondPresenter.showDiamonds(this.currentDiamonds, false);
        }
    }

    /** A letter system message of an accepted request shows in the room's chat. */
    public void handleLetterSysMsg(LetterSysMsgContent content) {
        // Messages with a null sid are never shown, and a sid that is already in the list is
        // skipped: the same sid arriving twice is shown once.
        if (content != null && content.sid != null && !this.handledLetterMsgs.contains(content.sid)) {
            this.handledLetterMsgs.add(content.sid);
            showTextMessage(content.content);
        }
    }

    /** The header and footer of the room, which hide and show together. */
    public List<View> getVisibleViews() {
        // Header first, then footer; a view not found yet is left out, so before initViews the
        // list is empty and the header animators get nothing to move.
        List<View> views = new ArrayList<>();
        if (this.headerView != null) {
            views.add(this.headerView);
        }
        if (this.footerView != null) {
            views.add(this.footerView);
        }
        return views;
    }

    /** Where the anchor's view lies on screen. */
    public Rect getAnchorRect(String anchorId, boolean scaled) {
        // anchorId and scaled are ignored: the result is the content view's visible area in screen
        // coordinates, or an empty Rect when there is no content view.
        Rect rect = new Rect();
        if (this.contentView != null) {
            this.contentView.getGlobalVisibleRect(rect);
        }
        return rect;
    }

    /** Keeps the chat's offset above the bottom bar whenever the room's view changes height. */
    public void attachLayoutListener(View view) {
        // The content view's attach listener calls this each time the view attaches, so the guard
        // keeps a second listener from being stacked on the same view.
        if (view == null || this.layoutChangeListener != null) {
            return;
        }
        this.layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Only a change in height counts, since width and position changes leave the
                // offset as it was. Offset = 100 dp rounded to pixels + bottom bar height + panel
                // height; at density 3 with a 150 px bar and a 400 px panel that is 300 + 150 +
                // 400 = 850 px.
                if (bottom - top != oldBottom - oldTop && bottomBarLayout != null && centerPanel != null) {
                    adjustLayoutOffset(ScreenUtils.dpToPixelsRounded(100.0F) + bottomBarLayout.getHeight() + centerPanel.getHeight());
                }
            }
        };
        view.addOnLayoutChangeListener(this.layoutChangeListener);
    }

    /** Drops the layout listener that the room put on its view. */
    public void removeLayoutListener(View view) {
        // Clearing the field lets a later attachLayoutListener add a new listener.
        if (view != null && this.layoutChangeListener != null) {
            view.removeOnLayoutChangeListener(this.layoutChangeListener);
            this.layoutChangeListener = null;
        }
    }
    /**
     * Set to a GameCenterPopup in onViewCreated; its null check means the bottom bar, the game
     * center and the game entry are built only once.
     */
    public PanelCallbacks headerPresenter;
    public BlockListDialog blockListDialog3;
    public BitmapGuardImageView loadingView;
    /**
     * Registered on the host activity in onViewCreated and unregistered in onDestroy.
     */
    public ShareReceiver shareReceiver;
    /**
     * shouldIntercept treats any non-null value as an open menu and dismisses it on back.
     */
    public ActionMenuDialog sharePresenter;
    /**
     * Stamped when a line is sent and when hideTopBar opens the input; the touch listener ignores
     * touches for 1000 ms after it, so the tap that opens the input does not close it again.
     */
    public long lastSendTime;
    /**
     * Set by showResultDialog and set back to null by that dialog's dismiss listener; back
     * dismisses it, and onActivityResult and the bonus chest queue pass work on to it.
     */
    public RechargeBaseDialogFragment rechargeDialog;
    /**
     * Bound to the main looper, so runnables posted from message and recorder callbacks run on the
     * UI thread; onDestroy removes all its callbacks and messages.
     */
    public final Handler mainHandler8;
    /**
     * Receives the cover upload's results: a non-empty URL replaces roomInfo.mediaUrl, and the
     * finished state goes to the host activity.
     */
    public UploadCoverPresenter.StatusListener shareDialogListener;
    /**
     * The gift panel calls back through this: code actions go to handleCommand, text to
     * showPayDialog, prompts to the act presenter and pages to openUrl.
     */
    public GiftController.GiftPanelCallback chatPresenterListener;
    /** The world message line of the input panel: typing keeps the room from folding the input, a sent line goes to the chat. */
    public final app.chat.input.ChatInputView.InputListener inputListener3 = new app.chat.input.ChatInputView.InputListener() {
        @Override
        public void onInputChanged(String msg) {
            // Typing refreshes the stamp that the touch listener checks against 1500 ms, so a
            // touch right after a keystroke does not fold the input.
            lastTouchTime = System.currentTimeMillis();
        }

        @Override
        public void onSend(String msg) {
            // Stamped before sending, so touches during the next second are ignored by the content
            // view's touch listener.
            lastSendTime = System.currentTimeMillis();
            sendChatMessage(msg);
        }

        @Override
        public void onAdImage(String url) {
            // The ad image's URL opens with the same flags that the gift panel's openPage uses.
            openUrl(url, true, false, true, null);
        }
    };
    /**
     * Passed to the share fragment as its mode; setSeatLocked only ever raises it.
     */
    public int sharePageIndex;

    public LiveChatFragment2() {
        this.lastSendTime = 0L;
        this.rechargeDialog = null;
        // Only message 38 is matched here; the message 54 that onActivityCreated sends falls
        // through unmatched.
        this.mainHandler8 = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 38) {
                    ActPresenter presenter = actPresenter;
                }
            }
        };
        this.shareDialogListener = new UploadCoverPresenter.StatusListener() {
            @Override
            public void onUrlReceived(String url) {
                // An empty or null URL leaves the room's existing media URL in place.
                if (!TextUtils.isEmpty(url)) {
                    roomInfo.mediaUrl = url;
                }
            }

            @Override
            public void onUploadFinished(boolean isSuccess) {
                // Both outcomes are passed to the host, which is cast to LiveRoomActivity, and
                // both are followed by the page-view report below.
                if (isSuccess) {
                    ((LiveRoomActivity) attachedActivity).onCoverUploaded();
                } else {
                    ((LiveRoomActivity) attachedActivity).showCoverTip(true, false);
                }
                ChatUtils.reportPageView(roomId3, 3, 0, 2, 1);
            }
        };
        this.chatPresenterListener = new GiftController.GiftPanelCallback() {
            @Override
            public boolean onCodeAction(int code, String data) {
                // Returns true only when handleCommand opened a network URL; otherwise the panel
                // keeps the action.
                return handleCommand(code, data);
            }

            @Override
            public void onTextSend(String text) {
                showPayDialog(text, true, false);
            }

            @Override
            public void onPromptText(String text) {
                if (actPresenter != null) {
                    actPresenter.showInputDialog(text);
                }
            }

            @Override
            public void openPage(String url) {
                openUrl(url, true, false, true, null);
            }
        };
        // Share pages start at index 0 and only move forward through setSeatLocked.
        this.sharePageIndex = 0;
    }

    @Override
    public void onPreLoad() {
        // onViewCreated finds bannerView3 and then calls this; before that the field is null and
        // nothing happens. The banner shows only while the session has banner info.
        if (bannerView3 != null) {
            Objects.requireNonNull(ProfileManager.getInstance());
            if (SessionState.get().bannerInfo != null) {
                bannerView3.setVisibility(View.VISIBLE);
            } else {
                bannerView3.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onPauseCleanup() {
        // Posted rather than run inline, so the recharge dialog for reason 801 opens after the
        // current pass, and only if showResultDialog's checks on the activity and isLocked still
        // pass by then.
        this.mainHandler8.post(new Runnable() {
            @Override
            public void run() {
                showResultDialog(801, null);
            }
        });
    }

    @Override
    public void onError3() {
        if (msgInputFragment != null) {
            // An error puts the input in mode 4; the recording and switch paths use mode 0
            // instead.
            msgInputFragment.switchMode(4);
        }
    }

    @Override
    public void bindUserInfo(PageDiffer source) {
        // source is not read. The order is: scroll the bonus list, close open dialogs, then either
        // bind shop info for restricted accounts or set up and show the share fragment.
        if (!isActivityAlive()) {
            return;
        }
        bonusListView.scrollTo(1);
        closeFragmentSafe();
        if (CommonsSDK.isRestricted()) {
            bindShopInfo(roomInfo);
            return;
        }
        // The tab starts at 1, becomes 6 after a one-shot showAfterShare, and becomes 8 when a
        // capture is shared; with both flags set, 8 wins because it is set later.
        if (shareFragment != null && roomInfo != null) {
            shareFragment.setLiveId(liveId);
            shareFragment.setMode(sharePageIndex);
            shareFragment.setType(15);
            shareFragment.setTab(1);
            shareFragment.setAction(0);
            if (showAfterShare) {
                showAfterShare = false;
                shareFragment.setTab(6);
            }

            if (shareWithCapture) {
                // The capture path is written into a clone, so roomInfo keeps no trace of it; the
                // clone is rebuilt and loaded with flag 1, while a plain share loads roomInfo with
                // flag 0.
                GameItem shareInfo = roomInfo.clone();
                shareInfo.jsonHolder.access_videocapture(pendingSource, 2);
                shareInfo.rebuild();
                shareFragment.setTab(8);
                shareFragment.loadItem(false, shareInfo, 1);
            } else {
                shareFragment.loadItem(false, roomInfo, 0);
            }

            // Cleared after use, so the next share has no capture unless onSaveClick sets the flag
            // again.
            shareWithCapture = false;
            FragmentManager fragmentManager = getChildFragmentManager();
            byte[] data = {};
            byte[] key = {94, -49};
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
            shareFragment.showDialog(fragmentManager, new String(data, StandardCharsets.UTF_8));
        }
    }

    /**
     * The Boolean is unboxed by the if, so a null argument throws NullPointerException once a
     * message list controller exists; with no controller the call does nothing.
     */
    public final void setChatEnabled2(Boolean TrueFalse) {
        if (messageListController != null) {
            messageListController.setChatEnabled(TrueFalse);
            if (TrueFalse) {
                messageListController.setChatEnabled(TrueFalse);
            } else {
                messageListController.setChatEnabled(TrueFalse);
            }
        }
    }

    /**
     * Input shown: top bar visible, bonus list hidden, game view INVISIBLE, so it keeps its space
     * in the layout. Input hidden: the reverse. A blocked room's game view is left untouched.
     */
    public final void setInputVisible3(boolean input) {
        if (topBarView != null) {
            topBarView.setVisibility(input ? View.VISIBLE : View.GONE);
        }

        bonusListView.setVisible(!input);
        ImageView view = gameView;
        if (view != null && !isBlocked3) {
            view.setVisibility(input ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    public boolean isFeatureEnabled(int resultCode) {
        // When the superclass allows the feature, the recharge dialog for that code is also opened
        // and true is returned; otherwise false is returned with no dialog.
        if (!super.isFeatureEnabled(resultCode)) {
            return false;
        } else {
            showResultDialog(resultCode, null);
            return true;
        }
    }

    /**
     * Does nothing while the user cannot operate. Users without a level go to login instead, and
     * the config fetch and chat switch come after that check.
     */
    public final void toggleInputMode() {
        if (!canOperate) {
            return;
        }
        if (!UserManager.instance.isLevelSet()) {
            LoginActivity2.startLoginDefault(AppManager.application, 2, 5);
            return;
        }
        ApiClient.instance.fetchConfig(null);
        // Both branches turn chat on, so whether the input is showing does not change this step.
        if (isInputShowing()) {
            setChatEnabled2(Boolean.TRUE);
        } else {
            setChatEnabled2(Boolean.TRUE);
        }

        // Throws NullPointerException if no message list controller has been built yet, so this
        // must run after initViews.
        Objects.requireNonNull(messageListController);
        // With the mic on, open dialogs are closed; otherwise hideTopBar opens the input if its
        // panel is not already shown.
        if (isMicOn2()) {
            closeFragmentSafe();
        } else {
            hideTopBar();
        }
    }

    @Override
    public void onLiveTips(LiveTipsMsgContent msgContent) {
        byte[] data = {};
        StringDecoder decoder = StringKeys.decoder;
        decoder.decode(data, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(msgContent);
        decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public boolean canShowPanel() {
        // Returns the superclass result unchanged and only logs it.
        boolean v = super.canShowPanel();
        String tag = TAG;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {56, 121};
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
        DebugLog.appendLog(builder, new String(data, StandardCharsets.UTF_8), v, tag);
        return v;
    }

    @Override
    public void onRecordingFinished(final String outputPath, String recordUrlRaw) {
        // While the state is saved, a finished recording is dropped, since a dialog could not be
        // shown.
        if (isLocked) {
            return;
        }
        final VidInfo vidInfo = new PublishVidInfo();
        vidInfo.filePath = outputPath;
        vidInfo.videoUrl = recordUrlRaw;
        this.mainHandler8.post(new Runnable() {
            @Override
            public void run() {
                byte[] data = {};
                byte[] key = {91, -122};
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
                new String(data, StandardCharsets.UTF_8);
                Activity activity = attachedActivity;
                // The post may run after the activity has started finishing, so this is checked
                // again on the main thread. A valid file and known room info open the player
                // dialog; otherwise control reaches the string-resource call at the end.
                if (activity != null && !activity.isFinishing() && !attachedActivity.isDestroyed()) {
                    if (ScreenRecorder.isValidFile(outputPath) && roomInfo != null) {
                        // The existing dialog is reused while it is open; its dismiss callback
                        // sets the field back to null.
                        if (shareDialog == null) {
                            shareDialog = new VideoPlayerDialog();
                        }

                        VideoPlayerDialog dialog = shareDialog;
                        dialog.dismissCallback = new VideoPlayerDialog.DismissCallback() {
                            @Override
                            public void onDismiss(DialogInterface di) {
                                shareDialog = null;
                            }
                        };
                        dialog.bindVideo(roomInfo, vidInfo);
                        FragmentManager fragmentManager = getFragmentManager();
                        byte[] tagData = {};
                        byte[] tagKey = {-32, -9};
                        int tagIndex = 0;
                        int tagKeyIndex = 0;
                        while (tagIndex < 17) {
                            if (tagKeyIndex >= 2) {
                                tagKeyIndex = 0;
                            }
                            tagData[tagIndex] ^= tagKey[tagKeyIndex];
                            tagIndex++;
                            tagKeyIndex++;
                        }
                        shareDialog.show2(fragmentManager, new String(tagData, StandardCharsets.UTF_8));
                        return;
                    }

                    androidx.appcompat.view.menu.a_2.w(R.string.iic, attachedActivity, 0);
                }
            }
        });
    }

    @Override
    public void showResultDialog(int reason, String errorCode) {
        Activity ac = this.getActivity();
        if (ac != null && !ac.isFinishing() && !isLocked && isActivityAlive()) {
            // The speaker stays off while the dialog shows, and the dismiss listener turns it back
            // on and clears rechargeDialog.
            setSpeakerEnabled(false);
            Objects.requireNonNull((RechargeFactory) SdkManager.getInstance().rechargeFactory);
            RechargeDialogFragment dialog = RechargeDialogFragment.newInstance(reason, errorCode, false, false);
            this.rechargeDialog = dialog;
            // When no dialog is built for this reason, the reason is sent as a live action
            // instead.
            if (dialog != null) {
                dialog.roomId = this.roomId2;
                dialog.sourceValue = this.roomId3;
                dialog.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface di) {
                        setSpeakerEnabled(true);
                        rechargeDialog = null;
                    }
                };
                dialog.setResultCallback(this.rechargeCallback);
                this.rechargeDialog.show2(getChildFragmentManager(), TAG);
            } else {
                sendLiveAction(reason);
            }
        }
    }

    @Override
    public void onExtraEvent(ResourceInfo feesObj) {
        if (feesObj != null) {
            this.resourceInfo = feesObj;
        }

        if (feesObj != null) {
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            StringDecoder decoder = StringKeys.decoder;
            LogSender.sendLog(builder.append(decoder.decode(data, new byte[]{})).append(feesObj.startCount)
                    .append(decoder.decode(new byte[]{}, new byte[]{})).append(this.currentDiamonds)
                    .append(decoder.decode(new byte[]{}, new byte[]{}))
                    .append(feesObj.name)
                    .append(decoder.decode(new byte[]{}, new byte[]{})),
                    this.roomId2);
            if (TextUtils.equals(feesObj.name, this.roomId2)) {
                // Counts are raised and never lowered, so a late push cannot roll them back: with
                // 500 diamonds shown, a push of 450 keeps 500, while 620 gives 620. The multiplier
                // is replaced outright.
                this.currentDiamonds = Math.max(feesObj.startCount, this.currentDiamonds);
                this.sentLevel = Math.max(feesObj.offset, this.sentLevel);
                this.sentTotal = Math.max(feesObj.currentIndex, this.sentTotal);
                this.multiplier = feesObj.step;
            }
        } else {
            this.currentDiamonds = 0L;
            this.sentLevel = 0;
            this.sentTotal = 0;
            this.multiplier = 1;
        }

        // Runs on both paths, so the gift total and the pendant show the reset or updated values.
        if (liveRoomInfo != null) {
            liveRoomInfo.updateGiftTotal(this.sentTotal);
        }

        this.refreshDiamondPresenter();
    }

    @Override
    public void onLiveStart() {
        // Without a room config the anchor and room fields keep their previous values, but the
        // host and guard presenters are still updated.
        if (this.roomConfig != null) {
            this.anchorName = this.roomConfig.anchorName;
            this.anchorId3 = this.roomConfig.anchorId;
            this.roomId2 = this.roomConfig.roomId;
            this.displayMode = this.roomConfig.displayMode;
            String location = this.roomConfig.location;
        }

        if (this.hostPresenter != null) {
            this.hostPresenter.refreshHost();
        }

        if (this.guardPresenter != null) {
            this.guardPresenter.hideGuardCard();
        }
    }

    @Override
    public void closeDialogManager() {
        super.closeDialogManager();
        super.closeDialogManager();
        super.refreshMessageList(this.taskPresenter);
        if (this.treasureBoxPresenter != null) {
            this.treasureBoxPresenter.release();
        }

        if (isVisible) {
            this.closeFragmentSafe();
        }

        if (this.anchorDialog != null) {
            this.anchorDialog.refresh();
        }

        if (this.chatInputHelper != null) {
            this.chatInputHelper.dismissAndRelease();
        }

        // cancel also triggers the dialog's cancel handling; the field is cleared so back and the
        // detach listener no longer see it.
        if (this.activeDialog != null) {
            this.activeDialog.cancel();
            this.activeDialog = null;
        }

        // Reset and cleared, so isRecording reports false afterwards.
        if (this.taskPresenter != null) {
            RecordController.reset(this.taskPresenter);
            this.taskPresenter = null;
        }
    }

    @Override
    public void onLetterSysMsg(LetterSysMsgContent msg) {
        // Only type 3 with status 2 is handled; the status is changed to 1 first, so the same
        // object is not matched if it comes again, and handleLetterSysMsg also skips repeated
        // sids.
        if (msg != null && msg.type == 3 && msg.status == 2) {
            msg.status = 1;
            this.handleLetterSysMsg(msg);
        }
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onReset() {
    }

    @Override
    public void onError() {
        // A recorder error is handled as an unfinished take, which puts the input back in mode 0.
        onRecordFinished(false);
    }

    /** A failed take gives the input back its normal mode. */
    @Override
    public void onRecordFinished(boolean finished) {
        // A successful take leaves the input mode unchanged.
        if (!finished && msgInputFragment != null) {
            msgInputFragment.switchMode(0);
        }
    }

    @Override
    public void onRecordingError() {
        // Posted so the controller and input change on the main thread; stop code 3 is passed, and
        // the controller is dropped so isRecording turns false.
        this.mainHandler8.post(new Runnable() {
            @Override
            public void run() {
                taskPresenter.stopRecording(3);
                taskPresenter = null;
                if (msgInputFragment != null) {
                    msgInputFragment.switchMode(0);
                }
            }
        });
    }

    @Override
    public void onSeatIndexChanged(int totalAudio) {
        super.onSeatIndexChanged(totalAudio);
    }

    @Override
    public boolean shouldIntercept(boolean actualIntercept) {
        if (this.shareFragment != null && this.shareFragment.isShowing()) {
            if (actualIntercept) {
                this.shareFragment.dismiss();
            }

            return false;
        } else if (this.isBottomPanelShown) {
            if (actualIntercept) {
                this.hideBottomPanel();
            }

            return false;
        } else if (this.isInputShowing()) {
            if (actualIntercept) {
                this.toggleInputMode();
            }

            return false;
        } else if (this.giftPanel != null && this.giftPanel.isPanelShowing()) {
            if (actualIntercept) {
                this.showGiftPanelForUser(true, null, null, null);
            }

            return false;
        } else if (this.sharePresenter != null) {
            if (actualIntercept) {
                this.sharePresenter.dismiss();
            }

            return false;
        } else if (this.actPresenter != null && this.actPresenter.onBackPressed(actualIntercept)) {
            return false;
        } else if (this.rechargeDialog != null && this.rechargeDialog.isShowing()) {
            if (actualIntercept) {
                this.rechargeDialog.dismiss();
            }

            return false;
        } else if (this.activeDialog != null && this.activeDialog.isShowing()) {
            if (actualIntercept) {
                this.activeDialog.dismiss();
            }

            return false;
        } else {
            // True only when no task panel exists or the task panel had nothing open.
            return this.taskUpPresenter == null || !this.taskUpPresenter.onBackPressed(actualIntercept);
        }
    }

    @Override
    public int onSittingReward(final SittingRewardMsgContent content) {
        this.mainHandler8.post(new Runnable() {
            @Override
            public void run() {
                if (isActivityAlive() && content != null) {
                    SittingRewardDialog dialog = SittingRewardDialog.create(attachedActivity);
                    dialog.content = content;
                    dialog.listener = new SittingRewardListener(LiveChatFragment2.this);
                    // Kept as activeDialog so that back, detaching the view and closeDialogManager
                    // can close it.
                    activeDialog = dialog;
                    dialog.show();
                }
            }
        });
        return 1;
    }

    @Override
    public GiftController getGiftController() {
        return this.giftPanel;
    }

    @Override
    public void onAnchorLevelUp(AnchorLevelUpData data) {
        if (!isActivityAlive()) {
            return;
        }
        if (LevelConfig.isEnabled()) {
            int currentLevel = UserManager.instance.getCurrentUser().levelValue;
            int newLevel = data.level;
            if (currentLevel < newLevel) {
                UserManager.instance.setLevel(newLevel);
            }
        }
    }

    @Override
    public void onJoinChatroom(JoinChatroomMsgContent msgLoved, boolean addToList) {
        // After the superclass handles the join, each joiner's uid is reported to the task panel
        // under JOIN_TASK_ID.
        super.onJoinChatroom(msgLoved, addToList);
        if (this.taskUpPresenter != null) {
            this.taskUpPresenter.reportTaskResult(JOIN_TASK_ID, msgLoved.getUid());
        }
    }

    @Override
    public void onSaveClick(String path) {
        if (this.shareFragment != null) {
            this.shareWithCapture = true;
            this.pendingSource = path;
            this.dismiss();
            this.bindUserInfo(null);
        }
    }

    @Override
    public void setDialogData(GameItem data) {
        super.setDialogData(data);
        if (this.bonusManager != null) {
            this.bonusManager.roomInfo = data;
        }

        int tType = data.roomType;
        // Posted rather than run inline, so the bonus list refresh and the seat panel setup happen
        // after the current UI pass.
        uiHandler.post(new ShareSetupTask(this));
        if (this.animationAdapter != null) {
            Objects.requireNonNull(this.animationAdapter);
        }

        initStubs();
        if (this.giftPanel != null) {
            int roomType = roomInfo.roomType;
            this.giftPanel.sendInfo.roomType = roomType;
        }

        if (this.voiceSeatControl != null) {
            this.voiceSeatControl.updateSeats(roomInfo.seatInfo);
        }

        // The final step restarts the timer, so each new room data triggers one refresh a second
        // later.
        bonusListView.refreshVisibility(17);
        startDelayedTask();
    }

    @Override
    public String getTitle() {
        return this.roomId3;
    }

    @Override
    public void onRongMessage(MessageContent mc) {
        super.onRongMessage(mc);
    }

    @Override
    public boolean onKeyBack() {
        if (this.canOperate && this.isInputShowing()) {
            this.toggleInputMode();
            return true;
        } else {
            if (this.isBottomPanelShown) {
                // The bottom panel's own back handling goes first, and the panel is hidden only if
                // that handling did not use the key.
                if (!this.bottomPanel3.handleBackPress()) {
                    this.hideBottomPanel();
                }

                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    public Handler getHandler() {
        return this.mainHandler8;
    }

    @Override
    public void onAnchorSubscription(AnchorSubscriptionMsgContent msgContent) {
        if (this.anchorSubscriptionPresenter != null) {
            this.anchorSubscriptionPresenter.onSubscriptionMsg(msgContent);
        }

        this.onRongMessageSent(AnchorSubscriptionUpPresenter.toMessage(msgContent));
        this.showRevenueText(msgContent);
    }

    @Override
    public Rect getStickerBounds(String index, boolean title) {
        return this.getAnchorRect(index, title);
    }

    @Override
    public void onRongMessageSent(MessageContent messageContent) {
        if (messageContent instanceof GiftMsgContent) {
            GiftMsgContent gift = (GiftMsgContent) messageContent;
            String userId = gift.getUid();
            // gold must parse as an int; a non-numeric value throws NumberFormatException out of
            // this method before anything is shown.
            int unitPrice = Integer.parseInt(gift.getGold());
            if (this.giftCountMap == null) {
                this.giftCountMap = new HashMap<>();
            }
            // Counts this sender's gifts, starting at 1 for the first one.
            Integer previous = this.giftCountMap.get(userId);
            int count;
            if (previous == null) {
                this.giftCountMap.put(userId, 1);
                count = 1;
            } else {
                this.giftCountMap.put(userId, previous + 1);
                count = previous + 1;
            }

            // A locked kind-53 gift addressed to this room's id gets type 264. Other gifts that
            // are not lock messages get a tier by count: gifts 1–5 from a sender give 257, 6–8
            // give 258, and from the ninth on 259.
            if (TextUtils.equals(gift.getrUid(), this.roomId2) && Product.isKindCode53(gift.getLockType())) {
                gift.mCountType = 264;
            } else if (!GiftLockMessageFilter.isGiftLockMessage(messageContent)) {
                if (count <= 5) {
                    gift.mCountType = 257;
                } else if (count <= 8) {
                    gift.mCountType = 258;
                } else {
                    gift.mCountType = 259;
                }
            }

            // Value = unit price × multiplier; gold "20" with multiplier 3 gives 60.
            gift.mGiftKValue = unitPrice * this.multiplier;
            UserManager.instance.getCurrentUser();
            // For a gift from the other side of a PK, an announcement line goes out before the
            // gift itself, with grade count 1 when the gift is not graded.
            if (gift.isPkOtherGift()) {
                int gradeCount = gift.isGradeGift() ? gift.getGradeCount() : 1;
                String message = ResourceProvider.getInstance().getFormattedString(R.string.hjw, gift.getName(), gift.getParam2(), gradeCount);
                byte[] data = {53};
                byte[] key = {6, -107};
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
                String iuid = new String(data, StandardCharsets.UTF_8);
                super.onRongMessageSent(new AnnounceMsgContent(message, iuid));
            }
        }

        // The star announcement below is sent after this, so it follows its star message, while a
        // gift's announcement comes before its gift.
        super.onRongMessageSent(messageContent);
        if (messageContent instanceof StarMsgContent) {
            StarMsgContent stars = (StarMsgContent) messageContent;
            if (stars.isPkOtherGift()) {
                int count = stars.isGradeGift() ? stars.getGradeCount() : 1;
                String message = ResourceProvider.getInstance().getFormattedString(R.string.hjw, stars.getMyName(), stars.getParam2(), count);
                byte[] data = {-17};
                byte[] key = {-36, 91};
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
                String iuid = new String(data, StandardCharsets.UTF_8);
                super.onRongMessageSent(new AnnounceMsgContent(message, iuid));
            }
        }

        if (messageContent instanceof ChatMsgContent) {
            // Each chat message raises statusCode by one.
            ++this.statusCode;
        }
    }

    @Override
    public void onSwitchRoom() {
        if (this.msgInputFragment == null) {
            return;
        }
        if (this.msgInputFragment.isPanelShown()) {
            this.msgInputFragment.switchMode(0);
            this.setInputVisible3(false);
        }
    }

    @Override
    public String getTitle2() {
        return UserManager.instance.getToken();
    }

    @Override
    public void onPreCreate() {
        this.requiredPermissions = WelcomeMessages.load();
        this.giftCountMap = new HashMap<>();
        if (this.dialogManager != null) {
            this.dialogManager.listener = new IDialogManager.Listener() {
                @Override
                public void onDismissed() {
                    LiveRoomFragment2 fragment = LiveChatFragment2.this;
                    boolean guestSeat = fragment.isMicOn2();
                    fragment.bonusListView.setVisible(!guestSeat);
                }
            };
        }

        if (this.bubbleController != null) {
            this.bubbleController.addListener(this);
        }
    }

    @Override
    public void onRefreshDelayed() {
        MsgInputFragment fragment = new MsgInputFragment();
        this.msgInputFragment = fragment;
        fragment.groupId = this.roomId3;
        fragment.showGift = false;
        fragment.inputListener = this.inputListener3;
        ResizableLayout layout = this.resizableLayout;
        boolean canSpeak = this.canOperate;
        fragment.keyBackListener = this;
        fragment.canSpeak = canSpeak;
        layout.setOnResizeListener(new InputFragmentRef(fragment));
        MsgInputFragment input = this.msgInputFragment;
        input.sendListener = this;
        input.panelListener = this;
        input.setAutoShow(true);
        // commitAllowingStateLoss does not throw after the state is saved; the replacement can
        // then be lost on restore.
        this.getChildFragmentManager().beginTransaction().replace(R.id.dxb, this.msgInputFragment).commitAllowingStateLoss();
        ShareVideoFragment.PageTab tab = ShareVideoFragment.PageTab.SHARE;
        ArrayList<LVConfigEnable.TabType> tabTypes = LVConfigEnable.tabTypes;
        this.shareFragment = ShareVideoFragment.newInstance(this.roomId3, this.roomInfo, this.sharePageIndex, true, tab, true);
    }

    @Override
    public void handleGroupAudio(GroupAudioOperMsgContent msg) {
        if (this.voiceSeatControl != null) {
            this.voiceSeatControl.handleOperMsg(msg);
        }
    }

    @Override
    public boolean sendChatMessage(final String text) {
        if (super.sendChatMessage(text)) {
            return false;
        }
        AsyncExecutors.execute(new Runnable() {
            @Override
            public void run() {
                // The check result only goes out as an event, and the send does not wait for it.
                boolean b = WordChecker.getInstance().containsSensitive(text, roomId2);
                EventHub.getDefault().post(new ChatPresenter.WordCheckEvent(text, b));
                // Read on the executor thread; the fold itself is posted to the UI handler because
                // it changes views.
                if (shouldCollapseInput()) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onSwitchRoom();
                        }
                    });
                }

                sendPendingRequest();
            }
        });
        LiveReporter.reportChat(this.roomId3, this.getSendSource());
        return true;
    }

    @Override
    public void onKeyboardShown() {
        (new HeaderAnimationFactory()).createAnimator(new HeaderAnimationFactory.AnimationParams(this.getVisibleViews(), true), this.getLifecycle()).start();
    }

    @Override
    public void setNickname(String nickname) {
        requestRoomInfo(nickname);
    }

    /** Keeps the anchor's new name and asks for the room's info again. */
    public void requestRoomInfo(String nickname) {
        // Keeps the name and then asks for room info of type 1.
        this.anchorName = nickname;
        requestRoomInfo(1);
    }

    /** A gift panel action: a web link in its data opens over the room; anything else is left to the panel. */
    public boolean handleCommand(int code, String data) {
        if (!isActivityAlive() || !android.webkit.URLUtil.isNetworkUrl(data)) {
            return false;
        }
        openUrl(data, true, false, true, null);
        return true;
    }

    /** An audio room shows its seat area from the start; the seats fill it when the room's info arrives. */
    public void showLiveAudioBase(View root) {
        // Only ever shown here; hideControls and onRetry hide and show the same view later.
        View seats = root.findViewById(R.id.lwu);
        if (seats != null && isAudioRoom()) {
            seats.setVisibility(View.VISIBLE);
        }
    }

    /** The footer of the room: a tap on it closes the open input panel. */
    public void initFooter(View root) {
        // Layouts without this footer get no tap handler.
        View footer = root.findViewById(R.id.bzc);
        if (footer == null) {
            return;
        }
        footer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSwitchRoom();
            }
        });
    }

    /** The game entry of the bottom bar; a blocked room hides it like the game view. */
    public void bindView(View gameEntry) {
        // Stored even when null or hidden, so later code can find the entry.
        this.gameEntryView = gameEntry;
        if (gameEntry != null && this.isBlocked3) {
            gameEntry.setVisibility(View.GONE);
        }
    }

    /** The reward dialog over the room closes when the room's view leaves the window. */
    public void bindActiveDialog(View root) {
        // On detach the dialog is dismissed if showing and the field is cleared in any case, so a
        // dialog closed earlier is not kept either.
        root.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                if (activeDialog != null && activeDialog.isShowing()) {
                    activeDialog.dismiss();
                }
                activeDialog = null;
            }
        });
    }

    /** Opens the room's leaderboard; with [reload] the board's rank is read again for the room's flip view. */
    public void showLeaderBoard(boolean reload) {
        // The dialog opens at once with the rank info already held; a reload request runs
        // alongside it and does not delay the dialog.
        if (!isActivityAlive() || getActivity() == null) {
            return;
        }
        if (reload && !TextUtils.isEmpty(this.roomId3)) {
            HttpManager.getInstance().send(new app.live.room2.LeaderBoardRequest(this.roomId3, this.anchorId3, newLeaderBoardCallback(1)));
        }
        app.leaderboard.LeaderBoardDialog dialog = new app.leaderboard.LeaderBoardDialog(getActivity());
        dialog.leaderBoardItem = this.roomInfo;
        dialog.rankInfo = this.leaderBoardInfo;
        dialog.show();
    }

    @Override
    public void initViews() {
        this.headerView = this.contentView.findViewById(R.id.bzb);
        this.footerView = this.contentView.findViewById(R.id.bzc);
        this.refreshDiamondPresenter();
        this.showLiveAudioBase(this.contentView);
        this.closeView = this.contentView.findViewById(R.id.dpn);
        this.closeView.setOnClickListener(this);
        this.initEntryView(this.contentView);
        this.initFooter(this.contentView);
        this.bannerHolder = (TouchInterceptLayout) this.contentView.findViewById(R.id.aka);
        // Direction 1 is View.LAYOUT_DIRECTION_RTL, so the banner area follows right-to-left
        // locales.
        if (RtlUtils.isRtl()) {
            this.bannerHolder.setLayoutDirection(1);
        }

        this.initMessageList();
        ChatMessageListController controller = this.messageListController;
        // The chat list shows at most 10 lines.
        controller.maxLines = 10;
        controller.bindView(this.bannerHolder);
        this.bannerHolder.addOnLayoutChangeListener(new HeaderLayoutListener(this));
        this.initActPresenter();
        this.loadingView = (BitmapGuardImageView) this.contentView.findViewById(R.id.bap);
        // Each non-empty welcome line is sent through onRongMessageSent as an announcement, so it
        // shows like any other room message.
        if (this.requiredPermissions != null) {
            for (int i = 0; i < this.requiredPermissions.length; ++i) {
                if (!TextUtils.isEmpty(this.requiredPermissions[i])) {
                    String welcomeMsg = this.requiredPermissions[i];
                    byte[] data = {-58};
                    byte[] key = {-10, 72};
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
                    this.onRongMessageSent(new AnnounceMsgContent(welcomeMsg, new String(data, StandardCharsets.UTF_8)));
                }
            }
        }

        // The layout listener is added when the view attaches. On detach it is removed, and this
        // attach listener removes itself, so a later re-attach adds nothing.
        this.contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LiveChatFragment2.this.attachLayoutListener(LiveChatFragment2.this.contentView);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LiveChatFragment2.this.removeLayoutListener(LiveChatFragment2.this.contentView);
                LiveChatFragment2.this.contentView.removeOnAttachStateChangeListener(this);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bonusListView.refresh();
                mainHandler8.sendEmptyMessage(54);
            }
        }, 5000L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        this.isLocked = false;
        byte[] bytes = {};
        StringDecoder decoder = StringKeys.decoder;
        decoder.decode(bytes, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        // only requests issued by this fragment itself, not by nested fragments
        if (requestCode >> 16 == 0) {
            // FragmentActivity packs a nested fragment's index into the upper 16 bits: 0x10005 >>
            // 16 = 1 is skipped, while 5 >> 16 = 0 goes to the share fragment.
            if (this.shareFragment != null) {
                this.shareFragment.forwardActivityResult(requestCode, resultCode, data);
            }
        }

        // The recharge dialog gets every result, whatever its request code.
        if (this.rechargeDialog != null) {
            this.rechargeDialog.forwardActivityResult(requestCode, resultCode, data);
        }

        // An open player dialog takes the result and processing stops here, so crop handling is
        // skipped.
        if (this.shareDialog != null && this.shareDialog.isShowing()) {
            this.shareDialog.presenter.handleActivityResult(requestCode, resultCode, data);
            return;
        }

        // -1 is Activity.RESULT_OK; a successful crop goes to the cover upload dialog, if one is
        // open.
        if (resultCode == -1 && CropHelper.isCropRequest(requestCode)) {
            if (this.uploadCoverPresenter != null) {
                UploadCoverDialog dialog = this.uploadCoverPresenter.dialog;
                if (dialog != null) {
                    CropHelper.onActivityResult(requestCode, resultCode, data, dialog, 8);
                }
            }
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        if (CommonsSDK.isFastClick(this.createTime)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        } else {
            this.createTime = System.currentTimeMillis();
            int id = v.getId();
            // fjb is the leaderboard flip view that initRankViews points at this listener.
            if (id == R.id.fjb) {
                this.showLeaderBoard(true);
            } else if (id == R.id.dpn) {
                if (this.liveRoomInfo != null) {
                    this.liveRoomInfo.onCloseRequested();
                }

                // The close request goes to liveRoomInfo when it exists; the stats report is sent
                // either way.
                StatsReporter.report(1605, "");
            } else if (id == R.id.iwe) {
                if (this.msgInputFragment != null) {
                    this.sendChatMessage(this.msgInputFragment.getInputText());
                }
            } else if (id == R.id.hvp) {
                this.closeFragmentSafe();
                // Open dialogs are closed first; the tag's link opens only for users with a level,
                // and everyone else goes to login.
                if (UserManager.instance.isLevelSet()) {
                    this.openLinkFromTag(v, false);
                } else {
                    LoginActivity2.startLoginDefault(AppManager.application, 2, 5);
                }
            }

            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.voiceSeatControl != null) {
            this.voiceSeatControl.reset();
            this.voiceSeatControl = null;
            // flowHolder is the same panel object as voiceSeatControl, so both are cleared
            // together.
            this.flowHolder = null;
        }

        this.releaseWebGame();
        if (this.animationAdapter != null) {
            // The animation counts are reported before the fragment goes away.
            this.reportCounts(this.animationAdapter.getCounts());
            Objects.requireNonNull(this.animationAdapter);
        }

        this.messageListController.release();
        this.messageListController.clear();
        this.mainHandler8.removeCallbacksAndMessages(null);
        this.vcallHintManager.release();
        if (this.shareReceiver != null) {
            this.getActivity().unregisterReceiver(this.shareReceiver);
        }

        ((ConversationContainer) ConversationManager.getInstance().container).removeListener(this.letterMsgListener);
        if (this.bubbleController != null) {
            this.bubbleController.removeListener(this);
        }

        if (this.roomPresenter != null) {
            this.roomPresenter.destroy();
            this.roomPresenter = null;
        }

        if (this.uploadCoverPresenter != null) {
            this.uploadCoverPresenter.release();
        }

        if (this.bonusListView != null) {
            this.bonusListView.reset();
        }
    }

    @Override
    public void onDestroyView() {
        // The layout listener comes off here as well, in case the detach callback did not run
        // first.
        super.onDestroyView();
        this.removeLayoutListener(this.contentView);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDismiss() {
        this.imageShareDialog = null;
        this.isAlive = true;
        this.closeDialogManager();
    }

    /**
     * Stage 1 with action 7 opens a bottom sheet built from enabled and rank. Other stage 1 and 2
     * cases pass a string resource to the same call, chosen by action and, for action 1, by
     * enabled. Stages other than 1 and 2 do nothing.
     */
    public void onEventMainThread(ProgressState state) {
        if (state == null) {
            return;
        }

        int action = state.kind;
        int stage = state.value;
        if (stage == 1) {
            if (action == 1) {
                if (state.enabled) {
                    androidx.appcompat.view.menu.a_2.w(R.string.jpi, this.attachedActivity, 1000);
                } else {
                    androidx.appcompat.view.menu.a_2.w(R.string.ir, this.attachedActivity, 1000);
                }
            } else if (action == 7) {
                DialogFactory.createBottomSheetWithType(this.attachedActivity, state.enabled, state.rank).show();
            } else {
                androidx.appcompat.view.menu.a_2.w(R.string.ip, this.attachedActivity, 1000);
            }
        } else if (stage == 2) {
            if (action == 1) {
                if (state.enabled) {
                    androidx.appcompat.view.menu.a_2.w(R.string.jph, this.attachedActivity, 1000);
                } else {
                    androidx.appcompat.view.menu.a_2.w(R.string.gy, this.attachedActivity, 1000);
                }
            } else {
                androidx.appcompat.view.menu.a_2.w(R.string.gx, this.attachedActivity, 1000);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        this.closeFragmentSafe();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.anchorDialog != null) {
            this.anchorDialog.refresh();
        }

        this.mainHandler8.postDelayed(new Runnable() {
            @Override
            public void run() {
                Objects.requireNonNull(LiveChatFragment2.this);
            }
        }, 700L);
        this.isLocked = false;
        byte[] data = {};
        byte[] key = {96, -23};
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
        new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-41, -64};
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
        new String(data2, StandardCharsets.UTF_8);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        this.isLocked = true;
        byte[] data = {};
        StringDecoder decoder = StringKeys.decoder;
        decoder.decode(data, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.liveGiftTipsView != null) {
            this.liveGiftTipsView.register(this.liveGiftTipsListener);
        }

        this.isLocked = false;
        byte[] data = {};
        byte[] key = {106, -81};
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
        new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {-50, -70};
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
        new String(data2, StandardCharsets.UTF_8);
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.liveGiftTipsView != null) {
            this.liveGiftTipsView.unregister();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.initBaseViews(view);
        this.initRecommend(view);
        this.initPresenters2(view);
        this.resizableLayout = (ResizableLayout) this.contentView.findViewById(R.id.akb);
        this.resizableLayout.setCustomRelativeLayoutInterface(this);
        this.resizableLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                LiveChatFragment2 fragment = LiveChatFragment2.this;
                Objects.requireNonNull(fragment);
                // Touches within 1000 ms of the last send, or while the bottom panel is open, are
                // not consumed.
                long stamp = System.currentTimeMillis() - fragment.lastSendTime;
                boolean handled = false;
                if (stamp >= 1000L && !fragment.isBottomPanelShown) {
                    fragment.bonusListView.hidePopup();
                    fragment.bonusListView.setVisible(true);
                    // Action 1 is ACTION_UP and 3 is ACTION_CANCEL. The input folds only on
                    // release and only after more than 1500 ms since the last touch stamp; that
                    // case and early touches return false, and every other touch is consumed.
                    if (fragment.isInputShowing() && (event.getAction() == 1 || event.getAction() == 3)
                            && System.currentTimeMillis() - fragment.lastTouchTime > 1500L) {
                        fragment.lastTouchTime = System.currentTimeMillis();
                        fragment.toggleInputMode();
                    } else {
                        handled = true;
                    }
                }
                return handled;
            }
        });
        this.gameContainerLayout = (FrameLayout) this.contentView.findViewById(R.id.aqj);
        Activity activity = this.attachedActivity;
        DialogSlot queue = this.highPriorityDialogQueue;
        this.bonusChestManager = new BonusQueueManager(activity, queue, this.mainHandler8, this.roomId3, true);
        this.bonusChestManager.start();
        BonusQueueManager chestManager = this.bonusChestManager;
        // canShow always returns true, so chests never wait for this fragment; closing one
        // refreshes an open recharge dialog.
        chestManager.listener = new BonusQueueManager.QueueListener() {
            @Override
            public void onDismiss() {
                if (rechargeDialog != null) {
                    rechargeDialog.refresh();
                }
            }

            @Override
            public boolean canShow() {
                return true;
            }

            @Override
            public void onShow() {
            }
        };
        // The chest view comes from the host only when the host is a LiveRoomActivity.
        if (this.attachedActivity instanceof LiveRoomActivity) {
            chestManager.chestView = ((LiveRoomActivity) this.attachedActivity).chestView;
        }

        this.bonusManager = new BonusManager(this.attachedActivity, this.highPriorityDialogQueue, this.mainHandler8, true, this.roomInfo, this.animationAdapter);
        this.bonusManager.start();
        // When a task bonus finishes, its fifth and third texts update the leaderboard rank view.
        this.bonusManager.listener = new BonusManager.BonusListener() {
            @Override
            public void onFinish(TaskBonusMessages.TaskBonusBean m) {
                if (leaderBoardRankPresenter != null) {
                    leaderBoardRankPresenter.updateRank(m.textFifth, m.textThird);
                }
            }

            @Override
            public void onShow(TaskBonusMessages.TaskBonusBean m, boolean istask) {
            }

            @Override
            public void onClose(TaskBonusMessages.TaskBonusBean m) {
            }
        };
        this.bannerView3 = this.contentView.findViewById(R.id.ezg);
        // bannerView3 has just been found, so the banner's visibility can be set now.
        this.onPreLoad();
        this.topBarView = this.contentView.findViewById(R.id.cnm);
        FragmentActivity fragmentActivity = this.getActivity();
        this.chatInputHelper = new LevelUpDialogController(fragmentActivity);
        this.messageContainer = (ViewGroup) this.contentView.findViewById(R.id.lwu);
        this.bottomContainer = (FrameLayout) this.contentView.findViewById(R.id.or);
        // The gift controller is built only while the activity is alive and the fragment added;
        // otherwise giftPanel stays null and the gift paths skip it.
        if (!this.isActivityFinishing() && !this.attachedActivity.isFinishing() && !this.attachedActivity.isDestroyed() && this.isAdded()) {
            SendGiftTargetInfo info = new SendGiftTargetInfo(this.roomId2, this.roomId3, this.anchorName, this.anchorId3, "", this.roomId2, CommonsSDK.GiftType.VCALL);
            if (this.roomInfo != null) {
                info.sendTime = this.roomInfo.sendTime;
                info.count = this.roomInfo.count;
                info.requestId = this.roomInfo.requestId;
                info.message = this.roomInfo.message;
                info.sessionId = this.roomInfo.sessionId;
                // Position 1 marks the user as the anchor, 0 as a viewer.
                info.position = this.isAnchor() ? 1 : 0;
            }

            GiftPanelState.Builder builder = new GiftPanelState.Builder();
            builder.roomId = this.roomId3;
            builder.isHost = true;
            builder.showBack = false;
            builder.target = info;
            // The other target is a clone of the same info.
            builder.otherTarget = info.clone();
            builder.vcallEnabled = true;
            GiftPanelState panelData = new GiftPanelState(builder);
            GiftController controller = new GiftController();
            this.giftPanel = controller;
            controller.panelCallback = this.chatPresenterListener;
            controller.fragmentHost = new FragmentHostAdapter(this);
            controller.roomHost = new RoomHostAdapter(this);
            controller.eventListener = new ConnectionEventListener(this);
            byte[] data = {};
            byte[] key = {53, -48};
            int index = 0;
            int keyIndex = 0;
            while (index < 18) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            controller.registerPanelCallback(new String(data, StandardCharsets.UTF_8), new GiftTabListener(this));
            this.giftPanel.init(this.requireContext(), this.getChildFragmentManager(), this, panelData);
        }

        // Runs once: the bottom bar, game center and game entry are built only when no header
        // presenter exists yet.
        if (this.headerPresenter == null) {
            this.headerPresenter = new GameCenterPopup(this.attachedActivity, (LiveBottomEntry) this.contentView.findViewById(R.id.ezj));
            this.bonusListView.listener = new SectionShareCallback(this);
            // The bottom inset comes from a LiveRoomActivity host; any other host gives 0.
            int p = this.getActivity() instanceof LiveRoomActivity ? ((LiveRoomActivity) this.getActivity()).bottomInset : 0;
            this.bonusListView.requestRender(20, this.isBlocked3, false, p, null);
            ((GameCenterPopup) this.headerPresenter).bind(this.bonusListView);
            if (this.gameCenterController == null) {
                this.gameCenterController = new GameCenterController(this.getActivity(), this.bonusListView, this.roomId3, this.roomId2, true, this.roomInfo, new GameCenterMessageListener(this));
            }

            this.gameView = (AnchorView) this.contentView.findViewById(R.id.fbu);
            this.bottomView3 = this.contentView.findViewById(R.id.np);
            if (this.isBlocked3) {
                this.gameView.setVisibility(View.GONE);
            }

            // Item 204 of the bottom list is the game entry, which bindView hides in blocked
            // rooms.
            this.bindView(this.bonusListView.getItem(204).view);
        }

        // Runs from 0 to 1 over 800 ms, repeated twice, so it plays three times for 2400 ms in
        // all.
        ValueAnimator rotateIn = ValueAnimator.ofFloat(0.0F, 1.0F);
        rotateIn.setTarget(this.loadingView);
        rotateIn.setRepeatCount(2);
        rotateIn.setDuration(800L);
        rotateIn.setInterpolator(new DecelerateInterpolator());
        rotateIn.addListener(new BannerAnimatorListener(this));
        rotateIn.addUpdateListener(new BannerUpdateListener(this));
        rotateIn.start();
        ((LiveRoomActivity) this.attachedActivity).callback = new NineBeamModeAdapter(this);
        this.startBackgroundMusic();
        this.setInputVisible3(false);
        this.onLiveStart();
        this.liveGiftTipsView = new ImageWatcher(this.getActivity());
        this.liveGiftTipsListener = new SourceReadyListener(this);
        this.initJoinPresenter();
        this.initLiveTools();
        // roomView returns this fragment, so this always passes and the notice tip presenter is
        // always built and tied to the lifecycle.
        if (roomView() != null) {
            LiveNotifyTipPresenter presenter = new LiveNotifyTipPresenter();
            this.notifyTipPresenter = presenter;
            presenter.bindView(this.contentView, roomView());
            this.getLifecycle().addObserver(this.notifyTipPresenter);
        }
        // Registered on the activity with three actions and unregistered in onDestroy.
        this.shareReceiver = new ShareReceiver(null);
        IntentFilter filter = new IntentFilter();
        byte[] actionData = {};
        StringDecoder decoder = StringKeys.decoder;
        filter.addAction(decoder.decode(actionData, new byte[]{}));
        filter.addAction(decoder.decode(new byte[]{}, new byte[]{}));
        filter.addAction(decoder.decode(new byte[]{}, new byte[]{}));
        this.getActivity().registerReceiver(this.shareReceiver, filter);
        this.initInputPanel((ViewGroup) this.contentView.findViewById(R.id.bua));
        this.initInputPanel2();
        this.initTaskWidget();
        this.initRankViews();
        ((ConversationContainer) ConversationManager.getInstance().container).addListener(this.letterMsgListener, false);
        this.initTaskUpPresenter();
        this.scheduleRefresh();
        // Non-audio rooms load room data of type 0 and refresh the chat now; audio rooms do not.
        if (!this.isAudioRoom()) {
            this.loadRoomData(0);
            this.refreshChat();
        }

        if (this.canShowPanel()) {
            if (this.treasureBoxPresenter != null) {
                this.treasureBoxPresenter.loadTreasureBoxInfo();
            }
        }

        // Type 1 is used when room info has not arrived yet.
        int requestType = this.roomInfo == null ? 1 : this.roomInfo.roomType;
        this.uploadCoverPresenter = new UploadCoverPresenter(this.attachedActivity, this.mainHandler8, requestType, this.roomId3);
        this.uploadCoverPresenter.listener = this.shareDialogListener;
        // The switch manager gets the session token and is destroyed in onDestroy.
        this.roomPresenter = new SwitchManager(this.roomId3, true, UserManager.instance.getToken(), new LiveSessionCallback(this));
        this.initJoinPresenter2();
        this.initNoticeView(this.contentView);
        this.initRecommend2(this.contentView);
        this.initFlipper(this.contentView);
        this.bindActiveDialog(this.contentView);
    }

    /** The page the chat is sent from, for the chat report: the kind of live this room is. */
    public int getSendSource() {
        // Depends on the order of the live type enum, since its ordinal is what gets reported.
        return getLiveType().ordinal();
    }

    /** Finds the bottom bar and the chat panel above it, whose heights set the chat's offset. */
    public void initBaseViews(View view) {
        // The same ids also give bottomContainer and messageContainer, so those fields point at
        // these views.
        this.bottomBarLayout = view.findViewById(R.id.or);
        this.centerPanel = view.findViewById(R.id.lwu);
    }

    /**
     * Always returns this fragment, so the null-host checks in the init methods never stop them.
     */
    private app.live.view2.LiveRoomView roomView() {
        return this;
    }

    @Override
    public boolean isRecording() {
        // False whenever no recording controller is set.
        return this.taskPresenter != null && this.taskPresenter.isRecording();
    }

    @Override
    public String getAnchorName() {
        // A name from the room config or from setNickname wins over the superclass value.
        return this.anchorName != null ? this.anchorName : super.getAnchorName();
    }

    @Override
    public void setChatEnabled3(boolean enabled) {
        setChatEnabled2(enabled);
    }

    @Override
    public void setInputVisible(boolean visible) {
        setInputVisible3(visible);
    }

    /** Builds the room's activity pendant over its view once. */
    public void initActPresenter() {
        // Built once, and only after the content view exists; added as a lifecycle observer so it
        // follows the fragment's lifecycle.
        app.live.view2.LiveRoomView host = roomView();
        if (this.actPresenter != null || host == null || this.contentView == null) {
            return;
        }
        ActPresenter presenter = new ActPresenter();
        presenter.bindView(this.contentView, host);
        this.actPresenter = presenter;
        getLifecycle().addObserver(presenter);
    }

    /** Builds the diamond pendant of the room over [root] and shows the diamonds counted so far. */
    public void initEntryView(View root) {
        // Built once; the new pendant shows the diamond count at once instead of waiting for the
        // next fee push.
        app.live.view2.LiveRoomView host = roomView();
        if (this.diamondPresenter != null || host == null || root == null) {
            return;
        }
        com.galvatix.video.chat.presenter.diamond.LiveDiamondPresenter presenter =
                new com.galvatix.video.chat.presenter.diamond.LiveDiamondPresenter();
        presenter.bindView(root, host);
        this.diamondPresenter = presenter;
        getLifecycle().addObserver(presenter);
        refreshDiamondPresenter();
    }

    /** Builds the task panel of the live room once. */
    public void initTaskUpPresenter() {
        // Built once, after the content view exists; back handling and join reports go through
        // this presenter.
        app.live.view2.LiveRoomView host = roomView();
        if (this.taskUpPresenter != null || host == null || this.contentView == null) {
            return;
        }
        com.beldetia.apollo.ext.ui.liveroom.presenter.TaskUpLivePresenter presenter =
                new com.beldetia.apollo.ext.ui.liveroom.presenter.TaskUpLivePresenter();
        presenter.bindView(this.contentView, host);
        this.taskUpPresenter = presenter;
        getLifecycle().addObserver(presenter);
    }

    /** Builds the decorations that flip at the room's right edge over [root]. */
    public void initFlipper(View root) {
        // Built once for the given root and tied to the fragment's lifecycle.
        app.live.view2.LiveRoomView host = roomView();
        if (this.flipperDecoratePresenter != null || host == null || root == null) {
            return;
        }
        com.galvatix.video.chat.filpperright.presenter.FlipperDecoratePresenter presenter =
                new com.galvatix.video.chat.filpperright.presenter.FlipperDecoratePresenter();
        presenter.bindView(root, host);
        this.flipperDecoratePresenter = presenter;
        getLifecycle().addObserver(presenter);
    }

    /** The leaderboard's flip view; a tap on it opens the board. */
    public void initRankViews() {
        // Only a BoardFlipView gets the presenter and the click; a tap then reaches onClick's
        // leaderboard branch with reload on.
        if (this.leaderBoardRankPresenter != null || this.contentView == null) {
            return;
        }
        View board = this.contentView.findViewById(R.id.fjb);
        if (board instanceof app.leaderboard.BoardFlipView) {
            this.leaderBoardRankPresenter = new com.galvatix.video.chat.presenter.rank.LearerBoardRankPresenter(
                    roomView(), (app.leaderboard.BoardFlipView) board);
            board.setOnClickListener(this);
        }
    }

    /** Builds the recommendation hint if the first pass had no view for it, then lets it show. */
    public void initRecommend2(View root) {
        // A presenter that is still missing after this second try is skipped, with no auto-show.
        if (this.recommendPresenter == null) {
            initRecommend(root);
        }
        if (this.recommendPresenter != null) {
            this.recommendPresenter.tryAutoShow();
        }
    }

    /** Turns on the join effects once the room is set up. */
    public void initJoinPresenter2() {
        // Join effects are switched on only after the rest of onViewCreated has run.
        if (this.joinPresenter == null) {
            initJoinPresenter();
        }
        if (this.joinPresenter != null) {
            this.joinPresenter.setEnabled(true);
        }
    }

    /** Starts the room's live tools: its presenters and its task. */
    public void initLiveTools() {
        // Presenters are set up before the task widget.
        initPresenters();
        initTaskWidget();
    }

    /** Builds the room's input fragment and puts it in [group]. */
    public void initInputPanel(ViewGroup group) {
        // The fragment is put into group only if it is not already added, this fragment is added
        // and the state is not saved; otherwise initInputPanel's result stays unattached.
        initInputPanel();
        if (group != null && this.msgInputFragment != null && !this.msgInputFragment.isAdded() && isAdded() && !isStateSaved()) {
            getChildFragmentManager().beginTransaction().replace(group.getId(), this.msgInputFragment).commitAllowingStateLoss();
        }
    }

    /** Seat clicks wait while the host is in a call of its own. */
    @Override
    public boolean isCallActive() {
        // Seat clicks are held while a call is active.
        return isVcallActive();
    }

    /** The seats changed: the room's panels show them again. */
    @Override
    public void updateUsers(ArrayList<app.chat.audio.GroupVcallUser> users) {
        // The user list is not read here; the room refreshes all of its panels.
        refresh(false);
    }

    /** The seats could not be read: their area hides. */
    @Override
    public void hideControls() {
        // Hides the same seat view that showLiveAudioBase shows.
        if (this.messageContainer != null) {
            this.messageContainer.setVisibility(View.GONE);
        }
    }

    /** The seats are read again: their area shows. */
    @Override
    public void onRetry() {
        // Shows the seat view again for the retry.
        if (this.messageContainer != null) {
            this.messageContainer.setVisibility(View.VISIBLE);
        }
    }

    /** The user left the seat: the room's panels show it. */
    @Override
    public void onCallEnded() {
        // Same refresh as a seat change.
        refresh(false);
    }

    /** The room's bulletin shows in its notice view, which stays hidden until one is shown. */
    public void initNoticeView(View root) {
        // Runs once; the bulletin view starts hidden, and layouts without it leave the field null.
        if (root == null || this.bulletinView != null) {
            return;
        }
        View notice = root.findViewById(R.id.live_notice);
        if (notice instanceof app.bulletin.BulletinView) {
            this.bulletinView = (app.bulletin.BulletinView) notice;
            this.bulletinView.setVisibility(View.GONE);
        }
    }

    /** A recharge prize shows as a line of the room's chat. */
    public void showChargePrize(ChargePrizeMsgContent prize) {
        // A prize that arrives after the room is gone, or a null prize, is dropped.
        if (prize != null && isActivityAlive()) {
            addMessage(prize);
        }
    }

    /** The room's input hands its sends, its panel and its back key to this fragment. */
    public void initInputPanel2() {
        // Hands sends, the panel and the back key to this fragment, and copies the current
        // canOperate, which the input fragment does not follow by itself.
        MsgInputFragment input = this.msgInputFragment;
        if (input == null) {
            return;
        }
        input.sendListener = this;
        input.panelListener = this;
        input.keyBackListener = this;
        input.canSpeak = this.canOperate;
    }

    /** Reads the room's info of this kind. */
    public void loadRoomData(int type) {
        // Same request path as requestRoomInfo(String), without changing the anchor name.
        requestRoomInfo(type);
    }

    /** Shows the chat list again. */
    public void refreshChat() {
        // Refreshes the list with a null first argument.
        refreshMessageList(null);
    }

    /** After a send the input's panel closes when it is open. */
    public boolean shouldCollapseInput() {
        // Only an open input panel leads to a fold after a send.
        return this.msgInputFragment != null && this.msgInputFragment.isPanelShown();
    }

    /** Ends the room's web game. */
    public void releaseWebGame() {
        // The field is cleared, so a second call does nothing.
        if (this.gameContainerPresenter != null) {
            this.gameContainerPresenter.destroy();
            this.gameContainerPresenter = null;
        }
    }

    /** Reports how many gift animations ran and how many still waited when the room closed. */
    public void reportCounts(android.util.Pair<Integer, Integer> counts) {
        // first is sent as running and second as pending; a null room id is sent as an empty
        // string.
        if (counts == null) {
            return;
        }
        app.stream.MetricsReporter reporter = app.stream.MetricsReporter.newSendOnly("room_anim_counts");
        reporter.addParam("room_id", this.roomId3 == null ? "" : this.roomId3);
        reporter.addParam("running", counts.first);
        reporter.addParam("pending", counts.second);
        reporter.send();
    }

    // Closes the action menu; its dismiss listener clears sharePresenter.
    public void dismissPanel() {
        if (this.sharePresenter != null) {
            this.sharePresenter.dismiss();
        }
    }

    @Override
    public void resetInputPanel() {
        if (this.msgInputFragment != null) {
            this.msgInputFragment.switchMode(0);
        }
    }

    @Override
    public void onPanelToggled(boolean open) {
        if (this.screenRecorder != null) {
            this.screenRecorder.setOpen(open, false);
        }
    }

    @Override
    public boolean isPaused() {
        return !this.isPlaying() && !this.isMuted();
    }

    @Override
    public int onChargePrize(final ChargePrizeMsgContent prize) {
        byte[] data = {};
        byte[] key = {56, 118};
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
        new String(data, StandardCharsets.UTF_8);
        byte[] data2 = {};
        byte[] key2 = {84, -120};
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
        new String(data2, StandardCharsets.UTF_8);
        prize.toString();
        this.mainHandler8.post(new Runnable() {
            @Override
            public void run() {
                showChargePrize(prize);
            }
        });
        return 1;
    }

    @Override
    public void onCodedEvent(int from, String amount, String total) {
        if (from != -1) {
            StringBuilder builder = new StringBuilder();
            byte[] data = {};
            byte[] key = {43, -35};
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
            StringBuilder prefixed = builder.append(new String(data, StandardCharsets.UTF_8)).append(total);
            byte[] data2 = {};
            byte[] key2 = {4, -57};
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
            LiveReporter.logGift(prefixed.append(new String(data2, StandardCharsets.UTF_8)).append(this.currentDiamonds).toString());
        }

        try {
            // With an empty total the diamonds grow by amount × multiplier; otherwise they take
            // the larger of total and the current count. amount "10", multiplier 2: total "" adds
            // 20, while total "900" against 800 gives 900. sentTotal grows by 20 in both cases.
            int count = Integer.parseInt(amount);
            if (TextUtils.isEmpty(total)) {
                this.currentDiamonds += (long) (this.multiplier * count);
            } else {
                this.currentDiamonds = Math.max(Long.parseLong(total), this.currentDiamonds);
            }

            this.sentTotal += count * this.multiplier;
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
        }

        if (this.liveRoomInfo != null) {
            this.liveRoomInfo.updateGiftTotal(this.sentTotal);
        }

        this.refreshDiamondPresenter();
    }

    @Override
    public void onGiftUpdated() {
        if (this.giftPanel != null) {
            this.giftPanel.refreshPanel();
        }
    }

    @Override
    public void setSeatLocked(int seatIndex, boolean isLocked) {
        if (seatIndex <= this.sharePageIndex) {
            return;
        }
        this.sharePageIndex = seatIndex;
    }

    @Override
    public void onUserSelected(boolean videoChat, VCallUser user, BaseVcallControl.GiftVcallHostCallback callback) {
        if (!this.shouldIntercept(true)) {
            return;
        }
        this.showGiftPanelForUser(!videoChat, user, null, null);
        if (this.giftPanel != null) {
            // The host callback is given to both the controller and the panel's nine-beam view,
            // when those exist.
            this.giftPanel.vcallCallback = callback;
            GiftPanelDialog pd = this.giftPanel.giftPanel;
            if (pd != null) {
                GiftTargetView panel = pd.nineBeamView;
                if (panel != null) {
                    panel.setNineBeamCallback(callback);
                }
            }
        }
    }

    @Override
    public void onKeyboardHidden() {
        this.setInputVisible3(false);
        (new HeaderAnimationFactory()).createAnimator(new HeaderAnimationFactory.AnimationParams(this.getVisibleViews(), false), this.getLifecycle()).start();
        ViewGroup group = this.resizableLayout;
        if (group != null) {
            group.requestFocus();
        }

        this.onSwitchRoom();
    }

    @Override
    public void hideTopBar() {
        if (this.msgInputFragment == null) {
            return;
        }
        if (!this.msgInputFragment.isPanelShown()) {
            this.msgInputFragment.setAutoShow(true);
            this.showGiftPanelForUser(true, null, null, null);
            this.msgInputFragment.focusInput();
            this.setInputVisible3(true);
            // Stamped so the touch listener ignores touches for the next second.
            this.lastSendTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onExtraSize(int total, int diff) {
        uiHandler.post(new ShareSetupTask(this));
    }

    @Override
    public void handleBonusMessage(BonusMsgContent msgContent) {
        // After the superclass handles the bonus, open dialogs are closed.
        super.handleBonusMessage(msgContent);
        this.closeFragmentSafe();
    }

    public void onEventMainThread(AnimValue conVal) {
        // Adds the value but never lowers the count: 300 with +50 gives 350, while 300 with −20
        // stays at 300.
        long value = (long) conVal.value;
        long diamonds = this.currentDiamonds;
        this.currentDiamonds = Math.max(value + diamonds, diamonds);
        this.refreshDiamondPresenter();
    }

    @Override
    public void sendGiftSelected(GiftSelectedInfo gift, Version ver) {
    }

    @Override
    public void onNoteMsg(NoteLetterMsg msg) {
    }

    @Override
    public void onDiamondsChanged(long count) {
    }

    @Override
    public void onNotificationMsg(BaseNotificationMsgContent content) {
    }

    @Override
    public void onGroupMsg(GroupMsg msg) {
    }

    @Override
    public void onUserInfo(UserInfo info, SessionRequest relation) {
    }

    @Override
    public void decodeAndDiscard(int value) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.ld;
    }

    @Override
    public boolean isFloatingMode() {
        return false;
    }

    @Override
    public void onPanelClosed() {
    }

    @Override
    public boolean isPanelLocked() {
        return false;
    }

    @Override
    public void onPanelStateChanged(boolean open) {
    }

    @Override
    public void onLetterMsg(LetterMsg msg) {
    }

    /**
     * A static nested class, so it holds no reference to the fragment; it keeps the last action
     * and reports a share for three known actions.
     */
    public static class ShareReceiver extends BroadcastReceiver {
        public String lastAction = null;

        public ShareReceiver(DefaultCtorMarker marker) {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // The auto-track helper sees each broadcast first.
            PushAutoTrackHelper.onBroadcastReceiver(this, context, intent);
            this.lastAction = intent.getAction();
            byte[] data = {};
            StringDecoder decoder = StringKeys.decoder;
            if (decoder.decode(data, new byte[]{}).equals(this.lastAction)) {
                LiveReporter.reportShare(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}));
            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(this.lastAction)) {
                LiveReporter.reportShare(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}));
            } else if (decoder.decode(new byte[]{}, new byte[]{}).equals(this.lastAction)) {
                LiveReporter.reportShare(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }
}
