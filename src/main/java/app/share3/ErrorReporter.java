/*
 * Collects diagnostics about the device and about network requests, and passes them either to the
 * user through a share chooser or to a metrics reporter. shareReport builds a share intent from
 * buildDeviceInfo, the session token and the log directory, and shareReportOnMainThread posts that
 * work to the main looper when the current thread doesn't pass ThreadGuard. reportError turns a
 * request outcome and its throwable into a message and hands it to sendReport. sendReport runs on
 * a secondary handler thread: successes are sent at once, while failures first go through a probe
 * task whose StatReport listener receives the reporter. Static fields set in the initializer and
 * by init, such as the log path and the cached heap limit, are shared by every caller.
 */
package app.share3;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.beldetia.common.util.NetworkUtil;
import com.beldetia.live.utils.CommonsSDK;
import com.plusme.live.R;

import app.dialog6.TextValidator;
import app.chat.util.ChatUtils;
import app.factory.ErrorCodeHandler;
import app.text.TextBuilder;
import app.util.CryptoTables;
import app.util.DeviceChecks;
import app.res.ResourceProvider;
import app.support2.AppInfo;
import app.support2.Preferences;
import app.stream.DeviceNetInfo;
import app.stream.MetricsReporter;
import app.session.UserManager;
import app.session.ApiClient;
import app.media2.MediaUtils;
import app.process.StringKeys;
import app.core3.AppManager;
import app.dialog15.DebugFlags;
import app.support2.ThreadGuard;
import app.util3.HandlerThreads;
import app.files.LogUploader;
import app.connection.FileLogger;
import app.connection.NetworkMonitor;
import app.text.StringUtils2;
import app.service.provider.ProviderFacade;
import network2.ProbeManager;
import network2.ProbeTask;

import java.io.File;
import java.io.IOException;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URISyntaxException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.TimeZone;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLHandshakeException;

import org.apache.http.conn.ConnectTimeoutException;

public class ErrorReporter {
    public static final String appTag;
    public static final String TAG;
    public static final String tag;
    public static final String deviceModel;
    public static String cachedUserToken;
    public static String lastErrorMessage;
    /**
     * Absolute path of the app's files directory, written once by init and left unchanged after
     * that.
     */
    public static String logPath;
    /**
     * Cached value of Runtime.maxMemory(). Zero means it has not been read yet, and getTotalMemory
     * fills it on its first call.
     */
    public static long maxMemoryBytes;
    public static final String osRelease;
    public static List<Callback2> pendingCallbacks;
    public static final int sdkVersion;

    public interface Callback2 {
        void onFinished();
    }

