/*
 * Turns one JSON object into a LiveMessage whose public fields are later read, partly through
 * index-checked getters that return "" instead of throwing. parse reads the subtype and type
 * codes, a tag list, the content text, an image list, three profile strings, a flow bean and an
 * optional gift bean, in that order. Keys come either from ChatUtils.decoderB or from inline XOR
 * loops. Missing keys fall back to optString's empty string or to the defaults given at each call,
 * while the list fields stay null unless their arrays have entries.
 */
package app.live.model;

import com.zalvirix.immsgmodel.MessageFlowHideBean;
import com.zalvirix.immsgmodel.SendGiftHideBean;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import app.chat.util.ChatUtils;
import app.crypto.XorCodec;

import org.json.JSONArray;
import org.json.JSONObject;

public class LiveMessage {
    public int subType;
    public int type;
    public int count = 0;
    public String content;

    public String[] images;
    public String avatar;
    public String nickname;
    public String name;
    public MessageFlowHideBean flowBean;
    public SendGiftHideBean giftBean;
    public ArrayList<String> tags;

    /**
     * Returns "" for a negative position, a null or empty list, or a position past the end; with
     * two tags, position 1 gives the second tag and position 2 gives "".
     */
    public String getTagAt(int position) {
        if (position < 0 || tags == null || tags.isEmpty()) {
            return "";
        }
        if (tags.size() <= position) {
            return "";
        }
        return tags.get(position);
    }

    /**
     * Uses the same rule as getTagAt: a null array or a position at or beyond the length gives "",
     * so callers can index freely.
     */
    public String getUrl(int position) {
        if (position < 0 || images == null || images.length <= position) {
            return "";
        }
        return images[position];
    }

    public int getSubType() {
        return subType;
    }

    public int getType() {
        return type;
    }

    public static LiveMessage parse(JSONObject jo) {
        if (jo == null) {
            return null;
        }
        LiveMessage msg = new LiveMessage();
        XorCodec decoder = ChatUtils.decoderB;

        jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
        // The -100 default marks a missing subtype and cannot be mistaken for 15 or 3, the two
        // values that trigger the remapping below.
        msg.subType = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}), -100);
        msg.type = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
        // For subtypes 15 and 3, the number read as type is really a count, so it moves to count
        // and type is read again from a second key, falling back to that same number; a type value
        // of 5 with no second key gives count 5 and type 5.
        if (msg.subType == 15 || msg.subType == 3) {
            msg.count = msg.type;
            msg.type = jo.optInt(decoder.decode(new byte[]{}, new byte[]{}), msg.type);
        }
        // tags is created only for a non-empty array, so it stays null otherwise and getTagAt
        // handles that case.
        JSONArray ars = jo.optJSONArray(decoder.decode(new byte[]{}, new byte[]{}));
        if (ars != null && ars.length() > 0) {
            msg.tags = new ArrayList<>();
            for (int i = 0; i < ars.length(); i++) {
                String tag = ars.optString(i);
                msg.tags.add(tag);
            }
        }

        // The content key is stored XOR-masked
        byte[] contentKey = {};
        byte[] contentMask = {93, -55};
        int c = 0;
        int cm = 0;
        // The mask index wraps at 2, so the key bytes are XORed alternately with the first and
        // second mask byte.
        while (c < 17) {
            if (cm >= 2) {
                cm = 0;
            }
            contentKey[c] ^= contentMask[cm];
            c++;
            cm++;
        }
        msg.content = jo.optString(new String(contentKey, StandardCharsets.UTF_8));

        // The images key is stored XOR-masked
        byte[] imagesKey = {};
        byte[] imagesMask = {115, 77};
        int p = 0;
        int pm = 0;
        while (p < 9) {
            if (pm >= 2) {
                pm = 0;
            }
            imagesKey[p] ^= imagesMask[pm];
            p++;
            pm++;
        }
        JSONArray pics = jo.optJSONArray(new String(imagesKey, StandardCharsets.UTF_8));
        // images stays null when the array is missing or empty; each entry is taken with
        // optString, so non-string values are stored as their text form.
        if (pics != null && pics.length() > 0) {
            msg.images = new String[pics.length()];
            for (int i = 0; i < pics.length(); i++) {
                msg.images[i] = pics.optString(i);
            }
        }

        decoder = ChatUtils.decoderB;
        msg.avatar = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
        msg.nickname = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
        msg.name = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));

        // flowBean is always assigned, even when none of its keys exist, in which case its fields
        // hold optString's empty-string default.
        MessageFlowHideBean hideBean = new MessageFlowHideBean();
        hideBean.extra = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
        hideBean.title = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
        hideBean.subtitle = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
        hideBean.link = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
        hideBean.tag = jo.optString(decoder.decode(new byte[]{}, new byte[]{}));
        msg.flowBean = hideBean;

        // giftBean is set only when the nested object exists, so it stays null otherwise and
        // readers must check it.
        JSONObject giftBeanObj = jo.optJSONObject(decoder.decode(new byte[]{}, new byte[]{}));
        if (giftBeanObj != null) {
            SendGiftHideBean giftHideBean = new SendGiftHideBean();
            giftHideBean.count = giftBeanObj.optInt(decoder.decode(new byte[]{}, new byte[]{}));
            giftHideBean.textA = giftBeanObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            giftHideBean.textB = giftBeanObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            giftHideBean.textC = giftBeanObj.optString(decoder.decode(new byte[]{}, new byte[]{}));
            msg.giftBean = giftHideBean;
        }
        return msg;
    }
}
