/*
 * Fetches a list from the server and turns the reply into Category objects. The request URL is the
 * shared base URL plus a XOR-decoded path. getSecret builds the body through
 * ViewUtils.putAndSerialize with the UserManager singleton, and no extra headers are sent.
 * parseStatus walks the JSON reply in three steps: a status field that must equal 200, then an
 * object, then an array inside that object. Only when every step succeeds does it store
 * Category.parseAll's result in tag and return 1; every other outcome returns 2.
 */
package app.session;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.model5.Category;
import app.util.CryptoTables;
import app.crash.ViewUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArrayResponseRequest extends ApiClient.BaseRequest {
    public ArrayResponseRequest(ResultCallback resultCallback) {
        super(false);
        // A null callback is replaced by a NoOpCallback tied to this request, so callback is
        // always set once construction finishes.
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(response);
            byte[] data = {};
            byte[] key = {-39, 125};
            XorCodec codec = CryptoTables.tableL;
            // optInt yields 0 for a missing or non-numeric field, so a reply without the status
            // counts as a failure here.
            if (json.optInt(codec.decode(data, key)) != 200) {
                return 2;
            }
            JSONObject jsonObject = json.optJSONObject(codec.decode(new byte[]{}, new byte[]{}));
            if (jsonObject == null) {
                return 2;
            }
            JSONArray array = jsonObject.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
            if (array == null) {
                return 2;
            }
            this.tag = Category.parseAll(array);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public String getUrl() {
        byte[] data = {};
        byte[] key = {-104, -2};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        return AppConstants.getBaseUrl() + new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        byte[] data = {};
        byte[] key = {-55, 40};
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ key[i % key.length]);
        }
        String name = new String(data, StandardCharsets.UTF_8);
        return ViewUtils.putAndSerialize(UserManager.instance, params, name, params);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
