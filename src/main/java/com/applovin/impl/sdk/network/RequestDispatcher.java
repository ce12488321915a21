/*
 * Sends HTTP requests on background threads and hands each outcome to a caller-supplied callback.
 * Callers build a Request with RequestBuilder and pass it to enqueue, which adds it to one shared
 * PriorityBlockingQueue ordered by creation sequence. Each DispatchWorker started by startWorkers
 * takes requests from that queue one at a time, sends them with HttpURLConnection, and collects
 * the status, body, error body and any throwable into a Response. The callback then runs on the
 * request's own executor. Requests enqueued before startWorkers wait in the queue until a worker
 * takes them.
 */
package com.applovin.impl.sdk.network;

import androidx.core.util.Consumer;

import app.live.ui2.UiUtils;
import app.util.CryptoTables;

import com.applovin.impl.sdk.c.b_2;
import com.applovin.impl.sdk.n_2;
import com.applovin.impl.sdk.utils.CollectionUtils;
import com.applovin.impl.sdk.utils.Utils;
import com.applovin.impl.sdk.utils.i_2;
import com.applovin.impl.sdk.v_2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

class RequestDispatcher {
    /**
     * The one unbounded queue that enqueue fills and every worker drains; Request.compareTo sets
     * its order, so the oldest pending request is handed out first.
     */
    private final PriorityBlockingQueue<Request> pendingRequests = new PriorityBlockingQueue<>();
    private final n_2 sdk;

    /**
     * A thread that takes requests from the shared queue and runs each one to completion before
     * taking the next.
     */
    public static class DispatchWorker extends Thread {
        private final BlockingQueue<Request> queue;
        private final n_2 sdk;

        private DispatchWorker(BlockingQueue<Request> blockingQueue, int index, n_2 sdkCore) {
            // The thread name comes from UiUtils.appendCipherAndIndex, which is given the worker
            // index i passed in by startWorkers.
            super(UiUtils.appendCipherAndIndex(CryptoTables.stringCipher, new byte[0], new byte[0], new StringBuilder(), index));
            if (blockingQueue == null) {
                throw new IllegalArgumentException(CryptoTables.stringCipher.decode(new byte[0], new byte[0]));
            }
            if (sdkCore == null) {
                throw new IllegalArgumentException(CryptoTables.stringCipher.decode(new byte[0], new byte[0]));
            }
            this.queue = blockingQueue;
            this.sdk = sdkCore;
        }

        /**
         * Only configures the connection; no network traffic happens until processRequest writes
         * the body or asks for the response code.
         */
        private HttpURLConnection openConnection(Request request) throws IOException {
            HttpURLConnection httpURLConnection = (HttpURLConnection) new URL(Request.urlOf(request)).openConnection();
            httpURLConnection.setRequestMethod(Request.methodOf(request));
            httpURLConnection.setConnectTimeout(Request.timeoutOf(request));
            httpURLConnection.setReadTimeout(Request.timeoutOf(request));
            // Caching is off, so each request goes to the network; redirects are followed, so the
            // final status and body come from the redirect target.
            httpURLConnection.setDefaultUseCaches(false);
            httpURLConnection.setAllowUserInteraction(false);
            httpURLConnection.setUseCaches(false);
            httpURLConnection.setInstanceFollowRedirects(true);
            httpURLConnection.setDoInput(true);
            // Headers are never null here because the Request constructor substitutes an empty
            // map, so isEmpty is safe to call.
            if (!Request.headersOf(request).isEmpty()) {
                for (Map.Entry entry : (Set<Map.Entry>) Request.headersOf(request).entrySet()) {
                    httpURLConnection.setRequestProperty((String) entry.getKey(), (String) entry.getValue());
                }
            }
            return httpURLConnection;
        }

