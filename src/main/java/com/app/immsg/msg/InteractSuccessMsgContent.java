/*
 * Carries one participant's profile as an IM message content: id, nickname, face URL, level,
 * contribution, verify type and experience, plus two sets of doubles and two beam strings. The
 * content travels three ways. The field constructor sets it directly. The byte constructor reads a
 * JSON payload and encode writes one. The Parcel constructor, reached through CREATOR, reads an
 * Android Parcel. JSON keys come from the shared codec at runtime, while the tag and charset name
 * come from the local xor helper. Every path handles this class's fields first and then passes the
 * JSON object or parcel to the BaseContent common-data hooks.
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

import app.crypto.XorCodec;
import app.util.CryptoTables;

public class InteractSuccessMsgContent extends BaseContent {

    /**
     * Computed once when the class loads and returned by getMessageTag, so every instance reports
     * the same tag.
     */
    public static final String MESSAGE_TAG = xor(new byte[]{}, new byte[]{73, 12});

    private String  uid;
    private String  nickName;
    private String  faceUrl;
    private int     level;
    private int     contribution;
    private int     verify_type;
    private int     currentExp;
    private double interviewx;
    private double interviewy;
    private double interviewwidth;
    private double interviewheight;
    private double streamwidth;
    private double streamheight;
    private String beamBorder;
    private String beamWave;

    /**
     * Sets only the three strings to empty, so numbers keep Java defaults: level is 0 here but 1
     * when decoded from JSON without a level key.
     */
    public InteractSuccessMsgContent() {
        this.uid = "";
        this.nickName = "";
        this.faceUrl = "";
    }
    /**
     * Stores each argument exactly as passed, with no null or range checks.
     */
    public InteractSuccessMsgContent(String uid, String nickName, String faceUrl,
                                     int level, int contribution, int verify_type, int currentExp,
                                     double interviewx,  double interviewy, double interviewwidth,
                                     double interviewheight, double streamwidth, double streamheight,
                                     String beamBorder, String beamWave) {
        this.uid = uid;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.level = level;
        this.contribution = contribution;
        this.verify_type = verify_type;
        this.currentExp = currentExp;
        this.interviewx = interviewx;
        this.interviewy = interviewy;
        this.interviewwidth = interviewwidth;
        this.interviewheight = interviewheight;
        this.streamwidth = streamwidth;
        this.streamheight = streamheight;
        this.beamBorder = beamBorder;
        this.beamWave = beamWave;
    }
    /**
     * Rebuilds the content from a JSON payload of the kind encode produces; absent keys fall back
     * to empty strings, level 1, and 0 for the other ints and all doubles.
     */
    public InteractSuccessMsgContent(byte[] bytes) {
        String jsonStr = null;
        try {
            // If the runtime-built charset name is not supported, the exception is swallowed and
            // jsonStr stays null when it reaches the JSON parse below.
            jsonStr = new String(bytes, xor(new byte[]{}, new byte[]{87, -57}));
        } catch (UnsupportedEncodingException e) {

        }
        try {
            JSONObject jsonObj = new JSONObject(jsonStr);
            // Each key decoded here must match the one encode writes for the same field, or a
            // round trip loses that field to its default.
            XorCodec codec = CryptoTables.codec;
            this.uid =            jsonObj.optString(codec.decode(new byte[]{}, new byte[]{85, 118}), "");
            this.nickName =       jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            this.faceUrl =        jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            this.level =          jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}), 1);
            this.contribution =   jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
            this.verify_type =    jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
            this.currentExp =     jsonObj.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
            this.interviewx =     jsonObj.optDouble(codec.decode(new byte[]{}, new byte[]{}), 0);
            this.interviewy =     jsonObj.optDouble(codec.decode(new byte[]{}, new byte[]{}), 0);
            this.interviewwidth = jsonObj.optDouble(codec.decode(new byte[]{}, new byte[]{}), 0);
            this.interviewheight =jsonObj.optDouble(codec.decode(new byte[]{}, new byte[]{}), 0);
            this.streamwidth =    jsonObj.optDouble(codec.decode(new byte[]{}, new byte[]{}), 0);
            this.streamheight =   jsonObj.optDouble(codec.decode(new byte[]{}, new byte[]{}), 0);
            // These two use optString without a default, which in org.json yields an empty string
            // when the key is absent.
            this.beamBorder =     jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}));
            this.beamWave =       jsonObj.optString(codec.decode(new byte[]{}, new byte[]{}));

            // Common data is read last from the same object, after this class's fields.
            readCommonDataFromJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
    }
    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            XorCodec codec = CryptoTables.codec;
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{-2, -96}), uid);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), nickName);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), faceUrl);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), level);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), contribution);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), verify_type);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), currentExp);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), interviewx);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), interviewy);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), interviewwidth);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), interviewheight);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), streamwidth);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), streamheight);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), beamBorder);
            jsonObj.put(codec.decode(new byte[]{}, new byte[]{}), beamWave);

            writeCommonDataToJson(jsonObj);
        } catch (JSONException e) {
            e.getMessage();
        }
        try {
            return jsonObj.toString().getBytes(xor(new byte[]{}, new byte[]{-74, -124}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Reads three strings, four ints, six doubles, two strings and then the common data; the
     * writer must use the same order and types or every later field shifts.
     */
    public InteractSuccessMsgContent(Parcel in) {
        this.uid           = ParcelUtils.readFromParcel(in);
        this.nickName      = ParcelUtils.readFromParcel(in);
        this.faceUrl       = ParcelUtils.readFromParcel(in);
        this.level         = ParcelUtils.readIntFromParcel(in);
        this.contribution  = ParcelUtils.readIntFromParcel(in);
        this.verify_type   = ParcelUtils.readIntFromParcel(in);
        this.currentExp    = ParcelUtils.readIntFromParcel(in);
        this.interviewx    = ParcelUtils.readDoubleFromParcel(in);
        this.interviewy    = ParcelUtils.readDoubleFromParcel(in);
        this.interviewwidth  = ParcelUtils.readDoubleFromParcel(in);
        this.interviewheight = ParcelUtils.readDoubleFromParcel(in);
        this.streamwidth   = ParcelUtils.readDoubleFromParcel(in);
        this.streamheight  = ParcelUtils.readDoubleFromParcel(in);
        this.beamBorder    = ParcelUtils.readFromParcel(in);
        this.beamWave      = ParcelUtils.readFromParcel(in);

        readCommonDataFromParcel(in);
    }
    /**
     * Android uses this to rebuild instances from a Parcel, delegating to the Parcel constructor.
     */
    public static final Parcelable.Creator<InteractSuccessMsgContent> CREATOR = new Parcelable.Creator<InteractSuccessMsgContent>() {
        @Override
        public InteractSuccessMsgContent createFromParcel(Parcel in) {
            return new InteractSuccessMsgContent(in);
        }
        @Override
        public InteractSuccessMsgContent[] newArray(int size) {
            return new InteractSuccessMsgContent[size];
        }
    };

    // XORs data in place with the repeating key and reads the result as UTF-8
    private static String xor(byte[] data, byte[] key) {
        int length = data.length;
        int keyLength = key.length;
        int i = 0;
        int k = 0;
        // k wraps back to 0 at the end of the key, so with 5 data bytes and a 2-byte key the key
        // bytes used are 0, 1, 0, 1, 0.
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

    public int getContribution() {
        return contribution;
    }
    public int getCurrentExp() {
        return currentExp;
    }
    public int getLevel() {
        return level;
    }
    public int getVerifyType() {
        return verify_type;
    }
    public String getBeamBorder() {
        return beamBorder;
    }
    public String getBeamWave() {
        return beamWave;
    }
    public String getNickName() {
        return nickName;
    }
    public String getFaceUrl() {
        return faceUrl;
    }
    public String getUid() {
        return uid;
    }
    public double getInterviewX() {
        return interviewx;
    }
    public double getInterviewY() {
        return interviewy;
    }
    public double getInterviewWidth() {
        return interviewwidth;
    }
    public double getInterviewHeight() {
        return interviewheight;
    }
    public double getStreamWidth() {
        return streamwidth;
    }
    public double getStreamHeight() {
        return streamheight;
    }

    /**
     * The only setter, which makes beamWave the one field that can change after construction.
     */
    public void setBeamWave(String beamWave) {
        this.beamWave = beamWave;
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
