/*
 * Carries a stop notice for a live video (sender name, logo, message text and a stop type code).
 * It converts the notice to and from JSON bytes through encode and the byte-array constructor, and
 * reads it from an Android Parcel. Both readers fill the own fields first and then hand the rest
 * to BaseContent's common-data helpers, and encode writes in the matching order. Keys, the tag and
 * the charset name come from the shared decoder or inline XOR loops. Send and show probabilities
 * are fixed at 1.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import app.crypto.Strings;
import app.util.CryptoTables;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveVideoStopMsgContent extends BaseContent {

    /**
     * Built once in the static block and returned by getMessageTag.
     */
    public static final String MESSAGE_TAG;
    /**
     * The empty-string and 0 defaults remain when JSON parsing fails in the byte-array
     * constructor.
     */
    private String sMyName = "";
    private String sLogo = "";
    private String sMessage = "";
    private int stopType = 0;

    static {
        // repeating-key XOR decode of the tag
        byte[] bs = {};
        byte[] bs1 = {-56, -53};
        int length = bs.length;
        int length1 = bs1.length;
        int i = 0;
        int i1 = 0;
        while (i < length) {
            // Restarts the key index at 0 so the key repeats; with a two-byte key, data bytes 0, 1
            // and 2 use key bytes 0, 1 and 0.
            if (i1 >= length1) {
                i1 = 0;
            }
            bs[i] ^= bs1[i1];
            i++;
            i1++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(bs, charset);
    }


    public LiveVideoStopMsgContent(String sMyName, String sLogo, String sMessage, int stopType) {
        this.sMyName = sMyName;
        this.sLogo = sLogo;
        this.sMessage = sMessage;
        this.stopType = stopType;

    }


    /**
     * Converts the bytes to text with the decoded charset name, then reads logo, name, message and
     * stop type before the shared data. If the charset step fails, jsonStr stays null; a
     * JSONException leaves the defaults of empty strings and 0 in place.
     */
    public LiveVideoStopMsgContent(byte[] bytes) {
        String jsonStr = null;
        try {
            // repeating-key XOR decode of the charset name
            byte[] bs = {};
            byte[] bs1 = {-11,39};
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
            jsonStr = new String(bytes, new String(bs, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            Strings decoder = CryptoTables.decoder;
            // Logo is read first here and written first in encode; the Parcel constructor uses the
            // same order.
            setLogo(jsonObject.optString(decoder.decode(new byte[]{},new byte[]{-128,48})));
            setName(jsonObject.optString(decoder.decode(new byte[]{},new byte[]{})));
            setMessage(jsonObject.optString(decoder.decode(new byte[]{},new byte[]{})));
            setStopType(jsonObject.optInt(decoder.decode(new byte[]{},new byte[]{})));
            // Runs after the own fields, matching writeCommonDataToJson at the end of encode's
            // field writes.
            readCommonDataFromJson(jsonObject);
        } catch (JSONException e) {
            // builds the error text but does not output it
            byte[] bs = {};
            byte[] bs1 = {45,-65};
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
            new String(bs, charset);
            e.getMessage();
        }
    }

    /**
     * The Parcel must hold logo, name, message, stop type and then common data, in that order; any
     * other order would assign values to the wrong fields.
     */
    public LiveVideoStopMsgContent(Parcel in) {
        setLogo(ParcelUtils.readFromParcel(in));
        setName(ParcelUtils.readFromParcel(in));
        setMessage(ParcelUtils.readFromParcel(in));
        setStopType(ParcelUtils.readIntFromParcel(in));
        readCommonDataFromParcel(in);
    }

    @Override
    public double probabilityOfSend(int residueCount) {
        return 1d;
    }

    @Override
    public double probabilityOfShow(int showCount) {
        return 1d;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();
        try {
            Strings decoder = CryptoTables.decoder;
            jsonObject.put(decoder.decode(new byte[]{},new byte[]{99,-124}), sLogo);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), sMyName);
            jsonObject.put(decoder.decode(new byte[]{}, new byte[]{}), sMessage);
            jsonObject.put(decoder.decode(new byte[]{},new byte[]{}), stopType);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            // builds the error text but does not output it
            byte[] bs = {};
            byte[] bs1 = {86, -123};
            int length = bs.length;
            int length1 = bs1.length;
            int i = 0;
            int i1 = 0;
            // Swaps the roles of i and i1 compared with the other loops: i1 walks the data and i
            // walks the key, giving the same repeating-key result.
            while (i1 < length) {
                if (i >= length1) {
                    i = 0;
                }
                bs[i1] ^= bs1[i];
                i1++;
                i++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(bs, charset);
            e.getMessage();
        }

        try {
            // repeating-key XOR decode of the charset name
            byte[] bs = {};
            byte[] bs1 = {-106,-59};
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
            return jsonObject.toString().getBytes(new String(bs, charset));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }


    public String getLogo() {
        return sLogo;
    }

    public String getName() {
        return sMyName;
    }

    public void setLogo(String sLogo) {
        this.sLogo = sLogo;
    }

    public void setName(String sMyName) {
        this.sMyName = sMyName;
    }


    /**
     * Both this getter and setMessage act on sMessage, despite their differently shaped names.
     */
    public String getsMessage() {
        return sMessage;
    }

    public void setMessage(String sMessage) {
        this.sMessage = sMessage;
    }

    /**
     * Returns the stop type code; no range is checked on read or write.
     */
    public int getStopType() {
        return stopType;
    }

    public void setStopType(int stopType) {
        this.stopType = stopType;
    }
}