        /**
         * Turns one Request into exactly one Response. The fields below start at their "nothing
         * received" values and are filled in as far as the exchange gets before any failure.
         */
        private void processRequest(Request request) {
            HttpURLConnection httpURLConnection = null;
            InputStream inputStream = null;
            InputStream errorStream = null;
            // Stays 0 if the failure happens before getResponseCode returns, which matches
            // ResponseBuilder's default status.
            int responseCode = 0;
            String body = null;
            String errorBody = null;
            Throwable error = null;
            try {
                httpURLConnection = openConnection(request);
                // A body is sent only when it is non-null and non-empty, so a GET with no body
                // never opens an output stream.
                if (Request.bodyOf(request) != null && Request.bodyOf(request).length > 0) {
                    httpURLConnection.setDoOutput(true);
                    // Fixed-length mode must be set before getOutputStream; it sends a
                    // Content-Length equal to the body length instead of buffering the body.
                    httpURLConnection.setFixedLengthStreamingMode(Request.bodyOf(request).length);
                    OutputStream outputStream = httpURLConnection.getOutputStream();
                    outputStream.write(Request.bodyOf(request));
                    outputStream.close();
                }
                // For a status such as 404, getResponseCode returns 404, but getInputStream then
                // throws, so control reaches the catch block with responseCode already set to 404.
                // The Response then has status 404, an error, and the server's error body.
                responseCode = httpURLConnection.getResponseCode();
                // A value of -1 means the reply was not valid HTTP; in that case the body is not
                // read and body stays null.
                if (responseCode > 0) {
                    inputStream = httpURLConnection.getInputStream();
                    body = i_2.a(inputStream, this.sdk);
                }
            } catch (Throwable throwable) {
                // Catching Throwable means any failure, including runtime errors, ends up in the
                // Response instead of killing the worker thread.
                error = throwable;
                this.sdk.D();
                if (v_2.a()) {
                    v_2 logger = this.sdk.D();
                    // XOR-decode the log tag
                    byte[] tagBytes = {};
                    // Each tag byte is XORed in place with the key, and the key index wraps to 0
                    // when it reaches the key length, so the two key bytes repeat across the
                    // array.
                    byte[] tagKey = {-7, 35};
                    int tagLength = tagBytes.length;
                    int tagKeyLength = tagKey.length;
                    int tagIndex = 0;
                    int tagKeyIndex = 0;
                    while (tagIndex < tagLength) {
                        if (tagKeyIndex >= tagKeyLength) {
                            tagKeyIndex = 0;
                        }
                        tagBytes[tagIndex] = (byte) (tagBytes[tagIndex] ^ tagKey[tagKeyIndex]);
                        tagIndex++;
                        tagKeyIndex++;
                    }
                    String tag = new String(tagBytes, StandardCharsets.UTF_8);
                    // XOR-decode the log message
                    byte[] messageBytes = {};
                    // The same repeating-key XOR as for the tag, applied to the message bytes with
                    // their own key.
                    byte[] messageKey = {-118, -30};
                    int messageLength = messageBytes.length;
                    int messageKeyLength = messageKey.length;
                    int messageIndex = 0;
                    int messageKeyIndex = 0;
                    while (messageIndex < messageLength) {
                        if (messageKeyIndex >= messageKeyLength) {
                            messageKeyIndex = 0;
                        }
                        messageBytes[messageIndex] = (byte) (messageBytes[messageIndex] ^ messageKey[messageKeyIndex]);
                        messageIndex++;
                        messageKeyIndex++;
                    }
                    // Logging runs only when v_2.a() is true; the caught throwable is passed along
                    // with the tag and message.
                    logger.a(tag, new String(messageBytes, StandardCharsets.UTF_8), error);
                }
                // Best effort: read the error body if a connection was opened
                if (httpURLConnection != null) {
                    // Anything thrown while reading the error stream is swallowed, so the first
                    // caught throwable remains the one reported in the Response.
                    try {
                        errorStream = httpURLConnection.getErrorStream();
                        errorBody = i_2.a(errorStream, this.sdk);
                    } catch (Throwable ignored) {
                    }
                }
            } finally {
                // Runs on success and on failure, so both streams are closed and the connection is
                // released before the callback is scheduled.
                Utils.close(inputStream, this.sdk);
                Utils.close(errorStream, this.sdk);
                Utils.disconnect(httpURLConnection, this.sdk);
            }
            // Built after cleanup from whatever was collected. On success, error is null. On
            // failure, error is set and statusCode may still be nonzero, as in the 404 case.
            final Response response = Response.newBuilder().setStatusCode(responseCode).setBody(body).setErrorBody(errorBody).setError(error).build();
            // The callback runs on the request's executor, not on this worker, so the worker can
            // go back to the queue right away.
            Request.executorOf(request).execute(new Runnable() {
                @Override
                public void run() {
                    Request.callbackOf(request).accept(response);
                }
            });
        }

        private void takeNextRequest() throws InterruptedException {
            // take blocks until a request is available and returns the one with the lowest
            // sequence number.
            processRequest(this.queue.take());
        }

