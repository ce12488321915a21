/*
 * Runs a MediaCodec by feeding frames through processFrame and polling its output on a separate
 * thread. The concrete instance is cast to FrameSource: onStart configures the codec with that
 * FrameSource's format, and drainOutput stores the output format, a PcmResampler built from it and
 * per-buffer sample fields there before submitting. onStart creates, configures and starts the
 * codec in turn, reporting the failing stage through onStartFailed. onStop stops the polling
 * thread before stopping and releasing the codec. lock serialises input-buffer use with
 * flushRequested, which lets another thread abandon the frame being queued.
 */
package app.audio4;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.obleno.recordlib.service.model.base.Frame;

import app.common.CommonHelper;
import app.connection.PcmResampler;
import app.crypto.XorCodec;
import app.media.frame.MediaFrame;
import app.util.AppUtils;
import app.util3.PriorityThread;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

import static com.obleno.recordlib.service.model.base.Processor.QosStats.Action.DROP;
import static com.obleno.recordlib.service.model.base.Processor.QosStats.Action.KEEP;
import static com.obleno.recordlib.service.model.base.Processor.QosStats.Endpoint.INPUT;
import static com.obleno.recordlib.service.model.base.Processor.QosStats.Unit.BYTE;
import static com.obleno.recordlib.service.model.base.Processor.QosStats.Unit.FRAME;

