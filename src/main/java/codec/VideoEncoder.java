/*
 * Encodes raw video frames to H.264 (video/avc) using an Android MediaCodec in asynchronous
 * callback mode. Callers run init, setListener, configure and start in that order. dispatch copies
 * each frame into a bounded queue, and onInputBufferAvailable drains that queue into codec input
 * buffers. Encoded buffers reach the listener through onFrame, tagged as key, end-of-stream or
 * normal, and the SPS and PPS parameter sets arrive through onFrameSize. Below API 23, codec
 * creation and start run on the encoder HandlerThread; stop tears the codec down on that thread,
 * and release then frees the queue, the output frame and the thread.
 */
package codec;

import android.media.MediaCodec;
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

public class VideoEncoder extends MediaCodec.Callback implements OxenComponent {

    /**
     * Handler on the encoder thread, created by init, so init must run before configure, start and
     * stop; on API 23 and later the codec callbacks are delivered to it.
     */
    public Handler handler;
    public HandlerThread thread;

    public MediaCodec codec;

    public static final int INITIAL_VALUE = 0;
    /**
     * Gates dispatch, so frames are accepted only after start and before stop, release or a new
     * configure.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);

    /**
     * Holds at most five copied input frames in fair FIFO order. configure creates it directly
     * rather than through configureCodec, so it exists before the codec on every API level.
     */
    public ArrayBlockingQueue<OxenFrame> frameQueue = null;
    /**
     * Single reusable output frame that is overwritten for each encoded buffer and reset
     * afterwards, so listeners must copy its contents during onFrame.
     */
    public OxenFrame frame = null;

    public OxenConfig config;
    public OxenComponentListener listener;

