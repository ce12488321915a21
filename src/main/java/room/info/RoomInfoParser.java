/*
 * Sets up a request for room details and turns its JSON reply into a RoomInfo. The URL is the app
 * base URL followed by a path made by XOR-ing a byte array with a two-byte key, and the headers
 * are an empty map. parseStatus checks a status code, then reads a result object holding two
 * nested objects. The first gives the success flag, flags and times; the second gives the
 * remaining ints and strings. Every JSON key comes from CryptoTables.decode. A parsed reply is
 * attached with setTag and returns 1; other outcomes return 2.
 */
package room.info;

import android.text.TextUtils;

import app.session.ApiClient;

import app.share3.AppConstants;

import app.util.CryptoTables;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomInfoParser extends ApiClient.BaseRequest {
	@Override
	public String getSecret() {
		return null;
	}

	public RoomInfoParser() {
		super(true);
		signRequest = true;
	}

	/**
	 * Walks data once while cycling k through the key, so even positions are XOR-ed with key[0]
	 * and odd ones with key[1]. The XOR is done in place, so data holds the result afterward.
	 */
	@Override
	public String buildRequestUrl() {
		StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
		// XOR-decode the obfuscated part with a repeating key
		byte[] data = {};
		byte[] key = {19, -86};
		int length = data.length;
		int keyLength = key.length;
		int i = 0;
		int k = 0;
		while (i < length) {
			// Wraps the key index so that a key shorter than the data repeats.
			if (k >= keyLength) {
				k = 0;
			}
			data[i] ^= key[k];
			i++;
			k++;
		}
		// Byte sequences that are not valid UTF-8 become replacement characters instead of
		// throwing.
		Charset charset = StandardCharsets.UTF_8;
		return builder.append(new String(data, charset)).toString();
	}

	/**
	 * Each call returns a fresh empty map, so this request adds no headers.
	 */
	@Override
	public Map<String, String> getHeaders() {
		Map<String, String> header = new HashMap<>();
		return header;
	}

	/**
	 * Returns 1 once a RoomInfo is built. It returns 2 for an empty body, a status other than 200,
	 * a missing result, or any JSONException.
	 */
	@Override
	public int parseStatus(String responseBody) {
		if (TextUtils.isEmpty(responseBody)) {
			return 2;
		}
		try {
			// A body that is not a JSON object throws here and ends in the catch.
			JSONObject json = new JSONObject(responseBody);
			// optInt yields 0 for a missing or non-numeric status, which fails the 200 check.
			int status = json.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}));
			if (status == 200) {
				// optJSONObject returns null instead of throwing when the result is absent.
				JSONObject result = json.optJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}));
				if (result != null) {
                    RoomInfo response = new RoomInfo();
					// getJSONObject throws when the nested object is missing, so that reply
					// returns 2.
					JSONObject dsp = result.getJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}));
					// Only the value 1 counts as success; a missing key, 0 or any other number
					// gives false.
					RoomInfo.setSuccess(response, dsp.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0) == 1);
					// When success is false, the remaining fields are skipped but the RoomInfo is
					// still tagged and 1 returned. Every other field stays at its default.
					if (RoomInfo.isSuccess(response)) {
						RoomInfo.ignoreStringS(response, dsp.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.setVip(response, dsp.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0) == 1);
						RoomInfo.setTimestamp(response, dsp.optLong(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.setExpireTime(response, dsp.optLong(CryptoTables.decode(new byte[]{}, new byte[]{})));
						// The second nested object is also required. Without it, the partly filled
						// RoomInfo is discarded and 2 is returned.
						JSONObject userInfo = result.getJSONObject(CryptoTables.decode(new byte[]{}, new byte[]{}));
                        RoomInfo.setHidden(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{}), 0) == 1);
						RoomInfo.setRoomType(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.setLevel(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
                        RoomInfo.ignoreIntL(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.ignoreInt(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.ignoreIntP(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.setGender(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.setPageIndex(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.setFollowers(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.ignoreIntW(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.setScore(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.setRank(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
						// optString gives an empty string, not null, for a missing key.
						RoomInfo.setAvatarUrl(response, userInfo.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.setNickname(response, userInfo.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.ignoreStringU(response, userInfo.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
						RoomInfo.ignoreString(response, userInfo.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
	                    RoomInfo.setCoins(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
	                    RoomInfo.setAge(response, userInfo.optInt(CryptoTables.decode(new byte[]{}, new byte[]{})));
	                    RoomInfo.setSignature(response, userInfo.optString(CryptoTables.decode(new byte[]{}, new byte[]{})));
					}
	                // setTag hands the RoomInfo to the base request whether success is true or
	                // false.
	                this.setTag(response);
                    return 1;
				}
			}
		} catch (JSONException e) {
			CryptoTables.decode(new byte[]{}, new byte[]{});
			e.toString();
		}
		// Reached for a non-200 status, a missing result, or a caught JSONException.
		return 2;
	}

	/**
	 * Holds the fields parseStatus fills through static helpers that take the target instance
	 * first. Until set, numbers stay 0, flags false and strings null.
	 */
	public static class RoomInfo {
        public boolean success;
        public long timestamp;
        public long expireTime;
        public boolean vip;
        public boolean hidden;
        public int roomType;
        public int level;
        public String avatarUrl;
        public int gender;
        public int score;
        public int rank;
        public int followers;
        public String nickname;
        public int age;
        public String signature;
        public int coins;
        public int pageIndex;

        public static void setSuccess(RoomInfo info, boolean success) {
            info.success = success;
        }

        public static boolean isSuccess(RoomInfo info) {
            return info.success;
        }

        public static void setTimestamp(RoomInfo info, long timestamp) {
            info.timestamp = timestamp;
        }

        public static void setExpireTime(RoomInfo info, long expireTime) {
            info.expireTime = expireTime;
        }

        public static void setVip(RoomInfo info, boolean vip) {
            info.vip = vip;
        }

        public static void setHidden(RoomInfo info, boolean hidden) {
            info.hidden = hidden;
        }

        public static void setRoomType(RoomInfo info, int type) {
            info.roomType = type;
        }

        public static void setLevel(RoomInfo info, int level) {
            info.level = level;
        }

        public static void setAvatarUrl(RoomInfo info, String avatarUrl) {
            info.avatarUrl = avatarUrl;
        }

        public static void setGender(RoomInfo info, int gender) {
            info.gender = gender;
        }

        public static void setScore(RoomInfo info, int score) {
            info.score = score;
        }

        public static void setRank(RoomInfo info, int rank) {
            info.rank = rank;
        }

        public static void setFollowers(RoomInfo info, int followers) {
            info.followers = followers;
        }

        public static void setNickname(RoomInfo info, String nickname) {
            info.nickname = nickname;
        }

        public static void setCoins(RoomInfo info, int coins) {
            info.coins = coins;
        }

        public static void setAge(RoomInfo info, int age) {
            info.age = age;
        }

        public static void setSignature(RoomInfo info, String signature) {
            info.signature = signature;
        }

        public static void setPageIndex(RoomInfo info, int pageIndex) {
		    info.pageIndex = pageIndex;
        }

        public static void ignoreStringS(RoomInfo info, String value) {
        }

        public static void ignoreIntL(RoomInfo info, int value) {
        }

        public static void ignoreInt(RoomInfo info, int value) {
        }

        public static void ignoreIntP(RoomInfo info, int value) {
        }

        public static void ignoreIntW(RoomInfo info, int value) {
        }

        public static void ignoreStringU(RoomInfo info, String value) {
        }

        public static void ignoreString(RoomInfo info, String value) {
        }
	}
}
