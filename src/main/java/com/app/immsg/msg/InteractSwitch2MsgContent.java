/*
 * Carries an interaction setting as an IM message content through two ints, interact and
 * interact2. It is built from an int, from JSON bytes (the byte constructor and encode) or from a
 * Parcel (the Parcel constructor via CREATOR). interact2 keeps the value as given, while the int
 * constructor may normalise interact to 0. solutionId returns interact2 first and falls back to
 * interact when interact2 is negative. Keys, tag and charset name are built at runtime by the
 * local xor helper.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractSwitch2MsgContent extends BaseContent {

    public static final String MESSAGE_TAG = xor(new byte[]{}, new byte[]{78, -15});

    private int interact;
    /**
     * Any negative value, starting with this -1, counts as unset for the JSON constructor and
     * solutionId.
     */
    private int interact2 = -1;

    public InteractSwitch2MsgContent(int solution) {
        this.interact = solution;
        this.interact2 = solution;
        // For the six listed values interact becomes 0 but interact2 keeps the value: 64 gives
        // interact 0, interact2 64, and solutionId 64, while 5 gives 5 for both.
        if (this.interact == 16   || this.interact == 64   || this.interact == 128  ||
                this.interact == 1024 || this.interact == 2048 || this.interact == 524288)
            this.interact = 0;
    }
    public InteractSwitch2MsgContent(byte[] bytes) {
        String jsonStr = null;
        try {
            jsonStr = new String(bytes, xor(new byte[]{}, new byte[]{55, 88}));
        } catch (UnsupportedEncodingException e) {

        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            this.interact = jsonObj.optInt(xor(new byte[]{}, new byte[]{-90, -30}), 0);
            this.interact2 = jsonObj.optInt(xor(new byte[]{}, new byte[]{79, -124}), -1);
            // A non-negative interact2 overwrites interact, even for the values the int
            // constructor zeroes: interact 0 with interact2 1024 leaves both at 1024. Without
            // interact2, the -1 default lets interact 3 set both to 3.
            if (this.interact2 >= 0)
                this.interact = this.interact2;
            else
                this.interact2 = this.interact;

            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // Both ints are written so the reader can reconcile them as the byte constructor does.
            jsonObj.put(xor(new byte[]{}, new byte[]{36, -34}), interact);
            jsonObj.put(xor(new byte[]{}, new byte[]{-57, 118}), interact2);
            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObj.toString().getBytes(xor(new byte[]{}, new byte[]{-63, -58}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Reads interact, then the common data, then interact2, so the writer must place the common
     * data between the two ints.
     */
    public InteractSwitch2MsgContent(Parcel in) {
        this.interact = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
        this.interact2 = ParcelUtils.readIntFromParcel(in);
    }
    public static final Parcelable.Creator<InteractSwitch2MsgContent> CREATOR = new Parcelable.Creator<InteractSwitch2MsgContent>() {
        @Override
        public InteractSwitch2MsgContent createFromParcel(Parcel in) {
            return new InteractSwitch2MsgContent(in);
        }
        @Override
        public InteractSwitch2MsgContent[] newArray(int size) {
            return new InteractSwitch2MsgContent[size];
        }
    };

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String xor(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            data[i] ^= key[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        return new String(data, charset);
    }

    public int solutionId() {
        // interact2 wins whenever it is set, so 64 built through the int constructor reports 64,
        // not the zeroed interact.
        if (this.interact2 >= 0)
            return this.interact2;
        return this.interact;
    }

    @Override
    public double probabilityOfSend(int sendTotal) {
        return 1;
    }
    @Override
    public double probabilityOfShow(int sendTotal) {
        return 1;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }
}
