/*
 * Builds a paged request and keeps the raw JSON reply in tag. The parameters are page size, page
 * number, version, source, key, sign and an optional extra. Five constructors cover different
 * mixes of sign, key and extra, and any field a constructor leaves unset stays null. parseStatus
 * returns 2 only for an empty reply and 1 otherwise.
 */
package app.request9;

import android.text.TextUtils;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.service.provider.ProviderFacade;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.beldetia.live.utils.CommonsSDK;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportRequest extends ApiClient.BaseRequest {
    public int pageSize;
    public int pageNo;
    public int source;
    public String extra;
    public String sign;
    public String key;

    /**
     * pageNum fills pageSize and page fills pageNo. For example, (5, 20, 1, cb) gives pageSize 20
     * and pageNo 1.
     */
    public ReportRequest(int source, int pageNum, int page, ResultCallback callback) {
        super(false);
        this.pageSize = pageNum;
        this.pageNo = page;
        this.source = source;
        this.callback = callback;
    }

    public ReportRequest(String sign, int source, int pageNum, int page, ResultCallback callback) {
        super(false);
        this.pageSize = pageNum;
        this.pageNo = page;
        this.source = source;
        this.sign = sign;
        this.callback = callback;
    }

    public ReportRequest(int source, int pageNum, int page, String extra, ResultCallback callback) {
        super(false);
        this.pageSize = pageNum;
        this.pageNo = page;
        this.source = source;
        this.extra = extra;
        this.callback = callback;
    }

    public ReportRequest(String key, String sign, int source, int pageNum, int page, ResultCallback callback) {
        super(false);
        this.pageSize = pageNum;
        this.pageNo = page;
        this.source = source;
        this.key = key;
        this.sign = sign;
        this.callback = callback;
    }

    /**
     * refresh and offset are ignored. Here page comes before pageNum, and the delegate call swaps
     * them back. With page 2 and pageNum 20, the result is pageNo 2 and pageSize 20.
     */
    public ReportRequest(String key, int source, String sign, boolean refresh, int page, int pageNum, int offset, ResultCallback callback) {
        this(key, sign, source, pageNum, page, callback);
    }

    @Override
    public int parseStatus(String responseString) {
        if (TextUtils.isEmpty(responseString)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(responseString);
            // A non-JSON body is logged yet still returns 1, with tag unchanged.
            tag = json;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] path = {};
        byte[] pathKey = { -1, -111 };
        // repeating-key XOR
        for (int i = 0, k = 0; i < path.length; i++, k++) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
        }
        return baseUrl + new String(path, StandardCharsets.UTF_8);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public String getSecret() {
        Map<String, String> params = new HashMap<>();
        XorCodec codec = CryptoTables.tableL;
        params.put(codec.decode(new byte[] {}, new byte[] {}), pageSize + "");
        params.put(codec.decode(new byte[] {}, new byte[] {}), pageNo + "");
        params.put(codec.decode(new byte[] {}, new byte[] {}), ProviderFacade.getVersionName());
        params.put(codec.decode(new byte[] {}, new byte[] {}), source + "");
        // key and sign are put even when null, since HashMap accepts null values. Constructors
        // that do not set them pass nulls on to ParamEncoder.
        params.put(codec.decode(new byte[] {}, new byte[] {}), key);
        params.put(codec.decode(new byte[] {}, new byte[] {}), sign);
        // extra is sent only when it is non-empty.
        if(!TextUtils.isEmpty(extra)){
            params.put(codec.decode(new byte[] {}, new byte[] {}), extra);
        }
        // Common SDK parameters go in last and replace any earlier entry with the same name.
        params.putAll(CommonsSDK.getCommonParams());
        return ParamEncoder.encode(params);
    }
}
