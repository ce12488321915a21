package com.beldetia.common.http;

import android.text.TextUtils;

import app.async.AsyncExecutors;
import app.http2.HttpClient2;

import com.applovin.exoplayer2.j.l_2;

import com.beldetia.common.apisex.EntryRepository;
import com.beldetia.common.apisex.RequestSigner;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ProtocolException;
import java.net.SocketTimeoutException;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * Sends the app's requests. Each request is built from its own members (prepare, url, method,
 * headers, body), signed where RequestSigner says so, and run on a worker thread through
 * HttpClient2, higher priority first; its callback hears every event. Requests waiting or in
 * flight are kept by id, so that they can be cancelled by their tag.
 */
public class HttpManager {
    public static final HttpManager instance = new HttpManager();
    public static final HttpManager sInstance = instance;

    public final PriorityBlockingQueue<HttpMsg> queue = new PriorityBlockingQueue<HttpMsg>(11, l_2.e);
    public final AtomicInteger nextId = new AtomicInteger(1);
    public final Map<Integer, HttpMsg> pending = new ConcurrentHashMap<>();

    public HttpManager() {
        for (int i = 0; i < 4; i++) {
            Thread worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (true) {
                        HttpMsg msg;
                        try {
                            msg = queue.take();
                        } catch (InterruptedException e) {
                            return;
                        }
                        try {
                            process(msg);
                        } catch (RuntimeException e) {
                            e.printStackTrace();
                        } finally {
                            pending.remove(msg.id);
                        }
                    }
                }
            }, "HttpManager-" + i);
            worker.setDaemon(true);
            worker.start();
        }
    }

    public static HttpManager getInstance() {
        return instance;
    }

    public static HttpManager b() {
        return instance;
    }

    /** Queues the request for the worker threads and returns its id. */
    public int send(HttpMsg msg) {
        int id = nextId.getAndIncrement();
        msg.requestId = id;
        msg.id = id;
        pending.put(id, msg);
        queue.add(msg);
        return id;
    }

    public int execute(HttpMsg msg) {
        return send(msg);
    }

    /** Runs a task that is not a request on the shared background pool. */
    public void execute(Runnable task) {
        AsyncExecutors.execute(task);
    }

    public int enqueue(HttpMsg msg) {
        return send(msg);
    }

    public int submit(HttpMsg msg) {
        return send(msg);
    }

    public int sendRequest(HttpMsg msg) {
        return send(msg);
    }

    public int request(HttpMsg msg) {
        return send(msg);
    }

    public int post(HttpMsg msg) {
        return send(msg);
    }

    public int saveVipUserInfo(HttpMsg msg) {
        return send(msg);
    }

    public int c(HttpMsg msg) {
        return send(msg);
    }

    /** Cancels every request waiting or in flight whose tag is the given one. */
    public void cancelByTag(String tag) {
        if (TextUtils.isEmpty(tag)) {
            return;
        }
        for (HttpMsg msg : pending.values()) {
            if (tag.equals(msg.tag)) {
                msg.canceled = true;
                msg.cancelled = true;
            }
        }
    }

    public void cancelRequests(String tag) {
        cancelByTag(tag);
    }

    public void cancel(String tag) {
        cancelByTag(tag);
    }

    public static boolean isCanceled(HttpMsg msg) {
        return msg.canceled || msg.cancelled;
    }

    /** Builds, signs and runs one request, retrying up to its maxRetry, and reports the outcome. */
    public void process(HttpMsg msg) {
        if (isCanceled(msg)) {
            msg.notifyCanceled(null);
            return;
        }
        try {
            msg.onStart();
            if (!msg.prepare() || !msg.buildRequest()) {
                throw new IllegalStateException("request not built: " + msg.getName());
            }
            if (RequestSigner.shouldSign(msg)) {
                if (msg.signParams == null) {
                    msg.signParams = EntryRepository.Holder.INSTANCE.getCurrentEntry();
                }
                RequestSigner.sign(msg, msg.signParams);
            }
            resolve(msg);
        } catch (Exception e) {
            if (msg.callback != null) {
                msg.callback.onPrepareError(e);
            }
            return;
        }
        HttpMsg.Callback callback = msg.callback;
        if (callback != null) {
            callback.onStart();
            callback.beforeSend();
        }
        boolean success = false;
        Exception lastException = null;
        while (!success && msg.retryCount <= msg.maxRetry) {
            try {
                HttpClient2.execute2(msg);
                success = true;
            } catch (Exception e) {
                lastException = e;
                if (isCanceled(msg) || !canRetry(e)) {
                    break;
                }
                msg.retryCount++;
                if (callback != null) {
                    callback.onRetry(msg.retryCount, msg.maxRetry);
                }
            }
        }
        if (callback != null) {
            callback.afterSend();
            if (!success) {
                if (isCanceled(msg)) {
                    msg.notifyCanceled(lastException);
                } else if (lastException instanceof SocketTimeoutException) {
                    callback.onSocketTimeOut(lastException);
                } else {
                    callback.onError(lastException);
                }
            }
            callback.onFinish();
        }
    }

    /** Server errors and broken connections are retried; client errors, bad TLS and timeouts are not. */
    public static boolean canRetry(Exception e) {
        if (e instanceof RespErrCodeException) {
            return ((RespErrCodeException) e).getErrCode() >= 500;
        }
        if (e instanceof ProtocolException || e instanceof SSLPeerUnverifiedException
                || e instanceof InterruptedIOException) {
            return false;
        }
        return e instanceof IOException;
    }

    /**
     * Puts the built request into the members HttpClient2 sends: the full url, and the body. The
     * signed parameters go in the body of a POST or PUT request that has no body of its own, and
     * in the url's query otherwise.
     */
    public static void resolve(HttpMsg msg) {
        boolean hasBody = msg.getMethod() == HttpMsg.Method.POST || msg.getMethod() == HttpMsg.Method.PUT;
        boolean ownBody = !TextUtils.isEmpty(msg.content) || !TextUtils.isEmpty(msg.requestBody)
                || msg.bytes != null;
        String url = msg.requestUrl;
        if (TextUtils.isEmpty(url)) {
            url = msg.getUrl();
            String params = msg.signedParams;
            if ((!hasBody || ownBody) && !TextUtils.isEmpty(params) && !url.endsWith(params)) {
                url = url + (url.contains("?") ? "&" : "?") + params;
            }
        }
        msg.url = url;
        if (TextUtils.isEmpty(msg.content)) {
            if (!TextUtils.isEmpty(msg.requestBody)) {
                msg.content = msg.requestBody;
            } else if (hasBody && !ownBody && !TextUtils.isEmpty(msg.signedParams)) {
                msg.content = msg.signedParams;
            } else if (msg.bytes == null) {
                msg.content = msg.body;
            }
        }
    }
}
