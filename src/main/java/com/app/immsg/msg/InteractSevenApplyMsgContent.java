/*
 * Holds room, host and guest details plus a guestAgreed state, converting them to JSON bytes in
 * encode, back from bytes in one constructor, and from a Parcel in another. The three string
 * constants are filled once in the static block by CryptoTables.tableI, which also supplies the
 * JSON property names at each call, while the local xorDecode supplies charset names and the
 * starting isPreviewing value. In the Parcel constructor the base-class common data sits between
 * guestAgreed and roomType, so that position is part of the read order. guestAgreed is read
 * through four predicates that test -1, 1, 0 and 2.
 */
package com.app.immsg.msg;

import android.os.Parcel;

import com.app.immsg.msg.base.BaseContent;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

import codec.StringDecoder;
import app.util.CryptoTables;

public class InteractSevenApplyMsgContent extends BaseContent
{
    public static final String MESSAGE_TAG;
    public static final String PREVIEW_CLOSE;
    public static final String PREVIEW_OPEN;
    /**
     * Default 1 survives byte decoding whenever the JSON lacks the camera property, because that
     * read is guarded by json.has.
     */
    private int cameraOpen = 1;
    private String guestUserId;
    /**
     * The initial -1 makes isHostInvitation true, and the byte constructor uses the same -1 as its
     * fallback.
     */
    private int guestAgreed = -1;
    private String hostHeadURL;
    private String hostNickName;
    private String hostUserId;
    private int index;
    private String isPreviewing;
    private String roomId;
    private int roomType = 0;
    private String speechBorder;
    private int solutionId;
    private long vcallStartTS;

    /**
     * Runs once when the class loads, so the three constants are set before any instance reports
     * its tag.
     */
    static
    {
        StringDecoder decoder = CryptoTables.tableI;
        MESSAGE_TAG = decoder.decode(new byte[]{}, new byte[]{});
        PREVIEW_CLOSE = decoder.decode(new byte[]{}, new byte[]{});
        PREVIEW_OPEN = decoder.decode(new byte[]{}, new byte[]{});
    }

    public InteractSevenApplyMsgContent(int index, String roomId, int roomType, int solutionId, String hostUserId, String hostNickName, String hostHeadURL, String guestUserId, int guestAgreed, long vcallStartTS, int cameraOpen, String speechBorder)
    {
        // Every constructor first gives isPreviewing a value from a one-byte xorDecode, so the
        // field has a value even before any later assignment.
        this.isPreviewing = xorDecode(new byte[]{-58}, new byte[]{-10, 8});
        this.roomId = roomId;
        this.hostUserId = hostUserId;
        this.hostNickName = hostNickName;
        this.hostHeadURL = hostHeadURL;
        this.guestUserId = guestUserId;
        this.guestAgreed = guestAgreed;
        this.roomType = roomType;
        this.solutionId = solutionId;
        this.index = index;
        this.vcallStartTS = vcallStartTS;
        this.cameraOpen = cameraOpen;
        this.speechBorder = speechBorder;
    }

