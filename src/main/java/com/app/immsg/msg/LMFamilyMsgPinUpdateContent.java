/*
 * Carries a pin update as a group notification with type code 119. The byte constructor decodes
 * the payload into a JSON string, using a charset name built at run time by XOR-ing bytes with a
 * two-byte mask, and turns it into a PinInfoModel. The model can also be read and replaced through
 * the getter and setter.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.beldetia.legionmodel.PinInfoModel;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class LMFamilyMsgPinUpdateContent extends BaseNotificationMsgContent {

    public static final String MESSAGE_TAG;
    /**
     * Null until the byte constructor parses it successfully or the setter assigns it.
     */
    public PinInfoModel mPinInfoModel;

    static {
        byte[] tagBytes = {91, 75, 74, 1, 93, 73, 85, 78, 74, 86, 73, 92, 74, 82, 84, 78, 74, 95, 91, 79, 95};
        byte[] tagMask = {58, 59};
        for (int i = 0, k = 0; i < tagBytes.length; i++, k++) {
            if (k >= tagMask.length) {
                k = 0;
            }
            tagBytes[i] ^= tagMask[k];
        }
        MESSAGE_TAG = new String(tagBytes, StandardCharsets.UTF_8);
    }

    public LMFamilyMsgPinUpdateContent(Parcel in) {
        // Only the superclass reads from the parcel, so mPinInfoModel stays null on this path
        // until setPinInfoModel is called.
        super(in);
    }

    public LMFamilyMsgPinUpdateContent(byte [] data){
        super(data);

        try {
            byte[] charsetBytes = {-119, -99, -102, -28, -28};
            byte[] charsetMask = {-36, -55};
            for (int i = 0, k = 0; i < charsetBytes.length; i++, k++) {
                if (k >= charsetMask.length) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetMask[k];
            }
            String charsetName = new String(charsetBytes, StandardCharsets.UTF_8);
            String jsonStr = new String(data, charsetName);
            // Any failure in the charset lookup, the JSON parse or fromJson is caught below, which
            // leaves mPinInfoModel null.
            mPinInfoModel = PinInfoModel.fromJson(new JSONObject(jsonStr));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    @Override
    public int getType() {
        // The type code for pin updates, distinct from 110, 112 and 113 used by the other shown
        // classes.
        return 119;
    }

    public PinInfoModel getPinInfoModel() {
        return mPinInfoModel;
    }

    public void setPinInfoModel(PinInfoModel pinInfoModel) {
        this.mPinInfoModel = pinInfoModel;
    }
}
