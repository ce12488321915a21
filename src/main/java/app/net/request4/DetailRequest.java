/*
 * Sends a signed request carrying a keyword and a category, and reads the numeric status field of
 * the JSON reply. A 200 reply stores a string from a nested object in tag and yields 1. The code
 * 4300001 is passed back unchanged, and anything else yields 2. getSecret supplies the request
 * parameters encoded by ParamEncoder, and getHeaders adds none.
 */
package app.net.request4;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailRequest extends ApiClient.BaseRequest {
	public String keyword;
	public String category;

	public DetailRequest(String keyword, String category, ResultCallback callback) {
		super(true);
		this.keyword = keyword;
		this.category = category;
		this.signRequest = true;
		this.callback = callback;
	}

	@Override
	public String getUrl() {
		byte[] path = {};
		byte[] key = {112, 46};
		// XOR-decode the obfuscated path
		for (int i = 0, k = 0; i < path.length; i++, k++) {
			// The key index wraps, so a two-byte key repeats across the path: even bytes use
			// key[0] and odd bytes use key[1].
			if (k >= key.length) k = 0;
			path[i] ^= key[k];
		}
		return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
	}

	@Override
	public int parseStatus(String content) {
		try {
			JSONObject dataJson = new JSONObject(content);
			int code=dataJson.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-58, -47}));
			if(code==200) {
				// tag is how the parsed string reaches callers once the request succeeds.
				tag = dataJson.optJSONObject(CryptoTables.tableL.decode(new byte[]{}, new byte[]{})).optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
				return 1;
			}else if(code == 4300001){
				return 4300001;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Both a malformed body and any code other than 200 or 4300001 reach this point and report
		// 2.
		return 2;
	}


	@Override
	public String getSecret() {
		Map<String, String> params = new HashMap<>();
		// The keyword and the category are sent under decoded parameter names, plus one fixed
		// parameter whose name and value are both decoded.
		params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), keyword);
		params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), category);
		params.put(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}), CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
		return ParamEncoder.encode(params);
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
}
