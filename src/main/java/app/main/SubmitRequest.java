/*
 * Sends a request with two token headers and, on a 200 reply, passes the reply's data object to a
 * ResponseTask on the listener activity's UI thread. The listener is cast to CallEventHandler
 * wherever it is used. Each non-success result raises the activity's networkState counter, and
 * when the counter reaches 6 it is reset and a network check runs with a StatsReporter describing
 * the session and the failure code. Every result, whether it succeeded or failed, is also logged
 * with its code and this request's token.
 */
package app.main;

import app.chat3.PaintFactory;
import app.listeners.StatsReporter;
import app.live.ui2.UiUtils;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.AppUtils;
import app.util.ConnectivityChecker;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitRequest extends ApiClient.BaseRequest {
    /**
     * Must be a CallEventHandler at run time, since both the result callback and parseResponse
     * cast it to that type.
     */
    public SubmitCallback listener;
    /**
     * Sent as the second request header and passed along with each result log line.
     */
    public String token;

    public interface SubmitCallback {
    }

    public SubmitRequest(String token, String tag, SubmitCallback listener) {
        super(true);
        this.token = token;
        this.listener = listener;
        this.callback = new ResultCallback() {
            @Override
            public void onResult(int code, Object response) {
                // Only a non-success code with a listener set counts as a failure; code 1 goes
                // straight to the logging step.
                if (code != 1 && SubmitRequest.this.listener != null) {
                    CallEventHandler hostControl = (CallEventHandler) SubmitRequest.this.listener;
                    hostControl.activity.networkState += 1;
                    // The counter runs from 1 to 5 without effect; the 6th failure since
                    // ResponseTask last reset it sets it back to 0 and starts a single network
                    // check.
                    if (hostControl.activity.networkState >= 6) {
                        hostControl.activity.networkState = 0;
                        String sessionId = hostControl.activity.getSessionUrl();
                        int liveType = hostControl.activity.liveType;
                        int callType = hostControl.activity.callType;
                        String payload = "";
                        // A null response leaves the payload as an empty string.
                        if (response != null) {
                            payload = response.toString();
                        }
                        new ConnectivityChecker().checkNetwork(new StatsReporter(sessionId, liveType, callType, code, payload));
                    }
                }
                StringBuilder builder = new StringBuilder();
                // XOR-decode with a repeating key
                byte[] prefix = {};
                byte[] prefixKey = {-106, -94};
                int prefixLength = prefix.length;
                int prefixKeyLength = prefixKey.length;
                int i = 0;
                int k = 0;
                while (i < prefixLength) {
                    if (k >= prefixKeyLength) {
                        k = 0;
                    }
                    prefix[i] ^= prefixKey[k];
                    i++;
                    k++;
                }
                StringBuilder message = builder.append(new String(prefix, StandardCharsets.UTF_8)).append(code);
                byte[] suffix = {};
                byte[] suffixKey = {-17, 112};
                int suffixLength = suffix.length;
                int suffixKeyLength = suffixKey.length;
                int j = 0;
                int m = 0;
                while (j < suffixLength) {
                    if (m >= suffixKeyLength) {
                        m = 0;
                    }
                    suffix[j] ^= suffixKey[m];
                    j++;
                    m++;
                }
                // The log line is the decoded prefix, the numeric code, then the decoded suffix,
                // sent together with this request's token.
                UiUtils.sendLogText(message.append(new String(suffix, StandardCharsets.UTF_8)), SubmitRequest.this.token);
            }
        };
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode with a repeating key
        byte[] path = {};
        byte[] key = {74, -27};
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            path[i] ^= key[k];
            i++;
            k++;
        }
        return builder.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        // Two headers: the current user's token under the first decoded name, and this request's
        // token under the second.
        Map<String, String> headers = new HashMap<>();
        // XOR-decode with a repeating key
        byte[] tokenName = {};
        byte[] tokenMask = {118, 47};
        int tokenLength = tokenName.length;
        int tokenMaskLength = tokenMask.length;
        int i = 0;
        int k = 0;
        while (i < tokenLength) {
            if (k >= tokenMaskLength) {
                k = 0;
            }
            tokenName[i] ^= tokenMask[k];
            i++;
            k++;
        }
        headers.put(new String(tokenName, StandardCharsets.UTF_8), UserManager.instance.getToken());
        byte[] idName = {};
        byte[] idMask = {28, -118};
        int idLength = idName.length;
        int idMaskLength = idMask.length;
        int j = 0;
        int m = 0;
        while (j < idLength) {
            if (m >= idMaskLength) {
                m = 0;
            }
            idName[j] ^= idMask[m];
            j++;
            m++;
        }
        headers.put(new String(idName, StandardCharsets.UTF_8), token);
        return headers;
    }

    @Override
    public String getSecret() {
        // The request body comes entirely from PaintFactory.create().
        return PaintFactory.create();
    }

    @Override
    public int parseStatus(String response) {
        // Malformed JSON, or parseResponse returning false, ends in return 2.
        try {
            JSONObject json = new JSONObject(response);
            if (parseResponse(json)) {
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Returns false only when a JSONException is thrown; a readable status other than 200 still
     * returns true without scheduling anything.
     */
    public boolean parseResponse(JSONObject json) {
        try {
            // XOR-decode with a repeating key
            byte[] codeName = {};
            byte[] codeMask = {-124, 91};
            int i = 0;
            int k = 0;
            while (i < 6) {
                if (k >= 2) {
                    k = 0;
                }
                codeName[i] ^= codeMask[k];
                i++;
                k++;
            }
            // getInt throws when the status field is missing or not numeric, which lands in the
            // catch and returns false.
            if (json.getInt(new String(codeName, StandardCharsets.UTF_8)) == 200) {
                byte[] dataName = {};
                byte[] dataMask = {81, -30};
                int j = 0;
                int m = 0;
                while (j < 4) {
                    if (m >= 2) {
                        m = 0;
                    }
                    dataName[j] ^= dataMask[m];
                    j++;
                    m++;
                }
                // getJSONObject throws if the field is missing or not an object, so this path also
                // ends in the catch.
                JSONObject response = json.getJSONObject(new String(dataName, StandardCharsets.UTF_8));
                if (response != null && listener != null) {
                    CallEventHandler hostControl = (CallEventHandler) listener;
                    ResponseTask mainTask = new ResponseTask(hostControl, response);
                    // The ResponseTask is posted with runOnUiThread, so its changes to the
                    // activity and its handler happen on the UI thread.
                    hostControl.activity.runOnUiThread(mainTask);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            byte[] message = {};
            byte[] messageMask = {-127, -92};
            int i = 0;
            int k = 0;
            while (i < 11) {
                if (k >= 2) {
                    k = 0;
                }
                message[i] ^= messageMask[k];
                i++;
                k++;
            }
            AppUtils.logError(new String(message, StandardCharsets.UTF_8), e);
            return false;
        }
        return true;
    }

    @Override
    public void onError2(Exception error) {
        // XOR-decode with a repeating key
        byte[] message = {};
        byte[] key = {119, 72};
        int length = message.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            message[i] ^= key[k];
            i++;
            k++;
        }
        // Errors reported through onError2 are logged under a decoded message.
        AppUtils.logError(new String(message, StandardCharsets.UTF_8), error);
    }
}
