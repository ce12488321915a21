/*
 * Holds a reward message made of a reward type, a coin count and a list of reward items, and turns
 * it into a JSON byte payload and back. encode puts the two ints, the item list as a JSON-array
 * string from RewardBean.toJsonString, and the base class's common data into one JSONObject, then
 * writes its text with a charset name that is built at run time. The byte[] constructor parses
 * such text and rebuilds the list with RewardBean.parseList. The Parcel constructor reads the same
 * fields in a fixed order. Every JSON key and label comes from Logger2.decoder.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import app.crypto.Strings;
import app.ads.query.Logger2;
import app.text.TextBuilder;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SittingRewardMsgContent extends BaseContent {

    /**
     * Stays 0 after the byte[] constructor when the key is missing or not numeric, because optInt
     * is called with a default of 0.
     */
    private int rewardType;
    /**
     * Uses the same optInt default of 0 as rewardType.
     */
    private int rewardCoin;
    /**
     * After the byte[] constructor this is never null, since parseList always returns a list,
     * which may be empty.
     */
    private List<RewardBean> rewardBeanList;

    /**
     * 消息的标签
     */
    public static final String MESSAGE_TAG;

    static {
        // 按密钥循环异或解码
        byte[] data = {};
        // XORs each data byte with the key bytes in turn, and resets k to 0 when it runs past the
        // key's end, so a two-byte key repeats across the data.
        byte[] key = {-23, 74};
        for (int i = 0, k = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }


    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Returns the payload bytes, or null when the charset name is not supported. If a
     * JSONException is thrown, the object keeps every field put before the failure and is still
     * serialized.
     */
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Each JSON key is produced by the decoder from a pair of byte arrays and is not a
            // literal.
            Strings decoder = Logger2.decoder;
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{-100, 4}), rewardType);
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), rewardCoin);

            // The list goes in as a string, not as a nested array, and is "" when the list is null
            // or empty.
            jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), RewardBean.toJsonString(rewardBeanList));
            // Common base-class fields share this object, so one JSON text carries both this
            // message's fields and theirs.
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {64, -8};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }

        try {
            String jsonStr = jsonObj.toString();
            byte[] data = {};
            byte[] key = {-96, 89};
            for (int i = 0, k = 0; i < data.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                data[i] ^= key[k];
            }
            // The charset name is decoded with the same repeating-key XOR; getBytes(String) throws
            // UnsupportedEncodingException for an unknown name, which is why this block needs its
            // own catch.
            return jsonStr.getBytes(new String(data, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the fields from bytes made by encode. It first turns the bytes into text with a
     * decoded charset name, then reads each field with opt methods, so missing keys give defaults
     * and not exceptions.
     */
    public SittingRewardMsgContent(byte[] data) {

        String jsonStr = null;
        try {
            byte[] charsetData = {};
            byte[] key = {-1, -3};
            for (int i = 0, k = 0; i < charsetData.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                charsetData[i] ^= key[k];
            }
            jsonStr = new String(data, new String(charsetData, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            Strings decoder = Logger2.decoder;
            rewardType = jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{127, 119}), 0);
            rewardCoin = jsonObj.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            // optJSONArray returns null when the key is missing or not an array, and parseList
            // then returns an empty list.
            rewardBeanList = RewardBean.parseList(jsonObj.optJSONArray(decoder.decode(new byte[]{}, new byte[]{})));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            byte[] errorData = {};
            byte[] key = {-118, -26};
            for (int i = 0, k = 0; i < errorData.length; i++, k++) {
                if (k >= key.length) {
                    k = 0;
                }
                errorData[i] ^= key[k];
            }
            new String(errorData, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }


    @Override
    public double probabilityOfSend(int currentDeviceTime) {
        // Every message of this kind is sent, whatever the device time.
        return 1.0D;
    }

    @Override
    public double probabilityOfShow(int currentDeviceTime) {
        // The content is shown only when currentDeviceTime is 0 or less: 0 gives 1.0, and 5 gives
        // 0.0.
        double rate = 1.0D;
        if (currentDeviceTime > 0) {
            rate = 0.0D;
        }
        return rate;
    }


    public int getRewardType() {
        return rewardType;
    }

    public void setRewardType(int rewardType) {
        this.rewardType = rewardType;
    }

    public int getRewardCoin() {
        return rewardCoin;
    }

    public void setRewardCoin(int rewardCoin) {
        this.rewardCoin = rewardCoin;
    }

    public List<RewardBean> getRewardBeanList() {
        return rewardBeanList;
    }

    public void setRewardBeanList(List<RewardBean> rewardBeanList) {
        this.rewardBeanList = rewardBeanList;
    }

    @Override
    public String toString() {
        // Builds the text as decoded labels followed by rewardType and rewardCoin, then one more
        // decoded part, then each bean's toString in list order.
        Strings decoder = Logger2.decoder;
        StringBuilder builder = new StringBuilder().append(decoder.decode(new byte[]{}, new byte[]{})).append(rewardType)
                .append(decoder.decode(new byte[]{}, new byte[]{})).append(rewardCoin);
        String value = TextBuilder.appendDecoded(decoder, new byte[]{}, new byte[]{}, builder);
        for (RewardBean rewardBean : rewardBeanList) {
            // Each step wraps the text built so far in a new builder and appends one bean, so the
            // beans follow each other with no separator added here.
            value = TextBuilder.newBuilder(value).append(rewardBean.toString()).toString();
        }

        return value;
    }

    /**
     * Parcel reads are positional, so this order (type, coin, list, then common data) has to match
     * the order the writer used.
     */
    public SittingRewardMsgContent(Parcel parcel) {
        super();

        rewardType = ParcelUtils.readIntFromParcel(parcel);
        rewardCoin = ParcelUtils.readIntFromParcel(parcel);
        rewardBeanList = ParcelUtils.readListFromParcel(parcel, RewardBean.class);
        readCommonDataFromParcel(parcel);
    }


    /**
     * One reward item. parseList and toJsonString read and write only seven fields, so type is not
     * carried through JSON and stays 0 on parsed beans.
     */
    public static class RewardBean {
        public String title;
        public String iconUrl;
        public String description;
        public int amount;
        public int count;
        public int level;
        public int rank;
        public int type;

        /**
         * A null or empty array gives a new empty list. getJSONObject throws for any element that
         * is not an object, and the catch sits outside the loop. So for [obj, 5, obj] the result
         * holds only the first bean.
         */
        public static List<RewardBean> parseList(JSONArray jsonArray) {
            List<RewardBean> beans = new ArrayList<>();
            if (null != jsonArray && jsonArray.length() > 0) {
                try {
                    for(int i = 0;i < jsonArray.length();i++) {
                        JSONObject itemJsonObject = jsonArray.getJSONObject(i);
                        if (null != itemJsonObject) {
                            RewardBean bean = new RewardBean();
                            Strings decoder = Logger2.decoder;
                            // optString returns "" and optInt returns 0 for a missing key, so a
                            // partly filled item still becomes a bean.
                            bean.title = itemJsonObject.optString(decoder.decode(new byte[]{-62, 106}, new byte[]{-85, 14}));
                            bean.iconUrl = itemJsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                            bean.description = itemJsonObject.optString(decoder.decode(new byte[]{}, new byte[]{}));
                            bean.amount = itemJsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                            bean.count = itemJsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                            bean.level = itemJsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                            bean.rank = itemJsonObject.optInt(decoder.decode(new byte[]{}, new byte[]{}));
                            beans.add(bean);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return beans;
        }

        /**
         * A null or empty list gives "", and null entries are skipped: [null, bean] gives a
         * one-element array. If an exception is thrown, the result stays "" because jsonstr is
         * only set after the loop finishes.
         */
        public static String toJsonString(List<RewardBean> list) {
            if (null == list || list.isEmpty()) {
                return "";
            }
            String jsonstr = "";
            try {
                JSONArray jsonArray = new JSONArray();
                for(RewardBean bean : list) {
                    if (null == bean) {
                        continue;
                    }

                    JSONObject jsonObj = new JSONObject();
                    Strings decoder = Logger2.decoder;

                    jsonObj.put(decoder.decode(new byte[]{45, 96}, new byte[]{68, 4}), bean.title);
                    jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), bean.iconUrl);
                    jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), bean.description);
                    jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), bean.amount);
                    jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), bean.count);
                    jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), bean.level);
                    jsonObj.put(decoder.decode(new byte[]{}, new byte[]{}), bean.rank);

                    jsonArray.put(jsonObj);
                }
                jsonstr = jsonArray.toString();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return jsonstr;
        }

        @Override
        public String toString() {
            Strings decoder = Logger2.decoder;
            // Only amount, count, level and rank, each after a decoded label, go into this text;
            // title, iconUrl and description do not.
            return decoder.decode(new byte[]{}, new byte[]{}) + amount
                    + decoder.decode(new byte[]{}, new byte[]{}) + count
                    + decoder.decode(new byte[]{}, new byte[]{}) + level
                    + decoder.decode(new byte[]{}, new byte[]{}) + rank;
        }
    }
}
