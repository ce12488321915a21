/*
 * Carries a host id and a diamond count as a chat message payload, converting it to and from JSON
 * bytes for sending and reading it from an Android Parcel. The byte-array constructor parses JSON
 * into the two fields and then hands the same JSON object to readCommonDataFromJson for the
 * base-class data; encode does the reverse, ending with writeCommonDataToJson. The Parcel
 * constructor reads hostid, then diamond, then the common data, so a parcel must hold them in
 * exactly that order. JSON keys, charset names, the message tag and the toString labels are all
 * produced at run time by xorDecode.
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

/**
 * 主播钻石数量消息
 */
public class HostDiamondMsgContent extends BaseContent {

    private String hostid;

    private int diamond;

    /**
     * Missing keys give hostid an empty string and diamond 0 through the optString and optInt
     * defaults; if the JSON cannot be parsed, the exception is printed and hostid stays null.
     */
    public HostDiamondMsgContent(byte[] data) {
        String jsonStr = null;

        try {
            jsonStr = new String(data, xorDecode(new byte[]{}, new byte[]{9,-123}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            setHostid(jsonObject.optString(xorDecode(new byte[]{}, new byte[]{81,-114})));
            setDiamond(jsonObject.optInt(xorDecode(new byte[]{}, new byte[]{-71,-94})));

            // Base-class fields are read from the same object after this class's own fields.
            readCommonDataFromJson(jsonObject);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    public HostDiamondMsgContent(Parcel in) {
        hostid = ParcelUtils.readFromParcel(in);
        diamond = ParcelUtils.readIntFromParcel(in);

        readCommonDataFromParcel(in);
    }

    @Override
    public byte[] encode() {
        // If a put fails, the exception is swallowed and encoding goes on with whatever was
        // already added to the object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(xorDecode(new byte[]{}, new byte[]{-69,-76}), hostid);
            jsonObject.put(xorDecode(new byte[]{}, new byte[]{73,66}), diamond);
            writeCommonDataToJson(jsonObject);
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-76,-48});
            e.getMessage();
        }

        try {
            // Returns null only when the charset name is rejected.
            return jsonObject.toString().getBytes(xorDecode(new byte[]{}, new byte[]{-73,113}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int freeIndoorStatus) {
        // Both probabilities are fixed at 1, so the arguments have no effect.
        return 1;
    }

    @Override
    public double probabilityOfShow(int messageCount) {
        return 1;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    /**
     * Computed once at class load; getMessageTag returns this same string.
     */
    public static final String MESSAGE_TAG = xorDecode(new byte[] {}, new byte[] {9,-33});

    public int getDiamond() {
        return diamond;
    }

    public String getHostid() {
        return hostid;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setHostid(String hostid) {
        this.hostid = hostid;
    }

    @Override
    public String toString() {
        return (new StringBuilder())
                .append(xorDecode(new byte[]{}, new byte[]{-36,-103})).append(hostid)
                .append(xorDecode(new byte[]{}, new byte[]{-67,7})).append(diamond)
                .toString();
    }

    // XORs the data in place with the repeating key and reads it as UTF-8
    private static String xorDecode(byte[] data, byte[] key) {
        // The key index wraps back to 0 when it runs past the key, so the key repeats over the
        // data; for example, data {1,2,3} with key {4,5} becomes {1^4, 2^5, 3^4} = {5,7,7}. The
        // data array is changed in place.
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

}
