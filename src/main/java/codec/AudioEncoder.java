/*
 * Encodes raw audio frames to AAC-LC using an Android MediaCodec in asynchronous callback mode.
 * Callers run init, setListener, configure and start in that order. After that, dispatch copies
 * each incoming frame into a bounded queue, and onInputBufferAvailable drains that queue into
 * codec input buffers. Encoded buffers reach the listener through onFrame, the AudioSpecificConfig
 * arrives through onFrameSize, and failures are reported through onError with negative codes. stop
 * posts codec teardown to the encoder's HandlerThread, and release then clears the queue, destroys
 * the reusable output frame and quits that thread's looper, so stop should come before release.
 */
package codec;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.annotation.NonNull;

import app.ads.query.Logger2;
import app.zalrenia.OxenComponent;

import com.component.oxen.config.OxenConfig;
import com.component.oxen.frame.OxenFrame;
import com.component.oxen.utils.OxenUtils;

import java.nio.ByteBuffer;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class AudioEncoder extends MediaCodec.Callback implements OxenComponent {

    /**
     * Set by configureCodec and handed back to the listener with every encoded frame.
     */
    public OxenConfig config;

    public HandlerThread thread;

    /**
     * Handler on the encoder thread, created by init, so init must run before configure, start and
     * stop. On API 23 and later the codec callbacks arrive here; on older releases configure and
     * start are posted to it.
     */
    public Handler handler;

    public MediaCodec codec;

    public static final int INITIAL_VALUE = 0;
    /**
     * Gates dispatch, so frames are accepted only after start and before stop, release or a new
     * configure.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Holds at most five copied input frames in fair FIFO order; created by configureCodec and set
     * to null by release.
     */
    public ArrayBlockingQueue<OxenFrame> cacheFrames = null;
    /**
     * Single reusable output frame that is overwritten for every encoded buffer and reset
     * afterwards, so a listener must copy whatever it keeps during onFrame.
     */
    public OxenFrame oxenFrame = null;

    public OxenComponentListener listener;

    /**
     * Builds the AAC format from config, then creates and configures the encoder without starting
     * it; any exception is caught and reported to the listener as error -10.
     */
    public final void configureCodec(OxenConfig config) {
        try {
            this.config = config;

            cacheFrames = new ArrayBlockingQueue<>(5, true);
            oxenFrame = OxenFrame.obtain();
            oxenFrame.frameType = OxenFrame.OxenFrameType.AUDIO;

            //初始化编码器
            MediaFormat audioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", config.sampleRate, OxenUtils.getAudioChannelCount(config.channelConfig));
            // onInputBufferAvailable copies a whole queued frame with one put, so every dispatched
            // frame must fit into a single codec input buffer.
            audioFormat.setInteger(MediaFormat.KEY_MAX_INPUT_SIZE, 4096);
            audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.audioBitrate);
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);

            this.codec = MediaCodec.createEncoderByType("audio/mp4a-latm");
            // Only the two-argument setCallback, available from API 23, can deliver callbacks to
            // the encoder handler. The one-argument form uses the looper of the thread that
            // created the codec, which is why configure posts this method to the encoder thread on
            // older releases.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.codec.setCallback(this, this.handler);
            } else {
                this.codec.setCallback(this);
            }

            this.codec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            Logger2.info("OxenHardwareAudioEncoder init success");
        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = Logger2.format("OxenHardwareAudioEncoder init is error : %s", e.getMessage());
            if (this.listener != null) {
                this.listener.onError(-10, errorMsg);
            }
        }
    }

    /**
     * Copies the caller's frame into a pooled frame so the caller may reuse its buffer at once,
     * then enqueues the copy. put blocks the calling thread while five frames are already waiting.
     * Frames of length 0 are dropped, and any exception, including an interruption, is only
     * printed.
     */
    @Override
    public void dispatch(OxenFrame frame, OxenConfig config) {
        if (!running.get()) {
            return;
        }
        try {
            Logger2.debug("add Audio Frame %d", this.cacheFrames.size());
            if (frame.size > INITIAL_VALUE) {
                OxenFrame tempOxenFrame = OxenFrame.obtain();
                tempOxenFrame.copyFrom(frame.buffer);
                tempOxenFrame.timestamp = frame.timestamp;
                tempOxenFrame.frameStatus = frame.frameStatus;
                tempOxenFrame.frameType = frame.frameType;
                cacheFrames.put(tempOxenFrame);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setListener(OxenComponentListener listener) {
        this.listener = listener;
    }

    @Override
    public void configure(OxenConfig config) {
        // Stops intake of new frames until start sets the flag again.
        running.set(false);
        // Below API 23 the codec must be created on the encoder thread so that its callbacks land
        // there. Because the work is posted, configure returns before the codec exists; a start
        // posted afterwards to the same thread still runs after it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handler.post(() -> configureCodec(config));
        } else {
            configureCodec(config);
        }
    }

    @Override
    public void init() {
        running.set(false);
        thread = new HandlerThread("Thread-Oxen-Audio-Encoder");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
        Logger2.format("MediaCodec Audio onError %s", e.getMessage());
    }

    @Override
    public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
        try {
            Logger2.info("MediaCodec Audio onInputBufferAvailable");
            long presentationTimeUs = 0;
            ByteBuffer inputBuffer = this.codec.getInputBuffer(index);
            int size = 0;
            // If the codec returns no buffer, the index is still queued with size 0 and time 0, so
            // the slot goes back to the codec.
            if (inputBuffer != null) {
                inputBuffer.clear();
                OxenFrame audioFrame = this.cacheFrames.take();
                if (audioFrame != null) {
                    size = audioFrame.size;
                    presentationTimeUs = audioFrame.timestamp;

                    // Rewinding reads the copy from its first byte; for example, a 2048-byte frame
                    // fills input positions 0 to 2047 and is queued with size 2048.
                    audioFrame.buffer.rewind();
                    inputBuffer.put(audioFrame.buffer);

                    // Returns the copy to the pool once its bytes are in the codec buffer.
                    audioFrame.recycle();
                }
            }
            Logger2.debug("MediaCodec Audio onInputBufferAvailable %d ", presentationTimeUs);
            this.codec.queueInputBuffer(index, 0, size, presentationTimeUs, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
        try {
            Logger2.info("MediaCodec Audio onOutputBufferAvailable");
            ByteBuffer outputBuffer = this.codec.getOutputBuffer(index);
            // 配置帧
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                // Zeroing the size skips the copy below, so codec-config data never reaches
                // onFrame; the AudioSpecificConfig is delivered separately by
                // onOutputFormatChanged.
                info.size = 0;
            } else if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                oxenFrame.frameStatus = OxenFrame.OxenFrameStatus.EOS;
            } else {
                oxenFrame.frameStatus = OxenFrame.OxenFrameStatus.NORMAL;
            }

            if (info.size != 0) {
                // These two calls narrow the view to the valid bytes. For example, offset 0 and
                // size 371 give position 0 and limit 371, so copyFrom takes exactly 371 bytes.
                outputBuffer.position(info.offset);
                outputBuffer.limit(info.offset + info.size);
                oxenFrame.copyFrom(outputBuffer);
                oxenFrame.timestamp = info.presentationTimeUs;

                if (this.listener != null) {
                    this.listener.onFrame(oxenFrame, config);
                }
            }

            // Reset and release also run when nothing was forwarded, so every output index is
            // given back. render is false because the encoded audio has no surface.
            this.oxenFrame.reset();
            this.codec.releaseOutputBuffer(index, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
        Logger2.info("MediaCodec Audio onOutputFormatChanged");
        ByteBuffer audioSpecificConfig = format.getByteBuffer("csd-0");
        if (audioSpecificConfig == null) {
            Logger2.warn("MediaCodec Audio onOutputFormatChanged AACDecoderSpectifion is null");
            return;
        }
        // Only the first two bytes are logged, and the indexed get does not move the buffer
        // position, so the copy below still takes every remaining byte.
        Logger2.debug("MdediaCodec Audio onOutputFormatChanged AACDecoderSpectifion %s: %s",
                Integer.toHexString(audioSpecificConfig.get(0)),
                Integer.toHexString(audioSpecificConfig.get(1)));
        // Pass AAC audio Decoder Spectifion(ASC) to the listener.
        ByteBuffer bufferinfo = ByteBuffer.allocateDirect(audioSpecificConfig.remaining());
        bufferinfo.put(audioSpecificConfig);

        // The temporary frame is recycled as soon as onFrameSize returns, so the listener must not
        // keep a reference to it.
        OxenFrame tempOxenFrame = OxenFrame.obtain();
        tempOxenFrame.frameType = OxenFrame.OxenFrameType.AUDIO;
        tempOxenFrame.buffer = bufferinfo;

        if (this.listener != null) {
            this.listener.onFrameSize(tempOxenFrame, INITIAL_VALUE, INITIAL_VALUE);
        }
        tempOxenFrame.recycle();
    }

    @Override
    public void release() {
        Logger2.info("OxenHardwareAudioEncoder release - begin");
        running.set(false);
        try {
            if (this.cacheFrames != null) {
                this.cacheFrames.clear();
                this.cacheFrames = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("OxenHardwareAudioEncoder release - ExceptionA");
        }
        try {
            if (this.oxenFrame != null) {
                this.oxenFrame.reset();
                this.oxenFrame = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("OxenHardwareAudioEncoder release - ExceptionB");
        }
        try {
            if (this.handler != null) {
                this.handler.getLooper().quitSafely();
                this.handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("OxenHardwareAudioEncoder release - ExceptionC");
        }
        Logger2.info("OxenHardwareAudioEncoder release - end");
    }

    @Override
    public void start() {
        running.set(true);
        Runnable run = () -> {
            Logger2.info("OxenHardwareAudioEncoder start - begin");
            try {
                if (this.codec != null) {
                    this.codec.start();
                }
                Logger2.info("OxenHardwareAudioEncoder start - end");
            } catch (Exception e) {
                e.printStackTrace();
                String errorMsg = Logger2.format("OxenHardwareAudioEncoder start is error : %s", e.getMessage());
                if (this.listener != null) {
                    this.listener.onError(-12, errorMsg);
                }
            }
        };

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (this.handler == null) {
                Logger2.info("OxenHardwareAudioEncoder start-failed, no handler!");
                return;
            }

            this.handler.post(run);
        } else {
            run.run();
        }
    }

    @Override
    public void stop() {
        running.set(false);
        if (this.handler == null) {
            Logger2.info("OxenHardwareAudioEncoder stop-failed, no handler!");
            return;
        }

        this.handler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("OxenHardwareAudioEncoder stop - begin");
                try {
                    if (codec != null) {
                        codec.stop();
                        codec.release();
                        codec = null;
                    }
                    Logger2.info("OxenHardwareAudioEncoder stop - end");
                } catch (IllegalStateException e) {
                    Logger2.info("OxenHardwareAudioEncoder stop - exceptionA");
                    e.printStackTrace();
                } catch (Exception e) {
                    Logger2.info("OxenHardwareAudioEncoder stop - exceptionB");
                    e.printStackTrace();
                }
            }
        });
    }
}
