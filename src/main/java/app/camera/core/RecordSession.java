package app.camera.core;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.obleno.recordlib.service.model.base.Processor;
import com.obleno.recordlib.service.model.processor.AudioEncoder;
import com.obleno.recordlib.service.model.processor.GLRenderer;
import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;
import com.obleno.recordlib.service.model.processor.VideoEncoder;
import com.obleno.recordlib.service.util.BaseMediaHelper;

import java.io.File;
import java.io.IOException;

import app.camera.task.VideoConfig;
import recorder.RecordManager;

/**
 * Re-encodes a stored video: the engine decodes the source between two times, the renderer draws
 * each frame with the overlays of the record manager, the encoders compress the picture and the
 * sound, and the main processor writes them into the output file. The main processor's task
 * listener hears the start, the end and the errors; the info listener hears the progress.
 */
public class RecordSession {

    /** The owner an export reports back to. */
    public interface Callback2 {
    }

    public final Context context;
    public final int width;
    public final int height;
    public final int rotation;
    /** The playback flags the engine decodes with. */
    public final int flags;
    public final Handler handler;
    /** Writes the encoded tracks into the output file. */
    public final Recorder mainProcessor;
    /** Decodes the source. */
    public final MediaPlaybackProcessor engine;
    public GLRenderer renderer;
    public VideoEncoder videoEncoder;
    public AudioEncoder audioEncoder;
    public VideoConfig config;
    public Uri uri;
    /** Where the file goes; when empty, a new file in the app's cache. */
    public String outputPath;
    public Processor.InfoListener infoListener;
    public boolean running;
    /** The owner that started this export. */
    public Callback2 exportCallback;

    public RecordSession(Context context, int width, int height, int rotation, int flags, int recordType,
                         int sourceType, Handler handler) {
        this.context = context;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.flags = flags;
        this.handler = handler;
        this.mainProcessor = new Recorder(context, recordType, sourceType, false);
        this.engine = new MediaPlaybackProcessor();
        this.engine.recordSession = this;
        this.engine.muxer = mainProcessor;
    }

    /**
     * Decodes the source from startMs to endMs and records it; the helper's overlays are drawn on
     * the picture when it is a record manager.
     */
    public void start(long startMs, long endMs, Processor.InfoListener listener, BaseMediaHelper helper) {
        if (running) {
            return;
        }
        running = true;
        this.infoListener = listener;
        if (TextUtils.isEmpty(outputPath)) {
            outputPath = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4").getAbsolutePath();
        }
        mainProcessor.outputPath = outputPath;
        mainProcessor.config.videoConfig = config;
        if (config != null) {
            config.media = mainProcessor;
        }
        if (engine.sourceCallback != null) {
            mainProcessor.listener = engine.sourceCallback;
        }
        try {
            if (mainProcessor.recordType != 0) {
                renderer = new GLRenderer(width, height, rotation);
                int frameRate = config != null && config.frameRate > 0 ? config.frameRate : 25;
                int bitRate = config != null && config.videoBitRate > 0 ? config.videoBitRate : 750000;
                videoEncoder = new VideoEncoder(width, height, frameRate, 1, bitRate, engine.state);
                videoEncoder.addFrameListener(mainProcessor);
                renderer.addFrameListener(videoEncoder);
                engine.setOutputSurface(renderer);
            }
            int channels = config != null && config.audioChannels > 0 ? config.audioChannels : 1;
            int audioBitRate = config != null && config.audioBitRate > 0 ? config.audioBitRate : 32000;
            audioEncoder = new AudioEncoder(44100, audioBitRate, channels, engine.state);
            audioEncoder.addFrameListener(mainProcessor);
            engine.addFrameListener(audioEncoder);
        } catch (IOException e) {
            running = false;
            if (listener != null) {
                listener.onError(-1, String.valueOf(e.getMessage()));
            }
            return;
        }
        if (helper instanceof RecordManager) {
            engine.setRecordManager((RecordManager) helper);
        }
        engine.sourceUri = uri;
        engine.setFlags(flags);
        engine.setPlayRange(startMs, endMs, true);
        engine.setInfoListener(new Processor.InfoListener() {
            @Override
            public void onPrepared() {
                if (infoListener != null) {
                    infoListener.onPrepared();
                }
            }

            @Override
            public void onStarted() {
                if (infoListener != null) {
                    infoListener.onStarted();
                }
            }

            @Override
            public void onStopped() {
                if (infoListener != null) {
                    infoListener.onStopped();
                }
            }

            @Override
            public void onProgress(long progress, long total) {
                if (infoListener != null) {
                    infoListener.onProgress(progress, total);
                }
                // the engine reports the whole duration once the source is decoded to its end
                if (total > 0 && progress >= total) {
                    stopRecording(true);
                }
            }

            @Override
            public void onQosStats(Processor.QosStats stats) {
                if (infoListener != null) {
                    infoListener.onQosStats(stats);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (infoListener != null) {
                    infoListener.onError(code, message);
                }
                stopRecording(false);
            }
        });
        mainProcessor.processorStart();
        if (audioEncoder != null) {
            audioEncoder.processorStart();
        }
        if (videoEncoder != null) {
            videoEncoder.processorStart();
        }
        if (renderer != null) {
            renderer.processorStart();
        }
        engine.processorStart();
    }

    /** Hands a frame that needs no re-encoding, such as the source's own audio, to the output. */
    public void deliverFrame(com.obleno.recordlib.service.model.base.Frame frame) {
        if (running) {
            mainProcessor.processFrame(frame);
        }
    }

    /**
     * Stops decoding and closes the output; when complete is set the file is kept as the result and
     * the task listener hears that the recording is complete.
     */
    public void stopRecording(boolean complete) {
        if (!running) {
            return;
        }
        running = false;
        engine.processorStop();
        if (renderer != null) {
            renderer.processorStop();
        }
        if (videoEncoder != null) {
            videoEncoder.processorStop();
        }
        if (audioEncoder != null) {
            audioEncoder.processorStop();
        }
        mainProcessor.processorStop();
        if (complete) {
            mainProcessor.finishRecording();
        } else {
            mainProcessor.release();
        }
    }
}
