package app.audio4;

import android.util.Log;

import app.common.CommonHelper;
import app.connection.FileLogger;
import app.media.frame.MediaFrame;
import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;
import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;

import java.nio.ByteBuffer;
import java.util.Objects;

public class AudioFeedTask implements Runnable {
    public final MediaPlaybackProcessor processor;

    public AudioFeedTask(MediaPlaybackProcessor processorParam) {
        processor = processorParam;
    }

    @Override
    public void run() {
        boolean codecReady = false;
        boolean streamFinished = false;
        MediaFrame mediaFrame = null;

        try {
            MediaPlaybackProcessor.getAudioExtractor(processor)
                    .selectTrack(MediaPlaybackProcessor.getMediaInfo(processor).getAudioTrackIndex());
            MediaPlaybackProcessor.getAudioDecoder(processor).processorStart();

            ByteBuffer sampleBuffer = ByteBuffer.allocate(
                    MediaPlaybackProcessor.getMediaInfo(processor).getAudioFormat().getInteger(
                            CommonHelper.decodeText(new byte[]{}, new byte[]{})));

            while (!Thread.interrupted() &&
                    MediaPlaybackProcessor.getAudioDecoder(processor).isWorking() &&
                    !processor.playbackState.cancelled &&
                    !processor.audioFinished) {
                mediaFrame = new MediaFrame();
                mediaFrame.setStreamType(Frame.StreamType.AUDIO);

                StateMonitor stateMonitor = processor.playbackState;
                if (stateMonitor.priority == 1 && !stateMonitor.isWaiting() && !codecReady) {
                    processor.playbackState.awaitSignal();
                    codecReady = true;
                }

                if (processor.playbackState.started) {
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    Thread.currentThread().getId();
                    synchronized (processor.playbackState.syncLock) {
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        Thread.currentThread().getId();

                        try {
                            processor.playbackState.syncLock.wait();
                        } catch (Exception e) {
                            CommonHelper.decodeText(new byte[]{}, new byte[]{});
                            CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        }
                    }
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    Thread.currentThread().getId();
                }

                if (processor.playbackState.isStopped()) {
                    processor.playbackState.started = true;
                }

                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                boolean readyTmp = processor.playbackState.ready;
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                boolean enabledTmp = processor.playbackState.enabled;

                if (processor.playbackState.ready || MediaPlaybackProcessor.isVideoSeekPending(processor)) {
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    long lastSampleTime = MediaPlaybackProcessor.getAudioExtractor(processor).getSampleTime();
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    readyTmp = processor.playbackState.ready;
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    Objects.requireNonNull(processor.playbackState);
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    Objects.requireNonNull(processor.playbackState);
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    Thread.currentThread().getId();
                    synchronized (processor.playbackState.stateLock) {
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        Thread.currentThread().getId();
                        processor.playbackState.ready = false;
                    }
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    Thread.currentThread().getId();
                    MediaPlaybackProcessor.seekAudio(processor);
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    lastSampleTime = MediaPlaybackProcessor.getAudioExtractor(processor).getSampleTime();
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    readyTmp = processor.playbackState.ready;
                }

                int sampleSize = 0;
                if ((!streamFinished || MediaPlaybackProcessor.isExtractorActive(processor)) &&
                        processor.playbackState.getMaxWait()
                                >= MediaPlaybackProcessor.getAudioExtractor(processor).getSampleTime()) {
                    sampleBuffer.clear();
                    sampleSize = MediaPlaybackProcessor.getAudioExtractor(processor).readSampleData(sampleBuffer, 0);
                }

                if (!MediaPlaybackProcessor.isEosReached(processor)) {
                    MediaPlaybackProcessor.setEosReached(processor, true);
                }

                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                boolean seekLoop = MediaPlaybackProcessor.isVideoSeekPending(processor);
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                long currentSampleTime = MediaPlaybackProcessor.getAudioExtractor(processor).getSampleTime();

                if (sampleSize > 0 && !MediaPlaybackProcessor.isVideoSeekPending(processor)) {
                    mediaFrame.setBuffer(sampleBuffer);
                    mediaFrame.setTimestampUs(MediaPlaybackProcessor.getAudioExtractor(processor).getSampleTime() * 1000L);
                    mediaFrame.setSize(sampleSize);
                    mediaFrame.setFlags(0);
                    mediaFrame.setFormat(MediaPlaybackProcessor.getMediaInfo(processor).getAudioFormat());
                    MediaPlaybackProcessor.getAudioExtractor(processor).advance();
                } else if (!MediaPlaybackProcessor.isExtractorActive(processor) && sampleSize <= 0) {
                    mediaFrame.setTimestampUs(Long.MAX_VALUE);
                    mediaFrame.setSize(0);
                    mediaFrame.setEndOfStream(true);
                    mediaFrame.setFlags(4);
                    streamFinished = true;
                } else {
                    MediaPlaybackProcessor.resetSeekOnFirstFrame(processor);
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    Thread.currentThread().getId();
                    synchronized (processor.playbackState.stateLock) {
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        Thread.currentThread().getId();
                        processor.playbackState.ready = true;
                    }
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    Thread.currentThread().getId();
                    processor.playbackState.notifyWaiter();
                }

                if (processor.playbackState.flags == 68) {
                    if (MediaPlaybackProcessor.getRecordSession(processor) != null) {
                        MediaPlaybackProcessor.getRecordSession(processor).deliverFrame(mediaFrame);
                    }
                    if (streamFinished) {
                        processor.audioFinished = true;
                        break;
                    }
                } else {
                    MediaPlaybackProcessor.getAudioDecoder(processor).onNewFrame(mediaFrame);
                }
            }
        } catch (Exception exception) {
            MediaPlaybackProcessor.setEosReached(processor, false);
            FileLogger.logEvent(
                    CommonHelper.decodeText(new byte[]{}, new byte[]{}),
                    CommonHelper.decodeText(new byte[]{}, new byte[]{}) +
                            Log.getStackTraceString(exception));

            if (mediaFrame != null) {
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
            } else {
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                Objects.toString(mediaFrame);
            }

            Processor.InfoListener infoListener = processor.mInfoListener;
            if (infoListener != null) {
                infoListener.onError(
                        -3,
                        CommonHelper.decodeText(new byte[]{}, new byte[]{}) +
                                exception.getMessage()
                );
            }
        } finally {
            if (!MediaPlaybackProcessor.isEosReached(processor)) {
                Processor.InfoListener infoListener = processor.mInfoListener;
                if (infoListener != null) {
                    infoListener.onError(
                            -3,
                            CommonHelper.decodeText(new byte[]{}, new byte[]{})
                    );
                }
                FileLogger.logEvent(
                        CommonHelper.decodeText(new byte[]{}, new byte[]{}),
                        CommonHelper.decodeText(new byte[]{}, new byte[]{})
                );
            }

            CommonHelper.decodeText(new byte[]{}, new byte[]{});
            CommonHelper.decodeText(new byte[]{}, new byte[]{});
            if (MediaPlaybackProcessor.getAudioExtractor(processor) != null) {
                MediaPlaybackProcessor.getAudioExtractor(processor).release();
            }
            MediaPlaybackProcessor.getHandler(processor).sendEmptyMessage(2);
            MediaPlaybackProcessor.releaseAudio(processor);
        }
    }
}
