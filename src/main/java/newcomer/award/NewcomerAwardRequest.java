/*
 * Fetches newcomer award data in an unsigned request that carries only a source parameter.
 * parseStatus reads the JSON reply and returns 13 when the newcomer flag is 0. Otherwise it needs
 * both an awards array and a button object; from them it fills an AwardInfo, stores it in tag and
 * returns 1. Any other reply gives 2. The AwardInfo left in tag is what NewcomerCallback later
 * checks to decide whether to show the award dialog.
 */
package newcomer.award;

import android.text.TextUtils;

import app.session.ApiClient.BaseRequest;

import com.beldetia.homepage.newcomer.bean.NewcomerAwardInfo;

import app.share3.AppConstants;
import app.media2.ResultCallback;
import app.async.pool.ParamEncoder;
import app.util.AppUtils;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewcomerAwardRequest extends BaseRequest {

    /**
     * Sent as the only request parameter in getSecret.
     */
    public String source;

    public NewcomerAwardRequest(ResultCallback callback, String source) {
        // Passing false here, and never setting signRequest, leaves the request unsigned, unlike
        // the signed requests in net.pelrilix.
        super(false);
        this.source = source;
        this.callback = callback;
    }

    @Override
    public int parseStatus(String response) {
        if (TextUtils.isEmpty(response)) return 2;

        try {
            JSONObject resultJson = new JSONObject(response);
            int stateCode = resultJson.optInt(AppUtils.xorDecoder.decode(new byte[] {}, new byte[] {-107, -20}));
            // Any state other than 200 stops parsing at once with 2, so the newcomer flag is never
            // read.
            if (stateCode != 200) return 2;

            JSONObject dataObj = resultJson.optJSONObject(AppUtils.xorDecoder.decode(new byte[] {}, new byte[] {}));
            int newcomer = dataObj.optInt(AppUtils.xorDecoder.decode(new byte[] {}, new byte[] {}));

            // 13 is a separate result meaning "not a newcomer", so that NewcomerCallback can pass
            // it on unchanged instead of folding it into 2.
            if (newcomer == 0) {
                return 13;
            }

            JSONArray awardsArray = dataObj.optJSONArray(AppUtils.xorDecoder.decode(new byte[] {}, new byte[] {}));
            JSONObject shareObj = dataObj.optJSONObject(AppUtils.xorDecoder.decode(new byte[] {}, new byte[] {}));
            // The share object is optional, but a missing awards array ends the parse with 2.
            if (awardsArray == null) return 2;

            NewcomerAwardRequest.AwardInfo model = new NewcomerAwardRequest.AwardInfo();
            List<NewcomerAwardInfo> infos = new ArrayList<>();
            // Each award keeps its image, count and name as strings; for example, an array of two
            // entries yields two NewcomerAwardInfo objects in the same order.
            for (int i = 0; i < awardsArray.length(); i++) {
                JSONObject awardObj = awardsArray.optJSONObject(i);

                NewcomerAwardInfo info = new NewcomerAwardInfo();
                info.setImg(awardObj.optString(AppUtils.xorDecoder.decode(new byte[] {}, new byte[] {109, 82})));
                info.setCount(awardObj.optString(AppUtils.xorDecoder.decode(new byte[] {}, new byte[] {})));
                info.setName(awardObj.optString(AppUtils.xorDecoder.decode(new byte[] {}, new byte[] {})));

                infos.add(info);
            }

            // With no share object, the three share fields stay null.
            if (shareObj != null) {
                model.shareTitle = shareObj.optString(AppUtils.xorDecoder.decode(new byte[] {}, new byte[] {46, -126}));
                model.shareContent = shareObj.optString(AppUtils.xorDecoder.decode(new byte[] {}, new byte[] {}));
                model.shareImage = shareObj.optString(AppUtils.xorDecoder.decode(new byte[] {}, new byte[] {}));
            }

            JSONObject buttonObj = dataObj.optJSONObject(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{57, -127}));
            // A success result depends on the button object being present: without it, parsed
            // awards and share data are dropped and the method returns 2.
            if (buttonObj != null) {
                JSONObject pic_objObj = buttonObj.optJSONObject(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                // If pic_obj is missing, imageUrl, subtitle and title stay null and rewardType
                // stays 0, but the parse can still succeed.
                if (pic_objObj != null) {
                    model.imageUrl = pic_objObj.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    model.subtitle = pic_objObj.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    model.title = pic_objObj.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                    model.rewardType = pic_objObj.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                }
                model.rewards = infos;
                model.buttonText = buttonObj.optString(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                model.remaining = buttonObj.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));
                model.status = buttonObj.optInt(AppUtils.xorDecoder.decode(new byte[]{}, new byte[]{}));

                // The model is published through tag before returning 1, so the base request can
                // pass it to the callback as its data.
                this.tag = model;
                return 1;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 2;
    }

    @Override
    public String getBaseUrl() {
        StringBuilder builder = new StringBuilder().append(AppConstants.getBaseUrl());
        // XOR-decode the obfuscated path
        byte[] data = {};
        byte[] key = {-72, -123};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return builder.append(new String(data, charset)).toString();
    }

    @Override
    public String getSecret() {
        HashMap map = new HashMap<>();
        byte[] data = {};
        byte[] key = {96, -101};
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int j = 0;
        while (i < length) {
            if (j >= keyLength) {
                j = 0;
            }
            data[i] ^= key[j];
            i++;
            j++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // source is the only entry; a null source goes into the map unchanged and is handed to
        // ParamEncoder.
        map.put(new String(data, charset), source);
        return ParamEncoder.encodeParams(map);
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    /**
     * Result of a successful parse: share text and image, the pic_obj display fields, the reward
     * list and the button's text, remaining count and status.
     */
    public static class AwardInfo {

        public String shareTitle;

        public String shareContent;

        public String shareImage;

        /**
         * Read from the button object; NewcomerCallback shows the dialog only when this is 2.
         */
        public int status;

        public String imageUrl;

        public String subtitle;

        public String title;

        public int rewardType;
        public List<NewcomerAwardInfo> rewards;

        public String buttonText;

        /**
         * Read from the button object; NewcomerCallback shows the dialog only when this is 0.
         */
        public int remaining;
    }

}
