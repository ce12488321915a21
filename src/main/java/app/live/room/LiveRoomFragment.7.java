package app.live.room;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.PhoneStateListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import app.widget.ShapeImageView;
import app.widget.RemoteImageView;
import app.widget.SlidingPanelLayout;

import app.session.UserManager;
import app.session.UserProfile;
import com.beldetia.kewlplayer.KewlPlayerVideoHolder;
import com.beldetia.live.view.floating.FloatWindowPermissionsDialog;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import app.livechat.ChatPresenter;

import app.share.EndWatchFragment;
import share.ChatPanel;
import app.main.GameItem;
import app.listeners.ReportLogger;
import app.dialog6.PermissionHelper;

import app.share3.ShareTimer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import app.chat.tip.LiveVerifyMessageHandler;
import app.chat.tip.RoomStatsReporter;

import app.timing.PlayerCallback;
import app.timing.LoadingCallback;
import app.timing.Stopwatch;

import app.player.LivePkRoomController;

import app.chat.message2.GuideClickListener;

import app.util.AppUtils;
import app.util.CryptoTables;
import crypto.StringDecoder;

import app.live.callback2.LiveRoomView;

import app.util3.ScreenUtils;

import app.call.CallController;
import app.call.CallView;
import app.message2.TimerDialogHelper;
import countdown.CountdownTask;
import app.event2.ContentDispatcher;
import settings.SettingsManager;
import app.support2.Preferences;
import app.core3.AppManager;
import report.ErrorReporter;
import stats.StatEvent;

