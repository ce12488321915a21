/*
 * Decodes one audio source at a time (a local file path, an app asset, a content Uri, or an HTTP
 * URL downloaded to a local file) with MediaExtractor and MediaCodec. Each decoded PCM buffer is
 * handed to LVJNIBridge together with the current volume. A start method selects a track,
 * configures and starts the decoder, and initialises the native mixing cache with the channel
 * count, sample rate and mode before it spawns a dedicated urgent-audio thread. That thread
 * repeatedly calls decodeFrame, blocks on resumeNotifier while paused, and on interruption
 * releases the codec, the extractor and the native mixing. The volatile fields isReleased,
 * isPaused, targetTimeMs and currentTimeMs carry state between the caller's thread and the decode
 * thread.
 */
package com.lanvitor.rtc.internal.audiomixing;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.net.Uri;

import com.lanvitor.rtc.LVConstants;
import com.lanvitor.rtc.internal.jnibridge.LVJNIBridge;
import com.lanvitor.rtc.internal.network.LVHttpUtils;
import com.lanvitor.rtc.internal.src.Logging;

import app.audio2.StorageUtils;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.ConcurrentHashMap;

import app.crypto.XorCodec;

import app.util.CryptoTables;

public class LVAudioDecoder implements IAudioDecoder {
    private static final String TAG = decodeLiteral(new byte[]{}, new byte[]{68, -110});
    private MediaCodec audioDecoder;
    private MediaExtractor audioExtractor;
    private MediaFormat audioFormat;
    private IAudioDecoderCallback decoderCallback;
    private LVJNIBridge jniBridge;
    /**
     * eoInputStream becomes true once the end-of-stream flag has been queued to the decoder, and
     * eoOutputStream stops output polling. rewind and releaseInternal reset both flags.
     */
    private boolean eoInputStream = false;
    private boolean eoOutputStream = false;
    /**
     * Shared by the input and output polling loops in decodeFrame. Each attempt waits up to 1000
     * microseconds, so one phase gives up after roughly 100 ms.
     */
    private int currentRetryCount = 0;
    private static final int MAX_DECODER_RETRY_COUNT = 100;
    /**
     * Remaining rewinds. The file is played this many extra times, and decodeFrame decrements the
     * value at each end of file.
     */
    private int targetLoopTimes;
    /**
     * Set inside decodeFrame and acted on only at its end, so the current input and output steps
     * finish before a rewind or thread stop.
     */
    private boolean needRewind = false;
    private boolean needRelease = false;
    private Context context;
    /**
     * Two independent pause bits: the high nibble is set by pauseAudioMixing and the low nibble by
     * pause. The decode thread waits while either is set. For example, after both are set (0xff),
     * resumeAudioMixing leaves 0x0f and the thread keeps waiting.
     */
    private volatile int isPaused = 0;
    private final Object resumeNotifier = new Object();
    /**
     * True means idle. The public getters and controls return -1 while it is set, and
     * stopAudioMixing sets it first so that a pending HTTP start aborts.
     */
    private volatile boolean isReleased = true;
    /**
     * -1 means no seek is pending. A value is set by setAudioMixingPosition and consumed by the
     * decode thread before its next sample read.
     */
    private volatile long targetTimeMs = -1;
    private volatile long currentTimeMs;
    private long totalLengthMs;
    private int channels;
    private int sampleRate;
    /**
     * Maps an HTTP URL to the local file path returned by the download, so a repeated start of the
     * same URL skips the download.
     */
    private ConcurrentHashMap<String, String> audioFileCache;

    /**
     * A level from 0 to 100 that is clamped in adjustAudioMixingVolume and passed with every
     * decoded buffer to the native cache.
     */
    private int adjustVolume = 50;

    /**
     * A reusable direct buffer, reallocated only when the decoded chunk size changes.
     */
    private int decodedDataLength = 0;
    private ByteBuffer decodedBuffer = null;

    private volatile Thread decodeThread;
    private static final int DEFAULT_MIXING_VOLUME = 50;


