/*
 * Reads compressed samples from a MediaExtractor on its own thread and passes each one to frame
 * listeners in a single reused MediaFrame. onStart starts that thread and blocks on lock until
 * selectTracks has chosen the tracks, sized the sample buffer and placed the extractor at the
 * Source's loop start. The loop then handles seek requests posted by other threads and waits while
 * the Source is not ready. It emits samples up to the loop end, then either seeks back to the loop
 * start or finishes. onStop sets stopRequested, joins the thread and swaps in a new extractor.
 */
package app.audio4;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import com.obleno.recordlib.service.model.base.Frame;

import app.common.CommonHelper;
import app.crypto.XorCodec;
import app.media.frame.MediaFrame;
import app.util3.PriorityThread;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicBoolean;

public class ExtractorProcessor extends com.obleno.recordlib.service.model.processor.FrameProcessor {
    /**
     * Callbacks consulted by the extraction thread; selectTracks and the loop both run there, so
     * every method here is called off the caller's thread.
     */
    public interface Source {
        public boolean isLooping();

        /**
         * Asked only when no selected track's format yields a positive buffer size; a non-positive
         * answer falls back to 65536 bytes.
         */
        public int getBufferSize(MediaFormat aFormat, MediaFormat vFormat);

        public void onTracksSelected(MediaFormat aFormat, MediaFormat vFormat);

        /**
         * realUs is the sample time the extractor actually landed on, which can differ from
         * targetUs because seeks snap to sync samples.
         */
        public void onSeeked(long targetUs, long realUs);

        /**
         * While this returns false and no seek is pending, the loop sleeps 1 ms per pass and reads
         * nothing.
         */
        public boolean isReady();

        public long getLoopStartUs();

        /**
         * Inclusive upper bound: a sample whose time equals this value is still emitted.
         */
        public long getLoopEndUs();
    }

    public MediaExtractor extractor = new MediaExtractor();
    /**
     * Set by other threads and polled once per loop pass; seekRequested is consumed with
     * compareAndSet, so each request is handled once.
     */
    public AtomicBoolean stopRequested = new AtomicBoolean(false);
    public AtomicBoolean seekRequested = new AtomicBoolean(false);
    public Thread thread;
    public Source callback;
    /**
     * Read only after seekRequested is seen true, so a caller sets seekDirection and seekTimeUs
     * before raising that flag; 0 seeks to the closest sync, positive to the next, negative to the
     * previous.
     */
    public int seekDirection;
    public long seekTimeUs;
    /**
     * Refilled for every sample, so its buffer and fields are overwritten on the next pass.
     */
    public MediaFrame frame = new MediaFrame();

    // selected tracks
    public int videoTrackIndex, audioTrackIndex;
    public MediaFormat videoFormat, audioFormat;
    public ByteBuffer sampleBuffer;
    /**
     * Microseconds taken from the track format or, when absent, the largest sample time found by
     * scanning; -1 when the track is not present.
     */
    public long videoDurationUs;
    public long audioDurationUs;
    /**
     * Handshake between onStart and the extraction thread; started is set under lock once
     * selectTracks has finished.
     */
    public final Object lock = new Object();
    public boolean started = false;