public class LiveRoomFragment extends BaseFra implements PlayerCallback, LoadingCallback, LiveRoomView, ChatFraSdk.VcallListener,
        CallView, ChatFraSdk.RoomChangeListener, ChatFraSdk.LiveCallback, ChatFraSdk.PkListener, LiveVerifyMessageHandler.StatusListener, CallController.Marker2 {
    public static final String logTag;
    public FrameLayout container;
    public boolean exitWithoutPrompt;
    public TimerDialogHelper giftController;
    public long startTimestamp;
    public SlidingPanelLayout controlBar;
    public com.beldetia.homepage.presenter.LiveRoomRecommender homePresenter;
    public ShareTimer chatInputView;
    public com.beldetia.security.util.CustomAlertDialog alertDialog;
    public CallController playerController;
    public View bottomBarView;
    public RoomStatsReporter eventBus;
    public com.beldetia.security.util.CustomAlertDialog cipherUtil;
    public ChatFraSdk.PkListener chatEventListener;
    public int pageIndex;
    public long lastEventTime;
    public long lastErrorTime;
    public ChatFraSdk chatSdk;
    public ChatPresenter chatHistory;
    public FloatWindowPermissionsDialog floatPermissionDialog;
    public ContentDispatcher disposables;
    public KewlPlayerVideoHolder videoHolder;
    public GameItem roomInfo;
    public ViewGroup bottomContainer;
    public UserProfile anchorInfo;
    public ShapeImageView animView;
    public EndWatchFragment bannerView;
    public boolean isInRoom;
    public int errorCode = 0;  //初始值为0
    public RemoteImageView coverImage = null;
    //防止多次上报
    public boolean finished = false;
    public int defaultType = 0;
    public boolean isBlocked = false;
    public boolean autoPlay2 = true;
    public long startTime2 = 0L;
    public NextItemTask playerListener = new NextItemTask(null);
    public boolean isRetrying = false;
    public ViewGroup overlayContainer;
    public ChatPanel chatPanel;
    public Bundle savedState;
    public boolean isCollapsed; //是否缩小到悬浮窗
    public boolean hideControls;
    public final Handler uiHandler;
    public boolean exitPending;
    public final PendingRequest pendingRequest;
    public boolean skipFloatPermission;
    public PhoneStateListener phoneStateListener;
    public int lastCallState;
    public Runnable checkPlaybackRunnable;
    public Runnable pendingTask;

    public void reportExit(int eventType) {
        if (finished) {
            return;
        }
        Stopwatch logStats = null;
        if (videoHolder != null && !hideControls) {
            logStats = videoHolder.getStats();
        }
        if (hideControls) {
            if (playerController != null) {
                logStats = playerController.timer;
            }
        }

        // 上报直播时长
        int durationSec = 0;
        if (logStats != null) {
            long startWallTime = logStats.startWallTime;
            if (startWallTime > 0) {
                durationSec = (int) (System.currentTimeMillis() - startWallTime) / 1000;
            }
        }
        if (roomInfo != null) {
            finished = true;
            int playType = isChatSdkActive() ? 2 : 1;
            int startVersion = hideControls ? 2 : 1;
            switch (eventType) {
                case 0:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 1, 0, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 1:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 1, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 2:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 2, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 3:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 3, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 4:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 4, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 5:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 5, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 6:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 6, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 7:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 7, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 8:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 8, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 9:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 9, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 10:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 3, 1, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 11:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 3, 2, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 12:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 3, 3, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 13:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 4, 1, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 14:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 3, 12, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                case 15:
                case 16:
                    ReportLogger.reportDetailed(playType, roomInfo.gameId, durationSec, roomInfo.gameType,
                            0, 2, 10, errorCode, roomInfo.typeCode, "", startVersion, 4);
                    break;
                default:
                    break;
            }
        }
    }

    public void finishWithResult(boolean byUser, boolean allowGuide) {
        if (!isInCall() && !isInPk() || !isChatSdkActive()) {
            if (isChatSdkActive() && !isLocked() && chatSdk.isCalling()) {
                exitPending = true;
                chatSdk.hangUp();
                return;
            }
            SettingsManager settings = SettingsManager.getInstance();
            if (settings.getBoolean(SettingsManager.keyPrefix + UserManager.instance.getToken(), true)) {
                GameItem room = roomInfo;
                if ((room == null || room.isLiving()) && !isInPk() && !isLocked() && !isBlocked) {
                    ChatFraSdk sdk = chatSdk;
                    if (sdk != null && allowGuide && !sdk.isGuideShown() && !isInCall()) {
                        chatSdk.showExitGuide();
                        return;
                    }
                }
            }
            boolean floatEnabled = Preferences.from(AppManager.getAppContext()).getBoolean(UserManager.instance.getToken());
            // 提示开启悬浮窗权限
            if (floatEnabled && !SettingsManager.getInstance().isFloatDialogShown() && canStartLive(false)
                    && !this.skipFloatPermission && !PermissionHelper.hasOverlayPermission()) {
                LMDialogProxy shownDialog = this.floatPermissionDialog;
                if (shownDialog != null) {
                    shownDialog.dismiss();
                    return;
                }
                SettingsManager.getInstance().setFloatDialogShown();
                Activity activity = hostActivity;
                FloatWindowPermissionsDialog dialog = new FloatWindowPermissionsDialog(activity, false);
                this.floatPermissionDialog = dialog;
                dialog.dismissListener = new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialogInterface) {
                        LiveRoomFragment.this.floatPermissionDialog = null;
                    }
                };
                dialog.cancelListener = new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialogInterface) {
                        LiveRoomFragment.this.floatPermissionDialog = null;
                    }
                };
                dialog.showDialog();
                return;
            }
            if (byUser && (!floatEnabled || !PermissionHelper.hasOverlayPermission()) && !exitWithoutPrompt) {
                ChatFraSdk sdk = chatSdk;
                if (sdk != null && sdk.handleBack()) {
                    return;
                }
            }
            isCollapsed = true;
            Activity activity = hostActivity;
            if (activity instanceof LiveRoomActivity) {
                int position = ((LiveRoomActivity) activity).position;
                Intent intent = new Intent();
                byte[] data = {};
                byte[] key = {-118, 9};
                int index = 0;
                int keyIndex = 0;
                while (index < 17) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                intent.putExtra(new String(data, charset), position);
                hostActivity.setResult(-1, intent);
            }
            if (!byUser) {
                Intent intent = new Intent();
                byte[] data = {};
                byte[] key = {120, 40};
                int index = 0;
                int keyIndex = 0;
                while (index < 16) {
                    if (keyIndex >= 2) {
                        keyIndex = 0;
                    }
                    data[index] ^= key[keyIndex];
                    index++;
                    keyIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                intent.putExtra(new String(data, charset), true);
                hostActivity.setResult(-1, intent);
            }
            closeRoom();
            return;
        }
        leaveCall();
    }

    public final void startPlayback() {
        byte[] data = {};
        byte[] key = {-109, -127};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        if (startTime2 == 0L) {
            byte[] data2 = {};
            byte[] key2 = {6, 116};
            int length2 = data2.length;
            int keyLength2 = key2.length;
            int index2 = 0;
            int keyIndex2 = 0;
            while (index2 < length2) {
                if (keyIndex2 >= keyLength2) {
                    keyIndex2 = 0;
                }
                data2[index2] ^= key2[keyIndex2];
                index2++;
                keyIndex2++;
            }
            Charset charset2 = StandardCharsets.UTF_8;
            new String(data2, charset2);
            startTime2 = System.currentTimeMillis();
        }
        mainHandler.removeCallbacks(this.checkPlaybackRunnable);
        setPlaying(true);
        if (videoHolder != null) {
            videoHolder.startPlay(true, playerListener);
        }
    }

    @Override
    public void onCancel3() {
        if (chatEventListener != null) {
            chatEventListener.onCancel3();
        }
    }

    public final void scheduleHide() {
        if (!uiHandler.hasMessages(1001)) {
            Message msg = new Message();
            msg.what = 1001;
            uiHandler.sendMessageDelayed(msg, 1000L);
        }
    }

    public void setPlayerMode(int mode) {
        if (chatInputView != null) {
            chatInputView.report(mode);
        }
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        System.currentTimeMillis();
        super.onActivityCreated(bundle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (chatSdk != null) {
            chatSdk.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);

        if (overlayContainer != null) {
            boolean landscape = (configuration.orientation == Configuration.ORIENTATION_LANDSCAPE);

            if (controlBar != null) {
                controlBar.setLandScreen(landscape);
            }

            mainHandler.post(new LayoutRunnable(this, configuration));
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getActivity() != null) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
        homePresenter = new com.beldetia.homepage.presenter.LiveRoomRecommender(new com.beldetia.homepage.presenter.LiveRoomRecommender.Host() {

        });
        ErrorReporter.track(ErrorReporter.EVENT_LIFECYCLE);
        ErrorReporter.track(ErrorReporter.EVENT_SCREEN);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        if (overlayContainer == null) {
            overlayContainer = (ViewGroup) layoutInflater.inflate(com.plusme.live.R.layout.gc, viewGroup, false);
            overlayContainer.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                @Override
                public void onLayoutChange(View view, int left, int top, int right, int bottom,
                                           int oldLeft, int oldTop, int oldRight, int oldBottom) {
                    ScreenUtils.setOverrideHeight(bottom - top);
                    ScreenUtils.setOverrideWidth(right - left);
                    overlayContainer.removeOnLayoutChangeListener(this);

                    if (hideControls) {
                        if (playerController != null) {
                            playerController.relayout();
                        }
                    }
                }
            });

            coverImage = (RemoteImageView) overlayContainer.findViewById(com.plusme.live.R.id.dvg);
            coverImage.setOnClickListener(GuideClickListener.textClickSecond);
            chatPanel = (ChatPanel) overlayContainer.findViewById(com.plusme.live.R.id.hrj);
            animView = (ShapeImageView) overlayContainer.findViewById(com.plusme.live.R.id.duq);


            bottomBarView = overlayContainer.findViewById(com.plusme.live.R.id.dpn);
            bottomBarView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    finishWithResult(true, true);
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });

            enterRoom();
        }
        return overlayContainer;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        String tag = LiveRoomFragment.logTag;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-13, 5};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(tag, builder.append(new String(data, charset)).append(autoPlay2).toString());
        if (coverImage != null) {

            coverImage.setImageDrawable(null);
        }

        if (autoPlay2) {
            return;
        }

        if (chatSdk != null) {
            chatSdk.setVcallListener(null);
        }
        releaseResources2();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TimerDialogHelper helper = giftController;
        if (helper != null) {
            byte[] data = {};
            byte[] key = {-25, 65};
            int index = 0;
            int keyIndex = 0;
            while (index < 23) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            CountdownTask timer = helper.timer;
            if (timer != null) {
                timer.cancel();
                helper.timer = null;
            }
            giftController = null;
        }
        //statistics
        if (roomInfo != null && coverImage != null) {
            if (lastErrorTime > 0) {
                String errorSource;
                if (coverImage.getVisibility() == View.VISIBLE) {
                    byte[] data = {};
                    byte[] key = {64, -103};
                    int length = data.length;
                    int keyLength = key.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    errorSource = new String(data, charset);
                } else {
                    byte[] data = {};
                    byte[] key = {87, 50};
                    int length = data.length;
                    int keyLength = key.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length) {
                        if (keyIndex >= keyLength) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                        index++;
                        keyIndex++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    errorSource = new String(data, charset);
                }
                byte[] data = {};
                StringDecoder decoder = CryptoTables.decoder;
                StatEvent event = StatEvent.create(decoder.decode(data, new byte[]{}));
                event.put(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}));
                event.put(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}));
                event.put(decoder.decode(new byte[]{}, new byte[]{}),
                        decoder.decode(new byte[]{}, new byte[]{}));
                String name = decoder.decode(new byte[]{}, new byte[]{});
                String value = decoder.decode(new byte[]{}, new byte[]{}) + roomInfo.gameKey
                        + decoder.decode(new byte[]{}, new byte[]{}) + roomInfo.gameId
                        + decoder.decode(new byte[]{}, new byte[]{}) + errorSource
                        + decoder.decode(new byte[]{}, new byte[]{});
                event.put(name, value == null ? "" : value);
                event.send();
            }
        }


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (autoPlay2) {
            return;
        }


        if (isCollapsed && hideControls) {
            if (playerController != null) {
                Stopwatch logStats = playerController.timer;

                if (eventBus != null) {
                    eventBus.statsSnapshot = logStats;
                }
                boolean liveFollow = Preferences.from(AppManager.getAppContext()).getBoolean(UserManager.instance.getToken());
                if (liveFollow && canStartLive(false)) {
                    LivePkRoomController.getInstance().liveSession = eventBus;
                    LivePkRoomController.getInstance().starting = true;
                } else {
                    LivePkRoomController.getInstance().starting = false;
                }
                toggleSdkPlayback();


            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (chatSdk != null) {
            chatSdk.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        this.isRetrying = false;

        if (isInRoom) {

            if (videoHolder != null) {

                videoHolder.setIsOnLive(true);
                videoHolder.start();
            }
            isInRoom = false;
        }
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        this.isRetrying = true;
    }


    @Override
    public void onStart() {
        super.onStart();
        byte[] data = {};
        StringDecoder decoder = CryptoTables.decoder;
        decoder.decode(data, new byte[]{});
        toString();
        decoder.decode(new byte[]{},
                new byte[]{});
        Objects.toString(roomInfo);
        decoder.decode(new byte[]{},
                new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        String iconName = roomInfo.iconName;
        if (autoPlay2) {
            return;
        }

        isRetrying = false;

        if (savedState != null) {
            showMessage(savedState.getInt(decoder.decode(new byte[]{}, new byte[]{})), 11);
            savedState = null;
        }

        if (chatHistory != null && !le0.c_2.c().h(chatHistory)) {
            le0.c_2.c().o(chatHistory);
        }


        if (eventBus != null) {
            if (eventBus.watchStartTime == -1L) {
                eventBus.watchStartTime = System.currentTimeMillis();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        String tag = LiveRoomFragment.logTag;
        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] key = {-88, 36};
        int length = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logWithTag(tag, builder.append(new String(data, charset)).append(isCollapsed).toString());
        if (autoPlay2) {
            return;
        }
        if (eventBus != null) {
            eventBus.pauseWatchTimer();
        }

        updatePlaybackState();

    }


}
