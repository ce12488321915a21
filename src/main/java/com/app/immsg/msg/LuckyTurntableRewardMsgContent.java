/*
 * Carries a single profit string for a reward message and converts it between JSON text, bytes and
 * a Parcel. The byte[] and String constructors parse JSON and store profit through setProfit,
 * while encode and buildJson go the other way and write profit under a key name. Every key name,
 * the charset used for bytes and MESSAGE_TAG are built at run time by XORing a byte array with a
 * two-byte repeating key and reading the result as UTF-8. probabilityOfSend and probabilityOfShow
 * return 1 only for counts of zero or below.
 */
package com.app.immsg.msg;

import android.annotation.SuppressLint;
import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ParcelCreator")
public class LuckyTurntableRewardMsgContent extends BaseContent {

    private String profit;

    public static final String MESSAGE_TAG;

    // XOR-decode the tag bytes with the repeating key
    static {
        byte[] data = {};
        byte[] key = {22, -51};
        int keyPos = 0;
        for (int pos = 0; pos < data.length; pos++, keyPos++) {
            if (keyPos >= key.length) {
                keyPos = 0;
            }
            data[pos] ^= key[keyPos];
        }
        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    /**
     * The bytes are first turned into text using a charset whose name is itself XOR-decoded. An
     * unsupported charset name raises UnsupportedEncodingException, which is caught together with
     * bad JSON and printed, leaving profit null.
     */
    public LuckyTurntableRewardMsgContent(byte[] content) {
        super();
        try {
            byte[] charsetData = {};
            byte[] charsetKey = {37, -119};
            int charsetKeyPos = 0;
            for (int pos = 0; pos < charsetData.length; pos++, charsetKeyPos++) {
                if (charsetKeyPos >= charsetKey.length) {
                    charsetKeyPos = 0;
                }
                charsetData[pos] ^= charsetKey[charsetKeyPos];
            }
            String charsetName = new String(charsetData, StandardCharsets.UTF_8);
            // The bytes must be decoded with charsetName before parsing, because JSONObject takes
            // only text.
            JSONObject object = new JSONObject(new String(content, charsetName));
            byte[] nameData = {};
            byte[] nameKey = {48, 78};
            int nameKeyPos = 0;
            for (int pos = 0; pos < nameData.length; pos++, nameKeyPos++) {
                if (nameKeyPos >= nameKey.length) {
                    nameKeyPos = 0;
                }
                nameData[pos] ^= nameKey[nameKeyPos];
            }
            setProfit(object.optString(new String(nameData, StandardCharsets.UTF_8)));
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads exactly one string, so the Parcel's next string must be the profit value.
     * readFromParcel does the same for an existing object.
     */
    public LuckyTurntableRewardMsgContent(Parcel source) {
        profit = source.readString();
    }

    /**
     * On invalid JSON the catch block does not set profit, so it stays null, but the object is
     * still built.
     */
    public LuckyTurntableRewardMsgContent(String content) {
        super();
        try {
            JSONObject object = new JSONObject(content);
            byte[] data = {};
            byte[] key = {-95, -105};
            int keyPos = 0;
            for (int pos = 0; pos < data.length; pos++, keyPos++) {
                if (keyPos >= key.length) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
            }
            setProfit(object.optString(new String(data, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {122, 2};
            int keyPos = 0;
            for (int pos = 0; pos < data.length; pos++, keyPos++) {
                if (keyPos >= key.length) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
            }
            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    public LuckyTurntableRewardMsgContent() {
    }

    @Override
    public double probabilityOfSend(int freeTimes) {
        if (freeTimes > 0)
            return 0;
        return 1;
    }

    @Override
    public double probabilityOfShow(int howManyTimes) {
        if (howManyTimes > 0)
            return 0;
        return 1;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public byte[] encode() {
        JSONObject object = new JSONObject();
        try {
            byte[] nameData = {};
            byte[] nameKey = {72, 105};
            int nameKeyPos = 0;
            for (int pos = 0; pos < nameData.length; pos++, nameKeyPos++) {
                if (nameKeyPos >= nameKey.length) {
                    nameKeyPos = 0;
                }
                nameData[pos] ^= nameKey[nameKeyPos];
            }
            object.put(new String(nameData, StandardCharsets.UTF_8), getProfit());
            String json = object.toString();
            byte[] charsetData = {};
            byte[] charsetKey = {49, -96};
            int charsetKeyPos = 0;
            for (int pos = 0; pos < charsetData.length; pos++, charsetKeyPos++) {
                if (charsetKeyPos >= charsetKey.length) {
                    charsetKeyPos = 0;
                }
                charsetData[pos] ^= charsetKey[charsetKeyPos];
            }
            return json.getBytes(new String(charsetData, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException | JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Produces the same one-entry JSON as encode, but as a String, using a key name decoded from
     * its own byte arrays. On JSONException it returns null instead of text.
     */
    public String buildJson() {
        try {
            JSONObject object = new JSONObject();
            byte[] data = {};
            byte[] key = {-4, 95};
            int keyPos = 0;
            for (int pos = 0; pos < data.length; pos++, keyPos++) {
                if (keyPos >= key.length) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
            }
            object.put(new String(data, StandardCharsets.UTF_8), getProfit());
            return object.toString();
        } catch (JSONException e) {
            byte[] data = {};
            byte[] key = {47, -107};
            int keyPos = 0;
            for (int pos = 0; pos < data.length; pos++, keyPos++) {
                if (keyPos >= key.length) {
                    keyPos = 0;
                }
                data[pos] ^= key[keyPos];
            }
            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
            return null;
        }
    }

    public void readFromParcel(Parcel source) {
        profit = source.readString();
    }


}
