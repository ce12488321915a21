package app.net.request7;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.ui7.JsonBuilder;

public class StatusRequest2 extends ApiClient.BaseRequest {
	public final String token;
	public StatusRequest2(String t) {
		super(true);
		token=t;
	}

	@Override
	public int parseStatus(String response) {
		if (TextUtils.isEmpty(response)) {
			return 2;
		}
		JSONObject res = new JsonBuilder(response);
		XorCodec decoder = ChatUtils.decoderC;
		int ret = res.optInt(decoder.decode(new byte[]{}, new byte[]{}));
		if(ret!=200){
			return 2;
		}
		JSONObject info = res.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
		if (info == null) {
			return 2;
		}
		JSONObject uinfo = info.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
		if (uinfo == null) {
			return 2;
		}
		tag = uinfo;
		return 1;
	}

	@Override
	public String getPath() {
		String base=AppConstants.getBaseUrl();
		// XOR-decode the path suffix
		byte[] pathBytes = {};
		byte[] pathMask = {-26, 4};
		int len = pathBytes.length;
		int maskLen = pathMask.length;
		int pos = 0;
		int maskPos = 0;
		while (pos < len) {
			if (maskPos >= maskLen) {
				maskPos = 0;
			}
			pathBytes[pos] ^= pathMask[maskPos];
			pos++;
			maskPos++;
		}
		return (base+new String(pathBytes, StandardCharsets.UTF_8));
	}

	@Override
	public String getSecret() {
		HashMap<String, String> param=new HashMap<String, String>();
		// XOR-decode the parameter name
		byte[] keyBytes = {};
		byte[] keyMask = {102, 107};
		int len = keyBytes.length;
		int maskLen = keyMask.length;
		int pos = 0;
		int maskPos = 0;
		while (pos < len) {
			if (maskPos >= maskLen) {
				maskPos = 0;
			}
			keyBytes[pos] ^= keyMask[maskPos];
			pos++;
			maskPos++;
		}
		param.put(new String(keyBytes, StandardCharsets.UTF_8), token);
		return ParamEncoder.encode(param);
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
	
}
