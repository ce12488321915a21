package app.main;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import beauty.BeautyConfig;
import callback.LiveRoomView;
import app.camera.core.AudioRecorder;
import com.component.screenrecord.LMScreenRecordConnection;
import com.beldetia.common.http.HttpManager;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.security.util.CustomAlertDialog;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.im.imlogic.IMNetworkHelper;
import com.lorbenix.lmdialogcomponent.LMDialogProxy;
import com.galvatix.video.chat.guide.GuideManager;
import com.galvatix.video.chat.youtube.uplive.IYouTubeUpPresenter;
import com.plusme.live.R;
import app.crop2.ShareCallback;
import app.crypto.XorCodec;
import app.dialog20.GenderBirthdayDialog;
import app.dialog20.RequestDispatcher;
import app.download2.CacheManager;
import download.DownloadEventListener;
import app.download2.EventRecord;
import app.effect.StickerItem;
import app.request14.JsCommandHandler;
import app.livechat.AbstractLiveChatFragment;
import app.livechat.LiveRoomFragment2;
import app.livechat.LiveRoomFragment3;
import app.live.ui3.ApiResponse;
import app.live.ui3.DialogFinishListener;
import app.live.ui3.UrlLoadCallback;
import app.connection.FileLogger;
import app.obvidex.EllatiaTask;
import recorder.ProgressListener;
import app.service.provider.ProviderFacade;
import app.record.RecordManager;
import app.remote2.PageCache;
import app.res.ResourceProvider;
import app.session.MediaInfo;
import share.ShareInfo;
import app.chat.tip.TipCallbackSource;
import app.ui.FrameRotateAnimationView;
import app.download4.ImageUploader;
import app.util.AppUtils;
import util.CallStats;
import app.util.CryptoTables;
import util.StatsReporter;
import webgame.WebGameRequest;
import app.widget.RemoteImageView;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveRoomActivity extends BaseLiveRoomActivity
        implements LiveRoomView, LiveRoomFragment3.LiveRoomControl,
        ProgressListener, AudioRecorder.RecorderStateListener,
        AudioRecorder.RecorderEventListener, PageCache.PageView,
        TipCallbackSource, ChatFraSdk.LiveCallback,
        DownloadEventListener, ShareCallback, ImageUploader.UploadListener {

    public static final String LOG_TAG;
    public static final String KEY_PAGE_INDEX;
    public static final String EXTRA_LIST;
    public static final String EXTRA_INDEX;
    public static final String EXTRA_CALL_TYPE;
    public static final String CHAT_TAG;
    public static final String EXTRA_COUNT;
    public static final String EXTRA_STRING_ONE;
    public static final String EXTRA_STRING_TWO;
    public static final String TAG;
    public static final String[] TAGS;

    public static boolean containsNoBlockedWord(String src) {
        if (TextUtils.isEmpty(src)) {
            return false;
        }
        for (String substr : TAGS) {
            if (src.contains(substr)) {
                return false;
            }
        }
        return true;
    }

    static {
        byte[] data = {56, -97};
        XorCodec obj = CryptoTables.tableL;
        LOG_TAG = obj.decode(data, new byte[] {});
        EXTRA_LIST = obj.decode(new byte[] {}, new byte[] {});
        EXTRA_INDEX = obj.decode(new byte[] {}, new byte[] {});
        EXTRA_CALL_TYPE = obj.decode(new byte[] {}, new byte[] {});
        CHAT_TAG = obj.decode(new byte[] {}, new byte[] {});
        EXTRA_COUNT = obj.decode(new byte[] {}, new byte[] {});
        EXTRA_STRING_ONE = obj.decode(new byte[] {}, new byte[] {});
        EXTRA_STRING_TWO = obj.decode(new byte[] {}, new byte[] {});
        KEY_PAGE_INDEX = obj.decode(new byte[] {}, new byte[] {});
        TAG = obj.decode(new byte[] {}, new byte[] {});
        TAGS = new String[] {};
    }


    public String anchorName;
    public ShareInfo audioDevice;
    public ArrayList<String> messageList;
    public CallStats callStats;
    public int callType = 0;
    public int liveType = 1;
    public int layoutMode = 0;
    public boolean isLoading = false;
    public ViewGroup containerView;
    public View contentView;
    public long startTime;
    public String roomId = "";
    public long startTime2 = 0;
    public boolean hasShown = false;
    public FrameLayout fragmentContainer;
    public LiveRoomFragment2 roomFragment;
    public int currentStep = 0;
    public boolean isPausing = false;
    public ApiResponse audioSource;
    public FrameRotateAnimationView rotateView;
    public int retryCount3 = 0;
    public AudioRecorder playerController;
    public RemoteImageView bottomPanel2 = null;
    public RecordManager adapterHolder = null;
    public boolean isFirstShow = true;
    public boolean hasPermission = false;
    public long frameCounter;
    public GenderBirthdayDialog chatInput;
    public RequestDispatcher barrageView;
    public IMNetworkHelper.IMNetworkInfo networkInfo = null;
    public int flagA;
    public LMScreenRecordConnection screenRecorder;
    public TokenRequest.SubmitCallback emptyCallback = new TokenRequest.SubmitCallback() {
    };
    public LiveProgressDialog progressDialog;
    public JsCommandHandler giftManager;
    public BeautyConfig aiStatus = null;
    public StickerBean selectedSticker = null;
    public StickerBean fallbackSticker = null;
    public List<StickerItem> recentUsers = null;
    public List<StickerItem> blockedUsers = null;
    public int rankIndex = 0;
    public ConcurrentHashMap<String, Long> clickTimes = new ConcurrentHashMap<>();
    public AtomicBoolean isBlocked = new AtomicBoolean(false);
    public AtomicBoolean finishing = new AtomicBoolean(false);
    public AtomicBoolean isMicOn = new AtomicBoolean(false);
    public AtomicBoolean isCameraOn = new AtomicBoolean(false);
    public AtomicBoolean isRecentLoading = new AtomicBoolean(false);
    public long enterTime = 0;

    public boolean isClosing = false;
    public LMDialogProxy proxyDialog;
    public int errorCode;
    public CustomAlertDialog alertDialogBuilder;
    public RoomCallback2 callback;
    public volatile boolean isFinishingRoom = false;

    public interface RoomCallback2 {
        int getHeight();

        void setControlsVisible(boolean show, boolean animate);

        String getRoomTitle();

        boolean isRecording();

        void setMuted(boolean mute);

        void onExit();

        String getRoomId();

        int getViewerCount();

        int getLinkState();

        int getFrameRate();

    }

    // Runs while playing or recording: refreshes the session on every 10th tick,
    // and in preview mode also sends a request on every 20th tick.
    public Runnable heartbeatTask2 = new Runnable() {
        @Override
        public void run() {
            if ((playerController != null &&
                    playerController.isActive())|| hasActiveRecorder()) {
                if (hasPermission) {
                    if (++frameCounter % 10 == 1) {
                        // XOR-decodes the embedded log text in place
                        byte[] prefix = {};
                        byte[] prefixKey = {93, -85};
                        for (int i = 0, k = 0; i < 27; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            prefix[i] ^= prefixKey[k];
                        }
                        byte[] suffix = {66, -36};
                        byte[] suffixKey = {98, -95};
                        for (int i = 0, k = 0; i < 2; i++, k++) {
                            if (k >= 2) {
                                k = 0;
                            }
                            suffix[i] ^= suffixKey[k];
                        }
                        AppUtils.logInfo(new String(prefix, StandardCharsets.UTF_8) + getSessionUrl() + new String(suffix, StandardCharsets.UTF_8));
                        if (!TextUtils.isEmpty(getSessionUrl())) {
                            String sessionUrl = getSessionUrl();
                            getRoomTag();
                            TokenRequest request2 = new TokenRequest(sessionUrl, "", emptyCallback);
                            HttpManager.getInstance().sendRequest(request2);
                            AbstractLiveChatFragment chatFragment = roomFragment;
                            if (chatFragment != null) {
                                chatFragment.onHeartbeat();
                            }
                            String sessionUrl2 = getSessionUrl();
                            getRoomTag();
                            ApiRequest request = new ApiRequest(sessionUrl2, "", true,
                                    (null != roomFragment) ? roomFragment.statusCode : 0,
                                    (null != callback) ? callback.getRoomId() : "",
                                    (null != callback) ? callback.getFrameRate() : 1,
                                    (null != playerController) ? playerController.viewerCount : 0,
                                    sdkCallback);
                            HttpManager.getInstance().sendRequest(request);
                        }
                        uiHandler.post(new CancelClickListener2(LiveRoomActivity.this));
                        if (roomFragment instanceof LiveRoomFragment3) {
                            LiveRoomFragment3 fragment = (LiveRoomFragment3) roomFragment;
                            if (fragment.isPlaying()) {
                                IYouTubeUpPresenter presenter = fragment.youTubePresenter;
                                if (presenter != null && presenter.isStreaming()) {
                                    fragment.youTubePresenter.sendHeartbeat();
                                }
                            }
                        }
                    }
                    if (frameCounter % 20 == 1 && isPreviewMode()) {
                        WebGameRequest request3 = new WebGameRequest(getSessionUrl());
                        HttpManager.getInstance().sendRequest(request3);
                    }
                }
            }
        }
    };

    public static MediaInfo parseRoomInfo(LiveRoomActivity activity, JSONObject root) {
        if (root != null) {
            try {
                XorCodec obj = CryptoTables.tableL;
                JSONObject mediaObj = root.optJSONObject(obj.decode(new byte[] {}, new byte[] {107, 106}));
                MediaInfo info = new MediaInfo();
                if (mediaObj != null) {
                    info.flag = mediaObj.optInt(obj.decode(new byte[] {}, new byte[] {}));
                    info.duration = mediaObj.optInt(obj.decode(new byte[] {}, new byte[] {}));
                    info.cover = mediaObj.optString(obj.decode(new byte[] {}, new byte[] {}));
                    JSONArray jArr = mediaObj.getJSONArray(obj.decode(new byte[] {}, new byte[] {}));
                    ArrayList<String> list = new ArrayList<String>();
                    if (jArr != null && jArr.length() > 0) {
                        for (int i = 0; i < jArr.length(); i++) {
                            list.add(jArr.optString(i));
                        }
                    }
                    info.tags = list;
                    byte[] countKeyBytes = {};
                    byte[] countKey = {62, 34};
                    for (int i = 0, k = 0; i < 10; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        countKeyBytes[i] ^= countKey[k];
                    }
                    info.count = mediaObj.optInt(new String(countKeyBytes, StandardCharsets.UTF_8), 0);
                    byte[] extraKeyBytes = {};
                    byte[] extraKey = {59, 8};
                    for (int i = 0, k = 0; i < 14; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        extraKeyBytes[i] ^= extraKey[k];
                    }
                    info.extra = mediaObj.optString(new String(extraKeyBytes, StandardCharsets.UTF_8));
                }
                return info;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void showErrorDialog(LiveRoomActivity activity, int errorCode) {
        if (activity.alertDialogBuilder == null) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(activity);
            builder.params.message = ResourceProvider.getInstance().getString(R.string.iym);
            switch (errorCode) {
                case 1005:
                    builder.setMessage(R.string.iyn);
                    break;
                case 1006:
                    builder.setMessage(R.string.bpq);
                    break;
                case 4101:
                    builder.setMessage(R.string.cxp);
                    break;
                default:
                    builder.setMessage(R.string.iyn);
                    break;
            }
            builder.setPositiveButton(R.string.gte, null);
            activity.alertDialogBuilder = builder.create();
            activity.alertDialogBuilder.dismissListener = new DialogFinishListener(activity);

            if (!activity.isStopped) {
                if (!activity.isDestroyed()) {
                    activity.alertDialogBuilder.show();
                }
            }
        }
    }

    public static void prefetchImage(LiveRoomActivity activity, StickerItem item) {
        if (item != null) {
            if (!activity.isPlayerPlaying()) {
                CacheManager manager = CacheManager.Holder.INSTANCE;
                byte[] category = {};
                byte[] categoryKey = {113, -25};
                for (int i = 0, k = 0; i < 10; i++, k++) {
                    if (k >= 2) {
                        k = 0;
                    }
                    category[i] ^= categoryKey[k];
                }
                if (manager.isCached(item.url, new String(category, StandardCharsets.UTF_8), item.id, false)) {
                    activity.uiHandler.post(new EllatiaTask(activity, item, 11));
                } else {
                    EventRecord.Builder builder = new EventRecord.Builder(item.url);
                    byte[] level = {};
                    byte[] levelKey = {44, 16};
                    for (int i = 0, k = 0; i < 10; i++, k++) {
                        if (k >= 2) {
                            k = 0;
                        }
                        level[i] ^= levelKey[k];
                    }
                    builder.level = new String(level, StandardCharsets.UTF_8);
                    builder.message = item.id;
                    builder.silent = ProviderFacade.isLoggedIn();
                    builder.source = ProviderFacade.isLoggedIn();
                    builder.cached = false;
                    builder.active = 3;
                    manager.sendRequestWithListener(new EventRecord(builder), new UrlLoadCallback(activity, item));
                }
            }
        }
    }

    public static void downloadFile(LiveRoomActivity activity, StickerItem item) {
        EventRecord.Builder builder = new EventRecord.Builder(item.url);
        byte[] level = {};
        byte[] levelKey = {42, 73};
        for (int i = 0, k = 0; i < 10; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            level[i] ^= levelKey[k];
        }
        builder.level = new String(level, StandardCharsets.UTF_8);
        builder.message = item.id;
        builder.silent = ProviderFacade.isLoggedIn();
        builder.source = ProviderFacade.isLoggedIn();
        builder.cached = false;
        builder.active = 2;
        EventRecord request = new EventRecord(builder);
        CacheManager.Holder.INSTANCE.sendRequest(request);
    }

    public static void handleOpenDialog(LiveRoomActivity activity, boolean success) {
        if (success) {
            StatsReporter.reportEvent(1655002, "");
            GuideManager.getInstance().clearState();
        } else {
            if ((activity.playerController != null && activity.playerController.isActive())
                    || activity.hasActiveRecorder()) {
                activity.leaveChannel(true, false);
            }
        }
        if (activity.hasLeaderBoard()) {
            StatsReporter.reportEvent(1619, "");
        } else {
            StatsReporter.reportEvent(1621, "");
        }
        activity.proxyDialog = null;
        byte[] message = {};
        byte[] messageKey = {41, 59};
        for (int i = 0, k = 0; i < 48; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            message[i] ^= messageKey[k];
        }
        FileLogger.logEvent(LOG_TAG, new String(message, StandardCharsets.UTF_8));
    }

    public static void handleCloseDialog(LiveRoomActivity activity, boolean success) {
        if (success) {
            StatsReporter.reportEvent(1655001, "");
        } else if (activity.hasLeaderBoard()) {
            StatsReporter.reportEvent(1618, "");
        } else {
            StatsReporter.reportEvent(1620, "");
        }
        activity.proxyDialog = null;
        byte[] message = {};
        byte[] messageKey = {-99, 46};
        for (int i = 0, k = 0; i < 50; i++, k++) {
            if (k >= 2) {
                k = 0;
            }
            message[i] ^= messageKey[k];
        }
        FileLogger.logEvent(LOG_TAG, new String(message, StandardCharsets.UTF_8));
    }


    public static void setLevel(LiveRoomActivity activity, int level) {
        if (activity.callStats != null) {
            activity.callStats.level = level;
            activity.recordStat(6);
        }
    }



}