        @Override
        public void run() {
            // Android priority 10 is THREAD_PRIORITY_BACKGROUND, which keeps network workers below
            // UI work.
            android.os.Process.setThreadPriority(10);
            // The loop has no exit. After an interrupt, the flag is set again and the loop calls
            // take again.
            while (true) {
                try {
                    takeNextRequest();
                } catch (InterruptedException unused) {
                    Thread.currentThread().interrupt();
                }
            }
        }
    }

    /**
     * Holds one request's settings; the values are copied from the builder once. The static
     * accessors give DispatchWorker read access to the private fields.
     */
    public static class Request implements Comparable {
        private final byte[] body;
        private final Consumer<Response> callback;
        private final Executor executor;
        private final Map<String, String> headers;
        private final String method;
        /**
         * The creation order used for queue priority; it is never reused and is unique across
         * threads because it comes from the shared atomic counter.
         */
        private final int sequence;
        private final int timeout;
        private final String url;
        /**
         * Shared by all requests; incrementAndGet makes the first request built get sequence 1.
         */
        private static final AtomicInteger sequenceCounter = new AtomicInteger();

        public static class RequestBuilder {
            private String method;
            private Consumer<Response> callback = null;
            private Executor executor = null;
            private byte[] body = null;
            private String url = null;
            /**
             * putHeader adds to this map, and setHeaders replaces it, so calling setHeaders after
             * putHeader drops the earlier headers. The built Request keeps this same map object.
             */
            private Map<String, String> headers = CollectionUtils.map();
            private int timeout = 0;

            public static byte[] bodyOf(RequestBuilder requestBuilder) {
                return requestBuilder.body;
            }

            public static Consumer callbackOf(RequestBuilder requestBuilder) {
                return requestBuilder.callback;
            }

            public static Executor executorOf(RequestBuilder requestBuilder) {
                return requestBuilder.executor;
            }

            public static Map headersOf(RequestBuilder requestBuilder) {
                return requestBuilder.headers;
            }

            public static String methodOf(RequestBuilder requestBuilder) {
                return requestBuilder.method;
            }

            public static int timeoutOf(RequestBuilder requestBuilder) {
                return requestBuilder.timeout;
            }

            public static String urlOf(RequestBuilder requestBuilder) {
                return requestBuilder.url;
            }

            public Request build() {
                return new Request(this);
            }

            public RequestBuilder putHeader(String key, String value) {
                this.headers.put(key, value);
                return this;
            }

            public RequestBuilder setBody(byte[] body) {
                this.body = body;
                return this;
            }

            public RequestBuilder setCallback(Consumer<Response> consumer) {
                this.callback = consumer;
                return this;
            }

            public RequestBuilder setExecutor(Executor executor) {
                this.executor = executor;
                return this;
            }

            public RequestBuilder setHeaders(Map<String, String> map) {
                if (map == null) {
                    // A null argument becomes a fresh empty map, so the builder's headers are
                    // never null.
                    map = CollectionUtils.map();
                }
                this.headers = map;
                return this;
            }

            public RequestBuilder setMethod(String method) {
                this.method = method;
                return this;
            }

            public RequestBuilder setTimeout(int timeout) {
                this.timeout = timeout;
                return this;
            }

            public RequestBuilder setUrl(String url) {
                this.url = url;
                return this;
            }
        }

        private Request(RequestBuilder requestBuilder) {
            this.url = RequestBuilder.urlOf(requestBuilder);
            this.method = RequestBuilder.methodOf(requestBuilder);
            // The null fallback keeps the invariant that openConnection relies on: headers are
            // always non-null.
            this.headers = RequestBuilder.headersOf(requestBuilder) != null ? RequestBuilder.headersOf(requestBuilder) : Collections.emptyMap();
            this.body = RequestBuilder.bodyOf(requestBuilder);
            this.timeout = RequestBuilder.timeoutOf(requestBuilder);
            this.callback = RequestBuilder.callbackOf(requestBuilder);
            this.executor = RequestBuilder.executorOf(requestBuilder);
            // The sequence is assigned at build time, not at enqueue time, so a request built
            // earlier outranks one built later even if it is enqueued second.
            this.sequence = sequenceCounter.incrementAndGet();
        }

        public static RequestBuilder newRequest() {
            return new RequestBuilder();
        }

