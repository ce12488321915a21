/*
 * Drives a screen-and-microphone recording session. Screen frames from a MediaProjection and audio
 * from an AudioRecord feed a capture layer, whose output flows through OxenRecordCallbacks into
 * OxenPush as header and frame data. init2 must run first to build the capture bridge, router and
 * pusher. startCapture then goes through a foreground capture service on Android Q and later, or
 * calls setupCapture directly. setupCapture fills in the projection, frame buffers and recorder
 * from the config, then configures the router and sets up the pusher, which also connects it.
 */
package com.component.oxen.record;

import android.content.Context;
import android.content.Intent;
import android.media.AudioRecord;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.ResultReceiver;

import com.component.oxen.config.OxenConfig;
import com.component.oxen.frame.OxenFrame;
import com.component.oxen.push.OxenPush;
import com.component.oxen.service.OxenCaptureService;
import com.component.oxen.utils.OxenUtils;

import app.live.ui3.CallbackHolder;
import app.live.ui3.DelayedRefreshTask;

import app.ads.query.Logger2;

import app.record.RecordManager;

import capture.AudioCapture;
import app.capture2.CaptureListener;
import app.capture2.CaptureSession;
import capture.VideoCapture;

import app.zalrenia.OxenComponent;
import app.zalrenia.OxenRouter;

import com.component.oxen.push.PushListener;

public class OxenRecord {

    public interface CaptureCallback {
    }

    /**
     * One listener object serves capture, router and push events. It holds the owning record, so
     * frame callbacks reach whatever pusher is current. Its callback field is what
     * OxenPush.postEventByNative casts to RecordManager.ActivityHostAdapter.
     */
    public static class OxenRecordCallbacks implements CaptureListener, OxenComponent.OxenComponentListener, PushListener {
        public final OxenRecord record;
        public CaptureCallback callback;

        public OxenRecordCallbacks(OxenRecord record) {
            this.record = record;
        }

        @Override
        public void onError(int reason, String message) {
            CaptureCallback callback = this.callback;
            if (callback != null) {
                RecordManager.Listener listener = ((RecordManager.ActivityHostAdapter) callback).manager.listener;
                if (listener != null) {
                    CallbackHolder callbackHolder = (CallbackHolder) listener;
                    callbackHolder.activity.runOnUiThread(new DelayedRefreshTask(callbackHolder));
                }
            }
        }

        @Override
        public void onFrameSize(OxenFrame frame, int width, int height) {
            OxenPush push = record.push;
            if (push != null) {
                push.addHeader(frame, width, height);
            }
        }

        @Override
        public void onFrame(OxenFrame frame, OxenConfig config) {
            OxenPush push = record.push;
            if (push != null) {
                push.addFrame(frame, config);
            }
        }
    }

    public Context context;
    public OxenConfig config;

    public final OxenRecordCallbacks callbacks;
    public CaptureSession captureSession;

    public OxenRouter encoder;
    /**
     * Nothing in this class assigns it; unless it is set from outside before setupCapture,
     * projection, video and audio setup are all skipped.
     */
    public MediaProjectionManager projectionManager;
    public OxenPush push;

    public OxenRecord(Context context, OxenConfig config) {
        this.context = context;
        this.config = config;
        this.callbacks = new OxenRecordCallbacks(this);
    }

    /**
     * Builds the capture bridge with its audio and video captures and starts a dedicated video
     * handler thread. It points capture, router and pusher at the shared callbacks object. It must
     * come before startCapture, because setupCapture reads all of these fields.
     */
    public void init2() {
        Logger2.info("init");

        captureSession = new CaptureSession();
        Context context = this.context;
        captureSession.audioCapture = new AudioCapture();
        captureSession.videoCapture = new VideoCapture();
        ((AudioCapture) captureSession.audioCapture).running.set(false);
        VideoCapture videoCapture = (VideoCapture) captureSession.videoCapture;
        videoCapture.context = context;
        (videoCapture.handlerThread = new HandlerThread("Thread-Oxen-Video-Capture")).start();
        videoCapture.handler = new Handler(videoCapture.handlerThread.getLooper());
        // -4 is Process.THREAD_PRIORITY_DISPLAY
        android.os.Process.setThreadPriority(videoCapture.handlerThread.getThreadId(), -4);

        AudioCapture audioCapture = (AudioCapture) captureSession.audioCapture;
        if (audioCapture != null) {
            audioCapture.listener = callbacks;
        }
        if (videoCapture != null) {
            videoCapture.listener = callbacks;
        }

        encoder = new OxenRouter();
        encoder.init();
        encoder.listener = callbacks;

        push = new OxenPush();
        push.init();
        push.setOnPushListener(callbacks);
    }

