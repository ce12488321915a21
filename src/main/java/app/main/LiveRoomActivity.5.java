/*
 * Runs the host side of a live room screen: initRoom checks for an audio recorder, sets up stats
 * collection and a video-call hint manager, picks one of three room fragments and mounts it, wires
 * a CallInfo into a ContentDispatcher and the EventHub, may listen for phone calls, and then
 * reports that the broadcast has started. The phone listener mutes and unmutes the shared
 * audioRecorder field as calls begin and end. selectSticker applies a face sticker after preloader
 * and level checks, and reports how long the previous sticker stayed on. onProgress reacts to
 * upload results by closing the photo and exit dialogs or marking the upload failed, and
 * onCloseRequested decides whether leaving needs confirmation.
 */
package app.main;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import androidx.fragment.app.FragmentTransaction;

import app.widget.RemoteImageView;
import app.session.UserManager;
import app.session.UserProfile;
import app.camera.task.VideoConfig;
import app.facetrack.StickerFeature;
import app.facetrack.StickerPreloader;
import app.camera.core.AudioRecorder;
import app.effect.EffectPanelDialog;
import app.effect.StickerItem;
import app.listeners.QosStatsCollector;
import app.listeners.ReportLogger;
import app.live.ui3.ApiResponse;
import app.live.ui3.VCallHintListener;
import app.live.ui3.VCallHintListener2;
import app.live.ui3.ContributeInfoCallback;
import app.live.ui3.JsonRequestTask;
import app.live.ui3.BeamStatsReporter;
import app.live.ui3.CopyClickListener;
import app.live.ui3.VisibilityRunnable;
import app.dialog6.PermissionHelper;
import app.livechat.AbstractLiveChatFragment;
import livechat.CallInfo;
import app.livechat.LiveChatFragment2;
import app.livechat.LiveRoomFragment;
import app.livechat.LiveRoomFragment3;
import callback.LiveRoomView;
import app.util.AppUtils;
import app.util.SessionTracker;
import app.util.CallbackRegistry;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.service.provider.ProviderFacade;
import app.res.ResourceProvider;
import app.util3.ToastUtils;
import app.event2.ContentDispatcher;
import app.bulletin.BulletinPresenter2;
import app.task.banner.TaskManager;
import app.chat.tip.TipCallback;
import app.chat.tip.TipCallbackSource;
import app.chat.tip.TipDispatcher;
import app.remote2.PageCache;
import download.EventListener;
import app.download4.ImageUploader;
import app.crop2.ShareCallback;
import account.AccountManager2;
import app.ui.listeners2.PopupHelper;
import config.CloudConfig;
import app.core3.AppManager;
import chat.ChatListener;
import stats.StatsHelper;
import beauty.BeautyConfig;
import recorder.ProgressListener;
import share.ShareInfo;
import event.EventHub;
import api.ApiClient;
import com.beldetia.common.http.HttpManager;
import com.beldetia.live.activity.dialog.LiveUploadExitDialog;
import com.beldetia.live.activity.dialog.LiveUploadPhotoPop;
import com.beldetia.live.activity.viewmodel.LiveRoomDataViewModel;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;
import com.plusme.live.R;

import java.lang.ref.WeakReference;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

/**
 * 直播间
 */
