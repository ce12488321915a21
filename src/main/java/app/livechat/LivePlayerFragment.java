/*
 * Runs the playback screen for a recorded live room, where a media player is driven from a play
 * button, a seek bar and a time label layered under the chat, gift and danmaku views from
 * LiveChatFragment. A share panel is hosted as a child ShareFragment. bindUserInfo toggles that
 * panel, hiding the playback controls while it is open. onKeyBack and onSaveClick route into that
 * same toggle. Playback follows the lifecycle: onStop pauses, onResume resumes, and setSize pushes
 * player progress into the label and bar. The stateSaved flag keeps the recharge dialog from being
 * shown between onSaveInstanceState and the next onStart, onResume or onActivityResult.
 */
package app.livechat;

import com.galvatix.video.chat.presenter.guard.ILiveGuardPresenter;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.MediaController;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import app.widget.BitmapGuardImageView;
import app.widget.SlidingPanelLayout;

import app.dialog3.TouchInterceptLayout;
import app.dialog3.GameView;
import app.dialog3.ImageShareDialog;

import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.PKAutoReadyMsgContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.livesdk.GiftSelectedInfo;
import com.beldetia.util.configManager.LVConfigEnable;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.money.RechargeBaseDialogFragment;
import com.galvatix.video.chat.BonusQueueManager;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.share.ShareFragment;

import app.main.GameItem;

import app.listeners.HideAfterAnimation;
import app.listeners.ShowAfterAnimation;

import app.live.room.LiveRoomFragment;
import app.main.LiveRoomActivity;

import app.live.chat.RechargeDialogFragment;

import app.request13.SessionRequest;

import app.util.ActivityLauncher;
import app.util.LocaleUtils;

import app.live.callback2.FragmentCallbackAdapter;
import app.live.callback2.PaymentDialogCallback;
import app.live.callback2.TouchBlocker;

import app.dialog20.LevelUpDialogController;

import app.chat.join.ImageWatcher;

import app.chat.tip.SwitchManager;

import app.chat.text.ChatTextUtils;

import app.chatui.DanmakuOverlay;
import app.card.UserCardInfo;
import com.app.immsg.msg.DanmakuMsgContent;
import com.galvatix.video.chat.presenter.diamond.ILiveDiamondPresenter;

import app.core3.AppManager;

import app.live.chat2.ChatFragmentToggler;

import app.music.PlaylistController;

import app.navigation.ActivityHelper;
import app.navigation.SessionManager;
import app.navigation.Version;

import app.profile.ResourceInfo;

import app.share3.ShareController;

import sync.PageDiffer;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Objects;

/**
 * Acts as its own click, seek bar, praise, share dialog and back-key listener, so one instance is
 * registered on many views in onViewCreated and every callback below reads the shared fields.
 */
