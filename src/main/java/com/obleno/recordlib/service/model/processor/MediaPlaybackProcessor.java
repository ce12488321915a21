/*
 * Plays a media source through separate video and audio feed threads, or plays a WAV music file in
 * place of the source audio, and routes the decoded frames to a renderer, an audio output or a
 * record encoder. onStart starts a worker thread that loads the media info, picks the audio mode
 * and starts the music or audio feed and then the video feed, each on its own PriorityThread.
 * Control calls such as setPlayRange, seekToRange, setWindow, startLoop, pause and resume write
 * fields of one shared StateMonitor and then wake the feeds through its videoWaitLock and
 * audioWaitLock. Seek requests are flags kept under the monitor's seekLock and consumed by
 * performVideoSeek and seekAudio, which pair up through videoSeekPending and audioSeekPending.
 * Handler messages 1 and 2 mark each side finished, and once both are finished a ProgressRunnable
 * reports completion.
 */
package com.obleno.recordlib.service.model.processor;

import android.media.AudioTrack;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.Surface;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;

import java.io.File;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import app.async.AsyncExecutors;
import app.camera.core.RecordSession;
import app.common.CommonHelper;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.connection.FileLogger;
import app.media.frame.PaddedPcmFrame;
import app.audio4.AudioCodecStream;
import app.audio4.AudioFeedTask;
import app.audio4.CountDownTask;
import app.audio4.FrameSink;
import app.audio4.AudioEncodeTask;
import app.audio4.OutputSurfaceProcessor;
import app.audio4.ProgressRunnable;
import app.audio4.SeekableDecodeProcessor;
import app.audio4.StateMonitor;
import playback.VideoFeedTask;
import app.audio4.StartFrameListener;
import recorder.MediaInfo;
import recorder.RecordManager;
import app.stats3.SectionState;
import app.util3.PriorityThread;
import app.util.AppUtils;
import wav.WavReader;

/**
 * Implements Frame.FrameDropping so that the decoders built in startAudioPlayback and
 * startVideoPlayback can ask shouldDrop whether to discard a frame while a seek is settling. Most
 * state is public and is also reached through the static accessors below, which the feed tasks use
 * from their own threads.
 */
