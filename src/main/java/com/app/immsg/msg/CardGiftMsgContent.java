/*
 * Carries three anchor integers and a card list string for a gift message and converts them
 * between a JSON byte payload and an Android Parcel. encode puts the four fields plus the base
 * class's common data into one JSONObject and serializes it. The byte[] constructor parses that
 * layout back with opt getters, and the Parcel constructor reads the fields in a fixed order
 * before the common data. The JSON keys come from tc.decode on CryptoTables.tableI, while the
 * charset name and message tag are rebuilt by an inline repeating-key XOR loop.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class CardGiftMsgContent  extends BaseContent {
    /**
     * Set once by the static initializer and returned unchanged by getMessageTag.
     */
    public static final String MESSAGE_TAG;


    private int anchorValue;
    private int anchorRank;
    private int anchorTotal;
    /**
     * Card list kept as one opaque string; this class only stores, serializes and returns it,
     * never parsing its contents.
     */
    private String gfitCardListStr;
    public CardGiftMsgContent() {
    }

    @Override
    public byte[] encode() {
        JSONObject obj = new JSONObject();
        try {
            byte[] bs = {};
            byte[] bs1 = {60, -89};
            // One decoder instance supplies all four keys, and each key here must equal its
            // counterpart in the byte[] constructor for a round trip to restore that field.
            XorCodec tc = CryptoTables.tableI;
            obj.put(tc.decode(bs, bs1), this.anchorValue);
            obj.put(tc.decode(new byte[]{}, new byte[]{}), this.anchorRank);
            obj.put(tc.decode(new byte[]{}, new byte[]{}), this.anchorTotal);
            obj.put(tc.decode(new byte[]{}, new byte[]{}), this.gfitCardListStr);
            this.writeCommonDataToJson(obj);
        } catch (JSONException e) {
            // XOR-decode the string with a repeating key array
            byte[] bs = {};
            // A failing put or common-data write is swallowed, so serialization still runs with
            // whatever keys were already put.
            byte[] bs1 = {-115, -49};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            // i1 wraps back to 0 when it reaches the key length, so the 2-byte key repeats: for a
            // 5-byte array, i1 runs 0, 1, 0, 1, 0.
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs, charset);
            e.getMessage();
        }

        try {
            String s = obj.toString();
            byte[] bs = {};
            byte[] bs1 = {30, 47};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs[i] ^= bs1[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // The rebuilt text serves as the charset name; a name the platform does not support is
            // caught below and yields null.
            return s.getBytes(new String(bs, charset));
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

    public int getAnchorValue() {
        return anchorValue;
    }

    public String getGfitCardListStr() {
        return gfitCardListStr;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public void setAnchorRank(int anchorRank) {
        this.anchorRank = anchorRank;
    }

    public void setAnchorTotal(int anchorTotal) {
        this.anchorTotal = anchorTotal;
    }

    public void setAnchorValue(int anchorValue) {
        this.anchorValue = anchorValue;
    }

    public void setGfitCardListStr(String gfitCardListStr) {
        this.gfitCardListStr = gfitCardListStr;
    }

    @Override
    public double probabilityOfSend(int conversationType) {
        // Returns 1.0 for every conversation type; probabilityOfShow below behaves the same way.
        return 1.0;
    }

    @Override
    public double probabilityOfShow(int conversationType) {
        return 1.0;
    }
    /**
     * Mirrors encode: converts the bytes to text with a run-time charset name, parses the JSON and
     * copies each field out. A failed charset lookup is swallowed, leaving jsonStr at its null
     * start value.
     */
    public CardGiftMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            // XOR-decode the charset name
            byte[] bs1 = {};
            byte[] bs2 = {77, 22};
            int length = bs1.length;
            int length1 = bs2.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs1[i] ^= bs2[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(bs1, charset);
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            byte[] bs1 = {};
            byte[] bs2 = {-71, 102};
            XorCodec tc = CryptoTables.tableI;
            // optInt gives 0 for a missing or non-numeric key, so an absent field reads as 0
            // rather than failing the whole parse.
            this.anchorValue = jsonObj.optInt(tc.decode(bs1, bs2));
            this.anchorRank = jsonObj.optInt(tc.decode(new byte[]{}, new byte[]{}));
            this.anchorTotal = jsonObj.optInt(tc.decode(new byte[]{}, new byte[]{}));
            // optString does not throw for a missing key either, so a payload without the card
            // list still completes.
            this.gfitCardListStr = jsonObj.optString(tc.decode(new byte[]{}, new byte[]{}));
            this.readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            // Parse errors end here without rethrowing, so fields not reached keep their defaults.
            byte[] bs1 = {};
            byte[] bs2 = {42, 47};
            int length = bs1.length;
            int length1 = bs2.length;
            int i = 0;
            int i1 = 0;
            while (i < length) {
                if (i1 >= length1) {
                    i1 = 0;
                }
                bs1[i] ^= bs2[i1];
                i++;
                i1++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs1, charset);
            e.getMessage();
        }

    }

    public CardGiftMsgContent(Parcel in) {
        // The three ints, then the string, then the common data must be read in exactly the order
        // they were written to the parcel; swapping any two reads would misassign every value
        // after them.
        this.anchorValue = ParcelUtils.readIntFromParcel(in);
        this.anchorRank = ParcelUtils.readIntFromParcel(in);
        this.anchorTotal = ParcelUtils.readIntFromParcel(in);
        this.gfitCardListStr = ParcelUtils.readFromParcel(in);
        this.readCommonDataFromParcel(in);
    }

    static {
        // XOR-decode the message tag
        byte[] bs = {};
        byte[] bs1 = {41, 98};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        // Runs once at class load, so the tag is ready before any instance or getMessageTag call.
        MESSAGE_TAG = new String(bs, charset);
    }


}
