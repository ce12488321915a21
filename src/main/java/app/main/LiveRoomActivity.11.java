package app.main;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.aimode.model.AnimationTask;
import app.aimode.model.BitmapTaskQueue;
import app.aimode.model.FrameAnimator;
import app.ads.query.Logger2;
import app.async.AsyncExecutors;
import app.async.MainHandler;
import app.camera.core.AudioRecorder;
import app.chat.tip.TipCallback;
import app.chat.tip.TipCallbackSource;
import app.cipher.StringCipher;
import app.connection.FileLogger;
import app.event2.ContentDispatcher;
import app.core3.AppManager;
import app.crop2.ShareCallback;
import app.crypto.Strings;
import app.delay.DelayedRunner;
import app.dialog20.GenderBirthdayDialog;
import app.dialog20.RequestDispatcher;
import app.dialog6.PermissionHelper;
import app.dns.DnsManager;
import app.download2.CacheManager;
import app.download2.EventListener;
import app.download4.ImageUploader;
import app.effect.EffectPanelDialog;
import app.event.EventHub;
import app.helper.RoomHelper;
import app.listeners.QosStatsCollector;
import app.listeners.ReportLogger;
import app.listeners.SignedRequest;
import app.live.callback2.LiveRoomView;
import app.live.session.LiveSession;
import app.live.ui2.UiUtils;
import app.livechat.ChatPresenter;
import app.livechat.LiveRoomFragment2;
import app.livechat.LiveRoomFragment3;
import app.media.thumb.ReportDialogFragment;
import recorder.ProgressListener;
import app.remote2.PageCache;
import app.remote2.PageRefreshListener;
import app.live.ui3.JsonRequestTask;
import app.request.RoomRequest;
import app.session.UserManager;
import app.share.LivePrepareFragment;
import app.stream.MetricsReporter;
import app.support2.Preferences;
import app.surface.PlainSurfaceView;
import app.text.TextBuilder;
import app.unity.bridge.InputResult;
import app.unity.bridge.UnityBridge2;
import app.util.DeviceChecks;
import app.util.InviteTimer;
import app.util.TextLineCacheCleaner;
import app.util3.HandlerThreads;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;
import com.beldetia.live.utils.CommonsSDK;
import com.beldetia.livesdk.ChatFraSdk;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.guide.GuideManager;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 直播间Activity
 */
public class LiveRoomActivity extends BaseLiveRoomActivity implements LiveRoomView, LiveRoomFragment3.LiveRoomControl, ProgressListener, AudioRecorder.RecorderStateListener, AudioRecorder.ErrorCallback, PageCache.PageView, TipCallbackSource, ChatFraSdk.LiveCallback, EventListener, ShareCallback, ImageUploader.UploadListener {
    public static final String KEY_PAGE_INDEX;

    public RoomHelper roomHelper;
    public LivePrepareFragment audienceController;
    /**
     * 结束页fragment
     */
    public NewUpLiveEndFragment endFragment;
    public AudioRecorder playerController;
    public long startTime;
    public FrameAnimator secondaryMessageQueue;
    public BitmapTaskQueue liveController;
    /**
     * 直播间信息
     */
    public GameItem roomInfo;
    public EffectPanelDialog dialogFragmentProxy;
    public QosStatsCollector bottomPanel;
    public ImageUploader avatarCropper;
    /**
     * 直播间fragment
     */
    public LiveRoomFragment2 roomFragment;
    public GenderBirthdayDialog chatInput;
    public RequestDispatcher barrageView;
    public ChatPresenter callInfo;
    public LMDialogProxy proxyDialog;
    public RoomRequest roomRequest;
    public int broadcaster;
    public int isNew;
    public PlainSurfaceView surfaceView;
    public String nikename;
    public HostVCallHintManage vcallHintManager;
    public String passionTeamId;
    public String countryCode;
    public boolean isSpeaker;
    public ContentDispatcher disposables;

    public boolean avatarSet = true;
    public boolean isLeavingRoom = false;
    /**
     * 页面类型
     */
    public int liveType = 1;
    /**
     * activity 是否处于暂停状态
     */
    public boolean isPaused = false;
    public String roomId = "";
    public String currentAnchor = "";
    public long startTime2 = 0L;
    public long lastTickTime = 0L;
    public boolean isMuted = false;
    public boolean hasPermission = false;
    public int pendingCount = 0;
    public int retryCount3 = 0;
    public long lastHeartbeatTime = 0L;
    public long startTime3 = 0L;
    public boolean isPaused3 = false;
    public boolean isSurfaceShown = false;

