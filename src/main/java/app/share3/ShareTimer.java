/*
 * Reports playback metrics at set moments and on a 30-second heartbeat. report(state) copies
 * values from a Stopwatch into the shared ReportMetrics, keeping previous values alongside, and
 * queues a ReportTask on HttpManager. State 401 resets the timing and starts a main-looper timer
 * that reports 402 every 30 seconds while running is true. State 403 clears running and any
 * pending tick. A state other than 402 that repeats the last reported state is dropped.
 */
package app.share3;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.beldetia.common.http.HttpManager;

import app.report.ReportClient;
import app.report.ReportMetrics;
import app.report.ReportTask;
import app.timing.Stopwatch;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * 工具
 */
public class ShareTimer {

    /**
     * All reports go through this client, which is built once from the constructor arguments.
     */
    public final ReportClient reporter;
    public final ReportMetrics metrics;
    public final Stopwatch sessionStats;
    public final Handler mainHandler;
    public boolean running = false;
    /**
     * Starts at -1, so the first report of any state passes the duplicate check.
     */
    public int lastState = -1;

    static {
        final byte[] keyBytes = {};
        final byte[] mask = {85, -23};
        int length = keyBytes.length;
        int maskLength = mask.length;
        int index = 0;
        int maskIndex = 0;
        while (index < length) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            keyBytes[index] ^= mask[maskIndex];
            index++;
            maskIndex++;
        }
        final Charset charset = StandardCharsets.UTF_8;
        new String(keyBytes, charset);
    }

    public ShareTimer(final String baseUrl, final String contentIndex,
                      final String browseUrl, final String token, final String serverRegion, final Stopwatch session, final String clientVersionName) {
        // The handler is bound to the main looper, so timer ticks run on the main thread.
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.sessionStats = session;
        this.metrics = new ReportMetrics();
        final ReportClient.Config config = new ReportClient.Config();
        config.baseUrl = baseUrl;
        config.browseUrl = browseUrl;
        config.contentIndex = contentIndex;
        config.token = token;
        // No options are set, and the client is created with null as its second argument.
        config.options = null;
        config.clientVersionName = clientVersionName;
        this.reporter = new ReportClient(config, null);
    }

    public final void startTimer() {
        running = true;
        // Clearing pending messages before posting keeps at most one tick scheduled, even when
        // startTimer is called repeatedly.
        mainHandler.removeCallbacksAndMessages(null);
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A tick that fires after running was cleared does nothing and stops the chain.
                if (!running) {
                    return;
                }
                report(402);
                // Each tick reschedules itself after reporting.
                startTimer();
            }
        }, 30 * 1000L);
    }

    public void report(final int state) {
        // The 402 heartbeat always passes; any other state is skipped when it equals the last
        // state reported.
        if (state != 402 && lastState == state) {
            return;
        }
        final ReportMetrics stats = metrics;
        final Stopwatch session = sessionStats;
        final long elapsedRealtime = SystemClock.elapsedRealtime();
        // On 401, both times are set to now, so the first interval comes out as 0.
        if (state == 401) {
            stats.startTime = elapsedRealtime;
            stats.lastReportTime = elapsedRealtime;
        }
        // A negative gap is clamped to 0 and a long one is capped at 30000 ms before converting to
        // whole seconds; 45000 ms gives 30 and 12500 ms gives 12.
        long elapsed = elapsedRealtime - stats.lastReportTime;
        if (elapsed < 0L) {
            elapsed = 0L;
        }
        // 上报间隔最多 30 秒
        stats.reportInterval = (elapsed > 30000L ? 30000L : elapsed) / 1000L;
        stats.lastReportTime = elapsedRealtime;
        // Session values are copied only when a Stopwatch is present and its startTime is
        // positive.
        if (session != null) {
            final long startTime = session.startTime;
            if (startTime > 0L) {
                final long connectedTime = session.connectedTime;
                // Durations are differences between Stopwatch timestamps; connect time, for
                // example, is connectedTime minus connectStartTime.
                stats.connectDuration = connectedTime - session.connectStartTime;
                stats.firstFrameDuration = session.firstFrameTime - connectedTime;
                stats.loadDuration = session.preparedTime - startTime;
                stats.previousStallCount = stats.stallCount;
                // Each previous field keeps the value from the last report before the new session
                // value overwrites it.
                stats.previousBitrate = stats.bitrate;
                stats.bitrate = (long) session.bitrate;
                stats.previousFrameRate = stats.frameRate;
                stats.frameRate = session.frameRate;
                stats.previousBufferedBytes = stats.bufferedBytes;
                stats.bufferedBytes = session.bufferedBytes;
                stats.previousDroppedFrames = stats.droppedFrames;
                stats.droppedFrames = session.getDroppedFrames();
                stats.previousVideoWidth = stats.videoWidth;
                stats.videoWidth = session.videoWidth;
                stats.previousVideoHeight = stats.videoHeight;
                stats.videoHeight = session.videoHeight;
                stats.previousStallCount = stats.stallCount;
                stats.stallCount = session.stallCount;
                stats.previousStallDuration = stats.stallDuration;
                stats.stallDuration = session.stallDuration;
                stats.previousSmooth = stats.smooth;
                // Playback counts as smooth only when it is not paused, is playing, and has both
                // buffered bytes and rendered frames.
                stats.smooth = !session.isPaused() && session.isPlaying() && session.bufferedBytes > 0L && session.renderedFrames > 0L;
                // When latency is not positive, delay is estimated in milliseconds as bufferBytes
                // / byteRate; for example, 250000 bytes at 500000 bytes/s gives 500 ms. Without
                // buffer data, or with a byteRate of 0 or less, the non-positive latency is kept.
                long delay = session.latency;
                if (delay <= 0L) {
                    final long bufferBytes = session.bufferBytes;
                    if (bufferBytes > 0L && session.bufferCount > 0L) {
                        final float byteRate = session.byteRate;
                        if (byteRate > 0.0F) {
                            // 没有直接的延迟时按缓冲量估算
                            delay = Math.round(bufferBytes * 1000.0 / byteRate);
                        }
                    }
                }
                stats.delay = delay;
                stats.jitter = session.jitter;
            }
        }
        // The task receives the metrics field itself, together with the state.
        final ReportTask request = new ReportTask(reporter, metrics, state);
        HttpManager.getInstance().execute(request);
        // The timer starts only after the 401 report has been queued; 403 stops it and drops any
        // pending tick.
        if (state == 401) {
            // start
            startTimer();
        } else if (state == 403) {
            // stop
            running = false;
            mainHandler.removeCallbacksAndMessages(null);
        }
        // lastState is updated for every state that passed the duplicate check, 402 included.
        lastState = state;
    }

}
