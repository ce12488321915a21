/*
 * Carries one chat message about an anchor's animation state and moves it between three forms:
 * plain fields, a JSON byte payload and an Android Parcel. The byte-array constructor and encode()
 * mirror each other, reading and writing the same seven values in the same order. Both then hand
 * the base-class fields to readCommonDataFromJson or writeCommonDataToJson. The Parcel constructor
 * reads the same seven values in a fixed order before readCommonDataFromParcel. The message tag,
 * the payload charset name and every JSON key are rebuilt at run time from byte arrays rather than
 * written as string literals.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat.util.ChatUtils;

public class WarAnimMsgContent extends BaseContent {
    /**
     * Assigned exactly once in the static block below, and handed out unchanged by
     * getMessageTag().
     */
    public static final String MESSAGE_TAG;
    private String anchorId;
    private String anchorLogo;
    private String anchorName;
    private int anchorTribe;
    private int animType;
    private int curLife;
    private int negativeNum;
    
    public static final int ANIM_POSITIVE = 0;
    public static final int ANIM_NEGATIVE = 1;
    
    // Decodes the message tag by XOR-ing with a repeating key
    static {
        byte[] bytes = {};
        byte[] key = {-105, -12};
        int index = 0;
        int keyIndex = 0;
        int length = bytes.length;
        // Each byte is XORed in place with key[keyIndex], and keyIndex wraps to 0 on reaching
        // key.length. With this two-byte key, positions 0, 2 and 4 use key[0], and positions 1, 3
        // and 5 use key[1].
        while (index < length) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            bytes[index] = (byte) (key[keyIndex] ^ bytes[index]);
            index++;
            keyIndex++;
        }
        // Decoding with an explicit UTF-8 charset keeps the tag identical whatever the device's
        // default charset is.
        MESSAGE_TAG = new String(bytes, StandardCharsets.UTF_8);
    }

    public WarAnimMsgContent() {
    }

    /**
     * Stores each argument as given, with no null or range checks, so encode() later writes
     * exactly these values.
     */
    public WarAnimMsgContent(String anchorId, String anchorName, String anchorLogo, int curLife, int negativeNum, int anchorTribe, int animType) {
        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.anchorLogo = anchorLogo;
        this.curLife = curLife;
        this.negativeNum = negativeNum;
        this.anchorTribe = anchorTribe;
        this.animType = animType;
    }

    /**
     * Builds the message from a received payload: it turns the bytes into text, parses the text as
     * JSON, then fills the fields and the common base data.
     */
    public WarAnimMsgContent(byte[] bytes) {
        String jsonString = null;
        try {
            // Decodes the charset name used for the payload
            byte[] keyBytes = {};
            byte[] key = {69, -13};
            int keyIndex = 0;
            int index = 0;
            int length = keyBytes.length;
            while (index < length) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                keyBytes[index] = (byte) (key[keyIndex] ^ keyBytes[index]);
                index++;
                keyIndex++;
            }
            // The charset name is rebuilt with the same wrapping XOR loop. If the platform rejects
            // that name, the exception is swallowed and jsonString stays null.
            jsonString = new String(bytes, new String(keyBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(jsonString);

            byte[] decryptedKey = {};
            byte[] key = {-127, 52};
            // Each key comes from decoderB.decode(data, key). optString gives an empty string and
            // optInt gives 0 when a key is absent, so a payload with missing keys still builds a
            // message instead of throwing.
            anchorId = json.optString(ChatUtils.decoderB.decode(decryptedKey, key));
            anchorName = json.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            anchorLogo = json.optString(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            curLife = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            negativeNum = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            anchorTribe = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            animType = json.optInt(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}));
            // Read after the class's own fields and from the same JSONObject, so the common data
            // must sit in that object alongside them.
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            // Only the JSONObject constructor can throw here, so a malformed payload leaves every
            // field at its Java default: null for the strings, 0 for the ints.
            byte[] errorKeyBytes = {};
            byte[] errorKey = {98, -115};
            int errorKeyIndex = 0;
            int errorIndex = 0;
            int errorLength = errorKeyBytes.length;
            while (errorIndex < errorLength) {
                if (errorKeyIndex >= errorKey.length) {
                    errorKeyIndex = 0;
                }
                errorKeyBytes[errorIndex] = (byte) (errorKey[errorKeyIndex] ^ errorKeyBytes[errorIndex]);
                errorIndex++;
                errorKeyIndex++;
            }
            new String(errorKeyBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Reads in a fixed order: three strings, then four ints, then the common data. Whatever writes
     * the Parcel must write the values in this same order, or each value lands in the wrong field.
     */
    public WarAnimMsgContent(Parcel parcel) {
        anchorId = ParcelUtils.readFromParcel(parcel);
        anchorName = ParcelUtils.readFromParcel(parcel);
        anchorLogo = ParcelUtils.readFromParcel(parcel);
        curLife = ParcelUtils.readIntFromParcel(parcel);
        negativeNum = ParcelUtils.readIntFromParcel(parcel);
        anchorTribe = ParcelUtils.readIntFromParcel(parcel);
        animType = ParcelUtils.readIntFromParcel(parcel);
        readCommonDataFromParcel(parcel);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            byte[] key1 = {};
            byte[] key2 = {-27, -106};
            // Keys are put in the same field order that the byte-array constructor reads them, so
            // a round trip through encode() and that constructor gives back the same values.
            json.put(ChatUtils.decoderB.decode(key1, key2), anchorId);
            json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), anchorName);
            json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), anchorLogo);
            json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), curLife);
            json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), negativeNum);
            json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), anchorTribe);
            json.put(ChatUtils.decoderB.decode(new byte[]{}, new byte[]{}), animType);
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            // If a put throws, the keys already added stay in json and encoding goes on with that
            // partial object.
            byte[] errorKeyBytes = {};
            byte[] errorKey = {5, -39};
            int errorKeyIndex = 0;
            int errorIndex = 0;
            int errorLength = errorKeyBytes.length;
            while (errorIndex < errorLength) {
                if (errorKeyIndex >= errorKey.length) {
                    errorKeyIndex = 0;
                }
                errorKeyBytes[errorIndex] = (byte) (errorKey[errorKeyIndex] ^ errorKeyBytes[errorIndex]);
                errorIndex++;
                errorKeyIndex++;
            }
            new String(errorKeyBytes, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            byte[] jsonBytes = {};
            byte[] jsonKey = {-42, 66};
            int jsonKeyIndex = 0;
            int jsonIndex = 0;
            int jsonLength = jsonBytes.length;
            while (jsonIndex < jsonLength) {
                if (jsonKeyIndex >= jsonKey.length) {
                    jsonKeyIndex = 0;
                }
                jsonBytes[jsonIndex] = (byte) (jsonKey[jsonKeyIndex] ^ jsonBytes[jsonIndex]);
                jsonIndex++;
                jsonKeyIndex++;
            }
            // The JSON text is turned into bytes with a charset name rebuilt by the XOR loop. An
            // unsupported name makes encode() print the stack trace and return null, so callers
            // must handle a null payload.
            return json.toString().getBytes(new String(jsonBytes, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAnchorId() {
        return anchorId;
    }

    public String getAnchorLogo() {
        return anchorLogo;
    }

    public String getAnchorName() {
        return anchorName;
    }

    public int getAnchorTribe() {
        return anchorTribe;
    }

    public int getAnimType() {
        return animType;
    }

    public int getCurLife() {
        return curLife;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public int getNegativeNum() {
        return negativeNum;
    }

    /**
     * Returns 1.0 for every messageType, so the argument has no effect on the result.
     */
    @Override
    public double probabilityOfSend(int messageType) {
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int messageType) {
        return 1.0d;
    }
}
