/*
 * Runs on a worker thread that reads PCM chunks from a WAV reader, wraps each chunk in an audio
 * Frame with a timestamp, and passes it to a MediaPlaybackProcessor. The processor queues the
 * frame and then either plays the bytes on its audio track or sends the frame to writeFrame,
 * depending on the playback state's mode bits. The loop shares the processor's playbackState with
 * other threads: on each pass it checks the destroyed, sourceChanged and paused flags, and it
 * blocks on syncLock while started is set. Under stateLock it takes pending seek requests and
 * repositions the source. On exit it either sends a zero-size end frame, posts message 2, or,
 * after a source change, starts video playback and resets the play range.
 */
package app.audio4;

import android.media.MediaFormat;
import android.util.Log;

import app.async.AsyncExecutors;
import app.common.CommonHelper;
import app.connection.FileLogger;

import com.obleno.recordlib.service.model.base.Frame;
import com.obleno.recordlib.service.model.base.Processor;
import com.obleno.recordlib.service.model.processor.MediaPlaybackProcessor;

import java.io.IOException;
import java.util.Objects;

import wav.WavReader;

/**
 * 오디오 인코딩 작업을 위한 Runnable
 */
public class AudioEncodeTask implements Runnable {
    /**
     * Shared pipeline whose flags, locks, queue and audio output this task reads and changes;
     * other threads change the same fields while the loop runs.
     */
    public final MediaPlaybackProcessor processor;
    /**
     * Read one chunk at a time and closed by this task when run ends, so a reader cannot be reused
     * by a second task.
     */
    public final WavReader source;
    /**
     * Size of the read buffer in kilobytes; run multiplies it by 1024, so 4 gives a 4096-byte
     * buffer and at most 4096 bytes per frame.
     */
    public final int bufferSizeKb;
    
    /**
     * Only stores the references; all reading and playback happen in run.
     */
    public AudioEncodeTask(MediaPlaybackProcessor processor, WavReader source, int bufferSizeKb) {
        this.processor = processor;
        this.source = source;
        this.bufferSizeKb = bufferSizeKb;
    }
    
