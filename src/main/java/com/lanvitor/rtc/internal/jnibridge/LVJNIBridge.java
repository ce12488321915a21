/*
 * Wraps a native real-time audio/video engine loaded from the library "al". Each public instance
 * method forwards to a native function only when the library loaded, and otherwise returns a fixed
 * fallback (-1, 0, -505 or false). Native code calls back into the private static on...Native
 * methods, passing the WeakReference handed to NCMRtcSetup. Each callback resolves that reference
 * through getJNIBridgeObj and forwards to the LVEventListener set by setListener, or to the mixer
 * callback saved by mixStream. Captured video enters through onCaptureFrame (I420) or
 * OnTextureFrameCaptured (textures), and both need setAVConfig to have supplied the encode size.
 * enterRoom registers a shared network-change receiver that feeds connectivity changes back to
 * native code, and stop unregisters it and exits the room.
 */
package com.lanvitor.rtc.internal.jnibridge;

import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Matrix;
import android.text.TextUtils;

import app.audio.ExternalAudioParams;
import app.audio2.AudioRouter;
import device.CpuMonitor;
import app.push.receiver2.NetworkChangeReceiver;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.callback.LVResultCallback1;
import com.lanvitor.rtc.entity.LVAVConfig;
import com.lanvitor.rtc.entity.LVAudioRecordConfig;
import com.lanvitor.rtc.entity.LVMixStreamConfig;
import com.lanvitor.rtc.entity.LVNetworkProbeContent;
import com.lanvitor.rtc.entity.LVUser;
import com.lanvitor.rtc.entity.LVVideoStatistic;
import com.lanvitor.rtc.internal.listener.LVEventListener;
import com.lanvitor.rtc.internal.render.LVTextureProcessor;
import com.lanvitor.rtc.internal.src.Logging;
import com.lanvitor.rtc.internal.src.RendererCommon;
import com.lanvitor.rtc.internal.src.TextureBufferImpl;
import com.lanvitor.rtc.internal.src.VideoFrame;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;

public class LVJNIBridge {

    public static final int STATE_ACTIVE = 0;

    public static final int STATE_INACTIVE = 1;

    private static final String TAG = "LVJNIBridge";
    /**
     * Written only in the static initializer and read by almost every entry point, so a missing
     * library turns calls into fallback returns instead of UnsatisfiedLinkError at each native
     * call.
     */
    private static volatile boolean mLoadSuccess = false;

    static {
        // Runs once per class load; if loading fails, NCMRtcInit is skipped and every instance of
        // the class stays in fallback mode for the life of the process.
        try {
            System.loadLibrary("al");
            mLoadSuccess = true;
        } catch (UnsatisfiedLinkError unsatisfiedLinkError) {
            mLoadSuccess = false;
        }

        if (mLoadSuccess) {
            NCMRtcInit();
        }
    }

    private long mNativeContext;
    private LVEventListener mEventListener;
    /**
     * Holds only the callback from the latest mixStream call, so a result arriving after a second
     * mixStream goes to the newer callback.
     */
    private LVResultCallback1<Boolean> mMixerCallback = null;
    private Context mContext;
    private CpuMonitor cpuMonitor;
    /**
     * Set by setAVConfig; its encode width and height are the target size for both capture paths,
     * which return 0 without sending the frame while it is null.
     */
    private LVAVConfig avConfig;
    /**
     * Created lazily on the first RGB texture frame under the instance lock, and stopped and set
     * to null by stop and stopPublishing so the next RGB frame builds a new one.
     */
    private LVTextureProcessor textureProcessor;

    public LVJNIBridge(Context context, int logLevel, String logPath) {
        Logging.d(TAG, "LVJNIBridge constructor, logLevel: " + logLevel + ", logDir: " + logPath);
        this.mContext = context;
        // Logging is configured only when a log path is given and the level is valid; levels map
        // as 0 to verbose, 1 to info, 3 to error, 4 to none, and any other valid level (such as 2)
        // to warning, while native code receives the raw integer.
        if (!TextUtils.isEmpty(logPath) && LVConstants.LogLevel.isRightLevel(logLevel)) {
            Logging.Severity severity;
            switch (logLevel) {
                case 0:
                    severity = Logging.Severity.LS_VERBOSE;
                    break;
                case 1:
                    severity = Logging.Severity.LS_INFO;
                    break;
                case 3:
                    severity = Logging.Severity.LS_ERROR;
                    break;
                case 4:
                    severity = Logging.Severity.LS_NONE;
                    break;
                default:
                    severity = Logging.Severity.LS_WARNING;
                    break;
            }
            Logging.d(TAG, "LVJNIBridge constructor, enableLogToDebugOutput logLevel: " + severity);

            // 打开Java层log
            if (mLoadSuccess) {
                Logging.enableLogToDebugOutput(severity);
                // 打开Native层log
                NCMRtcSetCMRtcLogLevel(logLevel, logPath);
            }
        }

        if (mLoadSuccess) {
            // The WeakReference lets native code hold a callback target without keeping the bridge
            // alive; once it is collected, getJNIBridgeObj returns null and callbacks are dropped.
            NCMRtcSetup(new WeakReference<>(this), context);
        }
        // The monitor exists only when CpuMonitor.isEnabled() is true, and release checks the same
        // condition before touching it.
        if (CpuMonitor.isEnabled()) {
            cpuMonitor = new CpuMonitor(context);
        }
    }

    public static void appStateChanged(int state) {
        if (mLoadSuccess) {
            NCMAppStateChanged(state);
        }
    }

