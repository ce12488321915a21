package app.net.request7;

import app.session.ApiClient.BaseRequest.NoOpCallback;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

public class CredentialRequest extends ApiClient.BaseRequest {
	public final String name;
	public final String mac;

	public CredentialRequest(String nam,String ma, ResultCallback cb) {
		super(true);
		name=nam;
        mac=ma;
        this.callback=new NoOpCallback(this);
	}

	@Override
	public int parseStatus(String response) {
		try {
			JSONObject ret=new JSONObject(response);
			XorCodec decoder=ChatUtils.decoderC;
			if(!decoder.decode(new byte[]{}, new byte[]{-109, 27}).equals(ret.optString(decoder.decode(new byte[]{}, new byte[]{})))){
				return 2;
			}
			JSONObject answer=ret.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
			int resultCode=answer.optInt(decoder.decode(new byte[]{}, new byte[]{})); 
			if (resultCode == 0) {
				this.tag=Void.class;
				return 1;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return 2;
	}

	@Override
	public String getPath() {
		String base=AppConstants.getBaseUrl();
		// XOR-decode the path suffix
		byte[] pathBytes = {};
		byte[] pathMask = {-14, -48};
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
	public Map<String, String> getHeaders() {
		return Collections.emptyMap();
	}

	@Override
	public String getSecret() {
		HashMap<String, String> param=new HashMap<String, String>();
		// XOR-decode the first parameter name
		byte[] nameKeyBytes = {};
		byte[] nameKeyMask = {92, 40};
		int len = nameKeyBytes.length;
		int maskLen = nameKeyMask.length;
		int pos = 0;
		int maskPos = 0;
		while (pos < len) {
			if (maskPos >= maskLen) {
				maskPos = 0;
			}
			nameKeyBytes[pos] ^= nameKeyMask[maskPos];
			pos++;
			maskPos++;
		}
		param.put(new String(nameKeyBytes, StandardCharsets.UTF_8), name);
		// XOR-decode the second parameter name
		byte[] macKeyBytes = {};
		byte[] macKeyMask = {16, 52};
		int macLen = macKeyBytes.length;
		int macMaskLen = macKeyMask.length;
		int macPos = 0;
		int macMaskPos = 0;
		while (macPos < macLen) {
			if (macMaskPos >= macMaskLen) {
				macMaskPos = 0;
			}
			macKeyBytes[macPos] ^= macKeyMask[macMaskPos];
			macPos++;
			macMaskPos++;
		}
		param.put(new String(macKeyBytes, StandardCharsets.UTF_8), mac);
		return ParamEncoder.encode(param);
	}
}