public class MediaPlaybackProcessor extends FrameProcessor implements Frame.FrameDropping {
    /**
     * Created and started by configureAudioTrack; releaseAudio stops it, releases it and sets it
     * back to null.
     */
    public AudioTrack audioTrack;
    /**
     * Set only by the handler when message 1 arrives; the completion report needs both this and
     * audioFinished.
     */
    public volatile boolean videoFinished;
    /**
     * Set by the handler on message 2, and by onStart when no audio feed is started, so that
     * completion then depends on the video side alone.
     */
    public volatile boolean audioFinished;
    /** In the record modes, the recorder whose encoder takes the decoded audio. */
    public app.camera.core.AudioRecorder audioRecorder;
    /** Set to stop the music feed, which then hands on no more frames. */
    public volatile boolean paused;
    /** Set when the source was swapped: the feeds stop, release their codec and start over. */
    public volatile boolean sourceChanged;
    /** When set, a source that reached its end is read again from the start of the range. */
    public volatile boolean extractorActive;
    /** Whether the music feed has handed on data since it started. */
    public volatile boolean dataSent;
    /** Cleared when the audio feed failed, so that its end is reported as an error. */
    public volatile boolean eosReached;
    public volatile boolean seekPending;
    /** Set while the video feed runs; cleared at its end of stream. */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Returned by getRecordSession for the tasks that feed a recording session.
     */
    public RecordSession recordSession;
    /** The recorder of the session that drives this engine, and the listener the session hands it. */
    public app.camera.core.Recorder muxer;
    public app.camera.core.Recorder.RecordTaskListener sourceCallback;
    /**
     * Receives the empty frames from feedBlankVideoFrames; the handler stops it and clears it when
     * the video side finishes.
     */
    public FrameProcessor videoOutput;
    /**
     * Offset that adjustLoopPts adds once per completed loop, equal to the last timestamp before a
     * loop jump minus the loop start in microseconds.
     */
    public long loopOffsetUs;
    /**
     * Loops done so far, compared with the monitor's loopLimit; the value -2 makes adjustLoopPts
     * pass timestamps through until they fall below the current position.
     */
    public int loopCount;
    /**
     * Previous input and output timestamps of computeOutputPts, which startLoop resets to 0.
     */
    public long lastInputPts;
    public long lastOutputPts;
    /**
     * Output gap derived by computeOutputPts from the remaining time and the frame rate; it is
     * never left below 1.
     */
    public long frameStep;
    /**
     * Cleared by performVideoSeek after it has finished a seek; read through isSeekInProgress.
     */
    public volatile boolean seekInProgress;
    public Thread videoThread;
    public Uri sourceUri;
    public String musicPath;
    /** Where the edit of the source is written. */
    public String dataPath;
    /**
     * Set by setOutputSurface; startVideoPlayback reads its inputSurface for the video decoder,
     * and the seek code clears its queued frames.
     */
    public GLRenderer renderer;
    public MediaExtractor videoExtractor;
    public VideoDecoder videoDecoder;
    public RecordManager recordManager;
    public MediaExtractor audioExtractor;
    public AudioCodecStream audioDecoder;
    public Thread audioThread;
    /**
     * Reset to 0 by every video seek.
     */
    public volatile long videoPts;
    /**
     * Last audio timestamp, written by enqueueFrame and reset to 0 by restartExtractor.
     */
    public volatile long audioPts;
    /**
     * shouldDrop adds each gap between this and a new frame's timestamp to elapsedSinceCheck, and
     * wakes the monitor once the sum exceeds dropThreshold.
     */
    public volatile long lastCheckedPts;
    public volatile long elapsedSinceCheck;
    public volatile long dropThreshold;
    /**
     * The constructors assign one monitor object to all four of these fields, so a write through
     * any one of them is seen through the others.
     */
    public StateMonitor state = null;
    /** The same monitor as state, under the name the playback tasks read it by. */
    public StateMonitor playbackState = null;
    /** The same monitor as state, under the name the trim screen reads it by. */
    public StateMonitor stateMonitor = null;
    /** The same monitor as state, under the name the splice task reads the position by. */
    public StateMonitor progress = null;
    /**
     * Set back to 0 whenever alignVideoSeek starts a fresh search from the end.
     */
    public int retryCount = 0;
    /**
     * Timestamps still awaited by the video path; every seek, range change and loop start clears
     * it, and flushPendingVideoFrames keeps resending a frame while it is not empty.
     */
    public LinkedBlockingQueue<Long> pendingPts = new LinkedBlockingQueue<>();
    /**
     * Cleared by the start methods before a new read of the source begins.
     */
    public boolean audioEof = false;
    public boolean videoEof = false;
    public boolean hasMusic = false;
    /**
     * Loop condition of feedBlankVideoFrames; clearing it ends the blank feed after its current 50
     * ms sleep.
     */
    public AtomicBoolean blankFeedEnabled = new AtomicBoolean(true);
    /**
     * Cleared by releaseVideo before the extractor is released, so the feeds can read through
     * isVideoActive that the video source is gone.
     */
    public volatile boolean videoActive = true;
    public AudioOutputProcessor audioOutput = null;
    /**
     * Readable and writable through the static accessors so the feed tasks can record that a side
     * was left out.
     */
    public boolean videoSkipped = false;
    public boolean audioSkipped = false;
    /**
     * Stamped by the start thread in onStart when playback begins.
     */
    public long startTimeMs = 0L;
    /**
     * Seek handshake: whichever side seeks first sets its own pending flag, and the side that
     * seeks second clears that flag instead of setting its own, so both flags are false once both
     * sides have sought.
     */
    public volatile boolean videoSeekPending = false;
    public volatile boolean audioSeekPending = false;
    // what == 1: video side finished, what == 2: audio side finished
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message message) {
            int what = message.what;
            if (what != 1) {
                if (what == 2) {
                    byte[] data = {};
                    byte[] key = {-37, -101};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < 20) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    new String(data, charset);
                    byte[] data2 = {};
                    byte[] key2 = {-96, 30};
                    int pos2 = 0;
                    int keyPos2 = 0;
                    while (pos2 < 25) {
                        if (keyPos2 >= 2) {
                            keyPos2 = 0;
                        }
                        data2[pos2] ^= key2[keyPos2];
                        pos2++;
                        keyPos2++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    new String(data2, charset1);
                    System.currentTimeMillis();
                    MediaPlaybackProcessor self = MediaPlaybackProcessor.this;
                    long startTime = self.startTimeMs;
                    // Audio side done: mark it finished, stop and detach the audio output so that
                    // it gets no further frames, and report completion only if the video side has
                    // already finished too.
                    self.audioFinished = true;
                    FrameProcessor output = MediaPlaybackProcessor.this.audioOutput;
                    if (output != null) {
                        output.processorStop();
                        MediaPlaybackProcessor.this.audioOutput = null;
                    }
                    if (MediaPlaybackProcessor.this.audioFinished && MediaPlaybackProcessor.this.videoFinished) {
                        MediaPlaybackProcessor.notifyPlaybackComplete(MediaPlaybackProcessor.this);
                    }
                }
            } else {
                byte[] data = {};
                byte[] key = {-13, 4};
                int pos = 0;
                int keyPos = 0;
                while (pos < 20) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                new String(data, charset);
                byte[] data2 = {};
                byte[] key2 = {-31, 88};
                int pos2 = 0;
                int keyPos2 = 0;
                while (pos2 < 25) {
                    if (keyPos2 >= 2) {
                        keyPos2 = 0;
                    }
                    data2[pos2] ^= key2[keyPos2];
                    pos2++;
                    keyPos2++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                new String(data2, charset1);
                System.currentTimeMillis();
                MediaPlaybackProcessor self = MediaPlaybackProcessor.this;
                long startTime = self.startTimeMs;
                // Video side done, handled like the audio case: mark it finished, stop and drop
                // the video output, and report completion once both flags are set.
                self.videoFinished = true;
                FrameProcessor output = MediaPlaybackProcessor.this.videoOutput;
                if (output != null) {
                    output.processorStop();
                    MediaPlaybackProcessor.this.videoOutput = null;
                }
                if (MediaPlaybackProcessor.this.audioFinished && MediaPlaybackProcessor.this.videoFinished) {
                    MediaPlaybackProcessor.notifyPlaybackComplete(MediaPlaybackProcessor.this);
                }
            }
        }
    };
    /**
     * Scratch buffers reused by mixAudioFrame for every frame: inputPcm wraps the incoming samples
     * and mixedPcm receives the section mix and then the sum.
     */
    public PaddedPcmFrame inputPcm = new PaddedPcmFrame();
    public PaddedPcmFrame mixedPcm = new PaddedPcmFrame();
    /**
     * Mixing sessions, one for each record section, keyed through ProcessorManager2.sessionKey by
     * label and scaled start time; the code locks on this object before it touches the sessions or
     * the mixer.
     */
    public ProcessorManager2 mixManager = new ProcessorManager2();
    /**
     * Starts at -2, which makes alignVideoSeek count its first pass as a retry;
     * flushPendingVideoFrames treats -1 as having no target and bases its timestamps on the
     * monitor's startPts.
     */
    public long seekTarget = -2L;
    /**
     * In seek mode, -1 means no sample has been located yet, and alignVideoSeek then searches from
     * the end of the media; a value of 0 makes alignVideoSeek skip alignment altogether.
     */
    public long lastSampleTime = -1L;
    public boolean seekDone = false;
    /**
     * The sample time in effect before the last backward step of alignVideoSeek, compared with
     * seekTarget to decide whether another step is needed.
     */
    public long lastSeekSampleTime = -1L;
    public Frame lastVideoFrame = null;
    /**
     * Keeps the mix sessions in step with the record sections: an added section starts a session
     * at its start time scaled by 1,000,000, and a removed one is taken out of the map and stopped
     * while the manager is locked, so mixAudioFrame never walks a map that is being changed.
     */
    public RecordManager.SectionListener sectionListener = new RecordManager.SectionListener() {
        @Override
        public void onSectionsChanged(boolean added, SectionState section, ArrayList<SectionState> sections) {
            if (added) {
                MediaPlaybackProcessor.this.mixManager.start(section.label, section.startTime * 1000000L);
            } else {
                ProcessorManager2 manager = MediaPlaybackProcessor.this.mixManager;
                String label = section.label;
                long startUs = section.startTime * 1000000L;
                synchronized (manager) {
                    manager.stopSession(manager.sessions.remove(ProcessorManager2.sessionKey(label, startUs)));
                }
            }
        }
    };
    /**
     * Set by adjustLoopPts on a loop jump and cleared once a shifted timestamp has been produced;
     * while set, the loop counters cannot be reset.
     */
    public boolean loopJumped = false;
    public long lastPts = 0L;
    /**
     * Sync markers of the two sides; every seek or range change clears them, and
     * resetSeekOnFirstFrame clears the audio one alone.
     */
    public AtomicBoolean audioSynced = new AtomicBoolean();
    public AtomicBoolean videoSynced = new AtomicBoolean();
    /**
     * Length of one input frame in microseconds at the rate computeOutputPts observed, for example
     * 40,000 at 25 frames per second.
     */
    public long frameDuration = 0L;
    public MediaInfo mediaInfo;

    static {
        byte[] data = {};
        byte[] key = {-21, -16};
        int pos = 0;
        int keyPos = 0;
        while (pos < 20) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Used when no media info is given; the empty MediaInfo is filled in by the start thread of
     * onStart, because its audioFormat is still null.
     */
    public MediaPlaybackProcessor() {
        super(5);
        state = playbackState = stateMonitor = progress = new StateMonitor();
        mediaInfo = new MediaInfo();
    }

    /**
     * Starts the music feed from the WAV file at musicPath, and does nothing when the path is
     * null. A file that cannot be opened is reported with code -3 and no thread is started. The
     * sample width handed to AudioEncodeTask is bitsPerSample / 8, so a 16-bit file gives 2 bytes.
     * The thread runs at Java priority 2, below the default of 5, and is stored in audioThread so
     * that onStop can interrupt and join it.
     */
    public static void startMusicPlayback(MediaPlaybackProcessor processor) {
        if (processor.musicPath != null) {
            WavReader reader = new WavReader();
            try {
                reader.open(processor.musicPath);
            } catch (IOException e) {
                Processor.InfoListener mInfoListener = processor.mInfoListener;
                if (mInfoListener != null) {
                    StringBuilder builder = new StringBuilder();
                    byte[] data = {};
                    byte[] key = {76, 81};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < 19) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    mInfoListener.onError(-3, builder.append(new String(data, charset)).append(e.getMessage()).toString());
                }
                return;
            }
            int bytesPerSample = reader.header.bitsPerSample / 8;
            AudioEncodeTask task = new AudioEncodeTask(processor, reader, bytesPerSample);
            byte[] data = {};
            byte[] key = {100, 9};
            int pos = 0;
            int keyPos = 0;
            while (pos < 33) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String name = new String(data, charset);
            PriorityThread thread = new PriorityThread(task, name);
            processor.audioThread = thread;
            thread.configurePriority(0);
            processor.audioThread.setPriority(2);
            processor.audioThread.start();
        }
    }

    public static Frame setLastVideoFrame(MediaPlaybackProcessor processor, Frame frame) {
        processor.lastVideoFrame = frame;
        return frame;
    }

    public static GLRenderer getRenderer(MediaPlaybackProcessor processor) {
        return processor.renderer;
    }

    public static boolean isSeekInProgress(MediaPlaybackProcessor processor) {
        return processor.seekInProgress;
    }

    /**
     * Starts the audio feed for sourceUri and does nothing without a source. The extractor and the
     * decoder are created only once and are reused on later calls; the decoder is built from
     * mediaInfo.audioFormat with a FrameSink as its listener and this processor as its drop
     * policy. A failure to open the source is reported with code -3 and execution still goes on to
     * the decoder and the thread. Any throwable is rethrown unchanged through sneakyThrow, without
     * being wrapped.
     */
    public static void startAudioPlayback(MediaPlaybackProcessor processor) {
        try {
            if (processor.sourceUri != null) {
                if (processor.audioExtractor == null) {
                    processor.audioExtractor = new MediaExtractor();
                }
                processor.audioEof = false;
                try {
                    processor.audioExtractor.setDataSource(AppManager.getAppContext(), processor.sourceUri, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    Processor.InfoListener mInfoListener = processor.mInfoListener;
                    if (mInfoListener != null) {
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {};
                        byte[] key = {-18, -111};
                        int pos = 0;
                        int keyPos = 0;
                        while (pos < 19) {
                            if (keyPos >= 2) {
                                keyPos = 0;
                            }
                            data[pos] ^= key[keyPos];
                            pos++;
                            keyPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        mInfoListener.onError(-3, builder.append(new String(data, charset)).append(e.getMessage()).toString());
                    }
                }
                if (processor.audioDecoder == null) {
                    MediaFormat audioFormat = processor.mediaInfo.audioFormat;
                    StateMonitor monitor = processor.state;
                    (processor.audioDecoder = new AudioCodecStream(audioFormat, monitor)).addFrameListener(new FrameSink(processor));
                    processor.audioDecoder.setFrameDropping(processor);
                }
                AudioFeedTask task = new AudioFeedTask(processor);
                byte[] data = {};
                byte[] key = {43, 36};
                int pos = 0;
                int keyPos = 0;
                while (pos < 30) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String name = new String(data, charset);
                PriorityThread thread = new PriorityThread(task, name);
                processor.audioThread = thread;
                thread.configurePriority(0);
                processor.audioThread.start();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Marks the video inactive, releases the extractor and stops the decoder; each one is set to
     * null afterwards, so calling this twice is harmless.
     */
    public static void releaseVideo(MediaPlaybackProcessor processor) {
        if (processor.videoExtractor != null) {
            processor.videoActive = false;
            processor.videoExtractor.release();
            processor.videoExtractor = null;
        }
        FrameProcessor decoder = processor.videoDecoder;
        if (decoder != null) {
            decoder.processorStop();
            processor.videoDecoder = null;
        }
    }

    // Keeps pushing an empty video frame while there is no video source.
    public static void feedBlankVideoFrames(MediaPlaybackProcessor processor) {
        byte[] data = {};
        byte[] key = {-70, -90};
        int pos = 0;
        int keyPos = 0;
        while (pos < 27) {
            if (keyPos >= 2) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        // With no video output there is nothing to feed, so the video side is reported finished at
        // once with message 1.
        if (processor.videoOutput != null) {
            // One zero-size frame at timestamp 0 with flags 4 is built once and sent again every
            // 50 ms, about 20 times a second, while the blank feed is enabled and the processor is
            // working.
            Frame frame = new Frame();
            frame.streamType = Frame.StreamType.VIDEO;
            frame.timestamp = 0L;
            frame.size = 0;
            frame.flags = 4;
            // A StartFrameListener is added to the output on every call to this method.
            processor.videoOutput.addFrameListener(new StartFrameListener(processor));
            try {
                while (processor.blankFeedEnabled.get() && processor.isWorking()) {
                    processor.videoOutput.onNewFrame(frame);
                    Thread.sleep(50L);
                }
            } catch (Exception e) {
                processor.handler.sendEmptyMessage(1);
            }
        } else {
            processor.handler.sendEmptyMessage(1);
        }
    }

    public static AudioOutputProcessor getAudioOutput(MediaPlaybackProcessor processor) {
        return processor.audioOutput;
    }

    public static boolean isVideoSkipped(MediaPlaybackProcessor processor) {
        return processor.videoSkipped;
    }

    public static FrameProcessor getVideoOutput(MediaPlaybackProcessor processor) {
        return processor.videoOutput;
    }

    public static RecordSession getRecordSession(MediaPlaybackProcessor processor) {
        return processor.recordSession;
    }

    public static Handler getHandler(MediaPlaybackProcessor processor) {
        return processor.handler;
    }

    /**
     * Mixes the record-section audio into one decoded audio frame. Each session's volume is first
     * set to the record speed clamped to 0..1, so a speed of 1.5 gives 1.0 and a speed of -0.2
     * gives 0. Only frames of exactly 2048 bytes are mixed; any other frame comes back unchanged.
     * Without a record manager the scale stays 1.0 and the volumes are left alone.
     */
    public static Frame mixAudioFrame(MediaPlaybackProcessor processor, Frame frame) {
        RecordManager manager = processor.recordManager;
        float scale = 1.0F;
        if (manager != null) {
            ProcessorManager2 mixer = processor.mixManager;
            float speed = manager.speed;
            synchronized (mixer) {
                for (ProcessorManager2.SessionEntry entry : mixer.sessions.values()) {
                    if (entry != null) {
                        AudioMixInput sink = entry.sink;
                        if (sink != null) {
                            AudioMixInput.Mixer sessionMixer = mixer.mixer;
                            if (sessionMixer != null) {
                                float min = Math.min(Math.max(speed, 0.0F), 1.0F);
                                // The mixer's write lock guards its volume map against the mixing
                                // that reads it on another thread.
                                sessionMixer.lock.writeLock().lock();
                                sessionMixer.volumes.put(sink, min);
                                sessionMixer.lock.writeLock().unlock();
                            }
                        }
                    }
                }
            }
            // The record manager's scale weights the frame's own samples when they are added to
            // the section mix.
            scale = processor.recordManager.scale;
        }
        if (frame.size == 2048) {
            System.nanoTime();
            processor.inputPcm.setBuffer(frame.data, 0, frame.size);
            System.nanoTime();
            ProcessorManager2 mixer = processor.mixManager;
            long pts = frame.timestamp;
            PaddedPcmFrame mixed = processor.mixedPcm;
            synchronized (mixer) {
                // The mixer writes the section audio due at this frame's timestamp into mixedPcm,
                // then the input samples are added on top with the scale, and the frame is given
                // the mixed data.
                mixer.mixer.mix(pts, mixed);
            }
            System.nanoTime();
            PaddedPcmFrame output = processor.mixedPcm;
            PaddedPcmFrame input = processor.inputPcm;
            if (output != null && input != null) {
                AudioMixInput.Mixer.mixInto(AudioMixInput.Mixer.wrapShorts(output), AudioMixInput.Mixer.wrapShorts(input), scale);
            }
            System.nanoTime();
            frame.setData(processor.mixedPcm.data);
            System.nanoTime();
        }
        return frame;
    }

    public static boolean isAudioSkipped(MediaPlaybackProcessor processor) {
        return processor.audioSkipped;
    }

    public static boolean setAudioSkipped(MediaPlaybackProcessor processor, boolean skipped) {
        processor.audioSkipped = skipped;
        return skipped;
    }

    public static boolean setVideoSkipped(MediaPlaybackProcessor processor, boolean skipped) {
        processor.videoSkipped = skipped;
        return skipped;
    }

    /**
     * Starts the video feed for sourceUri and does nothing without a source. The renderer must
     * already be set through setOutputSurface or setRenderer, because its input surface is read
     * when the decoder is first built. The start timestamps of both sides are reset to -1 before
     * the thread starts, and running is set before start so that the feed already sees it set when
     * it first runs.
     */
    public static void startVideoPlayback(MediaPlaybackProcessor processor) {
        try {
            if (processor.sourceUri != null) {
                if (processor.videoExtractor == null) {
                    processor.videoExtractor = new MediaExtractor();
                }
                processor.videoEof = false;
                try {
                    processor.videoExtractor.setDataSource(AppManager.getAppContext(), processor.sourceUri, null);
                } catch (IOException e) {
                    e.printStackTrace();
                    Processor.InfoListener mInfoListener = processor.mInfoListener;
                    if (mInfoListener != null) {
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {};
                        byte[] key = {115, -17};
                        int pos = 0;
                        int keyPos = 0;
                        while (pos < 19) {
                            if (keyPos >= 2) {
                                keyPos = 0;
                            }
                            data[pos] ^= key[keyPos];
                            pos++;
                            keyPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        mInfoListener.onError(-3, builder.append(new String(data, charset)).append(e.getMessage()).toString());
                    }
                }
                if (processor.videoDecoder == null) {
                    MediaFormat videoFormat = processor.mediaInfo.videoFormat;
                    Surface surface = processor.renderer.inputSurface;
                    VideoDecoder decoder = new VideoDecoder(processor, videoFormat, surface);
                    processor.videoDecoder = decoder;
                    decoder.renderer = processor.renderer;
                    decoder.listener = new VideoDecodeListener(processor);
                    decoder.setFrameDropping(processor);
                }
                StateMonitor monitor = processor.state;
                monitor.videoStartPts = -1L;
                monitor.audioStartPts = -1L;
                VideoFeedTask task = new VideoFeedTask(processor);
                byte[] data = {};
                byte[] key = {18, 103};
                int pos = 0;
                int keyPos = 0;
                while (pos < 30) {
                    if (keyPos >= 2) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                String name = new String(data, charset);
                PriorityThread thread = new PriorityThread(task, name);
                processor.videoThread = thread;
                thread.configurePriority(0);
                processor.running.set(true);
                processor.videoThread.start();
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static boolean isVideoSeekPending(MediaPlaybackProcessor processor) {
        return processor.videoSeekPending;
    }

    public static boolean isAudioSeekPending(MediaPlaybackProcessor processor) {
        return processor.audioSeekPending;
    }

    public static boolean setVideoSeekPending(MediaPlaybackProcessor processor, boolean pending) {
        processor.videoSeekPending = pending;
        return pending;
    }

    // Once every present stream has finished seeking, a one-shot range is widened to the whole media.
    public static void checkSeekCompleted(MediaPlaybackProcessor processor) {
        synchronized (processor) {
            byte[] data = {};
            byte[] key = {-116, -22};
            int pos = 0;
            int keyPos = 0;
            while (pos < 56) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            boolean oneShot = processor.state.oneShotRange;
            MediaInfo info = processor.mediaInfo;
            int audioPresent;
            // Audio counts as present when the source has an audio track or a valid music file is
            // set.
            if (info != null && info.hasAudio() || processor.isValidFile(processor.musicPath)) {
                audioPresent = 1;
            } else {
                audioPresent = 0;
            }
            MediaInfo info2 = processor.mediaInfo;
            int videoPresent;
            if (info2 != null && info2.hasVideo()) {
                videoPresent = 1;
            } else {
                videoPresent = 0;
            }
            // The outcome by case: with both sides present, seeking is finished only when neither
            // request is still raised; with one side present, only that side's request counts;
            // with neither present, it is never finished. For example, audio alone with
            // audioSeekRequested false counts as finished.
            boolean seekFinished;
            if (audioPresent == 0 || videoPresent == 0) {
                boolean requested;
                if (audioPresent != 0) {
                    requested = processor.state.audioSeekRequested;
                    seekFinished = !requested;
                } else if (videoPresent == 0) {
                    seekFinished = false;
                } else {
                    requested = processor.state.videoSeekRequested;
                    seekFinished = !requested;
                }
            } else if (!processor.state.audioSeekRequested && !processor.state.videoSeekRequested) {
                seekFinished = true;
            } else {
                seekFinished = false;
            }
            // A one-shot range is widened to the whole media once its seek is done, with
            // 2147483647 as the open end, so playback then runs on past the requested range.
            if (processor.state.oneShotRange && seekFinished) {
                byte[] data2 = {};
                byte[] key2 = {-54, 7};
                int pos2 = 0;
                int keyPos2 = 0;
                while (pos2 < 34) {
                    if (keyPos2 >= 2) {
                        keyPos2 = 0;
                    }
                    data2[pos2] ^= key2[keyPos2];
                    pos2++;
                    keyPos2++;
                }
                Charset charset1 = StandardCharsets.UTF_8;
                new String(data2, charset1);
                StateMonitor monitor = processor.state;
                monitor.rangeStartUs = 0L;
                monitor.rangeEndUs = 2147483647L;
            }
        }
    }

    public static AudioTrack getAudioTrack(MediaPlaybackProcessor processor) {
        return processor.audioTrack;
    }

    public static boolean setAudioSeekPending(MediaPlaybackProcessor processor, boolean pending) {
        processor.audioSeekPending = pending;
        return pending;
    }

    /**
     * Releases the extractor, stops the decoder and releases the audio track, and sets each of
     * them to null so that a later start builds new ones.
     */
    public static void releaseAudio(MediaPlaybackProcessor processor) {
        MediaExtractor extractor = processor.audioExtractor;
        if (extractor != null) {
            extractor.release();
            processor.audioExtractor = null;
        }
        FrameProcessor decoder = processor.audioDecoder;
        if (decoder != null) {
            decoder.processorStop();
            processor.audioDecoder = null;
        }
        AudioTrack track = processor.audioTrack;
        if (track != null) {
            // stop throws IllegalStateException on a track that was never initialized; catching it
            // lets release still run.
            try {
                track.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            processor.audioTrack.release();
            processor.audioTrack = null;
        }
    }

    public static MediaExtractor getAudioExtractor(MediaPlaybackProcessor processor) {
        return processor.audioExtractor;
    }

    public static AudioCodecStream getAudioDecoder(MediaPlaybackProcessor processor) {
        return processor.audioDecoder;
    }

    /**
     * Seeks the audio side to the start of the range under seekLock, taking its part in the seek
     * handshake. If video has already sought, its pending flag is cleared; otherwise audio marks
     * itself pending so that performVideoSeek clears it later. In seek mode the sample times are
     * reset so that alignVideoSeek searches again. Flag 0 is MediaExtractor.SEEK_TO_PREVIOUS_SYNC,
     * and the decoder is flushed so that no output from before the seek survives. The monitor is
     * woken only after the lock is released.
     */
    public static void seekAudio(MediaPlaybackProcessor processor) {
        byte[] data = {};
        XorCodec codec = CommonHelper.decoder;
        codec.decode(data, new byte[]{});
        Log.getStackTraceString(new Throwable());
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        synchronized (processor.state.seekLock) {
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            if (processor.videoSeekPending) {
                processor.videoSeekPending = false;
            } else {
                processor.audioSeekPending = true;
            }
            if (processor.state.isSeekMode()) {
                processor.resetSampleTimes();
            }
            processor.audioExtractor.seekTo(processor.state.rangeStartUs, 0);
            processor.audioDecoder.flushCodec();
        }
        processor.state.wakeUp();
    }

    public static MediaExtractor getVideoExtractor(MediaPlaybackProcessor processor) {
        return processor.videoExtractor;
    }

    public static VideoDecoder getVideoDecoder(MediaPlaybackProcessor processor) {
        return processor.videoDecoder;
    }

    /**
     * Static entry point so the feed tasks can reach seekVideoInternal.
     */
    public static void seekVideoTo(MediaPlaybackProcessor processor, long positionUs, boolean clearRenderer, boolean flushDecoder) {
        processor.seekVideoInternal(positionUs, clearRenderer, flushDecoder);
    }

    public static AtomicBoolean getAudioSynced(MediaPlaybackProcessor processor) {
        return processor.audioSynced;
    }

    public static AtomicBoolean getVideoSynced(MediaPlaybackProcessor processor) {
        return processor.videoSynced;
    }

    // Re-sends the last video frame with synthetic timestamps while timestamps are pending.
    public static void flushPendingVideoFrames(MediaPlaybackProcessor processor) {
        // Each pass mutates the same lastVideoFrame, which must be non-null, gives it the next
        // made-up timestamp and sends it to the decoder. The loop itself takes nothing out of
        // pendingPts, so it runs until another thread empties the queue or the monitor is stopped.
        int index = 1;
        while (!processor.pendingPts.isEmpty() && !processor.state.stopped) {
            byte[] data = {};
            XorCodec codec = CommonHelper.decoder;
            codec.decode(data, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            long startPts = processor.state.startPts;
            codec.decode(new byte[]{},
                    new byte[]{});
            long lastFramePts = processor.lastVideoFrame.timestamp;
            codec.decode(new byte[]{},
                    new byte[]{});
            processor.pendingPts.size();
            codec.decode(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            codec.decode(new byte[]{}, new byte[]{});
            processor.pendingPts.hashCode();
            Frame frame = processor.lastVideoFrame;
            long target = processor.seekTarget;
            // Without a target (-1) the timestamp is index × 50,000,000 plus the monitor's
            // startPts; with a target it is (index × 20,000 + target) × 1000, so a target of 3,000
            // gives 23,000,000 on the first pass and 43,000,000 on the second.
            frame.timestamp = target == -1L ? index * 50 * 1000L * 1000L + processor.state.startPts : (index * 20 * 1000L + target) * 1000L;
            codec.decode(new byte[]{},
                    new byte[]{});
            Frame frame1 = processor.lastVideoFrame;
            long framePts = frame1.timestamp;
            processor.videoDecoder.onNewFrame(frame1);
            index++;
        }
    }

    /**
     * Static entry point so the feed tasks can reach performVideoSeek.
     */
    public static void seekVideo(MediaPlaybackProcessor processor, boolean flushDecoder) {
        processor.performVideoSeek(flushDecoder);
    }

    /**
     * Seeks the WAV reader and every mix session to positionMs, converted to microseconds. Only
     * sessions that have both a source and a sink are counted, and the latch is sized to that
     * count so the wait ends when each of them has reported back. Each source is sought to the
     * later of the position and its own start, so 2,000,000 against a start of 5,000,000 seeks to
     * 5,000,000, and each sink is cleared first so that no stale samples get mixed. The wait
     * happens while the manager is locked, and an interrupt only ends the wait early; the monitor
     * is woken in either case.
     */
    public static void seekMusic(MediaPlaybackProcessor processor, WavReader reader, long positionMs) throws IOException {
        reader.seekTo(positionMs * 1000L);
        ProcessorManager2 manager = processor.mixManager;
        long positionUs = positionMs * 1000L;
        synchronized (manager) {
            if (manager.sessions.size() > 0) {
                int count = 0;
                for (ProcessorManager2.SessionEntry entry : manager.sessions.values()) {
                    if (entry != null && entry.source != null && entry.sink != null) {
                        count++;
                    }
                }
                CountDownLatch latch = new CountDownLatch(count);
                for (ProcessorManager2.SessionEntry entry : manager.sessions.values()) {
                    if (entry != null) {
                        SeekableDecodeProcessor source = entry.source;
                        if (source != null && entry.sink != null) {
                            long max = Math.max(positionUs, source.startTimeUs);
                            entry.sink.clear();
                            entry.source.seekTo(max, new CountDownTask(manager, latch));
                        }
                    }
                }
                try {
                    latch.await();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        processor.state.wakeUp();
    }

    // Steps the video extractor backwards until it lands on a sample that differs from the last one.
    public static boolean alignVideoSeek(MediaPlaybackProcessor processor) {
        long target = processor.seekTarget;
        boolean flush = false;
        int attempt;
        // A target of -2, the initial value, counts the first pass as a retry, so that pass does
        // not flush the decoder.
        if (target == -2L) {
            attempt = 1;
        } else {
            attempt = 0;
        }
        // A last sample time of 0 skips alignment; the method still returns true.
        if (processor.lastSampleTime != 0L) {
            boolean seekMode = processor.state.isSeekMode();
            long step = 2L;
            // In seek mode with no sample located yet, the search starts from the end of the media
            // and clears the decoder's frame counters.
            if (seekMode && processor.lastSampleTime == -1L) {
                processor.retryCount = 0;
                VideoDecoder decoder = processor.videoDecoder;
                decoder.decodedFrames = 0;
                decoder.renderedFrames = 0;
                System.currentTimeMillis();
                long backoff = 0L;
                int searching = 1;
                while (searching != 0 && !processor.state.stopped && processor.state.isSeekMode()) {
                    // When the duration is over the monitor's limit, the seek goes to the limit
                    // minus 1; otherwise to the duration × 1000 less a backoff that grows by 2 on
                    // each miss, for example 10,000,000, then 9,998,000, then 9,996,000, until
                    // getSampleTime is no longer negative. Only a first pass that was not a retry
                    // flushes the decoder.
                    if (processor.mediaInfo.getDuration() > processor.state.getDurationLimit()) {
                        long position = processor.state.getDurationLimit() - 1L;
                        if (attempt == 0) {
                            flush = true;
                        }
                        processor.seekVideoInternal(position, true, flush);
                    } else {
                        processor.seekVideoInternal(processor.mediaInfo.getDuration() * 1000L - backoff * 1000L, true, attempt == 0);
                    }
                    attempt++;
                    if ((processor.lastSampleTime = processor.videoExtractor.getSampleTime()) < 0L) {
                        backoff += 2L;
                    } else {
                        searching = 0;
                    }
                    flush = false;
                }
                CommonHelper.decode(new byte[]{},
                        new byte[]{});
                // From the sample found, step back by 1 and then by step × 1000 with step starting
                // at 2 and growing by 4 (2,000, 6,000, 10,000 ...) until the extractor lands on a
                // different sample, which becomes the new last sample time.
                processor.seekVideoInternal(processor.lastSampleTime - 1L, true, false);
                while (processor.lastSampleTime == processor.videoExtractor.getSampleTime() && !processor.state.stopped && processor.state.isSeekMode()) {
                    processor.seekVideoInternal(processor.lastSampleTime - step * 1000L, true, false);
                    step += 4L;
                }
                processor.lastSampleTime = processor.videoExtractor.getSampleTime();
                CommonHelper.decode(new byte[]{}, new byte[]{});
                CommonHelper.decode(new byte[]{},
                        new byte[]{});
                processor.mediaInfo.getDuration();
                CommonHelper.decode(new byte[]{},
                        new byte[]{});
                System.currentTimeMillis();
            } else {
                // The method returns at once while the seek has not settled on the target and a
                // target other than -1 lies within the duration limit.
                if (!processor.state.isSeekMode() || !processor.seekDone || processor.lastSeekSampleTime != processor.seekTarget) {
                    long pending = processor.seekTarget;
                    if (pending != -1L && pending <= processor.state.getDurationLimit()) {
                        return true;
                    }
                }
                CommonHelper.decode(new byte[]{}, new byte[]{});
                CommonHelper.decode(new byte[]{}, new byte[]{});
                CommonHelper.decode(new byte[]{},
                        new byte[]{});
                System.currentTimeMillis();
                // The first step back of 1000 flushes only when this pass is not a retry; in the
                // loop that follows, next is at least 1, so those steps never flush. Each further
                // step grows by 2000 (4,000, 6,000, 8,000 ...) until the sample changes, after
                // which the previous sample is kept in lastSeekSampleTime and the new one in
                // lastSampleTime.
                processor.seekVideoInternal(processor.lastSampleTime - 1000L, false, (attempt ^ 1) != 0);
                int next = attempt + 1;
                long backStep = 4L;
                while (processor.lastSampleTime == processor.videoExtractor.getSampleTime() && !processor.state.stopped && processor.state.isSeekMode()) {
                    processor.seekVideoInternal(processor.lastSampleTime - backStep * 1000L, false, next == 0);
                    backStep += 2L;
                }
                CommonHelper.decode(new byte[]{}, new byte[]{});
                System.currentTimeMillis();
                processor.lastSeekSampleTime = processor.lastSampleTime;
                CommonHelper.decode(new byte[]{}, new byte[]{});
                processor.lastSampleTime = processor.videoExtractor.getSampleTime();
                CommonHelper.decode(new byte[]{}, new byte[]{});
            }
        }
        return true;
    }

    public static long getSeekTarget(MediaPlaybackProcessor processor) {
        return processor.seekTarget;
    }

    public static long setSeekTarget(MediaPlaybackProcessor processor, long target) {
        processor.seekTarget = target;
        return target;
    }

    public static MediaInfo getMediaInfo(MediaPlaybackProcessor processor) {
        return processor.mediaInfo;
    }

    public static long getLastSampleTime(MediaPlaybackProcessor processor) {
        return processor.lastSampleTime;
    }

    public static long getLastSeekSampleTime(MediaPlaybackProcessor processor) {
        return processor.lastSeekSampleTime;
    }

    public static boolean isVideoActive(MediaPlaybackProcessor processor) {
        return processor.videoActive;
    }

    /**
     * Reports completion on a new thread through ProgressRunnable, and only when an info listener
     * is set.
     */
    public static void notifyPlaybackComplete(MediaPlaybackProcessor processor) {
        if (processor.mInfoListener != null) {
            ProgressRunnable task = new ProgressRunnable(processor);
            byte[] data = {};
            byte[] key = {-105, -108};
            int pos = 0;
            int keyPos = 0;
            while (pos < 28) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            AsyncExecutors.startThread(task, new String(data, charset), 0);
        }
    }

    public static boolean isSeekDone(MediaPlaybackProcessor processor) {
        return processor.seekDone;
    }

    public static boolean setSeekDone(MediaPlaybackProcessor processor, boolean done) {
        processor.seekDone = done;
        return done;
    }

    public static Frame getLastVideoFrame(MediaPlaybackProcessor processor) {
        return processor.lastVideoFrame;
    }

    @Override
    public boolean shouldDrop(Frame frame, boolean skipCheck) {
        if ((state.flags & 4) == 4) {
            return false;
        }
        if (!skipCheck && frame.hasData()) {
            // The gap from the previous checked timestamp is added to a running sum; for example a
            // frame at 1,040,000 after one at 1,000,000 adds 40,000. A negative gap is added too
            // and lowers the sum.
            long delta = frame.timestamp - lastCheckedPts;
            elapsedSinceCheck += delta;
            byte[] data = {};
            XorCodec codec = CommonHelper.decoder;
            codec.decode(data, new byte[]{});
            lastCheckedPts = frame.timestamp;
            if (delta < 0L) {
                codec.decode(new byte[]{}, new byte[]{});
            }
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{},
                    new byte[]{});
            codec.decode(new byte[]{},
                    new byte[]{});
            synchronized (state.seekLock) {
                // Both pending flags set at once means both sides have sought, so the handshake is
                // cleared in one step.
                if (videoSeekPending && audioSeekPending) {
                    videoSeekPending = false;
                    audioSeekPending = false;
                }
            }
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            // Past the drop threshold, and with no video seek outstanding, the monitor is woken so
            // that a waiting feed can act on the time that has built up.
            if (!videoSeekPending && this.dropThreshold < elapsedSinceCheck) {
                state.wakeUp();
            }
            // While the audio seek has not been matched by video, audio frames are dropped and the
            // monitor is woken so that the video side can catch up.
            if (audioSeekPending) {
                state.wakeUp();
                return true;
            }
        }
        return false;
    }

    /**
     * -1 in both fields makes the next alignVideoSeek in seek mode search from the end again.
     */
    public final void resetSampleTimes() {
        lastSeekSampleTime = -1L;
        lastSampleTime = -1L;
    }

    /**
     * A null or empty path is rejected before any file is touched; a path counts only as an
     * existing regular file with at least one byte.
     */
    public final boolean isValidFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.exists() && file.length() > 0L;
    }

    /**
     * Plays the given range in play mode 4, pausing first if audio is still playing. The start is
     * converted to microseconds, so 1,500 becomes 1,500,000, while an end of 2147483647 or more is
     * kept unchanged as the open-end value. Both seek requests are raised and the pending flags
     * cleared under seekLock, so the next video and audio seeks pair up from a clean start.
     */
    public void seekToRange(long startMs, long endMs, boolean oneShot) {
        resetSyncFlags();
        if (!state.audioPaused) {
            pause();
        }
        byte[] data = {};
        byte[] key = {-120, -41};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] data2 = {};
        byte[] key2 = {64, -69};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int pos2 = 0;
        int keyPos2 = 0;
        while (pos2 < length2) {
            if (keyPos2 >= keyLength2) {
                keyPos2 = 0;
            }
            data2[pos2] ^= key2[keyPos2];
            pos2++;
            keyPos2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        new String(data2, charset1);
        StateMonitor monitor = state;
        monitor.rangeStartUs = startMs * 1000L;
        if (endMs >= 2147483647L) {
            monitor.rangeEndUs = endMs;
        } else {
            monitor.rangeEndUs = endMs * 1000L;
        }
        synchronized (monitor.seekLock) {
            state.videoSeekRequested = true;
            state.audioSeekRequested = true;
            audioSeekPending = false;
            videoSeekPending = false;
        }
        StateMonitor monitor2 = state;
        // When the play head is still before the new start, loopCount -2 makes adjustLoopPts pass
        // timestamps through until they fall below the current position.
        if (monitor2.currentPts < startMs) {
            loopCount = -2;
        } else {
            loopCount = 0;
        }
        // Pending video timestamps are kept while the monitor is holding and dropped otherwise.
        if (!monitor2.isHolding()) {
            pendingPts.clear();
        }
        StateMonitor monitor3 = state;
        monitor3.playMode = 4;
        monitor3.audioPaused = false;
        state.videoPaused = false;
        StateMonitor monitor4 = state;
        monitor4.oneShotRange = oneShot;
        monitor4.wakeUp();
        // Feeds that are blocked while paused wait on these locks, so both locks are notified
        // after the state has been written.
        synchronized (state.videoWaitLock) {
            state.videoWaitLock.notifyAll();
        }
        synchronized (state.audioWaitLock) {
            state.audioWaitLock.notifyAll();
        }
    }

    /**
     * Sets up looped playback between two times in milliseconds, with a mode and a loop limit. All
     * loop counters and the output clock start from 0 and pending timestamps are dropped. The play
     * range starts 1000 ms before the loop start, clamped at 0, so a loop start of 5,000 gives a
     * range from 4,000 and one of 600 gives 0; the end is left open and the range is one-shot, so
     * checkSeekCompleted widens it once the seek is done. pause comes first and setPlayRange
     * unpauses both sides again.
     */
    public void startLoop(long loopStartMs, long loopEndMs, int mode, int loopLimit) {
        lastOutputPts = 0L;
        lastInputPts = 0L;
        pause();
        StateMonitor monitor = state;
        monitor.playMode = mode;
        monitor.videoPaused = false;
        state.audioPaused = false;
        StateMonitor monitor2 = state;
        monitor2.loopLimit = loopLimit;
        monitor2.loopStartMs = loopStartMs;
        monitor2.loopEndMs = loopEndMs;
        loopOffsetUs = 0L;
        monitor2.currentPts = 0L;
        loopCount = 0;
        loopJumped = false;
        pendingPts.clear();
        byte[] data = {};
        XorCodec codec = CommonHelper.decoder;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        long start = loopStartMs - 1000L;
        setPlayRange(start <= 0L ? 0L : start, 2147483647L, true);
        state.wakeUp();
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        synchronized (state.videoWaitLock) {
            codec.decode(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            state.videoWaitLock.notifyAll();
        }
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        codec.decode(new byte[]{},
                new byte[]{});
        Thread.currentThread().getId();
        synchronized (state.audioWaitLock) {
            codec.decode(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            state.audioWaitLock.notifyAll();
        }
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
    }

    /**
     * Does nothing when no audio output is attached, for example after the handler has stopped it.
     */
    public void forwardAudioFrame(Frame frame) {
        FrameProcessor output = audioOutput;
        if (output != null) {
            output.onNewFrame(frame);
        }
    }

    /**
     * Unpauses both sides and wakes them; without keepMode the play mode goes back to 1.
     */
    public void resume(boolean keepMode) {
        state.videoPaused = false;
        state.audioPaused = false;
        if (!keepMode) {
            state.playMode = 1;
        }
        state.wakeUp();
        synchronized (state.videoWaitLock) {
            state.videoWaitLock.notifyAll();
        }
        synchronized (state.audioWaitLock) {
            state.audioWaitLock.notifyAll();
        }
        byte[] data = {};
        byte[] key = {-50, 22};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
    }

    /**
     * Builds and starts an AudioTrack for a decoded audio format and returns its minimum buffer
     * size, or -1 for a format it does not support, or 0 when creation fails.
     */
    public int configureAudioTrack(MediaFormat format) {
        byte[] data = {};
        XorCodec codec = CommonHelper.decoder;
        int sampleRate = format.getInteger(codec.decode(data, new byte[]{}));
        String encodingKey = codec.decode(new byte[]{}, new byte[]{});
        int encoding;
        if (format.containsKey(encodingKey)) {
            encoding = format.getInteger(encodingKey);
        } else {
            // Without an encoding key, 2, the 16-bit PCM encoding of AudioFormat, is assumed.
            encoding = 2;
        }
        int channelCount = AppUtils.getFormatInt(format,
                codec.decode(new byte[]{}, new byte[]{}));
        String maskKey = codec.decode(new byte[]{}, new byte[]{});
        int channelMask;
        if (format.containsKey(maskKey)) {
            channelMask = format.getInteger(maskKey);
        } else {
            channelMask = 0;
        }
        int bitCount = Integer.bitCount(channelMask);
        int hasMask;
        // A mask of 0 or 1 counts as no mask.
        if (channelMask != 0 && channelMask != 1) {
            hasMask = 1;
        } else {
            hasMask = 0;
        }
        // Only the encodings 2, 3 and 4 are accepted. A channel count below 1 is taken from the
        // mask's bit count, or rejected when there is no mask; more than 8 channels are rejected,
        // and so is a count that disagrees with the mask. For example, a count of 0 with mask 12
        // becomes 2 channels.
        if (encoding != 2 && encoding != 3 && encoding != 4) {
            codec.decode(new byte[]{},
                    new byte[]{});
            return -1;
        }
        if (channelCount < 1) {
            if (hasMask == 0) {
                codec.decode(new byte[]{}, new byte[]{});
                return -1;
            }
            channelCount = bitCount;
        }
        if (channelCount > 8) {
            codec.decode(new byte[]{}, new byte[]{});
            return -1;
        }
        if (hasMask != 0 && channelCount != bitCount) {
            codec.decode(new byte[]{},
                    new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            return -1;
        }
        int channelConfig;
        // 2 channels map to stereo (12), 3 and 4 channels share one layout, and any count without
        // its own case, 1 or 8, falls back to mono (4).
        if (channelCount == 2) {
            channelConfig = 12;
        } else if (channelCount == 3 || channelCount == 4) {
            channelConfig = 204;
        } else if (channelCount == 5) {
            channelConfig = 220;
        } else if (channelCount == 6) {
            channelConfig = 252;
        } else if (channelCount == 7) {
            channelConfig = 1276;
        } else {
            channelConfig = 4;
        }
        try {
            int minBufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
            codec.decode(new byte[]{}, new byte[]{});
            // Stream type 3 is AudioManager.STREAM_MUSIC and mode 1 is AudioTrack.MODE_STREAM, so
            // the data is written as it arrives, with the minimum buffer size as the buffer.
            AudioTrack track = new AudioTrack(3, sampleRate, channelConfig, encoding, minBufferSize, 1);
            audioTrack = track;
            track.play();
            return minBufferSize;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    // Maps a decoded timestamp into looped playback time; returns -1 when a loop jump was requested.
    public long adjustLoopPts(long pts) {
        // After seekToRange, timestamps pass through unchanged while they stay at or above the
        // current position; the first one below it ends that mode.
        if (loopCount == -2) {
            if (state.currentPts <= pts) {
                return pts;
            }
            loopCount = 0;
        }
        StateMonitor monitor = state;
        // Once the loop limit has been reached and a timestamp comes back at or below the current
        // position, the loop state starts over from zero.
        if (monitor.currentPts >= pts && loopCount == monitor.loopLimit && !loopJumped) {
            loopOffsetUs = 0L;
            monitor.currentPts = 0L;
            loopCount = 0;
            loopJumped = false;
        }
        long loopEndUs = monitor.loopEndMs * 1000L;
        long loopStartUs = monitor.loopStartMs * 1000L;
        byte[] data = {};
        XorCodec codec = CommonHelper.decoder;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{},
                new byte[]{});
        StateMonitor monitor2 = state;
        long current = monitor2.currentPts;
        // A timestamp past the loop end while loops remain triggers a jump: the loop target is set
        // under loopLock, and the call blocks on loopAck until it is acknowledged. Returning -1
        // tells the caller to discard this frame.
        if (pts > loopEndUs && loopCount < monitor2.loopLimit) {
            byte[] data1 = {};
            byte[] key1 = {48, 107};
            int pos = 0;
            int keyPos = 0;
            while (pos < 22) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data1[pos] ^= key1[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data1, charset);
            StateMonitor monitor3;
            synchronized (state.loopLock) {
                state.loopRequested = true;
                monitor3 = state;
                monitor3.loopTargetUs = loopStartUs;
                monitor3.loopPending = true;
            }
            try {
                monitor3.loopAck.take();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The offset is the last timestamp before the jump minus the loop start. With a loop
            // of 2,000 to 5,000 ms and a last timestamp of 5,000,000, the offset is 3,000,000, so
            // after one loop a frame at 2,100,000 comes out as 5,100,000, and after two loops as
            // 8,100,000.
            loopOffsetUs = this.lastPts - loopStartUs;
            loopJumped = true;
            loopCount++;
            byte[] data3 = {};
            XorCodec codec1 = CommonHelper.decoder;
            codec1.decode(data3, new byte[]{});
            codec1.decode(new byte[]{}, new byte[]{});
            long currentAfter = state.currentPts;
            codec1.decode(new byte[]{},
                    new byte[]{});
            return -1L;
        }
        long offset = loopOffsetUs;
        if (offset != 0L && pts >= loopStartUs) {
            pts += offset * loopCount;
            loopJumped = false;
        } else {
            // Unshifted timestamps are remembered, so the next jump's offset is taken from the
            // last one before the loop end.
            this.lastPts = pts;
        }
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{},
                new byte[]{});
        return pts;
    }

    /**
     * Sets the music file used in place of the source audio and pauses playback. An invalid path
     * switches audio mode to 2 and posts event 1001, yet the path is still stored and hasMusic
     * set. The record manager must already be set, because the path is also written into it.
     */
    public void setMusicPath(String path) {
        if (!isValidFile(path)) {
            StateMonitor monitor = state;
            monitor.audioMode = 2;
            byte[] data = {};
            byte[] key = {-4, 6};
            int pos = 0;
            int keyPos = 0;
            while (pos < 50) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
                pos++;
                keyPos++;
            }
            Charset charset = StandardCharsets.UTF_8;
            AppManager.postEvent(1001, 0, new String(data, charset));
        }
        this.musicPath = path;
        hasMusic = true;
        recordManager.b.h = path;
        pause();
    }

    /**
     * compareAndSet(true, false) changes only a flag that is set, so this ends with both markers
     * false.
     */
    public void resetSyncFlags() {
        audioSynced.compareAndSet(true, false);
        videoSynced.compareAndSet(true, false);
    }

    /**
     * Plays the window between two bounds in play mode 2 over the whole media range. Audio is
     * asked to seek only in audio mode 1; in mode 2, with no audio, only video seeks. Sample times
     * are reset, so alignVideoSeek searches again, and loopCount and the pending timestamps are
     * cleared before the feeds are woken.
     */
    public void setWindow(long windowStart, long windowEnd) {
        resetSyncFlags();
        pause();
        state.playMode = 2;
        byte[] data = {};
        XorCodec codec = CommonHelper.decoder;
        codec.decode(data, new byte[]{});
        Thread.currentThread().getId();
        synchronized (state.seekLock) {
            codec.decode(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            StateMonitor monitor = state;
            int mode = monitor.audioMode;
            if (mode == 1) {
                state.videoSeekRequested = true;
                state.audioSeekRequested = true;
            } else {
                state.videoSeekRequested = true;
                state.audioSeekRequested = false;
            }
            audioSeekPending = false;
            videoSeekPending = false;
        }
        resetSampleTimes();
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        StateMonitor monitor = state;
        monitor.rangeStartUs = 0L;
        monitor.rangeEndUs = 2147483647L;
        loopCount = 0;
        monitor.videoPaused = false;
        state.audioPaused = false;
        StateMonitor monitor2 = state;
        monitor2.windowStart = windowStart;
        monitor2.windowEnd = windowEnd;
        pendingPts.clear();
        state.wakeUp();
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        synchronized (state.videoWaitLock) {
            codec.decode(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            state.videoWaitLock.notifyAll();
        }
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        synchronized (state.audioWaitLock) {
            CommonHelper.decode(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            state.audioWaitLock.notifyAll();
        }
        CommonHelper.decode(new byte[]{},
                new byte[]{});
        Thread.currentThread().getId();
    }

    /**
     * Sets a play range the same way seekToRange does, but leaves the play mode, loopCount and the
     * pending timestamps alone and does not pause first. Both sides come out unpaused and woken.
     */
    public void setPlayRange(long startMs, long endMs, boolean oneShot) {
        byte[] data = {};
        XorCodec codec = CommonHelper.decoder;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        resetSyncFlags();
        StateMonitor monitor = state;
        monitor.rangeStartUs = startMs * 1000L;
        if (endMs >= 2147483647L) {
            monitor.rangeEndUs = endMs;
        } else {
            monitor.rangeEndUs = endMs * 1000L;
        }
        synchronized (monitor.seekLock) {
            state.videoSeekRequested = true;
            state.audioSeekRequested = true;
            audioSeekPending = false;
            videoSeekPending = false;
        }
        state.videoPaused = false;
        state.audioPaused = false;
        StateMonitor monitor2 = state;
        monitor2.oneShotRange = oneShot;
        monitor2.wakeUp();
        synchronized (state.videoWaitLock) {
            state.videoWaitLock.notifyAll();
        }
        synchronized (state.audioWaitLock) {
            state.audioWaitLock.notifyAll();
        }
    }

    /**
     * Runs a pending video seek and does nothing unless video was asked to seek or audio is
     * waiting for it. Under seekLock the request is consumed, video takes its part in the
     * handshake, and the extractor is moved to the monitor's seek target with previous-sync mode.
     * The decoder flush or clock reset, the renderer reset and the clearing of the sync markers
     * happen after the lock is released.
     */
    public final void performVideoSeek(boolean flushDecoder) {
        int seeked;
        synchronized (state.seekLock) {
            if (!state.videoSeekRequested && !audioSeekPending) {
                seeked = 0;
            } else {
                CommonHelper.decode(new byte[]{}, new byte[]{});
                videoExtractor.getSampleTime();
                CommonHelper.decode(new byte[]{}, new byte[]{});
                boolean requested = state.videoSeekRequested;
                CommonHelper.decode(new byte[]{}, new byte[]{});
                CommonHelper.decode(new byte[]{}, new byte[]{});
                CommonHelper.decode(new byte[]{}, new byte[]{});
                CommonHelper.decode(new byte[]{},
                        new byte[]{});
                CommonHelper.decode(new byte[]{}, new byte[]{});
                boolean requestedBefore = state.videoSeekRequested;
                state.videoSeekRequested = false;
                long target = state.getSeekTarget();
                CommonHelper.decode(new byte[]{},
                        new byte[]{});
                Log.getStackTraceString(new Throwable());
                if (audioSeekPending) {
                    audioSeekPending = false;
                } else {
                    videoSeekPending = true;
                }
                if (state.isSeekMode()) {
                    resetSampleTimes();
                }
                state.seekPositionUs = target;
                CommonHelper.decode(new byte[]{}, new byte[]{});
                videoExtractor.getSampleTime();
                CommonHelper.decode(new byte[]{}, new byte[]{});
                videoExtractor.seekTo(target, 0);
                CommonHelper.decode(new byte[]{}, new byte[]{});
                videoExtractor.getSampleTime();
                videoPts = 0L;
                pendingPts.clear();
                seeked = 1;
            }
        }
        if (seeked != 0) {
            // With a flush, the decoder's buffered output is discarded; without one, the monitor's
            // clock is reset instead.
            if (flushDecoder) {
                videoDecoder.flushCodec();
            } else {
                state.resetClock();
            }
            renderer.resetFrames();
            audioSynced.compareAndSet(true, false);
            videoSynced.compareAndSet(true, false);
            CommonHelper.decode(new byte[]{},
                    new byte[]{});
            videoExtractor.getSampleTime();
            CommonHelper.decode(new byte[]{},
                    new byte[]{});
            boolean requested = state.videoSeekRequested;
            seekInProgress = false;
        }
    }

    /**
     * Moves the video extractor to a position and clears the pending timestamps, all under
     * seekLock so that it cannot interleave with performVideoSeek or seekAudio. Flushing the
     * decoder and clearing the renderer are optional.
     */
    public final void seekVideoInternal(long positionUs, boolean clearRenderer, boolean flushDecoder) {
        byte[] data = {};
        XorCodec codec = CommonHelper.decoder;
        codec.decode(data, new byte[]{});
        Thread.currentThread().getId();
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        synchronized (state.seekLock) {
            codec.decode(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            state.seekPositionUs = positionUs;
            codec.decode(new byte[]{},
                    new byte[]{});
            videoExtractor.seekTo(positionUs, 0);
            codec.decode(new byte[]{}, new byte[]{});
            videoExtractor.getSampleTime();
            if (flushDecoder) {
                videoDecoder.flushCodec();
            }
            codec.decode(new byte[]{}, new byte[]{});
            pendingPts.toString();
            pendingPts.clear();
            if (clearRenderer) {
                GLRenderer renderer = this.renderer;
                // The renderer's queue is cleared through queueEvent, so the flush runs on the
                // renderer's own thread.
                renderer.queueEvent(new FrameQueueFlusher(renderer));
            }
            videoPts = 0L;
        }
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
        codec.decode(new byte[]{}, new byte[]{});
        Thread.currentThread().getId();
    }

    /**
     * Moves the section listener from the old record manager to the new one, adding it under the
     * manager's write lock. The mix sessions are then rebuilt, one per existing section, keyed the
     * same way as in sectionListener; a null manager only detaches.
     */
    public void setRecordManager(RecordManager manager) {
        RecordManager previous = this.recordManager;
        if (previous != null) {
            previous.removeListener(sectionListener);
        }
        this.recordManager = manager;
        if (manager != null) {
            RecordManager.SectionListener listener = sectionListener;
            if (listener != null) {
                manager.rwLock.writeLock().lock();
                manager.listeners.add(listener);
                manager.rwLock.writeLock().unlock();
            }
            if (this.recordManager != null) {
                mixManager.stopAll();
                for (SectionState section : this.recordManager.getSections()) {
                    mixManager.start(section.label, section.startTime * 1000000L);
                }
            }
        }
    }

    /**
     * Stores the mode flags on the monitor: shouldDrop never drops while bit 4 is set, and onStart
     * starts no audio feed for the values 12, 64 and 132.
     */
    public void setFlags(int flags) {
        byte[] data = {};
        byte[] key = {6, 109};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] data2 = {};
        byte[] key2 = {37, 55};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int pos2 = 0;
        int keyPos2 = 0;
        while (pos2 < length2) {
            if (keyPos2 >= keyLength2) {
                keyPos2 = 0;
            }
            data2[pos2] ^= key2[keyPos2];
            pos2++;
            keyPos2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        String.format(new String(data2, charset1), Integer.valueOf(flags));
        state.flags = flags;
    }

    /**
     * The output must be a GLRenderer, or the cast throws; the renderer is given a link back to
     * this processor.
     */
    public void setOutputSurface(OutputSurfaceProcessor output) {
        (renderer = (GLRenderer) output).playbackProcessor = this;
    }

    // Spreads output timestamps evenly based on the observed input frame rate.
    public long computeOutputPts(long pts, long windowMs, long totalUs, long elapsedUs) {
        // The frame rate comes from the gap between inputs when that gap lies between 0 and
        // 200,000 exclusive, and is 15 otherwise; a gap of 40,000 gives 25 frames per second.
        long inputDelta = pts - lastInputPts;
        long fps;
        if (inputDelta > 0L && inputDelta < 200000L) {
            fps = 1000000L / inputDelta;
        } else {
            fps = 15L;
        }
        // The step spreads the time left over the frames expected: with a total of 2,001,000,
        // 1,000,000 elapsed and 25 frames per second, the divisor is 1,000,000 × 25 / 1000 =
        // 25,000 and the step is 40.
        if ((frameStep = 1000000L / ((totalUs - 1000L - elapsedUs) * fps / 1000L)) <= 0L) {
            frameStep = 1L;
        }
        frameDuration = 1000000L / fps;
        // The window is one second long, from windowMs × 1000 to (windowMs + 1000) × 1000
        // microseconds.
        long windowStartUs = windowMs * 1000L;
        long windowEndUs = (windowMs + 1000L) * 1000L;
        byte[] data = {};
        XorCodec codec = CommonHelper.decoder;
        codec.decode(data, new byte[]{});
        codec.decode(new byte[]{},
                new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        long adjustedDelta = inputDelta - frameStep;
        long result;
        if (pts != 0L) {
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{},
                    new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            long increment;
            long base;
            // Outside the window, the output moves on by the input gap less the step, or by 1000
            // when that would not move it forward.
            if (pts < windowStartUs || pts > windowEndUs) {
                long previous;
                if (pts < windowStartUs) {
                    if (adjustedDelta <= 0L) {
                        codec.decode(new byte[]{}, new byte[]{});
                        base = lastOutputPts;
                        increment = 1000L;
                        result = base + increment;
                    } else {
                        previous = lastOutputPts;
                        result = previous + adjustedDelta;
                    }
                } else {
                    increment = 1000L;
                    if (pts <= windowEndUs) {
                        result = pts;
                    } else if (adjustedDelta <= 0L) {
                        base = lastOutputPts;
                        result = base + increment;
                    } else {
                        previous = lastOutputPts;
                        result = previous + adjustedDelta;
                    }
                }
            } else {
                // Inside the window the output moves on by the input gap plus one frame duration:
                // with a last output of 500,000, a gap of 40,000 and frames of 40,000, the result
                // is 580,000.
                increment = lastOutputPts;
                base = inputDelta + frameDuration;
                result = base + increment;
            }
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            lastOutputPts = result;
        } else {
            // A timestamp of 0 restarts the output clock at 0.
            lastOutputPts = pts;
            result = pts;
        }
        lastInputPts = pts;
        // Negative results are clamped to 0.
        return result <= 0L ? 0L : result;
    }

    /**
     * Ignored while the monitor is holding; otherwise the position, including -1, is passed on to
     * the monitor.
     */
    public final void setPosition(long position) {
        if (state.isHolding()) {
            return;
        }
        byte[] data = {};
        byte[] key = {-77, 104};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        if (position == -1L) {
            state.setPosition(-1L);
        } else {
            state.setPosition(position);
        }
    }

    /**
     * Counts as playing while either side is unpaused.
     */
    public boolean isPlaying() {
        return !state.videoPaused || !state.audioPaused;
    }

    @Override
    public void onStart() {
        // Starting twice is refused with error -2.
        if (isWorking()) {
            Processor.InfoListener mInfoListener = this.mInfoListener;
            if (mInfoListener != null) {
                byte[] data = {};
                byte[] key = {64, -83};
                int length = data.length;
                int keyLength = key.length;
                int pos = 0;
                int keyPos = 0;
                while (pos < length) {
                    if (keyPos >= keyLength) {
                        keyPos = 0;
                    }
                    data[pos] ^= key[keyPos];
                    pos++;
                    keyPos++;
                }
                Charset charset = StandardCharsets.UTF_8;
                mInfoListener.onError(-2, new String(data, charset));
            }
            return;
        }
        super.onStart();
        // The start work runs on its own thread, so loading the media info does not block the
        // caller of onStart.
        Runnable starter = new Runnable() {
            @Override
            public void run() {
                try {
                    System.currentTimeMillis();
                    MediaPlaybackProcessor.this.startTimeMs = System.currentTimeMillis();
                    byte[] data = {};
                    byte[] key = {-59, 10};
                    XorCodec codec = CommonHelper.decoder;
                    FileLogger.log(codec.decode(data, key),
                            codec.decode(new byte[]{}, new byte[]{})
                            + MediaPlaybackProcessor.this.musicPath);
                    FileLogger.log(codec.decode(new byte[]{}, new byte[]{}),
                            codec.decode(new byte[]{}, new byte[]{})
                            + MediaPlaybackProcessor.this.sourceUri);
                    MediaPlaybackProcessor self = MediaPlaybackProcessor.this;
                    MediaInfo info = self.mediaInfo;
                    // Media info given to the constructor already has its audio format and is not
                    // loaded again.
                    if (info.audioFormat == null) {
                        info.load(self.sourceUri);
                    }
                    // Audio mode 1 when there is source audio or a valid music file, and 2
                    // otherwise.
                    if (!MediaPlaybackProcessor.this.mediaInfo.hasAudio() && !MediaPlaybackProcessor.this.isValidFile(MediaPlaybackProcessor.this.musicPath)) {
                        StateMonitor monitor = MediaPlaybackProcessor.this.state;
                        monitor.audioMode = 2;
                    } else {
                        StateMonitor monitor = MediaPlaybackProcessor.this.state;
                        monitor.audioMode = 1;
                    }
                    MediaPlaybackProcessor current = MediaPlaybackProcessor.this;
                    int flags = current.state.flags;
                    // Flags 12, 64 and 132 leave audio out. Otherwise a non-empty music path wins
                    // over the source's own audio track, and with neither, audio is marked
                    // finished and skipped, so completion then depends on video alone.
                    if (flags != 12 && flags != 64 && flags != 132) {
                        if (!TextUtils.isEmpty(current.musicPath)) {
                            MediaPlaybackProcessor.startMusicPlayback(MediaPlaybackProcessor.this);
                        } else if (MediaPlaybackProcessor.this.mediaInfo.hasAudio()) {
                            MediaPlaybackProcessor.startAudioPlayback(MediaPlaybackProcessor.this);
                        } else {
                            MediaPlaybackProcessor.this.audioFinished = true;
                            MediaPlaybackProcessor.this.audioSkipped = true;
                            FileLogger.log(codec.decode(new byte[]{}, new byte[]{}),
                                    codec.decode(new byte[]{},
                                    new byte[]{}));
                        }
                    } else {
                        FileLogger.log(codec.decode(new byte[]{}, new byte[]{}),
                                codec.decode(new byte[]{},
                                new byte[]{}));
                        MediaPlaybackProcessor.this.audioFinished = true;
                        MediaPlaybackProcessor.this.audioSkipped = true;
                    }
                    // The video feed starts after the audio feed, and only when the source has a
                    // video track.
                    if (MediaPlaybackProcessor.this.mediaInfo.hasVideo()) {
                        MediaPlaybackProcessor.startVideoPlayback(MediaPlaybackProcessor.this);
                    }
                    codec.decode(new byte[]{}, new byte[]{});
                    codec.decode(new byte[]{},
                            new byte[]{});
                    System.currentTimeMillis();
                } catch (Exception e) {
                    // Any failure during start is reported as error -1 and written to the file log
                    // with its stack trace.
                    Processor.InfoListener mInfoListener = MediaPlaybackProcessor.this.mInfoListener;
                    if (mInfoListener != null) {
                        StringBuilder builder = new StringBuilder();
                        byte[] data = {};
                        byte[] key = {-122, 77};
                        int pos = 0;
                        int keyPos = 0;
                        while (pos < 21) {
                            if (keyPos >= 2) {
                                keyPos = 0;
                            }
                            data[pos] ^= key[keyPos];
                            pos++;
                            keyPos++;
                        }
                        Charset charset = StandardCharsets.UTF_8;
                        mInfoListener.onError(-1, builder.append(new String(data, charset)).append(e.getMessage()).toString());
                    }
                    byte[] data = {};
                    byte[] key = {-121, -23};
                    int pos = 0;
                    int keyPos = 0;
                    while (pos < 10) {
                        if (keyPos >= 2) {
                            keyPos = 0;
                        }
                        data[pos] ^= key[keyPos];
                        pos++;
                        keyPos++;
                    }
                    Charset charset = StandardCharsets.UTF_8;
                    String tag = new String(data, charset);
                    StringBuilder builder = new StringBuilder();
                    byte[] data2 = {};
                    byte[] key2 = {119, 30};
                    int pos2 = 0;
                    int keyPos2 = 0;
                    while (pos2 < 9) {
                        if (keyPos2 >= 2) {
                            keyPos2 = 0;
                        }
                        data2[pos2] ^= key2[keyPos2];
                        pos2++;
                        keyPos2++;
                    }
                    Charset charset1 = StandardCharsets.UTF_8;
                    FileLogger.log(tag,
                            builder.append(new String(data2, charset1)).append(e.getMessage())
                            .append(Log.getStackTraceString(e)).toString());
                }
            }
        };
        byte[] data = {};
        byte[] key = {-20, 118};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        AsyncExecutors.startThread(starter, new String(data, charset), 0);
    }

    @Override
    public void onStop() {
        byte[] data = {};
        byte[] key = {84, -72};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        Log.getStackTraceString(new Throwable());
        // Shutdown runs on its own thread, so onStop returns, and super.onStop runs, without
        // waiting for the feed threads to end.
        Runnable stopper = new Runnable() {
            @Override
            public void run() {
                // stopped is set first so that each feed loop sees it, and paused feeds are
                // notified so that they wake up and leave instead of waiting forever.
                MediaPlaybackProcessor.this.state.stopped = true;
                try {
                    if (MediaPlaybackProcessor.this.state.videoPaused || MediaPlaybackProcessor.this.state.audioPaused) {
                        synchronized (MediaPlaybackProcessor.this.state.videoWaitLock) {
                            MediaPlaybackProcessor.this.state.videoWaitLock.notifyAll();
                        }
                        Object audioLock;
                        audioLock = MediaPlaybackProcessor.this.state.audioWaitLock;
                        synchronized (audioLock) {
                            MediaPlaybackProcessor.this.state.audioWaitLock.notifyAll();
                        }
                    }
                } catch (Exception e) {}
                try {
                    MediaPlaybackProcessor.this.state.release();
                } catch (Exception e) {}
                // Each feed thread is interrupted and joined in turn, video first, before the mix
                // sessions are stopped and the listener is removed.
                Thread video = MediaPlaybackProcessor.this.videoThread;
                if (video != null && !video.isInterrupted()) {
                    MediaPlaybackProcessor.this.videoThread.interrupt();
                    try {
                        MediaPlaybackProcessor.this.videoThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                Thread audio = MediaPlaybackProcessor.this.audioThread;
                if (audio != null && !audio.isInterrupted()) {
                    MediaPlaybackProcessor.this.audioThread.interrupt();
                    try {
                        MediaPlaybackProcessor.this.audioThread.join();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                MediaPlaybackProcessor self = MediaPlaybackProcessor.this;
                RecordManager manager = self.recordManager;
                if (manager != null) {
                    manager.removeListener(self.sectionListener);
                }
                MediaPlaybackProcessor.this.mixManager.stopAll();
            }
        };
        byte[] data2 = {};
        byte[] key2 = {92, -36};
        int length2 = data2.length;
        int keyLength2 = key2.length;
        int pos2 = 0;
        int keyPos2 = 0;
        while (pos2 < length2) {
            if (keyPos2 >= keyLength2) {
                keyPos2 = 0;
            }
            data2[pos2] ^= key2[keyPos2];
            pos2++;
            keyPos2++;
        }
        Charset charset1 = StandardCharsets.UTF_8;
        AsyncExecutors.startThread(stopper, new String(data2, charset1), 0);
        super.onStop();
    }

    /**
     * Pauses both sides and wakes the monitor, so that waiting feeds notice the change.
     */
    public void pause() {
        byte[] data = {};
        byte[] key = {-1, 3};
        int length = data.length;
        int keyLength = key.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < length) {
            if (keyPos >= keyLength) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
            pos++;
            keyPos++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        state.videoPaused = true;
        state.audioPaused = true;
        state.wakeUp();
    }

    /**
     * Uses media info the caller has already loaded, so the start thread only loads it when its
     * audio format is still missing.
     */
    public MediaPlaybackProcessor(MediaInfo info) {
        super(5);
        state = playbackState = stateMonitor = progress = new StateMonitor();
        mediaInfo = info;
    }

    /**
     * The unchecked cast to T lets a checked throwable be rethrown without being wrapped or
     * declared; the RuntimeException return type only lets callers write it after throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
    public static boolean isExtractorActive(MediaPlaybackProcessor processor) {
        return processor.extractorActive;
    }

    public static boolean isDataSent(MediaPlaybackProcessor processor) {
        return processor.dataSent;
    }

    public static boolean setDataSent(MediaPlaybackProcessor processor, boolean sent) {
        processor.dataSent = sent;
        return sent;
    }

    public static boolean isEosReached(MediaPlaybackProcessor processor) {
        return processor.eosReached;
    }

    public static boolean setEosReached(MediaPlaybackProcessor processor, boolean reached) {
        processor.eosReached = reached;
        return reached;
    }

    /** Starts the audio source over, so that the next read comes from the start of the range. */
    public static void restartExtractor(MediaPlaybackProcessor processor) {
        processor.audioEof = false;
        processor.audioPts = 0L;
        MediaExtractor extractor = processor.audioExtractor;
        if (extractor != null) {
            // Previous-sync mode starts the read at the last sync sample at or before the range
            // start.
            extractor.seekTo(processor.state.rangeStartUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
        }
    }

    /** The audio source ran dry while it loops: it starts over and waits for the next seek. */
    public static void resetSeekOnFirstFrame(MediaPlaybackProcessor processor) {
        restartExtractor(processor);
        resetSyncFlagsOf(processor);
    }

    /**
     * Only the audio marker is cleared here; the video marker is left as it is.
     */
    private static void resetSyncFlagsOf(MediaPlaybackProcessor processor) {
        processor.audioSynced.set(false);
    }

    /** Takes one audio frame in: its time becomes the audio clock, and music is mixed in. */
    public static void enqueueFrame(MediaPlaybackProcessor processor, Frame frame) {
        // Timestamps below zero and Long.MAX_VALUE update the audio clock but not the play
        // position; any other timestamp is divided by 1000 for it, so 2,500,000 gives 2,500.
        processor.audioPts = frame.timestamp;
        if (frame.timestamp >= 0L && frame.timestamp != Long.MAX_VALUE) {
            processor.state.currentPts = frame.timestamp / 1000L;
        }
        if (processor.recordManager != null) {
            mixAudioFrame(processor, frame);
        }
    }

    /** Hands an audio frame to the output, for the modes that record rather than play it. */
    public void writeFrame(Frame frame) {
        forwardAudioFrame(frame);
    }

    /** Plays the file at the given path. */
    public void setDataSource(String path) {
        // An empty or null path leaves no source, and the start methods then do nothing.
        sourceUri = TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }

    /** Plays the range in the given play mode and seek mode. */
    public void seekToTime(long startMs, long endMs, int playMode, int seekMode) {
        // The seek mode is set before the range so that the seeking code started by setPlayRange
        // sees it; the play mode is set afterwards.
        state.seekMode = seekMode;
        setPlayRange(startMs, endMs, false);
        state.playMode = playMode;
    }
    /** Plays the range once or in a loop, from wherever the play head is. */
    public void seekRange(long startMs, long endMs, boolean oneShot) {
        seekToRange(startMs, endMs, oneShot);
    }

    /**
     * Same as seekRange.
     */
    public void seekRangeInternal(long startMs, long endMs, boolean oneShot) {
        seekToRange(startMs, endMs, oneShot);
    }

    /**
     * Same as setPlayRange.
     */
    public void setPlaybackRange(long startMs, long endMs, boolean oneShot) {
        setPlayRange(startMs, endMs, oneShot);
    }

    /** Plays the window between the bounds in play mode 2. */
    public void seekToBound(long windowStart, long windowEnd) {
        setWindow(windowStart, windowEnd);
    }

    /**
     * Same as resume with the given keepMode.
     */
    public void startPlayback(boolean keepMode) {
        resume(keepMode);
    }

    /** Pauses both feeds; without keepMode the next resume plays in the normal mode. */
    public void pauseSource(boolean keepMode) {
        if (!keepMode) {
            state.playMode = 1;
        }
        pause();
    }

    /**
     * Same as setRecordManager.
     */
    public void setTrackSource(RecordManager manager) {
        setRecordManager(manager);
    }

    /**
     * Same as setFlags.
     */
    public void setPlaybackFlags(int flags) {
        setFlags(flags);
    }

    public void setRenderer(GLRenderer renderer) {
        setOutputSurface(renderer);
    }
}
