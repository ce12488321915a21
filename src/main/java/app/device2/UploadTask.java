/*
 * Runs one file upload to COS storage through the COS SDK, from getting credentials to registering
 * the result. requestCredentials posts the file's details to the app server; on success
 * parseResponse stores the returned temporary keys, object key, region and token in fields, builds
 * the transfer service and calls startUpload. startUpload probes for an upload URL or reuses a
 * cached one, then uploads on its own thread; after success it either starts a resume request for
 * the second part or calls requestUploadId, which registers the upload and reaches notifyComplete.
 * The field params must be set before requestCredentials, because every callback reads it rather
 * than its argument. Listener calls are posted to the main thread, a timer fills in progress
 * before and after the real transfer, and each stage ends in reportStats.
 */
package app.device2;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.cos.xml.CosXmlServiceConfig;
import com.tencent.cos.xml.exception.CosXmlClientException;
import com.tencent.cos.xml.exception.CosXmlServiceException;
import com.tencent.cos.xml.transfer.TransferState;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;

import decoding.StringDecoder;
import app.crypto.XorCodec;
import app.text.TextBuilder;
import app.upload.PublishTask;
import app.upload.UploadSession;
import app.upload.UploadCallbackImpl;
import app.util.TimerTasks;
import okhttp3.Request;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are used from several threads: OkHttp callback threads, the thread started in
 * startUpload, SDK callback threads and the main thread for listener calls. All of them read and
 * write the public fields below directly.
 */
public class UploadTask
{
    /**
     * Cache of per-file results keyed by source path; each value is a JSON string holding an
     * expiry in epoch seconds, written by saveCache and swept by the constructor.
     */
    public SharedPreferences prefs;
    /**
     * One editor shared by every cache write; each change is followed by commit, so writes are
     * synchronous and visible to the next read.
     */
    public SharedPreferences.Editor prefsEditor;
    /**
     * Built in parseResponse from a result string, a separator and sessionVersion; it is the first
     * argument of every transfer request and the bucket name fed to resolveHost.
     */
    public String objectKey;
    /**
     * Path string from the credential reply, passed with objectKey to the probe and upload
     * requests.
     */
    public String uploadPath;
    /**
     * Region from the credential reply; used for the service config and also stored as the
     * networkType of each report.
     */
    public String region = "";
    /**
     * Temporary key pair and session token from the credential reply, handed to TempCredentials
     * when the transfer service is built.
     */
    public String tmpSecretId = "";
    public String tmpSecretKey = "";
    public String sessionToken = "";
    /**
     * Credential expiry taken from the reply and passed unchanged to TempCredentials.
     */
    public long expireTime;
    /**
     * Seconds the device clock runs ahead of the server clock; stays 0 unless the skew seen in
     * parseResponse is more than 300 seconds.
     */
    public long timeOffset = 0;
    /**
     * Number from the reply appended to objectKey, so a new session number gives a new object key.
     */
    public int sessionVersion;
    /**
     * Read from the reply only when params.isValid(), and used only for the resume request of the
     * second part.
     */
    public String uploadId;
    /**
     * Endpoint host built by resolveHost; used to fetch extra host addresses and to fill
     * report.count for upload-stage reports.
     */
    public String hostName = "";
    /**
     * Set from the optional options object of the reply; feeds the service config, the probe and
     * resume requests, and report.flags.
     */
    public boolean accelerate = false;
    /**
     * Mode number from the reply, reported as report.status.
     */
    public int uploadMode;
    /**
     * Entry being uploaded. Callbacks, progress, caching and reporting all read this field, so it
     * must be non-null and set before requestCredentials runs.
     */
    public FileEntry params;
    /**
     * Id of the running repeating timer from TimerTasks; 0 means none is running.
     */
    public int timerId;
    /**
     * Id returned by the final registration, passed to notifyComplete and to the completion
     * report.
     */
    public String requestId;
    /**
     * Cast to UploadCallbackImpl by every notification, so it must be of that type.
     */
    public UploadListener listener;
    public HttpClient2 httpClient;
    /**
     * Application context used for the network check, the transfer service and EventReporter.
     */
    public Context appContext;
    /**
     * Handler on the main looper; all listener calls and progress updates go through it.
     */
    public Handler mainHandler;
    /**
     * Assigned in parseResponse once credentials arrive; startUpload and the resume step read it,
     * so startUpload must not run before parseResponse.
     */
    public tb0.a_2 transferManager;
    public ac0.p_2 transferConfig;
    /**
     * Assigned in startUpload from transferManager and transferConfig; its two fields feed each
     * upload request.
     */
    public ac0.q_2 taskBuilder;
    /**
     * Current upload request built in startUpload; the progress, result and state listeners are
     * attached to it.
     */
    public ac0.f_2 uploadRequest;
    /**
     * Single event object reused by every reportStats call, which overwrites its fields before
     * queuing it.
     */
    public EventReporter.ReportEvent report;
    /**
     * Token from the credential reply. requestUploadId sends it, a later credential request passes
     * it back as oldToken, and reports carry it as osVersion; it is reset to null when the server
     * rejects the credential request with a non-zero code.
     */
    public String token = null;
    /**
     * IP address of hostName, filled in later by the lookup thread in resolveHost; until then it
     * stays empty, and upload-stage reports copy whatever value it holds.
     */
    public String hostAddress = "";

    /**
     * Millisecond timestamp of the current stage's start. startUpload, the resume step and the
     * credential retry reset it, and each report subtracts it from the current time to get the
     * elapsed time.
     */
    public long startTime = 0;

    /**
     * Set only when a service error triggers a credential retry; reported after the source
     * modification time in osName.
     */
    public long lastTime = 0;
    public String appId = "";
    /**
     * URL kept between runs; when it is set and both cached times match the current entry,
     * startUpload skips the probe request.
     */
    public String cachedUrl = null;
    /**
     * Compared with params.getSourceLastModified() in startUpload; the value 0 never matches
     * because the check requires it to be nonzero.
     */
    public long cachedFileLength = 0;
    /**
     * Compared with params.getTargetLastModified(); 0 likewise prevents the cache match.
     */
    public long cachedModifiedTime = 0;
    public boolean cacheEnabled = true;
    /**
     * Passed to the service config builder and, in requestUploadId, decides whether a fixed
     * substring is replaced in the returned URLs.
     */
    public boolean stripPrefix = false;
    /**
     * The timer advances it only from 0 to 10 and from 90 to 100; real SDK progress fills the
     * range between.
     */
    public int progressStep = 0; // 0~100 percent
    /**
     * Flips to true on the first SDK progress event, so the startup timer is stopped exactly once.
     */
    public boolean progressStarted = false;
    /**
     * Cleared together with errorReported by the state listener.
     */
    public boolean resumed = false;
    /**
     * When true, a client error does not notify the listener, and the next PAUSED state is turned
     * into error 1017 once.
     */
    public boolean errorReported = false;
    /**
     * Shared by requestCredentials and requestUploadId; reset to 0 on success and when the retry
     * stage switches.
     */
    public int retryCount = 0; // 当前请求已重试次数

