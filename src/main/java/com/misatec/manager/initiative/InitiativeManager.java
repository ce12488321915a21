/*
 * Drives an outgoing call request. init stores the peer and the room and subscribes to
 * ChatCallManager2 messages; startTimeout then arms a one-shot timeout on the main thread and a
 * status poll every 5 seconds. Poll results go to onInitiated, and call messages for this room map
 * to onFinished, onDeclined or onInsufficientGold. The timeout posts a call message, reports
 * onRequesting and queries the room status, which ends in onFinished(1). sendCallMessage posts a
 * letter over EventBus at most once per instance, and stop unsubscribes and cancels both timers.
 */
package com.misatec.manager.initiative;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import app.ads.query.MessageUtils;
import app.letter2.LetterHolder;
import app.media2.ResultCallback;
import app.net.request7.ChatStatusRequest;
import app.net.request7.SimpleRequest;
import app.net.request7.StatusRequest3;
import app.delay.DelayedRunner;
import app.res.ResourceProvider;
import app.session.UserInfo2;
import app.session.UserManager;
import chat.call.ChatCallLifecycleObserver;
import chat.call.ChatCallManager2;

import com.app.immsg.msg.LiveChatAudioContent;
import com.app.immsg.msg.LiveChatCallContent;
import com.app.immsg.msg.LiveChatGiftContent;
import com.app.immsg.msg.VideoCallMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;
import com.plusme.live.R;

import de.greenrobot.event.EventBus;

public class InitiativeManager implements IInitiativeManager, ChatCallManager2.ChatCallListener {

    public Context context;
    public ChatCallUserInfo userInfo;
    public ChatCallRoomInfo roomInfo;
    /**
     * init replaces this value, and startTimeout swaps any value of 5 or less for 30.
     */
    public long timeoutSeconds = 30;
    public IInitiativeManager.InitiativeListener listener;
    /**
     * Set once a call message is posted and never cleared here, so each instance posts at most
     * one.
     */
    public boolean messageSent = false;

