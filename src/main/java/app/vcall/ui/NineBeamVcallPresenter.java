/*
 * Drives the audience side of a nine-seat voice or video call room. It builds the seat list from
 * the room configuration and draws it through an AudienceSlotAdapter inside a HomeCardLayout. It
 * then keeps the seats in step with server messages about joins, leaves, mutes, gifts, admin
 * changes and avatar updates. Seat gestures arrive through audienceListener and lead to join
 * requests (startJoin, then requestSeatAction via confirmJoin), to gift targeting through
 * giftHostCallback, or to popups and user cards on the host fragment. The paths share seatList,
 * joinPending, pendingPosition, selectedIndex, the requesting guard and isHost, which onSelfJoined
 * sets and onUserLeaveSeat clears. onAttachView must run before most handlers, since it creates
 * seatCallback, seatContainer and micQueue, and release tears down the queue, handler callbacks,
 * host view and SoundPool.
 */
package app.vcall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.core.app.ActivityCompat;

import ad.template.Ad;

import app.audience.EmojiPreviewQueue;
import app.audience.HomeCardLayout;
import app.audience.SpeakingListController;
import app.call.CallController;
import app.chat.message.ChatMessage;
import app.chat.util.ChatUtils;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog6.PermissionHelper;
import app.dynamic.DynamicLayoutView;
import app.gift.ui.BaseApplyView;
import app.strings.StringConcat;
import app.gift.GiftController;
import app.im.bridge.ViewUtils;
import app.layout.SeatLayoutController;
import app.live.callback2.LiveCallbackListener;
import app.live.room.BaseActivity;
import app.main.LiveRoomActivity;
import app.livechat.ChatFragment;
import app.livechat.LiveRoomFragment2;
import app.text.DebugLog;
import app.main.GameItem;
import app.camera.core.AudioRecorder;
import app.message.MessageHelper;
import app.session.ApiClient;
import app.request2.GiftMsgHolder;
import app.request2.LiveStatsRequest;
import app.request3.BeamSettings;
import app.request3.FormRequest;
import app.res.ResourceProvider;
import app.seat.SeatLockState;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util3.ConfigManager;
import app.util3.HandlerThreads;
import app.util3.ToastUtils;
import app.vcall.AudienceSlotAdapter;
import app.vcall.net.VCallDialogHelper;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.LMUserFaceResetMsgContent;
import com.app.immsg.msg.ManagerMsgContent;
import com.app.immsg.msg.MultiBeamJoinMsgContent;
import com.app.immsg.msg.SevenLiveApplyCancelMsgContent;
import com.app.immsg.msg.SevenUserMuteMsgContent;
import com.app.immsg.msg.SystemMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.galvatix.video.chat.gift.SendGiftTargetInfo;
import com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.galvatix.video.chat.vcall.host.VCallUser;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Extends NineBeamVcallControl, whose fields seatList, context, roomId, seatInfo, nineType,
 * isHost, isLocked, isSpeaking and seatStatus are read and written throughout this class.
 */
public class NineBeamVcallPresenter extends NineBeamVcallControl {

    /**
     * playJoinSound plays from this pool only when both the pool and soundId are set; release
     * frees it on a worker thread and sets it back to null.
     */
    public SoundPool soundPool;

    /**
     * Popup for the last selected seat; onItemSelected replaces it, and the leave, mode change and
     * mute handlers close or refresh it when its userId matches.
     */
    public VCallDialogHelper beamPopup;

    public HomeCardLayout beamView;

    /** The frame in the room layout that holds the seat grid. */
    public FrameLayout seatContainer;

    /**
     * Gift-target confirmation dialog; showTargetConfirm builds a new one only while this is null.
     */
    public CustomAlertDialog confirmDialog;

    public Dialog pendingDialog;

    /**
     * User the gift panel sends to; getGiftTarget returns null while this is null, and
     * resetGiftTarget points it back at selfUser.
     */
    public VCallUser giftTargetUser = null;

    /**
     * Main-looper handler passed to the seat option dialog; release removes all of its pending
     * callbacks and messages.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Seat index this client is to be placed on, or -1 for none; onSeatSelected and onApplyClick
     * set it, clearSelectedIndex resets it, and onSelfJoined does nothing while it is negative.
     */
    public int selectedIndex = -1;

    /**
     * Apply queue dialog, created in onAttachView and dismissed and cleared in release;
     * onMicButtonClick shows it directly, so it must exist whenever the mic button can be pressed.
     */
    public GroupApplyDialog micQueue = null;

    /**
     * Filled in onAttachView with the room host's uid, name and face; it is the default gift
     * target and also takes gift totals in onGiftMessage when a gift's receiver matches its uid.
     */
    public VCallUser selfUser = new VCallUser();

    /**
     * Sound played by playJoinSound; a value of zero or below means no sound is ready and playing
     * is skipped.
     */
    public int soundId = 0;

    /**
     * True from startJoin until the join is cancelled, this client leaves its seat, or the seat
     * mode changes while joining is allowed; while true and not in free-join mode, seat taps show
     * the apply queue instead of starting another join.
     */
    public boolean joinPending = false;

    /**
     * Seat index the pending join targets, passed to requestSeatAction by confirmJoin; -1 until a
     * seat is tapped or onApplyClick picks an empty one.
     */
    public int pendingPosition = -1;

    /**
     * Lets one seat request out at a time: requestSeatAction returns early while it is true, and
     * resetRequesting clears it.
     */
    public AtomicBoolean requesting = new AtomicBoolean(false);

    /**
     * Wall-clock milliseconds when this client last took or left a seat. Example: set to 1000000
     * in onSelfJoined, a leave at 1090000 reports a duration of 90000.
     */
    public long lastCallTime = 0L;

    /**
     * True when the join came from the apply button and false for seat taps and the mic button;
     * requestSeatAction sends seat mode 0 when true and -1 otherwise.
     */
    public boolean joinRequested = false;

    /**
     * Room sound state saved by startJoin before it mutes the room, restored by onJoinCancelled.
     */
    public boolean micWasOn = false;

    /**
     * Last mic state given to setMicEnabled, which skips calls that repeat it.
     */
    public boolean micEnabled;

    /**
     * Adapter created in onAttachView; several seat updates use it directly, so they assume the
     * view has been attached.
     */
    public AudienceSlotAdapter seatCallback;

    // Free joining is the two-way seat mode, as GroupApplyDialog reports it.
    public boolean isFreeJoinMode() {
        return isTwoWay();
    }

    /**
     * Gives the gift panel its view of the seats: who can be targeted, muted or confirmed, and the
     * list to show. Every lookup goes through indexOfUser, so only running seats with a user
     * count, and ids not on a seat are reported as disabled and not muted.
     */
    public BaseVcallControl.GiftVcallHostCallback giftHostCallback = new BaseVcallControl.GiftVcallHostCallback() {
        @Override
        public void onGiftPanelVisibleChanged(boolean visible) {
            // Hiding the panel clears any highlighted seat by passing null.
            if (!visible) {
                highlightUser(null);
            }
        }

        @Override
        public void onTargetSelected(String userId) {
            highlightUser(userId);
        }

        @Override
        public boolean isTargetEnabled(String userId) {
            int position = indexOfUser(userId);
            if (position != -1) {
                return seatList.get(position).enabled;
            }
            return false;
        }

        @Override
        public void showTargetConfirm(String userId) {
            NineBeamVcallPresenter presenter = NineBeamVcallPresenter.this;
            // Users not on a seat get nothing. Otherwise the confirmation is built only if none
            // exists, and the seat popup is closed either way so both are not open together.
            int position = presenter.indexOfUser(userId);
            if (position != -1) {
                EmojiPreviewQueue bean = presenter.seatList.get(position);
                if (presenter.confirmDialog == null) {
                    Context ctx = presenter.context;
                    if (ctx != null && bean != null && bean.user != null) {
                        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(ctx);
                        // The message is the resource string formatted with the target's nickname;
                        // the positive button hands the seat bean to InviteClickListener, and the
                        // negative one goes to DismissClickListener.
                        String message = ResourceProvider.getInstance().formatString(com.plusme.live.R.string.bkm, bean.user.nickname);
                        builder.params.message = message;
                        builder.setPositiveButton(com.plusme.live.R.string.laa, new InviteClickListener(presenter, bean));
                        builder.setNegativeButton(com.plusme.live.R.string.gmh, new DismissClickListener(presenter));
                        CustomAlertDialog dialog = builder.create();
                        presenter.confirmDialog = dialog;
                        dialog.dismissListener = new app.vcall.ui.DismissListener(presenter);
                        // Touching outside the dialog cancels it as well.
                        dialog.setCanceledOnTouchOutside(true);
                        presenter.confirmDialog.show();
                    }
                }
                VCallDialogHelper popup = presenter.beamPopup;
                if (popup != null) {
                    popup.dismissDialog();
                }
            }
        }

        @Override
        public void setTargetMuted(String userId, boolean isBanned) {
            NineBeamVcallPresenter presenter = NineBeamVcallPresenter.this;
            // The local user is checked with their own token as target and a final flag of true.
            // Anyone else is looked up on a seat and checked with that seat user's uid and false.
            // Both results go to a RefreshCallback holding the uid and the requested ban state.
            if (userId.equals(UserManager.instance.getToken())) {
                String roomUid = presenter.roomId;
                byte[] encoded = {126};
                byte[] key = {70, -51};
                for (int i = 0, j = 0; i < 1; i++, j++) {
                    if (j >= 2) j = 0;
                    encoded[i] ^= key[j];
                }
                String action = new String(encoded, StandardCharsets.UTF_8);
                RefreshCallback callback = new RefreshCallback(presenter, userId, isBanned);
                FormRequest checkRequest = new FormRequest(true, isBanned, roomUid, userId, action, true, callback);
                HttpManager.getInstance().enqueue(checkRequest);
            } else {
                // A non-self target who is not on a seat sends no request.
                int pos = presenter.indexOfUser(userId);
                if (pos != -1) {
                    EmojiPreviewQueue bean = presenter.seatList.get(pos);
                    String roomUid = presenter.roomId;
                    String targetUid = bean.user.uid;
                    byte[] encoded = {-26};
                    byte[] key = {-34, 29};
                    for (int i = 0, j = 0; i < 1; i++, j++) {
                        if (j >= 2) j = 0;
                        encoded[i] ^= key[j];
                    }
                    String action = new String(encoded, StandardCharsets.UTF_8);
                    RefreshCallback callback = new RefreshCallback(presenter, targetUid, isBanned);
                    FormRequest muteCheckRequest = new FormRequest(true, isBanned, roomUid, targetUid, action, false, callback);
                    HttpManager.getInstance().enqueue(muteCheckRequest);
                }
            }
        }

        @Override
        public boolean isTargetMuted(String userId) {
            int pos = indexOfUser(userId);
            boolean muted = false;
            if (pos != -1) {
                EmojiPreviewQueue bean = seatList.get(pos);
                // A seat counts as muted when it is disabled or its muted flag is set; a user not
                // on a seat reports false.
                if (!bean.enabled || bean.muted) {
                    muted = true;
                }
            }
            return muted;
        }

        @Override
        public BaseVcallControl.GiftVcallHostCallback.UserListBean getUserList() {
            // Hands the panel the seat list tagged with the nine-beam audience ranking type.
            return new BaseVcallControl.GiftVcallHostCallback.UserListBean(seatList,
                    BaseVcallControl.GiftVcallHostCallback.UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_AUDIENCE);
        }

        @Override
        public boolean isPkMode() {
            // The remaining hooks report no PK, multi-host, link-mic or blocked state, and the
            // follow and mention hooks do nothing for this room.
            return false;
        }

        @Override
        public void onFollow(String userId) {
        }

        @Override
        public boolean isMultiHost() {
            return false;
        }

        @Override
        public void onAtUser(String userId) {
        }

        @Override
        public boolean isLinkMic() {
            return false;
        }

        @Override
        public boolean isBlocked(String userId) {
            return false;
        }
    };

