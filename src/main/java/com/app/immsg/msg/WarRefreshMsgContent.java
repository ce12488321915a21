/*
 * Represents a refresh chat message with an anchor id, rank, total and a hasCrash flag, and
 * converts it between JSON bytes and an Android Parcel. The byte-array constructor parses the JSON
 * that encode() produces, using the same four keys in the same order. Both then delegate the
 * shared base data to the common read and write helpers. The Parcel constructor reads the four
 * values first and the common data last. The tag and charset names are rebuilt from XORed byte
 * arrays, and the JSON keys come from CryptoTables.tableI.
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

public class WarRefreshMsgContent extends BaseContent {
    /**
     * Computed once in the static block, then shared by all instances through getMessageTag().
     */
    public static final String MESSAGE_TAG;
    private String anchorId;
    private int anchorRank;
    private int anchorTotal;
    private int hasCrash;

    // Decodes the message tag by XOR-ing with a repeating key
    static {
        byte[] key = {-30, 58};
        byte[] data = {};
        int keyIndex = 0;
        int dataCounter = 0;
        int dataLength = data.length;
        // dataCounter moves through the data and keyIndex through the key, and keyIndex wraps to 0
        // at key.length. For example, position 4 is XORed with key[0]. The result overwrites data
        // in place.
        while (dataCounter < dataLength) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[dataCounter] = (byte) (key[keyIndex] ^ data[dataCounter]);
            dataCounter++;
            keyIndex++;
        }
        MESSAGE_TAG = new String(data, StandardCharsets.UTF_8);
    }

    public WarRefreshMsgContent() {
    }

    /**
     * Copies anchorId, anchorRank, anchorTotal and hasCrash into their fields as given, without
     * validation.
     */
    public WarRefreshMsgContent(String anchorId, int anchorRank, int anchorTotal, int hasCrash, String extra1, String extra2, String extra3) {
        this.anchorId = anchorId;
        this.anchorRank = anchorRank;
        this.anchorTotal = anchorTotal;
        this.hasCrash = hasCrash;
    }

    /**
     * Turns the payload into text with a decoded charset name, parses it as JSON, and fills the
     * four fields plus the common data.
     */
    public WarRefreshMsgContent(byte[] bytes) {
        String dataString = null;
        try {
            byte[] key = {72, -109};
            byte[] data = {};
            int keyIndex = 0;
            int dataCounter = 0;
            int dataLength = data.length;
            while (dataCounter < dataLength) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[dataCounter] = (byte) (key[keyIndex] ^ data[dataCounter]);
                dataCounter++;
                keyIndex++;
            }
            String charset = new String(data, StandardCharsets.UTF_8);
            // If the decoded charset name is unsupported, the exception is ignored and dataString
            // remains null.
            dataString = new String(bytes, charset);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject json = new JSONObject(dataString);

            // A missing key makes optString return an empty string and optInt return 0, so absent
            // values never throw.
            anchorId = json.optString(CryptoTables.tableI.decode(new byte[]{}, new byte[]{29, 8}));

            anchorRank = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            anchorTotal = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            hasCrash = json.optInt(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}));
            readCommonDataFromJson(json);
        } catch (JSONException e) {
            // Reached when the text cannot be parsed. No field has been assigned at that point, so
            // anchorId stays null and the ints stay 0.
            byte[] key = {-18, 118};
            byte[] data = {};
            int keyIndex = 0;
            int dataCounter = 0;
            int dataLength = data.length;
            while (dataCounter < dataLength) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[dataCounter] = (byte) (key[keyIndex] ^ data[dataCounter]);
                dataCounter++;
                keyIndex++;
            }
            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    /**
     * Reads one string and three ints, then the common data. The Parcel must have been written in
     * exactly this order.
     */
    public WarRefreshMsgContent(Parcel source) {
        anchorId = ParcelUtils.readFromParcel(source);
        anchorRank = ParcelUtils.readIntFromParcel(source);
        anchorTotal = ParcelUtils.readIntFromParcel(source);
        hasCrash = ParcelUtils.readIntFromParcel(source);
        readCommonDataFromParcel(source);
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            // The keys match the ones the byte-array constructor reads, in the same order, so the
            // two stay in step.
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{5, -125}), anchorId);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), anchorRank);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), anchorTotal);
            json.put(CryptoTables.tableI.decode(new byte[]{}, new byte[]{}), hasCrash);
            writeCommonDataToJson(json);
        } catch (JSONException e) {
            // A failed put keeps the earlier keys in json, and serialization below still runs on
            // that partial object.
            byte[] key = {-45, -55};
            byte[] data = {};
            int keyIndex = 0;
            int dataCounter = 0;
            int dataLength = data.length;
            while (dataCounter < dataLength) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[dataCounter] = (byte) (key[keyIndex] ^ data[dataCounter]);
                dataCounter++;
                keyIndex++;
            }
            new String(data, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            byte[] key = {22, -27};
            byte[] data = {};
            int keyIndex = 0;
            int dataCounter = 0;
            int dataLength = data.length;
            while (dataCounter < dataLength) {
                if (keyIndex >= key.length) {
                    keyIndex = 0;
                }
                data[dataCounter] = (byte) (key[keyIndex] ^ data[dataCounter]);
                dataCounter++;
                keyIndex++;
            }
            // Encodes the JSON text with a charset name rebuilt from bytes. If the name is
            // unsupported, the method returns null.
            return json.toString().getBytes(new String(data, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAnchorId() {
        return anchorId;
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public int getAnchorTotal() {
        return anchorTotal;
    }

    public int getHasCrash() {
        return hasCrash;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfSend(int duration) {
        return 1.0d;
    }

    @Override
    public double probabilityOfShow(int duration) {
        return 1.0d;
    }

}
