package app.camera.core;

import android.content.Context;
import android.media.MediaMuxer;

import app.camera.task.VideoConfig;
import app.core3.AppManager;
import app.stats3.RecordingStats;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.processor.FrameProcessor;
import com.obleno.recordlib.service.util.BaseMediaHelper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import recorder.RecordTimeline;

/**
 * Records the frames handed to it into outputPath through a MuxerRecorder: the raw audio of an
 * audio-only recording is written as it comes, the encoded tracks of the others are muxed into an
 * MP4. Its task listener hears the start, each finished section, the stop, the end and the errors.
 */
public class Recorder extends FrameProcessor {
    /** Runs the recorder's work that must not block the frame threads. */
    public static final Executor EXECUTOR = Executors.newSingleThreadExecutor();

    public enum RecorderError {
        AUDIO_WRITE_ERROR,
        GEN_FILE_CHECK_MEDIA_ERROR,
        MUXER_ADD_TRACK_ERROR,
        MUXER_RELEASE_ERROR,
        MUXER_START_ERROR,
        MUXER_STOP_ERROR,
        MUXER_WRITE_ERROR
    }

    /** Hears a recording task. */
    public interface RecordTaskListener {
        void onStart();

        void onProgress(int progress);

        /** A section was written completely; its index. */
        void onSectionFinished(int section);

        void onStopped();

        /** The output file is complete. */
        void onComplete();

        /** A failure the recording may go on after. */
        void onError(RecorderError error, String message);

        /** A failure that ends the recording. */
        void onFatalError(RecorderError error, String message);
    }

    public static class Config {
        public VideoConfig videoConfig;
    }

    /** What the finished recording produced: the path of its file. */
    public static class Output {
        public String result;
        /** The file the recording is written to. */
        public String path;
    }

    public final Context context;
    public final int recordType;
    public final int sourceType;
    public final boolean live;
    public boolean audioOnly;
    public boolean keepIntermediate;
    public String description;
    public String outputPath;
    public String fileName;
    public String baseDir;
    public final Config config = new Config();
    public final Output output = new Output();
    /** The same output, under the name the export task reads the file by. */
    public final Output target = output;
    public final RecordTimeline timeline;
    public RecordTaskListener listener;
    /** Set once a stop was asked for, so that late frames are dropped. */
    public final AtomicBoolean stopFlag = new AtomicBoolean(false);
    public MuxerRecorder muxer;
    public int sectionCount;
    /** The edited video's info, handed to the muxer's audio writer. */
    public BaseMediaHelper.EditVideoInfo editVideoInfo;

    public Recorder() {
        this(AppManager.application, 0, 0, false);
    }

    public Recorder(Context context, int recordType, int sourceType, boolean live) {
        super(5);
        this.context = context;
        this.recordType = recordType;
        this.sourceType = sourceType;
        this.live = live;
        this.timeline = new RecordTimeline(context);
    }

    @Override
    public void onStart() {
        super.onStart();
        stopFlag.set(false);
        output.path = outputPath;
        MuxerRecorder writer = new MuxerRecorder();
        writer.recordType = audioOnly ? 0 : recordType;
        writer.sourceType = sourceType;
        writer.recordTaskListener = listener;
        writer.frameProcessor = this;
        writer.editVideoInfo = editVideoInfo;
        RecordingStats stats = new RecordingStats();
        stats.filePath = outputPath;
        stats.fileName = outputPath == null ? "" : outputPath;
        writer.recordingStats = stats;
        if (writer.recordType != 0 && outputPath != null) {
            File parent = new File(outputPath).getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            try {
                writer.mediaMuxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            } catch (IOException e) {
                writer.reportError(RecorderError.MUXER_START_ERROR, String.valueOf(e.getMessage()), e);
                return;
            }
            writer.videoWriter = writer.new VideoWriter(stats);
            new Thread(writer.videoWriter).start();
        }
        writer.audioWriter = writer.new AudioWriter(stats);
        new Thread(writer.audioWriter).start();
        muxer = writer;
        RecordTaskListener current = listener;
        if (current != null) {
            current.onStart();
        }
    }

    @Override
    public void processFrame(Frame frame) {
        MuxerRecorder writer = muxer;
        if (frame == null || writer == null || stopFlag.get()) {
            return;
        }
        if (frame.streamType == Frame.StreamType.VIDEO) {
            if (writer.videoWriter != null) {
                writer.videoWriter.frameQueue.offer(frame);
            }
        } else {
            writer.queueFrame(frame);
        }
    }

    @Override
    public void onStop() {
        stopFlag.set(true);
        MuxerRecorder writer = muxer;
        if (writer != null) {
            if (writer.audioWriter != null) {
                writer.audioWriter.running.set(false);
            }
            if (writer.videoWriter != null) {
                writer.videoWriter.running.set(false);
            }
            writer.stopped = true;
            MuxerRecorder.releaseMuxer(writer);
        }
        super.onStop();
        RecordTaskListener current = listener;
        if (current != null) {
            current.onStopped();
        }
    }

    /** A section of the recording is complete. */
    public void onSectionComplete() {
        int section = sectionCount++;
        MuxerRecorder writer = muxer;
        if (writer != null) {
            writer.sectionCount = sectionCount;
        }
        RecordTaskListener current = listener;
        if (current != null) {
            current.onSectionFinished(section);
        }
    }

    /** Marks the output file as the result and tells the listener the recording is complete. */
    public void finishRecording() {
        output.result = outputPath;
        RecordTaskListener current = listener;
        if (current != null) {
            current.onComplete();
        }
    }

    /** Drops the writer and the listener; a released recorder records nothing more. */
    public void release() {
        stopFlag.set(true);
        muxer = null;
        listener = null;
    }
}
