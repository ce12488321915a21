/*
 * A signed request for a window of results. Start and count, plus an optional query, become
 * encoded parameters sent to a decoded path under the base URL. parseStatus accepts the reply only
 * when its status field equals 200 and it carries a data object, which ResponseData.parse turns
 * into tag. It returns 1 in that case and 2 for every other outcome.
 */
package app.request20;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.chat7.ResponseData;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ResultRequest extends ApiClient.BaseRequest {
    public final int start;
    public final int count;
    /**
     * Starts empty so that the three-argument constructor sends no query parameter.
     */
    public String query = "";

    public ResultRequest(int start, int count, String query, ResultCallback resultCallback) {
        super(true);
        // A null callback is replaced with a NoOpCallback here; the three-argument constructor
        // stores whatever it is given, null included.
        if (resultCallback != null) {
            this.callback = resultCallback;
        } else {
            this.callback = new NoOpCallback(this);
        }
        this.start = start;
        this.count = count;
        this.query = query;
        this.signRequest = true;
    }

    public ResultRequest(int start, int count, ResultCallback resultCallback) {
        super(true);
        this.callback = resultCallback;
        this.start = start;
        this.count = count;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] data = {};
        byte[] key = {114, -4};
        int i = 0;
        int j = 0;
        // XOR-decode with a repeating key
        while (i < 22) {
            if (j >= 2) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return baseUrl + new String(data, charset);
    }

    @Override
    public String getSecret() {
        Map map = new HashMap();
        XorCodec xorCodec = CryptoTables.tableQ;
        // Start and count each go through appendAndPut along with an empty string, under two
        // decoded keys.
        ViewHelper.appendAndPut(new StringBuilder(), this.start, "", map, xorCodec.decode(new byte[]{}, new byte[]{}));
        ViewHelper.appendAndPut(new StringBuilder(), this.count, "", map, xorCodec.decode(new byte[]{}, new byte[]{}));
        // An empty or null query adds no entry, so the map then holds only start and count.
        if (!TextUtils.isEmpty(this.query)) {
            map.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.query);
        }
        return ParamEncoder.encode(map);
    }

    @Override
    public int parseStatus(String str) {
        // Empty or null text fails at once with 2 and leaves tag unchanged.
        if (TextUtils.isEmpty(str)) {
            return 2;
        }
        try {
            JSONObject jSONObject = new JSONObject(str);
            byte[] codeData = {};
            byte[] codeKey = {47, -58};
            int codeLength = codeData.length;
            int codeKeyLength = codeKey.length;
            int i = 0;
            int j = 0;
            // XOR-decode with a repeating key
            while (i < codeLength) {
                if (j >= codeKeyLength) {
                    j = 0;
                }
                codeData[i] ^= codeKey[j];
                i++;
                j++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // For example, a body whose status field is 404, or that lacks the field so optInt
            // yields 0, returns 2 before the data object is read.
            if (jSONObject.optInt(new String(codeData, charset)) != 200) {
                return 2;
            }
            byte[] fieldData = {};
            byte[] fieldKey = {-20, 30};
            int fieldLength = fieldData.length;
            int fieldKeyLength = fieldKey.length;
            int k = 0;
            int m = 0;
            // XOR-decode with a repeating key
            while (k < fieldLength) {
                if (m >= fieldKeyLength) {
                    m = 0;
                }
                fieldData[k] ^= fieldKey[m];
                k++;
                m++;
            }
            JSONObject dataObject = jSONObject.optJSONObject(new String(fieldData, StandardCharsets.UTF_8));
            // A missing or non-object data field also returns 2; tag is written only on the
            // success path.
            if (dataObject == null) {
                return 2;
            }
            this.tag = ResponseData.parse(dataObject);
            return 1;
        } catch (JSONException e) {
            e.printStackTrace();
            return 2;
        }
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
