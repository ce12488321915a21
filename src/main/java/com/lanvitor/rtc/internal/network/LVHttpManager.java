/*
 * Queues HTTP requests by priority and runs them on a fixed pool of four worker threads, each
 * sending over HttpURLConnection. send or sendDirect gives an LVHttpMsg an id and puts it in both
 * a priority queue and an id-keyed SparseArray under one shared lock. A waiting worker takes the
 * highest-priority message, drops it from the array and runs sendMsgInternal with retries.
 * sendMsgInternal follows up to five redirects, then hands the response to the message's listener
 * as a stream, decoded text or raw bytes, depending on the response type. Cancelling either
 * removes a queued message or flags the running one, which sendMsgInternal checks between steps.
 */
package com.lanvitor.rtc.internal.network;

import android.text.TextUtils;
import android.util.SparseArray;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

import app.crypto.XorCodec;

import app.util.CryptoTables;

public class LVHttpManager {

    /**
     * Decoded once at class load; it is the default charset for text request bodies and for
     * response text whose Content-Type yields no charset.
     */
    private static final String ENCODING = xorDecode(new byte[]{}, new byte[]{-122, -109});
    /**
     * Both timeouts are in milliseconds and set on every connection, so each redirect hop gets its
     * own 20 seconds.
     */
    private static final int CONNECT_TIME_OUT = 20 * 1000;
    private static final int READ_TIME_OUT = 20 * 1000;
    private static final int WORKER_NUMBER = 4;
    private static final int MAX_REDIRECT_NUM = 5 ;
    /**
     * Cleared by destroy; workers check it at the top of each loop and after each wakeup, so a
     * worker busy with a request exits only after that request ends.
     */
    private boolean running = true ;
    public  static boolean PROCESS_PROXY = true ;

    private Worker[] workers = new Worker[WORKER_NUMBER];
    /**
     * Waits on lock until the queue holds a message and takes it, then does all network work
     * outside the lock so cancel calls and other workers are not blocked during I/O.
     */
    public class Worker extends Thread {
        /**
         * Set under the lock when a message is taken; cancel and cancelAll read it under the same
         * lock to flag the request this worker is running.
         */
        private LVHttpMsg curMsg = null ;
        private LVHttpMsg.HttpMsgListener httpMsgListener = null ;

        private LVHttpMsg msg = null ;

        private Worker() {}

        @Override
        public void run() {
            while (running)
            {
                synchronized (lock)
                {
                    // Emptiness is re-checked after every wakeup because cancel and
                    // cancelMsgInQuery notify without adding anything, and another worker may
                    // already have taken the message.
                    while (queue.isEmpty())
                    {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        if (!running)
                            return;
                    }

                    msg = queue.poll();
                    // Once it leaves the array, cancel no longer finds it as queued and instead
                    // flags it through curMsg.
                    array.remove(msg.getId());
                    curMsg = msg;
                }

                httpMsgListener = curMsg.getListener();
                if (httpMsgListener != null)
                    httpMsgListener.beforeSend();

                boolean result = false;
                LVHttpException exception = null;
                // Makes getRetry() + 1 attempts, so a retry of 2 allows three sends; only an
                // LVHttpException starts another attempt, and exception keeps the last one. A
                // cancelled request or a socket timeout returns normally, so it counts as success
                // and gets no onError here.
                for (int i = 0; i <= msg.getRetry(); ++i)
                {
                    try {
                        sendMsgInternal(msg);
                        result = true;
                        break;
                    }
                    catch (LVHttpException e)
                    {
                        exception = e;
                    }
                }

                // afterSend runs whether the attempts succeeded or not, and always before onError.
                if (httpMsgListener != null)
                    httpMsgListener.afterSend();

                if (!result)
                {
                    if (httpMsgListener != null)
                        httpMsgListener.onError(exception);
                }


                //clean
                curMsg = null ;
                httpMsgListener = null;
                msg = null ;
            }
        }
    }

    private static LVHttpManager sInstance = null;
    private HttpMsgInterceptor interceptor = null ;


    /**
     * Maps ids to messages still waiting in the queue; the array and the queue change only under
     * lock and always hold the same messages.
     */
    private SparseArray<LVHttpMsg> array;
    private PriorityQueue<LVHttpMsg> queue;
    private Object lock;

    /**
     * The first id handed out is 1000; ids grow by one under lock in sendDirect, so send's return
     * value of 0 for intercepted messages never matches an issued id.
     */
    private static int idGenerator = 1000 ;

