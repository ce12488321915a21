package app.api2;

import app.media2.ResultCallback;
import app.session.ApiClient;
import app.session.UserManager;
import app.share3.AppConstants;
import app.util.CryptoTables;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CountRequest  extends ApiClient.BaseRequest {

	public String token;
	public String deviceId;

	public CountRequest(ResultCallback call, String token, String deviceId) {
		super(true);
		this.token = token;
		this.deviceId = deviceId;
		this.callback = call;
	}

	@Override
	public int parseStatus(String resp) {
		if (android.text.TextUtils.isEmpty(resp)) return 2;
		CountResult cr = new CountResult();
		try {
			JSONObject root = new JSONObject(resp);
			byte[] dataName = {};
			byte[] dataKey = {(byte) 0x82, (byte) 0xc7};
			// XOR-decode the key in place
			for (int i = 0, k = 0; i < dataName.length; i++, k++) {
				if (k >= dataKey.length) k = 0;
				dataName[i] ^= dataKey[k];
			}
			JSONObject data = root.getJSONObject(new String(dataName, StandardCharsets.UTF_8));
			byte[] countName = {};
			byte[] countKey = {(byte) 0x52, (byte) 0xc7};
			for (int i = 0, k = 0; i < countName.length; i++, k++) {
				if (k >= countKey.length) k = 0;
				countName[i] ^= countKey[k];
			}
			cr.count = data.optInt(new String(countName, StandardCharsets.UTF_8));

			tag = cr;
			return 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return 2;
	}

	public static class CountResult {
		public int count;
	}

	@Override
	public String getPath() {
		byte[] path = {};
		byte[] pathKey = {(byte) 0x5b, (byte) 0xd9};
		// XOR-decode the path in place
		for (int i = 0, k = 0; i < path.length; i++, k++) {
			if (k >= pathKey.length) k = 0;
			path[i] ^= pathKey[k];
		}
		return AppConstants.getBaseUrl() + new String(path, StandardCharsets.UTF_8);
	}

	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> headers = new HashMap<>();
		headers.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), token);
		headers.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), deviceId);
		headers.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), UserManager.instance.getToken());
		return headers;
	}

	@Override
	public String getSecret() {
		return null;
	}
}