    /**
     * Handles gestures on seat cells; pos indexes seatList directly, so the adapter must pass
     * indices of the current list.
     */
    public final BaseSevenInformationAudienceGroupView.OnModelClickListener audienceListener = new BaseSevenInformationAudienceGroupView.OnModelClickListener() {
        @Override
        public void onItemLongClick(View view, int pos) {
            byte[] encoded = {};
            byte[] key = {103, 73};
            for (int i = 0, j = 0; i < 21; i++, j++) {
                if (j >= 2) j = 0;
                encoded[i] ^= key[j];
            }
            AppUtils.logWithTag(BaseVcallControl.TAG, new String(encoded, StandardCharsets.UTF_8));
            // Only a seated user other than the local one opens the gift panel, which is then
            // aimed at that user; long-pressing an empty seat or your own does nothing.
            EmojiPreviewQueue bean = seatList.get(pos);
            VCallUser clickUser = bean.user;
            if (clickUser != null && indexOfUser(clickUser.uid) != -1
                    && !UserManager.instance.getToken().equalsIgnoreCase(bean.user.uid)) {
                NineBeamVcallPresenter presenter = NineBeamVcallPresenter.this;
                VCallUser target = bean.user;
                VCallHostView host = presenter.hostView;
                if (host != null && target != null) {
                    presenter.giftTargetUser = target;
                    ((ChatFragment) host).showGiftPanel(presenter.selfUser, presenter.giftHostCallback);
                }
            }
        }

        @Override
        public boolean onItemTouch(View view, MotionEvent event, int pos) {
            VCallHostView host = hostView;
            if (host == null) {
                return false;
            }
            // Touch handling goes to the host fragment; with no host the event is not consumed.
            return ((ChatFragment) host).onSeatTouch(event);
        }

        @Override
        public void onItemDoubleClick(View view, int pos) {
            byte[] encoded = {};
            byte[] key = {108, 103};
            for (int i = 0, j = 0; i < 16; i++, j++) {
                if (j >= 2) j = 0;
                encoded[i] ^= key[j];
            }
            AppUtils.logWithTag(BaseVcallControl.TAG, new String(encoded, StandardCharsets.UTF_8));
            EmojiPreviewQueue bean = seatList.get(pos);
            // Only a running seat with a user leads to a chat mention of that user.
            if (bean.running) {
                VCallUser user = bean.user;
                if (user != null) {
                    VCallHostView host = hostView;
                    if (host != null) {
                        ((ChatFragment) host).mentionUser(user.uid, user.nickname);
                    }
                }
            }
        }

        @Override
        public void onItemSelected(View v, int pos) {
            EmojiPreviewQueue bean = seatList.get(pos);
            if (bean.user != null) {
                // Any open popup is closed before the new one is built, so at most one seat popup
                // is held here; mode 3 is the value onUserMuted later checks.
                if (beamPopup != null) {
                    beamPopup.dismissDialog();
                }
                beamPopup = new VCallDialogHelper(context, bean, 3, nineType, new CallControlListener(NineBeamVcallPresenter.this, bean));
                beamPopup.show();
            }
        }

        @Override
        public void onPageChanged(int position) {
            // Offers the seat option dialog only for an empty seat in free-join mode, while no
            // dialog is showing and the host fragment's seat lock state exists and is enabled.
            if (!isSeatUserOnMic(position) && isFreeJoinMode()) {
                if (!isShowing && seatList.size() >= position) {
                    VCallHostView host = hostView;
                    if (host != null) {
                        SeatLockState lockState = ((ChatFragment) host).seatLockState;
                        if (lockState != null && lockState.enabled) {
                            showSeatOptionDialog(mainHandler, position, lockState.enabled);
                        }
                    }
                }
            }
        }

        @Override
        public void onStateChanged(int pos) {
            // First clears the join hint flag on every seat, redrawing only the seats whose flag
            // changed, so the hint goes away after any seat tap.
            List<EmojiPreviewQueue> list = seatList;
            if (list != null && !list.isEmpty()) {
                for (int k = 0; k < seatList.size(); k++) {
                    EmojiPreviewQueue seatItem = seatList.get(k);
                    if (seatItem != null && seatCallback != null && seatItem.setFlagChanged(false)) {
                        seatCallback.invalidateItem(k);
                    }
                }
            }
            VCallHostView host = hostView;
            // The tap stops here when the host fragment refuses seat joins; with no host fragment
            // it carries on.
            if (host != null ? !((ChatFragment) host).canJoinSeat() : false) {
                return;
            }

            // A user without a level set gets a message and cannot join.
            if (!UserManager.instance.isLevelSet()) {
                if (context instanceof Activity) {
                    byte[] encoded = {-25};
                    byte[] key = {-48, -86};
                    for (int i = 0, j = 0; i < 1; i++, j++) {
                        if (j >= 2) j = 0;
                        encoded[i] ^= key[j];
                    }
                    MessageHelper.showMessage((Activity) context, new String(encoded, StandardCharsets.UTF_8));
                }
                return;
            }
            // In free-join mode a client already on a seat gets the gls message rather than a
            // second join.
            if (isFreeJoinMode() && isHost) {
                ViewUtils.showMessage(com.plusme.live.R.string.gls, AppManager.application, 0);
                return;
            }
            // Only an empty seat tapped by a client not on a seat goes further. The seat is kept
            // as pendingPosition, then the apply queue is shown if a queue exists, a join is
            // already pending and the room is not free-join; otherwise a new join starts with
            // joinRequested cleared.
            if (!isSeatUserOnMic(pos)) {
                if (!isHost) {
                    pendingPosition = pos;
                    if (micQueue != null && joinPending && !isFreeJoinMode()) {
                        micQueue.showDialog();
                    } else {
                        joinRequested = false;
                        startJoin();
                    }
                    // Reports scenario 35 with type 4 for voice rooms and 3 for video; free-join
                    // rooms also send a second event.
                    NineBeamVcallPresenter.reportEvent(roomId, false, 35,
                            nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 4 : 3, isFreeJoinMode());
                    if (isFreeJoinMode()) {
                        ChatUtils.reportErrorEvent(33, 1, roomId, 1);
                    }
                }
            }
        }

        @Override
        public void onItemClick(View view, int pos) {
            byte[] encoded = {};
            byte[] key = {24, 79};
            for (int i = 0, j = 0; i < 13; i++, j++) {
                if (j >= 2) j = 0;
                encoded[i] ^= key[j];
            }
            AppUtils.logWithTag(BaseVcallControl.TAG, new String(encoded, StandardCharsets.UTF_8));
            EmojiPreviewQueue beam = seatList.get(pos);
            // Opens the user card only for a running seat with a user, and only while the host
            // fragment is active.
            if (beam.running && beam.user != null) {
                VCallUser user = beam.user;
                String uid = user.uid;
                ChatMessage message = new ChatMessage(uid, user.nickname, user.face, null, 2, 0);
                TextUtils.equals(uid, UserManager.instance.getToken());
                VCallHostView host = hostView;
                if (host != null) {
                    ChatFragment fragment = (ChatFragment) host;
                    if (fragment.isActive()) {
                        fragment.showUserCard(message);
                    }
                }
            }
        }

        @Override
        public void onDismiss() {
        }
    };

