/*
 * Sends a signed request with a name, a value, a level, an index, an extra value and the user's
 * token, and reports the reply's status. Two constructors cover two shapes of call. One takes the
 * extra value and fixes index at 0; the other takes the index and fixes the extra value at an
 * empty string. Both enable signing and use NoOpCallback when no callback is given. parseStatus
 * passes a non-200 code straight back as the status instead of collapsing it to 2.
 */
package app.request13;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ScheduledRequest extends ApiClient.BaseRequest {

    public String requestName;
    public String requestValue;
    public int level;
    public int index;
    public String extraValue;

    /**
     * Index is fixed at 0 here, and extraValue is stored as given, possibly null.
     */
    public ScheduledRequest(String requestName, String requestValue, String extraValue, int level, ResultCallback resultCallback) {
        super(false);
        this.requestName = requestName;
        this.requestValue = requestValue;
        this.extraValue = extraValue;
        this.level = level;
        this.index = 0;

        // A null callback is replaced by NoOpCallback(this).
        if (resultCallback != null)
            this.callback = resultCallback;
        else
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);

        signRequest = true;
    }

    /**
     * extraValue is set to "" so that getSecret always has a string to put.
     */
    public ScheduledRequest(String requestName, String requestValue, int level, int index, ResultCallback resultCallback) {
        super(false);
        this.requestName = requestName;
        this.requestValue = requestValue;
        this.level = level;
        this.index = index;
        this.extraValue = "";

        if (resultCallback != null)
            this.callback = resultCallback;
        else
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);

        signRequest = true;
    }

    @Override
    public int parseStatus(String result) {

        // An empty or null reply is failure 2 and is not parsed.
        if (TextUtils.isEmpty(result))
            return 2;

        try {
            JSONObject dObject = new JSONObject(result);
            byte[] data = {};
            byte[] key = {31, 55};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length)
                    k = 0;
                data[i] ^= key[k];
            }
            // optInt gives 0 for a missing field, and that 0 is then returned as the status.
            int statusCode = dObject.optInt(new String(data, StandardCharsets.UTF_8));
            // Any code other than 200 is returned as the status itself, so a 404 reply returns
            // 404; only 200 maps to 1.
            if (statusCode != 200) {
                return statusCode;
            }
            return 1;
        } catch (JSONException e) {
            // Malformed JSON is logged and reported as 2.
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder url = new StringBuilder().append(AppConstants.getHeaderName());
        byte[] data = {};
        byte[] key = {-125, -87};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length)
                k = 0;
            data[i] ^= key[k];
        }
        return url.append(new String(data, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), requestName);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), requestValue);
        String levelKey = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        // level and index each go in through ViewHelper.appendAndPut with their own fresh
        // StringBuilder and key.
        ViewHelper.appendAndPut(new StringBuilder(), level, "", params, levelKey);
        params.put(ChatUtils.decoderD.decode(new byte[]{}, new byte[]{}), extraValue);
        String indexKey = ChatUtils.decoderD.decode(new byte[]{}, new byte[]{});
        ViewHelper.appendAndPut(new StringBuilder(), index, "", params, indexKey);

        // No shared report parameters are added before encoding here, unlike in the other signed
        // requests in this package.
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
