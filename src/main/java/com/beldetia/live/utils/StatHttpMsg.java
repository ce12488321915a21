/*
 * Wraps an HttpMsg so that each request's lifecycle callbacks pass through an inner statCallback
 * before reaching the caller's delegate. statCallback records timestamps and a stage number along
 * the way. When a request ends, reportResult turns those timestamps into durations for a
 * per-request log, and reportRequest sends a separate success or error event if progress was seen.
 * String bodies are decrypted before the delegate sees them. Success, timeout and error outcomes
 * each tell the current account object whether the URL worked.
 */
package com.beldetia.live.utils;

import android.text.TextUtils;

import app.session.ApiClient;

import com.beldetia.common.http.HttpMsg;
import com.beldetia.common.http.RespErrCodeException;

import java.io.InputStream;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONObject;

import app.codec.CodecProvider;
import app.core3.AppManager;
import app.dialog6.AppServiceImpl;
import app.common.CommonHelper;
import app.crypto.XorCodec;
import app.report.ReportParams;
import app.util3.ToastUtils;
import net.alveto.ParamSigner;

public abstract class StatHttpMsg extends HttpMsg {
    /**
     * Receives every forwarded callback. Most forwarding calls have no null check, so this must be
     * set before the request starts firing events.
     */
    public HttpMsg.Callback delegate;
    /**
     * Wall-clock stamps written by statCallback. reportResult subtracts them in pairs, so they
     * only mean something within a single request.
     */
    public long startTime;
    public long connectTime;
    public long connectStartTime;
    public long sendStartTime;
    public long sendEndTime;
    public long readStartTime;
    public long responseEndTime;
    public long responseSize;
    public long requestEndTime;
    /**
     * Holds the last phase entered, so a failure log shows how far the request got.
     */
    public int stage;
    /**
     * reportResult does nothing while this is false. The one-argument constructor leaves it false.
     */
    public boolean statEnabled = false;
    public boolean reportEnabled = false;

    // stage
    private static final int STAGE_CONNECT = 1;
    /**
     * The numeric order does not match call order: onStart sets STAGE_SEND, and the send-start
     * callback later raises it to STAGE_FULL_SEND.
     */
    private static final int STAGE_SEND = 2;
    private static final int STAGE_FULL_SEND = 3;
    private static final int STAGE_READ_RESPONSE = 4;

    // err_type
    private static final int ERR_TYPE_NORMAL = 1;
    private static final int ERR_TYPE_TIME_OUT = 2;

    public StatHttpMsg(String path, boolean statEnabled, boolean reportEnabled) {
        super(path);
        this.statEnabled = statEnabled;
        this.reportEnabled = reportEnabled;
        // statCallback is a field initializer, so it already exists when this constructor body
        // runs after super.
        this.callback = statCallback;
    }

    /**
     * Leaves callback as HttpMsg set it; statCallback is only installed later through setDelegate.
     */
    public StatHttpMsg(String path) {
        super(path);
    }

    @Override
    public void setDelegate(HttpMsg.Callback listener) {
        this.delegate = listener;
        this.callback = statCallback;
    }

