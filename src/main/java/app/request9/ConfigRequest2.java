/*
 * Builds a paged request against the base URL. The constructor stores the page position and the
 * callback. getHeaders sends pageSize, pageIndex, the app version name and one fixed pair as
 * header entries, and parseStatus keeps the whole reply as a JSONObject in tag. getSecret supplies
 * no value, so everything the server receives comes from the URL and the header map.
 */
package app.request9;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.params.ParamHelper;
import app.media2.ResultCallback;
import app.service.provider.ProviderFacade;
import app.session.ApiClient.BaseRequest;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfigRequest2 extends BaseRequest {
    public int pageIndex;
    public int pageSize;

    public ConfigRequest2(int pageIndex, int pageSize, ResultCallback callback) {
        super(true);
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
        this.callback= callback;
    }

    @Override
    public int parseStatus(String response) {
        // A null or empty response fails with 2 before any parsing is tried. A non-empty response
        // that is not valid JSON also ends at 2, after the stack trace is printed.
        if(TextUtils.isEmpty(response)){
            return 2;
        }
        try {
            // tag is only assigned when parsing succeeds, so on failure it keeps whatever value it
            // held before.
            tag = new JSONObject(response);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // the path is XOR-masked with a repeating key
        byte[] path = {};
        byte[] mask = {-116, 38};
        // j walks the mask in step with i and wraps to 0 at the mask length, so byte i is XORed
        // with mask[i % 2].
        for (int i = 0, j = 0; i < path.length; i++, j++) {
            if (j >= mask.length) {
                j = 0;
            }
            path[i] ^= mask[j];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        Map<String, String> result = new HashMap<>();
        XorCodec codec = ChatUtils.codec;
        // Each call gets a fresh StringBuilder and an empty suffix. The numeric page value is
        // turned into text before it lands in result under the decoded key.
        ParamHelper.putAppended(new StringBuilder(), pageSize, "", result, codec.decode(new byte[]{}, new byte[]{}));
        ParamHelper.putAppended(new StringBuilder(), pageIndex, "", result, codec.decode(new byte[]{}, new byte[]{}));
        result.put(codec.decode(new byte[]{}, new byte[]{}),ProviderFacade.getVersionName());
        result.put(codec.decode(new byte[]{}, new byte[]{}), codec.decode(new byte[]{}, new byte[]{}));
        return result;
    }

    @Override
    public String getSecret() {
        return null;
    }
}