    /**
     * Center-crops the buffer to the target aspect ratio, then scales it to the target size. When
     * the size already matches in either orientation, the input is returned unreleased; otherwise
     * the input is released and a new buffer returned, so the caller always owns exactly one
     * buffer afterwards.
     */
    private static VideoFrame.Buffer cropAndScale(int outputWidth, int outputHeight, VideoFrame.Buffer buffer) {
        int inputWidth = buffer.getWidth();
        int inputHeight = buffer.getHeight();
        if ((inputWidth == outputWidth && inputHeight == outputHeight)
                || (inputWidth == outputHeight && inputHeight == outputWidth)) {
            return buffer;
        }
        float srcAspectRatio = (float) inputWidth / (float) inputHeight;
        float dstAspectRatio = (float) outputWidth / (float) outputHeight;
        VideoFrame.Buffer croppedScaledBuffer;
        // Source is wider than the target, so the full height is kept and the width trimmed; for
        // 1280x720 into 640x640, cropWidth = 720 / 640 * 640 = 720 and cropLeft = (1280 - 720) / 2
        // = 280.
        if (srcAspectRatio > dstAspectRatio) {
            int cropWidth = (int) ((float) inputHeight / (float) outputHeight * (float) outputWidth);
            int cropLeft = (inputWidth - cropWidth) / 2;
            int cropTop = 0;
            croppedScaledBuffer =
                    buffer.cropAndScale(cropLeft, cropTop, cropWidth, inputHeight, outputWidth, outputHeight);
        } else {
            // Source is taller than the target, so the full width is kept; for 720x1280 into
            // 640x360, cropHeight = 720 / 640 * 360 = 405 (truncated by the int cast) and cropTop
            // = (1280 - 405) / 2 = 437.
            if (srcAspectRatio < dstAspectRatio) {
                int cropHeight = (int) ((float) inputWidth / (float) outputWidth * (float) outputHeight);
                int cropLeft = 0;
                int cropTop = (inputHeight - cropHeight) / 2;
                croppedScaledBuffer =
                        buffer.cropAndScale(cropLeft, cropTop, inputWidth, cropHeight, outputWidth, outputHeight);
            } else {
                croppedScaledBuffer =
                        buffer.cropAndScale(0, 0, inputWidth, inputHeight, outputWidth, outputHeight);
            }
        }

        // Released only after the new buffer has been derived from it; the early return for a
        // matching size skips this step.
        buffer.release();
        return croppedScaledBuffer;
    }

    public static String getBuildVersion() {
        if (mLoadSuccess) {
            return NCMRtcGetBuildVersion();
        } else {
            // Same marker used by getVersionName and, negated, by getVersionNumber and other
            // methods when the library did not load.
            return "505";
        }
    }

    /**
     * Returns null when the argument is not a WeakReference, when the referent has been collected,
     * or when it is not an LVJNIBridge; every callback treats null as a reason to drop the event.
     */
    private static LVJNIBridge getJNIBridgeObj(Object weakThiz) {
        LVJNIBridge bridgeObj = null;
        if (weakThiz instanceof WeakReference) {
            WeakReference weakRef = (WeakReference) weakThiz;
            if (weakRef.get() instanceof LVJNIBridge) {
                bridgeObj = (LVJNIBridge) weakRef.get();
            }
        }
        return bridgeObj;
    }

    public static String getLogUploadUrl() {
        return NCMLogUploadUrl();
    }

    public static String getVersionName() {
        if (mLoadSuccess) {
            return NCMRtcGetVersionName();
        } else {
            return "505";
        }
    }

    public static int getVersionNumber() {
        if (mLoadSuccess) {
            return NCMRtcGetSDKVersion();
        } else {
            return -505;
        }
    }

    public static void setDebugServerIp(String ip) {
        if (mLoadSuccess) {
            NCMSetDebugServerIp(ip);
        }
    }

    public static void setUseInternationalEnv(boolean useIntEnv) {
        if (mLoadSuccess) {
            NCMRtcUseInternationalEnv(useIntEnv);
        }
    }

    public static void setUseTestEnv(boolean useTestEnv) {
        if (mLoadSuccess) {
            NCMRtcUseTestEnv(useTestEnv);
        }
    }

