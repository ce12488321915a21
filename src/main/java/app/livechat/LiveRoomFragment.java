/*
 * Runs the host side of a live room screen: onViewCreated finds the views, builds the panels,
 * presenters and the upload presenter, and starts the room's requests, while initViews puts the
 * chat input fragment in place. Video-call tools are built later by VCallSetupTask, which
 * setDialogData and showVCallManage post on mainHandler. Back presses and outside touches go
 * through onKeyBack and shouldIntercept, which close the topmost open layer first. The stateSaved
 * flag keeps the recharge and recording dialogs from showing between onSaveInstanceState and the
 * next start, resume or activity result. Callbacks posted on mainHandler6 are dropped in
 * onDestroy.
 */
package app.livechat;

import java.util.List;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import app.widget.BitmapGuardImageView;

import app.session.ApiClient;
import app.session.UserManager;
import app.session.UserProfile;

import app.dialog3.ImageShareDialog;
import app.dialog3.RecordController;
import app.dialog3.TouchInterceptLayout;
import app.dialog3.VideoPlayerDialog;

import app.chat.join.ImageWatcher;
import app.chat.join.PromoMessages;
import app.chat.join.ScreenRecorder;

import app.keyboard.KeyboardVisibilityListener;

import app.live.panel2.GameCenterPopup;
import app.live.panel2.PanelCallbacks;

import app.live.view.LiveBottomEntry;

import app.live.callback2.AnimationStateListener;
import app.live.callback2.ChatActionCallback;
import app.live.callback2.LiveStateCallback;
import app.live.callback2.NineBeamCallback;
import app.live.callback2.ScaleUpdateListener;
import app.live.callback2.VCallSourceReadyListener;

import app.gift.GiftController;
import app.gift.ui.AvatarCardView;

import app.chat.message.ChatMessage;
import app.crop2.CropHelper;
import app.dialog20.DialogFactory;
import app.dialog20.LevelUpDialogController;
import events.EventHub;
import app.model18.ProgressState;
import app.chat12.InputFragmentRef;
import app.request13.SessionRequest;
import app.live.chat.RechargeDialogFragment;
import app.log.EncryptedLogger;
import app.log.LogHelper;
import app.main.GameItem;
import app.main.LiveRoomActivity;
import app.util.ServiceLocator;
import app.navigation.Version;
import app.net.request4.DetailRequest;
import app.service.provider.ProviderFacade;
import app.share.LiveWebFragment;
import app.stats.UploadStats;
import sync.PageDiffer;
import app.util.ActivityLauncher;
import app.util.AppUtils;
import app.util.LocaleUtils;
import app.logging.LogConfig;
import app.util.StatsReporter;
import app.util3.HandlerThreads;
import app.util3.ScreenUtils;
import app.core3.AppManager;
import app.ads.query.ChatListener;
import app.ads.query.Logger2;
import app.ads.query.RefreshLayoutHelper;
import app.chat.tip.SwitchManager;
import app.live.LiveEventListener;
import app.live.remote.RemoteVideoInfo;
import app.vcall.net.VCallDialogHelper.VCallActionListener;

import com.app.immsg.bean.AnchorLevelUpData;
import com.app.immsg.msg.AnnounceMsgContent;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.BonusMsgContent;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.GroupAudioOperMsgContent;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LiveTipsMsgContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;
import com.beldetia.live.activity.dialog.UploadCoverPresenter;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.livesdk.GiftSelectedInfo;
import com.beldetia.shortvideo.presenter.PublishVidInfo;
import com.beldetia.shortvideo.presenter.VidInfo;
import com.beldetia.util.configManager.LVConfigEnable;
import com.galvatix.money.RechargeBaseDialogFragment;
import com.galvatix.video.chat.emoji.MsgInputFragment;
import com.galvatix.video.chat.manager.dialog.IDialogManager;
import com.galvatix.video.chat.presenter.animation.HeaderAnimationFactory;
import com.galvatix.video.chat.vcall.host.HostVCallApplyPanel;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;
import com.galvatix.video.chat.vcall.host.HostVCallHintView;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.galvatix.video.chat.vcall.sevencontrol.ui.ShareVideoFragment;
import com.galvatix.video.chat.wordcheck.WordChecker;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import com.plusme.live.R;

import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

import app.login.LoginActivity2;
/**
 * The one instance serves as the listener for the input fragment, the resizable layout, the share
 * dialog, the recorder and the video-call hint and apply panels, so all their callbacks land in
 * the methods below.
 */
