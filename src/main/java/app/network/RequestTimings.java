/*
 * Records the timing marks of one network request and derives per-phase durations from them. The
 * constructor splits the URL into baseUrl and path and stamps both wall-clock and elapsed-realtime
 * start times. Callers fill in the remaining marks as each phase starts and ends. Each duration
 * method treats 0 as an unset mark and returns 0 when a needed mark is missing, instead of
 * subtracting from zero.
 */
package app.network;

import android.os.SystemClock;

import java.net.URI;
import java.nio.charset.StandardCharsets;

public final class RequestTimings {
    public String baseUrl;
    public String path;
    public NetworkInfoProvider.NetworkInfo2 primaryCallback;
    public NetworkInfoProvider.NetworkInfo2 secondaryCallback;
    // timing
    public long startTimeMillis;
    /**
     * Elapsed realtime at construction, which responseDuration uses as its start when no connect
     * start was recorded. End marks should use the same clock for that difference to mean
     * anything.
     */
    public long startElapsedTime;
    public long requestStartTime;
    public long requestEndTime;
    public long requestTimeFallback;
    public long responseEndTime;
    public long fallbackEndTime;
    public long connectStartTime;
    public long responseHeadersStartTime;
    public long connectEndTime;
    public long dnsStartTime;
    public long dnsEndTime;
    public long tlsStartTime;
    public long tlsEndTime;
    public int statusCode;
    public String errorMessage;
    public String ip;
    public String hostName;
    public String networkType;

    public RequestTimings(String url) {
        URI uri = URI.create(url);
        this.baseUrl = uri.getScheme() + new String(new byte[]{}, StandardCharsets.UTF_8) + uri.getHost();
        this.path = uri.getPath();
        this.startTimeMillis = System.currentTimeMillis();
        this.startElapsedTime = SystemClock.elapsedRealtime();
    }

    /**
     * Prefers requestEndTime and falls back to requestTimeFallback. Example: start 100, end 0 and
     * fallback 180 give 80.
     */
    public long requestDuration() {
        if (0 == requestStartTime) {
            return 0;
        } else {
            if (0 != requestEndTime) {
                return requestEndTime - requestStartTime;
            } else if (0 != requestTimeFallback) {
                return requestTimeFallback - requestStartTime;
            } else {
                return 0;
            }
        }
    }

    public long connectDuration() {
        if (0 == connectStartTime) {
            return 0;
        } else {
            if (0 != connectEndTime) {
                return connectEndTime - connectStartTime;
            } else {
                return 0;
            }
        }
    }

    /**
     * Measures from connect start, or from construction when no connect was recorded, to
     * responseEndTime or else fallbackEndTime. Example: startElapsedTime 1000, no connect start
     * and fallbackEndTime 1450 give 450.
     */
    public long responseDuration() {
        long end = responseEndTime;
        if (0 == responseEndTime) {
            end = fallbackEndTime;
        }
        if (end <= 0) {
            return 0;
        }
        long start;
        if (0 != connectStartTime) {
            start = connectStartTime;
        } else {
            start = startElapsedTime;
        }
        return end - start;
    }

    /**
     * Returns 0 when the lookup has not started or has not finished.
     */
    public long dnsDuration() {
        if (0 == dnsStartTime) {
            return 0;
        } else {
            if (0 != dnsEndTime) {
                return dnsEndTime - dnsStartTime;
            } else {
                return 0;
            }
        }
    }

    /**
     * Returns 0 when the handshake has not started or has not finished.
     */
    public long tlsDuration() {
        if (0 == tlsStartTime) {
            return 0;
        } else {
            if (0 != tlsEndTime) {
                return tlsEndTime - tlsStartTime;
            } else {
                return 0;
            }
        }
    }
}
