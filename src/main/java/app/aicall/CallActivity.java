/*
 * Runs a one-to-one AI call screen. launch packs the caller's choices into an intent, and onCreate
 * reads them back, builds the room info and a call manager, and shows one of three fragments by
 * call type: 3 shows the initiative fragment, 1 the accept fragment with ringtone and vibration,
 * and 2 the chat fragment. All fragments report back through the shared callActions object, and
 * its refreshView moves any stage to chat through showChatFragment. The call manager and the local
 * image player observe the activity lifecycle, and onDestroy releases the manager and stops the
 * ringing.
 */
package app.aicall;

import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import app.session.UserManager;

import com.zaltemex.fragment.AICallAcceptFragment;
import com.zaltemex.fragment.AICallChatFragment;
import com.zaltemex.fragment.AICallInitiativeFragment;
import com.zaltemex.room.AiCallLocalImagePlayerManager;
import com.lorbenix.lmlivecorecomponent.room.LMStreamType;
import com.misatec.data.ChatCallRoomInfo;
import com.misatec.data.ChatCallUserInfo;
import com.misatec.manager.livecore.ChatCallManager;
import com.misatec.manager.livecore.IChatCallManager;
import com.misatec.manager.room.gift.IGiftManager;
import com.plusme.live.R;

import app.dialog6.AppServiceImpl;
import app.dialog6.PermissionHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.live.room.BaseActivity;
import app.chatcall.ui.CallActions;

import app.chat.util.ChatUtils;

import app.core3.AppManager;

import app.config9.AccountManager2;

import app.util.DeviceChecks;

import app.dialog15.DebugFlags;

import beauty.BeautyConfig;

import app.util3.HandlerThreads;

import media.playback.PlaybackStarter;
import media.playback.PlaybackStopper;

import app.support2.Preferences;

public class CallActivity extends BaseActivity {
    /**
     * Keys for the intent extras, assigned in the static block at the bottom. launch writes and
     * onCreate reads through these same constants, so both sides always use the same key.
     */
    public static final String EXTRA_CALL_TYPE;
    public static final String EXTRA_TIMEOUT;
    public static final String EXTRA_ROOM_ID;
    public static final String EXTRA_USER_INFO;
    public static final String EXTRA_STREAM_TYPE;
    public static final String EXTRA_SOURCE;
    /**
     * Set from the intent in onCreate, where a missing extra gives -1.
     */
    public int callType;
    public String roomId;
    public int timeout;
    public ChatCallUserInfo userInfo;
    /**
     * 1 selects the ZEGO stream type and any other value selects LINKV; onCreate overwrites this
     * default from the intent.
     */
    public int streamType = 1;
    public int sourceId = -1;
    /**
     * Created in onCreate and set to null in onDestroy. Every callActions method checks it for
     * null, so a fragment calling after destroy gets false, 0 or a no-op instead of a crash.
     */
    public IChatCallManager callManager;
    public ViewGroup rootView;
    public ViewGroup fragmentContainer;
    public AICallInitiativeFragment initiativeFragment;
    public AICallAcceptFragment acceptFragment;
    public AICallChatFragment chatFragment;
    public ChatCallRoomInfo roomInfo;
    public MediaPlayer mediaPlayer;
    /**
     * Non-null only while ringing; each cancel resets it to null so a later cleanup skips it.
     */
    public Vibrator vibrator;
    public AiCallLocalImagePlayerManager localImagePlayer;

    /**
     * Each argument is stored under its matching key. The start goes through PermissionHelper with
     * its overlay permission set instead of a direct context.startActivity.
     */
    public static void launch(Context context, ChatCallUserInfo userInfo, int callType, String roomId, int timeout, int streamType, int sourceId) {
        Intent intent = new Intent(context, CallActivity.class);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        intent.putExtra(EXTRA_TIMEOUT, timeout);
        intent.putExtra(EXTRA_ROOM_ID, roomId);
        intent.putExtra(EXTRA_USER_INFO, userInfo);
        intent.putExtra(EXTRA_STREAM_TYPE, streamType);
        intent.putExtra(EXTRA_SOURCE, sourceId);
        PermissionHelper.startActivity(context, intent, PermissionHelper.overlayPermissions, null);
    }

