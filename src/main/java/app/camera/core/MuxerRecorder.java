/*
 * Writes encoded audio and video frames from two worker Runnables into one MediaMuxer file, or,
 * for recordType 0, writes audio bytes to a plain file. Frames reach each writer's
 * timestamp-ordered queue, the writer adds its track from the first frame's format, and startMuxer
 * starts the muxer only after both track indices are set. muxerLock guards start, release, the
 * track index resets and the two writing flags, while stopLock guards the end flags that trigger
 * processorStop. An optional two-party CyclicBarrier paces the writers, and releaseMuxer stops and
 * releases the muxer once neither writer is still writing.
 */
package app.camera.core;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.text.TextUtils;
import android.util.Log;

import app.camera.task.InitTask;
import app.common.CommonHelper;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.media.frame.MediaFrame;
import app.stats3.RecordingStats;
import app.text.TextBuilder;

import com.app.appmultilibrary.audio.APPSoundTouch;
import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.SectionConfig;
import com.obleno.recordlib.service.model.processor.FrameProcessor;
import com.obleno.recordlib.service.util.BaseMediaHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.concurrent.BrokenBarrierException;
import java.util.concurrent.CyclicBarrier;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

public class MuxerRecorder {
    public static final int ZERO_INDEX = 0;

    /**
     * Container writer shared by both writers. It is null after releaseMuxer. startMuxer and
     * releaseMuxer check it under muxerLock, while the writers read it without the lock when
     * adding tracks and writing samples.
     */
    public MediaMuxer mediaMuxer;

    /**
     * Receives onSectionFinished from releaseMuxer and onError from reportError; either call is
     * skipped while this is null.
     */
    public Recorder.RecordTaskListener recordTaskListener;

    /**
     * Its processorStop is called under stopLock by the writer that finds both audioEnded and
     * videoEnded set after marking its own end.
     */
    public FrameProcessor frameProcessor;

    /**
     * The audio writer writes its end-of-run summary here; each writer also keeps the stats
     * reference passed to its constructor.
     */
    public RecordingStats recordingStats;

    /**
     * Read in the AudioWriter constructor to derive syncInterval, so it has to be set before that
     * writer is built.
     */
    public BaseMediaHelper.EditVideoInfo editVideoInfo;

    /**
     * Chooses the audio path in AudioWriter.run: 0 writes audio bytes to a file, 1 and 2 write
     * audio samples into the muxer, and other values write neither. It is also part of every
     * reportError message.
     */
    public int recordType;

    public VideoWriter videoWriter;

    public AudioWriter audioWriter;

    /**
     * Guards muxer start and release, the audioWriting and videoWriting flags, and each writer's
     * end-of-run reset of its track index.
     */
    public final Object muxerLock = new Object();

    /**
     * Guards audioEnded and videoEnded so that setting one flag, checking both and calling
     * processorStop happen as one step.
     */
    public final Object stopLock = new Object();

    /**
     * Two-party barrier that keeps the writers in step. prepareBarrier creates it lazily, each
     * writer resets it when it finishes, and the audio writer also resets it after every wait.
     */
    public volatile CyclicBarrier trackBarrier = null;

    /**
     * With recordType 0, a value of 0 selects the APPSoundTouch tempo path in writePcmFile instead
     * of a plain byte copy; it also appears in reportError messages.
     */
    public int sourceType = 0;

    /**
     * releaseMuxer reports sectionCount - 1 as the finished section, so a count of 3 reports
     * section 2.
     */
    public int sectionCount = 0;

    /**
     * When true, prepareBarrier creates trackBarrier and the writers wait on it; when false no
     * barrier is built and neither writer waits.
     */
    public boolean syncTracks = false;

    public volatile boolean stopped = false;

    /**
     * Set to true by startMuxer after MediaMuxer.start returns and cleared by releaseMuxer. The
     * writers remove and write frames only while it is true, and releaseMuxer calls stop only when
     * it is true.
     */
    public volatile boolean muxerStarted = false;

    /**
     * Set for the whole of the audio writer's muxer loop. While either writing flag is set
     * releaseMuxer does nothing, and each flag also tells the other writer whether to wait at the
     * barrier.
     */
    public volatile boolean audioWriting = false;

    /**
     * Set at the start of VideoWriter.run and cleared at its end, both under muxerLock;
     * releaseMuxer and the audio writer's barrier check both read it.
     */
    public volatile boolean videoWriting = false;

    /**
     * Set under stopLock when the video writer takes an end-of-stream frame; together with
     * audioEnded it triggers processorStop.
     */
    public volatile boolean videoEnded = false;

    public volatile boolean audioEnded = false;

    /**
     * -1 means no video track yet. The video writer sets it from MediaMuxer.addTrack and puts it
     * back to -1 after its run, so the next muxer gets a new track.
     */
    public volatile int videoTrackIndex = -1;

    /**
     * -1 means no audio track yet; startMuxer does nothing until this and videoTrackIndex are both
     * non-negative.
     */
    public volatile int audioTrackIndex = -1;

    /**
     * Orders both writers' queues by ascending timestamp so the oldest frame comes out first: for
     * timestamps 1000 and 2000 it returns -1, putting 1000 ahead. Equal timestamps, or a null on
     * either side, compare as 0.
     */
    public Comparator<Frame> frameComparator = new Comparator<Frame>() {
        @Override
        public int compare(Frame frame, Frame frame2) {
            if (!(frame == null || frame2 == null)) {
                long timestamp = frame.timestamp;
                long timestamp2 = frame2.timestamp;
                if (timestamp < timestamp2) {
                    return -1;
                }
                if (timestamp > timestamp2) {
                    return 1;
                }
            }
            return 0;
        }
    };

    /** Creates the track barrier on first use when tracks are synchronized. */
    public static boolean prepareBarrier(MuxerRecorder muxerRecorder) {
        // InitTask, built with this recorder, runs each time both parties arrive, before either is
        // let through. The method returns syncTracks, so callers use one call both to make sure
        // the barrier exists and to decide whether to wait on it.
        if (muxerRecorder.syncTracks && muxerRecorder.trackBarrier == null) {
            muxerRecorder.trackBarrier = new CyclicBarrier(2, new InitTask(muxerRecorder));
        }
        return muxerRecorder.syncTracks;
    }

