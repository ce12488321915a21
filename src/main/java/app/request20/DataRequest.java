/*
 * A signed API request that sends a name, a value and a flag-dependent third entry as encoded
 * parameters to a decoded path under the base URL. Its reply is passed whole to ApiResult.parse
 * and kept in tag, and status 1 is returned whatever the body holds.
 */
package app.request20;

import app.async.pool.ParamEncoder;
import app.chat7.ApiResult;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public class DataRequest extends ApiClient.BaseRequest {
    public final String name;
    public final String value;
    public boolean encrypted;

    public DataRequest(String str, String str2, boolean z, ResultCallback resultCallback) {
        super(true);
        this.callback = resultCallback;
        this.name = str;
        this.value = str2;
        this.encrypted = z;
        this.signRequest = true;
    }

    @Override
    public String getUrl() {
        String baseUrl = AppConstants.getBaseUrl();
        byte[] data = {};
        byte[] key = {112, 37};
        int i = 0;
        int j = 0;
        // XOR-decode with a repeating key
        while (i < 18) {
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
        map.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.name);
        map.put(xorCodec.decode(new byte[]{}, new byte[]{}), this.value);
        // The encrypted flag only decides which decoded string becomes the value of the third
        // entry; all three keys come from the same table.
        String str = this.encrypted ? CryptoTables.tableQ.decode(new byte[0], new byte[0]) : CryptoTables.tableQ.decode(new byte[0], new byte[0]);
        map.put(xorCodec.decode(new byte[0], new byte[0]), str);
        return ParamEncoder.encode(map);
    }

    @Override
    public int parseStatus(String str) {
        this.tag = ApiResult.parse(str);
        return 1;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
