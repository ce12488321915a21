/*
 * Sends HTTP requests described by request objects and reports each outcome through a two-method
 * callback. The public entry a(...) picks the path on every call: a blocking HttpURLConnection
 * path in c(...), or, when setting fh is true, a queued path in b(...) whose responses are handled
 * later by the inner b_3 consumer. Both paths run the same steps: they validate the request, check
 * the URL prefix, may rewrite the base URL, append query parameters (packed into one encrypted
 * parameter when n() is set), may gzip a large body, and track an event for any values that could
 * not be encrypted. On a 200–399 status the body is measured into an optional a_2 holder,
 * decrypted if needed and converted by the shared parse helper. Other statuses and exceptions
 * become error callbacks with numeric codes. The dispatcher field d is the only mutable instance
 * state shared across calls.
 */
package com.applovin.impl.sdk.network;

import androidx.core.util.Consumer;

import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.v_2;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.StringUtils;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.utils.s_2;
import com.applovin.impl.sdk.utils.t_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.SAXException;

import app.crash.ViewUtils;
import app.text.TextBuilder;
import app.util.CryptoTables;

public class b_2 {
    /**
     * Holds the result of sdkCore.D(), read once in the constructor. Every log line goes through
     * it, and each is built only after the static v_2.a() check passes.
     */
    private final v_2 c;
    private final n_2 b;
    // Host and path suffixes for which the full URL is logged
    private static final List<String> a;
    /**
     * Stays null until a(...) first sees setting fh true, then is created and started once. b(...)
     * calls d.enqueue directly, so it depends on a(...) having set this first.
     */
    private RequestDispatcher d;

    static {
        // Arrays.asList gives a fixed-size list of three suffixes. StringUtils.endsWith compares
        // each request's host-and-path against it, and a match decides whether the attempt log
        // shows the full URL or only host and path.
        a = Arrays.asList(
                CryptoTables.strings.decode(new byte[]{}, new byte[]{}),
                CryptoTables.strings.decode(new byte[]{}, new byte[]{}),
                CryptoTables.strings.decode(new byte[]{}, new byte[]{}));
    }

    /**
     * Keeps the core for settings lookups and the services used below, and caches its logger so
     * later calls skip the D() call.
     */
    public b_2(n_2 sdkCore) {
        b = sdkCore;
        c = sdkCore.D();
    }

