/*
 * Fetches a legion's basic information using two request parameters and parses the reply into a
 * LegionBasicInfo. getUrl appends a decoded path to AppConstants.getBaseUrl(). getSecret encodes
 * firstValue and secondValue under two decoded parameter names. parseStatus checks the reply code,
 * goes through the data object into a nested basic-info object, and stores the model with setTag.
 * It returns 1 only when the model was stored, and 2 for a bad code, a missing object or a JSON
 * error.
 */
package legion.request;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.beldetia.legionmodel.LegionBasicInfo;
import com.beldetia.legionmodel.LegionPrivModel;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LegionInfoRequest2 extends ApiClient.BaseRequest {

	/**
	 * The two values are paired in getSecret with the first and second decoded parameter names
	 * respectively.
	 */
	public final String firstValue;
	public final String secondValue;

	public LegionInfoRequest2(String firstValue, String secondValue) {
		super(true);
		this.firstValue = firstValue;
		this.secondValue = secondValue;
		this.signRequest=true;
	}

	// Returns 1 when the response was parsed, 2 otherwise.
	@Override
	public int parseStatus(String rawResponse) {
		try {
			JSONObject responseJson = new JSONObject(rawResponse);
			// optInt gives 0 for a missing code, so such a reply is rejected here like any code
			// other than 200.
			if (!(responseJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})) == 200)) {
				return 2;
			}

			JSONObject dataJson = responseJson.optJSONObject(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}));
			// Returns early when the data field is missing or is not a JSON object.
			if (!(dataJson != null)) {
				return 2;
			}

			// The model is created before the nested object is checked. If that object is missing,
			// the model is dropped and 2 is returned without calling setTag.
			LegionBasicInfo basicInfo = new LegionBasicInfo();

			JSONObject basicJson = dataJson.optJSONObject(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}));
			if (basicJson != null) {
				// Here the legion id is read as an int, whereas LegionHomeDetailRequest reads its
				// legion id with optString.
				basicInfo.setLegionId(basicJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				basicInfo.setLegionName(basicJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				basicInfo.setLevel(basicJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				basicInfo.setMemberCount(basicJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				basicInfo.setAvatar(basicJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				basicInfo.setNotice(basicJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				basicInfo.setMaxMemberCount(basicJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				basicInfo.setRank(basicJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				basicInfo.setRole(basicJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				basicInfo.setOwnerId(basicJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				basicInfo.setOwnerName(basicJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				basicInfo.setCreateTime(basicJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				// The privilege object is optional. When it is absent, setPriv is never called.
				JSONObject privModelJson = basicJson.optJSONObject(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{}));
				if (privModelJson != null) {
					LegionPrivModel linePrivModel = new LegionPrivModel();
					linePrivModel.setPrivId(privModelJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					linePrivModel.setPrivName(privModelJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					linePrivModel.setPrivIcon(privModelJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					linePrivModel.setExpireTime(privModelJson.optLong(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					linePrivModel.setPrivLevel(privModelJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
					basicInfo.setPriv(linePrivModel);
				}
				basicInfo.setStatus(basicJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				basicInfo.setIntroduction(basicJson.optString(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));
				basicInfo.setExp(basicJson.optInt(ChatUtils.decodeWithKeyE(new byte[]{}, new byte[]{})));

				// This is reached only after the nested object was found, so status 1 always means
				// a LegionBasicInfo is stored in the tag.
				setTag(basicInfo);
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
		StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
		byte[] pathBytes = {};
		byte[] pathKey = {-76, 26};
		// XOR-decode the path with a repeating key
		for (int i = 0, keyIndex = 0; i < pathBytes.length; i++, keyIndex++) {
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
		HashMap<String, String> params = new HashMap<>();
		byte[] firstNameBytes = {};
		byte[] firstNameKey = {-106, -75};
		// XOR-decode the parameter name with a repeating key
		for (int i = 0, keyIndex = 0; i < firstNameBytes.length; i++, keyIndex++) {
			if (keyIndex >= firstNameKey.length) {
				keyIndex = 0;
			}
			firstNameBytes[i] ^= firstNameKey[keyIndex];
		}
		Charset charset = StandardCharsets.UTF_8;
		params.put(new String(firstNameBytes, charset), firstValue);
		byte[] secondNameBytes = {};
		byte[] secondNameKey = {68, 52};
		// The second name is decoded with its own key and its own fresh array, independent of the
		// first loop.
		for (int i = 0, keyIndex = 0; i < secondNameBytes.length; i++, keyIndex++) {
			if (keyIndex >= secondNameKey.length) {
				keyIndex = 0;
			}
			secondNameBytes[i] ^= secondNameKey[keyIndex];
		}
		Charset secondCharset = StandardCharsets.UTF_8;
		// If both decoded names were equal, this put would replace firstValue and leave one entry.
		// The HashMap itself keeps no insertion order for the encoder to follow.
		params.put(new String(secondNameBytes, secondCharset), secondValue);
		return ParamEncoder.encode(params);
	}

	@Override
	public Map<String, String> getHeaders() {
		return null;
	}
}