    public void startCapture(int code, Intent data) {
        Logger2.debug("onCaptureForResult : code %d, data %s", code, data);

        // From Android Q on, capture runs through OxenCaptureService, started in the foreground
        // with the config. setupCapture waits for the service to report result code 0, and any
        // other code leaves capture unset. The ResultReceiver has no handler, so onReceiveResult
        // runs on whichever thread sends the result.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Logger2.debug("startCaptureService : code %d, data %s", code, data);
            Intent intent = new Intent(context, OxenCaptureService.class);
            intent.putExtra("content", config);
            intent.putExtra("service-result", new ResultReceiver(null) {
                @Override
                public void onReceiveResult(int resultCode, Bundle resultData) {
                    super.onReceiveResult(resultCode, resultData);
                    Logger2.debug("onReceiveResult : code %d, data %s", resultCode, resultData);
                    if (resultCode == 0) {
                        setupCapture(code, data);
                    }
                }
            });
            context.startForegroundService(intent);
        } else {
            setupCapture(code, data);
        }
    }

    public final void setupCapture(int code, Intent data) {
        Logger2.debug("captureSetup : code %d, data %s", code, data);
        Logger2.info("setup  code data");

        CaptureSession holder = captureSession;
        // Projection, video and audio setup need both the bridge and the projection manager; the
        // router and pusher below are configured either way.
        if (holder != null && projectionManager != null) {
            MediaProjection projection = projectionManager.getMediaProjection(code, data);
            OxenConfig config = this.config;

            VideoCapture videoCapture = (VideoCapture) holder.videoCapture;
            if (videoCapture != null) {
                videoCapture.mediaProjection = projection;
                if (config != null) {
                    videoCapture.config = config;
                    videoCapture.videoMode = config.videoMode;
                    // Frame spacing comes from the frame rate: 30 fps gives 1000 / 30 ≈ 33.3 ms.
                    videoCapture.frameRate = 1000.0F / config.framerate;
                    // One raw frame needs bits per pixel times pixel count over 8 bytes; at 12
                    // bits per pixel, 1280x720 needs 12 * 921600 / 8 = 1,382,400 bytes.
                    int pixels = config.width * config.height;
                    // 35 is ImageFormat.YUV_420_888
                    int frameSize = OxenUtils.getBitsPerPixel(35) * pixels / 8;
                    (videoCapture.frame = new OxenFrame(frameSize)).frameType = OxenFrame.OxenFrameType.VIDEO;
                }
            }

            AudioCapture audioCapture = (AudioCapture) holder.audioCapture;
            if (audioCapture != null) {
                if (config == null) {
                    Logger2.warn("AudioCapture init Audio fail , config is null");
                } else {
                    try {
                        // Bytes per sample frame are channel count times bytes per sample, so
                        // 16-bit stereo gives 2 * 2 = 4.
                        audioCapture.bytesPerFrame = OxenUtils.getAudioChannelCount(config.channelConfig)
                                * OxenUtils.getBytesPerSample(config.audioFormat);
                        int minBufferSize = AudioRecord.getMinBufferSize(config.sampleRate, config.channelConfig, config.audioFormat);
                        // Aims for 1024 sample frames, raised to the device minimum rounded up to
                        // a multiple of 1024 when smaller: 4 * 1024 = 4096 under a minimum of 7104
                        // becomes ceil(6.94) * 1024 = 7168.
                        int bufferSize = audioCapture.bytesPerFrame * 1024;
                        if (bufferSize < minBufferSize) {
                            bufferSize = (int) (Math.ceil(minBufferSize / 1024.0F) * 1024.0);
                        }
                        Logger2.debug("AudioCapture init Audio: min buffer size %d,buffer size %d", minBufferSize, bufferSize);
                        // source 1 is MediaRecorder.AudioSource.MIC
                        AudioRecord record = new AudioRecord(1, config.sampleRate, config.channelConfig, config.audioFormat, bufferSize * 2);
                        // state 1 is AudioRecord.STATE_INITIALIZED
                        if (1 != record.getState()) {
                            record.release();
                            Logger2.error("AudioCapture init Audio fail %d", record.getState());
                        } else {
                            // The recorder's internal buffer is twice bufferSize, while each audio
                            // frame holds bufferSize bytes.
                            audioCapture.frame = new OxenFrame(bufferSize);
                            audioCapture.frame.frameType = OxenFrame.OxenFrameType.AUDIO;
                            audioCapture.config = config;
                            audioCapture.audioRecord = record;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logger2.error("AudioCapture init Audio fail %s", e.getCause());
                    }
                }
            }
        }

        // Runs even when capture setup was skipped; the pusher's setup also connects it, so the
        // stream starts connecting here.
        if (encoder != null) {
            encoder.configure(config);
        }

        if (push != null) {
            push.setup(config);
        }
    }
}
