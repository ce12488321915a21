/*
 * Carries a bonus-task message payload: a user's identity fields, coin and gift data, task counts,
 * optional inner and outer link data, and the common data handled by BaseContent. encode turns the
 * fields into a JSON object whose keys come from CryptoTables.tableI, then into bytes. The byte[]
 * constructor reverses that, and the Parcel constructor restores the same fields in a fixed order.
 * MESSAGE_TAG is computed once in a static block and returned by getMessageTag. probabilityOfSend
 * and probabilityOfShow return 1 only when sdkVer is zero or less.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import app.service.provider.ProviderFacade;
import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送抢红包任务
 */
public class BonusTaskMsgContent extends BaseContent {

    /*message tag*/
    public static final String MESSAGE_TAG;

    static {
        // XOR-decode the tag bytes with a repeating key
        byte[] tag = {};
        // The tag is recovered by XOR: each byte is flipped in place against the key, and the key
        // index k runs alongside i.
        byte[] key = {(byte) -116, (byte) 21};
        for (int i = 0, k = 0; i < tag.length; i++, k++) {
            // With this two-byte key, k reaches 2 at i=2, is reset to 0, and byte 2 uses key[0]
            // again, so even indexes use key[0] and odd indexes use key[1].
            if (k >= key.length) {
                k = 0;
            }
            tag[i] ^= key[k];
        }
        // The decoded bytes are read as UTF-8, and because the field is static final,
        // getMessageTag returns this same string for every instance.
        MESSAGE_TAG = new String(tag, StandardCharsets.UTF_8);
    }

    public String uid;
    public String name;
    public String logo;
    public String coin_desc;
    /**
     * These ints come back as 0 from the byte[] constructor when their key is missing, because
     * optInt supplies 0 rather than throwing.
     */
    public int gold;
    public int taskType;
    public int totalNumber;
    public int completedNumber;
    public String gift;
    public int verified;
    public String giftId;
    public String innerAvator;
    public String innerLink;
    public String innerName;
    public String innerUid;
    public String outLink;
    /**
     * alias is preset from ProviderFacade.getServiceName() by the field constructor; the other
     * constructors fill it from the payload or parcel.
     */
    public String alias;