public class LiveRoomFragment extends LiveRoomFragment2 implements View.OnClickListener, ResizableLayout.KeyBackListener, ImageShareDialog.ShareDialogListener, ScreenRecorder.RecorderCallback, RecordController.RecordListener, KeyboardVisibilityListener, HostVCallHintManage.HintListener, HostVCallApplyPanel.ApplyPanelCallback {
    /**
     * Used both as the fragment tag of the recharge dialog and as the log tag of canShowPanel and
     * VCallSetupTask.
     */
    public static final String TAG3 = LiveRoomFragment.class.getCanonicalName();
    /**
     * Target of the scale animation that onViewCreated starts.
     */
    public BitmapGuardImageView bannerView2;
    /**
     * The record controller; isRecording reads it, closeDialogManager and onVisibilityChanged
     * dismiss it, and onRecordingError stops it and sets it to null.
     */
    public RecordController popupHelper;
    /**
     * Built in onViewCreated with dialogCallback3 as its listener; crop results go to its dialog
     * in onActivityResult, and onDestroy releases it.
     */
    public UploadCoverPresenter uploadPresenter;
    /** The room's keyboard watcher; this fragment hears its open and close while the view lives. */
    public app.keyboard.SoftKeyboardHelper keyboardHelper;
    /**
     * Hint view that each run of VCallSetupTask replaces.
     */
    public HostVCallHintView vcallManager;
    /**
     * Apply panel that each run of VCallSetupTask replaces; onVCallStateChanged(int) calls it
     * without a null check, so that setup must have run first.
     */
    public HostVCallApplyPanel hostVCallPresenter;
    /**
     * Report adapter built around the apply panel by VCallSetupTask and handed to the hint
     * manager.
     */
    public VCallActionListener vcallAdapter;
    /**
     * The status the latest VCallSetupTask ran with; it is passed on to the apply panel and the
     * seat control.
     */
    public int vcallStatus;
    /**
     * Game center popup, built only once, when onViewCreated finds this still null.
     */
    public PanelCallbacks layoutHelper;
    /**
     * Set when the chat input opens; for the next 1000 ms the layout's touch handler leaves
     * touches alone.
     */
    public long lastTouchTime = 0L;
    /**
     * Non-null while a recharge dialog built by showRechargeDialog is open; its dismiss listener
     * clears it.
     */
    public RechargeBaseDialogFragment rechargeDialog = null;
    /**
     * Web fragment added to the activity's fragment manager; back presses and shouldIntercept
     * remove it.
     */
    public LiveWebFragment floatingFragment = null;
    public boolean hasPendingDialog = false;
    /**
     * Main-looper handler returned by getHandler and given to the upload presenter and apply
     * panel; recording callbacks post on it, and onDestroy removes everything still queued.
     */
    public final Handler mainHandler6 = new Handler(Looper.getMainLooper());
    /**
     * Avatar card inside the bonus list's item 31, looked up by VCallSetupTask; stays null when
     * that item or its view is missing.
     */
    public AvatarCardView giftCardView = null;
    /**
     * The user whose verification began; a later end for the same id, compared ignoring case,
     * resets the card.
     */
    public String pendingUserId;
    /** True between onSaveInstanceState and the next resume; no dialog is shown meanwhile. */
    public boolean stateSaved;
    /** A saved share image waits for the share click; captureSource is its file. */
    public boolean pendingCapture;
    public String captureSource;
    /**
     * One-shot flag: the next bindUserInfo opens the share page on tab 6 and clears it.
     */
    public boolean needsReset;
    /** False while the room is closed to input. */
    public boolean roomEnabled;
    /**
     * When set, closeDialogManager also calls exitRoom.
     */
    public boolean exitOnClose;
    /**
     * Set once the share dialog reports dismissal.
     */
    public boolean dismissed;
    public TouchInterceptLayout messageListView;
    /**
     * Created in onViewCreated; closeDialogManager dismisses its dialogs.
     */
    public LevelUpDialogController levelUpController;
    /** The room's notify tips, built with its views and released as its dialogs close. */
    public com.galvatix.video.chat.presenter.notifytip.LiveNotifyTipPresenter tipController;
    public View leftBarView;
    /**
     * Hidden (INVISIBLE) while the bottom panel shows, unless isBlocked3 holds.
     */
    public ImageView iconView;
    /** The age that the host's profile gives, which picks the room's display. */
    public int displayMode;
    /**
     * Copied from the room config's userId in onLiveStart.
     */
    public String anchorId2;
    /**
     * Created in onViewCreated; onStart registers it with sourceReadyListener and onStop
     * unregisters it.
     */
    public ImageWatcher imageWatcher;
    public ImageWatcher.ResultListener sourceReadyListener;
    /**
     * Built in onPreCreate; initGuardView posts each non-empty label as an announce message in the
     * chat list.
     */
    public String[] promoLabels;
    /**
     * Left and right header panels; onViewCreated sizes and places them from Logger2.getBounds,
     * and keyboard changes animate them.
     */
    public View leftPanelView;
    public View rightPanelView;
    /**
     * Clicks on this view reach onClick, where its id asks liveRoomInfo to close and reports stat
     * 1605.
     */
    public View shareButton;
    /**
     * Throttle stamp: hiding the input from a touch or a visibility change runs at most once per
     * 1500 ms.
     */
    public long lastToggleTime;
    /**
     * Upload listener: a non-empty url becomes the item's cover url; when the upload ends the
     * activity hears success or shows a cover tip, and a stat is reported either way.
     */
    public UploadCoverPresenter.StatusListener dialogCallback3 = new UploadCoverPresenter.StatusListener() {
        @Override
        public void onUrlReceived(String url) {
            if (!TextUtils.isEmpty(url)) {
                LiveRoomFragment.this.gameItem.coverUrl = url;
            }
        }

        @Override
        public void onUploadFinished(boolean success) {
            if (success) {
                ((LiveRoomActivity) LiveRoomFragment.this.attachedActivity).onCoverUploaded();
            } else {
                ((LiveRoomActivity) LiveRoomFragment.this.attachedActivity).showCoverTip(true, false);
            }
            UploadStats.report(LiveRoomFragment.this.roomId3, 3, 0, 2, 1);
        }
    };
    /**
     * Player dialog for a finished recording; its dismiss callback sets this back to null, and
     * while it shows it takes activity results.
     */
    public VideoPlayerDialog bxhDialog;
    /**
     * Created in initViews; bindUserInfo sets its tab and item before it is shown.
     */
    public ShareVideoFragment shareVideoFragment;
    /** The share dialog of the captured image. */
    public ImageShareDialog shareDialog;
    public boolean videoPanelVisible;
    public boolean overlayShown;
    /** The hint the room's input shows; without one the input shows its own. */
    public String inputHint;
    /**
     * Set from the remote video layout in onVCallStateChanged(int).
     */
    public int seatWidth;
    /** The web game shown over the room, and the layout listener the room put on its view. */
    public androidx.fragment.app.Fragment audioGameFragment;
    /**
     * Created lazily once and reused, so remove-then-add keeps at most one copy on a view.
     */
    public View.OnLayoutChangeListener layoutChangeListener;
    /** Ids of the letter system messages that were handled. */
    public final List<String> handledLetterMsgs = new ArrayList<>();
    /**
     * Same handler as the base class's mainHandler, not mainHandler6.
     */
    public final Handler handler = mainHandler;
    public com.galvatix.video.chat.presenter.anniversarycake.IAnniversaryCakePresenter anniversaryCakePresenter;
    public com.galvatix.video.chat.gamecenter.GameCenterManager gameCenterManager;
    public app.popup5.DropDownPopup tipPopup;
    public com.galvatix.video.chat.presenter.ixdetra.IIxdeTraActivityPresenter ixdeTraPresenter;
    public app.main.LivePlayFragment playFragment;

    /** Hands the room's input results (box data, finished task codes) back to this fragment. */
    public static class InputListener {
        public final LiveRoomFragment fragment;

        public InputListener(LiveRoomFragment fragment) {
            this.fragment = fragment;
        }
    }

    /**
     * Null when the fragment isn't attached, as Fragment.getContext is.
     */
    public android.content.Context getHostContext() {
        return getContext();
    }

