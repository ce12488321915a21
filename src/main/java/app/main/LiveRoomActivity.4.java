package app.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.projection.MediaProjectionManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import androidx.core.app.ActivityCompat;

import app.widget.RemoteImageView;

import app.camera.task.VideoConfig;
import app.camera.core.AudioRecorder;
import app.remote2.PageCache;
import app.chat.tip.TipCallbackSource;
import download.EventListener;
import app.download2.DownloadEntry;
import app.crop2.ImagePicker;
import app.crop2.ImageCompressor;
import app.crop2.CropHelper;
import app.crop2.ShareCallback;
import app.download4.ImageUploader;
import app.res.ResourceProvider;
import crypto.Strings;
import codec.Decoders;
import config.ConfigStore;
import app.connection.FileLogger;
import logging.RecordLog;
import app.core3.AppManager;
import app.util.AppUtils;
import liveview.LiveRoomView;
import app.livechat.LiveRoomFragment2;
import app.livechat.LiveRoomFragment3;
import app.surface.PlainSurfaceView;
import app.effect.EffectPanelDialog;
import app.effect.StickerGridFragment;
import app.effect.StickerItemView;
import app.live.ui3.CallbackHolder;
import app.live.ui3.ApiResponse;
import app.dialog6.PermissionHelper;
import app.record.RecordManager;
import recorder.ProgressListener;
import tracking.ErrorReporter;
import session.SessionManager;
import overlay.FloatWindow;
import share.ShareManager;
import gift.GiftPlayer;
import util.IdGenerator;

import com.component.oxen.config.OxenConfig;
import com.component.oxen.utils.OxenUtils;
import com.component.oxen.record.OxenRecord;
import com.beldetia.common.resource.LMBitmapHelper;
import com.beldetia.filter.view.FilterItemView;
import com.beldetia.live.activity.dialog.LiveUploadExitDialog;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import com.im.imlogic.IMNetworkHelper;
import com.app.immsg.msg.GroupAudioOperMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ConcurrentHashMap;

