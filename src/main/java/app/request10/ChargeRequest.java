/*
 * Signed request that sends an account, a channel, an optional amount and the default locale.
 * parseStatus checks two numeric fields of the JSON reply and, on success, keeps the parsed item
 * list in tag. It returns 2 for an empty, unparsable or non-200 reply, 4 for a 404 and 1 for
 * success.
 */
package app.request10;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.params.ViewHelper;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.Logger2;
import app.async.pool.ParamEncoder;
import app.media2.ResultCallback;
import feeditem.FeedItem;

public class ChargeRequest extends ApiClient.BaseRequest {
		public String account;
		public int channel;
		public String locale;
		public double amount;
		
		public ChargeRequest(String account, int channel, double amount, ResultCallback callback) {
			super(true);
			this.account = account;
			this.channel = channel;
			this.locale = Locale.getDefault().toString();
			this.amount = amount;
			// The callback goes into the inherited field; the locale is captured once, here.
			this.callback = callback;
			signRequest = true;
		}
		
		@Override
		public int parseStatus(String response) {
			if (TextUtils.isEmpty(response)){return 2;}
			try {
				JSONObject jsonResult = new JSONObject(response);
				Response result = new Response();
				// The 404 check runs before the 200 check, so that reply gives 4 rather than 2.
				// optInt reads a missing or non-numeric field as 0, which fails the 200 check and
				// gives 2.
				if (404 == jsonResult.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{61, -92}))) {
					return 4;
				}
				if (200 != jsonResult.optInt(Logger2.codec.decode(new byte[]{}, new byte[]{}))) {
					return 2;
				}

				result.items = FeedItem.parseList(jsonResult.optString(Logger2.codec.decode(new byte[]{}, new byte[]{})));
				// tag is set only on success; a failed parse leaves it as it was.
				tag = result;
				return 1;//操作成功
			} catch (JSONException e) {
				// A malformed reply is logged and falls through to status 2.
				e.printStackTrace();
			}
			return 2;
		}
		
		public static class Response {
			/**
			 * Starts empty, so a Response always has a non-null list.
			 */
			public List<FeedItem.Entry> items = new ArrayList<>();
		}
		
		@Override
		public String getUrl() {
			StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
			byte[] path = {};
			byte[] key = {-115, -20};
			int length = path.length;
			int keyLength = key.length;
			int i = 0;
			int k = 0;
			// XOR the path with the repeating key
			while (i < length) {
				if (k >= keyLength) {
					k = 0;
				}
				path[i] ^= key[k];
				i++;
				k++;
			}
			Charset charset = StandardCharsets.UTF_8;
			return builder.append(new String(path, charset)).toString();
		}
		
		@Override
		public Map<String, String> getHeaders() {
			return new HashMap<>();
		}

		@Override
		public String getSecret() {
			HashMap<String, String> params = new HashMap<>();
			
			// A null or empty account or locale is sent as an empty string, so those fields are
			// always present.
			params.put(Logger2.codec.decode(new byte[]{},
					new byte[]{}), TextUtils.isEmpty(account)?"":account);
				params.put(Logger2.codec.decode(new byte[]{},
						new byte[]{}), TextUtils.isEmpty(locale)?"":locale);
			ViewHelper.appendAndPut(new StringBuilder(), channel, "", params, Logger2.codec.decode(new byte[]{},
					new byte[]{}));
				// The amount is sent only when positive, so zero, negative and NaN amounts are
				// left out. Java's double formatting makes 9.9 into "9.9" and 10 into "10.0".
				if(0<amount){
					params.put(Logger2.codec.decode(new byte[]{},
							new byte[]{}), amount+"");
				}
			return ParamEncoder.encode(params);
		}
}
