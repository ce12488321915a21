/*
 * Runs the in-call screen for an AI voice or video call. Fragment arguments supply the peer, the
 * room, the call type and the source. onViewCreated wires the buttons and creates the money,
 * beauty, gift, recording and playback helpers, each bound to the root view and observing this
 * fragment's lifecycle. As a ChatCallManager2 listener it drops call, audio and gift messages
 * whose vid differs from the room id and passes the rest to those helpers. A one-second tick
 * tracks duration and sends periodic status requests. Ending a call goes through a confirm dialog,
 * and for video calls a call-record letter is posted once when the end message arrives.
 */
package com.zaltemex.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.annotation.Nullable;

import app.widget.ShapeImageView;

import app.session.UserInfo2;
import app.session.UserManager;
import app.session.UserProfile;

import com.zaltemex.manager.AICallAudioPlayer;
import com.zaltemex.manager.IAICallAudioPlayer;
import com.zaltemex.manager.recorder.AICallAudioManager;
import com.zaltemex.manager.recorder.IAICallAudioManager;
import com.app.immsg.msg.LiveChatAudioContent;
import com.app.immsg.msg.LiveChatCallContent;
import com.app.immsg.msg.LiveChatGiftContent;
import com.app.immsg.msg.VideoCallMsgContent;
import com.beldetia.common.http.HttpManager;
import com.beldetia.letter.data.UserInfo;
import com.beldetia.letter.message.rong.LetterMsg;
import com.beldetia.letter.message.rong.MessageJsonCodec;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmviewcomponent.textview.LMTextView;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.manager.room.beauty.BeautyManager;
import com.misatec.manager.room.beauty.IBeautyManager;
import com.misatec.manager.room.gift.CallGiftManager;
import com.misatec.manager.room.gift.IGiftManager;
import com.misatec.manager.room.money.ValleVioManager;
import com.misatec.manager.room.money.IMoneyManager;
import com.plusme.live.R;

import app.media.thumb.ReportDialogFragment;

import app.main.ReportType;

import chat.call.ChatCallManager2;

import app.chatcall.guide.CallConfirmDialog;

import java.nio.charset.StandardCharsets;

import app.gift.call.GiftCallController;

import app.net.request7.StatusRequest3;

import app.facetrack.StickerPreloader;

import app.aicall.ui.AudioPlayerCallback;
import app.aicall.ui.ChatRefreshCallback;
import app.aicall.ui.ChatStatusUpdater;
import app.aicall.ui.MoneyGiftCallback;

import app.ads.query.MessageUtils;

import app.util.ElapsedTimeClock;

import app.util3.ToastUtils;

import app.banner6.ReportHelper;

import app.net.response.StatusResponse;

import app.core3.AppManager;

import app.chatcall.ui.CallActions;

import app.letter2.LetterHolder;

import app.res.ResourceProvider;

import app.delay.DelayedRunner;

import app.callback4.ActivityResultHandler;

import events.EventDispatcher;

import app.codec.CodecHolder;

/**
 * Acts as the click listener for every control, the call-manager listener, and the
 * GiftCallController the helpers get back through bindViews, attach, initView and the other bind
 * calls.
 */