    private static void onAddRemoterMethodNative(Object weakThiz, Object userDatas) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            if (userDatas instanceof ArrayList) {
                // Each element is cast to LVUser and reported by its own onAddMember call in list
                // order; an argument that is not an ArrayList is ignored.
                for (int i = 0; i < ((ArrayList) userDatas).size(); i++) {
                    LVUser lvUser = (LVUser) ((ArrayList) userDatas).get(i);
                    jniBridgeObj.mEventListener.onAddMember(lvUser);
                }
            }
        }
    }

    /**
     * Native audio data delivered here is discarded; recorded audio reaches the listener through
     * onAudioRecordMixStreamNative instead.
     */
    private static void onAudioDataMethodFromNative(
            Object weakThiz,
            String userId,
            String streamId,
            ByteBuffer data,
            int sampleRate,
            int channels,
            int numberOfFrames,
            int nRecordEnableFlag) {
        // do nothing
    }

    private static void onAudioModeChangeNative(Object weakThiz, int state) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            jniBridgeObj.mEventListener.onAudioModeChange(state);
        }
    }

    private static void onAudioRecordMixStreamNative(Object weakThiz, ByteBuffer data, int sampleRate, int channels, int numberOfFrames, int bytesPerSample, int nRecordEnableFlag) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            // The raw native flag is converted to an AudioRecordType before delivery, so the
            // listener never sees the integer.
            LVConstants.AudioRecordType audioRecordType = LVConstants.AudioRecordType.from(nRecordEnableFlag);
            jniBridgeObj.mEventListener.onAudioRecordFrame(data, sampleRate, channels, numberOfFrames, bytesPerSample, audioRecordType);
        }
    }

    private static void onAudioVolumeNative(Object weakThiz, Object userVolumes) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            // Empty or non-list volume reports are not forwarded, so the listener only receives
            // non-empty lists.
            if (userVolumes instanceof ArrayList && ((ArrayList) userVolumes).size() > 0) {
                jniBridgeObj.mEventListener.onAudioVolume((ArrayList) userVolumes);
            }
        }
    }

    /**
     * Converts the frame to I420 and copies the Y, U and V planes back to back into one new direct
     * buffer. Plane capacities include any row padding, so only the Y stride is passed and the
     * listener must step rows by that stride rather than by the width.
     */
    @Deprecated
    private static long onDisplayFrameMethodFromNative(Object weakThiz,
            VideoFrame videoFrame,
            String userId,
            String streamId) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            VideoFrame.Buffer videoFrameBuffer = videoFrame.getBuffer();
            VideoFrame.I420Buffer i420Buffer = videoFrameBuffer.toI420();
            // 注意视频数据的YU宽度行的像素对齐问题
            ByteBuffer byteBuffer = ByteBuffer.allocateDirect(
                    i420Buffer.getDataY().capacity() +
                            i420Buffer.getDataU().capacity() +
                            i420Buffer.getDataV().capacity()
            );
            byteBuffer.put(i420Buffer.getDataY()).put(i420Buffer.getDataU()).put(i420Buffer.getDataV());
            // Rewinds so the listener reads from the start of the copied planes rather than from
            // the end left by the puts.
            byteBuffer.rewind();
            videoFrame.release();

            // A null stream id is replaced so the listener never receives null here, unlike
            // onFrameFromNative.
            if (streamId == null) {
                streamId = "";
            }
            return jniBridgeObj.mEventListener.onDisplayFrame(
                    byteBuffer,
                    i420Buffer.getWidth(), i420Buffer.getHeight(), i420Buffer.getStrideY(),
                    userId, streamId
            );
        }
        // Returned when no bridge or listener is available, both here and in onFrameFromNative.
        return 0;
    }

    private static void onEnterRoomCompleteNative(Object weakThiz, int result, Object userDatas) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            // The listener always gets a non-null list: the native list when one was passed,
            // otherwise a new empty one.
            ArrayList<LVUser> lvUserList = new ArrayList<>();
            if (userDatas instanceof ArrayList) {
                lvUserList = (ArrayList<LVUser>) userDatas;
            }
            jniBridgeObj.mEventListener.onEnterRoomComplete(result, lvUserList);
        }
    }

    private static void onErrorNative(Object weakThiz, int result) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            jniBridgeObj.mEventListener.onError(result);
        }
    }

    private static void onExitRoomCompleteNative(Object weakThiz) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            jniBridgeObj.mEventListener.onExitRoomComplete();
        }
    }

    private static long onFrameFromNative(Object weakThiz,
            ByteBuffer byteBuffer,
            int width,
            int height,
            int stride,
            String userId,
            String streamId) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            // Passes the native buffer straight through without copying, and the stream id as
            // received, including null.
            return jniBridgeObj.mEventListener.onDisplayFrame(byteBuffer, width, height, stride, userId, streamId);
        }
        return 0;
    }

    private static void onKickOutNative(Object weakThiz, int result, String localizedMessage) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            jniBridgeObj.mEventListener.onKickOff(result, localizedMessage);
        }
    }

    private static void onMicphoneEnabledNative(Object weakThiz, String userId, boolean isEnable) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            jniBridgeObj.mEventListener.onMicphoneEnabled(userId, isEnable);
        }
    }

    private static void onMixerResultMethodNative(Object weakThiz, boolean result) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        // Checks the mixer callback rather than the event listener, so mix results are delivered
        // even when no listener has been set.
        if (jniBridgeObj != null && jniBridgeObj.mMixerCallback != null) {
            jniBridgeObj.mMixerCallback.onResult(result);
        }
    }

    private static void onNetworkProbeContentNative(Object weakThiz, Object networkProbeContent) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            // Probe results of any other type are dropped silently; the two quality-update
            // callbacks below apply the same type check to LVVideoStatistic.
            if (networkProbeContent instanceof LVNetworkProbeContent) {
                jniBridgeObj.mEventListener.onNetworkProbeContent((LVNetworkProbeContent) networkProbeContent);
            }
        }
    }

    private static void onPlayQualityUpdateNative(Object weakThiz, Object videoStatis, String userId) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            if (videoStatis instanceof LVVideoStatistic) {
                jniBridgeObj.mEventListener.onPlayQualityUpdate((LVVideoStatistic) videoStatis, userId);
            }
        }
    }

    private static void onPlayStateUpdateNative(Object weakThiz, String userId, String streamId, int playState) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            jniBridgeObj.mEventListener.onPlayStateUpdate(userId, streamId, playState);
        }
    }

    private static void onPublishQualityUpdateNative(Object weakThiz, Object videoStatis) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            if (videoStatis instanceof LVVideoStatistic) {
                jniBridgeObj.mEventListener.onPublishQualityUpdate((LVVideoStatistic) videoStatis);
            }
        }
    }

    private static void onPublishStateUpdateNative(Object weakThiz, String pubStreamId, int publishState) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            jniBridgeObj.mEventListener.onPublishStateUpdate(pubStreamId, publishState);
        }
    }

    private static void onReceiveRoomMessageNative(Object weakThiz, String userId, String message) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            jniBridgeObj.mEventListener.onReceiveRoomMessage(userId, message);
        }
    }

    private static void onReceivedFirstAudioFrameNative(Object weakThiz, String userId) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            jniBridgeObj.mEventListener.onReceivedFirstAudioFrame(userId);
        }
    }

    private static void onRemoveRemoterMethodNative(Object weakThiz, String userIds) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            // The id string is forwarded as received, with no splitting into individual users.
            jniBridgeObj.mEventListener.onRemoveMember(userIds);
        }
    }

    private static void onRoomDisconnectNative(Object weakThiz, int result) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            jniBridgeObj.mEventListener.onRoomDisconnect(result);
        }
    }

    private static void onRoomReconnectedNative(Object weakThiz) {
        LVJNIBridge jniBridgeObj = getJNIBridgeObj(weakThiz);
        if (jniBridgeObj != null && jniBridgeObj.mEventListener != null) {
            jniBridgeObj.mEventListener.onRoomReconnected();
        }
    }

    /**
     * Returns -1 without the library. OES textures go straight to native code and return 0, with
     * no encode size needed. RGB textures are center-cropped and scaled to the avConfig encode
     * size, then handed to the texture processor, which returns 1, or 0 when avConfig is null.
     */
    public int OnTextureFrameCaptured(int width, int height, int textureId, float[] textureTransformMatrix,
            long timestampNs, String extendParamMap, boolean useOES) {
        if (!mLoadSuccess) {
            return -1;
        }

        if (useOES) { // OES直接NDK上传
            Matrix transformMatrix = null;
            if (textureTransformMatrix != null) {
                transformMatrix = RendererCommon.convertMatrixToAndroidGraphicsMatrix(textureTransformMatrix);
            }
            // The float transform is converted to an android.graphics.Matrix, or left null,
            // because TextureBufferImpl carries the transform in that form.
            TextureBufferImpl videoFrameBuffer = new TextureBufferImpl(
                    width, height, VideoFrame.TextureBuffer.Type.OES,
                    textureId, transformMatrix, null, null, null
            );
            NCMRtcOnTextureFrameCaptured(0, timestampNs, videoFrameBuffer, extendParamMap);
            return 0;
        }
        // RGB纹理先裁剪缩放到编码尺寸，再交给纹理处理器

        synchronized (this) {
            // Locked on the same monitor as stop and stopPublishing, which null this field, so
            // creation cannot interleave with teardown; the processor is created even when
            // avConfig turns out to be null below.
            if (textureProcessor == null) {
                textureProcessor = new LVTextureProcessor(new LVTextureProcessor.OnProcessListener() {
                    @Override
                    public void onBuffer(ByteBuffer buffer, int width, int height, long timestampNs, String extendParamMap) {
                        // Processor output in I420 form goes through the same native entry as
                        // onCaptureFrame, with 0 as the first argument and the current encode
                        // size.
                        NCMRtcOnI420FrameCaptured(0, timestampNs, width, height, avConfig.getVideoEncodeWidth(), avConfig.getVideoEncodeHeight(), buffer, extendParamMap);
                    }

                    @Override
                    public void onTexture(VideoFrame.Buffer videoFrameBuffer, int width, int height, long timestampNs, String extendParamMap) {
                        // Processor output that stays a texture is sent through the same native
                        // entry the OES path uses.
                        NCMRtcOnTextureFrameCaptured(0, timestampNs, videoFrameBuffer, extendParamMap);
                    }
                });
            }
        }

        if (avConfig == null) {
            Logging.d(TAG, "OnTextureFrameCaptured, avConfig is null.");
            return 0;
        }
        Matrix transformMatrix = null;
        if (textureTransformMatrix != null) {
            transformMatrix = RendererCommon.convertMatrixToAndroidGraphicsMatrix(textureTransformMatrix);
        }
        TextureBufferImpl videoFrameBuffer = new TextureBufferImpl(
                width, height, VideoFrame.TextureBuffer.Type.RGB,
                textureId, transformMatrix, null, null, null
        );
        // The input buffer is handed over to cropAndScale; whether it comes back unchanged or
        // replaced, the single release after processing frees whichever buffer remains.
        TextureBufferImpl dstBuffer = (TextureBufferImpl) cropAndScale(
                avConfig.getVideoEncodeWidth(), avConfig.getVideoEncodeHeight(), videoFrameBuffer
        );
        float[] srcMat;
        // The crop transform is turned back into a float array because processTexture takes that
        // form; a null matrix stays null.
        if (dstBuffer.getTransformMatrix() != null) {
            srcMat = RendererCommon.convertMatrixFromAndroidGraphicsMatrix(dstBuffer.getTransformMatrix());
        } else {
            srcMat = null;
        }

        textureProcessor.processTexture(
                dstBuffer.getWidth(), dstBuffer.getHeight(),
                dstBuffer.getTextureId(), srcMat,
                timestampNs, extendParamMap
        );
        dstBuffer.release();
        return 1;
    }

    public void RestartAudioDevice(int direction, int reason) {
        if (mLoadSuccess) {
            NCMRtcRestartAudioDevice(direction, reason);
        }
    }

    public int adjustRecordingSignalVolume(int volume) {
        if (mLoadSuccess) {
            return NCMAdjustRecordingSignalVolume(volume);
        } else {
            return 0;
        }
    }

    /**
     * Runs doAuth on a new thread and waits only until that thread counts down the latch, which
     * doAuth does first. The method therefore returns once the worker has started, not when
     * authentication ends, and the result reaches authCallback on the worker thread. The
     * synchronized modifier serializes these starts, and an interrupt ends the wait silently.
     */
    public synchronized void auth(String user, String sign, JSONObject jsonObject, final LVResultCallback1<Integer> authCallback) {
        CountDownLatch latch = new CountDownLatch(1);
        Thread thread = new Thread(() -> doAuth(latch, jsonObject, user, sign, authCallback));
        thread.start();
        try {
            latch.await();
        } catch (InterruptedException e) {
            // do nothing
        }
    }

    public int autoSyncMicrophoneState(boolean autoSync) {
        if (mLoadSuccess) {
            return NCMAutoSyncMicrophoneState(autoSync);
        } else {
            return -1;
        }
    }

    public void cacheAudioMixingData(ByteBuffer byteBuffer, int length) {
        if (mLoadSuccess) {
            NCMRtcCacheAudioMixingData(byteBuffer, length);
        }
    }

    public void cacheExternalAudioMixingData(byte[] bytes, int dataLen) {
        if (mLoadSuccess) {
            NCMRtcCacheExternalAudioMixingData(bytes, dataLen);
        }
    }

    public void enableAutoPushAVStream(boolean enableFlag) {
        if (mLoadSuccess) {
            NCMEnableAutoPushAVStream(enableFlag);
        }
    }

    public boolean enterRoom(ExternalAudioParams externalAudioParams) {
        if (!mLoadSuccess) {
            return false;
        }

        // A null params object returns false without calling native code, and any non-zero native
        // result also returns false; the fields are passed to the native call in the order shown.
        if (externalAudioParams == null || NCMRtcEnterRoom(
                externalAudioParams.tag,
                externalAudioParams.enabled,
                externalAudioParams.label,
                externalAudioParams.mute,
                externalAudioParams.channelCount,
                externalAudioParams.sampleRate,
                externalAudioParams.codec,
                externalAudioParams.bitrate,
                externalAudioParams.config)
                != 0) {
            return false;
        }

        // The network receiver is registered only after the room was entered successfully, so a
        // failed enterRoom leaves no receiver behind.
        registerNetworkReceiver();
        return true;
    }

    public int getSoundLevelByUserId(String userId) {
        if (mLoadSuccess) {
            return NCMRtcGetSoundLevelByUserId(userId);
        } else {
            return 0;
        }
    }

    public int initAudioMixingCache(Object byteBuffer, int minFreeSize, int percent, int fillFrameSize) {
        // Logs the calling thread id before the call; returns -505 when the library is absent.
        Logging.d(TAG, "initAudioMixingCache: " + Thread.currentThread().getId());
        if (mLoadSuccess) {
            return NCMRtcInitAudioMixingCache(byteBuffer, minFreeSize, percent, fillFrameSize);
        } else {
            return -505;
        }
    }

    public boolean initSDK() {
        return mLoadSuccess;
    }

    public void linkRoom(String roomId, String destRoomId) {
        if (mLoadSuccess) {
            NCMRtcLinkRoom(roomId, destRoomId);
        }
    }

    public void mixStream(LVMixStreamConfig mixStreamConfig, LVResultCallback1<Boolean> mixStreamCallback) {
        // The callback is stored even when the library is missing, but in that case nothing ever
        // calls it.
        this.mMixerCallback = mixStreamCallback;
        if (mLoadSuccess) {
            NCMRtcMixStream(mixStreamConfig);
        }
    }

    public int muteRemoteAudioStream(String uid, boolean mute) {
        if (mLoadSuccess) {
            return NCMMuteRemoteAudioStream(uid, mute);
        } else {
            return -1;
        }
    }

    public int muteRemoteVideoStream(String uid, boolean mute) {
        if (mLoadSuccess) {
            return NCMMuteRemoteVideoStream(uid, mute);
        } else {
            return -1;
        }
    }

    public static void a(LVJNIBridge bridge, CountDownLatch countDownLatch, JSONObject jsonObject, String user, String sign, LVResultCallback1<Integer> authCallback) {
        bridge.doAuth(countDownLatch, jsonObject, user, sign, authCallback);
    }

    private void doAuth(CountDownLatch countDownLatch, JSONObject jsonObject, String user, String sign, final LVResultCallback1<Integer> authCallback) {
        // Counted down before any work so the waiting auth call returns immediately instead of
        // blocking on the native round trip.
        countDownLatch.countDown();
        String params = "";
        // A null JSON object sends an empty parameter string to native code.
        if (jsonObject != null) {
            params = jsonObject.toString();
        }
        if (mLoadSuccess) {
            int result = NCMRtcAuth(user, sign, params);
            Logging.d(TAG, "auth result: " + result);
            if (authCallback != null) {
                authCallback.onResult(result);
            }
        } else {
            if (authCallback != null) {
                // Without the library, the callback still fires, with the -505 marker in place of
                // a native result.
                authCallback.onResult(-505);
            }
        }
    }

    /**
     * Checks run in a fixed order: a missing library returns -1, a null avConfig returns 0, and
     * only then does any publishIndex other than 0 throw. Native code receives both the source
     * size and the avConfig encode size along with the buffer.
     */
    public int onCaptureFrame(
            ByteBuffer i420Buffer,
            int width,
            int height,
            long timestampNs,
            int rotation,
            int publishIndex,
            String extendParamMap) {
        if (!mLoadSuccess) {
            return -1;
        }
        if (avConfig == null) {
            Logging.d(TAG, "onCaptureFrame, avConfig is null.");
            return 0;
        }

        if (publishIndex != 0) {
            throw new IllegalArgumentException("Unsupport frame tpye: " + publishIndex);
        }

        return NCMRtcOnI420FrameCaptured(
                rotation,
                timestampNs,
                width,
                height,
                avConfig.getVideoEncodeWidth(),
                avConfig.getVideoEncodeHeight(),
                i420Buffer,
                extendParamMap);
    }

    public int pushExternalAudioBuffer(byte[] byteBuffer) {
        if (mLoadSuccess) {
            return NCMRtcPushExternalAudioBuffer(byteBuffer);
        } else {
            return -505;
        }
    }

    public void release() {
        // Cleared first, so a later setSpeakerphoneOn on this instance logs and does nothing.
        mContext = null;

        if (mLoadSuccess) {
            NCMRtcFinalize();
        }
        // Under the monitor's lock, the worker is stopped only when it is running, after logging a
        // message built at runtime by the XOR loop below.
        if (CpuMonitor.isEnabled()) {
            CpuMonitor cpuMon = this.cpuMonitor;
            synchronized (cpuMon) {
                if (cpuMon.worker != null) {
                    byte[] message = {-90, -18, -89, -18, -96};
                    byte[] key = {-44, -117};
                    // k wraps to 0 at the end of the key, so message bytes are XORed alternately
                    // with key[0] and key[1]; registerNetworkReceiver and setSpeakerphoneOn build
                    // their strings the same way.
                    for (int i = 0, k = 0; i < message.length; i++, k++) {
                        if (k >= key.length) {
                            k = 0;
                        }
                        message[i] ^= key[k];
                    }
                    Logging.d(CpuMonitor.logTag, new String(message, StandardCharsets.UTF_8));
                    cpuMon.stop();
                }
            }
        }
    }

    public void reportAuthCostTime(int costTimeMs) {
        if (mLoadSuccess) {
            NCMAuthCostMs(costTimeMs);
        }
    }

    /**
     * NetworkChangeReceiver is a single shared instance. The registered guard means only the
     * first caller's listener is installed, and later calls build a listener that is thrown away.
     * Registration uses the application context, which is stored on the receiver so that stop can
     * unregister with the same context.
     */
    private void registerNetworkReceiver() {
        NetworkChangeReceiver receiver = NetworkChangeReceiver.getInstance();
        Context context = mContext;
        NetworkChangeReceiver.NetworkStateListener listener = new NetworkChangeReceiver.NetworkStateListener() {
            @Override
            public void onNetworkTypeChanged() {
                Logging.d(TAG, "onNetworkTypeChanged.");
                // Reached only after enterRoom succeeded, which needed the library, so these
                // native calls skip the load check.
                NCMNetTypeChanged();
            }

            @Override
            public void onNetworkStateUpdate(boolean isConnected) {
                Logging.d(TAG, "onNetworkStateUpdate  connected: " + isConnected);
                NCMRtcSetNetStateUpdate(isConnected);
            }
        };
        if (!receiver.registered) {
            receiver.registered = true;
            // The application context is stored on the receiver rather than the caller's context,
            // so the registration does not keep an activity or other short-lived context alive.
            Context appContext = receiver.context = context.getApplicationContext();
            receiver.listener = listener;
            byte[] action = {-100, -69, -103, -89, -110, -68, -103, -5, -109, -80, -119, -5, -98, -70, -109, -69, -45, -106,
                    -78, -101, -77, -112, -66, -127, -76, -125, -76, -127, -92, -118, -66, -99, -68, -101, -70, -112};
            byte[] key = {-3, -43};
            for (int i = 0, k = 0; i < action.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                action[i] ^= key[k];
            }
            // The intent action is built at runtime with the same alternating two-byte XOR loop
            // before being passed to the IntentFilter.
            appContext.registerReceiver(receiver, new IntentFilter(new String(action, StandardCharsets.UTF_8)));
        }
    }

    public int sendRoomMessage(String message) {
        if (mLoadSuccess) {
            return NCMSendRoomMessage(message);
        } else {
            return -1;
        }
    }

    public void setAVConfig(LVAVConfig avConfig) {
        // A null config is ignored and the previous one stays in effect for both capture paths.
        if (avConfig == null) {
            return;
        }
        // The field keeps the caller's own object, while native code receives the result of
        // clone().
        this.avConfig = avConfig;
        LVAVConfig avConfigClone = avConfig.clone();
        Logging.d(TAG, "setAVConfig: " + avConfigClone.toString());
        if (mLoadSuccess) {
            NCMRtcSetAVConfig(avConfigClone);
        }
    }

    public void setAecMode(LVConstants.Audio3AMode aecMode) {
        if (mLoadSuccess) {
            // The enum ordinal is sent, so reordering the Audio3AMode constants changes the value
            // native code receives; setNsMode depends on this in the same way.
            NCMSetAecMode(aecMode.ordinal());
        }
    }

    public void setAudioMixingMode(int mode) {
        if (mLoadSuccess) {
            NCMRtcSetAudioMixingMode(mode);
        }
    }

    public void setAudioModel(int mode) {
        if (mLoadSuccess) {
            NCMSetAudioModel(mode);
        }
    }

    public void setAudioRecordConfig(LVAudioRecordConfig config) {
        if (mLoadSuccess) {
            NCMRtcSetAudioRecordConfig(config);
        }
    }

    public void setAudioRecordEnable(LVConstants.AudioRecordType... flags) {
        int type = 0;
        // The flag codes are ORed into a single bitmask; calling with no flags sends 0.
        for (LVConstants.AudioRecordType flag : flags) {
            type |= flag.getCode();
        }
        if (mLoadSuccess) {
            NCMRtcSetAudioRecordEnable(type);
        }
    }

    public void setAudioVolumeCallback(boolean enable, int interval) {
        if (mLoadSuccess) {
            NCMRtcSetAudioVolumeCallback(enable, interval);
        }
    }

    public void setEdgeControllerCallback() {
        if (mLoadSuccess) {
            NCMSetEdgeControllerCallback();
        }
    }

    public void setIpInfo(JSONObject ipInfo) {
        if (mLoadSuccess) {
            // The JSON object is sent to native code as its string form.
            NCMRtcSetIpInfo(ipInfo.toString());
        }
    }

    public void setListener(LVEventListener listener) {
        // Stored without a load check; events that arrive before this call, or while the field is
        // null, are dropped by every callback.
        mEventListener = listener;
    }

    public void setNsMode(LVConstants.Audio3AMode nsMode) {
        if (mLoadSuccess) {
            NCMSetNsMode(nsMode.ordinal());
        }
    }

    public void setOpenAudioPlayer(boolean open) {
        if (mLoadSuccess) {
            NCMRtcSetOpenAudioPlayer(open);
        }
    }

    public void setOutPutMute(boolean mute) {
        if (mLoadSuccess) {
            NCMRtcSetAudioOutPutMute(mute);
        }
    }

    public void setPlayQualityMonitorCycle(int secs) {
        if (mLoadSuccess) {
            NCMRtcSetPlayQualityMonitorCycle(secs);
        }
    }

    public void setPlayVolume(String userId, int volume) {
        if (mLoadSuccess) {
            NCMSetPlayVolume(userId, volume);
        }
    }

    public void setPublishQualityMonitorCycle(int secs) {
        if (mLoadSuccess) {
            NCMRtcSetPublishQualityMonitorCycle(secs);
        }
    }

    // 设置是否使用扬声器输出音频
    public void setSpeakerphoneOn(boolean on) {
        // mContext is null after release, which makes this method only log.
        if (mContext != null) {
            AudioRouter audioRouter = AudioRouter.getInstance(mContext);
            // Without an AudioManager on the router, the request is only logged and the speaker
            // state is left unchanged.
            if (audioRouter.audioManager == null) {
                byte[] message = {83, -121, 105, -124, 95, -107, 81, -111, 72, -124, 82, -101, 84, -111, 117, -102, 26, -44,
                        91, -127, 94, -99, 85, -71, 91, -102, 91, -109, 95, -122, 26, -99, 73, -44, 84, -127, 86, -104,
                        20};
                byte[] key = {58, -12};
                for (int i = 0, k = 0; i < message.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    message[i] ^= key[k];
                }
                Logging.d(AudioRouter.TAG, new String(message, StandardCharsets.UTF_8));
            } else {
                byte[] prefix = {-80, -68, -94, -70, -73, -24, -86, -69, -112, -72, -90, -87, -88, -83, -79, -72, -85, -89,
                        -83, -83, -116, -90, -7};
                byte[] key = {-61, -56};
                for (int i = 0, k = 0; i < prefix.length; i++, k++) {
                    if (k >= key.length) {
                        k = 0;
                    }
                    prefix[i] ^= key[k];
                }
                Logging.d(AudioRouter.TAG, new String(prefix, StandardCharsets.UTF_8) + on);
                // The requested state is recorded on the router right away, but applySpeakerphone
                // runs on the router's executor, so the audio route changes after this method
                // returns.
                audioRouter.speakerphoneEnabled = on;
                audioRouter.executor.execute(() -> audioRouter.applySpeakerphone(on));
            }
        } else {
            Logging.d(TAG, "Invalid mContext, need applicationContext");
        }
    }

    public void startPlayingStream(String userId) {
        if (mLoadSuccess) {
            NCMRtcStartPlayingStream(userId);
        }
    }

    public void startPublishing() {
        if (mLoadSuccess) {
            NCMRtcStartPublishing();
        }
    }

    public int startRecorder(String id, String fileName, int maxFileSize) {
        if (mLoadSuccess) {
            return NCMStartRecorder(id, fileName, maxFileSize);
        } else {
            return -1;
        }
    }

    public boolean stop() {
        // 当主动退房时，需要注销网络状态监听器
        NetworkChangeReceiver receiver = NetworkChangeReceiver.getInstance();
        // Runs before the load check, so the receiver is unregistered even when the library is
        // missing. Because the receiver is shared, this unregisters it no matter which bridge
        // registered it, and it uses the context saved at registration.
        if (receiver.registered) {
            receiver.registered = false;
            receiver.context.unregisterReceiver(receiver);
            receiver.listener = null;
        }

        if (!mLoadSuccess) {
            return false;
        }
        // Success means native exit returned 0; the texture processor is torn down after the exit
        // whatever the result.
        boolean result = NCMRtcExitRoom() == 0;
        synchronized (this) {
            if (textureProcessor != null) {
                textureProcessor.stop();
                textureProcessor = null;
            }
        }

        return result;
    }

    public void stopAudioMixing() {
        if (mLoadSuccess) {
            NCMRtcStopAudioMixing();
        }
    }

    public void stopMixStream() {
        if (mLoadSuccess) {
            NCMStopMixStream();
        }
    }

    public void stopPlayingStream(String userId) {
        if (mLoadSuccess) {
            NCMRtcStopPlayingStream(userId);
        }
    }

    public void stopPublishing() {
        // The processor is stopped before native publishing stops, and an RGB texture frame that
        // arrives later creates a new one.
        synchronized (this) {
            if (textureProcessor != null) {
                textureProcessor.stop();
                textureProcessor = null;
            }
        }

        if (mLoadSuccess) {
            NCMRtcStopPublishing();
        }
    }

    public int stopRecorder(String id) {
        if (mLoadSuccess) {
            return NCMStopRecorder(id);
        } else {
            return -1;
        }
    }

    public void unLinkRoom(String roomId, String destRoomId) {
        if (mLoadSuccess) {
            NCMRtcUnLinkRoom(roomId, destRoomId);
        }
    }

    private static native int NCMAdjustRecordingSignalVolume(int volume);

    private static native void NCMAppStateChanged(int appState);

    private native void NCMAuthCostMs(int costTimeMs);

    private static native int NCMAutoSyncMicrophoneState(boolean autoSync);

    private static native void NCMEnableAutoPushAVStream(boolean enable);

    public static native String NCMLogUploadUrl();

    private static native int NCMMuteRemoteAudioStream(String userId, boolean mute);

    private static native int NCMMuteRemoteVideoStream(String userId, boolean mute);

    private native void NCMNetTypeChanged();

    private native int NCMRtcAuth(String user, String sign, String params);

    private native void NCMRtcCacheAudioMixingData(ByteBuffer byteBuffer, int length);

    private native void NCMRtcCacheExternalAudioMixingData(byte[] bytes, int dataLen);

    private native int NCMRtcEnterRoom(String tag, boolean enable, String label, boolean recvOnly, int channels, int rate, int outRate, int muteThreshold, Object bufQueueLen);

    private native int NCMRtcExitRoom();

    private native void NCMRtcFinalize();

    private static native String NCMRtcGetBuildVersion();

    private static native int NCMRtcGetSDKVersion();

    private native int NCMRtcGetSoundLevelByUserId(String userId);

    private static native String NCMRtcGetVersionName();

    private static native void NCMRtcInit();

    private native int NCMRtcInitAudioMixingCache(Object byteBuffer, int minFreeSize, int percent, int fillFrameSize);

    private native void NCMRtcLinkRoom(String roomId, String destRoomId);

    private native void NCMRtcMixStream(Object mixStreamConfig);

    /**
     * needWidth and needHeight receive the avConfig encode size from both onCaptureFrame and the
     * texture processor's I420 output.
     */
    private native int NCMRtcOnI420FrameCaptured(
            int publishIndex,
            long timestampNs,
            int width,
            int height,
            int needWidth,
            int needHeight,
            ByteBuffer i420Buffer,
            String extendParamMap);
    
    private native int NCMRtcOnTextureFrameCaptured(
            int publishIndex,
            long timestampNs,
            Object videoFrameBuffer,
            String extendParamMap);

    private native int NCMRtcPushExternalAudioBuffer(byte[] byteBuffer);

    public native void NCMRtcRestartAudioDevice(int direction, int reason);

    private native void NCMRtcSetAVConfig(Object obj);

    private native void NCMRtcSetAudioMixingMode(int nAudioMixingMode);

    private native void NCMRtcSetAudioOutPutMute(boolean isMute);

    private native void NCMRtcSetAudioRecordConfig(Object mixStreamConfig);

    private native void NCMRtcSetAudioRecordEnable(int recordFlags);

    private native void NCMRtcSetAudioVolumeCallback(boolean enable, int interval);

    private native void NCMRtcSetCMRtcLogLevel(int logLevel, String logDir);

    private native void NCMRtcSetIpInfo(String info);

    private native void NCMRtcSetNetStateUpdate(boolean isConnected);

    private static native void NCMRtcSetOpenAudioPlayer(boolean open);

    private native void NCMRtcSetPlayQualityMonitorCycle(int nCycle);

    private native void NCMRtcSetPublishQualityMonitorCycle(int nCycle);

    /**
     * The first argument is the WeakReference built in the constructor, which is the form
     * getJNIBridgeObj expects as weakThiz in every callback.
     */
    private native void NCMRtcSetup(Object weakThiz, Object weakContext);

    private native void NCMRtcStartPlayingStream(String userId);

    private native void NCMRtcStartPublishing();

    private native void NCMRtcStopAudioMixing();

    private native void NCMRtcStopPlayingStream(String userId);

    private native void NCMRtcStopPublishing();

    private native void NCMRtcUnLinkRoom(String roomId, String destRoomId);

    private static native void NCMRtcUseInternationalEnv(boolean useIntEnv);

    private static native void NCMRtcUseTestEnv(boolean useTestEnv);

    private native int NCMSendRoomMessage(String message);

    public static native void NCMSetDebugServerIp(String ip);

    private native void NCMSetEdgeControllerCallback();

    private native void NCMSetPlayVolume(String userId, int volume);

    private static native int NCMStartRecorder(String id, String fileName, int maxFileSize);

    private native void NCMStopMixStream();

    private static native int NCMStopRecorder(String id);

    public native void NCMSetAudioModel(int model);

    public native void NCMSetAecMode(int aecMode);

    public native void NCMSetNsMode(int nsMode);
}