    private LVHttpManager()
    {
        interceptor = null ;
        // Higher priority comes first, so priority 5 is taken before 2; PriorityQueue gives no
        // order among equal priorities.
        queue = new PriorityQueue<LVHttpMsg>(11, new Comparator<LVHttpMsg>() {
            @Override
            public int compare(LVHttpMsg o1, LVHttpMsg o2) {
                if (o1.getPriority() > o2.getPriority())
                    return -1;
                else if (o1.getPriority() < o2.getPriority())
                    return 1;
                else
                    return 0;
            }
        });

        array = new SparseArray<LVHttpMsg>();
        lock = new Object();

        // Workers start here, so the first getInstance call starts all four threads.
        for (int i = 0; i < workers.length; ++i)
        {
            workers[i] = new Worker();
            workers[i].start();
        }
    }

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps, so three data bytes with a two-byte key use key bytes 0, 1, 0; data
        // is changed in place.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    public static LVHttpManager getInstance()
    {
        // The unsynchronized check skips locking once an instance exists; the second check inside
        // the lock stops two threads from each building a manager.
        if (sInstance == null) {
            synchronized (LVHttpManager.class) {
                if (sInstance == null)
                    sInstance = new LVHttpManager();
            }
        }
        return sInstance;
    }
    /**
     * Clears the singleton so a later getInstance builds a new manager with new threads; running
     * is cleared before cancelAll so the workers woken by its notifyAll see it and return.
     */
    public void destroy()
    {
        sInstance = null;
        running = false;

        cancelAll();
        workers = null;
    }

    /**
     * Holds one interceptor at a time; setting null turns interception off.
     */
    public void setHttpMsgInterceptor(HttpMsgInterceptor interceptor) {
        this.interceptor = interceptor;
    }

