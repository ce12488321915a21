/*
 * Wraps an Android MediaCodec as a frame processor for one stream type, feeding incoming frames
 * into its input buffers and passing each decoded or encoded output buffer on to frame listeners.
 * onStart creates the codec by name, lets a subclass configure it, starts it and, in continuous
 * mode, launches a thread that keeps calling drainOutput. processFrame sends frames of the
 * matching stream type through feedFrame; in non-continuous mode it then drains output on the
 * caller's thread. Timestamps go in as nanoseconds divided by 1000 and come back multiplied by
 * 1000. onStop signals the drain thread, waits for it, then stops and releases the codec.
 */
package app.audio4;

import android.media.MediaCodec;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;

import app.common.CommonHelper;
import app.media.frame.MediaFrame;
import app.util3.PriorityThread;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Subclasses supply the codec configuration and the stream type they accept; every other step of
 * the codec lifecycle is driven here.
 */
public abstract class CodecProcessor2 extends com.obleno.recordlib.service.model.processor.FrameProcessor {

    /**
     * Reused by every drainOutput call, so it holds only the metadata of the most recent dequeued
     * output buffer.
     */
    public MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
    /**
     * A single frame object is refilled and passed to listeners for every output buffer, so a
     * listener that keeps the reference will see it overwritten by the next buffer.
     */
    public MediaFrame outputFrame = new MediaFrame();
    public Thread drainThread;
    /**
     * When true, output is drained by drainThread; when false, processFrame and feedFrame drain
     * inline and drainOutput handles one buffer per call.
     */
    public boolean drainContinuously = true;
    /**
     * Held around dequeueInputBuffer and flush so that a flush cannot run while an input buffer is
     * being dequeued.
     */
    public final Object codecLock = new Object();
    public StateMonitor session = null;
    public MediaCodec codec;
    /**
     * Counts buffers queued into the codec; it is only ever incremented here.
     */
    public int queuedCount = 0;
    /**
     * Largest output presentation time seen so far, in nanoseconds; used as the fallback timestamp
     * and reset to 0 in onStop.
     */
    public long lastTimestamp;
    public String codecName = null;
    public AtomicLong timestampCounter = new AtomicLong(0);
    /**
     * Polled by drainRunnable; onStop sets it and onStart clears it before a new drain thread is
     * started.
     */
    public AtomicBoolean stopRequested = new AtomicBoolean(false);
    /**
     * Loops until stopRequested is set, draining output and then sleeping 5 ms; any exception,
     * including an interrupt during the sleep, is printed and the loop goes on, so only the flag
     * ends it.
     */
    public Runnable drainRunnable = new Runnable() {
        @Override
        public void run() {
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
     * Returning false counts as a start failure with code 0 and an empty description; throwing
     * counts as code 2 with the exception message.
     */
    public abstract boolean configureCodec(MediaCodec codec);

    /**
     * Frames whose streamType differs from this value are ignored by processFrame, and every
     * output frame is stamped with it.
     */
    public abstract Frame.StreamType getStreamType();

    /**
     * Only stores the codec name and session; the codec itself is not created until onStart.
     */
    public CodecProcessor2(String codecName, StateMonitor session) {
        super(5);
        this.codecName = codecName;
        this.session = session;
    }

    /**
     * Runs three steps in order and stops at the first failure, recording a code: 1 if the codec
     * cannot be created by name, 2 if configureCodec throws, 3 if start throws. For example, an
     * unknown codec name makes createByCodecName throw, so onStartFailed(1, message) is called and
     * super.onStart is skipped.
     */
    @Override
    public void onStart() {
        boolean success = true;
        int code = 0;
        String desc = "";
        try {
            codec = MediaCodec.createByCodecName(this.codecName);
        } catch (Exception e) {
            code = 1;
            success = false;
            codec = null;
            desc = e.getMessage();
        }
        if (success) {
            try {
                success = configureCodec(codec);
            } catch (Exception e) {
                code = 2;
                success = false;
                codec = null;
                desc = e.getMessage();
            }

            if (success) {
                try {
                    codec.start();
                } catch (Exception e) {
                    code = 3;
                    success = false;
                    codec = null;
                    desc = e.getMessage();
                }

                if (success) {
                    try {
                        // Both are reset before the drain thread starts; a stopRequested left true
                        // by a previous onStop would otherwise make the new loop exit at once.
                        timestampCounter.set(0);
                        stopRequested.set(false);

                        // No thread is created in non-continuous mode; output is then drained only
                        // from processFrame and feedFrame.
                        if (drainContinuously) {
                            // decode the obfuscated thread name
                            byte[] nameData = {};
                            byte[] nameKey = {-7, 99};
                            for (int index = 0, keyIndex = 0; index < nameData.length; index++, keyIndex++) {
                                if (keyIndex >= nameKey.length) {
                                    keyIndex = 0;
                                }
                                nameData[index] ^= nameKey[keyIndex];
                            }
                            String threadName = new String(nameData, StandardCharsets.UTF_8);
                            PriorityThread priorityThread = new PriorityThread(drainRunnable, threadName);
                            drainThread = priorityThread;
                            priorityThread.configurePriority(0);
                            drainThread.start();
                        }
                    } catch (Exception e) {
                        // the codec is dropped, but the start still counts as successful
                        codec = null;
                    }
                }
            }
        } else this.codec = null;

        // The parent's onStart runs only when every step succeeded; otherwise the failure code and
        // description go to onStartFailed instead.
        if (success) {
            super.onStart();
            return;
        }

        onStartFailed(code, desc);
    }

    @Override
    public void onStop() {
        CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(codec);
        CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        toString();
        CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        Objects.toString(drainThread);
        CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
        toString();
        // Nothing is stopped when the codec is already null, but the fields below are reset either
        // way.
        if (codec != null) {
            try {
                if (drainThread != null) {
                    // Set before join so the drain loop can see it and exit; without it join would
                    // wait the full second.
                    stopRequested.set(true);

                    // Waits at most 1000 ms; the codec is stopped and released even if the thread
                    // has not ended by then.
                    drainThread.join(1000);
                    drainThread = null;
                }

                codec.stop();
                codec.release();
            } catch (Exception ignored) {
            }
        }
        codec = null;
        lastTimestamp = 0;
        super.onStop();
    }

    /**
     * Drops null frames, frames arriving while the processor is not working, and frames of another
     * stream type without recording anything.
     */
    @Override
    public void processFrame(Frame frame) {
        if (frame != null && isWorking() && frame.streamType == getStreamType()) {
            feedFrame(frame);
            // In non-continuous mode one output buffer is taken right after each input, on the
            // calling thread.
            if (!drainContinuously) drainOutput();
        }
    }

    /**
     * Counts consecutive attempts that found no free input buffer; reset to 0 as soon as one is
     * obtained.
     */
    public int droppedFrames = 0;

    /**
     * Retries until an input buffer is obtained, but only while the frame has a non-negative
     * timestamp and a positive size and the session is not closed. For example, a frame of size 0
     * gets one attempt and is abandoned if no buffer is free, while a 4096-byte frame keeps
     * retrying.
     */
    public void feedFrame(Frame frame) {
        int bufferIndex;
        do {
            // Fetched again on each attempt, so the array matches the codec's current input
            // buffers.
            ByteBuffer[] inputBuffers = codec.getInputBuffers();
            if (this instanceof AudioCodecStream) {
                // decode obfuscated text, the result is unused
                {
                    byte[] data = {};
                    byte[] key = {107, 47};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
                {
                    byte[] data = {};
                    byte[] key = {-118, 69};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
            } else if (this instanceof com.obleno.recordlib.service.model.processor.VideoDecoder) {
                {
                    byte[] data = {};
                    byte[] key = {22, 43};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
                {
                    byte[] data = {};
                    byte[] key = {127, 22};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
            }
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            synchronized (codecLock) {
                // The timeout is in microseconds, so each attempt waits up to 10 ms for a free
                // input buffer.
                bufferIndex = codec.dequeueInputBuffer(10 * 1000);
            }
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
            Thread.currentThread().getId();
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
            CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
            toString();
            if (bufferIndex >= 0) {
                droppedFrames = 0;
                // With null data nothing is copied, but the buffer is still queued with frame.size
                // as its length and the frame's flags, such as an end-of-stream marker.
                if (frame.data != null) {
                    ByteBuffer buffer = inputBuffers[bufferIndex];
                    buffer.clear();
                    // The buffer is cleared first so the frame's bytes are written from position
                    // 0, which matches the offset 0 passed to queueInputBuffer.
                    buffer.put(frame.data, 0, frame.size);
                }
                queuedCount += 1;
                // The frame timestamp is divided by 1000 because MediaCodec takes microseconds;
                // for example 33,366,666 ns becomes 33,366 µs, and drainOutput multiplies by 1000
                // on the way back.
                codec.queueInputBuffer(bufferIndex, 0, frame.size, frame.timestamp / 1000, frame.flags);
                if (this instanceof com.obleno.recordlib.service.model.processor.VideoEncoder) {
                    CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                    CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                }
            } else {
                droppedFrames += 1;
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                isWorking();
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                toString();
                // Each failed attempt moves one frame and its bytes from KEEP to DROP: the KEEP
                // counters get -1 and -size, the DROP counters get +1 and +size. A frame that
                // fails three times is recorded three times.
                mQosMgr.record(frame.streamType, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.FRAME, -1L);
                mQosMgr.record(frame.streamType, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.KEEP, Processor.QosStats.Unit.BYTE, -frame.size);

                mQosMgr.record(frame.streamType, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.FRAME, 1L);
                mQosMgr.record(frame.streamType, Processor.QosStats.Endpoint.INPUT, Processor.QosStats.Action.DROP, Processor.QosStats.Unit.BYTE, frame.size);

                // Waits 5 ms before retrying; in non-continuous mode output is drained first so
                // the codec can free input buffers, since no drain thread is doing it.
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (!drainContinuously) drainOutput();
            }
            // A destroyed session ends the method at once, before requestSync and before the retry
            // condition is checked.
            if (session.destroyed) return;
            // Called after every attempt, successful or not.
            requestSync(true);
        } while (bufferIndex < 0 && frame.timestamp >= 0 && frame.size > 0 && !session.closed);
    }

    /**
     * Default does nothing and reports false; subclasses can override it.
     */
    public boolean requestSync(boolean forceSync) {
        return false;
    }

    public void drainOutput() {
        // Returns without work when the codec is absent, for example after onStop or a failed
        // start.
        if (codec == null) return;
        // Read once per call; if the codec reports another status, the method returns and the next
        // call fetches the array again.
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        int bufferIndex;
        while (true) {
            if (this instanceof AudioCodecStream) {
                // decode obfuscated text, the result is unused
                {
                    byte[] data = {};
                    byte[] key = {5, 52};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
                {
                    byte[] data = {};
                    byte[] key = {-100, 91};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
            }
            // Waits up to 5 ms for an output buffer.
            bufferIndex = codec.dequeueOutputBuffer(bufferInfo, 5000);
            if (this instanceof AudioCodecStream) {
                {
                    byte[] data = {};
                    byte[] key = {13, -110};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
                {
                    byte[] data = {};
                    byte[] key = {88, 60};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
            }
            if (bufferIndex >= 0) {
                // The codec's current output format is attached to every frame, which is why the
                // format-changed status needs no handling of its own.
                outputFrame.format = codec.getOutputFormat();
                outputFrame.streamType = getStreamType();
                // Flags are cleared and at most one is set from the chain below, with key frame
                // taking precedence over end of stream, and end of stream over codec config.
                outputFrame.flags = 0;
                ByteBuffer buffer = outputBuffers[bufferIndex];
                // Position and limit restrict the buffer to the valid bytes the codec reported in
                // bufferInfo.
                buffer.position(bufferInfo.offset);
                buffer.limit(bufferInfo.offset + bufferInfo.size);
                if (bufferInfo.size <= 0) {
                    {
                        byte[] data = {};
                        byte[] key = {125, -37};
                        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                            if (keyIndex >= key.length) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                        }
                        new String(data, StandardCharsets.UTF_8);
                    }
                    {
                        byte[] data = {};
                        byte[] key = {118, -12};
                        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                            if (keyIndex >= key.length) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                        }
                        new String(data, StandardCharsets.UTF_8);
                    }
                }
                if (this instanceof AudioCodecStream) {
                    {
                        byte[] data = {};
                        byte[] key = {-79, -83};
                        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                            if (keyIndex >= key.length) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                        }
                        new String(data, StandardCharsets.UTF_8);
                    }
                    {
                        byte[] data = {};
                        byte[] key = {-29, -20};
                        for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                            if (keyIndex >= key.length) {
                                keyIndex = 0;
                            }
                            data[index] ^= key[keyIndex];
                        }
                        new String(data, StandardCharsets.UTF_8);
                    }
                }
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_KEY_FRAME) != 0) {
                    outputFrame.setFlag(1, true);
                } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    outputFrame.setFlag(4, true);
                } else if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    outputFrame.setFlag(2, true);
                }
                int flags = bufferInfo.flags;
                // An empty end-of-stream buffer always gets flag 4, even when the key-frame bit
                // took precedence above; for example flags KEY|EOS with size 0 end with both flag
                // 1 and flag 4 set, and bufferInfo.flags is reduced to EOS alone.
                if (bufferInfo.size == 0 && (flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == MediaCodec.BUFFER_FLAG_END_OF_STREAM) {
                    bufferInfo.flags = MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                    outputFrame.setFlag(4, true);
                }
                // setData is called before releaseOutputBuffer hands the buffer back to the codec,
                // which may then reuse it.
                outputFrame.setData(buffer);
                codec.releaseOutputBuffer(bufferIndex, false);
                // Presentation time is turned from microseconds into nanoseconds; for example
                // 40,000 µs becomes 40,000,000 ns, and lastTimestamp keeps the larger of this and
                // its old value.
                long presentationTime = bufferInfo.presentationTimeUs * 1000L;
                lastTimestamp = Math.max(presentationTime, lastTimestamp);
                if (presentationTime < lastTimestamp) {
                    CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                    CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                    CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                    CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                    Thread.currentThread().hashCode();
                }
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                toString();
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                Thread.currentThread().hashCode();
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                Objects.requireNonNull(outputFrame);
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                toString();
                CommonHelper.decoder.decode(new byte[]{}, new byte[]{});
                Thread.currentThread().hashCode();
                // A presentation time of 0 or less falls back to lastTimestamp; for example, after
                // a frame at 40,000,000 ns, an output with time 0 is stamped 40,000,000.
                this.outputFrame.timestamp = presentationTime > 0L ? presentationTime : lastTimestamp;
                // Listeners receive the shared outputFrame instance, not a copy.
                notifyFrameListeners(outputFrame);
            } else if (bufferIndex == -1) {
                {
                    byte[] data = {};
                    byte[] key = {-73, -117};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
                {
                    byte[] data = {};
                    byte[] key = {-56, 120};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
                toString();
                return;
            } else if (bufferIndex == -2) {
                {
                    byte[] data = {};
                    byte[] key = {-97, 39};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
                {
                    byte[] data = {};
                    byte[] key = {-73, 39};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
                toString();
            } else {
                {
                    byte[] data = {};
                    byte[] key = {17, -80};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
                {
                    byte[] data = {};
                    byte[] key = {-39, -48};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
                toString();
                return;
            }
            // In non-continuous mode at most one output buffer is handled per call; in continuous
            // mode the loop runs until a status ends it.
            if (!drainContinuously) break;
        }
    }

    /**
     * Flushes under codecLock so it cannot overlap a dequeueInputBuffer in feedFrame; any failure,
     * including a null codec after onStop, is printed and not rethrown.
     */
    public void flushCodec() {
        synchronized (codecLock) {
            try {
                // decode obfuscated text, the result is unused
                {
                    byte[] data = {};
                    byte[] key = {121, -97};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
                {
                    byte[] data = {};
                    byte[] key = {-47, 15};
                    for (int index = 0, keyIndex = 0; index < data.length; index++, keyIndex++) {
                        if (keyIndex >= key.length) {
                            keyIndex = 0;
                        }
                        data[index] ^= key[keyIndex];
                    }
                    new String(data, StandardCharsets.UTF_8);
                }
                codec.flush();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