    public final Runnable delayedReload = new Runnable() {
        @Override
        public void run() {
            leaveChannel(true, false);
        }
    };

    public Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            if (UserManager.instance.getAccount().uid == 0.0) {
                JsonRequestTask task = new JsonRequestTask(liveId, getSessionUrl(), null);
                HttpManager.getInstance().send(task);
            }
        }
    };
    public boolean isCallbackRegistered = false;
    public boolean httpOptionsExit = false;
    public SubmitHelper.SubmitCallback emptyCallback = new SubmitHelper.SubmitCallback() {
    };
    public int callType = 0;
    public AtomicBoolean closedFlag = new AtomicBoolean(false);

    @Override
    public void onDestroy() {
        // 解码字符串，结果未使用
        byte[] _b = {};
        byte[] _k = {-28, 103};
        int _i = 0, _j = 0;
        for(; _i < 6; _i++, _j++) {
            if (_j >= 2) _j = 0;
            _b[_i] = (byte) (_b[_i] ^ _k[_j]);
        }
        new String(_b, StandardCharsets.UTF_8);

        byte[] _b1 = {};
        byte[] _k_0 = {37, 58};
        _i = 0;
        _j = 0;
        for(; _i < 42; _i++, _j++) {
            if (_j >= 2) _j = 0;
            _b1[_i] = (byte) (_b1[_i] ^ _k_0[_j]);
        }
        new String(_b1, StandardCharsets.UTF_8);

        NewUpLiveEndFragment endFragment = this.endFragment;


        if (endFragment != null && endFragment.isShowingEndPage()) {
            SignedRequest dialog = new SignedRequest(UserManager.instance.getUserId(), getSessionUrl(), null);
            HttpManager.getInstance().send(dialog);
        }

        releaseSdkView();
        InviteTimer inviteTimer = InviteTimer.getInstance();
        if (inviteTimer.running.get()) {
            inviteTimer.running.set(false);
            HandlerThreads.getHandler().removeCallbacks(inviteTimer.timeoutTask);

            byte[] _bvm = {};
            byte[] _kvm = {40, 97};
            int _ivm = 0, _jvm = 0;
            for(; _ivm < 7; _ivm++, _jvm++) {
                if (_jvm >= 2) _jvm = 0;
                _bvm[_ivm] = (byte) (_bvm[_ivm] ^ _kvm[_jvm]);
            }
            new String(_bvm, StandardCharsets.UTF_8);
        }

        super.onDestroy();
        MainHandler.removeCallbacks(delayedReload);

        GuideManager.getInstance().release();

        // 清理直播间surfaceView的callback
        if (surfaceView != null && isCallbackRegistered) {
            isCallbackRegistered = false;
            surfaceView.getHolder().removeCallback(surfaceCallback);
        }

        if (avatarCropper != null) {
            avatarCropper = null;
        }

        if (liveController != null) {
            liveController.isRunning.set(false);
            Queue<AnimationTask> taskQueue = liveController.taskQueue;
            if (taskQueue != null) {
                taskQueue.clear();
            }
            liveController.handler.removeCallbacksAndMessages(null);
            liveController.currentTask = null;
            liveController.listener = null;
        }

        if (secondaryMessageQueue != null) {
            secondaryMessageQueue.isRunning.set(false);
            Queue<AnimationTask> taskQueue = secondaryMessageQueue.taskQueue;
            if (taskQueue != null) {
                taskQueue.clear();
            }
            secondaryMessageQueue.handler.removeCallbacksAndMessages(null);
            secondaryMessageQueue.currentTask = null;
            secondaryMessageQueue.pendingTasks.clear();
        }

        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }

        if (chatInput != null) {
            chatInput.check();
        }

        if (callInfo != null) {
            if (EventHub.getInstance().isSubscribed(callInfo)) {
                EventHub.getInstance().unsubscribe(callInfo);
            }
        }

        if (callInfo != null) {
            callInfo.setActive(false);
            callInfo = null;
        }

        if (playerController != null) {
            playerController.stateListener = null;
            playerController.errorCallback = null;
            playerController.eventListener = null;
        }

        Logger2.resetVideoSize(368, 640);
        if (playerController != null && playerController.isLiving()) {
            stopLive(0);
        }
        if (playerController != null) {
            playerController.callbacks.clear();
        }
        if (bottomPanel != null) {
            bottomPanel.release();
            bottomPanel = null;
        }
        stopPhoneListener();
        uiHandler.removeCallbacks(statusPoller);

        uiHandler.removeCallbacks(refreshTask);
        uiHandler.removeCallbacksAndMessages(null);

        DelayedRunner.getInstance().cancel(heartbeatTask2);

        if (proxyDialog != null) {
            proxyDialog.cancel();
            proxyDialog = null;
        }

        if (barrageView != null) {
            barrageView = null;
        }

        String emptyText = "";
        if (playerController != null) {
            LiveSession session = playerController.session;
            if (session != null ? !session.debug : false) {
                // 记录日志并上报直播时长等数据
                String sessionUrl = getSessionUrl();
                int duration = (int) ((System.currentTimeMillis() - startTime3) / 1000L);
                int type = liveType;
                int callType = this.callType;
                byte[] tagBytes = {};
                StringCipher cipher = Strings.decoder;
                String tag = cipher.decode(tagBytes, new byte[]{});
                StringBuilder builder = new StringBuilder();
                TextBuilder.appendInt(cipher, new byte[]{}, new byte[]{}, builder, 0);
                TextBuilder.appendString(cipher, new byte[]{}, new byte[]{}, builder, sessionUrl);
                TextBuilder.appendInt(cipher, new byte[]{},
                        new byte[]{}, builder, duration);
                TextBuilder.appendInt(cipher, new byte[]{},
                        new byte[]{}, builder, type);
                TextBuilder.appendInt(cipher, new byte[]{},
                        new byte[]{}, builder, callType);
                FileLogger.log(tag,
                        UiUtils.appendLast(cipher,
                        new byte[]{}, new byte[]{}, builder, 1));
                MetricsReporter reporter = MetricsReporter.create(cipher.decode(new byte[]{}, new byte[]{}));
                String zeroKey = cipher.decode(new byte[]{}, new byte[]{});
                reporter.properties.put(zeroKey, Integer.valueOf(0));
                reporter.putString(cipher.decode(new byte[]{}, new byte[]{}), sessionUrl == null ? "" : sessionUrl);
                String durationKey = cipher.decode(new byte[]{}, new byte[]{});
                reporter.properties.put(durationKey, Integer.valueOf(duration));
                String typeKey = cipher.decode(new byte[]{}, new byte[]{});
                reporter.properties.put(typeKey, Integer.valueOf(type));
                String callTypeKey = cipher.decode(new byte[]{}, new byte[]{});
                reporter.properties.put(callTypeKey, Integer.valueOf(callType));
                String lastKey = cipher.decode(new byte[]{},
                        new byte[]{});
                androidx.media3.common.f0_2.l(1, reporter.properties, lastKey, reporter);
            }
        }

        if (playerController != null) {
            playerController.previewListener = null;
            playerController.statsListener = null;
            playerController.eventListener = null;
            playerController.release();

            playerController = null;
        }

        TextLineCacheCleaner.clear();
        stopLive2();
        if (vcallHintManager != null) {
            vcallHintManager.release();
        }

        FileLogger.getInstance().sessionTime = 0L;
        Preferences.getInstance(AppManager.application).putInt(Preferences.KEY_ROOM_STATE, 4);

        if (!isLeavingRoom && startTime > 0) {
            ReportLogger.report(getSessionUrl(), (int) ((System.currentTimeMillis() - startTime) / 1000),
                    liveType, this.callType, 0, 0, !TextUtils.isEmpty(countryCode) ? countryCode : emptyText, 0, (1 << 2));
        }
        String cacheTag = CacheManager.TAG;
        CacheManager.Holder.INSTANCE.removeListener(this);

        LMDialogFragmentProxy dialogProxy = dialogFragmentProxy;
        if (dialogProxy != null && dialogProxy.isShowing()) {
            dialogFragmentProxy.dismiss();
        }
    }

    @Override
    public boolean onGenericMotionEvent(MotionEvent event) {
        InputResult result;
        if (DeviceChecks.isControllerEnabled()) {
            if (isLiveMode()) {
                UnityBridge2 bridge = UnityBridge2.getInstance();
                result = bridge.injectMotion(event);
                if (result != null) {
                    return result.handled;
                }
            }
        }
        return super.onGenericMotionEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        InputResult result;
        if (DeviceChecks.isControllerEnabled()) {
            if (isLiveMode()) {
                UnityBridge2 bridge = UnityBridge2.getInstance();
                result = bridge.injectNonSystemKey(keyCode, event);
                if (result != null) {
                    return result.handled;
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        InputResult result;
        if (DeviceChecks.isControllerEnabled()) {
            if (isLiveMode()) {
                UnityBridge2 bridge = UnityBridge2.getInstance();
                result = bridge.injectNonSystemKeyAlt(keyCode, event);
                if (result != null) {
                    return result.handled;
                }
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        readIntentExtras(intent);
    }

    @Override
    @SensorsDataInstrumented
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = super.onOptionsItemSelected(item);
        SensorsDataAutoTrackHelper.trackMenuItem(this, item);
        return result;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bottomPanel != null) {
            if (!bottomPanel.resumePending) {
                bottomPanel.resumePending = true;
            }
            bottomPanel.paused = true;
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 125:
            case 123:
            {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment == null) {
                        continue;
                    }
                    if (TextUtils.equals(fragment.getTag(), ReportDialogFragment.class.getName())) {
                        fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
                        return;
                    }
                }
                break;
            }
        }

        if (requestCode == 2) {
            if (!PermissionHelper.hasDenied(PermissionHelper.getRequiredPermissions())) {
                launchSystemPicker();
            } else {
                PermissionHelper.request(this, permissions, false, 291, null);
            }
        }

        if (requestCode == 14) {
            if(roomFragment!=null){
                roomFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }

        if (requestCode == 1) {
            if (audienceController != null) {
                audienceController.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
            }
        }

        if (requestCode == 5) {
            if (PermissionHelper.hasDenied(permissions)) {
                PermissionHelper.request(this, permissions,
                        true, 5, null);
            } else {
                setSurfaceBackground(-1);
                if (surfaceView.getVisibility() == View.GONE) {
                    isSurfaceShown = true;
                    surfaceView.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (bottomPanel != null) {
            bottomPanel.paused = false;
        }
        isPaused = false;

        if (TextUtils.isEmpty(UserManager.instance.getAccount().profileName) && !CommonsSDK.isGuest()) {
            chatInput.check();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        isPaused = true;
        final String page = getStateKey();
        if (!TextUtils.isEmpty(page)) {
            outState.remove(page);
        }
        outState.putInt(KEY_PAGE_INDEX, liveType);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (startTime2 != 0) {
            startTime2 = System.currentTimeMillis();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (startTime2 != 0) {
            lastTickTime = lastTickTime + System.currentTimeMillis() - startTime2;
            startTime2 = System.currentTimeMillis();
        }

        Preferences.getInstance(AppManager.application).putInt(Preferences.KEY_ROOM_STATE, 2);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (audienceController != null) {
            if (!hasFocus) {
                audienceController.onFocusLost();
            }
        }
    }


    @Override
    public TipCallback getCallback() {
        if (roomFragment != null) {
            return roomFragment.tipCallback;
        }
        return null;
    }

    public String getRoomTag() {
        DnsManager.getInstance();
        getHostName();
        return "";
    }

    public final void loadRoomInfo() {
        PageCache pageCache = PageCache.getInstance();
        String token = UserManager.instance.getAccount().token;
        String sessionUrl = getSessionUrl();
        pageCache.load(0, sessionUrl, token, new PageRefreshListener(pageCache, this), "", false);

        httpOptionsExit = true;
        uiHandler.postDelayed(statusPoller, 60000L);

        ReportType.request(getSessionUrl(), 0, new ReportType.Callback() {
            @Override
            public void onResult(ReportType.Result result) {
                if (result == null) {
                    return;
                }
                if (result.roomInfo == null) {
                    return;
                }
                roomInfo = result.roomInfo;

                // 为各监听者绑定直播间信息
                for (BaseLiveRoomActivity.RoomInfoListener listener : listeners) {
                    listener.onRoomInfoLoaded(roomInfo);
                }

                if (roomFragment != null) {
                    if (liveType == 8) {
                        roomInfo.typeInfo.access_vtype(8, 2);
                        roomInfo.reload();
                    }
                    roomFragment.bindRoomInfo(roomInfo);
                    roomFragment.setRoomMode(roomInfo.roomMode == 1);
                    roomFragment.refreshRoomViews();
                }

                if (liveType == 1) {
                    AsyncExecutors.execute(new Runnable() {
                        @Override
                        public void run() {
                            Preferences.getInstance(AppManager.application).flush();
                        }
                    });
                }

                if (roomInfo != null && barrageView != null) {
                    barrageView.gameId = roomInfo.gameId;
                }
            }

            @Override
            public void onError(Exception e) {

            }
        }, null);
    }
}
