/*
 * Requests IP information from the URL_IP_INFO address and hands the parsed result to a caller
 * callback. requestIpInfo builds a GET LVHttpMsg and gives it to the LVHttpManager singleton. It
 * routes both the error and the response listener callbacks through callResponse, which turns the
 * body text into a JSONObject. setUseTestEnv logs and stores IS_TEST_ENV, and the static
 * initializer calls it with false.
 */
package com.lanvitor.rtc.internal.network;

import android.text.TextUtils;

import com.lanvitor.rtc.internal.src.Logging;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class LVNetHelper {
    public static final String TAG;

    private static final String URL_IP_INFO;
    private static boolean IS_TEST_ENV;

    // Both constants are XOR-decoded with a repeating key
    static {
        byte[] tagBytes = {};
        byte[] tagKey = {-112, -82};
        int tagLength = tagBytes.length;
        int tagKeyLength = tagKey.length;
        int i = 0;
        int k = 0;
        while (i < tagLength) {
            if (k >= tagKeyLength) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        TAG = new String(tagBytes, charset);
        byte[] urlBytes = {};
        byte[] urlKey = {31, 40};
        int urlLength = urlBytes.length;
        int urlKeyLength = urlKey.length;
        int pos = 0;
        int keyPos = 0;
        while (pos < urlLength) {
            if (keyPos >= urlKeyLength) {
                keyPos = 0;
            }
            urlBytes[pos] ^= urlKey[keyPos];
            pos++;
            keyPos++;
        }
        Charset urlCharset = StandardCharsets.UTF_8;
        URL_IP_INFO = new String(urlBytes, urlCharset);
        setUseTestEnv(false);
    }

    public interface ResponseCallback {
        /**
         * @param response response.toString() - 响应中封装的JSON内容
         * @param e        null或者报错Exception对象
         */
        void onResponse(JSONObject response, Exception e);
    }

    /**
     * A null callback means nothing is reported. A null or empty body gives a null response with e
     * passed through unchanged. A body that fails to parse replaces e with the JSONException, so
     * the callback receives (null, parse error).
     */
    private static void callResponse(ResponseCallback callback, String responseStr, Exception e) {
        if (callback == null) {
            return;
        }
        JSONObject response = null;
        if (!TextUtils.isEmpty(responseStr)) {
            try {
                response = new JSONObject(responseStr);
            } catch (JSONException e1) {
                e = e1;
                e1.printStackTrace();
            }
        }
        callback.onResponse(response, e);
    }

    public static void requestIpInfo(ResponseCallback callback) {
        LVHttpMsg ipMsg = new LVHttpMsg(URL_IP_INFO);
        ipMsg.setMethod(LVHttpMsg.Method.GET);
        ipMsg.setListener(new LVHttpMsg.AbstractHttpMsgListener() {
            @Override
            public void onError(LVHttpException error) {
                // Errors pass a null body, so the callback gets (null, error).
                callResponse(callback, null, error);
            }

            @Override
            public void onResponse(int version, HashMap<String, String> headers, int code, String data) {
                // The HTTP code is not checked, so any reply, including a non-2xx one with a JSON
                // body, reaches the callback with e null.
                callResponse(callback, data, null);
            }

            @Override
            public void onSocketTimeOut(Exception e) {

            }
        });
        LVHttpManager.getInstance().send(ipMsg);
    }

    // 是否使用测试环境
    public static void setUseTestEnv(boolean use) {
        byte[] prefixBytes = {};
        byte[] prefixKey = {-55, -77};
        int prefixLength = prefixBytes.length;
        int prefixKeyLength = prefixKey.length;
        int i = 0;
        int k = 0;
        while (i < prefixLength) {
            if (k >= prefixKeyLength) {
                k = 0;
            }
            prefixBytes[i] ^= prefixKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        Logging.d(TAG, new String(prefixBytes, charset) + use);
        IS_TEST_ENV = use;
    }
}
