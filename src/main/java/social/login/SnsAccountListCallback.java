/*
 * Callback that turns a JSON account-list response into SnsAccountBO objects and forwards them to
 * the wrapped callback. A type-1 result carries the JSON text, and the list sits in an array
 * inside a nested object, with each element read field by field. The wrapped callback gets 1 with
 * the list when at least one entry was read. It gets 2 with null for an empty array, a JSON error
 * or any other incoming type.
 */
package social.login;

import app.crypto.XorCodec;
import app.media2.ResultCallback;
import app.util.CryptoTables;

import com.beldetia.user.account.social.presenter.util.SocialNameUtil;
import com.beldetia.user.account.social.view.BO.SnsAccountBO;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SnsAccountListCallback implements ResultCallback {

	public final SnsAccountSync loginHandler;
	public final ResultCallback callback;

	public SnsAccountListCallback(SnsAccountSync loginHandler, ResultCallback callback) {
		this.loginHandler = loginHandler;
		this.callback = callback;
	}

	@Override
	public void onResult(int type, Object obj) {
		if (type == 1) {
			// Type 1 requires a String payload; the cast is unguarded and only JSONException is
			// caught below.
			String json = (String) obj;
			try {
				ArrayList<SnsAccountBO> list = new ArrayList<>();
				JSONObject object = new JSONObject(json);
				byte[] objectBytes = {};
				byte[] objectKey = {-80, 80};
				int i = 0;
				int k = 0;
				while (i < 4) {
					if (k >= 2) {
						k = 0;
					}
					objectBytes[i] ^= objectKey[k];
					i++;
					k++;
				}
				// getJSONObject throws JSONException when the key is absent or not an object, and
				// the catch turns that into result 2.
				JSONObject jsonObject = object.getJSONObject(new String(objectBytes, StandardCharsets.UTF_8));
				byte[] arrayBytes = {};
				byte[] arrayKey = {-1, 39};
				int j = 0;
				int m = 0;
				while (j < 8) {
					if (m >= 2) {
						m = 0;
					}
					arrayBytes[j] ^= arrayKey[m];
					j++;
					m++;
				}
				JSONArray jsonArray = jsonObject.getJSONArray(new String(arrayBytes, StandardCharsets.UTF_8));
				if (jsonArray != null) {
					for (int index = 0; index < jsonArray.length(); index++) {
						JSONObject item = jsonArray.getJSONObject(index);
						XorCodec codec = CryptoTables.codec;
						// optString returns a default instead of throwing for absent fields, so a
						// missing field never aborts the list.
						String accountId = item.optString(codec.decode(new byte[]{}, new byte[]{61, 8}));
						String account = item.optString(codec.decode(new byte[]{}, new byte[]{}));
						String displayName = item.optString(codec.decode(new byte[]{}, new byte[]{}));
						String token = item.optString(codec.decode(new byte[]{}, new byte[]{}));
						String snsName = item.optString(codec.decode(new byte[]{}, new byte[]{}));
						String extraInfo = item.optString(codec.decode(new byte[]{}, new byte[]{}));
						String userId = item.optString(codec.decode(new byte[]{}, new byte[]{}));
						String bindId = item.optString(codec.decode(new byte[]{}, new byte[]{}));
						SnsAccountBO bo = new SnsAccountBO();
						bo.accountId = accountId;
						bo.account = account;
						bo.displayName = displayName;
						bo.token = token;
						// Only snsName is converted, through SocialNameUtil.toSnsName, so it
						// matches SocialConst names; the other fields are stored as read.
						bo.snsName = SocialNameUtil.toSnsName(snsName);
						bo.extraInfo = extraInfo;
						bo.userId = userId;
						bo.bindId = bindId;
						list.add(bo);
					}
					// An array with no elements reports 2, the same as a failure.
					if (list.size() != 0) {
						callback.onResult(1, list);
					} else {
						callback.onResult(2, null);
					}
				} else {
					callback.onResult(2, null);
				}
			} catch (JSONException e) {
				e.printStackTrace();
				callback.onResult(2, null);
			}
		} else {
			callback.onResult(2, null);
		}
	}

}
