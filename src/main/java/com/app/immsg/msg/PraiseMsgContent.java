/*
 * Carries a praise message: a name, logo, count, color, first flag and id, plus the common data
 * the base class reads and writes. An instance comes from the field constructor, from a Parcel
 * read in a fixed order, or from JSON bytes, and encode writes the same six fields and the common
 * data back as JSON bytes. Every JSON key and charset name is built at run time by XORing a byte
 * array with a short repeating key, either inline or through the shared codec.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import app.crypto.XorCodec;
import app.util.CryptoTables;

import org.json.JSONException;
import org.json.JSONObject;

public class PraiseMsgContent extends BaseContent {
    /**
     * Set once in the static block: each encoded byte is XORed with the key byte at its position
     * modulo the key length, so with a two-byte key bytes 0, 2, 4 use key[0] and bytes 1, 3, 5 use
     * key[1]; the result is read as UTF-8.
     */
    public static final String MESSAGE_TAG;
    static {
        byte[] encoded = {};
        byte[] key = {85, -96};
        int encodedLen = encoded.length;
        int keyLen = key.length; int i = 0, k = 0;
        while(i < encodedLen) {
            if(k >= keyLen) k= 0;
            encoded[i] ^= key[k];
            i++; k++;
        }
        MESSAGE_TAG = new String(encoded, StandardCharsets.UTF_8);
    }
    /**
     * Name and logo start as empty strings, but any constructor or setter can replace them with
     * null; sId has no default.
     */
    private String sMyName = "";
    private String sLogo = "";
    private int ccount;
    private int color;
    private int isFirst;
    private String sId;
    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }


    /**
     * Parcel values are read strictly in sequence, so this order (logo, name, count, color, first,
     * id, then common data) must match the order they were written; swapping two reads shifts
     * every later value.
     */
    public PraiseMsgContent(Parcel in) {
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setCount(ParcelUtils.readIntFromParcel(in));
        setColor(ParcelUtils.readIntFromParcel(in));
        setFirst(ParcelUtils.readIntFromParcel(in));
        setId(ParcelUtils.readFromParcel(in));
        readCommonDataFromParcel(in);
    }


    @Override
    public double probabilityOfSend(int i) {
        if (i > 0) {
            double p = i * 0.0001d;
            if (i < 10000) p /= 4d;
            return p;
        } else return 1.0f;
    }

    @Override
    public double probabilityOfShow(int i) {
        if (i > 0) {
            return 0;
        } else return 1.0f;
    }

    /**
     * Stores the six values as given, nulls included; unlike the other constructors it reads no
     * common data.
     */
    public PraiseMsgContent(String sMyName, String sLogo, int ccount, int color,int isFirst,String sId) {
        this.sMyName = sMyName;
        this.sLogo = sLogo;
        this.ccount = ccount;
        this.color = color;
        this.isFirst = isFirst;
        this.sId = sId;
    }
    public PraiseMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            byte[] encoded = {};
            byte[] key = {127, 20};
            int encodedLen = encoded.length;
            int keyLen = key.length; int i = 0, k = 0;
            while(i < encodedLen) {
                if(k >= keyLen) k= 0;
                encoded[i] ^= key[k];
                i++; k++;
            }
            String charsetName = new String(encoded, StandardCharsets.UTF_8);
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            // optString and optInt never throw for a missing key, falling back to an empty string
            // and 0, so an incomplete payload still yields an object.
            JSONObject jsonObj = new JSONObject(jsonStr);
            byte[] encoded = {};
            byte[] key = {30, 16};
            XorCodec codec = CryptoTables.codec;
            setLogo(jsonObj.optString(codec.decode(encoded, key)));
            setName(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            setCount(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{})));
            setColor(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{})));
            setFirst(jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{})));
            setId(jsonObj.optString(codec.decode(new byte[]{}, new byte[]{})));
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {

            byte[] encoded = {};
            byte[] key = {-96, -82};
            int encodedLen = encoded.length;
            int keyLen = key.length; int i = 0, k = 0;
            while(i < encodedLen) {
                if(k >= keyLen) k= 0;
                encoded[i] ^= key[k];
                i++; k++;
            }
            new String(encoded, StandardCharsets.UTF_8);
            e.getMessage();
        }
    }

    @Override
    public byte[] encode() {
        // With org.json a null value removes the key instead of storing it, so a null name, logo
        // or id is left out of the output.
        JSONObject jsonObj = new JSONObject();
        try {
            byte[] encoded = {};
            byte[] key = {-123, -116};
            XorCodec codec = CryptoTables.codec;
            jsonObj.put(codec.decode(encoded, key), sLogo);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), sMyName);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), ccount);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), color);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), isFirst);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), sId);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            byte[] encoded = {};
            byte[] key = {117, 48};
            int encodedLen = encoded.length;
            int keyLen = key.length; int i = 0, k = 0;
            while(i < encodedLen) {
                if(k >= keyLen) k= 0;
                encoded[i] ^= key[k];
                i++; k++;
            }
            new String(encoded, StandardCharsets.UTF_8);
            e.getMessage();
        }
        try {
            String s = jsonObj.toString();
            byte[] encoded = {};
            byte[] key = {29, -28};
            int encodedLen = encoded.length; int keyLen = key.length; int i = 0, k = 0;
            while(i < encodedLen) {
                if(k >= keyLen) k= 0;
                encoded[i] ^= key[k];
                i++; k++;
            }
            return s.getBytes(new String(encoded, StandardCharsets.UTF_8));
        } catch (UnsupportedEncodingException e) {e.printStackTrace();}
        // Reached only when the decoded charset name is not supported, so callers must handle a
        // null result.
        return null;
    }

    public String getName() {
        return sMyName;
    }

    public String getLogo() {
        return sLogo;
    }

    public String getId() {
        return sId;
    }

    public int getCount() {
        return ccount;
    }

    public void setId(String sId) {
        this.sId=sId;
    }

    public int getColor() {
        return color;
    }

    public int getFirst() {
        return isFirst;
    }

    public void setFirst(int isFirst) {
        this.isFirst=isFirst;
    }

    public void setName(String sname) {
        this.sMyName = sname;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public void setCount(int ccount) {
        this.ccount = ccount;
    }

    public void setColor(int color) {
        this.color = color;
    }


}
