/*
 * Looks up one item by keyword and source and parses the reply into an AdItem. It passes false to
 * the base constructor and also sets signRequest. parseStatus requires a status of 200 and a
 * nested object, then reads a title, subtitle, image URL and ThemeStyle payload from that object.
 * getSecret puts the keyword under a decoded name and returns the result of
 * ViewHelper.putIntAndEncode, which receives the source and the map.
 */
package app.request9;

import android.text.TextUtils;

import app.session.ThemeStyle;
import app.model5.AdItem;
import app.share3.AppConstants;
import app.session.ApiClient.BaseRequest;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.params.ViewHelper;
import app.media2.ResultCallback;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfoRequest extends BaseRequest {

	public String keyword;
	public int source;

	public UserInfoRequest(String keywordIn, int sourceIn, ResultCallback callbackIn ) {
		super(false);
		this.keyword = keywordIn;
		this.source = sourceIn;
		this.callback = callbackIn;
		// Among the requests shown, only this one sets signRequest.
		this.signRequest = true;
	}
	
	@Override
	public int parseStatus(String resIn) {
		if (TextUtils.isEmpty(resIn))
			return 2;
		JSONObject jsonObject;
		try {
			jsonObject =new JSONObject(resIn);
			XorCodec xorCodec=CryptoTables.codec;
			String str=xorCodec.decode(new byte[]{},new byte[]{-93,-110});
			// A missing status reads as 0 and fails here like any other value that is not 200.
			if (jsonObject.optInt(str) != 200)
				return 2;
			
			str=xorCodec.decode(new byte[]{},new byte[]{});
			JSONObject jsonObject2 =jsonObject.optJSONObject(str);
			if (jsonObject2 == null)
				return 2;
			AdItem adItem1 =new AdItem();
			
			str=xorCodec.decode(new byte[]{},new byte[]{});
			// optString returns an empty string for an absent field, so title, subtitle and
			// imageUrl are not left null.
			adItem1.title=jsonObject2.optString(str);
			
			
			str=xorCodec.decode(new byte[]{},new byte[]{});
			adItem1.subtitle = jsonObject2.optString(str);
			
			str=xorCodec.decode(new byte[]{},new byte[]{});
			adItem1.imageUrl = jsonObject2.optString(str);
			
			str=xorCodec.decode(new byte[]{},new byte[]{});
			// optJSONObject yields null when the field is absent, so ThemeStyle.parse can receive
			// null.
			adItem1.payload =ThemeStyle.parse(jsonObject2.optJSONObject(str));
			
			tag =adItem1;
			return 1;
		} catch (JSONException e) {
		}
		return 2;
	}
	
	@Override
	public String getUrl() {
		StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
		byte[] bs = {};
		byte[] key = {108, -83};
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
		 byte[] bs = {};
		 byte[] key = {20, -50};
		 // XOR-decode the parameter names with the repeating keys
		 for (int i = 0, k = 0; i < bs.length; i++, k++) {
			 if (k >= key.length) {
				 k = 0;
			 }
			 bs[i] ^= key[k];
		 }
		 String str0=new String(bs, StandardCharsets.UTF_8);
		 // keyword goes in as given; HashMap also accepts a null value.
		 map.put(str0, keyword);
		 byte[] bs2 = {};
		 byte[] key2 = {-65, 91};
		 for (int i = 0, k = 0; i < bs2.length; i++, k++) {
			 if (k >= key2.length) {
				 k = 0;
			 }
			 bs2[i] ^= key2[k];
		 }
		 String str1=new String(bs2, StandardCharsets.UTF_8);
		 // The same map is passed as both the second and the fourth argument, and the string
		 // returned by putIntAndEncode becomes the secret.
		 return ViewHelper.putIntAndEncode(source, map,str1, map);
	 }

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
}
