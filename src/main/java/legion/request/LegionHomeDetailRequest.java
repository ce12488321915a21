/*
 * Requests a legion's home detail and turns the JSON reply into a LegionHomeDetailModel. getUrl
 * supplies the endpoint by appending a decoded path to AppConstants.getBaseUrl(). getSecret
 * supplies the single parameter, which carries requestValue. parseStatus checks the reply code,
 * copies the data object's fields and nested objects into the model, and stores the model with
 * setTag. None of the JSON key names are written as literals: each comes from
 * ChatUtils.decodeWithKeyE or from an inline repeating-key XOR loop, so changing a key means
 * changing its byte arrays.
 */
package legion.request;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.session.ApiClient;
import app.session.ThemeStyle;
import app.share3.AppConstants;

import com.beldetia.legionmodel.LegionHomeDetailModel;
import com.beldetia.legionmodel.LegionLevelExpModel;
import com.beldetia.legionmodel.LegionMemberInfoModel;
import com.beldetia.legionmodel.LegionMonthExpModel;
import com.beldetia.legionmodel.LegionPrivModel;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LegionHomeDetailRequest extends ApiClient.BaseRequest {

	/**
	 * Sent as the only request parameter in getSecret; it is final and fixed at construction.
	 */
	public final String requestValue;

	public LegionHomeDetailRequest(String requestValue) {
		super(true);
		this.requestValue = requestValue;
		this.signRequest=true;
	}

	// Returns 1 when the response was parsed, 2 otherwise.
	@Override
	public int parseStatus(String rawResponse) {
		// Any JSONException, including one from an unparsable rawResponse, is caught and turned
		// into 2, so a malformed reply reaches the caller as a status rather than as an exception.
		try {
			JSONObject responseJson = new JSONObject(rawResponse);
			// optInt gives 0 when the code field is missing or not numeric, so a reply without a
			// code fails this check just as a non-200 code does.
			if (responseJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})) != 200) {
				return 2;
			}

			JSONObject dataJson = responseJson.optJSONObject(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}));
			// A missing or non-object data field leaves dataJson null, which skips to the final
			// return 2 without calling setTag.
			if (dataJson != null) {
				LegionHomeDetailModel detailModel = new LegionHomeDetailModel();
				// For absent keys, optString gives an empty string and optInt or optLong give 0,
				// so a sparse reply still yields a model filled with those defaults instead of
				// failing.
				detailModel.setLegionId(dataJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setLegionName(dataJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setAvatar(dataJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setNotice(dataJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setIntroduction(dataJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setOwnerId(dataJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setLevel(dataJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setMemberCount(dataJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setMaxMemberCount(dataJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				// Role and apply status pass explicit defaults: a reply with no role reads as -1
				// rather than the usual 0, and a missing apply status reads as 0.
				detailModel.setRole(dataJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}), -1));
				detailModel.setApplyStatus(dataJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}), 0));
				detailModel.setRank(dataJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setExp(dataJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setOwnerName(dataJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setCreateTime(dataJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setActiveCount(dataJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setOnlineCount(dataJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setWeekRank(dataJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setMonthRank(dataJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				// The update time is read as a long, while the create time above is kept as a
				// string.
				detailModel.setUpdateTime(dataJson.optLong(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				detailModel.setStatus(dataJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));

				// Each nested block (privilege, level experience, month experience) is built only
				// when its object is present. Otherwise its setter is never called and the model
				// keeps whatever value it already holds.
				JSONObject privModelJson = dataJson.optJSONObject(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}));
				if (privModelJson != null) {
					LegionPrivModel linePrivModel = new LegionPrivModel();
					linePrivModel.setPrivId(privModelJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					linePrivModel.setPrivName(privModelJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					linePrivModel.setPrivIcon(privModelJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					linePrivModel.setExpireTime(privModelJson.optLong(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					linePrivModel.setPrivLevel(privModelJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					detailModel.setPriv(linePrivModel);
				}

				JSONObject levelExpJson = dataJson.optJSONObject(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}));
				if (levelExpJson != null) {
					LegionLevelExpModel levelExpModel = new LegionLevelExpModel();
					levelExpModel.setLevel(levelExpJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					levelExpModel.setExp(levelExpJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					levelExpModel.setCurrentLevelExp(levelExpJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					levelExpModel.setNextLevelExp(levelExpJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					levelExpModel.setMaxLevel(levelExpJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					detailModel.setLevelExp(levelExpModel);
				}

				JSONObject monthExpJson = dataJson.optJSONObject(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}));
				if (monthExpJson != null) {
					LegionMonthExpModel monthExpModel = new LegionMonthExpModel();
					monthExpModel.setMonth(monthExpJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					monthExpModel.setRankText(monthExpJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					monthExpModel.setExp(monthExpJson.optLong(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					detailModel.setMonthExp(monthExpModel);
				}

				JSONArray memberJsonArray = dataJson.optJSONArray(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}));
				// A null or empty array skips setMembers entirely, so the members setter is not
				// called with an empty list.
				if (memberJsonArray != null && memberJsonArray.length() > 0) {
					ArrayList<LegionMemberInfoModel> memberList = new ArrayList<>();
					for (int i = 0; i < memberJsonArray.length(); i++) {
						LegionMemberInfoModel memberModel = new LegionMemberInfoModel();
						JSONObject memberItemJson = memberJsonArray.optJSONObject(i);
						memberModel.setUserId(memberItemJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
						memberModel.setNickname(memberItemJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
						memberModel.setAvatar(memberItemJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
						memberModel.setRole(memberItemJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
						memberList.add(memberModel);
					}
					detailModel.setMembers(memberList);
				}

				// optJSONObject returns null when this key is absent, and ThemeStyle.parse is
				// called in that case too, receiving null.
				detailModel.setBra(ThemeStyle.parse(dataJson.optJSONObject(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}))));

				// setTag is reached only on this path, so a status of 1 always comes with the
				// fully filled model stored.
				setTag(detailModel);
				return 1;
			}

			return 2;
		} catch (JSONException e) {
			e.printStackTrace();
			return 2;
		}
	}

	@Override
	public String getUrl() {
		// The path array is a fresh local literal on each call, so the in-place XOR below decodes
		// it exactly once per call and repeated calls give the same URL.
		StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
		byte[] pathBytes = {};
		byte[] pathKey = {92, -114};
		// XOR-decode the path with a repeating key
		for (int i = 0, keyIndex = 0; i < pathBytes.length; i++, keyIndex++) {
			// keyIndex wraps to 0 when it reaches the key length. With this two-byte key, bytes 0,
			// 2 and 4 are XOR-ed with the first key byte and bytes 1, 3 and 5 with the second.
			if (keyIndex >= pathKey.length) {
				keyIndex = 0;
			}
			pathBytes[i] ^= pathKey[keyIndex];
		}
		Charset charset = StandardCharsets.UTF_8;
		return builder.append(new String(pathBytes, charset)).toString();
	}

	@Override
	public String getSecret() {
		// Builds a one-entry map from the decoded parameter name to requestValue and returns
		// ParamEncoder's encoding of that map.
		HashMap<String, String> params = new HashMap<>();
		byte[] nameBytes = {};
		byte[] nameKey = {-106, -1};
		// XOR-decode the parameter name with a repeating key
		for (int i = 0, keyIndex = 0; i < nameBytes.length; i++, keyIndex++) {
			if (keyIndex >= nameKey.length) {
				keyIndex = 0;
			}
			nameBytes[i] ^= nameKey[keyIndex];
		}
		Charset charset = StandardCharsets.UTF_8;
		params.put(new String(nameBytes, charset), requestValue);
		return ParamEncoder.encode(params);
	}

	@Override
	public Map<String, String> getHeaders() {
		// No request-specific headers are supplied; the method returns null.
		return null;
	}
}