public class LiveRoomActivity extends BaseLiveRoomActivity implements LiveRoomView, LiveRoomFragment3.LiveRoomControl,
        ProgressListener, AudioRecorder.RecorderStateListener, AudioRecorder.RenderListener, PageCache.PageView,
        TipCallbackSource, ChatFraSdk.ChatListener, EventListener, ShareCallback, ImageUploader.UploadListener {
    public static final String TAG = "LiveRoomActivity";
    public ViewGroup contentContainer;
    public int pendingAction;
    public AudioRecorder playerController;
    public VideoConfig liveStatusView;
    public long startTime;
    public RoomConfig configHolder;
    public SessionManager sessionManager;
    public EffectPanelDialog dialogFragmentProxy;
    public LiveUploadExitDialog exitDialog;
    public boolean isRecording;
    public ImagePicker presenter;
    public ImageUploader avatarCropper;
    public LiveRoomFragment2 roomFragment;
    public int pendingState;
    public ApiResponse cacheE;
    public ApiResponse cacheD;
    public ApiResponse audioSource;
    public int errorCode;
    public boolean hasChatBox;
    public int roomState;
    public int micState;
    public PlainSurfaceView surfaceView;
    public int bitrate;
    public int cameraFacing3;
    public FloatWindow floatWindow;
    public boolean avatarSet = true;
    public int selectedIndex = 0;
    public int liveType = 1;
    public boolean isPaused = false;
    public int cameraFacing2 = 2;
    public int retryCount = 0;
    public String sessionUrl = "";
    public long lastClickTime = 0L;
    public boolean isMuted = false;
    public int statusCode = 0;
    public int effectIndex = 0;
    public long joinTime = 0L;
    public RemoteImageView bottomPanel2 = null;
    public ShareManager.Listener shareListener = null;
    public RecordManager adapterHolder = null;
    public GiftPlayer giftPlayer = null;
    public long lastReportTime = 0L;
    public boolean firstResume = true;
    public boolean isSurfaceShown = false;
    public final Runnable reloadRunnable = new Runnable() {
        @Override
        public void run() {
            LiveRoomActivity.this.leaveChannel(true, false);
        }
    };
    public RecordBridge emptyHandler = new RecordBridge(null);
    public IMNetworkHelper.IMNetworkInfo networkInfo = null;
    public RecordBusiness.Callback emptyCallback = new RecordBusiness.Callback() {};
    public ConcurrentHashMap<String, Long> clickTimes = new ConcurrentHashMap<>();

    @Override
    public void onEvent(DownloadEntry task) {
        String url = task.title;
        if (TextUtils.isEmpty(url)) return;
        if (dialogFragmentProxy == null || dialogFragmentProxy.dismissed) return;

        StickerItemView stickerItem = null;
        StickerGridFragment gridFragment = dialogFragmentProxy.stickerGridFragment;
        if (gridFragment != null) {
            if (gridFragment.gridView != null) {
                for (int i = 0; i < gridFragment.gridView.getChildCount(); i++) {
                    View view = gridFragment.gridView.getChildAt(i);
                    if (view != null && view instanceof StickerItemView) {
                        StickerItemView itemView = (StickerItemView) view;
                        StickerBean item = itemView.getData();
                        if (item != null) {
                            if (TextUtils.equals(item.url, url)) {
                                stickerItem = itemView;
                                break;
                            }
                        }
                    }
                }
            }
        }

        final FilterItemView filterView = dialogFragmentProxy.findFilterItemView(url);

        if (stickerItem != null) {
            // 贴纸
            if (task.canResume()) {// 下载完成
                final StickerItemView item = stickerItem;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.setStatus((byte) 1);
                    }
                });
                if (clickTimes.get(stickerItem.getData().id) != null) {
                    long duration = System.currentTimeMillis() - clickTimes.get(stickerItem.getData().id).longValue();
                    if (!TextUtils.isEmpty(getSessionUrl())) {
                        byte[] typeBytes = {};
                        byte[] typeKey = {-72, -84};
                        int length = typeBytes.length;
                        int keyLength = typeKey.length;
                        int index = 0;
                        int keyIndex = 0;
                        while (index < length) {
                            if (keyIndex >= keyLength) {
                                keyIndex = 0;
                            }
                            typeBytes[index] ^= typeKey[keyIndex];
                            index++;
                            keyIndex++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        int stickerType = TextUtils.equals(new String(typeBytes, charset), stickerItem.getData().type) ? 2 : 1;
                        AppUtils.reportFeed(Integer.parseInt(stickerItem.getData().id),
                                1, duration, getSessionUrl(), pendingAction, stickerType);
                    }
                }
            } else if (task.status == 2) {// 下载中
                final StickerItemView item = stickerItem;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.setStatus((byte) 4);
                        item.setDownloadProgress(task.getProgress() * 1F / 100);
                    }
                });
            } else if (task.isFinished()) {
                // 处理下载不成功的情况
                final StickerItemView item = stickerItem;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        item.setStatus((byte) 3);
                    }
                });
            }
        } else if (filterView != null) {
            // 滤镜
            if (task.canResume()) {// 下载完成
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        filterView.setStatus((byte) 1);
                    }
                });
            } else if (task.status == 2) {// 下载中
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        byte[] firstBytes = {};
                        byte[] firstKey = {-50, 23};
                        int firstLength = firstBytes.length;
                        int firstKeyLength = firstKey.length;
                        int firstIndex = 0;
                        int firstKeyIndex = 0;
                        while (firstIndex < firstLength) {
                            if (firstKeyIndex >= firstKeyLength) {
                                firstKeyIndex = 0;
                            }
                            firstBytes[firstIndex] ^= firstKey[firstKeyIndex];
                            firstIndex++;
                            firstKeyIndex++;
                        }
                        Charset firstCharset = StandardCharsets.UTF_8;
                        new String(firstBytes, firstCharset);
                        byte[] secondBytes = {};
                        byte[] secondKey = {-109, -70};
                        int secondLength = secondBytes.length;
                        int secondKeyLength = secondKey.length;
                        int secondIndex = 0;
                        int secondKeyIndex = 0;
                        while (secondIndex < secondLength) {
                            if (secondKeyIndex >= secondKeyLength) {
                                secondKeyIndex = 0;
                            }
                            secondBytes[secondIndex] ^= secondKey[secondKeyIndex];
                            secondIndex++;
                            secondKeyIndex++;
                        }
                        Charset secondCharset = StandardCharsets.UTF_8;
                        new String(secondBytes, secondCharset);
                        task.getProgress();
                        String title = task.title;
                        filterView.setStatus((byte) 4);
                        filterView.setProgress(task.getProgress() * 1F / 100);
                    }
                });
            } else if (task.isFinished()) {
                // 处理下载不成功的情况
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        filterView.setStatus((byte) 3);
                    }
                });
            }
        }
    }

    public final boolean isBusy() {
        return isPkMode() || isPreviewMode();
    }

    public final boolean hasActiveRecorder() {
        if (!isVoiceMode() && isNormalMode()) {
            RecordManager manager = adapterHolder;
            if (manager != null && manager.recorder != null) {
                return true;
            }
        }
        return false;
    }

    @Override
    public int getAudioLevel() {
        return liveType;
    }

    public boolean isVoiceMode() {
        return liveType == 2 && hasChatBox;
    }

    public boolean isPlayerPlaying() {
        AudioRecorder recorder = playerController;
        return recorder != null && recorder.isPlaying();
    }

    @Override
    public int getMode() {
        return bitrate;
    }

    public final boolean isNormalMode() {
        if (isVoiceMode()) {
            return false;
        }
        return liveType == 2;
    }

    @Override
    public IMNetworkHelper.IMNetworkInfo getNetworkInfo() {
        return networkInfo;
    }

    @Override
    public void onGroupAudioOperMsg(GroupAudioOperMsgContent content) {
        LiveRoomFragment2 fragment = roomFragment;
        if (fragment != null) {
            fragment.onGroupAudioOper(content);
        }
    }

    public final boolean isSpecialMode() {
        return liveType == 8 && cameraFacing3 == 1;
    }

    @Override
    public void setVolume(int volume) {
        pendingState = volume;
    }

    public boolean startScreenRecord() {
        logString(4);
        if (isNormalMode()) {
            if (playerController != null) {
                playerController.state = AudioRecorder.State.RECORDING;
            }
            surfaceView.setVisibility(View.GONE);

            initRoom();

            RecordManager manager = new RecordManager();
            adapterHolder = manager;
            boolean landscape = cameraFacing2 == 1;

            String description = liveStatusView.description;

            // Video size comes from the remote config as two numbers, with a fallback of 720x1280
            byte[] sizeKeyBytes = {};
            Strings decoder = Decoders.decoder;
            String resolution = ConfigStore.getString(decoder.decode(sizeKeyBytes, new byte[]{}),
                    decoder.decode(new byte[]{},
                    new byte[]{}),
                    decoder.decode(new byte[]{}, new byte[]{}));
            Size size;
            if (!TextUtils.isEmpty(resolution) && resolution.contains(decoder.decode(new byte[]{}, new byte[]{}))) {
                String[] parts = resolution.split(decoder.decode(new byte[]{}, new byte[]{}));
                try {
                    int parsedWidth = Integer.parseInt(parts[0]);
                    int parsedHeight = Integer.parseInt(parts[1]);
                    size = new Size(parsedWidth, parsedHeight);
                } catch (Exception e) {
                    size = new Size(720, 1280);
                }
            } else {
                size = new Size(720, 1280);
            }
            int width = landscape ? Math.max(size.getWidth(), size.getHeight()) : Math.min(size.getWidth(), size.getHeight());
            int height = landscape ? Math.min(size.getWidth(), size.getHeight()) : Math.max(size.getWidth(), size.getHeight());

            byte[] frameRateGroupBytes = {};
            byte[] frameRateGroupKey = {-120, -56};
            int frameRateGroupIndex = 0;
            int frameRateGroupKeyIndex = 0;
            while (frameRateGroupIndex < 15) {
                if (frameRateGroupKeyIndex >= 2) {
                    frameRateGroupKeyIndex = 0;
                }
                frameRateGroupBytes[frameRateGroupIndex] ^= frameRateGroupKey[frameRateGroupKeyIndex];
                frameRateGroupIndex++;
                frameRateGroupKeyIndex++;
            }
            Charset frameRateGroupCharset = StandardCharsets.UTF_8;
            String frameRateGroup = new String(frameRateGroupBytes, frameRateGroupCharset);
            byte[] frameRateNameBytes = {};
            byte[] frameRateNameKey = {-106, -52};
            int frameRateNameIndex = 0;
            int frameRateNameKeyIndex = 0;
            while (frameRateNameIndex < 18) {
                if (frameRateNameKeyIndex >= 2) {
                    frameRateNameKeyIndex = 0;
                }
                frameRateNameBytes[frameRateNameIndex] ^= frameRateNameKey[frameRateNameKeyIndex];
                frameRateNameIndex++;
                frameRateNameKeyIndex++;
            }
            Charset frameRateNameCharset = StandardCharsets.UTF_8;
            int frameRate = ConfigStore.getInt(frameRateGroup, new String(frameRateNameBytes, frameRateNameCharset), 20);

            byte[] bitRateGroupBytes = {};
            byte[] bitRateGroupKey = {15, -4};
            int bitRateGroupIndex = 0;
            int bitRateGroupKeyIndex = 0;
            while (bitRateGroupIndex < 15) {
                if (bitRateGroupKeyIndex >= 2) {
                    bitRateGroupKeyIndex = 0;
                }
                bitRateGroupBytes[bitRateGroupIndex] ^= bitRateGroupKey[bitRateGroupKeyIndex];
                bitRateGroupIndex++;
                bitRateGroupKeyIndex++;
            }
            Charset bitRateGroupCharset = StandardCharsets.UTF_8;
            String bitRateGroup = new String(bitRateGroupBytes, bitRateGroupCharset);
            byte[] bitRateNameBytes = {};
            byte[] bitRateNameKey = {-1, 103};
            int bitRateNameIndex = 0;
            int bitRateNameKeyIndex = 0;
            while (bitRateNameIndex < 23) {
                if (bitRateNameKeyIndex >= 2) {
                    bitRateNameKeyIndex = 0;
                }
                bitRateNameBytes[bitRateNameIndex] ^= bitRateNameKey[bitRateNameKeyIndex];
                bitRateNameIndex++;
                bitRateNameKeyIndex++;
            }
            Charset bitRateNameCharset = StandardCharsets.UTF_8;
            int bitRate = ConfigStore.getInt(bitRateGroup, new String(bitRateNameBytes, bitRateNameCharset), 2000) * 1000;

            String p = IdGenerator.generate(9);
            String u = ResourceProvider.getInstance().getString(com.plusme.live.R.string.zo);
            String r = ResourceProvider.getInstance().getString(com.plusme.live.R.string.zo);

            boolean suc;
            try {
                OxenConfig config = new OxenConfig(null);
                config.width = width;
                config.height = height;
                config.iFrameInterval = 1;
                config.frameRate = frameRate;
                config.bitRate = bitRate;
                config.rotation = 0;
                config.audioBitRate = 68000;
                config.channelCount = 2;
                config.sampleRate = 44100;
                config.audioBitDepth = 16;
                config.colorFormat = OxenUtils.getCodecSupportFormat("video/avc");
                config.notificationIcon = com.plusme.live.R.drawable.ftk;
                config.notificationContent = r;
                config.notificationTitle = u;
                config.notificationChannelId = p;
                config.description = description;
                config.timestamp = OxenUtils.getTimeStamp();
                config.sourceType = 7;
                manager.config = config;
                OxenRecord recorder = manager.recorder = new OxenRecord(this, config);
                OxenRecord.RecordCallback recordCallback = manager.recordCallback;
                OxenRecord.RecordHandler handler = recorder.handler;
                if (handler != null) {
                    handler.callback = recordCallback;
                }
                suc = true;
            } catch (Exception e) {
                e.printStackTrace();
                suc = false;
            }
            if (suc) {
                ErrorReporter.report(ErrorReporter.SCREEN_RECORD);
                RecordManager current = adapterHolder;
                current.callback = new CallbackHolder(this);
                OxenRecord recorder = current.recorder;
                if (recorder != null) {
                    RecordLog.info("setup ");
                    Context context = recorder.context;
                    if (context == null) {
                        RecordLog.warn("context must don't null");
                    } else {
                        MediaProjectionManager projectionManager =
                                (MediaProjectionManager) context.getSystemService("media_projection");
                        recorder.projectionManager = projectionManager;
                        Intent intent = projectionManager.createScreenCaptureIntent();
                        ((Activity) recorder.context).startActivityForResult(intent, 4368);
                    }
                }
            } else {
                byte[] failureBytes = {};
                byte[] failureKey = {-123, 85};
                int failureIndex = 0;
                int failureKeyIndex = 0;
                while (failureIndex < 34) {
                    if (failureKeyIndex >= 2) {
                        failureKeyIndex = 0;
                    }
                    failureBytes[failureIndex] ^= failureKey[failureKeyIndex];
                    failureIndex++;
                    failureKeyIndex++;
                }
                Charset failureCharset = StandardCharsets.UTF_8;
                RecordLog.info(new String(failureBytes, failureCharset));
                exitRoom(6, false, 0, false);
            }
            return true;
        }
        if (isBusy()) {
            surfaceView.setVisibility(View.GONE);
        } else {
            if (surfaceView.getVisibility() == View.GONE) {
                isSurfaceShown = true;
                surfaceView.setVisibility(View.VISIBLE);
            }
        }
        isMuted = true;
        return checkLiveStatus();
    }

    public void launchSystemPicker() {
        if (PermissionHelper.anyPermissionDenied(PermissionHelper.getMediaPermissions())) {
            ActivityCompat.requestPermissions(this, PermissionHelper.getMediaPermissions(), 2);
            return;
        }
        if (avatarCropper == null) {
            avatarCropper = new ImageUploader(this, this);
        }
        if (presenter == null) {
            presenter = new ImagePicker(AppManager.application);
        }
        if (presenter != null) {
            presenter.clearSelection();
            presenter.showPreview = true;
            presenter.circleCrop = ImageCompressor.isCoverCompressEnabled();

            Intent intent = CropHelper.buildGalleryIntent(presenter);
            if (intent != null) {
                try {
                    startActivityForResult(intent, 129);
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] tagBytes = {};
                    byte[] tagKey = {-63, 72};
                    int tagLength = tagBytes.length;
                    int tagKeyLength = tagKey.length;
                    int tagIndex = 0;
                    int tagKeyIndex = 0;
                    while (tagIndex < tagLength) {
                        if (tagKeyIndex >= tagKeyLength) {
                            tagKeyIndex = 0;
                        }
                        tagBytes[tagIndex] ^= tagKey[tagKeyIndex];
                        tagIndex++;
                        tagKeyIndex++;
                    }
                    Charset tagCharset = StandardCharsets.UTF_8;
                    String tag = new String(tagBytes, tagCharset);
                    StringBuilder builder = new StringBuilder();
                    byte[] prefixBytes = {};
                    byte[] prefixKey = {86, 29};
                    int prefixLength = prefixBytes.length;
                    int prefixKeyLength = prefixKey.length;
                    int prefixIndex = 0;
                    int prefixKeyIndex = 0;
                    while (prefixIndex < prefixLength) {
                        if (prefixKeyIndex >= prefixKeyLength) {
                            prefixKeyIndex = 0;
                        }
                        prefixBytes[prefixIndex] ^= prefixKey[prefixKeyIndex];
                        prefixIndex++;
                        prefixKeyIndex++;
                    }
                    Charset prefixCharset = StandardCharsets.UTF_8;
                    FileLogger.e(tag, builder.append(new String(prefixBytes, prefixCharset)).append(e.toString()).toString());
                    CropHelper.showToast();
                }
            } else {
                CropHelper.showToast();
            }
        }
    }

    @Override
    public void onImagePicked(Uri uri) {
        if (avatarCropper != null) {
            if (!avatarSet && uri != null) {
                avatarSet = true;
            }
            Bitmap bitmap = LMBitmapHelper.decodeUri(uri);
            avatarCropper.uploadImage(bitmap, getSessionUrl());
        }
    }
}
