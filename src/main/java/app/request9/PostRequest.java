/*
 * Builds a paged request of a given type that overrides getMethod to send a POST. It sends the
 * page, the type, the signed-in user's token from UserManager, the passed token, the gender code,
 * a decoded pair and the version name twice: once as headers and once in the map that getSecret
 * encodes with ParamEncoder. parseStatus stores the reply JSONObject in tag for a non-empty reply.
 * It returns 2 only when the reply is empty.
 */
package app.request9;

import android.text.TextUtils;

import com.beldetia.common.http.HttpMsg;

import app.share3.AppConstants;
import app.session.ApiClient.BaseRequest;
import app.session.UserManager;
import app.async.pool.ParamEncoder;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.params.ViewHelper;
import app.media2.ResultCallback;
import app.service.provider.ProviderFacade;
import gender.GenderState;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PostRequest extends BaseRequest {
	/**
	 * The fields are final and set once, so every call to getHeaders or getSecret sends the same
	 * type, page and passed token.
	 */
	public final int type;
	public final int page;
	public final String token;

	/**
	 * The argument order is token, type, page, callback, which differs from the field order;
	 * swapping type and page still compiles because both are int.
	 */
	public PostRequest(String postToken, int resultType, int postPage, ResultCallback postCallback) {
		super(true);
		this.type = resultType;
		this.page = postPage;
		this.token = postToken;
		this.callback = postCallback;
	}

	@Override
	public int parseStatus(String resIn) {

		if (TextUtils.isEmpty(resIn)) {
			return 2;
		}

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
		byte[] key = {52, 80};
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
    public HttpMsg.Method getMethod() {
		// The POST method is chosen here; the other requests shown do not override getMethod.
		return HttpMsg.Method.POST;
	}

	@Override
	public Map<String, String> getHeaders() {
	     Map<String, String> map = new HashMap<String, String>();
	     XorCodec xorCodec=CryptoTables.codec;
	     String str=(xorCodec.decode(new byte[]{},new byte[]{}));
	     ViewHelper.appendAndPut(new StringBuilder(), page, "", map, str);
	     String str0=(xorCodec.decode(new byte[]{},new byte[]{}));
	     ViewHelper.appendAndPut(new StringBuilder(), type, "", map, str0);
		 String str1=(xorCodec.decode(new byte[]{},new byte[]{}));
		 // The session token is read from UserManager on each call, unlike the passed token, which
		 // is fixed at construction.
		 map.put(str1, UserManager.instance.getToken());
		 String str2=(xorCodec.decode(new byte[]{},new byte[]{}));
		 map.put(str2, token);
		 String str3=(xorCodec.decode(new byte[]{},new byte[]{}));
		 // The gender code goes through String.valueOf because the map holds only string values.
		 map.put(str3, String.valueOf(GenderState.getGenderCode()));
		 String str4=(xorCodec.decode(new byte[]{},new byte[]{}));
		 map.put(str4, xorCodec.decode(new byte[]{},new byte[]{}));
		 String str5=(xorCodec.decode(new byte[]{},new byte[]{}));
		 map.put(str5, ProviderFacade.getVersionName());
		 return map;
	 }

	@Override
	public String getSecret() {
	     // This map gets the same kinds of values as the headers, inserted in another order;
	     // HashMap keeps no insertion order either way.
	     HashMap map = new HashMap();
	     XorCodec xorCodec=CryptoTables.codec;
	     String str0=(xorCodec.decode(new byte[]{},new byte[]{}));
	     map.put(str0, UserManager.instance.getToken());
	     String str1=(xorCodec.decode(new byte[]{},new byte[]{}));
		 map.put(str1, token);
		 String str2=(xorCodec.decode(new byte[]{},new byte[]{}));
		 ViewHelper.appendAndPut(new StringBuilder(), page, "", map, str2);
		 String str3=(xorCodec.decode(new byte[]{},new byte[]{}));
		 ViewHelper.appendAndPut(new StringBuilder(), type, "", map, str3);
		 String str4=(xorCodec.decode(new byte[]{},new byte[]{}));
		 map.put(str4, String.valueOf(GenderState.getGenderCode()));
		 String str5=(xorCodec.decode(new byte[]{},new byte[]{}));
		 map.put(str5, xorCodec.decode(new byte[]{},new byte[]{}));
		 String str6=(xorCodec.decode(new byte[]{},new byte[]{}));
		 map.put(str6, ProviderFacade.getVersionName());
		 // Encoding the map gives the parameter string sent alongside the headers built above.
		 return ParamEncoder.encode(map);
	 }
}