    /**
     * Builds a share intent whose extras carry the session token, a description formatted from
     * code and message, and the device info text. When a log directory path exists, it also
     * attaches that path as a stream, then opens the system chooser. It starts an activity, so
     * callers off the UI path should use shareReportOnMainThread.
     */
    public static void shareReport(Activity activity, int code, String message) {
        String userToken = getSessionToken();
        String title = ResourceProvider.getInstance().getString(R.string.cm);
        String content = ResourceProvider.getInstance().getString(R.string.cl) + "\n\n\n\n\n\n" + buildDeviceInfo() + "\n\n\n";
        // A null or empty message is replaced by the title string, so the formatted description
        // never carries blank text.
        if (TextUtils.isEmpty(message)) {
            message = title;
        }
        // The format receives the code boxed as an Integer first and the message second, so a call
        // with code 3 fills the first placeholder with 3.
        String desc = String.format(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(code), message);
        // The cache is refreshed before getBaseDir is read, so the path used for the attachment is
        // the one read after that refresh.
        LogUploader.refreshCache(true, true);
        String logFilePath = LogUploader.getBaseDir();
        // When no log directory path comes back, attachment stays null and the intent goes out
        // without a stream extra.
        File attachment = !TextUtils.isEmpty(logFilePath) ? new File(logFilePath) : null;
        Intent intent = new Intent(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        intent.setType(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        intent.putExtra(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), new String[]{userToken});
        intent.putExtra(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) + desc);
        intent.putExtra(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), content);
        if (attachment != null) {
            // This call replaces the type set above, so intents with an attachment and intents
            // without one carry different types.
            intent.setType(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            intent.putExtra(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), FileUris.toUri(attachment));
        }
        // Passing null as the chooser title lets the system pick its default heading.
        activity.startActivity(Intent.createChooser(intent, null));
    }

    // Tells the user of a failed request: the message of messageId followed by the code.
    public static void showError(int code, ErrorCodeHandler handler, int messageId) {
        handler.showError(messageId, new ErrorCodeHandler.ErrorCode(code));
    }

    /** Keeps where the app writes its logs and how much memory it may use, once. */
    public static void init(Context context) {
        // The path is only set while still null, so later calls with another context keep the
        // first value. A null context or a null files directory leaves the path unset.
        if (logPath == null && context != null && context.getFilesDir() != null) {
            logPath = context.getFilesDir().getAbsolutePath();
        }
        // Called for its side effect of caching the heap limit into maxMemoryBytes. The return
        // value is discarded.
        getTotalMemory();
    }

    /**
     * Returns one "label value" line per item: model, fingerprint, OS release, launcher label,
     * network tag, package name, a system setting, the constant 2, a stored key, SDK level, SIM
     * operator prefix, stored last time (0 when absent), user token, user level, locale country,
     * region and total memory. Any exception stops the building and returns whatever was appended
     * before it, which may be an empty string.
     */
    public static String buildDeviceInfo() {
        StringBuilder builder = new StringBuilder();
        try {
            Context appContext = AppManager.application.getApplicationContext();
            builder.append(ChatUtils.decoderE.decode(new byte[0], new byte[]{-16, 57})).append(Build.MODEL).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(Build.FINGERPRINT).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(osRelease).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(AppInfo.getLauncherLabel(appContext)).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            // If the application context were null, this throws, and the catch then returns only
            // the lines appended above.
            Objects.requireNonNull(appContext);
            builder.append(DeviceNetInfo.getTag()).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
            String baseValue = app.support2.AppConstants.base;
            builder.append(MediaUtils.getPackageName2()).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(AppInfo.getSystemSetting(appContext)).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(2).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(StringKeys.decodedKey).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(sdkVersion).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(DeviceNetInfo.getSimOperatorPrefix(appContext)).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(Preferences.getPreferences(appContext).getLong(Preferences.lastTimeKey, 0L)).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(UserManager.instance.getToken()).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(UserManager.instance.getCurrentUser().userLevel).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(ResourceProvider.getInstance().getLocale().getCountry()).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(UserManager.instance.getCurrentUser().region).append("\n").append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(getTotalMemory()).append("\n");
        } catch (Exception ignored) {
        }
        return builder.toString();
    }

    /**
     * When ThreadGuard.isGuardThread() is true, the share runs right away. Otherwise it is posted
     * to the main looper, so the caller returns before the chooser opens.
     */
    public static void shareReportOnMainThread(final Activity activity, final int code, final String message) {
        if (ThreadGuard.isGuardThread()) {
            shareReport(activity, code, message);
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    ErrorReporter.shareReport(activity, code, message);
                }
            });
        }
    }

    public static String getAppChannel(Context context) {
        return CommonsSDK.getChannel(context);
    }

    /**
     * Falls back to the direct cause when the top-level throwable classifies as 0 or -1. For
     * example, a RuntimeException wrapping a SocketTimeoutException gives 0 for the wrapper and
     * then 1 for the cause. Only one level of cause is checked, and a null throwable yields -1.
     */
    public static int getErrorCode(Throwable throwable) {
        int errorCode = classifyError(throwable);
        if (errorCode <= 0 && throwable != null) {
            Throwable cause = throwable.getCause();
            if (cause != null) {
                return classifyError(cause);
            }
            return errorCode;
        }
        return errorCode;
    }

    /**
     * Maps a throwable to a numeric code: -1 for null, 0 for anything unmatched. The order of
     * checks matters because most of these types extend IOException, and SSLHandshakeException
     * extends SSLException. Each specific type must be tested before its parent, otherwise a
     * handshake failure would come out as 5, or an UnknownHostException as 7.
     */
    public static int classifyError(Throwable throwable) {
        if (throwable == null) {
            return -1;
        }
        if (throwable instanceof SocketTimeoutException) {
            return 1;
        }
        if (throwable instanceof ConnectTimeoutException) {
            return 2;
        }
        if (throwable instanceof ConnectException) {
            return 3;
        }
        if (throwable instanceof SSLHandshakeException) {
            return 4;
        }
        if (throwable instanceof SSLException) {
            return 5;
        }
        if (throwable instanceof UnknownHostException) {
            return 6;
        }
        if (throwable instanceof ProtocolException) {
            return 8;
        }
        if (throwable instanceof MalformedURLException) {
            return 10;
        }
        // Any other IOException lands here with 7. URISyntaxException is not an IOException, so it
        // still reaches its own check below.
        if (throwable instanceof IOException) {
            return 7;
        }
        if (throwable instanceof URISyntaxException) {
            return 9;
        }
        return 0;
    }

    public static String getSessionToken() {
        return ProviderFacade.provider.getToken();
    }

    /**
     * Fills the maxMemoryBytes cache on first use, but the value returned comes from
     * CommonsSDK.getTotalMemory, not from the cached field.
     */
    public static long getTotalMemory() {
        if (maxMemoryBytes == 0) {
            maxMemoryBytes = Runtime.getRuntime().maxMemory();
        }
        return CommonsSDK.getTotalMemory();
    }

    /**
     * Joins the constant prefix, a decoded segment, a format filled with the user token, the API
     * client token and the app channel, another decoded segment, and the TextValidator suffix.
     */
    public static String buildUserAgent(boolean b) {
        boolean enabled = TextValidator.enabled;
        String builder = new StringBuilder().append(AppConstants.getPrefix() + CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) + String.format(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken(), ApiClient.instance.getToken(), CommonsSDK.getChannel(AppManager.application))).append(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})).append(TextValidator.getSuffix()).toString();
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        CryptoTables.tableL.decode(new byte[]{}, new byte[]{});
        return builder;
    }

    /**
     * Builds the same shape of string as buildUserAgent, but decodes its pieces inline.
     * DebugFlags.enabled picks which of two middle segments follows the prefix, and the format
     * gets the same three values in the same order.
     */
    public static String buildReportBody() {
        StringBuilder builder = new StringBuilder();
        builder.append(AppConstants.getPrefix());
        // Embedded strings are XOR-decoded with a repeating key
        if (DebugFlags.enabled) {
            byte[] debugData = {};
            byte[] debugKey = {-123, 118};
            int index = 0;
            int keyIndex = 0;
            // The key index wraps to 0 when it reaches the key length, so a two-byte key is
            // applied as key[0], key[1], key[0] over three data bytes.
            while (index < debugData.length) {
                if (keyIndex >= debugKey.length) {
                    keyIndex = 0;
                }
                debugData[index] ^= debugKey[keyIndex];
                index++;
                keyIndex++;
            }
            builder.append(new String(debugData, StandardCharsets.UTF_8));
        } else {
            byte[] releaseData = {};
            byte[] releaseKey = {28, -70};
            int index = 0;
            int keyIndex = 0;
            while (index < releaseData.length) {
                if (keyIndex >= releaseKey.length) {
                    keyIndex = 0;
                }
                releaseData[index] ^= releaseKey[keyIndex];
                index++;
                keyIndex++;
            }
            builder.append(new String(releaseData, StandardCharsets.UTF_8));
        }
        byte[] formatData = {};
        byte[] formatKey = {-35, -94};
        int formatIndex = 0;
        int formatKeyIndex = 0;
        while (formatIndex < formatData.length) {
            if (formatKeyIndex >= formatKey.length) {
                formatKeyIndex = 0;
            }
            formatData[formatIndex] ^= formatKey[formatKeyIndex];
            formatIndex++;
            formatKeyIndex++;
        }
        // The three format arguments are the user token, the API client token and the channel, in
        // that order, so the format's placeholders must match that order.
        StringBuilder withParams = builder.append(String.format(new String(formatData, StandardCharsets.UTF_8), UserManager.instance.getToken(), ApiClient.instance.getToken(), CommonsSDK.getChannel(AppManager.application)));
        byte[] separatorData = {-17};
        byte[] separatorKey = {-55, -75};
        int separatorIndex = 0;
        int separatorKeyIndex = 0;
        // The separator data holds one byte, so only the first key byte is applied before the loop
        // ends.
        while (separatorIndex < separatorData.length) {
            if (separatorKeyIndex >= separatorKey.length) {
                separatorKeyIndex = 0;
            }
            separatorData[separatorIndex] ^= separatorKey[separatorKeyIndex];
            separatorIndex++;
            separatorKeyIndex++;
        }
        return withParams.append(new String(separatorData, StandardCharsets.UTF_8)).append(TextValidator.getSuffix()).toString();
    }

    /**
     * Returns an empty string for a null or empty template. Otherwise it appends a message
     * formatted from the current user's nickname, retCode and retMsg.
     */
    public static String appendReportParams(String reportTemplate, String retCode, String retMsg) {
        if (TextUtils.isEmpty(reportTemplate)) {
            return "";
        }
        StringBuilder builder = TextBuilder.newBuilderWith(reportTemplate);
        String msg = String.format(ChatUtils.decoderE.decode(new byte[0], new byte[0]), UserManager.instance.getCurrentUser().nickname, retCode, retMsg);
        // The two branches differ only in the byte given to appendDecoded. So the joiner written
        // before the message depends on whether the template already contains the checked text.
        if (!reportTemplate.contains(ChatUtils.decoderE.decode(new byte[0], new byte[0]))) {
            TextBuilder.appendDecoded(ChatUtils.decoderE, new byte[]{-58}, new byte[]{}, builder, msg);
        } else {
            TextBuilder.appendDecoded(ChatUtils.decoderE, new byte[]{24}, new byte[]{}, builder, msg);
        }
        return builder.toString();
    }

    public static String getDeviceId() {
        return CommonsSDK.getDeviceId();
    }

    /**
     * True only when the stored mode is exactly 1. A missing key reads as 0 and gives false.
     */
    public static boolean isReportEnabled() {
        return Preferences.getPreferences(AppManager.application).getInt(Preferences.reportModeKey, 0) == 1;
    }

    /**
     * Decides whether a failed request's timing overlaps the last network change, within maxOffset
     * milliseconds on each side. When it does, it also logs the URL and the three timestamps
     * through FileLogger.
     */
    public static boolean shouldSendReport(String url, long startTime, long endTime) {
        int maxOffset = StringUtils2.probe(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), 2000);
        long changeTime = NetworkMonitor.lastChangeTime;
        boolean shouldSend = true;
        // Skip requests that started after or ended before the last network change window
        if (startTime > 0 && endTime >= startTime && changeTime > 0 && (startTime > ((long) maxOffset) + changeTime || endTime < changeTime - ((long) maxOffset))) {
            shouldSend = false;
        }
        if (shouldSend) {
            String tag = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
            StringBuilder message = new StringBuilder();
            message.append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(url).append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(startTime).append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(endTime).append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(changeTime);
            FileLogger.logEvent(tag, message.toString());
        }
        return shouldSend;
    }

    /**
     * Returns null for empty input, for any split count other than two, or when either side fails
     * to parse. Both dates are read with the same pattern and time zone. A new SimpleDateFormat is
     * created on each call, so none is shared between threads.
     */
    public static Date[] parseDateRange(String s) {
        if (TextUtils.isEmpty(s)) {
            return null;
        }
        // String.split treats its argument as a regular expression, so the decoded separator is
        // matched as a pattern.
        String[] dateRange = s.split(ChatUtils.decoderE.decode(new byte[]{126}, new byte[0]));
        if (dateRange.length != 2) {
            ChatUtils.decoderE.decode(new byte[0], new byte[0]);
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
        dateFormat.setTimeZone(TimeZone.getTimeZone(ChatUtils.decoderE.decode(new byte[0], new byte[0])));
        try {
            return new Date[]{dateFormat.parse(dateRange[0]), dateFormat.parse(dateRange[1])};
        } catch (ParseException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Does nothing for an empty url. A successful request sends an empty message. A failure builds
     * a message from the throwable's class, code, url and text, plus its cause, or from a stack
     * trace captured here when no throwable is given, followed by errorMsg when it is non-empty.
     */
    public static void reportError(String url, boolean success, long startTime, long endTime, long timeoutA, long timeoutB, long timeoutC, long timeoutD, long timeoutE, Throwable throwable, String errorMsg, int callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        StringBuilder reportMsg = new StringBuilder();
        if (!success) {
            if (throwable != null) {
                reportMsg.append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(throwable.getClass().getSimpleName()).append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(getErrorCode(throwable)).append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(url).append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(throwable.toString());
                Throwable cause = throwable.getCause();
                if (cause != null) {
                    reportMsg.append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(cause.toString());
                }
            } else {
                byte[] stackData = {};
                byte[] stackKey = {60, 80};
                int index = 0;
                int keyIndex = 0;
                while (index < stackData.length) {
                    if (keyIndex >= stackKey.length) {
                        keyIndex = 0;
                    }
                    stackData[index] ^= stackKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                // With no throwable supplied, a new Throwable records the call chain that reached
                // reportError, so the report still shows where the failure was seen.
                reportMsg.append(new String(stackData, StandardCharsets.UTF_8)).append(Log.getStackTraceString(new Throwable()));
            }
            if (!TextUtils.isEmpty(errorMsg)) {
                byte[] messageData = {};
                byte[] messageKey = {-78, -36};
                int index = 0;
                int keyIndex = 0;
                while (index < messageData.length) {
                    if (keyIndex >= messageKey.length) {
                        keyIndex = 0;
                    }
                    messageData[index] ^= messageKey[keyIndex];
                    index++;
                    keyIndex++;
                }
                reportMsg.append(new String(messageData, StandardCharsets.UTF_8)).append(errorMsg);
            }
        }
        // Fields that reportError doesn't know, such as status code, retries, host, IP, port and
        // connect times, are passed as 0 or empty. reportType is 1, and a null throwable gives
        // error code -1.
        sendReport(url, success, startTime, endTime, timeoutA, timeoutB, timeoutC, timeoutD, reportMsg.toString(), 0, 0, "", "", 0, 0L, 0L, timeoutE, 1, getErrorCode(throwable), callback);
    }

    /**
     * Posts the work to a secondary handler thread, with no delay for success and 500 ms for
     * failure. It builds a MetricsReporter from the request's base URL, outcome, message, timings
     * and tokens. On success it adds connection details and sends right away. On failure it builds
     * a probe task and hands the reporter to a StatReport listener instead of calling send here.
     */
    public static void sendReport(final String url, final boolean success, final long startTime, final long endTime, final long timeoutA, final long timeoutB, final long timeoutC, final long timeoutD, final String message, final int statusCode, final int retryCount, final String serverHost, final String serverIp, final int serverPort, final long connectStart, final long connectEnd, final long timeoutE, final int reportType, final int errorCode, final int callback) {
        HandlerThreads.postSecondaryDelayed(new Runnable() {
            @Override
            public void run() {
                if (TextUtils.isEmpty(url)) {
                    return;
                }
                Uri reportUri = Uri.parse(url);
                // Only scheme, host and path are kept, so query and fragment never reach the
                // report. An unparsable URL with a null scheme or host appends the text "null".
                StringBuilder baseUrl = new StringBuilder().append(reportUri.getScheme()).append(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{})).append(reportUri.getHost()).append(reportUri.getPath());
                int trackFlag;
                // trackFlag becomes 1 when the service reports a positive count for 2. The same
                // flag is also passed to the probe task below.
                if (AppManager.service.getCount(2) > 0) {
                    trackFlag = 1;
                } else {
                    trackFlag = 0;
                }
                MetricsReporter reporter = MetricsReporter.newSendOnly(ChatUtils.decoderE.decode(new byte[0], new byte[0]));
                reporter.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), baseUrl.toString());
                reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[0]), success ? ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}) : ChatUtils.decoderE.decode(new byte[0], new byte[]{}));
                reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), message == null ? "" : message);
                reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Long.valueOf(timeoutA));
                reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Long.valueOf(timeoutB));
                reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Long.valueOf(timeoutC));
                reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Long.valueOf(timeoutD));
                reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(trackFlag));
                String token = UserManager.instance.getToken();
                reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), token == null ? "" : token);
                reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Long.valueOf(timeoutE));
                reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(reportType));
                String errorText;
                // The error code is recorded only for failures with a positive code. Success, and
                // the codes 0 and -1, leave the field empty.
                if (!success && errorCode > 0) {
                    errorText = TextBuilder.appendIntAndString(new StringBuilder(), errorCode, "");
                } else {
                    errorText = "";
                }
                reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[0]), errorText == null ? "" : errorText);
                reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(callback));
                if (!success) {
                    // The overlap check and its log line run on this worker thread. The result is
                    // handed to StatReport rather than used to drop the report here.
                    boolean shouldSend = ErrorReporter.shouldSendReport(url, startTime, endTime);
                    // The probe targets port 80, with 10000 passed as the fourth argument and
                    // trackFlag as the last one.
                    ProbeTask task = new ProbeTask(null, ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), 80, 10000, trackFlag > 0);
                    boolean debug = AppManager.ready;
                    String networkType = NetworkUtil.getNetworkType();
                    long nanoTime = System.nanoTime();
                    // StatReport receives the reporter together with the network type, the
                    // nanoTime taken just before submission and every connection detail from the
                    // caller.
                    task.listener = new StatReport(task, shouldSend, reporter, networkType, nanoTime, statusCode, retryCount, serverHost, serverIp, serverPort, connectStart, connectEnd);
                    ProbeManager.getInstance().submit(task);
                } else {
                    // The success path sets three counters to 0 and records the real status code,
                    // retry count, host, IP, port and connect times. Null host or IP become empty
                    // strings.
                    reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[0], new byte[]{}));
                    reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
                    reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
                    reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(0));
                    reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), Integer.valueOf(statusCode));
                    reporter.params.put(ChatUtils.decoderE.decode(new byte[0], new byte[0]), Integer.valueOf(retryCount));
                    reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), serverHost == null ? "" : serverHost);
                    reporter.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[0]), serverIp != null ? serverIp : "");
                    reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[0]), Integer.valueOf(serverPort));
                    reporter.params.put(ChatUtils.decoderE.decode(new byte[0], new byte[]{}), Long.valueOf(connectStart));
                    reporter.params.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[0]), Long.valueOf(connectEnd));
                    reporter.send();
                }
            }
        }, success ? 0L : 500L);
    }

    /**
     * True only when StringUtils2.probe, called with 0 as its third argument, returns exactly 1
     * for the decoded section and name, and CommonsSDK.isFlagOn accepts the current user's
     * enabledFlag.
     */
    public static boolean isFeatureEnabled() {
        boolean enabled = TextValidator.enabled;
        String firstText = DeviceChecks.firstText;
        byte[] sectionData = {};
        byte[] sectionKey = {-28, -89};
        int index = 0;
        int keyIndex = 0;
        while (index < 16) {
            if (keyIndex >= 2) {
                keyIndex = 0;
            }
            sectionData[index] ^= sectionKey[keyIndex];
            index++;
            keyIndex++;
        }
        String section = new String(sectionData, StandardCharsets.UTF_8);
        byte[] nameData = {};
        byte[] nameKey = {-109, 19};
        int nameIndex = 0;
        int nameKeyIndex = 0;
        while (nameIndex < 9) {
            if (nameKeyIndex >= 2) {
                nameKeyIndex = 0;
            }
            nameData[nameIndex] ^= nameKey[nameKeyIndex];
            nameIndex++;
            nameKeyIndex++;
        }
        String name = new String(nameData, StandardCharsets.UTF_8);
        return StringUtils2.probe(section, name, 0) == 1 && CommonsSDK.isFlagOn(UserManager.instance.getCurrentUser().enabledFlag);
    }

    static {
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        // TAG and tag point to the same string as appTag.
        appTag = ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        TAG = appTag;
        tag = appTag;
        // Build values are read once at class load and kept for the life of the process.
        deviceModel = Build.MODEL;
        ChatUtils.decoderE.decode(new byte[]{}, new byte[]{});
        osRelease = Build.VERSION.RELEASE;
        sdkVersion = Build.VERSION.SDK_INT;
        // Zero marks the heap limit as not yet read, so the first getTotalMemory call fills it.
        maxMemoryBytes = 0L;
        // The shared callback list starts empty.
        pendingCallbacks = new ArrayList<>();
    }
}
