/*
 * Sends two caller-given values and parses a ContentDetail result. getSecret packs the values into
 * a map under two decoded keys and encodes it with ParamEncoder, and getUrl appends a decoded path
 * to the base URL. On success, parseStatus stores the result in tag through ResultHolder. Every
 * key, path and message is rebuilt by XOR-ing a byte array with a two-byte key, using key byte i %
 * 2 for index i.
 */
package app.net.request5;

import androidx.browser.trusted.e_2;

import app.async.pool.ParamEncoder;
import app.content.ContentDetail;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignedParamsRequest extends ApiClient.BaseRequest {
	public String firstParam;
	public String secondParam;
	/**
	 * Built once in the static initializer when the class loads, then passed to e_2.b with every
	 * response body.
	 */
	public static final String decodedValue;

	static {
		byte[] value = {89, -65, 109, -91, 107, -124, 122, -75, 119, -73, 109, -79, 122, -123, 107, -73, 107, -93, 108,
				-101, 122, -91, 108};
		byte[] mask = {31, -42};
		for (int i = 0; i < value.length; i++) {
			value[i] ^= mask[i % mask.length];
		}
		decodedValue = new String(value, StandardCharsets.UTF_8);
	}

	/**
	 * Both values are stored unchecked and are read only later, by getSecret.
	 */
	public SignedParamsRequest(ResultCallback callback, String firstParam, String secondParam) {
		super(true);

		this.firstParam = firstParam;
		this.secondParam = secondParam;
		if (callback != null) {
			this.callback = callback;
		} else {
			this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
		}
	}

	@Override
	public int parseStatus(String data) {
		byte[] message = {78, -92, 115, -85, 86, -104, 68, -71, 84, -90, 85, -119, 78, -92, 85, -81, 79, -66, 1, -87, 78,
				-92, 85, -81, 79, -66, 1, -9, 1};
		byte[] messageMask = {33, -54};
		for (int i = 0; i < message.length; i++) {
			message[i] ^= messageMask[i % messageMask.length];
		}
		// Runs before any parsing, with a fresh StringBuilder, the decoded message, the raw body
		// and decodedValue, so it still runs when the body is not valid JSON.
		e_2.b(new StringBuilder(), new String(message, StandardCharsets.UTF_8), data, decodedValue);
		try {
			JSONObject json = new JSONObject(data);
			byte[] resultKey = {-88, -35, -72, -35};
			byte[] resultMask = {-52, -68};
			for (int i = 0; i < resultKey.length; i++) {
				resultKey[i] ^= resultMask[i % resultMask.length];
			}
			JSONObject resultJson = json.optJSONObject(new String(resultKey, StandardCharsets.UTF_8));
			// A missing or non-object entry makes optJSONObject return null and falls through to
			// return 2. A null from fromJson does the same.
			if (resultJson != null) {
				ResultHolder holder = new ResultHolder();
				ContentDetail result = ContentDetail.fromJson(resultJson);
				if (result != null) {
					holder.result = result;
					tag = holder;
					return 1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 2;
	}

	public static class ResultHolder {
		public ContentDetail result;
	}

	@Override
	public String getSecret() {
		HashMap<String, String> params = new HashMap<>();
		byte[] firstKey = {97, 90, 122, 65, 86, 92, 109};
		byte[] firstMask = {9, 53};
		for (int i = 0; i < firstKey.length; i++) {
			firstKey[i] ^= firstMask[i % firstMask.length];
		}
		params.put(new String(firstKey, StandardCharsets.UTF_8), firstParam);
		byte[] secondKey = {71, 106, 85};
		byte[] secondMask = {49, 3};
		for (int i = 0; i < secondKey.length; i++) {
			secondKey[i] ^= secondMask[i % secondMask.length];
		}
		params.put(new String(secondKey, StandardCharsets.UTF_8), secondParam);

		// The two keys differ in length, so the map always holds exactly two entries and neither
		// put overwrites the other.
		return ParamEncoder.encode(params);
	}

	@Override
	public String getUrl() {
		byte[] path = {49, 17, 119, 5, 109, 3, 108, 18, 125, 31, 127, 5, 121, 18, 49, 4, 106, 22, 106, 2, 109};
		byte[] mask = {30, 119};
		for (int i = 0; i < path.length; i++) {
			path[i] ^= mask[i % mask.length];
		}
		return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
	}

	/**
	 * Returns an empty map rather than null, unlike JsonConfigRequest.
	 */
	@Override
	public Map<String, String> getHeaders() {
		return new HashMap<>();
	}
}
