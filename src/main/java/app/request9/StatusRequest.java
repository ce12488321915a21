/*
 * Fetches a status object and pulls one count out of a nested object into a Result2 stored in tag.
 * It passes false to the base constructor and never leaves callback null. parseStatus returns 2 on
 * an empty reply, a missing nested object or any exception. The URL is the base URL followed by a
 * decoded path, and neither a secret nor headers are sent.
 */
package app.request9;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;
import app.session.NoOpCallback;
import app.media2.ResultCallback;
import app.share3.AppConstants;
import app.crypto.XorCodec;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONObject;

public class StatusRequest extends BaseRequest {
	public StatusRequest( ResultCallback callbackIn) {
		super(false);
		// A null argument is replaced by a NoOpCallback bound to this request, so callback is
		// always set.
		if (callbackIn != null)
			this.callback = callbackIn;
		else
			this.callback=new NoOpCallback(this);
	}

	@Override
	public int parseStatus(String resIn) {
		if (TextUtils.isEmpty(resIn))
			return 2;
		
		try {
			Result2 getDetails =new Result2();
			JSONObject jSONObject =new JSONObject(resIn);
			XorCodec xorCodec=CryptoTables.codec;
			JSONObject jSONObject2 =jSONObject.optJSONObject((xorCodec.decode(new byte[]{},new byte[]{73,-29})));
			// A reply without the nested object fails before any count is read.
			if (jSONObject2 == null)
				return 2;
			jSONObject2.optInt((xorCodec.decode(new byte[]{},new byte[]{})));
			// optInt gives 0 when the field is absent, so a count of 0 may also mean the field was
			// missing.
			getDetails.count =jSONObject2.optInt((xorCodec.decode(new byte[]{},new byte[]{})));
			tag=getDetails;
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 2;
	}

	@Override
	public String getUrl() {
		StringBuilder sb=new StringBuilder().append(AppConstants.getBaseUrl());
		byte[] bs = {};
		byte[] key = {10, -35};
		// XOR-decode the path with the repeating key
		for (int i = 0, k = 0; i < bs.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			bs[i] ^= key[k];
		}
		return sb.append(new String(bs, StandardCharsets.UTF_8)).toString();
	}

	@Override
	public String getSecret() {
		return null;
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
	/**
	 * Holds the result that parseStatus places in tag; count is its only field.
	 */
	public static class Result2{
    	public int count;
    }
}
