package app.main;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.FragmentManager;

import com.beldetia.common.http.HttpManager;
import com.beldetia.filter.view.FilterItemView;
import com.beldetia.live.activity.uplivend.fragment.NewUpLiveEndFragment;
import com.beldetia.live.activity.viewmodel.LiveRoomDataViewModel;
import com.beldetia.live.utils.classload.ImageUtils;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.beldetia.user.fra.BaseFra;
import com.lorbenix.lmdialogcomponent.LMDialogFragmentProxy;
import com.galvatix.video.chat.vcall.host.HostVCallHintManage;
import app.ui.FrameRotateAnimationView;
import app.livechat.LiveRoomFragment3;

import app.effect.EffectPanelDialog;
import app.effect.RecentStickerGridFragment;
import app.effect.StickerItemView;
import app.effect.StickerItem;

import app.share.LivePrepareFragment;

import app.listeners.QosStatsCollector;
import app.live.ui3.ApiResponse;
import app.live.ui3.DialogCancelListener;
import app.live.ui3.DialogDismissListener4;
import app.live.ui3.JsonRequestTask;

import app.dialog6.TextValidator;
import app.aimode.model.BitmapTaskQueue;
import app.attribute.request.KeyValuePair;
import beauty.BeautyConfig;
import beauty.FilterItem;
import callback.LiveRoomView;
import app.camera.core.AudioRecorder;
import app.chat7.ChatQuery;
import app.common.CommonHelper;
import config.AccountManager2;
import app.core3.AppManager;
import app.crop2.ShareCallback;
import crypto.StringDecoder;
import app.download2.CacheManager;
import download.EventListener;
import app.download2.EventRecord;
import event.EventBus;
import app.facetrack.StickerPreloader;
import helper.LiveHelper;
import app.image2.ImageHolder;
import image.ImageLoadListener;
import media.ResultCallback;
import message.StickerListRequest;
import recorder.ProgressListener;
import app.service.provider.ProviderFacade;
import app.remote2.PageCache;
import render.CameraRenderer;
import render.FrameRenderer;
import app.render.RenderHandler;
import app.net.request6.CallRequest;
import app.net.request6.TipsRequest;
import app.res.ResourceProvider;
import app.session.UserManager;
import settings.SettingsStore;
import app.support2.Preferences;
import app.text.TextBuilder;
import app.chat.tip.TipCallbackSource;
import app.download4.ImageUploader;
import app.util.AppUtils;
import util.CallStats;
import app.util.CryptoTables;
import app.util.StatsReporter;
import app.util3.ToastUtils;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class LiveRoomActivity extends BaseLiveRoomActivity implements LiveRoomView, LiveRoomFragment3.LiveRoomControl, ProgressListener, AudioRecorder.RecorderStateListener, AudioRecorder.AudioCallback, PageCache.PageView, TipCallbackSource,
        ChatFraSdk.ChatListener, EventListener, ShareCallback, ImageUploader.UploadListener {
    public static final String LOG_TAG;
    public static final String TAG;
    public BitmapTaskQueue bitmapTaskQueue;
    public CallStats callStats;
    public LivePrepareFragment audienceController;
    public NewUpLiveEndFragment endFragment;
    public int pendingAction;
    public BaseFra baseFragment;
    public AudioRecorder playerController;
    public long startTime2;
    public LiveRoomDataViewModel roomViewModel;
    public ChatQuery chatQuery;
    public ArrayList<FilterItem> filterItems;
    public LiveHelper liveHelper;
    public EffectPanelDialog dialogFragmentProxy;
    public QosStatsCollector qosCollector;
    public FrameRotateAnimationView rotateAnimation;
    public ViewGroup containerView;
    public int screenWidth;
    public int overlayX;
    public int overlayY;
    public int overlayWidth;
    public int orientation;
    public String anchorId2;
    public ApiResponse audioSource;
    public ApiResponse cacheA;
    public int levelValue;
    public ApiResponse cacheC;
    public ApiResponse cacheD;
    public int retryCount;
    public int retryCount2;
    public int bufferInterval;
    public int tipCount;
    public String anchorName;
    public int roomType;
    public HostVCallHintManage vcallHintManager;
    public boolean previewStarted;
    public boolean hasVideoFeed = false;
    public String currentAnchor = "";
    public boolean paused = false;
    public String sessionTag = "";
    public String extraTag = "";
    public long startTime3 = 0L;
    public boolean reported = false;
    public int loadCount = 0;
    public int failCount = 0;
    public long lastCheckTime = 0L;
    public Runnable balanceCheckRunnable = new Runnable() {
        @Override
        public void run() {
            if (UserManager.instance.getCurrentUser().balance == 0.0) {
                LiveRoomActivity activity = LiveRoomActivity.this;
                JsonRequestTask task = new JsonRequestTask(activity.anchorId2, activity.getSessionUrl(), null);
                HttpManager.getInstance().send(task);
            }
        }
    };
    public boolean panelShowing = false;
    public LiveEvents.Listener eventsListener = new LiveEvents.Listener() {};
    public BeautyConfig aiStatus = null;
    public StickerBean selectedSticker = null;
    public StickerBean fallbackSticker = null;
    public List<StickerItem> recentUsers = null;
    public List<StickerItem> blockedUsers = null;
    public int rankIndex = 0;
    public ConcurrentHashMap<String, Long> clickTimes = new ConcurrentHashMap<>();
    public AtomicBoolean isMicOn = new AtomicBoolean(false);
    public AtomicBoolean isCameraOn = new AtomicBoolean(false);
    public AtomicBoolean isRecentLoading = new AtomicBoolean(false);

    public interface ControlListener {
        void onDismiss3();

        void onShown();
    }

    // Opens the sticker, filter and beauty panel and requests the lists it still lacks.
    public void showPanel(int action, FragmentManager manager, ControlListener listener) {
        pendingAction = action;
        if (manager != null) {
            if (!StickerPreloader.InstanceHolder.INSTANCE.isEnabled()) {
                ProviderFacade.provider.isTypeFive();
                Context baseContext = getBaseContext();
                ResourceProvider resources = ResourceProvider.getInstance();
                Object[] formatArgs = new Object[1];
                StringBuilder builder = androidx.media3.exoplayer.drm.a_2.a(0);
                byte[] data = {-7};
                byte[] key = {-36, -120};
                int i = 0;
                int j = 0;
                while (i < 1) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] ^= key[j];
                    i++;
                    j++;
                }
                Charset charset = StandardCharsets.UTF_8;
                formatArgs[0] = builder.append(new String(data, charset)).toString();
                ToastUtils.showToastText(baseContext, resources.getFormattedString(com.plusme.live.R.string.cgq, formatArgs), 0);
                return;
            }
            SettingsStore.putBoolean(AccountManager2.KEY_PANEL, false);
            AppUtils.reportPlay(getSessionUrl(), pendingAction, 1);
            BeautyConfig beautyConfig = aiStatus;
            StickerBean sticker = selectedSticker;
            List<StickerItem> stickers = recentUsers;
            ArrayList<FilterItem> filters = filterItems;
            int filterIndex = rankIndex;
            int page = screenWidth;
            StickerBean appliedSticker = fallbackSticker;
            EffectPanelDialog panel = new EffectPanelDialog();
            panel.selectedSticker = sticker;
            panel.beautyData = beautyConfig;
            panel.stickers = stickers;
            panel.filterItems = filters;
            panel.startPage = page;
            panel.recentSelectedSticker = appliedSticker;
            panel.selectedFilterIndex = filterIndex;
            dialogFragmentProxy = panel;
            int smooth = overlayX;
            int whiten = overlayY;
            int ruddy = overlayWidth;
            int sharpen = orientation;
            panel.beautySmooth = smooth;
            panel.beautyWhiten = whiten;
            panel.beautyRuddy = ruddy;
            panel.beautySharpen = sharpen;
            panel.listener = new EffectPanelDialog.EffectPanelListener() {
                @Override
                public void onStickerSelected(View view, StickerItem item) {
                    if (view != null && view instanceof StickerItemView) {
                        StatsReporter.report(318, TextUtils.isEmpty(item.id) ? "" : item.id, LiveRoomActivity.this.getSessionUrl(), LiveRoomActivity.this.isLiveMode());
                        StickerItemView itemView = (StickerItemView) view;
                        byte status = itemView.getStatus();
                        if (1 != status && 5 != status) {
                            if (3 == status || 2 == status) {
                                StickerItem stickerData = itemView.getData();
                                if (stickerData != null) {
                                    LiveRoomActivity.downloadFile(LiveRoomActivity.this, stickerData);
                                    LiveRoomActivity.this.clickTimes.put(stickerData.id, System.currentTimeMillis());
                                    itemView.setStatus((byte) 4);
                                }
                            }
                        } else {
                            LiveRoomActivity.this.selectSticker(itemView.getData());
                        }
                        EventBus eventBus = EventBus.getInstance();
                        byte[] data = {};
                        byte[] key = {-104, 23};
                        int length = data.length;
                        int keyLength = key.length;
                        int i = 0;
                        int j = 0;
                        while (i < length) {
                            if (j >= keyLength) {
                                j = 0;
                            }
                            data[i] ^= key[j];
                            i++;
                            j++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        String name = new String(data, charset);
                        byte[] data2 = {34};
                        byte[] key2 = {19, -23};
                        int length2 = data2.length;
                        int keyLength2 = key2.length;
                        int k = 0;
                        int m = 0;
                        while (k < length2) {
                            if (m >= keyLength2) {
                                m = 0;
                            }
                            data2[k] ^= key2[m];
                            k++;
                            m++;
                        }
                        Charset charset1 = StandardCharsets.UTF_8;
                        String value = new String(data2, charset1);
                        eventBus.post(new KeyValuePair(name, value));
                    }
                }

                @Override
                public void onStickerApplied(View view, StickerItem item) {
                    if (!(view instanceof StickerItemView)) {
                        return;
                    }
                    StickerBean current = LiveRoomActivity.this.fallbackSticker;
                    if (current != null && current.id.equalsIgnoreCase(item.id)) {
                        return;
                    }
                    StatsReporter.report(327, TextUtils.isEmpty(item.id) ? "" : item.id, LiveRoomActivity.this.getSessionUrl(), LiveRoomActivity.this.isLiveMode());
                    String id = item.id;
                    byte[] data = {-88};
                    byte[] key = {-104, -83};
                    int i = 0;
                    int j = 0;
                    while (i < 1) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] ^= key[j];
                        i++;
                        j++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    if (id.equals(new String(data, charset))) {
                        LiveRoomActivity activity = LiveRoomActivity.this;
                        if (activity.playerController != null && activity.isPlayerReady()) {
                            LiveRoomActivity.this.playerController.setImage(null);
                        }
                    } else {
                        LiveRoomActivity activity = LiveRoomActivity.this;
                        activity.rankIndex = 0;
                        AudioRecorder controller = activity.playerController;
                        if (controller != null) {
                            controller.setOffset(0, 0);
                        }
                        String url = item.url;
                        ImageHolder image = new ImageHolder();
                        image.url = url;
                        if (!TextUtils.isEmpty(url)) {
                            String lowerUrl = url.toLowerCase();
                            byte[] suffixData = {};
                            StringDecoder decoder = CommonHelper.decoder;
                            if (!lowerUrl.endsWith(decoder.decode(suffixData, new byte[]{}))
                                    && !lowerUrl.endsWith(decoder.decode(new byte[]{}, new byte[]{}))
                                    && !lowerUrl.endsWith(decoder.decode(new byte[]{}, new byte[]{}))) {
                                lowerUrl.endsWith(decoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                        ResultCallback imageCallback = new ResultCallback() {
                            @Override
                            public void onResult(int code, Object result) {
                                LiveRoomActivity activity1 = LiveRoomActivity.this;
                                if (activity1.playerController != null && activity1.isPlayerReady()) {
                                    if (code == 1) {
                                        LiveRoomActivity.this.playerController.setImage(image);
                                    } else {
                                        LiveRoomActivity.this.playerController.setImage(null);
                                    }
                                }
                            }
                        };
                        ImageUtils.load(image.url, -1, -1, new ImageLoadListener(image, imageCallback));
                    }
                    LiveRoomActivity activity = LiveRoomActivity.this;
                    activity.fallbackSticker = item;
                    EffectPanelDialog panel1 = activity.dialogFragmentProxy;
                    if (panel1 != null) {
                        panel1.recentSelectedSticker = item;
                        RecentStickerGridFragment recentFragment = panel1.recentStickerFragment;
                        if (recentFragment != null) {
                            recentFragment.setSelectedSticker(item);
                        }
                    }
                }

                @Override
                public void onBeautyChanged(BeautyConfig config) {
                    LiveRoomActivity activity = LiveRoomActivity.this;
                    activity.aiStatus = config;
                    int smoothLevel = config.smoothLevel;
                    int lipLevel = config.lipLevel;
                    int secondSmoothLevel = config.secondSmoothLevel;
                    int brightLevel = config.brightLevel;
                    AudioRecorder controller = activity.playerController;
                    if (controller != null) {
                        controller.setParam(2, brightLevel);
                        LiveRoomActivity.this.playerController.setParam(1, smoothLevel);
                        LiveRoomActivity.this.playerController.setParam(4, secondSmoothLevel);
                        LiveRoomActivity.this.playerController.setParam(3, lipLevel);
                    }
                    AccountManager2.getInstance().applyFilter(LiveRoomActivity.this.aiStatus.getValues());
                }

                @Override
                public boolean onFilterChecking(View view, FilterItem filter, int position) {
                    if (view != null && view instanceof FilterItemView) {
                        StickerBean current = LiveRoomActivity.this.fallbackSticker;
                        if (current != null) {
                            String id = current.id;
                            byte[] data = {76};
                            byte[] key = {124, 45};
                            int i = 0;
                            int j = 0;
                            while (i < 1) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                                i++;
                                j++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            if (!id.equalsIgnoreCase(new String(data, charset))) {
                                return false;
                            }
                        }
                        int flag = TextValidator.resolveFlag(LiveRoomActivity.this.hasVideoFeed);
                        LiveRoomActivity activity = LiveRoomActivity.this;
                        activity.rankIndex = position;
                        if (position == 0) {
                            AudioRecorder controller = activity.playerController;
                            if (controller != null) {
                                controller.setOffset(filter.value, flag);
                            }
                            return true;
                        }
                        StatsReporter.report(328, String.valueOf(filter.filterId), LiveRoomActivity.this.getSessionUrl(), LiveRoomActivity.this.isLiveMode());
                        FilterItemView itemView = (FilterItemView) view;
                        byte status = itemView.getStatus();
                        if (1 != status && 5 != status) {
                            if (3 != status && 2 != status) {
                                return false;
                            }
                            String filterKey = filter.key;
                            EventRecord.Builder builder = new EventRecord.Builder(filterKey);
                            byte[] data = {};
                            byte[] key = {31, 79};
                            int i = 0;
                            int j = 0;
                            while (i < 9) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] ^= key[j];
                                i++;
                                j++;
                            }
                            Charset charset = StandardCharsets.UTF_8;
                            builder.subPath = new String(data, charset);
                            builder.autoStart = true;
                            builder.allowMobile = true;
                            builder.showProgress = false;
                            builder.overwrite = false;
                            builder.priority = 2;
                            EventRecord record = new EventRecord(builder);
                            CacheManager.Holder.INSTANCE.sendRequest(record);
                            itemView.setStatus((byte) 4);
                            return false;
                        }
                        if (LiveRoomActivity.this.playerController != null) {
                            CacheManager cacheManager = CacheManager.Holder.INSTANCE;
                            String filterKey = filter.key;
                            byte[] data = {};
                            StringDecoder decoder = CryptoTables.tableL;
                            String path = TextBuilder.newBuilderWith(cacheManager.resolveCachedPath(filterKey, decoder.decode(data, new byte[]{}), false)).append(filter.suffix).toString();
                            decoder.decode(new byte[]{}, new byte[]{});
                            decoder.decode(new byte[]{},
                                    new byte[]{});
                            FrameRenderer renderer = LiveRoomActivity.this.playerController.renderer;
                            if (renderer != null) {
                                RenderHandler handler = ((CameraRenderer) renderer).getHandler();
                                if (handler != null) {
                                    Message message = handler.obtainMessage(26);
                                    message.obj = path;
                                    message.arg1 = flag;
                                    handler.dispatch(message);
                                }
                            }
                        }
                        AppUtils.reportProgress(LiveRoomActivity.this.getSessionUrl(), LiveRoomActivity.this.pendingAction, position, filter.filterId);
                    }
                    return true;
                }

                @Override
                public void onPageSelected(int page) {
                    LiveRoomActivity activity = LiveRoomActivity.this;
                    activity.screenWidth = page;
                    AppUtils.reportPlay(activity.getSessionUrl(), LiveRoomActivity.this.pendingAction, page + 2);
                }
            };
            panel.dismissListener = new DialogDismissListener4(this, listener);
            panel.cancelListener = new DialogCancelListener(this, listener);
            byte[] tagData = {};
            byte[] tagKey = {-123, 112};
            int i = 0;
            int j = 0;
            while (i < 29) {
                if (j >= 2) {
                    j = 0;
                }
                tagData[i] ^= tagKey[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            panel.show2(manager, new String(tagData, charset));
            Preferences.getInstance(AppManager.application).putBoolean(Preferences.KEY_FLAG, true);
            listener.onShown();
            LivePrepareFragment prepareFragment = audienceController;
            if (prepareFragment != null) {
                prepareFragment.updateCoverVisibility(false);
            }
            List<StickerItem> loadedStickers = recentUsers;
            if ((loadedStickers == null || loadedStickers.isEmpty()) && !isMicOn.getAndSet(true)) {
                String token = UserManager.instance.getToken();
                ResultCallback stickerCallback = new ResultCallback() {
                    @Override
                    public void onResult(int code, Object result) {
                        LiveRoomActivity.this.isMicOn.set(false);
                        LiveRoomActivity.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 1) {
                                    Object response = result;
                                    if (response != null && response instanceof StickerListRequest.StickerListHolder) {
                                        LiveRoomActivity.this.recentUsers = ((StickerListRequest.StickerListHolder) response).stickers;
                                        // Leading placeholder entry of the sticker list
                                        StickerItem placeholder = new StickerItem();
                                        placeholder.name = "";
                                        byte[] data = {39};
                                        byte[] key = {23, -13};
                                        int i = 0;
                                        int j = 0;
                                        while (i < 1) {
                                            if (j >= 2) {
                                                j = 0;
                                            }
                                            data[i] ^= key[j];
                                            i++;
                                            j++;
                                        }
                                        Charset charset1 = StandardCharsets.UTF_8;
                                        placeholder.id = new String(data, charset1);
                                        LiveRoomActivity.this.recentUsers.add(0, placeholder);
                                        LiveRoomActivity activity = LiveRoomActivity.this;
                                        List<StickerItem> stickerList = activity.recentUsers;
                                        LMDialogFragmentProxy proxy = activity.dialogFragmentProxy;
                                        if (proxy != null && !proxy.cancelable && stickerList != null && !stickerList.isEmpty()) {
                                            EffectPanelDialog panel1 = activity.dialogFragmentProxy;
                                            panel1.stickers = stickerList;
                                            panel1.refreshData();
                                            if (!Preferences.getInstance(AppManager.application).getBoolean(Preferences.KEY_FLAG, false)
                                                    && stickerList.size() > 1) {
                                                StickerItem firstSticker = stickerList.get(1);
                                                if (firstSticker != null) {
                                                    CacheManager cacheManager = CacheManager.Holder.INSTANCE;
                                                    String url = firstSticker.url;
                                                    byte[] dirData = {};
                                                    byte[] dirKey = {-118, -101};
                                                    int k = 0;
                                                    int m = 0;
                                                    while (k < 10) {
                                                        if (m >= 2) {
                                                            m = 0;
                                                        }
                                                        dirData[k] ^= dirKey[m];
                                                        k++;
                                                        m++;
                                                    }
                                                    Charset charset2 = StandardCharsets.UTF_8;
                                                    if (cacheManager.isCached(url, new String(dirData, charset2), firstSticker.id, false)) {
                                                        activity.selectSticker(firstSticker);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        });
                    }
                };
                StickerListRequest stickerRequest = new StickerListRequest(token, stickerCallback);
                HttpManager.getInstance().send(stickerRequest);
            }
            ArrayList<FilterItem> loadedFilters = filterItems;
            if ((loadedFilters == null || loadedFilters.isEmpty()) && !isCameraOn.getAndSet(true)) {
                ResultCallback filterCallback = new ResultCallback() {
                    @Override
                    public void onResult(int code, Object result) {
                        LiveRoomActivity.this.isCameraOn.set(false);
                        LiveRoomActivity.this.mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (code == 1) {
                                    Object response = result;
                                    if (response instanceof TipsRequest.Result2) {
                                        TipsRequest.Result2 filterResult = (TipsRequest.Result2) response;
                                        FilterItem original = new FilterItem();
                                        original.value = 0;
                                        original.type = 0;
                                        filterResult.items.add(0, original);
                                        LiveRoomActivity activity = LiveRoomActivity.this;
                                        activity.filterItems = filterResult.items;
                                        activity.filterItems.get(activity.rankIndex).selected = true;
                                        LiveRoomActivity activity1 = LiveRoomActivity.this;
                                        ArrayList<FilterItem> filterList = activity1.filterItems;
                                        LMDialogFragmentProxy proxy = activity1.dialogFragmentProxy;
                                        if (proxy != null && !proxy.cancelable && filterList != null && !filterList.isEmpty()) {
                                            EffectPanelDialog panel1 = activity1.dialogFragmentProxy;
                                            panel1.filterItems = filterList;
                                            panel1.refreshData();
                                        }
                                    }
                                }
                            }
                        });
                    }
                };
                TipsRequest filterRequest = new TipsRequest(filterCallback);
                HttpManager.getInstance().send(filterRequest);
            }
            if (!canShowPopup()) {
                setListData(null);
            } else {
                List<StickerItem> recent = blockedUsers;
                if (recent != null && !recent.isEmpty()) {
                    setListData(blockedUsers);
                } else if (!isRecentLoading.getAndSet(true)) {
                    ResultCallback recentCallback = new ResultCallback() {
                        @Override
                        public void onResult(int code, Object result) {
                            LiveRoomActivity.this.isRecentLoading.set(false);
                            LiveRoomActivity.this.mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (code == 1) {
                                        Object response = result;
                                        if (response instanceof CallRequest.Result2) {
                                            CallRequest.Result2 recentResult = (CallRequest.Result2) response;
                                            StickerItem placeholder = new StickerItem();
                                            placeholder.name = "";
                                            byte[] data = {-18};
                                            byte[] key = {-34, -64};
                                            int i = 0;
                                            int j = 0;
                                            while (i < 1) {
                                                if (j >= 2) {
                                                    j = 0;
                                                }
                                                data[i] ^= key[j];
                                                i++;
                                                j++;
                                            }
                                            Charset charset1 = StandardCharsets.UTF_8;
                                            placeholder.id = new String(data, charset1);
                                            recentResult.items.add(0, placeholder);
                                            LiveRoomActivity activity = LiveRoomActivity.this;
                                            if (activity.blockedUsers == null) {
                                                activity.blockedUsers = new ArrayList<>();
                                            }
                                            LiveRoomActivity.this.blockedUsers.clear();
                                            LiveRoomActivity.this.blockedUsers.addAll(recentResult.items);
                                            LiveRoomActivity activity1 = LiveRoomActivity.this;
                                            activity1.setListData(activity1.blockedUsers);
                                            return;
                                        }
                                    }
                                    LiveRoomActivity.this.setListData(null);
                                }
                            });
                        }
                    };
                    CallRequest recentRequest = new CallRequest(recentCallback);
                    HttpManager.getInstance().send(recentRequest);
                }
            }
        }
    }
}
