/*
 * Holds a pin update that arrives as raw bytes. The byte constructor first passes the bytes to the
 * base class, then decodes them as text with a charset whose name is computed locally, and parses
 * the resulting JSON into a PinInfoModel. getType reports the fixed value 119, and getMessageTag
 * returns the tag computed once in the static block.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.beldetia.legionmodel.PinInfoModel;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

public class LMLegionMsgPinUpdateContent extends BaseNotificationMsgContent {
    public static final String MESSAGE_TAG;
    public PinInfoModel mPinInfoModel;

    static {
        // XOR the tag bytes with the repeating key
        byte[] d = {};
        byte[] k = {-50, -125};
        int n = d.length, m = k.length;
        for (int i = 0, j = 0; i < n; i++, j++) {
            if (j >= m) j = 0;
            d[i] ^= k[j];
        }
        MESSAGE_TAG = new String(d, StandardCharsets.UTF_8);
    }

    public LMLegionMsgPinUpdateContent(byte[] bytes) {
        super(bytes);
        try {
            // XOR the charset name bytes with the repeating key
            byte[] d = {};
            byte[] k = {115, 36};
            int n = d.length, m = k.length;
            for (int i = 0, j = 0; i < n; i++, j++) {
                if (j >= m) j = 0;
                d[i] ^= k[j];
            }
            String charsetName = new String(d, StandardCharsets.UTF_8);
            // If the charset name is not supported or the text is not valid JSON, the exception is
            // printed and mPinInfoModel stays null, so getPinInfoModel can return null.
            this.mPinInfoModel = PinInfoModel.fromJson(new JSONObject(new String(bytes, charsetName)));
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    @Override
    public int getType() {
        return 119;
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public PinInfoModel getPinInfoModel() {
        return mPinInfoModel;
    }

    /**
     * Only the base class reads from the parcel here, so mPinInfoModel stays null unless
     * setPinInfoModel is called later.
     */
    public LMLegionMsgPinUpdateContent(Parcel parcel) {
        super(parcel);
    }

    public void setPinInfoModel(PinInfoModel pinInfoModel) {
        this.mPinInfoModel = pinInfoModel;
    }
}
