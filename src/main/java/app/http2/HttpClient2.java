/*
 * Sends HTTP requests described by HttpMsg through HttpURLConnection and passes each response to
 * the message's callback as a stream, a string or a byte array. A RequestTask prepares its message
 * and signs it when required. It then calls execute2 in a loop bounded by the message's retry
 * counters and reports the outcome through the callback. execute2 writes the body for POST and
 * PUT, follows 301 and 302 responses by storing the new target in msg.redirectUrl, and delivers
 * 200, 206 and 304 responses through deliverBody. A finishing task removes its entry from the
 * tasks map while holding that map's lock.
 */
package app.http2;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beldetia.common.apisex.RequestSigner;
import com.beldetia.common.http.HttpMsg;
import com.beldetia.common.http.RespErrCodeException;

import app.cos.net.CosClient;
import app.session.ApiClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.SoftReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class HttpClient2 {

    /**
     * Encodes string request bodies, and is the fallback when a text response has no Content-Type
     * or no charset parameter.
     */
    public static final String defaultCharset = xorDecode(new byte[]{}, new byte[]{57, -34});
    /**
     * Keyed by request id; RequestTask.run removes entries while locking this map, so any
     * concurrent access elsewhere needs the same lock.
     */
    public final Map<Integer, RequestTask> tasks = new HashMap<>();
    public boolean enabled = true;
    public static HttpClient2 instance = null;

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static HttpClient2 getInstance() {
        if (instance == null) {
            synchronized (HttpClient2.class) {
                if (instance == null) {
                    instance = new HttpClient2();
                }
            }
        }
        return instance;
    }

    /**
     * Makes one request, looping only to follow redirects. It returns once the body is delivered
     * or cancellation is reported, and throws on failure so RequestTask can decide on a retry.
     */
    public static void execute2(HttpMsg msg) throws Exception {
        InputStream in = null;
        HttpURLConnection conn = null;
        OutputStream os = null;
        HttpMsg.Callback callBack = msg.callback;

        // Restarts at zero on every call, whereas msg.redirectUrl keeps the last target for later
        // retries as well.
        int relocationCount = 0;
        while (true) {
            // Set on redirect so the finally block skips cleanup; the old stream and connection
            // are already closed by then.
            boolean isRelocation = false;
            try {
                conn = openConnection2(msg);
                if (msg.canceled) {
                    msg.notifyCanceled(null);
                    return;
                }

                // For POST and PUT, getOutputStream opens the connection itself, so afterConnect
                // runs before the body is written; other methods connect explicitly.
                if ((msg.getMethod() == HttpMsg.Method.POST)
                        || (msg.getMethod() == HttpMsg.Method.PUT)) {
                    os = conn.getOutputStream();
                    callBack.afterConnect();
                    writeRequestBody(os, msg);
                } else {
                    conn.connect();
                    callBack.afterConnect();
                }
                callBack.beforeReadContent();
                int responseCode = conn.getResponseCode();

                // getResponseCode blocks until the status line arrives, so a cancellation set
                // during that wait is caught here.
                if (msg.canceled) {
                    msg.notifyCanceled(null);
                    return;
                }
                switch (responseCode) {
                    case HttpURLConnection.HTTP_MOVED_TEMP:
                    case HttpURLConnection.HTTP_MOVED_PERM:
                        // 重定向次数用尽
                        if (relocationCount >= 5) {
                            throw new RespErrCodeException(responseCode, null);
                        }
                        // 获取重定向的地址
                        String location = conn.getHeaderField(xorDecode(new byte[]{}, new byte[]{103, 0}));

                        // A redirect without this header value becomes an error below instead of
                        // being followed.
                        if (location != null) {
                            try {
                                if (os != null) {
                                    os.close();
                                }
                                conn.disconnect();
                            } catch (Exception e) {
                                // 关闭旧连接失败不影响重定向
                            }
                            // resolveUrl gets the location, its parsed port and the current
                            // target, which is the previous redirect address if one exists, else
                            // msg.url.
                            short port = ApiClient.parsePort(location);
                            // 拼接url
                            String redirectedUrl = msg.redirectUrl;
                            if (redirectedUrl == null) {
                                redirectedUrl = msg.url;
                            }
                            redirectedUrl = ApiClient.resolveUrl(location, port, redirectedUrl);
                            // Kept on msg so the next pass, and any later retry, connects here
                            // through openConnection2.
                            msg.redirectUrl = redirectedUrl;
                            relocationCount++;
                            isRelocation = true;
                            // Leaves only the switch, so the while loop opens a fresh connection;
                            // after five followed redirects a sixth 301 or 302 throws.
                            break;
                        }
                        throw new RespErrCodeException(responseCode,
                                xorDecode(new byte[]{}, new byte[]{123, -47}));
                    case HttpURLConnection.HTTP_OK:
                    case HttpURLConnection.HTTP_PARTIAL:
                    case HttpURLConnection.HTTP_NOT_MODIFIED:
                        // Keys start at index 1 because index 0 is the status line, which has a
                        // null key; repeated header names collapse into the single value
                        // getHeaderField returns for that name.
                        HashMap<String, String> headMap = new HashMap<>();
                        int i = 1;
                        while (true) {
                            String fieldKey = conn.getHeaderFieldKey(i++);
                            if (fieldKey == null) {
                                break;
                            }
                            String fieldValue = conn.getHeaderField(fieldKey);
                            headMap.put(fieldKey, fieldValue);
                        }

                        // This is -1 when the server sends no length; only STREAM responses pass
                        // this value on.
                        int contentLength = conn.getContentLength();
                        in = conn.getInputStream();
                        // The finally block closes this stream when execute2 returns, so
                        // onStreamResponse must finish reading it before it returns.
                        if (msg.responseType == HttpMsg.ResponseType.STREAM) {
                            deliverBody(callBack, msg, responseCode, headMap,
                                    contentLength, in);
                        } else {
                            // TEXT and BINARY bodies are read fully into memory; a 304 has no body
                            // and is thrown as an error below.
                            if (responseCode != HttpURLConnection.HTTP_NOT_MODIFIED) {
                                ByteArrayOutputStream outPut = new ByteArrayOutputStream();
                                byte[] buffer = new byte[1024];
                                int len;
                                while ((len = in.read(buffer)) >= 0) {
                                    outPut.write(buffer, 0, len);
                                }
                                outPut.flush();
                                byte[] responseDataRaw = outPut.toByteArray();
                                // The callback gets the number of bytes actually read, not the
                                // Content-Length header.
                                int responseDataRawLen = responseDataRaw.length;
                                if (msg.responseType == HttpMsg.ResponseType.TEXT) {
                                    // parseCharset also falls back to this default when the
                                    // Content-Type has no usable charset.
                                    String charsetName = defaultCharset;
                                    if (conn.getContentType() != null) {
                                        charsetName = parseCharset(conn.getContentType());
                                    }
                                    deliverBody(
                                            callBack,
                                            msg,
                                            responseCode,
                                            headMap,
                                            responseDataRawLen,
                                            new String(
                                                    responseDataRaw,
                                                    charsetName
                                            )
                                    );
                                } else if (msg.responseType == HttpMsg.ResponseType.BINARY) {
                                    deliverBody(callBack, msg, responseCode,
                                            headMap, responseDataRawLen,
                                            responseDataRaw);
                                }
                            } else {
                                // Checked first so that a canceled 304 is reported as canceled,
                                // not as an error.
                                if (msg.canceled) {
                                    msg.notifyCanceled(null);
                                    return;
                                }
                                throw new RespErrCodeException(responseCode, null);
                            }
                        }
                        return;
                    // Any other status, including 4xx and 5xx, is thrown with its code for
                    // RequestTask to judge whether to retry.
                    default:
                        throw new RespErrCodeException(responseCode, null);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
                throw e1;
            } finally {
                // Runs on every exit from the try, including the redirect break, hence the flag
                // check.
                if (!isRelocation) {
                    if (os != null) {
                        try {
                            os.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (in != null) {
                        try {
                            in.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }
    }

    /**
     * Picks the callback by the runtime type of content; null or any other type gets no callback,
     * and a canceled message gets notifyCanceled instead.
     */
    public static void deliverBody(HttpMsg.Callback callBack,
                                   HttpMsg msg, int responseCode,
                                   HashMap<String, String> headMap, int contentLength,
                                   Object content) {
        if (msg.canceled) {
            msg.notifyCanceled(null);
            return;
        }

        if (content instanceof InputStream) {
            callBack.onStreamResponse(responseCode, headMap,
                    contentLength, (InputStream) content, 1);
        } else if (content instanceof String) {
            callBack.onTextResponse(responseCode, headMap,
                    contentLength, (String) content, 1);
        } else if (content instanceof byte[]) {
            callBack.onBinaryResponse(responseCode, headMap,
                    contentLength, (byte[]) content, 1);
        }
    }

    /**
     * Builds the connection without connecting; the target is msg.redirectUrl unless empty, else
     * msg.url. Both timeouts are 20,000 ms, and their expiry raises SocketTimeoutException, which
     * RequestTask does not retry.
     */
    public static HttpURLConnection openConnection2(HttpMsg msg)
            throws MalformedURLException, IOException {

        String url = msg.redirectUrl;
        if (TextUtils.isEmpty(url)) {
            url = msg.url;
        }
        URL mUrl = new URL(url);
        HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
        conn.setRequestMethod(msg.getMethod().name());
        if ((HttpMsg.Method.POST.equals(msg.getMethod()))
                || (HttpMsg.Method.PUT.equals(msg.getMethod()))) {
            conn.setDoOutput(true);
        }
        conn.setDoInput(true);
        conn.setConnectTimeout(20 * 1000);
        conn.setReadTimeout(20 * 1000);
        Map<String, String> headMap = msg.headers;
        if ((headMap != null) && (headMap.size() > 0)) {
            for (Map.Entry<String, String> entry : headMap.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return conn;
    }

    /**
     * content, encoded with defaultCharset, wins when useBytes is false and content is non-empty;
     * otherwise bytes is written if non-empty, and with both empty the body stays empty.
     */
    public static void writeRequestBody(OutputStream os, HttpMsg msg)
            throws UnsupportedEncodingException, IOException {
        if (msg.useBytes) {
        } else { // content优先
            if ((msg.content != null) && (msg.content.length() > 0)) {
                os.write(msg.content.getBytes(defaultCharset));
                return;
            }
        }
        if ((msg.bytes != null) && (msg.bytes.length > 0)) {
            os.write(msg.bytes);
        }
    }

    /**
     * Returns the trimmed value after the separator in the first matching parameter; null input,
     * no match or a blank value yields defaultCharset.
     */
    public static String parseCharset(String contentType) {
        String defultCharset = defaultCharset;
        if (contentType != null) {
            String[] params = contentType.split(xorDecode(new byte[]{67}, new byte[]{120, 42}));
            if ((params != null) && (params.length > 0)) {
                for (String param : params) {
                    if (param.contains(CosClient.decoderK.decode(new byte[]{}, new byte[]{}))
                            && param.contains(CosClient.decoderK.decode(new byte[]{}, new byte[]{}))) {
                        String[] array = param.split(CosClient.decoderK.decode(new byte[]{}, new byte[]{}));
                        // A match with no value part is skipped and the search goes on to the next
                        // parameter.
                        if ((array != null) && (array.length > 1)) {
                            if ((array[1] == null) || (array[1].trim().equals(""))) {
                                defultCharset = defaultCharset;
                            } else {
                                defultCharset = array[1].trim();
                            }
                            return defultCharset;
                        }
                    }
                }
            }
        }
        return defultCharset;
    }

    // 按位异或还原字符串，密钥循环使用
    private static String xorDecode(byte[] data, byte[] key) {
        // Changes data in place; k wraps at key.length, so 5 data bytes with a 2-byte key use key
        // indices 0, 1, 0, 1, 0.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * The message is held by SoftReference, so it can be reclaimed before the task runs; process
     * then gets null and does nothing.
     */
    public class RequestTask implements Runnable {

        public final int requestId;
        @NonNull
        public final SoftReference<HttpMsg> msgRef;

        public RequestTask(int requestId, HttpMsg msg) {
            this.requestId = requestId;
            this.msgRef = new SoftReference<>(msg);
        }

        @Nullable
        public HttpMsg getMsg() {
            return msgRef.get();
        }

        /**
         * Order: cancel check, prepare and optional signing, beforeSend, the attempts, afterSend,
         * then an error callback if no attempt succeeded. A prepare or signing failure goes to
         * onPrepareError and nothing is sent.
         */
        public final void process(@Nullable HttpMsg msg) {
            if (msg == null) {
                return;
            }
            if (msg.canceled) {
                msg.notifyCanceled(null);
                return;
            }
            try {
                msg.prepare();
                if (RequestSigner.shouldSign(msg)) {
                    RequestSigner.sign(msg, msg.signParams);
                }
            } catch (Exception e) {
                HttpMsg.Callback errorCallback = msg.callback;
                if (errorCallback != null) {
                    errorCallback.onPrepareError(e);
                }
                return;
            }

            HttpMsg.Callback callback = msg.callback;
            if (callback != null) {
                callback.beforeSend();
            }

            boolean success = false;
            Exception lastException = null;
            // Retryable failures raise msg.retryCount. Starting from 0 with maxRetry 2, up to
            // three attempts run: counts 0, 1 and 2 pass the check, and the third failure makes
            // the count 3. The count stays on msg across later processing.
            while (msg.retryCount <= msg.maxRetry && success == false) {
                try {
                    execute2(msg);
                    success = true;
                } catch (Exception ex) {
                    lastException = ex;
                    // Socket timeouts, ProtocolException, other interrupted I/O, handshake
                    // certificate failures, unverified peers and non-I/O exceptions stop the loop.
                    // A RespErrCodeException at 400 or above and other IOExceptions are retried. A
                    // RespErrCodeException below 400, such as a 304, falls through to the later
                    // checks.
                    boolean needRetry;
                    if (ex instanceof SocketTimeoutException) {
                        needRetry = false;
                    } else if (ex instanceof RespErrCodeException
                            && ((RespErrCodeException) ex).getErrCode() >= 400) {
                        needRetry = true;
                    } else if (ex instanceof IOException) {
                        IOException ioEx = (IOException) ex;
                        if (ioEx instanceof ProtocolException) {
                            needRetry = false;
                        } else if (ioEx instanceof InterruptedIOException) {
                            needRetry = (ioEx instanceof SocketTimeoutException);
                        } else if ((ioEx instanceof SSLHandshakeException && ioEx.getCause() instanceof CertificateException)
                                || (ioEx instanceof SSLPeerUnverifiedException)) {
                            needRetry = false;
                        } else {
                            needRetry = true;
                        }
                    } else {
                        needRetry = false;
                    }
                    // 可重试异常
                    if (needRetry) {
                        CosClient.decoderK.decode(new byte[]{}, new byte[]{});
                        CosClient.decoderK.decode(new byte[]{}, new byte[]{});
                        CosClient.decoderK.decode(new byte[]{}, new byte[]{});
                        CosClient.decoderK.decode(new byte[]{}, new byte[]{});
                        // Raised before onRetry, so the callback gets the number of the retry
                        // about to run.
                        int retryCount = ++msg.retryCount;
                        if (callback != null) {
                            callback.onRetry(retryCount, msg.maxRetry);
                        }
                        continue;
                    } else {
                        break;
                    }
                }
            }

            // Runs once after all attempts, successful or not, and before any error callback.
            if (callback != null) {
                callback.afterSend();
            }

            if (!success) {
                if (callback != null) {
                    // If retryCount already exceeds maxRetry, no attempt runs and onError receives
                    // null.
                    if (lastException != null && lastException instanceof SocketTimeoutException) {
                        callback.onSocketTimeOut(lastException);
                    } else {
                        callback.onError(lastException);
                    }
                }
            }
        }

        @Override
        public void run() {
            try {
                // Removal in finally takes the entry out even when process or a callback throws.
                process(msgRef.get());
            } finally {
                synchronized (HttpClient2.this.tasks) {
                    HttpClient2.this.tasks.remove(requestId);
                }
            }
        }

    }

    /**
     * A null KeyStore makes the factory use the platform's default trust store; the first trust
     * manager it returns is cast and returned.
     */
    public final X509TrustManager getTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        String defaultAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(defaultAlgorithm);
        trustManagerFactory.init((KeyStore) null);
        TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();
        return (X509TrustManager) trustManagers[0];
    }
}
