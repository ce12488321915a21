/*
 * Hosts one call screen: the static launchers pack the call's user, type, room, limits and scene
 * into an Intent, and onCreate reads it back, builds the room info and call manager, then shows a
 * ringing, calling or error fragment chosen by callType. Every fragment receives the shared
 * callListener, through which it drives the call manager and asks the activity to switch screens.
 * Ringtone and vibration state is mirrored in static flags on ChatMessageManager, so that other
 * screens can see and stop them. When callListener.refreshView runs, ringing stops and
 * CallChatFragment replaces the current fragment. onDestroy releases the manager and clears the
 * shared flags, counter and ApiClient.callActive.
 */
package app.chatcall;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.config9.AccountManager2;
import app.ads.query.ChatMessageManager;
import app.session.ApiClient;
import app.banner6.ReportHelper;
import beauty.BeautyConfig;
import app.chat.util.ChatUtils;
import app.chatcall.ui.CallActions;
import app.chatcall.ui.CallInfoLoader;
import app.chatcall.ui.PlayerStopTask;
import config.ConfigStore;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.delay.DelayedRunner;
import app.dialog15.DebugFlags;
import app.dialog6.AppServiceImpl;
import app.dialog6.PermissionHelper;
import events.EventDispatcher;
import app.live.room.BaseActivity;
import app.live.ui2.UiUtils;
import app.livestream.StatusCallback;
import app.session.UserManager;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.util.AppUtils;
import app.util.DeviceChecks;
import app.util.IntHolder;
import app.util3.HandlerThreads;
import app.widget.AnchorView;

import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.fragment.AcceptCallFragment;
import com.misatec.fragment.AcceptChatCallVM;
import com.misatec.fragment.CallChatFragment;
import com.misatec.fragment.InitiativeCallFragment;
import com.misatec.fragment.InitiativeVirtualErrorCallFragment;
import com.misatec.fragment.RetweetCallFragment;
import com.misatec.manager.livecore.ChatCallManager;
import com.misatec.manager.livecore.IChatCallManager;
import com.misatec.manager.room.gift.IGiftManager;
import com.plusme.live.R;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 聊天通话页面: 发起或接听通话, 接通后切换到通话界面
 */
public class ChatCallActivity extends BaseActivity {

