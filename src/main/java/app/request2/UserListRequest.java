/*
 * Builds a paged request for a user list and parses the reply into VCallUser objects. getUrl and
 * getSecret rebuild the endpoint path, the query names and the charset name at call time through
 * XOR loops and CryptoTables, always adding the page number and size. parseStatus returns 1 for
 * status 200 with the list left in tag, or 2 otherwise.
 */
package app.request2;

import android.text.TextUtils;

import app.session.ApiClient;

import com.galvatix.video.chat.vcall.host.VCallUser;

import app.share3.AppConstants;

import app.util.CryptoTables;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.media2.ResultCallback;

/**
 * 分页获取 VCallUser 列表
 */
public class UserListRequest extends ApiClient.BaseRequest {

	public String firstValue;
	public String secondValue;
	public int pageNo;
	public int pageSize;

	/**
	 * The callback is stored as given, with no fallback for null.
	 */
	public UserListRequest(String ua, String roomId, int page, int size, ResultCallback callback) {
		super(true);
		this.firstValue = ua;
		this.secondValue = roomId;
		this.pageNo = page;
		this.pageSize = size;
		this.callback = callback;
	}

	@Override
	public String getUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append(AppConstants.getBaseUrl());
		// 按密钥循环异或解码
		byte[] path = {};
		byte[] pathKey = {-81, 95};
		// XOR with a two-byte key that wraps: bytes at even positions use key[0] and odd ones use
		// key[1]. Decoding happens in place before the UTF-8 read.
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
			// The user and room pairs are appended only when their values are non-empty, first the
			// firstValue pair, then the secondValue pair.
			if (!TextUtils.isEmpty(firstValue)) {
				byte[] name = {};
				byte[] nameKey = {-128, -71};
				for (int i = 0, k = 0; i < name.length; i++, k++) {
					if (k >= nameKey.length) {
						k = 0;
					}
					name[i] ^= nameKey[k];
				}
				byte[] enc = {};
				byte[] encKey = {-51, 125};
				for (int i = 0, k = 0; i < enc.length; i++, k++) {
					if (k >= encKey.length) {
						k = 0;
					}
					enc[i] ^= encKey[k];
				}
				secret.append(new String(name, StandardCharsets.UTF_8))
						.append(URLEncoder.encode(firstValue, new String(enc, StandardCharsets.UTF_8)));
			}
			if (!TextUtils.isEmpty(secondValue)) {
				byte[] name = {};
				byte[] nameKey = {-100, 65};
				for (int i = 0, k = 0; i < name.length; i++, k++) {
					if (k >= nameKey.length) {
						k = 0;
					}
					name[i] ^= nameKey[k];
				}
				byte[] enc = {};
				byte[] encKey = {8, -112};
				for (int i = 0, k = 0; i < enc.length; i++, k++) {
					if (k >= encKey.length) {
						k = 0;
					}
					enc[i] ^= encKey[k];
				}
				secret.append(new String(name, StandardCharsets.UTF_8))
						.append(URLEncoder.encode(secondValue, new String(enc, StandardCharsets.UTF_8)));
			}
			// Page number and size are always appended, even when both earlier pairs were skipped.
			// Ints become decimal text, e.g. pageNo 2 and pageSize 20 encode as "2" and "20".
			secret.append(CryptoTables.tableL.decode(new byte[] {}, new byte[] { -101, 86 }))
					.append(URLEncoder.encode(pageNo + "", CryptoTables.tableL.decode(new byte[] {}, new byte[] {})))
					.append(CryptoTables.tableL.decode(new byte[] {}, new byte[] {}))
					.append(URLEncoder.encode(pageSize + "", CryptoTables.tableL.decode(new byte[] {}, new byte[] {})));
		} catch (UnsupportedEncodingException e) {
			// A failed encoding drops every part already built and returns an empty string.
			e.printStackTrace();
			return "";
		}
		return secret.toString().trim();
	}

	@Override
	public int parseStatus(String json) {
		try {
			JSONObject jsonObject = new JSONObject(json);

			byte[] codeName = {};
			byte[] codeKey = {-48, 96};
			for (int i = 0, k = 0; i < codeName.length; i++, k++) {
				if (k >= codeKey.length) {
					k = 0;
				}
				codeName[i] ^= codeKey[k];
			}
			// optInt returns 0 for a missing or non-numeric code, which takes the failure branch.
			int code = jsonObject.optInt(new String(codeName, StandardCharsets.UTF_8));
			if (code == 200) {
				// 200-成功
				byte[] listName = {};
				byte[] listKey = {11, -103};
				for (int i = 0, k = 0; i < listName.length; i++, k++) {
					if (k >= listKey.length) {
						k = 0;
					}
					listName[i] ^= listKey[k];
				}
				JSONArray userList = jsonObject.optJSONArray(new String(listName, StandardCharsets.UTF_8));
				// A 200 reply without the list still returns 1 and leaves tag unchanged.
				if (userList != null) {
					List<VCallUser> users = new ArrayList<>();
					for (int n = 0; n < userList.length(); n++) {
						// getJSONObject throws when an element is not an object. That aborts the
						// loop, discards the users built so far and returns 2 with tag unchanged.
						JSONObject user = userList.getJSONObject(n);
						VCallUser info = new VCallUser();
						// Missing string fields become empty strings, and a missing joinTime or
						// userType becomes 0, because the opt getters supply defaults.
						info.userId = user.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{-89, 16}));
						info.nickname = user.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
						info.avatar = user.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
						info.gender = user.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
						info.signature = user.optString(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));					
						info.joinTime = user.optLong(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
						info.userType = user.optInt(CryptoTables.tableL.decode(new byte[]{}, new byte[]{}));
						users.add(info);
					}
					this.tag = users;
				}
				return 1;
			} else {
				// 其他错误码
				return 2;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}

}
