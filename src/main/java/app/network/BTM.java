/*
 * Callers fill a CallState as a request passes its stages. When a probe or a request ends, one log
 * line goes through Reporter that ends with the state's describe() text. The probe methods take
 * elapsed nanoseconds and convert them to milliseconds, while reportSuccess and reportFailure take
 * milliseconds directly.
 */
package app.network;

import java.util.ArrayList;
import java.util.List;

// 网络探测的记录：每次请求的各阶段耗时与经过的步骤，结束时写入网络日志
public class BTM {
    public static final String TAG = "BTM";

    /**
     * The stages are DNS, TCP, TLS, request, response and logic; request has only a failure value
     * and logic only a success value.
     */
    public enum HttpStep {
        HTTP_DNS_SUCCESS,
        HTTP_DNS_FAIL,
        HTTP_TCP_SUCCESS,
        HTTP_TCP_FAIL,
        HTTP_TLS_SUCCESS,
        HTTP_TLS_FAIL,
        HTTP_REQUEST_FAIL,
        HTTP_RESPONSE_SUCCESS,
        HTTP_RESPONSE_FAIL,
        HTTP_LOGIC_SUCCESS
    }

    public enum DisconnectReason {
        NONE
    }

    // 一次请求的状态
    public static class CallState {
        public int dnsMs;
        public int connectMs;
        public int tlsMs;
        public int requestBodyMs;
        public int responseMs;
        /**
         * The list is final, so it is never replaced; it is changed and read only inside this
         * object's synchronized methods.
         */
        public final List<HttpStep> steps = new ArrayList<>();

        public synchronized void addStep(HttpStep step) {
            steps.add(step);
        }

        /**
         * Forwards to addStep, so it takes the same lock.
         */
        public void markStep(HttpStep step) {
            addStep(step);
        }

        /**
         * Synchronized so that steps cannot change while the list is turned into text.
         */
        public synchronized String describe() {
            return "steps=" + steps + " dns=" + dnsMs + " connect=" + connectMs + " tls=" + tlsMs
                    + " requestBody=" + requestBodyMs + " response=" + responseMs;
        }
    }

    // 无线信号的状况
    public static class RadioSignalInfo {
        public int type;
        public int level;
        public int category;
        public int duration;
        public int quality;
        /**
         * NONE is the only constant, so this is also the only value this field can hold.
         */
        public DisconnectReason disconnectReason = DisconnectReason.NONE;
    }

    // 探测请求结束（无论逻辑上是否成功）
    public void activateBackup(String label, String url, long elapsedNanos, CallState state) {
        // Integer division truncates, so 2,500,000,000 ns logs as 2500ms and 999,999 ns logs as
        // 0ms.
        Reporter.log(TAG, "probe " + label + " " + url + " " + elapsedNanos / 1000000 + "ms " + state.describe());
    }

    public void handleException(String label, String url, Exception e, long elapsedNanos, CallState state) {
        Reporter.log(TAG, "probe " + label + " " + url + " failed " + e + " " + elapsedNanos / 1000000 + "ms " + state.describe());
    }

    /**
     * The caller's tag starts the line here, whereas the probe lines start with "probe".
     */
    public void reportSuccess(String url, String tag, long elapsedMs, CallState state) {
        Reporter.log(TAG, tag + " " + url + " ok " + elapsedMs + "ms " + state.describe());
    }

    public void reportFailure(String url, String tag, Exception e, long elapsedMs, CallState state) {
        Reporter.log(TAG, tag + " " + url + " failed " + e + " " + elapsedMs + "ms " + state.describe());
    }
}