    static {
        final byte[] _g = {};
        final byte[] _k = {-56, -109};
        for (int _i = 0; _i < 10; _i++) {
            _g[_i] ^= _k[_i % _k.length];
        }
        new String(_g, StandardCharsets.UTF_8);
        final byte[] _t = {};
        final byte[] _k2 = {-16, -6};
        for (int _i = 0; _i < 10; _i++) {
            _t[_i] ^= _k2[_i % _k2.length];
        }
        new String(_t, StandardCharsets.UTF_8);
    }
    /**
     * Sets up the shared host manager, the HTTP client, the main handler and the cache, then drops
     * expired cache entries. modelId becomes appId and is sent with every request.
     */
    public UploadTask(Context context, final String modelId, final String bucket, final boolean cacheEnabled_, final boolean stripPrefix_, int uploadStatus)
    {
        // The host manager is a singleton: each new task overwrites its bucket, but only the first
        // one creates the probe and loads host data.
        HostManager hostManager = HostManager.getInstance();
        hostManager.bucket = bucket;
        if (!hostManager.initialized) {
            hostManager.probe = new NetworkProbe();
            hostManager.load();
            hostManager.initialized = true;
        }
        // Keeps the application context, so the task does not hold on to the shorter-lived context
        // it was given.
        this.appContext = context.getApplicationContext();
        // Client looked up by bucket and status; its baseUrl, remote address and call timings are
        // read by the request builders and by reportStats.
        this.httpClient = HttpClient2.getInstance(bucket, uploadStatus);
        this.mainHandler = new Handler(context.getMainLooper());
        final byte[] _n = {};
        final byte[] _nk = {-110, -91};
        for (int _i = 0; _i < 10; _i++) {
            _n[_i] ^= _nk[_i % _nk.length];
        }
        this.prefs = context.getSharedPreferences(new String(_n, StandardCharsets.UTF_8), Context.MODE_PRIVATE);
        // Editor created once and reused by saveCache and by the sweep below.
        this.prefsEditor = this.prefs.edit();
        this.cacheEnabled = cacheEnabled_;
        this.stripPrefix = stripPrefix_;
        this.appId = modelId;
        this.report = new EventReporter.ReportEvent();

        // 清除过期缓存
        if (this.prefs != null) {
            // Sweep: each value is parsed as JSON and removed when its stored expiry in seconds is
            // earlier than now; a value without an expiry reads 0 and is removed. Example: an
            // entry saved at 1,000,000 s expires at 1,086,400 and is dropped by a sweep at
            // 1,090,000. A value that is not a JSON string throws and ends the sweep, because the
            // catch sits outside the loop.
            try {
                Map<String, ?> allEntries = this.prefs.getAll();
                for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
                    JSONObject json = new JSONObject((String) entry.getValue());
                    final byte[] _g = {};
                    final byte[] _k = {87, 91};
                    for (int _i = 0; _i < 11; _i++) {
                        _g[_i] ^= _k[_i % _k.length];
                    }
                    long expireTime = json.optLong(new String(_g, StandardCharsets.UTF_8), 0);
                    if (expireTime < System.currentTimeMillis() / 1000) {
                        this.prefsEditor.remove(entry.getKey());
                        // Commit per removal, so entries removed before a later parse failure stay
                        // removed.
                        this.prefsEditor.commit();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the first value of one response header, or an empty string when the header is absent
     * or has no values; the upload success callback passes it to reportStats as extra.
     */
    public static String getFirstHeader(UploadTask task, vb0.b_2 response)
    {
        Map<String, List<String>> responseHeaders = response.c;
        final byte[] _k = new byte[]{99, -93};
        final byte[] _g = new byte[]{};
        for (int _i = 0; _i < 16; _i++) {
            _g[_i] ^= _k[_i % _k.length];
        }
        List<String> headerValues = responseHeaders.get(new String(_g, StandardCharsets.UTF_8));
        return (headerValues == null || headerValues.size() == 0) ? "" : headerValues.get(0);
    }

    /**
     * Builds the storage endpoint host for the current objectKey, starts a background DNS lookup
     * for it and returns the host at once without waiting for the lookup.
     */
    public final String resolveHost(CosXmlServiceConfig config)
    {
        // objectKey, set in parseResponse, is the bucket name handed to the config.
        String bucketName = this.objectKey;
        String regionKey = this.params.targetPath;
        Map<String, String> header = new LinkedHashMap<String, String>();
        Map<String, String> query = new LinkedHashMap<String, String>();

        String host_temp = null;
        if (TextUtils.isEmpty(host_temp)) {
            String region = null;
            if (TextUtils.isEmpty(region)) {
                region = config.e;
            }
            String bucket = config.b(bucketName, null);

            boolean accelerate = config.o;
            String host;
            // A non-empty config.n is used as the host as it stands; otherwise the accelerate flag
            // chooses between the accelerated template and the regional one.
            if (!TextUtils.isEmpty(config.n)) {
                host = config.n;
            } else {
                if (accelerate) {
                    host = "${bucket}.cos.accelerate.myqcloud.com";
                } else {
                    host = "${bucket}.cos.${region}.myqcloud.com";
                }
            }
            // Placeholders are replaced in place; with bucket b1 and region r1 the regional
            // template becomes b1.cos.r1 followed by the service domain. An explicit host without
            // placeholders is returned unchanged.
            host = host.replace("${bucket}", bucket);
            host = host.replace("${region}", region);
            host_temp = host;
        }

        final String host = host_temp;
        // Lookup runs on its own thread so the caller does not wait on DNS; the result reaches
        // hostAddress only later.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InetAddress ad = InetAddress.getByName(host);
                    hostAddress = ad.getHostAddress();//域名的ip地址
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();

        return host;
    }

    /**
     * Posts the entry's details to the app server to get temporary upload credentials; the reply
     * goes to parseResponse. retryMode is both the retry stage and a part of the URL, so switching
     * stage changes the target URL. The body is built from entry, but the callbacks read
     * this.params.
     */
    public final void requestCredentials(final FileEntry entry, final String oldToken, final String retryMode)
    {
        HttpClient2 httpClient = this.httpClient;
        final String modelId = this.appId;
        Callback callback = new Callback() {
            // Network failure: each stage gets MAX_RETRIES attempts through the shared retryCount,
            // then the first stage hands over to the second and the second reports error 1001.
            // With MAX_RETRIES of 3 and a count starting at 0, three attempts in the first stage
            // and three in the second make six requests before the error. A retryMode matching
            // neither constant ends here with no retry and no error.
            @Override
            public void onFailure(Call call, IOException e) {
                final byte[] _g = {};
                final byte[] _k = {34, 107};
                for (int _i = 0; _i < _g.length; _i++) {
                    _g[_i] ^= _k[_i % _k.length];
                }
                new String(_g, StandardCharsets.UTF_8);
                final byte[] _t = {};
                final byte[] _k2 = {52, 62};
                for (int _i = 0; _i < _t.length; _i++) {
                    _t[_i] ^= _k2[_i % _k2.length];
                }
                new String(_t, StandardCharsets.UTF_8);
                e.toString();

                // 密钥获取失败：重试
                if (retryMode.equalsIgnoreCase(UploadConstants.RETRY_MODE_FIRST)) {
                    if (++UploadTask.this.retryCount < UploadConstants.MAX_RETRIES) {
                        requestCredentials(entry, oldToken, UploadConstants.RETRY_MODE_FIRST);
                    } else {
                        UploadTask.this.retryCount = 0;
                        requestCredentials(entry, oldToken, UploadConstants.RETRY_MODE_SECOND);
                    }
                } else if (retryMode.equalsIgnoreCase(UploadConstants.RETRY_MODE_SECOND)) {
                    if (++UploadTask.this.retryCount < UploadConstants.MAX_RETRIES) {
                        requestCredentials(entry, oldToken, UploadConstants.RETRY_MODE_SECOND);
                    } else {
                        // Final give-up: the listener gets 1001 with the exception text, and the
                        // report carries level 1 for a network failure.
                        notifyError(1001, e.toString());
                        // 错误上报参数格式
                        reportStats(UploadConstants.STAGE_INIT, 1001, 1, "", e.toString(), startTime, System.currentTimeMillis() - UploadTask.this.startTime,
                                UploadTask.this.params.getSourceSize(), UploadTask.this.params.key, UploadTask.this.params.getSourceName(), "", "", 0, 0);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Success clears the shared counter, so the next request starts its stages
                    // afresh.
                    UploadTask.this.retryCount = 0;
                    // The body is read once here; parseResponse handles empty bodies and server
                    // error codes.
                    parseResponse(response.body().string());
                } else {
                    XorCodec decoder = StringDecoder.DEFAULT;
                    // 错误上报参数格式
                    notifyError(1001, decoder.decode(new byte[]{}, new byte[]{}) + response.code());
                    reportStats(UploadConstants.STAGE_INIT, 1001, response.code(), "", decoder.decode(new byte[]{}, new byte[]{}) + response.code(), startTime, System.currentTimeMillis() - UploadTask.this.startTime,
                            UploadTask.this.params.getSourceSize(), UploadTask.this.params.key, UploadTask.this.params.getSourceName(), "", "", 0, 0);
                    // Drops the cache entry for this source, so a later run does not reuse results
                    // from a failed session.
                    saveCache(UploadTask.this.params.sourcePath, "", "");
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    // Thrown after the listener and the report have already been given the error.
                    throw new IOException("" + response);
                }
            }
        };
        StringBuilder builder = new StringBuilder();
        XorCodec decoder = StringDecoder.DEFAULT;
        // The URL is assembled from a fixed leading part, retryMode and a fixed trailing part, so
        // each stage has its own URL.
        TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder, retryMode);
        String url = TextBuilder.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, builder);
        decoder.decode(new byte[]{}, new byte[]{});
        String body;
        try {
            JSONObject json = new JSONObject();
            json.put(decoder.decode(new byte[]{}, new byte[]{}), httpClient.baseUrl);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), entry.getSourceName());
            json.put(decoder.decode(new byte[]{}, new byte[]{}), entry.key);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), entry.getSourceSize());
            // Target file fields are sent only for an entry that passes isValid, the same check
            // that later enables the resume step.
            if (entry.isValid()) {
                json.put(decoder.decode(new byte[]{}, new byte[]{}), entry.getTargetName());
                json.put(decoder.decode(new byte[]{}, new byte[]{}), entry.targetKey);
                json.put(decoder.decode(new byte[]{}, new byte[]{}), entry.getTargetSize());
            }
            json.put(decoder.decode(new byte[]{}, new byte[]{}), modelId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
            // The previous token is sent only when there is one, as on a credential retry after a
            // service error.
            if (!TextUtils.isEmpty(oldToken)) {
                json.put(decoder.decode(new byte[]{}, new byte[]{}), oldToken);
            }
            // Session id from the host manager is added only when it is non-empty.
            String sessionId = HostManager.getInstance().session.id;
            if (!TextUtils.isEmpty(sessionId)) {
                json.put(decoder.decode(new byte[]{}, new byte[]{}), sessionId);
            }
            body = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON failure leaves an empty body, which is still posted.
            body = "";
        }
        final byte[] _m = {};
        final byte[] _mk = {-98, -38};
        for (int _i = 0; _i < 16; _i++) {
            _m[_i] ^= _mk[_i % _mk.length];
        }
        // The body is sent with a fixed media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse(new String(_m, StandardCharsets.UTF_8)), body);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();
        // When the probe is enabled, the request host is also looked up on a separate thread while
        // the call runs.
        if (NetworkProbe.isEnabled()) {
            String host = request.url().host();
            new Thread(new IpLookupJob(httpClient, host)).start();
        }
        // Asynchronous: the method returns at once and the callback runs on an OkHttp thread.
        httpClient.okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Forgets the source path in checkedHosts, delivers onError on the main thread and stops the
     * progress timer right away on the calling thread, before the listener has run.
     */
    public final void notifyError(final int errorCode, final String message)
    {
        HostManager.getInstance().checkedHosts.remove(this.params.sourcePath);
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ((UploadCallbackImpl) UploadTask.this.listener).onError(errorCode, message);
            }
        });
        stopProgressTimer();
    }

    /**
     * On the main thread, delivers full progress and then queues PublishTask with the id and URLs
     * on the session's handler; the progress timer is stopped on the calling thread.
     */
    public final void notifyComplete(final String requestId, final String requestInfo, final String accelerateUrl)
    {
        HostManager.getInstance().checkedHosts.remove(this.params.sourcePath);
        // The total shown as done is the source size plus the target size for a valid entry: 4000
        // and 1000 give 5000, or just 4000 when the entry is not valid.
        final long fileSize = params.getSourceSize() + (params.isValid() ? params.getTargetSize() : 0);
        this.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ((UploadCallbackImpl) UploadTask.this.listener).onProgress(fileSize, fileSize);
                UploadCallbackImpl callback = (UploadCallbackImpl) UploadTask.this.listener;
                Handler handler = callback.session.handler;
                if (handler != null) {
                    // If the session has no handler, the publish step is skipped, but the session
                    // fields below are still reset.
                    handler.post(new PublishTask(callback, requestId, requestInfo, accelerateUrl));
                }
                UploadSession publishTask = callback.session;
                // Clears the session's pending progress request and its finished flag once the
                // result has been handed over.
                publishTask.progressRequest = null;
                publishTask.finished = false;
            }
        });
        stopProgressTimer();
    }

    /**
     * Handles the credential reply: checks the server code, copies credentials and upload details
     * into fields, builds the service config and transfer service, adjusts for clock skew and
     * starts the upload. The error paths notify the listener with 1002 and send a report.
     */
    public final void parseResponse(String responseBody)
    {
        StringDecoder.decode(new byte[]{}, new byte[]{});
        // Empty body: the listener gets 1002, while the report uses 1001 with level 2.
        if (TextUtils.isEmpty(responseBody)) {
            StringDecoder.decode(new byte[]{}, new byte[]{});
            notifyError(1002, StringDecoder.decode(new byte[]{}, new byte[]{}));
            // 错误上报参数格式
            reportStats(UploadConstants.STAGE_INIT, 1001, 2, "", StringDecoder.decode(new byte[]{}, new byte[]{}), startTime, System.currentTimeMillis() - startTime,
                    params.getSourceSize(), params.getKey(), params.getSourceName(), "", "", 0, 0);
            saveCache(params.getSourcePath(), "", "");
            return;
        }

        int code;
        String errorMsg;
        try {
            JSONObject root = new JSONObject(responseBody);
            // A missing code reads -1 and so counts as an error below.
            code = root.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            try {
                // The message is re-encoded through a named charset; an unknown charset leaves it
                // empty rather than failing the reply.
                errorMsg = new String(root.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "")
                        .getBytes(StringDecoder.decode(new byte[]{}, new byte[]{})), StringDecoder.decode(new byte[]{}, new byte[]{}));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                errorMsg = "";
            }

            // 登记结果处理
            if (code != 0) {
                // Non-zero code: the code and message go to the listener and the report, the token
                // is dropped so it is not sent again, and the cache entry is cleared.
                notifyError(1002, code + StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMsg);
                reportStats(UploadConstants.STAGE_INIT, 1001, code, "", code + StringDecoder.decode(new byte[]{}, new byte[]{}) + errorMsg, startTime, System.currentTimeMillis() - startTime,
                        params.getSourceSize(), params.getKey(), params.getSourceName(), "", "", 0, 0);
                token = null;
                saveCache(params.getSourcePath(), "", "");
                return;
            }

            // getJSONObject, getString and getInt throw when a field is missing, which lands in
            // the JSONException branch; the optString and optLong reads fall back to empty or 0
            // instead.
            JSONObject result = root.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            uploadPath = result.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .getString(StringDecoder.decode(new byte[]{}, new byte[]{}));

            JSONObject credentials = result.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            tmpSecretId = credentials.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            tmpSecretKey = credentials.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            sessionToken = credentials.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Credential expiry, 0 when absent.
            expireTime = credentials.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // Server time in seconds, 0 when absent, which turns off the clock check below.
            long currentTime = result.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 0);
            StringDecoder.decode(new byte[]{}, new byte[]{});
            params.isValid();
            // uploadId is required only for a valid entry, since only that case runs the resume
            // step.
            if (params.isValid()) {
                uploadId = result.getJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        .getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            sessionVersion = result.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Example: base value abc and session 2 give abc, the separator, then 2; resolveHost
            // uses the whole string as the bucket name.
            objectKey = result.getString(StringDecoder.decode(new byte[]{}, new byte[]{})) + StringDecoder.decode(new byte[]{}, new byte[]{}) + sessionVersion;

            region = result.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            result.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            // Token kept for requestUploadId and for a later credential retry.
            token = result.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            uploadMode = result.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));

            // The options object is optional; without it accelerate keeps its previous value,
            // false for a new task.
            JSONObject options = result.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (options != null) {
                accelerate = options.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), 0) != 0;
                options.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
            }

            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});
            StringDecoder.decode(new byte[]{}, new byte[]{});

            // 配置文件
            CosXmlServiceConfig.b_2 builder = new CosXmlServiceConfig.b_2();
            // Config built from the region, a fixed true flag, accelerate and stripPrefix; the
            // same config drives resolveHost and the transfer service.
            builder.e(region);
            builder.d(true);
            builder.c(accelerate);
            builder.b(this.stripPrefix);
            CosXmlServiceConfig config = builder.a();

            // 解析地址
            hostName = resolveHost(config);
            // Client time in seconds, used for the skew check and as the credential start time.
            long clientTime = System.currentTimeMillis() / 1000;
            if (currentTime > 0) {
                // Example: client 10,000 s and server 9,000 s give an offset of 1,000, so
                // credentials start at 9,000, matching server time. A skew of 200 s in either
                // direction keeps the earlier offset, 0 at first, and the credentials start at
                // client time.
                long newTimeOffset = clientTime - currentTime;
                if (newTimeOffset > 300 || currentTime - clientTime > 300) {
                    // 校准：说明客户端与服务器时间差超过5分钟，可能是时区不对或者手机时间被改！！！
                    this.timeOffset = newTimeOffset;
                }
            }

            // The transfer service gets the temporary credentials with their start shifted by
            // timeOffset, so signing follows the server clock after a large skew.
            this.transferManager = new tb0.a_2(appContext, config, new TempCredentials(tmpSecretId, tmpSecretKey, sessionToken, clientTime - timeOffset, expireTime));
            // Extra addresses known for hostName are attached to the service only when the host
            // manager has any.
            List<String> hostList = HostManager.getInstance().getHosts(hostName);
            if (hostList != null && hostList.size() > 0) {
                this.transferManager.a(hostName, hostList.toArray(new String[hostList.size()]));
            }

            // 开始上传
            startUpload();
        } catch (JSONException e) {
            // A missing or malformed field reports 1002 with level 3, notifies the listener and
            // returns before the stage report.
            e.toString();
            // 错误上报参数格式
            reportStats(UploadConstants.STAGE_INIT, 1002, 3, "", e.toString(), startTime, System.currentTimeMillis() - startTime,
                    params.getSourceSize(), params.getKey(), params.getSourceName(), "", "", 0, 0);
            notifyError(1002, e.toString());
            return;
        } catch (CosXmlClientException e) {
            // A CosXmlClientException from building the service stops here without a listener
            // call, and control continues to the stage report below.
            e.toString();
        }

        // 上报参数格式
        reportStats(UploadConstants.STAGE_INIT, 0, 0, "", "", startTime, System.currentTimeMillis() - startTime,
                params.getSourceSize(), params.getKey(), params.getSourceName(), "", "", 0, 0);
    }

    /**
     * Stores or removes the cache entry for sourcePath. An empty acceUrl or requestInfo removes
     * it; otherwise both are stored with an expiry one day ahead and the modification times of the
     * source and target files. Null or empty paths are ignored.
     */
    public final void saveCache(String sourcePath, String acceUrl, String requestInfo)
    {
        if (sourcePath != null && !sourcePath.isEmpty() && this.prefs != null) {
            try {
                if (TextUtils.isEmpty(acceUrl) || TextUtils.isEmpty(requestInfo)) {
                    this.prefsEditor.remove(sourcePath);
                    this.prefsEditor.commit();
                    return;
                }

                XorCodec decoder = StringDecoder.DEFAULT;
                JSONObject json = new JSONObject();
                json.put(decoder.decode(new byte[]{}, new byte[]{-83, 8}), acceUrl);
                json.put(decoder.decode(new byte[]{}, new byte[]{}), requestInfo);

                // Expiry in epoch seconds, matching the constructor's sweep: an entry saved at
                // 1,000,000 gets 1,086,400.
                long expireTime = System.currentTimeMillis() / 1000 + 86400;
                json.put(decoder.decode(new byte[]{}, new byte[]{}), expireTime);

                long sourceModifiedTime = params.getSourceLastModified();
                json.put(decoder.decode(new byte[]{}, new byte[]{}), sourceModifiedTime);

                // Target time is 0 for an entry that is not valid, matching the zero default of
                // cachedModifiedTime.
                long targetModifiedTime = params.isValid() ? params.getTargetLastModified() : 0;
                json.put(decoder.decode(new byte[]{}, new byte[]{}), targetModifiedTime);

                String jsonStr = json.toString();
                // Stored under the source path, the same key that every clear call uses.
                this.prefsEditor.putString(sourcePath, jsonStr);
                this.prefsEditor.commit();
            } catch (Exception e) {
                // Any failure leaves the previous entry in place.
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers the finished upload with the app server and, on success, passes the returned id
     * and URLs to notifyComplete. The token is read once, when the request is built. response is
     * used only to call this method again on retry; inside onResponse the name refers to the
     * OkHttp response instead.
     */
    public final void requestUploadId(final vb0.b_2 response, final String retryMode)
    {
        String accessUrl = response.d;
        XorCodec decoder = StringDecoder.DEFAULT;
        decoder.decode(new byte[]{}, new byte[]{});
        HttpClient2 httpClient = this.httpClient;
        String appId = this.appId;
        String token = this.token;
        Callback callback = new Callback() {
            // Same two-stage retry as requestCredentials on the shared retryCount, ending in error
            // 1005 at the COMPLETE stage.
            @Override
            public void onFailure(Call call, IOException e) {
                final byte[] _g = {};
                final byte[] _k = {16, -3};
                for (int _i = 0; _i < _g.length; _i++) {
                    _g[_i] ^= _k[_i % _k.length];
                }
                new String(_g, StandardCharsets.UTF_8);
                final byte[] _t = {};
                final byte[] _k2 = {119, 57};
                for (int _i = 0; _i < _t.length; _i++) {
                    _t[_i] ^= _k2[_i % _k2.length];
                }
                new String(_t, StandardCharsets.UTF_8);
                e.toString();

                // 网络访问失败：重试
                if (retryMode.equalsIgnoreCase(UploadConstants.RETRY_MODE_FIRST)) {
                    if (++UploadTask.this.retryCount < UploadConstants.MAX_RETRIES) {
                        UploadTask.this.requestUploadId(response, UploadConstants.RETRY_MODE_FIRST);
                    } else {
                        UploadTask.this.retryCount = 0;
                        UploadTask.this.requestUploadId(response, UploadConstants.RETRY_MODE_SECOND);
                    }
                } else if (retryMode.equalsIgnoreCase(UploadConstants.RETRY_MODE_SECOND)) {
                    if (++UploadTask.this.retryCount < UploadConstants.MAX_RETRIES) {
                        UploadTask.this.requestUploadId(response, UploadConstants.RETRY_MODE_SECOND);
                    } else {
                        notifyError(1005, e.toString());
                        // 错误上报参数格式
                        reportStats(UploadConstants.STAGE_COMPLETE, 1005, 1, "", e.toString(), startTime, System.currentTimeMillis() - UploadTask.this.startTime,
                                UploadTask.this.params.getSourceSize(), UploadTask.this.params.key, UploadTask.this.params.getSourceName(), "", "", 0, 0);
                    }
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    // Stays empty unless the entry is valid, and that empty value is what
                    // notifyComplete then receives as accelerateUrl.
                    String acceUrl = "";
                    XorCodec decoder = StringDecoder.DEFAULT;
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    response.body().toString();
                    String loginRsp = response.body().string();
                    decoder.decode(new byte[]{}, new byte[]{});
                    // Empty reply: error 1006 with level 2.
                    if (TextUtils.isEmpty(loginRsp)) {
                        decoder.decode(new byte[]{}, new byte[]{});
                        notifyError(1006, decoder.decode(new byte[]{}, new byte[]{}));
                        // 错误上报参数格式
                        reportStats(UploadConstants.STAGE_COMPLETE, 1006, 2, "", decoder.decode(new byte[]{}, new byte[]{}), startTime, System.currentTimeMillis() - startTime,
                                params.getSourceSize(), params.key, params.getSourceName(), "", "", 0, 0);
                        return;
                    }

                    try {
                        JSONObject root = new JSONObject(loginRsp);
                        // A missing code reads -1 and is treated as an error.
                        int code = root.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
                        String msg = root.optString(decoder.decode(new byte[]{}, new byte[]{}), "");

                        // 登记结果处理
                        if (code != 0) {
                            // Non-zero code: 1006 with the code and the server message, with no
                            // retry.
                            notifyError(1006, code + decoder.decode(new byte[]{}, new byte[]{}) + msg);
                            reportStats(UploadConstants.STAGE_COMPLETE, 1006, code, "", code + decoder.decode(new byte[]{}, new byte[]{}) + msg, startTime, System.currentTimeMillis() - startTime,
                                    params.getSourceSize(), params.key, params.getSourceName(), "", "", 0, 0);
                            return;
                        }

                        JSONObject result = root.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
                        if (params.isValid()) {
                            // For a valid entry a second URL is read from a nested object; a
                            // missing one throws into the 1006 branch below.
                            acceUrl = result.getJSONObject(decoder.decode(new byte[]{}, new byte[]{})).getString(decoder.decode(new byte[]{}, new byte[]{}));
                            // With stripPrefix set, a fixed substring is replaced in each returned
                            // URL.
                            if (stripPrefix) {
                                acceUrl = acceUrl.replace(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                            }
                        }
                        String accelerate = result.getJSONObject(decoder.decode(new byte[]{}, new byte[]{})).getString(decoder.decode(new byte[]{}, new byte[]{}));
                        if (stripPrefix) {
                            accelerate = accelerate.replace(decoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
                        }
                        // Request id stored on the task and reported as channel in the completion
                        // report.
                        requestId = result.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // Argument order: the id, then the nested URL as requestInfo, then acceUrl
                        // as accelerateUrl.
                        notifyComplete(requestId, accelerate, acceUrl);
                        // 上报参数格式
                        reportStats(UploadConstants.STAGE_COMPLETE, 0, 0, "", "", startTime, System.currentTimeMillis() - startTime,
                                params.getSourceSize(), params.key, params.getSourceName(), requestId, "", 0, 0);
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                        StringDecoder.decode(new byte[]{}, new byte[]{});
                    } catch (JSONException e) {
                        // Malformed reply: 1006 with level 3.
                        notifyError(1006, e.toString());
                        // 错误上报参数格式
                        reportStats(UploadConstants.STAGE_COMPLETE, 1006, 3, "", e.toString(), startTime, System.currentTimeMillis() - startTime,
                                params.getSourceSize(), params.key, params.getSourceName(), "", "", 0, 0);
                    }
                } else {
                    XorCodec decoder = StringDecoder.DEFAULT;
                    // 错误上报参数格式
                    notifyError(1005, decoder.decode(new byte[]{}, new byte[]{}) + response.code());
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    reportStats(UploadConstants.STAGE_COMPLETE, 1005, response.code(), "", decoder.decode(new byte[]{}, new byte[]{}) + response.code(), startTime, System.currentTimeMillis() - UploadTask.this.startTime,
                            UploadTask.this.params.getSourceSize(), UploadTask.this.params.key, UploadTask.this.params.getSourceName(), "", "", 0, 0);
                    // Thrown after the listener and the report already have the error.
                    throw new IOException("" + response);
                }
            }
        };
        // URL built the same way as in requestCredentials, with retryMode in the middle.
        StringBuilder builder = new StringBuilder();
        TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder, retryMode);
        String url = TextBuilder.appendDecodedAndBuild(decoder, new byte[]{}, new byte[]{}, builder);
        decoder.decode(new byte[]{}, new byte[]{});
        String body;
        try {
            JSONObject json = new JSONObject();
            json.put(decoder.decode(new byte[]{}, new byte[]{}), httpClient.baseUrl);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), appId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
            // Token from the credential reply, null if parseResponse cleared it; JSONObject.put
            // with a null value removes the key instead of storing it.
            json.put(decoder.decode(new byte[]{}, new byte[]{}), token);
            body = json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            body = "";
        }
        final byte[] _m = {};
        final byte[] _mk = {84, 34};
        for (int _i = 0; _i < 16; _i++) {
            _m[_i] ^= _mk[_i % _mk.length];
        }
        RequestBody requestBody = RequestBody.create(MediaType.parse(new String(_m, StandardCharsets.UTF_8)), body);
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.url(url);
        requestBuilder.post(requestBody);
        Request request = requestBuilder.build();
        // Optional lookup of the request host on its own thread, as in requestCredentials.
        if (NetworkProbe.isEnabled()) {
            String host = request.url().host();
            new Thread(new IpLookupTask(httpClient, host)).start();
        }
        // Enqueued; the callback runs on an OkHttp thread.
        httpClient.okHttpClient.newCall(request).enqueue(callback);
    }

    /**
     * Starts a task that repeats every 200 ms after a 200 ms delay, first cancelling any running
     * one so that only one timer exists.
     */
    public final void startProgressTimer()
    {
        if (timerId > 0) {
            TimerTasks.cancelTask(timerId);
            timerId = 0;
        }
        timerId = TimerTasks.scheduleRepeating(new TimerTask() {
            @Override
            public void run() {
                // Ticks do nothing while params is null.
                if (params != null) {
                    long sourceSize = params.getSourceSize();
                    long fileSize = (params.isValid() ? params.getTargetSize() : 0) + sourceSize;
                    // Only steps 0 to 9 and 90 to 99 advance, so from 0 the bar reaches 10 percent
                    // after ten ticks, about two seconds, and from 90 it reaches 100 after ten
                    // more. At other steps ticks post nothing until stopProgressTimer cancels the
                    // timer.
                    if ((progressStep >= 0 && progressStep < 10) ||
                            (progressStep >= 90 && progressStep < 100)) {
                        progressStep++;
                        // Bytes shown for the step: with a total of 5000 and step 91 it posts
                        // 4550. Multiplying before dividing keeps small totals from rounding down
                        // to zero.
                        final long currentStep = progressStep * fileSize / 100;
                        // Progress reaches the listener on the main thread.
                        mainHandler.post(new ProgressNotifier(UploadTask.this, currentStep, fileSize));
                    }
                }
            }
        }, 200, 200);
    }

    /**
     * Does nothing when no timer runs, so notifyError and notifyComplete can call it in any state.
     */
    public final void stopProgressTimer()
    {
        if (timerId > 0) {
            TimerTasks.cancelTask(timerId);
            timerId = 0;
        }
    }

    /**
     * Fills the shared report event and queues it with EventReporter. Callers pass the stage
     * constant as code, the error code as type, a sub-level, an SDK error code or empty string as
     * message, and the error text as tag. Then come the stage start, elapsed ms in endTime, source
     * size in elapsed, entry key in name, source name in version, request id in channel, header
     * text in extra, and two COS timing values in count and limit.
     */
    public void reportStats(int code, int type, int level, String message, String tag, long startTime, long endTime, long elapsed,
                             String name, String version, String channel, String extra, long count, long limit)
    {
        report.code = code;
        report.type = type;
        report.tag = tag;

        report.startTime = startTime;
        report.endTime = endTime;
        report.elapsed = elapsed;
        report.name = name;
        report.version = version;
        report.channel = channel;
        // Mode from the credential reply.
        report.status = uploadMode;
        report.level = level;

        report.message = message;
        // Region is reported in the networkType field.
        report.networkType = region;
        // Upload-stage reports describe the storage endpoint: whether extra hosts exist for
        // hostName, its resolved IP, and the two timing values passed in.
        if (code == UploadConstants.STAGE_UPLOAD) {
            report.count = HostManager.getInstance().hasHosts(hostName) ? 1 : 0;
            report.detail = hostAddress;
            report.sizeBytes = count;
            report.durationMs = limit;
            // A null extra becomes an empty string.
            report.extra = (extra != null) ? extra : "";
        } else {
            // Other stages describe the last HTTP call of the shared client: its connect time and
            // whole call time, each measured from call start in milliseconds.
            report.count = HostManager.getInstance().hasHosts(UploadConstants.RETRY_MODE_FIRST) ? 1 : 0;
            report.detail = httpClient.remoteAddress;
            report.sizeBytes = httpClient.cache.connectTime - httpClient.cache.callStartTime;
            report.durationMs = httpClient.cache.callEndTime - httpClient.cache.callStartTime;
            report.extra = "";
        }
        // 1 when acceleration is on.
        report.flags = accelerate ? 1 : 0;
        report.model = appId;
        final byte[] _g = {8};
        final byte[] _k = {51, 117};
        for (int _i = 0; _i < _g.length; _i++) {
            _g[_i] ^= _k[_i % _k.length];
        }
        // Source modification time and lastTime joined by a short separator.
        report.osName = String.valueOf(params.getSourceLastModified()) + new String(_g, StandardCharsets.UTF_8) + String.valueOf(lastTime);
        report.osVersion = token;

        EventReporter.getInstance(appContext).enqueue(report);
        // An extra final event is queued for every error and for a successful COMPLETE stage; the
        // condition amounts to type != 0 or code equal to STAGE_COMPLETE.
        if ((type == 0 && code == UploadConstants.STAGE_COMPLETE) || type != 0) {
            // Built from report with its code changed to CODE_FINAL_REPORT.
            final EventReporter.ReportEvent reportClone = new EventReporter.ReportEvent(report);
            reportClone.code = UploadConstants.CODE_FINAL_REPORT;
            EventReporter.getInstance(appContext).enqueue(reportClone);
        }
    }

    /**
     * Runs the upload setup on a new thread, so the synchronous probe and the request building do
     * not run on the caller's thread. Setup failures of any kind end in a 1003 report, a listener
     * error and a cleared cache entry.
     */
    public final void startUpload()
    {
        new Thread() {
            @Override
            public void run() {
                // Start of the upload stage, for the elapsed times in the reports.
                startTime = System.currentTimeMillis();

                XorCodec decoder = StringDecoder.DEFAULT;
                decoder.decode(new byte[]{}, new byte[]{});
                decoder.decode(new byte[]{}, new byte[]{});
                String objectKey = UploadTask.this.objectKey;
                decoder.decode(new byte[]{}, new byte[]{});
                String uploadPath = UploadTask.this.uploadPath;
                decoder.decode(new byte[]{}, new byte[]{});
                String sourcePath = UploadTask.this.params.sourcePath;

                try {
                    // 验证缓存有效性：URL不为空 + 修改时间一致
                    long probeCosUsed = 0, probeCosTotal = 0;
                    boolean needProbeCos = true;
                    // The probe is skipped only when caching is on, a URL is cached, and both
                    // cached times are nonzero and equal to the entry's current source and target
                    // modification times; any change to either file forces a new probe.
                    if (UploadTask.this.cacheEnabled && !TextUtils.isEmpty(UploadTask.this.cachedUrl) &&
                            UploadTask.this.params != null && UploadTask.this.cachedFileLength != 0 &&
                            UploadTask.this.cachedFileLength == UploadTask.this.params.getSourceLastModified() &&
                            UploadTask.this.cachedModifiedTime != 0 && UploadTask.this.cachedModifiedTime == UploadTask.this.params.getTargetLastModified()
                       ) {
                        needProbeCos = false;
                    }

                    if (needProbeCos) {
                        // The probe runs synchronously on this thread, with acceleration matching
                        // the service and a timing object attached.
                        wb0.j_2 probeRequest = new wb0.j_2(UploadTask.this.objectKey, UploadTask.this.uploadPath);
                        probeRequest.g = UploadTask.this.accelerate;
                        qc0.a_2 durationStats = new qc0.a_2();
                        probeRequest.e = durationStats;
                        wb0.k_2 probeResult = UploadTask.this.transferManager.h(probeRequest);
                        // Timing values kept for the upload-stage report when the probe ran.
                        probeCosUsed = durationStats.e();
                        probeCosTotal = durationStats.g();
                        UploadTask.this.cachedUrl = (String) probeResult.e.f;
                        // The token and the new URL are cached under the source path.
                        UploadTask.this.saveCache(UploadTask.this.params.sourcePath, UploadTask.this.token, UploadTask.this.cachedUrl);
                    }
                    // Either the cached URL or the one just probed is attached to the upload
                    // request.
                    String uploadUrl = UploadTask.this.cachedUrl;

                    // The transfer config and builder are rebuilt on every run from the current
                    // transferManager.
                    UploadTask.this.transferConfig = new ac0.p_2(new ac0.p_2.a_2());
                    UploadTask.this.taskBuilder = new ac0.q_2(UploadTask.this.transferManager, UploadTask.this.transferConfig);

                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    // Source paths with one fixed prefix are given to the request as a Uri; any
                    // other path is given as a plain file path. Both branches otherwise set the
                    // same fields.
                    if (sourcePath.startsWith(decoder.decode(new byte[]{}, new byte[]{}))) {
                        ac0.f_2 request = new ac0.f_2(UploadTask.this.taskBuilder.a, null, objectKey, uploadPath);
                        request.q = Uri.parse(sourcePath);
                        request.u = uploadUrl;
                        request.n = UploadTask.this.taskBuilder.b.a;
                        request.t = UploadTask.this.taskBuilder.b.b;
                        request.m();
                        UploadTask.this.uploadRequest = request;
                    } else {
                        ac0.f_2 request = new ac0.f_2(UploadTask.this.taskBuilder.a, null, objectKey, uploadPath);
                        request.o = sourcePath;
                        request.u = uploadUrl;
                        request.n = UploadTask.this.taskBuilder.b.a;
                        request.t = UploadTask.this.taskBuilder.b.b;
                        request.m();
                        UploadTask.this.uploadRequest = request;
                    }
                    ac0.a_2 task = UploadTask.this.uploadRequest;
                    // SDK progress is mapped into 10 to 90 percent of the total.
                    task.g = new ub0.a_2() {
                        @Override
                        public void onProgress(long complete, long target) {
                            // For a valid entry the total also counts the target file.
                            final long fileSize = UploadTask.this.params.isValid() ? target + UploadTask.this.params.getTargetSize() : target;

                            // The first real event stops the startup timer; later ones leave the
                            // timer alone.
                            if (!progressStarted) {
                                UploadTask.this.stopProgressTimer();
                                progressStarted = true;
                            }
                            // When the transfer reports everything sent, the bar jumps to 90 and
                            // the timer crawls to 100 while registration runs.
                            if (complete >= fileSize) { // 上传完成，剩下的拖进度条进行
                                progressStep = 90;
                                UploadTask.this.startProgressTimer();
                            } else {
                                // Example: a total of 1000 with 500 done gives 100 plus 400, so
                                // 500 is shown. For a valid entry the total includes the target
                                // size, so complete alone stays below it and this branch keeps
                                // handling the events.
                                long current = 10L * fileSize / 100L + complete * 80L / 100L;
                                mainHandler.post(new ProgressNotifier(UploadTask.this, current, fileSize));
                            }
                        }
                    };
                    // A phase sample is attached only when the probe was skipped; otherwise the
                    // probe's timings are reported.
                    qc0.c_2 phaseSample = null;
                    if (!needProbeCos) {
                        phaseSample = new qc0.c_2();
                        task.l = phaseSample;
                    }
                    long cosTotal, cosUsed;
                    if (phaseSample != null) {
                        cosTotal = (long) (phaseSample.b * 1000.0);
                        cosUsed = (long) (phaseSample.c * 1000.0);
                    } else {
                        cosTotal = probeCosTotal;
                        cosUsed = probeCosUsed;
                    }
                    // Copied into finals so the result callbacks below can report them.
                    final long reportTotal = cosTotal;
                    final long reportUsed = cosUsed;
                    task.h = new ub0.b_2() {
                        @Override
                        public void a(vb0.a_2 request, vb0.b_2 response) {
                            // First value of one response header, reported as extra.
                            String extra = UploadTask.getFirstHeader(UploadTask.this, response);

                            // 缓存清除本次执行结果
                            UploadTask.this.saveCache(UploadTask.this.params.sourcePath, "", "");

                            // 上报参数格式
                            reportStats(UploadConstants.STAGE_UPLOAD, 0, 0, "", "", startTime, System.currentTimeMillis() - UploadTask.this.startTime,
                                    UploadTask.this.params.getSourceSize(), UploadTask.this.params.key, UploadTask.this.params.getSourceName(), "", extra, reportTotal, reportUsed);
                            XorCodec decoder = StringDecoder.DEFAULT;
                            decoder.decode(new byte[]{}, new byte[]{});
                            decoder.decode(new byte[]{}, new byte[]{});
                            String objectKey = UploadTask.this.objectKey;
                            decoder.decode(new byte[]{}, new byte[]{});
                            String uploadPath = UploadTask.this.uploadPath;
                            decoder.decode(new byte[]{}, new byte[]{});
                            String sourcePath = UploadTask.this.params.sourcePath;
                            decoder.decode(new byte[]{}, new byte[]{});
                            long sourceSize = UploadTask.this.params.getSourceSize();
                            decoder.decode(new byte[]{}, new byte[]{});
                            decoder.decode(new byte[]{}, new byte[]{});

                            // A valid entry continues with a resume request for the second part,
                            // using uploadId and targetPath, and its results go to
                            // ResumeRequestListener and ResumeResultCallback. Any other entry
                            // registers the upload right away, starting at the first retry stage.
                            if (UploadTask.this.params.isValid()) {
                                // The resume step gets its own start time.
                                startTime = System.currentTimeMillis();
                                final wb0.p_2 resumeUploadRequest =
                                        new wb0.p_2(UploadTask.this.objectKey, UploadTask.this.uploadId, UploadTask.this.params.targetPath);
                                resumeUploadRequest.q = new ResumeRequestListener(UploadTask.this);
                                resumeUploadRequest.g = UploadTask.this.accelerate;
                                qc0.a_2 resumeTiming = new qc0.a_2();
                                resumeUploadRequest.e = resumeTiming;
                                tb0.b_2 service = UploadTask.this.transferManager;
                                ResumeResultCallback resumeResultCallback = new ResumeResultCallback(UploadTask.this, resumeTiming);
                                vb0.b_2 resumeResponse = new wb0.q_2();
                                resumeResponse.d = service.e(resumeUploadRequest);
                                service.i(resumeUploadRequest, resumeResponse, resumeResultCallback);
                            } else {
                                // response here is the SDK response, kept for requestUploadId's
                                // retries.
                                UploadTask.this.requestUploadId(response, UploadConstants.RETRY_MODE_FIRST);
                            }
                        }

                        @Override
                        public void c(vb0.a_2 request, CosXmlClientException clientException, CosXmlServiceException serviceException) {
                            // Client-side error: with no network the listener gets a fixed 1003
                            // message; with a network and no earlier error it gets the SDK message
                            // and the cache entry is cleared. If errorReported is already set,
                            // only the report is sent.
                            if (clientException != null) {
                                XorCodec decoder = StringDecoder.DEFAULT;
                                decoder.decode(new byte[]{}, new byte[]{});
                                decoder.decode(new byte[]{}, new byte[]{});
                                clientException.getMessage();

                                if (!DeviceInfo2.isNetworkConnected(UploadTask.this.appContext)) {
                                    UploadTask.this.notifyError(1003, decoder.decode(new byte[]{}, new byte[]{}));
                                } else if (!UploadTask.this.errorReported) {
                                    UploadTask.this.notifyError(1003, decoder.decode(new byte[]{}, new byte[]{}) + clientException.getMessage());
                                    UploadTask.this.saveCache(UploadTask.this.params.sourcePath, "", "");
                                }

                                // 上报参数格式
                                reportStats(UploadConstants.STAGE_UPLOAD, 1003, 0, String.valueOf(clientException.errorCode),
                                        decoder.decode(new byte[]{}, new byte[]{}) + clientException.getMessage(), startTime, System.currentTimeMillis() - UploadTask.this.startTime,
                                        UploadTask.this.params.getSourceSize(), UploadTask.this.params.key, UploadTask.this.params.getSourceName(), "", "", 0, 0);
                            }

                            // Service error: always reported with the SDK error code and the
                            // request id.
                            if (serviceException != null) {
                                XorCodec decoder = StringDecoder.DEFAULT;
                                decoder.decode(new byte[]{}, new byte[]{});
                                decoder.decode(new byte[]{}, new byte[]{});
                                serviceException.toString();

                                // 上报参数格式
                                reportStats(UploadConstants.STAGE_UPLOAD, 1003, 0,
                                        (serviceException.getErrorCode() != null) ? serviceException.getErrorCode() : "",
                                        decoder.decode(new byte[]{}, new byte[]{}) + serviceException.getMessage(), startTime, System.currentTimeMillis() - UploadTask.this.startTime,
                                        UploadTask.this.params.getSourceSize(), UploadTask.this.params.key, UploadTask.this.params.getSourceName(), "", serviceException.getRequestId(), reportTotal, reportUsed);
                                // One specific error code, compared case-insensitively, restarts
                                // from credentials: the progress timer runs again, startTime and
                                // lastTime are reset, and requestCredentials is called with the
                                // current entry and token. Any other code notifies 1003 and clears
                                // the cache.
                                if (serviceException.getErrorCode() != null &&
                                        serviceException.getErrorCode().equalsIgnoreCase(decoder.decode(new byte[]{}, new byte[]{}))) {
                                    final FileEntry signParams = UploadTask.this.params;
                                    final String signToken = UploadTask.this.token;
                                    startProgressTimer();
                                    startTime = lastTime = System.currentTimeMillis();
                                    requestCredentials(signParams, signToken, UploadConstants.RETRY_MODE_FIRST);
                                } else {
                                    UploadTask.this.notifyError(1003, decoder.decode(new byte[]{}, new byte[]{}) + serviceException.getMessage());
                                    UploadTask.this.saveCache(UploadTask.this.params.sourcePath, "", "");
                                }
                            }
                        }
                    };

                    ac0.a_2.m.b(task, null, task.f, task.e, 4);
                    ac0.a_2 stateTask = UploadTask.this.uploadRequest;
                    // State listener: after a reported error, the next PAUSED state sends error
                    // 1017 once, because both flags are cleared before notifying.
                    stateTask.i = new ac0.r_2() {
                        public void a(TransferState state) {
                            if (UploadTask.this.errorReported && state == TransferState.PAUSED) {
                                UploadTask.this.resumed = false;
                                UploadTask.this.errorReported = false;
                                final byte[] _g = {};
                                final byte[] _k = {-50, 44};
                                for (int _i = 0; _i < 36; _i++) {
                                    _g[_i] ^= _k[_i % _k.length];
                                }
                                UploadTask.this.notifyError(1017, new String(_g, StandardCharsets.UTF_8));
                            }
                        }
                    };
                    ac0.a_2.m.b(stateTask, stateTask.j, null, null, 4);

                } catch (Exception e) {
                    // Any setup exception, including a failed probe, is reported as a 1003 upload
                    // error, passed to the listener, and clears the cache entry.
                    decoder.decode(new byte[]{}, new byte[]{});
                    decoder.decode(new byte[]{}, new byte[]{});
                    e.toString();
                    // 上报参数格式
                    reportStats(UploadConstants.STAGE_UPLOAD, 1003, 0, decoder.decode(new byte[]{}, new byte[]{}),
                            decoder.decode(new byte[]{}, new byte[]{}) + e.getMessage(), startTime, System.currentTimeMillis() - UploadTask.this.startTime,
                            UploadTask.this.params.getSourceSize(), UploadTask.this.params.key, UploadTask.this.params.getSourceName(), "", "", 0, 0);
                    notifyError(1003, decoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
                    // With the entry cleared, the next run probes again.
                    UploadTask.this.saveCache(UploadTask.this.params.sourcePath, "", "");
                }
            }
        }.start();
    }
}