public class AICallChatFragment extends BaseFra implements View.OnClickListener,ChatCallManager2.ChatCallListener , GiftCallController {
    /**
     * Bundle keys read in onCreate; whoever builds this fragment's arguments must use these same
     * constants.
     */
    public static final String chatUserInfoKey = CodecHolder.codec.decode2String(new byte[]{}, new byte[]{});
    public static final String roomInfoKey = CodecHolder.codec.decode2String(new byte[]{}, new byte[]{});
    public static final String callTypeKey = CodecHolder.codec.decode2String(new byte[]{}, new byte[]{});
    public static final String sourceKey = CodecHolder.codec.decode2String(new byte[]{}, new byte[]{});
    /**
     * Every use is null-checked, and onDestroy clears it, so call messages arriving after
     * destruction are dropped in onCallMsg.
     */
    public CallActions presenter;
    public ChatCallUserInfo chatUserInfo;
    public ChatCallRoomInfo chatRoomInfo;
    /**
     * Only the value 1 counts as video in isVideoCall; any other value, including 0 when no
     * arguments were given, is handled as voice.
     */
    public int callType;
    public ShapeImageView endCallButton;
    public ShapeImageView reportButton;
    public ShapeImageView avatarView;
    public LMTextView nameText;
    public LMTextView switchButton;
    public ShapeImageView minimizeButton, micButton, cameraButton, speakerButton, beautyButton, giftButton;
    public FrameLayout maskLayout;
    /**
     * Stays -1 when there are no arguments; it is passed through ReportHelper.decodeLabel as the
     * last argument of every report event.
     */
    public int sourceType = -1;
    public View rootView;
    /**
     * Toggled on each mask click after its negation is passed to setSpeakerEnabled, so the first
     * click passes true and the second false.
     */
    public boolean maskVisible = false;
    public ReportDialogFragment reportDialog;
    /**
     * Sets the audio manager to state 0 when run; it does nothing if the audio manager has not
     * been created yet.
     */
    public final Runnable delayedResetTask = new Runnable() {
        @Override
        public void run() {
            AICallChatFragment.dispatchAudioState(AICallChatFragment.this, 0);
        }
    };
    /**
     * Wall-clock seconds at view creation, from ElapsedTimeClock milliseconds divided by 1000.
     */
    public long startTimeSeconds;
    public IBeautyManager beautyManager;
    public IGiftManager giftManager;
    public IMoneyManager moneyManager;
    public IAICallAudioPlayer audioPlayer;
    public IAICallAudioManager audioManager;

    /**
     * Read by onAudioMsg, which accepts audio only in state 4, and by the switch button, whose
     * action depends on values 0 to 5.
     */
    public int callState;
    /**
     * Incremented together with elapsedSeconds; it is used only to pace the status requests.
     */
    public long tickCount;
    public long elapsedSeconds;
    /**
     * Ensures sendCallMessage posts the call record at most once for each fragment instance.
     */
    public boolean callMessageSent;
    /**
     * Scheduled every 1000 ms in onViewCreated and cancelled in onDestroy.
     */
    public Runnable tickTask = new Runnable() {
        @Override
        public void run() {
            // The counters are incremented before the modulo test, so the status request goes out
            // on ticks 1, 6, 11 and so on, starting with the first tick.
            tickCount++;
            elapsedSeconds++;
            //每5秒上报一次服务器
            if (tickCount % 5 == 1){
                // Sends an empty room id when room info is missing and false for vip when peer
                // info is missing; the response is handled by MoneyGiftCallback.
                StatusRequest3 request3 = new StatusRequest3(
                        chatRoomInfo != null ? chatRoomInfo.roomId : "",
                        chatUserInfo != null && chatUserInfo.vip,
                        new MoneyGiftCallback(AICallChatFragment.this));
                HttpManager.getInstance().send(request3);
            }
            // onViewCreated creates the money manager only after it schedules this task, so the
            // null check covers any tick that runs before then.
            if (moneyManager != null)
                moneyManager.updateDuration(elapsedSeconds);
        }
    };

    /**
     * Static form of applyAudioState, used by the anonymous delayedResetTask; null-safe if the
     * audio manager is absent.
     */
    public static void dispatchAudioState(AICallChatFragment fragment, int state) {
        if (fragment.audioManager != null) {
            fragment.audioManager.setState(state);
        }
    }

    @Override
    public Handler getHandler() {
        // Handler that showTimer posts its UI updates to.
        return mainHandler;
    }

