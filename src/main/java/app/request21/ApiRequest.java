/*
 * Builds a signed request that carries a mode, a name and a version, and reads the server's status
 * from the reply. The base request calls getUrl for the address, getSecret for the encoded
 * parameter string, and parseStatus on the response body. On success parseStatus stores the parsed
 * JSON in tag, so the callback can read it. Status 1 means success and 2 means failure.
 */
package app.request21;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;
import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.share3.AppConstants;

import app.media2.ResultCallback;

import app.service.provider.ProviderFacade;

import app.params.ViewHelper;

import app.async.pool.ParamEncoder;

import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest extends BaseRequest {

    public int mMode;
    public String mName;
    public int mVersion;

    /**
     * A null listener is replaced by a NoOpCallback, so callback is never null once the
     * constructor returns.
     */
    public ApiRequest(int mode, String name, int version, ResultCallback listener) {
        super(true);
        this.mMode = mode;
        this.mName = name;
        this.mVersion = version;
        this.signRequest = true;
        if (listener != null) {
            this.callback = listener;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public String getUrl() {
        byte[] byteArray = new byte[] {};
        byte[] byteArray2 = new byte[] {-80, -109};
        // XOR-decode the obfuscated string
        for (int i = 0; i < byteArray.length; i++) {
            byteArray[i] ^= byteArray2[i % byteArray2.length];
        }
        // The result is the shared base URL from AppConstants followed by the path bytes left
        // after the XOR loop.
        return AppConstants.getBaseUrl() + new String(byteArray, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Puts the values into a map and returns the string ParamEncoder builds from it. An mMode of 1
     * selects the first of the two decoded values; any other mode selects the second. Because
     * params is a HashMap, a repeated key keeps only the last value put.
     */
    @Override
    public String getSecret() {
        HashMap<String, String> params = new HashMap<>();
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), ProviderFacade.getVersionName());
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), mMode == 1 ? CryptoTables.tableL.decode(new byte[]{}, new byte[]{}) : CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), mName);
        // mVersion is not put into the map directly; it is passed to ViewHelper.appendAndPut
        // together with params and a key.
        ViewHelper.appendAndPut(new StringBuilder(), mVersion, "", params, CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encode(params);
    }

    @Override
    public int parseStatus(String body) {
        // A null or empty body counts as failure (2) and is not parsed.
        if (TextUtils.isEmpty(body)) {
            return 2;
        }
        try {
            JSONObject resultJson = new JSONObject(body);
            byte[] byteArray = new byte[] {};
            byte[] byteArray2 = new byte[] {-64, -29};
            // XOR-decode the obfuscated key
            for (int i = 0; i < byteArray.length; i++) {
                byteArray[i] ^= byteArray2[i % byteArray2.length];
            }
            // optInt returns 0 when the key is missing or not numeric, so only an explicit 200
            // succeeds. For example, a code of 500 or a missing field both fall through to return
            // 2.
            if (resultJson.optInt(new String(byteArray, StandardCharsets.UTF_8)) == 200) {
                this.tag = resultJson;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }
}
