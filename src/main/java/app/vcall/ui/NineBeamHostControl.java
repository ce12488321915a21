/*
 * Drives the host side of a multi-seat call layout in a live room. seatList, inherited from
 * NineBeamVcallControl, holds one EmojiPreviewQueue per seat, and AudienceSlotAdapter shares it,
 * so each change is followed by updateItem or refreshAll. Message contents and taps on the seat
 * grid change seatList locally, then requests such as NineBeamRequest, FormRequest and
 * GridUploadRequest send the new state; their callbacks post tasks to mainHandler. seatStatus
 * decides which path accepts applicants: onApplyUserInfo while it is 0, onApplyCancelled while it
 * is 1. onAttachView must run first, because it builds seatList, viewAdapter and groupView, which
 * most methods use without checks.
 */
package app.vcall.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;

import ad.template.Ad;
import ad.template.AdLoader;

import app.audience.EmojiPreviewQueue;
import app.audience.HomeCardLayout;
import app.chat.message.ChatMessage;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.dialog15.DebugFlags;
import app.dialog20.CallbackClickListener2;
import app.dialog20.DialogDismissClickListener2;
import app.dialog20.DialogFactory;
import app.dialog9.SafeDialog;
import de.greenrobot.event.EventBus;
import app.gift.GiftController;
import app.gift.GiftPanelDialog;
import app.gift.ui.GiftTargetView;
import app.im.bridge.ViewUtils;
import app.live.LiveStreamEngine;
import app.camera.core.AudioRecorder;
import app.request3.GridUploadRequest;
import app.live.room.BaseActivity;
import app.live.ui2.UiUtils;
import app.livechat.LiveRoomFragment3;
import app.main.EmptyStatsReporter;
import app.main.LiveRoomActivity;
import app.media2.ResultCallback;
import app.request2.GiftMsgHolder;
import app.request2.PreviewStateRequest;
import app.request3.BeamDataRequest;
import app.request3.DetailRequest;
import app.request3.FormRequest;
import app.request3.NineBeamRequest;
import app.request3.TokenCheckRequest;
import app.res.ResourceProvider;
import app.rtc.RtcEngineWrapper;
import app.session.UserManager;
import app.text.TextBuilder;
import app.widget.BitmapGuardImageView;
import app.chat3.PaintFactory;
import app.util.AppUtils;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util3.ScreenUtils;
import app.util3.ToastUtils;
import app.request3.BeamSettings;
import app.vcall.AudienceSlotAdapter;
import app.vcall.net.VCallDialogHelper;
import app.vcall.rank.VCallRankDialog;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;
import com.app.immsg.msg.GiftMsgContent;
import com.app.immsg.msg.InterActNineSuccessMsgContent;
import com.app.immsg.msg.InteractPreviewMsgContent;
import com.app.immsg.msg.InteractSevenApplyMsgContent;
import com.app.immsg.msg.InteractSevenEndContent;
import com.app.immsg.msg.InteractSevenEndUserMsgContent;
import com.app.immsg.msg.LMUserFaceResetMsgContent;
import com.app.immsg.msg.SevenLiveApplyCancelMsgContent;
import com.app.immsg.msg.SevenUserMuteMsgContent;
import com.app.immsg.msg.SystemMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.security.util.AlertDialog;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.galvatix.video.chat.vcall.basebeam.BaseSevenInformationAudienceGroupView;
import com.galvatix.video.chat.vcall.basebeam.BaseVcallControl;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;
import com.galvatix.video.chat.vcall.host.VCallUser;
import com.plusme.live.R;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import app.chat11.KickConfirmListener;
public class NineBeamHostControl extends NineBeamVcallControl implements VCallEventListener.VCallHost {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Receives preview, mic and reset notifications; most callers check it for null, but
     * finishPreview calls it directly.
     */
    public HostVCallHintManage.HintListener hintManager;
    /**
     * Engine delegate installed by onLayoutChanged; onMicOpened cuts its link back to this control
     * and drops it.
     */
    public VCallEventListener listener;
    public ViewGroup contentView;
    public LMTextView countdownView;
    public ConstraintLayout countdownLayout = null;
    public BitmapGuardImageView dialogPanel;
    /**
     * Seat dialog opened by tapping the host's own seat; onItemClick dismisses the previous one
     * before replacing it, and mute events, MuteTask and showUserDialog close it.
     */
    public VCallDialogHelper applyRequest;
    public AlertDialog dialog2;
    /**
     * Seat reserved for an applicant while the host previews them; onApplyUserInfo refuses new
     * applicants while it is set, and finishPreview or pendingTimeout clears it.
     */
    public EmojiPreviewQueue pendingSeat = null;
    public int pendingIndex = 0;
    public boolean inviting = false;
    /** Set while the host waits for a seat invite to be agreed to. */
    public boolean mIsAgreeWaiting = false;
    /**
     * Seconds shown by tickCountdown; it counts down to -1 and is put back to 10 when the
     * countdown ends or the preview times out.
     */
    public int countdownSeconds = 10;
    public boolean needsRefresh;
    public int introState;
    public BitmapGuardImageView hintPanel;
    public BitmapGuardImageView dialogHelper2;
    public ViewGroup parentView;
    /**
     * The live room fragment. Many methods cast it to LiveRoomFragment3, and several do so without
     * a null check.
     */
    public BaseVcallControl.VcallHost seatCallback;
    public AudienceSlotAdapter viewAdapter;
    public FrameLayout groupView;
    /**
     * Set by onShowChanged. While true, taps on the host's own seat and moveUserToSeat do nothing.
     * It also picks the key sent by inviteUserRequest and the flag sent with GridUploadRequest,
     * and a failed join clears it.
     */
    public boolean micEnabled;
    /**
     * Runs on the main looper. Message 1 drives tickCountdown and pendingTimeout is posted here.
     * Each request callback in these files posts its task here, so seat state is changed on the
     * main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    tickCountdown();
                    break;
            }
        }
    };


    public NineBeamHostControl(Context context, String roomId, int status, Ad seatInfo, HostVCallHintManage.HintListener dialogHelper, FragmentManager fm) {
        super();
        this.context = context;
        this.roomId = roomId;
        hintManager = dialogHelper;
        this.seatStatus = status;
        // columnCount is a static field, so this sets four columns for every reader, including the
        // hint call in MuteTask.
        Beam9DimensUtils.columnCount = 4;
        this.seatInfo = seatInfo;
        byte[] bs = {};
        XorCodec codec = CryptoTables.decoder;
        // TAG is static on BaseVcallControl, so every control that logs under it shares this
        // value.
        BaseVcallControl.TAG = codec.decode(bs, new byte[]{});
        StringBuilder builder = new StringBuilder()
                .append(codec.decode(new byte[]{}, new byte[]{})).append(UserManager.instance.getToken());
        String str = TextBuilder.appendDecoded(codec, new byte[]{},
                new byte[]{}, builder, roomId);
        AppUtils.logWithTag(BaseVcallControl.TAG, str);
    }

    @Override
    public void onShowChanged(boolean isShow) {
        micEnabled = isShow;
    }

    @Override
    public void onSeatMuted(Ad seatInfo, boolean isMute, ValueCallback<Boolean> callback) {
        // A mute toggle from the seat is sent as an invite request: isMute becomes forceInvite,
        // and there is no invitee and no move; JoinTask answers the callback.
        inviteUser(seatInfo, isMute, "", false, callback);
    }

    @Override
    public void onSeatUpdated(Ad seatInfo, boolean isMute, boolean keepSeat) {
        // keepSeat becomes addSeat, so when isMute is true and the request succeeds JoinTask marks
        // the host's own seat as waiting; no caller callback is passed.
        inviteUserRequest(seatInfo, isMute, "", false, keepSeat, null);
    }

    @Override
    public void onAttachView(ViewGroup parentView) {
        byte[] bs = {};
        byte[] bs1 = {-121, -76};
        int i1 = 0;
        int i2 = 0;
        while (i1 < 8) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bs[i1] ^= bs1[i2];
            i1++;
            i2++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String s = new String(bs, charset);
        AppUtils.logWithTag(BaseVcallControl.TAG, s);
        // groupView is looked up inside the given parent and emptied first, so attaching again
        // does not stack a second HomeCardLayout.
        this.parentView = parentView;
        (groupView = (FrameLayout) parentView.findViewById(R.id.lwu)).removeAllViews();
        HomeCardLayout view = new HomeCardLayout(context);
        // -1 is MATCH_PARENT for both sides, so the card fills groupView.
        view.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        groupView.addView(view);
        // The HostState methods read this control's fields at the moment they are called, so later
        // changes to isLocked, seatInfo or the current user's extraTag are picked up without a new
        // adapter.
        viewAdapter = new AudienceSlotAdapter(context, new AudienceSlotAdapter.HostState() {
            @Override
            public String getBagImage() {
                // onUserKicked writes into this same extraTag.
                return UserManager.instance.getCurrentUser().extraTag;
            }

            @Override
            public boolean isHostLayout() {
                return NineBeamHostControl.this.isLocked;
            }

            @Override
            public Ad getVcallInfo() {
                return NineBeamHostControl.this.seatInfo;
            }

            @Override
            public boolean isTop3Hidden() {
                return NineBeamHostControl.this.isLimitedSeat();
            }

            @Override
            public boolean isTop3Shown() {
                return NineBeamHostControl.this.isTwoWay();
            }

            @Override
            public boolean isAudienceClient() {
                return false;
            }
        });
        view.setViewAdapter(viewAdapter);
        speakingListHandler = viewAdapter;
        // hostLayout keeps the Ad that seatInfo held at attach time; updateSeatInfo later replaces
        // seatInfo but not this layout reference.
        final BeamSettings hostLayout = new BeamSettings();
        hostLayout.layout = seatInfo;
        viewAdapter.layoutProvider = new AudienceSlotAdapter.LayoutProvider() {
            @Override
            public BeamSettings getLayout() {
                return hostLayout;
            }
        };

        // One seat is created per layout element. The seat at seatInfo.position belongs to the
        // host: it is filled from the current user and marked occupied, while the others start
        // empty. Entries are appended to seatList, which this method does not clear.
        for (int i = 0; i < seatInfo.elementCount; i++) {
            EmojiPreviewQueue info = new EmojiPreviewQueue(context);
            if (i == seatInfo.position) {
                info.hostSeat = true;
                VCallUser user = new VCallUser();
                user.badge = UserManager.instance.getCurrentUser().badge;
                user.face = UserManager.instance.getCurrentUser().avatar;
                user.uid = UserManager.instance.getToken();
                user.level = TextBuilder.concatValue(new StringBuilder(), UserManager.instance.getCurrentUser().levelValue, "");
                user.nickname = UserManager.instance.getCurrentUser().nickname;
                user.decoration = UserManager.instance.getCurrentUser().decoration;
                info.frame = UserManager.instance.getCurrentUser().frame;
                info.user = user;
                // onSeat is copied before setOccupied(true), so it holds the seat's earlier
                // occupied value.
                user.onSeat = info.occupied;
                info.setOccupied(true);
            } else {
                info.hostSeat = false;
                info.setUser(null);
                info.pending = false;
            }
            // In a VOICE layout every seat starts in audio mode.
            info.audioMode = nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE;
            info.index = i;
            seatList.add(info);
        }
        AudienceSlotAdapter adapter = this.viewAdapter;
        // The cast requires seatList to be an ArrayList; the adapter then holds the same list
        // object, so later edits to seatList reach it directly.
        adapter.items = (ArrayList<EmojiPreviewQueue>) seatList;
        adapter.refreshAll();
        this.viewAdapter.itemClickListener = seatListener;
        // Full screen is only requested for VOICE layouts. The layout offset call after this block
        // casts seatCallback without a null check, so the fragment must be set before attaching.
        if (this.nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE) {
            if (seatCallback != null) {
                ((LiveRoomFragment3) seatCallback).setFullScreen(true);
            }
        }
        ((LiveRoomFragment3) seatCallback).adjustLayoutOffset(getBottomEdge());
    }

    /**
     * 移除View
     */
    @Override
    public void onDetachView(ViewGroup parentView) {
        // Only the given parent is cleared; seatList, viewAdapter and groupView keep their state.
        parentView.removeAllViews();
    }