    /**
     * Room details; onAttachView copies the host identity from it, onSelfJoined takes the seat
     * name from it and setSeatVolume finds the host seat by its hostUid.
     */
    public GameItem roomInfo;

    /**
     * Room layout settings: its beams seed the seat list, its seatStatus the initial mode, and its
     * name is what the adapter reports as the bag image. onAttachView does nothing while it is
     * null.
     */
    public BeamSettings roomConfig;

    /**
     * Every use casts this to ChatFragment, so the object passed in must be one; release sets it
     * to null, after which host-side updates are skipped.
     */
    public VCallHostView hostView;

    /**
     * Stores room and layout state only; the views, the adapter and the seat list contents come
     * from onAttachView. The mode is forced to NINE_MODE unless allowCustomMode is true, and the
     * static VCallUser.skipVolumeMonitor flag is set, which makes the join and leave paths skip
     * the sound monitor.
     */
    public NineBeamVcallPresenter(Context context, String userId, GameItem roomInfo, boolean allowCustomMode, BeamSettings roomConfig, Beam9DimensUtils.NineBeamMode mode, Ad seatInfo, VCallHostView callHostView) {
        this.context = context;
        // The userId argument is kept as roomId, which request and report calls send as the room.
        this.roomId = userId;
        this.roomInfo = roomInfo;
        this.roomConfig = roomConfig;
        this.beamMode = !allowCustomMode ? Beam9DimensUtils.NineBeamMode.NINE_MODE : mode;
        this.hostView = callHostView;
        VCallUser.skipVolumeMonitor = true;
        this.seatInfo = seatInfo;
        byte[] tagBytes = {};
        byte[] tagKey = {84, -116};
        for (int i = 0, j = 0; i < 3; i++, j++) {
            if (j >= 2) j = 0;
            tagBytes[i] ^= tagKey[j];
        }
        BaseVcallControl.TAG = new String(tagBytes, StandardCharsets.UTF_8);
        StringBuilder sb = new StringBuilder();
        byte[] encoded = {};
        byte[] key = {7, 40};
        for (int i = 0, j = 0; i < 11; i++, j++) {
            if (j >= 2) j = 0;
            encoded[i] ^= key[j];
        }
        AppUtils.logWithTag(BaseVcallControl.TAG, sb.append(new String(encoded, StandardCharsets.UTF_8)).append(this.seatList).toString());
    }

    /**
     * Sends one metrics event with the current token, the given uid, the user's level, the call
     * type, the role (1 for host, 2 otherwise), the scenario tag and the join mode (2 for
     * free-join, 1 otherwise). A null token or uid becomes an empty string. Callers pass type 4
     * for voice rooms and 3 for video, with scenario 12 from the mic button, 13 from startJoin and
     * 35 from a seat tap or the apply button.
     */
    public static void reportEvent(String uid, boolean isHost, int scenarioTag, int vcallType, boolean freeJoinMode) {
        byte[] encoded = {};
        XorCodec codec = CryptoTables.codec;
        MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(encoded, new byte[]{}));
        String tokenKey = codec.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        reporter.putString(tokenKey, token == null ? "" : token);
        reporter.putString(codec.decode(new byte[]{}, new byte[]{}), uid == null ? "" : uid);
        String levelKey = codec.decode(new byte[]{}, new byte[]{});
        long level = UserManager.instance.getCurrentUser().levelValue;
        reporter.params.put(levelKey, Long.valueOf(level));
        String typeKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(typeKey, Integer.valueOf(vcallType));
        String roleKey = codec.decode(new byte[]{}, new byte[]{});
        int roleVal = isHost ? 1 : 2;
        reporter.params.put(roleKey, Integer.valueOf(roleVal));
        String scenarioKey = codec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(scenarioKey, Integer.valueOf(scenarioTag));
        String modeKey = codec.decode(new byte[]{}, new byte[]{});
        int modeVal = freeJoinMode ? 2 : 1;
        reporter.params.put(modeKey, Integer.valueOf(modeVal));
        reporter.putString(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        reporter.send();
    }

    @Override
    public void resetAudienceSeats() {
        for (int i = 0; i < seatList.size(); i++) {
            EmojiPreviewQueue bean = seatList.get(i);
            if (bean != null && !bean.hostSeat && bean.running && bean.user != null) {
                resetUser(bean);
            }
        }
        seatCallback.refreshAll();
    }

    @Override
    public void clearSelectedIndex() {
        selectedIndex = -1;
    }

    @Override
    public void onUserLeaveSeat(String uid) {
        int position = indexOfUser(uid);
        if (position != -1) {
            byte[] encoded = {};
            XorCodec codec = CryptoTables.codec;
            String message = codec.decode(encoded, new byte[]{}) + String.valueOf(this.seatList.get(position)) + codec.decode(new byte[]{}, new byte[]{}) + uid
                    + codec.decode(new byte[]{}, new byte[]{});
            AppUtils.logWithTag(BaseVcallControl.TAG, message);
            resetUser(this.seatList.get(position));
            seatCallback.updateItem(position);
        }
        VCallDialogHelper popup = beamPopup;
        if (popup != null && popup.userId.equals(uid)) {
            beamPopup.dismissDialog();
        }
        // The self branch needs this client to have been on a seat, so a leave message for an
        // unseated self changes nothing here.
        if (UserManager.instance.getToken().equalsIgnoreCase(uid) && position != -1) {
            isHost = false;
            joinPending = false;
            byte[] encoded = {};
            XorCodec codec = CryptoTables.codec;
            FileLogger.logEvent(codec.decode(encoded, new byte[]{}),
                    codec.decode(new byte[]{}, new byte[]{}));
            // Duration runs from lastCallTime, which onSelfJoined set; lastCallTime then moves to
            // now for the next measurement.
            long duration = System.currentTimeMillis() - lastCallTime;
            lastCallTime = System.currentTimeMillis();
            MetricsReporter reporter = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
            String tokenKey = codec.decode(new byte[]{}, new byte[]{});
            String token = UserManager.instance.getToken();
            reporter.putString(tokenKey, token == null ? "" : token);
            String roomKey = codec.decode(new byte[]{}, new byte[]{});
            String roomUid = roomId;
            reporter.putString(roomKey, roomUid != null ? roomUid : "");
            String levelKey = codec.decode(new byte[]{}, new byte[]{});
            long level = UserManager.instance.getCurrentUser().levelValue;
            reporter.params.put(levelKey, Long.valueOf(level));
            String actionKey = codec.decode(new byte[]{}, new byte[]{});
            // Fixed action 3 and role 2, with type 2 for voice rooms and 1 for video.
            reporter.params.put(actionKey, Integer.valueOf(3));
            String roleKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(roleKey, Integer.valueOf(2));
            String typeKey = codec.decode(new byte[]{}, new byte[]{});
            int type = nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 2 : 1;
            reporter.params.put(typeKey, Integer.valueOf(type));
            String durationKey = codec.decode(new byte[]{}, new byte[]{});
            reporter.params.put(durationKey, Long.valueOf(duration));
            reporter.send();
            BaseApplyView entryView = this.applyView;
            if (entryView != null) {
                entryView.setVcalling(false);
            }
            // The sound monitor is only started in onSelfJoined when skipVolumeMonitor is false,
            // so it is stopped under the same condition.
            if (!VCallUser.skipVolumeMonitor) {
                VCallHostView host = hostView;
                if (host != null) {
                    ChatFragment cdl = (ChatFragment) host;
                    if (cdl.getCallController() != null) {
                        cdl.getCallController().stopSoundMonitor();
                    }
                }
            }
            VCallHostView host = hostView;
            if (host != null) {
                // Recomputes the seat grid's bottom edge and hands it to the host fragment.
                int bottom = super.getBottomEdge();
                ((ChatFragment) host).updateSeatBottom(bottom);
            }
        }
        // Source 2 marks the hint as coming from a leave; the other callers pass 1 for a join and
        // 3 for new seat info.
        if (isLocked) {
            showJoinHint(2);
        }
    }

    @Override
    public void release() {
        VCallUser.skipVolumeMonitor = true;
        GroupApplyDialog queue = micQueue;
        if (queue != null) {
            queue.dismissDialog();
            micQueue = null;
        }
        requestSeatAction(false, seatStatus, -1);
        Handler handler = mainHandler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (hostView != null) {
            hostView = null;
        }
        HandlerThreads.runOnWorker(new Runnable() {
            @Override
            public void run() {
                NineBeamVcallPresenter presenter = NineBeamVcallPresenter.this;
                SoundPool pool = presenter.soundPool;
                if (pool != null) {
                    pool.release();
                    presenter.soundPool = null;
                }
            }
        });
    }