    @Override
    public void run() {
        // 다음 프레임의 블록 인덱스 (pts 계산용)
        long frameIndex = 0L;
        // 소스를 끝까지 읽어 EOS 프레임을 보내야 하는지 여부
        boolean finished = false;
        
        Frame audioFrame = null;
        
        try {
            // The format carries the sample rate and channel count from the WAV header and is used
            // only when a track must be configured.
            MediaFormat format = new MediaFormat();
            format.setInteger(CommonHelper.decodeText(new byte[]{}, new byte[]{}), source.getHeader().sampleRate);
            format.setInteger(CommonHelper.decodeText(new byte[]{}, new byte[]{}), source.getHeader().channels);
            
            // A track is configured only when the processor has none and its flags equal 2; in
            // every other case the existing track is used, and the playback write later calls it
            // without a null check.
            if (MediaPlaybackProcessor.getAudioTrack(processor) == null && processor.playbackState.flags == 2) {
                processor.configureAudioTrack(format);
            }
            
            int bufferSize = this.bufferSizeKb * 1024;
            // This one array is reused for every read and is passed to every frame through
            // setData.
            byte[] in = new byte[bufferSize];
            // Counts only the bytes of frames that were queued; it is compared with the byte
            // offset of getMaxWait to stop reading too far ahead.
            long totalBytesRead = 0L;
            
            // Starts paused when an audio output exists but is not working, which makes the first
            // pass leave the loop at the paused check.
            processor.paused = MediaPlaybackProcessor.getAudioOutput(processor) != null
                    && !MediaPlaybackProcessor.getAudioOutput(processor).isWorking();
            
            boolean extracting = true;
            // Ensures awaitSignal is called at most once per run, even if priority stays 1 on
            // every pass.
            boolean signalAwaited = false;
            // Holds the byte count from the latest read; it is assigned inside the loop condition.
            int maxInputSize = 0;
            
            while (extracting) {
                // 파이프라인 종료 요청 처리
                if (processor.playbackState.destroyed) {
                    // Each of these early exits leaves finished false, so finally posts message 2
                    // or handles the source change instead of sending an end frame.
                    break;
                }
                
                // 서비스에서 소스 변경 요청 시 파이프라인 중지
                if (processor.sourceChanged) {
                    break;
                }
                
                // 파이프라인 일시정지 요청이 있을 시 파이프라인 중지
                if (processor.paused) {
                    break;
                }
                
                // 일시정지 요청 처리
                StateMonitor state = processor.playbackState;
                // When priority is 1 and the state is not already waiting, awaitSignal is called
                // once before any data is read.
                if (state.priority == 1 && !state.isWaiting() && !signalAwaited) {
                    processor.playbackState.awaitSignal();
                    signalAwaited = true;
                }
                
                // 재개 신호가 올 때까지 대기
                if (processor.playbackState.started && !processor.playbackState.destroyed && !processor.sourceChanged) {
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    Thread.currentThread().getId();
                    // While started is set, the thread waits on syncLock until another thread
                    // notifies it; an interrupt or other exception is swallowed and the pass
                    // simply continues.
                    synchronized (processor.playbackState.syncLock) {
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        Thread.currentThread().getId();
                        try {
                            CommonHelper.decodeText(new byte[]{}, new byte[]{});
                            CommonHelper.decodeText(new byte[]{}, new byte[]{});
                            processor.playbackState.syncLock.wait();
                            CommonHelper.decodeText(new byte[]{}, new byte[]{});
                            CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        } catch (Exception ignored) {
                            CommonHelper.decodeText(new byte[]{}, new byte[]{});
                            CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        }
                    }
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    Thread.currentThread().getId();
                }
                
                // A stopped state sets started back to true, so the next pass blocks on syncLock
                // again.
                if (processor.playbackState.isStopped()) {
                    processor.playbackState.started = true;
                }
                
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                boolean readyBefore = processor.playbackState.ready;
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                boolean active = processor.playbackState.active;
                
                // 대기 중인 seek 처리
                synchronized (processor.playbackState.stateLock) {
                    // A seek runs when ready is set or a video seek is pending. It clears ready,
                    // then either clears the video-seek flag or marks an audio seek as done, so
                    // each request is handled once.
                    if (processor.playbackState.ready || MediaPlaybackProcessor.isVideoSeekPending(processor)) {
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        boolean readyState = processor.playbackState.ready;
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        Objects.requireNonNull(processor.playbackState);
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        Objects.requireNonNull(processor.playbackState);
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        Thread.currentThread().getId();
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        Thread.currentThread().getId();
                        processor.playbackState.ready = false;
                        if (MediaPlaybackProcessor.isVideoSeekPending(processor)) {
                            MediaPlaybackProcessor.setVideoSeekPending(processor, false);
                        } else {
                            MediaPlaybackProcessor.setAudioSeekPending(processor, true);
                        }
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        Thread.currentThread().getId();
                        
                        // The source and frameIndex both move to the base time, so the timestamps
                        // of later frames continue from the seek point rather than from zero.
                        MediaPlaybackProcessor.seekMusic(processor, source, processor.playbackState.getBaseTime());
                        frameIndex = source.timeToBlockIndex(processor.playbackState.getBaseTime());
                        
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        boolean readyAfter = processor.playbackState.ready;
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    }
                }
                
                // 허용된 범위 안에서만 다음 PCM 데이터를 읽는다
                extracting = (!finished || MediaPlaybackProcessor.isExtractorActive(processor))
                        && source.timeToOffset(processor.playbackState.getMaxWait()) >= totalBytesRead
                        && (maxInputSize = source.read(in, 0, bufferSize)) != -1;
                
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                MediaPlaybackProcessor.isExtractorActive(processor);
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                MediaPlaybackProcessor.isVideoSeekPending(processor);
                
                // Each pass builds a new frame; the last one is kept in audioFrame so finally can
                // reuse it as the end frame.
                audioFrame = new Frame();
                audioFrame.setStreamType(Frame.StreamType.AUDIO);
                
                // extracting is true only when the extractor may still run, totalBytesRead has not
                // passed the getMaxWait offset, and read did not return -1; because of
                // short-circuiting, no read happens once the limit is reached. A chunk read while
                // a video seek is pending is dropped here and handled by the else branch.
                if (extracting && !MediaPlaybackProcessor.isVideoSeekPending(processor)) {
                    totalBytesRead += (long) maxInputSize;
                    audioFrame.setData(in);
                    audioFrame.setSize(maxInputSize);
                    long blockDurationUs = source.getBlockDurationUs();
                    // Post-increment stamps this frame with the current index, so pts = block
                    // duration × index; for example, 20000 µs blocks at index 10 give 200000 µs.
                    long index = frameIndex++;
                    audioFrame.setPts(blockDurationUs * index);
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    source.getBlockDurationUs();
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    
                    // 입력 큐에 자리가 날 때까지 대기
                    while (processor.shouldDrop(audioFrame, false) && !processor.playbackState.destroyed && !processor.sourceChanged) {
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        // While shouldDrop rejects the frame, the loop waits on syncLock when
                        // started is set and then sleeps 5 ms before retrying; destroyed or
                        // sourceChanged ends the wait, and the frame is still enqueued after that.
                        if (processor.playbackState.started) {
                            CommonHelper.decodeText(new byte[]{}, new byte[]{});
                            CommonHelper.decodeText(new byte[]{}, new byte[]{});
                            Thread.currentThread().getId();
                            synchronized (processor.playbackState.syncLock) {
                                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                                CommonHelper.decodeText(new byte[]{}, new byte[]{});
                                Thread.currentThread().getId();
                                try {
                                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                                    processor.playbackState.syncLock.wait();
                                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                                } catch (Exception ignored) {
                                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                                }
                            }
                            CommonHelper.decodeText(new byte[]{}, new byte[]{});
                            CommonHelper.decodeText(new byte[]{}, new byte[]{});
                            Thread.currentThread().getId();
                        }
                        try {
                            Thread.sleep(5L);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    processor.shouldDrop(audioFrame, false);
                    // dataSent is set after the first enqueue; finally reports error -3 when it is
                    // still false, meaning no frame was ever queued.
                    MediaPlaybackProcessor.enqueueFrame(processor, audioFrame);
                    if (!MediaPlaybackProcessor.isDataSent(processor)) {
                        MediaPlaybackProcessor.setDataSent(processor, true);
                    }
                    
                    StateMonitor currentState = processor.playbackState;
                    // When bit 4 of retries is set, the frame goes to writeFrame only if the whole
                    // value is 20; any other value with bit 4 set neither writes nor plays it.
                    // Without bit 4, the raw PCM is played unless the pts in milliseconds is out
                    // of range or playback is stopped; for example, a pts of 232200 µs is checked
                    // as 232 ms.
                    int mode = currentState.retries;
                    if ((mode & 4) == 4) {
                        if (mode == 20) {
                            processor.writeFrame(audioFrame);
                        }
                    } else if (!currentState.isOutOfRange(audioFrame.getPts() / 1000L, false) && !processor.playbackState.isStopped()) {
                        // Writes only maxInputSize bytes, because the final read of a file can
                        // fill less than the whole buffer.
                        MediaPlaybackProcessor.getAudioTrack(processor).write(in, 0, maxInputSize);
                    }
                } else {
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    CommonHelper.decodeText(new byte[]{}, new byte[]{});
                    MediaPlaybackProcessor.isExtractorActive(processor);
                    // The end path runs only when the extractor is inactive and no chunk could be
                    // taken. finished makes finally send the end frame, and paused makes the next
                    // pass leave the loop.
                    if (!MediaPlaybackProcessor.isExtractorActive(processor) && !extracting) {
                        // 소스를 모두 읽음: 종료 처리
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        finished = true;
                        source.close();
                        processor.paused = true;
                    } else {
                        // 추출기를 다시 시작하고 기준 시간부터 다시 읽는다
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        CommonHelper.decodeText(new byte[]{}, new byte[]{});
                        // The other path restarts the extractor and sets ready under stateLock, so
                        // the next pass seeks to the base time. The state is rewound, frameIndex
                        // is recomputed, and extracting is forced true so the loop keeps running.
                        MediaPlaybackProcessor.restartExtractor(processor);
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
                        processor.playbackState.rewind();
                        frameIndex = source.timeToBlockIndex(processor.playbackState.getBaseTime());
                        extracting = true;
                    }
                }
            }
        } catch (Exception e) {
            // Clearing dataSent makes finally report error -3 as well, unless the source changed.
            MediaPlaybackProcessor.setDataSent(processor, false);
            FileLogger.logEvent(CommonHelper.decodeText(new byte[]{}, new byte[]{}),
                    CommonHelper.decodeText(new byte[]{}, new byte[]{}) + Log.getStackTraceString(e));
            
            // During a source change, errors are logged but not reported to the listener; finally
            // still runs and sets up the next source.
            if (processor.sourceChanged)
                return;
            
            Processor.InfoListener listener = processor.mInfoListener;
            if (listener != null) {
                listener.onError(-3, CommonHelper.decodeText(new byte[]{}, new byte[]{}) + e.getMessage());
            }
        } finally {
            // The reader is closed on every exit path, including after an exception.
            if (source != null) {
                try {
                    source.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            
            // On a source change, audio is released and the flag is cleared before video playback
            // starts, so a later task is not stopped by a stale flag. The play-range reset then
            // runs on its own thread.
            if (processor.sourceChanged) {
                MediaPlaybackProcessor.releaseAudio(processor);
                processor.sourceChanged = false;
                MediaPlaybackProcessor.startVideoPlayback(processor);
                Runnable task = new Runnable() {
                    @Override
                    public void run() {
                        processor.setPlayRange(0L, 2147483L, false);
                    }
                };
                
                AsyncExecutors.startThread(task, CommonHelper.decodeText(new byte[]{}, new byte[]{}), 0);
            } else {
                // The end frame has size 0 and flag 4, and its pts falls just after the last
                // queued block; for example, 100 blocks of 20000 µs give 2000000 µs.
                if (finished) {
                    // 빈 EOS 프레임 전송
                    audioFrame.setPts(source.getBlockDurationUs() * frameIndex);
                    audioFrame.setSize(0);
                    audioFrame.setFlags(4);
                    processor.writeFrame(audioFrame);
                } else {
                    // Any exit without finishing the source, such as destroy, pause or an
                    // exception, posts message 2 to the processor's handler instead.
                    MediaPlaybackProcessor.getHandler(processor).sendEmptyMessage(2);
                }
                
                if (!MediaPlaybackProcessor.isDataSent(processor)) {
                    Processor.InfoListener listener = processor.mInfoListener;
                    if (listener != null) {
                        listener.onError(-3, CommonHelper.decodeText(new byte[]{}, new byte[]{}));
                    }
                }
                
                // Audio is released on both end paths, after the end frame or the handler message
                // has been sent.
                MediaPlaybackProcessor.releaseAudio(processor);
            }
        }
    }
}