public class LiveRoomActivity extends BaseLiveRoomActivity implements LiveRoomView,
        LiveRoomFragment3.LiveRoomControl,
        ProgressListener,
        AudioRecorder.RecorderStateListener,
        AudioRecorder.RecorderListener,
        PageCache.PageView,
        TipCallbackSource,
        ChatFraSdk.LiveCallback,
        EventListener,
        ShareCallback,
        ImageUploader.UploadListener {

    public static final String TAG;

    public int pendingAction;
    public AudioRecorder audioRecorder;
    public ShareInfo audioDevice;
    public VideoConfig liveStatusView;
    public long startTime;
    public LiveRoomDataViewModel roomViewModel;
    public ConfigHolder configHolder;
    public PhoneStateWatcher phoneListener;
    public EffectPanelDialog dialogFragmentProxy;
    public LiveUploadPhotoPop photoDialog;
    public QosStatsCollector bottomPanel;
    public LiveUploadExitDialog exitDialog;
    public ImageUploader avatarCropper;
    public FragmentTransaction fragmentTransaction;
    public AbstractLiveChatFragment roomFragment;
    public View rootView2;
    public ChatListener chatListener;
    public CallInfo callInfo;
    public String liveId;
    public Preferences observer;
    public String anchorId;
    public ApiResponse cachedResponse;
    public String title;
    public int roomType2;
    public String coverUrl;
    public boolean hasChatBox;
    public boolean isHostOnline;
    public int roomState;
    public int errorCode;
    public HostVCallHintManage vcallHintManager;
    public boolean hasRecorded;
    public ContentDispatcher disposables;
    public int hostType;
    public StatsHelper statsHelper;
    public boolean audioOnly = false;
    public int roomType = 0;
    public int liveType = 1;
    public int layoutMode = 0;
    public boolean isLoading = false;
    public int cameraFacing2 = 2;
    public String roomId = "";
    public long startTime2 = 0L;
    public int retryCount3 = 0;
    public long lastUpdateTime = 0L;
    public boolean reportFlag = false;
    public RemoteImageView bottomPanel2 = null;
    public StickerFeature.EffectState audioListener = null;
    public boolean isSurfaceShown = false;

    /**
     * Posted by initRoom with a delay when the user's charm is 0. The charm is checked again at
     * run time, so no request is sent if it has changed by then. The request carries liveId and
     * the current session URL.
     */
    public Runnable refreshTask = new Runnable() {

        @Override
        public void run() {
            if (UserManager.INSTANCE.getCurrentUser().charm == 0.0) {
                JsonRequestTask roomInfoRequest = new JsonRequestTask(liveId, getSessionUrl(), null);
                HttpManager.getInstance().send(roomInfoRequest);
            }
        }
    };

    /**
     * Built with a null argument. initRoom only uses it to build a StatusTask with status 4 when
     * the call type is not supported.
     */
    public RecordBridge emptyHandler = new RecordBridge(null);
    public Beam9DimensUtils.NineBeamMode beamMode2 = Beam9DimensUtils.NineBeamMode.NINE_MODE;
    public boolean phoneListening = false; // 是否已注册电话状态监听器
    public int networkState = 0;
    public boolean liveAdEnable = false;
    public int callType = 0;
    public BeautyConfig aiStatus = null;
    /**
     * The sticker most recently passed to selectSticker, or null before the first one.
     * selectSticker compares its id and type with the new choice to decide whether to report the
     * time it was shown.
     */
    public StickerBean selectedSticker = null;
    /**
     * Time in milliseconds when the current sticker's viewing period began. selectSticker
     * subtracts it from the current time to get the interval it reports, then resets it.
     */
    public long enterTime = 0L;

    /**
     * Holds the activity only through a WeakReference, so the registered telephony listener does
     * not keep a finished activity in memory. When the activity has been collected, callbacks just
     * fall through to the superclass.
     */
    public static class PhoneStateWatcher extends PhoneStateListener {

        public WeakReference<LiveRoomActivity> activity;

        public PhoneStateWatcher(LiveRoomActivity LiveRoomActivity) {
            activity = new WeakReference<>(LiveRoomActivity);
        }

        @Override
        public void onCallStateChanged(int state, String incomingNumber) {
            if (activity != null) {
                LiveRoomActivity LiveRoomActivity = activity.get();
                if (LiveRoomActivity != null) {
                    switch (state) {
                        case TelephonyManager.CALL_STATE_IDLE: // 电话挂断/无电话状态
                            if (LiveRoomActivity.audioRecorder != null) {
                                // Call ended or no call: audio capture on the shared recorder is
                                // switched back on.
                                LiveRoomActivity.audioRecorder.setAudioEnabled(true);
                            }
                            break;
                        case TelephonyManager.CALL_STATE_OFFHOOK: // 电话接通
                            if (LiveRoomActivity.audioRecorder != null) {
                                // A call is active, so recorder audio is switched off. It stays
                                // off until an idle state arrives.
                                LiveRoomActivity.audioRecorder.setAudioEnabled(false);
                            }
                            break;
                        case TelephonyManager.CALL_STATE_RINGING: // 电话响铃
                            // Ringing alone leaves audio unchanged. Only going off-hook mutes it.
                            break;
                    }
                }
            }
            super.onCallStateChanged(state, incomingNumber);
        }
    }

    /**
     * Selects and applies a sticker. It stops early on null input, when the preloader is disabled
     * (a formatted toast is shown), or when the level check fails. Otherwise it reports how long
     * the previous sticker was shown and stores the new one. Reselecting the same id leaves
     * enterTime as it was, so that sticker's period keeps running.
     */
    public void selectSticker(StickerItem sticker) {
        if (sticker == null) {
            return;
        }
        String preloaderTag = StickerPreloader.TAG;
        StickerPreloader preloader = StickerPreloader.Holder.INSTANCE;
        if (!preloader.isEnabled()) {
            Objects.requireNonNull(preloader);
            ProviderFacade.provider.isTypeFive();
            Context baseContext = this.getBaseContext();
            ResourceProvider resourceProvider = ResourceProvider.getInstance();
            Object[] formatArgs = new Object[1];
            StringBuilder builder = androidx.media3.exoplayer.drm.a_2.a(0);
            // the text is stored XOR-encoded and decoded in place
            byte[] data = {-28};
            byte[] key = {-63, -121};
            int length = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // The key index wraps back to 0 once it reaches the key length. With one data byte and
            // a two-byte key, only the first key byte is used.
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            formatArgs[0] = builder.append(new String(data, charset)).toString();
            ToastUtils.showToastText(baseContext, resourceProvider.getFormattedString(R.string.cgq, formatArgs), 0);
            return;
        }
        // The level gate applies only when ProviderFacade.isEnabledFlag() is true. Example:
        // liveCount 3 against an anchor level of 5 shows the toast and returns without changing
        // the selection.
        if (ProviderFacade.isEnabledFlag() && UserManager.INSTANCE.getCurrentUser().liveCount < sticker.getAnchorLevel()) {
            ToastUtils.showToastText(LiveRoomActivity.this, ResourceProvider.getInstance().getString(R.string.ftt), 1000);
            return;
        }
        String stickerId = sticker.id;
        if (selectedSticker != null) {
            byte[] idText = {-94};
            byte[] idKey = {-110, 119};
            int idLength = idText.length;
            int idKeyLength = idKey.length;
            int idIndex = 0;
            int idKeyIndex = 0;
            while (idIndex < idLength) {
                if (idKeyIndex >= idKeyLength) {
                    idKeyIndex = 0;
                }
                idText[idIndex] ^= idKey[idKeyIndex];
                idIndex++;
                idKeyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // When the previous sticker's id equals this decoded constant, no report is sent and
            // the timer just restarts.
            if (selectedSticker != null && TextUtils.equals(new String(idText, charset), selectedSticker.id)) {
                enterTime = System.currentTimeMillis();
            } else if (selectedSticker != null && !TextUtils.equals(stickerId, selectedSticker.id)) {
                long interval = System.currentTimeMillis() - enterTime;
                // With an empty session URL nothing is reported, but enterTime is still reset
                // below.
                if (!TextUtils.isEmpty(getSessionUrl())) {
                    byte[] typeText = {-112, -28, -109, -26};
                    byte[] typeKey = {-93, -44};
                    int typeLength = typeText.length;
                    int typeKeyLength = typeKey.length;
                    int typeIndex = 0;
                    int typeKeyIndex = 0;
                    while (typeIndex < typeLength) {
                        if (typeKeyIndex >= typeKeyLength) {
                            typeKeyIndex = 0;
                        }
                        typeText[typeIndex] ^= typeKey[typeKeyIndex];
                        typeIndex++;
                        typeKeyIndex++;
                    }
                    // The report's type argument is 2 when the previous sticker's type matches the
                    // decoded text, otherwise 1.
                    int combosType = TextUtils.equals(new String(typeText, charset), selectedSticker.type) ? 2 : 1;
                    // The stored sticker id must be numeric text. A non-numeric id makes parseInt
                    // throw NumberFormatException.
                    int combosId = Integer.parseInt(selectedSticker.id);
                    AppUtils.reportFeed(combosId, 2, interval, getSessionUrl(), pendingAction, combosType);
                }
                enterTime = System.currentTimeMillis();
            }
        } else {
            // With no previous sticker, timing just starts now.
            enterTime = System.currentTimeMillis();
        }

        selectedSticker = sticker;
        // The field is updated before the panel is synced, so the grid below highlights the
        // sticker just applied.
        applySticker(sticker);
        if (dialogFragmentProxy != null) {
            StickerBean tMedia = selectedSticker;
            // The sticker grid is only updated if the effect panel and its grid fragment already
            // exist. Otherwise nothing is pushed to them.
            if (dialogFragmentProxy.stickerGridFragment != null) {
                dialogFragmentProxy.stickerGridFragment.setSelectedSticker(tMedia);
            }
        }
    }

    @Override
    public void onCloseRequested() {
        // Leaving goes through the confirmation dialog while the recorder is recording or when
        // shouldConfirmExit() asks for it. In every other case the activity finishes at once.
        if ((audioRecorder != null && audioRecorder.isRecording()) || shouldConfirmExit()) {
            showLeaveDialog();
        } else {
            this.finish();
        }
    }

    @Override
    public void onProgress(int code, Object obj) {
        // This is posted for every result code, before the success and failure branches.
        mainHandler.post(new VisibilityRunnable(LiveRoomActivity.this, false));
        // Code 1 counts as success. Every other value takes the failure path, which also shows an
        // error popup.
        if (code == 1) {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    // onLiveStart is called on the room fragment only when the photo dialog was
                    // actually showing. A success that arrives after the dialog has closed does
                    // not start the live session from here.
                    if (photoDialog != null && photoDialog.isShowing()) {
                        photoDialog.dismiss();
                        ChatFraSdk sdk = roomFragment;
                        if (sdk != null) {
                            sdk.onLiveStart();
                        }
                    }
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                }
            });
        } else {
            mainHandler.post(new Runnable() {

                @Override
                public void run() {
                    if (photoDialog != null && photoDialog.isShowing()) {
                        // On failure the photo dialog is kept open and told the upload failed,
                        // while the exit dialog is closed.
                        photoDialog.onUploadFailed();
                    }
                    if (exitDialog != null && exitDialog.isShowing()) {
                        exitDialog.dismiss();
                    }
                }
            });
            String errorCodeText = String.valueOf(327682);
            byte[] message = {-126, -85, -100, -85, -104, -78, -103, -27, -110, -73, -123, -86, -123};
            byte[] messageKey = {-9, -59};
            int index = 0;
            int keyIndex = 0;
            // The loop runs over all 13 message bytes, with the key index cycling 0,1,0,1 across
            // the two key bytes.
            while (index < 13) {
                if (keyIndex >= 2) {
                    keyIndex = 0;
                }
                message[index] ^= messageKey[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            SpannableStringBuilder builder = PopupHelper.buildMessage(errorCodeText, new String(message, charset));
            // The popup stays up for 5000 ms. The same builder goes to CopyClickListener, so the
            // text that can be copied is exactly the text shown.
            PopupHelper.getInstance().showPopup(LiveRoomActivity.this, builder, 5000L, new CopyClickListener(LiveRoomActivity.this, builder));
        }
    }

    /**
     * Must run after audioRecorder, roomViewModel, observer, liveStatusView and audioDevice are
     * set, because it reads them without null checks. Every field it fills is later read by other
     * callbacks in this activity.
     */
    public final void initRoom() {
        if (audioRecorder == null) {
            // Without a recorder the room is left with code 7, and none of the setup below runs,
            // including uploadLiveInfo.
            exitRoom(7, false, 0, false);
            return;
        }
        // log labels are stored XOR-encoded and decoded in place
        StringBuilder timeLog = new StringBuilder();
        byte[] timeLabel = {100, -85, 100, -85, 100, -85, 100, -85, 100, -85, 100, -85, 58, -15, 32, -14, 42, -18, 29, -23, 5,
                -17, 63, -29, 4, -23, 45, -29, 100, -85, 100, -85};
        byte[] timeKey = {73, -122};
        int timeIndex = 0;
        int timeKeyIndex = 0;
        while (timeIndex < 32) {
            if (timeKeyIndex >= 2) {
                timeKeyIndex = 0;
            }
            timeLabel[timeIndex] ^= timeKey[timeKeyIndex];
            timeIndex++;
            timeKeyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AppUtils.logInfo(timeLog.append(new String(timeLabel, charset)).append(System.currentTimeMillis()).toString());

        StringBuilder audioLog = new StringBuilder();
        byte[] audioLabel = {11, -100, 11, -100, 11, -100, 11, -100, 11, -100, 11, -100, 79, -62, 116, -44, 101, -34, 72, -59,
                67, -46, 82, -28, 86, -3, 79, -57, 67, -100, 11, -100, 11};
        byte[] audioKey = {38, -79};
        int audioIndex = 0;
        int audioKeyIndex = 0;
        while (audioIndex < 33) {
            if (audioKeyIndex >= 2) {
                audioKeyIndex = 0;
            }
            audioLabel[audioIndex] ^= audioKey[audioKeyIndex];
            audioIndex++;
            audioKeyIndex++;
        }
        AppUtils.logInfo(audioLog.append(new String(audioLabel, charset)).append(audioOnly).toString());

        getWindow().setSoftInputMode(18);

        // Every registered ActivityListener hears about the host change before the new room
        // fragment is created and added to the same list.
        for (ActivityListener item : listeners) {
            item.onHostChanged();
        }

        int rankLevel = UserManager.INSTANCE.getCurrentUser().rankLevel;
        StringBuilder urlLog = new StringBuilder();
        byte[] urlLabel = {-91, -18, -65, -19, -75, -15, -126, -10, -102, -16, -96, -4, -101, -10, -78, -4, -20, -71};
        byte[] urlKey = {-42, -103};
        int urlIndex = 0;
        int urlKeyIndex = 0;
        while (urlIndex < 18) {
            if (urlKeyIndex >= 2) {
                urlKeyIndex = 0;
            }
            urlLabel[urlIndex] ^= urlKey[urlKeyIndex];
            urlIndex++;
            urlKeyIndex++;
        }
        AppUtils.logInfo(urlLog.append(new String(urlLabel, charset)).append(getSessionUrl()).toString());

        // A new stats collector is created on every call. Its buffers and hint manager are handed
        // to the recorder below.
        bottomPanel = new QosStatsCollector();
        // Outside PK mode the hint manager is created here with VCallHintListener. In PK mode it
        // is created after the fragment is chosen, with VCallHintListener2, so this assignment
        // receives whatever the field already holds.
        if (vcallHintManager == null && !isPkMode()) {
            vcallHintManager = new HostVCallHintManage(false);
            vcallHintManager.hintListener = new VCallHintListener(this);
        }
        bottomPanel.hostHintManage = vcallHintManager;

        StringBuilder sessionLog = new StringBuilder();
        byte[] sessionLabel = {15, 87, 15, 87, 15, 87, 15, 87, 15, 87, 15, 87, 2, 9, 71, 14, 79, 47, 112, 51, 2, 90, 2, 15, 80,
                19, 15, 87, 15, 87};
        byte[] sessionKey = {34, 122};
        int sessionIndex = 0;
        int sessionKeyIndex = 0;
        while (sessionIndex < 30) {
            if (sessionKeyIndex >= 2) {
                sessionKeyIndex = 0;
            }
            sessionLabel[sessionIndex] ^= sessionKey[sessionKeyIndex];
            sessionIndex++;
            sessionKeyIndex++;
        }
        AppUtils.logInfo(sessionLog.append(new String(sessionLabel, charset)).append(currentSessionId()).toString());
        liveStatusView.description = currentSessionId();
        if (audioRecorder != null) {
            // Both option calls use the value 10, one with the collector's line buffer and one
            // with its description.
            audioRecorder.setOption(10, bottomPanel.lineBuffer);
            audioRecorder.setOption(10, bottomPanel.description);
            int interval;
            // The cloud config key is chosen by login state, and both lookups default to 120.
            if (ApiClient.isLoggedIn()) {
                byte[] configGroup = {75, 13, 90, 7, 75, 12, 92, 26};
                byte[] groupKey = {57, 104};
                int groupIndex = 0;
                int groupKeyIndex = 0;
                while (groupIndex < 8) {
                    if (groupKeyIndex >= 2) {
                        groupKeyIndex = 0;
                    }
                    configGroup[groupIndex] ^= groupKey[groupKeyIndex];
                    groupIndex++;
                    groupKeyIndex++;
                }
                String group = new String(configGroup, charset);
                byte[] configName = {7, 65, 22, 123, 4, 75, 6, 123, 1};
                byte[] nameKey = {117, 36};
                int nameIndex = 0;
                int nameKeyIndex = 0;
                while (nameIndex < 9) {
                    if (nameKeyIndex >= 2) {
                        nameKeyIndex = 0;
                    }
                    configName[nameIndex] ^= nameKey[nameKeyIndex];
                    nameIndex++;
                    nameKeyIndex++;
                }
                interval = CloudConfig.getInt(group, new String(configName, charset), 120);
            } else {
                byte[] configGroup = {-97, 5, -114, 15, -97, 4, -120, 18};
                byte[] groupKey = {-19, 96};
                int groupIndex = 0;
                int groupKeyIndex = 0;
                while (groupIndex < 8) {
                    if (groupKeyIndex >= 2) {
                        groupKeyIndex = 0;
                    }
                    configGroup[groupIndex] ^= groupKey[groupKeyIndex];
                    groupIndex++;
                    groupKeyIndex++;
                }
                String group = new String(configGroup, charset);
                byte[] configName = {107, 101, 122, 95, 104, 111, 106, 95, 109, 95, 106, 108, 118, 119};
                byte[] nameKey = {25, 0};
                int nameIndex = 0;
                int nameKeyIndex = 0;
                while (nameIndex < 14) {
                    if (nameKeyIndex >= 2) {
                        nameKeyIndex = 0;
                    }
                    configName[nameIndex] ^= nameKey[nameKeyIndex];
                    nameIndex++;
                    nameKeyIndex++;
                }
                interval = CloudConfig.getInt(group, new String(configName, charset), 120);
            }
            // The interval has a floor of 30. A cloud value of 10 becomes 30, while the default of
            // 120 is passed through unchanged.
            audioRecorder.setOption(Math.max(interval, 30), bottomPanel.hintManager);
        }
        bottomPanel.initConfig(new PlaybackStatsListener(this));

        rootView2 = findViewById(R.id.amh);
        rootView2.setVisibility(View.VISIBLE);
        // Fragment choice has a fixed priority: an active recorder takes LiveChatFragment2 first,
        // then PK mode takes LiveRoomFragment, and everything else gets LiveRoomFragment3.
        if (hasActiveRecorder()) {
            roomFragment = new LiveChatFragment2();
        } else if (isPkMode()) {
            roomFragment = new LiveRoomFragment();
        } else {
            roomFragment = new LiveRoomFragment3();
        }
        if (vcallHintManager == null) {
            vcallHintManager = new HostVCallHintManage(isPkMode());
            vcallHintManager.hintListener = new VCallHintListener2(this);
        }
        roomFragment.vcallHintManage = vcallHintManager;
        roomFragment.bottomBarHelper = audioDevice;
        // This first call uses the activity's current fields. They are overwritten from the
        // current user profile further down and passed to showLiveInfo a second time.
        roomFragment.showLiveInfo(title, anchorId, getSessionUrl(), true, liveId, true, roomType2, coverUrl, layoutMode);

        Objects.requireNonNull(roomFragment);
        roomFragment.liveRoomInfo = this;
        roomFragment.liveSession = audioRecorder;
        // Data counts as loaded unless ads are enabled and the call type is 2. Only liveAdEnable
        // true together with callType 2 gives false.
        roomViewModel.dataLoaded = !liveAdEnable || this.callType != 2;
        roomViewModel.roomState = roomState;
        // The membership check keeps repeat calls from adding the same fragment to the listener
        // list twice.
        if (!listeners.contains(roomFragment)) {
            listeners.add(roomFragment);
        }

        // commitAllowingStateLoss lets the replace go through even after the activity's state has
        // been saved. The cost is that the transaction may be lost if that state is restored.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.amh, roomFragment).
                commitAllowingStateLoss();
        // These profile fields replace the values used in the first showLiveInfo call. The rest of
        // initRoom and CallInfo then see the profile's values.
        UserProfile currentUser = UserManager.INSTANCE.getCurrentUser();
        anchorId = currentUser.anchorName;
        title = currentUser.liveTitle;
        liveId = currentUser.liveId;
        roomType2 = currentUser.age;
        coverUrl = currentUser.coverPic;
        roomFragment.showLiveInfo(title, anchorId, getSessionUrl(), true, liveId, true,
                currentUser.age, currentUser.coverPic, layoutMode);
        roomFragment.extraInfo = currentUser.extraInfo;
        roomFragment.cameraFacing = cameraFacing2;
        roomFragment.normalMode = isNormalMode();
        roomFragment.hasChatBox = hasChatBox;
        roomFragment.vipType = currentUser.vipType;
        roomFragment.chatListener = chatListener;
        roomFragment.drabeVan = this;

        disposables = new ContentDispatcher();
        // The dispatcher is registered after CallInfo has been added as its listener. CallInfo is
        // then bound to the fragment and given room and session data before prepare() runs.
        callInfo = new CallInfo(true, true, isImLoggedIn());
        disposables.addListener(callInfo);

        disposables.register();
        callInfo.callbackHost = LiveRoomActivity.this;
        callInfo.bind(roomFragment);
        callInfo.setRoomInfo(liveId, getSessionUrl(), title, anchorId, liveId, title, currentUser.age,
                isImLoggedIn(), 0, false, false);
        callInfo.setSession(liveId, getSessionUrl());
        callInfo.prepare();

        // Runs only once per activity instance. After it, isHostOnline is true, so a later
        // initRoom does not overwrite the static shared key and flag.
        if (!isHostOnline) {
            String loadUrl = getSessionUrl();
            boolean isLoggedIn = isImLoggedIn();
            callInfo.sessionKey = loadUrl;
            CallInfo.sharedKey = loadUrl;
            CallInfo.sharedFlag = isLoggedIn;
            isHostOnline = true;
        }
        // The isRegistered check prevents a double EventHub registration when initRoom runs again.
        if (callInfo != null && !EventHub.getDefault().isRegistered(callInfo)) {
            EventHub.getDefault().register(callInfo);
        }

        new BulletinPresenter2(roomFragment, mainHandler);

        initPresenters();

        byte[] permission = {-120, 101, -115, 121, -122, 98, -115, 37, -103, 110, -101, 102, -128, 120, -102, 98, -122, 101,
                -57, 89, -84, 74, -83, 84, -71, 67, -90, 69, -84, 84, -70, 95, -88, 95, -84};
        byte[] permissionKey = {-23, 11};
        int permissionIndex = 0;
        int permissionKeyIndex = 0;
        while (permissionIndex < 35) {
            if (permissionKeyIndex >= 2) {
                permissionKeyIndex = 0;
            }
            permission[permissionIndex] ^= permissionKey[permissionKeyIndex];
            permissionIndex++;
            permissionKeyIndex++;
        }
        // The phone listener is set up only when the decoded permission is not denied. Without it,
        // calls never mute the recorder.
        if (!PermissionHelper.isPermissionDenied(new String(permission, charset))) {
            // 注册 电话状态监听器
            if (phoneListener == null) {
                phoneListener = new PhoneStateWatcher(this);
            }
            // The phoneListening flag makes the TelephonyManager registration happen at most once,
            // even if initRoom is called again.
            if (!phoneListening) {
                phoneListening = true;
                byte[] serviceName = {-24, 27, -9, 29, -3};
                byte[] serviceKey = {-104, 115};
                int serviceIndex = 0;
                int serviceKeyIndex = 0;
                while (serviceIndex < 5) {
                    if (serviceKeyIndex >= 2) {
                        serviceKeyIndex = 0;
                    }
                    serviceName[serviceIndex] ^= serviceKey[serviceKeyIndex];
                    serviceIndex++;
                    serviceKeyIndex++;
                }
                // The system service name is decoded at run time, and the result is cast to
                // TelephonyManager before it listens for call-state changes only.
                TelephonyManager tm = (TelephonyManager) getSystemService(new String(serviceName, charset));
                tm.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }
        }

        int callType = this.callType;
        // Live type 2 with call type 0 always takes the reporting branch. Any other combination
        // needs AudioRecorder.isSupported(callType). Example: liveType 1 with an unsupported
        // callType posts StatusTask 4 and skips all start-of-live reporting.
        if (!(liveType == 2 && callType == 0) && !AudioRecorder.isSupported(callType)) {
            RecordBridge bridge = emptyHandler;
            runOnUiThread(new RecordBridge.StatusTask(bridge, 4));
        } else {
            ReportType.report(liveId, UserManager.INSTANCE.getToken(), getSessionUrl(), 0,
                    new ContributeInfoCallback(this), null);

            // Room type 13 is reported as 11, and every other value is sent unchanged.
            int reportRoomType = roomType != 13 ? roomType : 11;
            String sessionUrl = getSessionUrl();
            int level = AccountManager2.getInstance().getLevel();
            byte[] reportTag = {81};
            byte[] reportKey = {96, -128};
            int reportIndex = 0;
            int reportKeyIndex = 0;
            while (reportIndex < 1) {
                if (reportKeyIndex >= 2) {
                    reportKeyIndex = 0;
                }
                reportTag[reportIndex] ^= reportKey[reportKeyIndex];
                reportIndex++;
                reportKeyIndex++;
            }
            BeamStatsReporter.reportBeamConfig(sessionUrl, 1, level, liveId,
                    reportRoomType, this.callType, 1, new String(reportTag, charset), UserManager.INSTANCE.getCurrentUser().age,
                    liveType, 1, UserManager.INSTANCE.getCurrentUser().liveCount, reportFlag, beamMode2, hostType == 1);

            Objects.requireNonNull(SessionTracker.getInstance(AppManager.application));
            CallbackRegistry.dispatch(9, SessionTracker.TRACK_KEY, null, null);

            // 直播时长
            startTime = System.currentTimeMillis();
            startTime2 = System.currentTimeMillis();

            // The failure record is saved only on the first successful pass through this branch
            // for this activity.
            if (!hasRecorded) {
                hasRecorded = true;
                ReportLogger.saveFailureRecord(0, getSessionUrl(), liveType, this.callType);
            }

            // A per-token counter: the value read for the token is written back plus one under the
            // key made of COUNT_KEY_PREFIX and the token. For example, 4 becomes 5.
            String token = UserManager.INSTANCE.getToken();
            int count = observer.getCount(token);
            observer.putInt(TextBuilder.appendStrings(new StringBuilder(), Preferences.COUNT_KEY_PREFIX, token),
                    count + 1);
            Objects.requireNonNull(TaskManager.getInstance());

            UserProfile co = UserManager.INSTANCE.getCurrentUser();
            if (co.charm == 0) {
                // The delay is 3 * 60 * 1000 = 180000 ms, which is three minutes. refreshTask
                // checks the charm again before it sends anything.
                mainHandler.postDelayed(refreshTask, 3 * 60 * 1000);
            }

            TipCallback callback = getCallback();
            if (callback != null) {
                // The callback is cast directly to TipDispatcher, so any other TipCallback
                // implementation would throw ClassCastException here.
                TipDispatcher tipDispatcher = (TipDispatcher) callback;
                int state = 2;
                tipDispatcher.state = state;
                tipDispatcher.notifyObservers(1);
            }
        }

        // Runs after either branch of the support check, but not after the early return for a
        // missing recorder.
        uploadLiveInfo();
    }

}
