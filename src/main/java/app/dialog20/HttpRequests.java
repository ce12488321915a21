/*
 * Sends a user-targeted request through HttpManager and turns the code in the reply into a toast
 * and a success callback. Each static request variant builds a RequestTask and passes it to
 * execute or executeWithData. Those methods record the async flag, wrap the task in a retry
 * callback and an AccountBindRequest, and queue it with HttpManager. The retry callbacks send code
 * 1 to onError and other replies to handleResponse, and resend the same task when parsing throws.
 * RequestTask holds the mutable per-request state, such as retryCount and startTime, that all
 * these steps share.
 */
package app.dialog20;

import com.beldetia.common.http.HttpManager;
import com.plusme.live.R;

import app.async.MainHandler;
import app.connection.FileLogger;
import app.core3.AppManager;
import app.crypto.XorCodec;
import app.session.AccountBindRequest;
import app.util.CryptoTables;
import app.util3.ToastUtils;
import user.list.UserTag;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpRequests {
    /**
     * These static codes are set to 36, 37 and 38 when the class loads.
     */
    public static int codeBusy;
    public static int codeDenied;
    public static int codeLimit;
    /** The scene a follow is sent with when the caller names none. */
    public static final int followScene = 11;

    static {
        byte[] b = new byte[]{};
        byte[] b2 = new byte[]{-69, 55};
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) (b[i] ^ b2[i % b2.length]);
        }
        new String(b, StandardCharsets.UTF_8);
        new HashMap<>();
        codeBusy = 36;
        codeDenied = 37;
        codeLimit = 38;
    }

    /**
     * Per-request state shared with RequestResultCallback and RequestRetryCallback. They read
     * callback and isAsync and update retryCount and startTime across resends.
     */
    public static class RequestTask {
        public ValueCallback2 callback;
        public String url;
        public int retryCount;
        public boolean isAsync;
        public int errorCount;
        /**
         * Takes the constructor's third int; the two-argument constructor passes followScene,
         * which is 11.
         */
        public int timeout;
        public String extra;
        public long startTime;
        /**
         * Uses the defaults: errorCount 0, followScene as timeout, and an empty extra string.
         */
        public RequestTask(String str, ValueCallback2 valueCallback2) {
            this(10000, str, 0, followScene, "", valueCallback2);
        }

        public RequestTask(int i, String str, int i2, int i3, String str2, ValueCallback2 valueCallback2) {
            this.errorCount = 0;
            this.timeout = 11;
            this.extra = "";
            this.url = str;
            this.callback = valueCallback2;
            this.errorCount = i2;
            this.timeout = i3;
            this.extra = str2;
        }

        public RequestTask(String str, int i, int i2, String str2, ValueCallback2 valueCallback2) {
            this(10000, str, i, i2, str2, valueCallback2);
        }

        /**
         * isAsync is set before the request is queued, so callbacks see the caller's choice.
         * RequestResultCallback resends through this method on a retry.
         */
        public static void execute(RequestTask requestTask, boolean z) {
            requestTask.isAsync = z;
            RetryCallback retryCallback = new RetryCallback(requestTask);
            AccountBindRequest innerPing = new AccountBindRequest(requestTask, retryCallback);
            HttpManager.b().c(innerPing);
        }

        /**
         * Works like execute, but wraps the task in RequestRetryCallback, which keeps the UserTag
         * so that a retry is sent with the same tag.
         */
        public static void executeWithData(RequestTask requestTask, boolean z, UserTag userTag) {
            requestTask.isAsync = z;
            RequestRetryCallback requestRetryCallback = new RequestRetryCallback(requestTask, userTag, userTag);
            AccountBindRequest innerPing = new AccountBindRequest(requestTask, requestRetryCallback);
            HttpManager.b().c(innerPing);
        }

        /**
         * Logs the raw reply and reads an int code from a nested JSON object. For codes 1 to 5 it
         * posts the matching toast and reports success. A null reply is only logged, and any other
         * code does nothing.
         */
        public void handleResponse(Object obj) throws JSONException {
            byte[] b = {};
            XorCodec codec = CryptoTables.tableL;
            FileLogger.log(codec.decode(b, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + obj);
            if (obj == null) {
                return;
            }
            // Throws JSONException when the text is not JSON or lacks the nested object; the retry
            // callbacks catch this to decide whether to resend.
            JSONObject jSONObject = new JSONObject(obj.toString()).getJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            // optInt returns 0 when the key is missing or not a number, and 0 falls through every
            // branch.
            int optInt = jSONObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // When the reply is a UserTag, the code is copied onto its badgeType.
            if (obj instanceof UserTag) {
                ((UserTag) obj).badgeType = Integer.valueOf(optInt);
            }
            // Codes 1 and 2 share one toast. For example, code 2 shows R.string.azb and then calls
            // onSuccess with the reply.
            if (optInt == 1 || optInt == 2) {
                // Each toast is posted as a Runnable through MainHandler instead of being shown on
                // the calling thread.
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.azb, 0);
                    }
                });
                ValueCallback2 valueCallback2 = this.callback;
                if (valueCallback2 != null) {
                    valueCallback2.onSuccess(obj, this.isAsync);
                }
            } else if (optInt == 3) {
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.iyk, 0);
                    }
                });
                ValueCallback2 valueCallback22 = this.callback;
                if (valueCallback22 != null) {
                    valueCallback22.onSuccess(obj, this.isAsync);
                }
            } else if (optInt == 4) {
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.csy, 0);
                    }
                });
                ValueCallback2 valueCallback23 = this.callback;
                if (valueCallback23 != null) {
                    valueCallback23.onSuccess(obj, this.isAsync);
                }
            } else if (optInt != 5) {
            } else {
                MainHandler.post2(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtils.showToast(AppManager.application.getApplicationContext(), R.string.ctl, 0);
                    }
                });
                ValueCallback2 valueCallback24 = this.callback;
                if (valueCallback24 != null) {
                    valueCallback24.onSuccess(obj, this.isAsync);
                }
            }
        }
    }

    /**
     * The full form: the two ints become errorCount and timeout, and str2 becomes the extra
     * string.
     */
    public static void request(String str, boolean z, int i, int i2, String str2, ValueCallback2 valueCallback2) {
        RequestTask.execute(new RequestTask(str, i, i2, str2, valueCallback2), z);
    }

    /**
     * The int becomes timeout, with errorCount 0 and an empty extra string.
     */
    public static void requestWithType(String str, boolean z, int i, ValueCallback2 valueCallback2) {
        RequestTask.execute(new RequestTask(str, 0, i, "", valueCallback2), z);
    }

    /**
     * Uses the default fields and sends with the UserTag through executeWithData.
     */
    public static void requestWithData(String str, boolean z, UserTag userTag, ValueCallback2 valueCallback2) {
        RequestTask.executeWithData(new RequestTask(str, valueCallback2), z, userTag);
    }

    /**
     * Uses the default fields and sends through execute without a UserTag.
     */
    public static void requestSimple(String str, boolean z, ValueCallback2 valueCallback2) {
        RequestTask.execute(new RequestTask(str, valueCallback2), z);
    }
}
