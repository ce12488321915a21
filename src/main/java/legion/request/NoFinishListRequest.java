/*
 * Fetches one page of unfinished records and maps each array element to a LegionNoFinishModel,
 * with an optional nested nickname object. getSecret sends the page index plus a fixed pair, and
 * getBaseUrl appends a decoded suffix to the shared base URL. On success, parseStatus wraps the
 * list and a total count in a NoFinishResult, stores it in tag and returns 1. Any other reply
 * returns 2.
 */
package legion.request;

import com.beldetia.legionmodel.LegionNickNameModel;
import com.beldetia.legionmodel.LegionNoFinishModel;

import app.async.pool.ParamEncoder;
import app.chat.util.ChatUtils;
import app.session.ApiClient;
import app.share3.AppConstants;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoFinishListRequest extends ApiClient.BaseRequest {

    /**
     * Public and not final, so a caller can change it between sends to fetch a different page with
     * the same object.
     */
    public int pageIndex;

    public NoFinishListRequest(int pageIndex) {
        super(true);
        this.pageIndex = pageIndex;
        this.signRequest = true;
    }

    /**
     * Succeeds only for status 200 with a nested object containing an array. A missing object, a
     * missing array or invalid JSON all return 2 without setting tag.
     */
    @Override
    public int parseStatus(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{-15, 58})) == 200) {
                JSONObject resultData = jsonObject.optJSONObject(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                if (resultData != null) {
                    JSONArray array = resultData.optJSONArray(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                    if (array != null) {
                        ArrayList<LegionNoFinishModel> items = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            LegionNoFinishModel nickNameModel = new LegionNoFinishModel();
                            JSONObject jsonObject1 = array.optJSONObject(i);
                            // The id is read as a string, not a number, and defaults to "" when
                            // absent.
                            nickNameModel.id = jsonObject1.optString(ChatUtils.decoderE.decode(new byte[]{42, -78}, new byte[]{67, -42}));
                            nickNameModel.name = jsonObject1.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.avatar = jsonObject1.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.title = jsonObject1.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.description = jsonObject1.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.icon = jsonObject1.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.level = jsonObject1.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.memberCount = jsonObject1.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.maxMemberCount = jsonObject1.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            // Status defaults to -1 instead of 0, so a record with no status can
                            // be told apart from one whose status is 0.
                            nickNameModel.status = jsonObject1.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), -1);
                            nickNameModel.createTime = jsonObject1.optLong(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            nickNameModel.rank = jsonObject1.optInt(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            // The nested nickname object is optional. When it is absent, the
                            // model's nickNameModel field keeps whatever value LegionNoFinishModel
                            // gives it by default.
                            JSONObject jsonNickName = jsonObject1.optJSONObject(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                            if (jsonNickName != null) {
                                LegionNickNameModel legionNickNameModel = new LegionNickNameModel();
                                legionNickNameModel.nickName = jsonNickName.optString(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
                                nickNameModel.nickNameModel = legionNickNameModel;
                            }
                            items.add(nickNameModel);
                        }
                        NoFinishResult noFinishResult = new NoFinishResult();
                        noFinishResult.items = items;
                        // The total comes from the same nested object that holds the array, not
                        // from the elements. It is 0 when absent.
                        noFinishResult.total = resultData.optInt(decode(new byte[]{}, new byte[]{-42, -16}));
                        tag = noFinishResult;
                        return 1;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        return AppConstants.getBaseUrl() + decode(new byte[]{}, new byte[]{-99, 102});
    }

    /**
     * Sends only the page index as decimal text plus one fixed pair, encoded by
     * ParamEncoder.encodeP.
     */
    @Override
    public String getSecret() {
        HashMap<String, String> map = new HashMap<>();
        map.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), pageIndex + "");
        map.put(ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}), ChatUtils.decoderE.decode(new byte[]{}, new byte[]{}));
        return ParamEncoder.encodeP(map);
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
            // Restarts the key index once the key is used up, so a 2-byte key covers data of any
            // length.
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            // Changes the passed array in place. The call sites pass fresh literals, so each call
            // decodes from the same starting bytes.
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    /**
     * Carries one page of records along with the total count reported by the reply.
     */
    public static class NoFinishResult {
        public ArrayList<LegionNoFinishModel> items;
        public int total;
    }
}
