/*
 * Signed request that reads a single count from the server. The constructor uses a NoOpCallback
 * when no callback is given. getSecret delegates parameter building to PaintFactory.buildParams.
 * parseStatus stores a Result2 holding the count in tag.
 */
package follow.request;

import android.text.TextUtils;

import app.chat.util.ChatUtils;
import app.chat3.PaintFactory;
import app.crypto.Strings;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SimpleRequest extends ApiClient.BaseRequest {

    public SimpleRequest(ResultCallback callback) {
        super(false);

        // A null callback is replaced here, so the callback field is set to a non-null object
        // either way.
        if (callback != null){
            this.callback = callback;
        }else {
            this.callback = new NoOpCallback(this);
        }

        signRequest = true;
    }

    @Override
    public String getUrl() {
        byte[] path = {};
        byte[] pathMask = {-61, -56};
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathMask.length) k = 0;
            path[i] ^= pathMask[k];
        }
        return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String body) {

        if (TextUtils.isEmpty(body)) return 2;

        try {
            //解析数据
            JSONObject jsonObject = new JSONObject(body);
            Strings strings = ChatUtils.requestStrings;
            // The status value must equal 200; any other value, or an absent data object, ends in
            // a return of 2.
            if (jsonObject.optInt(strings.decode(new byte[]{}, new byte[]{90, -101})) == 200) {
                JSONObject realBody = jsonObject.optJSONObject(strings.decode(new byte[]{}, new byte[]{}));
                if (realBody != null) {
                    Result2 rs = new Result2();
                    // optInt yields 0 when the count field is missing or not numeric, so a
                    // successful reply without that field still reports a count of 0.
                    rs.count = realBody.optInt(strings.decode(new byte[]{}, new byte[]{}));
                    tag = rs;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getSecret() {

        return PaintFactory.buildParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Result holder whose count comes from the reply's data object.
     */
    public static class Result2{
        public int count;
    }
}
