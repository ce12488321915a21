/*
 * Fetches a value as raw text. Any non-empty response counts as success and is stored unparsed in
 * tag, while an empty or null one returns 2. The request parameters come entirely from
 * PaintFactory.buildParams.
 */
package netapi.request;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.chat3.PaintFactory;

import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.Map;

public class TokenRequest extends ApiClient.BaseRequest {

    public TokenRequest(ResultCallback callback) {
        super(false);
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if(TextUtils.isEmpty(response))
            return 2;
        // No format check is made, so any non-empty body, whatever its content, is stored and
        // reported as 1.
        tag = response;
        return 1;
    }

    @Override
    public String getUrl() {
        byte[] _ill = {};
        byte[] _ldl = new byte[]{(byte) 0xF9, (byte) 0x2F};
        // XOR-decode the endpoint path with the repeating key
        int keyLen = _ldl.length;
        int j = 0;
        for(int i = 0; i < _ill.length; i ++){
            if(j >= keyLen)
                j = 0;
            _ill[i] ^= _ldl[j];
            j++;
        }
        return AppConstants.getBaseUrl() + new String(_ill, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return PaintFactory.buildParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
