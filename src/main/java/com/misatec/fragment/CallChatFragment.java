/*
 * Runs the screen for an active one-to-one call: it reads the peer, room, role and source from the
 * fragment arguments, builds the on-screen controls and helper managers, and reacts to call,
 * video, gift and audio messages pushed by ChatCallManager2. onCreate must run before
 * onViewCreated, which registers the fragment as a call listener, creates the money, beauty and
 * gift managers and the gift, message, input and follow components, and starts either a countdown
 * or an elapsed-time timer. Both timer tasks run every second on DelayedRunner, share
 * elapsedSeconds and poll the room status every fifth tick. When the call ends, the caller side
 * sends one call record, and onDestroy unregisters the listener and cancels both timers.
 */
package com.misatec.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleObserver;
import androidx.media3.exoplayer.analytics.t_2;

import chat.call.ChatCallManager2;
import app.animation6.TaskCallback;
import app.call.callbacks.CallEventListener;
import app.call.callbacks.CallGiftListener;
import app.vallevio.ResetStateTask;
import app.chat.util.ChatUtils;
import app.click.CallbackDispatcher;
import com.app.immsg.msg.LiveChatAudioContent;
import com.app.immsg.msg.LiveChatCallContent;
import com.app.immsg.msg.LiveChatGiftContent;
import com.app.immsg.msg.VideoCallMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.component.follow.ChatCallFollowComponent;
import com.misatec.component.gift.ChatCallGiftComponent;
import com.misatec.component.gift.GiftContract;
import com.misatec.component.input.ChatCallInputComponent;
import com.misatec.component.message.ChatCallMsgComponent;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.manager.room.beauty.BeautyManager;
import com.misatec.manager.room.beauty.IBeautyManager;
import com.misatec.manager.room.gift.CallGiftManager;
import com.misatec.manager.room.gift.IGiftManager;
import com.misatec.manager.room.money.ValleVioManager;
import com.misatec.manager.room.money.IMoneyManager;
import com.plusme.live.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.core3.AppManager;
import app.delay.DelayedRunner;
import callfollow.ChatListener;
import app.gift.call.GiftCallController;
import app.chatcall.guide.CallChatMenuDialog;
import app.chatcall.guide.CallConfirmDialog;
import chatinput.InputHandler;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

import app.ui13.UserListCache;
import app.main.ReportType;
import chatmessage.MessageCallback;

import org.json.JSONObject;

import app.async.pool.ParamEncoder;
import app.chatcall.ui.CallActions;
import app.media.thumb.ReportActivity;
import app.media.thumb.ReportDialogFragment;
import app.net.request7.ErrorRequest;
import app.net.request7.ProfileRequest;
import app.net.request7.SettingsRequest;
import app.net.request7.StatusRequest2;
import app.net.request7.StatusRequest3;
import app.media2.ResultCallback;
import app.callback4.ActivityResultHandler;
import app.dialog6.AppServiceImpl;
import app.dialog6.InfoLoader;
import app.session.ApiClient;
import app.session.UserInfo2;
import app.session.UserManager;
import app.session.UserProfile;
import app.facetrack.StickerPreloader;
import throttle.DailyLimiter;
import app.util3.ToastUtils;
import app.banner6.ReportHelper;
import app.util.ElapsedTimeClock;
import app.util.LocaleUtils;
import app.util.RunnableCallback;
import app.util.TimerTasks;
import app.widget.ShapeImageView;

/**
 * Acts as its own click handler, call-message listener and gift controller; most fields are public
 * so helper classes built with this fragment, such as CallEventListener, CallGiftListener and
 * GiftListenerImpl, can read them directly.
 */
public class CallChatFragment extends BaseFra implements View.OnClickListener, ChatCallManager2.ChatCallListener, GiftCallController {
    public static final String TAG = "CallChatFragment";
    /* Fragment 参数的 Key */
    public static final String USER_INFO_ARG = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String ROOM_INFO_ARG = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String CALL_ROLE_ARG = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    // 调用来源【区分】
    public static final String CALL_SOURCE_ARG = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    /**
     * Peer and room data come only from the arguments in onCreate; most methods dereference them
     * without a check, so a missing bundle leaves them null.
     */
    public ChatCallUserInfo userInfo;
    public ChatCallRoomInfo roomInfo;
    /**
     * Role value 1 means caller (see isCaller); any other value, including the 0 getInt returns
     * for a missing key, is treated as the called side.
     */
    public int callRole;
    /**
     * Stays -1 only when there is no argument bundle at all; with a bundle that lacks the key,
     * getInt yields 0. The value is turned into a report label by ReportHelper.decodeLabel.
     */
    public int callSource = -1;
    /**
     * Every use in this class is null-checked, and onDestroy sets it to null, which makes
     * onCallMsg drop messages that arrive after destruction.
     */
    public CallActions presenter;
    public ShapeImageView beautyButton;
    public ShapeImageView muteButton;
    public ShapeImageView chargeButton;
    public ShapeImageView reportButton;
    public ShapeImageView moreButton;
    public ShapeImageView backArrow;
    public ShapeImageView avatarView;
    public LMTextView secondTabText;
    public ViewGroup messageContainer;
    public View rootView;
    public LMTextView firstTabText;
    public LMTextView nicknameText;
    public ShapeImageView giftButton;
    public ReportDialogFragment reportDialog;
    public LMTextView rulesText;
    public FrameLayout cameraToggleLayout;
    /**
     * Toggled by the cameraToggleLayout click; its negation is passed to setSpeakerEnabled before
     * the flip, so the flag tracks the last state requested.
     */
    public boolean cameraOff = false;
    /**
     * Set by the more-button click when the account is not verified; onDestroyView uses it to
     * choose the message shown when the view goes away.
     */
    public String pendingAction = null;
    /**
     * Set when the second tab in the message container is clicked; it suppresses the toast that
     * onDestroyView would otherwise show for a pending action.
     */
    public boolean handled = false;
    public IGiftManager giftManager;
    public IBeautyManager beautyManager;
    public IMoneyManager moneyManager;

    /**
     * Holds whatever the app service returned for the hang-up loading dialog; typed as Object
     * because onActivityResult only forwards results when it also implements
     * ActivityResultHandler.
     */
    public Object loadingDialog;
    /**
     * Seconds, not milliseconds: onViewCreated divides the clock reading by 1000.
     */
    public long startTime;
    public GiftContract giftComponent;
    public MessageCallback msgComponent;
    public InputHandler inputComponent;
    public ChatListener followComponent;

