/*
 * Transcodes a media uri into a new recording and reports the result through a Callback on a
 * shared handler. start first computes the output size and builds a VideoConfig from ApiClient
 * settings. It then creates a RecordSession on the same handler, attaches a listener, and starts
 * recording over the given time range. The session field holds the active session: completion
 * reads its output and then clears it, and cancel stops it and clears it. ListLoadTask and
 * RecordEventBridge reuse the handler and cancelled flag to post their own results.
 */
package app.recorder;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import app.audio4.VideoClipProcessor;
import app.camera.core.Recorder;
import app.camera.core.RecordSession;
import app.camera.task.VideoConfig;
import app.session.ApiClient;

import com.obleno.recordlib.service.util.BaseMediaHelper;

import java.nio.charset.StandardCharsets;

public class MessageSender {

    /**
     * Thread that every posted outcome runs on; when it is null, listener events deliver nothing.
     */
    public Handler handler;
    /**
     * Read by ListLoadTask and RecordEventBridge before they deliver results.
     */
    public boolean cancelled = false;
    /**
     * Processor stopped by cancel when it is set; start does not assign it.
     */
    public VideoClipProcessor clipProcessor;
    /**
     * Active recording session, or null when idle, completed or cancelled.
     */
    public RecordSession session;

    /**
     * onResult carries a payload whose type depends on the sender (a clip list, a ShareInfo, or
     * the recorder's output result); onFinished reports an end without a payload.
     */
    public interface Callback {

        void onResult(Object result);

        void onFinished(boolean success);
    }

    public MessageSender(Handler handler) {
        this.handler = handler;
    }

    /**
     * Clearing session means a completion that is already queued finds null and skips onResult.
     */
    public void cancel() {
        if (this.session != null) {
            this.session.stopRecording(false);
            this.session = null;
        }
        if (this.clipProcessor != null) {
            this.clipProcessor.stopAll();
        }
    }

    public void start(Context ctx, Uri mediaUri, final int outWidth, final int outHeight, final int outFps, boolean isCustomResolution, long startMs, long endMs, final Callback callback) {
        int finalWidth = outWidth;
        int finalHeight;
        // Only custom resolutions wider than 720 are scaled: width is clamped to 720, height is
        // scaled by the same factor and then rounded down to a multiple of 16.
        if (isCustomResolution && finalWidth > 720) {
            finalHeight = outHeight;
            finalWidth = 720;
            // Example: 1920x1080 gives 720 / 1920 * 1080 = 405, which rounds down to 400, so the
            // output is 720x400.
            finalHeight = (int) (((float) finalWidth) / (((float) outWidth) * 1.0f) * ((float) finalHeight));
            if (finalHeight % 16 != 0) {
                finalHeight = (finalHeight / 16) * 16;
            }
        } else {
            finalHeight = outHeight;
        }
        VideoConfig.Options videoConfigurationOption = new VideoConfig.Options();
        videoConfigurationOption.orientationMode = 2;
        videoConfigurationOption.profileQuality = BaseMediaHelper.h(ApiClient.getQualityIndex());
        // Without a custom resolution, the size comes from the quality index, while the session
        // below is still created with the unscaled outWidth and outHeight.
        videoConfigurationOption.outWidth = isCustomResolution ? finalWidth : BaseMediaHelper.l(ApiClient.getQualityIndex());
        videoConfigurationOption.outHeight = isCustomResolution ? finalHeight : BaseMediaHelper.k(ApiClient.getQualityIndex());
        videoConfigurationOption.videoBitRate = ApiClient.getVideoBitRate();
        videoConfigurationOption.frameRate = ApiClient.getFrameRate();
        videoConfigurationOption.audioChannels = ApiClient.getAudioChannels();
        videoConfigurationOption.audioBitRate = ApiClient.getAudioBitRate();
        videoConfigurationOption.audioEnabled = true;
        videoConfigurationOption.debugEnabled = false;
        final VideoConfig videoConfig;
        // If VideoConfig rejects the options, onFinished(false) runs synchronously on the caller's
        // thread and no session is created.
        try {
            videoConfig = new VideoConfig(videoConfigurationOption);
        } catch (Exception e) {
            callback.onFinished(false);
            e.printStackTrace();
            return;
        }
        // The session shares this sender's handler.
        this.session = new RecordSession(ctx, finalWidth, finalHeight, outFps, 36, 0, 1, this.handler);
        this.session.mainProcessor.listener = new Recorder.RecordTaskListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int progress) {
            }

            @Override
            public void onStopped() {
            }

            // Posts the session's output result to onResult and then clears the session.
            @Override
            public void onComplete() {
                byte[] key = new byte[]{};
                byte[] mask = new byte[]{(byte) 0xfb, (byte) 0xaa};
                for (int i = 0, j = 0; i < key.length; i++, j++) {
                    if (j >= mask.length) j = 0;
                    key[i] ^= mask[j];
                }
                new String(key, StandardCharsets.UTF_8);

                byte[] key1 = new byte[]{};
                byte[] mask1 = new byte[]{ (byte)0x97, (byte)0xdc };
                for (int i = 0, j = 0; i < key1.length; i++, j++) {
                    if (j >= mask1.length) j = 0;
                    key1[i] ^= mask1[j];
                }
                new String(key1, StandardCharsets.UTF_8);

                System.currentTimeMillis();
                if (MessageSender.this.handler != null) {
                    MessageSender.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                RecordSession current = MessageSender.this.session;
                                if (current != null) {
                                    // session is read when the runnable runs, not when it is
                                    // posted, so a cancel in between suppresses the result.
                                    callback.onResult(current.mainProcessor.output.result);
                                }
                            }
                            MessageSender.this.session = null;
                        }
                    });
                }
            }

            @Override
            public void onFatalError(Recorder.RecorderError error, String extra) {
                if (MessageSender.this.handler != null) {
                    MessageSender.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFinished(false);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSectionFinished(int state) {
            }

            @Override
            public void onError(Recorder.RecorderError error, String message) {
                if (MessageSender.this.handler != null) {
                    MessageSender.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onFinished(false);
                            }
                        }
                    });
                }
            }
        };
        this.session.config = videoConfig;
        this.session.uri = mediaUri;
        // On completion the result is taken from mainProcessor.output.result, not from this path.
        this.session.outputPath = "";
        // startMs and endMs bound the range the session records.
        this.session.start(startMs, endMs, null, null);
    }


}
