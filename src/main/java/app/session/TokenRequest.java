/*
 * Sends a request whose only payload is a secret built from the user token and a session key. The
 * constructor picks the session key once from the user's VIP status. getSecret reads the token at
 * the time of the call and encodes both values through ParamEncoder. parseStatus checks only that
 * the body is non-empty, and getHeaders returns null.
 */
package app.session;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.async.pool.ParamEncoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TokenRequest extends ApiClient.BaseRequest {
    /**
     * Set once in the constructor to one of two values decoded from single bytes; it is not
     * re-evaluated later.
     */
    public String sessionKey;

    static {
        byte[] data = {76};
        byte[] mask = {125, -105};
        int dataLength = data.length;
        int maskLength = mask.length;
        int dataIndex = 0;
        int maskIndex = 0;
        while (dataIndex < dataLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
            dataIndex++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        new String(data, charset);
        byte[] data2 = {1};
        byte[] mask2 = {51, 52};
        int dataLength2 = data2.length;
        int maskLength2 = mask2.length;
        int dataIndex2 = 0;
        int maskIndex2 = 0;
        while (dataIndex2 < dataLength2) {
            if (maskIndex2 >= maskLength2) {
                maskIndex2 = 0;
            }
            data2[dataIndex2] ^= mask2[maskIndex2];
            dataIndex2++;
            maskIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        new String(data2, charset2);
    }

    public TokenRequest() {
        super(true);
        // VIP status is read at construction, so a status change after that does not alter this
        // request's session key.
        if (UserManager.instance.isVip()) {
            byte[] data = {116};
            byte[] mask = {69, 127};
            int dataLength = data.length;
            int maskLength = mask.length;
            int dataIndex = 0;
            int maskIndex = 0;
            while (dataIndex < dataLength) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                data[dataIndex] ^= mask[maskIndex];
                dataIndex++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            this.sessionKey = new String(data, charset);
        } else {
            byte[] data = {-101};
            byte[] mask = {-87, 127};
            int dataLength = data.length;
            int maskLength = mask.length;
            int dataIndex = 0;
            int maskIndex = 0;
            while (dataIndex < dataLength) {
                if (maskIndex >= maskLength) {
                    maskIndex = 0;
                }
                data[dataIndex] ^= mask[maskIndex];
                dataIndex++;
                maskIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            this.sessionKey = new String(data, charset);
        }
    }

    @Override
    public int parseStatus(String body) {
        // Any non-empty body counts as success (1); the content itself is not examined.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        return 1;
    }

    @Override
    public String getUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] data = {};
        byte[] mask = {102, -79};
        int dataIndex = 0;
        int maskIndex = 0;
        while (dataIndex < 23) {
            if (maskIndex >= 2) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
            dataIndex++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public String getSecret() {
        // Two parameters go into the map: the current token under one decoded name and sessionKey
        // under another; ParamEncoder.encode builds the returned string from them.
        HashMap<String, String> params = new HashMap<>();
        byte[] data = {};
        byte[] mask = {-33, 16};
        int dataLength = data.length;
        int maskLength = mask.length;
        int dataIndex = 0;
        int maskIndex = 0;
        while (dataIndex < dataLength) {
            if (maskIndex >= maskLength) {
                maskIndex = 0;
            }
            data[dataIndex] ^= mask[maskIndex];
            dataIndex++;
            maskIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // The token is fetched when getSecret runs, not when the request is built, unlike
        // sessionKey.
        params.put(new String(data, charset), UserManager.instance.getToken());
        byte[] data2 = {};
        byte[] mask2 = {88, -91};
        int dataLength2 = data2.length;
        int maskLength2 = mask2.length;
        int dataIndex2 = 0;
        int maskIndex2 = 0;
        while (dataIndex2 < dataLength2) {
            if (maskIndex2 >= maskLength2) {
                maskIndex2 = 0;
            }
            data2[dataIndex2] ^= mask2[maskIndex2];
            dataIndex2++;
            maskIndex2++;
        }
        Charset charset2 = StandardCharsets.UTF_8;
        params.put(new String(data2, charset2), this.sessionKey);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        // No headers are sent for this request.
        return null;
    }
}