    /**
     * Main-thread handler that runs the timeout and the posts from both callbacks, so clearing it
     * in stop or onDestroy drops a pending timeout and any undelivered results.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Runs timeoutSeconds after startTimeout. It sends type 6 with reason 1 first, which
            // sets messageSent, so the later sendCallMessage(2, 0) in InitiativeCallback does
            // nothing and only onFinished(1) reaches the listener.
            sendCallMessage(6, 1);
            if (listener != null) {
                listener.onRequesting();
            }
            ChatStatusRequest request = new ChatStatusRequest(roomInfo.roomId, new InitiativeCallback(InitiativeManager.this));
            HttpManager.getInstance().execute(request);
        }
    };

    public final Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            // Repeats every 5000 ms until it is cancelled, and returns early while roomInfo is
            // null.
            if (roomInfo == null) {
                return;
            }
            StatusRequest3 statusRequest = new StatusRequest3(roomInfo.roomId, userInfo.vip, new ResultCallback() {
                @Override
                public void onResult(int i, Object o) {
                    // Only a code of 1 with a StatusResult reaches onInitiated; any other result
                    // is dropped and the next poll tries again.
                    if (i == 1 && o instanceof StatusRequest3.StatusResult) {
                        StatusRequest3.StatusResult result = (StatusRequest3.StatusResult) o;
                        if (listener != null) {
                            listener.onInitiated(result);
                        }
                    }
                }
            });
            HttpManager.getInstance().execute(statusRequest);
        }
    };

    @Override
    public void setListener(IInitiativeManager.InitiativeListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAudioMsg(LiveChatAudioContent msg) {

    }

    @Override
    public void onGiftMsg(LiveChatGiftContent msg) {

    }

    @Override
    public void onCallMsg(LiveChatCallContent msg) {
        // Messages for other rooms are skipped. roomInfo is read here, and this instance
        // subscribes only in init, so it is set by the time messages arrive.
        if (!msg.getVid().equalsIgnoreCase(roomInfo.roomId)) return;
        if (listener == null) return;

        // Types 2, 3 and 6 all end the call with onFinished(3). Type 6 is always echoed back, type
        // 3 only for reject reasons 3 or 5, and type 2 never; an echo does nothing if a message
        // was already posted. Unlisted types are ignored.
        if (msg.getMsgType() == 3
                || msg.getMsgType() == 2
                || msg.getMsgType() == 6) {
            if (msg.getMsgType() == 6) {
                sendCallMessage(msg.getMsgType(), msg.getRejectReason());
            } else if (msg.getMsgType() == 3
                    && (msg.getRejectReason() == 3 || msg.getRejectReason() == 5)) {
                sendCallMessage(msg.getMsgType(), msg.getRejectReason());
            }
            listener.onFinished(3);
        } else if (msg.getMsgType() == 4) {
            listener.onDeclined();
        } else if (msg.getMsgType() == 9) {
            UserManager.instance.setLevel(msg.getInitiateGoldBalance());
            listener.onInsufficientGold();
        }
    }

    @Override
    public void onVideoCallMsg(VideoCallMsgContent msg) {

    }

    @Override
    public void init(Context context, ChatCallUserInfo userInfo, ChatCallRoomInfo roomInfo, int timeoutSeconds) {
        this.context = context;
        // Copies the user into a new object so that later changes by the caller do not reach the
        // messages built here; roomInfo is kept by reference.
        this.userInfo = new ChatCallUserInfo();
        this.userInfo.copyFrom(userInfo);
        this.roomInfo = roomInfo;
        this.timeoutSeconds = timeoutSeconds;
        // Subscribes to call messages; stop removes this listener, and onDestroy does not do so
        // itself.
        ChatCallManager2.getInstance().listeners.add(this);
    }

    @Override
    public void onDestroy() {
        ChatCallLifecycleObserver.onDestroy(this);
        DelayedRunner.getInstance().cancel(pollTask);
        // Passing null clears every pending timeout and callback post on this handler.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void hangUp(int hangupReason) {
        // TimeoutCallback reports onFinished(1) whatever the server returns.
        SimpleRequest simpleRequest = new SimpleRequest(roomInfo.roomId, hangupReason, new TimeoutCallback(this));
        HttpManager.getInstance().execute(simpleRequest);
    }

    @Override
    public void startTimeout() {
        // Guards short timeouts: init with 3 gives 30 seconds, which posts at 30000 ms, while init
        // with 20 posts at 20000 ms.
        if (timeoutSeconds <= 5) {
            timeoutSeconds = 30;
        }
        handler.postDelayed(timeoutTask, timeoutSeconds * 1000);
        // The poll starts now alongside the timeout and runs until stop or onDestroy cancels it.
        DelayedRunner.getInstance().scheduleRepeating(pollTask, 5000L);
    }

    @Override
    public void queryCallStatus() {
        // Sends the same request as the timeout, but without a call message first.
        // InitiativeCallback then posts type 2 with reason 0 if nothing was posted yet, and
        // reports onFinished(1).
        ChatStatusRequest request = new ChatStatusRequest(roomInfo.roomId, new InitiativeCallback(this));
        HttpManager.getInstance().execute(request);
    }

    @Override
    public void stop() {
        // Undoes the subscription made in init so that late call messages no longer reach the
        // listener, then cancels both timers.
        ChatCallManager2.getInstance().listeners.remove(this);
        DelayedRunner.getInstance().cancel(pollTask);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        ChatCallLifecycleObserver.onPause(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        ChatCallLifecycleObserver.onResume(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        ChatCallLifecycleObserver.onStart(this);
    }

    @Override
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        ChatCallLifecycleObserver.onStop(this);
    }

    public final void sendCallMessage(int msgType, int reason) {
        // Only the first call posts; later calls return here.
        if (messageSent) return;
        UserInfo userInfo1 = new UserInfo();
        userInfo1.userId = userInfo.userId;
        userInfo1.account = userInfo.region;
        userInfo1.vipLevel = 50008;
        userInfo1.avatarUrl = userInfo.signature;
        // If location is not a number, age stays 0 in the target record and the letter's age is
        // left unset.
        int age = 0;
        try {
            age = Integer.parseInt(userInfo.location);
            userInfo1.age = age;
        } catch (Exception e) {
            // ignore
        }

        UserInfo2 targetUser = new UserInfo2();
        targetUser.userId = userInfo.userId;
        targetUser.signature = userInfo.signature;
        targetUser.region = userInfo.region;
        targetUser.age = age;

        UserInfo2 selfUser = new UserInfo2();
        selfUser.userId = UserManager.instance.getToken();
        selfUser.signature = UserManager.instance.getCurrentUser().signature;
        selfUser.region = UserManager.instance.getCurrentUser().region;

        // The room record carries the message type, the room status and the reason into the
        // letter's extra payload.
        MessageJsonCodec.RoomInfo roomInfoObj = new MessageJsonCodec.RoomInfo();
        roomInfoObj.msgType = msgType;
        roomInfoObj.status = roomInfo.status;
        roomInfoObj.roomId = roomInfo.roomId;
        roomInfoObj.targetUser = targetUser;
        roomInfoObj.selfUser = selfUser;
        roomInfoObj.reason = reason;

        LetterHolder letterHolder = new LetterHolder();
        LetterMsg letterMsg = MessageUtils.buildLetterMsg(72, userInfo1);
        letterMsg.extra = MessageJsonCodec.encodeRoomInfo(roomInfoObj, letterMsg);
        letterMsg.text = ResourceProvider.getInstance().getString(R.string.kqz);
        letterHolder.letterMsg = letterMsg;
        EventBus.getDefault().post(letterHolder);
        // Set only after posting, so if building the message throws, a later call tries again.
        messageSent = true;
    }
}