public abstract class MediaCodecProcessor extends com.obleno.recordlib.service.model.processor.FrameProcessor {
    public AtomicBoolean stopRequested = new AtomicBoolean(false);
    public AtomicBoolean flushRequested = new AtomicBoolean(false); // when set, a pending input frame is dropped
    public final Object lock = new Object();
    public String codecName;
    public MediaCodec codec;
    public MediaFormat outputFormat;
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    public Thread thread;
    /**
     * Polls drainOutput every 5 ms until stopRequested is set; any exception is printed and
     * polling continues.
     */
    public Runnable outputLoop = new Runnable() {
        @Override
        public void run() {
            outputFormat = null;
            while (!stopRequested.get()) {
                try {
                    drainOutput();
                    Thread.sleep(5);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    };

    /**
     * Dequeues output with a 5000 us timeout until the codec reports nothing ready or another
     * negative status; the buffer array is fetched once per call.
     */
    public void drainOutput() {
        if (codec == null) return;
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        while (true) {
            int outputIndex = codec.dequeueOutputBuffer(bufferInfo, 5000);
            if (outputIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (outputIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // A format change stores the format and builds a new PcmResampler from it, then
                // keeps dequeuing.
                MediaFormat format = codec.getOutputFormat();
                FrameSource source = (FrameSource) this;
                source.outputFormat = format;
                source.muxer = PcmResampler.create(format, source);
                continue;
            } else if (outputIndex < 0) {
                // output buffers changed or an unknown status
                break;
            }

            XorCodec strings = CommonHelper.stringCodec;
            strings.decode(new byte[]{}, new byte[]{});
            strings.decode(new byte[]{}, new byte[]{});
            long presentationTimeUs = bufferInfo.presentationTimeUs;
            strings.decode(new byte[]{}, new byte[]{});
            int size = bufferInfo.size;
            strings.decode(new byte[]{}, new byte[]{});
            int offset = bufferInfo.offset;

            ByteBuffer data = outputBuffers[outputIndex];
            if (outputFormat != null) {
                FrameSource source = (FrameSource) this;
                strings.decode(new byte[]{}, new byte[]{});
                strings.decode(new byte[]{}, new byte[]{});
                if (bufferInfo.presentationTimeUs == 0) {
                    strings.decode(new byte[]{}, new byte[]{});
                    strings.decode(new byte[]{}, new byte[]{});
                }

                // Handles data only when the buffer's limit covers offset plus size; e.g. offset
                // 0, size 4096 and limit 8192 pass.
                if (data != null && source.outputFormat != null && data.limit() >= bufferInfo.size + bufferInfo.offset) {
                    data.position(bufferInfo.offset).limit(bufferInfo.offset + bufferInfo.size);
                    boolean isEndOfStream = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;
                    strings.decode(new byte[]{}, new byte[]{});
                    strings.decode(new byte[]{}, new byte[]{});
                    // End of stream flushes the resampler first so buffered audio is submitted
                    // before listeners receive Frame.f.
                    if (isEndOfStream) {
                        if (source.muxer != null)
                            source.muxer.flush();
                        source.notifyFrameListeners(Frame.f);
                    } else {
                        source.frameQueue.setBuffer(data);
                        // Codec microseconds become nanoseconds, matching frames fed in by
                        // processFrame.
                        source.frameQueue.timestamp = bufferInfo.presentationTimeUs * 1000;
                        source.frameQueue.bytesPerSample = AppUtils.getFormatInt(source.outputFormat, strings.decode(new byte[]{}, new byte[]{}));
                        source.frameQueue.sampleRate = AppUtils.getFormatInt(source.outputFormat, strings.decode(new byte[]{}, new byte[]{}));
                        source.frameQueue.channelCount = AppUtils.getFormatIntOr(source.outputFormat, strings.decode(new byte[]{}, new byte[]{}), 2);
                        if (source.muxer != null)
                            source.muxer.submit(source.frameQueue);
                    }
                }
                // Released without rendering, since the data has already been handed to the
                // resampler.
                codec.releaseOutputBuffer(outputIndex, false);
            }
        }
    }

    public MediaCodecProcessor(String codecName) {
        super(5);
        this.codecName = codecName;
    }

    /**
     * Each stage runs only if the previous one succeeded; error codes 1, 2 and 3 mark create,
     * configure and start failures.
     */
    @Override
    public void onStart() {
        boolean ret = true;
        String message = "";
        int errorCode = 0;
        try {
            codec = MediaCodec.createByCodecName(codecName);
        } catch (Exception e) {
            ret = false;
            errorCode = 1;
            message = e.getMessage();
            codec = null;
        }

        if (ret) {
            try {
                codec.configure(((FrameSource) this).format, null, null, 0);
            } catch (Exception e) {
                ret = false;
                errorCode = 2;
                message = e.getMessage();
                codec = null;
            }
        }

        if (ret) {
            try {
                codec.start();
            } catch (Exception e) {
                ret = false;
                errorCode = 3;
                message = e.getMessage();
                codec = null;
            }
        }

        if (ret) {
            try {
                byte[] nameBytes = {};
                byte[] nameKey = {7, -11};
                for (int pos = 0, keyPos = 0; pos < nameBytes.length; pos++, keyPos++) {
                    if (keyPos >= nameKey.length)
                        keyPos = 0;
                    nameBytes[pos] ^= nameKey[keyPos];
                }
                PriorityThread outputThread = new PriorityThread(outputLoop, new String(nameBytes, StandardCharsets.UTF_8));
                thread = outputThread;
                outputThread.configurePriority(0);
                thread.start();
            } catch (Exception e) {
                // a failed output thread still reports the start as successful
                message = e.getMessage();
                // Clearing codec makes processFrame and onStop skip the codec even though the
                // start is reported as successful.
                codec = null;
            }
        }
        if (ret)
            super.onStart();
        else
            onStartFailed(errorCode, message);
    }

    @Override
    public void onStop() {
        // The stop flag is set only when a polling thread exists; it waits up to 1000 ms for that
        // thread.
        if (codec != null) {
            try {
                if (thread != null) {
                    stopRequested.set(true);
                    thread.join(1000);
                    thread = null;
                }
                codec.stop();
                codec.release();
            } catch (Exception ignored) {
            } finally {
                codec = null;
            }
        }
        super.onStop();
    }

    @Override
    public void processFrame(Frame p) {
        // Only audio frames or Frame.f reach the codec; anything else is ignored.
        if (p == null || !isWorking() || !(p.streamType == Frame.StreamType.AUDIO ||
                p.equals(Frame.f)))
            return;
        int index = -1;
        ByteBuffer[] inputBuffers = null;
        synchronized (lock) {
            inputBuffers = codec.getInputBuffers();
        }
        // Polls with a 10 ms timeout until an input buffer is free or the processor stops working,
        // checking for a flush before each poll.
        while (index < 0 && isWorking()) {
            synchronized (lock) {
                // compareAndSet clears the flag while returning, so one flush discards exactly one
                // pending frame.
                if (flushRequested.compareAndSet(true, false))
                    return;
                index = codec.dequeueInputBuffer(10000L);
            }
        }
        if (index >= 0) {
            XorCodec strings = CommonHelper.stringCodec;
            strings.decode(new byte[]{}, new byte[]{});
            strings.decode(new byte[]{}, new byte[]{});
            // Nanoseconds to microseconds, e.g. 40000000 ns becomes 40000 us.
            long presentationTimeUs = p.timestamp / 1000;
            strings.decode(new byte[]{}, new byte[]{});
            synchronized (lock) {
                if (flushRequested.compareAndSet(true, false))
                    return;
                // A frame without data is still queued with its size, but nothing is copied into
                // the input buffer.
                if (p.data != null) {
                    ByteBuffer input = inputBuffers[index];
                    input.clear();
                    input.put(p.data, 0, p.size);
                }
            }
            int flags = 0;
            // Frame.f is always queued with the end-of-stream flag; other MediaFrame flags are
            // mapped from config, bit 1 and end-of-stream state.
            if (p.equals(Frame.f)) {
                flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
            } else {
                if (p instanceof MediaFrame) {
                    MediaFrame mediaFrame = (MediaFrame) p;
                    flags |= mediaFrame.isConfigFrame() ? MediaCodec.BUFFER_FLAG_CODEC_CONFIG : 0;
                    flags |= (mediaFrame.flags & 1) != 0 ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0;
                    flags |= mediaFrame.isEndOfStream() ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0;
                }
            }

            // A third flush check covers a flush raised while data was being copied.
            synchronized (lock) {
                if (flushRequested.compareAndSet(true, false))
                    return;
                codec.queueInputBuffer(index, 0, p.size, p.timestamp / 1000, flags);
            }
            strings.decode(new byte[]{}, new byte[]{});
            strings.decode(new byte[]{}, new byte[]{});
        } else {
            // With no input buffer the frame moves from kept to dropped counts, e.g. a 2048-byte
            // frame records -1 frame and -2048 bytes kept, then +1 frame and +2048 bytes dropped.
            mQosMgr.record(p.streamType, INPUT, KEEP, FRAME, -1L);
            mQosMgr.record(p.streamType, INPUT, KEEP, BYTE, -p.size);

            mQosMgr.record(p.streamType, INPUT, DROP, FRAME, 1L);
            mQosMgr.record(p.streamType, INPUT, DROP, BYTE, p.size);
        }
    }
}
