package playback;

import android.media.MediaExtractor;
import android.media.MediaFormat;

import app.audio4.StateMonitor;
import app.media.frame.MediaFrame;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;
import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;
import com.obleno.recordlib.service.model.processor.VideoDecoder;

import java.nio.ByteBuffer;

/**
 * The video thread of a playback: reads the video samples of the range, follows the seek and
 * pause requests of the playback state, and hands each sample to the video decoder. At the end of
 * the range it starts over when the playback loops, else it hands the decoder the end of stream.
 */
public class VideoFeedTask implements Runnable {
    public final MediaPlaybackProcessor processor;

    public VideoFeedTask(MediaPlaybackProcessor processor) {
        this.processor = processor;
    }

    @Override
    public void run() {
        MediaExtractor extractor = MediaPlaybackProcessor.getVideoExtractor(processor);
        VideoDecoder decoder = MediaPlaybackProcessor.getVideoDecoder(processor);
        StateMonitor state = processor.state;
        boolean endSent = false;
        try {
            MediaFormat format = processor.mediaInfo.getVideoFormat();
            extractor.selectTrack(processor.mediaInfo.getVideoTrackIndex());
            decoder.processorStart();
            int capacity = format.containsKey(MediaFormat.KEY_MAX_INPUT_SIZE)
                    ? format.getInteger(MediaFormat.KEY_MAX_INPUT_SIZE) : 1024 * 1024;
            ByteBuffer sampleBuffer = ByteBuffer.allocate(capacity);
            while (!Thread.interrupted() && decoder.isWorking() && !state.stopped && !state.cancelled) {
                if (state.videoPaused) {
                    synchronized (state.videoWaitLock) {
                        if (state.videoPaused && !state.stopped) {
                            state.videoWaitLock.wait(100L);
                        }
                    }
                    continue;
                }
                processor.performVideoSeek(false);
                sampleBuffer.clear();
                int sampleSize = extractor.readSampleData(sampleBuffer, 0);
                long sampleTime = extractor.getSampleTime();
                boolean inRange = sampleSize > 0 && sampleTime >= 0L && sampleTime <= state.rangeEndUs;
                MediaFrame frame = new MediaFrame();
                frame.setStreamType(Frame.StreamType.VIDEO);
                if (inRange) {
                    frame.setBuffer(sampleBuffer);
                    frame.setSize(sampleSize);
                    frame.setTimestampUs(sampleTime * 1000L);
                    frame.setFlags(0);
                    frame.setFormat(format);
                    processor.pendingPts.offer(frame.getPresentationTime());
                    extractor.advance();
                } else if (processor.extractorActive) {
                    // the range is played again from its start
                    synchronized (state.seekLock) {
                        state.videoSeekRequested = true;
                    }
                    continue;
                } else {
                    frame.setTimestampUs(Long.MAX_VALUE);
                    frame.setSize(0);
                    frame.setEndOfStream(true);
                    frame.setFlags(Frame.FLAG_END_OF_STREAM);
                    endSent = true;
                }
                decoder.onNewFrame(frame);
                if (endSent) {
                    break;
                }
            }
        } catch (Exception exception) {
            Processor.InfoListener listener = processor.mInfoListener;
            if (listener != null) {
                listener.onError(-3, String.valueOf(exception.getMessage()));
            }
        } finally {
            if (!endSent) {
                processor.running.set(false);
                MediaPlaybackProcessor.getHandler(processor).sendEmptyMessage(1);
            }
        }
    }
}
