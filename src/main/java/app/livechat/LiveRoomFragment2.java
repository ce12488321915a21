/*
 * Runs one live-room screen on top of AbstractLiveChatFragment, tying the room's panels, gift
 * panel, call hint manager, team PK player, background music and live session together. Subclasses
 * give the layout and bind its views through getLayoutId and initViews, which onCreateView runs
 * once before caching the inflated view. onCreate takes the dialog manager and keyboard helper
 * from the tip dispatcher, then registers with EventBus and the user-state listener; onDestroy
 * releases the music player and undoes both registrations. Most methods first check that the
 * session, engine, presenter or hint manager exists, then forward to it, so a missing part turns
 * the call into a no-op. Many methods are empty hooks, with default answers, for the room screens
 * to override.
 */
package app.livechat;

import app.music.ParentHolder;
import app.chat.join.ChatRoomManager;
import com.galvatix.video.chat.presenter.roomlevel.IRoomLevelPresenter;
import com.galvatix.video.chat.presenter.wishlist.IWishListPresenter;
import app.vcall.ui.NineBeamVcallControl;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.galvatix.video.chat.drarelia.NewUpDrareLiaDialog;
import java.util.HashMap;
import app.chat.tip.LiveVerifyPresenter;
import app.live.panel2.SectionPanel;
import app.share.ShareInfo;
import chat.ChatListener;
import com.beldetia.live.activity.dialog.UploadCoverPresenter;
import com.galvatix.video.chat.presenter.aitools.IAIToolsPresenter;
import com.galvatix.video.chat.presenter.livebackground.ILiveBackgroundPresenter;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveController;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import ad.template.Ad;

import app.anchor3.DialogItem;
import app.audience.EmojiPreviewQueue;
import app.live.callback2.HeightMeasureListener;
import app.share3.AppConstants;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import device.DeviceInfo;
import emoji.EmojiHost;
import de.greenrobot.event.EventBus;
import app.feed.model.FeedItem;
import app.feed.model.FeedPage;
import app.main.BaseLiveRoomActivity;
import app.main.GameItem;
import app.main.LiveRoomActivity;
import app.ads.query.MsgEventListener;
import app.stream.MetricsReporter;
import app.session.UserInfo2;
import app.music.MusicPickerFragment;
import app.music.MusicUtils;
import app.music.PlaylistController;
import app.navigation.SessionManager;
import app.navigation.Version;
import app.live.panel2.PanelItem;
import app.dialog6.PermissionHelper;
import app.support2.Preferences;
import app.camera.core.AudioRecorder;
import app.chat.util.ChatUtils;
import app.request13.SessionRequest;
import app.session.UserManager;
import app.session.UserProfile;
import app.share.BonusDialog;
import app.chatui.SoundEffectPlayer;
import app.text.TextBuilder;
import app.chat.tip.SwitchManager;
import app.util3.ToastUtils;
import app.util.CryptoTables;
import app.util.ActivityLauncher;
import app.util.StatsReporter;

import com.app.immsg.msg.ActiveDialogLetterMsgContent;
import com.app.immsg.msg.AnchorSubscriptionMsgContent;
import com.app.immsg.msg.BaseNotificationMsgContent;
import com.app.immsg.msg.SelviTecInviteConnectBeamMessage;
import com.app.immsg.msg.ChargePrizeMsgContent;
import com.app.immsg.msg.GroupAudioOperMsgContent;
import com.app.immsg.msg.Interact2MsgContent;
import com.app.immsg.msg.InviteNewUserEventMessage;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.app.immsg.msg.LeaveChatroomMsgContent;
import com.app.immsg.msg.LetterSysMsgContent;
import com.app.immsg.msg.LiveVideoStopMsgContent;
import com.app.immsg.msg.LuckyTurntableRewardMsgContent;
import com.app.immsg.msg.MsgFlowTranslateMessage;
import com.app.immsg.msg.NVIPToolsMsgContent;
import com.app.immsg.msg.SittingRewardMsgContent;
import com.app.immsg.msg.TeamPKUpLiveInviteMessage;
import com.beldetia.download.Mp3DownloadMgr;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.GroupMsg;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.NoteLetterMsg;
import com.beldetia.live.activity.dialog.LiveSettingDialog;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.livesdk.GiftSelectedInfo;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.drarelia.NewUpDrareLiaDialog;
import com.galvatix.video.chat.presenter.roomlevel.RoomEmotionDialog;
import com.galvatix.video.chat.privatepaylive.PrivatePayLiveController;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;
import com.galvatix.video.chat.vcall.host.HostVCallUserSelectListener;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.galvatix.video.chat.vcall.host.VCallUserDialog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

/**
 * Abstract base of the room screens; as a RoomInfoListener of BaseLiveRoomActivity it gets
 * onRoomInfoLoaded, which binds the room and redraws its views.
 */