    // XORs each byte in place with the key, cycling through the key bytes.
    private static String xorDecode(byte[] data, byte[] key)
    {
        int keyIndex = 0;
        for (int i = 0; i < data.length; i++)
        {
            // Resets the key index once it passes the key end; with a one-byte data array only
            // key[0] is used.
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
            StringDecoder decoder = CryptoTables.tableI;
            json.put(decoder.decode(new byte[]{}, new byte[]{-102, 38}), this.roomId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.hostUserId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.hostNickName);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.hostHeadURL);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.guestUserId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.guestAgreed);
            // The common base data goes into the same JSON object; lookups are by name, so its
            // position among the puts does not affect decoding.
            writeCommonDataToJson(json);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.roomType);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.solutionId);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.isPreviewing);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.index);
            // Stored as a long, and the byte constructor reads it back with optLong.
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.vcallStartTS);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.cameraOpen);
            json.put(decoder.decode(new byte[]{}, new byte[]{}), this.speechBorder);
        }
        catch (JSONException e)
        {
            xorDecode(new byte[]{}, new byte[]{95, -72});
            e.getMessage();
        }
        try
        {
            // On UnsupportedEncodingException the stack trace is printed and the method returns
            // null.
            byte[] bytes = json.toString().getBytes(xorDecode(new byte[]{}, new byte[]{-102, -69}));
            return bytes;
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    public int getCameraOpen()
    {
        return this.cameraOpen;
    }

    public String getGuestUserId()
    {
        return this.guestUserId;
    }

    public String getHostHeadURL()
    {
        return this.hostHeadURL;
    }

    public String getHostNickName()
    {
        return this.hostNickName;
    }

    public String getHostUserId()
    {
        return this.hostUserId;
    }

    public int getIndex()
    {
        return this.index;
    }

    @Override
    public String getMessageTag()
    {
        return MESSAGE_TAG;
    }

    public String getRoomId()
    {
        return this.roomId;
    }

    public int getRoomType()
    {
        return this.roomType;
    }

    public int getSolutionId()
    {
        return this.solutionId;
    }

    public String getSpeechBorder()
    {
        return this.speechBorder;
    }

    public long getVcallStartTS()
    {
        return this.vcallStartTS;
    }

    public String getisPreviewing()
    {
        return this.isPreviewing;
    }

    /**
     * guestAgreed is checked against a single value here; a value outside -1, 0, 1 and 2, for
     * example 3, makes all four predicates false.
     */
    public boolean isGuestAgreed()
    {
        return this.guestAgreed == 1;
    }

    public boolean isGuestRefused()
    {
        return this.guestAgreed == 0;
    }

    public boolean isHostCancelled()
    {
        return this.guestAgreed == 2;
    }

    public boolean isHostInvitation()
    {
        return this.guestAgreed == -1;
    }

    public void setCameraOpen(int cameraOpen)
    {
        this.cameraOpen = cameraOpen;
    }

    public void setIndex(int index)
    {
        this.index = index;
    }

    public void setSpeechBorder(String speechBorder)
    {
        this.speechBorder = speechBorder;
    }

    public void setisPreviewing(String isPreviewing)
    {
        this.isPreviewing = isPreviewing;
    }

    public InteractSevenApplyMsgContent(byte[] data)
    {
        // The starting value is overwritten by optString below if parsing succeeds, and kept if a
        // JSONException stops it earlier.
        this.isPreviewing = xorDecode(new byte[]{-68}, new byte[]{-116, 92});
        String str = null;
        try
        {
            str = new String(data, xorDecode(new byte[]{}, new byte[]{50, 61}));
        }
        catch (UnsupportedEncodingException e)
        {
            // str stays null
        }
        try
        {
            // A JSONException here leaves every field not yet assigned at its initializer, for
            // example guestAgreed at -1 and cameraOpen at 1.
            JSONObject json = new JSONObject(str);
            StringDecoder decoder = CryptoTables.tableI;
            this.roomId = json.optString(decoder.decode(new byte[]{}, new byte[]{36, -50}), "");
            this.hostUserId = json.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            this.hostNickName = json.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            this.hostHeadURL = json.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            this.guestUserId = json.optString(decoder.decode(new byte[]{}, new byte[]{}), "");
            // A missing property yields -1, which isHostInvitation treats as true.
            this.guestAgreed = json.optInt(decoder.decode(new byte[]{}, new byte[]{}), -1);
            readCommonDataFromJson(json);
            this.roomType = json.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            this.solutionId = json.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            // When the property is absent, a second string from the same decoder is used as the
            // fallback.
            this.isPreviewing = json.optString(decoder.decode(new byte[]{}, new byte[]{}), decoder.decode(new byte[]{}, new byte[]{}));
            this.index = json.optInt(decoder.decode(new byte[]{}, new byte[]{}), 0);
            // With no fallback given, optLong returns 0 and optString returns the empty string for
            // absent properties.
            this.vcallStartTS = json.optLong(decoder.decode(new byte[]{}, new byte[]{}));
            this.speechBorder = json.optString(decoder.decode(new byte[]{}, new byte[]{}));
            // Checked with has so that an absent property keeps the default 1 rather than the 0
            // that optInt would return.
            if (json.has(decoder.decode(new byte[]{}, new byte[]{})))
                this.cameraOpen = json.optInt(decoder.decode(new byte[]{}, new byte[]{}));
        }
        catch (JSONException e)
        {
            xorDecode(new byte[]{}, new byte[]{19, -85});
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

    /**
     * Reads must follow the order the fields were written in: five strings, guestAgreed, common
     * base data, roomType, solutionId, isPreviewing, index, vcallStartTS, cameraOpen,
     * speechBorder.
     */
    public InteractSevenApplyMsgContent(Parcel parcel)
    {
        // This starting value is replaced by the value read at the isPreviewing step further down.
        this.isPreviewing = xorDecode(new byte[]{-127}, new byte[]{-79, 20});
        this.roomId = ParcelUtils.readFromParcel(parcel);
        this.hostUserId = ParcelUtils.readFromParcel(parcel);
        this.hostNickName = ParcelUtils.readFromParcel(parcel);
        this.hostHeadURL = ParcelUtils.readFromParcel(parcel);
        this.guestUserId = ParcelUtils.readFromParcel(parcel);
        this.guestAgreed = ParcelUtils.readIntFromParcel(parcel);
        // Base data is read mid-sequence, so the writer must place it after guestAgreed and before
        // roomType.
        readCommonDataFromParcel(parcel);
        this.roomType = ParcelUtils.readIntFromParcel(parcel);
        this.solutionId = ParcelUtils.readIntFromParcel(parcel);
        this.isPreviewing = ParcelUtils.readFromParcel(parcel);
        this.index = ParcelUtils.readIntFromParcel(parcel);
        this.vcallStartTS = ParcelUtils.readLongFromParcel(parcel);
        this.cameraOpen = ParcelUtils.readIntFromParcel(parcel);
        this.speechBorder = ParcelUtils.readFromParcel(parcel);
    }
}
