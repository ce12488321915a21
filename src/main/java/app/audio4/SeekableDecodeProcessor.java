/*
 * Plays a media Uri as a frame source that can be sought. onStart builds an ExtractorProcessor,
 * and once tracks are selected a decoder stage is placed between the extractor and this processor,
 * which shifts each timestamp by the start offset and forwards it. Seeking is a handshake on
 * seekState guarded by lock: seekTo marks a seek pending, onSeeked marks it executing or resets it
 * on failure, and the next frame then flushes the decoder and resets it. A helper thread waits for
 * that reset and runs the caller's handler.
 */
package app.audio4;

import android.content.Context;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.net.Uri;
import android.text.TextUtils;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;
import com.obleno.recordlib.service.model.processor.FrameProcessor;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicInteger;

import app.async.AsyncExecutors;
import app.audio3.AudioSectionRecorder;
import app.audio3.StopProcessorTask;
import app.chat.util.ChatUtils;
import app.common.CommonHelper;
import app.connection.PcmResampler;
import app.core3.AppManager;
import app.crypto.XorCodec;

public class SeekableDecodeProcessor extends FrameProcessor{

    public interface SeekListener{

    }

    public ExtractorProcessor extractor;
    public AtomicInteger seekState = new AtomicInteger(0); // 0 == NONE, 1 == PENDING, 2 == EXECUTING
    /**
     * Target of the current seek in extractor time; -1 when none has been requested since start.
     */
    public long seekTimeUs = -1;
    /**
     * Position the extractor reported for the current seek: negative when it failed, -1 until a
     * report arrives.
     */
    public long lastSeekTimeUs = -1;
    public Uri source;
    /**
     * Used in both directions: seekTo subtracts it from the requested time, and processFrame adds
     * it, times 1000, to each frame timestamp.
     */
    public long startTimeUs;
    /**
     * Either an EncoderProcessor for raw audio or a FrameSource built from a platform decoder
     * name, chosen in onTracksSelected; null when neither applies.
     */
    public Processor decoder;
    public SeekListener seekListener;
    /** Set for a source that ends at its end of stream rather than waiting to be sought again. */
    public boolean eosStop;
    public boolean endOfStream = false;

    /**
     * Guards seekState transitions and is the monitor the seek waiter thread waits on;
     * processFrame, onSeeked and onStop notify it.
     */
    public final Object lock = new Object();
    /**
     * Reported to the extractor as the loop end.
     */
    public long durationUs = Long.MAX_VALUE;

    public SeekableDecodeProcessor(Uri source, long start){
        super(5);
        this.source = source;
        startTimeUs = start;
    }