    public void inviteUserRequest(final Ad seat, final boolean forceInvite, final String inviteUserCode, final boolean doMove, final boolean addSeat, final ValueCallback<Boolean> callback) {
        // A null seat sends nothing, and the callback is never called.
        if (seat == null)
            return;
        String uid = seat.id;
        String roomId = this.roomId;
        List<EmojiPreviewQueue> list = seatList;
        int limitNum = seat.elementCount;
        String key;
        // micEnabled chooses which of two one-byte keys is sent with the request.
        if (!micEnabled) {
            byte[] bs = {63};
            byte[] bs1 = {15, 89};
            int length = bs.length;
            int length1 = bs1.length;
            int i1 = 0;
            int i2 = 0;
            while (i2 < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i2] ^= bs1[i1];
                i2++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            key = new String(bs, charset);
        } else {
            byte[] bs = {-66};
            byte[] bs1 = {-113, 15};
            int length = bs.length;
            int length1 = bs1.length;
            int i1 = 0;
            int i2 = 0;
            while (i1 < length) {
                if (i2 >= length1) {
                    i2 = 0;
                }
                bs[i1] ^= bs1[i2];
                i1++;
                i2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            key = new String(bs, charset);
        }
        // All arguments travel in JoinCallback, and JoinTask applies them on the main thread once
        // the server answers.
        JoinCallback joinCallback = new JoinCallback(this, forceInvite, addSeat, seat, doMove, inviteUserCode, callback);
        NineBeamRequest request = new NineBeamRequest(true, uid, roomId, list, limitNum, key, joinCallback);
        HttpManager.getInstance().send(request);
    }

    public final void setSelfWaiting(boolean isWaiting) {

        // Does nothing on a missing or empty list. Only the first seat holding the host's own
        // token is changed and redrawn; if the host has no seat, nothing happens.
        if (seatList == null || seatList.size() <= 0) {
            return;
        }

        for (int i = 0; i < seatList.size(); i++) {
            EmojiPreviewQueue info = seatList.get(i);
            if (info != null && info.user != null && info.user.uid.equals(UserManager.instance.getToken())) {
                info.waiting = isWaiting;
                AudienceSlotAdapter adapter = this.viewAdapter;
                if (adapter != null) {
                    adapter.updateItem(i);
                }
                return;
            }
        }
    }

    @Override
    public void onSeatRequested(int seatIndex, final NineBeamVcallControl.SeatCallback callback, boolean micError) {
        // Without a callback no request is sent. seatIndex travels as SeatChangeCallback.type, and
        // SeatChangeTask stores it as seatStatus on success.
        if (callback == null) return;
        BeamDataRequest request = new BeamDataRequest(true, roomId, seatIndex, 8, true, seatInfo, new SeatChangeCallback(this, seatIndex, callback));
        HttpManager.getInstance().send(request);
    }

    /**
     * 申请列表处理
     */
    @Override
    public void onApplyCancelled(SevenLiveApplyCancelMsgContent content) {
        // Null content or null apply data is ignored.
        if (content == null) {
            return;
        }

        GroupLiveApplyOrCancelData groupLiveApplyOrCancelData = content.getGroupLiveApplyOrCancelData();
        if (groupLiveApplyOrCancelData == null) {
            return;
        }
        // The message carries a display position; computeDisplayIndex maps it back to a seatList
        // index, or -1 when it is out of range.
        int indexofUser = computeDisplayIndex(groupLiveApplyOrCancelData.position, seatList, getSeatIndex());
        // Apply and cancel messages are only handled while seatStatus is 1; any other status just
        // builds a throwaway string and returns.
        if (this.seatStatus != 1) {
            byte[] bs = {};
            byte[] bs1 = {94, -35};
            int length = bs.length;
            int length1 = bs1.length;
            int i2 = 0;
            int i3 = 0;
            while (i2 < length) {
                if (i3 >= length1) {
                    i3 = 0;
                }
                bs[i2] ^= bs1[i3];
                i2++;
                i3++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs, charset);
            return;
        }

        // Only action 1 with status 1 seats the applicant; any other combination falls through to
        // the end and changes nothing.
        if (groupLiveApplyOrCancelData.action == 1 && groupLiveApplyOrCancelData.status == 1) {
            if (indexofUser < 0 || indexofUser >= seatList.size()) {
                return;
            }
            // Checks run in this order: the index must be inside seatList, the uid must not
            // already have a seat, the target seat must be free, and a flexible request must not
            // target an index above 8.
            if (indexOfUser(groupLiveApplyOrCancelData.uid) != -1) {
                byte[] bs = {};
                byte[] bs1 = {19, 19};
                int length = bs.length;
                int length1 = bs1.length;
                int i2 = 0;
                int i3 = 0;
                while (i2 < length) {
                    if (i3 >= length1) {
                        i3 = 0;
                    }
                    bs[i2] ^= bs1[i3];
                    i2++;
                    i3++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(bs, charset);
                return;
            }

            if (isSeatOccupied(indexofUser)) {
                byte[] bs = {};
                byte[] bs1 = {-112, -5};
                int length = bs.length;
                int length1 = bs1.length;
                int i2 = 0;
                int i3 = 0;
                while (i2 < length) {
                    if (i3 >= length1) {
                        i3 = 0;
                    }
                    bs[i2] ^= bs1[i3];
                    i2++;
                    i3++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(bs, charset);
                return;
            }

            if (groupLiveApplyOrCancelData.flexible && indexofUser > 8) {
                byte[] bs = {};
                byte[] bs1 = {-91, 113};
                int length = bs.length;
                int length1 = bs1.length;
                int i2 = 0;
                int i3 = 0;
                while (i2 < length) {
                    if (i3 >= length1) {
                        i3 = 0;
                    }
                    bs[i2] ^= bs1[i3];
                    i2++;
                    i3++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(bs, charset);
                return;
            }

            // Any seat still holding this uid, compared ignoring case, is reset before the user is
            // placed.
            for (int i = 0; i < seatList.size(); i++) {
                EmojiPreviewQueue seat = seatList.get(i);
                if (seat != null && seat.user != null && seat.user.uid.equalsIgnoreCase(groupLiveApplyOrCancelData.uid)) {
                    resetUser(seat);
                }
            }
            EmojiPreviewQueue info = seatList.get(indexofUser);
            VCallUser item = new VCallUser();
            item.uid = groupLiveApplyOrCancelData.uid;
            item.nickname = groupLiveApplyOrCancelData.nickname;
            item.face = groupLiveApplyOrCancelData.face;
            item.level = TextBuilder.concat(new StringBuilder(), groupLiveApplyOrCancelData.level, "");
            item.decoration = groupLiveApplyOrCancelData.decoration;
            item.gender = TextBuilder.concat(new StringBuilder(), groupLiveApplyOrCancelData.gender, "");
            info.frame = groupLiveApplyOrCancelData.frame;
            info.tag = groupLiveApplyOrCancelData.tag;
            // In a VOICE layout the seat keeps its audio mode. Otherwise mediaType 0 sets the
            // seat's audioMode, mediaType 1 sets the user's audioOnly, and any other value sets
            // neither.
            boolean isvoice = this.nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE;
            if (!isvoice) {
                info.audioMode = groupLiveApplyOrCancelData.mediaType == 0;
                item.audioOnly = groupLiveApplyOrCancelData.mediaType == 1;
            }
            info.user = item;
            // onSeat copies the seat's current occupied flag, and this branch does not call
            // setOccupied.
            item.onSeat = info.occupied;
            info.status = seatStatus;
            // The seatList index is passed and sendApplyMessage converts it back to a display
            // position; mediaType is forwarded as the code.
            sendApplyMessage(-1, item.uid, indexofUser, groupLiveApplyOrCancelData.mediaType);
            if (seatCallback != null) {
                ((LiveRoomFragment3) seatCallback).setRemoteIndex(item.uid, indexofUser);
            }
            return;
        }
        byte[] bs = {};
        byte[] bs1 = {58, 2};
        int length = bs.length;
        int length1 = bs1.length;
        int i2 = 0;
        int i3 = 0;
        while (i2 < length) {
            if (i3 >= length1) {
                i3 = 0;
            }
            bs[i2] ^= bs1[i3];
            i2++;
            i3++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
    }

    /**
     * Pads the list to the nine-seat layout, moves the kept seat to the host position
     * and returns where the seat at changeIndex ends up.
     */
    public static int computeSeatIndex(int changeIndex, List<EmojiPreviewQueue> userList, int keepIndex) {
        // Returns -1 for a changeIndex of -1 or for a null or empty list. Example with a host
        // position of 0: userList [A,B,C] with keepIndex 2 gives the padded copy [C,A,B,
        // padding...], and changeIndex 0 is A, found at 1. Only the copy is padded, so userList is
        // untouched, and keepIndex must lie inside the padded copy.
        if (changeIndex == -1) {
            return -1;
        }

        if (userList == null || userList.isEmpty()) {
            return -1;
        }

        EmojiPreviewQueue model = userList.get(changeIndex);
        List<EmojiPreviewQueue> list = new ArrayList<EmojiPreviewQueue>(userList);
        if (list.size() < Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum()) {
            int s = list.size();
            for (int i = 0; i < Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum() - s; i++) {
                list.add(new EmojiPreviewQueue());
            }
        }
        EmojiPreviewQueue remove1 = list.remove(keepIndex);
        list.add(Beam9DimensUtils.hostPosition, remove1);
        return list.indexOf(model);
    }

    /**
     * Maps a position of the padded display layout back to an index in userList.
     */
    public static int computeDisplayIndex(int index, List<EmojiPreviewQueue> userList, int keepIndex) {
        // Works like computeSeatIndex in reverse. Example with a host position of 0: userList
        // [A,B,C] with keepIndex 2 gives [C,A,B, padding...], and index 1 is A, which sits at 0 in
        // userList.
        List<EmojiPreviewQueue> list2 = new ArrayList<EmojiPreviewQueue>(userList);
        if (list2.size() < Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum()) {
            int s = list2.size();
            for (int i = 0; i < Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum() - s; i++) {
                list2.add(new EmojiPreviewQueue());
            }
        }
        EmojiPreviewQueue remove1 = list2.remove(keepIndex);
        list2.add(Beam9DimensUtils.hostPosition, remove1);
        // index is checked against the padded size, not against the size of userList.
        if (index < 0 || index >= list2.size()) {
            return -1;
        }
        return userList.indexOf(list2.get(index));
    }

    @Override
    public void onSeatsReset() {
        if (hintManager != null) {
            hintManager.onReset();
        }
    }

    @Override
    public void onUserMuted(SevenUserMuteMsgContent content) {
        StringBuilder builder = new StringBuilder();
        byte[] bs = {};
        byte[] bs1 = {85, 85};
        boolean z = false;
        int i1 = 0;
        int i2 = 0;
        while (i1 < 20) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bs[i1] ^= bs1[i2];
            i1++;
            i2++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String str3 = builder.append(new String(bs, charset)).append(content).toString();
        AppUtils.logWithTag(BaseVcallControl.TAG, str3);
        // A mute message for a user without a seat changes nothing after the log line.
        int uidIndex = indexOfUser(content.getUid());
        if (uidIndex != -1) {
            // Type 1 mutes the seat and any other type unmutes it. micOn only changes when the
            // user muted themselves (isself 1): type 1 turns it off and type 0 turns it on.
            if (content.getType() == 1) {
                seatList.get(uidIndex).setMuted(true);
            } else {
                seatList.get(uidIndex).setMuted(false);
            }
            if (content.getIsself() == 1 && content.getType() == 1) {
                seatList.get(uidIndex).micOn = false;
            } else if (content.getIsself() == 1 && content.getType() == 0) {
                seatList.get(uidIndex).micOn = true;
            }

            viewAdapter.updateItem(uidIndex);

            // Keep an open apply dialog of this user in sync
            if (applyRequest != null && applyRequest.userId.equals(content.getUid()) && applyRequest.isDialogShowing()) {
                // A self-mute updates the dialog's icons, and sets followed from the type only in
                // mode 3; a mute by someone else (isself 0) closes the dialog.
                if (content.getIsself() == 1) {
                    VCallDialogHelper helper = applyRequest;
                    if (content.getType() == 1) {
                        z = true;
                    }
                    if (helper.mode == 3) {
                        helper.followed = z;
                    }
                    helper.updateIcons();
                } else if (content.getIsself() == 0) {
                    applyRequest.dismissDialog();
                }
            }

            // Any open gift panel rebuilds its target list after the seat change.
            if (seatCallback != null) {
                GiftController controller = ((LiveRoomFragment3) seatCallback).giftPanel;
                GiftPanelDialog panel = controller != null ? controller.giftPanel : null;
                if (panel != null) {
                    panel.refreshTargets();
                }
            }
        }
    }

    @Override
    public String getRoomId() {
        return roomId;
    }

    @Override
    public void onUserKicked(String userId) {
        // The kicked user's id is kept in the current user's extraTag, which the seat adapter
        // reads through getBagImage.
        UserManager.instance.getCurrentUser().extraTag = userId;
    }

    @Override
    public BaseVcallControl.GiftVcallHostCallback getGiftCallback() {
        return giftCallback;
    }

    /**
     * 送礼物的区域
     */
    public final BaseVcallControl.GiftVcallHostCallback giftCallback = new BaseVcallControl.GiftVcallHostCallback() {
        @Override
        public void onUserSelected(String uid) {
            highlightUser(uid);
        }

        @Override
        public boolean isUserMicOn(String uid) {
            // A user without a seat is reported with the mic off.
            int index = indexOfUser(uid);
            if (index != -1) {
                return seatList.get(index).micOn;
            }
            return false;
        }


        @Override
        public void onUserMessage(String content) {
        }

        @Override
        public boolean isInvitedUser(String uid) {
            // TextUtils.equals treats two nulls as equal, so a null uid matches a null inviteCode.
            return TextUtils.equals(uid, inviteCode);
        }

        @Override
        public BaseVcallControl.GiftVcallHostCallback.UserListBean getUserList() {
            return new BaseVcallControl.GiftVcallHostCallback.UserListBean(seatList,
                    BaseVcallControl.GiftVcallHostCallback.UserListBean.UserGiftTopType.GIFTTOP_NINEBEAM_HOST);
        }


        @Override
        public boolean isUserMuted(String uid) {
            // A seat counts as muted when its mic is off or it is force-muted; a user without a
            // seat is reported unmuted.
            int index = indexOfUser(uid);
            boolean muted = false;
            if (index != -1) {
                EmojiPreviewQueue seat = seatList.get(index);
                if (!seat.micOn || seat.forceMuted) {
                    muted = true;
                }
            }
            return muted;
        }

        @Override
        public void onKickUser(String uid) {
            // Kicking goes through the confirmation built by showUserDialog instead of acting at
            // once.
            showUserDialog(NineBeamHostControl.this, uid);
        }

        @Override
        public boolean isChatDisabled() {
            return false;
        }

        @Override
        public boolean isAudienceSide() {
            return false;
        }

        @Override
        public boolean isMultiSeat() {
            // A layout with more than two elements counts as multi-seat.
            return seatInfo != null && seatInfo.elementCount > 2;
        }

        @Override
        public void onSetMicState(final String uid, boolean disable) {
            setUserMicState(uid, disable);
        }

        @Override
        public void onMoveToSeat(final String uid) {
            // Layout ids that parse to 201 through 299 stop here with the lbc toast. An id that
            // does not parse skips this check, and closeRoom still runs before the null check
            // below.
            if (seatInfo != null) {
                try {
                    int id = Integer.parseInt(seatInfo.id);
                    if (id > 200 && id < 300) {
                        ToastUtils.showToast(context, R.string.lbc, 0);
                        return;
                    }
                } catch (Exception e) {
                }
            }
            if (seatCallback != null) {
                ((LiveRoomFragment3) seatCallback).closeRoom();
            }

            // Layout ids below 100 first switch to the layout named id+100 in the activity's state
            // cache; for example, id 5 looks up "105". Because doMove is true, JoinTask then calls
            // moveUserToSeat once the switch succeeds. Other ids move the user directly. The
            // context must be a LiveRoomActivity, and parse failures are only printed.
            if (seatInfo == null) {
                return;
            }
            String id = seatInfo.id;
            try {
                int theid = Integer.parseInt(id);
                if (theid < 100) {
                    Ad theSeat = AdLoader.findAdByName("" + (theid + 100), ((LiveRoomActivity) context).stateCache);
                    inviteUser(theSeat, true, uid, true, null);
                } else {
                    moveUserToSeat(NineBeamHostControl.this, uid);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPanelVisibilityChanged(boolean visible) {
            // Hiding the panel clears the highlighted seat.
            if (!visible) {
                highlightUser(null);
            }
        }
    };

    public final void setUserMicState(final String uid, final boolean disable) {
        // The host's own uid goes through FormRequest with the last flag true and a MuteCallback,
        // whose task updates the host's seat locally. Any other uid uses the seat's stored uid
        // with the flag false, and its ToggleTask only reports a status. Each path sends its own
        // one-byte code, and uid must not be null.
        if (uid.equals(UserManager.instance.getToken())) {
            String roomId = this.roomId;
            byte[] bs = {44};
            byte[] bs1 = {20, -70};
            int length = bs.length;
            int length1 = bs1.length;
            int i1 = 0;
            int i2 = 0;
            while (i1 < length) {
                if (i2 >= length1) {
                    i2 = 0;
                }
                bs[i1] ^= bs1[i2];
                i1++;
                i2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String code = new String(bs, charset);
            MuteCallback handler = new MuteCallback(this, uid, disable);
            FormRequest request = new FormRequest(true, disable, roomId, uid, code, true, handler);
            HttpManager.getInstance().send(request);
        } else {
            // Another user without a seat sends nothing.
            int index = indexOfUser(uid);
            if (index != -1) {
                EmojiPreviewQueue selectedSeat = seatList.get(index);
                String roomId = this.roomId;
                String toUid = selectedSeat.user.uid;
                byte[] bs = {-54};
                byte[] bs1 = {-14, -69};
                int length = bs.length;
                int length1 = bs1.length;
                int i1 = 0;
                int i2 = 0;
                while (i1 < length) {
                    if (i2 >= length1) {
                        i2 = 0;
                    }
                    bs[i1] ^= bs1[i2];
                    i1++;
                    i2++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String code = new String(bs, charset);
                ToggleCallback callback = new ToggleCallback(this, disable);
                FormRequest request = new FormRequest(true, disable, roomId, toUid, code, false, callback);
                HttpManager.getInstance().send(request);
            }
        }
    }

    public final void tickCountdown() {
        LMTextView view = countdownView;
        // The label is the exk text, a space, the current seconds and a short suffix.
        StringBuilder builder = new StringBuilder().append(ResourceProvider.getInstance().getString(R.string.exk)).append(" ")
                .append(countdownSeconds);
        byte[] bs = {-109};
        byte[] bs1 = {-32, 89};
        int length = bs.length;
        int length1 = bs1.length;
        int i1 = 0;
        int i2 = 0;
        while (i1 < length) {
            if (i2 >= length1) {
                i2 = 0;
            }
            bs[i1] ^= bs1[i2];
            i1++;
            i2++;
        }
        Charset charset = StandardCharsets.UTF_8;
        PaintFactory.appendAndSet(builder, new String(bs, charset), view);
        // Starting from 10, the view shows 10, 9, ... 0. The call that shows 0 takes the counter
        // to -1 and ends the countdown in that same call. removeMessages keeps at most one tick
        // queued.
        if (--countdownSeconds >= 0) {
            mainHandler.removeMessages(1);
            mainHandler.sendEmptyMessageDelayed(1, 1000L);
        } else {
            // At the end the counter goes back to 10. If an applicant is still pending, their
            // preview is reported with state 1 and finished; otherwise only the view is hidden.
            if (countdownLayout != null) {
                countdownLayout.setVisibility(View.GONE);
            }
            countdownSeconds = 10;
            if (pendingSeat == null) {
                return;
            }
            if (pendingSeat.user == null) {
                return;
            }
            sendPreviewMessage(pendingSeat.user.uid);
            BaseContent msgContent = new InteractPreviewMsgContent(pendingSeat.user.uid, 1);
            msgContent.setIsMine(true);
            EventBus.getDefault().post(msgContent);
            finishPreview(pendingSeat);
        }
    }

    public final void sendPreviewMessage(String uid) {
        // Sends PreviewStateRequest with two one-byte codes, the room, the user and -1; its result
        // is ignored.
        byte[] bs = {111};
        byte[] bs1 = {87, 80};
        int length = bs.length;
        int length1 = bs1.length;
        int i1 = 0;
        int i2 = 0;
        while (i1 < length) {
            if (i2 >= length1) {
                i2 = 0;
            }
            bs[i1] ^= bs1[i2];
            i1++;
            i2++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String str2 = new String(bs, charset);
        String roomId = this.roomId;
        byte[] bs2 = {-10};
        byte[] bs3 = {-58, -59};
        int length2 = bs2.length;
        int length3 = bs3.length;
        int i3 = 0;
        int i4 = 0;
        while (i3 < length2) {
            if (i4 >= length3) {
                i4 = 0;
            }
            bs2[i3] ^= bs3[i4];
            i3++;
            i4++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        String s2 = new String(bs2, charset1);
        ResultCallback handler = new ResultCallback() {
            @Override
            public void onResult(int statuCode, Object result) {
            }
        };
        PreviewStateRequest request = new PreviewStateRequest(str2, roomId, uid, s2, -1, handler);
        HttpManager.getInstance().send(request);
    }

    /**
     * Same as inviteUserRequest with addSeat false, so JoinTask never marks the host's own seat
     * waiting on this path.
     */
    public void inviteUser(final Ad seat, final boolean forceInvite, final String inviteUserCode, final boolean doMove, final ValueCallback<Boolean> callback) {
        inviteUserRequest(seat, forceInvite, inviteUserCode, doMove, false, callback);
    }

    /**
     * Handles taps and gestures on the seat grid. onAttachView installs it as the adapter's
     * itemClickListener, and its handlers cast seatCallback to LiveRoomFragment3.
     */
    public final BaseSevenInformationAudienceGroupView.OnModelClickListener seatListener = new BaseSevenInformationAudienceGroupView.OnModelClickListener() {
        @Override
        public void onItemSelected(View view, int position) {
            // Empty seats are ignored. A seated user is handed to the fragment as a ChatMessage
            // built from uid, nickname and face with the constants 2 and 0, and then closeRoom is
            // called.
            if (seatList.get(position).user != null) {
                ChatMessage msg = new ChatMessage(seatList.get(position).user.uid, seatList.get(position).user.nickname, seatList.get(position).user.face, null, 2, 0);
                ((LiveRoomFragment3) seatCallback).handleCmnMessage(msg);
                ((LiveRoomFragment3) seatCallback).closeRoom();
            }
        }

        @Override
        public void onPageChanged(int position) {

        }

        @Override
        public void onItemClick(View view, int position) {
            EmojiPreviewQueue seat = seatList.get(position);
            if (seat != null) {
                // Tapping the host's own seat opens a new VCallDialogHelper with 1 and nineType
                // unless micEnabled is set, replacing any dialog already open. Tapping another
                // seat opens the user card, which ignores empty seats.
                if (seat.user != null && TextUtils.equals(seat.user.uid, UserManager.instance.getToken())) {
                    if (micEnabled) {
                        return;
                    }

                    if (applyRequest != null) {
                        applyRequest.dismissDialog();
                    }
                    applyRequest = new VCallDialogHelper(context, seat, 1, nineType, new VCallHostListener(NineBeamHostControl.this));
                    applyRequest.show();
                } else {
                    openUserCard(NineBeamHostControl.this, seat);
                }
            }
        }

        @Override
        public void onItemDoubleClick(View view, int position) {
            byte[] bs = {};
            byte[] bs1 = {-30, -6};
            int i2 = 0;
            int i3 = 0;
            while (i2 < 19) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bs[i2] ^= bs1[i3];
                i2++;
                i3++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs, charset);
            // A double tap opens the user card for that position, the same as a tap on another
            // user's seat.
            openUserCard(NineBeamHostControl.this, seatList.get(position));
        }

        @Override
        public void onStateChanged(int position) {
            // The invite dialog is closed and closeRoom is called first. The seat option dialog is
            // then offered only for an empty seat in a two-way layout while isShowing is false.
            if (seatCallback != null) {
                ((LiveRoomFragment3) seatCallback).closeInviteDialog();
                ((LiveRoomFragment3) seatCallback).closeRoom();
            }
            if (!isSeatOccupied(position) && isTwoWay()) {
                if (!isShowing && seatList.size() >= position) {
                    showSeatOptionDialog(mainHandler, position, false);
                }
            }
        }


        @Override
        public boolean onItemTouch(View view, MotionEvent event, int position) {
            return ((LiveRoomFragment3) seatCallback).dispatchSeatTouch(event);
        }

        @Override
        public void onItemLongClick(View view, int position) {
            // A long press skips empty seats, the host's own seat and users without a uid.
            if (seatList.get(position).user == null) {
                return;
            }

            if (seatList.get(position).user.uid.equalsIgnoreCase(UserManager.instance.getToken())) {
                return;
            }

            String uid = seatList.get(position).user.uid;
            String name = seatList.get(position).user.nickname;

            if (TextUtils.isEmpty(uid)) {
                return;
            }
            VCallRankDialog dialogHelper = new VCallRankDialog((BaseActivity) context, roomId, uid, name, new ChildDismissListener(NineBeamHostControl.this));
            // The rank dialog is kept in giftPanel so onMicOpened can dismiss it; it is only shown
            // when seatCallback is set.
            giftPanel = dialogHelper;
            if (seatCallback != null) {
                dialogHelper.dialog.show();
                ((LiveRoomFragment3) seatCallback).closeInviteDialog();
                ((LiveRoomFragment3) seatCallback).closeRoom();
            }
        }

        @Override
        public void onDismiss() {
            // setDismissListener opens the ccv dialog and gives this listener to its click
            // handler; the listener calls startVcallApply(true) when the fragment is set.
            setDismissListener(new NineBeamVcallControl.DismissListener() {
                @Override
                public void onDismiss() {
                    if (seatCallback != null) {
                        ((LiveRoomFragment3) seatCallback).startVcallApply(true);
                    }
                }
            });
        }
    };

    /**
     * Rank dialog from the last long press; onMicOpened dismisses it.
     */
    public VCallRankDialog giftPanel = null;

    public static void moveUserToSeat(NineBeamHostControl thiz, String uid) {
        // While micEnabled is set, this only shows the kng toast.
        if (thiz.micEnabled) {
            androidx.appcompat.view.menu.a_2.x(R.string.kng, AppManager.getAppContext(), 1);
            return;
        }
        StatsReporter.report(1666, "");
        // inviteCode names the user currently swapped into the host's former seat. With no
        // invitee, the chosen user swaps seats with the host. With another invitee, the chosen
        // user swaps with that invitee and the host stays put. Either way the chosen user becomes
        // inviteCode and the grid is uploaded.
        if (!thiz.giftCallback.isInvitedUser(uid)) {
            if (TextUtils.isEmpty(thiz.inviteCode)) {
                Pair user = thiz.findUserPair(uid);
                Pair pair = thiz.findUserPair(UserManager.instance.getToken());

                if (user != null && pair != null) {
                    // Example: with the host at 0 and the user at 3, the swap puts the user at 0
                    // and the host at 3, and swapUserSeats sets seatIndex to 3.
                    thiz.swapUserSeats(uid, (Integer) user.first, (Integer) pair.first);
                }
            } else {
                Pair pair = thiz.findUserPair(uid);
                Pair currentUserPair = thiz.findUserPair(thiz.inviteCode);

                if (pair != null && currentUserPair != null) {
                    int p1 = (Integer) pair.first;
                    int p2 = (Integer) currentUserPair.first;
                    String storedInviteCode = thiz.inviteCode;
                    // This swap does not go through swapUserSeats, so the engine is told both new
                    // positions directly and seatIndex keeps its value.
                    Collections.swap(thiz.seatList, p1, p2);
                    if (thiz.seatCallback != null) {
                        LiveStreamEngine session = engineOf(thiz.seatCallback);
                        if (session != null) {
                            session.setRemoteIndex(uid, p2);
                        }
                        LiveStreamEngine session1 = engineOf(thiz.seatCallback);
                        if (session1 != null) {
                            session1.setRemoteIndex(storedInviteCode, p1);
                        }
                    }

                    if (thiz.viewAdapter != null) {
                        thiz.viewAdapter.items = (ArrayList<EmojiPreviewQueue>) thiz.seatList;
                        thiz.viewAdapter.refreshAll();
                    }
                }
            }
            thiz.inviteCode = uid;
            thiz.refreshSeatList();
        } else if (thiz.giftCallback.isInvitedUser(uid)) {
            // Choosing the current invitee swaps them back with the host. seatIndex is set to -1
            // here, then swapUserSeats sets it to the host's new index because uid is not empty.
            // refreshSeatList only runs when both seats are found.
            thiz.inviteCode = "";
            thiz.seatIndex = -1;
            Pair user = thiz.findUserPair(uid);
            Pair pair = thiz.findUserPair(UserManager.instance.getToken());
            if (user != null && pair != null) {
                thiz.swapUserSeats(uid, (Integer) user.first, (Integer) pair.first);
                thiz.refreshSeatList();
            }
        }
    }

    public static void openUserCard(NineBeamHostControl thiz, EmojiPreviewQueue seat) {
        BaseVcallControl.VcallHost host = thiz.seatCallback;
        // Needs the fragment and a seated user; otherwise nothing happens.
        if (host == null) {
            return;
        }
        if (seat == null || seat.user == null) {
            return;
        }
        BaseVcallControl.GiftVcallHostCallback giftCb = thiz.giftCallback;
        LiveRoomFragment3 fragment = (LiveRoomFragment3) host;
        GiftPanelDialog panel = fragment.giftPanel != null ? fragment.giftPanel.giftPanel : null;
        // The open gift panel and its target view are pointed at giftCallback, so gift actions on
        // the card come back to this control.
        if (panel != null) {
            panel.hostCallback = giftCb;
            GiftController controller = panel.controller;
            if (controller != null) {
                GiftTargetView targetView = controller.targetView;
                if (targetView != null) {
                    targetView.setNineBeamCallback(giftCb);
                }
            }
        }
        fragment.showGiftPanelForUser(false, seat.user, null, null);
    }

    public static void showUserDialog(NineBeamHostControl thiz, String uid) {
        int index = thiz.indexOfUser(uid);
        if (index == -1)
            return;
        EmojiPreviewQueue selectedSeat = thiz.seatList.get(index);

        // An existing confirmDialog blocks a new one, so only one confirmation is open at a time.
        // The message names the user; the positive button goes to InviteConfirmListener and the
        // negative to KickCancelListener.
        if (thiz.confirmDialog == null) {
            Context context = thiz.context;
            if (context != null && selectedSeat != null && selectedSeat.user != null) {
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(context);
                String content = ResourceProvider.getInstance().getFormattedString(R.string.bkm, selectedSeat.user.nickname);
                builder.params.message = content;
                builder.setPositiveButton(R.string.laa, new InviteConfirmListener(thiz, selectedSeat));
                builder.setNegativeButton(R.string.gmh, new KickCancelListener(thiz));
                CustomAlertDialog dialog = builder.create();
                thiz.confirmDialog = dialog;
                dialog.dismissListener = new ClearOnDismissListener(thiz);
                dialog.setCanceledOnTouchOutside(true);
                thiz.confirmDialog.show();
            }
        }
        // The seat dialog is closed whether or not a new confirmation was shown.
        if (thiz.applyRequest != null) {
            thiz.applyRequest.dismissDialog();
        }
    }

    /**
     * Confirmation from showUserDialog; while it is non-null no new one is built, and onMicOpened
     * dismisses it.
     */
    public CustomAlertDialog confirmDialog;

    /**
     * Casts host to LiveRoomFragment3, and returns null when the fragment has no live session.
     */
    public static LiveStreamEngine engineOf(BaseVcallControl.VcallHost host) {
        AudioRecorder recorder = ((LiveRoomFragment3) host).liveSession;
        return recorder != null ? recorder.engine : null;
    }

    public final void refreshSeatList() {
        // Uploads the whole grid with the current inviteCode, seatIndex and micEnabled; 368 and
        // 640 are passed as given. Every result, whatever its status, posts EmptyStatsReporter
        // with inviteCode as read when the result arrives, not when the request was sent.
        GridUploadRequest request = new GridUploadRequest(true, roomId, 368, 640, seatList, seatInfo, inviteCode, seatIndex, new ResultCallback() {

            @Override
            public void onResult(int statuCode, Object result) {
                if (seatCallback != null) {
                    String str2 = inviteCode;
                    LiveRoomFragment3 roomFragment3 = (LiveRoomFragment3) seatCallback;
                    LiveRoomActivity activity = (LiveRoomActivity) roomFragment3.hostActivity;
                    activity.mainHandler.post(new EmptyStatsReporter(activity, str2));
                }
            }
        }, micEnabled);
        HttpManager.getInstance().send(request);
    }

    @Override
    public void onSeatUnbound(final Ad seat) {
        // A call made while the prompt is open closes it instead of opening another.
        if (promptDialog != null) {
            promptDialog.dismiss();
            return;
        }
        Activity activity = (Activity) context;
        DialogFactory.SingleCallback confirm = new DialogFactory.SingleCallback() {
            @Override
            public void onAction() {
                // Confirming closes the prompt and sends a forced invite for the same layout, with
                // no move and no callback.
                promptDialog.dismiss();
                inviteUser(seat, true, "", false, null);
            }
        };
        Dialog dialog1 = com.google.android.gms.measurement.internal.a_2.h(activity, R.style.no, 1,
                R.layout.qs);
        Window window = dialog1.getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // Gravity 17 centers the window, which is 310 dp wide; a height of -2 wraps the content.
        window.setGravity(17);
        attributes.x = 0;
        attributes.y = 0;
        attributes.width = ScreenUtils.dpToPx(310.0F);
        attributes.height = -2;
        window.setAttributes(attributes);
        ((LMTextView) dialog1.findViewById(R.id.aje))
                .setAppText(ResourceProvider.getInstance().getFormattedString(R.string.drl, TextBuilder.concat(new StringBuilder(), seat.elementCount, "")));
        TextView view = (LMTextView) dialog1.findViewById(R.id.ajf);
        TextView view1 = (LMTextView) dialog1.findViewById(R.id.ajd);
        view.setOnClickListener(new CallbackClickListener2(confirm, dialog1));
        view1.setOnClickListener(new DialogDismissClickListener2(dialog1));
        promptDialog = dialog1;
        dialog1.show();
        // Both cancel and dismiss clear promptDialog, so the next call builds a fresh prompt.
        promptDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                promptDialog = null;
            }
        });
        promptDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                promptDialog = null;
            }
        });
    }

    /**
     * Prompt from onSeatUnbound; null whenever no prompt is open.
     */
    public Dialog promptDialog = null;

    @Override
    public EmojiPreviewQueue getActiveUser() {
        EmojiPreviewQueue seat = null;
        // Scans in list order and returns the first occupied seat whose user is not the host,
        // comparing tokens ignoring case. Returns null for a missing or empty list or when no such
        // seat exists.
        if (this.seatList != null && this.seatList.size() != 0) {
            int index = 0;

            while (true) {
                if (index >= this.seatList.size()) {
                    break;
                }

                if (this.seatList.get(index).occupied && this.seatList.get(index).user != null && !this.seatList.get(index).user.uid.equalsIgnoreCase(UserManager.instance.getToken())) {
                    seat = this.seatList.get(index);
                    break;
                }

                ++index;
            }
        }

        if (seat == null) {
            return null;
        } else if (seat.user == null) {
            return null;
        } else {
            return seat;
        }
    }

    public void finishPreview(EmojiPreviewQueue seat) {
        if (seatCallback != null) {
            ((LiveRoomFragment3) seatCallback).sendMixStreamMessage();
        }
        if (seat != null) {
            viewAdapter.updateItem(seatList.indexOf(seat));
        }
        // hintManager is not null-checked here, so it must be set whenever a preview finishes.
        hintManager.onPreviewFinished();
        hintManager.setPreviewState(0);
        // The upload with addSeat true also posts the success message for this seat. pendingSeat
        // is cleared only after that, which lets onApplyUserInfo accept the next applicant.
        notifyUserListChanged2(true, seat);
        pendingSeat = null;
        // When all but one layout element are occupied, for example 8 of 9, the dtd system message
        // is sent to the room.
        if (countOccupiedSeats() == seatInfo.elementCount - 1 && seatCallback != null) {
            String s = ResourceProvider.getInstance().getString(R.string.dtd);
            SystemMsgContent content = new SystemMsgContent(s);
            ((LiveRoomFragment3) seatCallback).onRongMessageSent(content);
        }
    }

    public final void notifyUserListChanged2(boolean addSeat, EmojiPreviewQueue seat) {
        // The grid upload's result is ignored.
        GridUploadRequest request = new GridUploadRequest(true, roomId, 368, 640, seatList, seatInfo, inviteCode, seatIndex, new ResultCallback() {
            @Override
            public void onResult(int statuCode, Object result) {

            }
        }, micEnabled);
        HttpManager.getInstance().send(request);
        // The seat user's waiting flag is cleared even when no message is posted below.
        int index = seatList.indexOf(seat);
        if (index >= 0 && seatList.get(index).user != null) {
            seatList.get(index).user.waiting = false;
        }
        // A message is only posted for addSeat with a seat at list index 8 or below. level, grade
        // and gender must hold decimal integers, or parseInt throws.
        if (addSeat & index <= 8 && seat != null) {
            if (seat.user != null) {
                VCallUser tempUserModel = seat.user;
                String uid = tempUserModel.uid;
                String nickname = tempUserModel.nickname;
                String face = tempUserModel.face;
                int level = Integer.parseInt(tempUserModel.level);
                int grade = Integer.parseInt(seat.user.grade);
                int gender = Integer.parseInt(seat.user.gender);
                int score = (int) seat.user.score;
                boolean audioMode = seat.audioMode;
                long joinTime = seat.joinTime;
                // The display index is computed the same way as in computeSeatIndex, so receivers
                // get the layout position instead of the list index.
                int keepIndex = getSeatIndex();
                List<EmojiPreviewQueue> list = new ArrayList<EmojiPreviewQueue>(seatList);
                if (list.size() < Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum()) {
                    int s = list.size();
                    for (int i = 0; i < Beam9DimensUtils.NineBeamMode.NINE_MODE.getMaxNum() - s; i++) {
                        list.add(new EmojiPreviewQueue());
                    }
                }
                EmojiPreviewQueue remove1 = list.remove(keepIndex);
                list.add(Beam9DimensUtils.hostPosition, remove1);
                int displayIndex = list.indexOf(seat);
                BaseContent temp = new InterActNineSuccessMsgContent(uid, nickname, face, level, grade, gender,
                        score, audioMode, joinTime, displayIndex);
                temp.setIsMine(true);
                EventBus.getDefault().post(temp);
            }
        }
    }

    public boolean isSeatOccupied(int index) {
        // Out-of-range indexes and seats without a user count as free, whatever the occupied flag
        // says.
        if (index < 0 || index >= seatList.size())
            return false;
        EmojiPreviewQueue seat = seatList.get(index);
        if (seat == null || seat.user == null)
            return false;
        return seat.occupied;
    }

    @Override
    public void onGiftReceived(GiftMsgHolder giftMessage) {
        // Ignored when the message, its content or the receiver uid is missing, or when no seat
        // holds the receiver. Only the receiver's diamond share and top-three contributors change.
        if (giftMessage == null) {
            return;
        }

        GiftMsgContent gift = giftMessage.content;
        if (gift == null) {
            return;
        }

        if (TextUtils.isEmpty(gift.getrUid())) {
            return;
        }

        if (seatList == null || seatList.isEmpty()) {
            return;
        }

        Pair pair = findUserPair(gift.getrUid());
        if (pair == null) {
            return;
        }
        if (pair.second == null) {
            return;
        }
        int index = (Integer) pair.first;
        VCallUser user = ((EmojiPreviewQueue) pair.second).user;
        if (index != -1 && user != null) {
            user.groupDivideDiamond = gift.group_divide_diamond;
            user.contributionTop3 = gift.contribution_top3;
            viewAdapter.updateItem(index);
        }
    }

    @Override
    public void setSeatVolume(int volume) {
        // Only the host's own seat stores the volume; nothing happens when the host has no seat.
        Pair pair = findUserPair(UserManager.instance.getToken());
        if (pair != null) {
            seatList.get((Integer) pair.first).volume = volume;
            viewAdapter.updateItem((Integer) pair.first);
        }
    }

    public final void swapUserSeats(String inviteCode, int index1, int index2) {
        // index2 must be the host's seat: after the swap the host sits at index1, and the engine
        // and seatIndex are updated to match. An empty inviteCode sets seatIndex to -1 and leaves
        // the other user's engine index alone.
        Collections.swap(this.seatList, index1, index2);
        if (seatCallback != null) {
            LiveStreamEngine session = engineOf(seatCallback);
            if (session != null) {
                session.setRemoteIndex(session.getHostID(), index1);
            }
        }
        if (TextUtils.isEmpty(inviteCode)) {
            seatIndex = -1;
        } else {
            seatIndex = index1;
            if (seatCallback != null) {
                LiveStreamEngine session = engineOf(seatCallback);
                if (session != null) {
                    session.setRemoteIndex(inviteCode, index2);
                }
            }
        }
        if (viewAdapter != null) {
            viewAdapter.items = (ArrayList<EmojiPreviewQueue>) this.seatList;
            viewAdapter.refreshAll();
        }
    }

    @Override
    public void onLayoutChanged() {
        // Each call replaces the listener field. The new listener becomes the engine's delegate
        // when a live session exists, and the grid is then uploaded without a success message.
        VCallEventListener eventListener = listener = new VCallEventListener(this);
        if (seatCallback != null) {
            LiveStreamEngine session = engineOf(seatCallback);
            if (session != null) {
                session.setLiveSDKDelegate(eventListener);
            }
        }
        notifyUserListChanged2(false, null);
    }

    @Override
    public void setDismissListener(final NineBeamVcallControl.DismissListener listener) {
        // While the dialog from an earlier call is showing, a new call does nothing, so the new
        // listener is dropped.
        LMDialogProxy proxy = dialog2;
        if (proxy != null && proxy.isShowing()) {
            return;
        }
        byte[] bs = {};
        byte[] bs1 = {120, -47};
        int i1 = 0;
        int i2 = 0;
        while (i1 < 19) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bs[i1] ^= bs1[i2];
            i1++;
            i2++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String s = new String(bs, charset);
        AlertDialog.Builder builder = new AlertDialog.Builder(context, s);
        builder.setCustomView(R.layout.ccv);
        // The click handler is built from this control, the listener and 9; TargetDismissListener
        // is attached after the dialog is shown.
        builder.clickListener = new androidx.media3.exoplayer.analytics.j_2(this, listener, 9);
        (dialog2 = builder.create()).showDialog();
        dialog2.dismissListener = new TargetDismissListener(this, 0);
    }

    @Override
    public void onMicOpened() {
        // Ends the host session. It raises the static sessionEnded flag, stops pending handler
        // work, closes every dialog this control holds, notifies the server and posts the end
        // message.
        VCallUser.sessionEnded = true;
        byte[] bs = {};
        byte[] bs1 = {45, 110};
        int i1 = 0;
        int i2 = 0;
        while (i1 < 15) {
            if (i2 >= 2) {
                i2 = 0;
            }
            bs[i1] ^= bs1[i2];
            i1++;
            i2++;
        }
        Charset charset = StandardCharsets.UTF_8;
        String str = new String(bs, charset);
        AppUtils.logWithTag(BaseVcallControl.TAG, str);
        if (mainHandler != null) {
            // Passing null clears every queued callback and message, which stops both the
            // countdown and a pending pendingTimeout.
            mainHandler.removeCallbacksAndMessages(null);
        }
        if (giftPanel != null) {
            giftPanel.dismiss();
        }
        SafeDialog dialog = confirmDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        SafeDialog menuDialog = this.dialog;
        if (menuDialog != null) {
            menuDialog.dismiss();
        }
        if (promptDialog != null) {
            promptDialog.dismiss();
        }
        isHost = false;
        String roomId = this.roomId;
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onResult(int statuCode, Object result) {
            }
        };
        // The TokenCheckRequest result is ignored.
        TokenCheckRequest request = new TokenCheckRequest(true, roomId, callback);
        HttpManager.getInstance().send(request);
        BaseContent msgContent = new InteractSevenEndContent(0);
        msgContent.setIsMine(true);
        EventBus.getDefault().post(msgContent);
        // The event listener's link back to this control is cut, and the field is cleared.
        if (listener != null) {
            listener.host = null;
            listener = null;
        }
    }

    public final void sendSeatStatus(int status) {
        // The fourth argument is 4 for VOICE layouts and 3 otherwise; callers here pass the
        // statuses 9, 10, 26 and 31.
        int hourNum = nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 4 : 3;
        NineBeamVcallPresenter.reportEvent(roomId, true, status, hourNum, isTwoWay());
    }

    public final void sendApplyMessage(final int id, String uid, int keepNum, final int code) {
        StringBuilder builder = new StringBuilder();
        byte[] bs = {};
        byte[] bs1 = {-37, 9};
        XorCodec codec = CryptoTables.decoder;
        String formatCh = TextBuilder.appendDecoded(codec, bs, bs1, builder, uid);
        AppUtils.logWithTag(BaseVcallControl.TAG, formatCh);
        // keepNum is a seatList index; computeSeatIndex turns it into the display position that
        // the message carries.
        int seatPosition = computeSeatIndex(keepNum, seatList, getSeatIndex());
        // The frame type is 9 for VOICE and 8 otherwise, and the solution id is 0 when there is no
        // fragment.
        int frameType = nineType == BaseVcallControl.VCALL_NINE_TYPE.VOICE ? 9 : 8;
        BaseVcallControl.VcallHost host = seatCallback;
        InteractSevenApplyMsgContent msgContent = new InteractSevenApplyMsgContent(
                seatPosition, roomId, frameType, host == null ? 0 : ((LiveRoomFragment3) host).getSolutionId(), UserManager.instance.getCurrentUser().userId,
                UserManager.instance.getCurrentUser().nickname, UserManager.instance.getCurrentUser().avatar, uid, id, 0L, code, UserManager.instance.getCurrentUser().decoration
        );
        if (nineType != BaseVcallControl.VCALL_NINE_TYPE.VOICE && !isTwoWay()) {
            msgContent.setisPreviewing(codec.decode(new byte[]{}, new byte[]{}));
        } else {
            msgContent.setisPreviewing(codec.decode(new byte[]{}, new byte[]{}));
        }
        // Posted on the default EventBus as the host's own message.
        msgContent.setIsMine(true);
        EventBus.getDefault().post(msgContent);
    }

    @Override
    public boolean onApplyUserInfo(GroupLiveApplyOrCancelData.ApplyUserInfo info) {
        byte[] bs = {};
        XorCodec codec = CryptoTables.decoder;
        String str = codec.decode(bs, new byte[]{}) + info.nickname
                + codec.decode(new byte[]{}, new byte[]{}) + info.uid;
        AppUtils.logWithTag(BaseVcallControl.TAG, str);
        // Returns false, checked in this order, when seatStatus is not 0, when a preview is
        // already pending, or when the occupied count has reached the layout size (with the jal
        // toast).
        if (this.seatStatus != 0) {
            String s = codec.decode(new byte[]{},
                    new byte[]{});
            AppUtils.logWithTag(BaseVcallControl.TAG, s);
            return false;
        }
        if (pendingSeat != null) {
            String s = codec.decode(new byte[]{}, new byte[]{});
            AppUtils.logWithTag(BaseVcallControl.TAG, s);
            return false;
        }

        if (countOccupiedSeats() >= seatInfo.elementCount) {
            String s = codec.decode(new byte[]{}, new byte[]{});
            AppUtils.logWithTag(BaseVcallControl.TAG, s);
            ToastUtils.showToast(context, R.string.jal, 1);
            return false;
        }

        // Takes the first seat that is neither occupied nor the host's, fills it with the
        // applicant marked waiting, and makes it pendingSeat. Example: [host, A, empty, empty]
        // gives freeSeat 2.
        int freeSeat = -1;
        for (int i = 0; i < seatList.size(); i++) {
            EmojiPreviewQueue seat = seatList.get(i);
            if (seat.occupied || seat.hostSeat) {
                continue;
            }
            freeSeat = i;
            VCallUser user = new VCallUser();
            user.uid = info.uid;
            user.nickname = info.nickname;
            user.face = info.face;
            user.level = TextBuilder.concat(new StringBuilder(), info.level, "");
            user.badge = info.badge;
            user.gender = TextBuilder.concat(new StringBuilder(), info.gender, "");
            user.waiting = true;
            seatList.get(i).user = user;
            user.onSeat = seatList.get(i).occupied;
            pendingSeat = seatList.get(i);
            pendingSeat.setOccupied(true);
            pendingSeat.status = seatStatus;
            pendingSeat.frame = info.frame;
            break;
        }

        // A flexible applicant may not take a seat above index 8; the reservation is undone and
        // the gdp toast shown.
        if (freeSeat > 8 && info.flexible) {
            ToastUtils.showToast(context, R.string.gdp, 1);
            pendingSeat.setUser(null);
            pendingSeat.setOccupied(false);
            pendingSeat = null;
            return false;
        }

        // When no seat qualified, the jal toast is shown and false returned.
        if (pendingSeat == null) {
            ToastUtils.showToast(context, R.string.jal, 1);
            byte[] bs1 = {};
            byte[] bs2 = {31, 32};
            int i2 = 0;
            int i3 = 0;
            while (i2 < 20) {
                if (i3 >= 2) {
                    i3 = 0;
                }
                bs1[i2] ^= bs2[i3];
                i2++;
                i3++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String s2 = new String(bs1, charset);
            AppUtils.logWithTag(BaseVcallControl.TAG, s2);
            pendingSeat = null;
            return false;
        }

        // pendingTimeout runs after 30 seconds unless the handler is cleared first. The apply
        // message then carries code 1 and the list index, the engine gets the seat index, and
        // status 31 is reported.
        mainHandler.postDelayed(pendingTimeout, 30000L);
        if (seatCallback != null) {
            ((LiveRoomFragment3) seatCallback).setRemotePreviewId(info.uid);
        }

        sendApplyMessage(-1, info.uid, freeSeat, 1);
        if (seatCallback != null) {
            ((LiveRoomFragment3) seatCallback).setRemoteIndex(pendingSeat.user.uid, freeSeat);
        }
        StringBuilder builder = new StringBuilder();
        byte[] bs1 = {};
        byte[] bs2 = {18, 104};
        int i2 = 0;
        int i3 = 0;
        while (i2 < 25) {
            if (i3 >= 2) {
                i3 = 0;
            }
            bs1[i2] ^= bs2[i3];
            i2++;
            i3++;
        }
        Charset charset = StandardCharsets.UTF_8;
        StringBuilder builder1 = builder.append(new String(bs1, charset)).append(freeSeat);
        byte[] bs3 = {};
        byte[] bs4 = {15, 126};
        int i4 = 0;
        int i5 = 0;
        while (i4 < 7) {
            if (i5 >= 2) {
                i5 = 0;
            }
            bs3[i4] ^= bs4[i5];
            i4++;
            i5++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        String s3 = builder1.append(new String(bs3, charset1)).append(pendingSeat.user.uid).toString();
        AppUtils.logWithTag(BaseVcallControl.TAG, s3);
        sendSeatStatus(31);
        return true;
    }

    public Runnable pendingTimeout = new Runnable() {
        @Override
        public void run() {
            // Does nothing once pendingSeat has been cleared or has no user.
            if (pendingSeat == null) {
                return;
            }
            if (pendingSeat.user == null) {
                return;
            }
            // uid is captured here because pendingSeat is nulled before the hint listener is told.
            String uid = pendingSeat.user.uid;
            StringBuilder builder = new StringBuilder();
            byte[] bs = {};
            byte[] bs1 = {-92, 57};
            int i1 = 0;
            int i2 = 0;
            while (i1 < 33) {
                if (i2 >= 2) {
                    i2 = 0;
                }
                bs[i1] ^= bs1[i2];
                i1++;
                i2++;
            }
            Charset charset = StandardCharsets.UTF_8;
            UiUtils.sendLogText(builder.append(new String(bs, charset)), pendingSeat.user.uid);
            ViewUtils.showMessage(R.string.bkv, AppManager.application, 0);
            // The countdown is stopped and reset, and the preview is reported with state 0, while
            // a finished countdown reports 1.
            mainHandler.removeMessages(1);
            countdownSeconds = 10;
            sendPreviewMessage(pendingSeat.user.uid);
            BaseContent msgContent = new InteractPreviewMsgContent(pendingSeat.user.uid, 0);
            msgContent.setIsMine(true);
            EventBus.getDefault().post(msgContent);
            // Only when DebugFlags.isEmpty(uid) is false is the seat also cleared through
            // notifyUserListChanged, which shuts the user's video and sends DetailRequest.
            if (!DebugFlags.isEmpty(pendingSeat.user.uid)) {
                notifyUserListChanged(pendingSeat.user.uid, pendingSeat, false);
            }
            resetUser(pendingSeat);
            pendingSeat = null;
            if (hintManager != null) {
                hintManager.onPreviewTimeout(false, false, uid);
            }
        }
    };

    public final void notifyUserListChanged(final String uid, final EmojiPreviewQueue seat, boolean refreshAll) {
        byte[] bs = {};
        byte[] bs1 = {-39, -29};
        int length = bs.length;
        int length1 = bs1.length;
        int i1 = 0;
        int i2 = 0;
        while (i1 < length) {
            if (i2 >= length1) {
                i2 = 0;
            }
            bs[i1] ^= bs1[i2];
            i1++;
            i2++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(bs, charset);
        byte[] bs2 = {};
        byte[] bs3 = {26, 51};
        int length2 = bs2.length;
        int length3 = bs3.length;
        int i3 = 0;
        int i4 = 0;
        while (i3 < length2) {
            if (i4 >= length3) {
                i4 = 0;
            }
            bs2[i3] ^= bs3[i4];
            i3++;
            i4++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(bs2, charset1);
        Objects.toString(seat);

        // With refreshAll false, only the given seat is cleared: the user's remote video is shut,
        // the seat is reset and redrawn, the end message is posted, and DetailRequest is sent with
        // the hint listener's hang-up confirmation (false when there is none).
        if (!refreshAll) {
            if (seatCallback != null) {
                AudioRecorder session = ((LiveRoomFragment3) seatCallback).liveSession;
                if (session != null) {
                    LiveStreamEngine engine = session.engine;
                    if (engine != null) {
                        engine.shutdownRemoteVideo(uid);
                    }
                }
            }
            resetUser(seat);
            String code = uid;
            viewAdapter.updateItem(seatList.indexOf(seat));
            BaseContent msgContent = new InteractSevenEndUserMsgContent(code);
            msgContent.setIsMine(true);
            EventBus.getDefault().post(msgContent);
            String roomId = this.roomId;
            boolean ensureHanup = hintManager != null && hintManager.isHangupConfirmed();
            ResultCallback callback = new ResultCallback() {
                @Override
                public void onResult(int i, Object obj) {
                }
            };
            DetailRequest request = new DetailRequest(true, roomId, "", code, ensureHanup, false, callback);
            HttpManager.getInstance().send(request);
        } else {
            // With refreshAll true, every occupied non-host seat with a user is reset and redrawn;
            // shutdownRemoteVideo receives the passed uid for each of them.
            for (int i = 0; i < seatList.size(); i++) {
                EmojiPreviewQueue item = seatList.get(i);
                if (item.occupied && item.user != null && !item.hostSeat) {
                    if (seatCallback != null) {
                        AudioRecorder session = ((LiveRoomFragment3) seatCallback).liveSession;
                        if (session != null) {
                            LiveStreamEngine engine = session.engine;
                            if (engine != null) {
                                engine.shutdownRemoteVideo(uid);
                            }
                        }
                    }
                    resetUser(item);
                    viewAdapter.updateItem(i);
                }
            }
        }

        // After the grid upload, the fragment gets status 8 with false if any seat is still
        // occupied and with true otherwise; seatCallback must be set here.
        notifyUserListChanged2(false, null);
        for (int i = 0; i < seatList.size(); i++) {
            if (seatList.get(i).occupied) {
                ((LiveRoomFragment3) seatCallback).onStatusChanged(8, false, 0, 0);
                return;
            }
        }
        ((LiveRoomFragment3) seatCallback).onStatusChanged(8, true, 0, 0);
    }

    public final void replaceUserFace(LMUserFaceResetMsgContent content) {
        // In each seated user's top-three list, the first entry equal to the old face is replaced
        // with the new one; for example, [x, old, z] becomes [x, new, z]. Users without such an
        // entry are skipped.
        for (int i = 0, j = seatList.size(); i < j; i++) {
            EmojiPreviewQueue item = seatList.get(i);
            if (item == null || item.user == null || TextUtils.isEmpty(item.user.uid)) {
                continue;
            }
            List<String> faceList = item.user.contributionTop3;
            if (faceList == null || faceList.size() == 0) {
                continue;
            }
            int faceIndex = faceList.indexOf(content.getOldFace());
            if (faceIndex == -1 || faceIndex >= faceList.size()) {
                continue;
            }
            faceList.set(faceIndex, content.getFace());
            item.user.contributionTop3 = faceList;
            viewAdapter.updateItem(i);
        }
    }

    @Override
    public void onFaceReset(LMUserFaceResetMsgContent content) {
        // Ignored for null content or an empty uid.
        if (content == null) {
            return;
        }

        if (TextUtils.isEmpty(content.getUid())) {
            return;
        }
        // Top-three lists are updated on every path; a seated user also gets the new face on their
        // own seat, which is then redrawn.
        EmojiPreviewQueue user = findUser(content.getUid());
        if (user == null) {
            replaceUserFace(content);
        } else {
            VCallUser sevenUser = user.user;
            if (sevenUser == null) {
                replaceUserFace(content);
                return;
            }
            replaceUserFace(content);
            sevenUser.face = content.getFace();
            viewAdapter.updateItem(seatList.indexOf(user));

        }
    }

    @Override
    public void onMicChanged(boolean isOpen) {
        // groupView is set in onAttachView, so this needs the view attached first.
        groupView.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setMicState(String uid, boolean disable) {
        setUserMicState(uid, disable);
    }

    @Override
    public void updateSeatInfo(Ad newInfo) {
        // seatInfo must already be set; the old host position is read before seatInfo is replaced.
        int oldHost = seatInfo.position;
        int newHost = newInfo.position;
        // The list only grows to the new element count; a smaller count leaves the extra seats in
        // place.
        if (newInfo.elementCount > seatList.size()) {
            int count = newInfo.elementCount - seatList.size();
            for (int i = 0; i < count; i++) {
                EmojiPreviewQueue seat = new EmojiPreviewQueue(context);
                seat.setUser(null);
                seat.pending = false;
                BaseVcallControl.VCALL_NINE_TYPE type = BaseVcallControl.VCALL_NINE_TYPE.VOICE;
                seatList.add(seat);
            }
        }
        // The host's entry moves from its old position to the new one, and the entries between
        // shift by one; for example, host 0 to 4 turns [H,A,B,C,D] into [A,B,C,D,H]. This relies
        // on the host still sitting at the old position.
        if (oldHost != newHost) {
            EmojiPreviewQueue hostSeat = seatList.remove(oldHost);
            seatList.add(newHost, hostSeat);
            if (seatCallback != null) {
                LiveStreamEngine session = engineOf(seatCallback);
                if (session != null) {
                    session.setRemoteIndex(session.getHostID(), newHost);
                }
            }
        }
        // hostSeat is set only on the new host index and pending is cleared everywhere. Each
        // occupied seat's user is registered again at its index, so the engine matches the shifted
        // list.
        for (int i = 0; i < seatList.size(); i++) {
            EmojiPreviewQueue seat = seatList.get(i);
            seat.hostSeat = newHost == i;
            seat.pending = false;
            if (seat.occupied) {
                VCallUser user = seat.user;
                if (user != null) {
                    if (seatCallback != null) {
                        ((LiveRoomFragment3) seatCallback).setRemoteIndex(user.uid, i);
                    }
                }
            }
        }
        seatInfo = newInfo;
        if (viewAdapter != null) {
            viewAdapter.items = (ArrayList<EmojiPreviewQueue>) seatList;
            viewAdapter.refreshAll();
        }
    }
}