    /**
     * Picks at most one track for each of the two type prefixes, selects them on the extractor,
     * and derives buffer size and durations from their formats.
     */
    public static void selectTracks(ExtractorProcessor p) {
        int maxBufferSize = 0;
        int trackCount = p.extractor.getTrackCount();
        // Resetting to -1 makes the first matching track of each kind win and leaves -1 for a kind
        // that is absent.
        p.videoTrackIndex = p.audioTrackIndex = -1;
        p.videoFormat = null;
        p.audioFormat = null;
        p.videoDurationUs = p.audioDurationUs = -1;
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = p.extractor.getTrackFormat(i);
            XorCodec strings = CommonHelper.stringCodec;
            String mime = format.getString(strings.decode(new byte[]{}, new byte[]{})).toLowerCase();
            int bufferSize = 0;
            // A track whose format lacks this key contributes a size of 0.
            if (format.containsKey(strings.decode(new byte[]{}, new byte[]{}))) {
                bufferSize = format.getInteger(strings.decode(new byte[]{}, new byte[]{}));
            }
            // The index check means a later track with the same prefix is neither chosen nor
            // selected on the extractor.
            if (mime.startsWith(strings.decode(new byte[]{}, new byte[]{})) && p.videoTrackIndex < 0) {
                p.videoFormat = format;
                p.videoTrackIndex = i;
                p.extractor.selectTrack(i);
                maxBufferSize = Math.max(maxBufferSize, bufferSize);
                String durationKey = strings.decode(new byte[]{}, new byte[]{});
                p.videoDurationUs = p.videoFormat.containsKey(durationKey) ?
                        p.videoFormat.getLong(durationKey) : -1;
            } else if (mime.startsWith(strings.decode(new byte[]{}, new byte[]{})) && p.audioTrackIndex < 0) {
                p.audioFormat = format;
                p.audioTrackIndex = i;
                p.extractor.selectTrack(i);
                maxBufferSize = Math.max(maxBufferSize, bufferSize);
                String durationKey = strings.decode(new byte[]{}, new byte[]{});
                p.audioDurationUs = p.audioFormat.containsKey(durationKey) ?
                        p.audioFormat.getLong(durationKey) : -1;
            }
        }
        // Example: no format reports a size and the callback returns 0, so the buffer starts at
        // 65536 bytes and grows later if a sample is larger.
        if (maxBufferSize <= 0) {
            maxBufferSize = p.callback.getBufferSize(p.audioFormat, p.videoFormat);
            if (maxBufferSize <= 0)
                maxBufferSize = 65536;
        }
        p.sampleBuffer = ByteBuffer.allocate(maxBufferSize);
        // && binds tighter than ||, so the scan runs when either selected track lacks a duration.
        if (p.audioTrackIndex >= 0 && p.audioDurationUs < 0 || p.videoTrackIndex >= 0 && p.videoDurationUs < 0) {
            // scan all samples for the last timestamp of each track
            p.extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            long audioDuration = -1;
            long videoDuration = -1;
            while (true) {
                // Both values are -1 once the extractor has no more samples, which ends the scan.
                int trackIndex = p.extractor.getSampleTrackIndex();
                long sampleTime = p.extractor.getSampleTime();
                if (trackIndex < 0 || sampleTime < 0)
                    break;
                // Only the selected tracks deliver samples, so anything not from the audio track
                // is attributed to video.
                if (trackIndex == p.audioTrackIndex)
                    audioDuration = Math.max(audioDuration, sampleTime);
                else
                    videoDuration = Math.max(videoDuration, sampleTime);
                p.extractor.advance();
            }
            // Rewinds after the scan so the extractor is not left at the end of the data.
            p.extractor.seekTo(0, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            if (p.audioTrackIndex >= 0 && p.audioDurationUs < 0)
                p.audioDurationUs = audioDuration;
            if (p.videoTrackIndex >= 0 && p.videoDurationUs < 0)
                p.videoDurationUs = videoDuration;
        }
        // Starts from the sync sample at or before the loop start, so the first samples emitted
        // can precede getLoopStartUs.
        p.extractor.seekTo(p.callback.getLoopStartUs(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
    }

    public Runnable extractLoop = new Runnable() {
        @Override
        public void run() {
            ExtractorProcessor p = ExtractorProcessor.this;
            synchronized (p.lock) {
                selectTracks(p);
                p.started = true;
                // Wakes onStart, which is waiting on lock and cannot return until tracks are
                // chosen.
                p.lock.notify();
            }

            // Runs after lock is released, so onStart may already have returned when this callback
            // fires.
            p.callback.onTracksSelected(p.audioFormat, p.videoFormat);

            while (!stopRequested.get()) {
                boolean seekFrame = false;
                if (seekRequested.compareAndSet(true, false)) {
                    int ctrl = p.seekDirection == 0 ? MediaExtractor.SEEK_TO_CLOSEST_SYNC :
                            (p.seekDirection > 0 ? MediaExtractor.SEEK_TO_NEXT_SYNC :
                                    MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    p.extractor.seekTo(p.seekTimeUs, ctrl);
                    p.callback.onSeeked(p.seekTimeUs, p.extractor.getSampleTime());
                    // A seek forces one sample to be read even if the Source is not ready.
                    seekFrame = true;
                }

                if (!seekFrame && !p.callback.isReady()) {
                    try {
                        Thread.sleep(1);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }

                long us = p.extractor.getSampleTime();
                // At the end of the data getSampleTime is -1, which fails this test and falls
                // through to the loop-or-finish step.
                if (us >= 0 && us <= p.callback.getLoopEndUs()) {
                    int hasRead = -1;
                    boolean overflow;
                    // readSampleData throws IllegalArgumentException when the sample does not fit,
                    // so the buffer doubles and the read is retried.
                    p.sampleBuffer.clear();
                    do {
                        overflow = false;
                        try {
                            hasRead = p.extractor.readSampleData(p.sampleBuffer, 0);
                        } catch (IllegalArgumentException e) {
                            overflow = true;
                        }
                        if (overflow) {
                            // Example: 16777216 is not above the limit, so it doubles to 33554432;
                            // a further overflow breaks with hasRead -1 and the sample is skipped.
                            if (p.sampleBuffer.capacity() > 16777216)
                                break;
                            p.sampleBuffer = ByteBuffer.allocate(p.sampleBuffer.capacity() * 2);
                        }
                    } while (overflow);

                    if (hasRead >= 0) {
                        // Exposes only the bytes read, so listeners see exactly one sample.
                        p.sampleBuffer.position(0).limit(hasRead);
                        p.frame.setBuffer(p.sampleBuffer);
                        // Converts extractor microseconds to nanoseconds, e.g. 40000 us becomes
                        // 40000000.
                        p.frame.timestamp = (us * 1000);
                        if (p.extractor.getSampleTrackIndex() == p.audioTrackIndex) {
                            p.frame.streamType = Frame.StreamType.AUDIO;
                            p.frame.format = p.audioFormat;
                        } else {
                            p.frame.streamType = Frame.StreamType.VIDEO;
                            p.frame.format = p.videoFormat;
                            // Extractor flag bit 1 is MediaExtractor.SAMPLE_FLAG_SYNC; its state
                            // is recorded with setFlag(1, ...) on video frames only.
                            p.frame.setFlag(1, (p.extractor.getSampleFlags() & 1) != 0);
                        }
                        byte[] firstBytes = {};
                        byte[] firstKey = {64, 84};
                        for (int pos = 0, keyPos = 0; pos < firstBytes.length; pos++, keyPos++) {
                            if (keyPos >= firstKey.length)
                                keyPos = 0;
                            firstBytes[pos] ^= firstKey[keyPos];
                        }
                        new String(firstBytes, StandardCharsets.UTF_8);
                        byte[] secondBytes = {};
                        byte[] secondKey = {-79, 72};
                        for (int pos = 0, keyPos = 0; pos < secondBytes.length; pos++, keyPos++) {
                            if (keyPos >= secondKey.length)
                                keyPos = 0;
                            secondBytes[pos] ^= secondKey[keyPos];
                        }
                        new String(secondBytes, StandardCharsets.UTF_8);
                        long _us = p.frame.timestamp;
                        p.notifyFrameListeners(p.frame);
                    }
                    // Advances even when nothing was read, so an oversize sample cannot stall the
                    // loop.
                    p.extractor.advance();
                    continue;
                }

                // end of the playable range: loop back or finish
                if (!p.callback.isLooping())
                    break;
                // Wraps to the sync sample at or before the loop start, matching the initial
                // position set in selectTracks.
                p.extractor.seekTo(p.callback.getLoopStartUs(), MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
            // Sent once whenever the loop exits, whether by stop request or by reaching the end
            // without looping.
            p.notifyFrameListeners(Frame.f);
        }
    };

    public ExtractorProcessor(Source source) {
        super(5);
        callback = source;
    }

    @Override
    public void onStart() {
        // Cleared so the processor can run again after onStop.
        stopRequested.set(false);
        byte[] nameBytes = {};
        byte[] nameKey = {-71, -113};
        for (int pos = 0, keyPos = 0; pos < nameBytes.length; pos++, keyPos++) {
            if (keyPos >= nameKey.length)
                keyPos = 0;
            nameBytes[pos] ^= nameKey[keyPos];
        }
        PriorityThread extractThread = new PriorityThread(extractLoop, new String(nameBytes, StandardCharsets.UTF_8));
        thread = extractThread;
        extractThread.configurePriority(0);
        // started is reset inside lock, and the new thread blocks on lock until wait releases it,
        // so onStart returns only after notify from the extraction thread.
        synchronized (lock) {
            started = false;
            thread.start();
            if (!started) {
                try {
                    lock.wait();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
        // The base start is signalled only once tracks and sample buffer exist.
        super.onStart();
    }

    @Override
    public void onStop() {
        stopRequested.set(true);
        if (thread != null) {
            try {
                // Waits at most 2 s; the extractor is then released whether or not the thread has
                // exited.
                thread.join(2000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            thread = null;
        }
        extractor.release();
        // A fresh, unconfigured extractor replaces the released one so the field never holds a
        // released instance.
        extractor = new MediaExtractor();
        super.onStop();
    }
}
