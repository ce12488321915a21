/*
 * Carries a reward notification parsed from a JSON string: version, reward amounts, type and
 * images, gift and user identifiers, a lock gift id, and max and pet-reward flags and links, each
 * with a getter and setter. The string constructor reads every field with optInt or optString,
 * using keys returned by the shared XorCodec, so an absent key leaves 0 or an empty string rather
 * than failing. The tag returned by getCMMessageTag is fixed at class load by a static XOR loop,
 * and toString joins most fields into one labelled string.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;

import com.app.immsg.msg.base.AbsBaseMsgContent;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

@SuppressLint("ParcelCreator")
public class SuperLuckyMsg extends AbsBaseMsgContent {

    /**
     * Fields stay at Java defaults (0 or null) after the no-arg constructor, and also after the
     * string constructor if the content is not valid JSON.
     */
    private int msgVer;
    private int rewardValue;
    private int rewardPower;
    private String rewardImage;
    private int rewardType;
    private int totalValue;
    private String giftId;
    private String giftName;
    private String giftImage;
    private String hostId;
    private String uid;
    private String uname;
    private String logo;
    private String tabId;
    private String lockGiftId;
    private int isMax;

    private String rewardUrl;
    private int isMaxPet;
    private String rewardPetUrl;
    private String rewardPetImage;

    public SuperLuckyMsg() {

    }

    /**
     * Assignments run in declaration order, and the JSONObject is built first, so malformed
     * content throws before any field is written. optString yields an empty string, never null,
     * for a missing key.
     */
    public SuperLuckyMsg(String content) {
        try {
            JSONObject jsonObject = new JSONObject(content);
            XorCodec decoder = CryptoTables.xorCodec;
            // msgVer is stored as received; nothing in this class compares it with MSG_VER.
            msgVer = jsonObject.optInt(decoder.decode(new byte[] {}, new byte[] {-69, -81}));
            rewardValue = jsonObject.optInt(decoder.decode(new byte[] {}, new byte[] {}));
            rewardPower = jsonObject.optInt(decoder.decode(new byte[] {}, new byte[] {}));
            rewardImage = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            rewardType = jsonObject.optInt(decoder.decode(new byte[] {}, new byte[] {}));
            totalValue = jsonObject.optInt(decoder.decode(new byte[] {}, new byte[] {}));
            giftId = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            giftName = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            giftImage = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            hostId = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            uid = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            uname = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            logo = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            tabId = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            lockGiftId = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            // isMax and isMaxPet are kept as ints, 0 when absent, rather than as booleans.
            isMax = jsonObject.optInt(decoder.decode(new byte[] {}, new byte[] {}));
            rewardUrl = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            isMaxPet = jsonObject.optInt(decoder.decode(new byte[] {}, new byte[] {}));
            rewardPetUrl = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
            rewardPetImage = jsonObject.optString(decoder.decode(new byte[] {}, new byte[] {}));
        } catch (JSONException e) {
            // XOR-decode the tag bytes with a repeating key; the result is not used
            byte[] data = {};
            // The catch swallows the JSONException, so construction never fails on bad content;
            // the loop below and the call to getMessage leave no trace in the object's fields.
            byte[] key = {-88, -29};
            int dataLength = data.length;
            int keyLength = key.length;
            int index = 0;
            int keyIndex = 0;
            // Same wrap rule as the static initializer: the key index resets to 0 at the key
            // length, cycling through the two key bytes.
            while (index < dataLength) {
                if (keyIndex >= keyLength) {
                    keyIndex = 0;
                }
                data[index] ^= key[keyIndex];
                index++;
                keyIndex++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(data, charset);
            e.getMessage();
        }

    }

    /**
     * Version constant beside msgVer; the constructor stores the received version without checking
     * it against this value.
     */
    public static final int MSG_VER = 1;

    /**
     * One known rewardType value; the constructor accepts any integer the content carries.
     */
    static public final int REWARD_TYPE_GOLD = 1;

    /**
     * Assigned exactly once by the static block below; Java runs static initializers in text order
     * when the class is initialized, before any getCMMessageTag call can read it.
     */
    public final static String CM_MESSAGE_TAG;

    static {
        // XOR-decode the tag bytes with a repeating key
        byte[] data = {};
        byte[] key = {91, 55};
        int dataLength = data.length;
        int keyLength = key.length;
        int index = 0;
        int keyIndex = 0;
        // Each data byte is XOR-ed in place with key[keyIndex], so the array itself holds the
        // result that the UTF-8 conversion then reads.
        while (index < dataLength) {
            if (keyIndex >= keyLength) {
                keyIndex = 0;
            }
            data[index] ^= key[keyIndex];
            index++;
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        CM_MESSAGE_TAG = new String(data, charset);
    }

    @Override
    public String toString() {
        // Appends a label from the decoder before each field from msgVer to tabId, with a quote
        // character after msgVer, rewardValue, rewardPower, rewardImage and hostId, then a final
        // label. The builder, lockGiftId and '}' are handed to a_2.p, whose result is returned.
        // isMax, rewardUrl, isMaxPet, rewardPetUrl and rewardPetImage do not appear in the output.
        StringBuilder builder = new StringBuilder();
        XorCodec decoder = CryptoTables.xorCodec;
        return androidx.appcompat.view.menu.a_2.p(builder
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(msgVer).append('\'')
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(rewardValue).append('\'')
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(rewardPower).append('\'')
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(rewardImage).append('\'')
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(rewardType)
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(totalValue)
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(giftId)
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(giftName)
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(giftImage)
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(hostId).append('\'')
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(uid)
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(uname)
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(logo)
                .append(decoder.decode(new byte[] {}, new byte[] {})).append(tabId)
                .append(decoder.decode(new byte[] {}, new byte[] {})),
                lockGiftId, '}');
    }

    @Override
    public String getCMMessageTag() {
        // Returns the class-wide tag, the same for every instance.
        return CM_MESSAGE_TAG;
    }

    public int getMsgVer() {
        return msgVer;
    }

    public void setMsgVer(int msgVer) {
        this.msgVer = msgVer;
    }

    public int getRewardValue() {
        return rewardValue;
    }

    public void setRewardValue(int rewardValue) {
        this.rewardValue = rewardValue;
    }

    public int getRewardPower() {
        return rewardPower;
    }

    public void setRewardPower(int rewardPower) {
        this.rewardPower = rewardPower;
    }

    public String getRewardImage() {
        return rewardImage;
    }

    public void setRewardImage(String rewardImage) {
        this.rewardImage = rewardImage;
    }

    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getTotalValue() {
        return totalValue;
    }

    public void setTotalValue(int totalValue) {
        this.totalValue = totalValue;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftImage() {
        return giftImage;
    }

    public void setGiftImage(String giftImage) {
        this.giftImage = giftImage;
    }

    public String getHostId() {
        return hostId;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getTabId() {
        return tabId;
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public String getLockGiftId() {
        return lockGiftId;
    }

    public void setLockGiftId(String lockGiftId) {
        this.lockGiftId = lockGiftId;
    }

    public int getIsMax() {
        return isMax;
    }

    public void setIsMax(int isMax) {
        this.isMax = isMax;
    }

    public String getRewardUrl() {
        return rewardUrl;
    }

    public void setRewardUrl(String rewardUrl) {
        this.rewardUrl = rewardUrl;
    }

    /**
     * Accessor pair for isMaxPet; the names drop the is prefix, unlike getIsMax and setIsMax.
     */
    public int getMaxPet() {
        return isMaxPet;
    }

    public void setMaxPet(int maxPet) {
        isMaxPet = maxPet;
    }

    public String getRewardPetUrl() {
        return rewardPetUrl;
    }

    public void setRewardPetUrl(String rewardPetUrl) {
        this.rewardPetUrl = rewardPetUrl;
    }

    public String getRewardPetImage() {
        return rewardPetImage;
    }

    public void setRewardPetImage(String rewardPetImage) {
        this.rewardPetImage = rewardPetImage;
    }
}
