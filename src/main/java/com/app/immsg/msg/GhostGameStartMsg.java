/*
 * Describes a game-start event made of an animation type, a remaining time and a total life count,
 * exchanged as a JSON byte payload or an Android Parcel. The byte constructor and encode() mirror
 * each other: they handle type and time, then the base class's common data, then total life. Each
 * int is read with optInt, so an absent key yields 0. The Parcel constructor instead reads all
 * three ints before the common data, and CREATOR sends parcel reconstruction through it.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.util.CryptoTables;

public class GhostGameStartMsg extends BaseContent {

    private int mAnimationType;
    private int mLeftTime;
    private int mTotalLife;
    public static final String MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{109, -30});

    /**
     * Total life is not set here, so it stays 0 unless a decoded payload or parcel supplies one.
     */
    public GhostGameStartMsg(int type, int time) {
        this.mAnimationType = type;
        this.mLeftTime = time;
    }

    public GhostGameStartMsg(byte[] data) {
        String jsonstr = null;
        try {
            // An unsupported charset is swallowed with no logging, leaving jsonstr null for the
            // parse that follows.
            jsonstr = new String(data, xorDecode(new byte[]{}, new byte[]{80, 87}));
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            // optInt returns 0 for a missing or non-numeric value, so a sparse payload still
            // yields an object with zeroed fields.
            mAnimationType = jsonObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{125, 77}));
            mLeftTime = jsonObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
            readCommonDataFromJson(jsonObject);
            mTotalLife = jsonObject.optInt(CryptoTables.codec.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-28, 27});
            e.getMessage();
        }

    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{-23, -94}), mAnimationType);
            jsonObject.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), mLeftTime);
            writeCommonDataToJson(jsonObject);

            jsonObject.put(CryptoTables.codec.decode(new byte[]{}, new byte[]{}), mTotalLife);
        } catch (JSONException e) {
            xorDecode(new byte[]{}, new byte[]{-125, 59});
            e.getMessage();
        }

        try {
            // A rejected charset makes encode return null rather than bytes.
            return jsonObject.toString().getBytes(xorDecode(new byte[]{}, new byte[]{-98, -98}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return null;
        }
    }

    public int getAnimationType() {
        return this.mAnimationType;
    }

    public int getLeftTime() {
        return this.mLeftTime;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public int getTotalLife() {
        return this.mTotalLife;
    }

    public GhostGameStartMsg(Parcel in) {
        // The read order is type, time, total life, then common data; a parcel written in any
        // other order would put values into the wrong fields.
        mAnimationType = ParcelUtils.readIntFromParcel(in);
        mLeftTime = ParcelUtils.readIntFromParcel(in);
        mTotalLife = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
    }

    @Override
    public double probabilityOfShow(int chatSessionType) {
        return 1.0D;
    }

    @Override
    public double probabilityOfSend(int chatSessionType) {
        return 1.0D;
    }

    /**
     * The Android framework uses CREATOR to rebuild instances from a Parcel through the Parcel
     * constructor, and newArray supplies a typed array of the requested size.
     */
    public static final Parcelable.Creator<GhostGameStartMsg> CREATOR = new Parcelable.Creator<GhostGameStartMsg>() {
        @Override
        public GhostGameStartMsg createFromParcel(Parcel source) {
            return new GhostGameStartMsg(source);
        }

        @Override
        public GhostGameStartMsg[] newArray(int size) {
            return new GhostGameStartMsg[size];
        }

    };

    // XOR-decodes an obfuscated string with a repeating key
    private static String xorDecode(byte[] data, byte[] key) {
        int k = 0;
        for (int i = 0; i < data.length; i++, k++) {
            if (k >= key.length) {
                k = 0;
            }
            data[i] ^= key[k];
        }
        return new String(data, StandardCharsets.UTF_8);
    }
}