    // 定时器相关变量
    public long remainingSeconds; // 剩余秒数（用于倒计时）
    /**
     * Shared by both timer tasks and never reset between them, so the polling phase carries over
     * from the countdown into the elapsed timer.
     */
    public long elapsedSeconds;   // 计时累计秒数（用于每 5 秒轮询）
    /**
     * Cleared only by startTimer(1), which runs when a countdown finishes; startTimer(0) keeps the
     * value, which is 0 on a fresh fragment.
     */
    public long billedSeconds;    // 正计时的秒数


    /**
     * Removed from mainHandler in onDestroy so a posted callback cannot run against a destroyed
     * fragment.
     */
    public Runnable pendingRunnable;

    /**
     * Once true, sendCallRecord skips building and sending the record again; nothing in this class
     * clears it.
     */
    public boolean callRecordSent;
    /**
     * These three are reset in onDestroy together with the presenter.
     */
    public int retryCount = 0;
    public JSONObject extraJson;
    public boolean started = false;
    public boolean paused = false;

    /**
     * 判断用户昵称是否与两个编码字符串之一相同
     */
    public final boolean hasValidUserId() {
        // Returns false without peer data; otherwise the nickname is compared against two strings
        // built by XORing a byte table with a repeating two-byte key, and either match gives true.
        if (userInfo == null) {
            return false;
        }
        byte[] firstData = {};
        byte[] firstKey = {-124, -46};
        // j walks the key and wraps to 0 when it reaches the key length, so byte i is XORed with
        // key[i % key.length]: bytes 0, 1, 2, 3 use key[0], key[1], key[0], key[1].
        for (int i = 0, j = 0; i < firstData.length; i++, j++) {
            if (j >= firstKey.length) {
                j = 0;
            }
            firstData[i] ^= firstKey[j];
        }
        if (userInfo.getNickname().equals(new String(firstData, StandardCharsets.UTF_8))) {
            return true;
        }
        byte[] secondData = {};
        byte[] secondKey = {4, 36};
        for (int i = 0, j = 0; i < secondData.length; i++, j++) {
            if (j >= secondKey.length) {
                j = 0;
            }
            secondData[i] ^= secondKey[j];
        }
        // The second candidate is decoded the same way with its own key; the result of this
        // comparison is the method's answer.
        return userInfo.getNickname().equals(new String(secondData, StandardCharsets.UTF_8));
    }

    /**
     * 判断当前角色是否为呼叫方
     */
    public final boolean isCaller() {
        // Any role other than 1 is treated as the called side throughout the fragment.
        return callRole == 1;
    }

    /**
     * 根据用户等级与当前角色判断是否为付费通话
     */
    public final boolean isPaidCall() {
        // Paid means a level-2 peer on the called side or a level-1 peer on the calling side; for
        // example level 1 as caller is paid, level 1 as callee is not. userInfo must be non-null
        // here.
        return (userInfo.level == 2 && !isCaller())
                || (userInfo.level == 1 && isCaller());
    }

    /**
     * 获取免费通话时长（秒）
     */
    public final int getFreeSeconds() {
        // Reads the count from the InfoLoader singleton's cached info, without the null check
        // onDestroyView performs, so the cache must already be loaded when a caller asks for free
        // seconds.
        return InfoLoader.SingletonHolder.INSTANCE.cachedInfo.count;
    }

    /**
     * 启动倒计时定时器（从 startSeconds 递减至 1）
     */
    public final void startCountdown(int startSeconds) {
        // The status text is a resource string followed by a one-byte separator decoded with the
        // same wrapping XOR as elsewhere.
        this.remainingSeconds = startSeconds;
        byte[] separatorData = {-62};
        byte[] separatorKey = {-8, -50};
        for (int i = 0, j = 0; i < separatorData.length; i++, j++) {
            if (j >= separatorKey.length) {
                j = 0;
            }
            separatorData[i] ^= separatorKey[j];
        }
        moneyManager.setStatusText(getString(R.string.cwf) + new String(separatorData, StandardCharsets.UTF_8));
        // 启动每秒递减的定时任务
        DelayedRunner.getInstance().scheduleRepeating(countdownTask, 1000L);
    }

