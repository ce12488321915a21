/*
 * Requests bubble detail data and converts the nested JSON reply into a BubbleDetailBean that
 * holds an optional MyBubbleDetailBean and a list of BubbleEmojiItemBean entries. Field names are
 * decoded through CryptoTables.xorCodec.decode at each lookup. The request parameters come
 * entirely from PaintFactory.buildParams. parseStatus walks the code, envelope, state and data
 * objects in that order. When all checks pass, either an Integer state or the finished bean goes
 * into the inherited tag with return value 1, while a failed check or malformed JSON returns 2.
 */
package app.bubble2;

import android.text.TextUtils;

import app.chat3.PaintFactory;
import app.media2.ResultCallback;
import app.session.ApiClient;
import app.share3.AppConstants;
import app.util.CryptoTables;

import com.app.stranger.bean.BubbleDetailBean;
import com.app.stranger.bean.BubbleEmojiItemBean;
import com.app.stranger.bean.MyBubbleDetailBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BubbleDetailRequest extends ApiClient.BaseRequest {

    public BubbleDetailRequest(ResultCallback callback) {
        super(true);
        // The callback is stored in the inherited callback field, and this class never calls it
        // itself.
        this.callback = callback;
        this.signRequest = true;
    }

    @Override
    public int parseStatus(String data) {
        // TextUtils.isEmpty covers both a null body and an empty one, so no parse is tried for
        // either.
        if (TextUtils.isEmpty(data)) {
            return 2;
        }
        try {
            JSONObject json = new JSONObject(data);
            byte[] rawCode = {};
            byte[] digest = {30, 121};
            int code = json.optInt(CryptoTables.xorCodec.decode(rawCode, digest));
            // Any code other than 200, including 0 for a missing field, returns 2 without touching
            // tag.
            if (code != 200) {
                return 2;
            }
            JSONObject envelope = json.optJSONObject(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            if (envelope == null) {
                return 2;
            }
            // A nonzero state ends parsing early: tag becomes that Integer with return value 1, so
            // a caller must check whether tag is an Integer or a BubbleDetailBean. A missing state
            // reads as 0, and parsing goes on.
            int state = envelope.optInt(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            if (state != 0) {
                this.tag = state;
                return 1;
            }
            JSONObject dataObj = envelope.optJSONObject(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            if (dataObj == null) {
                return 2;
            }
            JSONObject info = dataObj.optJSONObject(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            BubbleDetailBean bean = new BubbleDetailBean();
            // The own-bubble object is optional, and without it bean.myBubble keeps whatever the
            // bean sets by default.
            if (info != null) {
                MyBubbleDetailBean my = new MyBubbleDetailBean();
                my.id = info.optString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
                my.name = info.optString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
                my.iconUrl = info.optString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
                my.imageUrl = info.optString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
                my.type = info.optInt(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
                my.status = info.optInt(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
                bean.myBubble = my;
            }
            JSONArray arr = dataObj.optJSONArray(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
            // A missing or empty array leaves bean.emojiList unset rather than set to an empty
            // list.
            if (arr != null && arr.length() > 0) {
                int length = arr.length();
                ArrayList<BubbleEmojiItemBean> list = new ArrayList<>();
                for (int i = 0; i < length; i++) {
                    BubbleEmojiItemBean item = new BubbleEmojiItemBean();
                    JSONObject obj = arr.optJSONObject(i);
                    byte[] kC = {};
                    byte[] dC = {(byte) 147, (byte) 192};
                    item.id = obj.optInt(CryptoTables.xorCodec.decode(kC, dC));
                    item.url = obj.optString(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
                    item.type = obj.optInt(CryptoTables.xorCodec.decode(new byte[]{}, new byte[]{}));
                    list.add(item);
                }
                bean.emojiList = list;
            }
            // The bean is stored even when neither the own bubble nor the list was found.
            this.tag = bean;
            return 1;
        } catch (JSONException e) {
            byte[] errLabel = {};
            byte[] errKey = {(byte) 227, (byte) 204};
            // XOR-decode the label in place
            for (int i = 0, j = 0; i < 18; i++, j++) {
                if (j >= 2) {
                    j = 0;
                }
                errLabel[i] ^= errKey[j];
            }
            new String(errLabel, StandardCharsets.UTF_8);
            e.getMessage();
        }
        return 2;
    }

    @Override
    public String getUrl() {
        StringBuilder sb = new StringBuilder();
        sb.append(AppConstants.getBaseUrl());
        byte[] rawB = {};
        byte[] digestB = {33, 109,};
        // XOR-decode the path in place
        for (int i = 0, j = 0; i < rawB.length; i++, j++) {
            if (j >= digestB.length) {
                j = 0;
            }
            rawB[i] ^= digestB[j];
        }
        sb.append(new String(rawB, StandardCharsets.UTF_8));
        return sb.toString();
    }

    @Override
    public String getSecret() {
        // This request adds no fields of its own to the parameters.
        return PaintFactory.buildParams();
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }
}
