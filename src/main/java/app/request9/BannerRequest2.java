/*
 * Builds a banner request for one position and turns its reply into banner data. It passes false
 * to the base constructor. The URL is the shared base URL followed by a decoded path. getSecret
 * fills a map with the position and the app key under decoded names and encodes it with
 * ParamEncoder. parseStatus returns 1 and stores a parsed BannerData in tag only when the reply's
 * status field equals 200, and returns 2 otherwise; getHeaders supplies no headers.
 */
package app.request9;

import android.text.TextUtils;

import com.galvatix.tasksystem.banner.BannerData;

import app.share3.AppConstants;
import app.session.ApiClient.BaseRequest;
import app.media2.ResultCallback;
import config.AppConfig;
import app.async.pool.ParamEncoder;
import app.params.ViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BannerRequest2 extends BaseRequest {

	/**
	 * Sent as a request parameter; getSecret reads it each time it builds the parameter map.
	 */
	public int position;

	public BannerRequest2(int position, ResultCallback cb) {
		super(false);
		this.position = position;
		this.callback = cb;
	}

	@Override
	public int parseStatus(String resIn) {
		// A null or empty reply fails with 2 before any JSON parsing is tried.
		if (TextUtils.isEmpty(resIn))
			return 2;
		
		try {
			JSONObject jSONObject =new JSONObject(resIn);
			byte[] bs = {};
			byte[] key = {-41, 82};
			// XOR-decode the field name with the repeating key
			for (int i = 0, k = 0; i < bs.length; i++, k++) {
				if (k >= key.length) {
					k = 0;
				}
				bs[i] ^= key[k];
			}
			String str=new String(bs, StandardCharsets.UTF_8);
			// optInt yields 0 for a missing field, so a reply without a status falls through to
			// the final return of 2.
			if (jSONObject.optInt(str) == 200) {
			   // BannerData parses the whole raw reply string, not the JSONObject built above.
			   tag =BannerData.parse(resIn);
			   return 1;
		    }
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 2;
	}
	
	@Override
	public String getUrl() {
		StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
		byte[] bs = {};
		byte[] key = {57, -73};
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
		 HashMap paraMap = new HashMap();
		 byte[] bs = {};
		 byte[] key = {-20, 65};
		 // XOR-decode the parameter names with the repeating keys
		 for (int i = 0, k = 0; i < bs.length; i++, k++) {
			 if (k >= key.length) {
				 k = 0;
			 }
			 bs[i] ^= key[k];
		 }
		 String str=new String(bs, StandardCharsets.UTF_8);
		 // The position is handed with the decoded name and the map to ViewHelper.appendAndPut
		 // before the app key is added.
		 ViewHelper.appendAndPut(new StringBuilder(), position, "", paraMap, str);
		 byte[] bs2 = {};
		 byte[] key2 = {46, -102};
		 for (int i = 0, k = 0; i < bs2.length; i++, k++) {
			 if (k >= key2.length) {
				 k = 0;
			 }
			 bs2[i] ^= key2[k];
		 }
		 String str2=new String(bs2, StandardCharsets.UTF_8);
		 paraMap.put(str2, AppConfig.getAppKey());
		 // The returned string, not the map, is what the base request receives as its secret.
		 return ParamEncoder.encode(paraMap);
	 }

	@Override
	 public Map<String, String> getHeaders() {
		return null;
	}
}