        // Requests are ordered by creation order
        public int compareSequence(Request request) {
            // A negative result puts this request first. For example, sequences 3 and 5 give 3 - 5
            // = -2, so request 3 is taken before request 5.
            return this.sequence - request.sequence;
        }

        @Override
        public int compareTo(Object obj) {
            return compareSequence((Request) obj);
        }

        public static byte[] bodyOf(Request request) {
            return request.body;
        }

        public static Consumer callbackOf(Request request) {
            return request.callback;
        }

        public static Executor executorOf(Request request) {
            return request.executor;
        }

        public static Map headersOf(Request request) {
            return request.headers;
        }

        public static String methodOf(Request request) {
            return request.method;
        }

        public static int timeoutOf(Request request) {
            return request.timeout;
        }

        public static String urlOf(Request request) {
            return request.url;
        }
    }

    /**
     * The outcome of one request. The stored throwable takes precedence over the status and body
     * when they are read.
     */
    public static class Response {
        private final String body;
        private final String errorBody;
        private final Throwable error;
        private final int statusCode;

        public static class ResponseBuilder {
            private String body = null;
            private String errorBody = null;
            private Throwable error = null;
            private int statusCode = 0;

            public static String bodyOf(ResponseBuilder responseBuilder) {
                return responseBuilder.body;
            }

            public static String errorBodyOf(ResponseBuilder responseBuilder) {
                return responseBuilder.errorBody;
            }

            public static Throwable errorOf(ResponseBuilder responseBuilder) {
                return responseBuilder.error;
            }

            public static int statusCodeOf(ResponseBuilder responseBuilder) {
                return responseBuilder.statusCode;
            }

            public Response build() {
                return new Response(this);
            }

            public ResponseBuilder setBody(String body) {
                this.body = body;
                return this;
            }

            public ResponseBuilder setErrorBody(String errorBody) {
                this.errorBody = errorBody;
                return this;
            }

            public ResponseBuilder setError(Throwable error) {
                this.error = error;
                return this;
            }

            public ResponseBuilder setStatusCode(int statusCode) {
                this.statusCode = statusCode;
                return this;
            }
        }

        private Response(ResponseBuilder responseBuilder) {
            this.statusCode = ResponseBuilder.statusCodeOf(responseBuilder);
            this.body = ResponseBuilder.bodyOf(responseBuilder);
            this.errorBody = ResponseBuilder.errorBodyOf(responseBuilder);
            this.error = ResponseBuilder.errorOf(responseBuilder);
        }

        public static ResponseBuilder newBuilder() {
            return new ResponseBuilder();
        }

        /**
         * If the exchange failed, this throws the stored throwable instead of returning a body, so
         * callers must handle Throwable to find out whether the request succeeded.
         */
        public String getBody() throws Throwable {
            if (this.error == null) {
                return this.body;
            }
            throw this.error;
        }

        /**
         * Never throws, so the server's error body can still be read after getBody or
         * getStatusCode has thrown.
         */
        public String getErrorBody() {
            return this.errorBody;
        }

        public int getStatusCode() throws Throwable {
            if (this.error == null) {
                return this.statusCode;
            }
            throw this.error;
        }
    }

    public RequestDispatcher(n_2 sdkCore) {
        this.sdk = sdkCore;
    }

    /**
     * Adding to the unbounded PriorityBlockingQueue does not block, so enqueue returns at once and
     * the request is sent later by a worker.
     */
    public void enqueue(Request request) {
        byte[] messageBytes;
        byte[] key;
        if (request != null) {
            this.pendingRequests.add(request);
            return;
        }
        // For a null request, the exception message is built by the same repeating-key XOR over
        // the message bytes.
        messageBytes = new byte[]{};
        key = new byte[]{-109, 70};
        int length = messageBytes.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            messageBytes[index] = (byte) (messageBytes[index] ^ key[keyIndex]);
            index++;
            keyIndex++;
        }
        throw new IllegalArgumentException(new String(messageBytes, StandardCharsets.UTF_8));
    }

    /**
     * Starts as many workers as sdk.a(b_2.as) returns, all sharing pendingRequests. A count of 0
     * or less starts none, and queued requests then remain unsent.
     */
    public void startWorkers() {
        // The count is read again on each loop test, so the number of workers follows that call's
        // value while the loop runs.
        for (int i = 0; i < this.sdk.a(b_2.as).intValue(); i++) {
            new DispatchWorker(this.pendingRequests, i, this.sdk).start();
        }
    }
}
