/*
 * Builds a request whose reply is parsed into an ApplyUsersResult holding two counts and a user
 * list. getUrl and getSecret rebuild the endpoint path, the query names and the charset name at
 * call time by XOR-decoding byte arrays. parseStatus then returns 1 for status 200 and 2
 * otherwise, leaving the parsed result in tag.
 */
package app.request2;

import android.text.TextUtils;

import app.session.ApiClient;
import app.session.ApiClient.BaseRequest.NoOpCallback;

import app.media2.ResultCallback;

import com.app.immsg.bean.GroupLiveApplyOrCancelData;

import app.share3.AppConstants;

import app.util.CryptoTables;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取申请用户列表请求
 */
public class ApplyUsersRequest extends ApiClient.BaseRequest {

	public String secondValue;
	public String firstValue;
	public String thirdValue;

	/**
	 * A null callback is replaced by a NoOpCallback bound to this request, so the callback field
	 * is never null after construction; a non-null one is kept as given.
	 */
	public ApplyUsersRequest(String authcode, String roomID, String uid, ResultCallback callback) {
		super(false);
		secondValue = roomID;
		firstValue = authcode;
		thirdValue = uid;
		signRequest = true;
		if (null != callback) {
			this.callback = callback;
		} else {
			this.callback = new NoOpCallback(this);
		}

	}

	@Override
	public String getUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(AppConstants.getBaseUrl());
		// 按密钥循环异或解码
		byte[] path = {};
		byte[] pathKey = {124, 26};
		// Each byte is XORed in place with the key byte at its position modulo the key length,
		// since k wraps to 0: byte 0 uses key[0], byte 1 uses key[1], and byte 2 uses key[0]
		// again.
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
		StringBuilder secret = new StringBuilder();
		try {
			// Pairs go in a fixed order, secondValue, then thirdValue, then firstValue, and each
			// one is skipped when its value is null or empty, so only non-empty inputs reach the
			// secret.
			if (!TextUtils.isEmpty(secondValue)) {
				byte[] name = {};
				byte[] nameKey = {44, 123};
				for (int i = 0, k = 0; i < name.length; i++, k++) {
					if (k >= nameKey.length) {
						k = 0;
					}
					name[i] ^= nameKey[k];
				}
				byte[] enc = {};
				byte[] encKey = {62, -31};
				for (int i = 0, k = 0; i < enc.length; i++, k++) {
					if (k >= encKey.length) {
						k = 0;
					}
					enc[i] ^= encKey[k];
				}
				secret.append(new String(name, StandardCharsets.UTF_8)).append(URLEncoder.encode(secondValue, new String(enc, StandardCharsets.UTF_8)));
			}
			if (!TextUtils.isEmpty(thirdValue)) {
				byte[] name = {};
				byte[] nameKey = {113, -97};
				for (int i = 0, k = 0; i < name.length; i++, k++) {
					if (k >= nameKey.length) {
						k = 0;
					}
					name[i] ^= nameKey[k];
				}
				byte[] enc = {};
				byte[] encKey = {-64, 47};
				for (int i = 0, k = 0; i < enc.length; i++, k++) {
					if (k >= encKey.length) {
						k = 0;
					}
					enc[i] ^= encKey[k];
				}
				secret.append(new String(name, StandardCharsets.UTF_8)).append(URLEncoder.encode(thirdValue, new String(enc, StandardCharsets.UTF_8)));
			}
			if (!TextUtils.isEmpty(firstValue)) {
				byte[] name = {};
				byte[] nameKey = {1, -35};
				for (int i = 0, k = 0; i < name.length; i++, k++) {
					if (k >= nameKey.length) {
						k = 0;
					}
					name[i] ^= nameKey[k];
				}
				byte[] enc = {};
				byte[] encKey = {-14, 1};
				for (int i = 0, k = 0; i < enc.length; i++, k++) {
					if (k >= encKey.length) {
						k = 0;
					}
					enc[i] ^= encKey[k];
				}
				secret.append(new String(name, StandardCharsets.UTF_8)).append(URLEncoder.encode(firstValue, new String(enc, StandardCharsets.UTF_8)));
			}
		} catch (UnsupportedEncodingException e) {
			// One failed encoding discards everything appended so far, and the whole secret
			// becomes an empty string.
			e.printStackTrace();
			return "";
		}
		return secret.toString().trim();
	}

	@Override
	public int parseStatus(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			// optInt gives 0 for a missing or non-numeric status, which falls into the failure
			// branch.
			int errno = jsonObject.optInt(CryptoTables.tableL.decode(new byte[] { 2, 1, 16, 1, 4, 6 }, new byte[] { 113, 117 }));

			if (errno == 200) {
				// 200-成功
				JSONObject dataJson = jsonObject.optJSONObject(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
				// Status 200 returns 1 even when the data object is absent, and in that case tag
				// is left untouched; missing count fields read as 0.
				if (dataJson != null) {
					ApplyUsersResult result = new ApplyUsersResult();

					result.totalCount = dataJson.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
					result.pendingCount = dataJson.optInt(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));

					JSONArray usersArray = dataJson.optJSONArray(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}));
					if (usersArray != null) {
						result.users = new ArrayList<>();

						for (int i = 0; i < usersArray.length(); i++) {
							// optString turns each element into text, so an element that is a JSON
							// object reaches fromJson as its JSON string; a missing array leaves
							// users null rather than empty.
							String userStr = usersArray.optString(i);
							GroupLiveApplyOrCancelData.ApplyUserInfo user = GroupLiveApplyOrCancelData.ApplyUserInfo.fromJson(userStr);
							result.users.add(user);
						}
					}
					this.tag = result;
				}
				return 1;
			} else {
				// 其他错误码
				return 2;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// Only the constructor throws here; malformed text returns 2 and leaves tag unchanged.
			return 2;
		}
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
}
