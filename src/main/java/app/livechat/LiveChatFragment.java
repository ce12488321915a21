/*
 * Base live-room chat fragment that stores SDK listeners registered by the host, fills the shared
 * room parameters, and runs the follow flow for the room's host. Follow and room-detail requests
 * go through HttpRequests.request only when UserManager reports a level is set; otherwise
 * AppManager.service.launch is called instead. Results are fanned out to hostPresenter,
 * alveRelPresenter, the main handler and the app event bus. Follow changes arriving as UserTag
 * events and CardInfo lookups feed the same hostPresenter.setHostFlags path. When the current user
 * joins the chatroom, a danmaku is queued on the LiveRoomFragment that was registered as the
 * room-change listener.
 */
package app.livechat;

import android.view.View;
import anchor.subscribe.pay.SubscriptionTipHelper;
import app.card.UserCardInfo;
import app.session.ChatTarget;
import com.galvatix.video.chat.presenter.host.IDrabeVanPresenter;
import com.galvatix.video.chat.presenter.alverel.IObsSceneRankPresenter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.content.AnalyticsReporter;
import app.core3.AppManager;
import danmaku.DanmakuController;
import events.EventDispatcher;
import app.main.GameItem;
import app.dialog20.HttpRequests;
import app.dialog20.RequestDispatcher;
import app.dialog20.ValueCallback2;
import params.RoomParamsSource;
import app.dialog6.PermissionHelper;
import app.livechat.TaskRunnable;
import app.support2.Preferences;
import app.res.ResourceProvider;
import room.LiveRoomActivity;
import app.live.room.LiveRoomFragment;
import app.session.CardInfo;
import app.session.UserManager;
import app.session.UserProfile;
import app.util.StatsReporter;
import app.text.TextBuilder;
import user.list.UserTag;
import app.vcall.net.RoomInfoRequest;

import com.app.immsg.msg.DanmakuMsgContent;
import com.app.immsg.msg.GroupAudioOperMsgContent;
import com.app.immsg.msg.JoinChatroomMsgContent;
import com.beldetia.livesdk.ChatFraSdk;

import java.nio.charset.StandardCharsets;

public abstract class LiveChatFragment extends AbstractLiveChatFragment {
    // <editor-fold defaultstate="collapsed" desc="Fields">
    
    public static final int STATE_IDLE = 0;
    
    // Follow results are posted to the event bus at most once each
    public boolean successReported = true;
    /**
     * Both flags start true, meaning a post is still allowed; loadRoomDetail clears each one after
     * its first post and nothing in this class sets them back.
     */
    public boolean failureReported = true;
    
    /**
     * When true, the next loadRoomDetail skips its session analytics report once and clears the
     * flag, so only that single call is affected.
     */
    public boolean skipNextLoad = false;
    /**
     * Holds the VcallListener passed to setVcallListener.
     */
    public ChatFraSdk.VcallListener messageListener;
    /**
     * Holds the PkListener passed to setPkListener and is what getChatSdkConfig returns, so it is
     * null until setPkListener has run.
     */
    public ChatFraSdk.PkListener roomListener;
    /**
     * Holds the RoomChangeListener passed to setRoomChangeListener; onJoinChatroom casts it to
     * LiveRoomFragment.
     */
    public ChatFraSdk.RoomChangeListener giftListener2;
    /** Scene rank presenter of the room; told of follow results. */
    public IObsSceneRankPresenter alveRelPresenter;
    /** Whether follow results are posted to the event bus. */
    public boolean reportEnabled = true;
    /** True while the room is live rather than a replay. */
    public boolean isLive = true;
    /** Where the user came into this room from. */
    public String roomSource;
    /** Toggle of the sticker panel; hidden while a sticker is on. */
    public View stickerToggle;
    public boolean stickerMode;

    public void setStickerMode(boolean stickerMode) {
        this.stickerMode = stickerMode;
    }