    @Override
    public void onSeatModeChanged(int status, NineBeamVcallControl.CloseInfo closeInfo, boolean silent) {
        this.seatStatus = status;
        if (!silent) {
            requestSeatAction(false, status, 0);
        }
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        byte[] key = {-97, 75};
        for (int i = 0, j = 0; i < 35; i++, j++) {
            if (j >= 2) j = 0;
            encoded[i] ^= key[j];
        }
        StringBuilder prefix = builder.append(new String(encoded, StandardCharsets.UTF_8)).append(status);
        byte[] encoded2 = {};
        byte[] key2 = {-93, 10};
        for (int i = 0, j = 0; i < 10; i++, j++) {
            if (j >= 2) j = 0;
            encoded2[i] ^= key2[j];
        }
        String message = StringConcat.appendBoolean(prefix, new String(encoded2, StandardCharsets.UTF_8), silent);
        AppUtils.logWithTag(BaseVcallControl.TAG, message);
        VCallHostView host = hostView;
        // Whether joining is allowed is read before the dialogs close; with no host fragment it
        // counts as allowed.
        boolean canJoin = host != null ? ((ChatFragment) host).canJoinSeat() : true;
        VCallDialogHelper popup = beamPopup;
        if (popup != null) {
            popup.dismissDialog();
            beamPopup = null;
        }
        GroupApplyDialog queue = micQueue;
        if (queue != null) {
            queue.dismissDialog();
        }
        BaseApplyView entryView = this.applyView;
        if (entryView != null) {
            entryView.resetView();
        }
        if (canJoin) {
            joinPending = false;
            // Status 1 posts the glr text, any other status posts the gma text unless the lite
            // build is running; either text goes into chat and, when not silent, is also shown as
            // a toast.
            if (status == 1) {
                if (hostView != null) {
                    String text = ResourceProvider.getInstance().getString(com.plusme.live.R.string.glr);
                    VCallHostView host1 = hostView;
                    SystemMsgContent content = new SystemMsgContent(text);
                    ((ChatFragment) host1).addSystemMessage(content);
                    if (!silent) {
                        ToastUtils.showText(AppManager.application, text, 1000);
                    }
                }
            } else if (hostView != null && !CommonsSDK.isLiteVersion()) {
                String text = ResourceProvider.getInstance().getString(com.plusme.live.R.string.gma);
                VCallHostView host1 = hostView;
                SystemMsgContent content = new SystemMsgContent(text);
                ((ChatFragment) host1).addSystemMessage(content);
                if (!silent) {
                    ToastUtils.showText(AppManager.application, text, 1000);
                }
            }
            // A non-silent mode change clears every pending flag and redraws the empty seats, so
            // stale pending markers disappear.
            if (!silent) {
                for (int i = 0; i < seatList.size(); i++) {
                    EmojiPreviewQueue bean = seatList.get(i);
                    bean.pending = false;
                    if (!bean.running) {
                        seatCallback.updateItem(i);
                    }
                }
            }
        }
    }

    @Override
    public void showJoinHint(int from) {
        byte[] encoded = {};
        XorCodec codec = CryptoTables.codec;
        codec.decode(encoded, new byte[]{});
        List<EmojiPreviewQueue> list = this.seatList;
        if (list != null && !list.isEmpty()) {
            if (UserManager.instance.getCurrentUser().joinHintEnabled != 1) {
                FileLogger.logEvent(BaseVcallControl.TAG,
                        codec.decode(new byte[]{}, new byte[]{}));
                return;
            }
            if (this.isSpeaking) {
                FileLogger.logEvent(BaseVcallControl.TAG,
                        codec.decode(new byte[]{}, new byte[]{}));
                return;
            }
            if (indexOfUser(UserManager.instance.getToken()) != -1) {
                FileLogger.logEvent(BaseVcallControl.TAG,
                        codec.decode(new byte[]{}, new byte[]{}));
                return;
            }
            // only the first free seat gets the hint flag
            boolean marked = false;
            // Pending and running seats always lose the flag; among free seats the first gets it
            // and the rest lose it. Example: seats running, pending, free, free end with the flag
            // only on index 2, and only free seats whose flag changed are redrawn.
            for (int k = 0; k < this.seatList.size(); k++) {
                EmojiPreviewQueue bean = this.seatList.get(k);
                if (bean != null) {
                    if (bean.pending) {
                        bean.setFlagChanged(false);
                    } else if (bean.running) {
                        bean.setFlagChanged(false);
                    } else {
                        boolean changed;
                        if (!marked) {
                            changed = bean.setFlagChanged(true);
                            marked = true;
                        } else {
                            changed = bean.setFlagChanged(false);
                        }
                        if (changed) {
                            SpeakingListController adapter = this.seatCallback;
                            if (adapter != null) {
                                adapter.invalidateItem(k);
                            }
                        }
                        // The shown-hint preference is written for each free seat visited, so it
                        // is set whenever at least one seat is free.
                        Preferences.getInstance(AppManager.getAppContext()).putBoolean(Preferences.KEY_JOIN_HINT_SHOWN, true);
                    }
                }
            }
            return;
        }
        FileLogger.logEvent(BaseVcallControl.TAG,
                codec.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public void onJoinCancelled() {
        byte[] encoded = {};
        byte[] key = {-9, -98};
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= key.length) j = 0;
            encoded[i] ^= key[j];
        }
        AppUtils.logWithTag(BaseVcallControl.TAG, new String(encoded, StandardCharsets.UTF_8));
        joinPending = false;
        ((LiveRoomActivity) context).roomFragment.setSoundEnabled(micWasOn);
        VCallHostView host = hostView;
        if (host != null) {
            ((ChatFragment) host).setJoining(false);
        }
    }

    @Override
    public void onSeatInfoChanged(Ad seatInfo, CallController vCallController) {
        applySeatInfo(seatInfo, false, vCallController);
    }

    @Override
    public Beam9DimensUtils.NineBeamMode getBeamMode() {
        return beamMode;
    }

    @Override
    public void applySeatInfo(Ad newInfo, boolean micOn, CallController vCallController) {
        if (roomInfo != null && vCallController != null) {
            setMicEnabled(vCallController, micOn);
        }
        int oldHostIndex = this.seatInfo.position;
        int newHostIndex = newInfo.position;
        int total = newInfo.elementCount;
        int size = this.seatList.size();
        // The list only grows here; a smaller elementCount leaves the extra seats in place.
        // Example: 6 seats and elementCount 9 append 3 reset, non-pending seats.
        if (total > size) {
            int missing = newInfo.elementCount - this.seatList.size();
            for (int i = 0; i < missing; i++) {
                EmojiPreviewQueue bean = new EmojiPreviewQueue(context);
                resetUser(bean);
                bean.pending = false;
                BaseVcallControl.VCALL_NINE_TYPE type = BaseVcallControl.VCALL_NINE_TYPE.VOICE;
                this.seatList.add(bean);
            }
        }
        if (oldHostIndex != newHostIndex) {
            // The move is a remove followed by an insert, which shifts the seats in between.
            // Example: host moving from 4 to 0 puts the host first and shifts seats 0 to 3 up to 1
            // to 4. With a controller given, the host seat must hold a user.
            EmojiPreviewQueue hostSeat = this.seatList.remove(oldHostIndex);
            this.seatList.add(newHostIndex, hostSeat);
            if (vCallController != null) {
                vCallController.setUserPosition(hostSeat.user.uid, newHostIndex);
            }
        }
        // Every seat is rechecked after the move, since the shift changes the indices of running
        // users as well as of the host.
        for (int i = 0; i < this.seatList.size(); i++) {
            EmojiPreviewQueue bean = this.seatList.get(i);
            bean.hostSeat = newHostIndex == i;
            if (bean.running) {
                VCallUser user = bean.user;
                if (user != null && vCallController != null) {
                    vCallController.setUserPosition(user.uid, i);
                }
            }
        }
        this.seatInfo = newInfo;
        AudienceSlotAdapter adapter = this.seatCallback;
        if (adapter != null) {
            // The adapter is pointed at the same seatList object and fully redrawn.
            adapter.items = (ArrayList) this.seatList;
            adapter.refreshAll();
        }
        if (vCallController != null) {
            AudioRecorder session = vCallController.mediaSession;
            if (session != null) {
                SeatLayoutController layout = session.seatLayout;
                if (layout != null) {
                    layout.setLayoutMode(newInfo.layoutMode);
                }
                DynamicLayoutView dynamicLayout = session.dynamicLayout;
                if (dynamicLayout != null) {
                    dynamicLayout.setDynamicLayoutData(newInfo);
                }
            }
            // A client on a seat also gets the overlay bitmap and video parameters from seat
            // layout config 8. Exactly two elements selects the pair offsets and width, any other
            // count the normal ones, with 15 as the fourth argument and the config margin last.
            if (isHost) {
                Bitmap bitmap = LMBitmapHelper.getBitmap(com.plusme.live.R.drawable.frg);
                if (bitmap != null) {
                    vCallController.setOverlay(bitmap, Beam9DimensUtils.getPlaceholderRect(beamMode, false));
                }
                ConfigManager.SeatLayoutConfig config = ConfigManager.getInstance().getSeatLayout(8, false, false);
                if (config != null) {
                    boolean twoSeats = newInfo.elementCount == 2;
                    vCallController.setVideoParams(twoSeats ? config.pairLeft : config.left, twoSeats ? config.pairTop : config.top,
                            twoSeats ? config.pairWidth : config.width, 15, config.margin);
                }
            }
        }
        // Locked layouts re-run the join hint with source 3.
        if (isLocked) {
            showJoinHint(3);
        }
    }

    @Override
    public void setSeatVisible(boolean visible, String uid) {
        int position = indexOfUser(uid);
        if (position >= 0) {
            EmojiPreviewQueue bean = seatList.get(position);
            if (bean != null) {
                bean.visible = visible;
                seatCallback.invalidateItem(position);
            }
        }
    }