    /**
     * Receives the extractor's notifications; onSeeked advances the seek handshake and
     * onTracksSelected wires the decoder in.
     */
    public ExtractorProcessor.Source extractorCallback = new ExtractorProcessor.Source() {

        @Override
        public void onSeeked(long targetUs, long positionUs) {
            XorCodec codec = CommonHelper.decoder;
            codec.decode(new byte[]{}, new byte[]{});
            Objects.toString(SeekableDecodeProcessor.this);
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            seekState.get();
            if (seekState.get() == 1 && seekTimeUs < 0) {
                codec.decode(new byte[]{}, new byte[]{});
                Objects.toString(SeekableDecodeProcessor.this);
                codec.decode(new byte[]{}, new byte[]{});
            }
            // Only a report for the current target while the seek is pending counts; a late report
            // for an earlier target leaves the state alone.
            if (targetUs == seekTimeUs && seekState.get() == 1) {
                lastSeekTimeUs = positionUs;
                // A negative position means the extractor could not seek, so the state goes
                // straight back to none and the waiter is woken without any flush.
                if (positionUs < 0) {
                    // seek failed: release the waiting seek thread
                    synchronized (lock) {
                        seekState.set(0);
                        lock.notifyAll();
                    }
                    codec.decode(new byte[]{}, new byte[]{});
                    Objects.toString(SeekableDecodeProcessor.this);
                    codec.decode(new byte[]{}, new byte[]{});
                } else {
                    // Executing: the next frame reaching processFrame performs the flush and
                    // completes the seek.
                    seekState.set(2);
                    codec.decode(new byte[]{}, new byte[]{});
                    Objects.toString(SeekableDecodeProcessor.this);
                    codec.decode(new byte[]{}, new byte[]{});
                }
            }
        }

        @Override
        public boolean isReady() { return true; }

        @Override
        public boolean isLooping() {
            // Looping is reported only once endOfStream is set.
            return endOfStream;
        }

        @Override
        public long getLoopStartUs() {
            return 0;
        }

        @Override
        public long getLoopEndUs() {
            return durationUs;
        }

        @Override
        public int getBufferSize(MediaFormat format, MediaFormat format1) {
            return 0;
        }

        @Override
        public void onTracksSelected(MediaFormat format, MediaFormat format1) {
            // Only the first format is examined; with null nothing is wired.
            if(format != null){
                String mimeKey = xorDecode(new byte[]{}, new byte[]{126, 123}, 4);
                String mimeType = format.containsKey(mimeKey) ? format.getString(mimeKey) : "";
                // For the matching type, samples are fed to an EncoderProcessor; if it could not
                // create its resampler, decoder becomes null and nothing is connected.
                if(mimeType.equalsIgnoreCase(xorDecode(new byte[]{}, new byte[]{49, -81}, 9))){
                    EncoderProcessor pcmencoder = new EncoderProcessor(format);
                    decoder = pcmencoder.encoder == null ? null : pcmencoder;
                }
                else{
                    FrameSource frameSource = null;
                    String codecMime = format.getString(xorDecode(new byte[]{}, new byte[]{27, 19}, 4));
                    // For other types with the matching prefix, a decoder is created only to read
                    // its codec name and is released at once; if creation throws, frameSource
                    // stays null.
                    if (!TextUtils.isEmpty(codecMime) && codecMime.toLowerCase().startsWith(xorDecode(new byte[]{}, new byte[]{-89, 115}, 5))) {
                        MediaCodecInfo codecInfo = null;
                        try {
                            MediaCodec codec = MediaCodec.createDecoderByType(codecMime);
                            codecInfo = codec.getCodecInfo();
                            codec.release();
                        } catch (Exception e) {
                            // no decoder available for this type
                        }
                        if (codecInfo != null) {
                            String decoderName = codecInfo.getName();
                            frameSource = new FrameSource(decoderName, format);
                        }
                    }
                    decoder = frameSource;
                }
                // The decoder is started and set to deliver into this processor before the
                // extractor is connected to it.
                if(decoder != null) {
                    decoder.addFrameListener(SeekableDecodeProcessor.this);
                    decoder.processorStart();
                    extractor.addFrameListener(decoder);
                }
            }
        }
    };

