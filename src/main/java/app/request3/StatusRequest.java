/*
 * Describes a signed API request that asks for a status between two values. The constructor turns
 * r_from and r_to into strings once, getHeaders sends them along with the token, and parseStatus
 * returns 1 when the response reports status 200 and contains the nested object, otherwise 2.
 */
package app.request3;

import android.text.TextUtils;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusRequest extends ApiClient.BaseRequest {

    public String token;
    public String secondPart;
    public String firstPart;

    /**
     * firstPart and secondPart are computed here, so a different range needs a new request object.
     */
    public StatusRequest(boolean b, String token, int r_from, int r_to, int q, ResultCallback callback) {
        super(b);
        this.token = token;
        firstPart = androidx.appcompat.view.menu.a_2.h(r_from, "");
        secondPart = androidx.appcompat.view.menu.a_2.h(r_to, "");
        signRequest = true;
        this.callback = callback;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR-decode the endpoint path
        byte[] path = {};
        byte[] key = {99, 94};
        // The two-byte key is applied alternately along the path, with k wrapping back to 0.
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            path[i] ^= key[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        // Three headers are sent: the token and the two range strings.
        Map<String, String> header = new HashMap<>();
        header.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), token);
        header.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), firstPart);
        header.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), secondPart);
        return header;
    }

    @Override
    public int parseStatus(String response) {
        // A null or empty response is failure, code 2.
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            Result2 status = new Result2();
            JSONObject obj = new JSONObject(response);
            // Any status other than 200 falls through to 2, including a missing field, which
            // optInt reads as 0.
            if (obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-7, -104})) == 200) {
                // getJSONObject throws when the nested object is absent, and the catch below turns
                // that into 2.
                obj = obj.getJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                int progress = obj.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                String last = obj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                String next = obj.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
                // tag only signals success, because the stored Result2 carries no parsed values.
                tag = status;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Has no fields; an instance in tag only marks a response that parsed with status 200.
     */
    public static class Result2 {
    }
}