    /**
     * The view with id akb is the same one onViewCreated takes as resizableLayout, so hiding the
     * panel hides that whole layout (GONE).
     */
    public void setVideoPanelVisible(boolean visible) {
        this.videoPanelVisible = visible;
        if (this.contentView != null) {
            View panel = this.contentView.findViewById(com.plusme.live.R.id.akb);
            if (panel != null) {
                panel.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        }
    }

    public void showOverlay() {
        this.overlayShown = true;
        // Sets the flag before updating views so the update sees the overlay as shown.
        updateViewVisibility(true);
    }

    public void setSeatWidth(int width) {
        this.seatWidth = width;
    }

    /** A letter system message of an accepted request shows in the room's chat. */
    public void handleLetterSysMsg(LetterSysMsgContent content) {
        // Messages with no sid, or with a sid already handled, are dropped; a sid seen twice shows
        // only once.
        if (content != null && content.sid != null && !this.handledLetterMsgs.contains(content.sid)) {
            this.handledLetterMsgs.add(content.sid);
            showTextMessage(content.content);
        }
    }

    /** The views of the room's header that hide and show together. */
    public List<View> getVisibleViews() {
        // Left panel first, then right; empty when neither was found, in which case the header
        // animations have nothing to move.
        List<View> views = new ArrayList<>();
        if (this.leftPanelView != null) {
            views.add(this.leftPanelView);
        }
        if (this.rightPanelView != null) {
            views.add(this.rightPanelView);
        }
        return views;
    }

    /** Where the anchor's view lies on screen, scaled to the video when asked. */
    public Rect getAnchorRect(String anchorId, boolean scaled) {
        // The anchor id and scale flag are not read: the result is the content view's visible area
        // on screen, or an empty rect when there is no view.
        Rect rect = new Rect();
        if (this.contentView != null) {
            this.contentView.getGlobalVisibleRect(rect);
        }
        return rect;
    }

    public void removeWebGameFragment() {
        // The removal is committed only while the fragment is added and its state isn't saved, but
        // the field is cleared in every case.
        if (this.audioGameFragment != null && isAdded() && !isStateSaved()) {
            getChildFragmentManager().beginTransaction().remove(this.audioGameFragment).commitAllowingStateLoss();
        }
        this.audioGameFragment = null;
    }

    /** Opens the room's gift panel, aimed at the room's own target, once the chat card [msg] closed. */
    public void showGiftPanelForUser(ChatMessage msg) {
        // The message isn't read; the panel opens with no user, gift or source, so it uses the
        // room's default target.
        showGiftPanelForUser(false, null, null, null);
    }

    /** The room's panels are laid out again whenever its view changes height. */
    public void attachLayoutListener(View view) {
        if (view == null) {
            return;
        }
        if (this.layoutChangeListener == null) {
            this.layoutChangeListener = new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    // Only a height change relays out the panels; a keyboard shrinking the view
                    // from 1200 to 800 px triggers refresh, while a width-only change does not.
                    if (bottom - top != oldBottom - oldTop) {
                        refresh(false);
                    }
                }
            };
        }
        // Removing before adding keeps a repeated attach from stacking a second copy of the
        // listener.
        view.removeOnLayoutChangeListener(this.layoutChangeListener);
        view.addOnLayoutChangeListener(this.layoutChangeListener);
    }

    /** A touch while the input's panel is open closes the panel when [close], and is taken. */
    public boolean closeFragmentIfShowing(boolean close) {
        // Returns true whenever the panel is shown, even with close false, so the caller takes the
        // touch either way.
        if (this.msgInputFragment != null && this.msgInputFragment.isPanelShown()) {
            if (close) {
                this.msgInputFragment.switchMode(0);
            }
            return true;
        }
        return false;
    }

    /** Drops the layout listeners that the room put on its view. */
    public void removeLayoutListener(View view) {
        if (view != null) {
            view.removeOnLayoutChangeListener(this.layoutChangeListener);
        }
    }

    /** Starts the host's live tools: the task and the presenters of the room. */
    public void initLiveTools() {
        // Presenters are built before the task widget.
        initPresenters();
        initTaskWidget();
    }

    /** Loads the room's info once the room id is known. */
    public void loadRoomInfo() {
        // Nothing is requested while roomId3 is null or empty.
        if (!TextUtils.isEmpty(this.roomId3)) {
            requestRoomInfo(1);
        }
    }

    /** The apply panel closed: the apply entry shows again. */
    public void onApplyPanelDismissed() {
        refresh(false);
    }

    @Override
    public void onRecordStart() {
    }

    @Override
    public void onReset() {
    }

    /** The preview of a guest that the host watches; 0 for none. */
    public int previewState;

    @Override
    public void onMicStateChanged(int column, boolean micOn) {
        // Kept as the opposite of micOn and mirrored to the hint manager when one exists.
        this.micMuted = !micOn;
        if (this.vcallHintManager != null) {
            this.vcallHintManager.micOn = micOn;
        }
    }

    @Override
    public void updateHint(boolean show, boolean applying, String userId) {
        // Its arguments aren't read; only the bonus list's item 31, the video-call item that
        // VCallSetupTask reads, is refreshed.
        if (this.bonusListView != null) {
            this.bonusListView.refreshVisibility(31);
        }
    }

    @Override
    public void onPreviewFinished() {
        this.previewState = 0;
        refresh(false);
    }

    @Override
    public void setPreviewState(int state) {
        this.previewState = state;
    }

    @Override
    public void onPreviewTimeout(boolean show, boolean applying, String userId) {
        // The guest's remote video is shut down before the hint updates, and only when a user id
        // is given.
        if (!TextUtils.isEmpty(userId)) {
            shutdownRemoteVideo(userId);
        }
        updateHint(show, applying, userId);
    }

    @Override
    public boolean isHangupConfirmed() {
        // True only while the hint manager shows the host's hang-up request.
        return this.vcallHintManager != null
                && this.vcallHintManager.hintType == HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY_HANGP;
    }

    @Override
    public void onHintMessage(int code, String data) {
        showTextMessage(data);
    }

    @Override
    public void onError() {
    }

    @Override
    public boolean isConnected2() {
        return this.liveSession != null && this.liveSession.isConnected();
    }

    @Override
    public RemoteVideoInfo getRemoteVideoInfo() {
        if (this.liveSession != null) {
            return this.liveSession.getRemoteInfo();
        }
        return null;
    }

    @Override
    public int getSolutionId() {
        if (this.liveSession != null) {
            return this.liveSession.getSolution();
        }
        return 0;
    }

    @Override
    public int getAiModeState() {
        // Reports the session's solution only while the hint is visible; otherwise, or with no
        // session, 0.
        if (this.vcallHintManager != null && this.vcallHintManager.visible && this.liveSession != null) {
            return this.liveSession.getSolution();
        }
        return 0;
    }

    @Override
    public void setRemoteIndex(String angry, int surprised) {
        if (this.liveSession != null) {
            this.liveSession.setRemoteIndex(angry, surprised);
        }
    }

    @Override
    public void setVideoEnabled(int width, boolean output) {
        // While playing, video output is switched per the flag and the method returns; otherwise
        // it only calls canSendMessage, and the width isn't read.
        if (isPlaying() && this.liveSession != null) {
            this.liveSession.enableVideo(output, true);
            return;
        }
        canSendMessage();
    }

    @Override
    public void setRemotePreviewId(String width) {
        if (this.liveSession != null && this.liveSession.engine != null) {
            this.liveSession.engine.setRemotePreviewId(width);
        }
    }

    @Override
    public void shutdownRemoteVideo(String current2) {
        if (this.liveSession != null && this.liveSession.engine != null) {
            this.liveSession.engine.shutdownRemoteVideo(current2);
        }
    }

    @Override
    public void onRemoteVideoInfo(LiveEventListener flag) {
        if (this.liveSession != null) {
            this.liveSession.attach(flag);
        }
    }

    @Override
    public void sendMixStreamMessage() {
        if (this.liveSession != null && this.liveSession.engine != null) {
            this.liveSession.engine.sendMixStreamMessage();
        }
    }

    public final void removeFloatingFragment() {
        if (this.floatingFragment == null) {
            return;
        }
        ((FragmentActivity) this.attachedActivity).getSupportFragmentManager().beginTransaction().remove(this.floatingFragment).commitAllowingStateLoss();
        this.floatingFragment = null;
    }

    @Override
    public void bindUserInfo(PageDiffer pageDiffer) {
        // Does nothing once the activity is gone; otherwise scrolls the bonus list, exits the
        // room, and then either binds the shop or opens the share page.
        if (!isActivityAlive()) {
            return;
        }
        this.bonusListView.scrollTo(1);
        exitRoom();
        if (CommonsSDK.isShopEnabled()) {
            bindShopInfo(this.gameItem);
            return;
        }
        // Tab choice: 1 by default, 6 when needsReset is set, and 8 when a capture waits; with
        // both flags set the tab ends at 8 and needsReset is still cleared.
        if (this.shareVideoFragment != null && this.gameItem != null) {
            this.shareVideoFragment.setLiveId(this.liveId);
            this.shareVideoFragment.setMode(0);
            this.shareVideoFragment.setType(16);
            this.shareVideoFragment.setTab(1);
            this.shareVideoFragment.setAction(231);
            if (this.needsReset) {
                this.needsReset = false;
                this.shareVideoFragment.setTab(6);
            }
            if (this.pendingCapture) {
                // A clone takes the capture path so the room's own gameItem keeps its data.
                GameItem gbs = this.gameItem.clone();
                gbs.jsonHolder.access_videocapture(this.captureSource, 2);
                gbs.copy();
                this.shareVideoFragment.setTab(8);
                this.shareVideoFragment.loadItem(false, gbs, 1);
            } else {
                this.shareVideoFragment.loadItem(false, this.gameItem, 0);
            }
            // Cleared after use so the next binding shows the plain item.
            this.pendingCapture = false;
            // XOR-decode the obfuscated fragment tag
            byte[] tag = {};
            byte[] key = {-53, 26};
            for (int i = 0, k = 0; i < tag.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                tag[i] ^= key[k];
            }
            this.shareVideoFragment.showDialog(getChildFragmentManager(), new String(tag, StandardCharsets.UTF_8));
        }
    }

    @Override
    public void showDefaultTab() {
        ArrayList<LVConfigEnable.TabType> showTabLst = LVConfigEnable.showTabList;
        // Passes no differ; bindUserInfo doesn't read its argument.
        bindUserInfo(null);
    }

    @Override
    public void onVCallStateChanged(boolean showButton, boolean connecting, String roomId) {
        if (this.hostVCallPresenter != null) {
            // The apply button is hidden first; with showButton the video panel and overlay then
            // show.
            this.hostVCallPresenter.showApplyButton(false);
        }
        if (showButton) {
            setVideoPanelVisible(true);
            showOverlay();
        }
        if (isPlaying() && this.animationAdapter != null) {
            this.animationAdapter.updateAnimation(roomId);
        }
    }

    @Override
    public void onVCallStateChanged(int live) {
        setVideoPanelVisible(false);
        this.hostVCallPresenter.showApplyButton(false);
        // Remote info is read only when live is non-zero, and then liveSession must be set.
        RemoteVideoInfo remoteVideoInfo = live != 0 ? this.liveSession.getRemoteInfo() : null;
        if (remoteVideoInfo != null && this.contentView != null) {
            int end = remoteVideoInfo.offset + 4;
            // Seat width scales the content width by (offset + 4) over the remote width with
            // integer division: 1080 px, offset 6, remote width 720 gives 1080 * 10 / 720 = 15.
            int width = (this.contentView.getWidth() * end) / remoteVideoInfo.width;
            setSeatWidth(width);
        }
        GiftController giftController = this.giftPanel;
        // An open gift panel redraws its video-call part to match the new state.
        if (giftController != null && giftController.isPanelShowing()) {
            this.giftPanel.refreshVcallView();
        }
    }

    @Override
    public int onSittingReward(SittingRewardMsgContent live) {
        // Reports 1 without reading the message.
        return 1;
    }

    @Override
    public int onChargePrize(ChargePrizeMsgContent live) {
        return 1;
    }

    @Override
    public void onAnchorLevelUp(AnchorLevelUpData msg) {
        if (!isActivityAlive()) {
            return;
        }
        // Only raises the stored status: liveCount 3 with coins 5 calls setStatus(5), while coins
        // 2 leaves it alone.
        if (ProviderFacade.isEnabledFlag()) {
            int level = UserManager.instance.getCurrentUser().liveCount;
            if (level < msg.coins) {
                UserManager.instance.setStatus(msg.coins);
            }
        }
    }

    public final void setChatListPaused(Boolean directly3) {
        // Both branches pass the same flag; with no controller there is nothing to pause.
        if (this.messageListController != null) {
            this.messageListController.setAutoScroll(directly3);
            if (directly3.booleanValue()) {
                this.messageListController.setAutoScroll(directly3);
            } else {
                this.messageListController.setAutoScroll(directly3);
            }
        }
    }

    @Override
    public void onChatMessageClosed(ChatMessage msg, boolean enablePunishing) {
        // Exits the room, then opens the gift panel for the room's own target.
        exitRoom();
        showGiftPanelForUser(msg);
    }

    @Override
    public boolean onRechargeRequired(int type) {
        // The dialog opens only when the base class reports that recharge is needed.
        if (!super.onRechargeRequired(type)) {
            return false;
        }
        showRechargeDialog(type, null);
        return true;
    }

    @Override
    public void onError3() {
        if (this.msgInputFragment != null) {
            // Switches the input to mode 4.
            this.msgInputFragment.switchMode(4);
        }
    }

    public void updateInputState(boolean z2) {
        // The bottom list hides when asked to or while the mic is on.
        boolean hidden = z2 || isMicOn2();
        this.bonusListView.setVisible(!hidden);
    }

    /**
     * Visibility codes: 0 VISIBLE, 8 GONE, 4 INVISIBLE; the top bar shows while the bottom panel
     * shows, and the bonus list does the opposite.
     */
    public final void setTopButtonsVisible(boolean bottomPanelShown) {
        int i = 0;
        if (this.topBarView != null) {
            this.topBarView.setVisibility(bottomPanelShown ? 0 : 8);
        }
        this.bonusListView.setVisible(!bottomPanelShown);
        if (this.iconView != null && !this.isBlocked3) {
            ImageView imageView = this.iconView;
            if (bottomPanelShown) {
                i = 4;
            }
            imageView.setVisibility(i);
        }
    }

    public final void hideBottomBar() {
        // Does nothing while the room is closed to input; a user with no level set is sent to
        // login instead. Both branches below pause chat auto-scroll the same way, then either the
        // room is exited (mic on) or the chat input opens.
        if (!this.roomEnabled) {
            return;
        }
        if (!UserManager.instance.isLevelSet()) {
            LoginActivity2.startLoginDefault(AppManager.application, 2, 5);
            return;
        }
        ApiClient.instance.fetchConfig(null);
        if (isInputShowing()) {
            setChatListPaused(Boolean.TRUE);
        } else {
            setChatListPaused(Boolean.TRUE);
        }
        if (isMicOn2()) {
            exitRoom();
        } else {
            showChatInput();
        }
    }

    @Override
    public void onLiveTips(LiveTipsMsgContent live) {
        // Only writes log entries; the tip itself isn't shown in the room.
        byte[] message = {};
        EncryptedLogger logger = LogConfig.logger;
        logger.log(message, new byte[]{});
        logger.log(new byte[]{}, new byte[]{});
        Objects.toString(live);
        logger.log(new byte[]{}, new byte[]{});
    }

    @Override
    public void onLetterSysMsg(LetterSysMsgContent live) {
        if (live != null) {
            int type = live.type;
            // Only type 3 with status 2 goes on; the status is set to 1 first, so the same object
            // arriving again is skipped.
            if (type == 3 && live.status == 2) {
                live.status = 1;
                handleLetterSysMsg(live);
            }
        }
    }

    @Override
    public void onNotificationMsg(BaseNotificationMsgContent msg) {
    }

    @Override
    public void handleGroupAudio(GroupAudioOperMsgContent msg) {
        // Seat operations go to the voice seat control when it exists.
        if (this.voiceSeatControl != null) {
            this.voiceSeatControl.handleOperMsg(msg);
        }
    }

    @Override
    public void updateVerifyState(boolean begin, boolean result, String userId, String avatarUrl) {
        // A finished check resets the card; a begin stores the user and loads their avatar; an end
        // resets only for the stored user, compared ignoring case.
        if (result) {
            if (this.giftCardView != null) {
                this.giftCardView.resetView();
            }
            return;
        }
        if (begin) {
            this.pendingUserId = userId;
            this.giftCardView.background.setBackgroundResource(R.drawable.ats);
            this.giftCardView.avatarView.loadAvatar(avatarUrl, R.drawable.bzd);
            this.giftCardView.avatarView.setVirefiedType(UserProfile.defaultIconRes);
        } else if (userId.equalsIgnoreCase(this.pendingUserId)) {
            this.giftCardView.resetView();
        }
    }

    @Override
    public boolean canShowPanel() {
        // Returns the base class's answer unchanged and logs it under TAG3.
        boolean a2 = super.canShowPanel();
        StringBuilder builder = new StringBuilder();
        // XOR-decode the obfuscated log prefix
        byte[] prefix = {};
        byte[] key = {-66, 99};
        for (int i = 0, k = 0; i < prefix.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            prefix[i] ^= key[k];
        }
        LogHelper.logBoolean(builder, new String(prefix, StandardCharsets.UTF_8), a2, TAG3);
        return a2;
    }

    @Override
    public void onRecordFinished(boolean z2) {
    }

    @Override
    public void onNoteMsg(NoteLetterMsg value) {
    }

    @Override
    public void onLetterMsg(LetterMsg value) {
    }

    @Override
    public void onGroupMsg(GroupMsg msg) {
    }

    @Override
    public void onUserInfo(UserInfo info, SessionRequest callback) {
    }

    @Override
    public void onVCallUserJoined(VCallUser user) {
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public boolean isRecording() {
        // False when there is no record controller.
        return this.popupHelper != null && this.popupHelper.isRecording();
    }

    @Override
    public int getOnlineCount() {
        return getAudienceCount();
    }

    @Override
    public boolean isAudioRoom() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.li;
    }

    @Override
    public void onCloseClick() {
    }

    @Override
    public void onPanelClosed() {
    }

    @Override
    public void onGiftPanelClosed() {
    }

    @Override
    public void onShareResult(boolean success, String message) {
    }

    @Override
    public boolean isPaused() {
        // Paused only when nothing plays and no interaction is active.
        return !isPlaying() && !isInteractionActive();
    }

    @Override
    public void onEngineError(int radius, String errorMsg) {
        // Engine errors go on to the room info as events.
        if (this.liveRoomInfo != null) {
            this.liveRoomInfo.notifyEvent(radius, errorMsg);
        }
    }

    @Override
    public void sendGiftSelected(GiftSelectedInfo outline, Version volume) {
    }

    @Override
    public void showRechargeDialog(int imageWidth, String selector) {
        Activity attached = getActivity();
        // Shows only with a live, non-finishing activity whose state isn't saved.
        if (attached != null && !attached.isFinishing() && !this.stateSaved && isActivityAlive()) {
            // The speaker stays off while the dialog is open; the dismiss listener turns it back
            // on and clears rechargeDialog.
            setSpeakerEnabled(false);
            // Fails fast with a NullPointerException when the locator holds no service.
            Objects.requireNonNull((ActivityLauncher) ServiceLocator.getInstance().service);
            RechargeDialogFragment dialog = RechargeDialogFragment.newInstance(imageWidth, selector, false, false);
            this.rechargeDialog = dialog;
            if (dialog != null) {
                dialog.roomId = this.roomId2;
                dialog.sourceValue = this.roomId3;
                dialog.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        LiveRoomFragment.this.setSpeakerEnabled(true);
                        LiveRoomFragment.this.rechargeDialog = null;
                    }
                };
                dialog.setResultCallback(this.rechargeCallback);
                this.rechargeDialog.showDialog(getChildFragmentManager(), TAG3);
            } else {
                // When no dialog could be built, the live action is sent with the same value
                // instead.
                sendLiveAction(imageWidth);
            }
        }
    }

    @Override
    public void handleBonusMessage(BonusMsgContent live) {
        super.handleBonusMessage(live);
        // After the base class handles the bonus, the room is exited.
        exitRoom();
    }

    @Override
    public void handleBonusMessageStub(View container, String roomId) {
    }

    @Override
    public void setDialogData(GameItem gbs) {
        super.setDialogData(gbs);
        int type = gbs.liveType;
        // Posting delays the video-call setup until the current message finishes; status 0 is used
        // here.
        this.mainHandler.post(new VCallSetupTask(this, 0));
        if (this.vcallHintManager != null) {
            // The hint manager takes the item's live type and subtype.
            this.vcallHintManager.liveType = gbs.liveType;
            this.vcallHintManager.liveSubType = gbs.liveSubType;
        }
        // Refreshes the bonus list's item 17.
        this.bonusListView.refreshVisibility(17);
    }

    @Override
    public void showVCallManage(int type, int extra) {
        // The type becomes the setup status; extra isn't read.
        this.mainHandler.post(new VCallSetupTask(this, type));
    }

    @Override
    public String getTitle() {
        return this.roomId3;
    }

    @Override
    public void onRongMessage(MessageContent messageContent) {
        super.onRongMessage(messageContent);
    }

    @Override
    public int getAudienceCount() {
        if (this.liveSession != null) {
            // The session's count, or 0 without a session.
            return this.liveSession.count;
        }
        return 0;
    }

    @Override
    public void onLiveStart() {
        // Anchor, nickname, room id and display mode all come from the room config, and are left
        // as they were when there is none.
        if (this.roomConfig != null) {
            this.anchorId2 = this.roomConfig.userId;
            this.anchorId3 = this.roomConfig.nickname;
            this.roomId2 = this.roomConfig.roomId;
            this.displayMode = this.roomConfig.age;
            String signature = this.roomConfig.signature;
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
        // Several of the room's dialogs close here; the tip presenter and record controller are
        // released and set to null, so a repeated call skips them.
        super.closeDialogManager();
        super.closeDialogManager();
        // The record controller is released by the base class before it is dismissed below.
        super.releaseRecordController(this.popupHelper);
        if (this.treasureBoxPresenter != null) {
            this.treasureBoxPresenter.dismissDialog();
        }
        if (this.exitOnClose) {
            exitRoom();
        }
        if (this.anchorDialog != null) {
            this.anchorDialog.refresh();
        }
        if (this.levelUpController != null) {
            this.levelUpController.dismissDialogs();
        }
        if (this.tipController != null) {
            this.tipController.release();
            this.tipController = null;
        }
        if (this.popupHelper != null) {
            this.popupHelper.dismissDialog();
            this.popupHelper = null;
        }
    }

    @Override
    public boolean onKeyBack() {
        // Closes the topmost layer: floating web fragment, then the open input (only while the
        // room takes input), then the bottom panel, which gets its own back handling first.
        // Returns false when nothing is open, leaving the back press to the activity.
        if (this.floatingFragment != null) {
            removeFloatingFragment();
            return true;
        } else if (this.roomEnabled && isInputShowing()) {
            hideBottomBar();
            return true;
        } else if (this.isBottomPanelShown) {
            if (!this.bottomPanel3.handleBackPress()) {
                hideBottomPanel();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean shouldIntercept(boolean closeRoom) {
        // Returns true only when no layer is open. Each open layer found returns false, and is
        // closed only when closeRoom is true. Order: share page, bottom panel, input, gift panel,
        // activity presenter, recharge dialog, floating fragment; with the gift panel open and
        // closeRoom false, nothing changes and false comes back.
        if (this.shareVideoFragment != null && this.shareVideoFragment.isShowing()) {
            if (closeRoom) {
                this.shareVideoFragment.dismiss();
            }
            return false;
        } else if (this.isBottomPanelShown) {
            if (closeRoom) {
                hideBottomPanel();
            }
            return false;
        } else if (isInputShowing()) {
            if (closeRoom) {
                hideBottomBar();
            }
            return false;
        } else if (this.giftPanel != null && this.giftPanel.isPanelShowing()) {
            if (closeRoom) {
                toggleGiftPanel(true, null, null, null);
            }
            return false;
        } else if (this.actPresenter != null && this.actPresenter.onBackPressed(closeRoom)) {
            return false;
        } else {
            if (this.rechargeDialog == null || !this.rechargeDialog.isShowing()) {
                if (this.floatingFragment != null) {
                    if (closeRoom) {
                        removeFloatingFragment();
                    }
                    return false;
                }
                return true;
            }
            if (closeRoom) {
                this.rechargeDialog.dismiss();
            }
            return false;
        }
    }

    @Override
    public String getTitle2() {
        // Returns the current user's token.
        return UserManager.instance.getToken();
    }

    @Override
    public Handler getHandler() {
        return this.mainHandler6;
    }

    @Override
    public Rect getStickerBounds(String anchorId, boolean scaleFactor) {
        return getAnchorRect(anchorId, scaleFactor);
    }

    @Override
    public void onSwitchRoom() {
        // Only an open input panel is closed (mode 0), along with the top buttons.
        if (this.msgInputFragment == null) {
            return;
        }
        if (this.msgInputFragment.isPanelOpen()) {
            this.msgInputFragment.switchMode(0);
            setTopButtonsVisible(false);
        }
    }

    @Override
    public void onPreCreate() {
        // The dismiss listener shows the bottom list again unless the mic is on.
        this.promoLabels = PromoMessages.buildLabels();
        if (this.dialogManager != null) {
            this.dialogManager.listener = new IDialogManager.Listener() {
                @Override
                public void onDismissed() {
                    LiveRoomFragment.this.updateInputState(false);
                }
            };
        }
        // The keyboard watcher is the base class's bubble controller; the listener is removed in
        // onDestroy.
        this.keyboardHelper = this.bubbleController;
        if (this.keyboardHelper != null) {
            this.keyboardHelper.addListener(this);
        }
    }

    @Override
    public void initViews() {
        // The input takes the room id, a hint and a speak flag read from roomEnabled at this
        // moment, and starts disabled.
        MsgInputFragment fragment = new MsgInputFragment();
        this.msgInputFragment = fragment;
        fragment.groupId = this.roomId3;
        fragment.showEmoji = false;
        fragment.hint = this.inputHint;
        fragment.keyBackListener = this;
        fragment.canSpeak = this.roomEnabled;
        this.resizableLayout.setOnResizeListener(new InputFragmentRef(fragment));
        this.msgInputFragment.sendListener = this;
        this.msgInputFragment.panelListener = this;
        this.msgInputFragment.setEnabledState(false);
        // Placed in container dxb, with state loss allowed.
        getChildFragmentManager().beginTransaction().replace(R.id.dxb, this.msgInputFragment).commitAllowingStateLoss();
        ArrayList<LVConfigEnable.TabType> showTabLst = LVConfigEnable.showTabList;
        // Built with the gameItem known at this point.
        this.shareVideoFragment = ShareVideoFragment.newInstance(this.roomId3, this.gameItem, 0, true, ShareVideoFragment.PageTab.SHARE, true);
    }

    @Override
    public void onLiveEvent(String value) {
    }

    @Override
    public boolean sendChatMessage(final String text) {
        // When the base class sends the text, that ends it. Otherwise the word check runs on a
        // secondary thread, posts its result as an event, then sends the pending request there;
        // the event report below runs right away, before the check ends. Returns true in both
        // cases.
        if (super.sendChatMessage(text)) {
            return true;
        }
        HandlerThreads.postSecondary(new Runnable() {
            @Override
            public void run() {
                boolean checkResult = WordChecker.getInstance().check(text, LiveRoomFragment.this.roomId2);
                EventHub.getDefault().post(new ChatPresenter.WordCheckEvent(text, checkResult));
                LiveRoomFragment.this.sendPendingRequest();
            }
        });
        AppUtils.reportEvent(this.roomId3, getRoomConfigValue());
        return true;
    }

    @Override
    public void onKeyboardShown() {
        // Animates the header views from getVisibleViews with the flag set; the animation is tied
        // to the fragment's lifecycle.
        new HeaderAnimationFactory().createAnimator(new HeaderAnimationFactory.AnimationParams(getVisibleViews(), true), getLifecycle()).start();
    }

    @Override
    public void onKeyboardHidden() {
        // Top buttons go back to their hidden state, the header animates with the flag cleared,
        // and focus moves to the layout so the input loses it.
        setTopButtonsVisible(false);
        new HeaderAnimationFactory().createAnimator(new HeaderAnimationFactory.AnimationParams(getVisibleViews(), false), getLifecycle()).start();
        ViewGroup group = this.resizableLayout;
        if (group != null) {
            group.requestFocus();
        }
        // Also closes an input panel that is still open.
        onSwitchRoom();
    }

    @Override
    public void showChatInput() {
        if (this.msgInputFragment == null) {
            return;
        }
        // Opening an already open panel does nothing. Otherwise the gift panel closes, the input
        // takes focus and the top buttons show; the time stamp makes the layout ignore touches for
        // 1000 ms, so a touch 400 ms later is left alone.
        if (!this.msgInputFragment.isPanelOpen()) {
            this.msgInputFragment.setEnabledState(false);
            toggleGiftPanel(true, null, null, null);
            this.msgInputFragment.focusInput();
            setTopButtonsVisible(true);
            this.lastTouchTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // On becoming visible, the share page and recorder dialog close, the input hides at most
        // once per 1500 ms, and the treasure box dialog closes.
        if (visible) {
            boolean z2 = this.shareVideoFragment != null && this.shareVideoFragment.isShowing();
            if (z2) {
                this.shareVideoFragment.dismiss();
            }
            if (this.popupHelper != null && this.popupHelper.isDialogShowing()) {
                this.popupHelper.dismissDialog();
                this.popupHelper = null;
            }
            if (isInputShowing() && System.currentTimeMillis() - this.lastToggleTime > 1500) {
                this.lastToggleTime = System.currentTimeMillis();
                hideBottomBar();
            }
            if (this.treasureBoxPresenter != null) {
                this.treasureBoxPresenter.dismissDialog();
            }
        }
        // Runs for both values: visible hides the bottom list, while hidden shows it unless the
        // mic is on.
        updateInputState(visible);
    }

    @Override
    public void initGuardViewStub() {
    }

    @Override
    public void initGuardView() {
        // Requires contentView; the share button's clicks go to onClick.
        this.leftBarView = this.contentView.findViewById(R.id.bzb);
        this.shareButton = this.contentView.findViewById(R.id.dpn);
        this.shareButton.setOnClickListener(this);
        this.messageListView = (TouchInterceptLayout) this.contentView.findViewById(R.id.aka);
        if (LocaleUtils.isRtlLayout()) {
            // Direction 1 is RTL, matching the locale.
            this.messageListView.setLayoutDirection(1);
        }
        initMessageList();
        // The mode must be set before the view binds.
        this.messageListController.mode = 10;
        this.messageListController.bindView(this.messageListView);
        this.bannerView2 = (BitmapGuardImageView) this.contentView.findViewById(R.id.bap);
        // Empty labels are skipped; each other label becomes one announce message.
        if (this.promoLabels != null) {
            for (int i = 0; i < this.promoLabels.length; i++) {
                if (!TextUtils.isEmpty(this.promoLabels[i])) {
                    String label = this.promoLabels[i];
                    // XOR-decode the obfuscated announce type
                    byte[] type = {99};
                    byte[] key = {83, 113};
                    for (int j = 0, k = 0; j < type.length; j++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        type[j] ^= key[k];
                    }
                    addChatMessage(new AnnounceMsgContent(label, new String(type, StandardCharsets.UTF_8)));
                }
            }
        }
        // The layout listener is added on attach; on detach it is removed and this watcher removes
        // itself too, so a later reattach doesn't add it again.
        this.contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                LiveRoomFragment.this.attachLayoutListener(LiveRoomFragment.this.contentView);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                LiveRoomFragment.this.removeLayoutListener(LiveRoomFragment.this.contentView);
                LiveRoomFragment.this.contentView.removeOnAttachStateChangeListener(this);
            }
        });
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Refreshes the bonus list 5 s after creation.
        this.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                LiveRoomFragment.this.bonusListView.refresh();
            }
        }, 5000L);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An activity result means the state is live again, so dialogs may show.
        this.stateSaved = false;
        // Only codes whose upper 16 bits are zero reach the share page: 5 passes, while 0x10005
        // has 1 there and is skipped.
        if ((requestCode >> 16) == 0 && this.shareVideoFragment != null) {
            this.shareVideoFragment.forwardActivityResult(requestCode, resultCode, data);
        }
        if (this.rechargeDialog != null) {
            this.rechargeDialog.forwardActivityResult(requestCode, resultCode, data);
        }
        // A showing player dialog takes the result; otherwise only a successful (-1) crop result
        // reaches the upload dialog.
        if (this.bxhDialog != null && this.bxhDialog.isShowing()) {
            this.bxhDialog.presenter.handleActivityResult(requestCode, resultCode, data);
        } else if (resultCode == -1 && CropHelper.isCropRequest(requestCode) && this.uploadPresenter != null && this.uploadPresenter.dialog != null) {
            CropHelper.onActivityResult(requestCode, resultCode, data, this.uploadPresenter.dialog, 8);
        }
    }

    @Override
    public void clearVideoCallback() {
    }

    @Override
    public void onSaveClick(String filePath) {
        // Stores the file and rebinds, so the share page opens on tab 8 with a copy of the item
        // carrying the capture.
        if (this.shareVideoFragment != null) {
            this.pendingCapture = true;
            this.captureSource = filePath;
            dismiss();
            bindUserInfo(null);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Clicks too soon after the last one are tracked but not handled; createTime moves only on
        // a handled click.
        if (CommonsSDK.isFastClick(createTime)) {
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        createTime = System.currentTimeMillis();
        int viewID = view.getId();
        if (viewID == R.id.dpn) {
            if (this.liveRoomInfo != null) {
                this.liveRoomInfo.onCloseRequested();
            }
            StatsReporter.report(1605, "");
        } else if (viewID == R.id.iwe) {
            if (this.msgInputFragment != null) {
                // Sends the input's current text as a chat message.
                sendChatMessage(this.msgInputFragment.getInputText());
            }
        } else if (viewID == R.id.hvp) {
            // Exits the room, then opens the tag's link for a user with a level set, and login
            // otherwise.
            exitRoom();
            if (UserManager.instance.isLevelSet()) {
                openLinkFromTag(view, false);
            } else {
                LoginActivity2.startLoginDefault(AppManager.application, 2, 5);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onSeatIndexChanged(int index) {
        super.onSeatIndexChanged(index);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing mainHandler6's callbacks keeps queued recording tasks from running after
        // destroy; the letter listener registered in onViewCreated is also removed.
        this.messageListController.clear();
        this.messageListController.release();
        this.mainHandler6.removeCallbacksAndMessages(null);
        ((app.ads.query.ChatListener) RefreshLayoutHelper.getInstance().container).onListenerRemoved(this.letterMsgListener);
        if (this.keyboardHelper != null) {
            this.keyboardHelper.removeListener(this);
        }
        if (this.switchManager != null) {
            this.switchManager.destroy();
            this.switchManager = null;
        }
        if (this.uploadPresenter != null) {
            this.uploadPresenter.release();
        }
        if (this.bonusListView != null) {
            this.bonusListView.reset();
        }
        if (this.audioGameFragment != null) {
            removeWebGameFragment();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the layout listener with the view.
        removeLayoutListener(this.contentView);
    }

    @Override
    public void onDismiss() {
        this.shareDialog = null;
        // closeDialogManager then releases the room's other dialogs.
        this.dismissed = true;
        closeDialogManager();
    }

    public void onEventMainThread(ProgressState state) {
        // Event 1 with kind 7 opens a bottom sheet; each other kind and event combination picks
        // one string resource; events other than 1 and 2 do nothing.
        if (state == null) {
            return;
        }
        int type = state.kind;
        int event = state.value;
        if (event == 1) {
            if (type == 1) {
                if (state.enabled) {
                    androidx.appcompat.view.menu.a_2.w(R.string.jpi, this.attachedActivity, 1000);
                } else {
                    androidx.appcompat.view.menu.a_2.w(R.string.ir, this.attachedActivity, 1000);
                }
            } else if (type == 7) {
                DialogFactory.createBottomSheetWithType(this.attachedActivity, state.enabled, state.rank).show();
            } else {
                androidx.appcompat.view.menu.a_2.w(R.string.ip, this.attachedActivity, 1000);
            }
        } else if (event == 2) {
            if (type == 1) {
                if (state.enabled) {
                    androidx.appcompat.view.menu.a_2.w(R.string.jph, this.attachedActivity, 1000);
                } else {
                    androidx.appcompat.view.menu.a_2.w(R.string.gy, this.attachedActivity, 1000);
                }
                return;
            }
            androidx.appcompat.view.menu.a_2.w(R.string.gx, this.attachedActivity, 1000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the foreground exits the room.
        exitRoom();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.anchorDialog != null) {
            this.anchorDialog.refresh();
        }
        // Clears the flag only after the base resume.
        this.stateSaved = false;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until the next start, resume or activity result, the recharge and recording
        // dialogs stay hidden.
        this.stateSaved = true;
        byte[] message = {};
        EncryptedLogger logger = LogConfig.logger;
        logger.log(message, new byte[]{});
        logger.log(new byte[]{}, new byte[]{});
        logger.log(new byte[]{}, new byte[]{});
    }

    @Override
    public void onStart() {
        super.onStart();
        // The watcher is null until onViewCreated builds it.
        if (this.imageWatcher != null) {
            this.imageWatcher.register(this.sourceReadyListener);
        }
        this.stateSaved = false;
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.imageWatcher != null) {
            this.imageWatcher.unregister();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The steps below rely on contentView, which onViewCreated in the base class sets, and on
        // the bonus list existing.
        super.onViewCreated(view, savedInstanceState);
        initPresenters(view);
        this.resizableLayout = (ResizableLayout) this.contentView.findViewById(R.id.akb);
        this.resizableLayout.setCustomRelativeLayoutInterface(this);
        this.resizableLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean handler = false;
                // Within 1000 ms of the input opening, or with the bottom panel shown, the touch
                // isn't taken.
                if (System.currentTimeMillis() - LiveRoomFragment.this.lastTouchTime >= 1000L && !LiveRoomFragment.this.isBottomPanelShown) {
                    LiveRoomFragment.this.bonusListView.removeAllItems();
                    LiveRoomFragment.this.bonusListView.setVisible(true);
                    // With the input showing, a lift (1) or cancel (3) hides it at most once per
                    // 1500 ms and returns false; any other touch here returns true.
                    if (LiveRoomFragment.this.isInputShowing() && (event.getAction() == 1 || event.getAction() == 3)
                            && System.currentTimeMillis() - LiveRoomFragment.this.lastToggleTime > 1500L) {
                        LiveRoomFragment.this.lastToggleTime = System.currentTimeMillis();
                        LiveRoomFragment.this.hideBottomBar();
                    } else {
                        handler = true;
                    }
                }
                return handler;
            }
        });
        this.resizableLayout.setOnInterceptTouchEventCallBack(new ResizableLayout.TouchInterceptor() {
            @Override
            public boolean intercept(MotionEvent event) {
                // While the input panel shows, touches are taken and close it.
                if (LiveRoomFragment.this.closeFragmentIfShowing(true)) {
                    return true;
                }
                return false;
            }
        });
        this.resizableLayout.setBackgroundResource(R.drawable.cwk);
        this.leftPanelView = this.contentView.findViewById(R.id.gzy);
        this.rightPanelView = this.contentView.findViewById(R.id.gzz);
        this.topBarView = this.contentView.findViewById(R.id.cnm);
        this.levelUpController = new LevelUpDialogController(getActivity());
        // The bonus list gets its listener and first render only when the popup is built, so only
        // once.
        if (this.layoutHelper == null) {
            LiveBottomEntry bottomEntryView = (LiveBottomEntry) this.contentView.findViewById(R.id.ezj);
            this.layoutHelper = new GameCenterPopup(this.attachedActivity, bottomEntryView);
            this.bonusListView.listener = new ChatActionCallback(this);
            this.bonusListView.requestRender(21, this.isBlocked3, false, 0, null);
            ((GameCenterPopup) this.layoutHelper).bind(this.bonusListView);
        }
        ValueAnimator animation2 = ValueAnimator.ofFloat(0.0f, 1.0f);
        animation2.setTarget(this.bannerView2);
        // A repeat count of 2 means three runs of 800 ms each, 2400 ms in all.
        animation2.setRepeatCount(2);
        animation2.setDuration(800L);
        animation2.setInterpolator(new DecelerateInterpolator());
        animation2.addListener(new AnimationStateListener(this));
        animation2.addUpdateListener(new ScaleUpdateListener(this));
        animation2.start();
        ((LiveRoomActivity) this.attachedActivity).callback = new NineBeamCallback(this);
        startBackgroundMusic();
        setTopButtonsVisible(false);
        // Room config is copied before the live tools start.
        onLiveStart();
        // Built here so onStart, which comes later, can register it.
        this.imageWatcher = new ImageWatcher(getActivity());
        this.sourceReadyListener = new VCallSourceReadyListener(this);
        initLiveTools();
        if (this.contentView != null) {
            this.tipController = new com.galvatix.video.chat.presenter.notifytip.LiveNotifyTipPresenter();
            // Added as a lifecycle observer; closeDialogManager releases it.
            this.tipController.bindView(this.contentView, this);
            getLifecycle().addObserver(this.tipController);
        }
        // Item details are requested only for a started room with a known item.
        if (isLiveRoomStarted() && this.gameItem != null) {
            DetailRequest request = new DetailRequest(this.gameItem.ownerId, this.gameItem.itemId, new MessageResultListener(this));
            HttpManager.getInstance().send(request);
        }
        ((app.ads.query.ChatListener) RefreshLayoutHelper.getInstance().container).onConversationUpdated(this.letterMsgListener, false);
        scheduleRefresh();
        loadRoomInfo();
        // Type 1 is used when there is no item.
        int type = this.gameItem == null ? 1 : this.gameItem.liveType;
        this.uploadPresenter = new UploadCoverPresenter(this.attachedActivity, this.mainHandler6, type, this.roomId3);
        this.uploadPresenter.listener = this.dialogCallback3;
        this.switchManager = new SwitchManager(this.roomId3, true, UserManager.instance.getToken(), new LiveStateCallback(this));
        if (this.leftPanelView != null) {
            ViewGroup.MarginLayoutParams mlp = (ConstraintLayout.LayoutParams) this.leftPanelView.getLayoutParams();
            // The left panel sits 10 dp above its bounds and the right 20 dp; both sit 50 dp left
            // of them. At 3 px per dp with top 300, the left panel's topMargin is 270.
            mlp.topMargin = Logger2.getBounds(true).top - ScreenUtils.dpToPixelsRounded(10.0f);
            mlp.width = Logger2.getBounds(true).width();
            mlp.height = Logger2.getBounds(true).height();
            mlp.leftMargin = Logger2.getBounds(true).left - ScreenUtils.dpToPixelsRounded(50.0f);
        }
        if (this.rightPanelView != null) {
            ViewGroup.MarginLayoutParams mlp2 = (ConstraintLayout.LayoutParams) this.rightPanelView.getLayoutParams();
            mlp2.topMargin = Logger2.getBounds(false).top - ScreenUtils.dpToPixelsRounded(20.0f);
            mlp2.width = Logger2.getBounds(false).width();
            mlp2.height = Logger2.getBounds(false).height();
            mlp2.leftMargin = Logger2.getBounds(false).left - ScreenUtils.dpToPixelsRounded(50.0f);
        }
    }

    @Override
    public void onPauseCleanup() {
        if (this.msgInputFragment != null) {
            // Closes the input panel (mode 0).
            this.msgInputFragment.switchMode(0);
        }
    }

    @Override
    public void onRecordingFinished(final String path, final String extra) {
        // Nothing happens after state is saved; the dialog below couldn't be committed then.
        if (this.stateSaved) {
            return;
        }
        final VidInfo info = new PublishVidInfo();
        info.g_4 = path;
        info.h = extra;
        this.mainHandler6.post(new Runnable() {
            @Override
            public void run() {
                byte[] message = {};
                byte[] key = {69, 84};
                for (int i = 0, k = 0; i < 16; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                new String(message, StandardCharsets.UTF_8);
                Activity activity = LiveRoomFragment.this.attachedActivity;
                // Checks again on the main thread that the activity is still alive before showing.
                if (activity != null && !activity.isFinishing() && !LiveRoomFragment.this.attachedActivity.isDestroyed()) {
                    if (ScreenRecorder.isValidFile(path) && LiveRoomFragment.this.gameItem != null) {
                        // A player dialog that is still open is reused; dismissal clears the field
                        // so the next recording builds a new one.
                        if (LiveRoomFragment.this.bxhDialog == null) {
                            LiveRoomFragment.this.bxhDialog = new VideoPlayerDialog();
                        }
                        LiveRoomFragment.this.bxhDialog.dismissCallback = new VideoPlayerDialog.DismissCallback() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                LiveRoomFragment.this.bxhDialog = null;
                            }
                        };
                        LiveRoomFragment.this.bxhDialog.bindVideo(LiveRoomFragment.this.gameItem, info);
                        byte[] tag = {};
                        byte[] tagKey = {-30, -44};
                        for (int i = 0, k = 0; i < 17; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            tag[i] ^= tagKey[k];
                        }
                        LiveRoomFragment.this.bxhDialog.showDialog(LiveRoomFragment.this.getFragmentManager(), new String(tag, StandardCharsets.UTF_8));
                        return;
                    }
                    // An invalid file or missing item shows a string resource instead of the
                    // player.
                    androidx.appcompat.view.menu.a_2.w(R.string.iic, LiveRoomFragment.this.attachedActivity, 0);
                }
            }
        });
    }

    @Override
    public void onRecordingError() {
        this.mainHandler6.post(new Runnable() {
            @Override
            public void run() {
                // Stops with code 3, drops the controller and closes the input panel on the main
                // thread.
                LiveRoomFragment.this.popupHelper.stopRecording(3);
                LiveRoomFragment.this.popupHelper = null;
                if (LiveRoomFragment.this.msgInputFragment != null) {
                    LiveRoomFragment.this.msgInputFragment.switchMode(0);
                }
            }
        });
    }
}