    @Override
    public void onCallMsg(LiveChatCallContent liveChatCallContent) {
        // Unlike onAudioMsg, this method does not null-check chatRoomInfo before reading roomId.
        if (!TextUtils.equals(liveChatCallContent.getVid(), chatRoomInfo.roomId)) {  //不是自己的房间
            return;
        }
        if (presenter == null) {
            return;
        }
        // Type 5 triggers sendCallMessage, which also switches the presenter to layout mode 10;
        // end reason 7 then shows one toast, and end reason 3 shows another, but only on video
        // calls.
        if (liveChatCallContent.getMsgType() == 5) {
            sendCallMessage();
            if (liveChatCallContent.getEndReason() == 7){
                ToastUtils.showToast(attachedActivity, R.string.kpw, Toast.LENGTH_LONG);
            }else  if (liveChatCallContent.getEndReason() == 3 && isVideoCall()){
                ToastUtils.showToast(attachedActivity, R.string.kpl, Toast.LENGTH_LONG);
            }
        } else if (liveChatCallContent.getMsgType() == 7 || liveChatCallContent.getMsgType() == 8) {  //金币
            int money = liveChatCallContent.getPrice();
            int count = liveChatCallContent.getInitiateGoldBalance();//发起方的金币余额
            boolean isVail = isVideoCall();
            int countIncome = liveChatCallContent.getCountIncome();
            if (moneyManager != null && chatUserInfo != null){
                moneyManager.updateMoney(isVail, money, countIncome, count,chatUserInfo.level);
            }
            // The toast appears only for type 7 on a video call when the price exceeds the
            // balance, for example price 60 against balance 40; type 8 only updates the money
            // display.
            if (isVideoCall() && money > count && liveChatCallContent.getMsgType() == 7)
                ToastUtils.showToast(attachedActivity, R.string.kpm, Toast.LENGTH_LONG);
        }

    }

