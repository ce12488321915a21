/*
 * Sends a token in request headers, with a fixed second header pair and no secret payload. Any
 * non-empty response counts as status 1 and an empty one as 2.
 */
package app.live.ui3;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class TokenRequest extends ApiClient.BaseRequest {
    public String token;

    public TokenRequest(String str, ResultCallback resultCallback) {
        super(false);
        this.token = str;
        // 传入的回调未被使用，改用内置回调
        callback = new NoOpCallback(this);
        signRequest = true;
    }

    // 按循环密钥逐字节异或后以 UTF-8 解码
    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String data) {
        // The body is not parsed, so an error payload such as "{}" still returns 1.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }

        return 1;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{}, new byte[]{58, -128});
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> headers = new HashMap<String, String>();

        // The token header and a fixed decoded name/value pair are the only two entries.
        headers.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                token);

        headers.put(CryptoTables.tableL.decode(
                new byte[]{}, new byte[]{}),
                CryptoTables.tableL.decode(
                        new byte[]{}, new byte[]{}));

        return headers;
    }

    @Override
    public String getSecret() {
        // A null secret means this request carries no encoded secret payload.
        return null;
    }
}
