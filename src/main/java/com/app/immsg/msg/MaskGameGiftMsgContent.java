/*
 * Carries a user id sUid, five integers (curLife, curLevel, anchorRank, anchorTotal,
 * anchorTotalLife) and a star's id, name and logo, and converts them to and from a JSON byte
 * payload and an Android Parcel. The byte-array constructor turns the payload into text using a
 * charset name built at runtime, parses it, assigns the fields directly, and then lets BaseContent
 * read its shared keys. encode writes the same fields plus the shared data and returns the JSON
 * text as bytes. Apart from setAnchorTotalLife, no setter exists, so the values are fixed by
 * whichever constructor built the instance.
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

public class MaskGameGiftMsgContent extends BaseContent {
    private String sUid;
    private int curLife;
    private int curLevel;
    private int anchorRank;
    private int anchorTotal;
    private int anchorTotalLife;
    private String starId;
    private String starName;
    private String starLogo;

    public static final String MESSAGE_TAG;

    static {
        // XOR-decode the obfuscated tag with a repeating key
        byte[] encoded = {};
        byte[] key = {-67, -40};
        int length = encoded.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            // The key index wraps to 0 once it reaches keyLength, so byte i is XORed with key[i %
            // 2]. Byte 4, for example, uses key[0].
            if (k >= keyLength) {
                k = 0;
            }
            encoded[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(encoded, charset);
    }

    /**
     * Leaves the String fields null and the ints 0. Only the byte-array and Parcel constructors
     * fill them.
     */
    public MaskGameGiftMsgContent() {
    }

    public MaskGameGiftMsgContent(byte[] data) {
        // Starts as null and stays null if the charset lookup below throws, because that catch
        // block is empty.
        String jsonStr = null;
        try {
            byte[] encoded = {};
            byte[] key = {-117, 34};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(encoded, charset);
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
        }
        try {
            // A parse failure jumps to the catch before any assignment, so the fields keep their
            // defaults: null strings and zero ints.
            JSONObject jsonObj = new JSONObject(jsonStr);
            XorCodec codec = CryptoTables.codec;

            // optString gives an empty string for an absent key, so strings decoded here come out
            // as "" even when the no-argument constructor would have left them null.
            sUid = jsonObj.optString(codec.decode(new byte[]{}, new byte[]{-56, 100}));
            curLife = jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            // The explicit fallback of 0 matches what plain optInt uses on the neighbouring keys.
            // A missing or non-numeric level therefore reads as 0, like the others.
            curLevel = jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}),0);
            anchorRank = jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            anchorTotal = jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            anchorTotalLife = jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}));
            starId = jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            starName = jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            starLogo = jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}));

            // Called after this class's keys, on the same parsed object, so BaseContent picks up
            // its shared fields from the same payload.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {80, -48};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();

        try {
            XorCodec codec = CryptoTables.codec;
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{67, 7}),sUid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),curLife);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),curLevel);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),anchorRank);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),anchorTotal);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),anchorTotalLife);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),starId);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),starName);
            // JSONObject.put with a null value stores no mapping, so a String still null from the
            // no-argument constructor is left out of the payload.
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}),starLogo);

            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {19, -102};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(encoded, charset);
            e.getMessage();
        }

        try {
            String json = jsonObj.toString();
            byte[] encoded = {};
            byte[] key = {47, -43};
            int length = encoded.length;
            int keyLength = key.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                encoded[i] ^= key[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // If the charset named by the loop is unknown, getBytes throws, the trace is printed,
            // and encode returns null.
            return json.getBytes(new String(encoded, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public double probabilityOfSend(int opportunity) {
        return 1;
    }

    @Override
    public double probabilityOfShow(int occasion) {
        return 1;
    }

    public int getCurLife() {
        return curLife;
    }

    public int getAnchorRank() {
        return anchorRank;
    }

    public String getStarId() {
        return starId;
    }

    public String getStarName() {
        return starName;
    }

    public String getStarLogo() {
        return starLogo;
    }

    public String getsUid() {
        return sUid;
    }

    public int getAnchorTotal() {
        return anchorTotal;
    }

    public int getAnchorTotalLife() {
        return anchorTotalLife;
    }

    /**
     * This is the only setter, so anchorTotalLife is the one value that can change after
     * construction.
     */
    public void setAnchorTotalLife(int anchorTotalLife) {
        this.anchorTotalLife = anchorTotalLife;
    }

    public int getCurLevel() {
        return curLevel;
    }

    /**
     * Reads by position: sUid, the five ints in declaration order, the three star strings, then
     * the base common data. A writer using a different order would shift every later value.
     */
    public MaskGameGiftMsgContent(Parcel in) {
        sUid = ParcelUtils.readFromParcel(in);
        curLife = ParcelUtils.readIntFromParcel(in);
        curLevel = ParcelUtils.readIntFromParcel(in);
        anchorRank = ParcelUtils.readIntFromParcel(in);
        anchorTotal = ParcelUtils.readIntFromParcel(in);
        anchorTotalLife = ParcelUtils.readIntFromParcel(in);
        starId = ParcelUtils.readFromParcel(in);
        starName = ParcelUtils.readFromParcel(in);
        starLogo = ParcelUtils.readFromParcel(in);
        readCommonDataFromParcel(in);
    }
}