    public static void releaseMuxer(MuxerRecorder muxerRecorder) {
        // Runs under muxerLock so it cannot interleave with startMuxer or with a writer changing
        // its writing flag or track index.
        synchronized (muxerRecorder.muxerLock) {
            // Nothing happens while either writer is still writing. Each writer calls this after
            // clearing its own flag, so the call that finds both flags clear does the release, and
            // any later call sees a null muxer and returns.
            if (muxerRecorder.mediaMuxer != null && !muxerRecorder.videoWriting && !muxerRecorder.audioWriting) {
                try {
                    // stop is called only on a started muxer, since MediaMuxer.stop throws
                    // IllegalStateException when start was never called.
                    if (muxerRecorder.muxerStarted) {
                        muxerRecorder.mediaMuxer.stop();
                        byte[] key = {101, 72};
                        byte[] data = {};
                        int i = 0;
                        int j = 0;
                        while (i < 16) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] = (byte) (data[i] ^ key[j]);
                            i++;
                            j++;
                        }
                        new String(data, StandardCharsets.UTF_8);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] key = {-45, 34};
                    byte[] data = {};
                    int i = 0;
                    int j = 0;
                    while (i < 22) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] = (byte) (data[i] ^ key[j]);
                        i++;
                        j++;
                    }
                    muxerRecorder.reportError(Recorder.RecorderError.MUXER_STOP_ERROR, new String(data, StandardCharsets.UTF_8), e);
                }
                // release runs even when stop failed, so the muxer is released in both cases; a
                // failure here is reported as MUXER_RELEASE_ERROR.
                try {
                    muxerRecorder.mediaMuxer.release();
                    byte[] key = {-72, 77};
                    byte[] data = {};
                    int i = 0;
                    int j = 0;
                    while (i < 19) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] = (byte) (data[i] ^ key[j]);
                        i++;
                        j++;
                    }
                    new String(data, StandardCharsets.UTF_8);
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] key = {-117, 82};
                    byte[] data = {};
                    int i = 0;
                    int j = 0;
                    while (i < 25) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] = (byte) (data[i] ^ key[j]);
                        i++;
                        j++;
                    }
                    muxerRecorder.reportError(Recorder.RecorderError.MUXER_RELEASE_ERROR, new String(data, StandardCharsets.UTF_8), e);
                }
                // State is cleared whether or not stop and release succeeded, so startMuxer will
                // not start again until mediaMuxer is set to a new muxer.
                muxerRecorder.muxerStarted = false;
                muxerRecorder.mediaMuxer = null;
                Recorder.RecordTaskListener recordTaskListener = muxerRecorder.recordTaskListener;
                // The listener hears of the finished section after the muxer is stopped and
                // released, and only from the call that actually released it.
                if (recordTaskListener != null) {
                    recordTaskListener.onSectionFinished(muxerRecorder.sectionCount - 1);
                }
            }
        }
    }

    public static void startMuxer(MuxerRecorder muxerRecorder) {
        // Each writer calls this right after adding its track; the first call returns without
        // starting because the other index is still -1, and the second starts the muxer. Example:
        // audio adds track 0 and calls while video is -1, so nothing happens; video then adds
        // track 1 and calls, and start runs.
        synchronized (muxerRecorder.muxerLock) {
            if (!muxerRecorder.muxerStarted && muxerRecorder.videoTrackIndex >= 0 && muxerRecorder.audioTrackIndex >= 0) {
                MediaMuxer mediaMuxer = muxerRecorder.mediaMuxer;
                if (mediaMuxer != null) {
                    try {
                        // MediaMuxer accepts tracks only before start, which is why both must
                        // already be added here. If start throws, muxerStarted stays false, the
                        // error is reported, and the writers keep their frames queued, since they
                        // only remove frames once the muxer has started.
                        mediaMuxer.start();
                        muxerRecorder.muxerStarted = true;
                        byte[] key = {-27, 115};
                        byte[] data = {};
                        int i = 0;
                        int j = 0;
                        while (i < 17) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] = (byte) (data[i] ^ key[j]);
                            i++;
                            j++;
                        }
                        new String(data, StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        e.printStackTrace();
                        byte[] key = {-50, 94};
                        byte[] data = {};
                        int i = 0;
                        int j = 0;
                        while (i < 23) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] = (byte) (data[i] ^ key[j]);
                            i++;
                            j++;
                        }
                        muxerRecorder.reportError(Recorder.RecorderError.MUXER_START_ERROR, new String(data, StandardCharsets.UTF_8), e);
                    }
                }
            }
        }
    }

    public void queueFrame(Frame frame) {
        // Each frame goes to the audio writer's queue; with no audio writer the frame is dropped.
        // The queue is an unbounded PriorityBlockingQueue, so offer does not block and places the
        // frame by timestamp.
        AudioWriter audioWriter = this.audioWriter;
        if (audioWriter != null) {
            audioWriter.frameQueue.offer(frame);
            byte[] key = {-57, -28};
            byte[] data = {};
            int length = data.length;
            int length2 = key.length;
            int i = 0;
            int j = 0;
            while (i < length) {
                if (j >= length2) {
                    j = 0;
                }
                data[i] = (byte) (data[i] ^ key[j]);
                i++;
                j++;
            }
            new String(data, StandardCharsets.UTF_8);
            long timestamp = frame.timestamp;
        }
    }

    /**
     * Builds one text from sourceType, recordType, the given message, the stack trace of this call
     * site (taken from a new Throwable, not from exc) and exc's message when exc is not null. The
     * text is logged to FileLogger and posted with event code 300 and the error's ordinal, while
     * the listener receives only the short message str.
     */
    public final void reportError(Recorder.RecorderError recorderError, String str, Exception exc) {
        StringBuilder sb = new StringBuilder();
        StringBuilder sb2 = new StringBuilder();
        byte[] key = {94, 89};
        byte[] data = {};
        int i = 0;
        int j = 0;
        while (i < 7) {
            if (j >= 2) {
                j = 0;
            }
            data[i] = (byte) (data[i] ^ key[j]);
            i++;
            j++;
        }
        StringBuilder prefix = sb2.append(new String(data, StandardCharsets.UTF_8)).append(this.sourceType);
        byte[] key2 = {105, -10};
        byte[] data2 = {};
        int index = 0;
        int keyIndex = 0;
        while (index < 6) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            data2[index] = (byte) (data2[index] ^ key2[keyIndex]);
            index++;
            keyIndex++;
        }
        String text = sb.append(prefix.append(new String(data2, StandardCharsets.UTF_8)).append(this.recordType).toString()).append("").append(str).append("").append(Log.getStackTraceString(new Throwable())).append(exc == null ? "" : TextBuilder.newBuilderWith("").append(exc.getMessage()).toString()).toString();
        FileLogger.logEvent("", text);
        AppManager.postEvent(300, recorderError.ordinal(), text);
        Recorder.RecordTaskListener recordTaskListener = this.recordTaskListener;
        if (recordTaskListener != null) {
            recordTaskListener.onError(recorderError, str);
        }
    }

    /**
     * Audio side of the recorder: run picks the destination from recordType, producers add frames
     * through queueFrame, and clearing running lets the loop finish the frames already queued.
     */
    public class AudioWriter implements Runnable {

        /**
         * Opened in run for recordType 0; writePcmFile returns at once while it is null and sets
         * it back to null after closing.
         */
        public FileOutputStream outputStream;

        /**
         * Created lazily in writePcmFile and dropped after the file is closed, so each run builds
         * a new instance.
         */
        public APPSoundTouch soundTouch;

        public Thread thread;

        /**
         * Highest presentation time written so far on the audio track; frames below it are
         * skipped.
         */
        public long lastPresentationTimeUs;

        /**
         * While true the loops keep polling; once false they stop after the queue is empty, or
         * earlier on an end-of-stream frame.
         */
        public AtomicBoolean running = new AtomicBoolean(true);

        /**
         * Timestamp of the first frame taken for writing, or -1 before it; presentation times are
         * measured from it.
         */
        public AtomicLong firstTimestamp = new AtomicLong(-1L);

        public AtomicLong counter = new AtomicLong(0L);

        /**
         * Counts frames or chunks written successfully; copied into the stats at the end of run.
         */
        public AtomicLong writtenCount = new AtomicLong(0L);

        /**
         * False while run is executing, true before it starts and after it returns.
         */
        public volatile boolean idle = true;

        /**
         * Set after the first real sample reaches the muxer; writePlaceholderSample acts only
         * while it is false, and run clears it at the end for the next section.
         */
        public boolean hasWrittenSample = false;

        /**
         * Number of audio frames between barrier waits; 3 unless the constructor derives another
         * value.
         */
        public int syncInterval = 3;

        public RecordingStats stats;

        public PriorityBlockingQueue<Frame> frameQueue;

        /**
         * Counts down from syncInterval; the audio writer waits at the barrier when it reaches 0.
         */
        public int syncCountdown;

        public AudioWriter(RecordingStats recordingStats) {
            this.stats = recordingStats;
            // The capacity of 10 is only the starting size, and the queue grows as needed; the
            // outer comparator makes frames come out oldest first.
            this.frameQueue = new PriorityBlockingQueue<>(10, MuxerRecorder.this.frameComparator);
            BaseMediaHelper.EditVideoInfo editVideoInfo = MuxerRecorder.this.editVideoInfo;
            if (editVideoInfo != null) {
                // durationMs * 43 is computed as a long and then divided by 1000.0 as a float.
                // Example: durationMs 10000 gives 430.0, and with createTime 100 the interval
                // becomes Math.round(4.3) = 4.
                float frames = editVideoInfo.durationMs * 43L / 1000.0F;
                long createTime = editVideoInfo.createTime;
                // A zero or negative result or createTime keeps the default interval of 3.
                if (frames > 0.0F && createTime > 0L) {
                    this.syncInterval = Math.round(frames / createTime);
                }
            }
            // The countdown starts full, so the first barrier wait comes on frame syncInterval +
            // 1, which is frame 4 with the default of 3.
            this.syncCountdown = this.syncInterval;
        }

        /**
         * Writes queued audio to outputStream until the queue is drained and writing has stopped,
         * then flushes and closes the stream. Each frame's data is either copied as it is or
         * passed through APPSoundTouch so the audio follows the section's recording speed.
         */
        public final void writePcmFile() {
            if (this.outputStream == null) {
                return;
            }
            MuxerRecorder muxerRecorder = MuxerRecorder.this;
            // run calls this only in its recordType 0 branch, so there the choice depends on
            // sourceType: nonzero copies bytes as they are, and 0 goes through APPSoundTouch.
            if (!(muxerRecorder.recordType == 0 && muxerRecorder.sourceType == 0)) {
                // Polls every 10 ms while the queue is empty; once running is false it still
                // writes what remains before leaving.
                while (this.running.get() || this.frameQueue.size() > 0) {
                    if (this.frameQueue.size() > 0) {
                        // size was just checked and this thread takes frames from the queue, so
                        // remove finds a frame here.
                        Frame frame = this.frameQueue.remove();
                        try {
                            // A write failure is reported and the loop moves on, so a failed frame
                            // is lost rather than retried.
                            this.outputStream.write(frame.data);
                            this.writtenCount.incrementAndGet();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            byte[] key = {98, 42};
                            byte[] data = {};
                            int i = 0;
                            int j = 0;
                            while (i < 16) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] = (byte) (data[i] ^ key[j]);
                                i++;
                                j++;
                            }
                            String message = new String(data, StandardCharsets.UTF_8);
                            MuxerRecorder.this.reportError(Recorder.RecorderError.AUDIO_WRITE_ERROR, message, e);
                            int zeroIndex = MuxerRecorder.ZERO_INDEX;
                        } catch (IOException e) {
                            e.printStackTrace();
                            byte[] key = {-112, -51};
                            byte[] data = {};
                            int i = 0;
                            int j = 0;
                            while (i < 16) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] = (byte) (data[i] ^ key[j]);
                                i++;
                                j++;
                            }
                            String message = new String(data, StandardCharsets.UTF_8);
                            MuxerRecorder.this.reportError(Recorder.RecorderError.AUDIO_WRITE_ERROR, message, e);
                            int zeroIndex = MuxerRecorder.ZERO_INDEX;
                        }
                        continue;
                    }
                    try {
                        Thread.sleep(10L);
                    } catch (InterruptedException e) {
                    }
                }
            } else {
                // If createInstance gives null, the whole processing loop is skipped and the code
                // falls through to closing the stream.
                if (this.soundTouch == null) {
                    this.soundTouch = APPSoundTouch.createInstance();
                }
                APPSoundTouch soundTouch = this.soundTouch;
                if (soundTouch != null) {
                    soundTouch.setSpeech(true);
                    boolean endOfStream = false;
                    // The !endOfStream term keeps the loop going after running is cleared and the
                    // queue empties, until an end marker arrives or the poll is interrupted; the
                    // loop then leaves through the break below.
                    while (this.running.get() || this.frameQueue.size() > 0 || !endOfStream) {
                        int zeroIndex = MuxerRecorder.ZERO_INDEX;
                        byte[] key = {125, 105};
                        byte[] data = {};
                        int i = 0;
                        int j = 0;
                        while (i < 16) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] = (byte) (data[i] ^ key[j]);
                            i++;
                            j++;
                        }
                        new String(data, StandardCharsets.UTF_8);
                        byte[] key2 = {28, 92};
                        byte[] data2 = {};
                        int index = 0;
                        int keyIndex = 0;
                        while (index < 12) {
                            if (keyIndex >= 2) {
                                keyIndex = 0;
                            }
                            data2[index] = (byte) (data2[index] ^ key2[keyIndex]);
                            index++;
                            keyIndex++;
                        }
                        new String(data2, StandardCharsets.UTF_8);
                        this.frameQueue.size();
                        Frame frame;
                        if (!endOfStream) {
                            frame = null;
                            try {
                                // The 50 ms timeout lets the loop come round even when no frames
                                // arrive; a null result feeds nothing to the processor on that
                                // pass.
                                frame = this.frameQueue.poll(50L, TimeUnit.MILLISECONDS);
                                // A frame with timestamp -1 marks the end of the stream.
                                if (frame != null && frame.timestamp == -1L) {
                                    endOfStream = true;
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                endOfStream = true;
                            }
                        } else {
                            frame = null;
                        }
                        try {
                            APPSoundTouch currentTouch = this.soundTouch;
                            SectionConfig sectionConfig = this.stats.sectionConfig;
                            // A missing rate is written back as NORMAL_SPEED so later reads of
                            // this config see a value.
                            if (sectionConfig.recRate == null) {
                                sectionConfig.recRate = SectionConfig.RecRate.NORMAL_SPEED;
                            }
                            // Tempo is set on every pass from the current rate, so a speed change
                            // during a section applies from the next chunk onward.
                            currentTouch.setTempo(sectionConfig.recRate.speed);
                            byte[] processed;
                            // At end of stream the marker's own data is not processed; processData
                            // is called with no input and true as its last argument to get the
                            // output it still holds.
                            if (endOfStream) {
                                processed = this.soundTouch.processData(null, 0, true);
                            } else if (frame != null) {
                                int size = frame.size;
                                processed = this.soundTouch.processData(frame.data, size, false);
                            } else {
                                processed = null;
                            }
                            // Output is written only when there was a frame this pass. On the pass
                            // that sees the marker, frame is that marker, so the final output is
                            // written and closedAt is set to -1; after an interrupt frame is null
                            // and that final output is not written.
                            if (frame != null && processed != null && processed.length > 0) {
                                // closedAt and pauseAt follow the latest written chunk, while
                                // openedAt and seekAt keep only their first values through
                                // compareAndSet from -1.
                                this.stats.closedAt.set(frame.timestamp);
                                this.stats.openedAt.compareAndSet(-1L, frame.timestamp);
                                this.stats.pauseAt.set(System.nanoTime());
                                this.stats.seekAt.compareAndSet(-1L, System.nanoTime());
                                this.outputStream.write(processed);
                                this.writtenCount.incrementAndGet();
                                int logIndex = MuxerRecorder.ZERO_INDEX;
                                byte[] key3 = {37, -103};
                                byte[] data3 = {};
                                int pos = 0;
                                int keyPos = 0;
                                while (pos < 8) {
                                    if (keyPos >= 2) {
                                        keyPos = 0;
                                    }
                                    data3[pos] = (byte) (data3[pos] ^ key3[keyPos]);
                                    pos++;
                                    keyPos++;
                                }
                                new String(data3, StandardCharsets.UTF_8);
                            }
                            if (endOfStream) {
                                break;
                            }
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            byte[] key3 = {68, -65};
                            byte[] data3 = {};
                            int pos = 0;
                            int keyPos = 0;
                            while (pos < 16) {
                                if (keyPos >= 2) {
                                    keyPos = 0;
                                }
                                data3[pos] = (byte) (data3[pos] ^ key3[keyPos]);
                                pos++;
                                keyPos++;
                            }
                            String message = new String(data3, StandardCharsets.UTF_8);
                            MuxerRecorder.this.reportError(Recorder.RecorderError.AUDIO_WRITE_ERROR, message, e);
                            int logIndex = MuxerRecorder.ZERO_INDEX;
                        } catch (IOException e) {
                            e.printStackTrace();
                            byte[] key3 = {12, -86};
                            byte[] data3 = {};
                            int pos = 0;
                            int keyPos = 0;
                            while (pos < 16) {
                                if (keyPos >= 2) {
                                    keyPos = 0;
                                }
                                data3[pos] = (byte) (data3[pos] ^ key3[keyPos]);
                                pos++;
                                keyPos++;
                            }
                            String message = new String(data3, StandardCharsets.UTF_8);
                            MuxerRecorder.this.reportError(Recorder.RecorderError.AUDIO_WRITE_ERROR, message, e);
                            int logIndex = MuxerRecorder.ZERO_INDEX;
                        }
                    }
                }
            }
            // Frames left after the end marker are discarded before the stream is closed.
            this.frameQueue.clear();
            try {
                int zeroIndex = MuxerRecorder.ZERO_INDEX;
                byte[] key = {105, -71};
                byte[] data = {};
                int i = 0;
                int j = 0;
                while (i < 11) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] = (byte) (data[i] ^ key[j]);
                    i++;
                    j++;
                }
                new String(data, StandardCharsets.UTF_8);
                // The stream and processor are set to null only when flush and close both succeed,
                // since an IOException skips those assignments.
                this.outputStream.flush();
                this.outputStream.close();
                this.outputStream = null;
                this.soundTouch = null;
            } catch (IOException e) {
                e.printStackTrace();
                byte[] key = {-58, 46};
                byte[] data = {};
                int i = 0;
                int j = 0;
                while (i < 16) {
                    if (j >= 2) {
                        j = 0;
                    }
                    data[i] = (byte) (data[i] ^ key[j]);
                    i++;
                    j++;
                }
                String message = new String(data, StandardCharsets.UTF_8);
                MuxerRecorder.this.reportError(Recorder.RecorderError.AUDIO_WRITE_ERROR, message, e);
                int zeroIndex = MuxerRecorder.ZERO_INDEX;
            }
            byte[] key = {30, 39};
            byte[] data = {};
            int i = 0;
            int j = 0;
            while (i < 16) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] = (byte) (data[i] ^ key[j]);
                i++;
                j++;
            }
            new String(data, StandardCharsets.UTF_8);
        }

        /** Writes a 256-byte placeholder sample to the audio track if no sample was written. */
        public final void writePlaceholderSample() {
            // Acts only when the muxer has started, the audio track exists and no real sample was
            // written, so a started track is not left empty when the muxer stops. The sample is
            // zero bytes at time 0 with flags 1, the key-frame flag of MediaCodec; run calls this
            // under muxerLock before releaseMuxer.
            if (MuxerRecorder.this.muxerStarted && MuxerRecorder.this.audioTrackIndex >= 0 && !this.hasWrittenSample) {
                int zeroIndex = MuxerRecorder.ZERO_INDEX;
                byte[] key = {-24, 64};
                byte[] data = {};
                int length = data.length;
                int length2 = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= length2) {
                        j = 0;
                    }
                    data[i] = (byte) (data[i] ^ key[j]);
                    i++;
                    j++;
                }
                FileLogger.logEvent("", new String(data, StandardCharsets.UTF_8));
                ByteBuffer buffer = ByteBuffer.wrap(new byte[256], 0, 256);
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                bufferInfo.set(0, 256, 0L, 1);
                try {
                    // A failure is reported as MUXER_WRITE_ERROR and hasWrittenSample stays false.
                    MuxerRecorder.this.mediaMuxer.writeSampleData(MuxerRecorder.this.audioTrackIndex, buffer, bufferInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] key2 = {58, -78};
                    byte[] data2 = {};
                    int length3 = data2.length;
                    int length4 = key2.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length3) {
                        if (keyIndex >= length4) {
                            keyIndex = 0;
                        }
                        data2[index] = (byte) (data2[index] ^ key2[keyIndex]);
                        index++;
                        keyIndex++;
                    }
                    MuxerRecorder.this.reportError(Recorder.RecorderError.MUXER_WRITE_ERROR, new String(data2, StandardCharsets.UTF_8), e);
                    int logIndex = MuxerRecorder.ZERO_INDEX;
                }
            }
        }

        @Override
        public void run() {
            // Stores the running thread and marks the writer busy until the end of run.
            this.thread = Thread.currentThread();
            this.idle = false;
            MuxerRecorder muxerRecorder = MuxerRecorder.this;
            int recordType = muxerRecorder.recordType;
            // recordType 0 goes to the file branch below, 1 and 2 feed the muxer, and any other
            // value skips both and only updates the stats.
            if (recordType != 0) {
                if (recordType == 1 || recordType == 2) {
                    // audioWriting is set under muxerLock so releaseMuxer, which checks it under
                    // the same lock, cannot release the muxer while this loop runs.
                    synchronized (muxerRecorder.muxerLock) {
                        MuxerRecorder.this.audioWriting = true;
                    }
                    while (this.running.get() || this.frameQueue.size() > 0) {
                        // Work happens only when a frame is queued and a muxer exists; otherwise
                        // the thread sleeps 10 ms and checks again.
                        if (this.frameQueue.size() > 0 && MuxerRecorder.this.mediaMuxer != null) {
                            if (MuxerRecorder.this.audioTrackIndex < 0) {
                                // The head frame is only peeked, so it is still written after the
                                // track is added, and its format defines the track. Queued frames
                                // must be MediaFrame instances for this cast.
                                MediaFrame mediaFrame = (MediaFrame) this.frameQueue.peek();
                                if (mediaFrame == null) {
                                    continue;
                                }
                                MediaFormat mediaFormat = mediaFrame.format;
                                try {
                                    MuxerRecorder.this.audioTrackIndex = MuxerRecorder.this.mediaMuxer.addTrack(mediaFormat);
                                    int zeroIndex = MuxerRecorder.ZERO_INDEX;
                                    byte[] key = {-43, -48};
                                    byte[] data = {};
                                    int i = 0;
                                    int j = 0;
                                    while (i < 15) {
                                        if (j >= 2) {
                                            j = 0;
                                        }
                                        data[i] = (byte) (data[i] ^ key[j]);
                                        i++;
                                        j++;
                                    }
                                    new String(data, StandardCharsets.UTF_8);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    this.frameQueue.poll();
                                    byte[] key = {-11, -100};
                                    byte[] data = {};
                                    int i = 0;
                                    int j = 0;
                                    while (i < 15) {
                                        if (j >= 2) {
                                            j = 0;
                                        }
                                        data[i] = (byte) (data[i] ^ key[j]);
                                        i++;
                                        j++;
                                    }
                                    MuxerRecorder.this.reportError(Recorder.RecorderError.MUXER_ADD_TRACK_ERROR, new String(data, StandardCharsets.UTF_8), e);
                                    int zeroIndex = MuxerRecorder.ZERO_INDEX;
                                }
                                // Starting is tried right after the track is added; it succeeds
                                // only once the video track also exists.
                                if (!MuxerRecorder.this.muxerStarted && MuxerRecorder.this.audioTrackIndex >= 0) {
                                    MuxerRecorder.startMuxer(MuxerRecorder.this);
                                }
                            }
                            // Until the muxer starts, frames stay queued and the loop comes round
                            // through the continue below without sleeping.
                            if (MuxerRecorder.this.muxerStarted) {
                                MediaFrame mediaFrame = (MediaFrame) this.frameQueue.remove();
                                // Codec config frames are taken off the queue but not written as
                                // samples; the track already has its format from addTrack.
                                if (mediaFrame == null || mediaFrame.isConfigFrame()) {
                                    continue;
                                }
                                if (mediaFrame.isEndOfStream()) {
                                    // processorStop runs here only when videoEnded is already set
                                    // too, so only the later of the two writers to reach end of
                                    // stream triggers it; the loop then ends even if running is
                                    // still true.
                                    synchronized (MuxerRecorder.this.stopLock) {
                                        MuxerRecorder.this.audioEnded = true;
                                        if (MuxerRecorder.this.audioEnded && MuxerRecorder.this.videoEnded) {
                                            FrameProcessor processor = MuxerRecorder.this.frameProcessor;
                                            if (processor != null) {
                                                processor.processorStop();
                                            }
                                        }
                                    }
                                    break;
                                }
                                // Every syncInterval frames, wait for the video writer at the barrier.
                                if (MuxerRecorder.prepareBarrier(MuxerRecorder.this) && MuxerRecorder.this.videoWriting) {
                                    // With syncInterval 3 the countdown runs 3, 2, 1, 0 over
                                    // frames 1 to 3; frame 4 waits, resets it to 3 and drops it to
                                    // 2, so waits fall on frames 4, 7, 10 and so on. Waits happen
                                    // only while the video writer is running, so audio does not
                                    // stall once video has finished.
                                    if (this.syncCountdown == 0) {
                                        try {
                                            // Waits at most 500 ms; an interrupt, a broken barrier
                                            // or a timeout is printed and the frame is still
                                            // written, so the barrier cannot hold audio back for
                                            // longer than that per wait.
                                            MuxerRecorder.this.trackBarrier.await(500L, TimeUnit.MILLISECONDS);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                            int zeroIndex = MuxerRecorder.ZERO_INDEX;
                                            byte[] key = {-41, 26};
                                            byte[] data = {};
                                            int i = 0;
                                            int j = 0;
                                            while (i < 5) {
                                                if (j >= 2) {
                                                    j = 0;
                                                }
                                                data[i] = (byte) (data[i] ^ key[j]);
                                                i++;
                                                j++;
                                            }
                                            new String(data, StandardCharsets.UTF_8);
                                            e.getMessage();
                                        } catch (BrokenBarrierException e) {
                                            e.printStackTrace();
                                            int zeroIndex = MuxerRecorder.ZERO_INDEX;
                                            byte[] key = {19, 14};
                                            byte[] data = {};
                                            int i = 0;
                                            int j = 0;
                                            while (i < 5) {
                                                if (j >= 2) {
                                                    j = 0;
                                                }
                                                data[i] = (byte) (data[i] ^ key[j]);
                                                i++;
                                                j++;
                                            }
                                            new String(data, StandardCharsets.UTF_8);
                                            e.getMessage();
                                        } catch (TimeoutException e) {
                                            e.printStackTrace();
                                            int zeroIndex = MuxerRecorder.ZERO_INDEX;
                                            byte[] key = {44, -58};
                                            byte[] data = {};
                                            int i = 0;
                                            int j = 0;
                                            while (i < 5) {
                                                if (j >= 2) {
                                                    j = 0;
                                                }
                                                data[i] = (byte) (data[i] ^ key[j]);
                                                i++;
                                                j++;
                                            }
                                            new String(data, StandardCharsets.UTF_8);
                                            e.getMessage();
                                        } catch (Throwable th) {
                                            // Any other throwable still resets the countdown and
                                            // the barrier before it propagates out of run.
                                            this.syncCountdown = this.syncInterval;
                                            MuxerRecorder.this.trackBarrier.reset();
                                            throw th;
                                        }
                                        this.syncCountdown = this.syncInterval;
                                        // Resetting after every wait starts a new barrier
                                        // generation; under CyclicBarrier rules a video thread
                                        // already waiting then gets BrokenBarrierException, which
                                        // the video writer prints before writing its frame.
                                        MuxerRecorder.this.trackBarrier.reset();
                                    }
                                    this.syncCountdown--;
                                }
                                // The first frame that gets past the barrier fixes the zero point,
                                // and later values are offsets from it divided by 1000. Example: a
                                // first timestamp of 5,000,000 and this one at 5,040,000 give 40.
                                this.firstTimestamp.compareAndSet(-1L, mediaFrame.timestamp);
                                ByteBuffer buffer = ByteBuffer.wrap(mediaFrame.data);
                                ((Buffer) buffer).position(0);
                                ((Buffer) buffer).limit(mediaFrame.size);
                                long presentationTimeUs = (mediaFrame.timestamp - this.firstTimestamp.get()) / 1000L;
                                // Frames older than the latest written one are skipped.
                                if (presentationTimeUs < (this.lastPresentationTimeUs = Math.max(presentationTimeUs, this.lastPresentationTimeUs))) {
                                    int zeroIndex = MuxerRecorder.ZERO_INDEX;
                                    byte[] key = {-104, 26};
                                    byte[] data = {};
                                    int i = 0;
                                    int j = 0;
                                    while (i < 15) {
                                        if (j >= 2) {
                                            j = 0;
                                        }
                                        data[i] = (byte) (data[i] ^ key[j]);
                                        i++;
                                        j++;
                                    }
                                    new String(data, StandardCharsets.UTF_8);
                                    continue;
                                }
                                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                                // Offset 0 and mediaFrame.size bytes of the wrapped array are
                                // written, with the frame's own codec flags.
                                bufferInfo.set(0, mediaFrame.size, presentationTimeUs, mediaFrame.flags);
                                // As on the file path, closedAt and pauseAt follow the latest
                                // sample while openedAt and seekAt keep the first.
                                this.stats.closedAt.set(mediaFrame.timestamp);
                                this.stats.openedAt.compareAndSet(-1L, mediaFrame.timestamp);
                                this.stats.pauseAt.set(System.nanoTime());
                                this.stats.seekAt.compareAndSet(-1L, System.nanoTime());
                                int zeroIndex = MuxerRecorder.ZERO_INDEX;
                                XorCodec decoder = CommonHelper.decoder;
                                decoder.decode(new byte[]{}, new byte[]{});
                                decoder.decode(new byte[]{}, new byte[]{});
                                decoder.decode(new byte[]{}, new byte[]{});
                                decoder.decode(new byte[]{}, new byte[]{});
                                decoder.decode(new byte[]{}, new byte[]{});
                                bufferInfo.hashCode();
                                try {
                                    // On failure the frame is reported with its presentation time,
                                    // size, flags, the countdown and the BufferInfo hash, and it
                                    // is not retried.
                                    MuxerRecorder.this.mediaMuxer.writeSampleData(MuxerRecorder.this.audioTrackIndex, buffer, bufferInfo);
                                    this.hasWrittenSample = true;
                                    this.writtenCount.incrementAndGet();
                                } catch (Exception e) {
                                    XorCodec errorDecoder = CommonHelper.decoder;
                                    String message = TextBuilder.printAndNewBuilder(e).append(errorDecoder.decode(new byte[]{}, new byte[]{})).append(presentationTimeUs)
                                            .append(errorDecoder.decode(new byte[]{}, new byte[]{})).append(mediaFrame.size)
                                            .append(errorDecoder.decode(new byte[]{}, new byte[]{})).append(mediaFrame.flags)
                                            .append(errorDecoder.decode(new byte[]{}, new byte[]{})).append(this.syncCountdown)
                                            .append(errorDecoder.decode(new byte[]{}, new byte[]{})).append(bufferInfo.hashCode())
                                            .toString();
                                    MuxerRecorder.this.reportError(Recorder.RecorderError.MUXER_WRITE_ERROR, message, e);
                                    int logIndex = MuxerRecorder.ZERO_INDEX;
                                }
                            }
                            continue;
                        }
                        try {
                            // The thread sleeps 10 ms when there is nothing to do; an interrupt is
                            // swallowed and the loop goes on.
                            Thread.sleep(10L);
                        } catch (InterruptedException e) {
                            int zeroIndex = MuxerRecorder.ZERO_INDEX;
                            byte[] key = {-50, -55};
                            byte[] data = {};
                            int i = 0;
                            int j = 0;
                            while (i < 12) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] = (byte) (data[i] ^ key[j]);
                                i++;
                                j++;
                            }
                            new String(data, StandardCharsets.UTF_8);
                            Log.getStackTraceString(e);
                        }
                    }
                    int zeroIndex = MuxerRecorder.ZERO_INDEX;
                    byte[] key = {-42, -4};
                    byte[] data = {};
                    int i = 0;
                    int j = 0;
                    while (i < 16) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] = (byte) (data[i] ^ key[j]);
                        i++;
                        j++;
                    }
                    new String(data, StandardCharsets.UTF_8);
                    // Frames still queued after the end marker, or after the loop stopped, are
                    // discarded.
                    this.frameQueue.clear();
                    // Under muxerLock, a placeholder goes in if nothing was written, the track
                    // index returns to -1 for the next muxer, the writing flag clears so
                    // releaseMuxer may proceed, and the barrier is reset to free a video thread
                    // waiting on it.
                    synchronized (MuxerRecorder.this.muxerLock) {
                        writePlaceholderSample();
                        MuxerRecorder.this.audioTrackIndex = -1;
                        this.hasWrittenSample = false;
                        MuxerRecorder.this.audioWriting = false;
                        if (MuxerRecorder.prepareBarrier(MuxerRecorder.this)) {
                            MuxerRecorder.this.trackBarrier.reset();
                        }
                    }
                    // Called outside the lock; releaseMuxer takes muxerLock itself and does
                    // nothing while the video writer is still writing.
                    MuxerRecorder.releaseMuxer(MuxerRecorder.this);
                }
            } else {
                try {
                    // An existing file is deleted first, so opening it in append mode starts from
                    // an empty file.
                    String fileName = this.stats.fileName;
                    File file = new File(fileName);
                    if (file.exists() && file.isFile()) {
                        file.delete();
                    }
                    this.outputStream = new FileOutputStream(file, true);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    int zeroIndex = MuxerRecorder.ZERO_INDEX;
                    StringBuilder builder = new StringBuilder();
                    byte[] key = {8, 124};
                    byte[] data = {};
                    int i = 0;
                    int j = 0;
                    while (i < 34) {
                        if (j >= 2) {
                            j = 0;
                        }
                        data[i] = (byte) (data[i] ^ key[j]);
                        i++;
                        j++;
                    }
                    FileLogger.logEvent("", builder.append(new String(data, StandardCharsets.UTF_8)).append(e.getMessage()).toString());
                }
                // Runs on this thread until writing finishes and the stream is closed.
                writePcmFile();
            }
            // Runs for every recordType: the outer stats get the current nanoTime in retryCount
            // and this writer's count in resumeAt, and the timing fields are then logged.
            RecordingStats recordingStats = MuxerRecorder.this.recordingStats;
            if (recordingStats != null) {
                recordingStats.retryCount.getAndSet(System.nanoTime());
                MuxerRecorder.this.recordingStats.resumeAt.getAndSet(this.writtenCount.get());
                int zeroIndex = MuxerRecorder.ZERO_INDEX;
                XorCodec decoder = CommonHelper.decoder;
                FileLogger.logEvent("", decoder.decode(new byte[]{}, new byte[]{}) + MuxerRecorder.this.recordingStats.openedAt.get()
                        + decoder.decode(new byte[]{}, new byte[]{}) + MuxerRecorder.this.recordingStats.closedAt.get()
                        + decoder.decode(new byte[]{}, new byte[]{}) + MuxerRecorder.this.recordingStats.seekAt.get()
                        + decoder.decode(new byte[]{}, new byte[]{}) + MuxerRecorder.this.recordingStats.pauseAt.get()
                        + decoder.decode(new byte[]{}, new byte[]{}) + this.counter.get()
                        + decoder.decode(new byte[]{}, new byte[]{}) + this.writtenCount + "");
            }
            this.idle = true;
        }
    }

    /**
     * Video side of the recorder: takes frames from its queue, adds the video track, waits on the
     * barrier when enabled, scales presentation time by the section's speed and writes samples
     * until an end-of-stream frame, or until running is cleared and the queue is empty.
     */
    public class VideoWriter implements Runnable {

        public Thread thread;

        public AtomicBoolean running = new AtomicBoolean(true);

        /**
         * Timestamp of the first video frame written, or -1 before it; each presentation time is
         * measured from it.
         */
        public AtomicLong firstTimestamp = new AtomicLong(-1L);

        public AtomicLong counter = new AtomicLong(0L);

        /**
         * Counts successful video writes; stored into stats.byteCount at the end of run.
         */
        public AtomicLong writtenCount = new AtomicLong(0L);

        public volatile boolean idle = true;

        /**
         * Set after the first real video sample; decides whether a placeholder is needed at the
         * end.
         */
        public boolean hasWrittenSample = false;

        /**
         * Set when the placeholder was written, meaning the section produced no real video sample;
         * run then deletes the file at stats.filePath.
         */
        public boolean placeholderWritten = false;

        public RecordingStats stats;

        /**
         * Ordered by the outer comparator so the oldest frame is written first.
         */
        public PriorityBlockingQueue<Frame> frameQueue;

        public VideoWriter(RecordingStats recordingStats) {
            this.stats = recordingStats;
            this.frameQueue = new PriorityBlockingQueue<>(10, MuxerRecorder.this.frameComparator);
        }

        /** Writes a 256-byte placeholder sample to the video track if no sample was written. */
        public final void writePlaceholderSample() {
            // Same rule as the audio writer's version: only for a started muxer, an existing video
            // track and no real sample, using zero bytes at time 0 with the key-frame flag 1.
            if (MuxerRecorder.this.muxerStarted && MuxerRecorder.this.videoTrackIndex >= 0 && !this.hasWrittenSample) {
                int zeroIndex = MuxerRecorder.ZERO_INDEX;
                byte[] key = {-82, -88};
                byte[] data = {};
                int length = data.length;
                int length2 = key.length;
                int i = 0;
                int j = 0;
                while (i < length) {
                    if (j >= length2) {
                        j = 0;
                    }
                    data[i] = (byte) (data[i] ^ key[j]);
                    i++;
                    j++;
                }
                FileLogger.logEvent("", new String(data, StandardCharsets.UTF_8));
                ByteBuffer buffer = ByteBuffer.wrap(new byte[256], 0, 256);
                MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                bufferInfo.set(0, 256, 0L, 1);
                try {
                    MuxerRecorder.this.mediaMuxer.writeSampleData(MuxerRecorder.this.videoTrackIndex, buffer, bufferInfo);
                    this.placeholderWritten = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    byte[] key2 = {-113, -42};
                    byte[] data2 = {};
                    int length3 = data2.length;
                    int length4 = key2.length;
                    int index = 0;
                    int keyIndex = 0;
                    while (index < length3) {
                        if (keyIndex >= length4) {
                            keyIndex = 0;
                        }
                        data2[index] = (byte) (data2[index] ^ key2[keyIndex]);
                        index++;
                        keyIndex++;
                    }
                    MuxerRecorder.this.reportError(Recorder.RecorderError.MUXER_WRITE_ERROR, new String(data2, StandardCharsets.UTF_8), e);
                    int logIndex = MuxerRecorder.ZERO_INDEX;
                }
            }
        }

        @Override
        public void run() {
            this.thread = Thread.currentThread();
            this.idle = false;
            // Unlike audioWriting, this flag is set on every run, whatever the recordType.
            synchronized (MuxerRecorder.this.muxerLock) {
                MuxerRecorder.this.videoWriting = true;
            }
            while (this.running.get() || this.frameQueue.size() > 0) {
                // An empty queue sleeps 50 ms, a longer poll interval than the audio writer's 10
                // ms.
                if (this.frameQueue.size() <= 0) {
                    try {
                        Thread.sleep(50L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                if (MuxerRecorder.this.videoTrackIndex < 0) {
                    // The head is only peeked, so the frame that supplies the track format is
                    // still written afterwards; frames must be MediaFrame instances for this cast.
                    MediaFrame mediaFrame = (MediaFrame) this.frameQueue.peek();
                    if (mediaFrame == null) {
                        continue;
                    }
                    MediaFormat mediaFormat = mediaFrame.format;
                    try {
                        MuxerRecorder muxerRecorder = MuxerRecorder.this;
                        muxerRecorder.videoTrackIndex = muxerRecorder.mediaMuxer.addTrack(mediaFormat);
                        int zeroIndex = MuxerRecorder.ZERO_INDEX;
                        byte[] key = {-66, -54};
                        byte[] data = {};
                        int i = 0;
                        int j = 0;
                        while (i < 15) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] = (byte) (data[i] ^ key[j]);
                            i++;
                            j++;
                        }
                        new String(data, StandardCharsets.UTF_8);
                    } catch (Exception e) {
                        // A failed addTrack discards that frame and reports it; the next frame's
                        // format is tried on the next pass.
                        e.printStackTrace();
                        this.frameQueue.poll();
                        byte[] key = {-81, 53};
                        byte[] data = {};
                        int i = 0;
                        int j = 0;
                        while (i < 15) {
                            if (j >= 2) {
                                j = 0;
                            }
                            data[i] = (byte) (data[i] ^ key[j]);
                            i++;
                            j++;
                        }
                        MuxerRecorder.this.reportError(Recorder.RecorderError.MUXER_ADD_TRACK_ERROR, new String(data, StandardCharsets.UTF_8), e);
                        int zeroIndex = MuxerRecorder.ZERO_INDEX;
                    }
                    if (!MuxerRecorder.this.muxerStarted && MuxerRecorder.this.videoTrackIndex >= 0) {
                        MuxerRecorder.startMuxer(MuxerRecorder.this);
                    }
                }
                // Until the audio track is added as well and the muxer has started, frames stay
                // queued and the loop comes round without sleeping.
                if (!MuxerRecorder.this.muxerStarted) {
                    continue;
                }
                MediaFrame mediaFrame = (MediaFrame) this.frameQueue.remove();
                if (mediaFrame == null || mediaFrame.isConfigFrame()) {
                    continue;
                }
                // Other frames are written here; an end-of-stream frame falls through to the
                // stopLock block below and ends the loop.
                if (!mediaFrame.isEndOfStream()) {
                    // Wait for the audio writer at the barrier while it is running.
                    if (MuxerRecorder.prepareBarrier(MuxerRecorder.this) && MuxerRecorder.this.audioWriting) {
                        // Unlike the audio writer, video waits before every frame and does not
                        // reset the barrier afterwards. Each wait is capped at 500 ms, any failure
                        // is printed and the frame still written, and a video wait that no audio
                        // wait meets ends by timeout.
                        try {
                            MuxerRecorder.this.trackBarrier.await(500L, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            int zeroIndex = MuxerRecorder.ZERO_INDEX;
                            byte[] key = {30, -66};
                            byte[] data = {};
                            int i = 0;
                            int j = 0;
                            while (i < 5) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] = (byte) (data[i] ^ key[j]);
                                i++;
                                j++;
                            }
                            new String(data, StandardCharsets.UTF_8);
                            e.getMessage();
                        } catch (BrokenBarrierException e) {
                            e.printStackTrace();
                            int zeroIndex = MuxerRecorder.ZERO_INDEX;
                            byte[] key = {-57, -37};
                            byte[] data = {};
                            int i = 0;
                            int j = 0;
                            while (i < 5) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] = (byte) (data[i] ^ key[j]);
                                i++;
                                j++;
                            }
                            new String(data, StandardCharsets.UTF_8);
                            e.getMessage();
                        } catch (TimeoutException e) {
                            e.printStackTrace();
                            int zeroIndex = MuxerRecorder.ZERO_INDEX;
                            byte[] key = {67, 69};
                            byte[] data = {};
                            int i = 0;
                            int j = 0;
                            while (i < 5) {
                                if (j >= 2) {
                                    j = 0;
                                }
                                data[i] = (byte) (data[i] ^ key[j]);
                                i++;
                                j++;
                            }
                            new String(data, StandardCharsets.UTF_8);
                            e.getMessage();
                        }
                    }
                    this.firstTimestamp.compareAndSet(-1L, mediaFrame.timestamp);
                    ByteBuffer buffer = ByteBuffer.wrap(mediaFrame.data);
                    ((Buffer) buffer).position(0);
                    ((Buffer) buffer).limit(mediaFrame.size);
                    // The offset from the first written frame is divided by 1000 and then by the
                    // speed when it is not 1. Example: an offset of 2,000,000 becomes 1,000,000 at
                    // speed 2.0 and 4,000,000 at speed 0.5; the cast truncates any fraction.
                    long presentationTimeUs = (mediaFrame.timestamp - this.firstTimestamp.get()) / 1000L;
                    SectionConfig sectionConfig = this.stats.sectionConfig;
                    // A missing rate is stored back as NORMAL_SPEED before its speed is read.
                    if (sectionConfig.recRate == null) {
                        sectionConfig.recRate = SectionConfig.RecRate.NORMAL_SPEED;
                    }
                    float speed = sectionConfig.recRate.speed;
                    if (speed != 1.0F) {
                        presentationTimeUs = (long) (presentationTimeUs / speed);
                    }
                    MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
                    bufferInfo.set(0, mediaFrame.size, presentationTimeUs, mediaFrame.flags);
                    // sectionEnd and sectionStart hold the scaled presentation time multiplied
                    // back by 1000, so 1,000,000 becomes 1,000,000,000; sectionStart keeps only
                    // the first value through compareAndSet from -1.
                    AtomicLong sectionEnd = this.stats.sectionEnd;
                    long timestampNs = 1000L * presentationTimeUs;
                    sectionEnd.set(timestampNs);
                    this.stats.sectionStart.compareAndSet(-1L, timestampNs);
                    // frameCount and lastWriteAt receive System.nanoTime: the latest write time
                    // and, once, the first.
                    this.stats.frameCount.set(System.nanoTime());
                    this.stats.lastWriteAt.compareAndSet(-1L, System.nanoTime());
                    try {
                        int zeroIndex = MuxerRecorder.ZERO_INDEX;
                        XorCodec decoder = CommonHelper.decoder;
                        decoder.decode(new byte[]{}, new byte[]{-46, -124});
                        decoder.decode(new byte[]{}, new byte[]{});
                        decoder.decode(new byte[]{}, new byte[]{});
                        // A failed write is reported with presentation time, size and flags, and
                        // the frame is not retried.
                        MuxerRecorder.this.mediaMuxer.writeSampleData(MuxerRecorder.this.videoTrackIndex, buffer, bufferInfo);
                        this.hasWrittenSample = true;
                        this.writtenCount.incrementAndGet();
                    } catch (Exception e) {
                        XorCodec decoder = CommonHelper.decoder;
                        String message = TextBuilder.printAndNewBuilder(e).append(decoder.decode(new byte[]{}, new byte[]{})).append(presentationTimeUs)
                                .append(decoder.decode(new byte[]{}, new byte[]{})).append(mediaFrame.size)
                                .append(decoder.decode(new byte[]{}, new byte[]{})).append(mediaFrame.flags).toString();
                        MuxerRecorder.this.reportError(Recorder.RecorderError.MUXER_WRITE_ERROR, message, e);
                        int zeroIndex = MuxerRecorder.ZERO_INDEX;
                    }
                    continue;
                }
                // Under stopLock, the writer that sets the second of the two end flags calls
                // processorStop.
                synchronized (MuxerRecorder.this.stopLock) {
                    MuxerRecorder.this.videoEnded = true;
                    if (MuxerRecorder.this.audioEnded && MuxerRecorder.this.videoEnded) {
                        FrameProcessor processor = MuxerRecorder.this.frameProcessor;
                        if (processor != null) {
                            processor.processorStop();
                        }
                    }
                }
                break;
            }
            int zeroIndex = MuxerRecorder.ZERO_INDEX;
            byte[] key = {97, 112};
            byte[] data = {};
            int i = 0;
            int j = 0;
            while (i < 16) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] = (byte) (data[i] ^ key[j]);
                i++;
                j++;
            }
            new String(data, StandardCharsets.UTF_8);
            // Whatever is still queued after the end marker is dropped before the muxer is
            // finished.
            this.frameQueue.clear();
            // Same teardown as the audio writer: a placeholder if needed, the track index back to
            // -1, the writing flag cleared and the barrier reset, all under muxerLock.
            synchronized (MuxerRecorder.this.muxerLock) {
                writePlaceholderSample();
                MuxerRecorder.this.videoTrackIndex = -1;
                this.hasWrittenSample = false;
                MuxerRecorder.this.videoWriting = false;
                if (MuxerRecorder.prepareBarrier(MuxerRecorder.this)) {
                    MuxerRecorder.this.trackBarrier.reset();
                }
            }
            // The muxer is released here only if the audio writer has already cleared
            // audioWriting; otherwise the audio writer's own call releases it.
            MuxerRecorder.releaseMuxer(MuxerRecorder.this);
            RecordingStats recordingStats = this.stats;
            if (recordingStats != null) {
                // A placeholder means no real video sample was written in this run, so the
                // recorded file is deleted and filePath cleared.
                if (this.placeholderWritten) {
                    String filePath = recordingStats.filePath;
                    if (!TextUtils.isEmpty(filePath)) {
                        try {
                            new File(filePath).delete();
                            this.stats.filePath = "";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // retryCount gets the end time from System.nanoTime and byteCount the number of
                // video samples written, and the section's timing fields are then logged.
                this.stats.retryCount.getAndSet(System.nanoTime());
                this.stats.byteCount.getAndSet(this.writtenCount.get());
                int logIndex = MuxerRecorder.ZERO_INDEX;
                XorCodec decoder = CommonHelper.decoder;
                FileLogger.logEvent("", decoder.decode(new byte[]{}, new byte[]{}) + this.stats.sectionStart.get()
                        + decoder.decode(new byte[]{}, new byte[]{}) + this.stats.sectionEnd.get()
                        + decoder.decode(new byte[]{}, new byte[]{}) + this.stats.lastWriteAt.get()
                        + decoder.decode(new byte[]{}, new byte[]{}) + this.stats.frameCount.get()
                        + decoder.decode(new byte[]{}, new byte[]{}) + this.counter.get()
                        + decoder.decode(new byte[]{}, new byte[]{}) + this.writtenCount);
            }
            // idle returns to true only after the stats are written.
            this.idle = true;
        }
    }
}
