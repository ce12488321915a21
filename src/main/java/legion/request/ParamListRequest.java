/*
 * Sends a token and a list of strings joined into one parameter, and on success hands back the
 * reply's nested JSON object as is. parseStatus returns 1 when the status is 200 and the object is
 * present, storing it in tag. Otherwise it returns 2.
 */
package legion.request;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamListRequest extends ApiClient.BaseRequest {


    public final String value;
    /**
     * Stored as passed and read only when getSecret joins it, so later changes to the list show up
     * in the joined value.
     */
    public final List<String> parts;

    public ParamListRequest(String token, List<String> items, ResultCallback callback) {
        super(true);
        this.value = token;
        this.parts = items;
        this.signRequest = true;
        this.callback = callback;
    }


    @Override
    public int parseStatus(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt(decode(new byte[]{}, new byte[]{7, -78})) == 200) {
                JSONObject resultData = jsonObject.optJSONObject(decode(new byte[]{}, new byte[]{-13, -113}));
                if (resultData != null) {
                    // Stores the raw JSONObject without mapping it, leaving field extraction to
                    // whoever reads tag.
                    tag = resultData;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return AppConstants.getBaseUrl() + decode(new byte[]{}, new byte[]{-16, 31});
    }


    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        // Joins the parts with a separator between neighbours but not after the last: [a, b, c]
        // becomes a, sep, b, sep, c. An empty list gives "".
        for (int i = 0; i < parts.size(); i++) {
            if (i < parts.size() - 1) {
                // The separator is decoded from a new one-byte literal on each iteration. Because
                // decode changes its array in place, a fresh literal keeps the separator the same
                // every time.
                builder.append(parts.get(i)).append(decode(new byte[]{2}, new byte[]{46, 47}));
            } else {
                builder.append(parts.get(i));
            }
        }
        map.put(decode(new byte[]{}, new byte[]{-32, -2}), value);
        map.put(decode(new byte[]{}, new byte[]{22, 3}), builder.toString());
        return ParamEncoder.encodeP(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * 按循环密钥异或还原字符串
     */
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
