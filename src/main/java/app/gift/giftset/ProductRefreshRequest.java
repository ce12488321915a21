package app.gift.giftset;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server to refresh a gift set's products in a room, sent when some of its products are
 * no longer live.
 */
public class ProductRefreshRequest extends ApiClient.BaseRequest {
    public final String productId;
    public final String roomId;

    public ProductRefreshRequest(String productId, String roomId) {
        super(false);
        this.productId = productId;
        this.roomId = roomId;
        this.signRequest = true;
    }

    private static String xorDecode(byte[] data, byte[] key) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= key[i % key.length];
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject object = new JSONObject(response);
            return object.optInt(xorDecode(new byte[]{}, new byte[]{54, 118})) == 200 ? 1 : 2;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getPath() {
        return new StringBuilder().append(AppConstants.getBaseUrl()).append(xorDecode(new byte[]{}, new byte[]{95, -65})).toString();
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), productId);
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), roomId);
        return ParamEncoder.encode(params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
