/*
 * Holds a global marquee announcement about a gift: anchor and sender ids and names, a video id, a
 * type, gift id, name, count and value, rare-gift details, tab ids, a reward multiplier and a
 * nested Extra. The String constructor fills the fields from JSON, and the getters and setters
 * then expose them. Every key is read with optString or optInt, so a missing key never stops the
 * parse. A missing key gives the library default instead: empty string or 0. A JSONException only
 * arises from invalid JSON, in the outer text or in the nested extra text.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class GlobalMarqueeMsg extends AbsBaseMsgContent {
    /**
     * Built once in the static block by XORing each byte with the key, cycling by index modulo key
     * length. getCMMessageTag returns it.
     */
    public static final String CM_MESSAGE_TAG;
    static {
        // XOR-decode the tag with a repeating key
        byte[] decryptMessageTag = {};
        byte[] key = {58, 61};
        for (int i = 0, k = 0; i < decryptMessageTag.length; i++, k = (k + 1) % key.length) {
            decryptMessageTag[i] ^= key[k];
        }
        CM_MESSAGE_TAG = new String(decryptMessageTag, StandardCharsets.UTF_8);
    }

    /**
     * Known values for the type field. The JSON constructor stores any int it receives without
     * checking against these, so a value such as 9 is kept as is.
     */
    public static final int TYPE_UNKNOWN = 0;
    public static final int TYPE_SUPER_LUCKY_GIFT = 1;
    public static final int TYPE_SMASH_GOLDEN_EGG_GIFT = 2;
    public static final int TYPE_LUCKY_CARD = 3;
    public static final int TYPE_LUCKY_TURNPLATE = 4;
    public static final int TYPE_MAGIC_GIFT = 5;
    public static final int TYPE_NAMING_GIFT = 6;
    public static final int TYPE_PERSONPAGE_DRESS = 7;
    public static final int TYPE_BLINDBOX = 8;

    private String videoId;

    private String content;

    // 主播ID
    private String anchorId;

    // 主播昵称
    private String anchorName;

    // 发送者ID
    private String senderId;

    // 发送者昵称
    private String senderName;

    private int type;

    // 礼物ID
    private String giftId;

    private int giftCount;

    /**
     * The starting value of 1 survives only with the no-arg constructor. In the JSON constructor,
     * optInt returns 0 for a missing key and overwrites it.
     */
    private int giftValue = 1;

    // 礼物名称
    private String giftName;

    // 礼物名称
    private String giftName2 = "";

    // 珍稀礼物ID
    private String rareGiftId;

    // 珍稀礼物名称
    private String rareGiftName;

    // 标签页类型
    private int giftTabType;

    // 标签id
    private int giftTabId;

    private int rewardMul;

    /**
     * Stays null unless the JSON constructor reaches the nested part and parses it, or setExtra is
     * called.
     */
    private Extra extra;

    /**
     * Leaves every field at its declared default, for filling through the setters.
     */
    public GlobalMarqueeMsg() {}

    /**
     * Parses top-level keys one by one with keys from decoderI. Any JSONException ends the parse,
     * and fields assigned before it keep their values.
     */
    public GlobalMarqueeMsg(String aJsonMsg){
        try{
            JSONObject jObj = new JSONObject(aJsonMsg);
            XorCodec decoderI = CryptoTables.decoderI;
            anchorId = jObj.optString(decoderI.decode(new byte[]{}, new byte[]{-46,-42}));
            anchorName = jObj.optString(decoderI.decode(new byte[]{}, new byte[]{}));
            senderId = jObj.optString(decoderI.decode(new byte[]{},new byte[]{}));
            senderName = jObj.optString(decoderI.decode(new byte[]{},new byte[]{}));
            videoId = jObj.optString(decoderI.decode(new byte[]{},new byte[]{}));
            jObj.optString(decoderI.decode(new byte[]{},new byte[]{}));
            // optInt converts numeric strings too, so a value given as the text "4" still yields
            // 4, while non-numeric text yields 0.
            type = jObj.optInt(decoderI.decode(new byte[]{},new byte[]{}));
            rewardMul = jObj.optInt(decoderI.decode(new byte[]{},new byte[]{}));
            // 礼物名称
            giftName = jObj.optString(decoderI.decode(new byte[]{},new byte[]{}));
            giftCount = jObj.optInt(decoderI.decode(new byte[]{},new byte[]{}));
            giftValue= jObj.optInt(decoderI.decode(new byte[]{},new byte[]{}));
            giftName2= jObj.optString(decoderI.decode(new byte[]{},new byte[]{}));
            giftId = jObj.optString(decoderI.decode(new byte[]{},new byte[]{}));
            giftTabType = jObj.optInt(decoderI.decode(new byte[]{},new byte[]{}));
            giftTabId = jObj.optInt(decoderI.decode(new byte[]{},new byte[]{}));
            rareGiftId = jObj.optString(decoderI.decode(new byte[]{},new byte[]{}));
            rareGiftName = jObj.optString(decoderI.decode(new byte[]{},new byte[]{}));

            // 辅助字段，嵌套的JSON
            String extraJson  = jObj.optString(decoderI.decode(new byte[]{},new byte[]{}));
            if (extraJson!=null) {
                JSONObject jObj2 = new JSONObject(extraJson);
                // extra is created only after the nested text parses. A parse failure therefore
                // never leaves a half-filled Extra behind.
                extra = new Extra();
                extra.label = jObj2.optString(decoderI.decode(new byte[]{},new byte[]{}));
                extra.count = jObj2.optInt(decoderI.decode(new byte[]{},new byte[]{}));
            }
        }catch(JSONException e){
            byte[] errorText = {};
            byte[] errorKey = {-67, -116};
            for (int i = 0, k = 0; i < errorText.length; i++, k = (k + 1) % errorKey.length) {
                errorText[i] ^= errorKey[k];
            }
            new String(errorText, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Nested details read from the inner JSON. A missing label or count leaves the library
     * default: empty string or 0.
     */
    public static class Extra {
        public String label;
        public int count;
    }

    @Override
    public String getCMMessageTag() {
        return CM_MESSAGE_TAG;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAnchorId() {
        return anchorId;
    }

    public void setAnchorId(String anchorId) {
        this.anchorId = anchorId;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public void setAnchorName(String anchorName) {
        this.anchorName = anchorName;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public int getGiftCount() {
        return giftCount;
    }

    public void setGiftCount(int giftCount) {
        this.giftCount = giftCount;
    }

    public int getGiftValue() {
        return giftValue;
    }

    public void setGiftValue(int giftValue) {
        this.giftValue = giftValue;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftName2() {
        return giftName2;
    }

    public void setGiftName2(String giftName2) {
        this.giftName2 = giftName2;
    }

    public String getRareGiftId() {
        return rareGiftId;
    }

    public void setRareGiftId(String rareGiftId) {
        this.rareGiftId = rareGiftId;
    }

    public String getRareGiftName() {
        return rareGiftName;
    }

    public void setRareGiftName(String rareGiftName) {
        this.rareGiftName = rareGiftName;
    }

    public int getGiftTabType() {
        return giftTabType;
    }

    public void setGiftTabType(int giftTabType) {
        this.giftTabType = giftTabType;
    }

    public int getGiftTabId() {
        return giftTabId;
    }

    public void setGiftTabId(int giftTabId) {
        this.giftTabId = giftTabId;
    }

    public int getRewardMul() {
        return rewardMul;
    }

    public void setRewardMul(int rewardMul) {
        this.rewardMul = rewardMul;
    }

    public Extra getExtra() {
        return extra;
    }

    /**
     * Replaces the nested details wholesale. Passing null clears them, the same state as a failed
     * nested parse.
     */
    public void setExtra(Extra extra) {
        this.extra = extra;
    }
}