    public HttpMsg.Callback statCallback = new HttpMsg.Callback() {
        public boolean hasProgress = false;

        @Override
        public void onConnectStart() {
            connectStartTime = System.currentTimeMillis();
            stage = STAGE_CONNECT;
        }

        @Override
        public void onPrepare() {

        }

        @Override
        public void onFinish() {

        }

        @Override
        public void afterConnect() {
            connectTime = System.currentTimeMillis();
            delegate.afterConnect();
        }

        @Override
        public void onSendStart() {
            stage = STAGE_FULL_SEND;
            sendStartTime = System.currentTimeMillis();
        }

        @Override
        public void onSendEnd() {
            sendEndTime = System.currentTimeMillis();
        }

        @Override
        public void afterSend() {
            delegate.afterSend();
        }

        @Override
        public void onRequestEnd() {
            requestEndTime = System.currentTimeMillis();
        }

        @Override
        public void beforeReadContent() {
            readStartTime = System.currentTimeMillis();
            stage = STAGE_READ_RESPONSE;
            delegate.beforeReadContent();
        }

        @Override
        public void onStart() {
            // Resets every stamp except connectStartTime and requestEndTime to the same instant,
            // so any phase that never happens yields a zero duration. Example: if afterConnect
            // never fires, connectTime minus startTime is 0.
            startTime = sendStartTime = sendEndTime = connectTime = readStartTime = responseEndTime = System.currentTimeMillis();
            responseSize = 0;
            stage = STAGE_SEND;
            delegate.onStart();
        }

        @Override
        public void onStringResponse(int responseCode, HashMap<String, String> headers, int contentLength, String body, int object_pool)  {
            responseEndTime = System.currentTimeMillis();
            responseSize = contentLength;
            String result = null;
            boolean ok = true;
            try {
                // secretKey comes from HttpMsg. The delegate receives this decrypted text, never
                // the raw body.
                result = ParamSigner.decryptResponse(body, secretKey);
            } catch (Exception e) {
                ToastUtils.showToastText(AppManager.application, xorDecode(new byte[]{}, new byte[]{-94, 28}), 0);
                // A decryption failure is routed through onError and then returns. The delegate
                // therefore gets onError instead of onStringResponse, and the account is told the
                // URL failed. String.valueOf turns a null message into text.
                onError(new DecryptException(String.valueOf(e.getMessage())));
                return;
            }
            // Logs the result before the delegate runs, so the log reflects the response timing
            // and not the delegate's work.
            reportResult(ok, null, result, object_pool);
            delegate.onStringResponse(responseCode, headers, contentLength, result, object_pool);
            if(statusObserver!=null) {
                statusObserver.onResponseCode(responseCode);
            }
            if(hasProgress){
                reportRequest(StatHttpMsg.this, true, 0, "");
            }
            // Runs after the delegate and the status observer, and only when an account object is
            // present.
            CommonHelper per = ApiClient.instance.account;
            if(per!=null){
                per.loadUrl(url, true);
            }
        }

        @Override
        public void onBytesResponse(int responseCode, HashMap<String, String> headers, int contentLength, byte[] data, int object_pool) {
            responseEndTime = System.currentTimeMillis();
            responseSize = contentLength;
            // Byte responses pass an empty result, so reportResult never parses a JSON field for
            // them.
            reportResult(true, null, "", object_pool);
            delegate.onBytesResponse(responseCode, headers, contentLength, data, object_pool);
            if(statusObserver!=null) {
                statusObserver.onResponseCode(responseCode);
            }
            if(hasProgress){
                reportRequest(StatHttpMsg.this, true, 0, "");
            }
            CommonHelper per = ApiClient.instance.account;
            if(per!=null){
                per.loadUrl(url, true);
            }
        }

        @Override
        public void onStreamResponse(int responseCode, HashMap<String, String> headers, int contentLength, InputStream is, int object_pool) {
            // No timestamps or reportResult call here: the delegate owns the stream, and its
            // reading time is not measured.
            delegate.onStreamResponse(responseCode, headers, contentLength, is, object_pool);
            if(statusObserver!=null) {
                statusObserver.onResponseCode(responseCode);
            }

            if(hasProgress){
                reportRequest(StatHttpMsg.this, true, 0, "");
            }
            CommonHelper per = ApiClient.instance.account;
            if(per!=null){
                per.loadUrl(url, true);
            }
        }

        @Override
        public void onException(Exception e) {
            delegate.onException(e);
        }

        @Override
        public void onProgress(int progress, int total) {
            delegate.onProgress(progress, total);
            // A single progress call with a positive total enables the reportRequest events for
            // the rest of this request.
            if (total > 0) {
                hasProgress = true;
            }
        }

        @Override
        public void onSocketTimeOut(Exception e) {
            // A null exception is replaced with a new one so the log always receives an exception
            // object on timeout.
            reportResult(false, (e != null ? e : new Exception(xorDecode(new byte[]{}, new byte[]{-43, 102}))), "", ERR_TYPE_TIME_OUT);
            if(hasProgress){
                reportRequest(StatHttpMsg.this, false, 124, xorDecode(new byte[]{}, new byte[]{0, -94}));
            }
            delegate.onSocketTimeOut(e);
            CommonHelper per = ApiClient.instance.account;
            if(per!=null){
                per.loadUrl(url, false);
            }
        }

        @Override
        public void onError(Exception e) {
            reportResult(false, e, "", ERR_TYPE_NORMAL);
            if(hasProgress){
                String msg = "";
                // Default code used when the exception is null or of another type. A
                // RespErrCodeException supplies its own code, and an UnknownHostException maps to
                // 2014.
                int err_code = 1021;
                if(e != null) {
                    msg = e.toString();
                    if (e instanceof RespErrCodeException) {
                        err_code = ((RespErrCodeException) e).getErrCode();
                    } else if (e instanceof UnknownHostException) {
                        err_code = 2014;
                    }
                }
                reportRequest(StatHttpMsg.this, false, err_code, msg);
            }
            delegate.onError(e);
            CommonHelper per = ApiClient.instance.account;
            if(per!=null){
                per.loadUrl(url, false);
            }
        }
    };

