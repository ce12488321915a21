package app.net.request7;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;

public class ProfileRequest extends ApiClient.BaseRequest {
	public String psw;

	public ProfileRequest(String value,ResultCallback cb) {
		super(true);
		psw=value;
		this.callback=cb;
	}

	@Override
	public int parseStatus(String response) {
		if (!TextUtils.isEmpty(response)) {
			try {
				JSONObject ret = new JSONObject(response);
				XorCodec decoder = ChatUtils.decoderC;
				int code=ret.optInt(decoder.decode(new byte[]{}, new byte[]{59, 29}));
				ProfileInfo profileInfo = new ProfileInfo();
				if (code == 200) {
					JSONObject jdata=ret.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
					int state = ret.optInt(decoder.decode(new byte[]{}, new byte[]{}));
					if (state == 0) {
						if (jdata != null) {
							JSONObject profileJo = jdata.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
							if (profileJo != null) {
								profileJo.optString(decoder.decode(new byte[]{}, new byte[]{}));
							}
						}
					}
					this.tag=profileInfo;
					return 1;
				}
			} catch (JSONException e) {
			}
		}
		return 2;
	}

	@Override
	public String getPath() {
		String base=AppConstants.getBaseUrl();
		// XOR-decode the path suffix
		byte[] pathBytes = {};
		byte[] pathMask = {-74, -79};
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
		// XOR-decode the token parameter name
		byte[] tokenKeyBytes = {};
		byte[] tokenKeyMask = {84, -77};
		int len = tokenKeyBytes.length;
		int maskLen = tokenKeyMask.length;
		int pos = 0;
		int maskPos = 0;
		while (pos < len) {
			if (maskPos >= maskLen) {
				maskPos = 0;
			}
			tokenKeyBytes[pos] ^= tokenKeyMask[maskPos];
			pos++;
			maskPos++;
		}
		param.put(new String(tokenKeyBytes, StandardCharsets.UTF_8), UserManager.instance.getToken());
		// XOR-decode the second parameter name
		byte[] pswKeyBytes = {};
		byte[] pswKeyMask = {121, -48};
		int pswLen = pswKeyBytes.length;
		int pswMaskLen = pswKeyMask.length;
		int pswPos = 0;
		int pswMaskPos = 0;
		while (pswPos < pswLen) {
			if (pswMaskPos >= pswMaskLen) {
				pswMaskPos = 0;
			}
			pswKeyBytes[pswPos] ^= pswKeyMask[pswMaskPos];
			pswPos++;
			pswMaskPos++;
		}
		param.put(new String(pswKeyBytes, StandardCharsets.UTF_8), psw);
		return ParamEncoder.encode(param);
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}

	public static class ProfileInfo{
	}
	
}
