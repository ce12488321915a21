/*
 * Requests the current prefix record and maps the reply's nested object onto a LegionPrefixModel
 * with integer id, type, level, maxLevel and cost and a string prefix. The request carries no
 * fields of its own, and its parameters come from PaintFactory.defaultParams.
 */
package legion.request;

import com.beldetia.legionmodel.LegionPrefixModel;

import app.chat.util.ChatUtils;
import app.chat3.PaintFactory;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取Legion前缀网络请求
 */
public class PrefixRequest extends ApiClient.BaseRequest {

    /**
     * Marks the request for signing. No state is needed because the parameters are fixed.
     */
    public PrefixRequest() {
        super(true);
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Succeeds only for status 200 with the nested object present. Missing integer fields
            // become 0 and a missing prefix becomes "".
            if (jsonObject.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-24, -128})) == 200) {
                JSONObject resultData = jsonObject.optJSONObject(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                if (resultData != null) {
                    LegionPrefixModel legionInfoModel = new LegionPrefixModel();
                    legionInfoModel.id = resultData.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    legionInfoModel.type = resultData.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    legionInfoModel.prefix = resultData.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    legionInfoModel.level = resultData.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    legionInfoModel.maxLevel = resultData.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    legionInfoModel.cost = resultData.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    tag = legionInfoModel;
                    return 1;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return AppConstants.getBaseUrl() + decode(new byte[]{}, new byte[]{27, -40});
    }


    @Override
    public String getSecret() {
        // Delegates the parameter string to PaintFactory.defaultParams instead of building a map
        // here.
        return PaintFactory.defaultParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * 按循环密钥异或还原字符串
     */
    private static String decode(byte[] data, byte[] key) {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            // Resets the key index so the key repeats across data longer than the key.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // XORs the passed array in place, so each call site supplies a new literal.
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
