/*
 * Holds a card message with a title, a total diamond value, a dialog background URL and two titled
 * lists of label/value/detail entries. There are three ways to build one: a Parcel constructor
 * that reads fields in a fixed order, a byte constructor that decodes the text and parses JSON,
 * and an empty constructor. encode writes the fields back to JSON bytes. JSON keys come from
 * CardStrings.codec or from local XOR loops with two-byte masks. The base class adds its common
 * data last in the parcel, JSON read and JSON write paths, and both probability methods return 0.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import codec.StringCodec;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import strings.CardStrings;

public class ConstelCardMsgContent extends BaseContent {
    /**
     * getMessageTag returns this tag, which the static block below builds once when the class
     * loads.
     */
    public static final String MESSAGE_TAG;
    /**
     * The JSON path reads this with optInt, so a missing or non-numeric value leaves 0.
     */
    public int diamondTotalValue;
    public String title_text;
    public String dialog_bg_url;
    public String common_text;
    /**
     * The JSON constructor always assigns a new list, which may be empty; after the empty
     * constructor it stays null, and encode accepts that.
     */
    public java.util.List<CardEntry> common_list;
    public String extra_text;
    public java.util.List<CardEntry> extra_list;

    static {
        // XOR-decode the obfuscated message tag
        byte[] tagBytes = {};
        byte[] tagKey = {-14, 14};
        // k goes back to 0 when it reaches the mask length, so the two mask bytes alternate: 0, 1,
        // 0, 1 and so on.
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagKey.length) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    /**
     * Parcel reads are positional, so this sequence (title, diamond value, URL, common text,
     * common list, extra text, extra list, then common data) must match the order in which the
     * parcel was written.
     */
    public ConstelCardMsgContent(Parcel parcel) {
        this.title_text = ParcelUtils.readFromParcel(parcel);
        this.diamondTotalValue = ParcelUtils.readIntFromParcel(parcel);
        this.dialog_bg_url = ParcelUtils.readFromParcel(parcel);
        this.common_text = ParcelUtils.readFromParcel(parcel);
        this.common_list = ParcelUtils.readListFromParcel(parcel, CardEntry.class);
        this.extra_text = ParcelUtils.readFromParcel(parcel);
        this.extra_list = ParcelUtils.readListFromParcel(parcel, CardEntry.class);
        readCommonDataFromParcel(parcel);
    }

    /**
     * Leaves every string and list null and diamondTotalValue at 0 until the caller sets them.
     */
    public ConstelCardMsgContent() {
    }

    public ConstelCardMsgContent(byte[] jsoBytes) {
        String jsonStr = null;
        try {
            byte[] charsetBytes = {};
            byte[] charsetKey = {-37, 69};
            for (int i = 0, k = 0; i < 5; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
            }
            // The charset name is built by the XOR loop above; if it is rejected, the exception is
            // ignored and jsonStr stays null.
            jsonStr = new String(jsoBytes, new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException ignored) {
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            StringCodec codec = CardStrings.codec;
            // optString returns an empty string, not null, for a missing key, so absent text
            // fields end up empty.
            title_text = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{-78, 27}));
            diamondTotalValue = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}));
            dialog_bg_url = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            common_text = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
            List<CardEntry> commonList = new ArrayList<>();
            JSONArray commonListOBJ = jsonObject.optJSONArray(codec.decode(new byte[]{}, new byte[]{}));
            // If the key is missing or its value is not an array, the list stays empty rather than
            // null.
            if (commonListOBJ != null) {
                for (int i = 0; i < commonListOBJ.length(); i++) {
                    // getJSONObject throws if an element is not an object, which jumps to the
                    // catch below and leaves every later field at its default.
                    JSONObject entryOBJ = commonListOBJ.getJSONObject(i);
                    CardEntry entry = new CardEntry();
                    StringCodec entryCodec = CardStrings.codec;
                    entry.label = entryOBJ.optString(entryCodec.decode(new byte[]{}, new byte[]{111, -20}));
                    entry.value = entryOBJ.optString(entryCodec.decode(new byte[]{}, new byte[]{}));
                    entry.detail = entryOBJ.optString(entryCodec.decode(new byte[]{}, new byte[]{}));
                    commonList.add(entry);
                }
            }
            common_list = commonList;

            byte[] extraTextKeyBytes = {};
            byte[] extraTextMask = {-23, 119};
            for (int i = 0, k = 0; i < 10; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                extraTextKeyBytes[i] ^= extraTextMask[k];
            }
            // Unlike the fields above, extra_text and extra_list take their keys from local XOR
            // loops rather than from the codec.
            extra_text = jsonObject.optString(new String(extraTextKeyBytes, StandardCharsets.UTF_8));
            List<CardEntry> extraList = new ArrayList<>();
            byte[] extraListKeyBytes = {};
            byte[] extraListMask = {-29, -23};
            for (int i = 0, k = 0; i < 10; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                extraListKeyBytes[i] ^= extraListMask[k];
            }
            JSONArray extraListOBJ = jsonObject.optJSONArray(new String(extraListKeyBytes, StandardCharsets.UTF_8));
            if (extraListOBJ != null) {
                for (int i = 0; i < extraListOBJ.length(); i++) {
                    JSONObject entryOBJ = extraListOBJ.getJSONObject(i);
                    CardEntry entry = new CardEntry();
                    StringCodec entryCodec = CardStrings.codec;
                    entry.label = entryOBJ.optString(entryCodec.decode(new byte[]{}, new byte[]{-48, 1}));
                    entry.value = entryOBJ.optString(entryCodec.decode(new byte[]{}, new byte[]{}));
                    entry.detail = entryOBJ.optString(entryCodec.decode(new byte[]{}, new byte[]{}));
                    extraList.add(entry);
                }
            }
            extra_list = extraList;
            // Base-class common data is read only if every earlier step parsed without throwing.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            byte[] logBytes = {};
            byte[] logKey = {43, 31};
            for (int i = 0, k = 0; i < 13; i++, k++) {
                if (k >= 2) {
                    k = 0;
                }
                logBytes[i] ^= logKey[k];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            StringCodec codec = CardStrings.codec;
            json.put(codec.decode(new byte[]{}, new byte[]{112, -107}), this.title_text);
            json.put(codec.decode(new byte[]{}, new byte[]{}), this.diamondTotalValue);
            json.put(codec.decode(new byte[]{}, new byte[]{}), this.dialog_bg_url);
            json.put(codec.decode(new byte[]{}, new byte[]{}), this.common_text);
            JSONArray commonListOBJ = new JSONArray();
            // A null list is written as an empty JSON array, so the array key is still written.
            if (this.common_list != null) {
                for (CardEntry item : this.common_list) {
                    JSONObject itemOBJ = new JSONObject();
                    StringCodec itemCodec = CardStrings.codec;
                    itemOBJ.put(itemCodec.decode(new byte[]{}, new byte[]{81, -12}), item.label);
                    itemOBJ.put(itemCodec.decode(new byte[]{}, new byte[]{}), item.value);
                    itemOBJ.put(itemCodec.decode(new byte[]{}, new byte[]{}), item.detail);
                    commonListOBJ.put(itemOBJ);
                }
            }
            byte[] commonListKeyBytes = {};
            byte[] commonListMask = {117, -111};
            for (int i = 0, k = 0; i < commonListKeyBytes.length; i++, k++) {
                if (k >= commonListMask.length) {
                    k = 0;
                }
                commonListKeyBytes[i] ^= commonListMask[k];
            }
            json.put(new String(commonListKeyBytes, StandardCharsets.UTF_8), commonListOBJ);
            byte[] extraTextKeyBytes = {};
            byte[] extraTextMask = {100, 99};
            for (int i = 0, k = 0; i < extraTextKeyBytes.length; i++, k++) {
                if (k >= extraTextMask.length) {
                    k = 0;
                }
                extraTextKeyBytes[i] ^= extraTextMask[k];
            }
            json.put(new String(extraTextKeyBytes, StandardCharsets.UTF_8), this.extra_text);
            JSONArray extraListOBJ = new JSONArray();
            if (this.extra_list != null) {
                for (CardEntry item : this.extra_list) {
                    JSONObject itemOBJ = new JSONObject();
                    StringCodec itemCodec = CardStrings.codec;
                    itemOBJ.put(itemCodec.decode(new byte[]{}, new byte[]{73, 98}), item.label);
                    itemOBJ.put(itemCodec.decode(new byte[]{}, new byte[]{}), item.value);
                    itemOBJ.put(itemCodec.decode(new byte[]{}, new byte[]{}), item.detail);
                    extraListOBJ.put(itemOBJ);
                }
            }
            byte[] extraListKeyBytes = {};
            byte[] extraListMask = {-113, 14};
            for (int i = 0, k = 0; i < extraListKeyBytes.length; i++, k++) {
                if (k >= extraListMask.length) {
                    k = 0;
                }
                extraListKeyBytes[i] ^= extraListMask[k];
            }
            json.put(new String(extraListKeyBytes, StandardCharsets.UTF_8), extraListOBJ);
            // Common data is added after the card fields; a JSONException before this point skips
            // it, but the keys already put are still serialized below.
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            byte[] logBytes = {};
            byte[] logKey = {46, -101};
            for (int i = 0, k = 0; i < logBytes.length; i++, k++) {
                if (k >= logKey.length) {
                    k = 0;
                }
                logBytes[i] ^= logKey[k];
            }
            new String(logBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }

        byte[] data = null;
        try {
            String jsonStr = json.toString();
            byte[] charsetBytes = {};
            byte[] charsetKey = {10, -49};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetKey.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
            }
            // If the XOR-built charset name is unsupported, data stays null and encode returns
            // null.
            data = jsonStr.getBytes(new String(charsetBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return data;
    }

    @Override
    public java.lang.String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfSend(int count) {
        // Both probabilities are fixed at 0 for any count.
        return 0;
    }

    @Override
    public double probabilityOfShow(int count) {
        return 0;
    }

    /**
     * Holds one list row; each of its three fields is stored under its own key inside a list
     * element.
     */
    public static class CardEntry {
        public String label;
        public String value;
        public String detail;
    }
}
