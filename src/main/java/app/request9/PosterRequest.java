/*
 * Submits a poster item's image and video URLs and reports success when the JSON reply's code is
 * 200. getSecret reads both URLs from the item given to the constructor and encodes them with
 * ParamEncoder. parseStatus logs every raw reply under logTag before inspecting it.
 */
package app.request9;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.connection.FileLogger;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserProfile;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PosterRequest extends ApiClient.BaseRequest{

    /**
     * Must be non-null by the time getSecret runs, since both URLs are read from it.
     */
    public UserProfile.PosterItem item;
    public static final String logTag = xorDecode(new byte[]{},new byte[]{-75,-44});

    public PosterRequest(UserProfile.PosterItem item, ResultCallback callback) {
        super(true);
        this.item = item;
        if (callback != null){
            this.callback = callback;
        } else {
            // A NoOpCallback stands in for a null callback, so the callback field is never null.
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String response) {
        // Logging comes first, so empty and malformed replies are recorded too.
        FileLogger.logEvent(logTag,new StringBuilder().append(xorDecode(new byte[]{},new byte[]{-76,57})).append(response).toString());
        if (TextUtils.isEmpty(response)){
            return 2;
        }

        try {
            JSONObject jsonObject = new JSONObject(response);
            // A missing code reads as 0 and, like a JSON parse error, yields status 2.
            int iCode = jsonObject.optInt(xorDecode(new byte[]{},new byte[]{-65,57}));
            if (iCode == 200) {
                return 1;
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        return AppConstants.getBaseUrl() + xorDecode(new byte[]{},new byte[]{-45,-73});
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        HashMap params = new HashMap<>();
        params.put(xorDecode(new byte[]{},new byte[]{117,53}), item.url);
        params.put(xorDecode(new byte[]{},new byte[]{39,-85}), item.videoUrl);
        return ParamEncoder.encode(params);
    }

    // XOR-decodes data in place with the repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