public class LivePlayerFragment
        extends LiveChatFragment
        implements View.OnClickListener, ResizableLayout.KeyBackListener,
        SeekBar.OnSeekBarChangeListener, GameView.PraiseListener, ImageShareDialog.ShareDialogListener,
        DanmakuOverlay.DanmakuClickListener {
    /**
     * Fragment tag for the recharge dialog; it is assigned once in the static initializer and
     * passed to show() in showRechargeDialog.
     */
    public static final String dialogTag;

    /**
     * Playback controls looked up in onViewCreated; they are null until then, which is why setSize
     * and bindUserInfo null-check them.
     */
    /** The last push of the room's counters and the counters it carried. */
    public ResourceInfo liveMsgHolder;
    public long currentDiamonds;
    public int viewerCount;
    public int pageIndex;
    public int giftCount;
    /** Where the room's share capture came from. */
    public String pageSource;
    public boolean isBgMusicPlaying;
    public boolean isAutoRefresh;
    public ViewGroup contentContainer;
    /** The barrage over the player, started in onViewCreated while the activity lives. */
    public DanmakuOverlay danmakuView;
    public ILiveDiamondPresenter diamondPresenter;
    /** The praise button; its hearts come back through the PraiseListener. */
    public GameView praiseView;
    /** Kept so onStart can register it again after onStop removes it. */
    public ImageWatcher.ResultListener liveGiftTipsListener;
    public View bottomBar;
    public ResizableLayout liveInfo2;
    public LevelUpDialogController chatInputHelper;
    public FrameLayout bonusContainer;
    public BonusQueueManager bonusChestManager;
    /** The diamond pendant shows while the player runs and no recharge dialog is up. */
    public boolean canShowPendant() {
        return playerEnabled && rechargeDialog == null && isActivityAlive();
    }

    /** Clears the room's counters before the recharge dialog opens. */
    public void resetState() {
        liveMsgHolder = null;
        currentDiamonds = 0;
        viewerCount = 0;
        pageIndex = 0;
        giftCount = 0;
    }

    /** The share dialog of the captured image, and whether a capture waits to be shared. */
    public ImageShareDialog shareDialog;
    public boolean sharePending;
    public BitmapGuardImageView playButton;
    public SeekBar seekBar;
    public LMTextView timeText;
    /**
     * Set from outside through setEnabled; while false, setPlaybackState, the play button and
     * seeking do nothing.
     */
    public boolean playerEnabled;
    /**
     * Supplied by attachControls; every playback path null-checks it because it may arrive after
     * the views are built.
     */
    public MediaController.MediaPlayerControl mediaPlayerControl;
    /**
     * Gets a TouchBlocker in onViewCreated.
     */
    public View touchOverlay;
    public BitmapGuardImageView toggleButton;
    /**
     * Frame that holds the child ShareFragment; bindUserInfo switches it between VISIBLE and GONE
     * with the panel.
     */
    public FrameLayout containerLayout2;
    public ShareFragment panelFragment;
    /**
     * Set by addExitListener; bindUserInfo casts it to ChatFragmentToggler to reach the owner's
     * share panel.
     */
    public ChatFraSdk.ExitListener shareListener;
    /**
     * Last seek bar position the user dragged to, in seek bar units (0..getMax()); it is applied
     * only when the drag ends in onStopTrackingTouch.
     */
    public int seekProgress;
    /**
     * Created at the end of onViewCreated and released and nulled in onDestroy.
     */
    public SwitchManager messagePresenter;
    /**
     * panelShown tracks whether the share panel is open, and panelReady becomes true once the
     * panel has had its first showShare call and callback adapter.
     */
    public boolean panelShown = false;
    public boolean panelReady = false;
    /**
     * Returned by canReconnect; this class starts it at true and never writes it again.
     */
    public boolean canDismiss = true;
    /**
     * Currently shown recharge dialog, kept so onActivityResult and onResume can forward to it;
     * the dialog's dismiss listener clears it.
     */
    public RechargeBaseDialogFragment rechargeDialog = null;
    /**
     * True after onSaveInstanceState until onStart, onResume or onActivityResult clears it; while
     * true, showRechargeDialog does nothing.
     */
    public boolean stateSaved = false;

    // Strings are decoded by XOR with a repeating key
    static {
        // Produces the dialogTag value from a byte array and a two-byte key, wrapping the key
        // index back to 0 after each pair of bytes.
        byte[] data = {14, 65, 28};
        byte[] key = {77, 5};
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
        dialogTag = new String(data, charset);
        byte[] otherData = {93, -47, 76, -37, 89, -10, 92, -48, 86, -56, 85, -64, 91, -10, 91, -58, 85, -60, 93, -57, 76, -10,
                84, -64, 83, -52};
        byte[] otherKey = {56, -87};
        int otherLength = otherData.length;
        int otherKeyLength = otherKey.length;
        int otherIndex = 0;
        int otherKeyIndex = 0;
        while (otherIndex < otherLength) {
            if (otherKeyIndex >= otherKeyLength) {
                otherKeyIndex = 0;
            }
            otherData[otherIndex] ^= otherKey[otherKeyIndex];
            otherIndex++;
            otherKeyIndex++;
        }
        Charset otherCharset = StandardCharsets.UTF_8;
        new String(otherData, otherCharset);
    }

    @Override
    public void onPauseCleanup() {
        // Defers the call through the main handler so the dialog is opened on the main thread
        // after the current callback returns, with request code 0.
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                LivePlayerFragment.this.showRechargeDialog(0, "");
            }
        });
    }

    @Override
    public void bindUserInfo(PageDiffer pageDiffer) {
        // Shows or hides the share panel, despite the method name, and callers pass null because
        // the argument is never read.
        ArrayList<LVConfigEnable.TabType> tabTypes = LVConfigEnable.tabTypes;
        // First-time setup needs both the child fragment and room data; until roomInfo exists the
        // whole toggle below is skipped, so an early tap does nothing.
        if (!panelReady) {
            if (panelFragment != null && roomInfo != null) {
                panelFragment.showShare(roomInfo, 0);
                panelFragment.listener = new FragmentCallbackAdapter(this);
                panelReady = true;
            }
        }
        if (panelFragment != null && panelReady) {
            panelFragment.liveId = liveId;
            panelFragment.sourceType = 2;

            // Each call flips the panel state. A pending save request from onSaveClick forces it
            // open instead, e.g. a panel that is already open stays open rather than closing.
            panelShown = !panelShown;
            if (isBgMusicPlaying) {
                panelShown = true;
            }

            if (panelShown) {
                setPlaybackState(true);
                containerLayout2.setVisibility(View.VISIBLE);
            } else {
                setPlaybackState(true);
                containerLayout2.setVisibility(View.GONE);
            }
            // The play, seek and time controls are the inverse of the panel: all GONE while it is
            // open and VISIBLE while it is closed.
            if (toggleButton != null) {
                toggleButton.setVisibility(panelShown ? View.GONE : View.VISIBLE);
            }
            if (playButton != null) {
                playButton.setVisibility(panelShown ? View.GONE : View.VISIBLE);
            }
            if (seekBar != null) {
                seekBar.setVisibility(panelShown ? View.GONE : View.VISIBLE);
            }
            if (timeText != null) {
                timeText.setVisibility(!panelShown ? View.VISIBLE : View.GONE);
            }
            Animation animation;
            if (panelShown) {
                // Makes the root visible and focused before the enter animation starts; on close,
                // HideAfterAnimation handles the panel once the exit animation has run.
                panelFragment.rootView.setVisibility(View.VISIBLE);
                panelFragment.rootView.requestFocus();
                animation = AnimationUtils.loadAnimation(AppManager.getAppContext(), com.plusme.live.R.anim.at);
                animation.setAnimationListener(new ShowAfterAnimation(panelFragment));
            } else {
                animation = AnimationUtils.loadAnimation(AppManager.getAppContext(), com.plusme.live.R.anim.as);
                animation.setAnimationListener(new HideAfterAnimation(panelFragment));
            }
            panelFragment.rootView.startAnimation(animation);
            // For a save request, the panel gets a clone of roomInfo that has been reconfigured
            // with pageSource and reloaded, shown in mode 1, so the shared roomInfo itself is left
            // unchanged.
            if (isBgMusicPlaying) {
                GameItem gameItem = roomInfo.clone();
                gameItem.jsonHolder.access_videocapture(pageSource, 2);
                gameItem.reload();
                panelFragment.showShare(gameItem, 1);
            } else {
                panelFragment.showShare(roomInfo, 0);
            }
            // Clearing the flag here means a save request forces the panel open only once, and the
            // next toggle flips normally.
            isBgMusicPlaying = false;
        }

        // Assumes the listener given to addExitListener is a ChatFragmentToggler; any other type
        // throws ClassCastException at the cast below.
        if (shareListener != null) {
            boolean shown = panelShown;
            SlidingPanelLayout sharePanel = ((ChatFragmentToggler) shareListener).owner.controlBar;
            if (sharePanel != null) {
                sharePanel.setShareFragmentShow(shown);
            }
        }
    }

    @Override
    public void onPageShow() {
        // Closes dialogs and leaves the room through the parent implementation, not the override
        // below, then stops listening for gift tips.
        dismiss();
        super.exitRoom();
        if (liveGiftTipsView != null) {
            liveGiftTipsView.unregister();
        }
    }

    @Override
    public void sendDiamonds(long diamondsCount) {
        if (diamondPresenter != null) {
            // Shows the count through ChatTextUtils.formatCount rather than as a raw number.
            diamondPresenter.onStatusText(ChatTextUtils.formatCount(diamondsCount));
        }
    }

    @Override
    public void addExitListener(ChatFraSdk.ExitListener exitListener) {
        shareListener = exitListener;
    }

    @Override
    public void attachControls(MediaController.MediaPlayerControl mediaPlayerControl) {
        this.mediaPlayerControl = mediaPlayerControl;
    }

    @Override
    public void setShowTips(boolean shouldShow) {
        // Uses INVISIBLE rather than GONE, so the hidden container keeps its space in the layout.
        if (contentContainer != null) {
            contentContainer.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
        }
    }

    @Override
    public void exitRoom() {
        super.exitRoom();
    }

    @Override
    public void showRechargeDialog(int requestCode, String message) {
        // Showing a fragment needs a live host activity.
        if (!isActivityAlive()) {
            return;
        }
        // DialogFragment.show commits a transaction, which throws IllegalStateException once the
        // host state has been saved, so the request is dropped in that window.
        if (stateSaved) {
            // do nothing
        } else {
            if (hasPermission2()) {
                resetState();
            }
            // The speaker stays off while the recharge dialog is up, and the dismiss listener
            // below turns it back on.
            setSpeakerEnabled(false);

            ActivityHelper helper = SessionManager.getInstance().session;
            // The source label handed to the recharge dialog is built at runtime from this byte
            // array, using the same repeating two-byte XOR loop as the static block.
            byte[] sourceData = {9, -121, 90, -6, 124, -79, 11, -121, 112, -6, 122, -94};
            byte[] sourceKey = {-18, 28};
            int length = sourceData.length;
            int keyLength = sourceKey.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                sourceData[index] ^= sourceKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String source = new String(sourceData, charset);
            // Throws NullPointerException before any dialog is created if the session helper is
            // null, and ClassCastException if it is not an ActivityLauncher.
            Objects.requireNonNull((ActivityLauncher) helper);
            // The message argument is not passed on; only the request code and the built source
            // label reach the dialog.
            RechargeDialogFragment fragment = RechargeDialogFragment.newInstance(requestCode, source, false, false);

            rechargeDialog = fragment;
            if (fragment == null) {
                // do nothing
            } else {
                // On dismiss the speaker is re-enabled and the reference is dropped, so a later
                // onActivityResult or onResume no longer reaches a closed dialog.
                fragment.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        LivePlayerFragment.this.setSpeakerEnabled(true);
                        LivePlayerFragment.this.rechargeDialog = null;
                    }
                };
                fragment.show(getChildFragmentManager(), dialogTag);
            }
        }
    }

    @Override
    public void onExtraEvent(ResourceInfo pushMessage) {
        // liveMsgHolder keeps the last non-null message, so a null event leaves the previous one
        // in place.
        if (pushMessage != null) {
            liveMsgHolder = pushMessage;
        }
        if (pushMessage != null) {
            // Counters only move up with Math.max, so a late or stale message cannot lower them.
            // giftCount, however, is replaced outright: currentDiamonds 500 with startCount 300
            // stays 500.
            currentDiamonds = Math.max(pushMessage.startCount, currentDiamonds);
            viewerCount = Math.max(pushMessage.offset, viewerCount);
            pageIndex = Math.max(pushMessage.currentIndex, pageIndex);
            giftCount = pushMessage.step;
        } else {
            // A null event resets everything, with giftCount set to 1 rather than 0 so later gift
            // updates still count.
            currentDiamonds = 0L;
            viewerCount = 0;
            pageIndex = 0;
            giftCount = 1;
        }
        // Mirrors pageIndex into the room fragment's sourceType so both stay in sync.
        if (messageListener != null) {
            ((LiveRoomFragment) messageListener).sourceType = pageIndex;
        }
        if (diamondPresenter != null) {
            diamondPresenter.showDiamonds(currentDiamonds, canShowPendant());
        }
    }

    @Override
    public void onLiveStart() {
        if (hostPresenter != null) {
            hostPresenter.hideHostControls();
        }
        if (roomInfo != null && hostPresenter != null) {
            hostPresenter.hideHostControls();
        }
    }

    @Override
    public void closeDialogManager() {
        super.closeDialogManager();
    }

    @Override
    public void onSaveClick(String pageSource) {
        // Does nothing until the panel fragment exists. Otherwise it records pageSource and sets
        // the save flag so the toggle opens the panel with the reconfigured clone of roomInfo.
        if (panelFragment != null) {
            isBgMusicPlaying = true;
            this.pageSource = pageSource;
            bindUserInfo(null);
            if (anchorDialog != null) {
                anchorDialog.refresh();
            }
        }
    }

    @Override
    public void setDialogData(GameItem roomInfo) {
        // The bottom bar is rebuilt after every new room data set and forced visible, matching the
        // setup in onViewCreated.
        super.setDialogData(roomInfo);
        initBottomBar(contentView, false, this);
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void sendFollowRequest(String uid) {
        if (!TextUtils.isEmpty(uid) && TextUtils.equals(uid, "")) {
            super.loadRoomDetail();
        } else {
            super.sendFollowRequest(uid);
        }
    }

    @Override
    public void loadRoomDetail() {
        super.loadRoomDetail();
    }

    @Override
    public boolean onKeyBack() {
        // Returning true consumes the back press: while the panel is open, back runs the toggle,
        // which normally closes it, instead of leaving the screen.
        if (panelShown) {
            bindUserInfo(null);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Moves the player toward the requested state only when needed. start runs only if not already
     * playing, and pause only if playing and canPause allows it. It does nothing without room
     * data, with the player disabled, or with no control attached.
     */
    public void setPlaybackState(boolean doPlay) {
        if (roomInfo == null || !playerEnabled) {
            // do nothing
        } else {
            MediaController.MediaPlayerControl mediaPlayerControl = this.mediaPlayerControl;
            if (mediaPlayerControl == null) {
                // do nothing
            } else {
                if (doPlay && !mediaPlayerControl.isPlaying()) {
                    this.mediaPlayerControl.start();
                } else if (!doPlay && this.mediaPlayerControl.isPlaying() && this.mediaPlayerControl.canPause()) {
                    this.mediaPlayerControl.pause();
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The share controller sees every result first, whatever its request code.
        if (panelFragment != null) {
            ShareController shareController = panelFragment.shareController;
            if (shareController != null) {
                shareController.handleActivityResult(requestCode, resultCode, data);
            }
        }
        // A request code whose upper 16 bits are zero goes to the panel fragment, e.g. 5 >> 16 is
        // 0 and is forwarded, while 0x10001 >> 16 is 1 and is not.
        if (requestCode >> 16 == 0) {
            if (panelFragment != null) {
                panelFragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // Coming back with a result means the state is no longer saved, so recharge dialogs can be
        // shown again.
        stateSaved = false;
        if (rechargeDialog != null) {
            rechargeDialog.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Dispatches by view id. The close id finishes the room fragment, the toggle ids open or
        // close the share panel, the play id flips playback, and the link id opens the tag link;
        // every click is then reported to the tracking helper.
        int viewId = view.getId();
        if (viewId == com.plusme.live.R.id.dpn) {
            if (messageListener != null) {
                ((LiveRoomFragment) messageListener).finishWithResult(true, true);
            }
        } else if (viewId == com.plusme.live.R.id.amg || viewId == com.plusme.live.R.id.izg) {
            bindUserInfo(null);
        } else if (viewId == com.plusme.live.R.id.lyj) {
            // The play icon is swapped only when the state really changes, so the icon stays in
            // step with the player when pausing isn't allowed.
            if (playerEnabled && mediaPlayerControl != null) {
                if (mediaPlayerControl.isPlaying()) {
                    if (mediaPlayerControl.canPause()) {
                        mediaPlayerControl.pause();
                        playButton.setImageResource(com.plusme.live.R.drawable.giw);
                    }
                } else {
                    mediaPlayerControl.start();
                    playButton.setImageResource(com.plusme.live.R.drawable.gix);
                }
            }
        } else if (viewId == com.plusme.live.R.id.hvp) {
            openLinkFromTag(view, true);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        le0.c_2.c().o(this);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 初次加载inflate
        if (contentView == null) {
            contentView = (ResizableLayout) inflater.inflate(com.plusme.live.R.layout.ln, container, false);
            contentView.findViewById(com.plusme.live.R.id.dpn).setOnClickListener(this);
            bannerHolder = (TouchInterceptLayout) contentView.findViewById(com.plusme.live.R.id.aka);
            // In right-to-left locales the banner holder is mirrored explicitly.
            if (LocaleUtils.isRtlLayout()) {
                bannerHolder.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }
            initMessageList();
            messageListController.bindView(bannerHolder);
        }
        return contentView;
    }

    @Override
    public void onDestroy() {
        // Releases the view helpers built in onViewCreated. messagePresenter is nulled so a late
        // release cannot run twice.
        super.onDestroy();
        if (praiseView != null) {
            praiseView.setActive(false);
        }
        if (messageListController != null) {
            messageListController.clear();
            messageListController.release();
        }
        if (danmakuView != null) {
            danmakuView.clearMessages();
        }
        if (liveGiftTipsView != null) {
            liveGiftTipsView.unregister();
        }
        le0.c_2.c().q(this);
        if (messagePresenter != null) {
            messagePresenter.destroy();
            messagePresenter = null;
        }
    }

    /** A barrage message opens the card of its sender. */
    @Override
    public void onDanmakuClicked(DanmakuMsgContent content) {
        if (content != null) {
            showUserCard(new UserCardInfo(content.getUserId(), content.getUserNickname(), content.getUserLogoUrl(), null, 0, 0));
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Unregistering here as well as in onStop and onDestroy keeps the tips listener off the
        // activity after detach.
        if (liveGiftTipsView != null) {
            liveGiftTipsView.unregister();
        }
    }

    @Override
    public void onDismiss() {
        // Drops the share dialog and turns auto refresh back on when it closes.
        shareDialog = null;
        isAutoRefresh = true;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Pausing the fragment also leaves the room, using the parent implementation.
        super.exitRoom();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only drags by the user on this fragment's own bar are recorded; programmatic setProgress
        // calls from setSize are ignored.
        if (seekBar.equals(this.seekBar) && fromUser) {
            seekProgress = progress;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (anchorDialog != null) {
            anchorDialog.refresh();
        }
        // Resumes playback, with the same guards as setPlaybackState, and clears stateSaved so
        // dialogs can be shown again.
        setPlaybackState(true);
        stateSaved = false;
        if (anchorDialog != null) {
            anchorDialog.refresh();
        }
        if (rechargeDialog != null) {
            rechargeDialog.refresh();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // From here until onStart, onResume or onActivityResult, showRechargeDialog refuses to
        // open a dialog.
        stateSaved = true;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (liveGiftTipsView != null) {
            // Re-registers the tips listener that onStop removed.
            liveGiftTipsView.register(liveGiftTipsListener);
        }
        stateSaved = false;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Empty method
    }

    @Override
    public void onStop() {
        super.onStop();
        if (liveGiftTipsView != null) {
            liveGiftTipsView.unregister();
        }
        // Pausing on stop pairs with the resume in onResume.
        setPlaybackState(false);
    }

    @Override
    @SensorsDataInstrumented
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Seeking only happens when the drag ends, and only for a player with a known positive
        // duration.
        if (seekBar.equals(this.seekBar) && seekProgress >= 0) {
            if (playerEnabled) {
                MediaController.MediaPlayerControl mediaPlayerControl = this.mediaPlayerControl;
                if (mediaPlayerControl != null && mediaPlayerControl.getDuration() > 0) {
                    int duration = mediaPlayerControl.getDuration();
                    int progress = seekProgress;
                    // Maps bar units to milliseconds in long arithmetic to avoid int overflow,
                    // e.g. duration 120000, progress 250, max 1000 gives seekTo(30000).
                    mediaPlayerControl.seekTo((int) (((long) duration * progress) / seekBar.getMax()));
                }
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Views are looked up on the kept contentView rather than the passed view; both are the
        // same object because onCreateView returns contentView.
        touchOverlay = contentView.findViewById(com.plusme.live.R.id.ajx); // 触摸覆盖视图
        touchOverlay.setOnTouchListener(new TouchBlocker(this));

        liveInfo2 = (ResizableLayout) contentView.findViewById(com.plusme.live.R.id.akb);

        praiseView = (GameView) contentView.findViewById(com.plusme.live.R.id.amd);
        praiseView.setPraiseCallBack(this);

        containerLayout2 = (FrameLayout) contentView.findViewById(com.plusme.live.R.id.izk);

        ((ResizableLayout) this.contentView).setCustomRelativeLayoutInterface(this);

        // A new ShareFragment replaces whatever occupies the container. commitAllowingStateLoss
        // lets this run even after state was saved.
        panelFragment = new ShareFragment();
        getChildFragmentManager().beginTransaction().replace(com.plusme.live.R.id.izk, panelFragment).commitAllowingStateLoss();

        this.setupSubFragment();

        contentView.findViewById(com.plusme.live.R.id.dpn).setOnClickListener(this);
        onLiveStart();

        liveGiftTipsView = new ImageWatcher(getActivity());
        // The listener is kept in a field so onStart can register it again after onStop removes
        // it.
        liveGiftTipsView.register(liveGiftTipsListener = new PaymentDialogCallback(this));

        initPresenters(view);
        initRecommend(view);
        initPresenters2(view);

        playButton = (BitmapGuardImageView) contentView.findViewById(com.plusme.live.R.id.lyj);
        seekBar = (SeekBar) contentView.findViewById(com.plusme.live.R.id.iux);
        timeText = (LMTextView) contentView.findViewById(com.plusme.live.R.id.lyk);
        toggleButton = (BitmapGuardImageView) contentView.findViewById(com.plusme.live.R.id.amg);
        toggleButton.setOnClickListener(this);
        playButton.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(this);

        chatInputHelper = new LevelUpDialogController(getActivity());

        initBottomBar(contentView, false, this);
        if (bottomBar != null) {
            bottomBar.setVisibility(View.VISIBLE);
        }

        // The danmaku overlay is built and started only with a live activity; otherwise
        // danmakuView stays null, and onDestroy checks for that.
        if (isActivityAlive()) {
            contentContainer = (ViewGroup) contentView.findViewById(com.plusme.live.R.id.bel);
            DanmakuOverlay overlay = new DanmakuOverlay(getActivity(), contentContainer, this.mainHandler);
            danmakuView = overlay;
            overlay.clickListener = this;
            overlay.initHandler();
        }

        initJoinPresenter();

        bonusContainer = (FrameLayout) contentView.findViewById(com.plusme.live.R.id.aqj);
        // Constructed with false as its last flag and started right away.
        bonusChestManager = new BonusQueueManager(attachedActivity, highPriorityDialogQueue, mainHandler, roomId3, false);
        bonusChestManager.start();

        subscribeHostState();

        bindViews(contentView, false);
        setMsgGroup((ViewGroup) contentView.findViewById(com.plusme.live.R.id.bua));

        initPresenters();
        initTaskWidget();

        if (guardPresenter != null) {
            guardPresenter.hideGuardCard();
        }
        initInputPanel();

        // Needs roomId3, isHost and roomInfo already set; without room data an empty game key is
        // passed.
        messagePresenter = new SwitchManager(roomId3, isHost,
                roomInfo != null ? roomInfo.gameKey : "", new WindowFlagListener(this));
        ArrayList<Object> keyList = new ArrayList<>();
        // Builds the single key string for refreshKeys with a fixed length of 13 and a two-byte
        // mask that wraps with the same XOR loop.
        byte[] keyData = {25, -50, 8, -60, 25, -49, 52, -40, 8, -39, 14, -50, 5};
        byte[] keyMask = {107, -85};
        int index = 0;
        int maskIndex = 0;
        while (index < 13) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            keyData[index] ^= keyMask[maskIndex];
            index++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        keyList.add(new String(keyData, charset));
        messagePresenter.refreshKeys(keyList);
    }

    //改变video进度
    @Override
    public void setSize(int position, int duration) {
        // While the room activity is stopped, a player that is still playing is paused instead of
        // updating the display.
        if (isActivityAlive() && attachedActivity instanceof LiveRoomActivity) {
            if (((LiveRoomActivity) attachedActivity).isStopped
                    && mediaPlayerControl != null && mediaPlayerControl.isPlaying()) {
                setPlaybackState(false);
            }
        }
        // Progress is drawn only for a live, non-stopped LiveRoomActivity host, and negative
        // positions or durations are ignored.
        if (!(isActivityAlive() && attachedActivity instanceof LiveRoomActivity) || ((LiveRoomActivity) attachedActivity).isStopped) {
            return;
        } else if (position >= 0 && duration >= 0) {
            if (this.timeText != null) {
                // The time pattern is built at runtime and filled with the formatted position and
                // duration.
                byte[] formatData = {100, -79, 97, -19, 97, -25, 50};
                byte[] formatKey = {65, -62};
                int length = formatData.length;
                int keyLength = formatKey.length;
                int index = 0;
                int keyIndex = 0;
                while (index < length) {
                    if (keyIndex >= keyLength) {
                        keyIndex = 0;
                    }
                    formatData[index] ^= formatKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String timeString = String.format(new String(formatData, charset),
                        ChatTextUtils.formatDuration(position), ChatTextUtils.formatDuration(duration));
                this.timeText.setAppText(timeString);
            }
            if (this.seekBar != null && this.roomInfo != null) {
                // Scales position into bar units, e.g. max 1000, position 30000, duration 120000
                // gives 250; a zero duration shows 0.
                this.seekBar.setProgress(duration > 0 ? this.seekBar.getMax() * position / duration : 0);
            }
        }
    }


    @Override
    public boolean canReconnect() {
        return canDismiss;
    }

    @Override
    public void onGiftCountUpdate(int type, String count, String total) {
        try {
            // Parsing count comes first, so a non-numeric count leaves both totals unchanged. The
            // display below is still refreshed.
            int parsedCount = Integer.parseInt(count);
            // Without a server total the local sum grows by giftCount times count, e.g. giftCount
            // 2 and count "5" adds 10. With a total, the larger of total and the current value
            // wins.
            if (TextUtils.isEmpty(total)) {
                currentDiamonds += (long) (giftCount * parsedCount);
            } else {
                currentDiamonds = Math.max(Long.parseLong(total), currentDiamonds);
            }
            // pageIndex grows by the same product and is then mirrored into the room fragment.
            pageIndex = parsedCount * giftCount + pageIndex;
        } catch (Exception e) {
            if (e.getMessage() != null) {
                e.getMessage();
            }
        }
        if (messageListener != null) {
            ((LiveRoomFragment) messageListener).sourceType = pageIndex;
        }
        if (diamondPresenter != null) {
            diamondPresenter.showDiamonds(currentDiamonds, canShowPendant());
        }
    }

    @Override
    public void setEnabled(boolean playerEnabled) {
        this.playerEnabled = playerEnabled;
    }

    @Override
    public void sendGiftSelected(GiftSelectedInfo giftSelectedInfo, Version messageListener) {
        // Empty method
    }

    @Override
    public void onVcallStateUpdate(long consumeCount, long coverDrawable, long offset, int pendantId1, int pendantId2) {
        // Empty method
    }

    @Override
    public void setupViews() {
        // Empty method
    }

    /** The share panel starts closed: its frame stays hidden until bindUserInfo opens it. */
    public void setupSubFragment() {
        panelShown = false;
        panelReady = false;
        if (containerLayout2 != null) {
            containerLayout2.setVisibility(View.GONE);
        }
    }

    /** Binds the player's bottom bar: the share toggle, and the link button when [showLink]. */
    public void initBottomBar(View root, boolean showLink, View.OnClickListener listener) {
        if (root == null) {
            return;
        }
        bottomBar = root.findViewById(com.plusme.live.R.id.player_bottom_bar);
        if (bottomBar == null) {
            return;
        }
        View share = bottomBar.findViewById(com.plusme.live.R.id.izg);
        if (share != null) {
            share.setOnClickListener(listener);
        }
        View link = bottomBar.findViewById(com.plusme.live.R.id.hvp);
        if (link != null) {
            link.setOnClickListener(listener);
            link.setVisibility(showLink ? View.VISIBLE : View.GONE);
        }
    }

    /** Binds the room's diamond pendant over [root] once; [animate] animates its first count. */
    public void bindViews(View root, boolean animate) {
        if (root == null || diamondPresenter != null) {
            return;
        }
        com.galvatix.video.chat.presenter.diamond.LiveDiamondPresenter presenter =
                new com.galvatix.video.chat.presenter.diamond.LiveDiamondPresenter();
        presenter.bindView(root, this);
        diamondPresenter = presenter;
        getLifecycle().addObserver(presenter);
        presenter.showDiamonds(currentDiamonds, animate);
    }

    @Override
    public void initPresenters2() {
        // Empty method
    }

    @Override
    public int onSittingReward(SittingRewardMsgContent content) {
        // Returns 2 for sitting reward messages, which this screen does not otherwise handle.
        return 2;
    }

    @Override
    public void onPkAutoReady(PKAutoReadyMsgContent element) {
        // Empty method
    }

    @Override
    public int onChargePrize(ChargePrizeMsgContent element) {
        // Returns the same 2 for charge prize messages.
        return 2;
    }

    @Override
    public void hideTopBar() {
        // Empty method
    }

    @Override
    public void hide() {
        // Empty method
    }

    @Override
    public boolean isShowingGift() {
        return false;
    }

    @Override
    public PlaylistController getBottomPanel() {
        // Callers receive null here and must handle the lack of a bottom panel.
        return null;
    }

    @Override
    public boolean isPaused() {
        // Always reports paused, whatever the media player is doing.
        return true;
    }

    @Override
    public void onLetterMsg(LetterMsg letterMsg) {
        // Empty method
    }

    @Override
    public void onUserInfo(UserInfo userInfo, SessionRequest record) {
        // Empty method
    }

    @Override
    public void onNoteMsg(NoteLetterMsg noteLetterMsg) {
        // Empty method
    }

    @Override
    public void onLetterSysMsg(LetterSysMsgContent pushMessage) {
        // Empty method
    }

    @Override
    public void onNotificationMsg(BaseNotificationMsgContent element) {
        // Empty method
    }

    @Override
    public void onGroupMsg(GroupMsg groupMsg) {
        // Empty method
    }

    @Override
    public void attachAnchor(View anchor) {
        // Empty method
    }

    @Override
    public boolean isMuted() {
        return false;
    }

    @Override
    public void onSwitchRoom() {
        // Empty method
    }

    @Override
    public Rect getStickerBounds(String address, boolean detailed) {
        // No sticker bounds exist on this screen, so the address and detail flag are ignored and
        // null is returned.
        return null;
    }
}