    /**
     * Builds an outgoing message from eleven values. innerAvator, innerLink, innerName, innerUid
     * and outLink stay null here, and JSONObject.put with a null value drops the key, so encode
     * leaves those keys out unless a setter fills them first.
     */
    public BonusTaskMsgContent(String uid, String name, String logo, String coin_desc, int gold, int taskType, int totalNumber,
                               int completedNumber, String gift, int verified, String giftId) {
        this.uid = uid;
        this.name = name;
        this.logo = logo;
        this.coin_desc = coin_desc;
        this.gold = gold;
        this.taskType = taskType;
        this.totalNumber = totalNumber;
        this.completedNumber = completedNumber;
        this.gift = gift;
        this.verified = verified;
        this.giftId = giftId;
        this.alias = ProviderFacade.getServiceName();
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }


    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Every key comes from CryptoTables.tableI.decode, and each one must equal the key the
            // byte[] constructor reads for the same field, or that field is lost on the way back.
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{(byte) -55, (byte) -78}), uid);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), name);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), coin_desc);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), logo);
            // Ints are stored as JSON numbers, so optInt on the reading side returns them
            // unchanged.
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), gold);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), taskType);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), totalNumber);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), completedNumber);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), gift);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), verified);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), giftId);

            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), innerAvator);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), innerLink);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), innerName);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), outLink);
            jsonObj.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), alias);

            // BaseContent adds its common data into the same object after this message's own
            // fields.
            this.writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            // the decoded text and the error message are computed but not used
            byte[] text = {};
            byte[] key = {(byte) -28, (byte) -45};
            for (int i = 0, k = 0; i < text.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                text[i] ^= key[k];
            }
            new String(text, StandardCharsets.UTF_8);
            e.getMessage();
        }

        // The charset name is XOR-decoded in place like the tag. If Java does not know that name,
        // getBytes throws, the stack trace is printed and encode returns null, so callers must
        // handle a null result.
        try {
            byte[] charsetName = {};
            byte[] key = {(byte) 49, (byte) -105};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                charsetName[i] ^= key[k];
            }
            return jsonObj.toString().getBytes(new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Parses a received payload: the bytes become text under a charset name decoded the same way
     * as in encode, and the JSON values are then copied in through the setters.
     */
    public BonusTaskMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            byte[] charsetName = {};
            byte[] key = {(byte) -60, (byte) -118};
            for (int i = 0, k = 0; i < charsetName.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                charsetName[i] ^= key[k];
            }
            // If the charset is unknown, the exception is only printed, and jsonStr is still null
            // when parsing starts.
            jsonStr = new String(data, new String(charsetName, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            // This is the first step that can throw JSONException, for example on text that is not
            // a JSON object; it happens before any setter runs, and the catch only prints the
            // trace.
            JSONObject jsonObj = new JSONObject(jsonStr);
            // optString returns an empty string for a missing key, so absent text fields become
            // empty rather than null.
            setUid(jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{(byte) -74, (byte) -103})));
            setName(jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setLogo(jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setCoin_desc(jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));

            setGold(jsonObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setTaskType(jsonObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setTotalNumber(jsonObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setCompletedNumber(jsonObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));

            setGift(jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setVerified(jsonObj.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setGiftId(jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));


            // innerAvator, innerLink and innerName are read from a nested object. When that key is
            // missing or not an object, optJSONObject gives null and the three fields keep their
            // defaults.
            JSONObject innerObj = jsonObj.optJSONObject(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            if(innerObj != null) {
                setInnerAvator(innerObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
                setInnerLink(innerObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
                setInnerName(innerObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            }

            setOutLink(jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));
            setAlias(jsonObj.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{})));

            // Common data is read from the same object last, mirroring the order in encode.
            this.readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    @Override
    public double probabilityOfSend(int sdkVer) {
        if(sdkVer>0){
            return 0;
        }
        return 1;
    }

    @Override
    public double probabilityOfShow(int sdkVer) {
        if(sdkVer>0){
            return 0;
        }
        return 1;
    }

    /**
     * Restores a message from a Parcel, whose values can only be read in sequence. The writing
     * side must emit uid, name, coin_desc, logo, gold, taskType, totalNumber, completedNumber,
     * gift, verified, giftId, innerAvator, innerLink, innerName, outLink and alias in exactly this
     * order, followed by BaseContent's common data; a single shift misassigns every later field.
     */
    public BonusTaskMsgContent(Parcel in) {

        this.setUid(ParcelUtils.readFromParcel(in));
        this.setName(ParcelUtils.readFromParcel(in));
        this.setCoin_desc(ParcelUtils.readFromParcel(in));
        this.setLogo(ParcelUtils.readFromParcel(in));
        this.setGold(ParcelUtils.readIntFromParcel(in));
        this.setTaskType(ParcelUtils.readIntFromParcel(in));
        this.setTotalNumber(ParcelUtils.readIntFromParcel(in));
        this.setCompletedNumber(ParcelUtils.readIntFromParcel(in));
        this.setGift(ParcelUtils.readFromParcel(in));
        this.setVerified(ParcelUtils.readIntFromParcel(in));
        this.setGiftId(ParcelUtils.readFromParcel(in));
        this.setInnerAvator(ParcelUtils.readFromParcel(in));
        this.setInnerLink(ParcelUtils.readFromParcel(in));
        this.setInnerName(ParcelUtils.readFromParcel(in));
        this.setOutLink(ParcelUtils.readFromParcel(in));
        this.setAlias(ParcelUtils.readFromParcel(in));

        this.readCommonDataFromParcel(in);
    }

    /**
     * Leaves every field at its default: null strings and zero ints.
     */
    public BonusTaskMsgContent() {
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public String getCoin_desc() {
        return coin_desc;
    }

    public int getGold() {
        return gold;
    }

    public int getTaskType() {
        return taskType;
    }

    public int getTotalNumber() {
        return totalNumber;
    }

    public int getCompletedNumber() {
        return completedNumber;
    }

    public String getGift() {
        return gift;
    }

    public int getVerified() {
        return verified;
    }

    public String getInnerAvator() {
        return innerAvator;
    }

    public String getInnerLink() {
        return innerLink;
    }

    public String getInnerName() {
        return innerName;
    }

    public String getOutLink() {
        return outLink;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setCoin_desc(String coin_desc) {
        this.coin_desc = coin_desc;
    }

    public void setGold(int gold) {
        this.gold = gold;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public void setTotalNumber(int totalNumber) {
        this.totalNumber = totalNumber;
    }

    public void setCompletedNumber(int completedNumber) {
        this.completedNumber = completedNumber;
    }

    public void setGift(String gift) {
        this.gift = gift;
    }

    public void setVerified(int verified) {
        this.verified = verified;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setInnerAvator(String innerAvator) {
        this.innerAvator = innerAvator;
    }

    public void setInnerLink(String innerLink) {
        this.innerLink = innerLink;
    }

    public void setInnerName(String innerName) {
        this.innerName = innerName;
    }

    public void setOutLink(String outLink) {
        this.outLink = outLink;
    }

    /**
     * alias has its own accessor pair, and a setAlias call replaces the value the field
     * constructor took from ProviderFacade.
     */
    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
