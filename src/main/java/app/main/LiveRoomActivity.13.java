package app.main;

import android.content.Context;
import android.content.Intent;
import android.hardware.display.VirtualDisplay;
import android.media.AudioRecord;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import com.app.immsg.msg.LiveVideoStopMsgContent;
import com.app.immsg.msg.base.BaseContent;
import com.component.oxen.frame.OxenFrame;
import com.component.oxen.push.OxenPush;
import com.component.oxen.record.OxenRecord;
import com.component.oxen.service.OxenCaptureService;
import com.beldetia.common.http.HttpManager;
import com.beldetia.livesdk.ChatFraSdk;
import com.beldetia.show.pages.photo.camera.face.StickerBean;
import app.livechat.AbstractLiveChatFragment;
import app.livechat.ChatPresenter;
import app.livechat.LiveRoomFragment2;
import app.livechat.LiveRoomFragment3;

import app.listeners.QosStatsCollector;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import app.util.AppUtils;
import app.util.StringCodecs;

import app.live.callback2.LiveRoomView;

import app.chat.join.ImageWatcher;

import app.capture2.AudioCapture;
import app.capture2.CaptureSession;
import app.capture2.VideoCapture;
import app.zalrenia.OxenRouter;
import app.crypto.ByteCodec;
import app.live.ui3.ApiResponse;
import app.live.ui3.ServerRequest;
import app.log.LogUtil;
import app.session.LiveApi;
import app.session.UserManager;
import app.stream.MetricsReporter;
import app.chat.tip.TipCallbackSource;
import app.crop2.ShareCallback;
import app.download2.EventListener;
import app.download4.ImageUploader;
import recorder.ProgressListener;
import app.recorder.RecorderController;
import app.record.RecordManager;
import app.remote2.PageCache;

public class LiveRoomActivity extends BaseLiveRoomActivity implements LiveRoomView, LiveRoomFragment3.LiveRoomControl, ProgressListener, RecorderController.RecorderStateListener, RecorderController.AudioCallback, PageCache.PageView, TipCallbackSource, ChatFraSdk.LiveCallback, EventListener, ShareCallback, ImageUploader.UploadListener {

    public static final String TAG;
    public static final String EXTRA_ROOM;
    public static final String EXTRA_SOURCE;
    public int feedType;
    public RecorderController playerController;
    public ProgressBar loadingBar;
    public QosStatsCollector bottomPanel;
    public LiveRoomFragment2 roomFragment;
    public View rootView2;
    public ChatPresenter callInfo;
    public ApiResponse audioSource;
    public String hintText;
    public int headerHeight;
    public ApiResponse cacheD;
    public ApiResponse cacheE;
    public int bottomExtraHeight;
    public boolean hasChatBox;
    public int flagA;
    public boolean audioOnly = false;
    public int roomType = 0;
    public int liveType = 1;
    public boolean isLoading = false;
    public int beautyLevel = 0;
    public String roomId = "";
    public String currentAnchor = "";
    public boolean isMuted = false;
    public boolean hasShown = false;
    public int currentStep = 0;
    public long startTime3 = 0L;
    public RecordManager adapterHolder = null;
    public int callType = 0;
    public StickerBean selectedSticker = null;
    public long enterTime = 0L;

