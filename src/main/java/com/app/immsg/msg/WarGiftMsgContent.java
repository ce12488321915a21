/*
 * Holds a gift-event chat message with a sender id, life, level, gold figures, gift type, anchor
 * rank and total, and star details, and converts it between JSON bytes and a Parcel. The
 * byte-array constructor parses the JSON, and encode() writes the same eleven keys in the same
 * order. The Parcel constructor reads the eleven values in that same order before the common base
 * data. There is no field-taking constructor, so an instance is either empty or filled from bytes
 * or a Parcel. The tag, the charset names and the JSON keys are all rebuilt from XORed byte arrays
 * or CryptoTables.tableI at run time.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class WarGiftMsgContent extends BaseContent {
    /**
     * Set once by the static block and returned by getMessageTag(), so every instance reports the
     * same tag.
     */
    public static final String MESSAGE_TAG;

    private int anchorRank;
    private int anchorTotal;
    private int curLevel;
    private int curLife;
    private int giftType;
    private int myGold;
    private String starId;
    private String starLogo;
    private String starName;
    private String sUid;
    private int topOneGold;
    
    // Decodes the message tag by XOR-ing with a repeating key
    static {
        byte[] key = {46, -5};
        byte[] data = {};
        // i walks the data while j walks the key; j resets to 0 at key.length. With two key bytes,
        // data[3] is XORed with key[1]. The array is changed in place.
        for (int i = 0, j = 0; i < data.length; i++, j++) {
            if (j >= key.length) {
                j = 0;
            }
            data[i] = (byte) (key[j] ^ data[i]);
        }
        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public WarGiftMsgContent() {
    }

    /**
     * Converts the payload bytes to text using a decoded charset name, parses that text as JSON,
     * and copies the eleven values and the common data into fields.
     */
    public WarGiftMsgContent(byte[] bytes) {
        String dataString = null;
        try {
            byte[] key = {-39, -109};
            byte[] data = {};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] = (byte) (key[j] ^ data[i]);
            }
            String charset = new String(data, StandardCharsets.UTF_8);
            // An unsupported charset is swallowed, leaving dataString null for the parse below.
            dataString = new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(dataString);

            // Keys come from CryptoTables.tableI.decode. A missing string key yields an empty
            // string, and a missing int key yields 0.
            sUid = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{91, -57}));
            curLife = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            // The explicit default of 0 matches what the one-argument optInt already returns, so
            // these four ints behave the same as the others when their key is absent.
            curLevel = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
            topOneGold = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
            myGold = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
            giftType = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), 0);
            anchorRank = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            anchorTotal = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            starId = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            starName = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            starLogo = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            // Only the JSONObject constructor throws here, so on malformed text no field is
            // assigned and all keep their defaults: null strings and 0 ints.
            byte[] key = {-35, -95};
            byte[] data = {};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] = (byte) (key[j] ^ data[i]);
            }
            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * The read order fixes the wire layout: one string, seven ints, three strings, then the common
     * data. Any writer must match it value for value.
     */
    public WarGiftMsgContent(Parcel source) {
        sUid = ParcelUtils.readFromParcel(source);
        curLife = ParcelUtils.readIntFromParcel(source);
        curLevel = ParcelUtils.readIntFromParcel(source);
        topOneGold = ParcelUtils.readIntFromParcel(source);
        myGold = ParcelUtils.readIntFromParcel(source);
        giftType = ParcelUtils.readIntFromParcel(source);
        anchorRank = ParcelUtils.readIntFromParcel(source);
        anchorTotal = ParcelUtils.readIntFromParcel(source);
        starId = ParcelUtils.readFromParcel(source);
        starName = ParcelUtils.readFromParcel(source);
        starLogo = ParcelUtils.readFromParcel(source);
        readCommonDataFromParcel(source);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // The keys are written in the same order as the byte-array constructor reads them,
            // which keeps encode() and that constructor symmetrical.
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{-8, -120}), sUid);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), curLife);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), curLevel);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), topOneGold);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), myGold);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), giftType);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), anchorRank);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), anchorTotal);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), starId);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), starName);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), starLogo);
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            // A failed put leaves json with the keys added before it, and that partial object is
            // still serialized below.
            byte[] key = {4, -12};
            byte[] data = {};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] = (byte) (key[j] ^ data[i]);
            }
            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            byte[] key = {-67, 105};
            byte[] data = {};
            for (int i = 0, j = 0; i < data.length; i++, j++) {
                if (j >= key.length) {
                    j = 0;
                }
                data[i] = (byte) (key[j] ^ data[i]);
            }
            // Serializes with a charset name rebuilt from bytes. An unsupported name prints the
            // stack trace and yields null instead of a payload.
            return json.toString().getBytes(new String(data, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public int getAnchorTotal() {
        return anchorTotal;
    }

    public int getCurLevel() {
        return curLevel;
    }

    public int getCurLife() {
        return curLife;
    }

    public int getGiftType() {
        return giftType;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public int getMyGold() {
        return myGold;
    }

    public String getStarId() {
        return starId;
    }

    public String getStarLogo() {
        return starLogo;
    }

    public String getStarName() {
        return starName;
    }

    public int getTopOneGold() {
        return topOneGold;
    }

    /**
     * The getter name keeps the field's lowercase s followed by the capital U.
     */
    public String getsUid() {
        return sUid;
    }

    @Override
    public double probabilityOfSend(int index) {
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int index) {
        return 1.0d;
    }

}