public abstract class LiveRoomFragment2 extends AbstractLiveChatFragment
        implements BaseLiveRoomActivity.KeyBackListener, BaseLiveRoomActivity.RoomInfoListener {

     /** Room mode that the report dialogs of this room use. */
     public static final int ROOM_MODE = 2;

     /** The open/close answer of a dialog shown over the room; it reaches the room through fragment. */
     public static class LiveRoomCallback {
          /**
           * Set once in the constructor and final, so a callback always answers to the fragment it
           * was made for.
           */
          public final LiveRoomFragment2 fragment;

          public LiveRoomCallback(LiveRoomFragment2 fragment) {
               this.fragment = fragment;
          }
     }

     /**
      * Holds the two call users, firstUser and secondUser, that getUserList, selectUser and
      * hasSticker read, and the visible flag that getAiModeState reads; it may be null, and most
      * readers check for that first.
      */
     public HostVCallHintManage vcallHintManager;
     /** The room's tip dialog manager; the input state follows its dialogs. */
     public com.galvatix.video.chat.manager.dialog.DialogManager dialogManager;
     /** The room's keyboard watcher; the fragments that listen for the keyboard register with it. */
     public app.keyboard.SoftKeyboardHelper bubbleController;
     /** The team PK of this room; while it runs the gift panel sends to its player. */
     public app.rendabex.TeamPkControl audioPlayer2;
     /** The seats of a voice room, built once its config is read. */
     public app.vcall.panel.AudioSeatControl voiceSeatControl;
     /** The host's background music, made by initBackMusicCallback; getBottomPanel hands it out. */
     public PlaylistController liveEventFlow;
     /** The room's root layout (R.id.akb), bound when the views are set up. */
     public ResizableLayout resizableLayout;
     public IAIToolsPresenter aiToolsPresenter;
     public UploadCoverPresenter announcementDialogHolder;
     public LiveRoomFragment3.BeautyPanel beautyPanel;
     public ShareInfo bottomBarHelper;
     /**
      * Written by onExtraSize; nothing in this class reads it back.
      */
     public int cameraFacing;
     public LiveRoomActivity drabeVan;
     public LMDialogFragmentProxy drawOverlayDialog;
     public UserProfile.ExtraInfo extraInfo;
     public LiveVerifyPresenter giftMsgHandler;
     public boolean hasChatBox;
     /**
      * Read by onAuditStateChanged: true keeps chat closed.
      */
     public boolean inAudit;
     public ILiveBackgroundPresenter liveBackgroundPresenter;
     public boolean normalMode;
     public int vipType;
     /**
      * Starts true; setSpeakerEnabled keeps it in step with the engine's player mute, even when
      * there is no engine to tell.
      */
     public boolean speakerEnabled = true;
     /**
      * Starts true; setSoundEnabled writes it and passes the same value to setMicEnabled.
      */
     public boolean soundEnabled = true;
     /**
      * The last tag passed to onTagUpdate, kept after it is shown.
      */
     public String tagText;
     /** Link state of the host: 0 idle, else the kind of link running. */
     public int linkState;
     /** 1 while a video call is running in the room. */
     public int vcallState;
     /** Why video calls are closed in this room; 0 when they are open. */
     public int vcallDisableReason;
     /**
      * Written only by setMicMuted; while it is true isMicOn2 reports the mic as off, whatever the
      * link or call state.
      */
     public boolean micMuted;
     public boolean pendingShare;
     /** 1 for a multi-guest room. */
     public boolean multiRoomMode;
     /**
      * Source of getMessageList; while it is null that method returns null.
      */
     public NineBeamVcallControl vcallControl;
     /**
      * Non-null only while the dialog is up: both its dismiss and cancel listeners clear it, so
      * showDrareLiaDialog opens at most one at a time.
      */
     public NewUpDrareLiaDialog newUpDrareLiaDialog;
     public IWishListPresenter wishListPresenter;
     /**
      * Replaced each time the chat panel opens, and it gets every onActivityResult of this
      * fragment after the superclass has handled it.
      */
     public LMDialogFragmentProxy dialogFragmentProxy;
     /**
      * Used only in type-eight rooms, where its gift callback replaces vcallGiftCallback on the
      * gift panel.
      */
     public NineBeamVcallControl chatRoomManager;
     /** A recharge from the room's recharge dialog shows the new balance on the gift panel. */
     public com.galvatix.money.RechargeBaseDialogFragment.ResultCallback rechargeCallback = new com.galvatix.money.RechargeBaseDialogFragment.ResultCallback() {
          @Override
          public void onRechargeSuccess(String productId, String token) {
               if (giftPanel != null) {
                    giftPanel.updateBalanceView();
               }
          }
     };
     /**
      * May be null; every use here checks it first, and sendInfoMessage also needs isEnabled
      * before starting it.
      */
     public IRoomLevelPresenter roomLevelPresenter;
     /**
      * Copied into the anchor dialog's index by showAnchorDialog.
      */
     public int countdownSeconds;
     /**
      * Set at the end of onCreate, after the listeners are registered.
      */
     public boolean isCreated;
     /** Set while the user is blocked from this room, or a dialog covers it. */
     public boolean isBlocked;
     /**
      * Read together with isBlocked by updateBadgeVisibilityInner: either one shows the badge
      * view.
      */
     public boolean isDialogShowing;
     /**
      * Made on the first show and reused; each later show dismisses it if it is up and hands it a
      * new argument bundle.
      */
     public BonusDialog bonusDialog;
     /**
      * Set by showRoomLevelDialog and openRoomLevelDetail; nothing in this class sets it back to
      * false.
      */
     public boolean roomLevelShown;
     public View topBarView;
     public boolean isBlocked3;

     /** A restricted user sees the shop of the room instead of the share panel. */
     public void bindShopInfo(GameItem room) {
          // A null room does nothing; otherwise the room's launchUrl opens with the same flags
          // openWebPage uses.
          if (room != null) {
               openUrl(room.launchUrl, true, false, true, null);
          }
     }

     /** Shows the gift panel, for the user when one is given; false closes it. */
     public void toggleGiftPanel(boolean show, VCallUser user, GiftSelectedInfo info, Version version) {
          // Showing goes through showGiftPanelForUser with ping false, so the send target is
          // picked and the panel shown; hiding only dismisses when both the holder and its inner
          // panel exist.
          if (show) {
               showGiftPanelForUser(false, user, info, version);
          } else if (this.giftPanel != null && this.giftPanel.giftPanel != null) {
               this.giftPanel.giftPanel.dismiss();
          }
     }

     /** Asks the room level presenter for the room's level info. */
     public void sendInfoMessage() {
          // A disabled presenter is left alone, so a room without levels sends no request.
          if (this.roomLevelPresenter != null && this.roomLevelPresenter.isEnabled()) {
               this.roomLevelPresenter.start();
          }
     }

     /** True while the host is in a call, a link or a PK. */
     public boolean isInteractionActive() {
          // Covers a mic link, a running video call and a PK, since isLinkActive already includes
          // the call.
          return isLinkActive() || isPkActive();
     }

     public void showRoomLevelDialog(FeedPage page) {
          // Needs both a presenter and a page; the request goes out with a null second argument,
          // and roomLevelShown is set before it is sent.
          if (this.roomLevelPresenter != null && page != null) {
               this.roomLevelShown = true;
               this.roomLevelPresenter.sendRequest(page, null);
          }
     }

     public void openRoomLevelDetail() {
          // Marks the level view as shown before resuming the presenter; with no presenter nothing
          // changes.
          if (this.roomLevelPresenter != null) {
               this.roomLevelShown = true;
               this.roomLevelPresenter.resume();
          }
     }

     /** Lets the room's call engine know that the gift panel opened for the caller. */
     public void pingLiveController() {
          // showGiftPanelForUser calls this instead of showing the panel when its ping argument is
          // true.
          onHeartbeat();
     }
     /**
      * Keyed by the id's string form; updateUserNames adds and overwrites entries but never
      * removes one.
      */
     public final HashMap<String, String> userNames = new HashMap<>();

     /** The host may act on the applying users while the room is alive and not locked. */
     public boolean canOperate() {
          // Both must hold: a live activity and isLocked false.
          return isActivityAlive() && !this.isLocked;
     }

     public int getRoomState() {
          // Written by updateMode; 0 means no link.
          return this.linkState;
     }

     public boolean isMultiBeam() {
          // True for a room set to multi mode, or a room whose current info is of subtype eight.
          return this.multiRoomMode || isMultiGuestActive();
     }

     public boolean isNineBeam() {
          // False for any activity that is not a LiveRoomActivity, even if it has a nine-seat
          // layout of its own.
          return this.attachedActivity instanceof LiveRoomActivity
                  && ((LiveRoomActivity) this.attachedActivity).beamMode2 == Beam9DimensUtils.NineBeamMode.NINE_MODE;
     }

     public boolean isMicOn2() {
          // Example: micMuted false with a mic link on gives true; micMuted false with neither a
          // link nor a call gives false; micMuted true always gives false.
          return !this.micMuted && (this.linkMicOn || isVcallActive());
     }

     public void setRoomMode(boolean multiRoom) {
          this.multiRoomMode = multiRoom;
          // Refreshes with false, so the panel items reload but the gift bar does not.
          refresh(false);
     }

     /** A new room mode with the room info it came with. */
     public void updateMode(int mode, boolean multiRoom, GameItem roomInfo) {
          // The mode is stored before the room is bound and the panels refreshed, so the refresh
          // in setRoomMode already sees it; a null roomInfo keeps the current room.
          this.linkState = mode;
          if (roomInfo != null) {
               bindRoomInfo(roomInfo);
          }
          setRoomMode(multiRoom);
     }

     /** The reply voice the host picked for the AI mode. */
     public app.model10.UserInfo2 replyInfo;

     public void setReplyInfo(app.model10.UserInfo2 info) {
          // Stored as given; null clears the choice.
          this.replyInfo = info;
     }

     /** Keeps the names of the users by id for the seats. */
     public void updateUserNames(HashMap ids) {
          // A null map is ignored. Keys and values are turned into strings, a null value is kept
          // as an empty string, and a key already present is overwritten. Example: {7 -> "Ann", 9
          // -> null} stores "7" -> "Ann" and "9" -> "".
          if (ids == null) {
               return;
          }
          for (Object key : ids.keySet()) {
               Object name = ids.get(key);
               this.userNames.put(String.valueOf(key), name == null ? "" : String.valueOf(name));
          }
     }

     /** Logs the room level item [code] with its [title]. */
     public void reportEvent(int code, String title) {
          // The code goes on as its decimal string, so 42 becomes "42", to the String overload.
          reportEvent(String.valueOf(code), title);
     }

     /** Sets the screen recorder's controller back to ready as the room's dialogs close. */
     public void releaseRecordController(app.dialog3.RecordController controller) {
          if (controller != null) {
               // A null controller is skipped.
               app.dialog3.RecordController.reset(controller);
          }
     }

     /** Tells the room that the host took a live action of this kind. */
     public void sendLiveAction(int action) {
          // The action goes to handleEvent with no extra data.
          handleEvent(action, null);
     }

     @Override
     public void onRoomInfoLoaded(GameItem roomInfo) {
          // The room is bound before the views redraw, so the title and panels show the new room.
          bindRoomInfo(roomInfo);
          refreshRoomViews();
     }

     /** Binds the loaded room to this fragment. */
     public void bindRoomInfo(GameItem roomInfo) {
          // updateRoomInfo runs first. The team PK player is made only once, when the room, the
          // current user and a context all exist; later rooms keep the first player.
          updateRoomInfo(roomInfo);
          UserProfile me = UserManager.instance.getCurrentUser();
          if (this.audioPlayer2 == null && roomInfo != null && me != null && getContext() != null) {
               // The player is built from the room's gameId and ownerId and the current user's id,
               // so it belongs to this viewer in this room.
               this.audioPlayer2 = new app.rendabex.TeamPkControl(getContext(), roomInfo.gameId, roomInfo.ownerId, me.userId);
          }
     }

     /** Shows the bound room's name and panels again. */
     public void refreshRoomViews() {
          // With no current room the title stays as it is, but the panels still refresh.
          GameItem room = currentRoom();
          if (room != null) {
               setTitle(room.displayName);
          }
          refresh(false);
     }

     public void refresh() {
          refresh(true);
     }

     /** Refreshes the room's panel items; a full refresh also the gift bar. */
     public void refresh(boolean full) {
          // Without an item panel only the gift bar may refresh.
          SectionPanel panel = itemPanel();
          if (panel != null) {
               panel.refresh();
          }
          if (full) {
               // Only a full refresh, as the no-argument refresh does, touches the gift bar.
               refreshGiftBar();
          }
     }

     public void hideKeyboard() {
          // Without an input fragment nothing happens.
          if (this.msgInputFragment != null) {
               this.msgInputFragment.hideKeyboard();
          }
     }

     public boolean isPkActive() {
          return this.isPkRunning2();
     }

     /** Opens a full-screen page of the room, as openPage does. */
     public void openWebPage(String url) {
          // Uses the same four flags as bindShopInfo, with no callback.
          openUrl(url, true, false, true, null);
     }

     public boolean isLinkActive() {
          // True while the mic link is on or a video call runs.
          return this.linkMicOn || this.isVcallActive();
     }

     public boolean isGameActive() {
          // Needs both a game container presenter and a chat room.
          return this.gameContainerPresenter != null && this.isChatRoom();
     }

     public boolean isMultiGuestActive() {
          // False when no room is bound yet.
          GameItem room = currentRoom();
          return room != null && room.isSubTypeEight();
     }

     private boolean isPkRunning2() {
          // Only a LiveRoomActivity can report PK mode; any other activity gives false.
          return this.attachedActivity instanceof LiveRoomActivity && ((LiveRoomActivity) this.attachedActivity).isPkMode();
     }

     /** The room is in review: chat and gifts stay closed until it passes. */
     public void onAuditStateChanged() {
          // While inAudit is true chat is switched off; the panels refresh either way.
          setChatActive(!this.inAudit);
          refresh(false);
     }

     public void onTagUpdate(String tag) {
          // Stored first, then shown through setLabel with true.
          this.tagText = tag;
          setLabel(tag, true);
     }

     public void onExtraDismiss(UserInfo2 userInfo) {
          // Forwards to onMgsDismiss, which is empty here, so a room screen that overrides it
          // decides what happens.
          onMgsDismiss(userInfo);
     }

     /** A change of the camera facing or the live type reloads the room's panels. */
     public void onExtraSize(int facing, int liveType) {
          // Only the facing is stored; liveType is not read, but the panels still refresh.
          this.cameraFacing = facing;
          refresh(false);
     }

     public void onGroupAudioOper(GroupAudioOperMsgContent content) {
          handleGroupAudioOper(content);
     }

     /** Shows the error content to the host. */
     public void sendRequest(String title, String content, boolean cancelable) {
          // The title is dropped; only the content is shown, with the given cancelable flag and no
          // callback.
          showConfirm(content, false, cancelable, true, null);
     }

     public void setSpeakerEnabled(boolean enabled) {
          // The engine takes a mute flag, so the value is inverted: enabled true calls
          // setAllPlayerMute(false).
          this.speakerEnabled = enabled;
          if (this.liveSession != null && this.liveSession.engine != null) {
               this.liveSession.engine.setAllPlayerMute(!enabled);
          }
     }

     public void setSoundEnabled(boolean enabled) {
          this.soundEnabled = enabled;
          // The mic follows the same flag, so turning sound off also turns the mic off.
          setMicEnabled(enabled);
     }

     /**
      * While true, canOperate is false and toggleChatPanel does nothing.
      */
     public boolean isLocked;
     public int statusCode;
     public int retryCount = 3;
     /**
      * Set by resetPanel when the music picker is shown and cleared by hideBottomPanel.
      */
     public boolean isBottomPanelShown = false;
     /**
      * Made once by resetPanel and kept after hideBottomPanel removes it, so the next show reuses
      * the same picker.
      */
     public MusicPickerFragment bottomPanel3;
     public static final int ZERO = 0;
     public boolean isPaused = false;
     /**
      * Gets the audio mixing calls after the superclass has handled them.
      */
     public LiveRoomFragment3.LiveRoomControl liveRoomInfo;

     /**
      * Added in onCreate and removed in onDestroy.
      */
     public UserManager.StateListener roomStatusListener = new UserManager.StateListener() {
          @Override
          public void onStateChanged(final int state) {
               // The state can arrive on any thread, so the work is posted to the main handler
               // before it touches the fragment.
               LiveRoomFragment2.this.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                         // Only state 2 acts: the current user is read again into roomConfig, then
                         // onLiveStart runs; every other state is ignored.
                         if(state == 2) {
                              LiveRoomFragment2.this.roomConfig = UserManager.instance.getCurrentUser();
                              LiveRoomFragment2.this.onLiveStart();
                         }

                     }
                });
          }
     };

     /**
      * Default gift callback for call users: every yes/no question answers false and the notices
      * do nothing; only getUserList and selectUser act.
      */
     public BaseVcallControl.GiftVcallHostCallback vcallGiftCallback = new BaseVcallControl.GiftVcallHostCallback() {
          @Override
          public boolean isHostSeat() {
               return false;
          }

          @Override
          public boolean shouldShowHint() {
               return false;
          }

          @Override
          public boolean isSelectable(String userId) {
               return false;
          }

          @Override
          public boolean isMuted(String userId) {
               return false;
          }

          @Override
          public void onHintDismiss(String userId) {
          }

          @Override
          public void onAllowChanged(boolean granted) {
          }

          @Override
          public boolean isUserBlocked(String userId) {
               return false;
          }

          @Override
          public void onSendRequest(String expName, boolean isRetry) {
          }

          @Override
          public void onUserRemoved(String userId) {
          }

          @Override
          public void onUserClick(String userId) {
          }

          @Override
          public UserListBean getUserList() {
               // With no hint manager there is no list at all, rather than an empty one.
               if(LiveRoomFragment2.this.vcallHintManager == null) {
                    return null;
               } else {
                    HostVCallHintManage vcallHint = LiveRoomFragment2.this.vcallHintManager;
                    ArrayList<EmojiPreviewQueue> array = new ArrayList<>();
                    // Each call user who exists and is not closed becomes a running entry, the
                    // first at index 0 and the second at index 1. Example: a closed first user and
                    // an open second user give a list of one entry with index 1.
                    if(vcallHint.firstUser != null && vcallHint.firstUser.status != VCallUser.UserStatus.IS_CLOSED) {
                         EmojiPreviewQueue userGiftTop = new EmojiPreviewQueue();
                         userGiftTop.setUser(vcallHint.firstUser);
                         userGiftTop.setRunning(true);
                         userGiftTop.currentIndex = 0;
                         array.add(userGiftTop);
                    }

                    if(vcallHint.secondUser != null && vcallHint.secondUser.status != VCallUser.UserStatus.IS_CLOSED) {
                         EmojiPreviewQueue secondGiftTop = new EmojiPreviewQueue();
                         secondGiftTop.setUser(vcallHint.secondUser);
                         secondGiftTop.setRunning(true);
                         secondGiftTop.currentIndex = 1;
                         array.add(secondGiftTop);
                    }

                    // The list is tagged as the nine-seat host's gift-top list.
                    return new UserListBean(array, UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_HOST);
               }
          }

          @Override
          public void selectUser(String userId) {
               // The first user is matched before the second, by exact equals. On a match that
               // user's id becomes the selected id; if a user dialog already exists it is
               // dismissed, otherwise a new one is made and shown. An id that matches neither user
               // changes nothing.
               HostVCallHintManage hostVCallHintManager = LiveRoomFragment2.this.vcallHintManager;
               if(hostVCallHintManager != null) {
                    VCallUser vCallUser = null;
                    if(hostVCallHintManager.firstUser != null && hostVCallHintManager.firstUser.userId.equals(userId)) {
                         vCallUser = hostVCallHintManager.firstUser;
                         hostVCallHintManager.selectedUserId = vCallUser.userId;
                    } else if(hostVCallHintManager.secondUser != null && hostVCallHintManager.secondUser.userId.equals(userId)) {
                         vCallUser = hostVCallHintManager.secondUser;
                         hostVCallHintManager.selectedUserId = vCallUser.userId;
                    }

                    if(vCallUser != null) {
                         if(hostVCallHintManager.userDialog != null) {
                              hostVCallHintManager.userDialog.dismissDialog();
                         } else {
                              // The new dialog reports the pick back to the same hint manager
                              // through a HostVCallUserSelectListener.
                              hostVCallHintManager.userDialog = new VCallUserDialog(hostVCallHintManager.context, vCallUser, hostVCallHintManager.dialogMode, 1, new HostVCallUserSelectListener(hostVCallHintManager));
                              hostVCallHintManager.userDialog.showDialog();
                         }
                    }

               }
          }

          @Override
          public boolean isSingleSelect() {
               return false;
          }
     };
     /**
      * Made by startBackgroundMusic; onDestroy releases it and clears the reference.
      */
     public SoundEffectPlayer backgroundMusicPlayer = null;
     /**
      * May be null, and its engine may be null too; the methods below check both before use.
      */
     public AudioRecorder liveSession = null;
     /** Records the room's screen for sharing; made when the host first starts a recording. */
     public app.chat.join.ScreenRecorder screenRecorder;

     /**
      * reloadAll is called on it by initPresenters2, and canStartVcall asks it whether a code is
      * enabled.
      */
     public SwitchManager roomPresenter;
     public String[] requiredPermissions;
     /**
      * Made lazily by reportHome and cleared by its own dismiss listener, so the next reportHome
      * builds it again.
      */
     public RoomEmotionDialog emotionDialog;

     public void updateBadgeVisibilityInner() {
          if(bonusListView != null) {
               // Panel item 22 holds the badge; a missing panel, item or view skips the update.
               PanelItem userFieldView = bonusListView.getItem(22);
               if (userFieldView != null) {
                    View view = userFieldView.view;
                    if (view != null) {
                         boolean show = this.isBlocked || this.isDialogShowing;
                         // INVISIBLE rather than GONE keeps the badge's space in the layout when
                         // it is hidden.
                         view.findViewById(com.plusme.live.R.id.fru).setVisibility(show ? View.VISIBLE : View.INVISIBLE);
                    }
               }
          }
     }

     @Override
     public void showGiftPanel(@NonNull GiftSelectedInfo giftSelectedInfo, @NonNull Version version) {
          // Needs a room, a live activity and a gift panel; otherwise the call does nothing.
          if (this.roomInfo != null && this.isActivityAlive() && this.giftPanel != null) {
               // During a running team PK whose player is ready, gifts go to the player's target;
               // otherwise the send target is cleared.
               if (this.audioPlayer2 != null && this.isTaskRunning() && this.isReady2()) {
                    this.giftPanel.updateSendTarget(this.audioPlayer2.targetInfo);
               } else {
                    this.giftPanel.updateSendTarget(null);
               }

               // The version is not passed on here; showGiftPanelForUser is the path that passes
               // it.
               this.giftPanel.showGiftPanel(this.getChildFragmentManager(), giftSelectedInfo, null);
          }

     }



     @Override
     public void toggleChatPanel(boolean isShow) {
          // While gifts are blocked or the room is locked, nothing happens, and the superclass is
          // not called either.
          if(!this.isGiftBlocked() && !this.isLocked) {
               if(isShow) {
                    // Any earlier proxy is dismissed first, so only one is open and only the
                    // newest one gets activity results.
                    if(this.dialogFragmentProxy != null) {
                         this.dialogFragmentProxy.dismiss();
                         this.dialogFragmentProxy = null;
                    }

                    // The proxy is built by the session, cast to ActivityLauncher, for the current
                    // user and this room.
                    this.dialogFragmentProxy = ((ActivityLauncher) SessionManager.getInstance().session).createFragment(UserManager.instance.getCurrentUser(), this.roomInfo);
               }

               // The superclass opens or closes the panel in both cases; closing leaves the proxy
               // in place.
               super.toggleChatPanel(isShow);
          }
     }

     @Override
     public void onCreate(@Nullable Bundle savedInstanceState) {
          // bindTipActions runs before onPreCreate so a subclass's hook already sees dialogManager
          // and bubbleController; the EventBus registration is undone in onDestroy, and isCreated
          // is set last.
          super.onCreate(savedInstanceState);
          bindTipActions();
          onPreCreate();
          EventBus.getDefault().register(this);
          UserManager.instance.addListener(this.roomStatusListener);
          this.isCreated = true;
     }

     @Override
     @Nullable
     public View onCreateView(@NonNull @NotNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
          // The view is inflated and bound only the first time; later calls, such as after the
          // view is destroyed, return the same view without calling initViews again.
          if(this.contentView == null) {
               this.contentView = inflater.inflate(getLayoutId(), container, false);
               if(this.bubbleController != null) {
                    // The keyboard helper gets its root view before initViews runs.
                    this.bubbleController.rootView = this.contentView;
               }

               this.initViews();
               // With no height measured yet, a layout listener is added to measure it once the
               // view is laid out.
               if(this.layoutHeight <= 0) {
                    this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new HeightMeasureListener(this));
               }
          }

          return this.contentView;
     }

     @Override
     public void onDestroy() {
          // The superclass goes first; then the music player is released, the music controller
          // dropped, the user-state listener removed, the picker taken down and EventBus
          // unregistered.
          super.onDestroy();
          if(this.backgroundMusicPlayer != null) {
               this.backgroundMusicPlayer.release();
               this.backgroundMusicPlayer = null;
          }

          if(this.liveEventFlow != null) {
               this.liveEventFlow = null;
          }

          UserManager.instance.removeListener(this.roomStatusListener);
          this.hideBottomPanel();
          EventBus.getDefault().unregister(this);
     }

     /** Takes the dialog manager and the keyboard helper from the room's tip dispatcher. */
     public void bindTipActions() {
          // Casts the dispatcher to TipDispatcher and scans its handlers; if two handlers of the
          // same kind exist the last one seen wins, and other handlers are ignored.
          for (app.chat.tip.TipAction action : ((app.chat.tip.TipDispatcher) this.eventDispatcher).handlers.values()) {
               if (action instanceof com.galvatix.video.chat.manager.dialog.DialogManager) {
                    this.dialogManager = (com.galvatix.video.chat.manager.dialog.DialogManager) action;
               } else if (action instanceof app.keyboard.SoftKeyboardHelper) {
                    this.bubbleController = (app.keyboard.SoftKeyboardHelper) action;
               }
          }
     }

     public void onHostChanged() {
     }

     @Override
     public void onViewCreated(View view, Bundle savedInstanceState) {
          super.onViewCreated(view, savedInstanceState);
     }

     /**
      * Empty hook, run from onCreate once the tip handlers are bound.
      */
     public void onPreCreate() {
     }

     public void onPreLoad() {
     }

     @Override
     public void setBeautyLevel(int beautyLevel) {
     }

     @Override
     public void handleGroupAudio(GroupAudioOperMsgContent groupAudioOperMsgContent) {
     }

     @Override
     public void onProgressChanged(int volume) {
     }

     @Override
     public void onBillingUpdate(GameItem gem) {
     }

     public void onStateChanged(int state, boolean enabled, Ad adItem) {
     }

     public void onResumeExtra() {
     }

     @Override
     public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
          super.onRequestPermissionsResult(requestCode, permissions, grantResults);
          // 14 is the request code that resetPanel uses for the media permissions.
          if(requestCode == 14) {
               // When every media permission is now granted, resetPanel runs again; otherwise the
               // permission dialog is shown for the permissions asked for.
               if(!PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
                    this.resetPanel();
               } else {
                    PermissionHelper.showPermissionDialog(this.getActivity(), permissions, false, 291, null);
               }
          }

     }

     @Override
     public void resetPanel() {
          // Without the media permissions the picker is not shown; the request's answer comes back
          // through onRequestPermissionsResult.
          if(PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
               ActivityCompat.requestPermissions(this.getActivity(), PermissionHelper.getMediaPermissions(), 14);
               return;
          }
          // The picker is refused while isFollowing or isShowingGift is true, and a toast is shown
          // instead.
          if(!this.isFollowing() && !this.isShowingGift()) {
               StatsReporter.report((int)1638, (String)"");
               // Makes sure the music controller exists before it is handed to the picker below.
               this.initBackMusicCallback();
               if(this.bottomPanel3 == null) {
                    MusicPickerFragment key = new MusicPickerFragment();
                    // XOR-decode the obfuscated key bytes
                    byte[] deobfuscated = new byte[]{};
                    byte[] keyBytes = new byte[]{2, 87};
                    int keyIndex = 0;
                    for (int i = 0; i < 19; i++) {
                         if (keyIndex >= keyBytes.length) {
                              keyIndex = 0;
                         }
                         deobfuscated[i] ^= keyBytes[keyIndex];
                         keyIndex++;
                    }
                    String deobfuscatedKey = new String(deobfuscated, StandardCharsets.UTF_8);
                    PlaylistController.logDebug(deobfuscatedKey);
                    // The picker is kept with a ParentHolder for this fragment, so it can reach
                    // the room.
                    this.bottomPanel3 = key;
                    this.bottomPanel3.parentCallback = new ParentHolder(this);
               }

               // Set on every show, so a reused picker gets the current controller.
               this.bottomPanel3.playbackState = this.liveEventFlow;
               // commitAllowingStateLoss lets the swap go ahead even after the activity has saved
               // its state, where a plain commit would throw.
               this.getChildFragmentManager().beginTransaction().replace(com.plusme.live.R.id.ftm, this.bottomPanel3).commitAllowingStateLoss();
               // 0 is View.VISIBLE.
               this.contentView.findViewById(com.plusme.live.R.id.ftm).setVisibility(0);
               this.isBottomPanelShown = true;
               return;
          }
          ToastUtils.showToast(AppManager.getAppContext(), com.plusme.live.R.string.ewg, 0);
     }

     @Override
     public void showAnchorDialog(DialogItem dialogConfig) {
          // The superclass sets up the dialog first; these writes then override its text, index
          // and flags.
          super.showAnchorDialog(dialogConfig);
          this.anchorDialogData.text = UserManager.instance.getToken();
          this.anchorDialogData.index = this.countdownSeconds;
          this.anchorDialogData.cancelable = false;
          this.anchorDialogData.visible = false;
          this.anchorDialogData.dismissed = true;
     }

     @Override
     public PlaylistController getBottomPanel() {
          // The controller is created on demand, so this never returns null.
          this.initBackMusicCallback();
          return this.liveEventFlow;
     }

     @Override
     public void onInteract2(Interact2MsgContent interact2MsgContent) {
          // Ignored without a hint manager or while isPlaying is true.
          if(this.vcallHintManager != null && !this.isPlaying()) {
               HostVCallHintManage vcallHintManager = this.vcallHintManager;
               boolean guestAgreed = interact2MsgContent.isGuestAgreed();
               boolean guestRefused = interact2MsgContent.isGuestRefused();
               // Only a refusal that is not also an agreement shows the hint; an agreement shows
               // nothing here.
               if(!guestAgreed && guestRefused) {
                    vcallHintManager.showHintType(HostVCallHintManage.HostVCallHintType.SQ_HOST_APPLY_AUDIENCE_DISACCEPT);
               }
          }

     }

     @Override
     public void onHintDismiss() {
     }

     public void resetRevenueView() {
          // 8 is View.GONE; a missing panel, item or view just skips the hiding.
          if(this.bonusListView != null) {
               PanelItem tv = this.bonusListView.getItem(22);
               if(tv != null && tv.view != null) {
                    TextView revenueView = (LMTextView) tv.view.findViewById(com.plusme.live.R.id.ksw);
                    if(revenueView != null) {
                         revenueView.setVisibility(8);
                    }
               }
          }

          // The dialog and the stat report follow whether or not the view was hidden.
          this.showDrareLiaDialog();
          StatsReporter.report((int)1668, (String)"");
     }

     public void dismissTipAndSave() {
          StringBuilder builder = new StringBuilder().append(AppConstants.getPrefix());
          byte[] suffixBytes = new byte[]{};
          byte[] suffixKey = new byte[]{67, 55};
          int suffixKeyIndex = 0;
          for (int i = 0; i < suffixBytes.length; i++) {
               if (suffixKeyIndex >= suffixKey.length) {
                    suffixKeyIndex = 0;
               }
               suffixBytes[i] ^= suffixKey[suffixKeyIndex];
               suffixKeyIndex++;
          }
          this.showTextMessage(builder.append(new String(suffixBytes, StandardCharsets.UTF_8)).toString());
          // Item 48's revenue text is hidden, just as resetRevenueView hides item 22's.
          PanelItem panelItem = this.bonusListView.getItem(48);
          if(panelItem != null && panelItem.view != null) {
               panelItem.view.findViewById(com.plusme.live.R.id.ksw).setVisibility(8);
          }

          Preferences preferences = Preferences.getInstance(AppManager.application);
          byte[] tipKeyBytes = new byte[]{};
          byte[] tipKey = new byte[]{104, 97};
          int tipKeyIndex = 0;
          for (int i = 0; i < 16; i++) {
               if (tipKeyIndex >= tipKey.length) {
                    tipKeyIndex = 0;
               }
               tipKeyBytes[i] ^= tipKey[tipKeyIndex];
               tipKeyIndex++;
          }
          String prefKey = new String(tipKeyBytes, StandardCharsets.UTF_8);
          // The editor and the cached value both get false, then the follow state is refreshed.
          preferences.editor.putBoolean(prefKey, false);
          preferences.cacheValue(prefKey, Boolean.FALSE);
          this.refreshFollow();
     }

     @Override
     public void toggleBonusDialog(boolean show, boolean switchHost, GameItem giftItem) {
          // On show the dialog is made once and reused; if it is already up it is dismissed before
          // it gets its new arguments.
          if(show) {
               if(this.bonusDialog == null) {
                    this.bonusDialog = new BonusDialog();
               }

               if(this.bonusDialog.isShowing()) {
                    this.bonusDialog.dismiss();
               }

               // A new bundle carries the gift item, whether private pay is enabled, and the
               // switchHost flag.
               Bundle args = new Bundle();
               args.putParcelable(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), giftItem);
               args.putBoolean(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), this.isPrivatePayEnabled());
               args.putBoolean(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), switchHost);
               this.bonusDialog.storeBundle(args);
          }

          // Called for both show and hide, after the arguments are stored.
          super.toggleBonusDialog(show, switchHost, giftItem);
     }

     @Override
     public void initPresenters(View view) {
          // The superclass binds its presenters first; each of the three below is bound once, and
          // a null view binds none of them.
          super.initPresenters(view);
          if (this.liveBackgroundPresenter == null && view != null) {
               this.liveBackgroundPresenter = bindPresenter(view, new com.galvatix.video.chat.presenter.livebackground.LiveBackgroundPresenter());
          }
          if (this.anchorSubscriptionPresenter == null && view != null) {
               this.anchorSubscriptionPresenter = bindPresenter(view, new com.beldetia.anchor.subscription.presenter.AnchorSubscriptionUpPresenter());
          }
          if (this.wishListPresenter == null && view != null) {
               this.wishListPresenter = bindPresenter(view, new com.galvatix.video.chat.presenter.wishlist.WishListPresenter());
          }
     }

     @Override
     public void initPresenters2() {
          // Does nothing until the room presenter exists.
          if (this.roomPresenter != null) {
               this.roomPresenter.reloadAll(true, 0);
          }
     }

     public boolean canStartVcall() {
          String deviceTag = DeviceInfo.tag;
          // Every condition must hold: Android 6.0 (API 23) or later, sending allowed, isLoggedIn
          // false, not a special type, a room presenter with code 213 enabled, and not a special
          // room.
          if (Build.VERSION.SDK_INT >= 23 && this.canSendMessage() && !this.isLoggedIn() && !this.isSpecialType() && this.roomPresenter != null && this.roomPresenter.isCodeEnabled(213) && !this.isSpecialRoom()) {
               return true;
          }
          return false;
     }

     public boolean isTypeEightRoom() {
          // False for any activity that is not a LiveRoomActivity.
          return this.attachedActivity instanceof LiveRoomActivity && ((LiveRoomActivity)this.attachedActivity).liveType == 8;
     }

     @Override
     public boolean hasSticker(String userId) {
          // An empty or null id is never a call user.
          if (TextUtils.isEmpty(userId)) {
               return false;
          }
          HostVCallHintManage vcallHintManage = this.vcallHintManager;
          VCallUser vCallUser = null;
          // The second user is checked before the first, and ids compare without case, unlike
          // selectUser, which uses exact equals.
          if (!TextUtils.isEmpty(userId) && vcallHintManage.secondUser != null && vcallHintManage.secondUser.userId.equalsIgnoreCase(userId)) {
               vCallUser = vcallHintManage.secondUser;
          } else if (!TextUtils.isEmpty(userId) && vcallHintManage.firstUser != null && vcallHintManage.firstUser.userId.equalsIgnoreCase(userId)) {
               vCallUser = vcallHintManage.firstUser;
          }
          if (vCallUser != null) {
               return true;
          }
          return false;
     }

     public void showDrareLiaDialog() {
          CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
          CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
          // A new dialog is made only when none is open and the room is bound to a live activity.
          if (this.newUpDrareLiaDialog == null && this.roomInfo != null && this.isActivityAlive()) {
               NewUpDrareLiaDialog newUpDrareLiaDialog = new NewUpDrareLiaDialog(this.roomInfo, this.roomId2);
               this.newUpDrareLiaDialog = newUpDrareLiaDialog;
               // Both dismissal paths clear the field, so the next call may open a new dialog.
               newUpDrareLiaDialog.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                         LiveRoomFragment2.this.newUpDrareLiaDialog = null;
                    }
               };
               newUpDrareLiaDialog.cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                         LiveRoomFragment2.this.newUpDrareLiaDialog = null;
                    }
               };
               // A listener with no overrides: the dialog's actions take no room-side action.
               newUpDrareLiaDialog.listener = new NewUpDrareLiaDialog.DialogActionListener() {
               };


               newUpDrareLiaDialog.show2(this.getChildFragmentManager(), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
               // The promotion is shown right after the dialog, on the same call.
               this.showPromotion(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
          }
     }

     @Override
     public void onJoinChatroomNotify(JoinChatroomMsgContent joinChatroomMsgContent) {
          // Only an AI user's join, with a live session, is reported; any other join does nothing.
          if (this.liveSession != null && joinChatroomMsgContent != null && joinChatroomMsgContent.isAiUser()) {
               XorCodec codec = CryptoTables.tableL;
               MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
               reporter.addField(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
               reporter.addField(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
               reporter.addField(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
               String extraKey = codec.decode(new byte[]{}, new byte[]{});
               StringBuilder builder = new StringBuilder();
               builder.append(codec.decode(new byte[]{}, new byte[]{}));
               // The report text is built in order: the user token, the room's gameId, a
               // timestamp, then the joining uid.
               builder.append(UserManager.instance.getToken());
               builder.append(codec.decode(new byte[]{}, new byte[]{}));
               builder.append(this.roomInfo.gameId);
               TextBuilder.appendXorTimestamp(codec, new byte[]{}, new byte[]{}, builder);
               StringBuilder uidBuilder = builder.append(codec.decode(new byte[]{}, new byte[]{})).append(joinChatroomMsgContent.getUid());
               String extraValue = TextBuilder.appendXorCodec(codec, new byte[]{}, new byte[]{}, uidBuilder);
               // A null value is sent as an empty string, so the field is always present.
               reporter.addField(extraKey, extraValue == null ? "" : extraValue);
               reporter.send();
               // Recording starts only when the message asks for it, the engine exists and the
               // session's state is 0.
               if (joinChatroomMsgContent.isNeedRecord() && this.liveSession.engine != null && this.liveSession.state == 0) {
                    this.liveSession.engine.startRecordVoiceInfoToUpload();
               }
          }
     }

     @Override
     public void onLeaveChatroom(LeaveChatroomMsgContent leaveChatroomMsgContent) {
          // Only an AI user's leave, with a live session, is reported.
          if (this.liveSession != null && leaveChatroomMsgContent.isAiUser()) {
               XorCodec codec = CryptoTables.tableL;
               MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
               reporter.addField(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
               reporter.addField(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
               reporter.addField(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
               String extraKey = codec.decode(new byte[]{}, new byte[]{});
               StringBuilder builder = new StringBuilder();
               builder.append(codec.decode(new byte[]{}, new byte[]{}));
               builder.append(UserManager.instance.getToken());
               builder.append(codec.decode(new byte[]{}, new byte[]{}));
               builder.append(this.roomInfo.gameId);
               TextBuilder.appendXorTimestamp(codec, new byte[]{}, new byte[]{}, builder);
               StringBuilder uidBuilder = builder.append(codec.decode(new byte[]{}, new byte[]{})).append(leaveChatroomMsgContent.getUid());
               String extraValue = TextBuilder.appendXorCodec(codec, new byte[]{-124, -52}, new byte[]{-90, -79}, uidBuilder);
               reporter.addField(extraKey, extraValue == null ? "" : extraValue);
               reporter.send();
               // Recording is ended whenever the engine exists and the state is 0, without the
               // need-record check the join path makes.
               if (this.liveSession.engine != null && this.liveSession.state == 0) {
                    this.liveSession.engine.endRecordVoiceInfoToUpload();
               }
          }
     }

     @SuppressLint("")
     public void showRevenueText(@NonNull AnchorSubscriptionMsgContent content) {
          // Panel item 22 holds the revenue text; any missing piece skips the update.
          if (this.bonusListView == null) {
               return;
          }
          PanelItem item = this.bonusListView.getItem(22);
          if (item != null) {
               View view = item.view;
               if (view != null) {
                    LMTextView textView = view.findViewById(com.plusme.live.R.id.ksw);
                    if (textView != null) {
                         textView.setVisibility(View.VISIBLE);
                         StringBuilder sb = new StringBuilder();
                         // XOR-decode the obfuscated prefix bytes
                         byte[] deobfuscated = new byte[]{0, -125};
                         byte[] keyBytes = new byte[]{43, -89};
                         int keyIndex = 0;
                         for (int i = 0; i < deobfuscated.length; i++) {
                              if (keyIndex >= keyBytes.length) {
                                   keyIndex = 0;
                              }
                              deobfuscated[i] ^= keyBytes[keyIndex];
                              keyIndex++;
                         }
                         String deobfuscatedString = new String(deobfuscated, StandardCharsets.UTF_8);
                         sb.append(deobfuscatedString);

                         // The revenue from the message follows the fixed prefix.
                         sb.append(content.getRevenue());
                         textView.setText(sb.toString());
                    }
               }
          }
     }


     public final void initBackMusicCallback() {
          // The controller and its binding are made only once.
          if (this.liveEventFlow == null) {
               this.liveEventFlow = new PlaylistController();
               this.liveEventFlow.binding = new FragmentBridge(LiveRoomFragment2.this) {
                    @Override
                    public int play() {
                         // play returns -1 when there is no session, it is not recording, or the
                         // fragment is not added or its activity is gone; otherwise it stops the
                         // pushed live music if the engine is working and returns 0.
                         AudioRecorder liveSession = LiveRoomFragment2.this.liveSession;
                         if (liveSession == null) {
                              return -1;
                         }
                         if (!liveSession.isRecording()) {
                              return -1;
                         }
                         if (!LiveRoomFragment2.this.isAdded() || !LiveRoomFragment2.this.isActivityAlive()) {
                              return -1;
                         }
                         AudioRecorder currentSession = LiveRoomFragment2.this.liveSession;
                         if (currentSession.engine != null && currentSession.engine.isWorking()) {
                              currentSession.engine.stopPushLiveMusic();
                         }
                         return 0;
                    }
               };
               // The engine is given the controller only on the call that creates it, and only if
               // the session is recording and the fragment is added at that moment.
               if (this.liveSession != null && this.liveSession.isRecording() && this.isAdded()) {
                    this.liveSession.engine.setLiveBackMusicCallBack(this.liveEventFlow);
               }
          }
     }

     public void hideBottomPanel() {
          // Nothing happens if the picker was never made.
          if (this.bottomPanel3 == null) {
               return;
          }
          // The picker is removed but its reference kept, so resetPanel can show it again.
          this.getChildFragmentManager().beginTransaction().remove(this.bottomPanel3).commitAllowingStateLoss();
          this.contentView.findViewById(com.plusme.live.R.id.ftm).setVisibility(View.GONE);
          this.isBottomPanelShown = false;
     }


     @Override
     public void onDetachExtra() {

     }

     @Override
     public void onLiveVideoStop(LiveVideoStopMsgContent liveVideoStopMsgContent) {
          // Returns early when the activity is gone or not attached.
          if (!this.isActivityAlive()) {
               return;
          }
          Activity activity = this.attachedActivity;
          if (activity == null) {
               return;
          }
          if (activity instanceof LiveRoomActivity) {
          }
     }

     @Override
     public void showRevenueViewIfNeeded() {

     }

     public boolean isExtraEnabled() {
          return false;
     }

     public PrivatePayLiveController getPrivatePayController() {
          // Reads getActivity, not attachedActivity; gives null for any other activity.
          return (this.getActivity() instanceof LiveRoomActivity) ?
                  ((LiveRoomActivity) this.getActivity())
                          .privatePayController : null;

     }

     public boolean isPrivatePayEnabled() {
          PrivatePayLiveController controller = this.getPrivatePayController();
          // False when there is no controller.
          return controller != null && controller.enabled;
     }

     @Override
     public boolean isLiveRoomStarted() {
          return this.getScreenMode() == 11;
     }

     @Override
     public boolean isLoading() {
          return this.attachedActivity instanceof LiveRoomActivity && ((LiveRoomActivity) this.attachedActivity).liveType == 10;
     }

     @Override
     public UserProfile getVcallHelper() {
          return UserManager.instance.getCurrentUser().clone();
     }

     @Override
     public HostVCallHintManage getVcallHintManager() {
          return this.vcallHintManager;
     }

     public void onExtraBanty(UserInfo2 userInfo) {
     }

     public void onExtraPair(String first, String second) {
     }

     public void onPositionChanged(int first, int second) {
     }

     public void showGiftPanelForUser(boolean ping, VCallUser user, GiftSelectedInfo giftSelectedInfo, Version version) {
          if (this.roomInfo != null && this.isActivityAlive() && this.giftPanel != null) {
               if (ping) {
                    this.pingLiveController();
               } else {
                    if (this.audioPlayer2 != null && this.isTaskRunning() && this.isReady2()) {
                         this.giftPanel.updateSendTarget(this.audioPlayer2.targetInfo);
                    } else if (user != null) {
                         // A call user becomes a VCALL gift target built from their id, nickname
                         // and avatar with both room ids, and an empty string in the fifth place.
                         SendGiftTargetInfo target = new SendGiftTargetInfo(user.userId, this.roomId3, user.nickname, user.avatarUrl, "", this.roomId2, CommonsSDK.GiftType.VCALL);
                         this.giftPanel.updateSendTarget(target);
                         // Only a type-eight room with a chatRoomManager uses that manager's
                         // callback; every other case falls back to vcallGiftCallback.
                         if (this.isTypeEightRoom()) {
                              if (this.chatRoomManager != null) {
                                   this.giftPanel.setVcallCallback(this.chatRoomManager.getGiftCallback());
                              } else {
                                   this.giftPanel.setVcallCallback(this.vcallGiftCallback);
                              }
                         } else {
                              this.giftPanel.setVcallCallback(this.vcallGiftCallback);
                         }
                    } else {
                         this.giftPanel.updateSendTarget(null);
                    }

                    // Unlike showGiftPanel, this passes the version on to the panel.
                    this.giftPanel.showGiftPanel(this.getChildFragmentManager(), giftSelectedInfo, version);
               }

          }
     }

     /**
      * Package-private and abstract: each room screen in this package gives its layout, which
      * onCreateView inflates once.
      */
     abstract int getLayoutId();

     /**
      * Runs once, right after the first inflate, to bind the subclass's views.
      */
     abstract void initViews();

     @Override
     public void onDestroyViewExtra() {
     }

     public void onMgsDismiss(UserInfo2 userInfo2) {
     }

     /**
      * Of all its callbacks only onLetterMsg acts, and the two callbacks that return a value both
      * return 2.
      */
     public MsgEventListener letterMsgListener = new MsgEventListener() {
          @Override
          public void onLetterMsg(LetterMsg letterMsg) {
               // A letter whose readState is not 2 refreshes item 12's visibility and the view
               // state, posted to the main thread because the message may come in on another
               // thread.
               if(letterMsg.readState != 2) {
                    LiveRoomFragment2.this.mainHandler.post(new Runnable() {
                         @Override
                         public void run() {
                              LiveRoomFragment2.this.bonusListView.refreshVisibility(12);
                              LiveRoomFragment2.this.updateViewVisibility(true);
                         }
                    });
               }
          }

          @Override
          public void onNoteMsg(NoteLetterMsg noteLetterMsg) {
          }

          @Override
          public void onFlowTranslateMsg(MsgFlowTranslateMessage msgFlowTranslateMessage) {
          }

          @Override
          public void onNotificationMsg(BaseNotificationMsgContent baseNotificationMsgContent) {
          }

          @Override
          public void onLetterSysMsg(LetterSysMsgContent letterSysMsgContent) {
          }

          @Override
          public void onGroupMsg(GroupMsg groupMsg) {
          }

          @Override
          public void onUserInfo(UserInfo userInfo, SessionRequest bean) {
          }

          @Override
          public void onInviteNewUser(InviteNewUserEventMessage inviteNewUserEventMessage) {
          }

          @Override
          public int onSittingReward(SittingRewardMsgContent sittingRewardMsgContent) {
               return 2;
          }

          @Override
          public void onSelviTecInvite(SelviTecInviteConnectBeamMessage selviTecInviteConnectBeamMessage) {
          }

          @Override
          public void onLuckyTurntableReward(LuckyTurntableRewardMsgContent luckyTurntableRewardMsgContent) {
          }

          @Override
          public int onChargePrize(ChargePrizeMsgContent chargePrizeMsgContent) {
               return 2;
          }

          @Override
          public void onTeamPKInvite(TeamPKUpLiveInviteMessage teamPKUpLiveInviteMessage) {
          }

          @Override
          public void onActiveDialogLetter(ActiveDialogLetterMsgContent activeDialogLetterMsgContent) {
          }

          @Override
          public void onNVIPTools(NVIPToolsMsgContent nviPToolsMsgContent) {
          }
     };
     /**
      * Posted by scheduleRefresh; it runs onRefreshDelayed, which is empty here.
      */
     public Runnable countdownRunnable = new Runnable() {
          @Override
          public void run() {
               LiveRoomFragment2.this.onRefreshDelayed();
          }
     };
     public LiveSettingDialog.Listener settingDialogListener = new LiveSettingDialog.Listener() {
          @Override
          public void onTitleChanged(String title) {
               // An empty title keeps the old one.
               if (!TextUtils.isEmpty(title)) {
                    LiveRoomFragment2.this.roomInfo.title = title;
               }
          }

          @Override
          public void onConfirm(boolean confirmed) {
               // Confirming and cancelling go to different activity methods; the cast assumes a
               // LiveRoomActivity.
               if (confirmed) {
                    ((LiveRoomActivity) LiveRoomFragment2.this.attachedActivity).onSettingConfirmed();
               } else {
                    ((LiveRoomActivity) LiveRoomFragment2.this.attachedActivity).onSettingCancelled(true, false);
               }
               // The page view is reported after either answer.
               ChatUtils.reportPageView(LiveRoomFragment2.this.roomId3, 3, 0, 2, 1);
          }
     };

     public boolean onCheckTarget(String userId) {
          return false;
     }

     public void onRefreshDelayed() {

     }

     @Override
     public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
          // The superclass sees the result first; then the current proxy gets it, if one is open.
          super.onActivityResult(requestCode, resultCode, data);
          if(this.dialogFragmentProxy != null) {
               this.dialogFragmentProxy.dispatchActivityResult(requestCode, resultCode, data);
          }
     }

     public void reportHome() {
          // The dialog and its host are built only when no dialog exists; most host actions
          // forward to the room and then dismiss the dialog.
          if(this.emotionDialog == null) {
               this.emotionDialog = new RoomEmotionDialog(this.roomId2, this.roomId3, this.mainHandler, new EmojiHost() {
                    @Override
                    public String getName() {
                         // Gives roomId3 as the name and, below, roomId2 as the token.
                         return LiveRoomFragment2.this.roomId3;
                    }

                    @Override
                    public void setItem(FeedItem feedItem) {
                         if (LiveRoomFragment2.this.roomLevelPresenter != null) {
                              LiveRoomFragment2.this.roomLevelPresenter.reportEvent(feedItem);
                         }
                         if (LiveRoomFragment2.this.emotionDialog != null) {
                              LiveRoomFragment2.this.emotionDialog.dismiss();
                         }
                    }

                    @Override
                    public void refresh() {
                         LiveRoomFragment2.this.sendInfoMessage();
                         if (LiveRoomFragment2.this.emotionDialog != null) {
                              LiveRoomFragment2.this.emotionDialog.dismiss();
                         }
                    }

                    @Override
                    public void setBusy(boolean isBusy) {
                    }

                    @Override
                    public boolean isEnabled() {
                         if (LiveRoomFragment2.this.roomLevelPresenter != null) {
                              return LiveRoomFragment2.this.roomLevelPresenter.isEnabled();
                         }
                         return false;
                    }

                    @Override
                    public void setState(int i) {
                    }

                    @Override
                    public String getToken() {
                         return LiveRoomFragment2.this.roomId2;
                    }

                    @Override
                    public boolean isLoading() {
                         // The dialog counts as loading while a link, call or PK runs.
                         return LiveRoomFragment2.this.isInteractionActive();
                    }

                    @Override
                    public void addListener(FeedPage itemData) {
                         LiveRoomFragment2.this.showRoomLevelDialog(itemData);
                         if (LiveRoomFragment2.this.emotionDialog != null) {
                              LiveRoomFragment2.this.emotionDialog.dismiss();
                         }
                    }

                    @Override
                    public void showMessage(int code, String title) {
                         LiveRoomFragment2.this.openRoomLevelDetail();
                         if (LiveRoomFragment2.this.emotionDialog != null) {
                              LiveRoomFragment2.this.emotionDialog.dismiss();
                         }
                    }

                    @Override
                    public void removeListener(FeedPage itemData) {
                         // A null item does nothing and leaves the dialog open.
                         if (itemData != null) {
                              LiveRoomFragment2.this.reportEvent(itemData.code, itemData.title);
                              if (LiveRoomFragment2.this.emotionDialog != null) {
                                   LiveRoomFragment2.this.emotionDialog.dismiss();
                              }
                         }
                    }
               });
               // Clearing the field on dismiss means the next reportHome builds a new dialog.
               this.emotionDialog.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                         LiveRoomFragment2.this.emotionDialog = null;
                    }
               };
          }

          FragmentManager childFragmentManager = this.getChildFragmentManager();
          byte[] tagBytes = new byte[]{};
          byte[] tagKey = new byte[]{-64, 50};
          int tagKeyIndex = 0;
          for (int i = 0; i < tagBytes.length; i++) {
               if (tagKeyIndex >= tagKey.length) {
                    tagKeyIndex = 0;
               }
               tagBytes[i] ^= tagKey[tagKeyIndex];
               tagKeyIndex++;
          }
          this.emotionDialog.show2(childFragmentManager, new String(tagBytes, StandardCharsets.UTF_8));
     }


     public void scheduleRefresh() {
          // 100 ms normally, 1000 ms in debug mode; each call posts the runnable again, so calls
          // made before it runs queue more than one run.
          long delay = !DebugFlags.isDebugMode?100L:1000L;
          this.mainHandler.postDelayed(this.countdownRunnable, delay);
     }

     public void startBackgroundMusic() {
          byte[] nameBytes = new byte[]{};
          byte[] nameKey = new byte[]{18, -5};
          int nameKeyIndex = 0;
          for (int i = 0; i < 6; i++) {
               if (nameKeyIndex >= nameKey.length) {
                    nameKeyIndex = 0;
               }
               nameBytes[i] ^= nameKey[nameKeyIndex];
               nameKeyIndex++;
          }
          this.backgroundMusicPlayer = new SoundEffectPlayer(new String(nameBytes, StandardCharsets.UTF_8));
          byte[] fileBytes = new byte[]{};
          byte[] fileKey = new byte[]{52, -38};
          int fileKeyIndex = 0;
          for (int i = 0; i < 10; i++) {
               if (fileKeyIndex >= fileKey.length) {
                    fileKeyIndex = 0;
               }
               fileBytes[i] ^= fileKey[fileKeyIndex];
               fileKeyIndex++;
          }
          String absolutePath = Mp3DownloadMgr.instance.getFile(new String(fileBytes, StandardCharsets.UTF_8)).getAbsolutePath();
          this.backgroundMusicPlayer.start(absolutePath);
          if(this.backgroundMusicPlayer.handler != null) {
               // If the player has a handler, message 2 is sent to it 300 ms after start.
               this.backgroundMusicPlayer.handler.sendEmptyMessageDelayed(2, 300L);
          }

     }

     @Override
     public void closeLiveRoom() {
          // Leaves only while the activity is alive and attached; the cast assumes a
          // LiveRoomActivity.
          if (this.isActivityAlive()) {
               Activity activity = this.attachedActivity;
               if (activity != null) {
                    ((LiveRoomActivity) activity).exitRoom(6, false, 0, false);
               }
          }
     }

     // Hooks of the live rooms: the room screens override those that their layouts and messages
     // need; one that does not keeps the plain behaviour below.

     /** Handler that the room's delayed work runs on. */
     public android.os.Handler getHandler() {
          return this.mainHandler;
     }

     /** The room's root layout (R.id.akb) once the views are bound. */
     @Override
     public androidx.constraintlayout.widget.ConstraintLayout getRootLayout() {
          // Falls back to the superclass's layout until resizableLayout is bound.
          return this.resizableLayout != null ? this.resizableLayout : super.getRootLayout();
     }

     @Override
     public boolean isMicOn() {
          return isMicOn2();
     }

     @Override
     public void setMicMuted(boolean mute) {
          // Only the flag changes; the engine is not told, and isMicOn2 reads the new value.
          this.micMuted = mute;
     }

     @Override
     public void setAudioMixingMode(int mode) {
          // The superclass is told first, then the room control, if any.
          super.setAudioMixingMode(mode);
          if (this.liveRoomInfo != null) {
               this.liveRoomInfo.setAudioMixingMode(mode);
          }
     }

     @Override
     public void startExternalAudioMixer(app.model10.AudioMixerConfig audioMixerConfig) {
          // Same order as setAudioMixingMode: the superclass first, then the room control.
          super.startExternalAudioMixer(audioMixerConfig);
          if (this.liveRoomInfo != null) {
               this.liveRoomInfo.startExternalAudioMixer(audioMixerConfig);
          }
     }

     /** The seats of the room's call, with the users on them. */
     @Override
     public java.util.List<EmojiPreviewQueue> getMessageList() {
          return this.vcallControl != null ? this.vcallControl.getUsers() : null;
     }

     public boolean canShowPanel() {
          // Needs canShowDialog to hold with the panel not expanded.
          return this.canShowDialog() && !this.isPanelExpanded();
     }

     public boolean isConnected2() {
          return this.liveSession != null && this.liveSession.isConnected();
     }

     public app.live.remote.RemoteVideoInfo getRemoteVideoInfo() {
          return this.liveSession != null ? this.liveSession.getRemoteInfo() : null;
     }

     public int getSolutionId() {
          return this.liveSession != null ? this.liveSession.getSolution() : 0;
     }

     public int getAiModeState() {
          // The solution id is reported only while the hint manager is visible; otherwise 0.
          return this.vcallHintManager != null && this.vcallHintManager.visible ? this.getSolutionId() : 0;
     }

     public int getAudienceCount() {
          // 0 when there is no session.
          return this.liveSession != null ? this.liveSession.count : 0;
     }

     public void setRemoteIndex(String streamId, int index) {
          if (this.liveSession != null) {
               this.liveSession.setRemoteIndex(streamId, index);
          }
     }

     public void setVideoEnabled(int type, boolean enabled) {
          if (this.liveSession != null) {
               // The type is not read; the second argument to enableVideo is always true.
               this.liveSession.enableVideo(enabled, true);
          }
     }

     public void setRemotePreviewId(String streamId) {
          if (this.liveSession != null && this.liveSession.engine != null) {
               this.liveSession.engine.setRemotePreviewId(streamId);
          }
     }

     public void shutdownRemoteVideo(String streamId) {
          if (this.liveSession != null && this.liveSession.engine != null) {
               this.liveSession.engine.shutdownRemoteVideo(streamId);
          }
     }

     public void onRemoteVideoInfo(app.live.LiveEventListener listener) {
          if (this.liveSession != null) {
               this.liveSession.attach(listener);
          }
     }

     public void sendMixStreamMessage() {
          if (this.liveSession != null && this.liveSession.engine != null) {
               this.liveSession.engine.sendMixStreamMessage();
          }
     }

     public boolean isAudioRoom() {
          return this.isVoiceRoom();
     }

     public boolean isFloatingMode() {
          return false;
     }

     public boolean isPanelLocked() {
          return false;
     }

     /** Whether the recharge the room asks for may be shown: only to a signed-in user of a live screen. */
     public boolean onRechargeRequired(int type) {
          // The type is not read; the answer is whatever canRecharge gives.
          return this.canRecharge();
     }

     public void onRongMessage(io.rong.imlib.model.MessageContent content) {
          super.onRongMessage(content);
     }

     public void handleBonusMessage(com.app.immsg.msg.BonusMsgContent content) {
          // The bonus message goes into the room's message list.
          this.addMessage(content);
     }

     public void handleBonusMessageStub(View container, String roomId) {
     }

     public void onSeatIndexChanged(int index) {
     }

     public void onLiveTips(com.app.immsg.msg.LiveTipsMsgContent content) {
     }

     public void onAnchorLevelUp(com.app.immsg.bean.AnchorLevelUpData data) {
     }

     public void onAnchorSubscription(AnchorSubscriptionMsgContent content) {
          if (this.anchorSubscriptionPresenter != null) {
               this.anchorSubscriptionPresenter.onSubscriptionMsg(content);
          }
     }

     public void onChatMessageClosed(app.chat.message.ChatMessage msg, boolean enablePunishing) {
     }

     public void updateVerifyState(boolean begin, boolean result, String userId, String avatarUrl) {
     }

     public void onVCallUserJoined(VCallUser user) {
     }

     public void onVCallStateChanged(boolean showButton, boolean connecting, String roomId) {
     }

     public void onVCallStateChanged(int state) {
     }

     public void showVCallManage(int type, int extra) {
     }

     public void onEngineError(int code, String errorMsg) {
     }

     public void onLiveEvent(String value) {
     }

     public void showDefaultTab() {
          // Binding a null user is what shows the default tab.
          this.bindUserInfo(null);
     }

     public void showChatInput() {
          this.showInputPanel();
     }

     public void onVisibilityChanged(boolean visible) {
     }

     public void initGuardViewStub() {
     }

     public void initGuardView() {
     }

     public void clearVideoCallback() {
     }

     public void onCloseClick() {
     }

     public void onPanelClosed() {
     }

     public void onGiftPanelClosed() {
     }

     public void onPanelStateChanged(boolean open) {
          // Stores the panel state that canShowPanel reads through isPanelExpanded.
          this.setPanelExpanded(open);
     }

     public void onShareResult(boolean success, String message) {
     }

     public void onDiamondsChanged(long count) {
     }

     public void decodeAndDiscard(int value) {
     }

     public void resetInputPanel() {
          if (this.msgInputFragment != null) {
               // Switching to mode 0 resets the input panel; nothing happens without an input
               // fragment.
               this.msgInputFragment.switchMode(0);
          }
     }

     public void setNickname(String nickname) {
     }

     public void setSeatLocked(int seatIndex, boolean locked) {
     }

     public void showResultDialog(int reason, String errorCode) {
          // Passes the reason and error code to the recharge dialog unchanged.
          this.showRechargeDialog(reason, errorCode);
     }

     public void onCodedEvent(int from, String amount, String total) {
     }
}