    /**
     * 停止推流
     */
    public final void stopLive(int stopReason) {
        hasShown = false;
        RecorderController controller = playerController;
        if (controller != null) {
            controller.stop();
        }
        RecordManager manager = adapterHolder;
        if (manager != null) {
            OxenRecord recorder = manager.recorder;
            if (recorder != null) {
                LogUtil.info("stop");
                if (Build.VERSION.SDK_INT >= 29) {
                    Context context = recorder.context;
                    Intent intent = new Intent(context, OxenCaptureService.class);
                    recorder.context.stopService(intent);
                }
                CaptureSession session = recorder.captureSession;
                if (session != null) {
                    AudioCapture audioCapture = (AudioCapture) session.audioCapture;
                    if (audioCapture != null) {
                        audioCapture.running.set(false);
                        AudioRecord audioRecord = audioCapture.audioRecord;
                        if (audioRecord != null) {
                            try {
                                LogUtil.info("OxenAudioCapture stop - start");
                                audioRecord.stop();
                                LogUtil.info("OxenAudioCapture stop - end");
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.warn("OxenAudioCapture stop - exception");
                            }
                        }
                    }
                    VideoCapture videoCapture = (VideoCapture) session.videoCapture;
                    if (videoCapture != null) {
                        LogUtil.info("OxenVideoCapture stop - start");
                        VirtualDisplay virtualDisplay = videoCapture.virtualDisplay;
                        if (virtualDisplay != null) {
                            virtualDisplay.release();
                            videoCapture.virtualDisplay = null;
                        }
                        MediaProjection projection = videoCapture.mediaProjection;
                        if (projection != null) {
                            projection.stop();
                            videoCapture.mediaProjection.unregisterCallback(videoCapture.projectionCallback);
                            videoCapture.mediaProjection = null;
                        }
                        LogUtil.info("OxenVideoCapture stop - stop");
                    }
                }
                OxenRouter router = recorder.router;
                if (router != null) {
                    router.stop();
                }
                OxenPush push = recorder.push;
                if (push != null) {
                    push.stop();
                }

                // 释放采集与推流资源
                OxenRecord releasing = manager.recorder;
                CaptureSession releasingSession = releasing.captureSession;
                if (releasingSession != null) {
                    AudioCapture audio = (AudioCapture) releasingSession.audioCapture;
                    if (audio != null) {
                        audio.callback = null;
                        AudioCapture audioToRelease = (AudioCapture) releasingSession.audioCapture;
                        LogUtil.info("OxenAudioCapture release start");
                        audioToRelease.running.set(false);
                        Thread thread = audioToRelease.thread;
                        if (thread != null) {
                            try {
                                thread.interrupt();
                                thread.join();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.error("OxenAudioCapture release - stop handler thread error : %s", e.getMessage());
                            }
                            audioToRelease.thread = null;
                        }
                        AudioRecord audioRecord = audioToRelease.audioRecord;
                        if (audioRecord != null) {
                            try {
                                audioRecord.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.error("OxenAudioCapture release - audioRecord release error : %s", e.getMessage());
                            }
                            audioToRelease.audioRecord = null;
                        }
                        OxenFrame audioFrame = audioToRelease.frame;
                        if (audioFrame != null) {
                            try {
                                audioFrame.release();
                            } catch (Exception e) {
                                e.printStackTrace();
                                LogUtil.error("OxenAudioCapture release - audioFrame release error : %s", e.getMessage());
                            }
                            audioToRelease.frame = null;
                        }
                        LogUtil.info("OxenAudioCapture release end");
                        releasingSession.audioCapture = null;
                    }
                    VideoCapture video = (VideoCapture) releasingSession.videoCapture;
                    if (video != null) {
                        video.callback = null;
                        video.running.set(false);
                        LogUtil.info("OxenVideoCapture release - start");
                        Handler handler = video.handler;
                        if (handler != null) {
                            handler.getLooper().quitSafely();
                            video.handler = null;
                        }
                        ImageReader imageReader = video.imageReader;
                        if (imageReader != null) {
                            imageReader.setOnImageAvailableListener(null, null);
                            video.imageReader.close();
                            video.imageReader = null;
                        }
                        OxenFrame videoFrame = video.frame;
                        if (videoFrame != null) {
                            videoFrame.release();
                            video.frame = null;
                        }
                        LogUtil.info("OxenVideoCapture release - end");
                        releasingSession.videoCapture = null;
                    }
                    releasing.captureSession = null;
                }
                OxenRouter releasingRouter = releasing.router;
                if (releasingRouter != null) {
                    releasingRouter.release();
                    releasing.router = null;
                }
                OxenPush releasingPush = releasing.push;
                if (releasingPush != null) {
                    releasingPush.release();
                    releasing.push = null;
                }
                manager.recorder = null;
            }
            adapterHolder = null;
        }

        int videoOutFrames, videoOutBytes, videoDroppedBytes, videoDroppedFrames,
                videoInFrames;
        int audioOutFrames, audioOutBytes, audioDroppedBytes, audioDroppedFrames;
        long droppedTotal, zeroReports, durationMs;
        QosStatsCollector.StatsRecord currentStats = null;
        if (this.callType > 0) {
            QosStatsCollector collector = bottomPanel;
            if (collector != null) {
                if (collector.currentStats != null) {
                    if (collector.statsCount != 0) {
                        collector.currentStats.droppedTotal /= (long) collector.statsCount;
                    } else {
                        collector.currentStats.droppedTotal = 0L;
                    }
                }
                currentStats = collector.currentStats;
            }
        }
        if (currentStats != null) {
            videoOutFrames = currentStats.videoOutFrames;
            videoOutBytes = currentStats.videoOutBytes;
            videoDroppedBytes = currentStats.videoDroppedBytes;
            videoDroppedFrames = currentStats.videoDroppedFrames;
            videoInFrames = currentStats.videoInFrames;
            audioOutFrames = currentStats.audioOutFrames;
            audioOutBytes = currentStats.audioOutBytes;
            audioDroppedBytes = currentStats.audioDroppedBytes;
            audioDroppedFrames = currentStats.audioDroppedFrames;
            droppedTotal = currentStats.droppedTotal;
            zeroReports = currentStats.zeroReports;
            durationMs = SystemClock.elapsedRealtime() -
                    currentStats.durationMs;
        } else {
            videoOutFrames = 0;
            droppedTotal = 0L;
            zeroReports = 0L;
            videoOutBytes = 0;
            videoDroppedBytes = 0;
            videoDroppedFrames = 0;
            videoInFrames = 0;
            audioOutFrames = 0;
            audioOutBytes = 0;
            audioDroppedBytes = 0;
            audioDroppedFrames = 0;
            durationMs = 0L;
        }

        int videoOutFramesF = Math.min(videoOutFrames, videoInFrames);
        int videoDroppedFramesF = Math.min(videoDroppedFrames, videoInFrames);
        ByteCodec codec = StringCodecs.CODEC;
        MetricsReporter postItem = MetricsReporter.newSendOnly(codec.decode(new byte[]{}, new byte[]{}));
        String sessionKey = codec.decode(new byte[]{}, new byte[]{});
        String uploadUri = getSessionUrl();
        postItem.with(sessionKey, uploadUri == null ? "" : uploadUri);
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(durationMs));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(0L));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(videoOutBytes));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(videoOutFramesF));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(audioOutBytes));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(audioOutFrames));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(videoDroppedFramesF));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(audioDroppedFrames));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(videoDroppedBytes));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Integer.valueOf(audioDroppedBytes));
        String hostKey = codec.decode(new byte[]{}, new byte[]{});
        String hostName = getHostName();
        postItem.with(hostKey, hostName == null ? "" : hostName);
        String tagKey = codec.decode(new byte[]{}, new byte[]{});
        getRoomTag();
        postItem.with(tagKey, "");
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(droppedTotal));
        postItem.params.put(codec.decode(new byte[]{}, new byte[]{}), Long.valueOf(zeroReports));

        postItem.send();

        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        if (!TextUtils.isEmpty(getSessionUrl())) {
            getApplicationContext();
            String sessionUrl = getSessionUrl();
            byte[] data = {};
            byte[] mask = {-8, -75};
            int index = 0;
            int maskIndex = 0;
            while (index < 25) {
                if (maskIndex >= 2) {
                    maskIndex = 0;
                }
                data[index] ^= mask[maskIndex];
                index++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            AppUtils.trackEvent(new String(data, charset));
            String token = UserManager.instance.getToken();
            RemoteCallDispatcher dispatcher = new RemoteCallDispatcher(this);
            LiveApi.ReportRequest request = new LiveApi.ReportRequest(token, sessionUrl, dispatcher);
            HttpManager.getInstance().request(request);
        }
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AbstractLiveChatFragment fragment = roomFragment;
        if (fragment != null) {
            fragment.dismiss();
            fragment.exitRoom();
            fragment.notifyLoadCallback();
            ImageWatcher tipsView = fragment.liveGiftTipsView;
            if (tipsView != null) {
                tipsView.unregister();
            }
            View view = this.rootView2;
            if (view != null) {
                view.setVisibility(View.GONE);
            }

            if (selectedSticker != null) {
                byte[] idData = {-71};
                byte[] idMask = {-119, 5};
                int index = 0;
                int maskIndex = 0;
                while (index < 1) {
                    if (maskIndex >= 2) {
                        maskIndex = 0;
                    }
                    idData[index] ^= idMask[maskIndex];
                    index++;
                    maskIndex++;
                }
                Charset charset = StandardCharsets.UTF_8;
                if (!TextUtils.equals(new String(idData, charset), selectedSticker.id)) {
                    long timestamp2 = System.currentTimeMillis() - enterTime;
                    if (!TextUtils.isEmpty(getSessionUrl())) {
                        byte[] typeData = {};
                        byte[] typeMask = {3, 111};
                        int typeIndex = 0;
                        int typeMaskIndex = 0;
                        while (typeIndex < 4) {
                            if (typeMaskIndex >= 2) {
                                typeMaskIndex = 0;
                            }
                            typeData[typeIndex] ^= typeMask[typeMaskIndex];
                            typeIndex++;
                            typeMaskIndex++;
                        }
                        Charset typeCharset = StandardCharsets.UTF_8;
                        int feedtype = TextUtils.equals(new String(typeData, typeCharset), selectedSticker.type) ? 2 : 1;
                        AppUtils.reportFeed(Integer.parseInt(selectedSticker.id), 2, timestamp2, getSessionUrl(), feedType, feedtype);
                    }
                }
            }
        }
        ChatPresenter presenter = this.callInfo;
        if (presenter != null) {
            // 推送停播消息
            int status = stopReason == 0 ? 1 : 3;
            BaseContent msg = new LiveVideoStopMsgContent(presenter.anchorId, presenter.roomId, presenter.liveId, status);
            msg.setIsMine(true);
            presenter.sendMessage(msg, presenter.liveId);
        }
        RecorderController recorderController = this.playerController;
        if (recorderController != null) {
            recorderController.pendingBuffers.clear();
        }

        QosStatsCollector collector = bottomPanel;
        if (collector != null) {
            collector.stop();
            bottomPanel = null;
        }
    }

    public final void requestLiveInfo(int i) {
        loadingBar.setVisibility(View.VISIBLE);
        recordStat(2);
        ServerRequest request;
        request = new ServerRequest(this, audioOnly, UserManager.instance.getToken(), liveType,
                this.flagA, roomType == 16 ? "" : roomId, new RoomCallback(this, i));
        HttpManager.getInstance().request(request);
    }

    @Override
    public String getRoomTitle() {
        ChatPresenter presenter = callInfo;
        if (presenter != null) {
            return presenter.roomTitle;
        }
        return "";
    }

}
