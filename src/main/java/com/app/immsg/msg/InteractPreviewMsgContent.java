/*
 * Holds a user id and an integer agree flag as message content, converts them to JSON bytes in
 * encode and back from bytes in one constructor, and restores them from a Parcel in another. JSON
 * property names and charset names come from xorDecode at each call, and the shared BaseContent
 * data is written and read after the two local fields. Send and show probabilities are fixed at
 * 1.0.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractPreviewMsgContent extends BaseContent
{
    public static final String MESSAGE_TAG = xorDecode(new byte[]{}, new byte[]{-109, 25});
    /**
     * These two values match the comparison in getIsAgree: only 1 counts as agreed.
     */
    public static final int PREVIEW_AGGREE = 1;
    public static final int PREVIEW_DISAGREE = 0;
    /**
     * Default 0 equals PREVIEW_DISAGREE, and the byte constructor falls back to the same 0 when
     * the property is absent.
     */
    private int isAgree = 0;
    private String uid;

    public InteractPreviewMsgContent(String uid, int isAgree)
    {
        this.uid = uid;
        this.isAgree = isAgree;
    }

    // XORs each byte in place with the key, cycling through the key bytes.
    private static String xorDecode(byte[] data, byte[] key)
    {
        // The key index wraps to zero when it reaches the key length, so a two-byte key
        // alternates: three data bytes use key[0], key[1], key[0].
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++)
        {
            if (keyIndex >= key.length)
                keyIndex = 0;
            data[i] ^= key[keyIndex];
            keyIndex++;
        }
        return new String(data, StandardCharsets.UTF_8);
    }

    @Override
    public byte[] encode()
    {
        JSONObject json = new JSONObject();
        try
        {
            json.put(xorDecode(new byte[]{}, new byte[]{72, -105}), this.uid);
            json.put(xorDecode(new byte[]{}, new byte[]{-24, -27}), this.isAgree);
            writeCommonDataToJson(json);
        }
        catch (JSONException e)
        {
            xorDecode(new byte[]{}, new byte[]{-25, -70});
            e.getMessage();
        }
        try
        {
            // getBytes with a charset name can throw UnsupportedEncodingException, in which case
            // the method falls through and returns null.
            byte[] bytes = json.toString().getBytes(xorDecode(new byte[]{}, new byte[]{-22, 52}));
            return bytes;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public boolean getIsAgree()
    {
        // Any value other than 1, such as 2 or -1, reads as false.
        return this.isAgree == 1;
    }

    @Override
    public String getMessageTag()
    {
        return MESSAGE_TAG;
    }

    public String getUid()
    {
        return this.uid;
    }

    public InteractPreviewMsgContent(byte[] data)
    {
        String str = null;
        try
        {
            str = new String(data, xorDecode(new byte[]{}, new byte[]{101, -104}));
        }
        catch (UnsupportedEncodingException e)
        {
            // str stays null
        }
        try
        {
            // If this throws JSONException, uid stays null and isAgree keeps its initial 0.
            JSONObject json = new JSONObject(str);
            // optString returns the empty string when the property is missing, so uid is never
            // null after a successful parse.
            this.uid = json.optString(xorDecode(new byte[]{}, new byte[]{12, 9}), "");
            this.isAgree = json.optInt(xorDecode(new byte[]{}, new byte[]{-46, -60}), 0);
            readCommonDataFromJson(json);
        }
        catch (JSONException e)
        {
            xorDecode(new byte[]{}, new byte[]{121, 46});
            e.getMessage();
        }
    }

    @Override
    public double probabilityOfSend(int i)
    {
        return 1.0D;
    }

    @Override
    public double probabilityOfShow(int i)
    {
        return 1.0D;
    }

    public InteractPreviewMsgContent(Parcel parcel)
    {
        // Parcel reads must follow the same order the fields were written in: uid, then isAgree,
        // then the common base data.
        this.uid = ParcelUtils.readFromParcel(parcel);
        this.isAgree = ParcelUtils.readIntFromParcel(parcel);
        readCommonDataFromParcel(parcel);
    }
}