    /**
     * Wall-clock time of the last playing-time callback, used to throttle it to about one call per
     * second.
     */
    private long lastCallbackTime = 0;

    /**
     * A path that begins with this prefix is opened from the app's assets after the prefix is
     * removed.
     */
    public static final String ASSETS_PREFIX = decodeLiteral(new byte[]{}, new byte[]{115, 90});

    /**
     * The context is needed for asset paths, Uri sources and HTTP downloads. With a null context,
     * asset paths are rejected.
     */
    public LVAudioDecoder(Context context, LVJNIBridge jniBridge) {
        this.context = context;
        this.jniBridge = jniBridge;
        audioFileCache = new ConcurrentHashMap<>();
    }

    // XORs the data bytes in place with the repeating key and reads the result as UTF-8.
    private static String decodeLiteral(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Returns -1 if a decode is already running or on any exception, 1003 if the native cache
     * cannot be initialised, and 0 once the decode thread has started.
     */
    private int _startAudioMixing(final String filePath, final LVConstants.LVAudioMixingMode mode, final int count) {
        if (this.decodeThread != null && !isReleased) {
            Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{-62, -127}));
            return -1;
        }

        this.targetLoopTimes = count;
        try {
            // A new extractor is created on every call, and the decode thread's releaseInternal
            // releases it.
            boolean isAsset = filePath.startsWith(ASSETS_PREFIX);
            audioExtractor = new MediaExtractor();
            if (isAsset) {
                if (this.context == null) {
                    Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{115, -26}));
                    return -1;
                }
                String assetName = filePath.substring(ASSETS_PREFIX.length());
                AssetFileDescriptor descriptor = context.getAssets().openFd(assetName);
                // An asset descriptor can point into a larger file, so its start offset and length
                // bound the extractor to this asset.
                audioExtractor.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
            } else {
                audioExtractor.setDataSource(filePath);
            }


            final int trackCount = audioExtractor.getTrackCount();
            // Deselect all tracks before picking the audio one.
            for (int i = 0; i < trackCount; i++) {
                audioExtractor.unselectTrack(i);
            }

            // Selects the first track whose MIME string contains the fixed substring. If no track
            // matches, audioDecoder is not created and audioFormat holds the last track examined.
            for (int index = 0; index < trackCount; ++index) {
                this.audioFormat = audioExtractor.getTrackFormat(index);
                String mimeType = audioFormat.getString(decodeLiteral(new byte[]{}, new byte[]{56, 104}));
                if (mimeType.contains(decodeLiteral(new byte[]{}, new byte[]{-12, 99}))) {
                    audioExtractor.selectTrack(index);
                    audioDecoder = MediaCodec.createDecoderByType(mimeType);
                    audioDecoder.configure(audioFormat, null, null, 0);
                    break;
                }
            }

            if (audioDecoder != null) {
                audioDecoder.start();
            }
            XorCodec codec = CryptoTables.codec;
            // These format values are read from audioFormat after track selection and feed the
            // native cache setup and the log line.
            channels = audioFormat.getInteger(codec.decode(new byte[]{}, new byte[]{-85, -62}));
            sampleRate = audioFormat.getInteger(codec.decode(new byte[]{}, new byte[]{}));
            totalLengthMs = audioFormat.getLong(codec.decode(new byte[]{}, new byte[]{})) / 1000;

            Logging.log(Logging.Severity.LS_INFO, TAG, codec.decode(new byte[]{}, new byte[]{}) + channels + codec.decode(new byte[]{}, new byte[]{}) + sampleRate + codec.decode(new byte[]{}, new byte[]{}) + totalLengthMs);

            // allocate memory if needed
            if (jniBridge.initAudioMixingCache(this, channels, sampleRate, mode.value()) != 0) {
                // 1003 lets callers tell a native cache failure apart from the generic -1.
                return 1003;
            }

            // The thread is started only after the decoder and the native cache are ready, because
            // decodeFrame uses both immediately.
            startDecodeInThread();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    /**
     * Starts a background playback for an audio file specified by an HTTP URL.
     */
    private int _startHttpAudioMixing(final String httpUrl, final LVConstants.LVAudioMixingMode mode, final int count) {
        if (this.decodeThread != null && !isReleased) {
            Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{16, 111}));
            return -1;
        }
        // The flag is cleared before the synchronous download, so a stopAudioMixing issued
        // meanwhile sets it again and startHttpDecodeInThread returns without decoding.
        isReleased = false;
        this.targetLoopTimes = count;
        startHttpDecodeInThread(httpUrl, mode);
        return 0;
    }

    /**
     * Copies a decoder output buffer into decodedBuffer and pushes it to native code with the
     * current volume. For example, chunk sizes 4096, 4096 and 2048 allocate only on the first and
     * third calls. Exceptions are logged and the chunk is dropped.
     */
    private void cloneBuffer(ByteBuffer data, int dataLen) {
        if (dataLen <= 0) return;
        try {
            if (this.decodedDataLength != dataLen) {
                Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{-3, 59}) + dataLen);
                this.decodedDataLength = dataLen;
                this.decodedBuffer = ByteBuffer.allocateDirect(dataLen);
            }
            // clear resets the position and limit so that put writes from index 0 over the
            // previous chunk.
            this.decodedBuffer.clear();
            this.decodedBuffer.put(data);
            jniBridge.cacheAudioMixingData(decodedBuffer, this.adjustVolume);
        } catch (Exception e) {
            Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{-91, -44}) + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Performs one feed-and-drain step: at most one input sample is queued and at most one output
     * buffer is drained per call. At the end it applies any pending stop or rewind.
     */
    private void decodeFrame() {
        // Feed more data to the decoder.
        if (!eoInputStream) {
            // Polls for a free input buffer up to MAX_DECODER_RETRY_COUNT times before it gives up
            // for this call.
            int inputIndex = audioDecoder.dequeueInputBuffer(1000);
            while (inputIndex < 0) {
                currentRetryCount++;
                if (currentRetryCount >= MAX_DECODER_RETRY_COUNT) {
                    Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{107, 59}));
                    // Giving up on input also halts output polling until a rewind or release
                    // clears eoOutputStream.
                    eoOutputStream = true;
                    break;
                }
                inputIndex = audioDecoder.dequeueInputBuffer(1000);
            }
            if (inputIndex >= 0) {
                ByteBuffer buffer = audioDecoder.getInputBuffer(inputIndex);
                // A pending seek is applied here on the decode thread, so the extractor is touched
                // by only one thread. The position is converted from milliseconds to the
                // microseconds that seekTo expects.
                if (targetTimeMs != -1) {
                    audioExtractor.seekTo(targetTimeMs * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
                    targetTimeMs = -1;
                }
                int sampleSize = audioExtractor.readSampleData(buffer, 0); // Returns the sample size
                // A non-positive size means the extractor has no more samples. The finished
                // callback fires on every end of file, including ends that are followed by a
                // rewind.
                if (sampleSize <= 0) {
                    if (decoderCallback != null) {
                        decoderCallback.audioMixerPlayerDidFinished();
                    }
                    Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{19, 81}) + targetLoopTimes);
                    // Post-decrement compares the old value. With count 2, the ends see 2, 1 and
                    // 0, so the file plays three times. A negative count reaches zero only after
                    // the int wraps around.
                    if (targetLoopTimes-- != 0) {
                        needRewind = true;
                    } else {
                        eoInputStream = true;
                    }
                    sampleSize = 0;
                }
                // At end of stream getSampleTime returns -1, and integer division turns -1/1000
                // into 0.
                currentTimeMs = audioExtractor.getSampleTime() / 1000; // us -> ms

                // update current playing time every second
                long now = new Date().getTime();
                // Callbacks run on the decode thread, so a slow callback delays decoding.
                if (now - lastCallbackTime >= 1000) {
                    lastCallbackTime = now;
                    if (decoderCallback != null) {
                        decoderCallback.audioMixerCurrentPlayingTime((int) currentTimeMs);
                    }
                }

                int flags = audioExtractor.getSampleFlags();
                // Once no loops remain, the end-of-stream flag is queued with an empty buffer, so
                // the decoder eventually emits its own end-of-stream output.
                if (eoInputStream) {
                    flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                }

                audioDecoder.queueInputBuffer(inputIndex, 0, sampleSize, currentTimeMs, flags);
                audioExtractor.advance(); // move to the next sample
            }
        }

        // The input retries are reset so the output loop gets its own budget of attempts.
        currentRetryCount = 0;
        if (!eoOutputStream) {
            // Poll output frames.
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            int outputIndex = audioDecoder.dequeueOutputBuffer(info, 1000); // wait for up to 1ms if there is nothing to dequeue now.
            // Negative indices (timeout, format change, buffers changed) are retried until the
            // budget runs out. A buffer is not required on every call.
            while (outputIndex < 0) {
                currentRetryCount++;
                if (currentRetryCount >= MAX_DECODER_RETRY_COUNT) {
                    Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{-77, -48}));
                    break;
                }
                outputIndex = audioDecoder.dequeueOutputBuffer(info, 1000);
            }
            if (outputIndex >= 0) {
                currentRetryCount = 0;
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{-60, 106}));
                    // Output end of stream stops the thread only when no rewind is queued in this
                    // same step.
                    needRelease = !needRewind;
                }

                ByteBuffer outBuffer = audioDecoder.getOutputBuffer(outputIndex);
                if (outBuffer != null) {
                    // limit marks the end of valid PCM bytes in the output buffer. The buffer is
                    // copied before releaseOutputBuffer because the codec reclaims it afterwards.
                    cloneBuffer(outBuffer, outBuffer.limit());
                }
                audioDecoder.releaseOutputBuffer(outputIndex, false);
            }
        }

        // Interrupting its own thread makes the run loop exit at its next check, and
        // releaseInternal then runs on that thread.
        if (needRelease) {
            Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{53, -29}));
            needRelease = false;
            decodeThread.interrupt();
        }

        if (needRewind) {
            Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{5, -25}));
            needRewind = false;
            rewind();
        }
    }

    /**
     * Sets the low pause nibble, which resume clears, independently of the public pause.
     */
    private void pause() {
        synchronized (resumeNotifier) {
            isPaused = isPaused | 0x0f;
        }
    }

    /**
     * Runs on the decode thread after its loop exits. It does not change isReleased or
     * decodeThread, so after playback ends on its own, a new start is refused until
     * stopAudioMixing is called.
     */
    private void releaseInternal() {
        Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{89, -126}));
        isPaused = 0;
        jniBridge.stopAudioMixing();
        targetTimeMs = -1;
        currentTimeMs = 0;
        if (audioDecoder != null) {
            audioDecoder.stop();
            audioDecoder.release();
            audioDecoder = null;
        }
        if (audioExtractor != null) {
            audioExtractor.release();
            audioExtractor = null;
        }
        targetLoopTimes = 0;
        channels = 0;
        sampleRate = 0;
        totalLengthMs = 0;
        eoOutputStream = false;
        eoInputStream = false;
        Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{53, 84}));
    }

    /**
     * Clears only the low nibble and wakes the waiting thread, which resumes only if the high
     * nibble is also clear.
     */
    private void resume() {
        synchronized (resumeNotifier) {
            isPaused = isPaused & 0xf0;
            resumeNotifier.notifyAll();
        }
    }

    /**
     * Seeks to the start and flushes the decoder so that no queued samples from the old position
     * are output. The end flags are cleared so that feeding and draining restart. Failures are
     * only logged.
     */
    private void rewind() {
        try {
            audioExtractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            audioDecoder.flush();
            eoInputStream = false;
            eoOutputStream = false;
            Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{-52, -109}));
        } catch (Exception e) {
            Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{-104, -90}) + e.getMessage());
        }
    }

    /**
     * synchronized serialises thread creation with startHttpDecodeInThread. The thread checks for
     * interruption before and after any pause wait, so a stop that arrives while paused ends it
     * without decoding another frame.
     */
    private synchronized void startDecodeInThread() {
        decodeThread = new Thread(decodeLiteral(new byte[]{}, new byte[]{-78, 98})) {
            @Override
            public void run() {
                super.run();
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                while (true) {
                    if (isInterrupted()) break;
                    synchronized (resumeNotifier) {
                        while ((isPaused & 0xff) != 0) {
                            try {
                                resumeNotifier.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                isPaused = 0;
                                interrupt();
                            }
                        }
                    }
                    if (isInterrupted()) break;
                    try {
                        decodeFrame();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logging.e(decodeLiteral(new byte[]{}, new byte[]{-105, -60}), e.getMessage());
                    }
                }

                try {
                    releaseInternal();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logging.e(decodeLiteral(new byte[]{}, new byte[]{92, -106}), e.getMessage());
                }
            }
        };
        // isReleased is cleared before start so that the getters and controls work as soon as the
        // thread runs.
        isReleased = false;
        decodeThread.start();
    }

    /**
     * Runs on the caller's thread, including a possibly slow download, and only the decode loop
     * runs on the new thread. On any failure it sets isReleased back to true and creates no
     * thread.
     */
    private synchronized void startHttpDecodeInThread(String httpUrl, LVConstants.LVAudioMixingMode mode) {
        Logging.log(Logging.Severity.LS_INFO, TAG, CryptoTables.decode(new byte[]{}, new byte[]{}) + httpUrl);
        // A null or empty cache entry triggers a fresh download, and the result is cached even if
        // the download fails.
        String file = audioFileCache.get(httpUrl);
        if (file == null || file.length() == 0) {
            file = LVHttpUtils.downloadFile(httpUrl, this.context);
            audioFileCache.put(httpUrl, file);
        }
        if (isReleased) {// stopped while the file was downloading
            Logging.log(Logging.Severity.LS_INFO, TAG, CryptoTables.decode(new byte[]{}, new byte[]{}));
            return;
        }
        // A path of four characters or fewer is treated as a failed download.
        if (file.length() <= 4) {
            isReleased = true;
            Logging.log(Logging.Severity.LS_INFO, TAG, CryptoTables.decode(new byte[]{}, new byte[]{}));
            return;
        }

        Logging.log(Logging.Severity.LS_INFO, TAG, CryptoTables.decode(new byte[]{}, new byte[]{}) + file);

        try {
            // The extractor and decoder setup mirrors _startAudioMixing, but it reads from the
            // downloaded local file.
            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(file);
            final int trackCount = audioExtractor.getTrackCount();
            // Deselect all tracks before picking the audio one.
            for (int i = 0; i < trackCount; i++) {
                audioExtractor.unselectTrack(i);
            }
            for (int index = 0; index < trackCount; ++index) {
                this.audioFormat = audioExtractor.getTrackFormat(index);
                String mimeType = audioFormat.getString(CryptoTables.decode(new byte[]{}, new byte[]{}));
                if (mimeType.contains(CryptoTables.decode(new byte[]{}, new byte[]{}))) {
                    audioExtractor.selectTrack(index);
                    audioDecoder = MediaCodec.createDecoderByType(mimeType);
                    audioDecoder.configure(audioFormat, null, null, 0);
                    break;
                }
            }
            if (audioDecoder != null) {
                audioDecoder.start();
            }
            channels = audioFormat.getInteger(CryptoTables.decode(new byte[]{}, new byte[]{}));
            sampleRate = audioFormat.getInteger(CryptoTables.decode(new byte[]{}, new byte[]{}));
            totalLengthMs = audioFormat.getLong(CryptoTables.decode(new byte[]{}, new byte[]{})) / 1000;

            Logging.log(Logging.Severity.LS_INFO, TAG, CryptoTables.decode(new byte[]{}, new byte[]{}) + channels + CryptoTables.decode(new byte[]{}, new byte[]{}) + sampleRate + CryptoTables.decode(new byte[]{}, new byte[]{}) + totalLengthMs);

            // allocate memory if needed
            if (jniBridge.initAudioMixingCache(this, channels, sampleRate, mode.value()) != 0) {//allocate memory
                Logging.log(Logging.Severity.LS_INFO, TAG, CryptoTables.decode(new byte[]{}, new byte[]{}));
                // On failure the thread is not started, so isReleased is set back to true here to
                // let a later start proceed.
                isReleased = true;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logging.log(Logging.Severity.LS_INFO, TAG, CryptoTables.decode(new byte[]{}, new byte[]{}));
            isReleased = true;
            return;
        }
        // Same loop as in startDecodeInThread: pause wait, decodeFrame, and release on
        // interruption.
        decodeThread = new Thread(CryptoTables.decode(new byte[]{}, new byte[]{})) {
            @Override
            public void run() {
                super.run();
                android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_URGENT_AUDIO);
                while (true) {
                    if (isInterrupted()) break;
                    synchronized (resumeNotifier) {
                        while ((isPaused & 0xff) != 0) {
                            try {
                                resumeNotifier.wait();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                                isPaused = 0;
                                interrupt();
                            }
                        }
                    }
                    if (isInterrupted()) break;
                    try {
                        decodeFrame();
                    } catch (Exception e) {
                        e.printStackTrace();
                        Logging.e(decodeLiteral(new byte[]{}, new byte[]{-101, 17}), e.getMessage());
                    }
                }
                try {
                    releaseInternal();
                } catch (Exception e) {
                    e.printStackTrace();
                    Logging.e(decodeLiteral(new byte[]{}, new byte[]{-42, -111}), e.getMessage());
                }
            }
        };
        isReleased = false;
        decodeThread.start();
    }

    @Override
    public int adjustAudioMixingVolume(int volume) {
        Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{57, 56}) + volume);
        if (isReleased) {
            return -1;
        }
        // Clamps to 0 to 100; for example, 150 becomes 100 and -5 becomes 0. The next decoded
        // chunk uses the new value.
        adjustVolume = volume;
        if (volume < 0) {
            adjustVolume = 0;
        } else if (volume > 100) {
            adjustVolume = 100;
        }
        return 0;
    }

    @Override
    public long getAudioMixingCurrentPosition() {
        Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{-7, -36}));
        if (isReleased) {
            return -1;
        }
        return currentTimeMs;
    }

    @Override
    public long getAudioMixingTotalLength() {
        Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{-13, -26}));
        if (isReleased) {
            return -1;
        }
        return totalLengthMs;
    }

    @Override
    public int getAudioMixingVolume() {
        if (isReleased) {
            return -1;
        }
        return adjustVolume;
    }

    @Override
    public int pauseAudioMixing() {
        Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{-10, 61}) + isReleased);
        if (isReleased) {
            return -1;
        }
        synchronized (resumeNotifier) {
            isPaused = isPaused | 0xf0;
        }
        return 0;
    }

    /**
     * Clearing the URL cache forces the next HTTP start of any URL to download again.
     */
    public void removeAllAudioFile(Context context) {
        this.audioFileCache.clear();
        StorageUtils.trimOldFiles(context);
    }

    @Override
    public int resumeAudioMixing() {
        Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{-66, -25}) + isReleased);
        if (isReleased) {
            return -1;
        }

        synchronized (resumeNotifier) {
            isPaused = isPaused & 0xf;
            resumeNotifier.notifyAll();
        }
        return 0;
    }

    @Override
    public void setAudioMixingMode(LVConstants.LVAudioMixingMode mode) {
        // Forwarded directly to native code, whether or not a decode is running.
        jniBridge.setAudioMixingMode(mode.value());
    }

    @Override
    public int setAudioMixingPosition(int position) {
        Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{122, -19}) + position);
        if (isReleased) {
            return -1;
        }
        // Clamped to the range 0 to totalLengthMs; for example, with a 60000 ms file, 90000
        // becomes 60000. The seek happens in decodeFrame before its next read.
        targetTimeMs = position;
        if (targetTimeMs < 0) {
            targetTimeMs = 0;
        }
        if (targetTimeMs > totalLengthMs) {
            targetTimeMs = totalLengthMs;
        }
        return 0;
    }

    /**
     * The callback is invoked from the decode thread for the finish and playing-time events.
     */
    public void setDecoderCallback(IAudioDecoderCallback decoderCallback) {
        this.decoderCallback = decoderCallback;
    }

    @Override
    public int startAudioMixing(String filePath, LVConstants.LVAudioMixingMode mode, int loopback) {
        // Inputs of four characters or fewer are rejected before the prefix check.
        if (filePath.length() <= 4) {
            Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{9, 30}));
            return -1;
        }
        XorCodec codec = CryptoTables.codec;
        // Inputs that start with this prefix take the download path. All others are opened as
        // local files or assets.
        if (filePath.startsWith(codec.decode(new byte[]{}, new byte[]{}))) {
            Logging.log(Logging.Severity.LS_INFO, TAG, codec.decode(new byte[]{}, new byte[]{}) + filePath);
            return _startHttpAudioMixing(filePath, mode, loopback);
        }
        Logging.log(Logging.Severity.LS_INFO, TAG, codec.decode(new byte[]{}, new byte[]{}) + filePath);
        return _startAudioMixing(filePath, mode, loopback);
    }

    @Override
    public int startAudioMixing(Uri filePath, LVConstants.LVAudioMixingMode mode, int loopback) {
        // Same flow as _startAudioMixing, but the extractor reads the Uri through the context.
        if (decodeThread != null && !isReleased) {
            Logging.log(Logging.Severity.LS_INFO, TAG, decodeLiteral(new byte[]{}, new byte[]{-56, -84}));
            return -1;
        }

        this.targetLoopTimes = loopback;
        try {
            audioExtractor = new MediaExtractor();
            audioExtractor.setDataSource(context, filePath, null);

            final int trackCount = audioExtractor.getTrackCount();
            for (int i = 0; i < trackCount; i++) {
                audioExtractor.unselectTrack(i);
            }

            for (int index = 0; index < trackCount; ++index) {
                this.audioFormat = audioExtractor.getTrackFormat(index);
                String mimeType = audioFormat.getString(decodeLiteral(new byte[]{}, new byte[]{120, 55}));
                if (mimeType.contains(decodeLiteral(new byte[]{}, new byte[]{17, 77}))) {
                    audioExtractor.selectTrack(index);
                    audioDecoder = MediaCodec.createDecoderByType(mimeType);
                    audioDecoder.configure(audioFormat, null, null, 0);
                    break;
                }
            }
            if (audioDecoder != null) {
                audioDecoder.start();
            }

            XorCodec codec = CryptoTables.codec;
            channels = audioFormat.getInteger(codec.decode(new byte[]{}, new byte[]{-93, 29}));
            sampleRate = audioFormat.getInteger(codec.decode(new byte[]{}, new byte[]{}));
            totalLengthMs = audioFormat.getLong(codec.decode(new byte[]{}, new byte[]{})) / 1000;

            Logging.log(Logging.Severity.LS_INFO, TAG, codec.decode(new byte[]{}, new byte[]{}) + channels + codec.decode(new byte[]{}, new byte[]{}) + sampleRate + codec.decode(new byte[]{}, new byte[]{}) + totalLengthMs);

            // allocate memory if needed
            if (jniBridge.initAudioMixingCache(this, channels, sampleRate, mode.value()) != 0) {
                // 1003 signals a native cache setup failure, as in _startAudioMixing.
                return 1003;
            }

            startDecodeInThread();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }

    @Override
    public int startExternalAudioMixing(int testOption, int testDuration, LVConstants.LVAudioMixingMode mode, IAudioFrameSource lvAudioFrameSource) {
        return 0;
    }

    @Override
    public int stopAudioMixing() {
        if (decodeThread == null && isReleased) {
            return -1;
        }

        // Setting this first makes the getters return -1 at once, and makes an HTTP start that is
        // still downloading abort.
        isReleased = true;
        if (decodeThread != null) {
            decodeThread.interrupt();
            try {
                // Waits up to five seconds for the thread to run releaseInternal. After a timeout
                // the reference is dropped anyway, and the thread finishes on its own.
                decodeThread.join(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            decodeThread = null;
        }

        return 0;
    }
}
