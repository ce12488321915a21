/*
 * Request that sends a width and height along with the app version. Unlike JsonRequest it passes
 * true to the base request and never keeps a null callback, falling back to a NoOpCallback bound
 * to itself. Reply bodies are stored in tag as a parsed JSONObject, and the URL is the base URL
 * plus a fixed path.
 */
package app.jsonrequest;

import android.text.TextUtils;

import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.params.ViewHelper;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PairedJsonRequest extends ApiClient.BaseRequest {
    /**
     * Read only when getSecret builds the parameter map, so whatever values the fields hold at
     * that moment are the ones sent.
     */
    public int width, height;

    public PairedJsonRequest(int width, int height, ResultCallback callback) {
        super(true);
        this.width = width;
        this.height = height;
        if (callback != null) {
            this.callback = callback;
        } else {
            this.callback = new NoOpCallback(this);
        }
    }

    @Override
    public int parseStatus(String data) {
        // Null or empty data gives 2; anything else gives 1, and malformed JSON only prints the
        // exception and leaves tag unchanged.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            tag = new JSONObject(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        // XOR-decode the obfuscated path
        byte[] _k_ = new byte[0];
        byte[] _d_ = new byte[]{(byte) 0xcf, (byte) 0xa2};
        for (int i = 0, l = _k_.length, dl = _d_.length, j = 0; i < l; i++) {
            if (j >= dl) j = 0;
            _k_[i] = (byte) (_k_[i] ^ _d_[j++]);
        }
        return baseUrl + new String(_k_, StandardCharsets.UTF_8);
    }

    @Override
    public String getSecret() {
        HashMap paramMap = new HashMap<>();
        byte[] _k_key = new byte[0];
        XorCodec codec = CryptoTables.codec;
        paramMap.put(codec.decode(_k_key, new byte[0]), ProviderFacade.getVersionName());
        paramMap.put(codec.decode(new byte[0], new byte[0]), codec.decode(new byte[0], new byte[0]));
        String widthKey = codec.decode(new byte[0], new byte[0]);
        // Width and height go in after the version and the fixed pair, each under its own decoded
        // key through ViewHelper.appendAndPut.
        ViewHelper.appendAndPut(new StringBuilder(), width, "", paramMap, widthKey);
        String heightKey = codec.decode(new byte[0], new byte[0]);
        ViewHelper.appendAndPut(new StringBuilder(), height, "", paramMap, heightKey);
        return ParamEncoder.encode(paramMap);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
