/*
 * Builds a request that sends room, user and device hardware figures and parses a reply with
 * viewer, like and gift counts. The constructors fill the fields. getSecret collects them, along
 * with CPU core count, CPU max frequency and total memory, into a map handed to ParamEncoder.
 * parseStatus stores either a LiveStatsResult or -1 in tag.
 */
package app.request2;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.util.CryptoTables;

import app.device.DeviceHardware;

import app.core3.AppManager;

import app.media2.ResultCallback;

import app.async.pool.ParamEncoder;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveStatsRequest extends ApiClient.BaseRequest {

	public String firstValue;
	public String secondValue;
	public String thirdValue;
	public String fourthValue;
	public int roomType;
	public int channelType;
	/**
	 * -1 marks subType as absent, so getSecret leaves that parameter out; both constructors
	 * overwrite it with their width argument.
	 */
	public int subType = -1;

	public LiveStatsRequest(String ua, String roomId, String anchorId, String appuid, int roomtype, int channel,int width,  ResultCallback callback) {
		super(true);
		this.secondValue = roomId;
		this.roomType = roomtype;
		this.channelType = channel;
		this.thirdValue = anchorId;
		this.fourthValue = appuid;
		this.firstValue = ua;
		this.subType = width;
		this.callback = callback;
	}

	/**
	 * Same as the full constructor, with roomType and channelType set to 0.
	 */
	public LiveStatsRequest(String ua, String roomId, String anchorId, String appuid, int width, ResultCallback callback) {
		super(true);
		this.secondValue = roomId;
		this.roomType = 0;
		this.channelType = 0;
		this.thirdValue = anchorId;
		this.fourthValue = appuid;
		this.firstValue = ua;
		this.subType = width;
		this.callback = callback;
	}

	@Override
	public String getUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(AppConstants.getBaseUrl());
		// 按密钥循环异或解码
		byte[] path = {};
		byte[] pathKey = {-116, -88};
		for (int i = 0, k = 0; i < path.length; i++, k++) {
			if (k >= pathKey.length) {
				k = 0;
			}
			path[i] ^= pathKey[k];
		}
		sb.append(new String(path, StandardCharsets.UTF_8));
		return sb.toString();
	}

	@Override
	public String getSecret() {
		// Keys come from CryptoTables decoding, so if two decode to the same text, the later put
		// replaces the earlier value; HashMap iteration order is not fixed.
		Map<String, String> params = new HashMap<>();
		params.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), secondValue);
		params.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), fourthValue);
		params.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), thirdValue);
		params.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), firstValue);
		// Ints are turned into decimal text, e.g. roomType 3 becomes "3".
		params.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), new StringBuilder().append(roomType).append("").toString());
		params.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), new StringBuilder().append(channelType).append("").toString());
		params.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), DeviceHardware.getCpuCores()+"");
		params.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}),DeviceHardware.getCpuMaxFreq()+"");
		params.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}),DeviceHardware.getTotalMemory(AppManager.application)+"");
		// A width of -1 passed to a constructor omits this entry entirely.
		if (subType != -1) {
			params.put(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}), new StringBuilder().append(subType).append("").toString());
		}
		return ParamEncoder.encode(params);
	}

	@Override
	public int parseStatus(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			int code = jsonObject.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] { -45, -85 }));
			// A result is built and stored even for non-200 codes, whose counts stay 0. The method
			// returns 1 whenever the JSON parses, so result.code is what carries the server
			// status.
			LiveStatsResult result = new LiveStatsResult();
			result.code = code;
			JSONObject dataObj = jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
			// Counts are read only when the code is 200 and the data object exists; a missing
			// count reads as 0.
			if (dataObj != null && code == 200) {
				result.viewerCount = dataObj.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {})); 
				dataObj.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
				result.likeCount = dataObj.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
				result.giftCount = dataObj.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
			}
			this.tag = result;
			return 1;
		} catch (JSONException e) {
			e.printStackTrace();
			// On malformed text, tag holds the Integer -1 instead of a LiveStatsResult, so readers
			// of tag must check its type.
			this.tag = -1;
			return 2;
		}
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}

	public static class LiveStatsResult {
		public int code;
		public int viewerCount;
		public int likeCount;
		public int giftCount;
	}
}
