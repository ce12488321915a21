/*
 * Request that, once its response arrives, parses a bubble detail JSON into a BubbleDetailBean and
 * leaves it in the inherited tag field. parseStatus returns 1 on success, 260 when the response
 * code is not 200 and 261 when the JSON cannot be read. The URL is the app base URL plus a path
 * built from a byte array, the signing secret comes from PaintFactory and no extra headers are
 * added. All JSON keys are obtained through CosClient.decoder.
 */
package app.net.request8;

import app.chat3.PaintFactory;
import app.cos.net.CosClient;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;

import com.app.stranger.bean.BubbleDetailBean;
import com.app.stranger.bean.BubbleEmojiItemBean;
import com.app.stranger.bean.MyBubbleDetailBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request that loads a {@link BubbleDetailBean}.
 */
public class BubbleDetailRequest extends ApiClient.BaseRequest {
    /**
     * Every instance is signed, and the given callback is stored for the base request to report
     * to.
     */
    public BubbleDetailRequest(ResultCallback backCb) {
        super(true);
        signRequest = true;
        callback = backCb;
    }

    @Override
    public int parseStatus(String jsonString) {
        try {
            JSONObject responseJson = new JSONObject(jsonString);
            // parse error code
            if (responseJson.getInt(CosClient.decoder.decode(new byte[] {}, new byte[] { (byte) 0xa1, (byte) 0x7c })) != 200) {
                // getInt throws JSONException when the code key is missing or not a number, which
                // ends in 261 rather than 260.
                return 260;
            }

            // The data object is required: getJSONObject throws when it is absent, giving 261.
            JSONObject dataJson = responseJson.getJSONObject(CosClient.decoder.decode(new byte[] {}, new byte[] {}));
            BubbleDetailBean bubbleDetailBean = new BubbleDetailBean();

            // parse emoji items
            ArrayList<BubbleEmojiItemBean> storeList = new ArrayList<>();
            // The list is required as well; an empty array yields an empty list in which no item
            // is selected.
            JSONArray storeArray = dataJson.getJSONArray(CosClient.decoder.decode(new byte[] {}, new byte[] {}));
            for (int i = 0; i < storeArray.length(); i++) {
                JSONObject item = storeArray.optJSONObject(i);
                BubbleEmojiItemBean storeItem = new BubbleEmojiItemBean();
                storeItem.id = item.optInt(CosClient.decoder.decode(new byte[] {}, new byte[] { (byte) 0x5c, (byte) 0x9f }));
                storeItem.name = item.optString(CosClient.decoder.decode(new byte[] {}, new byte[] {}));
                storeItem.url = item.optString(CosClient.decoder.decode(new byte[] {}, new byte[] {}));
                // first item is selected by default
                if (i == 0) {
                    storeItem.selected = true;
                }
                // Items keep the server's order, which is what makes index 0 the default
                // selection.
                storeList.add(storeItem);
            }
            bubbleDetailBean.emojiList = storeList;

            // optInt yields 0 for missing or non-numeric values, so these counters never fail the
            // parse.
            bubbleDetailBean.level = dataJson.optInt(CosClient.decoder.decode(new byte[] {}, new byte[] { (byte) 0x86, (byte) 0xce }));
            bubbleDetailBean.bubbleId = dataJson.optInt(CosClient.decoder.decode(new byte[] {}, new byte[] {}));

            bubbleDetailBean.unlockCount = dataJson.optInt(CosClient.decoder.decode(new byte[] {}, new byte[] {}));
            bubbleDetailBean.totalCount = dataJson.optInt(CosClient.decoder.decode(new byte[] {}, new byte[] {}));

            // myBubble is set to a new, unfilled bean; nothing from the response goes into it.
            bubbleDetailBean.myBubble = new MyBubbleDetailBean();

            // tag is only assigned on success, so after 260 or 261 it keeps whatever value it had.
            tag = bubbleDetailBean;
            return 1;

        } catch (JSONException e) {
            e.printStackTrace();
            // JSON parse error
        }

        // Reached only after a JSONException.
        return 261;
    }

    @Override
    public String getUrlPath() {
        // The path bytes are XORed with a two-byte key that repeats, so byte i uses key index i
        // mod 2, then decoded as UTF-8.
        StringBuilder url = new StringBuilder().append(AppConstants.getBaseUrl());
        byte[] path = {};
        byte[] pathKey = { (byte) 0x59, (byte) 0xd6 };
        int i = 0;
        int k = 0;
        while (i < path.length) {
            if (k >= pathKey.length) {
                k = 0;
            }
            path[i] ^= pathKey[k];
            i++;
            k++;
        }
        return url.append(new String(path, StandardCharsets.UTF_8)).toString();
    }

    @Override
    public String getSecret() {
        // The signing secret is whatever PaintFactory.create returns on each call.
        return PaintFactory.create();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