    /**
     * 倒计时任务，结束后切换为正计时
     */
    public Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Counts down to 1, not 0: with startSeconds 3, tick 1 leaves 2, tick 2 leaves 1, and
            // tick 3 cancels the countdown and starts the elapsed timer, so the switch happens
            // after startSeconds ticks.
            if (remainingSeconds > 1L) {
                remainingSeconds--;
                elapsedSeconds++;
                // 每 5 秒轮询一次房间状态
                if (elapsedSeconds % 5L == 1L) {
                    pollRoomInfo(CallChatFragment.this);
                }
                // The second argument is the total the countdown started from: the caller's free
                // seconds, or the peer's age field that onViewCreated used to start the callee
                // countdown.
                moneyManager.onCountdown(remainingSeconds, isCaller() ? getFreeSeconds() : userInfo.age);
            } else {
                // Cancelling before starting the elapsed task keeps just one of the two tasks
                // scheduled; startTimer(1) also clears billedSeconds so billing starts from zero.
                DelayedRunner.getInstance().cancel(this);
                startTimer(1);
            }
        }
    };

    /**
     * 正计时任务（每秒累加计时，更新 UI）
     */
    public Runnable elapsedTask = new Runnable() {
        @Override
        public void run() {
            // Both counters move together, but only billedSeconds is shown as duration;
            // elapsedSeconds keeps its count from any earlier countdown.
            elapsedSeconds++;
            billedSeconds++;
            // Polls when the remainder is 3; for example, if the countdown handed over at elapsed
            // 10, the polls come at 13, 18, 23.
            if (elapsedSeconds % 5L == 3L) {
                pollRoomInfo(CallChatFragment.this);
            }
            // Guarded because the task can still fire around view teardown, before onDestroy
            // cancels it.
            if (moneyManager != null) {
                moneyManager.setBaseDuration(billedSeconds);
            }
        }
    };

    @Override
    public Handler getHandler() {
        // Hands callers the main-thread handler inherited from BaseFra; fetchRoomState posts its
        // result through the same handler.
        return this.mainHandler;
    }

    /**
     * Handles end-of-call (type 5) and balance updates (types 7 and 8); other types are ignored.
     * roomInfo is read without a null check here, so it must be set from the arguments.
     */
    @Override
    public void onCallMsg(LiveChatCallContent callMsg) {
        // 消息对应房间与本页面房间不一致，直接丢弃
        if (!TextUtils.equals(callMsg.getVid(), roomInfo.roomId)) {
            return;
        }
        // A null presenter means onDestroy already ran, so late messages for this room are
        // dropped.
        if (this.presenter == null) {
            return;
        }
        int msgType = callMsg.getMsgType();
        switch (msgType) {
            // The record goes out first; sendCallRecord itself keeps a repeated end message from
            // sending it twice.
            case 5:
                sendCallRecord();
                if (callMsg.getEndReason() == 7) {
                    ToastUtils.showToast(this.attachedActivity, R.string.kpw, 1);
                } else if (callMsg.getEndReason() == 3 && isCaller()) {
                    ToastUtils.showToast(this.attachedActivity, R.string.kpl, 1);
                    // On this end reason for a paid caller, the peer's id and role are stored on
                    // AppManager's static fields and a reset task is scheduled.
                    if (isPaidCall()) {
                        String vid = userInfo.userId;
                        int age = userInfo.role;
                        AppManager.ready = true;
                        AppManager.tag = vid;
                        AppManager.count = age;
                        int index = ValleVioManager.defaultIndex;
                        // Any reset task left from an earlier call is cancelled first, so just one
                        // is pending at a time.
                        if (index != -1) {
                            TimerTasks.cancelTask(index);
                            ValleVioManager.defaultIndex = -1;
                        }
                        ResetStateTask resetTask = new ResetStateTask();
                        int taskId;
                        synchronized (TimerTasks.class) {
                            // 300000 ms is five minutes; the returned id is kept in
                            // ValleVioManager.defaultIndex so the next paid end can cancel it.
                            taskId = TimerTasks.schedule(resetTask, 300000L);
                        }
                        ValleVioManager.defaultIndex = taskId;
                    }
                }
                break;
            case 7:
            case 8:
                // Types 7 and 8 carry the price, the initiator's gold balance and an income count,
                // which go to the money manager in that argument order with the role and peer
                // level.
                int income = callMsg.getPrice();
                int gold = callMsg.getInitiateGoldBalance();
                boolean isCaller = isCaller();
                int time = callMsg.getCountIncome();
                // 更新余额和时长
                if (moneyManager != null && userInfo != null) {
                    moneyManager.updateBalance(isCaller, income, time, gold, userInfo.level);
                }
                // 价格大于余额且 msgType 为 7 时弹出余额不足提示
                if (isPaidCall() && income > callMsg.getInitiateGoldBalance()
                        && msgType == 7) {
                    ToastUtils.showToast(this.attachedActivity, R.string.kpm, 1);
                }
                break;
        }
    }

    @Override
    public void onVideoCallMsg(VideoCallMsgContent videoCallMsg) {
        // Drops null messages, messages without a room, and messages for another room.
        if (videoCallMsg == null || roomInfo == null) {
            return;
        }
        if (!TextUtils.equals(videoCallMsg.getVid(), roomInfo.roomId)) {
            return;
        }
        // A free-gift message is rebuilt as a gift message and sent through the gift component's
        // listener, so it takes the same path as a real gift.
        if (videoCallMsg.isFreeGiftMsg()) {
            if (this.giftComponent != null) {
                ChatCallGiftComponent component = (ChatCallGiftComponent) this.giftComponent;
                if (component.listener != null) {
                    LiveChatGiftContent freeGift = null;
                    LiveChatGiftContent giftContent = new LiveChatGiftContent();
                    giftContent.setName(videoCallMsg.getsName());
                    giftContent.setHead(videoCallMsg.getsFace());
                    giftContent.setUid(videoCallMsg.getSid());
                    giftContent.setLockType(60);
                    giftContent.setAnimationType(ChatCallGiftComponent.AnimationType.FREE_GIFT);
                    ChatCallRoomInfo componentRoom = component.roomInfo;
                    if (componentRoom != null) {
                        // Uses the component's room, which onViewCreated sets to this fragment's
                        // room, so the rebuilt gift passes the room filter in onGiftMsg.
                        giftContent.setVid(componentRoom.roomId);
                    }
                    try {
                        // The message content is parsed as JSON and two fields are read with keys
                        // decoded by the wrapping XOR; optString yields an empty string for an
                        // absent key.
                        JSONObject object = new JSONObject(videoCallMsg.getContent());
                        byte[] resourceData = {};
                        byte[] resourceKey = {37, 32};
                        for (int i = 0, j = 0; i < 11; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            resourceData[i] ^= resourceKey[j];
                        }
                        giftContent.setResourceUrl(object.optString(new String(resourceData, StandardCharsets.UTF_8)));
                        byte[] imageData = {};
                        byte[] imageKey = {90, 36};
                        for (int i = 0, j = 0; i < 3; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            imageData[i] ^= imageKey[j];
                        }
                        giftContent.setGiftImg(object.optString(new String(imageData, StandardCharsets.UTF_8)));
                        // freeGift is set only after both fields are read, so any exception in
                        // parsing or decoding is swallowed and nothing is dispatched.
                        freeGift = giftContent;
                    } catch (Exception e) {
                    }
                    if (freeGift != null) {
                        ((CallGiftListener) component.listener).fragment.onGiftMsg(freeGift);
                    }
                }
            }
        } else if (videoCallMsg.isSpornoGraphyMsg()) {
            // 显示消息容器
            this.messageContainer.setVisibility(View.VISIBLE);
        } else if (this.msgComponent != null) {
            ((ChatCallMsgComponent) this.msgComponent).appendMessage(videoCallMsg);
        }
    }

    @Override
    public void onAudioMsg(LiveChatAudioContent audioMsgContent) {
    }

    @Override
    public void onGiftMsg(LiveChatGiftContent giftContent) {
        // Gifts with no room or another room are dropped; roomInfo itself must be set.
        if (giftContent == null) {
            return;
        }
        if (!TextUtils.equals(giftContent.getVid(), roomInfo.roomId)) {
            return;
        }

        if (this.giftManager != null) {
            // Queued on the gift manager and also appended to the chat list, so a gift shows in
            // both places.
            this.giftManager.enqueueGift(giftContent);
        }

        if (this.msgComponent != null) {
            ((ChatCallMsgComponent) this.msgComponent).appendMessage(giftContent);
        }
    }

    @Override
    public void hangUp() {
        // If the gift panel is open, hang-up only closes it; giftManager is used without a check,
        // so onViewCreated must have run.
        if (this.giftManager.isPanelShowing()) {
            this.giftManager.hidePanel();
        } else {
            // The returned dialog is kept so onActivityResult can forward results to it;
            // dismissing it does nothing here.
            this.loadingDialog = AppManager.service.showLoadingDialog(getActivity(), getChildFragmentManager(),
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
            String eventName;
            // The event name depends on the role; each name is decoded from its own table and key
            // with the wrapping XOR.
            if (isCaller()) {
                byte[] eventData = {};
                byte[] eventKey = {-114, 65};
                for (int i = 0, j = 0; i < eventData.length; i++, j++) {
                    if (j >= eventKey.length) {
                        j = 0;
                    }
                    eventData[i] ^= eventKey[j];
                }
                eventName = new String(eventData, StandardCharsets.UTF_8);
            } else {
                byte[] eventData = {};
                byte[] eventKey = {-1, 24};
                for (int i = 0, j = 0; i < eventData.length; i++, j++) {
                    if (j >= eventKey.length) {
                        j = 0;
                    }
                    eventData[i] ^= eventKey[j];
                }
                eventName = new String(eventData, StandardCharsets.UTF_8);
            }
            byte[] actionData = {};
            byte[] actionKey = {-111, -86};
            for (int i = 0, j = 0; i < actionData.length; i++, j++) {
                if (j >= actionKey.length) {
                    j = 0;
                }
                actionData[i] ^= actionKey[j];
            }
            // Every report in this class passes an event name, an action, 2, and a label; most use
            // the label derived from callSource.
            ReportHelper.reportCoded(eventName, new String(actionData, StandardCharsets.UTF_8), 2, ReportHelper.decodeLabel(callSource));
        }
    }

    public final void sendEndReason(int state) {
        // Sends the user token, room id and the given state; onClick passes 2 for the first tab
        // and 1 for the second.
        HttpManager.getInstance().enqueue(new ErrorRequest(UserManager.instance.getToken(), roomInfo.roomId, state));
    }

    /**
     * 拉取房间最新状态
     */
    public static void pollRoomInfo(CallChatFragment fragment) {
        // Static and fed the fragment explicitly so the timer tasks can call it; a missing room
        // sends an empty id, and CallEventListener receives the result with this fragment.
        ChatCallRoomInfo room = fragment.roomInfo;
        String vid = room != null ? room.roomId : "";
        StatusRequest3 request = new StatusRequest3(vid, false, new CallEventListener(fragment));
        HttpManager.getInstance().enqueue(request);
    }

    @Override
    public void setGiftCount(int i) {
        // Forwards the count with the current role; ignored until onViewCreated has created the
        // money manager.
        if (this.moneyManager != null) {
            this.moneyManager.updateGiftCount(isCaller(), i);
        }
    }

    @Override
    public CallGiftManager.GiftListener getListener() {
        // Each call wraps this fragment in a new listener.
        return new GiftListenerImpl(this);
    }

    /** The gift manager's way to this call's gift component. */
    public static class GiftListenerImpl implements CallGiftManager.GiftListener {
        public final CallChatFragment fragment;

        public GiftListenerImpl(CallChatFragment fragment) {
            this.fragment = fragment;
        }

        /**
         * Reads the component at call time, so it is null until onViewCreated creates the gift
         * component.
         */
        public GiftContract getGiftManager() {
            return fragment.giftComponent;
        }
    }

    /**
     * 请求房间状态，成功后发送通话记录
     */
    public final void fetchRoomState() {
        // An empty id is sent when there is no room.
        String vid;
        if (roomInfo != null) {
            vid = roomInfo.roomId;
        } else {
            vid = "";
        }
        ProfileRequest request = new ProfileRequest(vid, new ResultCallback() {
            @Override
            public void onResult(int code, Object result) {
                // The network callback is moved onto the main handler so sendCallRecord runs on
                // the main thread; only result code 1 sends the record.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (code == 1) {
                            CallChatFragment.this.sendCallRecord();
                        }
                    }
                });
            }
        });
        HttpManager.getInstance().enqueue(request);
    }

    /**
     * 切换到正计时模式，显示通话已用时长
     *
     * @param mode 为 1 时重置计时
     */
    public final void startTimer(int mode) {
        // Mode 1 comes from a finished countdown and clears the billed time; mode 0 from
        // onViewCreated keeps the current count.
        if (mode == 1) {
            billedSeconds = 0L;
            moneyManager.setBaseDuration(0L);
        }
        // Replaces the countdown text with the elapsed-time label before the first tick.
        moneyManager.setStatusText(getString(R.string.kqu));
        DelayedRunner.getInstance().scheduleRepeating(elapsedTask, 1000L);
    }

    /** The charge menu was confirmed: the call goes on as the confirm dialog's confirm does. */
    public void onMenuConfirmed() {
        // Same effect as confirming the charge dialog: fetch the room state and send the record on
        // success.
        fetchRoomState();
    }

    /**
     * 弹出计费确认框或菜单弹窗
     */
    public final void showChargeDialog() {
        // The room's status field is used as the price here and in sendCallRecord; without a money
        // manager the balance shown is 0.
        int price = this.roomInfo.status;
        IMoneyManager mm = this.moneyManager;
        int balance = mm != null ? mm.getBalance() : 0;

        // Paid calls, or users whose charge-guide type is not 1, get the confirm dialog; a free
        // call for a guide-type-1 user gets the menu dialog instead.
        if (isPaidCall() || UserManager.instance.getCurrentUser().chargeGuideType != 1) {
            new CallConfirmDialog(this.attachedActivity, isCaller(), balance, price, userInfo.level, new CallConfirmDialog.ConfirmListener() {
                @Override
                public void onConfirm() {
                    // Confirming fetches room state first, which sends the call record on success,
                    // then reports the event.
                    fetchRoomState();
                    String eventName;
                    if (isCaller()) {
                        byte[] eventData = {};
                        byte[] eventKey = {-38, 58};
                        for (int i = 0, j = 0; i < 23; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            eventData[i] ^= eventKey[j];
                        }
                        eventName = new String(eventData, StandardCharsets.UTF_8);
                    } else {
                        byte[] eventData = {};
                        byte[] eventKey = {-92, 74};
                        for (int i = 0, j = 0; i < 16; i++, j++) {
                            if (j >= 2) {
                                j = 0;
                            }
                            eventData[i] ^= eventKey[j];
                        }
                        eventName = new String(eventData, StandardCharsets.UTF_8);
                    }
                    byte[] actionData = {};
                    byte[] actionKey = {80, 2};
                    for (int i = 0, j = 0; i < 7; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        actionData[i] ^= actionKey[j];
                    }
                    ReportHelper.reportCoded(eventName, new String(actionData, StandardCharsets.UTF_8), 2, ReportHelper.decodeLabel(callSource));
                }
            }).show();
        } else {
            // The menu dialog gets a callback object holding this fragment.
            new CallChatMenuDialog(this.attachedActivity, new CallChatFragment$MenuCallback(this)).show();
        }

    }

    /**
     * 上报通话记录，防重复发送
     */
    public final void sendCallRecord() {
        // Only the caller sends a record, at most once per fragment, and only after the money
        // manager exists.
        if (!callRecordSent && isCaller() && moneyManager != null) {
            UserInfo calledInfo = new UserInfo();
            // The peer's region is stored as account and nickname, and its signature as the
            // avatar, the same mapping the header and report profile use.
            calledInfo.userId = userInfo.userId;
            calledInfo.account = userInfo.region;
            calledInfo.vipLevel = 50008;
            calledInfo.avatarUrl = userInfo.signature;
            int age = 0;
            try {
                // A numeric location gives the age, for example "25" gives 25; anything else
                // leaves age 0 and calledInfo.age unset.
                age = Integer.parseInt(userInfo.location);
                calledInfo.age = age;
            } catch (Exception e) {
            }
            UserInfo2 calledUser = new UserInfo2();
            calledUser.userId = userInfo.userId;
            calledUser.avatar = userInfo.signature;
            calledUser.nickname = userInfo.region;
            calledUser.age = age;
            // The calling side uses the current user's token as its id, together with the profile
            // avatar and nickname.
            UserInfo2 callingInfo = new UserInfo2();
            callingInfo.userId = UserManager.instance.getToken();
            callingInfo.avatar = UserManager.instance.getCurrentUser().avatar;
            callingInfo.nickname = UserManager.instance.getCurrentUser().nickname;
            MessageJsonCodec.RoomInfo roomExtInfo = new MessageJsonCodec.RoomInfo();
            // The record is a type-5 message with the room price, room id, both users, call type
            // 1, the peer level and the duration.
            roomExtInfo.msgType = 5;
            roomExtInfo.price = roomInfo.status;
            roomExtInfo.roomId = roomInfo.roomId;
            roomExtInfo.targetUser = calledUser;
            roomExtInfo.selfUser = callingInfo;
            roomExtInfo.callType = 1;
            if (userInfo != null) {
                roomExtInfo.level = userInfo.level;
            }
            // The money manager's duration is narrowed to int for the record.
            roomExtInfo.duration = (int) moneyManager.getDuration();
            // The same AtomicInteger, seeded with the peer level, is shared by the status
            // request's callback and the retry task, so a change made by one is seen by the other.
            AtomicInteger ref = new AtomicInteger(userInfo.level);
            TaskCallback retryTask = new TaskCallback(ref, roomExtInfo, calledInfo, 3);
            if (roomInfo != null) {
                ApiClient.BaseRequest request = new StatusRequest2(roomInfo.roomId);
                request.callback = new t_2(this, ref, retryTask, 1);
                HttpManager.getInstance().enqueue(request);
            } else {
                // Without a room, the retry task is fed the current balance directly instead of
                // waiting for a status request.
                retryTask.accept(moneyManager.getBalance());
            }
            // Set right after enqueueing, so end messages, confirmations and fetches that arrive
            // later do not send a second record.
            callRecordSent = true;
        }

        // Runs on every call, including callee calls and repeated calls, not just when a record is
        // sent.
        if (presenter != null) {
            presenter.setLayoutMode(20);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        final Object dialog = this.loadingDialog;
        // instanceof is false for null, so this forwards only when the stored dialog can take
        // activity results.
        if (dialog != null && dialog instanceof ActivityResultHandler) {
            ((ActivityResultHandler) dialog).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Clicks are matched first by view identity and then by view id; the tracking call at the
        // end runs for every click.
        if (view == this.chargeButton) {
            showChargeDialog();
            String eventName;
            if (isCaller()) {
                byte[] eventData = {};
                byte[] eventKey = {122, -107};
                for (int i = 0, j = 0; i < 16; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    eventData[i] ^= eventKey[j];
                }
                eventName = new String(eventData, StandardCharsets.UTF_8);
            } else {
                byte[] eventData = {};
                byte[] eventKey = {55, 6};
                for (int i = 0, j = 0; i < 16; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    eventData[i] ^= eventKey[j];
                }
                eventName = new String(eventData, StandardCharsets.UTF_8);
            }
            byte[] actionData = {};
            byte[] actionKey = {-85, -65};
            for (int i = 0, j = 0; i < 7; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                actionData[i] ^= actionKey[j];
            }
            ReportHelper.reportCoded(eventName, new String(actionData, StandardCharsets.UTF_8), 2, ReportHelper.decodeLabel(callSource));
        } else if (view == this.rulesText) {
            AppManager.service.showLoadingDialog(this.attachedActivity, getChildFragmentManager(), null);
        } else if (view == this.reportButton) {
            // A new report dialog is opened only when none is showing, so repeated taps do not
            // stack dialogs.
            if (this.reportDialog == null || !this.reportDialog.isShowing()) {
                String eventName;
                if (isCaller()) {
                    byte[] eventData = {};
                    byte[] eventKey = {74, -26};
                    for (int i = 0, j = 0; i < 16; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        eventData[i] ^= eventKey[j];
                    }
                    eventName = new String(eventData, StandardCharsets.UTF_8);
                } else {
                    byte[] eventData = {};
                    byte[] eventKey = {96, -45};
                    for (int i = 0, j = 0; i < 16; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        eventData[i] ^= eventKey[j];
                    }
                    eventName = new String(eventData, StandardCharsets.UTF_8);
                }
                byte[] actionData = {};
                byte[] actionKey = {85, 87};
                for (int i = 0, j = 0; i < 6; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    actionData[i] ^= actionKey[j];
                }
                ReportHelper.reportCoded(eventName, new String(actionData, StandardCharsets.UTF_8), 2, ReportHelper.decodeLabel(callSource));
                this.reportDialog = new ReportDialogFragment(getContext());
                UserProfile profile = new UserProfile();
                if (userInfo != null) {
                    profile.nickname = userInfo.region;
                    profile.avatar = userInfo.signature;
                    profile.userId = userInfo.userId;
                }
                // The report uses the room id as page id and the peer id as both reported and
                // target id.
                String pageId = roomInfo != null ? roomInfo.roomId : "";
                this.reportDialog.setup(profile, isCaller(), pageId, profile.userId, ReportType.REPORT_TYPE.VIDEO_CALL.getValue(), profile.userId, null, 0, "");
                this.reportDialog.showDialog(getChildFragmentManager(), ReportDialogFragment.class.getName());
            }
        } else if (view == this.moreButton) {
            // Verified accounts accept the call through the presenter and report with an empty
            // label.
            if (UserManager.instance.getAccountDetail().isVerified()) {
                if (this.presenter != null) {
                    this.presenter.acceptCall();
                    byte[] eventData = {};
                    byte[] eventKey = {51, -78};
                    for (int i = 0, j = 0; i < 12; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        eventData[i] ^= eventKey[j];
                    }
                    String eventName = new String(eventData, StandardCharsets.UTF_8);
                    byte[] actionData = {};
                    byte[] actionKey = {-11, 94};
                    for (int i = 0, j = 0; i < 11; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        actionData[i] ^= actionKey[j];
                    }
                    ReportHelper.reportCoded(eventName, new String(actionData, StandardCharsets.UTF_8), 2, "");
                }
            } else {
                // Unverified accounts get a pending action decoded from a two-byte table;
                // onDestroyView reads it back when the view goes away.
                byte[] actionData = {118, -15};
                byte[] actionKey = {68, -61};
                for (int i = 0, j = 0; i < 2; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    actionData[i] ^= actionKey[j];
                }
                pendingAction = new String(actionData, StandardCharsets.UTF_8);
                ToastUtils.showToast(this.attachedActivity, R.string.fxc, 0);
            }
        } else if (view == this.muteButton) {
            if (this.presenter != null) {
                // The current connection state is passed to setMicEnabled; only when it returns
                // true is the icon switched to show the new state, the opposite of isOn.
                boolean isOn = this.presenter.isConnected();
                if (this.presenter.setMicEnabled(isOn)) {
                    boolean enabled = !isOn;
                    this.muteButton.setImageResource(enabled ? R.drawable.dim : R.drawable.dil);
                    // The label is a format string applied to the new enabled flag.
                    ReportHelper.reportCoded(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}),
                            ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), 2, String.format(ChatUtils.decoderC.decode(new byte[]{}, new byte[]{}), enabled));
                }
            }
        } else if (view == this.beautyButton) {
            if (this.beautyManager != null) {
                this.beautyManager.showBeautyPanel(getChildFragmentManager());
            }
        } else if (view == this.giftButton) {
            // The panel opens only once the gift manager exists, but the click is reported either
            // way.
            if (this.giftManager != null) {
                this.giftManager.showPanel();
            }
            String eventName;
            if (isCaller()) {
                byte[] eventData = {};
                byte[] eventKey = {-1, -37};
                for (int i = 0, j = 0; i < 16; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    eventData[i] ^= eventKey[j];
                }
                eventName = new String(eventData, StandardCharsets.UTF_8);
            } else {
                byte[] eventData = {};
                byte[] eventKey = {-35, 23};
                for (int i = 0, j = 0; i < 16; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    eventData[i] ^= eventKey[j];
                }
                eventName = new String(eventData, StandardCharsets.UTF_8);
            }
            byte[] actionData = {};
            byte[] actionKey = {-37, -34};
            for (int i = 0, j = 0; i < 4; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                actionData[i] ^= actionKey[j];
            }
            ReportHelper.reportCoded(eventName, new String(actionData, StandardCharsets.UTF_8), 2, ReportHelper.decodeLabel(callSource));
        } else if (view == this.rootView) {
            // A tap on the background closes an open gift panel.
            if (this.giftManager != null && this.giftManager.isPanelShowing()) {
                this.giftManager.hidePanel();
            }
        } else if (view == this.cameraToggleLayout) {
            // The flag flips only when a presenter exists, so it stays in step with what was sent
            // to setSpeakerEnabled.
            if (this.presenter != null) {
                this.presenter.setSpeakerEnabled(!this.cameraOff);
                this.cameraOff = !this.cameraOff;
            }
        } else {
            InputHandler input = this.inputComponent;
            // Tapping the input area makes the input component show the keyboard.
            if (view.getId() == R.id.kpb) {
                if (input != null) {
                    ((ChatCallInputComponent) input).setKeyboardVisibleIfChanged(true);
                }
            } else if (view.getId() == R.id.kef) {
                // First tab: hide the message container and send end reason 2.
                this.messageContainer.setVisibility(View.GONE);
                sendEndReason(2);
            } else if (view.getId() == R.id.kog) {
                // Second tab: hide the container, send end reason 1, mark the action handled,
                // report it, open the report screen and fetch room state.
                this.messageContainer.setVisibility(View.GONE);
                sendEndReason(1);
                this.handled = true;
                String eventName;
                if (isCaller()) {
                    byte[] eventData = {};
                    byte[] eventKey = {10, -61};
                    for (int i = 0, j = 0; i < 16; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        eventData[i] ^= eventKey[j];
                    }
                    eventName = new String(eventData, StandardCharsets.UTF_8);
                } else {
                    byte[] eventData = {};
                    byte[] eventKey = {-103, 90};
                    for (int i = 0, j = 0; i < 16; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        eventData[i] ^= eventKey[j];
                    }
                    eventName = new String(eventData, StandardCharsets.UTF_8);
                }
                byte[] actionData = {};
                byte[] actionKey = {-2, 66};
                for (int i = 0, j = 0; i < 6; i++, j++) {
                    if (j >= 2) {
                        j = 0;
                    }
                    actionData[i] ^= actionKey[j];
                }
                ReportHelper.reportCoded(eventName, new String(actionData, StandardCharsets.UTF_8), 2, ReportHelper.decodeLabel(callSource));

                UserInfo2 profile1 = new UserProfile();
                if (userInfo != null) {
                    profile1.nickname = userInfo.region;
                    profile1.avatar = userInfo.signature;
                    profile1.userId = userInfo.userId;
                }
                String pageId = roomInfo != null ? roomInfo.roomId : "";
                Context context = getContext();
                boolean caller = isCaller();
                String reportUid = profile1.userId;
                int reportType = ReportType.REPORT_TYPE.VIDEO_CALL.getValue();
                String targetUid = profile1.userId;
                // The same fields the report dialog receives are passed to the report activity as
                // intent extras.
                Intent intent = new Intent(context, ReportActivity.class);
                intent.putExtra(ReportActivity.EXTRA_PROFILE, profile1);
                intent.putExtra(ReportActivity.EXTRA_IS_CALLER, caller);
                intent.putExtra(ReportActivity.EXTRA_PAGE_ID, pageId);
                intent.putExtra(ReportActivity.EXTRA_REPORT_UID, reportUid);
                intent.putExtra(ReportActivity.EXTRA_REPORT_TYPE, reportType);
                intent.putExtra(ReportActivity.EXTRA_TARGET_UID, targetUid);
                // The null attachment is cast so the compiler picks the Parcelable putExtra
                // overload.
                intent.putExtra(ReportActivity.EXTRA_ATTACHMENT, (Parcelable) null);
                intent.putExtra(ReportActivity.EXTRA_POSITION, 0);
                intent.putExtra(ReportActivity.EXTRA_CONTENT, "");
                intent.putExtra(ReportActivity.EXTRA_SOURCE, 0);
                context.startActivity(intent);
                // Fetching room state here sends the call record on success, as a charge
                // confirmation does.
                fetchRoomState();
            }
        }
        // Runs after every branch, including clicks with an id matched by no branch.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the fields stay null, 0 and -1, and most later methods then fail on
        // userInfo or roomInfo.
        if (getArguments() != null) {
            this.userInfo = getArguments().getParcelable(USER_INFO_ARG);
            this.roomInfo = getArguments().getParcelable(ROOM_INFO_ARG);
            this.callRole = getArguments().getInt(CALL_ROLE_ARG);
            // 获取调用来源【区分】
            this.callSource = getArguments().getInt(CALL_SOURCE_ARG);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the container only supplies layout params.
        return layoutInflater.inflate(R.layout.akq, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pending callback is removed before the reference is dropped so it cannot run later.
        if (this.pendingRunnable != null) {
            this.mainHandler.removeCallbacks(this.pendingRunnable);
            this.pendingRunnable = null;
        }
        this.started = false;
        this.paused = false;
        this.retryCount = 0;
        // Nulling the presenter and leaving the listener set stops call messages from reaching
        // this fragment.
        this.presenter = null;
        ChatCallManager2.getInstance().listeners.remove(this);
        // 清理定时器
        DelayedRunner.getInstance().cancel(elapsedTask);
        DelayedRunner.getInstance().cancel(countdownTask);
        // An open report dialog is closed so it does not outlive the fragment.
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        String msg;
        // With a pending action from an unverified more-button click, a message is chosen and
        // shown; otherwise a caller goes through DailyLimiter.
        if (!TextUtils.isEmpty(this.pendingAction)) {
            String action = this.pendingAction;
            int type = -1;
            // The action is matched first by hashCode and then by equals against a decoded table,
            // because different strings can share a hash; anything unmatched keeps type -1 and
            // takes the default message.
            switch (action.hashCode()) {
                case 1599: {
                    byte[] actionData = {-8, 40};
                    byte[] actionKey = {-54, 25};
                    for (int i = 0, j = 0; i < actionData.length; i++, j++) {
                        if (j >= actionKey.length) {
                            j = 0;
                        }
                        actionData[i] ^= actionKey[j];
                    }
                    if (action.equals(new String(actionData, StandardCharsets.UTF_8))) {
                        type = 0;
                    }
                    break;
                }
                case 1600: {
                    byte[] actionData = {-11, -47};
                    byte[] actionKey = {-57, -29};
                    for (int i = 0, j = 0; i < actionData.length; i++, j++) {
                        if (j >= actionKey.length) {
                            j = 0;
                        }
                        actionData[i] ^= actionKey[j];
                    }
                    if (action.equals(new String(actionData, StandardCharsets.UTF_8))) {
                        type = 1;
                    }
                    break;
                }
            }
            // Each type picks its message from its own table and key, decoded with the same
            // wrapping XOR.
            switch (type) {
                case 0: {
                    byte[] msgData = {};
                    byte[] msgKey = {24, 65};
                    for (int i = 0, j = 0; i < msgData.length; i++, j++) {
                        if (j >= msgKey.length) {
                            j = 0;
                        }
                        msgData[i] ^= msgKey[j];
                    }
                    msg = new String(msgData, StandardCharsets.UTF_8);
                    break;
                }
                case 1: {
                    byte[] msgData = {};
                    byte[] msgKey = {-120, 48};
                    for (int i = 0, j = 0; i < msgData.length; i++, j++) {
                        if (j >= msgKey.length) {
                            j = 0;
                        }
                        msgData[i] ^= msgKey[j];
                    }
                    msg = new String(msgData, StandardCharsets.UTF_8);
                    break;
                }
                default: {
                    byte[] msgData = {};
                    byte[] msgKey = {117, 50};
                    for (int i = 0, j = 0; i < msgData.length; i++, j++) {
                        if (j >= msgKey.length) {
                            j = 0;
                        }
                        msgData[i] ^= msgKey[j];
                    }
                    msg = new String(msgData, StandardCharsets.UTF_8);
                    break;
                }
            }
            // A second-tab click sets handled, which skips this toast.
            if (!handled) {
                ((AppServiceImpl) AppManager.service).showToast(this.attachedActivity, this.pendingAction, msg);
            }
        } else {
            if (isCaller()) {
                DailyLimiter.runWithinDailyLimit(getContext());
            }
        }
        // 离开通话页时计数减一
        if (isCaller()) {
            InfoLoader.InfoData info = InfoLoader.SingletonHolder.INSTANCE.cachedInfo;
            if (info != null && info.level != 0) {
                info.level = info.level - 1;
            }
        }
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        // The order matters: views and click listeners are bound before the fragment registers for
        // call messages, the money manager exists before a timer starts, the gift manager before
        // the gift component, and the message component before the input component that uses it.
        super.onViewCreated(view, savedInstanceState);
        this.rootView = view;
        view.setOnClickListener(this);
        this.chargeButton = view.findViewById(R.id.efe);
        this.chargeButton.setOnClickListener(this);
        this.reportButton = view.findViewById(R.id.efh);
        this.reportButton.setOnClickListener(this);
        this.backArrow = view.findViewById(R.id.efc);
        // In right-to-left layouts the back arrow is mirrored horizontally.
        if (LocaleUtils.isRtlLayout()) {
            this.backArrow.setScaleX(-1.0f);
        }
        this.rulesText = view.findViewById(R.id.age);
        this.rulesText.setOnClickListener(this);
        this.avatarView = view.findViewById(R.id.efk);
        this.nicknameText = view.findViewById(R.id.ked);
        this.messageContainer = view.findViewById(R.id.arr);
        // The two tabs sit in the message container and are handled in onClick by their ids.
        this.firstTabText = view.findViewById(R.id.kef);
        this.secondTabText = view.findViewById(R.id.kog);

        this.moreButton = view.findViewById(R.id.efj);
        this.moreButton.setOnClickListener(this);
        this.muteButton = view.findViewById(R.id.efd);
        this.muteButton.setOnClickListener(this);
        this.beautyButton = view.findViewById(R.id.efb);
        this.beautyButton.setOnClickListener(this);
        this.giftButton = view.findViewById(R.id.eff);
        this.giftButton.setOnClickListener(this);
        this.cameraToggleLayout = view.findViewById(R.id.lvi);
        this.cameraToggleLayout.setOnClickListener(this);
        // Uses the same icon mapping as the mute click, based on the connection state.
        if (this.presenter != null) {
            this.muteButton.setImageResource(this.presenter.isConnected() ? R.drawable.dim : R.drawable.dil);
        }
        // Only the caller sees the gift button.
        this.giftButton.setVisibility(isCaller() ? View.VISIBLE : View.GONE);
        // The beauty button is hidden when the sticker preloader is disabled.
        if (!StickerPreloader.InstanceHolder.INSTANCE.isEnabled()) {
            this.beautyButton.setVisibility(View.GONE);
        }
        byte[] nameData = {};
        byte[] nameKey = {-59, 55};
        for (int i = 0, j = 0; i < 3; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            nameData[i] ^= nameKey[j];
        }
        // Name and value are decoded with the wrapping XOR and stored with ParamEncoder.put.
        String paramName = new String(nameData, StandardCharsets.UTF_8);
        byte[] valueData = {};
        byte[] valueKey = {-16, 89};
        for (int i = 0, j = 0; i < 6; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            valueData[i] ^= valueKey[j];
        }
        ParamEncoder.put(paramName, new String(valueData, StandardCharsets.UTF_8));
        View inputLayout = view.findViewById(R.id.kpb);
        if (inputLayout != null) {
            inputLayout.setOnClickListener(this);
        }
        firstTabText.setOnClickListener(this);
        secondTabText.setOnClickListener(this);
        // Registered here and removed in onDestroy; from now on onCallMsg, onVideoCallMsg and
        // onGiftMsg can be called.
        ChatCallManager2.getInstance().listeners.add(this);
        // Only the caller requests settings, with results going to a CallbackDispatcher that holds
        // this fragment.
        if (isCaller()) {
            CallbackDispatcher callback = new CallbackDispatcher(this, 26);
            SettingsRequest settingsRequest = new SettingsRequest(callback);
            HttpManager.getInstance().enqueue(settingsRequest);
        }

        if (userInfo != null) {
            // The header shows the signature field as the avatar and the region field as the
            // nickname.
            avatarView.loadImage(userInfo.signature, 0);
            nicknameText.setAppText(userInfo.region);
        }

        ValleVioManager valleVioManager = new ValleVioManager();
        moneyManager = valleVioManager;
        // Views are bound before the first balance update below.
        valleVioManager.bindViews(this.rootView, this);
        if (moneyManager instanceof ValleVioManager) {
            ((ValleVioManager) moneyManager).activity = getActivity();
        }
        getLifecycle().addObserver(moneyManager);

        if (roomInfo != null && userInfo != null) {
            int chargeStatus = roomInfo.status;
            // A rank of -1 means the current user's gold balance is used; for example a rank of -1
            // with 500 gold gives 500, and any other rank is used as the balance as is.
            int balance = userInfo.rank == -1 ? UserManager.instance.getCurrentUser().goldBalance : userInfo.rank;
            // The room status is passed as both price and time for the initial display.
            moneyManager.updateBalance(isCaller(), chargeStatus, chargeStatus, balance, userInfo.level);
            // Uses the same low-balance toast as a type-7 call message when a paid call's price
            // exceeds the balance.
            if (isPaidCall() && chargeStatus > balance) {
                ToastUtils.showToast(this.attachedActivity, R.string.kpm, 1);
            }
        }

        startTime = ElapsedTimeClock.getInstance().getCurrentTime() / 1000L;

        // The countdown runs only on the paying side: a level-1 caller with free seconds (30 free
        // seconds gives a 30-tick countdown) or a level-2 callee with a positive age value; every
        // other case, including a failed nickname check, starts the elapsed timer.
        if (hasValidUserId()) {
            if (isCaller()) {
                // 主叫方
                if (getFreeSeconds() > 0 && userInfo.level == 1) {
                    startCountdown(getFreeSeconds());
                } else {
                    startTimer(0);
                }
            } else {
                // 被叫方
                if (userInfo != null && userInfo.age > 0 && userInfo.level == 2) {
                    startCountdown(userInfo.age);
                } else {
                    startTimer(0);
                }
            }
        } else {
            startTimer(0);
        }

        BeautyManager callBeautyManager = new BeautyManager();
        beautyManager = callBeautyManager;
        // Each manager is added as a lifecycle observer right after it is bound to the root view.
        callBeautyManager.initView(this.rootView, this);
        getLifecycle().addObserver(beautyManager);

        CallGiftManager callGiftManager = new CallGiftManager();
        giftManager = callGiftManager;
        callGiftManager.initView(this.rootView, this);
        UserInfo targetInfo = new UserInfo();
        // The gift target is the room's altUrl; roomInfo is read without the check used a few
        // lines above.
        targetInfo.userId = this.roomInfo.altUrl;
        giftManager.initWidget(this.attachedActivity, null, targetInfo, roomInfo.roomId);
        getLifecycle().addObserver(giftManager);

        // Components are created at most once per fragment; the null checks skip creation when an
        // earlier view already built them.
        if (this.giftComponent == null && this.rootView != null) {
            ChatCallGiftComponent component = new ChatCallGiftComponent(getActivity(), (ViewGroup) this.rootView,
                    isCaller());
            this.giftComponent = component;
            ChatCallRoomInfo room = this.roomInfo;
            component.roomInfo = room;
            // Only a calling-side component loads the user list for the room's altUrl, with an
            // empty id when there is no room.
            if (component.isCaller) {
                String uid = room == null ? "" : room.altUrl;
                com.lanvitor.rtc.d_2 loadTask = new com.lanvitor.rtc.d_2(component, 3);
                AppServiceImpl service = (AppServiceImpl) AppManager.service;
                UserListCache.getInstance().load("", uid, new RunnableCallback(service, loadTask), false, 4);
            }
            ((ChatCallGiftComponent) this.giftComponent).giftManager = this.giftManager;
            ((ChatCallGiftComponent) this.giftComponent).listener = new CallGiftListener(this);
            // The component's gift manager and CallGiftListener are set before it starts observing
            // the lifecycle; that listener is the path onVideoCallMsg uses for free gifts.
            getLifecycle().addObserver((LifecycleObserver) this.giftComponent);
        }
        if (this.msgComponent == null && this.rootView != null) {
            // Created before the input component so the input's callback can point at it.
            this.msgComponent = new ChatCallMsgComponent((ViewGroup) this.rootView);
            getLifecycle().addObserver((LifecycleObserver) this.msgComponent);
        }
        if (this.inputComponent == null && this.rootView != null) {
            // The input component gets the room and uses the message component as its callback.
            this.inputComponent = new ChatCallInputComponent((ViewGroup) this.rootView, getActivity(), isCaller());
            ((ChatCallInputComponent) this.inputComponent).roomInfo = this.roomInfo;
            ((ChatCallInputComponent) this.inputComponent).callback = this.msgComponent;
            getLifecycle().addObserver((LifecycleObserver) this.inputComponent);
        }

        if (this.followComponent == null && this.rootView != null) {
            // The follow component needs the role and room.
            this.followComponent = new ChatCallFollowComponent((ViewGroup) this.rootView, isCaller());
            ((ChatCallFollowComponent) this.followComponent).roomInfo = this.roomInfo;
            getLifecycle().addObserver((LifecycleObserver) this.followComponent);
        }

    }

    @Override
    public CallActions getPresenter() {
        // Returns the presenter, which onDestroy sets to null.
        return presenter;
    }

    @Override
    public void showTimer(int state) {
    }
}
