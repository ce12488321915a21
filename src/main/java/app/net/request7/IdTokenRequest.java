package app.net.request7;

import android.text.TextUtils;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.async.pool.ParamEncoder;
import app.chatcall.model.RoomInfoResponse;
import app.chat.util.ChatUtils;
import app.crypto.XorCodec;
import app.session.ApiClient;
import app.share3.AppConstants;

public class IdTokenRequest extends ApiClient.BaseRequest {
	
	public String token;
	public int code;

	public IdTokenRequest(int n, String t) {
		super(true);
		code = n;
		token = t;
		this.signRequest = true;
	}

	@Override
	public int parseStatus(String response) {
		if (TextUtils.isEmpty(response)) {
			return 2;
		}
		try {
			JSONObject jo = new JSONObject(response);
			// XOR-decode the status field name
			byte[] statusKeyBytes = {};
			byte[] statusKeyMask = {-40, 39};
			int len = statusKeyBytes.length;
			int maskLen = statusKeyMask.length;
			int pos = 0;
			int maskPos = 0;
			while (pos < len) {
				if (maskPos >= maskLen) {
					maskPos = 0;
				}
				statusKeyBytes[pos] ^= statusKeyMask[maskPos];
				pos++;
				maskPos++;
			}
			if (jo.optInt(new String(statusKeyBytes, StandardCharsets.UTF_8)) == 200) {
				// XOR-decode the data field name
				byte[] dataKeyBytes = {};
				byte[] dataKeyMask = {115, -39};
				int dataLen = dataKeyBytes.length;
				int dataMaskLen = dataKeyMask.length;
				int dataPos = 0;
				int dataMaskPos = 0;
				while (dataPos < dataLen) {
					if (dataMaskPos >= dataMaskLen) {
						dataMaskPos = 0;
					}
					dataKeyBytes[dataPos] ^= dataKeyMask[dataMaskPos];
					dataPos++;
					dataMaskPos++;
				}
				JSONObject jdata = jo.optJSONObject(new String(dataKeyBytes, StandardCharsets.UTF_8));
				if (jdata == null) {
					return 2;
				}
				this.tag = RoomInfoResponse.parseInfo(jdata);
				return 1;
			}
		} catch (JSONException e) {
		}

		return 2;
	}

	@Override
	public String getPath() {
		String base=AppConstants.getBaseUrl();
		// XOR-decode the path suffix
		byte[] pathBytes = {};
		byte[] pathMask = {-91, -59};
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
		HashMap<String, String> param = new HashMap<String, String>();
		XorCodec decoder = ChatUtils.decoderC;
		param.put(decoder.decode(new byte[]{}, new byte[]{}), String.valueOf(code));
		param.put(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
		param.put(decoder.decode(new byte[]{}, new byte[]{}), token);
		return ParamEncoder.encode(param);
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
}
