/*
 * Requests a range of items given by a start offset and a count, and sends both as headers rather
 * than in a parameter string. It passes true to the base constructor. parseStatus keeps the whole
 * reply as a JSONObject in tag and reports 1, or 2 for an empty or malformed reply. getSecret
 * returns null, and getHeaders carries the range, the app version name and one more decoded pair.
 */
package app.request9;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.session.ApiClient.BaseRequest;
import app.media2.ResultCallback;
import app.crypto.XorCodec;
import text.TextTables;
import app.service.provider.ProviderFacade;
import app.params.ViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CountRequest extends BaseRequest {

	/**
	 * Start offset, set from the constructor's first argument and sent through getHeaders.
	 */
	public int start;
	public int count;

	public CountRequest(int from, int size, ResultCallback cb) {
		super(true);
		this.start = from;
		this.count = size;
		this.callback = cb;
	}

	@Override
	public int parseStatus(String resIn) {
		if (TextUtils.isEmpty(resIn)) {
			return 2;
		}
		try {
			// No status field is checked, so any reply that parses as JSON counts as success.
			tag = new JSONObject(resIn);
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
		return 1;
	}

	@Override
	public String getUrl() {
		StringBuilder stringBuilder=new StringBuilder().append(AppConstants.getBaseUrl());
		byte[] bs = {};
		byte[] key = {-65, 36};
		// XOR-decode the path with the repeating key
		for (int i = 0, k = 0; i < bs.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			bs[i] ^= key[k];
		}
		stringBuilder.append(new String(bs, StandardCharsets.UTF_8));
		return stringBuilder.toString();
	}

	@Override
	public String getSecret() {
		return null;
	}

	@Override
	public Map<String, String> getHeaders() {
		HashMap<String, String> headerMap = new HashMap<>();
		// The single codec from TextTables decodes every header name and value below.
		XorCodec xorCodec=TextTables.codec;
		String str1=(xorCodec.decode(new byte[]{},new byte[]{}));
		ViewHelper.appendAndPut(new StringBuilder(), count, "", headerMap, str1);
		String str2=(xorCodec.decode(new byte[]{},new byte[]{}));
		ViewHelper.appendAndPut(new StringBuilder(), start, "", headerMap, str2);
		String str3=(xorCodec.decode(new byte[]{},new byte[]{}));
		// The version name is read from ProviderFacade each time headers are built, not at
		// construction.
		headerMap.put(str3, ProviderFacade.getVersionName());
		String str4=(xorCodec.decode(new byte[]{},new byte[]{}));
		headerMap.put(str4, xorCodec.decode(new byte[]{},new byte[]{}));
		return headerMap;
	}
}
