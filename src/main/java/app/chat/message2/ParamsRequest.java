/*
 * Request that sends an account id and an on/off flag as headers to a path appended to the app's
 * base URL. getUserAgent assembles the target by XOR-decoding a path with a repeating two-byte
 * key. getHeaders decodes the header names and the flag value per call. Responses always parse as
 * status 1, and completion goes to a no-op callback bound to this request.
 */
package app.chat.message2;

import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Layer: 聊天消息
 * Role: 封装带账号与开关参数的请求。
 */
public class ParamsRequest extends ApiClient.BaseRequest {

    public String accountId;
    public boolean enabled;

    public ParamsRequest(boolean params, String account, ResultCallback resultCallback) {
        super(true);
        this.accountId = account;
        this.enabled = params;
        // The callback is a no-op bound to this request, not the passed ResultCallback.
        this.callback = new NoOpCallback(this);
    }

    @Override
    public int parseStatus(String data) {
        // Every response is reported as status 1 whatever the body holds.
        return 1;
    }


    @Override
    public String getUserAgent() {
        // The result is the base URL followed by the decoded path.
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] key = {(byte) 0xA6, (byte) 0xA8};
        int length = path.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // 用循环密钥逐字节异或还原路径
        while (i < length) {
            // The key index wraps, so a five-byte path uses key bytes 0, 1, 0, 1, 0.
            if (k >= keyLength) {
                k = 0;
            }
            // Decoding is in place; the array literal is rebuilt on each call, so repeated calls
            // decode fresh bytes.
            path[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(path, charset)).toString();
    }

    @Override
    public Map<String, String> getHeaders() {
        HashMap<String, String> headers = new HashMap<>();
        byte[] accountKey = {};
        XorCodec codec = CryptoTables.codec;
        headers.put(codec.decode(accountKey, new byte[]{}), accountId);
        // The flag header carries one of two decoded values, chosen by enabled.
        headers.put(codec.decode(new byte[]{}, new byte[]{}), enabled ? codec.decode(new byte[]{}, new byte[]{}) : codec.decode(new byte[]{}, new byte[]{}));
        return headers;
    }


    @Override
    public String getSecret() {
        return null;
    }
}