    /**
     * Intent extra keys shared by the launch methods and onCreate; their values come from decoderC
     * when the class is loaded.
     */
    public static final String EXTRA_USER_INFO = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_CALL_TYPE = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_DURATION_LIMIT = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_ROOM_ID = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_CONNECTION_TYPE = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_CALL_SCENE = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_TIMEOUT_SECONDS = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_DIRECT_ANSWER = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    public static final String EXTRA_ERROR_MESSAGE = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});


    /*
     * 1、2 接听通话, 3 发起通话, 4 发起失败
     * */
    public int callType;
    /**
     * Taken from the Intent, copied into roomInfo, and handed to fragments through
     * callListener.getCallId.
     */
    public String roomId;
    public ChatCallUserInfo userInfo;
    public ChatCallRoomInfo roomInfo;
    /**
     * 1 selects the ZEGO stream type in initCallManager; any other value selects LINKV. This is
     * also the default when the extra is absent.
     */
    public int connectionType = 1;

    /**
     * At most one of these is created in onCreate, depending on callType; callChatFragment is
     * added later by refreshView, and retweetFragment is only removed here, never created.
     */
    public AcceptCallFragment acceptFragment;
    public InitiativeCallFragment initiativeFragment;
    public RetweetCallFragment retweetFragment;
    public CallChatFragment callChatFragment;
    public InitiativeVirtualErrorCallFragment virtualErrorFragment;

    /**
     * 0 初始, 1 发起方挂断, 2 已接通
     */
    public int callState = 0;

    /**
     * Obtained in onCreate before initCallManager, because the manager's status callback calls it.
     */
    public AcceptChatCallVM viewModel;

    /**
     * Created in initCallManager and observed by this activity's lifecycle; set to null in
     * onDestroy, which is why every callListener method checks it first.
     */
    public IChatCallManager chatCallManager;

    /**
     * Read from the Intent with a default of 30 and passed to the first fragment.
     */
    public int durationLimit;

    /**
     * -1 when the launcher gave no scene; the values 12, 13 and 14 each add their own report on
     * connect, on hang-up and on destroy.
     */
    public int callScene = -1;
    // 单位: 秒
    public int timeoutSeconds = -1;
    /**
     * Created only for callType 3 when timeoutSeconds is positive; removed from the primary
     * handler on connect or hang-up.
     */
    public Runnable timeoutRunnable = null;

    /**
     * Looked up in onCreate; rootContainer holds the camera preview and fragmentContainer holds
     * the fragments.
     */
    public ViewGroup rootContainer, fragmentContainer, overlayContainer;
    public AnchorView stateView;
    public ValueAnimator overlayAnimator;
    public ChatCallUserInfo cachedUserInfo;

    // 响铃
    public MediaPlayer ringtonePlayer;
    // 震动
    public Vibrator vibrator;

    /**
     * Set to false once the call connects or the caller hangs up.
     */
    public boolean isRinging = true;

    public boolean isStarted = false;

    /**
     * True only when started through launchAutoAnswerCall; it decides whether the ring timeout
     * starts in onCreate or in hangUp.
     */
    public boolean isDirectAnswer = false;

    public boolean launchedByUser;

    /**
     * Puts no scene or timeout extras, so onCreate falls back to -1 for both and no timeout
     * runnable is posted.
     */
    public static void launchCall(Context context, ChatCallUserInfo userInfo, int callType,
                                  String roomId, int durationLimit, int connectionType) {
        Intent intent = new Intent(context, ChatCallActivity.class);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        intent.putExtra(EXTRA_DURATION_LIMIT, durationLimit);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(EXTRA_CONNECTION_TYPE, connectionType);

        // Starting goes through PermissionHelper with the overlay permission set rather than a
        // plain startActivity.
        PermissionHelper.startWithPermissions(context, intent, PermissionHelper.overlayPermissions, null);
    }

    /**
     * Same as launchCall but adds the scene and a timeout in seconds, and clears the shared
     * counter first.
     */
    public static void launchCallWithDuration(Context context, ChatCallUserInfo userInfo,
                                              int callType,
                                              String roomId,
                                              int durationLimit,
                                              int connectionType,
                                              int callScene,
                                              int timeoutSeconds) {
        Intent intent = new Intent(context, ChatCallActivity.class);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        intent.putExtra(EXTRA_DURATION_LIMIT, durationLimit);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(EXTRA_CONNECTION_TYPE, connectionType);
        intent.putExtra(EXTRA_CALL_SCENE, callScene);
        intent.putExtra(EXTRA_TIMEOUT_SECONDS, timeoutSeconds);

        // onCreate finishes at once when this counter equals 2, so resetting it lets this new call
        // screen open.
        ChatMessageManager.counter.set(0);

        PermissionHelper.startWithPermissions(context, intent, PermissionHelper.overlayPermissions, null);
    }

    /**
     * @param errorMessage 发起失败时展示的信息
     */
    public static void launchAutoAnswerCall(Context context, ChatCallUserInfo userInfo,
                                            int callType,
                                            String roomId,
                                            int durationLimit,
                                            int connectionType, int callScene,
                                            String errorMessage) {
        // Marks the call as direct answer and carries an error text, which onCreate passes only to
        // the callType 4 error fragment; no timeout extra is set.
        Intent intent = new Intent(context, ChatCallActivity.class);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        intent.putExtra(EXTRA_DURATION_LIMIT, durationLimit);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(EXTRA_CONNECTION_TYPE, connectionType);
        intent.putExtra(EXTRA_CALL_SCENE, callScene);
        intent.putExtra(EXTRA_DIRECT_ANSWER, true);
        intent.putExtra(EXTRA_ERROR_MESSAGE, errorMessage);

        ChatMessageManager.counter.set(0);
        PermissionHelper.startWithPermissions(context, intent, PermissionHelper.overlayPermissions, null);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results are forwarded only after connecting, because only callChatFragment takes them.
        super.onActivityResult(requestCode, resultCode, data);
        if (callChatFragment != null) {
            callChatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns the screen to plain fragment content: it hides the overlay view, stops its
     * animation, removes the retweet fragment, and makes the main container fully visible.
     */
    public final void resetCallViews() {
        findViewById(R.id.cnl).setVisibility(View.GONE);
        // Listeners are removed after cancel so that no end or update callback touches views once
        // the call has moved on.
        if (overlayAnimator != null) {
            overlayAnimator.cancel();
            overlayAnimator.removeAllListeners();
            overlayAnimator.removeAllUpdateListeners();
            overlayAnimator = null;
        }

        // The isAdded check avoids removing a fragment that was never attached; state loss is
        // allowed because this can run while the activity is stopping.
        if (retweetFragment != null && retweetFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().remove(retweetFragment).commitAllowingStateLoss();
        }

        // 确保主内容可见
        if (fragmentContainer != null) {
            // Alpha is reset because the overlay animation may have left the container faded.
            fragmentContainer.setAlpha(1f);
            fragmentContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the call manager for this room and starts the local preview; it must run after
     * viewModel is set and after roomInfo is filled in.
     */
    public final void initCallManager() {
        // Role 2 when isOutbound, otherwise 1; refreshView uses the same mapping for
        // CallChatFragment.
        chatCallManager = ChatCallManager.create(isOutbound() ? 2 : 1,
                userInfo, roomInfo);

        // Registering as an observer lets the manager follow this activity's lifecycle until
        // onDestroy removes it.
        getLifecycle().addObserver(chatCallManager);

        // If the chosen stream type cannot be enabled, the activity finishes and no callback,
        // preview or resolution is set.
        if(!chatCallManager.setStreamEnabled(connectionType == 1? LMStreamType.ZEGO:LMStreamType.LINKV, false)) {
            finish();
            return;
        }


        // Each status report is logged under a decoded tag with its code, message, detail, count
        // and extra.
        chatCallManager.setCallback(new StatusCallback() {
            @Override
            public void onStatus(int code, String msg, String detail, int count, int extra) {
                XorCodec codec = ChatUtils.decoderC;
                String tag = codec.decode(new byte[]{}, new byte[]{});
                StringBuilder builder = new StringBuilder();
                TextBuilder.appendDecodedInt(codec, new byte[]{}, new byte[]{}, builder, code);
                TextBuilder.appendDecodedText(codec, new byte[]{}, new byte[]{}, builder, msg);
                TextBuilder.appendDecodedText(codec, new byte[]{}, new byte[]{}, builder, detail);
                TextBuilder.appendDecodedInt(codec, new byte[]{}, new byte[]{}, builder, count);
                AppUtils.logWithTag(tag,
                        UiUtils.appendCipherAndIndex(codec, new byte[]{}, new byte[]{}, builder, extra));

                // Every status event, whatever its code, triggers another room request with retry
                // through the view model.
                viewModel.sendRequestWithRetry(roomId);
            }
        });

        // 预览
        chatCallManager.attachPreview(rootContainer, this);
        // Preview is attached to rootContainer, so it stays visible behind each fragment swap in
        // fragmentContainer.
        chatCallManager.startPreview();

        // Asks the manager for the network status of this room as soon as the preview starts.
        chatCallManager.getNetworkStatus(roomId);

        // The four bounds come from a stored JSON config; when none is stored, device defaults are
        // used and saved, so later calls read the same values.
        BeautyConfig beautyState = new BeautyConfig();
        String json = AccountManager2.getInstance().getConfigJson();
        if (DebugFlags.isMissing(json)) {
            beautyState.setLeft(DeviceChecks.getDefaultLeft());
            beautyState.setTop(DeviceChecks.getDefaultTop());
            beautyState.setRight(DeviceChecks.getDefaultRight());
            beautyState.setBottom(DeviceChecks.getDefaultBottom());
            AccountManager2.getInstance().saveConfig(beautyState.toJson());
        } else {
            beautyState.fromJson(json);
        }

        // The same setter is exposed to fragments through callListener.setBounds.
        chatCallManager.setResolution(beautyState.left, beautyState.top, beautyState.right, beautyState.bottom);
    }

    /**
     * True for callType 1 or 2 and false for 3 and 4; it chooses the manager role and which side's
     * id goes into roomInfo.url and altUrl.
     */
    public final boolean isOutbound() {
        return callType == 1 || callType == 2;
    }


    /**
     * Plays userInfo.extra as a media URL; returns without touching the shared flag when there is
     * no user or the URL is empty.
     */
    public final void playRingtone() {
        if (userInfo == null || TextUtils.isEmpty(userInfo.extra)) {
            return;
        }

        // The flag is set before the player exists, so that other screens see ringing as active
        // straight away.
        ChatMessageManager.ringing.set(true);
        final String url = userInfo.extra;
        // prepare is synchronous, so the network load runs on the primary handler thread; any
        // failure is only printed and no retry is made.
        HandlerThreads.postPrimary(new Runnable() {
            @Override
            public void run() {
                try {
                    // The player is kept in the field so that PlayerStopTask can stop it later.
                    ringtonePlayer = new MediaPlayer();
                    ringtonePlayer.setDataSource(url);
                    ringtonePlayer.prepare();
                    ringtonePlayer.start();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The shared flag is set even when a vibrator already exists; the early return only stops a
     * second Vibrator from being fetched.
     */
    public final void startVibration() {
        ChatMessageManager.vibrating.set(true);
        if (vibrator != null) {
            return;
        }

        // 解码系统服务名
        byte[] serviceName = {};
        byte[] key = {108, 117};
        int length = serviceName.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            serviceName[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }

        vibrator = (Vibrator) getSystemService(new String(serviceName, StandardCharsets.UTF_8));
        // Devices without vibration hardware get the flag set but no vibration.
        if (vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Waveform of 0 ms delay, 500 ms on, 250 ms off; repeat index 0 loops the whole
                // pattern until cancel is called.
                long[] times = new long[]{0, 500, 250};
                VibrationEffect vibrationEffect = VibrationEffect.createWaveform(times, 0);
                vibrator.vibrate(vibrationEffect);
            } else {
                // Before API 26 a single 5000 ms vibration is used instead of the loop.
                vibrator.vibrate(5000);
            }
        }
    }

    /**
     * Clears both the vibration started here and any started through ChatMessageManager; safe to
     * call twice, since the field is nulled.
     */
    public final void stopVibration() {
        ChatMessageManager.vibrating.set(false);
        ChatMessageManager.getInstance().stopVibration();
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Reads the launch extras, leaves early when another call is already active, then sets up room
     * info, view model, call manager and the fragment for callType.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.ff);
        // -1 when missing; no branch below handles it, so no fragment is added.
        callType = getIntent().getIntExtra(EXTRA_CALL_TYPE, -1);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        durationLimit = getIntent().getIntExtra(EXTRA_DURATION_LIMIT, 30);
        userInfo = getIntent().getParcelableExtra(EXTRA_USER_INFO);
        connectionType = getIntent().getIntExtra(EXTRA_CONNECTION_TYPE, 1);
        callScene = getIntent().getIntExtra(EXTRA_CALL_SCENE, -1);
        isDirectAnswer = getIntent().getBooleanExtra(EXTRA_DIRECT_ANSWER, false);
        XorCodec codec = ChatUtils.decoderC;
        // The flag read here lets a launch that sets it open even while ApiClient.callActive is
        // true.
        launchedByUser = getIntent().getBooleanExtra(codec.decode(new byte[]{}, new byte[]{}), false);
        timeoutSeconds = getIntent().getIntExtra(EXTRA_TIMEOUT_SECONDS, -1);
        String errMsg = getIntent().getStringExtra(EXTRA_ERROR_MESSAGE);
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        AtomicInteger counter = ChatMessageManager.counter;
        counter.get();
        codec.decode(new byte[]{}, new byte[]{});

        boolean callActive = ApiClient.callActive;
        // Leaves at once when a call is already active and the launch did not set the flag, so no
        // manager or fragment is created.
        if (!launchedByUser && callActive) {
            finish();
            return;
        }


        // The counter is shared with the launchers, which reset it to 0, and with onDestroy.
        if (counter.get() == 2) {
            finish();
            return;
        }

        rootContainer =  (ViewGroup) findViewById(R.id.hrt);
        fragmentContainer = (ViewGroup) findViewById(R.id.cnq);
        stateView = (AnchorView) findViewById(R.id.wq);
        overlayContainer = (ViewGroup) findViewById(R.id.cnl);

        // Start time is taken now, when the screen opens, not when the call connects.
        roomInfo = new ChatCallRoomInfo();
        roomInfo.roomId = roomId;
        roomInfo.startTime = System.currentTimeMillis();
        // For isOutbound the local token goes into altUrl and the peer id into url; otherwise the
        // two are swapped.
        roomInfo.altUrl = isOutbound() ? UserManager.instance.getToken() : userInfo.userId;
        roomInfo.url = isOutbound() ? userInfo.userId : UserManager.instance.getToken();
        viewModel = new ViewModelProvider(this).get(AcceptChatCallVM.class);
        // 注意时机, 必须viewmodel实例化后
        initCallManager();


        // 发起通话
        if (callType == 3) {
            // userInfo is read here without a null check, so the callType 1, 2 and 3 branches need
            // the user extra.
            roomInfo.status = userInfo.role;
            // A positive rank of the current user replaces the rank held in userInfo before the
            // fragment gets it.
            if (UserManager.instance.getCurrentUser().rank > 0) {
                this.userInfo.rank = UserManager.instance.getCurrentUser().rank;
            }
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});

            // Back at 0 until hangUp sets 1 or refreshView sets 2.
            callState = 0;
            initiativeFragment = InitiativeCallFragment.newInstance(userInfo, roomInfo, durationLimit, this.callScene);
            // The fragment controls the call through the shared listener, not through direct
            // activity calls.
            initiativeFragment.callController = callListener;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cnq, initiativeFragment)
                    .commitAllowingStateLoss();


            // A direct-answer call starts the ring timeout at once; otherwise hangUp starts it.
            if (isDirectAnswer) {
                viewModel.startRingTimeout();
            }

            // The null check keeps only one timeout runnable posted.
            if (timeoutRunnable == null && timeoutSeconds > 0 && userInfo != null) {
                timeoutRunnable = new CallInfoLoader(this);

                Handler handler = HandlerThreads.getPrimaryHandler();
                // Seconds are turned into milliseconds after a cast to long, for example 45
                // becomes 45000.
                handler.postDelayed(timeoutRunnable, 1000 * (long) timeoutSeconds);
            }
        } else if (callType == 1) {
            // Incoming ring with true passed to the fragment; ringtone and vibration start only
            // when the user's settings allow and the shared flags show them off.
            roomInfo.status = userInfo.role;

            acceptFragment = AcceptCallFragment.newInstance(userInfo, roomInfo, durationLimit, true);
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            acceptFragment.callActions = callListener;
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cnq, acceptFragment)
                    .commitAllowingStateLoss();

            // Both settings are looked up per account token.
            boolean ringtoneEnabled = Preferences.getInstance(this).isRingtoneEnabled(UserManager.instance.getToken());
            boolean vabrateEnabled = Preferences.getInstance(this).isVibrateEnabled(UserManager.instance.getToken());
            // 播放铃声
            if (ringtoneEnabled && userInfo != null && !TextUtils.isEmpty(userInfo.extra) && !ChatMessageManager.ringing.get()) {
                playRingtone();
            }

            // 开启震动
            if (vabrateEnabled && !ChatMessageManager.vibrating.get()) {
                startVibration();
            }
        } else if (callType == 2) {
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            // Same as callType 1 but false is passed to the fragment and role is not copied into
            // roomInfo.
            acceptFragment = AcceptCallFragment.newInstance(userInfo, roomInfo, durationLimit, false);
            acceptFragment.callActions = callListener;

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cnq, acceptFragment)
                    .commitAllowingStateLoss();

            // Unlike callType 1, the shared flags are not checked here; startVibration's own check
            // still avoids fetching a second Vibrator.
            boolean ringtoneEnabled = Preferences.getInstance(this).isRingtoneEnabled(UserManager.instance.getToken());
            boolean vabrateEnabled = Preferences.getInstance(this).isVibrateEnabled(UserManager.instance.getToken());

            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            Objects.toString(userInfo);
            // 播放铃声
            if (ringtoneEnabled && userInfo != null && !TextUtils.isEmpty(userInfo.extra)) {
                playRingtone();
            }

            if (vabrateEnabled) {
                // 开启震动
                startVibration();
            }
        } else if (callType == 4) {
            // Shows the error fragment with the user and the launch error text, which may be null
            // when the extra was not set.
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});

            InitiativeVirtualErrorCallFragment fragment = new InitiativeVirtualErrorCallFragment();
            Bundle args = new Bundle();
            args.putParcelable(InitiativeVirtualErrorCallFragment.KEY_USER_INFO, userInfo);
            args.putString(InitiativeVirtualErrorCallFragment.KEY_ERROR_MESSAGE, errMsg);
            fragment.setArguments(args);
            virtualErrorFragment = fragment;
            fragment.callController = callListener;

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cnq, virtualErrorFragment)
                    .commitAllowingStateLoss();
        }

        ((AppServiceImpl) AppManager.service).cancelAcceptCall();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes the lifecycle observer, releases the manager, and stops any ringtone in both the
        // shared manager and this activity's player.
        getLifecycle().removeObserver(chatCallManager);
        if (chatCallManager != null) {
            chatCallManager.release();
            chatCallManager = null;
        }

        // 停止音乐
        ChatMessageManager.ringing.set(false);
        ChatMessageManager.getInstance().stopRingtone();
        HandlerThreads.postPrimary(new PlayerStopTask(this));

        stopVibration();

        // Resetting the counter and callActive lets the next call screen pass the early-exit
        // checks in onCreate.
        ChatMessageManager.counter.set(0);

        ApiClient.callActive = false;

        // Only a call where the caller hung up before connecting (callState 1) sends the per-scene
        // destroy report.
        if(callState == 1) {
            if(callScene == 14) {
                XorCodec codec = ChatUtils.decoderC;
                ReportHelper.reportFields(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), "", codec.decode(new byte[]{}, new byte[]{}));
            }

            if(callScene == 13) {
                XorCodec codec = ChatUtils.decoderC;
                ReportHelper.reportFields(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), "", codec.decode(new byte[]{}, new byte[]{}));
            }

            if(callScene == 12) {
                XorCodec codec = ChatUtils.decoderC;
                ReportHelper.reportFields(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), "", codec.decode(new byte[]{}, new byte[]{}));
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back never reaches super, so the activity does not close on back; before connecting back
        // does nothing, and after connecting it closes the gift panel or shows the charge dialog.
        if (callChatFragment != null) {
            IGiftManager giftManager = callChatFragment.giftManager;
            if(giftManager != null && giftManager.isPanelShowing()) {
                giftManager.hidePanel();
            } else {
                callChatFragment.showChargeDialog();
            }
        }
    }

    /**
     * Single controller handed to every fragment; it is a field initializer, so it exists before
     * onCreate uses it.
     */
    public final CallActions callListener = new CallActions() {
        @Override
        public boolean isConnected() {
            // Each query method returns a fixed fallback (false or 0) once the manager is released
            // or was never made.
            if (chatCallManager != null) {
                return chatCallManager.isConnected();
            }
            return false;
        }

        @Override
        public void refreshView() {
            // Moves the screen to the connected state: marks it connected, cancels the ring
            // timeout, resets the call service state, stops ringing and vibration, and clears
            // overlays and the timeout runnable.
            callState = 2;
            if (viewModel != null && viewModel.timeoutTask != null) {
                DelayedRunner.getInstance().cancel(viewModel.timeoutTask);
            }

            ((AppServiceImpl)AppManager.service).resetCallState();
            // 停止音乐
            ChatMessageManager.ringing.set(false);
            // Stopping goes through both the shared manager and this activity's own player.
            ChatMessageManager.getInstance().stopRingtone();
            HandlerThreads.postPrimary(new PlayerStopTask(ChatCallActivity.this));

            stopVibration();

            isRinging = false;

            resetCallViews();
            if (timeoutRunnable != null) {
                HandlerThreads.getPrimaryHandler().removeCallbacks(timeoutRunnable);
            }
            stateView.setVisibility(View.GONE);

            // Same role mapping as initCallManager: 2 when isOutbound, else 1.
            int callRole = isOutbound() ? 2 : 1;
            CallChatFragment fragment = new CallChatFragment();
            Bundle args = new Bundle();
            args.putParcelable(CallChatFragment.USER_INFO_ARG, userInfo);
            args.putParcelable(CallChatFragment.ROOM_INFO_ARG, roomInfo);
            args.putInt(CallChatFragment.CALL_ROLE_ARG, callRole);
            args.putInt(CallChatFragment.CALL_SOURCE_ARG, callScene);
            fragment.setArguments(args);
            callChatFragment = fragment;
            // The chat fragment receives the same listener, so it can keep using the manager after
            // the swap.
            fragment.presenter = callListener;

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.cnq, callChatFragment)
                    .commitAllowingStateLoss();

            if (chatCallManager != null) {
                // Joins with the peer's id and tag, then turns speaker mode off.
                chatCallManager.joinChannel(userInfo.userId, userInfo.tag);
                chatCallManager.setAudioMode(false);

            }
            // Keeps the screen on during the call; FLAG_SECURE also blocks screenshots and screen
            // recording of this window.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                    WindowManager.LayoutParams.FLAG_SECURE);

            // Each scene of 12, 13 or 14 sends its own report with the ring duration from the view
            // model; the two reports after these are sent on every connect.
            if(callScene == 14) {
                XorCodec codec = ChatUtils.decoderC;
                String page = codec.decode(new byte[]{}, new byte[]{});
                String action = codec.decode(new byte[]{}, new byte[]{});
                StringBuilder builder = new StringBuilder()
                        .append(codec.decode(new byte[]{}, new byte[]{})).append(viewModel.getRingDuration());
                ReportHelper.reportFields(page, action, "", TextBuilder.appendXorCodec(codec, new byte[]{-115}, new byte[]{-16, 101}, builder));
            }

            if(callScene == 13) {
                XorCodec codec = ChatUtils.decoderC;
                String page = codec.decode(new byte[]{}, new byte[]{});
                String action = codec.decode(new byte[]{}, new byte[]{});
                StringBuilder builder = new StringBuilder()
                        .append(codec.decode(new byte[]{}, new byte[]{})).append(viewModel.getRingDuration());
                ReportHelper.reportFields(page, action, "", TextBuilder.appendXorCodec(codec, new byte[]{73}, new byte[]{}, builder));
            }

            if(callScene == 12) {
                XorCodec codec = ChatUtils.decoderC;
                String page = codec.decode(new byte[]{}, new byte[]{});
                String action = codec.decode(new byte[]{}, new byte[]{});
                StringBuilder builder = new StringBuilder()
                        .append(codec.decode(new byte[]{}, new byte[]{})).append(viewModel.getRingDuration());
                ReportHelper.reportFields(page, action, "", TextBuilder.appendXorCodec(codec, new byte[]{85}, new byte[]{40, 90}, builder));
            }

            XorCodec codec = ChatUtils.decoderC;
            String page = codec.decode(new byte[]{}, new byte[]{});
            String action = codec.decode(new byte[]{}, new byte[]{});
            StringBuilder builder = new StringBuilder()
                    .append(codec.decode(new byte[]{}, new byte[]{})).append(viewModel.getRingDuration());
            ReportHelper.reportFields(page, "", action, TextBuilder.appendXorCodec(codec, new byte[]{64}, new byte[]{}, builder));
            ReportHelper.reportFields(codec.decode(new byte[]{}, new byte[]{}), "", codec.decode(new byte[]{}, new byte[]{}), "");
        }

        @Override
        public void acceptCall() {
            // The engine starts only when the manager already reports a connection; otherwise
            // nothing happens.
            if (chatCallManager != null && chatCallManager.isConnected()) {
                chatCallManager.initEngine();
            }
        }

        @Override
        public String getCallId() {
            // Returns the room id from the Intent.
            return roomId;
        }

        @Override
        public boolean canHandle(int netType) {
            if (chatCallManager != null) {
                // Lets fragments ask whether the manager supports a given network type.
                return chatCallManager.hasFeature(netType);
            }

            return false;
        }

        @Override
        public void hangUp() {
            // Only an outgoing call (callType 3) marks caller hang-up, reports it per scene with
            // the call duration, and clears ringing and the timeout.
            if (callType == 3) {
                callState = 1;
                XorCodec codec = ChatUtils.decoderC;
                ReportHelper.reportFields(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
                if(callScene == 14) {
                    String page = codec.decode(new byte[]{}, new byte[]{});
                    String action = codec.decode(new byte[]{}, new byte[]{});
                    StringBuilder builder = new StringBuilder()
                            .append(codec.decode(new byte[]{}, new byte[]{})).append(viewModel.getCallDuration());
                    ReportHelper.reportFields(page, action, "", TextBuilder.appendXorCodec(codec, new byte[]{123}, new byte[]{6, 57}, builder));
                }

                if(callScene == 13) {
                    String page = codec.decode(new byte[]{}, new byte[]{});
                    String action = codec.decode(new byte[]{}, new byte[]{});
                    StringBuilder builder = new StringBuilder()
                            .append(codec.decode(new byte[]{}, new byte[]{})).append(viewModel.getCallDuration());
                    ReportHelper.reportFields(page, action, "", TextBuilder.appendXorCodec(codec, new byte[]{-76}, new byte[]{}, builder));
                }

                if(callScene == 12) {
                    String page = codec.decode(new byte[]{}, new byte[]{});
                    String action = codec.decode(new byte[]{}, new byte[]{});
                    StringBuilder builder = new StringBuilder()
                            .append(codec.decode(new byte[]{}, new byte[]{})).append(viewModel.getCallDuration());
                    ReportHelper.reportFields(page, action, "", TextBuilder.appendXorCodec(codec, new byte[]{-68}, new byte[]{-63, 109}, builder));
                }

                // A direct-answer call already started the ring timeout in onCreate, so it is
                // started here only for the other case.
                if(!isDirectAnswer) {
                    viewModel.startRingTimeout();
                }

                isRinging = false;
                resetCallViews();
                if (timeoutRunnable != null) {
                    HandlerThreads.getPrimaryHandler().removeCallbacks(timeoutRunnable);
                }
            }

            // Every callType sends the hang-up message to the peer's id and tag; the activity is
            // not finished here.
            if (chatCallManager != null) {
                chatCallManager.sendMessage(userInfo.userId, userInfo.tag);
            }
        }

        @Override
        public void setLayoutMode( final int mode) {
            // 解码配置项名称
            byte[] section = {};
            byte[] sectionKey = {-81, 3};
            int index = 0;
            int keyIndex = 0;
            while (index < 10) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                section[index] ^= sectionKey[keyIndex];
                index++;
                keyIndex++;
            }
            String sectionName = new String(section, StandardCharsets.UTF_8);
            byte[] name = {};
            byte[] nameKey = {40, 15};
            int nameIndex = 0;
            int nameKeyIndex = 0;
            while (nameIndex < 20) {
                if (nameKeyIndex >= 2) {
                    nameKeyIndex = 0;
                }
                name[nameIndex] ^= nameKey[nameKeyIndex];
                nameIndex++;
                nameKeyIndex++;
            }
            // Posts the mode as an IntHolder event only when the stored config value is 1 and mode
            // exceeds 30, for example 31 posts and 30 does not; the activity finishes in every
            // case.
            if (ConfigStore.getInt(sectionName, new String(name, StandardCharsets.UTF_8), 0) == 1 && mode > 30) {
                EventDispatcher.getInstance().post(new IntHolder(mode));
            }
            finish();
        }

        @Override
        public boolean setCameraEnabled( boolean enable) {
            if (chatCallManager != null) {
                // Returns the manager's result, or false when there is no manager.
                return chatCallManager.setVideoEnabled(enable);
            }
            return false;
        }

        @Override
        public boolean setMicEnabled( boolean enable) {
            if (chatCallManager != null) {
                // Passes the flag to the manager's switchCamera and returns its result.
                return chatCallManager.switchCamera(enable);
            }
            return false;
        }

        @Override
        public void setBounds( int left,  int top,  int right,  int bottom) {
            if (chatCallManager != null) {
                // Same setter initCallManager uses with the stored bounds.
                chatCallManager.setResolution(left, top, right, bottom);
            }
        }

        @Override
        public void setSpeakerEnabled( boolean enable) {
            if (chatCallManager != null) {
                // Turns speaker mode on or off; refreshView turns it off when the call connects.
                chatCallManager.setAudioMode(enable);
            }
        }

        @Override
        public boolean isVideoCall() {
            if (chatCallManager != null) {
                // Reports whether the manager is publishing.
                return chatCallManager.isPublishing();
            }

            return false;
        }

        @Override
        public int getCallState() {
            if(chatCallManager != null) {
                // Returns the manager's own state code, not the activity's callState field.
                return chatCallManager.getState();
            }

            return 0;
        }

        @Override
        public boolean setRecordingEnabled(boolean enable) {
            // Always returns false and touches no state.
            return false;
        }

        @Override
        public void showStatus( String message) {
            if (chatCallManager != null) {
                // Passes the message text to the manager's setRoomId.
                chatCallManager.setRoomId(message);
            }
        }
    };

}