    /**
     * Creates and configures the connection without connecting it. The network exchange starts on
     * the first getOutputStream or getResponseCode call in c(...).
     */
    private HttpURLConnection a(String endpoint, String method,
            Map<String, String> headers, int timeoutMs) throws IOException {
        URL url = new URL(endpoint);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setRequestMethod(method);

        // A negative timeout means the configured default. With timeoutMs = -1, connect uses
        // setting cV and read uses cW; with 5000, both are 5000 ms. Zero passes through, and
        // HttpURLConnection treats zero as waiting without limit.
        int connectTimeout = timeoutMs < 0 ? b.a(com.applovin.impl.sdk.c.b_2.cV).intValue() : timeoutMs;
        conn.setConnectTimeout(connectTimeout);

        int readTimeout = timeoutMs < 0 ? b.a(com.applovin.impl.sdk.c.b_2.cW).intValue() : timeoutMs;
        conn.setReadTimeout(readTimeout);

        // Caching is turned off both as the default and for this connection, so each call reaches
        // the network. Redirects are followed automatically, so a 3xx status only reaches the code
        // below when HttpURLConnection does not follow it, e.g. a switch between http and https.
        conn.setDefaultUseCaches(false);
        conn.setAllowUserInteraction(false);
        conn.setUseCaches(false);
        conn.setInstanceFollowRedirects(true);
        conn.setDoInput(true);

        // A null or empty header map is skipped. setRequestProperty replaces any earlier value for
        // the same key, so each header name ends up with a single value.
        if (headers != null && headers.size() > 0) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                conn.setRequestProperty(entry.getKey(), entry.getValue());
            }
        }
        return conn;
    }

    /**
     * Maps an exception to an error code when no HTTP status was received. The order of tests
     * matters: UnknownHostException and SocketTimeoutException are both IOException subclasses, so
     * testing IOException first would turn both into -100. Anything else, including runtime
     * exceptions, yields -1.
     */
    private int a(Throwable throwable) {
        int code = -1; // Unspecified error
        if (throwable instanceof UnknownHostException) {
            code = -1009; // Host could not be resolved
        } else if (throwable instanceof SocketTimeoutException) {
            code = -1001; // Timed out
        } else if (throwable instanceof IOException) {
            code = -100; // Other I/O failure
        } else if (throwable instanceof JSONException) {
            code = -104; // JSON error
        }
        return code;
    }

    /**
     * Runs the whole request on the caller's thread and reports through the callback before
     * returning. If the callback itself throws, the surrounding catch blocks may call the callback
     * again with an error.
     */
    private <T> void c(final com.applovin.impl.sdk.network.c_2<T> request, a_2 stats, c_2<T> callback) {
        // A null request, URL, method or callback is treated as a programming error. It throws
        // IllegalArgumentException instead of reaching the callback, and the checks run in that
        // order.
        if (request == null) {
            throw new IllegalArgumentException(CryptoTables.decode(new byte[]{}, new byte[]{}));
        }

        String endpoint = request.a(); // Request URL
        final String method = request.b(); // HTTP method

        if (endpoint == null) {
            throw new IllegalArgumentException(CryptoTables.decode(new byte[]{}, new byte[]{}));
        }

        if (method == null) {
            throw new IllegalArgumentException(CryptoTables.decode(new byte[]{}, new byte[]{}));
        }

        if (callback == null) {
            throw new IllegalArgumentException(CryptoTables.decode(new byte[]{}, new byte[]{}));
        }

        // Reject URLs without the expected prefix
        final String lowercaseEndpoint = endpoint.toLowerCase();
        // The prefix check is case-insensitive because it runs on the lowercased URL, while the
        // original casing is kept for the request itself.
        if (!lowercaseEndpoint.startsWith(CryptoTables.decode(new byte[]{}, new byte[]{}))) {
            StringBuilder builder = new StringBuilder();
            ViewUtils.appendDecoded(new byte[]{}, new byte[]{}, builder, endpoint);
            String url = TextBuilder.appendDecoded(new byte[]{}, new byte[]{}, builder);
            v_2.i(CryptoTables.decode(new byte[]{}, new byte[]{}), url);
            // -900 goes to the error callback with the built text as both log text and message. No
            // connection is opened and the stats holder stays untouched.
            callback.a(-900, url, null);
            return;
        }

        // Optionally rewrite part of the URL
        boolean shouldReplaceBaseUrl = b.a(com.applovin.impl.sdk.c.b_2.cX);
        // Runs only when setting cX is on and the URL lacks a marker substring. String.replace
        // rewrites every occurrence of the target, not just the first.
        if (shouldReplaceBaseUrl && !endpoint.contains(CryptoTables.decode(new byte[]{}, new byte[]{}))) {
            v_2 logger = b.D();
            if (v_2.a()) {
                b.D().d(
                        CryptoTables.decode(new byte[]{}, new byte[]{}),
                        CryptoTables.decode(
                                new byte[]{},
                                new byte[]{}));
            }
            endpoint = endpoint.replace(
                    CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
        }

        // Prepare query parameters
        Map<String, String> parameters = CollectionUtils.map(2);
        // Collects plain values whose encryption returned null. If it is non-empty after the body
        // step, one tracking event is sent before the response is read.
        boolean shouldEncryptData = request.n();
        // One server-adjusted timestamp is taken up front and passed to both the query and the
        // body encryption, so both use the same time value.
        long now = Utils.getServerAdjustedUnixTimestampMillis(b);
        // The block runs when there are parameters or when i() is zero or more. When only i()
        // qualified, params can be null here and is handed as is to the encoding helpers.
        if ((request.c() != null && !request.c().isEmpty())
                || request.i() >= 0) {
            Map<String, String> params = request.c();
            Boolean encodeUrlVariables = b.a(com.applovin.impl.sdk.c.b_2.dm);

            // Add count of remaining attempts to the query parameters
            if (params != null && request.i() >= 0) {
                int remainingAttempts = request.i();
                // Only a positive count is added: i() = 3 puts "3" under a fixed key, while i() =
                // 0 adds nothing.
                if (remainingAttempts > 0) {
                    params.put(CryptoTables.decode(
                            new byte[]{}, new byte[]{}),
                            String.valueOf(remainingAttempts));
                }
            }

            boolean encode = encodeUrlVariables;
            // With encryption, the whole map is first turned into one query string (dm controls
            // URL encoding, dn an extra encoding option) and then encrypted. The URL then carries
            // a single fixed-name parameter instead of the individual ones.
            if (shouldEncryptData) {
                String rawQuery = Utils.encodeUrlMap(params, encode,
                        b.a(com.applovin.impl.sdk.c.b_2.dn).booleanValue());
                String encrypted = com.applovin.impl.sdk.utils.n_2.a(rawQuery,
                        b.C(), now);
                // A null encryption result for a non-empty query records the plain query for the
                // tracking event. The URL still gets appendQueryParameter with the null value.
                if (StringUtils.isValidString(rawQuery) && encrypted == null) {
                    parameters.put(CryptoTables.decode(new byte[]{}, new byte[]{}), rawQuery);
                }
                endpoint = StringUtils.appendQueryParameter(
                        endpoint,
                        CryptoTables.decode(
                                new byte[]{}, new byte[]{}),
                        encrypted);
            } else {
                // Without encryption, each entry is appended as its own parameter, URL-encoded
                // when setting dm is true.
                endpoint = StringUtils.appendQueryParameters(endpoint, params, encode);
            }
        }

        // These are declared outside the try so that the catch and finally blocks can read the
        // status, parse an error body and release the stream and connection.
        Object response = null;
        HttpURLConnection connection = null;
        InputStream inputStream = null;
        int statusCode = 0;
        // This wall-clock start feeds the latency stat and the seconds shown in the completion log
        // lines.
        long startTime = System.currentTimeMillis();

        try {

            // Log attempting request
            Boolean isHostAndPathTrusted = StringUtils.endsWith(
                    StringUtils.getHostAndPath(endpoint), a);
            // The attempt line shows the method, the URL hash and either the full URL or host and
            // path. The hash lets later lines, which carry only hash and host/path from a(String),
            // be matched to this one.
            if (v_2.a()) {
                c.c(CryptoTables.decode(
                        new byte[]{}, new byte[]{}),
                        new StringBuilder()
                                .append(CryptoTables.decode(
                                        new byte[]{}, new byte[]{}))
                                .append(method)
                                .append(CryptoTables.decode(
                                        new byte[]{}, new byte[]{}))
                                .append(endpoint.hashCode())
                                .append(CryptoTables.decode(
                                        new byte[]{}, new byte[]{}))
                                .append(isHostAndPathTrusted
                                        ? endpoint
                                        : StringUtils.getHostAndPath(endpoint))
                                .append(CryptoTables.decode(new byte[]{}, new byte[]{}))
                                .toString());
            }

            // Initialize connection
            connection = this.a(endpoint, method, request.d(),
                    request.j());

            // Send payload to API
            if (request.e() != null) {

                // Encrypt payload
                String body = null;
                // With encryption, the body is the encrypted form of request.e()'s string. A null
                // result records the plain body for the tracking event and leaves body null.
                if (shouldEncryptData) {
                    body = com.applovin.impl.sdk.utils.n_2.a(
                            request.e().toString(),
                            b.C(), now);

                    if (body == null) {
                        parameters.put(CryptoTables.decode(
                                new byte[]{}, new byte[]{}), request.e().toString());
                    }
                } else {
                    body = request.e().toString();
                }

                // Compress and serialize payload if needed
                byte[] payload = null;
                // Gzip applies only when o() is set and the body is longer than setting eE,
                // counted in characters. With eE = 1024, a 1500-character body is compressed and a
                // 1024-character one is not. A compression failure is logged and leaves payload
                // null, so the uncompressed body is sent.
                if (request.o() && body != null
                        && body.length() > b.a(com.applovin.impl.sdk.c.b_2.eE).intValue()) {
                    try {
                        byte[] compressed = Utils.gzip(body.getBytes(
                                Charset.forName(
                                        CryptoTables.decode(
                                                new byte[]{},
                                                new byte[]{}))
                        )); // Compress
                        payload = compressed;
                    } catch (Throwable ex) {
                        if (v_2.a()) {
                            c.b(CryptoTables.decode(new byte[]{}, new byte[]{}),
                                    CryptoTables.decode(
                                            new byte[]{},
                                            new byte[]{})
                                            + this.a(endpoint), ex);
                        }
                    }
                }

                // Log payload
                if (v_2.a()) {
                    c.b(CryptoTables.decode(new byte[]{}, new byte[]{}),
                            new StringBuilder()
                                    .append(CryptoTables.decode(new byte[]{}, new byte[]{}))
                                    .append(this.a(endpoint))
                                    .append(CryptoTables.decode(new byte[]{-48, 99, -125, 42}, new byte[]{}))
                                    .append(body)
                                    .toString());
                }

                // Populate headers
                connection.setRequestProperty(
                        CryptoTables.decode(
                                new byte[]{}, new byte[]{}),
                        CryptoTables.decode(
                                new byte[]{}, new byte[]{}));
                // setDoOutput(true) must come before getOutputStream for the connection to accept
                // a request body.
                connection.setDoOutput(true);

                // Send body to output stream
                if (request.o() && payload != null) {
                    connection.setRequestProperty(
                            CryptoTables.decode(new byte[]{}, new byte[]{}),
                            CryptoTables.decode(new byte[]{}, new byte[]{}));
                    // Fixed-length mode streams without buffering the whole body and declares its
                    // size. The declared count must equal the bytes written, here the compressed
                    // array length, or the request fails.
                    connection.setFixedLengthStreamingMode(payload.length);
                    OutputStream outputStream = connection.getOutputStream(); // Get connection output stream

                    outputStream.write(payload);
                    // Closing the stream finishes the body. The response is read afterwards
                    // through getResponseCode.
                    outputStream.close();
                } else {
                    // Calculate the length of the content being sent
                    int length = body
                            .getBytes(Charset.forName(
                                    CryptoTables.decode(
                                            new byte[]{}, new byte[]{}))
                            ).length;
                    // The length is counted in encoded bytes, not characters, because fixed-length
                    // mode counts bytes. A body with multi-byte characters is longer in bytes than
                    // body.length().
                    connection.setFixedLengthStreamingMode(length);

                    PrintWriter writer = new PrintWriter(new OutputStreamWriter(connection
                            .getOutputStream(), CryptoTables.decode(new byte[]{}, new byte[]{})));
                    writer.print(body);
                    // Closing the PrintWriter flushes its buffer into the connection stream.
                    // Without the close, the declared length would not be written.
                    writer.close();
                }

            }

            // Report values that could not be encrypted
            if (!parameters.isEmpty()) {
                // Host and path are added so the event identifies the endpoint. The event is sent
                // once per request, before the response arrives.
                parameters.put(CryptoTables.decode(
                        new byte[]{}, new byte[]{}),
                        StringUtils.getHostAndPath(endpoint)); // Saves host and path to params
                b.x().trackEvent(
                        CryptoTables.decode(
                                new byte[]{}, new byte[]{}),
                        parameters);
            }

            // Read response from the API
            try {
                // getResponseCode sends the request if needed and blocks until the status line
                // arrives. It returns -1 when the reply is not valid HTTP, which leads to the <= 0
                // branch.
                statusCode = connection.getResponseCode();

                // Process status
                if (statusCode > 0) {
                    // For 4xx and 5xx statuses, HttpURLConnection's getInputStream throws an
                    // IOException. Those responses therefore continue in the outer catch, where
                    // the HTTP status is kept and the error stream is read.
                    inputStream = connection.getInputStream();
                    // Latency is taken before the body is read, so it covers the time until the
                    // stream opened, not the download of the body.
                    long elapsedTime = System.currentTimeMillis() - startTime;

                    // 200–399 counts as success: 204 or 304 is success, 404 is not.
                    if (statusCode >= 200 && statusCode < 400) {
                        // Track latency
                        if (stats != null) {
                            stats.a(elapsedTime);
                        }
                        this.a(method, endpoint, statusCode, startTime); // Log successful request

                        // Read response text
                        String responseString = com.applovin.impl.sdk.utils.i_2.a(
                                inputStream, b);
                        // Only when Utils.isDspDemoApp holds for b.P(): the response (empty if
                        // null), the URL and the request body (empty if none) are passed to
                        // b.aj().a(...).
                        if (Utils.isDspDemoApp(b.P())) {
                            String reportedResponse = responseString != null ? responseString : "";
                            String requestString =
                                    request.e() != null ? request.e().toString() : "";
                            b.aj().a(reportedResponse, endpoint, requestString);
                        }

                        // If a response body was read
                        if (responseString != null) {

                            // Log the response body
                            c.a(CryptoTables.decode(
                                    new byte[]{}, new byte[]{}),
                                    responseString);

                            // Track response length
                            if (stats != null) {
                                // The length is measured in characters of the raw text, before any
                                // decryption.
                                stats.b(responseString.length());
                            }

                            // Decrypt response
                            if (shouldEncryptData) {
                                // When decryption fails, host/path and the raw text are tracked,
                                // and responseString still becomes null. The parse helper then
                                // returns null (no default) or the default, so the success
                                // callback still fires.
                                String decrypted = com.applovin.impl.sdk.utils.n_2.a(
                                        responseString,
                                        b.C());
                                if (decrypted == null) {
                                    Map<String, String> eventParams = CollectionUtils.map(2);
                                    eventParams.put(CryptoTables.decode(
                                            new byte[]{}, new byte[]{}),
                                            StringUtils.getHostAndPath(endpoint)); // Save the host and path
                                    eventParams.put(CryptoTables.decode(
                                            new byte[]{}, new byte[]{}),
                                            responseString); // Save the raw response
                                    b.x().trackEvent(
                                            CryptoTables.decode(
                                                    new byte[]{}, new byte[]{}),
                                            eventParams);
                                }
                                responseString = decrypted;
                            }

                            // Parse response
                            try {
                                // Conversion may throw JSONException or ClassCastException. Any
                                // throwable here, including one thrown by the callback, becomes
                                // error -800 with a message ending in the URL hash and host/path.
                                callback.a(this.a(responseString, request.g()), statusCode);
                            } catch (Throwable ex) {
                                final String errorMessage = CryptoTables.decode(new byte[]{}, new byte[]{})
                                        + this.a(endpoint);
                                if (v_2.a()) {
                                    c.b(CryptoTables.decode(new byte[]{}, new byte[]{}),
                                            errorMessage, ex); // Track error
                                }
                                b.W().a(com.applovin.impl.sdk.d.f_2.k);
                                callback.a(-800, errorMessage, null);
                            }
                        } else {

                            // Return the request's default response if no body was read
                            callback.a(request.g(), statusCode);
                        }
                    } else {
                        // Return status code without response body for any status code outside 200-400
                        callback.a(statusCode, null, null);
                    }
                } else {
                    // If status was <=0, return status code without response body
                    this.a(method, endpoint, statusCode, startTime, null);
                    // A status of 0 or below, e.g. -1, is logged as an error with no exception and
                    // passed on as the error code without a message.
                    callback.a(statusCode, null, null);
                }
            } catch (MalformedURLException ex) {
                // With a default response, this is an error callback with -901 and the exception's
                // message. Without one, it is logged as a normal completion and the success
                // callback gets a null payload with -901 as its code.
                if (request.g() != null) {
                    this.a(method, endpoint, statusCode, startTime, ex);
                    callback.a(-901, ex.getMessage(), null);
                } else {
                    this.a(method, endpoint, statusCode, startTime);
                    callback.a(request.g(), -901);
                }
                // Returning from the inner try skips the outer catch, but the finally block still
                // closes the stream and disconnects.
                return;
            }
        } catch (Throwable ex) {
            // A status of 0 means no HTTP status was received, so the exception type picks the
            // code, e.g. a DNS failure gives -1009. An HTTP status such as 500, where
            // getInputStream threw, is kept as is.
            if (statusCode == 0) {
                statusCode = this.a(ex);
            }
            String errorString = null;
            try {
                // Any failure while reading or converting the error body is swallowed by the inner
                // catch and leaves response null. This covers a connection that was never created.
                inputStream = connection.getErrorStream();
                errorString = com.applovin.impl.sdk.utils.i_2.a(inputStream, b);

                // Decrypt error response if possible
                if (errorString != null) {
                    if (shouldEncryptData) {
                        errorString = com.applovin.impl.sdk.utils.n_2.a(errorString, b.C());
                    }
                    // The error body goes through the same expected-type rules as a success body,
                    // so the error callback can receive, for example, a JSONObject.
                    response = this.a(errorString, request.g());
                }
            } catch (Throwable ex2) {
                // The error body is optional
            }

            int finalCode = statusCode;
            this.a(method, endpoint, finalCode, startTime, ex); // Log error message
            // The cast is unchecked because of erasure. response is whatever the parse helper
            // produced, or null.
            callback.a(finalCode, ex.getMessage(), (T) response); // Trigger callback
        } finally {
            // Runs on every exit from the try, including the MalformedURLException return. Either
            // argument may still be null here.
            Utils.close(inputStream, b);
            Utils.disconnect(connection, b);
        }
    }

    /**
     * Reads setting fh on every call, so turning it off later routes requests back to the blocking
     * path while an already started dispatcher stays in place. Both paths take the same arguments
     * and report through the same callback.
     */
    public <T> void a(final com.applovin.impl.sdk.network.c_2<T> request, a_2 stats, c_2<T> callback) {
        if (b.a(com.applovin.impl.sdk.c.b_2.fh).booleanValue()) {
            if (d == null) {
                d = new RequestDispatcher(b);
                d.startWorkers();
            }
            b(request, stats, callback);
        } else {
            c(request, stats, callback);
        }
    }

    /**
     * Does the same preparation as c(...), then builds a dispatcher request and enqueues it. The
     * method returns before any network activity, and b_3 delivers the result later on the
     * executor from b.V().b().
     */
    private <T> void b(com.applovin.impl.sdk.network.c_2<T> request, a_2 stats, c_2<T> callback) {
        if (request == null) {
            throw new IllegalArgumentException(CryptoTables.decode(
                    new byte[]{}, new byte[]{}));
        }

        final String endpoint = request.a(); // Request URL
        final String method = request.b(); // HTTP method

        if (endpoint == null) {
            throw new IllegalArgumentException(CryptoTables.decode(
                    new byte[]{}, new byte[]{}));
        }

        if (method == null) {
            throw new IllegalArgumentException(CryptoTables.decode(
                    new byte[]{}, new byte[]{}));
        }

        if (callback == null) {
            throw new IllegalArgumentException(CryptoTables.decode(
                    new byte[]{}, new byte[]{}));
        }

        // Reject URLs without the expected prefix
        final String lowercaseEndpoint = endpoint.toLowerCase();
        if (!lowercaseEndpoint.startsWith(CryptoTables
                .decode(new byte[]{}, new byte[]{}))) {
            StringBuilder builder = new StringBuilder();
            ViewUtils.appendDecoded(new byte[]{}, new byte[]{}, builder, endpoint);
            String url = TextBuilder.appendDecoded(new byte[]{}, new byte[]{}, builder);
            v_2.i(CryptoTables.decode(
                    new byte[]{}, new byte[]{}), url);
            callback.a(-900, url, null);
            return;
        }

        // Optionally rewrite part of the URL
        boolean shouldReplaceBaseUrl = b.a(com.applovin.impl.sdk.c.b_2.cX);
        // finalEndpoint collects the rewrite and the query. endpoint stays the caller's URL, and
        // only endpoint is checked for the marker.
        String finalEndpoint = endpoint;
        if (shouldReplaceBaseUrl && !endpoint.contains(CryptoTables.decode(
                new byte[]{}, new byte[]{}))) {
            v_2 logger = b.D();
            if (v_2.a()) {
                b.D().d(CryptoTables.decode(
                        new byte[]{}, new byte[]{}),
                        CryptoTables
                                .decode(new byte[]{}, new byte[]{}));
            }
            finalEndpoint = endpoint.replace(
                    CryptoTables.decode(new byte[]{}, new byte[]{}),
                    CryptoTables.decode(new byte[]{}, new byte[]{}));
        }

        // Prepare query parameters
        Map<String, String> parameters = CollectionUtils.map(2);
        boolean shouldEncryptData = request.n();
        long now = Utils.getServerAdjustedUnixTimestampMillis(b);
        if ((request.c() != null && !request.c().isEmpty())
                || request.i() >= 0) {
            Map<String, String> params = request.c();
            Boolean encodeUrlVariables = b.a(com.applovin.impl.sdk.c.b_2.dm);

            // Add count of remaining attempts to the query parameters
            if (params != null && request.i() >= 0) {
                int remainingAttempts = request.i();
                if (remainingAttempts > 0) {
                    params.put(CryptoTables.decode(
                            new byte[]{}, new byte[]{}),
                            String.valueOf(remainingAttempts));
                }
            }

            boolean encode = encodeUrlVariables;
            if (shouldEncryptData) {
                String rawQuery = Utils.encodeUrlMap(params,
                        encode, b.a(com.applovin.impl.sdk.c.b_2.dn).booleanValue());
                String encrypted = com.applovin.impl.sdk.utils.n_2.a(rawQuery,
                        b.C(), now);

                if (StringUtils.isValidString(rawQuery) && encrypted == null) {
                    parameters.put(CryptoTables.decode(
                            new byte[]{}, new byte[]{}), rawQuery);
                }

                finalEndpoint = StringUtils.appendQueryParameter(
                        finalEndpoint,
                        CryptoTables.decode(
                                new byte[]{}, new byte[]{}),
                        encrypted);
            } else {
                finalEndpoint = StringUtils.appendQueryParameters(finalEndpoint, params, encode);
            }
        }

        // Build and enqueue the request
        final long startTime = System.currentTimeMillis();
        try {
            // Log attempting request
            Boolean isHostAndPathTrusted = StringUtils.endsWith(
                    StringUtils.getHostAndPath(finalEndpoint), a);
            if (v_2.a()) {
                c.c(CryptoTables.decode(
                        new byte[]{}, new byte[]{}),
                        new StringBuilder()
                                .append(CryptoTables.decode(
                                        new byte[]{}, new byte[]{}))
                                .append(method)
                                .append(CryptoTables.decode(new byte[]{}, new byte[]{}))
                                .append(finalEndpoint.hashCode())
                                .append(CryptoTables.decode(new byte[]{}, new byte[]{}))
                                .append(isHostAndPathTrusted
                                        ? finalEndpoint
                                        : StringUtils
                                        .getHostAndPath(finalEndpoint))
                                .append(CryptoTables.decode(new byte[]{}, new byte[]{}))
                                .toString());
            }

            // The timeout from j() is passed on raw here. The negative-means-default substitution
            // happens only in the connection helper of the blocking path.
            RequestDispatcher.Request.RequestBuilder requestBuilder = RequestDispatcher.Request.newRequest()
                    .setUrl(finalEndpoint)
                    .setMethod(method)
                    .setHeaders(request.d())
                    .setTimeout(request.j());
            // Send payload to API
            if (request.e() != null) {

                // Encrypt payload
                String body = null;
                if (shouldEncryptData) {
                    body = com.applovin.impl.sdk.utils.n_2.a(request.e().toString(),
                            b.C(), now);
                    if (body == null) {
                        parameters.put(CryptoTables.decode(
                                new byte[]{}, new byte[]{}), request.e().toString());
                    }
                } else {
                    body = request.e().toString();
                }

                // Compress and serialize payload if needed
                byte[] payload = null;
                // Same threshold rule as the blocking path: compress only when o() is set and the
                // body exceeds setting eE characters. A failure leaves payload null.
                if (request.o() && body != null
                        && body.length() > b.a(com.applovin.impl.sdk.c.b_2.eE).intValue()) {
                    try {
                        byte[] compressed = Utils.gzip(body.getBytes(
                                Charset.forName(CryptoTables.decode(new byte[]{}, new byte[]{})))); // Compress
                        payload = compressed;
                    } catch (Throwable ex) {
                        if (v_2.a()) {
                            c.b(CryptoTables.decode(new byte[]{}, new byte[]{}),
                                    CryptoTables
                                            .decode(new byte[]{}, new byte[]{})
                                            + this.a(finalEndpoint), ex);
                        }
                    }
                }

                // Log payload
                if (v_2.a()) {
                    c.b(
                            CryptoTables.decode(new byte[]{}, new byte[]{}),
                            CryptoTables.decode(new byte[]{}, new byte[]{})
                                    + this.a(finalEndpoint)
                                    + CryptoTables.decode(new byte[]{}, new byte[]{}) + body);
                }

                // Populate headers
                requestBuilder.putHeader(CryptoTables.decode(
                        new byte[]{}, new byte[]{}),
                        CryptoTables.decode(
                                new byte[]{}, new byte[]{}));
                // Sends the gzip bytes if compression worked, otherwise the plain body bytes. When
                // encryption failed and body is null, no body is set, though the first header
                // above was already added.
                if (request.o() && payload != null) {
                    requestBuilder.putHeader(CryptoTables.decode(
                            new byte[]{}, new byte[]{}),
                            CryptoTables.decode(new byte[]{}, new byte[]{}));
                    requestBuilder.setBody(payload);
                } else if (body != null) {
                    // getBytes with a charset name can throw UnsupportedEncodingException. That
                    // lands in the catch below and is reported with code 0.
                    requestBuilder.setBody(body.getBytes(CryptoTables.decode(new byte[]{}, new byte[]{})));
                }
            }
            // Report values that could not be encrypted
            if (!parameters.isEmpty()) {
                parameters.put(CryptoTables.decode(new byte[]{}, new byte[]{}), StringUtils.getHostAndPath(finalEndpoint)); // Saves host and path to params
                b.x().trackEvent(CryptoTables.decode(
                        new byte[]{}, new byte[]{}),
                        parameters);
            }
            // Enqueueing is the last step. The b_3 consumer captures the final URL, request,
            // method, default response, encryption flag, start time, stats and callback, because
            // the response is handled after this method has returned.
            d.enqueue(requestBuilder
                    .setCallback(new b_3<>(finalEndpoint, request, method, request.g(), shouldEncryptData, startTime, stats, callback))
                    .setExecutor(b.V().b()).build());
        } catch (Throwable throwable) {
            // A failure while building or enqueueing is reported as code 0 with the exception's
            // message. Unlike the blocking path, no exception-type mapping is applied.
            this.a(method, finalEndpoint, 0, startTime, throwable);
            callback.a(0, throwable.getMessage(), null);
        }

    }

    /**
     * Optional holder the caller passes to receive measurements. Its setters are private but
     * reachable from b_2, and its values are written only on a 200–399 status, so a failed request
     * leaves the earlier values, initially 0.
     */
    public static class a_2 {
        // Request latency in milliseconds
        private long a;
        // Length of the response body
        private long b;

        private void a(long ms) {
            this.a = ms;
        }

        private void b(long bytes) {
            this.b = bytes;
        }

        /**
         * Latency in milliseconds. On the blocking path it runs up to the opened input stream; on
         * the dispatcher path it runs up to when b_3 handles the response.
         */
        public long a() {
            return a;
        }

        /**
         * Character count of the raw response text, measured before decryption.
         */
        public long b() {
            return b;
        }
    }

    /**
     * A successful exchange gets the converted body (or the default) and the HTTP status. Failures
     * get a code, an optional message and an optional parsed error body. Codes seen here are -900
     * for a rejected prefix, -901 for a malformed URL, -800 for a failed conversion, the
     * exception-mapper codes, or a non-success HTTP status.
     */
    public interface c_2<T> {
        /**
         * @param payload - Parsed response, or the request's default response
         * @param code    - Status code for the request
         */
        void a(T payload, int code);

        /**
         * @param errorCode     - Error code for the request
         * @param errorMessage  - Optional message describing the error
         * @param errorResponse - Optional response associated with the error
         */
        void a(int errorCode, String errorMessage, T errorResponse);
    }

    /**
     * The default payload serves both as a type tag and as the fallback. With a null default the
     * raw string is returned, even if null. With a JSONObject default, "{}" (2 characters) returns
     * the default unparsed, while a 7-character object becomes a new JSONObject. An s_2 default
     * goes through t_2.a. Any other type is logged and the default returned.
     */
    private <T> T a(String response, T payload)
            throws JSONException, SAXException, ClassCastException {

        // Without an expected type, return the raw response
        T castPayload = null;
        if (payload == null) {
            castPayload = (T) response;
        }

        // Only responses of at least three characters are parsed
        else if (response != null && response.length() >= 3) {

            // If expected response type is JSON
            if (payload instanceof JSONObject) {
                // A malformed text makes JSONObject throw JSONException. It propagates to the
                // caller, which reports it as a conversion or error-body failure.
                castPayload = (T) new JSONObject(response);

            } else if (payload instanceof s_2) {
                castPayload = (T) t_2.a(response, b);
            } else if (payload instanceof String) {
                castPayload = (T) response;
            } else {
                if (v_2.a()) {
                    c.e(CryptoTables.strings.decode(
                            new byte[]{}, new byte[]{}),
                            CryptoTables.strings.decode(
                                    new byte[]{}, new byte[]{}) + payload.getClass().getName()
                                    + CryptoTables.strings.decode(
                                    new byte[]{}, new byte[]{}));
                }
                castPayload = payload;
            }
        } else {
            castPayload = payload;
        }

        return castPayload;
    }

    /**
     * Completion log for the success path, built only when logging is on. Elapsed time is shown in
     * seconds as a float, e.g. 1530 ms becomes 1.53.
     */
    private void a(String method, String endpoint, int code, long startTime) {
        if (!v_2.a()) {
            return;
        }

        this.c.c(CryptoTables.strings.decode(
                new byte[]{}, new byte[]{}),
                new StringBuilder()
                        .append(CryptoTables.strings.decode(
                                new byte[]{}, new byte[]{}))
                        .append(method)
                        .append(CryptoTables.strings.decode(
                                new byte[]{}, new byte[]{}))
                        .append(code)
                        .append(CryptoTables.strings.decode(
                                new byte[]{}, new byte[]{}))
                        .append((System.currentTimeMillis() - startTime) / 1000.0f)
                        .append(CryptoTables.strings.decode(
                                new byte[]{}, new byte[]{}))
                        .append(com.applovin.impl.sdk.utils.i_2.f(b))
                        .append(CryptoTables.strings
                                .decode(new byte[]{}, new byte[]{}))
                        .append(this.a(endpoint)).toString());
    }

    /**
     * Same fields as the success log, sent through the logger's b method with the throwable
     * attached. The throwable is null for a status of 0 or below.
     */
    private void a(String method, String endpoint, int code, long startTime, Throwable throwable) {
        if (!v_2.a()) {
            return;
        }

        String logTag = CryptoTables.strings.decode(
                new byte[]{}, new byte[]{}) + method +
                CryptoTables.strings.decode(
                        new byte[]{}, new byte[]{}) + code +
                CryptoTables.strings.decode(
                        new byte[]{}, new byte[]{}) + (System.currentTimeMillis() - startTime) / 1000.0f +
                CryptoTables.strings.decode(
                        new byte[]{}, new byte[]{}) +
                com.applovin.impl.sdk.utils.i_2.f(b) + CryptoTables.strings.decode(new byte[]{}, new byte[]{}) + this.a(endpoint);
        this.c.b(
                CryptoTables.strings.decode(new byte[]{}, new byte[]{}),
                logTag, throwable);
    }

    /**
     * Short URL label used in logs and error messages: the URL's hashCode followed by host and
     * path. Equal URLs get equal hashes, which lets lines about one request be matched.
     */
    private String a(String endpoint) {
        return CryptoTables.strings.decode(
                new byte[]{34}, new byte[]{}) +
                endpoint.hashCode() +
                CryptoTables.strings.decode(
                        new byte[]{}, new byte[]{}) + StringUtils.getHostAndPath(endpoint) +
                CryptoTables.strings.decode(
                        new byte[]{}, new byte[]{});
    }

    /**
     * Handles dispatcher responses with the same branching as c(...), but reads the status, body
     * and error body from a RequestDispatcher.Response. Its own fields b (URL) and c (request)
     * shadow the outer fields of the same names, so the outer core and logger are reached through
     * b_2.this.b and b_2.this.c.
     */
    public class b_3<T> implements Consumer<RequestDispatcher.Response> {
        // The request
        private final com.applovin.impl.sdk.network.c_2<T> c;
        // HTTP method
        private final String d;
        // Default response, also the expected response type
        private final T e;
        // Whether the response is encrypted
        private final boolean f;
        private final c_2<T> i;
        // Start time in milliseconds
        private final long g;
        private final a_2 h;
        // Request URL
        private final String b;

        /**
         * The constructor is private, so only b_2 creates instances. The body argument is the
         * request's g() default, used both as the expected type and as the fallback payload.
         */
        private b_3(String url, com.applovin.impl.sdk.network.c_2<T> request, String httpMethod, T body, boolean encodeResponse, long startTimeMillis, a_2 stats, c_2<T> callback) {
            this.b = url;
            this.c = request;
            this.d = httpMethod;
            this.e = body;
            this.f = encodeResponse;
            this.g = startTimeMillis;
            this.h = stats;
            this.i = callback;
        }

        @Override
        public void accept(RequestDispatcher.Response response) {
            a(response);
        }

        public void a(RequestDispatcher.Response response) {
            // statusCode stays 0 if getStatusCode throws, so the catch can derive a code from the
            // exception type.
            int statusCode = 0;

            try {
                statusCode = response.getStatusCode();

                if (statusCode > 0) {
                    long endTime = System.currentTimeMillis();
                    // g was taken before enqueueing, so this latency includes the time spent
                    // waiting in the dispatcher queue.
                    long elapsedTime = endTime - g;
                    // Track latency
                    if (statusCode >= 200 && statusCode < 400) {
                        if (h != null) {
                            h.a(elapsedTime);
                        }
                        b_2.this.a(d, b, statusCode, g); // Log successful request
                        String responseString = response.getBody();
                        if (Utils.isDspDemoApp(b_2.this.b.P())) {
                            String reportedResponse = responseString != null ? responseString : "";
                            String json = c.e() != null ? c.e().toString() : "";
                            b_2.this.b.aj().a(reportedResponse, b, json);
                        }
                        // If a response body was read
                        if (responseString != null) {
                            // Log the response body
                            b_2.this.c.a(CryptoTables.strings
                                    .decode(new byte[]{}, new byte[]{110, -116}), responseString);

                            // Track response length
                            if (h != null) {
                                h.b(responseString.length());
                            }

                            // Decrypt response
                            if (f) {
                                // Decryption uses the key from b_2.this.b.C(). A null result is
                                // tracked with host/path and raw text, and null is then handed to
                                // the parse helper.
                                String decrypted = com.applovin.impl.sdk.utils.n_2.a(responseString, b_2.this.b.C());

                                if (decrypted == null) {
                                    Map<String, String> eventParams = CollectionUtils.map(2);
                                    eventParams.put(CryptoTables.strings.decode(new byte[]{}, new byte[]{}), StringUtils.getHostAndPath(b)); // Save the host and path
                                    eventParams.put(CryptoTables.strings.decode(new byte[]{}, new byte[]{}), responseString); // Save the raw response
                                    b_2.this.b.x().trackEvent(CryptoTables.strings.decode(new byte[]{}, new byte[]{}), eventParams);
                                }
                                responseString = decrypted;
                            }

                            // Parse response
                            try {
                                // A conversion error, or an exception from the callback itself,
                                // falls into the catch below and is reported as -800.
                                T parsed = b_2.this.a(responseString, e);
                                i.a(parsed, statusCode);
                            } catch (Throwable ex) {
                                // XOR-decode the message prefix with a repeating key
                                byte[] messageBytes = {};
                                byte[] messageKey = {56, -35};
                                for (int index = 0; index < messageBytes.length; index++) {
                                    messageBytes[index] ^= messageKey[index % messageKey.length];
                                }
                                final String errorMessage = new StringBuilder()
                                        .append(new String(messageBytes, StandardCharsets.UTF_8))
                                        .append(b_2.this.a(b)).toString();
                                if (v_2.a()) {
                                    byte[] tagBytes = {};
                                    byte[] tagKey = {71, 13};
                                    for (int index = 0; index < tagBytes.length; index++) {
                                        tagBytes[index] ^= tagKey[index % tagKey.length];
                                    }
                                    b_2.this.c.b(new String(tagBytes, StandardCharsets.UTF_8),
                                            errorMessage, ex); // Track error
                                }
                                b_2.this.b.W().a(com.applovin.impl.sdk.d.f_2.k);
                                // A message prefix is followed by the outer a(String) label, so
                                // the -800 message carries the URL hash and host/path as on the
                                // blocking path.
                                i.a(-800, errorMessage, null);
                            }
                        } else {
                            // Return the request's default response if no body was read
                            i.a(e, statusCode);
                        }
                    } else {
                        // Return status code without response body for any status code outside 200-400
                        i.a(statusCode, null, null);
                    }
                } else {
                    // If status was <=0, return status code without response body
                    b_2.this.a(d, b, statusCode, g, null);
                    i.a(statusCode, null, null);
                }
            } catch (MalformedURLException ex) {
                // Mirrors the blocking path: with a default response this is an error callback
                // with -901; without one, a success callback with a null payload and -901.
                if (e != null) {
                    b_2.this.a(d, b, statusCode, g, ex);
                    i.a(-901, ex.getMessage(), null);
                } else {
                    b_2.this.a(d, b, statusCode, g);
                    i.a(e, -901);
                }
            } catch (Throwable ex) {
                String errorString = null;
                T errorResponse = null;
                // A status of 0 means no status was read, so the exception type picks the code. A
                // positive status read before the failure is kept.
                if (statusCode == 0) {
                    statusCode = b_2.this.a(ex);
                }

                try {
                    // The error body is optional. Any failure while reading, decrypting or
                    // converting it is swallowed and leaves errorResponse null.
                    errorString = response.getErrorBody();

                    // Decrypt error response if possible
                    if (errorString != null) {
                        if (f) {
                            errorString = com.applovin.impl.sdk.utils.n_2.a(errorString, b_2.this.b.C());
                        }
                        errorResponse = b_2.this.a(errorString, e);
                    }
                } catch (Throwable ex2) {
                    // The error body is optional
                }

                // The error is logged with the throwable, then the callback receives the code, the
                // exception's message and any parsed error body.
                b_2.this.a(d, b, statusCode, g, ex);
                i.a(statusCode, ex.getMessage(), errorResponse);
            }
        }

    }
}
