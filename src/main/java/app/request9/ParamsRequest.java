/*
 * Sends a start and end index in an encoded parameter string, together with the version name, a
 * decoded pair and the common parameters from CommonsSDK. It passes false to the base constructor.
 * getHeaders returns null, so everything travels through getSecret. The URL is the base URL
 * followed by a decoded path.
 */
package app.request9;

import android.text.TextUtils;

import com.beldetia.live.utils.CommonsSDK;

import app.share3.AppConstants;
import app.session.ApiClient.BaseRequest;
import app.media2.ResultCallback;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.service.provider.ProviderFacade;
import app.async.pool.ParamEncoder;
import app.params.ViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ParamsRequest extends BaseRequest {

	/**
	 * First bound of the requested range, added to the parameter map before endIndex.
	 */
	public int startIndex;
	public int endIndex;

	public ParamsRequest(int startIndexIn, int endIndexIn, ResultCallback callback) {
		super(false);
		this.startIndex = startIndexIn;
		this.endIndex = endIndexIn;
		this.callback = callback;
	}

	@Override
	public int parseStatus(String resIn) {
		// A null or empty reply returns 2 before parsing.
		if (TextUtils.isEmpty(resIn))
			return 2;
		try {
			tag = new JSONObject(resIn);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 1;
	}
	
	@Override
	public String getUrl() {
		StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
		byte[] bs = {};
		byte[] key = {-7, -124};
		// XOR-decode the path with the repeating key
		for (int i = 0, k = 0; i < bs.length; i++, k++) {
			if (k >= key.length) {
				k = 0;
			}
			bs[i] ^= key[k];
		}
		return builder.append(new String(bs, StandardCharsets.UTF_8)).toString();
	}

	@Override
	public String getSecret() {
		HashMap map = new HashMap();
		XorCodec xorCodec=CryptoTables.codec;
		String str=(xorCodec.decode(new byte[]{},new byte[]{}));
		ViewHelper.appendAndPut(new StringBuilder(), startIndex, "", map, str);
		String str1=(xorCodec.decode(new byte[]{},new byte[]{}));
		ViewHelper.appendAndPut(new StringBuilder(), endIndex, "", map, str1);
		String str2=(xorCodec.decode(new byte[]{},new byte[]{}));
		map.put(str2, ProviderFacade.getVersionName());
		String str4=(xorCodec.decode(new byte[]{},new byte[]{}));
		map.put(str4,xorCodec.decode(new byte[]{},new byte[]{}));
		// putAll runs last, so a common parameter with the same name as an entry above replaces
		// that entry.
		map.putAll(CommonsSDK.getCommonParams());
		// ParamEncoder turns the finished map into the string returned as the secret.
		return ParamEncoder.encode(map);
	}

	@Override
	 public Map<String, String> getHeaders() {
		return null;
	}
}
