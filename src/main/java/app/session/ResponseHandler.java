/*
 * Handles the HTTP callbacks for one ApiClient.BaseRequest and turns each outcome into an integer
 * status passed to notifyResult. onResponse first records the HTTP code and body. It then unwraps
 * an encrypted, gzipped payload when the request asks for it, parses the body as JSON and runs it
 * through a chain of request checks: result code, special error, captcha and login. The request's
 * own parseStatus then picks the final status. Transport errors, socket timeouts and cancellation
 * each set their own requestParams.flags value before reporting.
 */
package app.session;

import android.text.TextUtils;

import com.beldetia.common.http.HttpMsg;
import com.beldetia.live.utils.StatHttpMsg;

import app.chat.util.ChatUtils;
import app.dialog15.DebugFlags;
import app.util3.ToastUtils;
import app.core3.AppManager;
import app.connection.FileLogger;
import app.util.AppUtils;

import java.io.ByteArrayInputStream;
import java.util.HashMap;
import java.util.Objects;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class ResponseHandler extends HttpMsg.Callback {
    /**
     * The request being answered; its tag carries the value handed to callbacks, and its liveData
     * and requestParams decide how results are delivered.
     */
    public final ApiClient.BaseRequest request;

    public ResponseHandler(ApiClient.BaseRequest request) {
        this.request = request;
    }

    @Override
    public void afterConnect() {
        Objects.requireNonNull(this.request);
    }

    @Override
    public void afterSend() {
        Objects.requireNonNull(this.request);
    }

    @Override
    public void onResponse(int code, HashMap<String, String> headers, int protocol, String body, int totalSize) {
        // The stat info gets the raw HTTP code and the undecrypted body before any processing, so
        // it reflects what the server sent even when later steps fail.
        ApiClient.BaseRequest.getStatInfo(this.request).httpCode = code;
        ApiClient.BaseRequest.getStatInfo(this.request).body = body;
        ApiClient.BaseRequest baseRequest = this.request;
        // Early exits that call notifyResult before setTag report whatever tag holds at that
        // point, starting with this raw body.
        baseRequest.tag = body;
        // Only requests for which isEnabled returns true expect the body to be an encrypted
        // envelope; the others go straight to plain JSON parsing.
        if (ApiClient.BaseRequest.isEnabled(baseRequest)) {
            int successCode;
            Exception exception;
            // Non-2xx responses are never unwrapped and reach the failure branch with no
            // exception, which later becomes a DecryptException carrying the HTTP code.
            if (code >= 200 && code < 300) {
                try {
                    JSONObject json = new JSONObject(body);
                    String codeVal = json.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                    String body2 = json.optString(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                    // An empty code field, or one shorter than five characters, gives no key
                    // suffix, so the envelope is treated as undecryptable (successCode 0).
                    if (!TextUtils.isEmpty(codeVal) && codeVal.length() >= 5) {
                        // The last five characters complete the decryption keys
                        String paddedCodeVal = codeVal.substring(codeVal.length() - 5, codeVal.length());
                        // Example: a code field of length 12 gives characters 7 through 11 as the
                        // suffix, which is appended to both decoded prefixes to form the two keys
                        // passed with the second field to decryptBase64.
                        String signingKey = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + paddedCodeVal;
                        String paddedCodeVal2 = ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + paddedCodeVal;
                        byte[] decrypted = app.util.AppUtils.decryptBase64(body2, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}),
                                ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), signingKey, paddedCodeVal2);
                        // The decrypted bytes are a gzip stream; it is inflated in 1024-byte
                        // chunks, and each chunk is decoded with the decoded charset name and
                        // appended.
                        ByteArrayInputStream byteStream = new ByteArrayInputStream(decrypted);
                        GZIPInputStream gunzippedReader = new GZIPInputStream(byteStream);
                        byte[] buffer = new byte[1024];
                        StringBuilder stringBuilder = new StringBuilder();
                        while (true) {

                            int read = gunzippedReader.read(buffer);
                            if (read == -1) {
                                break;
                            }
                            stringBuilder.append(new String(buffer, 0, read, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{})));
                        }
                        String decryptedBody = stringBuilder.toString();
                        // From here on, the local body holds the plain JSON used by all later
                        // steps, while the request's tag still holds the raw envelope.
                        body = decryptedBody;

                        successCode = 1;
                    } else {
                        successCode = 0;
                    }
                    // exception stays null on the short-code path, so the failure branch builds
                    // its own DecryptException.
                    exception = null;
                } catch (JSONException e) {

                    exception = e;
                    e.printStackTrace();
                    successCode = 0;
                } catch (Exception e2) {

                    exception = e2;
                    e2.printStackTrace();
                    successCode = 0;
                }
            } else {
                exception = null;
                successCode = 0;
            }

            // On decryption failure, debug builds show a toast and the caller gets status 10.
            // notifyFailure then receives either the caught exception or a DecryptException whose
            // message ends with the HTTP code, for example 503.
            if (successCode == 0) {
                if (DebugFlags.debug) {
                    android.app.Application application = AppManager.getApplication();
                    ToastUtils.showToastText(application, ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}), 0);
                }
                notifyResult(10);
                Exception failure = exception == null
                        ? new StatHttpMsg.DecryptException(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + code) : exception;
                ApiClient.BaseRequest.notifyFailure(this.request, false, failure, "", 1);
                return;
            }
        }
        JSONObject json2;
        try {
            // Malformed JSON, whether plain or decrypted, ends the request with status 2 after the
            // body is recorded through setLogTag.
            json2 = new JSONObject(body);
        } catch (JSONException e) {
            e.printStackTrace();
            ApiClient.BaseRequest.setLogTag(this.request, body);
            notifyResult(2);
            return;
        }
        // The request sees the parsed object before any of the checks below, so this runs even for
        // responses that are later rejected.
        this.request.onJsonResponse(json2);
        // Stays 200 for requests that skip the result-code check, or when getInt throws, so those
        // requests never take the 404 mapping below.
        int code3 = 200;
        if (this.request.useEncryption && !this.request.customParse) {
            try {
                code3 = json2.getInt(ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}));
                ApiClient.BaseRequest.getStatInfo(this.request).resultCode = code3;
                // Result code 4400003 always fails with status 2 and is logged through
                // logRequestInfo; any other code fails only when ApiClient's handleErrorCode
                // returns false for it.
                if (code3 == 4400003 || !ApiClient.getInstance().handleErrorCode(this.request.getUrl(), code3, body)) {
                    if (code3 == 4400003) {
                        ApiClient.BaseRequest.logRequestInfo(this.request);
                    }
                    Objects.requireNonNull(this.request);
                    ApiClient.BaseRequest.setLogTag(this.request, body);
                    notifyResult(2);
                    return;
                }
            } catch (Exception e) {
                // Exceptions here are only logged, and processing continues with the checks below
                // as if the code had passed.
                FileLogger.printStackIfDebug(e);
            }
        }
        try {
            Objects.requireNonNull(this.request);
            // The three checks run in order and stop at the first that returns false. Special
            // error and captcha report status 2 and a login error reports 12, each after logging
            // the request name and body.
            if (!ApiClient.BaseRequest.handleSpecialError(json2, true)) {
                Objects.requireNonNull(this.request);
                AppUtils.logInfo(this.request.getName() + ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + body);
                notifyResult(2);
                return;
            }
            if (!ApiClient.BaseRequest.handleCaptcha(json2, this.request.getName())) {
                AppUtils.logInfo(this.request.getName() + ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + body);
                notifyResult(2);
                return;
            }
            ApiClient.BaseRequest baseRequest4 = this.request;

            if (!ApiClient.BaseRequest.handleLoginError(baseRequest4, json2, baseRequest4.getUrl())) {
                Objects.requireNonNull(this.request);
                AppUtils.logInfo(this.request.getName() + ChatUtils.decodeWithKeyA(new byte[]{}, new byte[]{}) + body);
                notifyResult(12);
                return;
            }
            // setTag receives the decrypted body before parseStatus runs, and parseStatus may then
            // overwrite tag with its own value (SignedApiRequest stores an int there).
            this.request.setTag(body);
            int status = this.request.parseStatus(body);
            // A result code of 404 read from the envelope overrides whatever parseStatus returned
            // and reports status 4.
            if (code3 == 404) {
                notifyResult(4);
            } else {
                if (status == 2) {
                    ApiClient.BaseRequest.setLogTag(this.request, body);
                }
                notifyResult(status);
            }
        } catch (JSONException e3) {
            e3.printStackTrace();
            ApiClient.BaseRequest.setLogTag(this.request, body);
            notifyResult(2);
        }
    }

    /**
     * With no liveData, the status and tag go straight to callback.onResult. Otherwise the same
     * status fills both code and status, the same tag fills message, payload and data, and the
     * whole requestParams object is posted to liveData.
     */
    public final void notifyResult(int status) {
        ApiClient.BaseRequest baseRequest = this.request;
        if (baseRequest.liveData == null) {
            baseRequest.callback.onResult(status, baseRequest.tag);
            return;
        }
        baseRequest.requestParams.code = status;
        baseRequest.requestParams.status = status;
        baseRequest.requestParams.message = this.request.tag;
        baseRequest.requestParams.payload = this.request.tag;
        baseRequest.requestParams.data = this.request.tag;
        this.request.liveData.postValue(this.request.requestParams);
    }

    @Override
    public void onError(Exception e) {
        Objects.requireNonNull(this.request);
        this.request.onError2(e);
        // flags tells the three failure callbacks apart: 0 here, 1 on socket timeout and 2 on
        // cancel. The first two report status 2 with the exception text as tag, or an empty string
        // for a null exception.
        this.request.requestParams.flags = 0;
        this.request.tag = e != null ? e.toString() : "";
        notifyResult(2);
    }

    @Override
    public void onSocketTimeOut(Exception e) {
        this.request.requestParams.flags = 1;
        this.request.tag = e != null ? e.toString() : "";
        notifyResult(2);
    }

    @Override
    public void onSendFinished() {
        Objects.requireNonNull(this.request);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onCancelled() {
        // Cancellation clears tag, so the receiver gets null together with status 5.
        this.request.tag = null;
        this.request.requestParams.flags = 2;
        notifyResult(5);
    }

    @Override
    public void beforeReadContent() {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onHeadersReceived() {
    }

    @Override
    public void onBodyStart() {
    }

    @Override
    public void onBodyEnd() {
    }
}
