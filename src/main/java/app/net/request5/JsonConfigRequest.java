/*
 * Fetches a configuration summary. The URL is the base URL plus a path rebuilt by XOR at call
 * time, and no secret or headers are supplied. parseStatus turns the response body into a
 * ContentDetail and stores it in tag through ConfigHolder. A null callback is replaced by a
 * NoOpCallback, so callback is never null.
 */
package app.net.request5;

import app.content.ContentDetail;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonConfigRequest extends ApiClient.BaseRequest {
	public JsonConfigRequest(ResultCallback callback) {
		super(true);

		if (callback != null) {
			this.callback = callback;
		} else {
			this.callback = new ApiClient.BaseRequest.NoOpCallback(this);
		}
	}

	/**
	 * Returns 1 only when the body parses as JSON, holds an object under the decoded key, and
	 * ContentDetail.fromSummaryJson returns non-null. Every other outcome, including malformed
	 * JSON, returns 2 and leaves tag unchanged.
	 */
	@Override
	public int parseStatus(String data) {

		try {
			JSONObject json = new JSONObject(data);
			byte[] configKey = {95, 58, 79, 58};
			byte[] mask = {59, 91};
			for (int i = 0; i < configKey.length; i++) {
				configKey[i] ^= mask[i % mask.length];
			}
			JSONObject configDataJson = json.optJSONObject(new String(configKey, StandardCharsets.UTF_8));
			if (configDataJson != null) {
				ContentDetail configData = ContentDetail.fromSummaryJson(configDataJson);
				if (configData != null) {
					ConfigHolder holder = new ConfigHolder();
					holder.config = configData;
					tag = holder;
					return 1;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return 2;
	}

	/**
	 * Assigned to tag only on success, with config already set before the assignment.
	 */
	public static class ConfigHolder {
		public ContentDetail config;
	}

	@Override
	public String getSecret() {
		return null;
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}

	@Override
	public String getUrl() {
		byte[] path = {-33, -60, -103, -48, -125, -42, -126, -57, -109, -54, -111, -48, -105, -57, -33, -50, -123, -63,
				-101, -37, -77, -61, -126, -58, -91, -47, -107, -48, -68, -53, -125, -42};
		byte[] mask = {-16, -94};
		for (int i = 0; i < path.length; i++) {
			path[i] ^= mask[i % mask.length];
		}
		return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
	}
}