    /**
     * A redirect URL stored by an earlier pass wins over the original URL; only POST and PUT turn
     * on output for a request body.
     */
    private static HttpURLConnection getConnection(LVHttpMsg msg)
            throws MalformedURLException, IOException {

        HttpURLConnection conn;

        String redirectUrl = msg.getRedirectUrl();
        if (TextUtils.isEmpty(redirectUrl)) {
            conn = (HttpURLConnection) new URL(msg.getUrl()).openConnection();
        } else {
            conn = (HttpURLConnection) new URL(redirectUrl).openConnection();
        }

        LVHttpMsg.Method method = msg.getMethod();
        conn.setRequestMethod(method.name());
        if (LVHttpMsg.Method.POST.equals(method) || LVHttpMsg.Method.PUT.equals(method)) {
            //output to post form
            conn.setDoOutput(true);
        }
        // input for response
        conn.setDoInput(true);
        conn.setConnectTimeout(CONNECT_TIME_OUT);
        conn.setReadTimeout(READ_TIME_OUT);

        Map<String, String> headers = msg.getHeaders();
        if (headers != null && !headers.isEmpty())
        {
            for (Map.Entry<String, String> header : headers.entrySet())
            {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
        }

        return conn;
    }

    /**
     * Text is sent only when the message is not multipart and the text is non-empty; otherwise the
     * binary data, if any, is written, and with neither nothing is written.
     */
    private static void makeRequestData(OutputStream outputStream, LVHttpMsg msg)
            throws UnsupportedEncodingException, IOException {


        if (!msg.isMultipartMode() && msg.getReqTextData() != null && msg.getReqTextData().length() > 0) {
            //1. no binary data, just simple text
            outputStream.write(msg.getReqTextData().getBytes(ENCODING));
        } else {
            //2. multipart/form-data
            if (msg.getReqBinaryData() != null
                    && msg.getReqBinaryData().length > 0) {
                outputStream.write(msg.getReqBinaryData());
            }

        }

        return;
    }

    /**
     * A queued message is removed outright; otherwise any worker running that id has its message
     * flagged, which takes effect at the next isCanceled check, so a blocking connect or read runs
     * to its end.
     */
    public void cancel(int id) {
        synchronized (lock)
        {
            LVHttpMsg msg = array.get(id);
            if (msg == null)
            {
                for (int i = 0; i < workers.length; ++i)
                {
                    if (workers[i].curMsg == null)
                        continue;

                    if (workers[i].curMsg.getId() == id)
                        workers[i].curMsg.setCanceled(true);
                }
            }
            else
            {
                array.remove(id);
                queue.remove(msg);
            }

            lock.notify();
        }
    }

    public void cancelAll() {
        synchronized (lock)
        {
            array.clear();
            queue.clear();

            for (int i = 0; i < workers.length; ++i)
            {
                if (workers[i].curMsg == null)
                    continue;

                workers[i].curMsg.setCanceled(true);

            }

            lock.notifyAll();
        }
    }

    /**
     * Unlike cancel, this leaves a request that a worker is already running untouched.
     */
    public void cancelMsgInQuery(int id) {
        synchronized (lock) {
            LVHttpMsg msg = array.get(id);
            if (msg != null) {
                array.remove(id);
                queue.remove(msg);
            }

            lock.notify();
        }
    }

    /**
     * When the interceptor returns true the message is never queued or given an id, and 0 is
     * returned.
     */
    public int send(LVHttpMsg msg) {

        //拦截HttpMsg
        if (interceptor != null) {
            if (interceptor.interceptHttpMsg(msg)) {
                return 0;
            }
        }
        return sendDirect(msg);

    }

    public static int httpCount = 0;

    public int sendDirect(LVHttpMsg msg) {
        // Counts every sendDirect call, including ones later cancelled.
        httpCount++;
        synchronized (lock)
        {
            int id = idGenerator++;
            msg.setId(id);
            array.put(id, msg);
            queue.add(msg);
            // One message was added, so waking one worker is enough.
            lock.notify();

            return id;
        }
    }

    /**
     * Runs the request on the caller's thread, with no queue, id, retry or beforeSend/afterSend
     * callbacks.
     */
    public static void sendMsg(LVHttpMsg msg) throws LVHttpException {
        sendMsgInternal(msg);
    }

    private static void sendMsgInternal(LVHttpMsg msg)
            throws LVHttpException {

        HttpURLConnection conn = null;
        LVHttpMsg.HttpMsgListener listener = msg.getListener();
        OutputStream ostream = null;
        InputStream istream = null;
        String redirectUrl = null;
        int redirectCount = 0;

        try {
            // Each pass opens a new connection; the loop repeats only after a followed redirect,
            // and every other outcome breaks, returns or throws.
            do {
                int code;
                Map<String, String> headers = null;
                int contentLength = 0;

                conn = getConnection(msg);

                // Cancelled requests return without any listener call; the finally block still
                // closes streams and disconnects.
                if (msg.isCanceled())
                    return;

                if (msg.getMethod() == LVHttpMsg.Method.POST || msg.getMethod() == LVHttpMsg.Method.PUT) {
                    // For POST and PUT, getOutputStream makes the connection, so afterConnect
                    // fires before the body is written.
                    ostream = conn.getOutputStream();

                    if (listener != null)
                        listener.afterConnect();

                    makeRequestData(ostream, msg);

                } else {
                    conn.connect();
                    if (listener != null)
                        listener.afterConnect();
                }

                if (msg.isCanceled())
                    return;

                if (listener != null)
                    listener.beforeReadContent();


                // Reading the status code finishes sending the request, including any body written
                // above.
                code = conn.getResponseCode();

                if (msg.isCanceled())
                    return;


                // Only 301 and 302 are followed, five times at most; a sixth redirect status falls
                // through to the last branch and reaches onError as LVRespErrCodeException.
                if ((code == HttpURLConnection.HTTP_MOVED_TEMP
                        || code == HttpURLConnection.HTTP_MOVED_PERM) && redirectCount < MAX_REDIRECT_NUM) {

                    redirectUrl = conn.getHeaderField(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    if (redirectUrl == null)
                    {
                    //头字段为空，判断为请求失败。
                        throw new IOException(CryptoTables.decode(new byte[]{}, new byte[]{}));
                    }

                    // errors while releasing the old connection are ignored
                    try {
                        if (ostream != null) {
                            ostream.close();
                        }
                        conn.disconnect();
                    } catch (Exception e) {
                    }
                    ostream = null;

                    // The new target goes to LVURI.getFullUrl with the URL last requested; storing
                    // it on the message makes the next getConnection use it, and it stays there
                    // across the worker's retries.
                    msg.setRedirectUrl(LVURI.getFullUrl(redirectUrl, LVURI.getRequestType(redirectUrl),
                            msg.getRedirectUrl() == null ? msg.getUrl() : msg.getRedirectUrl()));
                    redirectCount++;

                    if (msg.isCanceled())
                        return;

                } else if (code == HttpURLConnection.HTTP_OK
                        || code == HttpURLConnection.HTTP_PARTIAL
                        || code == HttpURLConnection.HTTP_NOT_MODIFIED) {

                    //normal status code
                    headers = new HashMap<String, String>();
                    // Header keys are read from index 1 until the first missing key; with repeated
                    // keys, getHeaderField returns a single value, so the map holds one entry per
                    // key.
                    for (int i = 1; ; i++) {
                        String key = conn.getHeaderFieldKey(i);
                        if (key == null)
                            break;
                        String value = conn.getHeaderField(key);
                        headers.put(key, value);
                    }

                    contentLength = conn.getContentLength();
                    istream = conn.getInputStream();

                    //could break directly, cause STREAM type means caller handles the data by themself
                    if (listener != null && msg.getType() == LVHttpMsg.ResponseType.STREAM) {

                        if (msg.isCanceled())
                            return;

                        // finally closes this stream and disconnects once onResponse returns, so
                        // the listener must read it during the call.
                        listener.onResponse(code, headers, contentLength, istream);
                        break;
                    }

                    if (code == HttpURLConnection.HTTP_NOT_MODIFIED) {
                        //304,the resource has not been modified since last requested.
                        if (listener != null) {

                            if (msg.isCanceled())
                                return;

                            // A 304 is reported through onError with its code, not onResponse.
                            listener.onError(new LVRespErrCodeException(code, null));
                        }
                        break;
                    }

                    byte[] buffer = new byte[1024];
                    ByteArrayOutputStream ostream2 = new ByteArrayOutputStream();
                    int count = 0;
                    // read returns -1 at end of stream; cancellation is checked after each chunk
                    // of up to 1024 bytes.
                    while ((count = istream.read(buffer)) >= 0) {

                        if (msg.isCanceled())
                            return;

                        ostream2.write(buffer, 0, count);
                    }

                    ostream2.flush();
                    byte[] receiveData = ostream2.toByteArray();
                    // The byte count actually read is reported instead of contentLength, which is
                    // -1 when the server sends no length.
                    int receiveDataLen = ostream2.size();

                    // Any other type, including STREAM with no listener, has its body read and
                    // then dropped.
                    if (msg.getType() == LVHttpMsg.ResponseType.TEXT) {
                        String charsetName = ENCODING;
                        String contentType = conn.getContentType();
                        if (contentType != null) {
                            String charSet = getContentCharSet(contentType);
                            if (charSet != null) {
                                charsetName = charSet;
                            }
                        }

                        // An unsupported charset name throws UnsupportedEncodingException, which
                        // the catch below wraps in LVNetException.
                        String content = new String(receiveData, charsetName);

                        if (msg.isCanceled())
                            return;

                        if (listener != null)
                            listener.onResponse(code, headers, receiveDataLen, content);

                    } else if (msg.getType() == LVHttpMsg.ResponseType.BINARY) {

                        if (msg.isCanceled())
                            return;

                        if (listener != null)
                            listener.onResponse(code, headers, receiveDataLen, receiveData);
                    }
                    break;

                } else {

                    //error status code
                    if (listener != null) {
                        listener.onError(new LVRespErrCodeException(code, null));
                    }
                    break;
                }

            } while (true);


        } catch (SocketTimeoutException e) {

            // A timeout goes only to the listener and the method returns normally, so the worker
            // does not retry and calls no onError.
            if (listener != null)
                listener.onSocketTimeOut(e);

        } catch (UnknownHostException e) {
            e.printStackTrace();
            // Everything else, including the IOException for a missing redirect header and
            // OutOfMemoryError, is wrapped in LVNetException with the original's text.
            throw new LVNetException(e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            throw new LVNetException(e.toString());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            throw new LVNetException(e.toString());
        } finally {

            // Runs on every exit, including the cancel returns and breaks, so streams and
            // connection are released each time.
            if (ostream != null) {
                try {
                    ostream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                ostream = null;
            }
            if (istream != null) {
                try {
                    istream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                istream = null;
            }

            if (conn != null) {
                conn.disconnect();
                conn = null;
            }
        }
    }

    /**
     * Splits the Content-Type value on a separator and takes the first segment that contains both
     * marker strings; that segment is split again and its trimmed second part becomes the charset,
     * or ENCODING when nothing matches.
     */
    private static String getContentCharSet(String contentTypeString) {

        String charset = ENCODING;

        if (contentTypeString != null) {

            String[] contentTypeStringArray = contentTypeString.split(xorDecode(new byte[]{50}, new byte[]{9, 7}));

            if (contentTypeStringArray != null && contentTypeStringArray.length > 0) {
                // 遍历分离出的各段，取出字符集的值
                for (String item : contentTypeStringArray) {

                    XorCodec codec = CryptoTables.codec;
                    if (item.contains(codec.decode(new byte[]{}, new byte[]{}))
                            && item.contains(codec.decode(new byte[]{34}, new byte[]{}))) {//排除干扰
                        String[] temp = item.split(codec.decode(new byte[]{-76}, new byte[]{-119, -35}));

                        if (temp != null && temp.length > 1) {
                            // A blank value keeps the default but still ends the scan.
                            if(temp[1] != null && !temp[1].trim().equals("")) {//$NON-NLS-1$
                                charset = temp[1].trim();
                            }
                            break;
                        }
                    }
                }
            }
        }

        return charset;
    }


    /**
     * Only send consults the interceptor; sendDirect and sendMsg bypass it.
     */
    public interface HttpMsgInterceptor {
        /**
         * 拦截Http请求
         * @param msg 拦截到的HTTP消息
         * @return 如果为true，则拦截HttpMsg, 否则不拦截此HttpMsg
         */
        boolean interceptHttpMsg(LVHttpMsg msg);
    }
}
