package app.net.request7;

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
import app.share3.AppConstants;

public class SessionRequest extends ApiClient.BaseRequest {
	public String number;

    public SessionRequest(String number,boolean flag,ResultCallback cb) {
		super(flag);
		this.number=number;
        this.callback=cb;
    }

	@Override
	public int parseStatus(String response) {
		try {
			JSONObject ret=new JSONObject(response);
			XorCodec decoder=ChatUtils.decoderC;
			JSONObject answer=ret.optJSONObject(decoder.decode(new byte[]{}, new byte[]{-77, 98}));
			if(answer!=null){
				SessionInfo info=new SessionInfo();
				info.expiry=answer.optInt(decoder.decode(new byte[]{}, new byte[]{}));
				Integer.parseInt(ret.optString(decoder.decode(new byte[]{}, new byte[]{})));
				this.tag=info;
			}
			int code=Integer.parseInt(ret.optString(decoder.decode(new byte[]{}, new byte[]{})));
			if(code==200){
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
		byte[] pathMask = {-112, -60};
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
		byte[] keyMask = {-108, -94};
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
		param.put(new String(keyBytes, StandardCharsets.UTF_8),number);
		return ParamEncoder.encode(param);
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}

	public static class SessionInfo{
		public int expiry;
	}
}
