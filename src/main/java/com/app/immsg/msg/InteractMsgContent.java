/*
 * Carries a co-hosting exchange between a room's host and one invited guest: the room, the host's
 * identity, the guest, a state code, the room type and a speech border. The message is built
 * directly, or decoded from JSON bytes or a Parcel. encode writes the same fields back as JSON. In
 * all three serialized forms the common data sits between guestAgreed and roomType, so that
 * position must be kept consistent when fields are added. The four is-methods interpret
 * guestAgreed against the private state constants.
 */
package com.app.immsg.msg;

import android.os.Parcel;
import android.os.Parcelable;

import app.crypto.XorCodec;
import com.app.immsg.msg.base.BaseContent;
import app.util.CryptoTables;

import io.rong.common.ParcelUtils;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class InteractMsgContent extends BaseContent {

    public static final String MESSAGE_TAG;

    // the tag is stored XOR-encoded and decoded once on class load
    static {
        byte[] tagBytes = {};
        // Same wrapping XOR loop: key byte k is applied to byte i, and k resets to 0 at the key's
        // length.
        byte[] tagKey = {111, -70};
        int length = tagBytes.length;
        int keyLength = tagKey.length;
        int i = 0;
        int k = 0;
        while (i < length) {
            if (k >= keyLength) {
                k = 0;
            }
            tagBytes[i] ^= tagKey[k];
            i++;
            k++;
        }
        Charset charset = StandardCharsets.UTF_8;
        MESSAGE_TAG = new String(tagBytes, charset);
    }

    private String roomId;		//房间号
    private String hostUserId;	//主播用户ID
    private String hostNickName;	//主播昵称
    private String hostHeadURL;	//主播头像URL
    private String guestUserId;	//邀请的观众用户ID

    /**
     * Written by encode even when null. org.json's put removes the key for a null value, so the
     * decoder then reads it back as "" rather than null.
     */
    private String speechBorder; // 语音包边框

    public String getSpeechBorder() {
        return speechBorder;
    }

    public void setSpeechBorder(String speechBorder) {
        this.speechBorder = speechBorder;
    }

    /**主播发起连麦*/
    private static final int REQUEST = -1;
    /**用户接受连麦*/
    private static final int AGREE = 1;
    /**用户拒绝连麦*/
    private static final int REFUSE = 0;
    /**主播取消连麦*/
    private static final int CANCEL = 2;

    /**
     * State code: -1 host request, 1 guest agreed, 0 guest refused, 2 host cancelled. The default
     * of -1 means a message with no state reads as a host invitation.
     */
    private int guestAgreed = -1;
    private int roomType = 0;       // 房间类型

    public int getRoomType() {
        return roomType;
    }

    /**
     * Stores every argument as given with no checks. A guestAgreed outside -1 to 2, for example 3,
     * makes all four is-methods return false.
     */
    public InteractMsgContent(	String roomId,
                                 int roomType,
                                 String hostUserId,
                                 String hostNickName,
                                 String hostHeadURL,
                                 String guestUserId,
                                 int guestAgreed,
                                 String speechBorder ) {
        this.roomId = roomId;
        this.hostUserId = hostUserId;
        this.hostNickName = hostNickName;
        this.hostHeadURL = hostHeadURL;
        this.guestUserId = guestUserId;
        this.guestAgreed = guestAgreed;
        this.roomType = roomType;
        this.speechBorder = speechBorder;
    }

    public InteractMsgContent(byte[] data) {
        String jsonStr = null;
        try {
            byte[] charsetBytes = {};
            // Builds the charset name for reading data. If it is unsupported, the exception is
            // swallowed and jsonStr stays null.
            byte[] charsetKey = {69, -83};
            int length = charsetBytes.length;
            int keyLength = charsetKey.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            String charsetName = new String(charsetBytes, charset);
            jsonStr = new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {}

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            // Uses CryptoTables.codec to produce the JSON key names, and encode uses the same
            // codec so the keys match.
            XorCodec codec = CryptoTables.codec;
            roomId = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{-75, 111}), "");
            hostUserId = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            hostNickName = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            hostHeadURL = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            guestUserId = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}), "");
            // Falls back to -1 when the key is missing, so an absent state decodes as a host
            // invitation, matching the field default.
            guestAgreed = jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}), -1);
            // Common data is read here, between guestAgreed and roomType, mirroring the order in
            // encode.
            readCommonDataFromJson(jsonObject);
            this.roomType =  jsonObject.optInt(codec.decode(new byte[]{}, new byte[]{}), 0);
            // optString with no fallback still returns "" for a missing key under org.json, so a
            // null border sent by encode comes back as "".
            this.speechBorder = jsonObject.optString(codec.decode(new byte[]{}, new byte[]{}));
        } catch (JSONException e) {
            byte[] messageBytes = {};
            byte[] messageKey = {-22, 16};
            int length = messageBytes.length;
            int keyLength = messageKey.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(messageBytes, charset);
            e.getMessage();
        }
    }

    @Override
    public byte[]encode(){
        // Puts the six leading fields, then the common data, then roomType and speechBorder. If
        // put throws, whatever was added before the failure is still serialized.
        JSONObject jsonObject = new JSONObject();
        try {
            XorCodec codec = CryptoTables.codec;
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{-46, 51}), roomId);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), hostUserId);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), hostNickName);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), hostHeadURL);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), guestUserId);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), guestAgreed);
            writeCommonDataToJson(jsonObject);

            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), roomType);
            jsonObject.put(codec.decode(new byte[]{}, new byte[]{}), speechBorder);
        } catch (JSONException e) {
            byte[] messageBytes = {};
            byte[] messageKey = {-101, 99};
            int length = messageBytes.length;
            int keyLength = messageKey.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                messageBytes[i] ^= messageKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            new String(messageBytes, charset);
            e.getMessage();
        }

        try {
            String json = jsonObject.toString();
            byte[] charsetBytes = {};
            byte[] charsetKey = {-59, -128};
            int length = charsetBytes.length;
            int keyLength = charsetKey.length;
            int i = 0;
            int k = 0;
            while (i < length) {
                if (k >= keyLength) {
                    k = 0;
                }
                charsetBytes[i] ^= charsetKey[k];
                i++;
                k++;
            }
            Charset charset = StandardCharsets.UTF_8;
            // Returns null if the run-time charset name is unsupported, and callers must allow for
            // that.
            return json.getBytes(new String(charsetBytes, charset));
        }
        catch (UnsupportedEncodingException e) { e.printStackTrace(); }
        return null;
    }

    /**
     * Lets Android rebuild the message from a Parcel through the Parcel constructor. newArray
     * returns an array of the requested size filled with nulls.
     */
    public static final Parcelable.Creator<InteractMsgContent> CREATOR = new Parcelable.Creator<InteractMsgContent>() {

        @Override
        public InteractMsgContent createFromParcel(Parcel source) {
            return new InteractMsgContent(source);
        }

        @Override
        public InteractMsgContent[] newArray(int size) {
            return new InteractMsgContent[size];
        }
    };

    /**
     * Reads in the order roomId, hostUserId, hostNickName, hostHeadURL, guestUserId, guestAgreed,
     * common data, roomType, speechBorder. Any other write order misaligns every later field.
     */
    public InteractMsgContent(Parcel in) {
        roomId = ParcelUtils.readFromParcel(in);
        hostUserId = ParcelUtils.readFromParcel(in);
        hostNickName = ParcelUtils.readFromParcel(in);
        hostHeadURL = ParcelUtils.readFromParcel(in);
        guestUserId = ParcelUtils.readFromParcel(in);
        guestAgreed = ParcelUtils.readIntFromParcel(in);
        readCommonDataFromParcel(in);
        this.roomType = ParcelUtils.readIntFromParcel(in);
        this.speechBorder = ParcelUtils.readFromParcel(in);
    }

    @Override
    public String getMessageTag() {
        return MESSAGE_TAG;
    }

    public String getRoomId() {
        return roomId;
    }

    public String getHostUserId() {
        return hostUserId;
    }

    public String getHostNickName() {
        return hostNickName;
    }

    public String getHostHeadURL() {
        return hostHeadURL;
    }

    public String getGuestUserId() {
        return guestUserId;
    }

    /**
     * True only for code -1, so with guestAgreed 2 this returns false and isHostCancelled returns
     * true.
     */
    public boolean isHostInvitation() {
        if ( guestAgreed == REQUEST ) return true;
        else return false;
    }

    public boolean isGuestAgreed() {
        if ( guestAgreed == AGREE ) return true;
        else return false;
    }

    public boolean isGuestRefused() {
        if ( guestAgreed == REFUSE ) return true;
        else return false;
    }

    public boolean isHostCancelled() {
        if ( guestAgreed == CANCEL ) return true;
        else return false;
    }

    /** Measure the possibility to send the message.
     * @param messageType the measured MessageType
     * @return the probability to send message */
    @Override
    public double probabilityOfSend( int messageType ) {
        // Gives 1 whatever messageType is passed.
        return 1;
    }

    /** Measure the possibility to show the message.
     * @param messageType the measured MessageType
     * @return the probability to show message */
    @Override
    public double probabilityOfShow( int messageType ) {
        // Gives 1 whatever messageType is passed.
        return 1;
    }
}