    /**
     * Builds a string map holding the success flag, the error code and the message, then sends it
     * as one event through the app service.
     */
    public static void reportRequest(StatHttpMsg msg, boolean success, int errCode, String errMsg) {
        HashMap<String, String> m = new HashMap<>();
        XorCodec codec = CodecProvider.xorCodec;
        m.put(codec.decode(new byte[]{}, new byte[]{}), "" + success);
        ReportParams.putInt(errCode, "", m, codec.decode(new byte[]{}, new byte[]{}));
        m.put(codec.decode(new byte[]{}, new byte[]{}), errMsg);
        ((AppServiceImpl) AppManager.service).sendEvent(codec.decode(new byte[]{}, new byte[]{}), m, false, true, false);
    }

    public void reportResult(boolean isSuc, Exception e, String result, int err_type){
        // Returns early so that no parsing is done when logging is off.
        if (!statEnabled)
            return;
        long jiaocha_time = 0;
        try {
            if (isSuc && !TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                // optInt gives 0 when the field is absent. Invalid JSON is swallowed, which also
                // leaves jiaocha_time at 0.
                jiaocha_time = json.optInt(xorDecode(new byte[]{}, new byte[]{110, 52}));
            }
        } catch (Exception ee) {}
        // Durations derived here, for example with start 1000, connect 1040, read start 1200 and
        // response end 1250: total 250, read 50, connect 40.
        if (statEnabled) {
            ((AppServiceImpl) AppManager.service).logException(url,
                    isSuc,
                    startTime,
                    responseEndTime,
                    (responseEndTime - readStartTime),
                    responseSize,
                    (responseEndTime - startTime),
                    (connectTime - startTime),
                    e,
                    retryCount,
                    networkType,
                    TextUtils.isEmpty(serverIp) ? "" : serverIp,
                    TextUtils.isEmpty(hostName) ? "" : hostName,
                    stage,
                    (requestEndTime - connectStartTime),
                    (sendEndTime - sendStartTime),
                    jiaocha_time,
                    err_type);
        }
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps around, so with 3 data bytes and a 2-byte key the key bytes used are
        // 0, 1, 0. An empty key would throw on the first data byte.
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Unchecked, so onStringResponse can pass it to onError without declaring it.
     */
    public static class DecryptException extends RuntimeException{
        public DecryptException(String msg){
            super(msg);
        }
    }
}
