package app.net.request7;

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

public class RecordRequest extends ApiClient.BaseRequest {
	public final  String userId;

	public RecordRequest(String id,ResultCallback cb) {
		super(true);
		userId = id;
        this.callback=cb;
	}

	@Override
	public int parseStatus(String response) {
		try {
			JSONObject ret=new JSONObject(response);
			XorCodec decoder=ChatUtils.decoderC;
			if(!decoder.decode(new byte[]{}, new byte[]{85, 82}).equals(ret.optString(decoder.decode(new byte[]{}, new byte[]{})))){
				return 2;
			}
			JSONObject answer=ret.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
			int resultCode=answer.optInt(decoder.decode(new byte[]{}, new byte[]{})); 
			if (resultCode == 0) {
				JSONObject jdata=answer.getJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
				RecordInfo recordInfo=new RecordInfo(
						jdata.optString(decoder.decode(new byte[]{}, new byte[]{})),
						jdata.optString(decoder.decode(new byte[]{}, new byte[]{})),
						jdata.optString(decoder.decode(new byte[]{}, new byte[]{})),
						jdata.optInt(decoder.decode(new byte[]{}, new byte[]{})),
						jdata.optInt(decoder.decode(new byte[]{}, new byte[]{}),0),
						jdata.optString(decoder.decode(new byte[]{}, new byte[]{})),
						jdata.optInt(decoder.decode(new byte[]{}, new byte[]{})));
				this.tag=recordInfo;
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
		byte[] pathMask = {110, -19};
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
		byte[] keyMask = {117, -95};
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
		param.put(new String(keyBytes, StandardCharsets.UTF_8), userId);
		return ParamEncoder.encode(param);
	}

	@Override
	public Map<String, String> getHeaders() {
		return Collections.emptyMap();
	}

	public static class RecordInfo {
		public final String title;
		public final String label;
		public final String url;
		public final int size;
		public final int offset;
		public final String author;
		public final int rank;

		public RecordInfo(String tit, String lab, String ur,
				int si, int off, String auth,int ra) {
			title = tit;
            label = lab;
            url = ur;
            size = si;
			rank=ra;
			offset=off;
            author=auth;
        }
	}
}
