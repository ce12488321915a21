/*
 * Requests one page of results and sends the page, the page size and an optional extra pair as
 * headers. It passes true to the base constructor. parseStatus stores the reply JSONObject in tag
 * and returns 1, or 2 for an empty or unparsable reply. getSecret returns null. getHeaders adds
 * one further decoded pair only when flag equals 1.
 */
package app.request9;

import android.text.TextUtils;

import app.share3.AppConstants;
import app.session.ApiClient.BaseRequest;
import app.media2.ResultCallback;
import app.crypto.XorCodec;
import app.util.CryptoTables;
import app.service.provider.ProviderFacade;
import app.params.ViewHelper;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class FlagRequest extends BaseRequest {

	public int page;
	public int size;
	/**
	 * Controls getHeaders: the value 1 adds an extra header, and any other value leaves it out.
	 */
	public int flag;

	/**
	 * The argument order is page, size, callback, flag, so the callback sits between the ints;
	 * passing page and size in the wrong order still compiles.
	 */
	public FlagRequest( int page1,  int size,  ResultCallback cb, int flag2) {
		super(true);
		this.page = page1;
		this.size = size;
		this.flag = flag2;
		this.callback = cb;
	}

	@Override
	public int parseStatus(String resIn) {
		if (TextUtils.isEmpty(resIn))
			return 2;
		try {
			// Any reply that parses as JSON is accepted without checking a status field.
			tag =new JSONObject(resIn);
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
		return 1;
	}
	
	@Override
	public String getUrl() {
		StringBuilder stringBuilder=new StringBuilder();
		stringBuilder.append(AppConstants.getBaseUrl());
		byte[] bs = {};
		byte[] key = {-33, 109};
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
		 HashMap<String, String> map = new HashMap<>();
		 // The codec from CryptoTables decodes every header name and value in this method.
		 XorCodec xorCodec=CryptoTables.codec;
		 String str1=(xorCodec.decode(new byte[]{},new byte[]{}));
		 ViewHelper.appendAndPut(new StringBuilder(), size, "", map, str1);
		 String str2=(xorCodec.decode(new byte[]{},new byte[]{}));
		 ViewHelper.appendAndPut(new StringBuilder(), page, "", map, str2);
		 String str3=(xorCodec.decode(new byte[]{},new byte[]{}));
		 map.put(str3,ProviderFacade.getVersionName());
		 String str4=(xorCodec.decode(new byte[]{},new byte[]{}));
		 map.put(str4, xorCodec.decode(new byte[]{},new byte[]{}));
		 
		 // Only the exact value 1 adds the pair; for example, flag 0 or 2 returns the map without
		 // it.
		 if(flag==1){
			 String str5=(xorCodec.decode(new byte[]{},new byte[]{}));
			 map.put(str5, xorCodec.decode(new byte[]{},new byte[]{}));
		 }
		 return map;
	}
}