    @Override
    public void onStart() {
        // Clears any seek left from a previous run before a new extractor is built.
        seekState.set(0);
        seekTimeUs = -1;
        extractor = new ExtractorProcessor(extractorCallback);
        Context context = AppManager.getAppContext();
        try {
            // A failure to open the source is only printed; the extractor is started regardless.
            extractor.extractor.setDataSource(context, source, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        extractor.processorStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        // After stopping, lock is notified so a waiting seek thread re-checks isWorking and can
        // leave its loop rather than wait for a seek that will not finish.
        super.onStop();
        synchronized (lock) {
            byte[] tag = {};
            xorDecode(tag, new byte[]{-110, -105}, tag.length);
            byte[] message = {};
            xorDecode(message, new byte[]{-87, 122}, message.length);
            lock.notifyAll();
        }
        if(decoder != null){
            decoder.processorStop();
            decoder = null;
        }

        // Clearing extractor makes later seekTo calls take the non-working branch.
        if(extractor != null){
            extractor.processorStop();
            extractor = null;
        }
        source = null;
    }

    /**
     * Synchronized so only one seek is set up at a time.
     */
    public synchronized void seekTo(long seekTimeMs, Runnable handler) {
        if((isWorking() && extractor != null)){
            // Example: seekTimeMs 5,000,000 with startTimeUs 1,000,000 gives 4,000,000 / 1000 =
            // 4000. This is then clamped to between 0 and the longer of the two track durations.
            long seekTimeUs = (long)((seekTimeMs - startTimeUs) / 1000);
            long duration = Math.max(extractor.audioDurationUs, extractor.videoDurationUs);
            if(duration < 0){
                xorDecode(new byte[]{}, new byte[]{59, 56}, 6);
                xorDecode(new byte[]{}, new byte[]{32, 105}, 17);
            }

            // When both durations are negative, the clamp yields that negative duration, e.g. -1.
            seekTimeUs = Math.min(Math.max(seekTimeUs, 0), duration);
            // State, target and reported position change together under lock, so onSeeked never
            // sees a pending state paired with an old target.
            synchronized (lock) {
                seekState.set(1);
                this.seekTimeUs = seekTimeUs;
                lastSeekTimeUs = -1;
            }
            final Object done = new Object();
            // The caller holds done before starting the thread, and the thread notifies done while
            // holding lock, so the caller continues only once the thread owns lock. The seek
            // request below needs lock too, so it is published only after the thread waits, and
            // the notifyAll ending the seek cannot be missed.
            synchronized (done) {
                // waits on a separate thread until the seek has been executed, then runs the handler
                AsyncExecutors.startThread(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (lock) {
                            synchronized (done) {
                                done.notify();
                            }
                            // Leaves once the seek is back to none or the processor stops; the
                            // handler then runs on this thread, outside lock.
                            while ((seekState.get() != 0) && isWorking()) {
                                try {
                                    lock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        handler.run();
                    }
                }, xorDecode(new byte[]{}, new byte[]{84, -21}, 15), 0);
                try {
                    done.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // The extractor reads these fields to perform the seek; seekRequested is set last,
            // after the target.
            synchronized (lock) {
                extractor.seekTimeUs = this.seekTimeUs;
                extractor.seekDirection = -1;
                extractor.seekRequested.set(true);
            }
        }
        else ((CountDownTask)handler).latch.countDown();
    }

    @Override
    public void processFrame(Frame frame) {
        if(frame == null)return;
        // First frame after a successful seek: decoder state from before the seek is discarded
        // before this frame is forwarded.
        if(seekState.get() == 2){
            if(decoder instanceof FrameSource){
                FrameSource frameSource = (FrameSource) decoder;
                xorDecode(new byte[]{}, new byte[]{-99, -39}, 8);
                xorDecode(new byte[]{}, new byte[]{-71, -11}, 23);
                // The codec is flushed and flushRequested set while holding the FrameSource's
                // lock; an exception is only printed and the seek still completes.
                synchronized (frameSource.lock) {
                    try {
                        frameSource.codec.flush();
                        frameSource.flushRequested.set(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (frameSource.muxer != null) {
                    frameSource.muxer = null;
                }
                // A fresh resampler is built from the last known output format; without one, the
                // muxer is left null.
                MediaFormat outputFormat = frameSource.outputFormat;
                if (outputFormat != null) {
                    frameSource.muxer = PcmResampler.create(outputFormat, frameSource);
                }
            }
            // Resetting to none and notifying releases the seek waiter thread, which then runs the
            // handler.
            synchronized (lock) {
                seekState.set(0);
                lock.notifyAll();
            }
            XorCodec codec = CommonHelper.decoder;
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        }
        // Applied to the frame object itself, before the state check. Example: startTimeUs 2000
        // adds 2,000,000 to the timestamp.
        frame.timestamp += startTimeUs * 1000L;
        XorCodec codec = CommonHelper.decoder;
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        codec.decode(new byte[]{}, new byte[]{});
        // Frames arriving while a seek is pending or executing fall into the else branch and are
        // not forwarded.
        if(seekState.get() == 0){
            // End of stream with a listener closes the current section. seekListener must be an
            // AudioSectionRecorder.Callback. The marker goes to the section processor, which is
            // stopped and released. The listener is cleared so this runs once, the recorder is
            // told, a StopProcessorTask is queued, and the marker is also forwarded below.
            if(frame.equals(Frame.END_OF_STREAM) && seekListener != null){
                codec.decode(new byte[]{}, new byte[]{});
                codec.decode(new byte[]{}, new byte[]{});
                AudioSectionRecorder.Callback callback = (AudioSectionRecorder.Callback) seekListener;
                XorCodec chatCodec = ChatUtils.decoder;
                chatCodec.decode(new byte[]{}, new byte[]{});
                chatCodec.decode(new byte[]{}, new byte[]{});
                Objects.toString(frame);
                chatCodec.decode(new byte[]{}, new byte[]{});
                callback.sectionProcessor.processFrame(frame);
                callback.sectionProcessor.processorStop();
                callback.sectionProcessor.release();
                callback.decodeProcessor.seekListener = null;
                callback.recorder.onSectionComplete();
                AudioSectionRecorder.workExecutor.execute(new StopProcessorTask(callback));
            }
            super.processFrame(frame);
        }
        else {
            codec.decode(new byte[]{}, new byte[]{});
            codec.decode(new byte[]{}, new byte[]{});
        }
    }

    @Override
    public void setFrameDropping(Frame.FrameDropping listener) {
        super.setFrameDropping(listener);
    }

    // XORs the first length bytes of data with the repeating key and reads them as UTF-8
    private static String xorDecode(byte[] data, byte[] key, int length) {
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
