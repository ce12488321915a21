/*
 * Holds one reward event (reward amount, reward type, running total, host id, an int flag, the
 * user's id, name and logo, plus an optional NameTailLightBean) and moves it between two wire
 * forms. encode() writes these fields and then the inherited common data into one JSONObject and
 * returns its bytes. The byte[] constructor parses that form back with opt getters, so absent keys
 * give defaults instead of errors. The Parcel constructor reads the same fields in a fixed order.
 * Both decoding constructors copy the parsed bean into the inherited commonData after the common
 * data has been read.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;
import com.zalvirix.immsgmodel.NameTailLightBean;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class MaskGameRewardMsgContent extends BaseContent {

    /**
     * Assigned once in the static block below and returned unchanged by getMessageTag.
     */
    public static final String MESSAGE_TAG;

    /**
     * Candidate values for rewardType; no code in this class checks rewardType against them or
     * maps it to them.
     */
    public static final int TYPE_EXP = 1;
    public static final int TYPE_STAR = 2;
    public static final int TYPE_GOLD = 3;

    public static final int CONTENT_TYPE_NORMAL = 0;
    public static final int CONTENT_TYPE_CARDGAME1 = 1;

    public static final int CONTENT_TYPE_CARDGAME2 = 2;
    public static final int CONTENT_TYPE_CARDGAME3 = 3;

    private int rewardValue; // 此次中奖的金额
    private int rewardType;
    private int totalValue; // 当前累计金额
    private String hostId;
    /**
     * An int used as a flag; setIsBig accepts any value and encode writes it through unchanged.
     */
    private int isBig;
    private String uid;
    private String uname;
    private String logo;
    /**
     * May be null; encode then omits its key, and the byte[] constructor passes the missing object
     * (null from optJSONObject) to NameTailLightBean.fromJson.
     */
    private NameTailLightBean nameTailLightBean;

    /**
     * Local-only state: encode, the byte[] constructor and the Parcel constructor neither write
     * nor read contentType, so a decoded copy starts at 0 (CONTENT_TYPE_NORMAL) and only
     * setContentType changes it.
     */
    private int contentType = 0;

    static {
        // XOR-decode the tag with a repeating key
        byte[] encoded = {};
        // XORs each byte of encoded in place with key[keyIndex] and resets keyIndex to 0 when it
        // reaches key.length, so a three-byte array would use key indices 0, 1, 0; the result is
        // read as UTF-8. Each similar loop in this file follows the same scheme with its own key.
        byte[] key = {111, 13};
        int length = encoded.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        while (index < length) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            encoded[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(encoded, charset);
    }

    public MaskGameRewardMsgContent() {

    }

    @Override
    public byte[] encode() {
        JSONObject result = new JSONObject();
        try {
            XorCodec codec = CryptoTables.codec;
            // Each JSON key comes from codec.decode on a pair of byte arrays; the byte[]
            // constructor must derive the same key for each field, or that field reads back as 0
            // or an empty string.
            result.put(codec.decode(new byte[]{}, new byte[]{6, 40}), rewardValue);
            result.put(codec.decode(new byte[]{}, new byte[]{}), rewardType);
            result.put(codec.decode(new byte[]{}, new byte[]{}), totalValue);
            result.put(codec.decode(new byte[]{}, new byte[]{}), hostId);
            result.put(codec.decode(new byte[]{}, new byte[]{}), isBig);
            result.put(codec.decode(new byte[]{}, new byte[]{}), uid);
            result.put(codec.decode(new byte[]{}, new byte[]{}), uname);
            result.put(codec.decode(new byte[]{}, new byte[]{}), logo);
            if (nameTailLightBean != null) {
                result.put(codec.decode(new byte[]{}, new byte[]{}), NameTailLightBean.toJson(nameTailLightBean));
            }
            // Common data goes into the same object after this class's fields, so the receiving
            // constructor can read both from one JSON payload.
            writeCommonDataToJson(result);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {-90, 16};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }
        try {
            String jsonStr = result.toString();
            byte[] encoded = {};
            byte[] key = {-121, -6};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The charset name passed to getBytes is itself produced by the XOR loop above; if the
            // platform rejects that name, encode returns null, so callers must handle a null
            // payload.
            return jsonStr.getBytes(new String(encoded, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfSend(int configLevel) {
        // Both probabilities are fixed at 1 whatever configLevel is.
        return 1;
    }

    @Override
    public double probabilityOfShow(int configLevel) {
        return 1;
    }

    /**
     * Decoding runs in two stages: bytes to String using a charset name built by the XOR loop,
     * then String to JSONObject. If the first stage throws, jsonStr stays null and is still handed
     * to the JSONObject constructor.
     */
    public MaskGameRewardMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            byte[] encoded = {};
            byte[] key = {-53, -77};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            XorCodec codec = CryptoTables.codec;
            // optInt and optString return 0 and an empty string for missing keys, so a payload
            // lacking a field leaves it at that default rather than failing the whole parse.
            this.rewardValue = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{-80, 86}));
            this.rewardType = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.totalValue = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.hostId = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.isBig = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            this.uid = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.uname = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.logo = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.nameTailLightBean = NameTailLightBean.fromJson(jsonObject.optJSONObject(codec.decode(new byte[]{}, new byte[]{})));
            readCommonDataFromJson(jsonObject);
            // Runs after readCommonDataFromJson so the bean read from this message's own key
            // replaces whatever the common data set; with no bean key this writes whatever
            // fromJson returned for null.
            commonData.nameTailLightBean = nameTailLightBean;
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {81, -124};
            int length = encoded.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            while (index < length) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                encoded[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }
    }

    /**
     * Read order is fixed: rewardValue, rewardType, totalValue, hostId, isBig, uid, uname, logo,
     * the bean, then common data; whatever writes the Parcel must use exactly this order or values
     * land in the wrong fields.
     */
    public MaskGameRewardMsgContent(Parcel in) {
        this.rewardValue = ParcelUtils.readIntFromParcel(in);
        this.rewardType = ParcelUtils.readIntFromParcel(in);
        this.totalValue = ParcelUtils.readIntFromParcel(in);
        this.hostId = ParcelUtils.readFromParcel(in);
        this.isBig = ParcelUtils.readIntFromParcel(in);
        this.uid = ParcelUtils.readFromParcel(in);
        this.uname = ParcelUtils.readFromParcel(in);
        this.logo = ParcelUtils.readFromParcel(in);
        this.nameTailLightBean = ParcelUtils.readFromParcel(in, NameTailLightBean.class);
        readCommonDataFromParcel(in);
        // Same step as in the byte[] constructor: the local bean overrides the one in commonData.
        commonData.nameTailLightBean = nameTailLightBean;
    }

    public int getRewardValue() {
        return rewardValue;
    }

    public void setRewardValue(int value) {
        rewardValue = value;
    }

    public String getHostId() {
        return hostId;
    }

    public void setIsBig(int isBig) {
        this.isBig = isBig;
    }

    public int getIsBig() {
        return isBig;
    }

    public void setTotalValue(int value) {
        this.totalValue = value;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getUname() {
        return uname;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardType() {
        return rewardType;
    }

    @Override
    public NameTailLightBean getNameTailLightBean() {
        return nameTailLightBean;
    }

    public String getLogo() {
        return logo;
    }

    public int getContentType() {
        return contentType;
    }

    public void setContentType(int tag) {
        this.contentType = tag;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }
}