    @Override
    public void hangUp() {
        // When the gift panel is open, a hang-up only closes the panel; a second hang-up is needed
        // to continue.
        if (giftManager.isPanelShowing()){
            giftManager.hidePanel();
            return;
        }
        // The loading dialog is kept in pendingDialog so that onActivityResult can pass results on
        // to it.
        pendingDialog = AppManager.service.showLoadingDialog(getActivity(), getChildFragmentManager(), new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        // The first report argument is chosen by call type; all the labels come from xorDecode.
        ReportHelper.reportCoded(isVideoCall() ? xorDecode(new byte[]{}, new byte[]{110, -37}) :
                xorDecode(new byte[]{}, new byte[]{78, -99}), xorDecode(new byte[]{}, new byte[]{74, 57}),
                2, ReportHelper.decodeLabel(sourceType));
    }

    @Override
    public void setGiftCount(int giftType) {
        if(moneyManager != null){
            // Counts a sent gift of this type against the money manager, with the call type.
            moneyManager.addGift(isVideoCall(),giftType);
        }
    }

    @Override
    public void onAudioMsg(LiveChatAudioContent liveChatAudioContent) {
        if (liveChatAudioContent == null || chatRoomInfo == null)
            return;
        if (!TextUtils.equals(liveChatAudioContent.getVid(), chatRoomInfo.roomId)) {  //不是自己的房间
            return;
        }
        // Audio from the room is accepted only in call state 4; otherwise the message is dropped.
        if (callState != 4){
            xorDecode(new byte[]{}, new byte[]{22, -101});
            xorDecode(new byte[]{}, new byte[]{53, 8});
            return;
        }
        if (TextUtils.isEmpty(liveChatAudioContent.getUrl()))
            return;
        // Queues the clip URL on the player and moves the audio manager to state 5.
        audioPlayer.add(liveChatAudioContent.getUrl());
        applyAudioState(5);
    }

    public final void applyAudioState(int s) {
        if (audioManager != null) {
            audioManager.setState(s);
        }
    }

    //按密钥循环异或解码
    private static String xorDecode(byte[] data, byte[] key) {
        // Decodes every byte of data, because it passes data.length as the count.
        return xorDecode(data, key, data.length);
    }

    /**
     * Writes over data in place and decodes the bytes as UTF-8. count must not exceed data.length.
     * When count is above zero the key must be non-empty, because index 0 is read even from an
     * empty key.
     */
    private static String xorDecode(byte[] data, byte[] key, int count) {
        int keyIndex = 0;
        for (int i = 0; i < count; i++, keyIndex++) {
            // The key index wraps around, so a 2-byte key applied to 4 bytes uses key[0], key[1],
            // key[0], key[1].
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public final boolean isVideoCall() {
        return callType == 1;
    }

    /**
     * Runs when a type-5 call message arrives. It posts a record only once, only on video calls,
     * and only after the money manager exists; the presenter's layout mode 10 is set in every
     * case.
     */
    public final void sendCallMessage() {
        //视频通话时发送通话记录消息
        if (!callMessageSent && isVideoCall() && moneyManager != null) {
            UserInfo userInfo = new UserInfo();//对方信息
            userInfo.userId = chatUserInfo.userId;
            // The peer's region field fills the nickname and its signature field fills the avatar,
            // here and in the report and header code.
            userInfo.nickname = chatUserInfo.region;
            userInfo.type = 50008;
            userInfo.avatar = chatUserInfo.signature;
            int age = 0;
            // If reading the age throws, age stays 0 for both user objects.
            try {
                age = chatUserInfo.age;
                userInfo.age = age;
            } catch (Exception exception) {}
            // fromUser is the peer and toUser is the current user, whose userId is set from the
            // session token.
            UserInfo2 f = new UserInfo2();
            f.userId = chatUserInfo.userId;
            f.avatar = chatUserInfo.signature;
            f.nickname = chatUserInfo.region;
            f.age = age;
            UserInfo2 t = new UserInfo2();
            t.userId =  UserManager.instance.getToken();
            t.avatar = UserManager.instance.getCurrentUser().avatar;
            t.nickname = UserManager.instance.getCurrentUser().nickname;
            MessageJsonCodec.RoomInfo roomInfo = new MessageJsonCodec.RoomInfo();
            roomInfo.type = 5;
            // The room's status field is used as the price here, as it is in onViewCreated and
            // showEndCallDialog.
            roomInfo.price = chatRoomInfo.status;
            roomInfo.roomId = chatRoomInfo.roomId;
            roomInfo.fromUser = f;
            roomInfo.toUser = t;
            roomInfo.callCount = 1;//通话次数
            // The long duration from the money manager is cast to int and loses any high-order
            // bits.
            roomInfo.duration = (int)moneyManager.getDuration();//通话时长
            roomInfo.cost = moneyManager.getCost();//消耗的金额
            LetterHolder smsHolder = new LetterHolder();
            // Builds a letter of type 72 for the peer, carrying the encoded room info as its
            // content, and posts it through the event bus.
            LetterMsg letterHolder = MessageUtils.buildLetterMsg(72, userInfo);
            letterHolder.content = MessageJsonCodec.encodeRoomInfo(roomInfo,letterHolder);
            letterHolder.summary = ResourceProvider.getInstance().getString(R.string.kqz);
            smsHolder.letterMsg = letterHolder;
            EventDispatcher.getInstance().post(smsHolder);
            callMessageSent = true;
        }
        if (presenter != null)
            presenter.setLayoutMode(10);
    }

    @Override
    public CallGiftManager.GiftListener getListener() {
        return null;  //忽略礼物回调
    }

    @Override
    public CallActions getPresenter() {
        return this.presenter;
    }

    /**
     * Typed as Object; onActivityResult forwards a result to it only when it implements
     * ActivityResultHandler.
     */
    public Object pendingDialog;
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The null test is redundant, because instanceof is already false for null.
        if (pendingDialog != null && pendingDialog instanceof ActivityResultHandler) {
            ((ActivityResultHandler) pendingDialog).onActivityResult(requestCode, resultCode, data);
            return;
        }
    }

    @Override
    public void onClick(View v) {
        // Buttons are matched by reference against the fields set in onViewCreated, so this method
        // only works after the views exist.
        if (v == endCallButton) {
            showEndCallDialog();
            ReportHelper.reportCoded(isVideoCall() ? xorDecode(new byte[]{}, new byte[]{98, -47}, 16) : xorDecode(new byte[]{}, new byte[]{-90, -118}, 16), xorDecode(new byte[]{}, new byte[]{-47, 116}, 7),
                    2, ReportHelper.decodeLabel(sourceType));
        }else if (v == reportButton) {
            // A new report dialog is made only when none is showing, so repeated taps do not stack
            // dialogs.
            if (reportDialog == null || !reportDialog.isShowing()) {
                ReportHelper.reportCoded(isVideoCall() ? xorDecode(new byte[]{}, new byte[]{-58, 41}, 16) :
                        xorDecode(new byte[]{}, new byte[]{95, 90}, 16),
                        xorDecode(new byte[]{}, new byte[]{110, 35}, 6), 2,
                        ReportHelper.decodeLabel(sourceType));
                reportDialog = new ReportDialogFragment(getContext());
                UserProfile profile = new UserProfile();
                // Without peer info, the profile keeps its defaults, and its userId is still
                // passed for three of the setup arguments.
                if (chatUserInfo != null) {
                    profile.nickname = chatUserInfo.region;
                    profile.avatar = chatUserInfo.signature;
                    profile.userId = chatUserInfo.userId;
                }
                reportDialog.setup(
                        profile,
                        false,
                        chatRoomInfo != null ? chatRoomInfo.roomId : "",
                        profile.userId,
                        ReportType.REPORT_TYPE.VIDEO_CALL.getValue(),
                        profile.userId,
                        null,
                        0,
                        ""
                );
                reportDialog.show2(getChildFragmentManager(), ReportDialogFragment.class.getName());
            }
        } else if (v == minimizeButton) {
            if (presenter != null) {
                presenter.acceptCall();
            }
        } else if (v == micButton) {
            if (presenter != null) {
                // The mic and camera icons are chosen from the value read before the toggle call
                // and change only if that call reports success.
                boolean isConnected = presenter.isConnected();
                boolean success = presenter.setRecordingEnabled(isConnected);
                if (success) {
                    micButton.setImageResource(!isConnected ? R.drawable.dim : R.drawable.dil);
                }
            }
        } else if (v == cameraButton) {
            if (presenter != null) {
                boolean isVideo = presenter.isVideoCall();
                boolean success = presenter.setCameraEnabled(isVideo);
                if (success) {
                    cameraButton.setImageResource(!isVideo ? R.drawable.dir : R.drawable.diq);
                }
            }
        } else if (v == speakerButton) {
            if (audioPlayer != null) {
                // The speakerphone toggle returns the new state, which picks the icon directly.
                boolean speakerOn = audioPlayer.toggleSpeakerphone();
                speakerButton.setImageResource(speakerOn ? R.drawable.div : R.drawable.diu);
            }
        } else if (v == beautyButton) {
            if (beautyManager != null){
                beautyManager.showBeautyPanel(getChildFragmentManager());
            }
        } else if (v == giftButton) {
            if (giftManager != null){
                giftManager.showPanel();
            }
            ReportHelper.reportCoded(isVideoCall() ? xorDecode(new byte[]{}, new byte[]{48, 40}, 16) : xorDecode(new byte[]{}, new byte[]{-20, -62}, 16), xorDecode(new byte[]{}, new byte[]{-80, 103}, 4),
                    2, ReportHelper.decodeLabel(sourceType));
        }else if (v == rootView) {
            // A tap on the background closes the gift panel if it is open.
            if (giftManager != null  && giftManager.isPanelShowing()){
                giftManager.hidePanel();
            }
        } else if (v == maskLayout) {
            if (presenter != null) {
                presenter.setSpeakerEnabled(!maskVisible);
                maskVisible = !maskVisible;
            }
        } else if (v == switchButton) {
            //点击语音切换
            if (callState == 0) {
                applyAudioState(1);
            } else if (callState == 1) {
                applyAudioState(2);
            } else if (callState >= 2 && callState < 5) {
                //正在接通过程中
            } else if (callState == 5) {
                if (audioPlayer != null) {
                    audioPlayer.stopPlayback();
                }
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, the user and room stay null, callType stays 0 and sourceType stays
        // -1.
        if (getArguments() != null) {
            chatUserInfo = getArguments().getParcelable(chatUserInfoKey);
            chatRoomInfo = getArguments().getParcelable(roomInfoKey);
            callType = getArguments().getInt(callTypeKey);
            sourceType = getArguments().getInt(sourceKey);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.akb, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the presenter and unregistering the listener stops later call-manager messages
        // from reaching this fragment.
        presenter = null;
        ChatCallManager2.getInstance().listeners.remove(this);
        // Stops the repeating tick, so no status requests go out after destruction.
        DelayedRunner.getInstance().cancel(tickTask);
        if (reportDialog != null && reportDialog.isShowing()) {
            reportDialog.dismiss();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView = view;
        // The root view is also a click target; onClick uses it to close the gift panel.
        view.setOnClickListener(this);
        endCallButton = view.findViewById(R.id.efe);
        endCallButton.setOnClickListener(this);
        reportButton = view.findViewById(R.id.efh);
        reportButton.setOnClickListener(this);
        avatarView = view.findViewById(R.id.efk);
        nameText = view.findViewById(R.id.ked);
        minimizeButton = view.findViewById(R.id.efj);
        minimizeButton.setOnClickListener(this);
        micButton = view.findViewById(R.id.efd);
        micButton.setOnClickListener(this);
        cameraButton = view.findViewById(R.id.efg);
        cameraButton.setOnClickListener(this);
        speakerButton = view.findViewById(R.id.efi);
        speakerButton.setOnClickListener(this);
        beautyButton = view.findViewById(R.id.efb);
        beautyButton.setOnClickListener(this);
        beautyButton.setVisibility(View.GONE);
        giftButton = view.findViewById(R.id.eff);
        giftButton.setOnClickListener(this);
        maskLayout = view.findViewById(R.id.lvi);
        maskLayout.setOnClickListener(this);
        maskLayout.setVisibility(View.GONE);
        // Initial icons come from the presenter's state; if there is no presenter, the layout's
        // default icons remain.
        if (presenter != null) {
            micButton.setImageResource(presenter.isConnected() ? R.drawable.dim : R.drawable.dil);
            cameraButton.setImageResource(presenter.isVideoCall() ? R.drawable.dir : R.drawable.diq);
            int state = presenter.getCallState();
            speakerButton.setImageResource(state == 1 ? R.drawable.div : R.drawable.diu);
        }
        giftButton.setVisibility(isVideoCall() ? View.VISIBLE : View.GONE);
        String tag = StickerPreloader.TAG;
        if (!StickerPreloader.InstanceHolder.INSTANCE.isEnabled())
            beautyButton.setVisibility(View.GONE);
        switchButton = view.findViewById(R.id.kxk);
        switchButton.setOnClickListener(this);
        // Registers for call, audio and gift messages; onDestroy removes this registration.
        ChatCallManager2.getInstance().listeners.add(this);
        startTimeSeconds = ElapsedTimeClock.getInstance().getCurrentTime() / 1000;
        // Elapsed time is counted by the tick from here, separately from startTimeSeconds.
        DelayedRunner.getInstance().scheduleRepeating(tickTask, 1000);
        if (chatUserInfo != null) {
            avatarView.loadImage(chatUserInfo.signature, 0);
            nameText.setAppText(chatUserInfo.region);
        }
        ValleVioManager valleVioManager = new ValleVioManager();
        moneyManager = valleVioManager;
        // Each helper is bound to rootView and this controller, then added as a lifecycle observer
        // so it follows this fragment's lifecycle.
        valleVioManager.bindViews(rootView,this);
        getLifecycle().addObserver(moneyManager);
        // The room status is passed as both the price and the income, and the current user's age2
        // as the balance; for example, with status 50 and age2 30 a video call shows the
        // low-balance toast at once.
        if (chatRoomInfo != null && chatUserInfo != null) {//设置通话扣费
            int money = chatRoomInfo.status;
            moneyManager.updateMoney(isVideoCall(), money, money, UserManager.instance.getCurrentUser().age2 ,chatUserInfo.level);
            if (isVideoCall() && money > UserManager.instance.getCurrentUser().age2)
                ToastUtils.showToast(attachedActivity, R.string.kpm, Toast.LENGTH_LONG);
        }
        BeautyManager callBeautyManager = new BeautyManager();
        beautyManager = callBeautyManager;
        callBeautyManager.attach(rootView,this);
        getLifecycle().addObserver(beautyManager);
        CallGiftManager callGiftManager = new CallGiftManager();
        giftManager = callGiftManager;
        callGiftManager.initView(rootView,this);
        UserInfo toInfo = new UserInfo();
        // The gift widget's target user takes its id from the room's altUrl field, and
        // chatRoomInfo is not null-checked here.
        toInfo.userId = chatRoomInfo.altUrl;
        giftManager.initWidget(attachedActivity, null,toInfo, chatRoomInfo.roomId);
        getLifecycle().addObserver(giftManager);
        AICallAudioManager callAudioManager = new AICallAudioManager();
        audioManager = callAudioManager;
        callAudioManager.startRecording(rootView,this);
        getLifecycle().addObserver(audioManager);
        AICallAudioPlayer callAudioPlayer = new AICallAudioPlayer();
        audioPlayer = callAudioPlayer;
        callAudioPlayer.attachView(rootView,this);
        // AudioPlayerCallback gets this fragment so that playback events can reach it.
        audioPlayer.addListener(new AudioPlayerCallback(this));
        getLifecycle().addObserver(audioPlayer);
    }

    /** The back key asks, as the end call button does, whether to end the call. */
    public void handleBack() {
        showEndCallDialog();
    }

    /**
     * Reads the room status and peer level with no null checks. The cost shown is 0 when the money
     * manager is absent.
     */
    public final void showEndCallDialog() {
        int money = chatRoomInfo.status;
        int callCount = 0;
        if(moneyManager != null)
            callCount = moneyManager.getCost();//通话消耗
        CallConfirmDialog dialog = new CallConfirmDialog(attachedActivity, isVideoCall(),callCount ,money, chatUserInfo.level, new CallConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                // Only confirming does anything: it sends the status request, whose
                // ChatRefreshCallback handles the result, and reports the event; closing the
                // dialog any other way changes nothing here.
                StatusResponse request = new StatusResponse(chatRoomInfo != null ? chatRoomInfo.roomId : "",
                        new ChatRefreshCallback(AICallChatFragment.this));
                HttpManager.getInstance().send(request);
                ReportHelper.reportCoded(isVideoCall() ? xorDecode(new byte[]{}, new byte[]{-117, 124}, 23) :
                                xorDecode(new byte[]{}, new byte[]{104, 95}, 16), xorDecode(new byte[]{}, new byte[]{-56, -116}, 7),
                        2, ReportHelper.decodeLabel(sourceType));
            }
        });
        dialog.show();
    }

    @Override
    public void showTimer(int timerSeconds) {
        // Posts the update to mainHandler, so ChatStatusUpdater runs on that handler's thread
        // rather than the caller's.
        mainHandler.post(new ChatStatusUpdater(this, timerSeconds));
    }

    @Override
    public void onGiftMsg(LiveChatGiftContent giftContent) {
        if (giftContent == null)
            return;
        // Unlike onAudioMsg, this does not null-check chatRoomInfo. Gifts for other rooms are
        // dropped, and the rest are queued on the gift manager.
        if (!TextUtils.equals(giftContent.getVid(), chatRoomInfo.roomId))  //不是自己的房间
            return;
        if(giftManager != null)
            giftManager.enqueueGift(giftContent);//添加到礼物队列 播放
    }

    @Override
    public void onVideoCallMsg(VideoCallMsgContent videoCallMsgContent) { //忽略接收到的视频消息

    }
}