    /**
     * Builds the AVC format from config and creates the encoder by the codec name that
     * OxenUtils.create returns, then configures it without starting it. Any failure reaches the
     * listener as error -1.
     */
    public final void configureCodec(OxenConfig config) {
        try {
            MediaFormat videoFormat = MediaFormat.createVideoFormat("video/avc", config.width, config.height);
            // MediaFormat reads KEY_I_FRAME_INTERVAL in seconds. The colour format must match the
            // byte layout of the frames passed to dispatch, since those bytes are copied into the
            // codec unchanged.
            videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, config.iframeInterval);
            videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, config.framerate);
            videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, config.colorFormat);
            videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.videoBitrate);

            this.codec = MediaCodec.createByCodecName(OxenUtils.create("video/avc", true));
            // Only the two-argument setCallback, from API 23, can target the encoder handler. The
            // older form uses the looper of the thread that created the codec, which is why
            // configure posts this method to the encoder thread below API 23.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                this.codec.setCallback(this, this.handler);
            } else {
                this.codec.setCallback(this);
            }

            this.codec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);

            Logger2.info("OxenHardwareVideoEncoder init success");
        } catch (Exception e) {
            e.printStackTrace();
            String errorMsg = Logger2.format("OxenHardwareVideoEncoder init is error : %s", e.getMessage());
            if (this.listener != null) {
                this.listener.onError(-1, errorMsg);
            }
        }
    }

    @Override
    public void dispatch(OxenFrame frame, OxenConfig config) {
        if (!running.get()) {
            return;
        }
        try {
            Logger2.debug("Video addFrame  %d", this.frameQueue.size());
            if (frame.size > INITIAL_VALUE) {
                OxenFrame tempOxenFrame = OxenFrame.obtain();
                tempOxenFrame.copyFrom(frame.buffer);
                tempOxenFrame.timestamp = frame.timestamp;
                tempOxenFrame.frameStatus = frame.frameStatus;
                tempOxenFrame.frameType = frame.frameType;
                frameQueue.put(tempOxenFrame);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.info("Video addFrame  Exception");
        }
    }

    @Override
    public void setListener(OxenComponentListener listener) {
        this.listener = listener;
    }

    @Override
    public void configure(OxenConfig config) {
        Logger2.info("OxenHardwareVideoEncoder setup");
        running.set(false);
        this.config = config;
        this.frameQueue = new ArrayBlockingQueue<>(5, true);
        this.frame = OxenFrame.obtain();
        this.frame.frameType = OxenFrame.OxenFrameType.VIDEO;

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            handler.post(() -> configureCodec(config));
        } else {
            configureCodec(config);
        }
    }

    @Override
    public void init() {
        running.set(false);
        thread = new HandlerThread("Thread-Oxen-Video-Encoder");
        thread.start();
        handler = new Handler(thread.getLooper());
    }

    @Override
    public void onError(@NonNull MediaCodec codec, @NonNull MediaCodec.CodecException e) {
        e.printStackTrace();
        Logger2.format("MediaCodec Video onError: %s", e.getMessage());
        if (this.listener != null) {
            this.listener.onError(-5, e.getMessage());
        }
    }

    @Override
    public void onInputBufferAvailable(@NonNull MediaCodec codec, int index) {
        Logger2.info("MediaCodec Video onInputBufferAvailable");
        try {
            int size = 0;
            long presentationTimeUs = 0;
            ByteBuffer inputBuffer = this.codec.getInputBuffer(index);
            // If no buffer is returned, the index is still queued with size 0 and time 0, so the
            // slot is handed back to the codec.
            if (inputBuffer != null) {
                inputBuffer.clear();
                OxenFrame videoFrame = this.frameQueue.take();
                if (videoFrame != null) {
                    size = videoFrame.size;
                    presentationTimeUs = videoFrame.timestamp;

                    // Rewinding copies from the frame's first byte; for example, a 115200-byte
                    // frame fills positions 0 to 115199 and is queued with size 115200.
                    videoFrame.buffer.rewind();
                    inputBuffer.put(videoFrame.buffer);

                    videoFrame.recycle();
                }
            }
            Logger2.debug("MediaCodec Video onInputBufferAvailable %d ,currentTime %d", presentationTimeUs, System.currentTimeMillis());
            this.codec.queueInputBuffer(index, 0, size, presentationTimeUs, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOutputBufferAvailable(@NonNull MediaCodec codec, int index, @NonNull MediaCodec.BufferInfo info) {
        try {
            Logger2.info("MediaCodec Video onOutputBufferAvailable");
            ByteBuffer outputBuffer = this.codec.getOutputBuffer(index);
            // 配置帧
            if ((info.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                // A zero size skips the copy below, so codec-config buffers never reach onFrame;
                // onOutputFormatChanged delivers the SPS and PPS instead.
                info.size = 0;
            } else if ((info.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                this.frame.frameStatus = OxenFrame.OxenFrameStatus.KEY;
            } else if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                this.frame.frameStatus = OxenFrame.OxenFrameStatus.EOS;
            } else {
                this.frame.frameStatus = OxenFrame.OxenFrameStatus.NORMAL;
            }

            if (info.size != 0) {
                // These calls limit the copy to the valid bytes. For example, offset 0 and size
                // 5120 give position 0 and limit 5120.
                outputBuffer.position(info.offset);
                outputBuffer.limit(info.offset + info.size);
                this.frame.copyFrom(outputBuffer);
                this.frame.timestamp = info.presentationTimeUs;

                if (this.listener != null) {
                    this.listener.onFrame(this.frame, this.config);
                }
                Logger2.debug("MediaCodec Video onOutputBufferAvailable %d", info.presentationTimeUs);
            }

            // Runs whether or not anything was forwarded, so every output index is returned;
            // render is false because the encoder output has no surface.
            this.frame.reset();
            this.codec.releaseOutputBuffer(index, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOutputFormatChanged(@NonNull MediaCodec codec, @NonNull MediaFormat format) {
        Logger2.info("MediaCodec Video onOutputFormatChanged");
        ByteBuffer sps = format.getByteBuffer("csd-0");
        ByteBuffer pps = format.getByteBuffer("csd-1");
        // Both parameter sets are required; if either is missing, the listener gets nothing.
        if (sps == null || pps == null) {
            return;

        }
        // Skip the 4-byte start code of each parameter set
        sps.position(4);
        pps.position(4);
        int spsLength = sps.remaining();
        int ppsLength = pps.remaining();
        ByteBuffer frameBuffer = ByteBuffer.allocateDirect(spsLength + ppsLength);
        frameBuffer.put(sps).put(pps);

        // The temporary frame is recycled right after onFrameSize returns, so the listener must
        // not keep a reference to it.
        OxenFrame tempOxenFrame = OxenFrame.obtain();
        tempOxenFrame.frameType = OxenFrame.OxenFrameType.VIDEO;
        tempOxenFrame.buffer = frameBuffer;

        if (this.listener != null) {
            this.listener.onFrameSize(tempOxenFrame, spsLength, ppsLength);
        }

        tempOxenFrame.recycle();
    }

    @Override
    public void release() {
        Logger2.info("OxenHardwareVideoEncoder release - start");
        running.set(false);
        try {
            if (this.frameQueue != null) {
                this.frameQueue.clear();
                this.frameQueue = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("OxenHardwareVideoEncoder release - ExceptionA");
        }
        try {
            if (this.frame != null) {
                this.frame.reset();
                this.frame = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("OxenHardwareVideoEncoder release - ExceptionB");
        }
        try {
            if (this.handler != null) {
                this.handler.getLooper().quitSafely();
                this.handler = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger2.warn("OxenHardwareVideoEncoder release - ExceptionC");
        }
        Logger2.info("OxenHardwareVideoEncoder release - end");
    }

    @Override
    public void start() {
        running.set(true);
        Runnable run = () -> {
            Logger2.info("OxenHardwareVideoEncoder start - begin");
            try {
                if (this.codec != null) {
                    this.codec.start();
                }
                Logger2.info("OxenHardwareVideoEncoder start - end");
            } catch (Exception e) {
                e.printStackTrace();
                String warn = Logger2.warn("OxenHardwareVideoEncoder start - exception");
                if (this.listener != null) {
                    this.listener.onError(-2, warn);
                }
            }
        };

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (handler == null) {
                Logger2.warn("OxenHardwareVideoEncoder start-failed, no handler!");
                return;
            }

            handler.post(run);
        } else {
            run.run();
        }
    }

    @Override
    public void stop() {
        running.set(false);
        if (handler == null) {
            Logger2.info("OxenHardwareVideoEncoder stop-failed, no handler!");
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                Logger2.info("OxenHardwareVideoEncoder stop - start");
                try {
                    if (codec != null) {
                        codec.stop();
                        codec.release();
                        codec = null;
                    }
                    Logger2.info("OxenHardwareVideoEncoder stop - end");
                } catch (Exception e) {
                    e.printStackTrace();
                    String warn = Logger2.warn("OxenHardwareVideoEncoder stop - Exception");
                    if (VideoEncoder.this.listener != null) {
                        VideoEncoder.this.listener.onError(-2, warn);
                    }
                }
            }
        });
    }
}
