/*
 * Receives Firebase Cloud Messaging callbacks and turns them into file log entries, Analytics
 * reports and session updates. An incoming data message that carries a specific key has its id
 * passed to a ReportRunnable, which runs on the secondary handler thread with the shared
 * SessionState singleton. A data message without that key is reported to Analytics under code 23,
 * and a message with no data under code 21. A refreshed token is written into the same
 * SessionState while its lock is held, then logged and, when error reporting is enabled, passed to
 * PushStatReporter. Lifecycle and message log lines go through FileLogger under logTag.
 */
package app.push;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import app.tracking.ReportRunnable;

import app.tracking.SessionState;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import app.chat.util.ChatUtils;

import app.connection.FileLogger;

import app.crypto.XorCodec;

import app.push2.PushStatReporter;

import app.share3.ErrorReporter;

import app.util3.HandlerThreads;

import analytics.Analytics;

public class MessagingService extends FirebaseMessagingService {
    /**
     * Set once in the static initializer when the class loads, so it is ready before any callback
     * logs with it.
     */
    public static final String logTag;

    static {
        byte[] tagData = {73};
        // Reuses the shared decoder held by ChatUtils rather than a local XOR loop.
        XorCodec decoder = ChatUtils.decoder;
        logTag = decoder.decode(tagData, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
        decoder.decode(new byte[]{}, new byte[]{});
    }

    @Override
    public void onCreate() {
        // Logs only after super.onCreate() has finished setting up the service.
        super.onCreate();
        try {
            // XOR-decode the log text
            byte[] textData = {};
            byte[] textKey = {-85, 26};
            int textLength = textData.length;
            int keyLength = textKey.length;
            int pos = 0;
            int keyPos = 0;
            // Applies the key cyclically and changes the array in place: keyPos wraps to 0 when it
            // reaches keyLength, so with a two-byte key the text bytes 0, 2 and 4 use key byte 0,
            // and bytes 1, 3 and 5 use key byte 1.
            while (pos < textLength) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                textData[pos] ^= textKey[keyPos];
                pos++;
                keyPos++;
            }
            FileLogger.logEvent(logTag,
                    new String(textData, StandardCharsets.UTF_8) );
        } catch (Exception e) {
            // A logging failure is caught so it cannot break service creation.
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        try {
            // XOR-decode the log text
            byte[] textData = {};
            byte[] textKey = {-74, 54};
            int textLength = textData.length;
            int keyLength = textKey.length;
            int pos = 0;
            int keyPos = 0;
            while (pos < textLength) {
                if (keyPos >= keyLength) {
                    keyPos = 0;
                }
                textData[pos] ^= textKey[keyPos];
                pos++;
                keyPos++;
            }
            FileLogger.logEvent(logTag,
                    new String(textData, StandardCharsets.UTF_8) );
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The teardown log is written before super.onDestroy(), while the service is still intact.
        super.onDestroy();
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {
        try {
            byte[] prefixData = {};
            byte[] prefixKey = {47, 18};
            XorCodec decoder = ChatUtils.decoder;
            // Logs the whole message and the current epoch milliseconds before any checks.
            // Messages rejected below therefore still leave a trace of their arrival time. A null
            // message is concatenated as the text "null".
            FileLogger.logEvent(logTag,
                    decoder.decode(prefixData, prefixKey) + message + decoder.decode(new byte[]{}, new byte[]{})
                            + System.currentTimeMillis() );
            // Three outcomes: a null message or an empty data map reports code 21, data holding
            // the expected key schedules a report, and data without that key reports code 23.
            if (message != null && (message.getData() != null && (message.getData().size() > 0))) {
                Map<String, String> data = message.getData();
                if (data.containsKey(decoder.decode(new byte[]{}, new byte[]{}))) {
                    FileLogger.logEvent(logTag,
                            decoder.decode(new byte[]{}, new byte[]{}) );
                    // messageId comes from the payload, while msgId below is a decoded constant;
                    // both are handed to ReportRunnable.
                    String messageId = data.get(decoder.decode(new byte[]{}, new byte[]{}));
                    SessionState sessionState = SessionState.getInstance();
                    String msgId = decoder.decode(new byte[]{}, new byte[]{});
                    // Posting to the secondary handler thread moves the report work off this
                    // callback.
                    HandlerThreads.postSecondary(
                            new ReportRunnable(sessionState,
                                    msgId,
                                    messageId)
                    );
                } else {
                    // Data is present but lacks the expected key, so nothing is scheduled; the
                    // message id is appended to the report text.
                    Analytics.report( 23,
                            decoder.decode(new byte[]{},
                                    new byte[]{}) + message.getMessageId() );
                }
            } else {
                Analytics.report(21,
                        decoder.decode(new byte[]{}, new byte[]{}) );
            }
        } catch (Throwable throwable) {
            // XOR-decode the report text
            byte[] reportData = {};
            byte[] reportKey = {55, 78};
            int reportLength = reportData.length;
            int reportKeyLength = reportKey.length;
            int reportPos = 0;
            int reportKeyPos = 0;
            while (reportPos < reportLength) {
                if (reportKeyPos >= reportKeyLength) {
                    reportKeyPos = 0;
                }
                reportData[reportPos] ^= reportKey[reportKeyPos];
                reportPos++;
                reportKeyPos++;
            }
            // Because Throwable is caught, even Errors raised while handling the message become a
            // code-24 Analytics report and a log line with the message, instead of leaving the
            // callback.
            Analytics.report( 24,
                    new String(reportData, StandardCharsets.UTF_8) );
            // XOR-decode the log prefix
            byte[] logData = {};
            byte[] logKey = {0, -56};
            int logLength = logData.length;
            int logKeyLength = logKey.length;
            int logPos = 0;
            int logKeyPos = 0;
            while (logPos < logLength) {
                if (logKeyPos >= logKeyLength) {
                    logKeyPos = 0;
                }
                logData[logPos] ^= logKey[logKeyPos];
                logPos++;
                logKeyPos++;
            }
            FileLogger.logEvent(logTag,
                    new String(logData, StandardCharsets.UTF_8) + message);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        SessionState state = SessionState.getInstance();
        // Holding the SessionState monitor makes the token write, the log entry and the stat
        // report one step for any other code that synchronizes on the same instance.
        synchronized (state) {
            state.token = token;
            // XOR-decode the log prefix
            byte[] prefixData = {};
            byte[] prefixKey = {-9, 1};
            int pos = 0;
            int keyPos = 0;
            while (pos < 33) {
                if (keyPos >= 2) {
                    keyPos = 0;
                }
                prefixData[pos] ^= prefixKey[keyPos];
                pos++;
                keyPos++;
            }
            // Uses SessionState's own log tag, not this class's logTag.
            FileLogger.logEvent(SessionState.logTag,
                    new String(prefixData, StandardCharsets.UTF_8) + state.token);
            // The token goes to PushStatReporter only when ErrorReporter says reporting is
            // enabled; event type 1 and code 20012 are passed unchanged.
            if (ErrorReporter.isReportEnabled()) {
                String reporterTag = PushStatReporter.logTag;
                PushStatReporter.SingletonHolder.INSTANCE.reportEvent( 1,
                        state.token,
                        20012);
            }
        }
    }
}
