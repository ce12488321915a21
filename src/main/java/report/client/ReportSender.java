/*
 * Sends report events to the server named by LinkManager.baseUrl and logs each step through
 * ReportLog. reportEvent and sendDefault fill a ReportPayload.Builder and pass the payload to
 * send, which drops a payload with an empty key, then builds a URL and JSON body and posts them
 * through HttpClientConnector only when a stored preference value is non-empty. reportDetails
 * follows the same path with a ReportDetails input and a ConfigCallback. Replies reach a
 * ResultListener that only logs them, and the static disabled flag stops all four sending methods
 * at their first line.
 */
package report.client;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.async.pool.ParamEncoder;
import app.cos.net.CosClient;
import app.crypto.XorCodec;
import app.deferredlink.ConfigCallback;
import app.deferredlink.LinkManager;
import app.deferredlink.PendingRecordCallback;
import app.result.ApiResult;
import app.net3.DeviceInfo2;
import app.net3.ResultListener;
import app.request.DetailsBody;
import json2.JsonUtil;

import com.huntmobi.web2app.utils.HttpClientConnector;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class ReportSender {

    /**
     * Tag for the log lines written directly by reportEvent, send, sendDefault and the opening
     * line of reportDetails; it is set once in the static block.
     */
    public static final String logTag;
    /**
     * When true, reportEvent, send, sendDefault and reportDetails return at once, with no logging
     * and no network work; md5 does not check it.
     */
    public static boolean disabled = false;

    static {
        byte[] data = {};
        byte[] mask = {-121, 63};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        logTag = new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Logs the experiment and detail before sending. The payload's label is the experiment, its
     * detail is the detail, and its key is a decoded constant, so whether send's empty-key check
     * passes depends on that constant.
     */
    public static void reportEvent(String experiment, String detail) {
        if (disabled) return;

        XorCodec codec = CosClient.codec;
        ReportLog.log(logTag, codec.decode(new byte[]{}, new byte[]{}) + experiment + codec.decode(new byte[]{}, new byte[]{}) + detail, true);

        ReportPayload.Builder builder = new ReportPayload.Builder();
        builder.key = codec.decode(new byte[]{}, new byte[]{});
        builder.label = experiment;
        builder.detail = detail;
        send(new ReportPayload(builder));
    }

    public static void send(@NonNull ReportPayload payload) {
        if (disabled) return;

        // TextUtils.isEmpty treats both null and "" as empty, so a payload without a key is logged
        // and dropped before any URL or body is built.
        if (TextUtils.isEmpty(payload.key)) {
            byte[] data = {};
            byte[] mask = {4, 15};
            for (int i = 0, j = 0; i < 27; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                data[i] ^= mask[j];
            }
            final String msg = new String(data, StandardCharsets.UTF_8);
            ReportLog.log(logTag, msg, true);
            return;
        }

        XorCodec codec = CosClient.codec;
        ReportLog.log(logTag, codec.decode(new byte[]{}, new byte[]{}) + payload.toString(), true);
        // The fields are copied into locals, so the request-building block below reads one fixed
        // snapshot of the payload.
        String key = payload.key;
        String label = payload.label;
        String detail = payload.detail;

        // The listener only logs: it puts a derived prefix before result.toString() under its own
        // tag, so a null result would throw inside onResult.
        ResultListener listener = new ResultListener() {

            @Override
            public void onResult(Object result) {
                byte[] tagData = {};
                byte[] tagMask = {48, 83};
                for (int i = 0, j = 0; i < tagData.length; i++, j++) {
                    if (j >= tagMask.length) {
                        j = 0;
                    }
                    tagData[i] ^= tagMask[j];
                }
                String tag = new String(tagData, StandardCharsets.UTF_8);
                StringBuilder builder = new StringBuilder();
                byte[] prefixData = {};
                byte[] prefixMask = {-120, -120};
                for (int i = 0, j = 0; i < prefixData.length; i++, j++) {
                    if (j >= prefixMask.length) {
                        j = 0;
                    }
                    prefixData[i] ^= prefixMask[j];
                }
                ReportLog.log(tag, builder.append(new String(prefixData, StandardCharsets.UTF_8)).append(result.toString()).toString(), true);
            }
        };

        // baseUrl is read once here. The path is appended inside the try, so any exception from
        // decoding or request setup is printed and swallowed rather than passed to the caller.
        String url = LinkManager.baseUrl;

        try {
            url += codec.decode(new byte[]{}, new byte[]{});

            ParamEncoder params = new ParamEncoder();
            SharedPrefsHelper sp = new SharedPrefsHelper();
            // The request is posted only when the preference stored under the decoded key is
            // non-empty; with an empty or missing value, send ends silently after its log line.
            if (!TextUtils.isEmpty(sp.getString(codec.decode(new byte[]{}, new byte[]{}), ""))) {
                TextUtils.isEmpty(null);
                TextUtils.isEmpty(key);
                TextUtils.isEmpty(label);
                if (TextUtils.isEmpty(detail)) {
                    codec.decode(new byte[]{}, new byte[]{});
                }
                if (TextUtils.isEmpty(null)) {
                    codec.decode(new byte[]{}, new byte[]{});
                }
                // The same URL and body string go both to the connector and to
                // PendingRecordCallback, which also wraps the listener.
                String body = JsonUtil.toJSONString(params);
                HttpClientConnector.a(4, url, body, new PendingRecordCallback(listener, url, body));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends a payload with only key set, from the masked bytes below; label and detail stay null.
     */
    public static void sendDefault() {
        if (disabled) return;

        ReportPayload.Builder builder = new ReportPayload.Builder();
        byte[] data = {};
        byte[] mask = {-115, -38};
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        builder.key = new String(data, StandardCharsets.UTF_8);
        send(new ReportPayload(builder));
    }

    /**
     * Returns null for null or empty input and when the digest algorithm is unavailable; otherwise
     * it returns lowercase hex with two characters per digest byte.
     */
    public static String md5(String string) {
        if (string == null || string.length() <= 0) {
            return null;
        }

        try {
            // The algorithm name is produced by XOR-ing this table with the repeating two-byte
            // mask.
            byte[] algorithm = {13, -99, 31, -8, 108, -32, 104};
            byte[] mask = {94, -43};
            for (int i = 0, j = 0; i < algorithm.length; i++, j++) {
                if (j >= mask.length) {
                    j = 0;
                }
                algorithm[i] ^= mask[j];
            }
            MessageDigest md = MessageDigest.getInstance(new String(algorithm, StandardCharsets.UTF_8));
            // getBytes() uses the platform default charset, so the digest of non-ASCII input
            // follows that charset.
            md.update(string.getBytes());
            byte[] digestBytes = md.digest();

            StringBuffer sb = new StringBuffer();
            int count = digestBytes.length;
            for (int i = 0; i < count; i ++) {
                // & 0xff maps the signed byte into 0..255: byte -1 gives "ff", and byte 10 gives
                // "a", which the next line pads to "0a".
                String format = Integer.toHexString(digestBytes[i] & 0xff);
                if ( format.length() == 1) sb.append('0');
                sb.append(format);
            }

            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Logs the payload's toString first. It then posts a DetailsBody to a path appended to
     * LinkManager.baseUrl, with ConfigCallback wrapping the listener, and again does so only when
     * a stored preference is non-empty.
     */
    public static void reportDetails(@NonNull ReportDetails payload) {
        if (disabled) return;

        // The local names differ from the fields they read: ver holds source, channel holds
        // partnerId and incpId holds channel. Go by the right-hand sides.
        String product = payload.eventType;
        String appid = payload.appId;
        String ver = payload.source;
        String channel = payload.partnerId;
        String incpId = payload.channel;
        String campid = payload.campaign;
        String referrer = payload.referrer;

        StringBuilder builder = new StringBuilder();
        byte[] data = {};
        byte[] mask = {-93, 95};
        for (int i = 0, j = 0; i < 37; i++, j++) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= mask[j];
        }
        ReportLog.log(logTag, builder.append(new String(data, StandardCharsets.UTF_8)).append(payload.toString()).toString(), true);

        ResultListener listener = new ResultListener() {

            @Override
            public void onResult(@Nullable Object object) {
                // instanceof is false for null, so a null reply takes the else branch and logs a
                // fixed message under a separate tag. An ApiResult is logged together with its
                // code.
                if (object instanceof ApiResult) {
                    ApiResult result = (ApiResult) object;
                    int code = result.code;
                    XorCodec codec = CosClient.codec;
                    ReportLog.log(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}) + result + codec.decode(new byte[]{}, new byte[]{}) + code, true);
                } else {
                    byte[] tagData = {};
                    byte[] tagMask = {-124, 80};
                    for (int i = 0, j = 0; i < 13; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        tagData[i] ^= tagMask[j];
                    }
                    String tag = new String(tagData, StandardCharsets.UTF_8);
                    byte[] messageData = {};
                    byte[] messageMask = {93, 104};
                    for (int i = 0, j = 0; i < 51; i++, j++) {
                        if (j >= 2) {
                            j = 0;
                        }
                        messageData[i] ^= messageMask[j];
                    }
                    String message = new String(messageData, StandardCharsets.UTF_8);
                    ReportLog.log(tag, message, true);
                }
            }
        };

        try {
            StringBuilder urlBuilder = new StringBuilder().append(LinkManager.baseUrl);
            byte[] pathData = {};
            byte[] pathMask = {-57, 60};
            for (int i = 0, j = 0; i < 15; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                pathData[i] ^= pathMask[j];
            }
            String url = urlBuilder.append(new String(pathData, StandardCharsets.UTF_8)).toString();
            DetailsBody body = new DetailsBody();
            DeviceInfo2.getAndroidId();
            DeviceInfo2.getDeviceImei();
            TextUtils.isEmpty(appid);
            TextUtils.isEmpty(product);
            TextUtils.isEmpty(ver);
            TextUtils.isEmpty(null);
            TextUtils.isEmpty(channel);
            TextUtils.isEmpty(incpId);
            TextUtils.isEmpty(referrer);
            TextUtils.isEmpty(null);
            TextUtils.isEmpty(null);
            TextUtils.isEmpty(campid);
            TextUtils.isEmpty(null);

            SharedPrefsHelper sp = new SharedPrefsHelper();
            byte[] keyData = {};
            byte[] keyMask = {-27, 92};
            for (int i = 0, j = 0; i < 3; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                keyData[i] ^= keyMask[j];
            }
            // This is the same preference gate as in send: without a non-empty stored value under
            // the derived key, no request is made.
            if (!TextUtils.isEmpty(sp.getString(new String(keyData, StandardCharsets.UTF_8), ""))) {
                HttpClientConnector.a(2, url, JsonUtil.toJSONString(body), new ConfigCallback(listener));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