    /**
     * Types 1 and 2 count as outgoing; 3 and the missing-extra default -1 do not. This one test
     * flips the manager role, the url/altUrl pair and the chat fragment's role.
     */
    public final boolean isOutgoingCall() {
        return callType == 1 || callType == 2;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (chatFragment != null) {
            chatFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        if (chatFragment != null) {
            IGiftManager giftManager = chatFragment.giftManager;
            if (giftManager != null && giftManager.isPanelShowing()) {
                chatFragment.giftManager.hidePanel();
            } else {
                chatFragment.handleBack();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ai_call);
        callType = getIntent().getIntExtra(EXTRA_CALL_TYPE, -1);
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        // 30 is used when the launcher gave no timeout.
        timeout = getIntent().getIntExtra(EXTRA_TIMEOUT, 30);
        userInfo = getIntent().getParcelableExtra(EXTRA_USER_INFO);
        streamType = getIntent().getIntExtra(EXTRA_STREAM_TYPE, 1);
        sourceId = getIntent().getIntExtra(EXTRA_SOURCE, -1);

        rootView = findViewById(R.id.preview_container);
        fragmentContainer = findViewById(R.id.fragment_container);
        roomInfo = new ChatCallRoomInfo();
        roomInfo.roomId = roomId;
        roomInfo.startTime = System.currentTimeMillis();
        roomInfo.status = userInfo.role;
        // The pair swaps with direction: for type 1 or 2 altUrl is this user's token and url is
        // the peer's userId, while for type 3 altUrl is the peer's userId and url is the token.
        roomInfo.altUrl = isOutgoingCall() ? UserManager.instance.getToken() : userInfo.userId;
        roomInfo.url = isOutgoingCall() ? userInfo.userId : UserManager.instance.getToken();

        // Role 2 for outgoing types and 1 otherwise; as a lifecycle observer the manager follows
        // the activity's state changes.
        callManager = ChatCallManager.create(isOutgoingCall() ? 2 : 1, userInfo, roomInfo);
        getLifecycle().addObserver(callManager);
        final boolean isZego = streamType == 1;
        // If the stream type cannot be enabled, finish() is requested but onCreate keeps running,
        // so the image player and a fragment are still created; only the preview and resolution
        // setup are skipped.
        if (!callManager.setStreamEnabled(isZego ? LMStreamType.ZEGO : LMStreamType.LINKV, true)) {
            finish();
        } else {
            callManager.attachPreview(rootView, this);
            callManager.startPreview();

            // set viewing parameters
            BeautyConfig config = new BeautyConfig();
            String cfgSettings = AccountManager2.getInstance().getBeautyConfig();
            // With no stored config, the values come from the device checks and the serialized
            // result is saved, so later calls parse the same values instead of computing them
            // again.
            if (DebugFlags.isEmpty(cfgSettings)) {
                config.setCodeI(DeviceChecks.getCodeI());
                config.setCodeH(DeviceChecks.getCodeH());
                config.setCodeG(DeviceChecks.getCodeG());
                config.setCodeF(DeviceChecks.getCodeF());
                AccountManager2.getInstance().setBeautyConfig(config.serialize());
            } else {
                config.parse(cfgSettings);
            }

            // The preview's position and size come from the config's x, y, width and height.
            callManager.setResolution(config.x, config.y, config.width, config.height);
        }

        // Started here with the peer's info; its imageConsumer is what showChatFragment later
        // publishes as the outgoing stream.
        localImagePlayer = new AiCallLocalImagePlayerManager();
        localImagePlayer.userInfo = userInfo;
        localImagePlayer.start();
        getLifecycle().addObserver(localImagePlayer);

        // Initiate view; each fragment reads its arguments back under its own keys, and the
        // timeout goes in under the key that the fragment reads as its call type.
        if (callType == 3) {
            initiativeFragment = new AICallInitiativeFragment();
            Bundle args = new Bundle();
            args.putParcelable(AICallInitiativeFragment.userInfoKey, userInfo);
            args.putParcelable(AICallInitiativeFragment.roomInfoKey, roomInfo);
            args.putInt(AICallInitiativeFragment.callTypeKey, timeout);
            args.putInt(AICallInitiativeFragment.sourceKey, sourceId);
            initiativeFragment.setArguments(args);
            initiativeFragment.controller = callActions;
            // commitAllowingStateLoss lets the replace run even after the activity state has been
            // saved, at the cost of the change being absent from that saved state.
            getSupportFragmentManager().beginTransaction()
                    .replace(fragmentContainer.getId(), initiativeFragment)
                    .commitAllowingStateLoss();
        } else if (callType == 1) {
            acceptFragment = new AICallAcceptFragment();
            Bundle args = new Bundle();
            args.putParcelable(AICallAcceptFragment.userInfoKey, userInfo);
            args.putParcelable(AICallAcceptFragment.roomInfoKey, roomInfo);
            args.putInt(AICallAcceptFragment.callTypeKey, timeout);
            acceptFragment.setArguments(args);
            acceptFragment.controller = callActions;
            getSupportFragmentManager().beginTransaction()
                    .replace(fragmentContainer.getId(), acceptFragment)
                    .commitAllowingStateLoss();
            // Both settings are stored per user token. The ringtone also needs a non-empty
            // userInfo.extra, which becomes PlaybackStarter's target on the primary handler
            // thread.
            String token = UserManager.instance.getToken();
            boolean playRingtone = Preferences.get(this).isRingtoneEnabled(token);
            boolean vibrateRingtone = Preferences.get(this).isVibrateEnabled(token);
            if (playRingtone && userInfo != null && !TextUtils.isEmpty(userInfo.extra)) {
                String target = userInfo.extra;
                HandlerThreads.postPrimary(new PlaybackStarter(this, target));
            }

            // The null check keeps a second vibration from starting while one is already set up.
            if (vibrateRingtone && vibrator == null) {
                // Decodes the system service name
                byte[] serviceName = {};
                byte[] xorKey = {-89, -18};
                int index = 0;
                int keyIndex = 0;
                // Walks positions 0 to 7, XOR-ing each with the key bytes in turn; keyIndex wraps
                // to 0 after reaching 2, so key bytes alternate.
                while (index < 8) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    serviceName[index] ^= xorKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String key = new String(serviceName, charset);
                vibrator = (Vibrator) getSystemService(key);
                // On API 26 and up the waveform {0, 500, 250} with repeat index 0 starts at once,
                // buzzes 500 ms, pauses 250 ms and loops until cancel; older devices get one 5000
                // ms buzz.
                if (vibrator.hasVibrator()) {
                    if (Build.VERSION.SDK_INT >= 26) {
                        VibrationEffect vibrationEffect = VibrationEffect.createWaveform(new long[]{0, 500, 250}, 0);
                        vibrator.vibrate(vibrationEffect);
                    } else {
                        vibrator.vibrate(5000);
                    }
                }
            }
        } else if (callType == 2) {
            showChatFragment();
        }

        // Runs for every call type, after the fragment choice.
        AppServiceImpl service = (AppServiceImpl) AppManager.service;
        service.cancelAcceptCall();
    }

    /**
     * Stops ringtone and vibration, then replaces whatever fragment is showing with a new chat
     * fragment whose role is 2 for outgoing types and 1 otherwise. Called directly for type 2 and
     * from refreshView.
     */
    public final void showChatFragment() {
        AppServiceImpl service = (AppServiceImpl) AppManager.service;
        service.onChatStarted();

        HandlerThreads.postPrimary(new PlaybackStopper(this));
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }

        ChatCallUserInfo userInfo = this.userInfo;
        ChatCallRoomInfo roomInfo = this.roomInfo;
        int role = isOutgoingCall() ? 2 : 1;
        int zenId = sourceId;

        chatFragment = new AICallChatFragment();
        Bundle args = new Bundle();
        args.putParcelable(AICallChatFragment.chatUserInfoKey, userInfo);
        args.putParcelable(AICallChatFragment.roomInfoKey, roomInfo);
        args.putInt(AICallChatFragment.callTypeKey, role);
        args.putInt(AICallChatFragment.sourceKey, zenId);
        chatFragment.setArguments(args);
        chatFragment.presenter = callActions;
        getSupportFragmentManager().beginTransaction()
                .replace(fragmentContainer.getId(), chatFragment)
                .commitAllowingStateLoss();

        if (callManager != null) {
            AiCallLocalImagePlayerManager localImagePlayer = this.localImagePlayer;
            // The local stream is published only when the image player has an imageConsumer, while
            // setAudioMode(false) applies whenever a manager exists.
            if ((localImagePlayer != null ? localImagePlayer.imageConsumer : null) != null) {
                callManager.publishStream(true, localImagePlayer != null ? localImagePlayer.imageConsumer : null);
            }
            callManager.setAudioMode(false);
        }
        // The screen stays on for the chat, and FLAG_SECURE keeps the window out of screenshots
        // and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * A field initializer, so it exists before onCreate hands it to fragments; one instance serves
     * all three fragments and reads callManager at call time.
     */
    public final CallActions callActions = new CallActions() {
        @Override
        public void hangUp() {

        }

        @Override
        public void setLayoutMode(int layoutMode) {
            // Any layout mode value closes the activity; the argument is not read.
            CallActivity.this.finish();
        }

        @Override
        public boolean canHandle(int feature) {
            return callManager != null && callManager.hasFeature(feature);
        }

        @Override
        public int getCallState() {
            // 0 when there is no manager.
            return callManager != null ? callManager.getState() : 0;
        }

        @Override
        public boolean isConnected() {
            return callManager != null && callManager.isConnected();
        }

        @Override
        public boolean isVideoCall() {
            return callManager != null && callManager.isPublishing();
        }

        @Override
        public void showStatus(String text) {
            if (callManager != null) {
                // The given text goes to the manager's setRoomId.
                callManager.setRoomId(text);
            }
        }

        @Override
        public void refreshView() {
            // Each call builds a fresh chat fragment and replaces the current one, repeating the
            // ringtone and vibration stop.
            showChatFragment();
        }

        @Override
        public void acceptCall() {
            // The engine starts only if already connected; otherwise the call does nothing and
            // reports nothing.
            if (callManager != null && callManager.isConnected()) {
                callManager.initEngine();
            }
        }

        @Override
        public String getCallId() {
            // Returns the room id taken from the intent.
            return roomId;
        }

        @Override
        public boolean setRecordingEnabled(boolean enabled) {
            if (callManager != null) {
                return callManager.setPublish(enabled);
            }
            return false;
        }

        @Override
        public boolean setMicEnabled(boolean enabled) {
            if (callManager != null) {
                // Hands the flag to the manager's switchCamera and returns its result; false
                // without a manager.
                return callManager.switchCamera(enabled);
            }
            return false;
        }

        @Override
        public void setSpeakerEnabled(boolean enabled) {
            if (callManager != null) {
                callManager.setAudioMode(enabled);
            }
        }

        @Override
        public boolean setCameraEnabled(boolean enabled) {
            if (callManager != null) {
                return callManager.setVideoEnabled(enabled);
            }
            return false;
        }

        @Override
        public void setBounds(int x, int y, int width, int height) {
            if (callManager != null) {
                callManager.setResolution(x, y, width, height);
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        getLifecycle().removeObserver(callManager);
        if (callManager != null) {
            callManager.release();
            callManager = null;
        }
        HandlerThreads.postPrimary(new PlaybackStopper(this));
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    static {
        // Each key is produced once at class load by decoderC from two byte arrays; the extras
        // work only through these constants.
        EXTRA_USER_INFO = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
        EXTRA_CALL_TYPE = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
        EXTRA_TIMEOUT = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
        EXTRA_ROOM_ID = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
        EXTRA_STREAM_TYPE = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
        EXTRA_SOURCE = ChatUtils.decoderC.decode(new byte[]{}, new byte[]{});
    }
}
