/*
 * Carries one participant's profile (uid, nickname, face URL, level, contribution, verify type,
 * experience), their tile rectangle and the stream size, camera, mute and broadcaster flags, and a
 * start timestamp as a chat message payload. There are four ways to build it: an empty instance
 * with blank strings, parsing from JSON bytes, reading from a Parcel, and building from local
 * values, where the tile rectangle comes from Beam9DimensUtils.h(index) and the stream size from
 * Logger2. encode writes every field plus the base-class common data back to JSON bytes.
 * MESSAGE_TAG is built once in a static initializer, while JSON keys and the charset name come
 * from CryptoTables.decodeViaI on each use.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;
import com.beldetia.vcall.dimensutils.Beam9DimensUtils;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import app.ads.query.Logger2;

import app.util.CryptoTables;

public class InterActNineSuccessMsgContent extends BaseContent {
    private String uid;
    private String nickName;
    private String faceUrl;
    private int level;
    private int contribution;
    private int verify_type;
    private int currentExp;
    /**
     * The tile rectangle is stored as left, top, width and height; the local constructor copies
     * these from the rectangle returned for the tile index.
     */
    private double interviewx;
    private double interviewy;
    private double interviewwidth;
    private double interviewheight;
    /**
     * Stream size is a snapshot taken at construction, so later changes to Logger2 do not reach an
     * existing message.
     */
    private double streamwidth;
    private double streamheight;
    /**
     * cameraopen and isCameraOpen hold opposite encodings of the same state: the local constructor
     * sets 1/0 when the camera status is true and 0/1 when it is false.
     */
    private int cameraopen;
    private int index;
    private int mute;
    private int isBroadcaster;
    private long start_TS;
    private int isCameraOpen;

    public static final String MESSAGE_TAG;

    static {
        // XORs the data in place with the repeating key and reads it as UTF-8
        byte[] data = {};
        byte[] key = {-38,-6};
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++) {
            if (keyIndex >= key.length) {
                keyIndex = 0;
            }
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(data, charset);
    }

    /**
     * Strings start blank so their getters do not return null; every number, level included,
     * starts at 0 here, whereas JSON parsing defaults level to 1.
     */
    public InterActNineSuccessMsgContent() {
        uid = "";
        nickName = "";
        faceUrl = "";
    }

    /**
     * A rejected charset name is ignored silently, and jsonStr is left null for the parse below.
     */
    public InterActNineSuccessMsgContent(byte[] data) {
        super();

        String jsonStr = null;

        try {
            jsonStr = new String(data, CryptoTables.decodeViaI(new byte[]{}, new byte[]{}));
        } catch (UnsupportedEncodingException e) {
        }

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});

            uid = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), "");
            nickName = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), "");
            faceUrl = jsonObject.optString(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), "");
            // Defaults for missing keys: level is 1 and isCameraOpen is 1, which matches the
            // camera-off pairing with cameraopen 0; the other numbers are 0 and the strings are
            // empty.
            level = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 1);
            contribution = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);
            verify_type = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);
            currentExp = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);
            interviewx = jsonObject.optDouble(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);
            interviewy = jsonObject.optDouble(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);
            interviewwidth = jsonObject.optDouble(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);
            interviewheight = jsonObject.optDouble(CryptoTables.decodeViaI(new byte[]{},
                    new byte[]{}), 0);
            streamwidth = jsonObject.optDouble(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);
            streamheight = jsonObject.optDouble(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);
            index = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);
            cameraopen = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);
            isCameraOpen = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 1);
            mute = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);
            isBroadcaster = jsonObject.optInt(CryptoTables.decodeViaI(new byte[]{},
                    new byte[]{}), 0);
            start_TS = jsonObject.optLong(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), 0);

            // Base-class data is read last, from the same JSON object.
            readCommonDataFromJson(jsonObject);

        } catch (JSONException e) {
            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
            e.getMessage();
        }
    }

    /**
     * Fields are read in a fixed order, and isCameraOpen comes after start_TS rather than beside
     * cameraopen as in the JSON layout, so a parcel must be written in exactly this order,
     * followed by the common data.
     */
    public InterActNineSuccessMsgContent(Parcel in) {
        uid = ParcelUtils.readFromParcel(in);
        nickName = ParcelUtils.readFromParcel(in);
        faceUrl = ParcelUtils.readFromParcel(in);
        level = ParcelUtils.readIntFromParcel(in);
        contribution = ParcelUtils.readIntFromParcel(in);
        verify_type = ParcelUtils.readIntFromParcel(in);
        currentExp = ParcelUtils.readIntFromParcel(in);
        interviewx = ParcelUtils.readDoubleFromParcel(in);
        interviewy = ParcelUtils.readDoubleFromParcel(in);
        interviewwidth = ParcelUtils.readDoubleFromParcel(in);
        interviewheight = ParcelUtils.readDoubleFromParcel(in);
        streamwidth = ParcelUtils.readDoubleFromParcel(in);
        streamheight = ParcelUtils.readDoubleFromParcel(in);
        index = ParcelUtils.readIntFromParcel(in);
        cameraopen = ParcelUtils.readIntFromParcel(in);
        mute = ParcelUtils.readIntFromParcel(in);
        isBroadcaster = ParcelUtils.readIntFromParcel(in);
        start_TS = ParcelUtils.readLongFromParcel(in);
        isCameraOpen = ParcelUtils.readIntFromParcel(in);

        readCommonDataFromParcel(in);
    }

    public InterActNineSuccessMsgContent(String uid, String nickName, String faceUrl, int level, int contribution, int verify_type,
                                         int currentExp, boolean camerastatus, long start_TS, int index) {
        super();
        this.uid = uid;
        this.nickName = nickName;
        this.faceUrl = faceUrl;
        this.level = level;
        this.contribution = contribution;
        this.verify_type = verify_type;
        this.currentExp = currentExp;

        streamwidth = Logger2.streamWidth;
        streamheight = Logger2.streamHeight;
        this.index =  index;
        // The rectangle lookup runs once for each of the four values.
        interviewx = Beam9DimensUtils.h(index).left;
        interviewy = Beam9DimensUtils.h(index).top;
        interviewwidth = Beam9DimensUtils.h(index).width();
        interviewheight = Beam9DimensUtils.h(index).height();

        this.cameraopen = camerastatus ? 1:0;
        this.isCameraOpen =  camerastatus ? 0:1;
        mute = 0;

        isBroadcaster = 0;
        this.start_TS = start_TS;
    }

    @Override
    public byte[] encode() {
        // Keys are written for every field, followed by the base-class data; a failed put is
        // swallowed and encoding goes on with a partly filled object.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), this.uid);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), this.nickName);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), this.faceUrl);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), this.level);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), this.contribution);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), this.verify_type);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), this.currentExp);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), interviewx);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), interviewy);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), interviewwidth);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), interviewheight);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), streamwidth);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), streamheight);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), this.index);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), this.cameraopen);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), this.isCameraOpen);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), this.mute);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), this.isBroadcaster);
            jsonObject.put(CryptoTables.decodeViaI(new byte[]{}, new byte[]{}), this.start_TS);

            writeCommonDataToJson(jsonObject);

        } catch (JSONException e) {
            CryptoTables.decodeViaI(new byte[]{}, new byte[]{});
            e.getMessage();
        }
        try {
            // Returns null if the charset name is rejected.
            return jsonObject.toString().getBytes(CryptoTables.decodeViaI(new byte[]{},
                    new byte[]{}));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public double probabilityOfSend(int freeIndoorStatus) {
        // Both probabilities are fixed at 1, whatever the argument.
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

    public String getUid() {
        return uid;
    }

    public int getLevel() {
        return level;
    }

    public int getContribution() {
        return contribution;
    }

    public int getVerifyType() {
        return verify_type;
    }

    public String getFaceUrl() {
        return faceUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public int getCurrentExp() {
        return currentExp;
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

    public int getIndex() {
        return index;
    }

    public int getCameraopen() {
        return cameraopen;
    }

    /**
     * These setters change one flag or the index on its own: setCameraopen does not update
     * isCameraOpen, and setIndex does not recompute the tile rectangle, so the caller must keep
     * them consistent.
     */
    public void setCameraopen(int cameraopen) {
        this.cameraopen = cameraopen;
    }

    public void setIsCameraOpen(int isCameraOpen) {
        this.isCameraOpen = isCameraOpen;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public long getStart_TS() {
        return start_TS;
    }

    public int getIsCameraOpen() {
        return isCameraOpen;
    }
}