    @Override
    public BaseVcallControl.GiftVcallHostCallback getGiftCallback() {
        return giftHostCallback;
    }

    @Override
    public SendGiftTargetInfo getGiftTarget() {
        if (giftTargetUser != null) {
            SendGiftTargetInfo info = new SendGiftTargetInfo();
            VCallUser user = giftTargetUser;
            info.face = user.face;
            info.nickName = user.nickname;
            info.userId = user.uid;
            info.roomId = roomId;
            info.giftType = CommonsSDK.GiftType.VCALL;
            info.titleIcon = user.titleIcon;
            info.isAdmin = user.isAdmin;
            info.isSuperAdmin = user.isSuperAdmin;
            try {
                info.vipType = Integer.parseInt(user.vipType);
                info.level = Long.parseLong(giftTargetUser.level);
            } catch (Exception e) {
            }
            return info;
        }
        return null;
    }

    @Override
    public GroupApplyDialog getApplyPanel() {
        return micQueue;
    }

    /**
     * Begins a join: marks it pending, saves the room sound state and mutes the room, then asks
     * for audio permission with request code 7. Any of three checks can cancel instead: permission
     * blocked, a permission dialog already showing, or the fragment inactive. On a cancel the
     * fragment's own control runs onJoinCancelled, which restores the sound, and waitingPermission
     * is cleared. Scenario 13 is reported either way.
     */
    public void startJoin() {
        byte[] encoded = {};
        byte[] key = {-25, 74};
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= key.length) j = 0;
            encoded[i] ^= key[j];
        }
        AppUtils.logWithTag(BaseVcallControl.TAG, new String(encoded, StandardCharsets.UTF_8));
        joinPending = true;
        Context ctx = this.context;
        if (ctx instanceof LiveRoomActivity) {
            LiveRoomFragment2 fragment = ((LiveRoomActivity) ctx).roomFragment;
            if (fragment != null) {
                // remember the room sound state so it can be restored when joining is cancelled
                micWasOn = fragment.soundEnabled;
                fragment.setSoundEnabled(false);
            }
        }
        VCallHostView host = hostView;
        if (host != null) {
            ChatFragment cdl = (ChatFragment) host;
            boolean requestPermission;
            // The flag starts true unless permission is blocked, and the next two checks can only
            // turn it off.
            if (cdl.isPermissionBlocked()) {
                String tag = ChatFragment.TAG;
                byte[] encoded2 = {};
                byte[] key2 = {-128, -6};
                for (int i = 0, j = 0; i < 40; i++, j++) {
                    if (j >= 2) j = 0;
                    encoded2[i] ^= key2[j];
                }
                AppUtils.logWithTag(tag, new String(encoded2, StandardCharsets.UTF_8));
                requestPermission = false;
            } else {
                requestPermission = true;
            }
            if (cdl.isPermissionDialogShowing) {
                String tag = ChatFragment.TAG;
                byte[] encoded2 = {};
                byte[] key2 = {-59, 104};
                for (int i = 0, j = 0; i < 32; i++, j++) {
                    if (j >= 2) j = 0;
                    encoded2[i] ^= key2[j];
                }
                AppUtils.logWithTag(tag, new String(encoded2, StandardCharsets.UTF_8));
                requestPermission = false;
            }
            if (!cdl.isActive()) {
                String tag = ChatFragment.TAG;
                byte[] encoded2 = {};
                byte[] key2 = {-107, 122};
                for (int i = 0, j = 0; i < 38; i++, j++) {
                    if (j >= 2) j = 0;
                    encoded2[i] ^= key2[j];
                }
                AppUtils.logWithTag(tag, new String(encoded2, StandardCharsets.UTF_8));
                requestPermission = false;
            }
            if (!requestPermission) {
                NineBeamVcallControl control = cdl.vcallControl;
                if (control != null) {
                    control.onJoinCancelled();
                }
                cdl.waitingPermission = false;
            } else {
                // The answer arrives through the activity's permission result callback under
                // request code 7.
                ActivityCompat.requestPermissions(cdl.activity, PermissionHelper.audioPermissions, 7);
            }
        }
        reportEvent(roomId, false, 13, nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 4 : 3, isFreeJoinMode());
    }

    @Override
    public void onApplyCancelled(SevenLiveApplyCancelMsgContent msg) {
        if (this.micQueue != null && !isFreeJoinMode()) {
            GroupApplyDialog queue = this.micQueue;
            if (msg != null && msg.getGroupLiveApplyOrCancelData() != null) {
                GroupLiveApplyOrCancelData data = msg.getGroupLiveApplyOrCancelData();
                int type = data.type;
                boolean exists = false;
                if (type == 1) {
                    GroupLiveApplyOrCancelData.ApplyUserInfo info = new GroupLiveApplyOrCancelData.ApplyUserInfo();
                    String uid = info.uid = data.uid;
                    info.nickname = data.nickname;
                    info.face = data.face;
                    info.level = data.level;
                    info.gender = data.gender;
                    info.badge = data.badge;
                    if (TextUtils.equals(uid, UserManager.instance.getToken())) {
                        queue.applyState = 1;
                    }
                    List<GroupLiveApplyOrCancelData.ApplyUserInfo> users = queue.applyUsers;
                    if (users != null) {
                        for (GroupLiveApplyOrCancelData.ApplyUserInfo item : users) {
                            if (TextUtils.equals(item.uid, info.uid)) {
                                exists = true;
                                break;
                            }
                        }
                        // Repeated applications for the same uid are ignored, so the list keeps
                        // one entry per user.
                        if (!exists) {
                            queue.applyUsers.add(info);
                            queue.totalCount = queue.applyUsers.size();
                        }
                    }
                } else {
                    String uid = data.uid;
                    if (TextUtils.equals(uid, UserManager.instance.getToken())) {
                        queue.applyState = 0;
                    }
                    List<GroupLiveApplyOrCancelData.ApplyUserInfo> users = queue.applyUsers;
                    if (users != null) {
                        Iterator<GroupLiveApplyOrCancelData.ApplyUserInfo> iterator = users.iterator();
                        while (iterator.hasNext()) {
                            GroupLiveApplyOrCancelData.ApplyUserInfo item = iterator.next();
                            if (TextUtils.equals(item.uid, uid)) {
                                // The loop stops right after the removal, so only the first
                                // matching entry goes.
                                queue.applyUsers.remove(item);
                                break;
                            }
                        }
                    }
                    if (queue.isInviting && TextUtils.equals(queue.invitingUid, uid)) {
                        queue.isInviting = false;
                        queue.invitingUid = null;
                        queue.refreshViews(false);
                    }
                }
                // The server's count replaces the local size set above.
                queue.totalCount = data.applyCount;
                queue.refreshViews(true);
            }
            BaseApplyView entryView = this.applyView;
            if (entryView != null) {
                entryView.showApplyUsers(msg.getGroupLiveApplyOrCancelData().applyList, msg.getGroupLiveApplyOrCancelData().type,
                        msg.getGroupLiveApplyOrCancelData().uid, msg.getGroupLiveApplyOrCancelData().applyCount);
            }
        }
    }

    /**
     * Sends one seat action to the server. The requesting flag blocks further calls until
     * resetRequesting runs. confirm picks one of two state values, and the position is turned into
     * a seat index using the list and the host position. JoinCallback2 receives the confirm flag
     * and the position.
     */
    public final void requestSeatAction(boolean confirm, int status, int position) {
        if (this.requesting.get()) {
            return;
        }
        this.requesting.compareAndSet(false, true);
        byte[] actionBytes = {45};
        XorCodec codec = CryptoTables.codec;
        String action = codec.decode(actionBytes, new byte[]{});
        String roomUid = roomId;
        byte[] stateBytes = new byte[1];
        String state;
        if (confirm) {
            stateBytes[0] = -104;
            state = codec.decode(stateBytes, new byte[]{});
        } else {
            stateBytes[0] = -99;
            state = codec.decode(stateBytes, new byte[]{});
        }
        int seatIndex = NineBeamHostControl.computeSeatIndex(position, this.seatList, seatInfo.position);
        // Seat mode 0 marks a join from the apply button, -1 any other join.
        int seatMode = joinRequested ? 0 : -1;
        JoinCallback2 callback = new JoinCallback2(this, confirm, position);
        LiveStatsRequest groupLiveAction = new LiveStatsRequest(action, roomUid, "", state, status, seatIndex, seatMode, callback);
        HttpManager.getInstance().enqueue(groupLiveAction);
    }

    /**
     * True only when the position is inside the list and its seat holds a user whose onMic is set;
     * positions past the end give false.
     */
    public boolean isSeatUserOnMic(int position) {
        List<EmojiPreviewQueue> list = this.seatList;
        if (list != null && list.size() > position && this.seatList.get(position).user != null) {
            return this.seatList.get(position).user.onMic;
        }
        return false;
    }

    /**
     * Replaces an old avatar with a new one in each seated user's top-three contributor list and
     * redraws that cell. Only the first occurrence in a list changes. Example: [a, b, a] with old
     * a and new c becomes [c, b, a].
     */
    public final void updateContributorFaces(LMUserFaceResetMsgContent msg) {
        for (int i = 0; i < seatList.size(); i++) {
            EmojiPreviewQueue seatItem = seatList.get(i);
            if (seatItem != null) {
                VCallUser user = seatItem.user;
                if (user != null && !TextUtils.isEmpty(user.uid)) {
                    List<String> faces = seatItem.user.contributionTop3;
                    if (faces != null && faces.size() != 0) {
                        int faceIndex = faces.indexOf(msg.getOldFace());
                        if (faceIndex != -1 && faceIndex < faces.size()) {
                            faces.set(faceIndex, msg.getFace());
                            seatItem.user.contributionTop3 = faces;
                            seatCallback.invalidateItem(i);
                        }
                    }
                }
            }
        }
    }

    @Override
    public int getBottomEdge() {
        return super.getBottomEdge();
    }

    @Override
    public void onGiftMessage(GiftMsgHolder gift) {
        if (gift != null) {
            GiftMsgContent content = gift.content;
            if (content != null) {
                if (TextUtils.isEmpty(content.getrUid())) {
                    return;
                }
                if (selfUser != null && TextUtils.equals(content.getrUid(), selfUser.uid)) {
                    VCallUser user = selfUser;
                    user.groupDivideDiamond = content.group_divide_diamond;
                    user.contributionTop3 = content.contribution_top3;
                }
                List<EmojiPreviewQueue> list = this.seatList;
                if (list != null && !list.isEmpty()) {
                    int k = indexOfUser(content.getrUid());
                    if (k != -1) {
                        VCallUser user = this.seatList.get(k).user;
                        user.groupDivideDiamond = content.group_divide_diamond;
                        user.contributionTop3 = content.contribution_top3;
                        SpeakingListController adapter = this.seatCallback;
                        if (adapter != null) {
                            adapter.invalidateItem(k);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void showSeats(boolean visible) {
        seatContainer.setVisibility(visible ? 0 : 8);
        if (seatContainer.getVisibility() == 0) {
            BaseVcallControl.fixContainerLayout(seatContainer);
        }
    }

    @Override
    public void onAttachView(ViewGroup group) {
        if (roomConfig == null) {
            return;
        }
        (seatContainer = (FrameLayout) group.findViewById(com.plusme.live.R.id.lwu)).removeAllViews();
        Context ctx = this.context;
        (beamView = new HomeCardLayout(ctx)).setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        seatContainer.addView(beamView);
        Context adapterContext = this.context;
        // Answers the adapter from live presenter state: the room name for the bag image, isLocked
        // for the host layout, the current seat info, the limited-seat and free-join checks, and
        // always true for the audience client.
        AudienceSlotAdapter.HostState provider = new AudienceSlotAdapter.HostState() {
            @Override
            public String getBagImage() {
                BeamSettings config = NineBeamVcallPresenter.this.roomConfig;
                if (config != null) {
                    return config.name;
                }
                return "";
            }

            @Override
            public boolean isHostLayout() {
                return NineBeamVcallPresenter.this.isLocked;
            }

            @Override
            public Ad getVcallInfo() {
                return NineBeamVcallPresenter.this.seatInfo;
            }

            @Override
            public boolean isTop3Hidden() {
                return NineBeamVcallPresenter.this.isLimitedSeat();
            }

            @Override
            public boolean isTop3Shown() {
                return NineBeamVcallPresenter.this.isFreeJoinMode();
            }

            @Override
            public boolean isAudienceClient() {
                return true;
            }
        };
        // The adapter is kept both as seatCallback and as speakingListHandler, and seat gestures
        // go to audienceListener.
        AudienceSlotAdapter adapter = this.seatCallback = new AudienceSlotAdapter(adapterContext, provider);
        adapter.layoutProvider = new AudienceSlotAdapter.LayoutProvider() {
            @Override
            public BeamSettings getLayout() {
                return NineBeamVcallPresenter.this.roomConfig;
            }
        };
        beamView.setViewAdapter(adapter);
        speakingListHandler = adapter;
        this.seatCallback.itemClickListener = audienceListener;
        // The beams are copied, and the entry at index 4 is taken as the host seat, so beams needs
        // at least five entries; it is reinserted at seatInfo.position. Example: position 0 moves
        // it to the front and shifts entries 0 to 3 up by one.
        List seats = roomConfig.beams;
        ArrayList list = new ArrayList<>(seats);
        EmojiPreviewQueue hostSeat = (EmojiPreviewQueue) list.remove(4);
        list.add(seatInfo.position, hostSeat);
        if (list.size() < seatInfo.elementCount) {
            StringBuilder builder = new StringBuilder();
            byte[] encoded = {};
            byte[] key = {-109, 40};
            for (int i = 0, j = 0; i < 27; i++, j++) {
                if (j >= 2) j = 0;
                encoded[i] ^= key[j];
            }
            StringBuilder prefix = builder.append(new String(encoded, StandardCharsets.UTF_8)).append(seatInfo.elementCount);
            byte[] encoded2 = {};
            byte[] key2 = {-40, -120};
            for (int i = 0, j = 0; i < 8; i++, j++) {
                if (j >= 2) j = 0;
                encoded2[i] ^= key2[j];
            }
            AppUtils.logInfo(prefix.append(new String(encoded2, StandardCharsets.UTF_8)).append(list.size()).toString());
            // Short lists are padded with empty seats up to elementCount, so the loop below can
            // read every index. Example: 9 elements from 7 entries add 2 empty seats.
            int missing = seatInfo.elementCount - list.size();
            for (int i = 0; i < missing; i++) {
                list.add(new EmojiPreviewQueue());
            }
        }
        // The host index gets a new running seat holding the host seat's user, and every other
        // index reuses the config bean itself. For those reused beans the copies below only change
        // index, micState and, in voice rooms, visibility. Entries past elementCount are dropped,
        // and null entries add nothing.
        for (int i = 0; i < seatInfo.elementCount; i++) {
            Context itemContext = this.context;
            EmojiPreviewQueue bean = new EmojiPreviewQueue(itemContext);
            EmojiPreviewQueue source = (EmojiPreviewQueue) list.get(i);
            if (source != null) {
                if (i == seatInfo.position) {
                    bean.hostSeat = true;
                    bean.setUser(hostSeat.user);
                    bean.setRunning(true);
                } else {
                    bean = source;
                }
                // Voice rooms show every seat; video rooms keep the config's visibility.
                if (nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE) {
                    bean.visible = true;
                } else {
                    bean.visible = source.visible;
                }
                bean.pending = source.pending;
                bean.setMuted(source.muted);
                bean.enabled = source.enabled;
                bean.headwear = source.headwear;
                bean.sequence = source.sequence;
                bean.pendingEmoji = source.pendingEmoji;
                // micState is normalized so any value other than 1 becomes 0.
                bean.micState = source.micState == 1 ? 1 : 0;
                bean.index = i;
                bean.decoration = source.decoration;
                seatList.add(bean);
            }
        }
        BaseVcallControl.fixContainerLayout(seatContainer);
        BaseActivity activity = (BaseActivity) this.context;
        String roomUid = roomId;
        ListenerAdapter applyCallback = new ListenerAdapter(this);
        // The apply queue is built with the context cast to BaseActivity, so the context must be
        // one.
        micQueue = new GroupApplyDialog(activity, roomUid, applyCallback);
        VCallUser user = selfUser;
        GameItem info = roomInfo;
        // selfUser takes the host's identity and becomes the default gift target.
        user.uid = info.hostUid;
        user.nickname = info.hostName;
        user.face = info.hostFace;
        giftTargetUser = user;
        HandlerThreads.runOnWorker(new SoundLoader(this));
        // This seat mode is what release and confirmJoin later send.
        seatStatus = roomConfig.seatStatus;
        AudienceSlotAdapter slotAdapter = this.seatCallback;
        slotAdapter.items = (ArrayList) seatList;
        slotAdapter.refreshAll();
        VCallHostView host = hostView;
        if (host != null) {
            int bottom = super.getBottomEdge();
            ((ChatFragment) host).updateSeatBottom(bottom);
        }
    }

        /**
         * Reports whether startJoin has run without a cancel, leave or mode change since.
         */
        public boolean isJoinPending() {
        return joinPending;
    }

    @Override
    public int indexOfUser(String str) {
        if (TextUtils.isEmpty(str)) {
            return -1;
        }
        for (int i = 0; i < this.seatList.size(); i++) {
            if (this.seatList.get(i).running && this.seatList.get(i).user != null && str.equalsIgnoreCase(this.seatList.get(i).user.uid)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onAudioVolume(String userId2, int volume, int threshold) {
        int state = this.seatCount;
        if (state == 0 && volume >= threshold) {
            byte[] encoded = {};
            byte[] key = {-36, 40};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= key.length) j = 0;
                encoded[i] ^= key[j];
            }
            AppUtils.logWithTag(BaseVcallControl.TAG, new String(encoded, StandardCharsets.UTF_8));
            this.seatCount = 2;
        } else if (state == 0 && volume >= 1) {
            byte[] encoded = {};
            byte[] key = {83, -64};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= key.length) j = 0;
                encoded[i] ^= key[j];
            }
            AppUtils.logWithTag(BaseVcallControl.TAG, new String(encoded, StandardCharsets.UTF_8));
            this.seatCount = 1;
        } else if (state == 1 && volume >= threshold) {
            byte[] encoded = {};
            byte[] key = {99, 46};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= key.length) j = 0;
                encoded[i] ^= key[j];
            }
            AppUtils.logWithTag(BaseVcallControl.TAG, new String(encoded, StandardCharsets.UTF_8));
            this.seatCount = 2;
        }
        int pos = indexOfUser(userId2);
        if (pos != -1) {
            EmojiPreviewQueue bean = this.seatList.get(pos);
            // Each call bumps the seat's counter, and every tenth call refreshes its talking state
            // and clears active. A volume of 19 or more marks the seat active and sets counter to
            // 9, so the next call reaches 10. Example: counter 4 with volume 25 becomes 5, then
            // active with counter 9, and the next call makes it 10 and refreshes.
            if (++bean.counter % 10 == 0) {
                this.seatCallback.setItemTalking(pos);
                bean.active = false;
            } else if (volume >= 19) {
                bean.active = true;
                bean.counter = 9;
            }
        }
    }

    @Override
    public void playJoinSound() {
        HandlerThreads.runOnWorker(new Runnable() {
            @Override
            public void run() {
                NineBeamVcallPresenter presenter = NineBeamVcallPresenter.this;
                SoundPool pool = presenter.soundPool;
                if (pool == null || presenter.soundId <= 0) {
                    return;
                }
                try {
                    pool.play(presenter.soundId, 1.0F, 1.0F, 0, 0, 1.0F);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onDetachView(ViewGroup group) {
        group.removeAllViews();
    }

    @Override
    public void onUserFaceReset(LMUserFaceResetMsgContent msg) {
        if (msg != null && !TextUtils.isEmpty(msg.getUid())) {
            EmojiPreviewQueue seatItem = findUser(msg.getUid());
            if (seatItem == null) {
                updateContributorFaces(msg);
                return;
            }
            VCallUser vcallUser = seatItem.user;
            if (vcallUser == null) {
                updateContributorFaces(msg);
                return;
            }
            updateContributorFaces(msg);
            vcallUser.face = msg.getFace();
            this.seatCallback.invalidateItem(this.seatList.indexOf(seatItem));
        }
    }

    @Override
    public void confirmJoin(boolean active) {
        if (active) {
            requestSeatAction(true, this.seatStatus, this.pendingPosition);
        } else {
            requestSeatAction(false, this.seatStatus, this.pendingPosition);
        }
    }

    @Override
    public void resetGiftTarget() {
        giftTargetUser = selfUser;
    }

    @Override
    public void setMicEnabled(CallController vCallController, boolean enabled) {
        if (this.micEnabled == enabled) {
            return;
        }
        this.micEnabled = enabled;
        if (vCallController != null) {
            AudioRecorder session = vCallController.mediaSession;
            if (session != null) {
                SeatLayoutController layout = session.seatLayout;
                if (layout != null) {
                    layout.setMicEnabled(enabled);
                }
            }
        }
    }

    @Override
    public void onBeamJoin(MultiBeamJoinMsgContent content) {
        if (content == null) {
            return;
        }
        int index = indexOfUser(content.getUid());
        List<EmojiPreviewQueue> list = this.seatList;
        if (list != null && !list.isEmpty() && index != -1) {
            EmojiPreviewQueue bean = this.seatList.get(index);
            if (bean == null) {
                return;
            }
            VCallUser user = bean.user;
            if (user == null) {
                return;
            }
            user.isAdmin = content.isAdmin();
            user.isSuperAdmin = content.isSuperAdmin();
        }
    }

    @Override
    public void resetRequesting() {
        requesting.compareAndSet(true, false);
    }

    @Override
    public void onManagerMessage(ManagerMsgContent content) {
        int index = indexOfUser(content.getAdminUid());
        if (index == -1) {
            return;
        }
        if (!UserManager.instance.getToken().equalsIgnoreCase(content.getAdminUid())) {
            int status = content.getType();
            boolean isSuper = content.getIsSuper();
            EmojiPreviewQueue bean = seatList.get(index);
            if (bean == null) {
                return;
            }
            VCallUser user = bean.user;
            if (user == null) {
                return;
            }
            if (status == 1) {
                if (isSuper) {
                    user.isAdmin = false;
                    user.isSuperAdmin = true;
                } else {
                    user.isAdmin = true;
                    user.isSuperAdmin = false;
                }
            } else {
                user.isAdmin = false;
                user.isSuperAdmin = false;
            }
        }
    }

    @Override
    public void setRoomName(String name) {
        BeamSettings config = roomConfig;
        if (config != null) {
            config.name = name;
        }
    }

    @Override
    public void onUserMuted(SevenUserMuteMsgContent content) {
        StringBuilder builder = new StringBuilder();
        byte[] encoded = {};
        byte[] key = {-46, -64};
        boolean muted = false;
        for (int i = 0, j = 0; i < 20; i++, j++) {
            if (j >= 2) j = 0;
            encoded[i] ^= key[j];
        }
        String message = builder.append(new String(encoded, StandardCharsets.UTF_8)).append(content).toString();
        AppUtils.logWithTag(BaseVcallControl.TAG, message);
        int position = indexOfUser(content.getUid());
        if (UserManager.instance.getToken().equalsIgnoreCase(content.getUid())) {
            seatList.get(position).setMuted(content.getType() == 1);
            VCallHostView host = hostView;
            if (host != null) {
                // Type 1 means muted and type 0 unmuted in every check in this method.
                boolean mute = content.getType() == 1;
                ChatFragment cdl = (ChatFragment) host;
                if (cdl.isInVcall() && cdl.getCallController() != null) {
                    byte[] encoded2 = {};
                    byte[] key2 = {-116, -66};
                    for (int i = 0, j = 0; i < 10; i++, j++) {
                        if (j >= 2) j = 0;
                        encoded2[i] ^= key2[j];
                    }
                    new String(encoded2, StandardCharsets.UTF_8);
                    byte[] encoded3 = {};
                    byte[] key3 = {9, 24};
                    for (int i = 0, j = 0; i < 41; i++, j++) {
                        if (j >= 2) j = 0;
                        encoded3[i] ^= key3[j];
                    }
                    new String(encoded3, StandardCharsets.UTF_8);
                    cdl.getCallController().setLocalMuted(mute);
                }
            }
            int isSelf = content.getIsself();
            // textRes starts as knf and switches to knv only in the unmute case, so the system
            // message matches the toast.
            int textRes = com.plusme.live.R.string.knf;
            if (isSelf == 0 && content.getType() == 1) {
                seatList.get(position).enabled = false;
                ToastUtils.showRes(AppManager.application, com.plusme.live.R.string.knf, 0);
            } else if (content.getIsself() == 0 && content.getType() == 0) {
                seatList.get(position).enabled = true;
                textRes = com.plusme.live.R.string.knv;
                ToastUtils.showRes(AppManager.application, com.plusme.live.R.string.knv, 0);
            }
            if (hostView != null && content.getIsself() == 0) {
                String text = ResourceProvider.getInstance().getString(textRes);
                VCallHostView host1 = hostView;
                SystemMsgContent systemMessage = new SystemMsgContent(text);
                ((ChatFragment) host1).addSystemMessage(systemMessage);
            }
            VCallDialogHelper popup = beamPopup;
            if (popup != null && popup.userId.equals(content.getUid()) && beamPopup.isDialogShowing()) {
                if (content.getIsself() == 0) {
                    VCallDialogHelper shownPopup = beamPopup;
                    if (content.getType() == 1) {
                        muted = true;
                    }
                    // Only a mode 3 popup, the kind onItemSelected opens, gets its followed flag
                    // set from the mute state before its icons are redrawn.
                    if (shownPopup.mode == 3) {
                        shownPopup.followed = muted;
                    }
                    shownPopup.updateIcons();
                } else {
                    beamPopup.updateIcons();
                }
            }
        } else {
            seatList.get(position).setMuted(content.getType() == 1);
            if (content.getIsself() == 1 && content.getType() == 1) {
                seatList.get(position).enabled = false;
            } else if (content.getIsself() == 1 && content.getType() == 0) {
                seatList.get(position).enabled = true;
            }
            this.seatCallback.invalidateItem(position);
            VCallHostView host = hostView;
            if (host != null) {
                GiftController clp = ((ChatFragment) host).giftPanel;
                if (clp != null) {
                    clp.refreshVcallButton();
                }
            }
        }
        SpeakingListController adapter = this.seatCallback;
        if (adapter != null) {
            adapter.updateItem(position);
        }
    }

        public String getUserId() {
        // Returns roomId, the id the constructor received as userId.
        return roomId;
    }

    @Override
    public void setSeatContainerVisible(boolean visible) {
        ViewGroup container = seatContainer;
        if (container != null) {
            container.setVisibility(visible ? 0 : 8);
        }
    }

    @Override
    public void setSeatVolume(int num) {
        Pair pair = findUserPair(roomInfo.hostUid);
        if (pair != null) {
            seatList.get((Integer) pair.first).sequence = num;
            seatCallback.invalidateItem((Integer) pair.first);
        }
    }

    @Override
    public void onApplyClick() {
        if (!isFreeJoinMode()) {
            ViewUtils.showMessage(com.plusme.live.R.string.gls, AppManager.application, 0);
            String tag = BaseVcallControl.TAG;
            byte[] encoded = {};
            byte[] key = {-62, -44};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= key.length) j = 0;
                encoded[i] ^= key[j];
            }
            DebugLog.print(tag, new String(encoded, StandardCharsets.UTF_8));
            return;
        }
        if (isHost) {
            ViewUtils.showMessage(com.plusme.live.R.string.gls, AppManager.application, 0);
            String tag = BaseVcallControl.TAG;
            byte[] encoded = {};
            byte[] key = {-29, -51};
            for (int i = 0, j = 0; i < encoded.length; i++, j++) {
                if (j >= key.length) j = 0;
                encoded[i] ^= key[j];
            }
            DebugLog.print(tag, new String(encoded, StandardCharsets.UTF_8));
            return;
        }
        joinRequested = true;
        // findEmptySeat runs twice: once for the seat onSelfJoined fills and once for the seat
        // sent in the request.
        selectedIndex = findEmptySeat();
        pendingPosition = findEmptySeat();
        startJoin();
        reportEvent(roomId, false, 35, nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 4 : 3, isFreeJoinMode());
        if (isFreeJoinMode()) {
            ChatUtils.reportErrorEvent(33, 1, roomId, 1);
        }
    }

    @Override
    public void onSeatSelected(int index, long requestId) {
        byte[] encoded = {};
        byte[] key = {81, -49};
        for (int i = 0, j = 0; i < encoded.length; i++, j++) {
            if (j >= key.length) j = 0;
            encoded[i] ^= key[j];
        }
        new String(encoded, StandardCharsets.UTF_8);
        byte[] encoded2 = {};
        byte[] key2 = {45, -55};
        for (int i = 0, j = 0; i < encoded2.length; i++, j++) {
            if (j >= key2.length) j = 0;
            encoded2[i] ^= key2[j];
        }
        new String(encoded2, StandardCharsets.UTF_8);
        this.selectedIndex = index;
    }

    @Override
    public void onSelfJoined(boolean videoOn) {
        if (selectedIndex < 0) {
            return;
        }
        byte[] encoded = {};
        XorCodec codec = CryptoTables.codec;
        String message = codec.decode(encoded, new byte[]{}) + selectedIndex;
        AppUtils.logWithTag(BaseVcallControl.TAG, message);
        FileLogger.logEvent(codec.decode(new byte[]{}, new byte[]{}),
                codec.decode(new byte[]{}, new byte[]{}));
        VCallUser user = new VCallUser();
        user.uid = UserManager.instance.getToken();
        StringBuilder builder = new StringBuilder();
        long level = UserManager.instance.getCurrentUser().levelValue;
        String empty = "";
        user.level = TextBuilder.appendLong(builder, level, "");
        user.face = UserManager.instance.getCurrentUser().avatar;
        user.titleIcon = UserManager.instance.getCurrentUser().titleIcon;
        user.nickname = UserManager.instance.getCurrentUser().nickname;
        user.badge = UserManager.instance.getCurrentUser().badge;
        EmojiPreviewQueue bean = this.seatList.get(selectedIndex);
        bean.user = user;
        // onMic takes the seat's running flag from before the setRunning(true) below.
        user.onMic = bean.running;
        bean.setRunning(true);
        // visible is the opposite of videoOn, so an audio-only join is visible.
        bean.visible = !videoOn;
        bean.pendingEmoji = UserManager.instance.getCurrentUser().seatEmoji;
        bean.pendingName = roomInfo.seatName;
        seatCallback.updateItem(selectedIndex);
        VCallHostView host = hostView;
        if (host != null) {
            ChatFragment cdl = (ChatFragment) host;
            if (cdl.isInVcall() && cdl.getCallController() != null) {
                byte[] encoded2 = {};
                byte[] key2 = {6, 36};
                for (int i = 0, j = 0; i < 10; i++, j++) {
                    if (j >= 2) j = 0;
                    encoded2[i] ^= key2[j];
                }
                new String(encoded2, StandardCharsets.UTF_8);
                byte[] encoded3 = {};
                byte[] key3 = {62, -19};
                for (int i = 0, j = 0; i < 41; i++, j++) {
                    if (j >= 2) j = 0;
                    encoded3[i] ^= key3[j];
                }
                new String(encoded3, StandardCharsets.UTF_8);
                CallController controller = cdl.getCallController();
                StringBuilder logBuilder = new StringBuilder();
                byte[] encoded4 = {};
                byte[] key4 = {-22, -123};
                for (int i = 0, j = 0; i < 21; i++, j++) {
                    if (j >= 2) j = 0;
                    encoded4[i] ^= key4[j];
                }
                CallController.log(logBuilder.append(new String(encoded4, StandardCharsets.UTF_8)).append(false).toString());
                AudioRecorder session = controller.mediaSession;
                if (session != null) {
                    // Both the session's mute flag and the stream's mute are cleared, so the seat
                    // starts unmuted.
                    session.localMuted.set(false);
                    session.muteLocalStream(false, true);
                }
            }
        }
        byte[] reportBytes = {};
        XorCodec reportCodec = CryptoTables.codec;
        MetricsReporter reporter = MetricsReporter.newSendOnly(reportCodec.decode(reportBytes, new byte[]{}));
        String tokenKey = reportCodec.decode(new byte[]{}, new byte[]{});
        String token = UserManager.instance.getToken();
        reporter.putString(tokenKey, token == null ? "" : token);
        String roomKey = reportCodec.decode(new byte[]{}, new byte[]{});
        String roomUid = roomId;
        reporter.putString(roomKey, roomUid != null ? roomUid : empty);
        String levelKey = reportCodec.decode(new byte[]{}, new byte[]{});
        long userLevel = UserManager.instance.getCurrentUser().levelValue;
        reporter.params.put(levelKey, Long.valueOf(userLevel));
        String actionKey = reportCodec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(actionKey, Integer.valueOf(3));
        String roleKey = reportCodec.decode(new byte[]{}, new byte[]{});
        reporter.params.put(roleKey, Integer.valueOf(2));
        String lastKey = reportCodec.decode(new byte[]{}, new byte[]{});
        androidx.media3.common.f0_2.l(1, reporter.params, lastKey, reporter);
        // isHost here means this client is on a seat; onStateChanged, onMicButtonClick and
        // onApplyClick use it to block a second join.
        isHost = true;
        BaseApplyView entryView = this.applyView;
        if (entryView != null) {
            entryView.setVcalling(true);
        }
        lastCallTime = System.currentTimeMillis();
        if (!VCallUser.skipVolumeMonitor) {
            VCallHostView host1 = hostView;
            if (host1 != null) {
                ChatFragment cdl = (ChatFragment) host1;
                if (cdl.getCallController() != null) {
                    cdl.getCallController().startSoundMonitor(100, new LiveCallbackListener(cdl));
                }
            }
        }
        VCallHostView host1 = hostView;
        if (host1 != null) {
            int bottom = super.getBottomEdge();
            ((ChatFragment) host1).updateSeatBottom(bottom);
        }
        // With isSpeaking true, showJoinHint stops early.
        this.isSpeaking = true;
    }

    @Override
    public void onMicButtonClick() {
        VCallHostView host = hostView;
        if (host != null) {
            ViewGroup panel = ((ChatFragment) host).menuPanel;
            if (panel != null && panel.getVisibility() == 0) {
                return;
            }
        }
        VCallHostView host1 = hostView;
        if (host1 != null) {
            ChatFragment cdl = (ChatFragment) host1;
            if (cdl.isActive()) {
                cdl.hideInputPanel();
            }
        }
        if (!UserManager.instance.isLevelSet()) {
            Context ctx = this.context;
            if (ctx instanceof Activity) {
                Activity activity = (Activity) ctx;
                byte[] encoded = {-34};
                byte[] key = {-24, 104};
                for (int i = 0, j = 0; i < 1; i++, j++) {
                    if (j >= 2) j = 0;
                    encoded[i] ^= key[j];
                }
                MessageHelper.showMessage(activity, new String(encoded, StandardCharsets.UTF_8));
            }
            return;
        }
        reportEvent(roomId, false, 12, nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 4 : 3, isFreeJoinMode());
        if (!joinPending && !isHost) {
            joinRequested = false;
            startJoin();
        } else {
            micQueue.showDialog();
        }
    }

    @Override
    public void onUserJoinSeat(int seatIndex, String uid, String name, int level, String iconUrl, long micTime, boolean audioOnly, String userBadge, String seatEmoji, String seatName) {
        if (UserManager.instance.getToken().equalsIgnoreCase(uid)) {
            return;
        }
        StringBuilder messageBuilder = new StringBuilder();
        byte[] encoded = {};
        XorCodec codec = CryptoTables.codec;
        TextBuilder.appendDecodedInt(codec, encoded, new byte[]{}, messageBuilder, seatIndex);
        TextBuilder.appendDecodedString(codec, new byte[]{}, new byte[]{}, messageBuilder, name);
        String message = TextBuilder.appendDecodedAndBuild(codec, new byte[]{}, new byte[]{}, messageBuilder, uid);
        AppUtils.logWithTag(BaseVcallControl.TAG, message);
        VCallUser user = new VCallUser();
        user.nickname = name;
        user.face = iconUrl;
        user.level = androidx.appcompat.view.menu.a_2.h(level, "");
        user.uid = uid;
        user.badge = userBadge;
        EmojiPreviewQueue bean = this.seatList.get(seatIndex);
        // setRunning runs before onMic is read, unlike onSelfJoined, so onMic copies the running
        // state just set.
        bean.setRunning(true);
        bean.user = user;
        user.onMic = bean.running;
        bean.pendingEmoji = seatEmoji;
        bean.pendingName = seatName;
        bean.visible = nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE || audioOnly;
        // seatCallback.host is cast to HomeCardLayout, the view the adapter was set on in
        // onAttachView.
        HomeCardLayout beam = (HomeCardLayout) seatCallback.host;
        beam.post(new SeatRefreshTask(beam, seatIndex));
        if (isLocked) {
            showJoinHint(1);
        }
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        user.toString();
    }

    @Override
    public void onDetached() {
    }

    /**
     * Empty marker type; every call site casts it to ChatFragment to reach the fragment's methods.
     */
    public interface VCallHostView {
    }
}
