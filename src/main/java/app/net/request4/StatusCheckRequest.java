/*
 * Sends one value as a signed request and reports only whether the reply's status field equals
 * 200. getUrl appends a decoded path to the base URL. getSecret encodes a single parameter with
 * ParamEncoder. parseStatus returns 1 for 200 and 2 otherwise, and unlike the other requests it
 * sets no tag.
 */
package app.net.request4;

import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class StatusCheckRequest extends ApiClient.BaseRequest {
	
	public String value;

	public StatusCheckRequest(String value, ResultCallback callback) {
		super(true);
		this.value = value;
		this.signRequest = true;
		this.callback = callback;
	}

	@Override
	public String getUrl() {
		byte[] path = {};
		byte[] key = {-3, -111};
		// XOR-decode the obfuscated path
		for (int i = 0, k = 0; i < path.length; i++, k++) {
			// The key index wraps after two bytes, so the key repeats across the path.
			if (k >= key.length) k = 0;
			path[i] ^= key[k];
		}
		return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
	}

	@Override
	public int parseStatus(String content) {
		try {
			JSONObject dataJson = new JSONObject(content);
			byte[] name = {};
			// The field name is decoded on each call, before it is used to look up the status
			// code.
			byte[] key = {4, -124};
			// XOR-decode the obfuscated field name
			for (int i = 0, k = 0; i < name.length; i++, k++) {
				if (k >= key.length) k = 0;
				name[i] ^= key[k];
			}
			int code=dataJson.optInt(new String(name, StandardCharsets.UTF_8));
			if(code==200) {
				return 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// A parse error and any code other than 200 both give 2, so callers cannot tell them
		// apart.
		return 2;
	}

	@Override
	public String getSecret() {
		Map<String, String> params = new HashMap<>();
		byte[] name = {};
		byte[] key = {-59, -4};
		// XOR-decode the obfuscated parameter name
		for (int i = 0, k = 0; i < name.length; i++, k++) {
			if (k >= key.length) k = 0;
			name[i] ^= key[k];
		}
		// The value is sent as given under the decoded parameter name; a null value is put into
		// the map as is.
		params.put(new String(name, StandardCharsets.UTF_8), value);
		return ParamEncoder.encode(params);
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
}
