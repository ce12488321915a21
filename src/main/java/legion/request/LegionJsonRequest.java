/*
 * Sends one parameter to a decoded endpoint and, on a 200 reply, stores the data JSONObject itself
 * as the tag, with no mapping to a model. Every string it needs is produced by an inline
 * repeating-key XOR loop over fresh local byte arrays rather than through ChatUtils: the code and
 * data key names in parseStatus, the path in getUrl, and the parameter name in getSecret.
 */
package legion.request;

import app.async.pool.ParamEncoder;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LegionJsonRequest extends ApiClient.BaseRequest {

	public final String requestValue;

	public LegionJsonRequest(String requestValue) {
		super(true);
		this.requestValue = requestValue;
		this.signRequest=true;
	}

	// Returns 1 when the response was parsed, 2 otherwise.
	@Override
	public int parseStatus(String rawResponse) {
		try {
			JSONObject responseJson = new JSONObject(rawResponse);
			// These arrays are new on every call, so the in-place XOR never runs twice over the
			// same bytes.
			byte[] codeKeyBytes = {};
			byte[] codeXorKey = {11, -100};
			// XOR-decode the key name with a repeating key
			for (int i = 0, keyIndex = 0; i < codeKeyBytes.length; i++, keyIndex++) {
				if (keyIndex >= codeXorKey.length) {
					keyIndex = 0;
				}
				codeKeyBytes[i] ^= codeXorKey[keyIndex];
			}
			Charset charset = StandardCharsets.UTF_8;
			// optInt gives 0 when the code field is missing, so such a reply returns 2 here.
			if (responseJson.optInt(new String(codeKeyBytes, charset)) != 200) {
				return 2;
			}

			byte[] dataKeyBytes = {};
			byte[] dataXorKey = {80, 28};
			for (int i = 0, keyIndex = 0; i < dataKeyBytes.length; i++, keyIndex++) {
				if (keyIndex >= dataXorKey.length) {
					keyIndex = 0;
				}
				dataKeyBytes[i] ^= dataXorKey[keyIndex];
			}
			Charset dataCharset = StandardCharsets.UTF_8;
			JSONObject dataJson = responseJson.optJSONObject(new String(dataKeyBytes, dataCharset));
			if (dataJson != null) {
				// The raw data object becomes the tag, so whoever reads the tag gets the
				// JSONObject itself and must pull out its fields.
				tag = dataJson;
				return 1;
			}

			return 2;
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
	}

	@Override
	public String getUrl() {
		StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
		byte[] pathBytes = {};
		byte[] pathKey = {120, -100};
		// XOR-decode the path with a repeating key
		for (int i = 0, keyIndex = 0; i < pathBytes.length; i++, keyIndex++) {
			if (keyIndex >= pathKey.length) {
				keyIndex = 0;
			}
			pathBytes[i] ^= pathKey[keyIndex];
		}
		Charset charset = StandardCharsets.UTF_8;
		return builder.append(new String(pathBytes, charset)).toString();
	}

	@Override
	public String getSecret() {
		// Maps the decoded parameter name to requestValue and returns ParamEncoder's encoding of
		// that one-entry map.
		HashMap<String, String> params = new HashMap<>();
		byte[] nameBytes = {};
		byte[] nameKey = {50, -2};
		// XOR-decode the parameter name with a repeating key
		for (int i = 0, keyIndex = 0; i < nameBytes.length; i++, keyIndex++) {
			if (keyIndex >= nameKey.length) {
				keyIndex = 0;
			}
			nameBytes[i] ^= nameKey[keyIndex];
		}
		Charset charset = StandardCharsets.UTF_8;
		params.put(new String(nameBytes, charset), requestValue);
		return ParamEncoder.encode(params);
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
}