    /** Opens the private chat with the user of the card. */
    public void showUserCard(UserCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        ChatTarget target = new ChatTarget();
        target.userId = cardInfo.uid;
        target.nickName = cardInfo.name;
        target.avatar = cardInfo.avatar;
        openPrivateChat(target);
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Listener Setters">
    
    @Override
    public void setAutoPlay(boolean autoPlay) {
        // The autoPlay argument is not read: every call passes true to updateViewVisibility.
        updateViewVisibility(true);
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Room Params">
    
    @Override
    public void initRoomParams(RoomParamsSource source) {
        // The superclass fills roomParams first, so the assignments below overwrite whatever it
        // set for these fields.
        super.initRoomParams(source);
        roomParams.roomId = roomId2;
        roomParams.source = roomSource;
        roomParams.configId = roomConfig.id;
        roomParams.configName = roomConfig.name;
        roomParams.userId = UserManager.instance.getAccount().userId;
        // active always ends up false here, whatever the superclass or source put in it.
        roomParams.active = false;
    }

    /** A viewer's room also follows the viewer's subscription to its anchor. */
    @Override
    public void initPresenters(View view) {
        super.initPresenters(view);
        if (anchorSubscriptionWatchPresenter == null && view != null && getActivity() != null) {
            anchorSubscriptionWatchPresenter = bindPresenter(view,
                    new com.beldetia.anchor.subscription.presenter.AnchorSubscriptionWatchPresenter(this, getRoomId()));
            // The subscription guide, tip and watch tip each check the viewer's status a minute later.
            SubscriptionTipHelper tipHelper = new SubscriptionTipHelper();
            tipHelper.scheduleMessage(1, this);
            tipHelper.scheduleMessage(2, this);
            tipHelper.scheduleMessage(3, this);
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Listener Getters">
    
    @Override
    public ChatFraSdk.PkListener getChatSdkConfig() {
        // Returns the PkListener stored by setPkListener, not a separate config object.
        return roomListener;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Listener Setters (Video Call)">
    
    @Override
    public void setVcallListener(ChatFraSdk.VcallListener listener) {
        messageListener = listener;
    }

    @Override
    public void setPkListener(ChatFraSdk.PkListener listener) {
        roomListener = listener;
    }

    @Override
    public void setRoomChangeListener(ChatFraSdk.RoomChangeListener listener) {
        giftListener2 = listener;
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Follow Actions">
    
    @Override
    public void sendFollowRequest(String anchorId) {
        // Without a level set, no request is sent and the app service is launched instead.
        if (UserManager.instance.isLevelSet()) {
            HttpRequests.request(
                anchorId,
                true,
                0,
                1,
                roomId3,
                new ValueCallback2() {
                    // All handling sits in onError, which receives the follow flag; onSuccess is
                    // empty, so nothing below runs through that path.
                    @Override
                    public void onError(Object error, boolean follow) {
                        if (alveRelPresenter != null) {
                            alveRelPresenter.setFollowState(follow, anchorId);
                        }
                        // The rank presenter is updated synchronously on the callback's thread,
                        // while the rest is handed to the main handler with the callback, flag and
                        // anchor id.
                        mainHandler.post(new TaskRunnable(
                            this, follow, anchorId, 1));
                    }

                    @Override
                    public void onSuccess(Object response, boolean follow) {
                    }
                });
        } else {
            AppManager.service.launch(
                AppManager.application, 2, 4);
        }
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Room Detail Loading">
    
    public void loadRoomDetail() {
        if (UserManager.instance.isLevelSet()) {
            // A default module string is built by XORing each byte of moduleBytes with moduleKey,
            // with j cycling over 0 and 1; with one byte only the first key byte is used.
            byte[] moduleBytes = {111};
            byte[] moduleKey = {95, -125};
            for (int i = 0, j = 0; i < 1; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                moduleBytes[i] ^= moduleKey[j];
            }
            String module = new String(moduleBytes, StandardCharsets.UTF_8);
            
            // With room info present, the default module is replaced by reportValue run through
            // TextBuilder.concat, and a live-enter or room-enter stat is sent depending on isLive.
            if (roomInfo != null) {
                module = TextBuilder.concat(new StringBuilder(), roomInfo.reportValue, "");
                if (isLive) {
                    new StatsReporter().reportLiveEnter(
                        roomInfo.displayName,
                        roomInfo.subtitle,
                        roomInfo.gameKey);
                } else {
                    new StatsReporter().reportRoomEnter(
                        roomInfo.displayName,
                        roomInfo.subtitle,
                        roomInfo.gameKey);
                }
            }
            
            // The skip flag is consumed even though the request below still goes out.
            if (skipNextLoad) {
                skipNextLoad = false;
            } else {
                AnalyticsReporter.reportWithSession(
                    true, 1, roomId2, module);
            }
            
            // The second argument is the inverse of isLive, so live and non-live rooms send
            // different values for the same room id.
            HttpRequests.request(
                roomId2,
                !isLive,
                0, 1,
                roomId3,
                new ValueCallback2() {
                    @Override
                    public void onError(Object error, boolean success) {
                        // Follow flags are set with a false second argument here, unlike
                        // subscribeHostState, which passes true.
                        if (hostPresenter != null) {
                            hostPresenter.setHostFlags(success, false);
                        }
                        
                        mainHandler.post(new androidx.media3.exoplayer.audio.e_2(LiveChatFragment.this, success, 4));
                        
                        // Example: with reportEnabled true, a first true result posts
                        // FollowEvent(true, roomId2, anchorId3) and clears successReported; a
                        // second true result posts nothing, but a later false result still posts
                        // once because failureReported is separate.
                        if (reportEnabled && success && successReported) {
                            EventDispatcher.getDefault().post(
                                new ChatPresenter.FollowEvent(
                                    success, roomId2, anchorId3));
                            successReported = false;
                        }
                        if (reportEnabled && !success && failureReported) {
                            EventDispatcher.getDefault().post(
                                new ChatPresenter.FollowEvent(
                                    success, roomId2, anchorId3));
                            failureReported = false;
                        }
                        
                        // These checks come after the event posts, so a disabled reminder or
                        // enabled notifications never suppress the follow events.
                        if (Preferences.getInstance(attachedActivity).isReminderDisabled()) {
                            return;
                        }
                        if (PermissionHelper.areNotificationsEnabled2()) {
                            return;
                        }
                        // Reached only when the reminder is not disabled in preferences and
                        // notifications are not enabled.
                        mainHandler.post(new com.lanvitor.rtc.d_2(this, 10));
                    }

                    @Override
                    public void onSuccess(Object response, boolean roomExists) {
                    }
                });
        } else {
            AppManager.service.launch(
                AppManager.application, 2, 4);
        }
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Host State Subscription">
    
    public void subscribeHostState() {
        // With no chatListener nothing is requested, and hostPresenter keeps its current flags.
        if (chatListener != null) {
            chatListener.request(roomId2,
                new RequestDispatcher.ResultCallback() {
                    @Override
                    public void onSuccess(Object cardInfo) {
                        // Get follow state from CardInfo
                        if (cardInfo instanceof CardInfo) {
                            // followStatus must be exactly 1 to count as followed; any other
                            // value, including 0, yields false.
                            boolean success = 
                                ((CardInfo) cardInfo).followStatus == 1;
                            if (hostPresenter != null) {
                                hostPresenter.setHostFlags(success, true);
                            }
                        }
                    }

                    // Failures are ignored, so hostPresenter keeps whatever flags it had.
                    @Override
                    public void onFailure() {
                    }
                }, 0);
        }
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="VcallHelper Access">
    
    @Override
    public UserProfile getVcallHelper() {
        // Returns null when the activity is gone, is not a LiveRoomActivity, or has no current
        // fragment, so callers must handle null.
        if (!isActivityAlive()) {
            return null;
        }
        if (attachedActivity instanceof LiveRoomActivity) {
            LiveRoomActivity vcallActivity = (LiveRoomActivity) attachedActivity;
            if (vcallActivity.currentFragment != null) {
                // The profile comes from the activity's current fragment, not from this fragment.
                return vcallActivity.currentFragment.anchorInfo;
            }
        }
        return null;
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Lifecycle">
    
    @Override
    public void onCreate(@Nullable Bundle savedState) {
        super.onCreate(savedState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Event Handlers">
    
    public void onEventMainThread(UserTag follow) {
        // Handle follow state change event
        
        if (follow == null) {
            // Null events are dropped before any presenter is touched.
            return;
        }

        // Update room follow state
        if (!TextUtils.isEmpty(roomId2)
                && TextUtils.equals(roomId2, follow.userId)) {
            // Reached only when roomId2 is non-empty and equals the event's userId; the followed
            // flag is also passed on to onLiveStateChanged, but only when hostPresenter exists.
            if (hostPresenter != null) {
                hostPresenter.setHostFlags(follow.isFollowed, false);
                onLiveStateChanged(follow.isFollowed);
            }
        }

        // Update treasure pendant follow state
        if (treasurePendantPresenter != null) {
            // The treasure pendant gets every non-null event, whether or not its userId matches
            // this room.
            treasurePendantPresenter.updateValidId(follow.isFollowed, follow.userId, false);
        }
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Virtual Method Overrides">
    
    @Override
    public void addExitListener(ChatFraSdk.ExitListener listener) {
    }

    @Override
    public void setShowTips(boolean show) {
    }

    @Override
    public void onJoinChatroom(JoinChatroomMsgContent content, boolean isMine) {
        // The superclass handles the join first; the echo below only adds to it.
        super.onJoinChatroom(content, isMine);
        
        // Echo the current user's own join as a danmaku in the room
        if (giftListener2 != null && isMine) {
            // The registered RoomChangeListener has to be a LiveRoomFragment, because this cast
            // throws ClassCastException for any other implementation.
            LiveRoomFragment roomFragment = (LiveRoomFragment) giftListener2;
            if (roomFragment.chatPanel != null && roomFragment.danmakuController != null) {
                GameItem info = roomFragment.roomInfo;
                // The echo needs room type 1, enabled danmaku and a free-type room; any other room
                // gets no echo.
                if (info != null
                        && info.roomType == 1
                        && roomFragment.danmakuController.isEnabled()
                        && roomFragment.roomInfo.isFreeType()) {
                    DanmakuController controller = roomFragment.danmakuController;
                    // A danmaku is queued only when the join content, the danmaku view and the
                    // queue all exist.
                    if (content != null && controller.danmakuView != null
                            && controller.danmakuQueue != null) {
                        byte[] bytes = {-116, 32, -119, 100, -126, 42, -120, 100, -119, 37, -125, 41, -116, 47,
                                -104, 100, -128, 55, -118};
                        byte[] key = {-19, 68};
                        for (int i = 0, j = 0; i < 19; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            bytes[i] ^= key[j];
                        }
                        new String(bytes, StandardCharsets.UTF_8);
                        // The danmaku text comes from a string resource, while the uid, name and
                        // logo come from the join message.
                        String text = ResourceProvider.getInstance()
                                .getString(com.plusme.live.R.string.dkh);
                        DanmakuMsgContent danmaku = new DanmakuMsgContent(text, content.getUid(),
                                content.getName(), content.getLogo(), 0, 2);
                        danmaku.getCommonData().nameTailLightBean = content.getNameTailLightBean();
                        // Queuing only adds the item; display is left to the controller that owns
                        // the queue.
                        controller.danmakuQueue.add(danmaku);
                    } else {
                        byte[] bytes = {114, -2, 119, -43, 125, -1, 87, -5, 125, -9, 114, -15, 102, -41, 96, -3,
                                51, -24, 118, -18, 102, -24, 125, -70, 119, -17, 118, -70, 103, -11, 51, -1, 126,
                                -22, 103, -29, 51, -22, 114, -24, 114, -9, 118, -18, 118, -24};
                        byte[] key = {19, -102};
                        for (int i = 0, j = 0; i < 46; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            bytes[i] ^= key[j];
                        }
                        new String(bytes, StandardCharsets.UTF_8);
                    }
                }
            }
        }
    }

    /**
     * Called from onEventMainThread with the follow flag of a matching UserTag, and only when
     * hostPresenter is non-null; this base version does nothing.
     */
    public void onLiveStateChanged(boolean isLive) {
        // Override in subclasses for live state handling
    }

    // </editor-fold>


    // <editor-fold defaultstate="collapsed" desc="Virtual Method Overrides (Game Control)">
    
    @Override
    public void releaseResources() {
    }

    @Override
    public void handleGroupAudio(GroupAudioOperMsgContent message) {
    }

    @Override
    public void registerTimer(int i, RoomInfoRequest.Result2 result2) {
    }

    @Override
    public boolean canShowGift() {
        // Gifts are blocked for LiveReplayFragment and all its subclasses, and allowed for every
        // other subclass.
        return !(this instanceof LiveReplayFragment);
    }

    @Override
    public boolean canSendMessage2() {
        // Message sending is always allowed at this level; subclasses may override it.
        return true;
    }

    // </editor-fold>

    /** The sticker presenter's callback: it leads back to this chat fragment. */
    public static class LiveChatListener implements common.ChatListener {
        private final LiveChatFragment outer;

        public LiveChatListener(LiveChatFragment outer) {
            this.outer = outer;
        }

        public LiveChatFragment getOuter() {
            return outer;
        }
    }
}
